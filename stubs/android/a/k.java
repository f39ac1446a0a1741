// Stand-in for android.databinding.ObservableBoolean under the name the shipped (shrunk) data
// binding runtime gave it: b() reads the value, a(value) sets it.
package android.a;

public interface k extends i {

    boolean b();

    void a(boolean value);
}
