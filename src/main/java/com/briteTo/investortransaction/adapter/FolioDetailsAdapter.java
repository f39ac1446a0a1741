/*
 * Renders TransactionOrder folios as rows. Each row has a code pair, a source account name, a
 * rupee sign in a bundled font, a daily limit amount and, for non-distributor users, a sync status
 * icon. The list arrives through setFolios, which also refreshes the view. getCount and getItem
 * read that list rather than ArrayAdapter's own storage.
 */
package com.briteTo.investortransaction.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;
import java.util.List;

public class FolioDetailsAdapter extends ArrayAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<com.briteTo.transaction.model.TransactionOrder> folios;
    private Typeface rupeeTypeface;

    public FolioDetailsAdapter(Context context) {
        // Passing resource 0 and no list works only because getView, getCount and getItem are all
        // overridden here.
        super(context, 0, 0);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public void setFolios(List<com.briteTo.transaction.model.TransactionOrder> folios) {
        this.folios = folios;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // setFolios must be called before the adapter is shown, because folios is null until then.
        return folios.size();
    }

    @Override
    public Object getItem(int position) {
        return folios.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolioDetailsViewHolder holder;
        if (convertView == null) {
            holder = new FolioDetailsViewHolder();

            // The font is loaded from assets for each newly inflated row and kept in the shared
            // field; recycled rows keep the typeface set when they were inflated.
            rupeeTypeface = Typeface.createFromAsset(context.getAssets(), "rupee.ttf");

            convertView = inflater.inflate(R.layout.folio_details_list_item, parent, false);
            holder.numberView = (TextView) convertView.findViewById(R.id.folio_details_folio_number);
            holder.nameView = (TextView) convertView.findViewById(R.id.folio_details_folio_name);
            holder.amountView = (TextView) convertView.findViewById(R.id.folio_details_folio_amount);
            holder.containerView = (LinearLayout) convertView.findViewById(R.id.folio_detail_parent);
            holder.rupeeView = (TextView) convertView.findViewById(R.id.folio_detail_rupee);
            holder.statusIconView = (ImageView) convertView.findViewById(R.id.portfolio_sync_status);
            holder.rupeeView.setTypeface(rupeeTypeface);

            convertView.setTag(holder);
        } else {
            holder = (FolioDetailsViewHolder) convertView.getTag();
        }
        bindView(holder, position);

        return convertView;
    }

    public void bindView(FolioDetailsViewHolder holder, int position) {
        // Distributor users get no sync icon (nor its caption, which shares its row). For other
        // users the icon depends on the investor code.
        if (NewInvestorService.isDistributorUser()) {
            ((View) holder.statusIconView.getParent()).setVisibility(View.GONE);
        }
        if (!NewInvestorService.isDistributorUser()) {


            // The match ignores case, so "y" also shows the updated icon. Any other value shows
            // the waiting icon, and a null code throws NullPointerException.
            if (folios.get(position).getInvestorCode().equalsIgnoreCase("Y")) {

                Drawable drawable = ContextCompat.getDrawable(holder.statusIconView.getContext(), R.drawable.icn_updated);
                holder.statusIconView.setImageDrawable(drawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(holder.statusIconView.getContext(), R.drawable.icn_wait);
                holder.statusIconView.setImageDrawable(drawable);
            }
        }

        // Shows the tertiary and primary codes joined by a slash.
        holder.numberView.setText(folios.get(position).getTertiaryCode() + "/" + folios.get(position).getPrimaryCode());
        holder.nameView.setText(folios.get(position).getSourceAccount());
        holder.rupeeView.setVisibility(View.VISIBLE);
        holder.amountView.setText(formatAmount(Double.valueOf(folios.get(position).getDailyLimit())));
    }

    private String formatAmount(Double folioAmount) {
        // DecimalFormat uses only the last grouping interval, so this pattern groups every three
        // digits: 1234567 becomes "1,234,567". The pattern has no fraction part, so the output has
        // no decimals.
        String localAmountFormat = "##,##,##,###";
        DecimalFormat decimalFormat = new DecimalFormat(localAmountFormat);
        double roundedAmount = EmployeeIdUtils.roundHalfEven(folioAmount);

        return decimalFormat.format(roundedAmount);
    }

    /**
     * Caches a row's views; it is stored as the row's tag.
     */
    private static class FolioDetailsViewHolder {
        TextView numberView;
        TextView nameView;
        TextView amountView;
        TextView rupeeView;
        ImageView statusIconView;
        LinearLayout containerView;
    }
}
