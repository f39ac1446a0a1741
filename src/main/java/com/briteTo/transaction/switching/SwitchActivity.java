/*
 * Hosts the switch transaction screen. onCreate reads intent extras that set distributor,
 * portfolio and IFA modes, picks the active TransactionOrder from the distributor session or the
 * investor cache, and adds the user-info and detail fragments. A SwitchPresenter is built each
 * time a SwitchFragment is added, and it receives scheme-list picks, terms acceptance and
 * broker-detail returns, routed through onActivityResult or the tablet dialog. On tablets the
 * panes sit side by side under a toggleable disclaimer bar; on phones they share one container
 * with a back stack. Error bytes from the presenter become dialogs in handleErrorCode.
 */
package com.briteTo.transaction.switching;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.EuinFragment;
import com.briteTo.distributortransaction.common.RefreshListener;
import com.briteTo.distributortransaction.common.TransactionNavigator;
import com.briteTo.distributortransaction.common.TransactionUserInfoFragment;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.switching.SwitchListLauncher;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.TransactionSuccessDialogFragment;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.switching.model.SwitchTransactionData;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;

public class SwitchActivity extends DistributorBaseActivity implements View.OnClickListener, RefreshListener, TransactionNavigator, SwitchListLauncher, TransactionSuccessDialogFragment.OkListener, SchemeListDialogFragment.OnSchemeSelectedListener {
    /**
     * Rebuilt whenever a SwitchFragment is added, in addDetailFragment and navigateTo. For a
     * distributor on a phone it stays null until navigateTo runs.
     */
    private SwitchPresenter presenter;

    /**
     * Chosen in loadTransactionState; navigateTo writes broker info into its switching details.
     */
    private TransactionOrder transactionState;
    private boolean distributor;
    private boolean fromPortfolio;
    private boolean isIfa;
    /**
     * True only between onResume and onPause, so handleErrorCode shows the retry and communication
     * dialogs only while the screen is in front.
     */
    private boolean isResumed;

    /**
     * The disclaimer views are bound only in setUpTabletViews and stay null on phones;
     * toggleBottomContainer touches them only after its own tablet check.
     */
    private View bottomLayout;
    private ImageView disclaimerImage;
    private RelativeLayout bottomContainer;
    private TextView disclaimerText;
    /**
     * Defaults to 11 when the intent has no "TAX_PLANNING" extra, and is passed unchanged to the
     * presenter.
     */
    private int taxPlanning;

    /**
     * Plain entry with no portfolio flag and no switch data, so switchData stays null and the
     * order comes from the active-order lookup.
     */
    public static Intent newIntent(Context context, boolean isDistributor) {
        Intent intent = new Intent(context, SwitchActivity.class);
        intent.putExtra("IS_DISTRIBUTOR", isDistributor);
        return intent;
    }
    
    private SwitchTransactionData switchData;

    /**
     * Portfolio entry: the "portfolio_to_transaction_key" flag makes an investor order come from
     * the cached portfolio instead of the active order.
     */
    public static Intent newPortfolioIntent(Context context, SwitchTransactionData switchData, boolean isDistributor) {
        Intent intent = new Intent(context, SwitchActivity.class);
        intent.putExtra("IS_DISTRIBUTOR", isDistributor);
        intent.putExtra("portfolio_to_transaction_key", true);
        intent.putExtra("SWITCH_DATA", switchData);
        return intent;
    }

    /**
     * IFA entry always runs in distributor mode, which makes loadTransactionState take the
     * session's selected transaction.
     */
    public static Intent newIfaIntent(Context context, int taxPlanning, SwitchTransactionData switchData) {
        Intent intent = new Intent(context, SwitchActivity.class);
        intent.putExtra("IS_DISTRIBUTOR", true);
        intent.putExtra("SWITCH_DATA", switchData);
        intent.putExtra("IS_IFA", true);
        intent.putExtra("TAX_PLANNING", taxPlanning);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentLayout(R.layout.activity_switch);
        setPageTitleRes(R.string.switch_btn);
        showBackButton();

        // All extras are read before loadTransactionState and the fragment setup, because both
        // branch on these flags.
        fromPortfolio = getIntent().getBooleanExtra("portfolio_to_transaction_key", false);
        distributor = getIntent().getBooleanExtra("IS_DISTRIBUTOR", false);
        switchData = getIntent().getParcelableExtra("SWITCH_DATA");
        taxPlanning = getIntent().getIntExtra("TAX_PLANNING", 11);
        isIfa = getIntent().getBooleanExtra("IS_IFA", false);

        loadTransactionState();

        // A distributor on a phone gets only the user-info fragment here; the detail fragment and
        // the presenter arrive later through navigateTo. A distributor on a tablet gets both
        // panes, and an investor gets only the detail fragment.
        if(distributor){
            addUserInfoFragment();
            if (ScreenUtils.isTablet(this)) {
                addDetailFragment();
                setUpTabletViews();
            }
        } else {
            addDetailFragment();
        }
    }

    /**
     * There are four sources: an IFA distributor uses the selected transaction, any other
     * distributor uses the active transaction, a portfolio investor uses the portfolio order, and
     * any other investor uses the active order.
     */
    private void loadTransactionState() {
        if (distributor) {
            transactionState = isIfa ? DistributorSession.getInstance().getSelectedTransaction()
                    : DistributorSession.getInstance().findActiveTransaction();
        } else {
            transactionState = fromPortfolio ? TransactionCache.getInstance().getPortfolio().getOrder()
                    : TransactionCache.getInstance().findActiveOrder();
        }
    }

    /**
     * Sizes the panel and binds the disclaimer bar. Clicks on the bottom layout reach onClick,
     * which toggles the disclaimer.
     */
    private void setUpTabletViews() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.switch_tab_layout);

            bottomLayout = findViewById(R.id.transaction_userInfo_bottom_layout);
            bottomLayout.setClickable(true);
            bottomLayout.setOnClickListener(this);
            disclaimerImage = (ImageView) findViewById(R.id.transaction_userInfo_disclaimer_image);
            bottomContainer = (RelativeLayout) findViewById(R.id.transaction_userInfo_bottom_textContainer);
            disclaimerText = (TextView) findViewById(R.id.distributor_disclaimer_textview);
        }
    }

    private void addUserInfoFragment() {
        Bundle args = new Bundle();
        args.putByte("transaction_type_key", (byte) 3);
        args.putBoolean("IS_IFA", isIfa);
        Fragment f = new TransactionUserInfoFragment();
        f.setArguments(args);
        // On phones this lands in the detail container, so the user-info form fills the screen
        // first.
        getSupportFragmentManager().beginTransaction().add(isDistributorHome(), f).commit();
    }

    /**
     * Returns the user-info container: its own pane on tablets, the shared detail container on
     * phones. onDismissRequested looks the fragment up by the same id.
     */
    private @IdRes int isDistributorHome() {
        return ScreenUtils.isTablet(this) ? R.id.switch_userInfo_fragment_container : R.id.switch_detail_fragment_container;
    }

    private void addDetailFragment() {
        SwitchFragment fragment = new SwitchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.switch_detail_fragment_container, fragment);

        if (distributor) {
            if (!ScreenUtils.isTablet(this)) {
                transaction.addToBackStack(null);
            }
        }

        transaction.commit();

        // The presenter is built right after commit. Fragment commits run asynchronously, so the
        // fragment's view may not exist yet at construction time.
        createPresenter(isIfa, fragment, switchData);
    }

    /**
     * Package-private and called from both addDetailFragment and navigateTo; each call replaces
     * the earlier presenter.
     */
    void createPresenter(boolean isIfa, SwitchFragment fragment, SwitchTransactionData switchData) {
        presenter = new SwitchPresenter(fragment, this, taxPlanning, isIfa, fromPortfolio, distributor, switchData);
    }

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onSchemeSelected(Bundle args) {
        presenter.onListItemSelected(args);
    }

    public void openBrokerDetail(Bundle args) {
        Intent intent = new Intent(this, BrokerDetailActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 101);
    }

    /**
     * Maps error bytes to UI. Code 20 redirects to login as "Distributor" or "Investor". Codes -1
     * and 27, and any code not listed, show the network error. Code 21 shows the server error.
     * Codes 29 and 47 show their dialogs only while resumed, so when paused they show nothing.
     */
    public void handleErrorCode(byte errorCode) {
        switch (errorCode) {
            case 20:
                showLoginRedirect(this, distributor ? "Distributor" : "Investor");
                break;
            case -1:
                DialogUtils.showNetworkError(this);
                break;
            case 27:
                DialogUtils.showNetworkError(this);
                break;
            case 21:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error,
                        android.R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            case 29:
                if (isResumed) {
                    showRetryDialog();
                }
                break;
            case 47:
                if (isResumed) {
                    DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server,
                            android.R.string.ok, DialogUtils.createNoOpListener(this));
                }
                break;
            default:
                DialogUtils.showNetworkError(this);
                break;
        }
    }

    /**
     * Confirming the failure dialog resubmits through presenter.submitSwitch; declining does
     * nothing.
     */
    private void showRetryDialog() {
        DialogUtils.showTransactionFailure(this, new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    presenter.submitSwitch();
                }
            }

            @Override
            public void onViewReady() {

            }
        });
    }

    /**
     * On tablets a dialog fragment is shown and its choice returns through onSchemeSelected. On
     * phones a list activity is launched and its choice returns through onActivityResult with
     * request 1. Both paths end in presenter.onListItemSelected.
     */
    public void openSchemeList(Bundle args) {
        if (ScreenUtils.isTablet(this)) {
            showSchemeListDialog(args);
        } else {
            openSchemeListActivity(args);
        }
    }

    private void showSchemeListDialog(Bundle args) {
        SchemeListDialogFragment dialog = new SchemeListDialogFragment();
        dialog.setListener(this);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
    }

    private void openSchemeListActivity(Bundle args) {
        Intent intent = new Intent(this, TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", args);
        startActivityForResult(intent, 1);
    }

    private void forwardResultBundle(Bundle args) {
        presenter.onListItemSelected(args);
    }

    /**
     * Only RESULT_OK is handled. Request 1 forwards the chosen scheme bundle, 103 passes the
     * terms-accepted flag to the presenter, and 101 (the broker detail screen) reloads data
     * through presenter.loadStpData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Bundle args = data.getExtras();
                        forwardResultBundle(args);
                    }
                    break;
                case 103:
                    Bundle args = data.getExtras();
                    boolean isOptionSelected = args.getBoolean("is_tc_accepted", false);
                    presenter.onSubmitChecked(isOptionSelected);
                    break;
                case 101:
                    presenter.loadStpData();
                    break;
            }
        }
    }

    /**
     * Opens the terms screen for user type "Investor", section 3; its result returns as request
     * 103.
     */
    public void onNextMonth() {
        Bundle args = new Bundle();
        args.putString("user_type", "Investor");
        args.putInt("section", 3);

        Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 103);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called only when the activity handles the configuration change itself, so the panel
        // width is recomputed here rather than on recreation.
        super.onConfigurationChanged(newConfig);
        setPanelWidth(R.id.switch_tab_layout);
    }

    /**
     * Posts the finish to the main-thread queue, so the caller's current work completes before the
     * activity closes with "is_success" set to true.
     */
    void onRequestCallBack() {
        runWhenReady(() -> finishWithResult());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("is_success", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Stores the bundle's broker info in the order first, so the presenter created below can see
     * it; the screen byte is not used. On phones a fresh SwitchFragment replaces the user-info
     * form, with animations and a back stack entry. On tablets the detail pane is already showing,
     * so only the broker info changes.
     */
    @Override
    public void navigateTo(byte screen, Bundle bundle) {
        transactionState.getSwitchingDetails().setBrokerInfo(BrokerInfo.fromBundle(bundle));
        if (!ScreenUtils.isTablet(this)) {
            SwitchFragment fragment = new SwitchFragment();
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                            R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit)
                    .replace(R.id.switch_detail_fragment_container, fragment).addToBackStack(null).commit();

            // Reads IS_IFA from the intent again; this gives the same value that onCreate stored
            // in isIfa.
            createPresenter(getIntent().getBooleanExtra("IS_IFA", false), fragment, switchData);
        }
    }

    public void showSchemeList(Bundle bundle) {
        openSchemeList(bundle);
    }

    /**
     * On tablets, tells the user-info and EUIN fragments to skip saving their state before a
     * refresh. On phones it does nothing.
     */
    @Override
    public void onRefreshRequested() {
        if (ScreenUtils.isTablet(this)) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.switch_userInfo_fragment_container);
            if (fragment != null && fragment instanceof TransactionUserInfoFragment) {
                ((TransactionUserInfoFragment) fragment).skipStateSaving();
            }

            Fragment euinFragment = getSupportFragmentManager().findFragmentById(R.id.switch_euin_fragment_container);
            if (euinFragment != null && euinFragment instanceof EuinFragment) {
                ((EuinFragment) euinFragment).suppressSave();
            }
        }
    }

    /**
     * Reloads the form only if the detail container currently holds a SwitchFragment.
     */
    @Override
    public void onPreviousMonth() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.switch_detail_fragment_container);
        if (fragment != null && fragment instanceof SwitchFragment) {
            ((SwitchFragment) fragment).resetAndReload();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.transaction_userInfo_bottom_layout:
                onDisclaimerClicked();
                break;
        }
    }

    /**
     * With no transaction summary yet, submits the distributor disclaimer compliance first and
     * toggles the panel on success; otherwise it toggles directly.
     */
    private void onDisclaimerClicked() {
        if (DistributorSession.getInstance().getSummary().getTransactionSummary() == null)  {
            dismiss2();
        } else {
            toggleBottomContainer();
        }
    }

    /**
     * Sets the text to the summary message, then flips visibility; the chevron points up when
     * collapsed and down when expanded. Nothing happens on phones or when the summary is null.
     */
    private void toggleBottomContainer() {
        if (ScreenUtils.isTablet(this)) {
            TransactionSummary summary = DistributorSession.getInstance().getSummary().getTransactionSummary();
            if (summary != null) {
                disclaimerText.setText(summary.getMessage());
                if (bottomContainer.getVisibility() == View.VISIBLE) {
                    bottomContainer.setVisibility(View.GONE);
                    disclaimerImage.setImageResource(R.drawable.chevron_up);
                } else {
                    showBottomContainer();
                    disclaimerImage.setImageResource(R.drawable.chevron_down);
                }
            }
        }
    }

    /**
     * The same animation instance is set on both views, so the bar and its container slide up
     * together.
     */
    private void showBottomContainer() {
        Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        bottomLayout.setAnimation(bottomUp);
        bottomContainer.setAnimation(bottomUp);

        bottomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Without a network, shows the error dialog and makes no call. Otherwise it shows a progress
     * dialog that is dismissed on both success and error, and errors go through handleErrorCode.
     */
    protected void dismiss2() {
        if (NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            TransactionApi.submitCompliance(TncType.DISTRIBUTOR_DISCLAIMER, new ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    DialogUtils.dismissAllDialogs();
                    toggleBottomContainer();
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode);
                }
            });
        } else {
            DialogUtils.showNetworkError(this);
        }
    }

    /**
     * For a distributor on a tablet, back is allowed only if the EUIN validates, and in that case
     * the user-info form is submitted. Every other mode allows back. The cast expects the
     * user-info container to hold a TransactionUserInfoFragment.
     */
    boolean onDismissRequested() {
        boolean okToGoBack = true;
        if(distributor){
            if(ScreenUtils.isTablet(this)) {
                TransactionUserInfoFragment userInfoFragment = (TransactionUserInfoFragment) getSupportFragmentManager().findFragmentById(isDistributorHome());
                okToGoBack = userInfoFragment.validateEuin();
                if(okToGoBack) {
                    userInfoFragment.submitForm();
                }
            }
        }
        return okToGoBack;
    }

    /** Runs the action on the main thread after the current message. */
    private void runWhenReady(Runnable action) {
        new android.os.Handler().post(action);
    }
}
