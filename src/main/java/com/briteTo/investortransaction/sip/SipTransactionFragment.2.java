/*
 * Builds and drives part of the investor SIP purchase form: initViews binds the widgets from the
 * fragment view and, for a few shared controls, from the host activity, then routes their clicks
 * and checked changes to this fragment. The order it works on is held in transactionData, which
 * readArguments takes from TransactionCache, either as the portfolio selection or as the active
 * order; initViews reads it to decide whether to show the loading state. Typing an amount limits
 * its length and, when syncSwpAmount is set, recomputes the SWP amount from the fee whose code
 * matches selectedRateCode. The start date comes from buffer days kept in PreferenceManager, which
 * are fetched again through SipTransactionApi when they are unset or equal to 5 and 15; the OTM
 * radio chooses which of the two values applies. Nominee radios, FIRC terms and date-field
 * enabling are handled by small helpers that read the current SIP transaction and allow for it
 * being absent.
 */
package com.briteTo.investortransaction.sip;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.customviews.SchemeListContainer;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

// SIP purchase screen for investors.
public class SipTransactionFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, SchemeListDialogFragment.OnSchemeSelectedListener, DatePickerDialog.OnDateSetListener {
    private static final String TAG = SipTransactionFragment.class.getSimpleName();
    private ImageView schemeOptionStar;
    private ImageView bankListStar;
    private TransactionRecord primaryTransaction;
    private TransactionRecord otherScheme;
    /**
     * Order being edited, set by readArguments from TransactionCache; its fees drive
     * updateSwpAmount and it is passed to CommonUtils.needsRefresh at the end of initViews.
     */
    private TransactionOrder transactionData;
    private LinearLayout schemeTypeButton;
    private LinearLayout schemeNameButton;
    private LinearLayout schemeOptionButton;
    private LinearLayout bankListButton;
    /**
     * Assigned only on phones in initViews, so it stays null in tablet mode.
     */
    private LinearLayout submitButton;
    private LinearLayout brokerDetailsButton;
    private LinearLayout termsButton;
    private LinearLayout mafTncLayout;
    private LinearLayout topUpButton;
    private LinearLayout schemeDetailContainer;
    private SchemeListContainer schemeListContainer;
    private LinearLayout totalAmountContainer;
    private FrameLayout topUpContainer;
    private CheckBox minorFolioTncCheckbox;
    private CheckBox fircTncCheckbox;
    private TextView sipDateText;
    private TextView sipFrequencyText;
    private TextView startDateDayMonthText;
    private TextView freedomStartDateDayMonthText;
    private TextView endDateDayMonthText;
    private TextView otmEndDateDayMonthText;
    private TextView nonOtmEndDateDayMonthText;
    private TextView startDateYearText;
    private TextView freedomStartDateYearText;
    private TextView endDateYearText;
    private TextView otmEndDateYearText;
    private TextView nonOtmEndDateYearText;
    private TextView sipYearText;
    private TextView freedomSipYearText;
    private TextView freedomSipDateText;
    private TextView totalAmountText;
    private EditText bankCityEdit;
    private AmountToWords investAmountView;
    private TextView sipOtmFrequencyText;
    private TextView freedomSipFrequencyTextView;
    private RadioGroup paymentMethodGroup;
    private RadioButton otmRadio;
    private RadioButton nonOtmRadio;
    private LinearLayout sipFrequencyView;
    private LinearLayout sipDateView;
    private LinearLayout freedomNonOtmSipDateView;
    private LinearLayout sipStartDateView;
    private LinearLayout freedomSipStartDateView;
    private LinearLayout sipEndDateView;
    private LinearLayout nonOtmFrequencyLayout;
    private LinearLayout otmFrequencyLayout;
    private LinearLayout nomineeDetails;
    private LinearLayout selectNomineeDetailsLayout;
    private LinearLayout upgradeToSipPlusLayout;
    private LinearLayout dividendNote;
    private IPruMFTextView sipPlusTopUpError;
    private CheckBox upgradeToSipPlusCheckbox;
    private RadioGroup nomineeOptionGroup;
    private RadioButton asPerFolioRadio;
    private RadioButton nomineeForLiRadio;
    private LinearLayout sipPlusTncLayout;
    private CheckBox sipPlusTncCheckbox;
    private LinearLayout minorFolioTncLayout;
    private LinearLayout fircTncLayout;
    private LoginRedirectListener commonHelper;
    /**
     * Looked up in the activity rather than the fragment view, so the activity layout must contain
     * this view or initViews fails when it sets the length filter.
     */
    private AmountToWords swpInvestAmountView;
    /**
     * Built by initTransactionDefaults with "AL" as both reference and account number.
     */
    private TransactionRecord defaultTransaction;
    /**
     * Last SWP amount computed by updateSwpAmount, as the entered amount times the matching fee
     * rate, truncated to a whole number.
     */
    private Long swpAmount;
    private TextView addMoreScheme;
    private BundleReceiver investorCommon;
    private PurchaseCallback purchaseHelper;
    private FragmentCallback bankHelper;
    private TextView brokerDetailsText;
    private TextView schemeTypeText;
    private TextView schemeNameText;
    private TextView schemeOptionText;
    private TextView bankListText;
    private TextView folioNumberText;
    private TextView folioNameText;
    private CheckBox termsCheckbox;
    private CheckBox mafTncCheckbox;
    private ImageView schemeTypeStar;
    private ImageView schemeNameStar;
    /**
     * Set to true in initViews when ScreenUtils reports a tablet; it never goes back to false
     * here.
     */
    private boolean isTabletMode = false;
    /**
     * Read from the arguments; when true, the order comes from the portfolio selection instead of
     * the active order.
     */
    private boolean fromPortfolio = false;
    private boolean isEditMode = false;
    /**
     * Used by the nominee radio listener: when the LI option is picked with no nominee, true leads
     * to updateNominee, while false is only reset to true, so that one selection skips the update.
     */
    private boolean isNomineeDefault = true;
    /**
     * When true, every amount edit recomputes the SWP amount in afterTextChanged.
     */
    private Boolean syncSwpAmount = false;
    /**
     * Fee code to match, compared without regard to case; while it is empty, updateSwpAmount
     * returns without doing anything.
     */
    private String selectedRateCode = "";

    /**
     * Needs getView() to be non-null, because every lookup dereferences it. It binds the form
     * widgets, registers this fragment as the click, checked and date listener, and installs the
     * amount watcher; the SIP Plus, minor folio and SWP views always come from the activity, and
     * the terms views come from the activity too on tablets.
     */
    private void initViews() {
        folioNameText = getView().findViewById(R.id.investor_purchase_folio_name);
        folioNumberText = getView().findViewById(R.id.investor_purchase_folio_number);
        schemeTypeText = getView().findViewById(R.id.investor_purchase_detail_schemeType_textview);
        schemeNameText = getView().findViewById(R.id.investor_purchase_detail_schemeName_textview);
        schemeOptionText = getView().findViewById(R.id.investor_purchase_detail_schemeOption_textview);
        bankListText = getView().findViewById(R.id.investor_purchase_detail_bank_list_textview);
        brokerDetailsText = getView().findViewById(R.id.investor_purchase_broker_details_textview);
        schemeTypeStar = getView().findViewById(R.id.investor_purchase_detail_schemeType_star);
        schemeNameStar = getView().findViewById(R.id.investor_purchase_detail_schemeName_star);
        schemeOptionStar = getView().findViewById(R.id.investor_purchase_detail_schemeOption_star);
        bankListStar = getView().findViewById(R.id.investor_purchase_detail_bank_list_star);
        schemeTypeButton = getView().findViewById(R.id.investor_purchase_detail_schemeType_button);
        schemeNameButton = getView().findViewById(R.id.investor_purchase_detail_schemeName_button);
        schemeOptionButton = getView().findViewById(R.id.investor_purchase_detail_schemeOption_button);
        bankListButton = getView().findViewById(R.id.investor_purchase_detail_bank_list_button);
        brokerDetailsButton = getView().findViewById(R.id.investor_purchase_detail_broker_details_button);
        sipFrequencyView = getView().findViewById(R.id.sip_frequency_view);
        sipDateView = getView().findViewById(R.id.sip_date_view);
        freedomNonOtmSipDateView = getView().findViewById(R.id.freedom_non_otm_sip_date_view);
        sipStartDateView = getView().findViewById(R.id.sip_start_date_view);
        freedomSipStartDateView = getView().findViewById(R.id.freedom_sip_start_date_view);
        sipEndDateView = getView().findViewById(R.id.sip_end_date_view);
        sipDateText = getView().findViewById(R.id.sip_date_text_view);
        sipFrequencyText = getView().findViewById(R.id.sip_frequency_text_view);
        startDateDayMonthText = getView().findViewById(R.id.start_date_day_month_view);
        freedomStartDateDayMonthText = getView().findViewById(R.id.freedom_start_date_day_month_view);
        freedomStartDateYearText = getView().findViewById(R.id.freedom_start_date_year_view);
        otmEndDateDayMonthText = getView().findViewById(R.id.otm_end_date_day_month_text_view);
        otmEndDateYearText = getView().findViewById(R.id.otm_end_date_year_text_view);
        nonOtmEndDateDayMonthText = getView().findViewById(R.id.non_otm_end_date_day_month_text_view);
        nonOtmEndDateYearText = getView().findViewById(R.id.non_otm_end_date_year_text_view);
        endDateDayMonthText = getView().findViewById(R.id.end_date_day_month_text_view);
        startDateYearText = getView().findViewById(R.id.start_date_year_view);
        endDateYearText = getView().findViewById(R.id.end_date_year_text_view);
        sipYearText = getView().findViewById(R.id.sip_year_text_view);
        freedomSipYearText = getView().findViewById(R.id.freedom_sip_year_text_view);
        freedomSipDateText = getView().findViewById(R.id.freedom_sip_date_text_view);
        investAmountView = getView().findViewById(R.id.invest_amount_edit_view);
        bankCityEdit = getView().findViewById(R.id.bank_city);
        swpInvestAmountView = getActivity().findViewById(R.id.swp_invest_amount_edit_view);
        schemeDetailContainer = getView().findViewById(R.id.scheme_detail_container);
        schemeListContainer = getView().findViewById(R.id.scheme_container);
        totalAmountContainer = getView().findViewById(R.id.total_amount_container);
        topUpContainer = getView().findViewById(R.id.top_up_child_fragment_container);
        topUpButton = getView().findViewById(R.id.sip_top_up_button);
        nonOtmFrequencyLayout = getView().findViewById(R.id.sip_non_otm_frequency_lin_layout);
        otmFrequencyLayout = getView().findViewById(R.id.sip_otm_frequency_lin_layout);
        sipOtmFrequencyText = getView().findViewById(R.id.sip_otm_frequency_text_view);
        freedomSipFrequencyTextView = getView().findViewById(R.id.freedom_sip_frequency_text_view);
        nomineeDetails = getView().findViewById(R.id.nominee_details);
        selectNomineeDetailsLayout = getView().findViewById(R.id.select_nominee_details_linLyt);
        upgradeToSipPlusLayout = getView().findViewById(R.id.upgrade_to_sip_plus_linLyt);
        upgradeToSipPlusCheckbox = getView().findViewById(R.id.upgrade_to_sip_plus_checkbox);
        nomineeOptionGroup = getView().findViewById(R.id.nominee_details_radio_group);
        asPerFolioRadio = getView().findViewById(R.id.radio_as_per_folio);
        nomineeForLiRadio = getView().findViewById(R.id.radio_nominee_details_for_li);
        sipPlusTopUpError = getView().findViewById(R.id.sip_plus_top_up_error);
        dividendNote = getView().findViewById(R.id.note_dividend);
        fircTncLayout = getView().findViewById(R.id.firc_tnc);
        fircTncCheckbox = getView().findViewById(R.id.firc_tnc_checkbox);
        upgradeToSipPlusLayout.setOnClickListener(this);
        upgradeToSipPlusCheckbox.setOnCheckedChangeListener(this);

        // On tablets no click handler is attached to the FIRC terms row here.
        if (!ScreenUtils.isTablet((Context) getActivity())) {
            fircTncLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFircTnc();
                }
            });
        }

        nomineeDetails.setOnClickListener(this);

        addMoreScheme = getView().findViewById(R.id.add_more_scheme);
        totalAmountText = getView().findViewById(R.id.total_amount);

        paymentMethodGroup = getView().findViewById(R.id.sip_payment_method_radio_group);
        otmRadio = getView().findViewById(R.id.radio_otm);
        nonOtmRadio = getView().findViewById(R.id.radio_non_otm);

        schemeTypeButton.setOnClickListener(this);
        schemeNameButton.setOnClickListener(this);
        schemeOptionButton.setOnClickListener(this);
        bankListButton.setOnClickListener(this);
        brokerDetailsButton.setOnClickListener(this);
        sipFrequencyView.setOnClickListener(this);
        otmFrequencyLayout.setOnClickListener(this);
        sipDateView.setOnClickListener(this);
        freedomNonOtmSipDateView.setOnClickListener(this);
        sipStartDateView.setOnClickListener(this);
        freedomSipStartDateView.setOnClickListener(this);
        sipEndDateView.setOnClickListener(this);

        addMoreScheme.setOnClickListener(this);
        schemeListContainer.setChildrenClickListener(this);
        topUpButton.setOnClickListener(this);

        paymentMethodGroup.setOnCheckedChangeListener(this);

        // As-per-folio stores true in the SIP transaction and the LI option stores false.
        // Visibility is refreshed after any change, including ids that match neither case.
        nomineeOptionGroup.setOnCheckedChangeListener(
                (group, checkedId) -> {
                    switch (checkedId) {
                        case R.id.radio_as_per_folio:
                            if (getSipTransaction() != null) {
                                getSipTransaction().setNomineeOption(true);
                            }
                            break;
                        case R.id.radio_nominee_details_for_li:
                            if (getSipTransaction() != null) {
                                getSipTransaction().setNomineeOption(false);
                            }
                            // For example, picking the LI option while the transaction has no
                            // nominee and isNomineeDefault is true calls updateNominee; if the
                            // flag was false, the call is skipped and the flag is restored to true
                            // for the next selection.
                            if(getSipTransaction() != null && getSipTransaction().getNominee() == null) {
                                if (isNomineeDefault) {
                                    updateNominee();
                                } else {
                                    isNomineeDefault = true;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    updateNomineeVisibility();
                });

        // These four views are taken from the activity on both phones and tablets.
        sipPlusTncLayout = getActivity().findViewById(R.id.sip_plus_tnc);
        sipPlusTncCheckbox = getActivity().findViewById(R.id.sip_plus_tnc_checkbox);
        minorFolioTncLayout = getActivity().findViewById(R.id.minor_folio_tnc);
        minorFolioTncCheckbox = getActivity().findViewById(R.id.minor_folio_tnc_checkbox);

        // On tablets the terms and MAF views belong to the activity and get no click handler here.
        // On phones they live in the fragment, and terms, MAF, SIP Plus terms and submit clicks
        // all go to this fragment's onClick.
        if (ScreenUtils.isTablet((Context) getActivity())) {
            isTabletMode = true;
            termsButton = getActivity().findViewById(R.id.investor_purchase_detail_tc_button);
            termsCheckbox = getActivity().findViewById(R.id.investor_purchase_terms_checkbox);
            mafTncLayout = getActivity().findViewById(R.id.maf_tnc);
            mafTncCheckbox = getActivity().findViewById(R.id.maf_tnc_checkbox);
        } else {
            termsCheckbox = getView().findViewById(R.id.investor_purchase_terms_checkbox);
            termsButton = getView().findViewById(R.id.investor_purchase_detail_tc_button);
            submitButton = getView().findViewById(R.id.investor_sip_transaction_submitButton);
            mafTncLayout = getView().findViewById(R.id.maf_tnc);
            mafTncCheckbox = getView().findViewById(R.id.maf_tnc_checkbox);
            termsButton.setOnClickListener(this);
            mafTncLayout.setOnClickListener(this);
            sipPlusTncLayout.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            investAmountView.setHint(R.string.sip_invest_amount_hint);
            // The hint is wrapped in small and italic HTML tags, so Html.fromHtml renders it
            // reduced and slanted.
            bankCityEdit.setHint(Html.fromHtml("<small><small><i>" + getString(R.string.sip_enter_bank_city) + "</i></small></small>"));
        }

        showDistributorInfo();
        hideBankCityLayout();
        // With no SIP transaction yet, only the radios are set to as-per-folio; setNomineeOption
        // skips updating the model because the transaction is null.
        if(getSipTransaction() == null){
            setNomineeOption(true);
        }
        // The SWP amount field accepts at most nine characters.
        swpInvestAmountView.setInputFilter(new InputFilter.LengthFilter(9));

        // Caps the amount at 10000000: eight digits only for exactly 10000000, seven otherwise.
        investAmountView.addWatcher(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int i, int i2, int i3) {}

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i2, int i3) {

                        // The filter is reset to eight characters on every change and then
                        // narrowed to seven unless the text begins with 1 followed by zeros. The
                        // new filter governs the next edit, not the text already present.
                        investAmountView.setInputFilter(
                                new InputFilter.LengthFilter(8));
                        if (!TextUtils.isEmpty(s)
                                && s.length() > 0) {
                            // Only the first character is read first. For example, "2500" starts
                            // with 2, which is greater than 1, so the limit becomes seven and the
                            // largest value that can be typed is 9999999.
                            int intAtIndex1 =
                                    Integer.parseInt(
                                            s.toString().substring(0, 1));

                            if (intAtIndex1 > 1) {
                                investAmountView.setInputFilter(
                                        new InputFilter.LengthFilter(7));
                            } else if (intAtIndex1 == 1) {
                                // With a leading 1, the first non-zero digit among positions two
                                // to seven drops the limit to seven: "1200" has 2 at position two,
                                // so it gets seven. "1000000" has only zeros, so it keeps eight
                                // and one more digit may be typed.
                                if (s.length() > 1
                                        && Integer.parseInt(
                                                s.toString()
                                                        .substring(
                                                                1, 2))
                                                > 0) {
                                    investAmountView.setInputFilter(
                                            new InputFilter.LengthFilter(7));
                                } else if (s.length() > 2
                                        && Integer.parseInt(
                                                s.toString()
                                                        .substring(
                                                                2, 3))
                                                > 0) {
                                    investAmountView.setInputFilter(
                                            new InputFilter.LengthFilter(7));
                                } else if (s.length() > 3
                                        && Integer.parseInt(
                                                s.toString()
                                                        .substring(
                                                                3, 4))
                                                > 0) {
                                    investAmountView.setInputFilter(
                                            new InputFilter.LengthFilter(7));
                                } else if (s.length() > 4
                                        && Integer.parseInt(
                                                s.toString()
                                                        .substring(
                                                                4, 5))
                                                > 0) {
                                    investAmountView.setInputFilter(
                                            new InputFilter.LengthFilter(7));
                                } else if (s.length() > 5
                                        && Integer.parseInt(
                                                s.toString()
                                                        .substring(
                                                                5, 6))
                                                > 0) {
                                    investAmountView.setInputFilter(
                                            new InputFilter.LengthFilter(7));
                                } else if (s.length() > 6
                                        && Integer.parseInt(
                                                s.toString()
                                                        .substring(
                                                                6, 7))
                                                > 0) {
                                    investAmountView.setInputFilter(
                                            new InputFilter.LengthFilter(7));
                                } else if (s.length() > 7
                                        && Integer.parseInt(
                                                s.toString()
                                                        .substring(
                                                                7, 8))
                                                > 0) {
                                    // Reached only for a leading 1, six zeros and a non-zero
                                    // eighth digit, such as "10000005", which is replaced by
                                    // "10000000" with the cursor moved to the end. Setting the
                                    // text runs this watcher again, but the new text has only
                                    // zeros after the 1, so it is not replaced a second time.
                                    investAmountView.setText(
                                            "10000000");
                                    investAmountView.setSelection(
                                            investAmountView.getText()
                                                    .length());
                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs after the length checks, so the SWP amount is computed from the
                        // amount as it ends up in the field.
                        if(syncSwpAmount){
                            updateSwpAmount();
                        }
                    }
                });
        // Decides from transactionData as it stands when initViews runs, so the order should
        // already be loaded by then.
        if (CommonUtils.needsRefresh(transactionData, false)) {
            showLoadingState();
        }
    }

    /**
     * When the cached profile has an id, the FIRC terms screen opens directly. Otherwise a
     * progress dialog is shown while the FIRC compliance is submitted, and the screen opens only
     * after success. Both paths cast the host to SIPInvestorTransactionActivity, so the fragment
     * must be hosted there.
     */
    public void showFircTnc() {
        TncType tncType = TncType.FIRC_T_AND_C;

        if (TransactionCache.getInstance().getProfile().getProfileId() != null) {
            ((SIPInvestorTransactionActivity) getActivity()).showFircTncScreen();

        } else {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            TransactionApi.submitCompliance(
                    tncType,
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            onSummary((TransactionSummary) result);
                        }

                        // A helper of this listener rather than an override; onSuccess casts the
                        // result to TransactionSummary and forwards it here.
                        public void onSummary(TransactionSummary summary) {
                            DialogUtils.dismissAllDialogs();
                            ((SIPInvestorTransactionActivity) SipTransactionFragment.this.getActivity()).showFircTncScreen();
                        }

                        @Override
                        public void onError(byte code) {
                            // The progress dialog is closed before the error is reported, so it
                            // does not stay on screen.
                            DialogUtils.dismissAllDialogs();
                            SipTransactionFragment.this.handleServerError(code, false);
                        }
                    });
        }
    }

    /**
     * The null check lets this run before initViews has bound the checkbox; in that case nothing
     * changes.
     */
    public void setFircTncChecked(Boolean isTncChecked) {
        if (fircTncCheckbox != null) fircTncCheckbox.setChecked(isTncChecked);
    }

    /**
     * Returns early when the amount or rate code is empty, or when there is no order or it has no
     * fees. Every fee whose code matches selectedRateCode overwrites swpAmount and the SWP field,
     * so the last match wins, and with no match both keep their old values. For example, an amount
     * of 5000 and a rate of 0.5 give 2500, and the long cast drops any fraction.
     */
    private void updateSwpAmount() {
        if (TextUtils.isEmpty(investAmountView.getText())) return;
        if (TextUtils.isEmpty(selectedRateCode)) return;
        if (transactionData == null
                || transactionData.getFees().isEmpty()) return;
        for (BrokerCodeMapping fee : transactionData.getFees()) {
            if (fee.code != null
                    && fee.code.equalsIgnoreCase(selectedRateCode)) {
                swpAmount =
                        (long)
                                (Long.valueOf(investAmountView.getText())
                                        * Double.valueOf(fee.rate));
                swpInvestAmountView.setText(String.valueOf(swpAmount));
            }
        }
    }

    /**
     * Replaces defaultTransaction on every call and always returns true.
     */
    private boolean initTransactionDefaults() {
        defaultTransaction = new TransactionRecord();
        defaultTransaction.setTransactionRef("AL");
        defaultTransaction.setAccountNo("AL");
        return true;
    }

    /**
     * Both radios are set explicitly. Checking a button inside a RadioGroup fires the group's
     * listener, so the nominee handler in initViews also runs, and choosing the LI option can
     * trigger updateNominee through it. The SIP transaction, when present, then stores the choice
     * and visibility is refreshed.
     */
    private void setNomineeOption(boolean isAsPerFolioSelected) {
        if (isAsPerFolioSelected) {
            asPerFolioRadio.setChecked(true);
            nomineeForLiRadio.setChecked(false);
        } else {
            asPerFolioRadio.setChecked(false);
            nomineeForLiRadio.setChecked(true);
        }
        if (getSipTransaction() != null) {
            getSipTransaction().setNomineeOption(isAsPerFolioSelected);
        }
        updateNomineeVisibility();
    }

    /**
     * Does nothing without a SIP transaction. Otherwise the nominee row is hidden for an active
     * transaction and shown for an inactive one, and hasSipEntries returning false hides it in
     * either case.
     */
    private void updateNomineeVisibility() {
        if (getSipTransaction() != null) {
            nomineeDetails.setVisibility(
                    getSipTransaction().isActive() ? View.GONE : View.VISIBLE);

            if (!hasSipEntries()) {
                nomineeDetails.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the start, end and freedom start date rows together with their texts. The OTM and
     * non-OTM end date texts and the SIP date views are not changed here.
     */
    private void setDateFieldsEnabled(boolean isEnabled) {
        sipStartDateView.setEnabled(isEnabled);
        freedomSipStartDateView.setEnabled(isEnabled);
        sipEndDateView.setEnabled(isEnabled);
        startDateDayMonthText.setEnabled(isEnabled);
        endDateDayMonthText.setEnabled(isEnabled);
        startDateYearText.setEnabled(isEnabled);
        endDateYearText.setEnabled(isEnabled);
        freedomStartDateYearText.setEnabled(isEnabled);
        freedomStartDateDayMonthText.setEnabled(isEnabled);

        // The headers are looked up on each call and only when the fragment still has a view.
        View viewVar = getView();
        if (viewVar != null) {
            View startDateHeader = viewVar.findViewById(R.id.start_date_header);
            View endDateHeader = viewVar.findViewById(R.id.end_date_header);
            View freedomStartDateHeader = viewVar.findViewById(R.id.freedom_start_date_header);

            startDateHeader.setEnabled(isEnabled);
            endDateHeader.setEnabled(isEnabled);
            freedomStartDateHeader.setEnabled(isEnabled);
        }
    }

    /**
     * Both flags stay false when there are no arguments, and the order then comes from
     * TransactionCache's active order.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            fromPortfolio = args.getBoolean("portfolio_to_transaction_key", false);
            isEditMode = args.getBoolean("IS_MODIFY", false);
        }

        if (fromPortfolio) {
            transactionData = TransactionCache.getInstance().getPortfolio().getSelected();
        } else {
            transactionData = TransactionCache.getInstance().findActiveOrder();
        }
    }

    private void updateViews() {}

    // Uses the stored buffer days unless they are unset or still the defaults, in which case they are fetched again.
    private void applyBufferValue() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        int otmBuffer = preferences.getInt("buffer_value", 0);
        int nonOtmBuffer = preferences.getInt("non_otm_buffer_value", 0);
        // Since && binds tighter than ||, this fetches when both stored values are 0 or when they
        // equal 5 and 15. For example, stored values of 3 and 15 skip the fetch and give 3 with
        // OTM checked or 15 otherwise.
        if (otmBuffer == 0 && nonOtmBuffer == 0 || otmBuffer == Integer.valueOf("5").intValue() && nonOtmBuffer == Integer.valueOf("15").intValue()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            fetchBufferValues();
        } else {
            // The non-OTM buffer is used unless the OTM radio is checked, which is the same choice
            // fetchBufferValues makes.
            setStartDateFromDays(!otmRadio.isChecked() ? nonOtmBuffer : otmBuffer);
        }
    }

    /**
     * Needs the progress dialog opened by applyBufferValue, because both callbacks dismiss all
     * dialogs before doing anything else.
     */
    private void fetchBufferValues() {
        SipTransactionApi.fetchBufferValues(getActivity(), 'I', fromPortfolio, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.dismissAllDialogs();
                // The buffer values are saved before the preference is read, so the key matching
                // the OTM radio can be read back here and defaults to 0 when it is missing.
                SipTransactionFragment.this.saveBufferValues();
                PreferenceManager preferences = PreferenceManager.getInstance();
                if (preferences != null) {
                    int bufferDays = preferences.getInt(SipTransactionFragment.this.otmRadio.isChecked() ? "buffer_value" : "non_otm_buffer_value", 0);
                    SipTransactionFragment.this.setStartDateFromDays(bufferDays);
                }
            }

            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                TransactionRecord2 sipTransaction = SipTransactionFragment.this.getSipTransaction();
                // On failure, a fixed limit of 5 days non-OTM and 15 days OTM is stored on the
                // transaction when one exists, and then saved like a fetched result.
                OtmLimits otmLimits = new OtmLimits();
                otmLimits.setNonOtm("5");
                otmLimits.setOtm("15");
                if (sipTransaction != null) {
                    sipTransaction.setOtmLimits(otmLimits);
                }
                SipTransactionFragment.this.saveBufferValues();
                // The start date is set from the fixed limit before the error is handled, so the
                // form still gets a date when the fetch fails: 15 with OTM checked, 5 otherwise.
                SipTransactionFragment.this.setStartDateFromDays(Integer.valueOf(SipTransactionFragment.this.otmRadio.isChecked() ? otmLimits.getOtm() : otmLimits.getNonOtm()).intValue());
                SipTransactionFragment.this.handleServerError(code, false);
            }
        });
    }
}
