/*
 * Month-advance callback; CalculatorListActivity closes its tablet side panel.
 */
package com.briteTo.ui.calculators;

public interface CalculatorListLoader {

	public void onNextMonth();

}
