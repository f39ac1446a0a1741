/*
 * Shows one of two detail screens chosen by intent extras: CesMaturityFragment when
 * "MaturityDetails" is present, otherwise SchemeDetailsFragment for "MaturitedDetails". Both are
 * added under the tag "tag". selectTab and onActivityResult use that tag to find the current
 * fragment, forward sort choices to it and resume follow-up actions. A result for request code 4
 * either rebuilds the screen or, based on a byte stored under "is_success", reopens a switch,
 * scheme-details or purchase step.
 */
package com.briteTo.distributortransaction.ifa.cesformaturity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.dialog.SearchByDialog;
import com.briteTo.transaction.common.DistributorBaseActivity;

public class CesDetailsActivity extends DistributorBaseActivity implements SearchByDialog.SearchByListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sipceased);
        showBackButton();
        showMaturityDetails();
    }

    private void showMaturityDetails() {
        Intent intent = getIntent();
        // If neither extra is present, no title or fragment is set and the container stays empty.
        if (intent.hasExtra("MaturityDetails")) {
            setPageTitle(getString(R.string.scheme_details_title).toUpperCase());
            showFragment(CesMaturityFragment.newInstance(intent.getBundleExtra("MaturityDetails")));
        }else if (intent.hasExtra("MaturitedDetails")) {
            setPageTitle(getString(R.string.scheme_details_title).toUpperCase());
            showFragment(SchemeDetailsFragment.newInstance(intent.getBundleExtra("MaturitedDetails")));
        }

    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment,"tag")
                .commit();
    }

    @Override
    public void selectTab(int which) {
        Fragment fragment= getSupportFragmentManager().findFragmentByTag("tag");
        if(fragment instanceof CesMaturityFragment)
        ((CesMaturityFragment)fragment).setSortOrder(which);
        else if(fragment instanceof SchemeDetailsFragment)
            ((SchemeDetailsFragment)fragment).selectPosition(which);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 4:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // "is_success" is read as a boolean first. A byte stored under that key
                        // reads as false, so it is then read as a byte: 6 reopens the switch and 3
                        // reopens scheme details on CesMaturityFragment, 1 starts a purchase on
                        // SchemeDetailsFragment, and other values do nothing.
                        if (bundle.getBoolean("is_success", false)) {
                            // Replaces the current fragment with a new one built from the original
                            // intent extras.
                            showMaturityDetails();
                        }else{
                                byte tag=bundle.getByte("is_success");
                                if(tag==6){
                                    Fragment fragment= getSupportFragmentManager().findFragmentByTag("tag");
                                    if(fragment instanceof CesMaturityFragment)
                                        ((CesMaturityFragment)fragment).openSwitchTransaction();

                                }else if(tag==3){
                                    Fragment fragment= getSupportFragmentManager().findFragmentByTag("tag");
                                    if(fragment instanceof CesMaturityFragment)
                                        ((CesMaturityFragment)fragment).openSchemeDetails();
                                }else if(tag==1){
                                    Fragment fragment= getSupportFragmentManager().findFragmentByTag("tag");
                                    if(fragment instanceof SchemeDetailsFragment)
                                        ((SchemeDetailsFragment)fragment).launchPurchase();
                                }

                        }
                    }else {
                        // A RESULT_OK with no data also rebuilds the screen from the intent.
                        showMaturityDetails();
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
