/*
 * Hosts the eKYC flow. It is started with AADHAAR_METHOD ("Bio" or "Otp") and PAN extras, and it
 * adds the matching first form fragment to R.id.container. It implements the listeners of all
 * three form fragments and of the list dialog, and forwards their requests to RequestHelper,
 * adding the PAN from the intent. Selection lists open as a dialog on tablets and as
 * TransactionCommonListActivity on phones. Both paths end in dispatchListResult, which routes the
 * chosen record to the DetailsFragment by key. The submitted flag decides which EkycHelper call
 * finish makes, and finish always deletes the signature file.
 */
package com.briteTo.newinvestor.ekyc;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.ekyc.analytics.EkycAnalytics;
import com.briteTo.newinvestor.ekyc.analytics.EkycHelper;
import com.briteTo.newinvestor.ekyc.signature.EKycSignatureImageActivity;
import com.briteTo.newinvestor.ekyc.signature.FullScreenImageFragment;
import com.briteTo.request.RequestHelper;
import com.briteTo.request.model.InvestorDetails;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EKycActivity extends DistributorBaseActivity implements BiometricFragment.BiometricListener,
        DetailsFragment.DetailsListener, OtpFragment.OtpListener, SchemeListDialogFragment.OnSchemeSelectedListener {

    private static final String TAG = EKycActivity.class.getSimpleName();

    /**
     * Intent extra keys. AADHAAR_METHOD must hold BIO_METRIC_AUTH_METHOD or OTP_AUTH_METHOD.
     */
    private static final String AADHAAR_METHOD = "AADHAAR_METHOD";
    private static final String PAN = "PAN";

    private String pan;
    private RequestHelper presenter;

    /**
     * Becomes true only when the OTP submission or the details upload reports success, and is read
     * in finish.
     */
    private boolean submitted = false;

    /**
     * Request codes that onActivityResult uses to tell the returning activities apart.
     */
    private static final int TERMS_CONDITION_REQUEST_CODE = 11;
    private static final int SCHEME_REQUEST = 12;
    private static final int SIGN_IMAGE_REQUEST_CODE = 13;
    private static final String BIO_METRIC_AUTH_METHOD = "Bio";
    private static final String OTP_AUTH_METHOD = "Otp";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        addContentLayout( R.layout.ekyc_activity );
        showBackButton();

        final String aadhaarMethod = getIntent().getStringExtra( AADHAAR_METHOD );
        pan = getIntent().getStringExtra( PAN );
        presenter = new RequestHelper(this, EKycUtils.getUserType());
        // EkycHelper is reset at the start of each launch, and finish sends its log at the end.
        EkycHelper.reset();

        // Switching on a null string throws NullPointerException, so a missing extra fails before
        // the IllegalStateException branch is reached.
        switch ( aadhaarMethod ) {
            case BIO_METRIC_AUTH_METHOD:
                showBiometricFragment();
                break;
            case OTP_AUTH_METHOD:
                showOtpFragment();
                break;
            default:
                throw new IllegalStateException( "Unknown aadhaar method [" + aadhaarMethod +
                        "] use newIntent methods to get the intent to launch this activity" );
        }

        // On tablets the container width is constrained here and applied again on each
        // configuration change.
        if (ScreenUtils.isTablet(this)) {
            applyPanelWidth();
        }

        if (NewInvestorService.isDistributorUser()) {
            EkycAnalytics.logDistributorUser( DistributorSession.getInstance().getFolioNumber());
        } else {
            EkycAnalytics.logIndividualUser();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (ScreenUtils.isTablet(this)) {
            applyPanelWidth();
        }
        super.onConfigurationChanged(newConfig);
    }

    private void applyPanelWidth() {
        setPanelWidth( R.id.container );
    }

    private void showBiometricFragment() {
        final BiometricFragment fragment = new BiometricFragment();
        getSupportFragmentManager().beginTransaction().add( R.id.container, fragment ).commit();
        EkycAnalytics.logBiometricMethod();
    }

    private void showOtpFragment() {
        getSupportFragmentManager().beginTransaction().add( R.id.container, new OtpFragment() ).commit();
        EkycAnalytics.logOtpMethod();
    }

    @Override
    public void onNewClientRequested() {
        registerEmptyResponseCallback();
    }

    private void registerEmptyResponseCallback() {
        presenter.registerResponseCallback(new RequestHelper.ResponseCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    @Override
    public void onNextMonth() {
        // Reached from the biometric dialog's negative button. It ends the flow as cancelled.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSubmitDetails(String aadHaarNumber, String pin, String gender) {
        // The pincode is logged before the request, whatever the outcome.
        EkycAnalytics.logPinCode(pin);
        presenter.sendRetryRequest( aadHaarNumber, pin, gender, pan, new RequestHelper.SuccessListener() {
            @Override
            public void onSuccess() {

            }
        } );
    }

    @Override
    public void onInvestorSelected(TransactionRecord address) {
        String addressTypeCode = address == null ? "" : address.getTransactionRef();
        presenter.unregisterFailureListener( new RequestHelper.FailureListener() {
            @Override
            public void onFailure(Error error) {

            }
        });
    }

    @Override
    public void hideFolioDetail(TransactionRecord maritalStatus) {
        String maritalStatusCode = maritalStatus == null ? "" : maritalStatus.getTransactionRef();
        showSelectionList( getString(R.string.ekyc_marital_status_title), maritalStatusCode, "MARITAL_STATUS",
                presenter.getMaritalStatusOptions());
    }

    @Override
    public void onOccupationClick(TransactionRecord occupation) {
        String occupationCode = occupation == null ? "" : occupation.getTransactionRef();
        presenter.registerFailureListener( new RequestHelper.FailureListener() {
            @Override
            public void onFailure(Error error) {

            }
        });
    }

    /**
     * The bundle keys must match what the list screens read. dispatchListResult expects
     * "RequestKeyKey" back in the result, naming the extra that holds the chosen record.
     */
    private void showSelectionList(String pageTitle, String selectedRecordId, String RequestKeyKey,
                                   List<TransactionRecord> records) {
        final Bundle args = new Bundle();
        args.putString("page_title", pageTitle);
        args.putString( "transaction_common_list_selected_key", selectedRecordId );
        args.putString( "RequestKeyKey", RequestKeyKey );
        // This compiles only because TransactionRecord is Parcelable, and the list is copied into
        // an ArrayList for the bundle.
        args.putParcelableArrayList( "distributor_scheme_list_key", new ArrayList<Parcelable>( records ) );
        showTransactionList(args);
    }

    /**
     * Both branches deliver their result to dispatchListResult: directly through onSchemeSelected
     * for the dialog, and through onActivityResult for the activity.
     */
    public void showTransactionList(Bundle args) {
        if(ScreenUtils.isTablet(this)) {
            showListDialog(args);
        } else {
            startListActivity(args);
        }
    }

    private void startListActivity(Bundle args) {
        final Intent intent = TransactionCommonListActivity.newIntent(this, args);
        startActivityForResult(intent, SCHEME_REQUEST);
    }

    private void showListDialog(Bundle args) {
        final SchemeListDialogFragment dialog = new SchemeListDialogFragment();
        dialog.setListener(this);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
    }

    @Override
    public void onSchemeSelected(Bundle result) {
        dispatchListResult(result);
    }

    /**
     * A result with no data or no extras, such as after backing out, is ignored. resultCode is not
     * checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        switch ( requestCode ) {
            case SCHEME_REQUEST:
                if (data != null && data.getExtras() != null) {
                    dispatchListResult( data.getExtras() );
                }
                break;
            case TERMS_CONDITION_REQUEST_CODE:
                if (data != null && data.getExtras() != null) {
                    applyTcResult( data.getExtras() );
                }
                break;
            case SIGN_IMAGE_REQUEST_CODE:
                if (data != null && data.getExtras() != null) {
                    applyPhotoResult( data.getExtras() );
                }
                break;
        }
    }


    /**
     * An empty or missing key is ignored and an unknown one throws. For example, a key of
     * "MARITAL_STATUS" reads the record stored under "MARITAL_STATUS" and passes it to
     * showRateNowDialog. The cast assumes a DetailsFragment is in the container.
     */
    private void dispatchListResult(Bundle result) {
        String key = result.getString( "RequestKeyKey");
        if (!TextUtils.isEmpty( key )) {
            final TransactionRecord record = result.getParcelable( key );
            DetailsFragment fragment = (DetailsFragment) getSupportFragmentManager().findFragmentById( R.id.container );
            switch ( key ) {
                case "ADDRESS":
                    fragment.onInvestorSelected( record );
                    break;
                case "MARITAL_STATUS":
                    fragment.showRateNowDialog( record );
                    break;
                case "OCCUPATION":
                    fragment.setOccupation( record );
                    break;
                default:
                    throw new IllegalArgumentException("Unknown list id " + key);
            }
        }
    }

    /**
     * Applies the accepted state to whichever form fragment is in the container. A missing flag
     * counts as not accepted.
     */
    private void applyTcResult(Bundle data) {
        final BiometricFragment bioFragment;
        final OtpFragment otpFragment;
        boolean isChecked = data.getBoolean( "is_tc_accepted", false );
        Fragment fragment = getSupportFragmentManager().findFragmentById( R.id.container );

        if( fragment instanceof BiometricFragment ) {
            bioFragment = (BiometricFragment) fragment;
            bioFragment.setTncChecked(isChecked);
        } else if ( fragment instanceof OtpFragment ){
            otpFragment = (OtpFragment) fragment;
            otpFragment.setTncChecked(isChecked);
        }
    }

    @Override
    public void onOtpRequest(String aadHaarNumber, String phoneNumber, String pin) {
        submitOtpRequest( aadHaarNumber, phoneNumber, pin );
    }

    /**
     * Used for both the first OTP request and the resend, so both send the same request with the
     * PAN added.
     */
    private void submitOtpRequest(String aadHaarNumber, String phoneNumber, String pin) {
        presenter.sendRequest(aadHaarNumber, phoneNumber, pin, pan, new RequestHelper.ResponseCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    @Override
    public void onOtpVerify(String aadHaarNumber, String phoneNumber, String pin) {
        submitOtpRequest( aadHaarNumber, phoneNumber, pin );
    }

    @Override
    public void onPreviousMonth() {
        registerEmptyResponseCallback();
    }

    @Override
    public void onSubmitOtp(String aadHaarNumber, String pin, String otp) {
        EkycAnalytics.logPinCode(pin);
        // Only a successful submission marks the flow as submitted.
        presenter.sendInvestorRequest(aadHaarNumber, pin, otp, pan,new RequestHelper.SuccessListener() {
            @Override
            public void onSuccess() {
             submitted=true;
            }
        });
    }

    @Override
    public void onRequestCallBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onDetailsReady(InvestorDetails details) {
        // The fragments never hold the PAN, so it is added to the details here, just before
        // upload. Success closes the activity through finish.
        details.setPan(pan);
        presenter.logRequest( details,  new RequestHelper.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                submitted=true;
                finish();
            }
        } );
    }

    @Override
    public void onSignatureCaptureRequested() {
        Intent intent;
        intent = EKycSignatureImageActivity.newIntent(this);
        // The captured image comes back in onActivityResult under SIGN_IMAGE_REQUEST_CODE and is
        // handled by applyPhotoResult.
        startActivityForResult(intent, SIGN_IMAGE_REQUEST_CODE);
    }


    /**
     * Function Handles result of the EKycSignatureImageActivity.
     * @param data the Bundle containing the Image URI and the photo Capture Status
     */
    private void applyPhotoResult(Bundle data) {
        boolean status = data.getBoolean("IS_IMAGE_CAPTURED");
        // A missing IS_IMAGE_CAPTURED flag reads as false, so nothing is shown.
        if(status == true) {
            Uri image = data.getParcelable("PHOTO_URI");
            showSignatureImage(image);
        }
    }

    @Override
    public void onDismissRequested() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // "signature_image" in the files dir must match the name finish() deletes. getUriForFile
        // throws IllegalArgumentException unless the "com.briteTo.provider" authority is declared
        // with a path covering this file.
        File cameraFile = new File( getFilesDir(), "signature_image");
        Uri signatureImageUri = FileProvider.getUriForFile(this,
                "com.briteTo.provider",
                cameraFile);
        FullScreenImageFragment fullScreenImageFragment = FullScreenImageFragment.newInstance(signatureImageUri);
        // The full-screen view goes into R.id.container2 on the back stack, so pressing back
        // removes it and shows the details form again.
        fragmentManager.beginTransaction().add(R.id.container2, fullScreenImageFragment).addToBackStack(null).commit();
    }

    /**
     * Function Replace the ImageView Placeholder on the DetailsParagment Screen with the captured Signature Image.
     * @param image the URI of the Captured Signature Image
     */
    public void showSignatureImage(Uri image) {
        Fragment fragment = getSupportFragmentManager().findFragmentById( R.id.container );
        // If the details form is not in the container, the image is not shown.
        if( fragment instanceof DetailsFragment ) {
            final DetailsFragment detailsFragment = (DetailsFragment) fragment;
            detailsFragment.showSignature( image );
        }
    }

    @Override
    public void finish() {
        // A submitted flow only sends the log. Any other exit sends it and resets EkycHelper.
        if(submitted) {
            EkycHelper.sendLog(this);
        } else {
            EkycHelper.sendAndReset(this);
        }
        // Runs on every exit. The result of delete is ignored, so a file that was never captured
        // is not an error.
        new File(getFilesDir(),"signature_image").delete();
        super.finish();
    }
}
