package com.briteTo.distributortransaction.ifa.calendarsync;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.distributortransaction.DistributorTestSupport.items;
import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.distributortransaction.DistributorTestSupport.openServices;
import static com.briteTo.distributortransaction.DistributorTestSupport.row;
import static com.briteTo.distributortransaction.DistributorTestSupport.startedForResult;
import static com.briteTo.distributortransaction.DistributorTestSupport.tapInRow;
import static com.briteTo.distributortransaction.DistributorTestSupport.text;
import static com.briteTo.distributortransaction.DistributorTestSupport.views;
import static com.briteTo.transaction.TransactionTestSupport.pickDate;
import static com.briteTo.transaction.TransactionTestSupport.settle;
import static com.briteTo.transaction.TransactionTestSupport.shownDialog;
import static com.briteTo.transaction.TransactionTestSupport.tap;
import static com.briteTo.transaction.TransactionTestSupport.type;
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

    /**
     * Calendar, new events on a phone for today, each field tapped where drawn: a client and a
     * type picked from their lists and a title typed; an all-day event (toggled, only the date
     * range's rows shown) to tomorrow, then a timed event (as the form opens, only the date and
     * time rows shown) on the date (today, as the date picker opens) and times picked. Both are
     * stored and list on their day.
     */
    @Test
    public void addsEventsForClient() {
        CalendarEventActivity calendar = openCalendar();
        // The month's next arrow, tapped where drawn, opens the next month at its first day.
        Screens.tap(calendar.findViewById(R.id.calendar_right));
        waitUntil(() -> ((TextView) calendar.findViewById(R.id.calendar_selected_date)).getText().toString().startsWith("Events on 01"));
        tap(calendar.findViewById(R.id.calendar_today));
        assertEquals(calendar.getString(R.string.todays_event), ((TextView) calendar.findViewById(R.id.calendar_selected_date)).getText().toString());
        NewEventActivity newEvent = addEvent(calendar);
        tap(newEvent.findViewById(R.id.done_btn));
        assertTrue(dialogText(), dialogText().contains(newEvent.getString(R.string.select_client_name)));
        tap(shownDialog().findViewById(R.id.vertical_negative_button));
        fill(newEvent, "Anil Mehta", "Meeting", "Portfolio review");
        tap(newEvent.findViewById(R.id.all_day_toggle));
        assertTrue(newEvent.findViewById(R.id.start_date_view).isShown() && !newEvent.findViewById(R.id.time_view).isShown());
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        tap(newEvent.findViewById(R.id.end_date_view));
        pickDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        save(calendar, newEvent);
        JsonObject range = row(backend, "calendarEvents", "EVENT_TITLE", "Portfolio review");
        assertEquals("1012345", range.get("FOLIO_NO").getAsString());
        assertTrue(range.toString(), range.get("END_TIME").getAsString().startsWith(tomorrow.toString()));

        NewEventActivity timed = addEvent(calendar);
        fill(timed, "Anil Mehta", "Birthday", "Birthday call");
        assertTrue(timed.findViewById(R.id.start_time_view).isShown() && !timed.findViewById(R.id.ifa_start_end_date).isShown());
        tap(timed.findViewById(R.id.date_image));
        java.time.LocalDate today = java.time.LocalDate.now();
        pickDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        pickTime(timed, R.id.start_time_view, 10);
        pickTime(timed, R.id.end_time_view, 11);
        save(calendar, timed);
        assertEquals(today + "T10:00:00", row(backend, "calendarEvents", "EVENT_TITLE", "Birthday call").get("START_TIME").getAsString());
        String listed = items(calendar.findViewById(R.id.calendar_event_list)).toString();
        assertTrue(listed, listed.contains("Portfolio review") && listed.contains("Birthday call"));
    }

    /**
     * This month's 12th tapped where drawn, then with no picker opened: a timed event on the day
     * and times the form suggests as it opens, and a second form toggled to an all-day event on
     * that day; each mode's values show under their captions, and both are stored and listed.
     */
    @Test
    public void savesTheSuggestedDayInEitherMode() {
        savesOnTheTwelfth("Quarterly review", "Review follow-up");
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void savesTheSuggestedDayInEitherModeOnATablet() {
        savesOnTheTwelfth("Tablet review", "Tablet follow-up");
    }

    /**
     * The events stay in the backend for the rest of the run, so each caller gives its own titles.
     * The form suggests an end an hour after now, which from 23:00 would pass midnight, and then
     * asks for an end time instead; in that hour the day runs an hour behind for the test.
     */
    private void savesOnTheTwelfth(String timedTitle, String allDayTitle) {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        if (java.time.LocalTime.now().getHour() == 23) {
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds(zone.getOffset(System.currentTimeMillis()) / 1000 - 3600)));
        }
        try {
            savesOnTheTwelfthOfThisMonth(timedTitle, allDayTitle);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    private void savesOnTheTwelfthOfThisMonth(String timedTitle, String allDayTitle) {
        CalendarEventActivity calendar = openCalendar();
        tapDay(calendar, "12");
        java.time.LocalDate day = java.time.LocalDate.now().withDayOfMonth(12);
        String shownDay = day.format(java.time.format.DateTimeFormatter.ofPattern("EEE, d MMM\nyyyy\n"));

        NewEventActivity timed = addEvent(calendar);
        assertEquals(timed.getString(R.string.date) + " " + shownDay, ((TextView) timed.findViewById(R.id.date_lbl)).getText() + " " + text(timed.findViewById(R.id.date_view)));
        assertTrue(text(timed.findViewById(R.id.start_time_view)).matches("Start time\n\\d\\d:\\d\\d\n[AP]M\n")
                && timed.findViewById(R.id.end_time_view).isShown() && !timed.findViewById(R.id.ifa_start_end_date).isShown());
        fill(timed, "Anil Mehta", "Meeting", timedTitle);
        save(calendar, timed);
        JsonObject stored = row(backend, "calendarEvents", "EVENT_TITLE", timedTitle);
        assertTrue(stored.toString(), stored.get("START_TIME").getAsString().startsWith(day + "T") && "N".equals(stored.get("ALL_DAY").getAsString()));

        NewEventActivity allDay = addEvent(calendar);
        fill(allDay, "Anil Mehta", "Meeting", allDayTitle);
        tap(allDay.findViewById(R.id.all_day_toggle));
        assertEquals("Start date\n" + shownDay + "End date\n" + shownDay,
                text(allDay.findViewById(R.id.start_date_view)) + text(allDay.findViewById(R.id.end_date_view)));
        assertTrue(!allDay.findViewById(R.id.time_view).isShown() && !allDay.findViewById(R.id.date_view).isShown());
        save(calendar, allDay);
        stored = row(backend, "calendarEvents", "EVENT_TITLE", allDayTitle);
        assertTrue(stored.toString(), stored.get("START_TIME").getAsString().startsWith(day + "T") && "Y".equals(stored.get("ALL_DAY").getAsString()));
        waitUntil(() -> items(calendar.findViewById(R.id.calendar_event_list)).stream()
                .filter(e -> e.contains(timedTitle) || e.contains(allDayTitle)).count() == 2);
    }

    /** Services' Calendar sync tapped where drawn; the calendar once its loading dialog has gone. */
    private CalendarEventActivity openCalendar() {
        Screens.tap(services.findViewById(R.id.lyt_calendar_sync));
        CalendarEventActivity calendar = Robolectric.buildActivity(CalendarEventActivity.class, next(services)).setup().get();
        waitUntil(() -> !dialogText().contains(calendar.getString(R.string.loading)));
        return calendar;
    }

    /** Taps the shown month's day with the given number where it is drawn. */
    private static void tapDay(CalendarEventActivity calendar, String day) {
        tap(views(calendar.findViewById(R.id.calendar_view_pager), TextView.class).stream()
                .filter(v -> day.contentEquals(v.getText()) && v.getGlobalVisibleRect(new Rect())).findFirst().get());
    }

    private NewEventActivity addEvent(CalendarEventActivity calendar) {
        tap(calendar.findViewById(R.id.add_event));
        return Robolectric.buildActivity(NewEventActivity.class, startedForResult(calendar, NewEventActivity.class).intent).setup().get();
    }

    private static void fill(NewEventActivity form, String client, String kind, String title) {
        tap(form.findViewById(R.id.client_name));
        pick(form, client);
        tap(form.findViewById(R.id.event_type));
        pick(form, kind);
        type((EditText) form.findViewById(R.id.event_title), title);
    }

    private static void pickTime(NewEventActivity form, int row, int hour) {
        tap(form.findViewById(row));
        ((TimePickerDialog) shownDialog()).updateTime(hour, 0);
        tap(((TimePickerDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Done tapped where drawn; the stored event's confirmation closes the form back to the calendar. */
    private static void save(CalendarEventActivity calendar, NewEventActivity form) {
        tap(form.findViewById(R.id.done_btn));
        waitUntil(() -> shownDialog() != null && dialogText().contains(form.getString(R.string.event_addition_success)));
        tap(shownDialog().findViewById(R.id.vertical_negative_button));
        shadowOf(calendar).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
    }

    /**
     * Calendar list, an event's detail, edit on a phone: the event's client and times show in their
     * rows; the toggle, tapped where drawn, shows the range's date rows in place of the times and back.
     * A new title typed, a note and an alert
     * (rows and Done tapped where drawn) reach the stored event (the app sends an edit only when a
     * date, time, alert or client changed).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void editsListedEventWithNote() {
        String today = java.time.LocalDate.now().toString();
        JsonObject seeded = seed("7001", "SIP restart call", today + "T00:00:00", today + "T10:00:00", today + "T11:00:00");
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
        assertEquals("Client name\nSunita Rao\n", text(detail.findViewById(R.id.client_name)));
        assertEquals("Start time\n10:00\nAM\n", text(detail.findViewById(R.id.start_time_view)));
        assertEquals("End time\n11:00\nAM\n", text(detail.findViewById(R.id.end_time_view)));
        tap(detail.findViewById(R.id.all_day_toggle));
        assertEquals("Start date\n" + java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("EEE, d MMM\nyyyy\n")),
                text(detail.findViewById(R.id.start_date_view)));
        assertTrue(detail.findViewById(R.id.end_date_view).isShown() && !detail.findViewById(R.id.time_view).isShown() && !detail.findViewById(R.id.date_view).isShown());
        tap(detail.findViewById(R.id.all_day_toggle));
        assertTrue(detail.findViewById(R.id.start_time_view).isShown() && !detail.findViewById(R.id.start_date_view).isShown());
        type((EditText) detail.findViewById(R.id.event_title), "SIP restart meeting");
        tap(detail.findViewById(R.id.notes_view));
        ShadowActivity.IntentForResult noteRequest = startedForResult(detail, IFAListActivity.class);
        IFAListActivity notes = Robolectric.buildActivity(IFAListActivity.class, noteRequest.intent).setup().get();
        waitUntil(() -> notes.findViewById(R.id.note) != null);
        ((EditText) notes.findViewById(R.id.note)).setText("Restart at 5000");
        notes.findViewById(R.id.done_btn).performClick();
        shadowOf(detail).receiveResult(noteRequest.intent, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        tap(detail.findViewById(R.id.alert_view));
        pick(detail, "1 hour before");
        tap(detail.findViewById(R.id.done_btn));
        waitUntil(() -> seeded.has("MODIFIED_ON"));
        assertEquals("SIP restart meeting", seeded.get("EVENT_TITLE").getAsString());
        assertEquals("Restart at 5000", seeded.get("NOTES").getAsString());
        assertEquals(today + "T09:00:00", seeded.get("ALERT").getAsString());
    }

    /**
     * Two events on today, the later one stored first: the month's list shows today's heading
     * above both, the earlier event first.
     */
    @Test
    public void listsADaysEventsBelowItsHeadingEarliestFirst() {
        String today = java.time.LocalDate.now().toString();
        String[][] events = {{"7101", "Afternoon review", "T15:00:00"}, {"7102", "Morning call", "T09:00:00"}};
        for (String[] e : events) {
            seed(e[0], e[1], today + e[2], today + e[2], today + e[2]);
        }
        CalendarEventActivity month = openCalendar();
        tap(month.findViewById(R.id.calendar_list_view));
        CalendarListViewActivity calendar = Robolectric.buildActivity(CalendarListViewActivity.class, next(month)).setup().get();
        waitUntil(() -> calendar.findViewById(R.id.calendar_event_list) != null
                && ((RecyclerView) calendar.findViewById(R.id.calendar_event_list)).getAdapter() != null
                && items(calendar.findViewById(R.id.calendar_event_list)).toString().contains("Morning call"));
        RecyclerView list = calendar.findViewById(R.id.calendar_event_list);
        List<String> shown = items(list);
        int morning = shown.indexOf(shown.stream().filter(s -> s.contains("Morning call")).findFirst().get());
        int afternoon = shown.indexOf(shown.stream().filter(s -> s.contains("Afternoon review")).findFirst().get());
        int heading = afternoon;
        while (heading > 0 && list.getAdapter().getItemViewType(heading) != 0) {
            heading--;
        }
        assertTrue(shown.toString(), list.getAdapter().getItemViewType(heading) == 0 && heading < morning && morning < afternoon);
    }

    /** An event of today that the server sends with no task status lists on its day as the calendar opens. */
    @Test
    public void listsAnEventSentWithoutStatus() {
        String today = java.time.LocalDate.now().toString();
        seed("7201", "Status-less call", today + "T12:00:00", today + "T12:00:00", today + "T13:00:00").remove("TASK_STATUS");
        CalendarEventActivity calendar = openCalendar();
        waitUntil(() -> items(calendar.findViewById(R.id.calendar_event_list)).toString().contains("Status-less call"));
    }

    /** A pending (TASK_STATUS Y) meeting with Sunita Rao, stored on the backend as the server holds it. */
    private JsonObject seed(String id, String title, String date, String start, String end) {
        JsonObject seeded = new JsonObject();
        String[][] fields = {{"EVENT_ID", id}, {"BROK_CODE", "ARN-67890"}, {"EVENT_TYPE", "M"}, {"EVENT_TITLE", title},
                {"PAN_NO", "BBBPR2345B"}, {"FOLIO_NO", "2023456"}, {"INV_NAME", "Sunita Rao"}, {"EVENT_DATE", date},
                {"START_TIME", start}, {"END_TIME", end}, {"ALL_DAY", "N"}, {"TASK_STATUS", "Y"},
                {"ALERT", ""}, {"NOTES", ""}, {"REMARKS", ""}};
        for (String[] f : fields) {
            seeded.addProperty(f[0], f[1]);
        }
        backend.table("calendarEvents").add(seeded);
        return seeded;
    }

    /** In the picker a row opened, taps the list entry showing the text where drawn, hands the choice back. */
    private static void pick(Activity host, String text) {
        ShadowActivity.IntentForResult request = startedForResult(host, IFAListActivity.class);
        IFAListActivity list = Robolectric.buildActivity(IFAListActivity.class, request.intent).setup().get();
        waitUntil(() -> list.findViewById(R.id.ifa_list) != null);
        tapInRow(list.findViewById(R.id.ifa_list), text, R.id.ifa_name);
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /** A day with no events, picked where last month shows it on a phone, says so in words; so does that month's list. */
    @Test
    public void saysWhenADayHasNoEvents() {
        CalendarEventActivity calendar = openCalendar();
        // Last month holds no events: the other tests add theirs today.
        tap(calendar.findViewById(R.id.calendar_left));
        tapDay(calendar, "15");
        assertTrue(((TextView) calendar.findViewById(R.id.calendar_selected_date)).getText().toString().startsWith("Events on 15"));
        saysNoEvents(calendar);
        tap(calendar.findViewById(R.id.calendar_list_view));
        saysNoEvents(Robolectric.buildActivity(CalendarListViewActivity.class, next(calendar)).setup().get());
    }

    private static void saysNoEvents(Activity screen) {
        TextView words = screen.findViewById(R.id.no_events_error);
        assertEquals(screen.getString(R.string.no_events) + " true", words.getText() + " " + (words.isShown() && words.getGlobalVisibleRect(new Rect())));
    }
}
