/*
 * Shows one event image full screen. The title comes from "image_title" and the intent extras
 * become the arguments of an EventImageDetailFragment. The toolbar share button asks that fragment
 * for its image URL and shares it through BaseActivity.shareImage. On tablets the message
 * container and transaction image are also hidden.
 */
package com.briteTo.ui.events;

import android.os.Bundle;
import android.widget.ImageButton;

import com.briteTo.R;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

public class EventsImageDetailsActivity extends BaseActivity implements EventImageDetailFragment.ImageDetailListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_social_hangout_image_details);
        onNewClientRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.events_image_details_screen));
    }

    private void onNewClientRequested() {
        showBackButtonHidePanel();
        showShareIconHidePanel();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            setPageTitle(extras.getString("image_title"));
        }

        // Only tablets lose these two panels; on phones the layout keeps them.
        if (DeviceUtils.isTablet(this)) {
            hideMessageContainer();
            hideTransactionImage();
        }

        ((ImageButton) findViewById(R.id.share_btn)).setOnClickListener((view) -> {
           shareDetailImage();
        });

        EventImageDetailFragment detailFragment = new EventImageDetailFragment();
        // The fragment gets the bundle put by openDetail in EventsDetailActivity or
        // EventsTabActivity: "event_item_selected", "eventImageUrl" and "image_title".
        detailFragment.setArguments(getIntent().getExtras());
        FragmentNavigator.clearAndReplace(this, R.id.event_image_detail_container, detailFragment);

    }

    private void shareDetailImage() {
        // The fragment is looked up in the container at click time rather than kept in a field, so
        // the result is whichever fragment is attached then, or null if none is.
        EventImageDetailFragment detailFragment = (EventImageDetailFragment) getSupportFragmentManager().findFragmentById(R.id.event_image_detail_container);
        // The network check comes first, so nothing is shared while offline. A null URL from the
        // fragment does nothing.
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showNetworkError(this);
        } else if (detailFragment != null && detailFragment instanceof EventImageDetailFragment) {
            String urlToShare = detailFragment.getImageUrl();
            if (urlToShare != null) {
                shareImage(urlToShare);
            }
        }
    }
}
