package com.briteTo.investortransaction.contactrm;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.testing.AppTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us: the mailbox with the relationship manager, and the RM's contact details. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    @Test
    public void readsAndAnswersTheRmsMessage() {
        SignedIn.investor();
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.findViewById(R.id.mailbox_button).performClick();
        Intent next = shadowOf(contact).getNextStartedActivity();
        assertEquals(InvestorMailBoxActivity.class.getName(), next.getComponent().getClassName());
        Activity mailbox = Robolectric.buildActivity(InvestorMailBoxActivity.class, next).setup().get();
        ListView list = mailbox.findViewById(R.id.list_view);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(mailbox).getNextStartedActivity();
        assertEquals(EmailDetailMessageActivity.class.getName(), detail.getComponent().getClassName());
        Activity message = Robolectric.buildActivity(EmailDetailMessageActivity.class, detail).setup().get();
        AppTestSupport.waitUntil(() -> text(message, R.id.investor_email_detail_message).startsWith("Dear investor"));
        assertEquals("Priya Nair", text(message, R.id.investor_email_detail_title));

        // A reply on the same subject and folio goes to the sent box.
        message.findViewById(R.id.email_reply).performClick();
        AppTestSupport.idleFor(200);
        message.findViewById(R.id.contactus_send_button).performClick();
        assertTrue(Screens.dialogText().contains(message.getString(R.string.email_message_required)));
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) message.findViewById(R.id.email_message)).setText("Thank you, received it.");
        message.findViewById(R.id.contactus_send_button).performClick();
        AppTestSupport.waitUntil(() -> sent("Thank you, received it.") != null);
        assertEquals("40123456", sent("Thank you, received it.").get("folio").getAsString());
        assertEquals("1", sent("Thank you, received it.").get("subjectId").getAsString());

        contact.findViewById(R.id.call_rm_button).performClick();
        Activity rm = Robolectric.buildActivity(RmContactDetailsActivity.class, shadowOf(contact).getNextStartedActivity()).setup().get();
        AppTestSupport.waitUntil(() -> text(rm, R.id.rm_name).length() > 0);
        assertEquals("Priya Nair", text(rm, R.id.rm_name));
        assertEquals("9833344455", text(rm, R.id.mobile_number));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject sent(String message) {
        for (JsonObject m : AppTestSupport.backend().table("investorMails")) {
            if ("sent".equals(m.get("box").getAsString()) && message.equals(m.get("message").getAsString())) {
                return m;
            }
        }
        return null;
    }
}
