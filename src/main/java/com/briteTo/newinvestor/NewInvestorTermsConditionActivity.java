/*
 * Shows terms HTML taken from the session profile in a WebView, with accept and decline buttons.
 * Accept reads user_name, password and otp from the launch extras and sends them to the server,
 * together with the KYC id, PAN name, mobile number and first investor name from InvestorSession,
 * to create the user. Status "1" shows a non-cancellable success dialog that leads home, and
 * statuses "2" to "4" show a message whose OK finishes the screen. Decline asks for confirmation
 * and then goes home. lastShownDialog is saved in instance state so the success dialog is shown
 * again after the activity is recreated.
 */
package com.briteTo.newinvestor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.model.ContactInfo;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.ComplianceContent;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;

public class NewInvestorTermsConditionActivity extends DistributorBaseActivity implements View.OnClickListener{

    private static final String TAG = NewInvestorTermsConditionActivity.class.getSimpleName();

    /**
     * 0 means there is nothing to restore and 6 means the success dialog; only the status "1" path
     * sets it.
     */
    private int lastShownDialog;
    /**
     * Holds the formatted success text so that showSuccessDialog can rebuild the dialog from
     * onResume.
     */
    private String dialogTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_new_investor_terms_condition);
        setPageTitle(getString(R.string.terms_condition_page_title));
        showBackButton();

        if(savedInstanceState != null){
            // Restored here, before onResume runs, so that onResume can show the success dialog
            // again after recreation.
            lastShownDialog = savedInstanceState.getInt("Last_Shown_Dialog", 0);
        }
        setUpTermsScreen();
    }

    private void setUpTermsScreen() {
        LinearLayout declineButton = (LinearLayout) findViewById(R.id.new_investor_tc_decline_button);
        LinearLayout acceptButton = (LinearLayout) findViewById(R.id.new_investor_tc_accept_button);
        WebView termsContentWebView = (WebView) findViewById(R.id.new_investor_terms_condition_webview);
        // Both buttons are routed through this activity's onClick.
        declineButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        loadTermsContent(termsContentWebView);
        applyPanelWidth();
    }

    private void loadTermsContent(WebView webView){
        if(webView != null){
            ComplianceContent complianceContent = null;
            Portfolio portfolio = InvestorSession.getInstance().getProfile();
            if(portfolio != null){
                // The terms HTML is the ComplianceContent returned by the profile's
                // getRefundAccount.
                complianceContent = portfolio.getRefundAccount();
            }
            if(complianceContent != null && !TextUtils.isEmpty(complianceContent.getContent())){
                // The HTML is loaded as a UTF-8 string with no base URL and no history URL.
                webView.loadDataWithBaseURL(null, complianceContent.getContent(), "text/html", "utf-8", null);
            }else{
                // With no content the WebView stays empty, but accept and decline still work.
                AppLogger.debug(TAG, "Compliance content empty!");
            }
        }
    }

    private void applyPanelWidth(){
        if(ScreenUtils.isTablet(this)){
            setPanelWidth(R.id.new_investor_terms_condition_tab_root);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, so buttons handled by the base class keep working.
        super.onClick(view);

        switch (view.getId()){
            case R.id.new_investor_tc_accept_button:
                registerUser();
                break;
            case R.id.new_investor_tc_decline_button:
                confirmDecline();
                break;
            default:
        }

    }

    private void confirmDecline(){
        // Yes goes home; No only cancels the dialog.
        DialogUtils.showTwoButtonAlert(this, R.string.new_investor_activation_decline_msg,
                android.R.string.yes, android.R.string.no,
                (dialogInterface, i) -> openHome(),
                (dialogInterface, i) -> dialogInterface.cancel(),
                null);
    }


    private void registerUser(){
        // When there are no extras, nothing happens and no error is shown.
        Bundle args = getIntent().getExtras();
        if(args != null){
            String userName = args.getString("user_name");
            String userPass = args.getString("password");
            String cPass = args.getString("otp");

            // All three values must be non-empty; if any is empty, no request is made and error 21
            // shows the server-internal-error alert.
            if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPass) && !TextUtils.isEmpty(cPass)){
                submitRegistration(userName, userPass, cPass);
            }else{
                AppLogger.debug(TAG, "Values in args found empty!");
                handleError((byte) 21);
            }
        }
    }

    private void submitRegistration(String userName, String userPass, String cPass){
        if(NetworkUtils.isNetworkConnected(this)){
            DialogUtils.showProgressDialog(this, R.string.loading);
            // The session-derived arguments fall back to "" when missing, so the request is still
            // sent.
            NewInvestorService.createUser(userName, userPass, cPass, getKycId(),
                    getPanName(), getContactMobileNumber(), getFirstInvestorName(), new ResultListener() {
                @Override
                public void onSuccess(Object o) {
                    onRegistrationResponse((StatusResponse2) o);
                }

                @Override
                public void onError(byte error) {
                    DialogUtils.dismissAllDialogs();
                    handleError(error);
                }

                public void onRegistrationResponse(StatusResponse2 statusResponse2){
                    DialogUtils.dismissAllDialogs();
                    // userName is captured from the enclosing call so the success message can
                    // include it.
                    handleRegistrationResponse(statusResponse2, userName);
                }


            });
        }else{
            DialogUtils.showNetworkError(this);
        }
    }

    private void handleRegistrationResponse(StatusResponse2 statusResponse2, String userName){
        if(statusResponse2 != null && !TextUtils.isEmpty(statusResponse2.getStatus())){
            // The status is passed through CommonUtils.decryptIfEncrypted before the
            // case-insensitive comparisons below.
            String statusCode = CommonUtils.decryptIfEncrypted(statusResponse2.getStatus(), true);
            String dialogMessage = "";
            if(statusCode.equalsIgnoreCase("1")){
                // The first applicant's name as the KYC check gave it ("" when there is none).
                String investorName = getPanName();
                // create_user_status_1 is filled with the PAN name first and the chosen user name
                // second.
                dialogTitle = String.format(getString(R.string.create_user_status_1), investorName, userName);
                // Set before the dialog is shown so that a save of the instance state from here on
                // records it.
                lastShownDialog = 6;
                showSuccessDialog();
                // The early return skips the message alert used by the other statuses.
                return;
            }else if(statusCode.equalsIgnoreCase("2")){
                dialogMessage = getString(R.string.create_user_status_2);
            }else if(statusCode.equalsIgnoreCase("3")){
                dialogMessage = getString(R.string.create_user_status_3);
            }else if(statusCode.equalsIgnoreCase("4")){
                dialogMessage = getString(R.string.create_user_status_4);
            }

            // A status other than "1" to "4" leaves dialogMessage empty, so nothing is shown and
            // the screen stays as it is.
            if(!TextUtils.isEmpty(dialogMessage)){
                // Pressing OK on a status "2" to "4" message finishes this screen.
                DialogUtils.showMessageAlert(this, dialogMessage, R.string.ok, (dialogInterface, i) -> finish());
            }
        }
    }

    protected void handleError(byte error) {
        // Code 27 shows the network error and 47 a server-communication error; 21 and every
        // unlisted code show the server-internal-error alert.
        switch (error) {
            case 21:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            case 27:
                DialogUtils.showNetworkError(this);
                break;
            case 47:
                DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            default:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
                break;

        }
    }

    private String getFirstInvestorName(){
        String investorName = "";
        if (InvestorSession.getInstance().getContact() != null) {
            NewInvestorData newInvestorData = InvestorSession.getInstance().getContact().getFirstPlan();
            if (newInvestorData != null
                    && !TextUtils.isEmpty(newInvestorData.getInvestorName())) {
                investorName = newInvestorData.getInvestorName();
            }
        }
        return investorName;
    }

    /**
     * Like getFirstInvestorName and the two helpers below, this returns "" when any step of the session path
     * is missing, never null.
     */
    private String getKycId(){
        String kycId = "";
        if (InvestorSession.getInstance().getContact() != null) {
            // The KYC id is the id of the contact's getMandate result.
            IdStatusResponse idStatus = InvestorSession.getInstance().getContact().getMandate();
            if (idStatus != null
                    && !TextUtils.isEmpty(idStatus.getId())) {
                kycId = idStatus.getId();
            }
        }
        return kycId;
    }

    private String getContactMobileNumber(){
        ContactInfo contactInfo = null;
        String mobileNumber = "";
        if (InvestorSession.getInstance().getContact() != null) {
            // The mobile number is the contact value of the contact's address details.
            contactInfo = InvestorSession.getInstance().getContact().getAddressDetails();
            if(contactInfo != null && !TextUtils.isEmpty(contactInfo.getContactValue())){
                mobileNumber = contactInfo.getContactValue();
            }
        }
        return mobileNumber;
    }

    /**
     * Returns the first plan's investor-profile first PAN name, or "" when the contact, plan,
     * profile or name is missing.
     */
    private String getPanName(){
        String panName = "";
        if (InvestorSession.getInstance().getContact() != null) {
            NewInvestorData newInvestorData = InvestorSession.getInstance().getContact().getFirstPlan();
            if(newInvestorData != null){
                KycStatus kycStatus = newInvestorData.getInvestorProfile();
                if(kycStatus != null && !TextUtils.isEmpty(kycStatus.getFirstPanName())){
                    panName = kycStatus.getFirstPanName();
                }
            }
        }
        return panName;
    }

    private void showSuccessDialog(){
        final UserActionDialog dialogFragment = new UserActionDialog();
        // The dialog cannot be closed by back or an outside touch; only a positive result acts, by
        // opening home.
        dialogFragment.setCancelable(false);
        dialogFragment.setListener(new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onResult(boolean proceed) {
                if(proceed){
                    openHome();
                }
            }
        });

        final Bundle args = new Bundle();
        args.putInt("dialog_type", 6);
        args.putString("dialog_title", dialogTitle);
        dialogFragment.setArguments(args);

        dialogFragment.show(getSupportFragmentManager(), "success_dialog");
    }

    private void openHome(){
        Intent homeIntent = new Intent(getApplicationContext(), NewHomeActivity.class);
        // CLEAR_TOP removes every activity above an existing home activity in the task.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume with lastShownDialog at 6 shows the success dialog again; this is how the
        // dialog comes back after recreation.
        switch (lastShownDialog){
            case 6:
                showSuccessDialog();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here so that onCreate can restore it from savedInstanceState.
        outState.putInt("Last_Shown_Dialog", lastShownDialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistableState) {
        super.onSaveInstanceState(outState, outPersistableState);
        // The persistable overload writes the same key into outState as well.
        outState.putInt("Last_Shown_Dialog", lastShownDialog);
    }
}
