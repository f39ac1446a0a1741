// Stand-in for ImageViewTouch (com.imagezoom.ImageViewTouch), a zoomable image view. Zoom is not rebuilt.
package com.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewTouch extends a_2 {
    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
