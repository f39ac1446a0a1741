// Stand-in for RxJava 2's BiConsumer (shortened name io.c.d.b_2).
package io.c.d;

public interface b_2<T1, T2> {
    void a(T1 first, T2 second) throws Exception;
}
