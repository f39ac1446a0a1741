package com.briteTo.transaction.sipplus.slidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider from 0 to 10000 that reports every value change, and the label to show for it, to a
 * {@link SliderValueListener}.
 */
public class SliderPicker extends SeekBar {

    /** The largest value the slider takes. */
    public static final int MAX_VALUE = 10000;

    private SliderValueListener listener;

    public SliderPicker(Context context) {
        this(context, null);
    }

    public SliderPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX_VALUE);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onLabelUpdated(progress);
                    listener.onValueChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setValuePickerListener(SliderValueListener listener) {
        this.listener = listener;
    }

    /** Moves the slider to the value, kept within 0 and MAX_VALUE. */
    public void setValue(int value) {
        setProgress(Math.max(0, Math.min(MAX_VALUE, value)));
    }
}
