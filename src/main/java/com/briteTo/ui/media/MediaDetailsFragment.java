/*
 * Shows one media item's details and runs its download choices: the thumbnail, title, start date
 * and duration, plus buttons to stream or to download the high-res, low-res or audio format. Setup
 * starts in onActivityCreated, which reads the item from the arguments and calls setupViews.
 * Clicks go to onClick, which hands stream, format and navigation requests to the activity through
 * MediaListener and ActionCallback. Download state lives in the DownloadManager2 singleton, keyed
 * by media id; handleDownloadMessage writes progress into it and onResume reads it back to rebuild
 * the progress bar, the resume button and the greyed-out options.
 */
package com.briteTo.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.MediaItem;
import com.briteTo.download.DownloadManager2;
import com.briteTo.download.model.MediaDownloadResponse;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.common.ActionCallback;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.ImageLoader;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.StorageUtils;

import java.text.ParseException;

/**
 * Handles its own clicks; disableResOption and enableResOption cast their target view to
 * IPruMFTextView, so only ids whose views are IPruMFTextView may be passed to them.
 */
public class MediaDetailsFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Item being shown, read from the "Media" argument; its id is the key for every
     * DownloadManager2 call here.
     */
    private MediaItem media;
    private LinearLayout downloadButtonLayout;
    private TextView downloadButton;
    /**
     * Activity as a MediaListener, set only when arguments exist; it receives stream, format and
     * navigation requests.
     */
    private MediaListener actions;
    /**
     * Activity as an ActionCallback, set in onAttach; used for the email button on tablets.
     */
    private ActionCallback callback;
    private LinearLayout downloadOptionsContainer;
    private LinearLayout progressBarLayout;
    private ProgressBar downloadProgress;
    private ImageView cancelImage;
    private ScrollView scroller;
    private TextView resumeView;
    /**
     * Only wired to a view on phones in preview mode, where it turns flings and taps into
     * onNextMonth calls.
     */
    private GestureDetector gestureDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_details, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set in onAttach so it is ready before any click can reach onClick.
        callback = asCallback(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an activity the listener cast and the screen-size checks below cannot run.
        if (getActivity() == null) {
            return;
        }

        Bundle args = getArguments();
        if (args != null) {
            actions = asMediaListener(getActivity());

            media = args.getParcelable("Media");

            // Registers this item's id with the download manager before any views or download
            // buttons are set up.
            DownloadManager2.INSTANCE.setClientId(media.getId());

            AppLogger.debug("TAG", "mMedia : " + media.toString());

            // setupViews reads media, so it must run after the item is unpacked.
            setupViews(args.getBoolean("preview_screen"));
        }
    }

    /**
     * Binds the item's data to the views and wires every clickable view to onClick. On phones the
     * video/audio strip is hidden unless isPreview is true; on tablets the email button is wired
     * instead.
     */
    private void setupViews(boolean isPreview) {
        View rootView = getView();

        scroller = (ScrollView) getView().findViewById(R.id.media_details_fragment_scroller);

        ImageView thumbnail = (ImageView) rootView.findViewById(R.id.media_detail_thumbnail);
        TextView title = (TextView) rootView.findViewById(R.id.media_detail_title);
        TextView launchedDate = (TextView) rootView.findViewById(R.id.media_detail_date);
        TextView duration = (TextView) rootView.findViewById(R.id.media_detail_duration);
        if (!ScreenUtils.isTablet((Context) getActivity())) {
            int width = ScreenUtils.getScreenWidth(getActivity());
            // Example: a 1080-pixel-wide phone gives 1080 * 0.37 = 399.6, which the int cast
            // truncates to 399 pixels.
            int desiredHeight = (int) (width * 0.37);
            View view = getView().findViewById(R.id.media_detail_thumbnail);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Thumbnail height in pixels, relative to the screen width
            params.height = desiredHeight;
        }

        // Tablets load the tablet thumbnail path and phones load the phone path, each through a
        // different display overload.
        if (ScreenUtils.isTablet((Context) getActivity())) {
            ImageLoader.INSTANCE
                    .display(getActivity(), media.getId(), media.getThumbnailPathTab(), "Thumbnails", thumbnail);
        } else {
            ImageLoader.INSTANCE.display(getActivity(), media.getId(), media.getThumbnailPathPhone(), thumbnail,
                    true, "Thumbnails");
        }

        title.setText(media.getTitle());

        // If the start date cannot be parsed, the date view keeps its layout text and setup
        // continues.
        try {
            launchedDate.setText(DateUtils.formatTicksAsDate(media.getStartDate()));
        } catch (ParseException ignore) {

        }
        // Runs before the download fields below are assigned; it works only through getView
        // lookups, so it does not depend on them.
        hideUnavailableOptions();
        duration.setText(media.getDuration());

        downloadButtonLayout = (LinearLayout) rootView.findViewById(R.id.download_button);
        downloadButton = (TextView) rootView.findViewById(R.id.dload_media);
        downloadOptionsContainer = (LinearLayout) getView().findViewById(R.id.download_options_container);
        progressBarLayout = (LinearLayout) getView().findViewById(R.id.progress_bar_layout);
        downloadProgress = (ProgressBar) getView().findViewById(R.id.download_progress_view);
        cancelImage = (ImageView) getView().findViewById(R.id.download_cancle_image);
        resumeView = (TextView) getView().findViewById(R.id.download_resume_view);

        rootView.findViewById(R.id.stream_media).setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        resumeView.setOnClickListener(this);
        rootView.findViewById(R.id.dload_high_res).setOnClickListener(this);
        rootView.findViewById(R.id.dload_low_res).setOnClickListener(this);
        rootView.findViewById(R.id.dload_audio).setOnClickListener(this);
        rootView.findViewById(R.id.media_detail_thumbnail).setOnClickListener(this);

        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        if (!ScreenUtils.isTablet((Context) getActivity())) {
            View videoAudioView = rootView.findViewById(R.id.media_detail_video_audio);

            if (!isPreview) {
                videoAudioView.setVisibility(View.GONE);
            } else {
                videoAudioView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            }

        } else {
            getView().findViewById(R.id.media_details_email_btn).setOnClickListener(this);
        }

    }

    /**
     * Greys out each format whose file is already on storage. A format is skipped when its server
     * link is empty, and nothing is greyed out while any download for this media id is running,
     * because the check is by id, not by format.
     */
    private void disableDownloadedOptions() {
        String highResUrl = media.getServerLinkHigh();
        String lowResUrl = media.getServerLinkLow();
        String mp3Url = media.getServerLinkMp3();

        if (!TextUtils.isEmpty(highResUrl)) {
            if (FileStorage.fileExists(FileStorage.buildMediaFilePath(getActivity(), highResUrl, media
                    .getDuration(), media.getId(), MediaFormat.HD, "Media", "HD"))) {
                if (!DownloadManager2.INSTANCE.isMediaDownloading(media.getId())) {
                    disableResOption(R.id.dload_high_res);
                }
            }
        }

        if (!TextUtils.isEmpty(lowResUrl)) {
            if (FileStorage.fileExists(FileStorage.buildMediaFilePath(getActivity(), lowResUrl, media
                    .getDuration(), media.getId(), MediaFormat.LOWRES, "Media", "Low_Res"))) {
                if (!DownloadManager2.INSTANCE.isMediaDownloading(media.getId())) {
                    disableResOption(R.id.dload_low_res);
                }
            }
        }

        if (!TextUtils.isEmpty(mp3Url)) {
            if (FileStorage.fileExists(FileStorage.buildMediaFilePath(getActivity(), mp3Url, media
                    .getDuration(), media.getId(), MediaFormat.MP3, "Media", "MP3"))) {
                if (!DownloadManager2.INSTANCE.isMediaDownloading(media.getId())) {
                    disableResOption(R.id.dload_audio);
                }
            }
        }

    }

    /**
     * Hides the option and divider for each format without a server link and gives the option left
     * beside the gap equal side margins. Example: with no high-res link, the high-res option and
     * its divider go, and low-res gets the gap margin on both sides. With neither video link,
     * audio gets the margins and the low-res divider goes as well.
     */
    private void hideUnavailableOptions() {
        View rootView = getView();

        String highResUrl = media.getServerLinkHigh();
        String lowResUrl = media.getServerLinkLow();
        String mp3Url = media.getServerLinkMp3();

        if (TextUtils.isEmpty(highResUrl)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.findViewById(R.id.dload_low_res)
                    .getLayoutParams();
            params.setMargins((int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0,
                    (int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0);
            rootView.findViewById(R.id.dload_high_res).setVisibility(View.GONE);
            rootView.findViewById(R.id.dload_high_res_divider).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(lowResUrl)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.findViewById(R.id.dload_high_res)
                    .getLayoutParams();
            params.setMargins((int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0,
                    (int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0);
            rootView.findViewById(R.id.dload_high_res_divider).setVisibility(View.GONE);
            rootView.findViewById(R.id.dload_low_res).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mp3Url)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.findViewById(R.id.dload_low_res)
                    .getLayoutParams();
            params.setMargins((int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0,
                    (int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0);
            rootView.findViewById(R.id.dload_audio).setVisibility(View.GONE);
            rootView.findViewById(R.id.dload_low_res_divider).setVisibility(View.GONE);
        }

        // Both video options are hidden here, so audio stands alone and its leading divider is
        // removed too.
        if (TextUtils.isEmpty(highResUrl) && TextUtils.isEmpty(lowResUrl)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.findViewById(R.id.dload_audio)
                    .getLayoutParams();
            params.setMargins((int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0,
                    (int) getResources().getDimension(R.dimen.media_details_res_options_gap), 0);
            rootView.findViewById(R.id.dload_low_res_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.stream_media:
        case R.id.media_detail_thumbnail:
            // The support request is sent only when a network is present, but onRequestCallBack
            // below runs either way.
            if (getActivity() != null && NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                RequestProcessor.process(RequestProvider.buildSupportRequest(
                        getActivity().getApplicationContext(),
                        2,
                        media.getTitle()));
            }
            actions.onRequestCallBack();
            break;
        case R.id.media_detail_video_audio:
            actions.onNextMonth();
            break;
        case R.id.media_details_email_btn:
            callback.onNewClientRequested();
            break;
        // The format choices are shown only when both a network and mounted external storage are
        // present; otherwise a dialog explains which one is missing.
        case R.id.dload_media:
            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                if (StorageUtils.isExternalStorageMounted()) {
                    downloadButton.setVisibility(View.GONE);
                    downloadOptionsContainer.setVisibility(View.VISIBLE);
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount,
                            R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                }
            } else {
                DialogUtils.showNetworkError((Context) getActivity());
            }
            break;
        case R.id.dload_high_res:

            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                // Each format button asks the activity to start that format, then switches the
                // panel to the progress bar and scrolls so the bar is on screen.
                actions.onFormatSelected(false, MediaFormat.HD);
                showDownloadProgress();
                scrollToBottom();
            } else {
                DialogUtils.showNetworkError((Context) getActivity());
            }
            break;

        case R.id.dload_low_res:

            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                actions.onFormatSelected(false, MediaFormat.LOWRES);
                showDownloadProgress();
                scrollToBottom();
            } else {
                DialogUtils.showNetworkError((Context) getActivity());
            }
            break;
        case R.id.dload_audio:
            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                actions.onFormatSelected(false, MediaFormat.MP3);
                showDownloadProgress();
                scrollToBottom();
            } else {
                DialogUtils.showNetworkError((Context) getActivity());
            }
            break;
        // Cancelling resets the bar to 0 and re-enables the download button, then greys out
        // formats already on storage again, since enableResOption has just restored the button's
        // colour.
        case R.id.download_cancle_image:
            DownloadManager2.INSTANCE.cancelMediaDownload(this.media.getId());
            progressBarLayout.setVisibility(View.GONE);
            downloadProgress.setProgress(0);
            downloadButtonLayout.setEnabled(true);
            enableResOption(downloadButton.getId());

            if (StorageUtils.isExternalStorageMounted()) {
                disableDownloadedOptions();
            }
            break;
        // Resume tells the manager to continue this id's download and swaps the resume button for
        // the progress bar.
        case R.id.download_resume_view:
            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                DownloadManager2.INSTANCE.resumeMediaDownload(this.media.getId());
                hideResumeButton();
                showDownloadProgress();
                scrollToBottom();
            } else {
                DialogUtils.showNetworkError((Context) getActivity());
            }
            break;
        default:
            break;
        }
    }

    /**
     * Posting defers the scroll to a later turn of the main thread's queue instead of scrolling
     * inside the click, after the visibility changes made just before it.
     */
    private void scrollToBottom() {
        if (scroller != null) {
            scroller.post(new Runnable() {
                @Override
                public void run() {
                    scroller.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Handles two message kinds. For what 9992 the bar and the manager's stored progress both take
     * arg2. For what 9991 the stored progress resets to 0, the panel returns to its idle state,
     * and arg1 picks the message shown and which format option to update.
     */
    public void handleDownloadMessage(Message msg) {
        switch (msg.what) {
        case 9992:
            AppLogger.debug("DTEST", "progress percentage in fragement = " + msg.arg2);
            // Storing the value in the manager lets onResume restore the bar after the fragment
            // comes back.
            DownloadManager2.INSTANCE.setMediaProgress(media.getId(), msg.arg2);
            if (downloadProgress != null) {
                downloadProgress.setProgress(msg.arg2);
            }
            break;
        case 9991:
            // Reset before the view check, so the manager's stored progress is cleared even when
            // the fragment has no view.
            DownloadManager2.INSTANCE.setMediaProgress(media.getId(), 0);
            if (getView() == null) {
                break;
            }
            if (downloadProgress != null) {
                downloadProgress.setProgress(0);
            }
            // Must run before the status branches: it makes the download button visible, and the
            // branch that shows the resume button hides it again.
            hideDownloadProgress();

            if (StorageUtils.isExternalStorageMounted()) {
                disableDownloadedOptions();
            }

            int statusCode = msg.arg1;
            AppLogger.debug("DTEST", "Status code in media Details Activity = " +
                    statusCode);
            MediaDownloadResponse dloadResponse = null;
            try {
                // obj is expected to be a MediaDownloadResponse; if the cast fails, no message or
                // option update follows.
                dloadResponse = (MediaDownloadResponse) msg.obj;

                // Code 50 shows the success toast and greys out the finished format; 56, 57, 59
                // and any other code re-enable that format with their own message.
                if (statusCode == 50) {
                    DialogUtils.showToast((Context) getActivity(),
                            R.string.dload_successfully);
                    onDownloadComplete(dloadResponse.getMedia());
                } else if (statusCode == 56) {
                    DialogUtils.showToast((Context) getActivity(),
                            R.string.error_communicating_to_server);
                    onDownloadFailure(dloadResponse.getMedia());
                } else if (statusCode == 57) {
                    DialogUtils.showToast((Context) getActivity(),
                            R.string.file_corrupted);
                    onDownloadFailure(dloadResponse.getMedia());
                } else if (statusCode == 55) {
                    downloadOptionsContainer.setVisibility(View.GONE);
                    downloadButtonLayout.setVisibility(View.GONE);
                    disableResOption(downloadButton.getId());
                    showResumeButton();
                    DialogUtils.showNetworkError((Context) getActivity());
                } else if (statusCode == 59) {
                    onDownloadFailure(dloadResponse.getMedia());
                    DialogUtils.showAlertDialog(getActivity(),
                            R.string.sd_card_mem_overflow, R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.cancel();
                                }
                            });
                } else {
                    onDownloadFailure(dloadResponse.getMedia());
                    DialogUtils.showToast((Context) getActivity(),
                            R.string.server_internal_error);
                }
            } catch (ClassCastException e) {

            }

            break;
        default:
            break;
        }
    }

    private void showResumeButton() {
        resumeView.setVisibility(View.VISIBLE);
    }

    private void hideResumeButton() {
        resumeView.setVisibility(View.GONE);
    }

    /**
     * Replaces the format choices with the progress bar and shows the download button disabled and
     * greyed, so no new format can be started while a download runs.
     */
    private void showDownloadProgress() {
        downloadOptionsContainer.setVisibility(View.GONE);
        downloadButtonLayout.setVisibility(View.VISIBLE);
        downloadButtonLayout.setEnabled(false);
        downloadButton.setVisibility(View.VISIBLE);
        disableResOption(downloadButton.getId());
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inverse of showDownloadProgress, except that it leaves the format choices hidden; the user
     * reopens them through the download button.
     */
    private void hideDownloadProgress() {
        progressBarLayout.setVisibility(View.GONE);
        enableResOption(downloadButton.getId());
        downloadButtonLayout.setVisibility(View.VISIBLE);
        downloadButtonLayout.setEnabled(true);
    }

    /**
     * Checks for a view because disableResOption looks its target up through getView.
     */
    private void onDownloadComplete(MediaFormat type) {
        AppLogger.debug("TEST", "On Download Complete " +
                "getActivity & get View= " + getActivity() + "&" + getView() +
                "& type = " + type);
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
     * Re-enables the failed format's option so it can be tried again; same view check as
     * onDownloadComplete.
     */
    private void onDownloadFailure(MediaFormat type) {
        AppLogger.debug("TEST", "onDownloadFailure " +
                "getActivity & get View= " + getActivity() + "&" + getView() +
                "& type = " + type);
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
     * Keeps the RGB of the current text colour and sets alpha to 0x4c (76 of 255, about 30%
     * opacity). Example: opaque red 0xFFFF0000 becomes 0x4CFF0000. Alpha is replaced rather than
     * scaled, so calling this twice leaves the same colour.
     */
    void disableResOption(int id) {
        AppLogger.debug("TEST", "Insided disableResOption");
        IPruMFTextView resoption = (IPruMFTextView) getView().findViewById(id);
        int fontColor = resoption.getCurrentTextColor();
        resoption.setTextColor(Color.argb(0x4c, Color.red(fontColor), Color.green(fontColor),
                Color.blue(fontColor)));
        resoption.setEnabled(false);
    }

    /**
     * Sets the text colour to R.color.red_symbol rather than the colour it had before
     * disableResOption ran.
     */
    void enableResOption(int id) {
        IPruMFTextView resoption = (IPruMFTextView) getView().findViewById(id);
        resoption.setTextColor(getResources().getColor(R.color.red_symbol));
        resoption.setEnabled(true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only the three format options change style: bold while focused, and the default style
        // passed as null otherwise.
        switch (v.getId()) {
        case R.id.dload_high_res:
        case R.id.dload_low_res:
        case R.id.dload_audio:
            if (hasFocus) {
                ((IPruMFTextView) v).setFontStyle("bold");
            } else {
                ((IPruMFTextView) v).setFontStyle(null);
            }
            break;
        }

    }

    /**
     * Rebuilds the download panel from the manager's state for this id: paused shows resume with
     * the button hidden; running shows the bar at the stored progress; otherwise the idle panel
     * shows.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (DownloadManager2.INSTANCE.isMediaDownloading(media.getId())) {
            if (DownloadManager2.INSTANCE.isMediaPaused(media.getId())) {
                downloadButtonLayout.setVisibility(View.GONE);
                showResumeButton();
            } else {
                int progress = DownloadManager2.INSTANCE.getMediaProgress(media.getId());
                showDownloadProgress();
                scrollToBottom();
                downloadProgress.setProgress(progress);
            }
        } else {
            hideDownloadProgress();
        }

        // Runs after the panel is rebuilt, because hideDownloadProgress re-enables the download
        // button and this then greys out formats already on storage.
        if (StorageUtils.isExternalStorageMounted()) {
            disableDownloadedOptions();
        }
    }

    /**
     * Used only for the phone preview strip; a qualifying fling or a confirmed single tap both
     * call onNextMonth.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true claims the down event; onTouch returns the detector's result, so a false
         * here would stop later moves and the up event from reaching the detector, and no fling or
         * tap would be seen.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;

            // Screen y grows downward, so a positive value means the finger moved up.
            float yDiff = e1.getY() - e2.getY();

            // Example: start y 400, end y 300 gives yDiff 100; with vertical speed 120 both limits
            // of 50 are passed, so the upward swipe calls onNextMonth.
            if (yDiff > 50 && Math.abs(velocityY) > 50) {
                actions.onNextMonth();
                result = true;
            }
            return result;
        }

        /**
         * Called only once the detector has ruled out a double tap, so a double tap does not
         * trigger onNextMonth here.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            actions.onNextMonth();
            return true;
        }
    }

}
