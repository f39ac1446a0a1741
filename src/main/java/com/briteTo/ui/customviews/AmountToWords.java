/*
 * Wraps an amount entry field and a line that spells the amount in words, both inflated from one
 * data-binding layout. Every edit reaches updateAmountInWords through a watcher, which parses the
 * text as a long and runs a NumberToWordsTask. The task's result, with the INR label in front,
 * fills the words line. The static setupWatcher methods also report each edit to two-way data
 * binding through an InverseBindingListener. Most other methods pass straight to the inner field,
 * so focus, hint, enablement and text belong to it rather than to the frame.
 */
package com.briteTo.ui.customviews;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.databinding.AmountToWordsLayoutBinding;
import com.briteTo.utils.NumberToWordsTask;

public class AmountToWords extends FrameLayout {
	/**
	 * Set by subclasses; while true, the next text change hides the words line instead of filling
	 * it.
	 */
	protected boolean amountLocked;
	protected AmountToWordsLayoutBinding binding;
	private TextWatcher textWatcher;
	/**
	 * Once showDashHint has run this stays true, and a lone "0" is no longer cleared from the
	 * field.
	 */
	private boolean dashHintShown = false;

	public AmountToWords(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public AmountToWords(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AmountToWords(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// The layout is attached to this frame first, because the watcher reaches the field
		// through binding.
		binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.amount_to_words_layout,this,true);
		setupWatcher(AmountToWords.this, null);
	}

	/**
	 * Each call attaches a new watcher alongside any already on the field, so the one added in
	 * initViews stays; the textWatcher field keeps only the newest.
	 */
	public static void setupWatcher(final AmountToWords amountToWords, final InverseBindingListener binding) {

		final TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				amountToWords.updateAmountInWords(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (binding != null) {
					binding.onChange();
				}
			}
		};

		amountToWords.setTextWatcher(textWatcher);
		amountToWords.addWatcher(textWatcher);
	}

	/** The binding layouts' names for setupWatcher. */
	public static void setTextAttrChanged(AmountToWords amountToWords, InverseBindingListener binding) {
		setupWatcher(amountToWords, binding);
	}

	public static void setTextChangedListener(AmountToWords amountToWords, InverseBindingListener binding) {
		setupWatcher(amountToWords, binding);
	}

	public static void setTextWatcherTextAttrChanged(AmountToWords amountToWords, InverseBindingListener binding) {
		setupWatcher(amountToWords, binding);
	}

	public TextWatcher getTextWatcher() {
		return textWatcher;
	}

	public void setTextWatcher(TextWatcher watcher) {
		textWatcher = watcher;
	}

	public void showDashHint(){
		binding.inNumber.setHint("-");
		binding.inNumber.setEnabled(false);
		dashHintShown = true;
	}

	private void updateAmountInWords(CharSequence s) {
		// String.matches needs the whole text to match, so only exactly "0" is cleared, not "05";
		// clearing fires the watcher again with empty text, which hides the words line.
		if(s!= null && s.toString().matches("^0") && ! dashHintShown){
			binding.inNumber.setText("");
		}
		if (!TextUtils.isEmpty(binding.inNumber.getText()) && !amountLocked) {
			binding.inWords.setVisibility(VISIBLE);
			NumberToWordsTask toWordsTask = new NumberToWordsTask() {
				@Override
				protected void onPostExecute(String result) {
					showWords(result);
				}

				protected void showWords(String value) {
					super.onPostExecute(value);
					// An empty result shows the zero string instead; either way the INR label and
					// a space go in front.
					String str = TextUtils.isEmpty(value) ? getResources().getString(R.string.zero) : value;
					str = getResources().getString(R.string.inr) + " " + str;
					binding.inWords.setText(str);
				}
			};

			// Text that is not a plain integer, or is past Long.MAX_VALUE, leaves num at 0, and
			// the task still runs with 0.
			long num = 0L;

			if(s!= null){
				try{
					num = Long.parseLong(s.toString());
				}
				catch(NumberFormatException ex){}
			}

			toWordsTask.execute(num);
		} else
			binding.inWords.setVisibility(GONE);
	}

	public void setMaxLimit(int max) {
	}

	public void setHint(Spanned spanned) {
		binding.inNumber.setHint(spanned);
	}

	public void setHint(int resid) {
		binding.inNumber.setHint(resid);
	}

	public void setHint(String s) {
		binding.inNumber.setHint(s);
	}

	public String getText() {
		return binding.inNumber.getText().toString();
	}

	public void setEnabledCustom(Boolean value) {
		binding.inNumber.setEnabled(value);
	}

	public void setText(String str) {
		// Equal text is skipped, so a value written back through two-way binding does not fire the
		// watchers again or reset the cursor.
		if(!binding.inNumber.getText().toString().equals(str)){
			binding.inNumber.setText(str);
		}
	}

	/**
	 * Sets the text even when it is unchanged, so the watchers always run.
	 */
	public void setTextForSwpAmount(String str) {
		binding.inNumber.setText(str);
	}

	public void setText(Editable editable) {
		binding.inNumber.setText(editable);
	}

	public void setSelection(int index) {
		binding.inNumber.setSelection(index);
	}

	public void setSelectionRange(int start,int end){
		binding.inNumber.setSelection(start,end);
	}

	public void setGravity(int gravity) {
		binding.inNumber.setGravity(gravity);
	}

	public void addWatcher(TextWatcher watcher) {
		binding.inNumber.addTextChangedListener(watcher);
	}

	public void addTextWatcher(TextWatcher watcher) {
		addWatcher(watcher);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		addWatcher(watcher);
	}

	/**
	 * Shows the words again for the amount now in the field.
	 */
	public void update() {
		updateAmountInWords(binding.inNumber.getText());
	}

	@Override
	public boolean hasFocus() {
		return binding.inNumber.hasFocus();
	}

	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
		binding.inNumber.setOnFocusChangeListener(onFocusChangeListener);
	}

	@Override
	public void clearFocus() {
		binding.inNumber.clearFocus();
	}

	@Override
	public void setEnabled(boolean value) {
		binding.inNumber.setEnabled(value);
	}

	public void setEditorActionListener(TextView.OnEditorActionListener actionListener) {
		binding.inNumber.setOnEditorActionListener(actionListener);
	}

	public void setInputFilter(InputFilter filter) {
		// Replaces every filter on the field with just this one.
		binding.inNumber.setFilters(new InputFilter[]{filter});
	}

	public void setAmountInWordsTextColor(String colorHex) {
		// Color.parseColor throws IllegalArgumentException for a string it does not recognise.
		binding.inWords.setTextColor(Color.parseColor(colorHex));
	}

}
