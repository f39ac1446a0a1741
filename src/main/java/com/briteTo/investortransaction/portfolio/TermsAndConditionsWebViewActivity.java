/*
 * Shows the terms page in a WebView with JavaScript on and returns the user's choice to the caller
 * as the IS_TNC_SELECTED extra. Accept and decline both finish with RESULT_OK, so the caller must
 * read the extra, not the result code, to tell them apart.
 */
package com.briteTo.investortransaction.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.DialogUtils;

public class TermsAndConditionsWebViewActivity extends DistributorBaseActivity implements View.OnClickListener {

    /**
     * The fixed page address, loaded once at the end of setupWebView.
     */
    private static String termsUrl = "https://www.mutualfund.example/terms-and-conditions";
    private LinearLayout declineButton;
    private LinearLayout acceptButton;
    private WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.transaction_terms_condition_fragment);
        setPageTitle(getString(R.string.terms_condition_page_title));
        showBackButton();
        setupWebView();
    }


    private void setupWebView() {
        declineButton = (LinearLayout) findViewById(R.id.investor_tc_declain_button);
        acceptButton = (LinearLayout) findViewById(R.id.investor_tc_accept_button);
        webView = (WebView) findViewById(R.id.investor_terms_condition_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        declineButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        // The progress dialog goes up before loading and is dismissed when a page finishes or when
        // a link is followed.
        DialogUtils.showProgressDialog(this, R.string.loading);
        webView.setWebViewClient(new WebViewClient() {
            // Every link opens inside this same WebView; returning true stops the platform from
            // handling the link elsewhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                DialogUtils.dismissAllDialogs();
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DialogUtils.dismissAllDialogs();
            }
        });


        webView.loadUrl(termsUrl);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.investor_tc_accept_button:
                finishWithResult(true);
                break;
            case R.id.investor_tc_declain_button:
                finishWithResult(false);
                break;
            default:
                // Any other view id falls through to the base activity's click handler.
                super.onClick(view);
                break;
        }
    }

    private void finishWithResult(boolean tncSelected) {
        Intent intent = new Intent();
        // SipTransactionHistoryDetailsActivity reads this key when the result arrives under its
        // request code 3.
        intent.putExtra("IS_TNC_SELECTED", tncSelected);
        setResult(RESULT_OK, intent);
        finish();
    }

}
