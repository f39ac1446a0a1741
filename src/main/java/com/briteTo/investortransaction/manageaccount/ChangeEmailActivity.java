/*
 * Hosts the change-email form on phones and relays folio choices to it. The form asks for a folio
 * list through onFolioDialogData, which starts InvestorFolioListActivity for a result. The index
 * returned in onActivityResult is passed to the form's selectFolio through onFolioSelected, so the
 * form must still fill the container when the list screen returns.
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

public class ChangeEmailActivity extends DistributorBaseActivity implements FolioSelectionListener {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_change_email);
		showChangeEmailForm();
	}

	private void showChangeEmailForm() {
		setPageTitle(getString(R.string.change_email_page_title));
		showBackButton();
		FragmentNavigator.replaceFragment(ChangeEmailActivity.this, R.id.change_email_container, new ChangeEmailFragment());
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Progress dialogs are closed on any return. The request code is not checked, so any OK
		// result that carries data is handled as a folio choice.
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
		// The form's bundle is passed through as extras of the list screen, and its reply arrives
		// in onActivityResult above.
		startActivityForResult(folioListIntent, 5);
	}

	@Override
	public void onFolioSelected(int indexSelected) {
		final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.change_email_container);
		// Only null is checked. The container is expected to hold the ChangeEmailFragment placed
		// in showChangeEmailForm.
		if (fragment != null) {
			((ChangeEmailFragment) fragment).selectFolio(indexSelected);
		}
	}
}
