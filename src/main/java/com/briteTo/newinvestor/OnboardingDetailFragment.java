/*
 * Validates four text inputs in two passes and submits them through OnboardingService. A tap on
 * submit first checks that no field is empty and then checks formats. The format checks also copy
 * the trimmed text into the ContactDetails holder, and that holder is what gets sent. A response
 * with an empty source causes three steps: an encrypted session term is stored in preferences, a
 * PAN-details web view bundle goes to the navigator obtained at attach time, and the activity
 * finishes. Any other response is shown to the user, and errors are passed to the host activity
 * when it can handle them.
 */
package com.briteTo.newinvestor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.briteTo.R;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.request.ContactDetails;
import com.briteTo.transaction.onboarding.response.CreatedCustomer;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.common.WebViewActivity;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.utils.AesCipher;
import com.briteTo.utils.AppConstants;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;

import java.util.regex.Pattern;

/**
 * Onboarding detail collection fragment
 *
 * This fragment collects onboarding details from the user:
 * - Username
 * - Full name
 * - Email address
 * - Phone number
 */
public class OnboardingDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One or more lowercase letters, digits, dots, underscores or hyphens; for example,
     * "john.doe_1" matches, while "John" and "john doe" do not.
     */
    private static final Pattern USER_NAME_PATTERN = Pattern.compile("[a-z0-9._-]+");

    // Data holder for collected information
    private ContactDetails kycHelper = new ContactDetails();

    /**
     * Set in onAttach from the host context; openPanDetailsWebView reports result 13 through it.
     */
    private ConfirmationCallback navigator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        navigator = asNewInvestorListener(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_detail, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // ADJUST_RESIZE shrinks the layout while the soft keyboard is open, so the lower
            // inputs and the submit button stay reachable.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Only the submit button is registered, so onClick does not check which view was tapped.
        view.findViewById(R.id.submit_btn).setOnClickListener(this);
        setScreenTag(getString(R.string.video_kyc));

        // Set redirect URL for later use
        kycHelper.setRedirectUrl(AppConstants.videoKycUrl);
    }

    /**
     * Returns true only when none of the four fields is empty. The first empty field, in the order
     * username, name, email, phone, gets a message-only dialog, and the result becomes false.
     * Without a view, the username check reports empty, so the username message is shown.
     */
    private boolean hasEmptyRequiredFields() {
        boolean result = true;
        if (isUserNameEmpty()) {
            result = showValidationError(0, R.string.empty_username);
        } else if (isNameEmpty()) {
            result = showValidationError(0, R.string.empty_name);
        } else if (isEmailEmpty()) {
            result = showValidationError(0, R.string.empty_emailid);
        } else if (isPhoneEmpty()) {
            result = showValidationError(0, R.string.empty_phone_number);
        }
        return result;
    }

    /**
     * Runs the checks in the order username, name, email, phone and stops at the first failure,
     * showing its dialog and returning false. Each check also writes its trimmed field into
     * kycHelper, so the holder is fully filled only when every check passes, which is the only
     * case that reaches submitOnboarding.
     */
    private boolean isFormatValid() {
        boolean result = true;
        if (!isUserNameValid()) {
            result = showValidationError(R.string.invalid_username, R.string.user_name_validate);
        } else if (!isNameValid()) {
            result = showValidationError(R.string.invalid_user_name, R.string.invalid_user_name_validation);
        } else if (!isEmailValid()) {
            result = showValidationError(0, R.string.invalid_email_id);
        } else if (!isPhoneValid()) {
            result = showValidationError(0, R.string.invalid_phone_number);
        }
        return result;
    }

    private boolean isNameValid() {
        boolean result = false;
        if (getView() != null) {
            final IPruMFEditText nameEditText = (IPruMFEditText) getView().findViewById(R.id.name_input);
            // Set in our local data holder
            kycHelper.setName(nameEditText.getText().toString().trim());
            // The trimmed length must be at least 2, so " A " fails and "Al" passes.
            result = nameEditText.getText() != null && nameEditText.getText().toString().trim().length() >= 2;
        }
        return result;
    }

    private boolean isUserNameValid() {
        boolean result = false;
        if (getView() != null) {
            final IPruMFEditText userNameEditText = (IPruMFEditText) getView().findViewById(R.id.user_name_input);
            // Set in our local data holder
            kycHelper.setUsername(userNameEditText.getText().toString().trim());
            // Length and pattern are checked on the untrimmed text, while the stored value is
            // trimmed; " bob" is long enough but fails the pattern because of the leading space.
            result = userNameEditText.getText() != null && userNameEditText.getText().toString().length() >= 3
                    && USER_NAME_PATTERN.matcher(userNameEditText.getText().toString()).matches();
        }
        return result;
    }

    private boolean isUserNameEmpty() {
        boolean result = true;
        if (getView() != null) {
            final String userNameEditText = ((IPruMFEditText) getView().findViewById(R.id.user_name_input)).getText().toString();
            result = userNameEditText == null || userNameEditText.isEmpty();
        }
        return result;
    }

    private boolean isPhoneEmpty() {
        boolean result = true;
        if (getView() != null) {
            final String phoneNumberEditText = ((IPruMFEditText) getView().findViewById(R.id.phone_input)).getText().toString();
            result = phoneNumberEditText == null || phoneNumberEditText.isEmpty();
        }
        return result;
    }

    private boolean isEmailEmpty() {
        boolean result = true;
        if (getView() != null) {
            final String emailIdEditText = ((IPruMFEditText) getView().findViewById(R.id.email_input)).getText().toString();
            result = emailIdEditText == null || emailIdEditText.isEmpty();
        }
        return result;
    }

    private boolean isNameEmpty() {
        // Unlike the other emptiness checks, this one defaults to false, so without a view the
        // name counts as filled.
        boolean result = false;
        if (getView() != null) {
            final String nameEditText = ((IPruMFEditText) getView().findViewById(R.id.name_input)).getText().toString();
            result = nameEditText == null || nameEditText.isEmpty();
        }
        return result;
    }

    private boolean isPhoneValid() {
        boolean result = false;
        if (getView() != null) {
            final IPruMFEditText phoneNumberEditText = (IPruMFEditText) getView().findViewById(R.id.phone_input);
            // Set in our local data holder
            kycHelper.setPhone(phoneNumberEditText.getText().toString().trim());
            // Only the trimmed length is compared and it must be exactly 10, so "98765 43210" (11
            // characters) fails and " 9876543210 " passes.
            result = phoneNumberEditText.getText() != null
                    && !TextUtils.isEmpty(phoneNumberEditText.getText().toString().trim())
                    && phoneNumberEditText.getText().toString().trim().length() == 10;
        }
        return result;
    }

    private boolean isEmailValid() {
        boolean result = false;
        if (getView() != null) {
            final IPruMFEditText emailIdEditText = (IPruMFEditText) getView().findViewById(R.id.email_input);
            // Set in our local data holder
            kycHelper.setEmail(emailIdEditText.getText().toString().trim());
            // Requires non-blank text that contains an @; for example, "a@b" passes.
            result = emailIdEditText.getText() != null && !TextUtils.isEmpty(emailIdEditText.getText().toString().trim())
                    && emailIdEditText.getText().toString().contains("@");
        }
        return result;
    }

    /**
     * A title of 0 means no title, so a message-only dialog is shown. It always returns false, so
     * callers can assign its result directly as the failed check.
     */
    private boolean showValidationError(final int title, final int message) {
        if (title == 0) {
            showDialogMessage(message);
        } else {
            showDialog(title, message);
        }
        return false;
    }

    public void showDialog(int title, int message) {
        new AppDialog(getContext()).setTitle(title)
                .setMessage(message)
                .setOnClickListener((dialog, which) -> dialog.dismiss())
                .show();
    }

    public void showDialogMessage(int message) {
        new AppDialog(getContext()).setMessage(message)
                .setOnClickListener((dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onClick(final View v) {
        // Validate form
        if (hasEmptyRequiredFields() && isFormatValid()) {
            submitOnboarding();
        }
    }

    /**
     * Submit onboarding to server using OnboardingService
     */
    private void submitOnboarding() {
        // Closed by dismissAllDialogs in both the success and the error callback.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);

        // Create onboarding service
        OnboardingService onboardingService = new OnboardingService();

        // Set redirect URL from AppConstants
        kycHelper.setRedirectUrl(AppConstants.videoKycUrl);

        // Submit onboarding
        onboardingService.submitOnboarding(kycHelper, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to CreatedCustomer; onResponse is a helper method of this
                // listener, not an override.
                onResponse((CreatedCustomer) result);
            }

            public void onResponse(CreatedCustomer customer) {
                DialogUtils.dismissAllDialogs();
                // An empty source marks success; a non-empty one is shown to the user as a
                // message, and the screen stays open.
                if (TextUtils.isEmpty(customer.getSource())) {
                    // Save session hash
                    storeSessionHash();
                    // Open PAN details page
                    openPanDetailsWebView(customer.getCreatedObj().getRequestId());

                    // Complete onboarding flow
                    if (getActivity() != null) {
                        // Finishes the host after the navigator has received the web view bundle.
                        getActivity().finish();
                    }
                } else {
                    showMessage3(customer.getSource());
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                // Errors are surfaced only when the host is a DistributorBaseActivity; with any
                // other host the dialogs just close.
                if (getActivity() != null && getActivity() instanceof DistributorBaseActivity) {
                    ((DistributorBaseActivity) getActivity()).handleErrorCode(errorCode, getActivity(), false);
                }
            }
        });
    }

    private void storeSessionHash() {
        // The session term is encrypted with AesCipher and stored under a fixed preference key; an
        // empty term stores nothing.
        String sessionHashToken = SessionStore.getInstance().getTerm();
        if (!TextUtils.isEmpty(sessionHashToken)) {
            // Encryption or storage failures are swallowed, so onboarding continues even when
            // nothing was stored.
            try {
                PreferenceManager.getInstance().putString("SHA_256_PRODUCTION_LATEST", AesCipher.encrypt(sessionHashToken));
            } catch (Exception e) {
                // Nothing to do
            }
        }
    }

    /**
     * Open PAN details webview with the given request ID
     */
    private void openPanDetailsWebView(String vkycRequestId) {
        // The URL is a fixed constant; only the request id passed in changes between calls.
        String url = "https://www.fund-portal.example/FTM/Forms/Views/PanDetails.aspx?VideoKYC=RMgQYTgdfe9scJ6ciUeFE4Lhd8NTI9NVuyIgo49bfBK1TjtwBeA3GshNIvyr9V0JjZYKpQcq64RtB3Vxbi4rig%3D%3D";

        // The first argument is an empty string; the bundle is handed to the navigator with result
        // code 13 instead of starting an activity here.
        Bundle bundle = WebViewActivity.createBundle("", vkycRequestId, url);
        navigator.onResult(13, bundle);
    }
}
