/*
 * Loads and shows a searchable SIP history list for the pan_no and folio_no arguments. Once the
 * activity is created, setupHistoryList reads the arguments and wires the recycler view and search
 * box. loadHistory then checks the network and calls SipTransactionApi.fetchSipHistory. On success
 * the items are read from TransactionCache plans, not from the callback result, and shown through
 * SipHistoryAdapter; a tapped item is packed into a Bundle for the host's SipHistoryListener.
 * Failures end in an alert that finishes the activity, or in a login redirect.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.investortransaction.adapter.SipHistoryAdapter;
import com.briteTo.investortransaction.folio.FolioSchemeDetails;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.List;

/**
 * Fragment for SIP history list display
 */
public class SipHistoryFragment2 extends BaseFragment {


    private RecyclerView historyList;
    private SipHistoryAdapter historyAdapter;
    private String panNo;
    private String folioNo;
    private boolean isCorporateUser;
    private SipHistoryListener listener;


    /**
     * The host must implement SipHistoryListener; otherwise the cast failure is rethrown with a
     * message naming both types.
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {

            listener = (SipHistoryListener) activity;

        } catch (ClassCastException exception) {

            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + SipHistoryListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sip_transaction_history_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupHistoryList();
        loadHistory();
    }

    /**
     * Arguments are read first so that panNo and folioNo are set before loadHistory runs; without
     * a bundle they stay null and are sent that way. The method returns before touching any view
     * when there is no view.
     */
    private void setupHistoryList() {
        Bundle bundle = getArguments();
        //get the pan number and folio number
        if (bundle != null) {
            panNo = bundle.getString("pan_no");
            folioNo = bundle.getString("folio_no");
            isCorporateUser = bundle.getBoolean("IS_CORPORATE_USER", false);
        }

        if (getView() == null) {
            return;
        }

        //setup recycler view
        historyList = (RecyclerView) getView().findViewById(R.id.sip_history_recyclerView);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(layoutManager);

        //setup search
        final ImageView clearImage = (ImageView) getView().findViewById(R.id.clear_text_img);
        final EditText searchText = (EditText) getView().findViewById(R.id.list_search_edittext);
        // Clearing the text fires both watchers below, which hides the clear icon and resets the
        // filter to the empty string.
        clearImage.setOnClickListener(view -> searchText.setText(""));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon shows only while the box holds text.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Text typed before the history has loaded is not filtered, because the adapter is
                // created only in showHistoryList.
                if (SipHistoryFragment2.this.historyAdapter == null ||
                        SipHistoryFragment2.this.historyList == null) {
                    return;
                }

                SipHistoryFragment2.this.historyAdapter.getFilter().filter(s.toString());
                // Jumps back to the top so the first filtered match is visible.
                SipHistoryFragment2.this.historyList.scrollToPosition(0);
            }
        });

    }

    /**
     * Invokes API method to fetch SIP history data
     */
    private void loadHistory() {

        // When offline, no request is made and code 27 takes the network error path in
        // handleError.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            handleError((byte) 27);
            return;
        }

        DialogUtils.showProgressDialog(getActivity(), R.string.loading);

        // Both callbacks dismiss the progress dialog before showing the list or an error.
        SipTransactionApi.fetchSipHistory(new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.dismissAllDialogs();
                SipHistoryFragment2.this.showHistoryList();
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                SipHistoryFragment2.this.handleError(errorCode);
            }
        }, panNo, folioNo);
    }

    /**
     * Codes 27, 21 and 47 show the network, server-internal and communication error alerts, and
     * any other code shows the server-internal one; each alert's OK finishes the activity. Code 20
     * requires the host to be a DistributorBaseActivity, because the cast fails otherwise.
     */
    private void handleError(byte errorCode) {

        DialogInterface.OnClickListener listener1 = (dialog, which) -> getActivity().finish();

        switch (errorCode) {

            case 27:
                DialogUtils.showAlertDialog(getActivity(), R.string.network_error,
                        R.string.ok, listener1);
                break;

            case 21:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                        R.string.ok, listener1);
                break;

            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server,
                        R.string.ok, listener1);
                break;

            case 20:

                ((DistributorBaseActivity) getActivity()).showLoginRedirect(getActivity(), "Investor");

                break;

            default:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                        R.string.ok, listener1);
                break;
        }

    }

    /**
     * With no cached plans it hides the list and search box and shows the empty view, but only
     * while the view exists; otherwise it builds a new adapter on each call. Tapping an item sends
     * a Bundle holding the item under "selected_item_parcel_key" plus the corporate flag from the
     * arguments.
     */
    private void showHistoryList() {
        List<FolioSchemeDetails> items = TransactionCache.getInstance().getPlans();

        if (null == items || items.size() <= 0) {

            if (getView() != null) {
                historyList.setVisibility(View.GONE);
                getView().findViewById(R.id.scheme_list_search_box).setVisibility(View.GONE);
                getView().findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }

            return;
        }


        historyAdapter = new SipHistoryAdapter(getActivity(), items);

        historyAdapter.setListener((index, item) -> {
            Bundle selectedItem = new Bundle();
            selectedItem.putParcelable("selected_item_parcel_key", item);
            selectedItem.putBoolean("IS_CORPORATE_USER", isCorporateUser);

            if (listener != null) {
                listener.onHistoryItemSelected(selectedItem);
            }

        });


        historyList.setAdapter(historyAdapter);
    }

    /**
     * Implemented by the host; receives the Bundle built in showHistoryList.
     */
    public interface SipHistoryListener {
        void onHistoryItemSelected(Bundle selected);
    }
}
