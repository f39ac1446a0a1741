/*
 * Serves as the distributor's landing screen. It inflates the home layout into the base activity,
 * wires the entry cards to one click handler, and fills the chairman club and sipathon cards from
 * values held in PreferenceManager. When opened from a notification, either in onCreate or again
 * through onNewIntent, it may forward at once to the investor dashboard or the public home screen,
 * depending on the stored login state. Back asks for logout confirmation, and a confirmed logout
 * clears the transaction flags before returning to the home screen.
 */
package com.briteTo.distributortransaction.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.chairmancircle.ChairmanCircleActivity;
import com.briteTo.distributortransaction.chairmancircle.ChairmanCircleAndSipathonActivity;
import com.briteTo.distributortransaction.ifa.MyBriefcaseActivity;
import com.briteTo.distributortransaction.manageaccount.ManageAccountActivity;
import com.briteTo.distributortransaction.search.SearchActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.newinvestor.NewInvestorInitialScreenActivity;
import com.briteTo.socxo.SOCXOActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

public class DistributorHomeActivity extends DistributorBaseActivity implements View.OnClickListener {
	
	private static final String TAG = DistributorHomeActivity.class
			.getSimpleName();

	/**
	 * Assigned in onNewClientRequested. The two show* methods change the visibility of
	 * chairmanCircleCard and sipathonCard, so those cards must be looked up before either method
	 * runs.
	 */
	private LinearLayout newInvestmentCard,  existingInvestorCard, chairmanCircleCard, sipathonCard;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addContentLayout(R.layout.activity_distributor_home);
		
		setPageTitle(getString(R.string.investor_home_screen_title));
		
		
		Bundle bundle=getIntent().getExtras();
		if(bundle != null)
		{
			// On a notification launch with a stored login and user type Investor (case ignored),
			// it opens the investor dashboard. With a login of any other type nothing happens and
			// this screen stays. With no login it opens the public home screen. This activity is
			// not finished in any branch.
			if(bundle.getBoolean("from_notification")){
				if(PreferenceManager.getInstance().getBoolean2("transaction_Logged_In", false)){
					if(PreferenceManager.getInstance().getString("current_user_type", "").equalsIgnoreCase("Investor")){
						Intent i =new Intent(DistributorHomeActivity.this,InvestorDashBoardActivity.class);
						startActivity(i);
						PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
					}

				}
				else{
					Intent i =new Intent(DistributorHomeActivity.this,NewHomeActivity.class);
					startActivity(i);
				}


			}
		}
		showLogoutDistributorButton();
		// Must run before showChairmanClubCard and showSipathonCard, because they set the
		// visibility of the card fields this call assigns.
		onNewClientRequested();
		showChairmanClubCard();
		showSipathonCard();
		
		// These flags are cleared on every creation, and again on logout in resetTransactionFlags.
		PreferenceManager.getInstance().putBoolean("IS_LUMPSUM", false);
		PreferenceManager.getInstance().putBoolean("IS_MULTIBROKER_FOLIO", false);

	}

	/**
	 * Repeats the notification routing of onCreate for a launch that reaches this running
	 * instance, reading the new intent instead of getIntent().
	 */
	@Override
	protected void onNewIntent(Intent mIntent) {
		super.onNewIntent(mIntent);
		// Check for Activity initiated by notification

		Bundle bundle=mIntent.getExtras();
		if(bundle != null)
		{
			if(bundle.getBoolean("from_notification")){
				if(PreferenceManager.getInstance().getBoolean2("transaction_Logged_In", false)){
					if(PreferenceManager.getInstance().getString("current_user_type", "").equalsIgnoreCase("Investor")){
						Intent i =new Intent(DistributorHomeActivity.this,InvestorDashBoardActivity.class);
						startActivity(i);
						PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
					}

				}
				else{
					Intent i =new Intent(DistributorHomeActivity.this,NewHomeActivity.class);
					startActivity(i);
				}

			}

		}

	}
	
	/**
	 * Gives the four entry cards and three option rows the same click handler; the chairman card
	 * also gets a touch listener in setUpChairmanCircleCard.
	 */
	private void onNewClientRequested() {
		existingInvestorCard = (LinearLayout) findViewById(R.id.existing_investor);
		newInvestmentCard = (LinearLayout) findViewById(R.id.new_investment_card);
		chairmanCircleCard = (LinearLayout) findViewById(R.id.chairman_circle_entry_card);
		sipathonCard = (LinearLayout) findViewById(R.id.sipathon_entry_card);
		
		existingInvestorCard.setOnClickListener(this);
		newInvestmentCard.setOnClickListener(this);
		chairmanCircleCard.setOnClickListener(this);
		sipathonCard.setOnClickListener(this);
		
		findViewById(R.id.manage_account_option).setOnClickListener(this);
		findViewById(R.id.myBriefCase_card_lyt).setOnClickListener(this);
		findViewById(R.id.transact_for_an_existing_inv_card_lyt).setOnClickListener(this);
		setUpChairmanCircleCard();
	}
	
	private void setUpChairmanCircleCard(){
		
		// Returning true consumes every touch event, so the click listener set earlier does not
		// fire for this card and the screen opens here on ACTION_UP instead. Alpha 0.8 marks the
		// pressed state, and up, move or hover move set it back to 1.0.
		chairmanCircleCard.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setAlpha(0.8f);
					break;
				case MotionEvent.ACTION_UP:
					v.setAlpha(1.0f);
					openChairmanCircleScreen(true);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setAlpha(1.0f);
					break;
				case MotionEvent.ACTION_HOVER_MOVE:
					//On hover, If user uses this gesture. 
					v.setAlpha(1.0f);
					break;
			}
			return true;
		});
	}
	
	/**
	 * Shows the card only when chairman_club_points parses to a number above zero, putting the raw
	 * points string and the status ("-" when empty) into its text views. An empty points string
	 * hides the card. An unparsable one counts as 0, and 0 or less leaves the visibility as the
	 * layout set it. Example: "0" leaves the card untouched; "120.5" shows it.
	 */
	private void showChairmanClubCard(){
		PreferenceManager prefs=PreferenceManager.getInstance();
		String points=prefs.getString("chairman_club_points", "");
		String status=prefs.getString("chairman_club_status", "");
		
		TextView statusView=(TextView)findViewById(R.id.chairman_club_status_textview);
		TextView pointsView=(TextView)findViewById(R.id.chairman_points_textview);
		
		if(!TextUtils.isEmpty(points)){
			double pts=0;
			try
			{
				pts = Double.valueOf(points);
			} catch (NullPointerException | NumberFormatException np)
			{
				pts = 0;
			}
			if(pts > 0){
				if(!TextUtils.isEmpty(status)){
					statusView.setText(status);
				} else {
					statusView.setText("-");
				}
				pointsView.setText(points);
				
				chairmanCircleCard.setVisibility(View.VISIBLE);
			}
		}	else {
			chairmanCircleCard.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Same steps as showChairmanClubCard, using Current_points and Qualification_status, except
	 * the test is pts != 0, so a negative value such as "-5" also shows the card.
	 */
	private void showSipathonCard(){
		
		PreferenceManager prefs=PreferenceManager.getInstance();
		String points=prefs.getString("Current_points", "");
		String status=prefs.getString("Qualification_status", "");
		
		TextView statusView = (TextView) findViewById(R.id.sipathon_qualification_status_textview);
		TextView pointsView = (TextView) findViewById(R.id.sipathon_points_textview);
		
		if(!TextUtils.isEmpty(points)){
			double pts=0;
			try
			{
				pts = Double.valueOf(points);
			} catch (NullPointerException | NumberFormatException np)
			{
				pts = 0;
			}
			if(pts != 0){
				if(!TextUtils.isEmpty(status)){
					statusView.setText(status);
				} else {
					statusView.setText("-");
				}
				pointsView.setText(points);
				
				sipathonCard.setVisibility(View.VISIBLE);
			}
		} else {
			sipathonCard.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first; then the case for the tapped id opens its
		// screen, and unlisted ids do nothing more.
		super.onClick(v);
		switch (v.getId()) {
		
			case R.id.new_investment_card: {
				Intent intent = new Intent(DistributorHomeActivity.this, NewInvestorInitialScreenActivity.class);
				PreferenceManager.getInstance().putString("current_new_investor_user_type", "New_Investor_Distributor");
				startActivity(intent);
				break;
			}
			case R.id.transact_for_an_existing_inv_card_lyt: {
				startActivity(new Intent(DistributorHomeActivity.this, SearchActivity.class));
				break;}
			case R.id.myBriefCase_card_lyt: {

				openMyBriefcase();
				break;
			}
			case R.id.existing_investor: {
				// Stores Distributor as the current user type before the client list opens;
				// onCreate and onNewIntent compare this key against Investor.
				PreferenceManager.getInstance().putString("current_user_type", "Distributor");
				showMyClientsSplash();
				break;
			}
			case R.id.chairman_circle_entry_card: {
				openChairmanCircleScreen(true);
				break;
			}
			case R.id.sipathon_entry_card: {
				openChairmanCircleScreen(false);
				break;
			}	
			case R.id.socxo_option: {
				Intent intent = new Intent(DistributorHomeActivity.this, SOCXOActivity.class);
				intent.putExtra("MenuOption", "Visited Fund Board from Distributor menu");
				startActivity(intent);
				break;
			}
			case R.id.manage_account_option: {
				openManageAccount();
				break;
			}	
		}
	}

	private void openMyBriefcase() {
		Intent intent = new Intent(DistributorHomeActivity.this, MyBriefcaseActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Both targets need a connection; without one only the network error dialog shows. true opens
	 * the chairman circle screen and false the combined chairman circle and sipathon screen, and
	 * the flag also goes along as the isChairmanCircle extra.
	 */
	private void openChairmanCircleScreen(boolean isChairmanCircle){
		
		if(NetworkUtils.isNetworkConnected(this)){
			if(isChairmanCircle){
				Intent intent=new Intent(this,ChairmanCircleActivity.class);
				intent.putExtra("isChairmanCircle",isChairmanCircle);
				startActivity(intent);
			}else{
				Intent intent=new Intent(this,ChairmanCircleAndSipathonActivity.class);
				intent.putExtra("isChairmanCircle",isChairmanCircle);
				startActivity(intent);
			}
		}else{
			DialogUtils.showNetworkError(this);
		}
	}
	
	private void openManageAccount() {
		Intent intent=new Intent(DistributorHomeActivity.this,ManageAccountActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Back never leaves directly; it always goes through the logout confirmation.
		confirmLogout();
	}
	
	private void confirmLogout() {
		DialogUtils.showLogoutConfirmationDialog(DistributorHomeActivity.this, new UserActionDialog.DialogListener() {

			@Override
			public void onViewReady() {
				
			}

			@Override
			public void onResult(boolean isOkeyed) {
				// A declined dialog does nothing and the user stays here. On confirm the flags are
				// cleared first, and CLEAR_TOP finishes any activities stacked above an existing
				// home screen instance in the task.
				if(isOkeyed){
					resetTransactionFlags();
					Intent i = new Intent(DistributorHomeActivity.this, NewHomeActivity.class);
		    		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				
			}
		});
	}
	
	/**
	 * Sets the ETF and folio flags to false, including the two that onCreate also clears, and
	 * turns off both the new and existing investor ETF markers through EtfUtils.
	 */
	private void resetTransactionFlags() {
		PreferenceManager.getInstance().putBoolean("ETF_SIP_SWITCHED", false);
		PreferenceManager.getInstance().putBoolean("ETF_DEEP_LINKING", false);
		PreferenceManager.getInstance().putBoolean("ETF_DEMAT_ACCOUNT", false);
		PreferenceManager.getInstance().putBoolean("IS_MULTIBROKER_FOLIO", false);
		PreferenceManager.getInstance().putBoolean("IS_LUMPSUM", false);
		EtfUtils.setNewInvestorEtf(false);
		EtfUtils.setExistingInvestorEtf(false);

	}
	
	/**
	 * Shows the My Clients splash until the user closes it with its checkbox ticked, which stores
	 * isMyClientsScreenShown as true. After that it goes straight to the all-investor search.
	 */
	private void showMyClientsSplash(){
		boolean status=PreferenceManager.getInstance().getBoolean2("isMyClientsScreenShown", false);
		if(!status){
			Intent intent=new Intent(this,MyClientsSplashActivity.class);
			startActivity(intent);
		}else{
			openClientSearch();
		}
	}
	   private void openClientSearch() {
			Intent intent=new Intent(this,SearchAllInvestorActivity.class);
			startActivity(intent);
	}
}
