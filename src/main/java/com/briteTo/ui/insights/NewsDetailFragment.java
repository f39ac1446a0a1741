/*
 * Shows one news item from a list passed in the arguments: its title, start date, HTML description
 * in a WebView and a button for a PDF that is downloaded to external storage when missing. On
 * phones, a top and a bottom bar let the user fling or tap to step backwards or forwards through
 * the list. The three index fields track the shown item and its neighbours. Each step slides a
 * hidden bar over the screen, then rebinds the titles, reports the new position to the host, and
 * reloads the description and the PDF. On tablets both bars are removed and only the current item
 * is bound, while FileDownloadTask reports download results back through the DownloadListener2
 * callbacks.
 */
package com.briteTo.ui.insights;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.h.model.NewsItem;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.DownloadListener2;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileDownloadTask;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

public class NewsDetailFragment extends BaseFragment implements DownloadListener2 {

    private WebView descriptionWebView;
    /**
     * Host activity set in onAttach; notifyListener and the tablet email button call it.
     */
    private InsightsHost listener;
    private IPruMFTextView pdfName;
    private LinearLayout pdfLayout;
    private LinearLayout bottomLayout;
    /**
     * Bar used only for the slide animations: it is made visible while an animation runs and is
     * invisible or gone the rest of the time.
     */
    private LinearLayout hiddenLayout;
    private IPruMFTextView topTitle;
    private IPruMFTextView topPubDate;
    private IPruMFTextView hiddenTitle;
    private IPruMFTextView hiddenPubDate;
    private IPruMFTextView bottomTitle;
    private IPruMFTextView bottomPubDate;
    /**
     * Strip above the title that receives previous-item gestures on phones; it is hidden while the
     * first item is shown.
     */
    private LinearLayout topNavigatorLayout;
    private GestureDetector topGestureDetector;
    private GestureDetector bottomGestureDetector;
    private ScrollView descriptionScroll;
    /**
     * Positions in newsList of the shown item, the one bound to the bottom bar and the one a
     * previous gesture goes to. For a list of five opened at position 2, updateNeighbours sets
     * previous to 1 and next to 3.
     */
    private int currentIndex = 0;
    private int nextIndex = 0;
    private int previousIndex = 0;
    private List<NewsItem> newsList;
    /**
     * Latest PDF download, kept so it can be cancelled when another download starts or the
     * fragment is destroyed.
     */
    private FileDownloadTask downloadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bucket_news_details, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement InsightsHost, or this cast throws ClassCastException.
        listener = (InsightsHost) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = getArguments();
        // Without both argument keys, or once the activity or view is gone, setUpViews never runs,
        // so no listeners are set and the screen stays unbound.
        if (getActivity() == null || getView() == null || data == null
                || !data.containsKey("Selected_News_Position")
                || !data.containsKey("Bucket_News")) {
            return;
        }
        currentIndex = data.getInt("Selected_News_Position");
        newsList = data.getParcelableArrayList("Bucket_News");
        // setUpViews must run first, because every later call writes into the views it looks up.
        setUpViews();
        updateNeighbours();
        loadDescription();
        notifyListener();
        loadPdf();
    }

    private void setUpViews() {

        // Gestures on the bottom bar go to the next item and those on the top strip to the
        // previous one.
        bottomGestureDetector = new GestureDetector(getActivity(), new NextNewsGestureListener());
        topGestureDetector = new GestureDetector(getActivity(), new PreviousNewsGestureListener());

        descriptionWebView = getView().findViewById(R.id.hs_news_des_webview);
        descriptionWebView.setBackgroundColor(Color.parseColor("#edede8"));
        // Returning false leaves every touch to the WebView's own handling.
        descriptionWebView.setOnTouchListener((v, event) -> false);
       descriptionWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps a tapped link from loading in the WebView, and nothing else
                // opens it, so the description stays on screen.
                return true;
            }//end of shouldoverrideurl
        });

        descriptionScroll = getView().findViewById(R.id.hs_des_scrollView);
        pdfName = getView().findViewById(R.id.hs_news_details_pdf_name);
        pdfLayout = getView().findViewById(R.id.hs_news_details_pdf_view_layout);

        LinearLayout topLayout = getView().findViewById(R.id.hs_news_description_top_layout);
        bottomLayout = getView().findViewById(R.id.hs_news_description_bottom_layout);
        hiddenLayout = getView().findViewById(R.id.news_hidden_layout);

        topTitle = getView().findViewById(R.id.hs_news_top_layout_title);
        topPubDate = getView().findViewById(R.id.hs_news_top_layout_pub_date);

        hiddenTitle = getView().findViewById(R.id.news_hidden_layout_title);
        hiddenPubDate = getView().findViewById(R.id.news_hidden_layout_pub_date);

        bottomTitle = getView().findViewById(R.id.hs_news_bottom_layout_title);
        bottomPubDate = getView().findViewById(R.id.hs_news_bottom_layout_pub_date);

        topNavigatorLayout = getView().findViewById(R.id.hs_news_top_navigator_layout);

        hiddenLayout.setVisibility(View.INVISIBLE);
        // Opens the stored PDF of the item shown at the time of the tap; with no mounted storage
        // an alert is shown instead.
        pdfLayout.setOnClickListener(v -> {
            if (StorageUtils.isExternalStorageMounted()) {
                String filePath = FileStorage.getNewsFilePath(getActivity(), newsList.get(currentIndex).getFilePath(), newsList.get(currentIndex).getId());
                if (!TextUtils.isEmpty(filePath)) {
                    openPdf(filePath);
                }
            } else {
                DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount, R.string.ok, (dialog, which) -> dialog.cancel());
            }
        });

        // Tablets drop both navigation bars and the hidden bar, give the title a full-width row in
        // bold, and show an email button.
        if (DeviceUtils.isTablet(getActivity())) {
            bottomLayout.setVisibility(View.GONE);
            topNavigatorLayout.setVisibility(View.GONE);
            hiddenLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            topLayout.setLayoutParams(topParams);
            topTitle.setTypeface(null, Typeface.BOLD);
            getView().findViewById(R.id.news_details_email_btn_container).setVisibility(View.VISIBLE);
            // Passes index 0 and a null list to the host.
            getView().findViewById(R.id.news_details_email_btn).setOnClickListener(v -> listener.openBucketNews(0, null));
        } else {
            // Consuming every event keeps the view receiving the rest of the touch sequence, so
            // the detector sees a whole fling or tap.
            bottomLayout.setOnTouchListener((v, event) -> {
                bottomGestureDetector.onTouchEvent(event);
                return true;
            });

            topNavigatorLayout.setOnTouchListener((v, event) -> {
                topGestureDetector.onTouchEvent(event);
                return true;
            });
        }
    }

    private void updateNeighbours() {
        if (!DeviceUtils.isTablet(getActivity())) {
            // Any item except the last has a successor for the bottom bar. Opening a list of five
            // at 0 gives previous 0 and next 1; opening it at 4 takes the else branch, hides the
            // bottom bar and sets previous to 3.
            if (currentIndex < (newsList.size() - 1)) {
                if (currentIndex == 0) {
                    // The first item has no predecessor, so previousIndex repeats it;
                    // bindCurrentNews hides the top strip there, so it is never used.
                    previousIndex = currentIndex;
                } else {
                    previousIndex = currentIndex - 1;
                }
                nextIndex = currentIndex + 1;
                bindCurrentNews();
                bindNextNews();
            } else {
                bindCurrentNews();
                bottomLayout.setVisibility(View.GONE);
                hiddenLayout.setVisibility(View.INVISIBLE);
                previousIndex = currentIndex - 1;
            }
        } else {
            bindCurrentNews();
        }
    }

    private void bindCurrentNews() {

        if (!DeviceUtils.isTablet(getActivity())) {
            if (currentIndex == 0) {
                topNavigatorLayout.setVisibility(View.GONE);
            } else {
                topNavigatorLayout.setVisibility(View.VISIBLE);
            }
        }

        NewsItem curNews = newsList.get(currentIndex);
        topTitle.setText(curNews.getTitle());
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                // When online, each bound item sends a support request of type 5 carrying its
                // title.
                RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 5, curNews.getTitle()));
            }
        }

        try {
            // If the start date cannot be parsed, the date text from the previous item stays.
            topPubDate.setText(DateUtils.formatTicksAsDate(curNews.getStartDate()));
        } catch (ParseException ignored) {
        }
        // The PDF label shows only the last path segment of the item's file path.
        String currentFileName = fileNameOf(curNews.getFilePath());
        pdfName.setText(currentFileName);
    }

    private void bindNextNews() {
        NewsItem nextNews = newsList.get(nextIndex);
        bottomTitle.setText(nextNews.getTitle());
        try {
            bottomPubDate.setText(DateUtils.formatTicksAsDate(nextNews.getStartDate()));
        } catch (ParseException ignored) {
        }
    }

    /**
     * Used only by slideToNext, to show the next item on the bar that slides up over the bottom
     * bar.
     */
    private void bindHiddenNews(int position) {
        NewsItem hiddenNews = newsList.get(position);
        hiddenTitle.setText(hiddenNews.getTitle());
        try {
            hiddenPubDate.setText(DateUtils.formatTicksAsDate(hiddenNews.getStartDate()));
        } catch (ParseException ignored) {
        }
    }

    private void slideToPrevious() {
        // Does nothing on the first item.
        if (currentIndex > 0) {
            Animation pullDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.top_down);
            pullDownAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    // While the bar slides down, the bottom bar is hidden and the description is
                    // blanked.
                    bottomLayout.setVisibility(View.INVISIBLE);
                    hiddenLayout.setVisibility(View.VISIBLE);
                    clearDescription();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // With previous 2, current 3 and next 4, the indices become 1, 2 and 3; the
                    // item that was shown becomes the next one, so the bottom bar is shown again.
                    nextIndex = currentIndex;
                    currentIndex = previousIndex;
                    previousIndex = previousIndex - 1;
                    bindCurrentNews();
                    bindNextNews();
                    bottomLayout.setVisibility(View.VISIBLE);
                    hiddenLayout.setVisibility(View.INVISIBLE);
                    // notifyListener, loadDescription and loadPdf all read currentIndex, so they
                    // must run after it has been updated.
                    notifyListener();
                    loadDescription();
                    loadPdf();
                }
            });
            hiddenLayout.startAnimation(pullDownAnimation);
        }
    }

    private void slideToNext() {
        // All three branches play the same animation and differ only at the end. While the target
        // still has an item after it, the bottom bar is rebound; otherwise the target is the last
        // item and both bars are removed. With five items, current 1 takes the first branch and
        // current 3 the second, while a list of one or two items always takes the third.
        if (newsList.size() > 2) {
            if (currentIndex < (newsList.size() - 2)) {
                Animation pullUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
                pullUpAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        // The hidden bar shows the next item as it slides up in place of the
                        // bottom bar.
                        bindHiddenNews(nextIndex);
                        hiddenLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        clearDescription();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // With previous 0, current 1 and next 2 of five items, the indices become
                        // 1, 2 and 3.
                        previousIndex = currentIndex;
                        currentIndex = nextIndex;
                        nextIndex = nextIndex + 1;
                        bindCurrentNews();
                        bindNextNews();
                        bottomLayout.setVisibility(View.VISIBLE);
                        hiddenLayout.setVisibility(View.INVISIBLE);
                        notifyListener();
                        loadDescription();
                        loadPdf();
                    }
                });
                hiddenLayout.startAnimation(pullUpAnimation);
            } else {
                Animation pullUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
                pullUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        bindHiddenNews(nextIndex);
                        hiddenLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        clearDescription();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // nextIndex is not advanced, because no bottom bar is shown after the last
                        // item.
                        previousIndex = currentIndex;
                        currentIndex = nextIndex;
                        bindCurrentNews();
                        bottomLayout.setVisibility(View.GONE);
                        hiddenLayout.setVisibility(View.GONE);
                        notifyListener();
                        loadDescription();
                        loadPdf();
                    }
                });
                hiddenLayout.startAnimation(pullUpAnimation);
            }
        } else {
            Animation pullUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
            pullUpAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    bindHiddenNews(nextIndex);
                    hiddenLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    clearDescription();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    previousIndex = currentIndex;
                    currentIndex = nextIndex;
                    bindCurrentNews();
                    bottomLayout.setVisibility(View.GONE);
                    hiddenLayout.setVisibility(View.GONE);
                    notifyListener();
                    loadDescription();
                    loadPdf();
                }
            });
            hiddenLayout.startAnimation(pullUpAnimation);
        }
    }

    private class NextNewsGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent firstMotionEvent, MotionEvent secondMotionEvent, float velocityX, float velocityY) {
            // The start point has the larger Y on an upward fling, so a fling of more than 80
            // pixels upwards moves to the next item; a confirmed single tap does the same.
            if ((firstMotionEvent.getY() - secondMotionEvent.getY()) > 80) {
                slideToNext();
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {
            slideToNext();
            return true;
        }
    }

    private class PreviousNewsGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent firstMotionEvent,
                               MotionEvent secondMotionEvent, float velocityX, float velocityY) {
            // A downward fling of more than 80 pixels, or a confirmed single tap, goes back one
            // item.
            if ((secondMotionEvent.getY() - firstMotionEvent.getY()) > 80) {
                slideToPrevious();
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {

            slideToPrevious();
            return true;
        }
    }

    private void notifyListener() {
        if (!DeviceUtils.isTablet(getActivity())) {
            // Phones only: tells the host which position of the list is now shown.
            listener.openBucketNews(this.currentIndex, newsList);
        }
    }

    private void loadDescription() {
        // The loading dialog shown here is closed in showDescription when the text arrives.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        DataRepository.getInstance(getActivity()).loadNewsDescription(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                // The result can arrive after the fragment has left its activity, and is dropped
                // in that case.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    String description = (String) result.getData();
                    showDescription(description);
                } else {
                    // A missing result shows an empty page.
                    showDescription("");
                }

            }
        }, newsList.get(currentIndex));

    }

    private void showDescription(String description) {
        // With a null base URL, the string itself is loaded as the HTML page.
        descriptionWebView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
        descriptionScroll.fullScroll(ScrollView.FOCUS_UP);
        // The loaded text is stored back on the item in newsList.
        newsList.get(currentIndex).setShortTxt(description);
        DialogUtils.dismissAllDialogs();
    }

    private void clearDescription() {
        // Blanks the page during a slide, so the old item's text does not sit under the new title.
        descriptionWebView.loadUrl("about:blank");
        descriptionScroll.fullScroll(ScrollView.FOCUS_UP);
    }

    private void updatePdfButton(String filePath) {
        // The button is visible only when there is a path and the file exists there.
        if (filePath == null || !FileStorage.fileExists(filePath)) {
            pdfLayout.setVisibility(View.INVISIBLE);
        } else {
            pdfLayout.setVisibility(View.VISIBLE);
        }
    }

    private String fileNameOf(String filePath) {
        // Returns the part after the last slash, so "docs/news/report.pdf" gives "report.pdf", a
        // path without a slash comes back whole, and null gives an empty string.
        String fileName = "";
        if (filePath != null) {
            String[] splits = filePath.split("/");
            fileName = splits[splits.length - 1];
        }
        return fileName;
    }

    private void loadPdf() {
        NewsItem selectedNews = newsList.get(currentIndex);
        if (selectedNews != null) {
            loadPdfFor(selectedNews);
        }
    }

    private void loadPdfFor(NewsItem selectedNews) {

        // filePath stays null when storage is not mounted; updatePdfButton treats null as no file
        // and hides the button.
        String filePath = null;
        if (StorageUtils.isExternalStorageMounted()) {
            filePath = FileStorage.getNewsFilePath(getActivity(), selectedNews.getFilePath(), selectedNews.getId());
            // An empty file left by a download that never finished is fetched again.
            if (!FileStorage.fileExists(filePath) || new File(filePath).length() == 0) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                downloadPdf(selectedNews.getFilePath(), filePath);
            } else {
                // The file is already stored, so any loading dialog is closed.
                DialogUtils.dismissAllDialogs();
            }
        } else {
            // show alert
            DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount, R.string.ok, (dialog, which) -> dialog.cancel());
        }
        updatePdfButton(filePath);
    }

    private void downloadPdf(String pdfUrl, String filePath) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            // The News folder and an empty destination file are created before the task starts; an
            // IOException while creating the file is ignored.
            FileStorage.createSubDir(getActivity(), "News");
            File dest = new File(filePath);
            try {
                dest.createNewFile();
            } catch (IOException ignored) {
            }
            // A download still running for the article shown before is cancelled, so it reports
            // neither to this article nor, once the screen closes, to the detached fragment.
            if (downloadTask != null) {
                downloadTask.cancel(true);
            }
            // The task gets the URL and the destination path, and reports back through onSuccess
            // or onError.
            downloadTask = new FileDownloadTask(getActivity(), this);
            downloadTask.execute(pdfUrl, filePath);
        } else {
            // When offline, the dialog opened in loadPdfFor is closed and a network alert is
            // shown.
            DialogUtils.dismissAllDialogs();
            showNetworkError();
        }
    }

    @Override
    public void onSuccess(int request) {
        DialogUtils.dismissAllDialogs();
        // Request code 52 also hides the PDF button; any other code only closes the dialogs.
        if (request == 52) {
            pdfLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onError(String error) {
        // A failed download hides the button. The server-communication message is shown as a
        // toast, and any other error text in an alert.
        pdfLayout.setVisibility(View.INVISIBLE);
        DialogUtils.dismissAllDialogs();
        if (error.equals(getString(R.string.error_communicating_to_server))) {
            DialogUtils.showToast(getActivity(), R.string.error_communicating_to_server);
        } else {
            DialogUtils.showMessageAlert(getActivity(), error, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }

    @Override
    public void onDestroy() {
        // A cancelled task reports to neither callback, so none runs on a detached fragment.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }

    private void openPdf(String filePath) {
        File pdfFile = new File(filePath);
        if (pdfFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            Uri target = FileProvider.getUriForFile(getContext(), "com.briteTo.provider", pdfFile);
            intent.setDataAndType(target, "application/pdf");
            // Lets the receiving viewer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // No installed app handles PDFs.
                DialogUtils.showToast(getActivity(), R.string.no_pdf_reader_installed);
            }
        }
    }

    private void showNetworkError() {
        // The alert is shown only if the device is still offline when this runs.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }
}
