/*
 * Supplies the shared header and sliding side menu for every screen that extends it, plus the
 * tablet message dialogs. onCreate inflates base_layout, wires the header views and builds the
 * side menu from the side_panel_menu resource into the static sideMenuItems tree, which onResume
 * discards and rebuilds each time before checking the entry that matches the running subclass.
 * Menu taps go through onGroupClick and onChildClick into navigateToMenuItem, which picks a
 * build*Intent helper by comparing resource title strings, finishes this screen unless it is kept
 * open, and starts the target. The static fields sideMenuItems, selectedMenuTitle, sessionListener
 * and whatsNewItems are shared by all instances, so whichever screen last changed them decides
 * what the next screen sees.
 */
package com.briteTo.ui.common;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briteTo.R;
import com.briteTo.adapters.SidePanelAdapter;
import com.briteTo.businesssupport.BusinessActivity;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.common.TransactionProgressDialogOnNotificationActivity;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.h.model.CustomMessage;
import com.briteTo.h.model.MessageItem;
import com.briteTo.h.model.TitledLink;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.model.TreeNode;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.newinvestor.NewInvestorInitialScreenActivity;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.sip.SipInitializer;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.socxo.SOCXOActivity;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.ui.InvestCorrectly.InvestCorrectlyHomeActivity;
import com.briteTo.ui.InvestCorrectly.InvestCorrectlyTabletActivity;
import com.briteTo.ui.Referral.ReferralActivity;
import com.briteTo.ui.about.AboutActivity;
import com.briteTo.ui.calculators.CalculatorListActivity;
import com.briteTo.ui.calculators.SIPResultActivity;
import com.briteTo.ui.call.TouchCallActivity;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.debtquants.DebtQuantsActivity;
import com.briteTo.ui.disclaimer.DisclaimerActivity;
import com.briteTo.ui.downloads.DownloadsActivity;
import com.briteTo.ui.downloads.DownloadsTabletActivity;
import com.briteTo.ui.events.EventsGallleryActivity;
import com.briteTo.ui.events.EventsTabActivity;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.ui.insights.PhoneNewsListActivity;
import com.briteTo.ui.insights.TabletNewsActivity;
import com.briteTo.ui.media.MediaActivity;
import com.briteTo.ui.media.MediaDetailsActivity;
import com.briteTo.ui.message.MessageDetailsFragment;
import com.briteTo.ui.message.MessageListFragment;
import com.briteTo.ui.message.MessageListener;
import com.briteTo.ui.message.MessagesActivity;
import com.briteTo.ui.nfo.NfoActivity;
import com.briteTo.ui.quiz.QuizMainActivity;
import com.briteTo.ui.registration.AppRegistrationScreen;
import com.briteTo.ui.settings.SettingsActivity;
import com.briteTo.ui.whatsNew.WhatsNewActivity;
import com.briteTo.ui.whatsNew.WhatsNewData;
import com.briteTo.ui.whatsYourNumber.WhatsYourNumberActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.ConfigLoader;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SettingsManager;
import com.briteTo.utils.UserActionDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 *
 * Class Name - BaseActivity
 *
 * This class provides header and sidePanel components for the application.
 *
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, Reloadable, MessageListener {

    /**
     * What's New links from the last successful fetch in handleWhatsNewResult. navigateToMenuItem
     * searches them when a tapped title matches no fixed menu entry, so one screen's fetch serves
     * every later screen.
     */
    private static List<TitledLink> whatsNewItems;

    /**
     * Top-level side menu nodes, each with at most one level of children. Group positions in the
     * ExpandableListView index straight into this list, so inserting Refer or What's New nodes
     * shifts later positions. Setting it to null, as distributor home, onResume and logout do,
     * makes setupSideMenu rebuild it from the menu resource.
     */
    protected static List<TreeNode> sideMenuItems;

    /**
     * Log tag for the What's New messages.
     */
    private static final String className = BaseActivity.class.getSimpleName();

    /**
     * Title of the menu entry currently marked as checked. It stays null until the first
     * selectMenuItem call. navigateToMenuItem only closes the panel while it is null or equal to
     * the tapped title, so a screen must select something before menu navigation can start another
     * screen.
     */
    protected static String selectedMenuTitle;

    /**
     * Assigned in onCreate or onResume when still null, and cleared when that activity is
     * destroyed. buildTransactionIntent calls its onRefresh.
     */
    protected static Reloadable sessionListener;

    /**
     * Content panel that slides right by the menu width to uncover the side menu beneath it. It is
     * moved through its x property in animateSidePanel.
     */
    private LinearLayout slidePanel;

    protected ImageView panelShowButton;

    private View transparentContent;

    private ExpandableListView sideMenuList;

    private RelativeLayout header;

    private TextView shareTextView;

    protected TextView selectAllButton;

    protected TextView deleteButton;

    private TextView logoutDistributorButton;

    /**
     * Adapter over the shared sideMenuItems. It is nulled together with the list so that
     * setupSideMenu re-runs the user-type filters whenever it creates a new one.
     */
    protected SidePanelAdapter sideMenuAdapter;

    private ImageView backButton;

    private FrameLayout fragmentContainer;

    /**
     * Subclasses set this false while an article detail is open, so that both back paths call
     * onBackToArticles instead of finishing, but only while the selected title is Articles.
     */
    protected boolean canGoBack = true;

    private boolean sidePanelLoaded = false;

    /**
     * When true, menu navigation and the header transaction icon start the next screen without
     * finishing this one.
     */
    private boolean keepOpen;

    private ActivityManager activityManager;

    /**
     * True while the side menu is uncovered. Only toggleSidePanelState flips it. It decides the
     * animation target, whether group taps are handled, and what the back key does first.
     */
    private boolean sidePanelOpen = false;

    private boolean layoutPending = false;

    private ImageButton shareButton;

    /**
     * Registered only on tablets, and only for screens other than registration and messages. On
     * any broadcast that carries extras it refreshes the message list dialog when that dialog is
     * visible. A status of -1 also attaches the voice message path to the message whose ID extra
     * is given; the ID defaults to -1.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The list dialog is found by the tag showMessagesDialog gives it, the messages
                // string.
                MessageListFragment fragment = (MessageListFragment) getSupportFragmentManager().findFragmentByTag(
                        getString(R.string.messages));
                int status = extras.getInt("status");
                long id = intent.getLongExtra("ID", -1);
                if (status == -1) {
                    String voiceMsgPath = intent.getStringExtra("voice_msg_path");
                    if (fragment != null && fragment.isVisible()) {
                        fragment.setMessageFilePath(id, voiceMsgPath);
                        fragment.stopPlaybackAndRefresh(true);
                    }
                } else {
                    if (fragment != null && fragment.isVisible()) {
                        fragment.stopPlaybackAndRefresh(true);
                    }
                }
            }
        }
    };

    /**
     * When a view animation on the panel ends, it clears that animation and re-applies the panel
     * layout for the current open or closed state.
     */
    Animation.AnimationListener slideAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            slidePanel.clearAnimation();
            updateSidePanelLayout();
        }
    };

    /**
     * Set by every navigateToMenuItem call and read later by buildSocxoIntent to choose its
     * tracking text.
     */
    private boolean fromSideMenu = false;

    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The steps below run in a fixed order. Locale and orientation are set before the layout
        // is inflated, the views exist before the menu is built, and the menu exists before the
        // group listener is adjusted.
        super.onCreate(savedInstanceState);

        logDisplayDensity();

        // The locale switch runs before setContentView, so it is already applied to resources when
        // the base layout is inflated.
        forceEnglishLocale();

        // Created here and disposed in onDestroy. Subclasses may add subscriptions to it any time
        // after super.onCreate returns.
        disposables = new CompositeDisposable();

        AppLogger.debug("Base", "this : " + this);

        // Phones are locked to portrait, except on the SIP result screen. Tablets keep free
        // rotation.
        if (!ScreenUtils.isTablet(this) && !(this instanceof SIPResultActivity)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (this instanceof DistributorHomeActivity) {
            // Distributor home discards the shared menu so that setupSideMenu rebuilds it, and
            // applies the filters and Refer item for the current user type.
            sideMenuItems = null;
        }

        // Must come before initViews, because every header and panel lookup uses findViewById on
        // this layout.
        setContentView(R.layout.base_layout);

        // This may call finish(), but finish only schedules the teardown, so the rest of onCreate
        // still runs and the views below must still be set up.
        handOffNotificationLaunch();

        // For the home screen this resets the transaction login flag before the tablet check below
        // reads it, so home never hides the transaction icon for that reason.
        clearTransactionLoginOnHome();

        initViews();

        setupSideMenu();

        // The panel starts closed, so this detaches the group listener that initViews attached.
        updateGroupClickListener();

        // The first living instance becomes the session listener. Later instances leave it alone
        // until that instance is destroyed.
        if (sessionListener == null) {
            sessionListener = this;
        }

        // On tablets, while a transaction login is active, the header shortcut to the transaction
        // login screen is hidden.
        if (SettingsManager.getInstance().getBoolean2("transaction_Logged_In", false) && ScreenUtils.isTablet(this)) {
            hideTransactionImage();
        }

        loadConfig();

    }
    
    private void loadConfig(){
    	new ConfigLoader(this).load();
    }

    /**
     * Opening the home screen always ends the transaction-logged-in state stored in preferences.
     */
    private void clearTransactionLoginOnHome() {
        if (this instanceof NewHomeActivity) {
            SettingsManager.getInstance().putBoolean("transaction_Logged_In", false);
        }
    }

    /**
     * Looks up the header and panel views from base_layout and attaches this activity as their
     * click and list listener. It also sizes the side menu list, which animateSidePanel and
     * updateSidePanelLayout reuse as the panel's slide distance.
     */
    private void initViews() {
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        slidePanel = (LinearLayout) findViewById(R.id.slide_panel);
        transparentContent = findViewById(R.id.transpareny_content);
        sideMenuList = (ExpandableListView) findViewById(R.id.list_view);
        sideMenuList.setOnGroupClickListener(this);
        sideMenuList.setOnChildClickListener(this);
        header = (RelativeLayout) findViewById(R.id.header);
        shareTextView = (TextView) findViewById(R.id.share_btn_textview);
        fragmentContainer = (FrameLayout) findViewById(R.id.base_frgmnt_container);
        backButton = (ImageView) findViewById(R.id.back_btn);
        logoutDistributorButton = (TextView) findViewById(R.id.logout_btn_distributor);
        deleteButton = (TextView) findViewById(R.id.delete_btn_textview);
        selectAllButton = (TextView) findViewById(R.id.select_all_btn);

        panelShowButton = (ImageView) findViewById(R.id.panel_show_btn);
        shareButton = (ImageButton) findViewById(R.id.share_btn);

        panelShowButton.setOnClickListener(this);
        logoutDistributorButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        fragmentContainer = (FrameLayout) findViewById(R.id.base_frgmnt_container);
        // The side menu width is set before any layout pass. On phones it is five sixths of the
        // screen: at 1080 px, 1080 - 1080/6 = 1080 - 180 = 900 px. Tablets use the
        // side_panel_width dimension. animateSidePanel computes the same number, so the panel
        // uncovers exactly the list.
        FrameLayout.LayoutParams sideMenuparams = (FrameLayout.LayoutParams) findViewById(R.id.list_view).getLayoutParams();

        if (!ScreenUtils.isTablet(this)) {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            sideMenuparams.width = screenWidth - (screenWidth / 6);
        } else {
            sideMenuparams.width = (int) getResources().getDimension(R.dimen.side_panel_width);
            // Only tablet layouts make the header message badge and transaction icon clickable.
            // onClick handles these ids.
            findViewById(R.id.app_header_msg_container).setOnClickListener(this);
            findViewById(R.id.app_header_traxn_image).setOnClickListener(this);
        }

        if (ScreenUtils.isTablet(this)) {
        	// On a tablet the distributor home header shows neither the message badge nor the
        	// transaction icon.
        	if (this instanceof DistributorHomeActivity) {
        		hideMessageContainer();
        		hideTransactionImage();

        }
        }
    }

    /**
     * Group taps go to onGroupClick only while the panel is open. With the listener removed, the
     * ExpandableListView does its default expand or collapse instead. toggleSidePanelState,
     * onCreate and onResume call this after every state change.
     */
    public void updateGroupClickListener() {
        if (!sidePanelOpen) {
            sideMenuList.setOnGroupClickListener(null);
        } else {
            sideMenuList.setOnGroupClickListener(this);
        }
    }

    /**
     * Reloadable callback. buildTransactionIntent calls it through sessionListener so that the
     * registered screen collapses its menu groups before the login screen opens.
     */
    @Override
    public void onRefresh() {
        collapseExpandedGroups();
    }

    /**
     * Uses a PopupMenu only as a Menu to inflate side_panel_menu into, then copies the item titles
     * into TreeNodes. The node list is built only when sideMenuItems is null. The user-type
     * filters and the adapter run only when sideMenuAdapter is null, so the filters and the shared
     * list change together.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void setupSideMenu() {

        PopupMenu popupMenu = new PopupMenu(this, null);

        Menu menuItem = popupMenu.getMenu();

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.side_panel_menu, menuItem);

        // On a fresh build each top-level item becomes a node. Its submenu titles become children,
        // one level deep, and only titles are copied.
        if (null == sideMenuItems) {

            AppLogger.debug("Base", "Initialising for the first time");

            sideMenuItems = new ArrayList<TreeNode>();

            for (int i = 0; i < menuItem.size(); i++) {
                MenuItem item = menuItem.getItem(i);
                TreeNode node = new TreeNode();
                node.setName(item.getTitle().toString());
                if (item.hasSubMenu()) {
                    SubMenu subMenuItem = item.getSubMenu();
                    ArrayList<TreeNode> subMenu = new ArrayList<TreeNode>();
                    for (int j = 0; j < subMenuItem.size(); j++) {
                        TreeNode subMenuNode = new TreeNode();
                        subMenuNode.setName(subMenuItem.getItem(j).getTitle().toString());
                        subMenu.add(subMenuNode);
                    }
                    node.setChildren(subMenu);
                }
                sideMenuItems.add(node);
            }

            // Refer is appended after the resource items and Home is checked as the default
            // selection. Both happen only on a fresh build.
            addReferMenuItem();
            setMenuItemChecked(getString(R.string.home), true);
        }

        // Drop menu items that do not apply to the current user type
        if (sideMenuAdapter == null) {
            removeSocxoForInvestor();
            removeBusinessSupportForInvestor();
            removeNewInvestorForNonInvestor();
            sideMenuAdapter = new SidePanelAdapter(BaseActivity.this, 0, sideMenuItems);
        }
        // The adapter is attached on every call, even when it is reused, so a new screen's list
        // shows the shared menu.
        sideMenuList.setAdapter(sideMenuAdapter);
    }

    /**
     * For investors this deletes the Socxo node from the shared top-level list. An empty or absent
     * user type is not Investor, so nothing is removed. Removal goes through the iterator so the
     * list can change during the loop.
     */
    private void removeSocxoForInvestor() {

        if (SettingsManager.getInstance().getString("User_Type", "").equals("Investor"))
            for (Iterator<TreeNode>  it = sideMenuItems.iterator(); it.hasNext();) {
                TreeNode item = it.next();
                if (item != null && item.getName().equals(getString(R.string.socxo))) {
                    it.remove();
                }
            }
    }

    /**
     * Same rule as the Socxo filter: investors lose the Business Support entry, and only top-level
     * nodes are checked.
     */
    private void removeBusinessSupportForInvestor() {
        if (SettingsManager.getInstance().getString("User_Type", "").equals("Investor"))
            for (Iterator<TreeNode>  it = sideMenuItems.iterator(); it.hasNext();) {
                TreeNode item = it.next();
                if (item != null && item.getName().equals(getString(R.string.business_support))) {
                    it.remove();
                }
            }
    }

    /**
     * The reverse rule: any user type other than Investor, including an empty one, loses the
     * new-investor entry.
     */
    private void removeNewInvestorForNonInvestor() {
        if (!SettingsManager.getInstance().getString("User_Type", "").equals("Investor"))
            for (Iterator<TreeNode>  it = sideMenuItems.iterator(); it.hasNext();) {
                TreeNode item = it.next();
                if (item != null && item.getName().equals(getString(R.string.new_investor_title))) {
                    it.remove();
                }
            }
    }

    /**
     * For distributors, investors and relationship managers, matched without regard to case, this
     * appends a Refer node at the end of the list unless a node with that exact title already
     * exists. Repeated calls therefore never add a second copy. Because Refer is last,
     * selectMenuItemForActivity scrolls to the last position for the referral screen.
     */
    protected void addReferMenuItem() {
        // check distributor investor
        String userType = SettingsManager.getInstance().getString("User_Type", "");
        if (userType.equalsIgnoreCase("Distributor") || userType.equalsIgnoreCase("Investor") || userType.equalsIgnoreCase("Relationship Manager")) {
            boolean isReferralPresent = false;
            String referName = getString(R.string.refer);
            for (TreeNode treeNode : sideMenuItems) {
                if (treeNode.getName().equals(referName)) {
                    isReferralPresent = true;
                    break;
                }
            }
            if (!isReferralPresent) {
                TreeNode referItem = new TreeNode();
                referItem.setName(referName);
                sideMenuItems.add(referItem);
            }
            if (sideMenuAdapter != null) {
                sideMenuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A reused instance runs the notification hand-off check again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handOffNotificationLaunch();
    }

    /**
     * Both conditions are needed: the from_notification extra must be present and true, and a
     * transaction login must be active. In that case the progress screen opens and this screen
     * finishes. Otherwise nothing happens.
     */
    private void handOffNotificationLaunch() {
        if (getIntent().hasExtra("from_notification") && getIntent().getBooleanExtra("from_notification", false)
                && SettingsManager.getInstance().getBoolean2("transaction_Logged_In", false)) {
                startActivity(new Intent(getApplicationContext(), TransactionProgressDialogOnNotificationActivity.class));
            finish();
        }
    }

    /**
     * The menu is rebuilt on every resume, so the user-type filters and the Refer item follow the
     * current preferences. The rebuild also drops What's New nodes and check marks, which
     * selectMenuItemForActivity then re-applies for this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sessionListener == null) {
            sessionListener = this;
        }
        sideMenuItems = null;
        sideMenuAdapter = null;
        setupSideMenu();
        updateGroupClickListener();
        selectMenuItemForActivity();
        refreshMessageCount();
        // Registration is tablet-only and skips the screens excluded by shouldReceiveMessages.
        // onPause uses the same two conditions, so each registration has exactly one matching
        // unregister.
        if (ScreenUtils.isTablet(this)) {
            updateUnreadMessageCount();
            if (shouldReceiveMessages() && messageReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(messageReceiver,
                        new IntentFilter("com.icici.iprumf.android.service.receiver"));
            }
        }
    }

    /**
     * Unregisters before super.onPause under the same conditions that onResume registered.
     */
    @Override
    protected void onPause() {
        if (ScreenUtils.isTablet(this)) {
            if (shouldReceiveMessages() && messageReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(messageReceiver);
            }
        }

        super.onPause();
    }

    /**
     * Registration and the messages screen take no message broadcasts.
     */
    private boolean shouldReceiveMessages() {
        return !(this instanceof AppRegistrationScreen) && !(this instanceof MessagesActivity);
    }

    /**
     * Counts unread messages on a database task. The callback casts the result to Integer. On
     * tablets the header badge shows the number when it is above zero. When it is zero the badge
     * becomes INVISIBLE rather than GONE, so the header layout does not shift. A null result
     * leaves the badge as it was.
     */
    protected void updateUnreadMessageCount() {
        final TextView countView = (TextView) findViewById(R.id.app_header_new_msg_count);
        DatabaseCallback unHandledCount = new DatabaseCallback() {
            @Override
            public <T> void onResult(T output) {
                if (output != null) {
                    int count = (Integer) output;
                    if (ScreenUtils.isTablet(getApplicationContext())){
	                    	if (countView != null) {
	                            if (count > 0) {
	                                countView.setVisibility(View.VISIBLE);
	                                countView.setText(String.valueOf(count));
	                            } else {
	                                countView.setVisibility(View.INVISIBLE);
	                            }
	                        }
            	}else{
                        TextView phoneCountView = null;
	                    if (phoneCountView != null) {
	                        if (count > 0) {
	                            phoneCountView.setVisibility(View.VISIBLE);
	                            phoneCountView.setText(String.valueOf(count));
	                        } else {
	                            phoneCountView.setVisibility(View.INVISIBLE);
	                        }
	                    }
        		}

                }
            }
        };

        AsyncDbTask task = new AsyncDbTask(this, QueryBuilder.countUnreadMessages(unHandledCount));
        task.execute();
    }

    /**
     * Marks the menu entry that belongs to the running subclass and scrolls the list. Entries near
     * the top scroll to 0, entries near the bottom scroll to getCount() - 1, and What's New
     * scrolls to 2. The first matching instanceof branch wins, and a class that matches no branch
     * changes nothing.
     */
    private void selectMenuItemForActivity() {
        if (this instanceof NewHomeActivity) {
            selectMenuItem(getString(R.string.home));
            selectTab(0);
        } else if (this instanceof DistributorHomeActivity) {
            selectMenuItem(getString(R.string.home));
            selectTab(0);
        } else if (this instanceof MediaActivity || this instanceof MediaDetailsActivity) {
            selectMenuItem(getString(R.string.video_audio));
            selectTab(0);
        } else if (this instanceof PhoneNewsListActivity || this instanceof TabletNewsActivity) {
            selectMenuItem(getString(R.string.articles));
            selectTab(0);
        } else if (this instanceof NfoActivity) {
            selectMenuItem(getString(R.string.nfo));
            selectTab(0);
        } else if (this instanceof CalculatorListActivity) {
            selectMenuItem(getString(R.string.calculators));
            selectTab(0);
        } else if (this instanceof DebtQuantsActivity) {
            selectMenuItem(getString(R.string.debt_quants));
            selectTab(0);
        } else if (this instanceof MessagesActivity) {
            selectMenuItem(getString(R.string.messages));
            selectTab(0);
        } else if (this instanceof DownloadsActivity) {
            selectMenuItem(getString(R.string.downloads));
            selectTab(sideMenuList.getCount() - 1);
        } else if (this instanceof TouchCallActivity) {
            selectMenuItem(getString(R.string.touch_to_call));
            selectTab(sideMenuList.getCount() - 1);
        } else if (this instanceof AboutActivity) {
            selectMenuItem(getString(R.string.about_us));
            selectTab(sideMenuList.getCount() - 1);
        } else if (this instanceof SettingsActivity) {
            selectMenuItem(getString(R.string.settings));
            selectTab(sideMenuList.getCount() - 1);
        } else if (this instanceof DisclaimerActivity) {
            selectMenuItem(getString(R.string.disclaimer));
            selectTab(sideMenuList.getCount() - 1);
        } else if (this instanceof EventsGallleryActivity || this instanceof EventsTabActivity) {
            selectMenuItem(getString(R.string.events));
            selectTab(sideMenuList.getCount() - 1);
        } else if (this instanceof InvestCorrectlyHomeActivity || this instanceof InvestCorrectlyTabletActivity) {
            // The invest-correctly screens store the title themselves after selecting, so later
            // comparisons in navigateToMenuItem and the back handling see this entry even when
            // selectMenuItem left the title unchanged.
            selectTab(0);
            String articleMenuName = getString(R.string.articles_infographics_menu);
            selectMenuItem(articleMenuName);
            selectedMenuTitle = articleMenuName;
        } else if (this instanceof QuizMainActivity) {
            selectTab(0);
            selectMenuItem(getString(R.string.quiz_sub_menu));
        } else if (this instanceof ReferralActivity) {
            selectMenuItem(getString(R.string.refer));
            selectTab(sideMenuList.getCount() - 1);
        }
        else if (this instanceof WhatsNewActivity) {
            // What's New re-checks whatever title was selected before it opened and scrolls to
            // position 2, near the index 2 or 3 where handleWhatsNewResult inserts What's New
            // nodes.
            setMenuItemChecked(selectedMenuTitle, true);
            selectTab(2);
        }

    }

    /**
     * The scroll is posted to the list, so it runs after the list has laid out with the adapter
     * that was just attached. The position is a flat list position.
     */
    private void selectTab(final int position) {
        if (sideMenuList != null) {
            sideMenuList.post(new Runnable() {
                @Override
                public void run() {
                    sideMenuList.setSelectionFromTop(position, 0);
                }
            });
        }
    }

    /**
     * Reads the unread count on a database task and stores it on the Messages node through
     * setLevel. The adapter is refreshed with highlighting switched off and switched back on
     * afterwards. A null result, or no Messages node, leaves the menu unchanged.
     */
    protected void refreshMessageCount() {
        if (sideMenuList != null) {
            DatabaseCallback unHandledCount = new DatabaseCallback() {
                @Override
                public <T> void onResult(T output) {
                    if (output != null) {
                        int count = (Integer) output;
                        if (sideMenuItems != null) {
                            for (TreeNode item : sideMenuItems) {
                                if (item.getName().equals(getString(R.string.messages))) {
                                    item.setLevel(count);
                                    break;
                                }
                            }
                        }
                        if (sideMenuAdapter != null) {
                            sideMenuAdapter.setHighlighted(false);
                            sideMenuAdapter.notifyDataSetChanged();
                            sideMenuAdapter.setHighlighted(true);
                        }
                    }
                }
            };

            AsyncDbTask task = new AsyncDbTask(this, QueryBuilder.countUnreadMessages(unHandledCount));
            task.execute();
        }
    }

    protected void hideShareButton2() {
        logoutDistributorButton.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the panel is already closed, so it is safe to call from any cleanup path.
     */
    protected void closeSidePanelIfOpen() {
        if (sidePanelOpen) {
            toggleSidePanelState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout_btn:

                // After the user confirms logout, this drops the distributor and transaction
                // sessions, clears the token, the login flag, both buffer values and the ETF
                // flags, and nulls the shared menu so the next screen rebuilds it. It then opens
                // login with CLEAR_TOP and finishes. Declining does nothing.
                DialogUtils.showLogoutConfirmationDialog(BaseActivity.this, new UserActionDialog.DialogListener() {

                    @Override
                    public void onResult(boolean success) {
                        if (success == true) {
                            cancelTransactionTasks();
                            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            SettingsManager.getInstance().putString("user_transaction_token", "");
                            SettingsManager.getInstance().putBoolean("transaction_Logged_In", false);
                            SettingsManager.getInstance().putInt("buffer_value", 0);
                            SettingsManager.getInstance().putInt("non_otm_buffer_value", 0);
                            clearUserPreferences();
                            startActivity(intent);
                            sideMenuItems = null;
                            sideMenuAdapter = null;
                            finish();
                        }

                    }

                    @Override
                    public void onViewReady() {

                    }
                });

                break;

            case R.id.back_btn:

                // Finishes unless Articles (any case) is selected and canGoBack is false. Example:
                // with the title "Articles" and canGoBack false, control goes to onBackToArticles;
                // with title "Home", or with canGoBack true, the panel closes and the screen
                // finishes.
                if (null == selectedMenuTitle || (!selectedMenuTitle.equalsIgnoreCase(getString(R.string.articles)) || canGoBack)) {

                    closeSidePanelIfOpen();

                    finish();
                } else {
                    onBackToArticles();
                }

                break;

            case R.id.panel_show_btn:

                // The header menu button both opens and closes the panel.
                toggleSidePanel();
                break;

            case R.id.logout_btn_distributor:

                // Same logout sequence as the header logout button, reached from the distributor
                // logout button.
                DialogUtils.showLogoutConfirmationDialog(BaseActivity.this, new UserActionDialog.DialogListener() {

                    @Override
                    public void onResult(boolean success) {
                        if (success == true) {
                            cancelTransactionTasks();
                            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            SettingsManager.getInstance().putString("user_transaction_token", "");
                            SettingsManager.getInstance().putBoolean("transaction_Logged_In", false);
                            SettingsManager.getInstance().putInt("buffer_value", 0);
                            SettingsManager.getInstance().putInt("non_otm_buffer_value", 0);
                            clearUserPreferences();
                            startActivity(intent);
                            sideMenuItems = null;
                            sideMenuAdapter = null;
                            finish();
                        }

                    }

                    @Override
                    public void onViewReady() {

                    }
                });

                break;

            case R.id.app_header_msg_container:

                // On tablets the header badge opens the message list as a dialog instead of a new
                // screen.
                showMessagesDialog();
                break;

            case R.id.app_header_traxn_image:

                // Opens the transaction login screen. This screen finishes first unless it is kept
                // open or is distributor home.
                Intent intent = new Intent(this, LoginActivity.class);
                finishUnlessKeptOpen();
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the ETF and multibroker flags that logout must not carry over to the next user.
     */
    private void clearUserPreferences() {
        SettingsManager.getInstance().putBoolean("ETF_SIP_SWITCHED", false);
        SettingsManager.getInstance().putBoolean("ETF_DEEP_LINKING", false);
        SettingsManager.getInstance().putBoolean("ETF_DEMAT_ACCOUNT", false);
        SettingsManager.getInstance().putBoolean("IS_MULTIBROKER_FOLIO", false);
        EtfUtils.setNewInvestorEtf(false);
        EtfUtils.setExistingInvestorEtf(false);
    }

    /**
     * Clears the distributor session and transaction cache singletons when they exist. If an
     * investor session exists, SipInitializer.initialize() runs as well.
     */
    protected void cancelTransactionTasks() {
        if (null != DistributorSession.getInstance()) {
            DistributorSession.clearInstance();
        }
        if (null != TransactionCache.getInstance()) {
            TransactionCache.clearInstance();
        }
        if (null != InvestorSession.getInstance()) {
            SipInitializer sipInitializer = new SipInitializer();
            sipInitializer.initialize();
        }
    }

    /**
     * Hook for subclasses; it does nothing here. Both the header back button and the back key call
     * it instead of finishing when Articles is selected and canGoBack is false.
     */
    protected void onBackToArticles() {

    }

    /**
     * Updates the checked marks and selectedMenuTitle. Touch-to-call on a tablet is checked
     * without becoming the selection, because it opens a dialog and requestTouchCall restores the
     * previous check from selectedMenuTitle. The invest-correctly title is ignored. A new title
     * unchecks the old one and becomes the selection. When the title equals the current selection,
     * only Home and new-investor are re-checked, which restores their mark after onResume rebuilds
     * the menu. The branches that notify need sideMenuAdapter to be set.
     */
    protected void selectMenuItem(String menuOption) {
        if (menuOption.equals(getString(R.string.touch_to_call)) && ScreenUtils.isTablet(this)) {
            setMenuItemChecked(selectedMenuTitle, false);
            setMenuItemChecked(menuOption, true);
            sideMenuAdapter.notifyDataSetChanged();
        } else if (menuOption.equals(getString(R.string.invest_correctly))) {
            return;
        } else {
            if (!menuOption.equals(selectedMenuTitle)) {
                setMenuItemChecked(selectedMenuTitle, false);
                setMenuItemChecked(menuOption, true);
                sideMenuAdapter.notifyDataSetChanged();
                selectedMenuTitle = menuOption;
            }else if (menuOption.equals(getString(R.string.home))) {
                setMenuItemChecked(menuOption, true);
                sideMenuAdapter.notifyDataSetChanged();
                selectedMenuTitle = menuOption;
            }
            else if(menuOption.equals(getString(R.string.new_investor_title)))
            {
                setMenuItemChecked(menuOption, true);
                sideMenuAdapter.notifyDataSetChanged();
                selectedMenuTitle = menuOption;
            }
        }
    }

    /**
     * Uses the node's expanded flag as the checked mark. It searches top-level names, then one
     * level of children, case-insensitively, and stops at the first match, so duplicate titles
     * only mark the earlier node. A null title or a null menu makes this a no-op.
     */
    private void setMenuItemChecked(String menuOption, boolean check) {
        if (menuOption != null && sideMenuItems != null) {
            for (TreeNode node : sideMenuItems) {
                if (node.getName().equalsIgnoreCase(menuOption)) {
                    node.setExpanded(check);
                    return;
                }
                if (node.getChildren().size() > 0) {
                    for (TreeNode subNode : node.getChildren()) {
                        if (subNode.getName().equalsIgnoreCase(menuOption)) {
                            subNode.setExpanded(check);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Subclasses call this to keep themselves on the back stack when they navigate away.
     */
    protected void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    /**
     * Distributor home is never finished here, so it stays beneath the screens it opens.
     */
    private void finishUnlessKeptOpen() {
        if (!keepOpen && !isDistributorHome()) {
            finish();
        }
    }

    private boolean isDistributorHome() {
        return this instanceof DistributorHomeActivity;
    }


    /**
     * Opens an existing file through a FileProvider content URI with read permission granted to
     * the viewer. A missing file does nothing. When no app handles PDF, a toast is shown.
     */
    protected void openPdf(File file) {
        if (file.exists()) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uriFile = FileProvider.getUriForFile(this, "com.briteTo.provider", file);
        intent.setDataAndType(uriFile,"application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showToast(this, R.string.no_pdf_reader_installed);
            }
        }
    }

    protected void showHtmlDialog(String titleText, Spanned message) {
        CommonUtils.showHtmlMessage(this, titleText, message);
    }

    /**
     * DataRepository builds the video URL from the id. When no app can open the URL, a toast asks
     * the user to register a YouTube account.
     */
    protected void openYouTubeVideo(String id) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DataRepository.getYouTubeUrl(id)));
            intent.putExtra("force_fullscreen", true);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            DialogUtils.showToast(this, R.string.register_you_tube_account);
        }
    }

    protected void playVideo(String downloadedFilePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String fileUrl = "file://" + downloadedFilePath;
            Uri uriFile = FileProvider.getUriForFile(this, "com.briteTo.provider", new File(downloadedFilePath));
            intent.setDataAndType(uriFile, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            DialogUtils.showToast(this, R.string.no_vidoe_player_installed);
        }
    }

    /**
     * Analytics reporting starts here and stops in onStop, so it is active only while the screen
     * is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Start Analytics Reporting
        AnalyticsHelper.startReport(this);
    }

    /**
     * Opening the panel starts an asynchronous What's New fetch, so new entries can appear after
     * the slide animation has begun. The unread message count is refreshed on every toggle.
     */
    protected void toggleSidePanel() {

        AppLogger.debug("TAG", " show side panel " + this);

        if (!sidePanelOpen) {
            loadWhatsNewItems();
        }

        toggleSidePanelState();

        refreshMessageCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop Analytics Report
        AnalyticsHelper.stopReport(this);
    }

    /**
     * Adds the subclass layout into the container under the header. Because it is inflated with a
     * null parent, the layout_* attributes on its root element are ignored.
     */
    protected void setContentLayout(int layoutId) {
        fragmentContainer.addView(getLayoutInflater().inflate(layoutId, null));
    }

    /**
     * Null or empty text leaves the previous title in place. Long titles are cut with an ellipsis
     * at the end.
     */
    protected void setPageTitle(CharSequence pageTitleText) {
        if (!TextUtils.isEmpty(pageTitleText)) {
            IPruMFTextView pageTitle = (IPruMFTextView) findViewById(R.id.page_title);
            pageTitle.setEllipsize(TextUtils.TruncateAt.END);
            pageTitle.setText(pageTitleText);
        }
    }

    /**
     * Same as setPageTitle, but the text size is set to 17 sp. The size is not reset afterwards.
     */
    protected void setLargePageTitle(CharSequence pageTitleText) {
        if (!TextUtils.isEmpty(pageTitleText)) {
            IPruMFTextView textView = (IPruMFTextView) findViewById(R.id.page_title);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(17);
            textView.setText(pageTitleText);
        }
    }

    protected void showCountText() {
        findViewById(R.id.count_text).setVisibility(View.VISIBLE);
    }

    protected void hideCountText() {
        findViewById(R.id.count_text).setVisibility(View.GONE);
    }

    /**
     * Null or empty text leaves the previous count text.
     */
    protected void setCountText(CharSequence countText) {
        if (!TextUtils.isEmpty(countText)) {
            IPruMFTextView itemsCount = (IPruMFTextView) findViewById(R.id.count_text);
            itemsCount.setText(countText);
        }
    }

    protected void hideHeader() {
        header.setVisibility(View.GONE);
    }

    protected void hideShareButton() {
        shareTextView.setVisibility(View.GONE);
    }

    protected void showShareButton() {
        shareTextView.setVisibility(View.VISIBLE);
    }

    protected void showCancelButton() {
        findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
    }

    protected void hideCancelButton() {
        findViewById(R.id.cancel_btn).setVisibility(View.GONE);
    }

    /**
     * The back button and the panel button are shown one at a time, so a screen offers either a
     * back arrow or the menu.
     */
    protected void showBackButtonHidePanel() {
        backButton.setVisibility(View.VISIBLE);
        panelShowButton.setVisibility(View.GONE);
    }

    protected void showPanelButton() {
        panelShowButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
    }

    /**
     * Hides both, leaving the header without a navigation button.
     */
    protected void hideBothButtons() {
        panelShowButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }

    protected void showDeleteButton() {
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * The view must be an IPruMFTextView, or the cast throws. enableView accepts any view.
     */
    protected void disableView(int viewId) {
        IPruMFTextView view = (IPruMFTextView) findViewById(viewId);
        view.setEnabled(false);
    }

    protected void enableView(int viewId) {
        View view = findViewById(viewId);
        view.setEnabled(true);
    }

    /**
     * Replaces the panel button with the share icon.
     */
    protected void showShareIconHidePanel() {
        shareButton.setVisibility(View.VISIBLE);
        panelShowButton.setVisibility(View.GONE);
    }

    /**
     * Handles the back key in priority order: close the open panel, then dismiss a visible message
     * details dialog, then the Articles and canGoBack rule used by the header back button.
     * Distributor home ignores the last step, so back never leaves it.
     */
    @Override
    public void onBackPressed() {

        MessageDetailsFragment detailsFragment = (MessageDetailsFragment) getSupportFragmentManager().findFragmentByTag(
                getString(R.string.message_desc_screen));

        if (sidePanelOpen) {
            toggleSidePanelState();
        } else if (null != detailsFragment && detailsFragment.isVisible()) {
            detailsFragment.dismiss();
        } else {
            if (null == selectedMenuTitle || (!selectedMenuTitle.equalsIgnoreCase(getString(R.string.articles)) || canGoBack)) {
                if (!(this instanceof DistributorHomeActivity))
                    super.onBackPressed();
            } else {
                onBackToArticles();
            }
        }
    }

    /**
     * Disposes subscriptions and closes the panel. The shared session listener is cleared only
     * when this instance holds it, so another screen's registration survives.
     */
    @Override
    protected void onDestroy() {
        disposables.dispose();
        closeSidePanelIfOpen();
        if (sessionListener == this) {
            sessionListener = null;
        }
        super.onDestroy();

    }

    /**
     * The state flips before the animation, because animateSidePanel reads sidePanelOpen to pick
     * its target. Group taps are then enabled or disabled to match.
     */
    public void toggleSidePanelState() {
        sidePanelOpen = !sidePanelOpen;

        animateSidePanel();

        updateGroupClickListener();
    }

    /**
     * When open, the panel spans the full screen width with a left margin equal to the menu width,
     * so it sits shifted right by exactly the menu. When closed, it fills the parent with no
     * margin.
     */
    private void updateSidePanelLayout() {
        layoutPending = false;
        if (sidePanelOpen) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(this), FrameLayout.LayoutParams.MATCH_PARENT);
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int margin = !ScreenUtils.isTablet(this) ? screenWidth - (screenWidth / 6) : (int) getResources().getDimension(R.dimen.side_panel_width);
            params.setMargins(margin, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            slidePanel.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            slidePanel.setLayoutParams(params);
        }
    }

    /**
     * Animates the panel's x to the menu width or back to 0 over the animation_duration resource.
     * Example on a 720 px phone: 720 - 720/6 = 720 - 120 = 600, so the panel slides 600 px to the
     * right. It uses the same width formula as initViews.
     */
    @TargetApi(11)
    private void animateSidePanel() {
        ObjectAnimator anim;
        if (sidePanelOpen) {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int margin = 0;
            if (!ScreenUtils.isTablet(this)) {
                margin = screenWidth - (screenWidth / 6);
            } else {
                margin = (int) getResources().getDimension(R.dimen.side_panel_width);
            }
            anim = ObjectAnimator.ofFloat(slidePanel, "x", margin);
        } else {
            anim = ObjectAnimator.ofFloat(slidePanel, "x", 0);
        }

        anim.setDuration(getResources().getInteger(R.integer.animation_duration));
        anim.start();

    }

    /**
     * Runs only while the panel is open. It returns false, so the ExpandableListView still expands
     * or collapses groups that have children after this handler runs.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        AppLogger.debug("TAG", "on item click");

        String menuItem = sideMenuItems.get(groupPosition).getName();

        if (menuItem != null && menuItem.equalsIgnoreCase(getString(R.string.home))) {
            // A null selectedMenuTitle counts as different from Home.
            if (!menuItem.equals(selectedMenuTitle)) {

                // When a transaction login is active, Home means distributor home, started without
                // CLEAR_TOP. Otherwise the consumer home starts with CLEAR_TOP. In both cases the
                // panel closes after one animation period and this screen is not finished.
                if (SettingsManager.getInstance().getBoolean2("transaction_Logged_In", false)) {
                    selectMenuItem(menuItem);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            closeSidePanelIfOpen();
                        }
                    }, getResources().getInteger(R.integer.animation_duration));
                    startActivity(new Intent(this, DistributorHomeActivity.class));
                } else {
                    selectMenuItem(menuItem);
                    Intent intent = new Intent(this, NewHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            closeSidePanelIfOpen();
                        }
                    }, getResources().getInteger(R.integer.animation_duration));
                }
            } else {
                // Tapping Home while Home is already selected only closes the panel.
                closeSidePanelIfOpen();
            }
        } else if (menuItem != null && menuItem.equalsIgnoreCase(getString(R.string.logout_menu))) {

            // Logout from the menu runs the same confirmation and cleanup as the header logout
            // buttons.
            DialogUtils.showLogoutConfirmationDialog(BaseActivity.this, new UserActionDialog.DialogListener() {

                @Override
                public void onResult(boolean success) {
                    if (success == true) {
                        cancelTransactionTasks();
                        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SettingsManager.getInstance().putString("user_transaction_token", "");
                        SettingsManager.getInstance().putBoolean("transaction_Logged_In", false);
                        SettingsManager.getInstance().putInt("buffer_value", 0);
                        SettingsManager.getInstance().putInt("non_otm_buffer_value", 0);
                        clearUserPreferences();
                        startActivity(intent);
                        sideMenuItems = null;
                        sideMenuAdapter = null;
                        finish();
                    }
                }

                @Override
                public void onViewReady() {

                }
            });

        } else {
            // Groups with children only turn their arrow, and nothing is launched. The expansion
            // happens after this handler returns, so the arrow turns toward the state opposite to
            // the current one.
            if (sideMenuItems.get(groupPosition).getChildren().size() > 0) {
                View downArrow = v.findViewById(R.id.quiz_down_arrow);
                animateArrow(downArrow, !parent.isGroupExpanded(groupPosition));
            }else if(sideMenuItems.get(groupPosition).getChildren().size() > 0) {
                View downArrow = v.findViewById(R.id.quiz_down_arrow);
                animateArrow(downArrow, !parent.isGroupExpanded(groupPosition));
            }
            else {
                // Leaf groups navigate directly.
                navigateToMenuItem(menuItem, true);
            }
        }
        return false;
    }

    /**
     * Turns the arrow about its centre, 0 to -180 degrees to expand and back to 0 to collapse,
     * over 150 ms at constant speed. The pivot is taken from the measured size, so the view must
     * already be laid out.
     */
    @TargetApi(11)
    private void animateArrow(View v, boolean expand) {
        v.setPivotX(v.getWidth() / 2);
        v.setPivotY(v.getHeight() / 2);
        if (expand) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", 0, -180);
            anim.setDuration(150);
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", -180, 0);
            anim.setDuration(150);
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
        }
    }

    /**
     * Moves the check mark to the tapped child and navigates. selectedMenuTitle is written only
     * afterwards, so navigateToMenuItem still compares against the previous selection. Example:
     * with Home selected, tapping the quiz child launches the quiz, and the quiz becomes the
     * selection; tapping it again compares equal and only closes the panel.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        String menuItem = sideMenuItems.get(groupPosition).getChildren().get(childPosition).getName();
        setMenuItemChecked(selectedMenuTitle, false);
        setMenuItemChecked(menuItem, true);
        sideMenuItems.get(groupPosition).getChildren().get(childPosition).setExpanded(true);
        sideMenuAdapter.notifyDataSetChanged();
        navigateToMenuItem(menuItem, true);
        selectedMenuTitle = menuItem;
        return false;
    }

    /**
     * Matches the title case-insensitively against the menu strings, in order, and builds the
     * intent for the first match. A null title, a null selection or a title equal to the selection
     * only closes the panel. Most builders call selectMenuItem first, which moves the selection
     * before launch. Builders that handle the tap in place, or fail, return null, and nothing is
     * started.
     */
    protected void navigateToMenuItem(String menuItem, boolean fromPanel) {
        fromSideMenu = fromPanel;
        if (menuItem != null && selectedMenuTitle != null && !selectedMenuTitle.equals(menuItem)) {
            Intent intent = null;

            if (menuItem.equalsIgnoreCase(getString(R.string.video_audio))) {
                intent = buildMediaIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.articles))) {
                intent = buildNewsIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.nfo))) {
                intent = buildNfoIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.calculators))) {
                intent = buildCalculatorIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.debt_quants))) {
                intent = buildDebtQuantsIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.messages))) {
                intent = buildMessagesIntent(menuItem, fromPanel);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.downloads))) {
                intent = buildDownloadsIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.touch_to_call))) {
                intent = buildTouchCallIntent(menuItem, fromPanel);
                // On tablets, touch-to-call opens a dialog instead of a screen, so this returns
                // without finishing this screen or scheduling a panel close.
                if (null == intent) {
                    return;
                }
            } else if (menuItem.equalsIgnoreCase(getString(R.string.about_us))) {
                intent = buildAboutIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.settings))) {
                intent = buildSettingsIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.disclaimer))) {
                intent = buildDisclaimerIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.transaction))) {
                intent = buildTransactionIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.events))) {
                intent = buildEventsIntent(menuItem);
            } else if (menuItem.equalsIgnoreCase(getString(R.string.articles_infographics_menu))) {
                intent = buildInvestCorrectlyIntent();
            } else if (menuItem.equalsIgnoreCase(getString(R.string.videos_sub_menu))) {
                intent = buildInvestCorrectlyIntent();
                // The videos child opens the same invest-correctly screen and tells it which child
                // was chosen.
                intent.putExtra("invest_correctly", menuItem);
            }
            else if (menuItem.equalsIgnoreCase(getString(R.string.quiz_sub_menu))) {
                intent = buildQuizIntent();
            }
            else if (menuItem.equalsIgnoreCase(getString(R.string.refer))) {
                intent = buildReferralIntent(menuItem);
           }
            else if (menuItem.equalsIgnoreCase(getString(R.string.whats_your_number))) {
                intent = buildWhatsYourNumberIntent(menuItem);
            }
            else if (menuItem.equalsIgnoreCase(getString(R.string.socxo))) {
                intent = buildSocxoIntent(menuItem);
            }
            else if (menuItem.equalsIgnoreCase(getString(R.string.business_support))) {
                intent = buildBusinessSupportIntent(menuItem);
            }  else if (menuItem.equalsIgnoreCase(getString(R.string.new_investor_title))) {
                intent = new Intent(this, NewInvestorInitialScreenActivity.class);
                // Records the new-investor user type before that flow starts.
                SettingsManager.getInstance().putString("current_new_investor_user_type",
                        "New_Investor");
               }
            else {
                // Any other title is looked up among the What's New links. Node names are
                // upper-cased titles, which is why the match ignores case. The first matching link
                // is passed as a parcel under parcel_key and marked read locally and on the
                // server. When nothing matches, the intent stays null and nothing starts.
                if (whatsNewItems != null && whatsNewItems.size() > 0) {
                    for (int i = 0; i < whatsNewItems.size(); i++) {
                        TitledLink link = whatsNewItems.get(i);
                        if (!TextUtils.isEmpty(link.getTitle()) && link.getTitle().equalsIgnoreCase(menuItem)) {
                            Bundle data = new Bundle();
                            data.putParcelable("parcel_key", link);
                            intent = buildWhatsNewIntent(menuItem);
                            intent.putExtras(data);
                            link.setRead(true);
                            markWhatsNewRead(link);
                            break;
                        }
                    }
                }
            }

			if (intent != null) {
                // This screen finishes first, unless it is kept open or is distributor home.
                // REORDER_TO_FRONT brings an existing instance of the target forward instead of
                // stacking a new one. The panel closes after one animation period.
                finishUnlessKeptOpen();
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                closeSidePanelDelayed();
            }
        } else {
            closeSidePanelIfOpen();
        }
    }

    /**
     * The extra text depends on fromSideMenu, which the most recent navigateToMenuItem call set.
     */
    private Intent buildSocxoIntent(String menuItem) {
        selectMenuItem(menuItem);
        Intent intent= new Intent(this,SOCXOActivity.class);
        if (fromSideMenu)
         intent.putExtra("MenuOption","Visited Fund Board from side menu");
        else
            intent.putExtra("MenuOption","Visited Fund Board from Dashboard");
        return intent;
    }

    /**
     * Updates the read state of the item through DataRepository. The result is only logged, and a
     * null item does nothing.
     */
    protected void markWhatsNewRead(final TitledLink item) {
        if (item != null) {
            DataRepository.getInstance(getApplicationContext()).updateWhatsNewItem(new ResultListener() {

                @Override
                public <T> void onResult(ApiResult<T> result) {
                    AppLogger.debug(className, "WhatsNew Item updated to readStatus - " + item.getId());
                }
            }, item, false);
        }

    }

    /**
     * Selects the What's New title, then returns the intent. navigateToMenuItem attaches the link
     * bundle.
     */
    protected Intent buildWhatsNewIntent(String menuItem) {
        selectMenuItem(menuItem);
        return new Intent(this, WhatsNewActivity.class);
    }

    private Intent buildWhatsYourNumberIntent(String menuItem) {
        selectMenuItem(menuItem);
        return new Intent(this, WhatsYourNumberActivity.class);
    }

    private Intent buildBusinessSupportIntent(String menuItem) {
        selectMenuItem(menuItem);
        return new Intent(this, BusinessActivity.class);
    }

    /**
     * When offline it shows the network error and returns null, so navigateToMenuItem starts
     * nothing and the selection stays as it was.
     */
    protected Intent buildReferralIntent(String menuItem) {
        Intent intent = null;
        if (NetworkUtils.isNetworkConnected(this)) {
            selectMenuItem(menuItem);
            intent = new Intent(this, ReferralActivity.class);
        } else {
            DialogUtils.showNetworkError(this);
        }
        return intent;
    }



    /**
     * Does not select a menu entry. onChildClick records the quiz title after navigation.
     */
    private Intent buildQuizIntent() {
        Intent intent;
        if(ScreenUtils.isTablet(this))
             intent = new Intent(BaseActivity.this, QuizMainActivity.class);
        else
             intent = new Intent(BaseActivity.this, QuizMainActivity.class);
        return intent;
    }


    /**
     * Tablets and phones get different invest-correctly screens. Selection is left to the caller.
     */
    private Intent buildInvestCorrectlyIntent() {
        Intent intent;
        if (ScreenUtils.isTablet(this)) {
            intent = new Intent(BaseActivity.this, InvestCorrectlyTabletActivity.class);
        } else {
            intent = new Intent(BaseActivity.this, InvestCorrectlyHomeActivity.class);
        }
        return intent;
    }

    private Intent buildEventsIntent(String menuItem) {
        selectMenuItem(menuItem);
        Intent intent;
        if (!ScreenUtils.isTablet(this)) {
            intent = new Intent(BaseActivity.this, EventsGallleryActivity.class);
        } else {
            intent = new Intent(BaseActivity.this, EventsTabActivity.class);
        }
        return intent;
    }

    /**
     * Asks the registered session listener to collapse its menu groups, then clears the stored
     * previous login role, so the login screen opens without one.
     */
    private Intent buildTransactionIntent(String menuItem) {
        if (sessionListener != null) {
            sessionListener.onRefresh();
        }
        selectMenuItem(menuItem);
        Intent intent = new Intent(this, LoginActivity.class);
        SettingsManager.getInstance().putString("preiously_logged_in_as", "");
        return intent;
    }

    private Intent buildDisclaimerIntent(String menuItem) {
        selectMenuItem(menuItem);
        return new Intent(this, DisclaimerActivity.class);
    }

    private Intent buildSettingsIntent(String menuItem) {
        selectMenuItem(menuItem);
        return new Intent(this, SettingsActivity.class);
    }

    private Intent buildAboutIntent(String menuItem) {
        selectMenuItem(menuItem);
        return new Intent(BaseActivity.this, AboutActivity.class);
    }

    /**
     * On tablets no screen is opened. The panel closes at once when the tap came from it, and
     * requestTouchCall asks for confirmation. The returned null makes navigateToMenuItem stop
     * early. Phones get the touch-to-call screen.
     */
    private Intent buildTouchCallIntent(String menuItem, boolean fromPanel) {
        Intent intent = null;
        selectMenuItem(menuItem);
        if (ScreenUtils.isTablet(this)) {
            if (fromPanel) {
                toggleSidePanelState();
            }
            requestTouchCall();
        } else {
            intent = new Intent(BaseActivity.this, TouchCallActivity.class);
        }
        return intent;
    }

    private Intent buildDownloadsIntent(String menuItem) {
        selectMenuItem(menuItem);
        Intent intent;
        if (!ScreenUtils.isTablet(this)) {
            intent = new Intent(this, DownloadsActivity.class);
        } else {
            intent = new Intent(this, DownloadsTabletActivity.class);
        }
        return intent;
    }

    /**
     * On tablets the message list opens as a dialog over this screen. The selection is left
     * unchanged and null is returned, so nothing is launched. Phones select Messages and open the
     * messages screen.
     */
    private Intent buildMessagesIntent(String menuItem, boolean fromPanel) {
        Intent intent = null;
        if (ScreenUtils.isTablet(this)) {
            if (fromPanel) {
                toggleSidePanelState();
            }
            showMessagesDialog();
        } else {
            selectMenuItem(menuItem);
            intent = new Intent(this, MessagesActivity.class);
        }
        return intent;
    }

    private Intent buildDebtQuantsIntent(String menuItem) {
        selectMenuItem(menuItem);
        return new Intent(this, DebtQuantsActivity.class);
    }

    /**
     * When getInt returns its -99 default, a default calculator type is stored as a byte first.
     * The stored byte is then passed to the calculator list as the calculator_type extra.
     */
    private Intent buildCalculatorIntent(String menuItem) {
        selectMenuItem(menuItem);
        Intent intent = new Intent(this, CalculatorListActivity.class);
        SettingsManager settingsManager = SettingsManager.getInstance();
        if (settingsManager.getInt("calculator_type", -99) == -99) {
            settingsManager.putByte("calculator_type", (byte) 115);
        }
        intent.putExtra("calculator_type", settingsManager.getByte("calculator_type", -99));
        return intent;
    }

    private Intent buildNfoIntent(String menuItem) {
        selectMenuItem(menuItem);
        return new Intent(this, NfoActivity.class);
    }

    /**
     * Both forms open the knowledge-centre news list. The tablet form also records that it came
     * from home through the side panel.
     */
    private Intent buildNewsIntent(String menuItem) {
        selectMenuItem(menuItem);
        Intent intent;
        if (!ScreenUtils.isTablet(this)) {
            intent = new Intent(BaseActivity.this, PhoneNewsListActivity.class);
            Bundle data = new Bundle();
            data.putBoolean("IS_KNOWLEDGE_CENTER", true);
            intent.putExtras(data);
        }else {
            Bundle data = new Bundle();
            data.putString("launch_from", "from_home");
            data.putBoolean("nav_frm_side_panel", true);
            data.putBoolean("IS_KNOWLEDGE_CENTER", true);
            intent = new Intent(BaseActivity.this, TabletNewsActivity.class);
            intent.putExtras(data);
        }
        return intent;
    }

    /**
     * Phones open the media list. Tablets open the details screen directly, marked as side-panel
     * navigation and not a preview.
     */
    private Intent buildMediaIntent(String menuItem) {
        selectMenuItem(menuItem);
        Intent intent;
        if (!ScreenUtils.isTablet(this)) {
            intent = new Intent(BaseActivity.this, MediaActivity.class);
        } else {
            Bundle data = new Bundle();
            data.putBoolean("nav_frm_side_panel", true);
            data.putBoolean("preview_screen", false);
            intent = new Intent(BaseActivity.this, MediaDetailsActivity.class);
            intent.putExtras(data);
        }
        return intent;
    }


    /**
     * The dialog is tagged with the messages string. The receiver, onRowsUpdated, setLoading,
     * onMessageUpdated and onMessageDeleted find it by that tag.
     */
    private void showMessagesDialog() {
        MessageListFragment listFragment = new MessageListFragment();
        Bundle data = new Bundle();
        data.putBoolean("app_header_msg", true);
        listFragment.setArguments(data);
        listFragment.show(getSupportFragmentManager(), getString(R.string.messages));
    }

    /**
     * A Handler created on the main thread posts the close after one animation_duration, so the
     * new screen's start is not interrupted by the panel animation.
     */
    protected void closeSidePanelDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                closeSidePanelIfOpen();
            }
        }, getResources().getInteger(R.integer.animation_duration));
    }

    /**
     * Acts only on inactive messages, and sets them active first, so a second call for the same
     * message does nothing. Dismissed messages are stored as a CustomMessage whose id comes from
     * getLastSeen. Because isActive() is already true at that point, the important flag is true.
     * Acknowledged messages are stored as a read MessageItem. All others go through
     * selectMessageByEntity. Each callback casts its result to Integer and passes it to
     * onRowsUpdated.
     */
    protected void markMessageReadAndSync(AlertMessage message) {
        if (!message.isActive()) {
            message.setActive(true);
            if (message.isDismissed()) {
                CustomMessage dismissedMessage = new CustomMessage();
                dismissedMessage.setId(message.getLastSeen());
                dismissedMessage.setTitle(message.getTitle());
                dismissedMessage.setDescription(message.getDesc());
                dismissedMessage.setImportant(message.isActive());
                AsyncDbTask task = new AsyncDbTask(getApplicationContext(), QueryBuilder.updateCustomMessage(new DatabaseCallback() {

                    @Override
                    public <T> void onResult(T rowsUpdated) {
                        onRowsUpdated((Integer) rowsUpdated);
                    }
                }, dismissedMessage));
                task.execute();
            } else {
                if (message.isAcknowledged()) {
                    MessageItem item = new MessageItem();
                    item.setId(message.getId());
                    item.setMessage(message.getDesc());
                    item.setLastUpdate(message.getLastUpdate());
                    item.setRead(true);
                    AsyncDbTask task = new AsyncDbTask(getApplicationContext(), QueryBuilder.selectNoticeById(new DatabaseCallback() {

                        @Override
                        public <T> void onResult(T rowsUpdated) {
                            onRowsUpdated((Integer) rowsUpdated);
                        }
                    }, item));
                    task.execute();

                } else {
                    AsyncDbTask task = new AsyncDbTask(getApplicationContext(), QueryBuilder.selectMessageByEntity(new DatabaseCallback() {

                        @Override
                        public <T> void onResult(T rowsUpdated) {
                            onRowsUpdated((Integer) rowsUpdated);
                        }
                    }, message));
                    task.execute();
                }
            }
        }
    }

    /**
     * On tablets this refreshes the message list dialog, found by its tag, and the header badge.
     * The side menu count refreshes on every device.
     */
    private void onRowsUpdated(Integer rowsUpdated) {
        AppLogger.debug("TAG", "rowsUpdated : " + rowsUpdated);
        if (ScreenUtils.isTablet(this)) {
            MessageListFragment fragment = (MessageListFragment) getSupportFragmentManager().findFragmentByTag(
                    getString(R.string.messages));

            fragment.stopPlaybackAndRefresh(true);
            updateUnreadMessageCount();
        }
        refreshMessageCount();
    }

    /**
     * False when no fragment has the messages tag.
     */
    protected boolean isMessagesFragmentVisible() {
        boolean visible = false;
        MessageListFragment messageListFragment = (MessageListFragment) getSupportFragmentManager().findFragmentByTag(
                getString(R.string.messages));
        if (null != messageListFragment) {
            visible = messageListFragment.isVisible();
        }
        return visible;
    }

    /**
     * Handles only text messages. A voice path that is empty or the literal string "null" counts
     * as no audio, and voice messages are ignored here. The message is marked read, then shown in
     * the existing details dialog if its header is shown, or else in a new details dialog.
     */
    @Override
    public void onMessageClicked(AlertMessage message) {
        if (message != null) {

            if (TextUtils.isEmpty(message.getVoiceMsgPath()) || message.getVoiceMsgPath().equalsIgnoreCase("null")) {
                markMessageReadAndSync(message);
                MessageDetailsFragment detailsFragment = (MessageDetailsFragment) getSupportFragmentManager().findFragmentByTag(
                        getString(R.string.message_desc_screen));
                if (detailsFragment != null && detailsFragment.isHeaderShown()) {
                    detailsFragment.setMessage(message);
                } else {
                    Bundle data = new Bundle();
                    data.putBoolean("app_header_msg", true);
                    data.putParcelable("message", message);
                    detailsFragment = new MessageDetailsFragment();
                    detailsFragment.setArguments(data);
                    detailsFragment.show(getSupportFragmentManager(), getString(R.string.message_desc_screen));
                }
            }
        }
    }

    @Override
    public void onMessageUpdated(AlertMessage message, int position) {
        // Marks the message read before the list plays it at the given position.
        markMessageReadAndSync(message);
        MessageListFragment fragment = (MessageListFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.messages));
        fragment.playMessage(message, position);
    }

    /**
     * Deletes a single id through the string-array query. When no callback is given, nothing is
     * deleted.
     */
    @Override
    public void deleteMessage(long id, DatabaseCallback callback) {
        String idString = String.valueOf(id);
        if (callback != null) {
            String[] ids = {
                idString
            };
            AsyncDbTask task = new AsyncDbTask(this, QueryBuilder.deleteDescriptionsByIds(callback, ids));
            task.execute();
        }
    }

    /**
     * Builds an HTML summary, using title, date, duration and link for audio messages, and title,
     * date and description for text messages. When formatting the date throws ParseException, the
     * text built so far is shown. When online, a support request tagged with the title is also
     * sent.
     */
    @Override
    public void onMessageShared(AlertMessage message) {
        if (message != null) {
            final StringBuilder builder = new StringBuilder();
            String voiceMsgPath = message.getVoiceMsgPath();
            try {
                if (!TextUtils.isEmpty(voiceMsgPath)) {
                    builder.append("<b>" + getString(R.string.audio_msg)).append("</b><br /><br />").append(getString(R.string.title))
                            .append(message.getTitle()).append("<br /><br />").append(getString(R.string.date)).append(DateUtils.formatTicksAsDate(message.getStartDate()))
                            .append("<br /><br />").append(getString(R.string.duration)).append(message.getDuration()).append("<br /><br />")
                            .append(getString(R.string.url)).append("<a href=\"").append(voiceMsgPath).append("\">").append(voiceMsgPath).append("</a>")
                            .append("<br /><br />");
                } else {
                    builder.append("<b>" + getString(R.string.text_msg)).append("</b><br /><br />").append(getString(R.string.title))
                            .append(message.getTitle()).append("<br /><br />").append(getString(R.string.date)).append(DateUtils.formatTicksAsDate(message.getStartDate()))
                            .append("<br /><br />").append(getString(R.string.description)).append(message.getDesc()).append("<br /><br />");
                }
            } catch (ParseException e) {
            }

            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 3, "Share - " + message.getTitle()));
            }

            showHtmlDialog(message.getTitle(), Html.fromHtml(builder.toString()));
        }
    }

    /**
     * Closes the message details dialog when it is visible.
     */
    @Override
    public void refreshList() {
        MessageDetailsFragment fragment = (MessageDetailsFragment) getSupportFragmentManager().findFragmentByTag(
                getString(R.string.message_desc_screen));
        if (fragment.isVisible()) {
            fragment.dismiss();
        }
    }

    /**
     * Only the start of loading acts: it closes the message list dialog if it exists. False does
     * nothing.
     */
    @Override
    public void setLoading(boolean loading) {
        MessageListFragment fragment = (MessageListFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.messages));
        if (loading) {
            if (fragment != null) {
                fragment.dismiss();
            }
        }
    }

    @Override
    public void onMessageDeleted(long id) {
        // Removes the deleted id from the list dialog, if it exists, passing -1 as the position.
        MessageListFragment fragment = (MessageListFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.messages));
        if (fragment != null) {
            fragment.removeMessage(-1, id);
        }
    }

    /**
     * When online, a confirmation dialog opens. As soon as it is shown, the touch-to-call mark
     * moves back to the real selection, and confirming sends the call-back request. When offline,
     * the marks are restored the same way and a network error alert is shown instead.
     */
    protected void requestTouchCall() {

        if (NetworkUtils.isNetworkConnected(BaseActivity.this)) {
            DialogUtils.showSuccessDialog(BaseActivity.this, new UserActionDialog.DialogListener() {

                @Override
                public void onViewReady() {
                    setMenuItemChecked(getString(R.string.touch_to_call), false);
                    setMenuItemChecked(selectedMenuTitle, true);
                }

                @Override
                public void onResult(boolean success) {
                    if (success) {
                        sendCallBackRequest();
                    }
                }
            });
        } else {
            setMenuItemChecked(getString(R.string.touch_to_call), false);
            setMenuItemChecked(selectedMenuTitle, true);
            DialogUtils.showAlertDialogWithCancelFlag(BaseActivity.this, R.string.network_error, R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }, false);
        }
    }

    /**
     * Network state is checked again when the user confirms. Two requests go out: a support
     * request and the call-centre email request. Its callbacks do nothing once the screen is
     * finishing. A non-null value shows the success dialog. On failure, status type 2221 shows the
     * network error and any other status shows a server error toast.
     */
    private void sendCallBackRequest() {
        if (NetworkUtils.isNetworkConnected(BaseActivity.this)) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 11, "Request call back"));
            RequestProcessor.process(RequestProvider.buildCallCenterEmailRequest(new ApiCallback() {

                @Override
                public <T> void onResponse (ValueHolder<T> apiResult){
                    if (!isFinishing()) {
                        if (apiResult.value != null) {
                            DialogUtils.showCallSuccessDialog(BaseActivity.this, new UserActionDialog.DialogListener() {

                                @Override
                                public void onViewReady() {
                                }

                                @Override
                                public void onResult(boolean success) {

                                }

                            });
                        }
                    }
                }

                @Override
                public void onInvestorSelected(StatusInfo responseStatus) {
                    if (!isFinishing()) {
                        if (responseStatus.type == 2221) {
                            DialogUtils.showNetworkError(BaseActivity.this.getApplicationContext());
                        } else {
                            DialogUtils.showToast(getApplicationContext(), R.string.error_communicating_to_server);
                        }
                    }
                }

                @Override
                public Context getContext() {
                    // The request uses the application context, so it does not hold on to this
                    // activity.
                    return BaseActivity.this.getApplicationContext();
                }

            }));
        } else {
            DialogUtils.showAlertDialogWithCancelFlag(BaseActivity.this, R.string.network_error, R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }, false);
        }
    }

    /**
     * Does nothing when the current layout has no message container.
     */
    public void hideMessageContainer() {
        if (findViewById(R.id.app_header_msg_container) != null) {
            findViewById(R.id.app_header_msg_container).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the current layout has no transaction icon.
     */
    public void hideTransactionImage() {
        if (findViewById(R.id.app_header_traxn_image) != null) {
            findViewById(R.id.app_header_traxn_image).setVisibility(View.GONE);
        }
    }


    /**
     * Sets both the process default Locale and the application resources' configuration locale to
     * English, so string lookups and Locale-based formatting use English whatever the device
     * language is.
     */
    public void forceEnglishLocale() {
        Resources resources = getApplicationContext().getResources();
        Locale locale = Locale.ENGLISH;
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Shows a progress dialog, loads the image through Universal Image Loader, then compresses it
     * to JPEG at quality 100 on a background thread. The file is written to fileshare.jpg under
     * the app base directory, so each share overwrites the previous one. Dialogs are then
     * dismissed and a share chooser starts. An IOException while writing is ignored, and the share
     * starts with whatever file is at that path.
     */
    public void shareImage(String url) {
        DialogUtils.showProgressDialog(this, R.string.loading);

        ImageLoader.getInstance().loadImage(url, displayOptions, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          final Bitmap loadedImage) {

                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                File file = null;

                if(file != null) {
                    attachAndStartShare(shareIntent, file);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            loadedImage.compress(
                                    Bitmap.CompressFormat.JPEG, 100, bytes);
                            File f = new File(FileStorage.getBaseDirPath(getApplicationContext())
                                    + File.separator
                                    + "fileshare.jpg");
                            try {
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(bytes.toByteArray());
                                fo.close();
                            } catch (IOException e) {
                            }
                            DialogUtils.dismissAllDialogs();
                            attachAndStartShare(shareIntent, f);
                        }
                    }).start();
                }
            }

            // Attaches the file as a FileProvider content URI in EXTRA_STREAM and opens a chooser
            // titled "Select".
            private void attachAndStartShare(Intent shareIntent, File f) {
                Uri uri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        "com.briteTo.provider", f);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Select"));
            }

        });
    }

    /**
     * Collapses every group that has children, from the last group to the first, and turns back
     * the arrow of each group row that is on screen. Example: a group at flat position 7 with the
     * first visible row at 4 is child view 3. A row off screen yields null and only collapses.
     * Collapsing a group moves only the rows after it, so going backwards keeps the positions of
     * earlier groups correct. It assumes the adapter's group count matches sideMenuItems.
     */
    public void collapseExpandedGroups() {
        if (sideMenuAdapter != null && sideMenuList != null && sideMenuItems != null) {
            int count = sideMenuAdapter.getGroupCount();

            for (int i = count - 1; i >= 0; i--) {
                if (sideMenuItems.get(i).getChildren().size() > 0) {
                    int flatPosition = sideMenuList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
                    View v = sideMenuList.getChildAt(flatPosition - sideMenuList.getFirstVisiblePosition());
                    sideMenuList.collapseGroup(i);
                    if (v != null) {
                        View downArrow = v.findViewById(R.id.quiz_down_arrow);
                        animateArrow(downArrow, false);
                    }
                }
            }
        }
    }

    /**
     * Requests What's New items from DataRepository and passes whatever comes back to
     * handleWhatsNewResult.
     */
    private void loadWhatsNewItems() {
            DataRepository.getInstance(getApplicationContext()).fetchTransactionsFromServer(new ResultListener() {

                @Override
                public <T> void onResult(ApiResult<T> result) {
                    handleWhatsNewResult(result);
                }
            });
    }

    /**
     * Ignored while finishing. The data is cast to a list of TitledLink and stored in
     * WhatsNewData. When that throws, the exception is swallowed and the earlier whatsNewItems
     * stay. Each link becomes an upper-cased node. The checked flag tags it as a What's New node
     * for removeWhatsNewItems, and its visible flag mirrors the read state. Old What's New nodes
     * are removed before the new ones are inserted, so repeated panel openings never duplicate
     * them.
     */
    private void handleWhatsNewResult(ApiResult result) {
        if (!isFinishing()) {
            if (result != null && result.getData() != null) {
                try {
                    WhatsNewData.getInstance().setItems((ArrayList<TitledLink>) result.getData());
                    whatsNewItems = WhatsNewData.getInstance().getItems();
                } catch (Exception e) {
                }

                if (whatsNewItems != null && whatsNewItems.size() > 0 && sideMenuItems != null) {
                    AppLogger.debug(className, "DB return WhatsNew - count - " + whatsNewItems.size());
                    ArrayList<TreeNode> aWhatsNewItems = new ArrayList<TreeNode>();
                    for (TitledLink link : whatsNewItems) {
                        TreeNode node = new TreeNode();
                        node.setName(link.getTitle().toUpperCase());
                        node.setChecked(true);
                        node.setVisible(link.isRead());
                        aWhatsNewItems.add(node);
                    }
                    removeWhatsNewItems();
                    AppLogger.debug(className, "Adding to Side menu - " + aWhatsNewItems.size());

                    // What's New entries are inserted after the leading menu items
                    if (SettingsManager.getInstance().getBoolean2("transaction_Logged_In", false)) {
                        // The nodes go in at index 2 while a transaction login is active, and at
                        // index 3 otherwise. For example, a logged-out menu [Home, A, B, C]
                        // becomes [Home, A, B, W1, W2, C]. The list must already hold at least
                        // that many items, or addAll throws.
                        sideMenuItems.addAll(2, aWhatsNewItems);
                    } else {
                        sideMenuItems.addAll(3, aWhatsNewItems);
                    }

                    if (sideMenuAdapter != null) {
                        // The rebuilt list has lost nothing of the selection, but the mark is set
                        // again before the adapter redraws.
                        setMenuItemChecked(selectedMenuTitle, true);
                        sideMenuAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Removes every node flagged checked, the marker that handleWhatsNewResult puts on What's New
     * nodes. After each removal the index steps back, so the element that shifted into that slot
     * is also tested. For example, in [X, W1, W2, Y], removing W1 at index 1 moves W2 to index 1,
     * and stepping back lets the loop remove W2 on its next pass.
     */
    private void removeWhatsNewItems() {
        int size = 0;
        if (sideMenuItems != null) {
            for (int i = 0; i < sideMenuItems.size(); i++) {
                if (sideMenuItems.get(i).isChecked()) {
                    sideMenuItems.remove(i);
                    --i;
                }
            }
            AppLogger.debug(className, "Removed from side menu - " + size);
        }
    }

    @Override
    protected void onSaveInstanceState(android.os.Bundle outState) {
        // Everything the framework just saved, fragment state included, is discarded, so a
        // recreated screen gets an empty bundle and builds its views and dialogs fresh.
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Logs the density bucket only for LDPI, MDPI, HDPI and XHDPI. Any other density logs nothing.
     */
    private void logDisplayDensity() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                logDensityName("LDPI");
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                logDensityName("MDPI");
                break;

            case DisplayMetrics.DENSITY_HIGH:
                logDensityName("HDPI");
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                logDensityName("XHDPI");
                break;

            default:
                break;
        }
    }

    private void logDensityName(String density) {
        AppLogger.debug("DisplayMetrics", density);
    }


    /**
     * Created in onCreate and disposed in onDestroy. Subclasses add their Rx subscriptions here so
     * that they end with the screen.
     */
    protected CompositeDisposable disposables;

}
