package com.briteTo.distributortransaction.ifa;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import backend.StubBackend;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.contactupdate.ContactDetailActivity;
import com.briteTo.distributortransaction.ifa.otmregistration.BankSelectionActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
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
import static com.briteTo.distributortransaction.DistributorTestSupport.views;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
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
    @SuppressWarnings("unchecked")
    public void updatesClientContact() {
        services.findViewById(R.id.lyt_contact_update).performClick();
        ServicesLinkActivity link = Robolectric.buildActivity(ServicesLinkActivity.class, next(services)).setup().get();
        waitUntil(() -> link.findViewById(R.id.search_all_investor_list) != null
                && ((RecyclerView) link.findViewById(R.id.search_all_investor_list)).getAdapter().getItemCount() > 0);
        RecyclerView list = link.findViewById(R.id.search_all_investor_list);
        int anil = items(list).indexOf(items(list).stream().filter(t -> t.contains("Sunita Rao")).findFirst().get());
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(anil));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, anil);
        holder.itemView.findViewById(R.id.update_contact).performClick();
        Intent detail = next(link);
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());

        ContactDetailActivity contact = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        contact.findViewById(R.id.update_detail).performClick();
        waitUntil(() -> contact.findViewById(R.id.mobile_symbol) != null);
        EditText email = contact.findViewById(R.id.email);
        assertEquals("sunita.rao@example.com", email.getText().toString());
        email.setText("sunita.rao");
        contact.findViewById(R.id.update_detail).performClick();
        assertTrue(dialogText().contains(contact.getString(R.string.email_validation_msg)));
        email.setText("sunita.r@example.org");
        contact.findViewById(R.id.update_detail).performClick();
        JsonObject folio = row(backend, "ifaClients", "folio", "2023456");
        waitUntil(() -> "sunita.r@example.org".equals(folio.get("email").getAsString()));
        assertEquals("9822222222", folio.get("mobile").getAsString());
    }

    /**
     * OTM registration: the clients listed with their folios' OTM; a client, one of its banks, an
     * amount (spelled out in words as it changes); limits refused; an end date picked; the mandate
     * stored.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void registersOtmOnChosenBank() {
        services.findViewById(R.id.lyt_otm_reg).performClick();
        ServicesLinkActivity link = Robolectric.buildActivity(ServicesLinkActivity.class, next(services)).setup().get();
        waitUntil(() -> link.findViewById(R.id.search_all_investor_list) != null
                && ((RecyclerView) link.findViewById(R.id.search_all_investor_list)).getAdapter().getItemCount() > 0);
        RecyclerView list = link.findViewById(R.id.search_all_investor_list);
        assertTrue(items(list).stream().anyMatch(t -> t.contains("Joseph Paul") && t.contains("OTM available for 2 folios")));
        assertTrue(items(list).stream().anyMatch(t -> t.contains("Sunita Rao") && t.contains("OTM not available")));
        int sunita = items(list).indexOf(items(list).stream().filter(t -> t.contains("Sunita Rao")).findFirst().get());
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(sunita));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, sunita);
        holder.itemView.findViewById(R.id.otm_reg).performClick();
        waitUntil(() -> link.findViewById(R.id.bank_acc_selector) != null);

        link.findViewById(R.id.investor_sip_transaction_submitButton).performClick();
        assertTrue(dialogText().contains(link.getString(R.string.otm_bank_selection_msg)));
        link.findViewById(R.id.bank_acc_selector).performClick();
        Intent pick = startedForResult(link, BankSelectionActivity.class).intent;
        BankSelectionActivity banks = Robolectric.buildActivity(BankSelectionActivity.class, pick).setup().get();
        RecyclerView bankList = banks.findViewById(R.id.bank_list);
        assertEquals(2, bankList.getAdapter().getItemCount());
        RecyclerView.ViewHolder kotak = bankList.getAdapter().createViewHolder(bankList, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) bankList.getAdapter()).bindViewHolder(kotak, 1);
        kotak.itemView.performClick();
        shadowOf(link).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(banks).getResultIntent());

        AmountToWords amount = views(link.findViewById(R.id.fragment_container), AmountToWords.class).get(0);
        amount.setText("50");
        link.findViewById(R.id.investor_sip_transaction_submitButton).performClick();
        assertTrue(dialogText().contains(link.getString(R.string.otm_min_limit_exceed)));
        amount.setText("250000");
        link.findViewById(R.id.investor_sip_transaction_submitButton).performClick();
        assertTrue(dialogText().contains(link.getString(R.string.otm_max_limit_exceed)));
        TextView words = amount.findViewById(R.id.in_words);
        waitUntil(() -> words.getText().toString().endsWith("Two Lakh Fifty Thousand"));
        amount.setText("40000");
        waitUntil(() -> words.getText().toString().endsWith(" Forty Thousand"));
        link.findViewById(R.id.investor_sip_transaction_submitButton).performClick();
        assertTrue(dialogText().contains(link.getString(R.string.otm_end_date_error_msg)));

        // The end date from the picker, which opens a year past today at the earliest.
        link.findViewById(R.id.otm_end_date_image).performClick();
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 3;
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, java.util.Calendar.MARCH, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        TextView endDate = link.findViewById(R.id.otm_end_date_field);
        waitUntil(() -> endDate.getText().length() > 0);
        assertEquals("20-Mar-" + year, endDate.getText().toString());
        link.findViewById(R.id.investor_sip_transaction_submitButton).performClick();
        waitUntil(() -> backend.table("otmMandates").size() > 0);
        JsonObject mandate = backend.table("otmMandates").get(0);
        assertEquals("9912345678", mandate.get("accNo").getAsString());
        assertEquals("KOTAOTM", mandate.get("payMech").getAsString());
        assertEquals(40000, mandate.get("amount").getAsDouble(), 0);
        // The app registers an open-ended mandate (OtmRegistrationFragment.getOpenEndDate); the
        // end date picked is only checked to be there.
        assertEquals("31-Dec-2099", mandate.get("to").getAsString());
        assertEquals("Y", row(backend, "ifaClients", "folio", "2023456").get("otm").getAsString());
    }

    /** Statements: a client with two folios picks one from the folio list; the statement opens for it. */
    @Test
    @SuppressWarnings("unchecked")
    public void opensStatementForChosenFolio() {
        services.findViewById(R.id.lyt_statement).performClick();
        SearchAllInvestorActivity clients = Robolectric.buildActivity(SearchAllInvestorActivity.class, next(services)).setup().get();
        waitUntil(() -> clients.findViewById(R.id.search_all_investor_list) != null);
        RecyclerView list = clients.findViewById(R.id.search_all_investor_list);
        int joseph = items(list).indexOf(items(list).stream().filter(t -> t.contains("Joseph Paul")).findFirst().get());
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(joseph));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, joseph);
        holder.itemView.findViewById(R.id.investor_details_card_linLyt).performClick();
        waitUntil(() -> clients.getSupportFragmentManager().findFragmentByTag("folioDialog") != null);
        android.view.View dialog = clients.getSupportFragmentManager().findFragmentByTag("folioDialog").getView();
        RecyclerView folios = dialog.findViewById(R.id.contact_list);
        assertEquals(2, folios.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = folios.getAdapter().createViewHolder(folios, folios.getAdapter().getItemViewType(1));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) folios.getAdapter()).bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.contact_item).performClick();
        Intent statement = next(clients);
        assertEquals(StatementActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals("5056790", statement.getBundleExtra("MY_CLIENT_DATILS").getString("folio_no"));
    }
}
