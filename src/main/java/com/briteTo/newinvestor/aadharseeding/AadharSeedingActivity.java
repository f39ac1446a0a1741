/*
 * Hosts the seeding list fragment and passes it the investor list from the launching intent. The
 * fragment is added only on first creation, so a recreated activity keeps the fragment restored by
 * the fragment manager instead of stacking a second one. On tablets the container panel width is
 * set on creation and again on every configuration change.
 */
package com.briteTo.newinvestor.aadharseeding;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.briteTo.R;
import com.briteTo.newinvestor.model.AadhaarInvestor;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

public class AadharSeedingActivity extends DistributorBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.aadhaar_seeding_activity);
        ArrayList<AadhaarInvestor> aadharList = new ArrayList<>();
        // The list is read as a Serializable extra under key_aadhar_list; when the extra is absent
        // the result is null, which the fragment treats like an empty list.
        if (getIntent()!=null)
            aadharList = (ArrayList<AadhaarInvestor>) getIntent().getSerializableExtra("key_aadhar_list");

        findViewById(R.id.distributor_back_btn).setVisibility(View.VISIBLE);
        // The visible back button runs the activity's normal back handling.
        findViewById(R.id.distributor_back_btn).setOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null)
            addFragment(aadharList);

        if (ScreenUtils.isTablet((Context) this)) {
            setPanelWidth(R.id.container);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtils.isTablet((Context) this)) {
            setPanelWidth(R.id.container);
        }
    }

    private void addFragment(ArrayList<AadhaarInvestor> aadharList) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, AadhaarLinkListFragment.newInstance(aadharList))
                .commit();
    }


}
