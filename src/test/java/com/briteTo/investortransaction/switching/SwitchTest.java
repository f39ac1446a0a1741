package com.briteTo.investortransaction.switching;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.portfolio.PortFolioActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.switching.SwitchActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.briteTo.investortransaction.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching units of one scheme of a folio into another scheme. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    private static FragmentActivity openSwitchFromBluechip() {
        SignedIn.investor();
        TransactionCache.getInstance().getOrders().get(0).setUrgent(true);
        FragmentActivity a = Robolectric.buildActivity(InvestorSwitchActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> !com.briteTo.utils.DialogUtils.isProgressShowing());
        a.findViewById(R.id.switch_from_type_button).performClick();
        pick(a, 0);
        a.findViewById(R.id.switch_from_scheme_button).performClick();
        pick(a, 0);
        return a;
    }

    @Test
    public void switchesAnAmountIntoAnotherScheme() {
        FragmentActivity a = openSwitchFromBluechip();
        assertEquals("Bluechip Fund - Growth", ((TextView) a.findViewById(R.id.switch_from_scheme_text)).getText().toString());
        a.findViewById(R.id.switch_to_type_button).performClick();
        // The types to switch into are listed by name, as those to switch from are.
        assertEquals("Debt\n", pick(a, 1));
        assertEquals("Debt", ((TextView) a.findViewById(R.id.switch_to_type_text)).getText().toString());
        a.findViewById(R.id.switch_to_scheme_button).performClick();
        pick(a, 0);
        assertEquals("Corporate Bond Fund - Growth", ((TextView) a.findViewById(R.id.switch_to_scheme_text)).getText().toString());
        ((RadioButton) a.findViewById(R.id.switch_amount_radio)).setChecked(true);
        ((TextView) a.findViewById(R.id.switch_amount_input)).setText("9845");
        ((CheckBox) a.findViewById(R.id.switch_terms_checkbox)).setChecked(true);
        a.findViewById(R.id.switch_submit_button).performClick();

        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_text) != null);
        assertEquals(a.getString(R.string.succeful_transaction_submition),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_text)).getText().toString());
        // 9,845 at 98.45 is 100 units out of Bluechip (held 800 days: no exit load), into Corporate Bond at 27.50.
        for (JsonObject h : AppTestSupport.backend().table("investorHoldings")) {
            if ("40123456".equals(h.get("FOLIO_NO").getAsString()) && "BFG".equals(h.get("schcode").getAsString())) {
                assertEquals(1400.25, h.get("units").getAsDouble(), 0.001);
            }
            if ("40123456".equals(h.get("FOLIO_NO").getAsString()) && "CBG".equals(h.get("schcode").getAsString())) {
                assertEquals(2358.0, h.get("units").getAsDouble(), 0.001);
            }
        }
    }

    @Test
    public void refusesWithoutTargetOrTerms() {
        FragmentActivity a = openSwitchFromBluechip();
        a.findViewById(R.id.switch_submit_button).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(Screens.dialogText().contains(a.getString(R.string.target_scheme_error)));
    }

    /** investor1, the transaction area's investor, whose folio a distributor serves, switches from the transact menu. */
    @Test
    public void investor1SwitchesFromTheTransactMenu() {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        FragmentActivity a = Screens.transact(home, 0, R.id.make_transaction_switch_button, InvestorSwitchActivity.class);
        Screens.tap(a.findViewById(R.id.switch_from_type_button));
        // Back from a list without a choice leaves the rows working: the same row opens its list again.
        back(a);
        Screens.tap(a.findViewById(R.id.switch_from_type_button));
        assertEquals("Equity\n", pick(a, 0));
        Screens.tap(a.findViewById(R.id.switch_from_scheme_button));
        assertEquals("Balanced Advantage Fund - Regular Plan\n", pick(a, 0));
        Screens.tap(a.findViewById(R.id.switch_to_type_button));
        pick(a, 0);
        Screens.tap(a.findViewById(R.id.switch_to_scheme_button));
        assertEquals("Bluechip Fund - Growth\n", pick(a, 0));
        // Below the scheme's minimum the switch is refused with the reason, and nothing is stored.
        ((TextView) a.findViewById(R.id.switch_amount_input)).setText("600");
        Screens.tap(a.findViewById(R.id.switch_terms_checkbox));
        Screens.tap(a.findViewById(R.id.switch_submit_button));
        Screens.awaitDialog("The amount is below the minimum of Rs. 1000 that Bluechip Fund - Growth accepts.");
        assertEquals(812.345, holding("8031").get("units").getAsDouble(), 0.001);
        assertTrue(AppTestSupport.backend().table("investorOrders").isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) a.findViewById(R.id.switch_amount_input)).setText("6240");
        Screens.tap(a.findViewById(R.id.switch_submit_button));

        Screens.awaitDialog(a.getString(R.string.succeful_transaction_submition));
        // 6,240 at 62.40 is 100 units out of the 812.345 held (900 days: no exit load), out of the holding
        // the distributor's screens of the folio read too, into Bluechip at 98.45, held beside it under the
        // code and category that the distributor's screens know the scheme by.
        assertEquals(712.345, holding("8031").get("units").getAsDouble(), 0.001);
        assertEquals(63.382, holding("BFG").get("units").getAsDouble(), 0.001);
        assertEquals("EQUITY", holding("BFG").get("category").getAsString());
        // 3,106 more into Money Market Fund - Growth at 310.60, a scheme that only the investor's form offered.
        a = Screens.transact(home, 0, R.id.make_transaction_switch_button, InvestorSwitchActivity.class);
        Screens.tap(a.findViewById(R.id.switch_from_type_button));
        pick(a, 0);
        Screens.tap(a.findViewById(R.id.switch_from_scheme_button));
        pick(a, 0);
        Screens.tap(a.findViewById(R.id.switch_to_type_button));
        assertEquals("Debt\n", pick(a, 1));
        Screens.tap(a.findViewById(R.id.switch_to_scheme_button));
        assertEquals("Money Market Fund - Growth\n", pick(a, 2));
        ((TextView) a.findViewById(R.id.switch_amount_input)).setText("3106");
        Screens.tap(a.findViewById(R.id.switch_terms_checkbox));
        Screens.tap(a.findViewById(R.id.switch_submit_button));
        Screens.awaitDialog(a.getString(R.string.succeful_transaction_submition));
        assertEquals(10, holding("1543").get("units").getAsDouble(), 0.001);

        // investor1 and distributor1 see the folio at one value, 41,344 + 75,250 + 6,240 + 3,106, of which 37.8% in equity.
        assertFolioValue(home, "125,940");
        SearchAllInvestorActivity clients = DistributorTestSupport.openMyClients(DistributorTestSupport.login("distributor1", "Distri@123"));
        PortFolioActivity folio = DistributorTestSupport.clientPortfolio(clients, "Asha Rao");
        AppTestSupport.waitUntil(() -> ((ListView) folio.findViewById(R.id.folio_list_view)).getAdapter() != null);
        assertEquals("125,940", ((TextView) folio.findViewById(R.id.market_value_header_mobile)).getText().toString());
        ListView folios = folio.findViewById(R.id.folio_list_view);
        assertTrue(DistributorTestSupport.text(folios.getAdapter().getView(0, null, folios)).contains("125,940"));
        assertTrue(DistributorTestSupport.text(folio.findViewById(R.id.pie_legend_layout)).contains("Equity\n37.8%"));

        // distributor1's switch form for Asha Rao holds the new holdings, and a switch out of one is stored: 2,000
        // at 98.45 out of Bluechip, switched into today, so less the 1% exit load the form shows: 1,980 into
        // Focused Equity Fund - Growth at 51.30, which only his form offers.
        SwitchActivity form = com.briteTo.transaction.switching.SwitchTest.openSwitch(DistributorTestSupport.transactFor(clients, "Asha Rao")).get();
        com.briteTo.transaction.switching.SwitchTest.fill(form, "Equity", "Bluechip Fund - Growth", "Equity", "Focused Equity Fund - Growth", "2000");
        com.briteTo.transaction.switching.SwitchTest.confirm(form);
        assertTrue(TransactionTestSupport.dialogText(), TransactionTestSupport.dialogText().contains("Exit load (approx.)\n₹ 20.00"));
        TransactionTestSupport.clickInDialog("Yes");
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        assertEquals("BFG", orders.get(orders.size() - 1).get("FROM_SCHEME_CODE").getAsString());
        assertEquals(63.382 - 2000 / 98.45, holding("BFG").get("units").getAsDouble(), 1e-4);
        assertEquals(1980 / 51.3, holding("FOCUSED-G").get("units").getAsDouble(), 1e-4);
        assertEquals(1980, holding("FOCUSED-G").get("invested").getAsDouble(), 0.001);

        // investor1 sees the folio at the value distributor1 sees, less the load, and his switch form lists the
        // new holding; of the Debt ones, Money Market alone: the Savings Fund held before it allows no switch out.
        SignedIn.login("investor1", "Invest@123");
        assertFolioValue(home, "125,920");
        a = Screens.transact(home, 0, R.id.make_transaction_switch_button, InvestorSwitchActivity.class);
        Screens.tap(a.findViewById(R.id.switch_from_type_button));
        assertEquals("Equity\n", pick(a, 0));
        Screens.tap(a.findViewById(R.id.switch_from_scheme_button));
        assertEquals("Focused Equity Fund - Growth\n", pick(a, 2));
        Screens.tap(a.findViewById(R.id.switch_from_type_button));
        assertEquals("Debt\n", pick(a, 1));
        Screens.tap(a.findViewById(R.id.switch_from_scheme_button));
        assertEquals("Money Market Fund - Growth\n", pick(a, 0));
    }

    /**
     * On a tablet each list opens as a dialog over the form, whose back button leaves the rows working, and the
     * choices made there are switched: 6,240 at 62.40, 100 Balanced Advantage units into Bluechip at 98.45.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletPicksFromListDialogs() {
        FragmentActivity a = Screens.transact(SignedIn.home("investor1", "Invest@123"), 0, R.id.make_transaction_switch_button, InvestorSwitchActivity.class);
        TransactionTestSupport.settle();
        Screens.tap(a.findViewById(R.id.switch_from_type_button));
        Screens.tap(TransactionTestSupport.shownDialog().findViewById(R.id.scheme_list_dialog_back_btn));
        assertNull(TransactionTestSupport.shownDialog());
        Screens.tap(a.findViewById(R.id.switch_from_type_button));
        assertEquals("Equity\n", Screens.pickInDialog(R.id.purchase_schemes_listview, 0));
        Screens.tap(a.findViewById(R.id.switch_from_scheme_button));
        assertEquals("Balanced Advantage Fund - Regular Plan\n", Screens.pickInDialog(R.id.purchase_schemes_listview, 0));
        Screens.tap(a.findViewById(R.id.switch_to_type_button));
        Screens.pickInDialog(R.id.purchase_schemes_listview, 0);
        Screens.tap(a.findViewById(R.id.switch_to_scheme_button));
        assertEquals("Bluechip Fund - Growth\n", Screens.pickInDialog(R.id.purchase_schemes_listview, 0));
        assertEquals("Bluechip Fund - Growth", ((TextView) a.findViewById(R.id.switch_to_scheme_text)).getText().toString());
        TransactionTestSupport.type(a.findViewById(R.id.switch_amount_input), "6240");
        Screens.tap(a.findViewById(R.id.switch_terms_checkbox));
        Screens.tap(a.findViewById(R.id.switch_submit_button));
        Screens.awaitDialog(a.getString(R.string.succeful_transaction_submition));
        assertEquals(712.345, holding("8031").get("units").getAsDouble(), 0.001);
        assertEquals(63.382, holding("BFG").get("units").getAsDouble(), 0.001);
    }

    /** Leaves the list that the form opened with Back. */
    private static void back(FragmentActivity form) {
        Intent list = shadowOf(form).getNextStartedActivity();
        Activity l = Robolectric.buildActivity(TransactionCommonListActivity.class, list).setup().get();
        l.onBackPressed();
        shadowOf(form).receiveResult(list, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        AppTestSupport.idleFor(100);
    }

    /** investor1's folio 10234567 at the value in the portfolio that home opens. */
    private static void assertFolioValue(InvestorDashBoardActivity home, String value) {
        Screens.tap(home.findViewById(R.id.view_portfolio_option));
        PortFolioActivity own = Screens.opened(home, PortFolioActivity.class);
        ListView ownFolios = own.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> ownFolios.getAdapter() != null && ownFolios.getAdapter().getCount() == 3);
        assertTrue(DistributorTestSupport.text(ownFolios.getAdapter().getView(1, null, ownFolios)).startsWith("10234567/45\nAsha Rao\nCurrent Value\n₹\n" + value + "\n"));
    }

    /** Folio 10234567's holding of the scheme, as the backend keeps it. */
    private static JsonObject holding(String scheme) {
        return AppTestSupport.backend().table("ifaHoldings").stream().filter(h -> "10234567".equals(h.get("folio").getAsString())
                && scheme.equals(h.get("schCode").getAsString())).findFirst().get();
    }
}
