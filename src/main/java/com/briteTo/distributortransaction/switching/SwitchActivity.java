/*
 * Hosts the switch transaction screen: onCreate builds the layout, then showSwitchFragments places
 * the user-info fragment and, on tablets, a SwitchDetailsFragment in a second container along with
 * a disclaimer panel. Child fragments call back through navigateTo to swap the detail container,
 * and through openSchemeList to start a list activity whose result onActivityResult hands to the
 * SwitchDetailsFragment. The active TransactionOrder and summary are read from the
 * DistributorSession singleton, not kept here. Tapping the disclaimer bar shows the stored
 * disclaimer, or first fetches it when none is stored.
 */
package com.briteTo.distributortransaction.switching;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.distributortransaction.common.EuinFragment;
import com.briteTo.distributortransaction.common.RefreshListener;
import com.briteTo.distributortransaction.common.TransactionNavigator;
import com.briteTo.distributortransaction.common.TransactionUserInfoFragment;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.newinvestor.TransactionSuccessDialogFragment;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

/**
 * Switch Main Activity
 *
 *
 */
public class SwitchActivity extends DistributorBaseActivity
        implements View.OnClickListener,RefreshListener,TransactionNavigator,SwitchListLauncher, 
        TransactionSuccessDialogFragment.OkListener{

	private static final String logTag = SwitchActivity.class.getSimpleName();
	
	private View bottomLayout ;
	private TextView disclaimerTextView ;
	private ScrollView tabParentScrollView;
	private ImageView disclaimerImage;
	private RelativeLayout bottomTextContainer;
	/**
	 * Re-read from DistributorSession in showSwitchFragments and again in loadFragment;
	 * loadFragment adds it to the fragment arguments only when it is non-null.
	 */
	private TransactionOrder distributorInfo = null;

	/**
	 * Switch Activity
	 *
	 *
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The layout is added before showSwitchFragments runs, because that call looks up the
		// fragment containers and disclaimer views by id.
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_switch);
		setPageTitle(getString(R.string.switch_btn));
		showBackButton();
		showSwitchFragments();	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Re-applies the panel width after a rotation or size change; this runs on every device,
		// while showSwitchFragments sets it only on tablets.
		setPanelWidth(R.id.switch_tab_layout);

	}
	
	/**
	 * Switch Tab fragment call back
	 *
	 *
	 * */
	private void showSwitchFragments(){
		
		distributorInfo = DistributorSession.getInstance().findActiveTransaction();
		// Without intent extras nothing is loaded, and the screen keeps only the empty layout.
		Bundle args = getIntent().getExtras();
		if(args != null){
			// Tablets use the user-info container and also fill the detail container, so both
			// panes show at once. Phones put the user-info fragment in the detail container.
			if(ScreenUtils.isTablet(this)) {
				setPanelWidth(R.id.switch_tab_layout);
				loadFragment(R.id.switch_userInfo_fragment_container,args);
				// Runs after loadFragment, so the details fragment gets the same Bundle instance,
				// with the transaction type and "search_details" entries already added.
				showDetailFragment(args);
				initDisclaimerViews();
			} else {
				loadFragment(R.id.switch_detail_fragment_container,args);
			}
		} else {
			AppLogger.debug(logTag, "Distributor instance - null");
		}
		
	}

	/**
	 * Only called on tablets, so these fields stay null on phones; onBackPressed checks
	 * bottomTextContainer for null for that reason.
	 */
	private void initDisclaimerViews() {

		bottomLayout = findViewById(R.id.transaction_userInfo_bottom_layout);
		bottomLayout.setClickable(true);
		bottomLayout.setOnClickListener(this);
		disclaimerImage = (ImageView) findViewById(R.id.transaction_userInfo_disclaimer_image);
		bottomTextContainer = (RelativeLayout) findViewById(R.id.transaction_userInfo_bottom_textContainer);
		disclaimerTextView = (TextView) findViewById(R.id.distributor_disclaimer_textview);
		tabParentScrollView =(ScrollView) findViewById(R.id.distributor_tab_parent_scrollview);
	}

	/**
	 * Method to show disclaimers while click the disclaimers textview
	 *
	 **/
	private void slideInBottomBar(){
       
        // The same Animation instance is attached to both views, so the bar and its text slide up
        // together.
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.bottom_up);       
        bottomLayout.setAnimation(animation);
        bottomTextContainer.setAnimation(animation);
        bottomTextContainer.setVisibility(View.VISIBLE);

    }
	
	/**
	 * Writes a transaction type byte and the active order into the caller's Bundle, so those keys
	 * are also seen by anyone who reuses that Bundle. No fragment is shown when the Bundle or the
	 * active order is null.
	 */
	private void loadFragment(int container_id,Bundle args) {
		
		
		distributorInfo = DistributorSession.getInstance().findActiveTransaction();
		
		if(args != null )
		{
			args.putByte("transaction_type_key", (byte) 3);
			
			if(distributorInfo != null ){
				
				args.putParcelable("search_details", distributorInfo);    
	            setPageTitle(getString(R.string.switch_btn));

	            
	            TransactionUserInfoFragment fragment = new TransactionUserInfoFragment();
	            fragment.setArguments(args);
	    		FragmentNavigator.clearAndReplace(this, container_id, fragment);
			}else{
				AppLogger.debug(logTag, "Distributor user info null");
			}
			
	  }else{
		  AppLogger.debug(logTag, "Args null");
	  }

	}
	
	/**
	 * Tablets replace without a back stack because the detail pane is a fixed part of the layout;
	 * otherwise the fragment is pushed so that Back returns to the previous one.
	 */
	private void showDetailFragment(Bundle args){

		if(args != null){
			SwitchDetailsFragment switchToFragment = new SwitchDetailsFragment();
			switchToFragment.setArguments(args);
			if(ScreenUtils.isTablet(this)) {
				FragmentNavigator.clearAndReplace(this, R.id.switch_detail_fragment_container, switchToFragment);
			} else {
				FragmentNavigator.replaceWithBackStack(this, R.id.switch_detail_fragment_container, switchToFragment);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the disclaimer bar is handled here, after the base class's click handling.
		switch(v.getId())
		{
			case R.id.transaction_userInfo_bottom_layout:
				toggleDisclaimer();
			break;
			
		default:
			break ;
					
		}
		
	}
	

	/**
	 * Method is handles the call back from switch activity
	 *
	 **/
	private void showFragmentForType(byte type,Bundle args){

		// A null Bundle or any type other than 13 or 14 leaves the detail container unchanged.
		if(args != null){
			switch(type){

			case 13: {
				SwitchDetailsFragment to = new SwitchDetailsFragment();
				to.setArguments(args);
				FragmentNavigator.replaceWithBackStack(this, R.id.switch_detail_fragment_container, to);

			}
			break;

			// The EUIN fragment gets the same transaction type byte that loadFragment sets, added
			// to the caller's Bundle.
			case 14 : {
				args.putByte("transaction_type_key", (byte) 3);
				EuinFragment euin = new EuinFragment();
				euin.setArguments(args);
				FragmentNavigator.replaceWithBackStack(this, R.id.switch_detail_fragment_container, euin);
			}
			break;

			default:

			}
		}
	}

	/**
	 * Method is handles the callback with Parcelable based on their type
	 *
	 **/
	@Override
	public void navigateTo(byte type, Bundle arguments) {

		showFragmentForType(type,arguments);
	}

	/**
	 * Method is used to open the scheme list for the switch process
	 *
	 **/
	@Override
	public void openSchemeList(Bundle fragmentArguments) {
		Intent intent = new Intent(this, TransactionCommonListActivity.class);
		intent.putExtra("distributor_list_header_key", getString(R.string.switch_btn));
		intent.putExtra("distributor_scheme_list_args_key", fragmentArguments);
		// Request code 100 is not checked in onActivityResult; every result goes to the detail
		// container's fragment.
		startActivityForResult(intent, 100);
	}
	
	/**
	 * Method is used to pass the selected scheme back to the switch details
	 *
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	
		// The fragment in the detail container is cast to SwitchDetailsFragment, so this depends
		// on a details fragment being shown there when the list returns.
		SwitchDetailsFragment fragment = (SwitchDetailsFragment)getSupportFragmentManager()
				.findFragmentById(R.id.switch_detail_fragment_container);
		if(fragment!=null){
			// Focus is cleared even when the list was cancelled, before the result code is
			// checked.
			fragment.clearSelectionFocus();
		}
		
		if(resultCode == RESULT_OK) {
			if(data != null) {
				Bundle args = data.getExtras();
				if(fragment!=null){
					fragment.onSchemeSelected(args);
				}
				else
				{
					AppLogger.debug(logTag, "Switch Submit Fragment null!");
				}

			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		hideKeyboard();

		// On tablets, Back first closes an open disclaimer panel and resets its chevron, and
		// leaves the activity only on the next press.
		if(ScreenUtils.isTablet(this)) {

			if (bottomTextContainer != null && bottomTextContainer.getVisibility() == View.VISIBLE) {
				bottomTextContainer.setVisibility(View.GONE);
				disclaimerImage.setImageResource(R.drawable.chevron_up);
			} else {
				super.onBackPressed();
			}

		} else {

			// On phones the user-info fragment sits in the detail container, so it gets the first
			// chance to handle Back.
			Fragment fragment = getSupportFragmentManager()
					.findFragmentById(R.id.switch_detail_fragment_container);
			if (fragment != null && fragment instanceof TransactionUserInfoFragment) {
				((TransactionUserInfoFragment) fragment).handleBackPressed();
			} else {
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Both branches look in the detail container, and only a SwitchDetailsFragment is told to
	 * return.
	 */
	@Override
	public void onPreviousMonth(){

		Fragment fragment;
		if(ScreenUtils.isTablet(this)) {
			fragment = getSupportFragmentManager()
					.findFragmentById(R.id.switch_detail_fragment_container);
		} else {
			fragment = getSupportFragmentManager()
					.findFragmentById(R.id.switch_detail_fragment_container);
		}
		if(fragment!=null & fragment instanceof SwitchDetailsFragment){
			((SwitchDetailsFragment)fragment).returnToCaller();
		}
	}
	
	@Override
	public void onRefreshRequested() {
		
		// Only tablets have the separate user-info and EUIN containers, so the refresh request
		// does nothing on phones.
		if(ScreenUtils.isTablet(this)) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.switch_userInfo_fragment_container);
			if(fragment != null && fragment instanceof TransactionUserInfoFragment) {
				((TransactionUserInfoFragment)fragment).skipStateSaving();
			}

			Fragment euinFragment = getSupportFragmentManager().findFragmentById(R.id.switch_euin_fragment_container);
			if(euinFragment != null && euinFragment instanceof EuinFragment) {
				((EuinFragment)euinFragment).suppressSave();
			}
		}

	}
	
	/**
	 * Method used to receive disclaimer messages
	 *
	 **/
	
	private void toggleDisclaimer()
	{
		// A missing disclaimer in the session summary triggers a fetch. When one is already
		// stored, the panel toggles without a request.
		if(DistributorSession.getInstance().getSummary().getDisclaimer() == null)
		{
			onNextMonth();
		}else
		{
			toggleDisclaimerPanel();
		}
	}
	
	/**
	 * Method used to show or hide the disclaimers
	 *
	 **/
	private void toggleDisclaimerPanel()
	{
		// Does nothing on phones or when the summary has no disclaimer, so after a successful
		// fetch that stored no disclaimer the panel stays as it was.
		if(ScreenUtils.isTablet(this)) {
			TransactionSummary transactionSummary = DistributorSession.getInstance().getSummary().getDisclaimer();
			if (transactionSummary != null) {
				disclaimerTextView.setText(transactionSummary.getMessage());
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
	 * API call is used to get distributor disclaimer details
	 *
	 **/
	protected void onNextMonth() {

		// Without a network, the network-error dialog is shown and no request or progress dialog
		// starts.
		if(NetworkUtils.isNetworkConnected(this)) {
			DialogUtils.showProgressDialog(this,R.string.loading);

			TransactionApi.submitCompliance(TncType.DISTRIBUTOR_DISCLAIMER, new ResultListener() {
			
				@Override
				public void onSuccess(Object response) {
					// The progress dialog is dismissed before the panel toggles, and the panel
					// then reads the disclaimer again from the session summary.
					DialogUtils.dismissAllDialogs();
					toggleDisclaimerPanel();
				}
			
				@Override
				public void onError(byte error) {
					DialogUtils.dismissAllDialogs();
					handleDisclaimerError(error);
				}
			});
			
		} else {
			DialogUtils.showNetworkError(this);
		}
	}
	
	/**
	 * Method used to show base disclaimer errors
	 *
	 **/
	
	private void handleDisclaimerError(byte error) {
		
		// Error code 21 shows the server internal error alert, and every other code shows the
		// generic network-error dialog.
		switch (error) {
		case 21:
			DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok,
					DialogUtils.createNoOpListener(this));
			break;
		default:
			DialogUtils.showNetworkError(this);
			break;
		}
		
	}


	/**
	 * Initialises the SubBrokerCache with this activity, then stores the title as the selected
	 * code and saves the other three values as its records.
	 */
	public void showMessage(String title,String texViewText,String email,String mobilenos) {
		SubBrokerCache cache = SubBrokerCache.getInstance();
		cache.init(this);
		cache.setSelectedCode(title);
		cache.saveRecords(texViewText,email,mobilenos);
	}

}
