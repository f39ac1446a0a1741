/*
 * Hosts the contact screens: it reads a ContactInfo from the launching intent's "data" extra and
 * shows it in a ContactDetailFragment. When that fragment asks to edit, the activity acts as its
 * ContactEditListener and swaps in a ContactUpdateFragment with the same data. Back presses and
 * the on-screen back button both route through the fragment currently in the container, so the
 * edit screen can ask before unsaved changes are dropped.
 */
package com.briteTo.distributortransaction.ifa.contactupdate;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.request.ContactInfo;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class ContactDetailActivity extends DistributorBaseActivity implements ContactEditListener {

    private static final String TAG = ContactDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sipceased);
        // Panel width is set again on every configuration change, so it follows rotation.
        setPanelWidth(R.id.fragment_container);
        showBackButton();
        hideKeyboard();
        setPageTitle(getString(R.string.contact_detail));
        // A missing extra gives null, and the detail fragment then leaves its fields as laid out.
        ContactInfo contactInfo = this.getIntent().getParcelableExtra("data");
        showContactDetail(contactInfo);
    }

    private void showContactDetail(ContactInfo contactInfo) {
        ContactDetailFragment fragment = ContactDetailFragment.newInstance(contactInfo);
        // Pops the top back-stack entry, if any, before the detail fragment replaces the
        // container's content.
        getSupportFragmentManager().popBackStack();
        FragmentNavigator.clearAndReplace(this, R.id.fragment_container, fragment);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPanelWidth(R.id.fragment_container);
    }

    @Override
    public void onEditRequested(ContactInfo contactData) {
        // The edit screen uses the same title string in upper case.
        setPageTitle(getString(R.string.contact_detail).toUpperCase());
        FragmentNavigator.clearAndReplace(this, R.id.fragment_container, ContactUpdateFragment.newInstance(contactData));
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // The update fragment decides whether to finish after asking about unsaved edits, the
        // detail fragment closes the activity directly, and anything else gets the default
        // handling.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof ContactUpdateFragment) {
            ((ContactUpdateFragment) currentFragment).confirmExit();
        } else if (currentFragment instanceof ContactDetailFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distributor_back_btn:
                // Same routing as onBackPressed, for the on-screen back button; other views go to
                // the base handler.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFragment instanceof ContactUpdateFragment) {
                    ((ContactUpdateFragment) currentFragment).confirmExit();
                } else if (currentFragment instanceof ContactDetailFragment) {
                    finish();
                } else {
                    super.onClick(v);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
