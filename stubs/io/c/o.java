// Stand-in for RxJava 2's SingleTransformer (shortened name io.c.o).
package io.c;

public interface o<Upstream, Downstream> {
    n<Downstream> a(j<Upstream> upstream);
}
