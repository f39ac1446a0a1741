/*
 * Operations the activity drives: setup, token login, share posting, periodic sync and building
 * the login URL.
 */
package com.briteTo.socxo;

import android.content.Context;

interface SocxoController {

    void init(SocxoListener listener, boolean investor);

    void login();

    void postBlurb(BlurbPost blurbPost);

    void requestSync();

    String buildLoginUrl(String deviceId);

    void showDocument(Context context,String menuOption);
}
