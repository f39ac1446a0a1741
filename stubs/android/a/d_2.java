// Stand-in for android.databinding.DataBindingComponent under the name the shipped (shrunk) data
// binding runtime gave it.
package android.a;

public interface d_2 {
}
