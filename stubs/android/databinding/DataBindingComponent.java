// Stand-in for android.databinding.DataBindingComponent, which the data binding compiler generates
// for an app: the holder of an app's binding-adapter instances. This app defines none, so it has
// no members; it is also the type under the names the shipped (shrunk) runtimes gave it.
package android.databinding;

public interface DataBindingComponent extends android.a.d_2, android.binding.d_2 {
}
