/*
 * Shows the grouped Aadhaar link list. The adapter is built once in onCreate from the four
 * AadhaarLinkHelper lists and reused by each new view. The host activity becomes the click
 * listener when it implements the adapter's interface. refreshAdapter rereads the cache so the
 * list shows statuses changed by a successful link.
 */
package com.briteTo.investortransaction.aadhaarlinking;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.ui.common.BaseFragment;

public class AadhaarListFragment extends BaseFragment {

    private AadhaarLinkAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building here rather than in onCreateView keeps one adapter while the detail form
        // replaces this fragment and is later popped.
        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setScreenTag(getString(R.string.title_aadhaar_link_list));
        View view = inflater.inflate(R.layout.aadhaar_link_list_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void setupAdapter() {
        // The helper lists must follow the adapter constructor's order: linked, submitted, not
        // submitted, rejected.
        adapter  = new AadhaarLinkAdapter(getContext(),
                AadhaarLinkHelper.getLinkedItems(getContext()),
                AadhaarLinkHelper.getSubmittedItems(getContext()),
                AadhaarLinkHelper.getNotSubmittedItems(getContext()),
                AadhaarLinkHelper.getRejectedItems(getContext()));

        if(getActivity() instanceof AadhaarLinkAdapter.OnItemClickListener) {
            adapter.setItemClickListener((AadhaarLinkAdapter.OnItemClickListener) getActivity());
        }
    }

    /**
     * AadhaarLinkActivity calls this only while this fragment is in the container, after onCreate
     * has set the adapter.
     */
    public void refreshAdapter() {
        adapter.updateData(
                AadhaarLinkHelper.getLinkedItems(getContext()),
                AadhaarLinkHelper.getSubmittedItems(getContext()),
                AadhaarLinkHelper.getNotSubmittedItems(getContext()),
                AadhaarLinkHelper.getRejectedItems(getContext()));
    }
}
