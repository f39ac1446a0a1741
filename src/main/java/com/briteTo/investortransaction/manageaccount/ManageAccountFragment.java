/*
 * Builds the Manage Account screen in two layouts: on phones a list of clickable rows plus a
 * biometric toggle, on tablets a radio group where each selection acts at once. onResume loads the
 * user's first account record from the local database. From that record it derives accountType (1
 * until the account is approved, 2 once approved), which sets the passcode label, the display-name
 * row and whether biometric controls appear. Row clicks and radio selections are forwarded to the
 * ManageAccountCallbacks listener. The phone toggle drives a biometric flow: authenticate, write
 * the record's flag through an async update, then set the toggle to match, with BiometricCallback
 * results feeding back into that toggle.
 */
package com.briteTo.investortransaction.manageaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briteTo.R;
import com.briteTo.biometric.BiometricCallback;
import com.briteTo.biometric.BiometricPrompt2;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.transaction.login.PasscodeEntryFragment;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model.NewPasscodeData;
import com.briteTo.ui.Referral.ReferralUtils;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;

/**
 * Fragment class to disply Manage Account page
 */
public class ManageAccountFragment extends BaseFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, BiometricCallback {

    /**
     * Receives every navigation request; only the add-folio and FATCA branches check it for null,
     * so setListener has to run before the other rows or radio buttons are used.
     */
    private ManageAccountCallbacks listener;

    private LinearLayout changeEmailContainer;
    private LinearLayout changeContactContainer;
    private LinearLayout changePasswordContainer;
    private LinearLayout changePasscodeContainer;
    private LinearLayout changeDisplayNameContainer;
    private LinearLayout addFolioContainer;
    private LinearLayout nomineeContainer;
    private LinearLayout biometricContainer;
    private ToggleButton biometricToggle;
    private RadioButton biometricRadio;
    private LinearLayout investorSettingsContainer;
    /**
     * First record returned for the logged-in user; null until the query in loadUserSession
     * completes.
     */
    private ClientRecord clientRecord;
    /**
     * Starts at 1 and stays there until a loaded record is approved; a null, pending or rejected
     * record resets it to 1, and a record that is none of these leaves the previous value.
     * Biometric controls and the change-passcode wording appear only for 2.
     */
    private int accountType = 1;
    private BiometricPrompt2 biometricPrompt;
    /**
     * Tablet-only state passed to listener.onResult; true when the loaded record is primary. It is
     * boxed, so it stays null until updateBiometricRadio reaches its visible branch or
     * updateBiometricState sets it.
     */
    private Boolean biometricEnabled;
    /**
     * On tablets this forces the passcode radio to be selected each time the record loads.
     */
    private boolean showPasscodeScreen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_account, container, false);

        // Arguments are optional; without them showPasscodeScreen stays false and the tablet
        // selects add-folio by default.
        Bundle args = getArguments();
        if (args != null) {
            showPasscodeScreen = args.getBoolean("SHOW_PASSCODE_SCREEN", false);
        }
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Referral setup runs only on phones and needs the created view, since it is handed
        // getView().
        if (!DeviceUtils.isTablet(getActivity())) {
            ReferralUtils.setupArnCheckbox(getActivity(), getView());
        }
    }

    public void setListener(ManageAccountCallbacks listener) {
        this.listener = listener;
    }

    private void bindViews(View view) {
        // Phone and tablet layouts use different view ids, so only one branch's fields are bound.
        // loadUserSession and updatePasscodeLabel repeat the same isTablet check to pick the
        // matching fields.
        if (!DeviceUtils.isTablet(getActivity())) {
            changeEmailContainer = view.findViewById(R.id.manage_account_change_email_id_container);
            changeContactContainer = view.findViewById(R.id.manage_account_change_contact_number_container);
            changePasswordContainer = view.findViewById(R.id.manage_account_change_password_container);
            changePasscodeContainer = view.findViewById(R.id.manage_account_change_passcode_container);
            changeDisplayNameContainer = view.findViewById(R.id.manage_account_change_display_name_container);
            addFolioContainer = view.findViewById(R.id.add_folio);
            nomineeContainer = view.findViewById(R.id.update_nominee);
            biometricContainer = view.findViewById(R.id.manage_account_biometric_container);
            biometricToggle = view.findViewById(R.id.biometric_toggle_button);
            // Runs before the listener is attached, so this first setChecked cannot start the
            // enable or disable flow. On a fresh fragment accountType is still 1, so the container
            // starts hidden until loadUserSession finishes.
            updateBiometricContainer();
            biometricToggle.setOnCheckedChangeListener(this);
            investorSettingsContainer = view.findViewById(R.id.investor_specific_settings_container);

            changeDisplayNameContainer.setOnClickListener(this);
            addFolioContainer.setOnClickListener(this);
            changeContactContainer.setClickable(true);
            changeEmailContainer.setClickable(true);
            changePasswordContainer.setClickable(true);
            changePasscodeContainer.setOnClickListener(this);
            nomineeContainer.setOnClickListener(this);
            changeEmailContainer.setOnClickListener(this);
            changeContactContainer.setOnClickListener(this);
            changePasswordContainer.setOnClickListener(this);

            View fatcaContainer = view.findViewById(R.id.manage_account_fatca_container);
            fatcaContainer.setOnClickListener(this);
        } else {
            // Tablet rows are radio buttons: a selection, not a click, triggers the action through
            // onCheckedChanged(RadioGroup, int).
            RadioGroup radioGroup = view.findViewById(R.id._manage_account_redeem_radio_group);
            radioGroup.setOnCheckedChangeListener(this);
            biometricRadio = view.findViewById(R.id.manage_account_biometric);
            updateBiometricRadio();
        }


    }

    /**
     * Tablet counterpart of updateBiometricContainer. The button shows only on API 23+ with a
     * usable prompt and an approved account; a primary record means biometric is on, so the label
     * offers disabling. Example: approved, non-primary record gives a visible button, enable text
     * and biometricEnabled false.
     */
    private void updateBiometricRadio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isBiometricAvailable() &&
                2 == accountType) {
            biometricRadio.setVisibility(View.VISIBLE);

            if (clientRecord != null && clientRecord.isPrimary()) {
                biometricEnabled = true;
                biometricRadio.setText(R.string.disable_face_touch_id);
            } else {
                biometricEnabled = false;
                biometricRadio.setText(R.string.enable_face_touch_id);
            }
        } else {
            biometricRadio.setVisibility(View.GONE);
        }

    }

    /**
     * Lets the host refresh the tablet label after it handles listener.onResult; it uses
     * biometricRadio, which is bound only in the tablet layout.
     */
    public void updateBiometricState(boolean isBiometricEnabled) {
        if (isBiometricEnabled) {
            biometricEnabled = true;
            biometricRadio.setText(R.string.disable_face_touch_id);
        } else {
            biometricEnabled = false;
            biometricRadio.setText(R.string.enable_face_touch_id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the labels and biometric state match the database each time
        // the fragment returns to the foreground.
        loadUserSession();
    }

    /**
     * On the phone toggle the meaning is inverted: unchecked means biometric is on (primary
     * record) and checked means off. Example: approved account with a primary record gives a
     * visible container and setBiometricToggle(false), which shows the disable text.
     */
    private void updateBiometricContainer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isBiometricAvailable()
                && 2 == accountType) {
            biometricContainer.setVisibility(View.VISIBLE);
            if (clientRecord != null && clientRecord.isPrimary()) {
                setBiometricToggle(false);
            } else {
                setBiometricToggle(true);
            }
        } else {
            biometricContainer.setVisibility(View.GONE);
        }

    }

    /**
     * The text shows the action the user can take next: checked (off) shows enable, unchecked (on)
     * shows disable. The label lookup tolerates a missing view, but the toggle itself must be
     * bound.
     */
    private void setBiometricToggle(boolean checked) {
        TextView textView = null;
        if (null != getView()) {
            textView = getView().findViewById(R.id.biometric_text);
        }
        if (checked) {
            if (null != textView)
                textView.setText(R.string.enable_face_touch_id);
            // Once the listener is attached, setChecked fires onCheckedChanged whenever the state
            // actually changes. A reload detaches the listener first, so only the other callers
            // can start the enable or disable flow here.
            biometricToggle.setChecked(true);
        } else {
            if (null != textView)
                textView.setText(R.string.disable_face_touch_id);
            biometricToggle.setChecked(false);
        }
    }

    /**
     * Method that loads user session
     */
    private void loadUserSession() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        String userId = PreferenceManager.getInstance().getString("user_id_login_response", "");
        // Without a stored user id there is nothing to query, so the spinner is dismissed at once
        // and the screen keeps its current state.
        if (TextUtils.isEmpty(userId)) {
            DialogUtils.dismissAllDialogs();
            return;
        }
        // The callback updates views through getView(), so it relies on the fragment still having
        // its view when the result arrives.
        new AsyncDbTask(getActivity(), QueryBuilder.selectAccountsByUser(new DatabaseCallback() {
            @Override
            public <T> void onResult(T result) {
                ArrayList<ClientRecord> clientRecordList = (ArrayList<ClientRecord>) result;
                // Only the first record is used; an empty list leaves clientRecord, accountType
                // and the labels from the previous load and only dismisses the spinner.
                if (clientRecordList.size() > 0) {
                    clientRecord = clientRecordList.get(0);
                    // Example: a pending record gives accountType 1 (set passcode, biometric
                    // hidden); an approved one gives 2 (change passcode, display-name row shown,
                    // biometric shown if supported).
                    if (clientRecord == null || clientRecord.isPending() || clientRecord.isRejected()) {
                        accountType = 1;
                    } else if (clientRecord.isApproved()) {
                        accountType = 2;
                    }
                    updatePasscodeLabel();
                    if (DeviceUtils.isTablet(getActivity())) {
                        updateBiometricRadio();
                    } else {
                        // The listener is detached around the refresh, so setBiometricToggle's
                        // setChecked only syncs the UI with the record and neither writes the
                        // preference back nor launches a prompt.
                        biometricToggle.setOnCheckedChangeListener(null);
                        updateBiometricContainer();
                        biometricToggle.setOnCheckedChangeListener(ManageAccountFragment.this);
                    }
                }
                DialogUtils.dismissAllDialogs();

            }
        }, userId)).execute();
    }

    private void updatePasscodeLabel() {
        if (!DeviceUtils.isTablet(getActivity())) {
            TextView passcodeText = getView().findViewById(R.id.passcode_settings_text);
            // On phones, accountType 2 also reveals the display-name row and its divider.
            if (accountType == 1) {
                passcodeText.setText(R.string.set_passcode);
            } else if (accountType == 2) {
                passcodeText.setText(R.string.change_passcode);
                showChangeDisplayName();
            }
        } else {
            RadioButton passcodeRadioButton = getView().findViewById(R.id.manage_account_change_passcode);
            if (accountType == 1) {
                passcodeRadioButton.setText(R.string.set_passcode);
                getView().findViewById(R.id.manage_account_change_display_name).setVisibility(View.GONE);
            } else if (accountType == 2) {
                passcodeRadioButton.setText(R.string.change_passcode);
                getView().findViewById(R.id.manage_account_change_display_name).setVisibility(View.VISIBLE);
            }
            RadioGroup radioGroup = getView().findViewById(R.id._manage_account_redeem_radio_group);
            // RadioGroup.check fires onCheckedChanged when the selection changes, so this opens
            // the passcode action, or the add-folio action when nothing was selected yet (-1 is
            // RadioGroup's no-selection id). Checking an id that is already selected does not fire
            // again.
            if (showPasscodeScreen) {
                radioGroup.check(R.id.manage_account_change_passcode);
            } else if (radioGroup.getCheckedRadioButtonId() == -1) {
                radioGroup.check(R.id.add_folio);
            }
        }
    }

    private void showChangeDisplayName() {
        changeDisplayNameContainer.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
    }

    /**
     * Maps each phone row to one listener callback; ids shared with the tablet radio handler
     * (add_folio, update_nominee) reach the same callbacks there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_folio:
                if (listener != null) {
                    listener.onCancel();
                }
                break;

            case R.id.update_nominee:
                listener.dismiss2();
                break;
            // Builds NewPasscodeData from the loaded record (title and type only when present)
            // plus the stored transaction token. accountType 1 goes to onFolioSelected and any
            // other value goes to onFolioRemoved, matching the set or change passcode label.
            case R.id.manage_account_change_passcode_container: {
                NewPasscodeData data = new NewPasscodeData();
                if (clientRecord != null) {
                    data.setTitle(clientRecord.getTitle());
                    data.setType(clientRecord.getTypeCode());
                }
                data.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
                if (accountType == 1) {
                    listener.onFolioSelected(data);
                } else {
                    listener.onFolioRemoved(data);
                }
            }
            break;
            case R.id.manage_account_change_display_name_container:
                listener.onTransactionLoaded(clientRecord);
                break;
            case R.id.manage_account_change_email_id_container:
                listener.onNewClientRequested();
                break;
            case R.id.manage_account_change_contact_number_container:
                listener.onPreviousMonth();
                break;
            case R.id.manage_account_change_password_container:
                listener.onNextMonth();
                break;
            case R.id.manage_account_fatca_container:
                if (listener != null) {
                    listener.onRequestCallBack();
                }
        }
    }

    /**
     * Tablet selection handler; it first closes the keypad of a PasscodeEntryFragment shown in the
     * bottom container, then dispatches on the selected id.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        hideKeypadIfShowing();
        switch (checkedId) {
            case R.id.manage_account_change_email:
                listener.onNewClientRequested();
                break;
            case R.id.manage_account_change_contact_number:
                listener.onPreviousMonth();
                break;
            case R.id.manage_account_change_password:
                listener.onNextMonth();
                break;

            // This branch reads clientRecord without a null check, so it expects loadUserSession
            // to have filled it; updatePasscodeLabel selects this button only from inside that
            // load's callback.
            case R.id.manage_account_change_passcode: {
                NewPasscodeData data = new NewPasscodeData();
                data.setTitle(clientRecord.getTitle());
                data.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
                data.setType(clientRecord.getTypeCode());
                if (accountType == 1) {
                    listener.onFolioSelected(data);
                } else {
                    listener.onFolioRemoved(data);
                }
            }
            break;
            case R.id.manage_account_change_display_name:
                listener.onTransactionLoaded(clientRecord);
                break;
            case R.id.add_folio:
                if (listener != null) {
                    listener.onCancel();
                }
                break;

            case R.id.update_nominee:
                listener.dismiss2();
                break;
            // Hands the host the current biometricEnabled value; updateBiometricState is the
            // public entry for refreshing the label afterwards.
            case R.id.manage_account_biometric:
                listener.onResult(biometricEnabled, clientRecord);
                break;
            case R.id.manage_account_fatca:
                if (listener != null) {
                    listener.onRequestCallBack();
                }
        }
    }

    private void hideKeypadIfShowing() {
        Fragment frag = getActivity()
                .getSupportFragmentManager()
                .findFragmentById(R.id.manage_account_bottom_container);
        // The bottom container may hold another fragment type, which is left alone.
        if (frag instanceof PasscodeEntryFragment) {
            PasscodeEntryFragment fragment = (PasscodeEntryFragment) frag;
            if (fragment.isKeypadShowing()) {
                fragment.hideKeypad();
            }
        }
    }


    /**
     * Phone toggle listener with inverted semantics: unchecking asks to turn biometric on,
     * checking turns it off. Enabling authenticates first when enrollments exist and the record is
     * not primary; otherwise, if hardware is present, the user is offered enrollment settings.
     * Disabling writes flag 2 without authentication.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            if (canEnrollBiometric()) {
                //start fingerprint dialog
                retryBiometric();
            } else {
                // On API 23+ the setup dialog appears only when hardware is detected. Below API
                // 23, isBiometricSupported is always true.
                if (isBiometricSupported()) {
                    showBiometricSetupDialog();
                }
            }
        } else {
            // The flag is set before the async update, so the in-memory record reads off even if
            // the update count turns out not to be 1.
            clientRecord.setFlags(2);
            updateBiometricPreference(clientRecord, false);
        }

    }

    /**
     * Below API 23 this returns true without consulting hardware. Rebuilding the prompt first
     * keeps biometricPrompt non-null for the hardware check and for later canEnrollBiometric
     * calls.
     */
    private boolean isBiometricSupported() {
        initBiometricPrompt();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || biometricPrompt.isHardwareDetected();
    }

    /**
     * Shows dialog when the fingerprint is not added
     */
    private void showBiometricSetupDialog() {
        new AppDialog(getActivity())
                .setMessage(R.string.biometric_not_set)
                .setPositiveButtonText(R.string.settings)
                .setNegativeButtonText(R.string.cancel_text)
                .setVerticalButtons(false)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Request code 11 brings the user back through onActivityResult, which
                        // starts authentication if an enrollment now exists.
                        startActivityForResult(new Intent("android.settings.FINGERPRINT_ENROLL"), 11);
                    } else {
                        // Cancel returns the toggle to checked (off); the listener is attached, so
                        // this change also runs the disable branch and writes flag 2.
                        setBiometricToggle(true);
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code of the fingerprint enrollment screen
        if (requestCode == 11 && canEnrollBiometric()) {
            startBiometricPrompt();
        }
    }

    /**
     * Sets the record's flag (1 on, 2 off), writes it through the update query and, when exactly
     * one row changed, moves the toggle to match: unchecked for on, checked for off. Any other
     * count leaves the toggle and label as the user left them, and the spinner is dismissed in
     * both cases.
     */
    private void updateBiometricPreference(ClientRecord clientRecord, boolean enabled) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        hideKeyboard(getActivity());
        clientRecord.setFlags(enabled ? 1 : 2);

        new AsyncDbTask(getActivity(), QueryBuilder.selectAccountUserQuery(new DatabaseCallback() {
            @Override
            public <T> void onResult(T result) {
                Integer updateCount = (Integer) result;
                DialogUtils.dismissAllDialogs();
                if (updateCount == 1) {
                    if (enabled) {
                        setBiometricToggle(false);
                    } else {
                        setBiometricToggle(true);
                    }
                }

            }
        }, clientRecord)).execute();
    }

    /**
     * Checks if biometrics are enrolled on the device and the client record is not primary
     *
     * @return true if biometrics are enrolled and the client record is not primary
     */
    private boolean canEnrollBiometric() {
        // biometricPrompt must already be built by isBiometricAvailable or isBiometricSupported; a
        // null record counts as not primary.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && biometricPrompt.hasEnrollments() && (null == clientRecord || !clientRecord.isPrimary());
    }

    /**
     * @return true if biometric prompt can be used
     */
    private boolean isBiometricAvailable() {
        initBiometricPrompt();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && biometricPrompt.isSupported();
    }

    /**
     * Called before each availability check, so every check replaces biometricPrompt with a new
     * instance, and authenticate runs on whichever one was built last.
     */
    private void initBiometricPrompt() {
        biometricPrompt = new BiometricPrompt2.Builder(getActivity())
                .setTitle(getString(R.string.biometric_title))
                .setSubtitle("")
                .setDescription("")
                .setNegativeButtonText(getString(R.string.cancel))
                .build();
    }

    private void startBiometricPrompt() {
        biometricPrompt.authenticate(this);
    }

    private void retryBiometric() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startBiometricPrompt();
        }
    }

    /**
     * Called from onSuccess. The user already unchecked the toggle, so the later
     * setBiometricToggle(false) changes only the label.
     */
    public void enableBiometric() {
        clientRecord.setFlags(1);
        updateBiometricPreference(clientRecord, true);
    }

    /**
     * The message argument is not displayed. Callers use this only to return the toggle to checked
     * (off) while attached; moving from unchecked to checked fires the attached listener, which
     * writes flag 2.
     */
    public void showBiometricMessage(String message) {
        if (isAdded()) {
            biometricToggle.setChecked(true);
        }
    }

    /**
     * onStarted, onStopped, onReset, onPaused, showStatus, onCancel and onHelp all end the enable
     * attempt the same way through showBiometricMessage; only onSuccess enables.
     */
    @Override
    public void onStarted() {
        showBiometricMessage(getString(R.string.biometric_error_sdk_not_supported));
    }

    @Override
    public void onStopped() {
        showBiometricMessage(getString(R.string.biometric_error_hardware_not_supported));
    }

    /**
     * A single failed match leaves the toggle unchecked and does not end the attempt here.
     */
    @Override
    public void onFailed() {
    }

    @Override
    public void onReset() {
        showBiometricMessage(getString(R.string.biometric_error_fingerprint_not_available));
    }

    @Override
    public void onPaused() {
        showBiometricMessage(getString(R.string.biometric_error_permission_not_granted));
    }

    @Override
    public void showStatus(String status) {
        showBiometricMessage("");
    }

    @Override
    public void onCancel() {
        showBiometricMessage("");
    }

    @Override
    public void onSuccess() {
        enableBiometric();
    }

    @Override
    public void onHelp(int helpCode, CharSequence helpString) {
        showBiometricMessage("");
    }

    @Override
    public void onError(int errorCode, CharSequence errString) {
        // Callbacks can arrive after the fragment is detached, when getActivity and getString are
        // not usable, so they are dropped.
        if (!isAdded()) {
            return;
        }
        switch (errorCode) {
            // lockout error codes
            case 7:
            case 9:
                showTooManyAttemptsDialog();
                break;
            default:
                showBiometricMessage("");
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it returns the toggle to
     * checked (off).
     */
    private void showTooManyAttemptsDialog() {
        if (!isAdded()) {
            return;
        }
        new AppDialog(getActivity())
                .setMessage(getString(R.string.touch_or_face_id_too_many_attempts))
                .setPositiveButtonText(R.string.ok)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    setBiometricToggle(true);
                })
                .show();
    }

}
