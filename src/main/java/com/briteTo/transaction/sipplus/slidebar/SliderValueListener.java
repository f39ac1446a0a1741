package com.briteTo.transaction.sipplus.slidebar;

/**
 * Hears the value of a {@link SliderPicker}, in the slider's own unit (thousands of rupees on the
 * SIP plus screen).
 */
public interface SliderValueListener {

    /** The slider moved to this value, by the user or through setValue. */
    void onValueChanged(int value);

    /** The label for this value should be shown. */
    void onLabelUpdated(int value);
}
