/*
 * Hosts the SWP form. On create it reads the user type, portfolio flag and screen size, picks the
 * active TransactionOrder for a distributor or an investor, and attaches an SwpFragment driven by
 * a new SwpPresenter. On tablets, a distributor's user-info fragment and the form sit in separate
 * containers side by side. On phones, the distributor first sees only the user-info fragment, and
 * navigateTo swaps the form in. As the presenter's SwpContract.Listener, the activity opens date,
 * month and scheme pickers and the terms screen, handles error codes, and routes each result back
 * through the presenter or the stored date listener.
 */
package com.briteTo.transaction.swp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.TransactionNavigator;
import com.briteTo.distributortransaction.common.TransactionUserInfoFragment;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionState;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.sip.SipActivity;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.MonthPickerActivity;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;

public class SwpActivity extends DistributorBaseActivity implements TransactionNavigator, DatePickerFragment.DateSelectedListener, SchemeListDialogFragment.OnSchemeSelectedListener, SwpContract.Listener {

    /**
     * Read from the portfolio_to_transaction_key extra; clearUserPreferences takes the portfolio's
     * order, rather than the cached active one, when it is set.
     */
    protected boolean isPortfolioToTransaction;
    private boolean isTablet;
    private TextView disclaimerTextView;
    private ImageView disclaimerImage;
    private RelativeLayout disclaimerTextContainer;
    private View userInfoBottomLayout;
    /**
     * Stored by onDatePickerRequested and called by onDateSelected and by the month picker's
     * result, so a picker must be requested through that method before any result arrives.
     */
    private SipActivity.DateSelectListener dateListener;
    protected boolean isDistributor;
    /**
     * The order being filled in; navigateTo and dismiss2 write broker details into it.
     */
    protected TransactionOrder transaction;
    /**
     * True only between onResume and onPause, so the retry and communication-error dialogs appear
     * only while the activity is in the foreground.
     */
    private boolean isResumed;
    /**
     * Replaced each time a form fragment is attached, so retries, scheme results and terms results
     * always go to the newest form's presenter.
     */
    private SwpPresenter swpPresenter;


    /**
     * A month request opens MonthPickerActivity, bounded by DateUtils' next and maximum year and
     * next month, and returns through onActivityResult. A day request shows a DatePickerFragment,
     * whose choice arrives in onDateSelected.
     */
    private void showDatePicker(String requestKey, org.threeten.bp.LocalDate date, TransactionState requestCode, String pickerTitle, boolean isMonth) {
        if (isMonth) {
            Intent intent = new Intent(this, MonthPickerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("minimum_year_swp", DateUtils.getNextYear());
            bundle.putInt("maximum_year_swp", DateUtils.getMaxYear());
            bundle.putInt("minimum_month_swp", DateUtils.getNextMonth());
            bundle.putInt("current_month_swp", DateUtils.getMonth(requestKey, date));
            bundle.putInt("current_year_swp", DateUtils.getYear(requestKey, date));
            bundle.putString("req_key", requestKey);
            intent.putExtra("month_bundle", bundle);
            // Request code 29 matches the case in onActivityResult that reads selected_date,
            // selected_month and req_key back.
            startActivityForResult(intent, 29);
        } else {
            DatePickerFragment datePickerFragment = new DatePickerFragment();
            Bundle bundle = DateUtils.buildArgsWithFreedom(requestKey, date, pickerTitle, isMonth);
            datePickerFragment.setArguments(bundle);
            datePickerFragment.show(getFragmentManager(), "DatePicker");
        }
    }

    @Override
    public void onDatePickerRequested(boolean isFreedom, org.threeten.bp.LocalDate minDate, SipActivity.DateSelectListener listener, String requestKey, TransactionState action, String pickerTitle, boolean isMonth) {
        // The listener is kept before the picker opens, because the result comes back later
        // through a different callback.
        this.dateListener = listener;
        showDatePicker(requestKey, minDate, action, pickerTitle, isMonth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_stp);
        super.setPageTitle(this.getString(R.string.strc_swp));
        super.showBackButton();
        // Must run first: clearUserPreferences, setupLayout and the tablet check below all read
        // the flags it sets.
        isDistributorHome();
        clearUserPreferences();
        setupLayout();
        // The disclaimer views are bound only on tablets, the only case in which toggleDisclaimer
        // touches them.
        if (isTablet) {
            bindUserInfoViews();
            super.setPanelWidth(R.id.stp_activity_container);
        }
        // For an investor whose profile has no SWP terms loaded, the call below does not finish
        // the activity; it requests the terms and toggles the disclaimer on success.
        if (TransactionCache.getInstance().getProfile().getSwpTermsCondition() == null && !isDistributor) {
            finishUnlessKeptOpen();
        }

    }

    /**
     * Picks the order: the distributor session's active transaction, else the portfolio's order
     * when coming from the portfolio, else the cached active order. The activity keeps no
     * reference to the SwpApiClient it builds from them.
     */
    private void clearUserPreferences() {
        if (isDistributor) {
            transaction = DistributorSession.getInstance().findActiveTransaction();
        } else {
            if (isPortfolioToTransaction) {
                transaction = TransactionCache.getInstance().getPortfolio().getOrder();
            } else {
                transaction = TransactionCache.getInstance().findActiveOrder();
            }
        }
        new SwpApiClient(isDistributor, transaction);
    }

    private void finishUnlessKeptOpen() {
        TncType tncType;
        if (isDistributor) {
            tncType = TncType.SWP_TERMS_CONDITION_REQUEST_CODE_DISTRIBUTOR;
        } else {
            tncType = TncType.SWP_TERMS_CONDITION_REQUEST_CODE;
        }

        // Failures are ignored, so the form stays open either way.
        TransactionApi.submitCompliance(tncType, new ResultListener() {
            @Override
            public void onSuccess(Object object) {
                toggleDisclaimer();
            }

            @Override
            public void onError(byte errorCode) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPanelWidth(R.id.stp_activity_container);
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    private void isDistributorHome() {
        // "D".equals tolerates a missing extra, which leaves the user treated as an investor.
        isDistributor = "D".equals(this.getIntent().getStringExtra("user_type"));
        isPortfolioToTransaction = this.getIntent().getBooleanExtra("portfolio_to_transaction_key", false);
        isTablet = ScreenUtils.isTablet(this);
    }

    /**
     * A distributor on a phone gets only the user-info fragment here, and the form arrives later
     * through navigateTo. Tablets and investors get the form at once.
     */
    private void setupLayout() {
        if (isDistributor) {
            addUserInfoFragment();
            if (isTablet) {
                onNewClientRequested();
            }
        } else {
            onNewClientRequested();
        }
    }

    private int getUserInfoContainerId() {
        return isTablet ? R.id.stp_user_info_container : R.id.stp_activity_container;
    }

    protected void onNewClientRequested() {
        SwpFragment swpFragment = attachTransactionFragment();
        // The fragment commit is asynchronous, so the presenter is built before the fragment has
        // been added.
        swpPresenter = new SwpPresenter(this, swpFragment, isDistributor, isPortfolioToTransaction, this);
    }

    private SwpFragment attachTransactionFragment() {
        Bundle bundle = null;
        // Without intent extras the fragment gets null arguments and no distributor flag.
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            bundle.putBoolean("distributor", isDistributor);
        }

        SwpFragment fragment = new SwpFragment();
        fragment.setArguments(bundle);
        // onPreviousMonth gives the form's container: the side panel on tablets, the whole
        // activity area on phones.
        getSupportFragmentManager().beginTransaction().add(onPreviousMonth(), fragment).commit();
        return fragment;
    }

    @Override
    public void showSchemeList(Bundle bundle) {
        if (isTablet) {
            showSchemeDialog(bundle);
        } else {
            startSchemeListActivity(bundle);
        }
    }

    @Override
    public void onDateSelected(int year, int month, int day, String requestKey) {
        // Only START_DATE and END_DATE reach the listener; any other key is dropped.
        switch (requestKey) {
            case "START_DATE":
            case "END_DATE":
                dateListener.onDateSelected(year, month, day, requestKey);
                break;
        }
    }

    /**
     * On a distributor's tablet, the user-info fragment must pass EUIN validation and is then
     * submitted. Otherwise the method returns true without checking, so false means stop on an
     * invalid EUIN. The cast relies on addUserInfoFragment having placed that fragment in the
     * user-info container.
     */
    public boolean onNextMonth() {
        if (isDistributor && isTablet) {
            TransactionUserInfoFragment fragment = (TransactionUserInfoFragment) getSupportFragmentManager().findFragmentById(getUserInfoContainerId());
            if (!fragment.validateEuin()) {
                return false;
            }

            fragment.submitForm();
        }

        return true;
    }

    private void addUserInfoFragment() {
        Bundle bundle = new Bundle();
        bundle.putByte("transaction_type_key", (byte) 10);
        TransactionUserInfoFragment fragment = new TransactionUserInfoFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(getUserInfoContainerId(), fragment).commit();
    }

    @Override
    public void navigateTo(byte type, Bundle bundle) {
        // The broker info is stored on the order's summary whatever the device. Only phones then
        // go on to open the form, because a tablet already shows it beside the user info.
        BrokerInfo brokerInfo = BrokerInfo.fromBundle(bundle);
        transaction.getSummary().setBrokerInfo(brokerInfo);
        if (!isTablet) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                DialogUtils.showNetworkError(this);
            } else {
                Bundle b = null;
                if (this.getIntent() != null) {
                    b = this.getIntent().getExtras();
                    b.putBoolean("distributor", isDistributor);
                }

                SwpFragment swpFragment = new SwpFragment();
                swpFragment.setArguments(b);
                // The form replaces the user-info fragment and goes onto the back stack, so Back
                // returns to the user info.
                this.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_enter, R.anim.fragment_replace_exit, R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit).replace(onPreviousMonth(), swpFragment).addToBackStack(null).commit();
                swpPresenter = new SwpPresenter(this, swpFragment, isDistributor, isPortfolioToTransaction, this);
            }
        }
    }

    protected int onPreviousMonth() {
        return isTablet ? R.id.stp_fragment_container : R.id.stp_activity_container;
    }

    private void bindUserInfoViews() {
        userInfoBottomLayout = this.findViewById(R.id.transaction_userInfo_bottom_layout);
        userInfoBottomLayout.setClickable(true);
        // The activity is the click listener; onClick routes this layout to onUserInfoClicked.
        userInfoBottomLayout.setOnClickListener(this);
        disclaimerImage = (ImageView) this.findViewById(R.id.transaction_userInfo_disclaimer_image);
        disclaimerTextContainer = (RelativeLayout) this.findViewById(R.id.transaction_userInfo_bottom_textContainer);
        disclaimerTextView = (TextView) this.findViewById(R.id.distributor_disclaimer_textview);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.transaction_userInfo_bottom_layout:
                onUserInfoClicked();
                break;
            default:
        }
    }

    private void onUserInfoClicked() {
        // The first tap fetches the distributor disclaimer; later taps just toggle it.
        if (DistributorSession.getInstance().getSummary().getDisclaimer() == null) {
            onRequestCallBack();
        } else {
            toggleDisclaimer();
        }
    }

    protected void onRequestCallBack() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showNetworkError(this);
        } else {
            // Both callbacks dismiss this progress dialog before acting, so it never stays up
            // after the request ends.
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
                    SwpActivity.this.onError(errorCode);
                }
            });
        }
    }

    private void toggleDisclaimer() {
        // Does nothing on phones or while no disclaimer summary is loaded. Otherwise a visible
        // text collapses with an up chevron, and a hidden one expands with a down chevron.
        if (ScreenUtils.isTablet(this)) {
            TransactionSummary summary = DistributorSession.getInstance().getSummary().getDisclaimer();
            if (summary != null) {
                disclaimerTextView.setText(summary.getMessage());
                if (disclaimerTextContainer.getVisibility() == View.VISIBLE) {
                    disclaimerTextContainer.setVisibility(View.GONE);
                    disclaimerImage.setImageResource(R.drawable.chevron_up);
                } else {
                    expandDisclaimer();
                    disclaimerImage.setImageResource(R.drawable.chevron_down);
                }

            }
        }
    }

    private void expandDisclaimer() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        // One bottom-up animation is shared by the bottom bar and the text container, so they
        // slide in together.
        userInfoBottomLayout.setAnimation(animation);
        disclaimerTextContainer.setAnimation(animation);
        disclaimerTextContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(byte errorCode) {
        // For example, code 29 while paused shows nothing, and the same code while resumed offers
        // a retry that resubmits the transaction. Codes 47 and 29 depend on isResumed, 20
        // redirects to login under the Distributor or Investor role, and 27 and any unknown code
        // show the network error.
        switch (errorCode) {
            case 29:
                if (isResumed) {
                    showRetryDialog();
                }
                break;
            case 21:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            case 27:
                DialogUtils.showNetworkError(this);
                break;
            case 47:
                if (isResumed) {
                    DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(this));
                }
                break;
            case 20:
                showLoginRedirect(this, isDistributor ? "Distributor" : "Investor");
                break;
            default:
                DialogUtils.showNetworkError(this);
                break;
        }
    }

    private void showRetryDialog() {
        DialogUtils.showTransactionFailure(this, new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean isPositive) {
                // Only a positive answer resubmits, through the current presenter.
                if (isPositive) {
                    swpPresenter.submitTransaction();
                }
            }

            @Override
            public void onViewReady() {
            }
        });
    }

    public void dismiss2() {
        // The form is popped first, so the saved details below belong to the screen the user
        // returns to.
        getSupportFragmentManager().popBackStackImmediate();
        transaction.getStpDetails().setBrokerInfo(BrokerInfo.fromScheme(transaction));
        swpPresenter.saveToTransaction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK (-1), such as a cancelled picker, are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case 101:
                    dismiss2();
                    break;
                case 57:
                // 57 and 58 are the investor and distributor terms screens that onDismissRequested
                // opens; both feed handleTcResult.
                case 58:
                    handleTcResult(data != null ? data.getExtras() : null);
                    break;
                case 100:
                    passSchemeResult(data.getExtras());
                    break;
                case 29:
                    int date = data.getIntExtra("selected_date", -1);
                    int month = data.getIntExtra("selected_month", -1);
                    String strKey = data.getStringExtra("req_key");
                    // The picker's selected_date goes in as the listener's first (year) argument
                    // and its month as the month, with the day fixed at 1; the call is skipped
                    // when either value is missing (-1).
                    if (month != -1 && date != -1) {
                        dateListener.onDateSelected(date, month, 1, strKey);
                    }
                    break;
            }
        }
    }

    private void showSchemeDialog(Bundle bundle) {
        SchemeListDialogFragment fragment = new SchemeListDialogFragment();
        fragment.setOnSchemeSelectedListener(this);
        fragment.setArguments(bundle);
        fragment.show(this.getSupportFragmentManager(), "SCHEME_LIST_TAG");
    }

    /**
     * Phones pick the scheme in a separate screen whose answer comes back as request code 100;
     * tablets use the dialog above, which calls onSchemeSelected.
     */
    private void startSchemeListActivity(Bundle bundle) {
        Intent intent = new Intent(this, TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", bundle);
        this.startActivityForResult(intent, 100);
    }

    @Override
    public void onSchemeSelected(Bundle b) {
        passSchemeResult(b);
    }

    /**
     * Both the tablet dialog and the phone list screen converge here.
     */
    private void passSchemeResult(Bundle bundle) {
        swpPresenter.onListResult(bundle);
    }

    @Override
    public void onDismissRequested() {
        // The terms screen gets the role name and section 15, and the request code (58 for a
        // distributor, 57 for an investor) tells onActivityResult which screen answered.
        Bundle b = new Bundle();
        if (isDistributor) {
            b.putString("user_type", "Distributor");
        } else {
            b.putString("user_type", "Investor");
        }
        b.putInt("section", 15);
        Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
        intent.putExtras(b);
        if (isDistributor) {
            startActivityForResult(intent, 58);
        } else {
            startActivityForResult(intent, 57);
        }
    }

    private void handleTcResult(Bundle bundle) {
        if (bundle != null) {
            // A missing is_tc_accepted extra counts as not accepted; a null bundle changes
            // nothing.
            swpPresenter.setVerified(bundle.getBoolean("is_tc_accepted", false));
        }
    }

    public void shouldReceiveMessages(){
        // Posting defers finishing until the current message has been handled.
        this.runOnTransactionComplete(()->{
            setSuccessResult();
        });
    }
    private void setSuccessResult() {
        // Returns RESULT_OK with is_success set to the caller, then closes.
        Intent intent = new Intent();
        intent.putExtra("is_success", true);
        setResult(-1, intent);
        finish();
    }

    /** Runs the action on the main thread after the current message. */
    private void runOnTransactionComplete(Runnable action) {
        new android.os.Handler().post(action);
    }
}
