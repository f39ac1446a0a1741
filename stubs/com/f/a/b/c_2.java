// Stand-in for Universal Image Loader's DisplayImageOptions (shortened name com.f.a.b.c_2), with its
// Builder (c_2.a_2): hands on to com.nostra13.universalimageloader.core.DisplayImageOptions.
package com.f.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class c_2 {
    private final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public DisplayImageOptions options() {
        return options;
    }

    /** Builder */
    public static class a_2 extends DisplayImageOptions.Builder {
        /** cacheInMemory */
        public a_2 b(boolean cacheInMemory) {
            cacheInMemory(cacheInMemory);
            return this;
        }

        /** cacheOnDisk */
        public a_2 a(boolean cacheOnDisk) {
            cacheOnDisk(cacheOnDisk);
            return this;
        }

        /** imageScaleType */
        public a_2 a(com.f.a.b.a.d_2 scaleType) {
            imageScaleType(scaleType.type());
            return this;
        }

        /** displayer */
        public a_2 a(com.f.a.b.c.b_2 displayer) {
            displayer(displayer);
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(build());
        }
    }
}
