package com.briteTo.investortransaction.sip;

import android.support.v4.app.FragmentActivity;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A SIP registered for a folio picked in the transact menu. */
@RunWith(RobolectricTestRunner.class)
public class SipOrderTest {

    @Test
    public void registersASip() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SignedIn.investor();
        TransactionCache.getInstance().getOrders().get(0).setUrgent(true);
        FragmentActivity a = Robolectric.buildActivity(SIPInvestorTransactionActivity.class).setup().get();
        AppTestSupport.idleFor(3000);
        System.out.println("DIALOG: " + Screens.dialogText());
    }
}
