// Stand-in for RxJava 2's Flowable (shortened name io.c.f_2): hands each operator on to io.reactivex.Flowable.
package io.c;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

public class f_2<T> {
    final Flowable<T> source;

    f_2(Flowable<T> source) {
        this.source = source;
    }

    /** fromIterable */
    public static <T> f_2<T> a(Iterable<? extends T> items) {
        return new f_2<>(Flowable.fromIterable(items));
    }

    /** interval */
    public static f_2<Long> a(long initialDelay, long period, TimeUnit unit) {
        return new f_2<>(Flowable.interval(initialDelay, period, unit));
    }

    /** map */
    public <R> f_2<R> a(io.c.d.g<? super T, ? extends R> mapper) {
        return new f_2<>(source.map(mapper::a));
    }

    /** observeOn */
    public f_2<T> a(Scheduler scheduler) {
        return new f_2<>(source.observeOn(scheduler));
    }

    /** subscribeOn */
    public f_2<T> b(Scheduler scheduler) {
        return new f_2<>(source.subscribeOn(scheduler));
    }

    /** subscribeWith */
    public <S extends io.c.f.a_2<? super T>> S d(S subscriber) {
        source.subscribe(subscriber.subscriber());
        return subscriber;
    }

    /** toList */
    public j<java.util.List<T>> g() {
        return j.wrap(source.toList());
    }
}
