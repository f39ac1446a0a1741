// Stand-in for android.databinding.InverseBindingListener of the Android data binding runtime
// (the baseLibrary jar holds the plain interface): the listener a two-way binding hands to a view
// adapter, which calls it when the user changes the view.
package android.databinding;

public interface InverseBindingListener {

    void onChange();
}
