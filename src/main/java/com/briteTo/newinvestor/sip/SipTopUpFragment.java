/*
 * Collects an SIP top-up: either a fixed amount or a percentage, a top-up frequency, and a cap
 * given as an amount or as a date. The scheme and an editable flag arrive as arguments; the form
 * is prefilled from any existing top-up, and inputs are disabled when not editable. The percentage
 * comes back from TopupPercentageDialog through onPercentSelected, and the cap date comes from a
 * host activity implementing CapDatePickerHost, which answers through onDateSelected. On submit,
 * the inner TopUpValidator checks the fields in a fixed order, and a SipTransaction.TopUp is built
 * and passed to the TopUpListener. That listener must be set through setTopUpListener beforehand,
 * or the result is only logged.
 */
package com.briteTo.newinvestor.sip;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.SipTopUpBinding;
import com.briteTo.newinvestor.sip.model.SipTransaction;
import com.briteTo.newinvestor.sip.topup.TopupPercentageDialog;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.MinMaxInputFilter;
import com.briteTo.utils.ScreenUtils;

import android.support.v4.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SipTopUpFragment extends BaseFragment implements TopupPercentageDialog.TopupListener, DateSelectionListener {

    /**
     * Created on first use and then reused for every later showing.
     */
    private TopupPercentageDialog percentageDialog;
    /**
     * Chosen cap date, or null when none. Set from an existing top-up or by onDateSelected. Only
     * resetForm puts it back to null.
     */
    private Date capDate;

    /**
     * Text of the chosen percentage. It starts as null and is "" after a reset. While it is empty,
     * the frequency picker may offer the full list, and its value is passed to the percentage
     * dialog as the preset.
     */
    private String percentageText;

    private SipTransaction schemeDetails;
    private boolean editable;
    private SipTopUpBinding binding;

    /**
     * Read once in onCreate. On tablets the hints are plain, the notice is hidden and the clear
     * button is active.
     */
    private boolean isTablet;
    private TopUpListener topUpListener;

    public interface TopUpListener {
        void onInvestorSelected(SipTransaction.TopUp topup);
    }

    /**
     * The host activity must implement this for the cap date field to open a picker. Otherwise
     * tapping the field does nothing. The listener passed is this fragment.
     */
    public interface CapDatePickerHost {
        void onCapDatePickRequested(Date presetDate, DateSelectionListener listener);
    }

    /**
     * The two argument keys must match the ones read back in onCreate.
     */
    public static SipTopUpFragment newInstance(SipTransaction schemeDetails, boolean editable) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("SCHEME_DETAILS", schemeDetails);
        arguments.putBoolean("IS_EDITABLE", editable);
        SipTopUpFragment fragment = new SipTopUpFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.schemeDetails = getArguments().getParcelable("SCHEME_DETAILS");
        // If the key is missing, the form defaults to editable.
        this.editable = getArguments().getBoolean("IS_EDITABLE", true);

        isTablet = ScreenUtils.isTablet(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are attached before updateViewState. Checking a cap radio button there then
        // already toggles the matching field's visibility.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_investor_sip_top_up, container, false);
        bindHints();
        setupListeners();
        updateViewState();
        return binding.getRoot();
    }

    /**
     * This only ever turns inputs back on, and only when going from non-editable to editable with
     * a view present. Disabling is left to updateViewState, which refreshScheme also runs.
     */
    public void updateScheme(SipTransaction schemeDetails, boolean editable) {
        this.schemeDetails = schemeDetails;
        if (!this.editable && editable && binding != null) enableInputs();
        this.editable = editable;
    }

    public void refreshScheme(SipTransaction schemeDetails, boolean editable) {
        updateScheme(schemeDetails, editable);
        updateViewState();
    }

    /**
     * The binding null checks let this run through refreshScheme before onCreateView has built the
     * view.
     */
    private void updateViewState() {
        if (schemeDetails.hasTopUp()) {
            if (binding != null) fillFromDetails();
        } else {
            if (binding != null) {
                // Without an existing top-up, the cap defaults to amount. If the scheme is not
                // monthly, frequencyOptions returns a single entry, and that entry is filled in
                // automatically.
                binding.capTypeGroup.check(R.id.radio_amount);
                if (frequencyOptions(true).length == 1)
                    binding.topUpFrequency.setText(frequencyOptions(true)[0]);
            }
        }

        if (!editable && binding != null) disableInputs();
        if (isTablet) {
            if (binding != null) hideNotice();
        }
    }

    private void bindHints() {
        binding.topUpAmount.setHint(getString(R.string.sip_enter_top_up_hint));
        binding.topUpPercentage.setHint(styledHint(R.string.sip_enter_top_up_percentage_hint));
        binding.capAmount.setHint(getString(R.string.sip_top_up_cap_amount_hint_text));
        binding.capDateField.setHint(styledHint(R.string.sip_top_up_cap_date_hint_text));
    }

    /**
     * On phones the hint is wrapped in two small tags and an italic tag and parsed with
     * Html.fromHtml. On tablets it stays plain text.
     */
    private Spanned styledHint(int hint) {
        return isTablet ? new SpannableString(getString(hint)) : Html.fromHtml("<small><small><i>" + getString(hint) + "</i></small></small>");
    }

    private void setupListeners() {


        // Confirmed schemes get value-range filters from 0 to 10,000,000. Other schemes only limit
        // the amount fields to 14 characters.
        if(schemeDetails.isConfirmed()){
            setCappedFilters();
        }else {
            setLengthFilters();
        }

        // Amount and percentage exclude each other. Typing any amount blanks the percentage and
        // re-enables the date cap option. Clearing the amount to empty leaves the percentage
        // alone.
        binding.topUpAmount.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    binding.topUpPercentage.setText("");
                    percentageText = "";
                    enablePercentageInput();
                }
            }
        });

        // Only the selected cap field is visible. The hidden field keeps its text, but submitTopUp
        // reads only the selected kind.
        binding.capTypeGroup.setOnCheckedChangeListener((group,checkId)->{
                if (checkId == R.id.radio_amount) {
                    binding.capAmount.setVisibility(View.VISIBLE);
                    binding.capDateField.setVisibility(View.GONE);
                } else if (checkId == R.id.radio_date) {
                    binding.capDateField.setVisibility(View.VISIBLE);
                    binding.capAmount.setVisibility(View.GONE);
                }

        });

        // The clear button is only wired on tablets.
        if(ScreenUtils.isTablet(getContext())){
            binding.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearInputs();
                }
            });
        }

        binding.topUpPercentage.setOnClickListener(v -> showPercentageDialog());

        binding.topUpFrequency.setOnClickListener(v -> showFrequencyPicker());


        // The current capDate, possibly null, is passed as the picker's preset.
        binding.capDateField.setOnClickListener(v -> {
                if (getActivity() instanceof CapDatePickerHost) {
                    ((CapDatePickerHost) getActivity()).onCapDatePickRequested(capDate, this);
                }

        });

        binding.submitButton.setOnClickListener(v -> onSubmitClicked());

        binding.resetButton.setOnClickListener(v -> resetForm());
    }
    void setLengthFilters(){
        binding.topUpAmount.setInputFilter(new InputFilter.LengthFilter(14));
        binding.capAmount.setInputFilter(new InputFilter.LengthFilter(14));
    }
    /**
     * Text already above 1E07, the same bound the filters use, is cleared before the filters are
     * set.
     */
    void setCappedFilters(){
        clearIfTooLarge(binding.topUpAmount);
        clearIfTooLarge(binding.capAmount);
        binding.topUpAmount.setInputFilter(new MinMaxInputFilter(0, 10000000));
        binding.capAmount.setInputFilter(new MinMaxInputFilter(0, 10000000));
    }

    /**
     * For example, "12000000" is cleared while "10000000" is kept, because only values strictly
     * greater than 1E07 are cleared. Non-numeric text is logged and left as it is.
     */
    private void clearIfTooLarge(AmountToWords amount){
        try {
            if (amount != null && !TextUtils.isEmpty(amount.getText())) {
                double amountV = Double.parseDouble(amount.getText());
                if (amountV > 1E07) {
                    amount.setText("");
                }
            }
        } catch (NumberFormatException e) {
            AppLogger.debug("NumberFormatException", e.toString());
        }
    }


    /**
     * Zero amounts and counts are shown as empty fields. A non-zero count means a percentage
     * top-up, so the date cap option is disabled.
     */
    private void fillFromDetails() {
        SipTransaction.TopUp topUp = this.schemeDetails.getTopUp();
        percentageText = topUp.getCount() == 0 ? "" : String.valueOf(topUp.getCount());
        if (!TextUtils.isEmpty(percentageText)) {
            disablePercentageInput();
        }
        capDate = topUp.getCapDate();
        // Writing the amount before the percentage matters here. A non-empty amount fires the
        // watcher, which blanks the percentage field, clears percentageText and re-enables the
        // date cap option, before the percentage is written on the next line.
        binding.topUpAmount.setText(topUp.getAmount() == 0 ? "" : String.valueOf(topUp.getAmount()));
        binding.topUpPercentage.setText(topUp.getCount() == 0 ? "" : String.valueOf(topUp.getCount()));
        binding.topUpFrequency.setText(topUp.getFrequency());
        if(!topUp.getFrequency().isEmpty() && ! schemeDetails.getFrequency().isEmpty()){
            applyFrequencyDefault(topUp.getFrequency(),schemeDetails.getFrequency());
        }

        // A stored cap date selects the date cap. Otherwise the amount cap is selected. The cap
        // amount text is filled either way.
        if (capDate != null) {
            binding.capTypeGroup.check(R.id.radio_date);
        } else {
            binding.capTypeGroup.check(R.id.radio_amount);
        }
        binding.capAmount.setText(topUp.getCapAmount() == 0 ? "" : String.valueOf(topUp.getCapAmount()));
        showCapDate();

        AppLogger.verbose("topupamountlogs",binding.topUpAmount.getText());
    }

    /**
     * When the scheme frequency equals the second entry of sip_transaction_period, ignoring case,
     * any top-up frequency other than "Yearly" is replaced with the single restricted option.
     * Calling getActivity requires the fragment to be attached.
     */
    private void applyFrequencyDefault(String topUpfreq, String schemeFrequency){
        if(getActivity().getResources().getStringArray(R.array.sip_transaction_period)[1].equalsIgnoreCase(schemeFrequency)){
            if(!"Yearly".equalsIgnoreCase(topUpfreq))
                binding.topUpFrequency.setText(frequencyOptions(false)[0]);
        }
    }

    /**
     * Also hides the notice. enableInputs does not show it again.
     */
    private void disableInputs() {
        binding.topUpAmount.setEnabled(false);
        binding.topUpPercentage.setEnabled(false);
        binding.topUpFrequency.setEnabled(false);
        binding.capAmountOption.setEnabled(false);
        binding.capDateOption.setEnabled(false);
        binding.capAmount.setEnabled(false);
        binding.capDateField.setEnabled(false);
        if(ScreenUtils.isTablet(getContext())){
            binding.clearButton.setEnabled(false);
        }
        hideNotice();
    }

    private void enableInputs() {
        binding.topUpAmount.setEnabled(true);
        binding.topUpPercentage.setEnabled(true);
        binding.topUpFrequency.setEnabled(true);
        binding.capAmountOption.setEnabled(true);
        binding.capDateOption.setEnabled(true);
        binding.capAmount.setEnabled(true);
        binding.capDateField.setEnabled(true);
        if(ScreenUtils.isTablet(getContext())){
            binding.clearButton.setEnabled(true);
        }
    }

    private void hideNotice() {
        binding.topUpNote.setVisibility(View.GONE);
    }

    /**
     * The target fragment lets the dialog call onPercentSelected. Arguments are replaced on each
     * showing, so the dialog opens on the current percentage. Nothing happens while the dialog is
     * already visible.
     */
    private void showPercentageDialog() {
        if (percentageDialog == null) {
            percentageDialog = new TopupPercentageDialog();
            percentageDialog.setTargetFragment(this, 1);
        }
        if (!percentageDialog.isVisible()) {
            Bundle args = new Bundle();
            args.putString("topup_percenage_percel_key", percentageText);
            percentageDialog.setArguments(args);
            percentageDialog.show(getFragmentManager(), "Topup_percentage_frgment");
        }
    }

    /**
     * The amount is cleared after the percentage is set, and this does not blank the percentage
     * because the watcher only acts on non-empty text. A percentage top-up then forces the amount
     * cap and the single restricted frequency.
     */
    @Override
    public void onPercentSelected(Bundle capsule) {
        percentageText = String.valueOf(capsule.getLong("sip_percent_selcted_value"));
        binding.topUpPercentage.setText(percentageText);
        binding.topUpAmount.setText("");
        disablePercentageInput();
        binding.capTypeGroup.check(R.id.radio_amount);
        binding.topUpFrequency.setText(frequencyOptions(false)[0]);
    }

    /**
     * Despite its name, this disables only the date cap option and greys its label, leaving
     * percentage top-ups with the amount cap alone.
     */
    private void disablePercentageInput() {
        binding.capDateOption.setEnabled(false);
        binding.capDateOption.setTextColor(ContextCompat.getColor(getContext(), R.color.hint_text_color));
    }

    private void enablePercentageInput() {
        binding.capDateOption.setEnabled(true);
        binding.capDateOption.setTextColor(ContextCompat.getColor(getContext(), R.color.black_heading));
    }

    /**
     * The full list is offered only when no percentage is set and the scheme is monthly.
     */
    private void showFrequencyPicker() {
        String[] frequencyOpt = frequencyOptions(TextUtils.isEmpty(percentageText));
        DialogUtils.showListDialog(getContext(), getString(R.string.sip_transaction_top_up_frequency_label), frequencyOpt,
                (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    binding.topUpFrequency.setText(frequencyOpt[which]);
                });
    }

    /**
     * For example, a scheme frequency of "MONTHLY" with showFull true returns the whole
     * sip_top_up_frequency array. Any other case returns a one-element array holding entry 1 of
     * that array.
     */
    private String[] frequencyOptions(boolean showFull) {
        boolean isMonthly = "Monthly".equalsIgnoreCase(schemeDetails.getFrequency());
        return showFull && isMonthly ? getResources().getStringArray(R.array.sip_top_up_frequency) : new String[]{getResources().getStringArray(R.array.sip_top_up_frequency)[1]};
    }

    /**
     * clear() zeroes the time fields, so capDate falls at local midnight. The month is zero-based,
     * as Calendar.set expects.
     */
    @Override
    public void onDateSelected(int year, int month, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, dayOfMonth);
        capDate = date.getTime();
        showCapDate();
    }

    /**
     * The date is shown as two-digit day, short month name and four-digit year in US locale. A
     * null capDate leaves the field text unchanged.
     */
    private void showCapDate() {
        if (capDate != null) {
            SimpleDateFormat readableFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
            binding.capDateField.setText(readableFormat.format(capDate));
        }
    }

    /**
     * Unlike clearInputs, this also drops capDate and percentageText and, when editable,
     * re-enables the date cap option.
     */
    private void resetForm() {
        capDate = null;
        percentageText = "";
        binding.topUpAmount.setText("");
        binding.topUpPercentage.setText("");
        binding.topUpFrequency.setText("");
        binding.capAmount.setText("");
        binding.capDateField.setText("");
        if (editable) enablePercentageInput();
    }

    /**
     * The checks short-circuit, so only the first failing check shows its message.
     */
    private void onSubmitClicked() {
        TopUpValidator validator = new TopUpValidator();
        if (validator.hasAmountOrPercentage() && validator.hasFrequency() && validator.isPercentageFrequencyValid() && validator.isAmountValid() && validator.hasCapForAmount() && validator.isCapValid()) {
            submitTopUp();
        }
    }

    /**
     * An empty form counts as valid and submits a TopUp with zero amount and count. hasAnyInput
     * ignores the cap date, so a form holding only a date also counts as empty. The return value
     * tells the caller whether anything was passed on.
     */
    public boolean validateAndSave() {
        TopUpValidator validator = new TopUpValidator();
        if (!validator.hasAnyInput()) {
            submitTopUp();
            return true;
        }
        if (validator.hasAmountOrPercentage() && validator.hasFrequency() && validator.isPercentageFrequencyValid() && validator.isAmountValid() && validator.hasCapForAmount() && validator.isCapValid()) {
            submitTopUp();
            return true;
        }
        return false;
    }

    private void submitTopUp() {
        SipTransaction.TopUp topUp = new SipTransaction.TopUp();
        topUp.setAmount(getAmount());
        topUp.setCount(getPercentValue());
        topUp.setFrequency(binding.topUpFrequency.getText().toString());
        // Only the selected cap kind is stored. For the date cap, capDate is stored even when
        // null.
        if (binding.capTypeGroup.getCheckedRadioButtonId() == R.id.radio_amount) {
            if (!TextUtils.isEmpty(binding.capAmount.getText())) {
                topUp.setCapAmount(Long.parseLong(binding.capAmount.getText()));
            }
        } else {
            topUp.setCapDate(capDate);
        }
        if (topUpListener == null) {
            AppLogger.error("NewInvestorSipTopUpFragment", "Listener is null in top up fragment");
        } else {
            this.topUpListener.onInvestorSelected(topUp);
        }
    }

    /**
     * Empty text counts as 0. getPercentValue follows the same rule.
     */
    private long getAmount() {
        return TextUtils.isEmpty(binding.topUpAmount.getText()) ? 0 : Long.parseLong(binding.topUpAmount.getText());
    }

    private int getPercentValue() {
        return TextUtils.isEmpty(binding.topUpPercentage.getText()) ? 0 : Integer.parseInt(binding.topUpPercentage.getText().toString());
    }

    public void setTopUpListener(TopUpListener topUpListener) {
        this.topUpListener = topUpListener;
    }

    /**
     * Only empties the fields. capDate and percentageText keep their values.
     */
    public void clearInputs() {
        binding.topUpAmount.setText("");
        binding.topUpPercentage.setText("");
        binding.topUpFrequency.setText("");
        binding.capAmount.setText("");
        binding.capDateField.setText("");
    }

    /**
     * Each check shows its own message resource and returns false on failure, so callers chain the
     * checks with && to stop at the first failure.
     */
    private class TopUpValidator {
        boolean hasAmountOrPercentage() {
            if (TextUtils.isEmpty(binding.topUpAmount.getText()) && TextUtils.isEmpty(binding.topUpPercentage.getText())) {
                showMessageResId(R.string.select_sip_top_up_amount_percentage_dialog_message);
                return false;
            }
            return true;
        }

        boolean hasFrequency() {
            if (TextUtils.isEmpty(binding.topUpFrequency.getText())) {
                showMessageResId(R.string.select_sip_top_up_frequency_dialog_message);
                return false;
            }
            return true;
        }

        /**
         * A percentage top-up requires the frequency "Yearly", ignoring case.
         */
        boolean isPercentageFrequencyValid() {
            if (!TextUtils.isEmpty(binding.topUpPercentage.getText()) && !"Yearly".equalsIgnoreCase(binding.topUpFrequency.getText().toString())) {
                showMessageResId(R.string.sip_topup_percentage_frequency_validation_msg);
                return false;
            }
            return true;
        }

        /**
         * For example, 50 fails with the minimum message, and 150 passes the minimum but leaves
         * 150 % 100 = 50, so it fails the multiple-of-100 check. 300 passes both.
         */
        boolean isAmountValid() {
            if (!TextUtils.isEmpty(binding.topUpAmount.getText())) {
                double amount = Double.parseDouble(binding.topUpAmount.getText());
                if (amount == 0 || amount < 100) {
                    showMessageResId(R.string.select_minimum_sip_top_up_amount_dialog_message);
                    return false;
                }
                if (amount % 100 != 0) {
                    showMessageResId(R.string.select_sip_top_up_amount_multiple_dialog_message);
                    return false;
                }
            }

            return true;
        }

        /**
         * Because && binds tighter than ||, a percentage-only top-up must fill whichever cap kind
         * is selected: the cap amount text for the amount cap, or the cap date text for the date
         * cap. Top-ups with an amount need no cap.
         */
        boolean hasCapForAmount() {
            if (TextUtils.isEmpty(binding.topUpAmount.getText()) && (TextUtils.isEmpty(binding.capAmount.getText()) && isCapByAmount() || TextUtils.isEmpty(binding.capDateField.getText().toString()) && isCapByDate())) {
                showMessageResId(R.string.topup_cap_amt_required_msg_for_frequency);
                return false;
            }
            return true;
        }

        boolean isCapValid() {
            return isCapAmountValid()
                    && isCapDatePeriodValid();

        }

        /**
         * Passes when there is no cap amount text or the date cap is selected. Otherwise the cap
         * must cover the amounts, and the && binds before the ||.
         */
        private boolean isCapAmountValid() {
            return TextUtils.isEmpty(binding.capAmount.getText()) || isCapByDate() || isCapAboveAmounts() && isCapAmountAccepted();
        }

        boolean isCapByAmount() {
            return binding.capTypeGroup.getCheckedRadioButtonId() == R.id.radio_amount;
        }

        boolean isCapByDate() {
            return binding.capTypeGroup.getCheckedRadioButtonId() == R.id.radio_date;
        }

        // The cap amount has to cover the scheme amount plus the top-up amount
        private boolean isCapAboveAmounts() {
            // For example, with getAmount2 at 5000 and a top-up amount of 500, a cap of 5500
            // passes while 5400 shows the message and fails.
            long inv1Amt = schemeDetails.getAmount2();
            String str_amt = binding.topUpAmount.getText();
            long monthlyAmt = "".equals(str_amt) ? 0 : Long.parseLong(str_amt);
            if (Long.parseLong(binding.capAmount.getText()) >= inv1Amt + monthlyAmt) {
                return true;
            } else {
                showMessageResId(R.string.select_sip_top_up_amount_lesser_dialog_message);
                return false;
            }
        }

        private boolean isCapAmountAccepted() {
            return true;
        }

        /**
         * Applies only when a date is chosen, shown in the field and the date cap is selected. The
         * period check uses SipRules.isPeriodElapsed from the scheme start date to the cap date at
         * the top-up frequency. The message differs for "Yearly" and for any other frequency.
         */
        private boolean isCapDatePeriodValid() {
            if (capDate != null && !TextUtils.isEmpty(binding.capDateField.getText().toString())) {
                if (!isCapByAmount() && !SipRules.isPeriodElapsed(schemeDetails.getStartDate(), capDate, binding.topUpFrequency.getText().toString())) {
                    int alertMsg = "Yearly".equalsIgnoreCase(binding.topUpFrequency.getText().toString()) ? R.string.sip_top_up_cap_date_yearly_min : R.string.sip_top_up_cap_date_half_yearly_min;
                    showMessageResId(alertMsg);
                    return false;
                }
            }
            return true;
        }

        /**
         * The cap date is not counted as input here.
         */
        boolean hasAnyInput() {
            return !TextUtils.isEmpty(binding.topUpAmount.getText())
                    || !TextUtils.isEmpty(binding.topUpPercentage.getText())
                    || !TextUtils.isEmpty(binding.capAmount.getText())
                    || !TextUtils.isEmpty(binding.topUpFrequency.getText());
        }
    }
}
