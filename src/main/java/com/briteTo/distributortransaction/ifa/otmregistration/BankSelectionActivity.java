/*
 * Hosts the bank-account picker. It reads a bank list and the current selection from the launching
 * intent, shows a back button and an upper-cased title, and puts a BankSelectionFragment into the
 * fragment container, widening that container on tablets.
 */
package com.briteTo.distributortransaction.ifa.otmregistration;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.report.model.BankInfo;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.DeviceUtils;

public class BankSelectionActivity extends DistributorBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sipceased);
        showBankSelection();
        if (DeviceUtils.isTablet(this)) {
            setPanelWidth(R.id.fragment_container);
        }
    }

    private void showBankSelection() {
        if (getIntent() != null) {
            showBackButton();
            setPageTitle(getString(R.string.select_account).toUpperCase());
            // The extras use the same keys as the fragment's arguments. A missing list or
            // selection arrives as null and is handed on unchanged.
            BankSelectionFragment fragment = BankSelectionFragment.newInstance(getIntent().getParcelableArrayListExtra("BANK_LIST"),(BankInfo)getIntent().getParcelableExtra("SELECTED_BANK"));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,fragment, "tag").commit();
        }
    }
}
