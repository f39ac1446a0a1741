package com.briteTo.transaction.triggeronmaturity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.opportunities.SchemeInvestorsFragment;
import com.briteTo.investortransaction.Screens;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.clickItem;
import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.text;
import static com.briteTo.distributortransaction.DistributorTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A distributor's switch on maturity, from the trigger-on-maturity opportunity: the maturing
 * scheme's investors, then the scheme chosen on the trigger screen. The whole holding is switched,
 * and the client is no longer offered the trigger.
 */
@RunWith(RobolectricTestRunner.class)
public class MaturitySwitchTest {

    @Test
    public void distributorSwitchesAMaturingHoldingIntoTheChosenScheme() {
        login("meera01", "Meera@123");
        OpprotunitiesLinkActivity opportunity = Robolectric.buildActivity(OpprotunitiesLinkActivity.class,
                new Intent().putExtra("distributor_opportunities_type", 10)).setup().get();
        AppTestSupport.waitUntil(() -> !dialogText().contains(opportunity.getString(R.string.loading)));
        clickItem(views(opportunity.getWindow().getDecorView(), RecyclerView.class).get(0), "Series 85");
        RecyclerView investors = investors(opportunity, 3);
        // The scheme's header reads its growth and dividend returns, each once under its caption.
        String header = text(investors.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(header, header.contains("Growth\n7.45%") && header.contains("Dividend\n7.1%\n")
                && header.indexOf("7.1%") == header.lastIndexOf("7.1%") && !header.contains("true"));

        // The card of the client holding the scheme (after the list's message and header rows)
        // reads its values under their captions; its trigger button, tapped where it shows.
        investors.scrollToPosition(2);
        AppTestSupport.idleFor(100);
        View card = investors.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(text(card), text(card).contains("Name\nJoseph Paul\nFolio No.\n5056789\nScheme Option\nGrowth\n"
                + "Invested\n\u20B9150,000\nCurrent value\n\u20B9168,000\n"));
        TextView button = card.findViewById(R.id.tom_trigger_on_maturity);
        assertEquals("Trigger on Maturity", button.getText().toString());
        Screens.tap(button);

        Intent open = TransactionTestSupport.startedForResult(opportunity, TriggerActivity.class);
        TriggerActivity trigger = Robolectric.buildActivity(TriggerActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        ((EditText) trigger.findViewById(R.id.euin_edit_text)).setText("123456");
        TransactionTestSupport.tap(trigger.findViewById(R.id.purchase_userInfo_euin_nextButton));
        TransactionTestSupport.settle();
        Fragment form = trigger.getSupportFragmentManager().findFragmentById(R.id.trigger_activity_container);
        ((View) TransactionTestSupport.bound(form, "sourceField")).performClick();
        TransactionTestSupport.choose(trigger, "Equity");
        ((View) TransactionTestSupport.bound(form, "targetField")).performClick();
        TransactionTestSupport.choose(trigger, "Balanced Advantage Fund - Regular Plan");
        ((View) TransactionTestSupport.bound(form, "amountField")).performClick();
        TransactionTestSupport.choose(trigger, "Growth");
        ((TermsAndConditionsLayout) TransactionTestSupport.bound(form, "termsLayout")).setChecked(true);
        ((View) TransactionTestSupport.bound(form, "confirmButton")).performClick();

        AppTestSupport.waitUntil(() -> {
            AppTestSupport.idleFor(100);
            return TransactionTestSupport.dialogText().contains("Reference number");
        });
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertTrue(TransactionTestSupport.dialogText(), TransactionTestSupport.dialogText().contains(
                "Your request for 15000 Units has been submitted successfully. Folio: 5056789/58. Reference number: "
                        + order.get("TRXN_ID").getAsString()));
        assertEquals("SWITCH", order.get("TYPE").getAsString());
        assertEquals("FMP85-G", order.get("FROM_SCHEME_CODE").getAsString());
        assertEquals("8031", order.get("TO_SCHEME_CODE").getAsString());
        assertEquals("Z", order.get("OPTION").getAsString());
        assertEquals("15000.0", order.get("UNITS").getAsString());
        // The order goes under the distributor's ARN, the AMFI registration number of the list.
        assertEquals("ARN-67890", order.get("BROKER_CODE").getAsString());

        // Back on the list, the switched client is no longer offered the trigger.
        TransactionTestSupport.clickInDialog("OK");
        assertTrue(trigger.isFinishing());
        shadowOf(opportunity).receiveResult(open, Activity.RESULT_OK, shadowOf(trigger).getResultIntent());
        investors(opportunity, 2);
    }

    /** The investors list of the scheme, once it holds the given number of rows. */
    private static RecyclerView investors(OpprotunitiesLinkActivity opportunity, int rows) {
        AppTestSupport.waitUntil(() -> {
            AppTestSupport.idleFor(100);
            RecyclerView list = investorsList(opportunity);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && !dialogText().contains(opportunity.getString(R.string.loading));
        });
        return investorsList(opportunity);
    }

    private static RecyclerView investorsList(OpprotunitiesLinkActivity opportunity) {
        Fragment shown = opportunity.getSupportFragmentManager().findFragmentByTag("tag");
        return !(shown instanceof SchemeInvestorsFragment) || shown.getView() == null ? null : shown.getView().findViewById(R.id.recyclerViewSipCeased);
    }
}
