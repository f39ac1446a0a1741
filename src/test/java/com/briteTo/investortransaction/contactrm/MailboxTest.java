package com.briteTo.investortransaction.contactrm;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contact us: the mailbox with the relationship manager, and the RM's contact details. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    /**
     * From home on a phone: the inbox shows both of the RM's mails at once, a mail reads "From:"
     * with its sender, and Reply opens a form drawn over the whole message that sends the reply,
     * which opened from Sent reads "To:" with its addressee.
     */
    @Test
    public void readsAndAnswersTheRmsMessage() {
        InvestorDashBoardActivity home = SignedIn.home("rahulm", "Rahul@123");
        Screens.tap(home.findViewById(R.id.contact_rm_option));
        Activity contact = Screens.opened(home, ContactUsActivity.class);
        Screens.tap(contact.findViewById(R.id.mailbox_button));
        Activity mailbox = Screens.opened(contact, InvestorMailBoxActivity.class);
        ListView list = mailbox.findViewById(R.id.list_view);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        AppTestSupport.idleFor(100);
        assertEquals(2, list.getChildCount());
        // The call-back button works on tablets only, and shows only there.
        assertFalse(mailbox.findViewById(R.id.request_call_back_button).isShown());
        Screens.tap(list.getChildAt(0));
        EmailDetailMessageActivity message = Screens.opened(mailbox, EmailDetailMessageActivity.class);
        AppTestSupport.waitUntil(() -> text(message, R.id.investor_email_detail_message).startsWith("Dear investor"));
        AppTestSupport.idleFor(100);
        assertEquals("From:", text(message, R.id.investor_email_from_to_label));
        assertEquals("Priya Nair", text(message, R.id.investor_email_detail_title));
        View from = message.findViewById(R.id.investor_email_from_to_label);
        View name = message.findViewById(R.id.investor_email_detail_title);
        assertTrue(from.getParent() == name.getParent() && from.getTop() == name.getTop() && from.getRight() <= name.getLeft());
        assertFalse(message.findViewById(R.id.investor_email_detail_reply_button).isShown());

        // A reply on the same subject and folio goes to the sent box.
        Screens.tap(message.findViewById(R.id.email_reply));
        View form = message.getSupportFragmentManager().findFragmentById(R.id.email_container).getView();
        assertTrue(form.isOpaque() && form.getHeight() == ((View) form.getParent()).getHeight());
        Screens.tap(message.findViewById(R.id.contactus_send_button));
        assertTrue(Screens.dialogText().contains(message.getString(R.string.email_message_required)));
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) message.findViewById(R.id.email_message)).setText("Thank you, received it.");
        Screens.tap(message.findViewById(R.id.contactus_send_button));
        AppTestSupport.waitUntil(() -> sent("Thank you, received it.") != null);
        assertEquals("40123456", sent("Thank you, received it.").get("folio").getAsString());
        assertEquals("1", sent("Thank you, received it.").get("subjectId").getAsString());
        // The Sent box shows the reply under whom it went to.
        Screens.tap(mailbox.findViewById(R.id.mailbox_sent_button));
        AppTestSupport.waitUntil(() -> ((ListView) mailbox.findViewById(R.id.list_view)).getCount() == 1);
        AppTestSupport.idleFor(100);
        ListView sentList = mailbox.findViewById(R.id.list_view);
        assertEquals("Priya Nair", ((TextView) sentList.getChildAt(0).findViewById(R.id.investor_email_title)).getText().toString());
        // Opened, it reads "To:" with its addressee.
        Screens.tap(sentList.getChildAt(0));
        EmailDetailMessageActivity opened = Screens.opened(mailbox, EmailDetailMessageActivity.class);
        AppTestSupport.waitUntil(() -> text(opened, R.id.investor_email_detail_message).endsWith("Thank you, received it."));
        assertEquals("To:", text(opened, R.id.investor_email_from_to_label));
        assertEquals("Priya Nair", text(opened, R.id.investor_email_detail_title));

        Screens.tap(contact.findViewById(R.id.call_rm_button));
        Activity rm = Screens.opened(contact, RmContactDetailsActivity.class);
        AppTestSupport.waitUntil(() -> text(rm, R.id.rm_name).length() > 0);
        assertEquals("Priya Nair", text(rm, R.id.rm_name));
        assertEquals("9833344455", text(rm, R.id.mobile_number));
    }

    /**
     * On a tablet the open mail peeks beside the list and the slider brings it over the list and
     * back; an empty box says so, and a mail composed there opens from the Sent box beside it.
     * The menu's call-back and Call RM are worded beside their icons and a tap on the word acts:
     * the call-back, confirmed, sends the call centre a request with the investor's number.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletRequestsACallBackFromTheMailbox() {
        // The number the app was registered with, which the request names.
        PreferenceManager.getInstance().putString("Mobile_Number", "9811122233");
        InvestorDashBoardActivity home = SignedIn.home("rahulm", "Rahul@123");
        // A tablet's Contact opens the mailbox itself.
        Screens.tap(home.findViewById(R.id.contact_rm_option));
        InvestorMailBoxActivity mailbox = Screens.opened(home, InvestorMailBoxActivity.class);
        ListView list = mailbox.findViewById(R.id.list_view);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        Screens.tap(list.getChildAt(0));
        AppTestSupport.waitUntil(() -> text(mailbox, R.id.investor_email_detail_message).startsWith("Dear investor"));
        View mail = mailbox.findViewById(R.id.email_detailed_message_container);
        assertTrue(x(mail) >= x(list) + list.getWidth());
        Screens.tap(mailbox.findViewById(R.id.email_detail_slider_icon));
        AppTestSupport.idleFor(1000);
        assertTrue(x(mail) <= x(list));
        Screens.tap(mailbox.findViewById(R.id.email_detail_slider_icon));
        AppTestSupport.idleFor(1000);
        assertTrue(x(mail) >= x(list) + list.getWidth());
        Screens.tap(mailbox.findViewById(R.id.mailbox_sent_button));
        AppTestSupport.waitUntil(() -> mailbox.findViewById(R.id.list_empty_text_view).isShown()
                && "There are no mails here.".equals(text(mailbox, R.id.list_empty_text_view)));
        // A mail composed on the tablet shows in Sent, and its row opens it in the pane beside.
        Screens.tap(mailbox.findViewById(R.id.mailbox_compose_button));
        Screens.tap(mailbox.findViewById(R.id.contactus_select_folio_number));
        pickFirst(R.id.folio_list);
        Screens.tap(mailbox.findViewById(R.id.contactus_select_email_subject));
        pickFirst(R.id.purchase_schemes_listview);
        ((TextView) mailbox.findViewById(R.id.email_message)).setText("Please post my statement.");
        Screens.tap(mailbox.findViewById(R.id.contactus_send_button));
        Screens.awaitDialog(mailbox.getString(R.string.email_sent_successfully));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Screens.tap(mailbox.findViewById(R.id.mailbox_sent_button));
        AppTestSupport.waitUntil(() -> ((ListView) mailbox.findViewById(R.id.list_view)).getCount() == 1);
        Screens.tap(((ListView) mailbox.findViewById(R.id.list_view)).getChildAt(0));
        AppTestSupport.waitUntil(() -> text(mailbox, R.id.investor_email_detail_message).endsWith("Please post my statement.")
                && mailbox.findViewById(R.id.investor_email_detail_message).isShown());

        View callBack = mailbox.findViewById(R.id.request_call_back_button);
        View word = mailbox.findViewById(R.id.request_call_back_text);
        assertTrue(word.isShown() && word.getParent() == callBack.getParent());
        List<JsonObject> requests = AppTestSupport.backend().table("callBackRequests");
        int before = requests.size();
        Screens.tap(word);
        DialogFragment confirm = (DialogFragment) mailbox.getSupportFragmentManager().findFragmentByTag("CallSuccessDialog");
        assertTrue(Screens.dialogText().startsWith("Request a Call Back\nOur representative will call you back on your registered mobile number."));
        Screens.tap(confirm.getDialog().findViewById(R.id.btn_ok));
        AppTestSupport.waitUntil(() -> requests.size() == before + 1);
        assertEquals("9811122233", requests.get(before).get("mobNo").getAsString());
        // The answer is told in the call centre's words.
        AppTestSupport.waitUntil(() -> Screens.dialogText().contains(PreferenceManager.getInstance().getString("call_center_message", "-")));
        ShadowDialog.getLatestDialog().dismiss();
        View callRm = mailbox.findViewById(R.id.call_rm_button_textview);
        AppTestSupport.waitUntil(callRm::isShown);
        assertTrue(callRm.getParent() == mailbox.findViewById(R.id.call_rm_button).getParent());
        Screens.tap(callRm);
        Screens.opened(mailbox, RmContactDetailsActivity.class);
    }

    /** Taps the first row of the list in the picker dialog showing last. */
    private static void pickFirst(int list) {
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(list) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(list)).getChildCount() > 0);
        Screens.tap(((ListView) ShadowDialog.getLatestDialog().findViewById(list)).getChildAt(0));
    }

    private static int x(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject sent(String message) {
        // The stand-in writes this table on its own thread, under the table's lock.
        synchronized (AppTestSupport.backend().table("investorMails")) {
            for (JsonObject m : AppTestSupport.backend().table("investorMails")) {
                if ("sent".equals(m.get("box").getAsString()) && message.equals(m.get("message").getAsString())) {
                    return m;
                }
            }
        }
        return null;
    }
}
