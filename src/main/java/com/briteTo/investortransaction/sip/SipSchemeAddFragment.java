/*
 * Runs the screen that adds or edits one SIP scheme entry. The user picks a scheme type, then a
 * name, then an option, and each list comes from the shared order in TransactionCache or is
 * fetched when missing. The user then sets frequency, SIP day, start and end dates and amount.
 * Every edit goes into draftDetails. onDoneClick runs the validators in order, and only
 * saveAndExit copies the draft into schemeDetails and reports it through SipCallbacks. OTM mode
 * changes the frequency list, date pickers and buffer days, and a SIP plus checkbox and, on
 * tablets, a child top-up fragment extend the entry.
 */
package com.briteTo.investortransaction.sip;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.CustomDatePickerDialog;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.SipDate;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.sip.SipDateUtils;
import com.briteTo.transaction.sip.SipHelper;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.transaction.sip.oldcode.OldSipTopUpFragment;
import com.briteTo.transaction.sip.oldcode.SIPOrderCallback;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.oldcode.SipTransactionListener;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipPlusActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as its own listener for view clicks, the SIP plus checkbox, picks from
 * SchemeListDialogFragment and dates from the material date picker, so every user action arrives
 * through onClick, onCheckedChanged, onSchemeSelected or onDateSet below.
 */
public class SipSchemeAddFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SchemeListDialogFragment.OnSchemeSelectedListener,
		DatePickerDialog.OnDateSetListener {

	private static final String logTag = SipSchemeAddFragment.class
			.getSimpleName();

	/**
	 * Chooses the portfolio's current order over the active order in initData, and is passed on to
	 * every fetch.
	 */
	private boolean isPortfolio;
	/**
	 * Selects the order-keyed groups (orderKeys, getOrderGroups) over the folio-keyed ones for
	 * scheme lists and fund marks.
	 */
	private boolean isDirect;
	/**
	 * Order shared through TransactionCache. This fragment writes selection marks, scheme options
	 * and the channel code straight into it, so those changes exist in the cache even if the entry
	 * is never saved.
	 */
	private TransactionOrder schemeData;
	private TransactionItem bankDetails;
	/**
	 * Entry as handed in by the caller, or a fresh SipTransaction when creating; it is overwritten
	 * from draftDetails only in saveAndExit.
	 */
	private SipTransaction schemeDetails;
	/**
	 * Working copy that every picker and validator edits, so leaving the screen without saving
	 * keeps schemeDetails as it was.
	 */
	private SipTransaction draftDetails;
	private LinearLayout frequencyView;
	private TextView frequencyText;
	private TextView schemeTypeView;
	private TextView schemeNameView;
	private TextView schemeOptionView;
	private TextView doneButton;
	private LinearLayout editDeleteContainer;
	/**
	 * True while fields accept input. It is set for a new entry and turned on by onEditClick for
	 * an existing one; onClick ignores most taps while it is false.
	 */
	private boolean isNew;
	/**
	 * Fixed at creation and never changed, unlike isNew, so saveAndExit can still tell a created
	 * entry from an edited one after Edit has been pressed.
	 */
	private boolean isCreate;
	/**
	 * These three flags gate the cascade: a name needs a type, an option needs a name, and
	 * validateSchemeSelection checks them in that order.
	 */
	private boolean schemeTypeSelected;
	private boolean schemeNameSelected;
	private boolean schemeOptionSelected;
	private LinearLayout startDateView;
	private LinearLayout endDateView;
	private TextView startDayMonthText;
	private TextView endDayMonthText;
	private TextView startYearText;
	private TextView endYearText;
	private LinearLayout frequencyDateView;
	private TextView sipDateText;
	private TextView sipYearText;
	private LinearLayout topUpButton;
	/**
	 * Stays null when the host context does not implement SipCallbacks; some paths check for this
	 * and others call it directly.
	 */
	private SipCallbacks callbacks;
	private boolean isOtm;
	private FrameLayout topUpContainer;
	/**
	 * Written by validateAmount and read by showAmountError, which formats it into the message, so
	 * the two must run in that order.
	 */
	private int maxAmount;
	/**
	 * Both flags let a checkbox change made by code (the restore in populateFields,
	 * onTopUpAmountSet) pass through onCheckedChanged without opening the SIP plus screen; the
	 * first such check clears both.
	 */
	private boolean skipUpgradeCheck = false;
	private boolean prefillDone = false;
	private AmountToWords investAmountView;
	/**
	 * Cached in initData; onDoneClick, onTopUpClick, onEditClick and resetTopUpViews query
	 * DeviceUtils again instead of reading it.
	 */
	private boolean isTablet;
	private boolean topUpShown;
	private LinearLayout nonOtmFrequencyLayout;
	private LinearLayout otmFrequencyLayout;
	private TextView otmFrequencyText;
	private LinearLayout upgradeLayout;
	private CheckBox upgradeCheckBox;
	private IPruMFTextView topUpErrorView;

	/**
	 * Packs the entry, mode flags and bank item into arguments that onCreate reads back by the
	 * same keys; a null sipDetails makes the screen create a new entry.
	 */
	public static SipSchemeAddFragment newInstance(SipTransaction sipDetails,
			boolean isDirect, boolean isPortfolio,
			TransactionItem bankDetails,boolean isOTM) {
		Bundle args = new Bundle();
		args.putParcelable("SCHEME_DETAILS", sipDetails);
		args.putBoolean("IS_DIRECT", isDirect);
		args.putBoolean("IS_PORTFOLIO", isPortfolio);
		args.putParcelable("BANK_DETAILS", bankDetails);
		args.putBoolean("IS_OTM", isOTM);

		SipSchemeAddFragment fragment = new SipSchemeAddFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only a host implementing SipCallbacks is kept; otherwise callbacks stays null and the
		// phone list and summary paths do nothing.
		if (context instanceof SipCallbacks) {
			callbacks = (SipCallbacks) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read before initData, which depends on isPortfolio and schemeDetails; no
		// view exists yet at this point.
		isPortfolio = getArguments().getBoolean("IS_PORTFOLIO");
		isDirect = getArguments().getBoolean("IS_DIRECT");
		schemeDetails = getArguments().getParcelable("SCHEME_DETAILS");
		bankDetails = getArguments().getParcelable("BANK_DETAILS");
		isOtm = getArguments().getBoolean("IS_OTM");
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		hideKeyboard(getActivity());
		setScreenTag(getString(R.string.scheme_details_title));
		View rootView = inflater.inflate(R.layout.sip_scheme_add_fragment,
				container, false);
		// Views must be bound before updateDisplay, because its fetches may complete and touch
		// fields such as the SIP day and scheme views.
		bindViews(rootView);
		updateDisplay();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		hideKeyboard(getActivity());
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs here rather than in bindViews because setDateFieldsEnabled reaches the date headers
		// through getView, which only returns the root after onCreateView has returned.
		if (isNew) {
			applyOtmState();
		}
	}

	private void initData() {
		// Portfolio mode edits the portfolio's current order; other flows edit the active order
		// found in the cache.
		if (isPortfolio) {
			schemeData = TransactionCache.getInstance().getPortfolio()
					.getCurrent();
		} else {
			schemeData = TransactionCache.getInstance().findActiveOrder();
		}
		isTablet = DeviceUtils.isTablet(getContext());
		// Both flags come from the same null test; only isNew is changed later, by onEditClick.
		isNew = schemeDetails == null;
		isCreate = schemeDetails == null;
		// For a new entry the draft stays empty and schemeDetails gets an empty SipTransaction, so
		// saveAndExit has a target to copy into.
		draftDetails = new SipTransaction();

		// make a copy for edit mode
		if (isNew) {
			schemeDetails = new SipTransaction();
		} else {
			// An existing entry is edited through the draft, so leaving without saving keeps
			// schemeDetails unchanged.
			draftDetails.copyFrom(schemeDetails);
		}
		// Default to the selected bank when no source items exist
		if ((draftDetails.getTransactionDetails().getSourceItems() != null)
				&& draftDetails.getTransactionDetails().getSourceItems()
						.isEmpty()) {
			// Runs only when the list exists and is empty. A null list is left as is, and a
			// non-empty one keeps its items without bankDetails being added.
			draftDetails.getTransactionDetails().getSourceItems()
					.add(bankDetails);
		}
	}

	/**
	 * Looks up every view and routes clicks and the checkbox to this fragment. It then fills
	 * fields from the draft and, for an existing entry, shows it read-only with Edit and Delete.
	 */
	private void bindViews(View containerView) {
		schemeTypeView = (TextView) containerView
				.findViewById(R.id.scheme_type);
		schemeNameView = (TextView) containerView
				.findViewById(R.id.scheme_name);
		schemeOptionView = (TextView) containerView
				.findViewById(R.id.scheme_option);
		doneButton = (TextView) containerView.findViewById(R.id.done_button);
		editDeleteContainer = (LinearLayout) containerView
				.findViewById(R.id.edit_delete_container);
		TextView editButton = (TextView) containerView
				.findViewById(R.id.edit_button);
		TextView deleteButton = (TextView) containerView
				.findViewById(R.id.delete_button);

		frequencyView = (LinearLayout) containerView
				.findViewById(R.id.sip_frequency_view);
		frequencyDateView = (LinearLayout) containerView
				.findViewById(R.id.sip_date_view);
		startDateView = (LinearLayout) containerView
				.findViewById(R.id.sip_start_date_view);
		endDateView = (LinearLayout) containerView
				.findViewById(R.id.sip_end_date_view);

		sipDateText = (TextView) containerView
				.findViewById(R.id.sip_date_text_view);
		frequencyText = (TextView) containerView
				.findViewById(R.id.sip_frequency_text_view);
		startDayMonthText = (TextView) containerView
				.findViewById(R.id.start_date_day_month_view);
		endDayMonthText = (TextView) containerView
				.findViewById(R.id.end_date_day_month_text_view);
		startYearText = (TextView) containerView
				.findViewById(R.id.start_date_year_view);
		endYearText = (TextView) containerView
				.findViewById(R.id.end_date_year_text_view);
		sipYearText = (TextView) containerView
				.findViewById(R.id.sip_year_text_view);
		topUpButton = (LinearLayout) containerView
				.findViewById(R.id.sip_top_up_button);
		topUpContainer = (FrameLayout) containerView
				.findViewById(R.id.top_up_child_fragment_container);
		investAmountView = (AmountToWords) containerView
				.findViewById(R.id.invest_amount_edit_view);
		nonOtmFrequencyLayout=(LinearLayout)containerView
				.findViewById(R.id.sip_non_otm_frequency_lin_layout);
		otmFrequencyLayout=(LinearLayout)containerView
				.findViewById(R.id.sip_otm_frequency_lin_layout);
		otmFrequencyText=(TextView)containerView.findViewById(R.id.sip_otm_frequency_text_view);
		otmFrequencyLayout.setOnClickListener(this);
		upgradeLayout=(LinearLayout)containerView.findViewById(R.id.upgrade_to_sip_plus_linLyt);
		upgradeCheckBox=(CheckBox)containerView.findViewById(R.id.upgrade_to_sip_plus_checkbox);
		topUpErrorView=(IPruMFTextView)containerView.findViewById(R.id.sip_plus_top_up_error);

		upgradeCheckBox.setOnCheckedChangeListener(this);
		upgradeLayout.setOnClickListener(this);
		schemeTypeView.setOnClickListener(this);
		schemeNameView.setOnClickListener(this);
		schemeOptionView.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		frequencyView.setOnClickListener(this);
		frequencyDateView.setOnClickListener(this);
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		topUpButton.setOnClickListener(this);
		setDateFieldsEnabled(false); // Enable when date is filled up

		// populateFields enables the date fields again at once when a SIP day is already stored,
		// so the disable above only holds for a record without one.
		populateFields();
		// New entries show Done. Existing ones show Edit and Delete and stay locked until
		// onEditClick reverses each of these steps.
		if (isNew) {
			doneButton.setVisibility(View.VISIBLE);
			editDeleteContainer.setVisibility(View.GONE);
		} else {
			doneButton.setVisibility(View.GONE);
			editDeleteContainer.setVisibility(View.VISIBLE);

			// Disable all fields (Will be updated if change is requested)
			restoreSchemeType();
			restoreSchemeName();
			restoreSchemeOption();
			disableClick(schemeTypeView);
			disableClick(schemeNameView);
			disableClick(schemeOptionView);
			disableClick(frequencyView);
			disableClick(frequencyDateView);
			disableClick(startDateView);
			disableClick(endDateView);
			// The checkbox and the amount are locked separately from the click targets;
			// onEditClick turns both back on.
			upgradeCheckBox.setEnabled(false);
			investAmountView.setEnabled(false);
		}

		// Tablet layouts have separate buttons beside the three scheme fields; onClick maps each
		// one to the same handler as its field.
		if (isTablet) {
			containerView.findViewById(R.id.scheme_type_button)
					.setOnClickListener(this);
			containerView.findViewById(R.id.scheme_name_button)
					.setOnClickListener(this);
			containerView.findViewById(R.id.scheme_option_button)
					.setOnClickListener(this);
		}

		// Picks which frequency row is visible; populateFields may already have done this when a
		// start date was restored.
		showOtmFrequency(isOtm);
		// Caps the amount length as it is typed. Eight characters are allowed only while the text
		// is a 1 followed by zeros, so the largest value that can be entered is 10000000.
		investAmountView.addWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reset to eight on every change, so a seven-character limit set for earlier text
				// does not stay after that text is edited back to a 1 and zeros.
				investAmountView.setInputFilter(new InputFilter.LengthFilter(8));
				if (!TextUtils.isEmpty(s)) {
					if (s.length() > 0) {
						int number = Integer
								.parseInt(s.toString().substring(0, 1));
						// A leading 2 to 9 limits input to seven digits; for example "2500000"
						// fits, but an eighth digit is refused.
						if (number > 1) {
							investAmountView
									.setInputFilter(new InputFilter.LengthFilter(
											7));
						} else if (number == 1) {
							// For second Digit
							if (s.length() > 1) {
								// With a leading 1, the first nonzero digit among positions two to
								// seven sets the seven-digit limit and returns. "1200000" stops at
								// seven digits, while "1000000" keeps eight.
								int secondDigit = Integer.parseInt(s.toString()
										.substring(1, 2));
								if (secondDigit > 0) {
									investAmountView
											.setInputFilter(new InputFilter.LengthFilter(
													7));
									return;
								}
							}
							// For 3rd Digit
							if (s.length() > 2) {
								int thirdDigit = Integer.parseInt(s.toString()
										.substring(2, 3));
								if (thirdDigit > 0) {
									investAmountView
											.setInputFilter(new InputFilter.LengthFilter(
													7));
									return;
								}
							}
							// For 4th Digit
							if (s.length() > 3) {
								int fourthDigit = Integer.parseInt(s.toString()
										.substring(3, 4));
								if (fourthDigit > 0) {
									investAmountView
											.setInputFilter(new InputFilter.LengthFilter(
													7));
									return;
								}
							}
							// For 5th Digit
							if (s.length() > 4) {
								int fifthDigit = Integer.parseInt(s.toString()
										.substring(4, 5));
								if (fifthDigit > 0) {
									investAmountView
											.setInputFilter(new InputFilter.LengthFilter(
													7));
									return;
								}
							}
							// For 6th Digit
							if (s.length() > 5) {
								int sixthDigit = Integer.parseInt(s.toString()
										.substring(5, 6));
								if (sixthDigit > 0) {
									investAmountView
											.setInputFilter(new InputFilter.LengthFilter(
													7));
									return;
								}
							}
							// For 7th Digit
							if (s.length() > 6) {
								int seventhDigit = Integer.parseInt(s
										.toString().substring(6, 7));
								if (seventhDigit > 0) {
									investAmountView
											.setInputFilter(new InputFilter.LengthFilter(
													7));
									return;
								}
							}
							if (s.length() > 7) {
								// Reached only with "1000000" followed by an eighth digit. A
								// nonzero digit, as in "10000005", makes the text "10000000" with
								// the cursor at the end; "10000000" itself is kept.
								int eightDigit = Integer.parseInt(s.toString()
										.substring(7, 8));
								if (eightDigit > 0) {
									investAmountView.setText("10000000");
									investAmountView
											.setSelection(investAmountView
													.getText().length());
									return;
								}
							}
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Startup loading. A record with an empty SIP date list fetches dates first, and that fetch's
	 * success runs the buffer check and then checkSchemeLoading. Any other record, including one
	 * whose list is null, goes straight to checkSchemeLoading.
	 */
	private void updateDisplay() {
		TransactionRecord2 transactionRecord2 = getSipDetails();
		if (transactionRecord2 != null && transactionRecord2.getItemList() != null &&
				transactionRecord2.getItemList().size() == 0) {
			fetchDayOptions(false);
		} else {
			checkSchemeLoading();
		}
	}

	/**
	 * Exactly one of the two frequency rows is visible at a time.
	 */
	private void showOtmFrequency(boolean isOtm) {
		otmFrequencyLayout.setVisibility(isOtm ? View.VISIBLE : View
				.GONE);
		nonOtmFrequencyLayout.setVisibility(isOtm ?
				View.GONE : View.VISIBLE);
	}

	private void applyOtmState() {
		// In OTM mode the SIP day row is disabled and dimmed to 70% opacity, while the date fields
		// open. Outside OTM the day row stays active and the dates wait for a picked day.
		frequencyDateView.setEnabled(!isOtm);
		frequencyDateView.setAlpha(isOtm ? .7f : 1f);
		setDateFieldsEnabled(isOtm);

	}

	/**
	 * Handles the "otm_start_date" tag. It stores day, zero-based month and year, plus a
	 * day-month-year string with the month shifted to one-based: day 5, month 0 and year Y store
	 * "5-1-Y" and show "5 Jan, " in an English locale.
	 */
	private void setStartDate(int year, int month, int day, String label) {
		TransactionRecord2 sipDetail = getSipDetails();
		if (sipDetail != null) {
			String startDate = day + "-" + (month + 1) + "-" + year;

			// Set the startDate String value.
			sipDetail.setStartDay(day);
			sipDetail.setStartMonth(month);
			sipDetail.setStartYear(year);
			sipDetail.setStartDate(startDate);
		}
		startDayMonthText.setText(String.valueOf(day) + ' ' + label + ", ");
		startYearText.setText(String.valueOf(year));
	}

	@Override
	public void onClick(View view) {
		// Scheme, frequency, day and date pickers react only while isNew is true, so a locked
		// existing entry ignores them. Done, Edit, Delete, top up and the upgrade row are always
		// handled.
		switch (view.getId()) {
		case R.id.scheme_name_button:
		case R.id.scheme_name:
			if (isNew) {
				onSchemeNameClick();
			}
			break;
		case R.id.sip_frequency_view:
			if (isNew) {
				onFrequencyClick();
			}
			break;
		case R.id.sip_otm_frequency_lin_layout:
			if (isNew) {
				onFrequencyClick();
			}
			break;
		case R.id.sip_date_view:
			if (isNew) {
				onDayClick();
			}
			break;
		case R.id.scheme_type_button:
		case R.id.scheme_type:
			if (isNew) {
				onSchemeTypeClick();
			}
			break;
		case R.id.scheme_option_button:
		case R.id.scheme_option:
			if (isNew) {
				onSchemeOptionClick();
			}
			break;
		case R.id.done_button:
			onDoneClick();
			break;
		case R.id.edit_button:
			onEditClick();
			break;
		case R.id.delete_button:
			onDeleteClick();
			break;
		case R.id.sip_start_date_view:
			if (isNew) {
				// The start-date limits are recomputed first. applyBufferDays only changes them
				// while no start date is stored, so once a start is set they stay fixed.
				int minDays = getStartDayOffset();
				applyBufferDays(minDays);
				// openDatePicker reads 15 as the start date and 16 as the end date.
				openDatePicker(15);
			}

			break;
		case R.id.sip_end_date_view:
			if (isNew) {
				openDatePicker(16);
			}
			break;
		case R.id.sip_top_up_button:
			onTopUpClick();
			break;
		case R.id.upgrade_to_sip_plus_linLyt:
			openSipPlus();
			break;
		default:
			break;
		}
	}

	/**
	 * Despite the name, it mostly shows a selected value: restoreSchemeName passes the account
	 * number here. Empty text clears the field and restores the leading mandatory icon. Other text
	 * is shown in the red_symbol colour with only the trailing chevron.
	 */
	private void setSchemeNameError(String errorMsg) {
		if (TextUtils.isEmpty(errorMsg)) {
			schemeNameView.setText("");
			schemeNameView.setCompoundDrawablesWithIntrinsicBounds(
					getLeadingIcon(), 0, getTrailingIcon(), 0);
		} else {
			schemeNameView.setText(errorMsg);
			schemeNameView.setTextColor(ContextCompat.getColor(getContext(),
					R.color.red_symbol));
			schemeNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					getTrailingIcon(), 0);
		}
	}

	/**
	 * Same pattern as setSchemeNameError, for the scheme type field.
	 */
	private void setSchemeTypeError(String errorMsg) {
		if (TextUtils.isEmpty(errorMsg)) {
			schemeTypeView.setText("");
			schemeTypeView.setCompoundDrawablesWithIntrinsicBounds(
					getLeadingIcon(), 0, getTrailingIcon(), 0);
		} else {
			schemeTypeView.setText(errorMsg);
			schemeTypeView.setTextColor(ContextCompat.getColor(getContext(),
					R.color.red_symbol));
			schemeTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					getTrailingIcon(), 0);
		}
	}

	/**
	 * Same pattern as setSchemeNameError, for the scheme option field.
	 */
	private void setSchemeOptionError(String errorMsg) {
		if (TextUtils.isEmpty(errorMsg)) {
			schemeOptionView.setText("");
			schemeOptionView.setCompoundDrawablesWithIntrinsicBounds(
					getLeadingIcon(), 0, getTrailingIcon(), 0);
		} else {
			schemeOptionView.setText(errorMsg);
			schemeOptionView.setTextColor(ContextCompat.getColor(getContext(),
					R.color.red_symbol));
			schemeOptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					getTrailingIcon(), 0);
		}
	}

	/**
	 * The chevron appears only while the entry is editable; 0 tells
	 * setCompoundDrawablesWithIntrinsicBounds to draw nothing on that side.
	 */
	private int getTrailingIcon() {
		return isNew ? R.drawable.chevron_right : 0;
	}

	/**
	 * Tablets show no mandatory marker.
	 */
	private int getLeadingIcon() {
		return isTablet ? 0 : R.drawable.mandatory_icon;
	}

	/**
	 * Restore fields or set to defaults
	 */
	private void populateFields() {
		// Every branch writes into the draft record as well as into the views, so a default chosen
		// here becomes the stored value that is validated later.
		TransactionRecord2 sipDetail = getSipDetails();
		if (sipDetail != null) {
			// SIP frequency
			if (sipDetail.getFrequency() != null) {
				// Restore if exists
				frequencyText.setText(sipDetail.getFrequency());
				otmFrequencyText.setText(sipDetail.getFrequency());
			} else {
				// Set defaults otherwise
				frequencyText.setText(getFrequencyOptions()[0]);
				// OTM shows getDefaultFrequency (the fourth OTM option when there are more than
				// three), while the non-OTM row shows the first option. In both modes the stored
				// value is that default.
				otmFrequencyText.setText(getDefaultFrequency());
				sipDetail.setFrequency(getDefaultFrequency());
			}

			// SIP DAY
			if (sipDetail.getSipDay() != null) {
				// Restore if exists
				sipDateText.setText(sipDetail.getSipDay());
				// onDayPicked stores the day and its suffix separately, so they are restored into
				// the two separate text views.
				sipYearText.setText(sipDetail.getSipDaySuffix());

				setDateFieldsEnabled(true);
			}

			// Amount
			if (sipDetail.getRemark() != null) {
				// The amount is read back from the record's remark field.
				investAmountView.setText(sipDetail.getRemark());
			}
			// Start date
			if (sipDetail.getStartDate() != null) {
				// OTM restores the full start date. Non-OTM uses "from_date", which keeps the
				// stored start day and shows only month and year, because the SIP day row already
				// shows the day.
				if(isOtm)
					setDate(sipDetail.getStartYear(), sipDetail.getStartMonth(), sipDetail.getStartDay(),
							"otm_start_date");
				else
					setDate(sipDetail.getStartYear(), sipDetail.getStartMonth(), sipDetail.getStartDay(),
							"from_date");
				showOtmFrequency(isOtm);
			}

			// End date
			if (sipDetail.getEndDate() != null) {
				// A missing end date is filled with the fixed far-future default in the else
				// branch; month 11 is December in zero-based Calendar numbering.
				setDate(sipDetail.getEndYear(), sipDetail.getEndMonth(), sipDetail.getEndDay(),
						"to_date");
			} else {
				// Set distant future as default end date
				setDate(2099, 11, 31, "to_date");
			}

			// prefillDone is set before the setChecked call below, so a restored checked box goes
			// through onCheckedChanged without opening SIP plus; that callback then clears the
			// flag.
			prefillDone = getSipDetails().isFieldTwo();

			// SIP PLUS
			upgradeLayout.setVisibility(getSipDetails().isFieldOne() ? View.VISIBLE : View.GONE);
			upgradeCheckBox.setChecked(getSipDetails().isFieldTwo());
			// The checkbox stays locked for existing entries until onEditClick enables it.
			upgradeCheckBox.setEnabled(isNew);
			refreshTopUpState();	// handled toggling sip plus
		}
		enableClicks();
	}

	/**
	 * All three conditions must hold: the selected fund is flagged for SIP plus, the order's owner
	 * name passes SipHelper, and the frequency counts as monthly.
	 */
	private boolean isUpgradeEligible() {
		return isSipPlusEligible()
				&& isSchemeCodeValid()
				&& isMonthlyFrequency();
	}

	public boolean isMonthlyFrequency() {
		TransactionRecord2 sipDetail = getSipDetails();
		// A null or empty frequency counts as monthly, so eligibility is not refused before any
		// frequency has been stored.
		return (sipDetail == null || sipDetail.getFrequency() == null || sipDetail.getFrequency().isEmpty()
				|| sipDetail.getFrequency().equalsIgnoreCase("Monthly"));
	}

	/**
	 * Checks the shared order's owner name, not anything in the draft.
	 */
	private boolean isSchemeCodeValid() {
		return !TextUtils.isEmpty(schemeData.getOwnerName())
				&& SipHelper.isValidCode(schemeData.getOwnerName());
	}

	/**
	 * Each view is null-checked so this can run before bindViews has assigned it. It only sets
	 * clickable and does not undo setEnabled calls.
	 */
	public void enableClicks() {
		if (schemeTypeView != null) {
			schemeTypeView.setClickable(true);
		}

		if (schemeNameView != null) {
			schemeNameView.setClickable(true);
		}

		if (schemeOptionView != null) {
			schemeOptionView.setClickable(true);
		}

		if (doneButton != null) {
			doneButton.setClickable(true);
		}

		if (frequencyDateView != null) {
			frequencyDateView.setClickable(true);
		}

		if (frequencyView != null) {
			frequencyView.setClickable(true);
		}

		if (startDateView != null) {
			startDateView.setClickable(true);
		}

		if (endDateView != null) {
			endDateView.setClickable(true);
		}

		if (topUpButton != null) {
			topUpButton.setClickable(true);
		}
	}

	private void onSchemeTypeClick() {
		disableClick(schemeTypeView);

		// The cached keys decide between showing the type list now and loading the types first.
		Set<String> schemeKeys = isDirect ? schemeData.orderKeys() : schemeData
				.folioKeys();
		if (schemeKeys == null || schemeKeys.isEmpty()) {
			if (NetworkUtils.isNetworkConnected(getActivity())) {
				// Proceed to load
				loadSchemeTypes(true);
			} else {
				// Notify Network unavailability
				DialogUtils.showNetworkError(getActivity());
			}
			// Clicks are released at once because the list opens from loadSchemeTypes' callback,
			// not from this method.
			enableClicks();
		} else {
			// Tablets show a dialog; phones hand the list bundle to the host activity.
			if (isTablet) {
				showSchemeList(1);
			} else {
				showSchemeListInline(1);
			}

		}
	}

	private void loadSchemeTypes(final boolean showOnLoad) {
		// Takes the first letter of "Investor", so 'I' is sent as the user type.
		char userType = "Investor".charAt(0);

		// A progress dialog already opened by the caller is reused instead of opening a second
		// one.
		if (!DialogUtils.isProgressShowing()) {
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
		}

		SipTransactionApi.fetchSchemeTypes(new ResultListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				// Proceed
				if (showOnLoad) {
					// showOnLoad true comes from a tap on the type field and opens the list. False
					// comes from checkSchemeLoading at startup and only prefetches scheme options
					// when none are cached.
					DialogUtils.dismissAllDialogs();
					if (isTablet) {
						showSchemeList(1);
					} else {
						showSchemeListInline(1);
					}


				} else {
					// This is the TransactionCache in transaction.model, which holds the scheme
					// option entries; schemeData comes from the other TransactionCache imported at
					// the top.
					ArrayList<DisplayOption> entries = com.briteTo.transaction.model.TransactionCache
							.getInstance().getEntries();
					if ((entries == null || entries.isEmpty())
							&& NetworkUtils.isNetworkConnected(getActivity())) {
						fetchSchemeOptions(false);
					}
				}
			}

			@Override
			public void onError(byte errorCode) {
				DialogUtils.dismissAllDialogs();
				handleError(errorCode);
			}
		}, isPortfolio, userType);
	}

	/**
	 * Levels 1, 2 and 3 are the type, name and option lists. Level 3 also passes the selected
	 * fund's source, so it needs a fund marked by markSelectedScheme. The dialog returns its pick
	 * through onSchemeSelected, because this fragment is its target.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showSchemeList(int schemeListLevel) {
		Bundle args = new Bundle();
		ArrayList<TransactionRecord> fetchedList = null;
		switch (schemeListLevel) {
		case 1:
			fetchedList = getSchemeTypes();
			args.putString("page_title",
					getString(R.string.scheme_type_title));
			break;
		case 2:
			fetchedList = getSchemeNames();
			args.putString("page_title",
					getString(R.string.scheme_name_title));
			break;
		case 3:
			fetchedList = getSchemeOptions();
			args.putString("page_title",
					getString(R.string.scheme_option_title));
			args.putString("RequestKeyKey",
					"SCHEME_OPTION");
			args.putBoolean("isSchemeOption", true);
			args.putString("transaction_target_scheme_type_status",
					getSelectedFund().getSource());
			break;
		}

		// The current choice at this level, or "" when there is none, is passed so the list can
		// show it as selected.
		args.putString("transaction_common_list_selected_key",
				getSelectedKey(schemeListLevel));
		args.putInt("transaction_scheme_list_key", schemeListLevel);

		args.putParcelableArrayList("distributor_scheme_list_key",
				fetchedList);

		SchemeListDialogFragment schemeDialog = new SchemeListDialogFragment();
		schemeDialog.setArguments(args);
		schemeDialog.setTargetFragment(this, 0);
		schemeDialog.show(getActivity().getSupportFragmentManager(),
				"SCHEME_LIST_TAG");
		enableClicks();
	}

	/**
	 * Builds the same bundle as showSchemeList but gives it to the host through
	 * callbacks.handleResult. onSchemeListResult is public and dispatches on the same level key,
	 * so a returned bundle can be passed back there.
	 */
	private void showSchemeListInline(int schemeListLevel) {
		Bundle args = new Bundle();
		ArrayList<TransactionRecord> fetchedList = null;
		switch (schemeListLevel) {
		case 1:
			fetchedList = getSchemeTypes();
			args.putString("page_title",
					getString(R.string.scheme_type_title));
			break;
		case 2:
			fetchedList = getSchemeNames();
			args.putString("page_title",
					getString(R.string.scheme_name_title));
			break;
		case 3:
			fetchedList = getSchemeOptions();
			args.putString("page_title",
					getString(R.string.scheme_option_title));
			args.putString("RequestKeyKey",
					"SCHEME_OPTION");
			args.putBoolean("isSchemeOption", true);
			args.putString("transaction_target_scheme_type_status",
					getSelectedFund().getSource());
			break;
		}

		args.putString("transaction_common_list_selected_key",
				getSelectedKey(schemeListLevel));
		args.putInt("transaction_scheme_list_key", schemeListLevel);

		args.putParcelableArrayList("distributor_scheme_list_key",
				fetchedList);
		enableClicks();
		if (callbacks != null) {
			callbacks.handleResult(args);
		}
	}

	@Override
	public void onSchemeSelected(Bundle bundle) {
		// Tablet dialog picks join the same handler as results from the phone path.
		onSchemeListResult(bundle);
	}

	/**
	 * Maps each listed code to an alert. Every branch except 20, which hands off to the login
	 * redirect, releases clicks afterwards. Case order does not matter in a switch, so the default
	 * placed before 47 still only catches unlisted codes.
	 */
	private void handleError(byte errorCode) {
		switch (errorCode) {
		case 20:
			callbacks.showLoginRedirect(getActivity(), "Investor");
			break;
		case 21:
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.server_internal_error,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			enableClicks();
			break;
		case 27:
			DialogUtils.showNetworkError(getActivity());
			enableClicks();
			break;
		default:
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.server_internal_error,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			enableClicks();
			break;
		case 47:
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.error_communicating_to_server,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			enableClicks();
			break;
		}
	}

	// ----------------------------------
	// :: Data sources
	// ----------------------------------

	private ArrayList<TransactionRecord> getSchemeTypes() {
		// Type list built by SipPairUtils from the shared order, split by direct or regular.
		return SipPairUtils.getFromPairs(schemeData, isDirect);
	}

	/**
	 * The names depend on the chosen type, held as the debit account.
	 */
	private ArrayList<TransactionRecord> getSchemeNames() {
		return SipPairUtils.getToPairs(schemeData, isDirect,
				draftDetails.getDebitAccount());
	}

	/**
	 * The options depend on both the chosen type and the chosen name.
	 */
	private ArrayList<TransactionRecord> getSchemeOptions() {
		return SipPairUtils.getSwitchTypePairs(schemeData, isDirect,
				draftDetails.getDebitAccount(), draftDetails.getFundAccount());
	}

	/**
	 * Returns the transaction reference of the record chosen at the given level (type, name or
	 * option), or "" when that level has no choice yet.
	 */
	private String getSelectedKey(int source) {
		String selected = "";
		switch (source) {
		case 1:
			if (draftDetails.getDebitAccount() != null
					&& !TextUtils.isEmpty(draftDetails.getDebitAccount()
							.getTransactionRef())) {
				selected = draftDetails.getDebitAccount().getTransactionRef();
			}
			break;
		case 2:
			if (draftDetails.getFundAccount() != null
					&& !TextUtils.isEmpty(draftDetails.getFundAccount()
							.getTransactionRef())) {
				selected = draftDetails.getFundAccount().getTransactionRef();
			}
			break;
		case 3:
			if (draftDetails.getCreditAccount() != null
					&& !TextUtils.isEmpty(draftDetails.getCreditAccount()
							.getTransactionRef())) {
				selected = draftDetails.getCreditAccount().getTransactionRef();
			}
			break;
		}
		return selected;
	}

	private void onSchemeNameClick() {
		disableClick(schemeNameView);

		// A scheme type must be chosen before names can be listed.
		if (!schemeTypeSelected) {
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.scheme_type_selected_required_msg,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			enableClicks();
		} else if (isDirect) {
			loadSchemeNamesDirect();
		} else {
			loadSchemeNamesRegular();
		}
	}

	private void loadSchemeNamesDirect() {
		// Groups are keyed by "accountNo-transactionRef" of the chosen type. clearSchemeMarks,
		// markSelectedScheme, getSelectedFund and removeFromCache build the same key, so a change
		// to the format must be made in all of them.
		List<TransactionDetail> existingItems = schemeData.getOrderGroups()
				.get(draftDetails.getDebitAccount().getAccountNo() + "-"
						+ draftDetails.getDebitAccount().getTransactionRef());

		if (draftDetails.getDebitAccount() != null
				&& !TextUtils.isEmpty(draftDetails.getDebitAccount()
						.getTransactionRef())) { // Check
													// previous
													// entry
			if (existingItems != null && !existingItems.isEmpty()) {
				// Names already cached under this type are shown without a network call.
				if (isTablet) {
					showSchemeList(2);
				} else {
					showSchemeListInline(2);
				}
			} else {
				// This path fetches with type "D", against "R" in loadSchemeNamesRegular. Clicks
				// are released now because fetchSchemeNames shows the list from its callback.
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					// Fetch from server
					fetchSchemeNames("D");
				} else {
					DialogUtils.showNetworkError(getActivity());
				}

				enableClicks();
			}
		} else {
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.scheme_type_selected_required_msg,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			enableClicks();
		}
	}

	/**
	 * Same flow as loadSchemeNamesDirect, but it reads the folio groups and fetches with "R".
	 */
	private void loadSchemeNamesRegular() {
		List<TransactionDetail> existingItems = schemeData.getFolioGroups()
				.get(draftDetails.getDebitAccount().getAccountNo() + "-"
						+ draftDetails.getDebitAccount().getTransactionRef());

		if (draftDetails.getDebitAccount() != null
				&& !TextUtils.isEmpty(draftDetails.getDebitAccount()
						.getTransactionRef())) { // Check
													// previous
													// entry
			if (existingItems != null && !existingItems.isEmpty()) {
				if (isTablet) {
					showSchemeList(2);
				} else {
					showSchemeListInline(2);
				}

			} else {
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					// Fetch from server
					fetchSchemeNames("R");
				} else {
					DialogUtils.showNetworkError(getActivity());
				}

				enableClicks();
			}
		} else {
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.scheme_type_selected_required_msg,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			enableClicks();
		}
	}

	private void fetchSchemeNames(String type) {
		final boolean isPortfolio = this.isPortfolio;

		DialogUtils.showProgressDialog(getActivity(), R.string.loading);

		// On success the name list is shown as read from schemeData by getSchemeNames.
		SipTransactionApi.fetchPurchaseSchemeCodes(false,
				draftDetails.getDebitAccount().getAccountNo(), draftDetails
						.getDebitAccount().getTransactionRef(), type,
				isPortfolio,schemeData.getTertiaryCode(), new ResultListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						// Proceed to display
						DialogUtils.dismissAllDialogs();
						if (isTablet) {
							showSchemeList(2);
						} else {
							showSchemeListInline(2);
						}

					}

					@Override
					public void onError(byte errorCode) {
						DialogUtils.dismissAllDialogs();
						handleError(errorCode);
						enableClicks();
					}
				});
	}

	private void onSchemeOptionClick() {
		disableClick(schemeOptionView);

		// Fetch if not cached
		if (draftDetails.getFundAccount() != null
				&& !TextUtils.isEmpty(draftDetails.getFundAccount()
						.getTransactionRef())) {
			// Options are cached globally as DisplayOption entries. A non-empty cache opens the
			// list at once; otherwise fetchSchemeOptions(true) opens it, or auto-selects, when the
			// response arrives.
			ArrayList<DisplayOption> entries = com.briteTo.transaction.model.TransactionCache.getInstance()
					.getEntries();
			if (entries != null && !entries.isEmpty()) {
				// Proceed to show options
				if (isTablet) {
					showSchemeList(3);
				} else {
					showSchemeListInline(3);
				}
			} else {
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					// Fetch if network is available
					DialogUtils.showProgressDialog(getActivity(),
							R.string.loading);
					fetchSchemeOptions(true);
				} else {
					DialogUtils.showNetworkError(getActivity());
				}

				enableClicks();
			}
		} else {
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.scheme_selected_required_msg,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			enableClicks();
		}
	}

	private void fetchSchemeOptions(final boolean showOnLoad) {
		// -- Service data
		String url = com.briteTo.investortransaction.model2.ServiceEndpoints
				.buildUrl(ServiceEndpoints.PortalAction.FILL_SCHEME_OPTION);
		// The saved transaction token, or "" when none is stored, goes into the request body built
		// by TransactionRequests.
		String authToken = PreferenceManager.getInstance().getString(
				"user_transaction_token", "");
		// The response is parsed through the TypeToken into a list of DisplayOption; the first
		// lambda handles success and the second handles failure.
		RequestHandler.getInstance().sendRequestWithBody(
				1,
				url,
				TransactionRequests.buildTokenRequest(authToken).toString(),
				new TypeToken<ArrayList<DisplayOption>>() {
				}.getType(), (ArrayList<DisplayOption> response) -> {
					// A null response is ignored. A non-null one, even if empty, replaces the
					// cached entries.
					if (response != null) {
						AppLogger.debug(logTag,
								"Scheme options success response size "
										+ response.size());
						// Cached for future use
						com.briteTo.transaction.model.TransactionCache.getInstance().setEntries(response);
						// Proceed to display if necessary
						if (showOnLoad) {
							DialogUtils.dismissAllDialogs();
							// With exactly one option it is chosen without showing a list;
							// otherwise the list opens.
							if (!autoSelectSingleOption()) {
								if (isTablet) {
									showSchemeList(3);
								} else {
									showSchemeListInline(3);
								}
							}
						}
					}
				}, error -> {
					DialogUtils.dismissAllDialogs();
					// Errors of this type that carry a code go to handleError. Any other failure
					// is shown as a network error, and clicks are released.
					if (error instanceof com.a.b.u && ((com.a.b.u) error).a != null) {
						handleError(((com.a.b.u) error).a.a());
					} else {
						DialogUtils.showNetworkError(getActivity());
						enableClicks();
					}

				});
	}

	/**
	 * @return true if option was auto selected
	 */
	private boolean autoSelectSingleOption() {
		// Auto-selects only from a list of exactly one option. That option is stored, shown and
		// written onto the selected fund in schemeData, and then the same SIP plus and top-up
		// steps as a manual pick run. Zero or several options return false, so the caller shows
		// the list.
		boolean autoSelected = false;
		ArrayList<TransactionRecord> schemeOptions = getSchemeOptions();
		if (schemeOptions != null && schemeOptions.size() == 1) {
			draftDetails.setCreditAccount(schemeOptions.get(0));
			restoreSchemeOption(); // Marks option as selected
			schemeOptionSelected = true;
			TransactionDetail schemeDetail = SipPairUtils.getSelectedDetail(
					schemeData, isDirect, draftDetails.getDebitAccount());
			if (schemeDetail != null) {
				schemeDetail.setSchemeOption(draftDetails.getCreditAccount()
						.getTransactionRef());
			}
			enableClicks();
			promptSipPlus();
			updateTopUpVisibility();
			refreshTopUpState();
			autoSelected = true;
		}
		return autoSelected;
	}

	/*
	 * Fills up the views after data is restored / changed
	 */
	private void restoreSchemeType() {
		// Add scheme type detail
		String display = draftDetails.getDebitAccount().getAccountNo();
		// Shows the type's account number; the draft must already have a debit account.
		setSchemeTypeError(display);

		schemeTypeSelected = true;

	}

	/**
	 * Unlike the type, name and option may be absent here: without a record the field and its flag
	 * are left unchanged.
	 */
	private void restoreSchemeName() {
		if (draftDetails.getFundAccount() != null) {
			String display = draftDetails.getFundAccount().getAccountNo();
			setSchemeNameError(display);
			schemeNameSelected = true;
		}
	}

	private void restoreSchemeOption() {
		if (draftDetails.getCreditAccount() != null) {
			String display = draftDetails.getCreditAccount().getAccountNo();
			setSchemeOptionError(display);
			schemeOptionSelected = true;
		}

	}

	// ----------------------------------
	// :: Data setting
	// ----------------------------------
	public void onSchemeListResult(Bundle data) {
		// Dispatches on the level key; a null bundle or an unknown level is ignored.
		if (data != null) {
			switch (data.getInt("transaction_scheme_list_key")) {
			case 1:
				onSchemeTypeSelected(data);
				break;
			case 2:
				onSchemeNameSelected(data);
				break;
			case 3:
				onSchemeOptionSelected(data);
				break;
			}

		}
	}

	private void onSchemeTypeSelected(Bundle data) {
		TransactionRecord record = data
				.getParcelable("transaction_scheme_type_key");
		// Check if previous entry exists
		if (record != null && draftDetails.getDebitAccount() != null) {
			// Picking a different type invalidates the name and option chosen under the old one.
			// clearSchemeMarks must run before setDebitAccount, because it finds the old marks
			// through the old type's group key.
			if (!draftDetails.getDebitAccount().getTransactionRef()
					.equals(record.getTransactionRef())) {
				// Clear previous entries and selections
				clearSchemeMarks();
				clearSelections();
			}
		}

		// -- Data
		draftDetails.setDebitAccount(record);
		// Update display
		restoreSchemeType();
		// Despite its name, this records the new type's group key as the order's channel code.
		removeFromCache();

		schemeTypeSelected = true;

		enableClicks();
	}

	/**
	 * Clears name and option in both the views and the draft, and hides the upgrade row.
	 * Unchecking the box here also fires onCheckedChanged, which only refreshes the top-up views.
	 */
	private void clearSelections() {
		setSchemeNameError("");
		setSchemeOptionError("");
		draftDetails.setFundAccount((TransactionRecord) null);
		draftDetails.setCreditAccount((TransactionRecord) null);

		schemeNameSelected = false;
		schemeOptionSelected = false;

		upgradeCheckBox.setChecked(false);
		upgradeLayout.setVisibility(View.GONE);
	}

	/**
	 * Needs both a type and a name; with no name chosen nothing is cleared. Each selected detail
	 * in the current type's group is unmarked and loses its stored option.
	 */
	private void clearSchemeMarks() {
		if (draftDetails.getDebitAccount() != null
				&& draftDetails.getFundAccount() != null) {
			// Mark schemes if applicable
			HashMap<String, List<TransactionDetail>> existingEntries;
			if (isDirect) {
				existingEntries = schemeData.getOrderGroups();
			} else {
				existingEntries = schemeData.getFolioGroups();
			}
			if (existingEntries != null) {
				// Reset old marks
				List<TransactionDetail> existingItems = existingEntries
						.get(draftDetails.getDebitAccount().getAccountNo()
								+ "-"
								+ draftDetails.getDebitAccount()
										.getTransactionRef());

				// Deselect old entries
				if (existingItems != null) {
					for (TransactionDetail detail : existingItems) {
						if (detail.isSelected()) {
							detail.setSelected(false);
							detail.setSchemeOption(null);
						}
					}
				}
			}
		}
	}

	private void removeFromCache() {
		if (draftDetails.getDebitAccount() != null) {
			schemeData.setChannelCode(draftDetails.getDebitAccount()
					.getAccountNo()
					+ "-"
					+ draftDetails.getDebitAccount().getTransactionRef());
		}

	}

	private void onSchemeNameSelected(Bundle data) {
		TransactionRecord record = data
				.getParcelable("transaction_scheme_name_key");

		// Check if previous entry exists
		if (record != null && draftDetails.getFundAccount() != null) {
			// A different name drops the chosen option, because options are listed per name.
			if (!draftDetails.getFundAccount().getTransactionRef()
					.equals(record.getTransactionRef())) {
				setSchemeOptionError("");
				schemeOptionSelected = false;
				draftDetails.setCreditAccount(null);
			}
		}

		// Old marks are cleared under the previous name before the new name is stored and marked.
		clearSchemeMarks();
		// -- Data
		draftDetails.setFundAccount(record);
		// Mark schemes if applicable
		markSelectedScheme();
		// Update display
		restoreSchemeName();

		schemeNameSelected = true;

		enableClicks();
		// Compares with the saved entry, not the draft. Re-picking the entry's own scheme while
		// editing is not treated as a change, and for a new entry any pick counts as changed.
		String previousScheme = schemeDetails.getFundAccount() == null ? ""
				: schemeDetails.getFundAccount().getTransactionRef();
		boolean schemeChanged = !record.getTransactionRef().equals(
				previousScheme);
		// A changed scheme that is already present in the order is refused: after the alert,
		// resetSelections clears the pick and reopens the name list.
		if (schemeChanged
				&& SipTransactionUtils.hasAccountMatch(schemeData,
						record.getTransactionRef())) {
			// Warn if already matched
			DialogUtils
					.showAlertDialog(
							getContext(),
							R.string.msg_scheme_already_selected,
							R.string.ok,
							(dialog, which) -> {
								dialog.dismiss();
								resetSelections();
							});
		} else if (isAddMoreMmcp()) {
			// Funds flagged by isAddMoreMmcp are also refused, through a non-cancelable dialog
			// that resets the pick and reopens the list.
			AppDialog appDialog = new AppDialog(getContext());
			appDialog.setMessage(R.string.add_more_mmcp_alert).setCancelable(false)
			.setOnClickListener((dialog, which) -> {
				dialog.dismiss();
				resetSelections();
			}).show();
		} else {
			// Otherwise the option step is skipped when only one option exists.
			autoSelectSingleOption();
		}
	}

	/**
	 * @return true if the selected fund carries the "Y" flag
	 */
	private boolean isAddMoreMmcp() {
		// Reads the fund marked by markSelectedScheme; the result is false when no fund is marked.
		TransactionDetail fund = getSelectedFund();
		return fund != null && fund.getMmcpFlag() != null && "Y".equals(fund.getMmcpFlag());
	}

	private TransactionDetail getSelectedFund() {
		// Returns the first selected detail in the current type's group, and null when no type has
		// been chosen.
		if (schemeTypeSelected) {
			HashMap<String, List<TransactionDetail>> existingEntries;
			if (isDirect) {
				existingEntries = schemeData.getOrderGroups();
			} else {
				existingEntries = schemeData.getFolioGroups();
			}

			if (existingEntries != null && draftDetails != null
					&& draftDetails.getDebitAccount() != null) {
				// Funds listed under the selected scheme type
				List<TransactionDetail> activeList = existingEntries
						.get(draftDetails.getDebitAccount().getAccountNo()
								+ "-"
								+ draftDetails.getDebitAccount()
								.getTransactionRef());
				for (TransactionDetail fund : activeList) {
					if (fund.isSelected()) {
						return fund;
					}
				}
			}
		}
		return null;
	}

	private void resetSelections() {
		// Marks are cleared while the old name is still in the draft, since clearSchemeMarks needs
		// both a type and a name.
		clearSchemeMarks();
		draftDetails.setFundAccount((TransactionRecord) null);
		draftDetails.setCreditAccount((TransactionRecord) null);

		schemeNameSelected = false;
		schemeOptionSelected = false;

		upgradeCheckBox.setChecked(false);
		upgradeLayout.setVisibility(View.GONE);

		enableClicks();
		setSchemeNameError("");
		setSchemeOptionError("");
		// Ends by reopening the name picker so the user picks again.
		onSchemeNameClick();
	}

	/**
	 * Updates every detail in the current type's group. The detail whose option code equals the
	 * chosen name's reference is selected and its option cleared; all others are deselected.
	 */
	private void markSelectedScheme() {
		if (draftDetails.getDebitAccount() != null
				&& draftDetails.getFundAccount() != null) {
			// Mark schemes if applicable
			HashMap<String, List<TransactionDetail>> existingEntries;
			if (isDirect) {
				existingEntries = schemeData.getOrderGroups();
			} else {
				existingEntries = schemeData.getFolioGroups();
			}
			if (existingEntries != null) {
				List<TransactionDetail> existingItems = existingEntries
						.get(draftDetails.getDebitAccount().getAccountNo()
								+ "-"
								+ draftDetails.getDebitAccount()
										.getTransactionRef());
				if (existingItems != null) {
					for (TransactionDetail detail : existingItems) {
						if (draftDetails.getFundAccount().getTransactionRef()
								.equals(detail.getOptionCode())) {
							detail.setSelected(true);
							detail.setSchemeOption(null);
						} else {
							detail.setSelected(false);
						}
					}
				}
			}
		}
	}

	private void onSchemeOptionSelected(Bundle data) {
		TransactionRecord record = data
				.getParcelable("transaction_scheme_option_key");

		// -- Data
		draftDetails.setCreditAccount(record);
		// Update display
		restoreSchemeOption();
		schemeOptionSelected = true;
		// Mark option in live data
		TransactionDetail schemeDetail = SipPairUtils.getSelectedDetail(
				schemeData, isDirect, draftDetails.getDebitAccount());
		// The option is written onto the detail SipPairUtils reports as selected, so later lookups
		// in schemeData see it.
		if (schemeDetail != null) {
			schemeDetail.setSchemeOption(draftDetails.getCreditAccount()
					.getTransactionRef());
		}

		enableClicks();
		// The SIP plus prompt comes first; the upgrade row and top-up views are then refreshed for
		// the now complete selection.
		promptSipPlus();
		updateTopUpVisibility();
		refreshTopUpState();
	}

	/**
	 * Show/Hide sip plus layout
	 */
	private void updateTopUpVisibility() {
		// Unlike populateFields, this takes the row's visibility from isUpgradeEligible.
		upgradeLayout.setVisibility(isUpgradeEligible() ? View.VISIBLE
				: View.GONE);
	}

	private boolean isSipPlusEligible() {
		TransactionDetail schemeDetail = SipPairUtils.getSelectedDetail(
				schemeData, isDirect, draftDetails.getDebitAccount());
		// Eligible only when a fund is marked and its SIP plus flag is "Y".
		return (schemeDetail != null && "Y".equals(schemeDetail
				.getSipPlusFlag()));
	}

	private void promptSipPlus() {
		// Only while editable and eligible. Accepting opens SipPlusActivity; declining just leaves
		// the box unchecked.
		if (isNew && isUpgradeEligible()) {
			DialogUtils
					.showSipPlusUpgradeDialog(getActivity(),
							new UserActionDialog.DialogListener() {
								@Override
								public void onViewReady() {
								}

								@Override
								public void onResult(boolean accepted) {
									if (accepted) {
										// Continue SIP PLUS flow
										acceptSipPlus();
									} else {
										// Decline SIP PLUS
										declineSipPlus();
									}
								}
							});
		}
	}

	private void declineSipPlus() {
		upgradeCheckBox.setChecked(false);
	}

	private void acceptSipPlus() {
		openSipPlus();
	}

	private void openSipPlus() {
		// Nothing opens for a locked entry, nor in OTM mode when there is no default source item
		// to supply a scheme code.
		if (!isNew || (isOtm && getSipPlusScheme() == null)) {
			return;
		}

		String schemeCode = null;

		// OTM passes the default item's third field as the scheme code; non-OTM passes null.
		if (isOtm)
			schemeCode = getSipPlusScheme().getThird();
		Intent sipPlusIntent = SipPlusActivity.createIntent(getActivity(),
				schemeCode, investAmountView.getText(), isOtm);
		// Started from the activity, so the result for request code 2000 is delivered to the
		// activity's onActivityResult, not to this fragment's.
		getActivity().startActivityForResult(sipPlusIntent,
				2000);
	}

	/**
	 * Returns the first default item from the source items in OTM mode, or from the non-OTM items
	 * otherwise. It returns null when the record or list is missing or when no item is default.
	 */
	private TransactionItem getSipPlusScheme() {
		TransactionRecord2 sipDetails = getSipDetails();
		List<TransactionItem> schemeList = null;
		if (sipDetails != null) {
			if(isOtm)
			schemeList = sipDetails.getSourceItems();
			else
			schemeList = sipDetails.getNonOtmItems();
			if (schemeList != null && schemeList.size() > 0) {
				for (TransactionItem item : schemeList) {
					if (item.isDefault()) {
						return item;
					}
				}

			}
		}
		return null;
	}

	private void onFrequencyClick() {
		showFrequencyPicker(13);
	}

	/**
	 * Type 13 lists frequencies and type 14 lists SIP days; onPickerResult routes the choice by
	 * the same type.
	 */
	private void showFrequencyPicker(int pickerType) {
		String title = null;
		String[] data = null;

		switch (pickerType) {
		case 13:
			disableClick(frequencyView);
			title = getString(R.string.sip_frequency_label);
			data = getFrequencyOptions();
			break;
		case 14:
			disableClick(frequencyDateView);
			title = getString(R.string.pick_sip_day);
			data = getDayOptions();
			break;
		}
		// Clicks are released before the dialog shows, so the disable above lasts only for this
		// call.
		enableClicks();
		// A final copy is needed because data is reassigned in the switch, and lambdas may only
		// capture effectively final locals. With no options the dialog still opens, but a tap only
		// dismisses it.
		String[] finalData = data;
		DialogUtils.showListDialog(getActivity(), title, data, (dialog, which) -> {
				dialog.dismiss();
				if (finalData != null) {
					onPickerResult(pickerType, finalData, which);
				}
		});
	}

	/**
	 * Labels come from the item list in the shared order's payment info; the result is null when
	 * there are none.
	 */
	private String[] getDayOptions() {
		String[] dayOptions = null;
		if (schemeData != null) {
			TransactionRecord2 paymentInfo = schemeData.getPaymentInfo();
			if (paymentInfo != null) {
				List<SipDate> sipDates = paymentInfo.getItemList();
				if (sipDates != null && !sipDates.isEmpty()) {
					dayOptions = new String[sipDates.size()];
					for (int i = 0; i < sipDates.size(); i++) {
						dayOptions[i] = sipDates.get(i).getLabel();
					}
				}
			}
		}
		return dayOptions;
	}

	/**
	 * The frequency indexes used in this class differ by mode; for example getStartMillis treats
	 * index 4 in OTM and index 1 otherwise as quarterly.
	 */
	private String[] getFrequencyOptions() {
		return isOtm ? getResources()
				.getStringArray(R.array.sip_otm_transaction_period) : getResources()
				.getStringArray(R.array.sip_transaction_period);
	}

	/**
	 * An OTM frequency change clears the start date before onFrequencyChosen runs, so a start
	 * chosen for the old frequency is not kept.
	 */
	private void onOtmFrequencyChosen(String[] data, int which) {
		if(isOtm){
		clearStartDate();
		}
	}

	/**
	 * Resets the stored start to day 1, month 0, year 0 and an empty string; "from_date" rendering
	 * then skips because the year is 0.
	 */
	private void clearStartDate() {
		TransactionRecord2 sipDetail = getSipDetails();

		if (sipDetail != null) {
			sipDetail.setStartMonth(0);
			sipDetail.setStartYear(0);
			sipDetail.setStartDate("");
			sipDetail.setStartDay(1);
		}
		startDayMonthText.setText("");
		startYearText.setText("");
	}

	private void onPickerResult(int pickerType, String[] data, int which) {
		switch (pickerType) {
		case 13:
			// Order matters: the OTM clear runs before onFrequencyChosen checks the start date
			// against the new limit.
			onOtmFrequencyChosen(data, which);
			onFrequencyChosen(data, which);
			break;

		case 14:
			onDayPicked(data, which);
			break;
		}
	}

	private void onDayPicked(String[] data, int which) {
		if (data != null) {
			String time = data[which];
			// Splits between a digit and the non-digit after it: "5th" becomes "5" and "th", and
			// "21st" becomes "21" and "st".
			String[] dataArray = time
					.split("(?<=\\d)(?=\\D)");
			sipDateText.setText(dataArray[0]);
			sipYearText.setText(dataArray[1]);

			TransactionRecord2 sipDetail = getSipDetails();
			if (sipDetail != null) {
				sipDetail.setSipDay(dataArray[0]);
				sipDetail.setSipDaySuffix(dataArray[1]);
				// The picked day becomes the start day. The date is redrawn with the stored month
				// and year, which is skipped while the year is still 0.
				sipDetail.setStartDay(Integer.valueOf(dataArray[0]));
				setDate(sipDetail.getStartYear(), sipDetail.getStartMonth(),
						Integer.valueOf(dataArray[0]),
						"from_date");
			}

			setDateFieldsEnabled(true);
		}
	}

	public void setDate(int year, int month, int day, String requestTag) {
		// Takes the first three letters of the month's name in the default locale; month must be a
		// valid zero-based index.
		String monthName = new DateFormatSymbols().getMonths()[month].substring(0, 3);
		switch (requestTag) {
		case "from_date":
			// An unset start (year 0 or day 0) is not drawn.
			if (year == 0 || month == -1 || day == 0) {
				return;
			}
			// Non-OTM starts use setOtmStartDate and OTM starts use setStartDate; the method names
			// do not match the tags.
			setOtmStartDate(year, month, day, monthName);
			break;
		case "to_date":
			setEndDate(year, month, day, monthName);
			break;
		case "otm_start_date":
			setStartDate(year, month, day, monthName);
			break;
		}
	}

	private void setEndDate(int year, int month, int day, String label) {
		// Stores day-month-year with a one-based month. The default from populateFields (day 31,
		// month 11) gives a string beginning "31-12-" and the label "31 Dec, ".
		String endDate  = String.valueOf(day) + '-' + String.valueOf(month + 1) + '-' + String.valueOf(year);

		TransactionRecord2 sipDetail = getSipDetails();
		if (sipDetail != null) {
			// Set the endDate String value.
			sipDetail.setEndDate(endDate);
			sipDetail.setEndDay(day);
			sipDetail.setEndMonth(month);
			sipDetail.setEndYear(year);
		}
		endDayMonthText.setText(String.valueOf(day) + ' ' + label + ", ");
		endYearText.setText(String.valueOf(year));
	}

	private void setOtmStartDate(int year, int month, int day, String label){
		TransactionRecord2 sipDetail =getSipDetails();
		if(sipDetail !=null){
			// Keeps the stored start day and ignores the day argument. A stored day 10 with month
			// 2 and year Y stores "10-3-Y" and shows "Mar, " plus the year.
			int date = sipDetail.getStartDay();
			String startDate = date + "-" + (month + 1) + "-" + year;
			// Set the startDate String value.
			sipDetail.setStartDay(date);
			sipDetail.setStartMonth(month);
			sipDetail.setStartYear(year);
			sipDetail.setStartDate(startDate);
		}
		startDayMonthText.setText(label  + ", ");
		startYearText.setText(String.valueOf(year));
	}

	/**
	 * All frequency, date, amount and top-up values live on the draft's record, so schemeDetails
	 * is untouched until saveAndExit.
	 */
	private TransactionRecord2 getSipDetails() {
		return draftDetails.getTransactionDetails();
	}

	private void onFrequencyChosen(String[] data, int which) {
		if (data != null) {
			String frequency = data[which];
			frequencyText.setText(frequency);
			otmFrequencyText.setText(frequency);
			TransactionRecord2 sipDetail = getSipDetails();
			if (sipDetail != null) {
				sipDetail.setFrequency(frequency);
			}

			// When the chosen frequency's limit is not at least a day past the stored start, the
			// start is moved to that limit.
			if (!isStartInFuture()) {
				resetStartDate();
			}
			// The second frequency option also sets the second top-up frequency.
			if(frequency.equalsIgnoreCase(getFrequencyOptions()[1])){
				setTopUpFrequency();
			}

			// Only a monthly frequency keeps the upgrade row; any other frequency hides it and
			// unchecks the box. Switching back to monthly shows the row again, unchecked, if the
			// entry is eligible.
			if (!frequency.equalsIgnoreCase("Monthly")) {
				if(upgradeCheckBox != null){
					upgradeCheckBox.setChecked(false);
				}
				if(upgradeLayout != null && upgradeLayout.getVisibility() == View.VISIBLE){
					upgradeLayout.setVisibility(View.GONE);
				}
			} else if(isUpgradeEligible()){
				if (upgradeCheckBox != null) {
					upgradeCheckBox.setChecked(false);
				}
				if(upgradeLayout != null){
					upgradeLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * True when the frequency's maximum start lies at least one whole day after the stored start.
	 * Integer division truncates, so a gap under 24 hours counts as 0 and returns false.
	 */
	private boolean isStartInFuture() {
		TransactionRecord2 sipDetail = getSipDetails();
		if (sipDetail != null) {
			// Only day, month and year are replaced, so the current time of day stays on the
			// calendar.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, sipDetail.getStartDay());
			cal.set(Calendar.MONTH, sipDetail.getStartMonth());
			cal.set(Calendar.YEAR, sipDetail.getStartYear());
			long diff = getStartMillis(sipDetail) - cal.getTimeInMillis();
			long days = diff / (24 * 60 * 60 * 1000);
			return days > 0;
		}
		return false;
	}

	/**
	 * The frequency at index 4 in OTM, or index 1 otherwise, uses the quarterly maximum start (100
	 * days out in applyBufferDays); every other frequency uses the 90-day maximum.
	 */
	private long getStartMillis(TransactionRecord2 sipDetail) {
		boolean useMaxStart = isOtm ? !sipDetail.getFrequency().equalsIgnoreCase
				(getFrequencyOptions()[4]) : !sipDetail.getFrequency().equalsIgnoreCase
				(getFrequencyOptions()[1]);
		return useMaxStart ? sipDetail.getMaxStartMillis() : sipDetail.getQuarterlyMaxStartMillis();
	}

	private void resetStartDate() {
		TransactionRecord2 sipDetail = getSipDetails();
		if (sipDetail != null) {
			// Moves the start to the current frequency's maximum start date.
			Date date = new Date();
			date.setTime(getStartMillis(sipDetail));
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			// OTM takes the full date. Non-OTM goes through "from_date", which keeps the stored
			// day and takes only month and year from the limit.
			if(isOtm)
			setDate(year, month, day, "otm_start_date");
			else
			setDate(year, month, day, "from_date");
		}
	}

	private void setTopUpFrequency() {
		TransactionRecord2 sipDetail=getSipDetails();
		if(sipDetail != null){
			// The stored top-up frequency is also pushed into the tablet child when it exists.
			sipDetail.setTopUpFrequency(getTopUpFrequencies()[1]);
			if(getTopUpFragment() != null) {
				getTopUpFragment().restoreFrequency(getTopUpFrequencies()[1]);
			}
		}
	}

	private String[] getTopUpFrequencies(){
		return getResources().getStringArray(R.array.sip_top_up_frequency);
	}

	/**
	 * Toggles the date rows and their texts. The two header views can only be reached through
	 * getView, which is null until onCreateView returns, so they change only on later calls.
	 */
	private void setDateFieldsEnabled(boolean enable) {
		startDateView.setEnabled(enable);
		endDateView.setEnabled(enable);
		startDayMonthText.setEnabled(enable);
		endDayMonthText.setEnabled(enable);
		startYearText.setEnabled(enable);
		endYearText.setEnabled(enable);

		View page = getView();
		if (page != null) {
			page.findViewById(R.id.start_date_header).setEnabled(enable);
			page.findViewById(R.id.end_date_header).setEnabled(enable);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void openDatePicker(int datePickerType) {
		// OTM start dates go through showDialog with the "otm_start_date" tag, which may use the
		// material date picker instead of the given fragment. Non-OTM starts use
		// CustomDatePickerDialog, and end dates always use DatePickerFragment.
		if(isOtm){
			switch (datePickerType) {
				case 15:
					showDialog(new DatePickerFragment(), "otm_start_date");
					break;
				case 16:
					showDialog(new DatePickerFragment(), "to_date");
					break;
			}
		}else{
			switch (datePickerType) {
				case 15:
					showDialog(new CustomDatePickerDialog(),"from_date");
					break;
				case 16:
					showDialog(new DatePickerFragment(), "to_date");
					break;
			}
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showDialog(DialogFragment newFragment, String dateTag) {
		// For an OTM start with one of the first three frequencies, the material picker is used
		// and newFragment is ignored. Every other case shows newFragment on the platform fragment
		// manager with the built arguments.
		if(dateTag.equals("otm_start_date") && isOtmFrequencyPicked()){
			showDatePicker(buildDatePickerArgs(dateTag));
		}
		else if (newFragment != null) {
			newFragment.setArguments(buildDatePickerArgs(dateTag));
			newFragment.show(getActivity().getFragmentManager(), "Dialog");
		}
	}

	private boolean isOtmFrequencyPicked(){
		// True when the OTM frequency text equals one of the first three OTM options, ignoring
		// case.
		String otmFrequency = otmFrequencyText.getText().toString();
		return (getFrequencyOptions()[0].equalsIgnoreCase(otmFrequency) ||
				getFrequencyOptions()[1].equalsIgnoreCase(otmFrequency) ||
				getFrequencyOptions()[2].equalsIgnoreCase(otmFrequency));
	}

	private Bundle buildDatePickerArgs(String dateTag) {
		// -1 marks a value as unset for the pickers; showDatePicker falls back to today when any
		// of year, month or day is negative.
		int year = -1;
		int month = -1;
		int day = -1;
		long minDate = -1;
		long maxDate = -1;

		if(dateTag.equals("from_date") || dateTag.equals("otm_start_date")) {
			TransactionRecord2 sipDetails = getSipDetails();
			if (sipDetails != null) {
				// A stored start day of 0 is sent as -1, so an unset start opens the picker at
				// today.
				day = sipDetails.getStartDay() == 0 ? -1 : sipDetails.getStartDay();
				month = sipDetails.getStartMonth();
				year = sipDetails.getStartYear() == 0 ? year : sipDetails.getStartYear();
				year = sipDetails.getStartYear() == 0 ? year : sipDetails.getStartYear();
				// The minimum comes from applyBufferDays. The maximum is set only when a 90-day
				// limit is stored, and is then the one for the current frequency.
				minDate = sipDetails.getMinStartMillis() == 0 ? minDate : sipDetails.getMinStartMillis();
				maxDate = sipDetails.getMaxStartMillis() == 0 ? maxDate : getStartMillis(sipDetails);
			}
		} else if (dateTag.equals("to_date")) {
			TransactionRecord2 sipDetails = getSipDetails();
			if (sipDetails != null) {
				// End dates pass no minimum or maximum.
				day = sipDetails.getEndDay() == 0 ? day : sipDetails.getEndDay();
				month = sipDetails.getEndMonth();
				year = sipDetails.getEndYear() == 0 ? year : sipDetails.getEndYear();
			}
		}

		Bundle args = new Bundle();
		args.putString("date_range_key", dateTag);
		args.putInt("year", year);
		args.putInt("month", month);
		args.putInt("day", day);
		args.putLong("minimum_date", minDate);
		args.putLong("maximum_date", maxDate);
		return args;
	}

	private void onDayClick() {
		disableClick(frequencyDateView);
		if (schemeData != null) {
			TransactionRecord2 paymentInfo = getSipDetails();
			if (paymentInfo != null) {
				List<SipDate> sipDates = paymentInfo.getItemList();
				// An empty date list is fetched first, and the picker opens from the fetch
				// callback. A null list goes straight to the picker, which then has no options.
				if (sipDates != null && sipDates.isEmpty()) {
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						// Fetch options if network available
						DialogUtils.showProgressDialog(getActivity(),R.string.loading);
						fetchDayOptions(true);
					} else {
						DialogUtils.showNetworkError(getActivity());
					}

					enableClicks();
				} else {
					showFrequencyPicker(14);
				}
			}
		}
	}

	private void fetchDayOptions(final boolean showOnLoad) {
		char userType = "Investor".charAt(0);

			// Fetches SIP dates for the draft record. From a tap, success opens the day picker; at
			// startup, success runs the buffer check and then the scheme loading chain. On failure
			// neither runs.
			SipTransactionApi.fetchSipDates(userType, isPortfolio, getSipDetails(),
					new ResultListener<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							// Ready to display now if showing on load/view
							if (showOnLoad) {
								DialogUtils.dismissAllDialogs();
								showFrequencyPicker(14);
							} else {
								// Check and load scheme types if needed
								checkBufferValues();
								checkSchemeLoading();
							}
						}

						@Override
						public void onError(byte errorCode) {
							DialogUtils.dismissAllDialogs();
							handleError(errorCode);
						}
					});

	}

	private void checkSchemeLoading() {
		if (schemeData != null) {
			// Uses the folio keys as the sign that scheme data is present. When they are empty,
			// types are loaded without opening a list; otherwise scheme options are prefetched if
			// the cache has none.
			Set<String> schemeKeys = schemeData.folioKeys();
			if (schemeKeys == null || schemeKeys.isEmpty()) {
				// Load scheme data required
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					// Continue load
					loadSchemeTypes(false);
				} else {
					DialogUtils.showNetworkError(getActivity());
					enableClicks();
				}
			} else {
				fetchSchemeOptionsIfEmpty();
			}
		}
	}

	/**
	 * Silent prefetch: it runs only when nothing is cached and the device is online, and it shows
	 * no list afterwards.
	 */
	private void fetchSchemeOptionsIfEmpty() {
		ArrayList<DisplayOption> entries = com.briteTo.transaction.model.TransactionCache.getInstance()
				.getEntries();
		if ((entries == null || entries.isEmpty())
				&& NetworkUtils.isNetworkConnected(getActivity())) {
			fetchSchemeOptions(false);
		}
	}

	/*----------
	 * Date functions
	 * -------------
	 */
	private void checkBufferValues() {
		// Reads both stored buffers. Fresh values are fetched when both are 0, or exactly 5 and
		// 15, the fallback pair this class saves, so a stored fallback is fetched again. Any other
		// pair is applied directly, using the OTM or non-OTM value.
		int value = 0;
		int nonOTMValue = 0;
		PreferenceManager preferenceManager = PreferenceManager.getInstance();
		value = preferenceManager.getInt("buffer_value",
				0);
		nonOTMValue = preferenceManager.getInt("non_otm_buffer_value",
				0);
		if ((value == 0 && nonOTMValue == 0)
				|| (value == Integer
						.valueOf("5")
						&& nonOTMValue == Integer
								.valueOf("15"))) {
			// Fetch the buffer values when unset or still at defaults
			DialogUtils.showProgressDialog(getActivity(),
					R.string.loading);
			fetchBufferDefaults();
		} else {
			int minDays = !isOtm ? nonOTMValue : value;
			applyBufferDays(minDays);
		}
	}

	private void fetchBufferDefaults() {
		// Use Sip loader as it contains buffer default
		SipTransactionApi.loadSipDetails(getActivity(),
				'I', isPortfolio,
				new ResultListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						// The fetched limits are saved first, so the buffer read back just below
						// is the new one.
						DialogUtils.dismissAllDialogs();
						saveBufferValues();

						// Proceed
						PreferenceManager preferenceManager = PreferenceManager
								.getInstance();
						if (preferenceManager != null) {
							int value = preferenceManager
									.getInt(
											isOtm ? "buffer_value"
											: "non_otm_buffer_value",
											0);
							applyBufferDays(value);
						}

					}

					@Override
					public void onError(byte errorCode) {
						// On failure the draft gets the 5 and 15 fallbacks, which are saved and
						// applied before the error dialog, so the date limits are still set.
						DialogUtils.dismissAllDialogs();
						// Set defaults and continue
						TransactionRecord2 sipDetail = getSipDetails();
						if (sipDetail != null) {
							OtmLimits limits = new OtmLimits();
							limits.setOtm("5");
							limits.setNonOtm("15");
							sipDetail.setOtmLimits(limits);
						}
						saveBufferValues();
						// Reads the limits back through getAttachment and parses the one for the
						// current mode.
						applyBufferDays(isOtm ? Integer
								.valueOf(sipDetail.getAttachment().getOtm()) : Integer
								.valueOf(sipDetail.getAttachment()
										.getNonOtm()));
						handleError(errorCode);
					}
				});
	}

	private void saveBufferValues() {
		PreferenceManager preferenceManager = PreferenceManager.getInstance();
		TransactionRecord2 sipDetail = getSipDetails();
		if (preferenceManager != null && sipDetail != null) {
			int value = 0;
			int nonOtmValue = 0;
			// A record without limits writes the 5 and 15 fallbacks, which checkBufferValues
			// treats as values to fetch again.
			OtmLimits limits = sipDetail.getAttachment();
			if (limits != null) {
				value = Integer.valueOf(limits.getOtm());
				nonOtmValue = Integer.valueOf(limits.getNonOtm());
			} else {
				value = Integer
						.valueOf("5");
				nonOtmValue = Integer
						.valueOf("15");
			}
			preferenceManager.putInt("buffer_value", value);
			preferenceManager.putInt("non_otm_buffer_value",
					nonOtmValue);
		}
	}

	private void applyBufferDays(int minDays) {
		// Use defaults if invalid
		if (minDays == 0) {
			// A zero buffer, such as an unset preference, falls back to 5 days in OTM and 15
			// otherwise.
			minDays = isOtm ? 5 : 15;
		}

		TransactionRecord2 sipDetail = getSipDetails();
		if (sipDetail != null) {
			// Compute the start date limits when no start date is set
			if (TextUtils.isEmpty(sipDetail.getStartDate())
					|| sipDetail.getStartDate() == null) {

				SimpleDateFormat shortFormatter = new SimpleDateFormat(
						"dd-MMM-yyyy HH:mm:ss", Locale.US);


				Date today = SipTransactionUtils.getTodaysDate();

				Calendar c = Calendar.getInstance();
				c.setTime(today);
				c.add(Calendar.DATE, minDays);
				int rejectedDay = c.get(Calendar.DATE);
				// Outside OTM, the earliest start moves a month later when today plus the buffer
				// falls after the last SIP day on offer. For example, today on the 10th with a
				// 15-day buffer gives the 25th; if the last SIP day is 20, the minimum moves to
				// the 25th of the following month.
				if (!isOtm) {
					List<SipDate> sipDates = sipDetail.getItemList();
					// With one SIP date or fewer, no such move happens.
					if (sipDates.size() > 1) {
						int maxDay = Integer.valueOf(sipDates.get(sipDates.size() - 1).getDay());
						if (rejectedDay > maxDay ) {
							c.add(Calendar.MONTH, 1);
						}
					}
				}
				String rejectedDateString = shortFormatter.format(c.getTime());

				int dateD = shortFormatter.getCalendar().get(
						Calendar.DATE);
				int dateM = shortFormatter.getCalendar().get(
						Calendar.MONTH);
				int dateY = shortFormatter.getCalendar().get(
						Calendar.YEAR);
				// Minimum start for the pickers, including any move to the next month.
				sipDetail.setMinStartMillis(c.getTimeInMillis());

				// The buffer start stored here is today plus the buffer, without the month move;
				// validateDates compares the chosen start against it.
				setStartDateFromToday(minDays, sipDetail);

				// Max date - default 90 for all
				Calendar end = Calendar.getInstance();
				end.setTime(today);
				end.add(Calendar.DATE, 90);
				// Both maxima count from today, whatever the buffer is.
				sipDetail.setMaxStartMillis(end.getTimeInMillis());

				// Max date for quarterly - 100 days
				Calendar maxDate = Calendar.getInstance();
				maxDate.setTime(today);
				maxDate.add(Calendar.DATE, 100);
				sipDetail.setQuarterlyMaxStartMillis(maxDate.getTimeInMillis());
			} else {
				int start = sipDetail.getStartDay();
				int startMonth = sipDetail.getStartMonth();
				int startYear = sipDetail.getStartYear();
			}

		}
	}

	private void setStartDateFromToday(int buffer, TransactionRecord2 sipDetail) {
		// Set Start date today - start date of calendar
		Calendar curDateCal = Calendar.getInstance();
		Date today = SipTransactionUtils.getTodaysDate();
		curDateCal.setTime(today);
		// The buffer start is today plus the given number of days, stored as day, zero-based
		// month, year and millis.
		curDateCal.add(Calendar.DATE, buffer);

		// Start date = today + buffer
		sipDetail.setBufferStartDay(curDateCal.get(Calendar.DATE));
		sipDetail.setBufferStartMonth(curDateCal.get(Calendar.MONTH));
		sipDetail.setBufferStartYear(curDateCal.get(Calendar.YEAR));
		sipDetail.setStartMillis(curDateCal.getTimeInMillis());
	}

	/**
	 * Phone path for the top-up button. It checks only the scheme choice and the amount, not the
	 * dates, stores the amount on the draft and hands the draft record and mode flags to the host;
	 * schemeDetails is not updated.
	 */
	private void continueToSummary() {
		if (callbacks != null && validateInputs()) {
			// -- Arguments
			Bundle args = new Bundle();
			args.putString("user_type", "Investor");
			args.putBoolean("portfolio_to_transaction_key",
					isPortfolio);
			// The summary is marked non-editable when the entry is not being edited.
			args.putBoolean("non_editable_mode", !isNew);
			args.putBoolean("is_otm", isOtm);
			args.putBoolean("is_sip_top_up_opened", upgradeCheckBox.isChecked());

			// -- Data
			TransactionRecord2 sipDetail = getSipDetails();
			if (sipDetail != null && !TextUtils.isEmpty(investAmountView.getText())) {
				sipDetail.setAmount(investAmountView.getText());
			}
			// Data handled by listener
			callbacks.onDataLoaded(args, sipDetail);
		}
	}

	/**
	 * Checks the scheme choice first, then that an amount was entered, which is also stored on the
	 * draft.
	 */
	public boolean validateInputs() {
		if (validateSchemeSelection()) {
			if (TextUtils.isEmpty(investAmountView.getText())) {

				DialogUtils
						.showAlertDialog(
								getActivity(),
								R.string.select_sip_amount_dialog_message,
								R.string.ok,
								DialogUtils
										.createNoOpListener(getActivity()));
				return false;
			} else {
				TransactionRecord2 sipDetail = getSipDetails();
				if (sipDetail != null) {
					sipDetail.setAmount(investAmountView.getText());
				}

				return true;

			}

		}
		return false;
	}

	private boolean validateSchemeSelection() {
		// Clicks are released before checking, so the fields stay usable after an alert. Only the
		// first missing step, in type, name, option order, is reported.
		enableClicks();
		if (!schemeTypeSelected) {
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.scheme_type_selected_required_msg,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			return false;
		} else if (!schemeNameSelected) {
			DialogUtils
					.showAlertDialog(getActivity(),
							R.string.scheme_selected_required_msg,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			return false;
		} else if (!schemeOptionSelected) {
			DialogUtils
					.showAlertDialog(getActivity(),
							R.string.scheme_option_selected_required_msg,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			return false;
		}
		return true;
	}

	public void onDoneClick() {
		enableClicks();
		// The checks short-circuit, so only the first failing validator shows its alert.
		if (validateSchemeSelection() && validateDates()
				&& validateAmount() && validateSipPlus()) {

			// On a tablet with a child that has data, the child's own validate and save replace
			// isSipValid. With a child but no data, the entry saves without isSipValid.
			if (DeviceUtils.isTablet(getContext())) {
				// handle child view
				if (getTopUpFragment() != null) {
					OldSipTopUpFragment topUp = getTopUpFragment();
					if (topUp.hasEnteredData()) {
						if (topUp.validate()) {
							topUp.saveTopUp();
							saveAndExit();
						}
					} else {
						saveAndExit();
					}
				} else {
					if (isSipValid()) {
						saveAndExit();
					}
				}
			} else {
				// SIP Top up handled by top up button
				if (isSipValid()) {
					saveAndExit();
				}
			}
		}
	}

	/**
	 * Checks in order: frequency shown, SIP day chosen (non-OTM only), start not before the buffer
	 * start, start not past the frequency's maximum, and end after start.
	 */
	private boolean validateDates() {
		TransactionRecord2 sipDetail = getSipDetails();
		if (TextUtils.isEmpty(frequencyText.getText().toString())) {
			// -- Please select sip frequency dialog message
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.select_sip_frequency_dialog_message,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			return false;
		} else if (!isOtm && TextUtils.isEmpty(sipDateText.getText().toString())) {
			DialogUtils
					.showAlertDialog(getActivity(),
							R.string.select_sip_date_dialog_message,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			return false;
		} else if(SipTransactionUtils.daysBetweenDate
				(sipDetail.getBufferStartDay(),sipDetail.getBufferStartMonth(),sipDetail.getBufferStartYear(),sipDetail.getStartDate())
				< 0){
			// The "nunberdays" placeholder is replaced by the buffer and its unit: 15 gives "15
			// days" and 1 gives "1 day".
			int numberOfDays = getBufferDays();
			String msg = getString(
					R.string.select_sip_date_lesser_dialog_message).replace(
					"nunberdays",
					String.valueOf(numberOfDays).concat(
							numberOfDays > 1 ? " days"
									: " day"));
			DialogUtils.showMessageAlert(getActivity(), msg,
							R.string.ok,
							DialogUtils.createNoOpListener(getActivity()));
			return false;
		} else if (SipTransactionUtils.daysSinceStartForMode(sipDetail.getStartDate(),
				sipDetail.getFrequency(), sipDetail.getMaxStartMillis(), sipDetail.getQuarterlyMaxStartMillis(),
				getResources(), isOtm) < 0) {

			int numberOfDays ;

			// The limit named in the message is 90 days for the first frequency option and 100 for
			// any other.
			if (getSipDetails().getFrequency().equalsIgnoreCase(
					getFrequencyOptions()[0])) {
				numberOfDays = 90;
			} else {
				numberOfDays = 100;
			}

			String msg = getString(
					R.string.select_sip_date_greater_than_frequency_dialog_message)
					.replace(
							"nunberdays",
							String.valueOf(numberOfDays).concat(
									numberOfDays > 1 ? " days"
											: " day"));
			DialogUtils.showMessageAlert(getActivity(), msg,
									R.string.ok,
									DialogUtils.createNoOpListener(getActivity()));
			return false;
		} else if (!SipTransactionUtils.isDateAfter(sipDetail.getStartDay(),
				sipDetail.getStartMonth(), sipDetail.getStartYear(),
				sipDetail.getEndDate())) {
			DialogUtils
					.showAlertDialog(
							getActivity(),
							R.string.select_sip_start_date_greater_dialog_message,
							R.string.ok,
							DialogUtils
									.createNoOpListener(getActivity()));
			return false;
		}
		return true;
	}

	/**
	 * @return buffer day value with fallback
	 */
	private int getBufferDays() {
		// Reads the buffer for the current mode; an unset value falls back to 5 in both modes.
		int value = PreferenceManager
				.getInstance()
				.getInt(isOtm ? "buffer_value"
						: "non_otm_buffer_value", 0);
		if (value == 0) {
			value = Integer
					.valueOf("5");
		}
		return value;
	}

	private boolean validateAmount() {
		TransactionRecord2 sipDetail = getSipDetails();
		if (sipDetail != null) {
			// The typed amount is stored before any check runs.
			sipDetail.setAmount(investAmountView.getText());

			// The limit starts at 5000. It is replaced by the selected fund's tag, parsed as a
			// double and truncated, for OTM frequencies other than index 4 and for the first
			// non-OTM frequency; a tag of "1000.0" gives 1000.
			maxAmount = 5000;
			String[] data = SipTransactionUtils.getTransactionPeriods(
					getResources(), isOtm);
			String frequency = sipDetail.getFrequency();
			if ((isOtm && !frequency.equalsIgnoreCase(data[4]))
					|| (!isOtm && frequency.equalsIgnoreCase(data[0]))) {
				maxAmount=Double.valueOf(getSelectedFund().getTag()).intValue();
			}

			if (TextUtils.isEmpty(investAmountView.getText())) {

				DialogUtils
						.showAlertDialog(
								getActivity(),
								R.string.select_sip_amount_dialog_message,
								R.string.ok,
								DialogUtils
										.createNoOpListener(getActivity()));
				return false;
			} else if (!SipTransactionUtils.checkPeriodAmountForMode(
					sipDetail.getFrequency(), sipDetail.getRemark(), getResources(),
					SipPairUtils.getSelectedDetail(schemeData, isDirect,
							draftDetails.getDebitAccount()).getTag(),maxAmount,isOtm)) {
				// The period amount is checked against the fund's tag and maxAmount; the message
				// uses the maxAmount just set.
				return showAmountError(sipDetail);

			} else if (!SipTransactionUtils.isWithinPeriodForMode(
					sipDetail.getFrequency(),
					sipDetail.getStartDay(), sipDetail.getStartMonth(),
					sipDetail.getStartYear(),
					sipDetail.getEndDay(), sipDetail.getEndMonth(),
					sipDetail.getEndYear(),
					getResources(),isOtm)) {
				// The span from start to end must also fit the frequency's period.
				return showDurationError(sipDetail);

			}else if (isOtm
					&& !SipTransactionUtils.isAmountAllowed(
					bankDetails, sipDetail.getRemark())) {
				// OTM amounts are also checked against bankDetails through isAmountAllowed.
				DialogUtils
						.showAlertDialog(
								getActivity(),
								R.string.sip_amount_greater_empty_message,
								R.string.ok,
								DialogUtils
										.createNoOpListener(getActivity()));
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Picks the message by mode and frequency index and formats maxAmount into it. It always
	 * returns false, so validateAmount can return its result directly.
	 */
	private boolean showAmountError(TransactionRecord2 sipDetail) {
		String msg = "";
		String[] data = SipTransactionUtils.getTransactionPeriods(
				getResources(), isOtm);
		if((isOtm && sipDetail.getFrequency().equalsIgnoreCase(data[0]))){
			msg = getString(R.string.sip_amount_daily_frequency_sip_amount_lesser);
		}else if((isOtm && sipDetail.getFrequency().equalsIgnoreCase(data[1]))){
			msg = getString(R.string.sip_amount_weekly_frequency_sip_amount_lesser);
		}else if((isOtm && sipDetail.getFrequency().equalsIgnoreCase(data[2]))){
			msg = getString(R.string.sip_amount_fortnightly_frequency_sip_amount_lesser);
		}else if ((isOtm && sipDetail.getFrequency().equalsIgnoreCase(data[3]))
				|| (!isOtm && sipDetail.getFrequency().equalsIgnoreCase(data[0]))) {
			msg = getString(R.string.sip_amount_lesser_dialog_message);
		}else if ((isOtm && sipDetail.getFrequency().equalsIgnoreCase(data[4]))
				|| (!isOtm && sipDetail.getFrequency().equalsIgnoreCase(data[1]))) {
			msg = getString(R.string.sip_amount_quaterly_frequency_sip_amount_lesser);
		}

		DialogUtils.showMessageAlert(getActivity(),
				String.format(msg, maxAmount),
				R.string.ok,
				DialogUtils.createNoOpListener(getActivity()));
		return false;
	}

	private boolean showDurationError(TransactionRecord2 sipDetail) {

		// The first frequency option gets the monthly message; all others get the quarterly one.
		if(sipDetail.getFrequency().equalsIgnoreCase(getFrequencyOptions()[0])){
			DialogUtils.showAlertDialog(getActivity(),
					R.string.sip_month_frequency_start_and_end_date_diff_is_less,
					R.string.ok,
					DialogUtils
							.createNoOpListener(getActivity()));
		}else{
			DialogUtils.showAlertDialog(getActivity(),
					R.string.sip_quaterly_frequency_start_and_end_date_diff_is_less,
					R.string.ok,
					DialogUtils
							.createNoOpListener(getActivity()));
		}

		return false;
	}

	private void onTopUpClick() {
		// top up sip view
		if (DeviceUtils.isTablet(getContext())) {
			// Tablets toggle the inline top-up child; phones go on to the summary.
			toggleTopUpFragment();
		} else {
			continueToSummary();
		}
	}

	private void toggleTopUpFragment() {
		FrameLayout topUpContainer = (FrameLayout) getView().findViewById(
				R.id.top_up_child_fragment_container);
		// The first tap adds the child fragment; later taps only show or hide its container.
		if (topUpContainer.getChildCount() > 0) {
			// Top up added
			if (topUpContainer.getVisibility() == View.VISIBLE) {
				topUpContainer.setVisibility(View.GONE);
			} else {
				topUpContainer.setVisibility(View.VISIBLE);
			}
		} else {
			Bundle args = new Bundle();
			// The child is created with the Distributor user type and portfolio off, unlike
			// continueToSummary's Investor arguments.
			args.putString("user_type", "Distributor");
			args.putBoolean("portfolio_to_transaction_key", false);
			args.putBoolean("non_editable_mode", !isNew);
			args.putBoolean("is_otm", isOtm);
			args.putBoolean("is_sip_top_up_opened", upgradeCheckBox.isChecked());

			// Display
			OldSipTopUpFragment topUp = new OldSipTopUpFragment();
			// The child receives the draft record rather than schemeDetails.
			topUp.setArguments(args);
			// Data
			topUp.setTransaction(getSipDetails());

			// Add to parent
			getChildFragmentManager().beginTransaction()
					.add(R.id.top_up_child_fragment_container, topUp).commit();
		}
	}

	/**
	 * Passes a picked date on to the top-up child; the child must already have been added.
	 */
	public void forwardDate(int year, int month, int date, String tag) {
		OldSipTopUpFragment topUp = getTopUpFragment();
		topUp.onDateSelected(year, month, date, tag);
	}

	/**
	 * Null until toggleTopUpFragment has added the child.
	 */
	private OldSipTopUpFragment getTopUpFragment() {
		return (OldSipTopUpFragment) getChildFragmentManager().findFragmentById(
				R.id.top_up_child_fragment_container);

	}

	private boolean isSipValid() {
		TransactionRecord2 sipDetail = getSipDetails();
		if (sipDetail != null) {
			// Top-up rules apply only when a top-up or cap option is set and a value is entered;
			// anything else passes. A selected cap checks the value as a cap date, otherwise as a
			// top-up amount.
			if ((!TextUtils.isEmpty(sipDetail.getTopUpOption()) || !TextUtils
					.isEmpty(sipDetail.getCapOption()))
					&& !TextUtils.isEmpty(sipDetail.getTopUpValue())) {
				if (!sipDetail.isCapSelected()) {
					// Only for top up enabled
					return validateTopUp(sipDetail);
				} else {
					return validateCapDate(sipDetail);
				}
			} else {
				return true;
			}

		}
		return false;
	}

	private boolean validateCapDate(TransactionRecord2 sipDetail) {
		if (sipDetail != null) {
			String capDate = sipDetail.getTopUpValue();
			if (TextUtils.isEmpty(capDate)) {
				return true;
			} else {
				// The cap date must fall within the cap period counted from the start date. On
				// failure, the alert's OK reopens top up through getCancelListener.
				boolean withinPeriod = SipTransactionUtils
						.isDateWithinPeriod(sipDetail.getStartDay(), sipDetail.getStartMonth(),
								sipDetail.getStartYear(), sipDetail.getTopUpValue(), sipDetail
										.getCapPeriod(), getResources()
								);
				if (withinPeriod) {
					return true;
				} else {
					DialogUtils
							.showAlertDialog(
									getActivity(),
									R.string.modified_sip_cap_date_dialog,
									R.string.ok,
									getCancelListener());
				}
			}
		}
		return false;
	}

	private boolean validateTopUp(TransactionRecord2 sipDetail) {
		if (sipDetail != null) {
			// An empty top-up passes. Otherwise the value must be sufficient against the base
			// amount and option, and then valid for bankDetails; each failure shows its own alert
			// and returns false.
			if (TextUtils.isEmpty(sipDetail.getTopUpValue())) {
				// Okay if top up is empty
				return true;
			} else if (!SipTransactionUtils.isAmountSufficient(
					sipDetail.getTopUpValue(),
					sipDetail.getRemark(), sipDetail.getTopUpOption())) {
				DialogUtils
						.showAlertDialog(
								getActivity(),
								R.string.modified_sip_top_up_amount_lesser_dialog_message,
								R.string.ok,
								getCancelListener());
			} else if (!SipTransactionUtils.isValidAmount(
					sipDetail.getTopUpValue(), bankDetails)) {
				DialogUtils
						.showAlertDialog(
								getActivity(),
								R.string.select_sip_top_up_amount_greater_than_otp,
								R.string.ok,
								(dialog, which) -> dialog.dismiss());
			} else {
				return true;
			}
		}
		return false;
	}

	private boolean validateSipPlus() {
		boolean isSipPlus = upgradeLayout.getVisibility() == View.VISIBLE
							&& upgradeCheckBox.isChecked();
		// Only a visible and checked upgrade is tested, against the tenure range from
		// SipDateUtils.
		if (isSipPlus && (getSipDetails() != null && !SipDateUtils
				.isValidRange(getSipDetails()))) {
			DialogUtils.showAlertDialog(getActivity(), R.string.sip_plus_tenure_error_msg,
					R.string.ok, DialogUtils
							.createNoOpListener(getActivity()));
			return false;
		}
		return true;
	}

	private DialogInterface.OnClickListener getCancelListener() {
		// OK runs onTopUpClick: a tablet toggles the child, and a phone goes on to the summary.
		return (dialog, which) -> onTopUpClick();

	}

	// ----------------------------------
	// :: Data saving
	// ----------------------------------

	private void saveAndExit() {
		// The upgrade state is recorded on the draft before the copy, so it goes with the saved
		// entry.
		getSipDetails().setUpgradeChecked(upgradeCheckBox.isChecked());
		getSipDetails().setUpgradeVisible(upgradeLayout.getVisibility() == View.VISIBLE);

		// The draft is copied into the entry the caller passed, then the host is told. A created
		// entry goes to onOrderSubmitted and an edited one to onOrderCancelled.
		schemeDetails.copyFrom(draftDetails);
		if (isCreate) {
			callbacks.onOrderSubmitted(schemeDetails);
		} else {
			callbacks.onOrderCancelled(schemeDetails);
		}
	}

	// ----------------------------------
	// :: Edit and Delete
	// ----------------------------------

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void onEditClick() {
		// Unlocks the entry: isNew makes onClick react again, applyOtmState sets the day and date
		// rows for the mode, and the fields are redrawn from the draft.
		isNew = true;
		applyOtmState();

		if (DeviceUtils.isTablet(getContext()) && getTopUpFragment() != null) {
			getTopUpFragment().setEditable(true);
		}

		// Restore as previously selected
		restoreSchemeType();
		restoreSchemeName();
		restoreSchemeOption();

		investAmountView.setEnabled(true);

		enableClicks();
		// Switch done button
		doneButton.setVisibility(View.VISIBLE);
		editDeleteContainer.setVisibility(View.GONE);
		// isNew is true at this point, so the checkbox is always enabled here.
		upgradeCheckBox.setEnabled(isNew);
		// Done fades in over 200 ms on API 14 and up; older versions show it at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			doneButton.setAlpha(0);
			doneButton.animate().alpha(1).setDuration(
					200L).start();
		} else {
			doneButton.setAlpha(1);
		}
	}

	private void onDeleteClick() {
		DialogUtils.showDeleteSchemeDialog(getActivity(),
				new UserActionDialog.DialogListener() {
					@Override
					public void onViewReady() {
					}

					@Override
					public void onResult(boolean accepted) {
						// Delete hands over schemeDetails, not the draft, so unsaved edits are not
						// included.
						if (accepted) {
							// Notify listener
							callbacks.onOrderUpdated(schemeDetails);
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every change refreshes the top-up views. Only a check opens SIP plus, and only when
		// neither flag marks the change as made by code; in that case both flags are cleared
		// instead.
		updateTopUpUi(buttonView.isChecked());
		if(buttonView.isChecked()){
			if(!skipUpgradeCheck && !prefillDone) {
				openSipPlus();
			}else{
				skipUpgradeCheck = false;
				prefillDone = false;
			}
		}
	}

	private void refreshTopUpState() {
		updateTopUpUi(isTopUpChecked());
	}

	/**
	 * The argument is not used; the delayed refresh reads the checkbox itself.
	 */
	private void updateTopUpUi(boolean isChecked) {
		resetTopUpViews();
		scheduleTopUpRefresh();
	}

	void scheduleTopUpRefresh() {
		// Update the top up amount filter after a short delay
		new Handler().postDelayed(() -> {
			// Runs 100 ms later on this thread's looper. When the tablet child exists, it gets the
			// range amount filter while the box is checked and the default filter otherwise.
			OldSipTopUpFragment topUp = getTopUpFragment();
			if (topUp != null) {
				if (upgradeCheckBox.isChecked()) {
					topUp.setAmountFilterRange();
				} else {
					topUp.setDefaultAmountFilter();
				}
			}
		}, 100);
	}

	/**
	 * Hides the top-up error and shows the top-up button. The tablet container is shown only when
	 * topUpShown is set.
	 */
	private void resetTopUpViews() {
		topUpErrorView.setVisibility(View.GONE);
		topUpButton.setVisibility(View.VISIBLE);

		if (DeviceUtils.isTablet((Context) getActivity()) && topUpShown) {
			topUpContainer.setVisibility(View.VISIBLE);
		}

	}

	private boolean isTopUpChecked() {
		return upgradeLayout.getVisibility() == View.VISIBLE
				&& upgradeCheckBox.isChecked();
	}

	public void onTopUpAmountSet(String topUpAmount) {
		// Set before the setChecked call below, so the resulting check does not open SIP plus
		// again.
		skipUpgradeCheck = true;
		if (getSipDetails() != null) {
			// An empty top-up amount falls back to the stored amount.
			if(TextUtils.isEmpty(topUpAmount)){
				topUpAmount = getSipDetails().getRemark();
			}
			getSipDetails().setUpgradeChecked(true);
			getSipDetails().setAmount(topUpAmount);
			investAmountView.setText(topUpAmount);
			upgradeCheckBox.setChecked(getSipDetails().isFieldTwo());
			upgradeCheckBox.setEnabled(isNew);
			updateTopUpUi(true);
		}
	}

	/**
	 * Clears the amount in both the record and the field, and lets the checkbox follow the record.
	 */
	public void onTopUpCleared() {
		if (getSipDetails() != null) {
			getSipDetails().setUpgradeChecked(false);
			getSipDetails().setAmount("");
			investAmountView.setText("");
			upgradeCheckBox.setChecked(getSipDetails().isFieldTwo());
			upgradeCheckBox.setEnabled(isNew);
			updateTopUpUi(false);
		}
	}

	private int getStartDayOffset() {
		int start;
		// OTM with one of the first three frequencies uses a fixed 7-day offset. Otherwise the
		// stored buffer for the mode is used, which may be 0 and is then replaced by
		// applyBufferDays' default.
		if(isOtm) {
			String otmFrequency = otmFrequencyText.getText().toString();
			if(getFrequencyOptions()[0].equalsIgnoreCase(otmFrequency) ||
					getFrequencyOptions()[1].equalsIgnoreCase(otmFrequency) ||
					getFrequencyOptions()[2].equalsIgnoreCase(otmFrequency)){
				start = 7;
			}else {
				PreferenceManager fetcher = PreferenceManager.getInstance();
				start = isOtm ? fetcher.getInt("buffer_value", 0)
				 : fetcher.getInt("non_otm_buffer_value", 0);
			}
		}else{
			PreferenceManager fetcher = PreferenceManager.getInstance();
			start = isOtm ? fetcher.getInt("buffer_value", 0)
			: fetcher.getInt("non_otm_buffer_value", 0);
		}
		return start;
	}

	private String getDefaultFrequency(){
		// In OTM the fourth option is the default when the array has more than three entries, else
		// the first; non-OTM always uses the first.
		return isOtm ? (getFrequencyOptions().length > 3 ?
				getFrequencyOptions()[3] : getFrequencyOptions()[0])
				: getFrequencyOptions()[0];
	}

	private void showDatePicker(Bundle args) {
		int year = -1;
		int month = -1;
		int day = -1;
		long minDate = -1;
		long maxDate = -1;

		if(args != null){
			year = args.getInt("year", -1);
			month = args.getInt("month", -1);
			day = args.getInt("day", -1);
			minDate = args.getLong("minimum_date", -1);
			maxDate = args.getLong("maximum_date", -1);
		}

		// Any negative part makes the picker open at today's date.
		if (year < 0 || month < 0 || day < 0) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		}

		DatePickerDialog datePicker = DatePickerDialog
				.newInstance(this, year, month, day);
		datePicker.setAccentColor(getResources().getColor(R.color.date_picker_color));
		Calendar todayCal = Calendar.getInstance();

		// Limits are applied only when set; the same calendar object is reused for both.
		if (maxDate > -1) {
			todayCal.setTimeInMillis(maxDate);
			datePicker.setMaxDate(todayCal);
		}
		if (minDate > -1) {
			todayCal.setTimeInMillis(minDate);
			datePicker.setMinDate(todayCal);
		}
		// OTM frequency index 1 limits choices to Wednesdays, and index 2 to the 1st and 16th of
		// each month; other frequencies leave every day in range selectable.
		if(getFrequencyOptions()[1].equalsIgnoreCase(otmFrequencyText.
				getText().toString())){
			datePicker.setSelectableDays(getSelectableWeekdays(minDate,
					maxDate));
		}else if(getFrequencyOptions()[2].equalsIgnoreCase(otmFrequencyText.
				getText().toString())){
			datePicker.setSelectableDays(getSelectableDays(minDate,
					maxDate));
		}
		datePicker.show(getActivity().getFragmentManager(), "DatePickerDialog");
	}

	private Calendar[] getSelectableDays(long minDate, long maxDate) {
		// Walks from the minimum date to the maximum, collecting each 1st and 16th. After a hit it
		// jumps 15 days and then steps day by day, so from the 16th it reaches the next 1st. With
		// no maximum (-1) the loop never runs and no days are returned.
		Calendar todayCal = Calendar.getInstance();
		if (minDate > -1) {
			todayCal.setTimeInMillis(minDate);
		}
		List<Calendar> selectables = new ArrayList<>();
		while (todayCal.getTimeInMillis() >= minDate && todayCal.getTimeInMillis() <= maxDate) {
			if (todayCal.get(Calendar.DATE) == 1 || todayCal.get(Calendar.DATE) == 16) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(todayCal.getTimeInMillis());
				selectables.add(cal);
				// Day overflow rolls into the next month in the lenient Calendar; for example, the
				// 16th plus 15 in February lands in March.
				todayCal.set(Calendar.DATE, todayCal.get(Calendar.DATE) + 15);
			} else {
				todayCal.set(Calendar.DATE, todayCal.get(Calendar.DATE) + 1);
			}
		}
		return selectables.toArray(new Calendar[selectables.size()]);
	}

	private Calendar[] getSelectableWeekdays(long minDate, long maxDate) {
		// Same walk as getSelectableDays, but it collects Wednesdays and jumps a week after each
		// one.
		Calendar cal = Calendar.getInstance();
		if (minDate > -1) {
			cal.setTimeInMillis(minDate);
		}
		List<Calendar> selectables = new ArrayList<>();
		while (cal.getTimeInMillis() >= minDate && cal.getTimeInMillis() <= maxDate) {
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
				Calendar newCal = Calendar.getInstance();
				newCal.setTimeInMillis(cal.getTimeInMillis());
				selectables.add(newCal);
				cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 7);
			} else {
				cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
			}
		}
		return selectables.toArray(new Calendar[selectables.size()]);
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// The material picker is only opened for OTM start dates, so every result is stored with
		// that tag.
		setDate(year, monthOfYear, dayOfMonth, "otm_start_date");
	}

	/**
	 * Combines the four listener interfaces whose methods this fragment calls on its host, such as
	 * handleResult, onDataLoaded, showLoginRedirect and the order callbacks.
	 */
	public interface SipCallbacks extends LoginRedirectListener,
			PurchaseCallback, SIPOrderCallback, SipTransactionListener {

	}
}
