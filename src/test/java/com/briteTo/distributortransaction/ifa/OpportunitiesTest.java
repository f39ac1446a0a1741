package com.briteTo.distributortransaction.ifa;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.ifa.cesformaturity.CesDetailsActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.transaction.sip.SipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.clickItem;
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

@RunWith(RobolectricTestRunner.class)
public class OpportunitiesTest {

    private DistributorHomeActivity home;

    @Before
    public void logIn() {
        home = login("meera01", "Meera@123");
    }

    /** Briefcase, then Opportunities, then SIP ceased: the client whose SIP was ceased. */
    @Test
    public void briefcaseLeadsToCeasedSips() {
        home.findViewById(R.id.myBriefCase_card_lyt).performClick();
        MyBriefcaseActivity briefcase = Robolectric.buildActivity(MyBriefcaseActivity.class, next(home)).setup().get();
        briefcase.findViewById(R.id.lyt_opportunities).performClick();
        Intent next = next(briefcase);
        OpportunitiesActivity opportunities = Robolectric.buildActivity(OpportunitiesActivity.class, next).setup().get();
        opportunities.findViewById(R.id.lyt_sip_ceased).performClick();
        Intent list = next(opportunities);
        assertEquals(OpprotunitiesLinkActivity.class.getName(), list.getComponent().getClassName());
        String shown = list(list);
        assertTrue(shown, shown.contains("Sunita Rao") && shown.contains("Focused Equity Fund - Growth"));
        assertFalse(shown.contains("Anil Mehta"));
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
     * tapped where it shows: the card reads with captions, and the SIP opens for his folio.
     */
    @Test
    public void restartSipOpensTheSipForTheFolio() {
        Screens.tap(home.findViewById(R.id.myBriefCase_card_lyt));
        MyBriefcaseActivity briefcase = Robolectric.buildActivity(MyBriefcaseActivity.class, next(home)).setup().get();
        Screens.tap(briefcase.findViewById(R.id.lyt_opportunities));
        OpportunitiesActivity opportunities = Robolectric.buildActivity(OpportunitiesActivity.class, next(briefcase)).setup().get();
        Screens.tap(opportunities.findViewById(R.id.lyt_sip_not_renewed));
        OpprotunitiesLinkActivity list = Robolectric.buildActivity(OpprotunitiesLinkActivity.class, next(opportunities)).setup().get();
        waitUntil(() -> !dialogText().contains(list.getString(R.string.loading)));
        RecyclerView cards = views(list.getWindow().getDecorView(), RecyclerView.class).get(0);
        String card = items(cards).stream().filter(t -> t.contains("5056790")).findFirst().get();
        assertTrue(card, card.startsWith("Joseph Paul\nFolio No.\n5056790\nScheme Name\n") && card.contains("\nSIP Amount\n")
                && card.contains("\nFund performance\n1 Yr - ") && card.contains("\nRestart SIP\nCall\n"));
        tapInRow(cards, "5056790", R.id.txtRestart);
        SipActivity sip = Robolectric.buildActivity(SipActivity.class, startedForResult(list, SipActivity.class).intent).setup().get();
        waitUntil(() -> !dialogText().contains(sip.getString(R.string.loading)));
        // The SIP starts at its EUIN step, for his folio.
        assertTrue(text(sip.getWindow().getDecorView()).contains("Folio No.\n5056790/61\nName\nJoseph Paul\n"));
    }

    /**
     * Briefcase, Opportunities: the equity-only row, below the fold, opens its list; in the dormant
     * list, Lumpsum on Farah Khan's card stops on the message her search row computes (her KYC).
     */
    @Test
    public void equityOnlyOpensAndDormantStopsOnTheClientsKyc() {
        Screens.tap(home.findViewById(R.id.myBriefCase_card_lyt));
        MyBriefcaseActivity briefcase = Robolectric.buildActivity(MyBriefcaseActivity.class, next(home)).setup().get();
        Screens.tap(briefcase.findViewById(R.id.lyt_opportunities));
        OpportunitiesActivity opportunities = Robolectric.buildActivity(OpportunitiesActivity.class, next(briefcase)).setup().get();
        Screens.tap(opportunities.findViewById(R.id.lyt_equity_only_investors));
        String shown = list(next(opportunities));
        assertTrue(shown, shown.contains("Anil Mehta") && !shown.contains("Kiran Das"));
        Screens.tap(opportunities.findViewById(R.id.lyt_dormant_only_investors));
        OpprotunitiesLinkActivity dormant = Robolectric.buildActivity(OpprotunitiesLinkActivity.class, next(opportunities)).setup().get();
        waitUntil(() -> !dialogText().contains(dormant.getString(R.string.loading)));
        tapInRow(views(dormant.getWindow().getDecorView(), RecyclerView.class).get(0), "Farah Khan", R.id.lumpsum_button);
        waitUntil(() -> dialogText().contains("The KYC of Farah Khan is not complete: no transaction can be placed for folio 4045678"));
    }

    /** A close-ended scheme maturing soon, then what the clients hold in it (the CES details). */
    @Test
    public void cesMaturityLeadsToSchemeInvestors() {
        OpprotunitiesLinkActivity upcoming = Robolectric.buildActivity(OpprotunitiesLinkActivity.class,
                new Intent().putExtra("distributor_opportunities_type", 2)).setup().get();
        waitUntil(() -> !dialogText().contains(upcoming.getString(R.string.loading)));
        RecyclerView schemes = views(upcoming.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertTrue(items(schemes).toString(), items(schemes).toString().contains("Fixed Maturity Plan Series 85\nStarted on\n"));
        clickItem(schemes, "Series 85");
        Intent details = next(upcoming);
        assertEquals(CesDetailsActivity.class.getName(), details.getComponent().getClassName());
        CesDetailsActivity ces = Robolectric.buildActivity(CesDetailsActivity.class, details).setup().get();
        waitUntil(() -> ces.findViewById(R.id.recyclerViewSipCeased) != null
                && ((RecyclerView) ces.findViewById(R.id.recyclerViewSipCeased)).getAdapter() != null
                && ((RecyclerView) ces.findViewById(R.id.recyclerViewSipCeased)).getAdapter().getItemCount() > 0);
        String shown = items(ces.findViewById(R.id.recyclerViewSipCeased)).toString();
        // The scheme's summary heads the list, each value after its caption.
        assertTrue(shown, shown.startsWith("[Fixed Maturity Plan Series 85\nStarted on\n")
                && shown.contains("Growth\n7.45%\nDividend\n7.1%"));
        assertTrue(shown, shown.contains("Fixed Maturity Plan Series 85 - Growth") && shown.contains("150,000"));
        // Each client's card: the values after their captions, then its actions.
        assertTrue(shown, shown.contains("\nInvested\n\u20B9150,000\nBalance units\n") && shown.contains("\nCurrent value\n")
                && shown.contains("\nSwitch\nRedeem\nCall\n"));
        assertFalse(shown, shown.contains("Series 80"));
    }

    /** A matured close-ended scheme, then what the clients held in it, each value after its caption. */
    @Test
    public void maturedCesLeadsToItsInvestors() {
        OpprotunitiesLinkActivity matured = Robolectric.buildActivity(OpprotunitiesLinkActivity.class,
                new Intent().putExtra("distributor_opportunities_type", 3)).setup().get();
        waitUntil(() -> !dialogText().contains(matured.getString(R.string.loading)));
        RecyclerView schemes = views(matured.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertTrue(items(schemes).toString(), items(schemes).toString().contains("Fixed Maturity Plan Series 80\nStarted on\n"));
        tapInRow(schemes, "Series 80", R.id.maturity_date_text);
        CesDetailsActivity ces = Robolectric.buildActivity(CesDetailsActivity.class, next(matured)).setup().get();
        waitUntil(() -> ces.findViewById(R.id.recyclerViewSipCeased) != null
                && ((RecyclerView) ces.findViewById(R.id.recyclerViewSipCeased)).getAdapter() != null
                && ((RecyclerView) ces.findViewById(R.id.recyclerViewSipCeased)).getAdapter().getItemCount() > 1);
        String shown = items(ces.findViewById(R.id.recyclerViewSipCeased)).toString();
        assertTrue(shown, shown.startsWith("[Fixed Maturity Plan Series 80\nStarted on\n") && shown.contains("\nMatured on\n")
                && shown.contains("\nInvested\n\u20B9100,000\nCurrent value\n\u20B9129,000\nScheme Code\nFMP80-G\n")
                && shown.contains("\nPurchase\nCall\n"));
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
