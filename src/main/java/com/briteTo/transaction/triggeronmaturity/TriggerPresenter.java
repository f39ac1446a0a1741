/*
 * Drives a three-step picker for a trigger-on-maturity request: first the scheme type, then the
 * scheme name, then the option. Each list is loaded through TriggerRepository and shown with
 * activity.selectScheme, and the pick comes back to onResult. Each pick is written both to the
 * shared TriggerViewModel and to the TriggerFormData form, and changing a type or name clears the
 * later steps. The inner TriggerValidator blocks each step until the earlier ones are set, so the
 * type, name and option lists must be opened in that order. On final submit, screen type 6 sends a
 * switch transaction here, while other screen types hand the form to the view. bindArguments must
 * run first, because it sets the view model, validator and form.
 */
package com.briteTo.transaction.triggeronmaturity;

import android.os.Bundle;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.distributortransaction.ifa.opportunities.SwitchingRequestFactory;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.switching.SwitchLogSender;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;

import java.text.DecimalFormat;
import java.util.List;

class TriggerPresenter implements TriggerActivity.SchemeListCallback, TriggerContract.TriggerView {
    /**
     * Read from the arguments in bindArguments. The value 6 makes submit send the switch
     * transaction here and lets onTriggerChanged push the form to the view. It stays 0 when no
     * arguments are given.
     */
    private int screenType;
    /**
     * Chooses the terms type in bindArguments, turns the detailed scheme list off in hideLoading,
     * and turns on the broker cache update before a switch.
     */
    private boolean isDistributor;
    private TriggerRepository apiRepository;
    TriggerViewModel viewModel;
    private TriggerValidator validator;
    /**
     * Form copy of the selections, kept in step with the view model by applySchemeType,
     * applySchemeName and setSelectedScheme, and handed to view.setTriggerInfo.
     */
    private TriggerFormData triggerData;

    @Override
    public void onCategorySelected() {

    }

    @Override
    public void onCategoryDeselected() {

    }


    /**
     * Shared error handling for repository calls: it calls view.showLoadingState and passes the
     * error byte to the activity. Subclasses only supply onSuccess, and loadSchemeOptions
     * overrides onError to skip the activity.
     */
    abstract class ResultCallback<T> implements TriggerRepository.ResultCallback<T> {
        @Override
        public void onError(byte error) {
            view.showLoadingState();
            activity.onErrorCode(error);
        }
    }

    TriggerPresenter(TriggerContract.TriggerPresenter view, TriggerActivity activity, TriggerRepository apiRepository, boolean isDistributor) {
        this.view = view;
        this.activity = activity;
        this.apiRepository = apiRepository;
        this.isDistributor = isDistributor;
    }

    TriggerContract.TriggerPresenter view;
    TriggerActivity activity;

    /**
     * Reads the screen type and trigger data from the arguments and sets up the view model
     *
     * @param args arguments
     */
    @Override
    public void bindArguments(Bundle args) {
        // A fresh form is used when args is null. Otherwise it is replaced by the parcelled form
        // under TriggerData, and screenType defaults to 1 when its key is absent.
        triggerData = new TriggerFormData();
        if(args != null) {
            screenType = args.getInt("ScreenType", 1);
            triggerData = (TriggerFormData) args.get("TriggerData");
        }
        // The validator reads viewModel, so the view model must be fetched before any validation
        // runs.
        viewModel = view.getViewModel();
        validator = new TriggerValidator();

        // Distributors and investors get different terms codes, and the chosen code is stored in
        // sourceFlow.
        TncType tncType = isDistributor ? TncType.DISTRIBUTOR_TRIGGER_ON_MATURITY : TncType.INVESTOR_TRIGGER_ON_MATURITY;
        viewModel.sourceFlow.set(tncType.getCode());
        view.hideLoadingState();
    }

    @Override
    public void showLoading() {
        view.loadData();
        // Step one is the scheme type list. On success the selector opens with the current type
        // preselected and the request key SCHEME_TYPE.
        apiRepository.loadSchemes(new ResultCallback<List<TransactionRecord>>() {
            @Override
            public void onSuccess(List<TransactionRecord> schemeList) {
                view.showLoadingState();
                launchSelector(schemeList, viewModel.schemeTypeSelection.get(), activity.getString(R.string.scheme_type_title), "SCHEME_TYPE");
            }
        });
    }

    /**
     * Builds the dialog arguments and adds extras for each step. The name list gets list key 2,
     * and the option list gets the status of the currently selected scheme when its details are
     * found. The pick returns through onResult, since this presenter is passed as the callback.
     */
    final void launchSelector(List<TransactionRecord> schemeList, TransactionRecord selection, String title, String requestKey) {
        Bundle args = SchemeListDialogFragment.newArguments(schemeList, selection, title, requestKey);
        if ("SCHEME_NAME".equals(requestKey)) {
            args.putInt("transaction_scheme_list_key", 2);
        } else if ("SCHEME_OPTION".equals(requestKey)) {
            SchemeDetails schemeDetails = apiRepository.findSchemeDetail(viewModel.schemeSelection.get());
            if(schemeDetails != null) {
                args.putString("transaction_target_scheme_type_status", schemeDetails.getStatus());
            }
        }
        activity.selectScheme(args, this);
    }

/**
     * Handle the result set by the dialog fragments
     * @param bundle result args
     */
    @Override
    public void onResult(Bundle bundle) {
        // The dialog stores the request key under RequestKeyKey and the chosen record under the
        // request key itself. An unknown key falls through the switch and is ignored.
        String requestKey = bundle.getString("RequestKeyKey");
        TransactionRecord selection = bundle.getParcelable(requestKey);
        if (TextUtils.isEmpty(requestKey)) {
            throw new IllegalStateException("No request key found in list item selected callback argument");
        }
        switch(requestKey) {
            case "SCHEME_TYPE":
                handleSchemeTypeSelected(selection);
                break;
            case "SCHEME_NAME":
                handleSchemeNameSelected(selection);
                break;
            case "SCHEME_OPTION":
                handleSchemeOptionSelected(selection);
                break;
        }
    }

    private void handleSchemeTypeSelected(TransactionRecord selected) {
        // Only a change to an existing type resets the later steps. Picking type A when none was
        // set clears nothing, while switching from A to B clears the name and the option.
        if (viewModel.schemeTypeSelection.get() != null && !viewModel.schemeTypeSelection.get().equals(selected)) {
            // If they are different, clear scheme name and option
            applySchemeName(null);
            setSelectedScheme(null);
        }
        applySchemeType(selected);
    }

    private void handleSchemeNameSelected(TransactionRecord selected) {
        if (viewModel.schemeSelection.get() != null && !viewModel.schemeSelection.get().equals(selected)) {
            // If they are different, clear option
            setSelectedScheme(null);
        }
        // Throws IllegalStateException when the repository has no details for the picked scheme,
        // before anything is stored.
        validator.validateApiData(selected);
        applySchemeName(selected);
        // Loading options right after a name pick lets a scheme with exactly one option have it
        // selected without a further dialog.
        loadSchemeOptions();
    }

    private void loadSchemeOptions() {
        view.loadData();
        apiRepository.loadSchemeOptions(viewModel.schemeSelection.get(), new ResultCallback<List<TransactionRecord>>() {
            @Override
            public void onSuccess(List<TransactionRecord> result) {
                view.showLoadingState();
                // Only a single result is selected here. With zero or several results, the option
                // stays as it was after any clear above.
                if (result.size() == 1) {
                    setSelectedScheme(result.get(0));
                }
            }

            @Override
            public void onError(byte error) {
                view.showLoadingState();
            }
        });
    }

    private void handleSchemeOptionSelected(TransactionRecord selected) {
        setSelectedScheme(selected);
    }

    private void applySchemeType(TransactionRecord transactionRecord) {
        triggerData.setSchemeType(transactionRecord);
        viewModel.schemeTypeSelection.set(transactionRecord);
    }

    private void applySchemeName(TransactionRecord transactionRecord) {
        triggerData.setSchemeName(transactionRecord);
        viewModel.schemeSelection.set(transactionRecord);
    }

    /**
     * Set the selected transaction option and update title and viewable fields
     * @param schemeOption the selected scheme option, or null to clear it
     */
    public void setSelectedScheme(TransactionRecord schemeOption) {
        // Submitting is allowed only when the terms are accepted and an option is selected
        viewModel.canSubmit.set(viewModel.getTermsAccepted().get() && schemeOption != null);
        triggerData.setSchemeOption(schemeOption);
        viewModel.optionSelection.set(schemeOption);
        // switchOption holds the option's code, or null when the option is cleared.
        viewModel.switchOption.set(schemeOption == null ? null : schemeOption.getCode());

        // Set the rest of the fields
        if (schemeOption != null) {
            // isPartialAllowed and the form title come from the selected scheme's status. A status
            // of y or Y sets the flag true, and any other non-empty status sets it false. With no
            // details or an empty status, both are left unchanged.
            SchemeDetails schemeDetails = apiRepository.findSchemeDetail(viewModel.schemeSelection.get());
            if (schemeDetails != null && !TextUtils.isEmpty(schemeDetails.getStatus())) {
                viewModel.isPartialAllowed.set(schemeDetails.getStatus().equalsIgnoreCase("Y"));
                triggerData.setTitle(schemeDetails.getStatus());
            }
        } else {
            viewModel.isPartialAllowed.set(false);
        }
    }

    @Override
    public void hideLoading() {
        if(!validator.validateSchemeType()) {
            return;
        }
        // The detailed list is requested only for an investor whose form channel is DIRECT,
        // compared ignoring case.
        boolean detailsRequired = !isDistributor && triggerData.isDirect();
        view.loadData();
        // Not null here, because validateSchemeType returned true above. The type's transaction
        // reference keys the name list.
        String schemeCode = viewModel.schemeTypeSelection.get().getTransactionRef();
        apiRepository.loadSchemesForKey(schemeCode, detailsRequired, new ResultCallback<List<TransactionRecord>>() {
            @Override
            public void onSuccess(List<TransactionRecord> result) {
                view.showLoadingState();
                launchSelector(result, viewModel.schemeSelection.get(), activity.getString(R.string.scheme_name_title), "SCHEME_NAME");
            }
        });
    }

    @Override
    public void onSaveComplete() {
        // Both earlier steps must be set, and the first one missing shows its message.
        if(!(validator.validateSchemeType() && validator.validateScheme())) {
            return;
        }
        view.loadData();
        apiRepository.loadSchemeOptions(viewModel.schemeSelection.get(), new ResultCallback<List<TransactionRecord>>() {
            @Override
            public void onSuccess(List<TransactionRecord> result) {
                view.showLoadingState();
                // A single option is selected, and the selector still opens with it preselected.
                // Otherwise the current option is preselected.
                if (result.size() == 1) {
                    setSelectedScheme(result.get(0));
                }
                launchSelector(result, viewModel.optionSelection.get(), activity.getString(R.string.scheme_option_title), "SCHEME_OPTION");
            }
        });
    }

   @Override
    public void onRequestFailed() {
        // Checks run in the order type, scheme, option, terms and stop at the first failure, so
        // only one message shows.
        if(!validator.validateAll()) {
            return;
        }
        // Screen type 6 submits the switch transaction from this screen
        if (screenType == 6) {
            // The switch is sent only when the activity's onNewClientRequested returns true.
            if (activity.onNewClientRequested()) {
                startSwitchTransaction();
            }
        } else {
            view.setTriggerInfo(triggerData);
        }
    }

    @Override
    public void onTriggerChanged() {
        if (screenType == 6) {
            view.setTriggerInfo(triggerData);
        }
    }

    private void startSwitchTransaction() {
        view.loadData();
        // The request is built from the transaction held in DistributorSession together with the
        // view model fields.
        TransactionOrder transactionOrder = DistributorSession.getInstance().getSelectedTransaction();
        SwitchOrderRequest switchOrderRequest = SwitchingRequestFactory.buildSwitchRequest(transactionOrder, viewModel);
        switchOrderRequest.setVersion("1.0");
        SwitchLogSender switchLogSender = SwitchingRequestFactory.createSwitchingTransaction(
                activity,
                isDistributor,
                transactionOrder,
                switchOrderRequest,
                viewModel
        );
        // For distributors, the broker code, sub-broker codes and EUIN of this request are stored
        // in the shared SubBrokerCache before the request is sent.
        if (isDistributor) {
            SubBrokerCache subBrokerCache = SubBrokerCache.getInstance();
            subBrokerCache.init(activity);
            subBrokerCache.setSelectedCode(switchOrderRequest.getBrokCode());
            subBrokerCache.saveRecords(switchOrderRequest.getSubBrokCode(), switchOrderRequest.getSubBrokerCode(), switchOrderRequest.getEuin());
        }
        apiRepository.fetchSwitchTransaction(switchOrderRequest, switchLogSender, new ResultCallback<SchemeItem>() {
            @Override
            public void onSuccess(SchemeItem result) {
                view.showLoadingState();
                String message = activity.getString(R.string.transaction_success_msg);
                DecimalFormat formatter = new DecimalFormat("#.###########");
                // Double.parseDouble throws on a null or non-numeric balance. The pattern keeps up
                // to eleven decimals and drops trailing zeros, so a balance of 12.5000 shows as
                // 12.5 Units.
                double val = Double.parseDouble(viewModel.balance.get());
                String units = formatter.format(val) + " Units";
                // A zero balance uses the other message and an empty units text.
                if (val == 0) {
                    message = activity.getString(R.string.transaction_success_msg_zero_bal);
                    units = "";
                }

                // The format arguments are, in order, the units text, the transaction's tertiary
                // code, its primary code and the returned reference number.
                message = String.format(message, units, transactionOrder.getTertiaryCode(), transactionOrder.getPrimaryCode(), result.getReferenceNo());
                view.showConfirmDialog(message);
            }
        });
    }

    /**
     * Each check posts its message through view.onIndicatorIndexChanged and returns false when its
     * view model field is unset.
     */
    private class TriggerValidator {
        boolean validateAll() {
            return validateSchemeType() && validateScheme() && validateOption() && validateTermsAccepted();
        }

        boolean validateSchemeType() {
            if (viewModel.schemeTypeSelection.get() == null) {
                view.onIndicatorIndexChanged(R.string.scheme_type_selected_required_msg);
                return false;
            }
            return true;
        }

        boolean validateScheme() {
            if (viewModel.schemeSelection.get() == null) {
                view.onIndicatorIndexChanged(R.string.scheme_selected_required_msg);
                return false;
            }
            return true;
        }

        boolean validateOption() {
            if (viewModel.optionSelection.get() == null) {
                view.onIndicatorIndexChanged(R.string.scheme_option_selected_required_msg);
                return false;
            }
            return true;
        }

        /**
         * Only ever returns true: a missing details entry raises an exception instead of a false
         * result.
         */
        boolean validateApiData(TransactionRecord selected) {
            if (viewModel.schemeSelection != null) {
                SchemeDetails details = apiRepository.findSchemeDetail(selected);
                if (details == null) {
                    throw new IllegalStateException("Could not find api data for scheme "+viewModel.schemeSelection.get());
                }
            }

            return true;
        }

        boolean validateTermsAccepted() {
            if (!viewModel.getTermsAccepted().get()) {
                view.onIndicatorIndexChanged(R.string.terms_condition_acceptance_required_msg);
                return false;
            }
            return true;
        }
    }
}
