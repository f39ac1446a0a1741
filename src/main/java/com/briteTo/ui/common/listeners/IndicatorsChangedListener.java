/*
 * Callbacks for an indicator's new value of type T, its name or its index.
 */
package com.briteTo.ui.common.listeners;

public interface IndicatorsChangedListener<T> {
	void onIndicatorsChanged(T value);

	void onIndicatorNameChanged(String value);

	void onIndicatorIndexChanged(int value);
}
