/*
 * Runs the investor SIP purchase form, with a freedom SIP variant that adds a duration, an SWP
 * date, a target scheme and an SWP amount. The order is read from TransactionCache or the
 * portfolio into transactionData, and most steps read and write that order and its payment record
 * from getSipTransaction. Scheme type, name, option, bank and target scheme are picked from lists
 * whose answers reach onResultReceived under request codes 1, 2, 3, 4 and 10. The schemeItemList
 * basket can hold several schemes, and onPause saves the form so populateSchemeList can restore
 * it. Submitting validates, confirms, then builds and sends the request in submitSip.
 */
package com.briteTo.investortransaction.sip;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.CustomDatePickerDialog;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.network.StatusCallback;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.newinvestor.model.NomineeDetails;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.SipDate;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.model2.BankDetails;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.purchase.PurchaseCart;
import com.briteTo.transaction.request.TransactionRequest;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionService;
import com.briteTo.transaction.sip.SipDateUtils;
import com.briteTo.transaction.sip.SipHelper;
import com.briteTo.transaction.sip.TransactionUtils;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.transaction.sip.oldcode.OldSipTopUpFragment;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.oldcode.SipTransactionListener;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.transaction.sip.registration.SipSession;
import com.briteTo.transaction.sipplus.nominee.NomineeListener;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipAmountListener;
import com.briteTo.transaction.tnc.TncCompliance;
import com.briteTo.transaction.tnc.TncLookup;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.Referral.ReferralUtils;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.customviews.SchemeListContainer;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;

/**
 * Fragment for creating a SIP transaction, either a regular SIP or a freedom SIP.
 */
public class SipTransactionFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, SchemeListDialogFragment.OnSchemeSelectedListener,
        DatePickerDialog.OnDateSetListener {

    private static final String TAG = SipTransactionFragment.class.getSimpleName();

    /**
     * These three flags are the gates validateScheme checks after the broker, in this order:
     * scheme type, scheme name, scheme option. hasNominee is set whenever a scheme option is shown
     * or picked (showSelectedScheme, both applySchemeOption variants) and cleared by
     * resetSchemeSelection. fillEntry recomputes all three from the accounts of the restored
     * entry.
     */
    private boolean schemeTypeSelected = false;
    private boolean schemeSelected = false;
    private boolean hasNominee = false;

    /**
     * True once a bank account is chosen from the list, picked automatically as the only
     * candidate, or restored as the default bank by populateFromTransaction. While it is false,
     * onPause calls TransactionUtils.deselectAll on the payment record. A payment mode change sets
     * it back to false and clears the shown bank.
     */
    private boolean bankSelected = false;
    private boolean brokerSelected = false;
    /**
     * Chooses the order-side data (orderKeys, getOrderGroups, getPrimaryItems) over the folio-side
     * data for the scheme lists and group lookups. resolveBrokerType, syncFromTransaction,
     * applyReferralCode, populateSchemeList and submitSip each recompute it from the plan code,
     * plan name or display name, so its value depends on which of them ran last.
     */
    private boolean directBroker = false;
    private boolean isEditMode = false;
    private boolean fromPortfolio = false;
    /**
     * While true the screen treats the order as a change to an existing SIP. The SIP type radio
     * starts cleared, switching to freedom SIP asks for confirmation, a single scheme option is
     * picked again through applySchemeOption, and fillEntry takes the amount from the existing SIP
     * details.
     */
    private boolean bankChanged = false;
    /**
     * Set when the SIP type group was cleared at load for a modification. confirmFreedomModify
     * reads it when the user declines a freedom switch: while false it checks the regular radio
     * back; while true it clears the group again so that neither type stays chosen.
     */
    private boolean clearedFlag = false;
    /**
     * One-shot guard for the SIP type listener. A clearCheck made by code fires the listener, and
     * this flag makes that single callback return without treating it as the user's choice; the
     * callback also resets the flag.
     */
    private boolean isSuppressRadioEvent = false;
    private List<SchemeDetails> schemeList = new ArrayList<>();
    private TransactionOrder transactionData;
    private boolean isNomineeDefault = true;
    /**
     * Set once the user confirms switching a modification to freedom SIP. Later switches to
     * freedom in the same screen then skip the confirmation dialog and go straight to
     * refreshSipType.
     */
    private Boolean dailyFlag = false;
    private TransactionRecord schemeDetails;
    private TransactionRecord investorNomineeDetails;
    private TransactionRecord investorBankDetails;

    private Long selectedDate;
    /**
     * Set by fillEntry when it restores a saved freedom SIP entry. Checking the freedom radio
     * during that restore leads to refreshSipType(true), which consumes this flag and skips
     * resetForm2, so the values restored right after are not wiped.
     */
    private Boolean isSchemeResetPending = false;
    private LoginRedirectListener commonHelper;
    private FragmentCallback bankHelper;
    private BundleReceiver investorCommon;
    private PurchaseCallback purchaseHelper;
    private SipTransactionListener activityCallback;
    private SipSelectionListener adapter;
    private NomineeListener nomineeManager;
    private String lastBrokerCode = "";
    private SipAmountListener sipPlusUpgradeHandler;
    private boolean isDataRestored;

    //freedom sip
    private Boolean isFreedomSip = false;
    private RadioButton topUpYesRadio;
    private RadioButton regularSipRadio;
    private TextView amountText;
    private TextView frequencyLabel;
    /**
     * Radio id of the last payment mode accepted by onCheckedChanged. Once the basket holds
     * entries and the first load is over, a different mode is refused and the group is checked
     * back to this id.
     */
    private int selectedPaymentMode = R.id.radio_otm;
    private LinearLayout nonOtmFrequencyLayout;
    private LinearLayout monthlyOptionsLayout;
    private LinearLayout frequencyOptionsLayout;
    private LinearLayout sipEndDateView;
    private LinearLayout sipStartDateView;
    private RadioButton asPerFolioRadio;
    private RadioButton monthlyRadio;
    private RadioButton quarterlyRadio;
    private RadioButton frequencyRadio;
    private RadioButton otmRadio;
    private RadioButton nonOtmRadio;
    private RadioGroup dayGroup;
    private RadioGroup endRadioGroup;
    private TextView freedomStartDateYearText;
    private TextView endDateDayMonthText;
    private TextView endDateYearText;
    private TextView sipDateText;
    private TextView sipOtmFrequencyText;
    private TextView otmEndDateDayMonthText;
    private TextView frequencyLabel2;
    private TextView freedomSipFrequencyTextView;
    private TextView sipFrequencyText;
    private AmountToWords investAmountView;

    private LinearLayout totalAmountContainer;

    private ImageView schemeOptionStar;
    private ImageView bankArrowIcon;
    private TransactionRecord primaryTransaction;
    private LinearLayout schemeTypeButton;
    private LinearLayout schemeTypeView;
    private LinearLayout schemeView;
    private LinearLayout amountView;
    private LinearLayout sipDateView;
    private LinearLayout bankView;
    private LinearLayout additionalInfoLayout;
    private LinearLayout nomineeView;
    private LinearLayout addSchemeLayout;
    private SchemeListContainer schemeListContainer;
    private FrameLayout containerFrame;
    private CheckBox termsCheckbox;
    private CheckBox declarationCheckBox;
    private TextView freedomStartDateDayMonthText;
    private TextView nonOtmEndDateDayMonthText;
    private TextView nonOtmEndDateYearText;
    private TextView schemeTypeText;
    private TextView otmEndDateYearText;
    private TextView schemeOptionText;
    private TextView bankText;
    private TextView nomineeText;
    private EditText bankCityEdit;
    private RadioGroup paymentModeGroup;
    private LinearLayout paymentModeLayout;
    private LinearLayout otmDetailsLayout;
    private LinearLayout nonOtmDetailsLayout;
    private LinearLayout otmFrequencyLayout;
    private LinearLayout perpetualLayout;
    private LinearLayout topUpButton;
    private IPruMFTextView disclaimerText;
    private CheckBox topUpCheckBox;
    private LinearLayout topUpDetailsLayout;
    private CheckBox perpetualCheckBox;
    private LinearLayout restrictionNoteLayout;
    private LinearLayout nomineeLayout;
    private TextView bankNameText;
    private TextView durationLabel2;
    private TextView amountLabel;
    private AmountToWords swpInvestAmountView;
    private TransactionRecord bankSelection2;
    /**
     * Basket of scheme entries shown in schemeListContainer. Size 0 means the single-scheme form
     * is in use. addEntry turns the form into the first entry when a second scheme is added, and
     * editEntry collapses the basket back into the form when only one entry remains.
     */
    private PurchaseCart<SipTransaction> schemeItemList;
    private boolean isDistributorLoaded;
    private TextView addMoreScheme;
    private int selectedSipDay;
    private TextView bankNameText2;
    private TextView accountText;
    private TextView branchText;
    private TextView endDateLabel;
    private ImageView infoIcon;
    private LinearLayout bankSectionLayout;
    private TransactionRecord selectedBank;
    private TextView schemeTypeLabel;
    private TextView investorNameText;
    private TextView folioText;
    private TextView minAmountText;
    private TextView sipDayText;
    private TextView endDateText;
    private CheckBox nomineeCheckBox;
    private CheckBox agreeCheckBox;
    private ImageView schemeTypeStar;
    private ImageView schemeNameStar;
    private boolean isBankLoaded = false;
    private boolean isTopUpSelected = false;
    private boolean isPerpetual = false;
    private boolean isNomineeOpted = false;
    private boolean isFirstLoad = true;
    private boolean isSchemeListLoaded = false;
    private String selectedFrequency = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout is inflated here. View lookups happen in onActivityCreated, because
        // several lookups go through getView() or the activity's layout, and both must already be
        // in place.
        View root = inflater.inflate(R.layout.sip_transaction_fragment, container, false);
        return root;
    }

    /**
     * A payment record whose SIP day list is empty needs the days first: fetchSipDays(false)
     * fetches them and then, after success or failure, runs the same two steps as the else branch.
     * Without a record, or with days present, the steps run directly. checkDistributorAndLoad
     * walks the scheme type, scheme option and bank loads, and fetchBufferValues sets the earliest
     * allowed start date.
     */
    public void loadSchemeData() {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null && sipTransaction.getItemList() != null && sipTransaction.getItemList().size() == 0) {
            fetchSipDays(false);
        } else {
            checkDistributorAndLoad();
            fetchBufferValues();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters. readArguments sets transactionData, which the view setup,
        // isDateRestricted and populateSchemeList all read. initViews binds the date, bank and
        // section views that bindSipViews and refreshSipType use. The basket must exist before
        // populateSchemeList adds saved entries to it.
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initTransactionDefaults();
        initViews();
        bindSipViews();
        refreshSipType(false);
        updateRootVisibility();
        schemeItemList = new PurchaseCart<>(schemeListContainer);
        populateSchemeList();
        // Without a broker name on the order, and outside the portfolio and modification paths,
        // the broker code is fetched first. All callbacks of that fetch end in loadSchemeData, so
        // both branches reach the same load chain.
        if (transactionData.getPlanName() == null) {
            if (!fromPortfolio && !bankChanged) {
                fetchDistributorCode();
            } else {
                loadSchemeData();
            }
        } else {
            loadSchemeData();
        }
    }

    /**
     * The restriction note shows exactly when isDateRestricted is false, which is also when
     * bindSipViews disables the freedom SIP radio.
     */
    private void updateRootVisibility() {
        restrictionNoteLayout.setVisibility(isDateRestricted() ? View.GONE : View.VISIBLE);
    }

    /**
     * bind views
     */
    private void bindSipViews() {
        topUpYesRadio = (RadioButton) getActivity().findViewById(R.id.freedom_sip);
        regularSipRadio = (RadioButton) getActivity().findViewById(R.id.regular_sip);
        infoIcon = (ImageView) getActivity().findViewById(R.id.freedom_sip_info);
        amountText = (TextView) getActivity().findViewById(R.id.freedom_disable_desc);
        frequencyLabel = (TextView) getActivity().findViewById(R.id.sip_type_desc);
        endRadioGroup = (RadioGroup) getActivity().findViewById(R.id.sip_type_radio_group);
        infoIcon.setOnClickListener(this);
        // When freedom SIP is not offered, its radio is greyed and disabled, the explanation text
        // replaces the type description, and no listener is attached to the type group, so the
        // screen stays a regular SIP. Both branches bind monthlyRadio and quarterlyRadio to the
        // regular and freedom radios; validateSipType fails when neither of them is checked.
        if (!isDateRestricted()) {
            topUpYesRadio.setEnabled(false);
            topUpYesRadio.setTextColor(ContextCompat.getColor(getContext(), R.color.hint_text_color));
            amountText.setVisibility(View.VISIBLE);
            frequencyLabel.setVisibility(View.GONE);
            swpInvestAmountView = (AmountToWords) getActivity().findViewById(R.id.swp_invest_amount_edit_view);
            monthlyRadio = (RadioButton) getActivity().findViewById(R.id.regular_sip);
            quarterlyRadio = (RadioButton) getActivity().findViewById(R.id.freedom_sip);
        } else {
            frequencyLabel.setVisibility(View.VISIBLE);
            amountText.setVisibility(View.GONE);
            swpInvestAmountView = (AmountToWords) getActivity().findViewById(R.id.swp_invest_amount_edit_view);
            bankNameText = (TextView) getActivity().findViewById(R.id.swp_target_scheme);
            bindSwpViews();
            monthlyRadio = (RadioButton) getActivity().findViewById(R.id.regular_sip);
            quarterlyRadio = (RadioButton) getActivity().findViewById(R.id.freedom_sip);
            bankSectionLayout = (LinearLayout) getActivity().findViewById(R.id.target_scheme_view);
            bankSectionLayout.setOnClickListener(this);
            // The type group switches between regular and freedom SIP. Each accepted switch sets
            // isFreedomSip and calls refreshSipType(true), which clears the form for the new type
            // unless a restore is pending.
            endRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (isSuppressRadioEvent) {
                        isSuppressRadioEvent = false;
                        return;
                    }
                    switch (checkedId) {
                        default:
                            return;
                        case R.id.freedom_sip:
                            // A new SIP, or a modification already confirmed once through
                            // dailyFlag, switches to freedom at once and drops any pending regular
                            // revert. Otherwise confirmFreedomModify asks first, and the switch
                            // waits for its answer.
                            if (!bankChanged || dailyFlag) {
                                isFreedomSip = true;
                                isRegularRevertPending = false;
                                refreshSipType(true);
                                return;
                            } else {
                                confirmFreedomModify(group);
                                return;
                            }
                        case R.id.regular_sip:
                            break;
                    }
                    // A regular check made by code to undo a declined freedom switch only clears
                    // the pending flags, so the form keeps the values it had. A check made by the
                    // user falls through and switches the screen to regular SIP.
                    if (isRegularRevertPending) {
                        clearedFlag = false;
                        isRegularRevertPending = false;
                        return;
                    }
                    isFreedomSip = false;
                    refreshSipType(true);
                }
            });
        }
    }

    /**
     * Set when code is about to check the regular SIP radio, after a declined freedom switch or
     * when the group was cleared at load for a modification. The listener's regular branch then
     * only clears this flag and clearedFlag instead of resetting the form for a type change.
     */
    private boolean isRegularRevertPending = false;

    private int clickCounter;

    /**
     * Called with the freedom radio already checked. Confirming switches to freedom SIP and sets
     * dailyFlag so the question is not asked again. Declining either checks the regular radio
     * back, flagged by isRegularRevertPending so the listener leaves the form alone, or, when the
     * group had been cleared at load (clearedFlag), clears it again under isSuppressRadioEvent so
     * neither type is selected.
     */
    public void confirmFreedomModify(RadioGroup group) {
        DialogUtils.showConfirmationDialogType33(getActivity(), getActivity().getString(R.string.freedom_modify_message), new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    clearedFlag = false;
                    isRegularRevertPending = false;
                    dailyFlag = true;
                    isFreedomSip = true;
                    refreshSipType(true);
                } else {
                    if(!clearedFlag) {
                        isRegularRevertPending = true;
                        regularSipRadio.setChecked(true);
                    }else{
                        clearedFlag = true;
                        isSuppressRadioEvent = true;
                        endRadioGroup.clearCheck();
                    }
                }
            }

            @Override
            public void onViewReady() {

            }
        });
    }

    /**
     * Binds the freedom SIP duration labels and the SWP date texts: bankNameText2 and accountText
     * hold the OTM SWP day-month and year, branchText and endDateLabel the non-OTM ones.
     * updateDurationEndDate fills both pairs together. Both duration rows open selectDuration.
     */
    private void bindSwpViews() {
        // freedom sip views
        durationLabel2 = (TextView) getActivity().findViewById(R.id.otm_sip_duration_year);
        amountLabel = (TextView) getActivity().findViewById(R.id.non_otm_sip_duration_year);
        bankNameText2 = (TextView) getActivity().findViewById(R.id.otm_swp_date);
        accountText = (TextView) getActivity().findViewById(R.id.otm_swp_date_txt);
        branchText = (TextView) getActivity().findViewById(R.id.non_otm_swp_date);
        endDateLabel = (TextView) getActivity().findViewById(R.id.non_otm_swp_date_txt);
        getActivity().findViewById(R.id.otm_sip_duration_view).setOnClickListener(this);
        getActivity().findViewById(R.id.non_otm_sip_duration_view).setOnClickListener(this);
    }

    /**
     * The regular and freedom date blocks are toggled on every call. The rest runs only when
     * freedom SIP is offered: b true marks a type change, which clears the form through resetForm2
     * unless fillEntry flagged a restore. Freedom SIP shows the SWP amount, description and target
     * scheme rows, hides the add-scheme link and locks the end date row, because
     * updateDurationEndDate derives the end date from the duration.
     */
    private void refreshSipType(boolean b) {
        if (getView() != null) {
            getView().findViewById(R.id.regular_sip_date_view).setVisibility(isFreedomSip ? View.GONE : View.VISIBLE);
            getView().findViewById(R.id.freedom_sip_date_view).setVisibility(isFreedomSip ? View.VISIBLE : View.GONE);

            if (isDateRestricted()) {
                if (!isSchemeResetPending && b) {
                    resetForm2();
                }
                isSchemeResetPending = false;
                updateEndDateViews();
                getView().findViewById(R.id.swp_amount_divider).setVisibility(isFreedomSip ? View.VISIBLE : View.GONE);
                getView().findViewById(R.id.swp_amount_view).setVisibility(isFreedomSip ? View.VISIBLE : View.GONE);
                getView().findViewById(R.id.sip_type_desc).setVisibility(isFreedomSip ? View.VISIBLE : View.GONE);
                bankSectionLayout.setVisibility(isFreedomSip ? View.VISIBLE : View.GONE);
                if (!isFreedomSip) {
                    getView().findViewById(R.id.scheme_type_arrow).setVisibility(View.VISIBLE);
                }
                enableClick(schemeTypeButton);
                addMoreScheme.setVisibility(isFreedomSip ? View.GONE : View.VISIBLE);
                updateSipTypeButtons();
                if (isFreedomSip) {
                    disableClick(sipEndDateView);
                } else {
                    enableClick(sipEndDateView);
                }
            }
        }
    }

    private void resetForm2() {
        // A basket, seen as a visible total or more than one entry, is dropped when the SIP type
        // changes, returning the screen to the single-scheme form with the add-scheme layout
        // shown.
        if (totalAmountContainer.getVisibility() == View.VISIBLE || schemeItemList.size() > 1) {
            schemeItemList.clear();
            totalAmountContainer.setVisibility(View.GONE);
            addSchemeLayout.setVisibility(View.VISIBLE);
        }
        resetSchemeSelection();
        clearSelections();
        clearSchemeFields();
        clearSipFields();
        bankSelection2 = null;
        selectedBank = null;
        if (bankNameText != null) {
            bankNameText.setText("");
        }
        primaryTransaction = null;
        schemeTypeSelected = false;
        if (schemeTypeText != null) {
            schemeTypeText.setText("");
        }
        // For freedom SIP the start and end date texts are emptied and the record's items are
        // replaced by an empty list. For regular SIP the end date goes back to the default 31
        // December 2099; month 11 is December because months here are zero-based.
        if (isFreedomSip) {
            freedomStartDateDayMonthText.setText("");
            otmEndDateDayMonthText.setText("");
            otmEndDateYearText.setText("");
            nonOtmEndDateDayMonthText.setText("");
            nonOtmEndDateYearText.setText("");
            freedomStartDateYearText.setText("");
            TransactionRecord2 sipTransaction = getSipTransaction();
            if (sipTransaction != null) {
                sipTransaction.setItems(new ArrayList<>());
            }
        } else {
            onDateChosen(2099, 11, 31, "to_date");
        }
        // An empty duration makes updateDurationEndDate do nothing until a new duration is picked,
        // and makes validateSipType ask for one.
        setOtmDate("");
        if (investAmountView != null) {
            investAmountView.setText("");
        }
        if (swpInvestAmountView != null) {
            swpInvestAmountView.setText("");
        }
        if (bankNameText2 != null) {
            bankNameText2.setText("");
        }
        if (accountText != null) {
            accountText.setText("");
        }
        if (endDateLabel != null) {
            endDateLabel.setText("");
        }
        if (branchText != null) {
            branchText.setText("");
        }
        if (monthlyOptionsLayout != null) {
            monthlyOptionsLayout.setVisibility(View.GONE);
        }
        if (additionalInfoLayout != null) {
            additionalInfoLayout.setVisibility(View.GONE);
        }
        if (schemeTypeStar != null) {
            schemeTypeStar.setVisibility(View.VISIBLE);
        }
        if (schemeOptionStar != null) {
            schemeOptionStar.setVisibility(View.VISIBLE);
        }
        if (schemeNameStar != null) {
            schemeNameStar.setVisibility(View.VISIBLE);
        }
        selectedDate = 0L;
        // Any entered top-up data is cleared, then the frequency, nominee and bank sections are
        // hidden until a scheme qualifies again.
        clearSavedFormData();
        setSectionVisibility2(View.GONE);
    }

    /**
     * Runs only when the top-up section holds data. Tablets reset the embedded top-up fragment and
     * show the info view; phones reset the top-up values kept on the payment record, with the
     * second counter set to -1 rather than 0 and the enabled flag turned off.
     */
    private void clearSavedFormData() {
        if (isTopUpSectionValid()) {
            if (ScreenUtils.isTablet(getContext())) {
                OldSipTopUpFragment fragment = getTopUpFragment();
                if (fragment != null) {
                    fragment.resetTransaction();
                    fragment.resetForm();
                    showInfoView();
                }
            } else {
                TransactionRecord2 sipTransaction = getSipTransaction();
                if (sipTransaction != null) {
                    sipTransaction.setCountOne(0);
                    sipTransaction.setCountTwo(-1);
                    sipTransaction.setCountThree(0);
                    sipTransaction.setCode("");
                    sipTransaction.setAccountNo("");
                    sipTransaction.setLabel("");
                    sipTransaction.setTitle("");
                    sipTransaction.setRemark("");
                    sipTransaction.setEnabled(false);
                }
            }
        }
    }

    /**
     * Regular SIP lets both frequency rows open the picker. Freedom SIP fixes the frequency and
     * makes the row unclickable: with OTM it is entry 3 of the OTM period array, otherwise entry 0
     * of the non-OTM array. These are the same entries getDefaultFrequency returns.
     */
    private void updateSipTypeButtons() {
        if (!isFreedomSip) {
            enableClick(otmFrequencyLayout);
            enableClick(nonOtmFrequencyLayout);
            sipOtmFrequencyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chevron_right, 0);
        } else {
            if (otmRadio.isChecked()) {
                disableClick(otmFrequencyLayout);
                freedomSipFrequencyTextView.setText(getTransactionPeriods()[3]);
                sipOtmFrequencyText.setText(getTransactionPeriods()[3]);
                sipOtmFrequencyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                disableClick(nonOtmFrequencyLayout);
                freedomSipFrequencyTextView.setText(getTransactionPeriods()[0]);
                sipFrequencyText.setText(getTransactionPeriods()[0]);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // adapter stays null unless the host implements SipSelectionListener. The scheme row
        // click, and the add-more link through submitSip(), call it to open the add-scheme screen.
        if (context instanceof SipSelectionListener) {
            adapter = (SipSelectionListener) context;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each as... helper resolves one host callback from the activity. navigateNext,
        // openSelectionList, openOldSipFlow, openTermsCondition and updateNominee skip their call
        // when the helper returned null; handleServerError and submitTopUp call theirs directly.
        bankHelper = asInvestorListener(getActivity());
        commonHelper = asDistributorListener(getActivity());
        purchaseHelper = asPurchaseListener(getActivity());
        activityCallback = asSipOldListener(getActivity());
        investorCommon = asInvestorCommonListener(getActivity());
        nomineeManager = asNomineeListener(getActivity());
        sipPlusUpgradeHandler = asUpgradeListener(getActivity());
    }
    private ImageView bankListStar;
    private TransactionRecord otherScheme;
    private LinearLayout schemeNameButton;
    private LinearLayout schemeOptionButton;
    private LinearLayout bankListButton;
    private LinearLayout submitButton;
    private LinearLayout brokerDetailsButton;
    private LinearLayout termsButton;
    private LinearLayout mafTncLayout;
    private LinearLayout schemeDetailContainer;
    private FrameLayout topUpContainer;
    private CheckBox minorFolioTncCheckbox;
    private CheckBox fircTncCheckbox;
    private TextView startDateDayMonthText;
    private TextView startDateYearText;
    private TextView sipYearText;
    private TextView freedomSipYearText;
    private TextView freedomSipDateText;
    private TextView totalAmountText;
    private RadioGroup paymentMethodGroup;
    private LinearLayout sipFrequencyView;
    private LinearLayout freedomNonOtmSipDateView;
    private LinearLayout freedomSipStartDateView;
    private LinearLayout nomineeDetails;
    private LinearLayout selectNomineeDetailsLayout;
    private LinearLayout upgradeToSipPlusLayout;
    private LinearLayout dividendNote;
    private IPruMFTextView sipPlusTopUpError;
    private CheckBox upgradeToSipPlusCheckbox;
    private RadioGroup nomineeOptionGroup;
    private RadioButton nomineeForLiRadio;
    private LinearLayout sipPlusTncLayout;
    private CheckBox sipPlusTncCheckbox;
    private LinearLayout minorFolioTncLayout;
    private LinearLayout fircTncLayout;
    private TransactionRecord defaultTransaction;
    private Long swpAmount;
    private TextView brokerDetailsText;
    private TextView schemeNameText;
    private TextView bankListText;
    private TextView folioNumberText;
    private TextView folioNameText;
    private CheckBox mafTncCheckbox;
    private boolean isTabletMode = false;
    /**
     * While true, each edit of the SIP amount recomputes the SWP amount through updateSwpAmount in
     * the amount watcher's afterTextChanged.
     */
    private Boolean syncSwpAmount = false;
    /**
     * Fee code that updateSwpAmount looks up in the order's fees to find the rate. While it is
     * empty, no SWP amount is derived from the SIP amount.
     */
    private String selectedRateCode = "";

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
        // The SWP amount view is looked up in the activity's layout, not the fragment's;
        // bindSipViews binds the same id again.
        swpInvestAmountView = getActivity().findViewById(R.id.swp_invest_amount_edit_view);
        schemeDetailContainer = getView().findViewById(R.id.scheme_detail_container);
        schemeListContainer = getView().findViewById(R.id.scheme_container);
        totalAmountContainer = getView().findViewById(R.id.total_amount_container);
        topUpContainer = getView().findViewById(R.id.top_up_child_fragment_container);
        // contentFrame is the container that holds the tablet top-up child fragment;
        // toggleTopUpFragment, showTopUpFragment, showInfoView and hideInfoView switch its
        // visibility.
        contentFrame = topUpContainer;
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

        // On phones the FIRC terms row opens the terms flow through showFircTnc; tablets set no
        // listener on it here.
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
        ll_periodaxis_loyout = getView().findViewById(R.id.otm_sip_duration_view);
        installmentLayout = getView().findViewById(R.id.non_otm_sip_duration_view);
        monthlyOptionsLayout = getView().findViewById(R.id.sip_top_up_options_layout);
        monthlyCheckBox = getView().findViewById(R.id.sip_top_up_checkbox);
        frequencyOptionsLayout = getView().findViewById(R.id.sip_frequency_options_layout);
        frequencySection = getView().findViewById(R.id.sip_frequency_section);
        bankSection = getView().findViewById(R.id.sip_bank_section);
        additionalInfoLayout = getView().findViewById(R.id.sip_additional_info_layout);
        addSchemeLayout = getView().findViewById(R.id.sip_add_scheme_layout);
        restrictionNoteLayout = getView().findViewById(R.id.sip_restriction_note_layout);
        sipInfoLayout = getView().findViewById(R.id.sip_info_layout);
        warningLayout = getView().findViewById(R.id.sip_warning_layout);
        infoView = getView().findViewById(R.id.sip_info_view);
        emptyListView = getView().findViewById(R.id.sip_empty_list_text);
        endTitleText = getView().findViewById(R.id.sip_end_title_text);
        endOwnerText = getView().findViewById(R.id.sip_end_owner_text);
        visibilityCheckBox = getView().findViewById(R.id.sip_visibility_checkbox);
        selectionCheckBox = getView().findViewById(R.id.sip_selection_checkbox);
        confirmCheckBox = getView().findViewById(R.id.sip_confirm_checkbox);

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

        // The as-per-folio choice stores true on the payment record; the LI nominee choice stores
        // false and, when the record has no nominee yet, opens the nominee screen through
        // updateNominee. When populateSchemeList turned isNomineeDefault off, that first LI
        // selection only re-arms the flag instead of opening the screen. The nominee row rule runs
        // after either choice.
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

        sipPlusTncLayout = getActivity().findViewById(R.id.sip_plus_tnc);
        sipPlusTncCheckbox = getActivity().findViewById(R.id.sip_plus_tnc_checkbox);
        minorFolioTncLayout = getActivity().findViewById(R.id.minor_folio_tnc);
        minorFolioTncCheckbox = getActivity().findViewById(R.id.minor_folio_tnc_checkbox);

        // Tablets take the terms and MAF widgets from the activity's layout and wire no clicks
        // here. Phones take them from the fragment, wire the terms, MAF, SIP plus terms and submit
        // clicks, and add the amount hint and the small italic bank city hint.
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
            bankCityEdit.setHint(Html.fromHtml("<small><small><i>" + getString(R.string.sip_enter_bank_city) + "</i></small></small>"));
        }

        showDistributorInfo();
        hideBankCityLayout();
        // Without a payment record the nominee choice defaults to as per folio; with one,
        // populateSchemeList later sets it from the record.
        if(getSipTransaction() == null){
            setNomineeOption(true);
        }
        // The SWP amount accepts at most nine characters.
        swpInvestAmountView.setInputFilter(new InputFilter.LengthFilter(9));

        // Caps the amount at 10000000: eight digits only for exactly 10000000, seven otherwise.
        investAmountView.addWatcher(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int i, int i2, int i3) {}

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i2, int i3) {

                        // The filter is set back to eight characters on every change, then
                        // narrowed. Example: "25" starts with 2, so at most seven digits (up to
                        // 9999999). "1" followed only by zeros keeps eight, so "10000000" fits; a
                        // non-zero digit in places two to seven drops the limit to seven, and a
                        // non-zero eighth digit, as in "10000005", replaces the text with
                        // "10000000".
                        investAmountView.setInputFilter(
                                new InputFilter.LengthFilter(8));
                        if (!TextUtils.isEmpty(s)
                                && s.length() > 0) {
                            int intAtIndex1 =
                                    Integer.parseInt(
                                            s.toString().substring(0, 1));

                            if (intAtIndex1 > 1) {
                                investAmountView.setInputFilter(
                                        new InputFilter.LengthFilter(7));
                            } else if (intAtIndex1 == 1) {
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
                        // The SWP amount follows the SIP amount only while syncSwpAmount is set.
                        if(syncSwpAmount){
                            updateSwpAmount();
                        }
                    }
                });
        // When CommonUtils.needsRefresh holds for the order, showLoadingState shows the FIRC terms
        // row on phones or calls the activity on tablets.
        if (CommonUtils.needsRefresh(transactionData, false)) {
            showLoadingState();
        }
    }

    /**
     * With a profile id already known, the activity is told directly. Otherwise the FIRC
     * compliance is submitted first under a loading dialog; the activity is told on success, and
     * an error is passed to handleServerError.
     */
    public void showFircTnc() {
        TncType tncType = TncType.FIRC_T_AND_C;

        if (TransactionCache.getInstance().getProfile().getProfileId() != null) {
            ((SIPInvestorTransactionActivity) getActivity()).onNextMonth();

        } else {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            TransactionApi.submitCompliance(
                    tncType,
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            onSummary((TransactionSummary) result);
                        }

                        public void onSummary(TransactionSummary summary) {
                            DialogUtils.dismissAllDialogs();
                            ((SIPInvestorTransactionActivity) SipTransactionFragment.this.getActivity()).onNextMonth();
                        }

                        @Override
                        public void onError(byte code) {
                            DialogUtils.dismissAllDialogs();
                            SipTransactionFragment.this.handleServerError(code, false);
                        }
                    });
        }
    }

    public void setFircTncChecked(Boolean isTncChecked) {
        // Lets the host tick the phone FIRC box; nothing happens before initViews has bound it.
        if (fircTncCheckbox != null) fircTncCheckbox.setChecked(isTncChecked);
    }

    /**
     * Derives the SWP amount from the SIP amount and the rate of the fee whose code matches
     * selectedRateCode, ignoring case. Example: amount 10000 with rate "0.12" gives 1200, the
     * product cut to a whole number. Each matching fee overwrites the result, so with duplicate
     * codes the last one wins. Nothing changes while the amount, code or fee list is empty.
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
     * Builds a fresh placeholder record with ref and account both "AL" on each call; fillEntry
     * calls it again when restoring a freedom SIP entry.
     */
    private boolean initTransactionDefaults() {
        defaultTransaction = new TransactionRecord();
        defaultTransaction.setTransactionRef("AL");
        defaultTransaction.setAccountNo("AL");
        return true;
    }

    /**
     * Sets both nominee radios explicitly, mirrors the choice onto the payment record and
     * reapplies the nominee row rule. Checking a radio also fires the group listener set in
     * initViews, so an LI choice may open the nominee screen.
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
     * With a payment record, the nominee row is hidden when the record is active or when
     * hasSipEntries finds no qualifying SIP plus entry; without a record the row is left as it is.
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
     * Enables or disables the start and end date rows together with their texts and headers;
     * applyDuration and populateFromTransaction enable them once a SIP day or folio note exists.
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

    private void readArguments() {
        // Without arguments both flags stay false. The portfolio flag picks where transactionData
        // comes from: the portfolio's selected order, or the active order found in
        // TransactionCache.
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
        if (otmBuffer == 0 && nonOtmBuffer == 0 || otmBuffer == Integer.valueOf("5").intValue() && nonOtmBuffer == Integer.valueOf("15").intValue()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            fetchBufferValues();
        } else {
            // Stored values other than the defaults are used as they are: the non-OTM buffer while
            // non-OTM is checked, the OTM buffer otherwise.
            setStartDateFromDays(!otmRadio.isChecked() ? nonOtmBuffer : otmBuffer);
        }
    }

    /**
     * Fetches the buffer day limits and sets the earliest start date from them. On success the
     * limits are saved to preferences and the buffer of the checked mode is applied. On error the
     * record gets fallback limits of "15" for OTM and "5" for non-OTM, so with OTM checked the
     * earliest start becomes 15 days from today, and then the error is shown.
     */
    private void fetchBufferValues() {
        SipTransactionApi.fetchBufferValues(getActivity(), 'I', fromPortfolio, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.dismissAllDialogs();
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
                if (sipTransaction != null) {
                    OtmLimits otmLimits = new OtmLimits();
                    otmLimits.setNonOtm("5");
                    otmLimits.setOtm("15");
                    sipTransaction.setOtmLimits(otmLimits);
                }
                SipTransactionFragment.this.saveBufferValues();
                if (sipTransaction != null) {
                    SipTransactionFragment.this.setStartDateFromDays(Integer.valueOf(SipTransactionFragment.this.otmRadio.isChecked() ? sipTransaction.getOtmLimits().getOtm() : sipTransaction.getOtmLimits().getNonOtm()).intValue());
                }
                SipTransactionFragment.this.handleServerError(code, false);
            }
        });
    }
    private TransactionRecord nomineeInfo;
    private TransactionRecord bankSelection;
    private LinearLayout firstLayout;
    private LinearLayout dateSection;
    private LinearLayout bankSection;
    private CheckBox visibilityCheckBox;
    private CheckBox selectionCheckBox;
    private TextView monthlyFrequencyHeading;
    private LinearLayout otmOptionsLayout;
    private LinearLayout freedomSipLayout;
    private RadioButton topUpNoRadio;
    private boolean skipSchemeSave;
    private TextView emptyListView;
    private TextView schemeHeader;
    private TransactionRecord targetScheme;
    private CheckBox confirmCheckBox;
    /**
     * While true, payment mode changes pass through onCheckedChanged even if the basket already
     * has entries; populateSchemeList and populateFromTransaction set it to false after restoring
     * the radios.
     */
    private boolean firstLoad = true;
    /**
     * One-shot: set just before a non-OTM start date is restored, so the next payment mode change
     * keeps the start date instead of calling clearSipFields.
     */
    private boolean ignoreCheckChange = false;
    /**
     * While true, tapping the end date row opens no picker and populateFromTransaction does not
     * apply the default end date.
     */
    private Boolean isEndDateFixed = false;
    private String selectedValue = "";

    /**
     * Writes the record's limits to preferences, falling back to 5 OTM and 15 non-OTM days when
     * the record has none. Nothing is written without both a preference manager and a payment
     * record. getBufferDays, getBufferValue and fetchBufferValues read these keys back.
     */
    private void saveBufferValues() {
        PreferenceManager manager = PreferenceManager.getInstance();
        TransactionRecord2 sipData = getSipTransaction();
        if (manager != null && sipData != null) {
            OtmLimits limits = sipData.getAttachment();
            int otmLimit, nonOtmLimit;
            if (limits != null) {
                otmLimit = Integer.valueOf(limits.getOtm());
                nonOtmLimit = Integer.valueOf(limits.getNonOtm());
            } else {
                otmLimit = Integer.valueOf("5");
                nonOtmLimit = Integer.valueOf("15");
            }
            manager.putInt("buffer_value", otmLimit);
            manager.putInt("non_otm_buffer_value", nonOtmLimit);
        }
    }

    /**
     * Shows the fund name, or the source account when the name is empty, and the folio as tertiary
     * and primary codes joined by a slash, for example "12345/6".
     */
    private void showDistributorInfo() {
        if (transactionData != null) {
            String distributor = transactionData.getFundName();
            String displayDistributor = (TextUtils.isEmpty(distributor)) ? transactionData.getSourceAccount() : distributor;
            folioNameText.setText(displayDistributor);
            folioNumberText.setText(transactionData.getTertiaryCode() + "/" + transactionData.getPrimaryCode());
        }
    }

    /**
     * Restores the form from the order when the screen opens. Saved basket entries (charges,
     * written by onPause) rebuild either the basket or, for a single entry, the whole single form
     * through fillEntry. Without them, the scheme type and name are recovered from the channel
     * code key and the option from the first selectable scheme, then populateFromTransaction fills
     * the rest. The nominee choice is set last in both cases.
     */
    private void populateSchemeList() {
        if (transactionData == null || getActivity() == null) {
            return;
        }
        applyReferralCode();
        // The order's attachments are the plan list stored by loadSipPlans; the empty-list label
        // shows only when there is none.
        schemeList = transactionData.getAttachments();
        if (schemeList != null && schemeList.size() > 0) {
            emptyListView.setVisibility(View.GONE);
        } else {
            emptyListView.setVisibility(View.VISIBLE);
        }
        if (transactionData.getCharges() != null) {
            List<SipTransaction> charge = transactionData.getCharges();
            // More than one saved entry rebuilds the basket; exactly one is loaded back into the
            // single form. firstLoad is still true here, so checking the payment radios passes
            // through onCheckedChanged even though the basket is filled.
            if (charge.size() > 1) {
                schemeDetailContainer.setVisibility(View.GONE);
                totalAmountContainer.setVisibility(View.VISIBLE);
                for (SipTransaction ep : charge) {
                    schemeItemList.add(ep);
                }
                updateCount();
                updateWarning();
                updateInfoVisibility();
                setSectionVisibility(hasSelectedPlan() ? View.VISIBLE : View.GONE);
                if (isOtmSelected()) {
                    otmRadio.setChecked(true);
                } else {
                    nonOtmRadio.setChecked(true);
                    if (getSipTransaction() != null && !TextUtils.isEmpty(getSipTransaction().getNote())) {
                        bankCityEdit.setText(getSipTransaction().getNote());
                    }
                }
                toggleOtmFields(isOtmSelected());
                firstLoad = false;
                if (isOtmSelected()) {
                    otmRadio.setChecked(true);
                } else {
                    nonOtmRadio.setChecked(true);
                    if (getSipTransaction() != null && !TextUtils.isEmpty(getSipTransaction().getNote())) {
                        bankCityEdit.setText(getSipTransaction().getNote());
                    }
                }
                firstLoad = false;
            } else {
                fillEntry(charge.get(0));
            }
        } else {
            String broker = transactionData.getChannelCode();
            HashMap<String, List<TransactionDetail>> groups;
            // Display name "D", set by syncFromTransaction for direct plans, selects the order
            // groups and marks the broker as direct.
            if (transactionData.getDisplayNameOrDefault("R").equalsIgnoreCase("D")) {
                groups = transactionData.getOrderGroups();
                directBroker = true;
            } else {
                groups = transactionData.getFolioGroups();
            }
            // For a modification the SIP type radio starts cleared, without the listener reacting,
            // and a later regular check is treated as a revert.
            if (bankChanged) {
                isSuppressRadioEvent = true;
                endRadioGroup.clearCheck();
                clearedFlag = true;
                emptyListView.setVisibility(View.GONE);
                isRegularRevertPending = true;
            }
            // The channel code is the "account-ref" key written by saveSchemeKey: "12345-EF" gives
            // account "12345" and ref "EF". When that key exists in the groups it becomes the
            // scheme type, the first selectable scheme in its group becomes the scheme name, and
            // that scheme's start code selects the option.
            if (!TextUtils.isEmpty(broker) && groups != null && groups.containsKey(broker)) {
                if (broker.contains("-")) {
                    String[] parts = broker.split("-", -1);
                    primaryTransaction = new TransactionRecord();
                    primaryTransaction.setTransactionRef(parts[1]);
                    primaryTransaction.setAccountNo(parts[0]);
                    showSelectedCategory();
                    schemeTypeSelected = true;
                    List<TransactionDetail> folios = groups.get(broker);
                    if (folios != null) {
                        for (TransactionDetail df : folios) {
                            if (df.isSelectable()) {
                                otherScheme = new TransactionRecord();
                                otherScheme.setTransactionRef(df.getEnd());
                                otherScheme.setAccountNo(df.getPeriod());
                                showSelectedOption();
                                schemeSelected = true;
                                selectSchemeByCode(df.getStart());
                                updateSipInfoVisibility();
                                // Outside a modification the section and top-up visibility is
                                // refreshed right away.
                                if (!bankChanged) {
                                    refreshVisibility();
                                }
                                if (EtfUtils.isExistingInvestorEtf()) {
                                    showTopUpConsent();
                                }
                                break;
                            }
                        }
                    }
                }
            }
            populateFromTransaction(getSipTransaction());
            firstLoad = false;
        }
        // An inactive record turns isNomineeDefault off, so the LI radio checked just below only
        // re-arms the flag instead of opening the nominee screen.
        if (getSipTransaction() != null) {
            if (!getSipTransaction().isActive()) {
                isNomineeDefault = false;
            }
            setNomineeOption(getSipTransaction().isActive());
        }

    }

    /**
     * With folio keys already on the order, the scheme options step runs next. Otherwise scheme
     * types are fetched first, and offline the network error is shown and the rows are made
     * clickable again.
     */
    private void checkDistributorAndLoad() {
        if (transactionData != null) {
            Set<String> keys = transactionData.folioKeys();
            if (keys != null && (keys == null || !keys.isEmpty())) {
                loadSchemesIfNeeded();
            } else {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    loadTransactionData(false, false);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                    enableLayoutClicks();
                }
            }
        }
    }

    /**
     * Fetches scheme options only when the shared cache is empty and the device is online. A
     * filled cache, or an empty one while offline, goes on to the bank step.
     */
    private void loadSchemesIfNeeded() {
        ArrayList<DisplayOption> options = com.briteTo.transaction.model.TransactionCache.getInstance()
                .getEntries();
        if (options == null || options.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                fetchSchemeOptions(false, false);
            } else {
                checkBankListAndProceed();
                return;
            }
        } else {
            checkBankListAndProceed();
        }
    }

    /**
     * Re-applies the automatic pick of a sole scheme option without the top-up consent dialog;
     * fillEntry calls it for modifications.
     */
    private void resetSchemeSearch() {
        com.briteTo.transaction.model.TransactionCache
                .getInstance().getEntries();
        applySchemeOption(false);
    }

    /**
     * Shows the chosen scheme type in the selected colour; the required-field star is hidden
     * outside edit mode only.
     */
    private void showSelectedCategory() {
        if (primaryTransaction != null) {
            schemeTypeText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_symbol));
            if (!isEditMode) {
                schemeTypeStar.setVisibility(View.GONE);
            }
            schemeTypeText.setText(primaryTransaction.getAccountNo());
        }
    }

    private void showSelectedOption() {
        if (otherScheme != null) {
            schemeNameText.setTextColor(getResources().getColor(R.color.red_symbol));
            schemeNameText.setText(otherScheme.getAccountNo());
            if (!isEditMode) {
                schemeNameStar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the first cached option whose value equals the code and stores it in nomineeInfo, the
     * field that holds the chosen scheme option, then shows it. An empty code, an empty cache or
     * no match leaves the option unchanged.
     */
    private void selectSchemeByCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            ArrayList<DisplayOption> options = com.briteTo.transaction.model.TransactionCache
                    .getInstance().getEntries();
            if (options != null) {
                for (DisplayOption opt : options) {
                    if (opt.getValue().equals(code)) {
                        nomineeInfo = new TransactionRecord();
                        nomineeInfo.setTransactionRef(opt.getValue());
                        nomineeInfo.setAccountNo(opt.getDisplay());
                        showSelectedScheme();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Besides showing the option, this sets the frequency options section: visible when the
     * selected scheme detail has source "Y", hidden for any other source, and left as it is when
     * no detail is found. Without an option the section is hidden.
     */
    private void showSelectedScheme() {
        if (nomineeInfo != null) {
            schemeOptionText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_symbol));
            if (!isEditMode) {
                schemeOptionStar.setVisibility(View.GONE);
            }
            if (findSelectedSchemeDetail() != null) {
                if (findSelectedSchemeDetail().getSource().equalsIgnoreCase("Y")) {
                    setSectionVisibility(View.VISIBLE);
                } else {
                    setSectionVisibility(View.GONE);
                }
            }
            schemeOptionText.setText(nomineeInfo.getAccountNo());
            hasNominee = true;
        } else {
            setSectionVisibility(View.GONE);
        }
    }

    /**
     * Shows the chosen bank and marks the matching account on the payment record as selected,
     * which makes it the account getDefaultBankAccount returns.
     */
    private void showSelectedFund() {
        if (bankSelection != null) {
            bankListText.setText(bankSelection.getAccountNo());
            bankListText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_symbol));
            if (!isEditMode) {
                bankListStar.setVisibility(View.GONE);
            }
            updateSchemeCheckedState();
        }
    }

    /**
     * Walks the account list of the checked payment mode and selects the item whose count equals
     * bankSelection's retry count, unselecting every other item in that list.
     */
    private void updateSchemeCheckedState() {
        TransactionRecord2 sipInfo = getSipTransaction();
        if (sipInfo != null) {
            List<TransactionItem> items;
            if (otmRadio.isChecked()) {
                items = sipInfo.getSourceItems();
            } else {
                items = sipInfo.getPendingItems();
            }

            if (items != null && items.size() > 0) {
                for (TransactionItem item : items) {
                    if (item.getCount() == bankSelection.getRetryCount()) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Fills the single-scheme form from a payment record: start date in its mode's format,
     * frequency (defaulted and saved when missing), amount, payment radio, non-OTM folio texts,
     * bank city, default bank label, the three consent boxes, and the end date, which defaults to
     * 31 December 2099 unless fixed. Rows are made clickable again at the end, also for a null
     * record.
     */
    private void populateFromTransaction(TransactionRecord2 sipInfo) {
        if (sipInfo != null) {
            if (sipInfo.getStartDate() != null) {
                if (isOtmSelected()) {
                    onDateChosen(sipInfo.getStartYear(), sipInfo.getStartMonth(), sipInfo.getStartDay(), "otm_start_date");
                } else {
                    // Set before the non-OTM start date is restored, so the payment radio callback
                    // fired by checking non-OTM below keeps the date instead of clearing it.
                    ignoreCheckChange = true;
                    onDateChosen(sipInfo.getStartYear(), sipInfo.getStartMonth(), sipInfo.getStartDay(), "from_date");
                }
            }
            if (sipInfo.getFrequency() != null) {
                freedomSipFrequencyTextView.setText(sipInfo.getFrequency());
                sipOtmFrequencyText.setText(sipInfo.getFrequency());
                sipFrequencyText.setText(sipInfo.getFrequency());
            } else {
                freedomSipFrequencyTextView.setText(getTransactionPeriods()[0]);
                sipOtmFrequencyText.setText(getDefaultFrequency());
                sipFrequencyText.setText(getDefaultFrequency());
                sipInfo.setFrequency(getDefaultFrequency());
            }
            if (sipInfo.getAmountText() != null) {
                investAmountView.setText(sipInfo.getAmountText());
            }
            if (sipInfo.isEnabled()) {
                otmRadio.setChecked(true);
            } else {
                nonOtmRadio.setChecked(true);
                if (sipInfo.getFolioNote() != null) {
                    sipYearText.setText(sipInfo.getFolioNote());
                    freedomSipYearText.setText(sipInfo.getFolioDisplayText());
                    freedomSipDateText.setText(sipInfo.getFolioDisplayText());
                    totalAmountText.setText(sipInfo.getFolioNote());
                    setDateFieldsEnabled(true);
                }
            }
            toggleOtmFields(isOtmSelected());
            firstLoad = false;
            if (!TextUtils.isEmpty(sipInfo.getNote())) {
                bankCityEdit.setText(sipInfo.getNote());
            }
            // The bank label is built like the bank list entries: name, then the account number
            // and, for OTM, the OTM limit, the last two only when the account has an OTM limit
            // text.
            if (SipTransactionUtils.hasDefaultBank(sipInfo, otmRadio.isChecked())) {
                TransactionItem defaultBank = getDefaultBankAccount();
                if (defaultBank != null) {
                    String bankText = defaultBank.getBankName();
                    if (!TextUtils.isEmpty(defaultBank.getOtmLimit())) {
                        bankText = bankText + " - " + String.format(getString(R.string.bank_account_number), defaultBank.getAccountNumber());
                        if (otmRadio.isChecked()) {
                            bankText = bankText + " " + String.format(getString(R.string.otm_limit), defaultBank.getOtmLimit());
                        }
                    }
                    bankSelected = true;
                    bankListText.setText(bankText);
                    bankListText.setTextColor(getResources().getColor(R.color.red_symbol));
                    bankListStar.setVisibility(View.GONE);
                }
            }
            // These mirror what onPause saved: the confirm, visibility and selection boxes come
            // from isChecked, isVisible and isSelected. Tablets keep the selection state as the
            // activity's FIRC tick instead of a fragment box.
            confirmCheckBox.setChecked(sipInfo.isChecked());
            visibilityCheckBox.setChecked(sipInfo.isVisible());
            if (!ScreenUtils.isTablet(getActivity())) {
                selectionCheckBox.setChecked(sipInfo.isSelected());
            } else {
                ((SIPInvestorTransactionActivity) getActivity()).setFircTncChecked(Boolean.valueOf(sipInfo.isSelected()));
            }
            if (sipInfo.getEndDate() != null) {
                onDateChosen(sipInfo.getEndYear(), sipInfo.getEndMonth(), sipInfo.getEndDay(), "to_date");
            } else if (!isEndDateFixed) {
                onDateChosen(2099, 11, 31, "to_date");
            }
        }
        enableLayoutClicks();
    }

    /**
     * The payment record of the current order, or null when there is no order or no record. Most
     * helpers that touch the record check for null first.
     */
    private TransactionRecord2 getSipTransaction() {
        return (transactionData != null && transactionData.getPaymentInfo() != null)
                ? transactionData.getPaymentInfo() : null;
    }

    /**
     * Makes the given record the order's payment record, so later getSipTransaction calls read and
     * write it; fillEntry uses this to make a basket entry's details the live form state.
     */
    private void saveTransaction(TransactionRecord2 sipInfo) {
        transactionData.setPaymentInfo(sipInfo);
    }

    /**
     * Reads the mode stored on the record rather than the radio; false when there is no record.
     */
    private boolean isOtmSelected() {
        return getSipTransaction() != null
                && getSipTransaction().isEnabled();
    }

    /**
     * Clears the SIP day suffix texts and the basket total text, and drops the folio note from the
     * record so populateFromTransaction does not restore it.
     */
    private void clearSchemeFields() {
        sipYearText.setText("");
        freedomSipYearText.setText("");
        freedomSipDateText.setText("");
        totalAmountText.setText("");
        if (getSipTransaction() != null) {
            getSipTransaction().setFolioNote((String) null);
        }
    }

    private void refreshAllFields() {
        fetchBufferValues();
    }

    /**
     * Saves the form into the payment record so populateSchemeList and populateFromTransaction can
     * rebuild it when the screen is shown again. Without a chosen bank the record's accounts are
     * deselected, so no stale default bank survives. The basket, or the current form as one entry,
     * is saved as the order's charges unless skipSchemeSave is set, in which case the charges are
     * cleared.
     */
    @Override
    public void onPause() {
        TransactionRecord2 sipInfo = getSipTransaction();
        if (sipInfo != null) {
            sipInfo.setAmountText(investAmountView.getText());
            sipInfo.setChecked(confirmCheckBox.isChecked());
            if (!ScreenUtils.isTablet(getActivity())) {
                sipInfo.setSelected(selectionCheckBox.isChecked());
            } else {
                sipInfo.setSelected(((SIPInvestorTransactionActivity) getActivity()).onPreviousMonth());
            }
            sipInfo.setVisible(visibilityCheckBox.isChecked());
            sipInfo.setOtmSelected(otmRadio.isChecked());
            sipInfo.setCategory(bankCityEdit.getText().toString());
            sipInfo.setAsPerFolio(asPerFolioRadio.isChecked());
            if (!bankSelected) {
                TransactionUtils.deselectAll(sipInfo);
            }
        }
        if (!skipSchemeSave) {
            saveSchemeEntries();
        } else {
            transactionData.setCharges((List) null);
        }
        super.onPause();
    }

    /**
     * Each basket item is copied into a new SipTransaction through copyFrom, so the saved charges
     * are separate objects from the basket items. An empty basket saves the current form as a
     * single entry, which populateSchemeList later reloads through fillEntry.
     */
    private void saveSchemeEntries() {
        List<SipTransaction> items, payplan;
        if (schemeItemList.size() > 0) {
            items = schemeItemList.getItems();
            payplan = new ArrayList<>();
            for (SipTransaction it : items) {
                SipTransaction pp = new SipTransaction();
                pp.copyFrom(it);
                payplan.add(pp);
            }
            transactionData.setCharges(payplan);
        } else {
            transactionData.setCharges(Collections.singletonList(
                    createNewEntry()));
        }
    }

    /**
     * Shows the broker code on the order. With neither plan code nor plan name, the referral
     * broker from preferences is applied and its "DistributorCode" shown when "default_arn_code"
     * is set. With either present, the plan name is shown, and "direct" or a name containing "INA"
     * or "INZ", such as "INA000123", marks the broker as direct.
     */
    private void applyReferralCode() {
        if (transactionData != null) {
            if (TextUtils.isEmpty(transactionData.getPlanCode()) && TextUtils.isEmpty(transactionData.getPlanName())) {
                if (PreferenceManager.getInstance().getBoolean2("default_arn_code", false)) {
                    ReferralUtils.setBrokerReferralOnSell(transactionData);
                    String code = PreferenceManager.getInstance().getString("DistributorCode", "");
                    showBrokerCode(code);
                } else {
                    String brokerName = transactionData.getPlanName();
                    if (!TextUtils.isEmpty(brokerName)) {
                        showBrokerCode(brokerName);
                        if ("direct".equalsIgnoreCase(brokerName)) {
                            directBroker = true;
                        }
                    }
                }
            } else {
                String brokerName = transactionData.getPlanName();
                if (!TextUtils.isEmpty(brokerName)) {
                    showBrokerCode(brokerName);
                    if ("direct".equalsIgnoreCase(brokerName) || brokerName.contains("INA") || brokerName.contains("INZ")) {
                        directBroker = true;
                    }
                }
            }
        }

    }

    /**
     * Fetches the broker code for the folio under a loading dialog before the load chain starts.
     * Every outcome (payload, status code, failure or no network) ends in loadSchemeData, so the
     * form loads even without a broker code; the error paths also show a message.
     */
    private void fetchDistributorCode() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        if (NetworkUtils.isNetworkConnected(getContext())) {
            TransactionApi.streamBrokerDetails(
                    transactionData
                            .getTertiaryCode(), new StatusCallback() {

                        @Override
                        public void onFilePath(String distributorCodeXml) {
                            PreferenceManager preferenceManager = PreferenceManager.getInstance();
                            preferenceManager.getBoolean2("default_arn_code", false);
                            // For a referral install, the referral from preferences is applied
                            // only when "default_arn_code" is set. Otherwise the returned payload
                            // goes to showBrokerCode.
                            if (preferenceManager.getBoolean2("is_app_referral_install", false)) {
                                if (preferenceManager.getBoolean2("default_arn_code", false)) {
                                    if (transactionData != null) {
                                        applyReferralFromPrefs(preferenceManager);
                                    }
                                }
                                loadSchemeData();
                            } else {
                                // Outside a referral install the returned value becomes the
                                // order's plan name and is shown as the broker code.
                                transactionData.setPlanName(distributorCodeXml);
                                showBrokerCode(distributorCodeXml);
                                loadSchemeData();
                            }
                        }

                        @Override
                        public void onStatusCode(byte statusCode) {
                            loadSchemeData();
                            DialogUtils.dismissAllDialogs();
                            DialogUtils
                                    .showAlertDialogWithCancelFlag(
                                            getActivity(),
                                            R.string.server_internal_error,
                                            R.string.ok,
                                            DialogUtils
                                                    .createNoOpListener(getActivity()),
                                            false);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            loadSchemeData();
                            DialogUtils.dismissAllDialogs();
                            DialogUtils
                                    .showAlertDialogWithCancelFlag(
                                            getActivity(),
                                            R.string.server_internal_error,
                                            R.string.ok,
                                            DialogUtils
                                                    .createNoOpListener(getActivity()),
                                            false);
                        }
                    });
        } else {
            loadSchemeData();
            DialogUtils.showMessageDialog(getActivity(),
                    "Failed to connect to internet", R.string.ok, DialogUtils
                            .createNoOpListener(getActivity()), false);
        }
    }

    /**
     * Fills the order's broker and referral fields from preferences. The EUIN gets an "E" prefix
     * and the sub-broker ARN an "ARN-" prefix, so "123" becomes "E123" and "ARN-123". submitSip
     * later sends client ref, dealer code and branch name as the request's EUIN, mobile number and
     * email fields.
     */
    public void applyReferralFromPrefs(PreferenceManager preferenceManager) {
        brokerSelected = true;
        brokerDetailsText.setText(PreferenceManager.getInstance().getString("DistributorCode", ""));
        brokerDetailsText.setTextColor(getResources()
                .getColor(R.color.red_symbol));
        transactionData.setPlanName(PreferenceManager.getInstance().getString("DistributorCode", ""));
        String senderEuin = "E" + preferenceManager.getString("ReferrerEUIN", "");
        String senderCode = preferenceManager.getString("ReferrerSubbrokerCode", "");
        String arn = "ARN-" + preferenceManager.getString("ReferrerSubbrokerArnCode", "");
        transactionData.setClientRef(senderEuin);
        transactionData.setDealerCode(senderCode);
        transactionData.setBranchName(arn);
        // "DIRECT" stores plan code "DIRECT" and turns the order flag off; any other code is
        // stored as "Last Broker Code" with the flag on. submitSip sends that flag as the
        // EUIN-checked value, and resolveBrokerType handles "Last Broker Code" by reading the plan
        // name.
        if (PreferenceManager.getInstance().getString("DistributorCode", "").equalsIgnoreCase("DIRECT")) {
            transactionData.setPlanCode("DIRECT");
            transactionData.setEnabled(false);
        } else {
            transactionData.setPlanCode("Last Broker Code");
            transactionData.setEnabled(true);
        }
    }

    /**
     * Marks the broker step as done for validateScheme and validateSchemeAndBroker, and shows the
     * code in the selected colour.
     */
    private void showBrokerCode(String distributorCode) {
        brokerSelected = true;
        String previousCode = brokerDetailsText.getText().toString();
        // For a direct plan with an order ref, the ref is shown instead of "direct";
        // resolvedDirectCode applies the same rule to the broker code in the request.
        if ("direct".equalsIgnoreCase(distributorCode) && transactionData.getOrderRef() != null && !TextUtils.isEmpty(transactionData.getOrderRef())) {
            brokerDetailsText.setText(transactionData.getOrderRef());
        } else {
            brokerDetailsText.setText(distributorCode);
        }
        brokerDetailsText.setTextColor(getResources()
                .getColor(R.color.red_symbol));
        if (!isEditMode) {
            ImageView star = (ImageView) getView().findViewById(R.id.investor_purchase_broker_detail_star);
            star.setVisibility(View.GONE);
        }
        // Selections are reset only when the shown broker code changes.
        if (!previousCode.equalsIgnoreCase(brokerDetailsText.getText().toString())) {
            resetSelection();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap resets clickCounter. Handlers that open lists disable their row first, and
        // enableLayoutClicks makes it clickable again when the step ends.
        clickCounter = 0;
        switch (v.getId()) {
            // A basket row carries its SipTransaction as the view tag; the basket is saved to the
            // order first so the add-scheme screen sees the current entries.
            case R.id.scheme_item: {
                saveSchemeEntries();
                adapter.showSchemeAddFragment((SipTransaction) v.getTag(), directBroker, fromPortfolio, getDefaultBankAccount(), otmRadio.isChecked());
                break;
            }
            case R.id.sip_plus_tnc: {
                showTermsAndConditions();
                break;
            }
            case R.id.nominee_details: {
                updateNominee();
                break;
            }
            case R.id.freedom_sip_start_date_view:
            // The earliest start is recomputed from the checked mode's buffer days before the
            // start picker opens.
            case R.id.sip_start_date_view: {
                PreferenceManager.getInstance();
                setStartDateFromDays(getBufferDays());
                showDatePicker(15);
                break;
            }
            case R.id.freedom_non_otm_sip_date_view:
            case R.id.sip_date_view: {
                startSipDaySelection();
                break;
            }
            // The frequency row opens the frequency list (request 13), the same list as the OTM
            // frequency row below.
            case R.id.sip_frequency_view: {
                showSelectionDialog(13);
                break;
            }
            case R.id.sip_end_date_view: {
                if (!isEndDateFixed) {
                    showDatePicker(16);
                }
                break;
            }
            // Both freedom SIP duration rows open the same duration list.
            case R.id.non_otm_sip_duration_view: {
                selectDuration();
                break;
            }
            case R.id.otm_sip_duration_view: {
                selectDuration();
                break;
            }
            case R.id.upgrade_to_sip_plus_linLyt: {
                submitTopUp();
                break;
            }
            case R.id.target_scheme_view: {
                onTargetSchemeClick();
                break;
            }
            case R.id.freedom_sip_info: {
                if (getActivity() != null)
                    CommonUtils.showFreedomSipInfo(getActivity(), false);
                break;
            }
            case R.id.maf_tnc: {
                showMafTermsAndConditions();
                break;
            }
            case R.id.sip_top_up_button: {
                openOldSipFlow();
                break;
            }
            case R.id.sip_otm_frequency_lin_layout:
                showSelectionDialog(13);
                break;
            // The add-more link validates the single form and opens the add-scheme screen through
            // submitSip().
            case R.id.add_more_scheme: {
                submitSip();
                break;
            }
            case R.id.investor_purchase_detail_tc_button: {
                showSipTermsAndConditions();
                break;
            }

            // The bank, broker, scheme name and option buttons each run a check that opens the
            // next list only when the earlier selections exist. The scheme type button goes
            // through submitTransaction, which asks for a bank first.
            case R.id.investor_purchase_detail_bank_list_button: {
                validateBankSelection();
                break;
            }
            case R.id.investor_purchase_detail_broker_details_button: {
                validateBrokerStep();
                break;
            }

            case R.id.investor_purchase_detail_schemeName_button: {
                validateSchemeAndBroker();
                break;
            }
            case R.id.investor_purchase_detail_schemeOption_button: {
                validateSchemeSelection();
                break;
            }
            case R.id.investor_purchase_detail_schemeType_button: {
                submitTransaction();
                break;
            }
            // The phone submit button; tablets bind no submit button here.
            case R.id.investor_sip_transaction_submitButton: {
                submitForm();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The target scheme list needs a chosen scheme name; without one a non-cancelable message is
     * shown instead.
     */
    private void onTargetSchemeClick() {
        if (schemeSelected) {
            openTargetScheme();
        } else {
            new AppDialog(getActivity())
                    .setMessage(R.string.target_scheme_error)
                    .setCancelable(false).setOnClickListener((dialog, positionId) -> {
                        dialog.dismiss();
                    }).show();
        }
    }

    private void openTargetScheme() {
        // resolveBrokerType also resets directBroker from the plan code and name before the target
        // scheme lists are read.
        String mode = resolveBrokerType();
        validateAndLoadSchemes(mode);
    }

    /**
     * Mode "D" reads the primary target scheme list, any other mode the secondary one. A scheme
     * type is required. An empty list is fetched when online; a filled one opens list 10, as a
     * dialog in edit mode or through the host otherwise.
     */
    private void validateAndLoadSchemes(String mode) {
        List<TransactionDetail> dtl;
        if (mode.equalsIgnoreCase("D")) {
            dtl = transactionData.getPrimaryItems();
        } else {
            dtl = transactionData.getSecondaryItems();
        }
        if (primaryTransaction == null || TextUtils.isEmpty(primaryTransaction.getTransactionRef())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            enableLayoutClicks();
            return;
        }
        if (dtl == null || dtl.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                loadSchemeOptions(mode);
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
            enableLayoutClicks();
        } else if (isEditMode) {
            showSelectionDialog2(10);
        } else {
            openSelectionList(10);
        }
    }

    /**
     * Requests the target schemes with the encrypted "sch_name" flag and, when the selected scheme
     * detail has a footer, that footer encrypted too. On success list 10 opens the same way
     * validateAndLoadSchemes opens it; on error the message is shown and the rows are made
     * clickable again.
     */
    private void loadSchemeOptions(String mode) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        FlagSettings settings = new FlagSettings();
        settings.setFlag(TransactionApi.encryptPkcs1("sch_name"));
        if (findSelectedSchemeDetail().getFooter() != null) {
            settings.setAllowFrdm2code(TransactionApi.encryptPkcs1(findSelectedSchemeDetail().getFooter()));
        }
        SipTransactionApi.fetchTargetSchemes(settings, new ResultListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                DialogUtils.dismissAllDialogs();
                if (isEditMode) {
                    showSelectionDialog2(10);
                } else {
                    openSelectionList(10);
                }
            }

            @Override
            public void onError(byte error) {
                DialogUtils.dismissAllDialogs();
                handleServerError(error,false);
                enableLayoutClicks();
            }
        },mode,fromPortfolio);
    }

    /**
     * Drops both target scheme lists and the target scheme field and empties the target scheme
     * text, so the next target scheme tap fetches the lists again for the new scheme.
     */
    private void clearSelections() {
        transactionData.setPrimaryItems((List) null);
        transactionData.setSecondaryItems((List) null);
        if (bankNameText != null) {
            bankNameText.setText("");
        }
        targetScheme = null;
    }
    /**
     * Set after both bank lists were fetched in loadPurchaseData. Only then does checkBankAllowed
     * look at the non-OTM accounts and send the user to the dashboard when none qualifies.
     */
    private boolean bankCheckRequired = false;
    private LinearLayout schemeSelectionLayout;
    private LinearLayout cityDistributorLayout;
    private LinearLayout bankBlock;
    private LinearLayout autoDebitTypeLayout;
    private FrameLayout contentFrame;
    private CheckBox monthlyCheckBox;
    /**
     * Set for two seconds after the payment radio is forced back to OTM, so validateOtmSelection
     * does not request the plan list a second time during that re-check.
     */
    private boolean isUpdate = false;
    /**
     * Holds the freedom SIP duration text set by setOtmDate, with null stored as "". While empty,
     * updateDurationEndDate does nothing and validateSipType fails with the duration message.
     * createNewEntry saves it as fieldB, and submitSip turns it into the tenure through
     * findSchemeNameByCode.
     */
    private String emptyString = "";


    /**
     * Duration choices come from the order's fees; they are fetched when missing or empty, and the
     * duration dialog opens after the fetch or straight away. Offline with no fees, only the
     * no-network dialog shows.
     */
    private void selectDuration() {
        if (transactionData == null || transactionData.getFees() == null || transactionData.getFees().isEmpty()) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                fetchSipDurations();
            } else {
                DialogUtils.showNoNetworkDialog((Context) getActivity());
            }
        } else {
            showDurationDialog();
        }
    }

    /**
     * Phones toggle the frequency options section; tablets pass the visibility to the activity's
     * dividend note instead.
     */
    private void setSectionVisibility(int visibility) {
        if (!ScreenUtils.isTablet((Context) getActivity())) {
            frequencyOptionsLayout.setVisibility(visibility);
        } else {
            ((SIPInvestorTransactionActivity) getActivity()).setNoteDividendVisibility(visibility);
        }
    }

    /**
     * Fetches the duration codes; a non-null result is stored as the order's fees and the duration
     * list opens. A status only closes the loading dialogs, and an error closes them and is
     * reported through handleServerError.
     */
    private void fetchSipDurations() {
        IfaTransactionService service = new IfaTransactionService();
        service.fetchInvestmentCodesAlt(false, new ExtendedListener() {
            @Override
            public void onSuccess(Object result) {
                onDistributorsLoaded((List) result);
            }

            @Override
            public void onStatus(SchemeStatus status) {
                DialogUtils.dismissAllDialogs();
            }

            public void onDistributorsLoaded(List<BrokerCodeMapping> list) {
                DialogUtils.dismissAllDialogs();
                if (list != null && transactionData != null) {
                    transactionData.setFees(list);
                    showDurationDialog();
                }
            }

            @Override
            public void onError(byte b) {
                DialogUtils.dismissAllDialogs();
                handleServerError(b, false);
            }
        });
    }

    private void showDurationDialog() {
        showSelectionDialog(20);
    }

    /**
     * Opens the nominee screen with the record's nominee details; nothing happens without a record
     * or a nominee listener.
     */
    private void updateNominee() {
        if (getSipTransaction() != null && nomineeManager != null) {
            nomineeManager.onNomineeSelected(getSipTransaction().getNomineeDetails());
        }
    }

    private void showTermsAndConditions() {
        showTermsCondition(TncType.INVESTOR_SIP_PLUS_TERMS_CONDITIONS);
    }

    /**
     * Handles the payment mode group. Before any basket entry exists, or during the first load,
     * the new mode is accepted: the start date is cleared unless ignoreCheckChange asks to keep it
     * once, the bank choice and record selection are reset, and the new mode's bank list is
     * rebuilt, a single account being picked automatically. Once the basket has entries the change
     * is refused.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        if (schemeItemList.size() <= 0 || firstLoad) {
            selectedPaymentMode = checkId;
            if (ignoreCheckChange) {
                ignoreCheckChange = false;
            } else {
                clearSipFields();
            }

            bankSelection = null;
            bankListText.setText("");
            bankListStar.setVisibility(View.VISIBLE);
            bankSelected = false;
            TransactionUtils.resetSelection(getSipTransaction());
            boolean flag = checkId == com.briteTo.R.id.radio_otm;
            populateBankAccounts(flag);
            // Non-OTM also runs the eligible-bank check and may be refused for schemes that need
            // OTM; OTM hides the bank city row and checks whether the scheme needs its plan list.
            // Both then refresh the freedom SIP end date rows.
            switch (checkId) {
                case com.briteTo.R.id.radio_non_otm:

                    toggleOtmFields(false);
                    clearNonOtmFields();
                    checkBankAllowed();
                    if (getSipTransaction() != null) {
                        getSipTransaction().setOtm(false);
                    }
                    if (addMoreScheme.getVisibility() == View.INVISIBLE ||
                            addMoreScheme.getVisibility() == View.GONE) {
                        // When the add-more option is hidden, schemes are present and this is not
                        // a freedom SIP, non-OTM is refused. The user is shown a message and moved back to
                        // OTM.
                        if (schemeList != null && schemeList.size() > 0 && !isFreedomSip) {
                            addMoreScheme.setVisibility(View.VISIBLE);
                            DialogUtils.showAlertDialog(getActivity(), com.briteTo.R.string.Non_Otm_not_allowed_for_selected_scheme, com.briteTo.R.string.ok,
                                    (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                        // Checking OTM again re-enters this handler; isUpdate,
                                        // cleared after two seconds, keeps validateOtmSelection
                                        // from fetching the plans again during that re-entry.
                                        isUpdate = true;
                                        radioGroup.check(com.briteTo.R.id.radio_otm);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                isUpdate = false;
                                            }
                                        }, 2000);
                                    });
                        }
                    }
                    updateEndDateViews();

                    break;
                case com.briteTo.R.id.radio_otm:
                    toggleOtmFields(true);
                    hideBankCityLayout();
                    if (getSipTransaction() != null) {
                        getSipTransaction().setOtm(true);
                    }
                    validateOtmSelection();
                    updateEndDateViews();
                    break;
            }

        } else {
            // Checking the old id fires this handler again with that id, which then only shows the
            // message.
            if (checkId != selectedPaymentMode) {
                radioGroup.check(selectedPaymentMode);
            }
            DialogUtils.showAlertDialog(getActivity(), com.briteTo.R.string.payment_mode_cannot_change, com.briteTo.R.string.ok,
                    (dialogInterface, i) -> dialogInterface.dismiss());
        }
    }

    private void updateEndDateViews() {
        // Only applies to a freedom SIP. OTM shows the duration end-date and OTM SWP views,
        // while non-OTM shows the other two, so exactly one view of each pair is visible.
        if (isFreedomSip) {
            boolean isOtmSelected = otmRadio.isChecked();
            if (getView() != null) {
                getView().findViewById(com.briteTo.R.id.sip_duration_end_date_view).setVisibility(
                        isOtmSelected ? View.VISIBLE : View.GONE);
                getView().findViewById(com.briteTo.R.id.sip_date_duration_view).setVisibility(
                        isOtmSelected ? View.GONE : View.VISIBLE);
                getView().findViewById(com.briteTo.R.id.sip_end_date_swp_date_layout).setVisibility(
                        isOtmSelected ? View.GONE : View.VISIBLE);
                getView().findViewById(com.briteTo.R.id.otm_swp_date_view).setVisibility(
                        isOtmSelected ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Needs the fragment attached because it reads resources. With non-OTM checked, a shown
     * frequency equal to one of the first three OTM period entries is cleared, so an OTM-list
     * value is not kept for non-OTM. Then only the frequency row of the given mode is shown.
     */
    private void toggleOtmFields(boolean isOtm) {
        if (!isAdded()) {
            return;
        }
        String[] durationPeriods = getResources().getStringArray(com.briteTo.R.array.sip_otm_transaction_period);
        String currentFrequency = sipFrequencyText.getText().toString();
        if (nonOtmRadio.isChecked() && !TextUtils.isEmpty(currentFrequency)
                && (durationPeriods[2].equalsIgnoreCase(currentFrequency)
                || durationPeriods[1].equalsIgnoreCase(currentFrequency)
                || durationPeriods[0].equalsIgnoreCase(currentFrequency))) {
            sipFrequencyText.setText("");
        }
        otmFrequencyLayout.setVisibility(isOtm ? View.VISIBLE : View.GONE);
        nonOtmFrequencyLayout.setVisibility(!isOtm ? View.VISIBLE : View.GONE);
    }

    private void clearNonOtmFields() {
    }



    /**
     * Hides the bank city row; it needs the fragment view, which exists from initViews on.
     */
    private void hideBankCityLayout() {
        getView().findViewById(com.briteTo.R.id.bank_city_layout).setVisibility(View.GONE);
    }

    /**
     * Runs only after the bank lists were loaded. If the non-OTM list is missing, empty or
     * TransactionUtils.containsYesFlag finds no yes flag, a message is shown and its OK opens the
     * dashboard.
     */
    private void checkBankAllowed() {
        if (bankCheckRequired) {
            List<TransactionItem> items = getSipTransaction().getPendingItems();
            if (items == null || items.isEmpty() || !TransactionUtils.containsYesFlag(items)) {
                new AppDialog(getContext()).setMessage(com.briteTo.R.string.sip_bank_not_allowed)
                        .setOnClickListener((dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(getActivity(), InvestorDashBoardActivity.class);
                            intent.setFlags(67108864);
                            startActivity(intent);
                        }).show();
            }
        }
    }

    /**
     * Both SIP day rows are disabled first to block repeated taps. An empty SIP day list is
     * fetched when online and shown after the fetch; any other list goes straight to the day
     * picker.
     */
    private void startSipDaySelection() {
        disableClick(sipDateView);
        disableClick(freedomNonOtmSipDateView);

        if (transactionData != null) {
            TransactionRecord2 sipTransaction = getSipTransaction();
            if (sipTransaction != null) {
                List<SipDate> dates = sipTransaction.getItemList();
                if (dates != null && dates.isEmpty()) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        DialogUtils.showToast(getActivity(), com.briteTo.R.string.loading);
                        fetchSipDays(true);
                    } else {
                        DialogUtils.showNoNetworkDialog((Context) getActivity());
                    }
                    enableLayoutClicks();
                } else {
                    showSelectionDialog(14);
                }
            } else {
                enableLayoutClicks();
            }
        } else {
            enableLayoutClicks();
        }
    }

    /**
     * showDialog true opens the day picker after a successful fetch. With false the call is part
     * of the load chain: success and error both continue with the buffer values and
     * checkDistributorAndLoad, so a failed day fetch does not stop the form from loading.
     * "Investor".charAt(0) passes 'I'.
     */
    private void fetchSipDays(boolean showDialog) {
        DialogUtils.showToast(getActivity(), com.briteTo.R.string.loading);
        SipTransactionApi.fetchSipDates("Investor".charAt(0), fromPortfolio, getSipTransaction(), new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                if (showDialog) {
                    DialogUtils.dismissAllDialogs();
                    showSelectionDialog(14);
                } else {
                    refreshAllFields();
                    checkDistributorAndLoad();
                }
            }

            @Override
            public void onError(byte responseCode) {
                DialogUtils.dismissAllDialogs();
                if (!showDialog) {
                    refreshAllFields();
                    checkDistributorAndLoad();
                }
                handleServerError(responseCode, false);
            }
        });
    }

    /**
     * Opens one list dialog: 13 is the frequency from the checked mode's period array, 14 the SIP
     * day from the record's day names, 20 the duration from the fee labels. Rows are made
     * clickable again before the dialog shows, and a pick is handled only when the options array
     * exists.
     */
    private void showSelectionDialog(int requestCode) {
        String title = null;
        String[] options = null;
        switch (requestCode) {
            case 13:
                disableClick(sipFrequencyView);
                title = getString(com.briteTo.R.string.sip_frequency_label);
                options = getTransactionPeriods();
                break;
            case 14:
                disableClick(sipDateView);
                disableClick(freedomNonOtmSipDateView);
                title = getString(com.briteTo.R.string.pick_sip_day);
                options = getBankNames();
                break;
            case 20:
                title = getString(com.briteTo.R.string.sip_duration);
                options = getDurationLabels();
                break;
        }
        enableLayoutClicks();
        String[] finalOptions = options;
        DialogUtils.showListDialog(getActivity(), title, options, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            if (finalOptions != null) {
                onPickerItemSelected(requestCode, finalOptions, i);
            }
        });
    }

    /**
     * Labels of the order's fees in list order, or null when there are none; the chosen label text
     * itself is what setOtmDate stores as the duration.
     */
    private String[] getDurationLabels() {
        String[] labels = null;
        if (transactionData != null && transactionData.getFees() != null && !transactionData.getFees().isEmpty()) {
            labels = new String[transactionData.getFees().size()];
            int index = 0;
            for (BrokerCodeMapping mapping : transactionData.getFees()) {
                labels[index] = mapping.label;
                index++;
            }
        }
        return labels;
    }

    /**
     * 15 opens the start date picker, a DatePickerFragment under "otm_start_date" for OTM or a
     * CustomDatePickerDialog under "from_date" for non-OTM; 16 opens the end date picker under
     * "to_date". Other codes do nothing.
     */
    @TargetApi(11)
    private void showDatePicker(int requestCode) {
        switch (requestCode) {
            case 15:
                if (isOtmSelected()) {
                    showDatePickerDialog(new DatePickerFragment(), "otm_start_date");
                } else {
                    showDatePickerDialog(new CustomDatePickerDialog(), "from_date");
                }
                break;
            case 16:
                showDatePickerDialog(new DatePickerFragment(), "to_date");
                break;

        }
    }

    /**
     * Routes list picks: 13 stores the frequency and, for OTM, clears the start date; 14 takes the
     * SIP day; 20 stores the duration, then recomputes the freedom SIP end and SWP dates and the
     * SWP amount.
     */
    private void onPickerItemSelected(int requestCode, String[] options, int selectedIndex) {
        switch (requestCode) {
            case 13:
                applyFrequency(options, selectedIndex);
                onFrequencyChanged(options, selectedIndex);
                break;
            case 14:
                applyDuration(options, selectedIndex);
                break;
            case 20:
                setOtmDate(options[selectedIndex]);
                updateDurationEndDate(false);
                updateSwpAmount();
                break;
        }
    }

    /**
     * The OTM start date picker offers different days per frequency (Wednesdays for entry 1, the
     * 1st and 16th for entry 2), so a frequency change in OTM clears the start date to be chosen
     * again.
     */
    private void onFrequencyChanged(String[] options, int selectedIndex) {
        if (otmRadio.isChecked()) {
            clearSipFields();
        }
    }

    /**
     * Stores the frequency on both frequency texts and the record. The start date moves to the
     * latest allowed date when isStartDateInFuture is false, and "Quarterly" sets the top-up
     * frequency. A non-monthly frequency hides the frequency section and top-up options and
     * unticks top-up and SIP plus terms; monthly, when shouldShowTopUp holds, shows the top-up
     * options unticked and clears the record's top-up flag.
     */
    private void applyFrequency(String[] options, int selectedIndex) {
        if (options != null) {
            sipFrequencyText.setText(options[selectedIndex]);
            sipOtmFrequencyText.setText(options[selectedIndex]);
            TransactionRecord2 sipTransaction = getSipTransaction();
            if (sipTransaction != null) {
                sipTransaction.setFrequency(options[selectedIndex]);
            }
            if (!isStartDateInFuture()) {
                setDefaultStartDate();
            }
            if (options[selectedIndex].equalsIgnoreCase("Quarterly")) {
                setQuarterlyDay();
            }

            if (!options[selectedIndex].equalsIgnoreCase("Monthly")) {
                setSectionVisibility(View.GONE);
                if (monthlyCheckBox != null) {
                    monthlyCheckBox.setChecked(false);
                }

                if (monthlyOptionsLayout != null && monthlyOptionsLayout.getVisibility() == View.VISIBLE) {
                    monthlyOptionsLayout.setVisibility(View.GONE);
                }
                if (sipPlusTncCheckbox != null) {
                    sipPlusTncCheckbox.setChecked(false);
                }
            } else if (shouldShowTopUp()) {
                if (monthlyCheckBox != null) {
                    monthlyCheckBox.setChecked(false);
                }
                if (monthlyOptionsLayout != null) {
                    monthlyOptionsLayout.setVisibility(View.VISIBLE);
                }
                getSipTransaction().setTopUpEnabled(false);

                monthlyOptionsLayout.setVisibility(shouldShowTopUp() ? View.VISIBLE : View.GONE);


            }
        }
    }

    /**
     * Quarterly uses entry 1 of the top-up frequency array, on the record and on the tablet top-up
     * fragment when there is one.
     */
    private void setQuarterlyDay() {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            sipTransaction.setTopUpFrequency(getTopUpFrequencies()[1]);
            if (getTopUpFragment() != null) {
                getTopUpFragment().restoreFrequency(getTopUpFrequencies()[1]);
            }
        }
    }

    /**
     * Sets the start date to the millis from getStartDateMillis, the record's max or extended max
     * date for the frequency, through the OTM or non-OTM date path. Example: after
     * setStartDateFromDays set the max to today plus 90 days, the start lands 90 days ahead for
     * most frequencies.
     */
    private void setDefaultStartDate() {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            long startTime = getStartDateMillis(sipTransaction);
            Date startDate = new Date();
            startDate.setTime(startTime);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(startDate);

            int day = cal1.get(Calendar.DAY_OF_MONTH);
            int month = cal1.get(Calendar.MONTH);
            int year = cal1.get(Calendar.YEAR);

            if (isOtmSelected()) {
                onDateChosen(year, month, day, "otm_start_date");
            } else {
                onDateChosen(year, month, day, "from_date");
            }


        }
    }

    /**
     * Handles the SIP day pick (request 14): the chosen day name is split into number and suffix,
     * stored on the texts and the record, and combined with the already chosen start month and
     * year.
     */
    private void applyDuration(String[] options, int selectedIndex) {
        if (options != null) {
            // Splits e.g. "5th" into the day number and its suffix
            String[] tokens = options[selectedIndex].split("(?<=\\d)(?=\\D)");
            sipDateText.setText(tokens[0]);
            sipYearText.setText(tokens[1]);
            freedomSipYearText.setText(tokens[1]);
            freedomSipDateText.setText(tokens[0]);
            TransactionRecord2 sipTransaction = getSipTransaction();
            if (sipTransaction != null) {
                sipTransaction.setSipDay(tokens[0]);
                sipTransaction.setSipDaySuffix(tokens[1]);
                // The numeric part becomes the start day; the month and year stay as already
                // chosen.
                sipTransaction.setStartDay(Integer.valueOf(tokens[0]));
                // Day-month-year with a 1-based month: day 5 with start month 2 (the month
                // picked) gives "5-3-" followed by the year.
                String endDate = Integer.valueOf(tokens[0]) + "-" + (sipTransaction.getStartMonth() + 1) + "-" + sipTransaction.getStartYear();
                sipTransaction.setStartDate(endDate);
                // Once a start month is picked, the start date rows show the SIP day in it, as sent.
                if (sipTransaction.getStartYear() != 0) {
                    String monthString = new DateFormatSymbols().getMonths()[sipTransaction.getStartMonth()].substring(0, 3);
                    startDateDayMonthText.setText(tokens[0] + " " + monthString + ", ");
                    freedomStartDateDayMonthText.setText(tokens[0] + " " + monthString + ", ");
                }
                // Fetching the buffer values again recomputes the earliest start for the checked
                // mode, then the freedom SIP end and SWP dates follow the new start.
                fetchBufferValues();
                updateDurationEndDate(false);
            }
            setDateFieldsEnabled(true);
        }
    }


    /**
     * For freedom SIP with a duration chosen, derives the end date from the start, the duration
     * and the fees, then shows the following date from SipDateUtils.nextDay as the SWP date on
     * both the OTM and non-OTM rows, as "d Mon, " and the year with US short month names. The OTM
     * path reads the start rows unless called from the end date pick; the non-OTM path, or a call
     * with true, also needs a SIP day.
     */
    private void updateDurationEndDate(boolean fromSipDurationMonthDialog) {
        if (isFreedomSip && !TextUtils.isEmpty(emptyString)) {
            LocalDate startDate = null;
            // startDateDayMonthText holds "day Mon, " (set by applyOtmStartDate in OTM, by the SIP day
            // and month picked in non-OTM) and startDateYearText the year.
            if (!fromSipDurationMonthDialog && otmRadio.isChecked() && !TextUtils.isEmpty(startDateDayMonthText.getText()) && !TextUtils.isEmpty(startDateYearText.getText())) {
                startDate = SipDateUtils.parseDayMonthYearDate(startDateDayMonthText.getText().toString(), startDateYearText.getText().toString());
            } else if ((fromSipDurationMonthDialog || nonOtmRadio.isChecked()) && !TextUtils.isEmpty(sipDateText.getText()) && !TextUtils.isEmpty(startDateDayMonthText.getText()) && !TextUtils.isEmpty(startDateYearText.getText())) {
                startDate = SipDateUtils.parseDayMonthYearDate(startDateDayMonthText.getText().toString(), startDateYearText.getText().toString());
            }
            if (startDate != null) {
                LocalDate endDate = SipDateUtils.computeAmountDate(emptyString, startDate, transactionData.getFees());
                if (endDate != null) {
                    // The end date is applied with a zero-based month, hence getMonthValue() - 1.
                    applyDateSelection(endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth(), endDate.getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
                    LocalDate nextDay = SipDateUtils.nextDay(endDate);
                    if (nextDay != null) {
                        bankNameText2.setText(String.format("%s %s, ", String.valueOf(nextDay.getDayOfMonth()), nextDay.getMonth().getDisplayName(TextStyle.SHORT, Locale.US)));
                        accountText.setText(String.valueOf(nextDay.getYear()));
                        branchText.setText(String.format("%s %s, ", String.valueOf(nextDay.getDayOfMonth()), nextDay.getMonth().getDisplayName(TextStyle.SHORT, Locale.US)));
                        endDateLabel.setText(String.valueOf(nextDay.getYear()));
                    }
                }
            }

        }
    }


    /**
     * Resets the start month and year to 0 and the day to 1, and empties the two start date
     * labels. The end date stays, and so does its row.
     */
    private void clearSipFields() {
        // Payment mode changes and OTM frequency changes call this, so after either the start date
        // must be picked again.
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            sipTransaction.setStartMonth(0);
            sipTransaction.setStartYear(0);
            sipTransaction.setStartDate("");
            sipTransaction.setStartDay(1);
        }

        startDateDayMonthText.setText("");
        startDateYearText.setText("");

    }

    /**
     * Returns whether the stored from date lies at least one whole day before the latest allowed
     * start. Example: a from date ten days earlier gives 10 and true; the same day gives 0 and
     * false, which makes applyFrequency move the start to the latest allowed date. The calendar
     * keeps the current time of day, and the division drops part days.
     */
    private boolean isStartDateInFuture() {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {

            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, sipTransaction.getFromDay());
            c.set(Calendar.MONTH, sipTransaction.getFromMonth());
            c.set(Calendar.YEAR, sipTransaction.getFromYear());

            int daysDiff = (int) ((getStartDateMillis(sipTransaction) - c.getTimeInMillis())
                    / (1000 * 60 * 60 * 24));
            return daysDiff > 0;
        }
        return false;
    }

    /**
     * OTM uses the extended max date for period entry 4 and non-OTM for entry 1; every other
     * frequency uses the max date. Example: after setStartDateFromDays these are today plus 100
     * days and today plus 90 days.
     */
    private long getStartDateMillis(TransactionRecord2 item) {
        long dateInMillis;
        if (otmRadio.isChecked()) {
            dateInMillis = !item.getFrequency().equalsIgnoreCase(getTransactionPeriods()[4])
                    ? item.getMaxDateMillis() : item.getExtendedMaxDateMillis();
        } else {
            dateInMillis = !item.getFrequency().equalsIgnoreCase(getTransactionPeriods()[1])
                    ? item.getMaxDateMillis() : item.getExtendedMaxDateMillis();
        }
        return dateInMillis;
    }

    /**
     * With an OTM start date already stored, only the earliest date is recomputed. Otherwise the
     * first SIP date is today plus the buffer days; in non-OTM with more than one SIP day listed,
     * a day of month past the last listed day moves one month on. Example: today the 25th with 5
     * days gives the 30th, past a last day of 28, so the next month. The max start becomes today
     * plus 90 days and the extended max plus 100.
     */
    private void setStartDateFromDays(int days) {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            if (!TextUtils.isEmpty(sipTransaction.getOtmStartDate()) && sipTransaction.getOtmStartDate() != null) {
                sipTransaction.getFromDay();
                sipTransaction.getFromMonth();
                sipTransaction.getFromYear();
                toggleOtmFields(isOtmSelected());
                setDateFields(days, sipTransaction);
            } else {
                Date date = SipTransactionUtils.getTodaysDate();

                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(date);
                cal1.add(Calendar.DATE, days);

                int monthArg = cal1.get(Calendar.DAY_OF_MONTH);


                if (!isOtmSelected()) {
                    List<SipDate> itemList = sipTransaction.getItemList();
                    // Past the last available SIP day, move on to the next month
                    if (itemList.size() > 1 && monthArg > Integer.valueOf(itemList.get(itemList.size() - 1).getDate())) {
                        cal1.add(Calendar.MONTH, 1);
                    }
                }

                DateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");


                format.format(cal1.getTime());


                format.getCalendar().get(Calendar.DAY_OF_MONTH);
                format.getCalendar().get(Calendar.MONTH);
                format.getCalendar().get(Calendar.YEAR);

                toggleOtmFields(isOtmSelected());

                sipTransaction.setFirstSipDateMillis(cal1.getTimeInMillis());
                setDateFields(days, sipTransaction);

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(date);
                cal2.add(Calendar.DATE, 90);
                sipTransaction.setMaxDateMillis(cal2.getTimeInMillis());

                Calendar cal3 = Calendar.getInstance();
                cal3.setTime(date);
                cal3.add(Calendar.DATE, 100);
                sipTransaction.setExtendedMaxDateMillis(cal3.getTimeInMillis());

            }


        }
    }

    /**
     * Stores today plus the buffer days as the earliest allowed start, as day, zero-based month,
     * year and millis. validateSipDates refuses a start date before it and quotes the buffer days
     * in its message.
     */
    private void setDateFields(int days, TransactionRecord2 sipTransaction) {
        Calendar c = Calendar.getInstance();

        c.setTime(SipTransactionUtils.getTodaysDate());
        c.add(Calendar.DAY_OF_MONTH, days);

        sipTransaction.setBufferStartDay(c.get(Calendar.DAY_OF_MONTH));
        sipTransaction.setBufferStartMonth(c.get(Calendar.MONTH));
        sipTransaction.setBufferStartYear(c.get(Calendar.YEAR));
        sipTransaction.setEarliestDateMillis(c.getTimeInMillis());
    }

    /**
     * An OTM start with one of the first three OTM frequencies uses the library picker, which can
     * restrict selectable days; everything else shows the given dialog with the built arguments.
     */
    @TargetApi(11)
    public void showDatePickerDialog(DialogFragment dialogFragment, String requestKey) {
        if (requestKey.equals("otm_start_date") && isOtmFrequency()) {
            showDatePicker(buildDatePickerArgs(requestKey));
        } else if (dialogFragment != null) {
            dialogFragment.setArguments(buildDatePickerArgs(requestKey));
            dialogFragment.show(getActivity().getFragmentManager(), "Dialog");
        }
    }

    private boolean isOtmFrequency() {
        String freq = sipOtmFrequencyText.getText().toString();
        return getTransactionPeriods()[0].equalsIgnoreCase(freq)
                || getTransactionPeriods()[1].equalsIgnoreCase(freq)
                || getTransactionPeriods()[2].equalsIgnoreCase(freq);
    }


    /**
     * -1 marks an unset value for the picker. Start requests take the from date and both bounds,
     * the max coming through getStartDateMillis so it matches the frequency; end requests take the
     * to date without bounds. The month is passed as stored, so 0 is January, not unset.
     */
    private Bundle buildDatePickerArgs(String requestKey) {
        int day = -1;
        int month = -1;
        int year = -1;
        long minDate = -1;
        long maxDate = -1;
        TransactionRecord2 sipTransaction;
        if (requestKey.equals("from_date") || requestKey.equals("otm_start_date")) {
            sipTransaction = getSipTransaction();
            if (sipTransaction != null) {
                day = sipTransaction.getFromDay() != 0 ? sipTransaction.getFromDay() : -1;
                month = sipTransaction.getFromMonth();
                year = sipTransaction.getFromYear() != 0 ? sipTransaction.getFromYear() : -1;
                year = sipTransaction.getFromYear() != 0 ? sipTransaction.getFromYear() : -1;
                minDate = sipTransaction.getMinDateMillis() != 0 ? sipTransaction.getMinDateMillis() : -1;
                maxDate = sipTransaction.getMaxDateMillis() != 0 ? getStartDateMillis(sipTransaction) : -1;
            }
        } else if (requestKey.equals("to_date") && (sipTransaction = getSipTransaction()) != null) {
            day = sipTransaction.getToDay() != 0 ? sipTransaction.getToDay() : -1;
            month = sipTransaction.getToMonth();
            year = sipTransaction.getToYear() != 0 ? sipTransaction.getToYear() : -1;
        }
        Bundle args = new Bundle();
        args.putString("date_range_key", requestKey);
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minimum_date", minDate);
        args.putLong("maximum_date", maxDate);
        return args;
    }

    public void onDateChosen(int year, int month, int day, String requestKey) {
        // Months are zero-based: month 2 gives "Mar" with English month names from the default
        // locale.
        String monthString = new DateFormatSymbols().getMonths()[month].substring(0, 3);
        switch (requestKey) {
            case "from_date":
                // The month picker (Non-OTM) reports day -1: the SIP starts on the SIP day picked,
                // in the month picked.
                if (day == -1 && getSipTransaction() != null) {
                    day = getSipTransaction().getStartDay();
                }
                // A day of 0, a month of -1 or a year of 0 marks an incomplete date, which is
                // ignored.
                if (day != 0 && month != -1 && year != 0) {
                    updateDateDisplay(year, month, day, monthString);
                    updateDurationEndDate(false);
                }
                break;
            // The end date is always applied and then the freedom SIP dates are recomputed through
            // the path that needs a SIP day.
            case "to_date":
                applyDateSelection(year, month, day, monthString);
                updateDurationEndDate(true);
                break;
            case "otm_start_date":
                if (day != 0 && month != -1 && year != 0) {
                    applyOtmStartDate(year, month, day, monthString);
                }
                break;
        }
    }

    /**
     * Stores and shows the OTM start date on both the regular and freedom rows. Example: day 7 and
     * month 0 give the stored string "7-1-" plus the year and the label "7 Jan, ".
     */
    private void applyOtmStartDate(int year, int month, int day, String monthString) {
        String tempDate;
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            tempDate = day + "-" + (month + 1) + "-" + year;

            sipTransaction.setStartDay(day);
            sipTransaction.setStartMonth(month);
            sipTransaction.setStartYear(year);

            sipTransaction.setStartDate(tempDate);

        }
        startDateDayMonthText.setText(String.valueOf(day) + " " + monthString + ", ");
        startDateYearText.setText(String.valueOf(year));
        freedomStartDateDayMonthText.setText(String.valueOf(day) + " " + monthString + ", ");
        freedomStartDateYearText.setText(String.valueOf(year));
        updateDurationEndDate(false);
    }
    private TextView endTitleText;
    private TextView endOwnerText;
    private LinearLayout installmentLayout;
    private LinearLayout ll_periodaxis_loyout;
    private LinearLayout capLayout;
    private IPruMFTextView infoView;
    private RadioButton regularRadio;
    private boolean schemeNameSelected = false;

    private void updateDateDisplay(int year, int month, int day, String displayDate) {
        // stored as day-month-year
        String updatedDate = day + "-" + (month + 1) + "-" + year;
        TransactionRecord2 scheme = getSipTransaction();
        if (scheme != null) {
            scheme.setStartDate(updatedDate);
            scheme.setStartDay(day);
            scheme.setStartMonth(month);
            scheme.setStartYear(year);
        }
        // The same day and month label appears on the regular and freedom start rows, followed by
        // the year on its own text.
        startDateDayMonthText.setText(day + " " + displayDate + ", ");
        startDateYearText.setText(String.valueOf(year));
        freedomStartDateDayMonthText.setText(day + " " + displayDate + ", ");
        freedomStartDateYearText.setText(String.valueOf(year));
    }

    private void applyDateSelection(int year, int month, int day, String displayDate) {
        TransactionRecord2 scheme = getSipTransaction();
        if (scheme != null) {
            int endDay = day;
            // The month is kept zero-based in setEndMonth, but the date string adds one. For
            // example, day 28 with a picked month of 2 gives "28-3-" followed by the year.
            String endDate = endDay + "-" + (month + 1) + "-" + year;
            scheme.setEndDay(endDay);
            scheme.setEndMonth(month);
            scheme.setEndYear(year);
            scheme.setEndDate(endDate);

            // When the record carries an owner name, the SIP day, its suffix and the end title and
            // owner labels are refreshed from the record's owner name and title.
            if (scheme.getOwnerName() != null) {
                sipDateText.setText(scheme.getOwnerName());

                sipYearText.setText(scheme.getTitle());
                endTitleText.setText(scheme.getTitle());
                endOwnerText.setText(scheme.getOwnerName());
            }
        }
        otmEndDateDayMonthText.setText(day + " " + displayDate + ", ");
        endDateDayMonthText.setText(day + " " + displayDate + ", ");
        nonOtmEndDateDayMonthText.setText(day + " " + displayDate + ", ");
        endDateYearText.setText(String.valueOf(year));
        otmEndDateYearText.setText(String.valueOf(year));
        nonOtmEndDateYearText.setText(String.valueOf(year));
    }

    /**
     * The scheme type list needs a bank first. Keys come from the order or folio side depending on
     * directBroker; when none are loaded they are fetched, and the list opens after the fetch.
     */
    private void submitTransaction() {
        disableClick(schemeTypeButton);

        if (!bankSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.bank_selected_required_msg, R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            enableLayoutClicks();
        } else {
            Set<String> folioset = directBroker ? transactionData.orderKeys() : transactionData.folioKeys();
            if (folioset != null && !folioset.isEmpty()) {
                if (isEditMode)
                    showSelectionDialog2(1);
                else
                    openSelectionList(1);
            } else {
                if (NetworkUtils.isNetworkConnected(getActivity()))
                    loadTransactionData(true, false);
                else
                    DialogUtils.showNetworkError((Context) getActivity());
                enableLayoutClicks();
            }
        }
    }

    /**
     * Period array of the checked mode. The indices used elsewhere (0 to 4) refer to this array,
     * so the same index means different entries in OTM and non-OTM.
     */
    private String[] getTransactionPeriods() {
        return (otmRadio.isChecked() ? getResources().getStringArray(R.array.sip_otm_transaction_period) : getResources().getStringArray(R.array.sip_transaction_period));
    }

    /**
     * Shows the list inside this screen as a SchemeListDialogFragment targeting this fragment; the
     * pick returns through onSchemeSelected. Used in edit mode, and for banks on tablets. The
     * bundle carries the title, the items, the request code and the currently selected value to
     * highlight.
     */
    @TargetApi(11)
    private void showSelectionDialog2(int requestType) {
        ArrayList<TransactionRecord> items = null;
        Bundle arguments = new Bundle();
        switch (requestType) {
            case 1:
                items = buildSchemeTypeItems();
                arguments.putString("page_title", getString(R.string.scheme_type_title));
                break;
            case 2:
                items = buildSchemeNameItems(false);
                arguments.putString("page_title", getString(R.string.scheme_name_title));
                break;
            case 3:
                items = buildSchemeOptionItems();
                arguments.putString("page_title", getString(R.string.scheme_option_title));
                arguments.putString("transaction_target_scheme_type_status", findSelectedSchemeDetail().getSource());
                arguments.putBoolean("isSchemeOption", true);
                arguments.putString("RequestKeyKey", "SCHEME_OPTION");
                break;

            case 4:
                enableLayoutClicks();
                items = buildBankItems(otmRadio.isChecked());
                arguments.putString("page_title", getString(R.string.bank_list_title));
                arguments.putString("empty_list", getString(R.string.bank_list_empty_message));
                break;
            case 10:
                items = buildSchemeNameItems(true);
                arguments.putString("page_title", getString(R.string.scheme_name_title));
                break;
        }
        arguments.putString("transaction_common_list_selected_key", getSelectedValue(requestType));
        arguments.putInt("transaction_scheme_list_key", requestType);
        arguments.putParcelableArrayList("distributor_scheme_list_key", items);
        SchemeListDialogFragment dialog = new SchemeListDialogFragment();
        dialog.setArguments(arguments);
        dialog.setTargetFragment(SipTransactionFragment.this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), "SCHEME_LIST_TAG");
        enableLayoutClicks();
    }

    /**
     * Builds the same bundle as showSelectionDialog2 but hands it to the host through
     * purchaseHelper; picks returned to this fragment go through onResultReceived.
     */
    private void openSelectionList(int requestCode) {
        ArrayList<TransactionRecord> schemes = null;
        Bundle bundle = new Bundle();
        switch (requestCode) {
            case 1:
                schemes = buildSchemeTypeItems();
                bundle.putString("page_title", getString(R.string.scheme_type_title));
                break;
            case 2:
                schemes = buildSchemeNameItems(false);
                bundle.putString("page_title", getString(R.string.scheme_name_title));
                break;
            case 3:
                schemes = buildSchemeOptionItems();
                bundle.putString("page_title", getString(R.string.scheme_option_title));
                bundle.putString("RequestKeyKey", "SCHEME_OPTION");
                bundle.putBoolean("isSchemeOption", true);
                bundle.putString("transaction_target_scheme_type_status", findSelectedSchemeDetail().getSource());
                break;
            case 4:
                schemes = buildBankItems(otmRadio.isChecked());
                bundle.putString("page_title", getString(R.string.bank_list_title));
                bundle.putString("empty_list", getString(R.string.bank_list_empty_message));
                break;
            case 10:
                schemes = buildSchemeNameItems(true);
                bundle.putString("page_title", getString(R.string.scheme_name_title));
                break;
        }
        bundle.putString("transaction_common_list_selected_key", getSelectedValue(requestCode));
        bundle.putInt("transaction_scheme_list_key", requestCode);
        bundle.putParcelableArrayList("distributor_scheme_list_key", schemes);
        enableLayoutClicks();
        if (purchaseHelper != null)
            purchaseHelper.handleResult(bundle);
    }

    /**
     * Builds bank list items with the bank id as both retry count and ref. The label adds the
     * account number and, for the autopay (OTM) list, the OTM limit, both only when the account
     * has an OTM limit text.
     */
    private ArrayList<TransactionRecord> buildBankItems(boolean isAutopayList) {
        TransactionRecord2 studentIdInfo = transactionData.getPaymentInfo();
        ArrayList<TransactionRecord> list = new ArrayList<TransactionRecord>();
        if (studentIdInfo != null) {
            List<TransactionItem> banks;
            if (isAutopayList)
                banks = studentIdInfo.getSourceItems();
            else
                banks = studentIdInfo.getPendingItems();
            if (banks != null && !banks.isEmpty()) {
                for (TransactionItem bank : banks) {
                    TransactionRecord data = new TransactionRecord();
                    data.setRetryCount(bank.getBankId());
                    String bankName = bank.getBankName();
                    if (!TextUtils.isEmpty(bank.getOtmLimit())) {
                        bankName += " " + String.format(getString(R.string.bank_account_number), bank.getAccountNumber());
                        if (isAutopayList) {
                            bankName += " " + String.format(getString(R.string.otm_limit), bank.getOtmLimit());
                        }
                    }
                    data.setTransactionRef(String.valueOf(bank.getBankId()));
                    data.setAccountNo(bankName);
                    list.add(data);
                }
            }
        }
        return list;
    }

    @Override
    public void onResume() {
        // Rows disabled when a list or screen was opened become clickable again when the screen
        // resumes.
        super.onResume();
        enableLayoutClicks();
    }

    /**
     * Folio keys have the form "<account>-<ref>". Part 0 becomes the shown account and part 1 the
     * ref, so "12345-EF" gives account "12345" and ref "EF". Keys without a "-" are dropped, and
     * anything after a second "-" is ignored. For a freedom SIP, only refs BF, EF, OT or SO
     * are kept, in any letter case.
     */
    private ArrayList<TransactionRecord> buildSchemeTypeItems() {
        ArrayList<TransactionRecord> list = new ArrayList<>();
        Set<String> folios = directBroker ? transactionData.orderKeys() : transactionData.folioKeys();
        if (folios != null) {
            for (String folioInfo : folios) {
                TransactionRecord info = new TransactionRecord();
                if (!TextUtils.isEmpty(folioInfo) && folioInfo.contains("-")) {
                    String[] split = folioInfo.split("-", -1);
                    if (isFreedomSip) {
                        if (!TextUtils.isEmpty(split[1]) && ("BF".equalsIgnoreCase(split[1]) || "EF".equalsIgnoreCase(split[1]) || "OT".equalsIgnoreCase(split[1]) || "SO".equalsIgnoreCase(split[1]))) {
                            info.setTransactionRef(split[1]);
                            info.setAccountNo(split[0]);
                            list.add(info);
                        }
                    } else {
                        info.setTransactionRef(split[1]);
                        info.setAccountNo(split[0]);
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    /**
     * For the scheme basket, the flat list over all folios is used. Otherwise only the group for
     * the chosen folio is used. For a freedom SIP and no basket, only schemes whose channel
     * (FRDM_SIP_SOURCE) and stage (SIP_ALLOWED) are both "Y" are listed. An entry with an empty
     * end or period leaves that field unset.
     */
    private ArrayList<TransactionRecord> buildSchemeNameItems(boolean forSchemeBasket) {
        ArrayList<TransactionRecord> list = new ArrayList<TransactionRecord>();
        String folioNo = null;
        // A folio-specific list uses the chosen type's "account-ref" key, the same form
        // saveSchemeKey stores.
        if (!forSchemeBasket)
            folioNo = primaryTransaction.getAccountNo() + "-" + primaryTransaction.getTransactionRef();
        List<TransactionDetail> folio = null;
        if (folioNo == null) {
            folio = directBroker ? transactionData.getPrimaryItems() : transactionData.getSecondaryItems();
        } else
            folio = directBroker ? transactionData.getOrderGroups().get(folioNo) : transactionData.getFolioGroups().get(folioNo);
        if (folio != null) {
            if (isFreedomSip && forSchemeBasket) {
                for (TransactionDetail scheme : folio) {
                    TransactionRecord info = new TransactionRecord();
                    if (!TextUtils.isEmpty(scheme.getEnd()))
                        info.setTransactionRef(scheme.getEnd());
                    if (!TextUtils.isEmpty(scheme.getPeriod()))
                        info.setAccountNo(scheme.getPeriod());
                    list.add(info);
                }
            } else if (isFreedomSip) {
                for (TransactionDetail scheme : folio) {
                    if (scheme != null && !TextUtils.isEmpty(scheme.getChannel()) && "Y".equalsIgnoreCase(scheme.getChannel()) &&
                            !TextUtils.isEmpty(scheme.getStage()) && "Y".equalsIgnoreCase(scheme.getStage())) {
                        TransactionRecord info = new TransactionRecord();
                        if (!TextUtils.isEmpty(scheme.getEnd()))
                            info.setTransactionRef(scheme.getEnd());
                        if (!TextUtils.isEmpty(scheme.getPeriod()))
                            info.setAccountNo(scheme.getPeriod());
                        list.add(info);
                    }
                }
            } else {
                for (TransactionDetail scheme : folio) {
                    TransactionRecord info = new TransactionRecord();
                    if (!TextUtils.isEmpty(scheme.getEnd()))
                        info.setTransactionRef(scheme.getEnd());
                    if (!TextUtils.isEmpty(scheme.getPeriod()))
                        info.setAccountNo(scheme.getPeriod());
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Returns the value the list highlights as already chosen, or "" when nothing is set. Banks
     * use the retry count, where -1 means no bank; list 10 uses the chosen target scheme.
     */
    private String getSelectedValue(int requestCode) {
        String valueToCheck = "";
        switch (requestCode) {
            case 1:
                if (primaryTransaction != null && !TextUtils.isEmpty(primaryTransaction.getTransactionRef()))
                    valueToCheck = primaryTransaction.getTransactionRef();
                break;
            case 2:
                if (otherScheme != null && !TextUtils.isEmpty(otherScheme.getTransactionRef()))
                    valueToCheck = otherScheme.getTransactionRef();
                break;
            case 3:
                if (nomineeInfo != null && !TextUtils.isEmpty(nomineeInfo.getTransactionRef()))
                    valueToCheck = nomineeInfo.getTransactionRef();
                break;
            case 4:
                if (bankSelection != null && bankSelection.getRetryCount() != -1)
                    valueToCheck = String.valueOf(bankSelection.getRetryCount());
                break;
            case 10:
                if (selectedBank != null && !TextUtils.isEmpty(selectedBank.getTransactionRef()))
                    valueToCheck = selectedBank.getTransactionRef();
                break;
        }
        return valueToCheck;
    }

    /**
     * Returns the scheme in the folio's group whose end code equals the scheme record's ref, or
     * null when none matches; hasSelectedPlan calls it for each basket entry.
     */
    private TransactionDetail findScheme(TransactionRecord folio, TransactionRecord scheme) {
        TransactionDetail scheme1 = null;
        String folioNo = folio.getAccountNo() + "-" + folio.getTransactionRef();
        List<TransactionDetail> schemes = directBroker ? transactionData.getOrderGroups().get(folioNo) :
                transactionData.getFolioGroups().get(folioNo);
        for (TransactionDetail scheme2 : schemes) {
            if (scheme2.getEnd().equals(scheme.getTransactionRef())) {
                scheme1 = scheme2;
                break;
            }
        }
        return scheme1;
    }

    /**
     * Lists the options allowed for the chosen scheme, taken from the cached option entries.
     * Source "N" allows only the "Z" option. Source "Y" allows "Y" when the symbol is "Y", "N"
     * when it is "P", and both for any other symbol. Any other source, a missing type or name, or
     * a scheme absent from its group gives an empty list.
     */
    private ArrayList<TransactionRecord> buildSchemeOptionItems() {
        ArrayList<TransactionRecord> list = new ArrayList<TransactionRecord>();
        if (primaryTransaction == null || otherScheme == null)
            return list;
        String folioNo = primaryTransaction.getAccountNo() + "-" + primaryTransaction.getTransactionRef();
        List<TransactionDetail> folio = directBroker ? transactionData.getOrderGroups().get(folioNo) :
                transactionData.getFolioGroups().get(folioNo);
        ArrayList<DisplayOption> options = com.briteTo.transaction.model.TransactionCache.getInstance().getEntries();
        if (folio != null && options != null) {
            TransactionDetail scheme = null;
            for (TransactionDetail fundInfo : folio) {
                if (fundInfo.getEnd().equals(otherScheme.getTransactionRef())) {
                    scheme = fundInfo;
                    break;
                }
            }
            if (scheme == null)
                return list;
            if (options != null) {
                if (!TextUtils.isEmpty(scheme.getSource()) && scheme.getSource().equals("N")) {
                    for (DisplayOption option : options) {
                        if (!TextUtils.isEmpty(option.getValue()) && option.getValue().equals("Z")) {
                            TransactionRecord info = new TransactionRecord();
                            if (!TextUtils.isEmpty(option.getValue()))
                                info.setTransactionRef(option.getValue());
                            if (!TextUtils.isEmpty(option.getDisplay()))
                                info.setAccountNo(option.getDisplay());
                            list.add(info);
                        }
                    }
                } else if (!TextUtils.isEmpty(scheme.getSource()) && scheme.getSource().equals("Y")) {
                    if (!TextUtils.isEmpty(scheme.getSymbol()) && scheme.getSymbol().equals("Y")) {
                        for (DisplayOption option : options) {
                            if (!TextUtils.isEmpty(option.getValue()) && option.getValue().equals("Y")) {
                                TransactionRecord info = new TransactionRecord();
                                if (!TextUtils.isEmpty(option.getValue()))
                                    info.setTransactionRef(option.getValue());
                                if (!TextUtils.isEmpty(option.getDisplay()))
                                    info.setAccountNo(option.getDisplay());
                                list.add(info);
                            }
                        }
                    } else if (!TextUtils.isEmpty(scheme.getSymbol()) && scheme.getSymbol().equals("P")) {
                        for (DisplayOption option : options) {
                            if (!TextUtils.isEmpty(option.getValue()) && option.getValue().equals("N")) {
                                TransactionRecord info = new TransactionRecord();
                                if (!TextUtils.isEmpty(option.getValue()))
                                    info.setTransactionRef(option.getValue());
                                if (!TextUtils.isEmpty(option.getDisplay()))
                                    info.setAccountNo(option.getDisplay());
                                list.add(info);
                            }
                        }
                    } else {
                        for (DisplayOption option : options) {
                            if (!TextUtils.isEmpty(option.getValue()) && (option.getValue().equals("Y") || option.getValue().equals("N"))) {
                                TransactionRecord info = new TransactionRecord();
                                if (!TextUtils.isEmpty(option.getValue()))
                                    info.setTransactionRef(option.getValue());
                                if (!TextUtils.isEmpty(option.getDisplay()))
                                    info.setAccountNo(option.getDisplay());
                                list.add(info);
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns the names of the record's SIP day list in order, or null when there is none;
     * applyDuration splits the chosen name into day number and suffix.
     */
    private String[] getBankNames() {
        String[] containerNames = null;
        if (transactionData != null) {
            TransactionRecord2 detail = transactionData.getPaymentInfo();
            if (detail != null) {
                List<SipDate> studentIdInfo = detail.getItemList();
                if (studentIdInfo != null && !studentIdInfo.isEmpty()) {
                    containerNames = new String[studentIdInfo.size()];
                    for (int i = 0; i < studentIdInfo.size(); i++) {
                        containerNames[i] = studentIdInfo.get(i).getName();
                    }
                }
            }
        }
        return containerNames;
    }

    /**
     * Undoes disableClick on the selection rows. Most load, error and list paths call it at the
     * end, so a failed step does not leave rows unclickable.
     */
    public void enableLayoutClicks() {
        if (schemeTypeButton != null) schemeTypeButton.setClickable(true);
        if (schemeNameButton != null) schemeNameButton.setClickable(true);
        if (schemeOptionButton != null) schemeOptionButton.setClickable(true);
        if (bankListButton != null) bankListButton.setClickable(true);
        if (sipStartDateView != null) sipStartDateView.setClickable(true);
        if (sipEndDateView != null) sipEndDateView.setClickable(true);
        if (sipFrequencyView != null) sipFrequencyView.setClickable(true);
        if (freedomSipStartDateView != null) freedomSipStartDateView.setClickable(true);
        if (freedomNonOtmSipDateView != null) freedomNonOtmSipDateView.setClickable(true);
        // ll_periodaxis_loyout is touched only when sipDateView is bound, so the two are
        // expected to be bound together.
        if (sipDateView != null) {
            sipDateView.setClickable(true);
            ll_periodaxis_loyout.setClickable(true);
        }
        if (installmentLayout != null) installmentLayout.setClickable(true);
        if (topUpButton != null) topUpButton.setClickable(true);
        if (upgradeToSipPlusLayout != null) upgradeToSipPlusLayout.setClickable(true);
    }

    /**
     * With proceed true the scheme type list opens after the fetch. Otherwise the load chain
     * continues: cached options, or no network, go to the bank step, and an empty cache fetches
     * the options first.
     */
    private void loadTransactionData(boolean proceed, boolean isSchemeBasket) {
        if (!DialogUtils.isProgressShowing())
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SipTransactionApi.fetchSchemeTypes(new ResultListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (proceed) {
                    DialogUtils.dismissAllDialogs();
                    if (isEditMode)
                        showSelectionDialog2(1);
                    else
                        openSelectionList(1);
                } else {
                    ArrayList<DisplayOption> options = com.briteTo.transaction.model.TransactionCache.getInstance().getEntries();
                    if (options != null && !options.isEmpty() || !NetworkUtils.isNetworkConnected(getActivity()))
                        checkBankListAndProceed();
                    else
                        fetchSchemeOptions(false, false);
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleServerError(errorCode, false);
            }
        }, fromPortfolio, "Investor".charAt(0));
    }

    /**
     * A list of exactly one entry is taken as the bank without asking. Its ref, account, purpose
     * and retry count are copied into the existing bankSelection when there is one.
     */
    private void applySingleSelection(List<TransactionRecord> list) {
        if (!list.isEmpty() && list.size() == 1) {
            if (bankSelection == null)
                bankSelection = new TransactionRecord();
            bankSelection.setTransactionRef(list.get(0).getTransactionRef());
            bankSelection.setAccountNo(list.get(0).getAccountNo());
            bankSelection.setPurpose(list.get(0).getPurpose());
            bankSelection.setRetryCount(list.get(0).getRetryCount());
            bankSelected = true;
            showSelectedFund();
        }
    }

    /**
     * Uses the bank list of the checked mode. A filled list is rebuilt, a single account being
     * picked automatically, and the OTM radio is disabled when there are no OTM accounts; an empty
     * one triggers both bank fetches when online. Nothing happens without a payment record.
     */
    private void checkBankListAndProceed() {
        List<TransactionItem> items;
        TransactionRecord2 cards = transactionData.getPaymentInfo();
        if (cards != null) {
            if (otmRadio.isChecked())
                items = cards.getSourceItems();
            else
                items = cards.getPendingItems();
            if (items != null && !items.isEmpty()) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                populateBankAccounts(otmRadio.isChecked());
                updateOtmAvailability();
            } else {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    loadPurchaseData(false);
                } else {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showNetworkError((Context) getActivity());
                }
                enableLayoutClicks();
            }
        }
    }

    /**
     * Fetches the scheme option entries with the stored user token. With proceed true a single
     * option is picked automatically and otherwise the option list opens; without it, a
     * modification first picks a single option, then the load chain continues with the bank step.
     */
    private void fetchSchemeOptions(final boolean proceed, final boolean refresh) {
        String url = ServiceEndpoints.buildUrl(PortalAction.FILL_SCHEME_OPTION);
        String userToken = PreferenceManager.getInstance().getString("user_transaction_token", "");
        RequestHandler.getInstance().sendRequestWithBody(1, url, TransactionRequests.buildTokenRequest(userToken).toString(),
                new TypeToken<ArrayList<DisplayOption>>() {
                }.getType(), (ArrayList<DisplayOption> bodyData) -> {
            if (bodyData != null) {
                AppLogger.debug(TAG, "Scheme options success response size " + bodyData.size());
                // The cache must be filled before applySchemeOption, because
                // buildSchemeOptionItems reads the options from com.briteTo.transaction.model.TransactionCache.
                com.briteTo.transaction.model.TransactionCache.getInstance().setEntries(bodyData);
                if (proceed) {
                    DialogUtils.dismissAllDialogs();
                    boolean handled = applySchemeOption(true);
                    if (!handled) {
                        if (isEditMode)
                            showSelectionDialog2(3);
                        else
                            openSelectionList(3);
                    }
                } else {
                    if (bankChanged)
                        applySchemeOption(false);
                    checkBankListAndProceed();

                }
            }
        }, error -> {
            // Both error paths close the loading dialogs first.
            DialogUtils.dismissAllDialogs();
            if (error instanceof com.a.b.u && ((com.a.b.u) error).a != null)
                handleServerError(((com.a.b.u) error).a.a(), false);
            else {
                DialogUtils.showNetworkError((Context) getActivity());
                enableLayoutClicks();
            }
        });
    }

    /**
     * Picks the option automatically when exactly one is allowed, stores it on the selected scheme
     * detail, optionally offers the top-up consent and refreshes the top-up options. Returns
     * whether this happened, so fetchSchemeOptions knows whether the option list still has to
     * open.
     */
    private boolean applySchemeOption(boolean isDisplayConsent) {
        boolean isOptionSizeOne = false;
        ArrayList<TransactionRecord> optionList = buildSchemeOptionItems();
        if (optionList != null && optionList.size() == 1) {
            if (nomineeInfo == null)
                nomineeInfo = new TransactionRecord();
            nomineeInfo = optionList.get(0);
            showSelectedScheme();
            isOptionSizeOne = true;
            hasNominee = true;
            TransactionDetail scheme = findSelectedSchemeDetail();
            if (scheme != null)
                scheme.setChannelName(nomineeInfo.getTransactionRef());
            enableLayoutClicks();
            if (isDisplayConsent)
                showTopUpConsent();
            updateSipTopUpVisibility();

        }

        return isOptionSizeOne;
    }

    /**
     * Request codes of the selection lists. They travel in the list bundle under
     * transaction_scheme_list_key and come back in the result bundle, where onResultReceived
     * dispatches on them; 10 is the freedom SIP target scheme list.
     */
    private static final int SCHEME_CATEGORY = 1;
    private static final int SCHEME_FUND = 2;
    private static final int SCHEME_OPTION = 3;
    private static final int BANK_ACCOUNT = 4;

    private static final int SCHEME_SELECTION = 10;
    private LinearLayout otherLayout;
    private LinearLayout sipInfoLayout;
    private LinearLayout frequencySection;
    private CheckBox optionCheckBox;
    private TextView noteText;
    private CheckBox consentCheckBox;

    /**
     * Single point to decide if SIP info panel should show or not.
     */
    private void updateSipInfoVisibility() {
        // Shown only when the order is not active and the selected scheme detail has rank "Y";
        // hidden otherwise, including when no scheme detail is found.
        TransactionDetail selectedDetail = findSelectedSchemeDetail();
        if (selectedDetail == null) {
            sipInfoLayout.setVisibility(View.GONE);
            return;
        }
        boolean active = transactionData.isActive();
        String rank = selectedDetail.getRank();
        if (!active && "Y".equals(rank)) {
            sipInfoLayout.setVisibility(View.VISIBLE);
        } else {
            sipInfoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * A scheme for which isOtmAllowed holds does not accept non-OTM: with OTM checked its plan
     * list is fetched, unless isUpdate is set, and the add-more link is hidden; with non-OTM a
     * message's OK clears the scheme choice and reopens the scheme name step.
     */
    private void validateOtmSelection() {
        if (isOtmAllowed()) {
            if (otmRadio.isChecked()) {
                if (!isUpdate) {
                    loadSipPlans();
                }
                addMoreScheme.setVisibility(View.GONE);
            } else {
                DialogUtils.showAlertDialog(
                        getContext(),
                        R.string.Non_Otm_not_allowed_for_selected_scheme,
                        R.string.ok,
                        (dialog, which) -> {
                            dialog.dismiss();
                            releaseSchemeSelections();
                            resetSchemeSelection();
                            validateSchemeAndBroker();
                        });
            }
        } else {
            // With OTM not required, the link reappears unless a freedom SIP hid it.
            if(!isFreedomSip){
                addMoreScheme.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the scheme name and option with their flags and texts but keeps the scheme type.
     */
    private void resetSchemeSelection() {
        otherScheme = null;
        nomineeInfo = null;
        schemeSelected = false;
        hasNominee = false;
        schemeNameText.setText("");
        schemeOptionText.setText("");
    }

    /**
     * Fetches the plan list for the chosen type and scheme, passing "D" or "R" from
     * resolveBrokerType. A non-empty list becomes schemeList and the order's attachments and is
     * shown in a popup; an empty one shows a dialog that clears the scheme. Errors pass true, so
     * the empty response dialog replaces the generic message. The plans later split the amount in
     * buildSchemeRequests.
     */
    private void loadSipPlans() {
        if (otherScheme == null || primaryTransaction == null) return;

        String brokerType = resolveBrokerType().equals("D") ? "D" : "R";

        SipTransactionApi.fetchMmcpPurchaseSchemeCodes(
                primaryTransaction.getTransactionRef(),
                otherScheme.getTransactionRef(),
                brokerType,
                transactionData.getTertiaryCode(),
                new ResultListener<List<SchemeDetails>>() {
                    @Override
                    public void onSuccess(List<SchemeDetails> list) {
                        if (list != null && list.size() > 0) {
                            schemeList = list;
                            transactionData.setAttachments(list);
                            showSipPlanPopup(list);
                        } else {
                            showEmptyResponseDialog();
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleServerError(errorCode, true);
                        enableLayoutClicks();
                    }
                });
    }

    private void showEmptyResponseDialog() {
        new AppDialog(getActivity())
                .setMessage(R.string.mmcp_empty_response)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    resetSchemeSelection();
                    validateSchemeAndBroker();
                })
                .show();
    }

    /**
     * Numbers the plan names one per line with no trailing newline, so two plans give "1. " and
     * the first name, a new line, then "2. " and the second name.
     */
    private void showSipPlanPopup(List<SchemeDetails> list) {
        if (!isAdded() || list == null || list.size() <= 0) return;

        int count = list.size();
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                message.append(i + 1).append(". ").append(list.get(i).getSchemeName());
            } else {
                message.append(i + 1).append(". ").append(list.get(i).getSchemeName()).append("\n");
            }
        }

        new AppDialog(getActivity())
                .setTitle(R.string.mmcp_popup_msg)
                .setMessageText((CharSequence) message.toString())
                .setPositiveButtonText(R.string.ok_text)
                .setCancelable(true)
                .setFixedHeight(true)
                .setOnClickListener((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * True when the selected scheme detail's extra field is "Y". Such a scheme refuses non-OTM in
     * validateOtmSelection and raises the default minimum amount in validateAmount from 5000 to
     * 30000.
     */
    private boolean isOtmAllowed() {
        TransactionDetail detail = findSelectedSchemeDetail();
        return detail != null && detail.getExtra() != null && "Y".equals(detail.getExtra());
    }

    /**
     * Looks up the group of the chosen scheme type by its "account-ref" key on the order or folio
     * side and returns the first entry flagged by isEnabledEntry, or null when there is no type,
     * group or such entry.
     */
    private TransactionDetail findSelectedSchemeDetail() {
        if (primaryTransaction == null) return null;

        HashMap<String, List<TransactionDetail>> dataMap = directBroker
                ? transactionData.getOrderGroups()
                : transactionData.getFolioGroups();

        if (dataMap == null) return null;

        List<TransactionDetail> items = dataMap.get(primaryTransaction.getAccountNo() + "-"
                + primaryTransaction.getTransactionRef());

        if (items == null || items.isEmpty()) return null;

        for (TransactionDetail info : items) {
            if (info.isEnabledEntry()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns "D" for a direct broker (Direct, INA or INZ codes) and "R" otherwise,
     * and stores the result in directBroker.
     */
    private String resolveBrokerType() {
        // Checks in order: a plan code of "Last Broker Code" defers to the plan name and ends
        // there; another code that is direct wins; otherwise the plan name is tested. Example:
        // code "Last Broker Code" with name "ARN-1" gives "R"; code "ARN-1" with name "Direct"
        // gives "D" through the name test.
        String type = "R";
        directBroker = false;

        if (transactionData == null) return type;

        String code = transactionData.getPlanCode();
        String name = transactionData.getPlanName();

        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase("Last Broker Code")) {
            String lastName = transactionData.getPlanName();
            if (!TextUtils.isEmpty(lastName) && (lastName.equalsIgnoreCase("Direct")
                    || lastName.contains("INA") || lastName.contains("INZ"))) {
                type = "D";
                directBroker = true;
            }
        } else if (!TextUtils.isEmpty(code) && (code.equalsIgnoreCase("Direct")
                || code.contains("INA") || code.contains("INZ"))) {
            type = "D";
            directBroker = true;
        } else if (name != null && !TextUtils.isEmpty(name) && (name.equalsIgnoreCase("Direct")
                || name.contains("INA") || name.contains("INZ"))) {
            type = "D";
            directBroker = true;
        }
        return type;
    }

    /**
     * Needs a scheme type and a broker before listing scheme names. Direct plans read the order
     * groups through checkSchemeAvailability; regular plans read the folio groups through
     * loadSchemeOptions(false). A missing broker re-enables only this button.
     */
    private void validateSchemeAndBroker() {
        disableClick(schemeNameButton);

        if (!schemeTypeSelected) {                                                  // scheme
            DialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.scheme_type_selected_required_msg,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            enableLayoutClicks();
        } else if (!brokerSelected) {                                               // broker
            DialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.broker_details_required_msg,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            enableClick(schemeNameButton);
        } else if (resolveBrokerType().equals("D")) {                               // case - Direct flow
            checkSchemeAvailability(false);
        } else {                                                                    // case - Regular flow
            loadSchemeOptions(false);
        }
    }

    /**
     * Needs a scheme name. Cached options open the option list at once; otherwise they are fetched
     * with proceed true, which may pick a single option without opening the list.
     */
    private void validateSchemeSelection() {
        disableClick(schemeOptionButton);

        if (otherScheme == null || TextUtils.isEmpty(otherScheme.getTransactionRef())) {
            DialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.scheme_selected_required_msg,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            enableLayoutClicks();
            return;
        }

        final ArrayList<DisplayOption> cachedOptions = com.briteTo.transaction.model.TransactionCache.getInstance().getEntries();

        if (cachedOptions != null && !cachedOptions.isEmpty()) {
            if (isEditMode) {
                showSelectionDialog2(SCHEME_OPTION);
            } else {
                openSelectionList(SCHEME_OPTION);
            }
        } else {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                fetchSchemeOptions(true, false);
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
            enableLayoutClicks();
        }
    }

    /**
     * Opens the bank list of the checked mode, as a dialog on tablets and through the host on
     * phones. An empty list triggers the bank fetch with displayResult true, which opens the list
     * afterwards.
     */
    private void validateBankSelection() {
        disableClick(bankListButton);

        TransactionRecord2 data = getSipTransaction();
        if (data == null) return;

        List<TransactionItem> accounts = otmRadio.isChecked()
                ? data.getSourceItems()
                : data.getPendingItems();

        if (accounts != null && !accounts.isEmpty()) {
            if (DeviceUtils.isTablet(getActivity())) {
                showSelectionDialog2(BANK_ACCOUNT);
            } else {
                openSelectionList(BANK_ACCOUNT);
            }
        } else {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                loadPurchaseData(true);
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
            enableLayoutClicks();
        }
    }

    /**
     * Remembers the current plan code in lastBrokerCode, so syncFromTransaction can tell whether
     * the broker changed. Broker details are fetched and merged when the order has no summary
     * records yet; then the EUIN step and navigation follow.
     */
    private void validateBrokerStep() {
        if (transactionData == null) return;

        disableClick(brokerDetailsButton);

        final String code = transactionData.getPlanCode();
        if (!TextUtils.isEmpty(code)) {
            lastBrokerCode = code;
        }

        if (transactionData.getSummaryRecords().size() == 0) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                loadEuinAndProceed();
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
            enableLayoutClicks();
        } else {
            proceedToTransaction();
        }
    }

    /**
     * Merges the broker details for the folio, then continues with the EUIN step; an error closes
     * the dialog and is reported.
     */
    private void loadEuinAndProceed() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);

        TransactionApi.fetchAndMergeBrokerDetails(
                transactionData.getTertiaryCode(),
                fromPortfolio,
                false,
                new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        proceedToTransaction();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleServerError(errorCode, false);
                    }
                });
    }

    /**
     * Stores the chosen broker code and the derived ARN and EUIN codes, then loads the scheme data.
     */
    private void applyBrokerCode(String brokerCode) {
        List<SummaryRecord> summaries = transactionData.getSummaryRecords();
        // With summary records, the selected broker becomes the current broker code or, when that
        // is empty, the first summary's code.
        if (summaries.size() != 0) {
            if (!TextUtils.isEmpty(transactionData.getBrokerCode()) && transactionData.getBrokerCode() != null) {
                transactionData.setSelectedBroker(transactionData.getBrokerCode());
            } else {
                transactionData.setSelectedBroker(summaries.get(0).getCode());
            }
        }
        // Prefixes turn stored numbers into codes: ARN number "1234" becomes "ARN-1234", EUIN
        // number "5678" becomes "E5678".
        if (!TextUtils.isEmpty(transactionData.getArnNumber())) {
            transactionData.setArnCode("ARN-" + transactionData.getArnNumber());
        }
        transactionData.setBrokerCode(brokerCode);
        if (!TextUtils.isEmpty(transactionData.getEuinNumber())) {
            transactionData.setEuinCode("E" + transactionData.getEuinNumber());
        }
        brokerSelected = true;
        brokerDetailsText.setText(brokerCode);
        brokerDetailsText.setTextColor(this.getResources().getColor(R.color.red_symbol));
        transactionData.setBrokerCode(brokerCode);
        // DIRECT and codes containing INA or INZ mark a direct plan; any other code marks a
        // regular plan.
        if (!brokerCode.equalsIgnoreCase("DIRECT") && !brokerCode.contains("INA") && !brokerCode.contains("INZ")) {
            transactionData.setRegularPlan(true);
        } else {
            transactionData.setRegularPlan(false);
        }

        // Without an EUIN on the profile the EUIN compliance runs first; every branch ends in
        // loadSchemeData.
        if (TransactionCache.getInstance().getProfile().getEuin() == null) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);

                TransactionApi.submitCompliance(
                        TncType.INVESTOR_EUIN,
                        new ResultListener<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                DialogUtils.dismissAllDialogs();
                                loadSchemeData();
                            }

                            @Override
                            public void onError(byte errorCode) {
                                DialogUtils.dismissAllDialogs();
                                handleServerError(errorCode, false);
                                loadSchemeData();
                            }
                        });
            } else {
                loadSchemeData();
                DialogUtils.showNetworkError(getActivity());
                enableLayoutClicks();
            }
        } else {
            loadSchemeData();
            DialogUtils.dismissAllDialogs();
            enableLayoutClicks();
        }
    }

    /**
     * Same EUIN compliance as applyBrokerCode, but it continues to the broker screen through
     * navigateNext instead of reloading; offline it only reports the network error.
     */
    private void proceedToTransaction() {
        if (TransactionCache.getInstance().getProfile().getEuin() == null) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);

                TransactionApi.submitCompliance(
                        TncType.INVESTOR_EUIN,
                        new ResultListener<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                DialogUtils.dismissAllDialogs();
                                navigateNext();
                            }

                            @Override
                            public void onError(byte errorCode) {
                                DialogUtils.dismissAllDialogs();
                                handleServerError(errorCode, false);
                            }
                        });
            } else {
                DialogUtils.showNetworkError(getActivity());
                enableLayoutClicks();
            }
        } else {
            DialogUtils.dismissAllDialogs();
            enableLayoutClicks();
            navigateNext();
        }
    }

    /**
     * Receives selection result from the dialog popup
     */
    // transaction_scheme_list_key
    public void onResultReceived(final Bundle bundle) {
        if (bundle != null) {
            // SCHEME_SELECTION shares applySchemeName, which checks the code again and routes it
            // to applyTransferScheme.
            switch (bundle.getInt("transaction_scheme_list_key")) {
                case SCHEME_CATEGORY:
                    applySchemeType(bundle);
                    break;
                case SCHEME_FUND:
                    applySchemeName(bundle);
                    break;
                case SCHEME_OPTION:
                    applySchemeOption(bundle);
                    break;
                case BANK_ACCOUNT:
                    applyBankSelection(bundle);
                    break;

                case SCHEME_SELECTION:
                    applySchemeName(bundle);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Choosing a different type clears the views and releases the old selections before
     * primaryTransaction is replaced, because releaseSchemeSelections reads the current type to
     * find the group to clear. The new type's key is then saved as the order's channel code.
     */
    private void applySchemeType(Bundle bundle) {
        TransactionRecord selected = bundle.getParcelable("transaction_scheme_type_key");

        if (primaryTransaction != null && !primaryTransaction.getTransactionRef()
                .equals(selected.getTransactionRef())) {
            clearSelectionViews();
            releaseSchemeSelections();
        }

        primaryTransaction = selected;

        showSelectedCategory();
        saveSchemeKey();
        schemeTypeSelected = true;
        enableLayoutClicks();
    }

    /**
     * A different scheme name clears the option, the plan list and hasNominee. Then the old group
     * flags are released, target scheme lists cleared, the new scheme marked, the top-up box
     * unticked, a single option picked automatically with consent, the OTM rule checked and the
     * info panel refreshed.
     */
    private void applySchemeName(Bundle bundle) {
        if (bundle.getInt("transaction_scheme_list_key") == SCHEME_SELECTION) {
            applyTransferScheme(bundle);
        } else {
            TransactionRecord selected = bundle.getParcelable("transaction_scheme_name_key");

            if (otherScheme != null && !otherScheme.getTransactionRef().equals(selected.getTransactionRef())) {
                schemeOptionText.setText("");
                schemeList = new ArrayList<>();
                transactionData.setAttachments((List<SchemeDetails>) null);

                hasNominee = false;
                schemeOptionText.setTextColor(this.getResources().getColor(R.color.black_light));

                if (!isEditMode) {
                    schemeOptionStar.setVisibility(View.VISIBLE);
                }

                nomineeInfo = null;
            }

            releaseSchemeSelections();

            otherScheme = selected;
            clearSelections();
            markSchemeOptionSelected();
            showSelectedOption();

            schemeSelected = true;
            enableLayoutClicks();
            monthlyCheckBox.setChecked(false);
            applySchemeOption(true);
            validateOtmSelection();
            updateSipInfoVisibility();
        }
    }

    /**
     * Replaces the target scheme when none was set or the ref differs; picking the same scheme
     * again leaves it as it is.
     */
    private void applyTransferScheme(Bundle bundle) {
        TransactionRecord selected = bundle.getParcelable("transaction_to_scheme_name_key");

        if ((selectedBank != null && !selectedBank.getTransactionRef().equals(selected.getTransactionRef()))
                || selectedBank == null) {
            selectedBank = selected;
            bankNameText.setTextColor(this.getResources().getColor(R.color.red_symbol));
            bankNameText.setText(selectedBank.getAccountNo());
        }
    }

    /**
     * Shows the top-up options only when the top-up conditions hold.
     */
    private void updateSipTopUpVisibility() {
        boolean show = shouldShowTopUp();
        monthlyOptionsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the section and top-up visibility.
     */
    private void refreshVisibility() {
        // The sections show only with a qualifying SIP plus entry. Opening from the portfolio, or
        // for a modification, also refreshes the top-up options and offers the top-up consent when
        // isSipFlagSet holds.
        int mode = hasSipEntries() ? View.VISIBLE : View.GONE;
        setSectionVisibility2(mode);

        if (fromPortfolio && isSipFlagSet()) {
            updateSipTopUpVisibility();
            showTopUpConsent();
        }
        if (bankChanged && isSipFlagSet()) {
            updateSipTopUpVisibility();
            showTopUpConsent();
        }
    }

    /**
     * Shows or hides the frequency, nominee and bank sections together; the nominee rule then runs
     * again and may hide the nominee row on its own.
     */
    private void setSectionVisibility2(int visibility) {
        frequencySection.setVisibility(visibility);
        nomineeDetails.setVisibility(visibility);
        bankSection.setVisibility(visibility);
        updateNomineeVisibility();
        refreshLayout();
    }

    private void refreshLayout() {
        hideInfoView();
        updateTopUpPanel();
    }

    /**
     * Runs 100 ms later; with no top-up child fragment attached then, nothing happens. A ticked
     * top-up box gives the fragment its amount range filter, an unticked one the default filter.
     */
    void updateTopUpPanel() {
        new Handler().postDelayed(() -> {
            OldSipTopUpFragment fragment = getTopUpFragment();
            if (fragment == null) return;

            if (monthlyCheckBox.isChecked()) {
                fragment.setAmountFilterRange();
            } else {
                fragment.setDefaultAmountFilter();
            }
        }, 100L);
    }

    private void applyBankSelection(Bundle bundle) {
        // The chosen bank arrives under transaction_bank_name_key; a null result only re-enables
        // the rows.
        final TransactionRecord selected = bundle.getParcelable("transaction_bank_name_key");

        if (selected != null) {
            TransactionRecord2 holder = getSipTransaction();
            TransactionItem account = TransactionUtils.findTransactionById(
                    selected.getTransactionRef(),
                    holder,
                    otmRadio.isChecked());
            // In non-OTM mode a bank is accepted only when its matching account has its ISIP flag
            // (ninth) "Y". An account with no match is refused too, and the bank list reopens
            // after the dialog.
            if (nonOtmRadio.isChecked() && (account==null || !"Y".equals(account.getNinth())) ) {
                AppDialog dialog = new AppDialog(getContext());
                dialog.setMessage(R.string.sip_bank_not_allowed);
                dialog.setOnClickListener((dlg, which) -> {
                    dlg.dismiss();
                    validateBankSelection();
                });
                dialog.show();
            } else {
                bankSelection = selected;
                bankSelected = true;
                showSelectedFund();
            }
        }
        enableLayoutClicks();
    }

    /**
     * Flags the chosen scheme in its type group and clears its channel value; picking an option
     * later fills that value in.
     */
    private void markSchemeOptionSelected() {
        if (primaryTransaction == null || otherScheme == null) return;

        HashMap<String, List<TransactionDetail>> dataMap = directBroker
                ? transactionData.getOrderGroups()
                : transactionData.getFolioGroups();

        if (dataMap == null) return;

        List<TransactionDetail> items = dataMap.get(primaryTransaction.getAccountNo() + "-"
                + primaryTransaction.getTransactionRef());
        if (items == null) return;

        for (TransactionDetail item : items) {
            if (otherScheme.getTransactionRef().equals(item.getEnd())) {
                item.setSelectedFlag(true);
                item.setChannelValue(null);
                break;
            }
        }
    }

    /**
     * Takes the picked option, shows it, stores its ref on the selected scheme detail, then offers
     * the top-up consent and refreshes the top-up options.
     */
    private void applySchemeOption(Bundle bundle) {
        nomineeInfo = bundle.getParcelable("transaction_scheme_option_key");
        showSelectedScheme();
        hasNominee = true;

        TransactionDetail item = findSelectedSchemeDetail();
        if (item != null) {
            item.setChannelValue(nomineeInfo.getTransactionRef());
        }

        enableLayoutClicks();
        showTopUpConsent();
        updateSipTopUpVisibility();
    }

    /**
     * All three must hold: the scheme is SIP plus eligible, the mandate owner name is valid, and
     * the frequency is monthly or unset.
     */
    private boolean shouldShowTopUp() {
        return isSipEligible() && isMandateValid() && isMonthlyFrequency();
    }

    /**
     * Shown only when shouldShowTopUp holds. Confirming passes the amount to the upgrade handler
     * through submitTopUp; declining unticks the top-up box.
     */
    private void showTopUpConsent() {
        if (shouldShowTopUp()) {
            DialogUtils.showSipPlusUpgradeDialog(
                    getActivity(),
                    new UserActionDialog.DialogListener() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if (confirmed) {
                                confirmTopUp();
                            } else {
                                uncheckTopUp();
                            }
                        }

                        @Override
                        public void onViewReady() {
                        }
                    });
        }
    }

    /**
     * The owner name must be non-empty and accepted by SipHelper.isOwnerNameValid.
     */
    private boolean isMandateValid() {
        return !TextUtils.isEmpty(transactionData.getOwnerName())
                && SipHelper.isOwnerNameValid(transactionData.getOwnerName());
    }


    /**
     * True means freedom SIP is offered: bindSipViews enables its radio and updateRootVisibility
     * hides the restriction note. Holding types "02", "28" and "42" give false; otherwise a
     * non-empty owner name decides through SipHelper.isOwnerNameRestricted, and an empty one gives
     * true.
     */
    private boolean isDateRestricted() {
        return !TextUtils.isEmpty(transactionData.getHoldingType())
                && ("02".equalsIgnoreCase(transactionData.getHoldingType()) ||
                "28".equalsIgnoreCase(transactionData.getHoldingType()) ||
                "42".equalsIgnoreCase(transactionData.getHoldingType()))
                ? false
                : (!TextUtils.isEmpty(transactionData.getOwnerName())
                    ? SipHelper.isOwnerNameRestricted(transactionData.getOwnerName())
                    : true);
    }

    private void uncheckTopUp() {
        monthlyCheckBox.setChecked(false);
    }

    private void confirmTopUp() {
        submitTopUp();
    }

    /**
     * OTM needs a default bank, whose ref is passed on; non-OTM passes null. The handler receives
     * the amount text and the OTM flag.
     */
    private void submitTopUp() {
        if (isOtmSelected() && getDefaultBankAccount() == null) {
            DialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.bank_selected_required_msg,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
        } else {
            String bankId = isOtmSelected()
                    ? getDefaultBankAccount().getTransactionRef()
                    : null;

            sipPlusUpgradeHandler.onSipAmountSelected(
                    bankId,
                    investAmountView.getText(),
                    isOtmSelected()
            );
        }
    }

    /**
     * Stores the type as "account-ref", e.g. "12345-EF"; populateSchemeList splits it back on "-"
     * when the screen reopens.
     */
    private void saveSchemeKey() {
        if (primaryTransaction != null) {
            transactionData.setChannelCode(primaryTransaction.getAccountNo() + "-"
                    + primaryTransaction.getTransactionRef());
        }
    }

    /**
     * Continues to the broker screen through the host. Without arguments a new bundle gets the
     * portfolio flag and transaction type 1; with arguments the fragment's own bundle is passed
     * and, from the portfolio, gains the repeating-screen flag.
     */
    private void navigateNext() {
        if (bankHelper != null) {
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putBoolean("portfolio_to_transaction_key", fromPortfolio);
                bundle.putByte("transaction_type_key", (byte) 1);
            }

            if (fromPortfolio) {
                bundle.putBoolean("investor_broker_screen_repeating_key", true);
            }

            bankHelper.onDataReady(bundle);
        }
    }

    /**
     * The top-up button. Both paths need validateSipAmount, which also saves the amount on the
     * record. Tablets show or hide the embedded top-up fragment; phones hand a bundle with the
     * mode and top-up state, plus the record, to the activity callback.
     */
    private void openOldSipFlow() {
        if (DeviceUtils.isTablet(getContext())) {
            if (validateSipAmount()) {
                toggleTopUpFragment();
            }
        } else {
            if (activityCallback != null && validateSipAmount()) {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "Investor");
                bundle.putBoolean("portfolio_to_transaction_key", fromPortfolio);
                bundle.putBoolean("is_otm", otmRadio.isChecked());
                bundle.putBoolean("is_sip_top_up_opened", monthlyCheckBox.isChecked());
                TransactionRecord2 sipData = getSipTransaction();
                if (sipData != null) {
                    if (!TextUtils.isEmpty(investAmountView.getText())) {
                        sipData.setSipAmount(investAmountView.getText());
                    }
                }
                activityCallback.onDataLoaded(bundle, sipData);
            }
        }
    }

    /**
     * Like openOldSipFlow, but an existing tablet top-up fragment is only shown, never hidden.
     */
    private void openSipTopUpFlow() {
        if (DeviceUtils.isTablet(getContext())) {
            if (validateSipAmount()) {
                showTopUpFragment();
            }
        } else {
            if (activityCallback != null && validateSipAmount()) {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "Investor");
                bundle.putBoolean("portfolio_to_transaction_key", fromPortfolio);
                bundle.putBoolean("is_sip_top_up_opened", monthlyCheckBox.isChecked());
                bundle.putBoolean("is_otm", otmRadio.isChecked());
                TransactionRecord2 sipData = getSipTransaction();
                if (sipData != null) {
                    if (!TextUtils.isEmpty(investAmountView.getText())) {
                        sipData.setSipAmount(investAmountView.getText());
                    }
                }
                activityCallback.onDataLoaded(bundle, sipData);
            }
        }
    }

    /**
     * Needs the scheme steps and a non-empty amount; the amount is then saved on the record.
     */
    public boolean validateSipAmount() {
        if (validateScheme()) {
            if (!TextUtils.isEmpty(investAmountView.getText())) {
                TransactionRecord2 sipData = getSipTransaction();
                if (sipData != null) {
                    sipData.setSipAmount(investAmountView.getText());
                }
                return true;
            } else {
                DialogUtils.showAlertDialog(
                        getActivity(),
                        R.string.select_sip_amount_dialog_message,
                        R.string.ok,
                        DialogUtils.createNoOpListener(getActivity()));
            }
        }
        return false;
    }

    /**
     * Direct plans only. true reads the primary target scheme list and opens list 10; false reads
     * the type's order group and opens the scheme name list. Missing lists are fetched with "D"
     * when online.
     */
    private void checkSchemeAvailability(final boolean useCachedItems) {
        HashMap<String, List<TransactionDetail>> dataMap = transactionData.getOrderGroups();

        List<TransactionDetail> items = useCachedItems
                ? transactionData.getPrimaryItems()
                : dataMap.get(primaryTransaction.getAccountNo() + "-"
                + primaryTransaction.getTransactionRef());

        if (primaryTransaction != null && !TextUtils.isEmpty(primaryTransaction.getTransactionRef())) {
            if (items == null || items.isEmpty()) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    fetchSchemeDetails("D",useCachedItems);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                enableLayoutClicks();
            } else {
                if (useCachedItems) {
                    if (isEditMode) {
                        showSelectionDialog2(SCHEME_SELECTION);
                    } else {
                        openSelectionList(SCHEME_SELECTION);
                    }
                } else {
                    if (isEditMode) {
                        showSelectionDialog2(SCHEME_FUND);
                    } else {
                        openSelectionList(SCHEME_FUND);
                    }
                }
            }
        } else {
            DialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.scheme_type_selected_required_msg,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            enableLayoutClicks();
        }
    }
    private ImageView frequencyIcon;
    private TransactionRecord schemeInfo;
    private TransactionRecord schemeInfo2;
    private TransactionRecord customerInfo;
    private TransactionRecord sourceSchemeInfo;
    private LinearLayout folioLayout;
    private LinearLayout schemeLayout;
    private LinearLayout targetSchemeLayout;
    private LinearLayout durationLayout;
    private LinearLayout euinLayout;
    private RadioGroup mandateGroup;
    private LinearLayout sipTypeLayout;
    private LoginRedirectListener redirectListener;
    private TextView installmentsText;
    private TextView tenureText;
    private TextView mafText;
    private TransactionRecord swpSchemeInfo;
    private Long selectedTimestamp;
    private boolean isSubmitted;
    private boolean isCartMode;
    private TextView sipTypeText;
    private int installmentCount;
    private TextView swpFrequencyText;
    private TextView swpTenureText;
    private ImageView swpInfoIcon;
    private FragmentCallback fragmentCallback;
    private PurchaseCallback purchaseCallback;
    private BundleReceiver bundleReceiver;
    private CheckBox euinCheckbox;
    private ImageView folioIcon;
    private boolean isFolioSelected = false;
    private boolean isSchemeSelected = false;
    private boolean isTargetSelected = false;
    private boolean isAmountValid = false;
    private boolean isDateSelected = false;
    private boolean isFolioPrefilled = false;
    private boolean isTopUpShown = false;
    private boolean isNomineeShown = false;
    private boolean isFircShown = false;
    private boolean isMinorFolio = false;
    private int selectedModeId = R.id.radio_otm;
    private boolean isSwpEnabled = false;
    private boolean isDurationSelected = false;
    private boolean isPaused = false;
    private boolean hasOtmSchemes = false;

    /**
     * Reconciles the screen with the broker stored on the order. A plan code that differs from the
     * remembered lastBrokerCode resets the selections; the plan name is then shown, which resets
     * them as well when it changes the shown code; and the display name becomes "D" or "R", which
     * populateSchemeList reads to choose the groups.
     */
    public void syncFromTransaction()
    {
        if (transactionData!=null) {

            String planCode=transactionData.getPlanCode();
            if (!TextUtils.isEmpty(lastBrokerCode) && !TextUtils
                    .isEmpty(planCode) && !lastBrokerCode.equalsIgnoreCase(planCode)) {
                //Broker code changed so reset selections
                resetSelection();
            }

            if (isFolioPrefilled && TextUtils.isEmpty(lastBrokerCode) && !TextUtils.isEmpty(planCode)) {
                resetSelection();
            }


            String planName = transactionData.getPlanName();
            if (!TextUtils.isEmpty(planName)) {
                showBrokerCode(planName);
            }

            String planNameCheck = transactionData.getPlanName();
            if (!TextUtils.isEmpty(planNameCheck)) {

                if (planNameCheck.equalsIgnoreCase("Direct") || planNameCheck
                        .contains("INA") || planNameCheck
                        .contains("INZ")) {
                    transactionData.setDisplayName("D");
                    directBroker = true;
                } else {
                    transactionData.setDisplayName("R");
                    directBroker = false;
                }

            }

            brokerDetailsText.requestFocus();

        }
    }

    // Nothing is restored from the bundle on this screen
    public void restoreState(Bundle bundle) {}

    /**
     * Clears the scheme views and selections and empties the basket, returning to the
     * single-scheme view.
     */
    private void resetSelection()
    {
        clearSelectionViews();
        releaseSchemeSelections();

        schemeItemList.clear();

        schemeDetailContainer.setVisibility(View.VISIBLE);
        totalAmountContainer.setVisibility(View.GONE);
    }

    /**
     * Resets the type and name texts and stars, the scheme choice, and hides the MAF terms row.
     * Freedom SIP also drops the target scheme and empties the folio name text.
     */
    private void clearSelectionViews()
    {
        schemeTypeText.setText("");
        schemeNameText.setText("");

        schemeTypeText.setTextColor(getResources().getColor(R.color.black_light));
        schemeTypeStar.setVisibility(View.VISIBLE);

        schemeNameText.setTextColor(getResources().getColor(R.color.black_light));
        schemeOptionStar.setVisibility(View.VISIBLE);

        schemeInfo2 = null;

        resetSchemeSelection();

        customerInfo = null;

        isSchemeSelected = false;
        isTargetSelected = false;

        mafTncLayout.setVisibility(View.GONE);

        if (isFreedomSip) {
            selectedBank=null;
            folioNameText.setText("");
            folioNameText.setTextColor(getResources().getColor(R.color.black_light));
        }
    }

    private void releaseSchemeSelections()
    {
        // Selections are released once a category is set; otherwise the group lists are left as
        // they are.
        if (primaryTransaction != null) {
            // The plan list attachments are cleared too; in the type's group only entries flagged
            // by isEnabledEntry lose their selected flag and channel value.
            transactionData.setAttachments(null);

            HashMap<String, List<TransactionDetail>> groupList=null;
            if (directBroker) {
                groupList = transactionData.getOrderGroups();
            } else {
                groupList = transactionData.getFolioGroups();
            }


            if (groupList != null) {
                List<TransactionDetail> txnList = groupList
                        .get(primaryTransaction.getAccountNo()+"-"+primaryTransaction.getTransactionRef());
                if (txnList != null) {
                    for (TransactionDetail ti : txnList) {

                        if (ti.isEnabledEntry()) {
                            ti.setSelectedFlag(false);
                            ti.setChannelValue(null);
                        }
                    }
                }
            }
        }
    }

    // Fetch the details of scheme
    private void fetchSchemeDetails(String selectedSchemeCode, final boolean isSwpFlag) {
        // The schemes go into the order the form reads: the portfolio's when opened from it.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // Callers pass "D" from the direct flow or "R" from the regular flow as the scheme code.
        SipTransactionApi.fetchPurchaseSchemeCodes(isSwpFlag,
                isSwpFlag ? swpSchemeInfo.getAccountNo()
                        : primaryTransaction.getAccountNo(),
                isSwpFlag ? swpSchemeInfo.getTransactionRef()
                        : primaryTransaction.getTransactionRef(), selectedSchemeCode,
                fromPortfolio, transactionData.getTertiaryCode(),
                new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Void) result);
                    }

                    public void handleResult(Void result) {
                        DialogUtils.dismissAllDialogs();
                        // SWP and regular fetches open different lists; edit mode opens the
                        // dialog variant.
                        if (isSwpFlag) {
                            if (isEditMode) {
                                showSelectionDialog2(10);
                            } else {
                                openSelectionList(10);
                            }
                        } else {
                            if (isEditMode) {
                                showSelectionDialog2(2);
                            } else {
                                openSelectionList(2);
                            }
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleServerError(errorCode,false);
                        enableLayoutClicks();
                    }
                });
    }

    /**
     * Rows are made clickable first. An empty basket validates the single form; otherwise the
     * basket entries are validated.
     */
    public void submitForm() {
        enableLayoutClicks();

        if (schemeItemList.getCount() == 0) {
            validateAndSubmit();
        } else {
            validateAndSubmitSchemes();
        }
    }

    /**
     * The checks stop at the first failure, each showing its own message, so their order decides
     * which message the user sees. With top-up data the top-up values are checked before the
     * confirmation; without it the user is offered the top-up first.
     */
    private void validateAndSubmit() {
        if (validateScheme() && validateSipDates()
                && validateBankDetails() && validateAmount()
                && validateOtmEndDate()
                && validateSipPlusTenure()
                && validateTermsAcceptance()
                && validateSipPlusTerms()
                && validateSipType()
                && validateTermsAccepted()
                && validateFircTerms()) {

            if (isTopUpSectionValid()) {

                if (validateNomination()) {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        showSubmitConfirmation();
                    } else {
                        DialogUtils.showNetworkError(getActivity());
                    }
                }
            } else {
                showTopUpPrompt();
            }
        }
    }

    private boolean validateTermsAccepted() {
        boolean status = true;

        // Minor folio terms are required only while their row is visible.
        if (minorFolioTncLayout.getVisibility() == View.VISIBLE && !minorFolioTncCheckbox.isChecked()) {
            status = false;
        }

        if (!status) {
            DialogUtils
                    .showAlertDialog(
                            getActivity(),
                            R.string.minor_folio_terms_condition_acceptance_required_msg,
                            R.string.ok,
                            DialogUtils.createNoOpListener(getActivity()));
        }

        return status;
    }

    /**
     * Tablets keep the FIRC tick in the activity, read through onPreviousMonth; phones read the
     * fragment box.
     */
    private boolean isFircTermsAccepted() {

        boolean accepted;

        if (DeviceUtils.isTablet(getActivity())) {
            accepted = ((SIPInvestorTransactionActivity) getActivity())
                    .onPreviousMonth();
        } else {
            accepted = fircTncCheckbox.isChecked();
        }


        return accepted;
    }

    private boolean validateFircTerms() {
        boolean status = true;

        // Required only when CommonUtils.requiresFircTerms holds for the order.
        if (CommonUtils.requiresFircTerms(transactionData, false)) {
            status = isFircTermsAccepted();
        }

        if (!status) {
            DialogUtils.showAlertDialog(getActivity(),
                    R.string.firc_terms_condition_acceptance_required_msg,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }

        return status;
    }

    private boolean validateSipType() {
        boolean status = true;

        // Neither SIP type radio checked fails first. For freedom SIP the duration, the SWP date,
        // the target scheme and the SWP amount are required in that order. Only the OTM SWP texts
        // are checked, since updateDurationEndDate and fillEntry fill both sides together.
        if ((monthlyRadio != null && !monthlyRadio.isChecked()) && (quarterlyRadio!=null && !quarterlyRadio.isChecked())) {
            status = false;
            showMessageResId(R.string.select_sip_type);
        } else if (isFreedomSip) {

            if (TextUtils.isEmpty(emptyString)) {
                status = false;
                showMessageResId(R.string.freedom_sip_duration_empty_message);
            } else if (TextUtils.isEmpty(bankNameText2.getText()) || TextUtils
                    .isEmpty(accountText.getText())) {
                status = false;
                showMessageResId(R.string.freedom_sip_swp_date_empty_message);
            } else if (selectedBank == null) {
                status = false;
                showMessageResId(R.string.freedom_sip_target_scheme);
            } else if (TextUtils
                    .isEmpty(swpInvestAmountView.getText())) {
                status = false;
                showMessageResId(R.string.freedom_sip_swp_amount_empty_message);
            }
        }

        return status;
    }

    private boolean validateOtmEndDate() {
        boolean status = true;

        // OTM only: fails when SipTransactionUtils.isWithinDate holds for the default bank and the
        // record's customer date; the message quotes the mandate end date.
        if (otmRadio.isChecked()) {
            TransactionRecord2 si = getSipTransaction();
            if (si != null) {
                TransactionItem bd=getDefaultBankAccount();
                if (SipTransactionUtils.isWithinDate(bd, si.getCustomerDate())) {
                    DialogUtils.showAlertMessage(getActivity(), getString(R.string.sip_otm_end_date_validation_error,
                            SipHelper.formatEndDate(bd.getMandateEndDate())), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    status = false;
                }
            }
        }

        return status;
    }

    private boolean validateOtmEndDateForSchemes() {
        boolean status = true;

        if (otmRadio.isChecked()) {
            TransactionRecord2 si = getSipTransaction();
            if (si != null) {
                TransactionItem bd=getDefaultBankAccount();
                // Basket variant: fails when anyWithinDate holds for the default bank and the
                // basket entries.
                if (SipTransactionUtils.anyWithinDate(bd, schemeItemList.getItems())) {
                    DialogUtils.showAlertMessage(getActivity(), getString(R.string.sip_otm_end_date_validation_error,
                            SipHelper.formatEndDate(bd.getMandateEndDate())), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    status = false;
                }
            }
        }

        return status;
    }

    private void validateAndSubmitSchemes() {

        // Both lists are built before validation and matter only for OTM.
        List<String> exceeding = SipTransactionUtils.collectExceedingNames(schemeItemList.getItems(), getDefaultBankAccount());
        List<String> exceedingCap = SipTransactionUtils.collectExceedingEntries(schemeItemList.getItems(), getDefaultBankAccount());

        if (validateBankDetails()
                && validateOtmEndDateForSchemes()
                && validateSipPlusTenure()
                && validateTermsAcceptance()
                && validateSipPlusTerms()
                && validateTermsAccepted()
                && validateFircTerms()) {

            // show error if installment amount exceeds limit for multiple schemes
            if (otmRadio.isChecked() && !exceeding.isEmpty()) {
                new AppDialog(getContext()).setMessage(R.string.msg_multiple_scheme_amounts_exceed_limit).show();
                return;
            }

            // show error if capped amount exceeds limit for multiple schemes
            if (otmRadio.isChecked() && !exceedingCap.isEmpty()) {
                new AppDialog(getContext()).setMessage(R.string.msg_multiple_scheme_cap_amounts_exceed_limit).show();
                return;
            }

            // A basket with a non-recurring entry where not all entries have bank details asks
            // first; an answer that is not a cancel continues to the confirmation when online.
            if (SipTransactionUtils.hasNonRecurringEntry(schemeItemList.getItems())) {
                if (SipTransactionUtils.allHaveBankDetails(schemeItemList.getItems())) {
                    showSubmitConfirmation();
                } else {
                    DialogUtils.showOptionalAppUpdateDialog(getActivity(), new UserActionDialog.DialogListener() {
                        @Override
                        public void onResult(boolean cancelled) {
                            if (cancelled == false) {
                                if (NetworkUtils.isNetworkConnected(getActivity())) {
                                    showSubmitConfirmation();
                                } else {
                                    DialogUtils.showNetworkError(getActivity());
                                }
                            }
                        }

                        @Override
                        public void onViewReady() {
                        }
                    });
                }
            } else {
                showSubmitConfirmation();
            }
        }
    }

    /**
     * Cancelling this prompt opens the top-up flow; any other answer goes to the confirmation when
     * online.
     */
    private void showTopUpPrompt() {
        DialogUtils.showOptionalAppUpdateDialog(getActivity(),
                new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean cancelled) {
                        if (cancelled) {
                            openSipTopUpFlow();
                        } else if (NetworkUtils
                                .isNetworkConnected(getActivity())) {
                            showSubmitConfirmation();
                        } else {
                            DialogUtils
                                    .showNetworkError(getActivity());
                        }
                    }

                    @Override
                    public void onViewReady() {

                    }
                });
    }

    /**
     * An empty basket is given one entry from the current form. The legacy SIP request is checked
     * by the service and confirmed through TransactionConfirmation; only a true confirmation
     * continues to submitTransactionRequest. The loading dialog shows on subscribe and closes on
     * any result.
     */
    private void submitSchemeList() {
        List<SipTransaction> sList = schemeItemList.getItems();

        if (sList.isEmpty()) {
            sList.add(createNewEntry());
        }

        TransactionService service = new TransactionService(false);
        service.getLegacySipRequest(transactionData.getTertiaryCode(), sList);

        service.submit()
                .doOnSubscribe(disposable -> DialogUtils.showProgressDialog(getActivity(), R.string.loading))
                .doOnEvent((tResults, throwable) -> DialogUtils.dismissAllDialogs())
                .flatMap(tResults -> TransactionConfirmation.confirm(getContext(), tResults))
                .subscribe(
                        success -> {
                            if (success) {
                                submitTransactionRequest();
                            }
                        },
                        error -> {
                            // Only TransactionException maps to its own server error code; any
                            // other error is shown with the generic code used for failed submits.
                            if (error instanceof TransactionErrors.TransactionException) {
                                handleServerError(
                                        ((TransactionErrors.TransactionException) error).errorCode,
                                        false);
                            } else {
                                handleServerError((byte) 21, false);
                            }
                        });
    }

    /**
     * Needs a default bank and a record. OTM submits at once with the default bank; non-OTM first
     * refreshes that bank's details from the server and submits with the refreshed account.
     */
    private void submitTransactionRequest() {
        TransactionItem bd = getDefaultBankAccount();
        TransactionRecord2 si = getSipTransaction();

        if (bd == null || si == null) {
            return;
        }

        if (otmRadio.isChecked()) {
            // Submit sip right away if otm
            submitSip(null);
            return;
        }

        if (!NetworkUtils.isNetworkConnected(getContext())) {
            DialogUtils.showNetworkError(getContext());
            return;
        }

        // Fetch updated bank info
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SipTransactionApi.fetchSipInvestorBank(transactionData.getTertiaryCode(), "I", bd.getBankCode(),
                new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleBankDetails((BankDetails) result);
                    }


                    public void handleBankDetails(BankDetails result) {
                        DialogUtils.dismissAllDialogs();
                        bd.fillFrom(result);

                        //Submit sip after committing bank info
                        submitSip(bd);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleServerError(errorCode,false);
                    }
                });
    }

    /**
     * Builds and sends the final SIP request. A null bd means the default bank of the checked mode
     * is used; without one nothing is sent.
     */
    private void submitSip(final TransactionItem bd) {

        TransactionItem bd2;

        if (bd == null) {
            bd2 = getDefaultBankAccount();
        } else {
            bd2 = bd;
        }

        if (bd2 == null) {
            return;
        }

        // The non-OTM bank city text is kept as the account's note, which goes out as the UMRN
        // field below; OTM sends the account's seventh field there instead.
        if (nonOtmRadio.isChecked()) {
            // Keep note for non otm mode
            bd2.setNote(bankCityEdit.getText().toString());
        }

        TransactionRequest ti = new TransactionRequest();
        // Account number and masked id are decrypted; the folio and check digit come from the
        // order's tertiary and primary codes.
        ti.setAccountNumber(CommonUtils.decryptValue(bd2.getAccountNumber()));
        ti.setAccountType(bd2.getAccountType());
        ti.setBankCity(nonOtmRadio.isChecked() ? "" : bd2.getBankCity());
        ti.setBankCode(bd2.getBankCode());
        ti.setBankName(bd2.getBankName());
        ti.setBranchName(bd2.getBranchName());
        ti.setFolioNumber(transactionData.getTertiaryCode());
        ti.setCheckDigit(transactionData.getPrimaryCode());
        ti.setEmail(CommonUtils.nullToEmpty(transactionData.getBranchName()));
        ti.setMobileNumber(CommonUtils
                .nullToEmpty(transactionData.getDealerCode()));
        ti.setBrokerCode(resolvedDirectCode());
        ti.setSubBrokerArn(CommonUtils.nullToEmpty(transactionData.getSubBrokerArn()));
        ti.setSubBrokerCode(CommonUtils.nullToEmpty(transactionData.getSubBrokerCode()));
        ti.setEuin(CommonUtils.nullToEmpty(transactionData.getClientRef()));
        // The EUIN-checked value follows the order flag set in applyReferralFromPrefs.
        ti.setIsEuinChecked(transactionData.isEnabled() ? "Y" : "N");
        ti.setAppType("I");
        ti.setUmrn(otmRadio.isChecked() ? bd2.getSeventh() : bd2.getNote());
        ti.setMaskedId(bd2.getMaskedId() != null ? CommonUtils.decryptValue(bd2.getMaskedId()) : "");

        ti.setVersion("1.0");
        ti.setInvestorName(CommonUtils.nullToEmpty(transactionData
                .getFundName()));
        ti.setMode("ISIP");
        ti.setInstrumentType(nonOtmRadio.isChecked() ? "Q" : "");
        ti.setMaf(nominationFlag());

        if (CommonUtils.requiresFircTerms(transactionData, false)) {
            ti.setFircFlag(isFircTermsAccepted() ? "Y" : "N");
        }

        // A modification also sends the existing SIP's values, taken from the order's SIP details,
        // in the E-prefixed fields with source "M"; a new SIP uses source "F".
        if (isEditMode) {
            ti.setCamsSchemeCode(transactionData.getSipDetails().getOptions()
                    .getDistributorInfo().getSchemeName());
            ti.setCamsTrxnNo(transactionData.getSipDetails().getOptions()
                    .getDistributorInfo().getRequestRefNo());
            ti.setCamsCseInitBy("I");
            ti.setSource("M");
            ti.setCamsRequestRefNo(transactionData.getSipDetails().getOptions()
                    .getDistributorInfo().getTrxnNo());

            com.briteTo.distributortransaction.model.SipTransaction sti = this.transactionData
                    .getSipDetails().getOptions().getDistributorInfo();
            ti.setESchOptionCode(sti.getSchemeOptionCode());
            ti.setEBrokCode(resolvedDirectCode());
            ti.setESubBrokArn(CommonUtils.nullToEmpty(transactionData
                    .getSubBrokerArn()));
            ti.setESubBrokCode(CommonUtils.nullToEmpty(transactionData
                    .getSubBrokerCode()));
            ti.setEBrokEuin(CommonUtils.nullToEmpty(transactionData
                    .getClientRef()));
            ti.setEIsEuinChecked(transactionData.isEnabled() ? "Y" : "N");
            ti.setEFrequency(sti.getSipFrequency());
            ti.setEAmount(sti.getAutoAmount());
            ti.setESipDate(sti.getSipDate());
            ti.setESipDateFrom(sti.getStartDate());
            ti.setESipDateTo(sti.getEndDate());
            ti.setESipPlus(sti.getAllowSipPlus());
            ti.setETrxnType(sti.getAtrxnType());
            ti.setETopUpAmount(sti.getTopupAmount());
            ti.setETopUpFreq(sti.getTopupFrequency());
            ti.setETopUpCapAmount(sti.getTopupCapAmount());
            ti.setETopUpCapDate(sti.getTopupCapDate());
            ti.setETopUpReq(!TextUtils.isEmpty(sti.getTopupAmount())?"YES":"NO");
        } else {
            ti.setSource("F");
        }

        if (nonOtmRadio.isChecked()) {
            ti.setSipType("II");
        }

        List<SipTransaction> sList = schemeItemList.getItems();

        if (sList.isEmpty()) {
            sList.add(createNewEntry());
        }

        List<com.briteTo.transaction.request.SchemeDetails> cList = new ArrayList<>();
        com.briteTo.transaction.request.SchemeDetails sd;

        // Each entry becomes one scheme request. SIP plus is "Y" when isValidEntry holds; freedom
        // SIP adds the SWP amount, target scheme, SWP date and tenure, the tenure being the fee
        // name whose code matches the stored duration.
        for (SipTransaction si : sList) {
            sd = si.toRequest(isOtmSelected());
            sd.setSipPlus(isValidEntry(si) ? "Y" : "N");
            sd.setFreedomSip(isFreedomSip?"Y":"N");

            if (si.getTransactionDetails()!=null && isFreedomSip) {
                sd.setSwpAmt(si.getTransactionDetails()
                        .getLabel());
                sd.setTargetSchCode(si.getTransactionDetails().getAttachmentInfo().getSchemeCode());
                // The SWP day-month (fieldA) and year (fieldC) are joined and must together match
                // "dd MMM,yyyy" to be reformatted to "dd-MM-yyyy"; fieldB holds the duration.
                sd.setSwpDate(DateUtils.normalizeDate(si.getTransactionDetails().getFieldA()+si.getTransactionDetails().getFieldC(),"dd MMM,yyyy","dd-MM-yyyy",false,false));
                sd.setSipTenure(findSchemeNameByCode(si.getTransactionDetails().getFieldB()));
            }

            sd.setLimitSub(SipPairUtils.getDetailText(transactionData,
                    directBroker, si
                            .getDebitAccount(), si.getFundAccount()));

            cList.add(sd);
        }

        // For OTM with a plan list, the request holds one item per plan with the amount split
        // between them, and the package name of the first plan; otherwise the per-entry list built
        // above is sent.
        if (otmRadio.isChecked() && this.schemeList!=null && this.schemeList.size() > 0) {
            ti.setSchemeInfoList(buildSchemeRequests(sList,
                    transactionData.getSipDetails(), this.schemeList,
                    otmRadio.isChecked()));
            if(sList!=null && sList.size()>0){

                ti.setPackageName(firstSchemeCode());
            }
        } else {
            ti.setSchemeInfoList(cList);

        }

        Customer c = null;

        // Nominee details are sent only when the LI nominee radio is checked and the record has a
        // customer.
        ti.setNomineeForInsurance(
                (nomineeForLiRadio.isChecked()) ? "Y" : "N");


        if (getSipTransaction() != null) {
            c = getSipTransaction().getCustomer();
            if (nomineeForLiRadio.isChecked() && c != null) {
                ti.setNomineeName(CommonUtils.nullToEmpty(c.getNomineeName()));
                ti.setRelationship(CommonUtils.nullToEmpty(c.getRelationship()));
                ti.setNomineeDob(CommonUtils.nullToEmpty(c.getNomineeDob()));
                ti.setGuardianName(CommonUtils
                        .nullToEmpty(c.getGuardianName()));
                ti.setNomineeAddress(CommonUtils.nullToEmpty(c
                        .getNomineeAddress()));
            }
        }

        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SipTransactionApi.submitSip(ti, new ExtendedListener() {
            @Override
            public void onSuccess(Object result) {
                 handleSubmitResult((List<SipPaymentInfo>) result);
            }


            public void handleSubmitResult(List<SipPaymentInfo> sipPaymentInfoList) {
                DialogUtils.dismissAllDialogs();

                // Success needs a non-empty list whose first entry has a status. OTM shows the
                // per-scheme message and finishes on OK; non-OTM resets the form and session and
                // opens the payment info screen. Any other answer goes to onError with code 21,
                // which shows the generic server message.
                if (sipPaymentInfoList != null && !sipPaymentInfoList.isEmpty() && sipPaymentInfoList.get(0).getStatus() != null) {
                    // submit success
                    if (otmRadio.isChecked()) {
                        new AppDialog(getContext())
                                .setMessageText(buildSuccessMessage(sipPaymentInfoList))
                                .setFixedHeight(true)
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    showSuccessAndFinish();
                                })
                                .show();
                    } else if (nonOtmRadio.isChecked()) {
                        //  open non otm payment info page
                        isSubmitted = true;
                        resetForm();
                        clearSipSession();
                        ((SIPInvestorTransactionActivity) getActivity())
                                .startNonOtmPaymentInfo(sipPaymentInfoList, bd2, transactionData);
                    }
                } else {
                    onError((byte) 21);
                }
            }

            @Override
            public void onError(byte responseCode) {
                DialogUtils.dismissAllDialogs();
                handleServerError(responseCode,false);
            }

            @Override
            public void onStatus(SchemeStatus status) {
                DialogUtils.dismissAllDialogs();
                new AppDialog(getContext()).setMessageText(status.getStatus()).setCancelable(true).show();
            }
        });
    }

    /**
     * Returns the name of the fee whose code matches, ignoring case, or "" when none does or there
     * are no fees.
     */
    private String findSchemeNameByCode(String code) {

        String name="";

        if (this.transactionData!=null && this.transactionData.getFees()!=null && !this.transactionData.getFees().isEmpty()) {

            for (BrokerCodeMapping m : this.transactionData.getFees()) {
                if (m.code!=null && m.code.equalsIgnoreCase(code)) {
                    name = m.name;
                    break;
                }
            }

        }

        return name;
    }

    private String firstSchemeCode() {
        String name = "";
        if (schemeList != null && schemeList.size() > 0) {
            SchemeDetails otmScheme = schemeList.get(0);
            if (otmScheme != null && otmScheme.getPackageName() != null) {
                name = otmScheme.getPackageName();
            }
        }
        return name;
    }

    private List<com.briteTo.transaction.request.SchemeDetails> buildSchemeRequests(List<SipTransaction> list,
                                                    SipSession sessionData,
                                                    List<SchemeDetails> schemeList,
                                                    boolean otmPayment) {
        List<com.briteTo.transaction.request.SchemeDetails> builtList = new ArrayList<>();
        com.briteTo.transaction.request.SchemeDetails sd;

        if (list != null && list.size() > 0) {
            SipTransaction si = list.get(0);

            // Calculate amount per scheme = accountAmount / total selected schemes
            Long schAmount = (Long.parseLong(investAmountView.getText()) / schemeList.size());
            String schAmt = schAmount.toString();

            if (schemeList != null && schemeList.size() > 0) {
                for (SchemeDetails scheme : schemeList) {
                    if (scheme == null) {
                        throw new IllegalStateException("Could not find scheme name before submit sip");
                    }

                    sd = si.toRequest(otmPayment);
                    sd.setLimitSub(scheme.getLimitSub());
                    sd.setSipPlus(isValidEntry(si) ? "Y" :
                            "N");
                    sd.setSchCode(scheme.getSchemeCode());
                    sd.setSchAmt(schAmt);

                    // create scheme list for each scheme
                    builtList.add(sd);
                }
            }


        }

        return builtList;
    }

    private String resolvedDirectCode() {
        String c = CommonUtils.nullToEmpty(transactionData.getPlanName());
        if ("direct".equalsIgnoreCase(c)
            && transactionData.getOrderRef() != null
            && !TextUtils.isEmpty(transactionData.getOrderRef())) {
            c = transactionData.getOrderRef();
        }

        return c;
    }

    private String nominationFlag() {
        String maf;

        if (transactionData.isActive()) {
            maf = "Y";
        } else if (mafTncLayout.getVisibility() == View.VISIBLE) {
            maf = mafTncCheckbox.isChecked() ? "Y" : "";
        } else {
            maf = "";
        }

        return maf;
    }

    /**
     * Finishes once the success dialog is answered, instead of running straight from the dialog
     * click.
     */
    private void showSuccessAndFinish() {
        finishWithSuccess();
    }

    private void finishWithSuccess() {
        if (DeviceUtils.isTablet(getActivity()) && activityCallback != null) {
            activityCallback.onRequestCallBack();
        }

        isSubmitted = true;
        resetForm();
        clearSipSession();
        Intent data = new Intent();
        data.putExtra("is_success", true);

        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private boolean validateNomination() {
        boolean status = true;

        if (DeviceUtils.isTablet(getContext())) {
            OldSipTopUpFragment fragment = getTopUpFragment();
            if (fragment != null && fragment.isTopUpSelected()) {

                if (fragment.validateTopUp()) {
                    fragment.submitTopUp();
                } else {
                    status = false;
                }
            }
        } else {
            TransactionRecord2 si = getSipTransaction();
            if (si != null) {
                if (isTopUpSectionValid()) {
                    if (!TextUtils.isEmpty(si.getBankInfo())) {
                        if (!si.isFlagged()) {
                            status = validateTopUpAmount(si);
                        } else {
                            status = validateSipCapDate(si);
                        }
                    }
                }
            } else {
                status = false;
            }
        }

        return status;
    }
    private TextView schemeCountLabel;
    private int bufferAmount;
    private TextView branchText2;
    private ImageView imageView;

    private boolean isTopUpSectionValid() {
        boolean isTopUpSectionValid = true;
        if (ScreenUtils.isTablet(getContext())) {
            if (getTopUpFragment() == null || !getTopUpFragment().hasEnteredData()) {
                isTopUpSectionValid = false;
            }
        } else {
            TransactionRecord2 sipTransStamp = getSipTransaction();
            if (sipTransStamp == null || (TextUtils.isEmpty(sipTransStamp.getDescription()) && TextUtils.isEmpty(sipTransStamp.getStatus()))) {
                isTopUpSectionValid = false;
            }
        }
        return isTopUpSectionValid;
    }

    private String[] getTopUpFrequencies() {
        String[] topUpFrequencies = getResources().getStringArray(R.array.sip_top_up_frequency);
        return topUpFrequencies;
    }

    private boolean validateSipCapDate(TransactionRecord2 sipTransStamp) {
        boolean dateWithinPeriod = false;
        if (sipTransStamp != null) {
            if (TextUtils.isEmpty(sipTransStamp.getBankInfo())) {
                dateWithinPeriod = true;
            } else {
                if (SipTransactionUtils.isDateWithinPeriod(sipTransStamp.getAmountOne(), sipTransStamp.getAmountTwo(), sipTransStamp.getCountOne(), sipTransStamp.getBankInfo(), sipTransStamp.getChannel(), getResources())) {
                    dateWithinPeriod = true;
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.modified_sip_cap_date_dialog, R.string.ok, buildDialogListener());
                }
            }
        }
        return dateWithinPeriod;
    }

    private boolean validateTopUpAmount(TransactionRecord2 sipTransStamp) {
        boolean validAmount = false;
        if (sipTransStamp != null) {
            if (TextUtils.isEmpty(sipTransStamp.getBankInfo())) {
                validAmount = true;
            } else {
                if (!SipTransactionUtils.isAmountSufficient(sipTransStamp.getBankInfo(), sipTransStamp.getRemark(), sipTransStamp.getDescription())) {
                    DialogUtils.showAlertDialog(getActivity(), R.string.modified_sip_top_up_amount_lesser_dialog_message, R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                    });
                } else {
                    if (otmRadio.isChecked() && !SipTransactionUtils.isValidAmount(sipTransStamp.getBankInfo(), getDefaultBankAccount())) {
                        DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_top_up_amount_greater_than_otp, R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        });
                    } else {
                        validAmount = true;
                    }
                }
            }
        }
        return validAmount;
    }

    private void toggleTopUpFragment() {
        FrameLayout contentFrame = this.contentFrame;
        if (contentFrame.getChildCount() > 0) {
            if (contentFrame.getVisibility() == View.VISIBLE) {
                contentFrame.setVisibility(View.GONE);
            } else {
                contentFrame.setVisibility(View.VISIBLE);
            }
        } else {
            Bundle args = new Bundle();
            args.putString("user_type", "Distributor");
            args.putBoolean("portfolio_to_transaction_key", false);
            args.putBoolean("is_otm", otmRadio.isChecked());
            args.putBoolean("is_sip_top_up_opened", monthlyCheckBox.isChecked());
            OldSipTopUpFragment fragment = new OldSipTopUpFragment();
            fragment.setArguments(args);
            fragment.setTransaction(getSipTransaction());
            getChildFragmentManager().beginTransaction().add(R.id.top_up_child_fragment_container, fragment).commit();
        }
    }

    private void showTopUpFragment() {
        FrameLayout contentFrame = this.contentFrame;
        if (contentFrame.getChildCount() > 0) {
            if (contentFrame.getVisibility() != View.VISIBLE) {
                contentFrame.setVisibility(View.VISIBLE);
            }
        } else {
            Bundle args = new Bundle();
            args.putString("user_type", "Distributor");
            args.putBoolean("portfolio_to_transaction_key", false);
            args.putBoolean("is_sip_top_up_opened", monthlyCheckBox.isChecked());
            args.putBoolean("is_otm", otmRadio.isChecked());
            OldSipTopUpFragment fragment = new OldSipTopUpFragment();
            fragment.setArguments(args);
            fragment.setTransaction(getSipTransaction());
            getChildFragmentManager().beginTransaction().add(R.id.top_up_child_fragment_container, fragment).commit();
        }
    }

    private OldSipTopUpFragment getTopUpFragment() {
        return (OldSipTopUpFragment) getChildFragmentManager().findFragmentById(R.id.top_up_child_fragment_container);
    }

    public void updateTopUpFragment(final int year, final int monthOfYear, final int dayOfMonth, String yyyymmdd) {
        getTopUpFragment().onDateSelected(year, monthOfYear, dayOfMonth, yyyymmdd);
    }

    private TransactionItem getDefaultBankAccount() {
        TransactionRecord2 transaction = getSipTransaction();
        if (transaction != null) {
            List<TransactionItem> paymentInfoList = null;
            if (otmRadio.isChecked()) {
                paymentInfoList = transaction.getSourceItems();
            } else {
                paymentInfoList = transaction.getPendingItems();
            }
            if (paymentInfoList != null && paymentInfoList.size() > 0) {
                for (TransactionItem item : paymentInfoList) {
                    if (item.isSelected()) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private boolean validateAmount() {
        TransactionRecord2 transaction = getSipTransaction();
        if (transaction != null) {
            transaction.setAmountText(investAmountView.getText());
        }
        String[] transactionPeriods = SipTransactionUtils.getTransactionPeriods(getResources(), isOtmSelected());
        String transactionMode = transaction.getFrequency();
        bufferAmount = 5000;
        if (isOtmAllowed()) {
            bufferAmount = 30000;
        }
        if (findSelectedSchemeDetail() != null && ((isOtmSelected() && !transactionMode.equalsIgnoreCase(transactionPeriods[4])) || (!isOtmSelected() && transactionMode.equalsIgnoreCase(transactionPeriods[0])))) {
            bufferAmount = Double.valueOf(findSelectedSchemeDetail().getTag()).intValue();
        }
        if (TextUtils.isEmpty(investAmountView.getText())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_amount_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        if (findSelectedSchemeDetail() != null && !SipTransactionUtils.checkPeriodAmountForMode(transaction.getFrequency(), transaction.getAmountText(), getResources(), findSelectedSchemeDetail().getTag(), bufferAmount, isOtmSelected())) {
            return showAmountLesserDialog(transaction);
        }
        if (!SipTransactionUtils.isWithinPeriodForMode(transaction.getFrequency(), transaction.getStartDay(), transaction.getStartMonth(), transaction.getStartYear(), transaction.getEndDay(), transaction.getEndMonth(), transaction.getEndYear(), getResources(), isOtmSelected())) {
            return showDateDiffDialog(transaction);
        }
        if (otmRadio.isChecked() && !SipTransactionUtils.isAmountAllowed(getDefaultBankAccount(), transaction.getAmountText())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.sip_amount_greater_empty_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        if (schemeList != null && schemeList.size() > 0 && otmRadio.isChecked()) {
            long amount = Long.valueOf(Long.parseLong(investAmountView.getText()));
            if (amount % 4 != 0) {
                DialogUtils.showAlertDialog(getActivity(), R.string.mmcp_multiples_of_four, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return false;
            }
        }
        return true;
    }

    private boolean validateBankDetails() {
        boolean validAmount = false;
        TransactionRecord2 transaction = getSipTransaction();
        if (transaction != null) {
            transaction.setAmountText(investAmountView.getText());
        }
        boolean bankSelected = SipTransactionUtils.hasMarkedEntry(transaction, otmRadio.isChecked());
        if (!bankSelected) {
            showMessageResId(R.string.select_sip_bank_detail_dialog_message);
        } else {
            validAmount = true;
        }
        return validAmount;
    }

    private boolean validateSipPlusTerms() {
        boolean validTerms = true;
        if (sipPlusTncLayout.getVisibility() == View.VISIBLE && !sipPlusTncCheckbox.isChecked()) {
            validTerms = false;
        } else {
            validTerms = true;
        }
        if (!validTerms) {
            DialogUtils.showAlertDialog(getActivity(), R.string.sip_plus_terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
        return validTerms;
    }

    private boolean validateSipPlusTenure() {
        boolean sipPlusTenure = false;
        boolean sipPlusSelected = sipPlusTncLayout.getVisibility() == View.VISIBLE ? true : false;
        if (sipPlusSelected) {
            if (getSipTransaction() != null && !SipDateUtils.isValidRange(getSipTransaction())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.sip_plus_tenure_error_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            } else {
                sipPlusTenure = true;
            }
        } else {
            sipPlusTenure = true;
        }
        return sipPlusTenure;
    }

    private boolean validateTermsAcceptance() {
        boolean terms = false;
        if (termsCheckbox.isChecked()) {
            terms = true;
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
        return terms;
    }

    private void resetForm() {
        clearSelectionViews();
        bankListText.setText("");
        bankCityEdit.setText("");
        investAmountView.setText("");
        sipYearText.setText("");
        freedomSipYearText.setText("");
        freedomSipDateText.setText("");
        brokerDetailsText.setText("");
        schemeTypeText.setText("");
        schemeOptionText.setText("");
        sipFrequencyText.setText(getDefaultFrequency());
        sipOtmFrequencyText.setText(getDefaultFrequency());
        freedomStartDateDayMonthText.setText("");
        otmEndDateDayMonthText.setText("");
        nonOtmEndDateDayMonthText.setText("");
        nonOtmEndDateYearText.setText("");
        startDateYearText.setText("");
        freedomStartDateYearText.setText("");
        sipDateText.setText("");
        termsCheckbox.setChecked(false);
        amountText.setText("");
        schemeTypeStar.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.investor_purchase_detail_bank_list_star).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.investor_purchase_broker_detail_star).setVisibility(View.VISIBLE);
    }

    private void clearSipSession() {
        TransactionOrder order = SipTransactionApi.getUserProfile('I', fromPortfolio);
        if (order != null) {
            order.clearAllGroups();
            order.clearCartItems();
            copyPendingDetails(order);
            order.setPlanCode(null);
            order.setPlanName(null);
            order.setClientRef(null);
            order.setBranchName(null);
            order.setDealerCode(null);
        }
        primaryTransaction = null;
        bankSelection = null;
    }

    // Keeps the reminder values of the current SIP transaction across the payment info reset
    private void copyPendingDetails(TransactionOrder order) {
        int reminder1 = 0, reminder2 = 0, reminder3 = 0;
        TransactionRecord2 newSipTransaction = getSipTransaction();
        if (newSipTransaction != null) {
            reminder1 = newSipTransaction.getAmountOne();
            reminder2 = newSipTransaction.getAmountTwo();
            reminder3 = newSipTransaction.getCountOne();
        }
        order.resetPaymentInfo();
        TransactionRecord2 transaction2 = getSipTransaction();
        transaction2.setAmountOne(reminder1);
        transaction2.setAmountTwo(reminder2);
        transaction2.setCountOne(reminder3);
    }

    private boolean validateScheme() {
        boolean schemeDetailsCheck = false;
        enableLayoutClicks();
        if (!brokerSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.broker_details_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!schemeTypeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!schemeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!hasNominee) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_option_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else {
            schemeDetailsCheck = true;
        }
        return schemeDetailsCheck;
    }

    private boolean validateSipDates() {
        TransactionRecord2 transaction = getSipTransaction();
        boolean validDate = false;
        if (!isFreedomSip && TextUtils.isEmpty(sipFrequencyText.getText().toString())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_frequency_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (isFreedomSip && TextUtils.isEmpty(freedomSipFrequencyTextView.getText().toString())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_frequency_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (TextUtils.isEmpty(startDateDayMonthText.getText().toString())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_start_date_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!isOtmSelected() && TextUtils.isEmpty(sipDateText.getText().toString())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_date_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (SipTransactionUtils.daysBetweenDate(transaction.getBufferStartDay(), transaction.getBufferStartMonth(), transaction.getBufferStartYear(), transaction.getStartDate()) < 0) {
            final int bufferDays = getBufferDays();
            String msg = getString(R.string.select_sip_date_lesser_dialog_message);
            msg = msg.replace("nunberdays", String.valueOf(bufferDays).concat(bufferDays > 1 ? " days" : " day"));
            DialogUtils.showMessageAlert(getActivity(), msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (SipTransactionUtils.daysSinceStartForMode(transaction.getStartDate(), transaction.getFrequency(), transaction.getMaxDateMillis(), transaction.getExtendedMaxDateMillis(), getResources(), isOtmSelected()) < 0) {
            int bufferDays = 0;
            if (getSipTransaction().getFrequency().equalsIgnoreCase(getTransactionPeriods()[0])) {
                bufferDays = 90;
            } else {
                bufferDays = 100;
            }
            String msg = getString(R.string.select_sip_date_greater_than_frequency_dialog_message);
            msg = msg.replace("nunberdays", String.valueOf(bufferDays).concat(bufferDays > 1 ? " days" : " day"));
            DialogUtils.showMessageAlert(getActivity(), msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!SipTransactionUtils.isDateAfter(transaction.getStartDay(), transaction.getStartMonth(), transaction.getStartYear(), transaction.getEndDate())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_start_date_greater_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else {
            validDate = true;
        }
        return validDate;
    }

    private int getBufferDays() {
        int bufferDays = PreferenceManager.getInstance().getInt(otmRadio.isChecked() ? "buffer_value" : "non_otm_buffer_value", 0);
        return (bufferDays == 0) ? Integer.valueOf("5") : bufferDays;
    }

    private void loadSchemeOptions(boolean multiScheme) {
        HashMap schemes = transactionData.getFolioGroups();
        List schemeOptions;
        if (multiScheme) {
            schemeOptions = transactionData.getSecondaryItems();
        } else if (primaryTransaction != null) {
            schemeOptions = (List) schemes.get(primaryTransaction.getAccountNo() + "-" + primaryTransaction.getTransactionRef());
        } else {
            schemeOptions = null;
        }
        if (primaryTransaction != null && !TextUtils.isEmpty(primaryTransaction.getTransactionRef())) {
            if (schemeOptions != null && !schemeOptions.isEmpty()) {
                if (multiScheme) {
                    if (isEditMode) {
                        showSelectionDialog2(10);
                    } else {
                        openSelectionList(10);
                    }
                } else {
                    if (isEditMode) {
                        showSelectionDialog2(2);
                    } else {
                        openSelectionList(2);
                    }
                }
            } else {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    fetchSchemeDetails("R", multiScheme);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                enableLayoutClicks();
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            enableLayoutClicks();
        }
    }

    private void showSipTermsAndConditions() {
        disableClick(termsButton);
        showTermsCondition(TncType.INVESTOR_SIP_TERMS_CONDITION);
    }

    private void showMafTermsAndConditions() {
        showTermsCondition(TncType.INVESTOR_PURCHASE_MAF);
    }

    private void handleServerError(byte status, boolean isEmptyResponse) {
        switch (status) {
            case 20:
                commonHelper.showLoginRedirect(getActivity(), "Investor");
                break;
            case 47:
                if (isEmptyResponse) {
                    showEmptyResponseDialog();
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }
                enableLayoutClicks();
                break;
            case 27:
                if (isEmptyResponse) {
                    showEmptyResponseDialog();
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                enableLayoutClicks();
                break;
            case 21:
            default:
                if (isEmptyResponse) {
                    showEmptyResponseDialog();
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }
                enableLayoutClicks();
                break;
        }
    }

    private void loadPurchaseData(final boolean displayResult) {
        fetchSipData(true, new ResultListener<Void>() {

            @Override
            public void onSuccess(Void value) {
                updateOtmAvailability();
                fetchSipData(false, new ResultListener<Void>() {

                    @Override
                    public void onSuccess(Void value) {
                        DialogUtils.dismissAllDialogs();
                        bankCheckRequired = true;
                        if (displayResult) {
                            if (isEditMode) {
                                showSelectionDialog2(4);
                            } else {
                                openSelectionList(4);
                            }
                        } else {
                            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                            populateBankAccounts(otmRadio.isChecked());
                        }
                        List<TransactionItem> items = transactionData.getPaymentInfo().getSourceItems();
                        if (items == null || items.isEmpty()) {
                            checkBankAllowed();
                        }
                    }

                    @Override
                    public void onError(byte errorId) {
                    }
                });
            }

            @Override
            public void onError(byte errorId) {
            }
        });
    }

    private void fetchSipData(final boolean isOtm, final ResultListener<Void> listener) {
        String otmFlag = null;
        if (!isOtm) {
            otmFlag = "N";
        }
        SipTransactionApi.fetchSipInvestorBanks(transactionData.getTertiaryCode(), 'I', fromPortfolio, false, otmFlag, new ResultListener<Void>() {

            @Override
            public void onSuccess(Void value) {
                listener.onSuccess(null);
            }

            @Override
            public void onError(byte errorId) {
                DialogUtils.dismissAllDialogs();
                handleServerError(errorId, false);
            }
        });
    }

    private boolean populateBankAccounts(final boolean isOtm) {
        List<TransactionItem> pendingItems = null;
        TransactionRecord2 transaction = getSipTransaction();
        if (transaction != null) {
            if (isOtm) {
                pendingItems = transaction.getSourceItems();
            } else {
                pendingItems = transaction.getPendingItems();
            }
            List<TransactionRecord> accounts = new ArrayList<>();
            if (pendingItems != null && !pendingItems.isEmpty()) {
                for (TransactionItem item : pendingItems) {
                    TransactionRecord account = new TransactionRecord();
                    String accountNo = item.getBankName();
                    if (!TextUtils.isEmpty(item.getOtmLimit())) {
                        accountNo += " - " + String.format(getString(R.string.bank_account_number), item.getAccountNumber());
                        if (isOtm) {
                            accountNo += " " + String.format(getString(R.string.otm_limit), item.getOtmLimit());
                        }
                    }
                    account.setAccountNo(accountNo);
                    account.setRetryCount(item.getCount());
                    account.setPurpose(item.getNote());
                    if (isOtm) {
                        accounts.add(account);
                    } else {
                        if ("Y".equals(item.getEligibleFlag())) {
                            accounts.add(account);
                        }
                    }
                }
                applySingleSelection(accounts);
            }
            // A missing or empty list returns true. Every other path returns false. All paths
            // dismiss all dialogs.
            if (pendingItems == null || pendingItems.size() == 0) {
                DialogUtils.dismissAllDialogs();
                return true;
            }
        }
        DialogUtils.dismissAllDialogs();
        return false;
    }

    private void updateOtmAvailability() {
        List<TransactionItem> sourceItems = transactionData.getPaymentInfo().getSourceItems();
        if (sourceItems == null || sourceItems.isEmpty()) {
            otmRadio.setEnabled(false);
            otmRadio.setTextColor(ContextCompat.getColor(getContext(), R.color.hint_text_color));
            nonOtmRadio.setChecked(true);
        }
    }

    private void showTermsCondition(final TncType type) {
        if (TncLookup.hasTermsCondition(type)) {
            openTermsCondition(type);
        } else if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            TncCompliance.submit(type, new ResultListener<TransactionSummary>() {

                @Override
                public void onSuccess(TransactionSummary result) {
                    DialogUtils.dismissAllDialogs();
                    openTermsCondition(type);
                }

                @Override
                public void onError(byte errorId) {
                    DialogUtils.dismissAllDialogs();
                    handleServerError(errorId, false);
                    enableLayoutClicks();
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
            enableLayoutClicks();
        }
    }

    private void openTermsCondition(final TncType type) {
        Bundle args = new Bundle();
        args.putString("user_type", "Investor");
        args.putSerializable("COMPLIANCE", type);
        if (investorCommon != null) {
            investorCommon.onReceive2(args);
        }
    }
    private boolean ignoreCheck = false;
    private boolean skipCheck = false;

    private boolean confirmed;

    private TextView swpDate;
    private TextView swpDateLabel;

    private LoginRedirectListener loginRedirectListener;
    private LinearLayout contentLayout;
    private LinearLayout detailsLayout;
    private LinearLayout summaryLayout;
    private LinearLayout warningLayout;
    private TextView headerText;
    private TextView subHeaderText;
    private TextView labelText;
    private TextView valueText;
    private TextView hintText;
    private LinearLayout optionsLayout;
    private LinearLayout extraLayout;
    private LinearLayout bottomLayout;
    private LinearLayout footerLayout;
    private boolean isPrefilled = false;
    private Boolean isTopUpEdited = false;

    /**
     * Handles the Terms & Condition consent read from the given bundle.
     *
     * @param arguments
     */
    public void restoreTerms(Bundle arguments) {
        if (arguments != null) {
            AppLogger.debug(TAG, "Got T & C");
            boolean tncAccepted = arguments.getBoolean("is_tc_accepted", false);
            TncType compliance = (TncType) arguments.getSerializable("COMPLIANCE");
            if (compliance == TncType.INVESTOR_PURCHASE_MAF) {
                mafTncCheckbox.setChecked(tncAccepted);
            } else if (compliance == TncType.INVESTOR_SIP_TERMS_CONDITION) {
                termsCheckbox.setChecked(tncAccepted);
                setTermsAccepted(tncAccepted);
            } else if (compliance == TncType.INVESTOR_SIP_PLUS_TERMS_CONDITIONS) {
                sipPlusTncCheckbox.setChecked(tncAccepted);
                setPlusTermsAccepted(tncAccepted);
            }
        }
    }

    private void setTermsAccepted(boolean accepted) {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            sipTransaction.setTncAccepted(accepted);
        }
    }

    private void setPlusTermsAccepted(boolean accepted) {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            sipTransaction.setSipPlusTncAccepted(accepted);
        }
    }

    public void restoreNominee(Bundle bundle) {
        // A null bundle, or one without a nominee, marks the nominee as missing through
        // setNomineeOption(true).
        if (bundle == null) {
            setNomineeOption(true);
        } else {
            NomineeDetails nominee = (NomineeDetails) bundle.getParcelable("sip_plus_nominee");
            if (nominee != null) {
                setSipPlusNominee(nominee);
                setNomineeOption(false);
            } else {
                setNomineeOption(true);
            }
        }
    }

    private void setSipPlusNominee(NomineeDetails nominee) {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            sipTransaction.setNominee(nominee);
        }
    }

    private void confirmBasketSubmission() {
        List<SipTransaction> items = schemeItemList.getItems();
        if (items.isEmpty()) {
            items.add(createNewEntry());
        }
        if (items != null && !items.isEmpty()) {
            for (SipTransaction item : items) {}
            showSubmitConfirmation();
        } else {
            showSubmitConfirmation();
        }
    }

    private void showSubmitConfirmation() {
        DialogUtils.showConfirmationDialog(getActivity().getString(R.string.transaction_confirmation_msg), getActivity(),
                new UserActionDialog.OnActionListener() {
            @Override
            public void onAction(boolean accepted) {
                if (accepted) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                        submitSchemeList();
                    } else {
                        DialogUtils.showNetworkError(getActivity());
                    }
                }
            }

            public void onCancel() {}
        });
    }

    private DialogInterface.OnClickListener buildDialogListener() {
        return (dialog, which) -> openOldSipFlow();
    }

    @Override
    public void onSchemeSelected(Bundle bundle) {
        onResultReceived(bundle);
    }

    private String buildSuccessMessage(List<SipPaymentInfo> response) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < response.size(); i++) {
            SipPaymentInfo sipPaymentInfo = response.get(i);
            if (i != 0) {
                stringBuilder.append(", ").append("\n").append(i + 1).append(". ");
            }
            stringBuilder.append(getString(R.string.transaction_success_scheme_item,
                    Long.valueOf(sipPaymentInfo.getAmount()), sipPaymentInfo.getSchemeName()));
        }
        if (response.size() > 1) {
            stringBuilder.insert(0, "1. ");
        }
        return String.format(getString(R.string.sip_transaction_success), transactionData.getTertiaryCode(),
                transactionData.getPrimaryCode(), stringBuilder.toString(), response.get(0).getTransactionId());
    }

    private boolean showAmountLesserDialog(TransactionRecord2 sipTransaction) {
        String error = "";
        String[] validTransactionPeriods = SipTransactionUtils.getTransactionPeriods(getResources(), isOtmSelected());
        if (isOtmSelected() && sipTransaction.getFrequency().equalsIgnoreCase(validTransactionPeriods[0])) {
            error = getString(R.string.sip_amount_daily_frequency_sip_amount_lesser);
        } else if (isOtmSelected() && sipTransaction.getFrequency().equalsIgnoreCase(validTransactionPeriods[1])) {
            error = getString(R.string.sip_amount_weekly_frequency_sip_amount_lesser);
        } else if (isOtmSelected() && sipTransaction.getFrequency().equalsIgnoreCase(validTransactionPeriods[2])) {
            error = getString(R.string.sip_amount_fortnightly_frequency_sip_amount_lesser);
        } else if ((isOtmSelected() && sipTransaction.getFrequency().equalsIgnoreCase(validTransactionPeriods[3])) ||
                (!isOtmSelected() && sipTransaction.getFrequency().equalsIgnoreCase(validTransactionPeriods[0]))) {
            error = getString(R.string.sip_amount_lesser_dialog_message);
        } else if ((isOtmSelected() && sipTransaction.getFrequency().equalsIgnoreCase(validTransactionPeriods[4])) ||
                (!isOtmSelected() && sipTransaction.getFrequency().equalsIgnoreCase(validTransactionPeriods[1]))) {
            error = getString(R.string.sip_amount_quaterly_frequency_sip_amount_lesser);
        }
        DialogUtils.showMessageAlert(getActivity(), String.format(error, Integer.valueOf(bufferAmount)),
                R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        return false;
    }

    private boolean showDateDiffDialog(TransactionRecord2 sipTransaction) {
        if ((isOtmSelected() && !sipTransaction.getFrequency().equalsIgnoreCase(getTransactionPeriods()[4])) ||
                (!isOtmSelected() && sipTransaction.getFrequency().equalsIgnoreCase(getTransactionPeriods()[0]))) {
            DialogUtils.showAlertDialog(getActivity(), R.string.sip_month_frequency_start_and_end_date_diff_is_less,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.sip_quaterly_frequency_start_and_end_date_diff_is_less,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
        return false;
    }

    private void submitSip() {
        enableLayoutClicks();
        // Let's validate without basket transaction.
        if (schemeItemList.size() == 0) {
            if (validateScheme() && validateSipDates() && validateBankDetails() && validateAmount() &&
                    validateNomination() && validateSipPlusTenure()) {

                TransactionRecord2 sipTransaction = getSipTransaction();
                String sipType = transactionData.getPlanName();
                if(sipTransaction != null) {
                    if (!TextUtils.isEmpty(sipType)) {
                        if (sipType.equalsIgnoreCase("Direct") || sipType.contains("INA") || sipType.contains("INZ")) {
                            directBroker = true;
                        } else {
                            directBroker = false;
                        }
                    }
                    transactionData.setCharges(Collections.singletonList(createNewEntry()));
                    adapter.showSchemeAddFragment(null, directBroker, fromPortfolio,
                            getDefaultBankAccount(), otmRadio.isChecked());
                }
            }
        } else {
            transactionData.setCharges(schemeItemList.getItems());
            adapter.showSchemeAddFragment(null, directBroker, fromPortfolio, getDefaultBankAccount(),
                    otmRadio.isChecked());
        }
    }

    private void updateCount() {
        totalAmountText.setText(String.valueOf(schemeItemList.getTotal()));
    }

    private void updateWarning() {
        if (!transactionData.isActive() && SipTransactionUtils.hasPrimaryFlag(
                SipPairUtils.getDetails(transactionData, directBroker, schemeItemList.getItems()))) {
            warningLayout.setVisibility(View.VISIBLE);
        } else {
            warningLayout.setVisibility(View.GONE);
        }
    }

    private void updateInfoVisibility() {
        if (hasSipEntries()) {
            setSectionVisibility2(View.VISIBLE);
        } else {
            setSectionVisibility2(View.GONE);
        }
    }

    private boolean hasSipEntries() {
        boolean sipFound = false;
        if (schemeItemList != null) {
            if (schemeItemList.size() > 0) {
                sipFound = SipPairUtils.hasBothFlags(schemeItemList.getItems());
            } else {
                TransactionDetail detail = findSelectedSchemeDetail();
                if (detail != null && "Y".equals(detail.getKind()) &&
                       getSipTransaction() != null && getSipTransaction().isFieldTwo()) {
                    sipFound = true;
                }
            }
        }
        return sipFound;
    }

    private boolean isValidEntry(SipTransaction sipTransaction) {
        boolean isValid = true;
        if (schemeItemList.size() > 0) {
            if (sipTransaction == null || sipTransaction.getTransactionDetails() == null ||
                    !sipTransaction.getTransactionDetails().isFieldOne() ||
                    !sipTransaction.getTransactionDetails().isFieldTwo()) {
                isValid = false;
            }
        } else {
            TransactionDetail detail = findSelectedSchemeDetail();
            if (detail == null || !"Y".equals(detail.getKind()) ||  getSipTransaction() == null
                    || !getSipTransaction().isFieldTwo()) {
                isValid = false;
            }
        }
        return isValid;
    }

    private boolean isSipEligible() {
        boolean isValid;
        if (schemeItemList.size() > 0) {
            isValid = SipTransactionUtils.hasSecondaryFlag(SipPairUtils.getDetails(
                    transactionData, directBroker, schemeItemList.getItems()));
        } else {
            TransactionDetail detail = findSelectedSchemeDetail();
            isValid = detail != null && "Y".equals(detail.getKind());
        }
        return isValid;
    }
public void addEntry(SipTransaction sipTransaction) {
    sipTransaction.getTransactionDetails().setEnabled(getSipTransaction().isEnabled());
    if (schemeItemList.size() > 0) {
        schemeItemList.add(sipTransaction);
    } else {
        totalAmountContainer.setVisibility(View.VISIBLE);
        schemeDetailContainer.setVisibility(View.GONE);
        schemeItemList.add(createNewEntry());
        schemeItemList.add(sipTransaction);
    }

    updateCount();
    updateWarning();

    updateInfoVisibility();
    if (entryCount() == 2 && DeviceUtils.isTablet(getContext())) {
        showInfoView();
    }
    setSectionVisibility(hasSelectedPlan() ? View.VISIBLE : View.GONE);

    // New entries share the values of the first entry in the basket.
    if(schemeItemList.getItems().size() > 0 && schemeItemList.getItems().get(0).getTransactionDetails() != null) {
        sipTransaction.getTransactionDetails().setStartDate(schemeItemList.getItems().get(0).getTransactionDetails().getStartDate());
        sipTransaction.getTransactionDetails().setEndDate(schemeItemList.getItems().get(0).getTransactionDetails().getEndDate());
    }
}

    private Boolean hasSelectedPlan() {
        if (schemeItemList.getItems() != null && !schemeItemList.getItems().isEmpty()) {
            for (SipTransaction transaction : schemeItemList.getItems()) {
                TransactionDetail detail = findScheme(transaction.getDebitAccount(), transaction.getFundAccount());
                if (detail != null && !TextUtils.isEmpty(detail.getPlanFlag()) &&
                        detail.getPlanFlag().equalsIgnoreCase("Y")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeEntry(SipTransaction sipTransaction) {
        schemeItemList.update(sipTransaction);
        setSectionVisibility(hasSelectedPlan() ? View.VISIBLE : View.GONE);
        updateCount();
        updateWarning();
        updateInfoVisibility();

    }

    public void editEntry(SipTransaction sipTransaction) {
        schemeItemList.remove(sipTransaction);
        updateCount();
        updateWarning();
        updateInfoVisibility();
        setSectionVisibility(hasSelectedPlan() ? View.VISIBLE : View.GONE);
        if (schemeItemList.size() == 1) {
            totalAmountContainer.setVisibility(View.GONE);
            schemeDetailContainer.setVisibility(View.VISIBLE);
            SipTransaction item = schemeItemList.getItems().get(0);
            fillEntry(item);
            schemeItemList.remove(item);
            updateCount();

        }
        if (entryCount() == 0 && DeviceUtils.isTablet(getContext())) {
            hideInfoView();
        }
    }

    private SipTransaction createNewEntry() {
        SipTransaction sipTransaction = new SipTransaction();
        sipTransaction.setDebitAccount(primaryTransaction);
        sipTransaction.setFundAccount(otherScheme);
        sipTransaction.setCreditAccount(nomineeInfo);
        sipTransaction.setTransactionDetails(getSipTransaction());
        sipTransaction.getTransactionDetails().setRemark(investAmountView.getText());
        sipTransaction.getTransactionDetails().setFieldTwo(monthlyCheckBox.isChecked());
        sipTransaction.getTransactionDetails().setFieldOne(monthlyOptionsLayout.getVisibility() == View.VISIBLE);
        sipTransaction.getTransactionDetails().setSipPlusTncAccepted(sipPlusTncCheckbox.isChecked());
        sipTransaction.getTransactionDetails().setAsPerFolio(asPerFolioRadio.isChecked());
        if (isDateRestricted()) {
            sipTransaction.getTransactionDetails().setFlaggedAgain(isFreedomSip);
            sipTransaction.getTransactionDetails().setLabel(swpInvestAmountView.getText());
            sipTransaction.getTransactionDetails().setAttachmentInfo(selectedBank);
            sipTransaction.getTransactionDetails().setFieldA(otmRadio.isChecked() ? bankNameText2.getText().toString() : branchText.getText().toString());
            sipTransaction.getTransactionDetails().setFieldC(otmRadio.isChecked() ? accountText.getText().toString() : endDateLabel.getText().toString());
            sipTransaction.getTransactionDetails().setFieldB(emptyString);
        }
        return sipTransaction;
    }

    private void fillEntry(SipTransaction sipTransaction) {
        if (bankChanged) {
            isSuppressRadioEvent = true;
            endRadioGroup.clearCheck();
            clearedFlag = true;

            addMoreScheme.setVisibility(View.GONE);

            isRegularRevertPending = true;
        }

        if (sipTransaction.getTransactionDetails() != null &&
                sipTransaction.getTransactionDetails().isFlaggedAgain() && isDateRestricted() && !bankChanged) {
            isSchemeResetPending = true;

                topUpYesRadio.setChecked(true);
                swpInvestAmountView.setText(sipTransaction.getTransactionDetails().getLabel());
                bankNameText2.setText(sipTransaction.getTransactionDetails().getFieldA());
                accountText.setText(sipTransaction.getTransactionDetails().getFieldC());
            branchText.setText(sipTransaction.getTransactionDetails().getFieldA());
            endDateLabel.setText(sipTransaction.getTransactionDetails().getFieldC());
            setOtmDate(sipTransaction.getTransactionDetails().getFieldB());

                initTransactionDefaults();
                selectedBank = sipTransaction.getTransactionDetails().getAttachmentInfo();
                bankNameText.setText(selectedBank != null ? selectedBank.getAccountNo() : "");
                bankNameText.setTextColor(getResources().getColor(R.color.red_symbol));
        }
        saveTransaction(sipTransaction.getTransactionDetails());

        primaryTransaction = sipTransaction.getDebitAccount();
        otherScheme = sipTransaction.getFundAccount();
        nomineeInfo = sipTransaction.getCreditAccount();
        showSelectedCategory();
        showSelectedOption();
        showSelectedScheme();

        if (bankChanged) {
            markSchemeOptionSelected();
        }
        schemeTypeSelected = primaryTransaction != null;
        schemeSelected = otherScheme != null;
        hasNominee = nomineeInfo != null;
        investAmountView.setText(sipTransaction.getTransactionDetails().getRemark());
        if (bankChanged) {
            resetSchemeSearch();
            try {
                if (!TextUtils.isEmpty(transactionData.getSipDetails().getScheme().getDetail().getAmount())) {
                    investAmountView.setText(String.valueOf(
                            (long) Double.parseDouble(transactionData.getSipDetails().getScheme().getDetail().getAmount())));
                }
            } catch (NullPointerException e) {
            }
        }
        investAmountView.setEnabled(true);
        populateFromTransaction(sipTransaction.getTransactionDetails());
        if (DeviceUtils.isTablet(getContext()) && getTopUpFragment() != null) {
            getTopUpFragment().setTransactionDetails(sipTransaction.getTransactionDetails());
            getTopUpFragment().refresh();
        }
        skipCheck = sipTransaction.getTransactionDetails().isFieldTwo() && !monthlyCheckBox.isChecked();
        monthlyCheckBox.setChecked(sipTransaction.getTransactionDetails().isFieldTwo());
        monthlyOptionsLayout.setVisibility(sipTransaction.getTransactionDetails().isFieldOne() ? View.VISIBLE : View.GONE);
        updateSipInfoVisibility();
        refreshVisibility();
        if(EtfUtils.isExistingInvestorEtf()) {
            showTopUpConsent();
        }
    }

    private void setOtmDate(String fieldB) {
        emptyString = fieldB == null ? "" : fieldB;
        durationLabel2.setText(emptyString);
        amountLabel.setText(emptyString);
    }

    private int entryCount() {
        return schemeItemList.size();
    }

    private void showInfoView() {
        infoView.setVisibility(View.VISIBLE);
        addSchemeLayout.setVisibility(View.GONE);
        if (DeviceUtils.isTablet((Context) getActivity())) {
            if (contentFrame.getVisibility() == View.VISIBLE) {
                contentFrame.setVisibility(View.GONE);
                confirmed = true;
            } else {
                confirmed = false;
            }
        }
    }

    private void hideInfoView() {
        infoView.setVisibility(View.GONE);
        addSchemeLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isTablet((Context) getActivity())) {
            if (confirmed) {
                refreshInfoView();
                contentFrame.setVisibility(View.GONE);
            } else {
                refreshInfoView();
            }
        }
    }

    /**
     * Handles checkbox state management.
     *
     * @param compoundButton
     * @param b
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        setSectionVisibility2(compoundButton.isChecked() ? View.VISIBLE : View.GONE);
        if (compoundButton.isChecked()) {
            if (!ignoreCheck && !skipCheck) {
                submitTopUp();
            } else {
                ignoreCheck = false;
                skipCheck = false;
            }
        }
    }

    public void applyNominee(String nominee) {
        if (getSipTransaction() != null) {
            ignoreCheck = !monthlyCheckBox.isChecked();
            nominee = TextUtils.isEmpty(nominee) ? getSipTransaction().getRemark() : nominee;
            getSipTransaction().setFieldTwo(true);
            getSipTransaction().setRemark(nominee);
            investAmountView.setText(nominee);
            monthlyCheckBox.setChecked(getSipTransaction().isFieldTwo());
            setSectionVisibility2(View.VISIBLE);
            refreshLayout();
        }
    }

    public void clearNominee() {
        if (getSipTransaction() != null) {
            ignoreCheck = false;
            getSipTransaction().setRemark("");
            investAmountView.setText("");
            getSipTransaction().setFieldTwo(false);
            monthlyCheckBox.setChecked(getSipTransaction().isFieldTwo());
            setSectionVisibility2(View.GONE);
            refreshLayout();
        }
    }

    /**
     * Checks whether SIP flag is set or not.
     */
    public boolean isSipFlagSet() {
        if (schemeItemList.size() > 0) {
            return SipPairUtils.hasBothFlags(schemeItemList.getItems());
        } else {
            TransactionDetail detail = findSelectedSchemeDetail();
            return detail != null && "Y".equals(detail.getKind());
        }
    }

    /**
     * Checks frequency is monthly or not.
     */
    public boolean isMonthlyFrequency() {
        TransactionRecord2 sipTransaction = getSipTransaction();
        return (sipTransaction == null || sipTransaction.getFrequency() == null ||
                sipTransaction.getFrequency().isEmpty() ||
                sipTransaction.getFrequency().equalsIgnoreCase("Monthly"));
    }

    public void refreshInfoView() {
        if (entryCount() >= 2 && DeviceUtils.isTablet(getContext())) {
            showInfoView();
            schemeTypeSelected = true;
        }
    }

    private String getDefaultFrequency() {
        if (otmRadio.isChecked() && getTransactionPeriods().length > 3) {
            return getTransactionPeriods()[3];
        }
        return getTransactionPeriods()[0];
    }

    private int getBufferValue() {
        int bufferValue;
        if (otmRadio.isChecked()) {
            String frequency = sipOtmFrequencyText.getText().toString();
            if (getTransactionPeriods()[0].equalsIgnoreCase(frequency)
                    || getTransactionPeriods()[1].equalsIgnoreCase(frequency)
                    || getTransactionPeriods()[2].equalsIgnoreCase(frequency)) {
                return 7;
            }
        }
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        bufferValue = otmRadio.isChecked() ? preferenceManager.getInt("buffer_value", 0)
                : preferenceManager.getInt("non_otm_buffer_value", 0);
        return bufferValue;
    }


    private void showLoadingState() {
        if (DeviceUtils.isTablet((Context) getActivity())) {
            ((SIPInvestorTransactionActivity)getActivity()).onNextMonth();
        } else {
            getView().findViewById(R.id.firc_divider).setVisibility(View.VISIBLE);
            fircTncLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showDatePicker(Bundle savedInstanceState) {
        int year, month, day;
        long minConstrainDate, maxConstrainDate;
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt("year", -1);
            month = savedInstanceState.getInt("month", -1);
            day = savedInstanceState.getInt("day", -1);
            minConstrainDate = savedInstanceState.getLong("minimum_date", -1L);
            maxConstrainDate = savedInstanceState.getLong("maximum_date", -1L);
        } else {
            year = -1;
            month = -1;
            day = -1;
            minConstrainDate = -1;
            maxConstrainDate = -1;
        }

        if (year < 0 || month < 0 || day < 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, year, month, day);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.date_picker_color));

        Calendar calendar = Calendar.getInstance();
        if (maxConstrainDate > -1) {
            calendar.setTimeInMillis(maxConstrainDate);
            datePickerDialog.setMaxDate(calendar);
        }

        if (minConstrainDate > -1) {
            calendar.setTimeInMillis(minConstrainDate);
            datePickerDialog.setMinDate(calendar);
        }
        if (getTransactionPeriods()[1].equalsIgnoreCase(sipOtmFrequencyText.getText().toString())) {
            datePickerDialog.setSelectableDays(buildFourthWeekDates(minConstrainDate, maxConstrainDate));
        } else if (getTransactionPeriods()[2].equalsIgnoreCase(sipOtmFrequencyText.getText().toString())) {
            datePickerDialog.setSelectableDays(buildWeekdayDates(minConstrainDate, maxConstrainDate));
        }
        datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    // Collects the 1st and 16th of each month between the two dates.
    private Calendar[] buildWeekdayDates(long minConstrainDate, long maxConstrainDate) {
        Calendar calendar = Calendar.getInstance();
        if (minConstrainDate > -1) {
            calendar.setTimeInMillis(minConstrainDate);
        }
        List<Calendar> fourthWeekList = new ArrayList<>();
        while (calendar.getTimeInMillis() >= minConstrainDate && calendar.getTimeInMillis() <= maxConstrainDate) {
            if (calendar.get(Calendar.DAY_OF_MONTH) == 1 || calendar.get(Calendar.DAY_OF_MONTH) == 16) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTimeInMillis(calendar.getTimeInMillis());
                fourthWeekList.add(newCalendar);
                // After a match the day jumps to the next match, and the lenient Calendar rolls an
                // overflowing day into the next month. From the 1st this lands on the 16th; from
                // the 16th it lands one day past the month end, which is the 1st of the next month.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) == 1
                        ? 16 : calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1);
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            }
        }
        return fourthWeekList.toArray(new Calendar[fourthWeekList.size()]);

    }

    // Collects every Wednesday between the two dates.
    private Calendar[] buildFourthWeekDates(long minConstrainDate, long maxConstrainDate) {
        Calendar calendar = Calendar.getInstance();
        if (minConstrainDate > -1) {
            calendar.setTimeInMillis(minConstrainDate);
        }
        List<Calendar> fourthWeekList = new ArrayList<>();
        while (calendar.getTimeInMillis() >= minConstrainDate && calendar.getTimeInMillis() <= maxConstrainDate) {
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTimeInMillis(calendar.getTimeInMillis());
                fourthWeekList.add(newCalendar);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            }
        }
        return fourthWeekList.toArray(new Calendar[fourthWeekList.size()]);
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog,
                          int year, int month, int day) {
        onDateChosen(year, month, day, "otm_start_date");
    }}
