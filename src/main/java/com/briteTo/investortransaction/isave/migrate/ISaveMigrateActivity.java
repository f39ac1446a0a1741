/*
 * Shows the screen that offers to move an iSave folio's holdings through a switch, with three
 * choices: switch now, don't switch, or remind later. On creation it reads the folio number and
 * details from the launching intent, loads the shared MigrationStore, and sets this user's folio
 * to not show the prompt again. Remind later reloads the store and sets the prompt back to shown.
 * Switch now gets a MigrationSwitchRequest from MigrationSwitcher and opens the switch screen for
 * a result. Every way off the screen ends in openNextScreen, which goes to the transaction screen
 * for a verified folio and to the edit screen otherwise.
 */
package com.briteTo.investortransaction.isave.migrate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.briteTo.R;
import com.briteTo.investortransaction.isave.ISaveEditScreenActivity;
import com.briteTo.investortransaction.isave.ISaveTransactionActivity;
import com.briteTo.investortransaction.isave.model.TransactionDetails;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.switching.InvestorSwitchActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;

public class ISaveMigrateActivity extends DistributorBaseActivity implements View.OnClickListener {

    /**
     * Must arrive under the ISAVE_DETAILS extra, because openNextScreen calls isVerified on it
     * with no null check; prepareSwitch also passes it to MigrationSwitcher.
     */
    private TransactionDetails isaveDetails;
    /**
     * Used as the folio key in MigrationStore, together with the user key taken from
     * TransactionCache's remark.
     */
    private String folioNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(getString(R.string.title_isave_scheme_migration));
        addContentLayout(R.layout.isave_migrate_activity);

        folioNumber = getIntent().getStringExtra("FOLIO_NUMBER");
        isaveDetails = getIntent().getParcelableExtra("ISAVE_DETAILS");
        // Repeated in onConfigurationChanged so the panel width is set again after rotation.
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.root_view);
        }

        findViewById(R.id.switch_now).setOnClickListener(this);
        findViewById(R.id.dont_switch).setOnClickListener(this);
        findViewById(R.id.remind_later).setOnClickListener(this);

        // The preference is written only inside loadData's callback. updateFolioPreference edits
        // the store's in-memory data, and LoadTask replaces that data on completion, so a write
        // made before the load finishes would be overwritten or would hit data that is not loaded
        // yet.
        MigrationStore.getInstance().loadData(
                this,
                () -> MigrationStore.getInstance().updateFolioPreference(this, TransactionCache.getInstance().getRemark(), folioNumber, false));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.root_view);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switch_now:
                prepareSwitch();
                break;
            case R.id.dont_switch:
                showSwitchInfo();
                break;
            case R.id.remind_later:
                onRemindLater();
                break;
        }
    }

    /**
     * Back does nothing here, so the user has to leave through one of the three buttons.
     */
    @Override public void onBackPressed() {}

    /**
     * The progress dialog stays up until one of the two callbacks dismisses it.
     * prepareSwitchRequest calls back before it returns, so the switch screen starts within this
     * call, with request code 10 that onActivityResult checks.
     */
    private void prepareSwitch() {
        DialogUtils.showProgressDialog(this, R.string.loading);

        MigrationSwitcher.prepareSwitchRequest(
                TransactionCache.getInstance().findActiveOrder(),
                isaveDetails,
                new MigrationSwitcher.SwitchCallback() {
                    @Override
                    public void onRequestReady(MigrationSwitchRequest request) {
                        DialogUtils.dismissAllDialogs();
                        startActivityForResult(InvestorSwitchActivity.newIntent(ISaveMigrateActivity.this, request), 10);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleErrorCode(errorCode);
                    }
                }
        );
    }

    /**
     * This path writes nothing to MigrationStore, so the false flag written in onCreate is kept
     * and the prompt stays off for this folio.
     */
    private void showSwitchInfo() {
        new AppDialog(this)
                .setMessage(R.string.isave_migrate_switch_info)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    openNextScreen();
                })
                .show();
    }

    /**
     * Navigation starts first. The flag is set back to true only after the background load
     * completes, so the migration prompt will be offered again for this folio next time.
     */
    private void onRemindLater() {
        openNextScreen();
        MigrationStore.getInstance().loadData(
                this,
                () -> MigrationStore.getInstance().updateFolioPreference(this, TransactionCache.getInstance().getRemark(), folioNumber, true));
    }

    /**
     * The flag asks the edit screen to show its migration dialog. This screen then finishes so it
     * does not stay on the back stack.
     */
    private void openEditWithMigrationDialog() {
        Intent intent = new Intent(this, ISaveEditScreenActivity.class);
        intent.putExtra("SHOW_MIGRATION_DIALOG", true);
        startActivity(intent);
        finish();
    }

    private void openISaveTransaction() {
        Intent intent = new Intent(this, ISaveTransactionActivity.class);
        // SINGLE_TOP reuses an ISaveTransactionActivity that is already on top instead of stacking
        // a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
        startActivity(intent);
    }

    private void openNextScreen() {
        if (isaveDetails.isVerified())
            openISaveTransaction();
        else
            openEditWithMigrationDialog();
    }

    /**
     * Turns the byte codes from the switch callbacks into dialogs. Code 20 sends the user to
     * login, 21 and 47 show alerts with two different messages, and -1, 27 and any other value all
     * show the generic network error.
     */
    public void handleErrorCode(byte errorCode) {
        switch (errorCode) {
            case 20:
                showLoginRedirect(this, "Investor");
                break;
            case 21:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            case 47:
                DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(this));
                break;

            case -1:
            case 27:
                DialogUtils.showNetworkError(this);
                break;

            default:
                DialogUtils.showNetworkError(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the switch screen started in prepareSwitch. RESULT_OK goes
        // straight on. Any other result, including backing out, first shows the same info dialog
        // as don't switch.
        if (requestCode == 10 ) {

            // Success
            if (resultCode == Activity.RESULT_OK) {
                openNextScreen();
            }

            // Cancelled or failed
            else {
                new AppDialog(this)
                        .setMessage(R.string.isave_migrate_switch_info)
                        .setOnClickListener((dialog, which) -> {
                            dialog.dismiss();
                            openNextScreen();
                        })
                        .show();
            }

        }
    }
}
