// Stand-in for Universal Image Loader's FailReason (shortened name com.f.a.b.a.b_2): hands on to
// com.nostra13.universalimageloader.core.assist.FailReason.
package com.f.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public final class b_2 {
    private final FailReason reason;

    public b_2(FailReason reason) {
        this.reason = reason;
    }

    public FailReason reason() {
        return reason;
    }
}
