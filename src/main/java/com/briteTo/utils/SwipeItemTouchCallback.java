/*
 * Handles ItemTouchHelper swipes for calendar event rows from two adapters. Selecting, drawing and
 * clearing act only on each holder's foreground LinearLayout through the default UI util, so that
 * layer slides while the rest of the row stays in place. A finished swipe on either holder type
 * goes to the ItemMoveListener with its direction and adapter position. Holders of any other type
 * are neither drawn nor reported.
 */
package com.briteTo.utils;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.LinearLayout;

import com.briteTo.distributortransaction.ifa.adapter.CalendarEventAdapter;
import com.briteTo.distributortransaction.ifa.adapter.CalendarEventAdapter2;

public class SwipeItemTouchCallback extends ItemTouchHelper.SimpleCallback {
    private ItemMoveListener moveListener;
    public interface ItemMoveListener{
        void onItemMoved(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }


    /**
     * dragDirs and swipeDirs are ItemTouchHelper direction flags passed to SimpleCallback. The
     * listener must not be null, because onSwiped calls it without a check.
     */
    public SwipeItemTouchCallback(int dragDirs, int swipeDirs, ItemMoveListener swipeListener) {
        super(dragDirs, swipeDirs);
        this.moveListener = swipeListener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // I did't implement this
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int direction) {
        // ItemTouchHelper passes null here when the gesture goes idle, and this check skips that
        // case.
        if(viewHolder != null){
            if(viewHolder instanceof CalendarEventAdapter2.CalendarEventViewHolder) {
                final LinearLayout foregroundView = ((CalendarEventAdapter2.CalendarEventViewHolder) viewHolder).foreground;
                getDefaultUIUtil().onSelected(foregroundView);
            }
            else if(viewHolder instanceof CalendarEventAdapter.CalendarEventViewHolder) {
                final LinearLayout foregroundView = ((CalendarEventAdapter.CalendarEventViewHolder) viewHolder).foreground;
                getDefaultUIUtil().onSelected(foregroundView);
            }
        }
    }

    /**
     * Runs after the children are drawn during a gesture. It uses the same holder check and acts
     * only on the foreground, as onChildDraw does.
     */
    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if(viewHolder != null){
            if(viewHolder instanceof CalendarEventAdapter2.CalendarEventViewHolder) {
                final LinearLayout foregroundView = ((CalendarEventAdapter2.CalendarEventViewHolder) viewHolder).foreground;
                getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView,
                        dX, dY, actionState, isCurrentlyActive);

            }
            else if(viewHolder instanceof CalendarEventAdapter.CalendarEventViewHolder) {
                final LinearLayout foregroundView = ((CalendarEventAdapter.CalendarEventViewHolder) viewHolder).foreground;
                getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView,
                        dX, dY, actionState, isCurrentlyActive);
            }
        }
    }

    /**
     * Resets the foreground after the gesture or its animation ends. Without this, a recycled row
     * could keep its swipe offset.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if(viewHolder != null){
            if(viewHolder instanceof CalendarEventAdapter2.CalendarEventViewHolder) {
                final LinearLayout foregroundView = ((CalendarEventAdapter2.CalendarEventViewHolder) viewHolder).foreground;
                getDefaultUIUtil().clearView(foregroundView);
            }
            else if(viewHolder instanceof CalendarEventAdapter.CalendarEventViewHolder) {
                final LinearLayout foregroundView = ((CalendarEventAdapter.CalendarEventViewHolder) viewHolder).foreground;
                getDefaultUIUtil().clearView(foregroundView);
            }
        }
    }

    /**
     * super is not called, so the whole item view never moves. Only the foreground is translated
     * by dX and dY.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if(viewHolder != null){
            if(viewHolder instanceof CalendarEventAdapter2.CalendarEventViewHolder) {
                final LinearLayout foregroundView = ((CalendarEventAdapter2.CalendarEventViewHolder) viewHolder).foreground;
                getDefaultUIUtil().onDraw(c, recyclerView, foregroundView,
                        dX, dY, actionState, isCurrentlyActive);

            }
            else if(viewHolder instanceof CalendarEventAdapter.CalendarEventViewHolder) {
                final LinearLayout foregroundView = ((CalendarEventAdapter.CalendarEventViewHolder) viewHolder).foreground;
                getDefaultUIUtil().onDraw(c, recyclerView, foregroundView,
                        dX, dY, actionState, isCurrentlyActive);
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The position comes from getAdapterPosition at swipe time. It can be NO_POSITION, which
        // is -1, if the item left the adapter in the meantime.
        if(viewHolder != null && (viewHolder instanceof CalendarEventAdapter2.CalendarEventViewHolder
        || viewHolder instanceof CalendarEventAdapter.CalendarEventViewHolder))
        moveListener.onItemMoved(viewHolder, i, viewHolder.getAdapterPosition());
    }

    @Override
    public int convertToAbsoluteDirection(int i, int j) {
        return super.convertToAbsoluteDirection(i,j);
    }
}
