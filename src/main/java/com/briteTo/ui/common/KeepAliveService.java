/*
 * A bound service that returns one shared static Binder to every client and does no other work.
 */
package com.briteTo.ui.common;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {
    private static final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
