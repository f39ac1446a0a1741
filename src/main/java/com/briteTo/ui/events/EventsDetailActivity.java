/*
 * Shows the detail screen for one event by placing an EventGalleryDetailFragment built from the
 * launching intent's extras, and opens image detail or sharing when that fragment calls back.
 * onCreate and onNewIntent both go through onNewClientRequested, which reads the current intent.
 * If the screen came from a notification and the stored "transaction_Logged_In" flag is false, it
 * first loads the event image through DataRepository behind a progress dialog and adds the
 * fragment only when the result arrives. In every other case the fragment is added at once.
 */
package com.briteTo.ui.events;

import android.content.Intent;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.model.DownloadTask;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;

public class EventsDetailActivity extends BaseActivity implements EventGalleryDetailFragment.GalleryListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gallary_event_detail);
        onNewClientRequested();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent makes onNewClientRequested and the fragment arguments use
        // the newly delivered extras rather than those of the intent that first created the
        // activity.
        setIntent(intent);
        onNewClientRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.events_details_screen));
    }

    private void onNewClientRequested() {
        showBackButtonHidePanel();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Stays false when the intent has no extras, so such a launch goes straight to adding the
        // fragment.
        boolean fromNotification = false;

        if (extras != null) {
            fromNotification = extras.getBoolean("event_from_notification");
            setPageTitle(extras.getString("eventTitle"));
        }
        // Two cases add the fragment at once: a launch that is not from a notification, and a
        // notification launch with the stored flag set. Only a notification launch with the flag
        // false fetches the image first.
        if (!fromNotification) {
            addDetailFragment(intent);
        } else if (!PreferenceManager.getInstance().getBoolean2("transaction_Logged_In", false)) {
            loadEventImageDetail();
        } else {
            addDetailFragment(intent);
        }
    }

    private void loadEventImageDetail() {
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Extras is non-null here because this method is reached only after
        // "event_from_notification" was read as true from it. Both ids fall back to -1 when their
        // key is missing.
        final long id = extras.getLong("event_item_selected", -1);
        long imageId = extras.getLong("imageId", -1);
        DialogUtils.showProgressDialog(this, R.string.loading);
        DataRepository.getInstance(this)
                .loadEventImage(new ResultListener() {
                    @Override
                    public <T> void onResult(final ApiResult<T> result) {
                        // The generic result is cast unchecked to a list. The page title is
                        // replaced only when the first item exists; otherwise the title taken from
                        // "eventTitle" stays.
                        ArrayList<DownloadTask> downloadTask = (ArrayList<DownloadTask>) result.getData();
                        if (downloadTask != null && !downloadTask.isEmpty() && downloadTask.get(0) != null) {
                            intent.putExtras(extras);
                            setPageTitle(downloadTask.get(0).getTitle());
                        }
                        // The dialog is dismissed and the fragment added whatever the result, so a
                        // null or empty list still shows the detail screen.
                        DialogUtils.dismissAllDialogs();
                        addDetailFragment(intent);
                    }
                }, imageId, id);
    }


    private void addDetailFragment(Intent intent) {
        EventGalleryDetailFragment detailFragment = new EventGalleryDetailFragment();
        // The whole extras bundle, including "event_item_selected" and "eventTitle", becomes the
        // fragment's arguments unchanged.
        detailFragment.setArguments(intent.getExtras());
        FragmentNavigator.replaceFragment(this, R.id.event_gallery_details_framelayout, detailFragment);
    }

    @Override
    public void openDetail(long eventId, String url, String imageTitle) {
        // Starts EventsImageDetailsActivity with the event id, image URL and title. That activity
        // reads "image_title" for its page title and hands the bundle to its image fragment.
        Intent intent = new Intent(this, EventsImageDetailsActivity.class);
        Bundle detailBundle = new Bundle();
        detailBundle.putLong("event_item_selected", eventId);
        detailBundle.putString("eventImageUrl", url);
        detailBundle.putString("image_title", imageTitle);
        intent.putExtras(detailBundle);
        startActivity(intent);
    }

    @Override
    public void openUrl(String url) {
        // shareImage is inherited from BaseActivity, so sharing behaves the same as on the other
        // event screens.
        shareImage(url);
    }

}
