/*
 * Hosts a payment page in a WebView and, once the page moves to a net-banking or debit-card
 * "payment done" URL, swaps the cancel control for a done control. Tapping done asks the server
 * for the paid status, using the bank code and first investor name read from the shared
 * InvestorSession. Status "1" moves on to login setup, and any other status returns to the PAN
 * screen. The page URL must arrive in the launching intent under "investor_payment_url". The back
 * key is ignored, so the user leaves only through cancel or done.
 */
package com.briteTo.newinvestor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briteTo.R;
import com.briteTo.newinvestor.ekyc.analytics.EkycHelper;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model.TransactionData;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.UserActionDialog;

public class NewInvestorPurchasePaymentActivity extends DistributorBaseActivity{

    private static final String TAG = NewInvestorPurchasePaymentActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_new_investor_purchase_payment);
        setPageTitle(getString(R.string.purchase_page_title));
        // Cancel is the only exit shown until onPageStarted sees a payment-done URL.
        showPaymentCancel();
        loadPaymentPage();
    }

    private void loadPaymentPage() {
        WebView paymentWebView = (WebView) findViewById(R.id.new_investor_purchase_payment_webview);
        configureWebSettings(paymentWebView);
        setupWebViewClient(paymentWebView);
        // Without extras nothing is loaded and no progress dialog appears, so the page stays
        // blank; the progress dialog opened below is dismissed in onPageFinished.
        if(getIntent() != null && getIntent().getExtras() != null){
            String urlToLoad = getIntent().getExtras().getString("investor_payment_url");
            AppLogger.debug(TAG, "Url to load : " + urlToLoad);
            DialogUtils.showProgressDialog(this, R.string.loading);
            paymentWebView.loadUrl(urlToLoad);
        }
    }

    private void configureWebSettings(WebView webView){
        if (webView != null) {
            // The page is loaded as served, with JavaScript on; LOAD_NO_CACHE makes each load
            // fetch the content from the network rather than the WebView cache.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            webView.setClickable(false);
            webView.getSettings().setBuiltInZoomControls(true);
        }
    }

    private void setupWebViewClient(WebView webView){
        if(webView != null){
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // This is a substring match against URLs built from the two payment-done
                    // portal actions, so a URL that merely contains either one, for example with
                    // query parameters appended, also switches the buttons. It runs on every page
                    // start, not only the first.
                    if(!TextUtils.isEmpty(url) && (url.contains(com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(com.briteTo.network.ServiceEndpoints.PortalAction.NET_BANKING_PAYMENT_DONE))
                            || url.contains(com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(com.briteTo.network.ServiceEndpoints.PortalAction.DEBIT_CARD_PAYMENT_DONE)))){
                        hidePaymentCancel();
                        showPaymentDone();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Dismisses every dialog, including the loading dialog shown before loadUrl,
                    // each time any page finishes.
                    DialogUtils.dismissAllDialogs();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the cancel and done buttons are handled; clicks on other views are ignored.
        switch (view.getId()){
            case R.id.payment_cancel_button:
                confirmCancel();
                break;
            case R.id.payment_done_button:
                checkPaidStatus();
                break;
            default:
        }
    }

    private void checkPaidStatus(){
        // When offline, no request is made and only the network error dialog is shown.
        if(NetworkUtils.isNetworkConnected(this)){
            DialogUtils.showProgressDialog(this, R.string.loading);
            // Both arguments fall back to "" when the session lacks them, so the request is still
            // sent without them.
            NewInvestorService.fetchPaidStatus(getSessionBankCode(), getFirstInvestorName(), new ResultListener() {
                @Override
                public void onSuccess(Object o) {
                    // The result is cast straight to StatusResponse2; a null result reaches
                    // handleResponse and is treated as a server error.
                    handleResponse((StatusResponse2) o);
                }

                @Override
                public void onError(byte error) {
                    DialogUtils.dismissAllDialogs();
                    handleError(error);
                }

                public void handleResponse(StatusResponse2 mStatusResponse){
                    DialogUtils.dismissAllDialogs();
                    // A null response or an empty status becomes error 21, which shows the
                    // server-internal-error alert.
                    if(mStatusResponse != null && !TextUtils.isEmpty(mStatusResponse.getStatus())){
                        if(mStatusResponse.getStatus().equalsIgnoreCase("1")){
                            // This activity is not finished here, so it stays on the stack under
                            // the login-setup screen.
                            openSetLogin();
                            // The transaction id is sent only when EkycHelper holds data, and
                            // reset afterwards so a later successful check does not send it again.
                            if(EkycHelper.hasData()){
                                EkycHelper.sendTransactionId(NewInvestorPurchasePaymentActivity.this, getSessionBankCode());
                                EkycHelper.reset();
                            }
                        }else{
                            returnToPanScreen();
                        }
                    }else{
                        handleError((byte) 21);
                    }
                }
            });
        }else {
            DialogUtils.showNetworkError(this);
        }
    }

    private void openSetLogin(){
        startActivity(new Intent(this, NewInvestorSetLoginActivity.class));
    }

    /**
     * Code 20 shows the session-expired dialog only for non-distributor users and otherwise does
     * nothing. Code 27 shows the network error, while 21 and every unlisted code show the
     * server-internal-error alert.
     */
    protected void handleError(byte error) {
        switch (error) {
            case 20:
                if (!NewInvestorService.isDistributorUser()) { super.showSessionExpiredDialog(this); }
                break;
            case 21:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            case 27:
                DialogUtils.showNetworkError(this);
                break;
            default:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
                break;

        }
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returns the nominee details' bank code, or "" when the contact, the nominee details or the
     * code itself is missing; never null.
     */
    private String getSessionBankCode(){
        String bankCode = "";
        if (InvestorSession.getInstance().getContact() != null) {
            TransactionData transactionData = InvestorSession.getInstance().getContact().getNomineeDetails();
            if (transactionData != null
                    && !TextUtils.isEmpty(transactionData.getBankCode())) {
                bankCode = transactionData.getBankCode();
            }
        }
        return bankCode;
    }

    /**
     * Returns the first plan's investor name, or "" when any step of the session path is missing
     * or the name is empty.
     */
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

    private void confirmCancel() {
        showCancelConfirmation(new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {
            }

            @Override
            public void onResult(boolean proceed) {
                // Only a confirmed cancel closes the screen with RESULT_CANCELED; declining leaves
                // the payment page open.
                if (proceed) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
    }

    private void returnToPanScreen(){
        Intent intent = NewInvestorPanActivity.createIntent(this, true, false);
        // With CLEAR_TOP and SINGLE_TOP, an existing PAN activity in the task receives this
        // intent, and the activities above it, this one included, are removed instead of a second
        // copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void showCancelConfirmation(UserActionDialog.DialogListener dialogListener) {
        final UserActionDialog cancelConfirmationDialog = new UserActionDialog();
        // The listener is set on the instance itself, while the type and title go through the
        // arguments bundle.
        cancelConfirmationDialog.setListener(dialogListener);

        final Bundle args = new Bundle();
        args.putInt("dialog_type", 3);
        args.putString("dialog_title", getString(R.string.investor_purchase_payment_cancel_msg));
        cancelConfirmationDialog.setArguments(args);

        cancelConfirmationDialog.show(getSupportFragmentManager(), "cancelConfirmationDialog");
    }

}
