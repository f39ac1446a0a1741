package com.briteTo.transaction.sip.oldcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.sip.renewal.SIPRenewalDetailActivity;
import com.briteTo.transaction.sip.renewal.SipRenewalTest;
import com.briteTo.ui.customviews.AmountToWordsForSpecialCases;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A yearly top-up added to a SIP being renewed: the top-up form saves it on the renewal, and the
 * renewed SIP is registered with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SipTopUpTest {

    @Test
    public void renewedSipCarriesAYearlyTopUp() {
        ActivityController<SIPRenewalDetailActivity> renewal = SipRenewalTest.openRenewal("4000");
        SIPTopUpActivity topUp = openTopUp(renewal);
        ((AmountToWordsForSpecialCases) topUp.findViewById(R.id.top_up_amount_edit_view)).setText("1000");
        chooseFrequency(topUp, "Yearly");
        topUp.findViewById(R.id.investor_sip_submit).performClick();
        assertTrue(topUp.isFinishing());
        backTo(renewal, topUp);

        SIPRenewalDetailActivity detail = renewal.get();
        assertTrue(((TextView) detail.findViewById(R.id.transaction_renewal_top_up)).getText().toString().contains("Yearly"));
        SipRenewalTest.pickDate(detail, R.id.transaction_renewal_start_date, 1);
        SipRenewalTest.pickDate(detail, R.id.transaction_renewal_end_date, 61);
        detail.findViewById(R.id.transaction_renewal_submit).performClick();
        TransactionTestSupport.settle();

        JsonObject sip = SipRenewalTest.latestSip();
        assertEquals("4000", sip.get("AMOUNT").getAsString());
        assertEquals("1000", sip.get("TOPUP_AMOUNT").getAsString());
        assertEquals("Yearly", sip.get("TOPUP_FREQ").getAsString());
    }

    @Test
    public void topUpNeedsAnAmountInHundreds() {
        SIPTopUpActivity topUp = openTopUp(SipRenewalTest.openRenewal("5000"));
        topUp.findViewById(R.id.investor_sip_submit).performClick();
        assertTrue(TransactionTestSupport.dialogText().contains(topUp.getString(R.string.select_sip_top_up_amount_percentage_dialog_message)));
        ShadowDialog.getLatestDialog().dismiss();

        AmountToWordsForSpecialCases amount = topUp.findViewById(R.id.top_up_amount_edit_view);
        amount.setText("50");
        chooseFrequency(topUp, "Yearly");
        topUp.findViewById(R.id.investor_sip_submit).performClick();
        assertTrue(TransactionTestSupport.dialogText().contains(topUp.getString(R.string.select_minimum_sip_top_up_amount_dialog_message)));
        ShadowDialog.getLatestDialog().dismiss();

        amount.setText("150");
        topUp.findViewById(R.id.investor_sip_submit).performClick();
        assertTrue(TransactionTestSupport.dialogText().contains(topUp.getString(R.string.select_sip_top_up_amount_multiple_dialog_message)));
        assertTrue(!topUp.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The renewal form's top-up button opens the top-up screen (phones), as the renewal screen starts it. */
    private static SIPTopUpActivity openTopUp(ActivityController<SIPRenewalDetailActivity> renewal) {
        renewal.get().findViewById(R.id.transaction_renewal_add_top_up).performClick();
        Intent open = shadowOf(renewal.get()).peekNextStartedActivityForResult().intent;
        assertEquals(SIPTopUpActivity.class.getName(), open.getComponent().getClassName());
        renewal.pause();
        return Robolectric.buildActivity(SIPTopUpActivity.class, open).setup().get();
    }

    private static void chooseFrequency(SIPTopUpActivity topUp, String frequency) {
        // DialogUtils keeps the last list/alert dialog in a static field, which may belong to an
        // earlier test's (dead) window.
        try {
            java.lang.reflect.Field last = com.briteTo.utils.DialogUtils.class.getDeclaredField("alertDialog");
            last.setAccessible(true);
            last.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        topUp.findViewById(R.id.sip_top_up_frequency_button).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < list.getListView().getAdapter().getCount(); i++) {
            if (frequency.equals(list.getListView().getAdapter().getItem(i))) {
                shadowOf(list).clickOnItem(i);
            }
        }
        AppTestSupport.idleFor(100);
    }

    private static void backTo(ActivityController<SIPRenewalDetailActivity> renewal, Activity finished) {
        ShadowActivity.IntentForResult started = shadowOf(renewal.get()).getNextStartedActivityForResult();
        shadowOf(renewal.get()).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        renewal.resume();
        AppTestSupport.idleFor(100);
    }
}
