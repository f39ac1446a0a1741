/*
 * Hosts the iSave scheme-details screen: on creation it places an IsaveSchemeDetailsFragment,
 * built from the launching intent's extras, into the fragment container and wraps it in an
 * IsaveEditPresenter that receives later results. Scheme and folio pickers open as dialogs on
 * tablets and as separate activities on phones. Either way the choice reaches the presenter,
 * through listener callbacks or through onActivityResult keyed by request codes 100 (scheme list),
 * 101 (broker detail), 102 (folio list) and 111 (transaction). Server status codes become dialogs
 * or a login redirect, one of them only while the activity is in the foreground.
 */
package com.briteTo.investortransaction.isave;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

/**
 * This activity holds the scheme details fragment with tabs and handles scheme selection.
 */
public class ISaveEditScreenActivity extends DistributorBaseActivity implements FolioSelectionListener,
        SchemeListDialogFragment.OnSchemeSelectedListener {
    /**
     * Created in setupFragments during onCreate, so the callbacks below that use it rely on
     * onCreate having run first.
     */
    private IsaveEditPresenter isaveController;
    /**
     * Tracks foreground state between onResume and onPause; showStatusMessage reads it to suppress
     * one alert while the screen is not visible.
     */
    private boolean isResumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_isave);
        showBackButton();
        setPageTitle(getText(R.string.isave_page_title));
        setupTabLayout();
    }

    private void setupTabLayout() {
        setPanelWidth(R.id.isave_tab_layout);
        setupFragments();
    }

    private void setupFragments() {
        // Extras are null when there is no intent; the same bundle, possibly null, goes to both
        // the fragment and the presenter, so they start from identical arguments.
        Bundle args = getIntent() != null ? getIntent().getExtras() : null;

        IsaveSchemeDetailsFragment detailsFragment = new IsaveSchemeDetailsFragment();
        detailsFragment.setArguments(args);

        FragmentNavigator.replaceFragment(this, R.id.isave_fragment_container, detailsFragment);
        // The presenter is built after the fragment exists because it is handed that fragment
        // instance to drive.
        isaveController = new IsaveEditPresenter(this, detailsFragment, args);
    }

    @Override
    public void onSchemeSelected(Bundle data) {
        forwardToController(data);
    }

    /**
     * Shared entry point for scheme results from the tablet dialog (onSchemeSelected) and from the
     * phone list activity (request code 100).
     */
    public void forwardToController(Bundle data) {
        isaveController.handleResult(data);
    }

    @Override
    public void onFolioDialogData(Bundle bundle) {
        showFolioSelection(bundle);
    }

    private void showFolioSelection(Bundle bundle) {
        // Tablets get an in-place dialog whose selection arrives through onFolioSelected; phones
        // open ISaveFolioListActivity and the chosen position comes back through onActivityResult
        // with request code 102.
        if (ScreenUtils.isTablet(this)) {
            FolioListDialogFragment folioDialog = new FolioListDialogFragment();
            folioDialog.setArguments(bundle);
            folioDialog.show(getSupportFragmentManager(), "DIALOG");
        } else {
            Intent intent = new Intent(this, ISaveFolioListActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onFolioSelected(int position) {
        isaveController.showMessage(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            Bundle args = data.getExtras();
            switch (requestCode) {
                case 100:
                    forwardToController(data.getExtras());
                    break;
                case 101 :
                    // Request 101 comes from startBrokerDetail; the top fragment transaction is
                    // popped first and then the presenter's selections are cleared.
                    popAndResetSelections();
                    break;
                case 102 :
                    // Reads the position under the same key ISaveFolioListActivity writes it to
                    // and handles it exactly like a tablet dialog selection.
                    onFolioSelected(args.getInt(""));
                    break;
                case 111 :
                    // A completed transaction (request 111) closes this screen too, passing an
                    // empty OK result to whoever started it.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }
    }

    private void popAndResetSelections() {
        getSupportFragmentManager().popBackStackImmediate();
        isaveController.resetSelections();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applied after a rotation or size change so the tab panel is sized for the new
        // configuration.
        setPanelWidth(R.id.isave_tab_layout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    public void startBrokerDetail(Bundle bundle) {
        Intent detailIntent = new Intent(this, BrokerDetailActivity.class);
        detailIntent.putExtras(bundle);
        startActivityForResult(detailIntent, 101);
    }

    /**
     * Maps a status byte to user feedback: 20 redirects to investor login, 21 shows a server error
     * alert, 47 shows a communication error only while isResumed is true, and 27 or any unlisted
     * code shows the network error dialog.
     */
    public void showStatusMessage(byte errorCode) {
        switch (errorCode) {
            case 20:
                showLoginRedirect(this, "Investor");
                break;
            case 21:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok,
                        DialogUtils.createNoOpListener(this));
                break;
            case 27:
                DialogUtils.showNetworkError(this);
                break;
            case 47:
                if (isResumed) {
                    DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok,
                            DialogUtils.createNoOpListener(this));
                }
                break;
            default:
                DialogUtils.showNetworkError(this);
        }
    }

    /**
     * Same tablet/phone split as the folio picker; the tablet dialog reports back through
     * onSchemeSelected.
     */
    public void showSchemeList(Bundle bundle) {
        if (ScreenUtils.isTablet(this)) {
            showSchemeListDialog(bundle);
        } else {
            openSchemeListActivity(bundle);
        }
    }

    private void showSchemeListDialog(Bundle bundle) {
        SchemeListDialogFragment dialogFragment = new SchemeListDialogFragment();
        dialogFragment.setListener(this);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
    }

    private void openSchemeListActivity(Bundle bundle) {
        Intent listIntent = new Intent(this, TransactionCommonListActivity.class);
        // The whole bundle is nested under one extra key rather than merged into the intent's
        // extras; the selection returns with request code 100.
        listIntent.putExtra("distributor_scheme_list_args_key", bundle);
        startActivityForResult(listIntent, 100);
    }

    /**
     * With finishActivity true the args are handed back to this activity's caller as its result
     * and the screen closes; otherwise ISaveTransactionActivity is started for request 111, whose
     * OK result later closes this screen.
     */
    void startTransaction(Bundle args, boolean finishActivity) {
        Intent loadedIntent = new Intent(this, ISaveTransactionActivity.class);
        if (!finishActivity) {
            loadedIntent.putExtras(args);
            startActivityForResult(loadedIntent, 111);
        } else {
            loadedIntent.putExtras(args);
            setResult(RESULT_OK, loadedIntent);
            finish();
        }
    }

    /**
     * Ends the screen with an empty OK result, the same result a finished transaction produces.
     */
    void onNewClientRequested() {
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
