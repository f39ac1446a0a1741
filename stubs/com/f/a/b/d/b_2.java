// Stand-in for Universal Image Loader's ImageDownloader (shortened name com.f.a.b.d.b_2), with its
// Scheme (b_2.a_2).
package com.f.a.b.d;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public interface b_2 extends ImageDownloader {
    /** Scheme */
    enum a_2 {
        HTTP, HTTPS, FILE, CONTENT, ASSETS, DRAWABLE, UNKNOWN;

        /** ofUri */
        public static a_2 a(String uri) {
            return valueOf(ImageDownloader.Scheme.ofUri(uri).name());
        }
    }
}
