package com.briteTo.distributortransaction.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.common.MyClientsSplashActivity;
import com.briteTo.investortransaction.portfolio.PortFolioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.distributortransaction.DistributorTestSupport.items;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Anil Mehta", ((TextView) row.findViewById(R.id.investor_name)).getText().toString());
        row.findViewById(R.id.lumpsum).performClick();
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
     * a name is typed, opens a portfolio.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void listsAndFiltersAllClients() {
        home.findViewById(R.id.existing_investor).performClick();
        MyClientsSplashActivity splash = Robolectric.buildActivity(MyClientsSplashActivity.class, next(home)).setup().get();
        splash.findViewById(R.id.close).performClick();
        SearchAllInvestorActivity activity = Robolectric.buildActivity(SearchAllInvestorActivity.class, next(splash)).setup().get();
        waitUntil(() -> activity.findViewById(R.id.search_all_investor_list) != null);
        RecyclerView list = activity.findViewById(R.id.search_all_investor_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        String all = items(list).toString();
        assertTrue(all, all.contains("Joseph Paul\n5056789 & 1 more\nEEEPJ5678E\nOTM available for 2 folios")
                && all.contains("Sunita Rao\n2023456\nBBBPR2345B\n" + activity.getString(R.string.otm_status_not_available)));
        ((EditText) activity.findViewById(R.id.et_search_investor)).setText("joseph");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        String shown = items(list).toString();
        assertTrue(shown, shown.contains("Joseph Paul"));
        assertFalse(shown.contains("Anil Mehta"));

        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.investor_details_card_linLyt).performClick();
        Intent portfolio = next(activity);
        assertEquals(PortFolioActivity.class.getName(), portfolio.getComponent().getClassName());
        assertEquals("EEEPJ5678E", portfolio.getStringExtra("pan_no"));
    }
}
