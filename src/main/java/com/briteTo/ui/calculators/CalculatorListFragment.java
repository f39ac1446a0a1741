/*
 * Lists the calculators and opens the one the user picks. On a phone it starts CalculatorActivity
 * with the chosen type code as an extra. On a tablet it swaps the fragment in
 * calculator_body_frame beside the list and highlights the chosen button. The host activity must
 * implement CalculatorListLoader, which onAttach checks. On a phone, taps and long vertical flings
 * on the disclaimer view call onNewClientRequested on CalculatorListActivity. On a tablet the last
 * type saved under "calculator_type" is re-highlighted when the view is rebuilt.
 */
package com.briteTo.ui.calculators;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

public class CalculatorListFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = CalculatorListFragment.class.getSimpleName();
	/**
	 * The host activity, cast in onAttach; onClick calls it before it looks at which button was
	 * pressed.
	 */
	private CalculatorListLoader listener;
	/**
	 * calculatorType is the code read back from preferences on a tablet; selectedCalculatorType is
	 * the code of the most recent click, sent as the intent extra or saved to preferences.
	 */
	private byte calculatorType, selectedCalculatorType = 0;
	private View disclaimerView;
	/**
	 * Set just before a phone launch and cleared in onResume, so repeated taps before the new
	 * activity covers this one start only one activity.
	 */
	private boolean isNavigating = false;
	// For tablet display
	private View selectedButton = null;

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState
	) {
		return inflater.inflate(
			R.layout.fragment_calculator_list,
			container,
			false
		);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = toCalculatorListener(activity);
	}

	/**
	 * Rethrows with a message naming the host class that lacks the interface, so a wrong host
	 * fails at attach time rather than at the first click.
	 */
	protected CalculatorListLoader toCalculatorListener(Object listener) {
		try {
			return (CalculatorListLoader) listener;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(listener.getClass().getName()
				+ " must implement " + CalculatorListLoader.class.getName());
		}
	}

	// For tablet display
	private void highlightButton(byte calculatorType){
		// Maps a saved type code back to its button, using the same codes onClick assigns; for
		// example 113 selects sip_calculator_button.
		switch(calculatorType){
		case 111:
			selectedButton = getView().findViewById(R.id.sip_planner_button);
			break;
		case 112:
			selectedButton = getView().findViewById(R.id.sip_wealth_button);
			break;
		case 110:
			selectedButton = getView().findViewById(R.id.emi_calculator_button);
			break;
		case 113:
			selectedButton= getView().findViewById(R.id.sip_calculator_button);
			break;
		case 115:
			selectedButton= getView().findViewById(R.id.buying_assets_button);
			break;
		case 116:
			selectedButton= getView().findViewById(R.id.children_education_button);
			break;
		case 117:
			selectedButton= getView().findViewById(R.id.children_marriage_button);
			break;
		case 118:
			selectedButton= getView().findViewById(R.id.retirement_button);
			break;
		case 119:
			selectedButton= getView().findViewById(R.id.generic_planner_button);
			break;
		case 120:
			selectedButton= getView().findViewById(R.id.calc_list_disclaimer_btn);
			break;
		case 121:
			selectedButton= getView().findViewById(R.id.sip_top_up_button);
			break;
		}
		// The highlight stays until onClick resets this button to bg_color_body when another one
		// is chosen.
		selectedButton.setBackgroundColor(getResources().getColor(R.color.tablet_calculator_header_color));
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		getView().findViewById(R.id.sip_planner_button).setOnClickListener(this);
		getView().findViewById(R.id.sip_top_up_button).setOnClickListener(this);
		getView().findViewById(R.id.sip_wealth_button).setOnClickListener(this);
		getView().findViewById(R.id.emi_calculator_button).setOnClickListener(this);
		getView().findViewById(R.id.sip_calculator_button).setOnClickListener(this);
		getView().findViewById(R.id.buying_assets_button).setOnClickListener(this);
		getView().findViewById(R.id.children_education_button).setOnClickListener(this);
		getView().findViewById(R.id.children_marriage_button).setOnClickListener(this);
		getView().findViewById(R.id.retirement_button).setOnClickListener(this);
		getView().findViewById(R.id.generic_planner_button).setOnClickListener(this);
		if (!ScreenUtils.isTablet(getActivity())) {
			disclaimerView = getView().findViewById(R.id.disclaimer_view);
			final GestureDetector detector = new GestureDetector(
				getActivity(),
				new DisclaimerGestureListener()
			);
			// Every touch is forwarded to the detector; DisclaimerGestureListener.onDown returns
			// true so the detector keeps receiving the gesture and can report flings and taps.
			disclaimerView.setOnTouchListener(
				(view, event) -> detector.onTouchEvent(event)
			);
		}
		else {
			getView().findViewById(R.id.calc_list_disclaimer_btn).setOnClickListener(this);
			// -99 is the default meaning no calculator was saved, so nothing is highlighted on a
			// first visit.
			calculatorType = PreferenceManager.getInstance().getByte("calculator_type", -99);
			// If the user is visiting the Calculator List fragment again and is on any one
			// of the Calculators, highlight that selected calculator button
			if(calculatorType != -99) {
				highlightButton(calculatorType);
			}
		}
	}

	@Override
	public void onClick(View view) {
		listener.onNextMonth();
		boolean isSipCalculator = false;
		CalculatorFragment calculatorFragment = null;
		// The clicked view id picks both the type code and the fragment; an id not listed leaves
		// calculatorFragment null and keeps the previous selectedCalculatorType.
		switch (view.getId()) {
			case R.id.emi_calculator_button:
				selectedCalculatorType = 110;
				calculatorFragment = new EmiCalculatorFragment();
				break;
			case R.id.sip_planner_button:
				selectedCalculatorType = 111;
				calculatorFragment = new SipPlannerFragment();
				break;
			case R.id.sip_wealth_button:
				selectedCalculatorType = 112;
				calculatorFragment = new WealthSipFragment();
				break;
			case R.id.sip_calculator_button:
				selectedCalculatorType = 113;
				calculatorFragment = new SipCalculatorFragment();
				isSipCalculator = true;
				break;
			case R.id.buying_assets_button:
				selectedCalculatorType = 115;
				calculatorFragment = new BuyingAssetsFragment();
				break;
			case R.id.children_education_button:
				selectedCalculatorType = 116;
				calculatorFragment = new ChildrenEducationFragment();
				break;
			case R.id.children_marriage_button:
				selectedCalculatorType = 117;
				calculatorFragment = new ChildrenMarriageFragment();
				break;
			case R.id.retirement_button:
				selectedCalculatorType = 118;
				calculatorFragment = new RetirementFragment();
				break;
			case R.id.generic_planner_button:
				selectedCalculatorType = 119;
				calculatorFragment = new EmiSummaryFragment();
				break;
			case R.id.calc_list_disclaimer_btn:
				selectedCalculatorType = 120;
				calculatorFragment = new DisclaimerFragment();
				break;
			case R.id.sip_top_up_button:
				selectedCalculatorType = 121;
				calculatorFragment = new SipTopUpFragment();
				break;

		}
		// Only the phone path sets isNavigating, so on a tablet every click is handled.
		if (!isNavigating) { // To prevent multiple times
			if (!ScreenUtils.isTablet(getActivity())) {
				isNavigating = true;
				launchCalculatorActivity();
			}
			else{
				// Un-highlights the previous choice before marking the new one, so one button at
				// most stays highlighted.
				if(selectedButton != null){
					selectedButton.setBackgroundColor(getResources().getColor(R.color.bg_color_body));
				}
				view.setBackgroundColor(getResources().getColor(R.color.tablet_calculator_header_color));
				selectedButton = view;

				// Saving the code lets onActivityCreated re-highlight this button when the list is
				// rebuilt.
				PreferenceManager.getInstance().putByte("calculator_type", selectedCalculatorType);
				// Reselecting the SIP calculator keeps the current fragment only if it is a
				// SipCalculatorFragment that is still showing. In every other
				// case the frame is replaced.
				if(isSipCalculator) {
					Fragment sipFragment = getActivity()
						.getSupportFragmentManager()
							.findFragmentById(
								R.id.calculator_body_frame
							);
					if (sipFragment != null) {
						if (sipFragment instanceof SipCalculatorFragment) {
							if (!((SipCalculatorFragment) sipFragment).isVisible())
								FragmentNavigator.replaceFragment(
									getActivity(),
									R.id.calculator_body_frame,
									calculatorFragment
								);
						}
						else {
							FragmentNavigator.replaceFragment(
								getActivity(),
								R.id.calculator_body_frame,
								calculatorFragment
							);
						}
					}
					else {
						FragmentNavigator.replaceFragment(
							getActivity(),
							R.id.calculator_body_frame,
							calculatorFragment
						);
					}
				}
				else {
					FragmentNavigator.replaceFragment(
						getActivity(),
						R.id.calculator_body_frame,
						calculatorFragment
					);
				}
				// These static flags are cleared after every tablet swap;
				// EmiCalculatorFragment.onStop, for one, reads hasShownHint to decide whether to
				// save its inputs.
				CalculatorListActivity.hasShownIntro = false;
				CalculatorListActivity.hasShownTour = false;
				CalculatorListActivity.hasShownHint = false;
			}
		}
	}

		private void launchCalculatorActivity () {
			Intent intent = new Intent(
				getActivity().getApplicationContext(),
				CalculatorActivity.class
			);
			// The extra is stored as a byte because selectedCalculatorType is a byte.
			intent.putExtra("calculator_type", selectedCalculatorType);
			startActivity(intent);
		}

		@Override
		public void onResume () {
			// Clearing the flag on return lets the next tap launch a calculator again.
			isNavigating = false;
			super.onResume();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

	private class DisclaimerGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Minimum vertical travel, in pixels, between the fling's start and end points.
		 */
		private static final int FLING_MIN_DISTANCE = 150;
		private static final int MOVE_DOWN = 1;
		private static final int MOVE_UP = 2;

		@Override
		public boolean onDown(MotionEvent ev) {
			return true;
		}

		@Override
		public boolean onFling(
			MotionEvent event1,
			MotionEvent event2,
			float velocityX,
			float velocityY
		) {
			boolean right = false;
			// Returns true for a long upward or downward fling, but only upward asks for a new
			// client; short or mainly horizontal flings return false.
			switch (getScrollDirection(event1, event2)) {
				case MOVE_DOWN:
					right = true;
					break;
				case MOVE_UP:
					((CalculatorListActivity) getActivity()).onNewClientRequested();
					right = true;
					break;
			}
			return right;
		}

		/**
		 * Compares start and end Y. For example, a start at 600 and an end at 400 gives 600 - 400
		 * = 200 > 150, so MOVE_UP. A travel of exactly 150 returns 0.
		 */
		private int getScrollDirection(MotionEvent event1, MotionEvent event2) {
			if (event1.getY() - event2.getY() > FLING_MIN_DISTANCE) {
				return MOVE_UP;
			}
			else if (event2.getY() - event1.getY() > FLING_MIN_DISTANCE) {
				return MOVE_DOWN;
			}
			return 0;
		}

		/**
		 * A confirmed single tap requests a new client, the same as an upward fling.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			((CalculatorListActivity) getActivity()).onNewClientRequested();
			return true;
		}
	}
}
