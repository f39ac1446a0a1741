/*
 * Shows one titled link in a web view and reports back to its host activity. On attach the host is
 * cast to Listener. Once the activity exists, the views are looked up, the web view is configured
 * and given its clients, and the parcelled link in the arguments is loaded, after the title has
 * been reported and any notification launch marked read. A finished page hides the progress bar
 * and a load error shows a dialog. Downloads are passed to another app, and the host routes back
 * presses into the web view.
 */
package com.briteTo.ui.whatsNew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.briteTo.h.model.TitledLink;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.AnalyticsHelper;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class WhatsNewFragment extends BaseFragment {

    private static final String TAG = WhatsNewFragment.class.getSimpleName();

    private Listener listener;

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = getListener(context);
    }

    // A null context yields a null listener, which later callbacks check for; a host that does not
    // implement Listener fails at once with an exception naming its class.
    private Listener getListener(Context context) {
        try {
            return context != null ? (Listener) context : null;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName()
                    + " must implement " + Listener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whats_new, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // If the view or activity is missing the fields stay null, and each helper below checks
        // webView before touching it, so they can still be called in this order.
        if (getView() != null && getActivity() != null) {
            webView = (WebView) getView().findViewById(R.id.whatsNew_Webview);
            progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        }
        configureWebView();
        bindWebViewClients();
        loadFromArguments();
    }

    private void loadFromArguments() {
        // No arguments at all finishes the host activity; arguments without a link under
        // "parcel_key" only log and leave the page blank.
        if (getArguments() != null) {
            TitledLink item = getArguments().getParcelable("parcel_key");
            if (item != null) {
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title) && listener != null) {
                    listener.onTitleChanged(title);
                }
                // Runs before the page load, so the host can mark the item read as soon as the
                // screen opens.
                notifyLaunchedFromNotification(item);
                loadPage(item.getLink(), title);
                logVisit(title);
            } else {
                AppLogger.debug(WhatsNewFragment.TAG, "Not proper values [WhatsNew null]");
            }
        } else {
            getActivity().finish();
        }
    }

    private void logVisit(String title) {
        // The screen is tracked on every call, but the visit request needs both a non-empty title
        // and a connection; for a title "Offers" the message sent is "Visited Offers".
        AnalyticsHelper.trackScreen(getActivity(), getString(R.string.whats_new));
        if (!TextUtils.isEmpty(title)) {
            String message = "Visited " + title;
            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                // 41: request type for a visited What's New page
                RequestProcessor.process(RequestProvider.buildSupportRequest(
                        getActivity().getApplicationContext(), 41,
                        message));
            }
        }
    }

    private void notifyLaunchedFromNotification(TitledLink item) {
        // Both the key and a true value are required, and nothing is reported without a listener;
        // the item is flagged read before it is passed on.
        if (getArguments().containsKey("Launched_From_Notification") &&
                getArguments().getBoolean("Launched_From_Notification", false) &&
                listener != null) {
            item.setRead(true);
            listener.onItemSelected(item);
        }
    }

    private void loadPage(String url, String title) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // Spaces are percent-encoded before parsing, so "page one.html" becomes
            // "page%20one.html"; other characters pass through as given.
            if (url.contains(" ")) {
                url = url.replaceAll(" ", "%20");
            }
            Uri uriWebUrl = Uri.parse(url);
            String urlStr = String.valueOf(uriWebUrl);
            AppLogger.debug(TAG, "Loading page [ " + title + " ] URL : [ " + uriWebUrl + " ]");
            // When offline nothing is loaded, and the alert's button finishes the host activity
            // instead.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                webView.loadUrl(urlStr);
            } else {
                DialogUtils.showAlertDialog(
                        getActivity(), R.string.network_error, R.string.ok,
                        (dialog, which) -> getActivity().finish());
            }
        }
    }

    private void configureWebView() {
        if (webView != null && webView.getSettings() != null) {
            // JavaScript on, no cached content, and pinch zoom with built-in controls.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
        }
    }

    private void bindWebViewClients() {
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
            // Downloads are not handled in the web view; the URL is handed to whichever app
            // answers an ACTION_VIEW intent.
            webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
                AppLogger.debug(TAG, "DOWNLOAD START " + url + " " + userAgent + " " + contentDisposition + " " + mimeType + " " + contentLength);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The progress bar is only hidden here or on error; nothing in this class
                    // shows it again for later navigations.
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
        // Unlike the offline alert, this one is not wired to finish the activity.
        DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok,
                DialogUtils.createNoOpListener(getActivity()));
    }

    // Returns true when the back press was used up by stepping back in web history, false when the
    // host should handle it.
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment's own pause.
        pauseWebView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    private void pauseWebView() {
        if (webView != null) {
            try {
                // WebView.onPause is looked up and invoked by reflection; any failure leaves the
                // web view running.
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(webView, (Object[]) null);
            } catch (Exception ignore) {
                // reflective pause is best effort
            }
        }
    }

    // Callbacks the host activity must implement: onTitleChanged carries the link's title and
    // onItemSelected the item launched from a notification.
    public interface Listener {

        void onTitleChanged(String screenTitle);

        void onItemSelected(TitledLink item);
    }
}
