/*
 * Shows one message that arrives in the launch intent under the "message" extra, hosting
 * MessageDetailsFragment with the same extras. The delete or share control is set from the
 * message's state. Deleting goes through deleteMessage, and when the database callback fires the
 * screen returns the message's getLastSeen value as "id" with RESULT_OK and finishes.
 * MessagesActivity starts this screen with request code 1 and removes that id from its list.
 * Sharing builds an HTML summary shown in a dialog.
 */
package com.briteTo.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.briteTo.R;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.AnalyticsHelper;

import java.text.ParseException;

public class MessageDescriptionAcitivity extends BaseActivity {

	private AlertMessage message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppLogger.debug("TEST", "MessageDescriptionAcitivity");

		onNewClientRequested();
	}

	private void onNewClientRequested() {

        Intent intent = getIntent();
        // If the intent lacks the extra, no fragment, title or buttons are set up.
        if (intent != null && intent.hasExtra("message")) {
            message = intent.getParcelableExtra("message");
            MessageDetailsFragment detailsFragment = new MessageDetailsFragment();
            // The fragment receives every extra, including the message under the same key.
            detailsFragment.setArguments(getIntent().getExtras());

            // commit to the frame
            FragmentNavigator.clearAndReplace(this, R.id.base_frgmnt_container,
                    detailsFragment);
            setPageTitle(getString(R.string.messages));
            showBackButtonHidePanel();
            findViewById(R.id.back_btn).setOnClickListener(this);

            if (message != null) {
                // Dismissed messages show delete and acknowledged ones hide share. Only the
                // remaining messages get an enabled share control, with this activity as its click
                // listener.
                if (message.isDismissed()) {
                    showDeleteButton();
                } else if (message.isAcknowledged()) {
                    hideShareButton();
                } else {
                    showShareButton();
                    enableView(R.id.share_btn_textview);
                    findViewById(R.id.share_btn_textview).setOnClickListener(this);
                }
            }
        }
	}

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this,
                getString(R.string.message_desc_screen));
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			super.onClick(v);
			break;
        case R.id.delete_btn_textview:
        	if (message != null) {
		        // The value passed to deleteMessage and returned to the caller is getLastSeen,
		        // which MessagesActivity hands to removeMessage.
		        deleteMessage(message.getLastSeen(), new DatabaseCallback() {
                    @Override
                    public <T> void onResult(T result) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("id", message.getLastSeen());
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                });
	        }
        	break;
        case R.id.share_btn_textview:
        	// Nothing is shared when the description is null.
        	if (message.getDesc()!=null) {
	            StringBuilder builder = new StringBuilder();
	            // A date that cannot be formatted is left empty, and the description still follows.
	            String startDate = "";
	            try {
	                startDate = DateUtils.formatTicksAsDate(message.getStartDate());
	            } catch (ParseException ex) {
	                AppLogger.debug("MessageDescriptionAcitivity",
	                        "Unable to format message start date: " + ex.getMessage());
	            }
	            builder.append("<b>"
	                    + getString(R.string.text_msg) +"</b><br /><br />")
	                    .append(getString(R.string.title))
	                    .append(message.getTitle()).append("<br /><br />")
	                    .append(getString(R.string.date))
	                    .append(startDate)
	                    .append("<br /><br />")
	                    .append(getString(R.string.description))
	                    .append(message.getDesc()).append("<br /><br />");

	            // The support request of type 3 is sent only while a network is connected; the
	            // dialog opens either way.
	            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
	                RequestProcessor.process(RequestProvider.buildSupportRequest(
	                        getApplicationContext(), 3,
	                        "Share - " + message.getTitle()));
	            }
	            showHtmlDialog(message.getTitle(), Html.fromHtml(builder.toString()));
        	}
            break;
		default:
			break;
		}
	}

}
