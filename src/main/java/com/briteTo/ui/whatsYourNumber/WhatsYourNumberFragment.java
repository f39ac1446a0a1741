/*
 * Shows a fixed web page in a web view, with no callback interface to its host. Once the activity
 * exists, the views are looked up, the web view is configured and given its clients, the page is
 * loaded, and a one-time visit request is sent. Screen tracking is repeated on every resume. A
 * finished page hides the progress bar, a load error shows a dialog, and the host activity
 * forwards back presses through goBackIfPossible.
 */
package com.briteTo.ui.whatsYourNumber;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.AnalyticsHelper;

@SuppressWarnings("WeakerAccess")
public class WhatsYourNumberFragment extends Fragment {

    private static final String TAG = WhatsYourNumberFragment.class.getSimpleName();

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whats_your_number, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Runs once per activity creation, after the load has started, while screen tracking in
        // onResume runs each time the fragment returns.
        trackVisit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the web view that onPause paused.
        if (webView != null) {
            webView.onResume();
        }
        AnalyticsHelper.trackScreen(getActivity(), getString(R.string.whats_your_number_screen));
    }

    private void initViews() {
        // Without a view the fields stay null and the helpers below skip their work.
        if (getView() != null) {
            webView = (WebView) getView().findViewById(R.id.longTermPageWebview);
            progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        }
        configureWebView();
        bindWebViewClient();
        loadNumbersPage();
    }

    private void loadNumbersPage() {
        if (webView != null) {
            String url = "https://www.fundhouse.example/whats-your-numbers";
            // When offline the page is not loaded, and the alert's button finishes the host
            // activity.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                webView.loadUrl(url);
            } else {
                DialogUtils.showAlertDialog(
                        getActivity(), R.string.network_error, R.string.ok,
                        (dialog, which) -> getActivity().finish());
            }
        }
    }

    private void configureWebView() {
        if (webView != null && webView.getSettings() != null) {
            // Same settings as the What's New page: JavaScript, no cache, and zoom with built-in
            // controls.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
        }
    }

    private void bindWebViewClient() {
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The bar is hidden after the first finished load and is not shown again by
                    // this class.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    showLoadError();
                }
            });
        }
    }

    private void showLoadError() {
        AppLogger.debug(TAG, "Page loading error!");
        progressBar.setVisibility(View.GONE);
        // This alert leaves the activity open, unlike the offline one.
        DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok,
                DialogUtils.createNoOpListener(getActivity()));
    }

    /**
     * True when a back press was used up by web history, false to let the activity close.
     */
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment itself.
        pauseWebView();
        super.onPause();
    }

    private void pauseWebView() {
        if (webView != null) {
            try {
                // Reflection calls WebView.onPause; a failure leaves the web view running.
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(webView, (Object[]) null);
            } catch (Exception ignore) {
                // reflective pause is best effort
            }
        }
    }

    private void trackVisit() {
        // The visit request carries an empty message and is skipped when offline.
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            // 40: request type for a visit to this screen
            RequestProcessor.process(RequestProvider.buildSupportRequest(
                    getActivity().getApplicationContext(), 40,
                    ""));
        }
    }
}
