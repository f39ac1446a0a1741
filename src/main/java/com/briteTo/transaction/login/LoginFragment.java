/*
 * Login screen that runs in one of two layouts chosen from its arguments: a password form for
 * distributor, investor and relationship-manager accounts, or a four-digit passcode pad for a
 * client record stored on the device, which can also be unlocked with biometrics. Clicks go
 * through onClick. A password login is checked by validateFields, sent to the service for its user
 * type, and on success writes session flags to PreferenceManager. It then hands off to the host
 * LoginView or starts passcode setup, depending on the client row found in the database. A
 * passcode login fires from the text watcher once four digits are typed, saves the passcode to the
 * client row and then decides whether to offer biometric enrolment. Biometric outcomes arrive
 * through the BiometricCallback methods and are written to the client record by fetchUserAndLogin
 * and loginWithSelectedUser, while handleErrorCode turns server byte codes into dialogs.
 */
package com.briteTo.transaction.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.biometric.BiometricCallback;
import com.briteTo.biometric.BiometricPrompt2;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.distributortransaction.forgot.ForgotApi;
import com.briteTo.distributortransaction.model2.ArnDetails;
import com.briteTo.distributortransaction.registration.DistributorRegistrationActivity;
import com.briteTo.investortransaction.login.LoginService;
import com.briteTo.investortransaction.folio.FolioDetailsResponse;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.m.model.request.LoginRequest;
import com.briteTo.rm.model.response.RmLoginResponse;
import com.briteTo.rm.service.RmLoginService;
import com.briteTo.transaction.api.PasscodeRequests;
import com.briteTo.transaction.model2.ResponseListener;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model.NewPasscodeData;
import com.briteTo.transaction.model.TransactionCache;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.registration.UserTypeDialogFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EditTextUtil;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;

/**
 * Besides being a click listener, the fragment receives biometric events (BiometricCallback), the
 * client picked in UserSelectionDialog (ResponseListener.onResult) and the choice made in
 * SkipPasscodeDialog.
 */
public class LoginFragment
        extends BaseFragment
        implements View.OnClickListener, BiometricCallback, ResponseListener,
        SkipPasscodeDialog.OnSkipPasscodeListener {

    /**
     * Read once, when the class loads. callCallCenter later writes back a "tel:"-prefixed copy, so
     * every instance shares that mutated value. An empty number makes callCallCenter show a toast
     * instead of dialling.
     */
    private static String callCenterNumber = PreferenceManager.getInstance().getString("call_center_number", "");
    /**
     * Sent as the login mode of every relationship-manager LoginRequest built by
     * buildLoginRequest.
     */
    private static String loginMode = "1";
    private static String modeNone = "0";
    /**
     * Static, so the user type chosen in one instance is seen by the next one. It is written by
     * setupDistributorLogin, applyArguments and onUserTypeSelected, and read by onLoginClicked,
     * onRegister and the two forgot links.
     */
    private static String userType;
    private TextWatcher passcodeTextWatcher;
    /**
     * User type remembered before the post-login biometric offer. loginWithSelectedUser passes it
     * to callback.showMessage, falling back to the selected or fetched record's type when it is
     * still null.
     */
    private String pendingUserType;
    /**
     * Built lazily by ensureBiometricManager and then kept for the life of the fragment. Every
     * path that calls authenticate on it first goes through ensureBiometricManager, directly or
     * via the hasBiometricHardware / shouldOfferBiometric / isBiometricEnrollable checks.
     */
    private BiometricPrompt2 biometricManager;
    /**
     * The host activity, cast in onAttach. All navigation after a login or a failure goes through
     * it.
     */
    private LoginView callback;
    private TextView forgotPasscodeLink;
    final int initialIndex;
    /**
     * Attempt limit that the server's attempt counts are compared against. With 5, a count of 4
     * leaves one try and 5 or more shows the locked dialog.
     */
    final int maxAttempts;
    private TextView passcodeUserTypeView;
    private View userTypeButtonPasscode;
    private TextView forgotPasswordLink;
    private TextView registerLink;
    private EditText userIdField;
    private EditText passwordField;
    private LinearLayout loginButton;
    private LinearLayout userTypeButton;
    private TextView userTypeView;
    private EditText passcodeField;
    private TextView forgotUsernameLink;
    private Button pinButtonOne;
    private Button pinButtonTwo;
    private Button pinButtonThree;
    private Button pinButtonFour;
    private TextView pinLabel;
    private TextView biometricLabel;
    private LinearLayout pinContainer;
    private View keypadView;
    private String pendingBiometricUserType;
    /**
     * Client records passed in under "user_list". They are only read in passcode mode, where
     * setupPasscode needs the list to be non-null, and are handed on to the picker dialog and to
     * callback.showUsers.
     */
    private ArrayList<ClientRecord> userList;
    /**
     * Chosen once in onCreateView from the "Passcode" argument. It decides the layout, which setup
     * method runs, whether shouldUseBiometric can return true, and whether handleErrorCode clears
     * the passcode.
     */
    private boolean passcodeMode;
    /**
     * The client whose passcode is being entered. selectUser sets it, and the passcode, biometric
     * and completeLogin paths read it. In the password layout it is never assigned, so it stays
     * null there.
     */
    private ClientRecord selectedUser;
    final String userTypeDialogTag;
    /**
     * True while the biometric prompt was opened from the biometric label to log in. False when
     * the prompt is offered after a passcode login, or after showPasscodeEntry. The callbacks use
     * it to choose between logging in with the stored passcode and recording the user's biometric
     * choice.
     */
    private boolean biometricRequested;
    /**
     * Set by showPasscodeEntry and cleared when the biometric label is tapped. When it is set and
     * biometricRequested is false, onError shows the too-many-attempts dialog instead of recording
     * a choice.
     */
    private boolean biometricFallback;
    /**
     * This flag and the two below are raised while their AppDialog is on screen and lowered in its
     * click handler. Callers check them so the same dialog is never stacked twice.
     */
    private boolean biometricDialogShowing;
    private boolean touchIdDialogShowing;
    private boolean tooManyAttemptsShowing;
    /**
     * The picker index (0 Distributor, 1 Investor, 2 Relationship Manager, -1 none) the dialog was
     * opened with. onUserTypeSelected compares the new choice against it to decide whether to
     * clear the form.
     */
    private int selectedUserTypeKey = 0;

    /**
     * Request code for READ_PHONE_STATE. onRequestPermissionsResult matches it to tell this
     * request apart from the CALL_PHONE request, which uses code 1.
     */
    private int phonePermissionRequest = 23;

    /**
     * Passcode mode and all biometric flags start out false. The text watcher is created here so
     * that setupPasscode can attach it as soon as the passcode field exists.
     */
    public LoginFragment() {
        this.initialIndex = 0;
        this.userTypeDialogTag = "user_type_dialog_tag";
        this.maxAttempts = 5;
        this.passcodeMode = false;
        this.selectedUser = null;
        this.biometricRequested = false;
        this.biometricFallback = false;
        this.passcodeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Runs on every change, including the setText("") done by clearPasscode and
                // resetForm. So clearing the field also empties the circles, and reaching four
                // characters submits the passcode.
                LoginFragment.this.updatePinIndicators(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        this.biometricDialogShowing = false;
        this.touchIdDialogShowing = false;
        this.tooManyAttemptsShowing = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments the fragment shows the password layout and userList stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.passcodeMode = arguments.getBoolean("Passcode", false);
            this.userList = arguments.getParcelableArrayList("user_list");
        }
        // The layout id must match passcodeMode, because the two setup methods look up views that
        // exist in only one of the layouts.
        return inflater.inflate(this.passcodeMode ? R.layout.passcode_login_fragment : R.layout.fragment_distributor_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each time the view is created the session counts as logged out until a login callback
        // sets the flag to true again.
        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", false);
        if (this.passcodeMode) {
            // The setup methods call getView(), so they must run after onCreateView, which is why
            // they are called here and not in onAttach.
            setupPasscode();
        } else {
            setupDistributorLogin();
        }
        adjustLoginLayout();
        // The IMEI is read at once if permission is held. Otherwise the system prompt is shown
        // only until the user has denied it once, because a denial sets isImeiasked in
        // onRequestPermissionsResult.
        if (hasPhonePermission()) {
            readDeviceImeiNumber();
        } else {
            boolean isImeiAskedBefore = PreferenceManager.getInstance().getBoolean("isImeiasked", false);
            if (!isImeiAskedBefore) {
                requestPhoneStatePermission();
            }
        }
    }

    /**
     * Wires the passcode layout: the normal-login and forgot links, the hidden passcode field
     * driven by the watcher, the user picker, the four indicator circles and the on-screen keypad.
     */
    private void setupPasscode() {
        View view = getView();
        view.findViewById(R.id.normal_login).setOnClickListener(this);
        this.forgotPasscodeLink = ((TextView) view.findViewById(R.id.forgot_passcode));
        this.forgotPasscodeLink.setOnClickListener(this);
        this.passcodeField = ((EditText) view.findViewById(R.id.passcode));
        // The passcode field is filled only through the keypad buttons. The watcher is the one
        // place that reacts to its length.
        this.passcodeField.addTextChangedListener(this.passcodeTextWatcher);

        this.passcodeUserTypeView = ((TextView) view.findViewById(R.id.login_user_type_textview));
        this.userTypeButtonPasscode = view.findViewById(R.id.user_type_button_passcode);
        this.userTypeButtonPasscode.setOnClickListener(this);
        this.pinButtonOne = ((Button) view.findViewById(R.id.view_1));
        this.pinButtonTwo = ((Button) view.findViewById(R.id.view_2));
        this.pinButtonThree = ((Button) view.findViewById(R.id.view_3));
        this.pinButtonFour = ((Button) view.findViewById(R.id.view_4));
        // Tapping any circle, the label or the container opens the keypad, since they all share
        // the same onClick case.
        this.pinButtonOne.setOnClickListener(this);
        this.pinButtonTwo.setOnClickListener(this);
        this.pinButtonThree.setOnClickListener(this);
        this.pinButtonFour.setOnClickListener(this);

        this.pinLabel = ((TextView) view.findViewById(R.id.label));
        this.pinLabel.setOnClickListener(this);
        this.pinContainer = ((LinearLayout) view.findViewById(R.id.pin_container));
        this.pinContainer.setOnClickListener(this);
        this.biometricLabel = ((TextView) view.findViewById(R.id.biometric_label));
        // In passcode mode userList must be non-null. The first client is preselected. When the
        // list is empty, selectedUser stays null. With exactly one client the picker is disabled
        // and its arrow is hidden.
        if (this.userList.size() > 0) {
            selectUser(this.userList.get(0));
        }
        if (this.userList.size() == 1) {
            this.userTypeButtonPasscode.setEnabled(false);
            view.findViewById(R.id.login_as_arrow).setVisibility(View.GONE);
        }
        // The keypad is bound last, so keypadView is set before anything can call show or hide on
        // it.
        bindKeypad(view);
    }

    /**
     * Swaps between the two ways of unlocking: biometric-enabled users see only the biometric
     * label, everyone else sees the PIN circles and the forgot link. It does nothing while the
     * fragment is detached.
     */
    private void updateBiometricVisibility() {
        if (isAdded()) {
            if (shouldUseBiometric()) {
                if (biometricLabel != null) {
                    biometricLabel.setVisibility(View.VISIBLE);
                    biometricLabel.setOnClickListener(this);
                    pinContainer.setVisibility(View.GONE);
                    pinLabel.setVisibility(View.GONE);
                    // INVISIBLE keeps the link's space in the layout. Removing the listener stops
                    // the hidden link from reacting to taps.
                    forgotPasscodeLink.setVisibility(View.INVISIBLE);
                    forgotPasscodeLink.setOnClickListener(null);
                    // Closes a keypad left open by an earlier user, because the PIN entry is
                    // hidden for this user.
                    if (isKeypadVisible()) {
                        hideKeypad();
                    }
                }
            } else {
                biometricLabel.setVisibility(View.GONE);
                pinContainer.setVisibility(View.VISIBLE);
                pinLabel.setVisibility(View.VISIBLE);
                forgotPasscodeLink.setVisibility(View.VISIBLE);
                forgotPasscodeLink.setOnClickListener(this);
            }
        }
    }

    /**
     * Drops to PIN entry after biometrics fail or are declined. The two flags are set so later
     * biometric errors show the too-many-attempts dialog instead of recording a choice.
     */
    private void showPasscodeEntry() {
        biometricRequested = false;
        biometricFallback = true;
        biometricLabel.setVisibility(View.GONE);
        pinContainer.setVisibility(View.VISIBLE);
        pinLabel.setVisibility(View.VISIBLE);
        forgotPasscodeLink.setVisibility(View.VISIBLE);
        forgotPasscodeLink.setOnClickListener(this);
    }

    /**
     * False in password mode. Otherwise it reads selectedUser, which selectUser sets before
     * calling the method that uses this.
     */
    private boolean shouldUseBiometric() {
        if (!passcodeMode) {
            return false;
        }
        return selectedUser.isBiometricEnabled();
    }

    /**
     * Each digit button appends its digit and backspace removes one character, all through
     * onClick. keypadView is stored here for show/hide.
     */
    private void bindKeypad(View view) {
        this.keypadView = view.findViewById(R.id.keypad_view);
        view.findViewById(R.id.number_zero).setOnClickListener(this);
        view.findViewById(R.id.number_one).setOnClickListener(this);
        view.findViewById(R.id.number_two).setOnClickListener(this);
        view.findViewById(R.id.number_three).setOnClickListener(this);
        view.findViewById(R.id.number_four).setOnClickListener(this);
        view.findViewById(R.id.number_five).setOnClickListener(this);
        view.findViewById(R.id.number_six).setOnClickListener(this);
        view.findViewById(R.id.number_seven).setOnClickListener(this);
        view.findViewById(R.id.number_eight).setOnClickListener(this);
        view.findViewById(R.id.number_nine).setOnClickListener(this);
        view.findViewById(R.id.backspace_view).setOnClickListener(this);
    }

    /**
     * Needs bindKeypad to have run. resetForm only calls it when the passcode field exists.
     */
    public void hideKeypad() {
        this.keypadView.setVisibility(View.GONE);
    }

    /**
     * Focuses the passcode field and places the cursor after its current text before showing the
     * keypad.
     */
    private void showKeypad() {
        this.passcodeField.requestFocus();
        this.passcodeField.setSelection(this.passcodeField.getText().length());
        this.keypadView.setVisibility(View.VISIBLE);
    }

    /**
     * Used by updateBiometricVisibility to close a keypad that is still open.
     */
    public boolean isKeypadVisible() {
        // The null check covers the password layout, where no keypad is bound.
        return (this.keypadView != null) && (this.keypadView.getVisibility() == View.VISIBLE);
    }

    private void selectUser(ClientRecord record) {
        // The picker label reads "<user id> (<user type>)", for example "U1 (Investor)".
        this.passcodeUserTypeView.setText(record.getUserId() + " (" + record.getUserType() + ")");
        this.passcodeUserTypeView.setClickable(false);
        this.selectedUser = record;
        // Visibility is refreshed before the passcode is cleared, so a switch between users with
        // and without biometrics also resets the entered digits.
        updateBiometricVisibility();
        clearPasscode();
    }

    /**
     * Wires the password form and picks the starting user type from the stored "User_Type"
     * preference. The switch relies on getString returning a non-null value, so "" is passed as
     * the default.
     */
    private void setupDistributorLogin() {
        View view = getView();
        this.forgotPasswordLink = ((TextView) view.findViewById(R.id.distributor_forgot_password_link));
        this.registerLink = ((TextView) view.findViewById(R.id.distributor_register));
        this.loginButton = ((LinearLayout) view.findViewById(R.id.distributor_login_button));
        this.forgotUsernameLink = ((TextView) view.findViewById(R.id.distributor_forgot_username_link));
        this.userIdField = ((EditText) view.findViewById(R.id.distributor_user_id));
        this.passwordField = ((EditText) view.findViewById(R.id.distributor_password));
        this.forgotPasswordLink.setOnClickListener(this);
        this.registerLink.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.forgotUsernameLink.setOnClickListener(this);
        switch (com.briteTo.utils.PreferenceManager.getInstance().getString("User_Type", "")) {
            case "Distributor":
                // The key is spelled "preiously_logged_in_as" everywhere in this file. A stored
                // empty string is replaced by the account's own type.
                userType = PreferenceManager.getInstance().getString("preiously_logged_in_as", "Distributor");
                if (TextUtils.isEmpty(userType)) {
                    userType = "Distributor";
                }
                setupDistributorUi();
                break;


            // A relationship manager starts from the same distributor UI, then may get the
            // prefilled, disabled id field.
            case "Relationship Manager":
                userType = PreferenceManager.getInstance().getString("preiously_logged_in_as", "Relationship Manager");
                if (TextUtils.isEmpty(userType)) {
                    userType = "Relationship Manager";
                }

                setupRelationshipManagerLogin();
                break;
            // Any other stored type, including the "" default, logs in as an investor. The
            // user-type picker stays in whatever state the layout declares.
            default:
                userType = "Investor";
                configureIdField(View.VISIBLE);
        }
    }

    /**
     * Toggles between a free id field and a relationship-manager id. VISIBLE shows the forgot
     * links, enables the id field and empties it. Any other value hides the links, fills the field
     * with R.string.ipamc followed by the stored rm_id, and disables it. Either way, any text the
     * user typed is replaced.
     */
    private void configureIdField(int visibility) {
        getView().findViewById(R.id.forgot_id_password_layout).setVisibility(visibility);
        String str = "";
        if (visibility != View.VISIBLE) {
            str = getString(R.string.ipamc) + PreferenceManager.getInstance().getString("rm_id", "");
            this.userIdField.setEnabled(false);
            this.passwordField.setFocusable(true);
        } else {
            this.userIdField.setEnabled(true);
            this.userIdField.setFocusable(true);
        }
        this.userIdField.setText(str);
    }

    /**
     * applyArguments, called inside setupDistributorUi, has already written userType into the
     * label when arguments exist. So the relationship-manager id is prefilled only when the label
     * then reads "Relationship Manager", compared case-insensitively.
     */
    private void setupRelationshipManagerLogin() {
        setupDistributorUi();
        if (((TextView) getView().findViewById(R.id.login_user_type_textview)).getText().toString().equalsIgnoreCase("Relationship Manager")) {
            configureIdField(View.INVISIBLE);
        } else {
            configureIdField(View.VISIBLE);
        }
    }

    /**
     * Starts from an editable id field with distributor hints. It then makes the picker and its
     * parent visible and lets applyArguments override the type and hints.
     */
    private void setupDistributorUi() {
        configureIdField(View.VISIBLE);
        this.userTypeView = ((TextView) getView().findViewById(R.id.login_user_type_textview));
        this.userTypeButton = ((LinearLayout) getView().findViewById(R.id.login_user_type_button));
        setDistributorHints();
        ((View) this.userTypeButton.getParent()).setVisibility(View.VISIBLE);
        this.userTypeButton.setVisibility(View.VISIBLE);
        this.userTypeButton.setOnClickListener(this);
        applyArguments(getArguments());
    }

    /**
     * Arguments can force the type. Registration key 201 selects Investor, and a non-empty
     * "user_type_selected_key" string wins over that. Example: key 201 with "Distributor" ends as
     * Distributor with distributor hints. With no arguments nothing changes, and a missing int key
     * reads as 0.
     */
    public void applyArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.getInt("Investor_registration_key") == 201) {
                userType = "Investor";
                setInvestorHints();
            }
            String str = arguments.getString("user_type_selected_key");
            if (!TextUtils.isEmpty(str)) {
                userType = str;
            }
            // The label and hints are updated only after setupDistributorUi has looked up
            // userTypeView. An unknown userType keeps the current hints.
            if (this.userTypeView != null) {
                this.userTypeView.setText(userType);
                if (userType.equals("Distributor")) {
                    setDistributorHints();
                } else if (userType.equals("Investor")) {
                    setInvestorHints();
                } else if (userType.equals("Relationship Manager")) {
                    setRelationshipManagerHints();
                }
            }
        }
    }

    private void setDistributorHints() {
        this.userIdField.setHint(getString(R.string.distributor_userid_hint));
        this.passwordField.setHint(getString(R.string.distributor_password_hint_text));
    }

    private void setInvestorHints() {
        this.userIdField.setHint(getString(R.string.investor_userid_hint));
        this.passwordField.setHint(getString(R.string.investor_password_hint_text));
    }

    /**
     * Relationship managers share the investor id hint but have their own password hint.
     */
    private void setRelationshipManagerHints() {
        this.userIdField.setHint(getString(R.string.investor_userid_hint));
        this.passwordField.setHint(getString(R.string.rm_password_hint_text));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement LoginView. Otherwise asCallback3 throws a ClassCastException
        // naming the host class.
        this.callback = asCallback3(activity);
    }

    protected LoginView asCallback3(Object host) {
        try {
            LoginView loginView = (LoginView) host;
            return loginView;
        } catch (ClassCastException exception) {
            throw new ClassCastException(host.getClass().getName() + " must implement " + LoginView.class.getName());
        }
    }

    /**
     * Clears whichever layout is present. In the password form, a relationship manager gets the
     * prefixed rm_id back, everyone else an empty id, and focus returns to the id field. In
     * passcode mode the digits and circles are reset and the keypad is closed.
     */
    public void resetForm() {
        if (this.userIdField != null) {
            String str = "";
            if ((this.userTypeView != null) && (this.userTypeView.getText().toString().equals("Relationship Manager"))) {
                str = getString(R.string.ipamc) + PreferenceManager.getInstance().getString("rm_id", "");
            }
            this.userIdField.setText(str);
            this.userIdField.requestFocus();
        }
        if (this.passwordField != null) {
            this.passwordField.setText("");
        }
        if (this.passcodeField != null) {
            this.passcodeField.setText("");
            // The watcher already empties the circles on setText(""). Setting them again here does
            // not depend on that.
            this.pinButtonOne.setBackgroundResource(R.drawable.circle_empty);
            this.pinButtonTwo.setBackgroundResource(R.drawable.circle_empty);
            this.pinButtonThree.setBackgroundResource(R.drawable.circle_empty);
            this.pinButtonFour.setBackgroundResource(R.drawable.circle_empty);
            hideKeypad();
        }
    }

    @Override
    public void onClick(View view) {
        // One dispatcher for both layouts. Ids missing from the current layout never reach this
        // method, so each case only touches the fields its own layout set up.
        switch (view.getId()) {
            case R.id.backspace_view:
                EditTextUtil.deleteLastChar(this.passcodeField);
                break;
            case R.id.user_type_button_passcode:
                showUserTypeDialog();
                break;
            case R.id.normal_login:
                onNormalLogin();
                break;
            case R.id.forgot_passcode:
                // Forgot-passcode needs the network. Without it only the no-internet dialog is
                // shown.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    onForgotPasscode();
                    break;
                } else {
                    DialogUtils.showNoInternetDialog((Context) getActivity());
                    break;
                }
            case R.id.view_1:
            case R.id.view_2:
            case R.id.view_3:
            case R.id.view_4:
            case R.id.label:
            case R.id.pin_container:
                showKeypad();
                return;
            case R.id.biometric_label:
                // Below Android M the tap does nothing. The flags mark this as a
                // login-by-biometric attempt, so a success logs in with the stored passcode and
                // errors are handled differently from the post-login offer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    biometricRequested = true;
                    biometricFallback = false;
                    if (biometricManager == null) {
                        ensureBiometricManager();
                    }
                    // hasBiometricHardware is true only when biometrics are enrolled on M and
                    // above. With none enrolled, the user is offered the enrolment settings unless
                    // that dialog is already showing.
                    if (!hasBiometricHardware()) {
                        if (!biometricDialogShowing) {
                            showBiometricEnrollPrompt(selectedUser.getUserType());
                        }
                    } else {
                        biometricManager.authenticate(this);
                    }
                }
                break;
            case R.id.number_zero:
                // Each digit press appends one character. The watcher submits once the field
                // reaches four.
                EditTextUtil.appendText("0", this.passcodeField);
                return;
            case R.id.number_one:
                EditTextUtil.appendText("1", this.passcodeField);
                return;
            case R.id.number_two:
                EditTextUtil.appendText("2", this.passcodeField);
                return;
            case R.id.number_three:
                EditTextUtil.appendText("3", this.passcodeField);
                return;
            case R.id.number_four:
                EditTextUtil.appendText("4", this.passcodeField);
                return;
            case R.id.number_five:
                EditTextUtil.appendText("5", this.passcodeField);
                return;
            case R.id.number_six:
                EditTextUtil.appendText("6", this.passcodeField);
                return;
            case R.id.number_seven:
                EditTextUtil.appendText("7", this.passcodeField);
                return;
            case R.id.number_eight:
                EditTextUtil.appendText("8", this.passcodeField);
                return;
            case R.id.number_nine:
                EditTextUtil.appendText("9", this.passcodeField);
                return;
            case R.id.distributor_forgot_username_link:
                // Without a network the fragment is popped from the back stack before the
                // no-internet dialog is shown. The same happens for the forgot-password link
                // below.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The current userType goes to the host, which handles forgot-username.
                    this.callback.showToast(userType);
                    break;
                } else {
                    getFragmentManager().popBackStack();
                    DialogUtils.showNoInternetDialog((Context) getActivity());
                    break;
                }
            case R.id.distributor_forgot_password_link:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    this.callback.onSyncError(userType);
                    break;
                } else {
                    getFragmentManager().popBackStack();
                    DialogUtils.showNoInternetDialog((Context) getActivity());
                    break;
                }
            case R.id.distributor_register:
                // Distributors open the registration activity. Other types are passed to
                // callback.showStatus(true, userType).
                onRegister();
                break;
            case R.id.login_user_type_button:
                showUserTypePicker();
                break;
            case R.id.distributor_login_button:
                // The password login is attempted only with a network.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    onLoginClicked();
                    break;
                } else {
                    DialogUtils.showNoInternetDialog((Context) getActivity());
                    break;
                }
            default:
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showUserTypeDialog() {
        // The client picker gets the same userList. Its choice returns through
        // onResult(ClientRecord), which calls selectUser. It is shown on the platform fragment
        // manager, while the user-type picker uses the support one.
        UserSelectionDialog dialog = new UserSelectionDialog();
        dialog.setSelectionListener(this);
        Bundle args = new Bundle();
        args.putParcelableArrayList("user_list", this.userList);
        dialog.setArguments(args);
        dialog.show(getActivity().getFragmentManager(), userTypeDialogTag);
    }

    private void onForgotPasscode() {
        // The host receives the current client and the whole list for the forgot-passcode flow.
        this.callback.showUsers(this.selectedUser, this.userList);
    }

    private void onNormalLogin() {
        hideKeyboard(getActivity());
        if (this.callback != null) {
            // Leaves passcode mode for a new login. The callback is null-checked because the
            // keyboard is hidden first and the host may already be gone.
            this.callback.onNewClientRequested();
        }
    }

    private void onRegister() {
        if (userType.equals("Distributor")) {
            Intent registrationIntent = new Intent(getActivity(), DistributorRegistrationActivity.class);
            startActivity(registrationIntent);
        } else {
            this.callback.showStatus(true, userType);
        }
    }

    /**
     * Opens the user-type picker with the current choice and a screen type. Trace: the label reads
     * "Investor" and the stored User_Type is "Distributor": savedUserTypeIndex becomes 0, so
     * screen_type is 1. With a stored "Relationship Manager" it stays 1, giving screen_type 2. Any
     * other stored value gives -1, and no screen_type is put. A label matching none of the three
     * types leaves the key at -1 and no screen_type.
     */
    private void showUserTypePicker() {
        int selectionTypeDialogKey = 2;
        int savedUserTypeIndex = 1;
        Bundle userTypeDialogBundle = new Bundle();
        int userTypeSelectedKey = -1;
        if ((this.userTypeView.getText().toString().equals("Distributor"))) {
            userTypeSelectedKey = 0;
            userTypeDialogBundle.putInt("screen_type", 1);
        } else if ((this.userTypeView.getText().toString().equals("Investor"))) {
            userTypeSelectedKey = 1;
            switch (com.briteTo.utils.PreferenceManager.getInstance().getString("User_Type", "")) {
                case "Distributor":
                    savedUserTypeIndex = 0;
                    break;
                case "Relationship Manager":
                    break;
                default:
                    savedUserTypeIndex = -1;
            }
            switch (savedUserTypeIndex) {
                case 0:
                    userTypeDialogBundle.putInt("screen_type", 1);
                    break;
                case 1:
                    userTypeDialogBundle.putInt("screen_type", 2);
                    break;
            }
        } else if ((this.userTypeView.getText().toString().equals("Relationship Manager"))) {
            userTypeSelectedKey = 2;
            userTypeDialogBundle.putInt("screen_type", 2);
        }

        // Remembered so onUserTypeSelected can tell whether the choice actually changed.
        this.selectedUserTypeKey = userTypeSelectedKey;
        userTypeDialogBundle.putInt("user_type_selected_key", userTypeSelectedKey);
        // The dialog always receives 1 as its selection type.
        selectionTypeDialogKey = 1;
        userTypeDialogBundle.putInt("selection_type_dialog_key", selectionTypeDialogKey);
        UserTypeDialogFragment userTypeDialogFragment = new UserTypeDialogFragment();
        userTypeDialogFragment.setArguments(userTypeDialogBundle);
        // The target fragment lets the dialog deliver its result to this fragment.
        userTypeDialogFragment.setTargetFragment(this, 0);
        userTypeDialogFragment.show(getActivity().getSupportFragmentManager(), "user_type_dialog_tag");
    }

    /**
     * Applies the index chosen in the picker: 0 Distributor, 1 Investor, 2 Relationship Manager.
     * Another index only clears the form when it differs from the remembered key. Nothing happens
     * before the password UI is set up.
     */
    public void onUserTypeSelected(int selectedKey) {
        if (this.userTypeView != null) {
            if (selectedKey != this.selectedUserTypeKey) {
                // Switching type clears the id and password so credentials are not carried over to
                // another account type. Picking the same type keeps them.
                resetForm();
            }
            if (selectedKey == 0) {
                setUserTypeText("Distributor");
                userType = "Distributor";
                setDistributorHints();
                configureIdField(View.VISIBLE);
            } else if (selectedKey == 1) {
                setUserTypeText("Investor");
                userType = "Investor";
                setInvestorHints();
                configureIdField(View.VISIBLE);
            } else if (selectedKey == 2) {
                setUserTypeText("Relationship Manager");
                userType = "Relationship Manager";
                setRelationshipManagerHints();
                // Relationship managers get the prefilled, disabled rm id field.
                configureIdField(View.INVISIBLE);
            }
        }
    }

    /**
     * Besides the label, the choice is saved as "preiously_logged_in_as", so setupDistributorLogin
     * starts with it next time.
     */
    private void setUserTypeText(String text) {
        if (this.userTypeView != null) {
            this.userTypeView.setText(text);
            com.briteTo.utils.PreferenceManager.getInstance().putString("preiously_logged_in_as", text);
        }
    }

    /**
     * Hides the keyboard and zeroes the buffer preferences, then sends the form to the flow for
     * the current userType. An empty userType or an unknown value does nothing.
     */
    private void onLoginClicked() {
        hideLoginKeyboard();
        clearLoginBuffers();
        if (!TextUtils.isEmpty(userType)) {
            if (userType.equals("Distributor")) {
                loginDistributorFlow();
            } else if (userType.equals("Investor")) {
                loginInvestorFlow();
            } else if (userType.equals("Relationship Manager")) {
                loginRelationshipManagerFlow();
            }
        }
    }

    /**
     * Both buffer values are reset to 0 before every password login attempt.
     */
    private void clearLoginBuffers() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        if (preferenceManager != null) {
            preferenceManager.putInt("buffer_value", 0);
            preferenceManager.putInt("non_otm_buffer_value", 0);
        }
    }

    private void loginDistributorFlow() {
        String userId = this.userIdField.getText().toString();
        String password = this.passwordField.getText().toString();
        // validateFields returns true when the input is invalid and has already shown an alert, so
        // the request only goes out on false. The false argument keeps the distributor id hint in
        // the alert.
        boolean status = validateFields(userId, password, false);
        if (!status) {
            // A distributor also needs the label to show a chosen type and not the "login as"
            // placeholder. Otherwise a dialog sends the user back to the picker.
            if (hasUserTypeSelected()) {
                loginDistributor(userId, password);
            } else {
                showUserTypeRequired();
            }
        }
    }

    private void loginRelationshipManagerFlow() {
        String iD = this.userIdField.getText().toString();
        String str = this.passwordField.getText().toString();
        // Relationship managers and investors are validated with the investor id hint.
        if (!validateFields(iD, str, true)) {
            loginRelationshipManager(iD, str);
        }
    }

    private void loginInvestorFlow() {
        String iD = this.userIdField.getText().toString();
        String str = this.passwordField.getText().toString();
        if (!validateFields(iD, str, true)) {
            loginInvestor(iD, str);
        }
    }

    /**
     * The login button is made unclickable for the request, and each of the three callbacks makes
     * it clickable again.
     */
    private void loginRelationshipManager(final String userId, String password) {
        this.loginButton.setClickable(false);
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        RmLoginService.loginRm(buildLoginRequest(userId, password), new StringResultCallback<Void>() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.dismissProgressDialog();
                LoginFragment.this.loginButton.setClickable(true);
                if ((result instanceof RmLoginResponse)) {
                    RmLoginResponse rmLoginResponse = (RmLoginResponse) result;
                    String str = rmLoginResponse.getStatus();
                    // Status "2" means the server refused with a message. The message is shown
                    // through showServerMessage's code-54 branch, and no session is stored.
                    if ((str != null) && (str.equals("2"))) {
                        LoginFragment.this.showServerMessage((byte)54, rmLoginResponse.getMessage());
                    }
                    else {
                        // On success the id, logged-in flag and user type are stored, the host is
                        // told a relationship manager logged in, and the form is cleared.
                        PreferenceManager.getInstance().putString("logged_in_investor_user_id", userId);
                        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
                        PreferenceManager.getInstance().putString("current_user_type", "Relationship Manager");
                        LoginFragment.this.callback.showMessage("Relationship Manager");
                        LoginFragment.this.resetForm();
                    }
                }
                else {
                    // Any result that is not an RmLoginResponse is shown as the code-21
                    // server-internal-error dialog.
                    LoginFragment.this.handleErrorCode((byte) 21);
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissProgressDialog();
                LoginFragment.this.loginButton.setClickable(true);
                LoginFragment.this.userIdField.requestFocus();
                LoginFragment.this.handleErrorCode(errorCode);
            }

            @Override
            public void onResult(String attempts) {
                // The attempts string must be a decimal integer, because showPasswordAttemptsError
                // parses it with Integer.parseInt.
                LoginFragment.this.loginButton.setEnabled(true);
                LoginFragment.this.loginButton.setClickable(true);
                LoginFragment.this.showPasswordAttemptsError(attempts);
            }
        });
    }

    private LoginRequest buildLoginRequest(String userId, String password) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserId(userId);
        loginRequest.setPassword(password);
        loginRequest.setLoginMode(loginMode);
        return loginRequest;
    }

    /**
     * Investor password login. A status "9" reply shows the server message and stores nothing. Any
     * other reply stores the session, logs it, and then checks the local client table to choose
     * between passcode setup and going straight on.
     */
    private void loginInvestor(final String userId, String password) {
        this.loginButton.setClickable(false);
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        LoginService.loginWithCredentials(userId, password, new StringResultCallback<Void>() {
            @Override
            public void onSuccess(Object result) {
                FolioDetailsResponse folioDetailsResponse = (FolioDetailsResponse) result;
                DialogUtils.dismissProgressDialog();
                LoginFragment.this.loginButton.setClickable(true);
                if ("9".equals(folioDetailsResponse.getStatus())) {
                    LoginFragment.this.showMessage3(folioDetailsResponse.getMessage());
                } else {
                    PreferenceManager.getInstance().putString("logged_in_investor_user_id", userId);
                    // The investor id arrives encrypted and is stored here after
                    // CommonUtils.decryptByFlag. checkInvestorAccount queries the client table
                    // with the same decrypted value.
                    PreferenceManager.getInstance().putString("investor_user_id", CommonUtils.decryptByFlag(folioDetailsResponse.getInvestorId(), true));
                    PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
                    PreferenceManager.getInstance().putString("current_user_type", "Investor");
                    LoginFragment.this.logInvestorSession();
                    LoginFragment.this.checkInvestorAccount(folioDetailsResponse);
                    LoginFragment.this.resetForm();
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissProgressDialog();
                LoginFragment.this.loginButton.setClickable(true);
                LoginFragment.this.userIdField.requestFocus();
                LoginFragment.this.handleErrorCode(errorCode);
            }

            @Override
            public void onResult(String attempts) {
                DialogUtils.dismissProgressDialog();
                LoginFragment.this.loginButton.setEnabled(true);
                LoginFragment.this.loginButton.setClickable(true);
                // An empty attempts string only closes the progress dialog and re-enables the
                // button.
                if (!TextUtils.isEmpty(attempts)) {
                    LoginFragment.this.showPasswordAttemptsError(attempts);
                }
            }
        });
    }

    /**
     * Finds the stored client for this investor on a background task. No row, or a row with its
     * passcode still pending, leads to passcode setup through recordInvestorTransaction. A row
     * with the passcode enabled or skipped goes straight to callback.showMessage("Investor"). A
     * null result, or a row in none of these states, does nothing further.
     */
    private void checkInvestorAccount(final FolioDetailsResponse folioDetailsResponse) {
        new AsyncDbTask(getActivity(), QueryBuilder.findClients(new DatabaseCallback() {
            @Override
            public <T> void onComplete(T result) {
                if (result != null) {
                    ArrayList records = (ArrayList) result;
                    if (records.size() == 0) {
                        LoginFragment.this.recordInvestorTransaction(folioDetailsResponse);
                    } else {
                        ClientRecord clientRecord = (ClientRecord) records.get(0);
                        if (clientRecord.isPasscodePending()) {
                            LoginFragment.this.recordInvestorTransaction(folioDetailsResponse);
                        } else if ((clientRecord.isPasscodeEnabled()) || (clientRecord.isPasscodeSkipped())) {
                            LoginFragment.this.callback.showMessage("Investor");
                        }
                    }
                }
            }
        }, CommonUtils.decryptByFlag(folioDetailsResponse.getInvestorId(), true))).execute(new Void[0]);
    }

    /**
     * Same decision as checkInvestorAccount, keyed by the ARN user id the server returned, ending
     * in the distributor passcode setup or callback.showMessage("Distributor").
     */
    private void checkDistributorAccount(final ArnDetails arnDetails) {
        new AsyncDbTask(getActivity(), QueryBuilder.findClients(new DatabaseCallback() {
            @Override
            public <T> void onComplete(T result) {
                if (result != null) {
                    ArrayList records = (ArrayList) result;
                    if (records.size() == 0) {
                        LoginFragment.this.recordDistributorTransaction(arnDetails);
                    } else {
                        ClientRecord clientRecord = (ClientRecord) records.get(0);
                        if (clientRecord.isPasscodePending()) {
                            LoginFragment.this.recordDistributorTransaction(arnDetails);
                        } else if ((clientRecord.isPasscodeEnabled()) || (clientRecord.isPasscodeSkipped())) {
                            LoginFragment.this.callback.showMessage("Distributor");
                        }
                    }
                }
            }
        }, arnDetails.getUserId())).execute(new Void[0]);
    }

    /**
     * Turns the server's failed-attempt count into a dialog. With maxAttempts 5: "3" gives the
     * plural message with 2 tries left, "4" gives the single-attempt message with 1, and "5" or
     * more opens the locked dialog. Nothing is shown if the fragment is detached. Pressing OK
     * clears the form.
     */
    private void showPasswordAttemptsError(String attempts) {
        if (isAdded()) {
            String str = "";
            DialogUtils.dismissProgressDialog();
            int attemptCount = Integer.parseInt(attempts);
            if (attemptCount < this.maxAttempts) {
                if (this.maxAttempts - attemptCount != 1) {
                    str = getString(R.string.inavlid_password_with_attemts_message, new Object[]{Integer.valueOf(this.maxAttempts - attemptCount)});
                } else {
                    str = getString(R.string.inavlid_password_with_attemts_message_for_single_attempt, new Object[]{Integer.valueOf(this.maxAttempts - attemptCount)});
                }
                DialogUtils.showAlertMessage(getActivity(), str, R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginFragment.this.resetForm();
                        dialog.cancel();
                    }
                });
            } else {
                showPasswordLockedDialog();
            }
        }
    }

    /**
     * Passcode version of the attempts message, shown with a "sorry" title. Both OK and cancel
     * clear the digits and reopen the keypad so the user can type again. A count of maxAttempts or
     * more opens the locked dialog instead.
     */
    private void showPasscodeAttemptsError(String attempts) {
        String str = "";
        DialogUtils.dismissProgressDialog();
        int attemptCount = Integer.parseInt(attempts);
        if (attemptCount < this.maxAttempts) {
            if (this.maxAttempts - attemptCount != 1) {
                str = getString(R.string.inavlid_passcode_with_attemts_message, new Object[]{Integer.valueOf(this.maxAttempts - attemptCount)});
            } else {
                str = getString(R.string.inavlid_passcode_with_attemts_message_for_single_attempt, new Object[]{Integer.valueOf(this.maxAttempts - attemptCount)});
            }

            DialogUtils.showTitledMessageDialog(getActivity(), str, getString(R.string.sorry), R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginFragment.this.clearPasscode();
                    dialog.cancel();
                    LoginFragment.this.showKeypad();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LoginFragment.this.clearPasscode();
                    dialog.cancel();
                    LoginFragment.this.showKeypad();
                }
            });
        } else {
            showPasswordLockedDialog();
        }
    }

    /**
     * Returns true when something is missing, after showing one alert for the first problem found.
     * Trace: id "" and password "" gives the both-empty alert. Id "" and password "x" gives the
     * id-hint alert, the investor hint when useInvestorHint is set. Id "a" and password "" asks
     * for the password. Both filled returns false.
     */
    private boolean validateFields(String userId, String password, boolean useInvestorHint) {
        boolean invalid = false;
        if ((TextUtils.isEmpty(userId)) && (TextUtils.isEmpty(password))) {
            DialogUtils.showAlert((Context) getActivity(), getString(R.string.login_fields_cannot_be_empty));
            invalid = true;
        } else if (TextUtils.isEmpty(userId)) {
            String hint = getString(R.string.distributor_userid_hint);
            if (useInvestorHint) {
                hint = getString(R.string.investor_userid_hint);
            }
            DialogUtils.showAlert((Context) getActivity(), hint);
            invalid = true;
        } else if (TextUtils.isEmpty(password)) {
            DialogUtils.showAlert((Context) getActivity(), getString(R.string.provide_password_message));
            invalid = true;
        }
        return invalid;
    }

    private boolean hasUserTypeSelected() {
        // The label still showing the R.string.login_as_label text means no user type has been
        // picked.
        return (this.userTypeView != null) && (!this.userTypeView.getText().toString().equals(getString(R.string.login_as_label)));
    }

    /**
     * With useStoredPasscode the selected client's saved passcode is sent, which is the path after
     * a biometric success. Otherwise the four typed digits are parsed to an int, so "0123" is sent
     * as 123. Without a network the digits are cleared after the no-internet dialog.
     */
    private void loginWithPasscode(boolean useStoredPasscode) {
        hideKeyboard(getActivity());
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            int passcode = 0;
            if (useStoredPasscode) {
                passcode = this.selectedUser.getPasscode();
            } else {
                passcode = Integer.valueOf(this.passcodeField.getText().toString()).intValue();
            }
            // The stored "Guid" preference, the client's device token and its client code go with
            // every passcode request.
            String guid = PreferenceManager.getInstance().getString("Guid", "");
            String deviceToken = this.selectedUser.getDeviceToken();
            String clientCode = this.selectedUser.getClientCode();
            // Only "Distributor" records use the distributor request. Every other type goes
            // through the investor request, which also needs the user id.
            if (this.selectedUser.getUserType().equals("Distributor")) {
                distributorLoginRequest(passcode, guid, deviceToken, clientCode);
            } else {
                investorLoginRequest(passcode, guid, deviceToken, clientCode, this.selectedUser.getUserId());
            }
        } else {
            DialogUtils.showNoInternetDialog((Context) getActivity());
            clearPasscode();
        }
    }

    /**
     * The passcode is captured so that, after a success, fetchDistributorDetails can save it to
     * the client row.
     */
    private void distributorLoginRequest(final int passcode, String guid, String deviceToken, String clientCode) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        PasscodeRequests.sendDistributorTransaction(passcode, guid, deviceToken, clientCode, new StringResultCallback() {
            @Override
            public void onSuccess(Object result) {
                LoginFragment.this.fetchDistributorDetails((ArnDetails) result, passcode);
            }

            @Override
            public void onResult(String attempts) {
                // A failed passcode comes back as an attempt count and opens the attempts dialog.
                LoginFragment.this.showPasscodeAttemptsError(attempts);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissProgressDialog();
                LoginFragment.this.handleErrorCode(errorCode);
            }
        });
    }

    private void investorLoginRequest(final int passcode, String guid, String deviceToken, String clientCode, final String userId) {
        // The passcode is set on the in-memory record before the request. It reaches the database
        // only when confirmInvestorLogin runs after a success.
        this.selectedUser.setPasscode(passcode);
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        PasscodeRequests.sendInvestorTransaction(passcode, guid, deviceToken, clientCode, new StringResultCallback() {
            @Override
            public void onSuccess(Object result) {
                LoginFragment.this.confirmInvestorLogin((FolioDetailsResponse) result, userId, passcode);
            }

            @Override
            public void onResult(String attempts) {
                LoginFragment.this.showPasscodeAttemptsError(attempts);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissProgressDialog();
                LoginFragment.this.handleErrorCode(errorCode);
            }
        });
    }

    /**
     * After a passcode login it stores the session, clears TransactionCache, and then picks one
     * next step: the passcode-changed dialog, the offer to turn on biometrics, the enrolment
     * prompt, or straight to the host.
     */
    private void onDistributorLoggedIn(final ArnDetails arnDetails) {
        DialogUtils.dismissProgressDialog();
        logDistributorSession();
        TransactionCache.getInstance().clear();
        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
        PreferenceManager.getInstance().putString("preiously_logged_in_as", "Distributor");
        PreferenceManager.getInstance().putString("current_user_type", "Distributor");
        // Status "2" shows the passcode-changed dialog. Confirming it deletes the local client and
        // returns to a new login through completeLogin. The early return skips the biometric offer
        // and leaves the digits as they are.
        if ("2".equals(arnDetails.getStatus())) {
            showConfirmDialogResId(R.string.passcode_changed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LoginFragment.this.completeLogin();
                }
            });
            return;
        }
        // Biometrics are offered only on M and above, when the device can authenticate, the user
        // does not already have them enabled and has not declined them. pendingUserType is kept
        // for loginWithSelectedUser.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (shouldOfferBiometric("Distributor")) && (!this.selectedUser.isBiometricDeclined())) {
            this.pendingUserType = "Distributor";
            if (!touchIdDialogShowing) {
                showTouchIdPrompt();
            }
        } else if ((this.selectedUser.isBiometricRequested()) && !hasBiometricHardware()) {
            if (!biometricDialogShowing) {
                showBiometricEnrollPrompt("Distributor");
            }
        } else {
            this.callback.showMessage("Distributor");
        }
        // Runs after whichever dialog was opened, so the digits and keypad are cleared while the
        // dialog is still up.
        clearPasscode();
        hideKeypad();
    }

    /**
     * Always true below M, so callers guarded by this check do nothing there. On M and above it
     * asks the manager whether biometrics are enrolled.
     */
    @SuppressLint({"NewApi"})
    private boolean hasBiometricHardware() {
        ensureBiometricManager();
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (biometricManager.hasEnrolledBiometrics());
    }

    /**
     * Offers the system enrolment screen. The dialog cannot be dismissed by an outside tap or back
     * press, so the user must pick one of its two buttons.
     */
    private void showBiometricEnrollPrompt(final String userTypeForPrompt) {
        pendingBiometricUserType = userTypeForPrompt;
        if (isAdded()) {
            biometricDialogShowing = true;
            new AppDialog(getActivity()).setMessage(R.string.biometric_not_set).setPositiveButton(R.string.settings).setNegativeButton(R.string.cancel_text).setCanceledOnTouchOutside(false).setCancelable(false).setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    biometricDialogShowing = false;
                    dialog.dismiss();
                    // -1 is DialogInterface.BUTTON_POSITIVE. It opens the enrolment settings with
                    // request code 11, and onActivityResult continues from there. The other button
                    // records the choice through fetchUserAndLogin(true).
                    if (which == -1) {
                        pendingBiometricUserType = userTypeForPrompt;
                        startActivityForResult(new Intent("android.settings.FINGERPRINT_ENROLL"), 11);
                    } else {
                        fetchUserAndLogin(true);
                    }
                }
            }).show();
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from enrolment settings, the prompt runs if the device can now authenticate.
        // Otherwise the same choice is recorded as when the user cancels the enrolment prompt.
        if (requestCode == 11) {
            if (isBiometricEnrollable()) {
                authenticateBiometric();
            } else {
                fetchUserAndLogin(true);
            }
        }
    }

    /**
     * Saves the just-accepted passcode to the client row in the background, then continues with
     * onDistributorLoggedIn. Nothing happens if the fragment has been detached.
     */
    private void fetchDistributorDetails(final ArnDetails arnDetails, final int passcode) {
        if (isAdded()) {
            this.selectedUser.setPasscode(passcode);
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            hideKeyboard(getActivity());
            new AsyncDbTask(getActivity(), QueryBuilder.updateClient(new DatabaseCallback() {
                @Override
                public <T> void onComplete(T result) {
                    // The number of updated rows is not checked. Login continues whatever the
                    // update returned.
                    Integer updatedCount = (Integer) result;
                    DialogUtils.dismissProgressDialog();
                    LoginFragment.this.onDistributorLoggedIn(arnDetails);
                }
            }, this.selectedUser)).execute(new Void[0]);
        }
    }

    /**
     * Investor counterpart of onDistributorLoggedIn. It stores the session keys, logs the login,
     * and applies the same status "2" and biometric decisions. TransactionCache is not cleared on
     * this path.
     */
    private void onInvestorLoggedIn(final FolioDetailsResponse folioDetailsResponse, String userId, final int passcode) {
        DialogUtils.dismissProgressDialog();
        PreferenceManager.getInstance().putString("logged_in_investor_user_id", userId);
        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
        PreferenceManager.getInstance().putString("investor_user_id", folioDetailsResponse.getInvestorId());
        PreferenceManager.getInstance().putString("preiously_logged_in_as", "Investor");
        PreferenceManager.getInstance().putString("current_user_type", "Investor");
        logInvestorSession();
        if ("2".equals(folioDetailsResponse.getStatus())) {
            showConfirmDialogResId(R.string.passcode_changed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LoginFragment.this.completeLogin();
                }
            });
            return;
        }
        // There is no SDK check here because shouldOfferBiometric already returns false below M.
        if ((shouldOfferBiometric("Investor")) && (!this.selectedUser.isBiometricDeclined())) {
            this.pendingUserType = "Investor";
            if (!touchIdDialogShowing) {
                showTouchIdPrompt();
            }
        } else if ((this.selectedUser.isBiometricRequested()) && !hasBiometricHardware()) {
            if (!biometricDialogShowing) {
                showBiometricEnrollPrompt("Investor");
            }
        } else {
            this.callback.showMessage("Investor");
        }
        clearPasscode();
        hideKeypad();
    }

    /**
     * True only on M and above, when the manager can authenticate and the selected user does not
     * yet have biometrics enabled. The argument is not read.
     */
    private boolean shouldOfferBiometric(String userTypeForPrompt) {
        ensureBiometricManager();
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (biometricManager.canAuthenticate()) && (!this.selectedUser.isBiometricEnabled());
    }

    /**
     * Unlike shouldOfferBiometric, this ignores the user's current biometric setting. It is used
     * after returning from the enrolment settings.
     */
    private boolean isBiometricEnrollable() {
        ensureBiometricManager();
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (biometricManager.canAuthenticate());
    }

    /**
     * Built once with the biometric title, empty subtitle and description, and a cancel button.
     * Every later call reuses the same instance.
     */
    private void ensureBiometricManager() {
        if (this.biometricManager == null) {
            this.biometricManager = new BiometricPrompt2.Builder(getActivity()).setTitle(getString(R.string.biometric_title)).setSubtitle("").setDescription("").setNegativeButtonText(getString(R.string.cancel)).build();
        }
    }

    /**
     * Asks whether to turn on Touch or Face ID. The positive button carries the R.string.no label
     * and the negative one R.string.yes.
     */
    private void showTouchIdPrompt() {
        if (isAdded()) {
            this.touchIdDialogShowing = true;
            new AppDialog(getActivity()).setMessage(R.string.touch_or_face_id_msg).setPositiveButton(R.string.no).setNegativeButton(R.string.yes).setCanceledOnTouchOutside(false).setCancelable(false).setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    touchIdDialogShowing = false;
                    dialog.dismiss();
                    // -1 is DialogInterface.BUTTON_POSITIVE, so the R.string.no button records the
                    // choice through fetchUserAndLogin(true). The R.string.yes button starts
                    // authentication.
                    if (which == -1) {
                        fetchUserAndLogin(true);
                    } else {
                        authenticateBiometric();
                    }
                }
            }).show();
        }
    }

    /**
     * Only reached after one of the checks that call ensureBiometricManager, so the manager
     * exists. Results arrive through the BiometricCallback methods below.
     */
    private void authenticateBiometric() {
        if (isAdded()) {
            this.biometricManager.authenticate(this);
        }
    }

    /**
     * Distributor password login through ForgotApi. Focus is put back on the id field, the session
     * and both distributor ids are stored, and checkDistributorAccount decides between passcode
     * setup and going straight on.
     */
    private void loginDistributor(final String userId, String password) {
        this.loginButton.setClickable(false);
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        ForgotApi.loginWithCredentials(userId, password, new StringResultCallback<Void>() {
            @Override
            public void onSuccess(Object result) {
                ArnDetails arnDetails = (ArnDetails) result;
                LoginFragment.this.userIdField.requestFocus();
                DialogUtils.dismissProgressDialog();
                LoginFragment.this.loginButton.setClickable(true);
                LoginFragment.this.logDistributorSession();
                // The cached transaction data is cleared on each distributor login so nothing from
                // a previous session is shown.
                TransactionCache.getInstance().clear();
                PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
                PreferenceManager.getInstance().putString("current_user_type", "Distributor");
                PreferenceManager.getInstance().putString("logged_in_distributor_user_id", userId);
                PreferenceManager.getInstance().putString("distributor_user_id", arnDetails.getUserId());
                LoginFragment.this.checkDistributorAccount(arnDetails);
                LoginFragment.this.resetForm();
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissProgressDialog();
                LoginFragment.this.loginButton.setClickable(true);
                LoginFragment.this.userIdField.requestFocus();
                LoginFragment.this.handleErrorCode(errorCode);
            }

            @Override
            public void onResult(String attempts) {
                // An empty attempts string only closes the progress dialog and re-enables the
                // button; no other dialog is shown.
                DialogUtils.dismissProgressDialog();
                LoginFragment.this.loginButton.setClickable(true);
                if (!TextUtils.isEmpty(attempts)) {
                    LoginFragment.this.showPasswordAttemptsError(attempts);
                }
            }
        });
    }

    /**
     * Builds the passcode-setup data for a distributor, type "D", from the server reply. When the
     * status is "2", the selected client's code and id replace them and the contact detail is
     * blanked. It does nothing without a host.
     */
    private void recordDistributorTransaction(ArnDetails arnDetails) {
        if (this.callback != null) {
            NewPasscodeData newPasscodeData = new NewPasscodeData();
            newPasscodeData.setUserId(arnDetails.getUserId());
            newPasscodeData.setContactDetail(arnDetails.getMobileNumber());
            newPasscodeData.setUserType("D");
            if ("2".equals(arnDetails.getStatus())) {
                newPasscodeData.setUserId(this.selectedUser.getClientCode());
                newPasscodeData.setUserName(this.selectedUser.getUserId());
                newPasscodeData.setStatus(arnDetails.getStatus());
                newPasscodeData.setContactDetail("");
            }
            this.callback.showProductInfo(newPasscodeData);
        }
    }

    /**
     * Investor version with type "I". The user id is the decrypted investor id, with the same
     * status "2" override.
     */
    private void recordInvestorTransaction(FolioDetailsResponse folioDetailsResponse) {
        if (this.callback != null) {
            NewPasscodeData newPasscodeData = new NewPasscodeData();
            newPasscodeData.setUserId(CommonUtils.decryptByFlag(folioDetailsResponse.getInvestorId(), true));
            newPasscodeData.setContactDetail(folioDetailsResponse.getContactDetail());
            newPasscodeData.setUserType("I");
            if ("2".equals(folioDetailsResponse.getStatus())) {
                newPasscodeData.setUserId(this.selectedUser.getClientCode());
                newPasscodeData.setUserName(this.selectedUser.getUserId());
                newPasscodeData.setStatus(folioDetailsResponse.getStatus());
                newPasscodeData.setContactDetail("");
            }
            this.callback.showProductInfo(newPasscodeData);
        }
    }

    private boolean hasPhonePermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Pressing OK reopens the user-type picker by clicking its button.
     */
    private void showUserTypeRequired() {
        DialogUtils.showResourceMessageDialog(getActivity(), R.string.user_type_required_msg, R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userTypeButton.performClick();
                dialog.cancel();
            }
        });
    }

    private void requestPhoneStatePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
        }
        // The answer arrives in onRequestPermissionsResult under phonePermissionRequest.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, phonePermissionRequest);
    }

    /**
     * When online, sends a support request of type 14 whose text includes the stored ARN_CODE.
     * Nothing is sent without an activity or a network.
     */
    private void logDistributorSession() {
        if ((getActivity() != null) && (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext()))) {
            String arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 14, String.format(getString(R.string.distributor_with_arn_logged_in), arnCode)));
        }
    }

    private void logInvestorSession() {
        if ((getActivity() != null) && (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext()))) {
            String investorId = PreferenceManager.getInstance().getString("logged_in_investor_user_id", "");
            // Same as the distributor log, with type 15 and the logged-in investor id, which the
            // callers store just before.
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 15, String.format(getString(R.string.investor_logged_in_with_user_id), investorId)));
        }
    }

    /**
     * Clears the form before and after the locked alert. Confirming it starts a call to the call
     * centre, except on tablets.
     */
    private void showPasswordLockedDialog() {
        resetForm();
        DialogUtils.showPasswordLockedAlert(getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    LoginFragment.this.resetForm();
                    if (!DeviceUtils.isTablet((Context) getActivity())) {
                        LoginFragment.this.callCallCenter();
                    }
                }
            }

            @Override
            public void onViewReady() {
            }
        });
    }

    /**
     * Shows SkipPasscodeDialog with type 17. Its selection comes back to onSkipPasscodeSelected,
     * which removes the local client.
     */
    private void showAccountLockedDialog() {
        SkipPasscodeDialog skipPasscodeDialog = new SkipPasscodeDialog();
        skipPasscodeDialog.setType(17);
        skipPasscodeDialog.setListener(this);
        skipPasscodeDialog.setTargetFragment(this, 0);
        skipPasscodeDialog.show(getActivity().getSupportFragmentManager(), "account_locked");
    }

    private void callCallCenter() {
        if (!TextUtils.isEmpty(callCenterNumber)) {
            // the number is kept with its "tel:" prefix for the permission callback
            if (!callCenterNumber.startsWith("tel:")) {
                callCenterNumber = "tel:" + callCenterNumber;
            }
            // Without CALL_PHONE the call is postponed to onRequestPermissionsResult under request
            // code 1.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                startActivity(new Intent("android.intent.action.CALL", Uri.parse(callCenterNumber)));
            }
        } else {
            Toast.makeText(getActivity(), "Nfro service", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the call-permission request. Both arrays empty means the request ended without
        // an answer, so nothing is done. A denial shows an explanation dialog, and a grant places
        // the call with the stored number.
        if (requestCode == 1) {
            boolean noResults = permissions.length == 0 && grantResults.length == 0;
            if (!noResults) {
                boolean rationalePermission = grantResults[0] == PackageManager.PERMISSION_DENIED;
                boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (rationalePermission) {
                    showCallPermissionDenied();
                } else if (permissionGranted) {
                    startActivity(new Intent("android.intent.action.CALL", Uri.parse(callCenterNumber)));
                }
            }
        } else if (requestCode == phonePermissionRequest) {
            // A denied or empty phone-state result sets isImeiasked, so onActivityCreated stops
            // asking.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                readDeviceImeiNumber();
            } else {
                com.briteTo.utils.PreferenceManager.getInstance().putBoolean("isImeiasked", true);
            }
        }
    }

    private void showCallPermissionDenied() {
        new AppDialog(getContext()).setMessage(R.string.call_permission_denied).setCancelable(true).show();
    }

    /**
     * Dismissing or cancelling the wrong-user dialog clears the form so the user can type again.
     */
    private void showWrongUserDialog() {
        DialogUtils.showCancelableMessageDialog(getActivity(), R.string.wrong_user, R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginFragment.this.resetForm();
                dialog.cancel();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LoginFragment.this.resetForm();
            }
        });
    }

    /**
     * Either way of closing clears the digits. The watcher then empties the circles.
     */
    private void showInvalidPasscodeDialog() {
        DialogUtils.showCancelableMessageDialog(getActivity(), R.string.invalid_passcode, R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginFragment.this.clearPasscode();
                dialog.cancel();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LoginFragment.this.clearPasscode();
                dialog.dismiss();
            }
        });
    }

    private void clearPasscode() {
        this.passcodeField.setText("");
    }

    /**
     * On tablets, narrows the login container and gives it a top margin, if the layout has that
     * container. Phones keep the layout as inflated.
     */
    public void adjustLoginLayout() {
        if (DeviceUtils.isTablet((Context) getActivity())) {
            LinearLayout container = (LinearLayout) getView().findViewById(R.id.distri_login_details_container);
            if (container != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.disti_container_width);
                layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.container_topmargin), 0, 0);
            }
        }
    }

    /**
     * Code 54 shows the server's own text. Any other code goes through the standard mapping.
     */
    private void showServerMessage(byte errorCode, String message) {
        switch (errorCode) {
            case 54:
                DialogUtils.showAlertMessage(getActivity(), message, R.string.ok, DialogUtils.getDismissListener(getActivity()));
                break;
            default:
                handleErrorCode(errorCode);
        }
    }

    /**
     * Maps each failure code to its dialog. Codes 25, 48 and 49 give wrong-user, 26 password
     * locked, 101 account locked, 100 invalid passcode, 21 and 23 server error, 118 the
     * non-individual investor block, 27 no internet, and 47 or anything else the communication
     * error.
     */
    private void handleErrorCode(byte errorCode) {
        switch (errorCode) {
            case 25:
                showWrongUserDialog();
                break;
            case 26:
                showPasswordLockedDialog();
                break;
            case 101:
                showAccountLockedDialog();
                break;
            case 100:
                showInvalidPasscodeDialog();
                break;
            case 21:
                DialogUtils.showResourceMessageDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.getDismissListener(getActivity()));
                break;
            case 47:
                DialogUtils.showResourceMessageDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.getDismissListener(getActivity()));
                break;
            case 23:
                DialogUtils.showResourceMessageDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.getDismissListener(getActivity()));
                break;
            case 48:
                showWrongUserDialog();
                break;
            case 49:
                showWrongUserDialog();
                break;
            case 118:
                showInvestorNonIndividualBlock();
                break;
            case 27:
                DialogUtils.showNoInternetDialog((Context) getActivity());
                break;
            default:
                DialogUtils.showResourceMessageDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.getDismissListener(getActivity()));
        }
        // In passcode mode every error also clears the typed digits, so the next four presses
        // start a fresh attempt.
        if (this.passcodeMode) {
            clearPasscode();
        }
    }

    /**
     * Closing the info dialog, however it is answered, clears the form.
     */
    private void showInvestorNonIndividualBlock() {
        DialogUtils.showInfoDialog(getActivity(), getString(R.string.investor_non_individual_login_block_msg), new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean confirmed) {
                resetForm();
            }

            @Override
            public void onViewReady() {
            }
        });
    }

    private void hideLoginKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        // The keyboard is hidden only in the password layout, and only when the input method
        // manager does not report the fragment's view as active.
        if ((this.passwordField != null) && (!inputMethodManager.isActive(getView()))) {
            inputMethodManager.hideSoftInputFromWindow(this.passwordField.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(this.userIdField.getWindowToken(), 0);
        }
    }

    /**
     * Fills one circle per character. Lengths above four change nothing. Example: after "1", "2",
     * "3" the first three are filled. Typing "7" fills the fourth and submits.
     */
    private void updatePinIndicators(CharSequence passcode) {
        switch (passcode.length()) {
            case 0:
                pinButtonOne.setBackgroundResource(R.drawable.circle_empty);
                pinButtonTwo.setBackgroundResource(R.drawable.circle_empty);
                pinButtonThree.setBackgroundResource(R.drawable.circle_empty);
                pinButtonFour.setBackgroundResource(R.drawable.circle_empty);
                break;
            case 1:
                pinButtonOne.setBackgroundResource(R.drawable.circle_filled);
                pinButtonTwo.setBackgroundResource(R.drawable.circle_empty);
                pinButtonThree.setBackgroundResource(R.drawable.circle_empty);
                pinButtonFour.setBackgroundResource(R.drawable.circle_empty);
                break;
            case 2:
                pinButtonOne.setBackgroundResource(R.drawable.circle_filled);
                pinButtonTwo.setBackgroundResource(R.drawable.circle_filled);
                pinButtonThree.setBackgroundResource(R.drawable.circle_empty);
                pinButtonFour.setBackgroundResource(R.drawable.circle_empty);
                break;
            case 3:
                pinButtonOne.setBackgroundResource(R.drawable.circle_filled);
                pinButtonTwo.setBackgroundResource(R.drawable.circle_filled);
                pinButtonThree.setBackgroundResource(R.drawable.circle_filled);
                pinButtonFour.setBackgroundResource(R.drawable.circle_empty);
                break;
            case 4:
                pinButtonOne.setBackgroundResource(R.drawable.circle_filled);
                pinButtonTwo.setBackgroundResource(R.drawable.circle_filled);
                pinButtonThree.setBackgroundResource(R.drawable.circle_filled);
                pinButtonFour.setBackgroundResource(R.drawable.circle_filled);
                // The fourth digit submits right away. No separate login button exists in passcode
                // mode.
                loginWithPasscode(false);
        }
    }

    @Override
    public void onDestroy() {
        // Hides any soft keyboard the password form left open before the fragment goes away.
        hideLoginKeyboard();
        super.onDestroy();
    }

    /**
     * Stores the device IMEI under DEVICE_IMEI_NUMBER: getImei on Android O and above, getDeviceId
     * before. Any exception while reading stores the empty string. Without the permission nothing
     * is stored.
     */
    public void readDeviceImeiNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String imei = "";
            try {
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
            } catch (Exception e) {
            }
            PreferenceManager.getInstance().putString("DEVICE_IMEI_NUMBER", imei);
        }

    }

    @Override
    public void onResult(ClientRecord record) {
        // The client picked in the selection dialog replaces the current one.
        selectUser(record);
    }

    @Override
    public void onSkipPasscodeSelected(boolean skipped, int type) {
        // Every choice in the skip-passcode dialog removes the local client and returns to a new
        // login.
        completeLogin();
    }

    /**
     * Deletes the selected client's row by its client code, then asks the host for a new client
     * login. It does nothing without a host.
     */
    private void completeLogin() {
        if (this.callback != null) {
            new AsyncDbTask(getActivity(), QueryBuilder.deleteClient(new DatabaseCallback() {
                @Override
                public <T> void onComplete(T result) {
                    LoginFragment.this.callback.onNewClientRequested();
                }
            }, this.selectedUser.getClientCode())).execute(new Void[0]);
        }
    }

    /**
     * Runs after a successful biometric check. If the prompt came from the biometric label, the
     * stored passcode is used to log in. If it came from the post-login offer,
     * fetchUserAndLogin(false) records that biometrics are now on.
     */
    public void onBiometricResult() {
        if (!isAdded()) {
            return;
        }
        if (this.biometricRequested) {
            loginWithPasscode(true);
        } else {
            fetchUserAndLogin(false);
        }
    }

    /**
     * Reloads the selected client's row by client code and passes it to loginWithSelectedUser with
     * the given flag. An empty client code leaves the progress dialog up, and an empty result does
     * nothing further.
     */
    private void fetchUserAndLogin(final boolean passcodeFlag) {
        if (isAdded()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            String clientCode = this.selectedUser.getClientCode();
            if (!TextUtils.isEmpty(clientCode)) {
                new AsyncDbTask(getActivity(), QueryBuilder.findClients(new DatabaseCallback() {
                    @Override
                    public <T> void onComplete(T result) {
                        ArrayList records = (ArrayList) result;
                        DialogUtils.dismissProgressDialog();
                        if (records.size() > 0) {
                            loginWithSelectedUser((ClientRecord) records.get(0), passcodeFlag);
                        }
                    }
                }, clientCode)).execute(new Void[0]);
            }
        }
    }

    /**
     * Writes the biometric status to both the selected client and the reloaded record, then saves
     * the record. Both expressions give the same value: passcodeFlag true gives 2 and false gives
     * 1. Only the reloaded record is written to the database.
     */
    private void loginWithSelectedUser(final ClientRecord record, final boolean passcodeFlag) {
        if (isAdded()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            hideKeyboard(getActivity());
            this.selectedUser.setBiometricStatus(passcodeFlag ? 2 : 1);
            record.setBiometricStatus(!passcodeFlag ? 1 : 2);
            new AsyncDbTask(getActivity(), QueryBuilder.updateClient(new DatabaseCallback() {
                @Override
                public <T> void onComplete(T result) {
                    Integer updatedCount = (Integer) result;
                    DialogUtils.dismissProgressDialog();
                    // Any count other than 1 only closes the progress dialog.
                    if (updatedCount == 1) {
                        // A login attempted through the biometric label falls back to PIN entry. A
                        // post-login offer continues to the host with the remembered user type.
                        if (LoginFragment.this.biometricRequested) {
                            showPasscodeEntry();
                        } else {
                            if (LoginFragment.this.pendingUserType == null) {
                                LoginFragment.this.pendingUserType = LoginFragment.this.selectedUser.getUserType();
                            }
                            if (LoginFragment.this.pendingUserType == null) {
                                LoginFragment.this.pendingUserType = record.getUserType();
                            }
                            LoginFragment.this.callback.showMessage(LoginFragment.this.pendingUserType);
                        }
                    }
                }
            }, record)).execute(new Void[0]);
        }
    }

    private void confirmInvestorLogin(final FolioDetailsResponse response, final String userId, final int passcode) {
        if (isAdded()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            hideKeyboard(getActivity());
            new AsyncDbTask(getActivity(), QueryBuilder.updateClient(new DatabaseCallback() {
                @Override
                public <T> void onComplete(T result) {
                    Integer updatedCount = (Integer) result;
                    DialogUtils.dismissProgressDialog();
                    onInvestorLoggedIn(response, userId, passcode);
                }
            }, this.selectedUser)).execute(new Void[0]);
        }
    }

    /**
     * This callback and those below it, except onFailed, onSuccess and onError, treat any ending
     * of the post-login offer as a refusal. They record status 2 through fetchUserAndLogin(true).
     * When biometricRequested is set, they do nothing.
     */
    @Override
    public void onStarted() {
        if ((isAdded()) && (!this.biometricRequested)) {
            fetchUserAndLogin(true);
        }
    }

    @Override
    public void onStopped() {
        if ((isAdded()) && (!this.biometricRequested)) {
            fetchUserAndLogin(true);
        }
    }

    @Override
    public void onReset() {
        if ((isAdded()) && (!this.biometricRequested)) {
            fetchUserAndLogin(true);
        }
    }

    @Override
    public void onPaused() {
        if ((isAdded()) && (!this.biometricRequested)) {
            fetchUserAndLogin(true);
        }
    }

    @Override
    public void showStatus(String status) {
        if ((isAdded()) && (!this.biometricRequested)) {
            fetchUserAndLogin(true);
        }
    }

    @Override
    public void onFailed() {
        if (!isAdded()) {}
    }

    @Override
    public void onCancel() {
        if ((isAdded()) && (!this.biometricRequested)) {
            fetchUserAndLogin(true);
        }
    }

    /**
     * The only success path. onBiometricResult decides what the success means.
     */
    @Override
    public void onSuccess() {
        if (isAdded()) {
            onBiometricResult();
        }
    }

    @Override
    public void onHelp(int helpCode, CharSequence helpString) {
        if ((isAdded()) && (!this.biometricRequested)) {
            fetchUserAndLogin(true);
        }
    }

    /**
     * When the prompt came from the biometric label, only codes 7, 9 and 3 show the
     * too-many-attempts dialog; other codes are ignored. In the post-login offer an error records
     * the refusal, unless the fallback is active. In that case the too-many-attempts dialog is
     * shown, if it is not already up.
     */
    @Override
    public void onError(int errorCode, CharSequence errorString) {
        if (!isAdded()) {
            return;
        }
        if (this.biometricRequested) {
            if ((errorCode == 7) || (errorCode == 9) || (errorCode == 3)) {
                showTooManyAttemptsDialog();
            }
        } else if (!this.biometricFallback) {
            fetchUserAndLogin(true);
        } else if (!tooManyAttemptsShowing) {
            showTooManyAttemptsDialog();
        }
    }

    /**
     * The dialog cannot be cancelled. Its OK button clears the flag and returns the user to PIN
     * entry.
     */
    private void showTooManyAttemptsDialog() {
        if (isAdded()) {
            tooManyAttemptsShowing = true;
            new AppDialog(getActivity()).setMessageText((CharSequence) getString(R.string.touch_or_face_id_too_many_attempts)).setPositiveButton(R.string.ok).setCancelable(false).setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tooManyAttemptsShowing = false;
                    dialog.dismiss();
                    showPasscodeEntry();
                }
            }).show();
        }
    }
}
