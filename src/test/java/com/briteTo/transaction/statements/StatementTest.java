package com.briteTo.transaction.statements;

import android.view.View;

import com.briteTo.R;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.statements.statementsnew.ui.AccountStatementFragment;
import com.briteTo.transaction.statements.statementsnew.ui.DateRangeFragment;
import com.briteTo.transaction.statements.statementsnew.ui.StatementActivity;
import com.briteTo.transaction.statements.statementsnew.ui.StatementsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The investor's account statement, as the dashboard's "view statement" opens it: a folio and a
 * period chosen, sent by e-mail through the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {

    @Test
    public void statementOfLastFinancialYearIsEmailed() {
        StatementActivity screen = openStatements();
        screen.findViewById(R.id.view_statement_from_last_financial_year_button).performClick();
        email(screen);

        assertTrue(TransactionTestSupport.dialogText().contains("sent to asha.rao@example.com"));
        List<JsonObject> requests = AppTestSupport.backend().table("statementRequests");
        JsonObject request = requests.get(requests.size() - 1);
        assertEquals("10234567", request.get("FOLIO_NO").getAsString());
        assertEquals("PF", request.get("PERIOD").getAsString());
        assertEquals("E", request.get("DELIVERY").getAsString());
    }

    @Test
    public void dateRangeMustRunForwards() {
        StatementActivity screen = openStatements();
        int before = AppTestSupport.backend().table("statementRequests").size();
        screen.findViewById(R.id.view_statement_select_date_range_button).performClick();
        AccountStatementFragment account = accountFragment(screen);
        // The date pickers answer through onDateSelected (months count from 0).
        account.onDateSelected(2024, 5, 10, "from_date");
        account.onDateSelected(2024, 2, 1, "to_date");
        email(screen);
        assertTrue(TransactionTestSupport.dialogText().contains(screen.getString(R.string.from_date_can_not_grater_to_date_msg)));
        assertEquals(before, AppTestSupport.backend().table("statementRequests").size());

        account.onDateSelected(2024, 0, 1, "from_date");
        email(screen);
        List<JsonObject> requests = AppTestSupport.backend().table("statementRequests");
        assertEquals(before + 1, requests.size());
        assertEquals("01-Jan-2024", requests.get(before).get("FROM").getAsString());
        assertEquals("01-Mar-2024", requests.get(before).get("TO").getAsString());
    }

    @Test
    public void capitalGainsStatementOfCurrentYearIsEmailed() {
        StatementActivity screen = openStatements();
        StatementsFragment statements = (StatementsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ((View) TransactionTestSupport.bound(statements, "statementCapitalGainContainer")).performClick();
        AppTestSupport.idleFor(100);
        screen.findViewById(R.id.view_statement_from_current_financial_year_button).performClick();
        screen.findViewById(R.id.send_as_email).performClick();
        DateRangeFragment range = null;
        for (android.support.v4.app.Fragment child : statements.getChildFragmentManager().getFragments()) {
            range = child instanceof DateRangeFragment ? (DateRangeFragment) child : range;
        }
        ((View) TransactionTestSupport.bound(range, "footerLayout")).performClick();
        TransactionTestSupport.settle();

        assertTrue(TransactionTestSupport.dialogText().contains("capital gains statement will be sent to asha.rao@example.com"));
        List<JsonObject> requests = AppTestSupport.backend().table("statementRequests");
        JsonObject request = requests.get(requests.size() - 1);
        assertEquals("CAPITAL_GAINS", request.get("KIND").getAsString());
        assertEquals("10234567", request.get("FOLIO_NO").getAsString());
        assertEquals("CF", request.get("PERIOD").getAsString());
        assertEquals("E", request.get("DELIVERY").getAsString());
    }

    /** The statements screen with the investor's first folio picked from its folio list. */
    private static StatementActivity openStatements() {
        TransactionTestSupport.loginInvestor(0);
        StatementActivity screen = Robolectric.buildActivity(StatementActivity.class).setup().get();
        TransactionTestSupport.settle();
        ((StatementsFragment) screen.getSupportFragmentManager().getFragments().get(0)).onFolioSelected(0);
        AppTestSupport.idleFor(100);
        return screen;
    }

    private static AccountStatementFragment accountFragment(StatementActivity screen) {
        StatementsFragment statements = (StatementsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        for (android.support.v4.app.Fragment child : statements.getChildFragmentManager().getFragments()) {
            if (child instanceof AccountStatementFragment) {
                return (AccountStatementFragment) child;
            }
        }
        throw new AssertionError("no account statement tab");
    }

    /** The e-mail button of the account statement tab. */
    private static void email(StatementActivity screen) {
        ((View) TransactionTestSupport.bound(accountFragment(screen), "section8Layout")).performClick();
        TransactionTestSupport.settle();
    }
}
