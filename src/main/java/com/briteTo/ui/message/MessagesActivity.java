/*
 * Hosts a MessageListFragment in base_frgmnt_container and acts as its MessageListener. Each
 * create or new intent builds a fresh fragment, forwards notification extras to it as arguments
 * and replaces the container. While the screen is resumed, a local broadcast receiver updates the
 * fragment's voice message path and stops playback with a refresh. Text-only messages open
 * MessageDescriptionAcitivity with request code 1, and a RESULT_OK reply carrying an id removes
 * that message from the list.
 */
package com.briteTo.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.briteTo.R;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.AnalyticsHelper;

import java.text.ParseException;

public class MessagesActivity extends BaseActivity implements View.OnClickListener,
        MessageListener {

	private static final String logTag = MessagesActivity.class.getSimpleName();
    /**
     * Reassigned by every onNewClientRequested; the other methods look the fragment up in the
     * fragment manager instead of using this field.
     */
    MessageListFragment fragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppLogger.debug("TAG","on Create");

		onNewClientRequested();
	}


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.debug(logTag, "onNewIntent");
        // Storing the new intent makes onNewClientRequested read its extras rather than those of
        // the launching intent.
        setIntent(intent);

        if (!DeviceUtils.isTablet(this)) {
            closeSidePanelIfOpen();
        }

        onNewClientRequested();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	private void onNewClientRequested() {

        fragment = new MessageListFragment();

        // Arguments are set only when from_notification is present and true; otherwise the
        // fragment gets none.
        if(getIntent()!=null && getIntent().hasExtra("from_notification") && getIntent().getBooleanExtra("from_notification", false)) {
            Bundle args = new Bundle();
            args.putBoolean("from_notification", true);

            boolean customMessage = getIntent().getBooleanExtra("isCustomMessage", false);

            // Custom messages carry a long id and others an int id, both under "id" with a -1
            // default, so the fragment must read the key with the matching type.
            if(customMessage) {
                args.putLong("id", getIntent().getLongExtra("id", -1));
                args.putBoolean("isCustomMessage", customMessage);
            }
            else
                args.putInt("id", getIntent().getIntExtra("id", -1));

            fragment.setArguments(args);

        }

        // commit to the frame
        FragmentNavigator.clearAndReplace(this, R.id.base_frgmnt_container,
                fragment);
        setPageTitle(getString(R.string.messages));
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug(logTag, "onResume");
        // Registered in onResume and unregistered in onPause, so broadcasts sent while paused are
        // not received.
        if (notificationReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(notificationReceiver,
                    new IntentFilter("com.icici.iprumf.android.service.receiver"));


        }

        AnalyticsHelper.trackScreen(this,
                getString(R.string.messages_list_screen));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (notificationReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(notificationReceiver);

        }


    }

    @Override
    protected void onDestroy() {
        AppLogger.debug("TAG","on Destroy");
        super.onDestroy();
    }

    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int status = bundle.getInt("status");
                long id = intent.getLongExtra("ID", -1);
                MessageListFragment fragment = (MessageListFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.base_frgmnt_container);
                // Status -1 stores voice_msg_path for the message ID before refreshing; any other
                // status, including a missing one read as 0, only stops playback and refreshes.
                if (status == -1) {
                    if (fragment != null) {
                        fragment.setMessageFilePath(id,
                                intent.getStringExtra("voice_msg_path"));
                        fragment.stopPlaybackAndRefresh(true);
                    }
                } else {
                    if (fragment != null) {
                        fragment.stopPlaybackAndRefresh(true);
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            long id = data.getLongExtra("id", -1);
            // An id of -1 means the reply carried none, so nothing is removed.
            if (id != -1) {
                MessageListFragment fragment = (MessageListFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.base_frgmnt_container);
                fragment.removeMessage(-1, id);
            }
        }
    }

	@Override
    public void onMessageClicked(AlertMessage message) {
        // When the messages fragment is visible the base class handles the click. Otherwise only
        // messages whose voice path is empty or the literal text "null" are marked read and opened
        // in the description screen.
        if (isMessagesFragmentVisible()){
            super.onMessageClicked(message);
        }else if (message!=null && (TextUtils.isEmpty(message.getVoiceMsgPath()) 
        		|| message.getVoiceMsgPath().equalsIgnoreCase("null"))) {
        	markMessageReadAndSync(message);
        	Intent intent = new Intent(this, MessageDescriptionAcitivity.class);
        	intent.putExtra("message", message);
        	startActivityForResult(intent, 1);
		}
    }

	@Override
    public void onMessageUpdated(AlertMessage message, int selectedId) {
        // The message is marked read before the fragment is asked to play it at selectedId.
        markMessageReadAndSync(message);

        MessageListFragment fragment = (MessageListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.base_frgmnt_container);
        fragment.playMessage(message, selectedId);
    }

	@Override
	public void onMessageShared(AlertMessage message) {
		if (message != null) {
			StringBuilder builder = new StringBuilder();
			String path = message.getVoiceMsgPath();
			// If formatting the start date throws, the exception is swallowed. The dialog still
			// opens, showing what was appended before the failing call: header, title and date
			// label.
			try {
				// A non-empty voice path gives an audio summary with duration and a link to the
				// path; otherwise a text summary with the description is built.
				if (!TextUtils.isEmpty(path)) {
					builder.append("<b>"
							+ getString(R.string.audio_msg) + "</b><br /><br />")
							.append(getString(R.string.title))
							.append(message.getTitle()).append("<br /><br />")
							.append(getString(R.string.date))
							.append(DateUtils.formatTicksAsDate(message.getStartDate()))
							.append("<br /><br />")
							.append(getString(R.string.duration))
							.append(message.getDuration()).append("<br /><br />")
							.append(getString(R.string.url))
							.append("<a href=\"").append(path).append("\">")
							.append(path).append("</a>")
							.append("<br /><br />");
				} else {
					builder.append("<b>"
							+ getString(R.string.text_msg) + "</b><br /><br />")
							.append(getString(R.string.title))
							.append(message.getTitle()).append("<br /><br />")
							.append(getString(R.string.date))
							.append(DateUtils.formatTicksAsDate(message.getStartDate()))
							.append("<br /><br />")
							.append(getString(R.string.description))
							.append(message.getDesc()).append("<br /><br />");
				}

			} catch (ParseException ex) {
				// Ignore this condition
			}

            // The support request of type 3 is sent only while connected; the dialog opens
            // regardless.
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                RequestProcessor.process(RequestProvider.buildSupportRequest(
                        getApplicationContext(), 3,
                        "Share - " + message.getTitle()));
            }
            showHtmlDialog(message.getTitle(), Html.fromHtml(builder.toString()));
        }
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
         case R.id.cancel_btn:
              // Cancel stops playback, refreshes the list and hides the cancel button; every other
              // id goes to the base class.
              MessageListFragment fragment = (MessageListFragment) getSupportFragmentManager().findFragmentById(R.id.base_frgmnt_container);
              fragment.stopPlaybackAndRefresh(true);
              hideCancelButton();
            break;
            default:{
                AppLogger.debug("TAG", "default ");
                super.onClick(v);
                break;
             }
        }
    }

}
