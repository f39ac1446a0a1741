package com.briteTo.distributortransaction.ifa.dialogs.folioitems;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briteTo.R;

/**
 * Encapsulates header item layout views and provides view holder to bind data and callbacks.
 */
public class FolioHeaderViewHolder extends RecyclerView.ViewHolder {

    /** Text view for header text display. */
    TextView headerText;

    /**
     * Constructs new instance of this view holder.
     *
     * @param view view that is rendered (root of our header layout).
     */
    FolioHeaderViewHolder(View view) {
        super(view);
        // tax_planning_header_layout must contain a TextView with id headerText. The lookup is
        // scoped to this row's view.
        headerText = (TextView) view.findViewById(R.id.headerText);
    }

}
