/*
 * Shows the SIP history list in SipHistoryFragment2 and opens the details screen for a selected
 * item. When the details screen finishes with RESULT_OK, this activity passes is_success on to its
 * own caller and closes as well, so a completed action unwinds both screens.
 */
package com.briteTo.investortransaction.portfolio;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class SipTransactionHistoryListActivity extends DistributorBaseActivity implements SipHistoryFragment2.SipHistoryListener {

    /**
     * Request code for the details screen. onActivityResult compares against this field through
     * this.requestCode, because its parameter of the same name hides the field.
     */
    private int requestCode = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sip_transaction_history_list);
        showBackButton();
        setPageTitle(getString(R.string.sip_transaction_history_header_title));
        addHistoryListFragment();
    }

    private void addHistoryListFragment() {
        SipHistoryFragment2 fragment = new SipHistoryFragment2();
        fragment.setArguments(getIntent().getExtras());
        // The list fragment replaces whatever the container held and receives the intent extras
        // unchanged.
        FragmentNavigator.clearAndReplace(this, R.id.fragment_container, fragment);
        adjustHistoryListLayout();
    }

    @Override
    public void onHistoryItemSelected(Bundle bundle) {
        // A null bundle opens nothing.
        if (bundle != null) {
            Intent intent = new Intent(this, SipTransactionHistoryDetailsActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            boolean success = true;
            // Success defaults to true when the details screen returns no extras.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                success = bundle.getBoolean("is_success");
            }
            intent.putExtra("is_success", success);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustHistoryListLayout();
    }

    private void adjustHistoryListLayout() {

        if (ScreenUtils.isTablet(this)) {
            // Same sizing as the details screen, 80% of the width in portrait and 60% in landscape
            // on tablets, but with a transparent background.
            int width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);

            Configuration config = getResources().getConfiguration();
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.history_list_layout);
            relativeLayout.setBackgroundColor(Color.TRANSPARENT);

            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = (int) (ScreenUtils.getScreenWidth(this) * 0.6);
            }
            ((LinearLayout.LayoutParams) relativeLayout.getLayoutParams()).width = width;
        }

    }


}
