package com.briteTo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.a.b.q;

/**
 * Logs and keeps the referrer extra, then passes the same context and intent, in this order, to two
 * further onReceive calls.
 */
public class CampaignReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle b = intent.getExtras();
		AppLogger.debug("CampaignReceiver", "refferer : "+b.getString("referrer"));
		// Kept for IPruMFApplication, which reads it back at the next start.
		PreferenceManager.getInstance().putString("referrer", b.getString("referrer"));
		// Forward the install referrer broadcast to the tracking receivers
		new com.google.android.gms.analytics.CampaignTrackingReceiver().onReceive(context, intent);
        new q().onReceive(context,intent);
	}

}
