/*
 * Shows a list of date strings in a RecyclerView and reports which string the user tapped. Each
 * row inflates date_dialog_item, and DateViewHolder looks up its title, arrow and clickable layout
 * once. onBindViewHolder then fills those views for a position and hands that row's string to the
 * OnDateClickListener given at construction.
 */
package com.briteTo.transaction.swp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {


    /**
     * Rows are read straight from this list, so a change to it shows only after the adapter is
     * notified.
     */
    public List<String> dates;
    public OnDateClickListener listener;

    public DateAdapter(List<String> dates, OnDateClickListener listener) {
        this.dates = dates;
        this.listener = listener;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_dialog_item, parent, false);
        DateViewHolder holder = new DateViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DateViewHolder holder, int position) {

        final String date = dates.get(position);
        holder.titleView.setText(date);
        // The arrow appears only on the row whose text equals "Select Date", ignoring case. Both
        // branches set visibility because holders are recycled and would otherwise keep a previous
        // row's arrow.
        if (dates.get(position).equalsIgnoreCase("Select Date")) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        // The click handler captures this row's string, so a tap passes that text rather than
        // looking the position up again.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onDateSelected(date);

            }
        });


    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RelativeLayout layoutView;
        public ImageView arrowView;

        public DateViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.date_title);
            arrowView = (ImageView) itemView.findViewById(R.id.right_arrow);
            layoutView = (RelativeLayout) itemView.findViewById(R.id.date_layout);

        }
    }

    public interface OnDateClickListener {
        void onDateSelected(String date);

    }
}
