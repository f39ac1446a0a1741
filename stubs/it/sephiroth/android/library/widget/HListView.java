// Stand-in for HListView (it.sephiroth.android.library.widget.HListView), a horizontal list. Not rebuilt:
// a plain android.widget.ListView that scrolls to an item with c(position).
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HListView extends ListView {
    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** smoothScrollToPosition */
    public void c(int position) {
        smoothScrollToPosition(position);
    }
}
