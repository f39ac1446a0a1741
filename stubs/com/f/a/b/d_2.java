// Stand-in for Universal Image Loader's ImageLoader (shortened name com.f.a.b.d_2): hands on to
// com.nostra13.universalimageloader.core.ImageLoader.
package com.f.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** getInstance */
    public static d_2 a() {
        return INSTANCE;
    }

    /** init */
    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration());
    }

    /** displayImage */
    public void a(String uri, ImageView imageView, c_2 options, com.f.a.b.f.a_2 listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options(), listener);
    }
}
