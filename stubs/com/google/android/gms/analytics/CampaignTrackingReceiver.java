// Stand-in for Google Analytics' CampaignTrackingReceiver (com.google.android.gms.analytics.CampaignTrackingReceiver).
// Analytics are not rebuilt: the install referrer broadcast is taken and dropped.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
