/*
 * Shows a touch-to-call screen with two buttons: one dials a call-center number from the phone,
 * the other asks the server for a call back. On creation it starts loading the call-center
 * details, and onResult saves the number, title and message to preferences, where the dial button
 * later reads the number. Each button disables itself on tap to block repeat taps. The lifecycle
 * callbacks or the outcome of the call-back request enable it again. The dial path may detour
 * through the CALL_PHONE permission request, and a grant replays the click.
 */
package com.briteTo.ui.call;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.h.model.Notice;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

public class TouchCallActivity extends BaseActivity implements ResultListener {

    private final String tag = TouchCallActivity.class.getSimpleName();
    private ImageButton callBackImageButton;
    private ImageButton repImageButton;
    /**
     * Static, so every instance shares it. onResult stores the bare number here and the dial
     * handler overwrites it with the tel: form, but dialing builds its URI from preferences, not
     * from an earlier value of this field.
     */
    private static String callCenterNumber;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            // Reports that the screen opened, with an empty label; the click paths send the same
            // request number 11 with their own labels.
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 11,""));
        }
        setContentLayout(R.layout.activity_touch_call);
        // Must follow setContentLayout, because it looks the buttons up in that layout; onStart
        // and onResume use those fields without null checks.
        onNewClientRequested();

        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            // The progress dialog shown above is dismissed in onResult, which this call reaches
            // through the ResultListener interface.
            DataRepository.getInstance(getApplicationContext()).loadCallCenter(this);
        } else if (DeviceUtils.isDeviceReady(this)) {
            // When offline, the error is shown only if DeviceUtils.isDeviceReady returns true;
            // otherwise the screen opens with nothing loaded.
            DialogUtils.showNetworkError(this);
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // Enables both buttons again when the screen becomes visible, such as after returning from
        // the dialer, so a tap that disabled a button does not leave it stuck.
        callBackImageButton.setEnabled(true);
        repImageButton.setEnabled(true);
    }

    private void onNewClientRequested() {
        setPageTitle(getString(R.string.touch_to_call));
        repImageButton = (ImageButton) findViewById(R.id.call_rep_image);
        callBackImageButton = (ImageButton) findViewById(R.id.call_back_image);

        repImageButton.setOnClickListener(view -> {

            repImageButton.setEnabled(false);

            // Reads the number that onResult saved. With nothing saved yet, the empty default
            // leads to the No service toast instead of a call, and the button stays disabled.
            String phoneNumber = PreferenceManager.getInstance().getString("call_center_number", "");

            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 11,"Click to Call"));
            }


            if(!TextUtils.isEmpty(phoneNumber)){

                // Without CALL_PHONE, one branch shows an explanation dialog before asking and the
                // other asks at once; both use request code 1, which onRequestPermissionsResult
                // turns into a replayed click on a grant.
                if (ContextCompat.checkSelfPermission(this, permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permission.CALL_PHONE)) {
                        askCallPermission();
                    } else {
                        requestPermissions(new String[]{permission.CALL_PHONE},
                                1);
                    }

                }else{ callCenterNumber = "tel:" + phoneNumber;
                // ACTION_CALL dials directly, with no confirmation step in the dialer, which is
                // why the CALL_PHONE grant is checked first.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(callCenterNumber)));}
            } else {
                Toast.makeText(getApplicationContext(), "No service", Toast.LENGTH_SHORT).show();
            }

        });


        callBackImageButton.setOnClickListener(view -> {
            // Stays disabled until requestCallBack reaches an outcome; every path there that runs
            // while the activity is not finishing enables the button again.
            callBackImageButton.setEnabled(false);
            requestCallBack();
        });

    }

    private void askCallPermission() {
        // Explain why the call permission is needed before asking for it.
        DialogUtils.showMessageAlert(this, "You need to allow access to Phone Call", R.string.ok,
                (dialog, which) -> {
                    // Request permission
                    requestPermissions(new String[]{permission.CALL_PHONE},
                            1);
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the only code this screen requests; any other code goes to the base class.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission granted: retry the call.
                    if(repImageButton != null)
                        repImageButton.performClick();

                } else {
                    // A denial and a cancelled request both end here with an alert, and no call is
                    // made.
                    DialogUtils.showAlertDialog(this, R.string.call_permission_denied, R.string.ok, DialogUtils.createNoOpListener(this));

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Sends the call-back label request, then a call-center email request whose callback decides
     * what the user sees; the isFinishing checks keep late callbacks from touching dialogs or
     * views after the screen closes.
     */
    private void requestCallBack() {

        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            AppLogger.verbose("TEST", "Requesting call back");
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 11,"Request call back"));
            RequestProcessor.process(RequestProvider.buildCallCenterEmailRequest(new ApiCallback() {
                @Override
                public <T> void onResponse(ValueHolder<T> response) {
                    if (!isFinishing()) {
                        // A non-null value counts as success and shows the confirmation dialog;
                        // any answer to it, positive or not, enables the button again.
                        if(response.value != null){
                            DialogUtils.showCallSuccessDialog(TouchCallActivity.this, new UserActionDialog.DialogListener() {
                                @Override
                                public void onResult(boolean isPositive) {
                                    callBackImageButton.setEnabled(true);
                                }

                                @Override
                                public void onViewReady() {

                                }
                            });

                        }else{
                            // A response without a value enables the button again but shows no
                            // message.
                            callBackImageButton.setEnabled(true);
                        }

                    }
                }

                @Override
                public void onInvestorSelected(StatusInfo info) {
                    if (!isFinishing()) {
                        callBackImageButton.setEnabled(true);
                        // Type 2221 gets the network error dialog and every other type gets the
                        // generic server-error toast.
                        if (info.type == 2221) {
                            DialogUtils.showNetworkError(getApplicationContext());
                        } else {
                            DialogUtils.showToast(getApplicationContext(), R.string.error_communicating_to_server);
                        }
                    }
                }

                @Override
                public Context getContext() {
                    return getApplicationContext();
                }
            }));
        } else {
            callBackImageButton.setEnabled(true);
            DialogUtils.showNetworkError(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the call-back button is enabled here; the dial button relies on onStart.
        callBackImageButton.setEnabled(true);
        AnalyticsHelper.trackScreen(this, getString(R.string.touch_to_call_screen));

    }

    @Override
    public <T> void onResult(ApiResult<T> result) {
        if (!isFinishing()) {
            DialogUtils.dismissAllDialogs();
            if (result != null && result.getData() != null) {
                PreferenceManager manager = PreferenceManager.getInstance();
                // The data is cast to Notice without a check, so loadCallCenter must deliver a
                // Notice or this throws ClassCastException.
                Notice notice = ((Notice) result.getData());
                AppLogger.debug("CALL CENTER INFO", "TITLE IS" + notice.getTitle());
                callCenterNumber = notice.getNumber();
                manager.putString("call_center_message", notice.getMessage());
                // The dial button later reads this saved number. A null result or missing data
                // shows the network error instead and saves nothing.
                manager.putString("call_center_number", notice.getNumber());
                manager.putString("call_center_title", notice.getTitle());
            } else {
                DialogUtils.showNetworkError(this);
            }
        }
    }
}
