package com.briteTo.distributortransaction.kycPending;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;

/**
 * Hosts KycLinkFragment. The intent extras ("investor_KYC_url", "ispdf") become the fragment's
 * arguments unchanged.
 */
public class KycLinkActivity extends DistributorBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitleRes(R.string.my_clients);
        addContentLayout(R.layout.activity_kyc_pending);
        showBackButton();
        if (savedInstanceState == null) {
            KycLinkFragment fragment = new KycLinkFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.kyc_container, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
