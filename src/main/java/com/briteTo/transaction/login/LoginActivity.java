/*
 * Hosts the login screen and sends a signed-in user on to the next activity. onCreate and
 * onNewIntent read the nfo_login and etf_login extras and call loadSkippedAccounts, which shows
 * LoginFragment either as a plain form or in passcode mode with the stored accounts. The LoginView
 * callbacks then act on the result. showMessage picks the destination from the user type, the two
 * flags and EtfUtils, and showProductInfo starts NewPasscodeActivity for result 10. showToast and
 * onSyncError open the forgot-username and forgot-password flows. Investor registration state kept
 * in SettingsManager is checked by checkInvestorRegistration, and back-stack changes restore
 * titles and buttons.
 */
package com.briteTo.transaction.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.common.MyClientsSplashActivity;
import com.briteTo.distributortransaction.forgot.DistributorForgotPasswordFragment;
import com.briteTo.distributortransaction.forgot.DistributorForgotUsernameFragment;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.investortransaction.model.TransactionRegistry;
import com.briteTo.investortransaction.registration.ForgotPasswordFragment;
import com.briteTo.investortransaction.registration.ForgotUsernameDialog;
import com.briteTo.investortransaction.registration.InvestorForgotPasswordActivity;
import com.briteTo.investortransaction.registration.InvestorForgotUserNameActivity;
import com.briteTo.investortransaction.registration.InvestorRegistrationActivity;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.newinvestor.NewInvestorInitialScreenActivity;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model.NewPasscodeData;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.GenericDialogFragment;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SettingsManager;

import java.util.ArrayList;

public class LoginActivity extends DistributorBaseActivity implements
        FragmentManager.OnBackStackChangedListener, LoginView {
    private final String logTag = LoginActivity.class.getSimpleName();
    private boolean pendingFlag = false;
    /**
     * nfoLogin and etfLogin come from the intent extras of the same names, read in onCreate and
     * again in onNewIntent; when either is true, showMessage leaves the plain home and dashboard
     * routes.
     */
    private boolean nfoLogin;
    private boolean etfLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.distributor_login);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        nfoLogin = getIntent().getBooleanExtra("nfo_login", false);
        etfLogin = getIntent().getBooleanExtra("etf_login", false);
        // The fragment is chosen asynchronously, so the container stays empty until the query
        // returns.
        loadSkippedAccounts();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the code showProductInfo uses for NewPasscodeActivity; on RESULT_OK the
        // login form is cleared. The cast requires the container to hold a LoginFragment at that
        // point.
        if (requestCode == 10
                && (resultCode == Activity.RESULT_OK)) {
            LoginFragment fragment = (LoginFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.distri_login_fragment_container);
            fragment.resetForm();

        }
    }

    private void handleSessionExpired(Intent intent) {
        // Only a sessionExpired extra that is present and true shows the dialog; an absent or
        // false extra does nothing.
        if (intent.hasExtra("sessionExpired")
                && intent.getExtras().getBoolean("sessionExpired")) {
            // Posting to a Handler created on the main thread defers the dialog until onNewIntent
            // has returned, instead of showing it in the middle of the callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    handleSessionExpiredDialog();
                }
            });
        }
    }

    private void loadSkippedAccounts() {
        new AsyncDbTask(this, QueryBuilder.selectSkippedAccounts(new DatabaseCallback() {
            @Override
            public <T> void onResult(T result) {
                ArrayList<ClientRecord> users = (ArrayList<ClientRecord>) result;
                // One or more skipped accounts puts the login fragment in passcode mode with the
                // account list; a null or empty result falls back to the plain form.
                if (users != null && users.size() >= 1) {
                    showUserListPasscode(users);
                } else {
                    showLoginFragment();
                }
            }
        })).execute();

        // These run at once, before the query result arrives.
        removeWhatsNewItems();
        showHomeButton();

        // The empty default means that when no user type is stored, no check runs.
        String user = SettingsManager.getInstance().getString("User_Type", "");

        if (user.equals("Investor")) {
            // Passing false means this check only clears or reports registration state and never
            // opens the registration screen.
            checkInvestorRegistration(false);
        } else if (user.equals("Distributor")) {

        }
    }

    private void showLoginFragment() {
        LoginFragment loginFragment = new LoginFragment();
        // The launching intent's extras are handed to the fragment as its arguments, or an empty
        // bundle when there are none.
        Bundle args = getIntent().getExtras();
        if (args == null)
            args = new Bundle();
        loginFragment.setArguments(args);

        FragmentNavigator.clearAndReplace(this,
                R.id.distri_login_fragment_container, loginFragment);

        setPageTitle(getString(R.string.login_title));
    }

    private void showUserListPasscode(final ArrayList<ClientRecord> users) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle args = getIntent().getExtras();
        if (args == null)
            args = new Bundle();
        // The Passcode flag and user_list are what set this mode apart from showLoginFragment; the
        // other arguments are the same intent extras.
        args.putBoolean("Passcode", true);
        args.putParcelableArrayList("user_list", users);
        loginFragment.setArguments(args);

        FragmentNavigator.clearAndReplace(this,
                R.id.distri_login_fragment_container, loginFragment);

        setPageTitle(getString(R.string.login_title));

    }

    @Override
    public void showStatus(boolean registration, String userType) {
        if (userType.equals("Distributor")) {
        } else if (userType.equals("Investor")) {

            // Unlike the launch-time check, this passes the caller's flag on, so a successful
            // status check, or an empty folio, can continue into InvestorRegistrationActivity.
            checkInvestorRegistration(registration);
        }
    }

    @Override
    public void showProductInfo(NewPasscodeData newPasscodeData) {


        // Started for result with code 10, so onActivityResult resets the login form when it
        // returns RESULT_OK. The current flags travel with it, so its onSyncError can route the
        // same way showMessage does.
        Intent newPasscodeIntent = new Intent(this, NewPasscodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("new_passcode", newPasscodeData);
        if (getIntent() != null) {
            bundle.putBoolean("nfo_login", nfoLogin);
            bundle.putBoolean("etf_login", etfLogin);
        }
        newPasscodeIntent.putExtras(bundle);
        startActivityForResult(newPasscodeIntent,
                10);
    }

    @Override
    public void showMessage(String userType) {
        // The new-investor user type is cleared first. Only the Relationship Manager branch and
        // openNewInvestorForDistributor write it again.
        SettingsManager.getInstance().putString("current_new_investor_user_type", null);
        // With neither flag set, a distributor goes to DistributorHomeActivity. With either flag
        // set, EtfUtils decides between the new-investor screen and the client list; for example,
        // etf_login true with isNewInvestorEtf false leads to openMyClients.
        if (userType.equals("Distributor")) {
            if (!nfoLogin && !etfLogin){
                isDistributorHome();
            } else if (EtfUtils.isNewInvestorEtf()) {
                openNewInvestorForDistributor();

            } else {
                openMyClients();
            }
        } else if (userType.equals("Investor")) {
            // An investor with a flag set still lands on the dashboard in the new-investor ETF
            // case; only the remaining flagged case goes to the folio list.
            if (!nfoLogin && !etfLogin)
                openInvestorDashboard();
            else if(EtfUtils.isNewInvestorEtf()){
                openInvestorDashboard();
            }else {
                openFolioList();
            }
        } else if (userType.equals("Relationship Manager")) {

//        this activity should be shown whenever relationship manager login is detected.
            Intent intent = new Intent(this, NewInvestorInitialScreenActivity.class);
            SettingsManager.getInstance().putString("current_new_investor_user_type", "New_Investor_Distributor");

            startActivity(intent);
        }
    }

    private void openNewInvestorForDistributor() {
        Intent intent = new Intent(this, NewInvestorInitialScreenActivity.class);
        SettingsManager.getInstance().putString("current_new_investor_user_type", "New_Investor_Distributor");

        startActivity(intent);
    }

    private void openMyClients() {
        // The splash screen opens while the isMyClientsScreenShown setting is false, and nothing
        // in this class writes that setting; once it is true, the search screen opens directly.
        if (!SettingsManager.getInstance().getBoolean2("isMyClientsScreenShown", false)) {
            Intent intent = new Intent(this, MyClientsSplashActivity.class);
            // The CLOSE broadcast goes out before the new screen starts.
            sendCloseBroadcast();
            intent.putExtra("nfo_login", nfoLogin);
            intent.putExtra("etf_login", etfLogin);
            startActivity(intent);
        } else {

            Intent intent = new Intent(this, SearchAllInvestorActivity.class);
            sendCloseBroadcast();
            intent.putExtra("nfo_login", nfoLogin);
            intent.putExtra("etf_login", etfLogin);
            startActivity(intent);
        }
    }

    private void openFolioList() {

        Intent intent = new Intent(this, InvestorFolioListActivity.class);
        sendCloseBroadcast();
        intent.putExtra("nfo_login", nfoLogin);
        intent.putExtra("etf_login", etfLogin);
        startActivity(intent);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app's process for
     * the CLOSE action get it; the intent carries no extras.
     */
    private void sendCloseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("CLOSE");
        final LocalBroadcastManager localBroadcastManager;
        localBroadcastManager = LocalBroadcastManager
                .getInstance(this);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onNewClientRequested() {
        showLoginFragment();
    }

    @Override
    public void showToast(final String user) {
        // Opens the forgot-username flow for the given user type; any other type is ignored.
        if (user.equals("Distributor")) {
            showDistributorForgotUsername();
        } else if (user.equals("Investor")) {
            openForgotUsername();
        }
    }

    private void openForgotUsername() {
        // Phones get a full activity, while tablets show a dialog fragment tagged FORGOT_USERNAME.
        if (!ScreenUtils.isTablet(this)) {
            final Intent intent = new Intent(this,
                    InvestorForgotUserNameActivity.class);
            startActivity(intent);
        } else {
            ForgotUsernameDialog forgotUsernameDialog = new ForgotUsernameDialog();
            forgotUsernameDialog.show(getSupportFragmentManager(),
                    "FORGOT_USERNAME");
        }
    }

    private void showDistributorForgotUsername() {
        if (!ScreenUtils.isTablet(this)) {
            // On phones the fragment replaces the login form on the back stack with a back button
            // and no home button; onBackStackChanged shows the home button again once
            // LoginFragment is current.
            showBackButton();
            hideHomeButton();
            FragmentNavigator
                    .replaceWithBackStack(
                            this,
                            R.id.distri_login_fragment_container,
                            new DistributorForgotUsernameFragment());
        } else {
            DistributorForgotUsernameFragment distUsernameFragment = new DistributorForgotUsernameFragment();
            distUsernameFragment.show(getSupportFragmentManager(),
                    "FORGOT_USERNAME");
        }
    }

    private void isDistributorHome() {
        Intent intent = new Intent(this, DistributorHomeActivity.class);
        startActivity(intent);
    }

    private void openInvestorDashboard() {
        Intent intent = new Intent(this, InvestorDashBoardActivity.class);
        startActivity(intent);
    }

    private void checkInvestorRegistration(boolean registration) {
        // Only a non-empty stored folio number triggers the remote status check.
        String folioNumber = SettingsManager.getInstance().getString(
                "investor_folio_number", "");

        if (!TextUtils.isEmpty(folioNumber)) {
            if (NetworkUtils.isNetworkConnected(this)) {
                // The progress dialog opens only if none is showing, so a second spinner is never
                // stacked on a running one.
                if (!DialogUtils.isProgressShowing())
                    DialogUtils.showProgressDialog(this, R.string.loading);

                RegistrationService.checkRegistrationStatus(folioNumber,
                        new ResultListener() {
                            @Override
                            public void onSuccess(Object object) {
                                // A successful result clears all stored registration data, so the
                                // next call finds an empty folio and skips the remote check.
                                DialogUtils.dismissAllDialogs();

                                // clear registration related data in the shared
                                // preference at this point
                                SettingsManager.getInstance().putString(
                                        "investor_folio_number", "");
                                SettingsManager.getInstance().putString(
                                        "registration_check_digit", "");
                                SettingsManager.getInstance().putBoolean(
                                        "registration_status_flag",
                                        false);
                                // Gson serialises null as the text "null", and that text is what
                                // gets stored for the secret question.
                                SettingsManager
                                        .getInstance()
                                        .putString(
                                                "registration_secret_question",
                                                new Gson()
                                                        .toJson(null));
                                TransactionRegistry.clearInstance();
                                if (registration) {
                                    Intent intent = new Intent(
                                            LoginActivity.this,
                                            InvestorRegistrationActivity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(final byte status) {

                                DialogUtils.dismissAllDialogs();
                                // The registration flag is passed on so that status 65 can still
                                // open the registration screen when asked.
                                handleRegistrationError(status, registration);
                            }
                        });
            } else {
                DialogUtils.showNetworkError(this);
            }
        } else {
            // With no folio, any open dialogs are closed, and the registration screen opens only
            // when requested.
            DialogUtils.dismissAllDialogs();
            if (registration) {
                Intent intent = new Intent(LoginActivity.this,
                        InvestorRegistrationActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * handle registration API status error
     */

    private void handleRegistrationError(final byte status,
                                         boolean registration) {

        String message;

        // Statuses 47 and 21 each close any progress and show a server error string. Status 65
        // opens registration only when requested, 67 shows the not-activated message, and every
        // other status is ignored after the caller has already dismissed dialogs.
        switch (status) {
            case 47:
                if (DialogUtils.isProgressShowing()) {
                    DialogUtils.dismissAllDialogs();
                }
                DialogUtils.showAlertDialog(this,
                        R.string.error_communicating_to_server, R.string.ok,
                        DialogUtils.createNoOpListener(this));

                break;
            case 21:
                if (DialogUtils.isProgressShowing()) {
                    DialogUtils.dismissAllDialogs();
                }
                DialogUtils.showAlertDialog(this,
                        R.string.server_internal_error, R.string.ok,
                        DialogUtils.createNoOpListener(this));

                break;
            case 65:
                if (registration)
                    startActivity(new Intent(this,
                            InvestorRegistrationActivity.class));
                break;

            case 67:
                // The stored folio and check digit are still present here because only the success
                // path clears them; e.g. folio 12345 and check digit 7 fill the message's format
                // argument with "12345/7".
                String folioNumber = SettingsManager.getInstance().getString(
                        "investor_folio_number", "");
                String checkDigit = SettingsManager.getInstance().getString(
                        "registration_check_digit", "");

                message = String
                        .format(getResources().getString(
                                R.string.investor_not_activated_message),
                                folioNumber + "/" + checkDigit);

                if (DialogUtils.isProgressShowing()) {
                    DialogUtils.dismissAllDialogs();
                }
                DialogUtils.showMessageDialog(this, message, R.string.ok_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                onNotActivatedDismissed();
                                dialog.cancel();
                            }
                        }, false);

                break;

            default:
                break;
        }
    }

    private void onNotActivatedDismissed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The layout refresh runs before the superclass handles the change, and
        // refreshLoginFragment limits it to tablets showing LoginFragment.
        refreshLoginFragment();
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onSyncError(String user) {
        // Opens the forgot-password flow for the given user type; any other type is ignored.
        if (user.equals("Distributor")) {
            forgotPasswordForDistributor();
        } else if (user.equals("Investor")) {
            forgotPasswordForInvestor();
        }
    }

    @Override
    public void showUsers(ClientRecord user, ArrayList<ClientRecord> users) {
        // ForgotPasscodeActivity gets the selected account under new_passcode and the whole list
        // under user_list; it is not started for a result.
        Intent newPasscodeIntent = new Intent(LoginActivity.this, ForgotPasscodeActivity.class);
        newPasscodeIntent.putExtra("new_passcode", user);
        newPasscodeIntent.putParcelableArrayListExtra("user_list", users);
        startActivity(newPasscodeIntent);

    }

    /**
     * reset password flow
     */
    private void forgotPasswordForInvestor() {
        // Uses the same phone and tablet split as the forgot-username flows, with the dialog
        // tagged FORGOT_PASSWORD.
        if (!ScreenUtils.isTablet(this)) {
            final Intent intent = new Intent(this,
                    InvestorForgotPasswordActivity.class);
            startActivity(intent);
        } else {
            ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
            forgotPasswordFragment.show(getSupportFragmentManager(),
                    "FORGOT_PASSWORD");
        }

    }

    private void forgotPasswordForDistributor() {
        if (!ScreenUtils.isTablet(this)) {
            showBackButton();
            hideHomeButton();
            FragmentNavigator
                    .replaceWithBackStack(
                            this,
                            R.id.distri_login_fragment_container,
                            new DistributorForgotPasswordFragment());
        } else {
            DistributorForgotPasswordFragment distForgotPasswordFragment = new DistributorForgotPasswordFragment();
            distForgotPasswordFragment.show(getSupportFragmentManager(),
                    "FORGOT_PASSWORD");
        }
    }

    public void setTitleText(String title) {
        setPageTitle(title);
    }

    private void refreshLoginFragment() {
        // Only tablets adjust the layout; on phones a configuration change leaves the fragment as
        // it is.
        if (ScreenUtils.isTablet(this)) {
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.distri_login_fragment_container);
            if (fragment instanceof LoginFragment) {
                ((LoginFragment) fragment).adjustLoginLayout();
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(
                R.id.distri_login_fragment_container);

        // Returning to LoginFragment resets the form and restores the login title and home button.
        // The forgot fragments set their own titles only on phones, because on tablets they are
        // shown as dialogs and never sit in the container.
        if (fragment != null && fragment instanceof LoginFragment) {
            ((LoginFragment) fragment).resetForm();
            removeWhatsNewItems();
            showHomeButton();
            setPageTitle(getString(R.string.login_title));
            hideSwitchUserText();
        } else if (fragment != null
                && fragment instanceof DistributorForgotPasswordFragment
                && !ScreenUtils.isTablet(this)) {
            setTitleText(getString(R.string.reset_password_title));
        } else if (fragment != null
                && fragment instanceof DistributorForgotUsernameFragment
                && !ScreenUtils.isTablet(this)) {
            setTitleText(getString(R.string.forgot_username_title));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Both flags are taken from the new intent, so a relaunch without these extras clears
        // both.
        nfoLogin = (intent != null) && intent.getBooleanExtra("nfo_login", false);
        etfLogin = (intent != null) && intent.getBooleanExtra("etf_login", false);

        removeWhatsNewItems();
        showHomeButton();
        final Fragment fragment = getSupportFragmentManager().findFragmentById(
                R.id.distri_login_fragment_container);

        // Skipped accounts are reloaded only when the login form is current, so an open forgot
        // flow in the container is not replaced.
        if (fragment != null && fragment instanceof LoginFragment) {
            loadSkippedAccounts();
        }
        // Runs last, after the fragment may have been reloaded; the dialog itself is deferred by
        // handleSessionExpired.
        handleSessionExpired(intent);
    }

    private void handleSessionExpiredDialog() {
        // Pending transaction tasks are cancelled every time, even when the expiry dialog is
        // already showing.
        cancelTransactionTasks();
        // The tag check keeps repeated expiry intents from stacking several dialogs.
        if (!DialogUtils.isFragmentVisible(this,
                getString(R.string.session_expiry_tag))) {
            DialogUtils.showSessionExpiryDialog(LoginActivity.this,
                    new GenericDialogFragment.DialogListener() {

                        @Override
                        public void onViewReady() {
                        }

                        @Override
                        public void onResult(final boolean confirmed) {
                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        // Marks the user as not logged in to transactions whenever this activity is destroyed.
        SettingsManager.getInstance().putBoolean("transaction_Logged_In", false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.distri_login_fragment_container);
        if (fragment instanceof LoginFragment) {
            LoginFragment loginFragment = (LoginFragment) fragment;
            // With the keypad up, back only hides it and the activity stays open.
            if (((LoginFragment) fragment).isKeypadVisible()) {
                loginFragment.hideKeypad();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
        // Runs on every back press, including one that only hides the keypad.
        clearDealingFlags();
    }

    /**
     * Clears the ETF deep linking flags.
     */
    private void clearDealingFlags() {
        SettingsManager.getInstance().putBoolean("ETF_DEEP_LINKING", false);
        SettingsManager.getInstance().putBoolean("ETF_DEMAT_ACCOUNT", false);
        EtfUtils.setNewInvestorEtf(false);
        EtfUtils.setExistingInvestorEtf(false);
    }
}
