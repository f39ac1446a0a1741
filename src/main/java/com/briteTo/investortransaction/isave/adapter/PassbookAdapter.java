/*
 * Shows a list of TransactionDisplay entries in a RecyclerView through data binding. Each row is
 * inflated from the passbook item layout into a holder that keeps its generated binding. Binding a
 * row sets that position's entry on the binding and runs the pending bindings at once.
 */
package com.briteTo.investortransaction.isave.adapter;

import android.databinding.ObservableList;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.IsavePassbookItemBinding;
import com.briteTo.investortransaction.isave.model.TransactionDisplay;

public class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.PassbookViewHolder> {


    /**
     * This is the caller's list held by reference, so later changes to it show up at the next
     * bind. It may be null, which getItemCount reports as zero rows.
     */
    private ObservableList<TransactionDisplay> items;

    public PassbookAdapter(ObservableList<TransactionDisplay> items) {
        this.items = items;
    }

    @Override
    public PassbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PassbookViewHolder holder, int position) {
        bindPassbookRow(holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public PassbookViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The third argument is false because the RecyclerView attaches the row itself, and the
        // parent is passed only to supply layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isave_passbook_list_item, parent, false);
        return new PassbookViewHolder(view);
    }

    public void bindPassbookRow(PassbookViewHolder holder, int position) {
        TransactionDisplay details = items.get(position);
        holder.binding.setDetails(details);
        // Running the bindings right away keeps a recycled row from briefly showing the previous
        // entry's values before the next frame.
        holder.binding.executePendingBindings();
    }


    public class PassbookViewHolder extends RecyclerView.ViewHolder {

        private IsavePassbookItemBinding binding;

        public PassbookViewHolder(View itemView) {
            super(itemView);
            // The binding is created once per holder and reused for every position the holder is
            // later bound to.
            binding = DataBindingUtil.bind(itemView);
        }

    }
}
