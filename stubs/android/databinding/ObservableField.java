// Stand-in for android.databinding.ObservableField of the Android data binding runtime, which no
// registry serves: a value that tells its callbacks when it is set to another value.
// b() and a(value) are get() and set(value) under the names the shipped (shrunk) runtime gave them.
package android.databinding;

public class ObservableField<T> extends BaseObservable implements android.a.l<T> {

    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }

    /** get() under the name part of the app calls it by. */
    public T getValue() {
        return get();
    }

    /** set(value) under the name part of the app calls it by. */
    public void setValue(T value) {
        set(value);
    }

    @Override
    public T b() {
        return get();
    }

    @Override
    public void a(T value) {
        set(value);
    }
}
