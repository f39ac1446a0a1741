package com.briteTo.ui.registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.fcm.FcmMgsService;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRegistrationTest {

    private AppRegistrationScreen screen;

    @Before
    public void openRegistration() {
        backend();
        // Firebase hands the app its push token, which registration sends along.
        Robolectric.setupService(FcmMgsService.class).onNewToken("push-token-1");
        screen = Robolectric.buildActivity(AppRegistrationScreen.class, new Intent()).setup().get();
        waitUntil(() -> ((AutoCompleteTextView) screen.findViewById(R.id.state_input)).getAdapter() != null);
    }

    /** Investor registration: details, the OTP the server sent, then home with the user stored. */
    @Test
    public void registersInvestorWithOtpAndOpensHome() {
        // The Disclaimer bar below the form opens its text when tapped where it is drawn.
        com.briteTo.transaction.TransactionTestSupport.tap(screen.findViewById(R.id.transaction_userInfo_bottom_layout));
        TextView disclaimer = screen.findViewById(R.id.distributor_disclaimer_textview);
        assertTrue(disclaimer.isShown() && disclaimer.getText().toString().equals(screen.getString(R.string.disclaimer_text)));
        chooseUserType(R.id.user_type_radio_investor);
        fillDetails("asha@example.com");
        screen.findViewById(R.id.generate_otp).performClick();
        waitUntil(() -> screen.findViewById(R.id.otp_input) != null);

        JsonObject user = lastUser();
        assertEquals("Pune", user.get("cityName").getAsString());
        assertEquals("push-token-1", user.get("regId").getAsString());
        ((EditText) screen.findViewById(R.id.otp_input)).setText(user.get("otp").getAsString());
        screen.findViewById(R.id.otp_done).performClick();
        waitUntil(() -> opened(screen, NewHomeActivity.class));

        assertTrue(user.get("registered").getAsBoolean());
        PreferenceManager prefs = PreferenceManager.getInstance();
        assertTrue(prefs.getBoolean("Registered_User", false));
        assertEquals(user.get("guid").getAsString(), prefs.getString("Guid", ""));
        assertEquals("Investor", prefs.getString("User_Type", ""));
    }

    /** A distributor's ARN is verified before registering: a known one goes on to the OTP step. */
    @Test
    public void distributorArnIsVerifiedBeforeOtp() {
        chooseUserType(R.id.user_type_radio_distributor);
        fillDetails("ravi@example.com");
        ((EditText) screen.findViewById(R.id.arn_number_input)).setText("99999");
        int users = backend().table("users").size();
        screen.findViewById(R.id.generate_otp).performClick();
        waitUntil(() -> dialogShows(R.string.wrong_arn_msg));
        assertEquals(users, backend().table("users").size());

        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) screen.findViewById(R.id.arn_number_input)).setText("12345");
        screen.findViewById(R.id.generate_otp).performClick();
        waitUntil(() -> screen.findViewById(R.id.otp_input) != null);
        assertEquals("12345", lastUser().get("arnNo").getAsString());
        assertEquals("0", lastUser().get("userType").getAsString());
    }

    /** Input errors the details form catches, and a wrong OTP, which leaves the user unregistered. */
    @Test
    public void refusesBadDetailsAndWrongOtp() {
        screen.findViewById(R.id.generate_otp).performClick();
        waitUntil(() -> dialogShows(R.string.user_type_required_msg));
        ShadowDialog.getLatestDialog().dismiss();

        chooseUserType(R.id.user_type_radio_investor);
        fillDetails("not-an-email");
        screen.findViewById(R.id.generate_otp).performClick();
        assertEquals(screen.getString(R.string.invalid_email_id), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.mobile_number_input)).setText("98765");
        ((EditText) screen.findViewById(R.id.email_id_input)).setText("asha@example.com");
        screen.findViewById(R.id.generate_otp).performClick();
        assertEquals(screen.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.mobile_number_input)).setText("9876543210");
        screen.findViewById(R.id.generate_otp).performClick();
        waitUntil(() -> screen.findViewById(R.id.otp_input) != null);
        String otp = lastUser().get("otp").getAsString();
        ((EditText) screen.findViewById(R.id.otp_input)).setText(otp.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.otp_done).performClick();
        waitUntil(() -> dialogShows(R.string.wrong_credentials));
        assertFalse(lastUser().get("registered").getAsBoolean());
        assertFalse(PreferenceManager.getInstance().getBoolean("Registered_User", false));
        assertFalse(opened(screen, NewHomeActivity.class));
    }

    /** App update of a registered user with no stored state: an Investor sends the update with no ARN. */
    @Test
    public void appUpdateAsInvestorNeedsNoArn() {
        JsonObject user = new JsonObject();
        user.addProperty("guid", "update-guid");
        user.addProperty("userType", "0");
        backend().table("users").add(user);
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putBoolean("Registered_User", true);
        prefs.putString("Guid", "update-guid");
        screen = Robolectric.buildActivity(AppRegistrationScreen.class, new Intent()).setup().get();
        waitUntil(() -> ((AutoCompleteTextView) screen.findViewById(R.id.state_input)).getAdapter() != null);

        chooseUserType(R.id.user_type_radio_investor);
        assertFalse(screen.findViewById(R.id.mobile_number_input).isEnabled());
        fillDetails("asha@example.com");
        com.briteTo.transaction.TransactionTestSupport.tap(screen.findViewById(R.id.generate_otp));
        waitUntil(() -> opened(screen, NewHomeActivity.class));
        assertEquals("1", user.get("userType").getAsString());
        assertEquals("Pune", user.get("cityName").getAsString());
    }

    private void chooseUserType(int radio) {
        screen.findViewById(R.id.user_type_button).performClick();
        waitUntil(() -> userTypeDialog() != null && userTypeDialog().getView() != null);
        userTypeDialog().getView().findViewById(radio).performClick();
        waitUntil(() -> true);
    }

    private Fragment userTypeDialog() {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserTypeDialogFragment) {
                return f;
            }
        }
        return null;
    }

    private void fillDetails(String email) {
        ((EditText) screen.findViewById(R.id.user_name_input)).setText("Asha Rao");
        ((EditText) screen.findViewById(R.id.mobile_number_input)).setText("9876543210");
        ((EditText) screen.findViewById(R.id.email_id_input)).setText(email);
        pick(screen.findViewById(R.id.state_input), "Mahar");
        pick(screen.findViewById(R.id.city_input), "Pun");
    }

    private static JsonObject lastUser() {
        List<JsonObject> users = backend().table("users");
        return users.get(users.size() - 1);
    }

    /** Types the start of a name and picks the first suggestion, as a user does. */
    static void pick(AutoCompleteTextView view, String prefix) {
        view.setText(prefix);
        waitUntil(() -> view.getAdapter().getCount() > 0);
        view.showDropDown();
        view.setListSelection(0);
        view.performCompletion();
        waitUntil(() -> true);
    }

    /** Whether the latest dialog shows the given message. */
    static boolean dialogShows(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), dialog.getContext().getString(message));
    }

    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the activity has started the given screen (permission requests and such passed over). */
    static boolean opened(Activity activity, Class<?> screen) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }
}
