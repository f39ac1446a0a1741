package com.briteTo.transaction.switching;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.openClient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A distributor's switch for a client's folio, from the client's screen reached from home after the
 * login (My Clients, the client, Transact Now): from the client's balanced fund into the bluechip
 * fund, placed with the stand-in backend, twice in one session.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    @Test
    public void distributorSwitchesAnAmountTwiceInOneSession() {
        InvestorDetailsActivity details = openClient(login("distributor1", "Distri@123"), "Asha Rao");
        for (String amount : new String[]{"5000", "4200"}) {
            // The second switch opens with the first one's entries and picks them again.
            ActivityController<SwitchActivity> controller = openSwitch(details);
            SwitchActivity screen = controller.get();
            fill(screen, amount);
            tap(screen, "confirmLayout");
            TransactionTestSupport.clickInDialog("Continue");
            AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));

            List<JsonObject> orders = AppTestSupport.backend().table("orders");
            JsonObject order = orders.get(orders.size() - 1);
            assertEquals("SWITCH", order.get("TYPE").getAsString());
            assertEquals("10234567", order.get("FOLIO_NO").getAsString());
            assertEquals("8031", order.get("FROM_SCHEME_CODE").getAsString());
            assertEquals("8024", order.get("TO_SCHEME_CODE").getAsString());
            assertEquals(amount, order.get("AMOUNT").getAsString());
            assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());
            assertEquals("E123456", order.get("EUIN").getAsString());
            assertTrue(TransactionTestSupport.dialogText().contains("Rs " + amount));
            // Back on the client's details, the switch screen is gone.
            TransactionTestSupport.clickInDialog("OK");
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void amountIsCheckedAgainstMinimumAndBalance() {
        SwitchActivity screen = openSwitch(openClient(login("distributor1", "Distri@123"), "Asha Rao")).get();
        int before = AppTestSupport.backend().table("orders").size();
        // Below the target's minimum additional purchase of Rs. 1000.
        fill(screen, "500");
        tap(screen, "confirmLayout");
        assertTrue(TransactionTestSupport.dialogText().contains(screen.getString(R.string.switch_validation_addpur_msg)));
        TransactionTestSupport.shownDialog().dismiss();

        // More than the 812.345 units held are worth at a NAV of 64.2875.
        ((EditText) screen.findViewById(R.id.in_number)).setText("60000");
        tap(screen, "confirmLayout");
        assertTrue(TransactionTestSupport.dialogText().contains(screen.getString(R.string.switching_bal_less_msg,
                new java.text.DecimalFormat("#.###########").format(60000 / 64.2875))));
        assertEquals(before, AppTestSupport.backend().table("orders").size());
    }

    /**
     * The switch as the client's details open it for distributor1 (the switch option), then the
     * EUIN step.
     */
    private static ActivityController<SwitchActivity> openSwitch(InvestorDetailsActivity details) {
        Intent open = TransactionTestSupport.startFromClientDetails(details, R.id.switch_option, SwitchActivity.class);
        ActivityController<SwitchActivity> controller = Robolectric.buildActivity(SwitchActivity.class, open).setup();
        SwitchActivity screen = controller.get();
        TransactionTestSupport.settle();
        ((EditText) screen.findViewById(R.id.euin_edit_text)).setText("123456");
        screen.findViewById(R.id.purchase_userInfo_euin_nextButton).performClick();
        TransactionTestSupport.settle();
        return controller;
    }

    /** From the balanced fund into the bluechip fund's growth option, by amount. */
    private static void fill(SwitchActivity screen, String amount) {
        tap(screen, "sourceFundSelector");
        TransactionTestSupport.pick(screen, "Equity");
        tap(screen, "sourceFundField");
        TransactionTestSupport.pick(screen, "Balanced Advantage Fund - Regular Plan");
        tap(screen, "targetFundSelector");
        TransactionTestSupport.pick(screen, "Equity");
        tap(screen, "targetFundField");
        TransactionTestSupport.pick(screen, "Bluechip Fund - Regular Plan");
        tap(screen, "secondaryAmountField");
        TransactionTestSupport.pick(screen, "Growth");
        ((EditText) screen.findViewById(R.id.in_number)).setText(amount);
    }

    private static Object form(SwitchActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.switch_detail_fragment_container);
    }

    /** Taps a view of the form, named as its binding names it. */
    private static void tap(SwitchActivity screen, String view) {
        ((View) TransactionTestSupport.bound(form(screen), view)).performClick();
        TransactionTestSupport.settle();
    }
}
