package com.briteTo.db.params;

/**
 * This encapsulates the parameters to build where clause sql query 
 * 
 *
 */
public class WhereClause extends DbRequest{
	
	/**
	 * WHERE text with '?' placeholders. selectionArgs fill these in order, so the two counts must
	 * match.
	 */
	private String selection;
	private String[] selectionArgs;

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
}
