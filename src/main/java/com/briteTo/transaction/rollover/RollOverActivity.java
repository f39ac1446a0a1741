/*
 * Runs the rollover transaction screen, choosing from the launching intent which fragments fill
 * its containers and which order they work on. setUpFromIntent reads the user type and flags, and
 * onNextMonth picks the source of the order. On the distributor path the order comes from
 * DistributorSession: phones show the user info fragment first, and tablets show user info and
 * RollOverDetailsFragment side by side. Otherwise the order comes from TransactionCache and the
 * details fragment is shown directly. Fragments call back through navigateTo, onReceive2 and
 * onPreviousMonth, and the terms screen's result goes back to the details fragment. On tablets a
 * tap toggles a bottom disclaimer panel and back closes it; the disclaimer text is fetched first
 * when the session has none.
 */
package com.briteTo.transaction.rollover;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.EuinFragment;
import com.briteTo.distributortransaction.common.RefreshListener;
import com.briteTo.distributortransaction.common.TransactionNavigator;
import com.briteTo.distributortransaction.common.TransactionUserInfoFragment;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.TransactionSuccessDialogFragment;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

public class RollOverActivity extends DistributorBaseActivity implements
		View.OnClickListener, RefreshListener, TransactionNavigator, BundleReceiver, TransactionSuccessDialogFragment.OkListener {

	private static final String TAG = RollOverActivity.class.getSimpleName();
	/**
	 * The order the fragments work on. It is set in setUpFromIntent and again in
	 * loadDistributorFragment, then copied into fragment arguments under "folioDetails" or
	 * "search_details".
	 */
	private TransactionOrder folioDetails = null;
	/**
	 * Selects getSelectedTransaction over findActiveTransaction, and is passed on to fragments as
	 * IS_IFA or IsFromIfaFlow.
	 */
	private boolean launchByIfa = false;
	/**
	 * The disclaimer views are bound only on the tablet distributor path by bindDisclaimerViews
	 * and stay null otherwise, which is why onBackPressed checks bottomTextContainer for null.
	 */
	private View bottomLayout;
	private ImageView disclaimerImage;
	private RelativeLayout bottomTextContainer;
	private TextView disclaimerTextView;
	private ScrollView parentScrollView;
	/**
	 * Read from the user_type extra; a missing or empty value is replaced by "D", so the
	 * distributor path is the default.
	 */
	private String userType;

	public boolean onNextMonth() {
		// Returns true when userType is null or equals "D". After setUpFromIntent an empty user_type is
		// already "D", so only another non-empty value gives false.
		return userType != null ? userType.equals("D") : true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_rollover);
		setPageTitle(getString(R.string.rollover_button_label));
		showBackButton();
		setUpFromIntent();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies setPanelWidth to the tab layout after a configuration change, as
		// setUpFromIntent does on tablets at creation.
		setPanelWidth(R.id.switch_tab_layout);
	}

	private void setUpFromIntent() {
		boolean portFolioOrTransact = false;
		if (getIntent() != null) {
			portFolioOrTransact = getIntent().getBooleanExtra(
					"portfolio_to_transaction_key", false);
			userType = getIntent().getStringExtra("user_type");
			launchByIfa = getIntent().getBooleanExtra("launch_by_ifa",
					false);
			if (TextUtils.isEmpty(userType)) {
				userType = "D";
			}
		} else {
			AppLogger.debug(TAG,
					"Distributor instance - null");
		}
		// The intent's extras bundle is changed in place with extra keys and handed to the
		// fragments; with no extras, neither path loads any fragment.
		Bundle args = getIntent().getExtras();

		// Distributor path: the order comes from DistributorSession, chosen by launchByIfa.
		if ((onNextMonth())) {
			if (launchByIfa) {
				folioDetails = DistributorSession.getInstance()
						.getSelectedTransaction();
			} else {
				folioDetails = DistributorSession.getInstance()
						.findActiveTransaction();
			}
			if (args != null) {
				// On a phone only the user info fragment goes into the detail container. On a
				// tablet, folioDetails is added to args, user info gets its own container, the
				// details fragment goes beside it, and the disclaimer views are bound.
				if (!ScreenUtils.isTablet(this)) {
					//phone
					loadDistributorFragment(R.id.switch_detail_fragment_container,
							args);
				} else {
					//tablet
					args.putParcelable("folioDetails",
							folioDetails);
					setPanelWidth(R.id.switch_tab_layout);
					loadDistributorFragment(R.id.switch_userInfo_fragment_container,
							args);
					showDetailFragment(args);
					bindDisclaimerViews();
				}
			}
		} else {
			// Investor path: the order comes from the cached portfolio when the screen was opened
			// from the portfolio, and otherwise from the active cached order.
			if (portFolioOrTransact) {
				folioDetails = TransactionCache.getInstance()
						.getPortfolio().getFolioDetails();
			} else {
				folioDetails = TransactionCache.getInstance()
						.findActiveOrder();
			}
			if (args != null) {
				args.putParcelable("folioDetails",
						folioDetails);
				args.putBoolean("portFolioOrTransact",
						portFolioOrTransact);
				//tablet
				if (ScreenUtils.isTablet(this)) {
					setPanelWidth(R.id.switch_tab_layout);
					// On a tablet this path hides the user info bottom container and shows only
					// the details fragment.
					findViewById(R.id.transaction_userInfo_bottom_container)
							.setVisibility(View.GONE);
					showDetailFragment(args);
				} else {
					//phone
					showInfoFragment(R.id.switch_detail_fragment_container,
							args);
				}
			}
		}
	}

	private void bindDisclaimerViews() {
		bottomLayout = findViewById(R.id.transaction_userInfo_bottom_layout);
		bottomLayout.setClickable(true);
		bottomLayout.setOnClickListener(this);
		disclaimerImage = (ImageView) findViewById(R.id.transaction_userInfo_disclaimer_image);
		bottomTextContainer = (RelativeLayout) findViewById(R.id.transaction_userInfo_bottom_textContainer);
		disclaimerTextView = (TextView) findViewById(R.id.distributor_disclaimer_textview);
		parentScrollView = (ScrollView) findViewById(R.id.distributor_tab_parent_scrollview);
	}

	/**
	 * Runs the bottom_up animation on both the bar and its text container, then makes the text
	 * container visible; bindDisclaimerViews must have run first, or the fields are null.
	 */
	private void slideInBottomBar() {
		Animation slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_up);
		bottomLayout.setAnimation(slideInAnimation);
		bottomTextContainer.setAnimation(slideInAnimation);
		bottomTextContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Re-reads folioDetails with the same launchByIfa rule as setUpFromIntent. If it is null, no fragment
	 * is loaded and only a debug line is logged.
	 */
	private void loadDistributorFragment(int frameId, Bundle args) {
		if (launchByIfa) {
			folioDetails = DistributorSession.getInstance()
					.getSelectedTransaction();
		} else {
			folioDetails = DistributorSession.getInstance()
					.findActiveTransaction();
		}
		if (args != null) {
			// Byte 6 is stored under transaction_type_key before the null check, so args carry it
			// even when no fragment is loaded.
			args.putByte("transaction_type_key",
					(byte) 6);
			if (folioDetails != null) {
				if (launchByIfa) {
					args.putBoolean("IS_IFA", true);
				}
				args.putParcelable("search_details",
						folioDetails);
				setPageTitle(getString(R.string.rollover_button_label));
				TransactionUserInfoFragment fragment = new TransactionUserInfoFragment();
				fragment.setArguments(args);
				FragmentNavigator.clearAndReplace(this, frameId, (fragment));
			} else {
				AppLogger.debug(TAG,
						"Distributor user info null");
			}
		} else {
			AppLogger.debug(TAG, "Args null");
		}
	}

	private void showInfoFragment(int frameId, Bundle args) {
		if (args != null) {
			RollOverDetailsFragment fragment = new RollOverDetailsFragment();
			fragment.setArguments(args);
			setPageTitle(getString(R.string.rollover_button_label));
			FragmentNavigator.replaceFragment(this, frameId, fragment);
		} else {
			AppLogger.debug(TAG, "Args null");
		}
	}

	/**
	 * Adds IsFromIfaFlow to args. A tablet swaps the detail container with clearAndReplace, while
	 * a phone uses replaceWithBackStack.
	 */
	private void showDetailFragment(Bundle args) {
		if (args != null) {
			RollOverDetailsFragment fragment = new RollOverDetailsFragment();
			args.putBoolean("IsFromIfaFlow", launchByIfa);
			fragment.setArguments(args);
			if (ScreenUtils.isTablet(this)) {
				FragmentNavigator.clearAndReplace(this,
						R.id.switch_detail_fragment_container, fragment);
			} else {
				FragmentNavigator.replaceWithBackStack(this,
						R.id.switch_detail_fragment_container, fragment);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.transaction_userInfo_bottom_layout:
				toggleDisclaimer();
				break;
		}
	}

	/**
	 * Only event 17 is handled: it pushes RollOverDetailsFragment into the detail container with
	 * the current folioDetails and launchByIfa. Any other event, or null args, does nothing.
	 */
	private void dispatchEvent(byte event, Bundle args) {
		if (args != null) {
			switch (event) {
				case 17:
					RollOverDetailsFragment fragment = new RollOverDetailsFragment();
					args.putParcelable("folioDetails",
							folioDetails);
					args.putBoolean("IsFromIfaFlow", launchByIfa);
					fragment.setArguments(args);
					FragmentNavigator.replaceWithBackStack(this,
							R.id.switch_detail_fragment_container, fragment);
					break;
			}
		}
	}

	@Override
	public void navigateTo(byte event, Bundle args) {
		dispatchEvent(event, args);
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
									final Intent data) {
		// Picks the fragment now in the detail container; the result is used only when it is a
		// RollOverDetailsFragment.
		Fragment fragment = null;
		if (ScreenUtils.isTablet(this)) {
			fragment = getSupportFragmentManager().findFragmentById(
					R.id.switch_detail_fragment_container);
		} else {
			fragment = getSupportFragmentManager().findFragmentById(
					R.id.switch_detail_fragment_container);
		}
		RollOverDetailsFragment rollOverDetailsFragment = fragment instanceof RollOverDetailsFragment
				? (RollOverDetailsFragment) fragment : null;
		// 103: result of the terms and conditions screen
		if ((resultCode == Activity.RESULT_OK) && (data != null)
				&& (requestCode == 103) && (rollOverDetailsFragment != null)) {
			rollOverDetailsFragment.restoreTermsState(data.getExtras());
		}
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();
		if (!ScreenUtils.isTablet(this)) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.switch_detail_fragment_container);
			if (null != fragment && (fragment instanceof TransactionUserInfoFragment)) {
				TransactionUserInfoFragment transactionFragment = (TransactionUserInfoFragment) fragment;
				transactionFragment.handleBackPressed();
			} else {
				super.onBackPressed();
			}
		} else {
			if (bottomTextContainer != null
					&& bottomTextContainer.getVisibility() == View.VISIBLE) {
				bottomTextContainer.setVisibility(View.GONE);
				disclaimerImage.setImageResource(R.drawable.chevron_up);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onRefreshRequested() {
		if (ScreenUtils.isTablet(this)) {
			Fragment switch_userinfo_fragment = getSupportFragmentManager()
					.findFragmentById(R.id.switch_userInfo_fragment_container);
			if (null != switch_userinfo_fragment
					&& (switch_userinfo_fragment instanceof TransactionUserInfoFragment)) {
				TransactionUserInfoFragment switch_userinfo_transaction_fragment = (TransactionUserInfoFragment) switch_userinfo_fragment;
				switch_userinfo_transaction_fragment.skipStateSaving();
			}

			Fragment euinFragment = getSupportFragmentManager()
					.findFragmentById(R.id.switch_euin_fragment_container);
			if (null != euinFragment && (euinFragment instanceof EuinFragment)) {
				EuinFragment tabEuinFragment = (EuinFragment) euinFragment;
				tabEuinFragment.suppressSave();
			}

		}
	}

	/**
	 * When the session summary has no disclaimer yet, it is fetched first and the panel is toggled
	 * after the fetch succeeds.
	 */
	private void toggleDisclaimer() {
		if (DistributorSession.getInstance().getSummary().getDisclaimer() == null) {
			onRequestCallBack();
		} else {
			toggleDisclaimerPanel();
		}
	}

	/**
	 * Tablet only, and only when a disclaimer exists: sets its text, then either hides a visible
	 * panel with chevron_up or slides the panel in with chevron_down.
	 */
	private void toggleDisclaimerPanel() {
		if (ScreenUtils.isTablet(this)) {
			TransactionSummary message = DistributorSession.getInstance()
					.getSummary().getDisclaimer();
			if (message != null) {
				disclaimerTextView.setText(message.getMessage());
				if (bottomTextContainer.getVisibility() == View.VISIBLE) {
					bottomTextContainer.setVisibility(View.GONE);
					disclaimerImage.setImageResource(R.drawable.chevron_up);
				} else {
					slideInBottomBar();
					disclaimerImage.setImageResource(R.drawable.chevron_down);
				}
			}
		}
	}

	/**
	 * Shows a loading dialog and requests the distributor disclaimer. With no network it shows the
	 * network error and makes no request.
	 */
	protected void onRequestCallBack() {
		if (NetworkUtils.isNetworkConnected(this)) {
			DialogUtils.showProgressDialog(this, R.string.loading);
			TransactionApi.fetchTermsAndConditions(TncType.DISTRIBUTOR_DISCLAIMER, new ResultListener() {
				@Override
				public void onSuccess(Object object) {
					DialogUtils.dismissAllDialogs();
					// toggleDisclaimerPanel reads the disclaimer from the session summary again
					// and does nothing if it is still null.
					toggleDisclaimerPanel();
				}

				@Override
				public void onError(byte error) {
					DialogUtils.dismissAllDialogs();
					handleError(error);
				}

			});
		} else {
			DialogUtils.showNetworkError(this);
		}
	}

	/**
	 * Error 21 shows a server internal error alert whose OK does nothing; every other code shows
	 * the network error dialog.
	 */
	private void handleError(byte error) {
		switch (error) {
			case 21:
				DialogUtils.showAlertDialog(this,
						R.string.server_internal_error, R.string.ok,
						DialogUtils.createNoOpListener(this));
				break;

			default:
				DialogUtils.showNetworkError(this);
				break;
		}
	}

	@Override
	public void onPreviousMonth() {
		Fragment currentFragment = null;
		if (ScreenUtils.isTablet(this)) {
			currentFragment = getSupportFragmentManager().findFragmentById(
					R.id.switch_detail_fragment_container);
		} else {
			currentFragment = getSupportFragmentManager().findFragmentById(
					R.id.switch_detail_fragment_container);
		}
		if (currentFragment != null
				&& currentFragment instanceof RollOverDetailsFragment) {
			RollOverDetailsFragment rollOverDetailsFragment = (RollOverDetailsFragment) currentFragment;
			rollOverDetailsFragment.onSuccessDone();
		}
	}

	@Override
	public void onReceive2(Bundle bundle) {
		Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 103);
	}
}
