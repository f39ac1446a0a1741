package com.briteTo.utils;

import android.text.InputFilter;
import android.text.Spanned;

// Input filter that passes the input through unchanged
public class NoOpInputFilter implements InputFilter{

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Returning the source keeps the typed text unchanged.
		return source;
	}
	
}
