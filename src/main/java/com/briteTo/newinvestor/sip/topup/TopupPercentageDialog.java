/*
 * Presents a dialog for picking a yearly top-up percentage: three fixed choices of 10, 15 and 20,
 * or a typed value that must be at least 10 and a multiple of 5. Views are bound in
 * onActivityCreated, then onResume sizes the window and highlights the value passed in the
 * arguments under "topup_percenage_percel_key". Clicks go through onClick to selectOption, which
 * writes the chosen number into that same arguments bundle under "sip_percent_selcted_value" and
 * hands it to the target fragment, then dismisses. The OK button belongs to the typed-entry path
 * only, and a text watcher disables it whenever the entry is empty.
 */
package com.briteTo.newinvestor.sip.topup;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.utils.ScreenUtils;

public class TopupPercentageDialog extends DialogFragment implements View.OnClickListener {

	private static final String TAG = TopupPercentageDialog.class.getSimpleName();
	private LinearLayout percent10Layout;
	private LinearLayout percent15Layout;
	private LinearLayout percent20Layout;
	private LinearLayout otherPercentButtonLayout;
	private LinearLayout otherEntryLayout;
	private EditText otherPercentEdit;
	private Button okButton;
	private Button cancelButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// The layout is only inflated here; its child views are looked up later, in bindViews.
		return inflater.inflate(R.layout.fragment_sip_topup_percentage_dialog, container, false);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    final Dialog dialog = super.onCreateDialog(savedInstanceState);
	    // The title feature has to be requested before the dialog's content is set, which is why
	    // it is done here rather than on the view; the transparent window background lets the
	    // layout's own background show.
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    return dialog;
	}

	@Override
	public void onResume()
	{
		// Dialog takes 80% of the screen width, narrowed further on tablets
		int width = (int) (ScreenUtils.getScreenWidth(getActivity())*0.8);

		if(ScreenUtils.isTablet(getActivity())) {
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				width = (int) (width * 0.6);
			}else{
				width = (int) (width * 0.8);
			}
		}

		// Only the width changes; the window keeps whatever height it already has.
		int height = getDialog().getWindow().getAttributes().height;	            
		getDialog().getWindow().setLayout(width, height);
		super.onResume();
		// Runs after bindViews, because the fragment lifecycle calls onActivityCreated before
		// onResume; it only adds highlights and never clears them.
		restoreSelection();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}
	
	private void bindViews() {
		// With no view or activity the fields stay null, and later clicks or restoreSelection
		// would fail on them.
		if( getView() == null || getActivity() == null ) return;
		
		percent10Layout = (LinearLayout) getView().findViewById(R.id.sip_topup_percents_10_button);
		percent15Layout = (LinearLayout) getView().findViewById(R.id.sip_topup_percents_15_button);
		percent20Layout = (LinearLayout) getView().findViewById(R.id.sip_topup_percents_20_button);
		otherPercentButtonLayout = (LinearLayout) getView().findViewById(R.id.sip_topup_percents_other_button_visible);
		otherEntryLayout = (LinearLayout) getView().findViewById(R.id.sip_topup_hide_layout);
		cancelButton = (Button) getView().findViewById(R.id.sip_percent_topup_cancel);
		okButton = (Button) getView().findViewById(R.id.sip_percent_topup_ok);
		
		percent10Layout.setOnClickListener(this);
		percent15Layout.setOnClickListener(this);
		percent20Layout.setOnClickListener(this);
		otherPercentButtonLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		setupOtherTextWatcher();
	}
	
	private void setupOtherTextWatcher() {
		if( getView() == null) return;
		
		otherPercentEdit = (EditText) getView().findViewById(R.id.sip_topup_percents_other_edittext);
		otherPercentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				
				// Any text, digits or not, enables OK; the range and multiple-of-5 checks happen
				// only in submitOtherPercent.
				if( value.length() == 0) {
					okButton.setEnabled(false);
				} else {
					okButton.setEnabled(true);
				}
			}
		});
	}
	
	private void restoreSelection() {
		Bundle args = getArguments();
		// With no preset value nothing is highlighted.
		if( args == null || !args.containsKey("topup_percenage_percel_key") ) return;
		
		String yearPercentString = args.getString("topup_percenage_percel_key");
		if( TextUtils.isEmpty(yearPercentString) ) return;
		
		long percentage = 0;
		
		try {
			// An unparsable string leaves percentage at 0, which matches no fixed choice, so the
			// raw text ends up in the typed entry instead.
			percentage = Long.valueOf(yearPercentString);
		} catch(NumberFormatException nfe ) { }
		
		if( percentage == 10 ) {
			percent10Layout.setBackgroundColor(getResources().getColor(R.color.silver_dialog_item_selection_color));
		} else if( percentage == 15 ) {
			percent15Layout.setBackgroundColor(getResources().getColor(R.color.silver_dialog_item_selection_color));
		}else if( percentage == 20 ) {
			percent20Layout.setBackgroundColor(getResources().getColor(R.color.silver_dialog_item_selection_color));
		} else {
			highlightOtherLayout();
			showOtherEntry();
			otherPercentEdit.setText(yearPercentString);
			// Puts the cursor after the restored text.
			otherPercentEdit.setSelection(otherPercentEdit.getText().length());
		}
	}
	
	private void highlightOtherLayout() {
		if( getView() == null) return;
		
		// The highlight goes on the input_other_layout container, not on the Other button, which
		// showOtherEntry hides next.
		LinearLayout otherLayout = (LinearLayout) getView().findViewById(R.id.input_other_layout);
		otherLayout.setBackgroundColor(getResources().getColor(R.color.silver_dialog_item_selection_color));
	}
	
	/**
	 * TOPUP_OTHER_OK means the value is read from the typed entry rather than fixed.
	 */
	private enum TopupOption {
		TOPUP_10,
		TOPUP_15,
		TOPUP_20,
		TOPUP_OTHER_OK,
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if( id == R.id.sip_topup_percents_10_button ) {
			selectOption(TopupOption.TOPUP_10);
		} else if( id == R.id.sip_topup_percents_15_button ) {
			selectOption(TopupOption.TOPUP_15);
		}else if( id == R.id.sip_topup_percents_20_button ) {
			selectOption(TopupOption.TOPUP_20);
		}else if( id == R.id.sip_topup_percents_other_button_visible ) {
			// Swaps the Other button for the entry field; calling it again while the field is
			// shown does nothing.
			showOtherEntry();
		} else if( id == R.id.sip_percent_topup_cancel ) {
			// Cancel only collapses and clears the typed entry; it does not close the dialog.
			hideOtherEntry();
		} else if( id == R.id.sip_percent_topup_ok ) {
			selectOption(TopupOption.TOPUP_OTHER_OK);
		}
	}

	private void showOtherEntry() {
		if( otherEntryLayout.getVisibility() != View.VISIBLE ) {
			otherEntryLayout.setVisibility(View.VISIBLE);
			otherPercentButtonLayout.setVisibility(View.GONE);
			otherPercentEdit.requestFocus();
		}
	}
	
	private void hideOtherEntry() {
		if( otherEntryLayout.getVisibility() == View.VISIBLE ) {
			otherEntryLayout.setVisibility(View.GONE);
			otherPercentButtonLayout.setVisibility(View.VISIBLE);
			otherPercentEdit.clearFocus();
			otherPercentEdit.setText("");
		}
	}
	
	private void selectOption(TopupOption option) {
		Bundle args = getArguments();
		
		// Without an arguments bundle nothing is delivered and the dialog stays open.
		if(args != null ) {
			switch(option) {
			case TOPUP_10:
				args.putLong("sip_percent_selcted_value", 10);
				deliverResult(args);
				break;
			case TOPUP_15:
				args.putLong("sip_percent_selcted_value", 15);
				deliverResult(args);
				break;
			case TOPUP_20:
				args.putLong("sip_percent_selcted_value", 20);
				deliverResult(args);
				break;
			case TOPUP_OTHER_OK:
				submitOtherPercent(args);
				break;
			default:
				break;
			}
		}
	}
	
	private void submitOtherPercent(Bundle args) {
		if( getView() == null ) return;
		
		TextView warningMessageView = (TextView) getView().findViewById(R.id.multiple_of_5_msg_textview);
		
		String yearString = otherPercentEdit.getText().toString();
		// An empty entry returns without any warning.
		if( TextUtils.isEmpty(yearString) ) return ;
		
		okButton.setEnabled(true);
		
		long yearNumber = 0;
		
		// Non-numeric text, or a number too big for a long, leaves yearNumber at 0, which fails
		// the at-least-ten check and shows the less-than-10 message.
		try {
			yearNumber = Long.valueOf(yearString);
		} catch(NumberFormatException nfe) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(nfe);
		}
		
		// Examples: 5 shows the less-than-10 message; 12 passes the first check but 12 % 5 = 2
		// shows the multiple-of-5 message; 25 is written to the bundle and delivered.
		if( isAtLeastTen(yearNumber) ) {
			if(isMultipleOfFive(yearNumber)) {
				args.putLong("sip_percent_selcted_value", yearNumber);
				deliverResult(args);	
			} else {
				warningMessageView.setText(getString(R.string.sip_percent_topup_multiple_of_5_msg));
				warningMessageView.setTextColor(getResources().getColor(R.color.red_symbol));
			}		
		} else {
			warningMessageView.setText(getString(R.string.sip_percent_topup_lessthan_10_msg));
			warningMessageView.setTextColor(getResources().getColor(R.color.red_symbol));
		}
	}
	
	private void deliverResult(Bundle args) {
		Fragment fragment = getTargetFragment();
		// If the target fragment is missing or does not implement TopupListener, the dialog
		// neither dismisses nor clears the entry.
		if( fragment != null && fragment instanceof TopupListener ) {
			((TopupListener)fragment).onPercentSelected(args);
			// Clearing the entry makes the text watcher disable OK before the dialog closes.
			otherPercentEdit.setText("");
			dismiss();
		}
	}

	private boolean isMultipleOfFive(long yearNumber) {
		return (yearNumber % 5) == 0;
	}

	private boolean isAtLeastTen(long yearNumber) {
		return yearNumber >= 10;
	}
	
	/**
	 * Implemented by the target fragment; it receives the dialog's own arguments bundle with
	 * "sip_percent_selcted_value" added.
	 */
	public interface TopupListener {
		
		public void onPercentSelected(Bundle args);
		
	}

}
