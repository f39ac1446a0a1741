/*
 * Screen that hosts TransactionHistoryFragment and relays folio list results, picked dates and
 * back stack changes to it. The folio list is started with request code 5, and any successful
 * result with data goes to the fragment's restoreSelection. On tablets the container is sized to a
 * fraction of the screen in both directions, recomputed on configuration changes.
 */
package com.briteTo.investortransaction.transactionhistory;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

/**
 * Of the folio callbacks only onFolioDialogData acts; onFolioSelected is empty, so folios reach
 * this screen only as activity results.
 */
public class TransactionHistoryActivity extends DistributorBaseActivity implements FragmentManager.OnBackStackChangedListener,
        DatePickerFragment.DateSelectedListener,
        FolioSelectionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_transaction_history);

        setUpTransactionHistory();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setUpTransactionHistory() {
        showBackButton();
        setPageTitle(getString(R.string.transaction_history_header_title));
        // The fragment is added only when the container is empty, so a fragment restored by the
        // framework after recreation is not replaced.
        if (getSupportFragmentManager().findFragmentById(R.id.transaction_history_container) == null) {
            FragmentNavigator.replaceFragment(this, R.id.transaction_history_container, new TransactionHistoryFragment());
        }

        setPanelWidth(R.id.transaction_history_tab_layout);
        // Registered after the first fragment is placed; each later back stack change may restore
        // the page title.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (DialogUtils.isProgressShowing()) {
            DialogUtils.dismissAllDialogs();
        }
        // The request code is not checked: any OK result that carries data is handed to the
        // fragment as a selection to restore.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.transaction_history_container);
            if (fragment != null && fragment instanceof TransactionHistoryFragment) {
                TransactionHistoryFragment f = (TransactionHistoryFragment) fragment;
                f.restoreSelection(bundle);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPanelWidth(R.id.transaction_history_tab_layout);
    }

    @Override
    protected void setPanelWidth(int containerId) {
        int height = 0;
        int width = 0;
        if (ScreenUtils.isTablet(this)) {
            RelativeLayout fragmentContainer = (RelativeLayout) findViewById(containerId);
            fragmentContainer.setBackgroundColor(Color.WHITE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = ScreenUtils.getScreenWidth(this);
                // Example on a 2000 by 1200 landscape screen: width 1200 and height 960. In
                // portrait the width fraction rises to 0.8.
                width = (int) (width * 0.6);
                height = ScreenUtils.getScreenHeight(this);
                height = (int) (height * 0.8);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = ScreenUtils.getScreenWidth(this);
                width = (int) (width * 0.8);
                height = ScreenUtils.getScreenHeight(this);
                height = (int) (height * 0.8);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragmentContainer.getLayoutParams();
            params.width = width;
            params.height = height;
        }
    }

    @Override
    public void onFolioDialogData(Bundle bundle) {
        Intent intent = new Intent(this, InvestorFolioListActivity.class);
        intent.putExtras(bundle);

        // Results for request code 5 come back through onActivityResult above.
        startActivityForResult(intent, 5);
    }

    @Override
    public void onFolioSelected(int index) {
    }

    @Override
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth, String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.transaction_history_container);
        if (fragment != null && fragment instanceof TransactionHistoryFragment) {
            TransactionHistoryFragment f = (TransactionHistoryFragment) fragment;
            f.setDate(year, monthOfYear, dayOfMonth, tag);
        }
    }

    @Override
    public void onBackStackChanged() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.transaction_history_container);
        if (fragment != null && fragment instanceof TransactionHistoryFragment) {
            // Popping back to the history fragment restores its title.
            setPageTitle(getString(R.string.transaction_history_header_title));
        }
    }  
}
