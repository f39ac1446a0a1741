/*
 * Hub screen for investor account settings. ManageAccountFragment and the screens it opens raise
 * callbacks through the interfaces this activity implements, and most callbacks open the matching
 * screen. On tablets that screen is a fragment placed in the bottom container with a back stack
 * entry; on phones it is a separate activity. Folio list choices, biometric state changes and Back
 * are routed to the main or bottom container depending on device type. The activity holds no
 * fields, so all state lives in its fragments and in the bundles and intents it builds.
 */
package com.briteTo.investortransaction.manageaccount;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.manageaccount.BiometricFragment;
import com.briteTo.investortransaction.common.FolioListDialog;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.Activity.FolioActivity;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.Activity.UpdateNominee;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.CodeMessageListener;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.ui.FolioListFragment;
import com.briteTo.investortransaction.registration.model.RegistrationData;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.fatca.FatcaSummaryFragment;
import com.briteTo.transaction.fatca.SummaryFragment;
import com.briteTo.transaction.fatca.TransactionFatcaKycActivity;
import com.briteTo.transaction.login.ChangeDisplayNameActivity;
import com.briteTo.transaction.login.DisplayNameFragment;
import com.briteTo.transaction.login.NewPasscodeActivity;
import com.briteTo.transaction.login.PasscodeEntryFragment;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model.NewPasscodeData;
import com.briteTo.ui.Referral.ReferralUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

public class ManageAccountActivity extends DistributorBaseActivity implements FragmentManager.OnBackStackChangedListener,
		BiometricFragment.BiometricStateListener, FolioSelectionListener, CodeMessageListener, AddFolioFragment.FolioFoundListener,
		ManageAccountCallbacks, SummaryFragment.OnPanSelectedListener, PasscodeEntryFragment.PasscodeListener {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_investor_manage_account);
		initScreen();
	}

	private void initScreen() {
		showBackButton();
		setPageTitle(getString(R.string.manage_account_page_title));
		// Launch extras, when present, become the first fragment's arguments.
		showManageAccountFragment(getIntent().getExtras());
		setupLayout();
		// From here on every back stack change calls onBackStackChanged.
		getSupportFragmentManager().addOnBackStackChangedListener(this);
	}

	/**
	 * Used at startup and by onSyncError. Each call places a new ManageAccountFragment with this
	 * activity as its listener, replacing whatever the main container held.
	 */
	private void showManageAccountFragment(final Bundle extras) {
		final ManageAccountFragment fragment = new ManageAccountFragment();
		if (extras != null) {
			fragment.setArguments(extras);
		}
		fragment.setListener(this);
		FragmentNavigator.replaceFragment(this, R.id.manage_account_container, fragment);

	}

	private void setupLayout() {
		setPanelWidth(R.id.manage_account_tab_layout);
		if (ScreenUtils.isTablet(this)) {
			ReferralUtils.setupArnCheckbox(this, getWindow().getDecorView());
			// Only on tablets, and only when the referral-install preference is false (its
			// default), the referral container's height is set to 1 pixel, which collapses it.
			if (!PreferenceManager.getInstance().getBoolean("is_app_referral_install", false)) {
				// collapse the referral container
				final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.referral_parent_container);
				final ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
				layoutParams.height = 1;
			}
		}
	}


	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setPanelWidth(R.id.manage_account_tab_layout);
	}

	@Override
	public void onNewClientRequested() {
		// Opens the change-email screen: ChangeEmailFragment in the bottom container on tablets,
		// ChangeEmailActivity on phones.
		if (ScreenUtils.isTablet(this)) {
			replaceContentFragment(new ChangeEmailFragment());
		} else {
			startActivity(new Intent(this, ChangeEmailActivity.class));
		}
	}

	/**
	 * Phones use the main container and tablets use the bottom container; both add a back stack
	 * entry.
	 */
	private void replaceContentFragment(final Fragment fragment) {
		if (!ScreenUtils.isTablet(this)) {
			FragmentNavigator.replaceWithBackStack(this, R.id.manage_account_container, fragment);
		} else {
			FragmentNavigator.replaceWithBackStack(this, R.id.manage_account_bottom_container, fragment);
		}
	}

	@Override
	public void onNextMonth() {
		// change password
		if (ScreenUtils.isTablet(this)) {
			replaceContentFragment(new ChangePasswordFragment());
		} else {
			startActivity(new Intent(this, ChangePasswordActivity.class));
		}
	}

	@Override
	public void onPreviousMonth() {
		// Opens the change-contact-number form, as a fragment on tablets or as
		// ChangeContactNumberActivity on phones.
		if (ScreenUtils.isTablet(this)) {
			replaceContentFragment(new ChangeContactFragment());
		} else {
			startActivity(new Intent(this, ChangeContactNumberActivity.class));
		}
	}

	@Override
	public void onFolioSelected(final NewPasscodeData newPasscodeData) {
		// open the passcode screen
		final Bundle bundle = new Bundle();
		bundle.putParcelable("new_passcode", newPasscodeData);
		bundle.putBoolean("from_manage_account", true);

		if (ScreenUtils.isTablet(this)) {
			final Fragment fragment = new PasscodeEntryFragment();
			fragment.setArguments(bundle);
			replaceContentFragment(fragment);
		} else {
			final Intent intent = new Intent(this, NewPasscodeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onFolioRemoved(final NewPasscodeData newPasscodeData) {
		final Bundle bundle = new Bundle();
		bundle.putParcelable("new_passcode", newPasscodeData);
		bundle.putBoolean("from_manage_account", true);
		// The "chnage_passcode" flag is the only thing that sets this request apart from
		// onFolioSelected above.
		bundle.putBoolean("chnage_passcode", true);
		if (ScreenUtils.isTablet(this)) {
			final Fragment fragment = new PasscodeEntryFragment();
			fragment.setArguments(bundle);
			replaceContentFragment(fragment);
		} else {
			final Intent intent = new Intent(this, NewPasscodeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onTransactionLoaded(final ClientRecord clientRecord) {
		// The client record goes to the display-name screen under the "user_passcode" key.
		final Bundle bundle = new Bundle();
		bundle.putParcelable("user_passcode", clientRecord);
		if (ScreenUtils.isTablet(this)) {
			final Fragment fragment = new DisplayNameFragment();
			fragment.setArguments(bundle);
			replaceContentFragment(fragment);
		} else {
			final Intent intent = new Intent(this, ChangeDisplayNameActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onRequestCallBack() {
		final Bundle bundle = new Bundle();
		bundle.putString("fatca_type", "investor_manage_account");
		if (ScreenUtils.isTablet(this)) {
			final Fragment fragment = new FatcaSummaryFragment();
			fragment.setArguments(bundle);
			replaceContentFragment(fragment);
		} else {
			final Intent intent = new Intent(this, FatcaSummaryActivity.class);
			intent.putExtras(bundle);
			// Only the phone intent carries is_investor=true; the tablet fragment's arguments hold
			// just fatca_type.
			intent.putExtra("is_investor", true);
			startActivity(intent);
		}
	}

	@Override
	public void onCancel() {
		if (ScreenUtils.isTablet(this)) {
			replaceContentFragment(new AddFolioFragment());
		} else {
			// Phones get a null investor, so AddFolioActivity shows its own picker, which never
			// reads that extra.
			startActivity(AddFolioActivity.createIntent(this, null));
		}
	}

	@Override
	public void dismiss2() {
		if (ScreenUtils.isTablet(this)) {
			replaceContentFragment(new FolioListFragment());
		} else {
			startActivity(new Intent(this, FolioActivity.class));
			// Replaces the default transition with the activity_exit and activity_enter
			// animations.
			overridePendingTransition(R.anim.activity_exit, R.anim.activity_enter);
		}
	}

	@Override
	public void onBackStackChanged() {
		// The keyboard is hidden on every back stack change, on either device.
		hideKeyboard();
		final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.manage_account_container);
		if (!ScreenUtils.isTablet(this) && !(currentFragment instanceof ManageAccountFragment) && !(currentFragment instanceof ChangeEmailFragment)
				&& !(currentFragment instanceof ChangeContactFragment) && currentFragment instanceof ChangePasswordFragment) {
		}

	}

	@Override
	public void onFolioDialogData(final Bundle data) {
		setPageTitle(getString(R.string.folio_list_page_title));
		hideLogoutButton();
		// The folio list replaces the main container with a back stack entry, the title changes
		// and logout is hidden. The bundle passed in is not used here.
		FragmentNavigator.replaceWithBackStack(this, R.id.manage_account_container, new FolioListDialog());
	}

	@Override
	public void onFolioSelected(final int indexSelected) {
		if (!ScreenUtils.isTablet(this)) {
			// On phones the folio list is popped at once, so the form it covered is back in the
			// main container before it is looked up. On tablets the form sits in the bottom
			// container instead.
			getSupportFragmentManager().popBackStackImmediate();
		}
		final Fragment fragment;
		if (!ScreenUtils.isTablet(this)) {
			fragment = getSupportFragmentManager().findFragmentById(R.id.manage_account_container);
		} else {
			fragment = getSupportFragmentManager().findFragmentById(R.id.manage_account_bottom_container);
		}
		if (fragment != null) {
			// The email and contact forms take the selection through different method names; any
			// other fragment ignores it.
			if (fragment instanceof ChangeEmailFragment) {
				((ChangeEmailFragment) fragment).selectFolio(indexSelected);
			} else if (fragment instanceof ChangeContactFragment) {
				((ChangeContactFragment) fragment).onFolioSelected(indexSelected);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// On tablets Back never walks the back stack. It hides the passcode keypad if it is
		// showing, and otherwise closes the activity. Phones use the default behaviour.
		if (ScreenUtils.isTablet(this)) {
			final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.manage_account_bottom_container);
			if (fragment instanceof PasscodeEntryFragment) {
				final PasscodeEntryFragment tabFragment = (PasscodeEntryFragment) fragment;
				if (tabFragment.isKeypadShowing()) {
					tabFragment.hideKeypad();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.distributor_back_btn: {
				// On tablets the toolbar back button closes the activity only while
				// ManageAccountFragment fills the main container, and otherwise does nothing. On
				// phones it acts like the system Back.
				if (ScreenUtils.isTablet(this)) {
					final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.manage_account_container);
					if (fragment instanceof ManageAccountFragment) {
						finish();
					}
				} else {
					super.onBackPressed();
				}
				break;
			}
			default:
				break;

		}
	}

	@Override
	public void onSyncError(final String message) {
		final Bundle bundle = new Bundle();
		// Rebuilds the main fragment with SHOW_PASSCODE_SCREEN set to true; the message argument
		// is not used.
		bundle.putBoolean("SHOW_PASSCODE_SCREEN", true);
		showManageAccountFragment(bundle);
	}

	@Override
	public void onPanSelected(final Bundle bundle) {
		// Opens an activity on both devices, with the bundle and is_investor set to true.
		final Intent intent = new Intent(this, TransactionFatcaKycActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("is_investor", true);
		startActivity(intent);
	}

	@Override
	public void onInvestorSelected(RegistrationData investor) {
		// Both devices start AddFolioActivity with the chosen investor; on tablets it then goes
		// straight to the OTP request.
		startActivity(AddFolioActivity.createIntent(this, investor));
	}

	@Override
	public void onResult(int type, String folioClickedNumber) {
		Intent intent = new Intent(ManageAccountActivity.this, UpdateNominee.class);
		intent.putExtra("transaction_type", "investor");
		// The folio number is encrypted with TransactionApi.encryptPkcs1 before it is put in the
		// intent. The type argument is not used.
		intent.putExtra("folio_item_clicked", TransactionApi.encryptPkcs1(folioClickedNumber));
		startActivity(intent);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		// Each BiometricFragment attached to this activity, including one the framework
		// re-creates, gets this activity as its listener, so its changes reach
		// onBiometricStateChanged.
		if (fragment instanceof BiometricFragment) {
			((BiometricFragment) fragment).setBiometricListener(this);
		}
		super.onAttachFragment(fragment);
	}

	@Override
	public void onResult(Boolean success, ClientRecord clientRecord) {
		final Bundle bundle = new Bundle();
		bundle.putParcelable("user_passcode", clientRecord);

		// The biometric screen opens only on tablets; on phones this callback does nothing, and
		// success is not checked.
		if (ScreenUtils.isTablet(this)) {
			final Fragment fragment = new BiometricFragment();
			fragment.setArguments(bundle);
			replaceContentFragment(fragment);
		}
	}

	@Override
	public void onBiometricStateChanged(boolean enabled) {
		Fragment manageAccountFragment = getSupportFragmentManager().findFragmentById(R.id.manage_account_container);

		// Passes the new state to ManageAccountFragment only when it fills the main container, so
		// its view can show the change.
		if (manageAccountFragment instanceof ManageAccountFragment) {
			((ManageAccountFragment) manageAccountFragment).updateBiometricState(enabled);
		}
	}
}
