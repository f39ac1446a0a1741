/*
 * Shows the detail page for one NFO passed in the fragment arguments: its title, maturity, date
 * range, two PDF rows and an HTML description in a WebView, which is fetched through
 * DataRepository when the NFO carries none. Tapping a PDF row either opens a local copy through a
 * FileProvider or starts a download through DownloadManager2. Download progress and results come
 * back as Handler messages; the handler is bound in onStart and unbound in onStop.
 * DownloadManager2 also keeps a percentage for each row, so onResume can redraw rows that are
 * still downloading. onActivityCreated must run first, because it sets nfoDetail and the view
 * fields that the later lifecycle methods and click handlers use.
 */
package com.briteTo.ui.nfo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.MyClientsSplashActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.download.DownloadManager2;
import com.briteTo.download.model.ProgressDownloadRequest;
import com.briteTo.download.model.ProgressDownloadResponse;
import com.briteTo.h.model.NfoInfo;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ApiResult;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.text.ParseException;

public class NfoLandingFragment extends BaseFragment implements View.OnClickListener {


    private String tag = NfoLandingFragment.class.getSimpleName();
    /**
     * Set only from the "nfo_id" argument in onActivityCreated; onStart and
     * restoreDownloadProgress check it for null before they use it.
     */
    private NfoInfo nfoDetail;
    /**
     * The row, frame and progress-bar fields for PDFs 1 and 2 are assigned in bindNfo and are then
     * switched between busy and idle by showDownloadingState and resetDownloadState.
     */
    private LinearLayout pdf1Frame;
    private ProgressBar pdf1Progress;
    private LinearLayout pdf2Frame;
    private ProgressBar pdf2Progress;
    private LinearLayout pdf1Layout;
    private LinearLayout pdf2Layout;
    private WebView descriptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.nfo_landing_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey("nfo_id")) {

            nfoDetail = bundle.getParcelable("nfo_id");
            AppLogger.debug("TEST", "**** onActivityCreated NFO = " + nfoDetail.toString());

            // bindNfo must come before loadDescription, because setupDescriptionView (called from
            // bindNfo) assigns descriptionView, which loadDescription writes the HTML into.
            bindNfo(nfoDetail);
            loadDescription();
        } else {
            AppLogger.debug("TEST", "**** issue with bundle content");
        }
    }

    private void loadDescription() {
        // An NFO that already carries a description is shown at once; only an empty one triggers a
        // network fetch.
        if (TextUtils.isEmpty(nfoDetail.getDescription())) {
            fetchNfoContent();
        } else {
            descriptionView.loadDataWithBaseURL(null, nfoDetail.getDescription(), "text/html", "utf-8", null);
        }
    }
    private void fetchNfoContent() {
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            DataRepository.getInstance(getActivity().getApplicationContext()).loadNfoDescription(new ResultListener() {
                @Override
                public <T> void onResult(ApiResult<T> response) {
                    // The result can arrive after the fragment has been detached or its view
                    // destroyed; returning here avoids touching a null activity or view.
                    if(getActivity() == null || getView() == null){
                        return;
                    }
                    DialogUtils.dismissAllDialogs();

                    if (response != null && response.getData() != null) {
                        // The data is cast to String and stored on nfoDetail, so a later
                        // loadDescription on the same object finds it and skips the fetch. Error
                        // code 2221 gets the network-error dialog, and any other failure gets the
                        // server-error toast.
                        String disclaimer = (String) response.getData();
                        nfoDetail.setDescription(disclaimer);
                        displayDescriptionHtml();
                    } else if (response != null && response.getErrorCode() == 2221) {
                        DialogUtils.showNetworkError(getActivity());
                    } else {
                        DialogUtils.showToast(getActivity(), R.string.description_server_error);
                    }
                }
            }, nfoDetail);
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void displayDescriptionHtml() {
        // An empty or null description from the server leaves the WebView as it was.
        if (!TextUtils.isEmpty(nfoDetail.getDescription())) {
            descriptionView.loadDataWithBaseURL(null, nfoDetail.getDescription(), "text/html", "utf-8", null);
        }
    }

    private void bindNfo(NfoInfo nfoDetail) {
        TextView nfoTitle = (TextView) getView().findViewById(R.id.title);
        nfoTitle.setText(nfoDetail.getName());

        View investView = getView().findViewById(R.id.nfo_invest_now);
        if (investView != null) {
            investView.setVisibility(View.VISIBLE);
            investView.setOnClickListener(this);
        }

        // The support request built with type 4 and the NFO name is sent only while a network is
        // connected; offline, it is skipped.
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            RequestProcessor.process(RequestProvider
                    .buildSupportRequest(getActivity().getApplicationContext(), 4, nfoDetail.getName()));
        }

        TextView maturityTextView = (TextView) getView().findViewById(R.id.maturity_period_content);

        // A maturity of 0 is shown as "Open Ended". Otherwise the count gets a singular or plural
        // unit: 1 gives "1 day", 30 gives "30 days".
        if(nfoDetail.getMaturityPeriod() == 0){
            maturityTextView.setText("Open Ended");
        }else{
            int maturityPeriod = nfoDetail.getMaturityPeriod();
            String dayString = maturityPeriod > 1 ? " days" : " day";
            maturityTextView.setText(maturityPeriod +dayString);
        }


        setupDescriptionView();

        TextView dateTextView = (TextView) getView().findViewById(R.id.date);
        String toDate = null;
        try {
            // If either tick value fails to parse, the date TextView keeps whatever text it
            // already had.
            toDate = DateUtils.formatTicksAsDate(nfoDetail.getStartDate()) + " - " + DateUtils.formatTicksAsDate(nfoDetail.getEndDate());
            dateTextView.setText(toDate);
        } catch (ParseException e) {
        }

        TextView pdfName1 = (TextView) getView().findViewById(R.id.pdf_name_1);
        pdfName1.setText(getFileName(nfoDetail.getFirstPdfUrl()));

        TextView pdfName2 = (TextView) getView().findViewById(R.id.pdf_name_2);
        pdfName2.setText(getFileName(nfoDetail.getSecondPdfUrl()));

        // One detector is shared by the pane's touch listener, so a tap or an upward fling on the
        // bottom pane leads to returnToNfoList.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new PdfGestureListener());

        LinearLayout bottomPane = (LinearLayout) getView().findViewById(R.id.bottom_layout);
        // Returning true consumes ACTION_DOWN too; without that the view would receive no later
        // events in the gesture, and the detector could never see a fling or a confirmed tap.
        bottomPane.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });

        pdf1Layout = (LinearLayout) getView().findViewById(R.id.pdf_1);

        pdf1Layout.setOnClickListener(pdf1ClickListener);

        pdf1Frame = (LinearLayout) getView().findViewById(R.id.pdf1_frame);
        pdf1Progress = (ProgressBar) getView().findViewById(R.id.pdf1_progressbar);

        pdf2Layout = (LinearLayout) getView().findViewById(R.id.pdf_2);
        pdf2Layout.setOnClickListener(pdf2ClickListener);
        pdf2Frame = (LinearLayout) getView().findViewById(R.id.pdf2_frame);
        pdf2Progress = (ProgressBar) getView().findViewById(R.id.pdf2_progressbar);


    }

    private void setupDescriptionView() {
        descriptionView = (WebView) getView().findViewById(R.id.nfo_preview_description);
        descriptionView.setBackgroundColor(Color.parseColor("#f6f5f1"));
        // Returning false leaves every touch to the WebView's own handling, such as scrolling.
        descriptionView.setOnTouchListener((v, event) -> false);
        // Links inside the description are not followed
        descriptionView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });
    }


    /**
     * Keeps only the text after the last "/": "docs/Scheme.pdf" gives "Scheme.pdf", and null gives
     * an empty string, so the PDF labels show "" rather than failing.
     */
    private String getFileName(String pdfPath) {
        AppLogger.debug(tag, "getPdfName - " + pdfPath);
        String pdfNameStr = "";
        if (pdfPath != null) {
            String[] pdfName = pdfPath.split("/");
            pdfNameStr = pdfName[pdfName.length - 1];
        }
        return pdfNameStr;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.nfo_invest_now:
                // A user whose stored login flag is true goes straight on; everyone else goes to
                // LoginActivity with "nfo_login" set, so the login screen gets that flag.
                if (PreferenceManager.getInstance().getBoolean2("transaction_Logged_In", false)) {
                    navigateAfterLogin();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("nfo_login", true);
                    startActivity(intent);
                }

                break;

        }
    }

    private void navigateAfterLogin() {

        // While the stored flag is false or absent, the splash activity is started; once it is
        // true, the search screen opens directly. Both receive nfo_login true and etf_login false.
        if (!PreferenceManager.getInstance().getBoolean2("isMyClientsScreenShown", false)) {
            Intent intent = new Intent(getActivity(), MyClientsSplashActivity.class);
            intent.putExtra("nfo_login", true);
            intent.putExtra("etf_login", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), SearchAllInvestorActivity.class);
            intent.putExtra("nfo_login", true);
            intent.putExtra("etf_login", false);
            startActivity(intent);
        }
    }

    private class PdfGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Compared with a difference of MotionEvent Y coordinates, so the unit is pixels.
         */
        private final int triggerThresholdPosition = 40;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            returnToNfoList();
            return true;
        }

        // An upward swipe on the bottom pane returns to the NFO list
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            boolean result = false;

            // Screen Y grows downward, so a finger that moves up gives a positive difference:
            // starting at 300 and ending at 220 gives 80, which is above 40 and returns to the
            // list. A downward fling gives a negative value and is ignored.
            float diffY = event1.getY() - event2.getY();
            if (diffY > triggerThresholdPosition) {
                returnToNfoList();
                result = true;
            }

            return result;
        }

    }

    private void returnToNfoList() {
        Intent intent = new Intent(getActivity(), NfoActivity.class);
        startActivity(intent);
        getActivity().finish();
        // The transition is applied right after finish so that the NfoActivity change uses the
        // bottom-up animations rather than the default ones.
        getActivity().overridePendingTransition(R.anim.activity_bottom_up, R.anim.activity_bottom_out_up);
    }


    private final int flingThreshold = 40;

    private View.OnClickListener pdf1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The URL is read at tap time, not when the listener is built, so it always uses the
            // nfoDetail set in onActivityCreated. When storage is not mounted, only an alert is
            // shown and nothing is downloaded.
            if (StorageUtils.isExternalStorageMounted()) {
                String pdf1Url = nfoDetail.getFirstPdfUrl();
                showPdf(pdf1Url, buildLocalPdfPath(pdf1Url, 1), 1);
            } else {
                AppLogger.debug(tag, "External Storage is not Available");
                DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount, R.string.ok, (dialog1, which) -> dialog1.cancel());
            }

        }
    };


    private View.OnClickListener pdf2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StorageUtils.isExternalStorageMounted()) {
                String pdf2Url = nfoDetail.getSecondPdfUrl();
                showPdf(pdf2Url, buildLocalPdfPath(pdf2Url, 2), 2);
            } else {
                AppLogger.debug(tag, "External Storage is not Available");
                DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount, R.string.ok, (dialog1, which) -> dialog1.cancel());
            }

        }
    };

    private void showPdf(String pdfUrl, String pdfPath, int pdfNo) {
        AppLogger.debug(tag, "** showPdf  - url = " + pdfUrl + ", local = " + pdfPath);
        // A file already at the local path is opened with no network use. Otherwise a download
        // starts if online, and the user must tap the row again after it finishes to open the
        // file.
        if (!TextUtils.isEmpty(pdfPath) && FileStorage.fileExists(pdfPath)) {
            openPdfFile(pdfPath);

        } else {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                startPdfDownload(pdfUrl, pdfPath, pdfNo);
            } else {
                DialogUtils.showNetworkError(getActivity());
            }

        }
    }

    private void startPdfDownload(String pdfUrl, String pdfPath, int pdfNo) {

        // The support request is logged only while the activity is attached and online; the
        // download itself is started regardless.
        if(null != getActivity() && NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())){
            RequestProcessor.process(RequestProvider
                    .buildSupportRequest(getActivity().getApplicationContext(), 4, "Download - "+nfoDetail.getName()+" - "+getFileName(pdfUrl)));
        }

        // Disabling the row before the download starts stops a second tap from queuing a duplicate
        // download of the same file.
        showDownloadingState(pdfNo);

        ProgressDownloadRequest downloadRequest = new ProgressDownloadRequest();
        downloadRequest.setFileName(pdfUrl);
        downloadRequest.setFilePath(pdfPath);
        // Category 92 is the same value onStart passes to bindClientHandler along with the NFO id.
        downloadRequest.setCategory((byte) 92);
        downloadRequest.setDownloadId(nfoDetail.getId());
        // The PDF number (1 or 2) goes in the progress field; handleDownloadMessage reads
        // getProgress() back as the row to update.
        downloadRequest.setProgress(pdfNo);

        DownloadManager2.INSTANCE.startNfoDownload(getActivity().getApplicationContext(), downloadRequest);
    }

    // Local path: <base dir>Nfo/<name>_<pdf number>_<nfo id><extension>
    private String buildLocalPdfPath(String url, int pdfNo){
        // The path carries both the PDF number and the NFO id, so the two PDFs of one NFO, and
        // same-named PDFs of different NFOs, map to different local files.
        FileStorage.createSubDir(getActivity(), "Nfo");
        StringBuilder nameBuilder = new StringBuilder();
        String name = getFileNameWithoutExtension(url);

        nameBuilder.append(FileStorage.getBaseDirPath(getActivity()))
                .append("Nfo")
                .append(File.separator)
                .append(name)
                .append("_")
                .append(pdfNo)
                .append("_")
                .append(nfoDetail.getId())
                .append(FileStorage.getExtension(url));
        return nameBuilder.toString();
    }



    private void openPdfFile(String filePath) {
        File pdfFile = new File(filePath);

        if (pdfFile.exists()) {
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The authority string must match a FileProvider declared in the manifest whose paths
            // cover this file, or getUriForFile throws IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(getContext(), "com.briteTo.provider", pdfFile);
            pdfIntent.setDataAndType(apkUri, "application/pdf");
            // The read grant lets the external PDF viewer open the content URI without any storage
            // permission of its own.
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showToast(getActivity(), R.string.no_pdf_reader_installed);
            }
        }
    }

    /**
     * Works like getFileName but also drops the extension, because buildLocalPdfPath inserts the
     * PDF number and NFO id before adding an extension back.
     */
    private String getFileNameWithoutExtension(final String path) {
        AppLogger.debug(tag, "getPdfName - " + path);
        String pdfNameStr = "";
        if (path != null) {
            String[] pdfName = path.split("/");
            pdfNameStr = pdfName[pdfName.length - 1];
            // The name is cut at the last dot, e.g. "a/Scheme.v2.pdf" gives "Scheme.v2". A name
            // without a dot is kept whole.
            int dotIndex = pdfNameStr.lastIndexOf(".");
            if (dotIndex >= 0) {
                pdfNameStr = pdfNameStr.substring(0, dotIndex);
            }

        }
        return  pdfNameStr;
    }

    // 9991: download finished with the status code in arg1; 9992: progress percentage in arg2
    public void handleDownloadMessage(Message msg) {

        switch (msg.what) {

            case 9991:
                int statusCode = msg.arg1;
                AppLogger.debug("DTEST", "Status code in nfo landing Details Activity = " + statusCode);

                // Each completion status returns its row to idle before a message picks the toast
                // or alert; any status not listed gets the server-error toast. A msg.obj that is
                // not a ProgressDownloadResponse is ignored.
                try {
                    ProgressDownloadResponse progressDownloadResponse = (ProgressDownloadResponse) msg.obj;
                    resetDownloadState(progressDownloadResponse.getProgress());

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

                break;

            case 9992:
                int percentage = msg.arg2;
                AppLogger.debug("DTEST", "progress percentage in fragement = " + percentage);

                try {
                    ProgressDownloadResponse progressDownloadResponse = (ProgressDownloadResponse) msg.obj;
                    // The new percentage goes both to the row's bar and, through updateProgress,
                    // into DownloadManager2, so restoreDownloadProgress can redraw it later.
                    updateProgress(progressDownloadResponse.getProgress(), percentage);
                } catch (ClassCastException e) {

                }
        }
    }

    /**
     * Re-applies the busy state and saved percentage of downloads that are still running, since
     * DownloadManager2 holds that state while the views are rebuilt. Rows whose download is not
     * running are returned to their idle state.
     */
    private void restoreDownloadProgress() {
        AppLogger.debug(tag, "checkForNfoDownloding");
        // Without an NFO argument no views were bound either, so there is nothing to restore.
        if (nfoDetail == null) {
            return;
        }
        if (DownloadManager2.INSTANCE.isNfoDownloading(nfoDetail.getId(),1)) {
            showDownloadingState(1);
            int percentage = DownloadManager2.INSTANCE.getNfoProgress(nfoDetail.getId(), 1);
            pdf1Progress.setProgress(percentage);
                   } else {
            resetDownloadState(1);
        }

        if ( DownloadManager2.INSTANCE.isNfoDownloading(nfoDetail.getId(),2)) {
            showDownloadingState(2);
            int percentage = DownloadManager2.INSTANCE.getNfoProgress(nfoDetail.getId(), 2);
            pdf2Progress.setProgress(percentage);
                 } else {
            resetDownloadState(2);
        }
    }

    private void showDownloadingState(int pdfNo) {
        switch (pdfNo){
            case 1:
                pdf1Progress.setVisibility(View.VISIBLE);
                pdf1Frame.setBackgroundColor(Color.argb(20, 88, 88, 88));
                pdf1Layout.setEnabled(false);
                break;
            case 2:
                pdf2Progress.setVisibility(View.VISIBLE);
                pdf2Frame.setBackgroundColor(Color.argb(20, 88, 88, 88));
                pdf2Layout.setEnabled(false);
                break;


        }
    }

    private void resetDownloadState(int pdfNo) {
        switch (pdfNo){
            case 1:
                // The stored percentage is zeroed as well, so a later restore after this row
                // finishes or fails does not show a stale value.
                DownloadManager2.INSTANCE.setNfoProgress(nfoDetail.getId(),1,0);
                pdf1Progress.setProgress(0);
                pdf1Progress.setVisibility(View.GONE);
                pdf1Frame.setBackgroundColor(Color.TRANSPARENT);
                pdf1Layout.setEnabled(true);
                break;
            case 2:
                DownloadManager2.INSTANCE.setNfoProgress(nfoDetail.getId(),2,0);
                pdf2Progress.setProgress(0);
                pdf2Progress.setVisibility(View.GONE);
                pdf2Frame.setBackgroundColor(Color.TRANSPARENT);
                pdf2Layout.setEnabled(true);
                break;


        }
    }


    private void updateProgress(int pdfNo, int percentage) {
        AppLogger.debug("DTEST", "Progress coutn = " + percentage);
        switch (pdfNo){
          case 1:
                pdf1Progress.setProgress(percentage);
                DownloadManager2.INSTANCE.setNfoProgress(nfoDetail.getId(),1,percentage);
                break;
            case 2:
                pdf2Progress.setProgress(percentage);
                DownloadManager2.INSTANCE.setNfoProgress(nfoDetail.getId(), 2, percentage);
                break;


        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onStart() {
        super.onStart();
        AppLogger.debug(tag, "onStart");
        if(nfoDetail != null){
            // The Handler is created in onStart on the main thread and takes that thread's looper,
            // so handleDownloadMessage can update views directly. Binding needs nfoDetail's id,
            // which is why it is skipped without an NFO.
            DownloadManager2.INSTANCE.bindClientHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    if (msg != null) {
                        handleDownloadMessage(msg);
                    }
                }
            }, 92, nfoDetail.getId());
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the foreground, after onStart has rebound the handler, so rows
        // that are still downloading keep their busy state and saved percentage.
        restoreDownloadProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this no download message reaches the fragment until onStart binds a new handler;
        // onResume then restores the rows from DownloadManager2's stored state.
        DownloadManager2.INSTANCE.unbindClientHandler();
    }
}
