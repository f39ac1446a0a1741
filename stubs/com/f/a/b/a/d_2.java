// Stand-in for Universal Image Loader's ImageScaleType (shortened name com.f.a.b.a.d_2).
package com.f.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum d_2 {
    EXACTLY;

    public ImageScaleType type() {
        return ImageScaleType.valueOf(name());
    }
}
