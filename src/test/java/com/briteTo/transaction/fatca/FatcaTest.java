package com.briteTo.transaction.fatca;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.newinvestor.SimpleListActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An investor whose FATCA declaration is pending starts a purchase: the app sends them to the
 * FATCA summary, they declare Indian tax residency, and the purchase goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class FatcaTest {

    @Test
    public void pendingDeclarationIsMadeBeforeThePurchase() {
        ActivityController<FatcaSummaryActivity> summary = openSummary();
        TransactionFatcaKycActivity form = openForm(summary.get());
        ((EditText) form.findViewById(R.id.place_of_birth_editext)).setText("Pune");
        ((RadioButton) form.findViewById(R.id.fatca_radio_no)).setChecked(true);
        AppTestSupport.idleFor(100);
        pickKyc(form);
        // Nothing is sent before the terms are accepted.
        form.findViewById(R.id.txn_fatca_details_submit_button).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(TransactionTestSupport.dialogText().contains(form.getString(R.string.terms_condition_acceptance_required_msg)));
        TransactionTestSupport.shownDialog().dismiss();
        int before = AppTestSupport.backend().table("fatcaDeclarations").size();
        assertEquals("YY", folio().get("FATCA_FLAG_1").getAsString());

        ((CheckBox) form.findViewById(R.id.fatca_terms_checkbox)).setChecked(true);
        form.findViewById(R.id.txn_fatca_details_submit_button).performClick();
        TransactionTestSupport.settle();
        assertTrue(TransactionTestSupport.dialogText(), TransactionTestSupport.dialogText().contains(form.getString(R.string.fatca_submit_success_msg)));

        List<JsonObject> declarations = AppTestSupport.backend().table("fatcaDeclarations");
        assertEquals(before + 1, declarations.size());
        JsonObject declaration = declarations.get(declarations.size() - 1);
        assertEquals("JKLPJ4567S", declaration.get("PanNo").getAsString());
        assertEquals("Pune", declaration.get("PlaceOfBirth").getAsString());
        assertEquals("IN", declaration.get("TaxCountryCode1").getAsString());
        assertEquals("N", declaration.get("IsFatca").getAsString());
        assertEquals("04", declaration.get("Occupation").getAsString());
        assertEquals("NN", folio().get("FATCA_FLAG_1").getAsString());

        // Back on the summary, the holder's declaration is made and the purchase goes on.
        summary.pause().resume();
        AppTestSupport.idleFor(100);
        TextView action = holder(summary.get()).findViewById(R.id.add_update_textview);
        assertEquals(form.getString(R.string.fatca_list_item_update_button), action.getText().toString());
        summary.get().findViewById(R.id.initiate_transaction_button).performClick();
        TransactionTestSupport.settle();
        Intent next = shadowOf(summary.get()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("PurchaseActivity"));
    }

    /**
     * Back from a declaration the summary refreshes its list; a tap on the holder's row before
     * the list is laid out again finds no position and is let go, and a tap after opens the form.
     */
    @Test
    public void holderTappedWhileTheListRefreshesIsLetGo() {
        ActivityController<FatcaSummaryActivity> summary = openSummary();
        android.view.View row = holder(summary.get());
        // As a declaration made in the form leaves it.
        PreferenceManager.getInstance().putBoolean("is_successfull", true);
        summary.pause().resume();
        row.performClick();
        AppTestSupport.idleFor(100);
        assertNull(shadowOf(summary.get()).getNextStartedActivity());
        openForm(summary.get());
    }

    /**
     * A holder who first answers No (India as citizenship), then declares a tax residency outside
     * India and picks India as birth country: the first residency and its tax id are left for the
     * foreign country, not filled with India and the PAN.
     */
    @Test
    public void foreignTaxResidentBornInIndiaGetsNoPanAsForeignTaxId() {
        ActivityController<FatcaSummaryActivity> summary = openSummary();
        TransactionFatcaKycActivity form = openForm(summary.get());
        ((RadioButton) form.findViewById(R.id.fatca_radio_no)).setChecked(true);
        AppTestSupport.idleFor(100);
        ((RadioButton) form.findViewById(R.id.fatca_radio_yes)).setChecked(true);
        AppTestSupport.idleFor(100);
        pick(form, R.id.country_of_birth_button, "India");
        assertEquals("", ((TextView) form.findViewById(R.id.txn_fatca_details_country_of_tax_residency1_textview)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.txn_fatca_details_tax_payer_id1_edittext)).getText().toString());
    }

    /**
     * The holder fills the KYC answers before answering the tax residency question: the answers
     * still shown are sent with the declaration.
     */
    @Test
    public void kycAnswersPickedBeforeTheTaxResidencyAreSent() {
        ActivityController<FatcaSummaryActivity> summary = openSummary();
        TransactionFatcaKycActivity form = openForm(summary.get());
        ((EditText) form.findViewById(R.id.place_of_birth_editext)).setText("Pune");
        pickKyc(form);
        ((RadioButton) form.findViewById(R.id.fatca_radio_no)).setChecked(true);
        AppTestSupport.idleFor(100);
        ((CheckBox) form.findViewById(R.id.fatca_terms_checkbox)).setChecked(true);
        form.findViewById(R.id.txn_fatca_details_submit_button).performClick();
        TransactionTestSupport.settle();
        assertTrue(TransactionTestSupport.dialogText(), TransactionTestSupport.dialogText().contains(form.getString(R.string.fatca_submit_success_msg)));
        List<JsonObject> declarations = AppTestSupport.backend().table("fatcaDeclarations");
        assertEquals("04", declarations.get(declarations.size() - 1).get("Occupation").getAsString());
        // Back on the summary, which refreshes its list.
        summary.pause().resume();
        AppTestSupport.idleFor(100);
    }

    private static void pickKyc(TransactionFatcaKycActivity form) {
        pick(form, R.id.first_txn_fatca_add_type_list_button, "Residential");
        pick(form, R.id.first_txn_fatca_occupation_list_button, "Professional");
        pick(form, R.id.txn_fatca_details_first_annual_income_button, "5 - 10 Lakhs");
        pick(form, R.id.first_txn_fatca_wealth_source_list_button, "Salary");
        pick(form, R.id.txn_fatca_details_first_individuals_button, "Individual");
    }

    /** investor nehaj's only folio, its declaration pending ("YY"). */
    private static JsonObject folio() {
        for (JsonObject folio : AppTestSupport.backend().table("folios")) {
            if ("50234567".equals(folio.get("FOLIO_NO").getAsString())) {
                return folio;
            }
        }
        throw new AssertionError("no folio");
    }

    /** The transact menu's purchase for the folio, refused for the pending declaration. */
    private static ActivityController<FatcaSummaryActivity> openSummary() {
        SignedIn.investor("nehaj", "Neha@123");
        folio().addProperty("FATCA_FLAG_1", "YY");
        InvestorTransactActivity menu = Robolectric.buildActivity(InvestorTransactActivity.class).setup().get();
        menu.findViewById(R.id.make_transaction_purchase_button).performClick();
        TransactionTestSupport.settle();
        assertTrue(TransactionTestSupport.dialogText().contains(menu.getString(R.string.fatca_required_dialog_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppTestSupport.idleFor(100);
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(FatcaSummaryActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<FatcaSummaryActivity> summary = Robolectric.buildActivity(FatcaSummaryActivity.class, open).setup();
        AppTestSupport.idleFor(100);
        return summary;
    }

    private static android.view.View holder(FatcaSummaryActivity summary) {
        RecyclerView list = summary.findViewById(R.id.fatca_summary_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    /** The summary's holder tapped: the declaration form for the holder's PAN. */
    private static TransactionFatcaKycActivity openForm(FatcaSummaryActivity summary) {
        holder(summary).performClick();
        // The holder's details are fetched first; the form opens on their answer.
        Intent[] started = new Intent[1];
        AppTestSupport.waitUntil(() -> (started[0] = shadowOf(summary).getNextStartedActivity()) != null);
        Intent open = started[0];
        assertEquals(TransactionFatcaKycActivity.class.getName(), open.getComponent().getClassName());
        TransactionFatcaKycActivity form = Robolectric.buildActivity(TransactionFatcaKycActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        return form;
    }

    /** Opens the form's list and picks the entry, as the list screen hands it back. */
    private static void pick(TransactionFatcaKycActivity form, int button, String name) {
        form.findViewById(button).performClick();
        TransactionTestSupport.settle();
        Intent open = TransactionTestSupport.startedForResult(form, SimpleListActivity.class);
        Activity list = Robolectric.buildActivity(SimpleListActivity.class, open).setup().get();
        AppTestSupport.idleFor(100);
        ListView items = list.findViewById(R.id.new_investor_simple_listview);
        for (int i = 0; i < items.getCount(); i++) {
            if (name.equals(((com.briteTo.transaction.model.TransactionRecord) items.getItemAtPosition(i)).getName())) {
                items.performItemClick(null, i, i);
                shadowOf(form).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
                AppTestSupport.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }
}
