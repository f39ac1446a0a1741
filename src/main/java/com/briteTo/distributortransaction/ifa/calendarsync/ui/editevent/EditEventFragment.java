/*
 * Lets the user edit or delete one calendar event passed in as a parcelled CalendarEvent, and
 * sends the change through IfaTransactionService. bindEvent copies the event into a set of cached
 * strings and flags, refreshFields writes those strings into the views, and the pickers and the
 * host listener feed edits back through onFieldChanged, onTimeChosen and onDatePicked. saveEvent
 * and requestClose both build a ReminderEventRequest from the current views and ask
 * CalendarUtils.hasChanged, together with five change flags, whether anything differs from the
 * loaded event. On a successful save or delete the shared CalendarEventCache is updated and the
 * activity finishes with RESULT_OK.
 */
package com.briteTo.distributortransaction.ifa.calendarsync.ui.editevent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.TransactionListView;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncListener;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarUtils;
import com.briteTo.distributortransaction.ifa.dialogs.TimePickerFragment;
import com.briteTo.distributortransaction.ifa.request.ReminderEventRequest;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.search.SearchService;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment is its own click, toggle and time-picker listener, so every tap in the form is
 * dispatched here. The public methods onFieldChanged, onDatePicked, saveEvent and requestClose are
 * the entry points reached from outside this class.
 */
public class EditEventFragment extends IfaBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TimePickerFragment.TimeSelectedListener{

    private IPruMFTextView selectedClientName;
    private LinearLayout clientNameView;
    private LinearLayout eventTypeView;
    private IPruMFTextView selectedEventType;
    /**
     * Cached text of the range end day and year. refreshFields copies them back into the views,
     * and validateInput checks endDateText when the form is in range mode.
     */
    private String endDateText,endYearText;
    private LinearLayout dateView;
    private ImageView dateImage;
    private IPruMFTextView dateValue;
    private LinearLayout startTimeView;
    private LinearLayout endTimeView;
    private TransactionListView callback;
    private IPruMFTextView startTime;
    private IPruMFTextView endTime;
    private IPruMFTextView startAmPm;
    private IPruMFTextView endAmPm;
    private LinearLayout alertView;
    private LinearLayout notesView;
    private IPruMFTextView selectedAlert;
    private ToggleButton allDayToggle;
    private LinearLayout dateRangeView;
    private TextView startDate;
    private TextView startYear;
    private TextView endDate;
    private TextView endYear;
    private TextView dateYear;
    private EditText eventTitle;
    /**
     * Record looked up from clientName each time buildEventRequest runs. getClientId reads it, so
     * its value only matches the form after a request has been built.
     */
    private TransactionOrder selectedClient;
    /**
     * Default label shown until bindEvent derives one from the event's start time. onFieldChanged
     * compares new picks against it to decide whether alertChanged is set.
     */
    private String alertText = "1 day before";
    private String note;
    private TextView noteText;
    private TextView statusText;
    /**
     * Holds the display label, such as "Completed", not the one-letter code. getStatusCode maps
     * the label shown in statusText back to the code.
     */
    private String status;
    private TextView panText;
    private Button deleteButton;
    private String clientName;
    private String eventType;
    private TextView dateLabel;
    private LinearLayout timeView;
    private String dateText, dateYearText;
    private View dateDivider;
    /**
     * Cached texts for the range start and for the start and end times. setStartTime, setEndTime
     * and onDatePicked keep them in step with their views so that refreshFields can restore them.
     */
    private String startDayText, startYearText, startAmPmText,startTimeText,endTimeText,endAmPmText;
    /**
     * The event being edited, read from the arguments in bindEvent. buildEventRequest, deleteEvent
     * and the hasChanged checks all dereference it, so it must be set before any of them run.
     */
    private CalendarEvent eventDetail;
    /**
     * These five flags go to CalendarUtils.hasChanged with the built request. timeChanged is set
     * as soon as a time picker opens, timeSetChanged when a time is actually chosen, dateChanged
     * when a date picker opens, dateEdited when a date is delivered, and alertChanged when a
     * different alert label is picked.
     */
    private boolean timeChanged;
    private boolean timeSetChanged;
    private boolean dateChanged;
    private boolean dateEdited;
    private boolean alertChanged;
    /**
     * Host activity, when it implements CalendarSyncListener. Field pickers and the client picker
     * are requested through it, and nothing is requested while it is null.
     */
    private CalendarSyncListener clientListener;

    public EditEventFragment() {
        // Required empty public constructor
    }

    /**
     * Create a new instance of this using {@link CalendarEvent}
     */
    public static EditEventFragment newInstance(CalendarEvent eventDetail) {
        // The event is stored in the arguments under "EVENT_DETAIL", which is the key bindEvent
        // reads back.
        EditEventFragment eventFragment = new EditEventFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EVENT_DETAIL", eventDetail);
        eventFragment.setArguments(bundle);
        return eventFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_event, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up and listeners attached first, because bindEvent and refreshFields
        // write into those views.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        hideKeyboard(getActivity());
        // Loading from the arguments happens only while eventType is empty, so an instance that
        // already holds an event type keeps its edited values instead of reloading the original
        // event.
        if(!hasText(eventType))
            bindEvent(view);
    }

    /**
     * A method to bind event data
     * @param view The content view
     */
    private void bindEvent(View view) {

        if(getArguments() != null){
            // Without arguments eventDetail keeps whatever it held before, and the next line
            // dereferences it, so the arguments are required on the first bind.
            eventDetail = (CalendarEvent) getArguments().getParcelable("EVENT_DETAIL");
        }
        eventTitle.setText(eventDetail.eventTitle);
        // Codes are matched case-insensitively: "M" gives "Meeting" and "B" gives "Birthday". Any
        // other code leaves eventType unset, and validateInput later rejects that.
        if(!hasText(eventType)){
            //event type
            if(eventDetail.eventType.equalsIgnoreCase("M")){
                eventType  = "Meeting";
            }else  if(eventDetail.eventType.equalsIgnoreCase("B")){
                eventType = "Birthday";
            }
        }
        //notes
        if(!hasText(note))
            note = eventDetail.notes;
        if(!hasText(clientName))
            clientName = eventDetail.investorName;
        // The PAN line falls back to "--" when the event has no PAN.
        panText.setText(eventDetail.panNo != null && !TextUtils.isEmpty(eventDetail.panNo) ? eventDetail.panNo : "--");
        if(!hasText(status))
            status = toStatusLabel(eventDetail.taskStatus);

        // The alert label is derived from the start time and the stored alert value. Without a
        // start time the default "1 day before" stays.
        if(eventDetail.startTime != null && !TextUtils.isEmpty(eventDetail.startTime))
            alertText = CalendarUtils.getReminderLabel(eventDetail.startTime,eventDetail.alert,"yyyy-MM-dd'T'HH:mm:ss");
        // allDay "Y" maps to the toggle unchecked and the start-to-end date layout. setChecked
        // fires onCheckedChanged only if the state changes, so the explicit layout call also
        // covers the case where the toggle is already in that state.
        if(eventDetail.allDay.equalsIgnoreCase("Y")){
            allDayToggle.setChecked(false);
            showDateRangeLayout();
            // In range mode the single date is formatted together with its year into one string.
            dateText = DateUtils.normalizeDate(eventDetail.eventDate,"yyyy-MM-dd'T'HH:mm:ss","EEE, dd MMM yyyy",false,false);
            dateValue.setText(dateText);
            if(eventDetail.startTime != null){
                // In range mode the start and end day/year texts are only cached here.
                // refreshFields at the end writes them into the range views.
                startDayText = DateUtils.normalizeDate(eventDetail.startTime,"yyyy-MM-dd'T'HH:mm:ss","EEE, d MMM",false,false);
                startYearText = DateUtils.normalizeDate(eventDetail.startTime,"yyyy-MM-dd'T'HH:mm:ss","yyyy",false,false);
            }
            if(eventDetail.endTime != null){
                endDateText = DateUtils.normalizeDate(eventDetail.endTime,"yyyy-MM-dd'T'HH:mm:ss","EEE, d MMM",false,false);
                endYearText = DateUtils.normalizeDate(eventDetail.endTime,"yyyy-MM-dd'T'HH:mm:ss","yyyy",false,false);
            }
        }else{
            // A checked toggle means a single date with start and end times. The date and the year
            // are cached separately because getDateTimestamp later joins dateValue and dateYear
            // again.
            allDayToggle.setChecked(true);
            showAllDayLayout();
            dateText = DateUtils.normalizeDate(eventDetail.eventDate,"yyyy-MM-dd'T'HH:mm:ss","EEE, dd MMM",false,false);
            dateYearText = DateUtils.normalizeDate(eventDetail.eventDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy",false,false);
            if(eventDetail.startTime != null){
                // Hour and minute are pulled out in 24-hour form ("HH"). setStartTime converts
                // them to a 12-hour value plus AM/PM.
                String startHour = DateUtils.normalizeDate(eventDetail.startTime,"yyyy-MM-dd'T'HH:mm:ss","HH",false,false);
                String startMin = DateUtils.normalizeDate(eventDetail.startTime,"yyyy-MM-dd'T'HH:mm:ss","mm",false,false);
                // Both parts must be non-empty before parsing, otherwise Integer.parseInt would
                // throw.
                if(startHour != null && startMin != null && !TextUtils.isEmpty(startHour) && !TextUtils.isEmpty(startMin))
                    setStartTime(Integer.parseInt(startHour),Integer.parseInt(startMin));
                startDayText = DateUtils.normalizeDate(eventDetail.startTime,"yyyy-MM-dd'T'HH:mm:ss","EEE, d MMM",false,false);
                startYearText = DateUtils.normalizeDate(eventDetail.startTime,"yyyy-MM-dd'T'HH:mm:ss","yyyy",false,false);
                startDate.setText(startDayText);
                startYear.setText(startYearText);
            }
            if(eventDetail.endTime != null){
                String endHour = DateUtils.normalizeDate(eventDetail.endTime,"yyyy-MM-dd'T'HH:mm:ss","HH",false,false);
                String endMin = DateUtils.normalizeDate(eventDetail.endTime,"yyyy-MM-dd'T'HH:mm:ss","mm",false,false);
                // setEndTime compares against startTimeText and startAmPmText, which setStartTime
                // fills just above. The order matters because setStartTime also clears any end
                // time, so the end must be set after the start.
                if(endHour != null && endMin != null && !TextUtils.isEmpty(endHour) && !TextUtils.isEmpty(endMin))
                    setEndTime(startTimeText+startAmPmText,Integer.parseInt(endHour),Integer.parseInt(endMin));
                endDateText = DateUtils.normalizeDate(eventDetail.startTime,"yyyy-MM-dd'T'HH:mm:ss","EEE, d MMM",false,false);
                endYearText = DateUtils.normalizeDate(eventDetail.startTime,"yyyy-MM-dd'T'HH:mm:ss","yyyy",false,false);
                endDate.setText(endDateText);
                endYear.setText(endYearText);
            }
        }
        // Writes the cached texts into whichever set of views the toggle state shows, plus the
        // shared fields.
        refreshFields();
    }

    /**
     * True only for a non-null, non-empty string.
     */
    private boolean hasText(String text) {
        return text != null && !TextUtils.isEmpty(text);
    }

    /**
     * Maps a one-letter task status to its label, for example "A" to "Attended". Unknown codes
     * give "", and a null code gives null. getStatusCode performs the reverse mapping.
     */
    private String toStatusLabel(String status) {
        String label = null;
        if(status != null){
            switch (status){
                case "Y":
                    label  = "Active";
                    break;
                case "A":
                    label  = "Attended";
                    break;
                case "C":
                    label  = "Completed";
                    break;
                case "M":
                    label  = "Missed";
                    break;
                default:
                    label  = "";
                    break;
            }
        }
        return label;
    }

    /**
     * A method to bind views
     * @param view content view
     */
    private void bindViews(View view) {
        // Finds every view the form uses and registers this fragment as the click and toggle
        // listener.
        panText = view.findViewById(R.id.pan);
        clientNameView = view.findViewById(R.id.client_name);
        eventTypeView = view.findViewById(R.id.event_type);
        selectedClientName = view.findViewById(R.id.selected_client_name);
        dateImage = view.findViewById(R.id.date_image);
        dateValue = view.findViewById(R.id.date);
        startTimeView = view.findViewById(R.id.start_time_view);
        endTimeView = view.findViewById(R.id.end_time_view);
        startTime = view.findViewById(R.id.start_time);
        endTime = view.findViewById(R.id.end_time);
        startAmPm = view.findViewById(R.id.start_time_am_pm);
        endAmPm  = view.findViewById(R.id.end_time_am_pm);
        alertView = view.findViewById(R.id.alert_view);
        notesView = view.findViewById(R.id.notes_view);
        allDayToggle = view.findViewById(R.id.all_day_toggle);
        dateRangeView = view.findViewById(R.id.ifa_start_end_date);
        dateView = view.findViewById(R.id.date_view);
        dateLabel = view.findViewById(R.id.date_lbl);
        timeView = view.findViewById(R.id.time_view);
        startDate = view.findViewById(R.id.start_date);
        startYear = view.findViewById(R.id.start_date_year);
        endDate = view.findViewById(R.id.end_date);
        endYear = view.findViewById(R.id.end_date_year);
        selectedEventType = view.findViewById(R.id.selected_event_type);
        selectedAlert = view.findViewById(R.id.selected_alert);
        dateYear = view.findViewById(R.id.date_year);
        eventTitle = view.findViewById(R.id.event_title);
        statusText = view.findViewById(R.id.selected_status);
        dateDivider = view.findViewById(R.id.date_divider);
        deleteButton = view.findViewById(R.id.delete_event);
        noteText = view.findViewById(R.id.note);
        // These three containers are only needed as click targets, so no field keeps them.
        view.findViewById(R.id.start_date_view).setOnClickListener(this);
        view.findViewById(R.id.end_date_view).setOnClickListener(this);
        view.findViewById(R.id.task_status_view).setOnClickListener(this);
        allDayToggle.setOnCheckedChangeListener(this);
        clientNameView.setOnClickListener(this);
        eventTypeView.setOnClickListener(this);
        dateImage.setOnClickListener(this);
        alertView.setOnClickListener(this);
        notesView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Shows the default alert before bindEvent runs. refreshFields later overwrites it with
        // the event's own label.
        selectedAlert.setText(alertText);
        // On tablets the delete button is given a fixed width from the update_btn_width dimension.
        if(ScreenUtils.isTablet(getContext())){
            ViewGroup.LayoutParams layoutParams = deleteButton.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.update_btn_width);
            deleteButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Each interface is captured only when the host implements it. Otherwise the field stays
        // null, and the code that uses clientListener checks for null first.
        super.onAttach(context);
        try {
            if(context instanceof TransactionListView)
                callback = (TransactionListView) context;
            if(context instanceof CalendarSyncListener)
                clientListener = (CalendarSyncListener) context;
        }  catch (ClassCastException exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Field edits go to the host through notifySelection, while time,
        // date, client and delete are handled here.
        switch (v.getId()){
            case R.id.client_name:
                openClientPicker();
                break;
            case R.id.date_image:
                openDatePicker("DATE");
                break;
            case R.id.alert_view:
                // The type strings sent here ("ALERT", "EVENT_TYPE", "NOTE", "STATUS") are the
                // same flags that onFieldChanged switches on when a value comes back.
                notifySelection("ALERT",selectedAlert.getText() != null ? selectedAlert.getText().toString() : null);
                break;
            case R.id.event_type:
                notifySelection("EVENT_TYPE",selectedEventType.getText() != null ? selectedEventType.getText().toString() : null);
                break;
            case R.id.notes_view:
                notifySelection("NOTE",note);
                break;
            case R.id.start_time_view:
                openTimePicker("START_TIME");
                break;
            case R.id.end_time_view:
                openTimePicker("END_TIME");
                break;
            case R.id.delete_event:
                confirmDelete();
                break;
            case R.id.start_date_view:
                openDatePicker("START_DATE");
                break;
            case R.id.end_date_view:
                openDatePicker("END_DATE");
                break;
            case R.id.task_status_view:
                notifySelection("STATUS",status);
                break;
        }
    }

    /**
     * A method to notify to update field
     * @param type Field Type
     * @param value Current value
     */
    private void notifySelection(String type,String value) {
        // Hands the field type and its current value to the host through onSyncProgress. Nothing
        // happens when the host is not a CalendarSyncListener.
        if(clientListener != null)
            clientListener.onSyncProgress(value,type);
    }

    /**
     * A method to confirm deletion
     */
    private void confirmDelete() {
        // The dialog cannot be cancelled, so the user must choose. Only the positive button starts
        // the delete; any other button just closes the dialog.
        new AppDialog(getActivity()).setMessage(R.string.delete_confirmation_msg).
                setPositiveButtonText(R.string.yes).setNegativeButtonText(R.string.no).
                setVerticalButtons(false).setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss();
                        deleteEvent();
                    }
                    else {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * A method to delete event
     */
    private void deleteEvent() {
        // CalendarUtils builds the delete request from the loaded event, and the session token is
        // read from preferences, with "" when it is absent.
        ReminderEventRequest eventRequest = CalendarUtils.createDeletedEntry(eventDetail);
        eventRequest.token = PreferenceManager.getInstance().getString("user_transaction_token","");
        if(NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService requestService = new IfaTransactionService(true, eventRequest.token, "");
            // The same fetchAgentInfo call that saveEvent uses carries the delete request. All
            // three callbacks dismiss the progress dialog first.
            requestService.fetchAgentInfo(eventRequest, new ExtendedListener<List<CalendarEvent>>() {

                @Override
                public void onStatus(SchemeStatus error) {
                    DialogUtils.dismissAllDialogs();
                    showError(error.getStatus());
                }

                @Override
                public void onSuccess(List<CalendarEvent> data) {
                    DialogUtils.dismissAllDialogs();
                    // Only a non-empty result counts as success; the cache entry is then removed
                    // and a confirmation is shown. An empty or null list only closes the progress
                    // dialog.
                    if (data != null && data.size() > 0) {
                        CalendarEventCache.getInstance().removeTransaction(eventDetail);
                        showSuccess(getString(R.string.event_deletion_success));
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, getActivity(), false);
                }
            });
        }else{
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * A method to show success dialog
     * @param successMsg Message
     */
    private void showSuccess(String successMsg) {
        // Closing this dialog finishes the screen, so the success message is the last thing the
        // user sees here.
        new AppDialog(getContext()).setMessage(successMsg).setCancelable(false).
                setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    finishWithResult();

                }).show();
    }

    /**
     * A method finish activity with result
     */
    private void finishWithResult() {
        // Tells the calling activity that the operation succeeded through the "is_success" extra
        // with RESULT_OK, then closes it.
        Intent data = new Intent();
        data.putExtra("is_success", true);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * A method to select IFA client
     */
    private void openClientPicker() {

        // Runs only while the fragment is attached. When the session already holds transactions
        // the host is asked at once; otherwise they are fetched first.
        if(isAdded()) {
            ArrayList<TransactionOrder> data = DistributorSession.getInstance().getTransactions();
            if (data != null && data.size() > 0) {
                notifyClientSelected();
            } else {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                // After the fetch the session list is read again, and the host is notified
                // whenever that list is non-null.
                SearchService.fetchOtmList(new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        DialogUtils.dismissAllDialogs();
                        ArrayList<TransactionOrder> data1 = DistributorSession.getInstance().getTransactions();
                        if(data1 != null && data1.size() >= 0)
                            notifyClientSelected();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleErrorCode(errorCode,getActivity(),false);
                    }
                });
            }
        }
    }

    /**
     * A method to open time picker
     * @param type Time Picker Type
     */
    private void openTimePicker(String type) {

        // A time can only be picked after a date has been chosen. The dialog returns without
        // opening the picker.
        if(dateValue.getText() == null || TextUtils.isEmpty(dateValue.getText().toString())){
            new AppDialog(getActivity()).setCancelable(false).setMessage(getString(R.string.select_date_error_msg)).setOnClickListener((dialog, which) -> {
                dialog.dismiss();
            }).show();
            return;
        }

        // The end time needs a start time to compare against in setEndTime.
        if(type.equalsIgnoreCase("END_TIME") && (startTime.getText() == null || TextUtils.isEmpty(startTime.getText()))) {
            new AppDialog(getActivity()).setCancelable(false).setMessage(getString(R.string.select_start_time_msg)).setOnClickListener((dialog, which) -> {
                dialog.dismiss();
            }).show();
            return;
        }
        // Set before the picker is shown, so opening the picker counts as a change even if no time
        // is chosen.
        timeChanged = true;
        TimePickerFragment newFragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        // The picker starts from the current time text, for example "02:30" plus "PM" gives
        // "02:30PM". For END_TIME an existing end time replaces it.
        args.putString("TIME",startTime.getText().toString()+startAmPm.getText().toString());
        if(type.equalsIgnoreCase("END_TIME") && endTime.getText() != null && !TextUtils.isEmpty(endTime.getText())) {
            args.putString("TIME",endTime.getText().toString()+endAmPm.getText().toString());
        }
        newFragment.setArguments(args);
        newFragment.setListener(this);
        newFragment.show(getFragmentManager(), "");
    }

    /**
     * A method to open date picker
     * @param type Date Picker Type
     */
    private void openDatePicker(String type) {
        // END_DATE is refused until a start date exists, and an explanatory dialog is shown
        // instead.
        if(isDateRangeValid(type)) {
            Bundle args = new Bundle();
            Calendar cal = getInitialCalendar(type);
            if (cal != null) {
                args.putString("date_range_key", type);
                // Calendar.MONTH is zero-based, so the picker receives the month in that form.
                args.putInt("day", cal.get(Calendar.DATE));
                args.putInt("month", cal.get(Calendar.MONTH));
                args.putInt("year", cal.get(Calendar.YEAR));
                if (type.equalsIgnoreCase("END_DATE"))
                    args.putLong("minimum_date", DateUtils.parseToMillis(startDate.getText().toString() + startYear.getText().toString(), "EEE, d MMMyyyy"));
                DatePickerFragment datepicker = new DatePickerFragment();
                datepicker.setArguments(args);
                // Marks a date change as soon as the picker opens. The chosen value comes back
                // through onDatePicked with the date_range_key as its tag.
                dateChanged = true;
                datepicker.show(getActivity().getFragmentManager(), "DatePicker");
            }
        }else{
            new AppDialog(getActivity()).setCancelable(false).setMessage(getString(R.string.select_start_date_msg)).setOnClickListener((dialog, which) -> {
                dialog.dismiss();
            }).show();
        }
    }

    /**
     * A method to check end date is chosen
     * @param type Date type
     * @return True if date range valid
     */
    private boolean isDateRangeValid(String type) {
        // Only END_DATE depends on another field: the start day and the start year must both be
        // non-null and non-empty.
        if(type.equalsIgnoreCase("END_DATE")){
            if(startDate.getText() == null || startYear.getText() == null){
                return false;
            }else if(TextUtils.isEmpty(startDate.getText()) || TextUtils.isEmpty(startYear.getText())){
                return false;
            }
        }
        return true;
    }

    /**
     * A method to get initial Calendar
     * @param type Date Type
     * @return Rendered Calendar
     */
    private Calendar getInitialCalendar(String type) {
        // Starts from the current time, moved to the stored "CurrentDateForEtf" value when that
        // value is non-zero.
        Calendar calendar = Calendar.getInstance();
        if(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L) != 0L) {
            long date =PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L);
            calendar.setTimeInMillis(DateUtils.ticksToMillis(date));
        }

        // The field the picker edits takes priority. When it already has a date, the calendar is
        // set to that date, so the picker opens on the current selection.
        if (type.equalsIgnoreCase("END_DATE")) {
            String date = getEndDate();
            if (date != null && !TextUtils.isEmpty(date))
                calendar.setTimeInMillis(DateUtils.parseToMillis(date, "yyyy-MM-dd'T'HH:mm:ss"));
        }else if(type.equalsIgnoreCase("START_DATE")){
            String date = getStartDate();
            if (date != null && !TextUtils.isEmpty(date))
                calendar.setTimeInMillis(DateUtils.parseToMillis(date, "yyyy-MM-dd'T'HH:mm:ss"));
        }else if (type.equalsIgnoreCase("DATE")) {
            String date = getDateTimestamp();
            if (date != null && !TextUtils.isEmpty(date))
                calendar.setTimeInMillis(DateUtils.parseToMillis(date, "yyyy-MM-dd'T'HH:mm:ss"));
        }
        return calendar;
    }

    /**
     * A method to pass the currently selected client name to the listener
     */
    private void notifyClientSelected() {
        // Sends the currently shown client name to the host through onSyncError. The picked client
        // comes back as the "CLIENT_SELECTION" flag in onFieldChanged.
        if(clientListener != null){
            String clientField = selectedClientName.getText() != null ? selectedClientName.getText().toString() : null;
            clientListener.onSyncError(clientField);
        }
    }

    /**
     * A method to apply a selected field value.
     * @param data Selected Update
     * @param flag Field type
     */
    public void onFieldChanged(String data, String flag) {
        // Applies a value returned by the host. The flag names which cached field to replace.
        if(flag != null){
            switch (flag){
                case "ALERT":
                    // The comparison ignores case, so picking the same label in another case does
                    // not mark the alert as changed.
                    if(!alertText.equalsIgnoreCase(data))
                        alertChanged = true;
                    alertText = data;
                    break;
                case "EVENT_TYPE":
                    eventType = data;
                    break;
                case "STATUS":
                    status = data;
                    break;
                case "NOTE":
                    note = data;
                    break;
                case "CLIENT_SELECTION":
                    clientName = data;
                    // A new client also updates the PAN line from the matching record.
                    updateClientName();
                    break;
            }
        }
        // The views are refreshed even for a null or unknown flag, and focus then moves for the
        // alert and note fields.
        refreshFields();
        requestFocusFor(flag);
    }

    /**
     * A method to update pan based on client
     */
    private void updateClientName() {
        // Looks up the record by the picked name and shows its getClientName value in the PAN
        // line, or "--" when no record is found or the value is empty.
        TransactionOrder client = CalendarUtils.findTransactionById(clientName);
        if(client != null)
            panText.setText(client.getClientName() != null && !TextUtils.isEmpty(client.getClientName()) ? client.getClientName() : "--");
        else
            panText.setText("--");
    }

    /**
     * A method to request focus to details view
     * @param flag Requested field type
     */
    private void requestFocusFor(String flag) {
        // For ALERT and NOTE, which sit near the bottom of the form, the delete button's parent is
        // asked to give that button focus, keeping the lower part of the form in view.
        if(flag != null){
            switch (flag){
                case "ALERT":
                case "NOTE":
                    deleteButton.getParent().requestChildFocus(deleteButton,deleteButton);
                    break;
            }
        }
    }

    /**
     * A method to refresh fields
     */
    private void refreshFields() {
        // An unchecked toggle means range mode, so only the range views are rewritten; a checked
        // toggle rewrites the times and the single date. The hidden set keeps whatever text it
        // had.
        if(!allDayToggle.isChecked()){
            startDate.setText(startDayText);
            startYear.setText(startYearText);
            endYear.setText(endYearText);
            endDate.setText(endDateText);
        }else{
            startAmPm.setText(startAmPmText);
            startTime.setText(startTimeText);
            endAmPm.setText(endAmPmText);
            endTime.setText(endTimeText);
            dateValue.setText(dateText);
            dateYear.setText(dateYearText);
        }
        selectedEventType.setText(eventType);
        selectedClientName.setText(clientName);
        selectedAlert.setText(alertText);
        statusText.setText(status);
        // An empty or null note is shown as "--".
        noteText.setText(note != null && !TextUtils.isEmpty(note) ? note : "--");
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
     * A method to perform update
     */
    public void saveEvent() {
        // Nothing is sent until validateInput passes. The request is built from the views, not
        // from the cached strings.
        if(validateInput()) {
            ReminderEventRequest eventRequest = buildEventRequest();

            // Compares the request with the loaded event and the five change flags. The token and
            // the network call are only needed when something differs.
            if (CalendarUtils.hasChanged(eventRequest,eventDetail,timeChanged,timeSetChanged,dateChanged,dateEdited,alertChanged)) {
                eventRequest.token = PreferenceManager.getInstance().getString("user_transaction_token", "");
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    IfaTransactionService requestService = new IfaTransactionService(true, eventRequest.token, "");
                    requestService.fetchAgentInfo(eventRequest, new ExtendedListener<List<CalendarEvent>>() {

                        @Override
                        public void onStatus(SchemeStatus error) {
                            DialogUtils.dismissAllDialogs();
                            showError(error.getStatus());
                        }

                        @Override
                        public void onSuccess(List<CalendarEvent> data) {
                            DialogUtils.dismissAllDialogs();
                            if (data != null && data.size() > 0) {
                                // The cached event is replaced by one built from the request, so
                                // lists reading CalendarEventCache show the edit without
                                // reloading.
                                CalendarEventCache.getInstance().replaceTransaction(eventDetail,CalendarUtils.toTransaction(eventRequest,eventDetail));
                                showSuccess(getString(R.string.event_updation_success));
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
            }else{
                // An unchanged event still finishes with RESULT_OK, without any network call.
                finishWithResult();
            }
        }
    }

    /**
     * A method to build event request
     * @return @see {@link ReminderEventRequest}
     */
    private ReminderEventRequest buildEventRequest() {
        // Builds an update request (flag "U") from the current views and fields, keeping the
        // loaded event's id and remarks.
        ReminderEventRequest eventRequest = new ReminderEventRequest();
        // Stores the looked-up record in selectedClient, because getClientId reads that field.
        selectedClient  = CalendarUtils.findTransactionById(clientName);
        eventRequest.notes = note == null ? "" : note;
        eventRequest.eventType = getEventTypeCode();
        eventRequest.taskName = eventTitle.getText().toString();
        eventRequest.flag = "U";
        // The toggle is inverted relative to the stored value: checked (timed) sends "N" and
        // unchecked (range) sends "Y".
        eventRequest.allDay = allDayToggle.isChecked() ? "N" : "Y";
        eventRequest.eventId = eventDetail.eventId;
        eventRequest.remark  = eventDetail.remarks;
        eventRequest.invName = clientName;

        // Timed mode takes the event date from the single date and the start and end from that
        // date joined with each time. The reminder is computed with false as the last argument.
        if(allDayToggle.isChecked()){
            eventRequest.eventDate = getDateTimestamp();
            eventRequest.startDate = getStartTimestamp();
            eventRequest.endDate = getEndTimestamp();
            eventRequest.reminderAlarm = CalendarUtils.getReminderTime(alertText,eventRequest.startDate,false);
        }else{
            // Range mode uses the start date as both the event date and the start. The reminder is
            // computed with true as the last argument.
            eventRequest.eventDate = getStartDate();
            eventRequest.startDate = getStartDate();
            eventRequest.endDate = getEndDate();
            eventRequest.reminderAlarm = CalendarUtils.getReminderTime(alertText,eventRequest.startDate,true);
        }

        // Without a matching client record, the folio and PAN are sent as empty strings.
        if(selectedClient != null) {
            eventRequest.folioNo = getClientId();
            eventRequest.panNo = selectedClient.getClientName();
        }else{
            eventRequest.folioNo = "";
            eventRequest.panNo = "";
        }
        eventRequest.taskStatus = getStatusCode();
        return eventRequest;
    }

    /**
     * A method to get status code
     * @return Rendered status
     */
    private String getStatusCode() {

        // Reads the label in statusText and maps it back to its code, for example "Missed" gives
        // "M". Unknown labels give "", and an empty view gives null.
        String code = null;
        if(statusText.getText() != null && !TextUtils.isEmpty(statusText.getText())) {
            switch (statusText.getText().toString()) {
                case "Active":
                    code = "Y";
                    break;
                case "Attended":
                    code = "A";
                    break;
                case "Completed":
                    code = "C";
                    break;
                case "Missed":
                    code = "M";
                    break;
                default:
                    code = "";
                    break;
            }
        }
        return code;
    }

    /**
     * A method to get event type
     * @return Event Type
     */
    private String getEventTypeCode() {
        // "Birthday" gives "B", "Meeting" gives "M", and anything else gives "". eventType must be
        // non-null here; saveEvent ensures this through validateInput.
        return eventType.equalsIgnoreCase("Birthday") ? "B" : eventType.equalsIgnoreCase("Meeting") ? "M"  : "";
    }

    /**
     * A method to get selected client tertiary code
     * @return Tertiary code
     */
    private String getClientId() {
        // Empty when no client was found or the record has no tertiary code.
        return  selectedClient != null && selectedClient.getTertiaryCode() != null ? selectedClient.getTertiaryCode() : "";
    }

    /**
     * A method to get end date
     * @return End Date
     */
    private String getEndDate() {
        // Joins the end day text and year (day text followed directly by the year) and converts
        // them with "EEE, dd MMMyyyy" to the yyyy-MM-dd'T'HH:mm:ss form. If either part is empty
        // the result is "".
        return  endDate.getText() != null && !TextUtils.isEmpty(endDate.getText().toString()) && endYear.getText() != null
                && !TextUtils.isEmpty(endYear.getText().toString()) ? DateUtils.normalizeDate(endDate.getText().toString()+endYear.getText().toString(),"EEE, dd MMMyyyy","yyyy-MM-dd'T'HH:mm:ss",true,false) : "";
    }

    /**
     * A method to get start date
     * @return Start Date
     */
    private String getStartDate() {
        // Same conversion as getEndDate, applied to the start day and start year views.
        return startDate.getText() != null && !TextUtils.isEmpty(startDate.getText().toString()) && startYear.getText() != null
                && !TextUtils.isEmpty(startYear.getText().toString()) ? DateUtils.normalizeDate(startDate.getText().toString()+startYear.getText().toString(),"EEE, dd MMMyyyy","yyyy-MM-dd'T'HH:mm:ss",true,false) : "";
    }

    /**
     * A method to get end timestring
     * @return End time
     */
    private String getEndTimestamp() {
        // Joins date, year, end time and AM/PM into one string parsed with "EEE, dd
        // MMMyyyyhh:mma". With end time "02:30" and "PM" the result carries the hour 14 and minute
        // 30. If either time part is empty the result is "".
        return getDateTimestamp() != null && endTime.getText() != null && !TextUtils.isEmpty(endTime.getText().toString()) &&
                endAmPm.getText() != null && !TextUtils.isEmpty(endAmPm.getText().toString()) ? DateUtils.normalizeDate(dateValue.getText().toString()+dateYear.getText().toString()+endTime.getText().toString()+endAmPm.getText().toString(),"EEE, dd MMMyyyyhh:mma","yyyy-MM-dd'T'HH:mm:ss",false,false) : "";
    }

    /**
     * A method to get start time string
     * @return Start time
     */
    private String getStartTimestamp() {
        // Same as getEndTimestamp but uses the start time and its AM/PM.
        return getDateTimestamp() != null && startTime.getText() != null && !TextUtils.isEmpty(startTime.getText().toString()) &&
                startAmPm.getText() != null && !TextUtils.isEmpty(startAmPm.getText().toString()) ? DateUtils.normalizeDate(dateValue.getText().toString()+dateYear.getText().toString()+startTime.getText().toString()+startAmPm.getText().toString(),"EEE, dd MMMyyyyhh:mma","yyyy-MM-dd'T'HH:mm:ss",false,false) : ""; }

    /**
     * A method to get date string
     * @return Event date
     */
    private String getDateTimestamp() {
        // Converts the single date and year to the request timestamp format, or "" when either is
        // empty. It is also used by getInitialCalendar to open the DATE picker.
        return dateValue.getText() != null && !TextUtils.isEmpty(dateValue.getText().toString()) && dateYear.getText() != null
                && !TextUtils.isEmpty(dateYear.getText().toString()) ? DateUtils.normalizeDate(dateValue.getText().toString()+dateYear.getText().toString(),"EEE, dd MMMyyyy","yyyy-MM-dd'T'HH:mm:ss",true,true) : "";
    }

    /**
     * A method to validate the inputs
     * @return True if inputs are valid
     */
    private boolean validateInput() {
        // Checks run in order and only the first failure is reported. Range mode needs a cached
        // end date, while timed mode needs a cached end time.
        if(clientName == null || TextUtils.isEmpty(clientName)){
            showError(getString(R.string.select_client_name));
        }else if(eventType == null || TextUtils.isEmpty(eventType)){
            showError(getString(R.string.select_event));
        }else if(eventTitle.getText() == null || TextUtils.isEmpty(eventTitle.getText().toString())){
            showError(getString(R.string.enter_event_title_error));
        }else if(!allDayToggle.isChecked() && (endDateText == null || TextUtils.isEmpty(endDateText))){
            showError(getString(R.string.end_date_selection_error));
        }else if(allDayToggle.isChecked() && (endTimeText == null || TextUtils.isEmpty(endTimeText))){
            showError(getString(R.string.end_time_selection_error));
        }else{
            return true;
        }
        return false;
    }

    /**
     * A method to show error
     * @param error Message
     */
    private void showError(String error){
        // A non-cancelable dialog whose only action is to close itself.
        new AppDialog(getContext()).setMessage(error).setCancelable(false).
                setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * A callback called from {@link TimePickerFragment.TimeSelectedListener} after time selected. Using
     * {@link TimePickerFragment}
     * @param tag Selected time text
     * @param which Time type
     * @param hour Hour
     * @param minute Minute
     */
    @Override
    public void onTimeChosen(String tag,String which, int hour, int minute) {
        // Any chosen time marks timeSetChanged. Start and end are routed by the type string that
        // openTimePicker passed in the arguments.
        timeSetChanged = true;
        switch (which) {
            case "START_TIME":
                setStartTime(hour,minute);
                break;
            case "END_TIME":
                setEndTime(tag,hour,minute);
                break;
        }
    }

    private void setEndTime(String tag,int hour, int minute) {
        // The end is accepted only when the start ("hh:mma", such as "09:00AM") comes before the
        // new end ("HH:mm", such as "14:30"). Otherwise the user is sent back to the end-time
        // picker.
        if(DateUtils.isDateBefore(startTimeText+startAmPmText,hour+":"+minute,"hh:mma","HH:mm")) {
            // Converts 24-hour to 12-hour: 14 becomes 2 with PM, 12 stays 12 with PM, and hours
            // below 12 keep their value with AM.
            if (hour > 12) {
                hour  = hour - 12;
                endAmPm.setText("PM");
            }else if(hour == 12){
                endAmPm.setText("PM");
            }else {
                endAmPm.setText("AM");
            }
            // The "hour:minute" string is reformatted with the hh:mm pattern before it is shown
            // and cached.
            endTime.setText(DateUtils.normalizeDate(hour + ":" + minute,"hh:mm","hh:mm",false,false));
            endTimeText = endTime.getText().toString();
            endAmPmText = endAmPm.getText().toString();
        }else{
            // Closing this error reopens the end-time picker, so the user stays in the loop until
            // a valid end time is chosen.
            new AppDialog(getContext()).setMessage(getString(R.string.ifa_end_time_error_msg)).setCancelable(false).
                    setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        openTimePicker("END_TIME");
                    }).show();
        }
    }

    /**
     * A method to render start time
     * @param hour Hour
     * @param minute Minute
     */
    private void setStartTime(int hour, int minute) {
        // Same 24-to-12-hour conversion as setEndTime: 13 to 23 lose 12 and get PM, 12 gets PM,
        // and the rest get AM.
        if(hour > 12){
            hour  = hour - 12;
            startAmPm.setText("PM");
        }else if(hour == 12){
            startAmPm.setText("PM");
        }else {
            startAmPm.setText("AM");
        }
        startTime.setText(DateUtils.normalizeDate(hour + ":" + minute,"hh:mm","hh:mm",false,false));
        // A new start time clears the end time in both the views and the cache, so a stale end
        // cannot remain before the new start.
        endTime.setText("");
        endAmPm.setText("");
        endAmPmText = "";
        endTimeText = "";
        startTimeText = startTime.getText().toString();
        startAmPmText = startAmPm.getText().toString();
    }

    /**
     * A callback called from {@link CompoundButton.OnCheckedChangeListener}
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only swaps the visible layout. Values in the hidden layout are kept.
        if(isChecked)
            showAllDayLayout();
        else
            showDateRangeLayout();
    }

    /**
     * A method to show all day layout
     */
    private void showAllDayLayout() {
        // Timed mode: hides the date range and shows the single date, its label, the divider and
        // the time row.
        dateRangeView.setVisibility(View.GONE);
        dateDivider.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.VISIBLE);
        dateLabel.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.VISIBLE);
    }

    /**
     * A method to show date range layout
     */
    private void showDateRangeLayout() {
        // Range mode: the exact inverse of showAllDayLayout.
        dateRangeView.setVisibility(View.VISIBLE);
        dateDivider.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
        dateLabel.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
    }

    /**
     * A method to apply the date chosen in {@link DatePickerFragment}
     * @param year Chosen year
     * @param month Chosen month
     * @param day Chosen day
     * @param tag Date type
     */
    public void onDatePicked(int year, int month, int day,String tag) {

        // A null tag is ignored. Any non-null tag, even an unknown one, marks dateEdited.
        if(tag != null){
            dateEdited = true;
            switch (tag){
                // A new start date clears the end date, because END_DATE pickers use the start as
                // their minimum, so an old end could otherwise fall before it.
                case "START_DATE":
                    startYear.setText(String.valueOf(year));
                    startDate.setText(DateUtils.formatCalendarDate(year, month, day));
                    endYear.setText("");
                    endDate.setText("");
                    startDayText = startDate.getText().toString();
                    startYearText = startYear.getText().toString();
                    endDateText = endDate.getText().toString();
                    endYearText = endYear.getText().toString();
                    break;
                case "END_DATE":
                    // Only the end changes here. The start was already set, because openDatePicker
                    // refuses END_DATE without one.
                    endYear.setText(String.valueOf(year));
                    endDate.setText(DateUtils.formatCalendarDate(year, month, day));
                    endDateText = endDate.getText().toString();
                    endYearText = endYear.getText().toString();
                    break;
                case "DATE":
                    // The DATE picker fills the single date and year used by the timed-mode
                    // timestamps.
                    dateValue.setText(DateUtils.formatCalendarDate(year,month,day));
                    dateYear.setText(String.valueOf(year));
                    dateText = dateValue.getText().toString();
                    dateYearText = dateYear.getText().toString();
                    break;
            }
        }
    }

    /**
     * A method to close the screen, asking for confirmation when the event was changed
     */
    public void requestClose() {
        // Uses the same request building and change check as saveEvent, but without validation, to
        // decide whether leaving would lose edits.
        ReminderEventRequest eventRequest = buildEventRequest();

        if (CalendarUtils.hasChanged(eventRequest,eventDetail,timeChanged,timeSetChanged,dateChanged,dateEdited,alertChanged)) {
            confirmClose();
        }else{
            // Nothing changed, so the activity closes without setting a result.
            getActivity().finish();
        }
    }

    /**
     * A method to confirm close
     */
    private void confirmClose(){
        // Yes closes the screen without setting a result and discards the edits. No keeps the user
        // on the form.
        new AppDialog(getActivity()).setMessage(R.string.edit_event_close_confirm_alert).
                setPositiveButtonText(R.string.yes).setNegativeButtonText(R.string.no).
                setVerticalButtons(false).setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                    else {
                        dialog.dismiss();
                    }
                }).show();
    }
}
