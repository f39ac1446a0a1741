/*
 * Shows Aadhaar link items as one flat list split into up to four titled sections, in the order
 * not submitted, rejected, submitted, linked. Each non-empty section adds one header row followed
 * by its items, and empty sections are left out entirely. Two lazily built caches map each
 * position to an item (null for a header) and to a header title. updateData clears both caches
 * before notifying. Row taps reach the listener only for items that carry action text.
 */
package com.briteTo.investortransaction.aadhaarlinking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.databinding.AadhaarLinkItemBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AadhaarLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flattened rows with null at each header position, built on first use by getItemAt.
     */
    private List<AadhaarLinkItem> cachedItems;
    /**
     * Runs parallel to cachedItems, holding the section title at header positions and an empty
     * string at item positions.
     */
    private List<String> cachedHeaders;
    private List<AadhaarLinkItem> linkedItems;
    private List<AadhaarLinkItem> submittedItems;
    private List<AadhaarLinkItem> notSubmittedItems;
    private List<AadhaarLinkItem> rejectedItems;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(AadhaarLinkItem item);
    }

    private Context context;

    /**
     * The argument order (linked, submitted, not submitted, rejected) differs from the display
     * order. getItemCount calls isEmpty on each list, so none can be null.
     */
    AadhaarLinkAdapter(Context context,
                              List<AadhaarLinkItem> linkedItems,
                              List<AadhaarLinkItem> submittedItems,
                              List<AadhaarLinkItem> notSubmittedItems,
                              List<AadhaarLinkItem> rejectedItems) {
        this.context = context;
        this.linkedItems = linkedItems;
        this.submittedItems = submittedItems;
        this.notSubmittedItems = notSubmittedItems;
        this.rejectedItems = rejectedItems;
    }

    /**
     * Drops both caches so the next lookup rebuilds them from the new lists; otherwise positions
     * would still map to the old rows.
     */
    public void updateData(List<AadhaarLinkItem> linkedItems,
                           List<AadhaarLinkItem> submittedItems,
                           List<AadhaarLinkItem> notSubmittedItems,
                           List<AadhaarLinkItem> rejectedItems) {
        this.linkedItems = linkedItems;
        this.submittedItems = submittedItems;
        this.notSubmittedItems = notSubmittedItems;
        this.rejectedItems = rejectedItems;
        cachedItems = null;
        cachedHeaders = null;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // View type 1 is a header and 2 is an item, matching getItemViewType.
        if (viewType == 1) {
            viewHolder = new HeaderViewHolder(inflater.inflate(R.layout.aadhaar_link_list_header_view, parent, false));
        } else if (viewType == 2) {
            AadhaarLinkItemBinding binding = AadhaarLinkItemBinding.inflate(inflater, parent, false);
            viewHolder = new ItemViewHolder(binding);
        } else {
            throw new IllegalArgumentException("Unknown view type " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).bind(getItemAt(position), itemClickListener);
        } else if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).titleText.setText(getHeaderAt(position));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one header plus its items for each non-empty section. Example: 2 not submitted, 0
        // rejected, 1 submitted and 0 linked gives 3 + 2 = 5 rows.
        int size = 0;
        if (!notSubmittedItems.isEmpty()) {
            size += 1 + notSubmittedItems.size();
        }
        if (!rejectedItems.isEmpty()) {
            size += 1 + rejectedItems.size();
        }
        if (!submittedItems.isEmpty()) {
            size += 1 + submittedItems.size();
        }
        if (!linkedItems.isEmpty()) {
            size += 1 + linkedItems.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position) != null ? 2 : 1;
    }

    // A null entry marks the header row of each non-empty section.
    private AadhaarLinkItem getItemAt(int position) {
        // For the example in getItemCount the rows become [null, a, b, null, c], so positions 0
        // and 3 are headers.
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
            if (!notSubmittedItems.isEmpty()) {
                cachedItems.add(null);
                cachedItems.addAll(notSubmittedItems);
            }
            if (!rejectedItems.isEmpty()) {
                cachedItems.add(null);
                cachedItems.addAll(rejectedItems);
            }
            if (!submittedItems.isEmpty()) {
                cachedItems.add(null);
                cachedItems.addAll(submittedItems);
            }
            if (!linkedItems.isEmpty()) {
                cachedItems.add(null);
                cachedItems.addAll(linkedItems);
            }
        }
        return cachedItems.get(position);
    }

    private String getHeaderAt(int position) {
        // Built in the same section order as getItemAt so that positions line up. The example
        // gives [not-submitted title, "", "", submitted title, ""]. The list is stored in the
        // field only once complete.
        if (cachedHeaders == null) {
            List<String> cachedHeaders = new ArrayList<>();
            if (!notSubmittedItems.isEmpty()) {
                cachedHeaders.add(context.getString(R.string.strc_not_submitted));
                cachedHeaders.addAll(Collections.nCopies(notSubmittedItems.size(), ""));
            }
            if (!rejectedItems.isEmpty()) {
                cachedHeaders.add(context.getString(R.string.strc_rejected));
                cachedHeaders.addAll(Collections.nCopies(rejectedItems.size(), ""));
            }
            if (!submittedItems.isEmpty()) {
                cachedHeaders.add(context.getString(R.string.strc_submitted));
                cachedHeaders.addAll(Collections.nCopies(submittedItems.size(), ""));
            }
            if (!linkedItems.isEmpty()) {
                cachedHeaders.add(context.getString(R.string.strc_linked));
                cachedHeaders.addAll(Collections.nCopies(linkedItems.size(), ""));
            }
            this.cachedHeaders = cachedHeaders;
        }
        return cachedHeaders.get(position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.text_view);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public AadhaarLinkItemBinding binding;

        ItemViewHolder(AadhaarLinkItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * An empty action label is made invisible rather than gone, so every row keeps the same
         * layout. Taps on such rows are ignored, which covers the linked and submitted rows built
         * by AadhaarLinkHelper.
         */
        public void bind(AadhaarLinkItem item, OnItemClickListener listener) {
            binding.setItem(item);
            binding.actionText.setVisibility(TextUtils.isEmpty(item.actionText) ? View.INVISIBLE : View.VISIBLE);
            binding.getRoot().setOnClickListener(view -> {
                if (!TextUtils.isEmpty(item.actionText) && listener != null) {
                    listener.onItemClick(item);
                }
            });
        }
    }

}
