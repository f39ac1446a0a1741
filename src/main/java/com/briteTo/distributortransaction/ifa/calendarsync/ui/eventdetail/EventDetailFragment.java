/*
 * Shows one calendar event read-only, taken from its fragment arguments. Events of type "B" get
 * the birthday styling and a send-message button, other events get the meeting styling, and the
 * event's own allDay flag then decides whether the date-only block or the date-and-times block
 * stays visible. bindViews must run before bindEventData, because the second writes into the view
 * fields the first assigns. Switching the all-day toggle off sends a cancel request built from the
 * event. A non-empty reply stores the event in CalendarEventCache and shows a success dialog, and
 * dismissing that dialog finishes the activity with RESULT_OK.
 */
package com.briteTo.distributortransaction.ifa.calendarsync.ui.eventdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncListener;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarUtils;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.distributortransaction.ifa.request.ReminderEventRequest;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.List;

public class EventDetailFragment extends IfaBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View eventTypeView;
    private TextView eventNameView;
    private ImageView eventTypeImage;
    private TextView clientNameView;
    private TextView panView;
    private TextView selectedStatusView;
    private TextView selectedAlertView;
    private TextView noteView;
    private RelativeLayout dateDetailLayout;
    private LinearLayout allDayLayout;
    private TextView dateView;
    private ToggleButton allDayToggle;
    private Button sendMessageButton;
    /**
     * Set from the arguments in bindEventData; the email and cancel paths read it without a null
     * check, so it must be set before either is used.
     */
    private CalendarEvent event;
    /**
     * True only for event type "B"; it picks the theme and the send button, while event.allDay
     * picks the date layout.
     */
    private boolean allDay;
    private TextView portfolioView;

    public EventDetailFragment() {
    }

    /**
     * The event travels as a Parcelable argument, so it is still there when the fragment is
     * recreated; a null event is accepted.
     */
    public static EventDetailFragment newInstance(CalendarEvent eventObject) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("EVENT_DETAIL", eventObject);
        EventDetailFragment fragment = new EventDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindEventData(view);
    }

    private void bindEventData(View view) {
        if (getArguments() != null) {
            event = getArguments().getParcelable("EVENT_DETAIL");
        }


        if (event != null) {

            // The type match ignores case, so "b" is also treated as a birthday; eventType must
            // not be null here.
            if (event != null && event.eventType.equalsIgnoreCase("B")) {
                allDay = true;
            }

            //set styling for event-type
            if (allDay) {
                allDayLayout.setVisibility(View.VISIBLE);
                dateDetailLayout.setVisibility(View.GONE);
                view.findViewById(R.id.send_message).setVisibility(View.VISIBLE);
                applyBirthdayTheme();
            } else {
                allDayLayout.setVisibility(View.GONE);
                dateDetailLayout.setVisibility(View.VISIBLE);
                view.findViewById(R.id.send_message).setVisibility(View.GONE);
                applyMeetingTheme();

            }

            eventNameView.setText(event.eventTitle);
            clientNameView.setText(event.investorName);
            // "--" is shown when the PAN is null or empty, and the portfolio view is visible only
            // when a PAN is present.
            panView.setText((event.panNo != null && !TextUtils.isEmpty(event.panNo) ? event.panNo : "--"));
            if (event.panNo != null && !TextUtils.isEmpty(event.panNo)) {
                portfolioView.setVisibility(View.VISIBLE);
            } else {
                portfolioView.setVisibility(View.GONE);
            }

            selectedStatusView.setText(toStatusLabel(event.taskStatus));

            if (event.startTime != null && !TextUtils.isEmpty(event.startTime)) {
                // The reminder label is built only when a start time exists; otherwise the alert
                // view keeps the text it had.
                selectedAlertView.setText(CalendarUtils.getReminderLabel(event.startTime, event.alert, "yyyy-MM-dd'T'HH:mm:ss"));
            }

            noteView.setText((event.notes != null && !TextUtils.isEmpty(event.notes) ? event.notes : "--"));

            // This check overrides the visibility set by the event type above, so a non-"B" event
            // with allDay "Y" gets the all-day date block but keeps the meeting styling and hides
            // the send button. event.allDay must not be null.
            if (event.allDay.equalsIgnoreCase("Y")) {
                allDayLayout.setVisibility(View.VISIBLE);
                dateDetailLayout.setVisibility(View.GONE);

                // All-day events show only the start and end days, formatted as weekday, day,
                // month and year, with no times.
                if (event.startTime != null) {
                    ((TextView) view.findViewById(R.id.start_date)).setText(DateUtils.normalizeDate(event.startTime, "yyyy-MM-dd'T'HH:mm:ss", "EEE, dd MMM yyyy", false, false));
                }

                if (event.endTime != null) {
                    ((TextView) view.findViewById(R.id.end_date)).setText(DateUtils.normalizeDate(event.endTime, "yyyy-MM-dd'T'HH:mm:ss", "EEE, dd MMM yyyy", false, false));
                }
            } else {
                allDayLayout.setVisibility(View.GONE);
                dateDetailLayout.setVisibility(View.VISIBLE);
                // Timed events show eventDate as the day, and start and end as 12-hour times with
                // an AM/PM marker.
                dateView.setText(DateUtils.normalizeDate(event.eventDate, "yyyy-MM-dd'T'HH:mm:ss", "EEE, dd MMM yyyy", false, false));

                if (event.startTime != null) {
                    ((TextView) view.findViewById(R.id.start_time)).setText(DateUtils.normalizeDate(event.startTime, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", false, false));
                }

                if (event.endTime != null) {
                    ((TextView) view.findViewById(R.id.end_time)).setText(DateUtils.normalizeDate(event.endTime, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", false, false));
                }
            }

        }
    }

    /**
     * Turns one-letter status codes into labels. For example "C" gives "Completed". Null or any
     * code not listed gives "--".
     */
    private String toStatusLabel(String taskStatus) {
        String statusLabel = "--";
        if (taskStatus != null) {
            switch (taskStatus) {
                case "A":
                    statusLabel = "Attended";
                    break;
                case "M":
                    statusLabel = "Missed";
                    break;
                case "C":
                    statusLabel = "Completed";
                    break;
                case "Y":
                    statusLabel = "Active";
                    break;
            }
        }

        return statusLabel;
    }

    private void bindViews(View parentView) {
        eventTypeView = parentView.findViewById(R.id.event_type_view);
        eventNameView = parentView.findViewById(R.id.event_name);
        eventTypeImage = parentView.findViewById(R.id.event_type_image);
        clientNameView = parentView.findViewById(R.id.client_name);
        panView = parentView.findViewById(R.id.pan);
        selectedStatusView = parentView.findViewById(R.id.selected_status);
        selectedAlertView = parentView.findViewById(R.id.selected_alert);
        noteView = parentView.findViewById(R.id.note);
        dateDetailLayout = parentView.findViewById(R.id.detail_date_date_view);
        allDayLayout = parentView.findViewById(R.id.detail_date_all_day_view);
        dateView = parentView.findViewById(R.id.date);
        allDayToggle = parentView.findViewById(R.id.all_day_toggle);
        allDayToggle.setOnCheckedChangeListener(this);
        sendMessageButton = parentView.findViewById(R.id.send_message);
        portfolioView = parentView.findViewById(R.id.portfolio);

        // On tablets the send button gets a fixed width from update_btn_width instead of the width
        // set in the layout.
        if (ScreenUtils.isTablet(getContext())) {
            ViewGroup.LayoutParams params = sendMessageButton.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.update_btn_width);
            sendMessageButton.setLayoutParams(params);
        }

        sendMessageButton.setOnClickListener(this);
    }

    private void applyBirthdayTheme() {
        eventTypeView.setBackgroundColor(getResources().getColor(R.color.ifa_event_birthday_title_color));
        eventNameView.setTextColor(getResources().getColor(R.color.ifa_event_birthday_title_color));
        eventTypeImage.setImageResource(R.drawable.icn_birthday);
    }

    private void applyMeetingTheme() {
        eventTypeView.setBackgroundColor(getResources().getColor(R.color.ifa_event_meeting_title_color));
        eventNameView.setTextColor(getResources().getColor(R.color.ifa_event_meeting_title_color));
        eventTypeImage.setImageResource(R.drawable.icn_meeting);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            boolean isCalendarListener = context instanceof CalendarSyncListener;
        } catch (ClassCastException cce) {
            ThrowableExtension.printStackTrace(cce);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_message: {
                sendEventEmail();
                break;
            }
            default:
                break;
        }
    }

    private void sendEventEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // Without an address the chooser opens a blank mailto, and the user enters the recipient.
        // The subject is the event title, and the body is birthday_msg filled with the investor
        // name.
        if (event.email != null && !TextUtils.isEmpty(event.email)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + event.email));
        }

        intent.putExtra(Intent.EXTRA_SUBJECT, event.eventTitle);
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.birthday_msg), event.investorName));

        startActivity(Intent.createChooser(intent, getString(R.string.my_clients_share_title)));
    }

    /*
        Cancel the event when the toggle is switched off
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only switching the toggle off acts. Making it unclickable keeps a second cancel request
        // from being sent. If the request fails or never goes out offline, the toggle is switched
        // back on and made clickable again.
        if (!b) {
            allDayToggle.setClickable(false);
            updateEvent();
        }
    }

    /*
        Show error message
    */
    private void showErrorDialog(String message) {
        // Not cancelable, so the dialog can only be closed through its button.
        new AppDialog(getContext())
                .setMessage(message)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * setChecked(true) calls onCheckedChanged again with true, which does nothing, so restoring
     * the toggle never sends another request.
     */
    private void restoreToggle() {
        allDayToggle.setChecked(true);
        allDayToggle.setClickable(true);
    }

    private void updateEvent() {
        //build request for cancellation
        final ReminderEventRequest request = CalendarUtils.createCancelledEntry(event);
        // The stored transaction token is set on the request and also given to the service; it is
        // an empty string if none is saved.
        request.token = PreferenceManager.getInstance().getString("user_transaction_token", "");

        // When offline, no request is built into a call and no progress dialog is shown.
        if (NetworkUtils.isNetworkConnected(getActivity())) {

            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService service = new IfaTransactionService(true, request.token, "");

            // The cancel request is sent through fetchAgentInfo. Every callback below closes the
            // progress dialog before doing anything else.
            service.fetchAgentInfo(request, new ExtendedListener() {
                @Override
                public void onSuccess(Object result) {
                    onListLoaded((List<CalendarEvent>) result);
                }

                @Override
                public void onStatus(SchemeStatus status) {
                    DialogUtils.dismissAllDialogs();
                    restoreToggle();
                    showErrorDialog(status.getStatus());
                }

                public void onListLoaded(List<CalendarEvent> calendarEvents) {
                    // A null or empty list counts as a failure: the toggle is restored without any
                    // message.
                    if (calendarEvents != null && calendarEvents.size() > 0) {
                        DialogUtils.dismissAllDialogs();

                        // The fragment's own event is cached, not an entry from the returned list.
                        CalendarEventCache.getInstance().addTransaction(event);

                        //show dialog
                        showUpdateSuccess();
                    } else {
                        DialogUtils.dismissAllDialogs();
                        restoreToggle();
                    }
                }

                @Override
                public void onError(byte code) {
                    DialogUtils.dismissAllDialogs();
                    restoreToggle();
                    // Error codes go to the base-class handler; the toggle has already been
                    // restored.
                    handleErrorCode(code, getActivity(), false);
                }
            });
        } else {
            restoreToggle();
            DialogUtils.showNetworkError(getActivity());
        }
    }


    private void showUpdateSuccess() {
        new AppDialog(getContext())
                .setMessage(getString(R.string.event_updation_success))
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {

                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("is_success", true);
                    // The activity closes with RESULT_OK and is_success set to true only after the
                    // user taps the dialog button, because the dialog cannot be cancelled.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();

                }).show();
    }
}
