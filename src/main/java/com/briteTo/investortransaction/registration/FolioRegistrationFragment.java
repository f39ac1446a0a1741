/*
 * Lets a user enter a folio number, look up its registration record, and then either pass the
 * record to the host or show a message. A text watcher enables the lookup view only while the
 * field has text. Tapping that view calls lookupFolio, which shows a progress dialog and queries
 * RegistrationService asynchronously. A record with a registration flag and an email or mobile
 * goes to the FolioListener set in onAttach, while a record without the flag has its result set
 * shown as a message. onRequestPermissionsResult picks up the CALL_PHONE request behind the
 * support dial link and the READ_PHONE_STATE request that leads to saving the device IMEI.
 */
package com.briteTo.investortransaction.registration;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.FolioNumberBinding;
import com.briteTo.investortransaction.registration.model.RegistrationData;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

public class FolioRegistrationFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private FolioNumberBinding binding;
    /**
     * Set only when the attaching context implements FolioListener; if it stays null, a record
     * that qualifies is not forwarded anywhere.
     */
    private FolioListener listener;
    /**
     * Request code for READ_PHONE_STATE, matched in onRequestPermissionsResult; the CALL_PHONE
     * request uses the literal 1, so the two codes must stay distinct.
     */
    private final int PERMISSION_REQUEST_IMEI = 23;

    /**
     * Implemented by the host to receive a looked-up record that has a registration flag and at
     * least one of email or mobile.
     */
    interface FolioListener {
        void onInvestorSelected(RegistrationData investor);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FolioListener) {
            listener = (FolioListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investor_registration, container, false);
        binding.userInfoText.setOnClickListener(this);
        // Starts disabled and is enabled by afterTextChanged only once the folio field holds text.
        binding.userInfoText.setEnabled(false);
        binding.folioEdit.addTextChangedListener(this);
        setupCallLink();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher as the view is torn down, so text callbacks stop for views this
        // fragment no longer shows.
        binding.folioEdit.removeTextChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        lookupFolio();
    }

    public void lookupFolio() {
        // Trimmed, so an entry of only spaces counts as empty and returns before any dialog or
        // request.
        String folioNumber = binding.folioEdit.getText().toString().trim();
        if (TextUtils.isEmpty(folioNumber)) {
            return;
        }

        // The progress dialog opened here is closed by dismissAllDialogs on both the error path
        // and the success path.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        RegistrationService.fetchRegistrationData(folioNumber, new ResultListener() {
            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                // Every error code gets the same generic server message; the byte itself is not
                // inspected.
                showMessageResId(R.string.server_internal_error);
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((RegistrationData) result);
            }

            private void handleResult(RegistrationData investor) {
                DialogUtils.dismissAllDialogs();
                // A non-empty flag forwards the record only if email or mobile is present: a flag
                // with neither shows the no-contact message, and a flag with just a mobile reaches
                // the listener. An empty or null flag shows the result set instead.
                if (!TextUtils.isEmpty(investor.getRegFlag())) {
                    if (TextUtils.isEmpty(investor.getEmail()) && TextUtils.isEmpty(investor.getMobile())) {
                        showMessageResId(R.string.reg_msg_folio_doesnt_have_mobile_email);
                    } else {
                        if (listener != null) {
                            listener.onInvestorSelected(investor);
                        }
                    }
                } else {
                    showRegistrationResult(investor);
                }
            }
        });
    }

    /**
     * Returns without reading anything unless READ_PHONE_STATE is already granted. Otherwise it
     * stores the TelephonyManager device id under DEVICE_IMEI_NUMBER, and an exception thrown
     * there skips the store.
     */
    public void saveDeviceImei() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            String imeiNumber = telephonyManager.getDeviceId();
            PreferenceManager.getInstance().putString("DEVICE_IMEI_NUMBER", imeiNumber);

        } catch (Exception e) {
        }
    }

    /**
     * Requests READ_PHONE_STATE under PERMISSION_REQUEST_IMEI, so the answer comes back to the
     * first case of onRequestPermissionsResult.
     */
    private void requestPhonePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
        }

        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_IMEI);
    }

    private void showRegistrationResult(RegistrationData investor) {
        showMessage3(investor.getResultSet());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables the lookup view for any non-empty text, including spaces; the trim in
        // lookupFolio is what turns away a spaces-only entry.
        binding.userInfoText.setEnabled(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Turns characters 22 through 32 of add_folio_get_details (end index 33 exclusive, 11
     * characters) into a red link; the fixed offsets must lie within the string in every locale or
     * setSpan throws.
     */
    private void setupCallLink() {
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // When the permission is missing this click only requests it, and the dial happens
                // later from case 1 of onRequestPermissionsResult if it is granted.
                if (checkCallPermission()) {
                    dialSupportNumber();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.red_symbol));
            }
        };

        SpannableString resultText = new SpannableString(getString(R.string.add_folio_get_details));
        resultText.setSpan(clickableSpan, 22, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.verifyText.setText(resultText);
        CommonUtils.enableLinks(binding.verifyText);
    }

    /**
     * Returns true only when CALL_PHONE is already granted; otherwise it starts a request with
     * code 1 and returns false.
     */
    private boolean checkCallPermission() {
        //Call permissions

        int hasCallPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_IMEI: {
                // Only the first grant result is read, which matches the single permission
                // requested under this code.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveDeviceImei();
                } else {
                    //Explain user why we need this permission.
                    for (String permission : permissions) {
                        // One dialog is shown per entry in permissions. If no rationale may be
                        // shown, the dialog opens system settings and finishes the activity;
                        // otherwise it asks again, and this can repeat until the user grants or
                        // permanently denies.
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            // permission permanently denied: send the user to the settings and close the screen
                            new AppDialog(getContext()).
                                    setMessage(R.string.IMEI_Permission).
                                    setFixedHeight(true).
                                    setOnClickListener((dialog, which) -> {
                                        // The activity is finished right after settings is
                                        // launched, so this screen does not resume when the user
                                        // comes back.
                                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }).
                                    show();
                        } else {
                            // show the rationale and ask for the permission again
                            new AppDialog(getContext()).
                                    setMessage(R.string.IMEI_Permission).
                                    setFixedHeight(true).
                                    setOnClickListener((dialog, which) -> {
                                        dialog.dismiss();
                                        requestPhonePermission();
                                    })
                                    .show();
                        }
                    }
                }
                break;
            }
            // Matches the literal request code used by checkCallPermission; a denial does nothing,
            // and the next tap on the link asks again.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialSupportNumber();
                }
                break;
            }
            default:
                // Any other request code is left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * If no app on the device handles ACTION_DIAL, startActivity throws ActivityNotFoundException,
     * which becomes a call_not_supported alert closed by its OK button.
     */
    private void dialSupportNumber() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:01234567890"));
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showAlertDialog(getActivity(), R.string.call_not_supported, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }
}
