/*
 * Adds no members of its own; it inherits IndicatorsChangedListener unchanged.
 */
package com.briteTo.newinvestor;

import com.briteTo.ui.common.listeners.IndicatorsChangedListener;

public interface NewInvestorNavigator extends IndicatorsChangedListener {
}
