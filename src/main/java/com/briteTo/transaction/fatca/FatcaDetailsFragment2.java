/*
 * Collects a tax-residency and KYC declaration for the holder of one PAN and submits it to the
 * server through NewInvestorService. Setup runs bindViews, loadArguments, showPanNumber and
 * loadKycState in that order. The cached InvestorDetails record and the master lists (occupations,
 * wealth sources, countries, id types) come from TransactionCache for investors or
 * DistributorSession otherwise, and missing lists are fetched in a chain that ends in
 * applyFatcaStatus, which prefills the form. List picks come back as Bundles to handleListResult,
 * which fills the FatcaAnswers selection and, for country and id-type picks, the cached record,
 * and sets the flags validateForm checks. The Yes/No radios switch between up to three foreign
 * residency rows and an India-only layout, and a successful submit updates the cached record and
 * matching transaction holders.
 */
package com.briteTo.transaction.fatca;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.SimpleListDialogFragment;
import com.briteTo.newinvestor.SavedStateListener;
import com.briteTo.newinvestor.BundleSaveListener;
import com.briteTo.newinvestor.master.model.IdentificationType;
import com.briteTo.newinvestor.master.model.Occupation;
import com.briteTo.newinvestor.master.model.WealthSource;
import com.briteTo.newinvestor.model2.Country;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.fatca.model.FatcaDetails;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppConstants;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.TransactionCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click and check-change listeners for its own widgets. SavedStateListener lets a
 * host hand list results back through onRestoreState, and SelectReasonFragment.ReasonListener
 * delivers a chosen TIN reason to onReasonSelected2. All state lives in instance fields that the
 * setup chain, the list-result handlers and the submit path read and write in turn.
 */
public class FatcaDetailsFragment2 extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SavedStateListener,
		SelectReasonFragment.ReasonListener {

	/**
	 * Key for the per-field switches in getLastSelectedCode, getKycValue, tinValue and
	 * identificationCode; a switch with no case for the passed constant returns an empty string.
	 * The residency and identification constants are numbered by row, 1 to 3, matching the three
	 * country blocks on screen.
	 */
	private enum KycField {
		OCCUPATION, INCOME, INDIVIDUAL, OTHER_INFO, BIRTH_PLACE, ADDRESS_TYPE, SOURCE_OF_WEALTH,
		BIRTH_COUNTRY, CITIZENSHIP_COUNTRY, COUNTRY_RESIDENCY_1, COUNTRY_RESIDENCY_2, COUNTRY_RESIDENCY_3, IDENTIFICATION_TYPE_1, IDENTIFICATION_TYPE_2, IDENTIFICATION_TYPE_3
	}

	private final String logTag = FatcaDetailsFragment2.class.getSimpleName();
	/**
	 * Static citizenship selection for the India radio. Only the code "IN" is set, so a
	 * citizenship taken from it has no name; the request reads just the code through
	 * citizenshipValue. Being static, the same instance is shared by every instance of this
	 * fragment.
	 */
	private static final TransactionRecord indiaOption = new TransactionRecord();

	static {
		indiaOption.setCode("IN");
	}

	/**
	 * Same role as indiaOption for the US radio, holding only the code "US".
	 */
	private static final TransactionRecord usOption = new TransactionRecord();

	static {
		usOption.setCode("US");
	}

	/**
	 * Read from the "is_investor" argument. True takes master data and the investor record from
	 * TransactionCache, false takes them from DistributorSession; it stays false when the
	 * arguments are missing.
	 */
	private boolean isInvestor;
	/**
	 * Set together with isInvestor and passed to each NewInvestorService fetch; openTermsPage
	 * turns it into the "Investor" or "Distributor" user type.
	 */
	private AppConstants.InvestorCategory investorType;
	/**
	 * Master-data holder behind the option lists and the has* checks. After a fetch succeeds, the
	 * callbacks test the has* methods and build lists from this same object again instead of
	 * reading the callback's data argument.
	 */
	private FatcaInfo profileSource;
	/**
	 * Read in onCreateView from "IsFromIfaFlow"; when true, updateTransactions replaces the active
	 * transaction with DistributorSession's selected one.
	 */
	private boolean fromIfaFlow;

	/**
	 * Current picks for the list-backed answers. loadArguments creates it afresh, so it is null
	 * until setUpFragment runs; some helpers check it for null while others dereference it
	 * directly and rely on setup having run.
	 */
	private FatcaAnswers selectedOptions;
	/**
	 * Completion flags read in order by validateForm. The show*Text helpers set the KYC ones only
	 * when their TextView is found, and the selection and prefill paths set the country and
	 * identification ones. Clearing paths reset some of them. validateForm reads only these flags
	 * and never re-derives them from selectedOptions.
	 */
	private boolean occupationSet = false;
	private boolean addressSet = false;
	private boolean incomeSourceSet = false;
	private boolean individualSet = false;
	private boolean incomeSet = false;
	private boolean birthCountrySet = false;
	private boolean citizenshipSet = false;
	private boolean identificationSet = false;
	private boolean residency1Set = false;
	/**
	 * Text put before names that prefill takes from the stored record when no master-list entry
	 * has the same code; loadArguments builds it from R.string.available plus " - ".
	 */
	private String availablePrefix = "";

	/**
	 * From "is_from_manage_account"; when true, updateTransactions walks every transaction cached
	 * in TransactionCache instead of a single active one.
	 */
	private boolean fromManageAccount;

	/**
	 * Kept as a field, unlike most buttons, because setNationalityEnabled enables and disables it
	 * along with the nationality choices.
	 */
	private LinearLayout countryOfBirthButton;
	private TextView nationalityText;
	private RadioButton nationalityUsRadio;
	private CheckedTextView nationalityOthersCheck;
	/**
	 * Holds the India and US radios. The Others choice is a CheckedTextView the group does not
	 * manage, so code clears the group and sets the Others mark by hand when Others is chosen.
	 */
	private RadioGroup nationalityRadioGroup;


	/**
	 * Widgets for the three tax-residency rows, numbered 1 to 3. Row 1 sits in
	 * add_first_country_layout; rows 2 and 3 sit in the second and third country layouts that
	 * toggle in and out.
	 */
	private TextView residency1Text;
	private TextView residency2Text;
	private TextView residency3Text;
	private EditText taxPayerId1Edit;
	private EditText taxPayerId2Edit;
	private EditText taxPayerId3Edit;
	private TextView identificationType1Text;
	private TextView identificationType2Text;
	private TextView identificationType3Text;

	private TextView countryOfBirthText;
	private EditText placeOfBirthEdit;
	private RadioButton fatcaYesRadio;
	private RadioButton fatcaNoRadio;
	/**
	 * Marks showing whether a TIN reason is stored at index 0, 1 or 2 of
	 * fatcaDetails.getTinValues(). These widgets do not toggle on click; toggleTinReason,
	 * prefillYes and onReasonSelected2 set them.
	 */
	private CheckedTextView tinReasonChecked1;
	private CheckedTextView tinReasonChecked2;
	private CheckedTextView tinReasonChecked3;
	/**
	 * Mirrors termsCheckBox through its change listener and is also set directly by prefillYes and
	 * restoreTermsAccepted; validateForm reads this field, not the checkbox.
	 */
	private boolean termsAccepted = false;
	private CheckBox termsCheckBox;

	/**
	 * Set by applyUpdate just before it checks a Yes or No radio, so the onCheckedChanged call
	 * that follows keeps the prefilled values; that call resets it to false.
	 */
	private boolean pendingPrefill = false;
	/**
	 * PAN from the "selected_pan_number" argument. Bundle.getString gives null when the key is
	 * absent, and the TextUtils.isEmpty checks treat null and empty alike. It keys the cached
	 * record lookup, the occupation fetch, the request and the holder matching in
	 * updateOrderStatus.
	 */
	private String panNumber = "";
	/**
	 * Cached investor record for panNumber, edited in place as the user picks answers and again
	 * after a successful submit. It stays null when no PAN was passed; the Yes/No handlers and the
	 * prefill methods then do nothing.
	 */
	private InvestorDetails fatcaDetails = null;
	/**
	 * Host-provided receivers set in onAttach: sectionNavigator opens the terms section,
	 * dialogHost shows option lists on phones and activityCallback opens the TIN reason picker.
	 */
	private BundleReceiver sectionNavigator;
	private BundleSaveListener dialogHost;
	private ReasonCallback activityCallback;

	/**
	 * Reads the IFA-flow flag before inflating the form without attaching it; the rest of setup
	 * waits for onActivityCreated.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		if (getArguments() != null) {
			fromIfaFlow = getArguments().getBoolean("IsFromIfaFlow");
		}
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_transaction_fatca, container, false);
	}

	/**
	 * In the support library, onAttach(Context) forwards to this overload when the host is an
	 * Activity, so both listeners are resolved through the super call in the Context overload.
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		dialogHost = asInvestorFormListener(activity);
		sectionNavigator = asInvestorCommonListener(getActivity());
	}

	/**
	 * activityCallback stays null when the host does not implement ReasonCallback.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		if (activity instanceof ReasonCallback) {
			activityCallback = (ReasonCallback) activity;
		}
	}

	/**
	 * Setup runs here rather than in onCreateView because bindViews needs getView(), which is set
	 * only once onCreateView has returned.
	 */
	@Override
	public void onActivityCreated(final Bundle bundle) {
		super.onActivityCreated(bundle);
		setUpFragment();
	}

	/**
	 * Order matters: loadArguments supplies the fatcaDetails and profileSource that showPanNumber
	 * and loadKycState read. Views must be bound before prefill writes to them, and loadKycState
	 * may start network fetches that end in applyFatcaStatus.
	 */
	private void setUpFragment()
	{
		bindViews();
		loadArguments();
		showPanNumber();
		loadKycState();
	}

	/**
	 * Looks up the form widgets and wires their listeners. When the root view is null, nothing is
	 * bound and the widget fields stay null, so the later setup steps depend on this finding the
	 * root.
	 */
	private void bindViews() {
		// Initialize view variables
		View rootView = getView();

		if (rootView != null) {
			LinearLayout submitText = (LinearLayout) rootView.findViewById(R.id.txn_fatca_details_submit_button);

			countryOfBirthText = (TextView) rootView.findViewById(R.id.txn_fatca_details_country_of_birth_textview);

			residency1Text = (TextView) rootView.findViewById(R.id.txn_fatca_details_country_of_tax_residency1_textview);
			residency2Text = (TextView) rootView.findViewById(R.id.txn_fatca_details_country_of_tax_residency2_textview);
			residency3Text = (TextView) rootView.findViewById(R.id.txn_fatca_details_country_of_tax_residency3_textview);
			taxPayerId1Edit = (EditText) rootView.findViewById(R.id.txn_fatca_details_tax_payer_id1_edittext);
			taxPayerId2Edit = (EditText) rootView.findViewById(R.id.txn_fatca_details_tax_payer_id2_edittext);
			taxPayerId3Edit = (EditText) rootView.findViewById(R.id.txn_fatca_details_tax_payer_id3_edittext);
			identificationType1Text = (TextView) rootView.findViewById(R.id.txn_fatca_details_identification_type1_textview);
			identificationType2Text = (TextView) rootView.findViewById(R.id.txn_fatca_details_identification_type2_textview);
			identificationType3Text = (TextView) rootView.findViewById(R.id.txn_fatca_details_identification_type3_textview);
			placeOfBirthEdit = (EditText) rootView.findViewById(R.id.place_of_birth_editext);
			fatcaYesRadio = (RadioButton) rootView.findViewById(R.id.fatca_radio_yes);
			fatcaNoRadio = (RadioButton) rootView.findViewById(R.id.fatca_radio_no);
			final RadioButton nationalityIndiaRadio = (RadioButton) rootView.findViewById(R.id.nationality_india);
			nationalityUsRadio = (RadioButton) rootView.findViewById(R.id.nationality_us);
			nationalityOthersCheck = (CheckedTextView) rootView.findViewById(R.id.nationality_others);
			nationalityText = (TextView) rootView.findViewById(R.id.nationality);
			nationalityRadioGroup = (RadioGroup) rootView.findViewById(R.id.nationality_radio_group);
			tinReasonChecked1 = (CheckedTextView) rootView.findViewById(R.id.tin_reason_checked_1);
			tinReasonChecked2 = (CheckedTextView) rootView.findViewById(R.id.tin_reason_checked_2);
			tinReasonChecked3 = (CheckedTextView) rootView.findViewById(R.id.tin_reason_checked_3);
			final LinearLayout occupationListButton = (LinearLayout) rootView.findViewById(R.id.first_txn_fatca_occupation_list_button);
			final LinearLayout annualIncomeListButton = (LinearLayout) rootView.findViewById(R.id.txn_fatca_details_first_annual_income_button);
			final LinearLayout individualsListButton = (LinearLayout) rootView.findViewById(R.id.txn_fatca_details_first_individuals_button);
			final LinearLayout addressTypeListButton = (LinearLayout) rootView.findViewById(R.id.first_txn_fatca_add_type_list_button);
			final LinearLayout sourceOfWealthListButton = (LinearLayout) rootView.findViewById(R.id.first_txn_fatca_wealth_source_list_button);

			countryOfBirthButton = (LinearLayout) rootView.findViewById(R.id.country_of_birth_button);
			final LinearLayout countryOfResidenceButton = (LinearLayout) rootView.findViewById(R.id.country_of_tax_residency1_button);
			final LinearLayout countryOfResidence2Button = (LinearLayout) rootView.findViewById(R.id.country_of_tax_residency2_button);
			final LinearLayout countryOfResidence3Button = (LinearLayout) rootView.findViewById(R.id.country_of_tax_residency3_button);
			final LinearLayout identificationTypeButton = (LinearLayout) rootView.findViewById(R.id.identification_type1_button);
			final LinearLayout identificationType2Button = (LinearLayout) rootView.findViewById(R.id.identification_type2_button);
			final LinearLayout identificationType3Button = (LinearLayout) rootView.findViewById(R.id.identification_type3_button);

			final LinearLayout secondCountryTaxButton = (LinearLayout) rootView.findViewById(R.id.second_country_for_tax_residency_button);
			final LinearLayout thirdCountryTaxButton = (LinearLayout) rootView.findViewById(R.id.third_country_for_tax_residency_button);
			final LinearLayout tcButton = (LinearLayout) rootView.findViewById(R.id.fatca_tc_button);

			final View tinReason1 = rootView.findViewById(R.id.tin_reason_1);
			final View tinReason2 = rootView.findViewById(R.id.tin_reason_2);
			final View tinReason3 = rootView.findViewById(R.id.tin_reason_3);

			// Buttons and the Others nationality choice route to onClick, which dispatches by view
			// id; the TIN reason rows and their check marks both route there too, with different
			// behaviour.
			submitText.setOnClickListener(this);
			occupationListButton.setOnClickListener(this);
			annualIncomeListButton.setOnClickListener(this);
			individualsListButton.setOnClickListener(this);
			addressTypeListButton.setOnClickListener(this);
			sourceOfWealthListButton.setOnClickListener(this);
			countryOfBirthButton.setOnClickListener(this);
			countryOfResidenceButton.setOnClickListener(this);
			countryOfResidence2Button.setOnClickListener(this);
			countryOfResidence3Button.setOnClickListener(this);
			identificationTypeButton.setOnClickListener(this);
			identificationType2Button.setOnClickListener(this);
			identificationType3Button.setOnClickListener(this);
			secondCountryTaxButton.setOnClickListener(this);
			thirdCountryTaxButton.setOnClickListener(this);
			tcButton.setOnClickListener(this);
			nationalityOthersCheck.setOnClickListener(this);
			tinReason1.setOnClickListener(this);
			tinReason2.setOnClickListener(this);
			tinReason3.setOnClickListener(this);
			tinReasonChecked1.setOnClickListener(this);
			tinReasonChecked2.setOnClickListener(this);
			tinReasonChecked3.setOnClickListener(this);


			termsCheckBox = (CheckBox) rootView.findViewById(R.id.fatca_terms_checkbox);
			// The lambda keeps termsAccepted in step with the checkbox, whether the change comes
			// from the user or from setChecked in prefillYes or restoreTermsAccepted.
			termsCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> termsAccepted = isChecked);

			// Radio changes go to onCheckedChanged. A RadioButton that gets unchecked also fires
			// there with isChecked false, which each case ignores.
			fatcaYesRadio.setOnCheckedChangeListener(this);
			fatcaNoRadio.setOnCheckedChangeListener(this);
			nationalityIndiaRadio.setOnCheckedChangeListener(this);
			nationalityUsRadio.setOnCheckedChangeListener(this);
		}
	}

	/**
	 * Builds the prefix and a fresh selection holder, then reads the arguments and picks the data
	 * source. Missing arguments log and finish the activity, yet the method goes on with
	 * isInvestor false and so reads the distributor session.
	 */
	private void loadArguments() {
		availablePrefix = getString(R.string.available) + " - ";
		selectedOptions = new FatcaAnswers();

		Bundle arguments = getArguments();

		if (arguments != null) {
			isInvestor = arguments.getBoolean("is_investor", false);
			//If available, use this PAN to load occupation list
			panNumber = arguments.getString("selected_pan_number");
			fromManageAccount = arguments.getBoolean("is_from_manage_account", false);
		}
		else {
			AppLogger.debug(logTag, "No bundle args!!");
			getActivity().finish();
		}

		// With a PAN, the investor record comes from the same store as the master data; with no
		// PAN, fatcaDetails stays null.
		if (isInvestor) {
			profileSource = TransactionCache.getInstance().getFatcaMasterData();
			investorType = AppConstants.InvestorCategory.INVESTOR;
			if (!TextUtils.isEmpty(panNumber)) {
				fatcaDetails = TransactionCache.getInstance().getInvestorDetails(panNumber);
			}
		}
		else {
			profileSource = DistributorSession.getInstance().getFatcaDetails();
			investorType = AppConstants.InvestorCategory.DISTRIBUTOR;
			if (!TextUtils.isEmpty(panNumber)) {
				fatcaDetails = DistributorSession.getInstance().getInvestor(panNumber);
			}
		}
	}

	/**
	 * Shows the record's own PAN, not the panNumber argument, and does nothing when no record was
	 * found.
	 */
	private void showPanNumber() {
		if (fatcaDetails != null && getView() != null) {
			TextView panNumberText = (TextView) getView().findViewById(R.id.kyc_pan_number_textview);
			panNumberText.setText(fatcaDetails.getPanNumber());
		}
	}

	/**
	 * Fills the India defaults for the No path. Birth country, citizenship and residency 1 show
	 * the India label, TIN 1 shows the record's PAN and id type 1 shows the PAN card label. Birth
	 * country and citizenship go into both fatcaDetails and selectedOptions, but residency 1 and
	 * id type 1 are only displayed and flagged. On No the request takes "IN" from getKycValue and
	 * "C" from identificationCode instead. fatcaDetails must be non-null.
	 */
	private void selectIndia() {
		String countryOfBirth = getString(R.string.india_label);
		birthCountrySet = true;
		countryOfBirthText.setText(countryOfBirth);

		fatcaDetails.setBirthCountryName(countryOfBirth);
		fatcaDetails.setBirthCountryCode("IN");
		selectedOptions.setBirthCountry(TransactionRecord.of(countryOfBirth, "IN"));

		// The guard ends a loop: checking India fires onCheckedChanged, which posts
		// ensureIndiaSelected, which can call back here. RadioGroup.check raises no change event
		// once India is already checked.
		if (nationalityRadioGroup.getCheckedRadioButtonId() != R.id.nationality_india) {
			nationalityRadioGroup.check(R.id.nationality_india);
		}


		citizenshipSet = true;
		fatcaDetails.setCitizenshipName(countryOfBirth);
		fatcaDetails.setCitizenshipCode("IN");
		selectedOptions.setCitizenship(TransactionRecord.of(countryOfBirth, "IN"));


		// On No the first row carries India with the PAN as TIN 1, so validateForm's TIN-or-reason
		// rule passes only while no reason code is stored at index 0.
		residency1Text.setText(countryOfBirth);
		residency1Set = true;
		taxPayerId1Edit.setText(fatcaDetails.getPanNumber());
		residency1Set = true;

		identificationType1Text.setText(getString(R.string.pan_card_label));
		identificationSet = true;
	}

	/**
	 * Grey-out helper for the No path. The India radio stays enabled; only the US radio, the
	 * Others choice and the birth-country button change, and the two nationality texts switch
	 * between the heading colour and light grey.
	 */
	private void setNationalityEnabled(boolean enabled) {
		int colorRes = enabled ? R.color.black_heading : R.color.light_grey;
		int color = ContextCompat.getColor(getContext(), colorRes);
		nationalityUsRadio.setTextColor(color);
		nationalityOthersCheck.setTextColor(color);
		countryOfBirthButton.setEnabled(enabled);
		nationalityUsRadio.setEnabled(enabled);
		nationalityOthersCheck.setEnabled(enabled);
	}

	/**
	 * Yes passes true and No passes false, so on No the first row has no reason link and no picker
	 * arrows, and the second-country add button is hidden.
	 */
	private void setSecondCountryVisible(boolean visible) {
		if (getView() != null) {
			if (visible) {
				getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.tin_reason_1).setVisibility(View.VISIBLE);

				getView().findViewById(R.id.country_of_birth_arrow).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.tax_residency_arrow_1).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.id_type_arrow_1).setVisibility(View.VISIBLE);
			} else {
				getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(View.GONE);
				getView().findViewById(R.id.tin_reason_1).setVisibility(View.GONE);

				getView().findViewById(R.id.country_of_birth_arrow).setVisibility(View.GONE);
				getView().findViewById(R.id.tax_residency_arrow_1).setVisibility(View.GONE);
				getView().findViewById(R.id.id_type_arrow_1).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows or hides the first-country block and the second-country add button, and enables or
	 * disables the row-1 residency picker, TIN field and id-type picker. applyFatcaStatus starts
	 * with the row disabled; Yes enables it and No disables it again.
	 */
	private void setFirstCountryEnabled(boolean enabled) {
		if (getView() != null) {
			getView().findViewById(R.id.add_first_country_layout).setVisibility(enabled ? View.VISIBLE : View.GONE);
			getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(enabled ? View.VISIBLE : View.GONE);

			getView().findViewById(R.id.country_of_tax_residency1_button).setEnabled(enabled);
			taxPayerId1Edit.setEnabled(enabled);
			getView().findViewById(R.id.identification_type1_button).setEnabled(enabled);
		}
	}

	/**
	 * For each KYC answer with a stored code, looks the code up in the matching list. A match sets
	 * the selection and shows the list's name. No match with allowFallback builds a record from
	 * the stored code and name and shows it behind the "Available - " prefix. No match without
	 * allowFallback leaves the field blank and its flag false, so validateForm asks for it.
	 * Example: an occupation code missing from the fetched list shows "Available - " plus the
	 * stored name for a "PC" record and nothing for an "NN" record.
	 */
	private void prefillFromKyc(boolean allowFallback) {
		if (fatcaDetails == null || selectedOptions == null) {
			return;
		}

		FatcaDataHolder kycHolder = fatcaDetails.getKycDetails();
		if (kycHolder == null) {
			return;
		}

		// Place of birth has no list, so a non-empty stored value is copied straight into the
		// field.
		if (!TextUtils.isEmpty(kycHolder.getPlaceOfBirth())) {
			placeOfBirthEdit.setText(kycHolder.getPlaceOfBirth());
		}

		if (kycHolder.getAddressType() != null && !TextUtils.isEmpty(kycHolder.getAddressType().getCode())) {
			TransactionRecord addressOption = findOptionByCode(buildOptions(getResources().getStringArray(R.array.kyc_address_type),
				getResources().getStringArray(R.array.kyc_address_type_code)), kycHolder.getAddressType().getCode());
			if (addressOption != null && !TextUtils.isEmpty(addressOption.getName())) {
				selectedOptions.setAddressType(addressOption);
				showAddressTypeText(addressOption.getName());
			} else if (allowFallback) {
				TransactionRecord fallback = new TransactionRecord();
				fallback.setCode(kycHolder.getAddressType().getCode());
				fallback.setName(kycHolder.getAddressType().getName());
				selectedOptions.setAddressType(fallback);
				showAddressTypeText(availablePrefix + fallback.getName());
			}
		}

		if (kycHolder.getOccupation() != null && !TextUtils.isEmpty(kycHolder.getOccupation().getCode())) {
			ArrayList<TransactionRecord> occupationOptions = buildOccupationOptions();
			TransactionRecord occupationOption = findOptionByCode(occupationOptions, kycHolder.getOccupation().getCode());
			if (occupationOption != null && !TextUtils.isEmpty(occupationOption.getName())) {
				selectedOptions.setOccupation(occupationOption);
				showOccupationText(occupationOption.getName());
			} else if (allowFallback) {
				TransactionRecord fallback = new TransactionRecord();
				fallback.setCode(kycHolder.getOccupation().getCode());
				fallback.setName(kycHolder.getOccupation().getName());
				selectedOptions.setOccupation(fallback);
				showOccupationText(availablePrefix + fallback.getName());
			}
		}

		// Annual income and individual status are stored as bare codes, so the fallback record
		// uses the code as its name as well.
		if (!TextUtils.isEmpty(kycHolder.getAnnualIncome())) {
			TransactionRecord incomeOption = findOptionByCode(buildOptions(getResources().getStringArray(R.array.new_investor_kycannual_income),
				getResources().getStringArray(R.array.new_investor_kycannual_income_code)), kycHolder.getAnnualIncome());
			if (incomeOption != null && !TextUtils.isEmpty(incomeOption.getName())) {
				selectedOptions.setIncome(incomeOption);
				showAnnualIncomeText(incomeOption.getName());
			} else if (allowFallback) {
				TransactionRecord fallback = new TransactionRecord();
				fallback.setCode(kycHolder.getAnnualIncome());
				fallback.setName(kycHolder.getAnnualIncome());
				selectedOptions.setIncome(fallback);
				showAnnualIncomeText(availablePrefix + fallback.getName());
			}
		}

		if (!TextUtils.isEmpty(kycHolder.getIndividualStatus())) {
			TransactionRecord individualOption = findOptionByCode(buildOptions(getResources().getStringArray(R.array.new_investor_kyc_individual),
				getResources().getStringArray(R.array.new_investor_kyc_individual_codes)), kycHolder.getIndividualStatus());
			if (individualOption != null && !TextUtils.isEmpty(individualOption.getName())) {
				selectedOptions.setIndividual(individualOption);
				showIndividualText(individualOption.getName());
			} else if (allowFallback) {
				TransactionRecord fallback = new TransactionRecord();
				fallback.setCode(kycHolder.getIndividualStatus());
				fallback.setName(kycHolder.getIndividualStatus());
				selectedOptions.setIndividual(fallback);
				showIndividualText(availablePrefix + fallback.getName());
			}
		}

		if (kycHolder.getSourceOfWealth() != null && !TextUtils.isEmpty(kycHolder.getSourceOfWealth().getCode())) {
			ArrayList<TransactionRecord> sourceOfWealthOptions = buildWealthOptions();
			TransactionRecord wealthOption = findOptionByCode(sourceOfWealthOptions, kycHolder.getSourceOfWealth().getCode());
			if (wealthOption != null && !TextUtils.isEmpty(wealthOption.getName())) {
				selectedOptions.setSourceOfWealth(wealthOption);
				showSourceOfWealthText(wealthOption.getName());
			} else if (allowFallback) {
				TransactionRecord fallback = new TransactionRecord();
				fallback.setCode(kycHolder.getSourceOfWealth().getCode());
				fallback.setName(kycHolder.getSourceOfWealth().getName());
				selectedOptions.setSourceOfWealth(fallback);
				showSourceOfWealthText(availablePrefix + fallback.getName());
			}
		}
	}

	/**
	 * Copies the stored foreign-tax answers into the Yes layout. onCheckedChanged calls it after
	 * Yes is checked, so the guard passes there; a null record or an unchecked Yes leaves the form
	 * untouched.
	 */
	private void prefillYes() {
		if (fatcaDetails == null || !fatcaYesRadio.isChecked()) {
			return;
		}

		// birthCountrySet follows the stored code, while the text and the selection are taken even
		// when the code is empty.
		birthCountrySet = !TextUtils.isEmpty(fatcaDetails.getBirthCountryCode());
		countryOfBirthText.setText(fatcaDetails.getBirthCountryName());
		selectedOptions.setBirthCountry(TransactionRecord.of(fatcaDetails.getBirthCountryName(), fatcaDetails.getBirthCountryCode()));

		// Citizenship "IN" or "US" checks the matching radio, whose change handler sets the static
		// selection and citizenshipSet; any other non-empty code goes to Others with the stored
		// name. An empty code changes nothing.
		String citizenshipCode = fatcaDetails.getCitizenshipCode();
		if ("IN".equals(citizenshipCode)) {
			nationalityRadioGroup.check(R.id.nationality_india);
			nationalityText.setText("");
		} else if ("US".equals(citizenshipCode)) {
			nationalityRadioGroup.check(R.id.nationality_us);
			nationalityText.setText("");
		} else if (!TextUtils.isEmpty(citizenshipCode)) {
			nationalityRadioGroup.clearCheck();
			nationalityOthersCheck.setChecked(true);
			selectedOptions.setCitizenship(TransactionRecord.of(fatcaDetails.getCitizenshipName(), citizenshipCode));
			nationalityText.setText(fatcaDetails.getCitizenshipName());
			nationalityText.setVisibility(View.VISIBLE);
			citizenshipSet = true;
		}

		// Fills the three rows from the record; the helpers clear a stored India residency and a
		// stored id type "C" from these rows.
		showCountryResidency((byte) 1);
		showCountryResidency((byte) 2);
		showCountryResidency((byte) 3);
		setTaxPayerIds((byte) 1);
		setTaxPayerIds((byte) 2);
		setTaxPayerIds((byte) 3);
		showIdentificationType((byte) 1);
		showIdentificationType((byte) 2);
		showIdentificationType((byte) 3);

		// The reason marks follow the stored reason codes at indexes 0 to 2, so getTinValues()
		// must hold at least three entries.
		boolean hasTin1 = !TextUtils.isEmpty(fatcaDetails.getTinValues()[0]);
		tinReasonChecked1.setChecked(hasTin1);
		boolean hasTin2 = !TextUtils.isEmpty(fatcaDetails.getTinValues()[1]);
		tinReasonChecked2.setChecked(hasTin2);
		boolean hasTin3 = !TextUtils.isEmpty(fatcaDetails.getTinValues()[2]);
		tinReasonChecked3.setChecked(hasTin3);

		// The stored terms flag is copied back; setChecked fires the checkbox listener as well.
		termsAccepted = fatcaDetails.isTermsAccepted();
		termsCheckBox.setChecked(termsAccepted);


		// When FatcaUtils reports a stored value at index 1, the third-country add button appears
		// and toggleSecondCountryLayout(false) flips the second block from its current visibility.
		// With fromRemove false a hide there clears nothing, but a visible block with row 3 data
		// moves row 3 up instead. A stored value at index 2 flips the third block the same way
		// without clearing.
		if (FatcaUtils.hasFatcaValue(fatcaDetails, 1)) {
			//Two exists
			if (getView() != null) {
				getView().findViewById(R.id.third_country_for_tax_residency_button).setVisibility(View.VISIBLE);
			}

			toggleSecondCountryLayout(false);
		}

		// if the Third has FATCA info?
		if (FatcaUtils.hasFatcaValue(fatcaDetails, 2)) {
			toggleThirdCountry(false);
		}
	}

	/**
	 * Shows the stored id type for one row. A code found in the identification list shows the
	 * list's name and selects that entry; an unknown code shows the stored name behind the prefix
	 * and selects a record built from the stored values. Only row 1 touches identificationSet,
	 * because rows 2 and 3 are checked by validateSecondTin and validateThirdTin instead.
	 */
	private void showIdentificationType(byte type) {
		switch (type) {
			case 1: {
				//Use the fatcaDetails to fill
				String identificationType1 = fatcaDetails.getIdType1Code();

				if (!TextUtils.isEmpty(identificationType1)) {
					TransactionRecord transactionRecord = new TransactionRecord();
					transactionRecord.setName(fatcaDetails.getIdType1Name());
					transactionRecord.setCode(fatcaDetails.getIdType1Code());
					TransactionRecord option = findOptionByCode(buildIdentificationOptions(), identificationType1);
					if (option != null) {
						identificationType1Text.setText(option.getName());
						identificationSet = true;
						if (selectedOptions != null) {
							selectedOptions.setIdType1(option);
						}
					}
					else {
						identificationType1Text.setText(availablePrefix + fatcaDetails.getIdType1Name());
						identificationSet = true;
						if (selectedOptions != null) {
							selectedOptions.setIdType1(transactionRecord);
						}
					}

					// Identification type "C" clears the first identification selection
					if (identificationType1.equalsIgnoreCase("C")) {
						// identificationCode submits this same "C" for row 1 when No is checked;
						// the Yes layout shows it as an empty row with TIN 1 cleared too.
						identificationSet = false;
						if(selectedOptions!=null) {
							selectedOptions.setIdType1(null);
						}
						taxPayerId1Edit.setText("");
						identificationType1Text.setText("");
					}
				} else {
					// No stored code for row 1: the row is blanked and unflagged. Rows 2 and 3
					// keep their current text when nothing is stored.
					identificationType1Text.setText("");
					identificationSet = false;
				}
				break;
			}
			case 2: {
				String identificationType2 = fatcaDetails.getIdType2Code();
				if (!TextUtils.isEmpty(identificationType2)) {
					TransactionRecord transactionRecord = new TransactionRecord();
					transactionRecord.setName(fatcaDetails.getIdType2Name());
					transactionRecord.setCode(fatcaDetails.getIdType2Code());
					TransactionRecord option = findOptionByCode(buildIdentificationOptions(), identificationType2);
					if (option != null) {
						identificationType2Text.setText(option.getName());
						if (selectedOptions != null) {
							selectedOptions.setIdType2(option);
						}
					}
					else {
						identificationType2Text.setText(availablePrefix + fatcaDetails.getIdType2Name());
						if (selectedOptions != null) {
							selectedOptions.setIdType2(transactionRecord);
						}
					}
				}
				break;
			}
			case 3: {
				String identificationType3 = fatcaDetails.getIdType3Code();
				if (!TextUtils.isEmpty(identificationType3)) {
					TransactionRecord transactionRecord = new TransactionRecord();
					transactionRecord.setName(fatcaDetails.getIdType3Name());
					transactionRecord.setCode(fatcaDetails.getIdType3Code());
					TransactionRecord option = findOptionByCode(buildIdentificationOptions(), identificationType3);
					if (option != null) {
						identificationType3Text.setText(option.getName());
						if (selectedOptions != null) {
							selectedOptions.setIdType3(option);
						}
					}
					else {
						identificationType3Text.setText(availablePrefix + fatcaDetails.getIdType3Name());
						if (selectedOptions != null) {
							selectedOptions.setIdType3(transactionRecord);
						}
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Row 1 is rewritten on every call, blank when nothing is stored, while rows 2 and 3 keep
	 * whatever text they hold when the stored value is empty.
	 */
	private void setTaxPayerIds(byte country) {
		switch (country) {
			case 1: {
				if (!TextUtils.isEmpty(fatcaDetails.getTaxPayerId1())) {
					taxPayerId1Edit.setText(fatcaDetails.getTaxPayerId1());
				} else {
					taxPayerId1Edit.setText("");
				}
				break;
			}
			case 2: {
				if (!TextUtils.isEmpty(fatcaDetails.getTaxPayerId2())) {
					taxPayerId2Edit.setText(fatcaDetails.getTaxPayerId2());
				}
				break;
			}
			case 3: {
				if (!TextUtils.isEmpty(fatcaDetails.getTaxPayerId3())) {
					taxPayerId3Edit.setText(fatcaDetails.getTaxPayerId3());
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Shows the stored residency for one row. A code found in the country list still shows and
	 * selects the stored name and code, not the list entry; an unknown code gets the prefix. A
	 * stored "IN" is then wiped from the row and the selection, so the Yes layout does not show
	 * India as a residency taken from the record. Rows 2 and 3 need both a code and a name to show
	 * anything.
	 */
	private void showCountryResidency(byte countryOption) {
		switch (countryOption) {
			case 1: {
				String countryOfResidencyCode = fatcaDetails.getResidency1Code();
				if (!TextUtils.isEmpty(countryOfResidencyCode)) {
					TransactionRecord transactionRecord = new TransactionRecord();
					transactionRecord.setName(fatcaDetails.getResidency1Name());
					transactionRecord.setCode(fatcaDetails.getResidency1Code());
					TransactionRecord option = findOptionByCode(buildCountryOptions(), countryOfResidencyCode);
					if (option != null) {
						residency1Text.setText(fatcaDetails.getResidency1Name());
						residency1Set = true;
						if (selectedOptions != null) {
							selectedOptions.setResidency1(transactionRecord);
						}
					}
					else {
						residency1Text.setText(availablePrefix + fatcaDetails.getResidency1Name());
						residency1Set = true;
						if (selectedOptions != null) {
							selectedOptions.setResidency1(transactionRecord);
						}
					}
					if (countryOfResidencyCode.equalsIgnoreCase("IN")) {
						residency1Text.setText("");
						residency1Set = false;
						if (selectedOptions != null) {
							selectedOptions.setResidency1(null);
						}
					}
					// This break ends case 1 early; the two lines below run only when no residency
					// code is stored.
					break;
				}
				residency1Text.setText("");
				residency1Set = false;
				break;
			}
			case 2: {
				String countryOfResidencyCode = fatcaDetails.getResidency2Code();
				if (!TextUtils.isEmpty(countryOfResidencyCode) && !TextUtils.isEmpty(fatcaDetails.getResidency2Name())) {
					TransactionRecord transactionRecord = new TransactionRecord();
					transactionRecord.setName(fatcaDetails.getResidency2Name());
					transactionRecord.setCode(fatcaDetails.getResidency2Code());
					if (findOptionByCode(buildCountryOptions(), countryOfResidencyCode) != null) {
						residency2Text.setText(fatcaDetails.getResidency2Name());
						if (selectedOptions != null) {
							selectedOptions.setResidency2(transactionRecord);
						}
					}
					else {
						residency2Text.setText(availablePrefix + fatcaDetails.getResidency2Name());
						if (selectedOptions != null) {
							selectedOptions.setResidency2(transactionRecord);
						}
					}
					if (countryOfResidencyCode.equalsIgnoreCase("IN")) {
						residency2Text.setText("");
						if (selectedOptions != null) {
							selectedOptions.setResidency2(null);
						}
					}
				}
				break;
			}
			case 3: {
				String countryOfResidencyCode = fatcaDetails.getResidency3Code();
				if (!TextUtils.isEmpty(countryOfResidencyCode) && !TextUtils.isEmpty(fatcaDetails.getResidency3Name())) {
					TransactionRecord transactionRecord = new TransactionRecord();
					transactionRecord.setName(fatcaDetails.getResidency3Name());
					transactionRecord.setCode(fatcaDetails.getResidency3Code());
					if (findOptionByCode(buildCountryOptions(), countryOfResidencyCode) != null) {
						residency3Text.setText(fatcaDetails.getResidency3Name());
						if (selectedOptions != null) {
							selectedOptions.setResidency3(transactionRecord);
						}
					}
					else {
						residency3Text.setText(availablePrefix + fatcaDetails.getResidency3Name());
						if (selectedOptions != null) {
							selectedOptions.setResidency3(transactionRecord);
						}
					}
					if (countryOfResidencyCode.equalsIgnoreCase("IN")) {
						residency3Text.setText("");
						if (selectedOptions != null) {
							selectedOptions.setResidency3(null);
						}
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Case-insensitive search by code. The loop does not stop at a match, so with duplicate codes
	 * the last one wins; a null or empty list, or an empty code, gives null. Example: entries with
	 * codes "in" and "IN" searched for "In" return the "IN" entry.
	 */
	private TransactionRecord findOptionByCode(ArrayList<TransactionRecord> options, String code) {
		if (options != null && options.size() > 0 && !TextUtils.isEmpty(code)) {
			TransactionRecord selected = null;
			for (TransactionRecord option : options) {
				if (option.getCode() != null && option.getCode().equalsIgnoreCase(code)) {
					selected = option;
				}
			}
			return selected;
		}
		return null;
	}

	/**
	 * Serves the second-country add/remove button and the call from prefillYes. A hidden second
	 * block is shown, and updateSecondCountryFields sets up its TIN and id-type fields. A visible
	 * block is removed: if row 3 holds any data, row 3 moves into row 2 and
	 * toggleThirdCountry(true) flips the third block. Otherwise the second block hides, clearing
	 * row 2 and the third block only when fromRemove is true.
	 */
	private void toggleSecondCountryLayout(boolean fromRemove) {
		if(getView()!=null) {
			//Check for visibility because AddCountryClick is also same and need to check from where the action is taken
			View secondCountryLayout = getView().findViewById(R.id.add_second_country_layout);
			TextView secondTextView = (TextView) getView().findViewById(R.id.second_country_for_tax_residency_header);
			ImageView secondImage = (ImageView) getView().findViewById(R.id.second_country_for_tax_residency_image);

			if (secondCountryLayout.getVisibility() == View.VISIBLE) {

				// Row 3 counts as filled if any of these four is non-empty; the TIN text is read
				// from the field, the rest from the record.
				if (!TextUtils.isEmpty(fatcaDetails.getResidency3Name()) || !TextUtils.isEmpty(fatcaDetails.getIdType3Name())
						|| !TextUtils.isEmpty(taxPayerId3Edit.getText().toString())
						|| !TextUtils.isEmpty(fatcaDetails.getTinValues()[2])) {

					// Move the third country into the second slot
					fatcaDetails.setTaxPayerId2(taxPayerId3Edit.getText().toString());
					fatcaDetails.setResidency2Name(fatcaDetails.getResidency3Name());
					fatcaDetails.setIdType2Name(fatcaDetails.getIdType3Name());
					fatcaDetails.setResidency2Code(fatcaDetails.getResidency3Code());
					fatcaDetails.setIdType2Code(fatcaDetails.getIdType3Code());

					// The reason code and text move from index 2 to 1 before index 2 is cleared;
					// clearing first would lose row 3's reason.
					fatcaDetails.getTinValues()[1] = fatcaDetails.getTinValues()[2];
					fatcaDetails.getTinReasons()[1] = fatcaDetails.getTinReasons()[2];
					clearTinReason(2);
					selectedOptions.setResidency2(selectedOptions.getResidency3());
					selectedOptions.setIdType2(selectedOptions.getIdType3());

					taxPayerId2Edit.setText(fatcaDetails.getTaxPayerId2());
					residency2Text.setText(fatcaDetails.getResidency2Name());
					identificationType2Text.setText(fatcaDetails.getIdType2Name());

					boolean hasTin = !TextUtils.isEmpty(fatcaDetails.getTinValues()[1]);
					tinReasonChecked2.setChecked(hasTin);

					// If the third block is showing, this hides it and clears row 3's selection
					// and widgets; if it is hidden, this shows it instead.
					toggleThirdCountry(true);
				} else {
					hideSecondCountryLayout(fromRemove, secondCountryLayout, secondTextView, secondImage);
				}

			} else {
				secondCountryLayout.setVisibility(View.VISIBLE);
				secondTextView.setText(getText(R.string.remove_second_country_label));
				secondImage.setImageResource(R.drawable.new_investor_remove_button_selector);
				updateSecondCountryFields();
			}
		}
	}

	/**
	 * Shows or hides the third block and swaps the header text and icon between add and remove.
	 * Row 3 is cleared only when a user action hides it, so a hide from prefillYes keeps its
	 * values.
	 */
	private void toggleThirdCountry(boolean isUserAction) {
		if (getView() != null) {
			View thirdCountryLayout = getView().findViewById(R.id.add_third_country_layout);
			TextView thirdTextView = (TextView) getView().findViewById(R.id.third_country_for_tax_residency_header);
			ImageView thirdImage = (ImageView) getView().findViewById(R.id.third_country_for_tax_residency_image);

			if (thirdCountryLayout.getVisibility() == View.VISIBLE) {
				thirdCountryLayout.setVisibility(View.GONE);
				thirdTextView.setText(getText(R.string.select_tax_status_for_third_country_label));
				thirdImage.setImageResource(R.drawable.add_selector);
				if (isUserAction) {
					clearThirdCountry();
				}
			} else {
				thirdCountryLayout.setVisibility(View.VISIBLE);
				thirdTextView.setText(getText(R.string.remove_third_country_label));
				thirdImage.setImageResource(R.drawable.new_investor_remove_button_selector);
				updateThirdCountryFields();
			}
		}
	}

	/**
	 * Row 2's TIN and id type are usable only once a row-2 country is selected. Without one, the
	 * TIN field is disabled, and its container and the id-type button get an alert asking for the
	 * country first. With one, the id-type button goes back to onClick and the container is
	 * disabled, so its alert listener cannot fire.
	 */
	private void updateSecondCountryFields() {
		boolean hasCountry;
		if (selectedOptions != null && selectedOptions.getResidency2() != null && !TextUtils.isEmpty(selectedOptions.getResidency2().getCode())) {
			hasCountry = true;
		} else {
			hasCountry = false;
		}
		taxPayerId2Edit.setFocusable(hasCountry);
		taxPayerId2Edit.setFocusableInTouchMode(hasCountry);
		if (getView() != null) {
			if (hasCountry) {
				getView().findViewById(R.id.identification_type2_button).setOnClickListener(this);
				getView().findViewById(R.id.tax_payer_id2).setEnabled(false);
				taxPayerId2Edit.setEnabled(true);
			} else {
				getView().findViewById(R.id.tax_payer_id2).setEnabled(true);
				getView().findViewById(R.id.tax_payer_id2)
						.setOnClickListener(emptyCountryClickListener(getString(R.string.country_of_tax_residency2_empty_msg)));
				getView().findViewById(R.id.identification_type2_button)
						.setOnClickListener(emptyCountryClickListener(getString(R.string.country_of_tax_residency2_empty_msg)));
				taxPayerId2Edit.setEnabled(false);
			}
		}
	}

	/**
	 * Builds a click listener that only shows an OK alert with the given message.
	 */
	private View.OnClickListener emptyCountryClickListener(String message) {
		return view -> DialogUtils.showAlert(getActivity(), message, R.string.ok_text, DialogUtils.getOkListener(getActivity()));
	}

	/**
	 * Row 3 counterpart of updateSecondCountryFields, using the row-3 message and view ids.
	 */
	private void updateThirdCountryFields() {
		boolean hasCountry;
		if (selectedOptions != null && selectedOptions.getResidency3() != null && !TextUtils.isEmpty(selectedOptions.getResidency3().getCode())) {
			hasCountry = true;
		} else {
			hasCountry = false;
		}
		taxPayerId3Edit.setFocusable(hasCountry);
		taxPayerId3Edit.setFocusableInTouchMode(hasCountry);
		if (hasCountry) {
			getView().findViewById(R.id.identification_type3_button).setOnClickListener(this);
			getView().findViewById(R.id.tax_payer_id3).setEnabled(false);
			taxPayerId3Edit.setEnabled(true);
		} else {
			getView().findViewById(R.id.tax_payer_id3).setEnabled(true);
			taxPayerId3Edit.setEnabled(false);
			getView().findViewById(R.id.tax_payer_id3)
					.setOnClickListener(emptyCountryClickListener(getString(R.string.country_of_tax_residency3_empty_msg)));
			getView().findViewById(R.id.identification_type3_button)
					.setOnClickListener(emptyCountryClickListener(getString(R.string.country_of_tax_residency3_empty_msg)));
		}
	}

	/**
	 * Collapses the second block and resets its header and icon. On a user removal it also clears
	 * row 2 and hides the third block together with its add button.
	 */
	private void hideSecondCountryLayout(boolean fromRemove, View secondCountryLayout, TextView secondTextView, ImageView secondImage) {
		secondCountryLayout.setVisibility(View.GONE);
		secondTextView.setText(getText(R.string.select_tax_status_for_second_country_label));
		secondImage.setImageResource(R.drawable.add_selector);

		if (fromRemove) {
			clearSecondCountry();
			hideThirdCountry();
		}
	}

	/**
	 * Clears row 2's selected country and id type and its widgets, including the reason mark. The
	 * record's row-2 fields and the stored reason at index 1 are left unchanged, and a null
	 * selection holder skips everything.
	 */
	private void clearSecondCountry() {
		if (selectedOptions != null) {
			selectedOptions.setResidency2(null);
			selectedOptions.setIdType2(null);
			taxPayerId2Edit.setText("");
			identificationType2Text.setText("");
			residency2Text.setText("");
			tinReasonChecked2.setChecked(false);
		}
	}

	private void clearThirdCountry() {
		if (selectedOptions != null) {
			selectedOptions.setResidency3(null);
			selectedOptions.setIdType3(null);
			taxPayerId3Edit.setText("");
			identificationType3Text.setText("");
			residency3Text.setText("");
			tinReasonChecked3.setChecked(false);
		}
	}

	/**
	 * Collapses the second block and clears row 2; unlike hideThirdCountry, the add button itself
	 * stays visible.
	 */
	private void hideSecondCountry() {
		if (getView() != null) {
			((TextView) getView().findViewById(R.id.second_country_for_tax_residency_header))
					.setText(getText(R.string.select_tax_status_for_second_country_label));
			((ImageView) getView().findViewById(R.id.second_country_for_tax_residency_image))
					.setImageResource(R.drawable.add_selector);
			getView().findViewById(R.id.add_second_country_layout).setVisibility(View.GONE);
		}
		clearSecondCountry();
	}

	/**
	 * Collapses the third block, hides its add button too, and clears row 3. The button reappears
	 * when a row-2 country is picked in applyCountrySelection or when prefillYes finds stored data
	 * at index 1.
	 */
	private void hideThirdCountry() {
		if (getView() != null) {
			((TextView) getView().findViewById(R.id.third_country_for_tax_residency_header))
					.setText(getText(R.string.select_tax_status_for_third_country_label));
			((ImageView) getView().findViewById(R.id.third_country_for_tax_residency_image))
					.setImageResource(R.drawable.add_selector);
			getView().findViewById(R.id.third_country_for_tax_residency_button).setVisibility(View.GONE);
			getView().findViewById(R.id.add_third_country_layout).setVisibility(View.GONE);
		}
		clearThirdCountry();
	}

	/**
	 * Yes and No each set the record's two tax-resident flags as opposites and rebuild the layout
	 * for their path. Each then keeps prefilled values or wipes the foreign-tax answers, depending
	 * on pendingPrefill. The nationality radios write the static India or US option as the
	 * citizenship and hide the Others name.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		switch (compoundButton.getId()) {
			case R.id.fatca_radio_yes: {
				if (isChecked && fatcaDetails != null) {
					fatcaDetails.setIndianTaxResident(false);
					fatcaDetails.setForeignTaxResident(true);
					// TIN 1 is blanked first because on No it held the PAN from selectIndia;
					// prefillYes then refills it from the record.
					taxPayerId1Edit.setText("");
					prefillYes();
					setFirstCountryEnabled(true);
					setSecondCountryVisible(true);
					setNationalityEnabled(true);
					// True only for the change that applyUpdate makes, and that one run keeps the
					// prefilled values. Any later change, such as the user switching between Yes
					// and No, clears the stored answers and the selected tax residency answers.
					if (pendingPrefill) {
						pendingPrefill = false;
					} else {
						clearAndReset();
					}
				}
				break;
			}
			case R.id.fatca_radio_no: {
				if (isChecked && fatcaDetails != null) {
					fatcaDetails.setIndianTaxResident(true);
					fatcaDetails.setForeignTaxResident(false);
					// selectIndia fills the India defaults and checks the India radio; then the
					// first row, second block, country layouts and nationality choices are
					// disabled or hidden, with setCountryLayoutsVisible(true) hiding the second
					// and third blocks and their buttons.
					selectIndia();
					setFirstCountryEnabled(false);
					setSecondCountryVisible(false);
					setCountryLayoutsVisible(true);
					setNationalityEnabled(false);
					if (pendingPrefill) {
						pendingPrefill = false;
					} else {
						clearAndReset();
					}
				}
				break;
			}
			case R.id.nationality_us: {
				if (isChecked) {
					selectedOptions.setCitizenship(usOption);
					nationalityOthersCheck.setChecked(false);
					nationalityText.setVisibility(View.GONE);
					citizenshipSet = true;
				}
				break;
			}
			case R.id.nationality_india: {
				if (isChecked) {
					selectedOptions.setCitizenship(indiaOption);
					nationalityOthersCheck.setChecked(false);
					nationalityText.setVisibility(View.GONE);
					citizenshipSet = true;
					// ensureIndiaSelected is posted rather than called, so it runs after this
					// change event has finished.
					compoundButton.post(this::ensureIndiaSelected);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Discards the stored FATCA answers and the selected tax residency and id type answers, then
	 * collapses and clears the second and third blocks. The answers still shown (address type,
	 * occupation, income, wealth source, status, birth country and citizenship) are kept.
	 * fatcaDetails and selectedOptions must be non-null.
	 */
	private void clearAndReset() {
		fatcaDetails.resetFatcaDetails();
		selectedOptions.clearSelectedAnswers();
		hideSecondCountry();
		hideThirdCountry();
	}

	private void ensureIndiaSelected() {
		// With no birth country picked yet, India is assumed. The India defaults are applied only
		// off the Yes path, when the India radio is checked and a birth country has been set.
		boolean birthCountryIndia = selectedOptions.getBirthCountry() != null ? "IN".equals(selectedOptions.getBirthCountry().getCode()) : true;
		if (nationalityRadioGroup.getCheckedRadioButtonId() == R.id.nationality_india && birthCountrySet && birthCountryIndia
				&& !fatcaYesRadio.isChecked()) {
			selectIndia();
		}
	}

	private void clearTinReason(int index) {
		// Blanks the reason code and text at index 0 to 2 in the record.
		fatcaDetails.getTinValues()[index] = "";
		fatcaDetails.getTinReasons()[index] = "";
	}

	private void openTinReasonDialog(int index) {
		// Hands the current reason code and text for the index to the host's ReasonCallback; a
		// picked reason is applied by onReasonSelected2.
		activityCallback.onReasonSelected(index, fatcaDetails.getTinValues()[index], fatcaDetails.getTinReasons()[index]);
	}

	private void toggleTinReason(View view, int index) {
		// A checked mark is cleared together with the stored reason. An unchecked mark opens the
		// reason picker and is checked only when onReasonSelected2 reports a choice.
		if (((Checkable) view).isChecked()) {
			((Checkable) view).setChecked(false);
			clearTinReason(index);
		} else {
			openTinReasonDialog(index);
		}
	}

	/**
	 * A true argument hides the second and third blocks, their add buttons and the first reason
	 * row; false shows the blocks and buttons. The No path passes true.
	 */
	private void setCountryLayoutsVisible(boolean hide) {
		if (getView() != null) {
			final LinearLayout secondCountryLayoutButton = (LinearLayout) getView().findViewById(R.id.second_country_for_tax_residency_button);
			final LinearLayout secondCountryLayout = (LinearLayout) getView().findViewById(R.id.add_second_country_layout);
			final LinearLayout thirdCountryLayoutButton = (LinearLayout) getView().findViewById(R.id.third_country_for_tax_residency_button);
			final LinearLayout thirdCountryLayout = (LinearLayout) getView().findViewById(R.id.add_third_country_layout);

			if (hide) {
				getView().findViewById(R.id.tin_reason_1).setVisibility(View.GONE);
				secondCountryLayoutButton.setVisibility(View.GONE);
				secondCountryLayout.setVisibility(View.GONE);
				thirdCountryLayoutButton.setVisibility(View.GONE);
				thirdCountryLayout.setVisibility(View.GONE);
			} else {
				secondCountryLayoutButton.setVisibility(View.VISIBLE);
				secondCountryLayout.setVisibility(View.VISIBLE);
				thirdCountryLayoutButton.setVisibility(View.VISIBLE);
				thirdCountryLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Removes focus from whichever text field holds it before a click is handled, so no field
	 * stays focused while a list, dialog or other section opens.
	 */
	private void clearEditFocus() {
		if (placeOfBirthEdit != null && placeOfBirthEdit.hasFocus()) {
			placeOfBirthEdit.clearFocus();
		}
		if (taxPayerId1Edit != null && taxPayerId1Edit.hasFocus()) {
			taxPayerId1Edit.clearFocus();
		}
		if (taxPayerId2Edit != null && taxPayerId2Edit.hasFocus()) {
			taxPayerId2Edit.clearFocus();
		}
		if (taxPayerId3Edit != null && taxPayerId3Edit.hasFocus()) {
			taxPayerId3Edit.clearFocus();
		}
	}

	/**
	 * Dispatches by view id. Request ids 1 to 3 stand for the residency or id-type rows. The TIN
	 * reason rows open the picker directly, while their check marks toggle.
	 */
	@Override
	public void onClick(final View view) {
		clearEditFocus();
		switch (view.getId()) {
			case R.id.txn_fatca_details_submit_button: {
				submitFatcaDetails();
				break;
			}
			case R.id.first_txn_fatca_occupation_list_button: {
				onOccupationClick();
				break;
			}
			case R.id.txn_fatca_details_first_individuals_button: {
				onIndividualClick();
				break;
			}
			case R.id.txn_fatca_details_first_annual_income_button: {
				onAnnualIncomeClick();
				break;
			}
			case R.id.first_txn_fatca_wealth_source_list_button: {
				onWealthClick();
				break;
			}
			case R.id.first_txn_fatca_add_type_list_button: {
				onAddressTypeClick();
				break;
			}
			case R.id.country_of_birth_button: {
				onBirthCountryClick();
				break;
			}
			case R.id.country_of_tax_residency1_button: {
				onResidencyClick((byte) 1);
				break;
			}
			case R.id.country_of_tax_residency2_button: {
				onResidencyClick((byte) 2);
				break;
			}
			case R.id.country_of_tax_residency3_button: {
				onResidencyClick((byte) 3);
				break;
			}
			case R.id.identification_type1_button: {
				onIdentificationClick((byte) 1);
				break;
			}
			case R.id.identification_type2_button: {
				onIdentificationClick((byte) 2);
				break;
			}
			case R.id.identification_type3_button: {
				onIdentificationClick((byte) 3);
				break;
			}
			case R.id.fatca_tc_button: {
				onTermsClick();
				break;
			}
			case R.id.nationality_others: {
				onOtherNationalityClick();
				break;
			}
			case R.id.second_country_for_tax_residency_button:
				toggleSecondCountryLayout(true);
				break;
			case R.id.third_country_for_tax_residency_button:
				toggleThirdCountry(true);
				break;
			case R.id.tin_reason_1:
				openTinReasonDialog(0);
				break;
			case R.id.tin_reason_2:
				openTinReasonDialog(1);
				break;
			case R.id.tin_reason_3:
				openTinReasonDialog(2);
				break;
			case R.id.tin_reason_checked_1:
				toggleTinReason(view, 0);
				break;
			case R.id.tin_reason_checked_2:
				toggleTinReason(view, 1);
				break;
			case R.id.tin_reason_checked_3:
				toggleTinReason(view, 2);
				break;
			default:
				break;
		}
	}

	/**
	 * With terms content in the master data, the terms section opens at once; otherwise a
	 * compliance call goes to the server first and the section opens after it succeeds.
	 */
	private void onTermsClick() {
		if (hasTermsContent()) {
			openTermsPage();
		} else {
			submitTermsCompliance(true);
		}
	}

	/**
	 * Asks the host to switch section, passing the user type derived from investorType; nothing
	 * happens when the host supplied no BundleReceiver.
	 */
	private void openTermsPage() {
		Bundle bundle = new Bundle();
		bundle.putString("user_type", investorType == AppConstants.InvestorCategory.INVESTOR ? "Investor" : "Distributor");
		bundle.putInt("section", 5);
		if (sectionNavigator != null) {
			sectionNavigator.onReceive2(bundle);
		}
	}

	/**
	 * Others citizenship uses country request id 5. When profileSource has no countries they are
	 * fetched first and the list opens after the fetch.
	 */
	private void onOtherNationalityClick() {
		if (hasCountries()) {
			showCountryList((byte) 5);
		} else {
			fetchCountryOptions((byte) 5, true);
		}
	}

	/**
	 * Same fetch-then-show pattern for residency rows 1 to 3; showCountryList uses the byte to
	 * pick the pre-selected code and to tag the result.
	 */
	private void onResidencyClick(byte country) {
		if (hasCountries()) {
			showCountryList(country);
		} else {
			fetchCountryOptions(country, true);
		}
	}

	/**
	 * Id-type rows 1 to 3 follow the same pattern with the identification list.
	 */
	private void onIdentificationClick(byte country) {
		if (hasIdentificationTypes()) {
			showIdentificationList(country);
		} else {
			loadIdentificationTypes(country, true);
		}
	}

	/**
	 * Birth country uses country request id 4.
	 */
	private void onBirthCountryClick() {
		if (hasCountries()) {
			showCountryList((byte) 4);
		} else {
			fetchCountryOptions((byte) 4, true);
		}
	}

	/**
	 * Individual status, annual income and address type come from paired string arrays in
	 * resources rather than profileSource, so they need no fetch. The list code passed here (12,
	 * 11, 14) is what handleListResult later switches on.
	 */
	private void onIndividualClick() {
		ArrayList<TransactionRecord> options = buildOptions(getResources().getStringArray(R.array.new_investor_kyc_individual),
			getResources().getStringArray(R.array.new_investor_kyc_individual_codes));
		String lastSelected = getLastSelectedCode(KycField.INDIVIDUAL);
		openSimpleList(options, getActivity().getString(R.string.empty_list_kyc), lastSelected,
			getString(R.string.individual_title), 12, null);
	}

	private void onAnnualIncomeClick() {
		ArrayList<TransactionRecord> options = buildOptions(getResources().getStringArray(R.array.new_investor_kycannual_income),
			getResources().getStringArray(R.array.new_investor_kycannual_income_code));
		String lastSelected = getLastSelectedCode(KycField.INCOME);
		openSimpleList(options, getActivity().getString(R.string.empty_list_kyc), lastSelected,
			getString(R.string.annual_income_title), 11, null);
	}

	private void onAddressTypeClick() {
		ArrayList<TransactionRecord> options = buildOptions(getResources().getStringArray(R.array.kyc_address_type),
			getResources().getStringArray(R.array.kyc_address_type_code));
		String lastSelected = getLastSelectedCode(KycField.ADDRESS_TYPE);
		openSimpleList(options, getActivity().getString(R.string.empty_list_kyc), lastSelected,
			getString(R.string.address_type_title), 14, null);
	}

	/**
	 * Public entry for a host to restore the terms tick from the "is_tc_accepted" key. It needs
	 * the view, and setChecked also triggers the checkbox listener.
	 */
	public void restoreTermsAccepted(Bundle bundle) {
		if (bundle != null && getView() != null) {
			boolean checked = bundle.getBoolean("is_tc_accepted", false);
			CheckBox tcCheckBox = (CheckBox) getView().findViewById(R.id.fatca_terms_checkbox);
			if (tcCheckBox != null) {
				termsAccepted = checked;
				tcCheckBox.setChecked(termsAccepted);
			}
		}
	}

	/**
	 * Pairs display texts with codes by index; the codes array must be at least as long as the
	 * texts array, and extra codes are ignored.
	 */
	private ArrayList<TransactionRecord> buildOptions(String[] texts, String[] codes) {
		ArrayList<TransactionRecord> options = new ArrayList<>();
		for (int i = 0; i < texts.length; i++) {
			TransactionRecord option = new TransactionRecord();
			option.setCode(codes[i]);
			option.setName(texts[i]);
			options.add(option);
		}
		return options;
	}

	/**
	 * Source of wealth uses the fetch-then-show pattern with openList true and no chain
	 * continuation.
	 */
	private void onWealthClick() {
		if (hasWealthSources()) {
			showSourceOfWealthList();
		} else {
			loadSourceOfWealth(true, false);
		}
	}

	private void showSourceOfWealthList() {
		ArrayList<TransactionRecord> options = buildWealthOptions();
		String lastSelected = getLastSelectedCode(KycField.SOURCE_OF_WEALTH);
		openSimpleList(options, getActivity().getString(R.string.empty_list_kyc), lastSelected,
			getString(R.string.source_of_wealth_title), 15, null);
	}

	/**
	 * Opens the shared country list for request ids 1 to 5. The id goes into the arguments under
	 * "country_type_index" so applyCountrySelection can tell which field the pick belongs to, and
	 * list code 16 routes the result there.
	 */
	private void showCountryList(byte requestId) {
		ArrayList<TransactionRecord> options = buildCountryOptions();
		String lastSelected = "";
		switch (requestId) {
			case 1:
				lastSelected = getLastSelectedCode(KycField.COUNTRY_RESIDENCY_1);
				break;
			case 2:
				lastSelected = getLastSelectedCode(KycField.COUNTRY_RESIDENCY_2);
				break;
			case 3:
				lastSelected = getLastSelectedCode(KycField.COUNTRY_RESIDENCY_3);
				break;
			case 4:
				lastSelected = getLastSelectedCode(KycField.BIRTH_COUNTRY);
				break;
			case 5:
				lastSelected = getLastSelectedCode(KycField.CITIZENSHIP_COUNTRY);
				// India and US are removed for the Others choice because those two have their own
				// radios.
				options = excludeIndiaAndUs(options);
				break;
			default:
				break;
		}
		Bundle args = new Bundle();
		args.putByte("country_type_index", requestId);
		args.putInt("scheme_category", 8520);
		openSimpleList(options, getActivity().getString(R.string.empty_list_kyc), lastSelected,
			getString(R.string.select_country_message), 16, args);
	}

	/**
	 * Returns a filtered copy and leaves the input list unchanged. The last entries with codes
	 * "IN" and "US" are removed. When a code is absent, remove gets null and changes nothing,
	 * because the country builder adds no null entries.
	 */
	private ArrayList<TransactionRecord> excludeIndiaAndUs(List<TransactionRecord> options) {
		ArrayList<TransactionRecord> filtered = new ArrayList<>(options);
		TransactionRecord india = null;
		TransactionRecord us = null;
		for (TransactionRecord option : filtered) {
			if ("IN".equals(option.getCode())) {
				india = option;
			}
			if ("US".equals(option.getCode())) {
				us = option;
			}
		}
		filtered.remove(india);
		filtered.remove(us);
		return filtered;
	}

	/**
	 * Opens the identification list with the row number under "tax_id_index"; list code 17 routes
	 * the pick to applyIdentificationSelection.
	 */
	private void showIdentificationList(byte requestId) {
		ArrayList<TransactionRecord> options = buildIdentificationOptions();
		String lastSelected = "";
		switch (requestId) {
			case 1:
				lastSelected = getLastSelectedCode(KycField.IDENTIFICATION_TYPE_1);
				break;
			case 2:
				lastSelected = getLastSelectedCode(KycField.IDENTIFICATION_TYPE_2);
				break;
			case 3:
				lastSelected = getLastSelectedCode(KycField.IDENTIFICATION_TYPE_3);
				break;
			default:
				break;
		}
		Bundle args = new Bundle();
		args.putByte("tax_id_index", requestId);
		openSimpleList(options, getActivity().getString(R.string.empty_list_kyc), lastSelected,
			getString(R.string.select_identification_message), 17, args);
	}

	/**
	 * Puts the list, empty-list message, pre-selected code, title and list code into the
	 * arguments. Tablets get a SimpleListDialogFragment targeting this fragment; phones hand the
	 * bundle to dialogHost, and nothing opens when dialogHost is null. handleListResult expects
	 * the result bundle to carry "list_type" and "selected_item".
	 */
	private void openSimpleList(final ArrayList<TransactionRecord> simpleList, final String emptyListMsg, final String lastSelectedOption, final String pageTitle, final int listCode, Bundle args) {
		if (null == args) {
			args = new Bundle();
		}

		args.putParcelableArrayList("simple_list_key", simpleList);
		args.putString("simple_list_empty_msg_key", emptyListMsg);
		args.putString("last_selected_item_key", lastSelectedOption);
		args.putString("simple_list_page_title", pageTitle);
		args.putInt("list_type", listCode);

		if (DeviceUtils.isTablet(getActivity())) {
			SimpleListDialogFragment simpleListDialogFragment = new SimpleListDialogFragment();
			simpleListDialogFragment.setArguments(args);
			simpleListDialogFragment.setTargetFragment(this, 0);
			simpleListDialogFragment.show(getActivity().getSupportFragmentManager(), "simple_list_dialog_tag");
		} else if (dialogHost != null) {
			dialogHost.showSimpleList(args);
		}
	}

	/**
	 * Gives the code to pre-select in a list, or an empty string when there is none. The residency
	 * and id type for rows 2 and 3 are read from fatcaDetails rather than selectedOptions.
	 */
	private String getLastSelectedCode(KycField field) {
		String code = "";
		if (selectedOptions != null) {
			switch (field) {
				case OCCUPATION:
					if (selectedOptions.getOccupation() != null && !TextUtils.isEmpty(selectedOptions.getOccupation().getCode())) {
						code = selectedOptions.getOccupation().getCode();
					}
					break;
				case INCOME:
					if (selectedOptions.getIncome() != null && !TextUtils.isEmpty(selectedOptions.getIncome().getCode())) {
						code = selectedOptions.getIncome().getCode();
					}
					break;
				case INDIVIDUAL:
					if (selectedOptions.getIndividual() != null && !TextUtils.isEmpty(selectedOptions.getIndividual().getCode())) {
						code = selectedOptions.getIndividual().getCode();
					}
					break;
				case ADDRESS_TYPE:
					if (selectedOptions.getAddressType() != null && !TextUtils.isEmpty(selectedOptions.getAddressType().getCode())) {
						code = selectedOptions.getAddressType().getCode();
					}
					break;
				case SOURCE_OF_WEALTH:
					if (selectedOptions.getSourceOfWealth() != null && !TextUtils.isEmpty(selectedOptions.getSourceOfWealth().getCode())) {
						code = selectedOptions.getSourceOfWealth().getCode();
					}
					break;
				case BIRTH_COUNTRY:
					if (selectedOptions.getBirthCountry() != null && !TextUtils.isEmpty(selectedOptions.getBirthCountry().getCode())) {
						code = selectedOptions.getBirthCountry().getCode();
					}
					break;
				case CITIZENSHIP_COUNTRY:
					if (selectedOptions.getCitizenship() != null && !TextUtils.isEmpty(selectedOptions.getCitizenship().getCode())) {
						code = selectedOptions.getCitizenship().getCode();
					}
					break;
				case COUNTRY_RESIDENCY_1:
					if (selectedOptions.getResidency1() != null && !TextUtils.isEmpty(selectedOptions.getResidency1().getCode())) {
						code = selectedOptions.getResidency1().getCode();
					}
					break;
				case COUNTRY_RESIDENCY_2:
					code = CommonUtils.nullToEmpty(fatcaDetails.getResidency2Code());
					break;
				case COUNTRY_RESIDENCY_3:
					code = CommonUtils.nullToEmpty(fatcaDetails.getResidency3Code());
					break;
				case IDENTIFICATION_TYPE_1:
					if (selectedOptions.getIdType1() != null && !TextUtils.isEmpty(selectedOptions.getIdType1().getCode())) {
						code = selectedOptions.getIdType1().getCode();
					}
					break;
				case IDENTIFICATION_TYPE_2:
					code = CommonUtils.nullToEmpty(fatcaDetails.getIdType2Code());
					break;
				case IDENTIFICATION_TYPE_3:
					code = CommonUtils.nullToEmpty(fatcaDetails.getIdType3Code());
					break;
				default:
					break;
			}
		}
		return code;
	}

	@Override
	public void onRestoreState(Bundle data) {
		// Passes the bundle straight to handleListResult.
		handleListResult(data);
	}

	/**
	 * Routes a list result by its "list_type": 11 income, 12 individual status, 13 occupation, 14
	 * address type, 15 source of wealth, 16 country fields, 17 id types. These are the codes the
	 * show methods put into the list arguments; a bundle without the key is ignored.
	 */
	public void handleListResult(Bundle data) {
		if (data != null && data.containsKey("list_type")) {
			switch (data.getInt("list_type", -1)) {
				case 11:
					applyAnnualIncome(data);
					break;
				case 12:
					applyIndividual(data);
					break;
				case 13:
					applyOccupation(data);
					break;
				case 14:
					applyAddressType(data);
					break;
				case 15:
					applySourceOfWealth(data);
					break;
				case 16:
					applyCountrySelection(data);
					break;
				case 17:
					applyIdentificationSelection(data);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Applies an id-type pick to the selection, the record and the row text. It needs a non-empty
	 * code, a positive row index from "tax_id_index" and a record; only row 1 sets
	 * identificationSet.
	 */
	private void applyIdentificationSelection(Bundle data) {
		TransactionRecord selected = (TransactionRecord) data.getParcelable("selected_item");
		byte index = data.getByte("tax_id_index", (byte) -1);
		if (selected != null && index > 0 && !TextUtils.isEmpty(selected.getCode()) && fatcaDetails != null) {
			switch (index) {
				case 1:
					selectedOptions.setIdType1(selected);
					fatcaDetails.setIdType1Name(selected.getName());
					fatcaDetails.setIdType1Code(selected.getCode());
					identificationSet = true;
					identificationType1Text.setText(selected.getName());
					break;
				case 2:
					selectedOptions.setIdType2(selected);
					fatcaDetails.setIdType2Name(selected.getName());
					fatcaDetails.setIdType2Code(selected.getCode());
					identificationType2Text.setText(selected.getName());
					break;
				case 3:
					selectedOptions.setIdType3(selected);
					fatcaDetails.setIdType3Name(selected.getName());
					fatcaDetails.setIdType3Code(selected.getCode());
					identificationType3Text.setText(selected.getName());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Applies a country pick chosen by "country_type_index". Rows 1 to 3 write the selection, the
	 * record and the text; row 2 also reveals the third add button and unlocks its own TIN and id
	 * type, and row 3 unlocks its own. Birth country writes the record and re-runs
	 * ensureIndiaSelected. Others citizenship updates only the selection and the Others widgets;
	 * the record receives it after a successful Yes submit.
	 */
	private void applyCountrySelection(Bundle data) {
		if (data != null) {
			TransactionRecord selected = (TransactionRecord) data.getParcelable("selected_item");
			byte index = data.getByte("country_type_index", (byte) -1);
			if (selected != null && index > 0 && !TextUtils.isEmpty(selected.getCode()) && getView() != null
					&& fatcaDetails != null) {
				switch (index) {
					case 1:
						selectedOptions.setResidency1(selected);
						fatcaDetails.setResidency1Name(selected.getName());
						fatcaDetails.setResidency1Code(selected.getCode());
						residency1Set = true;
						residency1Text.setText(selected.getName());
						break;
					case 2:
						selectedOptions.setResidency2(selected);
						fatcaDetails.setResidency2Name(selected.getName());
						fatcaDetails.setResidency2Code(selected.getCode());
						residency2Text.setText(selected.getName());
						if (getView() != null) {
							getView().findViewById(R.id.third_country_for_tax_residency_button).setVisibility(View.VISIBLE);
						}
						updateSecondCountryFields();
						break;
					case 3:
						selectedOptions.setResidency3(selected);
						fatcaDetails.setResidency3Name(selected.getName());
						fatcaDetails.setResidency3Code(selected.getCode());
						residency3Text.setText(selected.getName());
						updateThirdCountryFields();
						break;
					case 4:
						fatcaDetails.setBirthCountryName(selected.getName());
						fatcaDetails.setBirthCountryCode(selected.getCode());
						selectedOptions.setBirthCountry(selected);
						birthCountrySet = true;
						countryOfBirthText.setText(selected.getName());
						ensureIndiaSelected();
						break;
					case 5:
						selectedOptions.setCitizenship(selected);
						citizenshipSet = true;
						// The Others mark is set before clearCheck. The radio that gets unchecked
						// reports isChecked false, which onCheckedChanged ignores, so the new
						// citizenship is not overwritten.
						nationalityOthersCheck.setChecked(true);
						nationalityRadioGroup.clearCheck();
						nationalityText.setText(selected.getName());
						nationalityText.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * The five KYC result handlers below store the pick and show its name, and the show helper
	 * sets the completion flag only when its TextView exists. None of them checks the code, so a
	 * pick with an empty code still counts as set.
	 */
	private void applySourceOfWealth(Bundle data) {
		if (data != null) {
			TransactionRecord selected = (TransactionRecord) data.getParcelable("selected_item");
			if (selected != null) {
				selectedOptions.setSourceOfWealth(selected);
				showSourceOfWealthText(selected.getName());
			}
		}
	}

	/**
	 * prefillFromKyc also calls this with prefixed fallback text, so the flag is set for fallback
	 * values as well.
	 */
	private void showSourceOfWealthText(String option) {
		if (getView() != null) {
			TextView textView = (TextView) getView().findViewById(R.id.txn_fatca_details_first_income_source_textview);
			if (textView != null) {
				textView.setText(option);
				incomeSourceSet = true;
			}
		}
	}

	private void applyAddressType(Bundle data) {
		if (data != null) {
			TransactionRecord selected = (TransactionRecord) data.getParcelable("selected_item");
			if (selected != null) {
				selectedOptions.setAddressType(selected);
				showAddressTypeText(selected.getName());
			}
		}
	}

	private void showAddressTypeText(String option) {
		if (getView() != null) {
			TextView textView = (TextView) getView().findViewById(R.id.txn_fatca_details_first_add_textview);
			if (textView != null) {
				textView.setText(option);
				addressSet = true;
			}
		}
	}

	private void applyIndividual(Bundle data) {
		if (data != null) {
			TransactionRecord selected = (TransactionRecord) data.getParcelable("selected_item");
			if (selected != null) {
				selectedOptions.setIndividual(selected);
				showIndividualText(selected.getName());
			}
		}
	}

	private void showIndividualText(String option) {
		if (getView() != null) {
			TextView textView = (TextView) getView().findViewById(R.id.txn_fatca_details_first_inidvidual_textview);
			if (textView != null) {
				textView.setText(option);
				individualSet = true;
			}
		}
	}

	private void applyAnnualIncome(Bundle data) {
		if (data != null) {
			TransactionRecord selected = (TransactionRecord) data.getParcelable("selected_item");
			if (selected != null) {
				selectedOptions.setIncome(selected);
				showAnnualIncomeText(selected.getName());
			}
		}
	}

	private void showAnnualIncomeText(String answer) {
		if (getView() != null) {
			TextView textView = (TextView) getView().findViewById(R.id.txn_fatca_details_first_income_textview);
			if (textView != null) {
				textView.setText(answer);
				incomeSet = true;
			}
		}
	}

	private void applyOccupation(Bundle data) {
		if (data != null) {
			TransactionRecord selected = (TransactionRecord) data.getParcelable("selected_item");
			if (selected != null) {
				selectedOptions.setOccupation(selected);
				showOccupationText(selected.getName());
			}
		}
	}

	private void showOccupationText(String answer) {
		if (getView() != null) {
			TextView textView = (TextView) getView().findViewById(R.id.txn_fatca_details_first_occupation_textview);
			if (textView != null) {
				textView.setText(answer);
				occupationSet = true;
			}
		}
	}

	/**
	 * The occupation list uses its own empty-list message and list code 13.
	 */
	private void showOccupationList() {
		ArrayList<TransactionRecord> options = buildOccupationOptions();
		String lastSelected = getLastSelectedCode(KycField.OCCUPATION);
		openSimpleList(options, getActivity().getString(R.string.empty_occupation_list_msg), lastSelected,
			getString(R.string.occupation_list_title), 13, null);
	}

	/**
	 * The four builders turn master entries into TransactionRecord options with code and name. A
	 * missing profileSource or list gives an empty list, which findOptionByCode treats as no
	 * match.
	 */
	private ArrayList<TransactionRecord> buildOccupationOptions() {
		ArrayList<TransactionRecord> options = new ArrayList<>();
		if (profileSource != null) {
			ArrayList<Occupation> occupations = profileSource.getOccupations();
			if (occupations != null) {
				for (Occupation occupation : occupations) {
					TransactionRecord option = new TransactionRecord();
					option.setCode(occupation.getCode());
					option.setName(occupation.getName());
					options.add(option);
				}
			}
		}
		return options;
	}

	private ArrayList<TransactionRecord> buildWealthOptions() {
		ArrayList<TransactionRecord> options = new ArrayList<>();
		if (profileSource != null) {
			ArrayList<WealthSource> wealthSources = profileSource.getWealthSources();
			if (wealthSources != null && wealthSources.size() > 0) {
				for (WealthSource wealthSource : wealthSources) {
					TransactionRecord option = new TransactionRecord();
					option.setCode(wealthSource.getCode());
					option.setName(wealthSource.getName());
					options.add(option);
				}
			}
		}
		return options;
	}

	private ArrayList<TransactionRecord> buildCountryOptions() {
		ArrayList<TransactionRecord> options = new ArrayList<>();
		if (profileSource != null) {
			ArrayList<Country> countries = profileSource.getCountries();
			if (countries != null && countries.size() > 0) {
				for (Country country : countries) {
					TransactionRecord option = new TransactionRecord();
					option.setCode(country.getCode());
					option.setName(country.getName());
					options.add(option);
				}
			}
		}
		return options;
	}

	private ArrayList<TransactionRecord> buildIdentificationOptions() {
		ArrayList<TransactionRecord> options = new ArrayList<>();
		if (profileSource != null) {
			ArrayList<IdentificationType> identificationTypes = profileSource.getIdentificationTypes();
			if (identificationTypes != null && identificationTypes.size() > 0) {
				for (IdentificationType identificationType : identificationTypes) {
					TransactionRecord option = new TransactionRecord();
					option.setCode(identificationType.getCode());
					option.setName(identificationType.getName());
					options.add(option);
				}
			}
		}
		return options;
	}

	/**
	 * The has* checks decide whether a click opens its list at once or fetches first, and which
	 * fetch loadKycState starts.
	 */
	private boolean hasOccupations() {
		return profileSource != null && profileSource.getOccupations() != null && profileSource.getOccupations().size() > 0;
	}

	private boolean hasWealthSources() {
		return profileSource != null && profileSource.getWealthSources() != null && profileSource.getWealthSources().size() > 0;
	}

	private boolean hasIdentificationTypes() {
		return profileSource != null && profileSource.getIdentificationTypes() != null && profileSource.getIdentificationTypes().size() > 0;
	}

	private boolean hasCountries() {
		return profileSource != null && profileSource.getCountries() != null && profileSource.getCountries().size() > 0;
	}

	private boolean hasTermsContent() {
		// Terms content only needs to be non-null here.
		return profileSource != null && profileSource.getTermsContent() != null;
	}

	private void onOccupationClick() {
		if (hasOccupations()) {
			showOccupationList();
		} else {
			loadOccupationList(true, false);
		}
	}

	/**
	 * Checks the required answers in a fixed order and shows the first failing message, returning
	 * false. Rows 2 and 3 are left to validateSecondTin and validateThirdTin. For TIN 1, text
	 * "ABC" with no reason passes, while both empty or both filled fail; on No the field holds the
	 * PAN, so a stored reason at index 0 fails.
	 */
	private boolean validateForm() {
		String message = "";
		if (TextUtils.isEmpty(placeOfBirthEdit.getText().toString())) {
			message = getString(R.string.place_of_birth_required);
		} else if (!birthCountrySet) {
			message = getString(R.string.country_of_birth_empty_msg);
		} else if (!citizenshipSet) {
			message = getString(R.string.country_of_citizenship_empty_msg);
		} else if (!addressSet) {
			message = getString(R.string.address_type_empty_msg);
		} else if (!fatcaYesRadio.isChecked() && !fatcaNoRadio.isChecked()) {
			message = getString(R.string.select_tax_payer_indian_checkbox_msg);
		} else if (!residency1Set) {
			message = getString(R.string.country_of_tax_residency_empty_msg);
		} else if (TextUtils.isEmpty(taxPayerId1Edit.getText().toString()) == TextUtils.isEmpty(fatcaDetails.getTinValues()[0])) {
			// Exactly one of a TIN or a reason is required
			message = getString(R.string.msg_fatca_tin_or_reason, 1);
		} else if (!identificationSet) {
			message = getString(R.string.identification_type_empty_msg);
		} else if (!occupationSet) {
			message = getString(R.string.kyc_first_occupation_required_msg);
		} else if (!incomeSet) {
			message = getString(R.string.kyc_first_income_required_msg);
		} else if (!incomeSourceSet) {
			message = getString(R.string.kyc_first_source_wealth_required);
		} else if (!individualSet) {
			message = getString(R.string.kyc_first_individual_required_msg);
		} else if (!termsAccepted) {
			message = getString(R.string.terms_condition_acceptance_required_msg);
		}
		boolean valid;
		if (!TextUtils.isEmpty(message)) {
			DialogUtils.showAlert(getActivity(), message, R.string.ok, DialogUtils.getOkListener(getActivity()));
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Row 2 is checked only on Yes with a row-2 country chosen. It needs exactly one of trimmed
	 * TIN text and reason code, then an id type with a non-blank code. Each failure shows its own
	 * alert, and other cases pass.
	 */
	private boolean validateSecondTin() {
		boolean valid = false;
		if (fatcaYesRadio.isChecked()) {
			if (selectedOptions.getResidency2() != null && selectedOptions.getResidency2().getCode() != null
					&& !TextUtils.isEmpty(selectedOptions.getResidency2().getCode().trim())) {
				if (TextUtils.isEmpty(taxPayerId2Edit.getText().toString().trim()) == TextUtils.isEmpty(fatcaDetails.getTinValues()[1])) {
					DialogUtils.showAlert(getActivity(), getString(R.string.msg_fatca_tin_or_reason, 2),
							R.string.ok, DialogUtils.getOkListener(getActivity()));
				} else if (selectedOptions.getIdType2() != null && selectedOptions.getIdType2().getCode() != null
						&& !TextUtils.isEmpty(selectedOptions.getIdType2().getCode().trim())) {
					valid = true;
				} else {
					DialogUtils.showAlert(getActivity(), R.string.identification_type2_empty_msg, R.string.ok,
							DialogUtils.getOkListener(getActivity()));
				}
			} else {
				valid = true;
			}
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Row 3 counterpart of validateSecondTin, using the third TIN field, reason index 2 and the
	 * row-3 messages.
	 */
	private boolean validateThirdTin() {
		boolean valid = false;
		if (fatcaYesRadio.isChecked()) {
			if (selectedOptions.getResidency3() != null && selectedOptions.getResidency3().getCode() != null
					&& !TextUtils.isEmpty(selectedOptions.getResidency3().getCode().trim())) {
				if (TextUtils.isEmpty(taxPayerId3Edit.getText().toString().trim()) == TextUtils.isEmpty(fatcaDetails.getTinValues()[2])) {
					DialogUtils.showAlert(getActivity(), getString(R.string.msg_fatca_tin_or_reason, 3),
							R.string.ok, DialogUtils.getOkListener(getActivity()));
				} else if (selectedOptions.getIdType3() != null && selectedOptions.getIdType3().getCode() != null
						&& !TextUtils.isEmpty(selectedOptions.getIdType3().getCode().trim())) {
					valid = true;
				} else {
					DialogUtils.showAlert(getActivity(), R.string.identification_type3_empty_msg, R.string.ok,
							DialogUtils.getOkListener(getActivity()));
				}
			} else {
				valid = true;
			}
		} else {
			valid = true;
		}
		return valid;
	}

	// Loads any missing master data, then applies the FATCA status
	private void loadKycState() {
		// The chain starts at the first missing list in the order occupations, wealth sources,
		// countries, id types. Occupation success goes to wealth sources if missing, else straight
		// to applyFatcaStatus; wealth success goes to countries if missing, else applies. Country
		// success goes to id types if missing, else applies; id-type success applies. Occupation
		// and wealth errors still apply the status; country and id-type errors, an empty PAN and
		// no network stop the chain.
		if (!hasOccupations()) {
			loadOccupationList(false, true);
		} else if (!hasWealthSources()) {
			loadSourceOfWealth(false, true);
		} else if (!hasCountries()) {
			fetchCountryOptions((byte) 4, false);
		} else if (!hasIdentificationTypes()) {
			loadIdentificationTypes((byte) 1, false);
		} else {
			applyFatcaStatus();
		}
	}

	/**
	 * Disables the first-country row, then branches on the record's status: "YY" only logs, "NN"
	 * prefills without fallback and "PC" prefills with fallback. Another non-empty status does
	 * nothing more, and an empty one finishes the activity; with no record, nothing follows the
	 * first step.
	 */
	private void applyFatcaStatus() {
		setFirstCountryEnabled(false);
		if (fatcaDetails != null) {
			String fatcaStatus = fatcaDetails.getFatcaStatus();
			if (!TextUtils.isEmpty(fatcaStatus)) {
				if (fatcaStatus.equalsIgnoreCase("YY")) {
					AppLogger.debug(logTag, "Fatca Add scenario!");
				} else if (fatcaStatus.equalsIgnoreCase("NN")) {
					AppLogger.debug(logTag, "Fatca Update scenario!");
					applyUpdate(false);
				} else if (fatcaStatus.equalsIgnoreCase("PC")) {
					AppLogger.debug(logTag, "Fatca Update scenario! - PC [Partial details] ");
					applyUpdate(true);
				}
			} else {
				AppLogger.debug(logTag, "Fatca status null!");
				getActivity().finish();
			}
		}
	}

	/**
	 * Prefills the KYC answers and marks the next check change as the prefill one. It then checks
	 * Yes when the record's flag is "Y" and No for any other value, which runs the matching
	 * onCheckedChanged branch with the values kept.
	 */
	private void applyUpdate(boolean update) {
		prefillFromKyc(update);
		pendingPrefill = true;
		if ("Y".equals(fatcaDetails.getFatcaFlag())) {
			fatcaYesRadio.setChecked(true);
		} else {
			fatcaNoRadio.setChecked(true);
		}
	}

	/**
	 * Fetches wealth sources behind a progress dialog, reusing one that an earlier chain step left
	 * up. openList opens the list after loading; proceedAfterLoad continues with countries, or
	 * applies the status when countries are already present.
	 */
	private void loadSourceOfWealth(final boolean openList, final boolean proceedAfterLoad) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			if (!DialogUtils.isProgressShowing()) {
				DialogUtils.showProgressDialog(getActivity(), R.string.please_wait);
			}
			NewInvestorService.fetchSourceOfWealth(false, investorType, new ResultListener() {
				@Override
				public void onSuccess(Object data) {
					if (openList) {
						DialogUtils.dismissAllDialogs();
						showSourceOfWealthList();
					} else if (proceedAfterLoad) {
						if (!hasCountries()) {
							fetchCountryOptions((byte) 4, false);
						} else {
							DialogUtils.dismissAllDialogs();
							applyFatcaStatus();
						}
					}
				}

				@Override
				public void onError(byte errorCode) {
					DialogUtils.dismissAllDialogs();
					handleStatusCode(errorCode);
					if (proceedAfterLoad) {
						applyFatcaStatus();
					}
				}
			});
		} else {
			DialogUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Fetches occupations for panNumber; with no PAN it only logs. On success it opens the list
	 * when openList is set, otherwise it continues with wealth sources or applies the status,
	 * passing proceedAfterLoad on.
	 */
	private void loadOccupationList(final boolean openList, final boolean proceedAfterLoad) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			if (TextUtils.isEmpty(panNumber)) {
				AppLogger.error(logTag, "No First PAN available to load occupation list from server!");
			} else {
				DialogUtils.showProgressDialog(getActivity(), R.string.please_wait);
				NewInvestorService.fetchOccupationList(false, investorType, panNumber, new ResultListener() {
					@Override
					public void onSuccess(Object data) {
						if (openList) {
							DialogUtils.dismissAllDialogs();
							showOccupationList();
						} else {
							if (!hasWealthSources()) {
								loadSourceOfWealth(false, proceedAfterLoad);
							} else {
								DialogUtils.dismissAllDialogs();
								applyFatcaStatus();
							}
						}
					}

					@Override
					public void onError(byte errorCode) {
						DialogUtils.dismissAllDialogs();
						handleStatusCode(errorCode);
						if (proceedAfterLoad) {
							applyFatcaStatus();
						}
					}
				});
			}
		} else {
			DialogUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Fetches countries. requestId matters only when openList is true, to open the list for the
	 * clicked field; in the chain, success moves on to id types or applies the status. Errors
	 * dismiss the dialog and report the code without continuing.
	 */
	private void fetchCountryOptions(final byte requestId, final boolean openList) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.please_wait);
			NewInvestorService.fetchCountryList(false, investorType, new ResultListener() {
				@Override
				public void onSuccess(Object data) {
					if (openList) {
						DialogUtils.dismissAllDialogs();
						showCountryList(requestId);
					} else if (!hasIdentificationTypes()) {
						loadIdentificationTypes((byte) 1, false);
					} else {
						DialogUtils.dismissAllDialogs();
						applyFatcaStatus();
					}
				}

				@Override
				public void onError(byte errorCode) {
					DialogUtils.dismissAllDialogs();
					handleStatusCode(errorCode);
				}
			});
		} else {
			DialogUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Last link of the chain: success dismisses the progress dialog and either opens the id-type
	 * list for requestId or applies the status.
	 */
	private void loadIdentificationTypes(final byte requestId, final boolean openList) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.please_wait);
			NewInvestorService.fetchIdentificationTypes(false, investorType, new ResultListener() {
				@Override
				public void onSuccess(Object data) {
					DialogUtils.dismissAllDialogs();
					if (openList) {
						showIdentificationList(requestId);
					} else {
						applyFatcaStatus();
					}
				}

				@Override
				public void onError(byte errorCode) {
					DialogUtils.dismissAllDialogs();
					handleStatusCode(errorCode);
				}
			});
		} else {
			DialogUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Sends the terms compliance call for investorType and, when asked, opens the terms section
	 * after it succeeds.
	 */
	private void submitTermsCompliance(final boolean openTermsPage) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.please_wait);
			NewInvestorService.submitFatcaTermsCompliance(investorType, new ResultListener() {
				@Override
				public void onSuccess(Object data) {
					DialogUtils.dismissAllDialogs();
					if (openTermsPage) {
						openTermsPage();
					}
				}

				@Override
				public void onError(byte errorCode) {
					DialogUtils.dismissAllDialogs();
					handleStatusCode(errorCode);
				}
			});
		} else {
			DialogUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Runs the three validators in order and stops at the first failure, then builds a
	 * FatcaDetails request from the selection, the text fields and the record's reason arrays. On
	 * No the helpers give empty birth country, citizenship and TINs, residency 1 "IN" and id type
	 * 1 "C". A record without KYC details is not sent and is reported through handleStatusCode
	 * with code 21.
	 */
	private void submitFatcaDetails() {

		if (!validateForm() || !validateSecondTin() || !validateThirdTin())
			return;


		FatcaDetails request = new FatcaDetails();
		// Computed before the call so the success callback records the flag that was actually
		// submitted.
		final String fatcaStatus = getFatcaFlag();

		request.setAddressType(getAddressCodeValue());
		request.setUserId(getRecordIdValue());
		request.setPan(panNumber);
		request.setKycPan(panNumber);
		request.setBirthCountry(birthCountryValue());
		request.setCitizenship(citizenshipValue());
		request.setTaxResidency1(getKycValue(KycField.COUNTRY_RESIDENCY_1));
		request.setTaxResidency2(getKycValue(KycField.COUNTRY_RESIDENCY_2));
		request.setTaxResidency3(getKycValue(KycField.COUNTRY_RESIDENCY_3));
		request.setTin1(tinValue(KycField.COUNTRY_RESIDENCY_1));
		request.setTin2(tinValue(KycField.COUNTRY_RESIDENCY_2));
		request.setTin3(tinValue(KycField.COUNTRY_RESIDENCY_3));
		request.setIdType1(identificationCode(KycField.IDENTIFICATION_TYPE_1));
		request.setIdType2(identificationCode(KycField.IDENTIFICATION_TYPE_2));
		request.setIdType3(identificationCode(KycField.IDENTIFICATION_TYPE_3));
		request.setFatcaFlag(fatcaStatus);
		request.setPlaceOfBirth(getBirthPlaceValue());
		request.setOccupation(getOccupationValue());
		request.setIncome(getIncomeValue());
		request.setSourceOfWealth(getSourceWealthValue());
		request.setIndividualStatus(getPepValue());
		// Reason codes go out as TinResn and reason texts as TinResnTxt, with empty strings in
		// place of nulls.
		request.setTinResn1(CommonUtils.nullToEmpty(fatcaDetails.getTinValues()[0]));
		request.setTinResn2(CommonUtils.nullToEmpty(fatcaDetails.getTinValues()[1]));
		request.setTinResn3(CommonUtils.nullToEmpty(fatcaDetails.getTinValues()[2]));
		request.setTinResnTxt1(CommonUtils.nullToEmpty(fatcaDetails.getTinReasons()[0]));
		request.setTinResnTxt2(CommonUtils.nullToEmpty(fatcaDetails.getTinReasons()[1]));
		request.setTinResnTxt3(CommonUtils.nullToEmpty(fatcaDetails.getTinReasons()[2]));

		// "I"-Investor "D"-Distributor
		if (NewInvestorService.isDistributorUser()) {
			request.setUserType("D");
		} else {
			request.setUserType("I");
		}

		// The token comes from preferences and is null when none is stored.
		request.setToken(PreferenceManager.getInstance().getString("user_transaction_token", null));

		if(NetworkUtils.isNetworkConnected(getActivity())){

			if (fatcaDetails != null && fatcaDetails.getKycDetails() != null) {
				DialogUtils.showProgressDialog(getActivity(), R.string.please_wait);

				NewInvestorService.submitFatca(false, request, new ResultListener() {
					@Override
					public void onSuccess(Object data) {
						handleSuccess((StatusResponse2) data);
					}

					// Order matters: the record is updated before updateTransactions, because
					// updateOrderStatus asks isUsPersonFlag, which reads the names just written.
					// Example: after a No submit the record's country names are blanked, so a
					// matching holder gets "NN".
					public void handleSuccess(StatusResponse2 statusResponse) {
						DialogUtils.dismissAllDialogs();
						applyFormToDetailsAndPersist();
						updateTransactions();

						updateFatcaStatus(fatcaStatus);
						PreferenceManager.getInstance().putBoolean("is_successfull", true);
						showSubmitSuccess();
					}

					@Override
					public void onError(byte errorCode) {
						DialogUtils.dismissAllDialogs();
						handleStatusCode(errorCode);
					}
				});
			} else {
				handleStatusCode((byte) 21);
			}
		}
		else{
			DialogUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Writes the submitted answers back into the cached record. On Yes, non-null selections
	 * overwrite stored values, and an empty second or third row blanks its stored country and id
	 * type. On No, every foreign-tax field is blanked. The KYC holder is
	 * updated on either path.
	 */
	private void applyFormToDetailsAndPersist() {
		if (fatcaDetails == null || selectedOptions == null) {
			return;
		}

		if (fatcaYesRadio.isChecked()) {
			if (selectedOptions.getBirthCountry() != null) {
				fatcaDetails.setBirthCountryName(selectedOptions.getBirthCountry().getName());
				fatcaDetails.setBirthCountryCode(selectedOptions.getBirthCountry().getCode());
			}
			if (selectedOptions.getCitizenship() != null) {
				fatcaDetails.setCitizenshipName(selectedOptions.getCitizenship().getName());
				fatcaDetails.setCitizenshipCode(selectedOptions.getCitizenship().getCode());
			}
			if (selectedOptions.getResidency1() != null) {
				fatcaDetails.setResidency1Name(selectedOptions.getResidency1().getName());
				fatcaDetails.setResidency1Code(selectedOptions.getResidency1().getCode());
			}
			if (selectedOptions.getResidency2() != null) {
				fatcaDetails.setResidency2Name(selectedOptions.getResidency2().getName());
				fatcaDetails.setResidency2Code(selectedOptions.getResidency2().getCode());
			} else {
				fatcaDetails.setResidency2Name("");
				fatcaDetails.setResidency2Code("");
			}
			if (selectedOptions.getResidency3() != null) {
				fatcaDetails.setResidency3Name(selectedOptions.getResidency3().getName());
				fatcaDetails.setResidency3Code(selectedOptions.getResidency3().getCode());
			} else {
				fatcaDetails.setResidency3Name("");
				fatcaDetails.setResidency3Code("");
			}
			// TIN texts are copied on Yes even when blank, unlike residency 1 and id type 1, whose
			// stored values survive a null selection.
			fatcaDetails.setTaxPayerId1(taxPayerId1Edit.getText().toString());
			fatcaDetails.setTaxPayerId2(taxPayerId2Edit.getText().toString());
			fatcaDetails.setTaxPayerId3(taxPayerId3Edit.getText().toString());
			if (selectedOptions.getIdType1() != null) {
				fatcaDetails.setIdType1Name(selectedOptions.getIdType1().getName());
				fatcaDetails.setIdType1Code(selectedOptions.getIdType1().getCode());
			}
			if (selectedOptions.getIdType2() != null) {
				fatcaDetails.setIdType2Name(selectedOptions.getIdType2().getName());
				fatcaDetails.setIdType2Code(selectedOptions.getIdType2().getCode());
			} else {
				fatcaDetails.setIdType2Name("");
				fatcaDetails.setIdType2Code("");
			}
			if (selectedOptions.getIdType3() != null) {
				fatcaDetails.setIdType3Name(selectedOptions.getIdType3().getName());
				fatcaDetails.setIdType3Code(selectedOptions.getIdType3().getCode());
			} else {
				fatcaDetails.setIdType3Name("");
				fatcaDetails.setIdType3Code("");
			}
		}

		if (fatcaNoRadio.isChecked()) {
			fatcaDetails.setBirthCountryName("");
			fatcaDetails.setBirthCountryCode("");
			fatcaDetails.setCitizenshipName("");
			fatcaDetails.setCitizenshipCode("");
			fatcaDetails.setResidency1Name("");
			fatcaDetails.setResidency1Code("");
			fatcaDetails.setResidency2Name("");
			fatcaDetails.setResidency2Code("");
			fatcaDetails.setResidency3Name("");
			fatcaDetails.setResidency3Code("");
			fatcaDetails.setTaxPayerId1("");
			fatcaDetails.setTaxPayerId2("");
			fatcaDetails.setTaxPayerId3("");
			fatcaDetails.setIdType1Name("");
			fatcaDetails.setIdType1Code("");
			fatcaDetails.setIdType2Name("");
			fatcaDetails.setIdType2Code("");
			fatcaDetails.setIdType3Name("");
			fatcaDetails.setIdType3Code("");
		}

		// Annual income and individual status are stored as codes only; the other KYC answers keep
		// the whole selected record.
		if (fatcaDetails.getKycDetails() != null) {
			FatcaDataHolder kycHolder = fatcaDetails.getKycDetails();
			kycHolder.setPlaceOfBirth(placeOfBirthEdit.getText().toString());
			kycHolder.setAddressType(selectedOptions.getAddressType());
			kycHolder.setOccupation(selectedOptions.getOccupation());
			kycHolder.setSourceOfWealth(selectedOptions.getSourceOfWealth());
			kycHolder.setAnnualIncome(selectedOptions.getIncome() != null ? selectedOptions.getIncome().getCode() : "");
			kycHolder.setIndividualStatus(selectedOptions.getIndividual() != null ? selectedOptions.getIndividual().getCode() : "");
		}
	}

	/**
	 * Closes the activity only when the dialog reports success.
	 */
	private void showSubmitSuccess() {
		DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
			@Override
			public void onViewReady() {
				// Not implemented
			}

			@Override
			public void onResult(final boolean isSuccess) {
				if (isSuccess) {
					getActivity().finish();
				}
			}
		}, getString(R.string.fatca_submit_success_msg));
	}

	/**
	 * Looks the record up again in the store chosen by isDistributorUser and marks it "NN" with
	 * the submitted flag, so the next applyFatcaStatus for this PAN takes the prefill path without
	 * fallback.
	 */
	private void updateFatcaStatus(final String fatcaFlag) {
		InvestorDetails investorDetails;

		// to get the session object matching the provided PAN (KYC holder)
		if (NewInvestorService.isDistributorUser()) {
			investorDetails = DistributorSession.getInstance().getInvestor(panNumber);
		} else {
			investorDetails = TransactionCache.getInstance().getInvestorDetails(panNumber);
		}

		// to update the status in investor details
		if (investorDetails != null) {
			investorDetails.setFatcaStatus("NN");
			investorDetails.setFatcaFlag(fatcaFlag);
		}
	}

	/**
	 * Picks which cached transaction to update: the distributor's active one or the investor's
	 * current one, replaced by the distributor's selected transaction in the IFA flow. From Manage
	 * Account, every transaction in TransactionCache is updated instead.
	 */
	private void updateTransactions() {
		TransactionOrder transaction = NewInvestorService.isDistributorUser() ? DistributorSession.getInstance().findActiveTransaction()
				: TransactionCache.getInstance().getCurrentTransaction();

		if (fromIfaFlow) {
			transaction = DistributorSession.getInstance().getSelectedTransaction();
		}

		if (fromManageAccount) {
			ArrayList<TransactionOrder> transactionList = TransactionCache.getInstance().getTransactions();

			if (transactionList != null) {
				for (TransactionOrder transactionOrder : transactionList) {
					updateOrderStatus(transactionOrder);
				}
			}
		} else {
			updateOrderStatus(transaction);
		}
	}

	/**
	 * Sets "UC" or "NN" on the first slot whose PAN matches panNumber and whose name is non-empty,
	 * trying the first, second and third holders, then the guardian only when the tax status code
	 * is "02". At most one slot per transaction is updated.
	 */
	private void updateOrderStatus(TransactionOrder transactionOrder) {
		if (transactionOrder != null) {
			boolean isUsPerson = isUsPersonFlag();
			// verify all the PAN in the transaction and update the status accordingly
			if (!TextUtils.isEmpty(transactionOrder.getFirstHolderPan()) &&
				!TextUtils.isEmpty(transactionOrder.getFirstHolderName()) &&
				transactionOrder.getFirstHolderPan().equalsIgnoreCase(panNumber)) {
				transactionOrder.setFirstHolderFatcaStatus(isUsPerson ? "UC" : "NN");
			} else if (!TextUtils.isEmpty(transactionOrder.getSecondHolderPan()) &&
				!TextUtils.isEmpty(transactionOrder.getSecondHolderName()) &&
				transactionOrder.getSecondHolderPan().equalsIgnoreCase(panNumber)) {
				transactionOrder.setSecondHolderFatcaStatus(isUsPerson ? "UC" : "NN");
			} else if (!TextUtils.isEmpty(transactionOrder.getThirdHolderPan()) &&
				!TextUtils.isEmpty(transactionOrder.getThirdHolderName()) &&
				transactionOrder.getThirdHolderPan().equalsIgnoreCase(panNumber)) {
				transactionOrder.setThirdHolderFatcaStatus(isUsPerson ? "UC" : "NN");
			} else if (transactionOrder.getTaxStatusCode().equalsIgnoreCase("02")) {
				if (!TextUtils.isEmpty(transactionOrder.getGuardianPan()) &&
					!TextUtils.isEmpty(transactionOrder.getGuardianName()) &&
					transactionOrder.getGuardianPan().equalsIgnoreCase(panNumber)) {
					transactionOrder.setGuardianFatcaStatus(isUsPerson ? "UC" : "NN");
				}
			}
		}
	}

	/**
	 * Birth country and citizenship are sent only on Yes; No sends empty strings.
	 */
	private String birthCountryValue() {
		if (selectedOptions != null && selectedOptions.getBirthCountry() != null &&
			!TextUtils.isEmpty(selectedOptions.getBirthCountry().getCode()) &&
			fatcaYesRadio.isChecked()) {
			return selectedOptions.getBirthCountry().getCode();
		}
		return "";
	}

	private String citizenshipValue() {
		if (selectedOptions != null && selectedOptions.getCitizenship() != null &&
			!TextUtils.isEmpty(selectedOptions.getCitizenship().getCode()) &&
			fatcaYesRadio.isChecked()) {
			return selectedOptions.getCitizenship().getCode();
		}
		return "";
	}

	/**
	 * On Yes each row sends its selected id-type code or empty; on No row 1 sends "C" and rows 2
	 * and 3 send empty.
	 */
	private String identificationCode(KycField countryOption) {
		String identification = "";
		if (fatcaYesRadio.isChecked()) {
			switch (countryOption) {
				case IDENTIFICATION_TYPE_1:
					if (selectedOptions != null && selectedOptions.getIdType1() != null
						&& !TextUtils.isEmpty(selectedOptions.getIdType1().getCode())) {
						identification = selectedOptions.getIdType1().getCode();
					}
					break;

				case IDENTIFICATION_TYPE_2:
					if (selectedOptions != null && selectedOptions.getIdType2() != null
						&& !TextUtils.isEmpty(selectedOptions.getIdType2().getCode())) {
						identification = selectedOptions.getIdType2().getCode();
					}
					break;
				case IDENTIFICATION_TYPE_3:
					if (selectedOptions != null && selectedOptions.getIdType3() != null
						&& !TextUtils.isEmpty(selectedOptions.getIdType3().getCode())) {
						identification = selectedOptions.getIdType3().getCode();
					}
					break;

				default:
					break;
			}
		} else {
			switch (countryOption) {
				case IDENTIFICATION_TYPE_1:
					identification = "C";
					break;

				default:
					break;
			}
		}
		return identification;
	}

	/**
	 * TINs come from the text fields and only on Yes, so on No the PAN shown in TIN 1 is not sent.
	 */
	private String tinValue(KycField countryOption) {
		String tin = "";
		if (fatcaYesRadio.isChecked()) {
			switch (countryOption) {
				case COUNTRY_RESIDENCY_1:
					if (!TextUtils.isEmpty(taxPayerId1Edit.getText().toString())) {
						tin = taxPayerId1Edit.getText().toString();
					}
					break;

				case COUNTRY_RESIDENCY_2:
					if (!TextUtils.isEmpty(taxPayerId2Edit.getText().toString())) {
						tin = taxPayerId2Edit.getText().toString();
					}
					break;
				case COUNTRY_RESIDENCY_3:
					if (!TextUtils.isEmpty(taxPayerId3Edit.getText().toString())) {
						tin = taxPayerId3Edit.getText().toString();
					}
					break;

				default:
					break;
			}
		}
		return tin;
	}

	/**
	 * Residency codes for the request: the selected codes on Yes, and on No "IN" for row 1 with
	 * rows 2 and 3 empty.
	 */
	private String getKycValue(KycField countryOption) {
		String tin = "";
		if (fatcaYesRadio.isChecked()) {
			switch (countryOption) {
				case COUNTRY_RESIDENCY_1:
					if (selectedOptions != null && selectedOptions.getResidency1() != null
						&& !TextUtils.isEmpty(selectedOptions.getResidency1().getCode())) {
						tin = selectedOptions.getResidency1().getCode();
					}
					break;

				case COUNTRY_RESIDENCY_2:
					if (selectedOptions != null && selectedOptions.getResidency2() != null
						&& !TextUtils.isEmpty(selectedOptions.getResidency2().getCode())) {
						tin = selectedOptions.getResidency2().getCode();
					}
					break;
				case COUNTRY_RESIDENCY_3:
					if (selectedOptions != null && selectedOptions.getResidency3() != null
						&& !TextUtils.isEmpty(selectedOptions.getResidency3().getCode())) {
						tin = selectedOptions.getResidency3().getCode();
					}
					break;

				default:
					break;
			}
		} else {
			switch (countryOption) {
				case COUNTRY_RESIDENCY_1:
					tin = "IN";
					break;

				default:
					break;
			}
		}
		return tin;
	}

	/**
	 * Returns "Y" or "N" for the checked radio, or empty when neither is checked; validateForm
	 * rejects that last case before submission.
	 */
	private String getFatcaFlag() {
		String fatcaFlag = "";
		if (fatcaYesRadio.isChecked()) {
			fatcaFlag = "Y";
		} else if (fatcaNoRadio.isChecked()) {
			fatcaFlag = "N";
		}
		return fatcaFlag;
	}

	/**
	 * These KYC getters return the selected code or an empty string; selectedOptions must be
	 * non-null.
	 */
	private String getAddressCodeValue() {
		if (selectedOptions.getAddressType() != null && !TextUtils.isEmpty(selectedOptions.getAddressType().getCode())) {
			return selectedOptions.getAddressType().getCode();
		}
		return "";
	}

	private String getPepValue() {
		if (selectedOptions.getIndividual() != null && !TextUtils.isEmpty(selectedOptions.getIndividual().getCode())) {
			return selectedOptions.getIndividual().getCode();
		}
		return "";
	}

	private String getSourceWealthValue() {
		if (selectedOptions.getSourceOfWealth() != null && !TextUtils.isEmpty(selectedOptions.getSourceOfWealth().getCode())) {
			return selectedOptions.getSourceOfWealth().getCode();
		}
		return "";
	}

	private String getIncomeValue() {
		if (selectedOptions.getIncome() != null && !TextUtils.isEmpty(selectedOptions.getIncome().getCode())) {
			return selectedOptions.getIncome().getCode();
		}
		return "";
	}

	private String getOccupationValue() {
		if (selectedOptions.getOccupation() != null && !TextUtils.isEmpty(selectedOptions.getOccupation().getCode())) {
			return selectedOptions.getOccupation().getCode();

		}
		return "";
	}

	private String getBirthPlaceValue() {
		if (!TextUtils.isEmpty(placeOfBirthEdit.getText().toString())) {
			return placeOfBirthEdit.getText().toString();
		}
		return "";
	}

	private String getRecordIdValue() {
		// User id saved at login, empty when absent.
		return PreferenceManager.getInstance().getString("user_id_login_response", "");
	}

	/**
	 * To check if the client is a US person or Non-US person based on country of birth, citizenship and tax residency.
	 *
	 * @return <tt>true</tt> if it is a US person</br><tt>false</tt> if it is a non-US person
	 */
	private boolean isUsPersonFlag() {
		// Compares display names, not codes, case-insensitively against the three country labels
		// from resources; a match in citizenship, birth country or any of the three residencies
		// sets the result. Example: India everywhere except a residency-2 name equal to the
		// us_country_label text gives true.
		boolean isUsPerson = false;

		if (fatcaDetails != null) {
			String citizenShip = fatcaDetails.getCitizenshipName();

			if (!TextUtils.isEmpty(citizenShip)
				&& (citizenShip.equalsIgnoreCase(getString(R.string.united_states_minor_label))
				|| citizenShip.equalsIgnoreCase(getString(R.string.us_country_label))
				|| citizenShip.equalsIgnoreCase(getString(R.string.canada_country_label)))) {
				isUsPerson = true;
			}
		}

		String countryOfBirth = fatcaDetails.getBirthCountryName();

		if (!TextUtils.isEmpty(countryOfBirth)
			&& (countryOfBirth.equalsIgnoreCase(getString(R.string.united_states_minor_label))
			|| countryOfBirth.equalsIgnoreCase(getString(R.string.us_country_label))
			|| countryOfBirth.equalsIgnoreCase(getString(R.string.canada_country_label)))) {
			isUsPerson = true;
		}

		String countryOfResidency1 = fatcaDetails.getResidency1Name();

		if (!TextUtils.isEmpty(countryOfResidency1)
			&& (countryOfResidency1.equalsIgnoreCase(getString(R.string.united_states_minor_label))
			|| countryOfResidency1.equalsIgnoreCase(getString(R.string.us_country_label))
			|| countryOfResidency1.equalsIgnoreCase(getString(R.string.canada_country_label)))) {
			isUsPerson = true;
		}

		String countryOfResidency2 = fatcaDetails.getResidency2Name();

		if (!TextUtils.isEmpty(countryOfResidency2)
			&& (countryOfResidency2.equalsIgnoreCase(getString(R.string.united_states_minor_label))
			|| countryOfResidency2.equalsIgnoreCase(getString(R.string.us_country_label))
			|| countryOfResidency2.equalsIgnoreCase(getString(R.string.canada_country_label)))) {
			isUsPerson = true;
		}

		String countryOfResidency3 = fatcaDetails.getResidency3Name();

		if (!TextUtils.isEmpty(countryOfResidency3)
			&& (countryOfResidency3.equalsIgnoreCase(getString(R.string.united_states_minor_label))
			|| countryOfResidency3.equalsIgnoreCase(getString(R.string.us_country_label))
			|| countryOfResidency3.equalsIgnoreCase(getString(R.string.canada_country_label)))) {
			isUsPerson = true;
		}
		return isUsPerson;
	}


	@Override
	public void onReasonSelected2(int tinIndex, String reason, String tinReasonDescription) {
		// Stores the picked reason code at index 0 to 2 and checks that row's mark. The
		// description is stored only when the code is "C" and the text is non-empty; otherwise the
		// earlier description at that index stays.
		fatcaDetails.getTinValues()[tinIndex] = reason;
		if ("C".equals(reason) && !TextUtils.isEmpty(tinReasonDescription)) {
			fatcaDetails.getTinReasons()[tinIndex] = tinReasonDescription;
		}
		switch (tinIndex) {
			case 0:
				tinReasonChecked1.setChecked(true);
				break;
			case 1:
				tinReasonChecked2.setChecked(true);
				break;
			case 2:
				tinReasonChecked3.setChecked(true);
				break;
			default:
				break;
		}
	}
}
