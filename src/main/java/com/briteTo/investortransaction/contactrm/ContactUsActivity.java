/*
 * Shows the investor contact screen and wires its four buttons. On creation it starts two loads
 * that share one progress dialog: the call-centre notice, whose number, message and title onResult
 * stores in SettingsManager, and the RM contact list, which decides whether the RM button is shown
 * and is later handed to RmContactDetailsActivity. Calling customer service reads the stored
 * number back, logs the attempt with a support request when online, and dials through ACTION_CALL,
 * asking for CALL_PHONE first when it is missing. The static callUri carries the number across
 * that permission round trip. Requesting a call-back sends a call-centre email request and keeps
 * its button disabled until the outcome is handled.
 */
package com.briteTo.investortransaction.contactrm;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.h.model.Notice;
import com.briteTo.investortransaction.model.Contact;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.SettingsManager;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends DistributorBaseActivity implements View.OnClickListener, ResultListener {
    private LinearLayout callCustomerServiceButton;
    private LinearLayout requestCallBackButton;
    private LinearLayout callRmButton;
    private static final int REQUEST_PHONE_CALL = 1;
    /**
     * Written by onResult and callCustomerService and read by onRequestPermissionsResult; being
     * static, it holds the last number set even across instances of this activity.
     */
    private static String callUri;
    /**
     * Set by onRmContactsLoaded, possibly to null or an empty list; left null when the RM load
     * fails.
     */
    private List<Contact> rmContacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_contact_us_home);
        showBackButton();
        setPageTitle(getString(R.string.investor_title_contact_us));
        // Both loads open the same progress dialog and each completion dismisses all dialogs, so
        // whichever finishes first clears the spinner.
        onNewClientRequested();
        onNextPrevMonth();
    }

    private void onNewClientRequested() {
        LinearLayout mailboxButton =  findViewById(R.id.mailbox_button);
        callCustomerServiceButton =  findViewById(R.id.call_customer_service_button);
        requestCallBackButton =  findViewById(R.id.request_call_back_button);
        callRmButton =  findViewById(R.id.call_rm_button);
        mailboxButton.setOnClickListener(this);
        callCustomerServiceButton.setOnClickListener(this);
        requestCallBackButton.setOnClickListener(this);
        callRmButton.setOnClickListener(this);
        // Offline, the call-centre load is skipped, so callCustomerService dials whatever number
        // an earlier load stored, if any; the network error dialog appears only on tablets.
        if(NetworkUtils.isNetworkConnected(getApplicationContext())) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            DataRepository.getInstance(getApplicationContext()).loadCallCenter(this);
        }
        else if(DeviceUtils.isTablet(this))
            DialogUtils.showNetworkError(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mailbox_button:
                if(NetworkUtils.isNetworkConnected(this))
                startActivity(new Intent(this, InvestorMailBoxActivity.class));
                else
                    DialogUtils.showNetworkError(this);
                break;
                case R.id.call_rm_button:
                    Intent intent = new Intent(this, RmContactDetailsActivity.class);
                    // Passes whatever the RM load left, which is null after a failed load; the
                    // cast requires the list to be an ArrayList or null.
                    intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) rmContacts);
                    startActivity(intent);
                    break;
            case R.id.call_customer_service_button:
                callCustomerService();
                break;
            case R.id.request_call_back_button:
                requestCallBack();
                break;
        }
        // Runs after every click, including the four handled above, so the base activity also sees
        // them.
        super.onClick(view);
    }

    private void onNextPrevMonth() {
        DialogUtils.showProgressDialog(this, R.string.loading);
        // The RM load reports through com.briteTo.transaction.api.ResultListener, a different
        // interface from the ResultListener this activity implements for the call-centre load.
        ContactRmRepository.loadRmDetails(new com.briteTo.transaction.api.ResultListener(){
            @Override
            public void onSuccess(Object result) {
                onRmContactsLoaded((List<Contact>)result);
            }

            public void onRmContactsLoaded(List<Contact> rmContacts) {
                DialogUtils.dismissAllDialogs();
                // A null or empty list hides the RM button; any other list shows it.
                if (rmContacts == null || rmContacts.isEmpty())
                    hideCallRmButton();
                else showCallRmButton();
                ContactUsActivity.this.rmContacts = rmContacts;
            }
            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                // On failure the RM button is hidden and rmContacts keeps its previous value.
                hideCallRmButton();
                handleErrorCode(errorCode, ContactUsActivity.this, false);
            }
        });
    }
    private void hideCallRmButton() {
         callRmButton.setVisibility(View.GONE);
    }
    private void showCallRmButton() {
        callRmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public <T> void onResult(ApiResult<T> result) {
        // Nothing is shown once the activity is finishing, so no dialog appears on a closing
        // screen.
        if (!isFinishing()) {
            DialogUtils.dismissAllDialogs();
            if (result != null && result.getData() != null) {
                final SettingsManager settingsManager = SettingsManager.getInstance();
                // Assumes the call-centre load delivers a Notice. callUri gets the number with the
                // "tel:" prefix here, as callCustomerService also builds it.
                final Notice notice = (Notice) result.getData();
                callUri = "tel:" + notice.getNumber();
                // callCustomerService dials the number it reads back from "call_center_number".
                settingsManager.putString("call_center_message", notice.getMessage());
                settingsManager.putString("call_center_number", notice.getNumber());
                settingsManager.putString("call_center_title", notice.getTitle());
            } else {
                DialogUtils.showNetworkError(this);
            }
        }
    }

    private void requestCallBack() {
        // Disabled at once so repeated taps don't send duplicate requests; each outcome below
        // re-enables it, the success path only once the success dialog is answered, and onStart or
        // onPause also re-enable it.
        requestCallBackButton.setEnabled(false);
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                // The user id falls back to an empty string when none is stored, and it is
                // formatted into the logged message.
                final String userId = SettingsManager.getInstance().getString("logged_in_investor_user_id", "");
                final String message = String.format(getString(R.string.investor_request_callback_log), userId);
                RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 21, message));
            }
            // The email request is sent regardless of the log request above; only its callback
            // decides what the user sees.
            RequestProcessor.process(RequestProvider.buildCallCenterEmailRequest(new ApiCallback() {
                @Override
                public <T> void onResponse(ValueHolder<T> holder) {
                    if (!isFinishing()) {
                        // A null value re-enables the button without any message.
                        if (holder.value != null) {
                            DialogUtils.showCallSuccessDialog(ContactUsActivity.this, new UserActionDialog.DialogListener() {
                                @Override
                                public void onViewReady() {
                                }

                                @Override
                                public void onResult(boolean isPositiveButton) {
                                    ContactUsActivity.this.requestCallBackButton.setEnabled(true);
                                }
                            });
                        } else {
                            requestCallBackButton.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onInvestorSelected(StatusInfo status) {
                    if (!isFinishing()) {
                        requestCallBackButton.setEnabled(true);
                        // One specific status type gets the network error dialog; any other
                        // failure gets a generic server error toast.
                        if (status.type == 2221)
                            DialogUtils.showNetworkError(getApplicationContext());
                        else
                            DialogUtils.showToast(getApplicationContext(), R.string.error_communicating_to_server);
                    }
                }

                @Override
                public Context getContext() {
                    return getApplicationContext();
                }
            }));
        } else {
            requestCallBackButton.setEnabled(true);
            DialogUtils.showNetworkError(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enables both buttons whenever the screen comes back, undoing the disabling done when
        // they were tapped.
        callCustomerServiceButton.setEnabled(true);
        requestCallBackButton.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also re-enabled when another screen, such as the dialer or the permission prompt, covers
        // this one.
        callCustomerServiceButton.setEnabled(true);
        requestCallBackButton.setEnabled(true);
    }

    private void callCustomerService() {
        callCustomerServiceButton.setEnabled(false);
        // Empty when no call-centre load has ever stored a number, which leads to the "No service"
        // toast below.
        final String phoneNumber = SettingsManager.getInstance().getString("call_center_number", "");
        // The support log is sent only when online; dialing does not depend on it.
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            final String userId = SettingsManager.getInstance().getString("logged_in_investor_user_id", "");
            final String message = String.format(getString(R.string.investor_initiate_call_log), userId);
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 21, message));
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            callUri = "tel:" + phoneNumber;
            // Without CALL_PHONE the call is deferred: onRequestPermissionsResult dials callUri
            // once the grant arrives.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
            } else {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(callUri)));
            }
        } else {
            Toast.makeText(getApplicationContext(), "No service", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_CALL:
                // A cancelled permission request delivers empty arrays; then no call is placed and
                // no dialog is shown.
                final boolean zeroLength = permissions.length == 0 && grantResults.length == 0;
                if (!zeroLength) {
                    final boolean denied = grantResults[0] == PackageManager.PERMISSION_DENIED;
                    final boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (denied) {
                        showCallPermissionDenied();
                    } else if (granted) {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(callUri)));
                    }
                }
                break;
            default:
                // Any request code other than REQUEST_PHONE_CALL throws.
                throw new IllegalStateException("Unknown request code in onRequestPermissionsResult");
        }
    }

    private void showCallPermissionDenied() {
        new AppDialog(this).setMessage(R.string.call_permission_denied)
                .show();
    }
}
