/*
 * Lists the calculators and, on tablets, shows a chosen calculator beside the list. onCreate sends
 * a support request when online and puts CalculatorListFragment in the list container. On tablets
 * it also sizes the two panels and opens any calculator named by the intent. It then loads the SIP
 * scheme recommendations; when they arrive, the text for each known name is saved in preferences,
 * and a message to calculatorHandler makes the shown calculator reload its content.
 */
package com.briteTo.ui.calculators;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.model.TextItem;
import com.briteTo.h.model.CalRecommendation;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

public class CalculatorListActivity extends BaseActivity implements
		CalculatorFragment.SelectionListener, CalculatorListLoader {

	private final String logTag = CalculatorListActivity.class
			.getSimpleName();
	/**
	 * Calculator in the body frame. It is set by showCalculator and refreshed from the fragment
	 * manager on back, both only on tablets, so it stays null on phones.
	 */
	private CalculatorFragment mFragment = null;
	private Fragment defaultFragment = null;
	protected static boolean hasShownIntro = false;
	protected static boolean hasShownTour = false;
	protected static boolean hasShownHint = false;
	private ArrayList<CalRecommendation> recommendations;

	@SuppressLint("HandlerLeak")
	private Handler calculatorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (mFragment != null)
					mFragment.loadContent();
				else
					AppLogger
							.debug(logTag,
									"Calculator List Activity - Handler - mFragment null!");
			}
		}

	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		if (NetworkUtils.isNetworkConnected(getApplicationContext()))
			RequestProcessor.process(RequestProvider.buildSupportRequest(
					getApplicationContext(), 8, ""));

		AppLogger.debug(logTag, "CalculatorListActivity on create");
		setContentLayout(R.layout.activity_calculator_list);
		showCalculatorList();
		loadSipSchemes();
		scrollCalculatorsInPortrait();

	}
	
	private void showCalculatorList() {
		if (defaultFragment == null)
			defaultFragment = new CalculatorListFragment();

		if (ScreenUtils.isTablet(this)) {
			layoutPanels();
			Bundle data = getIntent().getExtras();
			// The extra must differ from -99 for showCalculator to run. After the calculator is
			// shown, the extra is set to -99 in the activity's own intent, marking the request as
			// handled for any later read of that intent.
			if (data != null
					&& (data.getByte("calculator_type") != -99)) {
				showCalculator(data);
				data.putByte("calculator_type", (byte) -99);
				getIntent().putExtras(data);
			}
		}

		// The list always goes in its own container; on tablets any calculator sits in the body
		// frame beside it.
		FragmentNavigator.clearAndReplace(this, R.id.calculator_fragment_container,
				defaultFragment);
		setPageTitle(getString(R.string.calculators));
	}

	private void loadSipSchemes() {
		DataRepository dataRepository = DataRepository.getInstance(getApplicationContext());
		dataRepository.loadSipSchemeList(new ResultListener() {
			@Override
			public <T> void onResult(ApiResult<T> result) {
				// Results that arrive after finishing are ignored, so nothing is written and no
				// reload is triggered.
				if (!isFinishing()) {
				    if (result != null && result.getData() != null) {
				        CalculatorListActivity.this.recommendations = 
                                (ArrayList<CalRecommendation>) result.getData();
				        AppLogger.debug(logTag, "Recommnedation size = "+recommendations.size());

                        for(int i=0; i<recommendations.size(); i++)
                        {
                            String discription = recommendations.get(i).getName();
                            String recomtext =  recommendations.get(i).getRecomTxt();
                            // Names are matched exactly. An entry with any other name is skipped,
                            // and the preference keys it does not match keep their previous
                            // values.
                            if(discription.equals("SIP for goal"))
                                PreferenceManager.getInstance().putString("sip_planner_recommendation",recomtext);
                            else if(discription.equals("EMI Calculator"))
                                PreferenceManager.getInstance().putString("emi_recommendation",recomtext);
                            else if(discription.equals("Financial goal planner"))
                                PreferenceManager.getInstance().putString("fgp_recommendation",recomtext);
                            else if(discription.equals("Wealth through SIP"))
                                PreferenceManager.getInstance().putString("wealth_recommendation",recomtext);
                            else if(discription.equals("SIP Calculator"))
                                PreferenceManager.getInstance().putString("sip_recommendation",recomtext);
                        }
                    }else {
                        // A null result or null data clears all five recommendation keys to empty
                        // strings, so none of them keeps text from an earlier load.
                        PreferenceManager.getInstance().putString("sip_planner_recommendation","");
                        PreferenceManager.getInstance().putString("emi_recommendation","");
                        PreferenceManager.getInstance().putString("fgp_recommendation","");
                        PreferenceManager.getInstance().putString("wealth_recommendation", "");
                        PreferenceManager.getInstance().putString("sip_recommendation","");
                    }

                    // The reload message is sent on success and on failure alike.
                    if (calculatorHandler != null)
                        calculatorHandler.sendEmptyMessage(1);
                }
			}
		});
	}

	private void scrollCalculatorsInPortrait() {
		if (ScreenUtils.isTablet(this)
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			final HorizontalScrollView scroller = (HorizontalScrollView) findViewById(R.id.calc_horz_scroller);
			final int screenWidth = ScreenUtils.getScreenWidth(this);
			// The scroll is posted with a 10 ms delay instead of running at once, so it runs on a
			// later pass of the main thread's queue. The offset is the screen width minus the
			// width divided by 2.25; for example, a width of 1200 gives 1200 - 533 = 667.
			scroller.postDelayed(new Runnable() {
				@Override
				public void run() {
					scroller.scrollTo(
							screenWidth - (int) (screenWidth / 2.25), 0);
				}
				
			}, 10);						
		}
	}

	@SuppressLint("InlinedApi")
	private void layoutPanels() {

		int screenWidth = ScreenUtils.getScreenWidth(this);
		FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.calculator_fragment_container);
		FrameLayout bodyFrame = (FrameLayout) findViewById(R.id.calculator_body_frame);
		LinearLayout.LayoutParams fragmentParams = (LinearLayout.LayoutParams) fragmentContainer
				.getLayoutParams();
		LinearLayout.LayoutParams bodyFrameParams = (LinearLayout.LayoutParams) bodyFrame
				.getLayoutParams();
		if (ScreenUtils.isTablet(this)) {
			// Landscape gives one third of the width to the list and two thirds to the body. For
			// example, 1280 px gives 426 and 853, and integer division leaves one pixel
			// unassigned.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				fragmentParams.width = screenWidth / 3;
				bodyFrameParams.width = (screenWidth * 2) / 3;
			}
			// In portrait, fixed dimension widths are used, and the scroller is positioned by
			// scrollCalculatorsInPortrait.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				fragmentParams.width = (int) getResources().getDimension(
						R.dimen.cal_list_width);
				bodyFrameParams.width = (int) getResources().getDimension(
						R.dimen.cal_detail_width);
				scrollCalculatorsInPortrait();
			}
			fragmentContainer.setLayoutParams(fragmentParams);
			bodyFrame.setLayoutParams(bodyFrameParams);
		}
	}

	private void showCalculator(Bundle data) {

		// The codes mirror CalculatorActivity.selectTab. Code 120 shows DisclaimerFragment in the
		// body frame and returns without touching mFragment.
		switch (data.getByte("calculator_type")) {
		case 110:
			mFragment = new EmiCalculatorFragment();
			break;
		case 111:
			mFragment = new SipPlannerFragment();
			break;
		case 112:
			mFragment = new WealthSipFragment();
			break;
		
		case 113:
			mFragment = new SipCalculatorFragment();
			break;
			
		case 115:
			mFragment = new BuyingAssetsFragment();
			break;
		case 116:
			mFragment = new ChildrenEducationFragment();
			break;
		case 117:
			mFragment = new ChildrenMarriageFragment();
			break;
		case 118:
			mFragment = new RetirementFragment();
			break;
		case 119:
			mFragment = new EmiSummaryFragment();
			break;
		case 120:
			FragmentNavigator.replaceFragment(this, R.id.calculator_body_frame,
					new DisclaimerFragment());
			return;
		case 121:
			mFragment = new SipTopUpFragment();
			break;
		}
		AppLogger.debug("TAG", "mFragment " + mFragment);
		// A code without a case leaves mFragment as it was before it is placed in the body frame.
		FragmentNavigator.replaceFragment(this, R.id.calculator_body_frame,
				mFragment);
	}

	public void onNewClientRequested() {
		// Opens CalculatorDisclaimer with the bottom-up animation pair; that activity closes with
		// the matching top-down pair.
		Intent intent = new Intent(this, CalculatorDisclaimer.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_bottom_up,
				R.anim.activity_bottom_out_up);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackScreen(this,
				getString(R.string.calculators_list_screen));
		setPageTitle(getString(R.string.calculators));
		// Each resume resets the title bar: list title, panel button shown, share button hidden.
		showPanelButton();
		hideShareButton();
	}

	@Override
	public void onCalculatorSelected(TextItem mCalculatorInstruction) {
	}

	@Override
	public void onBackPressed() {
		if (ScreenUtils.isTablet(this)) {
			// The body-frame fragment is read fresh from the fragment manager and cast to
			// CalculatorFragment. Back finishes only when the frame is empty or its calculator is
			// neither editing nor calculating; otherwise the press is ignored.
			mFragment = (CalculatorFragment) getSupportFragmentManager()
					.findFragmentById(R.id.calculator_body_frame);
			if (mFragment == null || !(mFragment.isEditing() || mFragment.isCalculating()))
				finish();
		} else
			finish();
	}
	
	@Override
	public void onNextMonth() {
		// On tablets the side panel closes after a delay equal to the configured animation
		// duration; on phones nothing happens.
		if (ScreenUtils.isTablet(this)) {
			Handler hndl = new Handler();
			hndl.postDelayed(new Runnable() {
				@Override
				public void run() {
					closeSidePanelIfOpen();
				}
			}, getResources().getInteger(R.integer.animation_duration));
		}
	}
	
	
	
}
