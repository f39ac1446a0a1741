/*
 * Drives a form for creating a calendar reminder. It fills default dates and times from the DATE
 * argument and a stored tick value. Client, event type, alert and note are requested from the host
 * through CalendarSyncListener, while dates and times come back through onDateSelected,
 * onTimeChosen and onPickerResult. The all-day toggle switches between a single date with start
 * and end times (checked) and a start/end date range (unchecked), and the saved* fields keep each
 * mode's values so refreshFields can write them back. submitEvent validates the form, sends a
 * ReminderEventRequest through IfaTransactionService and caches the first returned event, while
 * submitOrClose asks before closing when CalendarUtils.needsSync reports changes.
 */
package com.briteTo.distributortransaction.ifa.calendarsync.ui.newevent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.TransactionListView;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncListener;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarUtils;
import com.briteTo.distributortransaction.ifa.dialogs.TimePickerFragment;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.distributortransaction.ifa.request.ReminderEventRequest;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.search.SearchService;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click, toggle and time-picker listener, so onClick dispatches on view id and
 * onTimeChosen dispatches on the picker's key string.
 */
public class NewEventFragment extends IfaBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TimePickerFragment.TimeSelectedListener {

    /**
     * Set in onAttach only when the host context implements TransactionListView; it stays null
     * otherwise.
     */
    private TransactionListView eventHost;
    /**
     * Host callback for client and field pickers; it is null when the context does not implement
     * CalendarSyncListener, and then notifyClientSelected and notifyEventField do nothing.
     */
    private CalendarSyncListener eventListener;
    private IPruMFTextView selectedEventTypeView, selectedAlertView, selectedClientView, dateText, startTime, endTime, startAmPm, endAmPm;
    private ImageView dateImage;
    private EditText eventTitle;
    private TextView dateYearText, noteText, startDateText, startDateYearText, endDateText, endDateYearText;
    private LinearLayout clientNameRow, eventTypeRow, alertRow, notesRow, startTimeRow, endTimeRow, dateRangeRow, dateSection, timeSection;
    private ToggleButton allDayToggle;
    /**
     * clientName, note and eventType stay null until onPickerResult stores them, while alert
     * starts with a default that bindViews shows and onPickerResult compares against to set
     * alertChanged.
     */
    private String clientName, note, eventType, alert = "1 day before";
    /**
     * Stores the date in milliseconds under DATE, and loadArgumentDate turns it into the default
     * start, end and single dates.
     */
    public static NewEventFragment newInstance(long date) {

        Bundle args = new Bundle();
        args.putLong("DATE", date);
        NewEventFragment fragment = new NewEventFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Reassigned from clientName on every buildEventRequest call, including the one in
     * submitOrClose, so it matches the last built request; it supplies folio and PAN values and
     * goes to CalendarUtils.applyTo on success.
     */
    private TransactionOrder selectedClient;
    /**
     * Inputs to CalendarUtils.needsSync: the *Shown flags are set when a picker opens, the *Set
     * flags when a value comes back, and alertChanged when a different alert is picked; none of
     * them is cleared in this class.
     */
    private boolean alertChanged, timePickerShown, timeSet, dateSet, datePickerShown;
    private View dateDivider;
    private TextView dateLabel;
    /**
     * Copies of the time and single-date texts that refreshFields writes back when the toggle
     * switches mode; a null or empty value makes loadArgumentDate fill in a default.
     */
    private String savedStartTime, savedStartAmPm, savedEndTime, savedEndAmPm, savedDate, savedDateYear;
    /**
     * Range-mode copies of the start and end date texts, kept for the same reason as the
     * single-date copies above.
     */
    private String savedStartDate, savedStartDateYear, savedEndDate, savedEndDateYear;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_event, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before loadArgumentDate runs, because it writes straight into the
        // date and time views.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadArgumentDate();
        hideKeyboard(getActivity());
    }

    private void loadArgumentDate() {
        // With no arguments nothing is filled and refreshFields is not called, so every field
        // keeps its layout text.
        if (getArguments() != null) {
            // The millis are formatted to one fixed ISO-like pattern so that each display part
            // below can be cut out of the same string.
            String date = DateUtils.formatMillisWithPattern(getArguments().getLong("DATE"), "yyyy-MM-dd'T'HH:mm:ss");
            if(date != null) {
                // Each default is filled only when its saved copy is empty, so values this
                // fragment already holds are not overwritten when the view is created again.
                if(!isNotEmpty(savedStartDate)) {
                    // Display form is the weekday, day and month in one view and the four-digit
                    // year in a separate view; the date getters later join the two again.
                    savedStartDate = DateUtils.normalizeDate(date, "yyyy-MM-dd'T'HH:mm:ss", "EEE, d MMM", false, false);
                    savedStartDateYear = DateUtils.normalizeDate(date, "yyyy-MM-dd'T'HH:mm:ss", "yyyy", false, false);
                    startDateText.setText(savedStartDate);
                    startDateYearText.setText(savedStartDateYear);
                }

                if(!isNotEmpty(savedEndDate)) {
                    savedEndDate = DateUtils.normalizeDate(date, "yyyy-MM-dd'T'HH:mm:ss", "EEE, d MMM", false, false);
                    savedEndDateYear = DateUtils.normalizeDate(date, "yyyy-MM-dd'T'HH:mm:ss", "yyyy", false, false);
                    endDateText.setText(savedEndDate);
                    endDateYearText.setText(savedEndDateYear);
                }

                // Single-date mode gets the same default, but only in the saved fields;
                // refreshFields copies them into dateText and dateYearText when the toggle is
                // checked.
                if(!isNotEmpty(savedDate)) {
                    savedDate = DateUtils.normalizeDate(date, "yyyy-MM-dd'T'HH:mm:ss", "EEE, d MMM", false, false);
                    savedDateYear = DateUtils.normalizeDate(date, "yyyy-MM-dd'T'HH:mm:ss", "yyyy", false, false);
                }

                // The default start time comes from the stored tick value under CurrentDateForEtf,
                // not from the argument date; a missing key reads as 0 ticks.
                if(!isNotEmpty(savedStartTime)) {
                    String currentTime = DateUtils.formatMillisWithPattern(DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong(
                            "CurrentDateForEtf", 0)), "yyyy-MM-dd'T'HH:mm:ss");
                    String hour = DateUtils.normalizeDate(currentTime, "yyyy-MM-dd'T'HH:mm:ss", "HH", false, false);
                    String minutes = DateUtils.normalizeDate(currentTime, "yyyy-MM-dd'T'HH:mm:ss", "mm", false, false);
                    // Hour and minute are parsed only when both are non-empty, so a failed format
                    // leaves the start time unset.
                    if(hour != null && minutes != null && !TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minutes))
                        applyStartTime(Integer.parseInt(hour), Integer.parseInt(minutes));
                }

                // Must run after the start time block, because applyStartTime clears the end
                // fields and applyEndTime checks against the start text. The end defaults to one
                // hour later: hour 14 minute 30 reaches applyEndTime as 15 and 30 and is shown
                // with PM, while hour 23 reaches it as 24.
                if(!isNotEmpty(savedEndTime)) {
                    String currentTime = DateUtils.formatMillisWithPattern(DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong(
                            "CurrentDateForEtf", 0)), "yyyy-MM-dd'T'HH:mm:ss");
                    String hour = DateUtils.normalizeDate(currentTime, "yyyy-MM-dd'T'HH:mm:ss", "HH", false, false);
                    if(hour != null && !TextUtils.isEmpty(hour)) {
                        int nextHour = Integer.parseInt(hour) + 1;
                        hour = String.valueOf(nextHour);
                    }
                    String minutes = DateUtils.normalizeDate(currentTime, "yyyy-MM-dd'T'HH:mm:ss", "mm", false, false);
                    if(hour != null && minutes != null && !TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minutes))
                        applyEndTime(savedStartTime + savedStartAmPm, Integer.parseInt(hour), Integer.parseInt(minutes));
                }
            }
            // Copies the defaults into the visible mode's views and the picker-backed views.
            refreshFields();
        }
    }

    /**
     * TextUtils.isEmpty already treats null as empty, so this is true only for a non-null string
     * with at least one character.
     */
    private boolean isNotEmpty(String text) {
        return text != null && !TextUtils.isEmpty(text);
    }

    /**
     * Looks up every view by id and registers this fragment as the listener for the rows, the date
     * image, the range date views and the toggle; any method that reads these fields needs this to
     * have run first.
     */
    private void bindViews(View view) {
        dateDivider = view.findViewById(R.id.date_divider);
        clientNameRow = view.findViewById(R.id.client_name);
        eventTypeRow = view.findViewById(R.id.event_type);
        selectedClientView = view.findViewById(R.id.selected_client_name);
        dateImage = view.findViewById(R.id.date_image);
        dateText = view.findViewById(R.id.date);
        startTimeRow = view.findViewById(R.id.start_time_view);
        endTimeRow = view.findViewById(R.id.end_time_view);
        startTime = view.findViewById(R.id.start_time);
        endTime = view.findViewById(R.id.end_time);
        startAmPm = view.findViewById(R.id.start_time_am_pm);
        endAmPm = view.findViewById(R.id.end_time_am_pm);
        alertRow = view.findViewById(R.id.alert_view);
        notesRow = view.findViewById(R.id.notes_view);
        allDayToggle = view.findViewById(R.id.all_day_toggle);
        dateRangeRow = view.findViewById(R.id.ifa_start_end_date);
        dateSection = view.findViewById(R.id.date_view);
        dateLabel = view.findViewById(R.id.date_lbl);
        timeSection = view.findViewById(R.id.time_view);

        startDateText = view.findViewById(R.id.start_date);
        startDateYearText = view.findViewById(R.id.start_date_year);
        endDateText = view.findViewById(R.id.end_date);
        endDateYearText = view.findViewById(R.id.end_date_year);

        selectedEventTypeView = view.findViewById(R.id.selected_event_type);
        selectedAlertView = view.findViewById(R.id.selected_alert);
        dateYearText = view.findViewById(R.id.date_year);
        eventTitle = view.findViewById(R.id.event_title);
        noteText = view.findViewById(R.id.note);
        view.findViewById(R.id.start_date_view).setOnClickListener(this);
        view.findViewById(R.id.end_date_view).setOnClickListener(this);

        // Registering the listener does not fire it, so the starting visibility of the two modes
        // comes from the layout until the toggle is changed.
        allDayToggle.setOnCheckedChangeListener(this);


        clientNameRow.setOnClickListener(this);
        eventTypeRow.setOnClickListener(this);
        dateImage.setOnClickListener(this);
        alertRow.setOnClickListener(this);
        notesRow.setOnClickListener(this);
        startTimeRow.setOnClickListener(this);
        endTimeRow.setOnClickListener(this);

        selectedAlertView.setText(alert);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if(context instanceof TransactionListView) {
                eventHost = (TransactionListView) context;
            }

            if(context instanceof CalendarSyncListener) {
                eventListener = (CalendarSyncListener) context;
            }
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.client_name: {
                onClientSelect();
                break;
            }
            case R.id.event_type: {
                notifyEventField("EVENT_TYPE", selectedEventTypeView.getText() != null ? selectedEventTypeView.getText().toString() : null);
                break;
            }
            case R.id.date_image: {
                // The date image opens the single-date picker, while the two range rows open the
                // START_DATE and END_DATE pickers.
                showDatePicker("DATE");
                break;
            }
            case R.id.alert_view: {
                notifyEventField("ALERT", selectedAlertView.getText() != null ? selectedAlertView.getText().toString() : null);
                break;
            }
            case R.id.notes_view: {
                // Sends the note field itself rather than the text of noteText.
                notifyEventField("NOTE", note);
                break;
            }
            case R.id.start_date_view: {
                showDatePicker("START_DATE");
                break;
            }
            case R.id.end_date_view: {
                showDatePicker("END_DATE");
                break;
            }
            case R.id.start_time_view: {
                showTimePicker("START_TIME");
                break;
            }
            case R.id.end_time_view: {
                showTimePicker("END_TIME");
                break;
            }
        }
    }

    /**
     * Notifies the host at once if the session already holds transactions; otherwise it fetches
     * them first behind a progress dialog, or shows a network error and fetches nothing when
     * offline. The isAdded check stops it from running on a detached fragment.
     */
    private void onClientSelect() {
        if(isAdded()) {
            ArrayList<TransactionOrder> transactions = DistributorSession.getInstance().getTransactions();
            if (transactions != null && transactions.size() > 0) {
                notifyClientSelected();
            } else {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    // The callback argument is Void, so the fetched list is read back from
                    // DistributorSession.
                    SearchService.fetchOtmList(new ResultListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            handleFetched(aVoid);
                        }

                        public void handleFetched(Void aVoid) {
                            DialogUtils.dismissAllDialogs();
                            ArrayList<TransactionOrder> transactions = DistributorSession.getInstance().getTransactions();
                            // After a successful fetch the host is notified whenever the session
                            // list is non-null, even when it is empty.
                            if (transactions != null && transactions.size() >= 0) {
                                notifyClientSelected();
                            }
                        }

                        @Override
                        public void onError(byte errorCode) {
                            // The progress dialog is dismissed before the inherited
                            // handleErrorCode reports the failure.
                            DialogUtils.dismissAllDialogs();
                            handleErrorCode(errorCode, getActivity(), false);
                        }
                    });
                } else {
                    DialogUtils.showNetworkError((Context) getActivity());
                }
            }
        }
    }

    /**
     * A time can be picked only once the single date has text, and an end time also needs a start
     * time. The picker is seeded with the start time joined to its AM/PM text, such as 10:30 with
     * AM, or with the end time when picking END_TIME and one is already set. Results come back
     * through onTimeChosen.
     */
    private void showTimePicker(String key) {
        if(dateText.getText() != null && !TextUtils.isEmpty(dateText.getText().toString())) {
            if (!key.equalsIgnoreCase("END_TIME") || ((startTime.getText() != null && !TextUtils.isEmpty(startTime.getText())))) {
                TimePickerFragment pickerFrag = new TimePickerFragment();
                Bundle args = new Bundle();
                args.putString("TYPE", key);
                args.putString("TIME", startTime.getText().toString() + startAmPm.getText().toString());
                if (key.equalsIgnoreCase("END_TIME") && endTime.getText() != null && !TextUtils.isEmpty(endTime.getText())) {
                    args.putString("TIME", endTime.getText().toString() + endAmPm.getText().toString());
                }
                // Set before the picker appears and never cleared, so opening the picker counts
                // for needsSync even if no time is chosen.
                timePickerShown = true;
                pickerFrag.setArguments(args);
                pickerFrag.setListener(this);
                pickerFrag.show(getFragmentManager(), "");
            } else {
                new AppDialog(getActivity())
                        .setCancelable(false)
                        .setMessage(getString(R.string.select_start_time_msg))
                        .setOnClickListener((dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
            }
        } else {
            new AppDialog(getActivity())
                    .setCancelable(false)
                    .setMessage(getString(R.string.select_date_error_msg))
                    .setOnClickListener((dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
        }
    }

    /**
     * Only END_DATE can be refused, and only when no start date is set. Otherwise the picker opens
     * on the day, month and year from getPickerCalendar, and an END_DATE picker also gets the
     * start date in millis as its minimum. It is shown through the activity's fragment manager,
     * and onDateSelected takes the same keys.
     */
    private void showDatePicker(String key) {
        boolean dateValid = isDateRangeValid(key);
        if(dateValid) {
            Bundle bundle = new Bundle();
            Calendar calendar = getPickerCalendar(key);
            if (calendar != null) {
                bundle.putString("date_range_key", key);
                bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
                bundle.putInt("month", calendar.get(Calendar.MONTH));
                bundle.putInt("year", calendar.get(Calendar.YEAR));
                if (key.equalsIgnoreCase("END_DATE")) {
                    // The day text and the year text are joined with nothing between them, which
                    // matches the year written straight after the month in the pattern.
                    long minDate = DateUtils.parseToMillis(startDateText.getText().toString() + startDateYearText.getText().toString(), "EEE, d MMMyyyy");
                    bundle.putLong("minimum_date", minDate);
                }
                datePickerShown = true;
                DatePickerFragment picker = new DatePickerFragment();
                picker.setArguments(bundle);
                picker.show(getActivity().getFragmentManager(), "DatePicker");
            }
        } else {
            new AppDialog(getActivity())
                    .setCancelable(false)
                    .setMessage(getString(R.string.select_start_date_msg))
                    .setOnClickListener((dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
        }
    }

    /**
     * True for every key except END_DATE, which needs both the start date view and the start year
     * view to hold text.
     */
    private boolean isDateRangeValid(String key) {
        boolean dateValid = true;
        if(!key.equalsIgnoreCase("END_DATE") || ((startDateText.getText() != null && startDateYearText.getText() != null
            && !TextUtils.isEmpty(startDateText.getText()) && !TextUtils.isEmpty(startDateYearText.getText())))) {
            dateValid = true;
        } else {
            dateValid = false;
        }
        return dateValid;
    }

    /**
     * Starts from the device's current time, replaces it with the stored tick value when one is
     * non-zero, then with the date already shown for the key when that getter returns text.
     * Unknown keys keep the stored or current time, so the result is never null.
     */
    private Calendar getPickerCalendar(String dateRange) {
        Calendar cal = Calendar.getInstance();
        if(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0) != 0) {
            cal.setTimeInMillis(DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0)));
        }
        if(dateRange.equalsIgnoreCase("END_DATE")) {
            String dateIso = getEndDateIso();
            // An empty string from the ISO getter means the date is not set yet, so the earlier
            // fallback stays.
            if(dateIso != null && !TextUtils.isEmpty(dateIso) )
                cal.setTimeInMillis(DateUtils.parseToMillis(dateIso, "yyyy-MM-dd'T'HH:mm:ss"));
        } else if(dateRange.equalsIgnoreCase("START_DATE")) {
            String dateIso = getStartDateIso();
            if(dateIso != null && !TextUtils.isEmpty(dateIso) )
                cal.setTimeInMillis(DateUtils.parseToMillis(dateIso, "yyyy-MM-dd'T'HH:mm:ss"));
        } else if(dateRange.equalsIgnoreCase("DATE")) {
            String dateIso = getDateIso();
            if(dateIso != null && !TextUtils.isEmpty(dateIso) )
                cal.setTimeInMillis(DateUtils.parseToMillis(dateIso, "yyyy-MM-dd'T'HH:mm:ss"));
        }
        return cal;
    }

    /**
     * Hands the currently shown client name, or null, to the host's onSyncError callback; nothing
     * happens when there is no listener.
     */
    private void notifyClientSelected() {
        if(eventListener != null)
            eventListener.onSyncError(selectedClientView.getText() == null ? null : selectedClientView.getText().toString());
    }

    /**
     * Passes the value first and the field key second to onSyncProgress.
     */
    private void notifyEventField(String field, String value) {
        if(eventListener != null)
            eventListener.onSyncProgress(value, field);
    }

    /**
     * Stores a picked value by key, then redraws every field and moves focus for alert and note. A
     * null or unknown key stores nothing but still refreshes. alertChanged is set only when the
     * new alert differs ignoring case: picking the current alert again leaves it false, and once
     * it is true it stays true.
     */
    public void onPickerResult(String value, String type) {
        if(type != null) {
            switch (type) {
                case "ALERT": {
                    if (!alert.equalsIgnoreCase(value))
                        alertChanged = true;
                    alert = value;
                    break;
                }
                case "CLIENT_SELECTION": {
                    clientName = value;
                    break;
                }
                case "EVENT_TYPE": {
                    eventType = value;
                    break;
                }
                case "NOTE": {
                    note = value;
                    break;
                }
            }
        }
        refreshFields();
        focusField(type);
    }

    /**
     * Only the alert and note rows take focus; any other key leaves focus where it is.
     */
    private void focusField(String type) {
        if(type != null) {
            switch (type) {
                case "ALERT": {
                    alertRow.requestFocus();
                    break;
                }
                case "NOTE": {
                    notesRow.requestFocus();
                    break;
                }
            }
        }
    }

    /**
     * Writes only the visible mode's views from the saved copies, so the hidden mode's views keep
     * whatever they last showed; the client, type, alert and note views are written in both modes.
     */
    private void refreshFields() {
        // A checked toggle means a single date with start and end times; unchecked means a date range.
        if(allDayToggle.isChecked()) {
            startAmPm.setText(savedStartAmPm);
            startTime.setText(savedStartTime);
            endAmPm.setText(savedEndAmPm);
            endTime.setText(savedEndTime);
            dateText.setText(savedDate);
            dateYearText.setText(savedDateYear);
        } else {
            startDateText.setText(savedStartDate);
            startDateYearText.setText(savedStartDateYear);
            endDateYearText.setText(savedEndDateYear);
            endDateText.setText(savedEndDate);
        }

        // A null clientName, eventType or note clears its view.
        selectedEventTypeView.setText(eventType);
        selectedClientView.setText(clientName);
        selectedAlertView.setText(alert);
        noteText.setText(note);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When validateInput fails it has already shown an error, so nothing more happens. On success
     * only the first returned event is merged with the request and the selected client and then
     * added to CalendarEventCache before the success dialog appears. A null or empty list only
     * dismisses the progress dialog.
     */
    public void submitEvent() {
        if(validateInput()) {
            if(NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                ReminderEventRequest request = buildEventRequest();
                // The service is built with the same token that buildEventRequest copied into the
                // request.
                IfaTransactionService service = new IfaTransactionService(true, request.token, "");
                service.fetchAgentInfo(request, new ExtendedListener<List<CalendarEvent>>() {
                    @Override
                    public void onSuccess(List<CalendarEvent> events) {
                        onListLoaded(events);
                    }

                    public void onListLoaded(List<CalendarEvent> events) {
                        DialogUtils.dismissAllDialogs();
                        if(events != null && events.size() > 0) {
                            // Calls buildEventRequest set selectedClient just before sending, so
                            // applyTo gets the client that matches this request.
                            CalendarEventCache.getInstance().addTransaction(CalendarUtils.applyTo(request, events.get(0), selectedClient));
                            showSuccessDialog(getString(R.string.event_addition_success));
                        }
                    }

                    @Override
                    public void onStatus(SchemeStatus schemeStatus) {
                        // A status response dismisses the progress dialog and shows the status
                        // text in an error dialog.
                        DialogUtils.dismissAllDialogs();
                        showError(schemeStatus.getStatus());
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleErrorCode(errorCode, getActivity(), false);
                    }
                });
            } else {
                DialogUtils.showNetworkError((Context) getActivity());
            }
        }
    }

    /**
     * Reads the whole form into a new request and, as a side effect, reassigns selectedClient. A
     * missing note, client fields or token become empty strings.
     */
    private ReminderEventRequest buildEventRequest() {
        selectedClient = CalendarUtils.findTransactionById(clientName);
        ReminderEventRequest request = new ReminderEventRequest();
        request.notes = note != null ? note : "";
        request.eventType = getEventTypeCode();
        request.taskName = eventTitle.getText().toString();
        request.invName = clientName;
        request.flag = "A";
        // A checked toggle (single date with times) sends "N", and range mode sends "Y".
        request.allDay = allDayToggle.isChecked() ? "N" : "Y";
        // Checked mode sends the single date and the full start and end date-times, and the
        // reminder is computed from the start with the last flag false. Range mode uses the start
        // date as both event date and start date, adds the end date, and computes the reminder
        // with the flag true.
        if(allDayToggle.isChecked()) {
            request.eventDate = getDateIso();
            request.startDate = getStartDateTimeIso();
            request.endDate = getEndDateTimeIso();
            request.reminderAlarm = CalendarUtils.getReminderTime(alert, request.startDate, false);
        } else {
            request.eventDate = getStartDateIso();
            request.startDate = getStartDateIso();
            request.endDate = getEndDateIso();
            request.reminderAlarm = CalendarUtils.getReminderTime(alert, request.startDate, true);
        }
        if (selectedClient != null) {
            request.folioNo = getClientId();
            request.panNo = selectedClient.getClientName() != null ? selectedClient.getClientName() : "";
        } else {
            request.folioNo = "";
            request.panNo = "";
        }
        request.taskStatus = "Y";
        request.token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        return request;
    }

    /**
     * Maps Birthday to B and Meeting to M ignoring case; any other type, or none, gives an empty
     * code.
     */
    private String getEventTypeCode() {
        String eventType = "";
        if(this.eventType != null && !TextUtils.isEmpty(this.eventType)) {
            if(this.eventType.equalsIgnoreCase("Birthday"))
                eventType = "B";
            else if(this.eventType.equalsIgnoreCase("Meeting"))
                eventType = "M";
        }
        return eventType;
    }

    private String getClientId() {
        // The folio number is the selected client's tertiary code, or empty when there is no
        // client or no code.
        return selectedClient != null && selectedClient.getTertiaryCode() != null ? selectedClient.getTertiaryCode() : "";
    }

    /**
     * Returns an empty string unless both the end date view and the end year view have text.
     * Unlike getStartDateIso it passes true as the last normalizeDate flag.
     */
    private String getEndDateIso() {
        String endDate = "";
        if(endDateText.getText() != null && !TextUtils.isEmpty(endDateText.getText().toString()) && endDateYearText.getText() != null && !TextUtils.isEmpty(endDateYearText.getText().toString())) {
            endDate = DateUtils.normalizeDate(endDateText.getText().toString() + endDateYearText.getText().toString(), "EEE, dd MMMyyyy", "yyyy-MM-dd'T'HH:mm:ss", true, true);
        }
        return endDate;
    }

    private String getStartDateIso() {
        String startDate = "";
        if(startDateText.getText() != null && !TextUtils.isEmpty(startDateText.getText().toString()) && startDateYearText.getText() != null && !TextUtils.isEmpty(startDateYearText.getText().toString())) {
            startDate = DateUtils.normalizeDate(startDateText.getText().toString() + startDateYearText.getText().toString(), "EEE, dd MMMyyyy", "yyyy-MM-dd'T'HH:mm:ss", true, false);
        }
        return startDate;
    }

    /**
     * Joins date, year, time and AM/PM with no separators to fit the "EEE, dd MMMyyyyhh:mma"
     * pattern and returns the 24-hour ISO form, so a time of 02:30 with PM comes out as hour 14.
     * It returns an empty string when the time or the AM/PM text is missing.
     */
    private String getEndDateTimeIso() {
        String endTime = "";
        if(getDateIso() != null && this.endTime.getText() != null && !TextUtils.isEmpty(this.endTime.getText().toString())
                && endAmPm.getText() != null && !TextUtils.isEmpty(endAmPm.getText().toString())) {
            endTime = DateUtils.normalizeDate(dateText.getText().toString() + dateYearText.getText().toString() + this.endTime.getText().toString() + endAmPm.getText().toString(),
                    "EEE, dd MMMyyyyhh:mma", "yyyy-MM-dd'T'HH:mm:ss", false, false);
        }
        return endTime;
    }

    private String getStartDateTimeIso() {
        String startTime = "";
        if(getDateIso() != null && this.startTime.getText() != null && !TextUtils.isEmpty(this.startTime.getText().toString())
                && startAmPm.getText() != null && !TextUtils.isEmpty(startAmPm.getText().toString())) {
            startTime = DateUtils.normalizeDate(dateText.getText().toString() + dateYearText.getText().toString() + this.startTime.getText().toString() + startAmPm.getText().toString(),
                    "EEE, dd MMMyyyyhh:mma", "yyyy-MM-dd'T'HH:mm:ss", false, false);
        }
        return startTime;
    }

    /**
     * Gives the ISO form of the single date, or an empty string when the date text is empty; it
     * serves as the event date in checked mode and is also called by the date-time getters.
     */
    private String getDateIso() {
        String date = "";
        if(dateText.getText() != null && !TextUtils.isEmpty(dateText.getText().toString()) && dateYearText.getText() != null && !TextUtils.isEmpty(dateText.getText().toString())) {
            date = DateUtils.normalizeDate(dateText.getText().toString() + dateYearText.getText().toString(), "EEE, dd MMMyyyy", "yyyy-MM-dd'T'HH:mm:ss", true, false);
        }
        return date;
    }

    /**
     * Checks the client, the event type, the title and then the end value of the current mode, in
     * that order, and shows only the first failing message. Range mode needs savedEndDate and time
     * mode needs savedEndTime; start values are not checked here.
     */
    private boolean validateInput() {
        boolean valid = false;
        if(clientName != null && !TextUtils.isEmpty(clientName)) {
            if(eventType != null && !TextUtils.isEmpty(eventType)) {
                if (eventTitle.getText() != null && !TextUtils.isEmpty(eventTitle.getText().toString())) {
                    if(allDayToggle.isChecked() || (savedEndDate != null && !TextUtils.isEmpty(savedEndDate))) {
                        if(!allDayToggle.isChecked() || (savedEndTime != null && !TextUtils.isEmpty(savedEndTime))) {
                            valid = true;
                        } else {
                            showError(getString(R.string.end_time_selection_error));
                        }
                    } else {
                        showError(getString(R.string.end_date_selection_error));
                    }
                } else {
                    showError(getString(R.string.enter_event_title_error));
                }
            } else {
                showError(getString(R.string.select_event));
            }
        } else {
            showError(getString(R.string.select_client_name));
        }
        return valid;
    }

    /**
     * Dismissing the dialog returns RESULT_OK with is_success set to true to the calling activity
     * and finishes it.
     */
    private void showSuccessDialog(String message) {
        new AppDialog(getContext())
                .setMessage(message)
                .setCancelable(false)
                .setOnClickListener((dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("is_success", true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }).show();
    }

    /**
     * The dialog cannot be cancelled and its button only dismisses it.
     */
    private void showError(String error) {
        new AppDialog(getContext())
                .setMessage(error)
                .setCancelable(false)
                .setOnClickListener((dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    @Override
    public void onTimeChosen(String time, String key, int hour, int minutes) {
        timeSet = true;
        switch (key) {
            case "START_TIME": {
                applyStartTime(hour, minutes);
                break;
            }
            case "END_TIME": {
                applyEndTime(time, hour, minutes);
                break;
            }
        }
    }

    /**
     * Accepts the end only when DateUtils.isDateBefore places the start time (12-hour with AM/PM)
     * before the given 24-hour time. A valid end is shown in 12-hour form and copied into the
     * saved fields. An invalid one shows an error whose button reopens the end picker.
     */
    private void applyEndTime(String time, int hour, int minutes) {
        boolean validTime = DateUtils.isDateBefore(startTime.getText().toString() + startAmPm.getText().toString(), hour + ":" + minutes, "hh:mma", "HH:mm");
        if(validTime) {
            // Converts 24-hour input to 12-hour. Hours 12 to 23 are PM, and only hours above
            // 12 are reduced. For example, hour 14 with minute 5 passes "2:5" to normalizeDate and
            // sets PM. Hour 0 stays 0 and is AM; hour 24 is midnight, shown as 12 AM.
            if (hour == 24) {
                hour -= 12;
                this.endAmPm.setText("AM");
            } else if (hour > 12) {
                hour -= 12;
                this.endAmPm.setText("PM");
            } else if (hour == 12) {
                this.endAmPm.setText("PM");
            } else {
                this.endAmPm.setText("AM");
            }
            this.endTime.setText(DateUtils.normalizeDate(hour + ":" + minutes, "hh:mm", "hh:mm", false, false));
            savedEndTime = this.endTime.getText().toString();
            savedEndAmPm = this.endAmPm.getText().toString();
        } else {
            new AppDialog(getContext())
                    .setMessage(getString(R.string.ifa_end_time_error_msg))
                    .setCancelable(false)
                    .setOnClickListener((dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        showTimePicker("END_TIME");
                    }).show();
        }
    }

    /**
     * Converts to 12-hour form like the end time but has no hour 24 case, so hour 12 stays 12 with
     * PM and hour 9 stays 9 with AM. Setting a start always clears the end time and its saved
     * copy, so in time mode validateInput fails until an end is picked again.
     */
    private void applyStartTime(int hour, int minutes) {
        if (hour > 12) {
            hour -= 12;
            this.startAmPm.setText("PM");
        } else if (hour == 12) {
            this.startAmPm.setText("PM");
        } else {
            this.startAmPm.setText("AM");
        }
        this.startTime.setText(DateUtils.normalizeDate(hour + ":" + minutes, "hh:mm", "hh:mm", false, false));
        this.endTime.setText("");
        this.endAmPm.setText("");
        savedEndAmPm = "";
        savedEndTime = "";
        savedStartTime = this.startTime.getText().toString();
        savedStartAmPm = this.startAmPm.getText().toString();
    }

    /**
     * Changes visibility and writes the saved values back into the shown mode's fields. Values in
     * the hidden mode's fields are kept, and buildEventRequest reads whichever mode is checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked) {
            dateRangeRow.setVisibility(View.GONE);
            dateDivider.setVisibility(View.VISIBLE);
            dateSection.setVisibility(View.VISIBLE);
            dateLabel.setVisibility(View.VISIBLE);
            timeSection.setVisibility(View.VISIBLE);
        } else {
            dateRangeRow.setVisibility(View.VISIBLE);
            dateDivider.setVisibility(View.GONE);
            dateSection.setVisibility(View.GONE);
            dateLabel.setVisibility(View.GONE);
            timeSection.setVisibility(View.GONE);
        }
        refreshFields();
    }

    /**
     * A null key does nothing and leaves dateSet unchanged. The year goes to its own view as plain
     * digits, and formatCalendarDate gets the month exactly as passed.
     */
    public void onDateSelected(int year, int month, int day, String dateRange) {
        if(dateRange != null) {
            dateSet = true;
            switch (dateRange) {
                case "START_DATE": {
                    startDateYearText.setText(String.valueOf(year));
                    startDateText.setText(DateUtils.formatCalendarDate(year, month, day));
                    // A new start date clears the end date and its saved copy, so the end must be
                    // picked again with the new start as its minimum.
                    endDateYearText.setText("");
                    endDateText.setText("");
                    savedStartDate = this.startDateText.getText().toString();
                    savedStartDateYear = this.startDateYearText.getText().toString();
                    savedEndDate = this.endDateText.getText().toString();
                    savedEndDateYear = this.endDateYearText.getText().toString();
                    break;
                }
                case "END_DATE": {
                    endDateYearText.setText(String.valueOf(year));
                    endDateText.setText(DateUtils.formatCalendarDate(year, month, day));
                    savedEndDate = this.endDateText.getText().toString();
                    savedEndDateYear = this.endDateYearText.getText().toString();
                    break;
                }
                case "DATE": {
                    // DATE changes only the single-date views, and the chosen start and end times
                    // stay as they are.
                    dateText.setText(DateUtils.formatCalendarDate(year, month, day));
                    dateYearText.setText(String.valueOf(year));
                    savedDate = this.dateText.getText().toString();
                    savedDateYear = this.dateYearText.getText().toString();
                    break;
                }
            }
        }
    }

    /**
     * Builds a full request only to compare it, with the picker and alert flags, in
     * CalendarUtils.needsSync. True asks for confirmation and false finishes the activity at once;
     * the build also reassigns selectedClient.
     */
    public void submitOrClose() {
        if(CalendarUtils.needsSync(buildEventRequest(),
                timePickerShown, timeSet, datePickerShown, dateSet, alertChanged)) {
            showCloseConfirm();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Yes finishes the activity without submitting, and No only dismisses the dialog and keeps the
     * form.
     */
    private void showCloseConfirm() {
        new AppDialog(getActivity())
                .setMessage(R.string.edit_event_close_confirm_alert)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no)
                .setVerticalButtons(false)
                .setCancelable(false)
                .setOnClickListener((dialogInterface, i) -> {
                    if(i == DialogInterface.BUTTON_POSITIVE) {
                        dialogInterface.dismiss();
                        getActivity().finish();
                    } else {
                        dialogInterface.dismiss();
                    }
                }).show();
    }
}
