/*
 * Shows one NFO's details in a dialog: title, dates, maturity, an HTML description and two
 * downloadable PDFs, with an invest-now flow and, on tablets, an email button. onActivityCreated
 * reads the NfoInfo from the arguments, binds the static fields, then loadNfo fills the
 * description from the item, the local database or the network. PDF taps either open a local copy
 * or start a DownloadManager2 download keyed by the NFO id and PDF index 1 or 2. Download progress
 * and completion arrive through a Handler bound in onStart and unbound in onStop. onResume
 * re-syncs the progress bars with downloads that kept running while the view was gone.
 */
package com.briteTo.ui.nfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.NfoInfo;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.distributortransaction.common.MyClientsSplashActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.download.DownloadManager2;
import com.briteTo.download.model.ProgressDownloadRequest;
import com.briteTo.download.model.ProgressDownloadResponse;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.ui.common.ActionCallback;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

public class NfoDetailFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Log tag for every AppLogger call in this class.
     */
    private String TAG = NfoDetailFragment.class.getSimpleName();

    private WebView descriptionView;
    /**
     * Set in onActivityCreated from the "nfo_id" argument; loadNfo and the click handlers
     * dereference it, so they need it set first.
     */
    private NfoInfo nfoItem;
    /**
     * The host activity, cast in onAttach; it receives the tablet email button's tap.
     */
    private ActionCallback emailListener;
    private boolean shown = false;

    /**
     * These six views are bound only at the end of bindNfoDetails, so they stay null when a date
     * fails to parse.
     */
    private LinearLayout pdf1Button, pdf2Button;
    private LinearLayout pdf1Frame, pdf2Frame;
    private ProgressBar pdf1Progress, pdf2Progress;
    /**
     * Chooses the network over the database in loadNfo; read from the arguments only on tablets,
     * or set through setLaunchedFromNotification.
     */
    private boolean launchedFromNotification = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nfo_details, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the dialog cancels it, which reaches onCancel.
        dialog.setCanceledOnTouchOutside(true);
        // Drops the title bar; requestFeature must run before the dialog gets its content, which
        // is why it is done here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppLogger.debug(TAG, "On cancel dialog fragment");
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppLogger.debug(TAG, "On Dismiss of dialog fragment");
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        emailListener = castListener(activity);
    }

    /**
     * Any host activity that does not implement ActionCallback fails at attach time with a message
     * naming both classes.
     */
    private ActionCallback castListener(Object listener) {
        try {
            return (ActionCallback) listener;
        } catch (ClassCastException e) {
            throw new ClassCastException(listener.getClass().getName() + " must implement " + ActionCallback.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLogger.debug(TAG, "onActivity created");
        // The listener returns false, so it consumes no touch events.
        getView().setOnTouchListener((view, motionEvent) -> false);

        Bundle args = getArguments();
        // Without an "nfo_id" entry nothing is bound or loaded, and nfoItem stays null.
        if (args == null || !args.containsKey("nfo_id")) {
            return;
        }

        nfoItem = (NfoInfo) args.get("nfo_id");
        bindNfoDetails(nfoItem);

        if (DeviceUtils.isTablet(getActivity())) {
            // Example: launch_from "from_notification" sets the flag; a missing key, or any other
            // value, leaves it false.
            launchedFromNotification = args.containsKey("launch_from") && args.getString("launch_from").equals("from_notification");
            getView().findViewById(R.id.nfo_details_email_btn).setOnClickListener(this);
            // On tablets the dialog root is resized to the full screen width, with the height
            // taken from DialogUtils.calculateTabletWidth.
            ViewGroup.LayoutParams parms = getView().getLayoutParams();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parms;
            layoutParams.width = DeviceUtils.getScreenWidth(getActivity());
            layoutParams.height = DialogUtils.calculateTabletWidth(getActivity());
            setShown(false);
        }

        // Runs after bindNfoDetails, which has already set descriptionView, so showDescription can
        // load into it.
        loadNfo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLogger.debug(TAG, "onConfigurationChanged");
        // The screen width changes on rotation, so tablet dialogs recompute both dimensions here.
        if (DeviceUtils.isTablet(getActivity())) {
            ViewGroup.LayoutParams parms = getView().getLayoutParams();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parms;
            layoutParams.width = DeviceUtils.getScreenWidth(getActivity());
            layoutParams.height = DialogUtils.calculateTabletWidth(getActivity());
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Picks the cheapest description source: the value already on nfoItem, then the database
     * (unless launched from a notification), then the network.
     */
    private void loadNfo() {
        if (!TextUtils.isEmpty(nfoItem.getDescription())) {
            showDescription();
            return;
        }

        if (launchedFromNotification) {
            fetchNfoContent();
        } else {
            fetchNfoList();
        }
    }

    private void fetchNfoList() {
        // Queries the NFO by id off the main thread; the callback falls back to fetchNfoContent
        // when nothing usable comes back.
        new AsyncDbTask(getActivity().getApplicationContext(), QueryBuilder.nfoByIdQuery(new DatabaseCallback() {
            @Override
            public <T> void onResult(T content) {
                if (content != null) {
                    try {
                        ArrayList<NfoInfo> list = (ArrayList<NfoInfo>) content;
                        // A row counts only if it has a non-empty description; an empty list or a
                        // blank description goes to the network.
                        if (list.size() > 0 && !TextUtils.isEmpty(list.get(0).getDescription())) {
                            nfoItem.setDescription(list.get(0).getDescription());
                            showDescription();
                        } else {
                            fetchNfoContent();
                        }
                    } catch (ClassCastException e) {
                        // do nothing
                    }
                } else {
                    fetchNfoContent();
                }
            }
        }, nfoItem.getId())).execute();
    }

    private void fetchNfoContent() {
        // Offline, only the network error is shown and no progress dialog is opened.
        if (!NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            DialogUtils.showNetworkError(getActivity());
        } else {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            DataRepository.getInstance(getActivity().getApplicationContext()).loadNfoDescription(new ResultListener() {
                @Override
                public <T> void onResult(ApiResult<T> result) {
                    // The result can arrive after the fragment is gone, so nothing is touched
                    // without an activity and a view.
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    // Closes the loading dialog opened above before reporting any outcome.
                    DialogUtils.dismissAllDialogs();
                    if (result != null && result.getData() != null) {
                        String description = (String) result.getData();
                        nfoItem.setDescription(description);
                        showDescription();
                    } else if (result != null && result.getHttpStatus() == 2221) {
                        DialogUtils.showNetworkError(getActivity());
                    } else {
                        DialogUtils.showToast(getActivity(), R.string.description_server_error);
                    }
                }
            }, nfoItem);
        }
    }

    /**
     * The HTML is loaded with a null base URL as text/html in UTF-8; every loading dialog is
     * closed even when there is no description.
     */
    private void showDescription() {
        if (nfoItem.getDescription() != null) {
            descriptionView.loadDataWithBaseURL(null, nfoItem.getDescription(), "text/html", "utf-8", null);
        }

        DialogUtils.dismissAllDialogs();
    }

    /**
     * Fills the title, shows invest-now when present, then dates, maturity, the description
     * WebView and both PDF rows.
     */
    private void bindNfoDetails(NfoInfo nfoItem) {

        TextView title = (TextView) getView().findViewById(R.id.title);
        title.setText(nfoItem.getTitle());

        View investNow = getView().findViewById(R.id.nfo_invest_now);
        if (investNow != null) {
            investNow.setVisibility(View.VISIBLE);
            investNow.setOnClickListener(this);
        }

        // When online, sends a support request carrying the NFO title; no result is awaited here.
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 4, nfoItem.getTitle()));
        }

        // If either date fails to parse, the description view is still set up, but the rest of the
        // binding (maturity, PDF rows) is skipped.
        String sdate = null, edate = null;
        try {
            sdate = DateUtils.formatTicksAsDate(nfoItem.getStartDate());
            edate = DateUtils.formatTicksAsDate(nfoItem.getEndDate());
        } catch (ParseException e) {
            setupDescriptionWebView();
            return;
        }

        TextView maturity = null;
        // Phones show both dates in one "start - end" line; tablets use separate views with their
        // own fonts and title colour.
        if (!DeviceUtils.isTablet(getActivity())) {
            maturity = (TextView) getView().findViewById(R.id.maturity_period_content);
            TextView dateTv = (TextView) getView().findViewById(R.id.date);
            dateTv.setText(sdate + " - " + edate);
        } else {
            maturity = (TextView) getView().findViewById(R.id.maturity_period_day);
            TextView startDate = (TextView) getView().findViewById(R.id.start_date);
            TextView endDate = (TextView) getView().findViewById(R.id.end_date);
            startDate.setText(sdate);
            endDate.setText(edate);

            title.setTextColor(getResources().getColor(R.color.black_heading));
            Typeface semLargeBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "font/OpenSans-Bold.ttf");
            Typeface lightMediumFont = Typeface.createFromAsset(getActivity().getAssets(), "font/OpenSans-SemiboldItalic.ttf");

            title.setTypeface(semLargeBoldFont);
            maturity.setTypeface(lightMediumFont);
            startDate.setTypeface(lightMediumFont);
            endDate.setTypeface(lightMediumFont);
        }

        // Example: 0 shows "Open Ended", 1 shows "1 Day", 30 shows "30 Days".
        if (nfoItem.getMaturityPeriod() == 0) {
            maturity.setText("Open Ended");
        } else {
            String text = " Days";
            if (nfoItem.getMaturityPeriod() <= 1) {
                text = " Day";
            }
            maturity.setText(String.valueOf(nfoItem.getMaturityPeriod()) + text);
        }

        // Must run before loadNfo, since showDescription writes into descriptionView.
        setupDescriptionWebView();

        TextView pdfName1 = (TextView) getView().findViewById(R.id.pdf_name_1);
        // Row labels show only the last path segment of each PDF path, extension included.
        pdfName1.setText(getPdfFileName(nfoItem.getPath1()));

        TextView pdfName2 = (TextView) getView().findViewById(R.id.pdf_name_2);
        pdfName2.setText(getPdfFileName(nfoItem.getPath2()));

        pdf1Button = (LinearLayout) getView().findViewById(R.id.pdf_1);
        pdf1Button.setOnClickListener(pdf1ClickListener);
        pdf1Frame = (LinearLayout) getView().findViewById(R.id.pdf1_frame);
        pdf1Progress = (ProgressBar) getView().findViewById(R.id.pdf1_progressbar);

        pdf2Button = (LinearLayout) getView().findViewById(R.id.pdf_2);
        pdf2Button.setOnClickListener(pdf2ClickListener);
        pdf2Frame = (LinearLayout) getView().findViewById(R.id.pdf2_frame);
        pdf2Progress = (ProgressBar) getView().findViewById(R.id.pdf2_progressbar);
    }

    /**
     * Binds the WebView and returns true from shouldOverrideUrlLoading, so taps on links are
     * consumed and the description page stays loaded.
     */
    private void setupDescriptionWebView() {
        descriptionView = (WebView) getView().findViewById(R.id.nfo_details_description);
        descriptionView.setBackgroundColor(Color.parseColor("#edede8"));
        descriptionView.setOnTouchListener((view, motionEvent) -> false);
        descriptionView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    /**
     * Example: "a/b/kim.pdf" gives "kim.pdf"; a null path gives an empty label.
     */
    private String getPdfFileName(String path) {
        AppLogger.debug(TAG, "getPdfName - " + path);
        String fileName = "";
        if (path != null) {
            String[] fragments = path.split("/");
            fileName = fragments[(fragments.length - 1)];
        }
        return fileName;
    }

    /**
     * Drops the directories and the last extension, so "a/b/kim.v2.pdf" becomes "kim.v2". A last
     * segment without a dot is kept whole.
     */
    private String getPdfBaseName(String path) {
        AppLogger.debug(TAG, "getPdfName - " + path);
        String fileName = "";
        if (path != null) {
            String[] fragments = path.split("/");
            fileName = fragments[fragments.length - 1];
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex >= 0) {
                fileName = fileName.substring(0, dotIndex);
            }
        }

        return fileName;
    }

    /**
     * Both PDF listeners need mounted external storage; otherwise they show an alert that the OK
     * button cancels.
     */
    private View.OnClickListener pdf1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (StorageUtils.isExternalStorageMounted()) {
                String url = nfoItem.getPath1();
                // The local path is derived from the URL plus index 1, so this PDF's copy is
                // looked up at the same path every time.
                String localPath = buildPdfPath(url, 1);
                showPdf(url, localPath, 1);
            } else {
                AppLogger.debug(TAG, "External Storage is not Available");
                DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount, R.string.ok, (dialog, which) -> dialog.cancel());
            }
        }
    };

    private View.OnClickListener pdf2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (StorageUtils.isExternalStorageMounted()) {
                String url = nfoItem.getPath2();
                String localPath = buildPdfPath(url, 2);
                showPdf(url, localPath, 2);
            } else {
                AppLogger.debug(TAG, "External Storage is not Available");
                DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount, R.string.ok, (dialog, which) -> dialog.cancel());
            }
        }
    };

    /**
     * A non-empty local path whose file already exists opens at once; otherwise the PDF downloads,
     * but only when the device is online.
     */
    private void showPdf(String url, String path, int index) {

        AppLogger.debug(TAG, "** showPdf  - url = " + url + ", local = " + path);
        if (TextUtils.isEmpty(path) || !FileStorage.fileExists(path)) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showNetworkError(getActivity());
            } else {
                this.downloadPdf(url, path, index);
            }
        } else {
            this.openPdf(path);
        }
    }

    private void downloadPdf(String url, String localPath, int pdfIndex) {
        AppLogger.debug(TAG, "Download PDf pdfIndex = " + pdfIndex);
        // The support request needs a connection, but the download below starts regardless;
        // showPdf has already checked the network.
        if (getActivity() != null && NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 4, "Download - " + nfoItem.getTitle() + " - " + getPdfFileName(url)));
        }

        // The row is disabled before the download starts, so a second tap cannot queue the same
        // file again.
        showProgressBar(pdfIndex);
        ProgressDownloadRequest request = new ProgressDownloadRequest();
        request.setFileName(url);
        request.setFilePath(localPath);
        // Category 92 matches the one passed to bindClientHandler in onStart, and the download id
        // is the NFO id.
        request.setCategory((byte) 92);
        request.setDownloadId(nfoItem.getId());
        // The progress field carries the PDF index; handleDownloadMessage reads it back through
        // getProgress to find which row to update.
        request.setProgress(pdfIndex);
        DownloadManager2.INSTANCE.startNfoDownload(getActivity().getApplicationContext(), request);
    }

    private void openPdf(String localPath) {
        // A missing file does nothing; showPdf checks existence first, so this mostly guards a
        // file that was removed in between.
        File file = new File(localPath);
        if (file.exists()) {
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The file is shared through the "com.briteTo.provider" FileProvider, and the
            // read-grant flag lets the PDF viewer open the content URI.
            Uri uri = FileProvider.getUriForFile(getContext(), "com.briteTo.provider", file);
            intentUrl.setDataAndType(uri, "application/pdf");
            intentUrl.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intentUrl);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showToast(getActivity(), R.string.no_pdf_reader_installed);
            }
        }
    }

    /**
     * Example: url "x/kim.pdf", index 1, NFO id 7 gives the base dir, then "Nfo/kim_1_7", then the
     * extension FileStorage.getExtension takes from the url; index and id keep copies of both
     * PDFs, and of same-named PDFs across NFOs, apart.
     */
    private String buildPdfPath(String url, int index) {
        FileStorage.createSubDir(getActivity(), "Nfo");
        StringBuilder builder = new StringBuilder();
        String baseFileName = getPdfBaseName(url);
        builder.append(FileStorage.getBaseDirPath(getActivity())).append("Nfo").append(File.separator).append(baseFileName).append("_").append(index).append("_").append(nfoItem.getId()).append(FileStorage.getExtension(url));
        return builder.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nfo_details_email_btn:
                emailListener.onNewClientRequested();
                break;
            case R.id.nfo_invest_now:
                // Logged-in users go straight to investor selection; others get LoginActivity with
                // "nfo_login" set.
                boolean isLoggedIn = PreferenceManager.getInstance().getBoolean2("transaction_Logged_In", false);
                if (isLoggedIn) {
                    openInvestorScreen();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("nfo_login", true);
                    startActivity(intent);
                }
                break;
        }
    }

    private void openInvestorScreen() {
        // The "isMyClientsScreenShown" preference chooses the investor search over the clients
        // splash; both get nfo_login true and etf_login false.
        if (PreferenceManager.getInstance().getBoolean2("isMyClientsScreenShown", false)) {
            Intent nextActivity = new Intent(getActivity(), SearchAllInvestorActivity.class);
            nextActivity.putExtra("nfo_login", true);
            nextActivity.putExtra("etf_login", false);
            startActivity(nextActivity);
        } else {
            Intent nextActivity = new Intent(getActivity(), MyClientsSplashActivity.class);
            nextActivity.putExtra("nfo_login", true);
            nextActivity.putExtra("etf_login", false);
            startActivity(nextActivity);
        }
    }

    /**
     * Message 9992 carries progress in arg2 and 9991 a final status in arg1; both carry a
     * ProgressDownloadResponse whose getProgress is the PDF index.
     */
    public void handleDownloadMessage(Message msg) {
        switch (msg.what) {
            case 9992: {
                int progressCoutn = msg.arg2;
                AppLogger.debug(TAG, "progress percentage in fragement = " + progressCoutn);
                try {
                    ProgressDownloadResponse responseBean = (ProgressDownloadResponse) msg.obj;
                    int docType = responseBean.getProgress();
                    updateProgress(docType, progressCoutn);
                } catch (ClassCastException e) {
                }
            }
            break;
            case 9991: {
                int statusCode = msg.arg1;
                AppLogger.debug(TAG, "Status code in nfo landing Details Activity = " + statusCode);
                try {
                    ProgressDownloadResponse responseBean = (ProgressDownloadResponse) msg.obj;
                    int pdfIndex = responseBean.getProgress();
                    // The row is reset before the outcome is reported, so every final status
                    // leaves the button enabled again.
                    hideProgressBar(pdfIndex);

                    // Status 50 gives the success toast; 55, 56, 57 and 59 have their own
                    // messages, and any other code gets the server-error toast.
                    if (statusCode == 50) {
                        DialogUtils.showToast(getActivity(), R.string.dload_successfully);
                    } else if (statusCode == 56) {
                        DialogUtils.showToast(getActivity(), R.string.error_communicating_to_server);
                    } else if (statusCode == 57) {
                        DialogUtils.showToast(getActivity(), R.string.file_corrupted);
                    } else if (statusCode == 55) {
                        DialogUtils.showNetworkError(getActivity());
                    } else if (statusCode == 59) {
                        DialogUtils.showAlertDialog(getActivity(), R.string.sd_card_mem_overflow, R.string.ok, (dialog, which) -> dialog.cancel());
                    } else {
                        DialogUtils.showToast(getActivity(), R.string.server_internal_error);
                    }
                } catch (ClassCastException e) {
                }
            }
            break;
        }
    }

    /**
     * After the view is rebuilt, this restores the bar and percentage for each PDF that
     * DownloadManager2 still reports as downloading. Rows whose download is not running are
     * returned to their idle state.
     */
    private void refreshDownloadProgress() {
        AppLogger.debug(TAG, "checkForNfoDownloding");
        // The PDF rows are bound only when both dates parse.
        if (nfoItem == null || pdf1Progress == null) {
            return;
        }
        // Each PDF index is asked about separately, so a download running for only one of them
        // restores only that row.
        boolean downloding = DownloadManager2.INSTANCE.isNfoDownloading(nfoItem.getId(), 1);
        if (downloding) {
            showProgressBar(1);
            int progressCount = DownloadManager2.INSTANCE.getNfoProgress(nfoItem.getId(), 1);
            pdf1Progress.setProgress(progressCount);
        } else {
            hideProgressBar(1);
        }

        downloding = DownloadManager2.INSTANCE.isNfoDownloading(nfoItem.getId(), 2);
        if (downloding) {
            showProgressBar(2);
            int progressCount = DownloadManager2.INSTANCE.getNfoProgress(nfoItem.getId(), 2);
            pdf2Progress.setProgress(progressCount);
        } else {
            hideProgressBar(2);
        }
    }

    /**
     * Dims the row's frame, shows its bar and disables its button; an index other than 1 or 2 is
     * ignored.
     */
    private void showProgressBar(int progressType) {
        AppLogger.debug(TAG, "Shows Progress bar");
        switch (progressType) {
            case 1:
                pdf1Progress.setVisibility(View.VISIBLE);
                pdf1Frame.setBackgroundColor(Color.argb(20, 88, 88, 88));
                pdf1Button.setEnabled(false);
                break;
            case 2:
                pdf2Progress.setVisibility(View.VISIBLE);
                pdf2Frame.setBackgroundColor(Color.argb(20, 88, 88, 88));
                pdf2Button.setEnabled(false);
                break;
        }
    }

    /**
     * Also resets DownloadManager2's stored progress to 0, so a later refreshDownloadProgress
     * cannot restore a stale percentage.
     */
    private void hideProgressBar(int progressType) {
        AppLogger.debug(TAG, "hideProgressBar");
        switch (progressType) {
            case 1:
                DownloadManager2.INSTANCE.setNfoProgress(nfoItem.getId(), 1, 0);
                pdf1Progress.setProgress(0);
                pdf1Progress.setVisibility(View.GONE);
                pdf1Frame.setBackgroundColor(0x0);
                pdf1Button.setEnabled(true);
                break;
            case 2:
                DownloadManager2.INSTANCE.setNfoProgress(nfoItem.getId(), 2, 0);
                pdf2Progress.setProgress(0);
                pdf2Progress.setVisibility(View.GONE);
                pdf2Frame.setBackgroundColor(0x0);
                pdf2Button.setEnabled(true);
                break;
        }
    }

    /**
     * Writes the percentage straight to that PDF's bar; other index values are ignored.
     */
    private void updateProgress(int progressType, int progress) {
        AppLogger.debug(TAG, "Progress coutn = " + progress);
        switch (progressType) {
            case 1:
                pdf1Progress.setProgress(progress);
                break;
            case 2:
                pdf2Progress.setProgress(progress);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onStart() {
        super.onStart();
        AppLogger.debug(TAG, "onStart");
        // onActivityCreated has already run, so nfoItem is set here unless the arguments lacked
        // "nfo_id", and then no handler is bound.
        if (nfoItem != null) {
            int id = nfoItem.getId();
            // Download messages for category 92 and this NFO id are passed to
            // handleDownloadMessage while the fragment is started.
            DownloadManager2.INSTANCE.bindClientHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        handleDownloadMessage(msg);
                    }
                }
            }, 92, id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after every return to the foreground, since progress messages sent while unbound
        // are not received.
        refreshDownloadProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the bind in onStart, so no messages reach this fragment while it is stopped.
        DownloadManager2.INSTANCE.unbindClientHandler();
    }

    public boolean isShown() {
        return shown;
    }

    private void setShown(boolean isShow) {
        shown = isShow;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setShown(false);
    }

    /**
     * Re-runs loadNfo under the new flag; nfoItem must already be set, so call this only after
     * onActivityCreated has bound the item.
     */
    public void setLaunchedFromNotification(boolean flag) {
        launchedFromNotification = flag;
        this.loadNfo();
    }
}
