/*
 * Shows SIP scheme records in a RecyclerView for either a ceased-SIP or a maturing-SIP screen, and
 * the fragment type passed to the constructor decides the layouts, which name and date fields are
 * shown and whether section headers appear. The full list is kept in originalList, while
 * displayList holds what is drawn; the constructors leave displayList empty, so nothing appears
 * until addItems or filter fills it. filter runs a FilterTask in the background that matches
 * records by name, scheme or folio. Back on the main thread, it rebuilds displayList and, in
 * ceased mode, puts a header record before the first record of each cease type, then sends a
 * DiffUtil update. Row buttons call back into the fragment through SipActionListener.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.SipCeasedFragment;
import com.briteTo.distributortransaction.ifa.SipMaturingFragment;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.diff.HoldingDiffCallback;
import com.briteTo.distributortransaction.ifa.model.DetailRecord;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.model.TextRecord;
import com.briteTo.distributortransaction.ifa.model.TypedRecord;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppLogger;

import java.util.ArrayList;

public class SipCeaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SIPCeaseAdapter";
    /**
     * The unfiltered source, held by reference; every filter run starts from it.
     */
    private ArrayList<TypedRecord> originalList;
    /**
     * What getItemCount, getItemViewType and binding read; in ceased mode it can mix header
     * TextRecords with DetailRecords.
     */
    private ArrayList<TypedRecord> displayList;
    private Context context;
    /**
     * Both constructors store a fragment here, so that field type is what the instanceof checks
     * throughout test to tell ceased mode from maturing mode.
     */
    private SipActionListener listener;
    /**
     * The latest filter run, kept so the next filter call can cancel it before starting another.
     */
    private FilterTask filterTask;


    /**
     * The passed list becomes originalList only; displayList starts empty, so getItemCount is 0
     * until items are added.
     */
    public SipCeaseAdapter(Context context, SipCeasedFragment listener, ArrayList<TypedRecord> displayList) {
         this.context = context;
         this.originalList = displayList;
         this.displayList = new ArrayList<>();
         this.listener = listener;
    }

    public SipCeaseAdapter(Context context, SipMaturingFragment listener, ArrayList<TypedRecord> displayList) {
         this.context = context;
         this.originalList = displayList;
         this.displayList = new ArrayList<>();
         this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The maturing list has no section headers; otherwise type 1 is a SIP row and type 0 a header
        if (listener instanceof SipMaturingFragment) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sip_ceased_item, parent, false);
            viewHolder = new SipViewHolder(v1);
        } else if (viewType == 1) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sip_ceased_item, parent, false);
            viewHolder = new SipViewHolder(v1);
        } else if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sip_cardview_header_layout, parent, false);
            viewHolder = new HeaderViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
         if (holder instanceof SipViewHolder){
             final SipCeaseAdapter.SipViewHolder sipViewHolder = (SipViewHolder) holder;
             // The cast assumes any row bound as a SipViewHolder holds a DetailRecord at this
             // position.
             final SchemeDetail detail = ((DetailRecord)displayList.get(position)).getDetail();
             // Ceased rows show the investor name and maturing rows the full name, the same two
             // fields the name filter searches in each mode.
             if (listener instanceof SipCeasedFragment) {
                 sipViewHolder.name.setText(detail.getInvestorName());
             }else {
                 sipViewHolder.name.setText(detail.getInvestorFullName());
             }
             sipViewHolder.folio.setText(detail.getFolioNo());
             sipViewHolder.scheme.setText(detail.getSchemeName());
             sipViewHolder.sipAmount.setText(TransactionFormatter.formatRupee(context, detail.getSipAmount()));
             sipViewHolder.investment.setText(TransactionFormatter.formatAmountOrBlank(context, detail.getCurrentValue()));

             // Both modes read getCeaseDate, but ceased mode formats it with formatDate and
             // maturing mode with formatUtcDateTime.
             if (listener instanceof SipCeasedFragment) {
                 sipViewHolder.ceaseDate.setText(TransactionFormatter.formatDate(detail.getCeaseDate()));
             } else {
                 sipViewHolder.ceaseDate.setText(TransactionFormatter.formatUtcDateTime(detail.getCeaseDate()));
             }
               // Shows pending over total installments: tenure "12.0" with "5" subscribed gives 7
               // from getPendingInstallments and "12" from getWholePart, so "7/12".
               String currentValue= "%s/%s";
             String pendingInstallments     =getPendingInstallments(detail)+"";
             sipViewHolder.fundPerformance.setText(getReturnsText(detail));
                 sipViewHolder.pendingInstallment.setText(String.format(currentValue,pendingInstallments ,getWholePart(detail)));
             

             setOtmStatus(detail, sipViewHolder.otmStatus);
             bindLastAction(sipViewHolder.lastActionDivider, sipViewHolder.lastActionLayout,
                     sipViewHolder.lastActionText, detail);
             setCallIcon(detail, sipViewHolder.callIcon);

             // Only ever hidden, never made visible here, so maturing rows keep the icon's
             // visibility from the layout.
             if (listener instanceof SipCeasedFragment) {
                 sipViewHolder.pdfDownload.setVisibility(View.GONE);
             }

             // A customer type of "C" in any case shows the corporate-user icon and the call
             // layout in place of the transaction buttons; null, empty or other values show the
             // buttons.
             if (detail.getCustomerType() != null && !TextUtils.isEmpty(detail.getCustomerType()) &&
                     "C".equalsIgnoreCase(detail.getCustomerType())){
                 sipViewHolder.corporateUserIcon.setVisibility(View.VISIBLE);
                 sipViewHolder.callClientLayout.setVisibility(View.VISIBLE);
                 sipViewHolder.transButtonLayout.setVisibility(View.GONE);
             } else {
                 sipViewHolder.corporateUserIcon.setVisibility(View.INVISIBLE);
                 sipViewHolder.callClientLayout.setVisibility(View.GONE);
                 sipViewHolder.transButtonLayout.setVisibility(View.VISIBLE);
             }

               // The call layout and the call icon both send the mobile number to onFolioAction;
               // setCallIcon disables only the icon when the number is empty.
               sipViewHolder.callClientLayout.setOnClickListener(new View.OnClickListener(){
                 @Override
                 public void onClick(View view){
                     listener.onFolioAction(detail.getMobile());
                 }
             });

            sipViewHolder.restart.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     listener.onSipSelected(detail);
                 }
             });

             sipViewHolder.callIcon.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     listener.onFolioAction(detail.getMobile());
                 }
             });
             sipViewHolder.pdfDownload.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     listener.onDownloadRequested(detail.getPdfDownloadButton());
                 }
             });


         }else if (holder instanceof HeaderViewHolder) {
             HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
             // Header text is one of the codes "i", "s" or "b" set in showResults, and
             // getCeaseTitle turns it into the title.
             String filter = ((TextRecord) displayList.get(position)).getText();
             String title = getCeaseTitle(filter);
             AppLogger.info(TAG, "onBindViewHolder: " + filter);

             if (displayList.size() != position) {
                 headerViewHolder.headerText.setText(title);
             }
         }

    }

    @Override
    public int getItemCount() {
        // Guards against a null list, so a missing list reports zero rows.
        return displayList != null ? displayList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each record itself, which is how header and detail rows end up
        // with different holders.
        return displayList.get(position).getType();
    }

    /**
     * "Y" in any case shows a green "Available" badge; anything else shows "Not Available". Both
     * branches set the background, colour and text, so a recycled row never keeps the old badge.
     */
    private void setOtmStatus(SchemeDetail detail, IPruMFTextView otmStatus) {
        if (detail.getOtmStatus().equalsIgnoreCase("Y")){
            setBackgroundCompat(otmStatus,R.drawable.investor_otm_status_green);
            otmStatus.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.white));
            otmStatus.setText("Available");
        } else {
            setBackgroundCompat(otmStatus,R.drawable.otm_status_not_avilable_background);
            otmStatus.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.sip_cardview_label_color));
            otmStatus.setText("Not Available");
        }

    }

    /**
     * setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
     * setBackgroundDrawable path.
     */
    private void setBackgroundCompat(IPruMFTextView otmStatus, int drawableId){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            otmStatus.setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(context,drawableId));
        } else {
            otmStatus.setBackground(android.support.v4.content.ContextCompat.getDrawable(context,drawableId));
        }
    }

    private void setCallIcon(SchemeDetail detail, ImageView call) {
        // TextUtils.isEmpty treats null as empty, so a missing number also gets the inactive icon
        // and a disabled view.
        if (TextUtils.isEmpty(detail.getMobile())){
            call.setImageResource(R.drawable.icn_call_inactive);
            call.setEnabled(false);
        } else {
            call.setImageResource(R.drawable.icn_call_active);
            call.setEnabled(true);
        }
    }

    /**
     * Replaces originalList, appends it to whatever displayList already holds and redraws
     * everything; no headers are added on this path.
     */
    public void addItems(ArrayList<TypedRecord> items) {
        this.originalList = items;
        displayList.addAll(originalList);
        notifyDataSetChanged();
    }

    /**
     * Caches each child view of a scheme row once at inflation; the fields are package-private so
     * the adapter binds them directly.
     */
    public class SipViewHolder extends RecyclerView.ViewHolder {
        IPruMFTextView name;
        IPruMFTextView folio;
        IPruMFTextView scheme;
        IPruMFTextView sipAmount;
        IPruMFTextView pendingInstallment;
        IPruMFTextView ceaseDate;
        IPruMFTextView investment;
        IPruMFTextView fundPerformance;
        IPruMFTextView otmStatus;
        IPruMFTextView restart;
        ImageView callIcon;
        ImageView pdfDownload;
        LinearLayout lastActionLayout;
        TextView lastActionText;
        View lastActionDivider;
        ImageView corporateUserIcon;
        LinearLayout transButtonLayout;
        LinearLayout callClientLayout;

        public SipViewHolder(View itemView) {
            super(itemView);
            name = (IPruMFTextView) itemView.findViewById(R.id.txtname);
            folio = (IPruMFTextView) itemView.findViewById(R.id.txtFolioNumber);
            scheme = (IPruMFTextView) itemView.findViewById(R.id.txtSchemeName);
            sipAmount = (IPruMFTextView) itemView.findViewById(R.id.txtSipAmount);
            pendingInstallment = (IPruMFTextView)itemView.findViewById(R.id.txtPendingInstallment);
            ceaseDate = (IPruMFTextView) itemView.findViewById(R.id.txtCeaseDate);
            investment = (IPruMFTextView) itemView.findViewById(R.id.txtInvestement);
            fundPerformance = (IPruMFTextView) itemView.findViewById(R.id.txtFundPeromance);
            otmStatus = (IPruMFTextView) itemView.findViewById(R.id.txtOtmStatus);
            restart = (IPruMFTextView) itemView.findViewById(R.id.txtRestart);
            callIcon = (ImageView) itemView.findViewById(R.id.imgCall);
            pdfDownload = (ImageView) itemView.findViewById(R.id.download_pdf);
            lastActionLayout = (LinearLayout) itemView.findViewById(R.id.lytLastActionOn);
            lastActionText = (TextView)itemView.findViewById(R.id.txtLastActionedOn);
            lastActionDivider = itemView.findViewById(R.id.dividerLastActionOn);
            corporateUserIcon = (ImageView) itemView.findViewById(R.id.corporate_user);
            transButtonLayout = (LinearLayout) itemView.findViewById(R.id.trans_btn_layout);
            callClientLayout = (LinearLayout) itemView.findViewById(R.id.call_client);

        }
    }

    /**
     * Cancelling with interrupt lets the old run stop at its next isCancelled check, and a
     * cancelled AsyncTask does not reach onPostExecute, so a stale result never replaces a newer
     * one.
     */
    public void filter(String searchString, int searchId) {
        if (filterTask != null) {
            filterTask.cancel(true);
        }
        AppLogger.info(TAG, "filter: " + searchString);
        filterTask = new FilterTask(searchId);
        filterTask.execute(searchString);
    }

    private class FilterTask extends AsyncTask<String, Void, ArrayList<TypedRecord>> {

        /**
         * A view id picking the field to match: R.id.name, R.id.scheme or R.id.folio. Any other id
         * matches nothing, so a non-empty query then gives an empty result.
         */
        private int searchField;

        public FilterTask(int searchField) {
            this.searchField = searchField;
        }

        @Override
        protected ArrayList<TypedRecord> doInBackground(String... params) {
            return filterItems(params);
        }

        /**
         * Matching is case-insensitive substring search on the chosen field; an empty or null
         * query returns originalList itself unfiltered.
         */
        protected ArrayList<TypedRecord> filterItems(String... params) {
            ArrayList<TypedRecord> filteredList;
            String string = params[0];
            if (!TextUtils.isEmpty(string)) {
                filteredList = new ArrayList<>();
                AppLogger.info(TAG, "doInBackground: sizeoF original " + originalList.size());
                for (TypedRecord holding : originalList) {
                    // Checked once per record so a superseded run ends early; the null it returns
                    // is never shown because cancelled tasks skip onPostExecute.
                    if (isCancelled()) {
                        return null;
                    }
                    switch (searchField) {
                        case R.id.name:
                            // Only DetailRecords can match, so header TextRecords never survive a
                            // non-empty query.
                            if (holding instanceof DetailRecord) {
                                if (listener instanceof SipCeasedFragment) {
                                    if (((DetailRecord)holding).getDetail().getInvestorName().toUpperCase().contains(string.toUpperCase())) {
                                        filteredList.add(holding);
                                    }
                                } else {
                                    if (((DetailRecord)holding).getDetail().getInvestorFullName().toUpperCase().contains(string.toUpperCase())) {
                                        filteredList.add(holding);
                                    }
                                }
                            }
                            break;
                        case R.id.scheme:
                            if (holding instanceof DetailRecord && ((DetailRecord)holding).getDetail().getSchemeName().toUpperCase().contains(string.toUpperCase())) {
                                filteredList.add(holding);
                            }
                            break;
                        case R.id.folio:
                            if (holding instanceof DetailRecord && ((DetailRecord)holding).getDetail().getFolioNo().toUpperCase().contains(string.toUpperCase())) {
                                filteredList.add(holding);
                            }
                            break;
                    }

                }
            } else {
                // The same reference as originalList, so showResults sees equal sizes and shows it
                // as it is.
                filteredList = originalList;
            }
            return filteredList;
        }

        @Override
        protected void onPostExecute(ArrayList<TypedRecord> result) {
            showResults(result);
        }

        protected void showResults(ArrayList<TypedRecord> result) {
            // The diff compares the current display list with the final list, after any headers
            // are added below.
            ArrayList<TypedRecord> oldList = displayList;
            // A result the same size as originalList is shown unchanged; any other size is
            // rebuilt. Example: 10 records, a query matching i, i, s, s in that order gives header
            // i, two records, header s, two records.
            if (result.size() != originalList.size()) {
                // Rebuild the filtered list, putting a section header before the first record of each cease type
                ArrayList<TypedRecord> revisedRecords = new ArrayList<>();
                // Used as once-only flags: each goes from 0 to 1 when its header is added, so each
                // cease type gets at most one header, placed before its first match in result
                // order.
                int third = 0;
                int second = 0;
                int first = 0;
                for (TypedRecord holding : result) {
                    if (holding instanceof DetailRecord) {
                        SchemeDetail schemeDetail = ((DetailRecord) holding).getDetail();
                        String ceaseInitiatedBy = schemeDetail.getCeaseInitiatedBy();
                        // Maturing mode adds no headers; this pass only copies the DetailRecords.
                        if (listener instanceof SipCeasedFragment) {
                            if (ceaseInitiatedBy.equalsIgnoreCase("i")) {
                                if (first == 0) {
                                    first++;
                                    TextRecord header = new TextRecord();
                                    header.setText("i");
                                    revisedRecords.add(header);
                                }
                            } else if (ceaseInitiatedBy.equalsIgnoreCase("s")) {
                                if (second == 0) {
                                    second++;
                                    TextRecord header = new TextRecord();
                                    header.setText("s");
                                    revisedRecords.add(header);
                                }
                            } else if (ceaseInitiatedBy.equalsIgnoreCase("b")) {
                                if (third == 0) {
                                    third++;
                                    TextRecord header = new TextRecord();
                                    header.setText("b");
                                    revisedRecords.add(header);
                                }
                            }
                        }
                        // Every matching DetailRecord is kept; one with a cease code other than i,
                        // s or b appears with no header of its own.
                        revisedRecords.add(holding);
                    }
                }
                displayList = revisedRecords;
            } else {
                displayList = result;
            }
            // The diff produces item-level insert, remove and change notices instead of a full
            // redraw, and it runs on the main thread because onPostExecute does.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new HoldingDiffCallback(oldList, displayList));
            diffResult.dispatchUpdatesTo(SipCeaseAdapter.this);
        }

    }

    /**
     * Maps a header code to its title; any other code returns null, and setText(null) shows an
     * empty header.
     */
    private String getCeaseTitle(String filter) {
        String headerTitle = null;
        if (filter.equalsIgnoreCase("i")) {
            headerTitle = "SIP CANCELLED";
        } else if (filter.equalsIgnoreCase("s")) {
            headerTitle = "FAILED SIPs";
        } else if (filter.equalsIgnoreCase("b")) {
            headerTitle  = "OTHERS";
        }
        return headerTitle;
    }

    /**
     * Holds only the title view of a section header row.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.headerText);
        }
    }

    /**
     * This switches the views on when the flag is "y" and hides them otherwise.
     */
    private void bindLastAction(View divider, LinearLayout lastActionRoot, TextView lastActionView, SchemeDetail detail) {
        if (!TextUtils.isEmpty(detail.getActionByDistributor())
                && detail.getActionByDistributor().equalsIgnoreCase("y")) {
            lastActionRoot.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // Ceased mode shows the distributor action date via formatDate; maturing mode shows
            // the last action date via formatUtcDateTime.
            if (listener instanceof SipCeasedFragment) {
                lastActionView.setText(TransactionFormatter.formatDate(detail.getActionByDistributorDate()));
            } else {
                lastActionView.setText(TransactionFormatter.formatUtcDateTime(detail.getLastActionDate()));
            }
        } else {
            lastActionRoot.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

    }

    /**
     * With 1 Yr "12.5" and 3 Yr "9.1" the text is "1 Yr - 12.5%; 3 Yr - 9.1%"; with only 1 Yr it
     * ends in "; "; with neither it is empty.
     */
    private String getReturnsText(SchemeDetail detail) {
        String data = "";
        if (!TextUtils.isEmpty(detail.getXirrReturn1Yr())) {
            data = data + "1 Yr" + " - " + detail.getXirrReturn1Yr() + "%; ";
        }
        if (!TextUtils.isEmpty(detail.getXirrReturn3Yr())) {
            data = data + "3 Yr" + " - " + detail.getXirrReturn3Yr() + "%";
        }

        return data;
    }
    /**
     * Cuts the tenure at the first dot, so "12.0" becomes "12"; a null tenure is returned as null.
     */
    private String getWholePart(SchemeDetail detail) {
        String totalInstallment=detail.getSipTenure();
        if(totalInstallment!=null){
        if (totalInstallment.contains("."))
        {  totalInstallment=totalInstallment.substring(0,totalInstallment.indexOf("."));
        }

        }
        return totalInstallment;
    }
    /**
     * Subtracts subscribed from total installments as doubles and truncates the result; if either
     * value is empty the result is 0. For example "12" minus "5" gives 7.0, which is shown as 7.
     */
    private int getPendingInstallments(SchemeDetail detail)
    {   String totalInstallmentSubscribed = "0";
        String totalInstallment=detail.getSipTenure();
        String subcribeInstallment=detail.getTotalInstallmentsSubscribed();
        if(!TextUtils.isEmpty(subcribeInstallment)&&!TextUtils.isEmpty(totalInstallment)){
            Double pendingInstallments=Double.parseDouble(totalInstallment)-Double.parseDouble(subcribeInstallment);
            totalInstallmentSubscribed=pendingInstallments+"";
            if(totalInstallmentSubscribed.contains(".")) {
                // The cut index comes from pendingInstallments.toString(), the same text as the
                // concatenation above, so it trims at the same dot; -2.0 becomes -2.
                totalInstallmentSubscribed = totalInstallmentSubscribed.substring(0, pendingInstallments.toString().indexOf("."));
            }

        }
        return Integer.parseInt(totalInstallmentSubscribed);
    }
    /**
     * Implemented by both fragments: onSipSelected gets the row's SchemeDetail, onFolioAction its
     * mobile number and onDownloadRequested the value of getPdfDownloadButton.
     */
    public interface SipActionListener {

        void onSipSelected(SchemeDetail detail);

        void onFolioAction(String mobileNumber);

        void onDownloadRequested(String requestId);
    }

}
