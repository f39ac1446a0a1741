// Stand-in for RxJava 2's Single (shortened name io.c.j): hands each operator on to io.reactivex.Single.
package io.c;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

public class j<T> extends Single<T> implements n<T> {
    final Single<T> source;

    j(Single<T> source) {
        this.source = source;
    }

    static <T> j<T> wrap(Single<T> single) {
        return single instanceof j ? (j<T>) single : new j<>(single);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }

    /** Single.create */
    public static <T> j<T> a(m<T> onSubscribe) {
        return wrap(Single.create(emitter -> onSubscribe.a(new k.Emitter<>(emitter))));
    }

    /** doOnSubscribe */
    public j<T> a(io.c.d.f<? super io.c.b.b_2> onSubscribe) {
        return wrap(source.doOnSubscribe(d -> onSubscribe.a(io.c.b.b_2.of(d))));
    }

    /** doOnEvent */
    public j<T> a(io.c.d.b_2<? super T, ? super Throwable> onEvent) {
        return wrap(source.doOnEvent(onEvent::a));
    }

    /** doFinally */
    public j<T> a(io.c.d.a_2 onFinally) {
        return wrap(source.doFinally(onFinally::a));
    }

    /** flatMap */
    public <R> j<R> a(io.c.d.g<? super T, ? extends n<? extends R>> mapper) {
        return wrap(source.flatMap(v -> mapper.a(v)));
    }

    /** compose */
    public <R> j<R> a(o<T, R> transformer) {
        return wrap(Single.wrap(transformer.a(this)));
    }

    /** observeOn */
    public j<T> a(Scheduler scheduler) {
        return wrap(source.observeOn(scheduler));
    }

    /** subscribeOn */
    public j<T> b(Scheduler scheduler) {
        return wrap(source.subscribeOn(scheduler));
    }

    /** map */
    public <R> j<R> b(io.c.d.g<? super T, ? extends R> mapper) {
        return wrap(source.map(mapper::a));
    }

    /** subscribe(onSuccess) */
    public io.c.b.b_2 b(io.c.d.f<? super T> onSuccess) {
        return io.c.b.b_2.of(source.subscribe(onSuccess::a));
    }

    /** subscribe(onSuccess, onError) */
    public io.c.b.b_2 a(io.c.d.f<? super T> onSuccess, io.c.d.f<? super Throwable> onError) {
        return io.c.b.b_2.of(source.subscribe(onSuccess::a, onError::a));
    }

    /** blockingGet */
    public T a() {
        return source.blockingGet();
    }
}
