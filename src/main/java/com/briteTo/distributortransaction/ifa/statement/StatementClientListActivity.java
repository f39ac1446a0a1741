/*
 * Hosts the distributor's client list screen. onCreate stores the briefcase extra and checks the
 * network. If it is up, onCreate fetches the client list through SearchService and, once the
 * session singleton holds the transactions, opens a ClientListFragment carrying the login-mode
 * extras. Adapter taps, search-type changes and status filters go to that fragment and are dropped
 * while it does not exist yet. The nfo_login and etf_login extras decide whether back and a
 * successful result go to the caller, to the distributor home, or to the normal back handling.
 */
package com.briteTo.distributortransaction.ifa.statement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.search.FilterDialogFragment;
import com.briteTo.distributortransaction.search.SearchByDialog;
import com.briteTo.distributortransaction.search.SearchService;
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

public class StatementClientListActivity extends DistributorBaseActivity implements InvestorListAdapter.ItemActionListener, ClientListFragment.ClientListListener, FilterDialogFragment.FilterListener, SearchByDialog.SearchByListener, ConfirmationCallback {

    /**
     * Static, so the value outlives this activity and is shared by every instance; each onCreate
     * overwrites it from its own intent, with null when the extra is absent.
     */
    private static String briefcaseFilter;
    /**
     * Null until the list fetch succeeds; every forwarding method checks it first.
     */
    private ClientListFragment listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentLayout(R.layout.search_all_investor_activity);
        setPageTitle(getString(R.string.my_clients));
        readBriefcaseFilter();
        hideSettingsButton();
        hideHomeButton();
        loadClients();
    }

    private void readBriefcaseFilter() {
        Intent intent = getIntent();
        briefcaseFilter = intent.getStringExtra("statmentLaunchMyBriefCase");
    }

    public void openListFragment(Bundle bundle) {
        // && binds tighter than ||, so the back button shows unless sip_rewards_contest is set
        // together with nfo_login or etf_login. nfo_login alone shows it; nfo_login plus
        // sip_rewards_contest hides it.
        if (!getIntent().getBooleanExtra("nfo_login", false) && !getIntent().getBooleanExtra("etf_login", false) || !getIntent().getBooleanExtra("sip_rewards_contest", false)) {
            showBackButton();
        }
        if (!ScreenUtils.isTablet(this)) {
            hideHomeButton();
            hideSettingsButton();
        }
        // The briefcase value joins the login flags that loadClientList put in the bundle, so the
        // fragment receives all of them as arguments.
        bundle.putString("statmentLaunchMyBriefCase", briefcaseFilter);
        listFragment = new ClientListFragment();
        listFragment.setArguments(bundle);
        // Replacing rather than adding leaves a single list fragment in the container even if this
        // runs again.
        FragmentNavigator.replaceFragment(StatementClientListActivity.this,
                R.id.fragment_container,listFragment);
    }

    private void loadClients() {
        if (NetworkUtils.isNetworkConnected(this)) {
            loadClientList();
        } else {
            showNetworkErrorDialog();
        }
    }

    private void loadClientList() {
        // Both callbacks dismiss this progress dialog first, before any other dialog is shown.
        DialogUtils.showProgressDialog(this, R.string.loading);

        SearchService.fetchOtmList(new ResultListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                DialogUtils.dismissAllDialogs();
                ArrayList<TransactionOrder> investorOrders = DistributorSession.getInstance().getTransactions();
                // Only a null list stops here, leaving no fragment on screen; an empty list still
                // opens the fragment.
                if (investorOrders != null && investorOrders.size() >= 0) {
                    Bundle bundle = new Bundle();
                    boolean etf_login = getIntent().getBooleanExtra("etf_login", false);
                    bundle.putBoolean("etf_login", etf_login);
                    boolean nfo_login = getIntent().getBooleanExtra("nfo_login", false);
                    bundle.putBoolean("nfo_login", nfo_login);
                    boolean sip_rewards_contest_login = getIntent().getBooleanExtra("sip_rewards_contest", false);
                    bundle.putBoolean("sip_rewards_contest", sip_rewards_contest_login);
                    openListFragment(bundle);
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                // Code 20 goes to the login redirect, and 21 and 47 show an alert whose OK closes
                // this activity. Code 27 shows the network dialog. Any other code leaves the
                // screen empty after the progress dialog closes.
                switch (errorCode) {
                    case 20:
                        showLoginRedirect(StatementClientListActivity.this, "Distributor");
                        break;

                    case 21:
                        DialogUtils.showAlertDialog(StatementClientListActivity.this,
                                R.string.server_internal_error, R.string.ok,
                                (dialog, which) -> {
                                            dialog.cancel();
                                                finish();
                                            });
                        break;

                    case 47:
                        DialogUtils.showAlertDialog(StatementClientListActivity.this,
                                R.string.error_communicating_to_server, R.string.ok,
                                (dialog, which) -> {
                                            dialog.cancel();
                                                finish();
                                            });
                        break;

                    case 27:
                        showNetworkErrorDialog();
                        break;
                }

            }
        });
    }

    @Override
    public void selectTab(int type) {
        if (listFragment != null) {
            listFragment.onSearchTypeChanged(type);
        }
    }

    @Override
    public void onFiltersSelected(boolean active, boolean pending, boolean reject, boolean unregistered) {
        if (listFragment != null) {
            listFragment.onFilterChanged(active, pending, reject, unregistered);
        }
    }

    @Override
    public void onResult(int requestCode, Bundle bundle) {

    }

    @Override
    public void onNewClientRequested() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result whatever its code, as onBackPressed also does.
        EtfUtils.setExistingInvestorEtf(false);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    // Request code 4 with is_success true ends the flow; a false or missing flag
                    // does nothing.
                    case 4:
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            boolean isSuccess = bundle.getBoolean("is_success");
                            if (isSuccess) {
                                // The login modes come from the intent that started this activity,
                                // not from the returned data.
                                boolean isNfoLogin = getIntent().getBooleanExtra("nfo_login", false);
                                boolean isEtfLogin = getIntent().getBooleanExtra("etf_login", false);
                                // A result goes back to the caller when nfo or etf login is set.
                                // With neither set, the distributor home opens instead.
                                if (isNfoLogin || isEtfLogin) {
                                    Intent intent = new Intent();
                                    intent.putExtra("is_success", isSuccess);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    goToDistributorHome();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showNetworkErrorDialog() {
        // OK both closes the alert and finishes the activity.
        DialogUtils.showAlertDialog(this, R.string.network_error, R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                                finish();
                            });
    }

    @Override
    public void onDetailsClicked(int position) {
        if (listFragment != null) {
            listFragment.onClientSelected(position);
        }
    }

    @Override
    public void onMailClicked(int position) {
        if (listFragment != null) {
            listFragment.sendEmail(position);
        }
    }

    @Override
    public void onCallClicked(int position) {
        if (listFragment != null) {
            listFragment.callClient(position);
        }
    }

    @Override
    public void onBackPressed() {
        EtfUtils.setExistingInvestorEtf(false);
        // The instanceof test already fails for null. A NewInvestorOptionsFragment in the folio
        // list container gets the default back handling ahead of any login-mode redirect.
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.folio_list_container);
        if (currentFrag != null && currentFrag instanceof NewInvestorOptionsFragment) {
            super.onBackPressed();
        } else if (getIntent().getBooleanExtra("nfo_login", false) || getIntent().getBooleanExtra("etf_login", false)) {
            goToDistributorHome();
        } else {
            super.onBackPressed();
        }

    }

    private void goToDistributorHome() {
        // Starts the home screen without finishing this activity or setting intent flags, so this
        // screen stays on the back stack beneath it.
        Intent intent = new Intent(this, DistributorHomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.distributor_back_btn:
                // Uses the same login-mode check as onBackPressed but skips its
                // NewInvestorOptionsFragment test.
                if (getIntent().getBooleanExtra("nfo_login", false) || getIntent().getBooleanExtra("etf_login", false)) {
                    goToDistributorHome();
                } else {
                    super.onClick(v);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * This, onResult and onNewClientRequested take no action in this activity.
     */
    @Override
    public void onError(int requestCode, Bundle arguments) {
    }
}
