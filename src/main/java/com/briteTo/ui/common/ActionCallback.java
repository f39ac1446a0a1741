/*
 * Declares one callback, onNewClientRequested, which BaseFragment obtains from an object through
 * asCallback.
 */
package com.briteTo.ui.common;

public interface ActionCallback {

	void onNewClientRequested();
}
