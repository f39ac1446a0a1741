package com.briteTo.transaction.rollover;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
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
        // Each card names the plan and shows its amount, units and XIRR under their captions.
        assertEquals("Fixed Maturity Plan\nFixed Maturity Plan Series 82 - 1187 Days Plan A\nAmount: \u20B9\n59,212.50\n"
                + "Units:\n5000.0\nXIRR:\n7.12%\nSelect\n", DistributorTestSupport.text(cards.getChildAt(0)));
        assertTrue(cards.getChildAt(0).findViewById(R.id.txt_roll_over_xirr).isShown());
        submit(screen, 0);

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("ROLLOVER", order.get("TYPE").getAsString());
        assertEquals("10234567", order.get("FOLIO_NO").getAsString());
        assertEquals("9512", order.get("SCHEME_CODE").getAsString());
        assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());
        assertEquals("II", order.get("SOURCE").getAsString());
        assertTrue(TransactionTestSupport.dialogText(), TransactionTestSupport.dialogText()
                .contains("Folio: 10234567/45. Reference number: " + order.get("TRXN_ID").getAsString() + "."));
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

    /**
     * The folio's plans are no longer due for roll over when the submission reaches the server,
     * which refuses it: the failure is shown with an offer to try again.
     */
    @Test
    public void aRefusedSubmissionIsShown() {
        RollOverActivity screen = openRollOver();
        List<JsonObject> due = AppTestSupport.backend().table("rollovers");
        List<JsonObject> held = new java.util.ArrayList<>(due);
        due.removeIf(row -> "10234567".equals(row.get("FOLIO_NO").getAsString()));
        try {
            TransactionTestSupport.tap(((ViewGroup) screen.findViewById(R.id.roll_over_list_holder)).getChildAt(0));
            TransactionTestSupport.tap(screen.findViewById(R.id.roll_over_terms_check));
            TransactionTestSupport.tap(screen.findViewById(R.id.switch_Button));
            TransactionTestSupport.settle();
            TransactionTestSupport.clickInDialog("OK");
            TransactionTestSupport.settle();
            assertTrue(TransactionTestSupport.dialogText(), TransactionTestSupport.dialogText().contains(screen.getString(R.string.transaction_failed_title)));
        } finally {
            due.clear();
            due.addAll(held);
        }
    }

    /**
     * distributor1 opens the roll over for Asha Rao from her Transact screen (My Clients, her card,
     * Transact Now): Roll Over, the screen's last row, is scrolled to and tapped where it shows;
     * past the EUIN step, read-only for a distributor's roll over, the plans show; Submit with none
     * ticked asks for one.
     */
    @Test
    public void distributorOpensTheRollOverFromTheClientsTransactScreen() {
        InvestorDetailsActivity details = DistributorTestSupport.openClient(DistributorTestSupport.login("distributor1", "Distri@123"), "Asha Rao");
        TransactionTestSupport.tapWord(details, details.getString(R.string.rollover_button_label));
        RollOverActivity screen = Robolectric.buildActivity(RollOverActivity.class,
                TransactionTestSupport.startedForResult(details, RollOverActivity.class)).setup().get();
        TransactionTestSupport.settle();
        TransactionTestSupport.tap(screen.findViewById(R.id.purchase_userInfo_euin_nextButton));
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.roll_over_list_holder)).getChildCount());
        // Submitted with no plan ticked: it asks for one, and nothing is placed.
        int before = AppTestSupport.backend().table("orders").size();
        TransactionTestSupport.tap(screen.findViewById(R.id.switch_Button));
        assertEquals("Please select a scheme to roll over.\nOK\n", TransactionTestSupport.dialogText());
        assertEquals(before, AppTestSupport.backend().table("orders").size());
    }

    /** The roll over as investor1 opens it from home: the transact menu, folio 10234567, Roll Over. */
    private static RollOverActivity openRollOver() {
        RollOverActivity screen = Screens.transact(SignedIn.home("investor1", "Invest@123"), 0, R.id.rollover_option, RollOverActivity.class);
        TransactionTestSupport.settle();
        return screen;
    }

    /** Ticks the scheme's card and the terms, submits and confirms, each where it shows. */
    private static void submit(RollOverActivity screen, int card) {
        TransactionTestSupport.tap(((ViewGroup) screen.findViewById(R.id.roll_over_list_holder)).getChildAt(card));
        CheckBox terms = screen.findViewById(R.id.roll_over_terms_check);
        if (!terms.isChecked()) {
            TransactionTestSupport.tap(terms);
        }
        TransactionTestSupport.tap(screen.findViewById(R.id.switch_Button));
        TransactionTestSupport.settle();
        TransactionTestSupport.clickInDialog("OK");
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Roll over") || TransactionTestSupport.dialogText().contains("submitted"));
    }
}
