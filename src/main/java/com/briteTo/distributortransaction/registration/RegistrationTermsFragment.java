/*
 * Shows a server-supplied terms page in a WebView and, when the user accepts, submits either a
 * distributor registration or an activation. The choice comes from an integer type in the fragment
 * arguments: 1 means registration and 2 means activation. Setup loads the matching terms through
 * TransactionApi.submitCompliance and asks for READ_PHONE_STATE so the device ID can be stored in
 * preferences, where buildBaseRequest later reads it into the registration request. Every network
 * result arrives on a ResultListener callback, which first dismisses the progress dialog and then
 * maps byte error codes to dialogs, back-stack pops or navigation. The outcomes are recorded in
 * the "status_flag" and "distributor_arn" preferences.
 */
package com.briteTo.distributortransaction.registration;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.ActivationData;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.registration.newregistration.api.RegistrationRepository;
import com.briteTo.distributortransaction.registration.newregistration.api.request.RegistrationRequest;
import com.briteTo.distributortransaction.registration.newregistration.api.response.OtpErrorResponse;
import com.briteTo.investortransaction.model.DeviceInfo;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

/***
 * <p>
 * This fragment shows webview of the T&C for registration or iPIN activation
 */

public class RegistrationTermsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = RegistrationTermsFragment.class.getSimpleName();

    /**
     * Taken from the host activity in onAttach and used for the screen title, the next
     * registration step and error reporting. setupViews depends on it already being set.
     */
    private RegistrationNavigator navigator;

    private WebView webView;
    /**
     * Value 1 selects the registration flow and 2 the activation flow. Any other value, including
     * the 0 that getInt returns when the key is absent, loads no terms and makes the accept button
     * do nothing.
     */
    private int termsType;
    /**
     * Supplies the four values sent on activation. While it is null, submitActivation does nothing
     * at all.
     */
    private ActivationData activationData;
    /**
     * Matched in onRequestPermissionsResult to recognise the phone-state permission request.
     */
    private int permissionRequestCode = 23;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms_and_condition, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onActivityCreated, so navigator is ready by the time setupViews
        // calls onSyncError and the click handlers use it.
        navigator = asRegistrationListener(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has inflated the layout, because setupViews
        // reads everything through getView().
        setupViews();
    }

    private void setupViews() {
        webView = (WebView) getView().findViewById(R.id.registration_terms_and_condition_webview);

        LinearLayout declainLinearLayout = (LinearLayout) getView().findViewById(R.id.declain_button);
        LinearLayout acceptLinearLayout = (LinearLayout) getView().findViewById(R.id.accept_button);
        declainLinearLayout.setOnClickListener(this);
        acceptLinearLayout.setOnClickListener(this);

        // The terms title string is handed to the host activity through onSyncError.
        navigator.onSyncError(getString(R.string.terms_and_condition_title));
        Bundle args = getArguments();
        // Without arguments the terms type stays 0, so nothing loads and accept is a no-op, but
        // the permission step below still runs.
        if (args != null) {
            termsType = args.getInt("register_term_and_key");
            activationData = args.getParcelable("activation_key");
            loadTermsForType();
        }


        // The permission step runs whatever the arguments hold. When the permission is missing,
        // the grant result comes back through onRequestPermissionsResult, which calls saveImei.
        if (hasPhonePermission()) {
            saveImei();
        } else {
            requestPhonePermission();
        }
    }

    private void loadTermsForType() {
        // Example: type 2 requests the DISTRIBUTOR_IPIN_ACTIVATION terms, while an unexpected
        // value such as 3 leaves the WebView empty.
        switch (termsType) {
            case 1:
                loadRegistrationTerms();
                break;
            case 2:
                loadActivationTerms();
                break;
            default:
                break;
        }
    }

    private boolean hasPhonePermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stores the telephony device ID under "DEVICE_IMEI_NUMBER", where buildBaseRequest reads it.
     * The permission is checked again so that a call without the grant writes nothing. Any
     * exception from getDeviceId leaves the stored value unchanged.
     */
    public void saveImei() {
        TelephonyManager tel = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                String imei = tel.getDeviceId();
                PreferenceManager.getInstance().putString("DEVICE_IMEI_NUMBER", imei);
            } catch (Exception e) {

            }
        }

    }

    private void requestPhonePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
        }
        // The fragment's own requestPermissions is used, so the result is delivered to this
        // fragment's onRequestPermissionsResult with code 23.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept_button:
                onAcceptClicked();
                break;
            case R.id.declain_button:
                // Declining asks for confirmation first. Yes opens NewHomeActivity with CLEAR_TOP,
                // which removes the activities above it when it is already in the task. No only
                // cancels the dialog.
                DialogUtils.showTwoButtonAlert(getActivity(), R.string.sure_to_leave_reg_section, android.R.string.yes, android.R.string.no,
                        (dialog, which) -> {
                            final Intent intent = new Intent(getActivity(), NewHomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        },
                        (dialog, which) -> {
                            dialog.cancel();

                        }, null);
                break;
            default:
                break;
        }
    }

    private void onAcceptClicked() {
        // Uses the same 1/2 mapping as loadTermsForType, so accept submits the flow whose terms
        // were shown.
        switch (termsType) {
            case 1:
                submitRegistration();
                break;
            case 2:
                submitActivation();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the registration held in DistributorSession with its fields encrypted and the device
     * details attached, then interprets the status/error pair of the response.
     */
    private void submitRegistration() {
        DistributorSession session = DistributorSession.getInstance();

        // When offline, only the network error dialog appears and nothing is sent.
        if (NetworkUtils.isNetworkConnected(getActivity())) {

            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            // Both locals come from session.getRegistration(). Each field is read from request,
            // passed through TransactionApi.encryptPkcs1 and written into registration, so the
            // object sent carries the encrypted values.
            final RegistrationRequest request = session.getRegistration();
            final RegistrationRequest registration = session.getRegistration();
            registration.setVersion(TransactionApi.encryptPkcs1("1"));
            registration.setOtpText(TransactionApi.encryptPkcs1(request.getOtpText()));
            // A null OTP id is sent as an empty string and is not encrypted.
            registration.setOtpId(request.getOtpId() != null ? TransactionApi.encryptPkcs1(request.getOtpId()) : "");
            registration.setBrokerCode(TransactionApi.encryptPkcs1(request.getBrokerCode()));
            registration.setEmail(TransactionApi.encryptPkcs1(request.getEmail()));
            registration.setMobile(TransactionApi.encryptPkcs1(request.getMobile()));
            registration.setMode(TransactionApi.encryptPkcs1(request.getMode()));
            // Device details are built with an empty user id and include whatever device ID
            // saveImei stored, or "" if nothing was saved.
            registration.setDeviceDetails(buildBaseRequest(""));
            // Read before the call so the success branch can copy it into "distributor_arn".
            final String arn = PreferenceManager.getInstance().getString("ARN-REGISTERED", "");

            RegistrationRepository registrationRepository = new RegistrationRepository();
            registrationRepository.registerDistributorError(registration, new ResultListener<OtpErrorResponse>() {
                @Override
                public void onSuccess(OtpErrorResponse response) {
                    handleOtpResponse(response);

                }

                public void handleOtpResponse(OtpErrorResponse response) {

                    DialogUtils.dismissAllDialogs();
                    String statusString = response.getStatus();
                    // The OTP error field passes through decryptIfEncrypted before the string
                    // comparisons, so its plain form is what gets matched.
                    String errorString = CommonUtils.decryptIfEncrypted(response.getOtpError(), true);
                    // Status "1" carries OTP failures. Errors "2", "3" and "4" show their
                    // messages, and OK pops this screen. Any other error goes to onError(21), the
                    // server internal error message.
                    if ("1".equals(statusString)) {
                        if ("2".equals(errorString)) {
                            showConfirmDialogResId(R.string.reg_msg_otp_invalid, createPopBackListener());

                        } else if ("3".equals(errorString)) {
                            showConfirmDialogResId(R.string.reg_msg_otp_expired, createPopBackListener());

                        } else if ("4".equals(errorString)) {
                            showConfirmDialogResId(R.string.reg_msg_otp_retry_limit_reached, createPopBackListener());

                        } else {
                            onError((byte) 21);
                        }

                    } else if ("0".equals(statusString)) {
                        if ("0".equals(errorString)) {
                            showMessageResId(R.string.error_occured_to_save_data);
                        } else if ("1".equals(errorString)) {
                            PreferenceManager.getInstance().putString("distributor_arn", arn);
                            PreferenceManager.getInstance().putInt("status_flag", 30);
                            navigator.openRegistrationStep(null);
                            session.setRegistration(null);

                        } else if ("4".equals(errorString)) {
                            handleSubmitError((byte) 38);
                        } else {
                            onError((byte) 21);
                        }
                    } else {
                        // Any other status, including a null one, ends as code 21.
                        onError((byte) 21);
                    }

                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    // Errors from the repository go through handleServerError, not
                    // handleSubmitError, so codes such as 30–36 fall to its default network error.
                    handleServerError(errorCode);
                }
            });
        } else {
            DialogUtils.showNetworkError((Context) getActivity());
        }
    }

    /**
     * Codes -1, 27 and any unlisted code show the network error. Code 21 and code 47 each show
     * their own message. Code 20 sends the user to login as "Distributor".
     */
    public void handleServerError(byte errorCode) {
        switch (errorCode) {
            case -1:
            case 27:
                DialogUtils.showNetworkError(getContext());
                break;
            case 21:
                showMessageResId(R.string.server_internal_error);
                break;
            case 47:
                showMessageResId(R.string.error_communicating_to_server);
                break;
            case 20:
                // session expired: back to the login screen
                redirectToLogin(getContext(), "Distributor");
                break;
            default:
                DialogUtils.showNetworkError(getContext());
                break;
        }
    }

    @Override
    public void redirectToLogin(Context context, String selectedUserType) {
        // With a null context nothing happens. Otherwise LoginActivity is opened with CLEAR_TOP
        // and flagged as session-expired for the given user type.
        if (context != null) {
            final Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("sessionExpired", true);
            intent.putExtra("user_type_selected_key", selectedUserType);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Used for code 45: OK opens the next registration step and then cancels the dialog.
     */
    private DialogInterface.OnClickListener createCancelListener() {
        return (dialog, which) -> {
            navigator.openRegistrationStep(null);
            dialog.cancel();

        };
    }

    /**
     * Used for OTP failures: OK pops this fragment so the user returns to the previous screen,
     * then dismisses the dialog.
     */
    private DialogInterface.OnClickListener createPopBackListener() {
        return (dialog, which) -> {
            goBack();
            dialog.dismiss();

        };
    }

    /**
     * Sends the four values from activationData to DistributorRegistrationService and routes any
     * failure code through handleSubmitError.
     */
    private void submitActivation() {
        if (activationData != null) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {

                DialogUtils.showProgressDialog(getActivity(), R.string.activation_loading_text);

                DistributorRegistrationService.activateDistributor(
                        activationData.getFirst(),
                        activationData.getSecond(),
                        activationData.getThird(),
                        activationData.getFourth(),
                        new ResultListener<Void>() {
                            @Override
                            public void onSuccess(Void response) {
                                onActivated(response);
                            }

                            public void onActivated(Void response) {
                                DialogUtils.dismissAllDialogs();
                                // On success status_flag becomes 1 and the stored ARN is cleared
                                // before the confirmation. OK starts LoginActivity without
                                // CLEAR_TOP.
                                PreferenceManager.getInstance().putInt("status_flag", 1);
                                PreferenceManager.getInstance().putString("distributor_arn", "");
                                showConfirmDialogResId(R.string.successful_activation,
                                        (dialog, which) -> {
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            dialog.cancel();
                                        }
                                );

                            }

                            @Override
                            public void onError(byte errorCode) {
                                DialogUtils.dismissAllDialogs();
                                handleSubmitError(errorCode);

                            }
                        }
                );
            } else {
                DialogUtils.showNetworkError((Context) getActivity());
            }
        }
    }

    /**
     * Codes 30–36, 40 and 42 pop this fragment and report their message with the code through the
     * navigator. Codes 21, 39 and 41 show a dialog whose OK pops back. Code 38 and code 45 update
     * preferences before their dialogs, 47 shows a message, and any other code shows nothing.
     */
    private void handleSubmitError(byte errorCode) {
        String msg;
        switch (errorCode) {
            case 30:
                msg = getString(R.string.register_broker_not_exist);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                navigator.showError(msg, errorCode);
                break;
            case 31:
                msg = getString(R.string.invalid_email_id);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                navigator.showError(msg, errorCode);
                break;
            case 32:
                msg = getString(R.string.register_invalid_mobile_number);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                navigator.showError(msg, errorCode);
                break;
            case 33:
                msg = getString(R.string.register_invalid_pan_number);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                navigator.showError(msg, errorCode);
                break;
            case 34:
                msg = getString(R.string.register_invalid_bank_name);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                navigator.showError(msg, errorCode);
                break;
            case 35:
                msg = getString(R.string.register_invalid_bank_acc_number);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                navigator.showError(msg, errorCode);
                break;
            case 36:
                msg = getString(R.string.register_invalid_pin_code);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                navigator.showError(msg, errorCode);
                break;
            case 40:
                msg = getString(R.string.activation_invalid_ipin);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                navigator.showError(msg, errorCode);
                break;
            case 38:
                // Code 38 marks the account with status_flag 1 and clears the stored ARN. OK opens
                // LoginActivity with CLEAR_TOP.
                PreferenceManager.getInstance().putInt("status_flag", 1);
                PreferenceManager.getInstance().putString("distributor_arn", "");
                showConfirmDialogResId(R.string.register_already_activated,
                        (dialog, which) -> {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            dialog.cancel();
                        }
                );
                break;
            case 39:
                msg = getString(R.string.server_internal_error);
                showErrorDialog(msg, errorCode);
                break;
            case 21:
                msg = getString(R.string.server_internal_error);
                showErrorDialog(msg, errorCode);
                break;
            case 41:
                msg = getString(R.string.no_data);
                showErrorDialog(msg, errorCode);
                break;
            case 42:
                msg = getString(R.string.user_id_exist);
                FragmentNavigator.popBackStackSafely(getFragmentManager());
                navigator.showError(msg, errorCode);
                break;
            case 45:
                // Code 45 stores the session folio number as the ARN with status_flag 45 and
                // formats it into the message. OK then moves to the next registration step through
                // createCancelListener.
                String arn = DistributorSession.getInstance().getFolioNumber();
                PreferenceManager.getInstance().putString("distributor_arn", DistributorSession.getInstance().getFolioNumber());
                PreferenceManager.getInstance().putInt("status_flag", 45);
                msg = String.format(getActivity().getResources().getString(R.string.registered_not_activated_message), arn);
                showConfirmDialog(msg, createCancelListener());
                break;
            case 47:
                showMessageResId(R.string.error_communicating_to_server);
                break;
            default:
                break;
        }
    }

    private void showErrorDialog(String msg, byte errorCode) {
        // OK pops this fragment with popBackStackSafely and then cancels the dialog.
        showConfirmDialog(msg, (dialog, which) -> {
            FragmentNavigator.popBackStackSafely(getFragmentManager());
            dialog.cancel();
        });
    }

    public void goBack() {
        // Pops through the activity's support fragment manager directly, not through
        // FragmentNavigator.popBackStackSafely.
        getActivity().getSupportFragmentManager().popBackStack();
    }


    /**
     * Fetches the DISTRIBUTOR_REGISTRATION terms and renders them. The progress dialog stays up
     * until a callback dismisses it.
     */
    private void loadRegistrationTerms() {

        if (NetworkUtils.isNetworkConnected(getActivity())) {
            AppLogger.debug(TAG, "Loading Registration T & C!");
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            TransactionApi.submitCompliance(TncType.DISTRIBUTOR_REGISTRATION, new ResultListener<TransactionSummary>() {
                @Override
                public void onSuccess(TransactionSummary transactionSummary) {
                    handleTermsResponse(transactionSummary);
                }

                public void handleTermsResponse(TransactionSummary transactionSummary) {
                    DialogUtils.dismissAllDialogs();
                    if (transactionSummary != null) {
                        // The summary's message is rendered as HTML with UTF-8 encoding. A null
                        // summary is handled as code 21.
                        webView.loadData(transactionSummary.getMessage(), "text/html; charset=utf-8", "UTF-8");
                    } else {
                        showCommunicationError((byte) 21);
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    showCommunicationError(errorCode);
                }
            });
        } else {
            // When offline, an alert with the cancel flag set to false is shown, and its OK pops
            // this fragment instead of leaving an empty terms page.
            DialogUtils.showAlertDialogWithCancelFlag(getActivity(),
                    R.string.network_error,
                    R.string.ok,
                    (dialog, which) -> {
                        FragmentNavigator.popBackStackSafely(getFragmentManager());
                        dialog.cancel();
                    },
                    false);
        }
    }

    /**
     * Works the same way as loadRegistrationTerms, but requests the DISTRIBUTOR_IPIN_ACTIVATION
     * terms.
     */
    private void loadActivationTerms() {

        if (NetworkUtils.isNetworkConnected(getActivity())) {
            AppLogger.debug(TAG, "Loading Activation T & C!");
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            TransactionApi.submitCompliance(TncType.DISTRIBUTOR_IPIN_ACTIVATION, new ResultListener<TransactionSummary>() {
                @Override
                public void onSuccess(TransactionSummary transactionSummary) {
                    handleTermsResponse(transactionSummary);
                }

                public void handleTermsResponse(TransactionSummary transactionSummary) {
                    DialogUtils.dismissAllDialogs();
                    if (transactionSummary != null) {
                        webView.loadData(transactionSummary.getMessage(), "text/html; charset=utf-8", "UTF-8");
                    } else {
                        showCommunicationError((byte) 21);
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    showCommunicationError(errorCode);
                }
            });
        } else {
            DialogUtils.showAlertDialogWithCancelFlag(getActivity(),
                    R.string.network_error,
                    R.string.ok,
                    (dialog, which) -> {
                        FragmentNavigator.popBackStackSafely(getFragmentManager());
                        dialog.cancel();
                    },
                    false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // On a grant the device ID is stored. On a denial each requested permission gets a
            // dialog. When the rationale flag is false, which Android returns after a "don't ask
            // again" choice, the dialog opens system Settings and finishes the activity. Otherwise
            // it asks for the permission again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImei();
            } else {
                for (String permission : permissions) {
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        new AppDialog(getContext())
                                .setMessage(R.string.IMEI_Permission)
                                .setFixedHeight(true)
                                .setOnClickListener((dialog, i) -> {
                                    // The activity finishes right after Settings is launched, so
                                    // this screen is gone when the user returns.
                                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                                    dialog.dismiss();
                                    getActivity().finish();
                                })
                                .show();
                    } else {
                        new AppDialog(getContext())
                                .setMessage(R.string.IMEI_Permission)
                                .setFixedHeight(true)
                                .setOnClickListener((dialog, i) -> {
                                    dialog.dismiss();
                                    requestPhonePermission();
                                })
                                .show();
                    }

                }
            }
        }
    }


    /**
     * Collects the app version, device brand, model, OS version, stored Guid and stored device ID
     * into a DeviceInfo. Values that were never saved are sent as empty strings.
     */
    public static DeviceInfo buildBaseRequest(String userId) {
        DeviceInfo baseRequest = new DeviceInfo();
        baseRequest.setAppVersion(DeviceUtils.getAppVersion());
        baseRequest.setDeviceBrand(DeviceUtils.getDeviceBrand());
        baseRequest.setGuid(PreferenceManager.getInstance().getString("Guid", ""));
        baseRequest.setImeiNumber(PreferenceManager.getInstance().getString("DEVICE_IMEI_NUMBER", ""));
        baseRequest.setOsVersion(DeviceUtils.getOsVersion());
        baseRequest.setUserId(userId);
        // The OS type is always the literal "ANDROID".
        baseRequest.setOsType("ANDROID");
        baseRequest.setDeviceModel(DeviceUtils.getDeviceModel());

        return baseRequest;
    }

    private void showCommunicationError(byte errorCode) {
        // Every code, 21 or any other, shows the same communication error alert with the cancel
        // flag false, and OK pops back from the terms page.
        switch (errorCode) {
            case 21:
                DialogUtils.showAlertDialogWithCancelFlag(getActivity(),
                        R.string.error_communicating_to_server,
                        R.string.ok,
                        (dialog, which) -> FragmentNavigator.popBackStackSafely(getFragmentManager()),
                        false
                );
                break;
            default:
                DialogUtils.showAlertDialogWithCancelFlag(getActivity(),
                        R.string.error_communicating_to_server,
                        R.string.ok,
                        (dialog, which) -> FragmentNavigator.popBackStackSafely(getFragmentManager()),
                        false
                );
                break;
        }
    }
}
