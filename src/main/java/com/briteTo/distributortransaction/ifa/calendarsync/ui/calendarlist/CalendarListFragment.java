/*
 * Shows a scrollable list of calendar events for the month held in `calendar`, reading entries
 * from the shared CalendarEventCache and asking IfaTransactionService for them when the cache
 * lacks that month. The arrow and today buttons move `calendar`, write the choice into
 * CalendarSyncState, and then redraw from the cache or fetch. Swiping an event row asks for
 * confirmation, sends a delete request and drops the row when the reply holds events. While the
 * fragment is resumed, a Handler loop re-fetches the current month every 30 seconds, but only
 * while the `active` flag is set; lifecycle callbacks and month changes clear or set that flag.
 */
package com.briteTo.distributortransaction.ifa.calendarsync.ui.calendarlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.adapter.CalendarEventAdapter2;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncState;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarUtils;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.eventdetail.EventDetailActivity;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.newevent.NewEventActivity;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.distributortransaction.ifa.request.ReminderEventRequest;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SwipeItemTouchCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarListFragment extends IfaBaseFragment implements
        View.OnClickListener, CalendarEventAdapter2.CalendarEventListener, SwipeItemTouchCallback.ItemMoveListener {
    private IPruMFTextView monthTitle;
    private Calendar calendar;
    private RecyclerView recyclerView;
    private CalendarEventAdapter2 adapter;
    private TextView noEventsText;
    private LinearLayoutManager layoutManager;
    /**
     * Gate for the periodic server refresh: month changes and onPause clear it, and updateView
     * sets it again. A month switch that is still waiting on a fetch therefore skips the timed
     * refresh until the reply is drawn.
     */
    private boolean active = false;
    private Handler handler;
    private Runnable refreshRunnable;
    /**
     * Last list read from the cache by updateView, which may be null. onItemMoved maps a swiped
     * row's adapter position into it.
     */
    ArrayList<CalendarEvent> events;

    /**
     * Creates the fragment with an empty argument bundle; nothing is read from the arguments.
     */
    public static CalendarListFragment newInstance() {
        Bundle args = new Bundle();
        CalendarListFragment colleagueRemovalFragment = new CalendarListFragment();
        colleagueRemovalFragment.setArguments(args);
        return colleagueRemovalFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar_list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        updateView();
        setScreenTag(getString(R.string.calendar));
    }

    /**
     * Redraws from the cache only and never fetches, so callers must load the month first. When
     * the cache returns null or an empty list, only the empty-state text is shown and the adapter
     * keeps its previous rows, hidden.
     */
    private void updateView() {
        this.events = CalendarEventCache.getInstance().getDayEntries(calendar.getTimeInMillis());
        if (monthTitle != null)
            monthTitle.setText(DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "MMM yyyy"));
        if (events == null || events.isEmpty()) {
            noEventsText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noEventsText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setEvents(events);
        }
        active = true;
    }

    /**
     * The starting date is chosen in order: the date already selected in CalendarSyncState, else
     * the stored "CurrentDateForEtf" ticks converted to millis, else the device clock.
     */
    private void setupViews(View rootView) {
        calendar = Calendar.getInstance();
        if (CalendarSyncState.getInstance().getSelectedDate() != null) {
            calendar = CalendarSyncState.getInstance().getSelectedDate();
        } else {
            // A stored value of 0 means no date was saved, so the device time from
            // Calendar.getInstance() is kept.
            if (PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L) != 0L) {
                calendar.setTimeInMillis(DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L)));

            }
        }


        monthTitle = (IPruMFTextView) rootView.findViewById(R.id.month_title);

        rootView.findViewById(R.id.add_event).setOnClickListener(this);
        rootView.findViewById(R.id.calendar_today).setOnClickListener(this);
        rootView.findViewById(R.id.calendar_left).setOnClickListener(this);
        rootView.findViewById(R.id.calendar_right).setOnClickListener(this);
        noEventsText = (TextView) rootView.findViewById(R.id.no_events_error);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.calendar_event_list);
        adapter = new CalendarEventAdapter2(new ArrayList<CalendarEvent>());
        adapter.setListener(this);

        // Lays out the list items
        // in a vertical scrollable list
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // This fragment is passed in as the ItemMoveListener, which is how swiped rows reach
        // onItemMoved and the delete flow.
        SwipeItemTouchCallback swipeCallback = new SwipeItemTouchCallback(0, 4, this);
        android.support.v7.widget.helper.ItemTouchHelper swipeTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(swipeCallback);
        swipeTouchHelper.attachToRecyclerView(recyclerView);

        // Draws the swipe only for event rows
        android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback simpleCallback = new android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback(0, android.support.v7.widget.helper.ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Rows cannot be dragged to reorder.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) { }


            @Override
            public void onChildDraw(Canvas c,
                                   RecyclerView recyclerView,
                                   RecyclerView.ViewHolder viewHolder,
                                   float dX, float dY,
                                   int actionState, boolean isCurrentlyActive) {

                // Rows of other holder types skip the default drawing, so they stay in place while
                // a finger drags them.
                if (viewHolder instanceof CalendarEventAdapter2.CalendarEventViewHolder) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

        };
        android.support.v7.widget.helper.ItemTouchHelper touchHelper = new android.support.v7.widget.helper.ItemTouchHelper(simpleCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons must be chosen. "No" calls
     * notifyDataSetChanged so the swiped row is drawn back in its place instead of staying slid
     * out.
     */
    private void confirmDelete(CalendarEvent event, int position) {
        AppDialog dialog = new AppDialog(getActivity());
        dialog.setMessage(R.string.delete_confirmation_msg)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no).setVerticalButtons(false)
                .setCancelable(false)
                .setOnClickListener((dialogInterface, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialogInterface.dismiss();
                        deleteEvent(event, position);
                    } else {
                        adapter.notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_event:
                openNewEvent();
                break;
            case R.id.calendar_left:
                showPreviousMonth();
                break;
            case R.id.calendar_right:
                showNextMonth();
                break;
            case R.id.calendar_today:
                goToToday();
                break;
        }
    }

    /**
     * Moves one month forward, wrapping December to January of the next year (December 2023
     * becomes January 2024). It then stores the date, sets the sync start date to the first of the
     * month, and draws from the cache or fetches.
     */
    private void showNextMonth() {
        active = false;
        if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
        } else {
            int month = calendar.get(Calendar.MONTH);
            calendar.set(Calendar.MONTH, month + 1);
        }

        CalendarSyncState.getInstance().setSelectedDate((GregorianCalendar) calendar);
        syncSelectedDate();

        if (CalendarEventCache.getInstance().hasMonth(calendar.getTimeInMillis())) {
            updateView();
        } else {
            fetchEvents();
        }
    }

    /**
     * Checks the cache again, then requests the range that CalendarUtils.createYearFilter builds
     * around `calendar`, authenticated by the stored transaction token (empty if none). Without a
     * network only an error is shown and the view is not redrawn.
     */
    private void  fetchEvents() {
       if (CalendarEventCache.getInstance().hasMonth(calendar.getTimeInMillis())) {
            updateView();
        } else {
            ReminderEventRequest eventRequest = CalendarUtils.createYearFilter(calendar.getTimeInMillis());
           eventRequest.token = PreferenceManager.getInstance().getString("user_transaction_token", "");

            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                IfaTransactionService calendarService = new IfaTransactionService(true, eventRequest.token, "");
                calendarService.fetchAgentInfo(eventRequest, new ExtendedListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The reply is cast directly to a list of CalendarEvent; onEventsLoaded
                        // below handles it.
                        onEventsLoaded((List<CalendarEvent>) data);
                    }

                    @Override
                    public void onStatus(SchemeStatus status) {
                        DialogUtils.dismissAllDialogs();
                        // A status reply is not shown to the user; the list is redrawn from
                        // whatever the cache holds.
                        updateView();
                    }

                    public void onEventsLoaded(List<CalendarEvent> events) {
                        DialogUtils.dismissAllDialogs();
                        if (events != null && events.size() > 0) {
                            // Non-empty replies are added to the cache. An empty reply still
                            // redraws, so the empty-state text appears and `active` is set again.
                            CalendarEventCache.getInstance().addTransactions((ArrayList<CalendarEvent>) events);
                            updateView();
                        } else updateView();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        // On error the view is not redrawn, so `active` stays as the month change
                        // left it.
                        handleErrorCode(errorCode, getActivity(), false);
                    }
                });
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
        }

    }

    /**
     * Moves one month back, wrapping January to December of the previous year (January 2024
     * becomes December 2023). The year is lowered before the month is set.
     */
    private void showPreviousMonth() {
        active = false;
        if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        } else {
            int month = calendar.get(Calendar.MONTH);
            calendar.set(Calendar.MONTH, month - 1);
        }
        CalendarSyncState.getInstance().setSelectedDate((GregorianCalendar) calendar);
        syncSelectedDate();
        if (CalendarEventCache.getInstance().hasMonth(calendar.getTimeInMillis())) {
            updateView();
        } else {
            fetchEvents();
        }
    }

    /**
     * Sets the day of the selected date to 1 and stores it as the ISO start date. For example, a
     * selected 15 March gives 1 March as the start.
     */
    private void syncSelectedDate() {
        Calendar calendar = CalendarSyncState.getInstance().getSelectedDate();
        calendar.set(Calendar.DATE, 1);
        CalendarSyncState.getInstance().setStartDate(DateUtils.isoDateFormat().format(calendar.getTime()));
    }

    /**
     * "Today" is the stored ETF date when one is saved, otherwise the device clock. That date is
     * written as both the start and end date in CalendarSyncState.
     */
    private void goToToday() {
        Calendar now = Calendar.getInstance();
        if (PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L) != 0L) {
            now.setTimeInMillis(DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L)));


        }
        CalendarSyncState.getInstance().setSelectedDate((GregorianCalendar) now);
        CalendarSyncState.getInstance().setStartDate(DateUtils.isoDateFormat().format(now.getTime()));
        CalendarSyncState.getInstance().setEndDate(DateUtils.isoDateFormat().format(now.getTime()));
        boolean sameDay = CalendarEventCache.getInstance().isSameDay(calendar.getTimeInMillis(), now.getTimeInMillis());
        // If the cache reports the same day, only the day changes and the list scrolls. Otherwise
        // the month is drawn or fetched first, so the header index refers to the new month's rows.
        if (sameDay) {
            calendar.set(Calendar.DATE, now.get(Calendar.DATE));
            scrollToHeader();
        } else {
            // Year, month and day are copied from `now` together, while the time of day in
            // `calendar` is kept.
            calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
            fetchEvents();
            scrollToHeader();
        }
    }

    /**
     * The cache gives the row index of the header for `calendar`'s date, or a negative value when
     * there is none; in that case nothing scrolls.
     */
    private void scrollToHeader() {
        int position = CalendarEventCache.getInstance().findHeaderIndex(calendar.getTimeInMillis());
        if (position > -1) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
                @Override
                protected int getVerticalSnapPreference() {
                    // snap the target item to the top
                    return SNAP_TO_START;
                }
            };
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Passes the stored ETF date as "DATE" when set, otherwise the current time. It is started
     * through the activity with request code 4, so the result reaches
     * CalendarListViewActivity.onActivityResult, which checks for 4.
     */
    private void openNewEvent() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), NewEventActivity.class);
            long ticks = PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L);
            intent.putExtra("DATE", ticks != 0L ? DateUtils.ticksToMillis(ticks) : System.currentTimeMillis());
            getActivity().startActivityForResult(intent, 4);
        }
    }

    /**
     * Opens the event's detail screen with the event under "EVENT_DETAIL", using the same request
     * code 4 so that returning refreshes the list through the activity.
     */
    @Override
    public void onEventClick(CalendarEvent event) {

        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), EventDetailActivity.class);
            intent.putExtra("EVENT_DETAIL", event);
            getActivity().startActivityForResult(intent, 4);
        }

    }

    /**
     * Starts with a bare "mailto:" and adds the event's address only when it is non-empty. The
     * subject is the event title and the body is birthday_msg filled with the investor name.
     */
    @Override
    public void onSendMessageClick(CalendarEvent event) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (event.email != null && !TextUtils.isEmpty(event.email)) {
            emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + event.email));
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, event.eventTitle);
        emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.birthday_msg), event.investorName));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.my_clients_share_title)));
    }

    /**
     * Any runnable still pending from an earlier onResume is removed before a new Handler is made,
     * so resuming twice does not run two loops.
     */
    private void startAutoRefresh() {
        int frequencyMs = 30_000; //in milliseconds

        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (active) {
                    refreshFromServer();
                }
                // The runnable reposts itself even while inactive, so the loop keeps ticking until
                // onStop removes it; only the server call is skipped.
                handler.postDelayed(this, frequencyMs);
            }
        };

        handler.postDelayed(refreshRunnable, frequencyMs);
    }

    /**
     * A background refresh of the current month using the month filter. It shows no progress
     * dialog and makes no network check first.
     */
    private void refreshFromServer() {
        ReminderEventRequest eventRequest = CalendarUtils.createMonthFilter(calendar.getTimeInMillis());
        eventRequest.token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        IfaTransactionService calendarService = new IfaTransactionService(true, eventRequest.token, "");
        calendarService.fetchAgentInfo(eventRequest, new ExtendedListener() {
            @Override
            public void onSuccess(Object data) {
                onEventsLoaded((List<CalendarEvent>) data);
            }

            @Override
            public void onStatus(SchemeStatus status) {
                // A status reply only redraws from the cache.
                updateView();
            }

            public void onEventsLoaded(List<CalendarEvent> events) {
                DialogUtils.dismissAllDialogs();
                if (events != null && events.size() > 0) {
                    // Non-empty replies replace the cached entries before the redraw. An empty
                    // reply leaves both the cache and the screen unchanged.
                    CalendarEventCache.getInstance().replaceTransactions((ArrayList<CalendarEvent>) events);
                    updateView();
                    DialogUtils.dismissAllDialogs();
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode, getActivity(), false);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        startAutoRefresh();
    }

    /**
     * Clearing `active` keeps the still-running loop from calling the server while the screen is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    /**
     * Stops the refresh loop; onResume starts a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(refreshRunnable);
    }

    private void showMessage(String msg) {
        new AppDialog(getContext())
                .setMessage(msg)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Sends the delete request built by CalendarUtils.createDeletedEntry. A non-empty reply counts
     * as success: the event is removed from the cache and its row from the adapter at `position`.
     * An empty reply only redraws, which puts the swiped row back.
     */
    private void deleteEvent(CalendarEvent event, int position) {
        ReminderEventRequest eventRequest = CalendarUtils.createDeletedEntry(event);
        eventRequest.token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        // The progress dialog is shown only when connected.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService calendarService = new IfaTransactionService(true, eventRequest.token, "");
            calendarService.fetchAgentInfo(eventRequest, new ExtendedListener() {
                @Override
                public void onSuccess(Object data) {
                    onEventsLoaded((List<CalendarEvent>) data);
                }

                @Override
                public void onStatus(SchemeStatus status) {
                    DialogUtils.dismissAllDialogs();
                    // Status replies show the server's status text in a dialog and leave the list
                    // unchanged.
                    showMessage(status.getStatus());
                }

                public void onEventsLoaded(List<CalendarEvent> events) {
                    DialogUtils.dismissAllDialogs();
                    if (events != null && events.size() > 0) {
                        CalendarEventCache.getInstance().removeTransaction(event);
                        adapter.removeEvent(position);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, getActivity(), false);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Uses the holder's current adapter position rather than the `position` argument. The check
     * keeps it inside `events` and rejects -1, which RecyclerView reports for a row that has no
     * position.
     */
    @Override
    public void onItemMoved(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder != null && viewHolder instanceof CalendarEventAdapter2.CalendarEventViewHolder) {

            if (events.size() > viewHolder.getAdapterPosition() && viewHolder.getAdapterPosition() > -1)
                confirmDelete(events.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
        }
    }

    /**
     * Called by the hosting activity after a result with request code 4. It only redraws from the
     * cache and does not fetch.
     */
    public void refresh() {
        active = true;
        updateView();
    }

    /**
     * Redraws from the cache for any result delivered to the fragment itself, whatever the request
     * or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        active = true;
        updateView();
    }

}
