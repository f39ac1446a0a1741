/*
 * Shows two sections in one RecyclerView: pending-KYC investors followed by pending-PAN investors,
 * joined into items in that order. Each list is expected to start with a blank placeholder
 * Investor that stands for its section title, and getItemViewType finds the PAN title by comparing
 * rows with panItems.get(0). A title row shows an empty-state view when its list holds only the
 * placeholder, and item rows forward mail, call and PDF taps to the context, which must implement
 * OnItemActionListener.
 */
package com.briteTo.distributortransaction.kycPending;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;

import java.util.ArrayList;
import java.util.List;

public class KycPendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Joined copy of both lists: indexes 0 to kycItems.size()-1 form the KYC section and the rest
     * form the PAN section.
     */
    private List<Investor> items = new ArrayList<>();
    private Context context;
    private OnItemActionListener listener;
    private List<Investor> kycItems;
    private List<Investor> panItems;

    public KycPendingAdapter(Context context, List<Investor> kycItems, List<Investor> panItems) {
        items.addAll(kycItems);
        items.addAll(panItems);
        this.kycItems = kycItems;
        this.panItems = panItems;
        this.context = context;
        // The cast throws ClassCastException if the context does not implement
        // OnItemActionListener.
        listener = (OnItemActionListener) context;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;

        // Types 0 and 1 inflate the same title layout and differ only in how onBindViewHolder
        // fills them.
        if (viewType == 0) {
            //inflate your layout and pass it to view holder
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kyc_pending_title, parent, false);
            viewHolder = new TitleViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kyc_pending_title, parent, false);
            viewHolder = new TitleViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kyc_pending_item, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the KYC title. Any other row is the PAN title only when it is the
        // very same object as panItems.get(0); Investor does not override equals, so this is a
        // reference check that relies on the placeholder instance being shared by items and
        // panItems. Example: kycItems [title, A, B] and panItems [title] give four items with
        // types 0, 2, 2, 1.
        if(!items.isEmpty()) {
            if (position == 0) return 0; // will have title view
            else {
                // Without a PAN placeholder there is no PAN title, so every row after the first is
                // an investor.
                if(panItems.isEmpty()) {
                    return 2;
                } else {
                    if(items.get(position).equals(panItems.get(0))) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            }
        }

        // Reached only when items is empty, and then getItemCount is 0, so no row asks for a type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            if (viewHolder.panView != null)
                viewHolder.panView.setText(items.get(position).getPanNo());
            if (viewHolder.folioView != null)
                viewHolder.folioView.setText(items.get(position).getFolio());
            if (viewHolder.nameView != null)
                viewHolder.nameView.setText(items.get(position).getInvestorName());
            // The icons turn inactive when the e-mail or mobile is empty, but taps are still
            // forwarded; what happens then is up to the listener.
            bindMailIcon(viewHolder, position);
            bindCallIcon(viewHolder, position);


            // The listeners capture the position from this bind; the fragment rebuilds the list
            // through a new adapter whenever the data or the search changes.
            viewHolder.callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCallClick(position, items.get(position));
                }
            });
            viewHolder.mailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMailClick(position, items.get(position));
                }
            });
            viewHolder.pdfIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPdfClick(position,items.get(position));
                }
            });
        } else {
            // The title row at position 0 is the KYC section; any other title row is the PAN
            // section.
            if(position == 0) {
                TitleViewHolder viewHolder = (TitleViewHolder) holder;
                viewHolder.titleView.setText(context.getText(R.string.pending_kyc_section_title));
                // A size of 1 means the list holds only its title placeholder, so the section's
                // empty view is shown.
                if(kycItems.size() == 1) {
                    viewHolder.emptyView.setVisibility(View.VISIBLE);
                } else viewHolder.emptyView.setVisibility(View.GONE);

            } else {
                TitleViewHolder viewHolder = (TitleViewHolder) holder;
                viewHolder.titleView.setText(context.getText(R.string.pending_pan_section_title));
                if(panItems.size() == 1) {
                    viewHolder.emptyView.setVisibility(View.VISIBLE);
                } else viewHolder.emptyView.setVisibility(View.GONE);

            }

        }
    }

    private void bindMailIcon(ItemViewHolder holder, int position) {
        if(TextUtils.isEmpty(items.get(position).getEmail())) {
            holder.mailIcon.setImageResource(R.drawable.icn_mail_inactive);
        } else holder.mailIcon.setImageResource(R.drawable.icn_mail_active);

    }

    private void bindCallIcon(ItemViewHolder holder, int position) {
        if(TextUtils.isEmpty(items.get(position).getMobile())) {
            holder.callIcon.setImageResource(R.drawable.icn_call_inactive);
        } else holder.callIcon.setImageResource(R.drawable.icn_call_active);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, folioView, panView, otmStatusView;
        LinearLayout detailsLayout;
        ImageView mailIcon, callIcon, pdfIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.investor_name);
            folioView = itemView.findViewById(R.id.investor_folio);
            panView = itemView.findViewById(R.id.investor_pan);
            otmStatusView = itemView.findViewById(R.id.otm_status);
            detailsLayout = itemView.findViewById(R.id.investor_details_card_linLyt);
            mailIcon = itemView.findViewById(R.id.mail_iv);
            callIcon = itemView.findViewById(R.id.call_iv);
            pdfIcon = itemView.findViewById(R.id.pending_ipdf);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView emptyView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.section_title);
            emptyView = itemView.findViewById(R.id.empty_view);
        }
    }

    /**
     * Implemented by the context passed to the constructor; each callback gets the adapter
     * position and the investor at that position.
     */
    public interface OnItemActionListener {
        public void onMailClick(int position, Investor investor);
        public void onCallClick(int position, Investor investor);
        public void onPdfClick(int position, Investor investor);
    }
}
