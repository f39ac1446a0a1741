/*
 * Lets the user type a folio number, look it up through RegistrationService, and, when the
 * returned record has an investor name and some contact detail, show a masked email and mobile
 * before handing the record to the host activity. verifyFolio starts the request, and
 * handleFolioResult chooses between clearing the form, rejecting the folio or storing it in
 * selectedFolio. proceedWithFolio later passes that stored record to FolioFoundListener, unless
 * the typed number was changed after verification. A clickable span in the header asks for the
 * call permission and then opens the dialer.
 */
package com.briteTo.investortransaction.manageaccount;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import com.briteTo.databinding.UserVerificationBindingBase;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.RegistrationData;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

/**
 * Fragment for adding folio number.
 */
public class AddFolioFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * Data-binding object created in onCreateView; every view access below goes through it, so
     * those methods need onCreateView to have run first.
     */
    private UserVerificationBindingBase binding;
    /**
     * Record kept after a successful lookup; handleFolioResult sets it and hideFolioSummary resets
     * it to null.
     */
    private RegistrationData selectedFolio;
    /**
     * Stays null when the host context does not implement FolioFoundListener.
     */
    private FolioFoundListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof FolioFoundListener) {
            listener = (FolioFoundListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_folio, container, false);

        binding.verifyButton.setOnClickListener(this);
        binding.otpButton.setOnClickListener(this);
        binding.folioNumberEditText.addTextChangedListener(this);

        // Starts disabled; afterTextChanged enables it once the field holds any character.
        binding.verifyButton.setEnabled(false);

        setupGetDetailsLink();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher added in onCreateView before the view is torn down.
        binding.folioNumberEditText.removeTextChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_button:
                verifyFolio();
                break;
            case R.id.otp_button:
                proceedWithFolio();
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input enables the button, but verifyFolio trims it to empty and then
        // does nothing.
        binding.verifyButton.setEnabled(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Verify that the folio exists.
     */
    private void verifyFolio() {
        String folioNumber = binding.folioNumberEditText.getText().toString().trim();

        if(!TextUtils.isEmpty(folioNumber)) {
            // With no connection a network error dialog is shown and no request is made.
            if(!NetworkUtils.isNetworkConnected(getContext())) {
                DialogUtils.showNetworkError(getContext());
            } else {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);

                RegistrationService.fetchRegistrationData(folioNumber, new ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleFolioResult((RegistrationData) data);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        // Error code 20 sends the user to the host's login redirect, which
                        // requires the host to be a DistributorBaseActivity; every other code
                        // shows the generic server error.
                        if(errorCode == 20) {
                            ((DistributorBaseActivity)getActivity()).showLoginRedirect(getActivity(), "Investor");
                        } else {
                            showMessageResId(R.string.server_internal_error);
                        }
                    }
                });
            }
        }
    }

    /**
     * Process the result from network.
     * @param data Data.
     */
    void handleFolioResult(RegistrationData data) {
        DialogUtils.dismissAllDialogs();

        // Checks run in order: a record with no investor name clears the input and shows the
        // record's result set; a named record with neither email nor mobile is rejected; only a
        // record with a name and at least one contact is kept.
        if(TextUtils.isEmpty(data.getInvName())) {
            onInvestorSelected(data);
        } else if(TextUtils.isEmpty(data.getEmail()) && TextUtils.isEmpty(data.getMobile())) {
            showMessageResId(R.string.reg_msg_folio_doesnt_have_mobile_email);
            hideFolioSummary();
        } else {
            selectedFolio = data;
            showFolioSummary();
        }
    }

    /**
     * Show masked mail/mobile.
     */
    private void showFolioSummary() {
        binding.userDetailsLayout.setVisibility(View.VISIBLE);
        binding.userInfoText.setText(maskEmail());
        binding.phoneNumberText.setText(maskMobile());
    }

    private String maskEmail() {
        String email = CommonUtils.nullToEmpty(selectedFolio.getEmail());
        return email.replaceAll(".(?=[^@]{3,}@)", "X");
    }

    private String maskMobile() {
        String mobile = CommonUtils.nullToEmpty(selectedFolio.getMobile());
        // Replaces each digit that is followed by at least three more digits, keeping the last
        // three of each digit run, e.g. "9876543210" becomes "XXXXXXX210".
        return mobile.replaceAll("\\d(?=\\d{3,})", "X");
    }

    private void onInvestorSelected(RegistrationData data) {
        binding.folioNumberEditText.getText().clear();
        showMessage3(data.getResultSet());
        hideFolioSummary();
    }

    private void hideFolioSummary() {
        binding.userDetailsLayout.setVisibility(View.GONE);
        binding.userInfoText.setText("");
        binding.phoneNumberText.setText("");
        selectedFolio = null;
    }

    /**
     * Proceed with the edited folio number or selected one.
     */
    private void proceedWithFolio() {
        // An edited number blocks the hand-off, so the listener never receives a record that does
        // not match the text on screen.
        if(isFolioEdited()) {
            showMessageResId(R.string.add_folio_detail_edited);
        } else {
            listener.onInvestorSelected(selectedFolio);
        }
    }

    private boolean isFolioEdited() {
        String folioNumber = binding.folioNumberEditText.getText().toString().trim();
        // Counts as edited only when a record is stored; compares that record's folio number with
        // the trimmed text.
        return selectedFolio != null
                && !selectedFolio.getFolioNo().equals(folioNumber);
    }

    /**
     * Setup the getDetails link and its action for launching the call permission request.
     */
    private void setupGetDetailsLink() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(hasCallPermission()) {
                    dialSupportNumber();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.red_symbol));
            }
        };

        SpannableString spannableString = new SpannableString(getString(R.string.add_folio_get_details));
        // Only characters 22 up to, but not including, 33 of the string resource are clickable, so
        // the resource text must be at least 33 characters long or setSpan throws.
        spannableString.setSpan(clickableSpan, 22, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.userInfoHeaderText.setText(spannableString);
        CommonUtils.enableLinks(binding.userInfoHeaderText);
    }

    private boolean hasCallPermission() {
        boolean hasPermission = true;

        // Check if we've been granted permission to make phone calls.
        int permission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);

        // Request code 1 links this prompt to the matching case in onRequestPermissionsResult,
        // which dials once the user grants it; here the method returns false, so the click does
        // not dial yet.
        if(permission != PackageManager.PERMISSION_GRANTED) {
            // We've not been give permission, so prompt the user.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);

            hasPermission = false;
        }

        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array means the request was interrupted; only an explicit grant
                // dials.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialSupportNumber();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Launches the dialer with the support number.
     */
    private void dialSupportNumber() {
        // Open the dialer so the user confirms the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:05550100100"));
        try {
            // ACTION_DIAL only fills in the number in the dialer; ActivityNotFoundException is
            // raised when no app handles it, and the catch shows an alert whose OK button cancels
            // it.
            startActivity(intent);
        } catch(ActivityNotFoundException exception) {
            DialogUtils.showAlertDialog(getActivity(), R.string.call_not_supported, R.string.ok,
                    (dialog, which) -> dialog.cancel());
        }
    }

    /**
     * Call back.
     */
    interface FolioFoundListener {
        /**
         * Called from proceedWithFolio with the verified record.
         */
        void onInvestorSelected(RegistrationData data);
    }
}
