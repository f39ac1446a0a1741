/*
 * Shows one NfoInfo taken from the intent's "nfo_id" extra. NfoLandingFragment is placed when
 * launch_from is "from_home", and NfoDetailFragment is placed for any other value. onCreate and
 * onNewIntent both go through onNextMonth, which also shows the back and share buttons and calls
 * onPreviousMonth to register a local "CLOSE" receiver that finishes the activity. A share tap
 * builds the same HTML summary as NfoActivity, sends a support request when online and shows it in
 * a dialog; other clicks go to the base class.
 */
package com.briteTo.ui.nfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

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

import java.text.ParseException;

public class NfoDescriptionAcitivity extends BaseActivity implements ActionCallback {

    /**
     * This is set only when the intent has launch_from and extras. A later intent without them
     * keeps the earlier item, and while it is null share does nothing.
     */
    private NfoInfo nfo;
    private BroadcastReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onNextMonth();
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.nfo_description_screen));
    }

    private void onNextMonth() {
        Intent intent = getIntent();
        // Without launch_from no fragment is placed, but the buttons and receiver are still set
        // up.
        if (intent != null && intent.hasExtra("launch_from")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.nfo = bundle.getParcelable("nfo_id");
                if ((intent.getStringExtra("launch_from").equals("from_home"))) {
                    NfoLandingFragment nfoLandingFragment = new NfoLandingFragment();
                    nfoLandingFragment.setArguments(bundle);
                    // clearAndReplace swaps out any fragment from an earlier intent, so a new
                    // intent shows only the new item.
                    FragmentNavigator.clearAndReplace(this, R.id.base_frgmnt_container, nfoLandingFragment);
                    setPageTitle(getString(R.string.nfo));
                } else {
                    NfoDetailFragment detailFragment = new NfoDetailFragment();
                    detailFragment.setArguments(bundle);
                    FragmentNavigator.clearAndReplace(this, R.id.base_frgmnt_container, detailFragment);
                    setPageTitle(getString(R.string.nfo));
                }
            }
        }
        showBackButtonHidePanel();
        showShareButton();
        // Share taps come back to this activity's onClick, which matches share_btn_textview.
        findViewById(R.id.share_btn_textview).setOnClickListener(this);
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before onNextMonth so the new extras are read, not the ones from launch.
        setIntent(intent);
        onNextMonth();
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.share_btn_textview:
                if (nfo != null) {
                    StringBuilder sb = new StringBuilder();

                    // The term is formatted as in NfoActivity: 0 gives "Open Ended" with no unit,
                    // 1 gives day_cap and other values give days_cap.
                    int term = nfo.getMaturityPeriod();
                    try{
                        sb.append(getString(R.string.title)).append(nfo.getTitle()).append("<br /><br />");
                        sb.append(getString(R.string.maturity_period_email)).append(selectTab(term)).append(" ").append(formatMaturityUnit(term)).append("<br /><br />");
                        // A ParseException from the date formatting skips the description and
                        // links but still shows the dialog with what was built.
                        sb.append(getString(R.string.date)).append(
                                DateUtils.formatTicksAsDate(nfo.getStartDate())).append(" - ")
                                .append(DateUtils.formatTicksAsDate(nfo.getEndDate())).append("<br /><br />");
                        String desc = nfo.getDescription();
                        if(!TextUtils.isEmpty(desc)){
                            sb.append(getString(R.string.description)).append(desc).append("<br /><br />");
                        }
                        sb.append(getString(R.string.links)).append("<br /><br />");
                        sb.append("<a href=\"").append(nfo.getPath1()).append("\">"+
                                nfo.getPath1()+"</a>").append("<br />").append("<br />");
                        sb.append("<a href=\"").append(nfo.getPath2()).append("\">"+
                                nfo.getPath2()+"</a>").append("<br /><br />");

                    }catch (ParseException p){

                    }
                    if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        RequestProcessor.process(RequestProvider.buildSupportRequest(
                                NfoDescriptionAcitivity.this.getApplicationContext(),
                                4, "Share - "+ nfo.getTitle()));
                    }
                    showHtmlDialog(nfo.getTitle(), Html.fromHtml(sb.toString()));
                }
                break;
            default:
                // Ids other than the share button are handed to the base class handler.
                super.onClick(view);
                break;
        }

    }

    @Override
    public void onNewClientRequested(){

    }

    private String selectTab(int term){
        return term==0?"Open Ended":String.valueOf(term);
    }

    private String formatMaturityUnit(int term){
        return term == 0 ? "" : (term == 1 ? getString(R.string.day_cap) : getString(R.string.days_cap));
    }

}
