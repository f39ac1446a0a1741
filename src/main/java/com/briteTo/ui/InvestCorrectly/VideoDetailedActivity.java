/*
 * Shows one media item's details on phones by placing InvestCorrectlyVideoDetailFragment in its
 * container, and acts as the VideoCallbacks host for that screen. The item comes from the "Media"
 * intent extra and is read again whenever a new intent is set. Quality actions either play a local
 * file, open the YouTube link, or start a download through MediaShareHelper. onNextMonth plays or
 * opens the best available copy, and onPreviousMonth shows the share text in a dialog. Download
 * progress from DownloadManager2 is forwarded to the detail fragment through a handler bound in
 * onStart.
 */
package com.briteTo.ui.InvestCorrectly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.briteTo.R;
import com.briteTo.download.DownloadManager2;
import com.briteTo.h.model.MediaItem;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.StorageUtils;

public class VideoDetailedActivity extends BaseActivity implements View.OnClickListener, InvestCorrectlyCallbacks.VideoCallbacks {

    private static final String TAG = VideoDetailedActivity.class.getSimpleName();
    /**
     * Null until the "Media" extra supplies it; onQualityAction, onPreviousMonth and
     * bindDownloadHandler check it first.
     */
    private MediaItem media;

    /**
     * The format from the latest onQualityAction call; downloads started there use it.
     */
    private MediaFormat quality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.media_details);
        // Runs after the content layout is set, because it looks up share_btn_textview.
        onNewClientRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.invest_correctly_video_details_screen));
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Every call to setIntent re-reads the extras and, on phones, replaces the detail
        // fragment, so the screen follows the new intent.
        super.setIntent(newIntent);
        this.onNewClientRequested();
    }

    private void onNewClientRequested() {
        setPageTitle(getString(R.string.video_audio));
        // The share and back buttons are set up on phones only; tablets skip the
        // share_btn_textview lookup.
        if (!DeviceUtils.isTablet((Context) this)) {
            showShareButton();
            showBackButtonHidePanel();
            findViewById(R.id.share_btn_textview).setOnClickListener(this);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            media = extras.getParcelable("Media");

            if (!DeviceUtils.isTablet((Context) this)) {
                Fragment fragment = new InvestCorrectlyVideoDetailFragment();
                fragment.setArguments(extras);
                // The fragment gets the same extras as arguments, so it reads the same "Media"
                // parcel.
                FragmentNavigator.clearAndReplace(this, R.id.media_details_frgmnt_container, fragment);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bound in onStart, after onCreate has set media; when media is null no handler is bound.
        bindDownloadHandler();
    }

    @Override
    public void onMediaSelected(MediaItem mediaItem, int position) {
        //No Impl
    }

    @Override
    public void onDownloadStateChanged(boolean isEmptyApresent) {
        //No Impl
    }

    @Override
    public void onQualityAction(boolean isDownload, MediaFormat media) {
        this.quality = media;
        if (this.media != null) {
            // When isDownload is true the item is played or opened. When it is false, a download
            // of that format is started.
            switch (quality) {
                case HD:
                    if (isDownload) {
                        // With no mounted storage there can be no local file, so the YouTube link
                        // opens directly.
                        if (!StorageUtils.isExternalStorageMounted()) {
                            openYouTubeVideo(this.media.getYoutubeLinkHigh());
                        } else {
                            String filePath = FileStorage.buildMediaFilePath(getApplicationContext(), this.media.getServerLinkHigh(),
                                    this.media.getDuration(), this.media.getId(), quality, "InvestCorrectly/Video", "HD");
                            // The local file plays only if it exists and no download for this
                            // media id is running in any format; otherwise the YouTube link opens.
                            if (FileStorage.fileExists(filePath) && !DownloadManager2.INSTANCE.isMediaDownloading(this.media.getId())) {
                                playVideo(filePath);
                            } else {
                                openYouTubeVideo(this.media.getYoutubeLinkHigh());
                            }
                        }
                    } else {
                        // Downloads need a connection; without one a network error dialog is shown
                        // instead.
                        if (NetworkUtils.isNetworkConnected(this)) {
                            MediaShareHelper.downloadMedia(getApplicationContext(), this.media, this.quality,
                                    this.media.getServerLinkHigh(), "HD");
                        } else {
                            DialogUtils.showNetworkError((Context) this);
                        }
                    }
                    break;
                case LOWRES:
                    if (isDownload) {
                        if (!StorageUtils.isExternalStorageMounted()) {
                            openYouTubeVideo(this.media.getYoutubeLinkLow());
                        } else {
                            String filePath = FileStorage.buildMediaFilePath(this, this.media.getServerLinkLow(),
                                    this.media.getDuration(), this.media.getId(), quality, "InvestCorrectly/Video", "Low_Res");

                            if (FileStorage.fileExists(filePath) && !DownloadManager2.INSTANCE.isMediaDownloading(this.media.getId())) {
                                playVideo(filePath);
                            } else {
                                openYouTubeVideo(this.media.getYoutubeLinkLow());
                            }
                        }
                    } else {
                        if (NetworkUtils.isNetworkConnected(this)) {
                            MediaShareHelper.downloadMedia(getApplicationContext(), this.media, this.quality,
                                    this.media.getServerLinkLow(), "Low_Res");
                        } else {
                            DialogUtils.showNetworkError((Context) this);
                        }
                    }
                    break;
                case MP3:
                    if (isDownload) {
                        if (!StorageUtils.isExternalStorageMounted()) {
                            openYouTubeVideo(this.media.getYoutubeLinkMp3());
                        } else {
                            String filePath = FileStorage.buildMediaFilePath(this, this.media.getServerLinkMp3(),
                                    this.media.getDuration(), this.media.getId(), quality, "InvestCorrectly/Video", "MP3");

                            if (FileStorage.fileExists(filePath) && !DownloadManager2.INSTANCE.isMediaDownloading(this.media.getId())) {
                                playVideo(filePath);
                            } else {
                                openYouTubeVideo(this.media.getYoutubeLinkMp3());
                            }
                        }
                    } else {
                        if (NetworkUtils.isNetworkConnected(this)) {
                            MediaShareHelper.downloadMedia(getApplicationContext(), this.media, this.quality,
                                    this.media.getServerLinkMp3(), "MP3");
                        } else {
                            DialogUtils.showNetworkError((Context) this);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNextMonth() {
        // Plays the first finished local copy found by findLocalMedia; without one it opens the
        // link chosen by getMediaLink. For example, with no local file, an empty high link and a
        // set low link, the low link opens.
        String filePath = MediaShareHelper.findLocalMedia(this, this.media);

        if (!TextUtils.isEmpty(filePath)) {
            playVideo(filePath);
        } else {
            String link = MediaShareHelper.getMediaLink(this.media);
            openYouTubeVideo(link);
        }
    }

    @Override
    public void onPreviousMonth() {
        // buildMediaShareHtml may also send a support request when online, so showing this dialog
        // has that effect too.
        if (media != null)
            showHtmlDialog(media.getTitle(),
                    Html.fromHtml(MediaShareHelper.buildMediaShareHtml(media, this)));
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the share button is handled here.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.share_btn_textview:
                onPreviousMonth();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private void bindDownloadHandler() {

        if (media != null) {
            // Bound with category 91 and this media id, matching the requests queued by
            // MediaShareHelper.downloadMedia. Each message goes to the fragment in the detail
            // container and is dropped when no fragment is there.
            DownloadManager2.INSTANCE.bindClientHandler(new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        InvestCorrectlyVideoDetailFragment frag = (InvestCorrectlyVideoDetailFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.media_details_frgmnt_container);
                        if (frag != null) {
                            frag.handleMessage(msg);
                            int progress = msg.arg1;
                            if (DeviceUtils.isTablet((Context) VideoDetailedActivity.this)) {
                                if (progress == 50) {
                                }
                            }
                        }
                    }

                }
            }, 91, this.media.getId());
        }
    }
}
