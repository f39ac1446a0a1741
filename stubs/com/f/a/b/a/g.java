// Stand-in for Universal Image Loader's QueueProcessingType (shortened name com.f.a.b.a.g).
package com.f.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum g {
    LIFO;

    public QueueProcessingType type() {
        return QueueProcessingType.valueOf(name());
    }
}
