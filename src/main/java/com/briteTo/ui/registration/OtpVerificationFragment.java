/*
 * Checks the one-time code the user types during registration. A tap on the done view sends a
 * complete-registration request with the typed code and the name, mobile, email and ARN read from
 * PreferenceManager, with this fragment as the ApiCallback. onResponse derives the expected code
 * from the response's vSecrete field and compares it with the input, while onInvestorSelected
 * turns failure status types into alerts. A match marks the user registered and runs
 * completeRegistration, which asks DataRepository for referral distributor details and then, on
 * success or error, hands control to the host through RegistrationListener.onNewClientRequested.
 * The done view stays unclickable from submission until either callback runs.
 */
package com.briteTo.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.o;
import com.briteTo.R;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.ApiResult;
import com.briteTo.network.ApiResultListener;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.ReferralInfo;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.model.SchemeLink;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.Referral.ReferralUtils;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * OTP verification fragment, used for verification of OTP entered by the user.
 */
public class OtpVerificationFragment extends BaseFragment implements View.OnClickListener, ApiCallback {
    private static final String TAG = OtpVerificationFragment.class.getSimpleName();

    /**
     * Code entry field; read when the request is sent and again when the response is compared, and
     * cleared whenever the wrong-credentials dialog closes.
     */
    private EditText otpInput;
    /**
     * Host activity cast to RegistrationListener in onActivityCreated; it handles resubmit taps
     * and the final hand-off after registration.
     */
    private RegistrationListener actionListener;
    /**
     * Done control; made unclickable while a request is in flight and made clickable again by both
     * onResponse and onInvestorSelected.
     */
    private LinearLayout doneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.otp, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(getActivity(), getString(R.string.otp_screen));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views and the listener are looked up only when attached to an activity; when detached,
        // all these fields stay null.
        if (getActivity() == null) {
            return;
        }

        otpInput = (EditText) getView().findViewById(R.id.otp_input);
        // Focuses the field and asks the input method to show the keyboard, so the user can type
        // the code at once.
        otpInput.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(otpInput, 0);

        actionListener = asOtpActionListener(getActivity());

        doneButton = (LinearLayout) getView().findViewById(R.id.otp_done);
        doneButton.setOnClickListener(this);

        // The privacy notice belongs to the host activity's layout, not this fragment's, so it is
        // looked up there and hidden only if the host has one.
        View view = getActivity().findViewById(R.id.privacy_info);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        getView().findViewById(R.id.re_submit).setOnClickListener(this);

        registerApiListeners();

    }

    /**
     * Builds the code the typed input must equal. A secret of 32 characters or fewer gives an
     * empty string. Otherwise the text from index 32 goes through CommonUtils.getPrefix, and the
     * text from index 66 is appended when the secret is longer than 66. Each resulting character
     * is replaced by its entry in CommonUtils.getDigitCodeMap, and the joined entries are
     * reversed. For a 40-character secret only characters 32 to 39 feed getPrefix and nothing is
     * appended; for a 70-character secret the last four characters are appended too.
     */
    private String deriveExpectedOtp(String vSecrete) {
        String expectedOtp = "";
        if (vSecrete.length() >32){
            String subString =vSecrete.substring(32);
            String code32= CommonUtils.getPrefix(subString);
            char[] charArray =(code32+(vSecrete.length()>66?vSecrete.substring(66):"")).toCharArray();
            Map<String,String> mapper =CommonUtils.getDigitCodeMap();
            String prefix ="";
            for (char c:charArray
                 ) {
                String cStr= String.valueOf(c);
                prefix+= mapper.get(cStr);
            }
            char[] prefixCharArray = prefix.toCharArray();
            // Walks the mapped string backwards, so mapped entries joined as "abc" yield "cba".
            for (int i=prefixCharArray.length-1;i>=0;i--){
                expectedOtp+=String.valueOf(prefixCharArray[i]);
            }
        }
        return expectedOtp;
    }

    private void registerApiListeners() {
        DataRepository.getInstance(getActivity().getApplicationContext())
                .registerPrimaryListener(new ApiResultListener() {
                    @Override
                    public <T> void onResult(ApiResult<T> apiResult) {

                    }
                });
        DataRepository.getInstance(getActivity().getApplicationContext())
                .registerSecondaryListener(new ApiResultListener() {
                    @Override
                    public <T> void onResult(ApiResult<T> apiResult) {

                    }
                });
    }


    /**
     * The host activity must implement RegistrationListener; otherwise the cast fails and is
     * rethrown with a message naming the host class and the required interface.
     */
    private RegistrationListener asOtpActionListener(Object context) {
        try {
            return (RegistrationListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.getClass().getName() + " must implement " +
                    RegistrationListener.class.getName());
        }
    }

    /**
     * Success callback for the complete-registration request. The payload is cast to o and its
     * string form is parsed as JSON. A missing vSecrete key throws JSONException and shows the
     * server error alert, and a null holder or payload shows a network toast.
     */
    @Override
    public <T> void onResponse(ValueHolder<T> value) {
        // Re-enabling the control and dismissing the progress dialog first leaves the screen
        // usable whichever branch runs below.
        doneButton.setClickable(true);
        DialogUtils.dismissAllDialogs();
        if (value != null) {
            if (value.value != null) {
                try {
                    o t=(o) value.value;
                    JSONObject jsonObject =new JSONObject(t.toString());
                    String vSecrete =jsonObject.getString("vSecrete");
                    if (vSecrete != null && !TextUtils.isEmpty(vSecrete)) {
                        String expectedOtp = deriveExpectedOtp(vSecrete);
                        // The comparison ignores case. An empty derived code cannot equal a
                        // non-empty entry, so secrets of 32 characters or fewer end in the
                        // wrong-credentials dialog.
                        if (otpInput.getText().toString().equalsIgnoreCase(expectedOtp)) {
                            // The registered flag is written before completeRegistration starts
                            // its asynchronous referral lookup.
                            PreferenceManager.getInstance().putBoolean("Registered_User", true);
                            completeRegistration();
                        } else {
                            showWrongCredentials();
                        }
                    } else {
                        showWrongCredentials();
                    }
                } catch (JSONException e) {
                    AppLogger.debug(TAG, "Unable to parse registration response." + e.getMessage());
                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                            R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }
            } else {
                DialogUtils.showToast(getActivity(), R.string.network_error);
            }
        } else {
            DialogUtils.showToast(getActivity(), R.string.network_error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otp_done:
                // Connectivity is checked before anything else, so an offline tap never disables
                // the button.
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, whichButton) -> dialog.cancel());
                    break;
                }
                if (otpInput != null) {
                    // Disabled before validation; the empty-input branch must re-enable it itself
                    // because no callback will arrive.
                    doneButton.setClickable(false);
                    String otp = otpInput.getText().toString();
                    if (otp == null || TextUtils.isEmpty(otp)) {
                        doneButton.setClickable(true);
                        DialogUtils.showToast(getActivity(), R.string.otp_cannot_be_empty);
                    } else {
                        DialogUtils.showProgressDialog(getActivity(), R.string.logging_in);
                        PreferenceManager prefs = PreferenceManager.getInstance();
                        // Registration details come from preferences, each defaulting to an empty
                        // string when absent.
                        String name = prefs.getString("Name", "");
                        String mobile = prefs.getString("Mobile_Number", "");
                        String emailId = prefs.getString("Email_Id", "");
                        String arnNumber = prefs.getString("Arn_Number", "");

                        // The fragment itself is the callback, so the result arrives in onResponse
                        // or onInvestorSelected.
                        RequestProcessor.process(RequestProvider.buildCompleteRegisterRequest(name, mobile, emailId, arnNumber, otp, this));
                    }
                }
                break;
            case R.id.re_submit:
                // Resubmission is handled by the host activity, not by this fragment.
                actionListener.onRequestCallBack();
                break;
            default:
                break;
        }
    }

    /**
     * show the wrong credentials dialog
     */
    private void showWrongCredentials() {
        // Both the OK button and cancelling the dialog clear the input, so the next attempt starts
        // from an empty field.
        DialogUtils.showAlertDialogWithCancelListener(getActivity(), R.string.wrong_credentials,
                R.string.ok, (dialog, which) -> {
                    otpInput.setText("");
                    dialog.cancel();
                }, dialogInterface -> otpInput.setText(""));
    }

    /**
     * Failure callback for the request; like onResponse, it restores the done control and closes
     * dialogs before choosing an alert by status type.
     */
    @Override
    public void onInvestorSelected(StatusInfo statusInfo) {
        doneButton.setClickable(true);
        DialogUtils.dismissAllDialogs();
        AppLogger.debug(TAG, "Registration not completed." + statusInfo.type);
        switch (statusInfo.type) {
            // Types 2222 and 2224 share the server communication alert.
            case 2222:
                // fall through
            case 2224:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server,
                        R.string.ok, (dialog, which) -> dialog.cancel());
                break;
            // Type -100 reuses the wrong-credentials dialog shown for a failed local comparison,
            // which also clears the input.
            case -100:
                showWrongCredentials();
                break;
            case 1001:
                DialogUtils.showAlertDialog(getActivity(), R.string.network_error,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            case -105:
                DialogUtils.showAlertDialog(getActivity(), R.string.otp_timeout,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            // Any unlisted type gets the generic server error alert.
            default:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
        }
    }

    @Override
    public Context getContext() {
        // Callers asking this fragment for a context get the host activity, which is null once the
        // fragment is detached.
        return getActivity();
    }

    /**
     * Fetches the referring distributor details after a successful OTP check and then notifies the listener.
     */
    private void completeRegistration() {
        // All referral request fields come from preferences, with empty strings for missing keys.
        String guid = PreferenceManager.getInstance().getString("ReferrerGUID", "");
        ReferralInfo referralBean = new ReferralInfo();
        referralBean.setArn(PreferenceManager.getInstance().getString("Arn_Number", ""));
        referralBean.setEuin(PreferenceManager.getInstance().getString("ReferrerEUIN", ""));
        referralBean.setSubBrokerArn(PreferenceManager.getInstance().getString("ReferrerSubbrokerArnCode", ""));
        referralBean.setSubBrokerCode(PreferenceManager.getInstance().getString("ReferrerSubbrokerCode", ""));
        referralBean.setReferrerGuid(guid);

        DataRepository.getInstance(getActivity()).fetchReferralArn(referralBean,
                new ResultListener() {
                    @Override
                    public void onSuccess(Object object) {
                        DialogUtils.dismissAllDialogs();
                        AppLogger.debug(TAG, "[App referral] Fetching ARN success response!");
                        // A null result skips all referral handling but still hands off to the
                        // listener below.
                        if (object != null) {
                            SchemeLink response = (SchemeLink) object;
                            if (response != null) {
                                // Distributor data is stored only when both the name and the ARN
                                // are non-empty and the stored User_Type equals Investor, ignoring
                                // case; otherwise nothing is saved and no prompt is shown.
                                if (!TextUtils.isEmpty(response.getName()) && !TextUtils.isEmpty(response.getArn())) {
                                    AppLogger.debug(TAG, "[App referral] Distributor to Investor Referral....");
                                    PreferenceManager prefs = PreferenceManager.getInstance();
                                    if (prefs != null && prefs.getString("User_Type", "").equalsIgnoreCase("Investor")) {
                                        // This persisted flag is what makes onDestroy call f and e
                                        // on the referral tracker.
                                        prefs.putBoolean("is_app_referral_install", true);
                                        prefs.putString("DistributorName", response.getName());
                                        // The distributor code is the sub_broker_prefix resource
                                        // string with the returned ARN appended directly, with no
                                        // separator.
                                        prefs.putString("DistributorCode", getString(R.string.sub_broker_prefix) + response.getArn());
                                        prefs.putBoolean("default_arn_code", true);
                                        showReferralPrompt();
                                    }
                                }
                            } else {
                                AppLogger.debug(TAG, "[App referral] App Referred....");
                                showReferralPrompt();
                            }
                        }
                        // Success and error both end with onNewClientRequested, so the host moves
                        // on whether or not referral details were found.
                        if (actionListener != null) {
                            actionListener.onNewClientRequested();
                        }
                    }

                    @Override
                    public void onError(byte type) {
                        DialogUtils.dismissAllDialogs();
                        AppLogger.debug(TAG, "[App referral] Fetching ARN Failure response!");
                        if (actionListener != null) {
                            actionListener.onNewClientRequested();
                        }
                    }
                });

        // Written as soon as the lookup is queued, before either callback runs.
        PreferenceManager.getInstance().putBoolean("is_app_opened_firstly", true);
    }

    private void showReferralPrompt() {
        // Calls d and then a on the tracker; the argument has the form Name-CountryCode Mobile, so
        // "N", "C" and "M" give "N-C M".
        io.a.b.d_2 referralTracker = ReferralUtils.getReferralTracker(getActivity().getApplicationContext());
        referralTracker.d();
        referralTracker.a(PreferenceManager.getInstance().getString("Name", "") + "-" + PreferenceManager.getInstance().getString("Country_Code", "")
                + " " + PreferenceManager.getInstance().getString("Mobile_Number", ""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only when the persisted referral flag is true; the flag defaults to false.
        if (PreferenceManager.getInstance().getBoolean("is_app_referral_install", false)) {
            io.a.b.d_2 referralTracker = ReferralUtils.getReferralTracker(getActivity().getApplicationContext());
            referralTracker.f();
            referralTracker.e();
        }
    }

}
