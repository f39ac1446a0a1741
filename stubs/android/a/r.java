// Stand-in for android.databinding.ViewDataBinding under the name the shipped (shrunk) data binding
// runtime gave it; b_2 is its IncludedLayouts. All the work is done in ViewDataBinding.
package android.a;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class r extends ViewDataBinding {

    protected r(d_2 bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static class b_2 extends ViewDataBinding.IncludedLayouts {
        public b_2(int bindingCount) {
            super(bindingCount);
        }
    }
}
