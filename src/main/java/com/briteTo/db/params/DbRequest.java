package com.briteTo.db.params;

import com.briteTo.database.DatabaseCallback;

/**
 * This is the base class for all types of data passed for database operations
 * 
 *
 */
public class DbRequest {

	/**
	 * The object that carries out the operation on the table. Despite the name, this is a
	 * DatabaseCallback, not a table name.
	 */
	private DatabaseCallback table;
	/**
	 * role, scope and opType are plain byte markers. Callers set them and table classes read them,
	 * e.g. BucketTable branches on opType.
	 */
	private byte role;
	private byte scope;
	private byte opType;

	public DatabaseCallback getTable() {
		return table;
	}

	/**
	 * Sets the table in which the operation should be performed
	 * 
	 * @param table
	 */
	public void setTable(DatabaseCallback table) {
		this.table = table;
	}

	public byte getRole() {
		return role;
	}

	/**
	 * This is a marker that describe the role of the request
	 * 
	 * @param role
	 */
	public void setRole(byte role) {
		this.role = role;
	}

	public byte getScope() {
		return scope;
	}

	/**
	 * This is a marker that describes the scope of operation
	 * 
	 * @param scope
	 */
	public void setScope(byte scope) {
		this.scope = scope;
	}

	public byte getOpType() {
		return opType;
	}

	/**
	 * Database operation carried out INSERT, UPDATE etc
	 * 
	 * @param opType
	 */
	public void setOpType(byte opType) {
		this.opType = opType;
	}
}
