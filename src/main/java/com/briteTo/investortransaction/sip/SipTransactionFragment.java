package com.briteTo.investortransaction.sip;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.purchase.PurchaseCart;
import com.briteTo.transaction.sip.oldcode.OldSipTopUpFragment;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.sip.oldcode.SipTransactionListener;
import com.briteTo.transaction.sipplus.nominee.NomineeListener;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipAmountListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.customviews.SchemeListContainer;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for creating a SIP transaction, either a regular SIP or a freedom SIP.
 */
public class SipTransactionFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, SchemeListDialogFragment.OnSchemeSelectedListener,
        com.wdullaer.materialdatetimepicker.date.b_2.b_3 {

    private static final String TAG = SipTransactionFragment.class.getSimpleName();

    private boolean schemeTypeSelected = false;
    private boolean schemeSelected = false;
    private boolean hasNominee = false;

    private boolean bankSelected = false;
    private boolean brokerSelected = false;
    private boolean directBroker = false;
    private boolean isEditMode = false;
    private boolean fromPortfolio = false;
    private boolean bankChanged = false;
    private boolean clearedFlag = false;
    private boolean isSuppressRadioEvent = false;
    private List<SchemeDetails> schemeList = new ArrayList<>();
    private TransactionOrder transactionData;
    private boolean isNomineeDefault = true;
    private Boolean dailyFlag = false;
    private TransactionRecord schemeDetails;
    private TransactionRecord investorNomineeDetails;
    private TransactionRecord investorBankDetails;

    private Long selectedDate;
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
    private int selectedPaymentMode = R.id.radio_otm;
    private LinearLayout nonOtmFieldsLayout;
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
    private TextView endDateView;
    private TextView endDateDayText;
    private TextView endDateYearText;
    private TextView capDateView;
    private TextView capDateLabelView;
    private TextView durationLabel;
    private TextView frequencyLabel2;
    private TextView freedomSipFrequencyTextView;
    private TextView brokerLabel;
    private AmountToWords amountToWords;

    private LinearLayout dateLayout;

    private ImageView calendarIcon;
    private ImageView bankArrowIcon;
    private TransactionRecord primaryTransaction;
    private LinearLayout otmLayout;
    private LinearLayout schemeTypeView;
    private LinearLayout schemeView;
    private LinearLayout amountView;
    private LinearLayout frequencyView;
    private LinearLayout sipDateView;
    private LinearLayout bankView;
    private LinearLayout additionalInfoLayout;
    private LinearLayout nomineeView;
    private LinearLayout addSchemeLayout;
    private SchemeListContainer schemeListContainer;
    private FrameLayout containerFrame;
    private CheckBox termsCheckBox;
    private CheckBox declarationCheckBox;
    private TextView bankLabel;
    private TextView accountView;
    private TextView branchView;
    private TextView schemeTypeText;
    private TextView bankNameView;
    private TextView frequencyText;
    private TextView sipDateText;
    private TextView bankText;
    private TextView nomineeText;
    private EditText amountEdit;
    private RadioGroup paymentModeGroup;
    private LinearLayout paymentModeLayout;
    private LinearLayout otmDetailsLayout;
    private LinearLayout nonOtmDetailsLayout;
    private LinearLayout otmFieldsLayout;
    private LinearLayout perpetualLayout;
    private LinearLayout endDateLayout;
    private LinearLayout topUpLayout;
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
    private TextView schemeText;
    private TextView investorNameText;
    private TextView folioText;
    private TextView minAmountText;
    private TextView sipDayText;
    private TextView endDateText;
    private CheckBox nomineeCheckBox;
    private CheckBox agreeCheckBox;
    private ImageView clearIcon;
    private ImageView arrowIcon;
    private boolean isBankLoaded = false;
    private boolean isTopUpSelected = false;
    private boolean isPerpetual = false;
    private boolean isNomineeOpted = false;
    private boolean isFirstLoad = true;
    private boolean isSchemeListLoaded = false;
    private String selectedFrequency = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sip_transaction_fragment, container, false);
        return root;
    }

    public void loadSchemeData() {
        TransactionRecord2 sipTransaction = getSipTransaction();
        // A record with an empty, non-null item list only needs its SIP days fetched. A null
        // record or null list takes the full distributor and buffer path.
        if (sipTransaction != null && sipTransaction.getItemList() != null && sipTransaction.getItemList().size() == 0) {
            fetchSipDays(false);
        } else {
            checkDistributorAndLoad();
            checkBufferValues();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before views are bound, because bindSipViews and updateRootVisibility
        // depend on isDateRestricted and the flags read here.
        readArguments();
        onSetupPlaceholder();
        initViews();
        bindSipViews();
        // false: the first layout pass must not wipe state that arrived in the arguments.
        refreshSipType(false);
        updateRootVisibility();
        // The cart wraps schemeListContainer, so it can only be built after initViews has bound
        // that container.
        schemeItemList = new PurchaseCart<>(schemeListContainer);
        populateSchemeList();
        // transactionData must be non-null after readArguments. A new order with no plan name,
        // opened outside the portfolio and without a bank change, first fetches the distributor
        // code; every other case loads scheme data directly.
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

    private void updateRootVisibility() {
        // The restriction note appears only when the date restriction does not apply, which is the
        // same case in which freedom SIP is disabled.
        restrictionNoteLayout.setVisibility(isDateRestricted() ? View.GONE : View.VISIBLE);
    }

    /**
     * bind views
     */
    private void bindSipViews() {
        // The freedom/regular radios are bound before the branch because both modes use them,
        // while the listener below is attached only in the date-restricted mode.
        topUpYesRadio = (RadioButton) getActivity().findViewById(R.id.freedom_sip);
        regularSipRadio = (RadioButton) getActivity().findViewById(R.id.regular_sip);
        infoIcon = (ImageView) getActivity().findViewById(R.id.freedom_sip_info);
        amountText = (TextView) getActivity().findViewById(R.id.freedom_disable_desc);
        frequencyLabel = (TextView) getActivity().findViewById(R.id.sip_type_desc);
        endRadioGroup = (RadioGroup) getActivity().findViewById(R.id.sip_type_radio_group);
        infoIcon.setOnClickListener(this);
        // Outside the date-restricted mode the freedom option is disabled and greyed out, its
        // explanation is shown in place of the type description, and switching type is never
        // handled.
        if (!isDateRestricted()) {
            topUpYesRadio.setEnabled(false);
            topUpYesRadio.setTextColor(ContextCompat.getColor(getContext(), R.color.hint_text_color));
            amountText.setVisibility(View.VISIBLE);
            frequencyLabel.setVisibility(View.GONE);
            swpInvestAmountView = (AmountToWords) getActivity().findViewById(R.id.swp_invest_amount_edit_view);
            // monthlyRadio and quarterlyRadio refer to the same regular_sip and freedom_sip
            // buttons as the SIP type radios, not to separate widgets.
            monthlyRadio = (RadioButton) getActivity().findViewById(R.id.regular_sip);
            quarterlyRadio = (RadioButton) getActivity().findViewById(R.id.freedom_sip);
        } else {
            frequencyLabel.setVisibility(View.VISIBLE);
            amountText.setVisibility(View.GONE);
            swpInvestAmountView = (AmountToWords) getActivity().findViewById(R.id.swp_invest_amount_edit_view);
            // bankNameText and the views in bindSwpViews are bound only in this branch, so
            // resetForm2 must null-check them.
            bankNameText = (TextView) getActivity().findViewById(R.id.swp_target_scheme);
            bindSwpViews();
            monthlyRadio = (RadioButton) getActivity().findViewById(R.id.regular_sip);
            quarterlyRadio = (RadioButton) getActivity().findViewById(R.id.freedom_sip);
            bankSectionLayout = (LinearLayout) getActivity().findViewById(R.id.target_scheme_view);
            bankSectionLayout.setOnClickListener(this);
            endRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Swallows exactly one callback: the one fired by clearCheck() when a declined
                    // confirmation reverts the group. The flag is cleared here so the next real
                    // change is handled.
                    if (isSuppressRadioEvent) {
                        isSuppressRadioEvent = false;
                        return;
                    }
                    switch (checkedId) {
                        default:
                            return;
                        case R.id.freedom_sip:
                            // A direct switch to freedom SIP needs no confirmation unless the bank
                            // was changed. Once the user confirms, dailyFlag stays true, so later
                            // switches skip the dialog.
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
                    // Set when a declined confirmation re-checks the regular radio. That
                    // programmatic check lands here and must not reset the form as a real user
                    // switch would.
                    if (isRegularRevertPending) {
                        clearedFlag = false;
                        isRegularRevertPending = false;
                        return;
                    }
                    // refreshSipType(true) resets all entered data, so this runs only on a genuine
                    // user choice of regular SIP.
                    isFreedomSip = false;
                    refreshSipType(true);
                }
            });
        }
    }

    private boolean isRegularRevertPending = false;

    public void confirmFreedomModify(RadioGroup group) {
        DialogUtils.showConfirmationDialogType33(getActivity(), getActivity().getString(R.string.freedom_modify_message), new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean result) {
                // Confirmation clears both revert flags before switching, so no stale flag can
                // swallow a later radio event.
                if (result) {
                    clearedFlag = false;
                    isRegularRevertPending = false;
                    dailyFlag = true;
                    isFreedomSip = true;
                    refreshSipType(true);
                } else {
                    // On decline the group is put back without a form reset: either regular is
                    // re-checked, guarded by isRegularRevertPending, or the group is cleared,
                    // guarded by isSuppressRadioEvent.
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
     * b asks for a full form reset. A pending isSchemeResetPending skips that reset once and is
     * always cleared afterwards.
     */
    private void refreshSipType(boolean b) {
        // The views exist only after onCreateView; before that, or after the view is destroyed,
        // this does nothing.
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
                enableClick(otmLayout);
                // A freedom SIP allows a single scheme, so "add more" is hidden and the end date
                // is not editable.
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
        // The cart is emptied only when more than one scheme was added or the date layout is
        // showing; a single-scheme cart is kept.
        if (dateLayout.getVisibility() == View.VISIBLE || schemeItemList.size() > 1) {
            schemeItemList.clear();
            dateLayout.setVisibility(View.GONE);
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
        if (schemeText != null) {
            schemeText.setText("");
        }
        if (isFreedomSip) {
            bankLabel.setText("");
            durationLabel.setText("");
            bankNameView.setText("");
            accountView.setText("");
            branchView.setText("");
            endDateView.setText("");
            TransactionRecord2 sipTransaction = getSipTransaction();
            if (sipTransaction != null) {
                sipTransaction.setItems(null);
            }
        } else {
            // For a regular SIP the end date goes back to the open-ended default of 2099, 11, 31
            // under the "to_date" key instead of being blanked.
            onDateChosen(2099, 11, 31, "to_date");
        }
        setOtmDate("");
        if (amountToWords != null) {
            amountToWords.setText("");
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
        if (clearIcon != null) {
            clearIcon.setVisibility(View.VISIBLE);
        }
        if (calendarIcon != null) {
            calendarIcon.setVisibility(View.VISIBLE);
        }
        if (arrowIcon != null) {
            arrowIcon.setVisibility(View.VISIBLE);
        }
        // 0L, not null, marks "no start date chosen" after a reset.
        selectedDate = 0L;
        clearSavedFormData();
        setSectionVisibility2(View.GONE);
    }

    private void clearSavedFormData() {
        // On tablets the top-up state lives in a separate fragment, which is reset through its own
        // methods. On phones the shared TransactionRecord2 fields are cleared directly.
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
                    // countTwo is reset to -1 while the other counters go to 0.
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

    private void updateSipTypeButtons() {
        if (!isFreedomSip) {
            enableClick(otmFieldsLayout);
            enableClick(nonOtmFieldsLayout);
            capDateLabelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chevron_right, 0);
        } else {
            // For a freedom SIP the frequency is fixed by payment mode: OTM uses period index 3
            // and non-OTM uses index 0. The matching picker is disabled so it cannot be changed.
            if (otmRadio.isChecked()) {
                disableClick(otmFieldsLayout);
                freedomSipFrequencyTextView.setText(getTransactionPeriods()[3]);
                capDateLabelView.setText(getTransactionPeriods()[3]);
                // The chevron is removed so the fixed OTM frequency does not look selectable. The
                // regular branch above puts it back.
                capDateLabelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                disableClick(nonOtmFieldsLayout);
                freedomSipFrequencyTextView.setText(getTransactionPeriods()[0]);
                brokerLabel.setText(getTransactionPeriods()[0]);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The selection listener is taken only if the host implements it; otherwise adapter stays
        // null.
        if (context instanceof SipSelectionListener) {
            adapter = (SipSelectionListener) context;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The remaining listeners are resolved from getActivity() in the deprecated overload.
        // Moving them would change when they become available.
        bankHelper = asInvestorListener(getActivity());
        commonHelper = asDistributorListener(getActivity());
        purchaseHelper = asPurchaseListener(getActivity());
        activityCallback = asSipOldListener(getActivity());
        investorCommon = asInvestorCommonListener(getActivity());
        nomineeManager = asNomineeListener(getActivity());
        sipPlusUpgradeHandler = asUpgradeListener(getActivity());
    }

}
