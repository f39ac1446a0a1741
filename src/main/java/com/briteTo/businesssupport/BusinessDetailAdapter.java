/*
 * Shows a list of BusinessLinkItem rows, each titled with the item's path and backed by a
 * rectangle shape tinted with the item's color. BusinessDetailFragment uses it for the highlight
 * list and passes a null listener. Rows are inflated from business_support_detail_item and rebound
 * as the RecyclerView recycles them, so each bind resets both the text and the background.
 */
package com.briteTo.businesssupport;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.List;

public class BusinessDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<BusinessLinkItem> details;
    public BusinessListAdapter.OnItemClickListener<BusinessLinkItem> listener;
    public Context context;

    public BusinessDetailAdapter(List<BusinessLinkItem> details, BusinessListAdapter.OnItemClickListener<BusinessLinkItem> listener, Context context) {
        this.details = details;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.business_support_detail_item, parent, false);

        return new DetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String txt = details.get(position).getPath();

        final DetailViewHolder detailViewHolder = (DetailViewHolder) holder;

        detailViewHolder.titleText.setText(txt);

        // A fresh drawable on each bind, mutated so that its color filter is its own and every row
        // (and the fee box, drawn from the same shape) can carry a different color.
        Drawable wrapDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.rectangle).mutate());
        // Color.parseColor accepts a hex form such as "#RRGGBB" or "#AARRGGBB", or one of a few
        // color names, and throws IllegalArgumentException on anything else, so every item's color
        // must be in such a form. SRC_IN keeps the shape's alpha but replaces its color.
        wrapDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(details.get(position).getColor()), PorterDuff.Mode.SRC_IN));

        detailViewHolder.container.setBackground(wrapDrawable);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Holds the row's title and container, found once when the row is inflated, so binding does no
     * view lookups.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        IPruMFTextView titleText;
        LinearLayout container;

        public DetailViewHolder(View itemView) {
            super(itemView);
            titleText = (IPruMFTextView)itemView.findViewById(R.id.title);
            container = (LinearLayout)itemView.findViewById(R.id.container);
        }
    }
}
