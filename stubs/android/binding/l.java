// Stand-in for android.databinding.ObservableField under the name a second shipped (shrunk)
// build of the data binding runtime gave it.
package android.binding;

public class l<T> extends android.databinding.ObservableField<T> {

    public l() {
    }

    public l(T value) {
        super(value);
    }
}
