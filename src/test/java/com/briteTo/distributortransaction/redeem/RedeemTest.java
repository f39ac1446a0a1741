package com.briteTo.distributortransaction.redeem;

import android.widget.EditText;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionStatement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.openClient;
import static com.briteTo.distributortransaction.DistributorTestSupport.pick;
import static com.briteTo.distributortransaction.DistributorTestSupport.row;
import static com.briteTo.distributortransaction.DistributorTestSupport.startedForResult;
import static com.briteTo.distributortransaction.DistributorTestSupport.withText;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /**
     * A client's screen, reached from home after the distributor's login, then Redeem: the EUIN
     * step (a short EUIN refused), the redemption details with the folio's schemes and bank
     * accounts as the backend holds them, amounts outside the rules refused, and the order placed.
     */
    @Test
    public void redeemsFromAClientsFolioAfterEuin() {
        InvestorDetailsActivity client = openClient(login("meera01", "Meera@123"), "Kiran Das");
        RedeemActivity redeem = openRedeem(client);
        EditText euin = redeem.findViewById(R.id.euin_edit_text);
        euin.setText("E123");
        Screens.tap(redeem.findViewById(R.id.purchase_userInfo_euin_nextButton));
        assertTrue(dialogText().contains(redeem.getString(R.string.correct_euin_required_msg)));
        ShadowDialog.getLatestDialog().dismiss();
        euin.setText("E123456");
        Screens.tap(redeem.findViewById(R.id.purchase_userInfo_euin_nextButton));
        TransactionOrder folio = DistributorSession.getInstance().findActiveTransaction();
        waitUntil(() -> folio.getOrders() != null && !folio.getOrders().isEmpty() && !folio.getSchemeGroups().isEmpty());
        assertEquals("3034567", folio.getTertiaryCode());
        assertTrue(folio.getSchemeGroups().toString(), folio.getSchemeGroups().containsKey("DEBT-Dividend")
                && folio.getSchemeGroups().containsKey("DEBT-Growth"));
        assertEquals("Short Term Fund - Dividend Payout", folio.getSchemeGroups().get("DEBT-Dividend").get(0).getSchemeName());
        assertTrue(folio.getOrders().get(0).getAccountNumber().startsWith("30123456789#"));

        // The folio's one account is chosen by itself; the scheme type and scheme from the lists.
        chooseScheme(redeem, "Dividend", "SHORTTERM-DP");
        JsonObject holding = row(backend(), "ifaHoldings", "schCode", "SHORTTERM-DP");
        double units = holding.get("units").getAsDouble();
        assertEquals(new java.text.DecimalFormat("#.###").format(units),
                ((TextView) redeem.findViewById(R.id.redeem_detail_bal_units)).getText().toString());
        Screens.tap(redeem.findViewById(R.id.redeem_radio_amt));
        Screens.tap(redeem.findViewById(R.id.redeem_radio_non_otm));
        TextView amount = redeem.findViewById(R.id.redeem_detail_amount_edit).findViewById(R.id.in_number);
        // Below the scheme's minimum of 500, then more than the balance's value: both refused.
        amount.setText("100");
        Screens.tap(redeem.findViewById(R.id.redeem_Button));
        assertTrue(dialogText().contains(redeem.getString(R.string.redeem_amt_less_then_min_amt)));
        ShadowDialog.getLatestDialog().dismiss();
        amount.setText(String.valueOf((long) (units * 14.2) + 100));
        Screens.tap(redeem.findViewById(R.id.redeem_Button));
        assertTrue(dialogText().contains(redeem.getString(R.string.redeem_balance_amount_less)));
        ShadowDialog.getLatestDialog().dismiss();

        // A debt scheme held for years carries no exit load: the plain confirmation, then the
        // order, which takes 100 units at 14.20 off the holding and shows its reference, under
        // the client's name and e-mail address.
        amount.setText("1420");
        Screens.tap(redeem.findViewById(R.id.redeem_Button));
        waitUntil(() -> dialogText().contains(redeem.getString(R.string.transaction_confirmation_msg)));
        Screens.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        waitUntil(() -> dialogText().contains("3034567/35"));
        assertTrue(dialogText().startsWith("Kiran Das\nA confirmation has been sent to kiran.das@example.com\n"));
        assertEquals(units - 100, holding.get("units").getAsDouble(), 1e-6);
        assertTrue(dialogText().contains(holding.getAsJsonObject("redemption").get("reference").getAsString()));
    }

    /**
     * Kiran Das's short term fund redeemed by units, then all units of his liquid fund, each from
     * Redeem on his screen: the units come off the holdings the backend keeps.
     */
    @Test
    public void redeemsByUnitsAndAllUnits() {
        InvestorDetailsActivity client = openClient(login("meera01", "Meera@123"), "Kiran Das");
        JsonObject shortTerm = row(backend(), "ifaHoldings", "schCode", "SHORTTERM-DP");
        double before = shortTerm.get("units").getAsDouble();
        RedeemActivity redeem = openRedeem(client);
        euin(redeem);
        chooseScheme(redeem, "Dividend", "SHORTTERM-DP");
        Screens.tap(redeem.findViewById(R.id.redeem_radio_units));
        EditText units = redeem.findViewById(R.id.redeem_detail_units_edit);
        assertTrue(units.isShown());
        units.setText("250.5");
        Screens.tap(redeem.findViewById(R.id.redeem_radio_non_otm));
        place(redeem);
        assertEquals(before - 250.5, shortTerm.get("units").getAsDouble(), 1e-6);

        JsonObject liquid = null;
        for (JsonObject h : backend().table("ifaHoldings")) {
            liquid = "3034567".equals(h.get("folio").getAsString()) && "LQG".equals(h.get("schCode").getAsString()) ? h : liquid;
        }
        redeem = openRedeem(client);
        euin(redeem);
        chooseScheme(redeem, "Growth", "LQG");
        Screens.tap(redeem.findViewById(R.id.redeem_radio_all_units));
        assertTrue(!redeem.findViewById(R.id.redeem_detail_amount_edit).isShown() && !redeem.findViewById(R.id.redeem_detail_units_edit).isShown());
        Screens.tap(redeem.findViewById(R.id.redeem_radio_non_otm));
        place(redeem);
        assertEquals(0, liquid.get("units").getAsDouble(), 1e-6);
    }

    /**
     * On a tablet the EUIN step and the form show side by side: distributor1 redeems for Asha Rao
     * by amount to her bank, the scheme type, scheme and bank picked from the tablet's list
     * dialog and Redeem tapped where it shows.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void redeemsByAmountOnATablet() {
        JsonObject savings = null;
        for (JsonObject h : backend().table("ifaHoldings")) {
            savings = "10234567".equals(h.get("folio").getAsString()) && "1787".equals(h.get("schCode").getAsString()) ? h : savings;
        }
        double before = savings.get("units").getAsDouble();
        RedeemActivity redeem = openOnTablet("DEBT", "1787");
        Screens.tap(redeem.findViewById(R.id.redeem_radio_amt));
        Screens.tap(redeem.findViewById(R.id.redeem_radio_non_otm));
        Screens.tap(redeem.findViewById(R.id.redeem_detail_bank_list_button));
        TransactionTestSupport.pickInDialog("HDFC Bank - 50100012345678");
        TextView amount = redeem.findViewById(R.id.redeem_detail_amount_edit).findViewById(R.id.in_number);
        amount.setText("1000");
        Screens.tap(redeem.findViewById(R.id.redeem_Button));
        waitUntil(() -> dialogText().contains(redeem.getString(R.string.transaction_confirmation_msg)));
        Screens.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        waitUntil(() -> dialogText().contains("10234567/45"));
        // Rs. 1000 at the savings fund's NAV of 500: 2 units, paid to the account picked.
        assertEquals(before - 2, savings.get("units").getAsDouble(), 1e-6);
        assertTrue(savings.get("redemption").toString(), savings.get("redemption").toString().contains("50100012345678"));
    }

    /**
     * Asha Rao's equity fund, its units allotted 100 days ago, redeemed by 10 units on a tablet:
     * the exit load of 1% shows, and declining it records the answer "N" for the scheme and units,
     * leaving the form open and the holding untouched.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void decliningTheExitLoadRecordsTheAnswerAndKeepsTheForm() {
        JsonObject balanced = row(backend(), "ifaHoldings", "schCode", "8031");
        double before = balanced.get("units").getAsDouble();
        balanced.addProperty("allotDaysAgo", 100);
        try {
            RedeemActivity redeem = openOnTablet("EQUITY", "8031");
            Screens.tap(redeem.findViewById(R.id.redeem_radio_units));
            ((EditText) redeem.findViewById(R.id.redeem_detail_units_edit)).setText("10");
            Screens.tap(redeem.findViewById(R.id.redeem_radio_non_otm));
            Screens.tap(redeem.findViewById(R.id.redeem_detail_bank_list_button));
            TransactionTestSupport.pickInDialog("HDFC Bank - 50100012345678");
            Screens.tap(redeem.findViewById(R.id.redeem_Button));
            waitUntil(() -> redeem.getSupportFragmentManager().findFragmentByTag("DIALOG") != null);
            android.view.View exitLoad = ((android.support.v4.app.DialogFragment) redeem.getSupportFragmentManager()
                    .findFragmentByTag("DIALOG")).getDialog().getWindow().getDecorView();
            assertEquals("\u20B9 6.24", ((TextView) exitLoad.findViewById(R.id.exit_load_value)).getText().toString());
            Screens.tap(exitLoad.findViewById(R.id.btn_no));
            java.util.List<JsonObject> consents = backend().table("exitLoadConsents");
            waitUntil(() -> !consents.isEmpty() && !com.briteTo.utils.DialogUtils.isProgressShowing());
            JsonObject consent = consents.get(consents.size() - 1);
            assertEquals("R|10234567|8031|10|N|D", String.join("|", consent.get("Mode").getAsString(), consent.get("FolioNo").getAsString(),
                    consent.get("SchCode1").getAsString(), consent.get("Units").getAsString(),
                    consent.get("ExitLoadTick").getAsString(), consent.get("AppType").getAsString()));
            assertTrue(!redeem.isFinishing() && redeem.findViewById(R.id.redeem_Button).isShown() && dialogText().isEmpty());
            assertEquals(before, balanced.get("units").getAsDouble(), 1e-6);
        } finally {
            balanced.addProperty("allotDaysAgo", 900);
        }
    }

    /**
     * Asha Rao's folio holds an equity fund and a debt fund, both Growth: the DEBT-Growth group,
     * whose schemes the list for type DEBT offers, holds the debt fund alone.
     */
    @Test
    public void schemeGroupHoldsOnlyItsTypesSchemes() {
        RedeemActivity redeem = openRedeem(openClient(login("distributor1", "Distri@123"), "Asha Rao"));
        euin(redeem);
        StringBuilder codes = new StringBuilder();
        for (TransactionStatement scheme : DistributorSession.getInstance().findActiveTransaction().getSchemeGroups().get("DEBT-Growth")) {
            codes.append(scheme.getSchemeCode()).append(' ');
        }
        assertEquals("1787 ", codes.toString());
    }

    /** Redeem on the client's screen, tapped where it shows. */
    private static RedeemActivity openRedeem(InvestorDetailsActivity client) {
        Screens.tap(client.findViewById(R.id.redeem_option));
        return Robolectric.buildActivity(RedeemActivity.class, startedForResult(client, RedeemActivity.class).intent).setup().get();
    }

    private static void euin(RedeemActivity redeem) {
        ((EditText) redeem.findViewById(R.id.euin_edit_text)).setText("E123456");
        Screens.tap(redeem.findViewById(R.id.purchase_userInfo_euin_nextButton));
        TransactionOrder folio = DistributorSession.getInstance().findActiveTransaction();
        waitUntil(() -> folio.getOrders() != null && !folio.getOrders().isEmpty() && !folio.getSchemeGroups().isEmpty());
    }

    /** The scheme type and the scheme, each from its list, tapped where they show. */
    private static void chooseScheme(RedeemActivity redeem, String type, String scheme) {
        Screens.tap(redeem.findViewById(R.id.redeem_detail_schemeType_button));
        pick(redeem, type);
        Screens.tap(redeem.findViewById(R.id.redeem_detail_schemeName_button));
        pick(redeem, scheme);
    }

    /** Asha Rao's Redeem on a tablet, the EUIN typed and the scheme type and scheme picked in their list dialogs, tapped where they show. */
    private static RedeemActivity openOnTablet(String type, String scheme) {
        RedeemActivity redeem = openRedeem(openClient(login("distributor1", "Distri@123"), "Asha Rao"));
        TransactionTestSupport.settle();
        ((EditText) redeem.findViewById(R.id.euin_edit_text)).setText("E123456");
        Screens.tap(redeem.findViewById(R.id.redeem_detail_schemeType_button));
        TransactionTestSupport.pickInDialog(type);
        Screens.tap(redeem.findViewById(R.id.redeem_detail_schemeName_button));
        TransactionTestSupport.pickInDialog(scheme);
        return redeem;
    }

    /** Redeem, OK on the confirmation, and the order's reference shown. */
    private static void place(RedeemActivity redeem) {
        Screens.tap(redeem.findViewById(R.id.redeem_Button));
        waitUntil(() -> dialogText().contains(redeem.getString(R.string.transaction_confirmation_msg)));
        Screens.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        waitUntil(() -> dialogText().contains("3034567/35"));
    }
}
