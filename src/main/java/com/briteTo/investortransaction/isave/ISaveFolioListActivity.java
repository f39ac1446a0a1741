/*
 * Phone-sized host for FolioListDialogFragment: it shows the fragment full-screen with the
 * launching intent's extras and, once a folio is chosen, returns the position as an OK result and
 * closes, which ISaveEditScreenActivity receives under request code 102.
 */
package com.briteTo.investortransaction.isave;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class ISaveFolioListActivity extends DistributorBaseActivity implements FolioSelectionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_isave_folio_list);
        showFolioList();
    }

    private void showFolioList() {
        setPageTitle(getString(R.string.select_folio_title));
        showBackButton();
        Intent intent = getIntent();

        Fragment fragment = new FolioListDialogFragment();
        fragment.setArguments(intent.getExtras());

        FragmentNavigator.replaceFragment(this, R.id.folio_list_container, fragment);
    }

    @Override
    public void onFolioDialogData(Bundle args) {

    }

    @Override
    public void onFolioSelected(int position) {
        // Besides the position, the result carries a fixed 5 under transaction_scheme_list_key.
        Intent data = new Intent();
        data.putExtra("", position);
        data.putExtra("transaction_scheme_list_key",
                5);
        setResult(RESULT_OK, data);
        finish();
    }

}
