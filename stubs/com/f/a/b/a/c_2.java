// Stand-in for Universal Image Loader's FlushedInputStream (shortened name com.f.a.b.a.c_2).
package com.f.a.b.a;

import java.io.InputStream;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;

public class c_2 extends FlushedInputStream {
    public c_2(InputStream inputStream) {
        super(inputStream);
    }
}
