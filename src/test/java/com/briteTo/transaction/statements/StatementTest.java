package com.briteTo.transaction.statements;

import android.Manifest;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.statements.statementsnew.ui.AccountStatementFragment;
import com.briteTo.transaction.statements.statementsnew.ui.DateRangeFragment;
import com.briteTo.transaction.statements.statementsnew.ui.StatementActivity;
import com.briteTo.transaction.statements.statementsnew.ui.StatementsFragment;
import com.briteTo.utils.DeviceUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The investor's statements, as the dashboard's Account Statement opens them: a folio picked from
 * the folio list, a period and a format or mode picked, asked for by e-mail or download through
 * the stand-in backend, each control tapped where it is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {

    @Test
    public void accountStatementIsEmailedAndDownloaded() {
        emailAndDownload();
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void accountStatementIsEmailedAndDownloadedOnATablet() {
        emailAndDownload();
    }

    private static void emailAndDownload() {
        StatementActivity screen = openStatements();
        AccountStatementFragment account = child(screen, AccountStatementFragment.class);
        android.widget.TextView folioRow = (android.widget.TextView) TransactionTestSupport.bound(account, "label6TextView");
        assertEquals("10234567/45", folioRow.isShown() && folioRow.getWidth() > 0 ? folioRow.getText().toString() : "");
        TransactionTestSupport.tap(screen.findViewById(R.id.view_statement_from_last_financial_year_button));
        TransactionTestSupport.tap(screen.findViewById(R.id.send_as_excel));
        TransactionTestSupport.tap(account, "section8Layout");
        assertTrue(TransactionTestSupport.dialogText().contains("sent to asha.rao@example.com"));
        assertRequest("ACCOUNT", "PF", "", "", "E");
        assertEquals("EXCEL", last().get("FORMAT").getAsString());
        TransactionTestSupport.clickInDialog("OK");

        TransactionTestSupport.tap(screen.findViewById(R.id.view_statement_select_date_range_button));
        pickDate(account, "label2TextView", 2024, 0, 1);
        pickDate(account, "label3TextView", 2024, 2, 1);
        TransactionTestSupport.tap(screen.findViewById(R.id.send_as_pdf));
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TransactionTestSupport.tap(account, "section7Layout");
        Screens.awaitDialog(screen.getString(R.string.download_success_msg));
        assertRequest("ACCOUNT", "", "01-Jan-2024", "01-Mar-2024", "D");
        assertEquals("PDF", last().get("FORMAT").getAsString());
    }

    @Test
    public void dateRangeMustRunForwards() {
        StatementActivity screen = openStatements();
        AccountStatementFragment account = child(screen, AccountStatementFragment.class);
        int before = AppTestSupport.backend().table("statementRequests").size();
        TransactionTestSupport.tap(screen.findViewById(R.id.view_statement_select_date_range_button));
        pickDate(account, "label2TextView", 2024, 5, 10);
        pickDate(account, "label3TextView", 2024, 2, 1);
        TransactionTestSupport.tap(account, "section8Layout");
        assertTrue(TransactionTestSupport.dialogText().contains(screen.getString(R.string.from_date_can_not_grater_to_date_msg)));
        assertEquals(before, AppTestSupport.backend().table("statementRequests").size());
    }

    @Test
    public void capitalGainsStatementOfCurrentYearIsEmailedOrPosted() {
        StatementActivity screen = openStatements();
        TransactionTestSupport.tap(screen.findViewById(R.id.statement_capital_gain_container));
        DateRangeFragment form = child(screen, DateRangeFragment.class);
        android.widget.TextView folioRow = (android.widget.TextView) TransactionTestSupport.bound(form, "valueText");
        assertEquals("10234567/45", folioRow.isShown() && folioRow.getWidth() > 0 ? folioRow.getText().toString() : "");
        assertTrue(((android.view.View) TransactionTestSupport.bound(form, "helpButton")).isShown());
        TransactionTestSupport.tap(screen.findViewById(R.id.view_statement_from_current_financial_year_button));
        TransactionTestSupport.tap(screen.findViewById(R.id.send_as_email));
        TransactionTestSupport.tap(screen.findViewById(R.id.view_statement_submit_button));

        assertTrue(TransactionTestSupport.dialogText().contains("capital gains statement will be sent to asha.rao@example.com"));
        assertRequest("CAPITAL_GAINS", "CF", "", "", "E");
        TransactionTestSupport.clickInDialog("OK");

        TransactionTestSupport.tap(screen.findViewById(R.id.send_as_physical));
        TransactionTestSupport.tap(screen.findViewById(R.id.view_statement_submit_button));
        assertTrue(TransactionTestSupport.dialogText().contains("capital gains statement will be sent to your registered address"));
        assertRequest("CAPITAL_GAINS", "CF", "", "", "P");
    }

    /** The statements screen opened from investor1's home, with the first folio picked from the folio list. */
    private static StatementActivity openStatements() {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        Screens.tap(home.findViewById(R.id.view_statement_option));
        StatementActivity screen = Screens.opened(home, StatementActivity.class);
        TransactionTestSupport.tap(child(screen, AccountStatementFragment.class), "periodLayout");
        if (DeviceUtils.isTablet(screen)) {
            Screens.pickInDialog(R.id.folio_list, 0);
        } else {
            Screens.pickFolio(screen, 0);
        }
        return screen;
    }

    private static <T> T child(StatementActivity screen, Class<T> type) {
        StatementsFragment statements = (StatementsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        for (android.support.v4.app.Fragment child : statements.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the date field, sets the date in the picker it opens (months count from 0) and taps OK. */
    private static void pickDate(Object form, String field, int year, int month, int day) {
        TransactionTestSupport.tap(form, field);
        TransactionTestSupport.pickDate(year, month, day);
    }

    private static JsonObject last() {
        List<JsonObject> requests = AppTestSupport.backend().table("statementRequests");
        return requests.get(requests.size() - 1);
    }

    /** The last request the stand-in stored: investor1's folio, with the kind, period, dates and delivery given. */
    private static void assertRequest(String kind, String period, String from, String to, String delivery) {
        JsonObject request = last();
        assertEquals(kind, request.get("KIND").getAsString());
        assertEquals("10234567", request.get("FOLIO_NO").getAsString());
        assertEquals(period, request.get("PERIOD").getAsString());
        assertEquals(from, request.get("FROM").getAsString());
        assertEquals(to, request.get("TO").getAsString());
        assertEquals(delivery, request.get("DELIVERY").getAsString());
    }
}
