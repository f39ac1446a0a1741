/*
 * Hosts a distributor's client search screen, putting a NomineeSearchFragment in the fragment
 * container. The activity also acts as the NomineeView: showNominees opens a folio selection
 * dialog, and both addNominee and onSyncError start UpdateNominee with transaction_type
 * "distributor" and the folio number encrypted by TransactionApi.encryptPkcs1. onNextMonth sends
 * the user to login. The panel width is set once the content layout is added, and again after
 * every configuration change.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.dialog.SearchByDialog;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.adapter.FolioAdapter;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.dialog.NomineeSelectDialog;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.ui.NomineeSearchFragment;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeView;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

import java.util.ArrayList;

public class ClientListActivity extends DistributorBaseActivity implements SearchByDialog.SearchByListener, NomineeView {

    /**
     * Tag given to the search fragment when it replaces the container's content, so the fragment
     * can be found again by this tag.
     */
    private final String title = "Client List";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(getString(R.string.my_clients).toUpperCase());
        showBackButton();
        // The back icon is looked up before addContentLayout runs, so it must already be in the
        // view tree that the base activity builds.
        onNewClientRequested();
        showFragment(R.id.fragment_container);
        addContentLayout(R.layout.activity_sipceased);
        setPanelWidth(R.id.fragment_container);
    }

    /**
     * This screen has no tabs to switch, so the tab callback does nothing.
     */
    @Override
    public void selectTab(int i) {

    }

    public void showFragment(int mContainerId) {
        NomineeSearchFragment mFragment = new NomineeSearchFragment();
        FragmentNavigator.replaceFragmentWithTag(this, mContainerId, mFragment, title);
    }

    public void onNewClientRequested() {
        findViewById(R.id.portfolio_back_icn).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void showNominees(ArrayList<FolioAdapter.FolioItem> folioList) {
        NomineeSelectDialog dialog = NomineeSelectDialog.newInstance(folioList,true);
        dialog.show(getSupportFragmentManager(),"folioDialog");
    }

    @Override
    public void onSyncError(String folioNum) {
        // Opens the nominee update the same way addNominee does, but from a plain folio number
        // string instead of a FolioItem.
        Intent addNomineeIntent = new Intent(this, UpdateNominee.class);
        addNomineeIntent.putExtra("transaction_type", "distributor");
        addNomineeIntent.putExtra("folio_item_clicked", TransactionApi.encryptPkcs1(folioNum));
        startActivity(addNomineeIntent);
    }

    @Override
    public void onNextMonth() {
        // Passes true, the same flag UpdateNominee passes to goToLogin for the distributor flow.
        goToLogin(true);
    }

    @Override
    public void addNominee(FolioAdapter.FolioItem folioNumber) {
        Intent addNomineeIntent = new Intent(this, UpdateNominee.class);
        addNomineeIntent.putExtra("transaction_type", "distributor");
        addNomineeIntent.putExtra("folio_item_clicked", TransactionApi.encryptPkcs1(folioNumber.folioNumber));
        startActivity(addNomineeIntent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width is set again because a rotation or size change can change the space the panel
        // gets.
        setPanelWidth(R.id.fragment_container);
    }


}
