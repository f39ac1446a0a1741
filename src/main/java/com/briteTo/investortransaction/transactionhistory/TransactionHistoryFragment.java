/*
 * Builds and submits a transaction-history statement request from a folio, a date range, an
 * optional scheme type and scheme name, and a grid of transaction types. initViews wraps the type
 * grid in header and footer views and fills it from TransactionCache, or fetches the types first.
 * Picking a folio sets selectedFolio, and every scheme step then reads that folio's
 * pending-transaction map, keyed "accountNo-transactionRef". Picker results come back through
 * restoreSelection, and submit validates the form before sending the request through
 * TransactionHistoryService. Selection flags are changed in place on cached DetailedRecord and
 * type items.
 */
package com.briteTo.investortransaction.transactionhistory;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.adapter.TransactionTypeAdapter;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.common.FolioListDialog;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.model.DetailedRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.GridViewWithHeaderAndFooter;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TransactionHistoryFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, FolioSelectionListener, SchemeListDialogFragment.OnSchemeSelectedListener {

	/**
	 * Sentinel transactionRef for the synthetic "All" entry at the top of the scheme lists;
	 * submitRequest sends an empty fund type or name in its place.
	 */
	private static String ALL_SCHEME_KEY = "select_all_scheme";
	private static String ALL_LABEL = "All";

	LinearLayout schemeTypeLayout, schemeNameLayout;
	private TextView schemeTypeText;
	private TextView schemeNameText;
	final int initialIndex = 0;
	/**
	 * Fragment-manager tag for the tablet folio dialog opened in openFolioList.
	 */
	final String DIALOG_TAG = "user_type_dialog_tag";
	private TextView folioNumberTextView;
	private ImageView folioStarIcon;
	private TextView folioNumberText;
	private TextView folioNameText;
	private LinearLayout toDateButton;
	private LinearLayout fromDateButton;
	/**
	 * True when the grid's first item ("all types") is on; getSelectedTypesText then returns an
	 * empty string, so no explicit types are sent. Starts false.
	 */
	private boolean allTypesSelected;
	private TextView fromDateText;
	private TextView toDateText;

	/**
	 * Read once in initViews; whether it is empty decides whether loadTypes runs there, in
	 * restoreSelection and in selectFolio.
	 */
	private List<com.briteTo.investortransaction.model.TransactionRecord> allTypes;
	/**
	 * Both dates keep a 1-based month, because setDate adds 1 to the picker's 0-based value.
	 */
	private DateSelection toDate;
	private DateSelection fromDate;
	private boolean hasSchemeType = false;
	private boolean hasSchemeName = false;
	private boolean hasFolio = false;
	/**
	 * Keys sent to the list picker as the preselected entry; resetFolioViews sets them to null and
	 * resetForm to "".
	 */
	private String schemeNameKey = "";
	private String schemeTypeKey = "";
	private TransactionRecord selectedSchemeType;
	private TransactionRecord selectedScheme;

	/**
	 * Index into TransactionCache orders; -1 means none and is passed to the folio list so it can
	 * highlight the current choice.
	 */
	private int selectedFolioIndex = -1;
	private GridViewWithHeaderAndFooter listView;
	private TransactionTypeAdapter typeAdapter;
	private FolioSelectionListener investorProvider;
	private LoginRedirectListener errorHandler;
	private TransactionOrder selectedFolio;
	/**
	 * Items bound to the grid adapter; index 0 acts as the "all types" entry in toggleType and
	 * onItemClick.
	 */
	private List<com.briteTo.investortransaction.model.TransactionRecord> typeItems;
	private LinearLayout submitButton;
	private LinearLayout folioNumberLayout;
	private TextView folioNumberHint;

	/**
	 * Plain holder for a chosen date; month is 1..12 as stored by setDate, and showDatePicker
	 * subtracts 1 before handing it back to the picker.
	 */
	private class DateSelection {
		int year;
		int month;
		int day;

		public DateSelection(int year, int month, int day) {
			super();
			this.year = year;
			this.month = month;
			this.day = day;
		}

		public int getYear() {
			return year;
		}

		public int getMonth() {
			return month;
		}

		public int getDay() {
			return day;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_transaction_history, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews calls getView(), so it must run after onCreateView has returned the layout.
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both listeners come from the host activity: investorProvider shows the folio list on
		// phones, and errorHandler performs the login redirect for error code 20.
		investorProvider = asOperationListener(getActivity());
		errorHandler = asDistributorListener(getActivity());
	}

	private void initViews() {
		View fragmentLayout = getView();
		listView = (GridViewWithHeaderAndFooter) fragmentLayout.findViewById(R.id.type_list_view);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.transaction_history_top_layout, listView, false);
		ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.transaction_bottom_layout, listView, false);
		// Header and footer are added as non-selectable, but they still take adapter positions
		// ahead of the type items, which is why onItemClick offsets the position.
		listView.addHeaderView(header, null, false);
		listView.addFooterView(footer, null, false);

		fromDateButton = (LinearLayout) header.findViewById(R.id.transaction_history_from_date_button);
		toDateButton = (LinearLayout) header.findViewById(R.id.transaction_history_to_date_button);
		folioNumberText = (TextView) header.findViewById(R.id.transaction_history_select_folio_number_textview);
		folioNumberHint = (TextView) header.findViewById(R.id.transaction_history_select_folio_number_textHint);
		folioNameText = (TextView) header.findViewById(R.id.transaction_history_select_folio_name_textview);
		schemeTypeText = (TextView) footer.findViewById(R.id.transaction_history_select_scheme_type_textview);
		schemeNameText = (TextView) footer.findViewById(R.id.transaction_history_select_scheme_name_textview);

		folioNumberLayout = (LinearLayout) header.findViewById(R.id.transaction_history_select_folio_number);
		folioStarIcon = (ImageView) header.findViewById(R.id.transaction_history_select_folio_number_star);
		fromDateText = (TextView) header.findViewById(R.id.transaction_history_select_from_date);
		toDateText = (TextView) header.findViewById(R.id.transaction_history_select_to_date);

		TextView fromDate = (TextView) header.findViewById(R.id.transaction_history_select_from_date);
		TextView toDate = (TextView) header.findViewById(R.id.transaction_history_select_to_date);

		schemeTypeLayout = (LinearLayout) footer.findViewById(R.id.transaction_history_select_scheme_type);
		schemeNameLayout = (LinearLayout) footer.findViewById(R.id.transaction_history_select_scheme_name);
		submitButton = (LinearLayout) footer.findViewById(R.id.submit_button);

		schemeNameLayout.setOnClickListener(this);
		schemeTypeLayout.setOnClickListener(this);
		fromDateButton.setOnClickListener(this);
		toDateButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Same view id as folioNumberText, so both fields refer to one TextView; resetForm clears
		// it through both.
		folioNumberTextView = (TextView) header.findViewById(R.id.transaction_history_select_folio_number_textview);
		folioNumberLayout.setOnClickListener(this);

		// With no cached types, loadTypes fetches them and binds the adapter on success; otherwise
		// the adapter is bound at once.
		allTypes = TransactionCache.getInstance().getSubItems();
		if (allTypes.isEmpty()) {
			loadTypes();
		} else {
			setupTypeList();
		}
		// Runs after the views exist because selectFolio writes into the header views.
		selectFirstFolioIfOnly();

	}

	/**
	 * Auto-selects the folio only when the cache holds exactly one order; load is false, so no
	 * type fetch is started here.
	 */
	private void selectFirstFolioIfOnly() {
		List<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
		if (orders != null && orders.size() == 1) {
			markSelectedFolio(0);
			selectFolio(0, false);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupTypeList() {
		// Reads the cache again rather than using allTypes, so after loadTypes succeeds the grid
		// shows the freshly loaded list.
		typeItems = TransactionCache.getInstance().getSubItems();
		typeAdapter = new TransactionTypeAdapter(getActivity(), R.id.type_list_view, typeItems);
		listView.setAdapter(typeAdapter);
		listView.setOnItemClickListener(this);

	}

	/**
	 * Applies a picker result. The variant under "transaction_scheme_list_key" is 1 for scheme
	 * type, 2 for scheme name and 5 for a folio index; any other value is ignored. A null bundle
	 * only triggers the type load when types are missing.
	 */
	public void restoreSelection(Bundle bundle) {
		if (allTypes == null || allTypes.isEmpty()) {
			loadTypes();
		}
		if (bundle != null) {
			switch (bundle.getInt("transaction_scheme_list_key")) {
			case 1:
				TransactionRecord schemeType = (TransactionRecord) bundle
						.getParcelable("transaction_scheme_type_key");
				// Choosing "All" as scheme type forces the scheme name to "All", disables that
				// row, and nulls schemeNameKey so the picker preselects nothing.
				if (schemeType.getTransactionRef().equals(ALL_SCHEME_KEY)) {
					schemeNameText.setText(ALL_LABEL);
					schemeNameLayout.setEnabled(false);
					schemeNameText.setTextColor(getResources().getColor(R.color.red_symbol));
					hasSchemeName = true;
					schemeNameKey = null;
				} else {
					// Switching to a different type clears the chosen scheme name; picking the
					// same type again, or a first pick when selectedSchemeType is still null,
					// keeps it.
					if (selectedSchemeType != null
							&& !selectedSchemeType.getTransactionRef().equals(schemeType.getTransactionRef())) {
						schemeNameLayout.setEnabled(true);
						hasSchemeName = false;
						clearSchemeName();
					}
				}
				// Runs before selectedSchemeType is replaced, so it clears selected flags in the
				// previous type's scheme list.
				unselectAllSchemes();
				selectedSchemeType = schemeType;
				schemeTypeKey = selectedSchemeType.getTransactionRef();
				hasSchemeType = true;
				showSchemeType();
				// Saves the type on the folio as its channel code, e.g. accountNo "Equity" and ref
				// "EQ" give "Equity-EQ", which loadSelectedFolio later splits back apart.
				applySchemeTypeSelection();
				break;
			case 2:
				TransactionRecord scheme = (TransactionRecord) bundle.getParcelable("transaction_scheme_name_key");
				// Clears the old mark in the current type's list before marking the new scheme. An
				// "All" pick has the sentinel ref, which matches no record, so nothing is marked.
				unselectAllSchemes();
				selectedScheme = scheme;
				schemeNameKey = selectedScheme.getTransactionRef();
				selectSchemeFromFolio();
				hasSchemeName = true;
				showSchemeName();
				break;
			case 5:
				// load is true, so a folio picked here also starts the type fetch when types are
				// still empty.
				selectFolio(bundle.getInt(""), true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Resets the scheme-name row to its empty look and drops the selection; used when the scheme
	 * type changes.
	 */
	private void clearSchemeName() {
		schemeNameText.setText("");
		schemeNameText.setTextColor(getResources().getColor(R.color.black_light));
		selectedScheme = null;
		hasSchemeName = false;

	}

	/**
	 * Looks up the current type's schemes under "accountNo-transactionRef", the same key format as
	 * the channel code, then clears selected and remarks on each marked record. Requires
	 * selectedFolio whenever a scheme type is set.
	 */
	private void unselectAllSchemes() {
		if (selectedSchemeType != null) {
			List<DetailedRecord> schemes = selectedFolio.getPendingTransactions().get(
					selectedSchemeType.getAccountNo() + "-" + selectedSchemeType.getTransactionRef());
			if (schemes != null) {
				for (DetailedRecord scheme : schemes) {
					if (scheme.isSelected()) {
						scheme.setSelected(false);
						scheme.setRemarks(null);
					}
				}
			}
		}
	}

	/**
	 * Marks only the first record whose transactionRef matches the chosen scheme, then stops.
	 */
	private void selectSchemeFromFolio() {
		if (selectedSchemeType != null && selectedScheme != null) {
			List<DetailedRecord> schemes = selectedFolio.getPendingTransactions().get(
					selectedSchemeType.getAccountNo() + "-" + selectedSchemeType.getTransactionRef());
			if (schemes != null) {
				for (DetailedRecord scheme : schemes) {
					if (selectedScheme.getTransactionRef().equals(scheme.getTransactionRef())) {
						scheme.setSelected(true);
						scheme.setRemarks(null);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transaction_history_select_scheme_type:
			onSchemeTypeClick();
			break;
		case R.id.transaction_history_from_date_button:
			showDatePicker(new DatePickerFragment(), "from_date");
			break;
		case R.id.transaction_history_select_folio_number:
			openFolioList();
			break;
		case R.id.transaction_history_to_date_button:
			showDatePicker(new DatePickerFragment(), "to_date");
			break;
		case R.id.transaction_history_select_scheme_name:
			onSchemeNameClick();
			break;
		case R.id.submit_button:
			submit();
			break;
		}
	}

	/**
	 * A scheme type must be chosen first. Tablets get a dialog and phones a separate list
	 * activity; variant 2 means scheme-name list.
	 */
	private void onSchemeNameClick() {

		if (hasSchemeType) {
			if (DeviceUtils.isTablet(getActivity())) {
				showSchemeDialog(2);
			} else {
				openSchemeList(2);
			}

		} else {
			DialogUtils.showAlertDialog(getActivity(), R.string.select_scheme, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));
		}

	}

	private void onSchemeTypeClick() {
		// A folio counts as chosen if the flag is set or the folio text is non-empty. With no
		// pending keys yet, scheme details are fetched first and the type list opens on success.
		if (hasFolio || !TextUtils.isEmpty(folioNumberTextView.getText())) {
			Set<String> keys = selectedFolio.getPendingTransactionKeys();
			if (keys != null && !keys.isEmpty()) {
				if (DeviceUtils.isTablet(getActivity())) {
					showSchemeDialog(1);
				} else {
					openSchemeList(1);
				}
			} else {
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					loadFolioAndOpen(true);
				} else {
					DialogUtils.showNetworkError(getActivity());
				}
			}
		} else {
			DialogUtils.showAlertDialog(getActivity(), R.string.select_folio_number_error_message, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));
		}
	}

	/**
	 * Checks run in order (form, dates, network, then the folio's secondary code) and the first
	 * failure shows its own alert; only if all pass is a request sent.
	 */
	private void submit() {
		if (validateForm()) {
			if (validateDates()) {
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					if (!TextUtils.isEmpty(selectedFolio.getSecondaryCode())) {
						submitRequest(getSelectedTypesText());
					} else {
						DialogUtils.showAlertDialog(getActivity(), R.string.no_registered_email, R.string.ok,
								DialogUtils.createNoOpListener(getActivity()));
					}
				} else {
					DialogUtils.showNetworkError(getActivity());
				}
			}
		}
	}

	/**
	 * Disables the submit button until a callback answers, so repeated taps cannot send
	 * duplicates. The unset and "All" cases leave fundType and fundName as empty strings.
	 */
	private void submitRequest(String typesToSubmit) {
		logRequest();
		submitButton.setClickable(false);
		String fundType = "";
		String fundName = "";
		if (hasSchemeType && selectedSchemeType != null && selectedSchemeType != null
				&& selectedSchemeType.getTransactionRef() != null
				&& !selectedSchemeType.getTransactionRef().equals(ALL_SCHEME_KEY)) {
			fundType = selectedSchemeType.getTransactionRef();
		}
		if (hasSchemeName && selectedScheme != null && selectedScheme != null
				&& selectedScheme.getTransactionRef() != null
				&& !selectedScheme.getTransactionRef().equals(ALL_SCHEME_KEY)) {
			fundName = selectedScheme.getTransactionRef();
		}
		DialogUtils.showProgressDialog(getActivity(), R.string.loading);
		// The call takes the folio's tertiary code, the two formatted dates, then fund name, the
		// comma-joined types and fund type, in that order.
		TransactionHistoryService.submitTransactionHistory(selectedFolio.getTertiaryCode(), formatDate(fromDate),
				formatDate(toDate), fundName, typesToSubmit, fundType, new ResultListener<Void>() {

					@Override
					public void onSuccess(Void result) {
						DialogUtils.dismissAllDialogs();
						submitButton.setClickable(true);
						DialogUtils.showMessageAlert(getActivity(),
								getString(R.string.succeful_transaction_submition), R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The form resets only once the user dismisses the success
										// alert, not when the response arrives.
										resetForm();
									}
								});
					}

					@Override
					public void onError(byte error) {
						submitButton.setClickable(true);
						handleError(error, false);
					}
				});
	}

	/**
	 * Parses "day-month-year" with dd-MM-yy, which keeps a four-digit year as written, then
	 * outputs day, US short month name and year. Day 5 and month 3 give "5-Mar-" plus the year;
	 * the day is not zero-padded.
	 */
	private String formatDate(DateSelection date) {
		SimpleDateFormat inFormater = new SimpleDateFormat("dd-MM-yy");
		Date inDate = null;
		try {
			inDate = inFormater.parse(date.getDay() + "-" + date.getMonth() + "-" + date.getYear());
		} catch (ParseException e) {
			// NOP
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(inDate);
		return calendar.get(Calendar.DATE) + "-" + calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US)
				+ "-" + calendar.get(Calendar.YEAR);
	}

	/**
	 * Sends support log request type 19 with the folio reference, only while a network is
	 * available; its result is not awaited.
	 */
	private void logRequest() {
		if (selectedFolio != null) {
			if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
				RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(),
						19, String.format(getString(R.string.investor_request_transaction_history_stmt_log),
								selectedFolio.getReference())));
			}
		}
	}

	/**
	 * Returns the screen to its initial state and finally re-selects the folio if only one exists.
	 */
	private void resetForm() {
		folioNumberText.setText("");
		folioNumberTextView.setText("");
		schemeNameText.setText("");
		schemeTypeText.setText("");

		// Setting this true first makes clearAllTypes actually unset every item flag, since it
		// only does so when the flag is true; it ends false.
		allTypesSelected = true;

		hasFolio = false;
		hasSchemeType = false;

		fromDateText.setText("");
		toDateText.setText("");

		folioStarIcon.setVisibility(View.VISIBLE);
		folioNumberHint.setVisibility(View.VISIBLE);
		folioNumberTextView.setVisibility(View.GONE);
		folioNameText.setVisibility(View.GONE);

		selectedFolioIndex = -1;
		schemeNameKey = "";
		schemeTypeKey = "";
		clearAllTypes();
		typeAdapter.notifyDataSetChanged();
		fromDate = null;
		toDate = null;
		selectedScheme = null;
		selectedSchemeType = null;
		schemeTypeLayout.setEnabled(true);
		selectFirstFolioIfOnly();
	}

	/**
	 * Requires a folio with a tertiary code and shown text, both date fields filled, and either
	 * all types or at least one type. Shows the first failing alert and returns false; no alert
	 * means true.
	 */
	private boolean validateForm() {
		boolean passed = false;
		if (selectedFolio != null) {
			if (!TextUtils.isEmpty(selectedFolio.getTertiaryCode()) && !TextUtils.isEmpty(folioNumberTextView.getText())) {
				if (TextUtils.isEmpty(fromDateText.getText().toString())
						|| TextUtils.isEmpty(toDateText.getText().toString())) {
					DialogUtils.showAlertDialog(getActivity(), R.string.select_date_range_error_text, R.string.ok,
							DialogUtils.createNoOpListener(getActivity()));
				} else {
					if (!allTypesSelected && TextUtils.isEmpty(getSelectedTypesText())) {
						DialogUtils.showAlertDialog(getActivity(), R.string.select_transaction_type, R.string.ok,
								DialogUtils.createNoOpListener(getActivity()));
					} else {
						passed = true;
					}
				}
			} else {
				DialogUtils.showAlertDialog(getActivity(), R.string.select_folio_number_error_message, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));
			}
		} else {
			DialogUtils.showAlertDialog(getActivity(), R.string.select_folio_number_error_message, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));
		}
		return passed;
	}

	/**
	 * Rebuilds the scheme type and scheme name from the channel code saved on the active order.
	 * The code is only trusted when the pending map actually holds it. It is split at its last
	 * "-": keys[0] is the accountNo, which may itself contain "-", and keys[1] the transactionRef.
	 */
	private void loadSelectedFolio() {
		selectedFolio = TransactionCache.getInstance().findActiveOrder();
		String channelCode = selectedFolio.getChannelCode();
		if (channelCode != null) {
			HashMap<String, List<DetailedRecord>> schemes = selectedFolio.getPendingTransactions();
			if (!TextUtils.isEmpty(channelCode) && schemes != null && schemes.containsKey(channelCode)
					&& channelCode.contains("-")) {
				// The lookahead splits only at the last hyphen and the -1 limit keeps an empty
				// tail. For example "Debt-Short-DS" gives ["Debt-Short", "DS"].
				String[] keys = channelCode.split("-(?=[^-]*$)", -1);
				selectedSchemeType = new TransactionRecord();
				selectedSchemeType.setTransactionRef(keys[1]);
				selectedSchemeType.setAccountNo(keys[0]);
				hasSchemeType = true;
				// The first selected DetailedRecord becomes the scheme-name selection;
				// hasSchemeName is set only when one is found.
				List<DetailedRecord> selectedSchemes = schemes.get(channelCode);
				if (selectedSchemes != null) {
					for (DetailedRecord scheme : selectedSchemes) {
						if (scheme.isSelected()) {
							selectedScheme = new TransactionRecord();
							selectedScheme.setTransactionRef(scheme.getTransactionRef());
							selectedScheme.setAccountNo(scheme.getAccountNo());
							hasSchemeName = true;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Like showSchemeType, but also saves the channel code on the folio; it does nothing when no
	 * type is chosen.
	 */
	private void applySchemeTypeSelection() {
		if (selectedSchemeType != null) {
			selectedFolio.setChannelCode(selectedSchemeType.getAccountNo() + "-" + selectedSchemeType.getTransactionRef());
			schemeTypeText.setText(selectedSchemeType.getAccountNo());
			schemeTypeText.setTextColor(getResources().getColor(R.color.red_symbol));
		}
	}

	private void showSchemeType() {
		schemeTypeText.setText(selectedSchemeType.getAccountNo());
		schemeTypeText.setTextColor(getResources().getColor(R.color.red_symbol));
	}

	private void showSchemeName() {
		schemeNameText.setText(selectedScheme.getAccountNo());
		schemeNameText.setTextColor(getResources().getColor(R.color.red_symbol));
	}

	/**
	 * Phone path: starts the list activity with request code 100 and the list, title and
	 * preselected key in one bundle. A variant other than 1 or 2 sends a null list.
	 */
	private void openSchemeList(int variant) {
		ArrayList<TransactionRecord> list = null;
		Bundle bundle = new Bundle();
		switch (variant) {
		case 1:
			list = buildSchemeTypeList();
			bundle.putString("page_title", getString(R.string.scheme_type_title));
			bundle.putString("transaction_common_list_selected_key", schemeTypeKey);
			break;
		case 2:
			bundle.putString("page_title", getString(R.string.scheme_name_title));
			bundle.putString("transaction_common_list_selected_key", schemeNameKey);
			list = buildSchemeNameList();
			break;
		}
		bundle.putInt("transaction_scheme_list_key", variant);
		bundle.putParcelableArrayList("distributor_scheme_list_key", list);
		Intent intent = new Intent(getActivity(), TransactionCommonListActivity.class);
		intent.putExtra("distributor_scheme_list_args_key", bundle);
		startActivityForResult(intent, 100);
	}

	/**
	 * Tablet path: same bundle as openSchemeList, but shown as a dialog targeting this fragment,
	 * which implements its OnSchemeSelectedListener. It requires hasFolio, which is stricter than
	 * the text check in onSchemeTypeClick.
	 */
	private void showSchemeDialog(int variant) {
		if (hasFolio) {
			ArrayList<TransactionRecord> list = null;
			Bundle bundle = new Bundle();
			switch (variant) {
			case 1:
				list = buildSchemeTypeList();
				bundle.putString("page_title", getString(R.string.scheme_type_title));
				bundle.putString("transaction_common_list_selected_key", schemeTypeKey);
				break;
			case 2:
				bundle.putString("page_title", getString(R.string.scheme_name_title));
				bundle.putString("transaction_common_list_selected_key", schemeNameKey);
				list = buildSchemeNameList();
				break;
			}
			bundle.putInt("transaction_scheme_list_key", variant);
			bundle.putParcelableArrayList("distributor_scheme_list_key", list);
			SchemeListDialogFragment dialog = new SchemeListDialogFragment();
			dialog.setArguments(bundle);
			dialog.setTargetFragment(TransactionHistoryFragment.this, 0);
			dialog.show(getActivity().getSupportFragmentManager(), "SCHEME_LIST_TAG");
		} else {
			DialogUtils.showAlertDialog(getActivity(), R.string.select_folio_number_error_message, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));
		}
	}

	/**
	 * Sends -1 for day, month and year when the date is unset. A stored month is converted back to
	 * the picker's 0-based form, so month 3 is sent as 2.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showDatePicker(DialogFragment datePicker, String key) {
		int mDay = -1;
		int mMonth = -1;
		int mYear = -1;
		if (key.equals("from_date")) {
			if (fromDate != null) {
				mDay = fromDate.getDay();
				mMonth = fromDate.getMonth() - 1;
				mYear = fromDate.getYear();
			}
		} else if (key.equals("to_date")) {
			if (toDate != null) {
				mDay = toDate.getDay();
				mMonth = toDate.getMonth() - 1;
				mYear = toDate.getYear();
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("date_range_key", key);
		bundle.putInt("day", mDay);
		bundle.putInt("month", mMonth);
		bundle.putInt("year", mYear);
		if (datePicker != null) {
			datePicker.setArguments(bundle);
			datePicker.show(getActivity().getFragmentManager(), "Dialog");
		}
	}

	@Override
	public void onFolioDialogData(Bundle bundle) {
	}

	@Override
	public void onFolioSelected(int id) {
		selectFolio(id, true);
	}

	/**
	 * resetFolioViews clears the scheme selection before switching folio. id indexes the cached
	 * orders list, and the label shows tertiary code "/" primary code.
	 */
	public void selectFolio(int id, boolean load) {
		resetFolioViews();
		selectedFolio = TransactionCache.getInstance().getOrders().get(id);
		folioNumberTextView.setText(selectedFolio.getTertiaryCode() + "/" + selectedFolio.getPrimaryCode());
		folioNameText.setText(selectedFolio.getFundName());
		folioNumberTextView.setTextColor(getResources().getColor(R.color.red_symbol));
		hasFolio = true;
		selectedFolioIndex = id;
		if (load && allTypes.isEmpty()) {
			loadTypes();
		}
		if (schemeTypeText != null && schemeNameText != null) {
			schemeNameText.setText("");
			schemeTypeText.setText("");
		}
		folioStarIcon.setVisibility(View.GONE);
	}

	private void resetFolioViews() {
		folioNumberTextView.setVisibility(View.VISIBLE);
		folioNameText.setVisibility(View.VISIBLE);
		folioNumberHint.setVisibility(View.GONE);
		selectedScheme = null;
		selectedSchemeType = null;
		hasSchemeType = false;
		schemeNameKey = null;
		schemeTypeKey = null;
		schemeNameLayout.setEnabled(true);
	}

	/**
	 * Fetches scheme details for the folio's tertiary code; on success loadSelectedFolio replaces
	 * selectedFolio with the cache's active order and restores any saved scheme type and name.
	 */
	private void loadFolioAndOpen(final boolean redirect) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
			TransactionHistoryService.loadSchemeDetails(selectedFolio.getTertiaryCode(), new ResultListener<Void>() {

				@Override
				public void onSuccess(Void result) {
					DialogUtils.dismissAllDialogs();
					loadSelectedFolio();
					if (redirect) {
						if (DeviceUtils.isTablet(getActivity())) {
							showSchemeDialog(1);
						} else {
							openSchemeList(1);
						}
					}
				}

				@Override
				public void onError(byte error) {
					DialogUtils.dismissAllDialogs();
					handleError(error, false);
				}

			});
		} else {
			DialogUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Prepends "All" when the folio has pending keys, then splits each key at its last hyphen into
	 * display label (accountNo) and ref. Keys without a hyphen are skipped, e.g. "Equity-EQ"
	 * becomes label "Equity" and ref "EQ".
	 */
	private ArrayList<TransactionRecord> buildSchemeTypeList() {
		ArrayList<TransactionRecord> list = new ArrayList<TransactionRecord>();
		Set<String> keys = selectedFolio.getPendingTransactionKeys();
		if (keys.size() > 0) {
			TransactionRecord recordAll = new TransactionRecord();
			recordAll.setTransactionRef(ALL_SCHEME_KEY);
			recordAll.setAccountNo(ALL_LABEL);
			list.add(recordAll);
		}
		if (keys != null) {
			for (String key : keys) {
				TransactionRecord record = new TransactionRecord();
				if (!TextUtils.isEmpty(key) && key.contains("-")) {
					String[] keyValue = key.split("-(?=[^-]*$)", -1);
					record.setTransactionRef(keyValue[1]);
					record.setAccountNo(keyValue[0]);
					list.add(record);
				}
			}
		}
		return list;
	}

	/**
	 * Lists only schemes of the current type whose type equals the type ref, adds "All" when the
	 * list is non-empty, then sorts everything by label with case-sensitive String order. "All" is
	 * sorted like any other entry.
	 */
	private ArrayList<TransactionRecord> buildSchemeNameList() {
		ArrayList<TransactionRecord> list = new ArrayList<TransactionRecord>();
		if (selectedSchemeType != null) {
			List<DetailedRecord> schemes = selectedFolio.getPendingTransactions().get(
					selectedSchemeType.getAccountNo() + "-" + selectedSchemeType.getTransactionRef());
			if (schemes != null && schemes.size() > 0) {
				TransactionRecord recordAll = new TransactionRecord();
				recordAll.setTransactionRef(ALL_SCHEME_KEY);
				recordAll.setAccountNo(ALL_LABEL);
				list.add(recordAll);
			}
			if (schemes != null) {
				for (DetailedRecord scheme : schemes) {
					if (scheme.getType().equals(selectedSchemeType.getTransactionRef())) {
						TransactionRecord record = new TransactionRecord();
						record.setTransactionRef(scheme.getTransactionRef());
						record.setAccountNo(scheme.getAccountNo());
						list.add(record);
					}
				}
			}
		}
		if (list != null && !list.isEmpty()) {
			Collections.sort(list, new Comparator<TransactionRecord>() {

				@Override
				public int compare(TransactionRecord lhs, TransactionRecord rhs) {
					return lhs.getAccountNo().compareTo(rhs.getAccountNo());
				}
			});
		}
		return list;
	}

	/**
	 * Tablets show a FolioListDialog targeting this fragment; phones hand the bundle to the host
	 * activity through investorProvider. Both carry the current index.
	 */
	private void openFolioList() {
		Bundle bundle = new Bundle();
		if (DeviceUtils.isTablet(getActivity())) {
			FolioListDialog dialog = new FolioListDialog();
			dialog.setTargetFragment(this, 0);
			bundle.putInt("selected_folio_number", selectedFolioIndex);
			dialog.setArguments(bundle);
			dialog.show(getActivity().getSupportFragmentManager(), DIALOG_TAG);
		} else {
			bundle.putInt("selected_folio_number", selectedFolioIndex);
			investorProvider.onFolioDialogData(bundle);
		}
	}

	/**
	 * Receives the picker's 0-based month. Day 5 and month 2 store month 3 and display "05-03-"
	 * plus the year. %4d pads a short year with spaces, not zeros.
	 */
	public void setDate(int year, int month, int day, String tag) {
		String strDate = "";
		Formatter fmtDay = new Formatter().format("%02d", day);
		Formatter fmtMonth = new Formatter().format("%02d", month + 1);
		Formatter fmtYear = new Formatter().format("%4d", year);
		strDate = fmtDay + "-" + fmtMonth + "-" + fmtYear;

		if (tag.equals("from_date")) {
			fromDate = new DateSelection(year, month + 1, day);
			fromDateText.setText(strDate);
		} else if (tag.equals("to_date")) {
			toDate = new DateSelection(year, month + 1, day);
			toDateText.setText(strDate);
		}
	}

	@Override
	public void onSchemeSelected(Bundle bundle) {
		restoreSelection(bundle);
	}

	/**
	 * Does nothing without a network. Errors pass secondaryFinish true, so the server-error
	 * dialogs close the host activity instead of just dismissing.
	 */
	private void loadTypes() {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
			TransactionHistoryService.loadTransactionHistory(new ResultListener<Void>() {

				@Override
				public void onSuccess(Void result) {
					DialogUtils.dismissAllDialogs();
					setupTypeList();
				}

				@Override
				public void onError(byte error) {
					handleError(error, true);
				}
			});
		}
	}

	/**
	 * 20 redirects to login and 21 shows a server-error alert. 29 only sets lastShownDialog to 7
	 * and shows nothing. 47, 48 and the default case do anything only while isActive, and 48 also
	 * resets the form. secondaryFinish decides whether OK finishes the activity or just closes the
	 * dialog.
	 */
	private void handleError(int errorCode, final boolean secondaryFinish) {
		DialogUtils.dismissAllDialogs();
		switch (errorCode) {
		case 20:
			errorHandler.showLoginRedirect(getActivity(), "Investor");
			break;
		case 21:
			DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (secondaryFinish) {
								getActivity().finish();
							} else {
								dialog.dismiss();
							}
						}
					});
			break;
		case 29:
			lastShownDialog = 7;
			break;
		case 47:
			if (isActive) {
				DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (secondaryFinish) {
									getActivity().finish();
								} else {
									dialog.dismiss();
								}
							}
						});
			}
			break;
		case 48:
			if (isActive) {
				DialogUtils.showAlertDialog(getActivity(), R.string.no_history_found, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));
				resetForm();
			}
			break;
		default:
			if (isActive) {
				DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (secondaryFinish) {
									getActivity().finish();
								} else {
									dialog.dismiss();
								}
							}
						});
			}
			break;
		}
	}

	/**
	 * Grid positions include the header. On phones position 1, and on tablets position 2, toggles
	 * all types; other positions map to index position-1 or position-2, e.g. phone position 4
	 * toggles typeItems[3].
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!DeviceUtils.isTablet(getActivity()) && position == 1
				|| DeviceUtils.isTablet(getActivity()) && position == 2) {
			toggleAllTypes();
		} else if (DeviceUtils.isTablet(getActivity()) && position == 2) {
			toggleAllTypes();
		} else if (DeviceUtils.isTablet(getActivity())) {
			toggleType(position - 2);
		} else {
			toggleType(position - 1);
		}

	}

	/**
	 * Flips between every item selected and every item cleared based on allTypesSelected, then
	 * redraws the grid.
	 */
	private void toggleAllTypes() {
		if (!allTypesSelected) {
			selectAllTypes();
		} else {
			clearAllTypes();
		}
		typeAdapter.notifyDataSetChanged();
	}

	/**
	 * Item flags are cleared only when all were selected; otherwise individual picks stay and only
	 * the flag becomes false.
	 */
	private void clearAllTypes() {
		if (allTypesSelected && typeItems != null) {
			for (com.briteTo.investortransaction.model.TransactionRecord item : typeItems) {
				item.setSelected(false);
			}
		}
		allTypesSelected = false;
	}

	/**
	 * Deselecting any item also clears item 0, the "all" entry. When the selected count equals
	 * size-1, item 0 is switched on and the all flag is set; with 5 items, picking items 1 to 4
	 * gives a count of 4 and turns item 0 on.
	 */
	private void toggleType(int pos) {
		if (typeItems != null) {
			if (!typeItems.get(pos).isSelected()) {
				typeItems.get(pos).setSelected(true);
			} else {
				typeItems.get(0).setSelected(false);
				typeItems.get(pos).setSelected(false);
			}
			if (getSelectedTypes().size() == typeItems.size() - 1) {
				typeItems.get(0).setSelected(true);
				allTypesSelected = true;
			} else {
				allTypesSelected = false;
			}
		}
		typeAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns descriptions, not codes, of every selected item, including item 0 when it is on.
	 */
	private ArrayList<String> getSelectedTypes() {
		ArrayList<String> selectedList = new ArrayList<String>();
		for (com.briteTo.investortransaction.model.TransactionRecord item : typeItems) {
			if (item.isSelected()) {
				selectedList.add(item.getDescription());
				AppLogger.debug("TRansaction History", "type selected :" + item.getCode());
			}
		}
		return selectedList;
	}

	/**
	 * Marks every item, item 0 included, and redraws the grid.
	 */
	private void selectAllTypes() {
		allTypesSelected = true;
		if (typeItems != null) {
			for (com.briteTo.investortransaction.model.TransactionRecord item : typeItems) {
				item.setSelected(true);
				typeAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the flag first makes clearAllTypes unset every flag on the items obtained from
		// TransactionCache before the fragment goes away.
		allTypesSelected = true;
		clearAllTypes();
	}

	/**
	 * Joins selected descriptions with commas and no spaces, so ["Purchase", "Redemption"] gives
	 * "Purchase,Redemption". It returns empty when all types are selected or none are.
	 */
	private String getSelectedTypesText() {
		String retStr = "";
		ArrayList<String> selectedtypelist = getSelectedTypes();

		if (!allTypesSelected && selectedtypelist.size() > 0) {
			retStr = selectedtypelist.toString().replace("[", "").replace("]", "").replace(", ", ",");
		}
		return retStr.toString();
	}

	
	/**
	 * Parses both text fields as dd-MM-yyyy and checks in order: span over 365 days, to-date not
	 * before now, from-date not before now, to-date earlier than from-date. Only the first failure
	 * is shown, and a parse failure returns true.
	 */
	private boolean validateDates() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		boolean passed = false;
		Date fromDateConv;
		Date toDateConv;
		Date todaysDateConv;
		try {
			fromDateConv = sdf.parse(fromDateText.getText().toString());
			toDateConv = sdf.parse(toDateText.getText().toString());
			todaysDateConv = sdf.parse(todayString());
			if (daysBetween(fromDateConv, toDateConv) > 365) {
				DialogUtils.showAlertDialog(getActivity(), R.string.invalid_no_of_days, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));
			} else if (!isBeforeToday(toDateConv)) {
				DialogUtils.showAlertDialog(getActivity(), R.string.invalid_to_date, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));
			} else if (!isBeforeToday(fromDateConv)) {
				DialogUtils.showAlertDialog(getActivity(), R.string.invalid_from_date, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));
			} else if (toDateConv.before(fromDateConv)) {
				DialogUtils.showAlertDialog(getActivity(), R.string.from_date_can_not_be_greater, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));

			} else {
				passed = true;
			}

		} catch (ParseException e) {
			passed = true;
		}
		return passed;

	}

	/**
	 * Builds the current local date as zero-padded dd-MM-yyyy from Calendar fields.
	 */
	private String todayString() {
		Date now = new Date();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String date = sdf.format(now);
		c.get(Calendar.DATE);
		Formatter fmtDay = new Formatter().format("%02d", c.get(Calendar.DATE));
		Formatter fmtMonth = new Formatter().format("%02d", c.get(Calendar.MONTH) + 1);
		Formatter fmtYear = new Formatter().format("%4d", c.get(Calendar.YEAR));
		String retdate = fmtDay + "-" + fmtMonth + "-" + fmtYear;
		return retdate;

	}

	/**
	 * Compares with the current instant, not the start of today; a parsed date falls at midnight,
	 * so choosing today passes.
	 */
	private boolean isBeforeToday(Date enteredDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date todaysDateConv = new GregorianCalendar().getTime();
		if (enteredDate.before(todaysDateConv)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The millisecond difference on the local clock, so a daylight-saving change between the dates
	 * does not shift it, is divided with truncation, so a partial day is dropped. The
	 * result is negative when date2 precedes date1, and a negative value passes the 365-day check.
	 */
	private int daysBetween(Date date1, Date date2) {
		return SipTransactionUtils.daysBetween(date1, date2);
	}

	/**
	 * Sets the urgent flag on the chosen order only and clears it on all others; used by the
	 * single-folio auto-select.
	 */
	private void markSelectedFolio(int id) {
		ArrayList<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
		if (orders != null && orders.size() > 0) {
			for (TransactionOrder folio : orders) {
				folio.setUrgent(false);
			}
			TransactionCache.getInstance().getOrders().get(id).setUrgent(true);
		}
	}
}
