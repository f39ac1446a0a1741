/*
 * Shows a SimpleListDialogFragment built from the launching intent's extras, and returns what the
 * fragment reports to the caller. The same extras may carry a page title. When the fragment calls
 * onRestoreState, its bundle is copied into a result intent, RESULT_OK is set and the activity
 * finishes.
 */
package com.briteTo.newinvestor;

import android.content.Intent;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.FragmentNavigator;

/**
 * Hosts a screen containing a simple list of items.
 *
 */
public class SimpleListActivity extends BaseActivity implements SavedStateListener {

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.briteTo.ui.common.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_simple_list);
		showBackButtonHidePanel();
		setupContent();
	}

	private void setupContent() {
		Bundle args = getIntent().getExtras();
		showSimpleListFragment(args);
	}

	/**
	 * The same extras bundle sets the title and becomes the fragment's arguments.
	 */
	private void showSimpleListFragment(final Bundle args) {
		applyPageTitle(args);
		SimpleListDialogFragment simpleListDialogFragment = new SimpleListDialogFragment();
		simpleListDialogFragment.setArguments(args);
		FragmentNavigator.clearAndReplace(this, R.id.new_investor_simple_list_framelayout, simpleListDialogFragment);
	}

	private void applyPageTitle(final Bundle args) {
		// Without the title key, the page keeps its existing title.
		if (args != null && args.containsKey("simple_list_page_title")) {
			setPageTitle(args.getString("simple_list_page_title"));
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.briteTo.newinvestor.SavedStateListener#onRestoreState(android.os.Bundle)
	 */
	@Override
	public void onRestoreState(final Bundle args) {
		Intent resultData = new Intent();
		resultData.putExtras(args);
		setResult(RESULT_OK, resultData);
		finish();
	}
}
