package com.briteTo.db.params;

/**
 * This encapsulates the parameters from the model to be used in update operation along with other
 * parameters to build where clause sql query 
 * 
 *
 */
public class UpdateRequest<T> extends DbRequest{
	
	/**
	 * Each table casts this to its own type. BucketTable expects a Boolean when opType is 111 and
	 * a MediaBucket otherwise.
	 */
	private T value;
	/**
	 * A null selection makes the update apply to every row of the table.
	 */
	private String selection;
	private String[] selectionArgs;

	public T getValue() {
		return value;
	}
	/**
	 * This parameter holds the model data for the update operation
	 * @param value - any data model
	 */
	public void setValue(T value) {
		this.value = value;
	}
	public String getSelection() {
		return selection;
	}
	/**
	 * Model properties required to build where clause of the update
	 * @param selection
	 */
	public void setSelection(String selection) {
		this.selection = selection;
	}
	public String[] getSelectionArgs() {
		return selectionArgs;
	}
	/**
	 * Value of the selection parameters in the where clause
	 * @param selectionArgs
	 */
	public void setSelectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}
}
