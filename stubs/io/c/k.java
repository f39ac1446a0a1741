// Stand-in for RxJava 2's SingleEmitter (shortened name io.c.k): hands on to io.reactivex.SingleEmitter.
package io.c;

public interface k<T> {
    /** onSuccess */
    void a(T value);

    /** onError */
    void a(Throwable error);

    final class Emitter<T> implements k<T> {
        private final io.reactivex.SingleEmitter<T> emitter;

        Emitter(io.reactivex.SingleEmitter<T> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void a(T value) {
            emitter.onSuccess(value);
        }

        @Override
        public void a(Throwable error) {
            emitter.tryOnError(error);
        }
    }
}
