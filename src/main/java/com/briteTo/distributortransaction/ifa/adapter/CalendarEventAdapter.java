/*
 * Binds a list of calendar events into RecyclerView rows, one row per event, showing a status
 * label, the title, a coloured strip chosen by event type and a start and end time. The list given
 * to the constructor or to updateEvents is kept by reference and read again on every bind and
 * every tap, so getItemCount, binding and the click handlers all follow whichever list was set
 * last. The Context saved when a row is created is the one binding uses to resolve colours, which
 * works because RecyclerView creates a holder before it binds it. Taps go to an optional
 * OnEventActionListener; with none set, they do nothing.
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
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DateUtils;

import java.util.ArrayList;

public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.CalendarEventViewHolder> {

    /**
     * Held by reference, not copied; updateEvents swaps in a whole new list.
     */
    private ArrayList<CalendarEvent> events;
    private OnEventActionListener listener;
    /**
     * Null until the first row is created; onBindViewHolder relies on it being set by then.
     */
    private Context context;

    public CalendarEventAdapter(ArrayList<CalendarEvent> events) {
        this.events = events;
    }

    @Override
    public CalendarEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ifa_calendar_event_item, parent, false);
        // Keeps the parent's context so colour lookups in onBindViewHolder have a Context to
        // resolve against.
        context = parent.getContext();
        return new CalendarEventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CalendarEventViewHolder holder, final int position) {
        // An index past the end or a null entry skips all content binding, so the row keeps
        // whatever its recycled views last showed, but the click listener below is still attached.
        if (events.size() > position && events.get(position) != null) {
            CalendarEvent event = events.get(position);
            // A null taskStatus, or any value other than M or A, clears the text but not the
            // colour.
            if (event.taskStatus != null) {
                if (event.taskStatus.equalsIgnoreCase("M")) {
                    holder.eventStatus.setText("Missed");
                    holder.eventStatus.setTextColor(context.getResources().getColor(R.color.aadhaar_seeding_rejected_color));
                } else if (event.taskStatus.equalsIgnoreCase("A")) {
                    holder.eventStatus.setText("Attended");
                    holder.eventStatus.setTextColor(context.getResources().getColor(R.color.aadhaar_seeding_submitted_color));
                } else {
                    holder.eventStatus.setText("");
                }
            } else {
                holder.eventStatus.setText("");
            }
            holder.eventName.setText(event.eventTitle);
            // An eventType of "B" in any case gets the birthday colour and the message button;
            // every other value gets the meeting colour and loses the button.
            if (event.eventType.equalsIgnoreCase("B")) {
                holder.eventTypeView.setBackgroundColor(context.getResources().getColor(R.color.ifa_event_birthday_title_color));
                holder.sendMessage.setVisibility(View.VISIBLE);
                // At tap time the lambda fetches the event again from the list now held, at the
                // position captured during this bind.
                holder.sendMessage.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSendMessage(events.get(position));
                    }
                });
            } else {
                holder.eventTypeView.setBackgroundColor(context.getResources().getColor(R.color.ifa_event_meeting_title_color));
                // GONE rather than leaving it alone, so a recycled birthday row does not carry its
                // button into a meeting row.
                holder.sendMessage.setVisibility(View.GONE);
            }
            // "Y" in any case puts "All Day" in the start slot and hides the end slot; null or any
            // other value falls through to the real times.
            if (event.allDay != null && event.allDay.equalsIgnoreCase("Y")) {
                holder.startTime.setVisibility(View.VISIBLE);
                holder.startTime.setText("All Day");
                holder.endTime.setVisibility(View.GONE);
            } else {
                // Null and empty both hide the field; otherwise a timestamp such as ...T14:30:00
                // is reparsed and shown as 02:30 PM.
                if (event.startTime != null && !TextUtils.isEmpty(event.startTime)) {
                    holder.startTime.setVisibility(View.VISIBLE);
                    holder.startTime.setText(DateUtils.normalizeDate(event.startTime, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", false, false));
                } else {
                    holder.startTime.setVisibility(View.GONE);
                }
                if (event.endTime != null && !TextUtils.isEmpty(event.endTime)) {
                    holder.endTime.setVisibility(View.VISIBLE);
                    holder.endTime.setText(DateUtils.normalizeDate(event.endTime, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", false, false));
                } else {
                    holder.endTime.setVisibility(View.GONE);
                }
            }
        }

        // Set on every row, including rows the guard above skipped.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEventClicked(events.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Replaces the reference and redraws every row, since no finer change notification is sent.
     */
    public void updateEvents(ArrayList<CalendarEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    public void setListener(OnEventActionListener listener) {
        this.listener = listener;
    }

    public interface OnEventActionListener {

        void onEventClicked(CalendarEvent event);

        void onSendMessage(CalendarEvent event);
    }

    /**
     * Looks each child view up once when the row is inflated, so binding can reuse them without
     * searching again.
     */
    public class CalendarEventViewHolder extends RecyclerView.ViewHolder {
        private IPruMFTextView startTime;
        private IPruMFTextView endTime;
        private ImageView sendMessage;
        private IPruMFTextView eventName;
        public LinearLayout foreground;
        public RelativeLayout background;
        private View eventTypeView;
        private IPruMFTextView eventStatus;

        public CalendarEventViewHolder(View v) {
            super(v);

            endTime = (IPruMFTextView) v.findViewById(R.id.end_time);
            startTime = (IPruMFTextView) v.findViewById(R.id.start_time);
            eventName = (IPruMFTextView) v.findViewById(R.id.event_name);
            eventTypeView = v.findViewById(R.id.event_type_vertical_view);
            eventStatus = (IPruMFTextView) v.findViewById(R.id.event_status);
            sendMessage = (ImageView) v.findViewById(R.id.send_message);
            background = (RelativeLayout) v.findViewById(R.id.view_background);
            foreground = (LinearLayout) v.findViewById(R.id.view_foreground);
        }
    }
}
