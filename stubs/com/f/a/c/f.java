// Stand-in for Universal Image Loader's StorageUtils (shortened name com.f.a.c.f): hands on to
// com.nostra13.universalimageloader.utils.StorageUtils.
package com.f.a.c;

import android.content.Context;

import java.io.File;

import com.nostra13.universalimageloader.utils.StorageUtils;

public final class f {
    private f() {
    }

    /** getCacheDirectory */
    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
