/*
 * Shows not-renewed SIPs as cards, with search by folio, investor name or scheme. The constructor
 * stores the full list as both the master list and the shown list. onBindViewHolder fills each
 * card: text goes through TransactionFormatter and the private bind helpers, card margins depend
 * on position, controls are switched for corporate customers, and click handlers forward to
 * SipNotRenewedListener. startSearch cancels any previous SipSearchTask and filters in the
 * background by the field that filterType (a view id) selects. It then diffs with SipDiffCallback
 * on the main thread and swaps the shown list.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.SipCeasedFragment2;
import com.briteTo.distributortransaction.ifa.SipDiffCallback;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.model.SipSummary;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;

public class SipNotRenewedAdapter extends RecyclerView.Adapter<SipNotRenewedAdapter.SipNotRenewedViewHolder> {
    /**
     * Used for formatting, dimension conversion, colours and drawables during binding.
     */
    private Context context;
    private ArrayList<SipSummary> filteredItems;
    private ArrayList<SipSummary> items;
    /**
     * Receives restart clicks, with the whole summary, and call clicks, with the mobile number.
     */
    private SipNotRenewedListener listener;
    /**
     * The latest search, cancelled when a new one starts.
     */
    private SipSearchTask searchTask;

    public interface SipNotRenewedListener {
        void onCallClick(String str);

        void onItemClick(SipSummary sipSummary);
    }

    /**
     * Looks up every child view once at creation, so binding does no view searches.
     */
    public static class SipNotRenewedViewHolder extends RecyclerView.ViewHolder {
        IPruMFTextView ceaseDateText;
        ImageView callIcon;
        CardView cardView;
        LinearLayout callClientLayout;
        ImageView corporateUserIcon;
        IPruMFTextView folioText;
        IPruMFTextView fundPerformanceText;
        IPruMFTextView investmentText;
        View lastActionedOnDivider;
        TextView lastActionedOnText;
        LinearLayout lastActionedOnLayout;
        IPruMFTextView nameText;
        IPruMFTextView otmStatusText;
        IPruMFTextView restartText;
        IPruMFTextView schemeText;
        IPruMFTextView sipAmountText;
        IPruMFTextView tenureText;
        LinearLayout transButtonLayout;
        /**
         * The card's margins as inflated, in left, top, right, bottom order. They restore a
         * recycled card after it served as a first or last row.
         */
        int[] defaultCardMargins;

        public SipNotRenewedViewHolder(View itemView) {
            super(itemView);
            this.nameText = (IPruMFTextView) itemView.findViewById(R.id.txtname);
            this.folioText = (IPruMFTextView) itemView.findViewById(R.id.txtFolioNumber);
            this.schemeText = (IPruMFTextView) itemView.findViewById(R.id.txtSchemeName);
            this.tenureText = (IPruMFTextView) itemView.findViewById(R.id.txtTenure);
            this.sipAmountText = (IPruMFTextView) itemView.findViewById(R.id.txtSipAmount);
            this.ceaseDateText = (IPruMFTextView) itemView.findViewById(R.id.txtCeaseDate);
            this.investmentText = (IPruMFTextView) itemView.findViewById(R.id.txtInvestement);
            this.fundPerformanceText = (IPruMFTextView) itemView.findViewById(R.id.txtFundPeromance);
            this.otmStatusText = (IPruMFTextView) itemView.findViewById(R.id.txtOtmStatus);
            this.restartText = (IPruMFTextView) itemView.findViewById(R.id.txtRestart);
            this.callIcon = (ImageView) itemView.findViewById(R.id.imgCall);
            this.cardView = (CardView) itemView.findViewById(R.id.cardView);
            // Read before any bind runs. Binding later mutates this same LayoutParams object
            // through setMargins, so reading it afterwards would record the altered values.
            LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) this.cardView.getLayoutParams();
            this.defaultCardMargins = new int[]{cardParams.leftMargin, cardParams.topMargin, cardParams.rightMargin, cardParams.bottomMargin};
            this.lastActionedOnLayout = (LinearLayout) itemView.findViewById(R.id.lytLastActionOn);
            this.lastActionedOnText = (TextView) itemView.findViewById(R.id.txtLastActionedOn);
            this.lastActionedOnDivider = itemView.findViewById(R.id.dividerLastActionOn);
            this.corporateUserIcon = (ImageView) itemView.findViewById(R.id.corporate_user);
            this.transButtonLayout = (LinearLayout) itemView.findViewById(R.id.trans_btn_layout);
            this.callClientLayout = (LinearLayout) itemView.findViewById(R.id.call_client);
        }
    }

    private class SipSearchTask extends AsyncTask<String, Void, ArrayList<SipSummary>> {
        /**
         * One of the view ids R.id.folio, R.id.name or R.id.scheme, which selects the field to
         * match.
         */
        private int filterType;

        public SipSearchTask(int filterType) {
            this.filterType = filterType;
        }

        /**
         * Runs on a background thread. The main-thread part is onPostExecute, which AsyncTask
         * skips for a cancelled task.
         */
        protected ArrayList<SipSummary> doInBackground(String... params) {
            return filter(params);
        }

        protected void onPostExecute(ArrayList<SipSummary> result) {
            applyResult(result);
        }

        protected ArrayList<SipSummary> filter(String... params) {
            ArrayList<SipSummary> filteredSchemes;
            // Only the first argument is used; startSearch always passes exactly one.
            String patternString = params[0];
            if (TextUtils.isEmpty(patternString)) {
                // A null or empty pattern returns the master list reference, which restores all
                // rows.
                filteredSchemes = SipNotRenewedAdapter.this.items;
            } else {
                ArrayList<SipSummary> searchItems = new ArrayList<>();
                Iterator it = SipNotRenewedAdapter.this.items.iterator();
                while (it.hasNext()) {
                    SipSummary item = (SipSummary) it.next();
                    // Checked on every item so that a search superseded by startSearch stops
                    // early. The null it returns never reaches applyResult, because cancelled
                    // tasks skip onPostExecute.
                    if (isCancelled()) {
                        return null;
                    }
                    // Each case does a case-insensitive substring match on its field. An id
                    // outside the three cases adds nothing, so the result is empty. The inner
                    // break and the outer break both just leave the switch.
                    switch (this.filterType) {
                        case R.id.folio:
                            if (item.getFolioNo().toUpperCase().contains(patternString.toUpperCase())) {
                                searchItems.add(item);
                                break;
                            }
                            break;
                        case R.id.name:
                            if (item.getInvestorName().toUpperCase().contains(patternString.toUpperCase())) {
                                searchItems.add(item);
                                break;
                            }
                            break;
                        case R.id.scheme:
                            if (item.getSchemeName().toUpperCase().contains(patternString.toUpperCase())) {
                                searchItems.add(item);
                                break;
                            }
                            break;
                    }
                }
                filteredSchemes = searchItems;
            }
            return filteredSchemes;
        }

        protected void applyResult(ArrayList<SipSummary> filteredSchemes) {
            // Unlike the scheme list adapter, the currently shown list goes first here and the new
            // result second. The swap follows the dispatched notifications, so the rebinds read
            // the new list.
            DiffUtil.Callback callback = new SipDiffCallback(SipNotRenewedAdapter.this.filteredItems, filteredSchemes);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            diffResult.dispatchUpdatesTo(SipNotRenewedAdapter.this);
            SipNotRenewedAdapter.this.filteredItems = filteredSchemes;
        }
    }

    /**
     * The fragment is stored in the SipNotRenewedListener field, so it must implement that
     * interface. The list is held by reference as both master and shown list.
     */
    public SipNotRenewedAdapter(Context context, SipCeasedFragment2 listener, ArrayList<SipSummary> items) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;
        this.listener = listener;
    }

    @Override
    public SipNotRenewedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SipNotRenewedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sip_not_renewed, parent, false));
    }

    @Override
    public void onBindViewHolder(SipNotRenewedViewHolder holder, int position) {
        // filteredItems is non-null here, because getItemCount reports 0 rows for null and no bind
        // happens.
        SipSummary summary = this.filteredItems.get(position);
        holder.nameText.setText(summary.getInvestorName());
        holder.folioText.setText(summary.getFolioNo());
        holder.schemeText.setText(summary.getSchemeName());
        // The SIP amount is always formatted as rupees, while the current value may format as
        // blank.
        holder.sipAmountText.setText(TransactionFormatter.formatRupee(this.context, summary.getSipAmount()));
        holder.investmentText.setText(TransactionFormatter.formatAmountOrBlank(this.context, summary.getCurrentValue()));
        holder.ceaseDateText.setText(TransactionFormatter.formatDate(summary.getExpiryDate()));
        bindFundPerformance(summary, holder.fundPerformanceText);
        bindOtmStatus(summary, holder.otmStatusText);
        holder.tenureText.setText(formatTenure(summary.getSipTenure(), summary.getFrequency()));
        bindLastActionedOn(holder.lastActionedOnDivider, holder.lastActionedOnLayout, holder.lastActionedOnText, summary);
        // The first and last rows get 11 dp on every side, which is 22 px at density 2.0. A
        // one-item list takes this branch for its only row.
        if (position == this.filteredItems.size() - 1 || position == 0) {
            int tenDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0f, this.context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
            params.setMargins(tenDp, tenDp, tenDp, tenDp);
            holder.cardView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
            // Restoring the captured margins is needed because a holder that was once the first or
            // last row can be recycled into a middle position.
            params.setMargins(holder.defaultCardMargins[0], holder.defaultCardMargins[1], holder.defaultCardMargins[2], holder.defaultCardMargins[3]);
            holder.cardView.setLayoutParams(params);
        }
        // Customer type "C", in any case, marks a corporate customer. That shows the corporate
        // icon and the call layout and hides the transaction buttons. Any other value, including
        // null or empty, does the reverse.
        if (summary.getCustomerType() == null || TextUtils.isEmpty(summary.getCustomerType()) || !"C".equalsIgnoreCase(summary.getCustomerType())) {
            holder.corporateUserIcon.setVisibility(View.INVISIBLE);
            holder.callClientLayout.setVisibility(View.GONE);
            holder.transButtonLayout.setVisibility(View.VISIBLE);
        } else {
            holder.corporateUserIcon.setVisibility(View.VISIBLE);
            holder.callClientLayout.setVisibility(View.VISIBLE);
            holder.transButtonLayout.setVisibility(View.GONE);
        }
        // Handlers are replaced on every bind, so each one captures the summary of the row
        // currently shown rather than one from an earlier bind.
        holder.restartText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SipNotRenewedAdapter.this.listener.onItemClick(summary);
            }
        });
        // The call icon and the call-client layout both pass the summary's mobile number to
        // onCallClick.
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SipNotRenewedAdapter.this.listener.onCallClick(summary.getMobile());
            }
        });
        holder.callClientLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SipNotRenewedAdapter.this.listener.onCallClick(summary.getMobile());
            }
        });
        // Logs the folio number on every bind.
        AppLogger.info("TAGG", "onBindViewHolder: Folio no " + summary.getFolioNo());
    }

    // Converts the instalment count into years and months; a quarterly instalment covers three months
    private String formatTenure(String internalTenure, String frequency) {
        int months = 0;
        int years = 0;
        String tenure = "";
        if (internalTenure != null) {
            int tenureMonth;
            // Takes the integer part before the first ".", so "14.0" gives 14. A value with no "."
            // makes substring(0, -1) throw StringIndexOutOfBoundsException.
            int convertedTenureTo = Integer.parseInt(internalTenure.substring(0, internalTenure.indexOf(".")));
            // frequency is dereferenced here and must be non-null whenever the tenure is. With
            // "14.0" and "Q", 14 × 3 = 42 months, which is 3 years and 6 months.
            if (frequency.equalsIgnoreCase("Q")) {
                tenureMonth = convertedTenureTo * 3;
                years = tenureMonth / 12;
                months = tenureMonth % 12;
            } else if (frequency.equalsIgnoreCase("om")) {
                tenureMonth = convertedTenureTo * 1;
                years = tenureMonth / 12;
                months = tenureMonth % 12;
            }
            // Zero parts are omitted, and singular or plural is chosen per part. 42 months gives
            // "3 years 6 Months", and 12 months gives "1 year " with a trailing space.
            if (years != 0) {
                if (years == 1) {
                    tenure = tenure + years + " year ";
                } else {
                    tenure = tenure + years + " years ";
                }
            }
            if (months != 0) {
                if (months == 1) {
                    tenure = tenure + months + " Month ";
                } else {
                    tenure = tenure + months + " Months";
                }
            }
        }
        return tenure;
    }

    private void bindFundPerformance(SipSummary sipSummary, IPruMFTextView textView) {
        // With 12.5 and 9.1 the text is "1 Yr - 12.5%; 3 Yr - 9.1%". With only the 1-year value it
        // keeps the "; " suffix, and with neither value it is empty.
        String fp = "";
        if (!TextUtils.isEmpty(sipSummary.getXirrReturn1Yr())) {
            fp = "1 Yr - " + sipSummary.getXirrReturn1Yr() + "%; ";
        }
        if (!TextUtils.isEmpty(sipSummary.getXirrReturn3Yr())) {
            fp = fp + "3 Yr - " + sipSummary.getXirrReturn3Yr() + "%";
        }
        textView.setText(fp);
    }

    private void bindOtmStatus(SipSummary sipSummary, IPruMFTextView textView) {
        // "Y", in any case, shows a green "Available" badge with white text. Every other value
        // shows "Not Available". getOtmStatus must not be null here.
        if (sipSummary.getOtmStatus().equalsIgnoreCase("Y")) {
            setStatusBackground(textView, R.drawable.investor_otm_status_green);
            textView.setTextColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.white));
            textView.setText("Available");
            return;
        }
        setStatusBackground(textView, R.drawable.otm_status_not_avilable_background);
        textView.setTextColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.sip_cardview_label_color));
        textView.setText("Not Available");
    }

    @Override
    public int getItemCount() {
        if (this.filteredItems != null) {
            return this.filteredItems.size();
        }
        return 0;
    }

    /**
     * Cancelling first means that only the most recent pattern's result is applied.
     */
    public void startSearch(String pattern, int filterType) {
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
        }
        this.searchTask = new SipSearchTask(filterType);
        this.searchTask.execute(new String[]{pattern});
    }

    private void bindLastActionedOn(View dividerLastActionOn, LinearLayout lastActionOnLytLayout, TextView lastActionOnTxtTextView, SipSummary sipSummary) {
        // An action flag of "y", in any case, shows the divider and the formatted action date.
        // Otherwise both the date row and its divider are hidden.
        if (!TextUtils.isEmpty(sipSummary.getActionByDistributor()) && sipSummary.getActionByDistributor().equalsIgnoreCase("y")) {
            lastActionOnLytLayout.setVisibility(View.VISIBLE);
            dividerLastActionOn.setVisibility(View.VISIBLE);
            lastActionOnTxtTextView.setText(TransactionFormatter.formatDate(sipSummary.getActionByDistributorDate()));
        } else {
            lastActionOnLytLayout.setVisibility(View.GONE);
            dividerLastActionOn.setVisibility(View.GONE);
        }
    }

    private void setStatusBackground(IPruMFTextView textView, int resourceDrawable) {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(this.context, resourceDrawable));
        } else {
            textView.setBackground(android.support.v4.content.ContextCompat.getDrawable(this.context, resourceDrawable));
        }
    }
}
