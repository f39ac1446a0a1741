/*
 * Shows a searchable list of matured close-ended scheme summaries and opens a detail screen for
 * the one tapped. When the view is created, initViews wires the search field, clear button and
 * adapter, and then loadMaturedList fetches records for the distributor held in
 * DistributorSession. The records are sorted by fund name, turned into FundMaturitySummary items
 * and handed to the adapter. Typing in the search field shows or hides the clear button and asks
 * the adapter to filter by the text and selectedPosition. Tapping a card sends its summary to
 * CesDetailsActivity.
 */
package com.briteTo.distributortransaction.ifa.cesformaturity;

import android.content.Intent;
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
import com.briteTo.distributortransaction.ifa.adapter.MaturedCardAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturitySummary;
import com.briteTo.distributortransaction.ifa.request.AmfiStartRequest;
import com.briteTo.distributortransaction.ifa.report.model.CesFundRecord;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MaturedListFragment extends IfaBaseFragment implements View.OnClickListener,
        MaturedCardAdapter.MaturedCardClickListener {

    /**
     * Position last passed to selectPosition and sent with every search query; it stays -1 until
     * selectPosition is called.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;
    private MaturedCardAdapter adapter;
    private EditText searchField;
    private ImageView clearButton;
    /**
     * Rebuilt on each successful load from the sorted records, and this is the list the adapter
     * receives.
     */
    private ArrayList<FundMaturitySummary> items;


    public static MaturedListFragment newInstance() {
        Bundle args = new Bundle();
        MaturedListFragment fragment = new MaturedListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout is inflated by SchemeDetailsFragment and UpcomingMaturityFragment, so
        // all three look up the same view ids.
        return inflater.inflate(R.layout.fragment_sipceased, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the adapter are set up before the request starts, so the reply finds an
        // adapter to fill.
        initViews(view);
        loadMaturedList();
    }

    private void loadMaturedList() {
        // With no connection, a network error dialog is shown and nothing is requested, so the
        // list stays empty.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
            return;
        }

        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        IfaTransactionService ifaTransactionService = new IfaTransactionService();
        AmfiStartRequest request = new AmfiStartRequest();
        // The distributor is identified by the value kept in DistributorSession. Mode and start
        // index are fixed, so the first page is requested each time.
        request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
        request.mode = "SMG";
        request.startIndex = "0";

        ifaTransactionService.fetchNominees(request, new ResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                // The cast assumes the service delivers a list of CesFundRecord for this request.
                handleList((ArrayList<CesFundRecord>) data);
            }

            public void handleList(ArrayList<CesFundRecord> data) {
                // The progress dialog opened before the request is closed on both the success path
                // and the error path.
                DialogUtils.dismissAllDialogs();
                if (data != null && !data.isEmpty()) {
                    populateList(data);
                } else {
                    // A null or empty reply leaves nothing to show, and this dialog finishes the
                    // host activity when its button is pressed.
                    new AppDialog(getContext())
                            .setMessage(R.string.not_data_available)
                            .setOnClickListener((dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                getActivity().finish();
                            })
                            .show();
                }
            }

            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                // The byte error code is handed to the base class handler along with the current
                // activity.
                handleErrorCode(code, getActivity(), false);
            }
        });
    }


    private void populateList(ArrayList<CesFundRecord> dataList) {
        items = new ArrayList<>();
        // The server list is sorted in place by fund name, ignoring case, so "axis Growth" comes
        // before "Bond Plus" and the adapter gets items in that order.
        Collections.sort(dataList, (a, b) -> a.getFundName().compareToIgnoreCase(b.getFundName()));

        for (CesFundRecord record : dataList) {
            // FundMaturitySummary.fromRecord turns each record into one summary, keeping the
            // sorted order.
            items.add(FundMaturitySummary.fromRecord(record));
        }

        if (adapter != null) {
            adapter.setItems(items);
        }
    }


    private void initViews(View view) {
        searchField = (EditText) view.findViewById(R.id.et_search_investor);
        clearButton = (ImageView) view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        searchField.setHint(getActivity().getString(R.string.ces_upcoming_for_maturity_search_hint));
        searchField.addTextChangedListener(searchWatcher);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSipCeased);
        adapter = new MaturedCardAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Stores the position used by later searches and asks the base class to focus the search field
     * for it.
     */
    public void selectPosition(int position) {
        this.selectedPosition = position;
        focusInputField(position, searchField);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored when the user returns from the
        // detail screen.
        setToolbarTitle(getString(R.string.close_ended_scheme_matured).toUpperCase());
    }

    /**
     * The host must be an OpprotunitiesLinkActivity, because the cast throws ClassCastException in
     * any other activity.
     */
    private void setToolbarTitle(String title) {
        ((OpprotunitiesLinkActivity) getActivity()).setPageTitle(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                // Setting empty text also fires searchWatcher, which hides the clear button and
                // searches with an empty query before the call below runs.
                searchField.setText("");
                if (adapter != null) {
                    adapter.search(searchField.getText().toString(), selectedPosition);
                }
                break;
        }
    }

    @Override
    public void onItemClick(FundMaturitySummary newResponse) {
        Bundle bundle = new Bundle();
        // The summary is parcelled under "cesMaturitedResponse", the same key
        // SchemeDetailsFragment.readArguments reads, and the bundle is nested in the intent under
        // "MaturitedDetails".
        bundle.putParcelable("cesMaturitedResponse", newResponse);
        Intent intent = new Intent(getActivity(), CesDetailsActivity.class);
        intent.putExtra("MaturitedDetails", bundle);
        startActivity(intent);
    }

    private void setClearButtonVisible(boolean b) {
        if (b) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text hides the clear button and any other text shows it. The adapter then
            // filters using the full current text.
            if (s.toString().length() != 0) {
                setClearButtonVisible(true);
            } else {
                setClearButtonVisible(false);
            }
            if (adapter != null) {
                adapter.search(s.toString(), selectedPosition);
            }
        }
    };
}
