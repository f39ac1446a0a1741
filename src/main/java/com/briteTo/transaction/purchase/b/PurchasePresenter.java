/*
 * Drives a cascading picker for a purchase: scheme type, then scheme name, then scheme option,
 * each fetched asynchronously through PurchaseManager, shown by the activity's list dialog and
 * returned to onResult under its request key. Every pick is stored in the shared
 * PurchaseObservables, and changing an upper level clears the levels below it. Picking a name also
 * refreshes the amount and cut-off texts from that scheme's SchemeDetails. The nested Validator
 * guards each picker and, through validateAll, the whole form, reporting failures through the
 * view. buildPurchaseRequest and restoreFromModel move the same selections between the bindings
 * and a PurchaseItem.
 */
package com.briteTo.transaction.purchase.b;

import android.os.Bundle;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.distributortransaction.model2.BankDetails;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.PurchaseInfo;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.PurchaseManager;
import com.briteTo.transaction.purchase.PurchaseRadioMapper;
import com.briteTo.transaction.purchase.PurchaseUtils;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.EmployeeIdUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the form's click presenter and as the callback that receives the item picked in the
 * activity's list dialog.
 */
public class PurchasePresenter implements PurchaseActivity.SchemeListCallback, PurchaseContract.Presenter {

    private static final String TAG = PurchasePresenter.class.getSimpleName();

    PurchaseContract.View2 view;
    TransactionOrder session;
    /**
     * A value of 5 locks the scheme type from the session's purchase info and narrows the scheme
     * names to refs 01 and 02.
     */
    int flowType;
    PurchaseObservables bindings;
    /**
     * When true, scheme types pass through PurchaseUtils.copyWithoutEt before display, and
     * setSelectedScheme does not notify the activity.
     */
    public boolean useFilter;
    private boolean distributorFlow;
    /**
     * Does every fetch and resolves SchemeDetails and BankDetails for the records held in the
     * bindings.
     */
    private PurchaseManager dataHelper;
    PurchaseActivity activity;
    Validator validator;

    /**
     * Copies distributorFlow into the bindings, builds the data helper and validator, and then
     * hands itself to the view. preselectScheme runs last, after the view already holds this
     * presenter.
     */
    public PurchasePresenter(PurchaseContract.View2 view, PurchaseActivity activity, TransactionOrder session, PurchaseObservables bindings, boolean distributorFlow, boolean useFilter, int flowType) {
        this.view = view;
        this.session = session;
        this.distributorFlow = distributorFlow;
        this.flowType = flowType;
        this.bindings = bindings;
        this.useFilter = useFilter;
        this.bindings.distributorFlow.set(distributorFlow);
        this.activity = activity;
        dataHelper = new PurchaseManager(this.distributorFlow, activity, session);
        validator = new Validator();

        view.attachPresenter(this);
        preselectScheme();
    }

    /**
     * Acts only when flowType is 5 and purchase info exists. The type is taken from the info's
     * secondary mode and its picker is disabled. In every other case the bindings keep their
     * defaults.
     */
    private void preselectScheme() {
        if(this.flowType == 5) {
            PurchaseInfo purchaseInfo = session.getPurchaseDetails().getPurchaseInfo();
            if(purchaseInfo != null) {
                bindings.isSchemeTypeEnabled.set(false);
                bindings.selectedSchemeType.set(purchaseInfo.getSecondaryMode());
            }
        }
    }

    /**
     * Category selection has no effect on this form; both listener methods are empty.
     */
    @Override
    public void onCategorySelected() {

    }

    @Override
    public void onCategoryDeselected() {

    }

    /**
     * The option goes through setSchemeOption, so isFlagSet is cleared along with the texts.
     */
    public void resetSelections() {
        bindings.selectedSchemeType.set(null);
        bindings.selectedSchemeName.set(null);
        setSchemeOption(null);
        bindings.purchaseAmount.set("");
        bindings.minimumAmountText.set("0");
        bindings.maximumAmountText.set("0");
        bindings.durationText.set("0:0:0");
    }

    /**
     * Outside distributor flow this needs a broker. The fetched types, filtered when useFilter is
     * on, open the picker with the current type preselected.
     */
    public void loadSchemeTypes() {
        if (validator.validateBroker()) {
            view.showProgress();
            dataHelper.fetchOptions(new ApiCallback<List<TransactionRecord>>() {
                @Override public void onSuccess(List<TransactionRecord> schemeTypeOptions) {
                    view.hideProgress();
                    List<TransactionRecord> finalOptions = schemeTypeOptions;
                    if (useFilter) {
                        finalOptions = PurchaseUtils.copyWithoutEt(schemeTypeOptions);
                    }
                    showSchemeList(finalOptions, bindings.selectedSchemeType.get(), activity.getString(R.string.scheme_type_title), "SCHEME_TYPE");
                }
            });
        }
    }

    public void loadSchemeNames() {
        if (validator.validateSchemeType()) {
            // True only outside distributor flow when the session's broker is direct; it narrows
            // the names that fetchOptionsFor returns.
            boolean onlyAapDetails = !distributorFlow && session.getPurchaseDetails().getBroker().isDirect();
            view.showProgress();
            // validateSchemeType above has already ensured that a type is selected.
            String schemeTypeId = bindings.selectedSchemeType.get().getTransactionRef();
            dataHelper.fetchOptionsFor(schemeTypeId, onlyAapDetails, new ApiCallback<List<TransactionRecord>>() {
                @Override public void onSuccess(List<TransactionRecord> schemeName) {
                    view.hideProgress();
                    List<TransactionRecord> finalOptions = schemeName;
                    // In flowType 5 only refs 01 and 02 are offered.
                    if (flowType == 5) {
                        finalOptions = filterAllowedSchemes(schemeName);
                    }
                    showSchemeList(finalOptions, bindings.selectedSchemeName.get(), activity.getString(R.string.scheme_name_title), "SCHEME_NAME");
                }
            });
        }
    }

    /**
     * Keeps the order and matches without regard to case. For example, refs 01, 03, 02 give 01,
     * 02, and an empty input gives an empty list.
     */
    private List<TransactionRecord> filterAllowedSchemes(List<TransactionRecord> schemeName) {
        List<TransactionRecord> finalOptions = new ArrayList<>();
        for (TransactionRecord transactionRecord : schemeName) {
            if (transactionRecord.getTransactionRef().equalsIgnoreCase("01") || transactionRecord.getTransactionRef().equalsIgnoreCase("02")) {
                finalOptions.add(transactionRecord);
            }
        }
        return finalOptions;
    }

    /**
     * Needs a type and a name. The && stops at the first failure, so a missing type reports only
     * the type message.
     */
    public void loadSchemeOptions() {
        if (validator.validateSchemeType() && validator.validateSchemeName()) {
            view.showProgress();
            dataHelper.fetchSchemeOptions(bindings.selectedSchemeName.get(), new ApiCallback<List<TransactionRecord>>() {
                @Override
                public void onSuccess(List<TransactionRecord> list) {
                    view.hideProgress();

                    // A single option is stored before the picker opens, so the picker shows it
                    // preselected. With several options the current selection stays.
                    if (list.size() == 1) {
                        setSchemeOption(list.get(0));
                    }
                    showSchemeList(list, bindings.selectedSchemeOption.get(), activity.getString(R.string.scheme_option_title), "SCHEME_OPTION");
                }
            });
        }
    }

    /**
     * A null record ends with the option binding null and isFlagSet false.
     */
    private void setSchemeOption(TransactionRecord record) {
        if (record == null) {
            bindings.selectedSchemeOption.set(new TransactionRecord());
        }
        updateFlagFromScheme(record);
        bindings.selectedSchemeOption.set(record);
    }

    /**
     * Sets isFlagSet true only when an option record is given and the selected name's details have
     * status Y, ignoring case. For example, status y with an option gives true. A null record or
     * missing details give false.
     */
    private void updateFlagFromScheme(TransactionRecord record) {
        SchemeDetails scheme = dataHelper.findSchemeFor(bindings.selectedSchemeName.get());
        if (record != null && scheme != null) {
            if (scheme.getStatus().equalsIgnoreCase("Y")) {
                bindings.isFlagSet.set(true);
            } else {
                bindings.isFlagSet.set(false);
            }
        } else {
            bindings.isFlagSet.set(false);
        }
    }

    /**
     * Fetches names for the current type and selects one only when exactly one comes back. Unlike
     * loadSchemeNames it runs no validation and opens no picker, so a type must already be
     * selected.
     */
    public void loadSchemeDetails() {
        view.showProgress();
        String schemeTypeId = bindings.selectedSchemeType.get().getTransactionRef();

        boolean onlyAapDetails = !distributorFlow && session.getPurchaseDetails().getBroker().isDirect();
        dataHelper.fetchOptionsFor(schemeTypeId, onlyAapDetails, new ApiCallback<List<TransactionRecord>>() {
            @Override
            public void onSuccess(List<TransactionRecord> schemeName) {
                view.hideProgress();
                if (schemeName.size() == 1) {
                    setSelectedScheme(schemeName.get(0));
                }
            }
        });
    }

    /**
     * The activity shows the list and calls onResult on this presenter. Name lists carry the list
     * key 2. Option lists carry the selected scheme's status, which is empty when no details are
     * found.
     */
    void showSchemeList(List<TransactionRecord> items, TransactionRecord selectedItem, String title, String requestKey) {
        Bundle args = SchemeListDialogFragment.newArguments(items, selectedItem, title, requestKey);
        if ("SCHEME_NAME".equals(requestKey)) {
            args.putInt("transaction_scheme_list_key", 2);
        } else if ("SCHEME_OPTION".equals(requestKey)) {
            args.putString("transaction_target_scheme_type_status", getSchemeTypeStatus());
        }
        activity.requestSchemeList(args, this);
    }

    private String getSchemeTypeStatus() {
        SchemeDetails scheme = dataHelper.findSchemeFor(bindings.selectedSchemeName.get());
        return scheme == null ? "" : scheme.getStatus();
    }

    /**
     * The value under RequestKeyKey names the picker and is also the bundle key of the picked
     * record. Unknown keys fall through the switch without any action.
     */
    @Override public void onResult(Bundle result) {
        String source = result.getString("RequestKeyKey");
        TransactionRecord record = result.getParcelable(source);
        if (TextUtils.isEmpty(source)) {
            throw new IllegalStateException("No request key found in list item selected callback argument");
        }
        switch (source) {
            case "SCHEME_TYPE":
                onSchemeTypeSelected(record);
                break;
            case "SCHEME_NAME":
                onSchemeNameSelected(record);
                break;
            case "SCHEME_OPTION":
                onSchemeOptionSelected(record);
                break;
        }
    }

    /**
     * A type that differs by equals clears the name, which resets the amount texts, and the
     * option. The first pick, or the same type again, keeps them.
     */
    private void onSchemeTypeSelected(TransactionRecord record) {
        if (bindings.selectedSchemeType.get() != null && !bindings.selectedSchemeType.get().equals(record)) {
            setSelectedScheme(null);
            applySchemeOption(null);
        }
        setSchemeType(record);
    }

    /**
     * When the activity's hideFolioDetail accepts the record, a dialog explains and OK reopens the
     * name picker. Otherwise the pick is checked before it is stored.
     */
    private void onSchemeNameSelected(TransactionRecord record) {
        if (activity.hideFolioDetail(record)) {
            new AppDialog(activity).setMessage(R.string.msg_scheme_already_selected).setPositiveClickListener((dialog, which) -> {
                dialog.dismiss();
                loadSchemeNames();
            }).show();
        } else {
            validateAndSelectScheme(record);
        }
    }

    /**
     * True only when details exist and allowMmcp is Y, ignoring case.
     */
    private boolean isAllowedAddOn(TransactionRecord record) {
        SchemeDetails details = dataHelper.findSchemeFor(record);
        return details != null && "Y".equalsIgnoreCase(details.getAllowMmcp());
    }

    /**
     * After the accounts load, a name that differs from the current one clears the option first.
     * This happens even if validateAddOn then rejects the pick and the old name stays.
     */
    private void validateAndSelectScheme(TransactionRecord record) {
        view.showProgress();
        dataHelper.ensureAccountsLoaded(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                view.hideProgress();
                if (bindings.selectedSchemeName.get() != null && !bindings.selectedSchemeName.get().equals(record)) {
                    applySchemeOption(null);
                }
                if (validator.validateAddOn(record)) {
                    setSelectedScheme(record);
                    autoSelectSchemeOption();
                }
            }
        });
    }

    /**
     * Selects an option automatically only when exactly one exists. The overridden onError only
     * hides progress and skips the activity's error handling.
     */
    public void autoSelectSchemeOption() {
        if (bindings.selectedSchemeName.get() != null) {
            view.showProgress();
            dataHelper.fetchSchemeOptions(bindings.selectedSchemeName.get(), new ApiCallback<List<TransactionRecord>>() {
                @Override
                public void onSuccess(List<TransactionRecord> list) {
                    view.hideProgress();

                    if (list.size() == 1) {
                        applySchemeOption(list.get(0));
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    view.hideProgress();
                }
            });
        }
    }

    private void onSchemeOptionSelected(TransactionRecord record) {
        applySchemeOption(record);
    }

    /**
     * The activity is notified even when the type is null.
     */
    private void setSchemeType(TransactionRecord schemeType) {
        bindings.selectedSchemeType.set(schemeType);
        activity.onInvestorSelected(schemeType);
    }

    /**
     * Unless useFilter is on, the activity also gets the record. The min, max and cut-off texts
     * are then recomputed for the new scheme.
     */
    final void setSelectedScheme(TransactionRecord record) {
        bindings.selectedSchemeName.set(record);
        if(!useFilter) activity.onSchemeDeletedRecord(record);
        updateAmountFields();
    }

    /**
     * Stores the option first, so the flag is recomputed for the same record.
     */
    final void applySchemeOption(TransactionRecord record) {
        bindings.selectedSchemeOption.set(record);
        updateFlagFromScheme(record);
    }

    /**
     * Both limits pass through roundHalfEven and are formatted with the pattern "#", which prints
     * no fraction digits or grouping; for example, 1000.0 shows as 1000. Missing details, or an
     * empty cut-off, fall back to 0 and 0:0:0.
     */
    private void updateAmountFields() {
        SchemeDetails scheme = dataHelper.findSchemeFor(bindings.selectedSchemeName.get());
        if (scheme != null) {
            DecimalFormat df = new DecimalFormat("#");
            bindings.minimumAmountText.set(df.format(EmployeeIdUtils.roundHalfEven(scheme.getNipoAmount())));
            bindings.maximumAmountText.set(df.format(EmployeeIdUtils.roundHalfEven(scheme.getNipoAddnAmount())));

            if (!TextUtils.isEmpty(scheme.getCutOff())) {
                bindings.durationText.set(scheme.getCutOff());
            } else {
                bindings.durationText.set("0:0:0");
            }
        } else {
            bindings.minimumAmountText.set("0");
            bindings.maximumAmountText.set("0");
            bindings.durationText.set("0:0:0");
        }
    }

    public boolean validate() {
        return validator.validateAll();
    }

    /**
     * The amount is set only when its text is non-empty. Long.parseLong throws
     * NumberFormatException on non-numeric text.
     */
    public PurchaseItem buildPurchaseRequest() {
        PurchaseItem item = new PurchaseItem();
        item.setSchemeType(bindings.selectedSchemeType.get());
        item.setSchemeName(bindings.selectedSchemeName.get());
        item.setSchemeOption(bindings.selectedSchemeOption.get());
        if (!TextUtils.isEmpty(bindings.purchaseAmount.get())) {
            item.setAmount(Long.parseLong(bindings.purchaseAmount.get()));
        }
        return item;
    }

    /**
     * Uses the same setters as a user's pick, so the activity is notified and the texts and flag
     * are recomputed. An amount of 0 or less leaves the current amount text unchanged.
     */
    public void restoreFromModel(PurchaseItem item) {
        setSchemeType(item.getSchemeType());
        setSelectedScheme(item.getTransactionRecord());
        applySchemeOption(item.getSchemeOption());
        if (item.getAmount() > 0) {
            bindings.purchaseAmount.set(String.valueOf(item.getAmount()));
        }
    }

    /**
     * A non-empty result is stored as the session's attachments and listed in a dialog; storing
     * them enables the multiple-of-four rule in validateInvestment. A null or empty result, or any
     * error code other than 20, opens the empty-response dialog. No progress indicator is shown
     * for this fetch.
     */
    public void fetchSchemeDetails(String schemeCode, String amount, boolean activeSip) {
        dataHelper.fetchSchemeDetails(schemeCode, amount, activeSip, new ApiCallback<List<SchemeDetails>>() {
            @Override
            public void onSuccess(List<SchemeDetails> list) {
                if (list != null && list.size() > 0) {
                    session.setAttachments(list);
                    showSchemeSummary(list);
                } else {
                    showEmptyResponseDialog();
                }
            }

            @Override
            public void onError(byte errorCode) {
                handleErrorCode(errorCode);
            }
        });

    }

    /**
     * The dialog cannot be cancelled. OK clears the name and option and reopens the name picker.
     */
    void showEmptyResponseDialog() {
        if (activity != null) {
            new AppDialog(activity).setMessage(R.string.mmcp_empty_response).setCancelable(false).setPositiveClickListener((dialog, which) -> {
                dialog.dismiss();
                bindings.selectedSchemeName.set(null);
                setSchemeOption(null);
                loadSchemeNames();
            }).show();
        }
    }

    /**
     * Only code 20 goes to the activity's error handling. Every other code is shown as an empty
     * response.
     */
    public void handleErrorCode(byte errorCode) {
        switch (errorCode) {
            case 20:
                if(activity != null){
                    activity.handleError(errorCode);
                }
                break;

            default:
                showEmptyResponseDialog();
                break;
        }
    }

    /**
     * Numbers the names from 1, one per line with no trailing newline. For example, schemes A and
     * B give "1. A\n2. B".
     */
    private void showSchemeSummary(List<SchemeDetails> response) {
        if (activity != null && response != null && response.size() > 0) {
            int size = response.size();
            String msgSchemeName = "";
            for (int i = 0; i < size; i++) {
                if (i == (size - 1)) {
                    msgSchemeName = msgSchemeName.concat((i + 1) + ". " + response.get(i).getSchemeName());
                } else {
                    msgSchemeName = msgSchemeName.concat((i + 1) + ". " + response.get(i).getSchemeName() + "\n");
                }
            }
            new AppDialog(activity)
                    .setTitle(R.string.mmcp_popup_msg)
                    .setMessageText(msgSchemeName)
                    .setPositiveText(R.string.ok_text)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setPositiveClickListener((dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * The shared error path for every fetch that does not override it: progress is hidden and the
     * code goes to the activity. Subclasses supply onSuccess.
     */
    abstract class ApiCallback<T> implements PurchaseManager.ValueCallback2<T> {
        @Override public void onError(byte errorCode) {
            view.hideProgress();
            activity.handleError(errorCode);
        }
    }

    /**
     * A failing check usually reports its message through view.onIndicatorIndexChanged.
     * validateAll's && chain stops at the first false, so at most one message shows.
     */
    class Validator {
        private Validator() {
        }

        boolean validateAll() {
            return validateBroker() && validateSchemeType() && validateSchemeName() && validateSchemeOption() && validateAmount() && validateInvestment() && validateOtmLimit() && validateMicrDate() && validateUpiLimit();
        }

        /**
         * Distributor flow needs no broker. Otherwise the session must hold one.
         */
        boolean validateBroker() {
            boolean valid = true;

            if (!distributorFlow && session.getPurchaseDetails().getBroker() == null) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.broker_details_required_msg);
            }

            return valid;
        }

        /**
         * A type counts as selected only when its account number is non-empty.
         */
        boolean validateSchemeType() {
            boolean valid = true;

            if ((bindings.selectedSchemeType.get() == null) || (bindings.selectedSchemeType.get().getAccountNo() == null) || (TextUtils.isEmpty(bindings.selectedSchemeType.get().getAccountNo()))) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.scheme_type_selected_required_msg);
            }

            return valid;
        }

        /**
         * A name counts as selected only when its account number is non-empty.
         */
        boolean validateSchemeName() {
            boolean valid = true;

            if ((bindings.selectedSchemeName.get() == null) || (bindings.selectedSchemeName.get().getAccountNo() == null) || (TextUtils.isEmpty(bindings.selectedSchemeName.get().getAccountNo()))) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.scheme_selected_required_msg);
            }

            return valid;
        }

        /**
         * An option is required unless PurchaseUtils.isEtTransaction is true for the selected
         * type.
         */
        boolean validateSchemeOption() {
            boolean valid = true;

            if (!PurchaseUtils.isEtTransaction(bindings.selectedSchemeType.get()) && (bindings.selectedSchemeOption.get() == null)) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.scheme_option_selected_required_msg);
            }

            return valid;
        }

        /**
         * An empty or zero amount fails with the same message. This check runs before the later
         * checks that parse the amount, so they receive non-empty text.
         */
        boolean validateAmount() {
            boolean valid = true;

            if (TextUtils.isEmpty(bindings.purchaseAmount.get())) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.purchase_amt_required_msg);

            } else if (Long.parseLong(bindings.purchaseAmount.get()) == 0) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.purchase_amt_required_msg);
            }

            return valid;
        }

        /**
         * With addPurchase Y the minimum is the nipo addn amount; with N it is the nipo amount;
         * any other value skips the minimum. For example, with N, a nipo amount of 500 and an
         * amount of 400, the check fails. Missing details fail without a message.
         */
        boolean validateInvestment() {
            SchemeDetails scheme = dataHelper.findSchemeFor(bindings.selectedSchemeName.get());
            if (scheme != null) {
                double selectedAmount = Double.parseDouble(bindings.purchaseAmount.get());

                if ("Y".equals(scheme.getAddPurchase())) {
                    if (selectedAmount < scheme.getNipoAddnAmount()) {
                        view.onIndicatorIndexChanged(R.string.purchase_investment_amt_less_min_investment);
                        return false;
                    }
                } else if ("N".equals(scheme.getAddPurchase())) {
                    if (selectedAmount < scheme.getNipoAmount()) {
                        view.onIndicatorIndexChanged(R.string.purchase_investment_amt_less_min_investment);
                        return false;
                    }
                }
            } else {
                return false;
            }


            // When attachments exist, the amount must be a multiple of 4: 1000 passes and 1002
            // fails.
            if (session.getAttachments() != null && session.getAttachments().size() > 0) {
                if ((Long.valueOf(Long.parseLong(bindings.purchaseAmount.get()))) % 4 == 0) {
                    return true;
                } else {
                    view.onIndicatorIndexChanged(R.string.mmcp_multiples_of_four);
                    return false;
                }
            } else {
                return true;
            }
        }

        /**
         * Applies only to OTM purchases, judged by the OTM option in distributor flow and by the
         * payment mode otherwise. For example, a limit of 50000 with an amount of 60000 fails. A
         * zero amount, or an empty or zero limit, fails without a message. If the scheme or the
         * bank is not found, the check passes.
         */
        boolean validateOtmLimit() {
            if (!isOtmPurchase()) {
                return true;
            }

            SchemeDetails scheme = dataHelper.findSchemeFor(bindings.selectedSchemeName.get());
            BankDetails bank = dataHelper.findBankFor(session.getPurchaseDetails().getSelectedBank());

            if (scheme != null && bank != null) {
                double purchaseValue = Double.parseDouble(bindings.purchaseAmount.get());
                double limitValue = !TextUtils.isEmpty(bank.getAmtLimit()) ? Double.parseDouble(bank.getAmtLimit()) : 0d;

                if (purchaseValue != 0 && limitValue != 0) {
                    if (purchaseValue > limitValue) {
                        view.onIndicatorIndexChanged(R.string.purchase_investment_amt_greater_than_otm_limit);
                        return false;
                    }
                } else {
                    return false;
                }
            }

            return true;
        }

        private boolean isOtmPurchase() {
            boolean otmPurchase;
            if (distributorFlow) {
                otmPurchase = PurchaseRadioMapper.OtmOption.OTM == session.getPurchaseDetails().getOtmOption();
            } else {
                otmPurchase = PurchaseRadioMapper.PaymentMode.OTM == session.getPurchaseDetails().getPaymentMode();
            }
            return otmPurchase;
        }

        /**
         * Checks only non-distributor net banking. It passes on an empty MICR date, on ipo not Y,
         * on bank code 1 or 6, or when a lookup fails. Otherwise a dd/MM/yyyy date before now
         * fails. Today's date parses to midnight, so it fails too, and an unparsable date fails
         * without a message.
         */
        boolean validateMicrDate() {
            if (!isNetBanking()) {
                return true;
            }

            SchemeDetails scheme = dataHelper.findSchemeFor(bindings.selectedSchemeName.get());
            BankDetails bank = dataHelper.findBankFor(session.getPurchaseDetails().getSelectedBank());

            if (scheme != null && bank != null) {
                String ipo = scheme.getIpo();
                String chequeDate = scheme.getMicrDate();

                if (TextUtils.isEmpty(chequeDate)) {
                    return true;
                } else if (!"Y".equals(ipo)) {
                    return true;
                } else if ("1".equals(bank.getBankCode()) || "6".equals(bank.getBankCode())) {
                    return true;
                }

                DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                try {
                    if (format.parse(chequeDate).before(new Date())) {
                        view.onIndicatorIndexChanged(R.string.new_investor_purchase_scheme_validation_MICR_DATE_msg);
                        return false;
                    }
                } catch (ParseException e) {
                    return false;
                }
                return true;
            }

            return true;
        }

        private boolean isNetBanking() {
            return !distributorFlow && PurchaseRadioMapper.PaymentMode.NET_BANKING == session.getPurchaseDetails().getPaymentMode();
        }

        /**
         * Non-distributor UPI only. An amount of 100000 passes and 100001 fails.
         */
        boolean validateUpiLimit() {
            if (!isUpi()) {
                return true;
            }

            if (Long.parseLong(bindings.purchaseAmount.get()) > 100000) {
                view.onIndicatorIndexChanged(R.string.upi_max_limit_exceed);
                return false;
            }
            return true;
        }

        private boolean isUpi() {
            return !distributorFlow && PurchaseRadioMapper.PaymentMode.UPI == session.getPurchaseDetails().getPaymentMode();
        }

        /**
         * A record without details throws IllegalStateException. When the session tags hold its
         * scheme code: if the activity receives messages and allowMmcp is Y, an alert reopens the
         * names; otherwise allowAp not Y shows a dialog that reopens the names and clears the name
         * and option. For codes not in the tags, the same two outcomes follow from allowMmcp and
         * allowFp. Every false return leaves the pick unapplied.
         */
        boolean validateAddOn(TransactionRecord record) {
            if (bindings.selectedSchemeName != null) {
                SchemeDetails details = dataHelper.findSchemeFor(record);

                if (details == null) {
                    throw new IllegalStateException("Could not find api data for scheme " + bindings.selectedSchemeName.get());
                }
                if(session.getTags().contains(details.getSchemeCode())) {
                    if (activity.shouldReceiveMessages() && isAllowedAddOn(record)) {
                        new AppDialog(activity).setMessage(R.string.add_more_mmcp_alert).setCancelable(false).setPositiveClickListener((dialog, which) -> {
                            dialog.dismiss();
                            loadSchemeNames();
                        }).show();
                        return false;
                    } else if(!"Y".equals(details.getAllowAp())) {
                        new AppDialog(activity).setMessage(R.string.purchase_allowAP_not_allowed_msg).setPositiveClickListener((dialog, which) -> {
                            dialog.dismiss();
                            loadSchemeNames();
                            setSelectedScheme(null);
                            applySchemeOption(null);
                        }).show();
                        return false;
                    }
                } else {
                    String allowMmcp = details.getAllowMmcp();
                    if (allowMmcp != null && !TextUtils.isEmpty(allowMmcp) && allowMmcp.equalsIgnoreCase("Y")) {
                        if (activity.shouldReceiveMessages()) {
                            new AppDialog(activity).setMessage(R.string.add_more_mmcp_alert).setCancelable(false).setPositiveClickListener((dialog, which) -> {
                                dialog.dismiss();
                                loadSchemeNames();
                            }).show();
                            return false;
                        }
                    } else if (!"Y".equals(details.getAllowFp())){
                        new AppDialog(activity).setMessage(R.string.purchase_allowFP_not_allowed_msg).setPositiveClickListener((dialog, which) -> {
                            dialog.dismiss();
                            loadSchemeNames();
                            setSelectedScheme(null);
                            applySchemeOption(null);
                        }).show();
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
