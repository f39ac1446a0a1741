/*
 * Phone screen for changing the password. It sets the title and back button, then places a
 * ChangePasswordFragment in the layout's container; the form itself handles the change.
 */
package com.briteTo.investortransaction.manageaccount;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.distributortransaction.manageaccount.ManageAccountBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class ChangePasswordActivity extends ManageAccountBaseActivity {


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_change_password);
		showChangePasswordForm();
	}

	private void showChangePasswordForm() {
		setPageTitle(getString(R.string.change_password_page_title));
		showBackButton();

		FragmentNavigator.replaceFragment(this, R.id.change_password_container, new ChangePasswordFragment());
	}
}
