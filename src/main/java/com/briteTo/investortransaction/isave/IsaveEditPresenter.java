/*
 * Drives the screen that sets up or edits a recurring-plan transaction for one order from
 * TransactionCache. It resolves that order's broker code, loads scheme and option lists through
 * ISaveTransactionRepository, and writes the chosen values into an IsaveDetailsViewModel that the
 * view reads. The constructor calls loadState, which takes one of three starting paths from the
 * Bundle. Picking a broker refetches schemes, picking a scheme clears the option and reloads
 * options, and a list with exactly one entry is picked automatically. Submitting validates the
 * order, broker, scheme and option in that order, then submits and runs a migration check before
 * opening the portfolio or migrate screen.
 */
package com.briteTo.investortransaction.isave;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.investortransaction.common.FatcaGuard;
import com.briteTo.investortransaction.folio.SchemeHolding;
import com.briteTo.investortransaction.isave.migrate.ISaveMigrateActivity;
import com.briteTo.investortransaction.isave.migrate.MigrationChecker;
import com.briteTo.investortransaction.isave.model.TransactionDetails;
import com.briteTo.investortransaction.isave.model.TransactionSession;
import com.briteTo.investortransaction.isave.response.SwitchRequest;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IsaveEditPresenter implements ISaveContract.ISaveView
{
    /**
     * The order being set up. It is null until a path in loadState or showMessage picks one, and
     * showRetry refuses to submit while it is null.
     */
    private TransactionOrder selectedTransaction;

    private ISaveEditScreenActivity activity;
    /**
     * Receives onViewReady and onViewStopped around network calls, the form state through
     * onDataLoaded, and the selected index through onOptionSelected.
     */
    private ISaveContract.ISavePresenterContract view;
    private ISaveTransactionRepository service;
    private List<TransactionRecord> schemeList;
    /**
     * Options for the selected scheme, filled by loadSchemeOptions. Null means they are not
     * loaded, and showEmpty then shows the "select a scheme" alert instead of the picker;
     * resetForm sets it back to null.
     */
    private List<TransactionRecord> schemeOptions;

    private TransactionRecord selectedScheme;
    private TransactionRecord selectedOption;
    /**
     * Either "Direct" or the broker code as stored. An empty value means no broker is known, which
     * blocks both the scheme picker (showFailure) and submission (showRetry).
     */
    private String brokerCode;
    /**
     * Fallback preselected key for the option picker when selectedOption carries no reference.
     * Edit mode fills it from the summary's bank name, and submitTransaction overwrites it with
     * the value actually sent.
     */
    private String optionCode;

    private boolean portfolioRequested;

    private boolean isEditMode;
    private IsaveDetailsViewModel formState;
    /**
     * -1 means no order has been chosen. In every other case it is the order's position in
     * TransactionCache's order list, and showProgress reports it to the view.
     */
    private int selectedIndex=-1;
    private SchemeHolding portfolio;

    public IsaveEditPresenter(ISaveEditScreenActivity activity, ISaveContract.ISavePresenterContract view, Bundle args)
    {
        this.activity = activity;
        this.view = view;
        // The view receives this presenter before loadState starts any repository request.
        this.view.onIndicatorsChanged(this);
        loadState(args);
    }

    private void loadState(Bundle bundle)
    {
        // Created before any branch because every starting path writes into it.
        formState = new IsaveDetailsViewModel();
        // Bound to the chosen order through setTransaction in each path, and bound again before
        // submitting.
        service = new ISaveTransactionRepository(activity);
        if (bundle != null)
        {
            // Edit path: reuses the active order, takes the option key from its stored summary,
            // and loads that summary into the form. A non-null bundle with neither flag set leaves
            // everything unset.
            if(bundle.getBoolean("isave_edit_scheme"))
            {
                selectedTransaction = TransactionCache.getInstance().findActiveOrder();
                // indexOf gives -1 when the active order is not in the list.
                selectedIndex = TransactionCache.getInstance().getOrders().indexOf(selectedTransaction);
                service.setTransaction(selectedTransaction);
                optionCode = selectedTransaction.getIsaveDetails().getSummary().getBankName();
                loadSchemeDetails();
                isEditMode = true;
            }
            else if (bundle.getBoolean("SHOW_MIGRATION_DIALOG"))
            {
                // Migration path: the broker code comes from the summary's units value. The submit
                // button is enabled but hidden, and schemes are fetched only when a broker code is
                // present.
                selectedTransaction = TransactionCache.getInstance().findActiveOrder();
                selectedIndex = TransactionCache.getInstance().getOrders().indexOf(selectedTransaction);
                service.setTransaction(selectedTransaction);
                isEditMode = false;
                // Example: a units value of "INZ0042" becomes "Direct" and fetches direct schemes,
                // while any other non-empty value is kept and fetched as non-direct.
                brokerCode = resolveBrokerCode(CommonUtils.nullToEmpty(selectedTransaction.getIsaveDetails().getSummary().getUnits()));
                formState.setEmail(CommonUtils.nullToEmpty(selectedTransaction.getIsaveDetails().getSummary().getUnits()));
                formState.setName(selectedTransaction.getReference());
                formState.setSubmitVisible(false);
                formState.setSubmitEnabled(true);
                if(!TextUtils.isEmpty(brokerCode)){
                    fetchSchemesForBroker(brokerCode.equalsIgnoreCase("Direct"));
                }
            }
        }
        else
        {
            // No bundle: the first FATCA-satisfied order is used. If none qualifies,
            // selectedTransaction stays null and continueWithPortfolio does nothing.
            selectEligibleTransaction();
            continueWithPortfolio();
        }
    }

    /**
     * Returns "Direct" for any code containing INA or INZ and returns every other input unchanged,
     * including empty. Example: "INA1" gives "Direct" and "ARN-5" gives "ARN-5".
     */
    private String resolveBrokerCode(String code)
    {
        if(code != null && !TextUtils.isEmpty(code) && (code.contains("INA") || code.contains("INZ")))
            return "Direct";
        else
            return code;
    }

    /**
     * Scans orders in cache order and stops at the first one that passes FatcaGuard; later orders
     * are never considered. The chosen order is marked urgent, bound to the repository, recorded
     * by index and then given the default ARN values.
     */
    private void selectEligibleTransaction()
    {
        ArrayList<TransactionOrder> activeOrders = TransactionCache.getInstance().getOrders();

        for (int i = 0; i < activeOrders.size(); i++)
        {
            boolean isValid = FatcaGuard.isFatcaSatisfied(activeOrders.get(i));

            if (isValid)
            {
                formState.setName(activeOrders.get(i).getReference());

                selectedTransaction = activeOrders.get(i);
                selectedTransaction.setUrgent(true);
                service.setTransaction(selectedTransaction);

                selectedIndex = i;
                applyDefaultArn();

                break;
            }
        }
    }

    /**
     * Runs only when the default_arn_code preference is true. It copies the referrer values into
     * the order without the "ARN-" and "E" prefixes that applyReferrerCodes adds, uses "Change
     * Broker" as the plan code, and enables the order only when the EUIN is non-empty.
     */
    private void applyDefaultArn()
    {
        PreferenceManager prefs = PreferenceManager.getInstance();
        boolean isDefaultArn = prefs.getBoolean("default_arn_code", false);
        String euin = prefs.getString("ReferrerEUIN", "");
        String RMCode = prefs.getString("ReferrerSubbrokerCode", "");
        String RMArn = prefs.getString("ReferrerSubbrokerArnCode", "");
        String ARN2 = prefs.getString("DistributorCode", "");

        if (isDefaultArn)
        {
            selectedTransaction.setPlanCode("Change Broker");
            selectedTransaction.setPlanName(ARN2);

            selectedTransaction.setBranchName(RMArn);
            selectedTransaction.setDealerCode(RMCode);

            selectedTransaction.setClientRef(euin);
            selectedTransaction.setEnabled(!TextUtils.isEmpty(euin) && true);

            // resetSelections reads the plan name set just above, so brokerCode becomes the
            // DistributorCode preference. If that preference is absent it becomes "", which is
            // treated as non-direct.
            resetSelections();
        }
    }

    /**
     * When the order already holds a summary it is applied directly. Otherwise the summary is
     * fetched and stored on the order first. A null result hides submit, and an error shows the
     * status code; both paths close the progress dialog opened here.
     */
    private void loadSchemeDetails()
    {
        DialogUtils.showProgressDialog(activity, R.string.loading);
        TransactionDetails result = selectedTransaction.getIsaveDetails().getSummary();
        if (result == null)
        {
            service.fetchSaveDetail(new ISaveTransactionRepository.ResultCallback<TransactionDetails>() {
                @Override
                public void onResult(TransactionDetails details)
                {
                    if (details != null)
                    {
                        selectedTransaction.getIsaveDetails().setSummary(details);
                        // The units value is copied into the plan name so that applyBrokerDetails
                        // and resetSelections later derive the same broker code from the order.
                        selectedTransaction.setPlanName(details.getUnits());
                        applySchemeDetails(details);
                    }
                    else
                    {
                        formState.setSubmitVisible(false);
                        DialogUtils.dismissAllDialogs();
                    }
                }

                @Override
                public void onError(byte code)
                {
                    DialogUtils.dismissAllDialogs();
                    activity.showStatusMessage(code);
                }
            });
        }
        else
            applySchemeDetails(result);
    }

    /**
     * Reads the broker from the summary using the same INA/INZ rule as resolveBrokerCode, but
     * turns null or empty into "". It then starts the scheme fetch and fills the form from the
     * summary: email gets the broker, mobile the scheme code, pan the amount.
     */
    private void applySchemeDetails(TransactionDetails result)
    {
        brokerCode = TextUtils.isEmpty(result.getUnits()) ? "" : result.getUnits();
        if (!TextUtils.isEmpty(brokerCode) && (brokerCode.contains("INA") || brokerCode.contains("INZ")))
            brokerCode = "Direct";

        fetchSchemesForBroker(brokerCode.equalsIgnoreCase("Direct"));

        // Placeholder selections built from the summary let showRetry pass without the user
        // picking from the lists again. A one-record fetch result goes through setSelectedScheme,
        // which replaces these and clears the option, so the outcome depends on whether that
        // callback runs before or after these lines.
        selectedScheme = new TransactionRecord();
        selectedScheme.setTransactionRef(result.getNav());
        selectedScheme.setAccountNo(result.getSchemeCode());

        selectedOption = new TransactionRecord();
        selectedOption.setAccountNo(result.getAmount());

        formState.setEmail(result.getUnits());
        formState.setName(selectedTransaction.getReference());
        formState.setMobile(result.getSchemeCode());
        formState.setPan(result.getAmount());

        formState.setSubmitVisible(true);

        DialogUtils.dismissProgressDelayed();
    }

    /**
     * If the order has no broker codes, pending items are loaded under the view's progress
     * indicator before moving on to the summary; otherwise it moves on at once. A failed load
     * shows the status code and stops. A null order does nothing.
     */
    @Override
    public void showSuccess()
    {
        if (selectedTransaction != null)
        {
            // The order counts as mapped only when its broker code list exists and is non-empty.
            boolean isEUINMapped = selectedTransaction.getBrokerCodes() != null && selectedTransaction.getBrokerCodes().size() > 0;
            if (isEUINMapped == false)
            {
                view.onViewReady();
                service.loadPendingItems(new ISaveTransactionRepository.CompletionCallback()
                {
                    @Override
                    public void onComplete()
                    {
                        view.onViewStopped();
                        proceedToSummary();
                    }

                    @Override
                    public void onError(byte code)
                    {
                        view.onViewStopped();
                        activity.showStatusMessage(code);
                    }
                });
            }
            else
                proceedToSummary();
        }
    }

    /**
     * Uses the same broker-code gate as showSuccess but continues to proceedAfterEuin instead of
     * the broker detail screen.
     */
    public void continueWithPortfolio()
    {
        if (selectedTransaction != null)
        {
            boolean isEUINMapped = selectedTransaction.getBrokerCodes() != null && selectedTransaction.getBrokerCodes().size() > 0;

            if (isEUINMapped == false)
            {
                view.onViewReady();
                service.loadPendingItems(new ISaveTransactionRepository.CompletionCallback()
                {
                    @Override
                    public void onComplete()
                    {
                        view.onViewStopped();
                        proceedAfterEuin();
                    }

                    @Override
                    public void onError(byte code)
                    {
                        view.onViewStopped();
                        activity.showStatusMessage(code);
                    }
                });
            }
            else
                proceedAfterEuin();
        }
    }

    /**
     * When the profile has no EUIN details, the ISAVE_EUIN compliance call must succeed before
     * broker codes are applied. Offline, only the network error is shown. Referral installs take
     * codes from preferences, and all other installs take them from the order.
     */
    private void proceedAfterEuin()
    {
        TransactionSummary details = TransactionCache.getInstance().getProfile().getEuinDetails();
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.getBoolean("default_arn_code", false);
        if (details == null)
        {
            if (NetworkUtils.isNetworkConnected(activity))
            {
                TransactionApi.submitCompliance(TncType.ISAVE_EUIN,  new ResultListener()
                {
                    @Override
                    public void onSuccess(Object result)
                    {
                        // The Object callback casts to Void and delegates to the overload below,
                        // which does not override anything.
                        onSuccess((Void) result);
                    }

                    public void onSuccess(Void result)
                    {
                        DialogUtils.dismissAllDialogs();
                        Bundle extras = new Bundle();
                        extras.putByte("transaction_type_key", (byte) 8);
                        if(prefs.getBoolean("is_app_referral_install", false)){
                            applyReferrerCodes(prefs);
                        } else {
                            applyBrokerDetails();
                        }
                    }

                    @Override
                    public void onError(byte code)
                    {
                        DialogUtils.dismissAllDialogs();
                        activity.showStatusMessage(code);
                    }
                });
            }
            else
                DialogUtils.showNetworkError(activity);
        }
        else {
            DialogUtils.dismissAllDialogs();
            if (prefs.getBoolean("is_app_referral_install", false)) {
                applyReferrerCodes(prefs);
            } else {
                applyBrokerDetails();
            }
        }
    }

    /**
     * The broker code comes from the plan name, else the first broker code, else it keeps its
     * previous value. With neither plan name nor codes, a null brokerCode becomes empty.
     */
    public void applyBrokerDetails()
    {
        // After the broker code, it fills the dealer code from the order or from the first broker
        // entry, prefixes the branch and client reference, sets the plan code and enabled flag,
        // then loads schemes and the summary.
        List<SummaryRecord> codes = selectedTransaction.getBrokerCodes();
        boolean isDirect = false;

        if (selectedTransaction.getPlanName() != null)
        {
            brokerCode = selectedTransaction.getPlanName();
        }
        else
        {
            if (codes != null && codes.size() > 0)
                brokerCode = codes.get(0).getCode();
            brokerCode = CommonUtils.nullToEmpty(brokerCode);
            selectedTransaction.setPlanName(brokerCode);
        }
        isDirect = brokerCode.equalsIgnoreCase("Direct");

        formState.setEmail(brokerCode);

        // An existing dealer code is kept; otherwise the first broker entry's name is used. With
        // no entries the dealer code is left unchanged.
        if (!TextUtils.isEmpty(selectedTransaction.getDealerCode()) && selectedTransaction.getDealerCode() != null)
            selectedTransaction.setDealerCode(selectedTransaction.getDealerCode());
        else if (codes != null && codes.size() > 0)
            selectedTransaction.setDealerCode(codes.get(0).getName());

        // Example: a branch name of "12345" becomes "ARN-12345". The prefix is added on every call
        // whenever the value is non-empty.
        if (!TextUtils.isEmpty(selectedTransaction.getBranchName()))
            selectedTransaction.setBranchName("ARN-" + selectedTransaction.getBranchName());

        if (!TextUtils.isEmpty(selectedTransaction.getClientRef()))
            selectedTransaction.setClientRef("E" + selectedTransaction.getClientRef());

        // Example: a broker of "direct" disables the order with plan code "Direct", while "ARN-7"
        // enables it with "Last Broker Code".
        if (brokerCode.equalsIgnoreCase("DIRECT"))
        {
            selectedTransaction.setEnabled(false);
            selectedTransaction.setPlanCode("Direct");
        }
        else
        {
            selectedTransaction.setEnabled(true);
            selectedTransaction.setPlanCode("Last Broker Code");
        }

        fetchSchemesForBroker(isDirect);
        // loadSchemeDetails ends in applySchemeDetails, which starts a scheme fetch of its own
        // after the one above.
        loadSchemeDetails();
    }

    /**
     * Acts only when the default_arn_code preference is true and an order is set; otherwise it
     * leaves brokerCode and the order unchanged. Example: a ReferrerEUIN of "123" becomes the
     * client reference "E123". An absent preference still gives "E" and "ARN-" prefixes on empty
     * values.
     */
    public void applyReferrerCodes(PreferenceManager prefs)
    {
        boolean isDefaultArn = prefs.getBoolean("default_arn_code", false);
        if (isDefaultArn)
        {
            if(null!=selectedTransaction){
                selectedTransaction.setPlanName(PreferenceManager.getInstance().getString("DistributorCode", ""));

                String referrer_euin = "E" + prefs.getString("ReferrerEUIN", "");
                String referrerSubBrokerCode = prefs.getString("ReferrerSubbrokerCode", "");
                String referrer_sub_arn = "ARN-" + prefs.getString("ReferrerSubbrokerArnCode", "");

                selectedTransaction.setClientRef(referrer_euin);
                selectedTransaction.setDealerCode(referrerSubBrokerCode);
                selectedTransaction.setBranchName(referrer_sub_arn);

                // The comparison ignores case, so "direct" in preferences also disables the order.
                if (PreferenceManager.getInstance().getString("DistributorCode", "").equalsIgnoreCase("DIRECT"))
                {
                    selectedTransaction.setEnabled(false);
                    selectedTransaction.setPlanCode("Direct");
                }
                else
                {
                    selectedTransaction.setEnabled(true);
                    selectedTransaction.setPlanCode("Last Broker Code");
                }
                brokerCode = PreferenceManager.getInstance().getString("DistributorCode", "");
                formState.setEmail(PreferenceManager.getInstance().getString("DistributorCode", ""));
            }
        }
    }

    /**
     * Uses the same EUIN compliance gate as proceedAfterEuin, then opens the broker detail screen
     * with transaction type byte 8.
     */
    private void proceedToSummary()
    {
        TransactionSummary details = TransactionCache.getInstance().getProfile().getEuinDetails();
        if (details == null)
        {
            if (NetworkUtils.isNetworkConnected(activity))
            {
                TransactionApi.submitCompliance(TncType.ISAVE_EUIN, new ResultListener() {
                    @Override
                    public void onSuccess(Object result)
                    {
                        onSuccess((Void) result);
                    }

                    public void onSuccess(Void result)
                    {
                        DialogUtils.dismissAllDialogs();
                        Bundle extras = new Bundle();
                        extras.putByte("transaction_type_key", (byte) 8);
                        activity.startBrokerDetail(extras);
                    }

                    @Override
                    public void onError(byte code)
                    {
                        DialogUtils.dismissAllDialogs();
                        activity.showStatusMessage(code);
                    }
                });
            }
            else
                DialogUtils.showNetworkError(activity);
        }
        else
        {
            DialogUtils.dismissAllDialogs();
            Bundle extras = new Bundle();
            extras.putByte("transaction_type_key", (byte) 8);
            activity.startBrokerDetail(extras);
        }
    }

    /**
     * Needs a non-null plan name, because equalsIgnoreCase is called on it. For a direct plan with
     * a non-empty order reference the form shows that reference instead of "direct". Both
     * selections are cleared before schemes are refetched.
     */
    public void resetSelections()
    {
        brokerCode = selectedTransaction.getPlanName();
        if (brokerCode.equalsIgnoreCase("direct") && selectedTransaction.getOrderRef() != null && !TextUtils.isEmpty(selectedTransaction.getOrderRef()))
            formState.setEmail(selectedTransaction.getOrderRef());
        else
            formState.setEmail(brokerCode);
        setSelectedScheme(null);
        setSelectedOption(null);
        fetchSchemesForBroker(brokerCode.equalsIgnoreCase("Direct"));
    }

    /**
     * Fetches the scheme list again on each call and shows progress while it loads. With no broker
     * code it shows the broker-required alert instead.
     */
    @Override
    public void showFailure()
    {
        if (!TextUtils.isEmpty(brokerCode))
        {
            DialogUtils.showProgressDialog(activity, R.string.loading);
            boolean isDirect = brokerCode.equalsIgnoreCase("Direct");
            service.fetchAccounts(isDirect, new ISaveTransactionRepository.ListCallback<TransactionRecord>()
            {
                @Override
                public void onListLoaded(List<TransactionRecord> records)
                {
                    showSchemeChoices(records);
                    DialogUtils.dismissAllDialogs();
                }

                @Override
                public void onError(byte code)
                {
                    DialogUtils.dismissAllDialogs();

                    activity.showStatusMessage(code);
                }
            });
        }
        else
        {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showAlertDialog(activity, R.string.isave_broker_details_required, R.string.ok, DialogUtils.createNoOpListener(activity));
        }
    }

    /**
     * Removes two fixed references from the list it was given, changing that list in place. If any
     * records remain, the scheme picker opens with list id 2; if none remain, a dialog offers to
     * start a new client.
     */
    private void showSchemeChoices(List<TransactionRecord> records)
    {
        for (Iterator<TransactionRecord> iterator = records.iterator(); iterator.hasNext(); )
        {
            TransactionRecord record = iterator.next();
            if (record.getTransactionRef().equals("1543") || record.getTransactionRef().equals("8089"))
                iterator.remove();
        }

        String selectedScheme = this.selectedScheme == null ? "" : this.selectedScheme.getTransactionRef();
        if (records.size() > 0)
        {
            openSchemeScreen(activity.getString(R.string.scheme_type_title), selectedScheme,
                    2, records);
        }
        else
        {
            DialogUtils.showSaveInfoDialogNoCancel(activity, new UserActionDialog.DialogListener()
            {
                @Override
                public void onResult(boolean didTapYes)
                {
                    if (didTapYes)
                        activity.onNewClientRequested();
                }

                @Override
                public void onViewReady()
                {

                }
            }, activity.getString(R.string.no_schemes_found));
        }
    }

    /**
     * The id comes back in handleResult under the same "transaction_scheme_list_key": 2 means a
     * scheme pick and 3 means an option pick.
     */
    private void openSchemeScreen(String title, String selectedKey, int id, List<TransactionRecord> records)
    {
        Bundle extras = new Bundle();
        extras.putString("page_title", title);
        extras.putString("transaction_common_list_selected_key", selectedKey);
        extras.putInt("transaction_scheme_list_key", id);
        // Copied into an ArrayList because putParcelableArrayList accepts only that type.
        extras.putParcelableArrayList("distributor_scheme_list_key", new ArrayList<>(records));
        activity.showSchemeList(extras);
    }

    @Override
    public void showEmpty()
    {
        if (schemeOptions != null)
            showSchemeOptions(schemeOptions);
        else
            DialogUtils.showAlertDialog(activity, R.string.scheme_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
    }

    /**
     * A null reference, such as on an option built from the summary with only an account number,
     * falls back to optionCode.
     */
    private void showSchemeOptions(List<TransactionRecord> records)
    {
        String selectedKey = selectedOption != null ? selectedOption.getTransactionRef() : "";
        selectedKey = selectedKey == null ? optionCode : selectedKey;

        openSchemeScreen(activity.getString(R.string.scheme_option_title), selectedKey,
                3, records);
    }

    @Override
    public void hideProgress()
    {
        activity.finish();
    }

    /**
     * Checks run in a fixed order and only the first failure shows an alert: order, broker, scheme
     * account, option account. When all pass, a non-empty nominee is handed to the view and
     * nothing is submitted; otherwise the stored summary is submitted.
     */
    @Override
    public void showRetry()
    {
        if (selectedTransaction == null)
            DialogUtils.showAlertDialog(activity, R.string.folio_selection_required, R.string.ok, DialogUtils.createNoOpListener(activity));
        else if (TextUtils.isEmpty(brokerCode))
            DialogUtils.showAlertDialog(activity, R.string.isave_broker_details_required, R.string.ok, DialogUtils.createNoOpListener(activity));
        else if (selectedScheme == null || TextUtils.isEmpty(selectedScheme.getAccountNo()))
            DialogUtils.showAlertDialog(activity, R.string.isave_select_scheme_name, R.string.ok, DialogUtils.createNoOpListener(activity));
        else if (selectedOption == null || TextUtils.isEmpty(selectedOption.getAccountNo()))
            DialogUtils.showAlertDialog(activity, R.string.isave_select_scheme_option, R.string.ok, DialogUtils.createNoOpListener(activity));
        else
        {
            if (!TextUtils.isEmpty(selectedTransaction.getNominee()))
                view.onIndicatorNameChanged(selectedTransaction.getNominee());
            else
                submitTransaction(selectedTransaction.getIsaveDetails().getSummary());
        }
    }

    @Override
    public void showDismiss()
    {
        formState.setSubmitVisible(false);
    }

    /**
     * The order is bound to the repository again and narrowed to one scheme before submitting.
     * Example: an option without a reference sends the summary's bank name as the option code. The
     * progress indicator started here stays up until the migration check or an error ends it.
     */
    private void submitTransaction(TransactionDetails details)
    {
        service.setTransaction(selectedTransaction);
        IsaveTransactionHelper.selectOnlyScheme(selectedTransaction);

        optionCode = selectedOption.getTransactionRef() == null ? details.getBankName() : selectedOption.getTransactionRef();
        view.onViewReady();
        service.submitTransaction(selectedScheme.getTransactionRef(), optionCode, new ISaveTransactionRepository.ListCallback<SwitchRequest>()
        {
            @Override
            public void onListLoaded(List<SwitchRequest> records)
            {
                // The migration check runs only after the submit succeeds. An eligible folio
                // opens the migrate screen; remind-later continues to the portfolio.
                MigrationChecker checker = new MigrationChecker(activity);
                checker.checkMigration(selectedTransaction.getIsaveDetails().getSummary(), service, new MigrationChecker.MigrateCallback()
                {
                    @Override
                    public void onNoMigration()
                    {
                        view.onViewStopped();
                        openPortfolio(portfolio);
                    }

                    @Override
                    public void onMigrate()
                    {
                        view.onViewStopped();
                        TransactionDetails details = selectedTransaction.getIsaveDetails().getSummary();
                        Intent intent = new Intent(activity, ISaveMigrateActivity.class);
                        intent.putExtra("FOLIO_NUMBER", details.getFolioNo());
                        intent.putExtra("ISAVE_DETAILS", details);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onRemindLater()
                    {
                        view.onViewStopped();
                        openPortfolio(portfolio);
                    }

                    @Override
                    public void onError(byte code)
                    {
                        view.onViewStopped();
                        activity.showStatusMessage(code);
                    }
                });
            }

            @Override
            public void onError(byte code)
            {
                view.onViewStopped();
                activity.showStatusMessage(code);
            }
        });
    }

    /**
     * isEditMode reaches the activity so it can tell an edit from a new setup.
     */
    private void openPortfolio(SchemeHolding portfolio)
    {
        Bundle extras = new Bundle();
        extras.putParcelable("isave_portfolio_key", portfolio);
        portfolioRequested = true;
        activity.startTransaction(extras, isEditMode);
    }

    /**
     * Clears the broker code and both selections together with the cached options. The chosen
     * order is left as it is.
     */
    private void resetForm()
    {
        brokerCode = "";

        formState.setEmail(brokerCode);

        setSelectedScheme(null);
        setSelectedOption(null);

        schemeOptions = null;
    }

    /**
     * The option list depends on the folio matching the scheme reference: its status and reinvest
     * flag pick the options, and a single option is selected automatically. With no matching folio
     * the scheme is cleared. That re-entry does not recurse, because this method returns at once
     * when no scheme is selected.
     */
    private void loadSchemeOptions()
    {
        if (selectedScheme != null)
        {
            TransactionSession details = selectedTransaction.getIsaveDetails();
            SchemeDetails folio = IsaveProductValidator.findFolioByCode(selectedScheme.getTransactionRef(), details);
            if (folio != null)
            {
                service.loadAccounts(folio.getStatus(), folio.getMustReinvest(), new ISaveTransactionRepository.ListCallback<TransactionRecord>()
                {
                    @Override
                    public void onListLoaded(List<TransactionRecord> records)
                    {
                        view.onViewStopped();

                        if (records.size() == 1)
                            setSelectedOption(records.get(0));

                        schemeOptions = records;
                    }

                    @Override
                    public void onError(byte code)
                    {
                        view.onViewStopped();
                        activity.showStatusMessage(code);
                    }
                });
            }
            else
                setSelectedScheme(null);
        }
    }

    /**
     * Changing the scheme always clears the option and reloads options, so a stale option never
     * stays paired with a new scheme. Passing null clears both without loading anything.
     */
    private void setSelectedScheme(TransactionRecord record)
    {
        selectedScheme = record;

        String accountNo = record == null ? "" : record.getAccountNo();

        formState.setMobile(accountNo);

        setSelectedOption(null);
        loadSchemeOptions();
    }

    private void setSelectedOption(TransactionRecord record)
    {
        selectedOption = record;

        String accountNo = record == null ? "" : record.getAccountNo();

        formState.setPan(accountNo);
    }

    /**
     * Keeps the fetched list and selects it when it holds exactly one scheme. In that case
     * setSelectedScheme has already called loadSchemeOptions, so the call below loads options a
     * second time.
     */
    private void fetchSchemesForBroker(boolean isDirect)
    {
        service.fetchAccounts(isDirect, new ISaveTransactionRepository.ListCallback<TransactionRecord>() {
            @Override
            public void onListLoaded(List<TransactionRecord> records)
            {
                view.onViewStopped();
                if (records.size() == 1)
                    setSelectedScheme(records.get(0));

                schemeList = records;
                loadSchemeOptions();
            }

            @Override
            public void onError(byte code)
            {
                view.onViewStopped();
                activity.showStatusMessage(code);
            }
        });
    }

    @Override
    public void onCategorySelected()
    {
        view.onDataLoaded(formState);
    }

    @Override
    public void onCategoryDeselected() { }

    /**
     * Any id other than 2 or 3, including 0 when the key is missing, is ignored.
     */
    public void handleResult(Bundle data)
    {
        switch (data.getInt("transaction_scheme_list_key"))
        {
            case 2:
                setSelectedScheme((TransactionRecord)data.getParcelable("transaction_scheme_name_key"));
                break;

            case 3:
                setSelectedOption((TransactionRecord)data.getParcelable("transaction_scheme_option_key"));
                break;
        }
    }

    @Override
    public void showProgress()
    {
        view.onOptionSelected(selectedIndex);
    }

    /**
     * The order comes from the cache's active order, and position is only stored as selectedIndex.
     * resetForm then drops the broker, scheme, option and cached options so that the new order
     * starts empty.
     */
    @Override
    public void showMessage(int position)
    {
        TransactionOrder activeTransaction = TransactionCache.getInstance().findActiveOrder();
        selectedIndex = position;
        formState.setName(activeTransaction.getReference());
        selectedTransaction = activeTransaction;
        service.setTransaction(selectedTransaction);
        resetForm();
    }

}
