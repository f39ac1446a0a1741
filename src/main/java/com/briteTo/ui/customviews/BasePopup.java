/*
 * Wraps an Android PopupWindow for subclasses to build on. The constructor creates the window with
 * a touch interceptor, and setContentView stores the view and installs it. prepareWindow must run
 * before the window is shown: it checks for a content view, calls the onPrepare hook, and applies
 * the background, wrap-content size and touch flags. A touch outside the window dismisses it.
 */
package com.briteTo.ui.customviews;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {

    /**
     * Stays null unless a subclass assigns it, in which case prepareWindow falls back to an empty
     * BitmapDrawable.
     */
    protected Drawable background = null;
    protected WindowManager windowManager;
    protected PopupWindow popupWindow;
    protected Context context;
    protected View contentView;

    public BasePopup(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        // Consumes an outside touch by dismissing the popup; every other event returns false, so
        // the window handles it as usual.
        popupWindow.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        });

        // Kept for subclasses, which read the display size from it when positioning the popup.
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * On dismiss
     */
    protected void onDismiss() {
    }

    /**
     * On open
     */
    protected void onPrepare() {
    }

    /**
     * Prepare window
     */
    protected void prepareWindow() {
        // Showing needs a view to display, so setContentView must be called before this.
        if (contentView == null)
            throw new IllegalStateException("setContentView was not called with a view to display.");

        // The hook runs before the background is read, so a subclass can assign background here
        // and still have it applied.
        onPrepare();

        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside-touchable lets touches beyond the window arrive as ACTION_OUTSIDE events at the
        // interceptor set in the constructor.
        popupWindow.setOutsideTouchable(true);

        // The content view is installed again after all window settings have been applied.
        popupWindow.setContentView(contentView);

    }

    /**
     * Set content view
     *
     * @param root content view
     */
    public void setContentView(View root) {
        contentView = root;

        popupWindow.setContentView(root);
    }

    /**
     * Dismiss
     */
    public void dismiss() {
        popupWindow.dismiss();
    }
}
