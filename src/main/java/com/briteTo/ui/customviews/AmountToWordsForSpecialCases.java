/*
 * Amount field that locks itself when its hint does not mention the amount text: each setHint
 * overload lower-cases the hint, checks whether it contains amount_text and calls
 * applySpecialCaseState. Locking hides the rupee symbol, disables the field and sets amountLocked,
 * so later edits hide the words line.
 */
package com.briteTo.ui.customviews;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.briteTo.R;

public class AmountToWordsForSpecialCases extends AmountToWords {
	public AmountToWordsForSpecialCases(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AmountToWordsForSpecialCases(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmountToWordsForSpecialCases(Context context) {
		super(context);
	}

	@Override
	public void setHint(Spanned spanned) {
		super.setHint(spanned);
		if (!spanned.toString().toLowerCase().contains(getResources().getString(R.string.amount_text).toLowerCase())) {
			applySpecialCaseState(true);
		} else {
			applySpecialCaseState(false);
		}
	}

	@Override
	public void setHint(int resid) {
		super.setHint(resid);
		if (!getResources().getString(resid).toLowerCase().contains(getResources().getString(R.string.amount_text).toLowerCase())) {
			applySpecialCaseState(true);
		} else {
			applySpecialCaseState(false);
		}
	}

	@Override
	public void setHint(String hint) {
		super.setHint(hint);
		if (!hint.toLowerCase().contains(getResources().getString(R.string.amount_text).toLowerCase())) {
			applySpecialCaseState(true);
		} else {
			applySpecialCaseState(false);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		binding.inNumber.setEnabled(enabled);
	}

	@Override
	public void setFocusable(int focusable) {
		super.setFocusable(focusable);
	}

	@Override
	public void setText(String str) {
		// Writes straight to the field, skipping the parent's equal-text check, so the watchers
		// fire even for the same value.
		setTextDirect(str, false);
	}

	/**
	 * Only a directCall of true goes through the parent's setText and its equal-text check.
	 */
	public void setTextDirect(String str, boolean directCall) {
		if (directCall)
			super.setText(str);
		else
			binding.inNumber.setText(str);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		binding.inNumber.setOnEditorActionListener(listener);
	}

	protected void applySpecialCaseState(boolean lockAmount) {
		if (lockAmount) {
			// The symbol view is null-checked; the lock flag and the enabled state are set in
			// either case.
			if (binding.amountRupeeSymbol != null)
				binding.amountRupeeSymbol.setVisibility(GONE);
			// Words already on screen stay until the next text change, since only
			// updateAmountInWords reads this flag.
			amountLocked = true;
			binding.inNumber.setEnabled(false);
		} else {
			if (binding.amountRupeeSymbol != null)
				binding.amountRupeeSymbol.setVisibility(VISIBLE);
			amountLocked = false;
			binding.inNumber.setEnabled(true);
		}
	}
}
