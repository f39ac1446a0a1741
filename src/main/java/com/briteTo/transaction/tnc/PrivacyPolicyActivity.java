/*
 * Screen that shows PrivacyPolicyFragment in the shared terms container, with a privacy-policy
 * title and a back button, handing the fragment the launching intent's extras as its arguments.
 */
package com.briteTo.transaction.tnc;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class PrivacyPolicyActivity extends DistributorBaseActivity {
    private static final String TAG = PrivacyPolicyActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.transaction_terms_condition_activity);
        setPageTitle(getString(R.string.privacy_policy));
        showBackButton();
        showPrivacyPolicy();
    }

    private void showPrivacyPolicy() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
            privacyPolicyFragment.setArguments(bundle);
            FragmentNavigator.replaceFragment(this, R.id.transaction_tAndc_fragment_container,
                    privacyPolicyFragment);
        }
        // This runs whether or not an intent is present, so the panel width is set even when no
        // fragment was added.
        setPanelWidth(R.id.registration_fragment_container);
    }
}
