// Stand-in for android.databinding.adapters.ViewBindingAdapter under the name the shipped (shrunk)
// data binding runtime gave it: a(view, listener, clickable) is setOnClick.
package android.a.a;

import android.databinding.adapters.ViewBindingAdapter;
import android.view.View;

public class e {

    public static void a(View view, View.OnClickListener clickListener, boolean clickable) {
        ViewBindingAdapter.setOnClick(view, clickListener, clickable);
    }
}
