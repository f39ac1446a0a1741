/*
 * Runs the iSave transaction summary screen: it inflates a data-bound layout and passes its radio,
 * checkbox and date events to the presenter object. The presenter drives the screen through this
 * class. submitForm binds its view models, isReady checks the picked date range, the checkbox
 * getters report consent state, and setStatus and loadSchemes react to server outcomes. Picked
 * dates are stored as SelectedDate values and as display text in dateForm, and isReady later
 * parses that text back. setPresenter must run before onResume, which calls the presenter without
 * a null check.
 */
package com.briteTo.investortransaction.isave;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.databinding.IsaveSummaryBinding;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.otpverification.InvestorOtpVerification;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class IsaveTransactionFragment extends BaseFragment implements IsaveContract.IsaveSchemePresenter {

    /**
     * Terms consent box from the account layout, cached by setupViews; isValid reads it and
     * setLoading writes it, so both need the view created first.
     */
    private CheckBox termsCheckBox;
    /**
     * Declaration box from the scheme layout, cached by setupViews; isSubmitted reads it and
     * setEditable writes it.
     */
    private CheckBox declarationCheckBox;
    /**
     * Within this class it is only written: 7 after a redeem outcome in setStatus, 0 on reset or a
     * confirmed cancel, and any value through selectTab.
     */
    protected int resultCode;
    /**
     * Arguments captured in onCreate; the other methods call getArguments directly instead of
     * using this copy.
     */
    private Bundle args;
    /**
     * Set only when the attached context implements LoginRedirectListener; setStatus case 20 uses
     * it without a null check.
     */
    private LoginRedirectListener host;
    private IsaveSummaryBinding binding;
    /**
     * Receives every UI event forwarded by this fragment and pushes state back through the
     * overridden methods.
     */
    private IsaveContract.IsaveSchemeView presenter;
    private TransactionSummaryViewModel transactionForm;
    private IsaveAmountViewModel optionsForm;
    private IsavePaymentViewModel accountForm;
    /**
     * Holds the from-date text (title) and to-date text (subtitle) that onSchemeSelected writes
     * and isReady parses.
     */
    private SchemeListViewModel dateForm;
    /**
     * Last picked dates with a 1-based month; each stays null until the picker returns for its
     * key.
     */
    private SelectedDate fromDate;
    private SelectedDate toDate;
    /**
     * Kept by loadSchemes; this class does not read them again.
     */
    private String schemeName;
    private List<SchemeItem> schemeList;

    @Override
    public void onIndicatorsChanged(IsaveContract.IsaveSchemeView object) {
        // Delegates to setPresenter, so this callback is another way of installing the presenter.
        setPresenter(object);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, args stays null.
        if (getArguments() != null) {
            args = getArguments();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter may receive this call several times during one
        // lifetime.
        this.presenter.onCategorySelected();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Called once at destruction, while onResume's matching call may have run several times
        // before it.
        presenter.onCategoryDeselected();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginRedirectListener) {
            host = (LoginRedirectListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // binding must exist before setupViews, which reads every view through it.
        binding = (IsaveSummaryBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_isave_transaction, container,
                false);
        setupViews();
        return binding.getRoot();
    }

    private void setupViews() {

        RadioGroup radioModesGroup = binding.modeRadioGroup;

        // When opened from a redeem scheme, the scheme option is fixed: the other two options are
        // disabled, their text colour is set explicitly, and the mode layout is disabled.
        if (getArguments() != null && getArguments().getBoolean("from_redeem_scheme", false)) {
            RadioButton app = binding.appOption;
            RadioButton schemeOption = binding.schemeOption;
            RadioButton folioCardOption = binding.folioCardOption;
            schemeOption.setChecked(true);
            app.setEnabled(false);
            folioCardOption.setEnabled(false);
            app.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_heading));
            folioCardOption.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_heading));
            binding.modeLayout.setEnabled(false);
        } else {
            binding.appOption.setChecked(true);
        }

        // Each listener forwards only when a presenter is set; events that arrive earlier are
        // dropped.
        radioModesGroup.setOnCheckedChangeListener((group, long_checkedId) -> {
            if (presenter != null) {
                presenter.onRadioGroupChecked(group, long_checkedId);
            }
        });

        binding.schemeLayout.schemeOptionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (presenter != null) {
                presenter.onRadioGroupUnchecked(group, checkedId);
            }
        });
        binding.accountLayout.accountOptionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (presenter != null) {
                presenter.onSecondRadioGroupChecked(group, checkedId);
            }
        });

        // Cached here because isValid, setLoading, isSubmitted and setEditable read these boxes
        // without going through binding.
        termsCheckBox = binding.accountLayout.termsCheckBox;
        declarationCheckBox = binding.schemeLayout.declarationCheckBox;

        binding.periodLayout.periodOptionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (presenter != null) {
                presenter.onThirdRadioGroupChecked(group, checkedId);
            }
        });

        final RadioButton plan = binding.accountLayout.planOption;
        // Size the account list to show three rows once the layout is measured.
        binding.accountLayout.accountList.post(() -> {
            binding.accountLayout.accountList.getLayoutParams().height = 3 * plan.getMeasuredHeight();
            binding.accountLayout.accountList.setMinimumHeight(3 * plan.getMeasuredHeight());

            AppLogger.debug("tag",3 * plan.getMeasuredHeight() + "");
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any launched activity, including OTP verification
        // (request 99), that returns 100 triggers the withdraw submit.
        if (resultCode == 100) presenter.onWithdrawSubmit();
    }

    public void setPresenter(IsaveContract.IsaveSchemeView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void submitForm(TransactionSummaryViewModel transactionForm,
            IsavePaymentViewModel accountForm, IsaveAmountViewModel optionsForm,
            SchemeListViewModel dateForm) {
        // Needs binding from onCreateView. The models go to binding variables with different
        // names: accountForm to schemeName, optionsForm to summary, dateForm to folioCard.
        this.transactionForm = transactionForm;
        this.accountForm = accountForm;
        this.optionsForm = optionsForm;
        this.dateForm = dateForm;
        binding.setSchemeOption(this.transactionForm);
        binding.setSummary(this.optionsForm);
        binding.setSchemeName(this.accountForm);
        binding.setFolioCard(this.dateForm);
        binding.setPlanSummary(presenter);
        binding.schemeLayout.setPresenter(presenter);
    }

    @Override public void showLoading() {
        // hideLoading clears every dialog, not just this progress dialog.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
    }

    @Override public void hideLoading() {
        DialogUtils.dismissAllDialogs();
    }

    @Override public void setRefreshing(Boolean refreshing) {
        // true selects the standard account hint and false the non-NRE hint.
        binding.accountLayout.accountNumberInput.setHint(
                refreshing ? getActivity().getString(R.string.select_account_number)
                        : getActivity().getString(R.string.select_account_number_non_nre));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onFolioSelected(DatePickerFragment datePicker, String dateKey) {
        // Pre-fills the picker from the stored date for the key, converting the month to 0-based
        // (stored 8 is sent as 7). With no stored date or an unknown key, all three values stay
        // -1.
        Bundle bundle = new Bundle();
        int year = -1, monthOfYear = -1, dayOfMonth = -1;
        if (dateKey.equals("from_date")) {
            if (fromDate != null) {
                dayOfMonth = fromDate.getDay();
                monthOfYear = fromDate.getMonth() - 1;
                year = fromDate.getYear();
            }
        } else if (dateKey.equals("to_date")) {
            if (toDate != null) {
                dayOfMonth = toDate.getDay();
                monthOfYear = toDate.getMonth() - 1;
                year = toDate.getYear();
            }
        }
        bundle.putString("date_range_key", dateKey);
        bundle.putInt("day", dayOfMonth);
        bundle.putInt("month", monthOfYear);
        bundle.putInt("year", year);
        // With a null picker the bundle is built but nothing is shown.
        if (datePicker != null) {
            datePicker.setArguments(bundle);
            datePicker.show(getActivity().getFragmentManager(), "Dialog");
        }
    }

    @Override
    public void onSchemeSelected(int year, int month, int day, String dateKey) {
        Formatter fmtDay = new Formatter().format("%02d", day);
        Formatter fmtMonth = new Formatter().format("%02d", month + 1);
        Formatter fmtYear = new Formatter().format("%4d", year);
        String inputText = fmtDay + "-" + fmtMonth + "-" + fmtYear;
        // The picker's month is 0-based and is stored 1-based: month 0 with day 5 stores month 1
        // and displays as "5-Jan-" plus the year.
        if (dateKey.equals("from_date")) {
            fromDate = new SelectedDate(year,month + 1,day);
            dateForm.setTitleText(formatSelectedDate(fromDate));
        } else if (dateKey.equals("to_date")) {
            toDate = new SelectedDate(year,month + 1,day);
            dateForm.setSubtitleText(formatSelectedDate(toDate));
        }
    }

    private String formatSelectedDate(SelectedDate date) {
        // The rebuilt string such as "5-3-2024" uses unpadded fields and a four-digit year;
        // SimpleDateFormat takes a "yy" year with more than two digits literally, so the year is
        // kept.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yy");
        Date d = null;
        try {
            d = inputDateFormat.parse(date.getDay() + "-" + date.getMonth() + "-" + date.getYear());
        } catch (ParseException e) {
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(d);

        // Produces an unpadded day, US short month name and full year, such as "5-Mar-2024", which
        // isReady's "dd-MMM-yyyy" pattern parses back.
        return cal.get(Calendar.DAY_OF_MONTH)
                + "-"
                + cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US)
                + "-"
                + cal.get(Calendar.YEAR);
    }

    /**
     * Plain holder for a picked date, with the month kept 1-based.
     */
    private class SelectedDate {
        int year;
        int month;
        int day;
        public SelectedDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
        public int getYear() {
            return year;
        }
        public int getMonth() {
            return month;
        }
        public int getDay() {
            return day;
        }
    }

    @Override
    public boolean isReady() {
        // Parses the two display texts written by formatSelectedDate. A null text becomes "",
        // which fails to parse and ends in the catch that returns true, so an unset or unparsable
        // date passes this check.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        Date fromDate;
        Date toDate;
        String fromDateString = dateForm.getTitleText().get() != null
                ? dateForm.getTitleText().get()
                : "";

        String toDateString = dateForm.getSubtitleText().get() != null
                ? dateForm.getSubtitleText().get() : "";
        try {
            fromDate = dateFormat.parse(fromDateString);
            toDate = dateFormat.parse(toDateString);
            // A range over 365 days is rejected. If the to-date precedes the from-date the count
            // is negative and passes here, so the ordering check below handles it.
            long days = daysBetween(fromDate, toDate);
            if (days > 365) {
                DialogUtils.showAlertDialog(getActivity(), R.string.invalid_no_of_days,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return false;
            }
            // Checks run in order: the to-date must be before now, then the from-date, then the
            // to-date must not precede the from-date. Each failure shows its own alert and returns
            // false.
            if (isBeforeToday(toDate)) {
                if (isBeforeToday(fromDate)) {
                    if (toDate.before(fromDate)) {
                        DialogUtils.showAlertDialog(getActivity(),
                                R.string.from_date_can_not_be_greater, R.string.ok,
                                DialogUtils.createNoOpListener(getActivity()));
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.invalid_from_date,
                            R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    return false;
                }
            } else {
                DialogUtils.showAlertDialog(getActivity(), R.string.invalid_to_date, R.string.ok,
                        DialogUtils.createNoOpListener(getActivity()));
                return false;
            }
        } catch (ParseException e) {
            return true;
        }
    }

    @Override
    public boolean isValid() {
        // Readiness for submission depends only on the terms box.
        return termsCheckBox.isChecked();
    }

    @Override public void setLoading(boolean b) {
        // Changes the terms box, not any progress indicator.
        termsCheckBox.setChecked(b);
    }

    @Override public IsaveSummaryBinding getSchemeDetails() {
        return binding;
    }

    @Override
    public void loadSchemes(String schemeName, List<SchemeItem> schemeList) {
        this.schemeName = schemeName;
        this.schemeList = schemeList;

        String message;
        String schemeListInfo;
        StringBuilder sb = new StringBuilder();
        // Looked up before the empty-list check, and used below without a null check.
        TransactionOrder order = TransactionCache.getInstance().findActiveOrder();
        if (schemeList == null || schemeList.isEmpty()) {
            return;
        }
        // A single scheme gets no number. Several schemes are numbered by separators, and "1. " is
        // prefixed afterwards, giving "1. A, \n2. B" for two items.
        for (int i = 0; i < schemeList.size(); i++) {
            SchemeItem currentScheme = schemeList.get(i);
            if (i != 0) {
                sb.append(", ").append("\n").append(i + 1).append(". ");
            }
            sb.append(getString(R.string.transaction_success_scheme_item, currentScheme.getSchemeName(),
                    currentScheme.getAmount()));
        }
        if (schemeList.size() > 1) {
            sb.insert(0, "1. ");
        }

        schemeListInfo = sb.toString();
        message = getString(R.string.transaction_success_msg_purchase_only);

        // The first scheme's transaction date stands for the whole list.
        String purchaseMsg =
                formatSuccessMessage(message, order.getInvestorName(), order.getFolioNumber(), schemeListInfo,
                        schemeList.get(0).getTransactionDate());

        // Closing the summary resets stored state and finishes the activity, so the screen ends
        // after a success.
        new AppDialog(getContext()).setMessage((CharSequence) purchaseMsg).setFixedHeight(true)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    onSuccessDismissed();
                }).show();
    }

    /**
     * Actions performed after success message has been shown.
     */
    private void onSuccessDismissed() {
        resetTransactionState();
    }

    /**
     * Resets the stored transaction values and closes the activity.
     */
    private void resetTransactionState() {
        // Preferences return to amount "0", units "0" and option byte 1 before the activity is
        // finished.
        resultCode = 0;
        PreferenceManager preferences = PreferenceManager.getInstance();
        preferences.putString("transaction_amount", "0");
        preferences.putString("transaction_units", "0");
        preferences.putByte("transaction_option", (byte) 1);
        getActivity().finish();
    }

    @Override
    public void setStatus(byte status, boolean redeemed) {
        // Status 20 redirects to login. Status 21 with redeemed, and status 29, confirm the redeem
        // when active and set resultCode 7. Status 21 without redeemed shows a server error.
        // Status 47 shows a communication error only when active. Any other code shows a server
        // error whose OK finishes the activity.
        switch (status) {
            case 20:
                host.showLoginRedirect(getActivity(), "Investor");
                break;
            case 21:
                if (redeemed) {
                    if (isActive) showRedeemConfirmation();
                    resultCode = 7;
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, createDismissListener());
                    presenter.resetTerms();
                }
                break;
            case 29:
                if (isActive) showRedeemConfirmation();
                resultCode = 7;
                break;
            case 47:
                if (isActive) {
                    DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, createDismissListener());
                    presenter.resetTerms();
                }
                break;
            case 27:
                // Case 27 continues into default, so the network error is followed by the server
                // error alert and resetTerms runs twice.
                DialogUtils.showNetworkError(getActivity());
                presenter.resetTerms();
                // falls through
            default:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, (dialogInterface, i) -> getActivity().finish());
                presenter.resetTerms();
        }
    }

    public DialogInterface.OnClickListener createDismissListener() {
        // Finishes the activity only for the redeem flow; the dialog is cancelled either way.
        return (dialog, which) -> {
            finishIfFromRedeem();
            dialog.cancel();
        };
    }

    public void finishIfFromRedeem() {
        if (getArguments() != null) {
            if (getArguments().getBoolean("from_redeem_scheme", false)) {
                getActivity().finish();
            }
        }
    }

    private void showRedeemConfirmation() {
        // Only a "yes" answer clears resultCode and tells the presenter the payment was cancelled;
        // "no" leaves state unchanged.
        DialogUtils.showTransactionFailure(getActivity(),
                new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean yes) {
                        if (yes) {
                            resultCode = 0;
                            presenter.onPaymentCancelled();
                        }
                    }

                    @Override
                    public void onViewReady() {

                    }
                });
    }

    @Override
    public void selectTab(int tab) {
        // The tab index is stored in resultCode; no other field tracks it.
        this.resultCode = tab;
    }

    @Override
    public boolean isSubmitted() {
        return declarationCheckBox.isChecked();
    }

    @Override
    public void setEditable(boolean editable) {
        declarationCheckBox.setChecked(editable);
    }

    @Override
    public void setVisible(boolean visible) {
        // Drives the confirm box in the account layout; hasSchemes reads the same box.
        binding.accountLayout.confirmCheckBox.setChecked(visible);
    }

    @Override
    public boolean hasSchemes() {
        return binding.accountLayout.confirmCheckBox.isChecked();
    }

    @Override
    public boolean hasPendingRequest() {
        // Reports the base class's isActive flag, which also gates the dialogs in setStatus.
        return isActive;
    }

    @Override
    public String buildSchemeCodeWithSuffix(String count, String dividendName,
            String nomineeName, String suffix, String createdDate,
            String relationshipValue) {
        // Both builders delegate to the base class's formatting helpers without changing the
        // arguments.
        return formatSuccessMessage6(count, dividendName, nomineeName, suffix, createdDate, relationshipValue);
    }

    @Override
    public String buildSchemeCode(String dividendOption, String dividendName,
            String amount, String isinCode, String isinName) {
        return formatSuccessText(dividendOption, dividendName, amount, isinCode, isinName);
    }


    /**
     * Casts the host activity, so this fails with ClassCastException unless the fragment sits in
     * ISaveTransactionActivity.
     */
    @Override
    public void releaseResources(){
        ((ISaveTransactionActivity)getActivity()).onRequestCallBack();

    }

    @Override
    public String getSelectedFolioCode() {
        RadioButton app = getSchemeDetails().schemeLayout.folioOption;
        // Returns "Y" when the folio option is checked and "N" otherwise, including when the view
        // is absent.
        return app != null && app.isChecked() ? "Y" : "N";
    }

    @Override
    public void reload() {
        // Disables and greys the action button; cancel restores both. Either call does nothing
        // while binding is null.
        if (binding != null) {
            binding.schemeLayout.actionButton.setEnabled(false);
            binding.schemeLayout.actionButton.setTextColor(ContextCompat.getColor(getContext(),R.color.hint_text_color));
        }
    }

    @Override
    public void cancel() {
        if (binding != null) {
            binding.schemeLayout.actionButton.setEnabled(true);
            binding.schemeLayout.actionButton.setTextColor(ContextCompat.getColor(getContext(),R.color.black_heading));
        }
    }

    @Override
    public void dispose() {

        // Email comes from the active order's secondary code and mobile from its account number,
        // with null turned into "".
        String email = CommonUtils.nullToEmpty(
                TransactionCache.getInstance().findActiveOrder().getSecondaryCode());

        String mobile = CommonUtils.nullToEmpty(
                TransactionCache.getInstance().findActiveOrder().getAccountNo());

        // If both contacts are empty, an error message is shown and no request is sent; if the
        // device is offline, a network error is shown instead.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
            showMessageResId(R.string.email_phone_otp_error_msg);
        } else {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showNetworkError(getActivity());
            } else {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                RegistrationService.sendOtp(email, mobile, new ResultListener() {
                    @Override
                    public void onSuccess(Object responseData) {
                        OtpResponse response = (OtpResponse) responseData;
                        handleOtpResponse(response);
                    }

                    public void handleOtpResponse(OtpResponse response) {
                        DialogUtils.dismissAllDialogs();

                        // Status "4" means the OTP was not sent. Status "5" shows its message and
                        // then redirects to login. Any other status shows its message and then
                        // opens verification with the returned otpId.
                        if ("4".equals(response.status)) {
                            showMessageResId(R.string.reg_msg_otp_not_sent);
                        } else if ("5".equals(
                                response.status)) {
                            new AppDialog(getActivity()).setCancelable(false)
                                    .setMessage(CommonUtils.getOtpMessageRes(response.status))
                                    .setOnClickListener((dialog, which) -> {
                                        dialog.dismiss();
                                        redirectToLogin(getContext(), "Investor");
                                    }).show();
                        } else {
                            new AppDialog(getActivity()).setCancelable(false)
                                    .setMessage(CommonUtils.getOtpMessageRes(response.status))
                                    .setOnClickListener(
                                            (dialog, which) -> {
                                                dialog.dismiss();
                                                startOtpVerification(response.otpId);
                                            }).show();
                        }
                    }

                    @Override
                    public void onError(byte status) {
                        DialogUtils.dismissAllDialogs();
                        // Status 20 here leads to login as in setStatus; every other error shows
                        // the server error message.
                        if (status == 20) {
                            redirectToLogin(getContext(), "Investor");
                        } else {
                            showMessageResId(R.string.server_internal_error);
                        }
                    }
                });
            }
        }
    }

    private void startOtpVerification(String otpId) {
        // Passes the OTP id and the same contact fields that dispose used, reading them from the
        // active order again. The result comes back under request 99, and onActivityResult ignores
        // it unless the result code is 100.
        Intent intent = new Intent(getActivity(), InvestorOtpVerification.class);
        intent.putExtra("otpid", otpId);
        intent.putExtra("mobielNumber",
                TransactionCache.getInstance().findActiveOrder().getAccountNo());
        intent.putExtra("email",
                TransactionCache.getInstance().findActiveOrder().getSecondaryCode());
        startActivityForResult(intent, 99);
    }

    @Override
    public void onIndicatorIndexChanged(int index) {
        // The index is shown as a string resource id.
        showMessageResId(index);
    }

    @Override
    public void onIndicatorNameChanged(String name) {
        showMessage3(name);
    }

    /**
     * Whole days from d1 to d2 on the local clock, so a daylight-saving change between them does
     * not shift the count, truncated toward zero; 36 hours gives 1, and minus 36 hours gives -1.
     */
    private int daysBetween(Date d1, Date d2) {
        return SipTransactionUtils.daysBetween(d1, d2);
    }

    /**
     * Compares with the current instant, not the start of today. A parsed date has time 00:00, so
     * today's date already counts as before now and is accepted as a to-date.
     */
    private boolean isBeforeToday(Date d1) {
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("dd-MMM-yyyy");
        GregorianCalendar calendar = new GregorianCalendar();
        return d1.before(calendar.getTime());
    }
}
