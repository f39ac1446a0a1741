/*
 * Builds one of many dialog variants from a single shared layout, chosen by the integer
 * "dialog_type" argument that onCreateView reads. configureForType then sets text, visibility and
 * backgrounds for that type. Button clicks and dismissal report outcomes to one DialogListener
 * through onResult, with per-type rules for which clicks report true or false and which dismissals
 * stay silent. Type 22 edits the stored ARN number: it validates the input, verifies it remotely,
 * then saves it. onResume sizes the window to a fraction of the screen width.
 */
package com.briteTo.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.AgentInfo;
import com.briteTo.h.model.Notice;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.registration.ArnVerifier;

public class UserActionDialog extends DialogFragment implements View.OnClickListener {
	private Button okButton;
	private Button cancelButton;
	private Button belowCancelButton;
	private TextView messageText;
	private TextView titleText;
	private TextView callConfirmText;
	private View buttonDivider;
	private View titleDivider;
	private View belowButtonDivider;
	private ImageView dialogImage;
	/**
	 * Stays 0 when no arguments are set; 0 matches no case, so the inflated layout is shown
	 * unchanged.
	 */
	private int dialogType;
	/**
	 * May be null. The OK branches for types 1 (tablet), 4 and 229 call it without a check, so it
	 * must be set before those dialogs are clicked.
	 */
	private DialogListener listener;
	private EditText arnEditText;
	private LinearLayout arnContainer;
	private LinearLayout buttonContainer;

	private ScrollView scrollView;
	private String dialogTitle = null;
	private View textDivider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_useraction, container);

		Bundle args = getArguments();

		// Without arguments the title also stays null, and setMessageText ignores a null value.
		if (args != null) {
			dialogType = args.getInt("dialog_type");
			dialogTitle = args.getString("dialog_title");
		}


		messageText = (TextView) view.findViewById(R.id.tv_dialog_text);
		
		
		okButton = (Button) view.findViewById(R.id.btn_ok);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		dialogImage = (ImageView) view.findViewById(R.id.img_dialog);
		buttonDivider = view.findViewById(R.id.view_btn_divider);
		titleText = (TextView) view.findViewById(R.id.tv_dialog_title);
		titleDivider = view.findViewById(R.id.view_title_divider);
		scrollView = (ScrollView) view.findViewById(R.id.scroll_bar);
		callConfirmText = (TextView) view
				.findViewById(R.id.tv_dialog_text_call_confirm);
		textDivider = view.findViewById(R.id.dialog_text_divider);
		belowCancelButton = (Button) view.findViewById(R.id.btn_cancel_below);
		belowButtonDivider = view.findViewById(R.id.view_below_btn_divider);
		arnContainer = (LinearLayout) view.findViewById(R.id.edit_arn_view_container);
		arnEditText = (EditText) view.findViewById(R.id.arn_number_edittext);
		buttonContainer = (LinearLayout) view.findViewById(R.id.button_container);

		// All three buttons route to onClick, which tells them apart by view id.
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		belowCancelButton.setOnClickListener(this);

		// Must run after every view lookup above, because the per-type setup dereferences those
		// fields.
		configureForType();

		// Runs after configuration, so a listener set before the view is created sees the fully
		// configured dialog.
		if (listener != null) {
			listener.onViewReady();
		}
		return view;
	}

	// Sets up texts, buttons and visibility for the dialog type passed in the arguments
	private void configureForType() {

		switch (dialogType) {

		// Call-back confirmation: OK asks for a call to the registered number.
		case 1:
			setTitleText(getString(R.string.call_back_title));
			setMessageText(getString(R.string.call_back_confirm_msg));
			break;

		// Single-button call-center dialog: the plain message is hidden and the confirm text shows
		// the stored call-center message.
		case 2:
			cancelButton.setVisibility(View.GONE);
			okButton
					.setBackgroundResource(R.drawable.okbtn_twoside_rounded_bg_color);
			buttonDivider.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			callConfirmText.setVisibility(View.VISIBLE);
			titleDivider.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.GONE);
			setScrollHeight();
			loadCallCenterInfo();
			break;

		// Both types show Retry on OK and "OK" on Cancel. Cancel reaches the listener as false
		// exactly once: directly for 28, which onDismiss then skips, or through onDismiss for 7.
		case 7:
		case 28:
			setMessageText(getString(R.string.transaction_failed_title));
			okButton.setText(getString(R.string.button_retry));
			cancelButton.setText(getString(R.string.ok_text));
			titleText.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.VISIBLE);
			break;

		case 10:
			cancelButton.setVisibility(View.GONE);
			okButton
					.setBackgroundResource(R.drawable.okbtn_twoside_rounded_bg_color);
			buttonDivider.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			setMessageText(getString(R.string.on_success_reset_password));
			break;

		case 4:
			configureAccountLock();
			break;

		// The message comes from the dialog_title argument; the title view keeps its layout
		// default.
		case 3:
			dialogImage.setVisibility(View.GONE);
			setMessageText(dialogTitle);
			break;

		case 5:
			setTitleText(getString(R.string.confirmation_title));
			setMessageText(getArguments().getString(
					"dialog_confirmation_msg"));
			showButtons();
			break;
			
			// Same as type 5, plus a smaller scroll area and Continue/Cancel labels.
			case 38:
				setTitleText(getString(R.string.confirmation_title));
				setMessageText(getArguments().getString(
						"dialog_confirmation_msg"));
				showButtons();
				setScrollValueHeight();
				okButton.setText(getString(R.string.continue_text));
				cancelButton.setText(getString(R.string.cancel_text));
				break;

		case 8:
			setTitleText(getString(R.string.session_expired_title));
			setMessageText(getString(R.string.session_expired_message));
			cancelButton.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			break;

		case 9:
			setTitleText(getString(R.string.notification_alert));
			setMessageText(getString(R.string.dialog_notification_fired_on_transaction));
			cancelButton.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			break;

		// Single square-edged OK button under a divider, with the message taken from dialog_title.
		case 13:
			buttonDivider.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			titleDivider.setVisibility(View.GONE);
			messageText.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			textDivider.setVisibility(View.VISIBLE);
			okButton
					.setBackgroundResource(R.drawable.ok_btn_square_edge);
			titleText.setText(getResources().getString(R.string.update_dialog_titlet));
			okButton.setText(getResources().getString(R.string.update_button_text));
			setMessageText(dialogTitle);
			break;
		// OK dismisses with state loss allowed after reporting true, and onDismiss then adds
		// false, because 229 is not in its silent list.
		case 229:
			titleText.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			
			setMessageText(dialogTitle);
			break;
		case 6:

			titleText.setVisibility(View.GONE);
			configureTitleOnly();
			break;

		case 12:
			configureAccountLockMessage();
			break;

		// The dialog_title argument is rendered as HTML with clickable links. It must be present,
		// since toString is called on it directly.
		case 15:
			titleText.setVisibility(View.GONE);
			Bundle bundle = getArguments();
			messageText.setLinksClickable(true);
			messageText.setMovementMethod(LinkMovementMethod.getInstance());
			messageText.setText(Html.fromHtml(bundle.get("dialog_title").toString()));
			cancelButton.setVisibility(View.GONE);
			okButton
					.setBackgroundResource(R.drawable.okbtn_twoside_rounded_bg_color);
			buttonDivider.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
			break;
		case 19:
			titleText.setVisibility(View.VISIBLE);
			setTitleText(getString(R.string.sorry_string));
			configureTitleOnly();
			break;
		case 14:
			configureSipTopUp();
			break;

		case 24:
			setMessageText(getArguments().getString(
					"dialog_confirmation_msg"));
			showButtons();
			titleText.setVisibility(View.GONE);
			okButton.setText(getString(R.string.dialog_ok));
			cancelButton.setText(getString(R.string.dialog_cancel));
			break;

		case 20:
			setTitleText(getString(R.string.confirmation_title));
			setMessageText(getArguments().getString(
					"dialog_confirmation_msg"));
			showButtons();
			okButton.setBackgroundResource(R.drawable.okbtn_bg_color);
			okButton.setText(getString(R.string.new_investor_dialog_yes_button));
			cancelButton.setText(getString(R.string.new_investor_dialog_no_button));
			titleText.setText(getString(R.string.fatca_dialog_title));
			break;

		// ARN editor: hides the message, shows the input field prefilled from settings, and
		// relabels OK as submit.
		case 22:
			setTitleText(getString(R.string.edit_arn_dialog_title));
			messageText.setVisibility(View.GONE);
			arnContainer.setVisibility(View.VISIBLE);
			showButtons();
			loadArnNumber();
			titleText.setFocusable(true);
			titleText.setFocusableInTouchMode(true);
			okButton.setBackgroundResource(R.drawable.okbtn_bg_color);
			okButton.setText(getString(R.string.submit_quiz));
			cancelButton.setText(getString(R.string.cancel_text));
			break;

		case 23:
			titleText.setVisibility(View.GONE);
			configureTitleOnly();
			break;

		case 25:
			setMessageText(getArguments().getString(
					"dialog_confirmation_msg"));
			showButtons();
			titleText.setVisibility(View.GONE);
			okButton.setText(getString(R.string.share_string));
			cancelButton.setText(getString(R.string.cancel_text));
			break;
		// Message is HTML from dialog_confirmation_msg with clickable links, and only OK is shown.
		case 26:
			messageText.setLinksClickable(true);
			messageText.setMovementMethod(LinkMovementMethod.getInstance());
			String msg = getArguments().getString(
					"dialog_confirmation_msg");
			messageText.setText(Html.fromHtml(msg));
			cancelButton.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(getString(R.string.ok_text));
			break;

		// Hides the two-button row and uses the lower button as OK. A click there only dismisses,
		// so the listener hears false from onDismiss.
		case 27:
			messageText.setText(getArguments().getString("dialog_message"));
			titleDivider.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
			textDivider.setVisibility(View.GONE);
			buttonContainer.setVisibility(View.GONE);
			messageText.setVisibility(View.VISIBLE);
			belowCancelButton.setVisibility(View.VISIBLE);
			belowButtonDivider.setVisibility(View.VISIBLE);
			belowCancelButton.setText(getString(R.string.ok_text));
			setScrollHeight();
			break;

		case 29:
			setMessageText(getArguments().getString(
					"dialog_confirmation_msg"));
			okButton.setText(getString(R.string.button_retry));
			cancelButton.setText(getString(R.string.cancel_text));
			titleText.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.VISIBLE);
			break;

		case 30:
			setMessageText(getArguments().getString(
					"dialog_confirmation_msg"));
			okButton.setText(getString(R.string.ok_text));
			cancelButton.setText(getString(R.string.cancel_text));
			titleText.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.VISIBLE);
			break;
		case 31:

			setMessageText(getArguments().getString(
					"dialog_confirmation_msg"));
			okButton.setText(getString(R.string.sip_plus_im_interested));
			cancelButton.setText(getString(R.string.sip_plus_ignore));
			titleText.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.VISIBLE);
			break;
		case 33:
			setMessageText(getArguments().getString(
					"dialog_confirmation_msg"));
			showButtons();
			titleText.setVisibility(View.GONE);
			okButton.setText(getString(R.string.ok));
			cancelButton.setText(getString(R.string.cancel));
			break;

		// Null-safe read of dialog_title: a missing value gives an empty message instead of
		// throwing.
		case 111:
			Bundle bundleDashboard = getArguments();
			titleText.setVisibility(View.GONE);
			setMessageText(bundleDashboard.get("dialog_title")==null?"":bundleDashboard.get("dialog_title").toString());
			okButton
					.setBackgroundResource(R.drawable.okbtn_twoside_rounded_bg_color);
			cancelButton.setVisibility(View.GONE);
			okButton.setText(R.string.open);
			buttonDivider.setVisibility(View.GONE);
			dialogImage.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
			
			break;
		}
	}

	/**
	 * Uses the stored ARN as both text and hint, or an empty string when none is saved.
	 */
	private void loadArnNumber() {
		if(arnEditText != null) {
			String arnNo = SettingsManager.getInstance().getString(
					"Arn_Number", "");
			arnEditText.setText(arnNo);
			arnEditText.setHint(arnNo);
		}

	}

	/**
	 * Puts the dialog_title argument into the message view, or an empty string if it is absent,
	 * and leaves a single rounded OK button.
	 */
	private void configureTitleOnly() {
		Bundle bundle = getArguments();
		setMessageText(bundle.get("dialog_title")==null?"":bundle.get("dialog_title").toString());
		cancelButton.setVisibility(View.GONE);
		okButton.setBackgroundResource(R.drawable.okbtn_twoside_rounded_bg_color);
		buttonDivider.setVisibility(View.GONE);
		dialogImage.setVisibility(View.GONE);
		titleDivider.setVisibility(View.GONE);
	}

	/**
	 * Stacks two actions: OK at the top and the lower button at the bottom. A lower click reports
	 * false directly for type 14, and onDismiss stays silent for 14, so false arrives once. The
	 * fonts are loaded from assets each time this runs.
	 */
	private void configureSipTopUp() {
		setMessageText(getString(R.string.sip_top_up_not_selected));
		titleDivider.setVisibility(View.GONE);
		dialogImage.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		titleDivider.setVisibility(View.GONE);
		messageText.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		belowCancelButton.setVisibility(View.VISIBLE);
		belowButtonDivider.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.sip_transaction_title));
		okButton.setBackgroundResource(R.drawable.ok_btn_square_edge);
		cancelButton.setBackgroundResource(R.drawable.cancel_btn_round_edge);
		Typeface af = Typeface.createFromAsset(getActivity().getAssets(),
				"font/OpenSans-Bold.ttf");
		okButton.setTypeface(af);
		okButton.setText(getString(R.string.enter_top_up_sip_button_text));
		Typeface af1 = Typeface.createFromAsset(getActivity().getAssets(),
				"font/OpenSans-Semibold.ttf");
		belowCancelButton.setTypeface(af1);
		belowCancelButton.setText(getString(R.string.submit_sip_button_text));
	}

	/**
	 * Not cancelable by back or outside touch. Its OK only reports true (see onClick) and does not
	 * dismiss, so the dialog stays until the caller closes it or Cancel is pressed.
	 */
	private void configureAccountLock() {
		setTitleText(getString(R.string.account_lock_title));
		setMessageText(getString(R.string.account_lock_message) + "\n"
				+ getString(R.string.customer_care_timing_mesage));
		okButton.setText(getString(R.string.accunt_lck_btn));
		showButtons();
		setCancelable(false);
	}

	/**
	 * Reads dialog_message when arguments exist; a null result is ignored by setMessageText,
	 * leaving the layout text.
	 */
	private void configureAccountLockMessage() {
		Bundle args = getArguments();
		String message = "";
		if (args != null) {
			message = args.getString("dialog_message");
		}
		cancelButton.setVisibility(View.GONE);
		setTitleText(getString(R.string.account_lock_title));
		setMessageText(message);
		okButton.setText(getString(R.string.ok_text));
		buttonDivider.setVisibility(View.GONE);
		dialogImage.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		titleDivider.setVisibility(View.GONE);

		setCancelable(false);
	}

	/**
	 * Shared two-button look: the cancel button and divider are shown, the title is visible, and
	 * the image and title divider are hidden.
	 */
	private void showButtons() {
		cancelButton.setVisibility(View.VISIBLE);
		okButton
				.setBackgroundResource(R.drawable.okbtn_twoside_rounded_bg_color);
		buttonDivider.setVisibility(View.VISIBLE);
		dialogImage.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		titleDivider.setVisibility(View.GONE);
	}

	/**
	 * A null message leaves the current text in place rather than clearing it.
	 */
	public void setMessageText(String message) {
		if (message != null) {
			messageText.setText(message);
		}
	}

	public void setTitleText(String title) {
		if (title != null) {
			titleText.setText(title);
		}
	}

	/**
	 * Each value falls back to a built-in string when unset. Only the title and message are
	 * displayed; the number, defaulting to "-1", is stored on the Notice but not shown.
	 */
	public void loadCallCenterInfo() {

		SettingsManager settingsManager = SettingsManager.getInstance();

		Notice callConfirmDialogInfo = new Notice();

		String callConfirmMessage = settingsManager.getString(
				"call_center_message",
				getString(R.string.call_back_reply));

		String callConfirmNumber = settingsManager.getString(
				"call_center_number", "-1");

		String callConfirmTitle = settingsManager.getString(
				"call_center_title",
				getString(R.string.call_back_title));

		callConfirmDialogInfo.setMessage(callConfirmMessage);
		callConfirmDialogInfo.setNumber(callConfirmNumber);
		callConfirmDialogInfo.setTitle(callConfirmTitle);

		titleText.setText(callConfirmDialogInfo.getTitle());
		callConfirmText.setText(callConfirmDialogInfo.getMessage());
	}

	/**
	 * The height is taken from a dimension resource chosen by device class; the float pixel value
	 * is truncated by the int cast.
	 */
	public void setScrollHeight() {
		if (ScreenUtils.isTablet(getActivity())) {
			scrollView.getLayoutParams().height = (int) getResources()
					.getDimension(R.dimen.callback_dialog_tab_height);
		} else {
			scrollView.getLayoutParams().height = (int) getResources()
					.getDimension(R.dimen.callback_dialog_phone_height);
		}
	}
	
	public void setScrollValueHeight() {
		if (ScreenUtils.isTablet(getActivity())) {
			scrollView.getLayoutParams().height = (int) getResources()
					.getDimension(R.dimen.callback_dialog_tab_value_height);
		} else {
			scrollView.getLayoutParams().height = (int) getResources()
					.getDimension(R.dimen.callback_dialog_phone_value_height);
		}
	}

	/**
	 * The title feature must be requested before content is added, so it is done here, before
	 * onCreateView.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so only the layout's own backgrounds are visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return dialog;
	}

	public static interface DialogListener {
		public void onViewReady();

		public void onResult(boolean status);
	}

	/**
	 * A DialogListener that only needs the button result.
	 */
	public static interface OnActionListener extends DialogListener {
		/**
		 * Implementers supply only onAction: the default onResult forwards to it, and onViewReady
		 * does nothing.
		 */
		public void onAction(boolean status);

		@Override
		public default void onResult(boolean status) {
			onAction(status);
		}

		@Override
		public default void onViewReady() {
		}
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_ok:
			// On a tablet, type 1 reports true and dismisses with state loss allowed; on a phone
			// it falls through to the generic branch.
			if (dialogType == 1
					&& ScreenUtils.isTablet(getActivity())) {
				listener.onResult(true);
				dismissAllowingStateLoss();
				AppLogger.debug("TEST", "g");
			} else if (dialogType == 4) {
				listener.onResult(true);
			} else if (dialogType == 229) {
				listener.onResult(true);
				dismissAllowingStateLoss();
			} else if (dialogType == 22) {
				if (validateArnInput()) {
					String currentArnNumber = SettingsManager.getInstance()
															 .getString("Arn_Number", "");
					if (!currentArnNumber.equalsIgnoreCase(arnEditText.getText()
																	  .toString())) {
						// submit
						submitArnUpdate();
					} else {
						this.dismiss();
					}
				}

			} else if (listener != null) {
				listener.onResult(true);
				dismiss();
			}
			break;
		case R.id.btn_cancel:
			// These types report false here and are silent in onDismiss. Type 25 is silent in
			// onDismiss but not listed here, so its Cancel sends no result at all.
			if ((dialogType == 20
					|| dialogType == 24
					|| dialogType == 33 || dialogType == 28||dialogType==31||dialogType==29||dialogType==30)
					&& listener != null) {
				listener.onResult(false);
			}
			dismiss();
			break;
		case R.id.btn_cancel_below:
			if (dialogType == 14 && listener != null) {
				listener.onResult(false);
			}
			dismiss();
			break;
		}
	}

	/**
	 * The verified value gets an "ARN-" prefix, while the settings store the raw entered text.
	 */
	private void submitArnUpdate() {
		if (!TextUtils.isEmpty(arnEditText.getText().toString())) {
			String arnNumber = "ARN-" + arnEditText.getText().toString();
			if (NetworkUtils.isNetworkConnected(getActivity())) {
				DialogUtils.showProgressDialog(getActivity(),
						R.string.arn_update_msg);
				// On success the progress dialog closes, the number is saved, true is reported and
				// the dialog dismisses. On error the dialog stays open and handleError shows an
				// alert.
				ArnVerifier.verifyArn(arnNumber, new ResultListener(){

                    @Override
                    public void onSuccess(Object result) {
                        AgentInfo response = (AgentInfo) result;
                        handleSuccess(response);
                    }

                    public void handleSuccess(AgentInfo response) {
                        DialogUtils.dismissAllDialogs();
                        SettingsManager.getInstance()
                                .putString("Arn_Number",
                                        arnEditText.getText().toString());
                        if (listener != null) {
                            listener.onResult(true);
                        }
                        UserActionDialog.this.dismiss();

                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorCode);

                    }
                });
			} else {
				DialogUtils.showNetworkError(getActivity());
			}

		}
	}
	/**
	 * Accepts either plain letters and digits ("AB12") or letters and digits followed by a hyphen
	 * and digits ("ABC-123"). "12 34" fails both patterns and shows the invalid-code alert.
	 */
	private boolean validateArnInput() {
		boolean isValid = false;
		String arnNo = arnEditText.getText().toString();

		if (TextUtils.isEmpty(arnNo)) {
			// empty ARN
			DialogUtils.showAlertDialog(getActivity(),
					R.string.investor_broker_code_required, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));

		} else if (!arnNo.matches("^[a-zA-Z0-9]+$")&&!arnNo.matches("^[a-zA-Z0-9]*[-][0-9]+$")) {
			// contains special characters
			DialogUtils.showAlertDialog(getActivity(),
					R.string.investor_valid_broker_code_required, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));

		} else {
			isValid = true;
		}

		return isValid;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null) {
			// Listed types report their results from the click handlers, so dismissal stays
			// silent. Every other type reports false on any dismissal, including after an OK that
			// already sent true.
			switch (dialogType) {
			case 33:
			case 20:
			case 29:
			case 25:
			case 24:
			case 14:
			case 31:
			case 30:
			case 28:
				break;
			default:
				listener.onResult(false);
				break;
			}
		}
	}

	/**
	 * dismiss here triggers onDismiss: types 5, 7 and 6 report false, while 28 to 31 stay silent.
	 */
	@Override
	public void onPause() {
		// dismiss these dialog types when sent to background
		switch (dialogType) {
		
		case 5:
		case 7:
		case 28:
		case 29:
		case 30:
		case 31:
			dismiss();
			break;
		case 6:
			dismiss();
			break;
		default:

			break;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		updateDialogLayout();
		super.onResume();
	}

	/**
	 * Update layout for dialog size changes
	 * */
	private void updateDialogLayout() {
		// For example, a phone 1080 px wide gets 864, and a tablet in landscape at 2560 px gets
		// 768. The current window height is kept.
		int screenWidth = ScreenUtils.getScreenWidth(getActivity());
		int dialogHeight = getDialog().getWindow().getAttributes().height;
		int width = 0;
		if (ScreenUtils.isTablet(getActivity())) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				width = (int) (screenWidth * 0.3);
			} else {
				width = (int) (screenWidth * 0.5);
			}
		} else {
			width = (int) (screenWidth * 0.8);
		}

		getDialog().getWindow().setLayout(width, dialogHeight);
	}

	public int getDialogType() {
		return dialogType;
	}
	/**
	 * Only three codes show an alert; any other code is ignored and the ARN dialog stays as it is.
	 */
	private void handleError(byte errorCode) {
		switch (errorCode) {
		case 47:
			DialogUtils.showAlertDialog(getActivity(),
					R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			break;
			
			case 21:
				DialogUtils.showAlertDialog(getActivity(),
						R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				break;
				
			case 28:
				DialogUtils.showAlertDialog(getActivity(),
						R.string.wrong_arn_msg, R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The wrong-number alert returns focus to the ARN field so the
								// user can correct it.
								arnEditText.requestFocus();
								dialog.cancel();
							}
						});
				break;
				
				default:
					break;
			}
			
		
	}
}
