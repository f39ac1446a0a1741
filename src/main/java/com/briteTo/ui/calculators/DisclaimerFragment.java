/*
 * Shows the calculator disclaimer as HTML text and sends a support request when a network is
 * connected. On phones, taps and downward flings on the header call onNewClientRequested on the
 * host, which must then be a CalculatorDisclaimer; on tablets in portrait the activity's
 * horizontal scroller is moved after a short delay. isEditing and isCalculating always return
 * false, and the loading, preparing and sharing hooks do nothing.
 */
package com.briteTo.ui.calculators;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.NetworkUtils;

/**
 * 
 * @Class DisclaimerFragment
 * 
 * @description extends CalculatorFragment class and provides functionality to
 *              add Disclaimer text in the Fragment UI
 *              
 */

public class DisclaimerFragment extends CalculatorFragment implements
	View.OnClickListener {

	@Override
	protected String getTitle() {
		return getString(R.string.disclaimer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		// Binding all controlls
		TextView disclaimer;
		View view = inflater.inflate(R.layout.fragment_calculator_disclaimer,
			container, false);
		disclaimer = (TextView) view
			.findViewById(R.id.cal_disclaimer_text_view);

		if (NetworkUtils.isNetworkConnected((getActivity()
				.getApplicationContext()))) {
			RequestProcessor.process(RequestProvider
				.buildSupportRequest(
					getActivity().getApplicationContext(), 8, getString(R.string.disclaimer)));
		}

		// The header gesture handling is attached only on phones.
		if (!DeviceUtils.isTablet(getActivity())) {
			View headerView = view.findViewById(R.id.headerView);
			GestureDetector gestureDetector = new GestureDetector(
				getActivity(), new DisclaimerGestureListener());
			headerView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
		}

		disclaimer.setText(Html.fromHtml(getString(R.string.calculator_disclaimer_text)));
		scrollToCenter();
		return view;

	}

	private void scrollToCenter() {
		// Runs only on tablets in portrait; the scroller is looked up in the activity, not in this
		// fragment's view.
		if (DeviceUtils.isTablet(getActivity())) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				final HorizontalScrollView scroller = (HorizontalScrollView) getActivity().findViewById(R.id.calc_horz_scroller);
				final int width = DeviceUtils.getScreenWidth(getActivity());
				int delay = 10;
				// Posted with a 10 ms delay; x = width - (int)(width / 2.25), e.g. width 1200
				// gives 1200 - 533 = 667.
				scroller.postDelayed(() -> {
                    final int x = (width - (int) (width / 2.25));
                    scroller.scrollTo(x, 0);
                }, delay);
			}
		}
	}

	@Override
	public boolean isEditing() {
		return false;
	}

	@Override
	public boolean isCalculating() {
		return false;
	}

	private class DisclaimerGestureListener extends
		GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
			boolean consumed = false;
			// An upward fling over 60 pixels is consumed with no action; a downward one calls
			// onNewClientRequested.
			if (e1.getY() - e2.getY() > 60) {
				consumed = true;
			} else if (e2.getY() - e1.getY() > 60) {
				((CalculatorDisclaimer) getActivity())
					.onNewClientRequested();
				consumed = true;
			}
			return consumed;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			((CalculatorDisclaimer) getActivity()).onNewClientRequested();
			return true;
		}
	}

	@Override
	protected void loadContent() {
	}

	@Override
	public void onClick(View v) {
		// Only the header view id triggers the callback; other ids are ignored.
		switch (v.getId()) {
			case R.id.headerView:
				((CalculatorDisclaimer) getActivity()).onNewClientRequested();
				break;
		}
	}

	@Override
	public void prepareView() {
	}

	@Override
	public void shareContent() {
	}
}
