/*
 * Runs the account settings screen for the logged-in user, using clickable rows and a biometric
 * toggle on phones and a radio group on tablets. Each onResume reads the user's account records
 * from the local database, keeps the first in accountInfo and derives checkTemp, 1 before approval
 * and 2 once approved. That value then decides the passcode wording, whether the display-name
 * option shows and whether the biometric controls appear. Clicks and radio selections go to the
 * host activity through ManageAccountListener, and biometric changes are saved as flag 1 (on) or 2
 * (off) on the account row.
 */
package com.briteTo.distributortransaction.manageaccount;

import android.app.Activity;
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
import com.briteTo.biometric.BiometricPrompt2;
import com.briteTo.biometric.BiometricCallback;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.transaction.login.PasscodeEntryFragment;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model.NewPasscodeData;
import com.briteTo.ui.common.ActionCallback;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;

public class ManageAccountFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, BiometricCallback {
    /**
     * Set in onAttach from the host activity; every click and radio selection is dispatched
     * through it.
     */
    private ManageAccountListener mListener;
    private LinearLayout passCodeContainer;
    private LinearLayout displayNameContainer;
    private LinearLayout passWordContainer;
    /**
     * Null until a load delivers at least one record; replaced by the first record of every later
     * load.
     */
    private ClientRecord accountInfo;
    /**
     * 1 means no record, pending or rejected, and 2 means approved. It starts at 1, so the screen
     * offers "set passcode" until a load proves approval. A record in none of those states keeps
     * the previous value.
     */
    private int checkTemp = 1;
    private LinearLayout biometricContainer;
    /**
     * Bound only in the phone layout; null on tablets.
     */
    private ToggleButton switchBiometric;
    private BiometricPrompt2 promptBiometric;
    private RadioButton radioBiometric;
    /**
     * Tablet biometric state handed to onBiometricSetupRequested: true when
     * accountInfo.isPrimary() held and the radio offers disabling, false when it offers enabling.
     * It is null until updateBiometricRadio or setBiometricState sets it.
     */
    private Boolean temp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_distributor_manage_account, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // castListener throws ClassCastException when the activity does not implement
        // ManageAccountListener, so a wrongly typed host fails at attach time.
        mListener = castListener(activity);
    }

    protected ManageAccountListener castListener(Object listenerObject) {
        try {
            return (ManageAccountListener) listenerObject;
        } catch (ClassCastException cce) {
            throw new ClassCastException(listenerObject.getClass().getName()
                    + " must implement " + ActionCallback.class.getName());
        }
    }

    private void initViews(View view) {
        // Only one layout's views are bound, and the other layout's fields stay null, so later
        // methods branch on DeviceUtils.isTablet in the same way.
        if (!DeviceUtils.isTablet(getActivity())) {
            passCodeContainer = (LinearLayout) view.findViewById(R.id.manage_account_change_passcode_container);
            displayNameContainer = (LinearLayout) view.findViewById(R.id.manage_account_change_display_name_container);
            passWordContainer = (LinearLayout) view.findViewById(R.id.manage_account_change_password_container);
            biometricContainer = (LinearLayout)view.findViewById(R.id.manage_account_biometric_container);
            switchBiometric = (ToggleButton) view.findViewById(R.id.biometric_toggle_button);
            // This runs before any account is loaded, so checkTemp is still 1 and the biometric
            // row starts hidden. On API 23+ it also creates promptBiometric through
            // isBiometricReady, which canEnableBiometric needs later.
            updateBiometricToggle();
            switchBiometric.setOnCheckedChangeListener(this);
            passWordContainer.setClickable(true);
            passWordContainer.setOnClickListener(this);
            displayNameContainer.setOnClickListener(this);
            passCodeContainer.setOnClickListener(this);
        } else {
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id._manage_account_redeem_radio_group);
            radioGroup.setOnCheckedChangeListener(this);

            radioBiometric = (RadioButton)view.findViewById(R.id.manage_account_biometric);
            // Tablet counterpart: before the first load this hides the biometric radio and creates
            // promptBiometric on API 23+.
            updateBiometricRadio();
        }
    }

    /**
     * The toggle is inverted relative to the feature: unchecked with the disable text means
     * biometrics are on (accountInfo.isPrimary() true), and checked with the enable text means
     * off. The listener is detached while the stored state is shown, so that showing it starts no
     * prompt or database write.
     */
    private void updateBiometricToggle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Visible only on API 23+ with ready hardware and an approved account (checkTemp 2).
            if (isBiometricReady() && checkTemp == 2) {
                biometricContainer.setVisibility(View.VISIBLE);
                switchBiometric.setOnCheckedChangeListener(null);
                if (accountInfo != null && accountInfo.isPrimary()) {
                    setBiometricSwitch(false);
                } else {
                    setBiometricSwitch(true);
                }
                switchBiometric.setOnCheckedChangeListener(this);
            } else {
                biometricContainer.setVisibility(View.GONE);
            }
        } else {
            biometricContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rule as the phone toggle, but it records the state in temp and the radio
     * text instead of a switch.
     */
    private void updateBiometricRadio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBiometricReady() && checkTemp == 2) {
                radioBiometric.setVisibility(View.VISIBLE);
                if (accountInfo != null && accountInfo.isPrimary()) {
                    temp = true;
                    radioBiometric.setText(R.string.disable_face_touch_id);
                } else {
                    temp = false;
                    radioBiometric.setText(R.string.enable_face_touch_id);
                }
            } else {
                radioBiometric.setVisibility(View.GONE);
            }
        } else {
            radioBiometric.setVisibility(View.GONE);
        }
    }

    /**
     * Public setter for the tablet state: true stores temp true and shows the disable text, false
     * the reverse. It uses radioBiometric, which only the tablet layout binds.
     */
    public void setBiometricState(boolean enable) {
        if (enable) {
            temp = true;
            radioBiometric.setText(R.string.disable_face_touch_id);
        } else {
            temp = false;
            radioBiometric.setText(R.string.enable_face_touch_id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while the fragment was paused show when it
        // returns.
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        // With no stored user id no query runs, and accountInfo and checkTemp keep their current
        // values.
        String clientId = PreferenceManager.getInstance().getString("user_id_login_response", "");
        if (!TextUtils.isEmpty(clientId)) {
            DbRequest queryBuilder = QueryBuilder.selectAccountsByUser(new DatabaseCallback() {
                @Override
                public <T> void onResult(T result) {
                    // The database result can arrive after the fragment is detached or its view
                    // destroyed, and every step below touches views.
                    if (!isAdded() || getView() == null) {
                        return;
                    }
                    ArrayList<ClientRecord> clients = (ArrayList<ClientRecord>) result;
                    // An empty result leaves accountInfo, checkTemp and the views unchanged.
                    if(clients.size()>0) {
                        accountInfo = clients.get(0);
                        // Example: a pending record gives checkTemp 1, so the passcode label reads
                        // "set passcode" and the biometric controls hide. An approved record gives
                        // 2, which shows "change passcode" and the display-name option.
                        if (accountInfo == null || accountInfo.isPending() || accountInfo.isRejected()) {
                            checkTemp = 1;
                        } else if (accountInfo.isApproved()) {
                            checkTemp = 2;
                        }
                        updatePasscodeText();
                        if(DeviceUtils.isTablet(getActivity())){
                            updateBiometricRadio();
                        }else{
                            updateBiometricToggle();
                        }
                    }
                }
            }, clientId);
            new AsyncDbTask(getActivity(), queryBuilder).execute();
        }
    }

    private void updatePasscodeText() {

        // On phones the display-name row and divider are only ever made visible here, never
        // hidden.
        if (!DeviceUtils.isTablet(getActivity())) {
            TextView textView = (TextView) getView().findViewById(R.id.passcode_settings_text);
            if (checkTemp == 1) {
                textView.setText(R.string.set_passcode);
            } else if (checkTemp == 2) {
                textView.setText(R.string.change_passcode);
                showDisplayNameRow();
            }
        } else {
            RadioButton passcodeRadio = (RadioButton) getView().findViewById(R.id.manage_account_change_passcode);
            if (checkTemp == 1) {
                passcodeRadio.setText(R.string.set_passcode);
                getView().findViewById(R.id.manage_account_change_display_name).setVisibility(View.GONE);
            } else if (checkTemp == 2) {
                passcodeRadio.setText(R.string.change_passcode);
                getView().findViewById(R.id.manage_account_change_display_name).setVisibility(View.VISIBLE);
            }
            RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id._manage_account_redeem_radio_group);
            // radioGroup.check fires the group's OnCheckedChangeListener, so the first load on a
            // tablet opens the password option through onNewClientRequested. Later loads keep the
            // user's current selection.
            if(radioGroup.getCheckedRadioButtonId()==-1) {
                radioGroup.check(R.id.manage_account_change_password);
            }
        }
    }

    private void showDisplayNameRow() {
        displayNameContainer.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        NewPasscodeData data = null;
        switch (view.getId()) {
            case R.id.manage_account_change_passcode_container:
                // The request carries the account title and type code when a record is loaded,
                // plus the stored transaction token. checkTemp 1 routes to the new-passcode flow
                // and any other value to the change flow.
                data = new NewPasscodeData();
                if (accountInfo != null) {
                    data.setTitle(accountInfo.getTitle());
                    data.setTypeCode(accountInfo.getTypeCode());
                }
                data.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
                if (checkTemp == 1) {
                    mListener.onNewPasscodeRequested(data);
                } else {
                    mListener.onChangePasscodeRequested(data);
                }
                break;
            case R.id.manage_account_change_display_name_container:
                mListener.onDisplayNameRequested(accountInfo);
                break;
            case R.id.manage_account_change_password_container:
                mListener.onNewClientRequested();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int radioId) {
        // Any open keypad of a PasscodeEntryFragment in the bottom container is closed before the
        // new selection is handled.
        dismissBottomFragment();
        NewPasscodeData data = null;
        switch (radioId) {
            case R.id.manage_account_change_passcode:
                data = new NewPasscodeData();
                if (accountInfo != null) {
                    data.setTitle(accountInfo.getTitle());
                    data.setTypeCode(accountInfo.getTypeCode());
                }
                data.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
                if (checkTemp == 1) {
                    mListener.onNewPasscodeRequested(data);
                } else {
                    mListener.onChangePasscodeRequested(data);
                }
                break;
            case R.id.manage_account_change_display_name:
                mListener.onDisplayNameRequested(accountInfo);
                break;
            case R.id.manage_account_biometric:
                // temp tells the host whether biometrics currently count as on, so it can choose
                // between enabling and disabling.
                mListener.onBiometricSetupRequested(temp, accountInfo);
                break;
            case R.id.manage_account_change_password:
                mListener.onNewClientRequested();
                break;
        }
    }

    private void dismissBottomFragment() {
        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.manage_account_bottom_container);
        // Nothing happens when the bottom container holds another fragment or none.
        if (fragment instanceof PasscodeEntryFragment) {
            PasscodeEntryFragment passcodeFragment = (PasscodeEntryFragment) fragment;
            if (passcodeFragment.isKeypadShowing()) {
                passcodeFragment.dismissKeypad();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With the inverted toggle, unchecking asks to enable biometrics and checking asks to
        // disable them. Enabling needs a successful prompt; when it is refused and no biometric is
        // enrolled, the settings dialog is offered. When one is enrolled but enabling is still
        // refused, nothing happens and the switch stays unchecked.
        if (!isChecked) {
            if (canEnableBiometric()) {
                promptBiometricAuth();
            } else {
                if (!hasBiometricEnrolled()) {
                    showBiometricNotSetDialog();
                }
            }
        } else {
            // Disabling needs no prompt, so flag 2 is set and saved at once.
            accountInfo.setFlags(2);
            applyBiometricSetting(accountInfo, false);
        }
    }

    private boolean hasBiometricEnrolled() {
        initBiometricHelper();
        // Below API 23 this reports true, so the enrollment dialog is never offered there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || promptBiometric.hasEnrolledFingerprints();
    }

    private void showBiometricNotSetDialog() {
        AppDialog dialog = new AppDialog(getActivity());
        dialog = dialog.setMessage(R.string.biometric_not_set)
                .setPositiveButtonText(R.string.settings)
                .setNegativeButtonText(R.string.cancel_text)
                .setVerticalButtons(false)
                .setCancelable(false);
        // Positive opens the system fingerprint enrollment screen with request code 11, which
        // onActivityResult handles. Negative flips the switch back to checked, which re-enters
        // onCheckedChanged and saves flag 2.
        dialog.setOnClickListener((dialog1, which) -> {
            dialog1.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent("android.settings.FINGERPRINT_ENROLL");
                startActivityForResult(intent, 11);
            } else {
                setBiometricSwitch(true);
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; canEnableBiometric alone decides whether to start the prompt
        // after returning from settings.
        if (requestCode == 11 && canEnableBiometric()) {
            authenticateBiometric();
        }
    }

    /**
     * true shows the enable text and checks the switch (feature off), and false the reverse.
     * Unlike updateBiometricToggle, the listener stays attached, so a call that changes the
     * checked state re-enters onCheckedChanged. For example, setBiometricSwitch(true) on an
     * unchecked switch saves flag 2.
     */
    private void setBiometricSwitch(boolean enable) {
        TextView description = null;
        // Async callbacks can run after the view is gone; the text is then skipped but the switch
        // is still set.
        if (getView() != null) {
            description = ((TextView) getView().findViewById(R.id.biometric_text));
        }
        if (enable) {
            if(description!=null) {
                description.setText(R.string.enable_face_touch_id);
            }
            switchBiometric.setChecked(true);
        } else {
            if(description!=null) {
                description.setText(R.string.disable_face_touch_id);
            }
            switchBiometric.setChecked(false);
        }
    }

    /**
     * The flag is changed on the in-memory record before the write, so it keeps the new value even
     * when the write does not report 1.
     */
    private void applyBiometricSetting(ClientRecord accountInfo, boolean enable) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        ManageAccountFragment.this.hideKeyboard(getActivity());
        accountInfo.setFlags(enable ? 1 : 2);
        new AsyncDbTask(getActivity(), QueryBuilder.selectAccountUserQuery(new DatabaseCallback() {
            @Override
            public <T> void onResult(T result) {
                Integer rowId = (Integer) result;
                DialogUtils.dismissAllDialogs();
                // Only a result of 1 updates the switch: unchecked after enabling, checked after
                // disabling. After a user tap the switch already holds that state, so setChecked
                // fires no listener again.
                if (rowId == 1) {
                    if (enable) {
                        setBiometricSwitch(false);
                    } else {
                        setBiometricSwitch(true);
                    }
                }
            }
        }, accountInfo)).execute();
    }

    private boolean canEnableBiometric() {
        // Enabling is refused on API below 23, when the prompt reports it unavailable, or when
        // accountInfo.isPrimary() is true, the same condition under which the toggle shows the
        // disable state.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && promptBiometric.isAvailable() && (accountInfo == null || !accountInfo.isPrimary());
    }

    private boolean isBiometricReady() {
        initBiometricHelper();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && promptBiometric.isHardwareReady();
    }

    /**
     * A new prompt is built on every call, from isBiometricReady and hasBiometricEnrolled, so
     * authenticate always uses the latest instance.
     */
    private void initBiometricHelper() {
        promptBiometric = new BiometricPrompt2.Builder(getActivity())
                .setTitle(getString(R.string.biometric_title))
                .setSubtitle("")
                .setDescription("")
                .setNegativeButtonText(getString(R.string.cancel))
                .build();
    }

    private void authenticateBiometric() {
        promptBiometric.authenticate(this);
    }

    private void promptBiometricAuth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            authenticateBiometric();
        }
    }

    /**
     * Reached from onSuccess after a passed prompt; flag 1 is saved through applyBiometricSetting.
     */
    public void enableBiometric() {
        accountInfo.setFlags(1);
        applyBiometricSetting(accountInfo, true);
    }

    /**
     * Returns the switch to its checked, enable-offering state while the fragment is attached. If
     * the switch was unchecked, the listener then saves flag 2, leaving biometrics off.
     */
    public void showBiometricMessage(String message) {
        if(isAdded()){
            setBiometricSwitch(true);
        }
    }

    /**
     * Prompt outcomes routed here, as with onStopped, onReset, onPaused, showStatus, onCancel,
     * onHelp and most errors, end with the switch back at checked.
     */
    @Override
    public void onStarted() {
        showBiometricMessage(getString(R.string.biometric_error_sdk_not_supported));
    }

    @Override
    public void onStopped() {
        showBiometricMessage(getString(R.string.biometric_error_hardware_not_supported));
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
    public void showStatus(String message) {
        showBiometricMessage("");
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onCancel() {
        showBiometricMessage("");
    }

    @Override
    public void onSuccess() {
        // The only prompt outcome that turns biometrics on.
        enableBiometric();
    }

    @Override
    public void onHelp(int helpCode, CharSequence helpString) {
        showBiometricMessage("");
    }

    @Override
    public void onError(int errorCode, CharSequence errString) {
        // Dialogs and view changes need an attached fragment.
        if (isAdded()) {
            // 7 and 9: locked out after too many attempts
            if (errorCode == 7 || errorCode == 9) {
                showTooManyAttemptsDialog();
            } else {
                showBiometricMessage("");
            }
        }
    }

    /**
     * The dialog is not cancelable, so OK is the only way out, and it returns the switch to
     * checked.
     */
    private void showTooManyAttemptsDialog() {
        if (isAdded()) {
            AppDialog dialog = new AppDialog(getActivity());
            dialog = dialog.setMessage(getString(R.string.touch_or_face_id_too_many_attempts))
                    .setPositiveButtonText(R.string.ok)
                    .setCancelable(false);
            dialog.setOnClickListener((dialog1, which) -> {
                dialog1.dismiss();
                setBiometricSwitch(true);
            });
            dialog.show();
        }
    }
}
