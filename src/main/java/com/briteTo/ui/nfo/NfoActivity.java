/*
 * Shows a list of NfoInfo items and, on tablets, a detail pane beside it; on phones a chosen item
 * opens NfoDescriptionAcitivity instead. Both onCreate and onNewIntent send a support request when
 * online and then call onNextMonth. onNextMonth needs the content layout already set: it reads the
 * intent's "nfo_id" extra, may open the pane, installs the list fragment and then calls
 * onPreviousMonth, which registers a local "CLOSE" receiver that finishes the activity.
 * selectedNfo is set by the intent or by a list tap, and onNewClientRequested reads it to build
 * the HTML summary shown in the share dialog.
 */
package com.briteTo.ui.nfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.h.model.NfoInfo;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.common.ActionCallback;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.text.ParseException;

/**
 * List taps arrive through onNfoSelected, and the share action arrives through
 * onNewClientRequested.
 */
public class NfoActivity extends BaseActivity implements ActionCallback, NfoSelectionListener {

    private static final String TAG = NfoActivity.class.getSimpleName();
    /**
     * This is set only on tablets, so the phone paths null-check it. showDetails uses it unchecked
     * and is only reached from tablet branches.
     */
    private LinearLayout detailsParent;
    private NfoDetailFragment detailFragment;
    /**
     * This holds the item that share reads; while it is null, onNewClientRequested does nothing.
     */
    private NfoInfo selectedNfo;
    /**
     * A new receiver is made on each onPreviousMonth call, and the field is kept so that receiver
     * can be unregistered.
     */
    private BroadcastReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The support request is sent only when a network is connected, and it is not retried
        // later.
        if(NetworkUtils.isNetworkConnected(getApplicationContext())){
            RequestProcessor.process(RequestProvider.buildSupportRequest(
                    getApplicationContext(),
                    4, ""));
        }
        // The layout must be in place before onNextMonth, which looks up pane and container views
        // by id.
        setContentLayout(R.layout.nfo_layout);
        onNextMonth();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(NetworkUtils.isNetworkConnected(getApplicationContext())){
            RequestProcessor.process(RequestProvider.buildSupportRequest(
                    getApplicationContext(),
                    4, ""));
        }
        // setIntent must run before onNextMonth, because onNextMonth reads getIntent(); without it
        // the earlier extras would be used again.
        setIntent(intent);
        onNextMonth();

    }

    private void onNextMonth() {

        if (ScreenUtils.isTablet(this)) {
            detailsParent = (LinearLayout) findViewById(R.id.nfo_details_frgmnt_container_parent);
            Intent intent = getIntent();
            if(intent != null){
                Bundle bundle = getIntent().getExtras();
                if(bundle != null) {
                    selectedNfo = (NfoInfo) bundle.getParcelable("nfo_id");
                    // Only "from_home" and "from_notification" open the pane automatically; any
                    // other value shows just the list.
                    if ((intent.getStringExtra("launch_from").equals("from_home")  )
                            || (intent.getStringExtra("launch_from").equals("from_notification")) )
                    {
                        showDetails(selectedNfo);
                    }
                }
                // The outside-tap listeners are attached even when the intent has no extras.
                hidePaneOnOutsideTap();
            }
        }
        // The list fragment is replaced on every call, so a new intent rebuilds the list.
        FragmentNavigator.clearAndReplace(this, R.id.nfo_list_frgmnt_container,
                new NfoListFragment());
        setPageTitle(getString(R.string.nfo));

        onPreviousMonth();

    }

    private void onPreviousMonth() {
        // a new intent registers again; drop the receiver from the earlier call
        if (closeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CLOSE");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    private void hidePaneOnOutsideTap() {
        findViewById(R.id.nfo_details_transparent_part1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailsParent != null && detailsParent.getVisibility() == View.VISIBLE) {
                    detailsParent.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.nfo_details_transparent_part2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailsParent != null && detailsParent.getVisibility() == View.VISIBLE) {
                    detailsParent.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.nfo_list_screen));

    }

    @Override
    public void onNfoSelected(NfoInfo nfo) {
        selectedNfo = nfo;
        // Phones get a separate screen with "from_list", which NfoDescriptionAcitivity sends to
        // its detail-fragment branch because it is not "from_home".
        if (!ScreenUtils.isTablet(this)) {
            Intent intent = new Intent(this, NfoDescriptionAcitivity.class);
            intent.putExtra("launch_from", "from_list");
            intent.putExtra("nfo_id", nfo);
            startActivity(intent);
        } else {
            closeSidePanelIfOpen();
            showDetails(nfo);
        }

    }

    /**
     * The launch_from value comes from the current intent, not from how the item was picked. After
     * a notification launch, a later list tap still passes "from_notification".
     */
    private void showDetails(NfoInfo nfo) {
        if(nfo != null) {
            detailsParent.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            boolean isLaunchFromNotificationArchivePage = false;
            if (getIntent() != null && getIntent().hasExtra("launch_from")
                    && getIntent().getStringExtra("launch_from").equals("from_notification")) {
                isLaunchFromNotificationArchivePage = true;
                bundle.putString("launch_from", "from_notification");
            } else {
                bundle.putString("launch_from", "from_list");
            }
            bundle.putParcelable("nfo_id", nfo);

            // If a shown detail fragment already exists, it is kept and only its notification flag
            // changes. Otherwise a new one is built with the bundle and replaces the container's
            // content.
            detailFragment = (NfoDetailFragment) getSupportFragmentManager().findFragmentById(R.id.nfo_details_frgmnt_container);
            if (detailFragment == null || !detailFragment.isShown()) {
                detailFragment = new NfoDetailFragment();
                detailFragment.setArguments(bundle);
                FragmentNavigator.clearAndReplace(NfoActivity.this, R.id.nfo_details_frgmnt_container, detailFragment);
                setPageTitle(getString(R.string.nfo));
            } else {
                detailFragment.setLaunchedFromNotification(isLaunchFromNotificationArchivePage);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press hides the pane and dismisses its fragment; only when the pane is
        // not visible does back leave the activity.
        if (detailsParent != null && detailsParent.getVisibility() == View.VISIBLE) {
            detailsParent.setVisibility(View.GONE);
            if(detailFragment != null) {
                detailFragment.dismiss();
                detailFragment.onDestroy();
            }
            // The field is cleared so the next showDetails looks the fragment up again.
            detailFragment = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewClientRequested(){

        if (selectedNfo != null) {
            StringBuilder sb = new StringBuilder();

            // A term of 0 gives "Open Ended" with an empty unit. A term of 1 gives "1 " plus
            // day_cap, and 30 gives "30 " plus days_cap.
            int term = selectedNfo.getMaturityPeriod();
            try{
                sb.append(getString(R.string.title)).append(selectedNfo.getTitle()).append("<br /><br />");
                sb.append(getString(R.string.maturity_period_email)).append(selectTab(term)).append(" ").append(formatMaturityUnit(term)).append("<br /><br />");
                // formatTicksAsDate can throw ParseException. The rest of the try block is then
                // skipped, and the dialog shows only the title and maturity lines built so far.
                sb.append(getString(R.string.date)).append(
                        DateUtils.formatTicksAsDate(selectedNfo.getStartDate())).append(" - ")
                        .append(DateUtils.formatTicksAsDate(selectedNfo.getEndDate())).append("<br /><br />");
                String desc = selectedNfo.getDescription();
                if(!TextUtils.isEmpty(desc)){
                    sb.append(getString(R.string.description)).append(desc).append("<br /><br />");
                }
                sb.append(getString(R.string.links)).append("<br /><br />");
                // Each path is written as a link whose visible text is the path itself.
                sb.append("<a href=\"").append(selectedNfo.getPath1()).append("\">"+
                        selectedNfo.getPath1()+"</a>").append("<br />").append("<br />");
                sb.append("<a href=\"").append(selectedNfo.getPath2()).append("\">"+
                        selectedNfo.getPath2()+"</a>").append("<br /><br />");

            }catch (ParseException p){

            }
            // The support request carries "Share - " followed by the title and is skipped when
            // offline.
            if(NetworkUtils.isNetworkConnected(getApplicationContext())){
                RequestProcessor.process(RequestProvider.buildSupportRequest(
                        getApplicationContext(),
                        4, "Share - "+ selectedNfo.getTitle()));
            }


            // Html.fromHtml turns the built markup into styled text, so the breaks and links
            // render in the dialog.
            showHtmlDialog(selectedNfo.getTitle(), Html.fromHtml(sb.toString()));
        }
    }

    private String selectTab(int term){
        // Maps the term to the number shown in the share text; 0 becomes "Open Ended".
        return term==0?"Open Ended":String.valueOf(term);
    }

    private String formatMaturityUnit(int term){
        // Picks the unit after the number; a term of 1 uses the singular resource and any other
        // nonzero term uses the plural.
        return term == 0 ? "" : (term == 1 ? getString(R.string.day_cap) : getString(R.string.days_cap));
    }

}
