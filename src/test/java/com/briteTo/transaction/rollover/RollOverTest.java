package com.briteTo.transaction.rollover;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An investor's roll over of a maturing fixed maturity plan of the folio, as the transact menu's
 * roll over option opens it, placed with the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RollOverTest {

    @Test
    public void investorRollsOverTheTickedScheme() {
        RollOverActivity screen = openRollOver();
        ViewGroup cards = screen.findViewById(R.id.roll_over_list_holder);
        assertEquals(2, cards.getChildCount());
        assertEquals("Fixed Maturity Plan Series 82 - 1187 Days Plan A",
                ((TextView) cards.getChildAt(0).findViewById(R.id.txt_roll_over_scheme_Name)).getText().toString());
        submit(screen, 0);

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("ROLLOVER", order.get("TYPE").getAsString());
        assertEquals("10234567", order.get("FOLIO_NO").getAsString());
        assertEquals("9512", order.get("SCHEME_CODE").getAsString());
        assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());
        assertEquals("II", order.get("SOURCE").getAsString());
        assertTrue(TransactionTestSupport.dialogText(), TransactionTestSupport.dialogText()
                .contains("request for " + order.get("TRXN_ID").getAsString() + " has been submitted"));
    }

    @Test
    public void aSchemeIsRolledOverOnlyOnce() {
        submit(openRollOver(), 1);
        int before = AppTestSupport.backend().table("orders").size();

        submit(openRollOver(), 1);
        assertTrue(TransactionTestSupport.dialogText(), TransactionTestSupport.dialogText()
                .contains("already been done for: Fixed Maturity Plan Series 83 - 1100 Days Plan C"));
        assertEquals(before, AppTestSupport.backend().table("orders").size());
    }

    /** The transact menu with investor1's first folio picked, its roll over option tapped. */
    private static RollOverActivity openRollOver() {
        TransactionTestSupport.loginInvestor(0);
        InvestorTransactActivity menu = Robolectric.buildActivity(InvestorTransactActivity.class).setup().get();
        menu.findViewById(R.id.make_transaction_foliono_button).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivity();
        shadowOf(menu).receiveResult(pick, InvestorTransactActivity.RESULT_OK, new Intent().putExtra("", 0));
        AppTestSupport.idleFor(200);
        menu.findViewById(R.id.rollover_option).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        RollOverActivity screen = Robolectric.buildActivity(RollOverActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        TransactionTestSupport.settle();
        return screen;
    }

    /** Ticks the scheme's card and the terms, submits and confirms. */
    private static void submit(RollOverActivity screen, int card) {
        ((ViewGroup) screen.findViewById(R.id.roll_over_list_holder)).getChildAt(card).performClick();
        ((CheckBox) screen.findViewById(R.id.roll_over_terms_check)).setChecked(true);
        screen.findViewById(R.id.switch_Button).performClick();
        TransactionTestSupport.settle();
        TransactionTestSupport.clickInDialog("OK");
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Roll over") || TransactionTestSupport.dialogText().contains("request for"));
    }
}
