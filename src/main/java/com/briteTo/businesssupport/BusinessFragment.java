package com.briteTo.businesssupport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the business support offerings. A tap stores the offering as the selected one in
 * BusinessSupportState and opens its detail screen.
 */
public class BusinessFragment extends BaseFragment implements BusinessListAdapter.OnItemClickListener<BusinessItem> {

    private RecyclerView recyclerView;
    private Disposable subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        subscription = new BusinessRepository()
                .fetchBusinessList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showList, error -> {
                    DialogUtils.dismissAllDialogs();
                    int message = error instanceof TransactionErrors.TransactionException
                            && ((TransactionErrors.TransactionException) error).errorCode == 47
                            ? R.string.error_communicating_to_server : R.string.no_data;
                    new AppDialog(getActivity())
                            .setMessage(getString(message))
                            .setOnClickListener((dialog, which) -> dialog.dismiss())
                            .show();
                });
    }

    private void showList(List<BusinessItem> items) {
        DialogUtils.dismissAllDialogs();
        BusinessSupportState.getInstance().setList(items);
        recyclerView.setAdapter(new BusinessListAdapter(items, this));
    }

    @Override
    public void onItemClick(BusinessItem item) {
        BusinessSupportState.getInstance().setSelected(item);
        startActivity(new Intent(getActivity(), BusinessDetailActivity.class));
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroyView();
    }
}
