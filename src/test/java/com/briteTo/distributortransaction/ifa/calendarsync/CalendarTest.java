package com.briteTo.distributortransaction.ifa.calendarsync;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import backend.StubBackend;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IFAListActivity;
import com.briteTo.distributortransaction.ifa.ServiceActivity;
import com.briteTo.distributortransaction.ifa.calendarsync.calendar.CalendarEventActivity;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.calendarlist.CalendarListViewActivity;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.eventdetail.EventDetailActivity;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.newevent.NewEventActivity;
import com.briteTo.investortransaction.Screens;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.distributortransaction.DistributorTestSupport.items;
import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.distributortransaction.DistributorTestSupport.openServices;
import static com.briteTo.distributortransaction.DistributorTestSupport.row;
import static com.briteTo.distributortransaction.DistributorTestSupport.startedForResult;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private StubBackend backend;
    private ServiceActivity services;

    @Before
    public void openServicesAfterLogin() {
        backend = backend();
        services = openServices(login("meera01", "Meera@123"));
    }

    /** Calendar, new event: a client and a type picked from their lists, a title; the event is stored. */
    @Test
    public void addsEventForClient() {
        services.findViewById(R.id.lyt_calendar_sync).performClick();
        CalendarEventActivity calendar = Robolectric.buildActivity(CalendarEventActivity.class, next(services)).setup().get();
        waitUntil(() -> !dialogText().contains(calendar.getString(R.string.loading)));
        // The month's next arrow, tapped where drawn, opens the next month at its first day.
        Screens.tap(calendar.findViewById(R.id.calendar_right));
        waitUntil(() -> ((TextView) calendar.findViewById(R.id.calendar_selected_date)).getText().toString().startsWith("Events on 01"));
        calendar.findViewById(R.id.add_event).performClick();
        Intent add = startedForResult(calendar, NewEventActivity.class).intent;
        NewEventActivity newEvent = Robolectric.buildActivity(NewEventActivity.class, add).setup().get();

        newEvent.findViewById(R.id.done_btn).performClick();
        assertTrue(dialogText(), dialogText().contains(newEvent.getString(R.string.select_client_name)));
        pick(newEvent, R.id.client_name, "Anil Mehta");
        pick(newEvent, R.id.event_type, "Meeting");
        ((EditText) newEvent.findViewById(R.id.event_title)).setText("Portfolio review");
        newEvent.findViewById(R.id.done_btn).performClick();
        waitUntil(() -> backend.table("calendarEvents").stream().anyMatch(e -> "Portfolio review".equals(e.get("EVENT_TITLE").getAsString())));
        JsonObject event = row(backend, "calendarEvents", "EVENT_TITLE", "Portfolio review");
        assertEquals("1012345", event.get("FOLIO_NO").getAsString());
    }

    /**
     * Calendar list, an event's detail, edit: a new title, a note and an alert reach the stored
     * event (the app sends an edit only when a date, time, alert or client changed).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void editsListedEventWithNote() {
        JsonObject seeded = new JsonObject();
        String today = java.time.LocalDate.now().toString();
        String[][] fields = {{"EVENT_ID", "7001"}, {"BROK_CODE", "ARN-67890"}, {"EVENT_TYPE", "M"}, {"EVENT_TITLE", "SIP restart call"},
                {"PAN_NO", "BBBPR2345B"}, {"FOLIO_NO", "2023456"}, {"INV_NAME", "Sunita Rao"}, {"EVENT_DATE", today + "T00:00:00"},
                {"START_TIME", today + "T10:00:00"}, {"END_TIME", today + "T11:00:00"}, {"ALL_DAY", "N"}, {"TASK_STATUS", "Y"},
                {"ALERT", ""}, {"NOTES", ""}, {"REMARKS", ""}};
        for (String[] f : fields) {
            seeded.addProperty(f[0], f[1]);
        }
        backend.table("calendarEvents").add(seeded);
        services.findViewById(R.id.lyt_calendar_sync).performClick();
        CalendarEventActivity month = Robolectric.buildActivity(CalendarEventActivity.class, next(services)).setup().get();
        waitUntil(() -> !dialogText().contains(month.getString(R.string.loading)));
        month.findViewById(R.id.calendar_list_view).performClick();
        CalendarListViewActivity calendar = Robolectric.buildActivity(CalendarListViewActivity.class, next(month)).setup().get();
        waitUntil(() -> calendar.findViewById(R.id.calendar_event_list) != null
                && ((RecyclerView) calendar.findViewById(R.id.calendar_event_list)).getAdapter() != null
                && items(calendar.findViewById(R.id.calendar_event_list)).toString().contains("SIP restart call"));
        RecyclerView list = calendar.findViewById(R.id.calendar_event_list);
        List<String> shown = items(list);
        int index = shown.indexOf(shown.stream().filter(t -> t.contains("SIP restart call")).findFirst().get());
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(index));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, index);
        holder.itemView.performClick();
        Intent open = startedForResult(calendar, EventDetailActivity.class).intent;

        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.edit_btn).performClick();
        waitUntil(() -> detail.findViewById(R.id.event_title) instanceof EditText);
        ((EditText) detail.findViewById(R.id.event_title)).setText("SIP restart meeting");
        detail.findViewById(R.id.notes_view).performClick();
        ShadowActivity.IntentForResult noteRequest = startedForResult(detail, IFAListActivity.class);
        IFAListActivity notes = Robolectric.buildActivity(IFAListActivity.class, noteRequest.intent).setup().get();
        waitUntil(() -> notes.findViewById(R.id.note) != null);
        ((EditText) notes.findViewById(R.id.note)).setText("Restart at 5000");
        notes.findViewById(R.id.done_btn).performClick();
        shadowOf(detail).receiveResult(noteRequest.intent, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        pick(detail, R.id.alert_view, "1 hour before");
        detail.findViewById(R.id.done_btn).performClick();
        waitUntil(() -> seeded.has("MODIFIED_ON"));
        assertEquals("SIP restart meeting", seeded.get("EVENT_TITLE").getAsString());
        assertEquals("Restart at 5000", seeded.get("NOTES").getAsString());
        assertEquals(today + "T09:00:00", seeded.get("ALERT").getAsString());
    }

    /** Opens a row's picker, taps the list entry showing the text, hands the choice back. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity host, int rowId, String text) {
        host.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult request = startedForResult(host, IFAListActivity.class);
        IFAListActivity list = Robolectric.buildActivity(IFAListActivity.class, request.intent).setup().get();
        waitUntil(() -> list.findViewById(R.id.ifa_list) != null);
        RecyclerView entries = list.findViewById(R.id.ifa_list);
        List<String> shown = items(entries);
        int index = -1;
        for (int i = 0; i < shown.size(); i++) {
            index = index < 0 && shown.get(i).contains(text) ? i : index;
        }
        assertTrue(text + " in " + shown, index >= 0);
        RecyclerView.ViewHolder holder = entries.getAdapter().createViewHolder(entries, entries.getAdapter().getItemViewType(index));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) entries.getAdapter()).bindViewHolder(holder, index);
        holder.itemView.performClick();
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }
}
