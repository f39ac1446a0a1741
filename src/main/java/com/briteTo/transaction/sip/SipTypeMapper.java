/*
 * Maps the SIP type radio group to SipType and back. A group with neither SIP button checked gives
 * null, and a null type gives -1, so callers must handle both.
 */
package com.briteTo.transaction.sip;

import android.widget.RadioGroup;

import com.briteTo.R;

/**
 * Utility helpers to convert between SipType and UI RadioGroup selections
 */
public class SipTypeMapper {

    public enum SipType {
        REGULAR_SIP,
        FREEDOM_SIP
    }

    public static SipType fromRadioGroup(RadioGroup group) {
        int id = group.getCheckedRadioButtonId();
        // When no button is checked, getCheckedRadioButtonId returns -1, which falls to the
        // default case.
        switch (id) {
            case R.id.regular_sip:
                return SipType.REGULAR_SIP;
            case R.id.freedom_sip:
                return SipType.FREEDOM_SIP;
            default:
                return null;
        }
    }

    public static int toRadioButtonId(SipType type) {
        if (type == null) return -1;
        switch (type) {
            case REGULAR_SIP:
                return R.id.regular_sip;
            case FREEDOM_SIP:
                return R.id.freedom_sip;
            default:
                return -1;
        }
    }

    /** Same as toRadioButtonId. */
    public static int toRadioId(SipType type) {
        return toRadioButtonId(type);
    }
}
