/*
 * Screen that shows TncFragment in the terms container, passing it the launching intent's extras.
 * It picks its title from a section code in those extras and adds a back button.
 */
package com.briteTo.transaction.tnc;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class TransactionTermsAndConditionActivity extends DistributorBaseActivity {
    private static final String TAG = TransactionTermsAndConditionActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.transaction_terms_condition_activity);
        if (onNextMonth()) {
            setPageTitle(getString(R.string.firc_terms_condition_page_title));
        } else {
            setPageTitle(getString(R.string.terms_condition_page_title));
        }
        showBackButton();
        showTerms();
    }

    private void showTerms() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            TncFragment termsAndConditionsFragment = new TncFragment();
            termsAndConditionsFragment.setArguments(bundle);
            FragmentNavigator.replaceFragment(this, R.id.transaction_tAndc_fragment_container,
                    termsAndConditionsFragment);
        }
        // This runs even when there is no intent and no fragment was added.
        setPanelWidth(R.id.registration_fragment_container);
    }

    /**
     * True only when the extras hold the int section 18, which selects the alternate title.
     * Missing extras, or a missing section (read as 0), give the standard terms title.
     */
    private Boolean onNextMonth() {
        Boolean onNextMonth;
        if (getIntent().getExtras() != null && (getIntent().getExtras().getInt(
                "section", 0) == 18)) {
            onNextMonth = true;
        } else {
            onNextMonth = false;
        }
        return onNextMonth;
    }
}
