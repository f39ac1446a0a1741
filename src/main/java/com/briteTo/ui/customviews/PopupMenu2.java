/*
 * Builds a popup menu of PopupMenuItem rows on top of BasePopup, laid out horizontally or
 * vertically according to the orientation given at construction. addItem inflates one row per item
 * into the tracks container and routes the row's click to the item click listener. show prepares
 * the window, measures the content and places the popup on whichever side of the anchor has more
 * room. It shrinks the scroller when the content would not fit and points an arrow at the anchor's
 * centre. selectionMade tells dismissals caused by an item click apart from other dismissals.
 */
package com.briteTo.ui.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu2 extends BasePopup implements PopupWindow.OnDismissListener {
    /**
     * Items are kept in the order they were added; a row's captured position indexes this list
     * inside its click handler.
     */
    private List<PopupMenuItem> items = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * itemCount supplies each new row's position, and viewCount is the child index in
     * tracksContainer where the next row goes; addItem raises both together.
     */
    private int itemCount;
    private int viewCount;
    private ItemClickListener itemClickListener;
    private DismissListener dismissListener;
    /**
     * Set when an item click closes the menu and reset on each show; onDismiss notifies the
     * dismiss listener only while this is false.
     */
    private boolean selectionMade;
    private int orientation;
    /**
     * Zero means not measured yet; show fills it from the first measurement and reuses that width
     * on later calls.
     */
    private int popupWidth = 0;
    private int maxVisibleItems;
    private View popupLayout;
    private ViewGroup tracksContainer;

    private ImageView arrowUp;
    private ImageView arrowDown;
    /**
     * scrollable container
     */
    private ScrollView scroller;


    /**
     * orientation is compared with LinearLayout.HORIZONTAL, and any other value gets the vertical
     * layouts.
     */
    public PopupMenu2(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (this.orientation == android.widget.LinearLayout.HORIZONTAL) {
            inflateLayout(R.layout.popup_horizontal);
        } else {
            inflateLayout(R.layout.popup_vertical);
        }

        maxVisibleItems = 4;
        itemCount = 0;
    }

    public PopupMenuItem getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Inflate the popup layout and set it as content view.
     *
     * @param layoutResId layout id.
     */
    public void inflateLayout(int layoutResId) {
        // The layout must contain views with the ids tracks, arrow_down, arrow_up and scroller,
        // since they are cast and used later without null checks.
        popupLayout = inflater.inflate(layoutResId, null);
        tracksContainer = (ViewGroup) popupLayout.findViewById(R.id.tracks);
        arrowDown = (ImageView) popupLayout.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) popupLayout.findViewById(R.id.arrow_up);
        scroller = (ScrollView) popupLayout.findViewById(R.id.scroller);

        popupLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Goes through BasePopup.setContentView, so the content-view check in prepareWindow
        // passes.
        setContentView(popupLayout);
    }

    /**
     * Set listener for action item clicked.
     *
     * @param listener Listener
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Add a menu item.
     *
     * @param item   Action item
     */
    public void addItem(PopupMenuItem item) {
        // The item is stored before its row is built, so getItem(position) in the click handler
        // can find it.
        items.add(item);
        String title = item.getTitle();
        Drawable icon = item.getIcon();

        View container;

        if (orientation == LinearLayout.HORIZONTAL) {
            container = inflater.inflate(R.layout.popup_item_horizontal, null);
        } else {
            container = inflater.inflate(R.layout.popup_item_vertical, null);
        }

        ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
        TextView text = (TextView) container.findViewById(R.id.tv_title);

        // A missing icon or title hides that view rather than leaving an empty slot in the row.
        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }

        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }

        // Captured now, so the row always reports the index it had when it was added; the third
        // item added reports position 2.
        final int position = itemCount;
        final long itemId = item.getId();
        container.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(PopupMenu2.this, position, itemId);
            }

            // Keep-open items leave the menu showing; otherwise selectionMade is set before
            // dismiss, so onDismiss skips the dismiss listener.
            if (!getItem(position).isKeepOpen()) {
                selectionMade = true;
                dismiss();
            }
        });

        container.setFocusable(true);
        container.setClickable(true);

        // In vertical menus every row after the first shows its separator, so separators appear
        // only between rows.
        if (orientation == LinearLayout.VERTICAL && itemCount > 0) {
            View separator = container.findViewById(R.id.seperator);
            separator.setVisibility(View.VISIBLE);
        }

        tracksContainer.addView(container, viewCount);
        itemCount++;
        viewCount++;

    }

    /**
     * Show popup menu.
     *
     * @param anchor Action item view which the popup menu comes out of.
     */
    public void show(View anchor)
    {
        // Must come first: it throws if no content view is set, and it applies the window
        // settings.
        prepareWindow();

        selectionMade = false;

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        // Re-measure content since content height does not measure view layout height automatically
        popupLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int contentHeight = popupLayout.getMeasuredHeight(); //get the height of your content

        // Measured width is taken only the first time and reused afterwards.
        if (popupWidth == 0) {
            popupWidth = popupLayout.getMeasuredWidth();    //get the width of your content
        }

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();


        // --------------------------------------------
        //  Calculate position
        // --------------------------------------------
        int xPos;
        int arrowPos;
        boolean onTop;

        // If the popup would run past the right edge, its right edge is aligned with the anchor's,
        // clamped at 0. Example: screen 1080, anchor left 900 width 100, popup 300: 1200 > 1080,
        // so xPos = 900 - 200 = 700 and arrowPos = 950 - 700 = 250.
        if ((anchorRect.left + popupWidth) > screenWidth) {
            xPos = anchorRect.left - (popupWidth - anchor.getWidth());

            if (xPos < 0) {
                xPos = 0;
            }
            arrowPos = anchorRect.centerX() - xPos;

        } else {

            // A wider anchor centres the popup on it; otherwise the left edges align. Example:
            // anchor left 100 width 400, popup 200: xPos = 300 - 100 = 200.
            if (anchor.getWidth() > popupWidth) {
                xPos = anchorRect.centerX() - (popupWidth / 2);
            } else {
                xPos = anchorRect.left;
            }

            arrowPos = anchorRect.centerX() - xPos;
        }

        // Compares the room below with the room above the anchor; the popup goes above only when
        // there is strictly more room there, so ties go below.
        int dyBottom = screenHeight - anchorRect.bottom;
        int dyTop = anchorRect.top;
        int yPos;
        if (dyTop > dyBottom) {
            onTop = true;
            yPos = anchorRect.top;
        } else {
            onTop = false;
            yPos = anchorRect.bottom;

            // Below the anchor: content taller than the space beneath caps the scroller's height
            // at that space.
            if (contentHeight > dyBottom) {
                ViewGroup.LayoutParams p = scroller.getLayoutParams();
                p.height = dyBottom;
            }
        }

        boolean onTop2 = onTop;

        if (onTop2) {
            // Above the anchor: content taller than the space above sets the scroller height to
            // yPos - 50 and pins the popup at y 15; otherwise its bottom meets the anchor top,
            // e.g. top 800 with content 300 gives yPos 500.
            if (contentHeight > yPos) {
                ViewGroup.LayoutParams layoutParams = scroller.getLayoutParams();
                layoutParams.height = yPos - 50;
                yPos = 15;
            } else {
                yPos = anchorRect.top - contentHeight;
            }
        }

        // A popup above the anchor points down at it, and one below points up.
        showArrow(((onTop2) ? R.id.arrow_down : R.id.arrow_up), arrowPos);

        applyAnimation(screenWidth, anchorRect.centerX(), onTop2);

        // Both placements are shifted down by 30 on top of yPos.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, 30 + yPos);
    }

    /**
     * The style is chosen from onTop alone: the pop-up animation above the anchor, the pop-down
     * one below.
     */
    private void applyAnimation(int screenWidth, int anchorRectCentreX, boolean onTop) {
        int i;

        if (onTop) {
            i = R.style.Animations_PopUpMenu_Reflect;
        } else {
            i = R.style.Animations_PopDownMenu_Reflect;
        }
        popupWindow.setAnimationStyle(i);
    }

    /**
     * Show arrow
     *
     * @param whichArrow arrow type resource id
     * @param requestedX distance from left screen
     */
    private void showArrow(int whichArrow, int requestedX) {
        final View showArrow = (whichArrow == R.id.arrow_up) ? arrowUp : arrowDown;
        final View hideArrow = (whichArrow == R.id.arrow_up) ? arrowDown : arrowUp;

        // The width is read from arrowUp for both arrows and relies on the measure done in show.
        final int arrowWidth = arrowUp.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();

        // Centres the arrow on requestedX; with requestedX 250 and an arrow 40 wide, the left
        // margin is 230.
        param.leftMargin = requestedX - arrowWidth / 2;

        // INVISIBLE rather than GONE keeps the hidden arrow's space in the layout.
        hideArrow.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onDismiss() {
        // Only dismissals not caused by an item click reach the dismiss listener.
        if (!selectionMade) {
            if (dismissListener != null) {
                dismissListener.onDismissed();
            }
        }
    }

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * pos is the row's index in add order, and actionId is the item's id.
     */
    public interface ItemClickListener {
        void onItemClick(PopupMenu2 source, int pos, long actionId);
    }

}
