// Stand-in for android.databinding.InverseBindingListener under the name the shipped (shrunk)
// data binding runtime gave it: a() is onChange().
package android.a;

public interface g {

    void a();
}
