/*
 * Shows a month grid with one number per day and moves between months, reporting changes to a host
 * that implements CalendarCallback. setupViews must run first: it takes the selected date from
 * CalendarSyncState, moves it to day 1 and wires the adapter, arrows and grid clicks. refreshGrid
 * then lays out whole weeks, starting on the Sunday on or before the 1st, and fills each cell from
 * the events in CalendarSyncState, matched by ISO date string. Moving a month updates the shared
 * selected and start dates. If CalendarEventCache lacks that month, a year of events is fetched
 * into it first; then onNextMonth or onPreviousMonth is called.
 */
package com.briteTo.distributortransaction.ifa.calendarsync.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.adapter.CalendarAdapter;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncState;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarUtils;
import com.briteTo.distributortransaction.ifa.model.FolioKey;
import com.briteTo.distributortransaction.ifa.model.PortfolioResult;
import com.briteTo.distributortransaction.ifa.model.SchemeEntry;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.distributortransaction.ifa.request.ReminderEventRequest;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarFragment extends IfaBaseFragment implements View.OnClickListener, CalendarAdapter.DateSelectionListener {

    private static final String TAG = CalendarFragment.class.getSimpleName();
    private LinearLayout dayListLayout;
    private GridView dayGrid;
    public static String selectedDate;
    private RelativeLayout monthTitleLayout;

    /**
     * After setupViews this is the same object as firstOfMonth, so changes to either show in both.
     */
    private GregorianCalendar monthCalendar;
    private CalendarAdapter dayAdapter;
    private DateFormat dateFormat;
    private GregorianCalendar prevMonthCalendar;
    private ViewGroup rootView;
    /**
     * Cursor for the first grid cell; renderDays advances it one day per cell, so refreshGrid must
     * recompute it before every render.
     */
    private GregorianCalendar gridStartCalendar;
    /**
     * Weeks in the month times DAYS_COUNT; a month spanning 5 weeks gives 35 cells.
     */
    private int gridCellCount;
    private boolean loaded = false;
    /**
     * Backing list handed to dayAdapter; it is cleared and refilled in place so the adapter sees
     * each rebuild.
     */
    private ArrayList<FolioKey> days = new ArrayList<>();
    private Calendar firstOfMonth;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private CalendarCallback listener;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_calendar,
                container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without CalendarCallback makes attach fail, so listener is set while attached;
        // onDetach nulls it, which is why every callback checks for null.
        if (context instanceof CalendarCallback) {
            listener = (CalendarCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onFrag1InteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must come before refreshGrid, which reads firstOfMonth, dateFormat and the
        // views it assigns.
        setupViews();
        hideKeyboard(getActivity());
        refreshGrid();
    }

    public void onDayClicked(String date) {
        int pos = -1;
        boolean found = false;


        // Keeps the index of the last event whose label equals date, ignoring case; pos stays -1
        // and found false when nothing matches.
        for (int index = 0; index < CalendarSyncState.getInstance().getCalendarEvents().size(); index++) {
            if (CalendarSyncState.getInstance().getCalendarEvents().get(index).getLabel().equalsIgnoreCase(date)) {
                found = true;
                pos = index;
            }
        }
        ArrayList<?> clients = new ArrayList<>();
        // When a match has options, clients takes them; otherwise it stays an empty list.
        if (found && CalendarSyncState.getInstance().getCalendarEvents().get(pos).getOptions() != null) {
            clients = CalendarSyncState.getInstance().getCalendarEvents().get(pos).getOptions();
        }


        // The host is notified whether or not a matching event was found.
        if (listener != null) {
            listener.onNewClientRequested();
        }

    }


    public void fetchCalendarData() {


        // Asks for events of the month holding firstOfMonth, so setupViews must have run; the
        // token falls back to an empty string when none is stored.
        final ReminderEventRequest request = CalendarUtils.createMonthFilter(firstOfMonth.getTimeInMillis());
        request.token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        final IfaTransactionService service = new IfaTransactionService(true, request.token, "");


        service.fetchAgentInfo(request, new ExtendedListener() {
            @Override
            public void onSuccess(Object result) {
                onListLoaded((List<CalendarEvent>) result);
            }

            @Override
            public void onStatus(SchemeStatus status) {

            }


            public void onListLoaded(List<CalendarEvent> entries) {

                // A null or empty response leaves the cache and grid alone; otherwise the cache
                // contents are replaced, whereas loadMonth adds to them.
                if (entries != null && entries.size() > 0) {
                    CalendarEventCache.getInstance().replaceTransactions((ArrayList<CalendarEvent>) entries);


                    // Only the adapter is notified; days is not rebuilt from the new cache here.
                    dayAdapter.notifyDataSetChanged();
                    if (listener != null) {

                        listener.onNewClientRequested();

                    }
                }
            }

            @Override
            public void onError(byte errorCode) {
                // On error the host gets no callback.
                handleErrorCode(errorCode, getActivity(), false);
            }
        });


    }

    private void setupViews() {
        dayListLayout = (LinearLayout) rootView.findViewById(R.id.llDayList);
        monthTitleLayout = (RelativeLayout) rootView
                .findViewById(R.id.rlMonthTitle);

        monthCalendar = CalendarSyncState.getInstance().getSelectedDate();
        dayAdapter = new CalendarAdapter(getActivity(), days,
                monthCalendar);
        dayAdapter.setDateListener(this);
        // firstOfMonth is the same object as monthCalendar, so setting day 1 and a Sunday week
        // start applies to both. Minimal days 1 makes the week holding the 1st count as week 1,
        // which the cell count in refreshGrid relies on.
        firstOfMonth = monthCalendar;
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        firstOfMonth.setFirstDayOfWeek(Calendar.SUNDAY);
        firstOfMonth.setMinimalDaysInFirstWeek(1);

        dateFormat = DateUtils.isoDateFormat();
        dayGrid = (GridView) rootView.findViewById(R.id.gvCurrentMonthDayList);
        dayGrid.setAdapter(dayAdapter);
        leftArrow = (ImageView) this.rootView.findViewById(R.id.calendar_left);
        rightArrow = (ImageView) this.rootView.findViewById(R.id.calendar_right);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);


        TextView calendarTitle = (TextView) rootView.findViewById(R.id.title);
        CharSequence monthLabel = android.text.format.DateFormat.format(DateUtils.monthYearPattern(),
                monthCalendar);
        calendarTitle.setText(monthLabel);
        dayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes days directly because the adapter was built on that list.
                String date = days.get(position).getKey();
                ((CalendarAdapter) parent.getAdapter()).selectDate(view, date);
                onDayClicked(date);
            }
        });
    }

    public void refreshTitle() {
        TextView calendarTitle = (TextView) rootView.findViewById(R.id.title);
        // The grid is rebuilt before the title is set from monthCalendar.
        refreshGrid();
        CharSequence monthLabel = android.text.format.DateFormat.format(DateUtils.monthYearPattern(),
                monthCalendar);
        calendarTitle.setText(monthLabel);
    }

    public void refreshGrid() {
        days.clear();


        // The clone must exist before computePreviousMonthDays, which moves it to the previous
        // month and returns that month's length.
        prevMonthCalendar = (GregorianCalendar) firstOfMonth.clone();
        CalendarAdapter.firstDayOfWeek = firstOfMonth.get(Calendar.DAY_OF_WEEK);
        gridCellCount = firstOfMonth.getActualMaximum(Calendar.WEEK_OF_MONTH)
                * DAYS_COUNT;
        // the grid starts on the first day of the week, so it opens with the last days of the previous month
        int startingDay = computePreviousMonthDays() - (CalendarAdapter.firstDayOfWeek - 1);
        gridStartCalendar = (GregorianCalendar) prevMonthCalendar.clone();
        gridStartCalendar.set(Calendar.DAY_OF_MONTH, startingDay + 1);

        PortfolioResult result = buildMonthData();

        renderDays(result);

    }

    private PortfolioResult buildMonthData() {
        PortfolioResult result = new PortfolioResult();
        // Range start and end go into the error code and message fields; renderDays reads only the
        // entries.
        result.setErrorCode(CalendarSyncState.getInstance().getRangeStart());
        result.setErrorMessage(CalendarSyncState.getInstance().getRangeEnd());
        result.setEntries(CalendarSyncState.getInstance().getCalendarEvents());
        return result;
    }


    private void renderDays(PortfolioResult result) {
        dayListLayout.setVisibility(View.VISIBLE);
        monthTitleLayout.setVisibility(View.VISIBLE);
        dayGrid.setVisibility(View.VISIBLE);
        // With null entries days stays empty from refreshGrid's clear, and only the final notify
        // runs.
        if (result.getEntries() != null) {
            ArrayList<SchemeEntry> entries = result.getEntries();
            int entryIndex = 0;
            // Entries are consumed in order: a cell matches only the entry at entryIndex. The
            // entries must therefore be sorted by date and lie within the grid; an entry before
            // the grid's first day is never matched, nor is any entry after it.
            for (int offset = 0; offset < gridCellCount; offset++) {

                String day = dateFormat.format(gridStartCalendar.getTime());
                gridStartCalendar.add(Calendar.DATE, 1);

                if (entryIndex < entries.size()) {
                    String entryDay = entries.get(entryIndex).getLabel();

                    if (day.equalsIgnoreCase(entryDay)) {
                        // The entry value must parse as an int, or Integer.parseInt throws
                        // NumberFormatException.
                        FolioKey key = new FolioKey(entries.get(entryIndex).getLabel(), Integer.parseInt(entries.get(entryIndex).getValue()));
                        days.add(key);
                        entryIndex++;
                    } else {
                        FolioKey key = new FolioKey(day, 0);
                        days.add(key);
                    }
                } else {
                    FolioKey key = new FolioKey(day, 0);
                    days.add(key);
                }
            }
            dayAdapter.notifyDataSetChanged();
            if (!loaded) {
                loaded = true;
            }
        }


        dayAdapter.notifyDataSetChanged();
    }

    private static final int DAYS_COUNT = 7;


    public void nextMonth() {
        // From the last month (December) it sets January of the next year, day 1; otherwise it
        // adds one to the month.
        if (monthCalendar.get(Calendar.MONTH) == monthCalendar.getActualMaximum(Calendar.MONTH)) {
            monthCalendar.set((monthCalendar.get(Calendar.YEAR) + 1), monthCalendar.getActualMinimum(Calendar.MONTH), 1);
            CalendarSyncState.getInstance().setSelectedDate(monthCalendar);
        } else {
            monthCalendar.set(Calendar.MONTH,
                    monthCalendar.get(Calendar.MONTH) + 1);
            CalendarSyncState.getInstance().setSelectedDate(monthCalendar);
        }
        updateSelectedDate();
        // A cached month is reported at once; otherwise loadMonth(true) fetches it and reports
        // afterwards.
        if (CalendarEventCache.getInstance().hasMonth(monthCalendar.getTimeInMillis())) {
            if (listener != null) {
                listener.onNextMonth();
            }
        } else {

            loadMonth(true);
        }

    }

    /**
     * targetDay true ends in onNextMonth and false in onPreviousMonth. The cache is checked again
     * so a cached month skips the request and the progress dialog.
     */
    private void loadMonth(final boolean targetDay) {
        if (!CalendarEventCache.getInstance().hasMonth(monthCalendar.getTimeInMillis())) {
            // Requests a whole year around monthCalendar, not just one month.
            final ReminderEventRequest request = CalendarUtils.createYearFilter(monthCalendar.getTimeInMillis());
            request.token = PreferenceManager.getInstance().getString("user_transaction_token", "");
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            final IfaTransactionService service = new IfaTransactionService(true, request.token, "");
            service.fetchAgentInfo(request, new ExtendedListener() {
                @Override
                public void onSuccess(Object result) {
                    onListLoaded((List<CalendarEvent>) result);
                }

                @Override
                public void onStatus(SchemeStatus status) {
                    // A status reply also closes the dialog and reports the month change, as
                    // success does.
                    DialogUtils.dismissAllDialogs();
                    notifyListener(targetDay);
                }


                public void onListLoaded(List<CalendarEvent> entries) {
                    DialogUtils.dismissAllDialogs();
                    if (entries != null && entries.size() > 0) {
                        // New events are added to the cache, and the host is told of the month
                        // change whether or not anything came back.
                        CalendarEventCache.getInstance().addTransactions((ArrayList<CalendarEvent>) entries);

                        notifyListener(targetDay);
                    } else {
                        notifyListener(targetDay);
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    // On error the dialog closes but the host gets no month callback.
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, getActivity(), false);
                }
            });
        } else {
            notifyListener(targetDay);
        }

    }

    private void notifyListener(final boolean targetDay) {
        if (listener != null) {
            if (targetDay) {

                listener.onNextMonth();

            } else {

                listener.onPreviousMonth();

            }
        }
    }

    /**
     * Moves the shared selected date to day 1 and stores it as an ISO date string for the start
     * date.
     */
    private void updateSelectedDate() {
        Calendar startDate = CalendarSyncState.getInstance().getSelectedDate();
        startDate.set(Calendar.DATE, 1);
        CalendarSyncState.getInstance().setStartDate(DateUtils.isoDateFormat().format(startDate.getTime()));

    }

    public void previousMonth() {
        // In January this sets month -1, which a lenient GregorianCalendar resolves to December of
        // the previous year.
        monthCalendar.set(Calendar.MONTH,
                monthCalendar.get(Calendar.MONTH) - 1);
        CalendarSyncState.getInstance().setSelectedDate(monthCalendar);
        updateSelectedDate();
        if (CalendarEventCache.getInstance().hasMonth(monthCalendar.getTimeInMillis())) {
            if (listener != null) {
                listener.onPreviousMonth();
            }
        } else {

            loadMonth(false);
        }


    }

    /**
     * Moves prevMonthCalendar to the month before firstOfMonth, wrapping January to December of
     * the prior year, and returns its length, e.g. 30 for a 30-day month. It must be cloned from
     * firstOfMonth first; day 1 carries over, so the month change cannot overflow.
     */
    private int computePreviousMonthDays() {
        if (firstOfMonth.get(Calendar.MONTH) == firstOfMonth
                .getActualMinimum(Calendar.MONTH)) {
            prevMonthCalendar.set((firstOfMonth.get(Calendar.YEAR) - 1),
                    firstOfMonth.getActualMaximum(Calendar.MONTH), 1);
        } else {
            prevMonthCalendar.set(Calendar.MONTH,
                    firstOfMonth.get(Calendar.MONTH) - 1);
        }
        return prevMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View view) {
        // Left arrow goes back a month and right arrow forward; other views are ignored.
        switch (view.getId()) {
            case R.id.calendar_left:
                previousMonth();

                break;
            case R.id.calendar_right:
                nextMonth();
                break;
            default:
                break;
        }
    }


    /**
     * Adapter callback for a date tap, forwarded to the host as onNewClientRequested.
     */
    @Override
    public void onDateSelected() {
        if (listener != null) {

            listener.onNewClientRequested();
        }
    }


    /**
     * Host contract, required in onAttach, for month changes and for the client request.
     */
    public interface CalendarCallback {
        void onPreviousMonth();

        void onNextMonth();

        void onNewClientRequested();
    }
}
