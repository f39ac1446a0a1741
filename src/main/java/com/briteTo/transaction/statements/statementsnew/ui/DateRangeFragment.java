/*
 * Lets the user pick a statement period and a delivery mode, checks them, then requests a capital
 * gain statement for the current folio. The period is last financial year, current financial year
 * or a custom from/to range. With no distributor code in StatementState the request goes through
 * StatementService. With a distributor code it goes through DistributorTransactionClient, using a
 * decrypted folio and broker code. Date picks arrive through DatePickerListener.onDateSelected,
 * keyed by the tag passed to showDatePicker. Each pick fills a CalendarDate, which is used to
 * build the request, and a dd-MM-yyyy string, which is used for validation. The period radio group
 * sets viewModel.dateRangeValue and two flags, and these decide both the validation path and the
 * values sent.
 */
package com.briteTo.transaction.statements.statementsnew.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.databinding.StatementFilterBinding;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.ReturnStatus;
import com.briteTo.distributortransaction.model.TransactionListRequest;
import com.briteTo.distributortransaction.service.DistributorTransactionClient;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.model.StatementFileResponse;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.newinvestor.model.CalendarDate;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.statements.StatementService;
import com.briteTo.transaction.statements.statementsnew.a.DatePickerListener;
import com.briteTo.transaction.statements.statementsnew.a.StatementView;
import com.briteTo.transaction.statements.statementsnew.d.DateRangeViewModel;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.UserActionDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;

public class DateRangeFragment extends BaseFragment implements DatePickerListener{
    final int initialMode = 0;
    private static final String VIEW_MODEL = "VIEW_MODEL";
    StatementFilterBinding binding;
    DateRangeViewModel viewModel;
    StatementView statementView;

    /**
     * Both dates stay null until picked. Each stores the month 0-based, as the picker delivers it,
     * which matches what GregorianCalendar expects in getFromDateText and getToDateText.
     */
    private CalendarDate fromDate;
    private CalendarDate toDate;
    final String userTypeDialogTag = "user_type_dialog_tag";
    /**
     * requestStatement compares these labels without regard to case. validateSubmission compares
     * against the literal "select date range", so that text must stay equal to
     * selectDateRangeLabel.
     */
    private final String fromInceptionLabel = "from inception";
    private final String lastFinancialYearLabel = "last financial year";
    private final String currentFinancialYearLabel = "current financial year";
    private final String selectDateRangeLabel = "select date range";

    /**
     * Only the custom range radio sets these two flags to true; the other period choices reset
     * them. validateDateRange rejects the range unless both are true.
     */
    private boolean dateRangeSelected = false;
    private boolean toDateVisible = false;
    private boolean modeSelected = false;
    StatementState statementState;
    TransactionOrder transactionOrder;
    /**
     * Can hold a "/"; only the text before the first slash is sent.
     */
    String folioNumber;

    public static DateRangeFragment newInstance(StatementState viewModel) {
        DateRangeFragment fragment = new DateRangeFragment();
        Bundle fragmentArgument = new Bundle();
        fragmentArgument.putSerializable(VIEW_MODEL, viewModel);
        fragment.setArguments(fragmentArgument);
        return fragment;
    }

    private StatementState getViewModelArgument() {
        return getArguments() != null ? (StatementState) getArguments().getSerializable(VIEW_MODEL) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (StatementFilterBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_capital_gain, container, false);
        viewModel = new DateRangeViewModel();
        binding.setFormatModel(viewModel);
        // The period model comes from the arguments and is null when none were given.
        binding.setPeriodModel(getViewModelArgument());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupClickListeners runs first: it sets the default period and delivery mode and reads
        // the folio from the host. setupListeners then registers the radio listeners.
        setupClickListeners();
        setupListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement StatementView, or this cast throws ClassCastException.
        statementView = (StatementView) getActivity();
    }

    private void disableDateRange() {
        viewModel.fromDateVisible.set(false);
        viewModel.toDateVisible.set(false);
    }

    private void enableDateRange() {
        viewModel.fromDateVisible.set(true);
        viewModel.toDateVisible.set(true);
    }

    public void setupListeners() {
        binding.periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each period choice sets visibility, both flags and the label together. An
                // unknown id leaves them unchanged.
                switch (i) {
                    case R.id.view_statement_from_last_financial_year_button:
                        disableDateRange();
                        dateRangeSelected = false;
                        toDateVisible = false;
                        viewModel.dateRangeValue = lastFinancialYearLabel;
                        break;
                    case R.id.view_statement_from_current_financial_year_button:
                        disableDateRange();
                        dateRangeSelected = false;
                        toDateVisible = false;
                        viewModel.dateRangeValue = currentFinancialYearLabel;
                        break;
                    case R.id.view_statement_select_date_range_button:
                        enableDateRange();
                        dateRangeSelected = true;
                        toDateVisible = true;
                        viewModel.dateRangeValue = selectDateRangeLabel;
                        break;
                }
            }
        });

        binding.typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Physical maps to mode 0 and email to mode 1, which onDateRangeSelected turns
                // into the delivery text.
                switch (i) {
                    case R.id.send_as_physical:
                        onDateRangeSelected(0);
                        break;
                    case R.id.send_as_email:
                        onDateRangeSelected(1);
                        break;
                }
            }
        });

        // typeTwoRadio is checked after both group listeners are registered, so if it belongs to
        // one of those groups, that listener runs at once.
        binding.typeTwoRadio.setChecked(true);
        binding.executePendingBindings();
    }

    @Override
    public void onDateSelected(int year, int month, int day, String tag) {
        // Do something with the date chosen by the user
        String dayStr = new Formatter().format("%02d", day).toString();
        // The picker's month is 0-based, so 1 is added for display. For example, day 5 with month
        // index 0 gives "05" and "01". "%4d" pads the year with spaces, not zeros.
        String monthStr = new Formatter().format("%02d", month + 1).toString();
        String yearStr = new Formatter().format("%4d", year).toString();

        String date = dayStr + "-" + monthStr + "-" + yearStr;

        // Only these two tags are handled. An existing CalendarDate is updated in place rather
        // than replaced.
        if (tag.equals("from_date_capital")) {

            if (fromDate == null) {

                fromDate = new CalendarDate(year, month, day);
            }
            else {

                fromDate.setDay(day);
                fromDate.setMonth(month);
                fromDate.setYear(year);
            }
            viewModel.fromDate.set(date);

        }else if (tag.equals("to_date_capital")) {

            if (toDate == null) {

                toDate = new CalendarDate(year, month, day);
            }
            else {

                toDate.setDay(day);
                toDate.setMonth(month);
                toDate.setYear(year);
            }
            viewModel.toDate.set(date);
        }
    }

    @Override
    public void onDateRangeSelected(int mode) {
        // Any mode other than 0 or 1 is ignored. Both valid modes also reset the view model's
        // dateRangeSelected flag.
        if(mode==0){
            viewModel.deliveryMode.set("Physical");
            modeSelected=true;
            viewModel.dateRangeSelected.set(false);
        }
        else if(mode==1){

            viewModel.deliveryMode.set("Email");
            modeSelected=true;
            viewModel.dateRangeSelected.set(false);
        }
    }

    @Override
    public void onDateTextSelected(String folioNumber) {
        // The parameter is taken as the folio number, and the order is refreshed so that logging
        // uses the current one.
        this.folioNumber=folioNumber;
        transactionOrder = statementView.getTransactionOrder();
    }

    public void setupClickListeners() {
        binding.typeTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getParentFragment() != null && getParentFragment() instanceof StatementsFragment)
                    ((StatementsFragment) getParentFragment()).setDisplayPanNo(false);

            }
        });

        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                statementView.showDatePicker(datePickerFragment, "from_date_capital", fromDate, toDate);
            }
        });

        binding.subtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                statementView.showDatePicker(datePickerFragment, "to_date_capital", fromDate, toDate);
            }
        });

        binding.footerLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               requestStatement();
            }
        });
        // The host is told the fragment is ready before the order and state are read from it.
        statementView.onStatementFragmentReady();
        transactionOrder = statementView.getTransactionOrder();
        statementState=statementView.getStatementState();
        // A folio chosen before this tab was opened is the one requested.
        folioNumber = statementState.accountNo.get();
        // These defaults mean that a submit made without touching any radio sends period "PF" and
        // send mode "P".
        viewModel.dateRangeValue=lastFinancialYearLabel;
        viewModel.deliveryMode.set("Physical");
    }

    private boolean validateSubmission() {
        String toDateStr = viewModel.toDate.get();
        String fromDateStr = viewModel.fromDate.get();

        // With no folio, an alert is shown and the method returns false. For a custom range the
        // result comes only from validateDateRange, so the delivery mode check is skipped. Other
        // periods fall through to the delivery mode check.
        if (isFolioSelected()) {
            if (viewModel.dateRangeValue.equalsIgnoreCase("select date range")) {
                return validateDateRange(false, toDateStr, fromDateStr);
            }
        }
        else {
            DialogUtils.showAlertDialog(getActivity(), R.string.folio_selection_required, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }

        boolean isValid;
        if(isDeliveryModeSelected()){
            isValid=true;
        }else{
            DialogUtils.showAlertDialog(getActivity(), R.string.select_mode_of_delivery, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            isValid=false;
        }
        return isValid;
    }

    public boolean isDeliveryModeSelected() {
        // setupClickListeners sets the delivery mode to "Physical", so this holds unless the mode
        // is later set to empty.
        return !TextUtils.isEmpty(viewModel.deliveryMode.get());
    }

    public boolean isFolioSelected() {
        return statementView.isFolioSelected();
    }


    private boolean validateDateRange(boolean isValid, String endDate, String stDate) {
        // The checks run in this order: both dates picked, from no later than to, to before now,
        // and a span of at most 365 days. The first check that fails shows its alert. A missing
        // from date and a missing to date show the same alert.
        if (dateRangeSelected && fromDate != null) {
            if (toDateVisible && toDate != null) {
                if (isFromBeforeTo(stDate, endDate)) {

                    // The parsed to date is midnight of that day and is compared with the current
                    // time, so today passes and any later day fails.
                    if (isBeforeToday(endDate)) {

                        // Fails only when SipTransactionUtils.daysBetween reports more than 365
                        // days.
                        if (isWithinOneYear(stDate, endDate)) {
                            isValid = true;
                        }
                        else {

                            DialogUtils.showAlertDialog(getActivity(), R.string.statement_maximum_date_rage_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                        }

                    }
                    else {
                        DialogUtils.showAlertDialog(getActivity(), R.string.todate_greater_than_today_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    }
                }
                else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.from_date_can_not_grater_to_date_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }
            }
            else {
                DialogUtils.showAlertDialog(getActivity(), R.string.statement_select_to_date_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            }
        }
        else {
            DialogUtils.showAlertDialog(getActivity(), R.string.statement_select_to_date_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
        return isValid;
    }

    private boolean isWithinOneYear(String stDate, String endDate) {
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        try {
            // The strings come from onDateSelected in dd-MM-yyyy form. A parse failure counts as
            // out of range.
            Date sDate = date.parse(stDate);
            Date eDate = date.parse(endDate);
            if(SipTransactionUtils.daysBetween(sDate,eDate)>365){
                return false;
            }else{
                return true;
            }

        }
        catch (ParseException e) {
            return false;
        }
    }

    private boolean isBeforeToday(String endDate) {

        boolean isBeforeToday = false;
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        Date today = (new GregorianCalendar()).getTime();

        try {
            Date eDate = date.parse(endDate);

            if (eDate.before(today))
                isBeforeToday = true;
        }
        catch (ParseException e) {
            return false;
        }

        return isBeforeToday;
    }

    private boolean isFromBeforeTo(String stDate, String endDate) {
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date sDate = date.parse(stDate);
            Date eDate = date.parse(endDate);

            // Equal dates are accepted.
            if (sDate.before(eDate) || sDate.compareTo(eDate) == 0)
                return true;
            else
                return false;
        }
        catch (ParseException e) {
            return false;
        }


    }

    public void requestStatement() {

        String fromDateStr="";
        String toDateStr="";
        String period="";
        if (validateSubmission()) {

            if (NetworkUtils.isNetworkConnected(getActivity())) {

                // "PF" and "CF" are sent with empty dates. A custom range sends an empty period
                // with both dates in dd-MMM-yyyy form.
                if (viewModel.dateRangeValue.equalsIgnoreCase(lastFinancialYearLabel)) {
                    period="PF";
                }
                else if (viewModel.dateRangeValue.equalsIgnoreCase(currentFinancialYearLabel)) {

                    period="CF";
                } else if (viewModel.dateRangeValue.equalsIgnoreCase(selectDateRangeLabel)) {
                    fromDateStr=getFromDateText(4);
                    toDateStr=getToDateText(4);
                }
                String folioNo=folioNumber;
                // For example, "123/4" becomes "123".
                if(folioNo.contains("/")){
                    folioNo=folioNo.split("/")[0];
                }
                // The result is "P" only when the delivery mode is exactly "Physical"; anything
                // else gives "E".
                String sendMode=getSendModeCode();

                // Both paths log with the same resource. The investor path passes the folio as the
                // statement source.
                if(TextUtils.isEmpty(statementState.distributorCode.get())) {
                    logStatementRequest(R.string.investor_request_capital_gain_stmt_log);
                    submitStatementRequest(folioNo, period, fromDateStr, toDateStr, sendMode);
                }else {
                    logStatementRequest(R.string.investor_request_capital_gain_stmt_log);
                    submitCapitalGainRequest(folioNo, period, fromDateStr, toDateStr, sendMode);
                }
            }
            else {
                DialogUtils.showNetworkError(getActivity());
            }

        }
    }

    private void submitCapitalGainRequest(String folio, String period, String from, String to, String delivery) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        TransactionListRequest request = new TransactionListRequest();
        // Both the folio and the broker code, taken from DistributorSession's folio number, are
        // passed through CommonUtils.decryptValue.
        request.folioNumber = CommonUtils.decryptValue(folio);
        request.dateType = period;
        request.fromDate = from;
        request.toDate = to;
        request.deliveryType = delivery;
        request.brokerCode= CommonUtils.decryptValue(DistributorSession.getInstance().getFolioNumber());
        new DistributorTransactionClient(false,false).fetchCapitalGainStatement(request, new ResultListener() {

            @Override
            public void onSuccess(Object result) {
                handleReturnStatus((ReturnStatus) result);
            }

            public void handleReturnStatus(ReturnStatus result) {
                DialogUtils.dismissAllDialogs();
                // A null status only closes the progress dialog.
                if(result!=null) {
                    showStatementMessage(result.getReturnMsg());
                }
            }

            @Override
            public void onError(byte errorType) {
                DialogUtils.dismissAllDialogs();
                handleError(errorType);
            }
        });
    }

    private void showStatementMessage(String result) {
        // A null message shows nothing. An empty one is treated as error 21, the server internal
        // error alert.
        if(result!=null) {
            if (TextUtils.isEmpty(result)) {
                handleError((byte) 21);
            } else {
                UserActionDialog.DialogListener listener = new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean confirmed) {

                    }

                    @Override
                    public void onViewReady() {

                    }
                };
                DialogUtils.showTransactionSuccess(getActivity(), listener, result);
            }
        }
    }

    private void handleError(byte errorType) {
        // 20 reports an expired session, passing true when there is no distributor code. 21 and 47
        // show alerts. 29 only sets errorState to 7. Any other code shows the network error.
        switch (errorType) {
            case 20:
                statementView.onSessionExpired(TextUtils.isEmpty(statementState.distributorCode.get()));
                break;
            case 21:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            case 29:
                errorState = 7;
                break;
            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            default:
                DialogUtils.showNetworkError(getActivity());
                break;
        }
    }

    /** The code of the last error that needs no message (29). */
    private int errorState;

    /**
     * The first argument is the folio number, passed to the service as the statement source.
     */
    private void submitStatementRequest(String stmtSrc,String period, String from, String to, final String delivery) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);

        StatementService.fetchCapitalGainStatement(stmtSrc,period,from,to,delivery,
                new ResultListener() {

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((StatementFileResponse) result);
                    }

                    public void handleResult(StatementFileResponse result) {
                        DialogUtils.dismissAllDialogs();
                        handleStatementResult(result);
                    }

                    @Override
                    public void onError(byte errorType) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorType);
                    }
                });
    }

    private void handleStatementResult(StatementFileResponse result) {
        // A null response shows nothing. An empty message is treated as error 21.
        if (result != null) {
            if (!TextUtils.isEmpty(result.getMessage())) {
                String msg = result.getMessage();
                UserActionDialog.DialogListener listener = new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean confirmed) {

                    }

                    @Override
                    public void onViewReady() {

                    }
                };
                DialogUtils.showTransactionSuccess(getActivity(), listener, msg);

            }
            else {
                handleError((byte) 21);
            }
        }
    }

    private void logStatementRequest(int requestMsgResId) {
        // A support request is built only when an order exists and the network is up. The remark
        // is the string resource formatted with the order's reference.
        if (transactionOrder != null) {
            Context context = getActivity().getApplicationContext();
            if (NetworkUtils.isNetworkConnected(context)) {
                String remarks = String.format(getString(requestMsgResId), transactionOrder.getReference());
                RequestProcessor.process(RequestProvider.buildSupportRequest(context, 18, remarks));
            }
        }
    }

    private String getSendModeCode() {
        // Returns the same code as physicalCode and emailCode in CapitalRangeFragment.
        return !TextUtils.isEmpty(viewModel.deliveryMode.get()) && viewModel.deliveryMode.get().equals("Physical")? "P" : "E";
    }

    /**
     * requestStatement only ever passes 4. Case 2 gives the first of April two years back and case
     * 3 one year back, since month index 3 is April. Dates are formatted as dd-MMM-yyyy in the
     * default locale, such as "01-Apr-" followed by the year in English.
     */
    private String getFromDateText(int months) {
        String date="";
        SimpleDateFormat date2 = new SimpleDateFormat("dd-MM-yyyy");


        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");



        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        switch (months) {

            case 1:
                GregorianCalendar fromCal = new GregorianCalendar(1997, 0, 1);
                date = dateFormat.format(fromCal.getTime());
                break;

            case 2:
                GregorianCalendar fromDateCal = new GregorianCalendar(currentYear-2, 3,1);
                date = dateFormat.format(fromDateCal.getTime());
                break;
            case 3:
                GregorianCalendar fromDateCalL = new GregorianCalendar(currentYear-1, 3,1);
                date = dateFormat.format(fromDateCalL.getTime());
                break;

            case 4:
                if (fromDate != null) {
                    // CalendarDate already holds the 0-based month, so its fields go straight into
                    // GregorianCalendar.
                    GregorianCalendar fromDateFromDate = new GregorianCalendar(fromDate.getYear(),fromDate.getMonth(),fromDate.getDay());
                    date = dateFormat.format(fromDateFromDate.getTime());
                }
                else {
                    date="";
                }
                break;
        }



        return date;
    }

    /**
     * Case 1 gives now. Case 2 gives 31 March, month index 2, of last year and case 3 of this
     * year. Case 4 uses the picked to date, or "" when none was picked.
     */
    private String getToDateText(int months) {

        String date="";
        SimpleDateFormat date2 = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

        switch (months) {

            case 1:
                date = dateFormat.format(new Date());
                break;
            case 2:
                GregorianCalendar toDateCalL = new GregorianCalendar(currentYear-1, 2,31);
                date = dateFormat.format(toDateCalL.getTime());
                break;
            case 3:
                GregorianCalendar toLastCalC = new GregorianCalendar(currentYear, 2,31);
                date = dateFormat.format(toLastCalC.getTime());
                break;
            case 4:
                if (toDate != null) {
                    GregorianCalendar toDateToDate = new GregorianCalendar(toDate.getYear(),toDate.getMonth(),toDate.getDay());
                    date = dateFormat.format(toDateToDate.getTime());
                }
                else {
                    date="";
                }
                break;
        }
        return date;

    }


}
