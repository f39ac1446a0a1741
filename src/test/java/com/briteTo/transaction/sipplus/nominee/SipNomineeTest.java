package com.briteTo.transaction.sipplus.nominee;

import android.widget.EditText;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.sip.renewal.SIPRenewalDetailActivity;
import com.briteTo.transaction.sip.renewal.SipRenewalTest;
import com.briteTo.transaction.sipplus.SipPlusTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nominee of a SIP Plus cover: given on the nominee screen from the renewal form and
 * registered with the SIP.
 */
@RunWith(RobolectricTestRunner.class)
public class SipNomineeTest {

    @Test
    public void sipPlusIsRegisteredWithItsNominee() {
        ActivityController<SIPRenewalDetailActivity> renewal = SipRenewalTest.openRenewal("6000");
        SipPlusTest.upgrade(renewal);
        SIPRenewalDetailActivity detail = renewal.get();
        detail.findViewById(R.id.transaction_renewal_nominee).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(SipNomineeActivity.class.getName(), started.intent.getComponent().getClassName());
        renewal.pause();
        SipNomineeActivity nominee = Robolectric.buildActivity(SipNomineeActivity.class, started.intent).setup().get();
        fill(nominee, "Ravi Rao", "Spouse", 1982);
        nominee.findViewById(R.id.nominee_add_button).performClick();
        assertTrue(nominee.isFinishing());
        shadowOf(detail).receiveResult(started.intent, shadowOf(nominee).getResultCode(), shadowOf(nominee).getResultIntent());
        renewal.resume();
        assertTrue(((TextView) detail.findViewById(R.id.transaction_renewal_nominee)).getText().toString().contains("Ravi Rao"));

        SipRenewalTest.pickDate(detail, R.id.transaction_renewal_start_date, 1);
        SipRenewalTest.pickDate(detail, R.id.transaction_renewal_end_date, 37);
        detail.findViewById(R.id.transaction_renewal_submit).performClick();
        TransactionTestSupport.settle();
        JsonObject sip = SipRenewalTest.latestSip();
        assertEquals("Y", sip.get("SIP_PLUS").getAsString());
        assertEquals("Ravi Rao", sip.get("NOMINEE_NAME").getAsString());
        assertEquals("Spouse", sip.get("NOMINEE_RELATION").getAsString());
    }

    @Test
    public void nomineeNeedsNameRelationBirthdateAndAGuardianForAMinor() {
        SipNomineeActivity nominee = Robolectric.buildActivity(SipNomineeActivity.class,
                SipNomineeActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), null)).setup().get();
        fill(nominee, "", "Son", 0);
        assertRefused(nominee, R.string.nominee_name_validation_msg);
        fill(nominee, "Kiran Rao", "", 0);
        assertRefused(nominee, R.string.nominee_relation_validation_msg);
        fill(nominee, "Kiran Rao", "Son", 0);
        assertRefused(nominee, R.string.valid_birthdate_msg);
        fill(nominee, "Kiran Rao", "Son", Calendar.getInstance().get(Calendar.YEAR) - 8);
        assertRefused(nominee, R.string.guardian_name_empty_msg);
    }

    private static void assertRefused(SipNomineeActivity nominee, int message) {
        nominee.findViewById(R.id.nominee_add_button).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(TransactionTestSupport.dialogText().contains(nominee.getString(message)));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(nominee.isFinishing());
    }

    /** Enters name and relation, and a birthdate in that year through the date picker (0: none). */
    private static void fill(SipNomineeActivity nominee, String name, String relation, int year) {
        ((EditText) nominee.findViewById(R.id.new_investor_nominee_name_edittext)).setText(name);
        ((EditText) nominee.findViewById(R.id.new_investor_nominee_relation_edittext)).setText(relation);
        if (year > 0) {
            nominee.findViewById(R.id.new_investor_detail_nominee_birthdate_row).performClick();
            com.briteTo.transaction.TransactionTestSupport.pickDate(year, Calendar.JUNE, 15);
        }
    }
}
