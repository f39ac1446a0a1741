// Stand-in for android.databinding.DataBindingUtil of the Android data binding runtime, which no
// registry serves. Inflating, setting or binding a layout goes through android.a.e, the same
// class under its shipped (shrunk) name, which reaches the app's mapper android.a.c_2.
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil extends android.a.e {

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return a();
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return a(inflater, layoutId, parent, attachToParent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        return a(inflater, layoutId, parent, attachToParent, bindingComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return a(activity, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return a(root);
    }

    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        return a(root, bindingComponent);
    }

    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return a(bindingComponent, root, layoutId);
    }
}
