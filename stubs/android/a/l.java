// Stand-in for android.databinding.ObservableField under the name the shipped (shrunk) data
// binding runtime gave it: b() reads the value, a(value) sets it.
package android.a;

public interface l<T> extends i {

    T b();

    void a(T value);
}
