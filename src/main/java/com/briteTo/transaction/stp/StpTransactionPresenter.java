/*
 * Drives a multi-step STP setup form: the user picks a source scheme type and scheme, a frequency,
 * a start day or date, a target scheme type and scheme, a scheme option, and then enters an amount
 * and installments, after which the request is checked with the server and submitted as a
 * StpSubmitRequest. Each pick is held in a presenter field and mirrored into StpFormData, which
 * the view binds. The order object from loadTransaction carries the saved draft, the broker info
 * and the lookup data that StpLookup reads. Each picker step first checks that the earlier choice
 * exists, and changing an earlier choice clears the later ones. Submission runs
 * onDayOfMonthSelected validation, then a confirmation dialog, then onSubmit, server confirmation
 * and sendTransaction.
 */
package com.briteTo.transaction.stp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.StatusCallback;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionResult;
import com.briteTo.transaction.request3.TransactionService;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.stp.model.StpScheme;
import com.briteTo.transaction.stp.model.request.StpSubmitRequest;
import com.briteTo.transaction.stp.schemes.StpFromSchemeDetail;
import com.briteTo.transaction.stp.schemes.StpToScheme;
import com.briteTo.ui.Referral.ReferralUtils;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDate;

/**
 * The source and target selections are kept in two parallel sets of fields, and the update*
 * helpers are the only writers of the record fields, so a field and its form slot always change
 * together.
 */
public class StpTransactionPresenter implements StpContract.StpPresenter {
    private static final String TAG = StpTransactionPresenter.class.getSimpleName();

    /**
     * Supplies strings, dialogs, navigation and the shared error handler; every failed network
     * callback in this presenter ends in activity.handleError or a view alert.
     */
    private StpActivity activity;
    private StpContract.StpView view;
    /**
     * Handed unchanged to the start-date screen in onToSchemeOptionSelected.
     */
    private StpContract.StpResultListener dateCallback;
    /**
     * isDistributor chooses where the order comes from, skips the broker-code and terms checks,
     * and sends the broker code without resolveArnCode; fromPortfolio changes the order source and
     * the fund code shown.
     */
    private boolean isDistributor, fromPortfolio;
    /**
     * Holds the displayed values; several slots are reused for fields other than their names, so
     * follow the update* methods to see which pick lands in which slot.
     */
    private StpFormData formData;
    private StpManager schemeService;

    /**
     * The order being edited; its getStpDetails() holds the saved draft, the broker info and the
     * scheme data that every StpLookup call queries.
     */
    private TransactionOrder transaction;
    /**
     * The five picks in the order the user makes them; each stays null until chosen and goes back
     * to null whenever an earlier pick changes.
     */
    private TransactionRecord schemeType, schemeName, toSchemeType, toSchemeName, schemeOption;
    /**
     * frequency holds the label, such as "Monthly"; startDay holds the day as text and is required
     * only for Monthly and Quarterly.
     */
    private String frequency, startDay;
    /**
     * Set only through onTermsToggled and checked by hasTermsAccepted; it is separate from
     * formData's terms flag.
     */
    private boolean termsAccepted;
    /**
     * Set by setStartDate and passed back to the date screen as its initial value; a change of
     * frequency clears it.
     */
    private LocalDate startDate;

    private static final String[] dayOptions = {"07", "10", "15", "25", "Last Day"};
    // Frequency label to the code sent with the STP request
    private static final Map<String, String> frequencyCodes = new HashMap<>();

    static {
        // getFrequencyCode returns null for any label that is not one of these four keys, because
        // lookups use HashMap.get with the exact text.
        frequencyCodes.put("Daily", "4");
        frequencyCodes.put("Weekly", "1");
        frequencyCodes.put("Monthly", "2");
        frequencyCodes.put("Quarterly", "3");
    }

    /**
     * Once onBalanceConfirmed sets this, onCategoryDeselected still builds a draft but no longer
     * stores it, so the cleared draft stays cleared.
     */
    private boolean skipSave = false;

    /**
     * The steps run in a fixed order: loadTransaction must come first because StpManager and
     * initFormData both need the order, and restoreSavedData runs before prefillDistributorCode,
     * so a restored broker code keeps the prefill from overwriting it.
     */
    public StpTransactionPresenter(StpActivity activity, StpContract.StpView view, boolean isDistributor, boolean fromPortfolio, StpContract.StpResultListener dateCallback) {
        this.activity = activity;
        this.view = view;
        view.onIndicatorsChanged(this);
        this.isDistributor = isDistributor;
        this.fromPortfolio = fromPortfolio;
        this.dateCallback = dateCallback;

        loadTransaction();
        schemeService = new StpManager(isDistributor, activity, transaction);
        initFormData();
        restoreSavedData();
        prefillDistributorCode();

        // From the portfolio, the restored source scheme is checked again, and that check starts
        // the broker load itself; otherwise, the broker load runs only for investors whose order
        // has no plan name yet.
        if (fromPortfolio) {
            refreshSchemeNames();
        } else if (transaction.getPlanName() == null && !isDistributor) {
            loadDefaultArn();
        }
    }

    /**
     * isDistributor takes precedence over fromPortfolio, so a distributor session always reads
     * from DistributorSession whatever fromPortfolio is.
     */
    private void loadTransaction() {
        if (isDistributor) {
            transaction = DistributorSession.getInstance().findActiveTransaction();
        } else if (fromPortfolio) {
            transaction = TransactionCache.getInstance().getPortfolio().getTransaction();
        } else {
            transaction = TransactionCache.getInstance().findActiveOrder();
        }
    }

    private void initFormData() {
        formData = new StpFormData();
        formData.setSelected(isDistributor);
        // The fund name joins the tertiary and primary codes with a slash, so codes "1234" and "5"
        // show as "1234/5".
        formData.setFundName(transaction.getTertiaryCode() + "/" + transaction.getPrimaryCode());
        formData.setFundCode(fromPortfolio ? transaction.getSourceAccount() : transaction.getFundName());
    }

    /**
     * Copies each slot of the saved StpScheme back into the fields; this mapping must stay the
     * exact mirror of onCategoryDeselected, or restored values land in the wrong fields.
     */
    private void restoreSavedData() {
        if (transaction.getStpDetails().getScheme() != null) {
            StpScheme scheme = transaction.getStpDetails().getScheme();
            formData.setFromAmount(scheme.getSchemeName());
            // setFrequency resets the day and its caption, so the saved day can only be restored
            // after it.
            setFrequency(scheme.getFrequency());
            setDayOfMonth(scheme.getAmount(), scheme.getStatus());
            // Only the update* helpers are used here, not the set* ones, so restoring neither
            // clears dependent picks nor runs the balance check or the server calls.
            updateSchemeTypeField(scheme.getFromFolio());
            updateSchemeNameField(scheme.getToFolio());
            formData.setMaximumAmount(scheme.getOption());
            formData.setMinimumAmount(scheme.getCode());
            updateToSchemeTypeField(scheme.getSourceFolio());
            updateToSchemeNameField(scheme.getTargetFolio());
            updateSchemeOptionField(scheme.getExtraFolio());
        }
    }

    /**
     * Fetches the broker details for the folio. For a referral install, it applies the stored
     * referral code, but only when default_arn_code is set. Otherwise, it runs the EUIN check and
     * then writes the returned code into the order and the form. Each failure path hides loading
     * and shows the same generic alert.
     */
    private void loadDefaultArn() {
        view.showLoading();
        TransactionApi.streamBrokerDetails(transaction.getTertiaryCode(), new StatusCallback() {
            @Override
            public void onFilePath(final String mCode) {
                PreferenceManager mSharedPrefs = PreferenceManager.getInstance();
                mSharedPrefs.getBoolean2("default_arn_code", false);

                final boolean isAppReferral = mSharedPrefs.getBoolean2("is_app_referral_install", false);
                // The referral branch hides loading straight away and skips the EUIN check
                // entirely.
                if (isAppReferral) {
                    view.hideLoading();
                    boolean defaultArn = mSharedPrefs.getBoolean2("default_arn_code", false);
                    if (defaultArn)
                        applyReferralCode(mSharedPrefs);
                } else {
                    schemeService.ensureEuin(new StpManager.EuinErrorCallback() {
                        @Override
                        public void onSuccess() {
                            view.hideLoading();
                            // The returned code becomes the broker code. Target scheme and option
                            // are cleared because the target list depends on whether the broker is
                            // direct (see onFrequencyClicked).
                            formData.setFromAmount(mCode);
                            updateToSchemeNameField(null);
                            updateSchemeOptionField(null);
                            transaction.getStpDetails().setSelectedScheme(null);
                            // The prefixes are added only to non-empty values that don't already
                            // carry them. For example, a
                            // branch name "123" becomes "ARN-123" and a client ref "X1" becomes
                            // "EX1".
                            if (!TextUtils.isEmpty(transaction.getBranchName()) && !transaction.getBranchName().startsWith("ARN-"))
                                transaction.setBranchName("ARN-" + transaction.getBranchName());

                            transaction.setPlanName(mCode);
                            if (!TextUtils.isEmpty(transaction.getClientRef()) && !transaction.getClientRef().startsWith("E"))
                                transaction.setClientRef("E" + transaction.getClientRef());

                            // The code "DIRECT" in any case, or any code containing "INA" or
                            // "INZ", disables the order. For any other code, when summary records
                            // exist and no dealer code is set, the first record's name becomes the
                            // dealer code.
                            if (mCode.equalsIgnoreCase("DIRECT") ||
                                    mCode.contains("INA") || mCode.contains("INZ")) {
                                transaction.setEnabled(false);
                            } else {

                                List<SummaryRecord> bDetails = transaction.getSummaryRecords();
                                if (bDetails.size() != 0) {
                                    if (TextUtils.isEmpty(transaction.getDealerCode()) || transaction.getDealerCode() == null) {

                                        transaction.setDealerCode(bDetails.get(0).getName());
                                    } else {
                                        transaction.setDealerCode(transaction.getDealerCode());
                                    }
                                }
                                transaction.setEnabled(true);
                            }

                            // Broker info is rebuilt only after the prefixes and dealer code are
                            // settled, because sendTransaction reads its fields for the request.
                            transaction.getStpDetails().setBrokerInfo(BrokerInfo.fromScheme(transaction));
                        }

                        @Override
                        public void onError(byte reasonCode) {
                            view.hideLoading();
                            view.showAlert("Something seems to have gone wrong, please try again.");
                        }
                    });
                }
            }

            @Override
            public void onStatusCode(byte statusCode) {
                view.hideLoading();
                view.showAlert("Something seems to have gone wrong, please try again.");
            }

            @Override
            public void onFailure(String failureData) {
                view.hideLoading();
                view.showAlert("Something seems to have gone wrong, please try again.");
            }
        });
    }


    /**
     * Fills the order from stored referral preferences. The plan name and form broker code come
     * from DistributorCode; the client ref gets "E" and the branch name gets "ARN-" in front of
     * the stored values, with no check for an existing prefix, unlike loadDefaultArn.
     */
    public void applyReferralCode(PreferenceManager mSharedPrefs) {
        transaction.setPlanName(PreferenceManager.getInstance().getString("DistributorCode", ""));
        String eNUin = "E" + mSharedPrefs.getString("ReferrerEUIN", "");
        String mSubbrokerCode = mSharedPrefs.getString("ReferrerSubbrokerCode", "");
        String mSubbrokerArnCode = "ARN-" + mSharedPrefs.getString("ReferrerSubbrokerArnCode", "");

        transaction.setClientRef(eNUin);
        transaction.setDealerCode(mSubbrokerCode);
        transaction.setBranchName(mSubbrokerArnCode);
        formData.setFromAmount(PreferenceManager.getInstance().getString("DistributorCode", ""));

        // Uses the same direct test as loadDefaultArn, but also sets the plan code to "Direct" or
        // "Last Broker Code".
        if (PreferenceManager.getInstance().getString("DistributorCode", "")
                .equalsIgnoreCase("DIRECT") ||
                PreferenceManager.getInstance().getString("DistributorCode", "").contains("INA") || PreferenceManager.getInstance().getString("DistributorCode", "").contains("INZ")) {
            transaction.setEnabled(false);
            transaction.setPlanCode("Direct");
        } else {

            transaction.setEnabled(true);
            transaction.setPlanCode("Last Broker Code");
        }


        // Broker info is built from the order after the referral fields are written; then the
        // target scheme and option are cleared, as in loadDefaultArn.
        transaction.getStpDetails().setBrokerInfo(BrokerInfo.fromScheme(transaction));
        updateToSchemeNameField(null);
        updateSchemeOptionField(null);
        transaction.getStpDetails().setSelectedScheme(null);
    }


    /**
     * Applies only to investors whose form broker code is still empty and whose default_arn_code
     * preference is set; the order's plan name and the form get the same DistributorCode value.
     */
    private void prefillDistributorCode() {
        if (!isDistributor && TextUtils.isEmpty((CharSequence) formData.getFromAmount().get()) && PreferenceManager.getInstance().getBoolean2("default_arn_code", false)) {
            ReferralUtils.setStpBrokerReferral(transaction);
            String eUIN = PreferenceManager.getInstance().
                    getString("DistributorCode", "");
            transaction.setPlanName(eUIN);
            formData.setFromAmount(eUIN);
        }
    }

    /**
     * Checks that the restored source scheme is still among the holdings for its type; it does
     * nothing when no source type and scheme were restored. For investors, every outcome,
     * including an error, ends in loadDefaultArn, so the broker load waits for this reply.
     */
    private void refreshSchemeNames() {
        if (schemeType == null || schemeName == null) {
            return;
        }
        view.showLoading();
        schemeService.loadHoldings(schemeType.getTransactionRef(), new StpManager.FundListCallback() {
            @Override
            public void onLoaded(List<TransactionRecord> schemes) {
                view.hideLoading();
                // contains relies on TransactionRecord.equals, so the restored record must compare
                // equal to one in the freshly loaded list.
                if (!schemes.isEmpty() && schemes.contains(schemeName)) {
                    // The labels are refreshed with the same formatNav and formatAmount pair that
                    // setSchemeName uses.
                    formData.setMinimumAmount(schemeService.formatNav(schemeName.getTransactionRef()));
                    formData.setMaximumAmount(schemeService.formatAmount(schemeName.getTransactionRef()));
                    if (!isDistributor) {
                        loadDefaultArn();
                    }
                } else {
                    // When the restored scheme is gone, the source type and scheme are cleared and
                    // the user has to pick again.
                    view.showNoSchemesError();
                    updateSchemeTypeField(null);
                    updateSchemeNameField(null);
                    if (!isDistributor) {
                        loadDefaultArn();
                    }
                }
            }

            @Override
            public void onError(byte reasonCode) {
                view.hideLoading();
                activity.handleError(reasonCode);
                if (!isDistributor) {
                    loadDefaultArn();
                }
            }
        });
    }

    /**
     * Binds the form and then pushes any saved amount and installments text into the view once;
     * the saved copies are nulled so a later rebind does not overwrite what the user typed since.
     */
    @Override
    public void onCategorySelected() {
        view.bindFormData(formData);
        StpScheme scheme = transaction.getStpDetails().getScheme();
        if (scheme != null) {
            if (scheme.getRemark() != null) {
                view.setAmountText(scheme.getRemark());
                scheme.setRemark(null);
            }
            if (scheme.getNote() != null) {
                view.setInstallmentsText(scheme.getNote());
                scheme.setNote(null);
            }
        }
    }

    /**
     * Snapshots every pick, the form values and the view's text into a new StpScheme and stores it
     * as the draft that restoreSavedData reads; any earlier draft is replaced.
     */
    @Override
    public void onCategoryDeselected() {
        StpScheme scheme = new StpScheme();
        scheme.setSchemeName(formData.getFromAmount().get());
        // The start day goes into the amount slot and the date caption into the status slot;
        // restoreSavedData reads them back from the same slots.
        scheme.setAmount(startDay);
        scheme.setStatus(formData.getFromSchemeType().get());

        scheme.setFrequency(frequency);
        scheme.setToFolio(schemeName);
        scheme.setOption(formData.getMaximumAmount().get());
        scheme.setCode(formData.getMinimumAmount().get());

        scheme.setFromFolio(schemeType);
        scheme.setSourceFolio(toSchemeType);
        scheme.setTargetFolio(toSchemeName);
        scheme.setExtraFolio(schemeOption);

        scheme.setRemark(view.getAmountText());
        scheme.setNote(view.getInstallmentsText());

        if (!skipSave) {
            transaction.getStpDetails().setScheme(scheme);
        }
    }

    /**
     * Runs checkSubmitted and then the EUIN check, and only after both succeed opens the broker
     * detail screen; a failure at either step stops the chain and goes to handleError.
     */
    @Override
    public void onAmountEntered() {
        view.showLoading();
        schemeService.checkSubmitted(fromPortfolio, new StpManager.EuinCallback() {
            @Override
            public void onSuccess() {
                schemeService.ensureEuin(new StpManager.EuinErrorCallback() {
                    @Override
                    public void onSuccess() {
                        view.hideLoading();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("portfolio_to_transaction_key",
                                fromPortfolio);
                        // The transaction type byte is sent to the broker screen exactly as
                        // written.
                        bundle.putByte("transaction_type_key",
                                (byte) 7);
                        // The repeating flag is set only for portfolio flows; otherwise the key is
                        // left out of the bundle.
                        if (fromPortfolio)
                            bundle.putBoolean("investor_broker_screen_repeating_key", true);
                        activity.openBrokerDetail(bundle);
                    }

                    @Override
                    public void onError(byte reasonCode) {
                        view.hideLoading();
                        activity.handleError(reasonCode);
                    }
                });
            }

            @Override
            public void onError(byte reasonCode) {
                view.hideLoading();
                activity.handleError(reasonCode);
            }
        });
    }

    /**
     * Refreshes the form's broker code after broker details change. For an investor whose plan
     * name is "direct" in any case and whose order ref is non-empty, the order ref is shown, so
     * plan "Direct" with ref "R1" shows "R1"; otherwise the plan name is shown. The target scheme
     * and option are then cleared and the holdings reloaded.
     */
    public void resetSchemeAndRefresh() {
        String planName = transaction.getPlanName();
        if (!isDistributor && planName != null && !TextUtils.isEmpty(planName) && "direct".equalsIgnoreCase(planName) && transaction.getOrderRef() != null && !TextUtils.isEmpty(transaction.getOrderRef())) {
            formData.setFromAmount(transaction.getOrderRef());
        } else {
            formData.setFromAmount(planName);
        }
        updateToSchemeNameField(null);
        updateSchemeOptionField(null);
        transaction.getStpDetails().setSelectedScheme(null);
        reloadHoldings();
    }

    /**
     * First picker step: investors need a broker code first. The fund list for the folio is
     * loaded; an empty list shows an error, and any other list opens picker type 1.
     */
    @Override
    public void onSchemeSelected() {
        if (!validateDistributorCode()) {
            return;
        }

        view.showLoading();
        schemeService.loadFundList(transaction.getTertiaryCode(), new StpManager.FundListCallback2() {
            @Override
            public void onLoaded(List<TransactionRecord> schemes) {
                view.hideLoading();
                if (schemes.isEmpty()) {
                    view.showNoSchemesError();
                } else {
                    showSchemeTypeDialog(schemes);
                }
            }

            @Override
            public void onError(byte reasonCode) {
                view.hideLoading();
                activity.handleError(reasonCode);
            }
        });
    }

    private void showSchemeTypeDialog(List<TransactionRecord> schemes) {
        // The current pick's ref marks the preselected row; "" means nothing is chosen yet.
        String value = schemeType == null ? "" : schemeType.getTransactionRef();
        openSchemePicker(activity.getString(R.string.scheme_type_title), value, 1, schemes);
    }

    /**
     * The request type number travels with the list and comes back under the same key in
     * onSchemePicked. Only type 3 adds the option keys, and it needs toSchemeName to be set; it is
     * reached only through onFromSchemeClicked, which checks that.
     */
    private void openSchemePicker(String screenTitle, String selectedTransactionRef, int requestType,
                                  List<TransactionRecord> schemeTypeModels) {
        Bundle bundle = new Bundle();
        bundle.putString("page_title", screenTitle);
        bundle.putString("transaction_common_list_selected_key", selectedTransactionRef);
        if (requestType == 3) {
            StpToScheme item = StpLookup.findLimitByKey(toSchemeName.getTransactionRef(),
                    transaction.getStpDetails());
            // When no limit data matches the target scheme, the picker opens without the option
            // keys.
            if (item != null) {
                bundle.putString("RequestKeyKey", "SCHEME_OPTION");
                bundle.putString("transaction_target_scheme_type_status", item.getStatus());
                bundle.putBoolean("isSchemeOption", true);
            }
        }
        bundle.putInt("transaction_scheme_list_key", requestType);
        // The list is copied into an ArrayList because putParcelableArrayList takes that type.
        bundle.putParcelableArrayList("distributor_scheme_list_key", new ArrayList<>(schemeTypeModels));
        activity.showSchemeList(bundle);
    }

    /**
     * Sends the picked record to the setter for its step; any request type other than 1, 2, 3, 9
     * and 10 is ignored.
     */
    public void onSchemePicked(Bundle dataBundle) {
        switch (dataBundle.getInt("transaction_scheme_list_key")) {
            case 1:
                setSchemeType(
                        (TransactionRecord) dataBundle.getParcelable("transaction_scheme_type_key"));
                break;
            case 2:
                setSchemeName(
                        (TransactionRecord) dataBundle.getParcelable("transaction_scheme_name_key"));
                break;
            case 3:
                setSchemeOption(
                        (TransactionRecord) dataBundle.getParcelable(
                                "transaction_scheme_option_key"));
                break;
            case 9:
                setToSchemeType(
                        (TransactionRecord) dataBundle.getParcelable(
                                "transaction_to_scheme_type_key"));
                break;
            case 10:
                setToSchemeName(
                        (TransactionRecord) dataBundle.getParcelable(
                                "transaction_to_scheme_name_key"));
                break;
        }
    }

    /**
     * Choosing a different source type clears every later pick, the frequency, the day, both
     * amount labels and the stored scheme data. The first choice, or choosing the same type again,
     * clears nothing.
     */
    private void setSchemeType(TransactionRecord schemeTypeModel) {
        if (schemeType != null && !schemeType.equals(schemeTypeModel)) {
            updateSchemeNameField(null);
            setSchemeDetail(null);
            setSchemeLabel(null);
            updateToSchemeTypeField(null);
            updateToSchemeNameField(null);
            updateSchemeOptionField(null);
            setFrequency(null);
            setDayOfMonth(null, null);

            transaction.getStpDetails().setSchemes(null);
            transaction.getStpDetails().setSelectedScheme(null);
        }
        updateSchemeTypeField(schemeTypeModel);
    }

    /**
     * Stores the record and shows its account number, or "" for null, in formData's toSchemeName
     * slot; it never clears dependents, which is why restore and the reset paths use it.
     */
    private void updateSchemeTypeField(TransactionRecord schemeTypeModel) {
        schemeType = schemeTypeModel;
        String value = schemeTypeModel == null ? "" : schemeTypeModel.getAccountNo();
        formData.setToSchemeName(value);
    }

    /**
     * Second picker step: needs a source type, then loads that type's holdings and opens picker
     * type 2. The no-balance dialog in setSchemeName also calls it to let the user pick again.
     */
    @Override
    public void onToSchemeSelected() {
        if (!hasSchemeType()) {
            return;
        }

        view.showLoading();
        schemeService.loadHoldings(schemeType.getTransactionRef(), new StpManager.FundListCallback() {
            @Override
            public void onLoaded(List<TransactionRecord> schemes) {
                view.hideLoading();
                showSchemeNameDialog(schemes);
            }

            @Override
            public void onError(byte reasonCode) {
                view.hideLoading();
                activity.handleError(reasonCode);
            }
        });
    }

    /**
     * Refreshes the holdings for the current source type without opening a picker; the returned
     * list is not used here, and nothing happens when no type is chosen.
     */
    public void reloadHoldings() {
        if (schemeType != null) {
            view.showLoading();
            schemeService.loadHoldings(schemeType.getTransactionRef(), new StpManager.FundListCallback() {
                @Override
                public void onLoaded(List<TransactionRecord> schemes) {
                    view.hideLoading();
                }

                @Override
                public void onError(byte reasonCode) {
                    view.hideLoading();
                    activity.handleError(reasonCode);
                }
            });
        }
    }

    private void showSchemeNameDialog(List<TransactionRecord> schemes) {
        String value = schemeName == null ? "" : schemeName.getTransactionRef();
        openSchemePicker(activity.getString(R.string.scheme_name_title), value, 2, schemes);
    }

    /**
     * Choosing a different source scheme clears the target picks, the option, the frequency, the
     * day and the stored scheme data. That clearing happens even when the balance check below then
     * rejects the new pick.
     */
    private void setSchemeName(TransactionRecord schemeNameModel) {
        if (schemeName != null && !schemeName.equals(schemeNameModel)) {
            updateToSchemeTypeField(null);
            updateToSchemeNameField(null);
            updateSchemeOptionField(null);
            setFrequency(null);
            setDayOfMonth(null, null);

            transaction.getStpDetails().setSchemes(null);
            transaction.getStpDetails().setSelectedScheme(null);
        }

        // A scheme with no positive amount in the lookup data is not stored; the dialog's button
        // reopens the source-scheme picker. A null record skips the check and blanks both labels.
        if (schemeNameModel != null && !StpLookup.hasPositiveAmount(
                schemeNameModel.getTransactionRef(), transaction.getStpDetails())) {
            view.showNoBalanceError((dialog, which) -> {
                dialog.dismiss();
                onToSchemeSelected();
            });
        } else {
            updateSchemeNameField(schemeNameModel);
            // The minimum slot gets the NAV text and the maximum slot the amount text;
            // refreshSchemeNames writes the same pair.
            setSchemeLabel(schemeNameModel == null ? "" :
                    schemeService.formatNav(schemeNameModel.getTransactionRef()));
            setSchemeDetail(schemeNameModel == null ? "" :
                    schemeService.formatAmount(schemeNameModel.getTransactionRef()));
        }
    }

    private void updateSchemeNameField(TransactionRecord schemeNameModel) {
        schemeName = schemeNameModel;
        String value = schemeNameModel == null ? "" : schemeNameModel.getAccountNo();
        formData.setFromSchemeName(value);
    }

    private void setSchemeLabel(String minimumAmount) {
        formData.setMinimumAmount(minimumAmount);
    }

    private void setSchemeDetail(String maximumAmount) {
        formData.setMaximumAmount(maximumAmount);
    }

    /**
     * Third step: needs a source scheme, then loads the allowed frequency labels and shows them as
     * an array in the frequency picker.
     */
    @Override
    public void onBrokerSelected() {
        if (hasSchemeName()) {
            view.showLoading();
            schemeService.loadFundCodes(new StpManager.StringListCallback() {
                @Override
                public void onLoaded(List<String> fundCodes) {
                    view.hideLoading();
                    view.showFrequencyPicker(fundCodes.toArray(new String[fundCodes.size()]));
                }

                @Override
                public void onError(byte reasonCode) {
                    view.hideLoading();
                    activity.handleError(reasonCode);
                }
            });
        }
    }

    /**
     * Changing from a different earlier frequency clears the target picks, the option, startDate
     * and the stored scheme data. The clearing happens before the validity check, so a rejected
     * value still clears them and leaves the old frequency in place. The first pick clears
     * nothing.
     */
    @Override
    public void onFrequencySelected(String value) {
        if (frequency != null && !frequency.equals(value)) {
            updateToSchemeTypeField(null);
            updateToSchemeNameField(null);
            updateSchemeOptionField(null);
            startDate = null;

            transaction.getStpDetails().setSchemes(null);
            transaction.getStpDetails().setSelectedScheme(null);
        }

        if (isFrequencyValid(value)) {
            setFrequency(value);
        }
    }

    /**
     * Decides from the source scheme's two flags, getFromStpAllowed and getFromDailyStpAllowed.
     * "Y"/"Y" allows any frequency; "Y"/"N" allows any but Daily; "N"/"Y" allows only Daily;
     * "N"/"N" allows none. Any other combination is rejected without a message. For example,
     * "Y"/"N" with "Daily" shows the not-allowed message and returns false. Missing lookup data
     * throws.
     */
    private boolean isFrequencyValid(String frequency) {
        StpFromSchemeDetail fromDetail = StpLookup
                .findItemByKey(schemeName.getTransactionRef(),
                        transaction.getStpDetails());
        if (fromDetail == null) {
            throw new IllegalStateException("Could not find api data for selected scheme code");
        }
        String monthlyFrequency = fromDetail.getFromStpAllowed();
        String dailyFrequency = fromDetail.getFromDailyStpAllowed();
        boolean isFrequencyValid;
        if ("Y".equals(monthlyFrequency) && "Y".equals(dailyFrequency)) {
            isFrequencyValid = true;
        } else if ("Y".equals(monthlyFrequency) && "N".equals(dailyFrequency)) {
            isFrequencyValid = !"Daily".equalsIgnoreCase(frequency);
            if (!isFrequencyValid) {
                view.showFrequencyNotAllowed(frequency);
            }
        } else if ("N".equals(monthlyFrequency) && "Y".equals(dailyFrequency)) {
            isFrequencyValid = "Daily".equalsIgnoreCase(frequency);
            if (!isFrequencyValid) {
                view.showFrequencyNotAllowed(frequency);
            }
        } else if ("N".equals(monthlyFrequency) && "N".equals(dailyFrequency)) {
            isFrequencyValid = false;
            view.showFrequencyNotAllowed(frequency);
        } else {
            isFrequencyValid = false;
        }

        return isFrequencyValid;
    }

    /**
     * Stores the label and resets the day to null with an empty caption; the form's
     * broker-selected flag is true only for Monthly or Quarterly in any case.
     */
    private void setFrequency(String value) {
        frequency = value;
        formData.setFrequencyLabel(value);
        setDayOfMonth(null, "");
        formData.setBrokerSelected("Monthly".equalsIgnoreCase(value) ||
                "Quarterly".equalsIgnoreCase(value));
    }

    /**
     * Opens the date screen with the current startDate, the callback, the "START_DATE" key, the
     * order's scheme data and the frequency label; setStartDate is the public entry that stores a
     * picked date.
     */
    @Override
    public void onToSchemeOptionSelected() {
        view.startDetailsActivity(false, startDate, dateCallback,
                "START_DATE", transaction.getStpDetails(),
                formData.getFrequencyLabel().get());
    }

    /**
     * The day and its caption are kept apart, so restoreSavedData can put back both the saved day
     * and its saved caption.
     */
    private void setDayOfMonth(String day, String caption) {
        startDay = day;
        formData.setFromSchemeType(caption);
    }

    /**
     * Fourth step: needs a frequency and, for Monthly or Quarterly, a day. The target types are
     * loaded for the source scheme with a flag that is true only for Daily, and picker type 9
     * opens.
     */
    @Override
    public void onToSchemeTypeSelected() {
        if (!hasFrequency() || !hasStartDay()) {
            return;
        }

        view.showLoading();
        schemeService.loadFrequencies("Daily".equalsIgnoreCase(frequency),
                schemeName.getTransactionRef(),
                new StpManager.StpFrequencyCallback() {
                    @Override
                    public void onLoaded(List<TransactionRecord> schemes) {
                        view.hideLoading();
                        showToSchemeTypeDialog(schemes);
                    }

                    @Override
                    public void onError(byte reasonCode) {
                        view.hideLoading();
                        activity.handleError(reasonCode);
                    }
                });
    }

    private void showToSchemeTypeDialog(List<TransactionRecord> schemes) {
        String value = toSchemeType == null ? "" : toSchemeType.getTransactionRef();
        openSchemePicker(activity.getString(R.string.scheme_type_title), value, 9, schemes);
    }

    /**
     * Choosing a different target type clears only the target scheme, the option and the selected
     * scheme; the source picks and frequency stay.
     */
    private void setToSchemeType(TransactionRecord schemeTypeModel) {
        if (toSchemeType != null && !toSchemeType.equals(schemeTypeModel)) {
            updateToSchemeNameField(null);
            updateSchemeOptionField(null);
            transaction.getStpDetails().setSelectedScheme(null);
        }
        updateToSchemeTypeField(schemeTypeModel);
    }

    /**
     * Writes the target type's account number into formData's dayOfMonth slot.
     */
    private void updateToSchemeTypeField(TransactionRecord schemeTypeModel) {
        toSchemeType = schemeTypeModel;
        String value = schemeTypeModel == null ? "" : schemeTypeModel.getAccountNo();
        formData.setDayOfMonth(value);
    }

    /**
     * Fifth step: needs a target type and, for investors, a broker code. The target scheme list is
     * loaded with the Daily flag, both refs and a direct flag.
     */
    @Override
    public void onFrequencyClicked() {
        if (!hasToSchemeType() || !validateDistributorCode()) {
            return;
        }
        boolean isDirect = false;
        if (!isDistributor) {
            // For investors, the direct flag is set when the form's broker code is exactly
            // "DIRECT" or contains "INA" or "INZ"; distributors always send false.
            if ("DIRECT".equals(formData.getFromAmount().get()) || formData.getFromAmount().get().contains("INA") || formData.getFromAmount().get().contains("INZ")) {
                isDirect = true;
            }
        }
        view.showLoading();
        schemeService.loadSchemeTypes("Daily".equalsIgnoreCase(frequency), schemeName
                .getTransactionRef(), toSchemeType.getTransactionRef(), isDirect, new StpManager.StpSchemeTypeCallback() {
            @Override
            public void onLoaded(List<TransactionRecord> schemes) {
                view.hideLoading();
                showToSchemeNameDialog(schemes);
            }

            @Override
            public void onError(byte reasonCode) {
                view.hideLoading();
                activity.handleError(reasonCode);
            }
        });
    }

    private void showToSchemeNameDialog(List<TransactionRecord> schemes) {
        String value = toSchemeName == null ? "" : toSchemeName.getTransactionRef();
        openSchemePicker(activity.getString(R.string.scheme_name_title), value, 10, schemes);
    }

    /**
     * Choosing a different target scheme clears only the option. The limit data for the new scheme
     * must exist, or it throws. The option codes are then loaded from the item's status and
     * reinvest flag.
     */
    private void setToSchemeName(TransactionRecord schemeNameModel) {
        if (toSchemeName != null && !toSchemeName.equals(schemeNameModel)) {
            updateSchemeOptionField(null);
            transaction.getStpDetails().setSelectedScheme(null);
        }
        updateToSchemeNameField(schemeNameModel);

        StpToScheme item = StpLookup.findLimitByKey(
                toSchemeName.getTransactionRef(), transaction.getStpDetails());
        if (item == null) {
            throw new IllegalStateException("Could not find api data for selected scheme code");
        }
        view.showLoading();
        schemeService.loadSchemeCodes(item.getStatus(), item.getMustReinvest(),
                new StpManager.StpSchemeCodeCallback() {
                    @Override
                    public void onLoaded(List<TransactionRecord> schemes) {
                        view.hideLoading();
                        // When exactly one option comes back, it is selected automatically; with
                        // more, the user picks through onFromSchemeClicked.
                        if (schemes.size() == 1) {
                            setSchemeOption(schemes.get(0));
                        }
                    }

                    @Override
                    public void onError(byte reasonCode) {
                        view.hideLoading();
                        activity.handleError(reasonCode);
                    }
                });
    }

    /**
     * Writes the target scheme's account number into formData's installments slot;
     * updateSchemeOptionField reads toSchemeName, so this must run before it.
     */
    private void updateToSchemeNameField(TransactionRecord schemeNameModel) {
        toSchemeName = schemeNameModel;
        String value = schemeNameModel == null ? "" : schemeNameModel.getAccountNo();
        formData.setInstallments(value);
    }

    /**
     * Last picker step: needs a target scheme whose limit data exists, or it throws, then loads
     * the same option codes as setToSchemeName and opens picker type 3.
     */
    @Override
    public void onFromSchemeClicked() {
        if (!hasToSchemeName()) {
            return;
        }
        StpToScheme item = StpLookup.findLimitByKey(
                toSchemeName.getTransactionRef(), transaction.getStpDetails());
        if (item == null) {
            throw new IllegalStateException("Could not find api data for selected scheme code");
        }
        view.showLoading();
        schemeService.loadSchemeCodes(item.getStatus(), item.getMustReinvest(), new StpManager.StpSchemeCodeCallback() {
            @Override
            public void onLoaded(List<TransactionRecord> schemes) {
                view.hideLoading();
                showSchemeOptionDialog(schemes);
            }

            @Override
            public void onError(byte reasonCode) {
                view.hideLoading();
                activity.handleError(reasonCode);
            }
        });
    }

    private void showSchemeOptionDialog(List<TransactionRecord> schemes) {
        String value = schemeOption == null ? "" : schemeOption.getTransactionRef();
        openSchemePicker(activity.getString(R.string.scheme_option_title), value, 3, schemes);
    }


    /**
     * Options have no dependents, so picking one only updates its own field.
     */
    private void setSchemeOption(TransactionRecord schemeOptionModel) {
        updateSchemeOptionField(schemeOptionModel);
    }

    /**
     * Also sets formData's terms flag from the target scheme's status: "Y" in any case gives true,
     * and any other non-empty status gives false. An empty or null status, or missing limit data,
     * leaves the flag unchanged. Without a target scheme, the flag becomes false.
     */
    private void updateSchemeOptionField(TransactionRecord schemeOptionModel) {
        schemeOption = schemeOptionModel;

        if (toSchemeName != null) {
            StpToScheme item = StpLookup
                    .findLimitByKey(toSchemeName.getTransactionRef(), transaction.getStpDetails());
            if (item != null) {
                if (item.getStatus() != null && !TextUtils.isEmpty(item.getStatus()))
                    setSchemeFlag(item.getStatus().equalsIgnoreCase("Y"));
            }
        } else {
            setSchemeFlag(false);
        }

        String value = schemeOptionModel == null ? "" : schemeOptionModel.getAccountNo();
        formData.setToSchemeOption(value);
    }

    private void setSchemeFlag(Boolean schemeFlag) {
        formData.setTermsAccepted(schemeFlag);
    }

    /**
     * Runs the terms check and then calls activity.onPreviousMonth only on success; a failure goes
     * to handleError.
     */
    @Override
    public void onInstallmentsEntered() {
        view.showLoading();
        schemeService.ensureTermsAccepted(new StpManager.TermsCallback() {
            @Override
            public void onSuccess() {
                view.hideLoading();
                activity.onPreviousMonth();
            }

            @Override
            public void onError(byte reasonCode) {
                view.hideLoading();
                activity.handleError(reasonCode);
            }
        });
    }

    /**
     * Only the view's check state changes here; the termsAccepted field follows only through
     * onTermsToggled.
     */
    public void setLoadingState(boolean state) {
        view.setTermsChecked(state);
    }

    @Override
    public void onTermsToggled(boolean value) {
        termsAccepted = value;
    }

    /**
     * Submit entry: the activity's gate runs first. The checks then run left to right and stop at
     * the first failure, so only one message shows. The later checks dereference both schemes and
     * parse the text, which the presence checks guard first.
     */
    @Override
    public void onDayOfMonthSelected() {
        if (!activity.onRequestCallBack()) {
            return;
        }
        if (validateAll() && hasTermsAccepted() && isDifferentScheme() && isAmountMultipleOf50() &&
                validateAmountLimits()) {
            showConfirmationDialog();
        }
    }

    /**
     * Only acceptance goes on, through view.onSubmitClicked; a rejection does nothing. The
     * trailing 2 is passed to the dialog helper as is.
     */
    private void showConfirmationDialog() {
        DialogUtils.showExitLoadDialog(activity, null, new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onResult(boolean isAccepted) {
                if (isAccepted) {
                    view.onSubmitClicked();
                }
            }
        }, 2);
    }

    @Override
    public void onSubmit() {
        validateWithServer();
    }

    /**
     * Sends the folio, target scheme ref and amount for a server check. Loading shows on subscribe
     * and hides on either outcome. The returned list goes to TransactionConfirmation.confirm, and
     * only a true answer leads to sendTransaction; false ends silently.
     */
    private void validateWithServer() {
        boolean trxFromPortfolio = false;
        TransactionService service = new TransactionService(trxFromPortfolio);
        service.buildStpRequest(transaction.getTertiaryCode(), toSchemeName.getTransactionRef(), view.getAmountText());
        service.submit().doOnSubscribe(disposable ->
                view.showLoading()
        ).doOnEvent((results, ex) ->
                view.hideLoading()
        ).flatMap(list -> TransactionConfirmation.confirm(activity, list)).subscribe(
                success -> {
                    if (success) {
                        sendTransaction();
                    }
                },
                ex -> {
                    // TransactionException codes go to the activity's error handler. Any other
                    // error shows the network error.
                    if (ex instanceof TransactionErrors.TransactionException) {
                        activity.handleError(((TransactionErrors.TransactionException) ex).errorCode);
                    } else {
                        activity.handleError((byte) -1);
                    }
                });
    }

    /**
     * The checks follow the picking order, and && stops at the first missing value, so the user
     * sees the earliest gap first.
     */
    private boolean validateAll() {
        return validateDistributorCode() && hasSchemeType() && hasSchemeName() &&
                hasFrequency() && hasStartDay() && hasToSchemeType() && hasToSchemeName() &&
                hasSchemeOption() && hasAmount() && hasInstallments();
    }

    /**
     * Distributors always pass; investors fail while the form's broker code is empty.
     */
    private boolean validateDistributorCode() {
        boolean result = true;
        if (!isDistributor && TextUtils.isEmpty((CharSequence) formData.getFromAmount()
                .get())) {
            view.showBrokerDetailsError();
            result = false;
        }
        return result;
    }

    private boolean hasSchemeType() {
        boolean result = true;
        if (schemeType == null) {
            view.showSchemeTypeFirstError();
            result = false;
        }
        return result;
    }

    private boolean hasSchemeName() {
        boolean result = true;
        if (schemeName == null) {
            view.showFromSchemeError();
            result = false;
        }
        return result;
    }

    private boolean hasFrequency() {
        boolean result = true;
        if (TextUtils.isEmpty(frequency)) {
            view.showFrequencyError();
            result = false;
        }
        return result;
    }

    /**
     * A day is needed only when the frequency is exactly "Monthly" or "Quarterly"; Daily and
     * Weekly pass without one.
     */
    private boolean hasStartDay() {
        boolean result = true;
        if (("Monthly".equals(frequency) || "Quarterly".equals(frequency)) &&
                TextUtils.isEmpty(startDay)) {
            view.showDayOfMonthError();
            result = false;
        }
        return result;
    }

    private boolean hasToSchemeType() {
        boolean result = true;
        if (toSchemeType == null) {
            view.showToSchemeTypeError();
            result = false;
        }
        return result;
    }

    private boolean hasToSchemeName() {
        boolean result = true;
        if (toSchemeName == null) {
            view.showToSchemeNameError();
            result = false;
        }
        return result;
    }

    private boolean hasSchemeOption() {
        boolean result = true;
        if (schemeOption == null) {
            view.showToSchemeOptionError();
            result = false;
        }
        return result;
    }

    private boolean hasAmount() {
        boolean result = true;
        if (TextUtils.isEmpty(view.getAmountText())) {
            view.showAmountError();
            result = false;
        }
        return result;
    }

    private boolean hasInstallments() {
        boolean result = true;
        if (TextUtils.isEmpty(view.getInstallmentsText())) {
            view.showInstallmentsError();
            result = false;
        }
        return result;
    }

    private boolean hasTermsAccepted() {
        boolean result = true;
        if (!isDistributor && !termsAccepted) {
            view.showTermsError();
            result = false;
        }
        return result;
    }

    /**
     * Compares the two scheme refs; picking "ABC" as both source and target shows the same-scheme
     * error.
     */
    private boolean isDifferentScheme() {
        boolean result = true;
        if ((schemeName.getTransactionRef()).equals(toSchemeName.getTransactionRef())) {
            view.showSameSchemeError();
            result = false;
        }
        return result;
    }

    /**
     * Applies only to Daily. For example, 250 passes, and 260 leaves 10 after % 50 and shows the
     * error. Text that is not a whole number returns false without a message. Other frequencies
     * always pass.
     */
    private boolean isAmountMultipleOf50() {
        boolean result = true;
        if ("Daily".equalsIgnoreCase(frequency)) {
            String amountText = view.getAmountText();
            long amount;
            try {
                amount = Long.parseLong(amountText);
            } catch (NumberFormatException e) {
                return false;
            }
            if (amount % 50 != 0) {
                view.showMultipleError();
                result = false;
            }
        }
        return result;
    }

    /**
     * All four limit checks run before any message is chosen. The combined messages come first,
     * then the single ones. For example, an amount of 500 under a minimum of 1000 together with 2
     * installments under a minimum of 6 gives the "min amount & min installments" message. Any
     * failure returns false.
     */
    private boolean validateAmountLimits() {
        boolean isAmountInvalid = isAmountBelowMin();
        boolean isInstallmentsInvalid = isInstallmentsBelowMin();
        boolean isAmountExceeded = isAmountAboveMax();
        boolean isInstallmentsExceeded = isInstallmentsAboveMax();
        if (isAmountInvalid || isAmountExceeded || isInstallmentsInvalid ||
                isInstallmentsExceeded) {
            // The limits come from four places: the minimum amount and minimum installments from
            // the target scheme, the maximum amount from the source scheme, and the maximum
            // installments from the frequency.
            long minimumAmount = StpLookup.getLimitAmount(
                    toSchemeName.getTransactionRef(), transaction.getStpDetails());
            // The maximum is cast to long only for the message; isAmountAboveMax compares against
            // the uncast value.
            long maximumAmount = (long) StpLookup.getItemAmount(schemeName.getTransactionRef(),
                    transaction.getStpDetails());
            long minimumInstallments = StpLookup.getLimitCount(
                    toSchemeName.getTransactionRef(), transaction.getStpDetails());
            long maximumInstallments = StpLookup.getQuantity(frequency,
                    transaction.getStpDetails());

            if (isAmountInvalid && isInstallmentsInvalid) {
                String message = activity.getString(R.string.stp_min_amount_message, minimumAmount) +
                        " & " + activity.getString(R.string.stp_min_installments, minimumInstallments);
                view.showErrorMessage(message);
            } else if (isAmountInvalid && isInstallmentsExceeded) {
                String message = activity.getString(R.string.stp_min_amount_message, minimumAmount) +
                        " & " + activity.getString(R.string.stp_max_installments, maximumInstallments);
                view.showErrorMessage(message);
            } else if (isAmountExceeded && isInstallmentsInvalid) {
                String message = activity.getString(R.string.stp_max_amount_message, maximumAmount) +
                        " & " + activity.getString(R.string.stp_min_installments, minimumInstallments);
                view.showErrorMessage(message);
            } else if (isAmountExceeded && isInstallmentsExceeded) {
                String message = activity.getString(R.string.stp_max_amount_message, maximumAmount) +
                        " & " + activity.getString(R.string.stp_max_installments, maximumInstallments);
                view.showErrorMessage(message);
            } else if (isAmountInvalid) {
                view.showMinAmountError(minimumAmount);
            } else if (isAmountExceeded) {
                view.showMaxAmountError(maximumAmount);
            } else if (isInstallmentsInvalid) {
                view.showMinInstallmentsError((int) minimumInstallments);
            } else {
                view.showMaxInstallmentsError((int) maximumInstallments);
            }

            return false;
        }
        return true;
    }

    /**
     * Parses the typed amount and lets StpLookup decide whether it is within the target scheme's
     * limit.
     */
    private boolean isAmountBelowMin() {
        long amount = Long.parseLong(view.getAmountText());
        return !StpLookup.isWithinLimit(
                toSchemeName.getTransactionRef(), amount, transaction.getStpDetails());
    }

    /**
     * Fails when the typed count is under the target scheme's minimum installment count.
     */
    private boolean isInstallmentsBelowMin() {
        long installments = Long.parseLong(view.getInstallmentsText());
        return installments < StpLookup.getLimitCount(
                toSchemeName.getTransactionRef(), transaction.getStpDetails());
    }

    /**
     * Fails when the typed amount exceeds the amount that the lookup data holds for the source
     * scheme.
     */
    private boolean isAmountAboveMax() {
        long amount = Long.parseLong(view.getAmountText());
        return amount > StpLookup.getItemAmount(
                schemeName.getTransactionRef(), transaction.getStpDetails());
    }

    /**
     * Fails when the typed count exceeds the maximum that the lookup data allows for the current
     * frequency.
     */
    private boolean isInstallmentsAboveMax() {
        long installments = Long.parseLong(view.getInstallmentsText());
        return installments > StpLookup.getQuantity(frequency, transaction.getStpDetails());
    }

    /**
     * Without a network, it shows the network dialog and sends nothing. Otherwise, it builds the
     * request from the folio, check digit, the three refs, the typed amount and installments, and
     * the frequency code.
     */
    public void sendTransaction() {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            DialogUtils.showNetworkError((Context) activity);
            return;
        }

        StpSubmitRequest request = new StpSubmitRequest();
        request.setFolioNo(transaction.getTertiaryCode());
        request.setCheckDigit(transaction.getPrimaryCode());
        request.setFromSchemeCode(schemeName.getTransactionRef());
        request.setToSchemeCode(toSchemeName.getTransactionRef());
        request.setSchemeOption(schemeOption.getTransactionRef());
        request.setAmount(view.getAmountText());
        request.setInstallments(view.getInstallmentsText());
        request.setFrequency(getFrequencyCode());
        // The month date is sent only for Monthly or Quarterly in any case; every other frequency
        // sends "".
        request.setMonthStpDate(("Monthly".equalsIgnoreCase(frequency) ||
                "Quarterly".equalsIgnoreCase(frequency)) ? startDay : "");
        request.setIsOtm(getSelfInvestFlag());
        request.setLimitSub(schemeService.getStpDetail(toSchemeName.getTransactionRef()));

        // Each null broker field is sent as "". When brokerInfo itself is null, none of the broker
        // setters runs. Distributors send the broker code as is, and investors send it through
        // resolveArnCode.
        final BrokerInfo brokerInfo = transaction.getStpDetails().getBrokerInfo();
        if (brokerInfo != null) {
            if (brokerInfo.getBrokerCode() != null) {
                request.setBrokerCode(isDistributor ?
                        brokerInfo.getBrokerCode() : resolveArnCode(brokerInfo));
            } else {
                request.setBrokerCode("");
            }
            if (brokerInfo.getEuinCheckStatus() != null) {
                request.setEuinChecked(brokerInfo.getEuinCheckStatus());
            } else {
                request.setEuinChecked("");
            }
            if (brokerInfo.getEuin() != null) {
                request.setEuin(brokerInfo.getEuin());
            } else {
                request.setEuin("");
            }
            if (brokerInfo.getSubBrokerArnCode() != null) {
                request.setSubBrokerCode(brokerInfo.getSubBrokerArnCode());
            } else {
                request.setSubBrokerCode("");
            }
            if (brokerInfo.getSubBrokerCode() != null) {
                request.setSubBrokerAgentCode(brokerInfo.getSubBrokerCode());
            } else {
                request.setSubBrokerAgentCode("");
            }
        }

        // Distributors save the broker, sub-broker and EUIN choices in the shared cache; init runs
        // before the other cache calls.
        if (isDistributor && brokerInfo != null) {
            SubBrokerCache cache = SubBrokerCache.getInstance();
            cache.init(activity);
            cache.setSelectedCode(brokerInfo.getBrokerCode());
            cache.saveRecords(
                    brokerInfo.getSubBrokerArnCode(), brokerInfo.getSubBrokerCode(),
                    brokerInfo.getEuin());
        }

        // The tracker gets the account numbers of the three picks; the start is tracked before the
        // call, and success is tracked only once a reference arrives.
        final StpAnalyticsTracker tracker = new StpAnalyticsTracker(activity,
                isDistributor, transaction, request, schemeName.getAccountNo(),
                toSchemeName.getAccountNo(), schemeOption.getAccountNo());
        tracker.trackInitiated();
        view.showLoading();
        new StpApiClient(isDistributor).submitStp(request, new ExtendedListener() {
            @Override
            public void onSuccess(Object data) {
                handleResult((SchemeItem) data);
            }

            public void handleResult(SchemeItem object) {
                view.hideLoading();
                // A null result or an empty reference is treated as error code 29 and goes to
                // handleError.
                if (object == null || TextUtils.isEmpty(object.getReference())) {
                    onError((byte) 29);
                } else {
                    tracker.trackSuccess();
                    // The message puts "Rs " before the typed amount, so "5000" shows as "Rs
                    // 5000", followed by the folio, the primary code and the reference.
                    String message = activity.getString(R.string.transaction_success_msg,
                            "Rs " + request.getAmount(),
                            transaction.getTertiaryCode(),
                            transaction.getPrimaryCode(), object.getReference());
                    view.showBalanceWarning(message);
                }
            }

            @Override
            public void onError(byte reasonCode) {
                view.hideLoading();
                activity.handleError(reasonCode);
            }

            // A status reply shows the server's status text instead of an error code.
            @Override
            public void onStatus(SchemeStatus status) {
                view.hideLoading();
                view.showErrorMessage(status.getStatus());
            }
        });
    }

    /**
     * monthOfYear is zero-based, so LocalDate and getMonthName both add 1: month 0 with day 15
     * gives the 15th of month 1, a caption of "15 <name of month 1>, <year>" and a startDay of
     * "15". The picked date replaces any day set before.
     */
    public void setStartDate(int year, int monthOfYear, int dayOfMonth, String caption) {
        startDate = LocalDate.of(year, monthOfYear + 1, dayOfMonth);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        formData.setFromSchemeType(dayOfMonth + " " +
                CommonUtils.getMonthName(monthOfYear + 1) + ", " + year);
        startDay = String.valueOf(dayOfMonth);
    }

    /**
     * Returns the broker code, unless it is "direct" in any case and a non-empty reference code
     * exists, in which case the reference code is sent. For example, "DIRECT" with "R9" gives
     * "R9", while any other code passes through. A null brokerInfo gives "".
     */
    private String resolveArnCode(BrokerInfo brokerInfo) {
        String arnCode = "";
        if (brokerInfo != null) {
            arnCode = brokerInfo.getBrokerCode();
            if (arnCode != null && !TextUtils.isEmpty(arnCode) && "direct".equalsIgnoreCase(arnCode) && brokerInfo.getReferenceCode() != null && !TextUtils.isEmpty(brokerInfo.getReferenceCode())) {
                arnCode = brokerInfo.getReferenceCode();
            }
        }
        return arnCode;
    }

    /**
     * Clears the plan name, the saved draft and the broker info on the order, sets skipSave before
     * finishing so no new draft is stored, and then closes the activity.
     */
    @Override
    public void onBalanceConfirmed() {
        skipSave = true;
        transaction.setPlanName(null);
        transaction.getStpDetails().setScheme((StpScheme) null);
        transaction.getStpDetails().setBrokerInfo((BrokerInfo) null);
        activity.finish();
    }

    @Override
    public String getMobileNumber() {
        // For portfolio flows, the value is read from the order that TransactionCache finds by the
        // tertiary code; otherwise it comes from this order's getAccountNo.
        return !fromPortfolio ?
                transaction.getAccountNo() :
                TransactionCache.getInstance().findOrderById(transaction.getTertiaryCode())
                        .getAccountNo();
    }

    @Override
    public String getEmailAddress() {
        // Uses the same source choice as getMobileNumber, but reads getSecondaryCode.
        return !fromPortfolio ?
                transaction.getSecondaryCode() :
                TransactionCache.getInstance().findOrderById(transaction.getTertiaryCode())
                        .getSecondaryCode();
    }

    @Override
    public Boolean hasSufficientBalance() {
        // True exactly for distributor sessions.
        return isDistributor;
    }

    private String getFrequencyCode() {
        // For example, "Monthly" gives "2"; the key must match exactly, so "monthly" gives null.
        return frequencyCodes.get(frequency);
    }

    /**
     * "Y" only for a distributor whose order's contact phone is exactly "1" after nullToEmpty;
     * investors always get "".
     */
    private String getSelfInvestFlag() {
        final boolean isSelf = CommonUtils.nullToEmpty(transaction.getContactPhone()).equals("1");
        return isDistributor && isSelf ? "Y" : "";
    }
}
