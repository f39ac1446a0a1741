/*
 * Hosts one calculator, picked by the byte extra "calculator_type" on the launching intent.
 * selectTab turns that code into a new fragment, stores it both in the field used for that code
 * and in currentFragment, and clears the body frame before showing it. The share button later
 * calls shareContent on the field for the same code, but only after onCalculatorSelected has
 * supplied data; before that it shows a toast. Back finishes the activity only while the current
 * fragment is neither editing nor calculating.
 */
package com.briteTo.ui.calculators;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.model.TextItem;
import com.briteTo.h.model.BenchmarkResponse;
import com.briteTo.h.model.SipSchemes;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.FragmentNavigator;

import java.util.ArrayList;

public class CalculatorActivity extends BaseActivity implements View.OnClickListener,
		CalculatorFragment.SelectionListener, CalculatorFragment.TitleListener {

	private static final String logTag = CalculatorActivity.class
			.getSimpleName();
	/**
	 * Each field below holds the fragment created for one calculator code, and onClick reaches it
	 * through the same code. selectTab runs once, so every field except the one for the selected
	 * code stays null.
	 */
	private EmiCalculatorFragment sipCalculator;
	private SipPlannerFragment emiCalculator;
	private WealthSipFragment fgpCalculator;
	private SipCalculatorFragment wealthCalculator;
	private BuyingAssetsFragment sipPlanner;
	private ChildrenEducationFragment sipReturns;
	private ChildrenMarriageFragment goalSummary;
	private RetirementFragment sipSummary;
	private EmiSummaryFragment emiSummary;
	private SipTopUpFragment goalPlanner;
	public ArrayList<SipSchemes> calculatorResults = null;
	public ArrayList<BenchmarkResponse> infoItems = null;
	private FrameLayout bodyFrame = null;
	private TextItem calculatorData = null;
	private CalculatorFragment currentFragment = null;
	/**
	 * Code read from the intent and kept after onCreate so that onClick picks the same fragment;
	 * the values 110 to 121 fit in a signed byte.
	 */
	private byte calculatorType = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// Without the extra, no layout is set and no calculator is shown.
		if (getIntent() != null && getIntent().hasExtra("calculator_type")) {
			setContentLayout(R.layout.activity_calculator);
			findFrames();
			calculatorType = getIntent().getByteExtra("calculator_type",
					(byte) 0);
			selectTab(calculatorType);
			showBackButtonHidePanel();

			findViewById(R.id.share_btn_textview).setOnClickListener(this);
		}

	}

	public void onNewClientRequested() {
		showShareButton();
	}

	private void selectTab(int tab) {

		switch (tab) {
		case 110:
			sipCalculator = new EmiCalculatorFragment();
			currentFragment = sipCalculator;
			break;
		case 111:
			emiCalculator = new SipPlannerFragment();
			currentFragment = emiCalculator;
			break;
		case 112:
			fgpCalculator = new WealthSipFragment();
			currentFragment = fgpCalculator;
			break;
		case 113:
			wealthCalculator = new SipCalculatorFragment();
			currentFragment = wealthCalculator;
			break;
		case 115:
			sipPlanner = new BuyingAssetsFragment();
			currentFragment = sipPlanner;
			break;
		case 116:
			sipReturns = new ChildrenEducationFragment();
			currentFragment = sipReturns;
			break;
		case 117:
			goalSummary = new ChildrenMarriageFragment();
			currentFragment = goalSummary;
			break;
		case 118:
			sipSummary = new RetirementFragment();
			currentFragment = sipSummary;
			break;
		case 119:
			emiSummary = new EmiSummaryFragment();
			currentFragment = emiSummary;
			break;
		case 121:
			goalPlanner = new SipTopUpFragment();
			currentFragment = goalPlanner;
			break;
		}

		// A code without a case, such as 114 or 120, leaves currentFragment as it was.
		FragmentNavigator.clearAndReplace(this, bodyFrame.getId(),
				currentFragment);

	}

	/**
	 * Find reference to the frames on the layout
	 */
	private void findFrames() {
		bodyFrame = (FrameLayout) findViewById(R.id.calculator_body_frame);
	}

	@Override
	public void onCalculatorSelected(TextItem data) {
		if (data != null)
			calculatorData = data;
	}

	@Override
	protected void onResume() {
		AnalyticsHelper.trackScreen(this, getString(R.string.calculators_section));
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_btn_textview) {
			// calculatorData is set only by onCalculatorSelected; until that happens, sharing
			// shows a toast instead.
			if (calculatorData != null) {

				switch (calculatorType) {
				case 110:
					sipCalculator.shareContent();
					break;
				case 111:
					emiCalculator.shareContent();
					break;
				case 112:
					fgpCalculator.shareContent();
					break;
				
				case 113:
					wealthCalculator.shareContent();
					break;
					
				case 115:
					sipPlanner.shareContent();
					break;
				case 116:
					sipReturns.shareContent();
					break;
				case 117:
					goalSummary.shareContent();
					break;
				case 118:
					sipSummary.shareContent();
					break;
				case 119:
					emiSummary.shareContent();
					break;
				case 121:
					goalPlanner.shareContent();
					break;
				}

			} else {
				Toast.makeText(this, R.string.email_empty, Toast.LENGTH_SHORT)
						.show();
			}
		}
		// Every click, share or not, is also passed to the base class.
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while a calculator is editing or calculating. super is never called,
		// so the activity closes only through the finish call here.
		if (currentFragment == null
				|| (!currentFragment.isEditing() && !currentFragment.isCalculating())) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key before the base class sees it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTitleChanged(String title) {
		((IPruMFTextView) findViewById(R.id.page_title)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.calc_header_text_size));
		setPageTitle(title);
	}

}
