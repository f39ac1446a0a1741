// Stand-in for RxJava 2's SingleOnSubscribe (shortened name io.c.m): receives the emitter of a new Single.
package io.c;

public interface m<T> extends io.c.d.f<k<T>> {
    @Override
    void a(k<T> emitter) throws Exception;
}
