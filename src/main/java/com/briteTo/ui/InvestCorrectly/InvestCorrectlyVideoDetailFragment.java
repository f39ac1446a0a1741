/*
 * Shows the detail screen for one media item passed in the fragment arguments under "Media": its
 * thumbnail, title, date and duration, a stream action, and download options for HD, low
 * resolution and MP3. Click handling sends playback and download choices to the hosting activity
 * through the VideoCallbacks controller. DownloadManager2 is a shared singleton keyed by the media
 * id, and it holds download progress and pause state outside this fragment. Progress and finish
 * messages come in through handleMessage, which updates the progress bar and the option states.
 * onResume rebuilds the same UI from DownloadManager2, so the screen matches a download that is
 * running or paused; the view methods assume onActivityCreated has already bound the views.
 */
package com.briteTo.ui.InvestCorrectly;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.download.DownloadManager2;
import com.briteTo.download.model.MediaDownloadResponse;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.h.model.MediaItem;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.StorageUtils;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.ImageLoader;

import java.text.ParseException;

public class InvestCorrectlyVideoDetailFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Item whose details are shown. It is read from the arguments in onActivityCreated and used by
     * the view, download and message methods, so it must be set before initViews or onResume runs.
     */
    private MediaItem media;

    /**
     * Host activity used as the video callbacks. onClick sends it stream, email-button and
     * format-download actions.
     */
    private InvestCorrectlyCallbacks.VideoCallbacks downloadController;
    /**
     * Holds the three format choices. It is shown only after the download button is tapped while
     * there is network and mounted external storage.
     */
    private LinearLayout downloadOptionsContainer;
    /**
     * Row that wraps the download button. It is disabled while a download runs and hidden when the
     * resume view takes its place.
     */
    private LinearLayout downloadButton;
    private TextView downloadMediaButton;
    private ScrollView scroller;

    /**
     * Shown in place of the download row when a download is paused or when status 55 arrives.
     * Tapping it resumes the download.
     */
    private TextView resumeView;
    private LinearLayout progressBarLayout;
    private ProgressBar progressBar;
    private ImageView cancelImage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container. The views are looked up later in initViews,
        // once getView is non-null.
        return inflater.inflate(R.layout.invest_correctly_video_detail_fragment, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Returns early when the fragment is detached or has no arguments, which leaves media
        // null.
        if (getActivity() == null) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Resolved before any click can arrive, because onClick calls it without a null check.
        downloadController = asInvestCorrectlyListener(getActivity());

        media = args.getParcelable("Media");
        // initViews reads media, so it has to run after the parcelable is fetched.
        initViews();

        // If a progress dialog is showing, every open dialog is dismissed, not only that one.
        if (DialogUtils.isProgressShowing()) {
            DialogUtils.dismissAllDialogs();
        }
        // Gives this media id to the shared download manager before any download action can start.
        DownloadManager2.INSTANCE.setClientId(media.getId());
        AppLogger.debug("TAG", "mVideoDetail : " + media.toString());
    }

    /**
     * Sends a support request carrying the title only when there is network and media is set.
     * Offline it does nothing, but onClick still calls the controller afterwards.
     */
    public void playMedia() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            if (media != null) {
                RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(),
                        27, media.getTitle()));
            }
        }
    }

    /**
     * Binds every view field, sizes the phone thumbnail, fills in the text, hides formats that
     * have no server link and wires the listeners. It needs getView and media to be non-null.
     */
    private void initViews() {

        final View view = getView();
        ImageView thumbnail = (ImageView) view.findViewById(R.id.video_detail_thumbnail);
        TextView media_title = (TextView) view.findViewById(R.id.video_detail_title);
        TextView media_date = (TextView) view.findViewById(R.id.video_detail_date);
        TextView media_duration = (TextView) view.findViewById(R.id.video_detail_duration);
        scroller = (ScrollView) getView().findViewById(R.id.video_details_fragment_scroller);

        downloadButton = (LinearLayout) view.findViewById(R.id.download_button);
        downloadMediaButton = (TextView) view.findViewById(R.id.dload_media);
        downloadOptionsContainer = (LinearLayout) getView().findViewById(R.id.download_options_container);

        progressBarLayout = (LinearLayout) getView().findViewById(R.id.progress_bar_layout);
        progressBar = (ProgressBar) getView().findViewById(R.id.download_progress_view);
        cancelImage = (ImageView) getView().findViewById(R.id.download_cancle_image);

        resumeView = (TextView) getView().findViewById(R.id.download_resume_view);

        // On phones the thumbnail height is set to 37% of the screen height; for example, 1920 px
        // gives (int) 710.4 = 710. Tablets keep the height from the layout.
        if (!ScreenUtils.isTablet(getActivity())) {
            RelativeLayout.LayoutParams lllpp = (RelativeLayout.LayoutParams) getView().findViewById(R.id.video_detail_thumbnail).getLayoutParams();
            lllpp.height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.37);
        }

        loadThumbnail(thumbnail);
        media_title.setText(media.getTitle());

        // If the date fails to parse, the date view keeps the text it has in the layout.
        try {
            media_date.setText(DateUtils.formatTicksAsDate(media.getStartDate()));
        } catch (ParseException e) {
        }

        // Options are hidden only here, once. Greying formats that are already downloaded is left
        // to onResume, which runs later.
        hideUnavailableOptions();
        media_duration.setText(media.getDuration());
        setClickListeners(view);
    }

    private void setClickListeners(final View view) {
        if (view != null) {
            view.findViewById(R.id.stream_media).setOnClickListener(this);
            downloadMediaButton.setOnClickListener(this);
            cancelImage.setOnClickListener(this);
            resumeView.setOnClickListener(this);

            view.findViewById(R.id.dload_high_res).setOnClickListener(this);
            view.findViewById(R.id.dload_low_res).setOnClickListener(this);
            view.findViewById(R.id.dload_audio).setOnClickListener(this);
            view.findViewById(R.id.video_detail_thumbnail).setOnClickListener(this);
            // The email button is wired only on tablets, so onClick's email case fires only there.
            if (ScreenUtils.isTablet(getActivity())) {
                view.findViewById(R.id.video_details_email_btn).setOnClickListener(this);
            }
        }
    }

    /**
     * Tablets and phones use different thumbnail paths and different display overloads. Both pass
     * the media id and the same folder name.
     */
    private void loadThumbnail(final ImageView thumbnail) {
        if (ScreenUtils.isTablet(getActivity())) {
            ImageLoader.INSTANCE.display(getActivity(), media.getId(), media.getThumbnailPathTab(),
                    "InvestCorrectly/Thumbnails", thumbnail);
        } else {
            ImageLoader.INSTANCE.display(getActivity(), media.getId(), media.getThumbnailPathPhone(),
                    thumbnail, true, "InvestCorrectly/Thumbnails");
        }
    }

    /**
     * Greys out each format that has a server link and whose local file already exists. The path
     * is built from the link, duration, id, format and a subfolder tag; all three formats, MP3
     * included, use the "InvestCorrectly/Video" folder. The isMediaDownloading check goes by media
     * id, not by format, so while any format of this item is downloading, no format is greyed.
     */
    private void disableDownloadedResOptions() {
        String serverLinkHigh = media.getServerLinkHigh();
        String serverLinklow = media.getServerLinkLow();
        String serverLinkMp3 = media.getServerLinkMp3();
        if (!TextUtils.isEmpty(serverLinkHigh)) {
            String filePath = FileStorage.buildMediaFilePath(getActivity(), serverLinkHigh, media.getDuration(), media.getId(), MediaFormat.HD, "InvestCorrectly/Video", "HD");
            if (FileStorage.fileExists(filePath)) {
                if (!DownloadManager2.INSTANCE.isMediaDownloading(media.getId())) {
                    disableResOption(R.id.dload_high_res);
                }
            }
        }

        if (!TextUtils.isEmpty(serverLinklow)) {
            String filePath = FileStorage.buildMediaFilePath(getActivity(), serverLinklow, media.getDuration(), media.getId(), MediaFormat.LOWRES, "InvestCorrectly/Video", "Low_Res");
            if (FileStorage.fileExists(filePath)) {
                if (!DownloadManager2.INSTANCE.isMediaDownloading(media.getId())) {
                    disableResOption(R.id.dload_low_res);
                }
            }

        }

        if (!TextUtils.isEmpty(serverLinkMp3)) {
            String filePath = FileStorage.buildMediaFilePath(getActivity(), serverLinkMp3, media.getDuration(), media.getId(), MediaFormat.MP3, "InvestCorrectly/Video", "MP3");
            if (FileStorage.fileExists(filePath)) {
                if (!DownloadManager2.INSTANCE.isMediaDownloading(media.getId())) {
                    disableResOption(R.id.dload_audio);
                }
            }
        }
    }

    /**
     * Hides the option and divider of each format whose link is empty, and gives a neighbouring
     * option side margins of media_details_res_options_gap. For example, with no HD link the
     * low-res option gets the margins and the HD option and HD divider are hidden. The cases
     * stack: with neither an HD nor a low-res link, the first two branches run and the last one
     * also sets margins on audio and hides the low-res divider.
     */
    private void hideUnavailableOptions() {
        View view = getView();
        String serverLinkHigh = media.getServerLinkHigh();
        String serverLinkLow = media.getServerLinkLow();
        String serverLinkMp3 = media.getServerLinkMp3();

        if (TextUtils.isEmpty(serverLinkHigh)) {
            LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) view.findViewById(R.id.dload_low_res).getLayoutParams();
            llParam.setMargins((int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0, (int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0);
            view.findViewById(R.id.dload_high_res).setVisibility(View.GONE);
            view.findViewById(R.id.dload_high_res_divider).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(serverLinkLow)) {
            LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) view.findViewById(R.id.dload_high_res).getLayoutParams();
            llParam.setMargins((int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0, (int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0);
            view.findViewById(R.id.dload_high_res_divider).setVisibility(View.GONE);
            view.findViewById(R.id.dload_low_res).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(serverLinkMp3)) {
            LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) view.findViewById(R.id.dload_low_res).getLayoutParams();
            llParam.setMargins((int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0, (int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0);
            view.findViewById(R.id.dload_audio).setVisibility(View.GONE);
            view.findViewById(R.id.dload_low_res_divider).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(serverLinkHigh) && TextUtils.isEmpty(serverLinkLow)) {
            LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) view.findViewById(R.id.dload_audio).getLayoutParams();
            llParam.setMargins((int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0, (int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0);
            view.findViewById(R.id.dload_low_res_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Stream and thumbnail taps both call playMedia and then onNextMonth on the controller.
        // The email button calls onPreviousMonth.
        switch (v.getId()) {
            case R.id.stream_media:
            case R.id.video_detail_thumbnail:
                playMedia();
                downloadController.onNextMonth();
                break;
            case R.id.video_details_email_btn:
                downloadController.onPreviousMonth();
                break;
            // Each format choice needs network. With it, the controller starts that format, the
            // options collapse into the progress row and the scroller jumps down so the bar can be
            // seen.
            case R.id.dload_high_res:
                if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                    downloadController.onQualityAction(false, MediaFormat.HD);
                    showDownloadProgress();
                    scrollToBottom();
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                break;

            // The top download button only reveals the format list. It first checks for network
            // and then for mounted external storage, and each check has its own error dialog.
            case R.id.dload_media:
                if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                    if (StorageUtils.isExternalStorageMounted()) {
                        downloadMediaButton.setVisibility(View.GONE);
                        downloadOptionsContainer.setVisibility(View.VISIBLE);
                    } else {
                        DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount, R.string.ok, (dialog, which) -> dialog.cancel());
                    }
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                break;

            case R.id.dload_low_res:
                if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                    downloadController.onQualityAction(false, MediaFormat.LOWRES);
                    showDownloadProgress();
                    scrollToBottom();
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                break;

            case R.id.dload_audio:
                if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                    downloadController.onQualityAction(false, MediaFormat.MP3);
                    showDownloadProgress();
                    scrollToBottom();
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                break;

            // Cancel stops this item's download, resets the bar to 0, re-enables the row and the
            // button, and then greys again any formats already on disk when storage is mounted.
            case R.id.download_cancle_image:
                DownloadManager2.INSTANCE.cancelMediaDownload(media.getId());

                progressBarLayout.setVisibility(View.GONE);
                progressBar.setProgress(0);
                downloadButton.setEnabled(true);
                enableResOption(downloadMediaButton.getId());

                if (StorageUtils.isExternalStorageMounted()) {
                    disableDownloadedResOptions();
                }
                break;

            // Resume needs network. It tells the manager to continue this item, then replaces the
            // resume view with the progress row.
            case R.id.download_resume_view:
                if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                    DownloadManager2.INSTANCE.resumeMediaDownload(media.getId());
                    hideResumeView();
                    showDownloadProgress();
                    scrollToBottom();
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                break;
        }
    }

    /**
     * Posted to the view's queue, so the scroll runs after the visibility changes just made have
     * been laid out.
     */
    private void scrollToBottom() {
        if (scroller != null) {
            scroller.post(() -> scroller.fullScroll(ScrollView.FOCUS_DOWN));
        }
    }

    /**
     * Receives download messages for this fragment. msg.what selects the case, and any other value
     * is ignored.
     */
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // download progress update
            case 9992:
                AppLogger.debug("DTEST", "progress percentage in fragement = "
                        + msg.arg2);
                // The percentage is stored in the manager first so onResume can restore it; for
                // example, arg2 = 45 leaves both the manager and the bar at 45. The bar is
                // null-checked, so a message that arrives before initViews only updates the
                // manager.
                DownloadManager2.INSTANCE.setMediaProgress(media.getId(),
                        msg.arg2);
                if (progressBar != null)
                    progressBar.setProgress(msg.arg2);
                break;

            // download finished, arg1 holds the status code
            case 9991:
                // Every finish, whatever its status, sets the stored and shown progress to 0
                // before the status is read.
                DownloadManager2.INSTANCE.setMediaProgress(
                        media.getId(), 0);
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
                // The view checks guard the UI steps here, but the toasts and dialogs below still
                // run without a view.
                if (getView() != null) {
                    hideDownloadProgress();
                }

                // Must come before the status branches. A success then greys out the finished
                // format while the screen's views exist.
                if (getView() != null && StorageUtils.isExternalStorageMounted()) {
                    disableDownloadedResOptions();
                }

                int statusCode = msg.arg1;
                AppLogger.debug("DTEST", "Status code in media Details Activity = " + statusCode);

                // msg.obj is cast to MediaDownloadResponse, whose getMedia gives the format that
                // finished. A ClassCastException skips all the toasts and option updates below.
                try {
                    MediaDownloadResponse task = (MediaDownloadResponse) msg.obj;
                    // Status 50 shows the success toast and greys that format. Statuses 56, 57 and
                    // 59, and any unmatched code, show their own message and re-enable the format.
                    if (statusCode == 50) {
                        DialogUtils.showToast(getActivity(), R.string.dload_successfully);
                        onDownloadComplete(task.getMedia());
                    } else if (statusCode == 56) {
                        DialogUtils.showToast(getActivity(), R.string.error_communicating_to_server);
                        onDownloadFailure(task.getMedia());
                    } else if (statusCode == 57) {
                        DialogUtils.showToast(getActivity(), R.string.file_corrupted);
                        onDownloadFailure(task.getMedia());
                    } else if (statusCode == 55) {
                        // For status 55 the format is not re-enabled. The options and download row
                        // are hidden, the button is greyed and the resume view is shown, so the
                        // download can continue later.
                        if (getView() != null) {
                            downloadOptionsContainer.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.GONE);
                            disableResOption(downloadMediaButton.getId());
                            showResumeView();
                        }
                        DialogUtils.showNetworkError(getActivity());
                    } else if (statusCode == 59) {
                        onDownloadFailure(task.getMedia());
                        DialogUtils.showAlertDialog(getActivity(), R.string.sd_card_mem_overflow, R.string.ok, (dialog, which) -> dialog.cancel());
                    } else {
                        onDownloadFailure(task.getMedia());
                        DialogUtils.showToast(getActivity(), R.string.server_internal_error);
                    }

                } catch (ClassCastException e) {
                }

                break;
        }
    }

    private void showResumeView() {
        resumeView.setVisibility(View.VISIBLE);
    }

    private void hideResumeView() {
        resumeView.setVisibility(View.GONE);
    }

    /**
     * Collapses the format list and leaves the download button visible but disabled and greyed
     * next to the progress row. hideDownloadProgress undoes all of this except the collapsed
     * format list.
     */
    private void showDownloadProgress() {
        downloadOptionsContainer.setVisibility(View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setEnabled(false);
        downloadMediaButton.setVisibility(View.VISIBLE);
        disableResOption(downloadMediaButton.getId());
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideDownloadProgress() {
        progressBarLayout.setVisibility(View.GONE);
        enableResOption(downloadMediaButton.getId());
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setEnabled(true);
    }

    /**
     * Greys only the format that finished. The switch has no default, so a value without a case
     * changes nothing.
     */
    private void onDownloadComplete(MediaFormat type) {

        AppLogger.debug("TEST", "On Download Complete getActivity & get View= " + getActivity() + "&" + getView() + "& type = " + type);
        if (getActivity() != null && getView() != null) {
            switch (type) {
                case HD:
                    disableResOption(R.id.dload_high_res);
                    break;
                case LOWRES:
                    disableResOption(R.id.dload_low_res);
                    break;
                case MP3:
                    disableResOption(R.id.dload_audio);
                    break;
            }
        }

    }

    /**
     * Does the opposite of onDownloadComplete: it re-enables the failed format so it can be tried
     * again, and again only while both the activity and the view exist.
     */
    private void onDownloadFailure(MediaFormat type) {
        AppLogger.debug("TEST", "onDownloadFailure getActivity & get View= " + getActivity() + "&" + getView() + "& type = " + type);
        if (getActivity() != null && getView() != null) {
            switch (type) {
                case HD:
                    enableResOption(R.id.dload_high_res);
                    break;
                case LOWRES:
                    enableResOption(R.id.dload_low_res);
                    break;
                case MP3:
                    enableResOption(R.id.dload_audio);
                    break;
            }
        }
    }

    /**
     * Keeps the current RGB and sets the alpha to 0x4c (76 of 255, about 30%); for example,
     * 0xFFCC0000 becomes 0x4CCC0000. It then disables clicks. Repeated calls give the same result,
     * because only the RGB is carried over. The id must name an IPruMFTextView in the current
     * view.
     */
    void disableResOption(int resOptionId) {
        AppLogger.debug("TEST", "Insided disableResOption");
        IPruMFTextView mTextview = (IPruMFTextView) getView().findViewById(resOptionId);
        int color = mTextview.getCurrentTextColor();
        mTextview.setTextColor(Color.argb(0x4c, Color.red(color),
                Color.green(color), Color.blue(color )));
        mTextview.setEnabled(false);
    }

    void enableResOption(int resOptionId) {
        IPruMFTextView mTextview = (IPruMFTextView) getView().findViewById(resOptionId);
        // Sets red_symbol, not the colour the view had before it was greyed, so every option
        // re-enabled here ends up in that colour.
        mTextview.setTextColor(getResources().getColor(R.color.red_symbol));
        mTextview.setEnabled(true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Bolds a format option while it has focus and clears the font style when focus leaves.
        switch (v.getId()) {
            case R.id.dload_high_res:
            case R.id.dload_low_res:
            case R.id.dload_audio:
                IPruMFTextView tempView = (IPruMFTextView) v;
                if (hasFocus) {
                    tempView.setFontStyle("bold");
                } else {
                    tempView.setFontStyle(null);
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();


        // Rebuilds the download UI from the manager's state. A paused download shows the resume
        // view in place of the row, an active one restores the bar to the stored percentage, and
        // otherwise the button is left in its idle state.
        if (DownloadManager2.INSTANCE.isMediaDownloading(media.getId())) {
            if (DownloadManager2.INSTANCE.isMediaPaused(media.getId())) {
                downloadButton.setVisibility(View.GONE);
                showResumeView();
            } else {
                int progress = DownloadManager2.INSTANCE.getMediaProgress(
                        media.getId());
                showDownloadProgress();
                scrollToBottom();
                progressBar.setProgress(progress);
            }

        } else {
            hideDownloadProgress();
        }

        // Runs last, so formats that finished while the screen was away get greyed; nothing is
        // greyed while this item is still downloading.
        if (StorageUtils.isExternalStorageMounted()) {
            disableDownloadedResOptions();
        }

    }
}
