/*
 * Phone entry screen for events. It shows EventsListFragment under the events title and, when the
 * fragment reports a selection, opens EventsDetailActivity for that event. If there is no network
 * at creation, a message dialog is shown first and the list is set up only after its button is
 * pressed.
 */
package com.briteTo.ui.events;

import android.content.Intent;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

public class EventsGallleryActivity extends BaseActivity implements EventsListFragment.EventSelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_social_hangout_galllery);
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showMessageDialog(this, getResources().getString(R.string.network_error), R.string.ok_text, (dialog, which) -> {
                // The list still loads after the dialog, so the fragment's own fetch runs even
                // while offline.
                showEventsList();
                dialog.cancel();
            }, false);
        } else {
            showEventsList();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        // A repeated launch puts a fresh list fragment in the container, and that fragment fetches
        // the events again when its activity is created.
        showEventsList();
    }

    private void showEventsList() {
        setPageTitle(getString(R.string.events));
        FragmentNavigator.replaceFragment(this, R.id.event_gallery_framelayout, new EventsListFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.events_screen));
    }

    @Override
    public void onEventSelected(long eventId, String title) {
        Intent intent = new Intent(this, EventsDetailActivity.class);
        Bundle bundle = new Bundle();
        // These keys are the ones EventsDetailActivity reads. "eventTitle" becomes its page title,
        // and the whole bundle becomes its detail fragment's arguments.
        bundle.putLong("event_item_selected", eventId);
        bundle.putString("eventTitle", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
