/*
 * Collects the options for an account statement (folio or PAN mode, period, file format,
 * recipient) and then either downloads the statement file or asks the server to email it. The
 * hosting activity, reached through the StatementView host, supplies the order, the shared
 * StatementState, the date picker and the permission prompts. The click and radio listeners write
 * each choice into the bound StatementViewModel and into this fragment's fields. requestStatement
 * validates those fields and sends PAN requests through
 * DistributorTransactionClient.processStatement; folio requests go through StatementService or
 * DistributorTransactionClient, chosen by whether bankDetailsText is empty. Downloaded Base64
 * content is decoded and written to storage, and a success dialog then offers to open the file.
 * setupClickListeners must run before the other setup methods, because it fetches the viewModel
 * they read.
 */
package com.briteTo.transaction.statements.statementsnew.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.databinding.StatementsFilterBindingBase;
import com.briteTo.h.model.ApiResponse;
import com.briteTo.h.model.DistributorRequest;
import com.briteTo.distributortransaction.model.FolioStatementRequest;
import com.briteTo.distributortransaction.model.StatusResponse;
import com.briteTo.distributortransaction.service.DistributorTransactionClient;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.folio.FileContentResponse;
import com.briteTo.investortransaction.model.CodeLabel;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.newinvestor.model.CalendarDate;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.transaction.statements.StatementService;
import com.briteTo.transaction.statements.statementsnew.a.StatementPresenter;
import com.briteTo.transaction.statements.statementsnew.a.StatementView;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.transaction.statements.statementsnew.d.StatementViewModel;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Implements the StatementPresenter callbacks that the host activity invokes: date selection, tab
 * selection, the permission prompt, scheme selection and distributor order selection.
 */
public class AccountStatementFragment extends BaseFragment implements StatementPresenter {

    /**
     * These four labels are the only values written into formData.checkDigit, and they record
     * which period the user chose. validateSelection and StatementRequest.populate compare against
     * them case-insensitively.
     */
    private final String inceptionLabel = "from inception";
    private final String lastFinancialYearLabel = "last financial year";
    private final String currentFinancialYearLabel = "current financial year";
    private final String selectDateRangeLabel = "select date range";
    /**
     * Dates the user picked, with months 0-based as the picker delivers them. Each is null until
     * its first pick and is mutated in place on later picks.
     */
    private CalendarDate fromDate;
    private CalendarDate toDate;
    /**
     * Set by onSchemeSelected. StatementRequest.populate sends only the text before the first "/",
     * so "12345/67" is sent as "12345".
     */
    private String folioNumber = "";
    /**
     * Both fields start as host.getOrder() in setupClickListeners. investorAccount feeds only the
     * support log in showErrorMessage; accountDetails supplies the account, fund, agent and
     * reference values for PAN requests and is replaced by onDistributorTransaction.
     */
    private TransactionOrder investorAccount;
    private TransactionOrder accountDetails;

    /**
     * These flags record whether a from or to date has been picked. validateDateRange requires
     * both, and any fixed-period radio choice clears them.
     */
    private boolean fromDateSet = false;
    private boolean toDateSet = false;
    /**
     * formData is created and bound in onCreateView; host is set in onAttach. viewModel comes from
     * host.getStatementState() in setupClickListeners and is a different source from the
     * StatementState read out of the arguments by getViewModel().
     */
    StatementViewModel formData;
    StatementsFilterBindingBase binding;
    StatementView host;
    StatementState viewModel;


    /**
     * This is the fragment containing the form
     */

    public AccountStatementFragment() {
        super();
    }

    /**
     * The distributor flag and the state travel in the arguments bundle, so putSerializable
     * requires StatementState to be Serializable; isDistributor and getViewModel read them back.
     */
    public static AccountStatementFragment newInstance(StatementState state, boolean caller){
        AccountStatementFragment result = new AccountStatementFragment();

        Bundle args = new Bundle();
        args.putBoolean("distributor", caller);
        args.putSerializable("VIEW_MODEL",state);
        result.setArguments(args);

        return result;
    }

    /**
     * Decodes the Base64 text and overwrites the file at buildFilePath(fileName, extension). The
     * returned DownloadResult carries that path whether or not the write succeeded, so callers
     * must check success before opening the file.
     */
    public DownloadResult saveBase64File(String data, String fileName, String extension){
        DownloadResult result = new DownloadResult();
        FileOutputStream os = null;

            try {
                // A malformed Base64 string makes Base64.decode throw IllegalArgumentException,
                // which this catch block does not handle.
                byte[] decodeString = Base64.decode(data, Base64.DEFAULT);
                os = new FileOutputStream(buildFilePath(fileName,extension), false);
                os.write(decodeString);
                os.flush();
                os.close();
                result.success = true;
                result.filePath = buildFilePath(fileName,extension);

            } catch (IOException e) {
                // On an IOException the path is still filled in, but success stays false and
                // handleDownloadResponse shows the failure dialog.
                e.printStackTrace();
                result.success = false;
                result.filePath = buildFilePath(fileName,extension);
            } finally {
                // The finally block closes the stream on the exception path; on the normal path it
                // was already closed, and closing it again does nothing.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }

        return result;
    }

    /**
     * Each call resolves the directory again and creates it if it is missing. The result is
     * "<dir>/<fileName>.<extension>", or an empty string when no directory could be determined.
     */
    public String buildFilePath(String fileName, String extension){
        File docPath = null;
        String result;
        // On Android 10 and later the file goes into the first app-specific external directory of
        // type "Downloads", which needs no storage permission.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            File[] dirs = getActivity().getExternalFilesDirs("Downloads");
            if(dirs.length > 0) {
                docPath = dirs[0];
                if(!docPath.exists())
                    docPath.mkdir();
            }

        }else {
            // Below Android 10 the file goes under the public Downloads folder in
            // FundApp/Statements, and mkdirs creates both levels.
            docPath = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "FundApp/Statements");
            if (!docPath.exists())
                docPath.mkdirs();
        }

        // docPath stays null only on the Q branch when getExternalFilesDirs returns an empty
        // array.
        if(docPath != null)
            result = docPath.getAbsolutePath()  + "/" + fileName + "." + extension;
        else
            result = "";

        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binds a fresh StatementViewModel as the form state and the argument StatementState as
        // the period state. Distributor mode mirrors enableToDate when the arguments carry a
        // state.
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_account_statement, container, false);

        formData = new StatementViewModel();
        binding.setStatementFilter(formData);
        binding.setStatementPeriod(getViewModel());

        if(getViewModel() != null)
            formData.distributorMode.set(getViewModel().enableToDate.get());

        return binding.getRoot();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the hosting activity implements
        // StatementView. Every later host call depends on this assignment.
        host = (StatementView) getActivity();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: setupClickListeners assigns viewModel, and both setupSentToSpinner
        // and setupRadioListeners dereference it.
        super.onActivityCreated(savedInstanceState);

        setupClickListeners();
        setupSentToSpinner();
        setupRadioListeners();

    }

    /**
     * Holds the last spinner position. It stays -1 until a selection arrives; position 0 is the
     * hint entry and cannot be chosen.
     */
    int selectedSentToPosition = -1;
    private void setupSentToSpinner() {

        // Without a context or a root view the spinner cannot be found or built, so the setup is
        // skipped.
        if(getContext() == null || getView() == null)
            return;

        binding.arrow1ImageView.setVisibility(getViewModel().enableToDate.get() ? View.VISIBLE: View.GONE);
        binding.titleTextView.setText(getEmailId().replaceAll(".(?=[^@]{3,}@)", "*"));
        // Tapping the icon opens the period spinner's dropdown as if the spinner itself were
        // tapped.
        binding.iconImageView.setOnClickListener((v)->{
            binding.periodSpinner.performClick();
        });

        Spinner spinner = getView().findViewById(R.id.sentTo_spinner);

        String[] operations = getResources().getStringArray(R.array.statment_spinner);
        // Position 0 of the string array acts as a hint: it is disabled in the dropdown and drawn
        // gray, and every real option is drawn black.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.spinner_item, operations) {

            @Override
            public boolean isEnabled(int position) {
                if(position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else {
                    return true;
                }
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPrompt(getResources().getString(R.string.select_option));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                // The position is stored as a string in the shared state so the selection can be
                // restored the next time this spinner is set up.
                viewModel.dateRangeText.set(String.valueOf(pos));

                selectedSentToPosition = pos;

                // Positions 0 and 1 keep the sent-to section disabled; positions 2 and up enable
                // it. selectPanMode applies the same rule.
                if (pos <= 1) {
                    formData.sentToEnabled.set(false);
                } else {
                    formData.sentToEnabled.set(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Restores the stored position. The text must be a decimal integer, since Integer.parseInt
        // throws on anything else.
        if(!TextUtils.isEmpty(viewModel.dateRangeText.get())){
            spinner.setSelection(Integer.parseInt(viewModel.dateRangeText.get()));
        }
    }

    private String getEmailId(){
        String email = PreferenceManager.getInstance().getString("Email_Id","");

        return email;
    }

    /**
     * Returns null when there are no arguments, and callers other than onCreateView do not check
     * for null.
     */
    private StatementState getViewModel() {
        return (getArguments() != null) ? (StatementState) getArguments().getSerializable("VIEW_MODEL") : null;
    }

    /**
     * Returns false when there are no arguments or no "distributor" key.
     */
    private boolean isDistributor(){
        return (getArguments() != null) ? getArguments().getBoolean("distributor", false) : false;
    }

    /**
     * Needs either a selected investor or PAN mode with a PAN entered. Only in date-range mode
     * does it go on to check the picked dates.
     */
    private boolean validateSelection() {
        boolean result = false;
        // onDateSelected stores the to-date label in schemeCode and the from-date label in
        // folioNumber, so start holds the to date and end holds the from date.
        String start = formData.schemeCode.get();
        String end =  formData.folioNumber.get();

        result = true;

        // Failing both conditions shows a dialog that names the missing PAN in PAN mode and the
        // missing folio otherwise, and validation stops there.
        if (hasInvestor() || (isPanSelected() && isPanNumberPresent())) {
            result = true;
        } else {
            int msg;
            if (isPanSelected()) {
                msg = R.string.pan_selection_required;
            } else {
                msg = R.string.folio_selection_required;
            }

            showMessage(msg);

            return false;
        }

        // For any fixed period the result stays true from the assignment above. The date checks
        // run only when the range option is chosen.
        if (formData.checkDigit.equalsIgnoreCase(selectDateRangeLabel)) {
            result = false;
            result = validateDateRange(result, start, end);
        }

        return result;
    }

    private boolean isPanSelected() {
        return formData.panEnabled.get();
    }


    /**
     * Checks run in this order and stop at the first failure, each with its own dialog: both dates
     * picked, from date not after to date, to date earlier than now, span of at most 365 days. The
     * arguments arrive as (from label, to label).
     */
    private boolean validateDateRange(boolean result, String start, String end) {

        if (fromDateSet) {
            if (toDateSet) {
                if (isFromBeforeOrEqualTo(end, start)) {
                    if (isDateBeforeToday(start)) {
                        if (isRangeWithinOneYear(end, start)) {
                            result = true;
                        } else {
                            showMessage(R.string.statement_maximum_date_rage_msg);
                        }

                    } else {
                        showMessage(R.string.todate_greater_than_today_msg);
                    }

                } else {
                    showMessage(R.string.from_date_can_not_grater_to_date_msg);
                }
            } else {
                showMessage(R.string.statement_select_to_date_error);
            }
        } else {
            showMessage(R.string.statement_select_to_date_error);
        }

        return result;
    }

    private void showMessage(int msg) {
        DialogUtils.showAlertDialog(getActivity(), msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
    }

    /**
     * Both strings use the dd-MM-yyyy labels built in onDateSelected. An unparsable label makes
     * the result false, as does a count above 365 from SipTransactionUtils.daysBetween.
     */
    private boolean isRangeWithinOneYear(String start, String end) {
        boolean result = false;

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date1 = df.parse(start);
            Date date2 = df.parse(end);
            int days = SipTransactionUtils.daysBetween(date1, date2);
            if (days <= 365) {
                result = true;
            }
        } catch (ParseException ex) {

        }

        return result;

    }

    /**
     * A parsed label falls at midnight and today's date includes the current time, so a to date
     * equal to today still counts as before today. A parse failure returns false.
     */
    private boolean isDateBeforeToday(String toDate) {
        boolean result = false;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Date todaysDate = new GregorianCalendar().getTime();
        try {
            Date date = format.parse(toDate);
            if (date.before(todaysDate)) {
                result = true;
            } else {
                result = false;
            }
        } catch (ParseException e) {


        }

        return result;
    }

    /**
     * Equal dates pass, so a single-day range such as "05-03-Y" to "05-03-Y" is accepted. A parse
     * failure returns false.
     */
    private boolean isFromBeforeOrEqualTo(String from, String end) {
        boolean result = false;

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date leftDate = format.parse(from);
            Date rightDate = format.parse(end);

            if (leftDate.before(rightDate)) {
                result = true;
            } else if (leftDate.compareTo(rightDate) == 0) {
                result = true;

            } else {
                result = false;
            }
        } catch (ParseException e) {

        }

        return result;
    }


    /**
     * Asks the host whether an investor is selected. If the host returns a null Boolean, unboxing
     * it in validateSelection throws NullPointerException.
     */
    public Boolean hasInvestor(){
        Boolean result;

        result = host.isInvestorSelected();

        return result;
    }
    public boolean isPanNumberPresent(){
        return !TextUtils.isEmpty(formData.panNumber.get());
    }

    /**
     * Wires the three radio groups: folio versus PAN mode, the statement period, and Excel versus
     * PDF. A check made in code fires the same listener as a tap.
     */
    public void setupRadioListeners() {

        binding.group1RadioGroup.setOnCheckedChangeListener((group, checkedId)->{
                switch(checkedId){
                    case R.id.foloi_radio_button:
                        selectFolioMode();
                        break;
                    case R.id.pan_radio_button:
                        selectPanMode();
                        break;
                    default:
                        break;
                    }
        });

        // Re-checks the mode saved in schemeText, and the listener above then reapplies that
        // mode's form flags. Any saved value other than "pan" restores folio mode.
        if(!TextUtils.isEmpty(viewModel.schemeText.get())){
            if(TextUtils.equals(viewModel.schemeText.get(), "pan")){
                binding.group1RadioGroup.check(R.id.pan_radio_button);
            }else {
                binding.group1RadioGroup.check(R.id.foloi_radio_button);
            }
        }

            // Each fixed period disables the date fields and clears both date flags. The range
            // option enables the date fields and restores each flag from whether a date object was
            // picked earlier, so earlier picks survive switching away and back.
            binding.group3RadioGroup.setOnCheckedChangeListener((group, checkedId)->{
                switch(checkedId){
                    case R.id.view_statement_from_current_financial_year_button:
                        disableDateRangeFields();
                        fromDateSet = false;
                        toDateSet = false;
                        formData.checkDigit = currentFinancialYearLabel;
                        break;
                    case R.id.view_statement_from_inception_button:
                        disableDateRangeFields();
                        fromDateSet = false;
                        toDateSet = false;
                        formData.checkDigit = inceptionLabel;
                        break;
                    case R.id.view_statement_from_last_financial_year_button:
                        disableDateRangeFields();
                        fromDateSet = false;
                        toDateSet = false;
                        formData.checkDigit = lastFinancialYearLabel;
                        break;
                    case R.id.view_statement_select_date_range_button:
                        enableDateRangeFields();
                        fromDateSet = fromDate != null;
                        toDateSet = toDate != null;
                        formData.checkDigit = selectDateRangeLabel;
                        break;
                    default:
                        break;
            }
        });

            // Keeps the format string sent to the server ("EXCEL" or "PDF") in step with the Excel
            // flag used by the layout.
            binding.group2RadioGroup.setOnCheckedChangeListener((group, checkedId)->{
                switch (checkedId){
                    case R.id.send_as_excel:
                        formData.excelSelected.set(true);
                        formData.downloadFormat.set("EXCEL");
                        break;
                    case R.id.send_as_pdf:
                        formData.downloadFormat.set("PDF");
                        formData.excelSelected.set(false);
                        break;
                    default:
                        break;
                }
            });
        }

    /**
     * Saves "pan" into the shared state so the mode survives a rebuild. The distributor section is
     * shown only to distributors, and sent-to is enabled only for spinner positions 2 and up.
     */
    private void selectPanMode() {
        formData.radioEnabled.set(true);
        formData.panEnabled.set(true);
        viewModel.schemeText.set("pan");
        if(isDistributor()) {
            formData.distributorSectionEnabled.set(true);
        }

        if (selectedSentToPosition <= 1) {
            formData.sentToEnabled.set(false);
        } else {
            formData.sentToEnabled.set(true);
        }
    }

    /**
     * Folio mode hides both the distributor and the sent-to sections whatever the spinner shows.
     */
    private void selectFolioMode() {
        formData.radioEnabled.set(true);
        formData.panEnabled.set(false);
        viewModel.schemeText.set("folio");
        formData.distributorSectionEnabled.set(false);
        formData.sentToEnabled.set(false);
    }



    private void disableDateRangeFields() {
        formData.fromDateEnabled.set(false);
        formData.toDateEnabled.set(false);
    }
    private void enableDateRangeFields(){
        formData.fromDateEnabled.set(true);
        formData.toDateEnabled.set(true);
    }

    /**
     * Sets the defaults (inception period, PDF format), fetches the host's order and state, and
     * asks the host to refresh data. It then pre-fills the PAN number, the email and the PAN
     * label.
     */
    public void setupClickListeners(){

        // Period and section 1 tell the parent to hide the PAN number, while sections 4 and 2 tell
        // it to show it.
        binding.periodLayout.setOnClickListener((v)->{
            notifyParentFragment(false);
        });

        binding.section4Layout.setOnClickListener((v)->{
            notifyParentFragment(true);
        });

        binding.section2Layout.setOnClickListener((v)->{
            notifyParentFragment(true);
        });

        binding.section1Layout.setOnClickListener((v)->{
            notifyParentFragment(false);
        });

        // The tag passed to the host comes back unchanged in onDateSelected, which uses it to tell
        // which date was picked. Both current dates go along with it.
        binding.label2TextView.setOnClickListener((v) ->{
            DatePickerFragment dateFragment = new DatePickerFragment();
            host.showDatePicker(dateFragment, "from_date", fromDate, toDate);
        });

        binding.label3TextView.setOnClickListener((v) ->{
            DatePickerFragment dateFragment = new DatePickerFragment();
            host.showDatePicker(dateFragment, "to_date", fromDate, toDate);
        });

        // Section 7 starts a download and section 8 an email request.
        binding.section7Layout.setOnClickListener((v)->{
            onDownloadClick();
        });

        binding.section8Layout.setOnClickListener((v)->{
            onEmailClick();
        });

        // viewModel must be assigned here before any of the code below, or later reads of the
        // shared state fail.
        investorAccount = host.getOrder();
        accountDetails = host.getOrder();
        viewModel = host.getStatementState();
        String emailId = "";

        formData.checkDigit = inceptionLabel;
        formData.downloadFormat.set("PDF");
        host.refreshData();

        // The PAN comes from toDateText when it is non-empty and from fromDateText otherwise.
        // setPanNumber then writes the chosen value back into toDateText.
        if(viewModel.toDateText.get() != null && !viewModel.toDateText.get().isEmpty()){
            setPanNumber(viewModel.toDateText.get());
        } else{
            setPanNumber(viewModel.fromDateText.get());
        }

        // The email shown is folioText when it is non-empty and panText otherwise. An empty result
        // leaves the email field and label9's visibility unchanged.
        emailId =  (viewModel.folioText.get() != null && !viewModel.folioText.get().isEmpty()) ?
                viewModel.folioText.get() :
                viewModel.panText.get();

        if(!TextUtils.isEmpty(emailId)) {
            formData.emailId.set(emailId);
            if(TextUtils.isEmpty(emailId)){
                binding.label9TextView.setVisibility(View.GONE);
            }else{
                binding.label9TextView.setVisibility(View.VISIBLE);
            }

        }

        // Distributors are asked for the investor's PAN; other users see the plain PAN label.
        formData.panLabel.set(isDistributor() ? getString(R.string.enter_pan_number_investor) :
                getString(R.string.pan_number) );
    }

    /**
     * Keeps the form's PAN, the shared state's toDateText and the panEmpty flag in step, so an
     * empty or null reference marks the PAN as empty.
     */
    private void setPanNumber(String refNumber){
        formData.panNumber.set(refNumber);
        viewModel.toDateText.set(refNumber);
        formData.panEmpty.set(TextUtils.isEmpty(formData.panNumber.get()));

    }

    /**
     * Does nothing unless the parent fragment is a StatementsFragment.
     */
    private void notifyParentFragment(boolean value) {
        if(getParentFragment() != null &&
                getParentFragment() instanceof StatementsFragment){
            ((StatementsFragment)getParentFragment()).setDisplayPanNo(value);
        }
    }

    /**
     * On Android 6 and later the click only asks the host for storage permission and does not
     * request anything itself; below that it goes straight to a "D" request.
     */
    public void onDownloadClick(){

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                host.requestStoragePermission();
            } else{
                requestStatement("D");
            }
    }

    /**
     * Email requests need no storage permission, so they go straight to requestStatement.
     */
    public void onEmailClick(){
        requestStatement("E");
    }


    /**
     * Builds a dd-MM-yyyy label from the picked values, adding 1 to the 0-based month. For
     * example, (Y, 2, 5) gives "05-03-Y", while the CalendarDate keeps month 2.
     */
    @Override
    public void onDateSelected(int year, int month, int day, String tag){

        // "%02d" zero-pads day and month to two digits; "%4d" pads the year with spaces only when
        // it has fewer than four digits.
        Formatter datePart = new Formatter().format("%02d", day);
        Formatter monthPart = new Formatter().format("%02d", month+1);
        Formatter yearPart = new Formatter().format("%4d", year);
        String dateLabel = datePart + "-" + monthPart + "-" + yearPart;

        if(tag.equals("from_date")){
            if(fromDate == null){
                fromDate = new CalendarDate(year,month,day);
            } else {
                fromDate.setDay(day);
                fromDate.setMonth(month);
                fromDate.setYear(year);
            }

            // The from label goes into folioNumber and the to label into schemeCode;
            // validateSelection reads them back under the names end and start.
            formData.folioNumber.set(dateLabel);
            this.fromDateSet = true;

        } else if(tag.equals("to_date")){
            if(toDate == null){
                toDate = new CalendarDate(year,month,day);
            } else {
                toDate.setDay(day);
                toDate.setMonth(month);
                toDate.setYear(year);
            }
            formData.schemeCode.set(dateLabel);
            this.toDateSet = true;
        }

    }

    /**
     * Opens this app's system details screen with request code 101, where the user can grant the
     * permission.
     */
    private void openAppSettings(){
        Intent webIntent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uriUrl =  Uri.fromParts("package", getActivity().getPackageName(), null);

        webIntent.setData(uriUrl);
        startActivityForResult(webIntent,101);
    }

    /**
     * Tab selection triggers a download-type request using whatever options are currently set.
     */
    @Override
    public void onTabSelected() {
        requestStatement("D");
    }

    /**
     * Shows a permission-required dialog, and a confirmed result opens the app settings screen.
     */
    @Override
    public void loadInitialData() {
        String message = getActivity().getString(R.string.permission_required);
        DialogUtils.showTransactionSuccessSafe(getActivity(), new UserActionDialog.DialogListener(){
            @Override
            public void onResult(boolean result){
                if(result)
                    openAppSettings();
            }

            @Override
            public void onViewReady(){

            }
        }, message);

    }

    /**
     * The host's order is read again here, so the support log in showErrorMessage refers to the
     * order current at scheme selection.
     */
    @Override
    public void onSchemeSelected(String folioNumber) {
        this.folioNumber = folioNumber;
        investorAccount = host.getOrder();
    }

    /**
     * Copies the order's reference into the PAN fields and its account number into the email field
     * and the shared state. label9 is shown only when an account number exists, and the order
     * becomes the source for PAN requests.
     */
    @Override
    public void onDistributorTransaction(TransactionOrder order) {
        setPanNumber(order.getReference());
        formData.emailId.set(order.getAccountNo());
        viewModel.folioText.set(order.getAccountNo());

        if(TextUtils.isEmpty(order.getAccountNo())){
            binding.label9TextView.setVisibility(View.GONE);
        }else{
            binding.label9TextView.setVisibility(View.VISIBLE);
        }
        this.accountDetails = order;
    }


    /**
     * In PAN mode the type argument is not used, because submitStatementRequest chooses the
     * request type from the spinner instead.
     */
    public void requestStatement(String type){
        if(validateSelection()){
            if(isPanSelected()){
                submitStatementRequest();
            } else {
                fetchStatement(type);
            }
        }
    }

    /**
     * A distributor who has not picked a spinner option (position -1 or 0) gets a dialog and no
     * request is sent.
     */
    private void submitStatementRequest() {

        if (isDistributor()
                && selectedSentToPosition <= 0) {

            showMessage(R.string.select_option);

        } else {
            // Every path sends "E" as the first value. Position 2 sends type "D", position 3 sends
            // "D" and allows one retry with "I", and any other position sends "I".
            switch (selectedSentToPosition) {
                case 2:
                    requestStatementByType("E", "D", false);
                    break;
                case 3:
                    requestStatementByType("E", "D", true);
                    break;
                default:
                    requestStatementByType("E", "I", false);
                    break;

            }

        }
    }

    /**
     * Checks the network, builds the folio request without dates for the inception period, and
     * picks one of four calls. Before each call a support log entry is recorded through
     * showErrorMessage.
     */
    private void fetchStatement(String deliveryMethod){
        if (NetworkUtils.isNetworkConnected(getActivity())) {

            StatementRequest request = new StatementRequest(deliveryMethod).populate(false);

            String fromDate = request.getFromDate();
            String toDate = request.getToDate();
            String folioNo = request.getFolioNumber();
            String statementCode = request.getStatementCode();
            String requestType = request.getRequestType();
            String format = request.getFormat();

            // An empty bankDetailsText selects the investor endpoints, where "D" downloads and
            // anything else asks for email. A non-empty value selects the distributor endpoints,
            // where "E" asks for email and anything else downloads.
            if(TextUtils.isEmpty(viewModel.bankDetailsText.get())) {
                if (requestType.equalsIgnoreCase("D")) {
                    showErrorMessage(R.string.investor_request_acc_stmt_log);
                    downloadInvestorStatement(folioNo, statementCode, fromDate, toDate, requestType, format);
                } else {
                    showErrorMessage(R.string.investor_request_acc_stmt_log);
                    requestInvestorStatement(folioNo, statementCode, fromDate, toDate, requestType, format);
                }
            } else{
                if (requestType.equalsIgnoreCase("E")) {
                    showErrorMessage(R.string.investor_request_acc_stmt_log);
                    requestDistributorStatement(folioNo, statementCode, fromDate, toDate, requestType, format);
                } else {
                    showErrorMessage(R.string.investor_request_acc_stmt_log);
                    downloadDistributorStatement(folioNo, statementCode, fromDate, toDate, requestType, format);
                }

            }
        } else{
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Sends an email-type statement request for the folio through the distributor client. The
     * reply's message is shown through handleStatusMessage, and errors are mapped by
     * handleErrorCode.
     */
    private void requestDistributorStatement(String folioNumber, String statementCode, String fromDateTxt, String toDateTxt, String requestType, String downloadFormat) {

        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        FolioStatementRequest request = new FolioStatementRequest();
        // The folio value is passed through CommonUtils.decryptValue before it is placed in the
        // request.
        request.folioNumber = CommonUtils.decryptValue(folioNumber);
        request.dateType = statementCode;
        request.fromDate = fromDateTxt;
        request.toDate = toDateTxt;
        request.deliveryType = requestType;
        request.fileFormat = downloadFormat;

        DistributorTransactionClient tClient = new DistributorTransactionClient(false,false);
        tClient.insertAccountStatement(request, new ResultListener(){
            @Override
            public void onSuccess(Object result){
                handleDistributorResponse((StatusResponse)result);
            }



            private void handleDistributorResponse(StatusResponse result){
                DialogUtils.dismissAllDialogs();
                if (result != null) {
                    handleStatusMessage(result.getMessage());
                }
            }

            @Override
            public void onError(byte code){
                DialogUtils.dismissAllDialogs();
                handleErrorCode(code);
            }
        });
    }

    /**
     * The same request as the email version, but the reply carries file content, which
     * handleDownloadResponse decodes and saves under the given folio number.
     */
    private void downloadDistributorStatement(String folioNumber, String statementCode, String fromDateTxt, String toDateTxt, String requestType, String downloadFormat) {

        DialogUtils.showProgressDialog(getActivity(), R.string.downloading);
        FolioStatementRequest request = new FolioStatementRequest();
        request.folioNumber = CommonUtils.decryptValue(folioNumber);
        request.dateType = statementCode;
        request.fromDate = fromDateTxt;
        request.toDate = toDateTxt;
        request.deliveryType = requestType;
        request.fileFormat = downloadFormat;

        DistributorTransactionClient tClient = new DistributorTransactionClient(false,false);
        tClient.insertAccountStatementForInvestor(request, new ResultListener(){
            @Override
            public void onSuccess(Object result){
                handleFileResponse((FileContentResponse)result);
            }

            public void handleFileResponse(FileContentResponse response){
                DialogUtils.dismissAllDialogs();

                handleDownloadResponse(response, downloadFormat, folioNumber);
            }

            @Override
            public void onError(byte code){
                DialogUtils.dismissAllDialogs();
                handleErrorCode(code);
            }
        });
    }

    /**
     * A null message is ignored. An empty message is treated like error code 21, and any other
     * text is shown in a dialog.
     */
    private void handleStatusMessage(String message) {
        if (message != null) {
            if (TextUtils.isEmpty(message)) {
                handleErrorCode((byte) 21);
            } else {
                showMessageDialog(message);
            }
        }
    }

    /**
     * Despite the name this shows nothing. It formats the string resource with investorAccount's
     * message and submits a support request of type 18, and only when an investor order exists and
     * the network is up.
     */
    private void showErrorMessage(int id) {
        if(investorAccount == null ||
                !NetworkUtils.isNetworkConnected(getActivity().getApplicationContext()))
            return;

        String desc = String.format(getString(id), investorAccount.getMessage());

        Context context = getActivity().getApplicationContext();
        RequestProcessor.process(RequestProvider.buildSupportRequest(context, 18, desc));
    }

    /** The code of the last error that needs no message (29). */
    private int sentToCode;

    /**
     * Maps the byte codes: 21 and 47 show fixed errors, 29 shows nothing and only sets sentToCode,
     * and 20 hands off to the host with a flag that is true on the investor path. Any other code
     * shows the network error.
     */
    private void handleErrorCode(byte code) {
        switch (code) {
            case (byte) 21:
                showMessage(R.string.server_internal_error);
                break;
            case (byte) 29:
                sentToCode = 7;
                break;
            case (byte) 47:
                showMessage(R.string.error_communicating_to_server);
                break;
            case (byte) 20:
                host.handlePendingAccount(TextUtils.isEmpty(viewModel.bankDetailsText.get()));
                break;


            default:
                DialogUtils.showNetworkError(getActivity());
                break;
        }
    }


    /**
     * Email-type investor request. The CodeLabel reply is turned into a dialog by
     * handleAccountStatement.
     */
    private void requestInvestorStatement(String folioNum, String stCode, String fromDate, String toDate, String reqType, String format) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);

        StatementService.fetchAccountStatement(folioNum, stCode, fromDate, toDate, reqType, format, new ResultListener() {
            @Override
            public void onSuccess(Object result){
                handleStatement((CodeLabel) result);
            }

            public void handleStatement(CodeLabel result){
                DialogUtils.dismissAllDialogs();

                handleAccountStatement(result);

            }

            @Override
            public void onError(byte code) {
                // hideLoading dismisses the same dialogs as the other error paths.
                hideLoading();

                handleErrorCode(code);
            }
        });
    }

    private void hideLoading() {
        DialogUtils.dismissAllDialogs();
    }

    /**
     * Download-type investor request. On success the progress dialog is dismissed inside
     * handleDownloadResponse, not here.
     */
    private void downloadInvestorStatement(String folioNum, String stCode, String fromDate, String toDate, String reqType, String format) {


        DialogUtils.showProgressDialog(getActivity(), R.string.downloading);
        StatementService.fetchAccountStatementDetails(folioNum, stCode, fromDate, toDate, reqType, format, new ResultListener(){
            @Override
            public void onSuccess(Object result){
                handleFileResponse((FileContentResponse)result);
            }

            public void handleFileResponse(FileContentResponse response){

                handleDownloadResponse(response, format, folioNum);

            }

            @Override
            public void onError(byte code){
                DialogUtils.dismissAllDialogs();
                handleErrorCode(code);
            }
        });
    }

    /**
     * Does nothing unless accountDetails is set, which happens in setupClickListeners or
     * onDistributorTransaction. The "E" value is both the StatementRequest type and the check that
     * allows the result dialog.
     */
    private void requestStatementByType(String email, String t, boolean hasRetry) {

        if(accountDetails != null) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            // populate(true) gives the inception period explicit dates, from the fixed start date
            // to today, instead of the "SI" code.
            StatementRequest stRequest = new StatementRequest(email).populate(true);

            String fromDate = stRequest.getFromDate();
            String toDate =  stRequest.getToDate();
            String statementCode = stRequest.getStatementCode();
            String format = stRequest.getFormat();

            // The request combines the distributor flag, period code and dates from the form with
            // the account number, fund name, agent code and reference of accountDetails, plus the
            // type t.
            DistributorRequest distributorRequest = new DistributorRequest(isDistributor(),
                    statementCode,
                    accountDetails.getAccountNo(),
                    accountDetails.getFundName(),
                    accountDetails.getAgentCode(),
                    fromDate,
                    toDate,
                    accountDetails.getReference(),
                    t);

            DistributorTransactionClient client = new DistributorTransactionClient(true, true);
            client.processStatement(distributorRequest, new ResultListener() {
                @Override
                public void onSuccess(Object result){
                    handleResponses((List<ApiResponse>)result);
                }


                private void handleResponses(List<ApiResponse> apiResponse) {
                    DialogUtils.dismissAllDialogs();
                    // Only the first response is inspected. Code "12" on a retry-enabled call
                    // resends once with type "I" and retry off, so the retry cannot repeat.
                    if(hasRetry && TextUtils.equals(apiResponse.get(0).getResponseCode(), "12")) {
                        if (TextUtils.equals(apiResponse.get(0).getResponseCode(), "12")) {
                            requestStatementByType(email, "I", false);
                        }
                    } else {

                        ApiResponse response = apiResponse.get(0);
                        // The first response's description and code become a CodeLabel, so it is
                        // shown with the same rules as investor email replies.
                        if(response != null && TextUtils.equals(email, "E")){
                            CodeLabel codeLabel = new CodeLabel();
                            codeLabel.setLabel(response.getDescription());
                            codeLabel.setCode(response.getResponseCode());

                            handleAccountStatement(codeLabel);
                        }
                    }
                }

                @Override
                public void onError(byte code){
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(code);
                }
            });
        }
    }


    /**
     * Content that is empty or equal to "FAILED" (in any case) is reported as a statement failure.
     * Otherwise the decoded file is saved as pdf or xls, named after the folio number.
     */
    private void handleDownloadResponse(FileContentResponse response, String format, String folioNum ){
        DialogUtils.dismissAllDialogs();

        if(!TextUtils.isEmpty(response.getFileContent()) && !response.getFileContent().equalsIgnoreCase("FAILED")){
            DownloadResult result = new DownloadResult();
            String resultTitle = "";
            if(format.equalsIgnoreCase("PDF")) {
                // On Android 10 and later a copy also goes through MediaStore into the shared
                // Downloads folder. Success, and the file offered for opening, still come from
                // saveBase64File's app-specific copy.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    saveDocumentFromBase64(response.getFileContent(), folioNum, "pdf", true);

                result = saveBase64File(response.getFileContent(), folioNum, "pdf");

                resultTitle = getActivity().getString(R.string.download_success_msg);
            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    saveDocumentFromBase64(response.getFileContent(), folioNum, "xls", false);

                result = saveBase64File(response.getFileContent(), folioNum, "xls");
                resultTitle = getActivity().getString(R.string.download_success_msg);
            }

            // Kept in a field so the dialog callback can open the file after the user confirms.
            lastDownload = result;
            if(result.success)
                DialogUtils.showTransactionSuccessNoNullCheck(getActivity(), new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean result){
                        if(result)
                            openDownloadedFile(lastDownload);
                    }

                    @Override
                    public void onViewReady() {

                    }
                }, resultTitle);
            else
                showMessageDialog( getActivity().getString(R.string.download_failed_msg));

        } else{
            showMessageDialog( getActivity().getString(R.string.account_statement_failed_msg));
        }
    }
    /**
     * A null CodeLabel shows nothing. In every other case the label is shown when non-empty, and
     * the generic failure text when the label is empty; code "1" and other codes end up showing
     * the same dialog.
     */
    private void handleAccountStatement(CodeLabel codeLabel) {

        String title = "";
        String msgCode = "";

        if(codeLabel != null){
            title = codeLabel.getLabel();
            msgCode = codeLabel.getCode();

            if(TextUtils.isEmpty(msgCode) || TextUtils.isEmpty(title) ){
                String resultTitle = getActivity().getString(R.string.account_statement_failed_msg);
                showMessageDialog(TextUtils.isEmpty(title) ? resultTitle: title);
            } else if(msgCode.equalsIgnoreCase("1")) {
                showMessageDialog(title);

            }else{
                String resultTitle = getActivity().getString(R.string.account_statement_failed_msg);
                showMessageDialog(TextUtils.isEmpty(title) ? resultTitle: title);
            }
        }
    }

    /**
     * Shows the message in the transaction dialog, and the user's response is ignored.
     */
    private void showMessageDialog(final String message) {

        DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {
            }

            @Override
            public void onResult(boolean confirmed) {
            }
        }, message);

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    DownloadResult lastDownload;

    public void openDownloadedFile(DownloadResult result ){
        File file = new File(result.filePath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (mimetype == null)
            mimetype = "*/*";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getContext(), "com.briteTo.provider", file);
            intent.setDataAndType(uri, mimetype);
        } else
            intent.setDataAndType(uri, mimetype);

        // When no installed app can view the type, a dialog says so instead of crashing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessage(R.string.no_application_found_msg);
            e.printStackTrace();
        }
    }

    /**
     * Decodes the Base64 content and streams it into MediaStore. A failure there is only logged,
     * so the separate saveBase64File copy is still attempted.
     */
    private void saveDocumentFromBase64(String content, String fileName, String extension, boolean isPDF) {
        InputStream inputStream;
         try {
                byte[] pdfBytes = Base64.decode(content, Base64.DEFAULT);
                inputStream = new ByteArrayInputStream(pdfBytes);
                writeToMediaStore(getActivity(), inputStream, fileName, "FundApp/Statements", extension, isPDF);
            } catch (IOException e) {
             e.printStackTrace();
         }

    }

    /**
     * Inserts a Downloads entry with name, MIME type and relative path, writes the stream into it,
     * clears the pending flag and closes the input stream. If any of this fails with an
     * IOException, the entry is deleted and the exception is rethrown.
     */
    private void writeToMediaStore(
            Context context,
            InputStream inputStream,
            String fileName,
            String path,
            String extension,
            boolean isPDF) throws IOException {

        Uri externalContentUri;
        DownloadResult result = new DownloadResult();

        // Relative paths are resolved against the shared storage root, so "FundApp/Statements"
        // lands in Download/FundApp/Statements.
        String locatedPath = Environment.DIRECTORY_DOWNLOADS;

        if(!TextUtils.isEmpty(path))
            locatedPath = locatedPath + File.separator + path;

        result.filePath = locatedPath + "/" + fileName + "." + extension;

        // The display name carries no extension; MediaStore may add one based on the MIME type.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
        if(isPDF)
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/pdf");
        else
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/vnd.ms-excel");

        values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, locatedPath);
        values.put(MediaStore.Files.FileColumns.TITLE, fileName);
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, as each column expects.
        values.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Files.FileColumns.DATE_TAKEN, System.currentTimeMillis());
        ContentResolver resolver = context.getContentResolver();
        OutputStream outputStream = null;

        externalContentUri = MediaStore.Files.getContentUri("external");


        Uri uri = null;
        try {

            // A null uri from insert fails at openFileDescriptor, because assert statements do not
            // run on Android. That failure is rethrown as an IOException, which leads to the
            // delete below.
            uri = resolver.insert(externalContentUri, values);
            ParcelFileDescriptor fileDescriptor = null;
            FileOutputStream fos = null;
            try {
                assert uri != null;
                fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "w");
                assert fileDescriptor != null;
                fos = new FileOutputStream(fileDescriptor.getFileDescriptor());

                // The loop copies 4096 bytes per read and stops when read returns -1 at the end of
                // the stream.
                byte[] data = new byte[1024 * 4];
                // read 4kb at a time,
                int readByte = -1;
                while ((readByte = inputStream.read(data)) > 0) {
                    fos.write(data, 0, readByte);
                }
            } catch (Exception ex) {
                result.success = false;
                ex.printStackTrace();
                throw new IOException(ex);
            } finally {
                if (fos != null)
                    fos.close();
                inputStream.close();
                if (fileDescriptor != null)
                    fileDescriptor.close();
            }

            // Setting IS_PENDING to 0 makes the finished entry visible to other apps. The stream
            // opened next only confirms the entry can be written to, and it is closed in finally.
            result.success = true;
                values.clear();
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                context.getContentResolver().update(uri, values, null, null);
                outputStream = resolver.openOutputStream(uri);
                if(outputStream == null){
                    result.success = false;
                    throw new IOException("Failed to get output stream.");
                }

        }catch(IOException e){
            // The insert can be undone only here, so an entry whose write failed is removed before
            // the error propagates.
            result.success = false;
            // Don't leave an orphan entry in the MediaStore
            resolver.delete(uri, null, null);
            throw e;
        }finally {
            if (outputStream != null)
                outputStream.close();
        }
    }


    /**
     * Carries the result of saveBase64File: whether the write succeeded and the absolute path it
     * targeted.
     */
    public static class DownloadResult{
        public boolean success;
        public String filePath;
    }

    /**
     * Turns the form's current choices into server request values. It is an inner class because
     * populate reads the fragment's formData, labels, folio and picked dates.
     */
    private class StatementRequest {
        private String fromDate;
        private String toDate;
        private String folioNumber;
        private String statementCode;
        private String format;

        public String getRequestType() {
            return requestType;
        }

        private String requestType;

        public StatementRequest(String requestType){
            this.requestType = requestType;
        }
        public String getFromDate(){
            return fromDate;
        }

        public String getToDate(){
            return toDate;
        }

        public String getFolioNumber(){
            return folioNumber;
        }

        public String getStatementCode(){
            return statementCode;
        }

        public String getFormat(){
            return format;
        }

        /**
         * Resets every value first, so unused ones go out as empty strings. The dates argument
         * decides whether the inception period is sent as code "SI" with no dates, or as explicit
         * dates with no code.
         */
        public StatementRequest populate(Boolean dates){
            fromDate = "";
            toDate ="";
            statementCode = "";
            format = "";
            folioNumber = "";

            // Inception with dates = false gives code "SI" and no dates; with dates = true it
            // gives the fixed start date and today, with no code. The previous and current
            // financial years send only "PF" or "CF", and the range option sends only the picked
            // dates.
            if(formData.checkDigit.equalsIgnoreCase(inceptionLabel)){
                if(!dates) {
                    fromDate = "";
                    toDate = "";
                    statementCode = "SI";
                } else {
                    fromDate = formatFromDate(1);
                    toDate = formatToDate(1);
                }
            } else if(formData.checkDigit.equalsIgnoreCase(lastFinancialYearLabel)){
                statementCode = "PF";
            } else if(formData.checkDigit.equalsIgnoreCase(currentFinancialYearLabel)) {
                statementCode = "CF";
            } else if(formData.checkDigit.equalsIgnoreCase(selectDateRangeLabel)) {
                fromDate = formatFromDate(4);
                toDate = formatToDate(4);
            }


            // Only the part before the first "/" is sent, and a folio without "/" is sent whole.
            if(AccountStatementFragment.this.folioNumber.contains("/")){
                folioNumber = AccountStatementFragment.this.folioNumber.split("/")[0];
            } else {
                folioNumber = AccountStatementFragment.this.folioNumber;
            }

            format = formData.downloadFormat.get();
            return this ;
        }

        /**
         * Dates are formatted as dd-MMM-yyyy with the default locale's month abbreviations. Month
         * arguments to GregorianCalendar are 0-based, so 3 means April and 0 means January.
         */
        private String formatFromDate(int type) {

            String result ="";

            DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
             switch(type){
                 // If the current year is Y, case 2 gives 01-Apr of Y-2 and case 3 gives 01-Apr of
                 // Y-1.
                 case 2 :
                     Date previousYear = new GregorianCalendar(year-2,3, 1).getTime();
                     result = df.format(previousYear);
                     break;
                 case 3:
                     Date currentYear = new GregorianCalendar(year-1,3, 1).getTime();
                     result = df.format(currentYear);
                     break;
                 // The inception start is the fixed first of January of the year given in the
                 // code, regardless of today's date.
                 case 1 : {
                     Date leftDate = new GregorianCalendar(1997,0, 1).getTime();
                     result = df.format(leftDate);
                     break;
                 }
                 // Uses the picked from date, or returns an empty string if none was picked.
                 case 4 : {
                     CalendarDate selectedFrom = AccountStatementFragment.this.fromDate;
                     if(selectedFrom != null){
                         Date leftDate = new GregorianCalendar(selectedFrom.getYear(),selectedFrom.getMonth(), selectedFrom.getDay()).getTime();
                         result = df.format(leftDate);
                     }
                     break;
                 }
                 default:
                     break;
                }

            return result;
        }

        /**
         * The end-date counterpart of formatFromDate, in the same format: case 1 is today, case 4
         * is the picked to date, and cases 2 and 3 are 31 March of last year and of this year.
         */
        private String formatToDate(int type) {

            String result ="";

            DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

            switch(type) {
                // Case 1 pairs with the fixed inception start and ends the range at the current
                // date.
                case 1: {
                    Date date = new Date();
                    result = df.format(date);
                    break;
                }
                case 4 : {
                    CalendarDate selectedTo = AccountStatementFragment.this.toDate;
                    if(selectedTo != null){
                        Date leftDate = new GregorianCalendar(selectedTo.getYear(),selectedTo.getMonth(), selectedTo.getDay()).getTime();
                        result = df.format(leftDate);
                    }
                    break;
                }
                // Month 2 is March, so for current year Y case 2 gives 31-Mar of Y-1 and case 3
                // gives 31-Mar of Y.
                case 2 : {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    Date previousYear = new GregorianCalendar(year - 1, 2, 31).getTime();
                    result = df.format(previousYear);
                    break;
                }
                case 3:

                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    Date currentYear = new GregorianCalendar(year,2, 31).getTime();
                    result = df.format(currentYear);
                    break;
                default:
                    break;
            }
            return result;
        }
    }
}
