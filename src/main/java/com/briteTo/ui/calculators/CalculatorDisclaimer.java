/*
 * Shows DisclaimerFragment on a screen of its own. Back and onNewClientRequested both finish with
 * the top-down animation pair, the reverse of the bottom-up pair CalculatorListActivity uses when
 * it opens this activity. onCalculatorSelected ignores its data.
 */
package com.briteTo.ui.calculators;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.model.TextItem;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class CalculatorDisclaimer extends BaseActivity implements CalculatorFragment.SelectionListener {

	private final String logTag = CalculatorDisclaimer.class.getSimpleName();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_calculator_disclaimer);
		FragmentNavigator.replaceFragment(this, R.id.cal_disclaimer_fragment_container, new DisclaimerFragment());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onNewClientRequested() {
		finish();
		overridePendingTransition(R.anim.activity_top_down, R.anim.activity_top_down_out);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_top_down, R.anim.activity_top_down_out);
	}

	@Override
	public void onCalculatorSelected(TextItem data) {
		// Not using - can be ignored
	}

}
