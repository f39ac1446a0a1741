// Stand-in for RxJava 2's CompositeDisposable (shortened name io.c.b.a_2): holds disposables and disposes
// them together.
package io.c.b;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class a_2 implements b_2 {
    private final List<Disposable> items = new ArrayList<>();
    private boolean disposed;

    /** add: a disposable added after dispose is disposed at once */
    public boolean a(b_2 disposable) {
        return add(disposable);
    }

    /** add */
    public boolean add(Disposable disposable) {
        synchronized (this) {
            if (!disposed) {
                items.add(disposable);
                return true;
            }
        }
        disposable.dispose();
        return false;
    }

    /** dispose */
    @Override
    public void a() {
        synchronized (this) {
            disposed = true;
        }
        c();
    }

    @Override
    public synchronized boolean b() {
        return disposed;
    }

    /** clear: disposes the held items but accepts new ones */
    public void c() {
        List<Disposable> held;
        synchronized (this) {
            held = new ArrayList<>(items);
            items.clear();
        }
        for (Disposable item : held) {
            item.dispose();
        }
    }
}
