// Stand-in for the Branch referral SDK's InstallListener (shortened name io.a.b.q): the install referrer
// receiver. The referral service is not rebuilt, so the broadcast is taken and dropped.
package io.a.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class q extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
