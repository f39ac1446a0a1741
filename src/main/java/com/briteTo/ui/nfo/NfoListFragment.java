/*
 * Loads every NFO from DataRepository and lists it in a ListView through FundAdapter, showing a
 * "no data" empty view when the load fails or returns nothing. The fragment acts as its own
 * ResultListener: onActivityCreated opens a loading dialog and starts the request, and onResult
 * closes it and fills the list. A tap hands the matching NfoInfo to the host activity's
 * NfoSelectionListener.
 */
package com.briteTo.ui.nfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.FundAdapter;
import com.briteTo.h.model.NfoInfo;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.home.HomeCategoryListener;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;

import java.util.ArrayList;

public class NfoListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener {
    private ListView listView;
    private FundAdapter adapter;
    private ArrayList<NfoInfo> nfoList;
    private NfoSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nfo_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = castListener(activity);
    }

    protected NfoSelectionListener castListener(Object listener) {
        try {
            return (NfoSelectionListener) listener;
        } catch (ClassCastException e) {
            throw new ClassCastException(listener.getClass().getName() + " must implement " + HomeCategoryListener.class.getName());
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getView().findViewById(R.id.list_view);
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // The fragment is the listener; onResult receives the list and closes the loading dialog.
        DataRepository.getInstance(getActivity().getApplicationContext()).loadAllNfo(this);
    }

    private void showEmptyState() {
        AppLogger.debug("TEST", "showEmptyList");
        TextView emptyView = (TextView) getView().findViewById(R.id.empty);
        if (emptyView != null) {
            emptyView.setText(R.string.no_data);
            listView.setEmptyView(emptyView);
        }
    }

    private void buildAdapter() {
        // No adapter is built for an empty list; onResult shows the empty view instead.
        if (nfoList.size() != 0)
            adapter = new FundAdapter(getActivity(), nfoList, R.layout.nfo_list_item);
    }

    private void bindAdapter() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null && listener != null) {
            // The position indexes nfoList directly because the adapter was built from that same
            // list.
            listener.onNfoSelected(nfoList.get(position));
        }
    }

    @Override
    public <T> void onResult(ApiResult<T> result) {
        // The load can finish after the fragment is detached, so the result is dropped without an
        // activity and view.
        if (getActivity() == null || getView() == null) {
            return;
        }

        DialogUtils.dismissAllDialogs();
        if (result != null && result.getData() != null) {
            nfoList = (ArrayList<NfoInfo>) result.getData();
            AppLogger.debug("TEST", "nfo size = " + nfoList.size());
            if (nfoList != null && nfoList.size() > 0) {
                buildAdapter();
                bindAdapter();
            } else {
                this.showEmptyState();
            }
        } else {
            if (getView() != null) {
                showEmptyState();
            }
            // On failure the empty view always shows; status 2221 also gets the network error
            // dialog.
            if (result != null && result.getHttpStatus() == 2221) {
                DialogUtils.showNetworkError(getActivity());
            }
        }
    }
}
