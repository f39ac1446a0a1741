/*
 * Shows the scheme list screen. It fills the base activity's content frame, sets the title and
 * back button, and puts a SchemeListDialogFragment in the list container. The arguments travel as
 * a Bundle nested in the launching Intent.
 */
package com.briteTo.transaction.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.utils.FragmentNavigator;

public class TransactionCommonListActivity extends DistributorBaseActivity {


    public static Intent newIntent(Context context, Bundle extras) {
        Intent open = new Intent(context, TransactionCommonListActivity.class);
        // The extras are nested under one key, and attachSchemeListFragment reads them back from
        // that key.
        open.putExtra("distributor_scheme_list_args_key", extras);
        return open;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_distribution_schemes_list);
        setPageTitle(getString(R.string.purchase_button));
        showBackButton();
        attachSchemeListFragment();
    }

    private void attachSchemeListFragment() {
        Bundle extras = getIntent().getBundleExtra("distributor_scheme_list_args_key");
        if (extras != null) {
            // A non-empty "page_title" replaces the purchase title. A missing or empty one keeps
            // it, because setPageTitle ignores empty text.
            setPageTitle(extras.getString("page_title"));
        }
        SchemeListDialogFragment fragment = new SchemeListDialogFragment();
        // With no nested extras, the fragment gets null arguments.
        fragment.setArguments(extras);
        FragmentNavigator.clearAndReplace(this, R.id.distibutor_scheme_list_fragment_container, fragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
