package com.briteTo.transaction.switching;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionRecord;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.openClient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A distributor's switch for a client's folio, from the client's screen reached from home after the
 * login (My Clients, the client, Transact Now): two in a row for one client, placed with the
 * stand-in backend; for another distributor's client; and on a tablet. The units move out of the
 * source holding into the target's.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    /**
     * Two switches in a row for Asha Rao, out of her balanced fund, the one holding offered at first
     * (her savings fund allows no switch out): into the liquid fund, OK on the success message, which
     * closes the switch and her screen (is_success); then her screen again from My Clients and
     * Switch into the bluechip fund, each with the EUIN typed for it, the liquid fund offered too.
     */
    @Test
    public void distributorSwitchesTwiceForOneClient() {
        DistributorHomeActivity home = login("distributor1", "Distri@123");
        String[][] switches = {
                {"Equity", "Balanced Advantage Fund - Regular Plan", "8031", "Debt", "Liquid Fund - Growth", "LQG", "2150", "811157", "Equity\n"},
                {"Equity", "Balanced Advantage Fund - Regular Plan", "8031", "Equity", "Bluechip Fund - Regular Plan", "8024", "5000", "821257", "Equity\nDebt\n"}};
        for (String[] s : switches) {
            InvestorDetailsActivity details = openClient(home, "Asha Rao");
            SwitchActivity screen = openSwitch(details, s[7]).get();
            assertEquals(s[8], listed(screen, "sourceFundSelector"));
            fill(screen, s[0], s[1], s[3], s[4], s[6]);
            confirm(screen);
            TransactionTestSupport.clickInDialog("Continue");
            AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));

            List<JsonObject> orders = AppTestSupport.backend().table("orders");
            JsonObject order = orders.get(orders.size() - 1);
            assertEquals("SWITCH", order.get("TYPE").getAsString());
            assertEquals("10234567", order.get("FOLIO_NO").getAsString());
            assertEquals(s[2], order.get("FROM_SCHEME_CODE").getAsString());
            assertEquals(s[5], order.get("TO_SCHEME_CODE").getAsString());
            assertEquals(s[6], order.get("AMOUNT").getAsString());
            assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());
            assertEquals("E" + s[7], order.get("EUIN").getAsString());
            assertTrue(TransactionTestSupport.dialogText().contains("Rs " + s[6]));
            // OK on the message, where it is drawn.
            Screens.tap(DistributorTestSupport.views(TransactionTestSupport.shownDialog().getWindow().getDecorView(), TextView.class)
                    .stream().filter(v -> v.isShown() && "OK".contentEquals(v.getText())).findFirst().get());
            assertEquals(null, TransactionTestSupport.shownDialog());
            AppTestSupport.idleFor(100);
            assertTrue(screen.isFinishing());
            shadowOf(details).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
            assertTrue(details.isFinishing());
        }
        assertEquals(2150 / 350.2, units("10234567", "LQG"), 1e-4);
        assertEquals(812.345 - 7150 / 62.4, units("10234567", "8031"), 1e-4);
        assertEquals(5000 / 96.8, units("10234567", "8024"), 1e-4);
    }

    /**
     * meera01's client Kiran Das, Non-OTM: from his short term fund into the liquid fund he also
     * holds. The form has no broker row (his broker is the EUIN step's); the success names him and
     * his e-mail in their places.
     */
    @Test
    public void switchesForAnotherDistributorsClient() {
        SwitchActivity screen = openSwitch(openClient(login("meera01", "Meera@123"), "Kiran Das")).get();
        assertFalse(((View) TransactionTestSupport.bound(form(screen), "amountField")).isShown());
        fill(screen, "Debt", "Short Term Fund - Dividend Payout", "Debt", "Liquid Fund - Growth", "14200");
        tap(screen, "radioMonthly");
        confirm(screen);
        TransactionTestSupport.clickInDialog("Continue");
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Kiran Das"));
        assertTrue(TransactionTestSupport.dialogText(), TransactionTestSupport.dialogText().contains(
                screen.getString(R.string.transaction_sucess_dialog_email_label) + " kiran.das@example.com"));
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("3034567", order.get("FOLIO_NO").getAsString());
        assertEquals("SHORTTERM-DP", order.get("FROM_SCHEME_CODE").getAsString());
        assertEquals("LQG", order.get("TO_SCHEME_CODE").getAsString());
        assertEquals("ARN-67890", order.get("BROKER_CODE").getAsString());
        // 1000 units at 14.20 out, their value in at the liquid fund's NAV of 350.20.
        assertEquals(14400, units("3034567", "SHORTTERM-DP"), 1e-4);
        assertEquals(260 + 14200 / 350.2, units("3034567", "LQG"), 1e-4);
    }

    /**
     * On a tablet the form and the EUIN step show together: meera01's client Anil Mehta, from his
     * bluechip fund into its regular plan, each from the list the form opens over it, submitted
     * from the form's Submit.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void switchesOnATablet() {
        DistributorHomeActivity home = login("meera01", "Meera@123");
        Intent open = TransactionTestSupport.startFromClientDetails(openClient(home, "Anil Mehta"), R.id.switch_option, SwitchActivity.class);
        SwitchActivity screen = Robolectric.buildActivity(SwitchActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        ((EditText) screen.findViewById(R.id.euin_edit_text)).setText("246802");
        String[][] picks = {{"secondaryAmountField", "Equity"}, {"amountField", "Bluechip Fund - Growth"},
                {"fieldTwo", "Equity"}, {"fieldThree", "Bluechip Fund - Regular Plan"}, {"amountField3", "Growth"}};
        for (String[] pick : picks) {
            tap(screen, pick[0]);
            AppTestSupport.waitUntil(() -> TransactionTestSupport.shownDialog() != null);
            ListView list = TransactionTestSupport.shownDialog().findViewById(R.id.purchase_schemes_listview);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (pick[1].equals(((TransactionRecord) list.getItemAtPosition(i)).getName())) {
                    TransactionTestSupport.tap(list.getChildAt(i));
                    break;
                }
            }
        }
        ((EditText) screen.findViewById(R.id.in_number)).setText("2000");
        tap(screen, "buttonsLayout");
        TransactionTestSupport.clickInDialog("Continue");
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("1012345", order.get("FOLIO_NO").getAsString());
        assertEquals("8024", order.get("TO_SCHEME_CODE").getAsString());
        assertEquals("2000", order.get("AMOUNT").getAsString());
        assertEquals("ARN-67890", order.get("BROKER_CODE").getAsString());
        assertEquals("E246802", order.get("EUIN").getAsString());
    }

    @Test
    public void amountIsCheckedAgainstMinimumAndBalance() {
        SwitchActivity screen = openSwitch(openClient(login("distributor1", "Distri@123"), "Asha Rao")).get();
        int before = AppTestSupport.backend().table("orders").size();
        // Below the target's minimum additional purchase of Rs. 1000.
        fill(screen, "Equity", "Balanced Advantage Fund - Regular Plan", "Equity", "Bluechip Fund - Regular Plan", "500");
        confirm(screen);
        assertTrue(TransactionTestSupport.dialogText().contains(screen.getString(R.string.switch_validation_addpur_msg)));
        TransactionTestSupport.shownDialog().dismiss();

        // More than the 812.345 units held are worth at a NAV of 62.40.
        ((EditText) screen.findViewById(R.id.in_number)).setText("60000");
        confirm(screen);
        assertTrue(TransactionTestSupport.dialogText().contains(screen.getString(R.string.switching_bal_less_msg,
                new java.text.DecimalFormat("#.###########").format(60000 / 62.4))));
        assertEquals(before, AppTestSupport.backend().table("orders").size());
    }

    /**
     * The switch as the client's details open it for distributor1 (the switch option), then the
     * EUIN step.
     */
    public static ActivityController<SwitchActivity> openSwitch(InvestorDetailsActivity details) {
        return openSwitch(details, "123456");
    }

    private static ActivityController<SwitchActivity> openSwitch(InvestorDetailsActivity details, String euin) {
        Intent open = TransactionTestSupport.startFromClientDetails(details, R.id.switch_option, SwitchActivity.class);
        ActivityController<SwitchActivity> controller = Robolectric.buildActivity(SwitchActivity.class, open).setup();
        SwitchActivity screen = controller.get();
        TransactionTestSupport.settle();
        ((EditText) screen.findViewById(R.id.euin_edit_text)).setText(euin);
        TransactionTestSupport.tap(screen.findViewById(R.id.purchase_userInfo_euin_nextButton));
        TransactionTestSupport.settle();
        return controller;
    }

    /** From a held scheme into another scheme's growth option, by amount. */
    public static void fill(SwitchActivity screen, String fromType, String from, String toType, String to, String amount) {
        tap(screen, "sourceFundSelector");
        TransactionTestSupport.pick(screen, fromType);
        tap(screen, "sourceFundField");
        TransactionTestSupport.pick(screen, from);
        tap(screen, "targetFundSelector");
        TransactionTestSupport.pick(screen, toType);
        tap(screen, "targetFundField");
        TransactionTestSupport.pick(screen, to);
        // Picking the target makes the form fetch its options and show its one option (Growth) when
        // they come: the field is tapped once it shows, so that its list opens at the tap; tapped
        // before, the list opens later and the pick below takes any list opened before it.
        AppTestSupport.waitUntil(() -> DistributorTestSupport.text((View) TransactionTestSupport.bound(form(screen), "secondaryAmountField")).contains("Growth"));
        tap(screen, "secondaryAmountField");
        TransactionTestSupport.pick(screen, "Growth");
        ((EditText) screen.findViewById(R.id.in_number)).setText(amount);
    }

    /** The entries of the list that a view of the form opens, one a line. */
    private static String listed(SwitchActivity screen, String view) {
        tap(screen, view);
        Intent open = TransactionTestSupport.startedForResult(screen, TransactionCommonListActivity.class);
        return DistributorTestSupport.text(Robolectric.buildActivity(TransactionCommonListActivity.class, open).setup().get()
                .findViewById(R.id.purchase_schemes_listview));
    }

    /** The units of a scheme that the folio holds, as the backend keeps them. */
    public static double units(String folio, String scheme) {
        for (JsonObject h : AppTestSupport.backend().table("ifaHoldings")) {
            if (folio.equals(h.get("folio").getAsString()) && scheme.equals(h.get("schCode").getAsString())) {
                return h.get("units").getAsDouble();
            }
        }
        throw new AssertionError("no holding of " + scheme + " in " + folio);
    }

    private static Object form(SwitchActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.switch_detail_fragment_container);
    }

    /** Taps a view of the form where it is drawn, named as its binding names it. */
    private static void tap(SwitchActivity screen, String view) {
        TransactionTestSupport.tap(form(screen), view);
    }

    /** Confirms the form: taps its Submit (switch_submit_fragment.xml's binding_26) where it is drawn. */
    public static void confirm(SwitchActivity screen) {
        tap(screen, "confirmLayout");
    }
}
