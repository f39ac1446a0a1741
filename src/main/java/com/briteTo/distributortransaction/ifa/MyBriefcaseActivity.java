/*
 * Two-entry menu: the service layout opens ServiceActivity and the opportunities layout opens
 * OpportunitiesActivity, and any other click goes to the base class handler. The back button is
 * shown and logout is hidden.
 */
package com.briteTo.distributortransaction.ifa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;

public class MyBriefcaseActivity extends DistributorBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_my_briefcase);
        setPageTitle(getString(R.string.my_briefcase));
        showBackButton();
        hideLogoutButton();
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.lyt_service).setOnClickListener(this);
        findViewById(R.id.lyt_opportunities).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lyt_opportunities:
                openOpportunityActivity();
                break;

            case R.id.lyt_service:
                openServiceActivity();
                break;

            default:
                // Clicks on views other than the two bound layouts reach the base class here.
                super.onClick(view);

        }
    }

    private void openServiceActivity() {
        Intent i = new Intent(this, ServiceActivity.class);
        // The extra uses the same string for its key and its value.
        i.putExtra("statmentLaunchMyBriefCase", "statmentLaunchMyBriefCase");
        startActivity(i);
    }

    private void openOpportunityActivity() {
        startActivity(new Intent(this, OpportunitiesActivity.class));
    }
}
