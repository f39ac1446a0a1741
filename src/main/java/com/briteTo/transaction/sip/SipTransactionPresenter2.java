/*
 * Drives an SIP order form: observable fields in a SipViewModel are bound to the view, and user
 * events from the view and the activity are turned into form changes, validation and submission.
 * At construction a chain of asynchronous loads runs through SipTransactionHelper2: investor
 * details, then frequency labels, then payment options. Only after that chain does
 * initSelectionHandlers create the SipTransactionPresenter helper and copy any saved SipOptions
 * back into the form, so code that uses the helper assumes it exists. The form, the
 * selectedSchemes list, previousPaymentMode and the order's SipSession are shared by every
 * handler. Submission runs onSubmitClicked, then the confirm dialog, then onDocumentsConfirmed,
 * then submitTransaction and the payment step; saveState writes the form back into the session.
 */
package com.briteTo.transaction.sip;

import android.content.Context;
import android.databinding.Observable;
import android.os.Bundle;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.config.SipDetailsHelper;
import com.briteTo.distributortransaction.model.SipTransaction;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.model2.BankDetails;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionService;
import com.briteTo.transaction.sip.registration.SipOptions;
import com.briteTo.transaction.sip.registration.SipSession;
import com.briteTo.transaction.sipplus.nominee.SipNomineeActivity;
import com.briteTo.transaction.switching.SwitchUtils;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Receives list-dialog selections through onBundle (BundleCallback) and the form's user events
 * through the SipOrderDetails methods.
 */
public class SipTransactionPresenter2 implements SipActivity.BundleCallback, SipOrderContract.SipOrderDetails {

    private static final String TAG = SipTransactionPresenter2.class.getSimpleName();

    SipActivity activity;
    SipOrderContract.SipView view;
    /**
     * Form state shared by three parties: the view through bindFund, the helper, which gets the
     * same instance, and every handler here.
     */
    SipViewModel formFields;
    /**
     * Order being edited; its SipSession options are read when the form is restored and replaced
     * by saveState.
     */
    TransactionOrder transactionData;
    /**
     * Session taken from transactionData once, in the constructor; bank choices and saved options
     * are written to this reference.
     */
    private SipSession sipDetails;
    /**
     * Runs every remote load and the final submission; results come back through callbacks.
     */
    private SipTransactionHelper2 dataLoader;
    /**
     * isEditFlow stays false unless the constructor receives true. submitted turns true once
     * payment info arrives, and from then on saveState clears the options instead of saving them.
     */
    private boolean isEditMode,isEditFlow,submitted;

    private boolean isPortfolioFlow;
    /**
     * Only the value 5 changes behaviour: for minors it loads the saved scheme as fixed,
     * non-editable input.
     */
    private int entryMode;
    /**
     * Cleared when an edit flow restores options pending approval, which lets one later switch to
     * freedom SIP skip the modify dialog in onModeChanged; that method sets it back to true.
     */
    private boolean autoSelectPending = true;
    private boolean pendingFlag = false;

    /**
     * Holds 0 while freedom SIP is selected and 1 otherwise, matching currentMode; onModeChanged
     * compares against it to ignore events that do not change the type.
     */
    public int transactionMode = 1;

    /**
     * Last payment mode the form accepted; a refused change in onPaymentModeChanged puts the radio
     * back to this value.
     */
    private SipModeRadios.SipMode previousPaymentMode = SipModeRadios.SipMode.OTM;

    /**
     * Holds the schemes only in multi-scheme mode, which means two or more entries. A single
     * scheme lives in the helper's form and is copied into this list only at submit.
     */
    private List<SipTransactionItem> selectedSchemes = new ArrayList<>();

    /**
     * Null until initSelectionHandlers runs after the payment options load, so any method reached
     * earlier must not use it.
     */
    private SipTransactionPresenter helper;
    /**
     * Stops the nominee screen from opening twice; cancelling the nominee screen or moving to the
     * next step clears it.
     */
    private boolean nomineeShown = false;
    /**
     * Flips on every accepted mode change or reset, and helper.onSchemeChanged runs only while it
     * is false, so it runs every other time. For example, the first change sees false, calls the
     * helper and sets true; the second sees true, skips the call and sets false.
     */
    private boolean refreshToggle = false;

    public SipTransactionPresenter2(SipActivity activity, SipOrderContract.SipView view, TransactionOrder transactionData,
                                    boolean isEditMode, boolean isPortfolioFlow, int entryMode, boolean isEditFlow) {
        this.activity = activity;
        this.view = view;
        this.transactionData = transactionData;
        this.sipDetails = this.transactionData.getSipDetails();
        this.isEditMode = isEditMode;
        this.isPortfolioFlow = isPortfolioFlow;
        this.entryMode = entryMode;
        // A fresh form is bound to the view and the presenter registered before any loading
        // starts, so callbacks always find both.
        formFields = new SipViewModel();
        formFields.editMode.set(isEditMode);
        view.bindFund(formFields);
        view.setPresenter(this);
        // The loader gets the same edit-mode flag and order object that this presenter uses.
        dataLoader = new SipTransactionHelper2(isEditMode, activity, this.transactionData);
        // The field must be set before isRenewalEligible runs, because that method reads the field
        // and not the argument.
        if (isEditFlow) {
            this.isEditFlow = isEditFlow;
            if (!isRenewalEligible()) {
                formFields.renewalBlocked.set(true);
            }
        }
        // The account code and fund name are shown only for new orders; in edit mode they are not
        // filled from here.
        if (!isEditMode) {
            populateIdentity();
        }
        // Only the false case is written here; AccountLoadCallback checks again once the investor
        // status arrives and sets the flag either way.
        if (!isPanValid()) {
            formFields.panValid.set(false);
        }
        // Starts the load chain; the form stays partial until the callbacks finish.
        loadInitialData();
    }

    /**
     * Three fixed status codes are rejected outright. An empty owner name counts as valid, and any
     * other name is left to SipHelper.isOwnerEligible. Once AccountLoadCallback replaces the
     * status text with the investor type code, the check runs again.
     */
    public boolean isPanValid() {
        if ("2".equalsIgnoreCase(transactionData.getStatusText()) || "28".equalsIgnoreCase(transactionData.getStatusText())
                || "42".equalsIgnoreCase(transactionData.getStatusText())) {
            return false;
        }
        if (transactionData.getOwnerName() == null || TextUtils.isEmpty((transactionData.getOwnerName()))) {
            return true;
        }
        return SipHelper.isOwnerEligible(transactionData.getOwnerName());
    }

    /**
     * The progress dialog opened here is closed by AccountLoadCallback on both success and
     * failure.
     */
    private void loadInitialData() {
        DialogUtils.showProgressDialog(activity, R.string.loading);
        dataLoader.searchFirstScheme(transactionData.getTertiaryCode(), new AccountLoadCallback());
    }

    /**
     * The labels themselves are not used here. Both branches move on to loadAccountDetails, so a
     * failed label load never stops the chain.
     */
    final void fetchSchemes() {
        DialogUtils.showProgressDialog(activity, R.string.loading);
        dataLoader.loadFrequencyLabels(new SipTransactionHelper2.ResultCallback<List<String>>() {
            @Override
            public void onResult(List<String> list) {
                loadAccountDetails();
            }

            @Override
            public void onError(byte errorType) {
                loadAccountDetails();
            }
        }, isOtmSelected());
    }

    /**
     * The returned options are not read. Success also auto-selects a bank and may prompt for one,
     * while failure only sets the payment mode and creates the helper. applyPaymentMode runs
     * before initSelectionHandlers so that restored options can override the mode it picks.
     */
    private void loadAccountDetails() {
        dataLoader.getOptions(true, new SipTransactionHelper2.ResultCallback<List<TransactionRecord>>() {
            @Override
            public void onResult(List<TransactionRecord> options) {
                DialogUtils.dismissAllDialogs();
                applyPaymentMode();
                autoSelectBank();
                initSelectionHandlers();
                showBankPromptIfNeeded();
            }

            @Override
            public void onError(byte errorType) {
                DialogUtils.dismissAllDialogs();
                applyPaymentMode();
                initSelectionHandlers();
            }
        });
    }

    /**
     * Clearing nomineeShown lets the nominee screen open again when the user comes back to this
     * form.
     */
    private void proceedToNextStep() {
        nomineeShown = false;
        activity.showDistributorSipFragment(isOtmSelected());
    }

    /**
     * Joins the two codes with a slash; for example, tertiary "T1" and primary "P9" give "T1/P9".
     */
    private void populateIdentity() {
        formFields.accountCode.set(transactionData.getTertiaryCode() + "/" + transactionData.getPrimaryCode());
        formFields.fundName.set(transactionData.getFundName());
    }

    /**
     * The helper is built here because populateFromSip needs it. The scheme listener is added
     * after the restore, so restoring a scheme does not fire it; populateFromSip updates those
     * flags itself instead.
     */
    private void initSelectionHandlers() {
        helper = new SipTransactionPresenter(view, activity, transactionData, formFields, isEditMode, entryMode);
        populateFromSip();
        formFields.scheme.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateSipCheck();
                updateMandateFlags();
            }
        });
    }

    /**
     * When OTM is not available the mode is forced to NON_OTM. Otherwise the current mode is kept
     * and only the OTM radio is enabled.
     */
    private void applyPaymentMode() {
        boolean isOtm = SipHelper.isOtmAvailable(isEditMode, transactionData);
        if (!isOtm) {
            formFields.otmAvailable.set(false);
            formFields.nonOtmInfoVisible.set(true);
            formFields.paymentMode.set(SipModeRadios.SipMode.NON_OTM);
        } else {
            formFields.otmAvailable.set(true);
            formFields.nonOtmInfoVisible.set(false);
            formFields.otmEnabled.set(true);
        }
    }

    /**
     * Opens the bank editor only when the registration has no secondary entries and SipHelper
     * finds no registered mandates; either one alone is enough to skip the prompt.
     */
    private void showBankPromptIfNeeded() {
        boolean noBank = sipDetails.getRegistration().getSecondaryEntries() == null || sipDetails.getRegistration().getSecondaryEntries().isEmpty();
        boolean noScheme = SipHelper.getRegisteredMandates(sipDetails).isEmpty();
        if (noBank && noScheme) {
            activity.showEditBankFragment();
        }
    }

    /**
     * Outside the edit flow renewal is never eligible; inside it both auto-renew and agreement
     * must be set in the saved options.
     */
    private boolean isRenewalEligible() {
        if (isEditFlow) {
            SipOptions options = transactionData.getSipDetails().getOptions();
            return options.isAutoRenew() && options.isAgreed();
        }
        return false;
    }

    /**
     * Copies the session's saved SipOptions into the form. Flags are read back under the same
     * names saveState wrote them with; for example, kycVerified carries sipPlusEligible and
     * cancelled carries nomineeRequired.
     */
    private void populateFromSip() {
        SipSession sip = transactionData.getSipDetails();
        if (transactionData.getAttachments() != null && transactionData.getAttachments().size() > 0) {
            formFields.hasAttachments.set(true);
        }
        // A stored STP record rebuilds the broker field and resets the helper's form before saved
        // values are loaded into it.
        if (sip.getStpRecord() != null) {
            onBrokerChanged(Boolean.valueOf(true));
        }
        SipOptions opts = sip.getOptions();
        if (opts != null) {
            // In the edit flow, options that are not auto-renew leave the SIP type as it is.
            if (isEditFlow && !opts.isAutoRenew()) {
            } else {
                // Confirmed options map to no SIP type (null), options pending approval to freedom
                // SIP, and all others to regular SIP.
                if (opts.isConfirmed()) {
                    formFields.sipType.set(null);
                } else if (opts.isPendingApproval()) {
                    if (isEditFlow) {
                        autoSelectPending = false;
                    }
                    formFields.sipType.set(SipTypeMapper.SipType.FREEDOM_SIP);
                } else {
                    formFields.sipType.set(SipTypeMapper.SipType.REGULAR_SIP);
                }
            }
            // Options written by saveState always have auto-renew true, so they take the else
            // branch, where the joint flag (stored as "OTM selected") picks the mode. For example,
            // joint=true restores OTM and joint=false restores NON_OTM.
            if (!opts.isAutoRenew() && SipHelper.isOtmAvailable(isEditMode, transactionData)) {
                formFields.paymentMode.set(SipModeRadios.SipMode.OTM);
                formFields.nonOtmInfoVisible.set(false);
                formFields.otmEnabled.set(true);
            } else {
                if (opts.isJoint()) {
                    formFields.paymentMode.set(SipModeRadios.SipMode.OTM);
                    formFields.nonOtmInfoVisible.set(false);
                    formFields.otmEnabled.set(true);
                } else {
                    formFields.paymentMode.set(SipModeRadios.SipMode.NON_OTM);
                    formFields.nonOtmInfoVisible.set(true);
                }
            }
            // The restored mode is the accepted one: its radio catching up changes nothing.
            previousPaymentMode = formFields.paymentMode.get();
            // The restored bank goes through the same check as a manual choice, so under NON_OTM a
            // bank without ISIP permission brings up the refusal dialog.
            if (opts.getTransactionDetails() != null) {
                validateBankSelection(opts.getTransactionDetails());
            }
            if (!TextUtils.isEmpty(opts.getFolioNumber())) {
                formFields.folioNumber.set(opts.getFolioNumber());
            }
            // show selected scheme details.
            List<SipTransactionItem> schemes = opts.getInstalments();
            if (schemes != null) {
                // Each saved item is added to the list in turn, and the total, tax flag and view
                // are refreshed after every addition. Any item that is both edited and valid marks
                // the schemes as modified.
                if (schemes.size() > 1) {
                    // MultiSIP
                    formFields.multiSip.set(true);
                    for (SipTransactionItem item : schemes) {
                        selectedSchemes.add(item);
                        view.setFunds(selectedSchemes);
                        updateTotalAmount();
                        formFields.taxSaving.set(detectTaxSaving());
                        if (item.isEdited() && item.isValid()) {
                            formFields.schemesModified = true;
                        }
                    }
                } else {
                    // A one-item list is loaded into the single-scheme form through the helper
                    // rather than into selectedSchemes.
                    SipTransactionItem scheme = schemes.get(0);
                    helper.loadItem(scheme);
                    // The result is true unless multi-scheme mode was already switched on.
                    if (opts.isKycVerified() && opts.isCancelled()) {
                        formFields.schemesModified = !formFields.multiSip.get();
                    }
                }
            }
            // Both flags are computed once here because the scheme listener is not yet registered.
            updateSipCheck();
            updateMandateFlags();
            // updateMandateFlags above has just set nomineeRequired; for single-scheme, non-minor
            // orders the line below overwrites it with the saved value.
            formFields.mandateRegistered.set(opts.isMandateRegistered());
            formFields.sipPlusTermsAccepted.set(opts.isBankVerified());
            // SIP-plus eligibility and the nominee requirement are restored only for single-scheme
            // orders of adult investors.
            if (!formFields.multiSip.get() && !transactionData.isMinor()) {
                formFields.sipPlusEligible.set(opts.isKycVerified());
                formFields.nomineeRequired.set(opts.isCancelled());
            }
            if (formFields.nomineeRequired.get()) {
                // The NRI flag (stored by saveState as "as per folio") chooses the nominee option.
                // A stored customer with an empty name is dropped, so that choosing to enter a
                // nominee opens the nominee screen. nomineeShown is then set so the screen does
                // not open by itself.
                formFields.nomineeOption.set(opts.isNriAccount() ? SipOptionMapper.SipOptionType.AS_PER_FOLIO : SipOptionMapper.SipOptionType.ENTER_NOMINEE_FOR_LI);
                if (opts.getCustomer() != null && TextUtils.isEmpty(opts.getCustomer().getName())) {
                    transactionData.getSipDetails().getOptions().setCustomer(null);
                } else {
                    transactionData.getSipDetails().getOptions().setCustomer(opts.getCustomer());
                }
                nomineeShown = true;
            }
            // Minors entering with mode 5 get the saved scheme as fixed input.
            if (transactionData.isMinor() && entryMode == 5) {
                loadEditedSchemes();
                helper.refreshViews();
            }
            if (SipDetailsHelper.isEnabled()) {
                helper.prefillForm();
                helper.refreshViews();
            }
            // Saved schemes are kept only for options pending approval; onModeChanged can reload
            // them later, and otherwise they are cleared now.
            if (!opts.isPendingApproval()) {
                transactionData.getSipDetails().getOptions().setInstalments(null);
            }
        }
    }

    /**
     * The fund, scheme and schedule are loaded only when exactly one saved item exists. The scheme
     * is locked first so the user cannot change it.
     */
    private void loadEditedSchemes() {
        if (entryMode == 5) {
            SipOptions opts = transactionData.getSipDetails().getOptions();
            if (opts != null) {
                formFields.schemeEditable.set(false);
                List<SipTransactionItem> schemes = opts.getInstalments();
                if (schemes.size() == 1) {
                    SipTransactionItem scheme = schemes.get(0);
                    formFields.fund.set(scheme.getFund());
                    formFields.scheme.set(scheme.getScheme());
                    helper.setSchedule(scheme.getSchedule());
                    updateNomineeEligibility();
                }
            }
        }
    }

    /**
     * Runs only once both fund and scheme are chosen. STP counts only for new orders with an
     * active record. Eligibility needs both the loader's per-scheme answer and an eligible account
     * holder, and the nominee requirement is cleared either way.
     */
    private void updateNomineeEligibility() {
        if (formFields.fund.get() != null && formFields.scheme.get() != null) {
            boolean stpEnabled = !isEditMode && sipDetails.getStpRecord().isActive();
            String fundCode = formFields.fund.get().getTransactionRef();
            String categoryCode = formFields.scheme.get().getTransactionRef();
            formFields.nomineeRequired.set(false);
            formFields.sipPlusEligible.set(dataLoader.isSipEnabled(fundCode, categoryCode, stpEnabled) && isAccountEligible());
        }
    }

    /**
     * An empty owner name makes the account ineligible here, unlike isPanValid, where an empty
     * name passes.
     */
    private boolean isAccountEligible() {
        return !(TextUtils.isEmpty(transactionData.getOwnerName()) || !SipHelper.isSipPlusEligible(transactionData.getOwnerName()));
    }

    /**
     * Once submitted, the options are cleared so a reopened form does not restore an order that
     * has already been sent.
     */
    @Override
    public void saveState() {
        if (submitted) {
            sipDetails.setOptions(null);
            return;
        }

        // Distributor info and customer are read from the current options before they are
        // replaced, then carried into the new object.
        SipTransaction transactionDetails = transactionData.getSipDetails().getOptions().getDistributorInfo();

        // The field names do not match what they hold: joint carries "OTM selected", kycVerified
        // carries sipPlusEligible, cancelled carries nomineeRequired, and nriAccount carries
        // "nominee as per folio". Auto-renew is always stored as true, and confirmed is set only
        // when no SIP type is chosen.
        SipOptions options = new SipOptions();
        options.setTransactionDetails(formFields.bank.get());
        options.setJoint(isOtmSelected());
        options.setFolioNumber(formFields.folioNumber.get());
        options.setMandateRegistered(formFields.mandateRegistered.get());
        options.setBankVerified(formFields.sipPlusTermsAccepted.get());
        options.setKycVerified(formFields.sipPlusEligible.get());
        options.setCancelled(formFields.nomineeRequired.get());
        options.setAutoRenew(true);
        options.setPendingApproval(formFields.freedomSip.get());
        options.setAgreed(!formFields.renewalBlocked.get());
        if (formFields.sipType.get() == null) {
            options.setConfirmed(true);
        }
        options.setNriAccount(formFields.nomineeOption.get() == SipOptionMapper.SipOptionType.AS_PER_FOLIO);
        options.setCustomer(transactionData.getSipDetails().getOptions().getCustomer());

        // Multi-scheme orders save their list. A single scheme is saved as a one-item list built
        // from the helper's form; if the helper was never created, instalments are left unset.
        if (selectedSchemes == null || selectedSchemes.isEmpty()) {
            if (helper != null) {
                options.setInstalments(Arrays.asList(helper.buildRequestModel()));
            }
        } else {
            options.setInstalments(selectedSchemes);
        }
        options.setDistributorInfo(transactionDetails);
        sipDetails.setOptions(options);
    }

    /**
     * Two preparation steps run in order, each asynchronous; a failure in either hides the loading
     * state and passes the error code to the activity. The broker screen opens only after both
     * succeed.
     */
    @Override
    public void onBrokerClicked() {
        view.loadView();
        dataLoader.ensureInvestorReady(isPortfolioFlow, new SipTransactionHelper2.CompletionCallback() {
            @Override
            public void onComplete() {
                dataLoader.ensureEuin(new SipTransactionHelper2.CompletionCallback() {
                    @Override
                    public void onComplete() {
                        view.refreshView();
                        Bundle data = new Bundle();
                        data.putBoolean("portfolio_to_transaction_key", isPortfolioFlow);
                        data.putByte("transaction_type_key", (byte) 7);
                        // The repeat flag is added only in the portfolio flow; otherwise the key
                        // is absent from the bundle.
                        if (isPortfolioFlow) {
                            data.putBoolean("investor_broker_screen_repeating_key", true);
                        }
                        activity.openBrokerDetail(data);
                    }

                    @Override
                    public void onError(byte errorType) {
                        view.refreshView();
                        activity.handleError(errorType);
                    }
                });
            }

            @Override
            public void onError(byte errorType) {
                view.refreshView();
                activity.handleError(errorType);
            }
        });
    }

    @Override
    public void onBrokerChanged(Boolean hasStp) {
        TransactionRecord broker = SwitchUtils.createOptionFromStp(transactionData.getSipDetails().getStpRecord());
        formFields.broker.set(broker);
        if (formFields.multiSip.get()) {
            selectedSchemes.clear();
            view.setFunds(selectedSchemes);
            updateTotalAmount();
            formFields.multiSip.set(false);
            helper.resetForm(hasStp);
        }
        helper.resetForm(hasStp);
    }

    @Override
    public void onPaymentModeChanged() {
        if (formFields.multiSip.get()) {
            if (formFields.paymentMode.get() != previousPaymentMode) {
                formFields.paymentMode.set(previousPaymentMode);
            }
            DialogUtils.showAlertDialog(activity, R.string.payment_mode_cannot_change, R.string.ok, (dialog, which) -> dialog.dismiss());
        } else {
            // On this path previousPaymentMode is left unchanged, even when OTM is accepted.
            if (transactionData.getAttachments() != null && transactionData.getAttachments().size() > 0) {
                if (formFields.paymentMode.get() != SipModeRadios.SipMode.NON_OTM) {
                    return;
                }
                DialogUtils.showAlertDialog(activity, R.string.Non_Otm_not_allowed_for_selected_scheme, R.string.ok, (dialog, which) -> dialog.dismiss());
                if (formFields.paymentMode.get() != previousPaymentMode) {
                    formFields.paymentMode.set(previousPaymentMode);
                }
            } else if (formFields.paymentMode.get() != previousPaymentMode) {
                // Remember the accepted mode so a later refused change can revert to it. The
                // accepted mode again (the form's own, shown by its radio) clears nothing.
                previousPaymentMode = formFields.paymentMode.get();
                // Bank choice, amount and installments depend on the mode, so they are cleared and
                // loaded again.
                refreshSchemeLimits();
                formFields.amount.set("");
                formFields.installments.set("");
                hideFolioDetail(null);
                autoSelectBank();
                if (isOtmSelected()) {
                    formFields.nonOtmInfoVisible.set(false);
                } else {
                    formFields.nonOtmInfoVisible.set(true);
                }
                if (helper != null && !refreshToggle) {
                    helper.onSchemeChanged(formFields.scheme.get());
                }
                if (refreshToggle) {
                    refreshToggle = false;
                } else {
                    refreshToggle = true;
                }
            }
            // Runs even when the mode did not change, so a NON_OTM form always has its period
            // checked.
            if (formFields.paymentMode.get() == SipModeRadios.SipMode.NON_OTM) {
                resetSchemePeriod();
            }
        }
    }

    /**
     * The period is cleared when it equals, ignoring case, any of the first three entries of the
     * OTM period array; the array must hold at least three entries. Any other value, or an empty
     * one, is kept.
     */
    private void resetSchemePeriod() {
        String[] periodDurations = activity.getResources().getStringArray(R.array.sip_otm_transaction_period);
        String duration = formFields.period.get();
        if (duration != null && !TextUtils.isEmpty(duration)) {
            if (duration.equalsIgnoreCase(periodDurations[0]) ||
                    duration.equalsIgnoreCase(periodDurations[1]) ||
                    duration.equalsIgnoreCase(periodDurations[2])) {
                formFields.period.set("");
            }
        }
    }

    @Override
    public void onCategoryDeselected() {

    }

    @Override
    public void onSipTypeChanged() {

        onModeChanged();
    }

    /**
     * Maps freedom SIP to 0 and everything else to 1, the same encoding as transactionMode.
     */
    private int currentMode() {
        return formFields.freedomSip.get() ? 0 : 1;
    }

    /**
     * nomineeShown is set even when no options exist and no screen opens, so a later call does
     * nothing until the flag is cleared.
     */
    private void openNomineeScreen() {
        if (!nomineeShown) {
            nomineeShown = true;
            if (transactionData.getSipDetails().getOptions() != null) {
                activity.startActivityForResult(SipNomineeActivity.createIntent(activity,
                        transactionData.getSipDetails().getOptions().getCustomer()), 129);
            }
        }
    }

    /**
     * The frequency labels are refreshed only when the registration's OTM and non-OTM option
     * values equal those two fixed strings; the result is ignored either way.
     */
    private void refreshSchemeLimits() {
        if (transactionData.getSipDetails().getRegistration().getOptions().getOtm().equals("5") &&
                transactionData.getSipDetails().getRegistration().getOptions().getNonOtm().equals("15")) {
            dataLoader.refreshFrequencyLabels(new SipTransactionHelper2.ResultCallback<List<String>>() {
                @Override
                public void onResult(List<String> list) {

                }

                @Override
                public void onError(byte errorType) {

                }
            }, isOtmSelected());
        }
    }

    @Override
    public void onDurationChanged() {
        updateMaturityFlag();
    }

    @Override
    public void onTermsAccepted(boolean tncAccepted) {
        formFields.sipPlusTermsAccepted.set(tncAccepted);
    }

    /**
     * After the nominee screen is cancelled the option falls back by stored customer: with one it
     * stays "enter nominee", without one it becomes "as per folio". Clearing nomineeShown lets the
     * screen open again.
     */
    @Override
    public void onNomineeCancelled() {
        SipOptions options = transactionData.getSipDetails().getOptions();
        if (options != null) {
            if (options.getCustomer() != null) {
                formFields.nomineeOption.set(SipOptionMapper.SipOptionType.ENTER_NOMINEE_FOR_LI);
            } else {
                formFields.nomineeOption.set(SipOptionMapper.SipOptionType.AS_PER_FOLIO);
            }
        } else {
            formFields.nomineeOption.set(SipOptionMapper.SipOptionType.AS_PER_FOLIO);
        }
        nomineeShown = false;
    }

    /**
     * The nominee screen opens only when "enter nominee" is chosen and no customer is stored yet.
     * The options must be non-null here.
     */
    @Override
    public void onNomineeOptionSelected() {
        if (formFields.nomineeOption.get() == SipOptionMapper.SipOptionType.ENTER_NOMINEE_FOR_LI && transactionData.getSipDetails().getOptions().getCustomer() == null) {
            openNomineeScreen();
        }
    }

    @Override
    public boolean isEditFlow() {
        return isEditFlow;
    }

    /**
     * Clears the form back to a blank single scheme of the current SIP type. transactionMode and
     * previousPaymentMode are synced to the form, so the next type or mode event is compared
     * against this state.
     */
    @Override
    public void onResetClicked() {
        transactionData.getSipDetails();
        if (formFields.multiSip.get()) {
            selectedSchemes.clear();
            view.setFunds(selectedSchemes);
            updateTotalAmount();
            formFields.multiSip.set(false);
        }
        formFields.renewalBlocked.set(false);

        transactionMode = currentMode();
        previousPaymentMode = formFields.paymentMode.get();

        refreshSchemeLimits();
        formFields.amount.set("");
        formFields.fund.set(null);
        formFields.scheme.set(null);
        clearSchemeSelection();
        helper.setSchedule(null);
        // A fixed far-future end date, the same one onModeChanged sets for regular SIPs.
        helper.setDate(2099, 11, 31, "END_DATE");
        formFields.frequency.set("");
        formFields.sipDate.set("");
        formFields.amount.set("");
        formFields.installments.set("");
        view.setFolio("");
        formFields.maturityDate.set("");
        formFields.installments.set("");
        formFields.freedomDuration.set("");
        formFields.swpDate.set("");
        formFields.swpFrequency.set("");
        formFields.nomineeRequired.set(false);
        if (transactionData != null) {
            transactionData.setSelectedItems(null);
        }
        formFields.targetScheme.set(null);
        hideFolioDetail(null);
        autoSelectBank();
        if (isOtmSelected()) {
            formFields.nonOtmInfoVisible.set(false);
        } else {
            formFields.nonOtmInfoVisible.set(true);
        }
        if (helper != null && !refreshToggle) {
            helper.onSchemeChanged(formFields.scheme.get());
        }
        if (refreshToggle) {
            refreshToggle = false;
        } else {
            refreshToggle = true;
        }
        if (formFields.paymentMode.get() == SipModeRadios.SipMode.NON_OTM) {
            resetSchemePeriod();
        }

        // setChanged(false) and the end-date default are applied last, after all the clearing, so
        // the reset itself does not count as a user edit.
        if (helper != null) {
            helper.setChanged(false);
        }
        applyEndDateForMode();
    }

    /**
     * When paymentMode is null, both this check and isNonOtmSelected return false.
     */
    private boolean isOtmSelected() {
        return SipModeRadios.SipMode.OTM == formFields.paymentMode.get();
    }

    final boolean isNonOtmSelected() {
        return SipModeRadios.SipMode.NON_OTM == formFields.paymentMode.get();
    }

    /**
     * The warning applies only to minors paying by OTM with a bank chosen. maturityDate holds a
     * decimal count of milliseconds, and an empty value counts as 0. For example, 2000 against a
     * current value of 1000 shows the warning.
     */
    private void updateMaturityFlag() {
        if (transactionData.isMinor() && isOtmSelected() && formFields.bank.get() != null) {
            long currentMillis = activity.onRequestCallBack();
            long maturityMillis = TextUtils.isEmpty(formFields.maturityDate.get()) ? 0 : Long.parseLong(formFields.maturityDate.get());
            formFields.maturityWarning.set(maturityMillis > currentMillis);
        } else {
            formFields.maturityWarning.set(false);
        }
    }

    /**
     * Fetches the bank options for the current mode; InvestorTransactionsCallback picks one only
     * when exactly one option comes back.
     */
    private void autoSelectBank() {
        view.loadView();
        dataLoader.getOptions(isOtmSelected(), new InvestorTransactionsCallback());
    }

    /**
     * Shows the full bank list for the current mode; the choice returns through onBundle under the
     * key "BANK_LIST".
     */
    @Override
    public void onBankClicked() {
        view.loadView();
        dataLoader.getOptions(isOtmSelected(), new BankListCallback());
    }

    /**
     * The dialog returns the chosen record in a Bundle stored under requestKey, together with the
     * key itself, and the activity passes that Bundle to onBundle.
     */
    final void showSchemeSelectionDialog(List<TransactionRecord> options, TransactionRecord selected,
                                  String title, String requestKey, String emptyHint) {
        Bundle args = SchemeListDialogFragment.newArgumentsWithEmptyMessage(options, selected, title, requestKey, emptyHint);
        activity.showSchemeList(args, this);
    }

    /**
     * A missing request key throws IllegalStateException. The selected record is read under the
     * key's own name, and only "BANK_LIST" is acted on.
     */
    @Override
    public void onBundle(Bundle args) {
        String requestKey = args.getString("RequestKeyKey");
        if (TextUtils.isEmpty(requestKey)) {
            throw new IllegalStateException("Request key null in list item selection listener");
        }
        TransactionRecord selected = args.getParcelable(requestKey);
        switch (requestKey) {
            case "BANK_LIST":
                validateBankSelection(selected);
                break;
            default:
                break;
        }
    }

    /**
     * Under NON_OTM the bank must be found and marked "Y" for ISIP. If it is not, the dialog's
     * button reopens the bank list, so the user keeps choosing until a bank passes. Under OTM any
     * bank is accepted. The option must not be null.
     */
    private void validateBankSelection(TransactionRecord option) {
        BankDetails bankInfo = SipHelper.findBank(transactionData.getSipDetails(), option.getTransactionRef());
        if (isNonOtmSelected() && (bankInfo == null || !"Y".equals(bankInfo.getIsipAllowed()))) {
            new AppDialog(activity).setMessage(R.string.sip_bank_not_allowed).setOnClickListener((dialog, which) -> {
                dialog.dismiss();
                onBankClicked();
            }).show();
        } else {
            hideFolioDetail(option);
        }
    }

    /**
     * Writes the bank to both the form and the session, and passing null clears both. For minors
     * the maturity warning is recomputed, because it depends on a bank being chosen.
     */
    private void hideFolioDetail(TransactionRecord selectedBank) {
        formFields.bank.set(selectedBank);
        sipDetails.setBankRecord(selectedBank);
        if (transactionData.isMinor()) {
            updateMaturityFlag();
        }
    }

    @Override
    public void onNextClicked() {
        checkAndProceed();
    }

    private boolean isTenureValid() {
        SipValidator validator = new SipValidator();
        return validator.checkTenureLimit();
    }

    /**
     * Multi-scheme orders go straight to the next step. On tablets the schedule is validated
     * through the view after the helper's input checks; on phones the helper's field check and the
     * tenure check are enough.
     */
    private void checkAndProceed() {
        if (formFields.multiSip.get()) {
            activity.showDistributorSipFragment(isOtmSelected());
        } else if (DeviceUtils.isTablet((Context) activity)) {
            if (helper.validateInput()) {
                if (isTenureValid()) {
                    view.enableSchedule(helper.buildRequestModel(), isOtmSelected());
                    if (view.isValid()) {
                        proceedToNextStep();
                    }
                }
            }
        } else {
            if (helper.validateFields()) {
                if (isTenureValid()) proceedToNextStep();
            }
        }
    }

    @Override
    public void onMandateChecked(boolean isMandate) {

    }

    @Override
    public void onMandateRegisteredChanged(boolean registered) {
        formFields.mandateRegistered.set(registered);
    }

    @Override
    public void refreshSchemeList() {
        if (selectedSchemes != null) {
            view.setFunds(selectedSchemes);
        }
    }

    @Override
    public void onCategorySelected() {

    }

    /**
     * An empty code counts as already selected. In multi-scheme mode the whole list is searched;
     * otherwise only the form's current scheme is compared.
     */
    @Override
    public boolean isSchemeSelected(String schemeCode) {
        if (TextUtils.isEmpty(schemeCode)) {
            return true;
        }
        if (formFields.multiSip.get()) {
            for (SipTransactionItem scheme : selectedSchemes) {
                if (schemeCode.equals(scheme.getScheme().getTransactionRef())) {
                    return true;
                }
            }
        } else if (formFields.scheme.get() != null && schemeCode.equals(formFields.scheme.get().getTransactionRef())) {
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any selected scheme the loader knows has its tax-saver flag equal to
     * "Y", ignoring case. Unknown schemes, empty flags and an empty list count as false.
     */
    private Boolean detectTaxSaving() {
        if (selectedSchemes != null && !selectedSchemes.isEmpty()) {
            for (SipTransactionItem item : selectedSchemes) {
                SchemeDetails scheme = dataLoader.findSchemeByCode(item.getScheme());
                if (scheme != null && !TextUtils.isEmpty(scheme.getTaxSaverFlag())) {
                    if (scheme.getTaxSaverFlag().equalsIgnoreCase("Y")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * On the first addition the form's current scheme becomes entry one. For example, adding one
     * item to an empty list gives [form scheme, item]; the size is 2, so multi-scheme mode
     * switches on.
     */
    @Override
    public void addScheme(SipTransactionItem item) {
        if (selectedSchemes.isEmpty()) {
            selectedSchemes.add(helper.buildRequestModel());
        }
        selectedSchemes.add(item);
        if (selectedSchemes.size() > 1) {
            formFields.multiSip.set(true);
        }
        formFields.taxSaving.set(detectTaxSaving());
        view.setFunds(selectedSchemes);
        updateTotalAmount();
        updateSipCheck();
        updateMandateFlags();
    }

    /**
     * The replacement keeps the old item's position; for example, replacing the second of three
     * items leaves it second.
     */
    @Override
    public void replaceScheme(SipTransactionItem prev, SipTransactionItem mod) {
        int index = selectedSchemes.indexOf(prev);
        selectedSchemes.remove(prev);
        selectedSchemes.add(index, mod);
        view.setFunds(selectedSchemes);
        formFields.taxSaving.set(detectTaxSaving());
        formFields.schemesModified = true;
        updateTotalAmount();
        updateSipCheck();
        updateMandateFlags();
    }

    /**
     * The flags are updated while multi-scheme mode is still on. If one scheme remains, it moves
     * back into the single-scheme form and the list is emptied, so the list never holds exactly
     * one scheme outside submission.
     */
    @Override
    public void removeScheme(SipTransactionItem payload) {
        selectedSchemes.remove(payload);
        view.setFunds(selectedSchemes);
        updateTotalAmount();
        updateSipCheck();
        updateMandateFlags();
        if (selectedSchemes.size() == 1) {
            formFields.multiSip.set(false);
            helper.restoreItem(selectedSchemes.get(0));
            selectedSchemes.clear();
        }
        updateTaxFlag();
    }

    /**
     * The tax flag is taken from the form's scheme alone; if the scheme is unknown or its flag is
     * empty, the previous value stays.
     */
    private void updateTaxFlag() {
        SchemeDetails scheme = dataLoader.findSchemeByCode(formFields.scheme.get());
        if (scheme != null && !TextUtils.isEmpty(scheme.getTaxSaverFlag())) {
            formFields.taxSaving.set(scheme.getTaxSaverFlag().equalsIgnoreCase("Y"));
        }
    }

    @Override
    public void editScheme(SipTransactionItem payload) {
        activity.showSipFormFor(payload, isOtmSelected());
    }

    /**
     * Adds up the amounts as a long; for example, 500 and 1000 give "1500", and an empty list
     * gives "0".
     */
    private void updateTotalAmount() {
        long sum = 0L;
        for (SipTransactionItem item : selectedSchemes) {
            sum += item.getAmount();
        }
        formFields.totalAmount.set(String.valueOf(sum));
    }

    /**
     * Checks the list in multi-scheme mode and the form's single scheme otherwise. Any active item
     * marks a top-up, except for minors, and also makes a nominee required.
     */
    private void updateMandateFlags() {
        List<SipTransactionItem> schemes = formFields.multiSip.get() ? selectedSchemes : Collections.singletonList(helper.buildRequestModel());
        helper.isTopUp = !transactionData.isMinor() && TransactionUtils.containsActiveItem(schemes);
        setNomineeRequired(TransactionUtils.containsActiveItem(schemes));
    }

    private void setNomineeRequired(boolean isNominee) {
        formFields.nomineeRequired.set(isNominee);
    }

    /**
     * The SIP-status row appears only for inactive orders where a scheme has a fund flagged yes;
     * active orders always hide it.
     */
    private void updateSipCheck() {
        if (!transactionData.isActive()) {
            List<SipTransactionItem> schemes = formFields.multiSip.get() ? selectedSchemes : Collections.singletonList(helper.buildRequestModel());
            if (TransactionUtils.hasYesFlaggedFund(schemes, dataLoader)) {
                showSipStatus();
                return;
            }
        }
        hideSipStatus();
    }

    private void hideSipStatus() {
        formFields.sipCheckVisible.set(false);
    }

    private void showSipStatus() {
        formFields.sipCheckVisible.set(true);
    }

    @Override
    public void onSubmitClicked() {
        // A tablet distributor's EUIN step sits beside the form: it is checked and saved first.
        if (!activity.shouldReceiveMessages()) return;
        // In single-scheme mode the list is cleared and rebuilt with exactly one item from the
        // form, after the bank and field checks. From here on both modes submit through
        // selectedSchemes.
        SipValidator validator = new SipValidator();
        if (!formFields.multiSip.get()) {
            selectedSchemes.clear();
            if (!validator.checkBankSelected()) return;
            if (DeviceUtils.isTablet((Context) activity)) {
                if (!helper.validateInput()) return;
                view.enableSchedule(helper.buildRequestModel(), isOtmSelected());
                if (!view.isValid()) return;
            } else {
                if (!helper.validateFields()) return;
            }
            selectedSchemes.add(helper.buildRequestModel());
        }
        // The full validation runs only when the network is available. It stops at the first
        // failing check, and that check shows its own message.
        if (activity.isNetworkAvailable() && validator.validate()) {
            // Either test passing leads to the confirm dialog; if both fail, the top-up prompt is
            // shown instead.
            if (SipHelper.canSubmitDirectly(dataLoader.buildSipRequests(selectedSchemes, transactionData.getSipDetails(), formFields.freedomSip.get(),transactionData.getFees(),isOtmSelected()))) {
                submitRequest();
            } else if(SipHelper.canSkipConfirmation(selectedSchemes)){
                submitRequest();
            }else{
                view.showTopUpNotSelectedDialog();
            }
        }
    }

    /**
     * Only shows the dialog; the actual sending starts from onDocumentsConfirmed.
     */
    private void submitRequest() {
        view.showConfirmDialog();
    }

    /**
     * Agreement is applied through the helper only for a single scheme. Declining shows the
     * confirm dialog again.
     */
    @Override
    public void onConfirmationResult(boolean isAgreed) {
        if (isAgreed) {
            if (selectedSchemes.size() == 1) {
                helper.applyAgreement();
            }
        } else {
            submitRequest();
        }
    }

    @Override
    public void onDocumentsConfirmed() {
        fetchDocumentsAndSubmit();
    }

    /**
     * The loading state is shown when the request starts and hidden when submit emits or fails,
     * before the confirmation step runs. If the confirmation returns false, nothing further
     * happens. NON_OTM orders send bank details first and reach submitTransaction through
     * BankDetailsCallback, while OTM orders call it directly.
     */
    private void fetchDocumentsAndSubmit() {
        TransactionService service = new TransactionService(false);
        service.buildSipRequest(transactionData.getTertiaryCode(), selectedSchemes);
        service.submit()
                .doOnSubscribe(disposable -> view.loadView())
                .doOnEvent((result1, error) -> view.refreshView())
                .flatMap(result -> TransactionConfirmation.confirm(activity, result))
                .subscribe(result -> {
                    if (!result) {
                        // ignore
                    } else {
                        view.loadView();
                        if (isNonOtmSelected()) {
                            dataLoader.submitBankDetails(new BankDetailsCallback());
                        } else {
                            submitTransaction();
                        }
                    }
                }, error -> {
                    if (error instanceof TransactionErrors.TransactionException) {
                        activity.handleError(((TransactionErrors.TransactionException) error).errorCode);
                    } else {
                        // Errors other than TransactionException, such as a network failure,
                        // show the generic network error.
                        activity.handleError((byte) -1);
                    }
                });
    }

    /**
     * The mandate number is taken from the first attachment only when attachments exist. The minor
     * details are sent only for minors. The nominee flag is true when "enter nominee" is chosen.
     */
    final void submitTransaction() {
        String tag = buildSourceFlag();
        boolean otmSelected = isOtmSelected();
        boolean mandateSelected = transactionData.getAttachments() != null && transactionData.getAttachments().size() > 0;
        String mandateNumber = mandateSelected ? buildMandateNote() : "";
        String folioNumber = formFields.folioNumber.get();

        String minorTag = transactionData.isMinor() ? formFields.minorDetails.get() : "";

        List<SipTransactionItem> schemes = selectedSchemes;

        Customer customer = transactionData.getSipDetails().getOptions().getCustomer();

        dataLoader.submitSip(otmSelected, folioNumber, formFields.freedomSip.get(),  tag, minorTag, schemes,
                formFields.nomineeOption.get() == SipOptionMapper.SipOptionType.ENTER_NOMINEE_FOR_LI, customer,
                mandateSelected, mandateNumber, transactionData.getFees(), new ExtendedListener() {
                    @Override
                    public void onSuccess(Object value) {
                        // The success value is cast to a list of SipPaymentInfo; onPaymentInfo
                        // then marks the order as submitted and hands the list to the payment
                        // step.
                        onPaymentInfo((List<SipPaymentInfo>) value);
                    }

                    @Override
                    public void onStatus(SchemeStatus status) {
                        view.refreshView();
                        activity.showErrorMessage(status.getStatus());
                    }

                    @Override
                    public void onError(byte errorType) {
                        view.refreshView();
                        activity.handleError(errorType);
                    }

                    public void onPaymentInfo(List<SipPaymentInfo> infos) {
                        view.refreshView();
                        submitted = true;
                        activity.proceedToPayment(isOtmSelected(), sipDetails.getRegistration().getEndDetails(), infos);
                    }
                }, isEditFlow);
    }

    /**
     * Returns the first attachment's mandate number; no attachments or a null number give "".
     */
    private String buildMandateNote() {
        if (transactionData.getAttachments() != null && transactionData.getAttachments().size() > 0) {
            SchemeDetails mandateScheme = transactionData.getAttachments().get(0);
            if (mandateScheme.getMandateNumber() != null) {
                return mandateScheme.getMandateNumber();
            }
        }
        return "";
    }

    /**
     * Active orders always give "Y". Inactive orders give "Y" only when the SIP-status row is
     * visible and the mandate is registered, and "" in every other case.
     */
    private String buildSourceFlag() {
        return transactionData.isActive() ? "Y" :
                formFields.sipCheckVisible.get() ? (formFields.mandateRegistered.get() ? "Y" : "") : "";
    }

    /**
     * Returns early when the SIP type did not actually change, since the event may repeat the
     * current selection.
     */
    private void onModeChanged() {
        if (currentMode() == transactionMode) return;
        transactionMode = currentMode();

        SipOptions opts = transactionData.getSipDetails().getOptions();

        // When an edit flow with renewal blocked switches to freedom SIP, the form is left as it
        // is and the modify dialog is shown. transactionMode goes back to 1, so the next freedom
        // event is not treated as a repeat.
        if (isEditFlow() && formFields.freedomSip.get() && formFields.renewalBlocked.get() && autoSelectPending) {
            transactionMode = 1;
            view.showModifyDialog();
        } else {
            // The guard is re-armed, so only one switch after a pending-approval restore skips the
            // modify dialog.
            if (!autoSelectPending) {
                autoSelectPending = true;
            }
            formFields.renewalBlocked.set(false);
            formFields.renewalConfirmed.set(false);
            if (formFields.multiSip.get()) {
                selectedSchemes.clear();
                view.setFunds(selectedSchemes);
                updateTotalAmount();
                formFields.multiSip.set(false);
            }

            previousPaymentMode = formFields.paymentMode.get();

            refreshSchemeLimits();
            formFields.amount.set("");
            formFields.fund.set(null);
            formFields.scheme.set(null);
            clearSchemeSelection();
            helper.setSchedule(null);
            // Regular SIPs get the fixed far-future end date, while freedom SIPs get no end date.
            if (!formFields.freedomSip.get()) {
                helper.setDate(2099, 11, 31, "END_DATE");
            } else {
                helper.clearEndDate();
            }
            formFields.frequency.set("");
            formFields.sipDate.set("");
            formFields.amount.set("");
            formFields.installments.set("");
            view.setFolio("");
            formFields.maturityDate.set("");
            formFields.installments.set("");
            formFields.freedomDuration.set("");
            formFields.swpDate.set("");
            formFields.swpFrequency.set("");
            formFields.nomineeRequired.set(false);
            if (transactionData != null) {
                transactionData.setSelectedItems(null);
            }
            formFields.targetScheme.set(null);

            hideFolioDetail(null);
            autoSelectBank();
            if (isOtmSelected()) {
                formFields.nonOtmInfoVisible.set(false);
            } else {
                formFields.nonOtmInfoVisible.set(true);
            }
            if (helper != null && !refreshToggle) {
                helper.onSchemeChanged(formFields.scheme.get());
            }
            if (refreshToggle) {
                refreshToggle = false;
            } else {
                refreshToggle = true;
            }
            if (formFields.paymentMode.get() == SipModeRadios.SipMode.NON_OTM) {
                resetSchemePeriod();
            }

            if (helper != null) {
                helper.setChanged(false);
            }
            applyEndDateForMode();
            // Any saved schemes (kept only for options pending approval) load their first item
            // into the form once; they are then cleared so later mode changes start blank.
            if (opts != null && opts.getInstalments() != null && !opts.getInstalments().isEmpty()) {
                SipTransactionItem scheme = opts.getInstalments().get(0);
                helper.loadItem(scheme);
                if (opts.isKycVerified() && opts.isCancelled()) {
                    formFields.schemesModified = !formFields.multiSip.get();
                }
            }
            if (opts != null) {
                opts.setInstalments(null);
            }
        }
    }

    private void clearSchemeSelection() {
        transactionData.getSipDetails().getRegistration().setSelectedFields(null);
    }

    /**
     * Only freedom SIPs get a default duration: the fourth entry of helper.getDurations() for OTM
     * and the first otherwise. The array must therefore hold at least four entries.
     */
    private void applyEndDateForMode() {
        if (this.formFields.freedomSip.get()) {
            helper.setDuration(isOtmSelected() ? helper.getDurations()[3] : helper.getDurations()[0]);
        }
    }

    /**
     * Each check shows its own message on the indicator when it fails; validate stops at the first
     * failure, so the user sees one message at a time.
     */
    private class SipValidator {

        boolean validate() {
            return checkBrokerAndBank() && checkTenureLimit() && checkSchemeLimits() && checkOtmEndDate()
                    && checkTermsConditions() && checkTermsAccepted() && checkFreedomFields();
        }

        /**
         * The checks run in order: no SIP type selected, then the freedom SIP duration, SWP date,
         * SWP amount and target scheme name. Regular SIPs pass once a type is selected.
         */
        boolean checkFreedomFields() {
            boolean success;
            if (view.isNoneSelected()) {
                view.onIndicatorIndexChanged(R.string.select_sip_type);
                success = false;
            } else if (formFields.freedomSip.get()) {
                if (TextUtils.isEmpty(formFields.freedomDuration.get())) {
                    view.onIndicatorIndexChanged(R.string.freedom_sip_duration_empty_message);
                    success = false;
                } else if (TextUtils.isEmpty(formFields.swpDate.get())) {
                    view.onIndicatorIndexChanged(R.string.freedom_sip_swp_date_empty_message);
                    success = false;
                } else if (TextUtils.isEmpty(formFields.swpAmount.get())) {
                    view.onIndicatorIndexChanged(R.string.freedom_sip_swp_amount_empty_message);
                    success = false;
                } else if (formFields.targetScheme.get() == null || TextUtils.isEmpty(formFields.targetScheme.get().getName())) {
                    view.onIndicatorIndexChanged(R.string.freedom_sip_target_scheme);
                    success = false;
                } else {
                    success = true;
                }
            } else {
                success = true;
            }

            return success;
        }

        /**
         * Applies only when SIP-plus is eligible and a nominee is required. It always reads the
         * start and end dates from the helper's single-scheme form, even in multi-scheme mode.
         */
        boolean checkTenureLimit() {
            if (formFields.sipPlusEligible.get() && formFields.nomineeRequired.get()) {
                SipTransactionItem scheme = helper.buildRequestModel();
                if (scheme != null && !SipDateUtils.isAfter(scheme.getStartDate(), scheme.getEndDate())) {
                    view.onIndicatorIndexChanged(R.string.sip_plus_tenure_error_msg);
                    return false;
                }
            }
            return true;
        }

        /**
         * The SIP-plus terms must be accepted only when SipHelper.requiresTermsAcceptance says so
         * for the requests built from the selected schemes.
         */
        private boolean checkTermsAccepted() {
            boolean isSchemeValid;

            if (SipHelper.requiresTermsAcceptance(dataLoader.buildSipRequests(selectedSchemes, transactionData.getSipDetails(), formFields.freedomSip.get(),transactionData.getFees(),isOtmSelected()))) {
                isSchemeValid = formFields.sipPlusTermsAccepted.get();
                if(!isSchemeValid){
                    view.onIndicatorIndexChanged(R.string.sip_plus_terms_condition_acceptance_required_msg);
                }
            }else{
                isSchemeValid = true;
            }

            return isSchemeValid;
        }

        boolean checkBrokerAndBank() {
            return checkBrokerSelected() && checkBankSelected();
        }

        /**
         * Fails for OTM orders whose schedule ends after the mandate; the message includes the
         * formatted expiry date of the OTM bank.
         */
        boolean checkOtmEndDate() {
            boolean success = false;
            if (isOtmSelected() && SipHelper.isEndDateBeyondOtm(selectedSchemes, transactionData.getSipDetails())) {
                BankDetails bankDetails = SipHelper.getOtmBank(transactionData.getSipDetails());
                view.onIndicatorNameChanged(activity.getString(R.string.sip_otm_end_date_validation_error, SipHelper.formatOmExpiry(bankDetails.getOmExpiryDate())));
            } else {
                success = true;
            }
            return success;
        }

        private boolean checkBrokerSelected() {
            if (transactionData.getSipDetails().getStpRecord() == null) {
                view.onIndicatorIndexChanged(R.string.stp_select_broker_details);
                return false;
            }
            return true;
        }

        /**
         * Reads the bank from the session's transaction details, not from the form's bank field.
         */
        private boolean checkBankSelected() {
            if (transactionData.getSipDetails().getTransactionDetails() == null) {
                view.onIndicatorIndexChanged(R.string.select_sip_bank_detail_dialog_message);
                return false;
            }
            return true;
        }

        /**
         * Only new orders need the general terms accepted; in edit mode this check always passes.
         */
        private boolean checkTermsConditions() {
            if (!isEditMode) {
                if (!formFields.termsAccepted.get()) {
                    view.onIndicatorIndexChanged(R.string.terms_condition_acceptance_required_msg);
                    return false;
                }
            }
            return true;
        }

        /**
         * Checked for every mode except NON_OTM, a null mode included. A null or non-empty list
         * from getSchemesExceedingLimit shows the per-scheme message. When that list is empty, a
         * null or non-empty list from getSchemesExceedingCap shows the cap message, and only two
         * empty lists pass.
         */
        private boolean checkSchemeLimits() {
            if (!isNonOtmSelected()) {
                List<String> errors = SipHelper.getSchemesExceedingLimit(selectedSchemes, transactionData.getSipDetails());
                List<String> limit = SipHelper.getSchemesExceedingCap(selectedSchemes, transactionData.getSipDetails());
                if (errors != null && errors.isEmpty()) {
                    if (limit == null || !limit.isEmpty()) {
                        view.onIndicatorIndexChanged(R.string.msg_multiple_scheme_cap_amounts_exceed_limit);
                        return false;
                    }
                } else {
                    view.onIndicatorIndexChanged(R.string.msg_multiple_scheme_amounts_exceed_limit);
                    return false;
                }
            }
            return true;
        }
    }

    // call backs for bank and folio.

    class BankListCallback extends SipLoadCallback<List<TransactionRecord>> {

        /**
         * Shows the bank list with the current bank preselected; "BANK_LIST" is the key onBundle
         * dispatches on.
         */
        @Override
        public void onResult(List<TransactionRecord> list) {
            view.refreshView();
            showSchemeSelectionDialog(list, formFields.bank.get(), activity.getString(R.string.bank_list_title), "BANK_LIST", activity.getString(R.string.no_bank_available));
        }
    }

    /**
     * Picks a bank automatically only when exactly one option exists; with zero or several options
     * nothing is selected.
     */
    class InvestorTransactionsCallback extends SipLoadCallback<List<TransactionRecord>> {

        @Override
        public void onResult(List<TransactionRecord> list) {
            view.refreshView();
            if (list.size() == 1) {
                TransactionRecord option = list.get(0);
                // Under NON_OTM a single bank without ISIP permission is left unselected without
                // any dialog, unlike a manual choice.
                if (isNonOtmSelected()) {
                    // get bank verification status
                    BankDetails bankInfo = SipHelper.findBank(transactionData.getSipDetails(), option.getTransactionRef());
                    if (bankInfo == null || !"Y".equals(bankInfo.getIsipAllowed())) {
                        return;
                    }
                }
                hideFolioDetail(option);
            }
        }
    }

    /**
     * The bank-details result is not read; its only role is to call submitTransaction once the
     * NON_OTM bank step succeeds.
     */
    class BankDetailsCallback extends SipLoadCallback<BankDetails> {

        @Override
        public void onResult(BankDetails bankDetails) {
            submitTransaction();
        }
    }

    /**
     * Handles the first load of the chain. Whatever the outcome, it closes the progress dialog and
     * continues with fetchSchemes.
     */
    class AccountLoadCallback implements SipTransactionHelper2.ResultCallback<InvestorDetails> {

        @Override
        public void onResult(InvestorDetails details) {
            DialogUtils.dismissAllDialogs();
            if (details != null) {
                // The owner name is filled from details.getDob() only when the order has none, so
                // an existing name is kept.
                if (TextUtils.isEmpty(transactionData.getOwnerName())) {
                    transactionData.setOwnerName(details.getDob());
                }
                // The status text is replaced by the investor type code and the validity flag
                // written both ways, overriding the constructor's earlier value.
                transactionData.setStatusText(details.getInvTypeCode());

                if (!isPanValid()) {
                    formFields.panValid.set(false);
                } else {
                    formFields.panValid.set(true);
                }
            }
            fetchSchemes();
        }

        @Override
        public void onError(byte errorCode) {
            DialogUtils.dismissAllDialogs();
            fetchSchemes();
        }
    }

    /**
     * Shared failure handling for the bank and submit callbacks: hide the loading state and pass
     * the error code to the activity.
     */
    abstract class SipLoadCallback<T> implements SipTransactionHelper2.ResultCallback<T> {

        @Override
        public void onError(byte errorCode) {
            view.refreshView();
            activity.handleError(errorCode);
        }
    }
}
