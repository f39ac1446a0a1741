package com.briteTo.ui.media;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.briteTo.R;
import com.briteTo.h.model.BucketMedia;
import com.briteTo.h.model.MediaItem;
import com.briteTo.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** Video & Audio: the buckets as tabs after "Latest", the latest list with each item's bucket, and a video's details. */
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
