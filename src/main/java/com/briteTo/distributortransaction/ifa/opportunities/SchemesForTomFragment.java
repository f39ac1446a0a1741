/*
 * Shows a searchable list of fund schemes for the distributor. When the view is created, bindViews
 * sets up the search box, clear button and list adapter. Then loadSuggestions asks
 * IfaTransactionService for suggestion records keyed by the session's folio number, sorts them by
 * scheme group description and hands them to the adapter as FundInfo items. Typing in the search
 * box, or clearing it, re-runs the adapter's search with the current selectedPosition. Tapping a
 * scheme passes it to the host's showTransactionSummary. A missing network and an empty result
 * each end in a dialog that closes the activity.
 */
package com.briteTo.distributortransaction.ifa.opportunities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.adapter.SchemeListAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.distributortransaction.ifa.report.model.FundSeriesRecord;
import com.briteTo.distributortransaction.ifa.request.AmfiIndexRequest;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as its own click listener for the clear button and as the adapter's scheme click listener.
 */
public class SchemesForTomFragment extends IfaBaseFragment implements View.OnClickListener, SchemeListAdapter.SchemeClickListener {
    public static final String TAG = SchemesForTomFragment.class.getSimpleName();
    private SchemeListAdapter adapter;
    /**
     * Set in onAttach only when the host context implements TransactionView; scheme taps are
     * forwarded to it.
     */
    private TransactionView listener;
    private EditText searchEditText;
    private ImageView clearButton;
    /**
     * Passed into every adapter search and into focusInputField, and stays -1 until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /**
     * Created empty in bindViews and filled by showSuggestions, so bindViews must run before any
     * results arrive.
     */
    private ArrayList<FundInfo> schemes;

    /**
     * The arguments bundle is empty, and nothing here reads from it.
     */
    public static SchemesForTomFragment newInstance() {
        Bundle args = new Bundle();
        SchemesForTomFragment fragment = new SchemesForTomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schemes_for_tom, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof TransactionView) {
                listener = (TransactionView) context;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come before loadSuggestions, because the load callback writes into
        // schemes and the adapter that bindViews creates.
        bindViews(view);
        loadSuggestions();
        hideKeyboard(getActivity());
    }

    private void loadSuggestions() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService transactionService = new IfaTransactionService();
            AmfiIndexRequest request = new AmfiIndexRequest();
            // Requests suggestion mode from the first record, with the AMFI registration field
            // filled from the session's folio number.
            request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
            request.mode = "SUG";
            request.startIndex = "0";

            transactionService.fetchStatementList(request, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast without a check to a list of FundSeriesRecord, so the
                    // service must return that type for this request.
                    handleSuggestions((ArrayList<FundSeriesRecord>) result);
                }

                public void handleSuggestions(ArrayList<FundSeriesRecord> suggestions) {
                    // The progress dialog opened in loadSuggestions is dismissed before either
                    // outcome is shown.
                    DialogUtils.dismissAllDialogs();
                    if (suggestions != null && !suggestions.isEmpty()) {
                        showSuggestions(suggestions);
                    } else {
                        // A null or empty list leaves nothing to show, so the user is told and the
                        // activity finishes when the dialog button is pressed.
                        new AppDialog(getContext())
                                .setMessage(R.string.not_data_available)
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }).show();
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, getActivity(),false);
                }
            });
        } else {
            showNetworkError();
        }
    }

    private void showNetworkError() {
        // Without a connection no request is sent, and confirming the alert closes the host
        // activity.
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> {
            dialog.cancel();
            getActivity().finish();
        });
    }

    private void showSuggestions(ArrayList<FundSeriesRecord> suggestions) {
        // Sorts in place ignoring case, so "balanced", "Debt", "equity" keep that order, whereas a
        // case-sensitive sort would put "Debt" first.
        Collections.sort(suggestions, (funds1, funds2) -> funds1.getSchemeGroupDesc().compareToIgnoreCase(funds2.getSchemeGroupDesc()));

        for (FundSeriesRecord fund : suggestions) {
            // Appends to the list that bindViews created empty, so each view creation shows one
            // copy of the results.
            schemes.add(FundInfo.fromFundSeriesRecord(fund));
        }

        if (adapter != null) {
            adapter.setItems(schemes);
        }
    }

    private void bindViews(View view) {
        schemes = new ArrayList<>();
        searchEditText = view.findViewById(R.id.et_search_investor);
        clearButton = view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        searchEditText.setHint(getActivity().getString(R.string.ces_upcoming_for_maturity_search_hint));
        searchEditText.addTextChangedListener(searchTextWatcher);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewSchemesForTom);
        // The adapter calls back into onSchemeClick when a row is tapped.
        adapter = new SchemeListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_text:
                // Setting the text to empty also fires searchTextWatcher, which hides the clear
                // button and searches with the empty text.
                searchEditText.setText("");
                if (adapter != null) {
                    adapter.startSearch(searchEditText.getText().toString(), selectedPosition);
                }
                break;
        }
    }

    private void setClearVisible(boolean show) {
        if (show) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSchemeClick(FundInfo scheme) {
        // listener is set only when the host implements TransactionView.
        listener.showTransactionSummary(scheme);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so the title is restored whenever this fragment returns to
        // the front.
        updateTitle();
    }

    private void updateTitle() {
        // Casts the host to OpprotunitiesLinkActivity and shows the title string in upper case.
        OpprotunitiesLinkActivity activity = (OpprotunitiesLinkActivity) getActivity();
        if (activity != null) {
            activity.setPageTitle(getString(R.string.ifa_schemes_for_tom_title).toUpperCase());
        }
    }

    /**
     * Later searches use this position, and it is also handed with the search box to
     * focusInputField.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        focusInputField(selectedPosition,searchEditText);
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while there is text, and every edit, including clearing
            // to empty, re-runs the adapter search with the full current text.
            if (s.toString().length() != 0) {
                setClearVisible(true);
            } else {
                setClearVisible(false);
            }

            if (adapter != null) {
                adapter.startSearch(s.toString(), selectedPosition);
            }
        }
    };
}
