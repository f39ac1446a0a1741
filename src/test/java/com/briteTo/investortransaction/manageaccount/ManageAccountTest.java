package com.briteTo.investortransaction.manageaccount;

import android.app.Activity;
import android.content.Intent;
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
import static org.robolectric.Shadows.shadowOf;

/** Managing the investor's account: password, a folio's e-mail and mobile, folios added. */
@RunWith(RobolectricTestRunner.class)
public class ManageAccountTest {

    private static JsonObject row(String table, String field, String value) {
        for (JsonObject r : AppTestSupport.backend().table(table)) {
            if (r.has(field) && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static Activity open(Activity home, int option, Class<? extends Activity> screen) {
        home.findViewById(option).performClick();
        AppTestSupport.idleFor(100);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void changesPasswordOnlyWithTheOldOne() {
        SignedIn.investor("sunilp", "Sunil@123");
        Activity home = Robolectric.buildActivity(ManageAccountActivity.class).setup().get();
        Activity a = open(home, R.id.manage_account_change_password_container, ChangePasswordActivity.class);
        type(a, R.id.change_password_old_password, "Wrong@123");
        type(a, R.id.change_password_new_password, "Sunil@456");
        type(a, R.id.change_password_confirm_password, "Sunil@456");
        a.findViewById(R.id.change_password_submit_Button).performClick();
        Screens.awaitDialog(a.getString(R.string.change_password_invalid_old_password));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Sunil@123", row("investors", "userId", "sunilp").get("password").getAsString());

        type(a, R.id.change_password_old_password, "Sunil@123");
        type(a, R.id.change_password_new_password, "Sunil@456");
        type(a, R.id.change_password_confirm_password, "Sunil@456");
        a.findViewById(R.id.change_password_submit_Button).performClick();
        AppTestSupport.waitUntil(() -> "Sunil@456".equals(row("investors", "userId", "sunilp").get("password").getAsString()));
    }

    @Test
    public void changesAFoliosEmailAndMobile() {
        SignedIn.investor();
        Activity home = Robolectric.buildActivity(ManageAccountActivity.class).setup().get();
        Activity email = open(home, R.id.manage_account_change_email_id_container, ChangeEmailActivity.class);
        email.findViewById(R.id.change_email_select_folio_number_button).performClick();
        Screens.pickFolio(email, 1);
        type(email, R.id.change_email_input, "rahul.mehta@example.com");
        email.findViewById(R.id.change_email_submit_button).performClick();
        Screens.awaitDialog("has been registered");
        assertEquals("rahul.mehta@example.com", row("folios", "FOLIO_NO", "40987654").get("EMAIL").getAsString());

        Activity contact = open(home, R.id.manage_account_change_contact_number_container, ChangeContactNumberActivity.class);
        contact.findViewById(R.id.change_contact_folio_number_button).performClick();
        Screens.pickFolio(contact, 1);
        type(contact, R.id.change_contact_mobile_number_input, "9822233344");
        contact.findViewById(R.id.change_contact_submit_Button).performClick();
        Screens.awaitDialog("Please Enter Country Code");
        ShadowDialog.getLatestDialog().dismiss();
        type(contact, R.id.change_contact_mobile_country_code_input, "91");
        contact.findViewById(R.id.change_contact_submit_Button).performClick();
        Screens.awaitDialog("have been updated");
        // Sent with its country code.
        assertEquals("919822233344", row("folios", "FOLIO_NO", "40987654").get("MOBILE").getAsString());
    }

    @Test
    public void addsAFolioAfterItsOtp() {
        SignedIn.investor();
        Activity home = Robolectric.buildActivity(ManageAccountActivity.class).setup().get();
        Activity add = open(home, R.id.add_folio, AddFolioActivity.class);
        type(add, R.id.folio_number, "30567890");
        add.findViewById(R.id.verify_button).performClick();
        AppTestSupport.waitUntil(() -> ((TextView) add.findViewById(R.id.email_address)).length() > 0);
        assertEquals("Xnil@example.com", ((TextView) add.findViewById(R.id.email_address)).getText().toString());
        add.findViewById(R.id.otp_button).performClick();
        AppTestSupport.waitUntil(() -> add.findViewById(R.id.otp) != null && Screens.lastCodeSentTo("9800011122") != null);
        type(add, R.id.otp, Screens.lastCodeSentTo("9800011122"));
        add.findViewById(R.id.submit_otp).performClick();
        Screens.awaitDialog(add.getString(R.string.add_folio_successful));
        assertEquals("rahulm", row("folios", "FOLIO_NO", "30567890").get("userId").getAsString());
    }
}
