/*
 * Base activity for transaction screens. It inflates one shared layout, binds its toolbar buttons
 * once, and lets subclasses toggle them through show/hide helpers while their own content goes
 * into a frame. Across recreation it writes the two transaction caches and the investor session
 * into the saved bundle. In onCreate it puts each back into its singleton only when the live one
 * is missing or empty. Toolbar clicks lead to back, side panel, logout and home flows; logout and
 * home clear sessions and login preferences. It also offers shared dialogs for errors, expired
 * sessions and rating prompts, and all helpers need the views bound in onCreate.
 */
package com.briteTo.transaction.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.isave.ISaveEditScreenActivity;
import com.briteTo.investortransaction.isave.ISaveTransactionActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.NewInvestorPanActivity;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.sip.SipInitializer;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.ConfigLoader;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.RateNowDialogFragment;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;

import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;

public class DistributorBaseActivity extends BaseActivity implements View.OnClickListener, LoginRedirectListener {

    private static final String TAG = DistributorBaseActivity.class.getSimpleName();
    /**
     * Read only by onPreviousMonth, which the back and close buttons reach only in
     * NewInvestorPanActivity. When true, back opens the home screen instead of popping this one.
     */
    public Boolean returnToHome = false;
    private FrameLayout contentContainer;
    private TextView addButton;
    private TextView doneButton;
    private TextView selectAllButton2;
    private TextView deleteButton2;
    private TextView editButton;
    private TextView cancelButton;
    private TextView modifyButton;
    private TextView cancelNomineeButton;
    private TextView logoutButton;
    private TextView switchUserText;
    private TextView emailReplyButton;
    private ImageView portfolioBackIcon;
    private ImageView menuButton;
    private ImageView chairmanPdfButton;
    private ImageView calendarListView;
    private ImageView calendarView;
    private ImageView closeButton;

    private TextView passcodeSkipButton;
    private ImageView infoButton;
    private TextView settingsButton;
    private TextView paymentCancelButton;
    private TextView paymentDoneButton;
    /**
     * Replaced on every handleErrorCode call with the activity passed there.
     */
    private LoginRedirectListener callback;
    private ImageView backButton2;
    private ImageView homeButton;
    /**
     * Created in onCreate and cleared in onDestroy, so subscriptions subclasses add to it are
     * disposed when the activity is destroyed.
     */
    protected CompositeDisposable disposable;
    /**
     * In this class it is only written, set to 7 when handleErrorCode gets code 29.
     */
    protected int state;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        onDismissRequested();
        disposable = new CompositeDisposable();

        // The marker byte is written only by onSaveInstanceState, so nothing is restored on a
        // first launch, where savedInstance is null.
        if (savedInstance != null && savedInstance.getByte("ActivityRecreation") == 1) {
            // If the distributor session has no active transaction, the scheme-option cache (the
            // fully qualified TransactionCache class) is put back from "schemeOption_instance".
            if (DistributorSession.getInstance() == null
                    || DistributorSession.getInstance().getTransactions() == null
                    || DistributorSession.getInstance().findActiveTransaction() == null) {
                com.briteTo.transaction.model.TransactionCache schemeOptionCache = savedInstance.getParcelable("schemeOption_instance");
                com.briteTo.transaction.model.TransactionCache.setInstance(schemeOptionCache);
            }
            // If the imported investor TransactionCache is missing or has no active order, it is
            // restored from "investor_instance", and the scheme-option cache is restored again as
            // well.
            if (TransactionCache.getInstance() == null
                    || TransactionCache.getInstance().getOrders() == null
                    || TransactionCache.getInstance().findActiveOrder() == null) {
                TransactionCache transactionCache = savedInstance.getParcelable("investor_instance");
                TransactionCache.setInstance(transactionCache);
                com.briteTo.transaction.model.TransactionCache schemeOptionCache = savedInstance.getParcelable("schemeOption_instance");
                com.briteTo.transaction.model.TransactionCache.setInstance(schemeOptionCache);
            }
            // Restores only when the session is null or its profile has an item list with zero
            // items. For example, a profile with an empty list gets replaced, but a profile that
            // is null, or has null items, is kept.
            if (InvestorSession.getInstance() == null
                    || ((InvestorSession.getInstance().getProfile() != null && InvestorSession.getInstance().getProfile().getItems() != null)
                    && InvestorSession.getInstance().getProfile().getItems().size() <= 0)) {
                InvestorSession investorSession = savedInstance.getParcelable("new_investor_instance");
                InvestorSession.setInstance(investorSession);

            }
        }

        // The locale is set before setContentView, so the layout inflates with English resources.
        forceEnglishLocale();
        setContentView(R.layout.distributor_base);

        // Must follow setContentView, because every view is looked up with findViewById.
        onNextMonth();

        loadConfig();
    }

    private void loadConfig() {
        new ConfigLoader(this).load();
    }

    @Override
    protected void onDestroy() {
        // Disposes pending subscriptions before the framework tears the activity down.
        disposable.clear();
        super.onDestroy();
    }

    protected void showNomineeCancel() {
        if (cancelNomineeButton != null) {
            cancelNomineeButton.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNomineeCancel() {
        if (cancelNomineeButton != null) {
            cancelNomineeButton.setVisibility(View.GONE);
        }
    }

    private void onNextMonth() {
        // On phones the screen is locked to portrait and select-all, delete and cancel are bound.
        // On tablets those three fields stay null, so their show/hide helpers are for phones only.
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            selectAllButton2 = (TextView) findViewById(R.id.select_all_btn);
            deleteButton2 = (TextView) findViewById(R.id.delete_btn);
            cancelButton = (TextView) findViewById(R.id.cancel_btn);
            cancelButton.setOnClickListener(this);
            deleteButton2.setOnClickListener(this);
            selectAllButton2.setOnClickListener(this);
        }
        editButton = (TextView) findViewById(R.id.edit_btn);
        contentContainer = (FrameLayout) findViewById(R.id.distriutor_base_frgmnt_container);
        backButton2 = (ImageView) findViewById(R.id.distributor_back_btn);
        modifyButton = (TextView) findViewById(R.id.modify_btn);
        cancelNomineeButton = (TextView) findViewById(R.id.cancel_btn_nominee);
        logoutButton = (TextView) findViewById(R.id.logout_btn);
        infoButton = (ImageView) findViewById(R.id.info_btn);
        homeButton = (ImageView) findViewById(R.id.distributor_home_btn);
        settingsButton = (TextView) findViewById(R.id.settings);
        switchUserText = (TextView) findViewById(R.id.switch_user_text);
        emailReplyButton = (TextView) findViewById(R.id.email_reply);
        paymentCancelButton = (TextView) findViewById(R.id.payment_cancel_button);
        paymentDoneButton = (TextView) findViewById(R.id.payment_done_button);
        passcodeSkipButton = (TextView) findViewById(R.id.passcode_skip_btn);
        portfolioBackIcon = (ImageView) findViewById(R.id.portfolio_back_icn);
        menuButton = (ImageView) findViewById(R.id.distributor_menu_btn);
        chairmanPdfButton = (ImageView) findViewById(R.id.chairman_circle_pdf_btn);
        calendarListView = (ImageView) findViewById(R.id.calendar_list_view);
        calendarView = (ImageView) findViewById(R.id.calendar_view);
        closeButton = (ImageView) findViewById(R.id.distributor_close_btn);
        addButton = (TextView) findViewById(R.id.add_btn);
        doneButton = (TextView) findViewById(R.id.done_btn);
        // Only the views below get this class as click listener. Settings, info, modify, nominee
        // cancel and passcode skip get none here.
        editButton.setOnClickListener(this);
        paymentCancelButton.setOnClickListener(this);
        paymentDoneButton.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        switchUserText.setOnClickListener(this);
        emailReplyButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        portfolioBackIcon.setOnClickListener(this);
        chairmanPdfButton.setOnClickListener(this);
        calendarListView.setOnClickListener(this);
        calendarView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    protected void addContentLayout(@LayoutRes final int layoutResId) {
        // Inflated with no parent, so the frame gives the content default layout params rather
        // than those on the XML root.
        contentContainer.addView(getLayoutInflater().inflate(layoutResId, null));
    }

    public String getPageTitle() {
        TextView titleView = (TextView) findViewById(R.id.distributor_page_title);
        return titleView.getText().toString();
    }

    @Override
    public void setPageTitle(final CharSequence title) {
        // A null or empty title is ignored and the current text stays.
        // attachSchemeListFragment-style callers rely on this to keep a default.
        if (!TextUtils.isEmpty(title)) {
            IPruMFTextView textView = (IPruMFTextView) findViewById(R.id.distributor_page_title);
            // Only the two ISave screens switch to the asset font. Every other screen keeps the
            // typeface it already has.
            if (this instanceof ISaveEditScreenActivity || this instanceof ISaveTransactionActivity) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "font/ZURCHBCI.TTF");
                textView.setTypeface(typeface);

            }
            textView.setText(title);
        }
    }

    public void setPageTitleRes(@StringRes final int titleRes) {
        setPageTitle(getString(titleRes));
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setTitleIcon(final @DrawableRes int iconRes) {
        IPruMFTextView textView = (IPruMFTextView) findViewById(R.id.distributor_page_title);
        // Puts the icon at the right of the title with 10 px between them. A zero id leaves that
        // side empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        textView.setCompoundDrawablePadding(10);
    }

    protected void clearTitleIcon() {
        IPruMFTextView title = (IPruMFTextView) findViewById(R.id.distributor_page_title);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Also drops any click listener a subclass set on the title along with the icon.
        title.setOnClickListener(null);
    }

    protected void showBackButton() {
        backButton2.setVisibility(View.VISIBLE);
    }

    protected void sendCallBackRequest() {
        modifyButton.setVisibility(View.VISIBLE);
    }

    protected void loadWhatsNewItems() {
        modifyButton.setVisibility(View.INVISIBLE);
    }

    protected void removeWhatsNewItems() {
        backButton2.setVisibility(View.INVISIBLE);
    }

    protected void logDisplayDensity() {
        closeButton.setVisibility(View.VISIBLE);
    }

    protected void hideCloseButton() {
        closeButton.setVisibility(View.INVISIBLE);
    }

    protected void hideCancelButton2() {
        cancelButton.setVisibility(View.GONE);
    }

    protected void hideDeleteButton() {
        deleteButton2.setVisibility(View.GONE);
    }

    protected void hideEditButton() {
        editButton.setVisibility(View.GONE);
    }

    protected void hideSelectAllButton() {
        selectAllButton2.setVisibility(View.GONE);
    }

    protected void showCancelButton2() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    protected void showDeleteButton2() {
        deleteButton2.setVisibility(View.VISIBLE);
    }

    protected void showEditButton() {
        editButton.setVisibility(View.VISIBLE);
    }

    protected void showSelectAllButton() {
        selectAllButton2.setVisibility(View.VISIBLE);
    }

    protected void showLogoutDistributorButton() {
        logoutButton.setVisibility(View.VISIBLE);
    }

    protected void hideEmailReply() {
        emailReplyButton.setVisibility(View.INVISIBLE);
    }

    protected void hideLogoutButton() {
        logoutButton.setVisibility(View.INVISIBLE);
    }

    protected void showEmailReply() {
        emailReplyButton.setVisibility(View.VISIBLE);
    }

    protected void showAddButton() {
        addButton.setVisibility(View.VISIBLE);
    }

    protected void hideAddButton() {
        addButton.setVisibility(View.INVISIBLE);
    }

    protected void enableAddButton() {
        // Enabled and clickable change together, so the add button never looks enabled while
        // ignoring taps.
        addButton.setEnabled(true);
        addButton.setClickable(true);

    }

    protected void disableAddButton() {
        addButton.setEnabled(false);
        addButton.setClickable(false);

    }

    protected void showDoneButton() {
        doneButton.setVisibility(View.VISIBLE);
    }

    protected void hideDoneButton() {
        doneButton.setVisibility(View.INVISIBLE);
    }

    protected void showHomeButton() {
        homeButton.setVisibility(View.VISIBLE);
    }

    protected void hideSettingsButton() {
        settingsButton.setVisibility(View.GONE);
    }

    protected void hideHomeButton() {
        homeButton.setVisibility(View.INVISIBLE);
    }

    protected void showSwitchUserText() {
        switchUserText.setVisibility(View.VISIBLE);
    }

    protected void hideSwitchUserText() {
        switchUserText.setVisibility(View.GONE);
    }

    protected void hidePasscodeSkip() {
        passcodeSkipButton.setVisibility(View.GONE);
    }

    protected void showPasscodeSkip() {
        passcodeSkipButton.setVisibility(View.VISIBLE);
    }

    protected void showPortfolioBack() {
        portfolioBackIcon.setVisibility(View.VISIBLE);
    }

    protected void hidePortfolioBack() {
        portfolioBackIcon.setVisibility(View.GONE);
    }

    protected void showChairmanPdf() {
        chairmanPdfButton.setVisibility(View.VISIBLE);
    }

    protected void showCalendarList() {
        calendarListView.setVisibility(View.VISIBLE);
    }

    protected void showCalendarView() {
        calendarView.setVisibility(View.VISIBLE);
    }

    private void onPreviousMonth() {
        // False means a normal back press. True clears the activities above an existing home
        // instance and closes this one.
        if (!returnToHome) {
            super.onBackPressed();
        } else if (returnToHome) {
            Intent intent = new Intent(this, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @SuppressWarnings("unused")
    public void closeWithResult(final Context activity) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Handle view click events
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.distributor_back_btn:
            case R.id.distributor_close_btn:
                hideKeyboard();
                try {
                    // Only NewInvestorPanActivity goes through returnToHome. Every other screen
                    // does a plain back press.
                    if (this instanceof NewInvestorPanActivity) {
                        onPreviousMonth();
                    } else {
                        super.onBackPressed();
                    }
                } catch (IllegalStateException e) {
                }
                break;
            case R.id.distributor_menu_btn:
                toggleSidePanel();
                break;
            case R.id.logout_btn:
                // Confirming logout clears the sessions, blanks the token, sets logged-in to
                // false, zeroes both buffer values, resets the ETF flags, opens login with
                // CLEAR_TOP and finishes. Declining does nothing.
                DialogUtils.showLogoutConfirmationDialog(this, new UserActionDialog.DialogListener() {
                    @Override
                    public void onViewReady() {
                    }

                    @Override
                    public void onResult(boolean logout) {
                        if (logout) {
                            cancelTransactionTasks();
                            Intent intent = new Intent(DistributorBaseActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PreferenceManager.getInstance().putString("user_transaction_token", "");
                            PreferenceManager.getInstance().putBoolean("transaction_Logged_In", false);
                            PreferenceManager.getInstance().putInt("buffer_value", 0);
                            PreferenceManager.getInstance().putInt("non_otm_buffer_value", 0);
                            onRequestCallBack();
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                break;
            case R.id.distributor_home_btn:
                // The login screen opens home directly. Every other screen asks first, through
                // dismiss2.
                if (this instanceof LoginActivity) {
                    startActivity(new Intent(this, NewHomeActivity.class));
                } else {
                    dismiss2();
                }
                break;
            case R.id.switch_user_text:
                // Switching user opens login without clearing sessions or preferences, unlike
                // logout.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            // Ids with no case here, such as add, done or calendar, do nothing in this class.
            default:
                break;
        }
    }

    /**
     * Resets the ETF, deep-link, demat and multibroker preference flags and both EtfUtils investor
     * flags to false. Both the logout flow and the home flow use it.
     */
    private void onRequestCallBack() {
        PreferenceManager.getInstance().putBoolean("ETF_SIP_SWITCHED", false);
        PreferenceManager.getInstance().putBoolean("ETF_DEEP_LINKING", false);
        PreferenceManager.getInstance().putBoolean("ETF_DEMAT_ACCOUNT", false);
        PreferenceManager.getInstance().putBoolean("IS_MULTIBROKER_FOLIO", false);
        EtfUtils.setNewInvestorEtf(false);
        EtfUtils.setExistingInvestorEtf(false);
    }

    /**
     * Same confirmation dialog as logout. On confirm it clears sessions and ETF flags, opens home
     * with CLEAR_TOP and marks the user logged out, but keeps the token and buffer values and does
     * not call finish.
     */
    private void dismiss2() {
        DialogUtils.showLogoutConfirmationDialog(this, new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {
            }

            @Override
            public void onResult(boolean logout) {
                if (logout) {
                    cancelTransactionTasks();
                    onRequestCallBack();
                    Intent intent = new Intent(DistributorBaseActivity.this, NewHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    PreferenceManager.getInstance().putBoolean("transaction_Logged_In", false);
                }
            }
        });
    }

    @Override
    protected void cancelTransactionTasks() {
        if (DistributorSession.getInstance() != null) {
            // Each singleton is cleared only if one exists.
            DistributorSession.clearInstance();
        }
        if (TransactionCache.getInstance() != null) {
            TransactionCache.clearInstance();
        }
        if (InvestorSession.getInstance() != null) {
            // The investor session is not cleared here. Instead, a new SipInitializer is
            // initialized whenever a session exists.
            SipInitializer sipInitializer = new SipInitializer();
            sipInitializer.initialize();
        }
    }

    protected void setPanelWidth(final int layoutId) {
        // Only tablets change. On phones the panel keeps its layout width and background.
        if (ScreenUtils.isTablet(this)) {
            ViewGroup container = (ViewGroup) findViewById(layoutId);
            container.setBackgroundColor(Color.WHITE);
            // 80% of the screen width, cut to an int. For example, 1080 px gives 864 px.
            int width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
            container.getLayoutParams().width = width;
        }
    }

    @Override
    public void showLoginRedirect(final Context context, String userType) {
        // A null context makes this a silent no-op.
        if (context == null) return;
        Intent intent = new Intent(context, LoginActivity.class);
        // clear stack
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // LoginActivity is given the expired-session flag and the user type key to preselect.
        intent.putExtra("sessionExpired", true);
        intent.putExtra("user_type_selected_key", userType);
        startActivity(intent);
    }

    protected void goToLogin(final boolean distributor) {
        Intent i = new Intent(this, LoginActivity.class);
        // clear stack
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("sessionExpired", true);
        // True sends "Distributor" and false sends "Investor" as the user type.
        i.putExtra("user_type_selected_key", distributor ? "Distributor" : "Investor");
        startActivity(i);
    }

    public void setHintText(EditText v, String hintString) {
        SpannableString mNewPlainText = new SpannableString(hintString);
        // Shrinks the whole hint to 70% of the field's text size. An empty hint makes a
        // zero-length span.
        mNewPlainText.setSpan(new RelativeSizeSpan(0.7f), 0, hintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        v.setHint(mNewPlainText);
    }

    public void onInvestorSelected(RateNowDialogFragment.DismissCallback callback) {
        PreferenceManager prefs = PreferenceManager.getInstance();
        // Both flags default to false when missing. If the prompt is not due, the callback's
        // onNewClientRequested runs without any dialog.
        if (prefs.getBoolean2("already_rated", false)) {
            // Users who already rated are checked against a gap of 183.
            if (DateUtils.isPopUpDue(183))
                hideFolioDetail(callback);
            else
                callback.onNewClientRequested();

        } else {
            if (prefs.getBoolean2("dismissed", false)) {
                // Users who only dismissed the prompt are checked against a shorter gap of 30.
                if (DateUtils.isPopUpDue(30))
                    hideFolioDetail(callback);
                else
                    callback.onNewClientRequested();

            } else {
                // Users who never rated or dismissed always see the dialog.
                hideFolioDetail(callback);
            }
        }
    }

    private void hideFolioDetail(RateNowDialogFragment.DismissCallback callback) {
        // Stores the value of "CurrentDateForEtf" (0 if missing) as the last pop-up time before
        // showing the dialog.
        PreferenceManager.getInstance().putLong("last_pop_up_time", PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L));
        RateNowDialogFragment fragment = new RateNowDialogFragment();
        fragment.setDismissListener(callback);
        fragment.show(getSupportFragmentManager(), "RateNowDialog");

    }

    public void callSuperBackPressed() {
        // Calls the base back press, skipping any onBackPressed override in a subclass.
        super.onBackPressed();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        if (imm != null && !imm.isActive(getWindow().getDecorView().getRootView())) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * To Force English as default locale of App
     */
    @Override
    public void forceEnglishLocale() {
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Changes the default for the whole process and the application's resources, not just this
        // activity's.
        Locale.setDefault(Locale.ENGLISH);
        // A fresh Configuration has default values for every field except the locale set below.
        Configuration configuration = new Configuration();
        configuration.locale = Locale.ENGLISH;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    @Override
    protected void onSaveInstanceState(Bundle saved) {
        super.onSaveInstanceState(saved);
        // Clearing removes the state the framework just saved, so only the four entries below
        // survive recreation.
        saved.clear();
        saved.putParcelable("investor_instance", TransactionCache.getInstance());
        saved.putParcelable("schemeOption_instance", com.briteTo.transaction.model.TransactionCache.getInstance());
        saved.putParcelable("new_investor_instance", InvestorSession.getInstance());
        // onCreate checks this marker before it tries any restore.
        saved.putByte("ActivityRecreation", (byte) 1);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void showPaymentCancel() {
        if (paymentCancelButton != null) {
            paymentCancelButton.setVisibility(View.VISIBLE);
        }
    }

    protected void hidePaymentCancel() {
        if (paymentCancelButton != null) {
            paymentCancelButton.setVisibility(View.GONE);
        }
    }

    protected void showPaymentDone() {
        if (paymentDoneButton != null) {
            paymentDoneButton.setVisibility(View.VISIBLE);
        }
    }

    protected void hidePaymentDone() {
        if (paymentDoneButton != null) {
            paymentDoneButton.setVisibility(View.GONE);
        }
    }

    public void showErrorDialog(@StringRes int stringResId) {
        // No dialog is shown once the activity is finishing.
        if (this == null || isFinishing()) {
            return;
        }
        new AppDialog(this)
                .setMessage(stringResId)
                .setCancelable(true)
                .show();
    }

    public void showErrorMessage(String exceptionMessage) {
        if (this == null || isFinishing()) {
            return;
        }
        new AppDialog(this)
                .setMessage(exceptionMessage)
                .setCancelable(true)
                .show();
    }

    public void showErrorWithAction(@StringRes int stringResId, DialogInterface.OnClickListener positiveButtonListener) {
        if (this == null || isFinishing()) {
            return;
        }
        // Not cancelable, so the positive button listener is the only way out of this dialog.
        new AppDialog(this)
                .setMessage(stringResId)
                .setCancelable(false)
                .setOnClickListener(positiveButtonListener)
                .show();
    }

    protected void lockOrientationPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected LoginRedirectListener asCallback(Object activity) {
        try {
            // A null argument casts without error and returns null.
            return (LoginRedirectListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message that names the class that does not implement the listener.
            throw new ClassCastException(activity.getClass().getName() + " must implement " + LoginRedirectListener.class.getName());
        }
    }

    public void handleErrorCode(byte errorState, Activity activity, boolean finishOnViewClick) {

        // Runs before the switch, so every code needs the activity to implement
        // LoginRedirectListener, or the cast throws.
        callback = asCallback(activity);

        switch (errorState) {

            case 21:
                DialogUtils.showAlertDialog(activity, R.string.server_internal_error, R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                    // When the flag is set, this activity finishes, not the one passed in.
                    if (finishOnViewClick)
                        finish();
                });
                break;
            case 47:
                DialogUtils.showAlertDialog(activity, R.string.error_communicating_to_server, R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                    if (finishOnViewClick)
                        finish();
                });
                break;
            case 20:
                if (callback != null) {
                    // Always redirects with the "Distributor" user type.
                    callback.showLoginRedirect(activity, "Distributor");
                }
                break;
            case 29:
                // No dialog is shown for this code; only state changes.
                state = 7;
                break;
            default:
                // Any code without a case gets the generic network error dialog.
                DialogUtils.showNetworkError(activity);
                break;
        }
    }

    private void onDismissRequested() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Only the four listed density buckets are logged; any other density logs nothing.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                onSyncError("LDPI");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                onSyncError("MDPI");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                onSyncError("HDPI");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                onSyncError("XHDPI");
                break;
            default:
                break;
        }
    }

    private void onSyncError(String msg) {
        AppLogger.debug("DisplayMetrics", msg);
    }


    public void showSessionExpiredDialog(Context context) {
        (new AppDialog(context))
                .setCancelable(false)
                .setTitle(R.string.session_expired_title)
                .setMessage(R.string.new_investor_session_out_message)
                .setOnClickListener((dialog, which) -> {
                    // The dialog cannot be cancelled. OK sets RESULT_OK and finishes this
                    // activity, even when another context hosts the dialog.
                    dialog.dismiss();
                    setResult(RESULT_OK, new Intent());
                    finish();
                })
                .show();
    }

    public void showSessionExpiredDialogWithResult(Context context) {
        (new AppDialog(context))
                .setCancelable(false)
                .setTitle(R.string.session_expired_title)
                .setMessage(R.string.new_investor_session_out_message)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    // The key "sessionexpired" is all lower case, unlike the "sessionExpired"
                    // extra sent to LoginActivity.
                    intent.putExtra("sessionexpired", true);
                    setResult(RESULT_OK, intent);
                    finish();

                })
                .show();
    }

    /** The session ended: the session expired dialog is shown. */
    public void onSessionExpired(Activity activity) {
        showSessionExpiredDialog(activity);
    }
}
