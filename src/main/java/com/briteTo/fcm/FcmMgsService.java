/*
 * Handles Firebase data messages and token refreshes. A data payload becomes an Intent for
 * NotificationHandler only for a registered user whose state, city and user type preferences are
 * non-empty and who has not turned notifications off. A new token reloads configuration and
 * uploads the token with the stored Guid. It also saves the token and app version code locally,
 * once at once and again when the upload returns a value.
 */
package com.briteTo.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.notification.NotificationHandler;
import com.briteTo.ui.IPruMFApplication;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.ConfigLoader;
import com.briteTo.utils.PreferenceManager;

public class FcmMgsService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		AppLogger.debug("FcmMgsService", "From: " + remoteMessage.getFrom());

		if (remoteMessage.getData().size() > 0) {
			AppLogger.debug("FcmMgsService", "Message data payload: " + remoteMessage.getData());
			PreferenceManager pm = PreferenceManager.getInstance();

			// Unregistered users get no notification; the payload is only logged.
			if(!pm.getBoolean2("Registered_User", false)) {
			}else {
				boolean isNotific = !TextUtils.isEmpty(pm.getString("State", ""));
				boolean isCity = !TextUtils.isEmpty(pm.getString("City", ""));
				boolean isInvestorType = !TextUtils.isEmpty(pm.getString("User_Type", ""));
				// Defaults to true, so notifications are shown until the preference is explicitly
				// set to false.
				boolean receiveNotification = pm.getBoolean2("receive_notification", true);
				if(isNotific && isCity && isInvestorType && receiveNotification) {
					Intent i = new Intent();
					i.putExtra("type", remoteMessage.getData().get("type"));
					i.putExtra("msg", remoteMessage.getData().get("msg"));
					i.putExtra("action", remoteMessage.getData().get("action"));
					i.putExtra("title", remoteMessage.getData().get("title"));

					// The from_notification flag tells NotificationHandler the Intent came from a
					// push message.
					Bundle fcmBundle = new Bundle();
					fcmBundle.putBoolean("from_notification", true);
					i.putExtras(fcmBundle);
					new NotificationHandler(getApplicationContext()).handleIntent(i);
				}
			}
		}

		// The notification part of the message is only logged here.
		if (remoteMessage.getNotification() != null) {
			AppLogger.debug("FcmMgsService", "fcm : Message Notification Body: " + remoteMessage.getNotification().getBody());
		}
	}

	@Override
	public void onNewToken(String token) {
		AppLogger.debug("FcmMgsService", "fcm : Refreshed token: " + token);

		resetRegistration();
		uploadToken(token);

		// Saved before the upload finishes, so the token is kept locally even if the upload fails.
		PreferenceManager.getInstance().putString("iprumf_reg id", token);
		PreferenceManager.getInstance().putInt("iprumf_app_version", IPruMFApplication.getVersionCode(getApplicationContext()));
	}

	private void resetRegistration() {
		ConfigLoader loader = new ConfigLoader(getApplicationContext());
		loader.load();
	}

	private void uploadToken(final String token) {
		RequestProcessor.process(RequestProvider.buildDeviceInfoRequest(PreferenceManager.getInstance().getString("Guid", ""), token, new ApiCallback() {
			@Override
			public <T> void onResponse(ValueHolder<T> response) {
				// A null response or value leaves the preferences as onNewToken already wrote
				// them.
				if(response != null && response.value != null) {
					PreferenceManager.getInstance().putInt("iprumf_app_version", IPruMFApplication.getVersionCode(FcmMgsService.this.getApplicationContext()));
					PreferenceManager.getInstance().putString("iprumf_reg id", token);
				}
			}

			@Override
			public void onInvestorSelected(StatusInfo status) {
				AppLogger.debug("FcmMgsService", "Update registration failed");
			}

			@Override
			public Context getContext() {
				return FcmMgsService.this.getApplicationContext();
			}
		}));
	}

}
