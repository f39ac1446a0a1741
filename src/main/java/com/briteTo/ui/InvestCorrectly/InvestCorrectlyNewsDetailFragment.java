/*
 * Shows one news item taken from the fragment arguments: its title and date, an HTML description
 * in a WebView and, when present, an attached PDF opened in an external viewer. After the activity
 * is created, the views are wired first and the view is logged. Then the description is taken from
 * the item or fetched from the server, and the PDF is found locally or downloaded with a
 * FileDownloadTask. The task reports back through the FileDownloadListener callbacks, which close
 * the progress dialog and can hide the PDF row. On tablets an email button forwards to the host's
 * ArticleCallbacks.
 */
package com.briteTo.ui.InvestCorrectly;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.FeedItem;
import com.briteTo.network.FileDownloadListener;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.FileDownloadTask;
import com.briteTo.utils.StorageUtils;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

/**
 * This fragment is used to display news item details.
 */

public class InvestCorrectlyNewsDetailFragment extends BaseFragment
        implements FileDownloadListener {

    private final static String TAG = InvestCorrectlyNewsDetailFragment.class.getSimpleName();

    /**
     * Kept so that onDestroy can cancel a download that is still running.
     */
    private FileDownloadTask downloadTask;

    private WebView webView;

    private IPruMFTextView pdfNameView;


    private IPruMFTextView titleView;
    private IPruMFTextView pubDateView;
    private LinearLayout pdfLayout;
    private ScrollView scrollView;
    /**
     * Read from the arguments under "news_id". loadDetails does nothing while it is null.
     */
    private FeedItem news;
    /**
     * The HTML last shown in the WebView, which is empty after a failed fetch.
     */
    private String description;

    /**
     * Set from the activity in onActivityCreated and used only by the email button.
     */
    private InvestCorrectlyCallbacks.ArticleCallbacks listener;

    public InvestCorrectlyNewsDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invest_correctly_news_detail_fragment, container, false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();

        if(getActivity() != null && b != null) {
            listener = asInsightsListener(getActivity());
            news = b.getParcelable("news_id");
            // getView is already non-null here because onCreateView has run. initViews must come
            // before loadDetails, which writes into the views that initViews looks up.
            initViews();
            logNewsView();
            loadDetails();
        }
    }

    /**
     * Logs the viewed news item when the network is available.
     */
    public void logNewsView() {
        // Sends request type 28 with the title only when a network is connected. An offline view
        // is not queued and simply goes unlogged.
        if(NetworkUtils.isNetworkConnected(getActivity()) && news != null) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 28, news.getTitle()));
        }
    }

    /**
     * Shows the email button and forwards its clicks to the listener.
     */

    private void showEmailButton() {
        getView().findViewById(R.id.news_details_email_btn_container).setVisibility(View.VISIBLE);
        ((TextView) getView().findViewById(R.id.news_details_email_btn)).setOnClickListener(v -> {
            // With no listener a click does nothing, not even logging. Otherwise each click logs
            // the view again before calling onNewClientRequested.
            if(listener != null) {
                logNewsView();
                listener.onNewClientRequested();
            }
        });
    }

    private void initViews() {
        getView().findViewById(R.id.ic_news_description_bottom_layout).setVisibility(View.GONE);
        webView = (WebView) getView().findViewById(R.id.ic_news_des_webview);
        webView.setBackgroundColor(Color.parseColor("#edede8"));

        // Returning false leaves every touch unconsumed, so the WebView still handles it itself.
        webView.setOnTouchListener((v,event) -> false);

        // keep all link clicks inside the webview without loading them
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                return true;
            }
        });

        pdfNameView = (IPruMFTextView) getView().findViewById(R.id.ic_news_details_pdf_name);

        pdfLayout = (LinearLayout) getView().findViewById(R.id.ic_news_details_pdf_view_layout);
        pdfLayout.setOnClickListener(aView ->{
            if (StorageUtils.isExternalStorageMounted()) {
                // The path is rebuilt at tap time, so it reflects the storage state when tapped
                // rather than when the screen opened.
                String path = FileStorage.getInvestCorrectlyNewsPath(getActivity(), news.getFilePath(), news.getId());
                if (!TextUtils.isEmpty(path)) {
                    launchPdfIntent(path);
                }

            } else {
                AppLogger.debug(TAG, "External Storage is not Available");
                DialogUtils.showAlertDialog(getActivity(),R.string.ensure_sd_card_mount, R.string.ok, (dialog,whichButton) -> {
                    dialog.cancel();
                });
            }
        });

        titleView = (IPruMFTextView) getView().findViewById(R.id.ic_news_top_layout_title);
        pubDateView = (IPruMFTextView) getView().findViewById(R.id.ic_news_top_layout_pub_date);
        scrollView = (ScrollView) getView().findViewById(R.id.ic_des_scrollView);

        if (DeviceUtils.isTablet(getActivity())) {
            showEmailButton();
        }
    }

    private void showHeader() {
        titleView.setText(news.getTitle());
        try {
            // If the start date can't be parsed, the date view keeps the text it already had.
            pubDateView.setText(DateUtils.formatTicksAsDate(news.getStartDate()));
        } catch (ParseException e) {
        }
    }

    /**
     * Returns the last '/'-separated segment, so "docs/news/report.pdf" gives "report.pdf". A null
     * link gives an empty string.
     */
    private String getFileName(final String pdfLink) {
        String[] segments = null;

        String name = "";
        if (pdfLink != null) {
            segments = pdfLink.split("/");
            name = segments[(segments.length - 1)];
        }
        return name;
    }

    /**
     * Runs the description, then the PDF, then the header, and each step writes into views set up
     * by initViews.
     */
    private void loadDetails() {
        if (news != null) {
            fetchDescription(news);
            preparePdf(news);
            showHeader();
        }
    }

    private void fetchDescription(FeedItem n) {
        AppLogger.debug(TAG, "downloadDescriptionFromServer");
        // A description already on the item is shown without a network call. showDescription
        // stores fetched text back on the item, so later calls on this item skip the fetch.
        if (!TextUtils.isEmpty(n.getDescription())) {
            description = n.getDescription();
            showDescription();
        } else if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            // preparePdf may also open a progress dialog, and this check avoids opening a second
            // one.
            if(!DialogUtils.isProgressShowing()) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            }

            DataRepository.getInstance(getActivity().getApplicationContext())
                    .fetchNewsDescriptionFromServer(new ResultListener() {
                        @Override
                        public <T> void onResult(ApiResult<T> result) {
                            // The reply can arrive after the fragment has lost its activity or
                            // view. The result is then dropped because there is nothing to show it
                            // in.
                            if(getActivity() == null || getView() == null)
                                return;

                            if (result != null && result.getData() != null) {
                                description = (String) result.getData();
                            } else {
                                description = "";
                                // Status 2221 leaves out the error toast, but the description is
                                // still cleared.
                                if(result == null || result.getHttpStatus() != 2221)
                                    DialogUtils.showToast(getActivity(), R.string.error_communicating_to_server);
                            }
                            // Runs on both outcomes, so a failure shows an empty page rather than
                            // stale text.
                            showDescription();
                        }
                    }, n.getId());
        }

    }

    private void showDescription() {

        AppLogger.debug(TAG, "setDescription - des = " + description);

        // The HTML is loaded straight from the string with no base URL.
        webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
        //reset the focus of the scroll view to the top
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        news.setDescription(description);
    }

    /**
     * Shows the pdf views if a file exists at the given local path,
     * otherwise makes them invisible.
     */
    private void updatePdfView(final String pdfLink) {

        // A null path comes from preparePdf when storage is unmounted and hides the row. INVISIBLE
        // keeps the row's space in the layout. The shown name is the last segment of the server
        // file path, not of the local path.
        if (pdfLink != null && FileStorage.fileExists(pdfLink)) {
            pdfLayout.setVisibility(View.VISIBLE);
            pdfNameView.setText(getFileName(news.getFilePath()));

        } else
            pdfLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Downloads the pdf file from the server if it is not stored locally yet.
     */
    private void preparePdf(FeedItem param) {
        // Stays null when external storage isn't mounted, which makes updatePdfView hide the row.
        String path = null;
        if (StorageUtils.isExternalStorageMounted()) {

            path = FileStorage.getInvestCorrectlyNewsPath(getActivity(), param.getFilePath(), param.getId());

            AppLogger.debug(TAG, "Invest Correctly pdf Local Path = " + path);

            // When online, downloadPdf creates an empty file at this path before returning, so
            // updatePdfView below already finds it and shows the row while the download runs. An
            // empty file left by a download that never finished is fetched again.
            if (!FileStorage.fileExists(path) || new File(path).length() == 0) {
                AppLogger.debug(TAG, "** starting download - " + param.getLocalFilePath());
                // This dialog is closed by onSuccess, by onError, or by downloadPdf itself when
                // offline.
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                downloadPdf(param.getFilePath(), path);

            } else {
                AppLogger.debug(TAG, "File Already Downloaded");
                DialogUtils.dismissAllDialogs();
            }

        } else {
            AppLogger.debug(TAG, "External Storage is not Available");
            DialogUtils.dismissAllDialogs();
            DialogUtils.showAlertDialog(getActivity(),R.string.ensure_sd_card_mount, R.string.ok, (dialog,whichButton) -> {
                dialog.cancel();
            });
        }

        // Runs in every branch. When online, downloadPdf has already created the file by this
        // point.
        updatePdfView(path);

    }

    /**
     * Downloads a file from the server.
     */
    private void downloadPdf(final String serverUrl,  String fullPath) {
        AppLogger.debug(TAG, "downloadPdf - url = " + serverUrl);

        // Offline, no file is created, so the following updatePdfView call hides the row.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            AppLogger.debug(TAG, "External Storage Available");

            // make sure the target directory exists
            FileStorage.createSubDir(getActivity(), "InvestCorrectly/News");
            File file = new File(fullPath);

            try {
                // An IOException here is ignored, and the task is still started with this path.
                file.createNewFile();
            } catch (IOException io) {
            }

            // Passes the server URL and the local path to the task. Its outcome arrives at
            // onSuccess or onError.
            downloadTask = new FileDownloadTask(getActivity(), this);
            downloadTask.execute(serverUrl, fullPath);

        } else {

            AppLogger.debug(TAG, "Network not Available");
            DialogUtils.dismissAllDialogs();
            DialogUtils.showAlertDialog(getActivity(),R.string.network_error,R.string.ok,(dialog,whichButton) -> dialog.cancel());
        }
    }

    @Override
    public void onSuccess(int type) {
        DialogUtils.dismissAllDialogs();

        // Type 52 hides the PDF row. Any other type leaves the row as updatePdfView set it.
        if (type == 52)
            pdfLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(String error) {
        // The row is hidden on every error, so a failed download leaves nothing to tap.
        pdfLayout.setVisibility(View.INVISIBLE);

        DialogUtils.dismissAllDialogs();

        // The server-communication message gets a short toast. Any other text is shown in an alert
        // that the user must dismiss.
        if (error.equals(getString(R.string.error_communicating_to_server))) {
            DialogUtils.showToast(getActivity(), R.string.error_communicating_to_server);
        } else {
            DialogUtils.showMessageAlert(getActivity(),error, R.string.ok, (dialog, whichButton) -> dialog.cancel());
        }
    }

    @Override
    public void onDestroy() {
        // A cancelled task reports to neither callback, so none runs on a detached fragment.
        if (downloadTask != null)
            downloadTask.cancel(true);
        super.onDestroy();
    }

    private void launchPdfIntent(String file) {
        AppLogger.debug(TAG, "*** launch pdf intent - path = " + file);

        File pdf = new File(file);

        // A missing file does nothing and shows no message.
        if (pdf.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The authority must match a FileProvider declared in the app manifest, and the file
            // must lie under one of its configured paths, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(getContext(), "com.briteTo.provider",pdf);
            intent.setDataAndType(uri, "application/pdf");
            // Lets the receiving viewer read the content URI without needing storage access of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showToast(getActivity(), R.string.no_pdf_reader_installed);

            }
        }
    }
}
