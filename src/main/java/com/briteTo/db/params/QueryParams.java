/*
 * Holds the arguments that BaseTable.runQuery passes, in order, to the database query call.
 */
package com.briteTo.db.params;

/**
 * This encapsulates the parameters to build sql query 
 * 
 *
 */
public class QueryParams extends DbRequest {

	/**
	 * columns, groupBy, having and limit have no setters here, so they stay null: all columns, no
	 * grouping and no limit. Only selection, its arguments and orderBy can be set.
	 */
	private String[] columns = null;
	private String selection = null;
	private String[] selectionArgs = null;
	private String groupBy = null; 
	private String having = null;
	private String orderBy = null;
	private String limit = null;

	public String[] getColumns() {
		return columns;
	} 
	public String getSelection() {
		return selection;
	}
	public void setSelection(String selection) {
		this.selection = selection;
	}
	public String[] getSelectionArgs() {
		return selectionArgs;
	}
	public void setSelectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}
	public String getGroupBy() {
		return groupBy;
	}
	public String getHaving() {
		return having;
	}
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public String getLimit() {
		return limit;
	}
}
