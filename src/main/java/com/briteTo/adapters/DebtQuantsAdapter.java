package com.briteTo.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.h.model.DebtQuantFeed;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.List;

/**
 * One row per debt scheme, in the columns of the list's header: scheme name, AUM, modified
 * duration in years and yield to maturity.
 */
public class DebtQuantsAdapter extends ArrayAdapter<DebtQuantFeed> {

    public DebtQuantsAdapter(Context context, List<DebtQuantFeed> documents) {
        super(context, 0, documents);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            for (int i = 0; i < 4; i++) {
                TextView cell = new IPruMFTextView(getContext());
                cell.setGravity(i == 0 ? Gravity.START : Gravity.CENTER);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 2 : 1));
            }
        }
        DebtQuantFeed feed = getItem(position);
        ((TextView) row.getChildAt(0)).setText(feed.getSchemeName());
        ((TextView) row.getChildAt(1)).setText(feed.getAum());
        ((TextView) row.getChildAt(2)).setText(feed.getModDurYears());
        ((TextView) row.getChildAt(3)).setText(feed.getYieldMaturity());
        return row;
    }
}
