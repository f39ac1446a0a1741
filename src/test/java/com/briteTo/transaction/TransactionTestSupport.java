package com.briteTo.transaction;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.distributortransaction.search.SearchActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.login.LoginService;
import com.briteTo.investortransaction.otpverification.InvestorOtpVerification;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.utils.DialogUtils;

import org.robolectric.Robolectric;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.login.StringResultCallback;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs the seeded investor in through the app's own login service, as the login screen does, and
 * picks a folio as the folio list does: what the transaction screens start from.
 */
public final class TransactionTestSupport {

    private TransactionTestSupport() {
    }

    /** Logs investor1 in and makes the folio at the given position the active one. */
    public static void loginInvestor(int folio) {
        AppTestSupport.backend();
        Object[] result = new Object[1];
        LoginService.loginWithCredentials("investor1", "Invest@123", new StringResultCallback<Void>() {
            @Override
            public void onSuccess(Object response) {
                result[0] = response;
            }

            @Override
            public void onError(byte errorCode) {
                result[0] = errorCode;
            }

            @Override
            public void onResult(String attempts) {
                result[0] = attempts;
            }
        });
        AppTestSupport.waitUntil(() -> result[0] != null);
        TransactionCache.getInstance().getOrders().get(folio).setUrgent(true);
        assertNotNull(TransactionCache.getInstance().findActiveOrder());
    }

    /**
     * Searches the client folio 10234567 of distributor1 (logged in) as the home screen's transact
     * card opens the search: where a distributor's transaction for a client starts.
     */
    public static SearchActivity searchClientFolio() {
        return searchClientFolio("10234567");
    }

    /** The search as above, for the folio of a client of the distributor logged in. */
    public static SearchActivity searchClientFolio(String folio) {
        DistributorHomeActivity home = Robolectric.buildActivity(DistributorHomeActivity.class, new Intent()).setup().get();
        settle();
        tap(home.findViewById(R.id.transact_for_an_existing_inv_card_lyt));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(home, SearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.search_choice)).setText(folio);
        tap(search.findViewById(R.id.search_btn));
        AppTestSupport.waitUntil(() -> search.findViewById(R.id.search_list_view) != null
                && ((ListView) search.findViewById(R.id.search_list_view)).getAdapter() != null);
        return search;
    }

    /** Opens the found client's details by the search result's lumpsum or SIP button. */
    public static InvestorDetailsActivity openClientFolio(SearchActivity search, int resultButton) {
        ListView clients = search.findViewById(R.id.search_list_view);
        AppTestSupport.waitUntil(() -> clients.getChildCount() > 0);
        tap(clients.getChildAt(0).findViewById(resultButton));
        InvestorDetailsActivity details = Robolectric.buildActivity(InvestorDetailsActivity.class,
                startedForResult(search, InvestorDetailsActivity.class)).setup().get();
        settle();
        return details;
    }

    /**
     * Clicks a button of the client's details and returns the transaction screen of the type that
     * it opens once the EUIN terms and the FATCA status have been checked.
     */
    public static Intent startFromClientDetails(InvestorDetailsActivity details, int button, Class<?> screen) {
        details.findViewById(button).performClick();
        return startedForResult(details, screen);
    }

    /** The intent with which the activity started an activity of the type, waiting for it. */
    private static Intent started(Activity host, Class<?> type) {
        Intent[] found = new Intent[1];
        AppTestSupport.waitUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(host).getNextStartedActivity()) != null) {
                found[0] = next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Picks an entry (by position, or by name below) of the list screen that the host just opened (TransactionCommonListActivity,
     * request code 1) and hands the choice back to the host as the list screen does; on a tablet, where the list opens as a
     * dialog over the host, the named entry of that dialog (pickInDialog).
     */
    public static void pick(Activity host, String name) {
        if (com.briteTo.utils.DeviceUtils.isTablet(host)) {
            pickInDialog(name);
            return;
        }
        select(host, name);
        settle();
    }

    /** Picks by position, as above, and answers the entries the list showed, one a line. */
    public static String pick(Activity host, int position) {
        Intent open = startedForResult(host, TransactionCommonListActivity.class);
        TransactionCommonListActivity list = Robolectric.buildActivity(TransactionCommonListActivity.class, open).setup().get();
        AppTestSupport.idleFor(100);
        ListView items = list.findViewById(R.id.purchase_schemes_listview);
        String shown = DistributorTestSupport.text(items);
        items.performItemClick(items.getChildAt(position), position, items.getItemIdAtPosition(position));
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        settle();
        return shown;
    }

    /**
     * Picks an entry of the trigger screen's list as pick does, then lets the clock run: that
     * screen takes its loading dialog down 400 ms after an answer.
     */
    public static void choose(Activity trigger, String name) {
        select(trigger, name);
        AppTestSupport.waitUntil(() -> {
            AppTestSupport.idleFor(100);
            return !DialogUtils.isProgressShowing();
        });
    }

    /** Clicks the named entry of the list screen that the host just opened and hands it back. */
    private static void select(Activity host, String name) {
        Intent open = startedForResult(host, TransactionCommonListActivity.class);
        TransactionCommonListActivity list = Robolectric.buildActivity(TransactionCommonListActivity.class, open).setup().get();
        AppTestSupport.idleFor(100);
        ListView items = list.findViewById(R.id.purchase_schemes_listview);
        for (int position = 0; position < items.getCount(); position++) {
            if (name.equals(((com.briteTo.transaction.model.TransactionRecord) items.getItemAtPosition(position)).getName())) {
                items.performItemClick(items.getChildAt(position), position, items.getItemIdAtPosition(position));
                shadowOf(host).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /**
     * Completes the OTP check that the host just opened (InvestorOtpVerification, for a result):
     * enters the code that the backend sent to the mobile number and hands the screen's result
     * back to the host.
     */
    public static void verifyOtp(Activity host) {
        Intent open = startedForResult(host, InvestorOtpVerification.class);
        String mobile = open.getStringExtra("mobielNumber");
        String code = null;
        java.util.List<com.google.gson.JsonObject> outbox = AppTestSupport.backend().table("outbox");
        synchronized (outbox) {
            for (com.google.gson.JsonObject sent : outbox) {
                if (mobile.equals(sent.get("to").getAsString())) {
                    String text = sent.get("text").getAsString();
                    code = text.substring(text.lastIndexOf(' ') + 1);
                }
            }
        }
        Activity otp = Robolectric.buildActivity(InvestorOtpVerification.class, open).setup().get();
        ((android.widget.EditText) otp.findViewById(R.id.otp)).setText(code);
        otp.findViewById(R.id.submit_otp).performClick();
        AppTestSupport.waitUntil(otp::isFinishing);
        shadowOf(host).receiveResult(open, shadowOf(otp).getResultCode(), null);
        settle();
    }

    /**
     * The intent with which the host (or any activity before it: Robolectric keeps one queue)
     * started an activity of the type for a result, waiting for it; earlier starts are dropped.
     */
    public static Intent startedForResult(Activity host, Class<?> type) {
        return DistributorTestSupport.startedForResult(host, type).intent;
    }

    /** Runs the main looper until the work a step started (and its loading dialog) is done. */
    public static void settle() {
        // Loading dialogs show after a 200 ms delay.
        AppTestSupport.idleFor(300);
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
    }

    /** A view of a fragment's data binding, by the binding's name for it (the views carry no ids). */
    public static Object bound(Object fragment, String name) {
        try {
            java.lang.reflect.Field field = fragment.getClass().getDeclaredField("binding");
            field.setAccessible(true);
            Object binding = field.get(fragment);
            for (Class<?> c = binding.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    java.lang.reflect.Field view = c.getDeclaredField(name);
                    view.setAccessible(true);
                    return view.get(binding);
                } catch (NoSuchFieldException notHere) {
                    // declared by a superclass
                }
            }
            throw new AssertionError("no view " + name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a fragment's view where it is drawn, named as its data binding names it, and lets the screen settle. */
    public static void tap(Object fragment, String name) {
        tap((android.view.View) bound(fragment, name));
    }

    /**
     * Taps the view where it is drawn (Screens.tap) and lets the screen settle. A scroll that the
     * form started (a text field scrolls to its cursor when its text changes) first runs to its
     * end, as the screen's frames run it on a device: a touch during a scroll only stops it.
     */
    public static void tap(android.view.View view) {
        AppTestSupport.idleFor(300);
        for (android.view.ViewParent p = view.getParent(); p instanceof android.view.View; p = p.getParent()) {
            ((android.view.View) p).computeScroll();
        }
        Screens.tap(view);
        settle();
    }

    /**
     * Taps the field where it is drawn, clears it and types the keys as a phone's keyboard does,
     * one at a time through the field's input connection, so its input type and filters
     * take or drop each key.
     */
    public static void type(EditText field, String keys) {
        tap(field);
        android.view.inputmethod.InputConnection keyboard = field.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        keyboard.setSelection(0, field.length());
        keyboard.commitText("", 1);
        for (char key : keys.toCharArray()) {
            keyboard.commitText(String.valueOf(key), 1);
            AppTestSupport.idleFor(50);
        }
        settle();
    }

    /** Taps the word where it shows on the screen: the touch goes to the button drawn around it. */
    public static void tapWord(Activity screen, String word) {
        for (android.widget.TextView v : DistributorTestSupport.views(screen.getWindow().getDecorView(), android.widget.TextView.class)) {
            if (v.isShown() && word.contentEquals(v.getText())) {
                tap(v);
                return;
            }
        }
        throw new AssertionError("no " + word + " shows");
    }

    /** The visible text of the latest dialog that shows ("" when none). */
    public static String dialogText() {
        android.app.Dialog dialog = shownDialog();
        if (dialog == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** The dialog shown last that still shows (null when none). */
    public static android.app.Dialog shownDialog() {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Sets the date picker that shows to the day (month from 0) and taps its OK where drawn. */
    public static void pickDate(int year, int month, int day) {
        AppTestSupport.waitUntil(() -> shownDialog() instanceof android.app.DatePickerDialog);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) shownDialog();
        picker.updateDate(year, month, day);
        tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the shown button (or other text) of the latest dialog that carries the text. */
    public static void clickInDialog(String text) {
        android.view.View view = find(shownDialog().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in the dialog: " + dialogText());
        }
        tap(view);
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(android.view.View view, StringBuilder text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** On a tablet: taps the entry named so in the scheme list dialog that the form opened, where it is drawn. */
    public static void pickInDialog(String name) {
        AppTestSupport.waitUntil(() -> {
            AppTestSupport.idleFor(100);
            ListView shown = shownDialog() == null ? null : shownDialog().findViewById(R.id.purchase_schemes_listview);
            return shown != null && shown.getChildCount() > 0;
        });
        ListView list = shownDialog().findViewById(R.id.purchase_schemes_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            com.briteTo.transaction.model.TransactionRecord entry = (com.briteTo.transaction.model.TransactionRecord) list.getItemAtPosition(i);
            if (name.equals(entry.getName()) || name.equals(entry.getAccountNo()) || name.equals(entry.getTransactionRef())) {
                tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no entry " + name + " in " + DistributorTestSupport.text(list));
    }
}
