/*
 * Runs the home screen: a banner pager and a category list hosted as fragments, a side panel, and
 * popup menus and dialogs opened from categories. When opened from a notification by a user
 * already logged in to transactions, it forwards to the investor or distributor dashboard and sets
 * skipLoginReset so the next onResume keeps that login flag. onCreate and onNewIntent both end in
 * setUpFromIntent, which acts on launch extras, loads call-center data, wires the home views and
 * puts new fragments in the two containers. Each onResume shows a loading dialog while loadCount
 * is 0 and fetches the server time used as the ETF current date, with device time as fallback.
 */
package com.briteTo.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.database.DatabaseHelper;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.h.model.TitledLink;
import com.briteTo.prefs.EtfAlertDialogFragment;
import com.briteTo.ui.Referral.ReferralWelcomeDialogFragment;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.customviews.PopupMenu2;
import com.briteTo.ui.customviews.PopupMenuItem;
import com.briteTo.ui.message.MessageListFragment;
import com.briteTo.ui.whatsNew.WhatsNewData;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.List;

/**
 * Activity to display the new home screen and its related functions.
 *
 */
public class NewHomeActivity extends BaseActivity implements ResultListener, HomeCategoryListener {

    private static final String logTag = NewHomeActivity.class.getSimpleName();
    private View rootView;

    /**
     * Built once by showInvestMenu and reused; dismissed on every resume and on tablet rotation.
     */
    PopupMenu2 quickMenu = null;
    /**
     * Rebuilt on every showWhatsNewMenu call; dismissed at the same points as quickMenu.
     */
    PopupMenu2 whatsNewMenu = null;

    /**
     * Counts onNewClientRequested calls and returns to 0 after the second; onResume only shows the
     * loading dialog while it is 0.
     */
    private int loadCount = 0;
    /**
     * True only between a dashboard forward and the next onResume, which then skips clearing
     * transaction_Logged_In and sets this back to false.
     */
    private boolean skipLoginReset = false;
    private boolean pendingRedirect = false;
    public boolean dirty = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(logTag, "New Home screen");
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // A missing key reads as false, so ordinary launches skip the forward.
            boolean success = extras.getBoolean("from_notification");
            if(success == true)
            {
                // Only users already logged in to transactions are forwarded. Any
                // current_user_type other than Investor, ignoring case and including an empty
                // value, goes to the distributor home.
                if(PreferenceManager.getInstance().getBoolean("transaction_Logged_In", false)){
                    String currentuser = PreferenceManager.getInstance().getString("current_user_type", "");
                    if(currentuser.equalsIgnoreCase("Investor")){
                        skipLoginReset = true;
                        Intent intent = new Intent(NewHomeActivity.this, InvestorDashBoardActivity.class);
                        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
                        startActivity(intent);
                    }else{
                        skipLoginReset = true;
                        Intent intent = new Intent(NewHomeActivity.this, DistributorHomeActivity.class);
                        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
                        startActivity(intent);
                    }
                }
            }
        }
        // The support request is only sent while a network is available.
        if(NetworkUtils.isNetworkConnected(getApplicationContext())){
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(),12,""));
        }
        // The database is vacuumed each time this activity is created.
        DatabaseHelper.getInstance(this).vacuum();
        loadAboutAndDisclaimerOnce();
        // The layout must be added before setUpFromIntent, which looks up views in it.
        setContentLayout(R.layout.new_home);
        setUpFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Repeats the notification forward from onCreate for an intent delivered to the running
        // activity.
        Bundle extras = intent.getExtras();
        if(extras != null)
        {
            boolean success = extras.getBoolean("from_notification");
            if(success == true)
            {
                if(PreferenceManager.getInstance().getBoolean("transaction_Logged_In", false)){
                    String currentuser = PreferenceManager.getInstance().getString("current_user_type", "");
                    if(currentuser.equalsIgnoreCase("Investor")){
                        skipLoginReset = true;
                        Intent i = new Intent(NewHomeActivity.this, InvestorDashBoardActivity.class);
                        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
                        startActivity(i);
                    }else{
                        skipLoginReset = true;
                        Intent i = new Intent(NewHomeActivity.this, DistributorHomeActivity.class);
                        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
                        startActivity(i);
                    }
                }
            }else {
                super.onNewIntent(intent);
            }
        }else {
            super.onNewIntent(intent);
        }
        super.onNewIntent(intent);
        // The new intent must be stored before setUpFromIntent, because handleLaunchIntent
        // reads the activity's current intent.
        setIntent(intent);
        setUpFromIntent();
    }

    private void setUpFromIntent() {
        handleLaunchIntent();
        // The activity itself receives the call-center result, and its onResult ignores it.
        DataRepository.getInstance(getApplicationContext()).loadCallCenter(this);
        hideHeader();
        setUpHome();

        // New BannerFragment and HomeCategoriesFragment instances are created on every call and
        // handed to FragmentNavigator for their containers.
        FragmentNavigator.clearAndReplace(this, R.id.home_banner_pager_container,new BannerFragment());
        FragmentNavigator.clearAndReplace(this, R.id.home_app_categories_list_container,new HomeCategoriesFragment());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.debug(logTag, "onConfigurationChanged");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_banner_pager_container);
        // Only a BannerFragment in the banner container is told to reload; the category container
        // likewise has to hold a HomeCategoriesFragment.
        if (fragment != null && fragment instanceof BannerFragment) {
            ((BannerFragment) fragment).reloadBanners();
        }

        Fragment categoryFragment = getSupportFragmentManager().findFragmentById(R.id.home_app_categories_list_container);
        if (categoryFragment != null && categoryFragment instanceof HomeCategoriesFragment) {
            ((HomeCategoriesFragment) categoryFragment).refreshCategories();
        }

        if (ScreenUtils.isTablet((Context) this)) {
            // On tablets, open popups are dismissed and the background is swapped for the new
            // orientation. rootView must already be set by setUpHome.
            if(quickMenu != null) {
                quickMenu.dismiss();
            }

            if(whatsNewMenu != null){
                whatsNewMenu.dismiss();
            }
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                rootView.setBackgroundResource(R.drawable.tablet_default_banner_background_portrait);
            } else {
                rootView.setBackgroundResource(R.drawable.tablet_default_banner_background_landscape);
            }
        }
    }

    private void setUpHome() {

        // Clicks on the panel button reach onClick below, which toggles the side panel.
        findViewById(R.id.home_panel_show_btn).setOnClickListener(this);
        // onConfigurationChanged uses rootView to swap the tablet background.
        rootView = findViewById(R.id.home_parent);
        // Shows the referred-by line when the stored referral data allows it.
        onDismissRequested2();
        if (PreferenceManager.getInstance().getBoolean("is_app_opened_firstly", false)) {
            addReferMenuItem();
            // Must run before the flag is cleared on the next line, because showReferralWelcome re-reads it
            // and returns early when it is false.
            showReferralWelcome();
            PreferenceManager.getInstance().putBoolean("is_app_opened_firstly", false);
        }
    }

    private void showReferralWelcome() {
        boolean isReferralScreen= PreferenceManager.getInstance().getBoolean("is_app_opened_firstly", false);
        if (!isReferralScreen)
            return;
        // The dialog can be cancelled and is shown under the REFERRAL_MESSAGE tag.
        ReferralWelcomeDialogFragment aadhaarFragment = new ReferralWelcomeDialogFragment();
        aadhaarFragment.setCancelable(true);
        aadhaarFragment.show(getSupportFragmentManager(), "REFERRAL_MESSAGE");
    }

    static String onPreviousMonth() {
        // Returns the class's log tag; the server-time callback uses it for logging.
        return logTag;
    }

    private void onDismissRequested2() {
        String user = PreferenceManager.getInstance().getString("User_Type", "");
        // An empty User_Type only logs; any type other than Investor does nothing.
        if (!TextUtils.isEmpty(user)) {
            if (user.equalsIgnoreCase("Investor")) {
                    PreferenceManager prefs = PreferenceManager.getInstance();
                    if (prefs.getBoolean("is_app_referral_install", false)) {
                        String distributorName = prefs.getString("DistributorName", "");
                        String distributorCode = prefs.getString("DistributorCode", "");
                        // Both distributor name and code must be non-empty, though only the name
                        // appears in the text.
                        if (!TextUtils.isEmpty(distributorName) && !TextUtils.isEmpty(distributorCode)) {
                            FrameLayout framlayoutreferby = (FrameLayout) findViewById(R.id.referred_by_text_parent);
                            TextView txtreferby = (TextView) findViewById(R.id.referred_by_text);
                            framlayoutreferby.setVisibility(View.VISIBLE);
                            txtreferby.setText("APP Referred By : " + distributorName);
                        }
                    }
            }
        } else {
            AppLogger.debug(logTag, "User Type could not find!!");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.home_panel_show_btn:
                toggleSidePanel();
                break;
            // Handled here as a no-op, so this id never reaches the base class.
            case R.id.new_investor_btn:
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.home_screen));
        // Assigns this activity to the inherited sessionListener on every resume.
        sessionListener = this;
        // Returning to home clears the transaction login flag, except once right after a dashboard
        // forward.
        if (!skipLoginReset) {
            PreferenceManager.getInstance().putBoolean("transaction_Logged_In", false);
        } else {
            skipLoginReset = false;
        }
        setKeepOpen(true);
        // The dialog is dismissed by the server-time callback or after the second
        // onNewClientRequested.
        if (loadCount == 0) {
            findViewById(R.id.home_app_categories_list_container).setVisibility(View.VISIBLE);
            DialogUtils.showProgressDialog(this, R.string.loading);
        }
        // Popups left open before the pause are closed.
        if(quickMenu != null) {
            quickMenu.dismiss();
        }

        if(whatsNewMenu != null){
            whatsNewMenu.dismiss();
        }

        isDistributorHome();
    }

    private void loadAboutAndDisclaimerOnce() {
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            return;
        }
        PreferenceManager prefManager = PreferenceManager.getInstance();
        // The flag is stored before the requests go out and whatever their result, so only the
        // first online launch fetches; offline launches return before touching it.
        boolean aboutFlg = prefManager.getBoolean("about_disclaimer", false);
        if (!aboutFlg) {
            prefManager.putBoolean("about_disclaimer", true);
            requestAboutUsAndDisclaimer();
        }
    }

    private void requestAboutUsAndDisclaimer() {
        DataRepository.getInstance(getApplicationContext()).loadAboutUs(new ResultListener() {
            // Both callbacks do nothing with their results.
            @Override
            public <T> void onResult(ApiResult<T> result) {
            }
        });
        DataRepository.getInstance(getApplicationContext()).loadDisclaimer(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
            }
        });
    }

    private void handleLaunchIntent() {
        Intent intent = getIntent();
        // launch_from equal to from_home takes precedence over from_notification.
        if (intent != null && getIntent().getExtras() != null) {
            if (intent.hasExtra("launch_from") && intent.getStringExtra("launch_from").equals("from_home")) {
                // A missing id is passed as -1.
                selectTab(intent.getIntExtra("id", -1));
            } else if (intent.getBooleanExtra("from_notification", false)) {
                // The touch call is requested only on tablets and only when
                // launch_call_center_dialog is true.
                if (intent.getBooleanExtra("launch_call_center_dialog", false))
                    if (ScreenUtils.isTablet((Context) this))
                        requestTouchCall();
            }
        }
    }

    private void selectTab(int Id) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("app_header_msg", true);
        bundle.putBoolean("from_notification", true);
        bundle.putInt("id", Id);
        // An open messages dialog is looked up by its tag; if it exists and shows the app header,
        // it reloads for the given id instead of a second dialog being opened.
        MessageListFragment fragment = (MessageListFragment)getSupportFragmentManager().findFragmentByTag(getString(R.string.messages));
        if (fragment != null  && fragment.isAppHeaderShown()) {
            fragment.reloadMessages(true, Id);
        } else {
            MessageListFragment messageListFragment = new MessageListFragment();
            messageListFragment.setArguments(bundle);
            messageListFragment.show(getSupportFragmentManager(), getString(R.string.messages));
        }
    }

    @Override
    public <T> void onResult(ApiResult<T> result) {

    }

    private void showMessages() {
        // Unlike selectTab, no notification flag or id is passed.
        MessageListFragment messageListFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("app_header_msg", true);
        messageListFragment.setArguments(bundle);
        messageListFragment.show(getSupportFragmentManager(), getString(R.string.messages));
    }

    @Override
    public void onCategorySelected(String category, View anchor) {
        // On phones, the messages category falls through to navigateToMenuItem.
        if (category.equalsIgnoreCase(getString(R.string.messages)) && ScreenUtils.isTablet((Context) this)) {
            showMessages();
        } else if (category.equalsIgnoreCase(getString(R.string.invest_correctly))) {
            showInvestMenu(anchor);
        } else if (category.equalsIgnoreCase(getString(R.string.whats_new))) {
            showWhatsNewMenu(anchor);
        } else {
            navigateToMenuItem(category, false);
        }
    }

    private void isDistributorHome() {
        // Requests the server time and stores it as CurrentDateForEtf; both callbacks also close
        // the loading dialog shown in onResume.
        final ApiCallback callback = new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> holder) {
                DialogUtils.dismissAllDialogs();
                if (holder != null && holder.value != null) {
                    // The value must be a Long; the fallback stores DateUtils.currentTimeMillis
                    // under the same key.
                    long currentDate = (Long) holder.value;
                    AppLogger.debug(NewHomeActivity.onPreviousMonth(), "server time :" + currentDate);
                    PreferenceManager.getInstance().putLong("CurrentDateForEtf", currentDate);
                }else{
                    //if response is empty then use mobile date and time
                    PreferenceManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
                }
            }
            @Override
            public void onInvestorSelected(StatusInfo info) {
                DialogUtils.dismissAllDialogs();
                //if the request fails then use mobile date and time
                PreferenceManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
            }
            @Override
            public Context getContext() {
                return getApplicationContext();
            }
        };
        RequestProcessor.process(RequestProvider.buildUserIdRequest(callback));
    }

    private void showWhatsNewMenu(View anchor){
        // A new menu is created on every call and replaces the previous one, even when it ends up
        // not shown.
        whatsNewMenu = new PopupMenu2(this, 1);
        final List<TitledLink> links = WhatsNewData.getInstance().getItems();
        // With no links or no anchor the menu is never shown.
        if(links!=null && links.size()>0 && anchor!=null){
            for(TitledLink temp: links){
                // Titles are upper-cased with the default locale.
                PopupMenuItem item= new PopupMenuItem(temp.getId(), temp.getTitle().toUpperCase());
                whatsNewMenu.addItem(item);
            }
            whatsNewMenu.setItemClickListener(( menu,  position,  id) -> {
                // the last link with the clicked id wins
                TitledLink tempLink = null;
                for(TitledLink newTemp : links){
                    if(newTemp.getId() == id){
                        tempLink = newTemp;
                    }
                }
                if(tempLink!=null) {
                    Bundle b = new Bundle();
                    // The started activity receives the link under parcel_key.
                    b.putParcelable("parcel_key",tempLink);
                    // The link is marked read both on the object and through markWhatsNewRead before
                    // its category opens.
                    tempLink.setRead(true);
                    markWhatsNewRead(tempLink);
                    Intent intent = buildWhatsNewIntent(tempLink.getTitle());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
            whatsNewMenu.show(anchor);

        }
    }

    private void showInvestMenu(View anchor) {

        // Built once and reused, so its items and click handler stay fixed for the activity's
        // life.
        if (quickMenu == null) {
            final PopupMenuItem quiz = new PopupMenuItem(100, getString(R.string.quiz_sub_menu));
            final PopupMenuItem articlesAndInfographics = new PopupMenuItem(101, getString(R.string.articles_infographics_menu));

            quickMenu = new PopupMenu2(this, 1);

            quickMenu.addItem(quiz);
            quickMenu.addItem(articlesAndInfographics);

            quickMenu.setItemClickListener(( menu,  position,  id) -> {
                if (id == 100) {
                    navigateToMenuItem(getString(R.string.quiz_sub_menu), false);
                } else if (id == 101) {
                    navigateToMenuItem(getString(R.string.articles_infographics_menu), false);
                } else if (id == 102) {
                    navigateToMenuItem(getString(R.string.whats_your_number), false);
                }
            });
        }
        quickMenu.show(anchor);
    }


    @Override
    public void onNewClientRequested() {
        // Example: the first call leaves loadCount at 1 with the dialog still open; the second
        // resets it to 0 and dismisses all dialogs. While it sits at 1, onResume does not show the
        // loading dialog.
        loadCount++;
        if (loadCount == 2) {
            loadCount = 0;
            DialogUtils.dismissAllDialogs();
        }
    }

    public void onNextMonth() {
        // Shows a cancelable EtfAlertDialogFragment with no tag.
        DialogFragment fragment = new EtfAlertDialogFragment();
        fragment.setCancelable(true);
        fragment.show(getSupportFragmentManager(), null);
    }

}
