/*
 * Shows PasscodeEntryFragment so the user can set or change a passcode, then sends them to their
 * next screen. onCreate installs the fragment with the launching intent's extras. It also picks
 * the title and the back or skip control from from_manage_account and chnage_passcode. When the
 * fragment calls onSyncError, the user type, the nfo_login and etf_login extras and EtfUtils
 * choose the destination, and most routes finish this activity. A back press hides the keypad or,
 * when the screen was opened from account management, closes it.
 */
package com.briteTo.transaction.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.common.MyClientsSplashActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.newinvestor.NewInvestorInitialScreenActivity;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.SettingsManager;

public class NewPasscodeActivity extends DistributorBaseActivity implements
        FragmentManager.OnBackStackChangedListener, PasscodeEntryFragment.PasscodeListener {
    private final String logTag = NewPasscodeActivity.class.getSimpleName();
    /**
     * Read once in onNewClientRequested; decides whether back may finish the activity.
     */
    private boolean fromManageAccount = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.new_passcode_activity_layout);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        onNewClientRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void onNewClientRequested() {
        PasscodeEntryFragment passcodeFragment = new PasscodeEntryFragment();
        // args is null when the intent had no extras; fromManageAccount then stays false and the
        // skip-button path is taken.
        Bundle args = getIntent().getExtras();
        passcodeFragment.setArguments(getIntent().getExtras());
        FragmentNavigator.clearAndReplace(this, R.id.fragment_container,
                passcodeFragment);

        if (args != null) {
            fromManageAccount = args.getBoolean("from_manage_account", false);
        }

        // Coming from account management, a back button replaces skip, and chnage_passcode chooses
        // between the change and set titles.
        if (fromManageAccount) {
            showBackButton();
            if (args.getBoolean("chnage_passcode", false)) {
                setPageTitle(getString(R.string.change_passcode));
            } else {
                setPageTitle(getString(R.string.set_passcode));
            }
        } else {
            showPasscodeSkip();
            setPageTitle(getString(R.string.set_passcode));
        }
    }

    private void openDistributorHome() {
        Intent intent = new Intent(this, DistributorHomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void openDashboard() {
        Intent intent = new Intent(this, InvestorDashBoardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackStackChanged() {

    }

    @Override
    public void onSyncError(String user) {

        // The flags come from this activity's own intent, which LoginActivity.showProductInfo
        // fills; a missing extra reads as false.
        boolean nfoLogin1 = (getIntent() != null) && getIntent().getBooleanExtra("nfo_login", false);
        boolean etfLogin1 = (getIntent() != null) && getIntent().getBooleanExtra("etf_login", false);

        // Follows the same routing as LoginActivity.showMessage, except that any type other than
        // Distributor takes the investor branch.
        if (user.equals("Distributor")) {
            if (!nfoLogin1 && !etfLogin1) {
                openDistributorHome();
            } else if (EtfUtils.isNewInvestorEtf()) {
                // This is the only route that leaves this activity open, because
                // openNewInvestorForDistributor does not call finish.
                openNewInvestorForDistributor();
            } else {
                openMyClientsOrSearch(nfoLogin1, etfLogin1);
            }
        } else {
            if (!nfoLogin1 && !etfLogin1)
                openDashboard();
            else if (EtfUtils.isNewInvestorEtf()) {
                openDashboard();
            } else {
                openInvestorFolioList(nfoLogin1, etfLogin1);
            }
        }
    }

    private void openMyClientsOrSearch(boolean nfoLogin1, boolean etfLogin1) {
        // The splash screen opens while isMyClientsScreenShown is false and the search screen
        // afterwards; both paths send CLOSE and then finish this activity.
        if (!SettingsManager.getInstance().getBoolean2("isMyClientsScreenShown", false)) {
            Intent intent = new Intent(this, MyClientsSplashActivity.class);
            sendCloseBroadcast();
            intent.putExtra("nfo_login", nfoLogin1);
            intent.putExtra("etf_login", etfLogin1);
            startActivity(intent);
            finish();
        } else {

            Intent intent = new Intent(this, SearchAllInvestorActivity.class);
            sendCloseBroadcast();
            intent.putExtra("nfo_login", nfoLogin1);
            intent.putExtra("etf_login", etfLogin1);
            startActivity(intent);
            finish();
        }
    }

    private void openNewInvestorForDistributor() {
        Intent intent = new Intent(this, NewInvestorInitialScreenActivity.class);
        SettingsManager.getInstance().putString("current_new_investor_user_type", "New_Investor_Distributor");

        startActivity(intent);
    }

    private void openInvestorFolioList(boolean nfoLogin1, boolean etfLogin1) {
        Intent intent = new Intent(this, InvestorFolioListActivity.class);
        sendCloseBroadcast();
        intent.putExtra("nfo_login", nfoLogin1);
        intent.putExtra("etf_login", etfLogin1);
        startActivity(intent);
        finish();
    }

    private void sendCloseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("CLOSE");
        final LocalBroadcastManager localBroadcastManager;
        localBroadcastManager = LocalBroadcastManager
                .getInstance(this);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // super.onBackPressed is never called. Back hides the keypad, finishes only when opened
        // from account management, and otherwise does nothing, including when another fragment is
        // current.
        if (fragment instanceof PasscodeEntryFragment) {
            PasscodeEntryFragment loginFragment = (PasscodeEntryFragment) fragment;
            if (((PasscodeEntryFragment) fragment).isKeypadShowing()) {
                loginFragment.hideKeypad();
            } else {
                if (fromManageAccount)
                    finish();
                else
                    return;
            }
        }
    }
}
