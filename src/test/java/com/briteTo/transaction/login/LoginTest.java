package com.briteTo.transaction.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.distributortransaction.DistributorTestSupport.passwordForm;
import static com.briteTo.distributortransaction.DistributorTestSupport.setPasscode;
import static com.briteTo.distributortransaction.DistributorTestSupport.submit;
import static com.briteTo.distributortransaction.DistributorTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login against the stand-in backend with the seeded investor (investor1 / Invest@123) and
 * distributor (distributor1 / Distri@123): password login, passcode set-up and passcode login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void investorLogsInWithPassword() {
        JsonObject investor = new JsonObject();
        investor.addProperty("userId", "firstlogin");
        investor.addProperty("password", "First@123");
        AppTestSupport.backend().table("investors").add(investor);
        // The home screen's Transaction entry opens the login.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.onCategorySelected(home.getString(R.string.transaction), null);
        Intent open = next(home);
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        PreferenceManager.getInstance().putString("User_Type", "");
        LoginActivity login = passwordForm(waitForForm(Robolectric.buildActivity(LoginActivity.class, open).setup().get()));
        Intent next = loginWithPassword(login, "firstlogin", "First@123");

        // A first login on this device goes on to set a passcode, as an investor.
        assertEquals(NewPasscodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceManager.getInstance().getBoolean("transaction_Logged_In", false));
        assertEquals("Investor", PreferenceManager.getInstance().getString("current_user_type", ""));
        assertEquals("firstlogin", PreferenceManager.getInstance().getString("investor_user_id", ""));
    }

    @Test
    public void passcodeIsSetAfterLoginAndLogsInNextTime() {
        AppTestSupport.backend();
        Intent next = loginWithPassword(openPasswordLogin(""), "investor1", "Invest@123");
        // No fingerprint on this device: the offer to enrol one is declined.
        assertEquals(InvestorDashBoardActivity.class.getName(), setPasscode(next, "Asha").getComponent().getClassName());

        // The next login offers the saved user and takes the passcode.
        LoginActivity login = openLogin("");
        assertEquals("investor1 (Investor)",
                ((TextView) login.findViewById(R.id.login_user_type_textview)).getText().toString());
        type(login, "1357");
        AppTestSupport.waitUntil(() -> dialogText().contains("4 attempts"));
        ShadowDialog.getLatestDialog().cancel();
        AppTestSupport.idleFor(100);
        type(login, "2468");
        assertEquals(InvestorDashBoardActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(PreferenceManager.getInstance().getBoolean("transaction_Logged_In", false));
        assertEquals(2, TransactionCache.getInstance().getOrders().size());
    }

    @Test
    public void wrongCredentialsAreRefused() {
        JsonObject investor = new JsonObject();
        investor.addProperty("userId", "locktest");
        investor.addProperty("password", "Right@123");
        investor.addProperty("email", "lock@example.com");
        AppTestSupport.backend().table("investors").add(investor);
        LoginActivity login = openPasswordLogin("");

        // Empty fields are caught before any request.
        login.findViewById(R.id.distributor_login_button).performClick();
        assertTrue(dialogText().contains(login.getString(R.string.login_fields_cannot_be_empty)));

        // A wrong password is refused with the attempts left, then the account locks.
        for (int attempt = 1; attempt <= 4; attempt++) {
            submit(login, "locktest", "Wrong@" + attempt);
            AppTestSupport.waitUntil(() -> dialogText().contains("attempt"));
            assertTrue(dialogText(), dialogText().contains(String.valueOf(5 - attempt)));
            ShadowDialog.getLatestDialog().dismiss();
        }
        submit(login, "locktest", "Wrong@5");
        AppTestSupport.waitUntil(() -> investor.get("attempts").getAsInt() == 5);
        AppTestSupport.waitUntil(() -> dialogText().contains("locked"));
        submit(login, "locktest", "Right@123");
        // The button takes clicks again once the answer is in.
        AppTestSupport.waitUntil(() -> login.findViewById(R.id.distributor_login_button).isClickable());
        AppTestSupport.idleFor(500);
        assertEquals(null, startedScreen(login));

        // An unknown user is refused too.
        submit(login, "nobody", "Invest@123");
        AppTestSupport.waitUntil(() -> !dialogText().isEmpty() && !dialogText().contains("attempt"));
        assertEquals(null, startedScreen(login));
    }

    @Test
    public void lockedAccountDialogStaysOnBack() {
        JsonObject investor = new JsonObject();
        investor.addProperty("userId", "lockedback");
        investor.addProperty("password", "Right@123");
        investor.addProperty("attempts", 5);
        AppTestSupport.backend().table("investors").add(investor);
        LoginActivity login = openPasswordLogin("");
        submit(login, "lockedback", "Right@123");
        AppTestSupport.waitUntil(() -> dialogText().contains("locked"));
        // Back leaves the lock dialog up: only its buttons close it.
        Dialog lock = ShadowDialog.getLatestDialog();
        lock.onBackPressed();
        AppTestSupport.idleFor(100);
        assertTrue(lock.isShowing());
    }

    @Test
    public void distributorLogsInWithPassword() {
        AppTestSupport.backend();
        Intent next = loginWithPassword(openPasswordLogin("Distributor"), "distributor1", "Distri@123");
        assertEquals(NewPasscodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Distributor", PreferenceManager.getInstance().getString("current_user_type", ""));
        assertEquals("ARN-24680", PreferenceManager.getInstance().getString("ARN_CODE", ""));
    }

    /** The login screen as a user of the type chosen at the app's registration opens it. */
    private static LoginActivity openLogin(String userType) {
        PreferenceManager.getInstance().putString("User_Type", userType);
        return waitForForm(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    private static LoginActivity waitForForm(LoginActivity login) {
        AppTestSupport.waitUntil(() -> login.findViewById(R.id.distributor_user_id) != null
                || login.findViewById(R.id.passcode) != null);
        return login;
    }

    /** The password form, switched to from the passcode form when a login is saved already. */
    private static LoginActivity openPasswordLogin(String userType) {
        return passwordForm(openLogin(userType));
    }

    private static Intent loginWithPassword(LoginActivity login, String userId, String password) {
        submit(login, userId, password);
        return next(login);
    }

    private static Intent startedScreen(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
        }
        return next;
    }

    /** The text of the latest dialog that shows one ("" when none). */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
