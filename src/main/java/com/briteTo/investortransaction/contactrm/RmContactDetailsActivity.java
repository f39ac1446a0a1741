/*
 * Shows the RM contact list that ContactUsActivity passes under the "data" extra in an
 * RmContactDetailsFragment. It sets the panel width for the root view on creation and again on
 * every configuration change. When the list is null or empty, no fragment is added and the
 * container stays empty. onResult only logs the result and dismisses open dialogs.
 */
package com.briteTo.investortransaction.contactrm;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.briteTo.R;
import com.briteTo.investortransaction.adapter.RmContactAdapter;
import com.briteTo.investortransaction.model.Contact;
import com.briteTo.network.ApiResult;
import com.briteTo.network.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;

import java.util.List;

public class RmContactDetailsActivity extends DistributorBaseActivity implements RmContactAdapter.OnContactClickListener, ResultListener {
    private String tag = RmContactDetailsActivity.class.getSimpleName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_rm_contactdetails);
        showBackButton();
        setPageTitle(getString(R.string.rm_contact_detalis));
        showRmContacts();
        setPanelWidth(R.id.rm_activity_tab_root);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    private void showRmContacts() {
        // ContactUsActivity puts the RM load's list here, which is null when that load failed.
        List<Contact> contacts = getIntent().getExtras().getParcelableArrayList("data");
        if (contacts != null && !contacts.isEmpty()) {
            RmContactDetailsFragment fragment = RmContactDetailsFragment.newInstance(contacts);
            FragmentNavigator.clearAndReplace(this, R.id.rm_container, fragment);
        }
    }

    @Override
    public <T> void onResult(ApiResult<T> result) {
        Log.e(tag, "OnDataManipulated: " + result);
        DialogUtils.dismissAllDialogs();
    }

    @Override
    public void onSyncError(String errorText) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // onConfigurationChanged is called only when the activity handles the change itself
        // instead of being recreated, so onCreate does not run again and the width has to be reset
        // here.
        setPanelWidth(R.id.rm_activity_tab_root);
    }
}
