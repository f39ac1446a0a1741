/*
 * Hosts NomineeFragment in a titled screen with a back button and forwards date-picker results to
 * it. createIntent stores the nominee Customer under sip_plus_nominee. The whole extras bundle
 * becomes the fragment's arguments, so the fragment reads the nominee with the same key. On
 * tablets the panel width is applied after the fragment is placed and again on every configuration
 * change.
 */
package com.briteTo.transaction.sipplus.nominee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.briteTo.R;
import com.briteTo.newinvestor.DatePickerFragment;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class SipNomineeActivity extends DistributorBaseActivity
        implements DatePickerFragment.DatePickerListener {
    public static Intent createIntent(Context context, Customer customer) {
        Intent intent = new Intent(context, SipNomineeActivity.class);
        intent.putExtra("sip_plus_nominee", customer);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentLayout(R.layout.activity_nominee);

        setPageTitle(getString(R.string.nominee_page_title));
        showBackButton();

        onNewClientRequested();
    }

    private void onNewClientRequested() {
        showNomineeFragment();
        applyPanelWidth();
    }

    private void showNomineeFragment() {
        NomineeFragment fragment = new NomineeFragment();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Passing the intent extras straight through is what lets the fragment find
            // sip_plus_nominee.
            fragment.setArguments(bundle);
        }
        FragmentNavigator
                .clearAndReplace(this, R.id.nominee_fragment_container, fragment);
    }

    private void applyPanelWidth() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.new_investor_nominee_tab_root);
        }
    }

    @Override
    public void onDateSelected(Bundle dateBundle) {
        FragmentManager fm = getSupportFragmentManager();
        // The lookup uses the container id, and results are dropped if no NomineeFragment is
        // present there yet.
        NomineeFragment nomineeFrag =
                (NomineeFragment) fm.findFragmentById(R.id.nominee_fragment_container);
        if (nomineeFrag != null) {
            nomineeFrag.onDateSelected(dateBundle);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The panel width is reapplied here because rotation or resizing is handled by this
        // activity without a recreate, and onCreate does not run again.
        applyPanelWidth();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
        // Back navigation reports a cancelled result with an empty intent, unlike the RESULT_OK
        // nominee result set by the fragment.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
