// Stand-in for the support library's ItemTouchHelper (shortened name android.support.v7.widget.a.a_2), with
// its SimpleCallback (a_2.d_2) whose onMove, onSwiped and onChildDraw go by their shortened names.
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class a_2 extends ItemTouchHelper {
    public a_2(ItemTouchHelper.Callback callback) {
        super(callback);
    }

    /** attachToRecyclerView */
    public void a(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    /** SimpleCallback */
    public abstract static class d_2 extends ItemTouchHelper.SimpleCallback {
        public d_2(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        /** onMove */
        public abstract boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target);

        /** onSwiped */
        public abstract void a(RecyclerView.ViewHolder viewHolder, int direction);

        /** onChildDraw */
        public void a(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    RecyclerView.ViewHolder target) {
            return b(recyclerView, viewHolder, target);
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            a(viewHolder, direction);
        }

        @Override
        public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
