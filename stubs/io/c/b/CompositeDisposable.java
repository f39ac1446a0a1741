// Stand-in for RxJava 2's CompositeDisposable, named CompositeDisposable in io.c.b by one caller: the same as io.c.b.a_2.
package io.c.b;

public class CompositeDisposable extends a_2 {
}
