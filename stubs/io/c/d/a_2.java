// Stand-in for RxJava 2's Action (shortened name io.c.d.a_2).
package io.c.d;

public interface a_2 {
    void a() throws Exception;
}
