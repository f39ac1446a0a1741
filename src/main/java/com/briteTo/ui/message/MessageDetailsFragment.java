/*
 * Shows one alert message in a dialog: its title, a display date and an HTML description in a
 * WebView. On tablets, when the arguments flag it as opened from the home header, it also shows a
 * title bar with a back button and a button that either shares or deletes the message. The host
 * activity must implement MessageListener, and cancel, dismiss, back and delete all report to it.
 * The shared cancelled flag is set by cancel, the back button and the delete callback, then read
 * and cleared in onDismiss.
 */
package com.briteTo.ui.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.text.ParseException;

public class MessageDetailsFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Stays null until the "message" argument or setMessage supplies one; binding and button
	 * updates return early while it is null.
	 */
	private AlertMessage message = null;

	/**
	 * Tells onDismiss whether the list was already refreshed, so it asks the listener for the
	 * loading state only in the other cases.
	 */
	private boolean cancelled;

	private MessageListener listener;

	/**
	 * True only while the tablet header layout is applied; onDetach clears it.
	 */
	private boolean headerShown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message_details_screen, container,
				false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Removes the title bar; requestFeature has to run before the dialog's content is set,
		// which is why it happens as the dialog is created.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelled = true;
		// A cancel, such as a back press, refreshes the list, and the dismiss that follows sees
		// cancelled set and skips setLoading.
		listener.refreshList();
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!cancelled) {
			listener.setLoading(true);
		}
		// Cleared so the next showing of the dialog starts with the flag unset.
		cancelled = false;
		super.onDismiss(dialog);
	}

	/**
	 * Fails on attach, with a clearer message, when the host activity does not implement
	 * MessageListener.
	 */
	private MessageListener asListener(Object activity) {
		try {
			return (MessageListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getName()
					+ " must implement " + MessageListener.class.getName());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = asListener(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener returns false, so touches on the root view are not consumed.
		getView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		if (getActivity() != null) {
			Bundle b = getArguments();

			if (b != null) {
				boolean fromHomeHeader = b.getBoolean("app_header_msg",
						false);
				if (fromHomeHeader && ScreenUtils.isTablet(getActivity())) {
					setHeaderShown(true);
					getView().findViewById(R.id.message_dialog_title_container)
							.setVisibility(View.VISIBLE);
					getView().findViewById(R.id.message_dialog_back_btn)
							.setOnClickListener(this);
					getView().findViewById(R.id.msg_email_btn).setOnClickListener(
							this);
					// The root view's params are cast to FrameLayout.LayoutParams, so the view
					// must sit in a FrameLayout for the cast to succeed.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getView().getLayoutParams();
					params.width = DialogUtils.calculateDialogWidth(getActivity());
					params.height = DialogUtils.calculateContentWidth(getActivity());
				}

				if (b != null && b.containsKey("message")) {
					message = (AlertMessage) b.get("message");
				}
				// Binding comes first, so the button is adjusted for the same message that is
				// shown.
				bindMessage();
				updateDeleteButton();
			}
		}
	}

	/**
	 * On tablets a dismissed message turns the share button into a delete button, and an
	 * acknowledged one hides it; any other message keeps the share label.
	 */
	private void updateDeleteButton() {
		if (!ScreenUtils.isTablet(getActivity())) {
			return;
		}
		if (message == null || getView() == null) {
			return;
		}

		TextView btnShare = (TextView) getView().findViewById(R.id.msg_email_btn);
		if (message.isDismissed()) {
			if (btnShare != null) {
				btnShare.setText(R.string.delete);
			}
		} else if (message.isAcknowledged()) {
			if (btnShare != null) {
				btnShare.setVisibility(View.GONE);
			}
		}
	}

	private void bindMessage() {
		if (message == null || getView() == null) {
			return;
		}
		// Each bind, including each setMessage call after the view exists, sends a support request
		// with code 3 while the network is connected.
		logEvent(message.getTitle());

		TextView tvTitle = (TextView) getView().findViewById(R.id.title);
		tvTitle.setText(message.getTitle());

		TextView tvDate = (TextView) getView().findViewById(R.id.date);
		// A date that fails to parse clears the date view's text.
		try {
			// Dismissed or acknowledged messages show their last update; other messages show their
			// start date.
			if (message.isDismissed() || message.isAcknowledged()) {
				tvDate.setText(DateUtils.formatDisplayDate(message.getLastUpdate()));
			}else{
				tvDate.setText(DateUtils.formatDisplayDate(message.getStartDate()));
			}
		} catch (ParseException e) {
			tvDate.setText("");
		}

		WebView wv = (WebView) getView().findViewById(R.id.description);
		wv.setBackgroundColor(Color.parseColor("#edede8"));
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView wView, String url) {
				// Links in the description open outside the dialog
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}

		});
		String dataToBind = message.getDesc();
		if (dataToBind != null) {
			// The description is loaded as HTML, where plain newlines collapse, so each one
			// becomes a line break; for example "a\nb" becomes "a<br />b".
			dataToBind = dataToBind.replaceAll("\n", "<br />");
		}
		wv.loadDataWithBaseURL(null, dataToBind, "text/html", "utf-8", null);

	}

	private void logEvent(String title) {
		if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
			RequestProcessor
					.process(RequestProvider.buildSupportRequest(getActivity()
							.getApplicationContext(), 3, title));
		}
	}

	/**
	 * If the view does not exist yet, bindMessage returns early, and a "message" argument read
	 * later in onActivityCreated replaces this value.
	 */
	public void setMessage(AlertMessage message) {
		this.message = message;
		bindMessage();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Recomputes the tablet dialog size after a rotation or another configuration change.
		if (ScreenUtils.isTablet(getActivity())) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getView().getLayoutParams();
			params.width = DialogUtils.calculateDialogWidth(getActivity());
			params.height = DialogUtils.calculateContentWidth(getActivity());
		}
		super.onConfigurationChanged(newConfig);
	}

	public boolean isHeaderShown() {
		return headerShown;
	}

	private void setHeaderShown(boolean headerShown) {
		this.headerShown = headerShown;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		setHeaderShown(false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.message_dialog_back_btn:
			// Marks the dialog as cancelled and refreshes the list; this handler does not close
			// the dialog itself.
			cancelled = true;
			listener.refreshList();
			break;
		case R.id.msg_email_btn:
			// The same button deletes a dismissed message and shares any other one, matching the
			// label set in updateDeleteButton.
			if (message != null && message.isDismissed()) {
				deleteMessage();
			} else {
				shareMessage();
			}
			break;
		default:
			break;
		}

	}

	private void shareMessage() {
		// Without a description, nothing is shared or logged.
		if (message == null || message.getDesc() == null) {
			return;
		}
		final StringBuilder msgBody = new StringBuilder();

		// If the start date fails to parse, the body keeps every part but leaves the date empty.
		String startDate = "";
		try {
			startDate = DateUtils.formatDisplayDate(message.getStartDate());
		} catch (ParseException e) {
			// ignored
		}
		msgBody.append(
				"<b>" + getString(R.string.text_msg) + "</b><br /><br />")
				.append(getString(R.string.title))
				.append(message.getTitle()).append("<br /><br />")
				.append(getString(R.string.date))
				.append(startDate)
				.append("<br /><br />")
				.append(getString(R.string.description))
				.append(message.getDesc()).append("<br /><br />");

		if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
			RequestProcessor
					.process(RequestProvider.buildSupportRequest(getActivity()
							.getApplicationContext(), 3, "Share - "
							+ message.getTitle()));
		}

		// The HTML body is converted to styled text before it is handed on with the title.
		CommonUtils.showPanNotAvailable(getActivity(), message.getTitle(),
				Html.fromHtml(msgBody.toString()));
	}

	private void deleteMessage() {
		// Repeats the tablet and dismissed checks, so delete runs only where updateDeleteButton
		// showed the delete label.
		if (ScreenUtils.isTablet(getActivity()) && message != null
				&& message.isDismissed() && listener != null) {
			listener.deleteMessage(message.getLastSeen(),
					new DatabaseCallback() {

						@Override
						public <T> void onResult(T result) {
							// Reads the message field when the callback runs, so it reports
							// whichever message is current at that time.
							listener.onMessageDeleted(message.getLastSeen());
							cancelled = true;
							listener.refreshList();
						}
					});
		}
	}

}
