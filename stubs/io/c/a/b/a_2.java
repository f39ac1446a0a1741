// Stand-in for RxAndroid's AndroidSchedulers (shortened name io.c.a.b.a_2): hands on to io.reactivex.android.schedulers.AndroidSchedulers.
package io.c.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    /** mainThread */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
