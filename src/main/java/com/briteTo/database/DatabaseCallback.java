package com.briteTo.database;

/**
 * Interface for clients of IPruMFDB SQLite database to
 * get the callback once database query is performed asynchronously
 * using AsyncDbTask class.
 */
public interface DatabaseCallback {

    /**
     * onResult() method is responsible for sending result of database query to
     * caller.
     * @param result    query result
     */
    default <T> void onResult(T result) {
        onComplete(result);
    }

    /**
     * The name some clients implement instead of onResult; onResult hands the result on to it.
     */
    default <T> void onComplete(T result) {
    }
}
