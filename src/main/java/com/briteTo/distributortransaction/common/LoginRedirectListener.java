/*
 * Contract for a host that sends the user to login, given a context and module name.
 */
package com.briteTo.distributortransaction.common;

import android.content.Context;

public interface LoginRedirectListener {
    void showLoginRedirect(Context context, String module);
}
