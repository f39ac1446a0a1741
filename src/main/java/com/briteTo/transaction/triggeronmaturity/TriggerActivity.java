/*
 * Hosts the trigger-on-maturity form, reading the screen type, distributor flag, form data and
 * terms flag from its launch intent and adding the user-info panel, the TriggerFragment or both,
 * depending on screen type and tablet layout. Each time the form is shown, a fresh
 * TriggerRepository (with a SchemeManager) and TriggerPresenter are built and handed to the
 * fragment through attachView. Scheme picking uses a dialog fragment on tablets and a list
 * activity for result on phones, and both paths end in the SchemeListCallback stored by
 * selectScheme. triggerData is read in showFirstFragments and updated by navigateTo, so navigateTo
 * relies on onCreate having run.
 */
package com.briteTo.transaction.triggeronmaturity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.TransactionNavigator;
import com.briteTo.distributortransaction.common.TransactionUserInfoFragment;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.transaction.triggeronmaturity.scheme.SchemeManager;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;

public class TriggerActivity extends DistributorBaseActivity implements TransactionNavigator,
        SchemeListDialogFragment.OnSchemeSelectedListener {
    /**
     * Set once in onCreate and not recomputed on configuration changes; it chooses between the
     * single-container phone layout and the two-pane tablet layout with user_info_container.
     */
    private boolean isTablet;
    /**
     * Same object handed to every TriggerRepository built in attachPresenter, so broker info set
     * in navigateTo is visible to a repository created earlier.
     */
    private TriggerFormData triggerData;
    /**
     * Stored by selectScheme and read only by deliverSchemeResult; it stays null until
     * selectScheme has run.
     */
    private SchemeListCallback schemeListener;

    /**
     * These keys are read back by getScreenType, isDistributorFlow and showFirstFragments, and the
     * whole extras bundle later becomes TriggerFragment's arguments, where isTermsChecked and
     * ScreenType are read again.
     */
    public static Intent createIntent(Context context, boolean isDistributor, TriggerFormData triggerData, int screenType, boolean isTermsChecked) {
        Intent intent = new Intent(context, TriggerActivity.class);
        intent.putExtra("isDistributor", isDistributor);
        intent.putExtra("ScreenType", screenType);
        intent.putExtra("TriggerData", triggerData);
        intent.putExtra("isTermsChecked", isTermsChecked);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_trigger);
        // isTablet must be set before adjustTabletLayout and showFirstFragments, which both branch
        // on it.
        isTablet = ScreenUtils.isTablet(this);
        adjustTabletLayout();
        setPageTitle(getString(R.string.trigger_on_maturity).toUpperCase());
        showBackButton();
        showFirstFragments();
    }

    private void showFirstFragments() {
        triggerData = getIntent().getParcelableExtra("TriggerData");
        // Screen type 6 on a phone shows only the info panel, and the form replaces it later in
        // navigateTo; on a tablet both panels appear at once. Every other screen type goes
        // straight to the form.
        if (onRequestCallBack()) {
            if (!isTablet) {
                addInfoFragment(R.id.trigger_activity_container);
            } else {
                addInfoFragment(R.id.user_info_container);
                showTriggerFragment(false, getIntent().getExtras());
            }
        } else {
            showTriggerFragment(false, getIntent().getExtras());
        }
    }

    private void addInfoFragment(int id) {
        Bundle bundle = new Bundle();
        bundle.putByte("transaction_type_key", (byte) 9);
        // True for screen types 5 and 6.
        bundle.putBoolean("IS_IFA", onPreviousMonth());
        TransactionUserInfoFragment fragment = new TransactionUserInfoFragment();
        fragment.setArguments(bundle);
        // Committed allowing state loss, so the add does not throw if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(id, fragment).commitAllowingStateLoss();
    }

    @Override
    public void navigateTo(byte destination, Bundle transactionData) {
        // Reached from the info panel; its bundle is turned into broker info and written into the
        // shared form data. On a tablet the form is already beside the panel, so nothing else
        // happens there.
        triggerData.setBrokerInfo(BrokerInfo.fromBundle(transactionData));
        if (!isTablet) {
            Bundle args = getIntent().getExtras();
            // TriggerData is overwritten in args so the replacing fragment's arguments carry the
            // updated broker info.
            args.putParcelable("TriggerData", triggerData);
            showTriggerFragment(true, args);
        }
    }

    private boolean onPreviousMonth() {
        return getScreenType() == 5
                || getScreenType() == 6;
    }

    private boolean onRequestCallBack() {
        // True only for screen type 6, the one case in which the info panel is shown.
        return getScreenType() == 6;
    }

    private void adjustTabletLayout() {
        if (isTablet) {
            setPanelWidth(R.id.tablet_root);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplied so the tablet panel width follows the new configuration, for example after a
        // rotation.
        adjustTabletLayout();
    }

    private void showTriggerFragment(boolean replace, Bundle args) {
        TriggerFragment fragment = new TriggerFragment();
        fragment.setArguments(args);
        // commit() runs the transaction later, so attachPresenter has set the fragment's view
        // before onCreateView, which calls bindArguments on it.
        buildTransaction(fragment, replace).commit();
        attachPresenter(fragment);
    }

    private FragmentTransaction buildTransaction(TriggerFragment fragment, boolean replace) {
        // With replace, the form swaps out the info panel with animations and a back-stack entry,
        // so Back returns to the panel; otherwise it is simply added to the container.
        return replace ? getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_replace_enter,
                        R.anim.fragment_replace_exit,
                        R.anim.fragment_replace_popenter,
                        R.anim.fragment_replace_popexit)
                .replace(R.id.trigger_activity_container, fragment)
                .addToBackStack(null) :
                getSupportFragmentManager().beginTransaction().add(R.id.trigger_activity_container, fragment);
    }

    private void attachPresenter(TriggerFragment view) {
        // Example: a distributor on screen type 3 gives false, a distributor on type 6 gives true,
        // and any investor gives false.
        boolean isAdvisor = getScreenType() != 3 && isDistributorFlow();
        TriggerRepository repo = new TriggerRepository(this, triggerData,
                new SchemeManager(isAdvisor, getScreenType()), getScreenType());
        TriggerContract.TriggerView presenter = new TriggerPresenter(view,
                this, repo, isDistributorFlow());
        view.attachView(presenter);
    }

    private int getScreenType() {
        // Falls back to 2 when the launch intent has no ScreenType.
        return getIntent().getIntExtra("ScreenType", 2);
    }

    private boolean isDistributorFlow() {
        return getIntent().getBooleanExtra("isDistributor", false);
    }

    public void onErrorCode(byte errorCode) {
        // -1 is what TriggerRepository passes when there is no network. For 20, screen type 4 gets
        // a session-expired dialog and other types a login redirect named Distributor or Investor
        // by the flag. 27 and every unlisted code show the network error.
        switch (errorCode) {
            case -1:
                // no network connection
                DialogUtils.showNetworkError(this);
                break;
            case 20:
                if (getScreenType() == 4) {
                    showSessionExpiredDialogWithResult(this);
                } else {
                    showLoginRedirect(this, isDistributorFlow() ? "Distributor" : "Investor");
                }
                break;
            case 21:
                showErrorDialog(R.string.server_internal_error);
                break;
            case 47:
                showErrorDialog(R.string.error_communicating_to_server);
                break;
            case 27:
            default:
                DialogUtils.showNetworkError(this);
                break;
        }
    }

    @Override
    public void showErrorDialog(int textId) {
        new AppDialog(this)
                .setMessage(textId)
                .setCancelable(true)
                .show();
    }

    @Override
    public void showErrorMessage(String msg) {
        new AppDialog(this)
                .setMessage(msg)
                .setCancelable(true)
                .show();
    }

    public void selectScheme(Bundle extras, SchemeListCallback schemeListener) {
        // Stored before either path starts, because both onSchemeSelected and onActivityResult
        // deliver through it.
        this.schemeListener = schemeListener;
        if (isTablet) {
            showSchemeDialog(extras);
        } else {
            openSchemeList(extras);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 404 is the request code used by openSchemeList; a null result intent delivers
            // nothing, so the callback is not called.
            case 404:
                if (data != null) {
                    deliverSchemeResult(data.getExtras());
                }
                break;
        }
    }

    private void showSchemeDialog(Bundle extras) {
        SchemeListDialogFragment fragment = new SchemeListDialogFragment();
        fragment.setListener(this);
        fragment.setArguments(extras);
        fragment.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
    }

    private void openSchemeList(Bundle extras) {
        Intent intent = new Intent(this, TransactionCommonListActivity.class);
        // The caller's bundle goes in nested under one key rather than merged into the intent's
        // extras.
        intent.putExtra("distributor_scheme_list_args_key", extras);
        startActivityForResult(intent, 404);
    }

    @Override
    public void onSchemeSelected(Bundle result) {
        // Tablet path: the dialog shown by showSchemeDialog calls back here.
        deliverSchemeResult(result);
    }

    private void deliverSchemeResult(Bundle result) {
        schemeListener.onResult(result);
    }

    /**
     * Returns whether the flow may continue. Only a distributor on a tablet showing the info panel
     * is checked: the info
     * panel's EUIN is validated, the panel is submitted, and false is returned if validation
     * fails. All other cases return true without any check.
     */
    public boolean onNewClientRequested() {
        if (isDistributorFlow() && isTablet) {
            TransactionUserInfoFragment fragment = (TransactionUserInfoFragment)
                    getSupportFragmentManager().findFragmentById(R.id.user_info_container);
            if (fragment == null) {
                return true;
            }
            if (fragment.validateEuin()) {
                fragment.submitForm();
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Receives the chosen scheme's bundle from either the dialog or the list activity.
     */
    interface SchemeListCallback {
        void onResult(Bundle data);
    }
}
