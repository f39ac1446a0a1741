// Stand-in for RxJava 2's Observable (shortened name io.c.c_2): hands each operator on to io.reactivex.Observable.
package io.c;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

public class c_2<T> {
    final Observable<T> source;

    protected c_2(Observable<T> source) {
        this.source = source;
    }

    /** filter */
    public c_2<T> a(Predicate<? super T> predicate) {
        return new c_2<>(source.filter(predicate));
    }

    /** subscribe(onNext) */
    public io.c.b.b_2 a(io.c.d.f<? super T> onNext) {
        return io.c.b.b_2.of(source.subscribe(onNext::a));
    }
}
