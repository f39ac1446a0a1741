package com.briteTo.distributortransaction.manageaccount;

import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briteTo.R;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.distributortransaction.DistributorTestSupport.openLogin;
import static com.briteTo.distributortransaction.DistributorTestSupport.row;
import static com.briteTo.distributortransaction.DistributorTestSupport.tapKeys;
import static com.briteTo.distributortransaction.DistributorTestSupport.text;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManageAccountTest {

    /**
     * The distributor's login, which sets a passcode and so stores the account row (approved,
     * biometric off); then a fingerprint enrolled on the reader, and Manage Account from home.
     */
    private static ManageAccountActivity openWithAccount() {
        DistributorHomeActivity home = login("meera01", "Meera@123");
        FingerprintManager reader = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ShadowFingerprintManager shadowReader = Shadow.extract(reader);
        shadowReader.setIsHardwareDetected(true);
        shadowReader.setDefaultFingerprints(1);
        home.findViewById(R.id.manage_account_option).performClick();
        return Robolectric.buildActivity(ManageAccountActivity.class, next(home)).setup().get();
    }

    /** The biometric flag stored for the user (1 on, 2 off, 0 never set). */
    private static int storedFlag() {
        Object[] rows = new Object[1];
        new AsyncDbTask(RuntimeEnvironment.getApplication(), QueryBuilder.selectAccountsByUser(new DatabaseCallback() {
            @Override
            public <T> void onResult(T result) {
                rows[0] = result;
            }
        }, "meera01")).execute();
        waitUntil(() -> rows[0] != null);
        return ((List<ClientRecord>) rows[0]).get(0).getFlags();
    }

    /**
     * Manage Account shows each option once; turning biometric login on takes a recognised finger;
     * turning it off is stored at once.
     */
    @Test
    public void biometricLoginTurnsOnAfterAFingerAndOff() {
        ManageAccountActivity a = openWithAccount();
        ToggleButton toggle = a.findViewById(R.id.biometric_toggle_button);
        waitUntil(() -> a.findViewById(R.id.manage_account_biometric_container).getVisibility() == View.VISIBLE);
        assertTrue(toggle.isChecked());
        // Each option once, and the toggle's word follows the state its text offers to change.
        assertEquals("Change Passcode\nChange Display Name\nChange Password\nEnable Touch ID\nOFF\n",
                text(a.findViewById(R.id.manage_account_container)));

        toggle.setChecked(false);
        waitUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitUntil(() -> storedFlag() == 1);
        assertEquals(a.getString(R.string.disable_face_touch_id), ((TextView) a.findViewById(R.id.biometric_text)).getText().toString());
        assertEquals("ON", toggle.getText().toString());

        // The next login offers the finger for the saved user, which logs in with its passcode.
        LoginActivity login = openLogin();
        View finger = login.findViewById(R.id.biometric_label);
        waitUntil(() -> finger.getVisibility() == View.VISIBLE);
        finger.performClick();
        waitUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(DistributorHomeActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(PreferenceManager.getInstance().getBoolean("transaction_Logged_In", false));

        toggle.setChecked(true);
        waitUntil(() -> storedFlag() == 2);
        assertEquals(a.getString(R.string.enable_face_touch_id), ((TextView) a.findViewById(R.id.biometric_text)).getText().toString());
    }

    /** A prompt cancelled or ended in an error leaves biometric login off. */
    @Test
    public void cancelledOrFailedPromptLeavesItOff() {
        ManageAccountActivity a = openWithAccount();
        ToggleButton toggle = a.findViewById(R.id.biometric_toggle_button);
        waitUntil(() -> a.findViewById(R.id.manage_account_biometric_container).getVisibility() == View.VISIBLE);

        toggle.setChecked(false);
        waitUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.cancelCurrentSession();
        waitUntil(toggle::isChecked);

        toggle.setChecked(false);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT, "Timed out");
        waitUntil(toggle::isChecked);
        assertEquals(2, storedFlag());
    }

    /** On a tablet, Change Passcode opens with its keypad under the options and stores the new passcode. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletChangesThePasscode() {
        DistributorHomeActivity home = login("meera01", "Meera@123");
        Screens.tap(home.findViewById(R.id.manage_account_option));
        ManageAccountActivity a = Screens.opened(home, ManageAccountActivity.class);
        Screens.tap(a.findViewById(R.id.manage_account_change_passcode));
        tapKeys(a, "2468");
        tapKeys(a, "1357");
        tapKeys(a, "1357");
        Screens.awaitDialog(a.getString(R.string.change_passcode_success));
        assertEquals("1357", row(AppTestSupport.backend(), "passcodes", "userId", "meera01").get("passcode").getAsString());
    }
}
