/*
 * Hosts the change-contact-number form on phones and relays folio choices to it. The form asks for
 * a folio list through onFolioDialogData, which opens InvestorFolioListActivity for a result. When
 * that screen returns, onActivityResult reads the chosen index and hands it back to the form
 * through onFolioSelected.
 */
package com.briteTo.investortransaction.manageaccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;

public class ChangeContactNumberActivity extends DistributorBaseActivity implements FolioSelectionListener {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.comman_fragment_container);
		showChangeContactForm();
	}

	private void showChangeContactForm() {
		setPageTitle(getString(R.string.change_contact_number_page_title));
		showBackButton();
		FragmentNavigator.replaceFragment(ChangeContactNumberActivity.this, R.id.change_contact_number_container, new ChangeContactFragment());
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any open progress dialog is dismissed on return, whether or not a folio was picked. The
		// request code is not checked, so any OK result that carries data is handled as a folio
		// choice.
		if (DialogUtils.isProgressShowing()) {
			DialogUtils.dismissAllDialogs();
		}
		if (resultCode == RESULT_OK && data != null) {
			onFolioSelected(data.getExtras().getInt(""));
		}
	}

	@Override
	public void onFolioDialogData(final Bundle data) {
		final Intent folioListIntent = new Intent(this, InvestorFolioListActivity.class);
		folioListIntent.putExtras(data);
		// The incoming bundle is passed through unchanged as extras of the folio list screen,
		// which replies to onActivityResult.
		startActivityForResult(folioListIntent, 5);
	}


	@Override
	public void onFolioSelected(final int indexSelected) {
		final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.change_contact_number_container);
		// If the container holds anything other than the contact form, the index is dropped.
		if (fragment != null && fragment instanceof ChangeContactFragment) {
			((ChangeContactFragment) fragment).onFolioSelected(indexSelected);
		}
	}

}
