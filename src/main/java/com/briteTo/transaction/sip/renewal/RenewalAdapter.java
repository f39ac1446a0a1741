/*
 * Fills a RecyclerView with one card per SipTransaction, showing investor name, folio, formatted
 * amount, mobile number and end date. setItems supplies the list and refreshes the view, and every
 * holder is created and bound through createCardViewHolder and bindCard. Each holder keeps a
 * reference back to its adapter, so taps on its details area or call button reach the adapter's
 * single OnCardClickListener along with the card's adapter position. Three inputs decide which
 * status labels, phone text and call button a card shows: the showRenewalStatus flag given at
 * construction, the item's OTM flag and whether the device is a tablet.
 */
package com.briteTo.transaction.sip.renewal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RenewalAdapter extends RecyclerView.Adapter {

    private ArrayList<SipTransaction> items;
    private LayoutInflater inflater;
    /**
     * Computed once in the constructor, so a card does not re-check the screen type each time it
     * is bound.
     */
    private boolean isTablet = false;
    /**
     * Fixed for the adapter's lifetime; it selects between the two branches of bindCard.
     */
    private boolean showRenewalStatus = false;
    private Typeface rupeeTypeface;
    /**
     * One listener per adapter, shared by all of its holders. Each setCardClickListener call
     * replaces it for all of them.
     */
    private OnCardClickListener listener;

    public RenewalAdapter(Activity activity, final boolean showRenewalStatus) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showRenewalStatus = showRenewalStatus;
        // The typeface is loaded from assets once here and reused for the rupee symbol on every
        // card, rather than once per bind.
        this.rupeeTypeface = Typeface.createFromAsset(activity.getAssets(), "rupee.ttf");
        this.isTablet = ScreenUtils.isTablet(activity);
    }

    /**
     * The list is stored by reference, not copied, and notifyDataSetChanged rebinds every visible
     * card against it.
     */
    public void setItems(ArrayList<SipTransaction> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((CardViewHolder) holder, position);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the card itself. holder.adapter has to
     * be set here because onClick reaches the listener only through it.
     */
    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        final View view = this.inflater.inflate(R.layout.sip_renewal_list_card, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    /**
     * Requires items to be non-null, position to be in range and getOtmFlag to be non-null, since
     * equalsIgnoreCase is called on it. Recycled holders keep the visibility left by their
     * previous binding wherever a branch does not set it.
     */
    public void bindCard(CardViewHolder holder, int position) {
        SipTransaction item = items.get(position);
        holder.nameView.setText(item.getInvName());
        holder.folioView.setText(item.getFolioCheckDigit());
        holder.amountView.setText(formatAmount(Long.valueOf(item.getAmount())));
        holder.phoneView.setText(item.getMobile());
        holder.dateView.setText(item.getEndDate());
        holder.rupeeSymbol.setTypeface(rupeeTypeface);

        // With the status flag on, the renew and OTM labels are shown only when the flag is "Y" in
        // any letter case, and the mobile number stays as set above.
        if (showRenewalStatus) {
            if (item.getOtmFlag().equalsIgnoreCase("Y")) {
                holder.renewView.setVisibility(View.VISIBLE);
                holder.otmView.setVisibility(View.VISIBLE);
            } else {
                holder.renewView.setVisibility(View.GONE);
                holder.otmView.setVisibility(View.GONE);
            }

            // On tablets this branch leaves the call button untouched, so it keeps the visibility
            // from the layout or from the card's previous binding.
            if (!isTablet) {
                holder.callButton.setVisibility(View.VISIBLE);
            }
        } else if (item.getOtmFlag().equalsIgnoreCase("Y")) {
            holder.renewView.setVisibility(View.VISIBLE);
            holder.otmView.setVisibility(View.VISIBLE);
            holder.callButton.setVisibility(View.GONE);
        } else {
            holder.renewView.setVisibility(View.GONE);
            holder.otmView.setVisibility(View.GONE);

            // For cards without OTM the mobile number is replaced by a prompt. Tablets get the
            // call-for-details text and no button; phones get click-to-call with the button shown.
            if (isTablet) {
                holder.phoneView.setText(R.string.call_on_for_details);
                holder.callButton.setVisibility(View.GONE);
            } else {
                holder.phoneView.setText(R.string.click_to_call);
                holder.callButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the adapter be attached before setItems is first
        // called.
        return items != null ? items.size() : 0;
    }

    private String formatAmount(long amount) {
        // DecimalFormat uses only the last grouping interval, so this pattern groups by threes:
        // 1234567 formats as "1,234,567".
        DecimalFormat df = new DecimalFormat("##,##,###");
        return df.format(EmployeeIdUtils.roundHalfEven(Double.valueOf(amount)));
    }

    /**
     * The holder itself is the click listener for both the details container and the call button,
     * so OnCardClickListener tells them apart by the View it receives.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public IPruMFTextView nameView;
        public IPruMFTextView folioView;
        public IPruMFTextView amountView;
        public IPruMFTextView phoneView;
        public IPruMFTextView dateView;

        public IPruMFTextView renewView;
        public IPruMFTextView otmView;
        public ImageButton callButton;
        public LinearLayout detailsContainer;
        public IPruMFTextView rupeeSymbol;
        private RenewalAdapter adapter;

        public CardViewHolder(View view) {
            super(view);

            nameView = (IPruMFTextView) view.findViewById(R.id.name);
            folioView = (IPruMFTextView) view.findViewById(R.id.folio);
            amountView = (IPruMFTextView) view.findViewById(R.id.amount);
            phoneView = (IPruMFTextView) view.findViewById(R.id.ph_no);
            dateView = (IPruMFTextView) view.findViewById(R.id.date);
            renewView = (IPruMFTextView) view.findViewById(R.id.renew);
            otmView = (IPruMFTextView) view.findViewById(R.id.otm_enabled);
            callButton = (ImageButton) view.findViewById(R.id.sip_call_btn);
            detailsContainer = (LinearLayout) view.findViewById(R.id.sip_details_container);
            rupeeSymbol = (IPruMFTextView) view.findViewById(R.id.sip_renewal_amount_rupee_symbol);

            detailsContainer.setOnClickListener(this);
            callButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the card's position is
            // pending, and the listener receives that value unchanged.
            if (adapter != null && adapter.listener != null) {
                adapter.listener.onCardClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnCardClickListener {
        void onCardClick(View view, int position);
    }
}
