package com.briteTo.ui.common.listeners;

/*This is the interface for Category Selected Listener*/
public interface CategorySelectedListener {
	/**
	 * Neither callback carries an argument, so implementers must track which category changed
	 * themselves.
	 */
	public void onCategorySelected();

	public void onCategoryDeselected();
}
