// Stand-in for android.databinding.DataBindingUtil of the Android data binding runtime, under the
// name the shipped (shrunk) runtime gave it. It sits in package android.a beside the app's own
// layout-to-binding mapper, android.a.c_2, which only this package can reach: every inflate or
// bind of a binding layout goes through c_2, which builds the layout's binding class.
package android.a;

import android.app.Activity;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e {

    private static final c_2 mapper = new c_2();
    private static DataBindingComponent defaultComponent;

    protected e() {
    }

    /** The component that bindings get when none is given; this app sets none. */
    public static DataBindingComponent a() {
        return defaultComponent;
    }

    /** Inflates a binding layout and returns its binding (inflate). */
    public static <T extends ViewDataBinding> T a(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return a(inflater, layoutId, parent, attachToParent, defaultComponent);
    }

    public static <T extends ViewDataBinding> T a(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return a(bindingComponent, view, layoutId);
    }

    /** Sets an activity's content to a binding layout and returns its binding (setContentView). */
    public static <T extends ViewDataBinding> T a(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(defaultComponent, contentView, 0, layoutId);
    }

    /** The binding of a binding layout's root view, made from its root tag when it has none yet (bind). */
    public static <T extends ViewDataBinding> T a(View root) {
        return a(root, defaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T a(View root, DataBindingComponent bindingComponent) {
        if (root.getTag() instanceof ViewDataBinding) {
            return (T) root.getTag();
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        int layoutId = mapper.a((String) tag);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return (T) mapper.a(bindingComponent, root, layoutId);
    }

    /** Builds the binding of layoutId on root through the mapper; null for a layout it does not map. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T a(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) mapper.a(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent bindingComponent,
            ViewGroup parent, int startChildren, int layoutId) {
        int endChildren = parent.getChildCount();
        int childrenAdded = endChildren - startChildren;
        if (childrenAdded == 1) {
            return a(bindingComponent, parent.getChildAt(endChildren - 1), layoutId);
        }
        View[] children = new View[childrenAdded];
        for (int i = 0; i < childrenAdded; i++) {
            children[i] = parent.getChildAt(i + startChildren);
        }
        return (T) mapper.a(bindingComponent, children, layoutId);
    }
}
