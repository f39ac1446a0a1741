/*
 * Converts between the checked button of the SIP mode radio group and a SipMode value, in both
 * directions.
 */
package com.briteTo.transaction.sip;

import android.widget.RadioGroup;

import com.briteTo.R;

public class SipModeRadios {


    /**
     * Returns null for any other checked id, including -1 when no button is checked.
     */
    public static SipMode getSelectedMode(RadioGroup radios) {
        SipMode result;
        final int checkedId = radios.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.radio_otm:
                result = SipMode.OTM;
                break;
            case R.id.radio_non_otm:
                result = SipMode.NON_OTM;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Returns -1 for a null mode, which Android treats as no button id; both enum values have a
     * matching radio id.
     */
    public static int getRadioIdForMode(SipMode mode) {
        int result = -1;
        if (mode != null) {
            switch (mode) {
                case OTM:
                    result = R.id.radio_otm;
                    break;
                case NON_OTM:
                    result = R.id.radio_non_otm;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    public enum SipMode {
        OTM,NON_OTM
    }

    /** Same as getRadioIdForMode. */
    public static int getRadioId(SipMode mode) {
        return getRadioIdForMode(mode);
    }
}
