/*
 * Screen that hosts the display-name form. It sets up the title and back button, then places a
 * DisplayNameFragment in the container layout, passing the launching intent's extras to it as
 * arguments.
 */
package com.briteTo.transaction.login;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class ChangeDisplayNameActivity extends DistributorBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment container id used below must exist in this layout.
        addContentLayout(R.layout.comman_fragment_container);

        showDisplayNameForm();
    }

    private void showDisplayNameForm() {
        setPageTitle(getString(R.string.change_display_name));
        showBackButton();

        DisplayNameFragment displayNameFragment = new DisplayNameFragment();
        // Extras are forwarded unchanged, so any data the form needs must arrive in the launching
        // intent.
        displayNameFragment.setArguments(getIntent().getExtras());

        FragmentNavigator.replaceFragment(this,
                R.id.change_contact_number_container, displayNameFragment);
    }

    @Override
    protected void onResume() {
        // Only calls super, so resuming adds nothing beyond the base activity.
        super.onResume();
    }
}
