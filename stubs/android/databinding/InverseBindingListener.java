// Stand-in for android.databinding.InverseBindingListener of the Android data binding runtime
// (the baseLibrary jar holds the plain interface): the listener a two-way binding hands to a view
// adapter, which calls it when the user changes the view. It is also the type under the names
// the shipped (shrunk) runtimes gave it, whose single method is a().
package android.databinding;

public interface InverseBindingListener extends android.a.g, android.binding.g {

    void onChange();

    @Override
    default void a() {
        onChange();
    }
}
