/*
 * Shows a month calendar pager above a list of events for the selected day. The reference day is
 * the stored CurrentDateForEtf setting, in ticks, or the device clock when that setting is 0.
 * onCreate runs the setup in a fixed order: onDismissRequested sets the month range strings,
 * dismiss2 binds views and seeds the shared CalendarSyncState singleton, setMonthRange builds the
 * pager, and onRequestCallBack fills the CalendarEventCache singleton from the server when the
 * reference month is absent. onNewClientRequested then lists the cached events for the selected
 * start date. Swiping a row left asks to delete it, and a Handler refreshes the visible month
 * fragment every 30 seconds while refreshEnabled is true.
 */
package com.briteTo.distributortransaction.ifa.calendarsync.calendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.CalendarEventAdapter;
import com.briteTo.distributortransaction.ifa.adapter.CalendarPagerAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncState;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarUtils;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.calendarlist.CalendarListViewActivity;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.eventdetail.EventDetailActivity;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.newevent.NewEventActivity;
import com.briteTo.distributortransaction.ifa.model.SchemeEntry;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.distributortransaction.ifa.request.ReminderEventRequest;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.customviews.NonSwipableViewPager;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SettingsManager;
import com.briteTo.utils.SwipeItemTouchCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Implements the adapter, month fragment and swipe callback interfaces, so row actions, month
 * navigation and swipe gestures all call back into this activity.
 */
public class CalendarEventActivity extends DistributorBaseActivity implements CalendarEventAdapter.OnEventActionListener,
        CalendarFragment.CalendarCallback, SwipeItemTouchCallback.ItemMoveListener {

    private static final String TAG2 = CalendarEventActivity.class.getSimpleName();

    private NonSwipableViewPager monthPager;
    private CalendarPagerAdapter monthPagerAdapter;
    /**
     * Pager page now shown. The page listener updates it after comparing it with the new page, and
     * the timed refresh and the next and previous handlers read it.
     */
    private int currentMonthIndex;
    private int monthCount;
    /**
     * Highest page index the page listener accepts; setMonthRange sets it equal to monthCount.
     */
    private int lastMonthIndex;
    private RecyclerView eventList;
    private CalendarEventAdapter eventAdapter;

    private TextView noEventsText;

    private boolean active = true;
    /**
     * Set just before finishing to open the list view, so onDestroy keeps the shared cache and
     * state for that screen.
     */
    private boolean navigatingToList;
    /**
     * Gates the timed refresh. It turns false in onPause, onStop and a confirmed delete, and true
     * in onResume, onRestart and every delete outcome.
     */
    private boolean refreshEnabled=true;

    private IPruMFTextView selectedDateText;

    private LinearLayoutManager eventLayoutManager;
    /**
     * Month range strings in the form "M, yyyy". onDismissRequested sets both, and setMonthRange
     * rewrites them.
     */
    private String rangeStart;
    private String rangeEnd;

    /**
     * Empty list handed to CalendarSyncState in dismiss2; nothing in this class adds to it.
     */
    private ArrayList<SchemeEntry> eventItems;

    private Handler refreshHandler;
    private Runnable refreshRunnable;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Events last shown for the selected day. onItemMoved maps a swiped row position back to an
     * event through this list, so it must match what the adapter holds.
     */
    ArrayList<CalendarEvent> events;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentLayout(R.layout.fragment_calendar_event);

        // A service built with false and this activity runs syncEtfDate; its result is not awaited
        // before the calendar is built.
        IfaTransactionService service = new IfaTransactionService(false, CalendarEventActivity.this);
        service.syncEtfDate();

        setPageTitleRes(R.string.calendar);

        showBackButton();

        showCalendarList();

        // Order matters: onDismissRequested sets rangeStart and rangeEnd, which dismiss2 copies
        // into CalendarSyncState and passes to setMonthRange, and onRequestCallBack needs the
        // pager and list views that dismiss2 binds.
        onDismissRequested();
        dismiss2();
        hideKeyboard();
        onRequestCallBack();

        lockOrientationPortrait();
    }

    /**
     * Makes sure the cache holds events for the reference month, then redraws. When
     * CalendarEventCache lacks that month and a network is present, it sends a year filter request
     * with the stored user token and shows a progress dialog that each callback dismisses. When
     * the month is already cached, it skips the request and redraws the pager and the day list at
     * once.
     */
    private void onRequestCallBack() {

        // Ticks are converted to milliseconds so the cache can be asked about the month holding
        // that instant.
        long firstTick = DateUtils.ticksToMillis(SettingsManager.getInstance().getLong("CurrentDateForEtf", 0L));
        if (!CalendarEventCache.getInstance().hasMonth(firstTick)) {

            // -1L is passed to CalendarUtils.createYearFilter as is, and the token is set on the
            // request before it is sent.
            ReminderEventRequest request = CalendarUtils.createYearFilter(-1L);
            request.token = SettingsManager.getInstance().getString("user_transaction_token", "");

            if (NetworkUtils.isNetworkConnected(this)) {

                DialogUtils.showProgressDialog(this, R.string.loading);

                IfaTransactionService service = new IfaTransactionService(true, request.token, "");
                service.fetchAgentInfo(request, new ExtendedListener() {

                    @Override
                    public void onSuccess(Object response) {
                        // The raw List response is passed on unchecked as a list of CalendarEvent.
                        onEventsLoaded((List) response);
                    }

                    @Override
                    public void onStatus(SchemeStatus status) {

                        // A status reply only closes the progress dialog; nothing is cached or
                        // redrawn.
                        DialogUtils.dismissAllDialogs();
                    }

                    public void onEventsLoaded(List<CalendarEvent> data) {

                        DialogUtils.dismissAllDialogs();

                        // A null or empty reply leaves the cache, pager and list untouched.
                        if (data != null && data.size() > 0) {

                            CalendarEventCache.getInstance().addTransactions((ArrayList<CalendarEvent>) data);


                            // The pager may not have an adapter yet, so these null checks guard
                            // the redraw of month fragments with the new events.
                            if (monthPager != null && monthPager.getAdapter() != null) {

                                monthPager.getAdapter().notifyDataSetChanged();
                            }

                            // Rebuilds the selected-day header and list from the newly filled
                            // cache.
                            onNewClientRequested();

                        }
                    }

                    @Override
                    public void onError(byte error) {
                        DialogUtils.dismissAllDialogs();
                        // Error codes go to the base class handler, and the screen stays as it
                        // was.
                        handleErrorCode(error, CalendarEventActivity.this, false);
                    }
                });
            } else {
                DialogUtils.showNetworkError(this);
            }
        } else {

                // Cached month: no request is made, and the pager and day list are redrawn
                // straight from the cache.
                if (monthPager != null && monthPager.getAdapter() != null) {

                    monthPager.getAdapter().notifyDataSetChanged();
                }

                onNewClientRequested();

        }
    }

    /**
     * Shows a server status message in a dialog that can't be cancelled; its only click handler
     * just dismisses it. A delete that gets a status reply uses it.
     */
    private void onSyncError(String message) {

        AppDialog dialog = new AppDialog(this);

        dialog.setMessage(message)
                .setCancelable(false)
                .setOnClickListener((dialog1, v) -> {
                    dialog1.dismiss();
                })

                .show();
    }

    /**
     * Binds the views and seeds shared state. The reference date, either the ETF date or now,
     * becomes the selected date and the start and end ISO dates only where CalendarSyncState has
     * none, so a selection kept from earlier survives. It then wires the event list with an empty
     * adapter and two swipe helpers, stores the range strings and builds the month pager.
     */
    private void dismiss2() {

        // On tablets the root panel width is set before any child view is used.
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.root_view);
        }

        monthPager = (NonSwipableViewPager) findViewById(R.id.calendar_view_pager);
        selectedDateText = (IPruMFTextView) findViewById(R.id.calendar_selected_date);

        eventList = (RecyclerView) findViewById(R.id.calendar_event_list);
        noEventsText = (TextView) findViewById(R.id.no_events_error);

        Calendar calendar = Calendar.getInstance();
        if (SettingsManager.getInstance().getLong("CurrentDateForEtf", 0L) != 0) {

            long firstTick = DateUtils.ticksToMillis(SettingsManager.getInstance().getLong("CurrentDateForEtf", 0L));

            calendar.setTimeInMillis(firstTick);
        }
        if (CalendarSyncState.getInstance().getSelectedDate() == null) {

            // The cast holds only when Calendar.getInstance yields a GregorianCalendar.
            CalendarSyncState.getInstance().setSelectedDate((GregorianCalendar) calendar);
        }

        // Start and end fall back to the same ISO day, which onNewClientRequested shows as today's
        // events.
        if(CalendarSyncState.getInstance().getStartDate()==null || TextUtils.isEmpty(CalendarSyncState.getInstance().getStartDate())) {

            CalendarSyncState.getInstance().setStartDate(DateUtils.isoDateFormat().format(calendar.getTime()));
        }
        if(CalendarSyncState.getInstance().getEndDate()==null || TextUtils.isEmpty(CalendarSyncState.getInstance().getEndDate())) {

            CalendarSyncState.getInstance().setEndDate(DateUtils.isoDateFormat().format(calendar.getTime()));
        }

        eventItems = new ArrayList<>();

        // The adapter starts empty; onNewClientRequested fills it through updateEvents.
        eventAdapter = new CalendarEventAdapter(new ArrayList<>());
        eventAdapter.setListener(this);
        eventLayoutManager = new LinearLayoutManager(this);
        eventList.setLayoutManager(eventLayoutManager);
        eventList.setAdapter(eventAdapter);
        // Swipe to the left asks to delete the event.
        SwipeItemTouchCallback callback = new SwipeItemTouchCallback(0, 4, this);
        // This first helper reports left swipes to onItemMoved, which opens the delete prompt.
        android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(eventList);

        // Only event rows are drawn while swiping.
        android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback callback2 = new android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback(0, android.support.v7.widget.helper.ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView,
                             RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Dragging rows is disabled; only swipes are handled.
                return false;
            }

            // Swipe results are left to the first helper; this one only limits what is drawn.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if (viewHolder instanceof CalendarEventAdapter.CalendarEventViewHolder) {

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

        };

        android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper2 = new android.support.v7.widget.helper.ItemTouchHelper(callback2);
        itemTouchHelper2.attachToRecyclerView(eventList);

        // Copies the strings set by onDismissRequested into the shared state, and setMonthRange
        // reads them back from there.
        CalendarSyncState.getInstance().setRangeStart(rangeStart);
        CalendarSyncState.getInstance().setRangeEnd(rangeEnd);

        setMonthRange(CalendarSyncState.getInstance().getRangeStart(),
                CalendarSyncState.getInstance().getRangeEnd());

        // The shared state gets the same empty list object that eventItems holds.
        CalendarSyncState.getInstance().setCalendarEvents(eventItems);

    }

    /**
     * Asks before deleting a swiped event. Yes pauses the timed refresh and sends the delete. No
     * redraws the whole list so the swiped row is drawn back in place.
     */
    private void confirmDelete(final CalendarEvent event, int position) {

        AppDialog dialog = new AppDialog(this);

        dialog.setMessage(R.string.delete_confirmation_msg)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no)
                .setVerticalButtons(false)
                .setCancelable(false)
                .setOnClickListener((dialog1, v) -> {

                    if (v == DialogInterface.BUTTON_POSITIVE) {

                        dialog1.dismiss();
                            // Pauses the 30-second refresh while the delete request runs. The
                            // error, status and success callbacks of that request set it back to
                            // true, and so does a missing network.
                            refreshEnabled=false;

                        deleteEvent(event, position);

                    } else {

                        dialog1.dismiss();
                        // Redrawing brings back the row that the swipe moved off screen.
                        if (eventAdapter != null) {
                            eventAdapter.notifyDataSetChanged();
                        }

                    }

                })

                .show();
    }



    /**
     * Builds the month pager and its page listener. end is split on the comma into a month number
     * and a year, and one month is added to that number to form rangeEnd. Both strings are parsed
     * with the pattern MM, yyyy; a parse failure is only logged and leaves the calendar on the
     * reference date.
     */
    private void setMonthRange(String start, String end) {

        Calendar calendar = Calendar.getInstance();
        if (SettingsManager.getInstance().getLong("CurrentDateForEtf", 0L) != 0) {

            long firstTick = DateUtils.ticksToMillis(SettingsManager.getInstance().getLong("CurrentDateForEtf", 0L));

            calendar.setTimeInMillis(firstTick);
        }

        String data[] = end.split(",");

        int currentEndMth = Integer.parseInt(data[0]);
        String year = data[1];

        rangeStart = start;
        rangeEnd = String.valueOf(currentEndMth + 1) + ", " + year;

        SimpleDateFormat format = new SimpleDateFormat("MM, yyyy");

        try {

            Date dateStart = format.parse(rangeStart);
            Date dateEnd = format.parse(rangeEnd);

            calendar.setTime(dateStart);
            calendar.setTime(dateEnd);

        } catch (ParseException e) {

            // Logging is the only handling, so the pager is still built after a parse failure.
            AppLogger.error(TAG2, e.getMessage() + e);
        }

        monthCount = calendar.get(Calendar.MONTH) + ((72) - calendar.get(Calendar.MONTH));
        lastMonthIndex = monthCount;

        int yearsDiff = calendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        int monthsDiff = yearsDiff * 12 + calendar.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
        currentMonthIndex = monthsDiff;


        // Set the view.
        monthPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager(), monthCount);
        // Keeps two month pages on each side of the current one in memory.
        monthPager.setOffscreenPageLimit(2);
        monthPager.setAdapter(monthPagerAdapter);
        monthPager.setCurrentItem(monthsDiff);


        // Removing the old listener first means a rebuild from the Today button doesn't leave two
        // listeners firing on each page change.
        if (pageChangeListener != null) {
            this.monthPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // Pages outside 0..lastMonthIndex are ignored and do not change currentMonthIndex.
                if (arg0 <= lastMonthIndex && arg0 >= 0) {

                    // 1 when moving forward, 0 when moving back.
                    if (arg0 > currentMonthIndex) {
                        CalendarSyncState.getInstance().setViewMode(1);

                        // The adapter may return null for a page it hasn't built yet, so only a
                        // built fragment updates its title.
                        if (monthPagerAdapter != null && monthPagerAdapter.getFragment(arg0) != null) {

                            ((CalendarFragment) monthPagerAdapter.getFragment(arg0)).refreshTitle();

                        }
                    } else {
                        CalendarSyncState.getInstance().setViewMode(0);

                        if (monthPagerAdapter != null && monthPagerAdapter.getFragment(arg0) != null) {

                            ((CalendarFragment) monthPagerAdapter.getFragment(arg0)).refreshTitle();

                        }
                    }

                    // Updated last, so the comparison above measures direction against the page
                    // just left.
                    currentMonthIndex = arg0;
                }

            }
        };
        this.monthPager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Sets rangeStart to month 1 of the year before the reference year and rangeEnd to month 12 of
     * the reference year, as "1, yyyy" and "12, yyyy". It also registers this activity for the add
     * and Today buttons.
     */
    private void onDismissRequested() {

        Calendar calendar = Calendar.getInstance();
        if (SettingsManager.getInstance().getLong("CurrentDateForEtf", 0L) != 0) {

            long firstTick = DateUtils.ticksToMillis(SettingsManager.getInstance().getLong("CurrentDateForEtf", 0L));

            calendar.setTimeInMillis(firstTick);
        }

        rangeStart = "1, " + String.valueOf(calendar.get(Calendar.YEAR) - 1);
        rangeEnd = "12, " + String.valueOf(calendar.get(Calendar.YEAR));

        findViewById(R.id.add_event).setOnClickListener(this);
        findViewById(R.id.calendar_today).setOnClickListener(this);

    }

    /**
     * Routes the add, list view and Today buttons; any other view goes to the base class.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.add_event:
                clearUserPreferences();

                break;
            case R.id.calendar_list_view:
                selectMenuItemForActivity();

                break;

            case R.id.calendar_today:

                shouldReceiveMessages();

                break;

            default:
                super.onClick(view);
                break;
        }

    }

    /**
     * Moves the selection back to the reference day and rebuilds the screen. Start and end are
     * both set to that day, so the header reads as today's events. Then the pager views are
     * removed and the setup steps from onCreate run again, building a new pager adapter and
     * reloading only if the month is not cached.
     */
    private void shouldReceiveMessages() {

        Calendar calendar = Calendar.getInstance();
        if (SettingsManager.getInstance().getLong("CurrentDateForEtf", 0L) != 0) {

            long firstTick = DateUtils.ticksToMillis(SettingsManager.getInstance().getLong("CurrentDateForEtf", 0L));

            calendar.setTimeInMillis(firstTick);
        }

        CalendarSyncState.getInstance().setSelectedDate((GregorianCalendar) calendar);

        CalendarSyncState.getInstance().setStartDate(DateUtils.isoDateFormat().format(calendar.getTime()));
        CalendarSyncState.getInstance().setEndDate(DateUtils.isoDateFormat().format(calendar.getTime()));

        monthPager.removeAllViews();

        onDismissRequested();
        dismiss2();
        onRequestCallBack();
    }

    /**
     * Opens the list view without animation and finishes. navigatingToList is set before finish so
     * that onDestroy keeps the shared cache and state.
     */
    private void selectMenuItemForActivity() {

        Intent intent = new Intent(this, CalendarListViewActivity.class);

        startActivity(intent);

        overridePendingTransition(0, 0);
        navigatingToList = true;
        finish();
    }

    /**
     * Opens the new event screen with the selected start date in milliseconds, falling back to now
     * when no start date is set or it fails to parse. Request code 4 makes onActivityResult reload
     * events.
     */
    private void clearUserPreferences() {

        Calendar calendar = Calendar.getInstance();
        if (CalendarSyncState.getInstance().getStartDate() != null) {
            try {
                calendar.setTime(DateUtils.isoDateFormat().parse(CalendarSyncState.getInstance().getStartDate()));
            } catch (ParseException e) {
            }
        }

        Intent intent = new Intent(this, NewEventActivity.class);
        intent.putExtra("DATE", calendar.getTimeInMillis());

        // Request code 4 is shared with the event detail screen.
        startActivityForResult(intent, 4);
    }

    /**
     * Re-enables fetching and restarts the 30-second refresh chain each time the screen returns to
     * the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshEnabled=true;
        finishUnlessKeptOpen();
    }

    /**
     * Replaces any pending refresh with a new Handler and Runnable, so repeated onResume calls
     * keep a single chain. The Runnable reposts itself every 30000 ms whether or not it fetched,
     * until onStop removes it. Each fetch asks the month fragment at currentMonthIndex to reload.
     */
    private void finishUnlessKeptOpen() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
        refreshHandler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {

                // refreshEnabled goes false in onPause and onStop. It turns true again in
                // onResume, onRestart or in the delete callbacks.
                if (refreshEnabled) {

                    ((CalendarFragment) monthPagerAdapter.getFragment(currentMonthIndex)).fetchCalendarData();
                }
                // Schedule the next refresh.
                refreshHandler.postDelayed(this, 30000L);
            }
        };

        refreshHandler.postDelayed(refreshRunnable, 30000L);
    }

    @Override
    public void onPause() {
        super.onPause();

            // Only fetching pauses here; the posted Runnable keeps rescheduling until onStop.
            refreshEnabled=false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

            // Fetching resumes for the chain that is still posted.
            refreshEnabled=true;
    }

    @Override
    public void onStop() {
        super.onStop();

            refreshEnabled=false;
            // Ends the chain; onResume starts a fresh one.
            refreshHandler.removeCallbacks(refreshRunnable);
    }


    /**
     * Redraws the header and list for the start date held in CalendarSyncState, and does nothing
     * when that date is null or empty. Equal start and end strings show the today's events label.
     * Otherwise the header combines the day number, an ordinal suffix and the short month name.
     * The day's events come from the cache, keyed by the month day year format of the start date.
     */
    @Override
    public void onNewClientRequested() {

        try {

            if (CalendarSyncState.getInstance().getStartDate() != null && !TextUtils.isEmpty(CalendarSyncState.getInstance().getStartDate())) {


                Date startDate = DateUtils.isoDateFormat().parse(CalendarSyncState.getInstance().getStartDate());

                if (CalendarSyncState.getInstance().getStartDate() != null && CalendarSyncState.getInstance().getEndDate() != null &&
                        CalendarSyncState.getInstance().getStartDate().equalsIgnoreCase(CalendarSyncState.getInstance().getEndDate())) {
                    selectedDateText.setText(getString(R.string.todays_event));
                } else {

                    String monthDay = DateUtils.monthDayYearFormat().format((startDate));

                    // Here normalizeDate returns only the dd part of monthDay, and that string is
                    // stored in year.
                    String year = DateUtils.normalizeDate(monthDay, "MMM dd yyyy", "dd", false, false);

                    // Suffix example: day 1, 21 or 31 gives st, 2 or 22 gives nd, 3 or 23 gives
                    // rd, and every other day, including 11, 12 and 13, keeps th.
                    String day = "th";

                    if (year != null && !TextUtils.isEmpty(year)) {

                        int val = Integer.valueOf(year);

                        if (val == 1 || val == 21 || val == 31) {
                            day = "st";
                        } else if (val == 2 || val == 22) {
                            day = "nd";
                        } else if (val == 3 || val == 23) {
                            day = "rd";
                        }
                    }


                    selectedDateText.setText(String.format(getString(R.string.events_text),
                            DateUtils.normalizeDate(monthDay, "MMM dd yyyy", "dd", false, false),
                            day,
                            DateUtils.normalizeDate(monthDay, "MMM dd yyyy", "MMM", false, false)));
                }


                // events is replaced on every call, so swipe positions in onItemMoved index into
                // the list now shown.
                events = CalendarEventCache.getInstance().getTransactionsOn(DateUtils.monthDayYearFormat().format((startDate)));
                if (events != null && events.size() > 0) {
                    eventList.setVisibility(View.VISIBLE);
                    noEventsText.setVisibility(View.GONE);

                    eventAdapter.updateEvents(events);

                } else {

                    // With no events the list is hidden, but the adapter keeps its previous rows.
                    eventList.setVisibility(View.GONE);
                    noEventsText.setVisibility(View.VISIBLE);
                }


            }

        } catch (ParseException e) {
            // A start date that fails ISO parsing leaves the header and list as they were.
            AppLogger.error(TAG2, e.getMessage());
        }

    }

    /**
     * Steps one page forward from currentMonthIndex. The page listener then updates the index and
     * view mode, and the adapter redraw refreshes the month fragments.
     */
    @Override
    public void onNextMonth() {

        monthPager.setCurrentItem(currentMonthIndex + 1);

        if (monthPager.getAdapter() != null) {

            monthPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPreviousMonth() {

        // Steps one page back; index and view mode are updated by the page listener as for the
        // next month.
        monthPager.setCurrentItem(currentMonthIndex - 1);

        if (monthPager.getAdapter() != null) {

            monthPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onEventClicked(CalendarEvent event) {

        // Opens the event details with the event under the EVENT_DETAIL extra.
        Intent intent = new Intent(this, EventDetailActivity.class);
        intent.putExtra("EVENT_DETAIL", event);

        startActivityForResult(intent, 4);
    }

    @Override
    public void onSendMessage(CalendarEvent event) {

        // Starts with a bare mailto address and replaces it with one addressed to event.email only
        // when that field is non-empty.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (event.email != null && !TextUtils.isEmpty(event.email)) {
            emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + event.email));
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, event.eventTitle);
        // The body is the birthday message filled with the investor name, and the subject is the
        // event title; the chooser lets the user pick the mail app.
        emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.birthday_msg), event.investorName));

        startActivity(Intent.createChooser(emailIntent, getString(R.string.my_clients_share_title)));
    }

    @Override
    protected void onDestroy() {

        // The shared cache and sync state are cleared unless the activity is finishing to open the
        // list view, which reuses them.
        if (!navigatingToList) {
            CalendarEventCache.clearInstance();
            CalendarSyncState.reset();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both child screens use request code 4. On RESULT_OK with data, events are reloaded
        // through onRequestCallBack, which redraws from the cache without a request when the
        // reference month is already cached.
        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == 4) {
                data.getExtras().getBoolean("is_success");


                onRequestCallBack();
            }

        }

    }

    /**
     * Sends a delete request built from the event, using the stored token. On a non-empty reply
     * the event is removed from the cache and the pager and day list are redrawn; an empty reply
     * only closes the dialog. Every path, including a missing network, sets refreshEnabled back to
     * true. Without a network the adapter is redrawn so the swiped row returns, and then the
     * network error shows.
     */
    private void deleteEvent(final CalendarEvent event, int position) {


        ReminderEventRequest request = CalendarUtils.createDeletedEntry(event);
        request.token = SettingsManager.getInstance().getString("user_transaction_token", "");

        if (NetworkUtils.isNetworkConnected(this)) {

            DialogUtils.showProgressDialog(this, R.string.loading);

            IfaTransactionService service = new IfaTransactionService(true, request.token, "");
            service.fetchAgentInfo(request, new ExtendedListener() {

                @Override
                public void onSuccess(Object response) {
                    onEventsUpdated((List) response);
                }

                @Override
                public void onStatus(SchemeStatus status) {

                    refreshEnabled=true;

                    DialogUtils.dismissAllDialogs();

                    // The status text from the server is shown in a dialog that has to be tapped
                    // away.
                    onSyncError(status.getStatus());
                }

                public void onEventsUpdated(List<CalendarEvent> data) {

                    DialogUtils.dismissAllDialogs();
                    refreshEnabled=true;

                    if (data != null && data.size() > 0) {

                        // The cache entry is removed only after the server replied with a
                        // non-empty list.
                        CalendarEventCache.getInstance().removeTransaction(event);
                        if (monthPager.getAdapter() != null) {

                            monthPager.getAdapter().notifyDataSetChanged();
                        }

                        onNewClientRequested();

                    }
                }

                @Override
                public void onError(byte error) {
                    refreshEnabled=true;

                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(error, CalendarEventActivity.this, false);
                }
            });
        } else {
            // The refresh is re-enabled here because no callback will run without a request.
            refreshEnabled=true;
            if (eventAdapter != null) {
                eventAdapter.notifyDataSetChanged();
            }
            DialogUtils.showNetworkError(this);
        }

    }

    /**
     * On tablets the panel width is set again and the month pages are redrawn for the new size
     * before the base class handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.root_view);
            if (monthPager.getAdapter() != null) {

                monthPager.getAdapter().notifyDataSetChanged();
            }
        }
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Acts only on event view holders whose adapter position lies in 0..events.size()-1, then asks
     * to confirm deleting that event; direction and pos are not read.
     */
    @Override
    public void onItemMoved(RecyclerView.ViewHolder viewHolder, int direction, int pos) {
        if (viewHolder != null && viewHolder instanceof CalendarEventAdapter.CalendarEventViewHolder) {

            if(events.size()>viewHolder.getAdapterPosition() && viewHolder.getAdapterPosition()>-1){

                confirmDelete(events.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
            }
        }
    }
}
