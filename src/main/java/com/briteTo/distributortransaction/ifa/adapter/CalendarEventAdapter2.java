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

/**
 * Date header rows and event rows share one flat list of CalendarEvent. An entry's pending flag
 * decides which kind of row it is, so each header is itself an entry in events.
 */
public class CalendarEventAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CalendarEventListener listener;
    private ArrayList<CalendarEvent> events;
    private Context context;

    public CalendarEventAdapter2(ArrayList<CalendarEvent> events) {
        this.events = events;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Captured here so onBindViewHolder can resolve colours. It stays null until the first
        // holder has been created.
        context = parent.getContext();
        // These view types mirror getItemViewType: 0 is a date header and 1 is an event row. Any
        // other value throws, which surfaces a mismatch immediately.
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_list_header_item, parent, false);
                viewHolder = new DateHeaderViewHolder(view1);
                break;
            case 1:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ifa_calendar_event_item, parent, false);
                viewHolder = new CalendarEventViewHolder(view2);
                break;
            default:
                throw new RuntimeException("No match for " + viewType + ".");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions past the end and null entries bind nothing, so the holder keeps whatever it
        // last showed.
        if (events.size() > position && events.get(position) != null) {
            CalendarEvent event = events.get(position);
            if (holder instanceof DateHeaderViewHolder) {
                // eventDate is expected in the yyyy-MM-dd'T'HH:mm:ss pattern. The output pattern
                // "dd EEEE " asks for the day of month and weekday name with a trailing space.
                String monthName = DateUtils.normalizeDate(event.eventDate, "yyyy-MM-dd'T'HH:mm:ss", "dd EEEE ", false, false);
                ((DateHeaderViewHolder) holder).dateHeader.setText(monthName);
            } else if (holder instanceof CalendarEventViewHolder) {
                CalendarEventViewHolder eventViewHolder = (CalendarEventViewHolder) holder;
                // Only "M" and "A", in any case, get a label and colour. Any other non-null code
                // clears the text.
                if (event.taskStatus != null) {
                    if (event.taskStatus.equalsIgnoreCase("M")) {
                        eventViewHolder.eventStatus.setText("Missed");
                        eventViewHolder.eventStatus.setTextColor(context.getResources().getColor(R.color.aadhaar_seeding_rejected_color));
                    } else if (event.taskStatus.equalsIgnoreCase("A")) {
                        eventViewHolder.eventStatus.setText("Attended");
                        eventViewHolder.eventStatus.setTextColor(context.getResources().getColor(R.color.aadhaar_seeding_submitted_color));
                    } else {
                        eventViewHolder.eventStatus.setText("");
                    }
                } else {
                    eventViewHolder.eventStatus.setText("");
                }

                eventViewHolder.eventName.setText(event.eventTitle);
                // eventType must not be null here. Only type "B" shows the send-message button;
                // every other type hides it.
                if (event.eventType.equalsIgnoreCase("B")) {
                    eventViewHolder.eventTypeView.setBackgroundColor(context.getResources().getColor(R.color.ifa_event_birthday_title_color));
                    eventViewHolder.sendMessage.setVisibility(View.VISIBLE);
                    // The event is looked up by the bound position when the click happens, so it
                    // reflects the list held at that moment.
                    eventViewHolder.sendMessage.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onSendMessageClick(events.get(position));
                        }
                    });
                } else {
                    eventViewHolder.eventTypeView.setBackgroundColor(context.getResources().getColor(R.color.ifa_event_meeting_title_color));
                    eventViewHolder.sendMessage.setVisibility(View.GONE);
                }
                // An all-day event shows a single "All Day" label in the start slot and hides the
                // end time.
                if (event.allDay != null && event.allDay.equalsIgnoreCase("Y")) {
                    eventViewHolder.startTime.setVisibility(View.VISIBLE);
                    eventViewHolder.startTime.setText("All Day");
                    eventViewHolder.endTime.setVisibility(View.GONE);
                } else {
                    if (event.startTime != null && !TextUtils.isEmpty(event.startTime)) {
                        eventViewHolder.startTime.setVisibility(View.VISIBLE);
                        // "hh:mm a" gives a 12-hour time with an AM/PM marker.
                        eventViewHolder.startTime.setText(DateUtils.normalizeDate(event.startTime, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", false, false));
                    } else {
                        eventViewHolder.startTime.setVisibility(View.GONE);
                    }
                    if (event.endTime != null && !TextUtils.isEmpty(event.endTime)) {
                        // The view is made visible again because a recycled holder may have hidden
                        // it for an all-day row.
                        eventViewHolder.endTime.setVisibility(View.VISIBLE);
                        eventViewHolder.endTime.setText(DateUtils.normalizeDate(event.endTime, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", false, false));
                    } else {
                        eventViewHolder.endTime.setVisibility(View.GONE);
                    }
                }
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onEventClick(events.get(position));
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A pending entry is a date header (type 0). Every other non-null entry is an event row
        // (type 1).
        if (events.size() > position && events.get(position) != null) {
            CalendarEvent event = events.get(position);
            if (event.pending) {
                return 0;
            }
            return 1;
        }
        // Null entries fall back to the default view type, 0, so they get a header holder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * The list is stored as given, not copied. Callers mutating it afterwards change what this
     * adapter shows.
     */
    public void setEvents(ArrayList<CalendarEvent> items) {
        events = items;
        notifyDataSetChanged();
    }

    public void setListener(CalendarEventListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the event row at position. It also removes the header just above when that header
     * has no other event under it, meaning the next row is another header or the list ends.
     * position must be at least 1, because the row above is read. Example: [H, E, H, E] with
     * position 3 leaves [H, E].
     */
    public void removeEvent(int position) {
        if (events.size() > position) {
            CalendarEvent event = events.get(position - 1);
            if (event != null && event.pending) {
                // A row follows the event. If it is a header, this event was the only one for its
                // date.
                if (events.size() > position + 1) {
                    CalendarEvent nextEvent = events.get(position + 1);
                    if (nextEvent != null && nextEvent.pending) {
                        // Only event for the date
                        events.remove(position);
                        // The event row is removed first so that position - 1 still points at its
                        // header.
                        events.remove(position - 1);
                        notifyDataSetChanged();
                    } else {
                        events.remove(position);
                        notifyDataSetChanged();
                    }
                } else {
                    // Only event for the date
                    events.remove(position);
                    events.remove(position - 1);
                    notifyDataSetChanged();
                }
            } else {
                // The row above is another event, so the date keeps its header.
                events.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Callbacks for a tap on an event row and for the birthday send-message button.
     */
    public interface CalendarEventListener {

        public void onEventClick(CalendarEvent event);

        public void onSendMessageClick(CalendarEvent event);
    }

    /**
     * The View holder for the Calendar Event Header
     */
    class DateHeaderViewHolder extends RecyclerView.ViewHolder {

        IPruMFTextView dateHeader;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);

            dateHeader = (IPruMFTextView) itemView.findViewById(R.id.date_header);
        }
    }

    /**
     * The View holder for the Calendar event
     */
    public class CalendarEventViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout background;
        public LinearLayout foreground;

        IPruMFTextView eventName;
        IPruMFTextView eventStatus;
        IPruMFTextView startTime;
        IPruMFTextView endTime;
        ImageView sendMessage;
        View eventTypeView;

        public CalendarEventViewHolder(View item) {
            super(item);

            endTime = (IPruMFTextView) item.findViewById(R.id.end_time);
            startTime = (IPruMFTextView) item.findViewById(R.id.start_time);
            eventName = (IPruMFTextView) item.findViewById(R.id.event_name);
            eventTypeView = item.findViewById(R.id.event_type_vertical_view);
            eventStatus = (IPruMFTextView) item.findViewById(R.id.event_status);
            sendMessage = (ImageView) item.findViewById(R.id.send_message);
            background = (RelativeLayout) item.findViewById(R.id.view_background);
            foreground = (LinearLayout) item.findViewById(R.id.view_foreground);
        }
    }
}
