/*
 * Hosts a fragment that shows one fixed web page, hiding header views where the screen calls for
 * it; no intent extras are passed on. Back presses first step back through the page's web history
 * and close the screen only when none is left.
 */
package com.briteTo.ui.whatsYourNumber;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class WhatsYourNumberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_whats_your_number);
        setPageTitle(getString(R.string.whats_your_number));

        showWhatsYourNumber();
    }

    private void showWhatsYourNumber() {
        if (ScreenUtils.shouldHideHeaderViews(this)) {
            hideMessageContainer();
            hideTransactionImage();
        }
        WhatsYourNumberFragment fragment = new WhatsYourNumberFragment();
        FragmentNavigator.replaceFragment(this, R.id.frgmnt_container, fragment);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frgmnt_container);
        // Default back handling runs only when the container holds this fragment and its web view
        // cannot go back.
        if (fragment != null && fragment instanceof WhatsYourNumberFragment) {
            if (!((WhatsYourNumberFragment) fragment).goBackIfPossible()) {
                super.onBackPressed();
            }
        }
    }
}
