// Stand-in for RxJava 2's Schedulers (shortened name io.c.i.a_2): hands on to io.reactivex.schedulers.Schedulers.
package io.c.i;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    /** io */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
