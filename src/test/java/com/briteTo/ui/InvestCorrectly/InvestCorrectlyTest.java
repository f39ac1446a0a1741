package com.briteTo.ui.InvestCorrectly;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.h.model.FeedItem;
import com.briteTo.h.model.MediaItem;
import com.briteTo.ui.home.HomeTest;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.StubBackend;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestCorrectlyTest {

    /** Invest Correctly: its videos and articles from the server, a video opened with its details, and an article opened with its text. */
    @Test
    public void videosAndArticlesAndAnArticlesText() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "ic-guid");
        InvestCorrectlyHomeActivity home = Robolectric.buildActivity(InvestCorrectlyHomeActivity.class, new Intent()).setup().get();
        waitUntil(() -> count(home, VideoListFragment.class) == 2);
        ListView videos = list(home, VideoListFragment.class);
        assertEquals("What is a SIP?", ((MediaItem) videos.getAdapter().getItem(0)).getTitle());
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        VideoDetailedActivity video = Robolectric.buildActivity(VideoDetailedActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("What is a SIP?", ((TextView) video.findViewById(R.id.video_detail_title)).getText().toString());

        home.findViewById(R.id.news_toggle_view).performClick();
        waitUntil(() -> count(home, ArticleListFragment.class) == 1);
        ListView articles = list(home, ArticleListFragment.class);
        assertEquals("Invest Correctly: asset allocation", ((FeedItem) articles.getAdapter().getItem(0)).getTitle());
        articles.performItemClick(articles.getAdapter().getView(0, null, articles), 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailedActivity.class.getName(), intent.getComponent().getClassName());

        NewsDetailedActivity article = Robolectric.buildActivity(NewsDetailedActivity.class, intent).setup().get();
        waitUntil(() -> {
            WebView text = article.findViewById(R.id.ic_news_des_webview);
            return text != null && shadowOf(text).getLastLoadDataWithBaseURL() != null
                    && shadowOf(text).getLastLoadDataWithBaseURL().data.contains("equity, debt and gold");
        });
    }

    /** The side panel's Invest Correctly > Videos entry opens the screen on its videos tab. */
    @Test
    public void videosEntryOfTheSidePanelOpensTheVideosTab() {
        NewHomeActivity home = HomeTest.openHome("Investor");
        home.findViewById(R.id.home_panel_show_btn).performClick();
        ExpandableListView panel = home.findViewById(R.id.list_view);
        waitUntil(() -> panel.getExpandableListAdapter() != null);
        int group = HomeTest.groupOf(panel, home.getString(R.string.invest_correctly));
        panel.expandGroup(group);
        panel.performItemClick(panel.getAdapter().getView(group + 2, null, panel), group + 2, 0);
        InvestCorrectlyHomeActivity videos = Robolectric.buildActivity(InvestCorrectlyHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ViewPager) videos.findViewById(R.id.pager)).getCurrentItem());
    }

    /** A video with server links, on mounted storage: its details open, its HD file downloads and Play opens the downloaded file. */
    @Test
    public void videoWithServerLinksDownloadsAndPlays() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "ic-guid");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        InvestCorrectlyHomeActivity home = Robolectric.buildActivity(InvestCorrectlyHomeActivity.class, new Intent()).setup().get();
        ShadowStatFs.registerStats(home.getExternalFilesDir(null), 1000, 1000, 1000);
        home.findViewById(R.id.videos_toggle_view).performClick();
        VideoDetailedActivity video = openFirstVideo(home);
        assertEquals("What is a SIP?", ((TextView) video.findViewById(R.id.video_detail_title)).getText().toString());
        video.findViewById(R.id.dload_media).performClick();
        video.findViewById(R.id.dload_high_res).performClick();
        waitUntil(() -> "Downloaded successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(video.findViewById(R.id.dload_high_res).isEnabled());
        video.findViewById(R.id.stream_media).performClick();
        assertTrue(shadowOf(video).getNextStartedActivity().getDataString().startsWith("content://com.briteTo.provider/"));
    }

    /** A video's Play while the device's shared storage is unavailable (no external files directory): it streams from its link. */
    @Test
    public void videoPlayedWithoutSharedStorageStreams() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "ic-guid");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        InvestCorrectlyHomeActivity home = Robolectric.buildActivity(InvestCorrectlyHomeActivity.class, new Intent()).setup().get();
        VideoDetailedActivity video = openFirstVideo(home);
        Screens.tap(video.findViewById(R.id.stream_media));
        assertTrue(shadowOf(video).getNextStartedActivity().getDataString().startsWith("http"));
    }

    /** Leaving an article while its pdf downloads: the download, failing then for want of room, reports to no closed screen. */
    @Test
    public void leavingAnArticleWhileItsPdfDownloads() {
        PausedExecutorService downloads = AppTestSupport.pausedDownloads();
        Robolectric.buildActivity(NewsDetailedActivity.class, article()).setup().pause().stop().destroy();
        downloads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An article left before its pdf came: opened again, it downloads the pdf in full. */
    @Test
    public void articleLeftBeforeItsPdfCameGetsItWhenOpenedAgain() {
        PausedExecutorService downloads = AppTestSupport.pausedDownloads();
        NewsDetailedActivity first = Robolectric.buildActivity(NewsDetailedActivity.class, article()).setup().pause().stop().destroy().get();
        ShadowStatFs.registerStats(first.getExternalFilesDir(null), 1000, 1000, 1000);
        downloads.runAll();
        Robolectric.buildActivity(NewsDetailedActivity.class, article()).setup();
        downloads.runAll();
        assertTrue(new File(FileStorage.getInvestCorrectlyNewsPath(first, "kit-brochure.pdf", 802)).length() > 0);
    }

    private static Intent article() {
        FeedItem item = new FeedItem();
        item.setId(802);
        item.setTitle("Invest Correctly: the kit");
        item.setDescription("<p>What the kit holds.</p>");
        item.setFilePath("http://127.0.0.1:" + StubBackend.PORT + "/files/ui/kit-brochure.pdf");
        return new Intent().putExtra("news_id", item);
    }

    /** The list's first video, tapped, with its details screen opened. */
    private static VideoDetailedActivity openFirstVideo(InvestCorrectlyHomeActivity home) {
        waitUntil(() -> count(home, VideoListFragment.class) == 2);
        ListView videos = list(home, VideoListFragment.class);
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        return Robolectric.buildActivity(VideoDetailedActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

        private static int count(InvestCorrectlyHomeActivity home, Class<?> type) {
        ListView list = list(home, type);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static ListView list(InvestCorrectlyHomeActivity home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }
}
