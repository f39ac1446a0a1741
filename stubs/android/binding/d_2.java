// Stand-in for android.databinding.DataBindingComponent under the name a second shipped (shrunk) build of the data
// binding runtime gave it.
package android.binding;

public interface d_2 extends android.a.d_2 {
}
