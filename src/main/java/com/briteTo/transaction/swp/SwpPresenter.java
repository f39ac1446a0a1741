/*
 * Drives the SWP form. It picks the order to work on from one of three caches, fills an
 * SwpViewModel, and loads scheme lists, banks, top-up options and cut-off times through
 * SwpApiClient, caching each result in the order's SWP state so later steps and restoreForm can
 * reuse it. Picks made on list screens and date pickers come back through onListResult and
 * onDateSelected, and scheme picks are accepted only when they match the cached scheme maps.
 * onProceed runs the validators in a fixed order and then a confirmation dialog, while
 * submitTransaction resolves the frequency code, builds an SwpRequest and sends it.
 * saveToTransaction and restoreForm copy the form to and from the order's SWP state when the view
 * goes away and comes back.
 */
package com.briteTo.transaction.swp;

import android.databinding.Observable;
import android.os.Bundle;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.request2.SwpRequest;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.bank.account.BankAccount;
import com.briteTo.transaction.cutoff.CutOffResponse;
import com.briteTo.transaction.frequency.FrequencyItem;
import com.briteTo.transaction.frequency.FrequencyResponse;
import com.briteTo.transaction.fund.holding.FundHolding;
import com.briteTo.transaction.fund.holding.FundResponse;
import com.briteTo.transaction.swp2.SwpResponse;
import com.briteTo.transaction.topup.TopupItem;
import com.briteTo.transaction.topup.TopupResponse;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionState;
import com.briteTo.transaction.sip.SipActivity;
import com.briteTo.transaction.sip.SipDateUtils;
import com.briteTo.transaction.sip.SipTransactionHelper2;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.stp.model.StpScheme;
import com.briteTo.ui.IPruMFApplication;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DateSelectionDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.UserActionDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements both the form's presenter contract and the date-selection callback, so the pickers it
 * opens can hand dates straight back to onDateSelected.
 */
public class SwpPresenter
        implements SipActivity.DateSelectListener, SwpContract.Presenter
{
    /**
     * Tag passed to AppLogger when bank accounts finish loading.
     */
    private static final String logTag = SwpPresenter.class.getSimpleName();
    /**
     * Screen this presenter reports to: loading state, messages by resource id, pickers, list
     * pages and the final result.
     */
    final SwpContract.View2 view;
    /**
     * Client for every fetch and for the final submit. It is built once in the constructor from
     * freedom and the account loaded just before it, so it stays tied to that order;
     * submitTransaction builds a second client the same way for the frequency lookup.
     */
    private final SwpApiClient loader;
    /**
     * Set for the distributor flow. The order comes from DistributorSession, verification is
     * skipped, and the request is flagged "Y" with a broker code. This is separate from the form's
     * freedomSelected mode toggle.
     */
    private boolean freedom;
    /**
     * Set for a joint-holder flow. The order then comes from the selected portfolio, the form
     * shows the joint holder's name, contact details are looked up through the folio's order, and
     * prefillFromPlan acts only in this case, outside the distributor flow.
     */
    private boolean joint;
    /**
     * Terms acceptance, written only by setVerified; ensureVerified blocks proceeding while it is
     * false outside the distributor flow.
     */
    private boolean verified;
    private SwpContract.Listener callback;
    /**
     * Bindable state shown by the view, created in initForm; saveToTransaction copies its fields
     * into the order's SWP state.
     */
    private SwpViewModel form;
    /**
     * Order being worked on. Its getSwpState() is the shared cache for scheme maps, banks, top-up
     * items, frequencies, cut-off data, broker info and the saved form, and nearly every method
     * reads it without a null check.
     */
    private TransactionOrder account;
    /**
     * A null start means no start has been chosen. The form's month and year strings are set
     * alongside these dates, and the request dates are formatted from the LocalDate fields, not
     * from the strings.
     */
    private org.threeten.bp.LocalDate startDate;
    public org.threeten.bp.LocalDate endDate;
    /**
     * Accepted scheme type and name, kept beside the form items. Outside the clearing paths they
     * are set only when the id matches the cached scheme maps, and findSelectedScheme looks
     * holdings up through them.
     */
    private TransactionRecord schemeType;
    private TransactionRecord schemeName;
    /**
     * Host screen, used for dialogs, label strings, the onNextMonth check in validateForm and as
     * the SubBrokerCache context.
     */
    private SwpActivity activity;

    SwpPresenter(SwpActivity activity, SwpContract.View2 view, boolean freedom, boolean joint, SwpContract.Listener callback)
    {
        // Steps run in dependency order: loadAccount comes before the client and initForm, which
        // both read the account, and initForm creates the form before the default end date is
        // written and the amount listener is attached. onDateSelected takes a 0-based month, so
        // (2099, 11, 31) gives an end of 31 December 2099 in regular mode, or 1 December 2099 if
        // the form starts in Freedom mode, where the end day is forced to 1.
        this.view=view;
        this.freedom=freedom;
        this.joint=joint;
        this.callback=callback;
        this.activity = activity;
        loadAccount();
        loader=new SwpApiClient(freedom,account);

        this.view.onIndicatorsChanged(this);
        initForm();
        onDateSelected(2099, 11, 31, "END_DATE");
        this.observeAmount();
    }

    private void observeAmount()
    {
        // Runs on every amount change. A non-empty amount recomputes the charge only while Freedom
        // mode is on, and an empty amount clears the charge in either mode; in regular mode a
        // typed amount leaves the charge as it was.
        this.form.amount.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback()
        {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId)
            {
               if(!TextUtils.isEmpty(SwpPresenter.this.form.amount.get()))
               {
                   if(SwpPresenter.this.form.freedomSelected.get().booleanValue())
                   {
                       SwpPresenter.this.updateCharge(SwpPresenter.this.form.amount.get());
                   }
               }else {
                   SwpPresenter.this.form.charge.set("");
               }
            }
        });
    }

    private void loadAccount()
    {
        // The distributor flag takes precedence over joint: with both set, the order comes from
        // DistributorSession. The constructor needs a non-null order from whichever source
        // applies, since initForm and the client read it at once.
        if(freedom)
        {

            this.account=DistributorSession.getInstance().findActiveTransaction();
        }else if(joint)
        {
            this.account=TransactionCache.getInstance().getSelectedPortfolio().getOrder();
        }
        else
        {
            this.account=TransactionCache.getInstance().getCurrentOrder();
        }
    }

    public String getEmail()
    {
        // A non-joint order gives its own secondary code; a joint order uses the secondary code of
        // the order that TransactionCache holds for the same folio number. sendOtp sends this
        // value as the email.
        String email=!joint?this.account.getSecondaryCode():
                TransactionCache.getInstance().getOrderForFolio(this.account.getFolioNumber()).getSecondaryCode();
        return email;
    }

    public String getPhone()
    {
        // Same lookup as getEmail, using the account number; sendOtp sends it as the phone.
        String phone=!joint?this.account.getAccountNo():
                TransactionCache.getInstance().getOrderForFolio(this.account.getFolioNumber()).getAccountNo();
        return phone;
    }

    @Override
    public void sendOtp()
    {
        // Both contacts go through nullToEmpty so a missing one counts as empty. The request stops
        // with a message only when both are empty, so one contact is enough.
        String userEmail=CommonUtils.nullToEmpty(getEmail());
        String userPhone=CommonUtils.nullToEmpty(getPhone());
        if(TextUtils.isEmpty(userEmail)&&TextUtils.isEmpty(userPhone))
        {
            view.onIndicatorIndexChanged(R.string.email_phone_otp_error_msg);
            return;
        }
        // Copied into final locals so the anonymous listener can hand the exact values that were
        // sent to confirmRegistration.
        final String email=userEmail;
        final String phone=userPhone;
        // Without connectivity no OTP request is sent and no loading state is shown.
        if(this.view.checkConnectivity())
        {
            this.view.setLoading(true);
            RegistrationService.sendOtp(email,phone,new ResultListener()
            {
                @Override
                public void onSuccess(Object object)
                {
                    handleOtp((OtpResponse)object);
                }

                // Errors go through showError, which also clears the loading state set above.
                @Override
                public void onError(byte code)
                {
                    SwpPresenter.this.showError(code);
                }

                void handleOtp(OtpResponse response)
                {
                    // Loading is cleared first on every success path. Status "4" shows the
                    // reg_msg_otp_not_sent message, status "5" shows a dialog, and any other
                    // status goes on to confirmRegistration with the response and the contacts
                    // that were sent.
                    SwpPresenter.this.view.setLoading(false);
                    if("4".equals(response.status))
                        SwpPresenter.this.view.onIndicatorIndexChanged(R.string.reg_msg_otp_not_sent);
                    else if("5".equals(response.status))
                    {
                        // The dialog cannot be cancelled, so its positive button is the way out;
                        // that button dismisses it and reports failure code 20 through showError.
                        new AppDialog(SwpPresenter.this.activity)
                                .setCancelable(false)
                                .setMessage(CommonUtils.getOtpMessageRes(response.status))
                                .setPositiveListener((dialog,which) ->
                                {
                                    dialog.dismiss();
                                    SwpPresenter.this.showError((byte)20);
                                }).show();
                    }
                    else
                    {
                        SwpPresenter.this.view.confirmRegistration(response,email,phone);
                    }
                }

            });
        }
    }

    @Override
    public void prefillFromPlan()
    {
        // Acts only for joint orders outside the distributor flow. The type must be set before the
        // name, because setSchemeName looks holdings up under the current schemeType; each value
        // is kept only if it matches the cached scheme maps, so with no maps loaded yet nothing is
        // applied.
        if(!isFreedom()&&joint)
        {
            StpScheme scheme=account.getSwpState().getStpScheme();
            if(scheme!=null)
            {
                setSchemeType(scheme.getFromFolio());
                setSchemeName(scheme.getToFolio());
            }
        }
    }

    @Override
    public void restoreForm()
    {
        // Rebuilds the form from the order's saved SWP state in the same dependency order as live
        // selection: mode, scheme type, scheme name with cut-off, frequency, dates, amount fields,
        // then banks.
        TransactionState savedState = account.getSwpState();
        form.confirmed.set(Boolean.valueOf(savedState.isConfirmed()));
        boolean firstPayment = savedState.isFreedomSelected();
        if (firstPayment) {
            // Passes false as the second argument, where onFreedomOptionClicked passes true;
            // onModeChanged resets the form only when its fromUser argument is true.
            this.view.selectSwpType(R.id.freedom_swp, false);
        }
        // The saved type is taken back only if its id still matches a key of the cached type map,
        // compared without case; otherwise schemeType stays as it was, and when it is null the
        // name step below is skipped.
        if ((savedState.getSchemeType() != null) && account.getSwpState().getSchemeTypeMap() != null) {
            for (String key : account.getSwpState().getSchemeTypeMap().keySet()) {
                if (key.equalsIgnoreCase(savedState.getSchemeType().getId())) {
                    this.schemeType = savedState.getSchemeType();
                    this.form.schemeTypeItem.set(savedState.getSchemeType());
                }
            }
        }
        if ((savedState.getSchemeName() != null) && (this.schemeType != null)) {
            if ((savedState.getSchemeName() != null) && (account.getSwpState().getSchemesByType() != null)) {
                // The name is restored only if a holding filed under the restored type carries its
                // code, compared without case.
                for (FundHolding holding : account.getSwpState().getSchemesByType().get(this.schemeType.getId())) {
                    if (holding.getSchemeCode().equalsIgnoreCase(savedState.getSchemeName().getId())) {
                        this.schemeName = savedState.getSchemeName();
                        this.form.schemeNameItem.set(savedState.getSchemeName());
                    }
                }
                if (schemeName != null) {
                    // refreshRates(true) fills the market value and units from the cached holding
                    // without a network call; the cut-off time then comes from the first item of
                    // the cached cut-off response.
                    this.refreshRates(true);
                    if ((account.getSwpState().getCutOffResponse() != null) && (account.getSwpState().getCutOffResponse().getItems() != null)) {
                        this.form.cutOffTime.set(account.getSwpState().getCutOffResponse().getItems().get(0).getCutOffTime());
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(savedState.getFrequency())) {
            this.form.frequency.set(savedState.getFrequency());
            // isFreedomSupported returns true, so a restored frequency always makes the date
            // fields visible.
            if (this.isFreedomSupported()) {
                this.form.datesVisible.set(Boolean.valueOf(true));
            } else {
                this.form.datesVisible.set(Boolean.valueOf(false));
            }
        }
        if (savedState.getStartDate() != null) {
            // Month and year texts and the LocalDate are restored together, so validation and
            // buildRequest see the same dates the view shows.
            this.form.startMonth.set(savedState.getStartMonth());
            this.form.startYear.set(savedState.getStartYear());
            this.startDate = savedState.getStartDate();
        }
        if (savedState.getEndDate() != null) {
            this.form.endMonth.set(savedState.getEndMonth());
            this.form.endYear.set(savedState.getEndYear());
            this.endDate = savedState.getEndDate();
        }
        if (!TextUtils.isEmpty(savedState.getRemarks())) {
            this.form.remarks.set(savedState.getRemarks());
        }
        if (!TextUtils.isEmpty(savedState.getAmount())) {
            this.form.amount.set(savedState.getAmount());
        }
        // Charge and top-up belong to Freedom mode and are restored only when that mode was saved
        // as selected.
        if (firstPayment) {
            this.form.charge.set(savedState.getCharge());
            this.form.topUp.set(savedState.getTopUp());
        }
        // Banks are fetched in the background when none are cached. The saved bank is applied
        // right away below, and if the fetch later returns exactly one bank, loadBanksFor selects
        // that one in its place.
        if ((this.account.getSwpState().getBankAccounts() == null) || (this.account.getSwpState().getBankAccounts().isEmpty())) {
            this.loadBanksFor(this.loader);
        }
        if (savedState.getBank() != null) {
            this.onBankSelected(savedState.getBank());
        }
    }

    @Override
    public void setMonthlyFrequency()
    {
        // The label "Monthly" must match a frequency label from the server, because buildRequest
        // maps the form's label to a code by case-insensitive comparison.
        this.form.frequency.set("Monthly");
    }

    public void updateCharge(String transactionAmount) {
        // The charge is 0.5 percent of the amount, rounded to the nearest whole unit: "10000"
        // gives 50, "150" gives 0.75 rounded to 1, and "99" gives 0.495 rounded to 0. Text that is
        // not a number makes parseDouble throw NumberFormatException.
        double charge = 0.5D;
        long calculatedCharge = Math.round((Double.parseDouble(transactionAmount) * charge) / 100.0D);
        if (calculatedCharge == 0) {
            this.form.charge.set(String.valueOf(0));
        } else {
            this.form.charge.set(String.valueOf(calculatedCharge));
        }
    }

    @Override
    public void saveToTransaction()
    {
        // With no order or no SWP state there is nothing to write to, so the call does nothing.
        if ((account == null) || (account.getSwpState() == null)) {
            return;
        }
        // Type and name come from the accepted fields rather than the form items, while the bank
        // comes from the form's bank item.
        this.account.getSwpState().setSchemeType(this.schemeType);
        this.account.getSwpState().setSchemeName(this.schemeName);
        this.account.getSwpState().setFrequency(this.form.frequency.get());
        this.account.getSwpState().setStartDate(this.startDate);
        this.account.getSwpState().setEndDate(this.endDate);
        this.account.getSwpState().setStartMonth(this.form.startMonth.get());
        this.account.getSwpState().setStartYear(this.form.startYear.get());
        this.account.getSwpState().setEndMonth(this.form.endMonth.get());
        this.account.getSwpState().setEndYear(this.form.endYear.get());
        this.account.getSwpState().setAmount(this.form.amount.get());
        this.account.getSwpState().setRemarks(this.form.remarks.get());
        this.account.getSwpState().setBank(this.form.bankItem.get());
        this.account.getSwpState().setConfirmed(this.form.confirmed.get().booleanValue());
        this.account.getSwpState().setFreedomSelected(this.form.freedomSelected.get().booleanValue());
        this.account.getSwpState().setCharge(this.form.charge.get());

        this.account.getSwpState().setTopUp(this.form.topUp.get());
        // Marks the state as saved only after every field has been copied.
        this.account.getSwpState().setSaved(true);
    }

    @Override
    public boolean isFreedom()
    {
        return this.freedom;
    }

    @Override
    public void onSubmit()
    {
        // Goes straight to submitTransaction, without the validation and confirmation that
        // onProceed runs first.
        submitTransaction();
    }

    /** The Freedom section's option cards choose the SWP type as its radio buttons do, and check the one they choose. */
    @Override
    public void onFreedomOptionClicked() {
        this.view.selectSwpType(R.id.freedom_swp, true);
    }

    @Override
    public void onRegularOptionClicked() {
        this.view.selectSwpType(R.id.regular_swp, true);
    }

    @Override
    public void onModeChanged(boolean isSelected, boolean fromUser)
    {
        // The mode flag is set before resetForm so that its end-date reset and scheme loading use
        // the new mode. Changes not made by the user, such as the one restoreForm triggers, keep
        // the form's other values.
        this.form.freedomSelected.set(Boolean.valueOf(isSelected));
        if (fromUser) {
            resetForm(isSelected);
        }
    }

    private void resetForm(boolean isSelected) {
        // Clears scheme choices, amounts, cut-off and start date, sets frequency to Monthly and
        // the end date back to the 2099 default, then loads top-up items, which in turn load the
        // scheme list for the current mode.
        this.setSchemeType((TransactionRecord)null);
        this.setSchemeName((TransactionRecord)null);
        this.setSchemeOption((TransactionRecord)null);
        this.form.setUnitsAmount("0");
        this.form.setMonthAmount("0");
        this.form.cutOffTime.set("0");
        this.form.startMonth.set("");
        this.form.startYear.set("");
        this.form.amount.set("");
        this.form.charge.set("");
        this.startDate = null;
        this.setMonthlyFrequency();
        this.onDateSelected(2099, 11, 31, "END_DATE");
       this.loadTopUpItems();
    }

    private void loadSchemesForMode() {
        // Freedom and regular modes keep separate cached scheme responses and use different client
        // calls.
        if (this.form.freedomSelected.get().booleanValue()) {
            this.loadFreedomSchemes();
        } else {
            this.loadRegularSchemes();
        }
        }

    private void loadFreedomSchemes() {
       // A non-empty cached Freedom response is regrouped into the scheme maps without a network
       // call; otherwise the schemes are fetched and handed to applySchemes.
       if ((account.getSwpState().getFreedomSchemeResponse() != null) && (account.getSwpState().getFreedomSchemeResponse().getSchemes() != null) && (!account.getSwpState().getFreedomSchemeResponse().getSchemes().isEmpty())) {
        storeSchemeMaps(account.getSwpState().getFreedomSchemeResponse());
       }
        else {
            view.setLoading(true);
           loader.fetchSchemeDetails(new ResultListener() {
                                @Override
               public void onSuccess(Object block) {
                                    handleSchemes((FundResponse)block);
                                }

               void handleSchemes(FundResponse schemes) { applySchemes(schemes); }

                                @Override
                                public void onError(byte error) {
                    // On failure any open dialogs are dismissed before the failure code goes to
                    // the view.
                    DialogUtils.dismissAllDialogs();
                    view.onFailure(error);
                                }
                        });
        }
    }

                                    private void applySchemes(FundResponse schemes)
        {
             // Shared by both scheme loaders. A null response, or a return code other than "0",
             // shows the no-schemes message and leaves the cached maps untouched; loading is
             // cleared on each path.
             if (schemes == null) {
                view.setLoading(false);
                                            view.onIndicatorIndexChanged(R.string.no_schemes_found); }
                                        else {
                                            if (schemes.getReturnCode().equalsIgnoreCase("0")) {
                 // The mode is read when the response arrives, not when the fetch started, so a
                 // mode switch during the fetch files the response under the new mode.
                 if (form.freedomSelected.get().booleanValue()) {
                     account.getSwpState().setFundResponseAlt(schemes);
                 } else {
                     account.getSwpState().setSchemeResponse(schemes);
                 }
                                                    storeSchemeMaps(schemes);
                view.setLoading(false);
                                                } else {
                                                    view.setLoading(false);
                                                    view.onIndicatorIndexChanged(R.string.no_schemes_found);
                                                }
                                            }
                                    }

                                    // Groups the schemes by scheme type code and keeps each type's display name.
                                    private void storeSchemeMaps(FundResponse schemes) {
                                // TreeMap keeps type codes sorted. Holdings of types B, A, B give
                                // {A: [second], B: [first, third]}, and each type's display name
                                // comes from its first holding. A response without schemes stores
                                // empty maps, replacing the earlier ones.
                                TreeMap<String, List<FundHolding>> indexedMap = new TreeMap<>();
                                TreeMap<String, String> schemeTypeMap = new TreeMap<>();
                                if (schemes.getSchemes() != null) {
                                        for (FundHolding holding : schemes.getSchemes()) {
                                                String type = holding.getSchemeTypeCode();
                                                if (indexedMap.containsKey(type)) { indexedMap.get(type).add(holding); }
                                                        else {
                                                                indexedMap.put(type, new ArrayList<>(Arrays.asList(new FundHolding[] { holding })));
                                            schemeTypeMap.put(type, holding.getSchemeTypeName());
                                                            }
                 }
                                }
                 // Both maps are replaced together, so setSchemeType and setSchemeName check
                 // against the same response.
                 account.getSwpState().setSchemeTypeMap(schemeTypeMap);
                                        account.getSwpState().setSchemesByType(indexedMap);
                            }

        private void loadRegularSchemes()
        {
            // Same cache-then-fetch pattern as loadFreedomSchemes, using the regular cached
            // response and the client's cacheSchemes call.
            if ((account.getSwpState().getSchemeResponse() != null) && (account.getSwpState().getSchemeResponse().getSchemes() != null) && (!account.getSwpState().getSchemeResponse().getSchemes().isEmpty())) {
                storeSchemeMaps(account.getSwpState().getSchemeResponse());
            } else {
                view.setLoading(true);
                loader.cacheSchemes(new ResultListener()
                {
                    @Override
                    public void onSuccess(Object block)
                    {
                        handleSchemes((FundResponse)block);
                    }

                    void handleSchemes(FundResponse schemes) { applySchemes(schemes); }

                    @Override
                    public void onError(byte error)
                    {
                        DialogUtils.dismissAllDialogs();
                        SwpPresenter.this.view.onFailure(error);
                    }
                });
            }
        }

        private void loadTopUpItems() {
            // Top-up items load before the scheme list. With items cached, the schemes load at
            // once and the top-up defaults to "3%"; after a fetch, a non-empty result is cached
            // and does the same, an empty result stops with no schemes loaded, and a failure
            // reports the error and still loads the schemes.
            if ((account.getSwpState().getTopUpItems() != null) && (!account.getSwpState().getTopUpItems().isEmpty())) {
                this.loadSchemesForMode();
                // The default "3%" must equal a top-up label for findTopUpAmount to find its code;
                // otherwise the request carries an empty top-up code.
                form.topUp.set("3%");
            } else {
                view.setLoading(true);
                loader.fetchPaymentModes(new ResultListener()
                    {
                        @Override
                        public void onSuccess(Object block) {
                            handleTopup((TopupResponse)block);
                        }

                        void handleTopup(TopupResponse response) {
                            view.setLoading(false);
                            if ((response != null) && (response.getItems() != null) && (!response.getItems().isEmpty())) {
                                saveTopUpFrequencies(response.getItems());
                    SwpPresenter.this.loadSchemesForMode();
                                form.topUp.set("3%");
                            }
                        }

                        @Override
                        public void onError(byte error) {
                            view.setLoading(false);
                            DialogUtils.dismissAllDialogs();
                            view.onFailure(error);
                            SwpPresenter.this.loadSchemesForMode();
                        }
                    });
            }
        }

        @Override
        public void onProceed()
        {
            // The view's submitAmount runs before any check. The form checks stop at the first
            // failure with its message, terms are checked only after the form passes, and the
            // confirmation dialog opens only when both pass.
            SwpPresenter.this.view.submitAmount();
            if (validateForm() && ensureVerified()) {
                showConfirmDialog();
            }
        }

        private void showConfirmDialog() {
            // Only a positive result moves on, through view.onContinue; declining leaves the form
            // as it is.
            DialogUtils.showUserActionDialog(activity, null, new UserActionDialog.DialogListener() {
                @Override
                public void onViewReady()
                { }

                @Override
                public void onResult(boolean ok) {
                    if (ok) { view.onContinue(); }
                            }
            }, 3);
        }

    	private void initForm()
        {
    		// The folio shows as number and suffix joined by "/". A joint order shows its joint
    		// holder's name, except in the distributor flow, where the investor name is set
    		// afterwards and replaces it.
    		this.form=new SwpViewModel();
    		this.form.setFreedom(freedom);
    		// The Freedom section's option cards name the SWP type that each one chooses.
    		this.form.freedomLabel.set(this.activity.getString(R.string.swp_freedom_label));
    		this.form.regularLabel.set(this.activity.getString(R.string.swp_regular_label));
    		this.form.setFolio(this.account.getFolioNumber()+"/"+this.account.getFolioSuffix());
    		this.form.setInvestorName(this.joint?this.account.getJointHolderName():this.account.getInvestorName());
    		if(this.freedom)
                this.form.setInvestorName(this.account.getInvestorName());
    	}

        @Override
        public void onStartDateClick()
        {
            // A frequency must be chosen first. Freedom mode offers the tenure presets from
            // SwpUrls and applies the choice through applyStartDatePreset; regular mode asks the
            // view for a picker tagged "START_DATE", passing this presenter so the date comes back
            // through onDateSelected.
            if (this.validateFrequency()) {
                if (this.form.freedomSelected.get().booleanValue()) {
                    this.view.showDatePicker(SwpUrls.getTenureOptions(), new DateSelectionDialog.DateSelectionListener() {
                        @Override
                        public void onDateSelected(String value) {
                            SwpPresenter.this.applyStartDatePreset(value);
                        }
                                });
                } else {
                    this.view.submitTransaction(this.isDateFixed(), this.startDate, this, "START_DATE", this.account.getSwpState(), this.form.frequency.get());
            }
            }
            }

    private void applyStartDatePreset(String value)
        {
            // Each preset starts from day 1 of the current month, with 1 added to the Calendar
            // month because it counts from 0, then adds a fixed number of months. From any day in
            // March, "Next Month" gives 1 April, "13th Month" gives 1 April of the next year and
            // "6 Years" adds 72 months to give 1 March six years on.
            Calendar todayCalendar = DateUtils.getTodayCalendar();
            // Labels are matched exactly, case included, so they must equal the strings
            // SwpUrls.getTenureOptions supplies; an unknown label changes nothing.
            switch (value) {
                case "Select Date":
                    // "Select Date" opens the same picker regular mode uses, so the chosen date
                    // arrives through onDateSelected.
                    this.view.submitTransaction(this.isDateFixed (), this.startDate, this, "START_DATE", this.account.getSwpState(), this.form.frequency.get());
                    break;
                case "Next Month":
                    this.startDate = org.threeten.bp.LocalDate.of(todayCalendar.get(Calendar.YEAR),
                            todayCalendar.get(Calendar.MONTH) + 1, 1);

                    this.startDate = this.startDate.plusMonths(1L);

                    this.form.startMonth.set(DateUtils.getMonthLabel(this.startDate.getMonthValue()));
                    this.form.startYear.set("" + this.startDate.getYear());
                    break;
                case "13th Month":
                    this.startDate = org.threeten.bp.LocalDate.of(todayCalendar.get(Calendar.YEAR),
                            todayCalendar.get(Calendar.MONTH) + 1, 1);

                    this.startDate = this.startDate.plusMonths(13L);

                    this.form.startMonth.set(DateUtils.getMonthLabel(this.startDate.getMonthValue()));
                    this.form.startYear.set("" + this.startDate.getYear());
                    break;
                case "37th Month":
                    this.startDate = org.threeten.bp.LocalDate.of(todayCalendar.get(Calendar.YEAR),
                            todayCalendar.get(Calendar.MONTH) + 1, 1);

                    this.startDate = this.startDate.plusMonths(37L);

                    this.form.startMonth.set(DateUtils.getMonthLabel(this.startDate.getMonthValue()));
                    this.form.startYear.set("" + this.startDate.getYear());
                    break;
                case "6 Years":
                    this.startDate = org.threeten.bp.LocalDate.of(todayCalendar.get(Calendar.YEAR),
                            todayCalendar.get(Calendar.MONTH) + 1, 1);

                    this.startDate = this.startDate.plusMonths(72L);

                    this.form.startMonth.set(DateUtils.getMonthLabel(this.startDate.getMonthValue()));
                    this.form.startYear.set("" + this.startDate.getYear());
                    break;
                case "9 Years":
                    this.startDate = org.threeten.bp.LocalDate.of(todayCalendar.get(Calendar.YEAR),
                            todayCalendar.get(Calendar.MONTH) + 1, 1);

                    this.startDate = this.startDate.plusMonths(108L);

                    this.form.startMonth.set(DateUtils.getMonthLabel(this.startDate.getMonthValue()));
                    this.form.startYear.set("" + this.startDate.getYear());
                    break;
                case "12 Years":
                    this.startDate = org.threeten.bp.LocalDate.of(todayCalendar.get(Calendar.YEAR),
                            todayCalendar.get(Calendar.MONTH) + 1, 1);

                    this.startDate = this.startDate.plusMonths(144L);

                    this.form.startMonth.set(DateUtils.getMonthLabel(this.startDate.getMonthValue()));
                    this.form.startYear.set("" + this.startDate.getYear());
                    break;
                case "15 Years":
                    this.startDate = org.threeten.bp.LocalDate.of(todayCalendar.get(Calendar.YEAR),
                            todayCalendar.get(Calendar.MONTH) + 1, 1);

                    this.startDate = this.startDate.plusMonths(180L);

                    this.form.startMonth.set(DateUtils.getMonthLabel(this.startDate.getMonthValue()));
                    this.form.startYear.set("" + this.startDate.getYear());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void loadSchemeTypes()
        {
            // Needs connectivity. A null list shows the no-schemes message, while any other list,
            // even an empty one, opens the type picker; errors reach showError.
            if (this.view.checkConnectivity()) {
                this.loader.loadSchemes(new ErrorAwareCallback<List<TransactionRecord>>() {
                    @Override
                    public void onResult(List<TransactionRecord> block) {
                        if (block == null) {
                            view.onIndicatorIndexChanged(R.string.no_schemes_found);
                        }
                        else
                        {
                            SwpPresenter.this.showSchemeTypePicker(block);
                        }
                    }

                    @Override
                    public void onError(byte error) {
                        SwpPresenter.this.showError(error);
                }
            },
                        this.view);
            }
        }

        @Override
        public void showBankList()
        {
            // Cached banks open the picker at once; otherwise loadBanks runs with popup set, so
            // the result either opens the picker or reports that no bank is available.
            if ((this.account.getSwpState().getBankAccounts() != null) && (!this.account.getSwpState().getBankAccounts().isEmpty())) {
                this.showBankPicker((List)getBankItems());
            } else {
                loadBanks(Boolean.valueOf(true));
            }
        }

        private BankAccount findSelectedBank() {
            // Compares the form's bank id, parsed as an int, with each cached bank's id. Ids are
            // written with String.valueOf(bankId) in getBankItems and loadBanksFor, so they parse
            // back. Returns null with no bank chosen or no banks cached, and with duplicate ids
            // the last match wins.
            BankAccount selectedBank = null;
            if ((this.account.getSwpState().getBankAccounts() != null) &&
                    (!this.account.getSwpState().getBankAccounts().isEmpty())) {
                for (BankAccount bank : this.account.getSwpState().getBankAccounts()) {
                    if ((this.form.bankItem.get() != null) &&
                            (bank.getBankId().intValue() == Integer.parseInt(
                                    this.form.bankItem.get().getId()))) {
                        selectedBank = bank;
                    }
                }
            }
            return selectedBank;
        }

        private void loadBanks(final Boolean popup) {
            // popup decides what a result does. When true, no banks shows a message and one or
            // more opens the picker; when false, no banks shows nothing, a single bank is selected
            // directly and several are left unselected. A non-empty list is cached before either.
            if (this.view.checkConnectivity()) {
                this.view.setLoading(true);
                this.loader.fetchBankDetails(new ResultListener() {
                    @Override
                    public void onSuccess(Object block) {
                        handleBanks((List<BankAccount>)block);
                    }

                    void handleBanks(List<BankAccount> banks) {
                        view.setLoading(false);
                        if ((banks == null) || (banks.isEmpty())) {
                            if (popup.booleanValue()) {
                                view.onIndicatorIndexChanged(R.string.no_bank_available);
                            }
                        } else {
                            account.getSwpState().setBankAccounts(banks);
                            AppLogger.verbose(logTag,
                                    "Bank accounts loaded: " + banks.size());
                            if (getBankItems().size() == 1) {
                                if (!popup.booleanValue()) {
                                    SwpPresenter.this
                                            .setBankFromList(getBankItems());
                                } else {
                                    SwpPresenter.this
                                            .showBankPicker((List)getBankItems());
                                }
                            }
                            else if (popup.booleanValue())
                            {
                                SwpPresenter.this.showBankPicker(
                                        (List)getBankItems());
                            }
                        }
                    }

                    @Override
                    public void onError(byte error) {
                        view.setLoading(false);
                        view.onFailure(error);
                    }
                }, this.account.getFolioNumber());
            }
        }

        private void setBankFromList(ArrayList<TransactionRecord> items) {
            // Takes the first record; the shown caller passes a list holding exactly one bank.
            if ((items != null) && (!items.isEmpty())) {
                this.form.bankItem.set(items.get(0));
            }
        }

        private ArrayList<TransactionRecord> getBankItems() {
            // Builds picker records from the cached banks in cached order, with the bank id as
            // text for the id and the bank name for the name; the list is empty when nothing is
            // cached.
            ArrayList<TransactionRecord> items = new ArrayList<>();
            List<BankAccount> bankAccounts = this.account.getSwpState().getBankAccounts();
            if ((bankAccounts != null) && (!bankAccounts.isEmpty())) {
                for (BankAccount bank : bankAccounts) {
                    TransactionRecord record = new TransactionRecord();
                    record.setId(String.valueOf(bank.getBankId()));
                    record.setName(bank.getBankName());
                    items.add(record);
                }
            }
            return items;
        }

        @Override
        public void showSchemeNames()
        {
            // Lists the holdings of the chosen type as records named by scheme name with the
            // scheme code as id. With no maps cached or no holdings for the type, no picker opens
            // and no message is shown.
            if (this.validateSchemeType()) {
                Map<String, List<FundHolding>> schemeNamesMap = account.getSwpState().getSchemesByType();
                if (schemeNamesMap != null) {
                    List<TransactionRecord> schemeNames = new ArrayList<>();
                    List<FundHolding> scheme = schemeNamesMap.get(this.form.schemeTypeItem.get().getId());
                    if (scheme != null) {
                        for (FundHolding holding : scheme) {
                            TransactionRecord record = new TransactionRecord();
                            record.setName(holding.getSchemeName());
                            record.setId(holding.getSchemeCode());
                            schemeNames.add(record);
                        }
                        this.showSchemeNamePicker(schemeNames);
                    }
                }
            }
        }

        @Override
        public void showHelp()
        {
            CommonUtils.showSwpInfo(activity, false);
        }

        @Override
        public void showSchemeOptions()
        {
            // For the holding whose code matches the chosen name, the picker offers only the plan
            // options its option code allows, through filterSchemesByCode.
            if (this.validateSchemeName()) {
                Map<String, List<FundHolding>> schemeNamesMap = this.account.getSwpState().getSchemesByType();
            if (schemeNamesMap != null) {
                    List<TransactionRecord> schemeOptions = new ArrayList<>();
                    List<FundHolding> scheme = schemeNamesMap.get(this.form.schemeTypeItem.get().getId());

                    for (FundHolding holding : scheme) {
                        if (holding.getSchemeCode().equalsIgnoreCase(this.form.schemeNameItem.get().getId())) {
                            this.showSchemeOptionPicker(filterSchemesByCode(holding.getOptionCode()));
                        }
                    }
                }
            }
        }

        private boolean validateSchemeType() {
            boolean validType;
            // A type counts as chosen only when its item has a non-empty name; an item with an id
            // but no name still fails with the message.
            if ((this.form.schemeTypeItem.get() != null) && (this.form.schemeTypeItem.get().getName() != null) &&
                    (!TextUtils.isEmpty(this.form.schemeTypeItem.get().getName()))) {
                validType = true;
            } else {
                this.view.onIndicatorIndexChanged(R.string.scheme_type_selected_required_msg);
                validType = false;
            }
            return validType;
        }

        private boolean validateSchemeName() {
            boolean validName;
            // Same rule as validateSchemeType, applied to the scheme name item.
            if ((this.form.schemeNameItem.get() != null) && (this.form.schemeNameItem.get().getName() != null) &&
                    (!TextUtils.isEmpty(this.form.schemeNameItem.get().getName()))) {
                validName = true;
            } else {
                this.view.onIndicatorIndexChanged(R.string.scheme_selected_required_msg);
                validName = false;
            }
            return validName;
        }

        private void showBankPicker(List<TransactionRecord> banks)
        {
            // The current bank id, or "" when none is chosen, is sent as the preselected entry.
            openListScreen(R.string.bank_list_title,
                    this.form.bankItem.get() == null ? "" : this.form.bankItem.get().getId(), 4, banks);
        }

        private void showSchemeTypePicker(List<TransactionRecord> schemeTypes)
        {
            openListScreen(R.string.scheme_type_title,
                    this.form.schemeTypeItem.get() == null ? "" : this.form.schemeTypeItem.get().getId(), 1,
                    schemeTypes);
        }

        private void showSchemeNamePicker(List<TransactionRecord> schemeNames)
        {
            openListScreen(R.string.scheme_name_title,
                    this.form.schemeNameItem.get() == null ? "" : this.form.schemeNameItem.get().getId(), 2,
                    schemeNames);
        }

        private void showSchemeOptionPicker(List<TransactionRecord> schemeName)
        {
            openListScreen(R.string.scheme_option_title,
                    this.form.schemeOptionItem.get() == null ? "" : this.form.schemeOptionItem.get().getId(), 3,
                    schemeName);
        }

        private void openListScreen(int title, String selectedOption, int catalogType,
                                    List<TransactionRecord> catalog)
        {
            // Packs the data for the shared list page: the preselected id, the catalog type (1
            // scheme type, 2 scheme name, 3 scheme option, 4 bank) and a copy of the records. The
            // list page must return the same catalog type so onListResult can route the pick.
            Bundle bundle=new Bundle();
            bundle.putString("transaction_common_list_selected_key", selectedOption);
            bundle.putInt("transaction_scheme_list_key", catalogType);
            bundle.putParcelableArrayList("distributor_scheme_list_key", new ArrayList<>(catalog));

            this.view.openPage(bundle, title);
        }

        private boolean isDateFixed() {
            // Passed as the first argument of the view's date picker calls; it returns false in
            // every case.
            return false;
        }

        @Override
        public void onEndDateClick()
        {
            // Same frequency check as the start date, then the view's picker tagged "END_DATE" in
            // both modes; the end date has no preset list.
            if (this.validateFrequency()) {
                this.view.submitTransaction(this.isDateFixed(), this.endDate, this, "END_DATE", this.account.getSwpState(),
                        this.form.frequency.get());
            }
        }

        public void onListResult(Bundle results)
        {
            // Routes a list pick by catalog type, reading the record under that type's own key.
            // Types 1 and 2 pass through the checks in onSchemeTypeSelected and setSchemeName,
            // options and banks are stored as given, and an unknown type is ignored.
            int type = results.getInt("transaction_scheme_list_key");
            switch (type)
            {
                case 1:
                    this.onSchemeTypeSelected((TransactionRecord)results
                            .getParcelable(
                                    "transaction_scheme_type_key"));
                    break;
                case 2:
                    this.onSchemeNameSelected((TransactionRecord)results
                            .getParcelable(
                                    "transaction_scheme_name_key"));
                    break;
                case 3:
                    this.setSchemeOption((TransactionRecord)results
                            .getParcelable(
                                    "transaction_scheme_option_key"));
                    break;
                case 4:
                    this.setBank((TransactionRecord)results
                            .getParcelable(
                                    "transaction_bank_name_key"));
                    break;
                default:
                    break;
            }
        }

        private void onSchemeTypeSelected(TransactionRecord scheme)
        {
            // Picking a different type clears the name, option, amounts and cut-off that belonged
            // to the old one. The first pick, with no type yet, and re-picking the same type clear
            // nothing; TransactionRecord.equals decides what counts as the same.
            if ((this.form.schemeTypeItem.get() != null) &&
                    (!this.form.schemeTypeItem.get().equals(scheme))) {
                setSchemeName((TransactionRecord)null);
                setSchemeOption((TransactionRecord)null);
                this.form.setUnitsAmount("0");
                this.form.setMonthAmount("0");
                this.form.cutOffTime.set("0");
            }
            setSchemeType(scheme);
        }

        private void onSchemeNameSelected(TransactionRecord scheme)
        {
            setSchemeName(scheme);
        }

        private void setSchemeType(TransactionRecord selectedScheme)
        {
            // A non-null type is accepted only if its id matches a key of the cached type map,
            // ignoring case; with no map or no match, the old type stays. A null clears both the
            // field and the form item.
            if (selectedScheme != null) {
                if (this.account.getSwpState().getSchemeTypeMap() != null) {
                    for (String scheme : this.account.getSwpState().getSchemeTypeMap().keySet()) {
                        if (scheme.equalsIgnoreCase(selectedScheme.getId())) {
                            this.schemeType = selectedScheme;
                            this.form.schemeTypeItem.set(selectedScheme);
                        }
                    }
                }
            }
            else {
                this.schemeType = selectedScheme;
                this.form.schemeTypeItem.set(selectedScheme);
            }
        }

        private void setSchemeName(TransactionRecord selectedName) {
            // A non-null name is accepted only if a holding of the current type has its code; with
            // no type or no maps nothing happens. In Freedom mode the option is then set to the
            // plan option with id 1, and if a name is held, onSchemeOptionsReady fills the amounts
            // and fetches the cut-off time.
            if (selectedName != null) {
                if ((this.schemeType != null) && (this.account.getSwpState().getSchemesByType() != null)) {
                    for (FundHolding holding : this.account.getSwpState().getSchemesByType()
                            .get(this.schemeType.getId())) {
                        if (holding.getSchemeCode().equalsIgnoreCase(selectedName
                                .getId())) {
                            this.schemeName = selectedName;
                            this.form.schemeNameItem.set(selectedName);
                        }
                    }
                    if(this.form.freedomSelected.get().booleanValue())
                    {
                        this.setSchemeOption(this.findCodeOneScheme());
                    }
                    if (this.schemeName != null) {
                        this.onSchemeOptionsReady();
                    }
                }
            }
            else {
                this.schemeName = selectedName;
                this.form.schemeNameItem.set(selectedName);
            }
        }

        private void setSchemeOption(TransactionRecord selectedOption) {
            this.form.schemeOptionItem.set(selectedOption);
       }

        private void setBank(TransactionRecord bank) { this.form.bankItem.set(bank); }

        @Override
        public void onBankSelected(TransactionRecord scheme)
        {
            // Stores the record as given, without checking it against the cached banks;
            // findSelectedBank resolves it at submit time.
            form.bankItem.set(scheme);
        }

        public void refreshRates(boolean silent)
        {
            // Puts the selected holding's market value, with two decimals, in the units amount,
            // and its units, with four decimals, in the month amount: 1234.5 and 12.3 become
            // "1234.50" and "12.3000". String.format uses the default locale, which decides the
            // decimal separator. silent skips the cut-off fetch.
            if (findSelectedScheme() != null)
            {
                this.form.setUnitsAmount(String
                        .format ("%.2f", new Object[]{findSelectedScheme().getMarketValue()}));
                this.form.setMonthAmount(
                        String.format ("%.4f", new Object[]{findSelectedScheme().getUnits()}));
            }
            if(silent)
                return;
            fetchRates ();
        }

        private void onSchemeOptionsReady()
        {
            // Ends with refreshRates(false), so the cut-off time is fetched for the newly chosen
            // scheme.
            if (findSelectedScheme() != null)
            {
                this.form.setUnitsAmount(
                        String.format ("%.2f", new Object[]{findSelectedScheme().getMarketValue()}));
                this.form.setMonthAmount(String
                        .format ("%.4f", new Object[]{findSelectedScheme().getUnits()}));
            }
            refreshRates(false);
        }

        private void fetchRates()
        {
            // Fetches cut-off data for the chosen scheme code, which must be set. A non-empty
            // result is cached and its first item's cut-off time is shown.
            this.view.setLoading(true);
            this.loader.fetchSipDetails(new ResultListener()
            {
                @Override
                public void onSuccess(Object block)
                {
                    handleRates((CutOffResponse)block);
                }

                void handleRates(CutOffResponse rates)
                {
                    // An empty result is passed to this listener's own onError as code 29, which
                    // shows a server-communication alert; other codes go to the view's failure
                    // handling.
                    view.setLoading(false);
                    if ((rates.getItems() != null) && (!rates.getItems().isEmpty())) {
                        // Cached so restoreForm can show the cut-off time again without fetching.
                        account.getSwpState().setCutOffResponse(rates);
                        form.cutOffTime.set(rates.getItems().get(0).getCutOffTime());
                    } else
                        onError((byte)29);
            }

            @Override
                public void onError(byte error) {
                    view.setLoading(false);
                    if (error == 29) {
                        DialogUtils.showAlertDialog(activity, R.string.error_communicating_to_server, R.string.ok,
                                DialogUtils.createNoOpListener(activity));
                    } else
                        view.onFailure(error);
            }
            }
            ,
                    this.form.schemeNameItem.get().getId());
        }

        private FundHolding findSelectedScheme()
        {
            // Scans the holdings of schemeType for the code of schemeName, ignoring case; the last
            // match wins and null means no match. Both fields and the type's entry in the cached
            // map must be present.
            FundHolding selected = null;
            for (FundHolding holding : account.getSwpState().getSchemesByType()
                    .get(this.schemeType.getId())) {
                if (holding.getSchemeCode().equalsIgnoreCase(
                        this.schemeName.getId()))
                    selected = holding;
            }
            return selected;
            }

    @Override
    public void onDateSelected(int year, int month, int dayOfMonth, String dateType)
    {
        // month counts from 0, as in Calendar, so 1 is added for LocalDate. In Freedom mode the
        // fields show a month label and the year, and the end date moves to day 1; in regular mode
        // the month field gets SipDateUtils.formatMonthYear of month and day, and both dates keep
        // the chosen day. A day outside the month makes LocalDate.of throw DateTimeException, and
        // unknown tags are ignored.
        switch (dateType)
        {
            case "START_DATE":
                if(this.form.freedomSelected.get().booleanValue())
                {
                    this.form.startMonth.set(DateUtils.getMonthLabel(month + 1));
                    this.form.startYear.set("" + year);
                    this.startDate = org.threeten.bp.LocalDate.of(year, month + 1, dayOfMonth);
                }
                else
                {
                    this.form.startMonth.set(SipDateUtils.formatMonthYear(month, dayOfMonth));
                    this.form.startYear.set("" + year);
                    this.startDate = org.threeten.bp.LocalDate.of(year, month + 1, dayOfMonth);
                }
                break;
            case "END_DATE":
                if(this.form.freedomSelected.get().booleanValue())
                {
                    this.form.endMonth.set(DateUtils.getMonthLabel(month + 1));
                    this.form.endYear.set("" + year);
                    this.endDate = org.threeten.bp.LocalDate.of(year, month + 1, 1);
                }
                else
                {
                    this.form.endMonth.set(SipDateUtils.formatMonthYear(month, dayOfMonth));
                    this.form.endYear.set("" + year);
                    this.endDate = org.threeten.bp.LocalDate.of(year, month + 1, dayOfMonth);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {
        // Calls view.pickFrequency; the form's values are left unchanged here.
        this.view.pickFrequency();
    }

    @Override
    public void onTopUpFrequencyClick() {
        // Cached items open the yearly top-up picker with their labels. Otherwise the items are
        // fetched, cached and shown, and an empty result shows the no-top-up message.
        if ((account.getSwpState().getTopUpItems() != null) &&
                (!account.getSwpState().getTopUpItems().isEmpty())) {
            this.view.showYearlyTopUpPicker(toFrequencyArray(account.getSwpState().getTopUpItems()));
        } else {
            this.view.setLoading(true);
            this.loader.fetchPaymentModes(new ResultListener() {
                @Override
                public void onSuccess(Object block) {
                    handleTopupItems((TopupResponse)block);
                }

                void handleTopupItems(TopupResponse response) {
                    view.setLoading(false);
                    if ((response == null) || (response.getItems() == null) || (response.getItems().isEmpty())) {
                        view.onIndicatorIndexChanged(R.string.no_top_up_frequency_available);
                    } else {
                        saveTopUpFrequencies(response.getItems());
                        view.showYearlyTopUpPicker(toFrequencyArray(response.getItems()));
                    }
                }

                @Override
                public void onError(byte error) {
                    view.setLoading(false);
                    view.onFailure(error);
                }
            });
        }
    }

    private void saveTopUpFrequencies(List<TopupItem> topupItems)
    {
        this.account.getSwpState().setTopUpItems(topupItems);
    }

    private String[] toFrequencyArray(List<TopupItem> topupItems)
    {
        // Labels keep item order, so the picker's entries follow the cached list.
        String[] items=new String[topupItems.size()];
        for (int i=0;i<topupItems.size();i++) {
            items[i] = topupItems.get(i).getLabel();
        }
        return items;
    }

    @Override
    public void onInfoClick()
    {
        this.view.showInfoDialog();
    }

    @Override
    public void onFrequencySelected(String frequency)
    {
        String[] items = IPruMFApplication.getInstance().getResources()
                .getStringArray(R.array.swp_frequency);
        // Switching to a different frequency, compared without case, clears the start date and
        // resets the end date to the 2099 default, because validateDates checks the gap between
        // them against the frequency. Re-selecting the same one, or the first choice made with no
        // frequency set, keeps the dates.
        if ((this.form.frequency.get() != null) && (!this.form.frequency.get().equalsIgnoreCase(frequency)))
        {
            this.form.startMonth.set("");
            this.form.startYear.set("");
            this.startDate=null;
            this.onDateSelected(2099, 11, 31, "END_DATE");
        }

            this.form.frequency.set(frequency);

        if (isFreedomSupported()) {
            this.form.datesVisible.set(Boolean.valueOf(true));
        } else {
            this.form.datesVisible.set(Boolean.valueOf(false));
        }
    }

    @Override
    public void onTopUpSelected(String topUp)
    {
        // Stores the label; buildRequest turns it into a code through findTopUpAmount.
        this.form.topUp.set(topUp);
    }

    private boolean isFreedomSupported() {
        // Returns true, so every check and request step guarded by it runs.
        return true;
    }

    private void showError(byte code)
    {
        // Clears the loading state before reporting, so the error is never left behind a spinner.
        this.view.setLoading(false);
        this.view.onFailure(code);
    }

        private boolean validateDates() {
            // Needs startDate and endDate set. A start after the end fails, and so does a span
            // that DateUtils.isWithinPeriod rejects for the chosen frequency, with the same
            // message shown for every frequency.
            String selectedFrequency = this.form.frequency.get();
            if (isFreedomSupported()) {

                if(startDate.isAfter(endDate)){
                    view.onIndicatorIndexChanged(R.string.start_date_after_end_date);
                    return false;
                }

                if (!DateUtils.isWithinPeriod(startDate, endDate, selectedFrequency)) {
                    if ("Quarterly".equals(selectedFrequency)) {
                        this.view.onIndicatorIndexChanged(R.string.swp_placeholder_frequency_start_and_end_date_diff_is_less);
                    } else if ("Monthly".equals(selectedFrequency)) {
                        this.view.onIndicatorIndexChanged(R.string.swp_placeholder_frequency_start_and_end_date_diff_is_less);
                    } else if ("Yearly".equalsIgnoreCase(selectedFrequency)) {
                        this.view.onIndicatorIndexChanged(R.string.swp_placeholder_frequency_start_and_end_date_diff_is_less);
                    } else {
                        this.view.onIndicatorIndexChanged(R.string.swp_placeholder_frequency_start_and_end_date_diff_is_less);
                    }
                    return false;
                }
            }
            return true;
        }
        private boolean validateAmount() {
            // Applies to regular mode only: the amount and the form's maxAmount are parsed as
            // numbers, and an amount above the maximum fails while an equal one passes. Text that
            // is not a number makes parseDouble throw NumberFormatException.
            boolean valid = true;
            if(!this.form.freedomSelected.get().booleanValue()) {

                double selectedAmount = Double.parseDouble(this.form.amount.get());
                double maxAmount = Double.parseDouble(this.form.maxAmount.get());

                if (selectedAmount > maxAmount) {

                    if (this.form.freedomSelected.get().booleanValue()) {
                        this.view.onIndicatorIndexChanged(R.string.swp_freedom_max_amount_message);
                    } else {
                        this.view.onIndicatorIndexChanged(R.string.swp_max_amount_message);
                    }
                    valid = false;
                }
            }
            return valid;
        }
        private boolean validateFrequency() {
            boolean valid = true;
            // An empty or null frequency fails with the select-frequency message.
            if (TextUtils.isEmpty(this.form.frequency.get())) {
                this.view.onIndicatorIndexChanged(R.string.select_swp_frequency_dialog_message);
                valid = false;
            }
            return valid;
        }

        private boolean validateStartDate() {
            boolean valid = true;
            // Checks the month text, not the LocalDate; resetForm and onFrequencySelected clear
            // this text along with the date.
            if ((isFreedomSupported()) &&
                    (TextUtils.isEmpty(this.form.startMonth.get()))) {
                this.view.onIndicatorIndexChanged(R.string.select_start_date_dialog_message);
                valid = false;
            }
            return valid;
        }

        private boolean validateEndDate() {
            boolean valid = true;
            // Checks the end month text, which the 2099 default fills from the constructor onward.
            if ((isFreedomSupported()) &&
                    (TextUtils.isEmpty(this.form.endMonth.get()))) {
                this.view.onIndicatorIndexChanged(R.string.select_end_date_dialog_message);
                valid = false;
            }
            return valid;
        }

        private boolean validateAmountPresent() {
            boolean valid = true;
            if (TextUtils.isEmpty(this.form.amount.get())) {
                this.view.onIndicatorIndexChanged(R.string.select_amount_dialog_message);
                valid = false;
            }
            return valid;
        }

        boolean validateForm() {
            // Checks run left to right and stop at the first false, so one message shows at a
            // time, in form order. activity.onNextMonth() comes first and can end the chain before
            // any check here, and validateAmountPresent comes before validateAmount so an empty
            // amount gets a message rather than reaching parseDouble.
            return ((this.activity.onNextMonth()) &&
                    (validateSchemeType()) && (validateSchemeName()) &&
                    (validateTopUp()) &&
                    (validateFrequency()) &&
                    (validateStartDate()) &&
                    (validateEndDate()) &&
                    (validateDates()) &&
                    (validateAmountPresent()) &&
                    (validateAmount()) &&
                    (validateBank()));
    }

    private boolean ensureVerified()
    {
        boolean verified=true;
        // The distributor flow needs no terms acceptance; otherwise the terms message shows until
        // setVerified(true) has been called.
        if(!this.verified&&!isFreedom())
        {
            view.showTermsRequired();
            verified=false;
        }
        return verified;
    }
    private boolean validateTopUp()
    {
        boolean valid=true;
        // In Freedom mode a top-up label must be chosen; regular mode ignores the top-up.
        if(this.form.freedomSelected.get().booleanValue()&& TextUtils.isEmpty(this.form.topUp.get()))
        {
            view.onIndicatorIndexChanged(R.string.empty_yearly_top_up);
            valid=false;
        }
        return valid;
    }

    private boolean validateBank()
    {
        boolean valid=true;
        // Only checks that a bank record is chosen; buildRequest still fills bank fields only if
        // the record matches a cached bank.
        if(this.form.bankItem.get()==null){
            view.onIndicatorIndexChanged(R.string.bank_selected_required_msg);
            valid=false;
        }
        return valid;
    }

    public void submitTransaction()
        {
            // Frequency codes are fetched once per order. Cached items go straight into the
            // request; otherwise a new client fetches them, caches them in the SWP state and then
            // builds and sends the request. Nothing is sent without connectivity.
            if (this.view.checkConnectivity()) {
                if (this.account.getSwpState().getFrequencies() != null) {
                    this.view.setLoading(true);
                    submitRequest(buildRequest(this.account.getSwpState().getFrequencies()));
                } else {
                    this.view.setLoading(true);
                    SwpApiClient client =
                            new SwpApiClient(this.isFreedom(), this.account);
                    client.fetchFolioStatus(new ResultListener() {
                        @Override
                    public void onSuccess(Object block)
                        {
                            handleFrequencies((FrequencyResponse)block);
                        }

                        void handleFrequencies(FrequencyResponse frequencies) {
                            view.setLoading(false);
                            if (account.getSwpState() != null) {

                                // The fetched items replace the cached frequencies, then loading
                                // is turned back on for the submit.
                                account.getSwpState().setFrequencies(frequencies.getItems());
                                view.setLoading(true);
                                submitRequest(buildRequest(account.getSwpState().getFrequencies()));
                            }
                        }

                        @Override
                        public void onError(byte error) {
                            DialogUtils.dismissAllDialogs();
                            view.onFailure(error);
                        }
                    });
                }
            }
        }

        private SwpRequest buildRequest(List<FrequencyItem> frequencyItems) {
            // The frequency label becomes the code of the item with the same label, ignoring case;
            // the last match wins, and the code stays unset when none matches. Dates are formatted
            // as dd-MMM-yyyy, the transaction type is 2, and units are sent empty.
            SwpRequest request = new SwpRequest();
            request.setAmount(this.form.amount.get());
            request.setUnits("");
            request.setSchemeCode(this.form.schemeNameItem.get().getId());

            for (FrequencyItem item : frequencyItems) {
                if (item.getLabel().equalsIgnoreCase(this.form.frequency.get())) {
                    request.setFrequencyCode(item.getCode());
                }
            }
            if (isFreedomSupported()) {
                request.setStartDate(formatStartDate());
                request.setEndDate(formatEndDate());
            }
            request.setTransactionType(Integer.valueOf(2));
            request.setFolioNumber(this.account.getFolioNumber());
            request.setReference(null);
            // findSelectedScheme must find a holding here; validateForm has already required a
            // type and a name.
            request.setFundCode(findSelectedScheme().getFundCode());

            // Bank fields are filled only when the chosen bank is in the cache, with the bank code
            // sent empty.
            if (findSelectedBank() != null) {
                BankAccount selectedBank = findSelectedBank();
                request.setAccountNumber(selectedBank.getAccountNumber());
                request.setAccountType(selectedBank.getAccountType());
                request.setIfscCode(selectedBank.getIfscCode());
                request.setBankId(String.valueOf(selectedBank.getBankId()));
                request.setBankCode("");
                request.setBankName(selectedBank.getBankName());
                request.setMicrCode(selectedBank.getMicrCode());
                request.setBranchName(selectedBank.getBranchName());
            }
        // Freedom mode sends the amount again as the Freedom amount, plus the code for the chosen
        // top-up label.
        if(this.form.freedomSelected.get().booleanValue())
        {
            request.setFreedomAmount(this.form.amount.get());
            request.setTopUpCode(findTopUpAmount());
        }
        // The distributor flow flags the request "Y" with the broker code from the cached broker
        // info, which must be present; other flows send "N".
        if(isFreedom()){
            request.setDistributorFlag("Y");
            request.setBrokerCode(this.account.getSwpState().getBrokerInfo().getBrokerCode());
        }
        else
        {
            request.setDistributorFlag("N");
        }

            return request;
        }

        private String findTopUpAmount()
        {
            // Maps the top-up label to its code by case-insensitive match; returns "" when items
            // are not cached or no label matches.
            if ((this.account.getSwpState().getTopUpItems() != null) &&
                    (!this.account.getSwpState().getTopUpItems().isEmpty())) {
                for (TopupItem topupItem : this.account.getSwpState().getTopUpItems()) {
                    if (topupItem.getLabel().equalsIgnoreCase(this.form.topUp.get())) {
                        return topupItem.getCode();
                    }
                }
            }
            return "";
        }

    private String formatStartDate() {
        // Copies year, month (0-based for Calendar) and day into a Calendar taken from
        // getInstance; the time of day stays, but the pattern leaves it out. Month names follow
        // the default locale.
        Calendar cal = Calendar.getInstance();
        cal.set(startDate.getYear(), startDate.getMonthValue() - 1, startDate.getDayOfMonth());
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        return sdf.format(date);
    }

    private String formatEndDate() {
        // Same conversion for the end date; in Freedom mode the 2099 default end reads
        // "01-Dec-2099" under an English locale.
        Calendar cal = Calendar.getInstance();
        cal.set(endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth());
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        return sdf.format(date);
    }

    private void submitRequest(SwpRequest request) {
        // In the distributor flow the broker details cached in the SWP state are copied into the
        // SubBrokerCache singleton, with this activity as context, before the request goes out;
        // without broker info that step is skipped. The form's Freedom flag travels with the
        // request.
        if(freedom){
            BrokerInfo brokerInfo = account.getSwpState().getBrokerInfo();
            if(brokerInfo != null){
                SubBrokerCache cache = SubBrokerCache.getInstance();
                cache.setContext(activity);
                cache.setBrokerCode(brokerInfo.getBrokerCode());
                cache.setBrokerDetails(brokerInfo.getSubBrokerCode(),brokerInfo.getEuin(),brokerInfo.getArnCode());
            }
        }
        this.loader.submitSwpRequest(request, new ExtendedListener() {
            @Override
            public void onSuccess(Object block) {
                handleSwp((SwpResponse)block);
            }

            void handleSwp(SwpResponse response) {
                // Success needs return code "0" and data; the view then gets the amount, folio
                // number, suffix and transaction id. Any other response is reported as code 29
                // through this listener's own onError.
                SwpPresenter.this.view.setLoading(false);
                if ((response.getReturnCode().equalsIgnoreCase("0")) && (response.getData() != null)) {
                    SwpPresenter.this.view.showSuccess(SwpPresenter.this.form.amount.get(),
                            account.getFolioNumber(), account.getFolioSuffix(),
                            String.valueOf(response.getData().getTranId()));
                } else {
                    onError((byte)29);
                }
            }

            @Override
            public void onError(byte error) {
                SwpPresenter.this.view.setLoading(false);
                SwpPresenter.this.view.onFailure(error);
        }

        @Override
        public void onStatus(SchemeStatus status) {
            // Scheme status replies clear loading and go to view.showError with their status.
            view.setLoading(false);
            SwpPresenter.this.view.showError(status.getStatus());
        }

                                }, this.form.freedomSelected.get());
                            }

                            private void loadBanksFor(SwpApiClient client) {
                        // Called from restoreForm. Unlike loadBanks it does not check connectivity
                        // or set loading; it dismisses open dialogs on either outcome, shows the
                        // no-bank message for an empty list, and selects a lone bank through
                        // onBankSelected with its name and its id as text.
                        client.fetchBankDetails(new ResultListener() {
            @Override
            public void onSuccess(Object block) {
                handleClientBanks((List<BankAccount>)block);
            }

            void handleClientBanks(List<BankAccount> banks) {
                            DialogUtils.dismissAllDialogs();
                            if ((banks == null) || (banks.isEmpty())) {
                                view.onIndicatorIndexChanged(R.string.no_bank_available);
                            } else {
                                account.getSwpState().setBankAccounts(banks);
                                if (banks.size() == 1) {
                                    onBankSelected(TransactionRecord
                                            .of((banks.get(0)).getBankName(), String.valueOf(
                                                    (banks.get(0)).getBankId())));
                                }
                            }
                        }

                        @Override
                        public void onError(byte error) {
                            DialogUtils.dismissAllDialogs();
                            view.onFailure(error);
                        }
                    }, this.account.getFolioNumber());
    }

    @Override
    public void setVerified(boolean visible) {
        // Keeps the view's terms checkbox and the flag read by ensureVerified in step.
        this.view.setTermsChecked(visible);
        this.verified=visible;
    }

    public void refresh()
    { }

    @Override
    public void onCategorySelected()
    {
        // Hands the form to the view for binding when this form's category is shown.
        view.bindPresenter(form);
    }

    /** The form's view is going: its entries stay with the order, for restoreForm to bring back. */
    @Override
    public void onCategoryDeselected()
    {
        saveToTransaction();
    }

    // Option codes: "Z" offers type 1, "Y" type 2, "P" type 3 and "N" types 2 and 3.
    public static List<TransactionRecord> filterSchemesByCode(String schemeCode) {
        // Records are found by numeric id among SwpUrls.getPlanOptions(); ids other than 1 to 3
        // are skipped, and a non-numeric id throws NumberFormatException. An unknown code gives an
        // empty list, and a code whose option is missing from the plan list adds null.
        TransactionRecord growthSchemes = null;
        TransactionRecord dividendSchemes = null;
        TransactionRecord dividendAndPeriodicSchemes = null;
        List<TransactionRecord> schemeTypes = SwpUrls.getPlanOptions();
        for (TransactionRecord scheme : schemeTypes) {
            switch (Integer.parseInt(scheme.getId())) {
                case 1:
                    growthSchemes = scheme;
                    break;
                case 2:
                    dividendSchemes = scheme;
                    break;
                case 3:
                    dividendAndPeriodicSchemes = scheme;
                    break;
                default:
                    break;
            }
        }
        List<TransactionRecord> options = new ArrayList<>();
        if ("Z".equals(schemeCode)) {
            options.add(growthSchemes);
        } else if ("Y".equals(schemeCode)) {
            options.add(dividendSchemes);
        } else if ("P".equals(schemeCode)) {
            options.add(dividendAndPeriodicSchemes);
        } else if ("N".equals(schemeCode)) {
            options.add(dividendSchemes);
            options.add(dividendAndPeriodicSchemes);
        }
        return options;
    }

    private TransactionRecord findCodeOneScheme() {
        // Returns the first plan option whose id parses to 1, or null when there is none;
        // setSchemeName uses it to set Freedom mode's option.
        TransactionRecord schemeOption = null;
            List<TransactionRecord> schemeTypes = SwpUrls.getPlanOptions();
            for (TransactionRecord scheme : schemeTypes) {
                if (Integer.parseInt(scheme.getId()) == 1) {
                    schemeOption = scheme;
                break;
                }
        }
        return schemeOption;
    }



            /**
             * Inner, not static, so its default onError reaches this presenter's showError, which
             * clears the loading state and reports the code; subclasses supply only onResult.
             */
            public abstract class ErrorAwareCallback<T> implements SipTransactionHelper2.ResultCallback<T>
        {
            @Override
            public abstract void onResult(T paramT);

            @Override
            public void onError(byte error)
            {
                SwpPresenter.this.showError(error);
            }
        }
   }
