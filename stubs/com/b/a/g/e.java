// Stand-in for Glide's RequestOptions (shortened name com.b.a.g.e): a com.bumptech.glide.request.RequestOptions
// whose options go by their shortened names.
package com.b.a.g;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class e extends RequestOptions {
    /** diskCacheStrategyOf */
    public static e a(DiskCacheStrategy strategy) {
        return new e().b(strategy);
    }

    /** diskCacheStrategy */
    public e b(DiskCacheStrategy strategy) {
        diskCacheStrategy(strategy);
        return this;
    }

    /** skipMemoryCache */
    public e b(boolean skip) {
        skipMemoryCache(skip);
        return this;
    }

    /** centerCrop */
    public e d() {
        centerCrop();
        return this;
    }

    /** transform */
    public e a(com.b.a.c.d.a.s transformation) {
        transform(transformation.transformation());
        return this;
    }
}
