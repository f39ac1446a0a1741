package com.briteTo.ui.media;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.BucketMedia;
import com.briteTo.h.model.MediaItem;
import com.briteTo.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** Video & Audio: the buckets as tabs after "Latest", the latest list with each item's bucket, and a video's details, whose audio downloads and plays. */
    @Test
    public void mediaListsBucketsAndOpensAVideo() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "media-guid");
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, new Intent()).setup().get();
        ViewPager pager = media.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());

        waitUntil(() -> latestList(media) != null && latestList(media).getAdapter() != null && latestList(media).getAdapter().getCount() == 1);
        ListView latest = latestList(media);
        BucketMedia item = (BucketMedia) latest.getAdapter().getItem(0);
        assertEquals("Market Talk", item.getName());
        assertEquals("Fund manager on the markets", item.getMedia().getTitle());

        latest.performItemClick(latest.getAdapter().getView(0, null, latest), 0, 0);
        Intent details = shadowOf(media).getNextStartedActivity();
        assertEquals(MediaDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(701, ((MediaItem) details.getParcelableExtra("Media")).getId());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(media.getExternalFilesDir(null), 1000, 1000, 1000);
        MediaDetailsActivity detail = Robolectric.buildActivity(MediaDetailsActivity.class, details).setup().get();
        assertEquals("Fund manager on the markets", ((TextView) detail.findViewById(R.id.media_detail_title)).getText().toString());
        detail.findViewById(R.id.dload_media).performClick();
        detail.findViewById(R.id.dload_audio).performClick();
        waitUntil(() -> "Downloaded successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.findViewById(R.id.dload_audio).isEnabled());
        // Play now opens the downloaded file, shared through the app's file provider.
        detail.findViewById(R.id.stream_media).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().startsWith("content://com.briteTo.provider/"));
    }

    private static ListView latestList(MediaActivity media) {
        for (Fragment f : media.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaListFragment && f.getView() != null && f.getArguments().getInt("ID") == -1) {
                return f.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }
}
