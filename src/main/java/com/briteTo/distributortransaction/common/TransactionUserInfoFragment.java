/*
 * Fragment for the distributor step of a transaction. It shows a header (fund, folio, client, ARN
 * code from preferences) and editable sub-broker ARN, sub-broker code and EUIN fields.
 * onActivityCreated picks the TransactionOrder from DistributorSession, binds views, fetches the
 * last broker details, and then starts a SubBrokerCache load. That load calls back into onLoaded
 * or onLoadFailed to prefill the fields. The field values are written into the order on pause and
 * on state save, and read back when view state is restored, using order fields chosen by
 * transactionType. On Next the EUIN is validated, the values are copied into the arguments Bundle,
 * and the host TransactionNavigator receives a destination byte picked by transaction type.
 */
package com.briteTo.distributortransaction.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.broker.CacheCallback;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.broker.SubBrokerFieldsController;
import com.briteTo.broker.ValueSetter;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.service.BrokerDetailsRepository;
import com.briteTo.distributortransaction.model2.BrokerCodes;
import com.briteTo.io.b.ApiExceptions.RejectedException;
import com.briteTo.io.b.ApiExceptions.ServiceException;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionRecord3;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.rollover.RollOverActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.ArnFormatter;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class TransactionUserInfoFragment extends BaseFragment implements View.OnClickListener, CacheCallback, ValueSetter {

	private static final String TAG = TransactionUserInfoFragment.class.getName();
	private final int timeoutSeconds = 120;
	/**
	 * Read from arguments under "transaction_type_key". It picks how the screen is adjusted, where
	 * Next navigates, and which order fields store the form values.
	 */
	private byte transactionType;
	private TextView subBrokerPrefixText;
	private EditText subBrokerArnEdit, subBrokerCodeEdit;
	private TextView folioNoText, brokerCodeText;
	private TextView euinPrefixText;
	private CheckBox euinCheckBox;
	private EditText euinEdit;
	private LinearLayout nextButton;
	private RelativeLayout bottomTextContainer;
	private ScrollView scrollView;
	/**
	 * Order being edited, taken from DistributorSession. It holds the form values between pauses
	 * and restores.
	 */
	private TransactionOrder distributorInfo;
	/**
	 * Set only by skipStateSaving and never cleared here; once true, saveFormState and saveEuin
	 * stop writing into distributorInfo.
	 */
	private boolean skipSave;
	private TextView euinText;
	private TextView disclaimerTextView;
	private LinearLayout euinButton;
	private View bottomLayout;
	private ImageView disclaimerImage;
	/**
	 * Created in populateUserInfo, so it is null until the broker details request finishes; the
	 * cache callbacks check it for null before hiding empty fields.
	 */
	private SubBrokerFieldsController formHelper;
	/**
	 * Starts as an empty BrokerCodes so the cache callbacks can read its fields even when the
	 * fetch fails or returns nothing.
	 */
	private BrokerCodes distributorDetails;
	private SubBrokerCache userInfoStore;
	/**
	 * True from construction, false from the first onPause and never set true again here, so later
	 * onLoaded calls only hide empty fields.
	 */
	private boolean active ;
	/**
	 * Set only by disableForRollOver; it suppresses restore and prefill and lets submitForm skip
	 * EUIN validation.
	 */
	private boolean readOnly;
	private TransactionNavigator navigator;

	public TransactionUserInfoFragment() {
		active = true;
		distributorDetails = new BrokerCodes();
		readOnly = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_transaction_user_info, container, false);

		return view;
	}

	/**
	 * initUserInfoSource must run first because loadScreenData reads distributorInfo's tertiary
	 * code; populateEuinInfo runs after bindViews has found euinText.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initUserInfoSource();
		loadScreenData();
		populateEuinInfo();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throws ClassCastException, with a message naming the host class, when the activity does
		// not implement TransactionNavigator.
		navigator = castNavigator(activity);
	}

	private void initUserInfoSource() {
		// A missing key defaults to false, which takes the active transaction instead of the
		// selected one.
		boolean isIfa = getArguments().getBoolean("IS_IFA", false);
		if (isIfa) {
			distributorInfo = DistributorSession.getInstance().getSelectedTransaction();
		} else {
			distributorInfo = DistributorSession.getInstance().findActiveTransaction();
		}
	}

	private TransactionNavigator castNavigator(Object obj) {
		TransactionNavigator navigator;

		try {
			navigator = (TransactionNavigator) obj;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					obj.getClass().getName() + " must implement " + TransactionNavigator.class.getName());
		}

		return navigator;
	}


	private void loadScreenData() {
		// Views must be bound first, since the type switch below and the listeners use them.
		bindViews();

		userInfoStore = SubBrokerCache.getInstance();
		// The singleton cache is initialised here, before populateUserInfo calls its load.
		userInfoStore.init(getContext());

		Bundle bundle = getArguments();
		if (bundle != null) {
			// getByte returns 0 when the key is absent, which falls to the default case and
			// changes nothing.
			transactionType = bundle.getByte("transaction_type_key");

			// Type 2 hides the distributor section, type 6 may lock the fields for roll-over, and
			// type 9 hides the bottom container.
			switch (transactionType) {
				case 2:
					hideDistributorSection();
					break;

				case 6:
					disableForRollOver();
					break;

				case 9:
					View stpLayout = getView().findViewById(R.id.transaction_userInfo_bottom_container);
					if (stpLayout != null) {
						stpLayout.setVisibility(View.GONE);
					}
					break;

				default:
					break;
			}
		}

		// The progress dialog opens on subscribe and doOnEvent closes it on success or error. Both
		// paths call populateUserInfo; on error it passes true, so the header and cache load still
		// run but Next stays disabled.
		Disposable disposable = new BrokerDetailsRepository()
				.getLastBrokerDetails(distributorInfo.getTertiaryCode())
				.doOnSubscribe(subscription -> DialogUtils.showProgressDialog(getActivity(), R.string.loading))
				.doOnEvent((info, throwable) -> DialogUtils.dismissAllDialogs())
				.subscribe(brokerCodes -> {
					// Only the first entry is kept; an empty or null result leaves the default
					// empty BrokerCodes in place.
					if (brokerCodes != null && !brokerCodes.isEmpty()) {
						distributorDetails = brokerCodes.get(0);
					}

					populateUserInfo(false);
				}, throwable -> {
					populateUserInfo(true);
					handleError(throwable);
				});

		/*  Broker details, needed to populate the fields  */

		disposables.add(disposable);
	}

	/**
	 * Applies only when hosted by RollOverActivity and onNextMonth() is true. readOnly then also
	 * blocks every later prefill and restore, and Next proceeds without the EUIN check.
	 */
	private void disableForRollOver() {
		/* If it's roll-over on next month, make all fields read-only */
		if (getActivity() instanceof RollOverActivity) {
			if (((RollOverActivity) getActivity()).onNextMonth()) {
				subBrokerArnEdit.setEnabled(false);
				subBrokerCodeEdit.setEnabled(false);
				euinCheckBox.setEnabled(false);
				euinEdit.setEnabled(false);
				readOnly = true;
			}
		}
	}

	/**
	 * Does nothing if the fragment view is not yet created.
	 */
	private void hideDistributorSection() {
		if (getView() != null) {
			getView().findViewById(R.id.distributor_layout).setVisibility(View.GONE);
			getView().findViewById(R.id.distributor_layout_divider).setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		if (getView() != null) {
			folioNoText = (TextView) getView().findViewById(R.id.distributor_userInfo_folioNo);
			brokerCodeText = (TextView) getView().findViewById(R.id.distributor_userInfo_brokerCode);
			subBrokerPrefixText = (TextView) getView().findViewById(R.id.sub_broker_prefix_text);
			subBrokerArnEdit = (EditText) getView().findViewById(R.id.subBroker_arn_code_edit_text);
			subBrokerCodeEdit = (EditText) getView().findViewById(R.id.subBroker_code_edit_text);

			// On a tablet the scroll view belongs to the activity's layout rather than the
			// fragment's.
			if(DeviceUtils.isTablet((Context) getActivity())){
				scrollView = (ScrollView) getActivity().findViewById(R.id.distributor_tab_parent_scrollview);
			}
			else {
				scrollView = (ScrollView) getView().findViewById(R.id.distributor_user_info_scrollview);
			}
			euinPrefixText = (TextView) getView().findViewById(R.id.euin_prefix_text);
			euinEdit = (EditText) getView().findViewById(R.id.euin_edit_text);
			euinCheckBox = (CheckBox) getView().findViewById(R.id.euin_checkbox);
			euinText = (TextView) getView().findViewById(R.id.euin_text);
			euinButton = (LinearLayout) getView().findViewById(R.id.euin_btn);
		}

		attachFocusListeners();

		setArnHints();

		// Phone only; on a tablet nextButton, bottomTextContainer and disclaimerImage stay null.
		setupBottomPanel();
	}

	/**
	 * Requires the host to be a DistributorBaseActivity, which applies the hint text.
	 */
	private void setArnHints() {
		((DistributorBaseActivity) getActivity()).setHintText(subBrokerArnEdit, getActivity().getString(R.string.sub_broker_arn_hint));
		((DistributorBaseActivity) getActivity()).setHintText(subBrokerCodeEdit, getActivity().getString(R.string.as_allotted_by_arn_holder));

		refreshEuinHint();
	}

	private void attachFocusListeners() {
		// On focus, tablets strip non-digits so the user edits bare digits ("ARN-12345" becomes
		// "12345"). On blur, tablets hide the prefix label and write "ARN-" plus the digits back
		// into the text. Phones keep the typed text with the label visible.
		subBrokerArnEdit.setOnFocusChangeListener((view, hasFocus) -> {
			if (hasFocus) {
				String arn = subBrokerArnEdit.getText().toString().trim();
				subBrokerPrefixText.setVisibility(View.VISIBLE);
				if (DeviceUtils.isTablet((Context) getActivity())) {
					if (!TextUtils.isEmpty(arn)) {
						arn = arn.replaceAll("\\D+", "");
						subBrokerArnEdit.setText(arn);
					}
				}
				subBrokerArnEdit.setSelection(subBrokerArnEdit.getText().toString().length());
			} else {

				if (DeviceUtils.isTablet((Context) getActivity())) {
					subBrokerPrefixText.setVisibility(View.GONE);
					String arn = subBrokerArnEdit.getText().toString().trim();
					if (!TextUtils.isEmpty(arn)) {
						arn = arn.replaceAll("\\D+", "");
						subBrokerArnEdit.setText("ARN-" + arn);
					}
				}
			}
		});

		// The cursor always moves to the end; on tablets a non-empty field also requests focus.
		subBrokerCodeEdit.setOnFocusChangeListener((view, hasFocus) -> {
			if (hasFocus) {
				if (DeviceUtils.isTablet((Context) getActivity())) {
					if (!TextUtils.isEmpty(subBrokerCodeEdit.getText().toString())) {
						subBrokerCodeEdit.setSelection(subBrokerCodeEdit.getText().toString().length());
						subBrokerCodeEdit.requestFocus();
					}
				}
				subBrokerCodeEdit.setSelection(subBrokerCodeEdit.getText().toString().length());
			}
		});
		// On phones any touch on the scroll view collapses an open disclaimer panel and resets its
		// chevron. Returning false lets the scroll view still handle the touch.
		if (scrollView != null)
			scrollView.setOnTouchListener((view, motionEvent) -> {

				if (!DeviceUtils.isTablet((Context) getActivity()))
					if(bottomTextContainer.getVisibility() == View.VISIBLE){
						bottomTextContainer.setVisibility(View.GONE);
						disclaimerImage.setImageResource(R.drawable.chevron_up);
					}
				return false;
			});

		// The checkbox state goes into distributorInfo at once, not only on save. Checking it with
		// an empty EUIN hides the prefix and the keyboard; unchecking shows the prefix again.
		euinCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			distributorInfo.setEnabled(isChecked);

			if (isChecked) {
				if (TextUtils.isEmpty(euinEdit.getText())) {
					euinPrefixText.setVisibility(View.INVISIBLE);
					euinEdit.clearFocus();
					hideKeyboard();
				}
			} else {
				euinPrefixText.setVisibility(View.VISIBLE);
			}
		});

		// Focus clears the hint and shows the keyboard. On blur an empty field hides the prefix
		// and gets its hint back through refreshEuinHint, because focusing had set it to "".
		euinEdit.setOnFocusChangeListener((view, hasFocus) -> {
			InputMethodManager imm =
					(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (hasFocus) {
				euinPrefixText.setVisibility(View.VISIBLE);
				euinEdit.setHint("");
				imm.showSoftInput(euinEdit, InputMethodManager.SHOW_IMPLICIT);
				euinEdit.setSelection(euinEdit.getText().toString().length());
			} else {
				imm.hideSoftInputFromWindow(euinEdit.getWindowToken(), 0);
				if (TextUtils.isEmpty(euinEdit.getText().toString())) {
					euinPrefixText.setVisibility(View.GONE);
					refreshEuinHint();
				}
			}
		});
		euinButton.setOnClickListener(this);
	}

	private void showBottomPanel() {
		Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
				R.anim.bottom_up);

		// The same bottom_up animation is set on both views before the container is made visible.
		bottomLayout.setAnimation(bottomUp);
		bottomTextContainer.setAnimation(bottomUp);

		bottomTextContainer.setVisibility(View.VISIBLE);
	}

	private void setupBottomPanel() {
		if (!DeviceUtils.isTablet((Context) getActivity())) {
			if (getView() != null) {
				bottomLayout = getView().findViewById(R.id.transaction_userInfo_bottom_layout);
				bottomLayout.setClickable(true);
				bottomLayout.setOnClickListener(this);

				disclaimerImage = (ImageView) getView().findViewById(R.id.transaction_userInfo_disclaimer_image);
				bottomTextContainer = (RelativeLayout) getView().findViewById(R.id.transaction_userInfo_bottom_textContainer);
				disclaimerTextView = (TextView) getView().findViewById(R.id.distributor_disclaimer_textview);
				nextButton = (LinearLayout) getView().findViewById(R.id.purchase_userInfo_euin_nextButton);
				// Next starts disabled; populateUserInfo enables it only after the broker details
				// load succeeds.
				nextButton.setEnabled(false);
				nextButton.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View view) {

		// The ids match the click listeners registered in attachFocusListeners and
		// setupBottomPanel.
		switch (view.getId()) {
			case R.id.transaction_userInfo_bottom_layout:
				handleDisclaimerTap();
				break;

			case R.id.purchase_userInfo_euin_nextButton:
				submitForm();
				break;

			case R.id.euin_btn:
				toggleEuinDetails();
				break;
		}
	}

	private void toggleEuinDetails() {

		if (getView() != null) {
			ImageView arrow_euin = (ImageView) getView().findViewById(R.id.euin_arrow);

			// Visible text is hidden with top_down and a down chevron; hidden text is shown with
			// bottom_up and an up chevron.
			if (euinText.getVisibility() == View.VISIBLE) {
				Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
						R.anim.top_down);

				euinText.setAnimation(bottomUp);

				euinText.setVisibility(View.GONE);
				arrow_euin.setImageResource(R.drawable.chevron_down);
			} else {
				Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
						R.anim.bottom_up);

				euinText.setAnimation(bottomUp);

				euinText.setVisibility(View.VISIBLE);
				arrow_euin.setImageResource(R.drawable.chevron_up);
			}

		}
	}

	public void submitForm() {
		hideKeyboard();
		// Stays "N" when the checkbox is missing or unchecked.
		String euinStatus = "N";
		if (euinCheckBox != null) {
			if (euinCheckBox.isChecked()) {
				euinStatus = "Y";
			}
		}

		// A read-only step (the next month's roll over) takes no EUIN, so there is nothing to check.
		if (readOnly || validateEuin()) {
			saveAndProceed(euinStatus);
		}
	}


	/**
	 * Length is counted on the raw text. Text of 1 to 5 characters fails with an alert, so "12345"
	 * fails and "123456" passes. Empty text passes only when the checkbox is checked, otherwise a
	 * different alert appears. With no euinEdit the result is false.
	 */
	public boolean validateEuin() {
		boolean isValid = false;

		if (euinEdit != null) {

			String euin = euinEdit.getText().toString();
			int euinLength = euinEdit.getText().length();

			if (!TextUtils.isEmpty(euin)) {

				if (euinLength < 6) {
					DialogUtils.showAlertDialog(getActivity(), R.string.correct_euin_required_msg, R.string.ok,
							DialogUtils.createNoOpListener(getActivity()));
					euinEdit.setSelection(euinLength, euinLength);
				} else {
					isValid = true;
				}
			} else if (TextUtils.isEmpty(euin) && euinCheckBox.isChecked() == false) {
				DialogUtils.showAlertDialog(getActivity(), R.string.euin_required_msg, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));
				euinEdit.setSelection(euinLength, euinLength);
			} else {
				// EUIN Checkbox
				isValid = true;
			}
		}

		return isValid;
	}

	private void handleDisclaimerTap() {
		// With no summary in the session the tap does nothing.
		TransactionRecord3 summaryRecord = DistributorSession.getInstance().getSummary();
		if (summaryRecord != null) {
			TransactionSummary disclaimer = getDisclaimerFor(transactionType, summaryRecord);
			if (disclaimer == null) {
				// The disclaimer is missing, so it is requested from the server first.
				// showDisclaimerPanel reads the summary again, so the panel appears only if the
				// disclaimer is present by then.
				requestTncThenContinue();
			} else {
				showDisclaimerPanel();
			}
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.
				INPUT_METHOD_SERVICE);

		// The keyboard is hidden through the ARN field's window token, and only when the manager
		// reports the fragment view as not active.
		if (imm1 != null && (!imm1.isActive(getView()))) {
			if (subBrokerArnEdit != null) {
				imm1.hideSoftInputFromWindow(subBrokerArnEdit.getWindowToken(), 0);
			}
		}
	}

	/**
	 * One-way switch: pause and state save no longer copy the fields into the order.
	 */
	public void skipStateSaving() {
		skipSave = true;
	}

	private void saveAndProceed(String euinStatus) {
		// Updating the data in in-memory
		Bundle data = getArguments();

		// Does nothing when the arguments or header views are missing. Values go into the
		// fragment's own arguments Bundle, which is then passed on.
		if (data != null && folioNoText != null && brokerCodeText != null) {
			String folio, brokerCode, arn, branchCode;
			folio = folioNoText.getText().toString();
			brokerCode = brokerCodeText.getText().toString();

			// Folio holds "tertiary/primary" and broker code holds the ARN_CODE preference, both
			// as set by populateUserInfo.
			data.putString("folio_number", folio);
			data.putString("broker_code", brokerCode);
			data.putString("euin", euinEdit.getText().toString());
			data.putString("euin_check_status", euinStatus);

			// Destinations: 1 to 11, 2 to 12 (no sub-broker fields), 3 to 13, 4/7/10 to 16, 6 to
			// 17, 9 to 18. Other types fill the Bundle but do not navigate.
			switch (transactionType) {
				case 1:
					if (subBrokerArnEdit != null && subBrokerCodeEdit != null) {
						// The ARN text goes through ArnFormatter.stripArnPrefix and then gets an
						// "ARN-" prefix, whether or not the field showed one.
						arn = "ARN-" + ArnFormatter.stripArnPrefix(subBrokerArnEdit.getText().toString());
						branchCode = subBrokerCodeEdit.getText().toString();

						data.putString("sub_broker_arn_code", arn);
						data.putString("sub_broker_code", branchCode);
						navigator.navigateTo((byte) 11, data);
					}

					break;

				case 2:
					navigator.navigateTo((byte) 12, data);
					break;

				case 3:
					if (subBrokerArnEdit != null && subBrokerCodeEdit != null) {
						arn = "ARN-" + ArnFormatter.stripArnPrefix(subBrokerArnEdit.getText().toString());
						branchCode = subBrokerCodeEdit.getText().toString();

						data.putString("sub_broker_arn_code", arn);
						data.putString("sub_broker_code", branchCode);
						navigator.navigateTo((byte) 13, data);
					}
					break;

				case 4:
				case 7:
				case 10:
					if (subBrokerArnEdit != null && subBrokerCodeEdit != null) {
						arn = "ARN-" + ArnFormatter.stripArnPrefix(subBrokerArnEdit.getText().toString());
						branchCode = subBrokerCodeEdit.getText().toString();

						data.putString("sub_broker_arn_code", arn);
						data.putString("sub_broker_code", branchCode);
						navigator.navigateTo((byte) 16, data);
					}
					break;

				case 6:
					if (subBrokerArnEdit != null && subBrokerCodeEdit != null) {
						arn = "ARN-" + ArnFormatter.stripArnPrefix(subBrokerArnEdit.getText().toString());
						branchCode = subBrokerCodeEdit.getText().toString();

						data.putString("sub_broker_arn_code", arn);
						data.putString("sub_broker_code", branchCode);
						navigator.navigateTo((byte) 17, data);
					}
					break;

				case 9:
					if (subBrokerArnEdit != null && subBrokerCodeEdit != null) {
						arn = "ARN-" + ArnFormatter.stripArnPrefix(subBrokerArnEdit.getText().toString());
						branchCode = subBrokerCodeEdit.getText().toString();

						data.putString("sub_broker_arn_code", arn);
						data.putString("sub_broker_code", branchCode);
						navigator.navigateTo((byte) 18, data);
					}
					break;

				default:
					break;
			}
		}
	}

	/*
	 * Restore the saved transaction values, then fill in the fields that are still empty
	 */
	private void prefillFromPrevious(String valueArn, String valueSubBroker, String valueEuin) {

		// Saved order values are restored first, so cache values only fill fields still empty. On
		// tablets the ARN goes through setArnField; on phones the bare text is set with the prefix
		// label shown.
		if (!readOnly) {
			restoreSavedFields();

			/* Fill in ARN if it's still empty */
			if (!TextUtils.isEmpty(valueArn) && subBrokerArnEdit.getText().toString().isEmpty()) {
				if (DeviceUtils.isTablet((Context) getActivity())) {
					valueArn = ArnFormatter.stripArnPrefix(valueArn);
					setArnField(valueArn);
				} else {
					subBrokerArnEdit.setText(ArnFormatter.stripArnPrefix(valueArn));
					subBrokerPrefixText.setVisibility(View.VISIBLE);
				}

			}

			/* Fill in Sub-broker code if it's still empty */
			if (!TextUtils.isEmpty(valueSubBroker) && subBrokerCodeEdit.getText().toString().isEmpty()) {
				subBrokerCodeEdit.setText(valueSubBroker);
			}

			/* Fill in EUIN if it's still empty */
			if (!TextUtils.isEmpty(valueEuin) && euinEdit.getText().toString().isEmpty()) {
				euinEdit.setText(ArnFormatter.stripEPrefix(valueEuin));
				euinPrefixText.setVisibility(View.VISIBLE);
			}

			userInfoStore.hideEmptyFields(formHelper);
		}
	}

	/**
	 * Unlike prefillFromPrevious, any non-empty argument overwrites the field's current text.
	 * Empty arguments leave their fields alone.
	 */
	private void prefillFields(String arn, String subBroker, String euin) {

		if (!readOnly) {
			/* Fill in ARN */
			if (!TextUtils.isEmpty(arn)) {
				if (DeviceUtils.isTablet((Context) getActivity())) {
					arn = ArnFormatter.stripArnPrefix(arn);
					setArnField(arn);
				} else {
					subBrokerArnEdit.setText(ArnFormatter.stripArnPrefix(arn));
					subBrokerPrefixText.setVisibility(View.VISIBLE);
				}

			}

			/* Fill in Sub-broker code */
			if (!TextUtils.isEmpty(subBroker)) {
				subBrokerCodeEdit.setText(subBroker);
			}

			/* Fill in EUIN */
			if (!TextUtils.isEmpty(euin)) {
				euinEdit.setText(ArnFormatter.stripEPrefix(euin));
				euinPrefixText.setVisibility(View.VISIBLE);
			}

			userInfoStore.hideEmptyFields(formHelper);
		}
	}

	private void setArnField(String arn) {
		// Tablet form: the label is hidden and the text holds "ARN-" plus digits only. For example
		// "12 34" becomes "ARN-1234"; empty text stays empty.
		subBrokerArnEdit.setText(ArnFormatter.stripArnPrefix(arn));
		subBrokerPrefixText.setVisibility(View.GONE);
		String arnValue = subBrokerArnEdit.getText().toString().trim();

		if (!TextUtils.isEmpty(arnValue)) {
			arnValue = arnValue.replaceAll("\\D+", "");
			subBrokerArnEdit.setText("ARN-" + arnValue);
		}
	}

	private void populateUserInfo(boolean isError) {
		// Without an order or view nothing is filled and only a debug line is logged.
		if (distributorInfo != null && getView() != null) {
			TextView fundName = (TextView) getView().findViewById(R.id.distributor_userInfo_name);
			TextView folioNo = (TextView) getView().findViewById(R.id.distributor_userInfo_folioNo);
			TextView pan = (TextView) getView().findViewById(R.id.distributor_userInfo_PAN);
			TextView brokerCode = (TextView) getView().findViewById(R.id.distributor_userInfo_brokerCode);
			// Defaults to "" when the preference is absent, and is also handed to the cache as the
			// selected code.
			String arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");

			if (fundName != null) {
				fundName.setText(distributorInfo.getFundName());
			}

			if (folioNo != null) {
				// For example tertiary "123" and primary "4" show as "123/4".
				folioNo.setText(distributorInfo.getTertiaryCode() + "/" + distributorInfo.getPrimaryCode());
			}

			if (pan != null) {
				pan.setText(distributorInfo.getClientName());
			}

			if (brokerCode != null) {
				brokerCode.setText(arnCode);
			}

			userInfoStore.setSelectedCode(arnCode);
			// Starts the cache load, whose result arrives through onLoaded or onLoadFailed.
			userInfoStore.load(this, getContext());

			formHelper = new SubBrokerFieldsController();

			if (DeviceUtils.isTablet(getContext())) {

				// Tablets pass this as the ValueSetter, so a chosen value reaches setValue and
				// then setArnField; phones pass null.
				formHelper.initialize(getView(), subBrokerArnEdit, subBrokerCodeEdit, euinEdit, this, userInfoStore);
			} else {

				formHelper.initialize(getView(), subBrokerArnEdit, subBrokerCodeEdit, euinEdit, null, userInfoStore);
			}

			if (readOnly) {
				formHelper.hideArrows();
			}

			// Only a successful fetch enables Next; nextButton is null on tablets.
			if (!isError && nextButton != null) {
				nextButton.setEnabled(true);
			}
		} else {
			AppLogger.debug(TAG, "Could not get user info!");
		}
	}

	/**
	 * Back first closes an open disclaimer panel; otherwise the host's callSuperBackPressed
	 * handles it. On tablets the container is null, so back always goes to the host.
	 */
	public void handleBackPressed() {
		if (bottomTextContainer != null && bottomTextContainer.getVisibility() == View.VISIBLE) {
			bottomTextContainer.setVisibility(View.GONE);
			disclaimerImage.setImageResource(R.drawable.chevron_up);
		} else {
			((DistributorBaseActivity) getActivity()).callSuperBackPressed();
		}
	}

	public void saveFormState() {
		if (skipSave == false && distributorInfo != null) {
			if (subBrokerArnEdit != null && subBrokerCodeEdit != null) {

				// Types 1, 4 and 10 store into branch name and dealer code, types 3 and 6 into
				// agent code and bank name; other types store nothing. restoreSavedFields reads
				// the same mapping back.
				switch (transactionType) {
					case 1:
					case 4:
						distributorInfo.setBranchName(subBrokerArnEdit.getText().toString());
						distributorInfo.setDealerCode(subBrokerCodeEdit.getText().toString());
						break;

					case 3:
					case 6:
						distributorInfo.setAgentCode(subBrokerArnEdit.getText().toString());
						distributorInfo.setBankName(subBrokerCodeEdit.getText().toString());
						break;

					case 10:
						distributorInfo.setBranchName(subBrokerArnEdit.getText().toString());
						distributorInfo.setDealerCode(subBrokerCodeEdit.getText().toString());
						break;

					default:
						break;
				}
			}
		}

		// Runs outside the checks above; saveEuin applies its own skipSave and null checks.
		saveEuin();
	}

	private void restoreSavedFields() {
		if (!readOnly) {
			if (distributorInfo != null && subBrokerArnEdit != null && subBrokerCodeEdit != null) {

				String valueArn = "";
				String valueSubBroker = null;

				switch (transactionType) {
					case 1:
					case 4:
						valueArn = distributorInfo.getBranchName();
						valueSubBroker = distributorInfo.getDealerCode();
						break;

					case 3:
					case 6:
						valueArn = distributorInfo.getAgentCode();
						valueSubBroker = distributorInfo.getBankName();
						break;

					case 10:
						valueArn = distributorInfo.getBranchName();
						valueSubBroker = distributorInfo.getDealerCode();
						break;

					default:
						break;
				}

				// On tablets the saved text is reduced to digits and re-prefixed, so "ARN-5678"
				// stays "ARN-5678". On phones the text is set as saved with the prefix label
				// shown. The cursor then moves to the end.
				if (!TextUtils.isEmpty(valueArn)) {
					if (!DeviceUtils.isTablet((Context) getActivity())) {
						subBrokerPrefixText.setVisibility(View.VISIBLE);
					} else {
						valueArn = valueArn.replaceAll("\\D+", "");
						valueArn = "ARN-" + valueArn;
						subBrokerArnEdit.setText(valueArn);
						subBrokerArnEdit.setSelection(valueArn.length(), valueArn.length());
					}
					subBrokerArnEdit.setText(valueArn);
					subBrokerArnEdit.setSelection(valueArn.length(), valueArn.length());
				}
				fillSubBrokerCode(valueSubBroker);
			}

			// Runs even when the edit fields are missing.
			restoreEuin();
		}
	}

	private void restoreEuin() {
		if (distributorInfo != null) {

			String valueEuin = "";

			// Types 1 and 4 read the client ref and types 3 and 6 the branch code. Other types
			// restore no EUIN text but still set the checkbox below.
			switch (transactionType) {
				case 1:
				case 4:
					valueEuin = distributorInfo.getClientRef();
					break;

				case 3:
				case 6:
					valueEuin = distributorInfo.getBranchCode();
					break;

				default:
					break;
			}

			if (!TextUtils.isEmpty(valueEuin)) {
				// Drops the leading "E" that saveEuin adds, so "E123456" shows as "123456".
				if (valueEuin.startsWith("E")) {
					valueEuin = valueEuin.substring(1);
				}
			}

			if (euinEdit != null) {
				if (!TextUtils.isEmpty(valueEuin)) {
					euinPrefixText.setVisibility(View.VISIBLE);
					euinEdit.setText(valueEuin);
				}
			}

			if (distributorInfo.isEnabled()) {
				// setChecked fires the checkbox listener, which writes the same flag back into
				// distributorInfo.
				euinCheckBox.setChecked(true);
			} else {
				euinCheckBox.setChecked(false);
			}
		}
	}

	public void saveEuin() {
		String euin;

		if (skipSave == false && distributorInfo != null) {
			euin = euinEdit.getText().toString();

			if (!TextUtils.isEmpty(euin)) {
				// Adds the "E" prefix that restoreEuin strips, so "123456" is stored as "E123456";
				// empty text stays empty.
				if (euin.startsWith("E") == false) {
					euin = "E" + euin;
				}
			}

			switch (transactionType) {
				case 1:
				case 4:
					distributorInfo.setClientRef(euin);
					break;

				case 3:
				case 6:
					distributorInfo.setBranchCode(euin);
					break;

				default:
					break;
			}

			// The enabled flag is stored for every type, even those that store no EUIN text.
			distributorInfo.setEnabled(euinCheckBox.isChecked());
		}
	}

	private void fillSubBrokerCode(String text) {
		// Null or empty text leaves the field untouched.
		if (!TextUtils.isEmpty(text)) {
			subBrokerCodeEdit.setText(text);
			subBrokerCodeEdit.setSelection(text.length(), text.length());
		}
	}

	@Override
	public void onPause() {
		// Cleared before saving, so cache callbacks arriving after a pause only hide empty fields.
		active = false;

		saveFormState();
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		saveFormState();
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Runs after the view state is restored, so values from the order replace the restored
		// field text where they are present.
		restoreSavedFields();
	}

	private void requestTncThenContinue() {
		// Offline, a network error is shown and nothing is requested. Online, the progress dialog
		// is closed on both success and error.
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);

			TransactionApi.submitCompliance(getDisclaimerType(), new ResultListener() {
				@Override
				public void onSuccess(Object result) {
					DialogUtils.dismissAllDialogs();

					showDisclaimerPanel();
				}

				@Override
				public void onError(byte errorCode) {
					DialogUtils.dismissAllDialogs();

					showTncError(errorCode);
				}
			});
		} else {
			DialogUtils.showNetworkError((Context) getActivity());
		}
	}

	private TncType getDisclaimerType() {
		TncType type;

		// Type 4 uses the SIP disclaimer and every other type the general one, matching
		// getDisclaimerFor.
		switch (transactionType) {
			case 4:
				type = TncType.DISTRIBUTOR_SIP_DISCLAIMER;
				break;

			default:
				type = TncType.DISTRIBUTOR_DISCLAIMER;
				break;
		}

		return type;
	}

	private void showDisclaimerPanel() {
		// Phone only. The disclaimer text is set, then the panel toggles: visible hides with an up
		// chevron, hidden animates in with a down chevron.
		if (!DeviceUtils.isTablet((Context) getActivity())) {
			TransactionRecord3 summaryRecord = DistributorSession.getInstance().getSummary();

			if (summaryRecord != null) {
				TransactionSummary disclaimer = getDisclaimerFor(transactionType, summaryRecord);

				if (disclaimer != null) {
					disclaimerTextView.setText(disclaimer.getMessage());
					if (bottomTextContainer.getVisibility() == View.VISIBLE) {
						bottomTextContainer.setVisibility(View.GONE);
						disclaimerImage.setImageResource(R.drawable.chevron_up);
					} else {
						showBottomPanel();
						disclaimerImage.setImageResource(R.drawable.chevron_down);
					}
				}
			}
		}
	}

	private TransactionSummary getDisclaimerFor(byte transactionType, TransactionRecord3 summaryRecord) {
		TransactionSummary disclaimer;

		// A null result means the summary holds no disclaimer for this type, which makes
		// handleDisclaimerTap request it.
		if (transactionType == 4) {
			disclaimer = summaryRecord.getSipDisclaimer();
		} else {
			disclaimer = summaryRecord.getDisclaimer();
		}

		return disclaimer;
	}

	private void populateEuinInfo() {
		if (DistributorSession.getInstance().getSummary() != null) {
			TransactionSummary euinInfo = DistributorSession.getInstance().getSummary().getEuinInfo();

			if (euinInfo != null) {
				if (euinText != null) {
					euinText.setText(euinInfo.getMessage());

					refreshEuinHint();
				}
			}
		}
	}

	/**
	 * Also called after a configuration change and when an empty EUIN loses focus; needs the host
	 * to be a DistributorBaseActivity.
	 */
	private void refreshEuinHint() {
		String hint = getActivity().getString(R.string.purchase_userInfo_euin_hint);

		((DistributorBaseActivity) getActivity()).setHintText(euinEdit, hint);
	}

	private void showTncError(byte errorCode) {
		// Error code 21 shows the server error alert; any other code shows the network error.
		switch (errorCode) {
			case 21:
				DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));
				break;

			default:
				DialogUtils.showNetworkError((Context) getActivity());
				break;
		}
	}

	private void handleError(Throwable throwable) {
		// A rejected call redirects to login only if the host implements LoginRedirectListener;
		// service errors show their own message, and anything else shows the generic server error.
		if (throwable instanceof RejectedException) {
			if (getActivity() instanceof LoginRedirectListener) {
				((LoginRedirectListener) getActivity()).showLoginRedirect(getContext(), "Distributor");
			}
		} else if (throwable instanceof ServiceException) {
			showMessage3(throwable.getMessage());
		} else {
			showMessageResId(R.string.server_internal_error);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		refreshEuinHint();
	}

	@Override
	public void onLoaded() {
		// While active, cache records prefill fields that are still empty, and with no records
		// only empty fields are hidden. The broker details then fill the code and EUIN fields, but
		// only when the cache does not already hold those values.
		if (active) {
			if (userInfoStore.getRecordLists() != null) {
				prefillFromPrevious(
						userInfoStore.getFirstArn(),
						userInfoStore.getFirstCode(),
						userInfoStore.getFirstEuin());
			} else {
				if (formHelper != null) {
					userInfoStore.hideEmptyFields(formHelper);
				}
			}

			String arn = "";
			String subBroker, euin;

			// The employee code is used only if EmployeeIdUtils accepts it, and below it is the
			// EUIN value; the ARN argument is always "".
			if (EmployeeIdUtils.isValidEmployeeId(distributorDetails.arnEmpCode)) {
				arn = distributorDetails.arnEmpCode;
			}

			subBroker = distributorDetails.subbrokerCode;
			euin = arn;
			boolean isEuinLoaded = userInfoStore.hasEuin(euin);
			boolean isSubBrokerLoaded = userInfoStore.hasCode(subBroker);

			// When both values exist, missing either one from the cache refills both. For example,
			// a subbrokerCode "SB1" not in the cache with no valid employee code sets only the
			// code field.
			if (!TextUtils.isEmpty(arn) && !TextUtils.isEmpty(subBroker)) {
				if (!isEuinLoaded || !isSubBrokerLoaded) {
					prefillFields("", subBroker, euin);
				}
			} else if (!TextUtils.isEmpty(arn)) {
				if (!isEuinLoaded) {
					prefillFields("", "", euin);
				}
			} else if (!TextUtils.isEmpty(subBroker)) {
				if (!isSubBrokerLoaded) {
					prefillFields("", subBroker, "");
				}
			}
		} else {
			if (formHelper != null) {
				userInfoStore.hideEmptyFields(formHelper);
			}
		}
	}

	@Override
	public void onLoadFailed() {
		// Unlike onLoaded this does not check active. It goes through prefillFromPrevious, so
		// saved order values are restored first and only empty fields are filled.
		if (formHelper != null) {
			userInfoStore.hideEmptyFields(formHelper);
		}

		String arn = "";
		String subBroker, euin;

		if (EmployeeIdUtils.isValidEmployeeId(distributorDetails.arnEmpCode)) {
			arn = distributorDetails.arnEmpCode;
		}

		subBroker = distributorDetails.subbrokerCode;
		euin = arn;

		if (!TextUtils.isEmpty(arn) && !TextUtils.isEmpty(subBroker)) {
			prefillFromPrevious("", subBroker, euin);
		} else if (!TextUtils.isEmpty(arn)) {
			prefillFromPrevious("", "", euin);
		} else if (!TextUtils.isEmpty(subBroker)) {
			prefillFromPrevious("", subBroker, "");
		}
	}

	@Override
	public void setValue(String arn) {
		// Only reached on tablets, where populateUserInfo registered this as the ValueSetter.
		setArnField(arn);
	}
}
