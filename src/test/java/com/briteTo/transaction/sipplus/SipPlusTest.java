package com.briteTo.transaction.sipplus;

import android.content.Intent;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.sip.renewal.SIPRenewalDetailActivity;
import com.briteTo.transaction.sip.renewal.SipRenewalTest;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipPlusActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A SIP upgraded to SIP Plus (with life cover) as it is renewed: the upgrade screen takes the SIP
 * amount and the renewed SIP is registered as SIP Plus.
 */
@RunWith(RobolectricTestRunner.class)
public class SipPlusTest {

    @Test
    public void renewedSipIsUpgradedToSipPlus() {
        ActivityController<SIPRenewalDetailActivity> renewal = SipRenewalTest.openRenewal("2000");
        upgrade(renewal);
        SIPRenewalDetailActivity detail = renewal.get();
        assertTrue(((TextView) detail.findViewById(R.id.transaction_renewal_sip_plus)).getText().toString().contains("2000"));
        SipRenewalTest.pickDate(detail, R.id.transaction_renewal_start_date, 1);
        SipRenewalTest.pickDate(detail, R.id.transaction_renewal_end_date, 37);
        detail.findViewById(R.id.transaction_renewal_submit).performClick();
        TransactionTestSupport.settle();

        JsonObject sip = SipRenewalTest.latestSip();
        assertEquals("2000", sip.get("AMOUNT").getAsString());
        assertEquals("Y", sip.get("SIP_PLUS").getAsString());
    }

    /** Takes the SIP Plus upgrade from the renewal form: the upgrade screen, answered yes. */
    public static void upgrade(ActivityController<SIPRenewalDetailActivity> renewal) {
        renewal.get().findViewById(R.id.transaction_renewal_sip_plus).performClick();
        ShadowActivity.IntentForResult started = shadowOf(renewal.get()).getNextStartedActivityForResult();
        assertEquals(SipPlusActivity.class.getName(), started.intent.getComponent().getClassName());
        renewal.pause();
        SipPlusActivity upgrade = Robolectric.buildActivity(SipPlusActivity.class, started.intent).setup().get();
        AppTestSupport.idleFor(100);
        upgrade.findViewById(R.id.yes_btn).performClick();
        assertTrue(upgrade.isFinishing());
        shadowOf(renewal.get()).receiveResult(started.intent, shadowOf(upgrade).getResultCode(), shadowOf(upgrade).getResultIntent());
        renewal.resume();
        AppTestSupport.idleFor(100);
    }
}
