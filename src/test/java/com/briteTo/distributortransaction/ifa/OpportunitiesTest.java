package com.briteTo.distributortransaction.ifa;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.ifa.cesformaturity.CesDetailsActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.rollover.RollOverActivity;
import com.briteTo.transaction.sip.SipActivity;
import com.briteTo.transaction.switching.SwitchActivity;
import com.briteTo.transaction.switching.SwitchTest;
import com.briteTo.utils.CommonUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.distributortransaction.DistributorTestSupport.items;
import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.distributortransaction.DistributorTestSupport.startedForResult;
import static com.briteTo.distributortransaction.DistributorTestSupport.tapInRow;
import static com.briteTo.distributortransaction.DistributorTestSupport.text;
import static com.briteTo.distributortransaction.DistributorTestSupport.views;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpportunitiesTest {

    private DistributorHomeActivity home;

    @Before
    public void logIn() {
        home = login("meera01", "Meera@123");
    }

    /**
     * Briefcase, then Opportunities, then SIP ceased: the client whose SIP was ceased; Restart SIP
     * on her card opens the SIP form with the SIP's scheme, and the SIP is stored.
     */
    @Test
    public void briefcaseLeadsToCeasedSips() {
        OpprotunitiesLinkActivity ceased = opportunity(R.id.lyt_sip_ceased);
        RecyclerView cards = views(ceased.getWindow().getDecorView(), RecyclerView.class).get(0);
        String shown = items(cards).toString();
        assertTrue(shown, shown.contains("Sunita Rao") && shown.contains("Focused Equity Fund - Growth"));
        assertFalse(shown.contains("Anil Mehta"));
        SipActivity sip = restart(ceased, cards, "2023456");
        String form = text(form(sip).getView());
        // The form holds the SIP's scheme, amount and frequency, as the card and the SIP's record give them.
        assertTrue(form, form.contains("ARN-67890\nEquity\nFocused Equity Fund - Growth\nGrowth\nSIP Amount\n\u20B9\n3000\n")
                && form.contains("SIP Frequency\nMonthly\n") && form.contains("End Date\n31 Dec, \n2099\n"));
        // Her folio has no one-time mandate: the SIP is paid from the bank on a SIP day she picks.
        payOnThe10th(sip);
        JsonObject stored = submit(sip);
        assertEquals("[2023456, FOCUSED-G, 3000, 31-Dec-2099]", "[" + stored.get("FOLIO_NO").getAsString() + ", " + stored.get("SCH_CODE").getAsString()
                + ", " + stored.get("AMOUNT").getAsString() + ", " + stored.get("END_DATE").getAsString() + "]");
    }

    /** Each list holds just the distributor's clients that its rule picks. */
    @Test
    public void eachListPicksItsClients() {
        Object[][] rules = {
                {1, "Joseph Paul", "Sunita Rao"},
                {2, "Series 85", "Series 80"},
                {3, "Series 80", "Series 85"},
                {5, "Anil Mehta", "Sunita Rao"},
                {7, "Farah Khan", "Kiran Das"},
                {8, "Anil Mehta|Sunita Rao", "Kiran Das"},
                {9, "Kiran Das|Farah Khan", "Anil Mehta"},
                {10, "Series 85", "Series 80"},
                {12, "Kiran Das", "Anil Mehta"},
                {13, "Kiran Das", "Farah Khan"},
                {14, "Anil Mehta|Sunita Rao", "Kiran Das"},
                {15, "Kiran Das", "Joseph Paul"},
                {18, "Anil Mehta", "Sunita Rao"},
                {19, "Anil Mehta|Kiran Das|Joseph Paul", "Farah Khan"},
        };
        for (Object[] rule : rules) {
            String shown = list(new Intent().putExtra("distributor_opportunities_type", (int) rule[0]));
            for (String name : ((String) rule[1]).split("\\|")) {
                assertTrue(rule[0] + ": " + shown, shown.contains(name));
            }
            assertFalse(rule[0] + ": " + shown, shown.contains((String) rule[2]) || shown.contains("Other Client"));
        }
    }

    /**
     * Briefcase, Opportunities, SIP not renewed, then Restart SIP on Joseph Paul's card, each
     * tapped where it shows: the card reads with captions, the SIP form opens filled from his SIP
     * and, with a start date picked, the SIP is stored.
     */
    @Test
    public void restartSipOpensTheSipForTheFolio() {
        OpprotunitiesLinkActivity list = opportunity(R.id.lyt_sip_not_renewed);
        RecyclerView cards = views(list.getWindow().getDecorView(), RecyclerView.class).get(0);
        String card = items(cards).stream().filter(t -> t.contains("5056790")).findFirst().get();
        assertTrue(card, card.startsWith("Joseph Paul\nFolio No.\n5056790\nScheme Name\n") && card.contains("\nSIP Amount\n")
                && card.contains("\nFund performance\n1 Yr - ") && card.contains("\nRestart SIP\nCall\n"));
        SipActivity sip = restart(list, cards, "5056790");
        // The form holds the SIP's scheme, amount and frequency, and the end date a SIP takes.
        String form = text(form(sip).getView());
        assertTrue(form, form.contains("ARN-67890\nEquity\nValue Discovery Fund - Growth\nGrowth\nSIP Amount\n\u20B9\n2000\n")
                && form.contains("SIP Frequency\nMonthly\n") && form.contains("End Date\n31 Dec, \n2099\n"));
        startNextMonth(sip);
        JsonObject stored = submit(sip);
        assertEquals("[5056790, VALUE-G, 2000, 31-Dec-2099]", "[" + stored.get("FOLIO_NO").getAsString() + ", " + stored.get("SCH_CODE").getAsString()
                + ", " + stored.get("AMOUNT").getAsString() + ", " + stored.get("END_DATE").getAsString() + "]");
    }

    /**
     * Briefcase, Opportunities: the equity-only row, below the fold, opens its list; in the dormant
     * list, Lumpsum on Farah Khan's card stops on the message her search row computes (her KYC).
     */
    @Test
    public void equityOnlyOpensAndDormantStopsOnTheClientsKyc() {
        OpportunitiesActivity opportunities = opportunities();
        Screens.tap(opportunities.findViewById(R.id.lyt_equity_only_investors));
        String shown = list(next(opportunities));
        assertTrue(shown, shown.contains("Anil Mehta") && !shown.contains("Kiran Das"));
        OpprotunitiesLinkActivity dormant = opened(opportunities, R.id.lyt_dormant_only_investors);
        tapInRow(views(dormant.getWindow().getDecorView(), RecyclerView.class).get(0), "Farah Khan", R.id.lumpsum_button);
        waitUntil(() -> dialogText().contains("The KYC of Farah Khan is not complete: no transaction can be placed for folio 4045678"));
    }

    /**
     * Briefcase, Opportunities, Lumpsum only: SIP, worded on Kiran Das's card and tapped there,
     * opens a new SIP for his folio past his FATCA check, and the SIP typed in is stored.
     */
    @Test
    public void lumpsumOnlyClientsSipIsStored() {
        OpprotunitiesLinkActivity list = opportunity(R.id.lyt_lumpsum_only_investor);
        RecyclerView cards = views(list.getWindow().getDecorView(), RecyclerView.class).get(0);
        String card = items(cards).stream().filter(t -> t.contains("Kiran Das")).findFirst().get();
        assertTrue(card, card.contains("\nSIP\n"));
        SipActivity sip = sipFromCard(list, cards, "Kiran Das", R.id.lumpsum_only_investor_sip_tv, "3034567");
        TransactionTestSupport.settle();
        TransactionTestSupport.tap(form(sip), "sipDetailField");
        TransactionTestSupport.pick(sip, "Equity");
        TransactionTestSupport.tap(form(sip), "startDateField");
        TransactionTestSupport.pick(sip, "Bluechip Fund - Regular Plan");
        TransactionTestSupport.tap(form(sip), "fundField");
        TransactionTestSupport.pick(sip, "Growth");
        TransactionTestSupport.type(((View) TransactionTestSupport.bound(form(sip), "amountInWords")).findViewById(R.id.in_number), "1500");
        // No mandate on his folio: paid from the bank on a SIP day.
        payOnThe10th(sip);
        JsonObject stored = submit(sip);
        assertEquals("[3034567, 8024, 1500]", "[" + stored.get("FOLIO_NO").getAsString() + ", " + stored.get("SCH_CODE").getAsString()
                + ", " + stored.get("AMOUNT").getAsString() + "]");
    }

    /**
     * A close-ended scheme maturing soon, then what the clients hold in it (the CES details): each
     * client's card reads with captions, and its Switch and Roll Over open the switch and the
     * rollover of the holding, filled from it: after a switch of 1,240 units the roll over shows
     * and books the units left.
     */
    @Test
    public void cesMaturityLeadsToSchemeInvestors() {
        CesDetailsActivity ces = cesDetails(R.id.lyt_ces_upcoming_for_maturity, "Series 85");
        RecyclerView cards = ces.findViewById(R.id.recyclerViewSipCeased);
        String shown = items(cards).toString();
        // The scheme's summary heads the list, each value after its caption.
        assertTrue(shown, shown.startsWith("[Fixed Maturity Plan Series 85\nStarted on\n")
                && shown.contains("Growth\n7.45%\nDividend\n7.1%"));
        assertTrue(shown, shown.contains("Fixed Maturity Plan Series 85 - Growth\nJoseph Paul\nInvested\n\u20B9150,000\nCurrent value\n"
                + "\u20B9168,000\nFolio No.\n5056789\n") && shown.contains("\nSwitch\nRoll Over\nCall\n"));
        assertFalse(shown, shown.contains("Series 80"));
        tapInRow(cards, "5056789", R.id.ces_switch_text);
        // The switch of the holding out of its scheme type: 1,240 units into the bluechip fund.
        SwitchActivity switching = Screens.opened(ces, SwitchActivity.class);
        String form = pastEuin(switching);
        assertTrue(form, form.contains("Debt\nFixed Maturity Plan Series 85 - Growth\nOTM\nNon-OTM\nAmount\nUnits\nAll Units\n") && form.endsWith("Submit\n"));
        double held = SwitchTest.units("5056789", "FMP85-G");
        Fragment sheet = switching.getSupportFragmentManager().findFragmentById(R.id.switch_detail_fragment_container);
        TransactionTestSupport.tap(sheet, "targetFundSelector");
        TransactionTestSupport.pick(switching, "Equity");
        TransactionTestSupport.tap(sheet, "targetFundField");
        TransactionTestSupport.pick(switching, "Bluechip Fund - Regular Plan");
        waitUntil(() -> text((View) TransactionTestSupport.bound(sheet, "secondaryAmountField")).contains("Growth"));
        TransactionTestSupport.tap(switching.findViewById(R.id.switch_radio_units));
        TransactionTestSupport.type((EditText) TransactionTestSupport.bound(sheet, "amountInput"), "1240");
        TransactionTestSupport.tap(sheet, "confirmLayout");
        TransactionTestSupport.clickInDialog("Continue");
        waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));
        // OK closes the switch, and its result reloads the list.
        TransactionTestSupport.clickInDialog("OK");
        double left = held - 1240;
        assertEquals(left, SwitchTest.units("5056789", "FMP85-G"), 1e-4);
        shadowOf(ces).receiveResult(switching.getIntent(), Activity.RESULT_OK, shadowOf(switching).getResultIntent());
        waitUntil(() -> {
            RecyclerView shownNow = ces.findViewById(R.id.recyclerViewSipCeased);
            return shownNow != cards && shownNow.getAdapter() != null && shownNow.getAdapter().getItemCount() > 1;
        });
        RecyclerView reloaded = ces.findViewById(R.id.recyclerViewSipCeased);
        // Then the rollover of what the folio holds: its units, then their value in rupees at the
        // NAV of 11.20, each under its caption.
        tapInRow(reloaded, "5056789", R.id.ces_rollover_text);
        RollOverActivity rollOver = Screens.opened(ces, RollOverActivity.class);
        form = pastEuin(rollOver);
        double value = Math.round(left * 11.2 * 100) / 100.0;
        assertTrue(form, form.contains("Fixed Maturity Plan Series 85 - Growth\nUnits\n" + left + "\n")
                && form.contains("Amount\n" + CommonUtils.formatRupee(rollOver, String.valueOf(value)) + "\n") && form.endsWith("Submit\n"));
        // OTM, then Non-OTM tapped (the one taken unticks the other): the rollover is stored as
        // non-OTM.
        TransactionTestSupport.tap(rollOver.findViewById(R.id.switch_radio_otm));
        TransactionTestSupport.tap(rollOver.findViewById(R.id.switch_radio_non_otm));
        TransactionTestSupport.tap(rollOver.findViewById(R.id.switch_Button));
        TransactionTestSupport.clickInDialog("OK");
        waitUntil(() -> TransactionTestSupport.dialogText().contains("submitted"));
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("[ROLLOVER, 5056789, FMP85-G, ARN-67890, DN, " + left + "]", "[" + order.get("TYPE").getAsString() + ", " + order.get("FOLIO_NO").getAsString()
                + ", " + order.get("SCHEME_CODE").getAsString() + ", " + order.get("BROKER_CODE").getAsString() + ", " + order.get("SOURCE").getAsString()
                + ", " + order.get("UNITS").getAsString() + "]");
        assertEquals(value, Double.parseDouble(order.get("AMOUNT").getAsString()), 0.005);
        // The message alone above OK, no empty title.
        assertEquals("Your roll over request has been submitted successfully. Folio: 5056789/58. Reference number: "
                + order.get("TRXN_ID").getAsString() + ".\nOK\n", TransactionTestSupport.dialogText());
    }

    /**
     * A matured close-ended scheme, then what the clients held in it, each value after its
     * caption; a card's Purchase opens the purchase for the client's folio on the scheme's type,
     * and a purchase of a scheme the type lists is stored.
     */
    @Test
    public void maturedCesLeadsToItsInvestors() {
        CesDetailsActivity ces = cesDetails(R.id.lyt_ces_matured, "Series 80");
        RecyclerView cards = ces.findViewById(R.id.recyclerViewSipCeased);
        String shown = items(cards).toString();
        assertTrue(shown, shown.startsWith("[Fixed Maturity Plan Series 80\nStarted on\n") && shown.contains("\nMatured on\n")
                && shown.contains(", Joseph Paul\nInvested\n\u20B9100,000\nCurrent value\n\u20B9129,000\nFolio No.\n5056789\n")
                && shown.contains("\nPurchase\nCall\n"));
        tapInRow(cards, "5056789", R.id.txtPurchase);
        PurchaseActivity purchase = Screens.opened(ces, PurchaseActivity.class);
        String form = pastEuin(purchase);
        // The matured scheme takes no purchase: the form opens on its type, with his bank, and
        // the order goes into a scheme of the type's purchase list.
        assertTrue(form, form.contains("Folio No.\n5056789/58\nInvestor\nJoseph Paul\n") && form.endsWith("Proceed\n")
                && form.contains("\nICICI Bank - 000405056789\n") && form.contains("\nDebt\nMinimum investment:\n") && !form.contains("Series 80"));
        Fragment sheet = purchase.getSupportFragmentManager().findFragmentById(R.id.container);
        TransactionTestSupport.tap(sheet, "fourthAmountField");
        TransactionTestSupport.pick(purchase, "Corporate Bond Fund - Growth");
        TransactionTestSupport.tap(sheet, "thirdAmountField");
        // A growth scheme's option list offers Growth alone.
        assertEquals("Growth\n", TransactionTestSupport.pick(purchase, 0));
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        int before = orders.size();
        TransactionTestSupport.tapWord(purchase, "Proceed");
        TransactionTestSupport.clickInDialog("Ok");
        waitUntil(() -> orders.size() == before + 1 && dialogText().contains("has been placed successfully"));
        JsonObject order = orders.get(before);
        assertEquals("[5056789, CBG, 100000, OTM]", "[" + order.get("FOLIO_NO").getAsString() + ", " + order.get("SCHEME_CODE").getAsString()
                + ", " + order.get("AMOUNT").getAsString() + ", " + order.get("PAY_TYPE").getAsString() + "]");
    }

    /**
     * Tax planning: Anil Mehta's card reads each value under its caption; its call dials his
     * number, and its Lumpsum buys the tax-saver scheme, the one scheme the list offers, for his
     * folio.
     */
    @Test
    public void taxPlanningCardCallsAndBuysTheTaxSaver() {
        OpprotunitiesLinkActivity list = opportunity(R.id.lyt_tax_plan_pending_investor);
        RecyclerView cards = views(list.getWindow().getDecorView(), RecyclerView.class).get(0);
        String card = items(cards).toString();
        assertTrue(card, card.contains("Anil Mehta\n1012345\nInvested\n\u20B9 50,000\nCurrent value\n\u20B9 57,148\nAUM\n\u20B9 57,148\n"));
        assertEquals("tel:9811111111", call(list, cards, "Anil Mehta", R.id.tax_planning_call_iv));
        tapInRow(cards, "Anil Mehta", R.id.tax_planning_lumpsum_tv);
        PurchaseActivity purchase = Screens.opened(list, PurchaseActivity.class);
        euin(purchase, "1012345/11");
        Fragment sheet = purchase.getSupportFragmentManager().findFragmentById(R.id.container);
        TransactionTestSupport.tap(sheet, "fourthAmountField");
        TransactionTestSupport.pick(purchase, "Tax Saver Fund - Growth");
        TransactionTestSupport.tap(sheet, "thirdAmountField");
        TransactionTestSupport.pick(purchase, 0);
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        int before = orders.size();
        TransactionTestSupport.tapWord(purchase, "Proceed");
        TransactionTestSupport.clickInDialog("Ok");
        waitUntil(() -> orders.size() == before + 1 && dialogText().contains("has been placed successfully"));
        JsonObject order = orders.get(before);
        assertEquals("[1012345, 01, 50000]", "[" + order.get("FOLIO_NO").getAsString() + ", " + order.get("SCHEME_CODE").getAsString()
                + ", " + order.get("AMOUNT").getAsString() + "]");
    }

    /** Tax planning on a tablet: SIP on Anil Mehta's card opens the tax-saver SIP for his folio, paid under his mandate, and it is stored. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void taxPlanningSipIsStoredOnATablet() {
        OpprotunitiesLinkActivity list = opportunity(R.id.lyt_tax_plan_pending_investor);
        RecyclerView cards = views(list.getWindow().getDecorView(), RecyclerView.class).get(0);
        tapInRow(cards, "Anil Mehta", R.id.tax_planning_sip_tv);
        SipActivity sip = Robolectric.buildActivity(SipActivity.class, startedForResult(list, SipActivity.class).intent).setup().get();
        TransactionTestSupport.settle();
        // A tablet shows the EUIN step beside the form.
        ((EditText) sip.findViewById(R.id.euin_edit_text)).setText("123456");
        waitUntil(() -> text(form(sip).getView()).contains("ICICI Bank Account No. 000401234567\n"));
        TransactionTestSupport.type(((View) TransactionTestSupport.bound(form(sip), "amountInWords")).findViewById(R.id.in_number), "2500");
        startNextMonth(sip);
        JsonObject stored = submit(sip);
        assertEquals("[1012345, 01, 2500]", "[" + stored.get("FOLIO_NO").getAsString() + ", " + stored.get("SCH_CODE").getAsString()
                + ", " + stored.get("AMOUNT").getAsString() + "]");
    }

    /** Dividends: Kiran Das's card reads each amount under its caption, its call, an icon, dials his number, and its Lumpsum opens the purchase for his folio and check digit. */
    @Test
    public void dividendsCardCallsAndBuysForTheFolio() {
        OpprotunitiesLinkActivity list = opportunity(R.id.lyt_investors_receiving_dividends);
        RecyclerView cards = views(list.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertTrue(items(cards).toString(), items(cards).toString().contains("Current value\n\u20B9 218,680\nDividend Received\n\u20B9 1,200\nInvested\n\u20B9 200,000\n"));
        assertEquals("tel:9833333333", call(list, cards, "Kiran Das", R.id.call_button));
        tapInRow(cards, "Kiran Das", R.id.lumpsum_button);
        euin(Screens.opened(list, PurchaseActivity.class), "3034567/35");
    }

    /**
     * Redeemed recently: Joseph Paul redeemed from two folios that carry different mobiles; his
     * card's call offers both, and the icon on either row dials that row's number. Kiran Das's
     * Lumpsum names his folio with its check digit.
     */
    @Test
    public void callChooserDialsTheRowsNumber() {
        OpprotunitiesLinkActivity list = opportunity(R.id.lyt_investors_redeemed_recently);
        RecyclerView cards = views(list.getWindow().getDecorView(), RecyclerView.class).get(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        for (String[] row : new String[][]{{"5056790", "9855555556"}, {"5056789", "9855555555"}}) {
            tapInRow(cards, "Joseph Paul", R.id.call_button);
            waitUntil(() -> dialogText().contains("5056789\n9855555555\n5056790\n9855555556\n"));
            RecyclerView chooser = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class).get(0);
            tapInRow(chooser, row[0], R.id.call_button);
            assertEquals("tel:" + row[1], shadowOf(list).getNextStartedActivity().getDataString());
        }
        // Kiran Das's Lumpsum opens the purchase for his folio and check digit, as the other cards' do.
        tapInRow(cards, "Kiran Das", R.id.lumpsum_button);
        euin(Screens.opened(list, PurchaseActivity.class), "3034567/35");
    }

    /**
     * SIP maturing soon: the call icon on Anil Mehta's card, with calls not yet allowed, asks for
     * the permission; once it is allowed, the dialer opens with his number.
     */
    @Test
    public void sipMaturingCallDialsOnceAllowed() {
        OpprotunitiesLinkActivity list = opportunity(R.id.sip_maturing_soon);
        RecyclerView cards = views(list.getWindow().getDecorView(), RecyclerView.class).get(0);
        tapInRow(cards, "Anil Mehta", R.id.imgCall);
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        shadowOf(list).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:9811111111", dial == null ? null : dial.getAction() + " " + dial.getDataString());
    }

    /**
     * The lists keep a client's latest date of several by comparing the reports' dates, in the
     * form the reports send them and the cards read them (2026-12-11T00:00:00).
     */
    @Test
    public void reportDatesCompareInTheFormTheCardsRead() {
        assertTrue(TransactionFormatter.isDateBefore("2026-11-30T00:00:00", "2026-12-11T00:00:00"));
        assertFalse(TransactionFormatter.isDateBefore("2026-12-11T00:00:00", "2026-11-30T00:00:00"));
        assertTrue(TransactionFormatter.compareDates("2026-11-30T00:00:00", "2026-12-11T00:00:00") > 0);
        assertEquals("11 Dec 2026", TransactionFormatter.formatDate("2026-12-11T00:00:00"));
    }

    /** Briefcase, then Opportunities, tapped from home. */
    private OpportunitiesActivity opportunities() {
        Screens.tap(home.findViewById(R.id.myBriefCase_card_lyt));
        MyBriefcaseActivity briefcase = Robolectric.buildActivity(MyBriefcaseActivity.class, next(home)).setup().get();
        Screens.tap(briefcase.findViewById(R.id.lyt_opportunities));
        return Robolectric.buildActivity(OpportunitiesActivity.class, next(briefcase)).setup().get();
    }

    /** Briefcase, Opportunities and the list with the id, tapped from home, the list loaded. */
    private OpprotunitiesLinkActivity opportunity(int list) {
        return opened(opportunities(), list);
    }

    /** The list with the id tapped on Opportunities, loaded. */
    private static OpprotunitiesLinkActivity opened(OpportunitiesActivity opportunities, int list) {
        Screens.tap(opportunities.findViewById(list));
        OpprotunitiesLinkActivity shown = Robolectric.buildActivity(OpprotunitiesLinkActivity.class, next(opportunities)).setup().get();
        waitUntil(() -> !dialogText().contains(shown.getString(R.string.loading)));
        return shown;
    }

    /** The list of close-ended schemes tapped on Opportunities, then the scheme's CES details. */
    private CesDetailsActivity cesDetails(int list, String scheme) {
        OpprotunitiesLinkActivity schemes = opportunity(list);
        tapInRow(views(schemes.getWindow().getDecorView(), RecyclerView.class).get(0), scheme, R.id.maturity_date_text);
        CesDetailsActivity ces = Robolectric.buildActivity(CesDetailsActivity.class, next(schemes)).setup().get();
        waitUntil(() -> ces.findViewById(R.id.recyclerViewSipCeased) != null
                && ((RecyclerView) ces.findViewById(R.id.recyclerViewSipCeased)).getAdapter() != null
                && ((RecyclerView) ces.findViewById(R.id.recyclerViewSipCeased)).getAdapter().getItemCount() > 1);
        return ces;
    }

    /**
     * A transaction's EUIN step, for the folio shown, passed with an EUIN typed where the field
     * takes one (the roll over's step is read-only): the text of the form it opens.
     */
    private static String pastEuin(Activity screen) {
        TransactionTestSupport.settle();
        assertTrue(text(screen.getWindow().getDecorView()).contains("Folio No.\n5056789/58\nName\nJoseph Paul\n"));
        EditText euin = screen.findViewById(R.id.euin_edit_text);
        if (euin.isEnabled()) {
            TransactionTestSupport.type(euin, "123456");
        }
        TransactionTestSupport.tap(screen.findViewById(R.id.purchase_userInfo_euin_nextButton));
        return text(screen.getWindow().getDecorView());
    }

    /** The call icon tapped on the client's card, with calls allowed: the number the call dials. */
    private static String call(Activity list, RecyclerView cards, String client, int icon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapInRow(cards, client, icon);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        return dial.getDataString();
    }

    /** A purchase's EUIN step for the folio shown, passed with an EUIN typed. */
    private static void euin(Activity screen, String folio) {
        TransactionTestSupport.settle();
        assertTrue(text(screen.getWindow().getDecorView()).contains("Folio No.\n" + folio + "\n"));
        TransactionTestSupport.type(screen.findViewById(R.id.euin_edit_text), "123456");
        TransactionTestSupport.tap(screen.findViewById(R.id.purchase_userInfo_euin_nextButton));
    }

    /** Restart SIP tapped on the card of the folio, then the EUIN step: the SIP form it opens. */
    private static SipActivity restart(Activity list, RecyclerView cards, String folio) {
        return sipFromCard(list, cards, folio, R.id.txtRestart, folio);
    }

    /** The button tapped on the card that reads the text, then the EUIN step of the folio: the SIP form it opens. */
    private static SipActivity sipFromCard(Activity list, RecyclerView cards, String card, int button, String folio) {
        tapInRow(cards, card, button);
        SipActivity sip = Robolectric.buildActivity(SipActivity.class, startedForResult(list, SipActivity.class).intent).setup().get();
        TransactionTestSupport.settle();
        assertTrue(text(sip.getWindow().getDecorView()).contains("Folio No.\n" + folio + "/"));
        ((EditText) sip.findViewById(R.id.euin_edit_text)).setText("123456");
        TransactionTestSupport.tap(sip.findViewById(R.id.purchase_userInfo_euin_nextButton));
        return sip;
    }

    /** A folio with a mandate: the SIP starts on the 10th of next month, picked on the start date's calendar. */
    private static void startNextMonth(SipActivity sip) {
        TransactionTestSupport.tap(form(sip), "fundSipLayout");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        TransactionTestSupport.pickDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 10);
    }

    /** No mandate on the folio: the SIP is paid from the bank on the 10th, from the first start date offered. */
    private static void payOnThe10th(SipActivity sip) {
        TransactionTestSupport.tapWord(sip, "SIP Date");
        TransactionTestSupport.clickInDialog("10th");
        TransactionTestSupport.tapWord(sip, "Start Date");
        TransactionTestSupport.tap(((AlertDialog) TransactionTestSupport.shownDialog()).getListView().getChildAt(0));
    }

    /** The SIP form submitted without a top-up and confirmed: the SIP the backend stored. */
    private static JsonObject submit(SipActivity sip) {
        int before = AppTestSupport.backend().table("sips").size();
        TransactionTestSupport.tap(form(sip), "searchLayout");
        TransactionTestSupport.clickInDialog(sip.getString(R.string.sip_continue_without_topup));
        TransactionTestSupport.clickInDialog(sip.getString(R.string.strc_yes));
        waitUntil(() -> TransactionTestSupport.dialogText().contains("has been registered"));
        assertEquals(before + 1, AppTestSupport.backend().table("sips").size());
        return AppTestSupport.backend().table("sips").get(before);
    }

    private static Fragment form(SipActivity sip) {
        return sip.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String list(Intent intent) {
        OpprotunitiesLinkActivity activity = Robolectric.buildActivity(OpprotunitiesLinkActivity.class, intent).setup().get();
        waitUntil(() -> !dialogText().contains(activity.getString(R.string.loading)));
        List<String> out = new ArrayList<>();
        for (RecyclerView r : views(activity.getWindow().getDecorView(), RecyclerView.class)) {
            if (r.getAdapter() != null) {
                out.addAll(items(r));
            }
        }
        return out.toString();
    }
}
