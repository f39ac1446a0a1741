// Stand-in for Universal Image Loader's FadeInBitmapDisplayer (shortened name com.f.a.b.c.b_2).
package com.f.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b_2 extends FadeInBitmapDisplayer {
    public b_2(int durationMillis) {
        super(durationMillis);
    }
}
