package com.briteTo.db.params;

/**
 * This encapsulates the parameters to build raw sql query 
 * 
 *
 */
public class RawQuery extends DbRequest {

	/**
	 * queryCount reads the first column of the first row of this query as an int.
	 */
	private String sql;
	private String[] args;

	public String getSql() {
		return sql;
	}

	/**
	 * Sql query string
	 * 
	 * @param sql
	 */
	public void setSql(String sql) {
		this.sql = sql;
	}

	public String[] getArgs() {
		return args;
	}

	/**
	 * Arguments to replace '?' in the sql mostly 'where' clause part
	 * 
	 * @param args
	 */
	public void setArgs(String[] args) {
		this.args = args;
	}

}
