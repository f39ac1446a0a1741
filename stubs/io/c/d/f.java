// Stand-in for RxJava 2's Consumer (shortened name io.c.d.f).
package io.c.d;

public interface f<T> {
    void a(T value) throws Exception;
}
