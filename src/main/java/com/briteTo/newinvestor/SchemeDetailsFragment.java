/*
 * Lets an investor pick a scheme type, then a scheme, then a payment option, enter an amount, and
 * hand the finished purchase entry back to the hosting activity. Each list opens as a dialog on
 * tablets or is handed to the host through the Callback on phones. The pick comes back through
 * handleSelectionResult, keyed by a category number 1, 2 or 3. Each pick is written both to the
 * working purchase copy and to the session contact's nominee details, and changing a level clears
 * the levels below it. Choice lists are read from the session profile and fetched over the network
 * only when the profile holds none; an existing entry opens read-only with edit and delete
 * buttons, a new one opens editable with a submit button.
 */
package com.briteTo.newinvestor;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.network.DataRepository;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.newinvestor.model.TransactionData;
import com.briteTo.newinvestor.model.TransactionSummary;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.common.AmountExceededDialogFragment;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseEntry2;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.UserActionDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Handles selection of purchase scheme details.
 */
public class SchemeDetailsFragment extends BaseFragment implements View.OnClickListener, SavedStateListener {

    private static final String TAG = SchemeDetailsFragment.class.getSimpleName();
    /**
     * Chooses between a type's completed transaction list (true) and its pending list (false) when
     * schemes are looked up, and sets transactionType to D or R in onCreate.
     */
    private boolean isDirect;
    /**
     * The three pick flags are set in order. The name picker refuses to open until a type is
     * picked, the option picker until a scheme is picked, and submitPurchase checks all three.
     */
    private boolean schemeTypeSelected;
    private boolean schemeSelected;
    private boolean optionSelected;
    /**
     * True when no entry was passed in. In commitPurchase it decides whether the host gets
     * onPurchaseSelected or onPurchaseRemoved.
     */
    private boolean noSchemeDetails;
    private TextView schemeTypeView;
    private TextView schemeNameView;
    private TextView schemeOptionView;
    private TextView minAmountView;
    private TextView minAdditionalAmountView;
    private AmountToWords amountView;
    private Callback callback;
    /**
     * Set from the tablet check. It wires the extra picker buttons and hides the mandatory icon on
     * empty fields.
     */
    private boolean canEditFields;
    /**
     * While false, picker taps are ignored and no chevron is drawn. It is true for a new entry and
     * becomes true once edit is pressed.
     */
    private boolean editable;
    private LinearLayout editDeleteContainer;
    private TextView submitButton;
    /**
     * Either the entry passed in or a blank one made in populateForm. In this class only
     * commitPurchase writes to it, by copying the working purchase in.
     */
    private PurchaseEntry2 schemeDetails;
    /**
     * Working entry that every picker and the amount write to; it is rebuilt from scratch each
     * time the view is created.
     */
    private PurchaseEntry2 purchase;
    /**
     * D when direct, otherwise R. It is sent with the scheme code request and picks completed or
     * pending lists in findSelectedScheme and showRateNowDialog.
     */
    private String transactionType;
    private TextView cutoffTimeView;
    /**
     * Code of the scheme type on screen; showSchemeType sets it to empty whenever the type text is
     * empty.
     */
    private String schemeTypeCode;
    /**
     * Code of the scheme last picked through applySelection; submitPurchase uses it in place of
     * the current scheme id when the form is read-only.
     */
    private String selectedSchemeCode;

    /**
     * Puts the entry and flags in the arguments so they survive re-creation. Pass a null entry to
     * start a new purchase.
     */
    public static SchemeDetailsFragment newInstance(PurchaseEntry2 details, boolean isDirect, boolean isPortfolio) {
        SchemeDetailsFragment fragment = new SchemeDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("SCHEME_DETAILS", details);
        args.putBoolean("IS_DIRECT", isDirect);
        args.putBoolean("IS_PORTFOLIO", isPortfolio);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only a host that implements Callback receives results. Otherwise callback stays null,
        // and phone list picks are not forwarded.
        if (activity instanceof Callback) {
            this.callback = (Callback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.schemeDetails = getArguments().getParcelable("SCHEME_DETAILS");
        this.isDirect = getArguments().getBoolean("IS_DIRECT");
        // Tablets get inline picker buttons and list dialogs; phones hand list bundles to the
        // host.
        this.canEditFields = DeviceUtils.isTablet(getContext());
        this.noSchemeDetails = schemeDetails == null;
        // Maps the direct flag to the transaction type code sent to the scheme code service: true
        // gives D, false gives R.
        if (this.isDirect) {
            this.transactionType = "D";
        } else
            this.transactionType = "R";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides any keyboard left open by the previous screen before the form is drawn.
        hideKeyboard(getActivity());
        setScreenTag(getString(R.string.scheme_details_title));
        View view = inflater.inflate(R.layout.purchase_scheme_add_fragment, container, false);
        bindViews(view);
        // Runs after bindViews because it writes straight into the bound views.
        populateForm();
        return view;
    }

    @Override
    public void onDestroyView() {
        hideKeyboard(getActivity());
        super.onDestroyView();
    }

    private void bindViews(View view) {
        schemeTypeView = ((TextView) view.findViewById(R.id.investor_purchase_detail_schemeType_textview));
        schemeNameView = ((TextView) view.findViewById(R.id.investor_purchase_detail_schemeName_textview));
        schemeOptionView = ((TextView) view.findViewById(R.id.investor_purchase_detail_schemeOption_textview));
        minAmountView = (TextView) view.findViewById(R.id.investor_purchase_detail_min_amount);
        minAdditionalAmountView = ((TextView) view.findViewById(R.id.investor_purchase_detail_min_additional_amount));
        cutoffTimeView = (TextView) view.findViewById(R.id.investor_purchase_detail_cutoff_time);
        amountView = (AmountToWords) view.findViewById(R.id.investor_purchase_detail_amount_toInvest);
        submitButton = (TextView) view.findViewById(R.id.investor_purchase_detail_submitButton);
        editDeleteContainer = (LinearLayout) view.findViewById(R.id.edit_delete_container);
        // Edit and delete buttons are only needed for their listeners, so they are not kept in
        // fields.
        TextView editButton = (TextView) view.findViewById(R.id.edit_button);
        TextView deleteButton = (TextView) view.findViewById(R.id.delete_button);
        // setup listeners
        schemeTypeView.setOnClickListener(this);
        schemeNameView.setOnClickListener(this);
        schemeOptionView.setOnClickListener(this);
        minAmountView.setOnClickListener(this);
        minAdditionalAmountView.setOnClickListener(this);
        cutoffTimeView.setOnClickListener(this);
        amountView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // The separate picker buttons are wired only on tablets. In onClick they share the cases
        // of their text views.
        if (canEditFields) {
            view.findViewById(R.id.scheme_type_button).setOnClickListener(this);
            view.findViewById(R.id.scheme_name_button).setOnClickListener(this);
            view.findViewById(R.id.scheme_option_button).setOnClickListener(this);
        }
    }

    /**
     * Sets up either the read-only view of an existing entry or an empty editable form, and sets
     * the editable flag that the icon helpers read.
     */
    private void populateForm() {
        this.purchase = new PurchaseEntry2();
        // select() is called on the new entry only for users who are not distributor users.
        if (!NewInvestorService.isDistributorUser())
            this.purchase.select();

        // For an existing entry, the type, scheme and option come from the to, holding and from
        // accounts: account number is the shown text, transaction reference is the code. All three
        // picks count as done.
        if (schemeDetails != null) {
            purchase.copyFrom(schemeDetails);
            showSchemeType(purchase.getToAccount().getAccountNo(), purchase.getToAccount().getTransactionRef());
            showSchemeName(purchase.getHoldingAccount().getAccountNo());
            showSchemeOption(purchase.getFromAccount().getAccountNo());
            schemeTypeSelected = true;
            schemeSelected = true;
            optionSelected = true;
            // Fills the minimum amounts and cut-off time for the stored scheme.
            showRateNowDialog(purchase.getHoldingAccount());
            // The stored amount is shown but locked until edit is pressed.
            amountView.setText(String.valueOf(purchase.getAmount3()));
            amountView.setEnabled(false);
            editDeleteContainer.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            editable = false;
        } else {
            // Gives commitPurchase an entry to copy into; noSchemeDetails stays true, so the host
            // is told the entry is new.
            this.schemeDetails = new PurchaseEntry2();
            editDeleteContainer.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            editable = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Picker taps act only while editable. Submit, edit and delete act in either mode, and
        // taps on the amount, minimum and cut-off fields fall to default and do nothing.
        switch (v.getId()) {
            case R.id.scheme_type_button://Fall through
            case R.id.investor_purchase_detail_schemeType_textview:
                if (editable)
                    pickSchemeType();
                break;
            case R.id.scheme_name_button://Fall through
            case R.id.investor_purchase_detail_schemeName_textview:
                if (editable)
                    onSchemeNameClicked();
                break;
            case R.id.scheme_option_button://Fall through
            case R.id.investor_purchase_detail_schemeOption_textview:
                if (editable)
                    onSchemeOptionClicked();
                break;
            case R.id.investor_purchase_detail_submitButton:
                submitPurchase();
                break;
            case R.id.edit_button:
                enterEditMode();
                break;
            case R.id.delete_button:
                confirmDelete();
                break;
            default:
                break;
        }
    }

    /**
     * Makes the three picker fields and submit tappable again after a pick is drawn or submit is
     * pressed.
     */
    private void setFieldsClickable() {
        schemeTypeView.setClickable(true);
        schemeNameView.setClickable(true);
        schemeOptionView.setClickable(true);
        submitButton.setClickable(true);
    }

    /**
     * An empty name clears the text and draws the mandatory icon on the left. A name is drawn in
     * the red_symbol colour with only the trailing icon.
     */
    private void showSchemeName(String name) {
        if (TextUtils.isEmpty(name)) {
            schemeNameView.setText("");
            schemeNameView.setCompoundDrawablesWithIntrinsicBounds(getLeadingIcon(), 0, getTrailingIcon(), 0);
        } else {
            schemeNameView.setText(name);
            schemeNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_symbol));
            schemeNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getTrailingIcon(), 0);
        }
    }

    /**
     * Works like showSchemeName, but also keeps the type code, which is emptied along with the
     * text.
     */
    private void showSchemeType(String text, String code) {
        if (TextUtils.isEmpty(text)) {
            schemeTypeView.setText("");
            this.schemeTypeCode = "";
            schemeTypeView.setCompoundDrawablesWithIntrinsicBounds(getLeadingIcon(), 0, getTrailingIcon(), 0);
        } else {
            schemeTypeView.setText(text);
            this.schemeTypeCode = code;
            schemeTypeView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_symbol));
            schemeTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getTrailingIcon(), 0);
        }
    }

    private void showSchemeOption(String text) {
        if (TextUtils.isEmpty(text)) {
            schemeOptionView.setText("");
            schemeOptionView.setCompoundDrawablesWithIntrinsicBounds(getLeadingIcon(), 0, getTrailingIcon(), 0);
        } else {
            schemeOptionView.setText(text);
            schemeOptionView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_symbol));
            schemeOptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getTrailingIcon(), 0);
        }
    }

    /**
     * Zero means no drawable for setCompoundDrawablesWithIntrinsicBounds, so read-only fields show
     * no chevron.
     */
    private int getTrailingIcon() {
        return !editable ? 0 : R.drawable.chevron_right;
    }

    /**
     * Tablets show no mandatory marker on empty fields; phones do.
     */
    private int getLeadingIcon() {
        return canEditFields ? 0 : R.drawable.mandatory_icon;
    }

    /**
     * Clears the scheme and option levels and the values derived from the scheme, but leaves the
     * type. The zero texts are what the form shows when no scheme is picked.
     */
    private void clearSelections() {
        showSchemeName("");
        showSchemeOption("");
        minAmountView.setText("0");
        minAdditionalAmountView.setText("0");
        cutoffTimeView.setText("0:0:0");
        purchase.setHoldingAccount((TransactionRecord) null);
        purchase.setFromAccount((TransactionRecord) null);
        schemeSelected = false;
        optionSelected = false;
    }

    /**
     * Opens the type list straight away when the profile already has KYC records; otherwise
     * fetches them first.
     */
    private void pickSchemeType() {
        hideKeyboard(getActivity());
        if (hasCategoryData(SchemeCategory.SCHEME_TYPE))
            showSchemeList(SchemeCategory.SCHEME_TYPE);
        else
            loadSchemeTypes(true);
    }

    /**
     * With shouldShowList true, success closes the progress dialog and opens the type list. With
     * false, success instead chains into loading options when the profile has none, and leaves the
     * progress dialog up for that load.
     */
    private void loadSchemeTypes(final boolean shouldShowList) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.fetchPurchaseSchemeTypes(new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    // After the fetch the list is built from the session profile, so it shows
                    // whatever the profile holds at that moment.
                    if (shouldShowList) {
                        DialogUtils.dismissAllDialogs();
                        showSchemeList(SchemeCategory.SCHEME_TYPE);
                    } else if (!hasCategoryData(SchemeCategory.SCHEME_OPTION))
                        loadSchemeOptions(false);
                    else
                        DialogUtils.dismissAllDialogs();
                }

                @Override
                public void onError(byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCodeWithHost(statusCode);
                }
            }, false);
        } else
            DialogUtils.showNetworkError(getActivity());
    }

    /**
     * Has no network check of its own; onSchemeOptionClicked checks first. After success it always
     * chains into loadAmountLimitMessage(false), which may fetch the limit message without showing
     * it.
     */
    private void loadSchemeOptions(final boolean shouldShowList) {
        NewInvestorService.fetchSchemeOptions(new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.dismissAllDialogs();
                if (shouldShowList)
                    showSchemeList(SchemeCategory.SCHEME_OPTION);
                loadAmountLimitMessage(false);
            }

            @Override
            public void onError(byte statusCode) {
                DialogUtils.dismissAllDialogs();
                handleStatusCodeWithHost(statusCode);
            }
        });
    }

    /**
     * Loads the transaction amount limit message from config when the profile has none yet.
     *
     * @param shouldShowMessage shows the message once it is available
     */
    private void loadAmountLimitMessage(final boolean shouldShowMessage) {
        // The config fetch runs only when a profile exists and its application number is still
        // empty. The value stored under the limit-message key is then saved there.
        final Portfolio portfolio = InvestorSession.getInstance().getProfile();
        if (portfolio != null && TextUtils.isEmpty(portfolio.getApplicationNo())) {
            // Avoids stacking a second progress dialog when one from an earlier load is still up.
            if (!DialogUtils.isProgressShowing())
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            DataRepository.getInstance(getActivity()).fetchConfigByKey(new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    DialogUtils.dismissAllDialogs();
                    String applicationNo = (String) result;
                    if (!TextUtils.isEmpty(applicationNo))
                        portfolio.setApplicationNo(applicationNo);
                    if (shouldShowMessage)
                        showAmountLimitMessage();
                }

                @Override
                public void onError(byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCodeWithHost(statusCode);
                }
            }, "TransactionAmountLimitMessageKey");

        } else {
            if (shouldShowMessage)
                showAmountLimitMessage();
        }
    }

    /**
     * Shows the stored limit message. Confirming commits the purchase; declining puts focus back
     * on the amount field. Nothing is shown without a profile.
     */
    private void showAmountLimitMessage() {
        Portfolio portfolio = InvestorSession.getInstance().getProfile();
        if (portfolio != null) {
            DialogUtils.showTransactionDialog(getActivity(), new AmountExceededDialogFragment.DialogActionListener() {
                @Override
                public void onConfirmResult(boolean shouldProceed) {
                    if (shouldProceed) {
                        commitPurchase();
                    } else {
                        amountView.requestFocus();
                    }
                }

                @Override
                public void onDialogReady() {

                }
            }, portfolio.getApplicationNo());
        }
    }

    /**
     * Tells whether the session already holds the list for a category, so a fetch can be skipped.
     * Types come from the profile's KYC records, names from the picked type's completed or pending
     * list, and options from the profile's payment list. A missing profile or empty list counts as
     * no data.
     */
    private boolean hasCategoryData(SchemeCategory category) {
        boolean hasData = false;
        switch (category) {
            case SCHEME_TYPE:
                Portfolio profile = InvestorSession.getInstance().getProfile();
                if (profile != null) {
                    ArrayList<TransactionSummary> summaryList = profile.getKycRecords();
                    hasData = summaryList != null && summaryList.size() > 0;
                }
                break;
            case SCHEME_NAME://Fall through
            case SCHEME_OPTION:
                // Name and option share the case label, so this test splits them again.
                if (category == SchemeCategory.SCHEME_NAME) {
                    ArrayList<SchemeDetails> list = null;
                    TransactionSummary summary = findSelectedSchemeType();
                    if (summary != null) {
                        list = isDirect ? summary.getCompletedTransactions() : summary.getPendingTransactions();
                    }
                    hasData = list != null && list.size() > 0;
                } else {
                    Portfolio portfolio = InvestorSession.getInstance().getProfile();
                    if (portfolio != null) {
                        ArrayList<DisplayOption> list = portfolio.getPayments();
                        hasData = list != null && list.size() > 0;
                    }
                }
                break;
        }
        return hasData;
    }

    /**
     * Takes the type code kept as the purchase's to-account reference and returns the first KYC
     * record whose code equals it. The result is null with no profile, no records, no type picked
     * or no match.
     */
    private TransactionSummary findSelectedSchemeType() {
        TransactionSummary summary = null;
        Portfolio profile = InvestorSession.getInstance().getProfile();
        if (profile != null) {
            ArrayList<TransactionSummary> summaryList = profile.getKycRecords();
            if (summaryList != null && !summaryList.isEmpty()) {
                String id = purchase.getToAccount() != null && !TextUtils.isEmpty(purchase.getToAccount().getTransactionRef()) ? purchase
                        .getToAccount().getTransactionRef() : null;
                if (!TextUtils.isEmpty(id)) {
                    for (TransactionSummary s : summaryList) {
                        if (id.equals(s.getCode())) {
                            summary = s;
                            break;
                        }
                    }
                } else
                    AppLogger.debug(TAG, "Selected scheme Type id null");
            }
        }
        return summary;
    }

    /**
     * Builds the bundle for the list picker. The scheme_category number (1 type, 2 name, 3 option)
     * comes back with the pick and selects the branch in handleSelectionResult, so the numbers
     * here and there must match.
     */
    private void showSchemeList(SchemeCategory category) {
        ArrayList<TransactionRecord> schemeList = null;
        String selectedItemId = "";
        String listTitle = "";
        int schemeCategory = -1;
        Bundle args = new Bundle();
        switch (category) {
            case SCHEME_TYPE:
                // Scheme types go through TransactionFilter before they are shown.
                schemeList = new TransactionFilter().excludeEtTransaction(buildSchemeTypeItems());
                // The current pick's code goes with the list so the picker can mark it.
                selectedItemId = getSchemeTypeId();
                listTitle = getString(R.string.scheme_type_title);
                schemeCategory = 1;
                break;
            case SCHEME_NAME:
                schemeList = buildSchemeNameItems();
                selectedItemId = getSchemeNameId();
                listTitle = getString(R.string.scheme_name_title);
                schemeCategory = 2;
                break;
            case SCHEME_OPTION:
                schemeList = buildSchemeOptionItems();
                selectedItemId = getSchemeOptionId();
                listTitle = getString(R.string.scheme_option_title);
                // For options, the picked scheme's status goes along with a request key; nothing
                // is added when no scheme is found.
                if (findSelectedScheme() != null) {
                    args.putString("RequestKeyKey", "SCHEME_OPTION");
                    args.putString("transaction_target_scheme_type_status", findSelectedScheme().getStatus());
                }
                schemeCategory = 3;
                break;
        }

        if (schemeList != null) {
            args.putParcelableArrayList("simple_list_key", schemeList);
            args.putString("last_selected_item_key", selectedItemId);
            // When the list holds no items, the picker has the no_schemes_found text to show.
            args.putString("simple_list_empty_msg_key", getActivity().getString(R.string.no_schemes_found));
            args.putString("simple_list_page_title", listTitle);
            args.putInt("scheme_category", schemeCategory);
            // On tablets the dialog gets this fragment as its target. On phones the bundle goes to
            // the host, and the pick comes back through onRestoreState.
            if (DeviceUtils.isTablet(getActivity())) {
                SimpleListDialogFragment schemeDialog = new SimpleListDialogFragment();
                schemeDialog.setArguments(args);
                schemeDialog.setTargetFragment(this, 0);
                schemeDialog.show(getActivity().getSupportFragmentManager(), "simple_list_dialog_tag");
            } else if (callback != null)
                callback.onSaveState(args);
        }

    }

    /**
     * Turns each KYC record into a list row: the transaction reference holds the type code, which
     * findSelectedSchemeType later matches, and the account number holds the shown name. With no
     * profile the list is empty.
     */
    private ArrayList<TransactionRecord> buildSchemeTypeItems() {
        ArrayList<TransactionRecord> records = new ArrayList<TransactionRecord>();
        Portfolio portfolio = InvestorSession.getInstance().getProfile();
        if (portfolio != null) {
            ArrayList<TransactionSummary> list = portfolio.getKycRecords();
            if (list != null && !list.isEmpty()) {
                for (TransactionSummary summary : list) {
                    TransactionRecord record = new TransactionRecord();
                    record.setTransactionRef(summary.getCode());
                    record.setAccountNo(summary.getName());
                    records.add(record);
                }
            }
        }
        return records;
    }

    /**
     * Builds one row per scheme of the picked type, using the completed list when direct and the
     * pending list otherwise. The reference holds the scheme code, the account number the scheme
     * name, and the list is empty when no type is found.
     */
    private ArrayList<TransactionRecord> buildSchemeNameItems() {
        ArrayList<TransactionRecord> records = new ArrayList<TransactionRecord>();
        ArrayList<SchemeDetails> schemes = null;
        if (InvestorSession.getInstance().getProfile() != null) {
            TransactionSummary summary = findSelectedSchemeType();
            if (summary != null) {
                schemes = isDirect ? summary.getCompletedTransactions() : summary.getPendingTransactions();
            }
        }
        if (schemes != null && !schemes.isEmpty()) {
            for (SchemeDetails s : schemes) {
                TransactionRecord record = new TransactionRecord();
                record.setTransactionRef(s.getSchemeCode());
                record.setAccountNo(s.getSchemeName());
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Picks the payment options allowed for the chosen scheme from the profile's payment list.
     * Status N allows only option Z. Status Y allows only Y when the dividend type is Y, only N
     * when it is P, and both Y and N otherwise. Any other status gives an empty list.
     */
    private ArrayList<TransactionRecord> buildSchemeOptionItems() {

        ArrayList<TransactionRecord> list = new ArrayList<TransactionRecord>();
        Portfolio portfolio = InvestorSession.getInstance().getProfile();
        ArrayList<DisplayOption> paymentList = portfolio != null ? portfolio.getPayments() : null;

        if (paymentList != null && purchase.getHoldingAccount() != null) {
            String schemeCode = purchase.getHoldingAccount().getTransactionRef();
            // A scheme that is set but has no code gives no options.
            if (TextUtils.isEmpty(schemeCode))
                return list;

            TransactionSummary summary = findSelectedSchemeType();
            ArrayList<SchemeDetails> schemes = null;

            if (summary != null && portfolio != null) {
                schemes = isDirect ? summary.getCompletedTransactions() : summary.getPendingTransactions();
            }
            if (schemes != null && !schemes.isEmpty()) {
                for (SchemeDetails s : schemes) {
                    // Only the first scheme with the selected code decides the options
                    if (s.getSchemeCode().equalsIgnoreCase(schemeCode)) {
                        // Status N: only the payment entry with code Z is offered.
                        if (!TextUtils.isEmpty(s.getStatus()) && s.getStatus().equals("N")) {
                            for (DisplayOption displayOption : paymentList) {
                                if (!TextUtils.isEmpty(displayOption.getCode()) && displayOption.getCode().equals("Z")) {
                                    TransactionRecord record = new TransactionRecord();
                                    if (!TextUtils.isEmpty(displayOption.getCode()))
                                        record.setTransactionRef(displayOption.getCode());
                                    if (!TextUtils.isEmpty(displayOption.getName()))
                                        record.setAccountNo(displayOption.getName());
                                    list.add(record);
                                }
                            }
                        } else if (!TextUtils.isEmpty(s.getStatus()) && s.getStatus().equals("Y")) {
                            // Status Y with dividend type Y: only option Y is offered.
                            if (!TextUtils.isEmpty(s.getDividendType()) && s.getDividendType().equals("Y")) {
                                for (DisplayOption displayOption : paymentList) {
                                    if (!TextUtils.isEmpty(displayOption.getCode())
                                            && displayOption.getCode().equals("Y")) {
                                        TransactionRecord record = new TransactionRecord();
                                        if (!TextUtils.isEmpty(displayOption.getCode()))
                                            record.setTransactionRef(displayOption.getCode());
                                        if (!TextUtils.isEmpty(displayOption.getName()))
                                            record.setAccountNo(displayOption.getName());
                                        list.add(record);
                                    }
                                }
                            } else if (!TextUtils.isEmpty(s.getDividendType()) && s.getDividendType().equals("P")) // dividend type P allows only option N
                            {
                                for (DisplayOption displayOption : paymentList) {
                                    if (!TextUtils.isEmpty(displayOption.getCode())
                                            && displayOption.getCode().equals("N")) {
                                        TransactionRecord record = new TransactionRecord();
                                        if (!TextUtils.isEmpty(displayOption.getCode()))
                                            record.setTransactionRef(displayOption.getCode());
                                        if (!TextUtils.isEmpty(displayOption.getName()))
                                            record.setAccountNo(displayOption.getName());
                                        list.add(record);
                                    }
                                }
                            } else
                            {
                                // Any other dividend type allows options Y and N
                                for (DisplayOption displayOption : paymentList) {
                                    if (!TextUtils.isEmpty(displayOption.getCode())
                                            && (displayOption.getCode().equals("Y") || displayOption
                                            .getCode().equals("N"))) {
                                        // Example: status Y, dividend type R and payments [Y, N,
                                        // Z] give rows for Y and N, in payment-list order.
                                        TransactionRecord record = new TransactionRecord();
                                        if (!TextUtils.isEmpty(displayOption.getCode()))
                                            record.setTransactionRef(displayOption.getCode());
                                        if (!TextUtils.isEmpty(displayOption.getName()))
                                            record.setAccountNo(displayOption.getName());
                                        list.add(record);
                                    }
                                }
                            }
                        }
                        // Stops at the first scheme whose code matches, ignoring case, so a later
                        // duplicate code is never checked.
                        break;
                    }
                }
            }
        }
        // The list is empty when there is no profile, no payment list, no scheme set or no
        // matching scheme.
        return list;
    }

    /**
     * Code of the current type, or empty when none is set; showSchemeList passes it as the marked
     * item.
     */
    private String getSchemeTypeId() {
        return purchase.getToAccount() != null ? purchase.getToAccount().getTransactionRef() : "";
    }

    /**
     * Code of the current scheme, or empty when none is set. showSchemeList marks it, and
     * submitPurchase passes it to the ETF check while editable.
     */
    private String getSchemeNameId() {
        return purchase.getHoldingAccount() != null ? purchase.getHoldingAccount().getTransactionRef() : "";
    }

    /**
     * Code of the current option, or empty when none is set.
     */
    private String getSchemeOptionId() {
        return purchase.getFromAccount() != null ? purchase.getFromAccount().getTransactionRef() : "";
    }

    /**
     * Refuses with an alert until a type is picked. Otherwise it opens the scheme list, fetching
     * scheme codes first when the picked type has none for this direct or regular mode.
     */
    private void onSchemeNameClicked() {
        if (!schemeTypeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg, R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            return;
        }
        if (hasCategoryData(SchemeCategory.SCHEME_NAME)) {
            showSchemeList(SchemeCategory.SCHEME_NAME);
        } else {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                // The request carries the type code saved in the session by the type pick, along
                // with D or R.
                NewInvestorService.fetchPurchaseSchemeCodes(getPreselectedCode(), transactionType, new ResultListener() {
                    @Override
                    public void onSuccess(Object resultObject) {
                        DialogUtils.dismissAllDialogs();
                        showSchemeList(SchemeCategory.SCHEME_NAME);
                    }

                    @Override
                    public void onError(byte statusCode) {
                        DialogUtils.dismissAllDialogs();
                        handleStatusCodeWithHost(statusCode);
                    }
                });

            } else
                DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Reads the type code that handleSelectionResult category 1 stored as the session's primary
     * fund. It is empty when there is no contact, no nominee details or no code.
     */
    private String getPreselectedCode() {
        String preselectedCode = "";
        if (InvestorSession.getInstance().getContact() != null) {
            TransactionData data = InvestorSession.getInstance().getContact().getNomineeDetails();
            if (data != null) {
                TransactionRecord record = data.getPrimaryFund();
                if (record != null && !TextUtils.isEmpty(record.getTransactionRef())) {
                    preselectedCode = record.getTransactionRef();
                }
            }
        }
        return preselectedCode;
    }

    /**
     * Refuses with an alert until a scheme is picked. Otherwise it opens the option list, fetching
     * payment options first when the profile has none.
     */
    private void onSchemeOptionClicked() {
        if (!schemeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_selected_required_msg, R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            return;
        }
        if (hasCategoryData(SchemeCategory.SCHEME_OPTION))
            showSchemeList(SchemeCategory.SCHEME_OPTION);
        else {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                loadSchemeOptions(true);
            } else
                DialogUtils.showNetworkError(getActivity());
        }
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        handleSelectionResult(savedState);
    }

    /**
     * Applies a pick from the list. It is ignored without a category, a selected record, a session
     * contact or its nominee details. Category 1 clears every level before storing the type, 2
     * goes through applySelection, and 3 stores the option; the field for that category is then
     * redrawn.
     */
    public void handleSelectionResult(Bundle savedState) {
        if (savedState != null && savedState.containsKey("scheme_category")) {
            int schemeCategory = savedState.getInt("scheme_category", -1);
            TransactionRecord record = savedState.getParcelable("selected_item");
            if (InvestorSession.getInstance().getContact() != null) {
                TransactionData state = InvestorSession.getInstance().getContact().getNomineeDetails();
                if (schemeCategory > 0 && record != null && state != null) {
                    switch (schemeCategory) {
                        case 1:    // scheme type selected
                            // Must run before the type is stored, because resetAllSelections also
                            // clears the to-account and primary fund.
                            resetAllSelections();
                            state.setPrimaryFund(record);
                            purchase.setToAccount(record);
                            schemeTypeSelected = true;
                            break;
                        case 2:    // scheme name selected
                            applySelection(record, state);
                            break;
                        case 3:    // scheme option selected
                            state.setTertiaryFund(record);
                            purchase.setFromAccount(record);
                            optionSelected = true;
                            break;
                    }
                    // For category 2 this runs after applySelection has only shown its alerts. The
                    // resets those alerts trigger run later, on tap, and clear what is drawn here.
                    updateFieldForCategory(schemeCategory, record);
                }
            }
        }
    }

    /**
     * Stores a picked scheme and works out what follows from it. It clears the option level, sets
     * a default option from the validator, fills the minimums, and auto-picks the option when only
     * one fits. It then checks for duplicates, the Mmcp flag and fresh-purchase permission, and
     * each failed check shows an alert whose tap undoes the pick.
     */
    private void applySelection(TransactionRecord record, TransactionData state) {
        clearPurchaseSelections();
        state.setSecondaryFund(record);
        this.purchase.setHoldingAccount(record);
        // The validator is built for direct mode from transactionType. It gives a default option
        // code for the scheme, or null, in which case the from-account is cleared.
        PurchaseValidator validator = new PurchaseValidator(getActivity(), "D".equals(transactionType));
        TransactionRecord defaultOption = null;
        if (validator.getSchemeCode(purchase) != null) {
            defaultOption = new TransactionRecord();
            defaultOption.setTransactionRef(validator.getSchemeCode(purchase));
        }
        this.purchase.setFromAccount(defaultOption);
        showRateNowDialog(record);
        schemeSelected = true;
        selectedSchemeCode = record.getTransactionRef();
        // Runs after the default is set, so a single allowed option replaces it.
        autoSelectOption(state);
        // Picking again the scheme the entry already had is not a duplicate. Only a different code
        // already among the session's purchases raises the alert.
        String scheme1Code = schemeDetails.getHoldingAccount() == null ? "" : schemeDetails.getHoldingAccount().getTransactionRef();
        boolean isDifferent = !record.getTransactionRef().equals(scheme1Code);
        if (isDifferent && isSchemeAlreadySelected(record.getTransactionRef())) {
            DialogUtils.showAlertDialog(getContext(), R.string.msg_scheme_already_selected, R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                resetSelection(state);
            });
        }

        // The return skips the fresh-purchase check, so at most one of these last two alerts
        // appears for an Mmcp scheme.
        if (isMmcpScheme(record)) {
            new AppDialog(getContext())
                    .setMessage(R.string.add_more_mmcp_alert)
                    .setCancelable(false)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        resetSelection(state);
                    }).show();
            return;
        }

        // A scheme that forbids fresh purchases is undone once the alert is tapped.
        if (!isFreshPurchaseAllowed()) {
            AppLogger.debug(TAG, "Fresh purchase not allowed!");
            new AppDialog(getContext())
                    .setMessage(R.string.purchase_allowFP_not_allowed_msg)
                    .setCancelable(false)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        resetSelection(state);
                    }).show();
        }
    }

    /**
     * Looks up the scheme from the purchase's holding account, which applySelection has just set
     * to the picked record, and is true when its Mmcp flag is Y, ignoring case.
     */
    private boolean isMmcpScheme(TransactionRecord recordSecondary) {
        SchemeDetails schemeDetails2 = findSelectedScheme();
        return (schemeDetails2 != null && !TextUtils.isEmpty(schemeDetails2.getMmcpFlag()) && schemeDetails2.getMmcpFlag().equalsIgnoreCase("Y"));
    }

    /**
     * Undoes a scheme pick in the session and in the form, keeps the type, and reopens the scheme
     * name list so the user can pick again.
     */
    private void resetSelection(TransactionData transactionData) {
        clearPurchaseSelections();
        transactionData.setSecondaryFund((TransactionRecord) null);
        transactionData.setTertiaryFund((TransactionRecord) null);
        this.purchase.setHoldingAccount((TransactionRecord) null);
        this.schemeSelected = false;
        this.optionSelected = false;
        clearSelections();
        showSchemeName("");
        showSchemeOption("");
        onSchemeNameClicked();
    }

    /**
     * Blocks only when the scheme has a non-empty flag other than Y, ignoring case. A missing
     * scheme or an empty flag allows the purchase.
     */
    private boolean isFreshPurchaseAllowed() {
        // Handle Fresh Purchase check
        boolean isFresh = true;
        SchemeDetails schemeDetails2 = findSelectedScheme();
        if (schemeDetails2 != null) {
            String freshPurchaseAllowed = schemeDetails2.getFreshPurchaseAllowed();
            if (!TextUtils.isEmpty(freshPurchaseAllowed) && !freshPurchaseAllowed.equalsIgnoreCase("Y")) {
                isFresh = false;
            }
        }
        return isFresh;
    }

    /**
     * True when any purchase already in the session's nominee details has this code as its
     * holding-account reference. An empty code is never a match.
     */
    private boolean isSchemeAlreadySelected(String targetSchemeCode) {
        if (!TextUtils.isEmpty(targetSchemeCode)) {
            TransactionData transactionData1 = InvestorSession.getInstance().getContact().getNomineeDetails();

            for (PurchaseEntry2 purchase11 : transactionData1.getPurchases()) {
                if (targetSchemeCode.equals(purchase11.getHoldingAccount().getTransactionRef())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the scheme whose code matches the purchase's holding-account reference, ignoring
     * case, from the picked type's completed or pending list. It is null when no scheme code is
     * set, there is no profile, no type is found or nothing matches.
     */
    private SchemeDetails findSelectedScheme() {
        if ((purchase.getHoldingAccount() == null || TextUtils.isEmpty(purchase.getHoldingAccount().getTransactionRef()))
                || InvestorSession.getInstance().getProfile() == null)
            return null;
        TransactionSummary kycdata = findSelectedSchemeType();

        ArrayList<SchemeDetails> schemes = null;
        if (kycdata != null) {
            // Tests transactionType rather than isDirect; both come from the same flag in
            // onCreate, so they pick the same list.
            schemes = transactionType.equalsIgnoreCase("D") ? kycdata.getCompletedTransactions() : kycdata.getPendingTransactions();
        }
        if (schemes == null || schemes.isEmpty())
            return null;

        for (SchemeDetails details : schemes) {
            if (details.getSchemeCode().equalsIgnoreCase(purchase.getHoldingAccount().getTransactionRef())) {
                return details;
            }
        }

        return null;
    }

    /**
     * Fills the minimum amount, minimum additional amount and cut-off time fields from the first
     * scheme whose code matches the record, and stores the cut-off time as the purchase note.
     * Nothing changes when the code is empty or no list or match is found.
     */
    private void showRateNowDialog(TransactionRecord record) {
        String selectedCode = record.getTransactionRef();
        if (!TextUtils.isEmpty(selectedCode)) {
            ArrayList<SchemeDetails> schemes = null;
            if (InvestorSession.getInstance().getProfile() != null) {
                TransactionSummary summary = findSelectedSchemeType();
                if (summary != null)
                    schemes = transactionType.equalsIgnoreCase("D") ? summary.getCompletedTransactions() : summary.getPendingTransactions();
            }
            if (schemes == null || schemes.isEmpty())
                return;
            for (SchemeDetails scheme : schemes) {
                if (scheme.getSchemeCode().equalsIgnoreCase(selectedCode)) {
                    // The #.## pattern drops trailing zeros: 500.0 shows as 500 and 1234.567 as
                    // 1234.57.
                    DecimalFormat format = new DecimalFormat("#.##");
                    minAmountView.setText(format.format(scheme.getMinAmount()));
                    minAdditionalAmountView.setText(format.format(scheme.getMinAdditionalAmount()));

                    // The note takes the raw cut-off value, even when it is null or blank.
                    purchase.setNote(scheme.getCutoffTime());
                    if (scheme.getCutoffTime() != null) {

                        // A null or blank cut-off time shows a dash.
                        if (!TextUtils.isEmpty(scheme.getCutoffTime().trim())) {
                            cutoffTimeView.setText(scheme.getCutoffTime());
                        } else
                            cutoffTimeView.setText("-");

                    } else
                        cutoffTimeView.setText("-");

                    break;
                }
            }
        }
    }

    /**
     * When exactly one option is allowed it is picked without asking. Example: status N with a Z
     * payment entry present gives one row, Z, which becomes the option. With a null state only the
     * purchase is updated; the flag and field stay as they were.
     */
    private void autoSelectOption(TransactionData state) {
        ArrayList<TransactionRecord> options = buildSchemeOptionItems();
        if (options != null && options.size() == 1) {
            TransactionRecord option = options.get(0);
            if (state != null) {
                state.setTertiaryFund(option);
                optionSelected = true;
                updateFieldForCategory(3, option);
            }
            purchase.setFromAccount(option);
        }
    }

    /**
     * Does nothing when the fragment has no view, so a pick arriving then changes only the stored
     * state. Category numbers match those set in showSchemeList.
     */
    private void updateFieldForCategory(int schemeCategory, TransactionRecord record) {
        if (getView() != null) {
            switch (schemeCategory) {
                case 1:
                    showSchemeType(record.getAccountNo(), record.getTransactionRef());
                    break;
                case 2:
                    showSchemeName(record.getAccountNo());
                    break;
                case 3:
                    showSchemeOption(record.getAccountNo());
                    break;
            }
            setFieldsClickable();
        }
    }

    /**
     * Clears only the option level, in the session and in the purchase. The caller is left to set
     * the scheme.
     */
    private void clearPurchaseSelections() {
        if (InvestorSession.getInstance().getContact() != null) {
            TransactionData state = InvestorSession.getInstance().getContact().getNomineeDetails();
            if (state != null) {
                state.setSecondaryFund(null);
                state.setTertiaryFund((TransactionRecord) null);
            }
        }
        optionSelected = false;
        purchase.setFromAccount((TransactionRecord) null);
        showSchemeOption("");
    }

    /**
     * Clears every level in the session, the purchase, the flags and the fields, so that a new
     * type starts from an empty form.
     */
    private void resetAllSelections() {
        if (InvestorSession.getInstance().getContact() != null) {
            TransactionData state = InvestorSession.getInstance().getContact().getNomineeDetails();
            if (state != null) {
                state.setPrimaryFund(null);
                state.setSecondaryFund((TransactionRecord) null);
                state.setTertiaryFund((TransactionRecord) null);
            }
        }
        purchase.setToAccount(null);
        purchase.setHoldingAccount((TransactionRecord) null);
        purchase.setFromAccount((TransactionRecord) null);
        schemeTypeSelected = false;
        schemeSelected = false;
        optionSelected = false;
        clearSelections();
        showSchemeType("", "");
        showSchemeName("");
        showSchemeOption("");
    }

    /**
     * Reports the first missing step in the order type, scheme, option, amount. Once all are
     * present, the amount must pass the scheme minimum and then the validator before the purchase
     * is committed.
     */
    private void submitPurchase() {
        String errorMessage = "";
        if (!schemeTypeSelected) {
            errorMessage = getString(R.string.scheme_type_selected_required_msg);
        } else if (!schemeSelected) {
            errorMessage = getString(R.string.scheme_selected_required_msg);
        } else if (!optionSelected) {
            errorMessage = getString(R.string.scheme_option_selected_required_msg);
        } else if (TextUtils.isEmpty(amountView.getText())) {
            errorMessage = getString(R.string.purchase_amt_required_msg);
        } else {
            if (EtfUtils.isEtfSchemeCode(editable ? getSchemeNameId() : selectedSchemeCode)) {

            }
            // validateAmount shows its own alert on failure, so errorMessage stays empty and no
            // second alert appears.
            if (validateAmount()) {
                setFieldsClickable();
                long amount = 0;
                try {
                    // Text that cannot be parsed as a whole number leaves the amount at 0.
                    amount = Long.parseLong(amountView.getText());
                } catch (NumberFormatException e) {
                    // Ignore
                }
                purchase.setAmount(amount);
                PurchaseValidator validator = new PurchaseValidator(getActivity(), isDirect);
                // The purchase is committed only when the validator passes it.
                if (validator.isValid(purchase)) {
                    commitPurchase();
                }
            }
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            DialogUtils.showAlertDialog(getActivity(), errorMessage, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
    }

    /**
     * Copies the working purchase into the entry the host knows. A new entry goes to
     * onPurchaseSelected; one opened with details goes to onPurchaseRemoved.
     */
    private void commitPurchase() {
        schemeDetails.copyFrom(purchase);
        if (noSchemeDetails)
            callback.onPurchaseSelected(this.schemeDetails);
        else
            callback.onPurchaseRemoved(this.schemeDetails);
    }

    /**
     * Checks the typed amount against the picked scheme's minimum. Flag Y uses the additional
     * minimum and flag N the initial minimum, and a failure shows an alert. Example: flag Y,
     * additional minimum 1000, text 500 gives 500 < 1000, so the alert shows and the result is
     * false. Text that cannot be parsed counts as 0.
     */
    private boolean validateAmount() {
        boolean isValid = false;
        double amount = 0;
        String text = amountView.getText();
        try {
            amount = Double.parseDouble(text);
        } catch (NumberFormatException nfe) {

        }
        SchemeDetails details = findSelectedScheme();
        // With no scheme found, or a flag that is empty or neither Y nor N, the result is false
        // and no alert is shown.
        if (details != null) {
            String amountType = details.getAdditionalPurchaseFlag();
            if (!TextUtils.isEmpty(amountType)) {
                // Y checks against the additional minimum, N against the initial minimum
                if (amountType.equalsIgnoreCase("Y")) {
                    if (amount < details.getMinAdditionalAmount()) {
                        DialogUtils.showAlertDialog(getActivity(), R.string.purchase_investment_amt_less_min_investment, R.string.ok,
                                DialogUtils.createNoOpListener(getActivity()));
                    } else
                        isValid = true;
                } else if (amountType.equalsIgnoreCase("N")) {
                    if (amount < details.getMinAmount()) {
                        DialogUtils.showAlertDialog(getActivity(), R.string.purchase_investment_amt_less_min_investment, R.string.ok,
                                DialogUtils.createNoOpListener(getActivity()));
                    } else
                        isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * Unlocks an existing entry. The fields are redrawn after editable is set, so the chevrons
     * appear. This expects the to, holding and from accounts to be set, as they are for an entry
     * opened with details.
     */
    @TargetApi(11)
    private void enterEditMode() {
        editable = true;
        showSchemeType(purchase.getToAccount().getAccountNo(), purchase.getToAccount().getTransactionRef());
        showSchemeName(purchase.getHoldingAccount().getAccountNo());
        showSchemeOption(purchase.getFromAccount().getAccountNo());

        amountView.setEnabled(true);
        submitButton.setVisibility(View.VISIBLE);
        editDeleteContainer.setVisibility(View.GONE);
        // On API 14 and above, submit fades in over 200 ms; below that it simply appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            submitButton.setAlpha(0.0f);
            submitButton.animate().alpha(1.0f).setDuration(200L).start();
        } else
            submitButton.setAlpha(1.0f);
    }

    /**
     * Asks for confirmation and, on yes, passes the entry that was handed in to the host's
     * onPurchaseEdited; a no does nothing.
     */
    private void confirmDelete() {
        DialogUtils.showDeleteSchemeDialog(getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onResult(boolean userDidConfirm) {
                if (userDidConfirm)
                    callback.onPurchaseEdited(schemeDetails);
            }
        });
    }

    /**
     * List kinds used inside this class; showSchemeList turns them into the numbers 1 to 3 that
     * travel in the bundle.
     */
    private enum SchemeCategory {
        SCHEME_TYPE, SCHEME_NAME, SCHEME_OPTION,
    }

    /**
     * Contract the host activity implements to receive committed, removed and edited entries and,
     * on phones, the list bundles.
     */
    interface Callback extends PurchaseListener, BundleSaveListener {

    }

}
