// Stand-in for Glide's DiskCacheStrategy (shortened name com.b.a.c.b.h): its strategies as fields.
package com.b.a.c.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class h {
    /** NONE */
    public static final DiskCacheStrategy b = DiskCacheStrategy.NONE;

    private h() {
    }
}
