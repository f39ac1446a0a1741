/*
 * Shows the rollover schemes of one folio and submits the user's choice as a rollover request.
 * After the activity is created, the arguments supply the folio order, the host RollOverActivity's
 * onNextMonth() picks the distributor or investor path, and the schemes come from
 * DistributorSession or TransactionCache: one scheme fills a single-details card, while two or
 * more build a list of checkbox cards. Submitting checks the selection and, for investors, the
 * terms box, then asks for confirmation. It then builds a RollOverRequest from the folio, the
 * selection, the OTM radios and the broker codes, and sends it through TransactionApi. The outcome
 * is a success dialog that finishes the activity with RESULT_OK, an already-done dialog, or an
 * error handled by code, possibly with a retry prompt.
 */
package com.briteTo.transaction.rollover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.ServiceRequest;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.SchemeListDialogFragment.OnSchemeSelectedListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RollOverDetailsFragment extends BaseFragment implements View.OnClickListener, OnSchemeSelectedListener {

    private static final String TAG = RollOverDetailsFragment.class.getSimpleName();
    private LinearLayout singleDetailsHolder;
    private LinearLayout schemeListHolder;
    private TextView schemeTypeText;
    private TextView schemeNameText;
    private TextView balanceUnitsText;
    private TextView xirrText;
    private TextView amountText;
    private TextView statementText;
    private LinearLayout termsLayout;
    private CheckBox termsCheck;
    /**
     * Bundle receiver taken from the host activity in onAttach; the terms document request is
     * handed to it, and it is checked for null first.
     */
    private BundleReceiver host;
    /**
     * Order parceled into the arguments under "folioDetails"; most steps read its codes, and
     * applyBrokerDetails and resetFormState write to it.
     */
    private TransactionOrder folioDetails;
    private TextView brokerDetailsText;
    private LinearLayout folioLayout;
    private TextView folioNumberText;
    private LinearLayout otmLayout;
    private RadioButton otmRadio;
    private RadioButton nonOtmRadio;
    /**
     * Listener from the host activity, used only to show the login redirect for error code 20.
     */
    private LoginRedirectListener callback;
    /**
     * Schemes loaded in loadSchemes; card i in schemeListHolder is built from schemes.get(i), and
     * the selection and logging code depend on that index match.
     */
    ArrayList<RolloverItem> schemes;
    private View brokerDetailsView;
    private IPruMFEditText commentText;
    private boolean termsAccepted = false;
    private boolean fromPortfolio = false;
    private boolean unusedFlag = false;
    /**
     * Starts true and is overwritten in loadSchemes from the activity, so checks made before
     * loadSchemes see the distributor value.
     */
    private boolean isDistributor = true;
    /**
     * From the "IsFromIfaFlow" argument; when true, the request also carries RecId from the order
     * and DistAF "y".
     */
    private boolean fromIfaFlow;
    /**
     * True while the screen is resumed: a failed request's retry prompt or message is shown only
     * then.
     */
    private boolean passcodeRequired;
    /** The outcome of the last action: 0 none yet, 6 success, 7 failure. */
    private int resultCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_transaction_roll_over_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments must be read before views are bound, because loadSchemes, which bindViews
        // calls, reads folioDetails.
        super.onActivityCreated(savedInstanceState);
        readArguments();
        bindViews();
    }


    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            folioDetails = args.getParcelable("folioDetails");
            fromPortfolio = args.getBoolean("portFolioOrTransact", false);
            fromIfaFlow = args.getBoolean("IsFromIfaFlow", false);
        }
    }


    /**
     * Looks up every view and wires the submit button, then loads schemes; the investor
     * broker-details fetch comes after loadSchemes because isDistributor is only set there.
     */
    private void bindViews() {
        if (getView() != null) {
            singleDetailsHolder = (LinearLayout) getView().findViewById(R.id.roll_over_single_details_holder);
            schemeListHolder = (LinearLayout) getView().findViewById(R.id.roll_over_list_holder);
            schemeTypeText = (TextView) getView().findViewById(R.id.switch_detail_schemeType_textview);
            schemeNameText = (TextView) getView().findViewById(R.id.switch_detail_schemName_textview);
            balanceUnitsText = (TextView) getView().findViewById(R.id.switch_detail_bal_units);
            xirrText = (TextView) getView().findViewById(R.id.roll_over_xirr);
            amountText = (TextView) getView().findViewById(R.id.roll_over_amount);
            statementText = (TextView) getView().findViewById(R.id.roll_over_statement);
            termsLayout = (LinearLayout) getView().findViewById(R.id.roll_over_terms);
            termsCheck = (CheckBox) getView().findViewById(R.id.roll_over_terms_check);
            brokerDetailsText = (TextView) getView().findViewById(R.id.investor_switch_detail_broker_details_text);
            folioLayout = (LinearLayout) getView().findViewById(R.id.investor_folio);
            folioNumberText = (TextView) getView().findViewById(R.id.investor_switch_folio_number);
            otmLayout = (LinearLayout) getView().findViewById(R.id.roll_over_otm);
            otmRadio = (RadioButton) getView().findViewById(R.id.switch_radio_otm);
            nonOtmRadio = (RadioButton) getView().findViewById(R.id.switch_radio_non_otm);
            brokerDetailsView = getView().findViewById(R.id.broker_details);
            commentText = (IPruMFEditText) getView().findViewById(R.id.edtTxtInvestorComment);

            LinearLayout buySubmit = (LinearLayout) getView().findViewById(R.id.switch_Button);
            buySubmit.setClickable(true);
            buySubmit.setOnClickListener(this);
        }

        loadSchemes();

        // Investors also fetch broker details for the folio and show the broker section;
        // distributors skip both.
        if (!isDistributor) {
            fetchInvestorDetails();
            brokerDetailsView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Distributor-only: shows the OTM and non-OTM radios, disables OTM when the order's contact
     * fields call for it, and then preselects a radio from the order's status code.
     */
    private void setupOtm() {
        otmLayout.setVisibility(View.VISIBLE);
        if (folioDetails != null) {
            //Case 1: It comes from "my client list" -> disable if status is in-active
            if (!TextUtils.isEmpty(folioDetails.getContactEmail()) && !folioDetails.getContactEmail().equalsIgnoreCase("active")) {
                AppLogger.debug(TAG, "Status Non Active [From my client list] - Disabling OTM");
                disableOtm();
                //Case 2: It comes from normal search with OTM flag '0'
            } else if (!TextUtils.isEmpty(folioDetails.getContactPhone()) && folioDetails.getContactPhone().equalsIgnoreCase("0")) {
                AppLogger.debug(TAG, "OTM flag '0' [From normal search] - disabling OTM");
                disableOtm();
            }
            //selecting corresponding otm/non otm RBs
            selectOtmFromFolio();
        }
    }


    private void disableOtm() {
        otmRadio.setEnabled(false);
        otmRadio.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_text_color));
        nonOtmRadio.setChecked(true);
    }


    /**
     * Status code 1 checks OTM only if OTM is still enabled, and 2 checks non-OTM; any other value
     * leaves the radios as they are. For example, code 1 on an order whose OTM was disabled keeps
     * the non-OTM check that disableOtm set.
     */
    private void selectOtmFromFolio() {
        byte flag = folioDetails.getStatusCode();
        if (flag == 1 && otmRadio.isEnabled()) {
            otmRadio.setChecked(true);
        } else if (flag == 2) {
            nonOtmRadio.setChecked(true);
        }
    }


    /**
     * Picks the scheme source by role and then fills the UI; when the source returns null, nothing
     * further is shown or fetched.
     */
    private void loadSchemes() {
        //Get roll over data
        isDistributor = ((RollOverActivity) getActivity()).onNextMonth();
        if (isDistributor) {
            DistributorSession distributorSession = DistributorSession.getInstance();
            schemes = distributorSession.getRollovers();
        } else {
            TransactionCache cache = TransactionCache.getInstance();
            schemes = cache.getRollovers();
        }

        if (schemes != null) {
            // A single scheme goes to the single-details card; two or more build the checkbox
            // list, which later decides how the selection is read.
            if (schemes.size() < 2) {
                RolloverItem item = schemes.get(0);
                showRateNowDialog(item);
            } else {
                showSchemeList(schemes);
            }
            if (!isDistributor) {
                // The folio label is tertiary code, slash, primary code; for example 12345 and 7
                // show as "12345/7". The same format is used in the result dialogs and the logs.
                folioNumberText.setText(folioDetails.getTertiaryCode() + "/" + folioDetails.getPrimaryCode());
                showFolioDetails();
            } else {
                setupOtm();
            }
            fetchRollOverMessage();
        }
    }


    /**
     * Investor-only: shows the XIRR row, folio and terms section, makes the terms row open the
     * terms document, and records the checkbox state in termsAccepted.
     */
    private void showFolioDetails() {
        getView().findViewById(R.id.roll_over_xirr_parent).setVisibility(View.VISIBLE);
        folioLayout.setVisibility(View.VISIBLE);
        termsLayout.setVisibility(View.VISIBLE);
        termsLayout.setOnClickListener(this);
        termsCheck.setOnCheckedChangeListener((compoundButton, b) -> termsAccepted = b);
    }


    /**
     * Clears the holder and adds one card per scheme in list order, so child index i matches
     * schemes.get(i) for getSelectedSchemeIds and hasSelectedScheme.
     */
    private void showSchemeList(ArrayList<RolloverItem> schemes) {
        singleDetailsHolder.setVisibility(View.GONE);
        schemeListHolder.setVisibility(View.VISIBLE);
        schemeListHolder.removeAllViews();
        schemeListHolder.removeAllViewsInLayout();

        for (RolloverItem hInvestment : schemes) {
            View v = createSchemeItem(hInvestment);
            schemeListHolder.addView(v);
        }
    }


    /**
     * Builds one card tagged with its item. The XIRR row is shown only for investors, and the
     * checkbox starts checked when the item is active. Tapping anywhere on the card toggles the
     * checkbox.
     */
    private View createSchemeItem(RolloverItem investment) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.roll_over_list_item, null);
        v.setTag(investment);
        ((TextView) v.findViewById(R.id.txt_roll_over_scheme_type)).setText(investment.getTypeName());
        ((TextView) v.findViewById(R.id.txt_roll_over_scheme_Name)).setText(investment.getSchName());
        ((TextView) v.findViewById(R.id.txt_roll_over_amount)).setText(CommonUtils.formatAmount(investment.getBalance()));
        ((TextView) v.findViewById(R.id.txt_roll_over_all_units)).setText(investment.getAum());

        if (!isDistributor) {
            v.findViewById(R.id.roll_over_xirr_parent).setVisibility(View.VISIBLE);
            v.findViewById(R.id.roll_over_xirr_parent_line).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.txt_roll_over_xirr)).setText(investment.getXirr());
        }

        final CheckBox checkBox = ((CheckBox) v.findViewById(R.id.roll_over_card_select));
        if (investment.isActive())
            checkBox.setChecked(true);

        v.setOnClickListener(view -> checkBox.setChecked(!checkBox.isChecked()));

        return v;
    }


    /**
     * Fills the single-scheme card; here the balance is formatted with formatRupee, while list
     * cards use formatAmount.
     */
    private void showRateNowDialog(RolloverItem hInvestment) {
        singleDetailsHolder.setVisibility(View.VISIBLE);
        schemeListHolder.setVisibility(View.GONE);

        schemeTypeText.setText(hInvestment.getTypeName());
        schemeNameText.setText(hInvestment.getSchName());
        balanceUnitsText.setText(hInvestment.getAum());
        amountText.setText(CommonUtils.formatRupee(getActivity(), hInvestment.getBalance()));
        xirrText.setText(hInvestment.getXirr());

    }


    /**
     * Loads the "RollOverMessage" config text behind a progress dialog. Non-empty text is shown as
     * HTML, and empty text or an error hides the statement. When offline, nothing is requested and
     * the statement keeps its layout state.
     */
    private void fetchRollOverMessage() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.please_wait);
            DataRepository.getInstance(getActivity()).fetchConfigByKey(new ResultListener<String>() {
                @Override
                public void onSuccess(String data) {
                    DialogUtils.dismissAllDialogs();
                    if (!TextUtils.isEmpty(data)) {
                        statementText.setText(Html.fromHtml(data));
                    } else {
                        statementText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    statementText.setVisibility(View.GONE);
                }
            }, "RollOverMessage");
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both listeners come from the attaching activity through the BaseFragment helpers before
        // any view work.
        callback = asDistributorListener(activity);
        host = asInvestorCommonListener(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onPause, this keeps passcodeRequired true only while resumed, which gates
        // the retry prompts and the code 47 alert in handleError.
        passcodeRequired = true;
    }

    @Override
    public void onPause() {
        passcodeRequired = false;
        super.onPause();
    }


    @Override
    public void onClick(View view) {
        // Each click starts from resultCode 0, so a stale success or failure value does not carry
        // into the new action.
        resultCode = 0;

        switch (view.getId()) {
            case R.id.roll_over_terms:
                showTerms();
                break;
            case R.id.switch_Button:
                onSubmitClicked();
                break;
        }
    }

    @Override
    public void onSchemeSelected(Bundle args) {

    }


    private void fetchInvestorDetails() {
        // Broker details are fetched for the folio's tertiary code; errors use fromPassCode false,
        // so code 21 shows a server-error alert instead of the retry prompt.
        TransactionApi.fetchAndMergeBrokerDetails(folioDetails.getTertiaryCode(), fromPortfolio, false, new ResultListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                handleDetailsLoaded(unused);
            }

            private void handleDetailsLoaded(Void data) {
                showBrokerDetails();
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleError(errorCode, false);
            }
        });
    }


    /**
     * A missing first summary record, or one with a blank code, shows a non-cancellable
     * server-error alert whose OK closes the activity. Otherwise the first record is displayed and
     * copied into the order.
     */
    private void showBrokerDetails() {
        List<SummaryRecord> summaryRecords = folioDetails.getSummaryRecords();
        if (summaryRecords == null || summaryRecords.isEmpty() || TextUtils.isEmpty(summaryRecords.get(0).getCode())) {
            DialogUtils.showAlertDialogNoCancel(getActivity(), getString(R.string.server_internal_error), R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                getActivity().finish();
            });
            return;
        }
        if (summaryRecords.get(0) != null && summaryRecords.get(0).getCode() != null) {
            brokerDetailsText.setText(isDistributor ? summaryRecords.get(0).getCode() : formatBrokerText(summaryRecords.get(0)));
            applyBrokerDetails(summaryRecords.get(0));
        }
    }


    private String formatBrokerText(SummaryRecord record) {
        return "";
    }


    /**
     * Copies the first record's code into planName (read by getArnCode) and its name into
     * dealerCode (sent as Sub_BrokerCode), and blanks branchName, so SubBrok_Code is not set for
     * investors from this record.
     */
    private void applyBrokerDetails(SummaryRecord summaryRecord) {
        if (folioDetails != null) {
            String code = summaryRecord.getCode();
            String name = summaryRecord.getName();
            folioDetails.setPlanName(code);
            folioDetails.setBranchName("");
            folioDetails.setDealerCode(name);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Records the investor rollover terms compliance first and opens the terms document only after
     * it succeeds; offline, it shows the network error instead.
     */
    private void showTerms() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            TransactionApi.submitCompliance(TncType.INVESTOR_ROLL_OVER_TERMS_CONDITION, new ResultListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    DialogUtils.dismissAllDialogs();
                    openTermsDocument();
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleError(errorCode, false);
                }
            });

        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }


    private void openTermsDocument() {
        // Asks the host to open section 7 for user type "Investor"; if no receiver was attached,
        // the tap does nothing.
        Bundle args = new Bundle();
        args.putString("user_type", "Investor");
        args.putInt("section", 7);
        if (host != null) {
            host.onReceive2(args);
        }
    }


    /**
     * Shows the transaction-failure dialog; choosing to try again clears resultCode and rebuilds
     * and resends the request from the current selection and radios.
     */
    private void showPrompt() {
        DialogUtils.showTransactionFailure(getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onResult(boolean isTryAgain) {
                if (isTryAgain) {
                    resultCode = 0;
                    submitRollOver();
                }
            }
        });
    }


    /**
     * Handles a failure by its code. Code 20 redirects to login as "Distributor". Code 21 from
     * submit, and code 29 from any caller, show the retry prompt only while resumed but set
     * resultCode to 7 in either case. Code 21 from other callers shows a server-error alert. Code
     * 47 shows a communication alert only while resumed, and any other code shows the network
     * error.
     */
    private void handleError(byte errorCode, boolean fromPassCode) {
        switch (errorCode) {
            case 20:
                callback.showLoginRedirect(getActivity(), "Distributor");
                break;
            case 21:
                if (fromPassCode) {
                    if (passcodeRequired)
                        showPrompt();

                    resultCode = 7;
                } else
                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            case 29:
                if (passcodeRequired)
                    showPrompt();

                resultCode = 7;
                break;
            case 47:
                if (passcodeRequired)
                    DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            default:
                DialogUtils.showNetworkError(getActivity());
                break;
        }
    }


    /**
     * With the list visible and nothing checked, an alert stops the submission. Otherwise
     * investors must have the terms box checked before the confirmation dialog, and distributors
     * go straight to confirmation.
     */
    private void onSubmitClicked() {
        if (schemeListHolder != null && schemeListHolder.getVisibility() == View.VISIBLE && !hasSelectedScheme()) {
            DialogUtils.showAlertDialog(getActivity(), R.string.roll_over_error_no_schemes, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else
            //User accept the T&C
            if (!isDistributor) {
                if (validateTerms())
                    confirmTransaction();
            } else {
                confirmTransaction();
            }
    }


    /**
     * The request is built and sent only when the user confirms; cancelling leaves the form
     * unchanged.
     */
    private void confirmTransaction() {
        String msg = getActivity().getString(R.string.transaction_confirmation_msg);
        DialogUtils.showTransactionConfirmation(msg, getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onResult(boolean isConfirmed) {
                if (isConfirmed)
                    submitRollOver();
            }
        });
    }


    /**
     * Distributors use the stored "ARN_CODE" preference, defaulting to an empty string. Investors
     * use the order's planName; when it equals "direct" (any case) and orderRef is non-empty,
     * orderRef is used instead. For example, planName "DIRECT" with orderRef "A1" gives "A1", and
     * an empty planName gives "".
     */
    private String getArnCode() {
        String arnCode = "";
        if (isDistributor) {
            arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
        } else {
            if (folioDetails != null && !TextUtils.isEmpty(folioDetails.getPlanName())) {
                arnCode = folioDetails.getPlanName();
                if ("direct".equalsIgnoreCase(arnCode) && folioDetails.getOrderRef() != null && !TextUtils.isEmpty(folioDetails.getOrderRef())) {
                    arnCode = folioDetails.getOrderRef();
                }
            }
        }
        return arnCode;
    }

    private void submitRollOver() {
        // Without a network connection the submission is dropped silently; no request, log or
        // dialog follows.
        if (NetworkUtils.isNetworkConnected(getActivity())) {

            final RollOverRequest request = new RollOverRequest();
            // Scheme codes come from the checked cards in list mode, or from the only scheme in
            // single mode.
            request.setSchemeCodes(getSelectedSchemeIds());
            request.setFolioNo(folioDetails.getTertiaryCode());
            request.setChkDigit(folioDetails.getPrimaryCode());

            if (!TextUtils.isEmpty(folioDetails.getClientRef())) {
                request.setEuin(folioDetails.getClientRef());
            }

            String otmFlag;
            String brokerType;
            String appType;

            // Distributors send the radio-based OTM flag, source "ID" when the flag is "Y" and
            // "DN" otherwise, and app type "D". Investors send both sub-broker codes when present,
            // source "II", app type "I" and an empty OTM flag.
            if (isDistributor) {
                otmFlag = getOtmFlag();
                brokerType = otmFlag.equals("Y")?"ID":"DN";
                appType = "D";
            } else {
                if (!TextUtils.isEmpty(folioDetails.getDealerCode())) {
                    request.setSubBrokerCode(folioDetails.getDealerCode());
                }
                if (!TextUtils.isEmpty(folioDetails.getBranchName())) {
                    request.setSubBrokCode(folioDetails.getBranchName());
                }
                brokerType = "II";
                appType = "I";
                otmFlag = "";
            }

            if(fromIfaFlow){
                request.setRecId(folioDetails.getInstructionRef());
                request.setDistAf("y");
            }

            request.setBrokerCode(getArnCode());
            request.setIsOtm(otmFlag);
            request.setSource(brokerType);
            request.setAppType(appType);

            // Request type 23 for distributors and 17 for investors tags the analytics support
            // requests sent by logTransaction.
            final int requestCode = isDistributor ? 23 : 17;

            // The "initiated" log entries go out before the network call, so they exist even if
            // the call fails.
            logTransaction(request, getString(R.string.initiated), requestCode);
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            TransactionApi.submitRollOver(request, new RollOverCallback<List<RollOverTransaction>>() {
                @Override
                public void onSuccess(List<RollOverTransaction> transactions) {
                    onRolloverSuccess(transactions);
                }

                @Override
                public void onFailed(List<RollOverTransaction> transactions) {
                    onRolloverFailed(transactions);
                }

                // Logs success, marks resultCode 6 and clears the order through resetFormState,
                // then shows a success dialog sized by the schemes actually submitted; its OK
                // button leads to onSuccessDone.
                private void onRolloverSuccess(List<RollOverTransaction> transactions) {
                    DialogUtils.dismissAllDialogs();
                    logTransaction(request, getString(R.string.success), requestCode);
                    resetFormState();

                    RolloverDialogHelper dialogHelper = new RolloverDialogHelper(getActivity(), request.getSchemes().size(), transactions, folioDetails.getTertiaryCode() + "/" + folioDetails.getPrimaryCode());

                    dialogHelper.showSuccessDialog((dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        onSuccessDone();
                    });

                }

                // Shows the already-done dialog sized by all loaded schemes. OK closes the
                // activity only when every loaded scheme came back in the list: for example, 3
                // schemes and 3 transactions finish, while 3 schemes and 1 transaction stay open.
                private void onRolloverFailed(List<RollOverTransaction> transactions) {
                    AppLogger.debug(TAG, "onRolloverFailed: " + transactions);

                    DialogUtils.dismissAllDialogs();
                    RolloverDialogHelper dialogHelper = new RolloverDialogHelper(getActivity(), schemes.size(), transactions, folioDetails.getTertiaryCode() + "/" + folioDetails.getPrimaryCode());

                    dialogHelper.showAlreadyDoneDialog((dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        if (schemes.size() == transactions.size()) {
                            getActivity().finish();
                        }
                    });
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    // Errors from submission pass fromPassCode true, so codes 21 and 29 both offer
                    // the retry prompt.
                    handleError(errorCode, true);
                }

            });

        }
    }


    /**
     * Sets resultCode to 6 and clears the channel, plan code, plan name, display name, approval
     * flag and cart items on folioDetails after a successful submission.
     */
    private void resetFormState() {
        resultCode = 6;
        TransactionOrder order = folioDetails;

        order.getPaymentInfo();
        order.getBankDetails();

        order.setChannelCode(null);
        order.setPlanCode(null);
        order.setPlanName(null);
        order.setDisplayName("");
        order.setApproved(false);
        order.clearCartItems();
    }

    /**
     * Returns "Y" only when the OTM radio is checked; the non-OTM radio, or neither radio being
     * checked, gives "". The request flag, source type and log text all depend on this value.
     */
    private String getOtmFlag() {
        String allowed = "";

        if (otmRadio.isChecked())
            allowed = "Y";
        else if (nonOtmRadio.isChecked())
            allowed = "";
        return allowed;
    }

    /**
     * Returns false whenever the holder has fewer than two cards; otherwise it stops at the first
     * checked card.
     */
    private boolean hasSelectedScheme() {
        boolean hasSelected = false;

        if (schemeListHolder.getChildCount() > 1) {
            for (int i = 0; i < schemeListHolder.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) schemeListHolder.getChildAt(i).findViewById(R.id.roll_over_card_select);
                if (checkBox.isChecked()) {
                    hasSelected = true;
                    break;
                }
            }
        } else {
            hasSelected = false;
        }

        return hasSelected;
    }

    /**
     * In list mode, each checked card i adds schemes.get(i)'s code; for example, cards A, B and C
     * with A and C checked give [A, C]. With fewer than two cards, only the first scheme's code is
     * returned.
     */
    private ArrayList<String> getSelectedSchemeIds() {
        ArrayList<String> ids = new ArrayList<>();

        if (schemeListHolder.getChildCount() > 1) {
            for (int i = 0; i < schemeListHolder.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) schemeListHolder.getChildAt(i).findViewById(R.id.roll_over_card_select);
                if (checkBox.isChecked()) {
                    ids.add(schemes.get(i).getSchCode());
                }
            }
        } else {
            ids.add(schemes.get(0).getSchCode());
        }

        return ids;
    }


    /**
     * Shows the acceptance-required alert and returns false when the terms box is unchecked.
     */
    private boolean validateTerms() {
        boolean accepted = false;
        if (termsCheck.isChecked()) {
            accepted = true;
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
        return accepted;
    }


    /**
     * Called when everything is done successfully.
     */
    public void onSuccessDone() {
        // Posting defers the finish until the current message, such as the dialog click, has been
        // fully handled.
        runAction(() -> finishWithSuccess());
    }


    private void finishWithSuccess() {
        // Clears resultCode and returns RESULT_OK with "is_success" true to the caller before
        // closing.
        resultCode = 0;
        Intent intent = new Intent();
        intent.putExtra("is_success", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Sets the terms checkbox from "is_tc_accepted" in the bundle; a null bundle leaves it
     * untouched. It needs termsCheck, so it must run after bindViews.
     */
    public void restoreTermsState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("is_tc_accepted", false))
                termsCheck.setChecked(true);
            else
                termsCheck.setChecked(false);
        }
    }

    /**
     * In list mode, sends one analytics entry for each selected code found in the loaded schemes,
     * so two checked schemes give two support requests. In single mode, it logs the first scheme.
     * It returns the last message built, or null when nothing matched.
     */
    private String logTransaction(RollOverRequest request, final String status, int requestType) {
        String log = null;
        String otmString;
        if(getOtmFlag().equals("Y")) {
            otmString = getString(R.string.purchase_otm);
        } else {
            otmString = getString(R.string.purchase_non_otm);
        }

        ArrayList<String> schemeCodes;
        if (schemeListHolder.getVisibility() == View.VISIBLE) {
            schemeCodes = getSelectedSchemeIds();
            for (String schemeCode : schemeCodes) {
                for (int i = 0; i < schemes.size(); i++) {
                    if (schemeCode.equals(schemes.get(i).getSchCode())) {
                        final RolloverItem rolloverItem = schemes.get(i);
                        log = buildLogMessage(getString(R.string.transaction_type_roll_over), status, folioDetails.getTertiaryCode()
                                + "/" + folioDetails.getPrimaryCode(), rolloverItem.getTypeName(), rolloverItem.getSchName(), rolloverItem.getBalance(), rolloverItem.getAum(), rolloverItem.getXirr(),
                                getArnCode(), request.getSubBrokCode(), request.getSubBrokerCode(), request.getEuin(), otmString);
                        logAnalytics(log, requestType);
                    }
                }
            }
        } else {
            final RolloverItem rolloverItem = schemes.get(0);
            log = buildLogMessage(getString(R.string.transaction_type_roll_over), status, folioDetails.getTertiaryCode()
                    + "/" + folioDetails.getPrimaryCode(), rolloverItem.getTypeName(), rolloverItem.getSchName(), rolloverItem.getBalance(),rolloverItem.getAum(), rolloverItem.getXirr(),
                    getArnCode(), request.getSubBrokCode(), request.getSubBrokerCode(), request.getEuin(), otmString);
            logAnalytics(log, requestType);
        }

        return log;
    }

    /**
     * Blank sub-broker and EUIN values become "" so the formatted text does not show "null". The
     * distributor format includes the OTM text but no XIRR, and the investor format includes XIRR
     * but no OTM text.
     */
    private String buildLogMessage(String type, String status, String folioNumber, String schemeType, String schemeName, String amount, String units, String xirr, String arnCode, String
            subBrokCode, String subBrokCode2, String euinCode, String otmString) {
        if (TextUtils.isEmpty(subBrokCode2)) {
            subBrokCode2 = "";
        }
        if (TextUtils.isEmpty(subBrokCode)) {
            subBrokCode = "";
        }
        if (TextUtils.isEmpty(euinCode)) {
            euinCode = "";
        }
        String distributorlog = isDistributor ? String.format(getString(R.string.investor_roll_over_dist_transaction_log), type, status, folioNumber, schemeType, schemeName, amount, units, arnCode, subBrokCode, subBrokCode2, euinCode, otmString)
                : String.format(getString(R.string.investor_roll_over_transaction_log), type, status, folioNumber, schemeType, schemeName, amount, units, xirr, arnCode, subBrokCode, subBrokCode2, euinCode);
        return distributorlog;
    }

    /**
     * The entry is always written to the debug log, but it is sent as a support request only when
     * a network connection exists; offline entries are not queued.
     */
    private void logAnalytics(String log, int requestType) {
        AppLogger.debug(ServiceRequest.TAG, String.format(Locale.getDefault(), "Analytics LOG:%s", log));
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), requestType, log));
        }
    }


    /** Runs the action on the main thread after the current message. */
    private void runAction(Runnable action) {
        new android.os.Handler().post(action);
    }
}
