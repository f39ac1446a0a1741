package com.briteTo.investortransaction.registration;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.testing.AppTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Investor registration (folio, user name and password, OTP) and the forgot password / user name
 * screens, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** The text of the latest dialog once it shows the given message (waiting for the backend). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(android.view.View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    static void awaitDialog(String text) {
        AppTestSupport.waitUntil(() -> dialogText().contains(text));
    }

    private static String lastOtpSentTo(String to) {
        List<JsonObject> outbox = AppTestSupport.backend().table("outbox");
        synchronized (outbox) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                if (to.equals(outbox.get(i).get("to").getAsString())) {
                    String text = outbox.get(i).get("text").getAsString();
                    return text.substring(text.lastIndexOf(' ') + 1);
                }
            }
        }
        return null;
    }

    private static JsonObject user(String name) {
        for (JsonObject u : AppTestSupport.backend().table("investors")) {
            if (name.equals(u.get("userId").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppTestSupport.idleFor(500);
    }

    @Test
    public void registersFolioWithUserNameAndOtp() {
        AppTestSupport.backend();
        Activity a = Robolectric.buildActivity(InvestorRegistrationActivity.class).setup().get();
        type(a, R.id.folio_number, "30123456");
        click(a, R.id.user_info_text);
        AppTestSupport.waitUntil(() -> a.findViewById(R.id.user_name) != null);

        type(a, R.id.user_name, "kavitam");
        type(a, R.id.password, "Kavita@2024");
        type(a, R.id.confirm_password, "Kavita@2024");
        click(a, R.id.generate_otp);
        AppTestSupport.waitUntil(() -> a.findViewById(R.id.otp) != null && lastOtpSentTo("9876543210") != null);
        assertEquals(a.getString(R.string.reg_msg_otp_sent_on_mobile_email),
                ((TextView) a.findViewById(R.id.otp_status)).getHint().toString());

        type(a, R.id.otp, lastOtpSentTo("kavita@example.com"));
        click(a, R.id.submit_otp);
        awaitDialog(a.getString(R.string.reg_msg_user_creation_success));

        JsonObject user = user("kavitam");
        assertNotNull(user);
        assertEquals("Kavita@2024", user.get("password").getAsString());
    }

    @Test
    public void forgotPasswordResetsItForTheUsersEmailOnly() {
        SignedIn.resetData();
        Activity a = Robolectric.buildActivity(InvestorForgotPasswordActivity.class).setup().get();
        type(a, R.id.investor_forgot_password_user_id_input, "sunilp");
        type(a, R.id.investor_forgot_password_email_id_input, "sunil@");
        click(a, R.id.investor_forgot_password_submit_button);
        assertTrue(dialogText().contains(a.getString(R.string.enter_valid_email)));
        ShadowDialog.getLatestDialog().dismiss();
        type(a, R.id.investor_forgot_password_email_id_input, "other@example.com");
        click(a, R.id.investor_forgot_password_submit_button);
        awaitDialog(a.getString(R.string.investor_invalid_arn_email_id));
        assertEquals("Sunil@123", user("sunilp").get("password").getAsString());
        ShadowDialog.getLatestDialog().dismiss();

        type(a, R.id.investor_forgot_password_email_id_input, "sunil@example.com");
        click(a, R.id.investor_forgot_password_submit_button);
        awaitDialog(a.getString(R.string.investor_on_success_reset_password));
        assertEquals(lastOtpSentTo("sunil@example.com"), user("sunilp").get("password").getAsString());
    }

    @Test
    public void forgotUserNameMailsItForAMatchingFolio() {
        SignedIn.resetData();
        Activity a = Robolectric.buildActivity(InvestorForgotUserNameActivity.class).setup().get();
        type(a, R.id.investor_forgot_user_id_folio_number, "30234567");
        type(a, R.id.investor_forgot_userid_email_id_input, "meena@example.com");
        click(a, R.id.investor_forgot_username_submit_button);
        assertTrue(dialogText().contains(a.getString(R.string.enter_all_field)));
        ShadowDialog.getLatestDialog().dismiss();
        type(a, R.id.investor_forgot_user_id_checkdigit, "4");
        click(a, R.id.investor_forgot_username_submit_button);
        awaitDialog(a.getString(R.string.investor_forgot_userid_api_failed_msg));
        ShadowDialog.getLatestDialog().dismiss();

        type(a, R.id.investor_forgot_user_id_checkdigit, "5");
        click(a, R.id.investor_forgot_username_submit_button);
        awaitDialog(a.getString(R.string.investor_forgot_userid_api_success_msg));
        assertEquals("meenarao", lastOtpSentTo("meena@example.com"));
    }

    @Test
    public void refusesBadInputAndWrongOtp() {
        AppTestSupport.backend();
        Activity a = Robolectric.buildActivity(InvestorRegistrationActivity.class).setup().get();
        // A folio without email and mobile can't be registered.
        type(a, R.id.folio_number, "30765432");
        click(a, R.id.user_info_text);
        awaitDialog(a.getString(R.string.reg_msg_folio_doesnt_have_mobile_email));
        ShadowDialog.getLatestDialog().dismiss();
        // An already registered folio shows the server's message.
        type(a, R.id.folio_number, "30234567");
        click(a, R.id.user_info_text);
        awaitDialog("already registered");
        ShadowDialog.getLatestDialog().dismiss();

        type(a, R.id.folio_number, "30345678");
        click(a, R.id.user_info_text);
        AppTestSupport.waitUntil(() -> a.findViewById(R.id.user_name) != null);
        type(a, R.id.user_name, "ab");
        click(a, R.id.generate_otp);
        assertTrue(dialogText().contains(a.getString(R.string.reg_msg_username_invalid)));
        type(a, R.id.user_name, "newuser1");
        type(a, R.id.password, "abcdef1@");
        click(a, R.id.generate_otp);
        assertTrue(dialogText().contains(a.getString(R.string.reg_msg_password_invalid)));
        type(a, R.id.password, "Abcdef1@");
        type(a, R.id.confirm_password, "Abcdef1#");
        click(a, R.id.generate_otp);
        assertTrue(dialogText().contains(a.getString(R.string.reg_msg_password_dont_match)));
        // A user name taken by another investor is refused by the server.
        type(a, R.id.user_name, "meenarao");
        type(a, R.id.confirm_password, "Abcdef1@");
        click(a, R.id.generate_otp);
        awaitDialog(a.getString(R.string.reg_msg_username_exists));

        type(a, R.id.user_name, "newuser1");
        click(a, R.id.generate_otp);
        AppTestSupport.waitUntil(() -> a.findViewById(R.id.otp) != null);
        // Kiran's folio has an email only.
        assertEquals(a.getString(R.string.reg_msg_otp_sent_on_email),
                ((TextView) a.findViewById(R.id.otp_status)).getHint().toString());
        type(a, R.id.otp, "000000");
        click(a, R.id.submit_otp);
        awaitDialog(a.getString(R.string.reg_msg_otp_invalid));
        assertNull(user("newuser1"));
    }
}
