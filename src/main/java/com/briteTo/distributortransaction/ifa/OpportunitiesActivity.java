/*
 * Menu of investor opportunity lists. Fifteen layouts, each bound to this activity as click
 * listener, map to a fixed integer code. That code is sent as the distributor_opportunities_type
 * extra to OpprotunitiesLinkActivity, and any other click goes to the base class handler.
 */
package com.briteTo.distributortransaction.ifa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;

public class OpportunitiesActivity extends DistributorBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_opportunities);
        setPageTitle(getString(R.string.opportunities));
        showBackButton();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Every view bound here has a matching case in onClick. A view bound without a case would
        // reach super.onClick instead.
        findViewById(R.id.lyt_sip_ceased).setOnClickListener(this);
        findViewById(R.id.lyt_sip_not_renewed).setOnClickListener(this);
        findViewById(R.id.lyt_ces_upcoming_for_maturity).setOnClickListener(this);
        findViewById(R.id.lyt_ces_matured).setOnClickListener(this);
        findViewById(R.id.lyt_tax_plan_pending_investor).setOnClickListener(this);
        findViewById(R.id.lyt_sip_only_investor).setOnClickListener(this);
        findViewById(R.id.lyt_lumpsum_only_investor).setOnClickListener(this);
        findViewById(R.id.lyt_trigger_on_maturity).setOnClickListener(this);
        findViewById(R.id.lyt_investors_receiving_dividends).setOnClickListener(this);
        findViewById(R.id.lyt_investors_redeemed_recently).setOnClickListener(this);
        findViewById(R.id.lyt_equity_only_investors).setOnClickListener(this);
        findViewById(R.id.lyt_debt_only_investors).setOnClickListener(this);
        findViewById(R.id.lyt_dormant_only_investors).setOnClickListener(this);
        findViewById(R.id.sip_maturing_soon).setOnClickListener(this);
        findViewById(R.id.non_baf_investor).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The codes are neither contiguous nor in layout order. For example, dormant investors
        // send 7, while equity-only and debt-only send 14 and 15. Codes 4, 6, 11, 16 and 17 are
        // not sent from this screen.
        switch (view.getId()) {

            case R.id.lyt_sip_ceased: {
                openOpportunityType(0);
                break;
            }


            case R.id.lyt_sip_not_renewed: {
                openOpportunityType(1);
                break;
            }

            case R.id.lyt_ces_upcoming_for_maturity: {
                openOpportunityType(2);
                break;
            }

            case R.id.lyt_ces_matured: {
                openOpportunityType(3);
                break;
            }

            case R.id.lyt_tax_plan_pending_investor: {
                openOpportunityType(5);
                break;
            }

            case R.id.lyt_sip_only_investor: {
                openOpportunityType(8);
                break;
            }

            case R.id.lyt_lumpsum_only_investor: {
                openOpportunityType(9);
                break;
            }

            case R.id.lyt_trigger_on_maturity: {
                openOpportunityType(10);
                break;
            }

            case R.id.lyt_investors_receiving_dividends: {
                openOpportunityType(12);
                break;
            }

            case R.id.lyt_investors_redeemed_recently: {
                openOpportunityType(13);
                break;
            }
            case R.id.lyt_equity_only_investors: {
                openOpportunityType(14);
                break;
            }

            case R.id.lyt_debt_only_investors: {
                openOpportunityType(15);
                break;
            }

            case R.id.lyt_dormant_only_investors: {
                // Although this case comes after the one sending 15, it sends 7; the code, not the
                // position of the case, decides what opens.
                openOpportunityType(7);
                break;
            }

            case R.id.sip_maturing_soon: {
                openOpportunityType(18);
                break;
            }

            case R.id.non_baf_investor: {
                openOpportunityType(19);
                break;
            }

            default:
                super.onClick(view);

        }
    }

    /**
     * Only the int code goes into the intent; the tapped view and its label are not passed. Each
     * tap starts a new activity instance.
     */
    private void openOpportunityType(int type) {
        Intent i = new Intent(this, OpprotunitiesLinkActivity.class);
        i.putExtra("distributor_opportunities_type", type);
        startActivity(i);
    }

}
