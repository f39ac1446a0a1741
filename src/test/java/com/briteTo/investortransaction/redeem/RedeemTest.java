package com.briteTo.investortransaction.redeem;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.common.TransactionCommonListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Redeeming units of a scheme held in a folio, with the exit load shown before the order. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /** Picks a row in the list screen the redeem screen opened and hands the choice back. */
    static void pick(Activity from, int row) {
        AppTestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent list = shadowOf(from).getNextStartedActivity();
        assertEquals(TransactionCommonListActivity.class.getName(), list.getComponent().getClassName());
        Activity l = Robolectric.buildActivity(TransactionCommonListActivity.class, list).setup().get();
        ListView rows = l.findViewById(R.id.purchase_schemes_listview);
        shadowOf(rows).performItemClick(row);
        AppTestSupport.idleFor(100);
        shadowOf(from).receiveResult(list, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        AppTestSupport.idleFor(100);
    }

    @Test
    public void redeemsUnitsWithExitLoadAfterOtp() throws Exception {
        com.briteTo.investortransaction.ExploreTest.logRequests();
        SignedIn.investor();
        TransactionCache.getInstance().getOrders().get(1).setUrgent(true);
        FragmentActivity a = Robolectric.buildActivity(InvestorRedeemActivity.class).setup().get();
        AppTestSupport.idleFor(1500);
        a.findViewById(R.id.investor_redeem_detail_schemeType_button).performClick();
        pick(a, 0);
        a.findViewById(R.id.investor_redeem_detail_schemeName_button).performClick();
        pick(a, 0);
        a.findViewById(R.id.investor_redeem_detail_bank_list_button).performClick();
        pick(a, 0);
        ((android.widget.RadioButton) a.findViewById(R.id.redeem_to_bank_accont)).setChecked(true);
        ((android.widget.RadioButton) a.findViewById(R.id.investor_redeem_radio_amt)).setChecked(true);
        ((TextView) a.findViewById(R.id.investor_redeem_detail_amt_edit).findViewById(R.id.in_number)).setText("12000");
        ((android.widget.CheckBox) a.findViewById(R.id.investor_redeem_terms_checkbox)).setChecked(true);
        a.findViewById(R.id.investor_redeem_Button).performClick();
        AppTestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("DIALOG") != null);
        android.view.View exitLoad = ((android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DIALOG")).getDialog().getWindow().getDecorView();
        assertEquals("\u20B9 120.00", ((TextView) exitLoad.findViewById(R.id.exit_load_value)).getText().toString());
        exitLoad.findViewById(R.id.btn_yes).performClick();
        AppTestSupport.idleFor(2000);
        AppTestSupport.idleFor(2000);
        System.out.println("FRAGS " + a.getSupportFragmentManager().getFragments() + " next " + shadowOf(a).peekNextStartedActivity());
        if (ShadowDialog.getLatestDialog() != null) com.briteTo.investortransaction.ExploreTest.dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "D ");
        com.briteTo.investortransaction.ExploreTest.dump(a.getWindow().getDecorView(), "");
    }
}
