package com.briteTo.distributortransaction.ifa;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.StubBackend;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.contactupdate.ContactDetailActivity;
import com.briteTo.distributortransaction.ifa.otmregistration.BankSelectionActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.statements.statementsnew.ui.StatementActivity;
import com.briteTo.ui.customviews.AmountToWords;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.distributortransaction.DistributorTestSupport.items;
import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.distributortransaction.DistributorTestSupport.openServices;
import static com.briteTo.distributortransaction.DistributorTestSupport.row;
import static com.briteTo.distributortransaction.DistributorTestSupport.startedForResult;
import static com.briteTo.distributortransaction.DistributorTestSupport.tapInRow;
import static com.briteTo.distributortransaction.DistributorTestSupport.views;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private StubBackend backend;
    private ServiceActivity services;

    /** The distributor's login, then Services from home's My Briefcase. */
    @Before
    public void openServicesAfterLogin() {
        backend = backend();
        services = openServices(login("meera01", "Meera@123"));
    }

    /** Services, contact update, a client, edit: the new e-mail reaches the folio; a bad one is refused. */
    @Test
    public void updatesClientContact() {
        ServicesLinkActivity link = openList(R.id.lyt_contact_update);
        tapInRow(link.findViewById(R.id.search_all_investor_list), "Sunita Rao", R.id.update_contact);
        Intent detail = next(link);
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());

        ContactDetailActivity contact = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        Screens.tap(contact.findViewById(R.id.update_detail));
        waitUntil(() -> contact.findViewById(R.id.mobile_symbol) != null);
        EditText email = contact.findViewById(R.id.email);
        assertEquals("sunita.rao@example.com", email.getText().toString());
        email.setText("sunita.rao");
        Screens.tap(contact.findViewById(R.id.update_detail));
        assertTrue(dialogText().contains(contact.getString(R.string.email_validation_msg)));
        ShadowDialog.getLatestDialog().dismiss();
        email.setText("sunita.r@example.org");
        Screens.tap(contact.findViewById(R.id.update_detail));
        JsonObject folio = row(backend, "ifaClients", "folio", "2023456");
        waitUntil(() -> "sunita.r@example.org".equals(folio.get("email").getAsString()));
        assertEquals("9822222222", folio.get("mobile").getAsString());
    }

    /** Contact update: an e-mail edit undone after a refused submit is not sent with the next one. */
    @Test
    public void sendsNoEmailEditUndoneAfterRefusal() {
        ContactDetailActivity contact = openContactForm();
        EditText email = contact.findViewById(R.id.email);
        EditText mobile = contact.findViewById(R.id.mobile_number);
        email.setText("sunita.r@example.org");
        mobile.setText("98222");
        Screens.tap(contact.findViewById(R.id.update_detail));
        assertTrue(dialogText().contains(contact.getString(R.string.mobile_validation_msg)));
        ShadowDialog.getLatestDialog().dismiss();
        email.setText("sunita.rao@example.com");
        mobile.setText("9822233333");
        Screens.tap(contact.findViewById(R.id.update_detail));
        JsonObject folio = row(backend, "ifaClients", "folio", "2023456");
        waitUntil(() -> "9822233333".equals(folio.get("mobile").getAsString()));
        assertEquals("sunita.rao@example.com", folio.get("email").getAsString());
    }

    /** Contact update: a residence phone emptied is no change to send; the screen closes with no success shown. */
    @Test
    public void sendsNothingForAnEmptiedPhone() {
        ContactDetailActivity contact = openContactForm();
        ((EditText) contact.findViewById(R.id.residence_phone)).setText("");
        Screens.tap(contact.findViewById(R.id.update_detail));
        AppTestSupport.idleFor(500);
        assertTrue(contact.isFinishing());
        assertFalse(dialogText().contains(contact.getString(R.string.contact_updation_success_msg)));
    }

    /**
     * OTM registration: the clients listed with their folios' OTM; a client without one, one of
     * its banks, an amount (spelled out in words as it changes); limits refused; an end date
     * picked; the mandate stored to that date, and the client then listed with OTM.
     */
    @Test
    public void registersOtmOnChosenBank() {
        ServicesLinkActivity link = openList(R.id.lyt_otm_reg);
        RecyclerView list = link.findViewById(R.id.search_all_investor_list);
        assertTrue(items(list).stream().anyMatch(t -> t.contains("Joseph Paul") && t.contains("OTM available for 2 folios")));
        assertTrue(items(list).stream().anyMatch(t -> t.contains("Sunita Rao") && t.contains("OTM not available")));
        tapInRow(list, "Sunita Rao", R.id.otm_reg);
        waitUntil(() -> link.findViewById(R.id.bank_acc_selector) != null);
        AppTestSupport.idleFor(500);
        assertEquals(row(backend, "ifaClients", "folio", "2023456").get("email").getAsString(),
                ((TextView) link.findViewById(R.id.email_id)).getText().toString());

        Screens.tap(link.findViewById(R.id.investor_sip_transaction_submitButton));
        assertTrue(dialogText().contains(link.getString(R.string.otm_bank_selection_msg)));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(link.findViewById(R.id.bank_acc_selector));
        Intent pick = startedForResult(link, BankSelectionActivity.class).intent;
        BankSelectionActivity banks = Robolectric.buildActivity(BankSelectionActivity.class, pick).setup().get();
        RecyclerView bankList = banks.findViewById(R.id.bank_list);
        assertEquals(2, bankList.getAdapter().getItemCount());
        AppTestSupport.idleFor(100);
        Screens.tap(bankList.getChildAt(1));
        shadowOf(link).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(banks).getResultIntent());

        AmountToWords amount = views(link.findViewById(R.id.fragment_container), AmountToWords.class).get(0);
        amount.setText("50");
        Screens.tap(link.findViewById(R.id.investor_sip_transaction_submitButton));
        assertTrue(dialogText().contains(link.getString(R.string.otm_min_limit_exceed)));
        ShadowDialog.getLatestDialog().dismiss();
        amount.setText("250000");
        Screens.tap(link.findViewById(R.id.investor_sip_transaction_submitButton));
        assertTrue(dialogText().contains(link.getString(R.string.otm_max_limit_exceed)));
        ShadowDialog.getLatestDialog().dismiss();
        TextView words = amount.findViewById(R.id.in_words);
        waitUntil(() -> words.getText().toString().endsWith("Two Lakh Fifty Thousand"));
        // Typed with a comma as a keyboard sends it: the field takes the digits.
        com.briteTo.transaction.TransactionTestSupport.type(amount.findViewById(R.id.in_number), "40,000");
        waitUntil(() -> words.getText().toString().endsWith(" Forty Thousand"));
        Screens.tap(link.findViewById(R.id.investor_sip_transaction_submitButton));
        assertTrue(dialogText().contains(link.getString(R.string.otm_end_date_error_msg)));
        ShadowDialog.getLatestDialog().dismiss();

        // The end date from the picker, which opens a year past today at the earliest.
        Screens.tap(link.findViewById(R.id.otm_end_date_image));
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 3;
        com.briteTo.transaction.TransactionTestSupport.pickDate(year, java.util.Calendar.MARCH, 20);
        TextView endDate = link.findViewById(R.id.otm_end_date_field);
        waitUntil(() -> endDate.getText().length() > 0);
        assertEquals("20-Mar-" + year, endDate.getText().toString());
        Screens.tap(link.findViewById(R.id.investor_sip_transaction_submitButton));
        // row() throws when the row isn't there yet, so the wait reads the table itself.
        waitUntil(() -> backend.table("otmMandates").stream().anyMatch(m -> "2023456".equals(m.get("folio").getAsString())));
        JsonObject mandate = row(backend, "otmMandates", "folio", "2023456");
        assertEquals("9912345678", mandate.get("accNo").getAsString());
        assertEquals("KOTAOTM", mandate.get("payMech").getAsString());
        assertEquals(40000, mandate.get("amount").getAsDouble(), 0);
        assertEquals("20-Mar-" + year, mandate.get("to").getAsString());
        assertEquals("Y", row(backend, "ifaClients", "folio", "2023456").get("otm").getAsString());

        // Listed with OTM when the list is opened again.
        RecyclerView again = openList(R.id.lyt_otm_reg).findViewById(R.id.search_all_investor_list);
        assertTrue(items(again).stream().anyMatch(t -> t.contains("Sunita Rao") && t.contains("OTM available for 1 folio")));
    }

    /** Statements: a client with several folios picks one from the folio list; the statement opens for it. */
    @Test
    public void opensStatementForChosenFolio() {
        SearchAllInvestorActivity clients = sendStatement("Joseph Paul");
        waitUntil(() -> clients.getSupportFragmentManager().findFragmentByTag("folioDialog") != null);
        android.view.View dialog = clients.getSupportFragmentManager().findFragmentByTag("folioDialog").getView();
        RecyclerView folios = dialog.findViewById(R.id.contact_list);
        assertEquals(3, folios.getAdapter().getItemCount());
        AppTestSupport.idleFor(100);
        Screens.tap(folios.getChildAt(1).findViewById(R.id.contact_item));
        Intent statement = next(clients);
        assertEquals(StatementActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals("5056790", statement.getBundleExtra("MY_CLIENT_DATILS").getString("folio_no"));
    }

    /**
     * Statements, a client with several folios: the radio ticked on the first folio does not show
     * on the folio scrolled to in its place, in a list one row high that keeps no row aside once
     * scrolled off, as a long list on a small screen.
     */
    @Test
    public void folioScrolledToShowsNoEarlierTick() {
        SearchAllInvestorActivity clients = sendStatement("Joseph Paul");
        waitUntil(() -> clients.getSupportFragmentManager().findFragmentByTag("folioDialog") != null);
        RecyclerView folios = clients.getSupportFragmentManager().findFragmentByTag("folioDialog").getView().findViewById(R.id.contact_list);
        AppTestSupport.idleFor(100);
        Screens.tap(folios.getChildAt(0).findViewById(R.id.radio_update_contact));
        folios.setItemViewCacheSize(0);
        folios.getLayoutManager().setItemPrefetchEnabled(false);
        folios.getLayoutParams().height = folios.getChildAt(0).getHeight();
        folios.requestLayout();
        AppTestSupport.idleFor(100);
        folios.scrollBy(0, folios.getHeight() * 2);
        AppTestSupport.idleFor(100);
        assertEquals(2, folios.getChildAdapterPosition(folios.getChildAt(0)));
        for (RadioButton radio : views(folios, RadioButton.class)) {
            assertFalse(radio.isChecked());
        }
    }

    /** Statements: a client with one folio opens the statement for that folio and its check digit. */
    @Test
    public void opensStatementForSingleFolio() {
        SearchAllInvestorActivity clients = sendStatement("Sunita Rao");
        Intent statement = next(clients);
        assertEquals(StatementActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals("2023456/27", statement.getBundleExtra("MY_CLIENT_DATILS").getString("my_cleent_folio_number"));
    }

    /** Statements opened, with the send-statement control tapped in the client's row. */
    private SearchAllInvestorActivity sendStatement(String client) {
        Screens.tap(services.findViewById(R.id.lyt_statement));
        SearchAllInvestorActivity clients = Robolectric.buildActivity(SearchAllInvestorActivity.class, next(services)).setup().get();
        waitUntil(() -> clients.findViewById(R.id.search_all_investor_list) != null);
        tapInRow(clients.findViewById(R.id.search_all_investor_list), client, R.id.send_statement);
        return clients;
    }

    /** Contact update's form for Sunita Rao, opened from her row, its fields shown after the first Update. */
    private ContactDetailActivity openContactForm() {
        ServicesLinkActivity link = openList(R.id.lyt_contact_update);
        tapInRow(link.findViewById(R.id.search_all_investor_list), "Sunita Rao", R.id.update_contact);
        ContactDetailActivity contact = Robolectric.buildActivity(ContactDetailActivity.class, next(link)).setup().get();
        Screens.tap(contact.findViewById(R.id.update_detail));
        waitUntil(() -> contact.findViewById(R.id.mobile_symbol) != null);
        return contact;
    }

    /** A list of Services, opened from its entry, with its clients loaded. */
    private ServicesLinkActivity openList(int entry) {
        Screens.tap(services.findViewById(entry));
        ServicesLinkActivity link = Robolectric.buildActivity(ServicesLinkActivity.class, next(services)).setup().get();
        waitUntil(() -> link.findViewById(R.id.search_all_investor_list) != null
                && ((RecyclerView) link.findViewById(R.id.search_all_investor_list)).getAdapter().getItemCount() > 0);
        return link;
    }
}
