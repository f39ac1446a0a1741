/*
 * Converts between the checked button of a RadioGroup and the PaymentMode or OtmOption enums, in
 * both directions, so the forms can read a choice and restore it.
 */
package com.briteTo.transaction.purchase;

import android.widget.RadioGroup;

import com.briteTo.R;

/**
 * Maps radio button IDs to enum values and vice versa.
 * Unknown IDs map to null, unknown values to -1.
 */
public class PurchaseRadioMapper {

    /**
     * getCheckedRadioButtonId gives -1 when nothing is checked, which lands in the default and
     * returns null.
     */
    public static PaymentMode paymentModeFromRadio(RadioGroup group) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_debit_card:
                return PaymentMode.DEBIT_CARD;
            case R.id.radio_net_banking:
                return PaymentMode.NET_BANKING;
            case R.id.radio_otm:
                return PaymentMode.OTM;
            case R.id.radio_quick_checkout:
                return PaymentMode.QUICK_CHECKOUT;
            case R.id.radio_upi:
                return PaymentMode.UPI;
            default:
                return null;
        }
    }

    /**
     * A null mode returns -1, the RadioGroup id for no selection.
     */
    public static int radioIdForPaymentMode(PaymentMode paymentMode) {
        if (paymentMode == null) return -1;
        switch (paymentMode) {
            case DEBIT_CARD:
                return R.id.radio_debit_card;
            case NET_BANKING:
                return R.id.radio_net_banking;
            case OTM:
                return R.id.radio_otm;
            case QUICK_CHECKOUT:
                return R.id.radio_quick_checkout;
            case UPI:
                return R.id.radio_upi;
            // Every current constant has a case, so only a newly added one would reach this and
            // get -1.
            default:
                return -1;
        }
    }

    /**
     * Same rule as paymentModeFromRadio: an unchecked group or an unknown id gives null.
     */
    public static OtmOption otmFromRadio(RadioGroup group) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.purchase_radio_btn_non_otm:
                return OtmOption.NONOTM;
            case R.id.purchase_radio_btn_otm:
                return OtmOption.OTM;
            default:
                return null;
        }
    }

    public static int radioIdForOtm(OtmOption mode) {
        if (mode == null) return -1;
        switch (mode) {
            case NONOTM:
                return R.id.purchase_radio_btn_non_otm;
            case OTM:
                return R.id.purchase_radio_btn_otm;
            default:
                return -1;
        }
    }

    /**
     * A new constant needs a case in both paymentModeFromRadio and radioIdForPaymentMode, or it
     * cannot be read from or restored to the form.
     */
    public enum PaymentMode {
        NET_BANKING,
        DEBIT_CARD,
        UPI,
        QUICK_CHECKOUT,
        OTM
    }

    public enum OtmOption {
        OTM,
        NONOTM
    }

    /** Same as radioIdForOtm. */
    public static int otmRadioId(OtmOption mode) {
        // Delegates, so both names always agree.
        return radioIdForOtm(mode);
    }

    /** Same as radioIdForPaymentMode. */
    public static int paymentModeRadioId(PaymentMode paymentMode) {
        return radioIdForPaymentMode(paymentMode);
    }
}
