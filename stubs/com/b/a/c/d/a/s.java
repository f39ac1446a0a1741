// Stand-in for Glide's RoundedCorners (shortened name com.b.a.c.d.a.s): hands on to
// com.bumptech.glide.load.resource.bitmap.RoundedCorners.
package com.b.a.c.d.a;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class s {
    private final RoundedCorners transformation;

    public s(int roundingRadius) {
        transformation = new RoundedCorners(roundingRadius);
    }

    public RoundedCorners transformation() {
        return transformation;
    }
}
