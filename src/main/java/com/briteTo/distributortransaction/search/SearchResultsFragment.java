/*
 * Shows the client search results that the search left in DistributorSession after filtering them,
 * and opens investor details when the user picks an action on a row. onActivityCreated reads the
 * session list and the arguments, filterResults drops rows by their report path value, and
 * showResults either binds an InvestorListAdapter or switches to the empty state. The adapter
 * reports row actions back through the ItemActionListener methods, which start
 * InvestorDetailsActivity for a result.
 */
package com.briteTo.distributortransaction.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.adapter.InvestorListAdapter;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.model.TransactionOrder;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultsFragment extends Fragment implements InvestorListAdapter.ItemActionListener {

    private SearchListener callback;

    /**
     * Read from the session, not from the arguments; it stays null when no arguments were set,
     * which leads straight to the empty state.
     */
    private ArrayList<TransactionOrder> results;

    private byte transactionType;

    private Serializable searchType;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // After super.onAttach, getActivity() is the attached activity; the host must implement
        // SearchListener or this throws.
        callback = asCallback(getActivity());
    }

    private SearchListener asCallback(final Object activityOrFragment) {
        try {
            return (SearchListener) activityOrFragment;
        } catch(final ClassCastException e) {
            throw new ClassCastException(activityOrFragment.getClass().getName() + " must implement "
                    + SearchListener.class.getName());
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle bundle = getArguments();
        if(bundle != null) {
            results = DistributorSession.getInstance().getTransactions();
            searchType = bundle.getSerializable("search_type");
            // Defaults to 1 when the key is absent.
            transactionType = bundle.getByte("transaction_type_key", (byte) 1);

        }
        filterResults();
        showResults();
    }
    /**
     * Keeps rows whose report path (filled from the folio-exists value in
     * SearchService.cacheResults) is null, empty or "N" in any case, and drops any other value.
     * Example: paths null, "n" and "Y" keep the first two. The list is rewritten in place, so
     * anything holding the same list instance sees only the kept rows.
     */
    private void filterResults(){
        if (results != null && !results.isEmpty()) {
            final ArrayList<TransactionOrder> sortedResults = new ArrayList<TransactionOrder>();

            for (TransactionOrder iWantTheseResult : results) {
                if (iWantTheseResult.getReportPath() != null &&
                        !TextUtils.isEmpty(iWantTheseResult.getReportPath()) &&
                        "N".equalsIgnoreCase(iWantTheseResult.getReportPath())) {
                    sortedResults.add(iWantTheseResult);
                }else if (iWantTheseResult.getReportPath() != null &&
                        !TextUtils.isEmpty(iWantTheseResult.getReportPath())) {
                    // any other non-empty value is left out
                } else {
                    sortedResults.add(iWantTheseResult);
                }
            }
            results.clear();
            results.addAll(sortedResults);
        }
    }
    private void showResults() {
        final TextView noResultTextView = (TextView) getView().findViewById(R.id.search_no_result_text);
        final TextView searchResultMessage = (TextView) getView().findViewById(R.id.search_result_message);
        if(results != null && results.size() > 0) {
            // Only the first row's tertiary code, which holds the folio number, is tested; a null
            // there shows the empty state for the whole list.
            if(results.get(0).getTertiaryCode() != null) {
                // Passes the search results title to the host through onSyncError.
                callback.onSyncError(getString(R.string.search_results));
                if(noResultTextView != null) {
                    noResultTextView.setVisibility(View.GONE);
                }
                if (searchResultMessage != null) {
                    searchResultMessage.setVisibility(View.VISIBLE);
                }
                final InvestorListAdapter searchresultadapter = new InvestorListAdapter(getActivity(), results, this);
                final ListView listView = (ListView) getView().findViewById(R.id.search_list_view);
                listView.setAdapter(searchresultadapter);
            } else {
                showNoResults();
            }
        } else {
           showNoResults();
        }
    }

    /**
     * Each view is null-checked because the layout may lack some of them.
     */
    private void showNoResults() {
        final TextView noResultsTextView = (TextView) getView().findViewById(R.id.search_no_result_text);
        final TextView searchResultMessage = (TextView) getView().findViewById(R.id.search_result_message);
        final LinearLayout resultsList = (LinearLayout)getView().findViewById(R.id.search_results_list);
        if (noResultsTextView != null) {
            noResultsTextView.setVisibility(View.VISIBLE);
        }
        if (resultsList != null) {
            resultsList.setVisibility(View.GONE);
        }
        if (searchResultMessage != null) {
            searchResultMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSipClicked(TransactionOrder order) {
        // Both row actions open InvestorDetailsActivity with the row's folio and its KYC flag,
        // which is stored in remark. They differ only in the transaction type byte, 4 here and 1
        // for lumpsum. The activity starts it with request code 4, so the result goes to the
        // activity's onActivityResult, not this fragment's.
        Intent intent = new Intent(getActivity(), InvestorDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("selected_folio", order.getTertiaryCode());
        bundle.putString("kyc_status", order.getRemark());
        bundle.putByte("transaction_type_key", (byte) 4);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 4);
    }

    @Override
    public void onLumpsumClicked(TransactionOrder item) {
        Intent intent = new Intent(getActivity(), InvestorDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("selected_folio", item.getTertiaryCode());
        bundle.putString("kyc_status", item.getRemark());
        bundle.putByte("transaction_type_key", (byte) 1);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 4);
    }


}
