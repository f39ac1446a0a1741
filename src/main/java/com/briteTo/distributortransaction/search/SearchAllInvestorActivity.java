/*
 * Lists the distributor's clients. When the network is up, onCreate starts
 * SearchService.fetchInvestorList under a progress dialog. On success it reads the transactions
 * from DistributorSession, and showClientList places a SearchAllInvestorFragment carrying the
 * intent's etf_login, nfo_login and sip_rewards_contest flags and the launchSource extra. Load
 * failures end, by error code, in an alert that finishes the activity or in a login redirect.
 * clientListFragment, set only after a successful load, receives tab choices, and a
 * NewInvestorOptionsFragment can be stacked above the list. When the intent carries nfo_login or
 * etf_login, back from the list and a successful request 4 open DistributorHomeActivity instead of
 * leaving or returning a result.
 */
package com.briteTo.distributortransaction.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.adapter.InvestorAdapter;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.newinvestor.ConfirmationCallback;
import com.briteTo.newinvestor.sip.NewInvestorOptionsFragment;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

public class SearchAllInvestorActivity extends DistributorBaseActivity
        implements InvestorAdapter.ItemClickListener, FilterDialogFragment.FilterListener,
        SearchAllInvestorFragment.SearchResultListener, SearchByDialog.SearchByListener, ConfirmationCallback {

    /**
     * Null until the investor list loads and showClientList runs; selectTab and onFiltersSelected
     * check for that.
     */
    private SearchAllInvestorFragment clientListFragment;

    /**
     * Each instance's own, so another instance can't overwrite it. Each onCreate sets it from the
     * intent, with null when the extra is absent.
     */
    private String launchSource;

    /**
     * The network check in loadInvestorsIfOnline runs while the screen is created, so either the
     * progress dialog or the network alert appears as it opens.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sipceased);
        setPageTitle(getString(R.string.my_clients));
        readLaunchSource();
        removeWhatsNewItems();
        hideHomeButton();
        loadInvestorsIfOnline();
        setPanelWidth(R.id.fragment_container);
    }

    private void readLaunchSource() {
        launchSource = getIntent().getStringExtra("statmentLaunchMyBriefCase");
    }

    /**
     * The back button is hidden only when nfo_login or etf_login is set together with
     * sip_rewards_contest. For example, etf_login true with the contest flag false shows it, and
     * with no login flag it shows whatever the contest flag is. Each call makes a new fragment
     * that replaces the previous one.
     */
    public void showClientList(Bundle arguments) {

        if (getIntent().getBooleanExtra("nfo_login", false) || getIntent().getBooleanExtra("etf_login", false)) {
            if (getIntent().getBooleanExtra("sip_rewards_contest", false)) {

            } else {
                showBackButton();
            }
        } else {
            showBackButton();
        }


        if (!ScreenUtils.isTablet(this)) {
            hideHomeButton();
            removeWhatsNewItems();
        }

        // Copies launchSource into the caller's bundle so the list fragment reads it under the
        // same key.
        arguments.putString("statmentLaunchMyBriefCase", launchSource);
        clientListFragment = new SearchAllInvestorFragment();
        clientListFragment.setArguments(arguments);
        FragmentNavigator.replaceFragment(SearchAllInvestorActivity.this,
                R.id.fragment_container, clientListFragment);
    }

    /**
     * When offline no request is made; the network alert closes the activity once OK is tapped.
     */
    private void loadInvestorsIfOnline() {
        boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(this);
        if (isNetworkAvailable) {
            fetchInvestors();
        } else {
            showNetworkErrorAndFinish();
        }
    }

    /**
     * The progress dialog opened here is removed through dismissAllDialogs on both success and
     * error, before any follow-up dialog is shown.
     */
    private void fetchInvestors() {
        DialogUtils.showProgressDialog(this, R.string.loading);
        SearchService.fetchInvestorList(new ResultListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                DialogUtils.dismissAllDialogs();
                final ArrayList<TransactionOrder> transactions = DistributorSession
                        .getInstance().getTransactions();
                // Any non-null session list passes, an empty one included. A null list leaves the
                // screen without a list fragment.
                if (transactions != null && transactions.size() >= 0) {
                    final Bundle args = new Bundle();
                    // Copies the three intent flags so the list fragment sees the same launch mode
                    // as this activity.
                    args.putBoolean("etf_login", getIntent().getBooleanExtra("etf_login", false));
                    args.putBoolean("nfo_login", getIntent().getBooleanExtra("nfo_login", false));
                    args.putBoolean("sip_rewards_contest", getIntent().getBooleanExtra("sip_rewards_contest", false));
                    showClientList(args);
                }
            }

            @Override
            public void onError(final byte errorCode) {
                DialogUtils.dismissAllDialogs();
                // Codes 21 and 47 show different alerts that finish the activity when OK is
                // tapped; 20 shows the login redirect, and 27 reuses the network alert. Any other
                // code only removes the progress dialog and leaves the activity open without a
                // list.
                switch (errorCode) {
                    case 21:
                        DialogUtils
                                .showAlertDialog(
                                        SearchAllInvestorActivity.this,
                                        R.string.server_internal_error,
                                        R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    final int which) {
                                                dialog.cancel();
                                                finish();
                                            }
                                        });
                        break;
                    case 47:
                        DialogUtils
                                .showAlertDialog(
                                        SearchAllInvestorActivity.this,
                                        R.string.error_communicating_to_server,
                                        R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    final int which) {
                                                dialog.cancel();
                                                finish();
                                            }
                                        });
                        break;
                    case 20:
                        showLoginRedirect(SearchAllInvestorActivity.this, "Distributor");
                        break;
                    case 27:
                        showNetworkErrorAndFinish();
                        break;

                }
            }
        });

    }

    @Override
    public void onResult(int resultCode, Bundle arguments) {

    }

    @Override
    public void onError(int errorCode, Bundle arguments) {

    }

    @Override
    public void onInvestorItemClick(int position, View view, Object data) {

    }

    @Override
    public void onNewClientRequested() {

    }

    /**
     * Adds the options fragment above the list rather than replacing it, so back pops it and the
     * list reappears. commitAllowingStateLoss lets this run even after the state has been saved,
     * where commit would throw.
     */
    @Override
    public void openNewInvestorOptions(Bundle args) {
        final NewInvestorOptionsFragment openSipFragment = new NewInvestorOptionsFragment();
        openSipFragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter,
                        R.anim.fragment_exit, R.anim.fragment_pop_enter,
                        R.anim.fragment_pop_exit)
                .add(R.id.fragment_container, openSipFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Passes the chosen view id to the list fragment; before the list has loaded, the choice is
     * dropped.
     */
    @Override
    public void selectTab(int viewId) {
        if (clientListFragment != null) {
            clientListFragment
                    .setFilterViewId(viewId);
        }
    }

    @Override
    public void onFiltersSelected(boolean filterNFO, boolean filterETF,
                                  boolean filterSelectedNFO, boolean filterSelectedETF) {
        if (clientListFragment != null) {
        }
    }

    /**
     * isSuccess stays false when an OK result has no extras, so such a result changes nothing
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean isSuccess = false;

        // flag to clear etf

        EtfUtils.setExistingInvestorEtf(false);


        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Success from request 4 is returned to the caller when neither nfo_login nor
                // etf_login is set. With a login flag DistributorHomeActivity opens, as on back,
                // and this activity stays open.
                case 4:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        isSuccess = extras.getBoolean("is_success");
                    }

                    if (isSuccess) {


                        if (!getIntent().getBooleanExtra("nfo_login", false) && !getIntent().getBooleanExtra("etf_login", false)) {
                            Intent intent = new Intent();
                            intent.putExtra("is_success", isSuccess);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            openDistributorHome();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * finish runs only from the OK button, so the activity stays open under the dialog until the
     * user answers.
     */
    private void showNetworkErrorAndFinish() {
        DialogUtils.showAlertDialog(this, R.string.network_error, R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.cancel();
                        finish();
                    }
                });
    }

    /**
     * A NewInvestorOptionsFragment on top always goes to the default back handling. Otherwise,
     * with nfo_login or etf_login set, back opens DistributorHomeActivity and this activity stays
     * in place; without either flag, back behaves normally.
     */
    @Override
    public void onBackPressed() {
        EtfUtils.setExistingInvestorEtf(false);
        boolean isConfirmationDialogShowing = false;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null && fragment instanceof NewInvestorOptionsFragment) {
            isConfirmationDialogShowing = true;
        }
        if (getIntent().getBooleanExtra("nfo_login", false) || getIntent().getBooleanExtra("etf_login", false)) {
            if (!isConfirmationDialogShowing) {
                openDistributorHome();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Starts DistributorHomeActivity with a plain intent and does not finish this activity.
     */
    private void openDistributorHome() {
        startActivity(new Intent(this, DistributorHomeActivity.class));
    }

    /**
     * Re-applies the panel width for the new configuration.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPanelWidth(R.id.fragment_container);
    }

    /**
     * For login launches, the toolbar back button opens DistributorHomeActivity like onBackPressed
     * but does not check for the options fragment. Every other click goes to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distributor_back_btn:
                if (getIntent().getBooleanExtra("nfo_login", false) || getIntent().getBooleanExtra("etf_login", false)) {
                    openDistributorHome();
                } else {
                    super.onClick(v);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
