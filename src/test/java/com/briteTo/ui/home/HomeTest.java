package com.briteTo.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.businesssupport.BusinessActivity;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.h.model.ListItem;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.model.TreeNode;
import com.briteTo.newinvestor.NewInvestorInitialScreenActivity;
import com.briteTo.socxo.SOCXOActivity;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.ui.Referral.ReferralActivity;
import com.briteTo.ui.about.AboutActivity;
import com.briteTo.ui.calculators.CalculatorListActivity;
import com.briteTo.ui.call.TouchCallActivity;
import com.briteTo.ui.debtquants.DebtQuantsActivity;
import com.briteTo.ui.disclaimer.DisclaimerActivity;
import com.briteTo.ui.downloads.DownloadsActivity;
import com.briteTo.ui.events.EventsGallleryActivity;
import com.briteTo.ui.insights.PhoneNewsListActivity;
import com.briteTo.ui.media.MediaActivity;
import com.briteTo.ui.message.MessagesActivity;
import com.briteTo.ui.nfo.NfoActivity;
import com.briteTo.ui.quiz.QuizMainActivity;
import com.briteTo.ui.settings.SettingsActivity;
import com.briteTo.ui.whatsNew.WhatsNewActivity;
import com.briteTo.ui.whatsYourNumber.WhatsYourNumberActivity;
import com.briteTo.ui.InvestCorrectly.InvestCorrectlyHomeActivity;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.idleFor;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    public static NewHomeActivity openHome(String userType) {
        backend();
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putBoolean("Registered_User", true);
        prefs.putString("Guid", "home-guid");
        prefs.putString("User_Type", userType);
        return Robolectric.buildActivity(NewHomeActivity.class, new Intent()).setup().get();
    }

    private static List<String> categoryNames(NewHomeActivity home) {
        ListView list = home.findViewById(R.id.home_horizontal_list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ListItem) adapter.getItem(i)).getName());
        }
        return names;
    }

    /**
     * Home shows the investor's banners and categories (in their order); a banner opens its offer
     * page and a category its section.
     */
    @Test
    public void homeShowsBannersAndCategories() {
        NewHomeActivity home = openHome("Investor");
        List<String> names = categoryNames(home);
        // The fund board (id 16) is for distributors only.
        assertEquals(List.of(home.getString(R.string.calculators), home.getString(R.string.articles),
                home.getString(R.string.video_audio), home.getString(R.string.transaction)), names);
        ViewPager pager = home.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // The first banner links to its offer page while its dates include the server's today.
        waitUntil(() -> PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0) > 0 && pager.findViewById(R.id.home_banner_img) != null);
        pager.setCurrentItem(0, false);
        pager.getChildAt(0).findViewById(R.id.home_banner_img).performClick();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeWebViewActivity.class.getName(), offer.getComponent().getClassName());
        HomeWebViewActivity page = Robolectric.buildActivity(HomeWebViewActivity.class, offer).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/files/ui/sip-offer.html"));

        ListView list = home.findViewById(R.id.home_horizontal_list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(opened(home, CalculatorListActivity.class));
    }

    /** A banner whose image changed on the server after the old one was stored shows the new one. */
    @Test
    public void changedBannerShowsItsNewImage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 100_000, 50_000, 50_000);
        assertEquals("16x8", firstBannerSize(openHome("Investor")));
        JsonObject image = new JsonObject();
        image.addProperty("path", "/files/ui/banner-sip-tall.png");
        image.addProperty("contentType", "image/png");
        image.addProperty("base64", "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAQCAIAAACk6KkqAAAAE0lEQVR42mN4UC2PFTGMSgyEBAASvL0BRpoKUwAAAABJRU5ErkJggg==");
        backend().table("files").add(image);
        JsonObject banner = backend().table("banners").get(0);
        JsonObject stored = banner.deepCopy();
        banner.addProperty("lastUpdate", stored.get("lastUpdate").getAsLong() + 1);
        banner.addProperty("imagePortrait", "/files/ui/banner-sip-tall.png");
        try {
            assertEquals("8x16", firstBannerSize(openHome("Investor")));
        } finally {
            banner.add("lastUpdate", stored.get("lastUpdate"));
            banner.add("imagePortrait", stored.get("imagePortrait"));
            backend().table("files").remove(image);
        }
    }

    private static String firstBannerSize(NewHomeActivity home) {
        ViewPager pager = home.findViewById(R.id.pager);
        ImageView[] image = {null};
        waitUntil(() -> pager.findViewWithTag(0) != null
                && (image[0] = pager.findViewWithTag(0).findViewById(R.id.home_banner_img)).getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image[0].getDrawable()).getBitmap();
        return shown.getWidth() + "x" + shown.getHeight();
    }

    /**
     * The ETF offer's banner (its window around the server's today) asks new or existing investor:
     * each opens the screen it routes to, and close closes the prompt.
     */
    @Test
    public void etfBannerAsksNewOrExistingInvestor() {
        NewHomeActivity home = openHome("Investor");
        ViewPager pager = home.findViewById(R.id.pager);
        waitUntil(() -> PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0) > 0 && pager.getAdapter() != null);
        int[] answers = {R.id.new_investor_radio_button, R.id.existing_investor_radio_button, R.id.close};
        Class<?>[] screens = {NewInvestorInitialScreenActivity.class, LoginActivity.class, null};
        for (int i = 0; i < answers.length; i++) {
            swipeToLastBanner(pager);
            Screens.tap(pager);
            Screens.awaitDialog(home.getString(R.string.etf_existing_investor));
            Screens.tap(TransactionTestSupport.shownDialog().findViewById(answers[i]));
            assertNull(TransactionTestSupport.shownDialog());
            assertTrue(screens[i] == null || opened(home, screens[i]));
        }
    }

    /** Drags the banners leftwards as a finger does, which stops their scrolling and shows the next (here the last) one. */
    private static void swipeToLastBanner(ViewPager pager) {
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float y = at[1] + pager.getHeight() / 2f, from = at[0] + pager.getWidth() * 0.9f, to = at[0] + pager.getWidth() * 0.1f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = pager.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 16, android.view.MotionEvent.ACTION_MOVE, from - (from - to) * step / 10, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, to, y, 0));
        idleFor(1000);
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
    }

    /** On a 7" tablet, home's Transaction opens the login, and the investor logs in to the investor's home. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletLogsInFromHome() {
        NewHomeActivity home = openHome("Investor");
        ViewGroup categories = home.findViewById(R.id.home_cat_list_container);
        waitUntil(() -> categories.getChildCount() > 0);
        Screens.tap(DistributorTestSupport.withText(categories, home.getString(R.string.transaction)));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, DistributorTestSupport.next(home)).setup().get();
        ((TextView) login.findViewById(R.id.distributor_user_id)).setText("rahulm");
        ((TextView) login.findViewById(R.id.distributor_password)).setText("Rahul@123");
        Screens.tap(login.findViewById(R.id.distributor_login_button));
        Intent next = DistributorTestSupport.setPasscode(DistributorTestSupport.next(login), "rahulm");
        assertEquals(InvestorDashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(InvestorDashBoardActivity.class, next).setup().get().findViewById(R.id.view_portfolio_option).isShown());
    }

    /** On a tablet the side panel's Touch to Call asks to confirm a call back, and OK sends it with the registered number. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletSidePanelRequestsACallBack() {
        NewHomeActivity home = openHome("Investor");
        PreferenceManager.getInstance().putString("Mobile_Number", "9811122233");
        Screens.tap(home.findViewById(R.id.home_panel_show_btn));
        ExpandableListView panel = home.findViewById(R.id.list_view);
        // The server's What's New entry joins the panel; then it is scrolled to Touch to Call.
        waitUntil(() -> groupOf(panel, "TAX SAVING GUIDE") >= 0);
        panel.setSelection(groupOf(panel, home.getString(R.string.touch_to_call)));
        idleFor(1000);
        List<JsonObject> requests = backend().table("callBackRequests");
        int before = requests.size();
        Screens.tap(DistributorTestSupport.withText(panel, home.getString(R.string.touch_to_call)));
        // The list answers a tap once the row's pressed state has shown.
        idleFor(500);
        assertTrue(Screens.dialogText().startsWith("Request a Call Back\nOur representative will call you back on your registered mobile number."));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        waitUntil(() -> requests.size() == before + 1);
        assertEquals("9811122233", requests.get(before).get("mobNo").getAsString());
    }

    /** A distributor gets the fund board category, which investors don't. */
    @Test
    public void homeContentFollowsUserType() {
        NewHomeActivity home = openHome("Distributor");
        assertTrue(categoryNames(home).contains(home.getString(R.string.socxo)));
    }

    /**
     * The side menu lies under the page until it is opened: on home, whose content is shorter than
     * the window, the page still covers the whole window, and the menu button slides it aside.
     */
    @Test
    public void sideMenuStaysHiddenUnderAShortPageUntilOpened() {
        NewHomeActivity home = openHome("Investor");
        categoryNames(home);
        View page = home.findViewById(R.id.slide_panel);
        assertEquals(((View) page.getParent()).getHeight(), page.getHeight());
        assertEquals(0f, page.getX(), 0f);

        View menuButton = home.findViewById(R.id.home_panel_show_btn);
        assertTrue(menuButton.isShown());
        menuButton.performClick();
        idleFor(1000);
        assertTrue(page.getX() > 0);
    }

    /** Each entry of the side panel opens its section, including the other areas' login and onboarding. */
    @Test
    public void sidePanelReachesEachSection() {
        NewHomeActivity home = openHome("Investor");
        home.findViewById(R.id.home_panel_show_btn).performClick();
        ExpandableListView panel = home.findViewById(R.id.list_view);
        waitUntil(() -> panel.getExpandableListAdapter() != null);

        Map<Integer, Class<?>> sections = new LinkedHashMap<>();
        sections.put(R.string.new_investor_title, NewInvestorInitialScreenActivity.class);
        sections.put(R.string.transaction, LoginActivity.class);
        sections.put(R.string.video_audio, MediaActivity.class);
        sections.put(R.string.articles, PhoneNewsListActivity.class);
        sections.put(R.string.nfo, NfoActivity.class);
        sections.put(R.string.calculators, CalculatorListActivity.class);
        sections.put(R.string.debt_quants, DebtQuantsActivity.class);
        sections.put(R.string.events, EventsGallleryActivity.class);
        sections.put(R.string.quiz_sub_menu, QuizMainActivity.class);
        sections.put(R.string.whats_your_number, WhatsYourNumberActivity.class);
        sections.put(R.string.messages, MessagesActivity.class);
        sections.put(R.string.downloads, DownloadsActivity.class);
        sections.put(R.string.touch_to_call, TouchCallActivity.class);
        sections.put(R.string.about_us, AboutActivity.class);
        sections.put(R.string.settings, SettingsActivity.class);
        sections.put(R.string.disclaimer, DisclaimerActivity.class);
        sections.put(R.string.refer, ReferralActivity.class);
        for (Map.Entry<Integer, Class<?>> section : sections.entrySet()) {
            int group = groupOf(panel, home.getString(section.getKey()));
            panel.performItemClick(panel.getAdapter().getView(group, null, panel), group, group);
            assertTrue(home.getString(section.getKey()), opened(home, section.getValue()));
        }
        // Invest Correctly opens its sub-entries.
        int group = groupOf(panel, home.getString(R.string.invest_correctly));
        panel.expandGroup(group);
        panel.performItemClick(panel.getAdapter().getView(group + 1, null, panel), group + 1, 0);
        assertTrue(opened(home, InvestCorrectlyHomeActivity.class));
        // What's new entries from the server join the panel and open their page. The panel closes
        // once each tap's animation has run; it is opened again, as a user does, before the next tap.
        idleFor(1000);
        home.findViewById(R.id.home_panel_show_btn).performClick();
        waitUntil(() -> groupOf(panel, "TAX SAVING GUIDE") >= 0);
        group = groupOf(panel, "TAX SAVING GUIDE");
        panel.performItemClick(panel.getAdapter().getView(group, null, panel), group, group);
        Intent[] started = {null};
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
                started[0] = i;
            }
            return started[0] != null && WhatsNewActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        Intent whatsNew = started[0];
        WhatsNewActivity page = Robolectric.buildActivity(WhatsNewActivity.class, whatsNew).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.whatsNew_Webview)).getLastLoadedUrl().endsWith("/files/ui/tax-guide.html"));
        // Investors get no fund board or business support entries.
        assertEquals(-1, groupOf(panel, home.getString(R.string.socxo)));
        assertEquals(-1, groupOf(panel, home.getString(R.string.business_support)));
    }

    public static int groupOf(ExpandableListView panel, String title) {
        for (int i = 0; i < panel.getExpandableListAdapter().getGroupCount(); i++) {
            if (((TreeNode) panel.getExpandableListAdapter().getGroup(i)).getName().equalsIgnoreCase(title)) {
                return i;
            }
        }
        return -1;
    }

    static boolean opened(android.app.Activity activity, Class<?> screen) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }
}
