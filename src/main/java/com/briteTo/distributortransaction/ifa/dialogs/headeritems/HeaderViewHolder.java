package com.briteTo.distributortransaction.ifa.dialogs.headeritems;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briteTo.R;

/**
 * Encapsulates header item layout views and provides view holder to bind data and callbacks.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    /** Text view for header text display. */
    TextView headerText;

    /**
     * Constructs new instance of this view holder.
     *
     * @param view view that is rendered (root of our header layout).
     */
    HeaderViewHolder(View view) {
        super(view);
        // The inflated layout must contain a TextView with id headerText, or this field is null
        // and binding fails.
        headerText = (TextView) view.findViewById(R.id.headerText);
    }

}
