// Stand-in for RxBinding's RxTextView (shortened name com.e.a.b.c_2): hands on to
// com.jakewharton.rxbinding2.widget.RxTextView.
package com.e.a.b;

import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public final class c_2 {
    private c_2() {
    }

    /** textChanges */
    public static TextChanges a(TextView view) {
        return new TextChanges(RxTextView.textChanges(view));
    }

    /** The text of a view, now and after each change. */
    public static final class TextChanges {
        private final Observable<CharSequence> changes;

        TextChanges(Observable<CharSequence> changes) {
            this.changes = changes;
        }

        /** subscribe */
        public io.reactivex.disposables.Disposable a(io.reactivex.functions.Consumer<? super CharSequence> onNext) {
            return changes.subscribe(onNext);
        }
    }
}
