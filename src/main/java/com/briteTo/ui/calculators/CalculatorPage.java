/*
 * Calculator state and actions that hosts use to gate back presses and sharing.
 */
package com.briteTo.ui.calculators;

public interface CalculatorPage {

	public boolean isCalculating();
	public boolean isEditing();
	public void prepareView();
	public void shareContent();

}
