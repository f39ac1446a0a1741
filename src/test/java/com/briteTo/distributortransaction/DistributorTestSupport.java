package com.briteTo.distributortransaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.common.MyClientsSplashActivity;
import com.briteTo.distributortransaction.ifa.MyBriefcaseActivity;
import com.briteTo.distributortransaction.ifa.ServiceActivity;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.portfolio.PortFolioActivity;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.transaction.login.NewPasscodeActivity;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.h.model.ListItem;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import com.briteTo.testing.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the distributor area's tests share: finding views and the backend's rows. */
public final class DistributorTestSupport {

    private DistributorTestSupport() {
    }

    private static final int[] KEYS = {R.id.number_zero, R.id.number_one, R.id.number_two, R.id.number_three,
            R.id.number_four, R.id.number_five, R.id.number_six, R.id.number_seven, R.id.number_eight, R.id.number_nine};

    /**
     * The login screen as a user opens it on an app registered for distributors: the home screen's
     * Transaction entry. It shows the passcode form when a user is saved on the device.
     */
    public static LoginActivity openLogin() {
        return openLogin("Distributor");
    }

    /** The login screen as a user opens it from home on an app registered for the user type. */
    public static LoginActivity openLogin(String userType) {
        AppTestSupport.backend();
        PreferenceManager.getInstance().putString("User_Type", userType);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ListView categories = home.findViewById(R.id.home_horizontal_list_view);
        // A tablet's home shows its categories as a row of tiles in place of the list.
        ViewGroup tiles = home.findViewById(R.id.home_cat_list_container);
        AppTestSupport.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0 || tiles.getChildCount() > 0);
        if (tiles.getChildCount() > 0) {
            Screens.tap(withText(tiles, home.getString(R.string.transaction)));
        }
        for (int i = 0; tiles.getChildCount() == 0 && i < categories.getCount(); i++) {
            if (home.getString(R.string.transaction).equals(((ListItem) categories.getItemAtPosition(i)).getName())) {
                categories.performItemClick(categories.getAdapter().getView(i, null, categories), i, i);
            }
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(home)).setup().get();
        AppTestSupport.waitUntil(() -> login.findViewById(R.id.distributor_user_id) != null
                || login.findViewById(R.id.normal_login) != null);
        return login;
    }

    /**
     * Logs the distributor in with the password on the login screen (openLogin), as a
     * distributor; on a first login on this device, sets a passcode with the name shown for it and
     * declines the fingerprint offer. Returns the distributor home that the login opens.
     */
    public static DistributorHomeActivity login(String userId, String password) {
        LoginActivity login = passwordForm(openLogin());
        if (!"Distributor".contentEquals(((TextView) login.findViewById(R.id.login_user_type_textview)).getText())) {
            throw new AssertionError("the login form is not a distributor's");
        }
        submit(login, userId, password);
        Intent next = next(login);
        if (NewPasscodeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = setPasscode(next, userId);
        }
        return Robolectric.buildActivity(DistributorHomeActivity.class, next).setup().get();
    }

    /** The password form, switched to from the passcode form when a login is saved already. */
    public static LoginActivity passwordForm(LoginActivity login) {
        if (login.findViewById(R.id.distributor_user_id) == null) {
            login.findViewById(R.id.normal_login).performClick();
            AppTestSupport.waitUntil(() -> login.findViewById(R.id.distributor_user_id) != null);
        }
        return login;
    }

    /** Enters the user name and password on the password form and taps Login. */
    public static void submit(LoginActivity login, String userId, String password) {
        ((TextView) login.findViewById(R.id.distributor_user_id)).setText(userId);
        ((TextView) login.findViewById(R.id.distributor_password)).setText(password);
        login.findViewById(R.id.distributor_login_button).performClick();
    }

    /**
     * Opens a client's screen (InvestorDetailsActivity) as the distributor does from home: My
     * Clients (past its intro), the client's card, then Transact Now on the client's portfolio.
     * The client has one folio.
     */
    public static InvestorDetailsActivity openClient(DistributorHomeActivity home, String name) {
        return transactFor(openMyClients(home), name);
    }

    /** My Clients, as the distributor opens it from home, past its intro, with the list loaded. */
    public static SearchAllInvestorActivity openMyClients(DistributorHomeActivity home) {
        Screens.tap(home.findViewById(R.id.existing_investor));
        Intent next = next(home);
        if (MyClientsSplashActivity.class.getName().equals(next.getComponent().getClassName())) {
            MyClientsSplashActivity splash = Robolectric.buildActivity(MyClientsSplashActivity.class, next).setup().get();
            Screens.tap(splash.findViewById(R.id.close));
            next = next(splash);
        }
        SearchAllInvestorActivity clients = Robolectric.buildActivity(SearchAllInvestorActivity.class, next).setup().get();
        AppTestSupport.waitUntil(() -> clients.findViewById(R.id.search_all_investor_list) != null
                && ((RecyclerView) clients.findViewById(R.id.search_all_investor_list)).getAdapter().getItemCount() > 0);
        return clients;
    }

    /** The client's card tapped on My Clients, then Transact Now on the portfolio it opens. */
    public static InvestorDetailsActivity transactFor(SearchAllInvestorActivity clients, String name) {
        PortFolioActivity portfolio = clientPortfolio(clients, name);
        TextView transact = portfolio.findViewById(R.id.btn_transact_now);
        AppTestSupport.waitUntil(() -> {
            AppTestSupport.idleFor(100);
            return transact.getVisibility() == View.VISIBLE && portfolio.getString(R.string.transact_now).contentEquals(transact.getText());
        });
        Screens.tap(transact);
        return Robolectric.buildActivity(InvestorDetailsActivity.class, next(portfolio)).setup().get();
    }

    /** The client's portfolio, opened by tapping the client's card on My Clients. */
    public static PortFolioActivity clientPortfolio(SearchAllInvestorActivity clients, String name) {
        tapInRow(clients.findViewById(R.id.search_all_investor_list), name, R.id.investor_details_card_linLyt);
        return Robolectric.buildActivity(PortFolioActivity.class, next(clients)).setup().get();
    }

    /**
     * Scrolls the list to the row that shows the text, as a user does, and taps the row's view
     * with the id where it is drawn.
     */
    public static void tapInRow(RecyclerView list, String text, int id) {
        List<String> shown = items(list);
        list.scrollToPosition(shown.indexOf(shown.stream().filter(t -> t.contains(text)).findFirst().get()));
        AppTestSupport.idleFor(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                Screens.tap(list.getChildAt(i).findViewById(id));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Services, as the distributor opens them from home: My Briefcase, then Services. */
    public static ServiceActivity openServices(DistributorHomeActivity home) {
        Screens.tap(home.findViewById(R.id.myBriefCase_card_lyt));
        MyBriefcaseActivity briefcase = Robolectric.buildActivity(MyBriefcaseActivity.class, next(home)).setup().get();
        Screens.tap(briefcase.findViewById(R.id.lyt_service));
        return Robolectric.buildActivity(ServiceActivity.class, next(briefcase)).setup().get();
    }

    /**
     * Sets the passcode 2468 on the set-up screen that a first login opens, with the name shown
     * for it, and declines the offer to enrol a fingerprint (there is none on this device).
     * Returns the screen it opens next.
     */
    public static Intent setPasscode(Intent setUp, String name) {
        NewPasscodeActivity setup = Robolectric.buildActivity(NewPasscodeActivity.class, setUp).setup().get();
        type(setup, "2468");
        AppTestSupport.idleFor(200);
        type(setup, "2468");
        AppTestSupport.idleFor(200);
        ((TextView) setup.findViewById(R.id.display_name)).setText(name);
        setup.findViewById(R.id.done).performClick();
        AppTestSupport.waitUntil(() -> setup.getSupportFragmentManager().findFragmentByTag("passcode_created") != null);
        ((DialogFragment) setup.getSupportFragmentManager().findFragmentByTag("passcode_created"))
                .getDialog().findViewById(R.id.btn_ok).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        return next(setup);
    }

    /** Types the digits on a passcode keypad. */
    public static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    /** Taps the digits on a passcode keypad where it is drawn; the keypad takes them 100 ms after the last. */
    public static void tapKeys(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            Screens.tap(activity.findViewById(KEYS[c - '0']));
        }
        AppTestSupport.idleFor(200);
    }

    /** The screen the activity started next, waiting for it (permission requests aside). */
    public static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        AppTestSupport.waitUntil(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    /**
     * The request the activity made to start an activity of the type for a result, waiting for
     * it. Robolectric keeps one queue for all activities, with plain starts and permission requests
     * in it too: those before it are dropped.
     */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> type) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        AppTestSupport.waitUntil(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
                found[0] = next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Picks the entry with the name or code in the list screen (TransactionCommonListActivity)
     * that the host opened for a result, and hands the choice back as that screen does.
     */
    public static void pick(Activity host, String nameOrCode) {
        ShadowActivity.IntentForResult open = startedForResult(host, TransactionCommonListActivity.class);
        TransactionCommonListActivity list = Robolectric.buildActivity(TransactionCommonListActivity.class, open.intent).setup().get();
        ListView items = list.findViewById(R.id.purchase_schemes_listview);
        for (int i = 0; i < items.getCount(); i++) {
            TransactionRecord r = (TransactionRecord) items.getItemAtPosition(i);
            if (nameOrCode.equals(r.getName()) || nameOrCode.equals(r.getTransactionRef())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getItemIdAtPosition(i));
                Shadows.shadowOf(host).receiveResult(open.intent, Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
                AppTestSupport.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no entry " + nameOrCode);
    }

    /** The first row of a backend collection whose field holds the value. */
    public static JsonObject row(StubBackend backend, String table, String field, String value) {
        synchronized (backend.table(table)) {
            for (JsonObject r : backend.table(table)) {
                if (r.has(field) && value.equals(r.get(field).getAsString())) {
                    return r;
                }
            }
        }
        throw new AssertionError("no " + table + " with " + field + " " + value);
    }

    /** The views of a type in a view tree, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The view in a tree that shows exactly this text. */
    public static View withText(View root, String text) {
        for (TextView v : views(root, TextView.class)) {
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** All the text of a view tree, one line a view. */
    public static String text(View root) {
        StringBuilder b = new StringBuilder();
        for (TextView v : views(root, TextView.class)) {
            if (v.getText().length() > 0) {
                b.append(v.getText()).append('\n');
            }
        }
        return b.toString();
    }

    /** The text of each item of a list's adapter, bound into a fresh view of its own. */
    @SuppressWarnings("unchecked")
    public static List<String> items(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(text(holder.itemView));
        }
        return out;
    }

    /** Lays the list out and clicks its first shown item that holds the text. */
    public static void clickItem(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** The text of the dialog shown last while it shows, else "". */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView()) : "";
    }
}
