// Stand-in for android.databinding.adapters.CompoundButtonBindingAdapter under the name the shipped
// (shrunk) data binding runtime gave it: a(view, checked) is setChecked and a(view, listener,
// attrChange) setListeners. The work is done in CompoundButtonBindingAdapter.
package android.a.a;

import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.widget.CompoundButton;

public class a_2 {

    public static void a(CompoundButton view, boolean checked) {
        CompoundButtonBindingAdapter.setChecked(view, checked);
    }

    public static void a(CompoundButton view, CompoundButton.OnCheckedChangeListener listener, final android.a.g attrChange) {
        CompoundButtonBindingAdapter.setListeners(view, listener, attrChange == null ? null : attrChange::a);
    }
}
