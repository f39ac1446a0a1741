/*
 * Drives a four-digit passcode screen in one of two modes chosen by the fragment arguments.
 * Creating a passcode means enter, confirm, then a display name; changing one means old, new, then
 * confirm. Digits come from keypad buttons in the host activity's layout into a hidden EditText,
 * whose watcher fills four dots and, on the fourth digit, advances the step machine held in the
 * step field. Creation sends the request through PasscodeRequests.createPasscode, writes a
 * ClientRecord through AsyncDbTask and may then offer biometric sign-in; a change sends
 * PasscodeRequests.changePasscode and then updates the stored account record. Biometric callbacks
 * and most dialog choices converge on verifyPasscode, which loads the user's first account record,
 * sets its flags and saves it before finishing or notifying the host.
 */
package com.briteTo.transaction.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.biometric.BiometricCallback;
import com.briteTo.biometric.BiometricPrompt2;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.transaction.api.PasscodeRequests;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model.NewPasscodeData;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EditTextUtil;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * Handles clicks for the keypad and screen buttons, receives BiometricCallback events from the
 * prompt built in ensureBiometricDialog, and listens to the skip dialog; the host activity must
 * also implement PasscodeListener, which onAttach checks.
 */
public class PasscodeEntryFragment extends BaseFragment implements View.OnClickListener, BiometricCallback,
        SkipPasscodeDialog.OnSkipPasscodeListener {
    /**
     * Keypad container found in the activity layout rather than in this fragment's view, so it
     * stays visible after the fragment is gone unless onDestroy hides it.
     */
    private View keypadView;
    private BiometricPrompt2 biometricDialog;
    private EditText passcodeInput;
    private EditText displayNameInput;
    private Button dotOne;
    private Button dotTwo;
    private Button dotThree;
    private Button dotFour;
    private ImageView stepOneIcon;
    private ImageView stepTwoIcon;
    private ImageView stepThreeIcon;
    private View doneButton;
    private TextView titleLabel;
    private TextView stepsLabel;
    private PasscodeListener listener;
    private LoginRedirectListener distributorNavigator;
    private NewPasscodeData passcodeRequest;
    /**
     * Current step, 1 to 3; advanceStep and handleChangeStep move it forward, resetForm returns it
     * to 1, and updateStepUi draws it in both modes.
     */
    private int step = 1;
    /**
     * Digits captured at each step are compared as strings; only afterwards are newPasscode and,
     * in change mode, oldPasscode parsed to int for the request.
     */
    private String newPasscode;
    private String confirmPasscode;
    private String oldPasscode;
    private String extraPasscode;
    /**
     * Set from the arguments in onCreateView: changePasscode routes four-digit input to
     * handleChangeStep and switches the titles to old/new/confirm, while fromManageAccount chooses
     * back navigation on phones and the text step label on tablets.
     */
    private boolean fromManageAccount = false;
    private boolean changePasscode = false;
    /**
     * Keeps the lockout dialog from stacking when onError reports lockout more than once; its OK
     * button clears the flag.
     */
    private boolean attemptLockShown = false;
    private TextWatcher passcodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit, including the setText("") done when a step is accepted, redraws the
            // dots, so clearing the field also empties all four dots.
            updatePasscodeDots(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher displayNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Done is shown only while the name is non-empty; when the name is emptied, the third
            // step icon falls back to its completed or incomplete image depending on whether step
            // 3 has been reached.
            if (s.length() > 0) {
                doneButton.setVisibility(View.VISIBLE);
                stepThreeIcon.setImageResource(R.drawable.step_completed);
            } else {
                doneButton.setVisibility(View.GONE);
                if (step == 3)
                    stepThreeIcon.setImageResource(R.drawable.step3_completed);
                else
                    stepThreeIcon.setImageResource(R.drawable.step3_incomplete);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public boolean isKeypadShowing() {
        // True only when the keypad was found and is VISIBLE; it is false before bindKeypad has
        // run.
        return keypadView != null && keypadView.getVisibility() == View.VISIBLE;
    }

    /**
     * Public entry that uses the flags (false, false): the looked-up record gets flag 1 and is
     * saved without the new passcode, then finishOrNavigate runs. A successful biometric match
     * also takes this path.
     */
    public void restartVerification() {
        verifyPasscode(false, false);
    }

    /**
     * changed=true is the path after a passcode change: the flags stay as stored, and
     * savePasscodeState writes the new passcode and shows the change-success dialog. With
     * changed=false the flags become 2 when showAttempts is set, otherwise 1. Nothing happens
     * while detached or when the request has no user id.
     */
    private void verifyPasscode(final boolean changed, final boolean showAttempts) {
        if (!isAdded())
            return;
        String id = passcodeRequest.getUserId();
        if (!TextUtils.isEmpty(id)) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            DatabaseCallback callback = new DatabaseCallback() {
                @Override
                public <T> void onResult(T data) {
                    ArrayList<ClientRecord> response = (ArrayList<ClientRecord>) data;
                    // The progress dialog closes before the size check, so an empty result removes
                    // the spinner and leaves the screen as it is.
                    DialogUtils.dismissAllDialogs();
                    if (response.size() > 0) {
                        ClientRecord record = response.get(0);
                        if (record != null) {
                            if (!changed) {
                                record.setFlags(showAttempts ? 2 : 1);
                            }
                            savePasscodeState(record, changed);
                        }
                    }
                }
            };
            // The callback casts the result to an ArrayList of ClientRecord, so this query must
            // deliver that type.
            new AsyncDbTask(getActivity(), QueryBuilder.selectAccountsByUser(callback, id)).execute();
        }
    }

    /**
     * Writes the updated record through selectAccountUserQuery, and only a result of 1 continues:
     * to showChangeSuccess when withTitle is true, to finishOrNavigate otherwise. Any other result
     * only closes the progress dialog.
     */
    private void savePasscodeState(final ClientRecord record, final boolean withTitle) {
        if (!isAdded())
            return;
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        hideKeyboard(getActivity());
        if (withTitle)
            record.setAttempts(passcodeRequest.getPasscode());
        DatabaseCallback callback = new DatabaseCallback() {

            @Override
            public <T> void onResult(T data) {
                Integer value = (Integer) data;
                DialogUtils.dismissAllDialogs();
                if (value == 1) {
                    if (withTitle)
                        showChangeSuccess();
                    else
                        finishOrNavigate();
                }
            }
        };
        new AsyncDbTask(getActivity(), QueryBuilder.selectAccountUserQuery(callback, record)).execute();
    }

    /**
     * Start, stop, reset, pause, status, help, cancel and non-lockout errors all end the biometric
     * attempt the same way: verifyPasscode(false, true), which stores flag 2.
     */
    @Override
    public void onStarted() {
        verifyPasscode(false, true);
    }

    @Override
    public void onStopped() {
        verifyPasscode(false, true);
    }

    @Override
    public void onReset() {
        verifyPasscode(false, true);
    }

    @Override
    public void onPaused() {
        verifyPasscode(false, true);
    }

    @Override
    public void showStatus(String message) {
        verifyPasscode(false, true);
    }

    /**
     * A single failed match does nothing here, so it does not end the flow from this fragment.
     */
    @Override
    public void onFailed() {
    }

    @Override
    public void onCancel() {
        verifyPasscode(false, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        }
    }

    @Override
    public void onSuccess() {
        // Successful authentication takes the flag-1 path through restartVerification.
        restartVerification();
    }

    @Override
    public void onHelp(int helpMessageId, CharSequence helpString) {
        verifyPasscode(false, true);
    }

    @Override
    public void onError(int errMessageId, CharSequence errString) {
        // 7 and 9 mean the biometric sensor is locked out after too many attempts
        if (errMessageId == 7 || errMessageId == 9) {
            // While attemptLockShown is set, further lockout errors are ignored, so only one
            // lockout dialog is on screen at a time.
            if (!attemptLockShown)
                showTooManyAttemptsDialog();
        } else {
            verifyPasscode(false, true);
        }
    }

    private void showTooManyAttemptsDialog() {
        if (!isAdded())
            return;
        attemptLockShown = true;
        // The dialog cannot be cancelled, so OK is the only way out; OK clears the guard and
        // stores flag 2 through verifyPasscode.
        new AppDialog(getActivity())
                .setMessage(getString(R.string.touch_or_face_id_too_many_attempts))
                .setPositiveButtonText(R.string.ok)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    attemptLockShown = false;
                    dialog.dismiss();
                    verifyPasscode(false, true);
                }).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast with a ClassCastException that names the activity class if the host does not
        // implement PasscodeListener.
        listener = asListener(activity);
        distributorNavigator = asDistributorListener(getActivity());
    }

    protected PasscodeListener asListener(Object listener) {
        try {
            return (PasscodeListener) listener;
        } catch (ClassCastException e) {
            throw new ClassCastException(listener.getClass().getName() + " must implement " + PasscodeListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.new_passcode_entry_layout, container, false);
        // retrieve arguments
        Bundle data = getArguments();
        if (data != null) {
            // Keys are read exactly as spelled here. Without arguments passcodeRequest stays null
            // while later steps read it, so callers must supply the "new_passcode" parcelable.
            passcodeRequest = data.getParcelable("new_passcode");
            fromManageAccount = data.getBoolean("from_manage_account", false);
            changePasscode = data.getBoolean("chnage_passcode", false);
        }
        // bindViews calls getActivity() and looks up activity-level views, so the fragment must be
        // attached when its view is created.
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (fromManageAccount) {
            // Pan mode moves the window to keep the focused field visible, instead of resizing the
            // layout, when the soft keyboard appears from the manage-account screen.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // The screen opens on the passcode field with the keypad shown.
        focusPasscodeInput();
    }

    /**
     * Binds the views and listeners, hides the display-name parts in change mode, applies the
     * tablet layout changes, and then draws step 1.
     */
    private void bindViews(View v) {
        bindKeypad(v);
        passcodeInput = (EditText) v.findViewById(R.id.passcode);
        displayNameInput = (EditText) v.findViewById(R.id.display_name);
        View container = v.findViewById(R.id.display_name_container);
        container.setOnClickListener(this);
        dotOne = (Button) v.findViewById(R.id.view_1);
        dotTwo = (Button) v.findViewById(R.id.view_2);
        dotThree = (Button) v.findViewById(R.id.view_3);
        dotFour = (Button) v.findViewById(R.id.view_4);
        titleLabel = (TextView) v.findViewById(R.id.label);
        stepsLabel = (TextView) v.findViewById(R.id.steps_label);
        stepOneIcon = (ImageView) v.findViewById(R.id.one);
        stepTwoIcon = (ImageView) v.findViewById(R.id.two);
        stepThreeIcon = (ImageView) v.findViewById(R.id.three);

        doneButton = v.findViewById(R.id.done);

        dotOne.setOnClickListener(this);
        dotTwo.setOnClickListener(this);
        dotThree.setOnClickListener(this);
        dotFour.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        passcodeInput.addTextChangedListener(passcodeWatcher);
        displayNameInput.addTextChangedListener(displayNameWatcher);
        // The skip and back buttons live in the activity layout; this fragment takes over their
        // click listeners.
        getActivity().findViewById(R.id.passcode_skip_btn).setOnClickListener(this);
        getActivity().findViewById(R.id.distributor_back_btn).setOnClickListener(this);
        if (changePasscode) {
            displayNameInput.setVisibility(View.GONE);
            v.findViewById(R.id.info_text).setVisibility(View.GONE);
            titleLabel.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        }
        // On tablets opened from manage account, the row of step icons is replaced by a text label
        // such as "Step 1 of 3".
        if (fromManageAccount && ScreenUtils.isTablet(getActivity())) {
            v.findViewById(R.id.steps_container).setVisibility(View.GONE);
            stepsLabel.setVisibility(View.VISIBLE);
        }
        if (ScreenUtils.isTablet(getActivity()))
            v.findViewById(R.id.dummy).setVisibility(View.VISIBLE);
        // step is still 1 here, so the first screen is drawn by the same code that draws the later
        // steps.
        updateStepUi(step, v);
    }

    private void bindKeypad(View v) {
        // The digit and backspace buttons are looked up on the activity, not on the inflated
        // fragment view.
        keypadView = getActivity().findViewById(R.id.keypad_view);
        getActivity().findViewById(R.id.number_zero).setOnClickListener(this);
        getActivity().findViewById(R.id.number_one).setOnClickListener(this);
        getActivity().findViewById(R.id.number_two).setOnClickListener(this);
        getActivity().findViewById(R.id.number_three).setOnClickListener(this);
        getActivity().findViewById(R.id.number_four).setOnClickListener(this);
        getActivity().findViewById(R.id.number_five).setOnClickListener(this);
        getActivity().findViewById(R.id.number_six).setOnClickListener(this);
        getActivity().findViewById(R.id.number_seven).setOnClickListener(this);
        getActivity().findViewById(R.id.number_eight).setOnClickListener(this);
        getActivity().findViewById(R.id.number_nine).setOnClickListener(this);
        getActivity().findViewById(R.id.backspace_view).setOnClickListener(this);
    }

    /**
     * Draws the title, the dot row, the display-name section and the progress indicator for a
     * step; a null view, as from a detached fragment, is ignored. In creation mode, case 3 swaps
     * the dots for the display-name field and opens the soft keyboard.
     */
    private void updateStepUi(int stepNo, View v) {
        if (v == null)
            return;
        switch (stepNo) {
            case 1:
                if (changePasscode)
                    titleLabel.setText(getString(R.string.enter_old_passcode));
                else {
                    v.findViewById(R.id.info_text).setVisibility(View.VISIBLE);
                    titleLabel.setVisibility(View.VISIBLE);
                    v.findViewById(R.id.display_name_container).setVisibility(View.GONE);
                    titleLabel.setText(getString(R.string.enter_passcode));
                }
                v.findViewById(R.id.passcode_circle_container).setVisibility(View.VISIBLE);
                // Tablet layouts opened from manage account show text, and all other layouts
                // recolor the connector lines and step icons instead.
                if (fromManageAccount && ScreenUtils.isTablet(getActivity())) {
                    stepsLabel.setText("Step " + stepNo + " of 3");
                } else {
                    v.findViewById(R.id.one_right).setBackgroundResource(R.color.line_grey);
                    v.findViewById(R.id.two_right).setBackgroundResource(R.color.line_grey);
                    stepOneIcon.setImageResource(R.drawable.step1_completed);
                    stepTwoIcon.setImageResource(R.drawable.step2_incomplete);
                    stepThreeIcon.setImageResource(R.drawable.step3_incomplete);
                }
                break;
            case 2:
                if (changePasscode)
                    titleLabel.setText(getString(R.string.enter_new_passcode));
                else {
                    titleLabel.setVisibility(View.VISIBLE);
                    v.findViewById(R.id.info_text).setVisibility(View.GONE);
                    v.findViewById(R.id.display_name_container).setVisibility(View.GONE);
                    titleLabel.setText(getString(R.string.confirm_new_passcode));
                }
                v.findViewById(R.id.passcode_circle_container).setVisibility(View.VISIBLE);

                if (fromManageAccount && ScreenUtils.isTablet(getActivity())) {
                    stepsLabel.setText("Step " + step + " of 3");
                } else {
                    v.findViewById(R.id.one_right).setBackgroundResource(R.color.line_green);
                    v.findViewById(R.id.two_right).setBackgroundResource(R.color.line_grey);
                    stepOneIcon.setImageResource(R.drawable.step_completed);
                    stepTwoIcon.setImageResource(R.drawable.step2_completed);
                    stepThreeIcon.setImageResource(R.drawable.step3_incomplete);
                }
                break;
            case 3:
                if (changePasscode) {
                    titleLabel.setText(getString(R.string.confirm_new_passcode));
                    v.findViewById(R.id.passcode_circle_container).setVisibility(View.VISIBLE);
                } else {
                    titleLabel.setVisibility(View.GONE);
                    v.findViewById(R.id.passcode_circle_container).setVisibility(View.GONE);
                    v.findViewById(R.id.info_text).setVisibility(View.GONE);
                    v.findViewById(R.id.display_name_container).setVisibility(View.VISIBLE);
                    showKeyboard(displayNameInput);
                }
                if (fromManageAccount && ScreenUtils.isTablet(getActivity())) {
                    stepsLabel.setText("Step " + step + " of 3");
                } else {
                    v.findViewById(R.id.one_right).setBackgroundResource(R.color.line_green);
                    v.findViewById(R.id.two_right).setBackgroundResource(R.color.line_green);
                    stepOneIcon.setImageResource(R.drawable.step_completed);
                    stepTwoIcon.setImageResource(R.drawable.step_completed);
                    stepThreeIcon.setImageResource(R.drawable.step3_completed);
                }
                // With flow type "2", step 3 does not wait for a display name: the passcode is
                // registered at once and the name field is hidden again. This check runs in both
                // modes.
                if ("2".equals(passcodeRequest.getFlowType())) {
                    registerPasscode();
                    v.findViewById(R.id.display_name_container).setVisibility(View.GONE);
                    hideKeyboard();
                }
                break;
        }
    }

    /**
     * Only lengths 0 to 4 are handled, so a longer text leaves the dots unchanged. Reaching 4
     * schedules the step handler 100 ms later, so the fourth filled dot is drawn before the
     * handler clears the field.
     */
    private void updatePasscodeDots(CharSequence c) {
        switch (c.length()) {
            case 0:
                dotOne.setBackgroundResource(R.drawable.circle_empty);
                dotTwo.setBackgroundResource(R.drawable.circle_empty);
                dotThree.setBackgroundResource(R.drawable.circle_empty);
                dotFour.setBackgroundResource(R.drawable.circle_empty);
                break;
            case 1:
                dotOne.setBackgroundResource(R.drawable.circle_filled);
                dotTwo.setBackgroundResource(R.drawable.circle_empty);
                dotThree.setBackgroundResource(R.drawable.circle_empty);
                dotFour.setBackgroundResource(R.drawable.circle_empty);
                break;
            case 2:
                dotOne.setBackgroundResource(R.drawable.circle_filled);
                dotTwo.setBackgroundResource(R.drawable.circle_filled);
                dotThree.setBackgroundResource(R.drawable.circle_empty);
                dotFour.setBackgroundResource(R.drawable.circle_empty);
                break;
            case 3:
                dotOne.setBackgroundResource(R.drawable.circle_filled);
                dotTwo.setBackgroundResource(R.drawable.circle_filled);
                dotThree.setBackgroundResource(R.drawable.circle_filled);
                dotFour.setBackgroundResource(R.drawable.circle_empty);
                break;
            case 4:
                dotFour.setBackgroundResource(R.drawable.circle_filled);
                dotOne.setBackgroundResource(R.drawable.circle_filled);
                dotTwo.setBackgroundResource(R.drawable.circle_filled);
                dotThree.setBackgroundResource(R.drawable.circle_filled);
                // new Handler() binds to the looper of the current thread, here the UI thread that
                // delivers text changes.
                new Handler().postDelayed(() -> {
                    if (changePasscode)
                        handleChangeStep();
                    else
                        advanceStep();
                }, 100);
                break;
        }
    }

    /**
     * Creation mode: step 1 stores the first entry and clears the field; step 2 compares that
     * entry with the confirmation. Example: 1234 then 1234 moves to step 3, while 1234 then 1243
     * shows the mismatch dialog, and dismissing it resets to step 1. Step 3 has no case because it
     * collects a name, not digits.
     */
    private void advanceStep() {
        final String text = passcodeInput.getText().toString();
        switch (step) {
            case 1:
                step = 2;
                newPasscode = text;
                // Clearing the field empties the dots through the watcher before the step-2 title
                // is drawn.
                passcodeInput.setText("");
                updateStepUi(step, getView());
                break;
            case 2:
                confirmPasscode = text;
                if (newPasscode.equals(confirmPasscode)) {
                    step = 3;
                    passcodeInput.setText("");
                    updateStepUi(step, getView());
                } else {
                    showPasscodeError(R.string.new_confrm_passscode_didnt_match);
                }
                break;
        }
    }

    /**
     * Change mode: old, new, confirm. Step 2 rejects a new passcode equal to the old one, and step
     * 3 submits only when the confirmation matches. Example: old 1111, new 2222 and confirm 2222
     * call submitPasscodeChange. updateStepUi runs after every branch, so the title follows the
     * updated step.
     */
    private void handleChangeStep() {
        final String text = passcodeInput.getText().toString();
        switch (step) {
            case 1:
                step++;
                oldPasscode = text;
                passcodeInput.setText("");
                break;
            case 2:
                newPasscode = text;
                if (oldPasscode.equals(newPasscode)) {
                    showPasscodeError(R.string.old_new_same_error);
                } else {
                    step++;
                    passcodeInput.setText("");
                }
                break;
            case 3:
                confirmPasscode = text;
                if (newPasscode.equals(confirmPasscode)) {
                    step = 3;
                    submitPasscodeChange();
                } else {
                    showPasscodeError(R.string.new_confrm_passscode_didnt_match);
                }
                break;
        }
        updateStepUi(step, getView());
    }

    /**
     * OK and cancel act the same: both reset to step 1 and refocus the keypad, so any entry error
     * restarts the whole sequence.
     */
    private void showPasscodeError(int titleId) {
        DialogUtils.showAlertDialogWithCancelListenerFlag(getActivity(), titleId, R.string.ok, (d, b) -> {
            d.dismiss();
            resetForm();
            focusPasscodeInput();
        }, d -> {
            d.dismiss();
            resetForm();
            focusPasscodeInput();
        }, false);
    }

    /**
     * Clears every captured value and both fields; clearing passcodeInput also empties the dots
     * through the watcher.
     */
    private void resetForm() {
        newPasscode = "";
        confirmPasscode = "";
        oldPasscode = "";
        extraPasscode = "";
        step = 1;
        updateStepUi(step, getView());
        passcodeInput.setText("");
        displayNameInput.setText("");
    }

    /**
     * Digits are appended to the hidden field, and the watcher then decides when four digits
     * complete a step. The four dot buttons only refocus the field and show the keypad.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.number_one:
                EditTextUtil.appendText("1", passcodeInput);
                break;
            case R.id.number_two:
                EditTextUtil.appendText("2", passcodeInput);
                break;
            case R.id.number_three:
                EditTextUtil.appendText("3", passcodeInput);
                break;
            case R.id.number_four:
                EditTextUtil.appendText("4", passcodeInput);
                break;
            case R.id.number_five:
                EditTextUtil.appendText("5", passcodeInput);
                break;
            case R.id.number_six:
                EditTextUtil.appendText("6", passcodeInput);
                break;
            case R.id.number_seven:
                EditTextUtil.appendText("7", passcodeInput);
                break;
            case R.id.number_eight:
                EditTextUtil.appendText("8", passcodeInput);
                break;
            case R.id.number_nine:
                EditTextUtil.appendText("9", passcodeInput);
                break;
            case R.id.number_zero:
                EditTextUtil.appendText("0", passcodeInput);
                break;
            case R.id.backspace_view:
                EditTextUtil.deleteLastChar(passcodeInput);
                break;
            case R.id.view_1:
            case R.id.view_2:
            case R.id.view_3:
            case R.id.view_4:
                focusPasscodeInput();
                break;
            case R.id.passcode_skip_btn:
                skipPasscode();
                break;
            case R.id.distributor_back_btn:
                hideKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            case R.id.display_name_container:
                showKeyboard(displayNameInput);
                break;
            case R.id.done:
                checkDisplayNameAndSave();
                break;
            default:
                break;
        }
    }

    /**
     * The custom keypad and the system keyboard are not shown together: the keypad is hidden
     * before the soft keyboard is requested.
     */
    private void showKeyboard(EditText editText) {
        hideKeypad();
        editText.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeypad() {
        keypadView.setVisibility(View.GONE);
    }

    /**
     * Puts the cursor after the existing digits and shows the keypad again.
     */
    private void focusPasscodeInput() {
        passcodeInput.requestFocus();
        passcodeInput.setSelection(passcodeInput.getText().length());
        keypadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The keyboard and the keypad belong to the activity window, so both are hidden before the
        // fragment goes away.
        hideKeyboard();
        hideKeypad();
        super.onDestroy();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through passcodeInput's window token, and only when the manager
        // is not active for this fragment's view.
        if (inputManager != null && (!inputManager.isActive(getView())) && passcodeInput != null)
            inputManager.hideSoftInputFromWindow(passcodeInput.getWindowToken(), 0);
    }

    private void skipPasscode() {
        showSkipDialog();
    }

    private void showSkipDialog() {
        SkipPasscodeDialog dialog = new SkipPasscodeDialog();
        dialog.setListener(this);
        dialog.setTargetFragment(this, 0);
        // Type 16 identifies this dialog to onSkipPasscodeSelected, which also receives the type
        // 18 dialog from showPasscodeCreated.
        dialog.setType(16);
        dialog.show(getActivity().getSupportFragmentManager(), "skip_dialog");
    }

    private void registerPasscode() {
        hideKeyboard(getActivity());
        // Parsing to int drops leading zeros, so 0123 is sent as 123. Without a network connection
        // only the error dialog appears and the step stays as it is.
        int passcode = Integer.valueOf(newPasscode);
        fillRequestInfo();
        passcodeRequest.setNewPasscode(passcode);
        if (NetworkUtils.isNetworkConnected(getActivity()))
            submitNewPasscode();
        else
            DialogUtils.showNetworkError(getActivity());
    }

    /**
     * Looks for a stored account with the same display name in the request's category. An empty
     * result registers the passcode; any match shows the name-exists dialog and leaves the name
     * open for editing.
     */
    private void checkDisplayNameAndSave() {
        String displayName = displayNameInput.getText().toString();
        DatabaseCallback callback = new DatabaseCallback() {

            @Override
            public <T> void onResult(T data) {
                ArrayList<ClientRecord> response = (ArrayList<ClientRecord>) data;
                if (response.size() == 0)
                    registerPasscode();
                else
                    showDisplayNameExists();
            }
        };
        new AsyncDbTask(getActivity(), QueryBuilder.selectAccountByNameCategory(callback, displayName, passcodeRequest.getCategory())).execute();
    }

    private void showDisplayNameExists() {
        DialogUtils.showTitledAlertDialog(getActivity(), getString(R.string.display_name_exists), getString(R.string.sorry), R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        }, d -> {
            d.dismiss();
        });
    }

    private void submitPasscodeChange() {
        hideKeypad();
        fillRequestInfo();
        // Both entries are parsed before anything is sent; a parse failure goes to the error path
        // with code 21, which shows the internal-error alert and resets the form.
        try {
            passcodeRequest.setOldPasscode(Integer.valueOf(oldPasscode));
            passcodeRequest.setNewPasscode(Integer.valueOf(newPasscode));
        } catch (NumberFormatException e) {
            handleChangeError((byte) 21);
            return;
        }
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            ResultListener listener = new ResultListener() {

                @Override
                public void onSuccess(Object result) {
                    DialogUtils.dismissAllDialogs();
                    StatusResponse2 data = (StatusResponse2) result;
                    // The status arrives as text and is parsed to int for handleChangeResult.
                    handleChangeResult(Integer.valueOf(data.getStatus()));
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleChangeError(errorCode);
                }

            };
            PasscodeRequests.changePasscode(passcodeRequest, listener);
        } else {
            DialogUtils.showNetworkError(getActivity());
            resetForm();
        }
    }

    /**
     * Status 1 continues to verifyPasscode(true, false), which stores the new passcode locally;
     * each other listed status shows its own alert, and every status other than 1 resets to step
     * 1.
     */
    private void handleChangeResult(int status) {
        switch (status) {
            case 1:
                verifyPasscode(true, false);
                break;
            case 2:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
            case 3:
                DialogUtils.showAlertDialog(getActivity(), R.string.invalid_old_passcode, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
            case 4:
                DialogUtils.showAlertDialog(getActivity(), R.string.new_confrm_passscode_didnt_match, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
            case 5:
                DialogUtils.showAlertDialog(getActivity(), R.string.old_new_same_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
            default:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
        }
    }

    private void showChangeSuccess() {
        // On phones OK leaves the screen through back; on tablets it resets the form for another
        // change. Cancel only dismisses the dialog.
        DialogUtils.showAlertDialogWithCancelListener(getActivity(), R.string.change_passcode_success, R.string.ok, (d, b) -> {
            d.dismiss();
            if (!ScreenUtils.isTablet(getActivity()))
                getActivity().onBackPressed();
            else
                resetForm();
        }, d -> {
            d.dismiss();
        });
    }

    /**
     * Code 20 hands off to the distributor login redirect without resetting the form; every other
     * code shows an alert and resets it.
     */
    private void handleChangeError(byte errorCode) {
        switch (errorCode) {
            case 27:
                DialogUtils.showNetworkError(getActivity());
                resetForm();
                break;
            case 21:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
            case 23:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
            case 20:
                distributorNavigator.showLoginRedirect(getActivity(), "Distributor");
                break;
            default:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
        }
    }

    private void submitNewPasscode() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        ResultListener listener = new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.dismissAllDialogs();
                StatusResponse2 data = (StatusResponse2) result;
                // The PASS_CODE preference is written from the request as soon as a response
                // arrives, before its status is checked. Status 1 continues to
                // savePasscodeToServer with btid 1; any other status shows a communication error
                // and resets the form.
                PreferenceManager.getInstance().putString("PASS_CODE", String.valueOf(passcodeRequest.getPasscode()));
                if (Integer.valueOf(data.getStatus()) == 1)
                    savePasscodeToServer(passcodeRequest, 1);
                else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    resetForm();
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleSubmitError(errorCode);
            }
        };
        PasscodeRequests.createPasscode(passcodeRequest, listener);
    }

    /**
     * The dialog cannot be cancelled, so the user must answer; the choice comes back to
     * onSkipPasscodeSelected with type 18.
     */
    private void showPasscodeCreated() {
        SkipPasscodeDialog dialog = new SkipPasscodeDialog();
        dialog.setListener(this);
        dialog.setTargetFragment(this, 0);
        dialog.setCancelable(false);
        dialog.setType(18);
        dialog.show(getActivity().getSupportFragmentManager(), "passcode_created");
    }

    /**
     * Unlike handleChangeError, codes 27 and 47 here leave the form and the step as they are; code
     * 20 redirects to distributor login, and the remaining codes reset the form.
     */
    private void handleSubmitError(byte errorCode) {
        switch (errorCode) {
            case 27:
                DialogUtils.showNetworkError(getActivity());
                break;
            case 21:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
            case 23:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            case 20:
                distributorNavigator.showLoginRedirect(getActivity(), "Distributor");
                break;
            default:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                resetForm();
                break;
        }
    }

    /**
     * Builds a ClientRecord with title set to the user id, attempts set to the passcode, and
     * status set to btid, since the second setStatus call replaces the request's status. It then
     * runs the entity query with that record, and the branch below depends on record.isApproved().
     */
    private void savePasscodeToServer(NewPasscodeData data, int btid) {
        ClientRecord record = new ClientRecord();
        record.setTitle(data.getUserId());
        record.setCategory(data.getCategory());
        record.setStatus(data.getStatus());
        record.setStatus(btid);
        record.setAttempts(data.getPasscode());
        new AsyncDbTask(getActivity(), QueryBuilder.selectAccountsByEntity(new DatabaseCallback() {

            @Override
            public <T> void onResult(T result) {
                if (record.isApproved()) {
                    // Approved with flow type "2" shows a reset-success dialog that finishes the
                    // activity; approved in any other flow opens the passcode-created dialog; not
                    // approved notifies the host with the category.
                    if ("2".equals(data.getFlowType()))
                        new AppDialog(getContext())
                                .setMessageResId(R.string.passcode_reset_success)
                                .setOnClickListener((d, w) -> {
                                    d.dismiss();
                                    // The result is set before finish, so the calling activity
                                    // receives RESULT_OK.
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }).show();
                    else
                        showPasscodeCreated();
                } else
                    notifyListener(record.getCategory());
            }

        }, record)).execute();
    }

    /**
     * Hands off to the host, skipped when no listener is set; callers pass the request's category.
     */
    private void notifyListener(String entityId) {
        if (listener != null)
            listener.onSyncError(entityId);
    }

    /**
     * Adds device and app details, plus the stored Guid and transaction token (an empty string
     * when missing), to the request. Flow type "2" skips the display name, in line with
     * updateStepUi, which hides that field in that flow.
     */
    private void fillRequestInfo() {
        passcodeRequest.setOsName("Android OS");
        passcodeRequest.setOsVersion(Build.VERSION.RELEASE);
        passcodeRequest.setDeviceBrand(Build.BRAND);
        passcodeRequest.setDeviceModel(Build.MODEL);
        passcodeRequest.setAppVersion(getAppVersion(getActivity()));
        passcodeRequest.setGuid(PreferenceManager.getInstance().getString("Guid", ""));
        passcodeRequest.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));
        if (!"2".equals(passcodeRequest.getFlowType()))
            passcodeRequest.setDisplayName(displayNameInput.getText().toString());
    }

    /**
     * Returns the package versionName, or an empty string if the package lookup fails.
     */
    private String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Type 16, the skip dialog: OK saves the record with btid 2, anything else with 0. Type 18,
     * passcode created: biometrics are offered when available; if they are not, a device not
     * enrolled goes to showBiometricNotSet and any other device finishes. Below API 23
     * availability is false and enabled is true, so finishOrNavigate runs directly.
     */
    @Override
    public void onSkipPasscodeSelected(boolean okSelected, int type) {
        switch (type) {
            case 16:
                if (okSelected)
                    savePasscodeToServer(passcodeRequest, 2);
                else
                    savePasscodeToServer(passcodeRequest, 0);
                break;
            case 18:
                if (isBiometricAvailable())
                    showFingerprintPrompt();
                else {
                    if (!isBiometricEnabled())
                        showBiometricNotSet();
                    else
                        finishOrNavigate();
                }
                break;
        }
    }

    /**
     * Notifies the host unless this is a phone opened from manage account, where it goes back
     * instead.
     */
    private void finishOrNavigate() {
        if (!fromManageAccount || ScreenUtils.isTablet(getActivity()))
            notifyListener(passcodeRequest.getCategory());
        else
            getActivity().onBackPressed();
    }

    private void showFingerprintPrompt() {
        if (!isAdded())
            return;
        // The positive button carries the "no" label and the negative one "yes", so
        // BUTTON_POSITIVE declines biometrics and stores flag 2, while the other button starts the
        // prompt.
        new AppDialog(getActivity())
                .setMessageResId(R.string.touch_or_face_id_msg)
                .setPositiveButtonText(R.string.no)
                .setNegativeButtonText(R.string.yes)
                .setVerticalButtons(false)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE)
                        verifyPasscode(false, true);
                    else
                        showBiometricDialog();
                }).show();
    }

    /**
     * The prompt is created once, on first need, and reused; both availability checks below call
     * this before touching it.
     */
    private void ensureBiometricDialog() {
        if (biometricDialog == null)
            biometricDialog = new BiometricPrompt2.Builder(getActivity())
                    .setTitle(getString(R.string.biometric_title)).setSubtitle("").setDescription("")
                    .setNegativeButtonText(getString(R.string.cancel)).build();
    }

    private void showBiometricDialog() {
        // biometricDialog already exists here, because every caller runs isBiometricAvailable
        // first.
        if (isAdded())
            biometricDialog.authenticate(this);
    }

    private boolean isBiometricAvailable() {
        ensureBiometricDialog();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && biometricDialog.isAvailable();
    }

    private boolean isBiometricEnabled() {
        ensureBiometricDialog();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || biometricDialog.isEnabled();
    }

    /**
     * Settings opens the fingerprint enrollment screen with request code 11, which
     * onActivityResult handles; Cancel stores flag 2 through verifyPasscode.
     */
    private void showBiometricNotSet() {
        if (isAdded()) {
            new AppDialog(getActivity())
                    .setMessageResId(R.string.biometric_not_set)
                    .setPositiveButtonText(R.string.settings)
                    .setNegativeButtonText(R.string.cancel_text)
                    .setVerticalButtons(false)
                    .setCancelable(false)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent("android.settings.FINGERPRINT_ENROLL");
                            startActivityForResult(intent, 11);
                        } else
                            verifyPasscode(false, true);
                    }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from enrollment biometrics are checked again: the prompt opens if they are now
        // available, and otherwise the flow ends through verifyPasscode(false, true).
        switch (requestCode) {
            case 11:
                if (isBiometricAvailable())
                    showBiometricDialog();
                else
                    verifyPasscode(false, true);
                break;
        }
    }

    /**
     * Contract for the host: onSyncError receives the category from notifyListener, both when the
     * saved record is not approved and when finishOrNavigate hands off.
     */
    public interface PasscodeListener {

        void onSyncError(String entityId);

    }

    /** Back while the keypad shows: the keypad closes. */
    public void handleBack() {
        hideKeypad();
    }

    /** Same as hideKeypad. */
    public void dismissKeypad() {
        hideKeypad();
    }
}
