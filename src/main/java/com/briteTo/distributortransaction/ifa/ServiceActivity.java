/*
 * Services menu that sends each tapped entry to another screen. Statements go to the investor
 * search and statement updates to the client list. Contact update and OTM registration go to
 * ServicesLinkActivity with type 1 or 2. Calendar sync opens the calendar screen after resetting
 * shared calendar state, and pending KYC opens either a splash or the list depending on a stored
 * flag. Passing the activity as click listener relies on DistributorBaseActivity being one, and
 * unmatched clicks go to its onClick.
 */
package com.briteTo.distributortransaction.ifa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncState;
import com.briteTo.distributortransaction.ifa.calendarsync.calendar.CalendarEventActivity;
import com.briteTo.distributortransaction.kycPending.KycPendingActivity;
import com.briteTo.distributortransaction.kycPending.KycPendingSplash;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.Activity.ClientListActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.PreferenceManager;

public class ServiceActivity extends DistributorBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_service);
        showBackButton();
        setPageTitle(getString(R.string.services));

        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.lyt_statement).setOnClickListener(this);
        findViewById(R.id.update_statement).setOnClickListener(this);
        findViewById(R.id.lyt_contact_update).setOnClickListener(this);
        findViewById(R.id.lyt_calendar_sync).setOnClickListener(this);
        findViewById(R.id.lyt_otm_reg).setOnClickListener(this);
        findViewById(R.id.lyt_pending_kyc).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.lyt_statement: {
                openStatement();
                break;
            }

            case R.id.update_statement: {
                openClientList();
                break;
            }


            case R.id.lyt_contact_update: {
                // ServicesLinkActivity.loadFragmentForType reads these codes back: 1 loads
                // SearchAllInvestorFragment and 2 loads InvestorSearchFragment.
                openServicesLink(1);
                break;
            }

            case R.id.lyt_otm_reg: {
                openServicesLink(2);
                break;
            }

            case R.id.lyt_investor_portfolio: {
                openServicesLink(3);
                break;
            }

            case R.id.lyt_calendar_sync: {
                openCalendarSync();
                break;
            }

            case R.id.lyt_pending_kyc:{
                openKycPending();
                break;
            }

            default:
                super.onClick(view);
        }
    }

    private void openCalendarSync() {
        // Both resets run before startActivity, so the cache and sync state are cleared before the
        // calendar screen is created.
        CalendarEventCache.clearInstance();
        CalendarSyncState.reset();
        startActivity(new Intent(this, CalendarEventActivity.class));
    }

    private void openStatement() {
        Intent i = new Intent(this, SearchAllInvestorActivity.class);
        // Same key-and-value extra string that MyBriefcaseActivity sends when opening this
        // activity.
        i.putExtra("statmentLaunchMyBriefCase", "statmentLaunchMyBriefCase");
        startActivity(i);
    }

    private void openClientList() {
        startActivity(new Intent(this, ClientListActivity.class));
    }

    private void openServicesLink(int type) {
        Intent i = new Intent(this, ServicesLinkActivity.class);
        i.putExtra("distributor_services_type", type);
        startActivity(i);
    }

    private void openKycPending(){
        // The flag defaults to false when it was never stored, so a first visit opens
        // KycPendingSplash. Once it is true, KycPendingActivity opens directly. This class only
        // reads the flag.
        boolean kycFlag= PreferenceManager.getInstance().getBoolean("isKycScreenShown",false);
        if(kycFlag==false) {
            startActivity(new Intent(this, KycPendingSplash.class));
        }else
        {
           Intent i=new Intent(this, KycPendingActivity.class);
           startActivity(i);
        }
    }
}
