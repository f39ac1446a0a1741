// Stand-in for android.databinding.ObservableInt under the name a second shipped (shrunk) build of
// the data binding runtime gave it: b(value) sets the value.
package android.binding;

public class m extends android.databinding.ObservableInt {

    public void b(int value) {
        set(value);
    }
}
