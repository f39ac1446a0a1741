/*
 * Runs a FATCA declaration form for one investor, whose PAN arrives in the fragment arguments,
 * under either a distributor or an investor session chosen from a stored user-type preference. On
 * start it binds the views and resolves the cached lookup lists and investor record. It then
 * chains network fetches for any missing occupation, wealth-source, country and identification
 * lists, ending in applyKycStatus, which pre-fills the form. Each picker is shown as a dialog on
 * tablets or handed to a listener from the host activity, and the chosen item returns through
 * handleListResultType, keyed by a list-type number. Answers live in a FatcaAnswers object plus a
 * set of boolean flags; submit validates them, sends them, and then writes them back into the
 * cached investor and the pending orders.
 */
package com.briteTo.transaction.fatca;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.newinvestor.BundleSaveListener;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.SavedStateListener;
import com.briteTo.newinvestor.SimpleListDialogFragment;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.newinvestor.model2.IdentityCode;
import com.briteTo.newinvestor.model2.InvestorAccount;
import com.briteTo.newinvestor.model2.NameCodePair;
import com.briteTo.newinvestor.model2.Country;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;
import com.briteTo.utils.AppConstants.InvestorCategory;

import java.util.ArrayList;

/**
 * The fragment is its own listener for row clicks, the Yes and No radios, and returned list
 * results, so every picker round trip starts in onClick and ends in onRestoreState.
 */
public class FatcaDetailsFragment extends BaseFragment
        implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, SavedStateListener {

    /**
     * Tag for the AppLogger messages in this class, which report missing arguments, missing PAN,
     * an empty or unknown FATCA status and an unusable US-person flag.
     */
    private final String logTag = FatcaDetailsFragment.class.getSimpleName();

    /**
     * Set in loadArguments from the stored user type string. It stays null when that string is
     * empty or is neither Distributor nor Investor. It is passed to each lookup fetch and the
     * terms call, and openTermsScreen turns it into a user_type string.
     */
    private InvestorCategory userType;

    /**
     * validateRequiredFields reads these flags instead of the views. Each is set to true when a
     * selection is applied or pre-filled, and some are reset to false when the matching record
     * field is empty. termsAccepted mirrors the terms checkbox. fromManageAccount comes from the
     * arguments and decides whether updateTransactionStatus walks every cached order or only the
     * active one.
     */
    private boolean occupationSelected = false, addressTypeSelected=false, wealthSourceSelected = false, individualSelected = false,
            incomeSelected = false, birthCountrySelected = false, citizenshipSelected = false, identificationSelected = false,
            residencySelected = false, termsAccepted = false, fromManageAccount;


    /**
     * Cached investor for panNumber, looked up in loadArguments from the session that matches the
     * user type. The pre-fill, radio and toggle paths read and write it directly. The radio
     * handler and applyKycStatus skip their work when it is null, and submit reports a status code
     * instead of sending.
     */
    private InvestorDetails kycRecord = null;

    private LinearLayout submitButton;
    private EditText placeOfBirthInput, taxPayerId1Input, taxPayerId2Input, taxPayerId3Input;
    private TextView birthCountryView, taxResidency1View, taxResidency2View, taxResidency3View, identificationType1View,
            identificationType2View, identificationType3View;
    private RadioButton yesRadio, noRadio;
    private CheckBox termsCheckBox;

    /**
     * navigator receives the list bundle through onSaveState on non-tablet devices.
     * transactionNavigator receives the terms request through onReceive2. Both come from the
     * activity in onAttach.
     */
    private BundleSaveListener navigator;
    private BundleReceiver transactionNavigator;

    /**
     * PAN of the investor being edited. The record lookup, the occupation fetch, the submit call
     * and the order matching all use it. A null or empty value skips the record lookup, because
     * TextUtils.isEmpty treats both as empty.
     */
    private String panNumber = "";

    /**
     * Read only in applyCountryResult, where it decides whether choosing the first residency
     * country reveals the add-second-country button.
     */
    private boolean secondCountryShown = false;


    /**
     * Lookup data for the active session. Its accounts feed the occupation list, nominees feed
     * wealth sources, banks feed countries, documents feed identification types, and a non-null
     * submission counts as loaded terms data. The has...Options checks test this object directly
     * after each fetch.
     */
    private FatcaInfo fatcaInfo;
    /**
     * One TransactionRecord per question, each holding display text in accountNo and the code in
     * transactionRef. The slots are: first address type, second occupation, third income, fourth
     * wealth source, fifth individual, sixth birth country, seventh citizenship. Eighth and ninth
     * are row one's residency and id type, tenth and eleventh row two's, twelfth and thirteenth
     * row three's.
     */
    private FatcaAnswers selections;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, as a fragment must. Views are bound later
        // in onActivityCreated, when getView returns this layout.
        return inflater.inflate(R.layout.fragment_transaction_fatca,container,false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both navigators are resolved from the host once per attach. showSimpleList and
        // openTermsScreen skip their hand-off when the matching navigator is null, so a host that
        // is neither kind gets no phone pickers and no terms screen.
        navigator = asInvestorFormListener(activity);
        transactionNavigator = asInvestorCommonListener(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup happens here rather than in onCreateView because bindViews and every later view
        // lookup go through getView, which only returns the layout after onCreateView has
        // finished.
        setUp();

    }

    private void setUp() {
        // The order is required. Views must be bound before showPanNumber and the pre-fill write
        // to them. loadArguments must set fatcaInfo, userType and kycRecord before loadNextKycStep
        // decides which lists to fetch and which user type to fetch them for.
        bindViews();
        loadArguments();
        showPanNumber();
        loadNextKycStep();
    }

    private void bindViews() {
        View parentView = getView();
        if (parentView != null) {
            // Every tappable row below is a LinearLayout wired to this fragment, and onClick tells
            // them apart by view id. The display TextViews and EditTexts are kept as fields
            // because pre-fill, results and submit update them repeatedly.
            submitButton = (LinearLayout) parentView.findViewById(R.id.txn_fatca_details_submit_button);
            birthCountryView = (TextView) parentView.findViewById(R.id.txn_fatca_details_country_of_birth_textview);
            taxResidency1View = (TextView) parentView.findViewById(R.id.txn_fatca_details_country_of_tax_residency1_textview);
            taxResidency2View = (TextView) parentView.findViewById(R.id.txn_fatca_details_country_of_tax_residency2_textview);
            taxResidency3View = (TextView) parentView.findViewById(R.id.txn_fatca_details_country_of_tax_residency3_textview);


            taxPayerId1Input = (EditText) parentView.findViewById(R.id.txn_fatca_details_tax_payer_id1_edittext);
            taxPayerId2Input = (EditText) parentView.findViewById(R.id.txn_fatca_details_tax_payer_id2_edittext);
            taxPayerId3Input = (EditText) parentView.findViewById(R.id.txn_fatca_details_tax_payer_id3_edittext);

            identificationType1View = (TextView) parentView.findViewById(R.id.txn_fatca_details_identification_type1_textview);
            identificationType2View = (TextView) parentView.findViewById(R.id.txn_fatca_details_identification_type2_textview);
            identificationType3View = (TextView) parentView.findViewById(R.id.txn_fatca_details_identification_type3_textview);



            placeOfBirthInput = (EditText) parentView.findViewById(R.id.place_of_birth_editext);
            yesRadio = (RadioButton) parentView.findViewById(R.id.fatca_radio_yes);
            noRadio = (RadioButton) parentView.findViewById(R.id.fatca_radio_no);


            LinearLayout occupationButton = (LinearLayout) parentView.findViewById(R.id.first_txn_fatca_occupation_list_button);
            LinearLayout annualIncomeButton = (LinearLayout) parentView.findViewById(R.id.txn_fatca_details_first_annual_income_button);
            LinearLayout individualsButton = (LinearLayout) parentView.findViewById(R.id.txn_fatca_details_first_individuals_button);
            LinearLayout addressTypeButton = (LinearLayout) parentView.findViewById(R.id.first_txn_fatca_add_type_list_button);
            LinearLayout wealthSourceButton = (LinearLayout) parentView.findViewById(R.id.first_txn_fatca_wealth_source_list_button);
            LinearLayout countryOfBirthButton = (LinearLayout) parentView.findViewById(R.id.country_of_birth_button);
            LinearLayout countryOfCitizenshipButton = (LinearLayout) parentView.findViewById(R.id.country_of_citizenship_button);
            LinearLayout countryOfResidencyButton1 = (LinearLayout) parentView.findViewById(R.id.country_of_tax_residency1_button);
            LinearLayout countryOfResidencyButton2 = (LinearLayout) parentView.findViewById(R.id.country_of_tax_residency2_button);
            LinearLayout countryOfResidencyButton3 = (LinearLayout) parentView.findViewById(R.id.country_of_tax_residency3_button);
            LinearLayout identificationTypeButton1 = (LinearLayout) parentView.findViewById(R.id.identification_type1_button);
            LinearLayout identificationTypeButton2 = (LinearLayout) parentView.findViewById(R.id.identification_type2_button);
            LinearLayout identificationTypeButton3 = (LinearLayout) parentView.findViewById(R.id.identification_type3_button);


            LinearLayout addSecondCountryButton = (LinearLayout) parentView.findViewById(R.id.second_country_for_tax_residency_button);

            LinearLayout addThirdCountryButton = (LinearLayout) parentView.findViewById(R.id.third_country_for_tax_residency_button);


            LinearLayout tcButton = (LinearLayout) parentView.findViewById(R.id.fatca_tc_button);


            // All rows share one listener, so adding a row means adding both a setOnClickListener
            // call here and a matching case in onClick.
            submitButton.setOnClickListener(this);

            occupationButton.setOnClickListener(this);
            annualIncomeButton.setOnClickListener(this);
            individualsButton.setOnClickListener(this);

            addressTypeButton.setOnClickListener(this);
            wealthSourceButton.setOnClickListener(this);
            countryOfBirthButton.setOnClickListener(this);

            countryOfCitizenshipButton.setOnClickListener(this);
            countryOfResidencyButton1.setOnClickListener(this);
            countryOfResidencyButton2.setOnClickListener(this);
            countryOfResidencyButton3.setOnClickListener(this);

            identificationTypeButton1.setOnClickListener(this);
            identificationTypeButton2.setOnClickListener(this);
            identificationTypeButton3.setOnClickListener(this);

            // The add-second and add-third rows start on onClick, but the empty-message listeners
            // installed by updateSecondCountryFields and updateThirdCountryFields later replace
            // the listeners of the row-two and row-three id-type buttons.
            addSecondCountryButton.setOnClickListener(this);

            addThirdCountryButton.setOnClickListener(this);


            tcButton.setOnClickListener(this);

            termsCheckBox = (CheckBox) parentView.findViewById(R.id.fatca_terms_checkbox);
            // The checkbox only mirrors its state into termsAccepted, which validation reads.
            // handleListResult and fillYesAnswers call setChecked, which runs this listener again
            // whenever the state actually changes.
            termsCheckBox.setOnCheckedChangeListener((button, isChecked) -> termsAccepted = isChecked);

            // Both radios go to onCheckedChanged. Only the event with isChecked true acts, so the
            // event for the radio being unchecked is ignored.
            yesRadio.setOnCheckedChangeListener(this);
            noRadio.setOnCheckedChangeListener(this);

        }
    }

    private void loadArguments() {
        // A new answers object is created on every setUp, so slots never survive a fresh view.
        // Everything shown afterwards comes from the record or from new picks.
        selections = new FatcaAnswers();
        Bundle args = getArguments();
        if (args != null) {
            // getString returns null when the key is absent, which the later TextUtils checks
            // treat like an empty PAN.
            panNumber = args.getString("selected_pan_number");
            fromManageAccount = args.getBoolean("is_from_manage_account", false);
        } else {
            AppLogger.debug(logTag, "No bundle args!!");
            // Finishing the activity does not stop this method. The user-type lookup below still
            // runs with an empty PAN, so no investor record is loaded.
            getActivity().finish();
        }

        //check user type
        String userString = PreferenceManager.getInstance().getString("current_user_type", "");
        if (!TextUtils.isEmpty(userString)) {
            // The comparisons ignore case, so "distributor" also selects the distributor session.
            // Any other text leaves fatcaInfo, userType and kycRecord null.
            if (userString.equalsIgnoreCase("Distributor")) {
                // Distributor mode takes both the lookup lists and the investor from the
                // DistributorSession singleton.
                fatcaInfo = DistributorSession.getInstance().getFatcaDetails();
                userType = InvestorCategory.DISTRIBUTOR;
                if(!TextUtils.isEmpty(panNumber))
                    kycRecord = DistributorSession.getInstance().getInvestor(panNumber);

            } else if (userString.equalsIgnoreCase("Investor")) {
                // Investor mode takes the same two things from the TransactionCache singleton
                // instead.
                fatcaInfo= TransactionCache.getInstance().getFatca();
                userType = InvestorCategory.INVESTOR;
                if(!TextUtils.isEmpty(panNumber))
                    kycRecord = TransactionCache.getInstance().getCachedInvestor(panNumber);


            }
        }
    }

    private void showPanNumber() {
        // The PAN label is filled only when a record was found. An empty or unknown PAN leaves
        // whatever text the layout defines.
        if (kycRecord != null && getView() != null) {
            TextView panView = (TextView) getView().findViewById(R.id.kyc_pan_number_textview);
            panView.setText(kycRecord.getPan());
        }
    }

    private void fillIndiaDefaults() {
       // Used for the No answer. It shows the india_label text as birth country and first
       // residency, the record's PAN as tax id 1 and pan_card_label as id type 1, and sets the
       // birth, citizenship, residency and identification flags. No answer slots are written; the
       // submit getters return empty strings under No anyway. It is reached only after
       // onCheckedChanged has checked that kycRecord is non-null.
       String indiaCode = getString(R.string.india_label);
        birthCountrySelected = true;
        birthCountryView.setText(indiaCode);
        citizenshipSelected = true;
        taxResidency1View.setText(indiaCode);
        residencySelected = true;
        taxPayerId1Input.setText(kycRecord.getPan());
        residencySelected = true;
        identificationType1View.setText(getString(R.string.pan_card_label));
        identificationSelected = true;
    }



    private void setArrowsVisible(boolean visible) {
        if (getView() != null) {
            // true restores the arrows beside birth country, residency 1 and id type 1 and shows
            // the add-second-country row. false hides them, so the fields look fixed under No.
            if (visible) {


                getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.country_of_birth_arrow).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.tax_residency_arrow_1).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.id_type_arrow_1).setVisibility(View.VISIBLE);
            } else {

                getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(View.GONE);
                getView().findViewById(R.id.country_of_birth_arrow).setVisibility(View.GONE);
                getView().findViewById(R.id.tax_residency_arrow_1).setVisibility(View.GONE);
                getView().findViewById(R.id.id_type_arrow_1).setVisibility(View.GONE);
            }
        }
    }

    private void setFieldsEnabled(boolean enabled) {
        if (getView() != null) {
            // Locks or unlocks birth country, citizenship and row one together, and shows or hides
            // the add-second-country row with them. applyKycStatus starts locked, and only the Yes
            // radio passes true.
            getView().findViewById(R.id.country_of_birth_button).setEnabled(enabled);
            getView().findViewById(R.id.country_of_citizenship_button).setEnabled(enabled);
            getView().findViewById(R.id.country_of_tax_residency1_button).setEnabled(enabled);
            taxPayerId1Input.setEnabled(enabled);
            getView().findViewById(R.id.identification_type1_button).setEnabled(enabled);

            if (enabled) {

                getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(View.VISIBLE);

            } else {

                getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(View.GONE);
            }
        }
    }

    private void populateFromKyc() {

        // Restores the non-country answers from the record's FatcaDataHolder. thirdValue holds
        // place of birth, thirdTransaction the address type, firstTransaction the occupation,
        // firstValue the income code, secondValue the individual code and secondTransaction the
        // wealth source. A stored code is looked up in its option list, so the slot gets the
        // list's own record with display text. An unknown code leaves the slot and flag unset.
        if (kycRecord != null && selections != null) {
            FatcaDataHolder fatcaInfo = kycRecord.getFatcaDetails();

            if (fatcaInfo != null) {
                if (!TextUtils.isEmpty(fatcaInfo.getThirdValue())) {
                    placeOfBirthInput.setText(fatcaInfo.getThirdValue());
                }


                if (fatcaInfo.getThirdTransaction() != null && !TextUtils.isEmpty(fatcaInfo.getThirdTransaction().getTransactionRef())) {

                    // Address types come from two parallel string arrays, and buildOptionList
                    // pairs each name with the code at the same index.
                    ArrayList<TransactionRecord> addressTypeList =
                            buildOptionList(getResources().getStringArray(R.array.kyc_address_type),
                                    getResources().getStringArray(R.array.kyc_address_type_code));



                    TransactionRecord address = findItemByCode(addressTypeList,fatcaInfo.getThirdTransaction().getTransactionRef() );

                    if (address != null && !TextUtils.isEmpty(address.getAccountNo())) {
                        selections.setFirstAnswer(address);
                        showAddressType(address.getAccountNo());
                    }



                }

                if (fatcaInfo.getFirstTransaction() != null && !TextUtils.isEmpty(fatcaInfo.getFirstTransaction().getTransactionRef())) {
                    // Occupations are matched against whatever accounts fatcaInfo holds. If the
                    // occupation fetch failed, that list is empty, findItemByCode returns null,
                    // and nothing is restored.
                    TransactionRecord occupation =findItemByCode(buildOccupationList(),fatcaInfo.getFirstTransaction().getTransactionRef());
                    if (occupation != null && !TextUtils.isEmpty(occupation.getAccountNo())) {
                        selections.setSecondAnswer(occupation);
                        showOccupation(occupation.getAccountNo());
                    }
                }

                if (!TextUtils.isEmpty(fatcaInfo.getFirstValue())) {

                    // Income and individual are stored as bare codes, not records, so they are
                    // resolved against their resource arrays to recover the display text.
                    ArrayList<TransactionRecord> annualIncomeList =
                            buildOptionList(getResources().getStringArray(R.array.new_investor_kycannual_income),
                                    getResources().getStringArray(R.array.new_investor_kycannual_income_code));

                    TransactionRecord annualIncome =findItemByCode(annualIncomeList,fatcaInfo.getFirstValue());
                    if (annualIncome != null && !TextUtils.isEmpty(annualIncome.getAccountNo())) {
                        selections.setThirdAnswer(annualIncome);
                        showAnnualIncome(annualIncome.getAccountNo());
                    }
                }

                if (!TextUtils.isEmpty(fatcaInfo.getSecondValue())) {

                    ArrayList<TransactionRecord>  individualList=
                            buildOptionList(getResources().getStringArray(R.array.new_investor_kyc_individual),
                                    getResources().getStringArray(R.array.new_investor_kyc_individual_codes));

                    TransactionRecord individual =findItemByCode(individualList,fatcaInfo.getSecondValue());
                    if (individual != null && !TextUtils.isEmpty(individual.getAccountNo())) {
                        selections.setFifthAnswer(individual);
                        showIndividual(individual.getAccountNo());
                    }
                }

                if (fatcaInfo.getSecondTransaction() != null && !TextUtils.isEmpty(fatcaInfo.getSecondTransaction().getTransactionRef())) {
                    // Wealth sources match against the nominees list from fatcaInfo, with the same
                    // empty-list outcome as occupations.
                    TransactionRecord wealthSource =findItemByCode(buildWealthSourceList(),fatcaInfo.getSecondTransaction().getTransactionRef());
                    if (wealthSource != null && !TextUtils.isEmpty(wealthSource.getAccountNo())) {
                        selections.setFourthAnswer(wealthSource);
                        showWealthSource(wealthSource.getAccountNo());
                    }
                }
            }
        }
    }

    private void fillYesAnswers() {
        // Runs when Yes is chosen. It copies birth country, citizenship, three residency rows,
        // three tax ids and three id types from the record into the views and answer slots, and
        // reloads the terms flag. Rows two and three are then opened when the record holds any of
        // their residency name, tax id or id-type name.
        if (kycRecord != null && yesRadio.isChecked()) {
            setBirthCountryFromRecord();
            setCitizenshipFromRecord();
            // The residency and id-type slots are filled before rows two and three are opened,
            // because the open path in toggleSecondCountry and toggleThirdCountry enables the tax
            // id inputs only when a residency code is already in its slot.
            setCountryFieldsFromRecord((byte) 1);
            setCountryFieldsFromRecord((byte) 2);
            setCountryFieldsFromRecord((byte) 3);
            setCountryFields((byte) 1);
            setCountryFields((byte) 2);
            setCountryFields((byte) 3);
            setIdentificationFields((byte) 1);
            setIdentificationFields((byte) 2);
            setIdentificationFields((byte) 3);
            // onCheckedChanged sets the record's terms flag to false just before this call, so
            // choosing Yes always leaves the checkbox unchecked and validation demanding
            // acceptance again.
            termsAccepted = kycRecord.isTermsAccepted();
            termsCheckBox.setChecked(termsAccepted);

            if (!TextUtils.isEmpty(kycRecord.getResidency2Name()) || !TextUtils.isEmpty(kycRecord.getTaxId2())
                    || !TextUtils.isEmpty(kycRecord.getIdType2Name())) {
                if (getView() != null) {
                    // The add-third button is revealed first, so a stored second row can be
                    // followed by a third. With its layout hidden, toggleSecondCountry(false)
                    // opens row two and sets up its inputs.
                    getView().findViewById(R.id.third_country_for_tax_residency_button).setVisibility(View.VISIBLE);
                }
                toggleSecondCountry(false);
            }

            if (!TextUtils.isEmpty(kycRecord.getResidency3Name()) || !TextUtils.isEmpty(kycRecord.getTaxId3())
                    || !TextUtils.isEmpty(kycRecord.getIdType3Name())) {
                // Opening row three needs the third layout to be hidden at this point.
                // toggleThirdCountry opens a hidden layout and hides a visible one.
                toggleThirdCountry(false);
            }
        }
    }

    private void setCitizenshipFromRecord() {
        // Citizenship fills only the seventh slot and its flag, and no view text is set here. An
        // empty code resets the flag but leaves any seventh answer already held.
        if(!TextUtils.isEmpty(kycRecord.getCitizenshipCode())){
            citizenshipSelected = true;
            if (selections != null) {
                TransactionRecord citizenship = new TransactionRecord();
                citizenship.setAccountNo(kycRecord.getCitizenshipName());
                citizenship.setTransactionRef(kycRecord.getCitizenshipCode());
                selections.setSeventhAnswer(citizenship);
            }
        } else {
            citizenshipSelected = false;
        }
    }

    // Fills the tax payer id inputs
    private void setCountryFields(byte countryType) {
        // Only values 1 to 3 do anything. Row one is blanked when the record has no tax id, while
        // rows two and three keep whatever their inputs already show.
        switch (countryType) {
            case 1:

                if (!TextUtils.isEmpty(kycRecord.getTaxId1())) {

                    taxPayerId1Input.setText(kycRecord.getTaxId1());


                } else {
                    taxPayerId1Input.setText("");

                }
                break;
            case 2:
                if(!TextUtils.isEmpty(kycRecord.getTaxId2())){
                    taxPayerId2Input.setText(kycRecord.getTaxId2());
                }
                break;
            case 3:
                if(!TextUtils.isEmpty(kycRecord.getTaxId3())){
                    taxPayerId3Input.setText(kycRecord.getTaxId3());
                }
                break;
        }
    }

    private void setIdentificationFields(byte country) {
        // Row one needs only a code. An empty code blanks the view and resets
        // identificationSelected, which validation requires. Rows two and three need both code and
        // name, and otherwise leave their view and slot as they were.
        switch (country) {
            case 1:
                if (!TextUtils.isEmpty(kycRecord.getIdType1Code())) {

                    identificationType1View.setText(kycRecord.getIdType1Name());
                    identificationSelected = true;
                    if(selections!=null){
                        TransactionRecord idType1=new TransactionRecord();
                        idType1.setAccountNo(kycRecord.getIdType1Name());
                        idType1.setTransactionRef(kycRecord.getIdType1Code());

                        selections.setNinthAnswer(idType1);


                    }
                } else {
                    identificationType1View.setText("");
                    identificationSelected = false;
                }
                break;
            case 2:
                if(!TextUtils.isEmpty(kycRecord.getIdType2Code()) && !TextUtils.isEmpty(kycRecord.getIdType2Name())){

                    identificationType2View.setText(kycRecord.getIdType2Name());
                    if(selections!=null){
                        TransactionRecord idType2=new TransactionRecord();
                        idType2.setAccountNo(kycRecord.getIdType2Name());
                        idType2.setTransactionRef(kycRecord.getIdType2Code());
                        selections.setEleventhAnswer(idType2);

                    }
                }
                break;
            case 3:
                if(!TextUtils.isEmpty(kycRecord.getIdType3Code()) && !TextUtils.isEmpty(kycRecord.getIdType3Name())){
                    identificationType3View.setText(kycRecord.getIdType3Name());
                    if(selections!=null){
                        TransactionRecord idType3=new TransactionRecord();
                        idType3.setAccountNo(kycRecord.getIdType3Name());
                        idType3.setTransactionRef(kycRecord.getIdType3Code());
                        selections.setThirteenthAnswer(idType3);

                    }
                }
                break;
        }
    }

    private void setCountryFieldsFromRecord(byte country) {
        // Same rule as identification. Row one's residency decides residencySelected and is
        // blanked when the record has no code. Rows two and three fill the tenth and twelfth slots
        // only when both code and name are present.
        switch (country) {
            case 1:
                if (!TextUtils.isEmpty(kycRecord.getResidency1Code())) {
                    taxResidency1View.setText(kycRecord.getResidency1Name());
                    residencySelected = true;
                    if (selections != null) {
                        TransactionRecord residency1 = new TransactionRecord();
                        residency1.setAccountNo(kycRecord.getResidency1Name());
                        residency1.setTransactionRef(kycRecord.getResidency1Code());
                        selections.setEighthAnswer(residency1);
                    }
                } else {
                    taxResidency1View.setText("");
                    residencySelected = false;
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(kycRecord.getResidency2Code()) && !TextUtils.isEmpty(kycRecord.getResidency2Name())) {
                    taxResidency2View.setText(kycRecord.getResidency2Name());
                    if (selections != null) {
                        TransactionRecord residency2 = new TransactionRecord();
                        residency2.setAccountNo(kycRecord.getResidency2Name());
                        residency2.setTransactionRef(kycRecord.getResidency2Code());
                        selections.setTenthAnswer(residency2);
                    }
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(kycRecord.getResidency3Code()) && !TextUtils.isEmpty(kycRecord.getResidency3Name())) {
                    taxResidency3View.setText(kycRecord.getResidency3Name());
                    if (selections != null) {
                        TransactionRecord residency3 = new TransactionRecord();
                        residency3.setAccountNo(kycRecord.getResidency3Name());
                        residency3.setTransactionRef(kycRecord.getResidency3Code());
                        selections.setTwelfthAnswer(residency3);
                    }
                }
                break;
        }
    }

    private void setBirthCountryFromRecord(){
        // Birth country needs only a code. The sixth slot gets a record built from the record's
        // name and code, and an empty code blanks the view and resets the flag.
        if(!TextUtils.isEmpty(kycRecord.getBirthCountryCode())) {
            birthCountryView.setText(kycRecord.getBirthCountryName());
            birthCountrySelected = true;

            if (selections != null) {

                TransactionRecord birthCountry = new TransactionRecord();
                birthCountry.setAccountNo(kycRecord.getBirthCountryName());
                birthCountry.setTransactionRef(kycRecord.getBirthCountryCode());
                selections.setSixthAnswer(birthCountry);
            }
        }
        else{
            birthCountryView.setText("");
            birthCountrySelected=false;

        }
    }

    private TransactionRecord findItemByCode(ArrayList<TransactionRecord> codeProviderList,String listCodeValue ) {
        TransactionRecord transactionRecord = null;

        // A null or empty list, or an empty code, returns null. Otherwise every item is compared,
        // case-insensitively, and the loop never stops early, so the last match wins. For items
        // A:"01", B:"02", C:"01" and code "01", the result is C. Each item's transactionRef must
        // be non-null.
        if (codeProviderList != null && codeProviderList.size() > 0 && !TextUtils.isEmpty(listCodeValue)) {
            for (TransactionRecord item : codeProviderList) {

                if (item.getTransactionRef().equalsIgnoreCase(listCodeValue)) {
                    transactionRecord = item;

                }

            }
        }
        return transactionRecord;
    }

    /**
     * When the second-country block is open, this closes it. If no third country is in use it
     * simply collapses. Otherwise the third row's answers and typed tax id move into the
     * second slot, and the third block is toggled with clearing. When the block is closed, it
     * opens and enables its fields. kycRecord must be non-null here.
     */
    private void toggleSecondCountry(boolean clearFields) {
        if (getView() != null) {
            View secondCountryLayout = getView().findViewById(R.id.add_second_country_layout);
            TextView addCountry2Label = (TextView) getView().findViewById(R.id.second_country_for_tax_residency_header);
            ImageView addCountry2Button = (ImageView) getView().findViewById(R.id.second_country_for_tax_residency_image);

            // The layout's current visibility is the state being toggled, so this method closes a
            // visible row two and opens a hidden one. The same button press therefore alternates
            // between the two.
            if (secondCountryLayout.getVisibility() == View.VISIBLE) {

                // The third slot counts as empty only when the record's residency 3 name, the
                // record's identification 3 name and the typed tax id 3 are all empty, and no
                // residency 3 or identification 3 answer is held.
                if (TextUtils.isEmpty(kycRecord.getResidency3Name()) &&
                        TextUtils.isEmpty(kycRecord.getIdType3Name()) && TextUtils.isEmpty(taxPayerId3Input.getText().toString())
                        && selections.getTwelfthAnswer() == null && selections.getThirteenthAnswer() == null) {

                    collapseSecondCountry(clearFields, secondCountryLayout, addCountry2Label, addCountry2Button);

                } else {
                    // Move the third country into the second slot
                    kycRecord.setTaxId2(taxPayerId3Input.getText().toString());

                    kycRecord.setResidency2Name(kycRecord.getResidency3Name());
                    kycRecord.setIdType2Name(kycRecord.getIdType3Name());
                    kycRecord.setResidency2Code(kycRecord.getResidency3Code());

                    kycRecord.setIdType2Code(kycRecord.getIdType3Code());

                    selections.setTenthAnswer(selections.getTwelfthAnswer());
                    selections.setEleventhAnswer(selections.getThirteenthAnswer());

                    taxPayerId2Input.setText(kycRecord.getTaxId2());


                    taxResidency2View.setText(taxResidency3View.getText());

                    identificationType2View.setText(identificationType3View.getText());
                    // The tenth slot has just changed, so row two's tax id and id-type controls
                    // are re-enabled or locked to match it.
                    updateSecondCountryFields();


                    // With row three's layout open, this hides it and, since clearFields is true,
                    // empties its slots and views, leaving the moved data only in row two.
                    toggleThirdCountry(true);

                }
            } else {
                // Opening does not clear anything, so earlier row-two slots stay. The tax id and
                // id-type controls become usable only once the tenth slot holds a code.
                secondCountryLayout.setVisibility(View.VISIBLE);
                addCountry2Label.setText(getText(R.string.remove_second_country_label));
                addCountry2Button.setImageResource(R.drawable.new_investor_remove_button_selector);
                updateSecondCountryFields();
            }
        }
    }

    private void toggleThirdCountry(boolean clearfields) {
        if (getView() != null) {
            View thirdCountryLayout = getView().findViewById(R.id.add_third_country_layout);
            TextView addCountry3Label = (TextView) getView().findViewById(R.id.third_country_for_tax_residency_header);
            ImageView addCountry3Button = (ImageView) getView().findViewById(R.id.third_country_for_tax_residency_image);

            // Closing resets the header text and icon. When clearfields is true it also empties
            // row three's slots and views, so getResidencyValue and getIdentificationValue return
            // empty for row three. With false, the hidden row keeps its answers.
            if (thirdCountryLayout.getVisibility() == View.VISIBLE) {
                //will hide the layout
                thirdCountryLayout.setVisibility(View.GONE);
                addCountry3Label.setText(getText(R.string.select_tax_status_for_third_country_label));
                addCountry3Button.setImageResource(R.drawable.add_selector);

                if (clearfields) {
                    clearThirdCountry();
                }
            } else {
                //Will show the layout
                thirdCountryLayout.setVisibility(View.VISIBLE);
                addCountry3Label.setText(getText(R.string.remove_third_country_label));

                addCountry3Button.setImageResource(R.drawable.new_investor_remove_button_selector);
                // Opening re-applies the rule that tax id 3 and id type 3 work only once a
                // residency 3 code is chosen.
                updateThirdCountryFields();
            }
        }
    }

    private void updateSecondCountryFields() {
        // Row two's tax id and id type unlock only when the tenth slot has a non-empty code. For
        // example, choosing a residency 2 country in applyCountryResult fills that slot and then
        // calls this, which turns the input editable and points the id-type button back to
        // onClick.
        boolean enableFields = false;
        if (selections != null && selections.getTenthAnswer() != null &&
                !TextUtils.isEmpty(selections.getTenthAnswer().getTransactionRef())) {
            enableFields = true;
        }

        taxPayerId2Input.setFocusable(enableFields);
        taxPayerId2Input.setFocusableInTouchMode(enableFields);

        if (getView() != null) {

            if (enableFields) {

                getView().findViewById(R.id.identification_type2_button).setOnClickListener(this);
                getView().findViewById(R.id.tax_payer_id2).setEnabled(false);
                taxPayerId2Input.setEnabled(true);


            } else {

                // Without a residency 2 code, taps on the tax_payer_id2 container and on the
                // id-type 2 button show country_of_tax_residency2_empty_msg instead of opening a
                // picker, and the input itself is disabled and unfocusable.
                getView().findViewById(R.id.tax_payer_id2).setEnabled(true);
                getView().findViewById(R.id.tax_payer_id2).setOnClickListener(emptyMessageClickListener(
                        getString(R.string.country_of_tax_residency2_empty_msg)));
                getView().findViewById(R.id.identification_type2_button).setOnClickListener(emptyMessageClickListener(
                        getString(R.string.country_of_tax_residency2_empty_msg)));

                taxPayerId2Input.setEnabled(false);
            }
        }
    }

    private View.OnClickListener emptyMessageClickListener(String message) {
        // Returns a listener that only shows a one-button alert with the given message and changes
        // no state.
        return view -> DialogUtils.showMessageAlert(getActivity(),
                message,
                R.string.ok_text, DialogUtils.createNoOpListener(getActivity()));
    }

    private void updateThirdCountryFields() {
        // Same rule as row two, applied to the twelfth slot and row three. The empty case shows
        // country_of_tax_residency3_empty_msg, and this method reads getView without a null check.
        boolean enablePayerId3 = false;

        if (selections != null && selections.getTwelfthAnswer() != null &&
                !TextUtils.isEmpty(selections.getTwelfthAnswer().getTransactionRef())) {
            enablePayerId3 = true;
        }

        taxPayerId3Input.setFocusable(enablePayerId3);
        taxPayerId3Input.setFocusableInTouchMode(enablePayerId3);


        if (enablePayerId3) {
            getView().findViewById(R.id.identification_type3_button).setOnClickListener(this);
            getView().findViewById(R.id.tax_payer_id3).setEnabled(false);

            taxPayerId3Input.setEnabled(true);


        } else {
            getView().findViewById(R.id.tax_payer_id3).setEnabled(true);

            taxPayerId3Input.setEnabled(false);

            getView().findViewById(R.id.tax_payer_id3).setOnClickListener(
                    emptyMessageClickListener(getString(R.string.country_of_tax_residency3_empty_msg)));
            getView().findViewById(R.id.identification_type3_button).setOnClickListener(
                    emptyMessageClickListener(getString(R.string.country_of_tax_residency3_empty_msg)));
        }
    }

    private void collapseSecondCountry(boolean clearFields, View secondCountryLayout, TextView addCountry2Label,
                                       ImageView addCountry2Button) {
        // Hides row two and resets its header and icon. With clearFields it also empties row two
        // and removes row three entirely, including its add button, so no third row stays on
        // screen. Without clearFields, the tenth and eleventh slots keep their values and are
        // still sent on submit.
        secondCountryLayout.setVisibility(View.GONE);
        addCountry2Label.setText(getText(R.string.select_tax_status_for_second_country_label));
        addCountry2Button.setImageResource(R.drawable.add_selector);

        if (clearFields) {
            clearSecondCountry();
            hideThirdCountry();

        }
    }

    private void clearSecondCountry() {
        // Clears only the slots and views. The record's own row-two fields stay until
        // updateFatcaStatusRecord writes them after a successful submit.
        if (selections != null) {
            selections.setTenthAnswer(null);
            selections.setEleventhAnswer(null);
            taxPayerId2Input.setText("");
            identificationType2View.setText("");
            taxResidency2View.setText("");
        }
    }

    private void clearThirdCountry() {
        // Empties the twelfth and thirteenth slots and row three's three views. The layout's
        // visibility is left to the callers.
        if (selections != null) {
            selections.setTwelfthAnswer(null);
            selections.setThirteenthAnswer(null);
            taxPayerId3Input.setText("");
            identificationType3View.setText("");
            taxResidency3View.setText("");
        }
    }

    private void hideThirdCountry() {
        // Also hides the add-third button, which applyCountryResult shows again only after a new
        // residency 2 country is picked. clearThirdCountry runs even when the view is gone.
        if (getView() != null) {
            TextView addCountry3Label = (TextView) getView().findViewById(R.id.third_country_for_tax_residency_header);
            ImageView addCountry3Button = (ImageView) getView().findViewById(R.id.third_country_for_tax_residency_image);
            addCountry3Label.setText(getText(R.string.select_tax_status_for_third_country_label));
            addCountry3Button.setImageResource(R.drawable.add_selector);
            getView().findViewById(R.id.third_country_for_tax_residency_button).setVisibility(View.GONE);
            getView().findViewById(R.id.add_third_country_layout).setVisibility(View.GONE);


        }
        clearThirdCountry();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Yes marks the record's terms as unaccepted, fills the record's country data and unlocks
        // row one. No marks the record's terms as accepted, fills the fixed defaults, locks row
        // one and hides every extra-row control. Under No, slots left from an earlier Yes stay in
        // place, but the submit getters return empty strings for them. Neither branch runs when
        // kycRecord is null.
        switch (buttonView.getId()) {
            case R.id.fatca_radio_yes:
                if (isChecked) {
                    if (kycRecord != null) {
                        kycRecord.setTermsAccepted(false);
                        fillYesAnswers();


                        setFieldsEnabled(true);
                        setArrowsVisible(true);
                    }
                }
                break;
            case R.id.fatca_radio_no:
                if (isChecked) {
                    if (kycRecord != null) {

                        // Only the record's terms flag changes here. The termsAccepted field and
                        // the checkbox keep their current state, so validation still needs the box
                        // checked.
                        kycRecord.setTermsAccepted(true);

                        fillIndiaDefaults();

                        setFieldsEnabled(false);
                        setArrowsVisible(false);
                        setCountryLayoutsVisible(true);
                    }
                }
                break;

        }
    }

    private void setCountryLayoutsVisible(boolean disableAll) {
        // true hides both add buttons and both extra-row layouts, and false shows all four. The
        // only caller here passes true.
        if (getView() != null) {

            LinearLayout secondCountryResidencyButton = (LinearLayout) getView().findViewById(R.id.second_country_for_tax_residency_button);
            LinearLayout addSecondCountryLayout = (LinearLayout) getView().findViewById(R.id.add_second_country_layout);
            LinearLayout addThirdCountryButton = (LinearLayout) getView().findViewById(R.id.third_country_for_tax_residency_button);
            LinearLayout addThirdCountryLayout = (LinearLayout) getView().findViewById(R.id.add_third_country_layout);
            if (disableAll) {
                secondCountryResidencyButton.setVisibility(View.GONE);
                addSecondCountryLayout.setVisibility(View.GONE);
                addThirdCountryButton.setVisibility(View.GONE);
                addThirdCountryLayout.setVisibility(View.GONE);
            } else {
                secondCountryResidencyButton.setVisibility(View.VISIBLE);
                addSecondCountryLayout.setVisibility(View.VISIBLE);
                addThirdCountryButton.setVisibility(View.VISIBLE);
                addThirdCountryLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    private void clearInputFocus() {
        // Runs first in every click, so a focused input loses focus before a picker opens or
        // submit reads the typed text.
        if (placeOfBirthInput != null && placeOfBirthInput.hasFocus()) {
            placeOfBirthInput.clearFocus();
        }
        if (taxPayerId1Input != null && taxPayerId1Input.hasFocus()) {
            taxPayerId1Input.clearFocus();
        }
        if (taxPayerId2Input != null && taxPayerId2Input.hasFocus()) {
            taxPayerId2Input.clearFocus();
        }
        if (taxPayerId3Input != null && taxPayerId3Input.hasFocus()) {
            taxPayerId3Input.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        clearInputFocus();
        // Residency buttons pass rows 1 to 3. The birth-country and citizenship handlers use 4 and
        // 5, the same indices that showCountryList and applyCountryResult switch on. The two
        // add-country buttons toggle with clearing, so closing a row by hand erases its answers.
        switch (v.getId()) {
            case R.id.txn_fatca_details_submit_button:
                submit();
                break;
            case R.id.first_txn_fatca_occupation_list_button:
                onOccupationClick();
                break;
            case R.id.txn_fatca_details_first_annual_income_button:
                onAnnualIncomeClick();
                break;
            case R.id.txn_fatca_details_first_individuals_button:
                onIndividualsClick();
                break;
            case R.id.first_txn_fatca_add_type_list_button:
                onAddressTypeClick();
                break;
            case R.id.first_txn_fatca_wealth_source_list_button:
                onWealthSourceClick();
                break;
            case R.id.country_of_birth_button:
                onBirthCountryClick();
                break;
            case R.id.country_of_citizenship_button:
                onCitizenshipClick();
                break;
            case R.id.country_of_tax_residency1_button:
                onTaxResidencyClick((byte) 1);
                break;
            case R.id.country_of_tax_residency2_button:
                onTaxResidencyClick((byte) 2);
                break;
            case R.id.country_of_tax_residency3_button:
                onTaxResidencyClick((byte) 3);
                break;
            case R.id.identification_type1_button:
                onIdentificationClick((byte) 1);
                break;
            case R.id.identification_type2_button:
                onIdentificationClick((byte) 2);
                break;
            case R.id.identification_type3_button:
                onIdentificationClick((byte) 3);
                break;
            case R.id.second_country_for_tax_residency_button:
                toggleSecondCountry(true);
                break;
            case R.id.third_country_for_tax_residency_button:
                toggleThirdCountry(true);
                break;
            case R.id.fatca_tc_button:
                onTermsClick();
                break;
        }
    }

    private void onTermsClick() {

        // The terms screen opens straight away when fatcaInfo already has its submission data.
        // Otherwise submitFatcaTermsCompliance is called first and the screen opens on success.
        if (hasTermsOptions()) {
            openTermsScreen();
        } else {
            fetchTermsThenOpen(true);
        }
    }

    private void openTermsScreen() {
        // The user type is sent as text. Only INVESTOR maps to "Investor", so a null userType
        // sends "Distributor". The section number is a fixed value read by the receiver. Nothing
        // is sent when transactionNavigator is null.
        Bundle bundle=new Bundle();
        bundle.putString("user_type",userType==InvestorCategory.INVESTOR?
                "Investor" : "Distributor");
        bundle.putInt("section",5);
        if(transactionNavigator!=null)
        {
            transactionNavigator.onReceive2(bundle);
        }
    }

    private void onCitizenshipClick() {

        // Citizenship shares the country list and uses index 5. If the list is missing, it is
        // fetched first and shown when the fetch succeeds.
        if (hasCountryOptions()) {
            showCountryList((byte) 5);
        } else {
            fetchCountriesThenShow((byte) 5, true);
        }
    }

    private void onTaxResidencyClick(byte residencyType) {
        // The residency row number, 1 to 3, is passed on unchanged as the country index.
        if (hasCountryOptions()) {
            showCountryList(residencyType);
        } else {
            fetchCountriesThenShow(residencyType, true);
        }
    }

    private void onIdentificationClick(byte idType) {
        // The id-type row, 1 to 3, goes into the list bundle as tax_id_index. If the
        // identification list is missing, it is fetched first.
        if (hasIdentificationOptions()) {
            showIdentificationList(idType);
        } else {
            fetchIdentificationsThenShow(idType, true);
        }
    }

    private void onBirthCountryClick() {
        // Birth country uses country index 4, which applyCountryResult maps to the sixth slot.
        if (hasCountryOptions()) {
            showCountryList((byte) 4);

        } else {

            fetchCountriesThenShow((byte) 4, true);
        }
    }

    private void onIndividualsClick() {
        // Individual options come from resource arrays, so no fetch is needed. List type 12 sends
        // the pick to applyIndividualResult.
        ArrayList<TransactionRecord> individualList =
                buildOptionList(getResources().getStringArray(R.array.new_investor_kyc_individual),
                        getResources().getStringArray(R.array.new_investor_kyc_individual_codes));
        String selected = getSelectedValue(OptionKind.INDIVIDUAL);
        showSimpleList(individualList, getActivity().getString(R.string.empty_list_kyc),
                selected, getString(R.string.individual_title), 12, null);
    }

    private void onAnnualIncomeClick() {
        // Income options also come from resource arrays. List type 11 routes the result to
        // applyAnnualIncomeResult.
        ArrayList<TransactionRecord> annualIncomeList =
                buildOptionList(getResources().getStringArray(R.array.new_investor_kycannual_income),
                        getResources().getStringArray(R.array.new_investor_kycannual_income_code));
        String selected = getSelectedValue(OptionKind.INCOME);
        showSimpleList(annualIncomeList, getActivity().getString(R.string.empty_list_kyc),
                selected, getString(R.string.annual_income_title), 11,

                null);

    }

    private void onAddressTypeClick() {
        // Address types use list type 14, which handleListResultType routes to
        // applyAddressTypeResult.
        ArrayList<TransactionRecord> addressTypeList =
                buildOptionList(getResources().getStringArray(R.array.kyc_address_type),
                        getResources().getStringArray(R.array.kyc_address_type_code));
        String selected = getSelectedValue(OptionKind.ADDRESS_TYPE);
        showSimpleList(addressTypeList, getActivity().getString(R.string.empty_list_kyc),
                selected, getString(R.string.address_type_title), 14,
                null);
    }

    public void handleListResult(Bundle data) {
        // Applies a terms result. is_tc_accepted, false when absent, becomes both termsAccepted
        // and the checkbox state. A null bundle or a detached view leaves both unchanged.
        if (data != null && getView() != null) {
            boolean accepted = data.getBoolean("is_tc_accepted", false);
            CheckBox fatcaTerms = (CheckBox) getView().findViewById(R.id.fatca_terms_checkbox);
            if (fatcaTerms != null) {
                termsAccepted = accepted;
                fatcaTerms.setChecked(termsAccepted);
            }
        }
    }

    private ArrayList<TransactionRecord> buildOptionList(String[] optionNameValues, String[] optionCodes) {
        // Pairs names and codes by index, so the code array must be at least as long as the name
        // array or an ArrayIndexOutOfBoundsException follows. Extra codes are ignored. Names
        // ["A","B"] with codes ["1","2"] give the records A/1 and B/2.
        ArrayList<TransactionRecord> items = new ArrayList<TransactionRecord>();
        for (int i = 0; i < optionNameValues.length; i++) {
            String optionCode = optionCodes[i];
            String optionName = optionNameValues[i];

            TransactionRecord transactionRecord = new TransactionRecord();
            transactionRecord.setTransactionRef(optionCode);
            transactionRecord.setAccountNo(optionName);

            items.add(transactionRecord);
        }
        return items;
    }


    private void onWealthSourceClick() {
        // When the list is missing, fetchWealthSourceThenShow(true, false) shows it after loading
        // and does not continue the start-up chain.
        if (hasWealthSourceOptions()) {
            showWealthSourceList();
        } else {
            fetchWealthSourceThenShow(true, false);
        }
    }

    private void showWealthSourceList() {
        // List type 15 sends the pick to applyWealthSourceResult. The currently selected code is
        // passed so the list can mark it.
        ArrayList<TransactionRecord> wealthSourceList = buildWealthSourceList();
        String selected = getSelectedValue(OptionKind.SOURCE_OF_WEALTH);
        showSimpleList(wealthSourceList, getActivity().getString(R.string.empty_list_kyc),
                selected, getString(R.string.source_of_wealth_title),
                15, null);
    }

    private void showCountryList(byte countryType) {
        // The current code is taken from the slot that matches the country index, 1 to 5. Any
        // other index sends an empty selection. The index goes into the bundle as
        // country_type_index, the key applyCountryResult reads back to choose the slot.
        // scheme_category is a fixed value.
        ArrayList<TransactionRecord> countryList = buildCountryList();
        String selected = "";
        switch (countryType) {
            case 1:
                selected = getSelectedValue(OptionKind.COUNTRY_RESIDENCY_1);
                break;
            case 2:
                selected = getSelectedValue(OptionKind.COUNTRY_RESIDENCY_2);
                break;
            case 3:
                selected = getSelectedValue(OptionKind.COUNTRY_RESIDENCY_3);
                break;
            case 4:
                selected = getSelectedValue(OptionKind.BIRTH_COUNTRY);
                break;
            case 5:
                selected = getSelectedValue(OptionKind.CITIZENSHIP_COUNTRY);
                break;
        }

        Bundle extra = new Bundle();
        extra.putByte("country_type_index", countryType);
        extra.putInt("scheme_category", 8520);
        showSimpleList(countryList, getActivity().getString(R.string.empty_list_kyc),
                selected, getString(R.string.select_country_message), 16, extra);
    }

    private void showIdentificationList(byte idType) {
        // The current code comes from the ninth, eleventh or thirteenth slot for rows 1 to 3. The
        // row goes into the bundle as tax_id_index for applyIdentificationResult.
        ArrayList<TransactionRecord> idTypeList = buildIdentificationTypeList();


        String selected = "";
        switch (idType) {
            case 1:
                selected = getSelectedValue(OptionKind.IDENTIFICATION_TYPE_1);
                break;
            case 2:
                selected = getSelectedValue(OptionKind.IDENTIFICATION_TYPE_2);
                break;
            case 3:
                selected = getSelectedValue(OptionKind.IDENTIFICATION_TYPE_3);
                break;
        }

        Bundle extra = new Bundle();
        extra.putByte("tax_id_index", idType);
        showSimpleList(idTypeList, getActivity().getString(R.string.empty_list_kyc),
                selected, getString(R.string.select_identification_message), 17,
                extra);
    }

    private void showSimpleList(ArrayList<TransactionRecord> baseList, String emptyMessage,
                                String selected, String title, int listType, Bundle extra) {
        // The list, empty message, current code, title and list type are packed into one bundle,
        // which is created when extra is null or added to when the caller passed one. Tablets show
        // a SimpleListDialogFragment targeting this fragment. Other devices pass the bundle to
        // navigator.onSaveState, and nothing appears when navigator is null.
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putParcelableArrayList("simple_list_key", baseList);
        extra.putString("simple_list_empty_msg_key", emptyMessage);
        extra.putString("last_selected_item_key", selected);
        extra.putString("simple_list_page_title", title);
        extra.putInt("list_type", listType);

        if (ScreenUtils.isTablet(getActivity())) {
            SimpleListDialogFragment list = new SimpleListDialogFragment();
            list.setArguments(extra);
            list.setTargetFragment(this, 0);
            list.show(getActivity().getSupportFragmentManager(), "simple_list_dialog_tag");


        } else if (navigator != null) {
            navigator.onSaveState(extra);
        }
    }

    private String getSelectedValue(OptionKind optionType) {
        // Returns the code held for the given question, or an empty string when answers are null,
        // the slot is empty, or the kind has no slot. OTHER_INFO and BIRTH_PLACE never have a
        // slot. The ninth slot belongs to id type 1 and the tenth to residency 2, so slot order
        // does not follow row order.
        String value = "";
        if (selections != null) {
            switch (optionType) {
                case OCCUPATION:
                    if (selections.getSecondAnswer() != null &&
                            !TextUtils.isEmpty(selections.getSecondAnswer().getTransactionRef())) {
                        value = selections.getSecondAnswer().getTransactionRef();
                    }
                    break;
                case INCOME:
                    if (selections.getThirdAnswer() != null &&
                            !TextUtils.isEmpty(selections.getThirdAnswer().getTransactionRef())) {
                        value = selections.getThirdAnswer().getTransactionRef();
                    }

                    break;
                case INDIVIDUAL:
                    if (selections.getFifthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getFifthAnswer().getTransactionRef())) {
                        value = selections.getFifthAnswer().getTransactionRef();
                    }
                    break;
                case OTHER_INFO:
                    break;

                case BIRTH_PLACE:
                    break;

                case ADDRESS_TYPE:
                    if (selections.getFirstAnswer() != null &&
                            !TextUtils.isEmpty(selections.getFirstAnswer().getTransactionRef())) {
                        value = selections.getFirstAnswer().getTransactionRef();
                    }
                    break;
                case SOURCE_OF_WEALTH:
                    if (selections.getFourthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getFourthAnswer().getTransactionRef())) {
                        value = selections.getFourthAnswer().getTransactionRef();
                    }
                    break;
                case BIRTH_COUNTRY:
                    if (selections.getSixthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getSixthAnswer().getTransactionRef())) {
                        value = selections.getSixthAnswer().getTransactionRef();
                    }
                    break;
                case CITIZENSHIP_COUNTRY:
                    if (selections.getSeventhAnswer() != null &&
                            !TextUtils.isEmpty(selections.getSeventhAnswer().getTransactionRef())) {
                        value = selections.getSeventhAnswer().getTransactionRef();
                    }
                    break;
                case COUNTRY_RESIDENCY_1:
                    if (selections.getEighthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getEighthAnswer().getTransactionRef())) {
                        value = selections.getEighthAnswer().getTransactionRef();
                    }
                    break;
                case COUNTRY_RESIDENCY_2:
                    if (selections.getTenthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getTenthAnswer().getTransactionRef())) {
                        value = selections.getTenthAnswer().getTransactionRef();
                    }
                    break;
                case COUNTRY_RESIDENCY_3:
                    if (selections.getTwelfthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getTwelfthAnswer().getTransactionRef())) {
                        value = selections.getTwelfthAnswer().getTransactionRef();
                    }
                    break;
                case IDENTIFICATION_TYPE_1:
                    if (selections.getNinthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getNinthAnswer().getTransactionRef())) {
                        value = selections.getNinthAnswer().getTransactionRef();
                    }
                    break;
                case IDENTIFICATION_TYPE_2:
                    if (selections.getEleventhAnswer() != null &&
                            !TextUtils.isEmpty(selections.getEleventhAnswer().getTransactionRef())) {
                        value = selections.getEleventhAnswer().getTransactionRef();
                    }
                    break;
                case IDENTIFICATION_TYPE_3:
                    if (selections.getThirteenthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getThirteenthAnswer().getTransactionRef())) {
                        value = selections.getThirteenthAnswer().getTransactionRef();
                    }
                    break;
            }
        }
        return value;
    }

    @Override
    public void onRestoreState(Bundle savedInstance) {

        handleListResultType(savedInstance);
    }

    public void handleListResultType(Bundle data) {
        // The number sent by showSimpleList picks the handler. For example, the occupation picker
        // sends 13, so its result reaches applyOccupationResult. A missing list_type or an unknown
        // value is ignored.
        if (data != null && data.containsKey("list_type")) {
            //Get list type
            int listType = data.getInt("list_type", -1);
            switch (listType) {
                case 13:
                    applyOccupationResult(data);
                    break;
                case 11:
                    applyAnnualIncomeResult(data);
                    break;
                case 12:
                    applyIndividualResult(data);
                    break;
                case 14:
                    applyAddressTypeResult(data);
                    break;
                case 15:
                    applyWealthSourceResult(data);
                    break;
                case 16:
                    applyCountryResult(data);
                    break;

                case 17:
                    applyIdentificationResult(data);
                    break;
            }
        }
    }

    private void applyIdentificationResult(Bundle data) {


        // The pick is applied only when it has a non-empty code, the row index is present (the
        // default -1 fails the check), and a record exists. Only row one sets
        // identificationSelected. Rows two and three are checked later through their slots by
        // validateSecondCountry and validateThirdCountry.
        TransactionRecord selected = data.getParcelable("selected_item");
        byte idTypeIndex = data.getByte("tax_id_index", (byte) -1);
        if (selected != null && idTypeIndex > 0 &&
                !TextUtils.isEmpty(selected.getTransactionRef()) && kycRecord != null) {
            switch (idTypeIndex) {
                case 1:
                    selections.setNinthAnswer(selected);
                    identificationSelected = true;
                    identificationType1View.setText(selected.getAccountNo());

                    break;
                case 2:
                    selections.setEleventhAnswer(selected);
                    identificationType2View.setText(selected.getAccountNo());
                    break;
                case 3:
                    selections.setThirteenthAnswer(selected);
                    identificationType3View.setText(selected.getAccountNo());
                    break;
            }
        }

    }

    private void applyCountryResult(Bundle data) {
        if (data != null) {
            // Requires a non-empty code, a positive index, an attached view and a record. For
            // example, a pick for index 2 fills the tenth slot, shows its name, reveals the
            // add-third button and runs updateSecondCountryFields, which then unlocks tax id 2.
            // Index 5 fills only the seventh slot and citizenshipSelected.
            TransactionRecord selected = data.getParcelable("selected_item");
            byte countryIndex = data.getByte("country_type_index", (byte) -1);
            if (selected != null && countryIndex > 0 &&
                    !TextUtils.isEmpty(selected.getTransactionRef()) && getView() != null && kycRecord != null) {
                switch (countryIndex) {
                    case 1:
                        selections.setEighthAnswer(selected);
                        residencySelected = true;


                        taxResidency1View.setText(selected.getAccountNo());


                        if (secondCountryShown) {
                            getView().findViewById(R.id.second_country_for_tax_residency_button).setVisibility(View.VISIBLE);
                        }

                        break;
                    case 2:
                        selections.setTenthAnswer(selected);

                        taxResidency2View.setText(selected.getAccountNo());


                        if (getView() != null) {
                            getView().findViewById(R.id.third_country_for_tax_residency_button).setVisibility(View.VISIBLE);
                        }
                        updateSecondCountryFields();

                        break;
                    case 3:
                        selections.setTwelfthAnswer(selected);

                        taxResidency3View.setText(selected.getAccountNo());


                        updateThirdCountryFields();

                        break;
                    case 4:
                        selections.setSixthAnswer(selected);
                        birthCountrySelected = true;


                        birthCountryView.setText(selected.getAccountNo());


                        break;
                    case 5:
                        selections.setSeventhAnswer(selected);
                        citizenshipSelected = true;

                        break;
                }
            }
        }
    }

    private void applyWealthSourceResult(Bundle data) {
        if (data != null) {
            // Unlike the country and identification results, any non-null item is accepted here,
            // whatever its code.
            TransactionRecord selected = data.getParcelable("selected_item");
            if (selected != null) {
                selections.setFourthAnswer(selected);
                showWealthSource(selected.getAccountNo());
            }
        }
    }

    private void showWealthSource(String selected) {
        if (getView() != null) {
            TextView selectionView = (TextView) getView().findViewById(R.id.txn_fatca_details_first_income_source_textview);
            // The flag is set only when the text view exists, so a layout without it would leave
            // validation reporting wealth source as missing.
            if (selectionView != null) {
                selectionView.setText(selected);
                wealthSourceSelected = true;
            }
        }
    }

    private void applyAddressTypeResult(Bundle data) {
        if (data != null) {
            TransactionRecord selected = data.getParcelable("selected_item");
            if (selected != null) {
                selections.setFirstAnswer(selected);
                showAddressType(selected.getAccountNo());
            }
        }
    }

    private void showAddressType(String selected) {
        if (getView() != null) {
            TextView selectionView = (TextView) getView().findViewById(R.id.txn_fatca_details_first_add_textview);
            // Sets addressTypeSelected together with the text, which is the first selection check
            // in validateRequiredFields after place of birth.
            if (selectionView != null) {
                selectionView.setText(selected);
                addressTypeSelected = true;
            }
        }
    }

    private void applyIndividualResult(Bundle data) {
        if (data != null) {
            // Any non-null pick becomes the fifth answer, which getIndividualCode sends and
            // updateFatcaStatusRecord stores as secondValue.
            TransactionRecord selected = data.getParcelable("selected_item");
            if (selected != null) {
                selections.setFifthAnswer(selected);
                showIndividual(selected.getAccountNo());
            }
        }
    }

    private void showIndividual(String selected) {
        if (getView() != null) {
            TextView selectionView = (TextView) getView().findViewById(R.id.txn_fatca_details_first_inidvidual_textview);
            if (selectionView != null) {
                selectionView.setText(selected);
                individualSelected = true;
            }
        }
    }

    private void applyAnnualIncomeResult(Bundle data) {
        if (data != null) {
            // Any non-null pick becomes the third answer. Its code is later stored as the holder's
            // firstValue.
            TransactionRecord selected = data.getParcelable("selected_item");
            if (selected != null) {
                selections.setThirdAnswer(selected);
                showAnnualIncome(selected.getAccountNo());
            }
        }
    }

    private void showAnnualIncome(String selected) {
        if (getView() != null) {
            TextView selectionView = (TextView) getView().findViewById(R.id.txn_fatca_details_first_income_textview);
            if (selectionView != null) {
                selectionView.setText(selected);
                incomeSelected = true;
            }
        }
    }

    private void applyOccupationResult(Bundle data) {
        if (data != null) {
            // Any non-null pick becomes the second answer, later stored whole as the holder's
            // firstTransaction.
            TransactionRecord selected = data.getParcelable("selected_item");
            if (selected != null) {
                selections.setSecondAnswer(selected);
                showOccupation(selected.getAccountNo());
            }
        }
    }

    private void showOccupation(String selected) {
        if (getView() != null) {
            TextView selectionView = (TextView) getView().findViewById(R.id.txn_fatca_details_first_occupation_textview);
            if (selectionView != null) {
                selectionView.setText(selected);
                occupationSelected = true;
            }
        }
    }

    private void showOccupationList() {
        // Uses list type 13 and its own empty message, since this list comes from the
        // server-loaded accounts rather than resources.
        ArrayList<TransactionRecord> accounts = buildOccupationList();
        String selected = getSelectedValue(OptionKind.OCCUPATION);


        showSimpleList(accounts, getActivity().getString(R.string.empty_occupation_list_msg),
                selected, getString(R.string.occupation_list_title), 13,
                null);
    }

    private ArrayList<TransactionRecord> buildOccupationList() {

        // Returns an empty list when fatcaInfo or its accounts are null. New records are built on
        // every call, so pickers never hand back the objects held in fatcaInfo.
        ArrayList<TransactionRecord> occupationList = new ArrayList<TransactionRecord>();
        if (fatcaInfo != null) {
            ArrayList<InvestorAccount> accounts = fatcaInfo.getAccounts();
            if (accounts != null) {
                for (InvestorAccount acc : accounts) {
                    TransactionRecord op = new TransactionRecord();

                    op.setTransactionRef(acc.getCode());
                    op.setAccountNo(acc.getName());
                    occupationList.add(op);
                }
            }
        }
        return occupationList;
    }

    private ArrayList<TransactionRecord> buildWealthSourceList() {

        // Converts the nominees pairs into code and name records. A null or empty list gives an
        // empty result.
        ArrayList<TransactionRecord> sowList = new ArrayList<TransactionRecord>();
        if (fatcaInfo != null) {
            ArrayList<NameCodePair> wealthSources = fatcaInfo.getNominees();
            if (wealthSources != null && wealthSources.size() > 0) {

                for (NameCodePair nameCodePair : wealthSources) {
                    TransactionRecord op = new TransactionRecord();

                    op.setTransactionRef(nameCodePair.getCode());
                    op.setAccountNo(nameCodePair.getName());
                    sowList.add(op);
                }

            }
        }

        return sowList;
    }

    private ArrayList<TransactionRecord> buildCountryList() {

        // Countries come from the banks list, with the country code as transactionRef and the name
        // as display text.
        ArrayList<TransactionRecord> countries = new ArrayList<TransactionRecord>();
        if (fatcaInfo != null) {
            ArrayList<Country> bankCountries = fatcaInfo.getBanks();
            if (bankCountries != null && bankCountries.size() > 0) {

                for (Country nameCodePair : bankCountries) {
                    TransactionRecord op = new TransactionRecord();

                    op.setTransactionRef(nameCodePair.getCountryCode());
                    op.setAccountNo(nameCodePair.getCountryName());
                    countries.add(op);
                }
            }
        }

        return countries;
    }

    private ArrayList<TransactionRecord> buildIdentificationTypeList() {

        // Identification types come from the documents list, mapping idCode to the code and
        // idCodeDesc to the display text.
        ArrayList<TransactionRecord> idTypes = new ArrayList<TransactionRecord>();
        if (fatcaInfo != null) {
            ArrayList<IdentityCode> bankIdTypes = fatcaInfo.getDocuments();
            if (bankIdTypes != null && bankIdTypes.size() > 0) {

                for (IdentityCode identityCode : bankIdTypes) {
                    TransactionRecord op = new TransactionRecord();

                    op.setTransactionRef(identityCode.getIdCode());
                    op.setAccountNo(identityCode.getIdCodeDesc());
                    idTypes.add(op);
                }
            }
        }

        return idTypes;
    }

    private boolean hasOccupationOptions() {
        // These checks serve twice: on a click they decide whether to fetch before showing, and in
        // the start-up chain they pick the next list to load.
        return (fatcaInfo != null && fatcaInfo.getAccounts() != null &&
                fatcaInfo.getAccounts().size() > 0);
    }

    private boolean hasWealthSourceOptions() {
        return fatcaInfo != null && fatcaInfo.getNominees() != null &&
                fatcaInfo.getNominees().size() > 0;
    }

    private boolean hasIdentificationOptions() {
        return fatcaInfo != null && fatcaInfo.getDocuments() != null &&
                fatcaInfo.getDocuments().size() > 0;
    }

    private boolean hasCountryOptions() {
        return fatcaInfo != null && fatcaInfo.getBanks() != null &&
                fatcaInfo.getBanks().size() > 0;
    }

    private boolean hasTermsOptions() {
        // Terms count as loaded whenever the submission object exists, whatever it contains.
        return fatcaInfo != null && fatcaInfo.getSubmission() != null;
    }

    private void onOccupationClick() {
        // When the list is missing, fetchOccupationsThenShow(true, false) loads it and shows the
        // picker without continuing the start-up chain.
        if (hasOccupationOptions()) {
            showOccupationList();
        } else {
            fetchOccupationsThenShow(true, false);
        }
    }

    private boolean validateRequiredFields() {
        String invalidMessage = "";
        // The first failing check wins and only its alert is shown. The order is place of birth,
        // address type, occupation, income, wealth source, individual, a Yes or No choice, birth
        // country, citizenship, residency 1, tax id 1, id type 1 and terms. With every list filled
        // but no radio chosen, the alert is select_tax_payer_indian_checkbox_msg. Under No,
        // fillIndiaDefaults has already satisfied the country, tax id and id-type checks.
        if (TextUtils.isEmpty(placeOfBirthInput.getText().toString())) {
            invalidMessage = getString(R.string.place_of_birth_required);
        } else if(!addressTypeSelected){
            invalidMessage = getString(R.string.kyc_first_address_type_required);
        }else if (!occupationSelected) {
            invalidMessage = getString(R.string.kyc_first_occupation_required_msg);
        } else if (!incomeSelected) {
            invalidMessage = getString(R.string.kyc_first_income_required_msg);
        } else if (!wealthSourceSelected) {
            invalidMessage = getString(R.string.kyc_first_source_wealth_required);
        } else if (!individualSelected) {
            invalidMessage = getString(R.string.kyc_first_individual_required_msg);

        }else if (!yesRadio.isChecked() && !noRadio.isChecked()) {
            invalidMessage = getString(R.string.select_tax_payer_indian_checkbox_msg);
        } else if (!birthCountrySelected) {
            invalidMessage = getString(R.string.country_of_birth_empty_msg);
        } else if (!citizenshipSelected) {
            invalidMessage = getString(R.string.country_of_citizenship_empty_msg);
        } else if (!residencySelected) {
            invalidMessage = getString(R.string.country_of_tax_residency_empty_msg);
        } else if (TextUtils.isEmpty(taxPayerId1Input.getText().toString())) {
            invalidMessage = getString(R.string.country_of_tax_reference_id_empty_msg);
        } else if (!identificationSelected) {
            invalidMessage = getString(R.string.identification_type_empty_msg);
        } else if (!termsAccepted) {
            invalidMessage = getString(R.string.terms_condition_acceptance_required_msg);
        }

        boolean isValid = true;
        if (!TextUtils.isEmpty(invalidMessage)) {
            DialogUtils.showMessageAlert(getActivity(), invalidMessage, R.string.ok, DialogUtils.createNoOpListener(
                    getActivity()));
            isValid = false;
        }
        return isValid;
    }

    private boolean validateSecondCountry() {
        boolean isValid = false;
        // Under No this always passes. Under Yes, an empty or blank residency 2 code means row two
        // is unused and passes. Otherwise tax id 2 and an id type 2 code are both required, with
        // one alert for the first that is missing. A chosen country with tax id "   " trims to
        // empty and fails.
        if (yesRadio.isChecked()) {
            if (selections.getTenthAnswer() == null || selections.getTenthAnswer().getTransactionRef() == null ||
                    TextUtils.isEmpty(selections.getTenthAnswer().getTransactionRef().trim())) {
                isValid = true;
            } else if (TextUtils.isEmpty(taxPayerId2Input.getText().toString().trim())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.country_of_tax_reference_id2_empty_msg,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            } else if (selections.getEleventhAnswer() == null ||
                    selections.getEleventhAnswer().getTransactionRef() == null ||
                    TextUtils.isEmpty(selections.getEleventhAnswer().getTransactionRef().trim())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.identification_type2_empty_msg,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            } else {
                isValid = true;
            }
        } else {
            isValid = true;
        }

        return isValid;
    }

    private boolean validateThirdCountry() {
        boolean isValid = false;
        // The same rule for row three, using the twelfth and thirteenth slots and tax id 3.
        if (yesRadio.isChecked()) {
            if (selections.getTwelfthAnswer() == null || selections.getTwelfthAnswer().getTransactionRef() == null ||
                    TextUtils.isEmpty(selections.getTwelfthAnswer().getTransactionRef().trim())) {
                isValid = true;
            } else if (TextUtils.isEmpty(taxPayerId3Input.getText().toString().trim())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.country_of_tax_reference_id3_empty_msg,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            } else if (selections.getThirteenthAnswer() == null ||
                    selections.getThirteenthAnswer().getTransactionRef() == null ||
                    TextUtils.isEmpty(selections.getThirteenthAnswer().getTransactionRef().trim())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.identification_type3_empty_msg,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            } else {
                isValid = true;
            }
        } else {
            isValid = true;
        }

        return isValid;
    }

    // Loads whichever lookup list is still missing, then applies the FATCA status
    private void loadNextKycStep() {
        // Only the first missing list is requested here, and each fetch continues the chain on
        // success. Occupations go on to wealth sources only when those are missing, and otherwise
        // run applyKycStatus without checking countries or identification types. With everything
        // cached, applyKycStatus runs at once.
        if (!hasOccupationOptions()) {
            fetchOccupationsThenShow(false, true);
        } else if (!hasWealthSourceOptions()) {
            fetchWealthSourceThenShow(false, true);
        } else if (!hasCountryOptions()) {
            fetchCountriesThenShow((byte) 4, false);
        } else if (!hasIdentificationOptions()) {
            fetchIdentificationsThenShow((byte) 1, false);
        } else {
            applyKycStatus();
        }
    }

    private void applyKycStatus() {

        // The form starts with row one locked, and only checking Yes, here or by the user, unlocks
        // it. Status "YY" only logs, leaving the form blank. "NN" restores the answers and checks
        // the radio that matches the US-person flag. An empty status finishes the activity. Other
        // values, or a null record, leave only the lock applied.
        setFieldsEnabled(false);

        if (kycRecord != null) {
            String fatcaStatus = kycRecord.getFatcaStatus();

            if (!TextUtils.isEmpty(fatcaStatus)) {
                if (fatcaStatus.equalsIgnoreCase("YY")) {
                    AppLogger.debug(logTag, "Fatca Add scenario!");


                } else if (fatcaStatus.equalsIgnoreCase("NN")) {
                    AppLogger.debug(logTag, "Fatca Update scenario!");



                    // The non-country answers are restored before the radio is checked. Checking
                    // the radio then fills the country rows through onCheckedChanged.
                    populateFromKyc();

                    String userSelection = kycRecord.getUsPersonFlag();

                    if (!TextUtils.isEmpty(userSelection)) {
                        if (userSelection.equalsIgnoreCase("Y")) {
                            // setChecked runs onCheckedChanged, which performs the Yes or No
                            // pre-fill exactly as a user tap would.
                            yesRadio.setChecked(true);
                        } else if (userSelection.equalsIgnoreCase("N")) {

                            noRadio.setChecked(true);
                        } else {

                            AppLogger.debug(logTag, "US Person flag invalid!");
                        }
                    } else {
                        AppLogger.debug(logTag, "fatca US Person flag empty!! Can not decide update type");
                    }
                }
            } else {
                AppLogger.debug(logTag, "Fatca status null!");
                getActivity().finish();
            }

        }
    }

    private void fetchWealthSourceThenShow(final boolean showList, final boolean updateFlow) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            // An open progress dialog is reused, because the occupation fetch calls this on
            // success while its own dialog is still showing. With showList, success shows the
            // picker. In the start-up chain, success moves on to countries or runs applyKycStatus,
            // and an error still runs applyKycStatus with whatever lists exist. Without a network,
            // the chain stops at the error message.
            if (!DialogUtils.isProgressShowing()) {
                DialogUtils.showProgressDialog(getActivity(),
                        R.string.please_wait);
            }

            NewInvestorService.fetchSourceOfWealth(false, userType, new ResultListener() {
                @Override
                public void onSuccess(Object addOnResponse) {
                    if (showList) {
                        DialogUtils.dismissAllDialogs();
                        showWealthSourceList();
                    } else if (updateFlow) {
                        if (!hasCountryOptions()) {
                            fetchCountriesThenShow((byte) 4, false);
                        } else {
                            DialogUtils.dismissAllDialogs();
                            applyKycStatus();
                        }
                    }
                }

                @Override
                public void onError(byte addOnError) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCode(addOnError);
                    if (updateFlow) {
                        applyKycStatus();

                    }

                }
            });

        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void fetchOccupationsThenShow(final boolean showList, final boolean updateFlow) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {

            // A PAN is required for this request. An empty PAN only logs, so no dialog opens and
            // the start-up chain ends here. On success, showList opens the picker. Otherwise the
            // chain goes to wealth sources when they are missing, or runs applyKycStatus. An error
            // still runs applyKycStatus when updateFlow is true.
            if (!TextUtils.isEmpty(panNumber)) {
                DialogUtils.showProgressDialog(getActivity(),
                        R.string.please_wait);
                NewInvestorService.fetchOccupationList(false, userType, panNumber, new ResultListener() {
                    @Override
                    public void onSuccess(Object response) {


                        if (showList) {
                            DialogUtils.dismissAllDialogs();
                            showOccupationList();
                        } else if (!hasWealthSourceOptions()) {
                            fetchWealthSourceThenShow(false, updateFlow);
                        } else {
                            DialogUtils.dismissAllDialogs();
                            applyKycStatus();
                        }
                    }

                    @Override
                    public void onError(byte error) {
                        DialogUtils.dismissAllDialogs();
                        handleStatusCode(error);

                        if (updateFlow) {
                            applyKycStatus();

                        }

                    }
                });

            } else {
                AppLogger.error(logTag, "No First PAN available to load occupation list from server!");
            }

        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void fetchCountriesThenShow(final byte countryType, final boolean showList) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            // countryType matters only when showList is true. Otherwise success goes on to
            // identification types if they are missing, or runs applyKycStatus. An error only
            // dismisses the dialog and reports the status, so the start-up chain stops without
            // applyKycStatus.
            DialogUtils.showProgressDialog(getActivity(),
                    R.string.please_wait);

            NewInvestorService.fetchCountryList(false, userType, new ResultListener() {
                @Override
                public void onSuccess(Object response) {


                    if (showList) {
                        DialogUtils.dismissAllDialogs();
                        showCountryList(countryType);
                    } else if (!hasIdentificationOptions()) {
                        fetchIdentificationsThenShow((byte) 1, false);
                    } else {
                        DialogUtils.dismissAllDialogs();
                        applyKycStatus();
                    }
                }

                @Override
                public void onError(byte error) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCode(error);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void fetchIdentificationsThenShow(final byte idType, final boolean showList) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(),
                    R.string.please_wait);

            NewInvestorService.fetchIdentificationTypes(false, userType, new ResultListener() {

                @Override
                public void onSuccess(Object response) {
                    // The dialog is dismissed before either branch. idType is used only to show
                    // the picker, and the start-up path runs applyKycStatus. An error ends the
                    // chain after reporting the status.
                    DialogUtils.dismissAllDialogs();

                    if (showList) {
                        showIdentificationList(idType);
                    } else {
                        applyKycStatus();
                    }

                }

                @Override
                public void onError(byte error) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCode(error);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void fetchTermsThenOpen(final boolean showTerms) {
        // Used only when terms data is missing. On success the terms screen opens when showTerms
        // is true, and an error is reported through handleStatusCode.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.please_wait);
            NewInvestorService.submitFatcaTermsCompliance( userType, new ResultListener() {
                @Override
                public void onSuccess(Object response) {
                    DialogUtils.dismissAllDialogs();
                    if (showTerms) {
                        openTermsScreen();
                    }
                }

                @Override
                public void onError(byte error) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCode(error);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void submit() {
        // && short-circuits, so the validators run in order and only the first failure shows an
        // alert. The US-person flag is captured before the request so saveSubmission stores
        // exactly what was sent. Without a record or its FATCA holder, status code 21 goes to
        // handleStatusCode instead of sending.
        if (validateRequiredFields() && validateSecondCountry() && validateThirdCountry()) {
            final String userStatus = getUsPersonFlag();
            if (NetworkUtils.isNetworkConnected(getActivity())) {

                if (kycRecord != null && kycRecord.getFatcaDetails() != null) {
                    DialogUtils.showProgressDialog(getActivity(),
                            R.string.please_wait);

                    NewInvestorService.submitFatcaDetails(new ResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            StatusResponse2 statusResponse = (StatusResponse2) response;

                            DialogUtils.dismissAllDialogs();
                            // Order matters. updateFatcaStatusRecord writes the country names into
                            // the record first, and updateTransactionStatus then reads them
                            // through isUsPerson to pick each order's new status.
                            updateFatcaStatusRecord();
                            updateTransactionStatus();
                            saveSubmission(userStatus);
                            PreferenceManager.getInstance().putBoolean(
                                    "is_successfull", true);
                            showSubmitSuccess();

                        }

                        @Override
                        public void onError(byte error) {
                            DialogUtils.dismissAllDialogs();
                            handleStatusCode(error);
                        }
                    }, getLoginUserId(), panNumber, getBirthCountryCode(), getCitizenshipCode(),
                            getResidencyValue(OptionKind.COUNTRY_RESIDENCY_1), getResidencyValue(OptionKind.COUNTRY_RESIDENCY_2),
                            getResidencyValue(OptionKind.COUNTRY_RESIDENCY_3), getResidencyInput(OptionKind.COUNTRY_RESIDENCY_1),
                            getResidencyInput(OptionKind.COUNTRY_RESIDENCY_2),
                            getResidencyInput(OptionKind.COUNTRY_RESIDENCY_3), getIdentificationValue(OptionKind.IDENTIFICATION_TYPE_1),
                            getIdentificationValue(OptionKind.IDENTIFICATION_TYPE_2), getIdentificationValue(OptionKind.IDENTIFICATION_TYPE_3),
                            panNumber,
                            userStatus, getPlaceOfBirth(), getOccupationCode(), getIncomeCode(), getWealthSourceCode(),
                            getIndividualCode(), getAddressTypeCode());
                } else {
                    // Reported through the same handler as service errors, so the user sees that
                    // handler's message for this code.
                    handleStatusCode((byte) 21);

                }


            } else {
                DialogUtils.showNetworkError(getActivity());
            }
        }
    }

    /**
     * Writes the answers back to the cached investor. With Yes, each non-null slot overwrites its
     * record field. A null slot keeps the record's earlier value for birth country, citizenship and
     * the first row, and blanks the field for the second and third rows. The three tax ids are always
     * copied from the inputs. With No, every country, tax id and id-type field is blanked.
     */
    private void updateFatcaStatusRecord() {
        if (kycRecord != null && selections != null) {
            if (yesRadio.isChecked()) {
                if (selections.getSixthAnswer() != null) {
                    kycRecord.setBirthCountryName(selections.getSixthAnswer().getAccountNo());
                    kycRecord.setBirthCountryCode(selections.getSixthAnswer().getTransactionRef());
                }

                if (selections.getSeventhAnswer() != null) {
                    kycRecord.setCitizenshipName(selections.getSeventhAnswer().getAccountNo());
                    kycRecord.setCitizenshipCode(selections.getSeventhAnswer().getTransactionRef());
                }

                if (selections.getEighthAnswer() != null) {
                    kycRecord.setResidency1Name(selections.getEighthAnswer().getAccountNo());
                    kycRecord.setResidency1Code(selections.getEighthAnswer().getTransactionRef());

                }

                if (selections.getTenthAnswer() != null) {
                    kycRecord.setResidency2Name(selections.getTenthAnswer().getAccountNo());
                    kycRecord.setResidency2Code(selections.getTenthAnswer().getTransactionRef());
                } else {
                    kycRecord.setResidency2Name("");
                    kycRecord.setResidency2Code("");
                }

                if (selections.getTwelfthAnswer() != null) {
                    kycRecord.setResidency3Name(selections.getTwelfthAnswer().getAccountNo());
                    kycRecord.setResidency3Code(selections.getTwelfthAnswer().getTransactionRef());
                } else {
                    kycRecord.setResidency3Name("");
                    kycRecord.setResidency3Code("");
                }



                kycRecord.setTaxId1(taxPayerId1Input.getText().toString());
                kycRecord.setTaxId2(taxPayerId2Input.getText().toString());
                kycRecord.setTaxId3(taxPayerId3Input.getText().toString());


                if (selections.getNinthAnswer() != null) {
                    kycRecord.setIdType1Name(selections.getNinthAnswer().getAccountNo());
                    kycRecord.setIdType1Code(selections.getNinthAnswer().getTransactionRef());

                }

                if (selections.getEleventhAnswer() != null) {
                    kycRecord.setIdType2Name(selections.getEleventhAnswer().getAccountNo());
                    kycRecord.setIdType2Code(selections.getEleventhAnswer().getTransactionRef());

                } else {
                    kycRecord.setIdType2Name("");
                    kycRecord.setIdType2Code("");
                }

                if (selections.getThirteenthAnswer() != null) {
                    kycRecord.setIdType3Name(selections.getThirteenthAnswer().getAccountNo());
                    kycRecord.setIdType3Code(selections.getThirteenthAnswer().getTransactionRef());

                } else {
                    kycRecord.setIdType3Name("");
                    kycRecord.setIdType3Code("");
                }



            }


            // The radios are exclusive, so at most one branch runs. Under No every country field
            // is blanked, so isUsPerson then returns false and markRecordStatus writes "NN".
            if (noRadio.isChecked()) {
                kycRecord.setBirthCountryName("");
                kycRecord.setBirthCountryCode("");
                kycRecord.setCitizenshipName("");
                kycRecord.setCitizenshipCode("");
                kycRecord.setResidency1Name("");
                kycRecord.setResidency1Code("");
                kycRecord.setResidency2Name("");
                kycRecord.setResidency2Code("");
                kycRecord.setResidency3Name("");
                kycRecord.setResidency3Code("");
                kycRecord.setTaxId1("");
                kycRecord.setTaxId2("");
                kycRecord.setTaxId3("");
                kycRecord.setIdType1Name("");
                kycRecord.setIdType1Code("");
                kycRecord.setIdType2Name("");
                kycRecord.setIdType2Code("");
                kycRecord.setIdType3Name("");
                kycRecord.setIdType3Code("");
            }

            // Runs under either radio. Place of birth is stored as text. Address type, occupation
            // and wealth source are stored as whole records, while income and individual are
            // stored as codes, with "" for an empty slot. This matches how populateFromKyc reads
            // them back on the next visit.
            if (kycRecord.getFatcaDetails() != null) {

                FatcaDataHolder fatcaDataHolder = kycRecord.getFatcaDetails();

                fatcaDataHolder.setThirdValue(placeOfBirthInput.getText().toString());
                fatcaDataHolder.setThirdTransaction(selections.getFirstAnswer());
                fatcaDataHolder.setFirstTransaction(selections.getSecondAnswer());
                fatcaDataHolder.setSecondTransaction(selections.getFourthAnswer());
                fatcaDataHolder.setFirstValue(selections.getThirdAnswer() != null ? selections.getThirdAnswer().getTransactionRef() : "");
                fatcaDataHolder.setSecondValue(selections.getFifthAnswer() != null ? selections.getFifthAnswer().getTransactionRef() : "");
            }
        }
    }

    private void showSubmitSuccess() {
        // The activity is finished only when the dialog reports confirmation. onViewReady has no
        // work to do here.
        DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {

            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    getActivity().finish();
                }
            }

            @Override
            public void onViewReady() {

            }
        }, getString(R.string.fatca_submit_success_msg));
    }

    private void saveSubmission(String usPersonFlag) {
        // The investor is looked up again by PAN, choosing the session through isDistributorUser
        // rather than userType. The status becomes "NN" and the token the sent Y or N flag, so the
        // next visit goes down applyKycStatus' update branch. Nothing happens when no investor
        // matches.
        InvestorDetails matched = null;

        if (NewInvestorService.isDistributorUser()) {
            matched = DistributorSession.getInstance().getInvestor(panNumber);
        } else {
            matched = TransactionCache.getInstance().getCachedInvestor(panNumber);
        }

        if (matched != null) {
            matched.setFatcaStatus("NN");
            matched.setFatcaToken(usPersonFlag);
        }
    }

    private void updateTransactionStatus() {
        // From manage account, every order in the transaction cache is checked, even in
        // distributor mode. Otherwise only the active order of the current session is updated, and
        // a null active order is skipped by markRecordStatus.
        TransactionOrder getOrder = NewInvestorService.isDistributorUser() ?
                DistributorSession.getInstance().findActiveTransaction() :
                TransactionCache.getInstance().findActiveOrder();
        if (fromManageAccount) {
            ArrayList<TransactionOrder> childList = TransactionCache.getInstance().getOrders();
            if (childList != null) {
                for (TransactionOrder order : childList) {
                    markRecordStatus(order);
                }
            }
        } else {
            markRecordStatus(getOrder);
        }
    }

    private void markRecordStatus(TransactionOrder order) {
        // At most one holder is updated: the first, second, third or guardian whose PAN matches
        // case-insensitively and whose current status is non-empty. The guardian is tried only for
        // holding type "02". For example, a second-holder PAN match with a stored residency name
        // equal to us_country_label sets that holder to "UC". getHoldingType must be non-null once
        // the guardian check is reached.
        if (order != null) {
            boolean isUserUS = isUsPerson();
            if (!TextUtils.isEmpty(order.getFirstHolderPan()) && !TextUtils.isEmpty(order.getFirstHolderFatcaStatus()) &&
                    order.getFirstHolderPan().equalsIgnoreCase(panNumber)) {
                order.setFirstHolderFatcaStatus(isUserUS ? "UC" : "NN");
            } else if (!TextUtils.isEmpty(order.getSecondHolderPan()) &&
                    !TextUtils.isEmpty(order.getSecondHolderFatcaStatus()) &&
                    order.getSecondHolderPan().equalsIgnoreCase(panNumber)) {
                order.setSecondHolderFatcaStatus(isUserUS ? "UC" : "NN");
            } else if (!TextUtils.isEmpty(order.getThirdHolderPan()) &&
                    !TextUtils.isEmpty(order.getThirdHolderFatcaStatus()) &&
                    order.getThirdHolderPan().equalsIgnoreCase(panNumber)) {
                order.setThirdHolderFatcaStatus(isUserUS ? "UC" : "NN");
            } else if (order.getHoldingType().equalsIgnoreCase("02") && !TextUtils.isEmpty(order.getGuardianPan()) &&
                    !TextUtils.isEmpty(order.getGuardianFatcaStatus()) &&
                    order.getGuardianPan().equalsIgnoreCase(panNumber)) {
                order.setGuardianFatcaStatus(isUserUS ? "UC" : "NN");
            }
        }
    }

    private String getBirthCountryCode() {
        // Birth country and citizenship codes are sent only under Yes. Under No they are empty
        // strings, whatever the slots hold.
        return (selections != null && selections.getSixthAnswer() != null &&
                !TextUtils.isEmpty(selections.getSixthAnswer().getTransactionRef()) && yesRadio.isChecked()) ?
                selections.getSixthAnswer().getTransactionRef() : "";
    }

    private String getCitizenshipCode() {
        return (selections != null && selections.getSeventhAnswer() != null &&
                !TextUtils.isEmpty(selections.getSeventhAnswer().getTransactionRef()) && yesRadio.isChecked()) ?
                selections.getSeventhAnswer().getTransactionRef() : "";
    }

    private String getIdentificationValue(OptionKind option) {
        // Id-type codes for rows 1 to 3 are sent only under Yes, and an empty slot sends "".
        String value = "";
        if (yesRadio.isChecked()) {
            switch (option) {
                case IDENTIFICATION_TYPE_1:
                    if (selections != null && selections.getNinthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getNinthAnswer().getTransactionRef())) {
                        value = selections.getNinthAnswer().getTransactionRef();
                    }
                    break;
                case IDENTIFICATION_TYPE_2:
                    if (selections != null && selections.getEleventhAnswer() != null &&
                            !TextUtils.isEmpty(selections.getEleventhAnswer().getTransactionRef())) {
                        value = selections.getEleventhAnswer().getTransactionRef();
                    }
                    break;
                case IDENTIFICATION_TYPE_3:
                    if (selections != null && selections.getThirteenthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getThirteenthAnswer().getTransactionRef())) {
                        value = selections.getThirteenthAnswer().getTransactionRef();
                    }
                    break;
            }
        }
        return value;
    }


    private String getResidencyInput(OptionKind option) {
        // Sends the typed tax ids for rows 1 to 3 only under Yes. Under No even the PAN that
        // fillIndiaDefaults placed in tax id 1 is not sent.
        String value = "";
        if (yesRadio.isChecked()) {
            switch (option) {
                case COUNTRY_RESIDENCY_1:

                    if (!TextUtils.isEmpty(taxPayerId1Input.getText().toString() )) {
                        value = taxPayerId1Input.getText().toString();
                    }
                    break;
                case COUNTRY_RESIDENCY_2:
                    if (!TextUtils.isEmpty(taxPayerId2Input.getText().toString())) {
                        value = taxPayerId2Input.getText().toString();
                    }
                    break;
                case COUNTRY_RESIDENCY_3:
                    if (!TextUtils.isEmpty(taxPayerId3Input.getText().toString())) {
                        value = taxPayerId3Input.getText().toString();
                    }
                    break;
            }
        }
        return value;
    }

    private String getResidencyValue(OptionKind option) {
        // Residency codes come from the eighth, tenth and twelfth slots only under Yes, so closed
        // and cleared rows send "".
        String value = "";
        if (yesRadio.isChecked()) {
            switch (option) {
                case COUNTRY_RESIDENCY_1:
                    if (selections != null && selections.getEighthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getEighthAnswer().getTransactionRef())) {
                        value = selections.getEighthAnswer().getTransactionRef();
                    }
                    break;
                case COUNTRY_RESIDENCY_2:
                    if (selections != null && selections.getTenthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getTenthAnswer().getTransactionRef())) {
                        value = selections.getTenthAnswer().getTransactionRef();
                    }

                    break;
                case COUNTRY_RESIDENCY_3:
                    if (selections != null && selections.getTwelfthAnswer() != null &&
                            !TextUtils.isEmpty(selections.getTwelfthAnswer().getTransactionRef())) {
                        value = selections.getTwelfthAnswer().getTransactionRef();
                    }
                    break;
            }
        }
        return value;
    }

    private String getUsPersonFlag() {
        // Returns Y, N, or an empty string when neither radio is checked. validateRequiredFields
        // blocks that last case before submit gets here.
        String value = "";
        if (yesRadio.isChecked()) {
            value = "Y";
        } else if (noRadio.isChecked()) {
            value = "N";
        }
        return value;
    }

    private String getAddressTypeCode() {
        // These five getters read the slots without checking the radio and return the code or an
        // empty string. They dereference selections directly, which loadArguments always creates.
        return selections.getFirstAnswer() != null &&
                !TextUtils.isEmpty(selections.getFirstAnswer().getTransactionRef()) ? selections.getFirstAnswer().getTransactionRef() : "";

    }

    private String getIndividualCode() {
        return selections.getFifthAnswer() != null &&
                !TextUtils.isEmpty(selections.getFifthAnswer().getTransactionRef()) ? selections.getFifthAnswer().getTransactionRef() : "";

    }

    private String getWealthSourceCode() {
        return selections.getFourthAnswer() != null &&
                !TextUtils.isEmpty(selections.getFourthAnswer().getTransactionRef()) ? selections.getFourthAnswer().getTransactionRef() : "";

    }

    private String getIncomeCode() {
        return selections.getThirdAnswer() != null &&
                !TextUtils.isEmpty(selections.getThirdAnswer().getTransactionRef()) ? selections.getThirdAnswer().getTransactionRef() : "";

    }

    private String getOccupationCode() {
        return selections.getSecondAnswer() != null &&
                !TextUtils.isEmpty(selections.getSecondAnswer().getTransactionRef()) ? selections.getSecondAnswer().getTransactionRef() : "";

    }

    private String getPlaceOfBirth() {
        // The typed place of birth is sent as is. validateRequiredFields has already rejected an
        // empty value.
        return !TextUtils.isEmpty(placeOfBirthInput.getText().toString() ) ? placeOfBirthInput.getText().toString() : "";

    }


    private String getLoginUserId() {
        // Login id cached in preferences, sent as an empty string when it is absent.
        return PreferenceManager.getInstance().getString("user_id_login_response", "");
    }

    // True when any of the stored countries is the US or Canada
    private boolean isUsPerson() {
        // Compares the stored country names, not codes, case-insensitively against three string
        // resources. A match in citizenship, birth country or any of the three residencies gives
        // true. It reads the record just written by updateFatcaStatusRecord, so after a No
        // submission every name is empty and the result is false.
        boolean result = false;
        if (kycRecord != null) {
            String citizenship = kycRecord.getCitizenshipName();
            if (!TextUtils.isEmpty(citizenship)) {
                if (citizenship.equalsIgnoreCase(getString(R.string.united_states_minor_label)) ||
                        citizenship.equalsIgnoreCase(getString(R.string.us_country_label)) ||
                        citizenship.equalsIgnoreCase(getString(R.string.canada_country_label))) {
                    result = true;
                }
            }
        }
        String birthCountry = kycRecord.getBirthCountryName();
        if (!TextUtils.isEmpty(birthCountry)) {
            if (birthCountry.equalsIgnoreCase(getString(R.string.united_states_minor_label)) ||
                    birthCountry.equalsIgnoreCase(getString(R.string.us_country_label)) ||
                    birthCountry.equalsIgnoreCase(getString(R.string.canada_country_label))) {
                result = true;
            }
        }
        String residency1 = kycRecord.getResidency1Name();
        if (!TextUtils.isEmpty(residency1)) {
            if (residency1.equalsIgnoreCase(getString(R.string.united_states_minor_label)) ||
                    residency1.equalsIgnoreCase(getString(R.string.us_country_label)) ||
                    residency1.equalsIgnoreCase(getString(R.string.canada_country_label))) {
                result = true;
            }
        }
        String residency2 = kycRecord.getResidency2Name();
        if (!TextUtils.isEmpty(residency2)) {
            if (residency2.equalsIgnoreCase(getString(R.string.united_states_minor_label)) ||
                    residency2.equalsIgnoreCase(getString(R.string.us_country_label)) ||
                    residency2.equalsIgnoreCase(getString(R.string.canada_country_label))) {
                result = true;
            }
        }
        String residency3 = kycRecord.getResidency3Name();
        if (!TextUtils.isEmpty(residency3)) {
            if (residency3.equalsIgnoreCase(getString(R.string.united_states_minor_label)) ||
                    residency3.equalsIgnoreCase(getString(R.string.us_country_label)) ||
                    residency3.equalsIgnoreCase(getString(R.string.canada_country_label))) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Keys for getSelectedValue and the submit getters. OTHER_INFO and BIRTH_PLACE have no slot,
     * so both getSelectedValue cases return an empty string.
     */
    private enum OptionKind {
        OCCUPATION,
        INCOME,
        INDIVIDUAL,
        OTHER_INFO,
        BIRTH_PLACE,
        ADDRESS_TYPE,
        SOURCE_OF_WEALTH,
        BIRTH_COUNTRY,
        CITIZENSHIP_COUNTRY,
        COUNTRY_RESIDENCY_1,
        COUNTRY_RESIDENCY_2,
        COUNTRY_RESIDENCY_3,
        IDENTIFICATION_TYPE_1,
        IDENTIFICATION_TYPE_2,
        IDENTIFICATION_TYPE_3
    }

}
