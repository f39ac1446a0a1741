// Stand-in for the support library's LinearSmoothScroller (shortened name android.support.v7.widget.at):
// its vertical snap preference is d() and its target position is set with c(position).
package android.support.v7.widget;

import android.content.Context;

public class at extends LinearSmoothScroller {
    public at(Context context) {
        super(context);
    }

    /** getVerticalSnapPreference */
    protected int d() {
        return super.getVerticalSnapPreference();
    }

    @Override
    protected final int getVerticalSnapPreference() {
        return d();
    }

    /** setTargetPosition */
    public void c(int targetPosition) {
        setTargetPosition(targetPosition);
    }
}
