package com.briteTo.ui.insights;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.NewsBucket;
import com.briteTo.h.model.NewsItem;
import com.briteTo.investortransaction.Screens;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;

import backend.StubBackend;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsightsTest {

    /** Articles: the sections from the server, a section's articles, and an article's details. */
    @Test
    public void articlesShowSectionsAndOpenAnArticle() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "insights-guid");
        Intent intent = new Intent().putExtra("IS_KNOWLEDGE_CENTER", true);
        PhoneNewsListActivity list = Robolectric.buildActivity(PhoneNewsListActivity.class, intent).setup().get();
        ListView sections = list.findViewById(R.id.news_category_list_view);
        waitUntil(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
        NewsBucket first = (NewsBucket) sections.getAdapter().getItem(0);
        assertEquals("Market Outlook", first.getBucketName());

        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
        waitUntil(() -> {
            ListView articles = list.findViewById(R.id.phone_news_fragment_container).findViewById(R.id.list_view);
            return articles != null && articles.getAdapter() != null && articles.getAdapter().getCount() == 2;
        });
        ListView articles = list.findViewById(R.id.phone_news_fragment_container).findViewById(R.id.list_view);
        articles.performItemClick(articles.getAdapter().getView(1, null, articles), 1, 1);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(PhoneNewsDetailsActivity.class.getName(), details.getComponent().getClassName());

        PhoneNewsDetailsActivity detail = Robolectric.buildActivity(PhoneNewsDetailsActivity.class, details).setup().get();
        waitUntil(() -> detail.findViewById(R.id.hs_news_top_layout_title) != null);
        assertEquals("Debt market view", ((TextView) detail.findViewById(R.id.hs_news_top_layout_title)).getText().toString());
    }

    /** Knowledge centre search: narrowing a section's search and then broadening it finds the wider matches again. */
    @Test
    public void broaderSearchFindsEveryMatchAgain() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "insights-guid");
        Intent intent = new Intent().putExtra("IS_KNOWLEDGE_CENTER", true);
        PhoneNewsListActivity list = Robolectric.buildActivity(PhoneNewsListActivity.class, intent).setup().get();
        ListView sections = list.findViewById(R.id.news_category_list_view);
        waitUntil(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
        waitUntil(() -> articleCount(list) == 2);

        EditText search = list.findViewById(R.id.phone_news_fragment_container).findViewById(R.id.et_search_investor);
        search.setText("Debt market");
        waitUntil(() -> articleCount(list) == 1);
        search.setText("market");
        waitUntil(() -> articleCount(list) == 2);
    }

    /** Leaving an article while its pdf downloads: the download, failing then for want of room, reports to no closed screen. */
    @Test
    public void leavingAnArticleWhileItsPdfDownloads() {
        PausedExecutorService downloads = AppTestSupport.pausedDownloads();
        Robolectric.buildActivity(PhoneNewsDetailsActivity.class, article()).setup().pause().stop().destroy();
        downloads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moving on to the next article while the first one's pdf downloads, then leaving: neither download reports to the closed screen. */
    @Test
    public void leavingTheNextArticleWhileTheFirstOnesPdfDownloads() {
        PausedExecutorService downloads = AppTestSupport.pausedDownloads();
        Intent intent = article();
        ArrayList<NewsItem> bucket = intent.getParcelableArrayListExtra("Bucket_News");
        NewsItem next = new NewsItem();
        next.setId(103);
        next.setTitle("Equity market view");
        next.setFilePath(bucket.get(0).getFilePath());
        bucket.add(next);
        ActivityController<PhoneNewsDetailsActivity> screen = Robolectric.buildActivity(PhoneNewsDetailsActivity.class, intent.putExtra("Bucket_News", bucket)).setup();
        Screens.tap(screen.get().findViewById(R.id.hs_news_description_bottom_layout));
        AppTestSupport.idleFor(1000);
        assertEquals("Equity market view", ((TextView) screen.get().findViewById(R.id.hs_news_top_layout_title)).getText().toString());
        screen.pause().stop().destroy();
        downloads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An article left before its pdf came: opened again, it downloads the pdf in full. */
    @Test
    public void articleLeftBeforeItsPdfCameGetsItWhenOpenedAgain() {
        PausedExecutorService downloads = AppTestSupport.pausedDownloads();
        PhoneNewsDetailsActivity first = Robolectric.buildActivity(PhoneNewsDetailsActivity.class, article()).setup().pause().stop().destroy().get();
        ShadowStatFs.registerStats(first.getExternalFilesDir(null), 1000, 1000, 1000);
        downloads.runAll();
        Robolectric.buildActivity(PhoneNewsDetailsActivity.class, article()).setup();
        downloads.runAll();
        assertTrue(new File(FileStorage.getNewsFilePath(first, "kit-brochure.pdf", 102)).length() > 0);
    }

    private static Intent article() {
        NewsItem item = new NewsItem();
        item.setId(102);
        item.setTitle("Debt market view");
        item.setFilePath("http://127.0.0.1:" + StubBackend.PORT + "/files/ui/kit-brochure.pdf");
        ArrayList<NewsItem> bucket = new ArrayList<>();
        bucket.add(item);
        return new Intent().putExtra("Selected_News_Type", "Bucket_News").putExtra("Selected_News_Position", 0).putExtra("Bucket_News", bucket);
    }

    private static int articleCount(PhoneNewsListActivity list) {
        ListView articles = list.findViewById(R.id.phone_news_fragment_container).findViewById(R.id.list_view);
        return articles == null || articles.getAdapter() == null ? -1 : articles.getAdapter().getCount();
    }
}
