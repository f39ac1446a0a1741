/*
 * Hosts the web page that seeds Aadhaar for one PAN and reports the outcome to the caller through
 * the activity result. The request URL and the PAN come from the launching intent. When a loaded
 * page's URL contains the response page address with data after RETURL=, that URL is stored and
 * the PAN's link status is fetched from the repository. A linked status returns RESULT_OK with the
 * PAN. Otherwise the ResponseCode in the stored URL picks a message, and the user can retry by
 * reloading the request URL or give up with RESULT_CANCELED.
 */
package com.briteTo.newinvestor.aadharseeding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.aadhaarlinking.AadhaarLinkRepository;
import com.briteTo.io.b.ApiExceptions;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SessionStore;
import com.briteTo.utils.UserActionDialog;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AadhaarSeedingWebViewActivity extends BaseActivity {

    /**
     * Evaluated once at class load from the session heading; onPageFinished compares page URLs
     * with one of the two strings, chosen by build flavor.
     */
    private static final String responseUrl = "https://" + SessionStore.getInstance().getHeading() +
            "/IpruPG/Forms/frmAadharResponse.aspx";
    private static final String responseUrlAlt = "https://" + SessionStore.getInstance().getHeading() +
            "/IpruPG/Forms/frmAadharResponse.aspx";
    private WebView webView;
    private String url;
    /**
     * Full response page URL, set only in onPageFinished and read later by shouldReceiveMessages.
     */
    private String responseData;

    /**
     * The url and pan extras are read back in onCreate; pan is returned unchanged in the success
     * result.
     */
    public static Intent createIntent(Context context, String url, String pan) {
        Intent i = new Intent(context, AadhaarSeedingWebViewActivity.class);
        i.putExtra("url", url);
        i.putExtra("pan", pan);
        return i;
    }

    /**
     * Returns the response address that onPageFinished checks on non-production builds.
     */
    static String onPreviousMonth() {
        return responseUrl;
    }

    private AadhaarLinkRepository linkingService;
    private TextView deleteButton3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.cmn_web_view_activity);

        // The loading dialog stays up until the first page finishes loading.
        DialogUtils.showProgressDialog(this, R.string.loading);
        linkingService = new AadhaarLinkRepository();
        String pageTitle = getString(R.string.aadhaar_seeding_title);

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (ScreenUtils.isTablet(this)) {
            hideTransactionImage();
            hideMessageContainer();
        }
        setPageTitle(pageTitle);
        hideBothButtons();
        selectedMenuTitle = pageTitle;

        // Both extras are kept in fields: url for reloading on retry, pan for the status lookup
        // and the result.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            pan = getIntent().getStringExtra("pan");
        }
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogUtils.dismissAllDialogs();
                // The response page carries the seeding result after "RETURL="
                if (!TextUtils.isEmpty(url)
                        && url.contains((BuildFlavor.isProduction() ? responseUrlAlt : onPreviousMonth()))) {
                    // For a URL ending in RETURL=abc the second part is abc, so the response is
                    // handled. A URL ending in RETURL= has its trailing empty part dropped by
                    // split, leaves one part and is ignored.
                    String[] parts = url.split("RETURL=");
                    if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
                        responseData = url;
                        clearUserPreferences();
                    }
                }
            }
        });

        // The delete button is reused as a Cancel button that opens the confirmation dialog.
        showDeleteButton();
        deleteButton3 =  findViewById(R.id.delete_btn_textview);
        deleteButton3.setText(R.string.cancel);
        deleteButton3.setOnClickListener(view -> onRequestCallBack());

    }

    /**
     * Only a confirmed cancel closes the screen, with RESULT_CANCELED; declining leaves the page
     * open.
     */
    private void onRequestCallBack() {
        DialogUtils.showAadhaarSeedingCancel(getString(R.string.aadhaar_seeding_cancel_confirmation_message), this,
                new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean approved) {
                        if (approved) {
                            dismiss2();
                        }
                    }

                    @Override
                    public void onViewReady() {
                    }
                });
    }

    /**
     * Reads the ResponseCode from the decoded response URL. The text before the first ARESP= is
     * split on |, and each segment containing ResponseCode supplies the value after its first =;
     * the last match wins. Example: Status=F|ResponseCode=AL003|ARESP=x yields AL003, which maps
     * to the invalid Aadhaar message.
     */
    private void removeBusinessSupportForInvestor() {
        String data = shouldReceiveMessages();
        String responseCode = "";
        if (!TextUtils.isEmpty(data)) {
            String[] parts = data.split("ARESP=");
            if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                String[] splits = parts[0].split("\\|");
                for (String split : splits) {
                    if (!TextUtils.isEmpty(split) && split.contains("ResponseCode")) {
                        responseCode = split.split("=")[1];
                    }
                }
            }
        }

        // AL000 maps to an empty message, which counts as success and returns RESULT_OK; a URL
        // with no ResponseCode leaves the code empty, which maps to the retry message.
        if (!TextUtils.isEmpty(getResponseMessage(responseCode))) {
            DialogUtils.showAadhaarSeedingFailure(getResponseMessage(responseCode), this,
                    new UserActionDialog.DialogListener() {
                        @Override
                        public void onResult(boolean approved) {
                            // Approving the failure dialog reloads the original request URL for
                            // another try; declining cancels the activity.
                            if (approved) {
                                selectMenuItemForActivity();
                            } else {
                                dismiss2();
                            }
                        }

                        @Override
                        public void onViewReady() {
                        }
                    });
        } else {
            onDismissRequested();
        }
    }

    private void dismiss2() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Success result carrying the PAN, which the list fragment uses to find and update its row.
     */
    private void onDismissRequested() {
        Intent data = new Intent();
        data.putExtra("pan", pan);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * URL-decodes the stored response as UTF-8; an UnsupportedEncodingException leaves the result
     * empty.
     */
    private String shouldReceiveMessages() {
        String data = "";
        try {
            data = URLDecoder.decode(responseData,"UTF-8");
        }catch (UnsupportedEncodingException ignored){

        }
        return data;
    }



    private String pan;

    private void selectMenuItemForActivity() {
        webView.loadUrl(url);
    }

    /**
     * Fetches the PAN's current link status, with a loading dialog from subscription until success
     * or error. The subscription is added to disposables so it is held with the activity's other
     * subscriptions. Nothing happens when pan is empty.
     */
    private void clearUserPreferences() {
        if (!TextUtils.isEmpty(pan)) {
            Disposable disposable = linkingService.fetchPanDetails(pan)
                    .doOnSubscribe(disposable1 -> {
                        DialogUtils.showProgressDialog(this, R.string.loading);
                    })
                    .doFinally(DialogUtils::dismissAllDialogs)
                    .subscribe(aadhaarPanResponse -> {
                        onLinkStatusLoaded(aadhaarPanResponse);
                    }, throwable -> {
                        handleError(throwable);
                    });
            disposables.add(disposable);
        }
    }

    /**
     * A rejected request opens login as an investor with the session-expired flag; a service error
     * shows its own message; anything else shows the generic server error.
     */
    private void handleError(Throwable throwable) {
        if (throwable instanceof ApiExceptions.RejectedException) {
            navigateToLogin(false);
        } else if (throwable instanceof ApiExceptions.ServiceException) {
            showMessage(throwable.getMessage());
        } else {
            selectTab(R.string.server_internal_error);
        }
    }

    public void showMessage(String message) {
        new AppDialog(getApplicationContext())
                .setMessage((CharSequence) message)
                .setDismissible(true)
                .show();
    }

    public void selectTab(int message) {
        new AppDialog(getApplicationContext())
                .setMessageRes(message)
                .setDismissible(true)
                .show();
    }

    protected void navigateToLogin(boolean isDistributor) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("sessionExpired", true);
        intent.putExtra("user_type_selected_key", (isDistributor) ? "Distributor" : "Investor");
        startActivity(intent);
    }

    private void onLinkStatusLoaded(AadhaarLinkRepository.AadhaarPanResponse response) {
        // Only AVAILABLE and VALID count as linked; any other status falls through to reading the
        // page's ResponseCode.
        if (!response.status.equalsIgnoreCase("AVAILABLE") && !response.status.equalsIgnoreCase("VALID")) {
            removeBusinessSupportForInvestor();
        } else {
            onDismissRequested();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
    }

    /**
     * The WebView is paused before the activity's own pause, resumed after its resume, and
     * destroyed before super.onDestroy.
     */
    @Override
    protected void onPause() {
        webView.onPause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        webView.destroy();
        super.onDestroy();
    }

    /**
     * Every way of closing passes here: the cancel button is hidden, and two seconds later the
     * shared button's label is set back to delete.
     */
    @Override
    public void finish() {
        hideCancelButton();
        deleteButton3.postDelayed(() -> deleteButton3.setText(R.string.delete), 2000);
        super.finish();
    }

    /**
     * Back never closes the screen directly; it opens the same cancel confirmation as the Cancel
     * button.
     */
    @Override
    public void onBackPressed() {

        onRequestCallBack();
    }

    /**
     * Maps codes AL000 to AL006 to messages, ignoring case; AL000 gives an empty string, and any
     * other code, including an empty one, gives the retry message.
     */
    private String getResponseMessage(String code) {
        String message;
        if (code.equalsIgnoreCase("AL000")) {
            message = "";
        } else if (code.equalsIgnoreCase("AL001")) {
            message = getString(R.string.aadhar_seeding_already_linked);
        } else if (code.equalsIgnoreCase("AL002")) {
            message = getString(R.string.aadhar_seeding_invalid_credentials);
        } else if (code.equalsIgnoreCase("AL003")) {
            message = getString(R.string.aadhar_seeding_invalid_aadhar);
        } else if (code.equalsIgnoreCase("AL004")) {
            message = getString(R.string.aadhar_seeding_name_field_blank);
        } else if (code.equalsIgnoreCase("AL005")) {
            message = getString(R.string.aadhar_seeding_pan_field_blank);
        } else if (code.equalsIgnoreCase("AL006")) {
            message = getString(R.string.aadhar_seeding_invalid_pan);
        } else {
            message = getString(R.string.aadhar_seeding_please_retry_message);
        }

        return message;
    }

}
