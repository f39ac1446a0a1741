/*
 * Shows one mail from either the inbox or the sent list, chosen by a position and a list type
 * taken from the arguments. loadMail picks the cached list item and asks ContactRmRepository to
 * load its body. Both callbacks clear dialogs, and on success bindMailDetails reads the MailBody
 * from the TransactionCache bundle summary into the views. On tablets an inbox mail gets a reply
 * button, which passes that MailBody to the host activity through onDetailsLoaded. formatDate
 * turns the server date into a Today, Yesterday or day/month/year label.
 */
package com.briteTo.investortransaction.contactrm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.kyc.KycUrls;
import com.briteTo.investortransaction.model.InboxItem;
import com.briteTo.investortransaction.model.MailBody;
import com.briteTo.investortransaction.model.ProductDetail;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This Class will display the detailed email including subject and Message for
 * both inbox and sent items
 */
public class EmailDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = EmailDetailFragment.class.getSimpleName();
    private TextView titleText;
    private TextView subjectText;
    private TextView dateText;
    private TextView messageText;
    /**
     * 1 selects the inbox path. Any other value takes the sent path, including the default 0 when
     * the arguments lack the key.
     */
    private byte mailListType;
    private InboxItem inboxItem;
    private MailBody mailBody;
    private ProductDetail sentItem;
    private LoginRedirectListener sessionListener;

    /**
     * Index into the cached inbox or sent list; it must be within that list's range.
     */
    private int selectedPosition = 0;

    private SchemeListListener emailListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.investor_email_detailed_screen, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    /**
     * Both listeners come from BaseFragment helpers and are null-checked before each use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        emailListener = asContactListener(activity);
        sessionListener = asDistributorListener(activity);

    }

    private void bindViews() {
        titleText = (TextView) getView().findViewById(R.id.investor_email_detail_title);
        subjectText = (TextView) getView().findViewById(R.id.investor_email_detail_subject);
        dateText = (TextView) getView().findViewById(R.id.investor_email_detail_date);
        messageText = (TextView) getView().findViewById(R.id.investor_email_detail_message);

        loadMail();
    }

    private void loadMail() {
        /**
         * Check Mail is from inbox or sent items. set selected position
         */
        Bundle data = getArguments();
        // Without arguments, the position stays 0 and the list type 0, so the first sent item is
        // shown.
        if (data != null) {
            selectedPosition = data.getInt("selected_email_position_key");
            mailListType = data.getByte("mail_list_type_key");
        }

        if (NetworkUtils.isNetworkConnected(getActivity())) {
            // Avoids stacking a second progress dialog when one is already up.
            if (!DialogUtils.isProgressShowing()) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            }
            TextView lableFromTo = (TextView) getView().findViewById(R.id.investor_email_from_to_label);
            if (mailListType == 1) {
                /**
                 * show reply button
                 */
                showReplyButton();
                // Inbox items come from the cache bundle's goals list. A null or empty list, or an
                // item without a mail id, skips the load and just dismisses the dialogs.
                List<InboxItem> inboxItems = TransactionCache.getInstance().getBundle().getGoals();
                if (inboxItems != null && inboxItems.size() > 0) {
                    inboxItem = inboxItems.get(selectedPosition);
                }
                lableFromTo.setText(R.string.email_from_label);
                if (inboxItem != null && inboxItem.getMailId() != null) {
                    loadInboxItemBody(KycUrls.MailAction.INBOX_ITEM_BODY);
                } else {
                    DialogUtils.dismissAllDialogs();
                }
            } else {
                // Sent items come from the bundle's notices list. An item without a name skips the
                // load the same way.
                List<ProductDetail> details = TransactionCache.getInstance().getBundle().getNotices();
                if (details != null && details.size() > 0) {
                    sentItem = details.get(selectedPosition);
                }
                lableFromTo.setText(R.string.email_to_label);
                if (sentItem != null && sentItem.getName() != null) {
                    loadSentItemBody(KycUrls.MailAction.SENT_ITEM_BODY);
                } else {
                    DialogUtils.dismissAllDialogs();
                }
            }
        } else {
            // Offline, nothing is loaded; the detail container stays hidden and only the network
            // error shows.
            DialogUtils.showNetworkError(getActivity());
            dismissProgress();
        }
    }

    /**
     * The reply button appears only on tablets for inbox mail. The button and its image both route
     * to the same onClick branch.
     */
    private void showReplyButton() {
        if (DeviceUtils.isTablet(getActivity()) && mailListType == 1) {
            getView().findViewById(R.id.investor_email_detail_reply_button).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.investor_email_detail_reply_button).setOnClickListener(this);
            getView().findViewById(R.id.investor_email_detail_reply_button_image).setOnClickListener(this);
        }
    }

    /**
     * Loads a sent mail body with the item's name and type as the first two request fields,
     * leaving the other four empty.
     */
    private void loadSentItemBody(KycUrls.MailAction mailAction) {

        ContactRmRepository.sendReply(mailAction,
                sentItem.getName(),
                sentItem.getType(),
                "",
                "",
                "",
                "",
                new ResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        DialogUtils.dismissAllDialogs();
                        bindMailDetails();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorCode);
                    }
                });
    }


    /**
     * Same request as loadSentItemBody, keyed instead by the inbox item's mail id and item type.
     */
    private void loadInboxItemBody(KycUrls.MailAction mailAction) {

        ContactRmRepository.sendReply(mailAction,
                inboxItem.getMailId(),
                inboxItem.getItemType(),
                "",
                "",
                "",
                "",
                new ResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        DialogUtils.dismissAllDialogs();
                        bindMailDetails();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorCode);
                    }
                });
    }

    private void bindMailDetails() {
        // Returns early if the callback arrives after the fragment has lost its activity or view.
        if (getActivity() == null || getView() == null) {
            return;
        }
        // The body is read from the bundle summary, not from the callback response.
        mailBody = TransactionCache.getInstance().getBundle().getSummary();
        if (mailBody != null) {
            titleText.setText(mailBody.getTitle() + "");
            // Inbox mail takes its date from the cached list item and shows the message unchanged.
            // Sent mail takes the date from the body and prefixes the message with the folio
            // label, the folio number and a blank line.
            if (mailListType == 1) {
                InboxItem item = TransactionCache.getInstance().getBundle().getGoals().get(selectedPosition);
                if (item != null) {
                    dateText.setText(formatDate(item.getDate()));
                }
                messageText.setText(mailBody.getMessage());
            } else {
                dateText.setText(formatDate(mailBody.getDate()));
                /**
                 * We need to add folio number to message body
                 */
                messageText.setText(getResources().getString(R.string.folio_number_label) + " "
                        + mailBody.getFolioNumber()
                        + "\n\n"
                        + mailBody.getMessage());
            }
            if (getActivity() != null) {
                subjectText.setText(mailBody.getSubject());
                // The detail container becomes visible only once a body has been bound.
                getView().findViewById(R.id.investor_email_detailed_parent).setVisibility(View.VISIBLE);
            }
        }
        dismissProgress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.investor_email_detail_reply_button:
            case R.id.investor_email_detail_reply_button_image:
                // Offline, the network error shows instead of handing the body to the host for a
                // reply.
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    if (emailListener != null)
                        emailListener.onDetailsLoaded(mailBody);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                break;
            default:
                AppLogger.debug(TAG, "No Options");
                break;
        }
    }

    /**
     * Uses the same code mapping as the compose dialog: 47 shows the communication error, 20
     * redirects to login, and 21 or any other code shows the internal error. Here the alerts are
     * plain, without a cancel flag.
     */
    private void handleError(byte errorCode) {
        dismissProgress();
        switch (errorCode) {

            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            case 20:
                if (sessionListener != null) {
                    sessionListener.showLoginRedirect(getActivity(), "Investor");
                }
                break;
            case 21:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;

            default:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
        }
    }


    /**
     *
     * @param dbDate
     * @return cccurred Date "Today", "Yesterday" "dd/mm/yyyy".
     */
    private String formatDate(String dbDate) {
        // Both dates are parsed with the day, abbreviated month, year and 12-hour time with AM/PM
        // pattern in US locale, so the server date must match it. A null date gives -/-/-. A date
        // that fails to parse gives an empty string, because both catch blocks swallow the error.
        String currentDate = "";
        if (dbDate != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.US);
            // Get Current Date and Time
            Calendar currentdate = Calendar.getInstance();
            // Used for getting db(sent) data time in sentCalendar.
            Calendar sentCalendar = Calendar.getInstance();
            // Getting Current Date and time
            int currentSec = currentdate.get(Calendar.SECOND);
            int currentMin = currentdate.get(Calendar.MINUTE);
            // HOUR is the 12-hour field, paired with the AM/PM text so the rebuilt current time
            // fits the hh and a parts of the pattern.
            int currentHour = currentdate.get(Calendar.HOUR);
            String AmPm = currentdate.getDisplayName(Calendar.AM_PM,
                    Calendar.SHORT, Locale.US);
            String currentTime = currentHour + ":" + currentMin + ":"
                    + currentSec + " " + AmPm;
            int cDay = currentdate.get(Calendar.DAY_OF_MONTH);
            int cMonth = currentdate.get(Calendar.MONTH) + 1;
            String cDisMonth = currentdate.getDisplayName(Calendar.MONTH,
                    Calendar.SHORT, Locale.UK);
            int cYear = currentdate.get(Calendar.YEAR);
            String cDateNDTime = String.valueOf(cDay) + "-" + cDisMonth + "-"
                    + String.valueOf(cYear) + " " + currentTime;
            // Current Date And Time

            Date date1;
            Date date2;
            try {

                // The parsed current date is only logged. The comparisons below use the year,
                // month and day read directly from the Calendar.
                date1 = formatter.parse(cDateNDTime);//Todays Date
                date2 = formatter.parse(dbDate);//Receiving Time

                // set the date in Calendar Object
                sentCalendar.setTime(date2);

                AppLogger.debug("TAG", "sent date:" + dbDate);
                AppLogger.debug("TAG", "Date : " + date2.toString());
                AppLogger.debug("TAG", "current date" + date1);

                int nYear = sentCalendar.get(Calendar.YEAR);
                int nMonth = sentCalendar.get(Calendar.MONTH) + 1;


                // Today and Yesterday both require the same year and month first. Yesterday means
                // the day number is exactly one lower, so a mail from the last day of the previous
                // month, viewed on the 1st, shows as a numeric date. Numeric dates are unpadded:
                // day 5 of month 3 prints as 5/3/ followed by the year.
                if (nYear == cYear && nMonth == cMonth) {
                    if (sentCalendar.get(Calendar.DATE) == cDay) {
                        currentDate = getActivity().getString(
                                R.string.label_today);
                    } else if ((cDay - sentCalendar.get(Calendar.DATE)) == 1) {
                        currentDate = getActivity().getString(
                                R.string.label_yesterday);
                    } else {
                        currentDate = sentCalendar.get(Calendar.DATE) + "/"
                                + (sentCalendar.get(Calendar.MONTH) + 1) + "/"
                                + sentCalendar.get(Calendar.YEAR);
                    }

                } else {
                    currentDate = sentCalendar.get(Calendar.DATE) + "/"
                            + (sentCalendar.get(Calendar.MONTH) + 1) + "/"
                            + sentCalendar.get(Calendar.YEAR);
                }

            } catch (ParseException pe) {
            } catch (Exception e) {
            }

        } else {
            currentDate = "-/-/-";
        }
        return currentDate;

    }

    private void dismissProgress() {
    }

}
