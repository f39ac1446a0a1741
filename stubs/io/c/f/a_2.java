// Stand-in for RxJava 2's DisposableSubscriber (shortened name io.c.f.a_2): hands on to io.reactivex.subscribers.DisposableSubscriber.
package io.c.f;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class a_2<T> implements io.c.b.b_2 {
    private final DisposableSubscriber<T> subscriber = new DisposableSubscriber<T>() {
        @Override
        public void onNext(T value) {
            c_(value);
        }

        @Override
        public void onError(Throwable error) {
            a(error);
        }

        @Override
        public void onComplete() {
            f_();
        }
    };

    /** onNext */
    public abstract void c_(T value);

    /** onError */
    public abstract void a(Throwable error);

    /** onComplete */
    public abstract void f_();

    /** dispose */
    @Override
    public void a() {
        subscriber.dispose();
    }

    @Override
    public boolean b() {
        return subscriber.isDisposed();
    }

    public DisposableSubscriber<T> subscriber() {
        return subscriber;
    }
}
