// Stand-in for android.databinding.ObservableBoolean under the package name a second shipped
// (shrunk) build of the data binding runtime gave it.
package android.binding;

public class ObservableBoolean extends android.databinding.ObservableBoolean {

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        super(value);
    }
}
