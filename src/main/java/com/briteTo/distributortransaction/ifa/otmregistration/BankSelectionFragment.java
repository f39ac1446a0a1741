/*
 * Shows the bank list it receives as arguments, scrolls to the entry whose account number matches
 * the current selection, and returns the tapped bank to the calling activity. onViewCreated reads
 * the arguments before setupBankList runs, so the adapter and the index search both see them. A
 * tap sets RESULT_OK with the bank wrapped in a nested bundle and finishes the host activity,
 * which closes the picker.
 */
package com.briteTo.distributortransaction.ifa.otmregistration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.adapter.BankSelectionAdapter;
import com.briteTo.distributortransaction.ifa.report.model.BankInfo;

import java.util.ArrayList;

public class BankSelectionFragment extends IfaBaseFragment implements BankSelectionAdapter.OnBankSelectedListener {

    private ArrayList<BankInfo> banks;
    private BankInfo selectedBank;

    /**
     * Both values go into the arguments bundle rather than fields, so they are still there when
     * the system recreates the fragment.
     */
    public static BankSelectionFragment newInstance(ArrayList<BankInfo> banks,BankInfo selectedBank) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BANK_LIST", banks);
        bundle.putParcelable("SELECTED_BANK", selectedBank);
        BankSelectionFragment fragment = new BankSelectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bank_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideKeyboard(getActivity());

        if (getArguments() != null) {
            banks = getArguments().getParcelableArrayList("BANK_LIST");
            selectedBank = getArguments().getParcelable("SELECTED_BANK");
        }

        setupBankList(view);
    }

    private void setupBankList(View view) {
        RecyclerView bankList = (RecyclerView) view.findViewById(R.id.bank_list);
        BankSelectionAdapter adapter = new BankSelectionAdapter(banks, selectedBank);
        adapter.setItemClickListener(this);
        bankList.setLayoutManager(new LinearLayoutManager(getContext()));
        bankList.setAdapter(adapter);
        // The index is -1 when nothing matched, including a null selection or one with an empty
        // account number, and then the list stays at the top.
        int selectionPosition = findSelectedBankIndex();
        if (selectionPosition > -1 && getActivity() != null) {
            bankList.scrollToPosition(selectionPosition);
        }
    }

    /**
     * Returns the first index whose account number equals the selection's, compared exactly and
     * case-sensitively. Example: for list [A1, B2, C3] and selection B2 the result is 1.
     */
    private int findSelectedBankIndex() {
        for (int i = 0; i < banks.size(); i++) {
            BankInfo bankInfo = banks.get(i);
            if (selectedBank != null && !TextUtils.isEmpty(selectedBank.getAccountNumber()) && selectedBank.getAccountNumber().equals(bankInfo.getAccountNumber())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBankSelected(BankInfo bankInfo) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // The result is nested, so a receiver must read the SELECTED_BANK bundle extra first and
        // then the SELECTED_BANK_DATA parcelable inside it.
        bundle.putParcelable("SELECTED_BANK_DATA", bankInfo);
        resultIntent.putExtra("SELECTED_BANK", bundle);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }
}
