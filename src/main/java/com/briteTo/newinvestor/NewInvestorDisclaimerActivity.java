/*
 * Asks a new investor whether they are a US person. The US-person choice opens a dialog that
 * cannot be cancelled. On confirmation, non-distributor users are sent to NewHomeActivity and
 * distributor users get RESULT_OK back. The other choice opens NewInvestorPanActivity with request
 * code 127, passing pan_no along for multibroker folios. Every RESULT_OK exit goes through
 * finishWithOk, which first clears the ETF demat flag.
 */
package com.briteTo.newinvestor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.GenericDialogFragment;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SettingsManager;

public class NewInvestorDisclaimerActivity extends DistributorBaseActivity implements View.OnClickListener {

    private boolean etfDeepLink = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_new_investor_disclaimer);
        setPageTitle(getString(R.string.new_investor_disclaimer_title));
        showBackButton();
        // Binds both choice buttons to onClick, sizes the tablet panel and reads the ETF
        // new-investor marker. It runs once per creation, after the layout is added, because
        // findViewById needs the inflated views.
        onNewClientRequested();
    }

    private void onNewClientRequested() {
        LinearLayout usPersonLayout = (LinearLayout) findViewById(R.id.new_investor_disclaimer_us_person_btn);
        LinearLayout notUsPersonLayout = (LinearLayout) findViewById(R.id.new_investor_disclaimer_not_us_person_btn);

        usPersonLayout.setOnClickListener(this);
        notUsPersonLayout.setOnClickListener(this);

        applyPanelWidth();

        etfDeepLink = EtfUtils.isNewInvestorEtf();

    }

    private void applyPanelWidth() {
        if(ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.new_investor_disclaimer_tab_layout);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.new_investor_disclaimer_us_person_btn:
                showDisclaimerDialog();
                break;
            case R.id.new_investor_disclaimer_not_us_person_btn:
                // The PAN screen is told to clear its data and that this is not a deep link. The
                // intent carries no URI, so NewInvestorPanActivity treats it as a non-deep-link
                // launch and resets the stored profile state in onCreate.
                Intent intent = NewInvestorPanActivity.createIntent(this, true, false);
                // pan_no is copied from this screen's own launch intent only when the
                // multibroker-folio setting is on. Otherwise the PAN screen starts without it.
                if(getIntent() != null && SettingsManager.getInstance().getBoolean2("IS_MULTIBROKER_FOLIO", false)) {
                    String pan = getIntent().getStringExtra("pan_no");
                    intent.putExtra("pan_no", pan);
                }
                // Only a RESULT_OK reply to request code 127 closes this screen, through
                // finishWithOk.
                startActivityForResult(intent, 127);
                break;
        }
    }

    private void showDisclaimerDialog() {
        DialogFragment dialog = new GenericDialogFragment();
        // Since the dialog cannot be dismissed, the user leaves it only by answering, and the
        // answer arrives in onResult below.
        dialog.setCancelable(false);

        GenericDialogFragment genericDialog = (GenericDialogFragment) dialog;
        genericDialog.setListener(new GenericDialogFragment.DialogListener() {
            @Override
            public void onResult(boolean result) {
                // A negative answer does nothing, so the user stays on this screen and can choose
                // again.
                if(result) {
                    if(!NewInvestorService.isDistributorUser()) {
                        Intent intent = new Intent(getApplicationContext(), NewHomeActivity.class);
                        // With CLEAR_TOP, any activities above an existing NewHomeActivity in the
                        // task are removed. This activity is not finished explicitly here and sets
                        // no result.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        finishWithOk();
                    }
                }
            }

            @Override
            public void onViewReady() {
                // Do Nothing.
            }
        });

        Bundle bundle = new Bundle();
        // GenericDialogFragment reads the dialog type and title from these arguments, so they must
        // be set before show is called.
        bundle.putInt("dialog_type", 15);
        bundle.putString("dialog_title", getString(R.string.us_person_dialog_msg));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled PAN screen, or any other request code, leaves this screen open so the user
        // can choose again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 127)
                finishWithOk();
        }
    }

    private void finishWithOk() {
        // The ETF demat flag is reset to false before RESULT_OK is returned, on both the dialog
        // path and the PAN-result path.
        SettingsManager.getInstance().putBoolean("ETF_DEMAT_ACCOUNT", false);
        setResult(RESULT_OK, new Intent());
        finish();
    }

}
