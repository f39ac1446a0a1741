package com.briteTo.distributortransaction.forgot;

import android.content.Intent;
import android.widget.EditText;

import backend.StubBackend;

import com.briteTo.R;
import com.briteTo.transaction.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class DistributorForgotTest {

    /** The login screen's forgot links for a distributor mail the user name and a new password. */
    @Test
    public void mailsUserNameAndNewPassword() {
        StubBackend backend = backend();
        List<JsonObject> mails = backend.table("distributorMails");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        activity.showToast("Distributor");
        try { waitUntil(() -> activity.findViewById(R.id.forgot_username_submit_button) != null); } catch (AssertionError e) { throw new AssertionError(activity.getSupportFragmentManager().getFragments() + " finishing=" + activity.isFinishing() + " next=" + org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() + " " + dialogText(), e); }
        ((EditText) activity.findViewById(R.id.reset_userid_arn_number_input)).setText("67890");
        ((EditText) activity.findViewById(R.id.reset_userid_email_id_input)).setText("meera.shah@example.com");
        int sent = mails.size();
        activity.findViewById(R.id.forgot_username_submit_button).performClick();
        waitUntil(() -> dialogText().contains(activity.getString(R.string.distributor_forgot_userid_api_suceess_msg)));
        assertEquals("meera01", mails.get(sent).get("userName").getAsString());

        activity.onSyncError("Distributor");
        waitUntil(() -> activity.findViewById(R.id.forgot_password_submit_button) != null);
        ((EditText) activity.findViewById(R.id.reset_password_arn_number_input)).setText("67890");
        ((EditText) activity.findViewById(R.id.reset_password_email_id_input)).setText("meera.shah@example.com");
        ((EditText) activity.findViewById(R.id.reset_password_user_id_input)).setText("someone");
        activity.findViewById(R.id.forgot_password_submit_button).performClick();
        waitUntil(() -> !dialogText().isEmpty() && !dialogText().contains(activity.getString(R.string.loading)));
        assertEquals(sent + 1, mails.size());

        ((EditText) activity.findViewById(R.id.reset_password_user_id_input)).setText("meera01");
        activity.findViewById(R.id.forgot_password_submit_button).performClick();
        waitUntil(() -> mails.size() == sent + 2);
        assertNotEquals("Meera@123", mails.get(sent + 1).get("password").getAsString());
    }
}
