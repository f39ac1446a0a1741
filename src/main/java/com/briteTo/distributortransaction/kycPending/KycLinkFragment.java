/*
 * Shows an investor's KYC document URL in a WebView and, when the page starts a file download,
 * hands it to the system DownloadManager and opens the finished file in another app. loadKycLink
 * runs once the activity exists and wires the WebView client and settings before loading the URL
 * taken from the arguments. A download registers a completion receiver, whose callback queries the
 * download's status and either launches a viewer or shows a failure dialog, and both outcomes
 * finish the host activity. The isPdf flag, read from the arguments, decides whether the loading
 * dialog closes when the page finishes or stays up until the download path replaces it.
 */
package com.briteTo.distributortransaction.kycPending;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.UserActionDialog;

public class KycLinkFragment extends BaseFragment {

    public final String logTag = KycLinkFragment.class.getSimpleName();
    /**
     * Set from the "ispdf" argument before the load starts; while true, onPageFinished leaves the
     * loading dialog up, so it stays visible until the download listener dismisses it and shows
     * the downloading dialog instead.
     */
    public Boolean isPdf = false;
    /** Context the download receiver is registered with, or null while it is not registered. */
    private Context receiverContext;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kyc_link, container, false);
    }

    /**
     * Runs after the view is created, so the getView() call in loadKycLink already returns the
     * inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadKycLink();
    }


    private void  loadKycLink(){
        WebView webView = getView().findViewById(R.id.kyc_webview);
        // Client and settings are attached before loadUrl so the first page load already uses
        // them; with no arguments nothing is loaded and no progress dialog is shown.
        attachWebViewClient(webView);
        configureWebView(webView);

        if(getArguments() != null){
            Bundle bundle = getArguments();
            String kycUrl = bundle.getString("investor_KYC_url");
            // A missing "ispdf" reads as false, so by default the loading dialog closes when the
            // page finishes.
            isPdf = bundle.getBoolean("ispdf");
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            webView.loadUrl(kycUrl);
        }
    }


    /**
     * Applies the display settings only when the view and its settings are present: JavaScript on,
     * no cache so each load fetches fresh content, zoom allowed with built-in controls; then it
     * installs the download listener.
     */
    private void configureWebView(WebView webView){
        if(webView != null && webView.getSettings() != null) {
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
        webView.setDownloadListener(new DownloadListener() {
            // Runs for any response the WebView treats as a download; it swaps the loading dialog
            // for the downloading dialog, which stays up until onDownloadComplete or
            // openDownloadedFile dismisses it.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showProgressDialog(getActivity(),R.string.downloading);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // The download needs the session cookies of the page
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                // The same guessed name serves as the notification title and as the file name
                // under the public Downloads directory.
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                // The receiver is registered once, before the first enqueue, so it is already
                // listening when the completion broadcast is sent.
                if (receiverContext == null) {
                    receiverContext = getActivity();
                    receiverContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
                // enqueue returns the download id, which is not kept here; the receiver learns the
                // id from the broadcast extra instead.
                dm.enqueue(request);
            }
        });
    }

    /**
     * Registered on the first download and unregistered in onDestroy; it forwards each completion
     * broadcast together with its download id.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // A missing id extra falls back to 0, which is then queried like any other id.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                onDownloadComplete(context, downloadId);
            }
        }
    };

    private void attachWebViewClient(WebView webView){
        if(webView != null ){
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // For a PDF link the loading dialog is left for the download path to replace;
                    // for other pages it closes here.
                    if(!isPdf) {
                        DialogUtils.dismissAllDialogs();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    return super.onRenderProcessGone(view, detail);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                // Unlike the other overrides, this one does not call super; it only logs the error
                // object serialized to JSON under logTag.
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    //resulting error we are printing log here
                    AppLogger.verbose(logTag, new Gson().toJson(error));

                }


                @Override
                public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                    super.onUnhandledKeyEvent(view, event);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                    super.onReceivedClientCertRequest(view, request);
                }

                @Override
                public void onScaleChanged(WebView view, float oldScale, float newScale) {
                    super.onScaleChanged(view, oldScale, newScale);
                }
            });

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        // Unregisters with the same context it was registered with, before super.onDestroy, and
        // clears the field so a second call does nothing.
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(downloadReceiver);
            receiverContext = null;
        }
        super.onDestroy();
    }



    /**
     * Looks up the finished download by id and reads its status, local URI and media type from the
     * first cursor row. A successful download with a local URI is opened; any other result shows
     * the failure dialog, which finishes the host activity whichever button is pressed. An empty
     * cursor does nothing, and the cursor is closed on both paths.
     */
    private void onDownloadComplete(Context context, long downloadId) {

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = dm.query(query);
        // it shouldn't be empty, but just in case
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mime = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            // Example: a download that ended with STATUS_FAILED, or one that succeeded but reports
            // no local URI, takes the failure branch.
            if (status == DownloadManager.STATUS_SUCCESSFUL && filePath != null) {
                Uri uri = Uri.parse(filePath);
                openDownloadedFile(context,uri,mime);
            } else {
                DialogUtils.dismissAllDialogs();
                String message = getActivity().getString(R.string.download_failed_msg);
                DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
                    @Override
                    public void onViewReady() {
                        // Nothing to do
                    }
                    @Override
                    public void onResult(boolean isPositiveButton) {
                        getActivity().finish();
                    }
                }, message);
            }
        }
        cursor.close();
    }

    /**
     * Converts a file URI to a content URI through FileProvider, because a content URI with a read
     * grant is what another app's viewer can open; the authority string has to match a
     * FileProvider declared for the app. The read-permission flag passes that grant to the viewer.
     * A null URI does nothing.
     */
    private void openDownloadedFile(Context context, Uri uri, String mimType){
        if (uri != null) {
            // File URIs are shared through the FileProvider
            if ("file".equals(uri.getScheme())) {
                java.io.File file = new java.io.File(uri.getPath());
                uri = FileProvider.getUriForFile(getActivity(), "com.briteTo.provider", file);
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(uri, mimType);
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            DialogUtils.dismissAllDialogs();
            // The host activity is finished before the viewer starts; the context here is the one
            // the receiver was registered with, and if no app can view the file a message is shown
            // instead.
            getActivity().finish();
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                showMessageResId(R.string.no_application_found_msg);
            }
        }
    }



}
