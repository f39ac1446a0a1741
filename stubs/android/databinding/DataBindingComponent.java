// Stand-in for android.databinding.DataBindingComponent, which the data binding compiler generates
// for an app: the holder of an app's binding-adapter instances. This app defines none, so it has
// no members.
package android.databinding;

public interface DataBindingComponent {
}
