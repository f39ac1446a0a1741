/*
 * Shows a web page in a WebView, taking the title, URL and flags from intent extras that the
 * static factories build. onCreate first installs a WebViewClient keyed to the watch_url extra and
 * a chrome client for page permission requests and file choosers. onNewClientRequested then
 * installs the loading client and download listener and loads the URL; on Marshmallow and later,
 * freedom pages ask for storage permissions first. Downloads go through DownloadManager, and a
 * completion receiver opens the saved file in another app. File-chooser results come back through
 * onActivityResult to the pending WebView callback.
 */
package com.briteTo.ui.common;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.newinvestor.NewInvestorPanActivity;
import com.briteTo.newinvestor.OnboardingService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.onboarding.kyc.PagedSearch;
import com.briteTo.transaction.request.OnboardingRequest;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.List;

public class WebViewActivity extends BaseActivity {

    /**
     * Single-URI callback used by the pre-Lollipop branch of onActivityResult under request code
     * 1.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Holds at most one pending chooser callback; startFileChooser completes an older one with
     * null before storing a new one, and onActivityResult clears it after delivery.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Copy of the is_freedom extra; onNewClientRequested reads it to decide whether storage
     * permissions are needed before loading.
     */
    boolean isFreedom = false;
    boolean isShowUrl = false;
    private WebView webView;

    /**
     * watch_url is set to the same URL as the page, so starting that page triggers the onboarding
     * check in setUpWebViewClient.
     */
    public static Intent createIntent(Context context, String title, String url, boolean isFreedom) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        intent.putExtra("is_freedom", isFreedom);
        intent.putExtra("watch_url", url);
        return intent;
    }

    public static Intent createIntentShowUrl(Context context, String title, String url, boolean isFreedom, boolean isShowUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        intent.putExtra("is_freedom", isFreedom);
        intent.putExtra("watch_url", url);
        intent.putExtra("IS_SHOW_URL", isShowUrl);
        return intent;
    }

    /**
     * Unlike the intent factories, this lets watch_url differ from URL; it carries no is_freedom
     * or IS_SHOW_URL, so both read as false.
     */
    public static Bundle createBundle(String title, String url, String watch_url) {
        Bundle bun = new Bundle();

        bun.putString("TITLE", title);
        bun.putString("URL", url);
        bun.putString("watch_url", watch_url);

        return bun;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.cmn_web_view_activity);

        // bindWebView must run first because it finds webView. setUpChromeClient dereferences it
        // without a null check.
        bindWebView();
        setUpWebViewClient();
        setUpChromeClient();

        // The transaction image and message container are hidden only when
        // DeviceUtils.isDeviceReady returns true.
        if (DeviceUtils.isDeviceReady(this)) {
            hideTransactionImage();
            hideMessageContainer();
        }
        // The extras are read after the clients are set up but before onNewClientRequested, which
        // depends on isFreedom.
        isShowUrl = getIntent().getBooleanExtra("IS_SHOW_URL", false);
        isFreedom = getIntent().getBooleanExtra("is_freedom", false);
        if (isShowUrl) {
            showBackButtonHidePanel();
            // A WebView keeps only its last WebViewClient. When this runs, it replaces the
            // watch_url client set in setUpWebViewClient.
            onNewClientRequested();
        }
        // In every combination of the two flags, onNewClientRequested runs at least once; with
        // both flags set it runs twice.
        showBackButtonHidePanel();
        if (isFreedom) {
            showBackButtonHidePanel();
            onNewClientRequested();
        } else if (!isShowUrl) {
            // A plain page loads its URL as well.
            onNewClientRequested();
        }

    }

    /**
     * Installs the loading client, which replaces any earlier one, and the download listener, then
     * loads the URL extra either at once or after a storage-permission check. The progress dialog
     * shown here is dismissed when a page finishes, a link is followed or a download starts.
     */
    private void onNewClientRequested() {

        WebSettings settings = webView.getSettings();
        final String url = getIntent().getStringExtra("URL");
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        DialogUtils.showProgressDialog(this, R.string.loading);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DialogUtils.dismissAllDialogs();
                // Every link, whatever its host, loads in this WebView instead of an outside
                // browser; returning true tells the WebView that the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {

                DialogUtils.dismissAllDialogs();
                DialogUtils.showProgressDialog(WebViewActivity.this, R.string.downloading);

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                request.setMimeType(mimeType);
                String cookies = CookieManager.getInstance().getCookie(url);
                // Copies the WebView's cookies and user agent onto the request so that
                // DownloadManager fetches the file with the same session the page used.
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file name is guessed from the URL, Content-Disposition and MIME type, and
                // that name serves as both the notification title and the file name in the public
                // Downloads folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

                // The receiver is registered before the request is enqueued, so a fast completion
                // broadcast is not missed; onDestroy unregisters it.
                registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                dm.enqueue(request);

            }
        });

        // Non-freedom pages load at once, and so does every page below Marshmallow, where runtime
        // permissions do not exist; the else branch therefore handles only freedom pages on
        // Marshmallow and later.
        if (!isFreedom || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            webView.loadUrl(url);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // if permission is denied permanently, navigate user to app settings
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The page loads only when both storage permissions are granted.
                            // Otherwise the activity finishes, and if a permission is permanently
                            // denied it first opens this app's settings screen so the user can
                            // grant it there.
                            if (report.areAllPermissionsGranted()) {
                                webView.loadUrl(url);
                            } else {
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    onPreviousMonth();
                                    DialogUtils.dismissAllDialogs();
                                    finish();
                                } else finish();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            // Continues straight to the system prompt without showing any
                            // explanation of its own.
                            permissionToken.continuePermissionRequest();
                        }
                    }).check();
        }

    }

    private void bindWebView() {
        webView = (WebView) findViewById(R.id.web_view);
    }

    private void onPreviousMonth() {
        // Opens this app's details screen in system settings, chosen by a package-scheme URI built
        // from this package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);

    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                checkDownloadStatus(context, downloadId);
            }
        }
    };

    /**
     * Looks up the finished download by id and opens it on success. A failed download, or a
     * successful one without a local URI, dismisses the progress dialog and shows the failure
     * dialog, which finishes the activity when confirmed. If the id matches no row, nothing is
     * shown and the cursor is only closed.
     */
    private void checkDownloadStatus(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = dm.query(query);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            int columnLocalUri = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            String localUriPath = cursor.getString(columnLocalUri);
            int columnMediaType = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE);
            String mediaType = cursor.getString(columnMediaType);
            if (status == DownloadManager.STATUS_SUCCESSFUL && localUriPath != null) {
                openDownloadedFile(context, Uri.parse(localUriPath), mediaType);
            } else {
                DialogUtils.dismissAllDialogs();
                selectTab(R.string.download_failed_msg);
            }
        }

        cursor.close();
    }

    private void openDownloadedFile(Context context, Uri uri, String mediaType) {
        if (uri != null) {
            Uri file;
            if ("file".equals(uri.getScheme())) {
                // A file URI is wrapped as a content URI through the app's FileProvider, because
                // from Android N on, passing a file URI to another app throws
                // FileUriExposedException; URIs with other schemes pass through unchanged.
                file = FileProvider.getUriForFile(this, "com.briteTo.provider", new File(uri.getPath()));
            } else {
                file = uri;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(file, mediaType);
            // Grants the viewing app read access to the content URI for this intent only.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            DialogUtils.dismissAllDialogs();
            // The activity finishes before the viewer starts, so leaving the viewer does not
            // return to this screen.
            finish();

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                selectTab(R.string.no_application_found_msg);
            }

        }
    }

    /**
     * Shows a one-button message dialog, and confirming it also finishes the activity; it is used
     * for failed downloads and for files that no installed app can open.
     */
    public void selectTab(int message) {
        new AppDialog(this)
                .setMessage(message)
                .setOnClickListener((dialog, i) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    private void setUpWebViewClient() {

        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    AppLogger.debug("url loading onPageStarted:", url);
                    // When a page starts with a URL exactly equal to the watch_url extra,
                    // loadOnboarding runs instead of the normal start handling and its progress
                    // dialog; any other URL shows the dialog and proceeds.
                    if (getIntent().getExtras() != null && TextUtils.equals(url, getIntent().getExtras().getString("watch_url"))) {
                        loadOnboarding();
                    } else {
                        DialogUtils.showProgressDialog(WebViewActivity.this, R.string.loading);
                        super.onPageStarted(view, url, favicon);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    DialogUtils.dismissAllDialogs();
                    super.onPageFinished(view, url);
                }
            });
        }
    }

    /**
     * Runs only when online and does nothing offline. It pulls onboarding data using the channel
     * id and onboarding id saved in preferences, which are empty when absent. Any success opens
     * the PAN screen without inspecting the returned search, and an error only dismisses the
     * loading dialog.
     */
    private void loadOnboarding() {
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            OnboardingService onboardingService = new OnboardingService();
            OnboardingRequest onboardingRequest = new OnboardingRequest(getPrefString("onboarding_channel_id"), getPrefString("onboarding_id"));
            onboardingService.pullOnboarding(onboardingRequest, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    PagedSearch search = ((PagedSearch) result);
                    handleSearchResult(search);
                }

                public void handleSearchResult(PagedSearch result) {
                    DialogUtils.dismissAllDialogs();
                    openNewInvestorPan();
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                }
            });

        }
    }
    private void openNewInvestorPan() {
        Bundle b = new Bundle();
        // Opened for a result with request code 127; from Lollipop on, onActivityResult has no
        // branch for that code.
        Intent intent = NewInvestorPanActivity.createIntent(this, false, true);
        intent.putExtras(b);
        startActivityForResult(intent, 127);
    }
    private String getPrefString(String key) {
        return PreferenceManager.getInstance().getString(key, "");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding onResume and onPause to the WebView keeps its page work in step with the
        // activity.
        webView.onResume();

    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        try {
            // Unregistering throws IllegalArgumentException when no download ever registered the
            // receiver; that case is swallowed so onDestroy can finish.
            unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

    private void setUpChromeClient() {

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(final android.webkit.PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A page's requests for resources such as camera or microphone are granted in
                    // full only when the page's origin has the same scheme and host as the URL
                    // extra; any other origin is denied.
                    if (isRequestedOrigin(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return startFileChooser(filePathCallback, fileChooserParams);
            }

        });

    }

    /**
     * Compares scheme and host without regard to case and ignores port and path: an origin with
     * scheme HTTPS and host Example matches a URL extra with scheme https and host example. A null
     * origin, an empty URL extra, or a missing scheme or host gives false.
     */
    private boolean isRequestedOrigin(Uri origin) {
        String url = getIntent().getStringExtra("URL");
        if (origin == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri loaded = Uri.parse(url);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(loaded.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(loaded.getHost());
    }

    private boolean startFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        boolean success = true;
        // The WebView waits on each callback it hands out, so an older pending one is completed
        // with null before it is replaced.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
        this.filePathCallback = filePathCallback;
        Intent intent = createFileChooserIntent(fileChooserParams);
        try {
            // onActivityResult matches request code 100 to deliver the chosen files.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            this.filePathCallback = null;
            Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            // Returning false tells the WebView that this activity will not call the callback,
            // which was already cleared above.
            success = false;
        }

        return success;
    }

    /**
     * Builds a system chooser around a GET_CONTENT browse intent for openable files and lists the
     * camera capture intents beside it as extra entries.
     */
    private Intent createFileChooserIntent(WebChromeClient.FileChooserParams fileChooserParams) {

        Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Intent browseIntent;
        browseIntent = new Intent(Intent.ACTION_GET_CONTENT);
        browseIntent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent intent = new Intent(Intent.ACTION_CHOOSER);
        intent.putExtra(Intent.EXTRA_INTENT, browseIntent);
        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.image_chooser));
        Intent[] intentArray = resolveChooserIntents(fileChooserParams, imageIntent, videoIntent, browseIntent);
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        return intent;

    }

    private Intent[] resolveChooserIntents(WebChromeClient.FileChooserParams fileChooserParams,
                                           Intent imageIntent, Intent videoIntent, Intent browseIntent) {
        Intent[] intentArray;
        Intent[] acceptIntents = getAcceptIntents(fileChooserParams, imageIntent, videoIntent, browseIntent);
        // If the accept type names neither images nor videos, or there is no type at all, the
        // chooser offers both photo and video capture and browses any type.
        if (acceptIntents != null) {
            intentArray = acceptIntents;
        } else {
            intentArray = new Intent[]{imageIntent, videoIntent};
            browseIntent.setType("*/*");
        }
        return intentArray;
    }

    private Intent[] getAcceptIntents(WebChromeClient.FileChooserParams fileChooserParams,
                                      Intent imageIntent, Intent videoIntent, Intent browseIntent) {
        Intent[] intentArray = null;
        // Applies only on Lollipop and later, and only when the page gives an accept type. The
        // checks match substrings, so an accept type of image/png offers photo capture and limits
        // browsing to image/png.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null && fileChooserParams.createIntent().getType() != null) {
            if (fileChooserParams.createIntent().getType().contains("image/")) {
                intentArray = new Intent[]{imageIntent};
                browseIntent.setType(fileChooserParams.createIntent().getType());
            } else if (fileChooserParams.createIntent().getType().contains("video/")) {
                intentArray = new Intent[]{videoIntent};
                browseIntent.setType(fileChooserParams.createIntent().getType());
            }
        }

        return intentArray;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 100) {
                if (filePathCallback == null) {
                    return;
                }

                // parseResult turns the result code and data into the Uri array, null for a
                // cancel; the callback is then cleared so the next chooser starts fresh.
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                filePathCallback = null;

            }
        } else if (requestCode == 1) {
            if (uploadMessage == null)
                return;
            // A cancel or missing data is reported as null, so the waiting page is still released.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else {
            Toast.makeText(getApplicationContext(), "Failed to Upload", Toast.LENGTH_LONG).show();
        }
    }
}
