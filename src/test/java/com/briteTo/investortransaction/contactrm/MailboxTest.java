package com.briteTo.investortransaction.contactrm;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.briteTo.R;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Contact us: the mailbox with the relationship manager, and the RM's contact details. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    @Test
    public void readsTheRmsMessage() throws Exception {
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
        AppTestSupport.idleFor(1000);
        com.briteTo.investortransaction.ExploreTest.dump(message.getWindow().getDecorView(), "");
        contact.findViewById(R.id.call_rm_button).performClick();
        Intent rm = shadowOf(contact).getNextStartedActivity();
        Activity rmScreen = Robolectric.buildActivity(RmContactDetailsActivity.class, rm).setup().get();
        AppTestSupport.idleFor(1000);
        com.briteTo.investortransaction.ExploreTest.dump(rmScreen.getWindow().getDecorView(), "");
    }
}
