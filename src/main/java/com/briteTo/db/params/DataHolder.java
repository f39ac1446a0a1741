package com.briteTo.db.params;

/**
 * This is a holder object for any model data for insert operations
 * 
 *
 */

public class DataHolder<T> extends DbRequest {

	/**
	 * Tables cast this to the list type they expect before inserting.
	 */
	private T value;
	private boolean loaded = false;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
