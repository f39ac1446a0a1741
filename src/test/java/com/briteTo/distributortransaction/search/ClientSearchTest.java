package com.briteTo.distributortransaction.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.portfolio.PortFolioActivity;
import com.briteTo.transaction.purchase.PurchaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.openMyClients;
import static com.briteTo.distributortransaction.DistributorTestSupport.startedForResult;
import static com.briteTo.distributortransaction.DistributorTestSupport.tapInRow;
import static com.briteTo.distributortransaction.DistributorTestSupport.transactFor;
import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.distributortransaction.DistributorTestSupport.items;
import static com.briteTo.distributortransaction.DistributorTestSupport.views;
import static com.briteTo.distributortransaction.DistributorTestSupport.withText;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientSearchTest {

    private DistributorHomeActivity home;

    @Before
    public void logIn() {
        home = login("meera01", "Meera@123");
    }

    /** The client search, from home's Transact card. */
    private SearchActivity openSearch() {
        home.findViewById(R.id.transact_for_an_existing_inv_card_lyt).performClick();
        return Robolectric.buildActivity(SearchActivity.class, next(home)).setup().get();
    }

    /** A folio search lists the matching folio; its lumpsum action opens the folio's details. */
    @Test
    public void searchesByFolioAndOpensDetails() {
        SearchActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.search_choice)).setText("1012");
        activity.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> activity.findViewById(R.id.search_list_view) != null
                && ((ListView) activity.findViewById(R.id.search_list_view)).getAdapter() != null);
        ListView list = activity.findViewById(R.id.search_list_view);
        assertEquals(1, list.getAdapter().getCount());
        com.briteTo.testing.AppTestSupport.idleFor(100);
        android.view.View row = list.getChildAt(0);
        assertEquals("Anil Mehta", ((TextView) row.findViewById(R.id.investor_name)).getText().toString());
        Screens.tap(row.findViewById(R.id.lumpsum));
        Intent details = next(activity);
        assertEquals("1012345", details.getStringExtra("selected_folio"));

        InvestorDetailsActivity detailsActivity = Robolectric.buildActivity(InvestorDetailsActivity.class, details).setup().get();
        assertEquals("1012345/11", ((TextView) detailsActivity.findViewById(R.id.search_detail_folio_number)).getText().toString());
        assertEquals("AAAPM1234A", ((TextView) detailsActivity.findViewById(R.id.search_detail_pan)).getText().toString());
        // From the search, the details offer the one transaction the search was for, not the
        // options grid that My Clients' route wires.
        assertEquals(android.view.View.VISIBLE, detailsActivity.findViewById(R.id.search_initiate_trasaction_btn).getVisibility());
        assertEquals(android.view.View.GONE, detailsActivity.findViewById(R.id.transaction_options_container).getVisibility());
    }

    /** A folio shorter than four digits is refused; another distributor's folio is not found. */
    @Test
    public void refusesShortFolioAndOthersClients() {
        SearchActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.search_choice)).setText("101");
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals(activity.getString(R.string.min_folio_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.search_choice)).setText("9090909");
        activity.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> activity.findViewById(R.id.search_no_result_text) != null);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.search_no_result_text).getVisibility());
    }

    /**
     * My Clients lists each investor once with the OTM status of their folios, narrows the list as
     * a name is typed, opens a portfolio from the client's card.
     */
    @Test
    public void listsAndFiltersAllClients() {
        SearchAllInvestorActivity activity = openMyClients(home);
        RecyclerView list = activity.findViewById(R.id.search_all_investor_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // The list has the screen below the search field: several rows show.
        com.briteTo.testing.AppTestSupport.idleFor(100);
        assertTrue(list.getChildCount() >= 2);
        String all = items(list).toString();
        assertTrue(all, all.contains("Joseph Paul\nFolio\n5056789 & 2 more\nPAN\nEEEPJ5678E\nOTM available for 2 folios")
                && all.contains("Sunita Rao\nFolio\n2023456\nPAN\nBBBPR2345B\n" + activity.getString(R.string.otm_status_not_available)));
        // My Clients offers a call on each row, and none of the other lists' actions.
        android.view.View row = list.getChildAt(0);
        assertTrue(row.findViewById(R.id.call_my_client).isShown());
        for (int other : new int[]{R.id.send_statement_view, R.id.lumpsum_sip_call, R.id.update_contact_view, R.id.reg_otm_view,
                R.id.update_nominee_view, R.id.call_client}) {
            assertFalse(row.findViewById(other).isShown());
        }
        ((EditText) activity.findViewById(R.id.et_search_investor)).setText("joseph");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        String shown = items(list).toString();
        assertTrue(shown, shown.contains("Joseph Paul"));
        assertFalse(shown.contains("Anil Mehta"));

        tapInRow(list, "Joseph Paul", R.id.investor_name);
        Intent portfolio = next(activity);
        assertEquals(PortFolioActivity.class.getName(), portfolio.getComponent().getClassName());
        assertEquals("EEEPJ5678E", portfolio.getStringExtra("pan_no"));
    }

    /** Transact Now for a client with several folios: a tap on the second folio's number in the chooser opens its details. */
    @Test
    public void choosesTheSecondFolioOfAClient() {
        PortFolioActivity portfolio = transactNowForJoseph(openMyClients(home));
        Screens.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5056790"));
        InvestorDetailsActivity details = Robolectric.buildActivity(InvestorDetailsActivity.class, next(portfolio)).setup().get();
        assertEquals("5056790/61", ((TextView) details.findViewById(R.id.search_detail_folio_number)).getText().toString());
    }

    /** Joseph Paul's folio without a mandate reads no "OTM active" in My Clients' Folios list nor in Transact Now's chooser; his others do. */
    @Test
    public void onlyFoliosWithAMandateReadOtmActive() {
        SearchAllInvestorActivity clients = openMyClients(home);
        RecyclerView list = clients.findViewById(R.id.search_all_investor_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        tapInRow(list, "Joseph Paul", R.id.folio_number);
        assertEquals("Folios\n[5056789 true, 5056790 true, 5056791 false]", otmLines());
        ShadowDialog.getLatestDialog().dismiss();
        transactNowForJoseph(clients);
        assertEquals("Folios\n[5056789 true, 5056790 true, 5056791 false]", otmLines());
    }

    /** Joseph Paul's portfolio from My Clients, its Transact Now tapped. */
    private static PortFolioActivity transactNowForJoseph(SearchAllInvestorActivity clients) {
        tapInRow(clients.findViewById(R.id.search_all_investor_list), "Joseph Paul", R.id.investor_name);
        PortFolioActivity portfolio = Robolectric.buildActivity(PortFolioActivity.class, next(clients)).setup().get();
        TextView transact = portfolio.findViewById(R.id.btn_transact_now);
        waitUntil(() -> {
            com.briteTo.testing.AppTestSupport.idleFor(100);
            return transact.isShown();
        });
        Screens.tap(transact);
        return portfolio;
    }

    /** The open folio dialog's title, then each folio with whether its "OTM active" line shows. */
    private static String otmLines() {
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        com.briteTo.testing.AppTestSupport.idleFor(100);
        List<String> rows = new ArrayList<>();
        for (android.view.View row : views(dialog.findViewById(R.id.recyclerViewFolios), RelativeLayout.class)) {
            rows.add(((TextView) row.findViewById(R.id.tax_planning_dialog_folio_no_tv)).getText() + " "
                    + row.findViewById(R.id.tax_planning_dialog_otm_status_tv).isShown());
        }
        return ((TextView) dialog.findViewById(R.id.ifa_header)).getText() + "\n" + rows;
    }

    /** A client's portfolio and My Clients, opened from home, each hand a successful transaction back and close. */
    @Test
    public void returnsASuccessfulTransactionAndCloses() {
        SearchAllInvestorActivity clients = openMyClients(home);
        tapInRow(clients.findViewById(R.id.search_all_investor_list), "Anil Mehta", R.id.investor_details_card_linLyt);
        Intent pick = startedForResult(clients, PortFolioActivity.class).intent;
        PortFolioActivity portfolio = Robolectric.buildActivity(PortFolioActivity.class, pick).setup().get();
        TextView transact = portfolio.findViewById(R.id.btn_transact_now);
        waitUntil(() -> {
            com.briteTo.testing.AppTestSupport.idleFor(100);
            return transact.isShown();
        });
        Screens.tap(transact);
        Intent details = startedForResult(portfolio, InvestorDetailsActivity.class).intent;
        shadowOf(portfolio).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("is_success", true));
        assertTrue(portfolio.isFinishing());
        shadowOf(clients).receiveResult(pick, Activity.RESULT_OK, shadowOf(portfolio).getResultIntent());
        assertTrue(clients.isFinishing());
        assertTrue(shadowOf(clients).getResultIntent().getBooleanExtra("is_success", false));
    }

    /** Two clients opened one after the other from My Clients, a purchase started for each. */
    @Test
    public void opensTwoClientsAndStartsATransactionForEach() {
        SearchAllInvestorActivity clients = openMyClients(home);
        for (String[] client : new String[][]{{"Anil Mehta", "1012345"}, {"Sunita Rao", "2023456"}}) {
            InvestorDetailsActivity details = transactFor(clients, client[0]);
            assertEquals(client[0], ((TextView) details.findViewById(R.id.search_detail_name)).getText().toString());
            Screens.tap(details.findViewById(R.id.purchase_option));
            startedForResult(details, PurchaseActivity.class);
            assertEquals(client[1], DistributorSession.getInstance().findActiveTransaction().getTertiaryCode());
        }
    }
}
