/*
 * Lets the user turn biometric sign-in on or off for the ClientRecord passed in the
 * "user_passcode" argument, using a toggle whose checked state means off. Unchecking the toggle
 * checks for enrollment, may open the system enrollment screen, then runs a BiometricPrompt2
 * authentication; a success saves flag 1, while checking the toggle saves flag 2 at once. Saves
 * run through an AsyncDbTask, and only a result of 1 updates the toggle and notifies the
 * BiometricStateListener. A cancelled or errored prompt puts the toggle back to checked.
 */
package com.briteTo.distributortransaction.manageaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briteTo.R;
import com.briteTo.biometric.BiometricCallback;
import com.briteTo.biometric.BiometricPrompt2;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

public class BiometricFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, BiometricCallback {

    private ToggleButton biometricToggle;
    private TextView statusText;
    /**
     * Rebuilt by every createPrompt call; isBiometricAuthRequired and authenticate read it, so
     * canEnableBiometric or isBiometricSupported must have run first.
     */
    private BiometricPrompt2 biometricPrompt;
    /**
     * Set by the host activity when the fragment attaches; it may stay null, which
     * saveBiometricSetting checks before calling it.
     */
    private BiometricStateListener listener;
    /**
     * Record whose flags are changed and written back; its isPrimary value decides the toggle's
     * starting state.
     */
    private ClientRecord passcode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_biometric, container, false);
        // Without the record there is nothing to edit, so the host activity is finished; the
        // inflated view is still returned, but its views are never bound.
        passcode = getArguments().getParcelable("user_passcode");
        if (passcode != null) {
            bindViews(root);
        } else {
            getActivity().finish();
        }
        return root;
    }

    public void setBiometricListener(BiometricStateListener listener) {
        this.listener = listener;
    }

    private void bindViews(View root) {
        biometricToggle = (ToggleButton) root.findViewById(R.id.biometric_toggle_button);
        statusText = (TextView) root.findViewById(R.id.biometric_text);
        // refreshToggle runs before the listener is attached, so setting the starting state does
        // not fire onCheckedChanged and start a save.
        refreshToggle();
        biometricToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        // Unchecking asks to turn biometric on: open enrollment when nothing is enrolled, else
        // authenticate if required, else nothing happens here. Checking turns it off and saves at
        // once.
        if (!enabled) {
            if (!canEnableBiometric()) {
                showEnrollPrompt();
            } else if (isBiometricAuthRequired()) {
                authenticateIfSupported();
            }
        } else {
            passcode.setFlags(2);
            saveBiometricSetting(passcode, false);
        }
    }

    private boolean canEnableBiometric() {
        createPrompt();
        // Below Android M this always returns true, so the enrollment dialog never appears there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || biometricPrompt.hasEnrolledBiometric();
    }

    private void showEnrollPrompt() {
        new AppDialog(getActivity())
                .setMessage(R.string.biometric_not_set)
                .setPositiveButtonText(R.string.settings)
                .setNegativeButtonText(R.string.cancel_text)
                .setVerticalButtons(false)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Request code 0x0b is matched in onActivityResult, which starts
                        // authentication on return from the settings screen.
                        startActivityForResult(new Intent("android.settings.FINGERPRINT_ENROLL"), 0x0b);
                    }else{
                        // Cancel restores the checked (off) state that the user's uncheck had
                        // left.
                        statusText.setText(R.string.enable_face_touch_id);
                        biometricToggle.setChecked(true);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so authentication starts whenever it is required after
        // returning from settings, whether or not enrollment finished; isBiometricAuthRequired
        // already demands Android M or later.
        if (requestCode == 0x0b && isBiometricAuthRequired()) {
            authenticate();
        }
    }

    private void saveBiometricSetting(ClientRecord clientRecord, final boolean enabled) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        hideKeyboard(getActivity());
        // Flag 1 marks biometric on and 2 off, overwriting whatever the caller set.
        clientRecord.setFlags(enabled ? 1 : 2);
        AsyncDbTask dbTask = new AsyncDbTask(getActivity(), QueryBuilder.selectAccountUserQuery(new DatabaseCallback() {
            @Override
            public <T> void onResult(T result) {
                Integer count = (Integer) result;
                DialogUtils.dismissAllDialogs();
                // Only a result of exactly 1 changes the toggle and calls the listener; any other
                // count only closes the progress dialog, leaving the toggle where the user put it.
                if (count == 1) {
                    if (enabled) {
                        statusText.setText(R.string.disable_face_touch_id);
                        biometricToggle.setChecked(false);
                    } else {
                        statusText.setText(R.string.enable_face_touch_id);
                        biometricToggle.setChecked(true);
                    }
                    if (listener != null) {
                        listener.onBiometricStateChanged(enabled);
                    }
                }
            }
        }, clientRecord));
        dbTask.execute();
    }

    private boolean isBiometricAuthRequired() {
        // A null record counts as not primary. Example: on Android M with hardware and a primary
        // record this returns false, so unchecking the toggle neither authenticates nor saves.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && biometricPrompt.isHardwareAvailable() && (passcode == null || !passcode.isPrimary());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void refreshToggle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBiometricSupported()) {
                // A primary record shows as unchecked with the disable text; any other record
                // shows as checked with the enable text. Below M or without hardware, the toggle
                // keeps its layout state.
                if (passcode != null && passcode.isPrimary()) {
                    statusText.setText(R.string.disable_face_touch_id);
                    biometricToggle.setChecked(false);
                } else {
                    statusText.setText(R.string.enable_face_touch_id);
                    biometricToggle.setChecked(true);
                }
            }
        }
    }

    private boolean isBiometricSupported() {
        createPrompt();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && biometricPrompt.isHardwareAvailable();
    }

    private void createPrompt() {
        biometricPrompt = new BiometricPrompt2.Builder(getActivity())
                .setTitle(getString(R.string.biometric_title))
                .setSubtitle("")
                .setDescription("")
                .setNegativeButtonText(getString(R.string.cancel))
                .build();
    }


    private void authenticate() {
        // The outcome comes back through the BiometricCallback methods of this fragment.
        biometricPrompt.authenticate(this);
    }

    private void authenticateIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            authenticate();
        }
    }

    public void saveEnabledBiometric() {
        // Called from onSuccess; saveBiometricSetting sets the same flag again before saving.
        passcode.setFlags(1);
        saveBiometricSetting(passcode, true);
    }

    public void resetToggle(String message) {
        // Callbacks can arrive after the fragment is detached, so the views are touched only while
        // it is added. Because the listener is attached, moving the toggle from unchecked to
        // checked here also fires onCheckedChanged, which saves flag 2.
        if (isAdded()) {
            biometricToggle.setChecked(true);
            statusText.setText(R.string.enable_face_touch_id);
        }
    }

    @Override
    public void onStarted() {
        resetToggle(getString(R.string.biometric_error_sdk_not_supported));
    }

    @Override
    public void onStopped() {
        resetToggle(getString(R.string.biometric_error_hardware_not_supported));
    }

    @Override
    public void onReset() {
        resetToggle(getString(R.string.biometric_error_fingerprint_not_available));
    }

    @Override
    public void onPaused() {
        resetToggle(getString(R.string.biometric_error_permission_not_granted));
    }

    @Override
    public void showStatus(String message) {
        resetToggle("");
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onCancel() {
        resetToggle("");
    }

    @Override
    public void onSuccess() {
        saveEnabledBiometric();
    }

    @Override
    public void onHelp(int i, CharSequence charSequence) {
        resetToggle("");
    }

    @Override
    public void onError(int code, CharSequence message) {
        if (isAdded()) {
            // lockout errors after too many failed attempts
            if (code == 7 || code == 9) {
                // The dialog's OK button returns the toggle to checked (off).
                showTooManyAttemptsDialog();
            } else {
                resetToggle("");
            }
        }
    }

    private void showTooManyAttemptsDialog() {
        if (isAdded()) {
            new AppDialog(getActivity())
                    .setMessage(getString(R.string.touch_or_face_id_too_many_attempts))
                    .setPositiveButtonText(R.string.ok)
                    .setCancelable(false)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        biometricToggle.setChecked(true);
                        statusText.setText(R.string.enable_face_touch_id);
                    }).show();
        }
    }

    /**
     * Implemented by the host activity to learn that a save succeeded: enabled is true after a
     * saved enable and false after a saved disable.
     */
    public interface BiometricStateListener {
        void onBiometricStateChanged(boolean enabled);
    }
}
