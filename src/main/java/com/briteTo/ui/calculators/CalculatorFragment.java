/*
 * Base for the calculator screens. Subclasses supply loadContent, getTitle and the CalculatorPage
 * methods, and this class resolves the host activity as its SelectionListener once the activity is
 * created. Hosts such as CalculatorListActivity call loadContent directly.
 */
package com.briteTo.ui.calculators;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.briteTo.model.TextItem;

public abstract class CalculatorFragment extends Fragment implements
		CalculatorPage {

	protected SelectionListener selectionListener = null;
	protected TitleListener titleListener = null;
	protected TextItem calculatorData;

	public interface SelectionListener {
		public void onCalculatorSelected(TextItem data);
	}

	public interface TitleListener {
		public void onTitleChanged(String data);
	}

	protected abstract void loadContent();

	protected abstract String getTitle();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		selectionListener = findSelectionListener(getActivity());
	}

	/**
	 * Find the SelectionListener from this activity
	 * 
	 * @param activity
	 *            - Activity which is presenting this fragment
	 * @return SelectionListener belonging to our parent activity
	 */
	private SelectionListener findSelectionListener(FragmentActivity activity) {
		// A host that does not implement SelectionListener fails here, as soon as the activity is
		// created, with a ClassCastException message naming its class.
		try {
			return (SelectionListener) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getName()
					+ " must implement " + SelectionListener.class.getName());
		}
	}

	

}
