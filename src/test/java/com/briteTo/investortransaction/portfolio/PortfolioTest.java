package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The investor's portfolio: totals and asset pie over all folios, then one folio's schemes. */
@RunWith(RobolectricTestRunner.class)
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
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FolioDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("40987654/1", next.getStringExtra("folio_number"));

        // The folio's own value, by asset class; a class opens its schemes, a scheme its details.
        Activity folio = Robolectric.buildActivity(FolioDetailsActivity.class, next).setup().get();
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

        // All the folio's funds, whatever their class.
        folio.findViewById(R.id.view_all_funds_button).performClick();
        Intent all = shadowOf(folio).getNextStartedActivity();
        assertEquals(PortfolioViewAllFundsActivity.class.getName(), all.getComponent().getClassName());
        Activity funds = Robolectric.buildActivity(PortfolioViewAllFundsActivity.class, all).setup().get();
        RecyclerView fundRows = funds.findViewById(R.id.purchase_schemes_listview);
        AppTestSupport.waitUntil(() -> fundRows.getChildCount() == 1);
        assertEquals("48,080", text(funds, R.id.market_value_textview));
    }

    @Test
    public void sipHistoryListsTheInvestorsSipsAndOpensOne() {
        SignedIn.investor();
        Activity a = Robolectric.buildActivity(SipTransactionHistoryListActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.sip_history_recyclerView);
        AppTestSupport.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("Bluechip Fund - Growth",
                ((TextView) rows.getChildAt(0).findViewById(R.id.sip_history_fund_name)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(SipTransactionHistoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(SipTransactionHistoryDetailsActivity.class, details).setup().get();
        AppTestSupport.idleFor(200);
        assertEquals("40123456/7", text(d, R.id.sip_history_folio_number));
        assertEquals("5,000", text(d, R.id.sip_history_amt));
        assertEquals("Active", text(d, R.id.sip_history_reg_status));

        // The SIP terms, accepted, go back to the details screen.
        Activity terms = Robolectric.buildActivity(TermsAndConditionsWebViewActivity.class).setup().get();
        terms.findViewById(R.id.investor_tc_accept_button).performClick();
        assertTrue(shadowOf(terms).getResultIntent().getBooleanExtra("IS_TNC_SELECTED", false));
    }
}
