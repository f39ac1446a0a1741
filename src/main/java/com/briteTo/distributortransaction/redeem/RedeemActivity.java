/*
 * Hosts the distributor redemption flow, starting from the active transaction held in
 * DistributorSession. On tablets the user-info and details fragments are shown side by side at
 * once, and a disclaimer panel is bound. On phones only the user-info fragment is shown, and the
 * details screen is pushed when navigateTo receives status 12. The disclaimer panel opens only
 * once the disclaimer is in the session, submitting compliance first when it is not, and back
 * closes an open panel before leaving the screen.
 */
package com.briteTo.distributortransaction.redeem;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.RefreshListener;
import com.briteTo.distributortransaction.common.TransactionNavigator;
import com.briteTo.distributortransaction.common.TransactionUserInfoFragment;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.newinvestor.TransactionSuccessDialogFragment;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

public class RedeemActivity extends DistributorBaseActivity implements View.OnClickListener,
        RefreshListener, TransactionNavigator, TransactionSuccessDialogFragment.OkListener {
    private static final String TAG = RedeemActivity.class.getSimpleName();
    /**
     * Read once in setUpScreen and passed to the user-info fragment as "search_details".
     */
    private TransactionOrder transactionData;
    /**
     * The four disclaimer views are bound only on tablets and stay null on phones.
     */
    private View userInfoBottomLayout;
    private ImageView disclaimerImage;
    private RelativeLayout bottomTextContainer;
    private TextView disclaimerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_redeem);
        setUpScreen();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the width of redeem_tab_layout after every configuration change, as
        // setUpScreen does on tablets at creation.
        setPanelWidth(R.id.redeem_tab_layout);
    }

    private void setUpScreen() {
        transactionData = DistributorSession.getInstance().findActiveTransaction();
        showBackButton();
        setPageTitle(getString(R.string.redeem_page_title));

        // The same extras Bundle goes to both tablet fragments. Because showFragment adds its keys
        // first, RedeemDetailsFragment also receives transaction_type_key and search_details. With
        // no extras the user-info fragment is not shown, and the details fragment gets null
        // arguments.
        Bundle args = getIntent().getExtras();
        if (DeviceUtils.isTablet(this)) {
            setPanelWidth(R.id.redeem_tab_layout);
            showFragment(R.id.redeem_userinfo_fragment_container, args);
            showDetailFragment(args);
            // The disclaimer views are bound only on tablets. onBackPressed and
            // toggleDisclaimer touch them only on that branch.
            bindDisclaimerViews();
        } else {
            showFragment(R.id.redeem_fragment_container, args);
        }
    }

    private void bindDisclaimerViews() {
        userInfoBottomLayout = findViewById(R.id.transaction_userInfo_bottom_layout);
        userInfoBottomLayout.setClickable(true);
        userInfoBottomLayout.setOnClickListener(this);
        disclaimerImage = (ImageView) findViewById(R.id.transaction_userInfo_disclaimer_image);
        bottomTextContainer = (RelativeLayout) findViewById(R.id.transaction_userInfo_bottom_textContainer);
        disclaimerText = (TextView) findViewById(R.id.distributor_disclaimer_textview);
    }

    private void showDetailFragment(Bundle args) {
        Fragment fragment = new RedeemDetailsFragment();
        fragment.setArguments(args);
        FragmentNavigator.clearAndReplace(this, R.id.redeem_detail_fragment_container, fragment);
    }

    private void showFragment(int id, Bundle args) {
        if (args != null) {
            // The keys are written into the caller's Bundle itself, so every later user of that
            // Bundle sees them.
            args.putByte("transaction_type_key", (byte) 2);
            args.putParcelable("search_details", transactionData);
            setPageTitle(getString(R.string.redeem_page_title));
            Fragment fragment = new TransactionUserInfoFragment();
            fragment.setArguments(args);
            FragmentNavigator.clearAndReplace(this, id, fragment);
        } else {
            // With null extras the container stays empty; the case is only logged.
            AppLogger.debug(TAG, "Args null");
        }
    }

    private void showRedeemFragment(byte statusCode, Bundle args) {
        Fragment fragment;
        // Only status 12 is acted on, and any other code leaves the screen as it is. The details
        // fragment goes on the back stack, so back returns to the user-info fragment.
        switch (statusCode) {
            case 12:
                fragment = new RedeemDetailsFragment();
                fragment.setArguments(args);
                FragmentNavigator.replaceWithBackStack(this, R.id.redeem_fragment_container, fragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void navigateTo(byte statusCode, Bundle args) {
        showRedeemFragment(statusCode, args);
    }

    private void handleError(byte errorCode) {
        // Dialogs are dismissed first so the loading dialog from onNextMonth does not stay over
        // the alert. Example: code 20 sends the user to the distributor login, and an unlisted
        // code shows the network error.
        DialogUtils.dismissAllDialogs();
        switch (errorCode) {
            case 20:
                showLoginRedirect(this, "Distributor");
                break;
            case 21:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            case 47:
                DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            default:
                DialogUtils.showNetworkError(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distributor_back_btn:
                onBackPressed();
                break;
            case R.id.transaction_userInfo_bottom_layout:
                showOrFetchDisclaimer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // On tablets an open disclaimer panel closes on the first back press, and only a second
        // press leaves.
        if (DeviceUtils.isTablet(this)) {
            if (bottomTextContainer.getVisibility() == View.VISIBLE) {
                bottomTextContainer.setVisibility(View.GONE);
                disclaimerImage.setImageResource(R.drawable.chevron_up);
            } else {
                super.onBackPressed();
            }
        } else {
            // On phones the user-info fragment handles back itself; any other fragment gets the
            // default behaviour.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.redeem_fragment_container);
            if (fragment != null && fragment instanceof TransactionUserInfoFragment) {
                ((TransactionUserInfoFragment) fragment).handleBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onRefreshRequested() {
    }

    private void showOrFetchDisclaimer() {
        // With no disclaimer in the session, compliance is submitted first and the panel toggles
        // afterwards. toggleDisclaimer does nothing while the disclaimer is still null.
        if (DistributorSession.getInstance().getSummary().getDisclaimer() == null) {
            onNextMonth();
        } else {
            toggleDisclaimer();
        }
    }

    private void toggleDisclaimer() {
        // Phones have no disclaimer views, so nothing happens there.
        if (DeviceUtils.isTablet(this)) {
            TransactionSummary summary = DistributorSession.getInstance().getSummary().getDisclaimer();
            if (summary != null) {
                disclaimerText.setText(summary.getMessage());
                // The chevron tracks the panel: up when closed, down when open.
                if (bottomTextContainer.getVisibility() == View.VISIBLE) {
                    bottomTextContainer.setVisibility(View.GONE);
                    disclaimerImage.setImageResource(R.drawable.chevron_up);
                } else {
                    slideInBottomBar();
                    disclaimerImage.setImageResource(R.drawable.chevron_down);
                }
            }
        }
    }

    protected void onNextMonth() {
        // Without a network only the error dialog shows and no call is made. On success
        // toggleDisclaimer reads the disclaimer from the session, and errors go through
        // handleError.
        if (NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            TransactionApi.submitCompliance(TncType.DISTRIBUTOR_DISCLAIMER, new ResultListener() {
                @Override
                public void onSuccess(Object object) {
                    DialogUtils.dismissAllDialogs();
                    toggleDisclaimer();
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleError(errorCode);
                }
            });
        } else {
            DialogUtils.showNetworkError(this);
        }
    }

    private void slideInBottomBar() {
        // One animation instance is attached to both views, so the layout and the text container
        // move in step.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        userInfoBottomLayout.setAnimation(anim);
        bottomTextContainer.setAnimation(anim);
        bottomTextContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPreviousMonth() {
        Fragment fragment;
        // The details fragment lives in a different container per layout, so the lookup follows
        // DeviceUtils.isTablet; anything else found there is ignored.
        if (DeviceUtils.isTablet(this)) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.redeem_detail_fragment_container);
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.redeem_fragment_container);
        }
        if (fragment != null && fragment instanceof RedeemDetailsFragment) {
            ((RedeemDetailsFragment) fragment).finishAfterSuccess();
        }
    }
}
