package com.briteTo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.model.DownloadTask;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DateUtils;

import java.util.List;

/**
 * Lists events: title (bold while the event is new), date, location and description. The row
 * last tapped is highlighted.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<DownloadTask> events;
    private final OnItemClickListener listener;
    private final Context context;
    private int selectedPosition = -1;

    public EventsAdapter(List<DownloadTask> events, OnItemClickListener listener, Context context) {
        this.events = events;
        this.listener = listener;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EventViewHolder(row);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        DownloadTask event = events.get(position);
        holder.title.setText(event.getTitle());
        holder.title.setTypeface(null, event.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
        holder.date.setText(DateUtils.formatDateSafe(event.getLastUpdate()));
        holder.location.setText(event.getPath());
        holder.description.setText(event.getUrl());
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.bg_color_body) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final TextView date;
        final TextView location;
        final TextView description;

        EventViewHolder(LinearLayout row) {
            super(row);
            title = addText(row, 16);
            date = addText(row, 13);
            location = addText(row, 13);
            description = addText(row, 13);
            row.setOnClickListener(this);
        }

        private TextView addText(LinearLayout row, int sizeSp) {
            TextView text = new IPruMFTextView(context);
            text.setTextSize(sizeSp);
            row.addView(text);
            return text;
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
