/*
 * Renders one card per FolioSummary from a list the caller owns, and forwards SIP, lumpsum and
 * call taps to an optional EquityInvestorListener. onCreateViewHolder stores the parent's Context
 * in a field that onBindViewHolder later reads for string lookups, so binding depends on a holder
 * having been created first. Each bind fills the holder's text, toggles the last-action row and
 * the corporate versus diversify sections, and formats AUM and OTM status through
 * TransactionFormatter. replaceItems refills the same list object given to the constructor and
 * redraws every row.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.report.model.FolioSummary;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EquityOnlyInvestorAdapter extends RecyclerView.Adapter {

    /**
     * The constructor keeps the caller's list by reference, so replaceItems and getItemCount both
     * act on that same object.
     */
    private final ArrayList<FolioSummary> items;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder; it stays null until the first holder
     * is created.
     */
    private Context context;
    /**
     * May be null. Each click handler reads this field when tapped, not when bound, so a listener
     * set after binding still receives taps.
     */
    private EquityInvestorListener listener;

    public EquityOnlyInvestorAdapter(ArrayList<FolioSummary> items) {
        this.items = items;
    }

    public void setListener(EquityInvestorListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.equity_only_investors_card_layout, parent, false);
        return new EquityOnlyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped when position is past the end or the entry is null; in that case none
        // of the holder's views are changed.
        if (items.size() > position && items.get(position) != null) {
            FolioSummary folioSummary = items.get(position);

            if (holder instanceof EquityOnlyViewHolder) {
                EquityOnlyViewHolder viewHolder = (EquityOnlyViewHolder) holder;
                viewHolder.folioNumberText.setText(context.getString(R.string.folio_no));
                viewHolder.folioNumber.setText(folioSummary.folioNo);
                viewHolder.investorName.setText(folioSummary.investorName);
                // Handlers are replaced on every bind, so a recycled holder always reports the
                // FolioSummary it is currently showing.
                viewHolder.sipButton.setOnClickListener(v -> {
                    if (listener != null)
                        listener.onSipClick(folioSummary);
                });
                viewHolder.lumpsumButton.setOnClickListener(v -> {
                    if (listener != null)
                        listener.onLumpsumClick(folioSummary);
                });
                viewHolder.callButton.setOnClickListener(v -> {
                    if (listener != null)
                        listener.onCallClick(folioSummary);
                });
                // A null or empty lastActive hides the whole last-action row instead of showing a
                // blank date.
                if(folioSummary.lastActive != null && !folioSummary.lastActive.isEmpty()){
                    viewHolder.lastActionLayout.setVisibility(View.VISIBLE);
                    // normalizeDate receives both date patterns; its result is what
                    // formatOrdinalDate turns into the shown text.
                    String date = DateUtils.normalizeDate(folioSummary.lastActive, "dd-MM-yyyy","yyyy-MM-dd", false, false);
                    viewHolder.lastActionOn.setText(TransactionFormatter.formatOrdinalDate(date));
                } else {
                    viewHolder.lastActionLayout.setVisibility(View.GONE);
                }
                // "C" marks a corporate client: show the call option instead of the diversify action
                if (folioSummary.customerType != null && !TextUtils.isEmpty(folioSummary.customerType)
                        && "C".equalsIgnoreCase(folioSummary.customerType)){
                    viewHolder.corporateUserIcon.setVisibility(View.VISIBLE);
                    viewHolder.callClientLayout.setVisibility(View.VISIBLE);
                    viewHolder.diversifyNowLayout.setVisibility(View.GONE);
                }
                else{
                    // INVISIBLE rather than GONE keeps the icon's space reserved, so the
                    // surrounding views do not shift between corporate and other cards.
                    viewHolder.corporateUserIcon.setVisibility(View.INVISIBLE);
                    viewHolder.callClientLayout.setVisibility(View.GONE);
                    viewHolder.diversifyNowLayout.setVisibility(View.VISIBLE);
                }
                // TextUtils.isEmpty treats null and empty alike, and both show the rupee symbol
                // followed by 0; any other value must parse as a double, so a non-numeric string
                // makes Double.valueOf throw NumberFormatException.
                viewHolder.totalAum.setText(TextUtils.isEmpty(folioSummary.totalAum) ? context.getString(R.string.isave_rupee_symbol) + " " + "0" : context.getString(R.string.isave_rupee_symbol) + " " + formatAmount(Double.valueOf(folioSummary.totalAum)));
                // Converts the Y/other flag into the "1.0"/"0.0" strings that buildSingleOtmStatus
                // and applyOtmStyle receive here.
                String otmStatus = toFlagValue(folioSummary.otmStatus);
                // This layout and callButton both lead to onCallClick with the same folio.
                viewHolder.callClientLayout.setOnClickListener(view -> {
                    if(listener!=null) {
                        listener.onCallClick(folioSummary);
                    }
                });
                viewHolder.otmStatus.setText(TransactionFormatter.buildSingleOtmStatus(context, otmStatus));
                TransactionFormatter.applyOtmStyle(otmStatus, (TextView) viewHolder.otmStatus);
            }
        }
    }
    /**
     * Matches Y case-insensitively: "Y" or "y" gives "1.0"; null, empty, "N" or anything else
     * gives "0.0".
     */
    private String toFlagValue(String input){
        return (input != null && !input.isEmpty() && input.equalsIgnoreCase("Y")) ? "1.0" : "0.0";
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    private String formatAmount(Double input) {
        // DecimalFormat uses only the interval after the last grouping separator, so this pattern
        // groups in threes: a rounded value of 1234568 prints as 1,234,568.
        DecimalFormat formatter = new DecimalFormat("##,##,##,###");
        return formatter.format(EmployeeIdUtils.roundHalfEven(input));
    }

    /**
     * Each callback receives the FolioSummary bound to the tapped card rather than its position.
     */
    public interface EquityInvestorListener {

        void onSipClick(FolioSummary folioSummary);

        void onLumpsumClick(FolioSummary folioSummary);

        void onCallClick(FolioSummary folioSummary);
    }

    public class EquityOnlyViewHolder extends RecyclerView.ViewHolder {

        IPruMFTextView investorName;
        IPruMFTextView folioNumber;
        IPruMFTextView investedAmount;
        IPruMFTextView totalAum;
        IPruMFTextView otmStatus;
        IPruMFTextView lumpsumButton;
        IPruMFTextView sipButton;
        IPruMFTextView folioNumberText;
        ImageView callButton;
        LinearLayout unavailableSchemes;
        LinearLayout lastActionLayout;
        IPruMFTextView lastActionOn;
        ImageView corporateUserIcon;
        LinearLayout diversifyNowLayout;
        LinearLayout callClientLayout;

        public EquityOnlyViewHolder(View view) {
            super(view);
            investorName = view.findViewById(R.id.investor_name);
            folioNumber = view.findViewById(R.id.folio_number);
            investedAmount = view.findViewById(R.id.invested_amt);
            totalAum = view.findViewById(R.id.total_aum);
            otmStatus = view.findViewById(R.id.otm_status_tv);
            lumpsumButton = view.findViewById(R.id.lumpsum_button);
            sipButton = view.findViewById(R.id.sip_button);
            callButton = view.findViewById(R.id.call_button);
            unavailableSchemes = view.findViewById(R.id.unavailable_schemes);
            // Hidden once at creation; onBindViewHolder never changes it, so it stays hidden for
            // every item.
            unavailableSchemes.setVisibility(View.GONE);
            lastActionLayout = view.findViewById(R.id.last_action_done_linLyt);
            lastActionOn = view.findViewById(R.id.last_action_on_txt);
            folioNumberText = view.findViewById(R.id.folio_number_text);
            corporateUserIcon = view.findViewById(R.id.corporate_user);
            diversifyNowLayout = view.findViewById(R.id.diversify_now_linLyt);
            callClientLayout = view.findViewById(R.id.call_client);
        }
    }

    /**
     * Clears and refills the list given to the constructor, then notifyDataSetChanged makes every
     * visible row rebind.
     */
    public void replaceItems(ArrayList<FolioSummary> folioSummaries) {
        items.clear();
        items.addAll(folioSummaries);
        notifyDataSetChanged();
    }
}
