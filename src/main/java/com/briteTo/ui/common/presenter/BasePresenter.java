package com.briteTo.ui.common.presenter;

import com.briteTo.ui.common.listeners.CategorySelectedListener;

/**
 * Base of the transaction presenters: each is told when its category is selected or deselected.
 */
public interface BasePresenter extends CategorySelectedListener {
}
