package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.common.SIPOptionsActivity;
import com.briteTo.investortransaction.redeem.InvestorRedeemActivity;
import com.briteTo.investortransaction.sip.SIPInvestorTransactionActivity;
import com.briteTo.investortransaction.switching.InvestorSwitchActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.briteTo.transaction.sip.SipActivity;
import com.briteTo.transaction.switching.SwitchActivity;
import com.briteTo.transaction.switching.SwitchTest;
import com.briteTo.utils.DialogUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The investor's portfolio: totals and asset pie over all folios, then one folio's schemes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortfolioTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void portfolioValuesTheFoliosAndOpensOne() {
        InvestorDashBoardActivity home = SignedIn.home("rahulm", "Rahul@123");
        Screens.tap(home.findViewById(R.id.view_portfolio_option));
        Activity a = Screens.opened(home, PortFolioActivity.class);
        ListView list = a.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // 1500.25 x 98.45 + 2000 x 27.50 + 800 x 60.10 at a cost of 1,20,000 + 50,000 + 40,000
        assertEquals("250,780", ((TextView) a.findViewById(R.id.market_value_header_mobile)).getText().toString());
        assertEquals("210,000", ((TextView) a.findViewById(R.id.cost_value_header_mobile)).getText().toString());
        ViewGroup legends = a.findViewById(R.id.pie_legend_layout);
        StringBuilder pie = new StringBuilder();
        for (int i = 0; i < legends.getChildCount(); i++) {
            pie.append(((TextView) legends.getChildAt(i).findViewById(R.id.pie_legend_text)).getText()).append(' ')
                    .append(((TextView) legends.getChildAt(i).findViewById(R.id.pie_legend_value)).getText()).append(';');
        }
        assertEquals("Equity 58.9%;Debt 21.9%;Hybrid 19.2%;", pie.toString());
        // Each folio row reads its value with caption and rupee sign, and its sync status with its word;
        // no control shows without a use (the folios' funds open from a folio, the sync banner is for folios not synced).
        assertEquals("40123456/7\nRahul Mehta\nCurrent Value\n₹\n202,700\nSync status\n",
                DistributorTestSupport.text(list.getAdapter().getView(1, null, list)));
        assertEquals(0, shown(a, R.id.view_all_funds_button).size() + shown(a, R.id.refresh_layout).size());
        tapRow(list, 2);
        Activity folio = Screens.opened(a, FolioDetailsActivity.class);
        assertEquals("40987654/1", folio.getIntent().getStringExtra("folio_number"));

        // The folio's own value, by asset class; a class opens its schemes, a scheme its details.
        ListView classes = folio.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 3);
        assertEquals("48,080", ((TextView) folio.findViewById(R.id.market_value_header_mobile)).getText().toString());
        shadowOf(classes).performItemClick(1);
        Intent schemes = shadowOf(folio).getNextStartedActivity();
        assertEquals(PortfolioSchemeListActivity.class.getName(), schemes.getComponent().getClassName());

        Activity list2 = Robolectric.buildActivity(PortfolioSchemeListActivity.class, schemes).setup().get();
        RecyclerView rows = list2.findViewById(R.id.purchase_schemes_listview);
        AppTestSupport.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("Balanced Advantage Fund - Growth",
                ((TextView) rows.getChildAt(0).findViewById(R.id.fund_name_textview)).getText().toString());
        Screens.tap(rows.getChildAt(0).findViewById(R.id.fund_name_textview));
        Intent details = shadowOf(list2).getNextStartedActivity();
        assertEquals(PortfolioSchemeDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity scheme = Robolectric.buildActivity(PortfolioSchemeDetailsActivity.class, details).setup().get();
        AppTestSupport.idleFor(200);
        assertEquals("800.00", text(scheme, R.id.balance_unit));
        assertEquals("60.10", text(scheme, R.id.current_nav_value));
        assertEquals("48,080", text(scheme, R.id.current_value));
        assertEquals("8,080", text(scheme, R.id.gain_or_loss));
        assertEquals(R.drawable.icn_market_up, marker(scheme));
        // His SIP there lists the fund under its one code and is stored for the folio.
        List<JsonObject> sips = AppTestSupport.backend().table("sips");
        int before = sips.size();
        sip(scheme, "Balanced Advantage Fund - Growth", false);
        AppTestSupport.waitUntil(() -> sips.size() > before);
        assertEquals("40987654 BAG 1500 10", sips.get(before).get("FOLIO_NO").getAsString() + " " + sips.get(before).get("SCH_CODE").getAsString()
                + " " + sips.get(before).get("AMOUNT").getAsString() + " " + sips.get(before).get("SIP_DATE").getAsString());

        // All the folio's funds, whatever their class, from the one "All funds" shown: the list's footer.
        classes.setSelection(classes.getCount() - 1);
        AppTestSupport.idleFor(100);
        List<View> allFunds = shown(folio, R.id.view_all_funds_button);
        assertEquals(1, allFunds.size());
        Screens.tap(allFunds.get(0));
        Activity funds = Screens.opened(folio, PortfolioViewAllFundsActivity.class);
        RecyclerView fundRows = funds.findViewById(R.id.purchase_schemes_listview);
        AppTestSupport.waitUntil(() -> fundRows.getChildCount() == 1);
        assertEquals("48,080", text(funds, R.id.market_value_textview));
    }

    /** Meena's one holding, 30 Value Discovery units at 412.50 that cost 13,500, shows the loss's marker. */
    @Test
    public void aHoldingWorthLessThanItCostShowsTheLossMarker() {
        InvestorDashBoardActivity home = SignedIn.home("meenarao", "Meena@123");
        Screens.tap(home.findViewById(R.id.view_portfolio_option));
        Activity a = Screens.opened(home, PortFolioActivity.class);
        ListView folios = a.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> folios.getAdapter() != null && folios.getAdapter().getCount() == 2);
        tapRow(folios, 1);
        Activity folio = Screens.opened(a, FolioDetailsActivity.class);
        ListView classes = folio.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 3);
        tapRow(classes, 1);
        Activity list = Screens.opened(folio, PortfolioSchemeListActivity.class);
        RecyclerView rows = list.findViewById(R.id.purchase_schemes_listview);
        AppTestSupport.waitUntil(() -> rows.getChildCount() == 1);
        Screens.tap(rows.getChildAt(0).findViewById(R.id.fund_name_textview));
        Activity scheme = Screens.opened(list, PortfolioSchemeDetailsActivity.class);
        assertEquals("1,125", text(scheme, R.id.gain_or_loss));
        assertEquals(R.drawable.icn_market_down, marker(scheme));
    }

    /** Rahul's folios once he holds no units in them: no pie header, and each row opens its own folio. */
    @Test
    public void aFolioWithoutHoldingsOpensFromItsOwnRow() {
        InvestorDashBoardActivity home = SignedIn.home("rahulm", "Rahul@123");
        for (JsonObject holding : AppTestSupport.backend().table("investorHoldings")) {
            if (holding.get("FOLIO_NO").getAsString().startsWith("40")) {
                holding.addProperty("units", 0);
            }
        }
        Screens.tap(home.findViewById(R.id.view_portfolio_option));
        Activity a = Screens.opened(home, PortFolioActivity.class);
        ListView folios = a.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> folios.getAdapter() != null && folios.getAdapter().getCount() == 2);
        assertEquals(0, folios.getHeaderViewsCount());
        tapRow(folios, 1);
        Activity folio = Screens.opened(a, FolioDetailsActivity.class);
        assertEquals("40987654/1", folio.getIntent().getStringExtra("folio_number"));
    }

    /**
     * distributor1 opens his client Asha Rao's folio from My Clients: its value by asset class and
     * all its funds, each with its Scheme Details, as investor1 sees them (812.345 Balanced Advantage units at 62.40, 150.5
     * Savings units at 500).
     */
    @Test
    public void aDistributorOpensAClientsFolioAndItsFunds() {
        PortFolioActivity a = DistributorTestSupport.clientPortfolio(DistributorTestSupport.openMyClients(
                DistributorTestSupport.login("distributor1", "Distri@123")), "Asha Rao");
        ListView folios = a.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> folios.getAdapter() != null && folios.getAdapter().getCount() == 2);
        tapRow(folios, 1);
        // The clock runs on for the tap's click to reach the portfolio.
        AppTestSupport.idleFor(1000);
        Activity folio = Screens.opened(a, FolioDetailsActivity.class);
        ListView classes = folio.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 4);
        assertEquals("125,940", text(folio, R.id.market_value_header_mobile));
        assertEquals("115,000", text(folio, R.id.cost_value_header_mobile));
        classes.setSelection(classes.getCount() - 1);
        AppTestSupport.idleFor(100);
        Screens.tap(shown(folio, R.id.view_all_funds_button).get(0));
        Activity funds = Screens.opened(folio, PortfolioViewAllFundsActivity.class);
        RecyclerView rows = funds.findViewById(R.id.purchase_schemes_listview);
        AppTestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        List<String> shownFunds = DistributorTestSupport.items(rows);
        assertTrue(shownFunds.get(0), shownFunds.get(0).startsWith("Equity\nBalanced Advantage Fund - Regular Plan\n"));
        assertTrue(shownFunds.get(1), shownFunds.get(1).startsWith("Debt\nSavings Fund - Regular Plan\n"));
        assertEquals("125,940", text(funds, R.id.market_value_textview));
        // Each fund opens its Scheme Details, its units at its NAV and what the scheme allows.
        String[][] held = {{"812.35", "62.40", "50,690"}, {"150.50", "500.00", "75,250"}};
        for (int i = 0; i < held.length; i++) {
            rows.scrollToPosition(i);
            AppTestSupport.idleFor(100);
            Screens.tap(rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.fund_name_textview));
            Activity scheme = Screens.opened(funds, PortfolioSchemeDetailsActivity.class);
            AppTestSupport.idleFor(200);
            assertEquals(held[i][0] + " " + held[i][1] + " " + held[i][2], text(scheme, R.id.balance_unit) + " "
                    + text(scheme, R.id.current_nav_value) + " " + text(scheme, R.id.current_value));
            // Both take purchases; the savings fund takes no switch out.
            assertTrue(scheme.findViewById(R.id.portfolio_purchase_option).isEnabled());
            assertEquals(i == 0, scheme.findViewById(R.id.portfolio_switch_option).isEnabled());
        }
    }

    /**
     * investor1's Scheme Details of Balanced Advantage Fund (folio 10234567, Equity) opens the switch,
     * redeem and purchase forms, with his PAN and mobile from the login, and the orders are stored.
     */
    @Test
    public void investor1SwitchesAndRedeemsFromSchemeDetails() {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        Screens.tap(home.findViewById(R.id.view_portfolio_option));
        Activity a = Screens.opened(home, PortFolioActivity.class);
        ListView folios = a.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> folios.getAdapter() != null && folios.getAdapter().getCount() == 3);
        tapRow(folios, 1);
        Activity folio = Screens.opened(a, FolioDetailsActivity.class);
        ListView classes = folio.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 4);
        tapRow(classes, 1);
        Activity list = Screens.opened(folio, PortfolioSchemeListActivity.class);
        RecyclerView rows = list.findViewById(R.id.purchase_schemes_listview);
        AppTestSupport.waitUntil(() -> rows.getChildCount() == 1);
        Screens.tap(rows.getChildAt(0).findViewById(R.id.fund_name_textview));
        Activity scheme = Screens.opened(list, PortfolioSchemeDetailsActivity.class);

        // 6,240 at 62.40 is 100 of the 812.345 units, switched into Bluechip.
        Screens.tap(scheme.findViewById(R.id.portfolio_switch_option));
        FragmentActivity sw = Screens.opened(scheme, InvestorSwitchActivity.class);
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
        Screens.tap(sw.findViewById(R.id.switch_from_type_button));
        assertEquals("Equity\n", Screens.pick(sw, 0));
        Screens.tap(sw.findViewById(R.id.switch_from_scheme_button));
        assertEquals("Balanced Advantage Fund - Regular Plan\n", Screens.pick(sw, 0));
        Screens.tap(sw.findViewById(R.id.switch_to_type_button));
        Screens.pick(sw, 0);
        Screens.tap(sw.findViewById(R.id.switch_to_scheme_button));
        assertEquals("Bluechip Fund - Growth\n", Screens.pick(sw, 0));
        TransactionTestSupport.type(sw.findViewById(R.id.switch_amount_input), "6240");
        Screens.tap(sw.findViewById(R.id.switch_terms_checkbox));
        Screens.tap(sw.findViewById(R.id.switch_submit_button));
        Screens.awaitDialog(sw.getString(R.string.succeful_transaction_submition));
        assertEquals(712.345, holding("8031").get("units").getAsDouble(), 0.001);
        assertEquals(63.382, holding("BFG").get("units").getAsDouble(), 0.001);

        // 3,120 more redeemed to the bank after the OTP sent to his mobile.
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(scheme.findViewById(R.id.portfolio_redeem_option));
        FragmentActivity rd = Screens.opened(scheme, InvestorRedeemActivity.class);
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
        assertTrue(DistributorTestSupport.withText(rd.getWindow().getDecorView(), "Asha Rao").isShown());
        Screens.tap(rd.findViewById(R.id.investor_redeem_detail_schemeType_button));
        Screens.pick(rd, 0);
        Screens.tap(rd.findViewById(R.id.investor_redeem_detail_schemeName_button));
        assertEquals("Balanced Advantage Fund - Regular Plan\n", Screens.pick(rd, 0));
        Screens.tap(rd.findViewById(R.id.investor_redeem_detail_bank_list_button));
        Screens.pick(rd, 0);
        TransactionTestSupport.type(rd.findViewById(R.id.investor_redeem_detail_amt_edit).findViewById(R.id.in_number), "3120");
        Screens.tap(rd.findViewById(R.id.investor_redeem_terms_checkbox));
        Screens.tap(rd.findViewById(R.id.investor_redeem_Button));
        Screens.awaitDialog("Do you want to submit this transaction?");
        Screens.tap(DistributorTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        // The switch is the order of the day in the scheme that the app warns of.
        Screens.awaitDialog("You have already placed 1 order(s) in this scheme in folio 10234567 today.");
        TransactionTestSupport.clickInDialog("Submit");
        Screens.verifyOtp(rd, "9876501234", true);
        AppTestSupport.waitUntil(() -> rd.getSupportFragmentManager().findFragmentByTag("Transaction Success") != null);
        List<JsonObject> orders = AppTestSupport.backend().table("investorOrders");
        assertEquals("10234567 Redemption 3120", orders.get(orders.size() - 1).get("FOLIO_NO").getAsString() + " "
                + orders.get(orders.size() - 1).get("type").getAsString() + " " + orders.get(orders.size() - 1).get("amount").getAsInt());
        assertEquals(662.345, holding("8031").get("units").getAsDouble(), 0.001);

        // 5,000 bought there by net banking through the folio's broker; the order waits for the bank.
        Screens.tap(scheme.findViewById(R.id.portfolio_purchase_option));
        InvestorPurchaseActivity buy = Screens.opened(scheme, InvestorPurchaseActivity.class);
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
        assertTrue(DistributorTestSupport.withText(buy.getWindow().getDecorView(), "Asha Rao").isShown());
        Object form = buy.getSupportFragmentManager().findFragmentById(R.id.container);
        TransactionTestSupport.tap(form, "totalField");
        TransactionTestSupport.pick(buy, "Equity");
        TransactionTestSupport.tap(form, "feeField");
        TransactionTestSupport.pick(buy, "Balanced Advantage Fund - Regular Plan");
        TransactionTestSupport.tap(form, "taxField");
        TransactionTestSupport.pick(buy, "Growth");
        TransactionTestSupport.type(buy.findViewById(R.id.in_number), "5000");
        TransactionTestSupport.tapWord(buy, "Proceed");
        TransactionTestSupport.tapWord(buy, "Net Banking");
        TransactionTestSupport.tap(buy.findViewById(R.id.tnc_checkbox));
        TransactionTestSupport.tapWord(buy, "Submit");
        TransactionTestSupport.clickInDialog("Yes");
        // The switch and the redemption are the orders of the day in the scheme.
        Screens.awaitDialog("You have already placed 2 order(s) in this scheme in folio 10234567 today.");
        TransactionTestSupport.clickInDialog("Submit");
        AppTestSupport.waitUntil(buy::isFinishing);
        List<JsonObject> placed = AppTestSupport.backend().table("orders");
        JsonObject order = placed.get(placed.size() - 1);
        assertEquals("PURCHASE 10234567 8031 5000 ARN-24680 PAYMENT_PENDING", order.get("TYPE").getAsString() + " "
                + order.get("FOLIO_NO").getAsString() + " " + order.get("SCHEME_CODE").getAsString() + " " + order.get("AMOUNT").getAsString()
                + " " + order.get("BROKER_CODE").getAsString() + " " + order.get("STATUS").getAsString());

        // A monthly Non-OTM SIP of 1,500 there from the 10th, two months on, stored for the folio and the fund.
        List<JsonObject> sips = AppTestSupport.backend().table("sips");
        int before = sips.size();
        sip(scheme, "Balanced Advantage Fund - Regular Plan", true);
        Screens.awaitDialog("You have already placed 2 order(s) in this scheme in folio 10234567 today.");
        TransactionTestSupport.clickInDialog("Submit");
        AppTestSupport.waitUntil(() -> sips.size() > before);
        JsonObject registered = sips.get(sips.size() - 1);
        assertEquals("10234567 8031 1500 10 N ARN-24680", registered.get("FOLIO_NO").getAsString() + " " + registered.get("SCH_CODE").getAsString()
                + " " + registered.get("AMOUNT").getAsString() + " " + registered.get("SIP_DATE").getAsString() + " "
                + registered.get("OTM_FLAG").getAsString() + " " + registered.get("BROKER_CODE").getAsString());
    }

    /**
     * distributor1's client Asha Rao: Switch on the Scheme Details of her Balanced Advantage Fund opens
     * the switch form (after the EUIN step) with the fund's type, Equity, chosen, and 2,150 switched
     * from there into the liquid fund is stored.
     */
    @Test
    public void aDistributorSwitchesForAClientFromSchemeDetails() {
        PortFolioActivity a = DistributorTestSupport.clientPortfolio(DistributorTestSupport.openMyClients(
                DistributorTestSupport.login("distributor1", "Distri@123")), "Asha Rao");
        ListView folios = a.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> folios.getAdapter() != null && folios.getAdapter().getCount() == 2);
        tapRow(folios, 1);
        AppTestSupport.idleFor(1000);
        Activity folio = Screens.opened(a, FolioDetailsActivity.class);
        ListView classes = folio.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 4);
        classes.setSelection(classes.getCount() - 1);
        AppTestSupport.idleFor(100);
        Screens.tap(shown(folio, R.id.view_all_funds_button).get(0));
        Activity funds = Screens.opened(folio, PortfolioViewAllFundsActivity.class);
        RecyclerView rows = funds.findViewById(R.id.purchase_schemes_listview);
        AppTestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        DistributorTestSupport.tapInRow(rows, "Balanced Advantage Fund - Regular Plan", R.id.fund_name_textview);
        Activity scheme = Screens.opened(funds, PortfolioSchemeDetailsActivity.class);
        AppTestSupport.idleFor(200);
        Screens.tap(scheme.findViewById(R.id.portfolio_switch_option));
        SwitchActivity sw = Screens.opened(scheme, SwitchActivity.class);
        TransactionTestSupport.settle();
        TransactionTestSupport.type(sw.findViewById(R.id.euin_edit_text), "811157");
        Screens.tap(sw.findViewById(R.id.purchase_userInfo_euin_nextButton));
        TransactionTestSupport.settle();
        Object form = sw.getSupportFragmentManager().findFragmentById(R.id.switch_detail_fragment_container);
        assertEquals("Equity", DistributorTestSupport.text((View) TransactionTestSupport.bound(form, "sourceFundSelector")).trim());

        double before = holding("8031").get("units").getAsDouble();
        TransactionTestSupport.tap(form, "sourceFundField");
        TransactionTestSupport.pick(sw, "Balanced Advantage Fund - Regular Plan");
        TransactionTestSupport.tap(form, "targetFundSelector");
        TransactionTestSupport.pick(sw, "Debt");
        TransactionTestSupport.tap(form, "targetFundField");
        TransactionTestSupport.pick(sw, "Liquid Fund - Growth");
        AppTestSupport.waitUntil(() -> DistributorTestSupport.text((View) TransactionTestSupport.bound(form, "secondaryAmountField")).contains("Growth"));
        TransactionTestSupport.tap(form, "secondaryAmountField");
        TransactionTestSupport.pick(sw, "Growth");
        TransactionTestSupport.type(sw.findViewById(R.id.in_number), "2150");
        SwitchTest.confirm(sw);
        TransactionTestSupport.clickInDialog("Continue");
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("SWITCH 10234567 8031 LQG 2150 E811157", order.get("TYPE").getAsString() + " " + order.get("FOLIO_NO").getAsString()
                + " " + order.get("FROM_SCHEME_CODE").getAsString() + " " + order.get("TO_SCHEME_CODE").getAsString() + " "
                + order.get("AMOUNT").getAsString() + " " + order.get("EUIN").getAsString());
        assertEquals(before - 2150 / 62.4, holding("8031").get("units").getAsDouble(), 1e-4);

        // SIP there: past the EUIN step the form opens on its own Monthly; 6,000 quarterly from the 15th of next month.
        ShadowDialog.getLatestDialog().dismiss();
        List<JsonObject> sips = AppTestSupport.backend().table("sips");
        int stored = sips.size();
        Screens.tap(scheme.findViewById(R.id.portfolio_sip_option));
        SipActivity sip = Screens.opened(scheme, SipActivity.class);
        TransactionTestSupport.settle();
        TransactionTestSupport.type(sip.findViewById(R.id.euin_edit_text), "811157");
        Screens.tap(sip.findViewById(R.id.purchase_userInfo_euin_nextButton));
        TransactionTestSupport.settle();
        Object plan = sip.getSupportFragmentManager().findFragmentById(R.id.container);
        TransactionTestSupport.tap(plan, "sipDetailField");
        TransactionTestSupport.pick(sip, "Equity");
        TransactionTestSupport.tap(plan, "startDateField");
        TransactionTestSupport.pick(sip, "Balanced Advantage Fund - Regular Plan");
        TransactionTestSupport.tap(plan, "fundField");
        TransactionTestSupport.pick(sip, "Growth");
        TransactionTestSupport.type(((View) TransactionTestSupport.bound(plan, "amountInWords")).findViewById(R.id.in_number), "6000");
        View frequency = (View) TransactionTestSupport.bound(plan, "frequencyLayout");
        assertEquals("SIP Frequency\nMonthly\n", DistributorTestSupport.text(frequency));
        TransactionTestSupport.tap(frequency);
        TransactionTestSupport.clickInDialog("Quarterly");
        TransactionTestSupport.tap(plan, "fundSipLayout");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        TransactionTestSupport.pickDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 15);
        TransactionTestSupport.settle();
        TransactionTestSupport.tap(plan, "searchLayout");
        TransactionTestSupport.clickInDialog(sip.getString(R.string.sip_continue_without_topup));
        TransactionTestSupport.clickInDialog(sip.getString(R.string.strc_yes));
        // Orders of the day in the scheme (those of investor1's own test, when run before) are warned of first.
        AppTestSupport.waitUntil(() -> sips.size() > stored || TransactionTestSupport.dialogText().contains("already placed"));
        if (sips.size() == stored) TransactionTestSupport.clickInDialog("Submit");
        AppTestSupport.waitUntil(() -> sips.size() > stored);
        JsonObject registered = sips.get(stored);
        assertEquals(String.format(java.util.Locale.US, "10234567 8031 6000 15-%tb-%tY Quarterly ARN-24680", start, start),
                registered.get("FOLIO_NO").getAsString() + " " + registered.get("SCH_CODE").getAsString()
                + " " + registered.get("AMOUNT").getAsString() + " " + registered.get("START_DATE").getAsString() + " "
                + registered.get("FREQENCY").getAsString() + " " + registered.get("BROKER_CODE").getAsString());
    }

    /**
     * SIP on the Scheme Details: a regular monthly Non-OTM SIP of 1,500 from the folio's first bank in the
     * Equity fund's Growth option, on the 10th from two months on, submitted and continued.
     */
    private static void sip(Activity scheme, String fund, boolean sipPlus) {
        Screens.tap(scheme.findViewById(R.id.portfolio_sip_option));
        FragmentActivity sip = Screens.opened(scheme, SIPInvestorTransactionActivity.class);
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
        TransactionTestSupport.tap(sip.findViewById(R.id.regular_sip));
        TransactionTestSupport.tap(sip.findViewById(R.id.radio_non_otm));
        TransactionTestSupport.tap(sip.findViewById(R.id.investor_purchase_detail_bank_list_button));
        TransactionTestSupport.pick(sip, 0);
        TransactionTestSupport.tap(sip.findViewById(R.id.investor_purchase_detail_schemeType_button));
        TransactionTestSupport.pick(sip, "Equity");
        TransactionTestSupport.tap(sip.findViewById(R.id.investor_purchase_detail_schemeName_button));
        TransactionTestSupport.pick(sip, fund);
        // A fund that offers SIP Plus asks twice; the investor passes it over.
        if (sipPlus) TransactionTestSupport.clickInDialog("Ignore");
        TransactionTestSupport.tap(sip.findViewById(R.id.investor_purchase_detail_schemeOption_button));
        TransactionTestSupport.pick(sip, "Growth");
        if (sipPlus) TransactionTestSupport.clickInDialog("Ignore");
        TransactionTestSupport.type(DistributorTestSupport.views(sip.findViewById(R.id.invest_amount_edit_view), EditText.class).get(0), "1500");
        Screens.tap(sip.findViewById(R.id.sip_date_view));
        Screens.tap(DistributorTestSupport.withText(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "10th"));
        Screens.tap(sip.findViewById(R.id.sip_start_date_view));
        android.app.DialogFragment picker = (android.app.DialogFragment) sip.getFragmentManager().findFragmentByTag("Dialog");
        NumberPicker months = picker.getDialog().findViewById(R.id.month_picker);
        for (int i = 0; i < 2; i++) {
            int[] at = new int[2];
            months.getLocationInWindow(at);
            float x = at[0] + months.getWidth() / 2f, y = at[1] + months.getHeight() * 5f / 6f;
            long now = SystemClock.uptimeMillis();
            months.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            months.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            AppTestSupport.idleFor(1000);
        }
        Screens.tap(picker.getDialog().findViewById(R.id.done));
        Screens.tap(sip.findViewById(R.id.investor_purchase_terms_checkbox));
        Screens.tap(sip.findViewById(R.id.investor_sip_transaction_submitButton));
        TransactionTestSupport.clickInDialog("Submit SIP");
        TransactionTestSupport.clickInDialog("Continue");
    }

    /** Folio 10234567's holding of the scheme, as the backend keeps it. */
    private static JsonObject holding(String scheme) {
        return AppTestSupport.backend().table("ifaHoldings").stream().filter(h -> "10234567".equals(h.get("folio").getAsString())
                && scheme.equals(h.get("schCode").getAsString())).findFirst().get();
    }

    /** The drawable that Scheme Details shows beside the gain or loss. */
    private static int marker(Activity scheme) {
        return shadowOf(((ImageView) scheme.findViewById(R.id.gain_or_loss_image)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the list's row at the position, once scrolled to. */
    private static void tapRow(ListView list, int position) {
        list.setSelection(position);
        AppTestSupport.idleFor(100);
        Screens.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** The views with the id that show in the screen. */
    private static List<View> shown(Activity a, int id) {
        return DistributorTestSupport.views(a.getWindow().getDecorView(), View.class).stream()
                .filter(v -> v.getId() == id && v.isShown()).collect(Collectors.toList());
    }

    @Test
    public void sipHistoryListsTheInvestorsSipsAndOpensOne() {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        Screens.tap(home.findViewById(R.id.sip_option));
        Activity options = Screens.opened(home, SIPOptionsActivity.class);
        Screens.tap(options.findViewById(R.id.sip_transaction_history_button));
        Activity a = Screens.opened(options, SipTransactionHistoryListActivity.class);
        RecyclerView rows = a.findViewById(R.id.sip_history_recyclerView);
        AppTestSupport.waitUntil(() -> {
            AppTestSupport.idleFor(100);
            return rows.getChildCount() >= 3;
        });
        // Three of investor1's six SIPs show whole at once, under the search box.
        assertTrue(rows.getChildAt(2).getBottom() <= rows.getHeight());
        assertEquals("Balanced Advantage Fund - Regular Plan",
                ((TextView) rows.getChildAt(0).findViewById(R.id.sip_history_fund_name)).getText().toString());
        Screens.tap(rows.getChildAt(0));
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(SipTransactionHistoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(SipTransactionHistoryDetailsActivity.class, details).setup().get();
        AppTestSupport.idleFor(200);
        assertEquals("10234567/45", text(d, R.id.sip_history_folio_number));
        assertEquals("2,000", text(d, R.id.sip_history_amt));
        assertEquals("Active", text(d, R.id.sip_history_reg_status));

        // The SIP terms, accepted, go back to the details screen.
        Activity terms = Robolectric.buildActivity(TermsAndConditionsWebViewActivity.class).setup().get();
        terms.findViewById(R.id.investor_tc_accept_button).performClick();
        assertTrue(shadowOf(terms).getResultIntent().getBooleanExtra("IS_TNC_SELECTED", false));
    }
}
