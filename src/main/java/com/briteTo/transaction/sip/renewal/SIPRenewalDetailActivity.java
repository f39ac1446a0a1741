/*
 * Hosts the SIP renewal detail: it loads SipRenewalFragment with the intent extras and relays that
 * fragment's requests to child screens. Results come back through onActivityResult by request code
 * (100 scheme list, 103 terms, 1 non-OTM payment, 2000 SIP amount, 129 nominee) and go to the
 * detail fragment in the container for the device type. On tablets it also drives an inline top-up
 * panel, a submit button, and either an investor terms button or a distributor disclaimer bar. The
 * fields for those views, and appType, are assigned only in the tablet branch of setupViews, and
 * every path that uses them is reached only on tablets.
 */
package com.briteTo.transaction.sip.renewal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.investortransaction.sip.SipNonOtmPaymentInfoActivity;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.sip.oldcode.OldSipTopUpFragment;
import com.briteTo.transaction.sip.oldcode.SIPTopUpActivity;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.oldcode.SipTransactionListener;
import com.briteTo.transaction.sipplus.nominee.NomineeListener;
import com.briteTo.transaction.sipplus.nominee.SipNomineeActivity;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipAmountListener;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipPlusActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.util.List;

public class SIPRenewalDetailActivity extends DistributorBaseActivity implements DatePickerFragment.DateSelectedListener,
        BundleReceiver, PurchaseCallback, SipTransactionListener, SipRenewalFragment.DisclaimerListener,
        NomineeListener, SipAmountListener {

    private static final String TAG = SIPRenewalDetailActivity.class.getSimpleName();
    private LinearLayout topUpButton;
    private LinearLayout submitButton;
    private ScrollView scrollView;
    private ImageView topUpButtonImage;
    private FrameLayout topUpFragmentContainer;

    private LinearLayout investorTcButton;

    private View bottomLayout;
    private RelativeLayout bottomTextContainer;
    private ImageView disclaimerImage;
    private TextView disclaimerTextView;
    /**
     * Set only on tablets from the "app_type" extra, and read only when building the top-up
     * arguments.
     */
    private String appType;


    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        addContentLayout(R.layout.sip_renewal_detail_activity_layout);
        setPageTitle(getString(R.string.sip_renewal_title));
        showBackButton();
        setupViews();
        loadDetailFragment();
    }

    private void setupViews() {
        // On phones nothing here runs, and all view fields stay null.
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.sip_tab_layout);
            findViewById(R.id.tandc_devider).setVisibility(View.VISIBLE);
            Bundle bundle = getIntent().getExtras();
            SipTransaction sip = null;
            // Defaults to empty so the OTM check below has a value when no SIP was passed.
            String otmFlag = "";
            if (bundle != null) {
                sip = bundle.getParcelable("sip_for_renewal");
                appType = bundle.getString("app_type");
            }
            if (sip != null) {
                otmFlag = sip.getOtmFlag();
            }
            topUpFragmentContainer = (FrameLayout) findViewById(R.id.sip_top_up_fragment_container);
            // The panel starts collapsed; toggleTopUp and onDataLoaded treat GONE as collapsed.
            topUpFragmentContainer.setVisibility(View.GONE);
            topUpButton = (LinearLayout) findViewById(R.id.sip_top_up_button);
            submitButton = (LinearLayout) findViewById(R.id.investor_sip_transaction_submitButton);
            scrollView = (ScrollView) findViewById(R.id.distributor_tab_parent_scrollview);
            topUpButtonImage = (ImageView) findViewById(R.id.sip_top_up_button_image);
            findViewById(R.id.mandatory_text_label).setVisibility(View.VISIBLE);

            scrollView.setSmoothScrollingEnabled(true);
            topUpButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            // A previous login starting with 'I' gets the investor terms button; anything else
            // gets the distributor disclaimer bar. The isEmpty guard keeps charAt(0) off a null or
            // empty value.
            if (!TextUtils.isEmpty(SipTransactionApi.getPreviouslyLoggedInAs()) && SipTransactionApi.getPreviouslyLoggedInAs().charAt(0) == 'I') {
                investorTcButton = (LinearLayout) findViewById(R.id.sip_investor_purchase_detail_tc_button);
                investorTcButton.setVisibility(View.VISIBLE);
                investorTcButton.setOnClickListener(this);
                // The terms button works only when the SIP's OTM flag is "Y" in any case. With no
                // SIP the flag is empty, so the button is disabled.
                if (!otmFlag.equalsIgnoreCase("Y"))
                    investorTcButton.setEnabled(false);
            } else {
                findViewById(R.id.sip_transaction_userInfo_bottom_container).setVisibility(View.VISIBLE);
                bottomTextContainer = (RelativeLayout) findViewById(R.id.sip_transaction_userInfo_bottom_textContainer);
                disclaimerTextView = (TextView) findViewById(R.id.sip_distributor_disclaimer_textview);
                disclaimerImage = (ImageView) findViewById(R.id.sip_transaction_userInfo_disclaimer_image);
                bottomLayout = findViewById(R.id.sip_transaction_userInfo_bottom_layout);
                bottomLayout.setClickable(true);
                bottomLayout.setOnClickListener(this);
            }
        }
    }


    private void loadDetailFragment() {
        final Bundle bundle = getIntent().getExtras();
        // Without extras no detail fragment is added, and later lookups of it find null.
        if (bundle != null) {
            Fragment schemeDetailFragment = new SipRenewalFragment();
            schemeDetailFragment.setArguments(bundle);
            if (!ScreenUtils.isTablet(this)) {
                FragmentNavigator.clearAndReplace(this, R.id.fragment_container, schemeDetailFragment);
            } else {
                FragmentNavigator.clearAndReplace(this, R.id.sip_detail_fragment_container, schemeDetailFragment);
            }
        }
    }

    @Override
    public void onDataLoaded(Bundle bundle, TransactionRecord2 record) {
        if (!ScreenUtils.isTablet(this)) {
            Intent intent = new Intent(this, SIPTopUpActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 19);
        } else {
            OldSipTopUpFragment investorTransactionTopUpFragment =  new OldSipTopUpFragment();
            investorTransactionTopUpFragment.setArguments(bundle);
            FragmentNavigator.clearAndReplace(this, R.id.sip_top_up_fragment_container, investorTransactionTopUpFragment);
            if (topUpFragmentContainer.getVisibility() == View.GONE) {
                topUpButtonImage.setImageResource(R.drawable.chevron_up);
                expandTopUp();
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called only when the activity handles the change itself, such as a rotation. The panel
        // width is recomputed for the new screen size before the framework handling runs.
        setPanelWidth(R.id.sip_tab_layout);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestCallBack() {

    }

    @Override
    public void openSchemeList(Bundle bundle) {
        Intent intent = new Intent(this, TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", bundle);
        // The scheme list's result returns as request 100 and is passed to onSchemeSelected.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lookup uses the same container that loadDetailFragment used for this device type. It
        // may be null, and most branches check for that.
        SipRenewalFragment sipFragment = null;
        if (!ScreenUtils.isTablet(this)) {
            sipFragment = (SipRenewalFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        } else {
            sipFragment = (SipRenewalFragment) getSupportFragmentManager().findFragmentById(R.id.sip_detail_fragment_container);
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (sipFragment != null)
                        sipFragment.onSchemeSelected(bundle);
                }
            } else if (requestCode == 103) {
                if (data != null) {
                    if (sipFragment != null)
                        sipFragment.onTermsAccepted(data.getExtras());
                }
            } else if (requestCode == 1) {
                // A successful non-OTM payment finishes this screen and reports is_success=true to
                // its caller.
                Intent intent = new Intent();
                intent.putExtra("is_success", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (requestCode == 2000) {
                // A non-empty SIP_AMOUNT enables top-up with that amount. Missing data or an empty
                // amount disables top-up.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("SIP_AMOUNT"))) {
                    String sipAmount = data.getStringExtra("SIP_AMOUNT");
                    if (sipFragment != null) {
                        sipFragment.enableTopUp(sipAmount);
                    }
                } else {
                    if (sipFragment != null) {
                        sipFragment.disableTopUp();
                    }
                }

            } else if (requestCode == 129) {
                if (data != null && sipFragment != null)
                    sipFragment.restoreNominee(data.getExtras());
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled nominee picker makes the fragment refresh its nominee.
            if (requestCode == 129) {
                sipFragment.refreshNominee();
            }
        }
    }

    @Override
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth, String filterId) {
        Fragment schemeDetailFragment = null;
        Fragment topUpFragment = null;

        if (!ScreenUtils.isTablet(this)) {
            schemeDetailFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
        } else {
            schemeDetailFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.sip_detail_fragment_container);

            topUpFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.sip_top_up_fragment_container);
        }
        if (schemeDetailFragment != null && schemeDetailFragment instanceof SipRenewalFragment) {
            if (!filterId.equals("sip_cap_date")) {
                ((SipRenewalFragment) schemeDetailFragment).applyDate(year, monthOfYear, dayOfMonth, filterId);
            }
        }
        if (topUpFragment != null && topUpFragment instanceof OldSipTopUpFragment) {
            if (filterId.equals("sip_cap_date")) {
                ((OldSipTopUpFragment) topUpFragment).onDateSelected(year, monthOfYear, dayOfMonth, filterId);
            }
        }
    }

    @Override
    public void onReceive2(Bundle data) {
        // The terms screen's result returns as request 103 and goes to onTermsAccepted.
        final Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
        intent.putExtras(data);
        startActivityForResult(intent, 103);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.investor_sip_transaction_submitButton:
                submitForm();
                break;
            case R.id.sip_investor_purchase_detail_tc_button:
                onInvestorTcClicked();
                break;
            case R.id.sip_top_up_button:
                // The first tap creates the top-up fragment after validation. Later taps toggle
                // it. Expanding a collapsed panel needs the detail form to validate, while
                // collapsing does not, nor does any toggle when no detail fragment is present.
                if (getSupportFragmentManager().findFragmentById(R.id.sip_top_up_fragment_container) == null) {
                    openTopUpIfAvailable();
                } else {
                    Fragment detailFragment = getSupportFragmentManager()
                            .findFragmentById(R.id.sip_detail_fragment_container);
                    if (detailFragment != null && detailFragment instanceof SipRenewalFragment &&
                            findViewById(R.id.sip_top_up_fragment_container).getVisibility() == View.GONE) {
                        boolean isFormValid = ((SipRenewalFragment) detailFragment).validateBeforeSubmit();
                        if (isFormValid) {
                            toggleTopUp();
                        }
                    } else {
                        toggleTopUp();
                    }
                }
                break;
            case R.id.sip_transaction_userInfo_bottom_layout:
                // The bottom bar shows or hides the distributor disclaimer.
                onNewClientRequested();
                break;
            default:
                // Ids not handled here go to the base activity's handler.
                super.onClick(v);
                break;
        }
    }

    /**
     * Reuses onDataLoaded with a null record, which on tablets places the top-up fragment and
     * expands the panel. Nothing happens when there is no detail fragment or its form fails
     * validation.
     */
    private void openTopUpIfAvailable() {
        Fragment detailFragment = getSupportFragmentManager()
                .findFragmentById(R.id.sip_detail_fragment_container);
        if (detailFragment != null && detailFragment instanceof SipRenewalFragment) {
            boolean isFormValid = ((SipRenewalFragment) detailFragment).validateBeforeSubmit();
            if (isFormValid) {
                final Bundle args = new Bundle();
                args.putString("user_type", appType);
                args.putBoolean("portfolio_to_transaction_key", false);
                args.putBoolean("investor_sip_renewal", true);
                onDataLoaded(args, null);
            }
        }
    }

    private void toggleTopUp() {
        // The chevron points up while the panel is open and down while it is collapsed.
        if (topUpFragmentContainer.getVisibility() == View.GONE) {
            topUpButtonImage.setImageResource(R.drawable.chevron_up);
            expandTopUp();
        } else {
            topUpButtonImage.setImageResource(R.drawable.chevron_down);
            collapseTopUp();
        }

    }

    private void expandTopUp() {
        expand(topUpFragmentContainer);
    }

    private void collapseTopUp() {
        collapse(topUpFragmentContainer);
    }


    /**
     * Measures the view's natural height, then grows it from 0 to that height. The duration is the
     * height in dp in milliseconds: 300 px at density 2 is 150 dp, so 150 ms.
     */
    public void expand(final View v) {
        v.measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Intermediate frames scale the height: a 300 px target at 0.5 gives 150. The last
                // frame switches to WRAP_CONTENT so later content changes still resize the panel.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? FrameLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public void collapse(final View v) {
        // Shrinks from the current measured height: 300 px at 0.25 gives 300 - 75 = 225. The last
        // frame sets GONE instead of height 0, which is what the toggle and onDataLoaded test for.
        // expand then resets the height.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    private void submitForm() {
        // When the top-up panel is open, the detail fragment's OTM state is passed in first.
        // Entered top-up data must validate and is saved before the detail fragment submits;
        // invalid data stops the submission. An untouched top-up form is reset and submission
        // continues. With the panel closed or absent, the detail fragment submits directly.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sip_top_up_fragment_container);
        if (fragment != null && fragment instanceof OldSipTopUpFragment && topUpFragmentContainer.getVisibility() == View.VISIBLE) {
            ((OldSipTopUpFragment) fragment).setOtm(isFormValid());
            if (((OldSipTopUpFragment) fragment).hasEnteredData()) {
                if (((OldSipTopUpFragment) fragment).validate()) {
                    ((OldSipTopUpFragment) fragment).saveTopUp();
                    notifyDetailFragment();
                }
            } else {
                ((OldSipTopUpFragment) fragment).resetForm();
                ((OldSipTopUpFragment) fragment).resetTransaction();
                notifyDetailFragment();
            }
        } else {
            notifyDetailFragment();
        }
    }

    private void notifyDetailFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sip_detail_fragment_container);
        if (fragment != null && fragment instanceof SipRenewalFragment) {
            ((SipRenewalFragment) fragment).onSubmitClick();
        }
    }

    /**
     * Returns the detail fragment's OTM state, or false when that fragment is absent.
     */
    private boolean isFormValid() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sip_detail_fragment_container);
        if (fragment != null && fragment instanceof SipRenewalFragment) {
            return ((SipRenewalFragment) fragment).isOtm();
        } else {
            return false;
        }
    }

    private void onInvestorTcClicked() {
        // Investor terms are fetched only when the cached profile has none. Offline, a network
        // error is shown and nothing opens.
        if (TransactionCache.getInstance().getProfile().getInvestorTerms() == null) {
            if (NetworkUtils.isNetworkConnected(this)) {
                DialogUtils.showProgressDialog(this, R.string.loading);
                TransactionApi.submitCompliance(TncType.INVESTOR_SIP_TERMS_CONDITION, new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // Both outcomes close the progress dialog before continuing.
                        DialogUtils.dismissAllDialogs();
                        openInvestorTerms();
                    }

                    @Override
                    public void onError(byte resultCode) {
                        DialogUtils.dismissAllDialogs();
                        showTermsError(resultCode);
                    }
                });
            } else {
                DialogUtils.showNetworkError(SIPRenewalDetailActivity.this);
            }
        } else {
            openInvestorTerms();
        }
    }

    /**
     * Used for errors from both compliance requests. The detail container for the device type is searched.
     */
    private void showTermsError(byte code) {
        // The container depends on the device type, so the error reaches whichever detail fragment
        // is showing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ScreenUtils.isTablet(this)
                ? R.id.sip_detail_fragment_container : R.id.fragment_container);
        if (fragment != null && fragment instanceof SipRenewalFragment) {
            ((SipRenewalFragment) fragment).handleError(code);
        }
    }

    @Override
    public void onNewClientRequested() {
        // The disclaimer is requested only while the session has no disclaimer summary. After a
        // successful request, toggleDisclaimer reads the summary again, and on tablets does
        // nothing if it is still null.
        if (DistributorSession.getInstance().getSummary().getDisclaimerSummary() == null) {
            requestDistributorDisclaimer();
        } else {
            toggleDisclaimer();
        }
    }

    private void openInvestorTerms() {
        // Sent through onReceive2, so the terms screen's result comes back as request 103.
        final Bundle bundle = new Bundle();
        bundle.putString("user_type", "Investor");
        bundle.putInt("section", 4);
        onReceive2(bundle);
    }

    protected void requestDistributorDisclaimer() {
        if (NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            TransactionApi.submitCompliance(TncType.DISTRIBUTOR_SIP_DISCLAIMER, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    DialogUtils.dismissAllDialogs();
                    toggleDisclaimer();
                }

                @Override
                public void onError(byte resultCode) {
                    DialogUtils.dismissAllDialogs();
                    showTermsError(resultCode);
                }
            });
        } else {
            DialogUtils.showNetworkError(this);
        }
    }


    private void toggleDisclaimer() {
        // On tablets the bottom text panel is toggled in place, with the chevron up while hidden
        // and down while shown. On phones the detail fragment updates its ARN section instead.
        if (ScreenUtils.isTablet(this)) {
            TransactionSummary disclaimerSummary = DistributorSession.getInstance().getSummary().getDisclaimerSummary();
            if (disclaimerSummary != null) {
                // The message text is refreshed on every toggle, including when hiding.
                disclaimerTextView.setText(disclaimerSummary.getMessage());
                if (bottomTextContainer.getVisibility() == View.VISIBLE) {
                    bottomTextContainer.setVisibility(View.GONE);
                    disclaimerImage.setImageResource(R.drawable.chevron_up);
                } else {
                    showBottomDisclaimer();
                    disclaimerImage.setImageResource(R.drawable.chevron_down);
                }
            }
        } else {
            notifyDisclaimerFragment();
        }
    }

    private void notifyDisclaimerFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null && fragment instanceof SipRenewalFragment) {
            ((SipRenewalFragment) fragment).updateArnSection();
        }
    }

    private void showBottomDisclaimer() {
        // The same animation is set on the bar and the text so they slide up together.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        bottomLayout.setAnimation(anim);
        bottomTextContainer.setAnimation(anim);
        bottomTextContainer.setVisibility(View.VISIBLE);
    }

    void onNonOtmClicked(final List<SipPaymentInfo> items, TransactionItem selectedMutualFund, String schemeCode) {
        // A successful result (request 1) finishes this screen.
        startActivityForResult(SipNonOtmPaymentInfoActivity.createIntent(this, items, selectedMutualFund, schemeCode), 1);
    }

    @Override
    public void onSipAmountSelected(String minAmount, String incrementAmount, boolean isMinAmount) {
        // The chosen amount returns as request 2000 and enables or disables top-up.
        startActivityForResult(SipPlusActivity.createIntent(this, minAmount, incrementAmount, isMinAmount), 2000);
    }

    @Override
    public void onNomineeSelected(Customer customer) {
        // The result returns as request 129, and a cancelled result refreshes the nominee.
        startActivityForResult(SipNomineeActivity.createIntent(this, customer), 129);
    }

    public void hideTopUp() {
        // Takes effect only on tablets. The panel is hidden at once without the collapse
        // animation, and the button null check guards a missing top-up button view.
        if (ScreenUtils.isTablet(SIPRenewalDetailActivity.this)) {
            if (topUpButton != null) {
                topUpButton.setVisibility(View.GONE);
            }
            topUpFragmentContainer.setVisibility(View.GONE);
        }
    }

    public void showTopUpButton() {
        // Takes effect only on tablets. It shows only the button; the panel stays as it is.
        if (ScreenUtils.isTablet(SIPRenewalDetailActivity.this)) {
            if (topUpButton != null) {
                topUpButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /** A fragment's scheme list request: opens the list with the bundle. */
    @Override
    public void handleResult(Bundle bundle) {
        openSchemeList(bundle);
    }
}
