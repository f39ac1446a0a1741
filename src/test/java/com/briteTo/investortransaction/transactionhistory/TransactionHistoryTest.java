package com.briteTo.investortransaction.transactionhistory;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A folio's transaction statement asked for a date range and mailed to the investor. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {

    private static TransactionHistoryFragment openWithFolio(FragmentActivity a) {
        AppTestSupport.waitUntil(() -> !com.briteTo.utils.DialogUtils.isProgressShowing());
        part(a, 0).findViewById(R.id.transaction_history_select_folio_number).performClick();
        AppTestSupport.idleFor(100);
        Intent pick = shadowOf(a).getNextStartedActivity();
        FragmentActivity list = Robolectric.buildActivity(InvestorFolioListActivity.class, pick).setup().get();
        shadowOf((android.widget.ListView) list.findViewById(R.id.folio_list)).performItemClick(0);
        shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppTestSupport.idleFor(300);
        return (TransactionHistoryFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    /** The grid's header (0: folio, scheme and dates) or footer (-1: the submit button). */
    private static android.view.View part(FragmentActivity a, int index) {
        android.widget.GridView grid = a.findViewById(R.id.type_list_view);
        android.widget.ListAdapter adapter = grid.getAdapter();
        return adapter.getView(index < 0 ? adapter.getCount() - 1 : index, null, grid);
    }

    /** Ticks "All" in the grid of transaction types (position 1, below the header). */
    private static void allTypes(FragmentActivity a) {
        android.widget.GridView grid = a.findViewById(R.id.type_list_view);
        grid.performItemClick(null, 1, 0);
    }

    private static void submit(FragmentActivity a) {
        part(a, -1).findViewById(R.id.submit_button).performClick();
        AppTestSupport.idleFor(100);
    }

    private static void dates(TransactionHistoryFragment f, int fromDaysAgo, int toDaysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -fromDaysAgo);
        f.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), "from_date");
        c = Calendar.getInstance();
        c.add(Calendar.DATE, -toDaysAgo);
        f.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), "to_date");
    }

    /**
     * The statement of all types of the investor's first folio between the days given, asked for
     * on the history screen: the mail it sends.
     */
    public static String mailedStatement(int fromDaysAgo, int toDaysAgo) {
        FragmentActivity a = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        TransactionHistoryFragment f = openWithFolio(a);
        dates(f, fromDaysAgo, toDaysAgo);
        allTypes(a);
        submit(a);
        Screens.awaitDialog(a.getString(R.string.succeful_transaction_submition));
        return AppTestSupport.backend().table("outbox").get(AppTestSupport.backend().table("outbox").size() - 1)
                .get("text").getAsString();
    }

    @Test
    public void mailsTheFoliosTransactionsOfTheRange() {
        SignedIn.investor();
        // The two SIP instalments of the last 60 days.
        String mail = mailedStatement(60, 1);
        assertTrue(mail, mail.startsWith("Transaction statement of folio 40123456") && mail.endsWith("Rows: 2"));
    }

    /**
     * From home, the folio and then a scheme picked by tapping their rows: the statement of the purchases of 900 and 800
     * days ago holds that scheme's row alone.
     */
    @Test
    public void mailsOneSchemesRowsOfTheFolioTapped() {
        com.briteTo.investortransaction.common.InvestorDashBoardActivity home = SignedIn.home("rahulm", "Rahul@123");
        Screens.tap(home.findViewById(R.id.transaction_history_option));
        FragmentActivity a = Screens.opened(home, TransactionHistoryActivity.class);
        AppTestSupport.waitUntil(() -> !com.briteTo.utils.DialogUtils.isProgressShowing());
        Screens.tap(a.findViewById(R.id.transaction_history_select_folio_number));
        Screens.pickFolio(a, 0);
        // Scrolled down to the scheme rows below the types.
        android.widget.GridView grid = a.findViewById(R.id.type_list_view);
        grid.setSelection(grid.getAdapter().getCount() - 1);
        AppTestSupport.idleFor(100);
        Screens.tap(a.findViewById(R.id.transaction_history_select_scheme_type));
        assertEquals("Debt\n", Screens.pick(a, 2));
        Screens.tap(a.findViewById(R.id.transaction_history_select_scheme_name));
        assertEquals("Corporate Bond Fund - Growth\n", Screens.pick(a, 1));
        dates((TransactionHistoryFragment) a.getSupportFragmentManager().getFragments().get(0), 950, 750);
        allTypes(a);
        submit(a);
        Screens.awaitDialog(a.getString(R.string.succeful_transaction_submition));
        java.util.List<com.google.gson.JsonObject> outbox = AppTestSupport.backend().table("outbox");
        String mail = outbox.get(outbox.size() - 1).get("text").getAsString();
        assertTrue(mail, mail.startsWith("Transaction statement of folio 40123456:") && mail.endsWith(" P CBG 50000\nRows: 1"));
    }

    @Test
    public void refusesABadDateRange() {
        SignedIn.investor();
        FragmentActivity a = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        TransactionHistoryFragment f = openWithFolio(a);
        submit(a);
        assertTrue(Screens.dialogText().contains(a.getString(R.string.select_date_range_error_text)));
        ShadowDialog.getLatestDialog().dismiss();
        allTypes(a);
        dates(f, 10, 30);
        submit(a);
        assertTrue(Screens.dialogText().contains(a.getString(R.string.from_date_can_not_be_greater)));
        ShadowDialog.getLatestDialog().dismiss();
        dates(f, 500, 1);
        submit(a);
        assertTrue(Screens.dialogText().contains(a.getString(R.string.invalid_no_of_days)));
        ShadowDialog.getLatestDialog().dismiss();
        // Nothing was there to mail in the folio's first days.
        dates(f, 300, 200);
        submit(a);
        Screens.awaitDialog(a.getString(R.string.no_history_found));
    }
}
