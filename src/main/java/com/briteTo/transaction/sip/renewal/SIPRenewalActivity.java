/*
 * Host screen for the SIP renewal list. It requires an "app_type" extra and finishes at once when
 * that extra is missing or empty. Otherwise it shows SipRenewalFragment2 with the intent extras as
 * its arguments. A selected SIP opens the renewal detail screen with the SIP and the same app
 * type. KYC results are forwarded to the FATCA summary and flagged as investor when the type is
 * "I".
 */
package com.briteTo.transaction.sip.renewal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.fatca.FatcaKycListener;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.utils.FragmentNavigator;

public class SIPRenewalActivity extends DistributorBaseActivity implements FatcaKycListener, SipRenewalFragment2.SipSelectListener {

    /**
     * Defaults to empty. getString can still return null, which TextUtils.isEmpty treats as empty.
     */
    private String appType = "";

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appType = bundle.getString("app_type");
        }
        if (TextUtils.isEmpty(appType)) {
            // Finishes before any layout or fragment is added, so nothing is shown.
            finish();
        } else {
            addContentLayout(R.layout.sip_renwal_activity_layout);
            addSipFragment(bundle);
            showBackButton();
            setPageTitle(getString(R.string.sip_renewal_title));
            // appType is known to be non-empty here, so equals cannot be called on null.
            if (appType.equals("D")) {
                setTitleIcon(R.drawable.drop_down_arrow);
            }
        }
    }

    private void addSipFragment(Bundle bundle) {
        Fragment sipFragment = new SipRenewalFragment2();
        sipFragment.setArguments(bundle);
        FragmentNavigator.clearAndReplace(this, R.id.fragment_container, sipFragment);
    }

    /**
     * The passed string replaces the page title.
     */
    public void onSyncError(final String schemeDate) {
        setPageTitle(schemeDate);
    }


    public void onNewClientRequested() {
        clearTitleIcon();
    }

    @Override
    public void onSipSelected(SipTransaction sip) {
        openRenewalDetail(sip);
    }

    private void openRenewalDetail(SipTransaction sip) {
        Bundle args = new Bundle();
        args.putParcelable("sip_for_renewal", sip);
        args.putString("app_type", appType);
        // The detail screen reads "sip_for_renewal" and "app_type" from these extras.
        Intent intent = new Intent(this, SIPRenewalDetailActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void onKycResult(Bundle data) {
        Intent intent = new Intent(this, FatcaSummaryActivity.class);
        intent.putExtras(data);
        // Only type "I" adds is_investor; any other type leaves the extra absent.
        if (!TextUtils.isEmpty(appType) && appType.equals("I")) {
            intent.putExtra("is_investor", true);
        }
        startActivity(intent);
    }
}
