/*
 * Maps the two SIP option radio buttons to SipOptionType values and back; the three remaining
 * methods only delegate to that pair.
 */
package com.briteTo.transaction.sip;

import android.widget.RadioGroup;

import com.briteTo.R;

public class SipOptionMapper {
	/**
	 * An unchecked group, whose checked id is -1, or any other button gives null.
	 */
	public static SipOptionType radioToOption(RadioGroup group) {
		SipOptionType type = null;
		switch (group.getCheckedRadioButtonId()) {
		case R.id.radio_as_per_folio:
			type = SipOptionType.AS_PER_FOLIO;
			break;
		case R.id.radio_nominee_details_for_li:
			type = SipOptionType.ENTER_NOMINEE_FOR_LI;
			break;
		}

		return type;
	}

	/**
	 * A null type gives -1, which RadioGroup treats as no selection.
	 */
	public static int optionToRadio(SipOptionType type) {
		int id = -1;
		if (type != null) {
			switch (type) {
			case AS_PER_FOLIO:
				id = R.id.radio_as_per_folio;
				break;
			case ENTER_NOMINEE_FOR_LI:
				id = R.id.radio_nominee_details_for_li;
				break;
			}
		}

		return id;
	}

	public enum SipOptionType {
		AS_PER_FOLIO, ENTER_NOMINEE_FOR_LI
	}

	/** Same as optionToRadio. */
	public static int optionToRadioId(SipOptionType type) {
		return optionToRadio(type);
	}

	/** Same as optionToRadio. */
	public static int getCheckedId(SipOptionType type) {
		return optionToRadio(type);
	}

	/** Same as radioToOption. */
	public static SipOptionType getSelectedOption(RadioGroup group) {
		return radioToOption(group);
	}
}
