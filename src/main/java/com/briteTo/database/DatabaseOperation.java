package com.briteTo.database;

import android.content.Context;

import com.briteTo.db.params.DbRequest;

import java.text.ParseException;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * DatabaseOperation defines the methods to be implemented
 * for interacting with IPruMFDB SQlite Database.
 */
public interface DatabaseOperation {

    /**
     * insert() method is used to insert record for
     * operation performed.
     */
    long insert(final SQLiteDatabase db, final DbRequest request,
                final Context context) throws ClassCastException,
            ParseException;

    /**
     * query() method is used to query record for
     * operation performed.
     */
    <T> T query(SQLiteDatabase db, DbRequest request) throws ClassCastException;

    /**
     * This method is responsible for updating the operation of the table
     *
     * @throws ClassCastException
     * @throws ParseException
     */
    int update(final SQLiteDatabase db, final DbRequest request,
               final Context context) throws ClassCastException,
            ParseException;

    <T> T queryList(SQLiteDatabase db, DbRequest request);

    /**
     * Removes records for the request. DatabaseHelper returns this result unchanged, or 0 when no
     * database or table handler exists. Only ClassCastException is declared, and DatabaseHelper
     * catches nothing here.
     */
    int delete(SQLiteDatabase db, DbRequest request, Context context) throws ClassCastException;

}
