/*
 * Adds no members of its own; it inherits CategorySelectedListener unchanged.
 */
package com.briteTo.newinvestor;

import com.briteTo.ui.common.listeners.CategorySelectedListener;

public interface NewInvestorCallback extends CategorySelectedListener {
}
