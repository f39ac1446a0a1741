// Stand-in for RxJava 2's Disposable (shortened name io.c.b.b_2): an io.reactivex.disposables.Disposable
// whose dispose is a() and isDisposed b().
package io.c.b;

import io.reactivex.disposables.Disposable;

public interface b_2 extends Disposable {
    /** dispose */
    void a();

    /** isDisposed */
    boolean b();

    @Override
    default void dispose() {
        a();
    }

    @Override
    default boolean isDisposed() {
        return b();
    }

    static b_2 of(Disposable disposable) {
        if (disposable instanceof b_2) {
            return (b_2) disposable;
        }
        return new b_2() {
            @Override
            public void a() {
                disposable.dispose();
            }

            @Override
            public boolean b() {
                return disposable.isDisposed();
            }
        };
    }
}
