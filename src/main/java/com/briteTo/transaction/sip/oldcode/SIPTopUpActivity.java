/*
 * Hosts the SIP top-up form fragment in one container and hands it the launching intent's extras
 * as arguments. Dates chosen in the date picker are passed on to that form, and once a transaction
 * record is loaded the activity returns RESULT_OK to its caller and closes.
 */
package com.briteTo.transaction.sip.oldcode;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

/**
 * The SIP Top Up Activity.
 */
public class SIPTopUpActivity extends DistributorBaseActivity implements
        DatePickerFragment.DateSelectedListener, SipTransactionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.sip_top_up_activity);

        showBackButton();
        setPageTitle(getString(R.string.sip_transaction_title));
        onNewClientRequested();
    }

    private void onNewClientRequested() {
        showTopUpForm();
        // Panel width is set here only on tablets, but onConfigurationChanged sets it on every
        // device.
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.sip_tab_layout);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setPanelWidth(R.id.sip_tab_layout);
        super.onConfigurationChanged(newConfig);
    }

    private void showTopUpForm() {
        Bundle extras = this.getIntent().getExtras();
        Fragment frag = new OldSipTopUpFragment();
        // With no intent extras the fragment gets no arguments.
        if (extras != null) {
            frag.setArguments(extras);
        }
        FragmentNavigator.clearAndReplace(this, R.id.sip_top_up_container,
                frag);
    }

    @Override
    public void onDataLoaded(Bundle args, TransactionRecord2 transactionItem) {
        Intent data = new Intent();
        // The result intent carries no extras, so the caller learns only that the top-up
        // succeeded.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth, String tag) {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.sip_top_up_container);
        // A date is dropped if the container holds any other fragment.
        if (frag != null && frag instanceof OldSipTopUpFragment) {
            ((OldSipTopUpFragment) frag).onDateSelected(year, monthOfYear, dayOfMonth, tag);
        }
    }

    @Override
    public void onRequestCallBack() {
    }

}
