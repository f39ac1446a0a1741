// Stand-in for ImageViewTouchBase (shortened name com.imagezoom.a_2), with its DisplayType (a_2.a_3). Zoom
// is not rebuilt: the display type picks the ImageView scale type.
package com.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class a_2 extends ImageView {
    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayType(a_3 type) {
        setScaleType(type.scaleType);
    }

    /** DisplayType */
    public enum a_3 {
        FIT_TO_SCREEN(ScaleType.FIT_CENTER);

        final ScaleType scaleType;

        a_3(ScaleType scaleType) {
            this.scaleType = scaleType;
        }
    }
}
