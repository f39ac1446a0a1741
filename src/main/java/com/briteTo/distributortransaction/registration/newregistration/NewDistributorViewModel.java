/*
 * Holds the form state of the new-distributor screen as observable fields bound to the layout and
 * runs the registration steps. lookupArn verifies the entered ARN and fills the masked email and
 * mobile, then sets the button to generate OTP. onPrimaryAction then either requests an OTP
 * through NewDistributorRepository or, once the button text has changed, stores the finished
 * request in DistributorSession and navigates on. resendOtp reuses the stored reference number.
 * The steps depend on order: the OTP and completion steps read distributorDetails from a
 * successful lookup, and completion reads registrationResponse from the generate step.
 */
package com.briteTo.distributortransaction.registration.newregistration;

import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.h.model.AgentInfo;
import com.briteTo.distributortransaction.common.ResourceHelper;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.registration.newregistration.api.request.RegistrationRequest;
import com.briteTo.distributortransaction.registration.newregistration.api.response.OtpResponse;
import com.briteTo.distributortransaction.registration.newregistration.api.response.RegistrationResponse;
import com.briteTo.investortransaction.model.DeviceInfo;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.ui.registration.ArnVerifier;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.PreferenceManager;

public class NewDistributorViewModel extends ViewModel {

    /**
     * Cleared in onCleared, which is why RequestCallback checks it before use.
     */
    NewDistributorView view;
    ResourceHelper resourceProvider;

    public ObservableBoolean arnFound = new ObservableBoolean(false);
    public ObservableBoolean arnNotFound = new ObservableBoolean(false);
    public ObservableField<String> arnNumber = new ObservableField<>();
    public ObservableField<String> fullName = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> mobile = new ObservableField<>();
    public ObservableField<String> otp = new ObservableField<>();

    public ObservableBoolean nextEnabled = new ObservableBoolean(false);

    public ObservableField<String> buttonText = new ObservableField<>();

    public ObservableBoolean loading = new ObservableBoolean(false);

    /**
     * Set by each lookup and null when no distributor was returned; the OTP and completion
     * requests read its email and mobile.
     */
    AgentInfo distributorDetails;

    public ObservableBoolean arnEditable = new ObservableBoolean(false);
    /**
     * Saved from the generate-OTP step; completeRegistration takes its OTP id from here rather
     * than from referenceNumber.
     */
    RegistrationResponse registrationResponse;

    /**
     * Latest OTP id from the generate or resend response, sent back as the OTP id on the next
     * resend.
     */
    String referenceNumber;

    private NewDistributorRepository registrationService;

    public NewDistributorViewModel(NewDistributorView view, ResourceHelper resourceProvider, NewDistributorRepository registrationService) {

        this.view = view;
        this.resourceProvider = resourceProvider;
        this.registrationService = registrationService;
    }

    public void lookupArn() {
        // Next and found are cleared first so the UI stays disabled while the lookup runs.
        nextEnabled.set(false);
        arnFound.set(false);

        if (TextUtils.isEmpty(arnNumber.get())) {
            view.showMessage(resourceProvider.getString(R.string.enter_arn_number));
            return;
        }

        String prefix = "ARN-";

        // Users type only the number, so "12345" is sent as "ARN-12345"; the same prefixing is
        // repeated in every request below.
        String arn = prefix + arnNumber.get();

        loading.set(true);
        ArnVerifier.verifyArn(arn, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                onArnLookup((AgentInfo) result);
            }

            @Override
            public void onError(byte errorCode) {
                loading.set(false);
                arnFound.set(false);
                // 28: no distributor exists for this ARN
                if (errorCode == 28) {
                    arnNotFound.set(true);
                } else {
                    view.showError(errorCode);
                }

            }

            // A null result is treated like a not-found error, and the ARN is locked from editing
            // either way.
            public void onArnLookup(AgentInfo arnDetails) {
                distributorDetails = arnDetails;
                arnEditable.set(false);
                loading.set(false);
                if (arnDetails != null) {
                    arnFound.set(true);
                    arnNotFound.set(false);
                    buttonText.set(resourceProvider.getString(R.string.generate_otp));
                    email.set(arnDetails.getMskEmail());
                    mobile.set(arnDetails.getMskMobileNo());
                } else {
                    arnFound.set(false);
                    arnNotFound.set(true);
                }
            }
        });
    }

    public void resendOtp() {
        //Resend otp
        otp.set("");
        String prefix = "ARN-";

        String arn = prefix + arnNumber.get();

        RegistrationRequest registrationRequest = new RegistrationRequest();
        registrationRequest.setBrokerCode(TransactionApi.encryptPkcs1(arn));
        registrationRequest.setEmail(TransactionApi.encryptPkcs1(distributorDetails.getEmail()));
        registrationRequest.setMobile(TransactionApi.encryptPkcs1(distributorDetails.getMobileNo()));
        // The OTP id is encrypted only when a reference number exists; otherwise an empty string
        // is sent.
        registrationRequest.setOtpId(referenceNumber != null ? TransactionApi.encryptPkcs1(referenceNumber) : "");
        registrationRequest.setMode(TransactionApi.encryptPkcs1("ROTP"));
        registrationRequest.setVersion(TransactionApi.encryptPkcs1("1"));
        registrationRequest.setDeviceDetails(createDeviceInfo());

        loading.set(true);
        registrationService.requestOtp(new RequestCallback<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse baseResponse) {
                loading.set(false);
                referenceNumber = baseResponse.getOtpId();
                String response = CommonUtils.decryptIfEncrypted(baseResponse.getStatus(), true);
                // A decrypted status of "5" is routed through the shared error path, which stops
                // loading and reports code 125 instead of showing the message.
                if (response.equals("5")) {
                    onError((byte) 125);
                    return;
                }

                view.showMessage(baseResponse.getOtpMessage());

            }
        }, registrationRequest);
    }

    public void onPrimaryAction() {
        // The button text selects the step, so buttonText must already be set by a successful
        // lookup; a null text would throw here.
        if (buttonText.get().equals(resourceProvider.getString(R.string.generate_otp))) {
            String prefix = "ARN-";

            String arn = prefix + arnNumber.get();
            RegistrationRequest registrationRequest = new RegistrationRequest();
            registrationRequest.setBrokerCode(TransactionApi.encryptPkcs1(arn));
            registrationRequest.setEmail(TransactionApi.encryptPkcs1(distributorDetails.getEmail()));
            registrationRequest.setMobile(TransactionApi.encryptPkcs1(distributorDetails.getMobileNo()));
            registrationRequest.setMode(TransactionApi.encryptPkcs1("GOTP"));
            registrationRequest.setVersion(TransactionApi.encryptPkcs1("1"));
            registrationRequest.setDeviceDetails(createDeviceInfo());

            loading.set(true);
            registrationService.sendRegistration(new RequestCallback<RegistrationResponse>() {

                @Override
                public void onSuccess(RegistrationResponse response) {
                    registrationResponse = response;

                    loading.set(false);
                    referenceNumber = response.getOtpId();

                    // Next becomes enabled only for a non-empty status that decrypts to something
                    // other than "4", "0" or "5", for example "1", "2" or "3".
                    if (!TextUtils.isEmpty(response.getStatus()) && !CommonUtils.decryptIfEncrypted(response.getStatus(), true).equals("4") && !CommonUtils.decryptIfEncrypted(response.getStatus(), true).equals("0")) {
                        if (CommonUtils.decryptIfEncrypted(response.getStatus(), true).equals("5")) {
                            onError((byte) 125);
                            return;
                        } else {
                            nextEnabled.set(true);
                            buttonText.set(resourceProvider.getString(R.string.next));
                        }

                    } else {
                        nextEnabled.set(false);
                    }

                    // This shows the message text the repository stored in the response.
                    view.showMessage(response.getDistributorCode());
                }
            }, registrationRequest);
        } else {
            if (!TextUtils.isEmpty(otp.get())) {
                // No request is sent here; the OTP is only stored with the rest of the request in
                // DistributorSession before the terms screen opens.
                completeRegistration();
                view.navigateNext();
            } else {
                view.showMessage(resourceProvider.getString(R.string.enter_otp));
            }
        }
    }

    /**
     * Unlike the earlier requests, these fields are stored unencrypted.
     */
    private void completeRegistration() {
        String prefix = "ARN-";
        String arn = prefix + arnNumber.get();

        RegistrationRequest request = new RegistrationRequest();
        request.setBrokerCode(arn);
        request.setEmail(distributorDetails.getEmail());
        request.setMobile(distributorDetails.getMobileNo());
        request.setMode("RU");
        request.setOtpId(registrationResponse.getOtpId());
        request.setOtpText(otp.get());

        DistributorSession.getInstance().setRegistration(request);

        // The email field holds the masked address from the lookup, and that is what gets
        // persisted here.
        PreferenceManager.getInstance().putString("registered_email", email.get());
        PreferenceManager.getInstance().putString("ARN-REGISTERED", arn);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        releaseReferences();
    }

    /**
     * Static so it can be reused without a view model; every field except the user id is
     * encrypted.
     */
    public static DeviceInfo createDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setAppVersion(TransactionApi.encryptPkcs1(DeviceUtils.getAppVersion()));
        deviceInfo.setDeviceBrand(TransactionApi.encryptPkcs1(DeviceUtils.getDeviceBrand()));
        deviceInfo.setGuid(TransactionApi.encryptPkcs1(PreferenceManager.getInstance().getString("Guid", "")));
        deviceInfo.setImeiNumber(TransactionApi.encryptPkcs1(PreferenceManager.getInstance().getString("DEVICE_IMEI_NUMBER", "")));
        deviceInfo.setOsVersion(TransactionApi.encryptPkcs1(DeviceUtils.getOsVersion()));
        deviceInfo.setUserId("");
        deviceInfo.setOsType(TransactionApi.encryptPkcs1("ANDROID"));
        deviceInfo.setDeviceModel(TransactionApi.encryptPkcs1(DeviceUtils.getDeviceModel()));

        return deviceInfo;
    }

    private void releaseReferences() {
        view = null;
        resourceProvider = null;
        registrationService = null;
    }

    /**
     * Shared error path for both repository calls: it always ends loading, and it reports only
     * while the view is still attached.
     */
    abstract class RequestCallback<T> implements NewDistributorRepository.ResultCallback<T> {
        @Override
        public void onError(byte errorCode) {
            loading.set(false);
            if (view != null) {
                view.showError(errorCode);
            }
        }
    }
}
