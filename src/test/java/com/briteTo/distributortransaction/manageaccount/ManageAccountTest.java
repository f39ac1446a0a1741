package com.briteTo.distributortransaction.manageaccount;

import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briteTo.R;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.transaction.model.ClientRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.loginAs;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManageAccountTest {

    /**
     * The distributor's account row as the passcode set at login stores it (approved, biometric
     * off), a reader with an enrolled fingerprint, and the account screen opened.
     */
    private static ManageAccountActivity openWithAccount() {
        loginAs("ARN-67890", "meera01", "Meera Shah");
        ClientRecord record = new ClientRecord();
        record.setTitle("meera01");
        record.setCategory("Distributor");
        record.setStatus(1);
        record.setAttempts(1357);
        boolean[] stored = new boolean[1];
        new AsyncDbTask(RuntimeEnvironment.getApplication(), QueryBuilder.selectAccountsByEntity(new DatabaseCallback() {
            @Override
            public <T> void onResult(T result) {
                stored[0] = true;
            }
        }, record)).execute();
        waitUntil(() -> stored[0]);
        FingerprintManager reader = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ShadowFingerprintManager shadowReader = Shadow.extract(reader);
        shadowReader.setIsHardwareDetected(true);
        shadowReader.setDefaultFingerprints(1);
        return Robolectric.buildActivity(ManageAccountActivity.class, new Intent()).setup().get();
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

    /** Turning biometric login on takes a recognised finger; turning it off is stored at once. */
    @Test
    public void biometricLoginTurnsOnAfterAFingerAndOff() {
        ManageAccountActivity a = openWithAccount();
        ToggleButton toggle = a.findViewById(R.id.biometric_toggle_button);
        waitUntil(() -> a.findViewById(R.id.manage_account_biometric_container).getVisibility() == View.VISIBLE);
        assertTrue(toggle.isChecked());

        toggle.setChecked(false);
        waitUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitUntil(() -> storedFlag() == 1);
        assertEquals(a.getString(R.string.disable_face_touch_id), ((TextView) a.findViewById(R.id.biometric_text)).getText().toString());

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
}
