// Stand-in for RxJava 2's PublishSubject (shortened name io.c.h.b_2): hands on to io.reactivex.subjects.PublishSubject.
package io.c.h;

import io.reactivex.subjects.PublishSubject;

public final class b_2<T> extends io.c.c_2<T> {
    private final PublishSubject<T> subject;

    private b_2(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /** create */
    public static <T> b_2<T> e() {
        return new b_2<>(PublishSubject.create());
    }

    /** onNext */
    public void c(T value) {
        subject.onNext(value);
    }
}
