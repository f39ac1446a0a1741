package com.briteTo.investortransaction.transactionhistory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A folio's transaction statement asked for a date range and mailed to the investor, each row tapped where drawn. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {

    /** Scrolls the form to its end (1) or its start (-1) as a finger does, dragging it slowly enough not to fling. */
    private static void drag(FragmentActivity a, int direction) {
        AbsListView grid = a.findViewById(R.id.type_list_view);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        float x = at[0] + grid.getWidth() / 2f;
        float from = at[1] + grid.getHeight() * (direction > 0 ? 0.8f : 0.2f);
        float to = at[1] + grid.getHeight() * (direction > 0 ? 0.2f : 0.8f);
        for (int i = 0; i < 10 && grid.canScrollList(direction); i++) {
            long t = SystemClock.uptimeMillis();
            grid.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int step = 1; step <= 10; step++) {
                grid.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
            }
            grid.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
            AppTestSupport.idleFor(300);
        }
    }

    /** Taps the folio row and picks the folio (in the folio list screen, or a tablet's dialog). */
    private static void folio(FragmentActivity a, int index) {
        AppTestSupport.waitUntil(() -> !com.briteTo.utils.DialogUtils.isProgressShowing());
        drag(a, -1);
        Screens.tap(a.findViewById(R.id.transaction_history_select_folio_number));
        if (DeviceUtils.isTablet(a)) {
            Screens.pickInDialog(R.id.folio_list, index);
        } else {
            Screens.pickFolio(a, index);
        }
    }

    /** Taps the scheme row below the types and picks the entry (a list screen, or a tablet's dialog); returns its text. */
    private static String pick(FragmentActivity a, int row, int entry) {
        drag(a, 1);
        Screens.tap(a.findViewById(row));
        return DeviceUtils.isTablet(a) ? Screens.pickInDialog(R.id.purchase_schemes_listview, entry) : Screens.pick(a, entry);
    }

    /** Taps the date row and sets the picker shown to the day so many days ago, then taps its OK. */
    private static void date(FragmentActivity a, int row, int daysAgo) {
        drag(a, -1);
        Screens.tap(a.findViewById(row));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        TransactionTestSupport.pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
    }

    private static void dates(FragmentActivity a, int fromDaysAgo, int toDaysAgo) {
        date(a, R.id.transaction_history_from_date_button, fromDaysAgo);
        date(a, R.id.transaction_history_to_date_button, toDaysAgo);
    }

    private static void submit(FragmentActivity a) {
        drag(a, 1);
        Screens.tap(a.findViewById(R.id.submit_button));
    }

    /** The range picked, all types ticked and submitted: the mail sent. OK then clears the form. */
    private static String statement(FragmentActivity a, int fromDaysAgo, int toDaysAgo) {
        dates(a, fromDaysAgo, toDaysAgo);
        TransactionTestSupport.tapWord(a, "All");
        submit(a);
        Screens.awaitDialog(a.getString(R.string.succeful_transaction_submition));
        List<com.google.gson.JsonObject> outbox = AppTestSupport.backend().table("outbox");
        String mail = outbox.get(outbox.size() - 1).get("text").getAsString();
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        return mail;
    }

    /** The statement of all types of the investor's first folio between the days given, asked for on the history screen: the mail it sends. */
    public static String mailedStatement(int fromDaysAgo, int toDaysAgo) {
        FragmentActivity a = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        folio(a, 0);
        return statement(a, fromDaysAgo, toDaysAgo);
    }

    @Test
    public void mailsTheFoliosTransactionsOfTheRange() {
        SignedIn.investor();
        // The two SIP instalments of the last 60 days.
        String mail = mailedStatement(60, 1);
        assertTrue(mail, mail.startsWith("Transaction statement of folio 40123456") && mail.endsWith("Rows: 2"));
    }

    /**
     * From home, the folio and the Equity scheme Bluechip picked by tapping their rows, over two ranges picked by
     * tapping the date rows: the purchase of 800 days ago, then the two SIP instalments of the last 60 days.
     */
    private static void mailsOneSchemesRowsOverTwoRanges() {
        InvestorDashBoardActivity home = SignedIn.home("rahulm", "Rahul@123");
        Screens.tap(home.findViewById(R.id.transaction_history_option));
        FragmentActivity a = Screens.opened(home, TransactionHistoryActivity.class);
        String[] expected = {" P BFG 120000\nRows: 1", " SIP BFG 5000\nRows: 2"};
        int[][] ranges = {{950, 750}, {60, 1}};
        for (int i = 0; i < 2; i++) {
            folio(a, 0);
            assertEquals("Equity\n", pick(a, R.id.transaction_history_select_scheme_type, 1));
            assertEquals("Bluechip Fund - Growth\n", pick(a, R.id.transaction_history_select_scheme_name, 1));
            String mail = statement(a, ranges[i][0], ranges[i][1]);
            assertTrue(mail, mail.startsWith("Transaction statement of folio 40123456:") && mail.endsWith(expected[i]));
        }
    }

    @Test
    public void mailsOneSchemesRowsOverTwoRangesOnAPhone() {
        mailsOneSchemesRowsOverTwoRanges();
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void mailsOneSchemesRowsOverTwoRangesOnATablet() {
        mailsOneSchemesRowsOverTwoRanges();
    }

    @Test
    public void refusesABadDateRange() {
        SignedIn.investor();
        FragmentActivity a = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        folio(a, 0);
        submit(a);
        assertTrue(Screens.dialogText().contains(a.getString(R.string.select_date_range_error_text)));
        ShadowDialog.getLatestDialog().dismiss();
        dates(a, 10, 30);
        TransactionTestSupport.tapWord(a, "All");
        submit(a);
        assertTrue(Screens.dialogText().contains(a.getString(R.string.from_date_can_not_be_greater)));
        ShadowDialog.getLatestDialog().dismiss();
        dates(a, 500, 1);
        submit(a);
        assertTrue(Screens.dialogText().contains(a.getString(R.string.invalid_no_of_days)));
        ShadowDialog.getLatestDialog().dismiss();
        // Nothing was there to mail in the folio's first days.
        dates(a, 300, 200);
        submit(a);
        Screens.awaitDialog(a.getString(R.string.no_history_found));
        ShadowDialog.getLatestDialog().dismiss();
    }
}
