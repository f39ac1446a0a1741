// Stand-in for android.databinding.ObservableBoolean under the name a second shipped (shrunk)
// build of the data binding runtime gave it.
package android.binding;

public class k extends android.databinding.ObservableBoolean {

    public k() {
    }

    public k(boolean value) {
        super(value);
    }
}
