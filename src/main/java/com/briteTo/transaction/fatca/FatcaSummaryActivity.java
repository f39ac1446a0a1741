/*
 * Shows the FATCA summary screen, choosing the investor or distributor summary fragment from the
 * "is_investor" extra and passing it every launch extra. Picking a PAN in the summary opens
 * TransactionFatcaKycActivity with that folio's data plus the investor and IFA-flow flags. When
 * HIDE_BACK is set, the back button is hidden, and pressing back shows the mandatory-FATCA error
 * instead of leaving.
 */
package com.briteTo.transaction.fatca;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class FatcaSummaryActivity extends DistributorBaseActivity
        implements LoginRedirectListener, SummaryFragment.OnPanSelectedListener {

    private boolean fromIfaFlow;
    private boolean hideBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideBack = this.getIntent().getBooleanExtra("HIDE_BACK", false);
        addContentLayout(R.layout.activity_fatca_summary);

        setPageTitle(getString(R.string.fatca_summary_title));

        // The launch intent must carry extras, since getExtras() is used here without a null
        // check.
        fromIfaFlow = getIntent().getExtras().getBoolean("IsFromIfaFlow", false);

        if (!hideBack){
            showBackButton();
        }

        addSummaryFragment();
    }

    private void addSummaryFragment() {
        Fragment fragment;

        // The investor variant is chosen only when the extra is present and true.
        if (getIntent() != null && getIntent().getBooleanExtra("is_investor", false)) {
            fragment = new FatcaSummaryFragment();
        } else {
            fragment = new SummaryFragment();
        }
        fragment.setArguments(getIntent().getExtras());
        FragmentNavigator.replaceFragment(this, R.id.fatca_summary_container, fragment);
    }

    @Override
    public void onPanSelected(Bundle folio) {
        Intent intent = new Intent(this, TransactionFatcaKycActivity.class);
        intent.putExtras(folio);

        if (getIntent() != null) {
            intent.putExtra("is_investor", getIntent().getBooleanExtra("is_investor",
                    false));
        }

        // The IFA flag is forwarded only when true; a missing extra reads back as false on the
        // other side either way.
        if (fromIfaFlow){
            intent.putExtra("IsFromIfaFlow", fromIfaFlow);
        }

        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result for request code 4 finishes this screen with is_success true. Missing
        // extras count as success, while an explicit false keeps the screen open.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 4:
                    Bundle result = data.getExtras();
                    boolean isSuccess = true;

                    if (result != null) {
                        isSuccess = result.getBoolean("is_success");
                    }

                    if (isSuccess) {
                        Intent i = new Intent();
                        i.putExtra("is_success", true);
                        setResult(RESULT_OK, i);
                        finish();
                    }

                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (!hideBack){
            super.onBackPressed();
        }else{
            showErrorDialog(R.string.fatca_mandatory);
        }
    }
}
