/*
 * Lets an investor pick a folio: FolioListFragment fills the container, and the activity waits for
 * its CodeMessageCallback result. onResult opens UpdateNominee with transaction_type "investor"
 * and the chosen folio number encrypted by TransactionApi.encryptPkcs1. The pause, destroy and
 * resume overrides only call the base class.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.ui.FolioListFragment;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.CodeMessageCallback;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class FolioActivity extends DistributorBaseActivity implements CodeMessageCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle("SELECT FOLIO");
        showBackButton();
        onNewClientRequested();
        showSelectFolioFragment(R.id.fragment_select_folio);
        addContentLayout(R.layout.activity_select_folio);
        setPanelWidth(R.id.fragment_select_folio);
    }

    public void onNewClientRequested() {
        // The back icon closes this screen with normal back handling, without the confirmation
        // step that UpdateNominee uses.
        findViewById(R.id.portfolio_back_icn).setOnClickListener(view ->  onBackPressed());
    }

    public void showSelectFolioFragment(int mContainerId) {
        // Unlike the client list screen, the fragment is added without a tag.
        FragmentNavigator.replaceFragment(this,  mContainerId, new FolioListFragment());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResult(int requestCode, String folioNumber) {
        Intent nomineeIntent = new Intent(this, UpdateNominee.class);
        nomineeIntent.putExtra("transaction_type", "investor");
        nomineeIntent.putExtra("folio_item_clicked", TransactionApi.encryptPkcs1(folioNumber));
        startActivity(nomineeIntent);
    }
}
