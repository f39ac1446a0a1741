package com.briteTo.investortransaction.isave;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.databinding.ISaveTransactionBindingBase;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.isave.migrate.ISaveMigrateActivity;
import com.briteTo.investortransaction.isave.migrate.MigrationStore;
import com.briteTo.investortransaction.switching.InvestorSwitchActivity;
import com.briteTo.investortransaction.transactionhistory.TransactionHistoryTest;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** iSave: the set-up of a folio's liquid scheme, reached from the investor's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ISaveTest {

    /** The view bound as binding_n of the iSave set-up form. */
    private static View form(Activity edit, int n) {
        ViewGroup root = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.isave_fragment_container)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(0)).getChildAt(n - 1);
    }

    private static String text(Activity edit, int n) {
        return ((TextView) form(edit, n)).getText().toString();
    }

    @Test
    public void setsUpISaveForAFolioThenOpensItsTransactions() {
        SignedIn.investor();
        Activity home = Robolectric.buildActivity(InvestorDashBoardActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.isave_option).performClick();
        // No set-up yet: the set-up form opens, for the first folio, its last broker and the one iSave scheme.
        AppTestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ISaveEditScreenActivity.class.getName(), next.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(ISaveEditScreenActivity.class, next).setup().get();
        AppTestSupport.waitUntil(() -> "Liquid Fund - Growth".equals(text(edit, 9)) && "Growth".equals(text(edit, 12)));
        assertEquals("ARN-24680", text(edit, 6));

        form(edit, 1).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(ISaveTransactionActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        JsonObject saved = AppTestSupport.backend().table("isaveAccounts").get(0);
        assertEquals("rahulm", saved.get("USERID").getAsString());
        assertEquals("40123456", saved.get("FOLIO_NO").getAsString());
        assertEquals("LQG", saved.get("SCH_CODE").getAsString());
        assertEquals("Z", saved.get("REINV_FLAG").getAsString());
        assertEquals("ARN-24680", saved.get("BROK_CODE").getAsString());
        assertEquals("LB", saved.get("BROK_DET").getAsString());
    }

    @Test
    public void aFolioStillInTheOldSchemeIsOfferedTheMoveAndEachChoice() {
        // Sunil's folio 30456789 still holds the old iSave scheme (1543): setting iSave up offers to switch it.
        SignedIn.investor("sunilp", "Sunil@123");
        Intent migrate = setUp();
        assertEquals(ISaveMigrateActivity.class.getName(), migrate.getComponent().getClassName());
        assertEquals("30456789", migrate.getStringExtra("FOLIO_NUMBER"));
        String user = com.briteTo.investortransaction.model.TransactionCache.getInstance().getRemark();
        MigrationStore store = MigrationStore.getInstance();

        // Switch now: the switch screen, for the migration; once switched, on to the iSave transactions.
        Activity choice = Robolectric.buildActivity(ISaveMigrateActivity.class, migrate).setup().get();
        // Shown once, the folio is not offered again unless the investor asks to be reminded.
        AppTestSupport.waitUntil(() -> store.hasFolioEntry(user, "30456789") && !store.shouldShowMigrate(user, "30456789"));
        choice.findViewById(R.id.switch_now).performClick();
        ShadowActivity.IntentForResult switching = shadowOf(choice).getNextStartedActivityForResult();
        assertEquals(InvestorSwitchActivity.class.getName(), switching.intent.getComponent().getClassName());
        assertTrue(switching.intent.hasExtra("ISAVE_MIGRATION"));
        shadowOf(choice).receiveResult(switching.intent, Activity.RESULT_OK, new Intent());
        assertEquals(ISaveTransactionActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());

        // Don't switch: a word on switching later, then the iSave transactions.
        choice = Robolectric.buildActivity(ISaveMigrateActivity.class, migrate).setup().get();
        choice.findViewById(R.id.dont_switch).performClick();
        Screens.awaitDialog(choice.getString(R.string.isave_migrate_switch_info));
        TransactionTestSupport.clickInDialog("OK");
        assertEquals(ISaveTransactionActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());

        // Remind later: the iSave transactions, and the folio is offered again next time.
        choice = Robolectric.buildActivity(ISaveMigrateActivity.class, migrate).setup().get();
        choice.findViewById(R.id.remind_later).performClick();
        assertEquals(ISaveTransactionActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.waitUntil(() -> store.shouldShowMigrate(user, "30456789"));
    }

    /** Sets iSave up for the investor's first folio from the dashboard; returns the screen it goes on to. */
    private static Intent setUp() {
        Activity home = Robolectric.buildActivity(InvestorDashBoardActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.isave_option).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity edit = Robolectric.buildActivity(ISaveEditScreenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The option follows the scheme; the set-up is refused without it.
        AppTestSupport.waitUntil(() -> "Liquid Fund - Growth".equals(text(edit, 9)) && "Growth".equals(text(edit, 12)));
        TransactionTestSupport.settle();
        form(edit, 1).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        return shadowOf(edit).getNextStartedActivity();
    }

    /** Sets iSave up for folio 40123456 from the dashboard and opens its transaction screen. */
    private static Activity transactionScreen() {
        Activity screen = Robolectric.buildActivity(ISaveTransactionActivity.class, setUp()).setup().get();
        // The tabs are used once the schemes have loaded (the purchase tab's banks follow them):
        // schemes arriving later reload the tab that is checked.
        AppTestSupport.waitUntil(() -> tab(screen) != null && tab(screen).getSchemeDetails() != null
                && tab(screen).getSchemeDetails().purchaseSection.bankLabel.getText().toString().startsWith("ICICI Bank"));
        return screen;
    }

    private static IsaveTransactionFragment tab(Activity screen) {
        return (IsaveTransactionFragment) ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.isave_transaction_fragment_container);
    }

    /** Folio 40123456 holds 100 units of the Liquid Fund (NAV 350.20). */
    private static JsonObject liquidHolding() {
        JsonObject holding = new JsonObject();
        holding.addProperty("FOLIO_NO", "40123456");
        holding.addProperty("schcode", "LQG");
        holding.addProperty("units", 100.0);
        holding.addProperty("cost", 34000.0);
        holding.addProperty("daysHeld", 30);
        AppTestSupport.backend().table("investorHoldings").add(holding);
        return holding;
    }

    @Test
    public void withdrawsInstantlyFromTheLiquidHoldingAfterTheOtp() {
        SignedIn.investor();
        JsonObject holding = liquidHolding();
        Activity screen = transactionScreen();
        ISaveTransactionBindingBase withdraw = tab(screen).getSchemeDetails().withdrawSection;
        Screens.tap(tab(screen).getSchemeDetails().withdrawTabRadio);
        // 90% of 100 units at 350.20, under the day's 50,000 cap, and the bank account on record.
        AppTestSupport.waitUntil(() -> withdraw.instantWithdrawRadio.isChecked()
                && DistributorTestSupport.text(withdraw.getRoot()).contains("30012345678")
                && DistributorTestSupport.text(withdraw.getRoot()).contains("31,518"));
        // The holding's balance (100 units at 350.20) and what of it can be withdrawn instantly, on screen.
        for (String shown : new String[]{"\u20B935,020", "100.0", "31,518"}) {
            assertTrue(shown, DistributorTestSupport.withText(withdraw.getRoot(), shown).isShown());
        }
        // The card keeps the scheme's NAV on this tab; Regular shows the amount/units choice in place of the instant amount.
        assertTrue(tab(screen).getSchemeDetails().schemeOptionHint.isShown());
        assertEquals("350.2", tab(screen).getSchemeDetails().schemeOptionHint.getText().toString());
        Screens.tap(withdraw.regularWithdrawRadio);
        AppTestSupport.waitUntil(() -> withdraw.redeemOptionGroup.isShown() && !withdraw.instantAmountInput.isShown());
        // All units is one of Regular's choices, and the one sent as the redemption option; the amount has one rupee sign.
        Screens.tap(withdraw.allUnitsRadio);
        assertEquals("Y", tab(screen).getSelectedFolioCode());
        Screens.tap(withdraw.amountRadio);
        assertEquals("N", tab(screen).getSelectedFolioCode());
        java.util.List<String> shown = DistributorTestSupport.views(withdraw.getRoot(), TextView.class).stream()
                .filter(View::isShown).map(v -> v.getText().toString()).collect(java.util.stream.Collectors.toList());
        assertEquals(shown.toString(), 1, shown.stream().filter(t -> t.equalsIgnoreCase("All units")).count());
        assertEquals(shown.toString(), 1, shown.stream().filter("\u20B9"::equals).count());
        assertTrue(shown.toString(), !shown.contains("Net Banking"));
        Screens.tap(withdraw.instantWithdrawRadio);
        AppTestSupport.waitUntil(() -> withdraw.instantAmountInput.isShown() && DistributorTestSupport.text(withdraw.getRoot()).contains("30012345678"));
        // A quick amount fills the field.
        Screens.tap(DistributorTestSupport.withText(withdraw.getRoot(), "5000"));
        AppTestSupport.waitUntil(() -> "5000".equals(withdraw.instantAmountInput.getText()));
        confirmInstantWithdrawal(withdraw, "5000");
        Screens.verifyOtp(screen, "9811122233");
        Screens.awaitDialog("IMPS");

        JsonObject order = AppTestSupport.backend().table("investorOrders").get(0);
        assertEquals("LQG", order.get("schcode").getAsString());
        assertEquals(5000.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals(14.278, order.get("units").getAsDouble(), 0.001);
        assertEquals(85.722, holding.get("units").getAsDouble(), 0.001);
    }

    @Test
    public void aRegularWithdrawalOfAllUnitsEmptiesTheHolding() {
        SignedIn.investor();
        JsonObject holding = liquidHolding();
        Activity screen = transactionScreen();
        ISaveTransactionBindingBase withdraw = tab(screen).getSchemeDetails().withdrawSection;
        Screens.tap(tab(screen).getSchemeDetails().withdrawTabRadio);
        AppTestSupport.waitUntil(() -> withdraw.instantWithdrawRadio.isChecked());
        Screens.tap(withdraw.regularWithdrawRadio);
        Screens.tap(withdraw.allUnitsRadio);
        Screens.tap(withdraw.declarationCheckBox);
        // 20 units allotted since the screen showed 100: All units takes them too, from the flag sent.
        holding.addProperty("units", 120.0);
        Screens.tap(withdraw.passbookContainer);
        Screens.awaitDialog("Do you want to confirm this transaction?");
        TransactionTestSupport.clickInDialog("Continue");
        Screens.verifyOtp(screen, "9811122233");
        Screens.awaitDialog("has been submitted");
        assertEquals(0.0, holding.get("units").getAsDouble(), 0.001);
        assertEquals(120.0, AppTestSupport.backend().table("investorOrders").get(0).get("units").getAsDouble(), 0.001);
    }

    @Test
    public void decliningTheChargesOfAWithdrawalRecordsTheAnswerForItsSchemeAndUnits() {
        SignedIn.investor();
        // Units allotted two days ago, within the week that the Liquid Fund charges 0.5% on.
        liquidHolding().addProperty("daysHeld", 2);
        JsonObject liquid = AppTestSupport.backend().table("investorSchemes").stream()
                .filter(s -> "LQG".equals(s.get("schcode").getAsString())).findFirst().get();
        liquid.addProperty("exitLoadDays", 7);
        liquid.addProperty("exitLoadPercent", 0.5);
        try {
            Activity screen = transactionScreen();
            ISaveTransactionBindingBase withdraw = tab(screen).getSchemeDetails().withdrawSection;
            Screens.tap(tab(screen).getSchemeDetails().withdrawTabRadio);
            AppTestSupport.waitUntil(() -> withdraw.instantWithdrawRadio.isChecked());
            Screens.tap(withdraw.regularWithdrawRadio);
            Screens.tap(withdraw.unitsRadio);
            TransactionTestSupport.type(withdraw.unitsInput, "10");
            Screens.tap(withdraw.declarationCheckBox);
            Screens.tap(withdraw.passbookContainer);
            // 0.5% of 10 units at 350.20.
            Screens.awaitDialog("A charge of \u20B9 17.51 applies");
            TransactionTestSupport.clickInDialog("Cancel");
            java.util.List<JsonObject> consents = AppTestSupport.backend().table("exitLoadConsents");
            AppTestSupport.waitUntil(() -> !consents.isEmpty());
            JsonObject consent = consents.get(0);
            assertEquals("R|LQG|10|N", consent.get("Mode").getAsString() + "|" + consent.get("SchCode1").getAsString()
                    + "|" + consent.get("Units").getAsString() + "|" + consent.get("ExitLoadTick").getAsString());
        } finally {
            liquid.addProperty("exitLoadDays", 0);
            liquid.addProperty("exitLoadPercent", 0.0);
        }
    }

    /** The instant amount typed, the declaration ticked, Withdraw tapped and the withdrawal confirmed. */
    private static void confirmInstantWithdrawal(ISaveTransactionBindingBase withdraw, String amount) {
        withdraw.instantAmountInput.setText(amount);
        // The line under the field shows the amount typed.
        View caption = DistributorTestSupport.withText(withdraw.getRoot(), "Withdrawal amount \u20B9");
        TextView line = (TextView) ((ViewGroup) caption.getParent()).getChildAt(1);
        AppTestSupport.waitUntil(() -> amount.equals(line.getText().toString()));
        Screens.tap(withdraw.declarationCheckBox);
        Screens.tap(withdraw.passbookContainer);
        Screens.awaitDialog("Do you want to confirm this transaction?");
        TransactionTestSupport.clickInDialog("Continue");
    }

    @Test
    public void aFolioADistributorServesWithdrawsInstantlyThenByUnits() {
        // Asha's folio 10234567 keeps its holdings in the distributor area's store: 100 units of the Liquid Fund.
        SignedIn.investor("investor1", "Invest@123");
        JsonObject holding = new JsonObject();
        holding.addProperty("folio", "10234567");
        holding.addProperty("schCode", "LQG");
        holding.addProperty("schName", "Liquid Fund - Growth");
        holding.addProperty("invested", 34000.0);
        holding.addProperty("units", 100.0);
        holding.addProperty("allotDaysAgo", 30);
        AppTestSupport.backend().table("ifaHoldings").add(holding);
        Activity home = Robolectric.buildActivity(InvestorDashBoardActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        Activity screen = withdrawTabFrom(home);
        confirmInstantWithdrawal(tab(screen).getSchemeDetails().withdrawSection, "1000");
        Screens.verifyOtp(screen, "9876501234");
        Screens.awaitDialog("IMPS");
        assertEquals(97.144, holding.get("units").getAsDouble(), 0.001);
        TransactionTestSupport.clickInDialog("OK");

        // Back on iSave, a regular withdrawal by units: more than held is refused in those words, 5 go through.
        screen = withdrawTabFrom(home);
        ISaveTransactionBindingBase withdraw = tab(screen).getSchemeDetails().withdrawSection;
        Screens.tap(withdraw.regularWithdrawRadio);
        Screens.tap(withdraw.unitsRadio);
        TransactionTestSupport.type(withdraw.unitsInput, "500");
        Screens.tap(withdraw.declarationCheckBox);
        Screens.tap(withdraw.passbookContainer);
        Screens.awaitDialog(screen.getString(R.string.isave_redeem_less_redeem_unit));
        TransactionTestSupport.clickInDialog("OK");
        TransactionTestSupport.type(withdraw.unitsInput, "5");
        Screens.tap(withdraw.passbookContainer);
        Screens.awaitDialog("Do you want to confirm this transaction?");
        TransactionTestSupport.clickInDialog("Continue");
        Screens.awaitDialog("already placed 1 order(s)");
        TransactionTestSupport.clickInDialog("Submit");
        Screens.verifyOtp(screen, "9876501234");
        Screens.awaitDialog("5 Units has been submitted");
        // The folio with its check digit, as elsewhere in the app.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("Folio: 10234567/45."));
        assertEquals(92.144, holding.get("units").getAsDouble(), 0.001);
        java.util.List<JsonObject> passbook = AppTestSupport.backend().table("isaveTransactions");
        assertEquals("Instant Withdrawal|1000.0", passbook.get(0).get("TRXN_TYPE").getAsString() + "|" + passbook.get(0).get("AMOUNT"));
        assertEquals("Withdrawal|1751.0", passbook.get(1).get("TRXN_TYPE").getAsString() + "|" + passbook.get(1).get("AMOUNT"));
    }

    /** Opens iSave from home (through its set-up on the first visit) and its Withdraw tab, once the bank account is in. */
    private static Activity withdrawTabFrom(Activity home) {
        Screens.tap(home.findViewById(R.id.isave_option));
        AppTestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        if (ISaveEditScreenActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity edit = Robolectric.buildActivity(ISaveEditScreenActivity.class, next).setup().get();
            AppTestSupport.waitUntil(() -> "Liquid Fund - Growth".equals(text(edit, 9)) && "Growth".equals(text(edit, 12)));
            Screens.tap(form(edit, 1));
            AppTestSupport.waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
            next = shadowOf(edit).getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(ISaveTransactionActivity.class, next).setup().get();
        AppTestSupport.waitUntil(() -> tab(screen) != null && tab(screen).getSchemeDetails() != null);
        Screens.tap(tab(screen).getSchemeDetails().withdrawTabRadio);
        AppTestSupport.waitUntil(() -> DistributorTestSupport.text(tab(screen).getSchemeDetails().withdrawSection.getRoot()).contains("50100012345678"));
        return screen;
    }

    private static String row(ViewGroup list, int i) {
        ViewGroup row = (ViewGroup) list.getChildAt(i);
        return ((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText() + "|"
                + ((TextView) row.getChildAt(2)).getText();
    }

    @Test
    public void passbookListsTheFolioIsaveTransactionsNewestFirst() {
        SignedIn.investor();
        for (String[] t : new String[][]{{"40123456", "LQG", "Purchase", "25000", "02-Dec-2026"},
                {"40987654", "LQG", "Purchase", "9000", "03-Dec-2026"}, {"40123456", "LQG", "Instant Withdrawal", "1234567.5", "09-Dec-2026"}}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("FOLIO_NO", t[0]);
            entry.addProperty("SCH_CODE", t[1]);
            entry.addProperty("TRXN_TYPE", t[2]);
            entry.addProperty("AMOUNT", t[3]);
            entry.addProperty("TRXN_DATE", t[4]);
            AppTestSupport.backend().table("isaveTransactions").add(entry);
        }
        Activity screen = transactionScreen();
        tab(screen).getSchemeDetails().passbookTabRadio.setChecked(true);
        android.support.v7.widget.RecyclerView list = tab(screen).getSchemeDetails().passbookSection.transactionsList;
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // The other folio's entry stays out; dates and amounts as the passbook shows them.
        assertEquals(2, list.getChildCount());
        assertEquals("09/12/2026|\u20B9 1,234,567.50|Instant Withdrawal", row(list, 0));
        assertEquals("02/12/2026|\u20B9 25,000.00|Purchase", row(list, 1));
        // Detailed statement: its Submit, where drawn, asks for the two dates first.
        com.briteTo.databinding.TransactionHistoryBindingBase passbook = tab(screen).getSchemeDetails().passbookSection;
        list.requestLayout();
        Screens.tap(passbook.detailedStatementRadio);
        Screens.tap((View) DistributorTestSupport.withText(passbook.getRoot(), screen.getString(R.string.strc_submit)).getParent());
        Screens.awaitDialog(screen.getString(R.string.isave_passbook_valid_date_empty));
        TransactionTestSupport.clickInDialog("OK");
        askForTheDetailedStatement(screen, "40123456", "rahul@example.com");
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void onATabletTheDetailedStatementIsMailedToTheFoliosEmail() {
        SignedIn.investor("investor1", "Invest@123");
        Activity home = Robolectric.buildActivity(InvestorDashBoardActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        askForTheDetailedStatement(withdrawTabFrom(home), "10234567", "asha.rao@example.com");
    }

    /** Detailed statement over two months to yesterday, picked on the date picker: the stand-in mails it to the folio's e-mail. */
    private static void askForTheDetailedStatement(Activity screen, String folio, String email) {
        com.briteTo.databinding.TransactionHistoryBindingBase passbook = tab(screen).getSchemeDetails().passbookSection;
        Screens.tap(tab(screen).getSchemeDetails().passbookTabRadio);
        Screens.tap(passbook.detailedStatementRadio);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -2);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DAY_OF_MONTH, -1);
        for (Calendar day : new Calendar[]{from, to}) {
            Screens.tap(day == from ? passbook.fromDateButton : passbook.toDateButton);
            TransactionTestSupport.pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        Screens.tap((View) DistributorTestSupport.withText(passbook.getRoot(), screen.getString(R.string.strc_submit)).getParent());
        Screens.awaitDialog("will be sent to " + email);
        java.util.List<JsonObject> requests = AppTestSupport.backend().table("statementRequests");
        JsonObject asked = requests.get(requests.size() - 1);
        java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat("d-MMM-yyyy", java.util.Locale.US);
        assertEquals(folio + " " + shown.format(from.getTime()) + " " + shown.format(to.getTime()) + " E " + email,
                asked.get("FOLIO_NO").getAsString() + " " + asked.get("FROM").getAsString() + " " + asked.get("TO").getAsString()
                        + " " + asked.get("DELIVERY").getAsString() + " " + asked.get("EMAIL").getAsString());
    }

    @Test
    public void changingTheFolioClearsTheFormForTheChosenFolio() {
        SignedIn.investor();
        Activity home = Robolectric.buildActivity(InvestorDashBoardActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.isave_option).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity edit = Robolectric.buildActivity(ISaveEditScreenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppTestSupport.waitUntil(() -> "Liquid Fund - Growth".equals(text(edit, 9)));
        assertEquals("40123456/7", text(edit, 3));

        form(edit, 17).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(ISaveFolioListActivity.class.getName(), pick.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ISaveFolioListActivity.class, pick).setup().get();
        shadowOf((android.widget.ListView) list.findViewById(R.id.folio_list)).performItemClick(1);
        // The folio's KYC is checked with the backend before the choice goes back.
        AppTestSupport.waitUntil(list::isFinishing);
        shadowOf(edit).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppTestSupport.waitUntil(() -> "40987654/1".equals(text(edit, 3)));
        assertEquals("", text(edit, 6));
        assertEquals("", text(edit, 9));
    }

    @Test
    public void addsMoneyByNetBankingPaidAtTheBankToTheHoldingsAndHistory() {
        SignedIn.investor();
        Activity screen = transactionScreen();
        com.briteTo.databinding.TransactionFormBinding buy = tab(screen).getSchemeDetails().purchaseSection;
        buy.netBankingRadio.setChecked(true);
        buy.amountInput.setText("2500");
        buy.termsCheckBox.setChecked(true);
        Screens.tap(DistributorTestSupport.withText(buy.getRoot(), screen.getString(R.string.strc_proceed)));
        Screens.awaitDialog("Do you want to confirm this purchase?");
        TransactionTestSupport.clickInDialog("Continue");
        AppTestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent pay = shadowOf(screen).peekNextStartedActivity();
        assertEquals(com.briteTo.investortransaction.purchase.PurchasePaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("NetBanking", pay.getStringExtra("investor_payment_type"));
        JsonObject order = AppTestSupport.backend().table("investorOrders").get(0);
        assertEquals("40123456", order.get("FOLIO_NO").getAsString());
        assertEquals("Purchase", order.get("type").getAsString());
        assertEquals("LQG", order.get("schcode").getAsString());
        assertEquals(2500.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals("I", order.get("payMode").getAsString());
        assertEquals("002101234567", order.get("bankAccount").getAsString());

        // Paid, 7.139 units at the NAV of 350.20 join the holdings (2,50,780 before) and today's statement.
        Screens.payAtTheBank(screen);
        assertEquals("253,280", Screens.marketValue());
        String mail = TransactionHistoryTest.mailedStatement(0, 0);
        assertTrue(mail, mail.contains(" P LQG 2500.0\nRows: 1"));

        // Then an instant withdrawal, and the same screen's passbook lists both, newest first.
        ISaveTransactionBindingBase withdraw = tab(screen).getSchemeDetails().withdrawSection;
        Screens.tap(tab(screen).getSchemeDetails().withdrawTabRadio);
        AppTestSupport.waitUntil(() -> withdraw.instantWithdrawRadio.isChecked());
        confirmInstantWithdrawal(withdraw, "1000");
        // Today's purchase in the scheme is named first.
        Screens.awaitDialog("already placed 1 order(s)");
        TransactionTestSupport.clickInDialog("Submit");
        Screens.verifyOtp(screen, "9811122233");
        Screens.awaitDialog("IMPS");
        TransactionTestSupport.settle();
        Screens.tap(tab(screen).getSchemeDetails().passbookTabRadio);
        android.support.v7.widget.RecyclerView list = tab(screen).getSchemeDetails().passbookSection.transactionsList;
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertTrue(row(list, 0), row(list, 0).endsWith("|\u20B9 1,000.00|Instant Withdrawal"));
        assertTrue(row(list, 1), row(list, 1).endsWith("|\u20B9 2,500.00|Purchase"));
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void onATabletTheTypedAmountStaysWhenNetBankingPicksTheAccount() {
        SignedIn.investor();
        liquidHolding();
        Activity screen = transactionScreen();
        com.briteTo.databinding.TransactionFormBinding buy = tab(screen).getSchemeDetails().purchaseSection;
        Screens.tap(buy.amountInput);
        buy.amountInput.setText("2500");
        // Net banking looks up the bank's one account (shown once found); the amount is not replaced by it.
        Screens.tap(buy.netBankingRadio);
        AppTestSupport.waitUntil(() -> buy.amountLayout.isShown());
        assertEquals("2500", buy.amountInput.getText().toString());
        // The card shows the held scheme's NAV.
        assertTrue(tab(screen).getSchemeDetails().schemeOptionHint.isShown());
        assertEquals("350.2", tab(screen).getSchemeDetails().schemeOptionHint.getText().toString());
        Screens.tap(buy.termsCheckBox);
        Screens.tap(DistributorTestSupport.withText(buy.getRoot(), screen.getString(R.string.strc_proceed)));
        Screens.awaitDialog("Do you want to confirm this purchase?");
        TransactionTestSupport.clickInDialog("Continue");
        AppTestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(2500.0, AppTestSupport.backend().table("investorOrders").get(0).get("amount").getAsDouble(), 0.001);
    }
}
