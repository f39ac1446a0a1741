/*
 * Runs a three-step picker for a purchase order: scheme type, then scheme name, then scheme
 * option, followed by amount entry, validation and building of a PurchaseItem. Each step's entry
 * method (showLoading, hideLoading, onDeleted) checks the earlier picks and asks PurchaseManager
 * for a list. A callback class then opens SchemeListDialogFragment through the activity, and the
 * user's pick comes back through onSchemeSelected, which routes on the request key. All picks and
 * the amount live in the shared InvestorPurchaseState, which the presenter and the callbacks write
 * and the view observes. Scheme details looked up from dataService decide the default amount,
 * whether it can be edited, the minimum checks and which dialogs appear.
 */
package com.briteTo.transaction.purchase.investorpurchase.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.R;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseInfo;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.PurchaseManager;
import com.briteTo.transaction.purchase.PurchaseUtils;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvestorPurchasePresenter implements InvestorPurchaseActivity.BundleCallback, InvestorPurchaseInteractorContract.InteractorView {

    private static final String TAG = InvestorPurchasePresenter.class.getSimpleName();

    /**
     * When true, SchemeTypeCallback drops ET scheme types from the list, and applySchemeSelection
     * does not pass the new scheme to the activity.
     */
    public boolean useFilter;
    /**
     * The value 5 makes the constructor take the scheme type from the session's PurchaseInfo and
     * hide the fields, and it makes SchemeNameCallback keep only refs "01" and "02".
     */
    int mode;
    ValidationHelper validator;
    InvestorPurchaseActivity activity;
    InvestorPurchaseState state;

    private PurchaseManager dataService;
    InvestorPurchaseInteractorContract.PurchaseViewContract view;

    /**
     * Shared order holding the broker, tags and attachments read by the checks; SchemeDataCallback
     * writes the attachments.
     */
    TransactionOrder session;

    // Keeps only the records whose reference code is "01" or "02".
    List<TransactionRecord> filterByCode(List<TransactionRecord> list) {
        List<TransactionRecord> filtered = new ArrayList<>();
        for (TransactionRecord t : list) {
            if (t.getTransactionRef().equalsIgnoreCase("01") || t.getTransactionRef().equalsIgnoreCase("02")) {
                filtered.add(t);
            }
        }
        return filtered;
    }

    /**
     * Used by SchemeOptionCallback when exactly one option arrives; it writes the state directly
     * and, unlike setSchemeOption, does not notify the activity.
     */
    void setSelectedOption(TransactionRecord r) {

        if (r == null) {
            state.selectedOption.set(new TransactionRecord());

        }


        state.selectedOption.set(r);
    }

    /**
     * Each check reports its failure through view.onIndicatorIndexChanged with a message id and
     * returns false. validate chains them with &&, so it stops at the first failure. The order
     * matters: checkMinInvestment parses the amount, and by then checkAmount has already confirmed
     * it is not empty.
     */
    public class ValidationHelper {

        boolean validate(boolean table27Available) {
            return checkBroker()
                    && checkSchemeType()
                    && checkScheme()
                    && checkSchemeOption(table27Available)
                    && checkAmount()
                    && checkMinInvestment();
        }

        boolean checkBroker() {
            if (session.getPurchaseDetails().getBroker() == null) {
                view.onIndicatorIndexChanged(R.string.broker_details_required_msg);
                return false;
            }
            return true;
        }

        boolean checkSchemeType() {
            // A null record, a null account number and an empty account number all count as no
            // selection.
            if (state.schemeType.get() == null || state.schemeType.get().getAccountNo() == null || TextUtils.isEmpty(state.schemeType.get().getAccountNo())) {
                view.onIndicatorIndexChanged(R.string.scheme_type_selected_required_msg);
                return false;
            }
            return true;
        }

        boolean checkScheme() {
            if (state.selectedScheme.get() == null || state.selectedScheme.get().getAccountNo() == null || TextUtils.isEmpty(state.selectedScheme.get().getAccountNo())) {
                view.onIndicatorIndexChanged(R.string.scheme_selected_required_msg);
                return false;
            }
            return true;
        }

        boolean checkSchemeOption(boolean table27Available) {
            // ET scheme types, and any call with table27Available false, skip the option
            // requirement.
            if (!PurchaseUtils.isEtTransaction(state.schemeType.get()) && table27Available && state.selectedOption.get() == null) {
                view.onIndicatorIndexChanged(R.string.scheme_option_selected_required_msg);
                return false;
            }
            return true;
        }

        boolean checkAmount() {
            if (TextUtils.isEmpty(state.amountInput.get())) {
                view.onIndicatorIndexChanged(R.string.purchase_amt_required_msg);
                return false;
            } else if (Long.parseLong(state.amountInput.get()) == 0) {
                view.onIndicatorIndexChanged(R.string.purchase_amt_required_msg);
                return false;
            }
            return true;


        }

        boolean checkMinInvestment() {
            // When there are no scheme details, the check fails without showing any message.
            SchemeDetails s = dataService.findSchemeFor(state.selectedScheme.get());

            if (s == null) {
                return false;
            }

            double v = Double.parseDouble(state.amountInput.get());

            // An add-purchase flag of "Y" compares against NipoAddnAmount and "N" against
            // NipoAmount; any other flag skips the minimum. Example: flag "Y", NipoAddnAmount
            // 1000, input "500" shows the message and returns false.
            if ("Y".equals(s.getAddPurchase())) {
                if (v < s.getNipoAddnAmount()) {
                    view.onIndicatorIndexChanged(R.string.purchase_investment_amt_less_min_investment);
                    return false;
                }

            } else if ("N".equals(s.getAddPurchase())) {
                if (v < s.getNipoAmount()) {
                    view.onIndicatorIndexChanged(R.string.purchase_investment_amt_less_min_investment);
                    return false;
                }
            }

            // With attachments present, the amount must be a multiple of four.
            if (session.getAttachments() != null && session.getAttachments().size() > 0) {
                // For example, 1000 passes (1000 % 4 = 0) and 1002 fails (remainder 2).
                if (Long.valueOf(Long.parseLong(state.amountInput.get())) % 4 != 0) {
                    view.onIndicatorIndexChanged(R.string.mmcp_multiples_of_four);

                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        /**
         * Decides whether a freshly picked scheme may be applied; ValidatedSchemeCallback calls it
         * before applySchemeSelection. A scheme whose code is in the session tags must not trip
         * the MMCP alert and needs AllowAp "Y". Any other scheme passes when AllowMmcp is "Y" and
         * the activity does not want messages, or when AllowFp is "Y". Each false return shows a
         * dialog whose click reopens the scheme-name list through hideLoading.
         */
        boolean checkSchemeFlags(TransactionRecord selection) {

            if (state.selectedScheme != null) {
                SchemeDetails s = dataService.findSchemeFor(selection);
                if (s == null) {
                    // A picked scheme with no details stops the flow with an exception rather than
                    // a dialog.
                    throw new IllegalStateException("Could not find api data for scheme " + state.selectedScheme.get());
                }

                if (session.getTags().contains(s.getSchemeCode())) {

                    if (activity.shouldReceiveMessages() && hasFlagY(selection)) {
                        new AppDialog(activity).setMessage(R.string.add_more_mmcp_alert)
                                .setCancelable(false)
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    hideLoading();
                                }).show();
                        return false;
                    }

                    // Any AllowAp other than "Y", null included, is rejected; the dialog click
                    // also clears the scheme and the option before the list reopens.
                    if (!"Y".equals(s.getAllowAp())) {
                        new AppDialog(activity)
                                .setMessage(R.string.purchase_allowAP_not_allowed_msg)
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    hideLoading();
                                    applySchemeSelection(null, false);
                                    setSchemeOption(null);
                                }).show();
                        return false;
                    }

                } else {

                    String flagMmcp = s.getAllowMmcp();

                    // With AllowMmcp "Y" the scheme is rejected only when the activity wants
                    // messages; otherwise it passes without AllowFp being checked.
                    if (flagMmcp != null && !TextUtils.isEmpty(flagMmcp) && flagMmcp.equalsIgnoreCase("Y")) {
                        if (activity.shouldReceiveMessages()) {
                            new AppDialog(activity).setMessage(R.string.add_more_mmcp_alert)
                                    .setCancelable(false)
                                    .setOnClickListener((dialog, which) -> {
                                        dialog.dismiss();
                                        hideLoading();
                                    }).show();
                            return false;
                        }
                    } else if (!"Y".equals(s.getAllowFp())) {
                        new AppDialog(activity)
                                .setMessage(R.string.purchase_allowFP_not_allowed_msg)
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    hideLoading();
                                    applySchemeSelection(null, false);
                                    setSchemeOption(null);
                                }).show();
                        return false;
                    }

                }
            }


            return true;
        }

    }

    /**
     * Base for this presenter's PurchaseManager listeners. By default an error stops loading and
     * hands the code to the activity. Subclasses are top-level classes, so they call
     * presenter.super() to bind the outer instance.
     */
    abstract class ResultCallback<T> implements PurchaseManager.ResponseListener<T> {

        @Override
        public void onError(byte errorCode) {
            view.stopLoading();
            activity.handleError(errorCode);
        }
    }

    /**
     * The view is registered with onIndicatorsChanged(this) before applyInitialSelection writes
     * any state.
     */
    public InvestorPurchasePresenter(InvestorPurchaseInteractorContract.PurchaseViewContract view, InvestorPurchaseActivity activity, TransactionOrder session, InvestorPurchaseState state, boolean useFilter, int mode) {
        this.view = view;
        this.session = session;
        this.mode = mode;
        this.state = state;
        this.useFilter = useFilter;
        this.activity = activity;
        this.dataService = new PurchaseManager(false, activity, session);
        this.validator = new ValidationHelper();
        this.view.onIndicatorsChanged(this);

        applyInitialSelection();
    }

    private void applyInitialSelection() {

        // Mode 5 preloads the scheme type from the saved PurchaseInfo's secondary mode and hides
        // the fields; with no PurchaseInfo, nothing changes.
        if (mode == 5) {

            PurchaseInfo info = session.getPurchaseDetails().getPurchaseInfo();

            if (info != null) {
                state.showFields.set(false);
                state.schemeType.set(info.getSecondaryMode());
            }
        }
    }

    /**
     * amountInput and amountText are one observable, so setting it to "" and then "0" leaves the
     * amount at "0". The session's maturity trigger and confirmed flag are also cleared.
     */
    public void reset() {
        state.schemeType.set(null);
        state.selectedScheme.set(null);
        state.selectedOption.set(null);
        state.amountInput.set("");
        state.amountText.set("0");
        state.amountEnabled.set(false);
        session.setMaturityTrigger(null);
        session.setConfirmed(false);
    }

    /**
     * SCHEME_NAME lists get list key 2 and SCHEME_OPTION lists carry the scheme status. Passing
     * this as the callback sends the user's pick to onSchemeSelected.
     */
    final void openSelector(List<TransactionRecord> list, TransactionRecord selection, String title, String type, String status) {


        Bundle bundle = SchemeListDialogFragment.newArguments(list, selection, title, type);

        if ("SCHEME_NAME".equals(type))
            bundle.putInt("transaction_scheme_list_key", 2);
        else if ("SCHEME_OPTION".equals(type))
            bundle.putString("transaction_target_scheme_type_status", status);

        activity.showSchemeList(bundle, this);

    }

    @Override
    public void onCategorySelected() {
    }

    @Override
    public void onCategoryDeselected() {
    }

    @Override
    public void showLoading() {

        // First step: it needs a broker, fetches the scheme types, and SchemeTypeCallback opens
        // the picker.
        if (validator.checkBroker()) {
            view.startLoading();
            dataService.fetchOptions(new SchemeTypeCallback(this));
        }
    }

    @Override
    public void hideLoading() {

        // Second step, also used by the dialogs to reopen the scheme-name list: it needs a scheme
        // type and passes the broker's isDirect value with the type's reference.
        if (validator.checkSchemeType()) {

            boolean deleted = session.getPurchaseDetails().getBroker().isDirect();
            //noinspection ConstantConditions
            view.startLoading();
            String typeCode = state.schemeType.get().getTransactionRef();
            dataService.fetchOptionsFor(typeCode, deleted, new SchemeNameCallback(this));
        }
    }

    @Override
    public void onDeleted() {

        // Third step: it needs both a scheme type and a scheme before it fetches options for
        // SchemeOptionCallback.
        if (validator.checkSchemeType() && validator.checkScheme()) {
            view.startLoading();
            dataService.fetchSchemeOptions(state.selectedScheme.get(), new SchemeOptionCallback(this));
        }

    }

    /**
     * Returns "" when the selected scheme has no details.
     */
    final String getOptionStatus() {

        SchemeDetails s = dataService.findSchemeFor(state.selectedScheme.get());

        if (s == null) {
            return "";
        }
        return s.getStatus();
    }

    @Override
    public void onSchemeSelected(Bundle args) {

        // The request type is stored under "RequestKeyKey", and the record is stored under the
        // type string itself; types outside the three cases are ignored.
        String type = args.getString("RequestKeyKey");
        TransactionRecord selection = args.getParcelable(type);

        if (TextUtils.isEmpty(type)) {
            throw new IllegalStateException("No request key found in list item selected callback argument");
        }

        switch (type) {

            case "SCHEME_TYPE":

                handleSchemeType(selection);

                break;

            case "SCHEME_NAME":

                handleSchemeName(selection);

                break;

            case "SCHEME_OPTION":

                handleSchemeOption(selection);

                break;
        }


    }

    private void handleSchemeType(TransactionRecord value) {

        // Picking a different type clears the scheme and the option; a first pick, or a pick equal
        // to the current type, keeps them.
        if (state.schemeType.get() != null && !state.schemeType.get().equals(value)) {
            applySchemeSelection(null, false);
            setSchemeOption(null);
        }

        storeSchemeType(value);
    }

    private void handleSchemeName(TransactionRecord value) {

        // If the activity reports the scheme as already shown, a dialog says so and its click
        // reopens the scheme-name list instead of selecting.
        if (activity.hideFolioDetail(value)) {
            new AppDialog(activity)
                    .setMessage(R.string.msg_scheme_already_selected)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        hideLoading();
                    }).show();
        } else {
            selectScheme(value);
        }
    }

    private boolean hasFlagY(TransactionRecord value) {
        SchemeDetails s = dataService.findSchemeFor(value);
        return s != null && s.getAllowMmcp() != null && !TextUtils.isEmpty(s.getAllowMmcp()) && s.getAllowMmcp().equalsIgnoreCase("Y");

    }

    /**
     * The accounts are loaded first; ValidatedSchemeCallback then checks the flags and applies the
     * scheme.
     */
    private void selectScheme(TransactionRecord value) {
        view.startLoading();
        dataService.ensureAccountsLoaded(new ValidatedSchemeCallback(this, value));
    }

    /**
     * Through OptionCallback this auto-selects only when there is a single option, and it opens no
     * picker.
     */
    public void loadOptions() {
        if (state.selectedScheme.get() != null) {
            view.startLoading();
            dataService.fetchSchemeOptions(state.selectedScheme.get(), new OptionCallback(this));
        }
    }

    private void handleSchemeOption(TransactionRecord value) {
        setSchemeOption(value);
    }

    private void storeSchemeType(TransactionRecord value) {
        state.schemeType.set(value);
        activity.onInvestorSelected(value);
    }

    /**
     * refreshAmount recomputes the default amount for the new scheme; a null scheme resets the
     * amount to "0" and disables it.
     */
    final void applySchemeSelection(TransactionRecord s, boolean canChangeAmount) {
        state.selectedScheme.set(s);

        if (!useFilter) {
            activity.setSchemeSelected(s, canChangeAmount);
        }

        refreshAmount();
    }

    /**
     * The activity gets the option together with the scheme's status, or "" when the option, the
     * scheme or its details are missing.
     */
    final void setSchemeOption(TransactionRecord option) {
        state.selectedOption.set(option);

        if (option == null || state.selectedScheme.get() == null) {
            activity.onAddSchemeWithMessage(option, "");
        } else {
            SchemeDetails s = dataService.findSchemeFor(state.selectedScheme.get());

            if (s == null) {
                activity.onAddSchemeWithMessage(option, "");
            } else {
                activity.onAddSchemeWithMessage(option, s.getStatus());
            }
        }
    }

    private void refreshAmount() {
        SchemeDetails s = dataService.findSchemeFor(state.selectedScheme.get());

        if (s != null) {
            // The amount field shows it and buildRequest parses it, so it is a whole number
            // without grouping: 1234567 shows as "1234567".
            DecimalFormat format = new DecimalFormat("#");

            double v = amountFor(s);
            // For example, 1000.0 rounds and formats to "1000". Because amountText is also
            // amountInput, this replaces any amount the user typed.
            double round = EmployeeIdUtils.roundHalfEven(Double.valueOf(v));
            String amountText = format.format(round);

            state.amountText.set(amountText);
        } else {
            state.amountText.set("0");
            state.amountEnabled.set(false);
        }
    }

    /**
     * As a side effect, the amount field is enabled only for flag "Y" and disabled for "N". Any
     * other flag leaves amountEnabled as it was and returns 0.
     */
    private double amountFor(SchemeDetails s) {
        double amount = 0;

        if ("Y".equals(s.getAddPurchase())) {
            state.amountEnabled.set(true);
            amount = s.getNipoAddnAmount();
        } else if ("N".equals(s.getAddPurchase())) {
            state.amountEnabled.set(false);
            amount = s.getNipoAmount();
        }

        return amount;
    }

    public boolean validateAll(boolean table27Available) {
        return validator.validate(table27Available);
    }

    /**
     * Packs the three picks, the details' cut-off value as the scheme name, and the amount when
     * one was entered; the item is always marked selected.
     */
    public PurchaseItem buildRequest() {

        PurchaseItem item = new PurchaseItem();
        item.setPrimaryMode(state.schemeType.get());
        item.setSecondaryMode(state.selectedScheme.get());
        item.setTertiaryMode(state.selectedOption.get());

        item.setSchemeName(getSchemeCode());
        item.setSelected(Boolean.valueOf(true));

        if (!TextUtils.isEmpty(state.amountInput.get())) {
            item.setAmount(Long.parseLong(state.amountInput.get()));
        }

        return item;
    }

    private String getSchemeCode() {

        SchemeDetails details = dataService.findSchemeFor(state.selectedScheme.get());

        // Returns the cut-off of the selected scheme's details, or "" when there are none.
        return details != null ? details.getCutOff() : "";
    }

    /**
     * The order matters: type, then scheme (amount changeable), then option. A positive net amount
     * then overwrites the default amount that applySchemeSelection wrote.
     */
    public void restoreFromItem(PurchaseItem item) {
        storeSchemeType(item.getPrimaryMode());
        applySchemeSelection(item.getSecondaryMode(), true);
        setSchemeOption(item.getTertiaryMode());
        if (item.getNetAmount() > 0) {
            state.amountInput.set(String.valueOf(item.getNetAmount()));
        }
    }

    public void fetchSchemeData(String planCode, String optionCode, boolean summary) {
        // Results go to SchemeDataCallback, whose stored attachments turn on the multiple-of-four
        // amount rule.
        dataService.fetchSchemeDetails(planCode, optionCode, summary, new SchemeDataCallback(this));
    }

    /**
     * The click clears the scheme and the option in state without notifying the activity, then
     * reopens the scheme-name list.
     */
    final void showEmptyResponse() {
        if (activity != null) {
            new AppDialog(activity)
                    .setMessage(R.string.mmcp_empty_response)
                    .setCancelable(false)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        state.selectedScheme.set(null);
                        state.selectedOption.set(null);
                        hideLoading();
                    }).show();
        }
    }

    /**
     * Code 20 goes to the activity's error handling; any other code is treated as an empty
     * response.
     */
    public void onErrorCode(byte code) {

        switch (code) {

            case 20:
                if (activity != null) {
                    activity.handleError(code);
                }
                break;

            default:
                showEmptyResponse();
                break;
        }
    }

    void showSchemeSummary(List<SchemeDetails> list) {
        if (activity != null && list != null && list.size() > 0) {

            // Numbers the scheme names one per line with no trailing newline: names A and B give
            // "1. A\n2. B".
            int noOfSchemes = list.size();
            String msgText = "";

            for (int i = 0; i < noOfSchemes; i++) {
                if (i == noOfSchemes - 1) {
                    msgText = msgText.concat((i + 1) + ". " + list.get(i).getSchemeName());
                } else {
                    msgText = msgText.concat((i + 1) + ". " + list.get(i).getSchemeName() + "\n");
                }
            }


            new AppDialog(activity).setTitle(R.string.mmcp_popup_msg)
                    .setMessage((CharSequence) msgText)
                    .setPositiveButtonText(R.string.ok_text)
                    .setCancelable(true)
                    .setFixedHeight(true)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                    }).show();

        }
    }
}
