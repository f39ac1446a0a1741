/*
 * Shows three radio choices and a text field, and reports one code with its text to the host when
 * done is pressed. The arguments hold the slot index to echo back and an earlier code and text to
 * restore. The checked radio controls the text field and the done button: the field is editable
 * only for C. onCheckedChanged enables done only for a checked choice and, for C, text of at most
 * 50 characters, while afterTextChanged checks only the length. Pressing done with C and blank
 * text shows a dialog instead of reporting.
 */
package com.briteTo.transaction.fatca;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user pick reason A, B or C (with a free text for C) and reports the
 * choice to an attached {@link SelectReasonFragment.ReasonListener}.
 * Use the {@link SelectReasonFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelectReasonFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Read from the "param2" argument and returned unchanged as the position in onReasonSelected2,
	 * so the host knows which slot the answer belongs to.
	 */
	private int reasonIndex;
	/**
	 * Set only when the host context implements ReasonListener, and cleared on detach. While it is
	 * null, done does nothing.
	 */
	private ReasonListener listener;

	private RadioGroup reasonRadioGroup;
	private EditText reasonEditText;
	private View doneButton;
	private View mandatoryIcon;


	/**
	 * Turns the checked radio id into the reported code. An id missing from the map gives null.
	 */
	private static final Map<Integer, String> reasonCodes;
	static {
		reasonCodes = new HashMap<>();
		reasonCodes.put(R.id.select_a_reason_radio_btn, "A");
		reasonCodes.put(R.id.select_b_reason_radio_btn, "B");
		reasonCodes.put(R.id.select_c_reason_radio_btn, "C");
	}

	public static SelectReasonFragment newInstance(int reasonIndex, String prevCode, String prevReason) {
		SelectReasonFragment fragment = new SelectReasonFragment();
		Bundle args = new Bundle();
		args.putInt("param2", reasonIndex);
		args.putString("REASON", prevCode);
		args.putString("REASON_TEXT", prevReason);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			reasonIndex = getArguments().getInt("param2");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setScreenTag(getString(R.string.select_a_reason_title));
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_select_reason, container, false);
		reasonRadioGroup = (RadioGroup) view.findViewById(R.id.reason_radio_group);
		reasonEditText = (EditText) view.findViewById(R.id.select_reason_edittext);
		doneButton = view.findViewById(R.id.done_button);
		mandatoryIcon = view.findViewById(R.id.reason_text_mandatory_icon);

		view.findViewById(R.id.reason_a_text_view).setOnClickListener(this);
		view.findViewById(R.id.reason_b_text_view).setOnClickListener(this);
		view.findViewById(R.id.reason_c_text_view).setOnClickListener(this);

		String reason = getArguments().getString("REASON");
		String reasonText = getArguments().getString("REASON_TEXT");
		// The earlier choice is restored before the listeners are registered below, so
		// onCheckedChanged and afterTextChanged do not fire for it. That is why the enabled states
		// are then set by hand.
		if (!TextUtils.isEmpty(reason)) {
			switch(reason) {
				case "A" :
					reasonRadioGroup.check(R.id.select_a_reason_radio_btn);
					break;
				case "B":
					reasonRadioGroup.check(R.id.select_b_reason_radio_btn);
					break;
				case "C":
					reasonRadioGroup.check(R.id.select_c_reason_radio_btn);
					reasonEditText.setText(reasonText);
					break;
			}
		}
		reasonEditText.setEnabled(reasonRadioGroup.getCheckedRadioButtonId() == R.id.select_c_reason_radio_btn);
		doneButton.setEnabled(reasonRadioGroup.getCheckedRadioButtonId() != -1);
		reasonEditText.addTextChangedListener(this);
		reasonRadioGroup.setOnCheckedChangeListener(this);
		doneButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ReasonListener) {
			listener = (ReasonListener) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hideKeyboard(getActivity());
		listener = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// nothing
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// nothing
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit enables done while the text has 50 characters or fewer; at 51 characters it is
		// disabled.
		doneButton.setEnabled(s.length() <= 50);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final boolean isReasonC = (checkedId == R.id.select_c_reason_radio_btn);
		this.reasonEditText.setEnabled(isReasonC);
		this.mandatoryIcon.setVisibility(isReasonC ? View.VISIBLE : View.INVISIBLE);
		// For example, switching to C with 60 characters typed disables done, while switching back
		// to A enables it even though the text remains.
		this.doneButton.setEnabled(checkedId != -1 && (!isReasonC || reasonEditText.length() <= 50));
	}

	@Override
	public void onClick(View v) {
		// Tapping a label checks its radio, which fires onCheckedChanged just as a direct tap
		// would.
		switch (v.getId()) {
			case R.id.reason_a_text_view:
				reasonRadioGroup.check(R.id.select_a_reason_radio_btn);
				break;

			case R.id.reason_c_text_view:
				reasonRadioGroup.check(R.id.select_c_reason_radio_btn);
				break;

			case R.id.reason_b_text_view:
				reasonRadioGroup.check(R.id.select_b_reason_radio_btn);
				break;

			case R.id.done_button:
				if (listener != null) {
					int checkedId = reasonRadioGroup.getCheckedRadioButtonId();
					String reasonText = "";

					if (checkedId == R.id.select_c_reason_radio_btn) {
						// The text is trimmed, so a value of only spaces counts as empty: the
						// dialog shows and the break leaves without reporting. A and B report an
						// empty text.
						reasonText = reasonEditText.getText().toString().trim();
						if (TextUtils.isEmpty(reasonText)) {
							new AppDialog(getContext())
									.setMessage(R.string.tin_reason_c_other_reason)
									.setTitle(R.string.str_select_a_reason)
									.setCancelable(true)
									.show();
							break;
						}
					}

					// The fragment does not remove itself; closing it is left to the listener.
					this.listener.onReasonSelected2(this.reasonIndex, reasonCodes.get(checkedId), reasonText);
				}

				break;
		}
	}

	/**
	 * Receives the reason picked in this fragment.
	 */
	public interface ReasonListener {
		/**
		 * position is the reasonIndex given to newInstance. reason is empty for A and B and holds
		 * the trimmed text for C.
		 */
		void onReasonSelected2(int position, String code, String reason);
	}
}
