// Stand-in for RxJava 2's SingleSource (shortened name io.c.n).
package io.c;

public interface n<T> extends io.reactivex.SingleSource<T> {
}
