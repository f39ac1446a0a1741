/*
 * Mirrors a PurchaseCart's entries as rows of scheme views by acting as its CartListener: an added
 * entry inflates and binds a new row, an updated entry rebinds its row, and a removed entry drops
 * it. Each row is tagged with its entry object and found again by identity, so every callback must
 * pass the same PurchaseEntry instance.
 */
package com.briteTo.ui.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.purchase.PurchaseCart;
import com.briteTo.transaction.purchase.PurchaseEntry;
import com.briteTo.utils.AppLogger;

public class SchemeListContainer extends LinearLayout implements PurchaseCart.CartListener {

    private static final String TAG = SchemeListContainer.class.getSimpleName();

    private OnClickListener childrenClickListener;

    public SchemeListContainer(Context context) {
        this(context, null);
    }

    public SchemeListContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SchemeListContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAdded(PurchaseEntry entry) {
        // Inflated with this container as parent but not attached, so it gets this container's
        // layout params and addView attaches it once.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_scheme_item, this, false);

        bindSchemeView(entry, item);
        addView(item);
        // Each row keeps the listener set when it was added; calling setChildrenClickListener
        // later does not reach existing rows.
        item.setOnClickListener(childrenClickListener);
        item.setTag(entry);
    }

    @Override
    public void onUpdated(PurchaseEntry entry) {

        // A missing row is logged and the update is otherwise ignored.
        View child = findSchemeView(entry);
        if (child != null) {
            bindSchemeView(entry, child);
        } else {
            AppLogger.error(TAG, "Edit scheme : Could not find child view to edit");
        }


    }

    @Override
    public void onRemoved(PurchaseEntry entry) {
        removeView(findSchemeView(entry));
    }

    public void setChildrenClickListener(OnClickListener clickListener) {
        childrenClickListener = clickListener;
    }

    private void bindSchemeView(PurchaseEntry entry, View view) {
        TextView schemeName = (TextView) view.findViewById(R.id.scheme_name);
        schemeName.setText(entry.getSchemeCode());

        String amt = String.valueOf(entry.getAmount());
        TextView schemeAmt = (TextView) view.findViewById(R.id.scheme_amount);
        schemeAmt.setText(amt);

        // The cut-off container is only made visible here; this method never hides it.
        if (entry.isSuccessful()) {
            view.findViewById(R.id.cut_off_container).setVisibility(View.VISIBLE);
        }

        // The scheme name goes into the cut-off time field, and a null or whitespace-only name
        // shows a dash.
        if (entry.getSchemeName() != null) {
            if (!TextUtils.isEmpty(entry.getSchemeName().trim()))
                ((TextView) view.findViewById(R.id.cut_off_time_value)).setText(entry.getSchemeName());
            else
                ((TextView) view.findViewById(R.id.cut_off_time_value)).setText("-");
        } else {
            ((TextView) view.findViewById(R.id.cut_off_time_value)).setText("-");
        }

        view.setTag(entry);
    }

    /**
     * Tags are compared with ==, so only the exact same entry instance matches; an equal but
     * separate object returns null.
     */
    private View findSchemeView(PurchaseEntry purchaseEntry) {
        int N = getChildCount();
        if (N != 0) {
            for (int i = 0; i < N; i++) {
                View view = getChildAt(i);
                Object tag = view.getTag();
                if (tag == purchaseEntry) {
                    return view;
                }
            }
        }

        return null;
    }
}
