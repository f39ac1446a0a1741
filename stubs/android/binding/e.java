// Stand-in for android.databinding.DataBindingUtil under the name a second shipped (shrunk) build
// of the data binding runtime gave it; its static methods are those of android.a.e.
package android.binding;

public class e extends android.a.e {

    private e() {
    }
}
