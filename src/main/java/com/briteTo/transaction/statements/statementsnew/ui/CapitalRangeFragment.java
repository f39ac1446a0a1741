/*
 * Collects a folio, a scheme and a delivery mode, then submits a statement request with mode "ELR"
 * to IfaTransactionService and shows the server's reply in a dialog. The host activity, used as
 * StatementView, supplies the folio state and shows the scheme list. It calls onFolioSelected,
 * which splits the folio from its check digit and clears any chosen scheme. It then calls
 * onSchemeSelected, which turns the chosen scheme name into a code through schemeCodeMap;
 * fetchSchemeOrders fills that map. setupListeners needs both the binding from onCreateView and
 * statementView from onAttach, so it runs in onActivityCreated. Replies come back through
 * StatementCallback as onInvestorSelected or onError.
 */
package com.briteTo.transaction.statements.statementsnew.ui;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.databinding.ViewStatementBindingBase2;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.folio.PortfolioSummary;
import com.briteTo.investortransaction.folio.SchemeHolding;
import com.briteTo.investortransaction.isave.IsaveTransactionApi;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.statements.statementsnew.contract.FolioFilterListener;
import com.briteTo.transaction.statements.statementsnew.a.StatementCallback;
import com.briteTo.transaction.statements.statementsnew.a.StatementView;
import com.briteTo.transaction.statements.statementsnew.b.StatementRequest;
import com.briteTo.transaction.statements.statementsnew.c.StatementResponse;
import com.briteTo.transaction.statements.statementsnew.d.DateFieldViewModel;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CapitalRangeFragment extends BaseFragment implements StatementCallback, FolioFilterListener {
    /**
     * Holds emailCode or physicalCode. setupListeners sets it to email first and the radio group
     * changes it later. An empty value would make isSendModeSelected block the submission.
     */
    String sendMode = "";
    private static final String VIEW_MODEL = "VIEW_MODEL";
    private final String emailCode = "E";
    private final String physicalCode = "P";

    ViewStatementBindingBase2 binding;
    DateFieldViewModel dateFieldViewModel;
    StatementState statementState;
    StatementView statementView;
    String folioNo;
    String chkDigit;
    /**
     * Keyed by scheme name, so a duplicate name keeps the last code put. Entries are never
     * removed, so names from an earlier folio stay in the map.
     */
    HashMap<String, String> schemeCodeMap = new HashMap<>();
    String schemeCode = "";
    /**
     * Taken from the host on each folio selection and read only to log the request. While it is
     * null, nothing is logged.
     */
    private TransactionOrder transactionOrder;

    public static CapitalRangeFragment newInstance(StatementState viewModel) {
        CapitalRangeFragment fragment = new CapitalRangeFragment();
        Bundle fragmentArgument = new Bundle();
        // The state goes into the arguments Bundle so getViewModelArgument can read it back after
        // Android re-creates the fragment.
        fragmentArgument.putSerializable(VIEW_MODEL, viewModel);
        fragment.setArguments(fragmentArgument);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's DateFieldViewModel text shows the chosen scheme name; onSchemeSelected and
        // clearSchemeSelection update it.
        binding = (ViewStatementBindingBase2) DataBindingUtil.inflate(inflater, R.layout.fragment_exit_load, container, false);
        dateFieldViewModel = new DateFieldViewModel();
        binding.setStatementChoiceViewModel(dateFieldViewModel);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setupListeners();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement StatementView, or this cast throws ClassCastException.
        statementView = (StatementView) getActivity();
    }

    public void setupListeners() {
        // This is null when the fragment was created without arguments.
        binding.setViewStatementViewModel(getViewModelArgument());
        binding.modeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getParentFragment() != null && getParentFragment() instanceof StatementsFragment)
                    ((StatementsFragment) getParentFragment()).setDisplayPanNo(false);

            }
        });

        binding.physicalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The portfolio lookup in fetchSchemeOrders uses folioNo, so a folio must be
                // chosen first.
                if (statementView.isFolioSelected()) {
                    fetchSchemeOrders();
                }
                else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.folio_selection_required, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }
            }
        });


        binding.modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any other checked id leaves sendMode unchanged.
                switch (i) {
                    case R.id.email_radio:
                        sendMode = emailCode;
                        break;
                    case R.id.physical_radio:
                        sendMode = physicalCode;
                        break;
                }
            }
        });


        binding.emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSendModeSelected()) {
                    logStatementRequest(R.string.investor_request_exit_load_stmt_log);
                    submitStatementRequest();
                }
            }
        });
        // Email is the default, so a request can be sent without touching the radio group.
        sendMode = emailCode;
        statementState = statementView.getStatementState();
        // Called last, so statementState and all the listeners are in place before the host is
        // told the fragment is ready.
        statementView.onStatementFragmentReady();
    }

    private StatementState getViewModelArgument() {
        return getArguments() != null ? (StatementState) getArguments().getSerializable(VIEW_MODEL) : null;
    }

    public boolean isSendModeSelected() {

        boolean isValid = false;

        if (TextUtils.isEmpty(sendMode)) {

            DialogUtils.showAlertDialog(getActivity(), R.string.folio_selection_required, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
        else {
            isValid = true;
        }
        return isValid;
    }


    public void submitStatementRequest() {
        // schemeCode is sent as "" when no scheme has been chosen since the last folio change, and
        // as null when the chosen name was missing from schemeCodeMap.
        String mode = "ELR";

        StatementRequest request = new StatementRequest();
        request.setFolioNo(folioNo);
        request.setChkDigit(chkDigit);
        request.setSchemeCode(schemeCode);
        request.setMode(mode);
        request.setSendMode(sendMode);
        // Only the source differs between distributor and investor users.
        if(!statementView.isDistributor()) {
            request.setSource("II");
        }
        else{
            request.setSource("ID");
        }
        IfaTransactionService service = new IfaTransactionService();
        // The progress dialog is closed by onInvestorSelected or onError when the service replies.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        service.fetchStatement(request, this);
    }

    public void fetchSchemeOrders() {

        String folio = folioNo;
        String userType;
        // The portfolio is looked up by a user type: the distributor session version for
        // distributors, otherwise the cached remark.
        if(statementView.isDistributor()){
            userType = DistributorSession.getInstance().getVersion();
        }else{
            userType = TransactionCache.getInstance().getRemark();
        }
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        IsaveTransactionApi.getPortfolioByUserType(userType, folio,new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                handlePortfolio((PortfolioSummary) result);
            }

            public void handlePortfolio(PortfolioSummary result) {
                DialogUtils.dismissAllDialogs();
                List<TransactionRecord> transactionRecords = new ArrayList<>();

                // Each folio detail becomes a record holding only the scheme name. The name is
                // also mapped to its scheme code so that onSchemeSelected can look the code up
                // later.
                for (int i = 0; i < result.getSingleFolioDetails().size(); i++) {
                    TransactionRecord transactionRecord= TransactionRecord.of(result.getSingleFolioDetails().get(i).getSchemeName(),"");
                    String schemeCode= result.getSingleFolioDetails().get(i).getSchemeCode();
                    transactionRecords.add(transactionRecord);
                    schemeCodeMap.put(result.getSingleFolioDetails().get(i).getSchemeName(), schemeCode);
                }
                statementView.showSchemeList(transactionRecords);
            }

            @Override
            public void onError(byte errorType) {
                // The error byte goes to BaseFragment's handleStatusCodeWithHost.
                DialogUtils.dismissAllDialogs();
                handleStatusCodeWithHost(errorType);
            }
        });
    }

    @Override
    public void onSchemeSelected(String schemeName) {
        dateFieldViewModel.text.set(schemeName);
        schemeCode = schemeCodeMap.get(schemeName);
    }

    /**
     * The text before the first slash is the folio and the text after it is the check digit.
     * Without a slash, chkDigit is cleared.
     */
    @Override
    public void onFolioSelected(String folio) {
        // For example, "a/b/c" gives folioNo "a" and chkDigit "b", because split cuts at every
        // slash.
        if (folio.contains("/")) {
            folioNo = folio.split("/")[0];
            chkDigit = folio.split("/")[1];
        }
        else {
            folioNo = folio;
            chkDigit = null;
        }
        transactionOrder = statementView.getTransactionOrder();
        // Scheme codes belong to the previous folio, so the old choice is cleared.
        clearSchemeSelection();
    }

    @Override
    public void onInvestorSelected(StatementResponse result) {
        // The server's return message is shown as it is, and the dialog listener does nothing.
        DialogUtils.dismissAllDialogs();
        String msg = result.getReturnMsg();
        UserActionDialog.DialogListener listener = new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean confirmed) {

            }

            @Override
            public void onViewReady() {

            }
        };
        DialogUtils.showTransactionSuccess(getActivity(), listener,msg);
    }

    @Override
    public void onError(String errorMessage, int errorType) {
        DialogUtils.dismissAllDialogs();
        // Type 2 shows a fixed failure message, type 0 reports an expired session with false, and
        // any other type only closes the progress dialog.
        if (errorType == 2) {
            String msg = getActivity().getString(R.string.account_statement_failed_msg);
            UserActionDialog.DialogListener listener = new UserActionDialog.DialogListener() {
                @Override
                public void onResult(boolean confirmed) {

                }

                @Override
                public void onViewReady() {

                }
            };
            DialogUtils.showTransactionSuccess(getActivity(), listener,msg);
        }
        else if (errorType == 0) {
            statementView.onSessionExpired(false);
        }
    }

    public void clearSchemeSelection() {
        dateFieldViewModel.text.set("");
        schemeCode ="";
    }

    private void logStatementRequest(int requestMsgResId) {
        // A support request is built only when an order exists and the network is up. The remark
        // is the string resource formatted with the order's reference.
        if (transactionOrder != null) {
            Context context = getActivity().getApplicationContext();
            if (NetworkUtils.isNetworkConnected(context)) {
                String remarks = String.format(getString(requestMsgResId), transactionOrder.getReference());
                RequestProcessor.process(RequestProvider.buildSupportRequest(context, 18, remarks));
            }
        }
    }
}
