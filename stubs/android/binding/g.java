// Stand-in for android.databinding.InverseBindingListener under the name a second shipped (shrunk) build of the
// data binding runtime gave it: a() is onChange().
package android.binding;

public interface g {

    void a();
}
