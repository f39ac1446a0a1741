package com.briteTo.ui.events;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /** Events: the list from the server, an event's gallery, and a like counted once per user. */
    @Test
    public void eventsGalleryAndLike() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "events-guid");
        EventsGallleryActivity events = Robolectric.buildActivity(EventsGallleryActivity.class, new Intent()).setup().get();
        RecyclerView list = events.findViewById(R.id.events_list_recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Investor Awareness Meet, Pune", ((TextView) ((ViewGroup) first).getChildAt(0)).getText().toString());
        first.performClick();
        waitUntil(() -> shadowOf(events).peekNextStartedActivity() != null);
        Intent intent = shadowOf(events).getNextStartedActivity();
        assertEquals(EventsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(21, intent.getLongExtra("event_item_selected", -1));

        EventsDetailActivity event = Robolectric.buildActivity(EventsDetailActivity.class, intent).setup().get();
        RecyclerView gallery = event.findViewById(R.id.event_gallery_detail_recyclerview);
        waitUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 2 && gallery.findViewHolderForAdapterPosition(0) != null);
        JsonObject opening = backend().table("eventImages").stream().filter(i -> i.get("imageId").getAsInt() == 31).findFirst().get();
        View like = ((ViewGroup) ((ViewGroup) gallery.findViewHolderForAdapterPosition(0).itemView).getChildAt(3)).getChildAt(0);
        int before = opening.get("likeCount").getAsInt();
        like.performClick();
        waitUntil(() -> opening.get("likeCount").getAsInt() == before + 1);
        Supplier<String> shown = () -> ((TextView) ((ViewGroup) ((ViewGroup) gallery.findViewHolderForAdapterPosition(0).itemView).getChildAt(3)).getChildAt(0)).getText().toString();
        waitUntil(() -> gallery.findViewHolderForAdapterPosition(0) != null && shown.get().startsWith("\u2665"));
        assertEquals("\u2665 " + (before + 1), shown.get());
        like.performClick();
        waitUntil(() -> opening.has("likedBy"));
        assertEquals(before + 1, opening.get("likeCount").getAsInt());
    }

    /** An event's notification opened while logged in shows that event's gallery. */
    @Test
    public void notificationWhileLoggedInShowsTheGallery() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "events-guid");
        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
        Intent intent = new Intent().putExtra("event_item_selected", 21L).putExtra("imageId", 31L)
                .putExtra("eventTitle", "Investor Awareness Meet, Pune").putExtra("event_from_notification", true);
        EventsDetailActivity event = Robolectric.buildActivity(EventsDetailActivity.class, intent).setup().get();
        waitUntil(() -> event.findViewById(R.id.event_gallery_detail_recyclerview) != null
                && ((RecyclerView) event.findViewById(R.id.event_gallery_detail_recyclerview)).getAdapter() != null
                && ((RecyclerView) event.findViewById(R.id.event_gallery_detail_recyclerview)).getAdapter().getItemCount() == 2);
    }

    /** On a tablet the event tapped in the list shows its gallery beside the list. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletShowsTheTappedEventBesideTheList() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "events-guid");
        EventsTabActivity events = Robolectric.buildActivity(EventsTabActivity.class, new Intent()).setup().get();
        RecyclerView list = events.findViewById(R.id.events_list_recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        Screens.tap(list.findViewHolderForAdapterPosition(1).itemView);
        RecyclerView gallery = events.findViewById(R.id.event_gallery_detail_recyclerview);
        waitUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 1 && gallery.findViewHolderForAdapterPosition(0) != null);
        TextView title = (TextView) ((ViewGroup) gallery.findViewHolderForAdapterPosition(0).itemView).getChildAt(2);
        assertEquals("Keynote", title.getText().toString());
        int[] at = new int[2];
        title.getLocationInWindow(at);
        assertTrue(title.isShown() && title.getWidth() > 0 && at[0] >= list.getWidth());
    }
}
