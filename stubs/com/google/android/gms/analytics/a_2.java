// Stand-in for Google Analytics' CampaignTrackingReceiver (shortened name com.google.android.gms.analytics.a_2).
// Analytics are not rebuilt: the install referrer broadcast is taken and dropped.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class a_2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
