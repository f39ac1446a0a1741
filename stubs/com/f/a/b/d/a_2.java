// Stand-in for Universal Image Loader's BaseImageDownloader (shortened name com.f.a.b.d.a_2): a
// com.nostra13.universalimageloader.core.download.BaseImageDownloader whose network stream is a_(uri, extra)
// and whose timeouts are d (connect) and e (read).
package com.f.a.b.d;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class a_2 extends BaseImageDownloader implements b_2 {
    /** connectTimeout */
    protected final int d;
    /** readTimeout */
    protected final int e;

    public a_2(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        this.d = connectTimeout;
        this.e = readTimeout;
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        return a_(imageUri, extra);
    }

    /** getStreamFromNetwork */
    protected InputStream a_(String imageUri, Object extra) throws IOException {
        return super.getStreamFromNetwork(imageUri, extra);
    }
}
