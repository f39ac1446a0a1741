/*
 * Shows one of two distributor contest screens in a single activity, chosen by the boolean extra
 * isChairmanCircle; the chairman circle screen is used when the extra is absent. onCreate builds
 * the layout and starts a header load through ChairmanCircleRepository with this activity as the
 * ResultListener. onSuccess then binds the first records held in DistributorSession's shared
 * TransactionResponse and shows either a three-page ViewPager or a single sipathon fragment. The
 * PDF button reads a server path from the same session defaults, fetching the path first when it
 * is empty, caches the file in the external cache directory and opens it through a FileProvider
 * URI. Pressing back resets the shared defaults.
 */
package com.briteTo.distributortransaction.chairmancircle;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.adapter.ChairmanPagerAdapter;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.TransactionResponse;
import com.briteTo.distributortransaction.model2.ClubDetails;
import com.briteTo.distributortransaction.model2.ContestPoints;
import com.briteTo.distributortransaction.model2.QualificationResult;
import com.briteTo.distributortransaction.model2.SipathonStatus;
import com.briteTo.network.DownloadListener2;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileDownloadTask;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements TabSwitchListener so hosted fragments can move the pager through selectTab, and
 * ResultListener to receive the result of the header load started in onCreate.
 */
public class ChairmanCircleAndSipathonActivity extends DistributorBaseActivity implements View.OnClickListener, TabSwitchListener, ResultListener{

	private ViewPager chairmanPager;
	private static final String TAG = ChairmanCircleAndSipathonActivity.class.getSimpleName();
	/**
	 * Rows of the chairman info panel. They are assigned in onNextMonth and toggled on every pager
	 * page change, so they must be found before any page callback runs.
	 */
	private LinearLayout currentPointsLayout;
	private LinearLayout clubStatusLayout;
	private LinearLayout equityAumMarketShareLayout;
	private LinearLayout netSaleGrossSaleLayout;
	private LinearLayout nextClubLayout;
	private LinearLayout pointsRequiredNextClubLayout;
	private LinearLayout qualifiedForLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content layout has to be added before the title, panel width and view lookups below,
		// because each of them searches this layout.
		super.onCreate(savedInstanceState);
     	addContentLayout(R.layout.activity_chairman_circle);	
		setScreenTitle();
		showBackButton();
		showChairmanPdf();
		onNextMonth();
	}

	private void setScreenTitle() {
		
			if(isChairmanCircleScreen()) {
				setPageTitle(getString(R.string.chairman_circle_page_title));
			} else {
				setPageTitle(getString(R.string.sipathon));
			}
		}

	private void onNextMonth() {
		currentPointsLayout = ((LinearLayout) findViewById(R.id.currents_points_layout));
		clubStatusLayout = ((LinearLayout) findViewById(R.id.club_status_layout));
		equityAumMarketShareLayout = ((LinearLayout) findViewById(R.id.equity_aum_market_share_layout));
		netSaleGrossSaleLayout = ((LinearLayout) findViewById(R.id.net_sale_gross_sale_layout));
		nextClubLayout = ((LinearLayout) findViewById(R.id.next_club_layout));
		pointsRequiredNextClubLayout =((LinearLayout) findViewById(R.id.points_required_next_club_layout));
		qualifiedForLayout= ((LinearLayout) findViewById(R.id.qualified_for_layout));
		// Views are looked up before the load starts so they exist by the time onSuccess runs.
		applyPanelWidth();
		loadHeaderForScreen();
	}

	private void applyPanelWidth() {
		final int tabLayoutId = R.id.chairman_circle_tab_layout;
		setPanelWidth(tabLayoutId);

	}

	/**
	 * The progress dialog shown here stays up until onSuccess or onError dismisses it.
	 */
	private void loadHeaderForScreen() {
		DialogUtils.showProgressDialog(this, R.string.loading);
        if(isChairmanCircleScreen()) {
            loadHeader();
        } else {
            loadSipathon();
        }
	}		
	
	private void loadSipathon() {
		ChairmanCircleRepository.loadSipathonHeader(this, this);
	}
	
	/**
	 * Reads the intent extras on every call instead of caching the result. A missing extras bundle
	 * and a missing key both give true, so the chairman circle screen is the default.
	 */
	private boolean isChairmanCircleScreen() {
		boolean isChairmanCircle = true;
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			isChairmanCircle = extras.getBoolean("isChairmanCircle", true);
		}
		return isChairmanCircle;	
	  }
	
	
	private void loadHeader() {
		ChairmanCircleRepository.loadHeaderData(this, this);
	}

	@Override
	public void onSuccess(Object output) {
		if(DialogUtils.isProgressShowing()) {
			DialogUtils.dismissAllDialogs();
		}
		updateSpecificLayout();
		if(isChairmanCircleScreen()) {
			showFragmentsForChairman();
		} else {
			showSipathonPoints();
			trackAnalytics(48, getString(R.string.visited_sipathon_points_screen));
		}
	}

	private void showSipathonPoints() {
		// Any exception while swapping in the fragment closes the screen instead of leaving it
		// half built.
		try {
			findViewById(R.id.sipathon_information_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.chairman_circle_information_layout).setVisibility(View.GONE); 
			FragmentNavigator.clearAndReplace(this, R.id.sipathon_information_layout,
					new SipathonPointsFragment());
		} catch (Exception ex) {
			finish();
		}
	}

	@Override
	public void onError(byte errorStatus) {
		if(DialogUtils.isProgressShowing()) {
			DialogUtils.dismissAllDialogs();
		}
		// isFinish is true here, so dismissing the alert also closes the screen, because there is
		// no header data to show.
		showError(errorStatus, true);
	}

	/**
	 * Shows the chairman panel, attaches a fresh ChairmanPagerAdapter and maps page selections to
	 * row visibility and analytics.
	 */
	private void showFragmentsForChairman() {
		findViewById(R.id.sipathon_information_layout).setVisibility(View.GONE);
		findViewById(R.id.chairman_circle_information_layout).setVisibility(View.VISIBLE);
		Object output = null;
		chairmanPager = (ViewPager)findViewById(R.id.chairmanPager);
		ChairmanPagerAdapter chairmanPagerAdapter = new ChairmanPagerAdapter(getSupportFragmentManager());
		output = chairmanPagerAdapter;
		chairmanPager.setAdapter((ChairmanPagerAdapter) output);
		chairmanPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override 
			public void onPageSelected(int position) {
				// Pages 0 and 1 show the six point rows and hide the qualified-for row. Page 2
				// does the reverse: showQualifiedFor plus isDistributorHome, which hides the six
				// rows.
				switch (position) {
				case 0:
					trackAnalytics(35, getString(R.string.analytics_current_point_msg));
					showPointsLayouts();
					hideQualifiedFor();
					break;
				case 1:
					trackAnalytics(37, getString(R.string.analytics_current_business_msg));
					showPointsLayouts();
					hideQualifiedFor();
					break;
				case 2:
					trackAnalytics(42, getString(R.string.analytics_sip_champion_msg));
					showQualifiedFor();
					isDistributorHome();
					break;
				default:
					break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});
		// ViewPager does not send onPageSelected for the page shown at start, so page 0's
		// analytics and row state are applied directly here.
		trackAnalytics(35, getString(R.string.analytics_current_point_msg));
		showPointsLayouts();
		hideQualifiedFor();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chairman_circle_pdf_btn:
			openPdf();
			break;
		
		case R.id.distributor_back_btn:
            onBackPressed();
            break;
		default:
			// Any other view id goes to the base activity's click handling.
			super.onClick(view);
			break;
		}
	}


   private void showError(byte status, boolean isFinish) {
	  
	  // With isFinish, the OK button on the alert dialogs below closes the activity; otherwise it
	  // only dismisses the dialog.
	  DialogInterface.OnClickListener clickListener = DialogUtils.createNoOpListener(this);
		if(isFinish) {
		clickListener= (dialog, which) ->finish();
		}
	
		switch (status) {
		case 21:
			DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, clickListener);
			break;
		case 27:
			// The network error dialog does not take clickListener, so the screen stays open even
			// when isFinish is true.
			DialogUtils.showNetworkError(this);
			break;
		case 20:
			// The login redirect finishes the activity at once, without waiting for any dialog.
			showLoginRedirect(this, "Distributor");
			finish();
			break;
		case 47:
			DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok, clickListener);
			break;
		default:
			// Any unlisted status gets the same internal-error alert as status 21.
			DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, clickListener);
			break;
		}
	  }


	/**
	 * Restores the six point rows for pager pages 0 and 1. The qualified-for row is toggled
	 * separately.
	 */
	private void showPointsLayouts() {
		currentPointsLayout.setVisibility(View.VISIBLE);
		clubStatusLayout.setVisibility(View.VISIBLE);
		equityAumMarketShareLayout.setVisibility(View.VISIBLE);
		netSaleGrossSaleLayout.setVisibility(View.VISIBLE);
		nextClubLayout.setVisibility(View.VISIBLE);
		pointsRequiredNextClubLayout.setVisibility(View.VISIBLE);

	}
	/**
	 * Hides the same six rows that showPointsLayouts shows. It is called only for pager page 2.
	 */
	private void isDistributorHome() {
		currentPointsLayout.setVisibility(View.GONE);
		clubStatusLayout.setVisibility(View.GONE);
		equityAumMarketShareLayout.setVisibility(View.GONE);
		netSaleGrossSaleLayout.setVisibility(View.GONE);
		nextClubLayout.setVisibility(View.GONE);
		pointsRequiredNextClubLayout.setVisibility(View.GONE);
	}

	private void showQualifiedFor() {
        qualifiedForLayout.setVisibility(View.VISIBLE);
		
	}
	private void hideQualifiedFor() {
		qualifiedForLayout.setVisibility(View.GONE);
		
	}
	
	private void updateSpecificLayout() {
		
		// When the session has no defaults, nothing is bound and the info container is never
		// animated into view.
		TransactionResponse defaultResponse = DistributorSession.getInstance()
				.getDefaults();
		
		if (defaultResponse != null) {
			final LinearLayout chairmanSpecificLayout = (LinearLayout) findViewById(R.id.chairman_specific_layout);
			final LinearLayout sipathonSpecificLayout = (LinearLayout) findViewById(R.id.sipathon_specific_layout);
			if(isChairmanCircleScreen()) {
				 chairmanSpecificLayout.setVisibility(View.VISIBLE);
			     sipathonSpecificLayout.setVisibility(View.GONE);
				 bindChairmanData(defaultResponse);
			} else {
			     chairmanSpecificLayout.setVisibility(View.GONE);
			     sipathonSpecificLayout.setVisibility(View.VISIBLE);
			     bindSipathonData(defaultResponse);
			}
			animateInfoContainer();
		}
	}

	/**
	 * Uses only the first entry of getPayments. A null or empty list, or a null first entry,
	 * leaves the sipathon fields at their layout defaults.
	 */
	private void bindSipathonData(TransactionResponse defaultResponse) {
		List<SipathonStatus>sipathonPayments = defaultResponse.getPayments();
		if(sipathonPayments != null && sipathonPayments.size() > 0) {
		final SipathonStatus sipathonStatus = sipathonPayments.get(0);
		// new DecimalFormat() uses the default locale's pattern, so 1234.5 is shown as 1,234.5 in
		// an English locale.
		DecimalFormat decimalFormat= new DecimalFormat();
			if(sipathonStatus != null) {
		// The arguments fill bindCommonFields by position: getSipathonUpdatedTill lands in
		// mQualifiedForContest and getSipathonCurrentPts in mMinPointsReqd. detailUpdatedTill is
		// empty because only the chairman branch reads it.
		bindCommonFields("",sipathonStatus.getArnNo(),sipathonStatus.getName(),sipathonStatus.getCityCat(),sipathonStatus.getEbdUpdatedTill(),sipathonStatus.getEbdCurrentPts(),sipathonStatus.getEbdQualStatus(),sipathonStatus.getPtsRequiredEbd(),sipathonStatus.getSipathonUpdatedTill(),sipathonStatus.getSipathonCurrentPts(),sipathonStatus.getSipathonQualifyStatus(),sipathonStatus.getSipathonPtsReqd(),decimalFormat);
			bindSipathonHeaders(sipathonStatus,decimalFormat);
			}
		}
	}

	/**
	 * Header titles come from the contest names of records 0 and 1. When a record is missing or
	 * its name is empty, the header keeps its layout text.
	 */
	private void bindSipathonHeaders(SipathonStatus status,DecimalFormat decimalFormat) {
		 TextView ebdHeader = (TextView) findViewById(R.id.ebd_header);
		 if(!isChairmanCircleScreen()) {
	     ebdHeader.setVisibility(View.VISIBLE);
		 }
		 TextView sipathonHeader = (TextView) findViewById(R.id.sipathon_header);
		 TransactionResponse defaultResponse = DistributorSession.getInstance()
					.getDefaults();
			
			if (defaultResponse != null) {
      		 List<ContestPoints>records = defaultResponse.getRecords();
				if(records !=null && records.size() > 0 && records.get(0).getContest() !=null && !TextUtils.isEmpty(records.get(0).getContest())) {
					   ebdHeader.setText(records.get(0).getContest());			   
				}
				if(records !=null && records.size() > 1 && records.get(1).getContest() !=null && !TextUtils.isEmpty(records.get(1).getContest())) {
					sipathonHeader.setText(records.get(1).getContest());
				}
			}
		 TextView ebdQualifyStatus = (TextView) findViewById(R.id.ebd_qualification_status_text_view);
		 TextView sipathonQualificationStatus = (TextView) findViewById(R.id.sipathon_qualification_status_text_view);
		 TextView ebdRequiredPoints = (TextView) findViewById(R.id.ebd_required_points_to_qualify_text_view);
		 TextView sipathonRequiredPoints = (TextView) findViewById(R.id.sipathon_required_points_to_qualify_text_view);
		 String sipathonQualificationStatusValue = status.getSipathonQualifyStatus();
		 // Empty or null status strings are shown as "-", the placeholder used for every missing
		 // value on this screen.
		 if(!TextUtils.isEmpty(sipathonQualificationStatusValue)) {
			 sipathonQualificationStatus.setText(sipathonQualificationStatusValue);
		 } else {
			 sipathonQualificationStatus.setText("-");
		 }
		 String ebdQualificationStatus = status.getEbdQualStatus();
		 if(!TextUtils.isEmpty(ebdQualificationStatus)) {
			 ebdQualifyStatus.setText(ebdQualificationStatus);
		 }else {
			 ebdQualifyStatus.setText("-");
		 }
		 // Required points are formatted with the shared DecimalFormat, so 1500.0 is shown as
		 // 1,500 in an English locale.
		 Double sipathonPoints = status.getSipathonPtsReqd();
		 if(!TextUtils.isEmpty(String.valueOf(sipathonPoints))) {
			 sipathonRequiredPoints.setText(String.valueOf(decimalFormat.format(sipathonPoints)));
		 } else {
			 sipathonRequiredPoints.setText("-");
		 }
		 Double ebdPoints = status.getPtsRequiredEbd();
		 if(!TextUtils.isEmpty(String.valueOf(ebdPoints))) {
           ebdRequiredPoints.setText(String.valueOf(decimalFormat.format(ebdPoints)));
		 }else {
			 ebdRequiredPoints.setText("-");
		 }
	}

	/**
	 * Binds the first ClubDetails and, independently, the first QualificationResult, so a missing
	 * club entry still lets the qualified-for text be set.
	 */
	private void bindChairmanData(TransactionResponse defaultResponse) {
		List<ClubDetails> transactionDetails = defaultResponse.getTransactions();
    	List<QualificationResult> results = defaultResponse.getStatuses();
    	ClubDetails details =null;
    	if(transactionDetails != null && transactionDetails.size() > 0) {
    	details = transactionDetails.get(0);	
    	if(details != null) {
    	DecimalFormat decimalFormat = new DecimalFormat();
    	// getPointsUpdatedTill is passed as both date arguments, and the sipathon slots get empty
    	// strings and zeros. mMinPointsReqd is still formatted on this screen, so
    	// sipathon_current_textview shows 0.
    	bindCommonFields(details.getPointsUpdatedTill(),details.getArnNo(),details.getName(),details.getCityCategory(),details.getPointsUpdatedTill(),details.getCurrentPoints(),"",0.0,"",0.0,"",0.0,decimalFormat);
	    	bindChairmanStatus(details,decimalFormat);
    	     }
    	}
      if(results != null && results.size() > 0) {
    	  QualificationResult result = results.get(0);
    	  if(result != null) {
    		  TextView qualifiedFor = (TextView) findViewById(R.id.qualified_for_text_view);
    		  if(TextUtils.isEmpty(result.getQualifiedFor())) {
    			  qualifiedFor.setText("-");
    		  }else {
    		  qualifiedFor.setText(result.getQualifiedFor());
    		  }
    		  
    	  }
      }
	}

	/**
	 * String fields fall back to "-". Percent values are formatted and followed by the percentage
	 * string resource, so 12.5 becomes "12.5" plus that suffix.
	 */
	private void bindChairmanStatus(ClubDetails details,DecimalFormat decimalFormat) {
		TextView clubStatus = (TextView) findViewById(R.id.chairman_club_status_textview);
		TextView equityAumMarketShare = (TextView) findViewById(R.id.equity_aum_market_share_textview);
		TextView netSaleGrossSale = (TextView) findViewById(R.id.net_sale_gross_sale_textview);
		TextView nextClub = (TextView) findViewById(R.id.next_club_text_view);
		TextView pointsRequiredNextClub = (TextView) findViewById(R.id.points_required_next_club_text_view);
		if(!TextUtils.isEmpty(details.getCurrentClubStatus())) {
			clubStatus.setText(details.getCurrentClubStatus());
		}else {
			clubStatus.setText("-");
		}
		
		if(!TextUtils.isEmpty(String.valueOf(details.getEquityAumMarketSharePercent()))) {
			equityAumMarketShare.setText(decimalFormat.format(details.getEquityAumMarketSharePercent())+getResources().getString(R.string.percentage));	
		}else{
			equityAumMarketShare.setText("-");
		}
		if(!TextUtils.isEmpty(String.valueOf(details.getNetSalesToGrossSalesPercent()))) {
			netSaleGrossSale.setText(decimalFormat.format(details.getNetSalesToGrossSalesPercent())+getResources().getString(R.string.percentage));	
		}else {
			netSaleGrossSale.setText("-");
		}
		if(!TextUtils.isEmpty(details.getNextClub())) {
			nextClub.setText(details.getNextClub());
		}else {
			nextClub.setText("-");
		}
		if(!TextUtils.isEmpty(String.valueOf(details.getPointsRequiredForNextClub()))) {
			pointsRequiredNextClub.setText(String.valueOf(decimalFormat.format(details.getPointsRequiredForNextClub())));
		}else {
			pointsRequiredNextClub.setText("-");
		}
	}

	/**
	 * Binds the header rows shared by both screens. The screen type picks the label texts, which
	 * ARN row is visible and how the date arguments are parsed.
	 */
	private void bindCommonFields(String detailUpdatedTill, String arn,String chairmenName,  String cityCat,
			String updatedTill, double currentPoints, String mPointsQualify,
			double inclusiveOfPoints, String mQualifiedForContest, double mMinPointsReqd,
			String mSipathonPtsUptill, double mSipathon, DecimalFormat decimalFormat) {
		 TextView chairmanName = (TextView) findViewById(R.id.chairman_name_textview);
		 TextView arnNo = (TextView) findViewById(R.id.chairman_arn_textview);
		 TextView nameLbl = (TextView) findViewById(R.id.name_lbl);
		 TextView chairArnText = (TextView) findViewById(R.id.chair_arn_textview);
		 TextView ebdHeader = (TextView) findViewById(R.id.ebd_header);
		 LinearLayout sipArnLayout = (LinearLayout) findViewById(R.id.sip_arn);
		 LinearLayout chairArnLayout = (LinearLayout) findViewById(R.id.chair_arn);
		 TextView pointsUpdatedTillLbl = (TextView) findViewById(R.id.chairman_points_updated_till_lbl);
		 TextView cityCategory = (TextView) findViewById(R.id.chairman_city_category_lbl);
		 TextView cityCat1 = (TextView) findViewById(R.id.chairman_city_category_textview);
		 TextView pointsUpdatedTill = (TextView) findViewById(R.id.chairman_points_updated_till_textview);
		 TextView chairmanCurrentPoints = (TextView) findViewById(R.id.ebd_chairman_points_updated_till_textview);
		 TextView sipathonPtsUptoTxtView = (TextView) findViewById(R.id.sipathon_ebd_current_textview);
		 TextView currentPointsTxtView = (TextView) findViewById(R.id.sipathon_current_textview);
		 // On the chairman screen the ARN goes to chair_arn_textview; on the sipathon screen it
		 // goes to chairman_arn_textview inside the sip_arn row, and the ebd header is shown.
		 if(isChairmanCircleScreen()) {
	     ebdHeader.setVisibility(View.GONE);
		 sipArnLayout.setVisibility(View.GONE);
		 chairArnLayout.setVisibility(View.VISIBLE);
		 nameLbl.setText(getResources().getString(R.string.chair_name));
		 pointsUpdatedTillLbl.setText(getResources().getString(R.string.points_updated_till_lbl));
		 cityCategory.setText(getResources().getString(R.string.city_category_lbl));
		
		 if(!TextUtils.isEmpty(arn)){
		 chairArnText.setText(arn);
		 } else {
			 chairArnText.setText("-");
		 }
		}else {
			sipArnLayout.setVisibility(View.VISIBLE);
			 chairArnLayout.setVisibility(View.GONE);
			 ebdHeader.setVisibility(View.VISIBLE);
			 nameLbl.setText(getResources().getString(R.string.name_str));
			 pointsUpdatedTillLbl.setText(getResources().getString(R.string.points_updated_till));
			 cityCategory.setText(getResources().getString(R.string.city_category));
			if(!TextUtils.isEmpty(arn)){
				 arnNo.setText(arn);
		    } else {
				 arnNo.setText("-");
			}
		}
		
		if(!TextUtils.isEmpty(chairmenName)) {
			chairmanName.setText(chairmenName);
		}else {
			chairmanName.setText("-");
		}
		if(!TextUtils.isEmpty(cityCat)) {
			cityCat1.setText(cityCat);
		} else {
			cityCat1.setText("-");
		}
		
		// On the sipathon screen, mQualifiedForContest is parsed as yyyy-MM-dd'T'HH:mm:ss and
		// written to chairmanCurrentPoints as dd-MMM-yyyy. Output formats without a Locale name
		// months in the device's default language.
		if(!isChairmanCircleScreen()) {
			pointsUpdatedTillLbl.setText(getResources().getString(R.string.points_updated_till));
			if(!TextUtils.isEmpty(mQualifiedForContest)) {
				 DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
				 try {
						Date date = originalFormat.parse(mQualifiedForContest);
						String formattedDateTime = new SimpleDateFormat("dd-MMM-yyyy").format(date);
						chairmanCurrentPoints.setText(formattedDateTime);
					  } catch (ParseException e) {
						// An unparsable date leaves the text unchanged
					}
			}else {
				pointsUpdatedTill.setText("-");
			}
		}
		// updatedTill is trimmed and parsed as dd-MMMM-yy with English full month names, then
		// shown as dd-MMM-yy. It writes the same view as the block above, so when both parse this
		// text is the one that remains.
		if(!isChairmanCircleScreen()) {
			if(!TextUtils.isEmpty(updatedTill)) {
				 DateFormat originalFormat = new SimpleDateFormat("dd-MMMM-yy", Locale.ENGLISH);
				 try {
						Date date = originalFormat.parse(updatedTill.trim());
						String formattedDateTime = new SimpleDateFormat("dd-MMM-yy").format(date);
						chairmanCurrentPoints.setText(formattedDateTime);
					  } catch (ParseException e) {
						// An unparsable date leaves the text unchanged
					}
			}else {
				chairmanCurrentPoints.setText("-");
			}
		}else {
			pointsUpdatedTillLbl.setText(getResources().getString(R.string.points_updated_till_lbl));
			// On the chairman screen, detailUpdatedTill is parsed as yyyy-MM-dd'T'HH:mm:ss and
			// shown as dd MMM yyyy.
			if(!TextUtils.isEmpty(detailUpdatedTill)) {
				 DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
				 try {
						Date date = originalFormat.parse(detailUpdatedTill);
						String formattedDateTime = new SimpleDateFormat("dd MMM yyyy").format(date);
						chairmanCurrentPoints.setText(formattedDateTime);
					  } catch (ParseException e) {
						// An unparsable date leaves the text unchanged
					}
			}else {
				chairmanCurrentPoints.setText("-");
			}
		} 
		// currentPoints is formatted with the shared DecimalFormat, so 250.75 is shown as 250.75.
		if(!TextUtils.isEmpty(String.valueOf(currentPoints))){
		   sipathonPtsUptoTxtView.setText(String.valueOf(decimalFormat.format(currentPoints)));
		} else {
			sipathonPtsUptoTxtView.setText("-");
		}
		
		if(!TextUtils.isEmpty(String.valueOf(mMinPointsReqd))){
				currentPointsTxtView.setText(String.valueOf(decimalFormat.format(mMinPointsReqd)));
			} else {
				currentPointsTxtView.setText("-");
			}
	}

	/**
	 * The info container is animated with slide_up from the same call that makes it visible, so it
	 * appears only after the data is bound.
	 */
	private void animateInfoContainer() {
		final View infoLayout = findViewById(R.id.info_container);
		final Animation fadeInAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_up);
		infoLayout.startAnimation(fadeInAnimation);
		infoLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void selectTab(int index) {
		if (chairmanPager != null) {
			if (index == 2) {
				chairmanPager.setCurrentItem(chairmanPager.getCurrentItem() + 1,true);
			} else if (index == 1) {
				chairmanPager.setCurrentItem(chairmanPager.getCurrentItem() - 1,true);
			}
		}
	}
	
	/**
	 * Uses the cached path from session defaults, or asks the server for it when empty. The
	 * analytics event is sent either way, before the download finishes.
	 */
	private void openPdf() {
		String serverPath = "";
		serverPath = getPdfPath();
		if (TextUtils.isEmpty(serverPath)) {
			requestPdfPath();
		} else {
			downloadPdf(serverPath);
		}
		if(isChairmanCircleScreen()) {
		    trackAnalytics(38, getString(R.string.analytics_program_details_msg));
		}   else {
			trackAnalytics(49, getString(R.string.visited_sipation_details));
		}
	}
	/**
	 * Analytics are sent only when a network is connected. The request is fire and forget, and its
	 * result is never checked.
	 */
	private void trackAnalytics(final int analyticsAction, final String label) {
		if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
			return;
		}
		RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), analyticsAction, label));
	}
	
	/**
	 * The chairman screen takes the path from getMessage and the sipathon screen from
	 * getReferenceNo. The result is empty when the session has no defaults.
	 */
	private String getPdfPath() {
		String filePath = "";
		TransactionResponse productOfTheMonth = DistributorSession.getInstance().getDefaults();
		if (productOfTheMonth != null) {
			if(isChairmanCircleScreen()) {
			filePath = productOfTheMonth.getMessage();
			}   else {
				filePath = productOfTheMonth.getReferenceNo();
			}
		}
		return filePath;
	}
	
	/**
	 * The progress dialog shown here is left open on success. downloadPdf or fetchToFile dismisses
	 * it once the file is opened or the download ends.
	 */
	private void requestPdfPath() {
		if(NetworkUtils.isNetworkConnected(this)) {
			DialogUtils.showProgressDialog(this, R.string.loading);
			 ResultListener listener=new ResultListener() {
		            @Override
		            public void onSuccess(final Object output) {
		            	// Re-reads the path from the session defaults after the fetch instead of
		            	// using output. If it is still empty, downloadPdf shows the not-available
		            	// alert.
		            	ChairmanCircleAndSipathonActivity.this.downloadPdf(ChairmanCircleAndSipathonActivity.this.getPdfPath());
		            }
	                @Override
	                public void onError(final byte errorStatus) {
	                	DialogUtils.dismissAllDialogs();
	                	showError(errorStatus, false);
	                }
	            };
	            if(isChairmanCircleScreen()) {
	            ChairmanCircleRepository.fetchPdfPath(listener);
	            }   else {
	        	ChairmanCircleRepository.fetchSecondaryPdfPath(listener);
	            }
		} else {
			DialogUtils.showNetworkError(this);
		}
	}

	/**
	 * Maps the server path to a file of the same name in the external cache, then either opens
	 * that file or downloads it first.
	 */
	private void downloadPdf(final String serverPath) {
		if (!TextUtils.isEmpty(serverPath)) {
			final String localPath2 = buildCachePath(FileStorage.getFileName(serverPath));
			final File file = new File(localPath2);
			// A file already cached under this name is opened without downloading again; an empty
			// one left by an unfinished download is fetched again.
			if (file.exists() && file.length() > 0) {
				openPdfViewer(localPath2);
				if (DialogUtils.isProgressShowing()) {
					DialogUtils.dismissAllDialogs();
				}
			} else {
				if (NetworkUtils.isNetworkConnected(this)) {
					fetchToFile(serverPath, localPath2);
				} else {
					DialogUtils.showNetworkError(this);
				}
			}
		} else {
			// openPdf passes only non-empty paths, so this branch is reached from the
			// requestPdfPath callback while its progress dialog is still showing.
			if (DialogUtils.isProgressShowing()) {
				DialogUtils.dismissAllDialogs();
				DialogUtils.showAlertDialog(this, R.string.pdf_not_available, R.string.ok, DialogUtils.createNoOpListener(this));
			}
			AppLogger.debug(TAG, "Server path to download PDF is Empty!!");
		}
	}
	
	/**
	 * Downloads serverPath into localPath on a FileDownloadTask and opens the viewer when it
	 * finishes. An existing progress dialog is reused rather than stacked.
	 */
	private void fetchToFile(final String serverPath, final String localPath) {
		AppLogger.debug(TAG, "Server Path for PDF : " + serverPath);
		if (!DialogUtils.isProgressShowing()) {
			DialogUtils.showProgressDialog(this, R.string.loading);
		}
		final FileDownloadTask downloadTask = new FileDownloadTask(this, new DownloadListener2() {
			@Override
			public void onSuccess(final int totalBytes) {
				DialogUtils.dismissAllDialogs();
				openPdfViewer(localPath);
			}

			@Override
			public void onError(final String error) {
				DialogUtils.dismissAllDialogs();
				// The partial file is deleted so the cache check in downloadPdf, which accepts any
				// non-empty file, cannot later open an incomplete copy.
				FileStorage.deleteFile(localPath);
				// The error text is compared with the string resource: that one message gets a
				// short toast, and any other message gets an alert dialog.
				if (error.equals(getString(R.string.error_communicating_to_server))) {
					DialogUtils.showToast(ChairmanCircleAndSipathonActivity.this, R.string.error_communicating_to_server);
				} else {
					DialogUtils.showMessageAlert(ChairmanCircleAndSipathonActivity.this, error, R.string.ok, DialogUtils
							.createNoOpListener(ChairmanCircleAndSipathonActivity.this));
				}
			}
		});
		if (!TextUtils.isEmpty(serverPath)) {
			final File file = new File(localPath);
			try {
				// Creates the empty target file before the task writes to it. If the download
				// never completes, the zero-length file is fetched again next time.
				file.createNewFile();
			} catch (final IOException ex) {
				// Ignored; the download is started regardless
			}
			downloadTask.execute(serverPath, localPath);
		}

	}

	/**
	 * Returns an empty string when the external cache directory is unavailable, for example when
	 * shared storage is not mounted.
	 */
	private String buildCachePath(final String fileName) {
		final File externalCacheDir = getApplicationContext().getExternalCacheDir();
		// fileName is resolved as a child of the external cache directory.
		final String externalCacheDirectory = externalCacheDir != null ? new File(externalCacheDir, fileName).getPath() : "";
		return externalCacheDirectory;
	}
	
	/**
	 * FileProvider.getUriForFile only accepts the authority com.briteTo.provider if a provider
	 * with that authority is declared and its path configuration covers the external cache. The
	 * read-permission flag lets the external viewer open the content URI.
	 */
	private void openPdfViewer(final String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Uri fileLocalUri = FileProvider.getUriForFile(ChairmanCircleAndSipathonActivity.this, "com.briteTo.provider", file);
				intent.setDataAndType(fileLocalUri, "application/pdf");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					DialogUtils.showToast(this, R.string.no_pdf_reader_installed);
				}
			} else
				DialogUtils.showToastText(this, filePath + "not exists!");
		} else {
			DialogUtils.showToastText(this, filePath + "not exists!");
		}
	}

	@Override
	public void onBackPressed() {
		// The shared defaults are reset before the activity closes, so a later visit does not bind
		// this screen's data.
		resetDistributorState();
		super.onBackPressed();
	}

	/**
	 * Calls reset on the session's shared TransactionResponse when one exists.
	 */
	private void resetDistributorState() {
		TransactionResponse mSipathon = DistributorSession.getInstance().getDefaults();
		if(mSipathon != null) {
		mSipathon.reset();
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The panel width is set again for the new configuration, for example after a rotation.
		applyPanelWidth();

	}


}
