/*
 * Hosts the SWP form. It inflates the data-bound layout, reports user actions to swpListener (the
 * SwpContract.Presenter), and carries out that presenter's view requests such as dialogs, pickers
 * and submission. On view creation it takes the active order from the distributor session, the
 * portfolio or the transaction cache. If the order's summary already has schemes it restores the
 * form; otherwise it runs a chain of fetches (folio details, then schemes, then frequencies, then
 * bank accounts), and each step starts the next even on error. swpListener must be set through
 * onIndicatorsChanged before onViewCreated or bindPresenter runs, the host activity must implement
 * SwpContract.Listener, and freedom orders pass through OTP verification before they are
 * submitted.
 */
package com.briteTo.transaction.swp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.databinding.SwpTransactionBinding;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.otpverification.InvestorOtpVerification;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.bank.account.BankAccount;
import com.briteTo.transaction.fund.holding.FundHolding;
import com.briteTo.transaction.fund.holding.FundResponse;
import com.briteTo.transaction.frequency.FrequencyItem;
import com.briteTo.transaction.frequency.FrequencyResponse;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionState;
import com.briteTo.transaction.sip.SipActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateSelectionDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class SwpFragment extends BaseFragment implements SwpContract.View2 {

    private static String TAG = "TAG";
    /**
     * The order whose summary receives funds, groupings, frequencies and bank accounts from the
     * load chain; it is set in onViewCreated and read by every later load step.
     */
    private TransactionOrder order;
    private SwpViewModel presenter;
    private SwpContract.Listener host;
    private SwpContract.Presenter swpListener;
    private SwpTransactionBinding binding;
    /**
     * Read from the fragment arguments; together with distributor it decides which order source
     * onViewCreated uses.
     */
    private boolean portfolioToTransaction = false;
    private boolean distributor = false;
    /**
     * Becomes true once a successful transaction is acknowledged, so that onDestroy skips
     * deselecting the category.
     */
    private boolean transactionDone = false;
    /**
     * The freedom value reported with the next radio change. selectSwpType sets it, and the radio
     * listener resets it to true after every change.
     */
    private boolean freedomSwp = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_swp, container, false);
        // The radio listener is attached here, so a later radioGroup.check from selectSwpType is
        // reported to the presenter just like a user tap.
        setupSwpTypeListener();
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void openPage(Bundle args, int titleId) {
        // Adds the resolved title to the caller's bundle, which then goes to the host to open the
        // scheme list.
        args.putString("page_title", getString(titleId));
        host.showSchemeList(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement SwpContract.Listener. host
        // is used for navigation, error reporting and the date-picker request.
        this.host = (SwpContract.Listener) context;
    }

    @Override
    public void showTermsRequired() {
        showMessage(R.string.terms_condition_acceptance_required_msg);
    }

    private void setupSwpTypeListener() {
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Ids other than the two radio buttons make no presenter call, but the flag below
                // is still reset.
                switch (checkId) {
                    case R.id.regular_swp:
                        swpListener.onModeChanged(false, freedomSwp);
                        break;
                    case R.id.freedom_swp:
                        swpListener.onModeChanged(true, freedomSwp);
                        break;
                }
                // After each report the flag returns to true. So after a programmatic
                // selectSwpType with false, a later user tap reports true.
                freedomSwp = true;
            }
        });
    }

    private void setupViews() {
        binding.amountWordsSecond.update();
    }


    @Override
    public void selectSwpType(int swpTypeId, boolean isFreedom) {
        freedomSwp = isFreedom;
        binding.radioGroup.check(swpTypeId);
    }

    public void resetState() {

    }

    @Override
    public void onContinue() {
        // Freedom orders request an OTP first, and their submission happens later in
        // onActivityResult; regular orders submit right away.
        if (swpListener.isFreedom()) {
            swpListener.sendOtp();

        } else {
            swpListener.onSubmit();
        }
    }

    @Override
    public void confirmRegistration(final OtpResponse orderResponse, final String email, final String mobileNumber) {
        // The dialog can't be cancelled, so the user must acknowledge it. Its message depends on
        // the OTP status, and its button opens verification with the returned otp id.
        new AppDialog(getActivity())
                .setCancelable(false)
                .setMessage(CommonUtils.getOtpMessageRes(orderResponse.status))
                .setOnClickListener((dialogPopupCustome, which) -> {
                    dialogPopupCustome.dismiss();
                    startOtpVerification(orderResponse.otpId, email, mobileNumber);
                })
                .show();
    }

    @Override
    public void submitAmount() {
        // Copies the amount field's current text into the view model before the presenter uses it.
        presenter.amount.set(binding.amountWords.getText());
    }

    @Override
    public void showError(String msg) {
        new AppDialog(getContext())
                .setMessage(msg)
                .setCancelable(true)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared: 100 submits the order, and any other result, including
        // a cancel, leaves the form as it is. The request code 99 is not checked.
        if (resultCode == 100) {
            swpListener.onSubmit();
        }
    }

    private void startOtpVerification(String otpId, String email, String mobileNumber) {
        Intent intent = new Intent(getActivity(), InvestorOtpVerification.class);
        intent.putExtra("otpid", otpId);
        intent.putExtra("mobielNumber", mobileNumber);
        intent.putExtra("email", email);
        // Request code 99; the result comes back through onActivityResult.
        startActivityForResult(intent, 99);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments both flags stay false, so the active cached order is used.
            portfolioToTransaction = args.getBoolean("portfolio_to_transaction_key", false);
            this.distributor = args.getBoolean("distributor", false);

        }
        if (this.distributor) {
            // The distributor flag takes precedence over portfolioToTransaction when both are set.
            order = DistributorSession.getInstance().findActiveTransaction();

        } else if (portfolioToTransaction) {
            order = TransactionCache.getInstance().getPortfolio().getOrder();

        } else {
            order = TransactionCache.getInstance().findActiveOrder();

        }
        // swpListener is called without a null check here, so it must already be set.
        swpListener.onCategorySelected();
        // order must be non-null here. With schemes already in the summary, the network chain is
        // skipped and the form is restored from the cached data.
        if (order.getSummary().hasSchemes()) {
            swpListener.restoreForm();
        } else {
            // The progress dialog stays up while the chain starts, and later steps dismiss it.
            DialogUtils.showProgressDialogIfNotShowing(getActivity(), R.string.loading);
            loadFolioDetails();
        }
    }

    /**
     * Second step of the chain. A null response, or a return code other than "0", shows a
     * no-schemes dialog and loads frequencies only once the user taps it. Code "0" first stores
     * the funds and their grouping, then moves on. An error goes straight on to frequencies and
     * reports its code to the host.
     */
    private void loadSchemes() {
        final SwpApiClient apiClient = new SwpApiClient(distributor, this.order);
        apiClient.cacheSchemes(new ResultListener<FundResponse>() {
            @Override
            public void onSuccess(FundResponse schemeResponse) {
                if (schemeResponse == null) {
                    DialogUtils.dismissAllDialogs();
                    showConfirmDialogResId(R.string.no_schemes_found, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadFrequencies(apiClient);
                            dialog.dismiss();
                        }
                    });
                } else if (schemeResponse.getReturnCode().equalsIgnoreCase("0")) {
                    order.getSummary().setFunds(schemeResponse);
                    populateSchemeMaps(schemeResponse);
                    DialogUtils.dismissAllDialogs();
                    loadFrequencies(apiClient);
                } else {
                    DialogUtils.dismissAllDialogs();
                    showConfirmDialogResId(R.string.no_schemes_found, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadFrequencies(apiClient);
                            dialog.dismiss();
                        }
                    });
                }

            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                loadFrequencies(apiClient);
                onFailure(errorCode);
            }
        });
    }

    private void loadFolioDetails() {
        // First step of the chain. It stores the fund response and sets schemesLoaded to true only
        // when the data list is non-empty; empty data or an error sets it to false. loadSchemes
        // follows in every case.
        final SwpApiClient apiClient = new SwpApiClient(distributor, this.order);
        apiClient.fetchSchemeDetails(new ResultListener<FundResponse>() {
            @Override
            public void onSuccess(FundResponse fundResponse) {
                if (fundResponse.getData() != null && !fundResponse.getData().isEmpty()) {
                    order.getSummary().setFundResponse(fundResponse);
                    presenter.schemesLoaded.set(Boolean.valueOf(true));
                } else {
                    presenter.schemesLoaded.set(Boolean.valueOf(false));
                }
                loadSchemes();
            }

            @Override
            public void onError(byte errorCode) {
                presenter.schemesLoaded.set(Boolean.valueOf(false));
                loadSchemes();
                DialogUtils.dismissAllDialogs();
                onFailure(errorCode);
            }
        });
    }

    /**
     * Groups holdings by AMC code in a TreeMap, so the keys come out sorted. labelMap keeps the
     * name of the first holding seen for each code. For example, codes B, A, B give {A: [second],
     * B: [first, third]}. With null data both maps are empty, yet they still replace the summary's
     * maps.
     */
    private void populateSchemeMaps(FundResponse schemeResponse) {
        TreeMap groupedItems = new TreeMap();
        TreeMap<String, String> labelMap = new TreeMap<>();
        if (schemeResponse.getData() != null) {
            for (FundHolding holding : schemeResponse.getData()) {
                String amc = holding.getAmcCode();
                List items;
                if (groupedItems.containsKey(amc)) {
                    items = (List) groupedItems.get(amc);
                    items.add(holding);
                } else {
                    // A growable list is needed because later holdings with the same code are
                    // appended, and Arrays.asList alone is fixed-size.
                    items = new ArrayList(Arrays.asList(new FundHolding[]{holding}));
                    groupedItems.put(amc, items);
                    labelMap.put(amc, holding.getAmcName());
                }
            }
        }

        this.order.getSummary().setLabelMap(labelMap);
        this.order.getSummary().setGroupedItems(groupedItems);
    }

    /**
     * Third step. Frequencies are stored only when present, so an empty response keeps whatever
     * the summary already held. The form is restored before banks load, and an error still
     * proceeds to banks.
     */
    private void loadFrequencies(final SwpApiClient apiClient) {
        DialogUtils.showProgressDialogIfNotShowing(getActivity(), R.string.loading);
        apiClient.fetchFolioStatus(new ResultListener<FrequencyResponse>() {
            @Override
            public void onSuccess(FrequencyResponse frequencyResponse) {
                DialogUtils.dismissAllDialogs();
                if (order.getSummary() != null && frequencyResponse.getData() != null && !frequencyResponse.getData().isEmpty()) {
                    order.getSummary().setFrequencies(frequencyResponse.getData());
                }
                if (swpListener != null) {
                    swpListener.restoreForm();
                }
                loadBanks(apiClient);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                loadBanks(apiClient);
                onFailure(errorCode);
            }
        });
    }

    private void showMessage(int id) {
        new AppDialog(getContext())
                .setMessage(id)
                .setCancelable(true)
                .show();
    }

    private void loadBanks(SwpApiClient apiClient) {
        // Logs the bank-details request key built from the order's tertiary code.
        AppLogger.verbose(TAG, SwpUrls.buildBankDetailsKey(this.order.getTertiaryCode()));
        // Last step. Both outcomes call prefillFromPlan. A single account is selected
        // automatically, no accounts shows the no-bank message rather than a failure, and an error
        // is passed to the host.
        apiClient.fetchBankDetails(new ResultListener<List<BankAccount>>() {
            @Override
            public void onSuccess(List<BankAccount> bankAccounts) {
                DialogUtils.dismissAllDialogs();
                if (swpListener != null) {
                    swpListener.prefillFromPlan();
                }
                if (bankAccounts != null && !bankAccounts.isEmpty()) {
                    order.getSummary().setBankAccounts(bankAccounts);
                    if (bankAccounts.size() == 1 && swpListener != null) {
                        resetState();
                        swpListener.onBankSelected(TransactionRecord.of(bankAccounts.get(0).getAccountNo(), String.valueOf(bankAccounts.get(0).getBankId())));
                    }

                } else {
                    onIndicatorIndexChanged(R.string.no_bank_available);
                }

            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                if (SwpFragment.this.swpListener != null) {
                    SwpFragment.this.swpListener.prefillFromPlan();
                }
                SwpFragment.this.onFailure(errorCode);
            }
        }, this.order.getTertiaryCode());
    }

    /**
     * Sets the presenter that receives all form events. It must run before onViewCreated and
     * bindPresenter, which use it.
     */
    public void onIndicatorsChanged(SwpContract.Presenter listener) {
        this.swpListener = listener;
    }

    @Override
    public void onIndicatorIndexChanged(int errorRes) {
        showMessageResId(errorRes);
    }

    @Override
    public void onIndicatorNameChanged(String name) {
        showMessage3(name);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            DialogUtils.showProgressDialogIfNotShowing(getActivity(), R.string.loading);
        } else {
            DialogUtils.dismissAllDialogs();
        }
    }

    /**
     * When no frequencies are cached, they are fetched and stored first, and a response with no
     * data shows no dialog. Either way, the tapped frequency name goes to the presenter. Nothing
     * happens once the fragment is detached and the context is null.
     */
    @Override
    public void pickFrequency() {
        if (getContext() != null) {
            if (order.getSummary() == null || order.getSummary().getFrequencies() == null || order.getSummary().getFrequencies().isEmpty()) {
                final SwpApiClient apiClient = new SwpApiClient(distributor, order);
                apiClient.fetchFolioStatus(new ResultListener<FrequencyResponse>() {
                    @Override
                    public void onSuccess(FrequencyResponse frequencyResponse) {
                        if (order.getSummary() != null && frequencyResponse.getData() != null && !frequencyResponse.getData().isEmpty()) {
                            order.getSummary().setFrequencies(frequencyResponse.getData());
                            // Names are copied in response order, so the tapped index maps
                            // straight back to a frequency name.
                            String[] values = new String[frequencyResponse.getData().size()];
                            for (int count = 0; count < frequencyResponse.getData().size(); count++) {
                                values[count] = frequencyResponse.getData().get(count).getFrequencyName();
                            }
                            DialogUtils.showListDialog(getContext(), getString(R.string.swp_frequency_label), values, (dialog, which) -> {
                                dialog.dismiss();
                                swpListener.onFrequencySelected(values[which]);
                            });
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        onFailure(errorCode);
                    }
                });
            } else {
                String[] values = new String[order.getSummary().getFrequencies().size()];
                for (int count = 0; count < order.getSummary().getFrequencies().size(); count++) {
                    values[count] = order.getSummary().getFrequencies().get(count).getFrequencyName();
                }
                DialogUtils.showListDialog(getContext(), getString(R.string.swp_frequency_label), values, (dialog, which) -> {
                    dialog.dismiss();
                    swpListener.onFrequencySelected(values[which]);
                });
            }

        }
    }

    @Override
    public void showDatePicker(List<String> items, DateSelectionDialog.DateSelectionListener callback) {
        DialogFragment dialog = new DateSelectionDialog("Start Date", items, callback);
        // Because it can't be cancelled, a back press or an outside tap does not dismiss the
        // picker.
        dialog.setCancelable(false);
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    @Override
    public void showYearlyTopUpPicker(final String[] values) {
        // The chosen string, not its index, is passed to the presenter.
        DialogUtils.showListDialog(getContext(), getString(R.string.yearly_top_up_label), values, (dialog, which) -> {
            dialog.dismiss();
            swpListener.onTopUpSelected(values[which]);
        });
    }

    @Override
    public boolean checkConnectivity() {
        // When offline, the network error dialog is shown here, so callers only need to stop when
        // this returns false.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            return true;
        } else {
            DialogUtils.showNetworkError(getContext());
            return false;
        }
    }

    @Override
    public void goToNextStep() {
        host.onDismissRequested();
    }

    @Override
    public void onFailure(byte errorCode) {
        // Every load and fetch error in this fragment ends here, and its byte code is passed to
        // the host.
        host.onError(errorCode);
    }

    @Override
    public void setTermsChecked(boolean flag) {
        binding.checkBox.setChecked(flag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the presenter the category has been left, unless a transaction finished on this
        // screen.
        if (this.swpListener != null && !transactionDone) {
            this.swpListener.onCategoryDeselected();
        }
    }

    @Override
    public void bindPresenter(SwpViewModel presenter) {
        // swpListener is bound as the layout's presenter, so it must be set before this call.
        // invalidateAll makes the layout re-read both bindings.
        this.presenter = presenter;
        binding.setViewModel(this.presenter);
        binding.setPresenter(swpListener);
        binding.invalidateAll();
    }

    @Override
    public void showSuccess(String amount, String duration, String orderId, String schemeName) {
        // The amount is shown with an "Rs " prefix; the duration, order id and scheme name fill
        // the rest of the success message.
        String msg = getResources().getString(R.string.transaction_success_msg, "Rs " + amount, duration, orderId, schemeName);
        new AppDialog(getContext())
                .setMessage(msg)
                .setOnClickListener((customPopup, which) -> {
                    customPopup.dismiss();
                    // Skipped when detached. Otherwise transactionDone stops onDestroy from
                    // deselecting, the summary is cleared, and the activity, which must be an
                    // SwpActivity, is notified.
                    if (getActivity() != null) {
                        transactionDone = true;
                        order.getSummary().reset();
                        ((SwpActivity) getActivity()).shouldReceiveMessages();
                    }
                })
                .show();
    }

    /**
     * Passes all submission data to the host and adds the view model's freedom flag.
     */
    @Override
    public void submitTransaction(boolean cliendIdFlag, org.threeten.bp.LocalDate startDate, SipActivity.DateSelectListener selectedPeriod, String transactionType, TransactionState swpRequest, String remarks) {
        // presenter.freedom must hold a value, since get() is unboxed here.
        host.onDatePickerRequested(cliendIdFlag, startDate, selectedPeriod, transactionType, swpRequest, remarks, presenter.freedom.get().booleanValue());
    }

    @Override
    public void showInfoDialog() {
        CommonUtils.showSwpInfo(getActivity(), true);
    }
}
