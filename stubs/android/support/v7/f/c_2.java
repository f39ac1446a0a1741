// Stand-in for the support library's DiffUtil (shortened name android.support.v7.f.c_2), with its Callback
// (c_2.a_2) and DiffResult (c_2.b_2): hands on to android.support.v7.util.DiffUtil.
package android.support.v7.f;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

public final class c_2 {
    private c_2() {
    }

    /** calculateDiff */
    public static b_2 a(a_2 callback) {
        return new b_2(DiffUtil.calculateDiff(callback));
    }

    /** Callback: list sizes a()/b(), same item a(old, new), same contents b(old, new) */
    public abstract static class a_2 extends DiffUtil.Callback {
        /** getOldListSize */
        public abstract int a();

        /** getNewListSize */
        public abstract int b();

        /** areItemsTheSame */
        public abstract boolean a(int oldItemPosition, int newItemPosition);

        /** areContentsTheSame */
        public abstract boolean b(int oldItemPosition, int newItemPosition);

        @Override
        public final int getOldListSize() {
            return a();
        }

        @Override
        public final int getNewListSize() {
            return b();
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return a(oldItemPosition, newItemPosition);
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return b(oldItemPosition, newItemPosition);
        }
    }

    /** DiffResult */
    public static final class b_2 {
        private final DiffUtil.DiffResult result;

        b_2(DiffUtil.DiffResult result) {
            this.result = result;
        }

        /** dispatchUpdatesTo */
        public void a(RecyclerView.Adapter adapter) {
            result.dispatchUpdatesTo(adapter);
        }
    }
}
