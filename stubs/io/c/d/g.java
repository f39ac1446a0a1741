// Stand-in for RxJava 2's Function (shortened name io.c.d.g).
package io.c.d;

public interface g<T, R> {
    R a(T value) throws Exception;
}
