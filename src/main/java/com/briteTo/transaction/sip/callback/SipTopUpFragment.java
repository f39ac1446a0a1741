/*
 * Collects an optional SIP top-up: either a fixed amount or a percentage, a top-up frequency, and
 * a cap given either as an amount or as a date. It reads the scheme, the OTM flag and the editable
 * flag from its arguments. When the scheme already carries top-up details, it prefills the form
 * from them. The amount and the percentage exclude each other: typing an amount clears the
 * percentage, and choosing a percentage in PercentageDialog clears the amount. The cap date comes
 * back through onDateSet from a picker opened by a DateRequestListener activity. On submit,
 * TopUpValidator checks the fields in a fixed order, stopping at the first failure with a message.
 * A valid form is packed into a SipSchemeCallback and given to the TopUpListener.
 */
package com.briteTo.transaction.sip.callback;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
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
import com.briteTo.databinding.FragmentSipTopUpBinding;
import com.briteTo.transaction.sip.SipActivity;
import com.briteTo.transaction.sip.SipDateUtils;
import com.briteTo.transaction.sip.SipHelper;
import com.briteTo.transaction.sip.SipTransactionItem;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.MinMaxInputFilter;
import com.briteTo.utils.ScreenUtils;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class SipTopUpFragment extends BaseFragment implements DateSetCallback, PercentageDialog.PercentageSelectListener {

    private static final String TAG = SipTopUpFragment.class.getSimpleName();

    private FragmentSipTopUpBinding binding;

    /**
     * The scheme being topped up. It must be non-null from onCreate onward, since applyState,
     * setupListeners and the validators read it.
     */
    private SipTransactionItem schemeDetails;
    private boolean isTablet;
    private boolean isEditable;
    /**
     * Receives the built top-up, or null when it is withdrawn. While it is null, a submit is
     * logged and dropped.
     */
    private TopUpListener listener = null;
    private boolean isOtm;

    /**
     * Created once on first use and reused for later shows.
     */
    private PercentageDialog percentageDialog;

    /**
     * The cap date, set by onDateSet or prefilled from existing details. It is shown in
     * capDateField and sent only when the date cap is selected.
     */
    private LocalDate selectedDate;
    /**
     * The percentage as text, with "" meaning none. It is passed to PercentageDialog to highlight
     * the current choice and decides which frequency options are offered.
     */
    private String percentageValue;


    public interface TopUpListener {
        void onInvestorSelected(SipTransactionItem.SipSchemeCallback sipTopUpDetails);
    }

    public interface DateRequestListener {

        void openDatePicker(boolean isOtm, LocalDate currentDate, DateSetCallback callback);

    }

    /**
     * These argument keys are read back in onCreate.
     */
    public static SipTopUpFragment newInstance(SipTransactionItem schemeDetails, boolean isOtm,
                                               boolean isEditable) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SCHEME_DETAILS", schemeDetails);
        bundle.putBoolean("IS_OTM", isOtm);
        bundle.putBoolean("IS_EDITABLE", isEditable);
        SipTopUpFragment fragment = new SipTopUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schemeDetails = getArguments().getParcelable("SCHEME_DETAILS");
        isOtm = getArguments().getBoolean("IS_OTM");
        // The default of true applies only when the key is absent, which newInstance never allows.
        isEditable = getArguments().getBoolean("IS_EDITABLE", true);
        isTablet = ScreenUtils.isTablet(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = (FragmentSipTopUpBinding) DataBindingUtil
                .inflate(inflater, R.layout.sip_top_up_fragment, container, false);

        // Listeners are attached before applyState, so checking a cap radio while applying state
        // already fires the listener that shows the matching cap field.
        bindHints();
        setupListeners();
        applyState();

        return binding.getRoot();
    }

    /**
     * Only a change from not editable to editable acts at once, and it needs the binding to exist.
     * Turning editing off takes effect only when applyState runs, as it does in setDetails.
     */
    public void updateDetails(SipTransactionItem details, boolean isOtm, boolean isEditable) {
        this.schemeDetails = details;
        this.isOtm = isOtm;
        if (!this.isEditable && isEditable) {
            enableFields();
        }
        this.isEditable = isEditable;
    }

    public void setDetails(SipTransactionItem details, boolean isOtm, boolean isEditable) {
        updateDetails(details, isOtm, isEditable);
        applyState();
    }

    private void applyState() {
        // Before onCreateView the binding is null and nothing is drawn. onCreateView calls this
        // again once the views exist.
        if (binding != null && schemeDetails.hasTopUpDetails()) {
            populateFromDetails();
        } else if (binding != null) {
            binding.frequencyGroup.check(R.id.radio_amount);
            binding.amountRadio.setChecked(true);
        }

        if (!isEditable && binding != null) {
            disableFields();
        }

        // Tablets never show the info label.
        if (isTablet && binding != null) {
            hideInfoLabel();
        }
    }

    private void bindHints() {
        binding.amountField.setHint(R.string.sip_enter_top_up_hint);
        binding.percentageField.setHint(getHintText(R.string.sip_enter_top_up_percentage_hint));
        binding.capAmountField.setHint(R.string.sip_top_up_cap_amount_hint_text);
        binding.capDateField.setHint(getHintText(R.string.sip_top_up_cap_date_hint_text));
    }

    private Spanned getHintText(@StringRes int id) {
        // On phones the hint is wrapped in two small tags and italics, so it renders smaller and
        // slanted. Tablets get the plain string.
        return isTablet ? new SpannableString(getString(id)) :
                Html.fromHtml("<small><small><i>" + getString(id) + "</i></small></small>");
    }

    private void setupListeners() {
        // With amount limits, any value above 10,000,000 is cleared and a 0 to 10,000,000 filter
        // is set. Without them, only a 14-character length limit applies.
        if (schemeDetails.hasAmountLimits()) {
            applyAmountFilters();
        } else {
            limitInputLength();
        }
        binding.amountField.addWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a non-empty amount clears the percentage. Emptying the amount leaves the
                // percentage untouched.
                if (editable.length() > 0) {
                    binding.percentageField.setText("");
                    percentageValue = "";
                    enablePercentageHint();
                }
            }
        });

        // Only one cap field is visible at a time. Any other radio id leaves both fields as they
        // are.
        binding.frequencyGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            if (id == R.id.radio_amount) {
                binding.capAmountField.setVisibility(View.VISIBLE);
                binding.capDateField.setVisibility(View.GONE);
            } else if (id == R.id.radio_date) {
                binding.capDateField.setVisibility(View.VISIBLE);
                binding.capAmountField.setVisibility(View.GONE);
            }
        });

        // The reset button is wired only on tablets. It uses clearInputs, which, unlike clearAll,
        // keeps selectedDate and percentageValue.
        if (ScreenUtils.isTablet(getContext())) {
            binding.resetButton.setOnClickListener(view -> clearInputs());
        }

        binding.percentageField.setOnClickListener(view -> showPercentageDialog());

        binding.frequencyField.setOnClickListener(view -> showFrequencyDialog());

        // If the activity does not implement DateRequestListener, the tap does nothing. The picker
        // reports back through onDateSet on this fragment.
        binding.capDateField.setOnClickListener(view -> {
            if (getActivity() instanceof DateRequestListener) {
                ((DateRequestListener) getActivity())
                        .openDatePicker(isOtm, selectedDate, this);
            }
        });

        binding.submitButton.setOnClickListener(view -> submitIfValid());

        binding.clearButton.setOnClickListener(view -> clearAll());
    }

    public void limitInputLength() {
        binding.amountField.setInputFilter(new InputFilter.LengthFilter(14));
        binding.capAmountField.setInputFilter(new InputFilter.LengthFilter(14));
    }

    public void applyAmountFilters() {
        clearIfExceedsLimit(binding.amountField);
        clearIfExceedsLimit(binding.capAmountField);
        binding.amountField.setInputFilter(new MinMaxInputFilter(0, 10000000));
        binding.capAmountField.setInputFilter(new MinMaxInputFilter(0, 10000000));
    }

    private void clearIfExceedsLimit(AmountToWords editText) {
        try {
            // For example, "12000000" parses above 10,000,000 and is cleared. Text that
            // Double.parseDouble rejects is only logged and left in place.
            if (editText != null && !TextUtils.isEmpty(editText.getText()) &&
                Double.parseDouble(editText.getText()) > 10000000)
                editText.setText("");
        } catch (NumberFormatException ex) {
            AppLogger.debug("NumberFormatException", ex.toString());
        }
    }

    private void populateFromDetails() {
        SipTransactionItem.SipSchemeCallback topupDetails = schemeDetails.getTopUpDetails();
        // A stored percentage of 0 means no percentage and becomes "", which keeps the percentage
        // hint active.
        percentageValue = topupDetails.getPercentage() == 0 ?
                "" : String.valueOf(topupDetails.getPercentage());
        if (!TextUtils.isEmpty(percentageValue)) {
            disablePercentageHint();
        }
        selectedDate = topupDetails.getStartDate();

        // The amount is written before the percentage. The amount watcher may clear the percentage
        // field and percentageValue, and this happens before the percentage text is set on the
        // next line.
        binding.amountField.setText(topupDetails.getAmount() == 0 ?
                "" : String.valueOf(topupDetails.getAmount()));
        binding.percentageField.setText(topupDetails.getPercentage() == 0 ?
                "" : String.valueOf(topupDetails.getPercentage()));
        binding.frequencyField.setText(topupDetails.getFrequency());
        // A stored start date selects the date cap. Without one, the amount cap is selected.
        if (selectedDate != null) {
            binding.frequencyGroup.check(R.id.radio_date);
        } else {
            binding.frequencyGroup.check(R.id.radio_amount);
            binding.amountRadio.setChecked(true);
        }
        binding.capAmountField.setText(topupDetails.getCapAmount() == 0 ? "" :
                String.valueOf(topupDetails.getCapAmount()));
        showSelectedDate();
    }

    private void disableFields() {
        binding.amountField.setEnabled(false);
        binding.percentageField.setEnabled(false);
        binding.frequencyField.setEnabled(false);
        binding.amountRadio.setEnabled(false);
        binding.percentageLabel.setEnabled(false);
        binding.capAmountField.setEnabled(false);
        binding.capDateField.setEnabled(false);
        // The reset button can be absent from the layout, so it is checked before use.
        if (binding.resetButton != null) {
            binding.resetButton.setEnabled(false);
        }
        hideInfoLabel();
    }

    private void enableFields() {
        binding.amountField.setEnabled(true);
        binding.percentageField.setEnabled(true);
        binding.frequencyField.setEnabled(true);
        binding.amountRadio.setEnabled(true);
        binding.percentageLabel.setEnabled(true);
        binding.capAmountField.setEnabled(true);
        binding.capDateField.setEnabled(true);
        if (binding.resetButton != null) {
            binding.resetButton.setEnabled(true);
        }
    }

    private void hideInfoLabel() {
        binding.infoLabel.setVisibility(View.GONE);
    }

    private void showPercentageDialog() {
        if (percentageDialog == null) {
            percentageDialog = new PercentageDialog();
            // Request code 1 marks this fragment as the dialog's target. PercentageDialog casts
            // the target to this class to deliver the result.
            percentageDialog.setTargetFragment(SipTopUpFragment.this, 1);
        }
        // A fresh bundle is set on each show, carrying the current percentage that the dialog
        // highlights on resume.
        if (!percentageDialog.isVisible()) {
            Bundle args = new Bundle();
            args.putString("topup_percenage_percel_key", percentageValue);
            percentageDialog.setArguments(args);
            percentageDialog.show(getFragmentManager(), "Topup_percentage_frgment");
        }
    }

    @Override
    public void onPercentageSelected(final Bundle args) {
        // The dialog stores the value as a long, for example 15L, which becomes "15" here.
        long val = args.getLong("sip_percent_selcted_value");
        percentageValue = String.valueOf(val);
        binding.percentageField.setText(percentageValue);
        // Clearing the amount triggers no clearing from the amount watcher, because the text is
        // now empty.
        binding.amountField.setText("");
        disablePercentageHint();
        binding.frequencyGroup.check(R.id.radio_amount);
        binding.amountRadio.setChecked(true);
        // A percentage forces the amount cap and the single option that getFrequencyOptions(false)
        // returns, the second entry of the frequency array.
        binding.frequencyField.setText(getFrequencyOptions(false)[0]);
    }

    private void disablePercentageHint() {
        binding.percentageLabel.setEnabled(false);
        binding.percentageLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.hint_text_color));
    }

    private void enablePercentageHint() {
        binding.percentageLabel.setEnabled(true);
        binding.percentageLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black_heading));
    }

    private void showFrequencyDialog() {
        // The full list is possible only while no percentage is set.
        final String[] options = getFrequencyOptions(TextUtils.isEmpty(percentageValue));

        DialogUtils.showListDialog(getContext(),
                getString(R.string.sip_transaction_top_up_frequency_label), options,
                (dialog, which) -> {
                    dialog.dismiss();
                    binding.frequencyField.setText(options[which]);
                });
    }

    private String[] getFrequencyOptions(boolean isAny) {
        boolean isRestricted = "Monthly".equalsIgnoreCase(schemeDetails.getFrequency()) ||
                "Daily".equalsIgnoreCase(schemeDetails.getFrequency()) ||
                "Weekly".equalsIgnoreCase(schemeDetails.getFrequency()) ||
                "Fortnightly".equalsIgnoreCase(schemeDetails.getFrequency());

        // The full list is offered only for these SIP frequencies and when no percentage is set
        return (isAny && isRestricted) ? getResources().getStringArray(R.array.sip_top_up_frequency) :
                new String[]{getResources().getStringArray(R.array.sip_top_up_frequency)[1]};
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // The picker's month starts at 0, so month 0 becomes 1 in LocalDate.
        selectedDate = LocalDate.of(year, month + 1, day);
        showSelectedDate();
    }

    private void showSelectedDate() {
        if (selectedDate != null) {
            // The date is displayed in "dd MMM, yyyy" form.
            binding.capDateField.setText(DateTimeFormatter.ofPattern("dd MMM, yyyy")
                    .format(selectedDate));
        }
    }

    /**
     * Unlike clearInputs, this also drops the chosen date and the percentage text, so the next
     * percentage dialog highlights nothing.
     */
    private void clearAll() {
        selectedDate = null;
        percentageValue = "";
        binding.amountField.setText("");
        binding.percentageField.setText("");
        binding.frequencyField.setText("");
        binding.capAmountField.setText("");
        binding.capDateField.setText("");
    }

    private void submitIfValid() {
        TopUpValidator validator = new TopUpValidator();
        // The && chain stops at the first failing check, so the user sees at most one message per
        // tap.
        if (validator.validateAmountOrPercent() && validator.validateFrequency() &&
                validator.validatePercentageFrequency() && validator.validateAmountMultiple() &&
                validator.validateCapRequired() && validator.validateCap()) {
            submit();
        }
    }


    /**
     * With every checked field empty, an empty top-up is still submitted and counts as valid.
     * Otherwise the same checks as submitIfValid run, and the result is returned to the caller.
     */
    public boolean validateAndSubmit() {
        boolean isValid;
        TopUpValidator validator = new TopUpValidator();
        if (!validator.hasAnyInput()) {
            submit();
            isValid = true;
        } else {
            isValid = validator.validateAmountOrPercent() && validator.validateFrequency()
                    && validator.validatePercentageFrequency()
                    && validator.validateAmountMultiple() && validator.validateCapRequired()
                    && validator.validateCap();
            if (isValid) {
                submit();
            }
        }
        return isValid;
    }


    private void submit() {
        SipTransactionItem.SipSchemeCallback details = new SipTransactionItem.SipSchemeCallback();

        details.setAmount(getAmount());
        details.setPercentage(getPercentage());
        details.setFrequency(binding.frequencyField.getText().toString());

        // Only the selected cap kind is sent. The amount cap is sent only if typed, and the date
        // cap may be sent as null.
        if (binding.frequencyGroup.getCheckedRadioButtonId() == R.id.radio_amount) {
            if (!TextUtils.isEmpty(binding.capAmountField.getText())) {
                details.setCapAmount(Long.parseLong(binding.capAmountField.getText()));
            }
        } else {
            details.setStartDate(selectedDate);
        }

        // The details are built before this check, so without a listener the result is simply
        // discarded.
        if (listener == null) {
            AppLogger.error(TAG, "Listener is null in top up fragment");
            return;
        }

        listener.onInvestorSelected(details);
    }

    private long getAmount() {
        // Empty fields count as 0, the same value populateFromDetails treats as not set.
        return TextUtils.isEmpty(binding.amountField.getText()) ? 0 :
                Long.parseLong(binding.amountField.getText());
    }

    private int getPercentage() {
        return TextUtils.isEmpty(binding.percentageField.getText()) ? 0 :
                Integer.parseInt(binding.percentageField.getText().toString());
    }

    public void onInvestorSelected(TopUpListener listener) {
        this.listener = listener;
    }

    public void clearInputs() {
        binding.amountField.setText("");
        binding.percentageField.setText("");
        binding.frequencyField.setText("");
        binding.capAmountField.setText("");
        binding.capDateField.setText("");
    }

    private class TopUpValidator {


        boolean validateAmountOrPercent() {
            boolean isValid = true;
            if (TextUtils.isEmpty(binding.amountField.getText()) &&
                    TextUtils.isEmpty(binding.percentageField.getText())) {
                isValid = false;
                showMessageResId(R.string.select_sip_top_up_amount_percentage_dialog_message);
            }
            return isValid;
        }

        boolean validateFrequency() {
            boolean isValid = true;
            if (TextUtils.isEmpty(binding.frequencyField.getText())) {
                isValid = false;
                showMessageResId(R.string.select_sip_top_up_frequency_dialog_message);
            }
            return isValid;
        }

        /**
         * A percentage top-up must use Yearly. Separately, a scheme that
         * SipHelper.isFrequencyRestricted reports requires Yearly even for an amount top-up.
         */
        boolean validatePercentageFrequency() {
            boolean isValid = true;
            if (!TextUtils.isEmpty(binding.percentageField.getText()) &&
                    !"Yearly".equalsIgnoreCase(binding.frequencyField.getText().toString())) {
                isValid = false;
                showMessageResId(R.string.sip_topup_percentage_frequency_validation_msg);
            } else if (!"Yearly".equalsIgnoreCase(binding.frequencyField.getText().toString()) &&
                    SipHelper.isFrequencyRestricted(schemeDetails)) {
                isValid = false;
                showMessageResId(R.string.sip_topup_frequency_validation_msg);
            }
            return isValid;
        }

        boolean validateAmountMultiple() {
            boolean isValid = true;
            if (!TextUtils.isEmpty(binding.amountField.getText())) {
                final double amount = Double.parseDouble(binding.amountField.getText());
                // The amount must be at least 100 and a multiple of 100. For example, 50 gets the
                // minimum message, 250 gets the multiple message, and 300 passes.
                if (amount == 0 || amount < 100) {
                    showMessageResId(R.string.select_minimum_sip_top_up_amount_dialog_message);
                    isValid = false;
                } else if (amount % 100 != 0) {
                    showMessageResId(R.string.select_sip_top_up_amount_multiple_dialog_message);
                    isValid = false;
                }
            }
            return isValid;
        }

        boolean validateCapRequired() {
            boolean isValid = true;
            // A cap is required only when no amount is typed, that is for a percentage top-up. The
            // cap field matching the selected radio must then be filled.
            if (TextUtils.isEmpty(binding.amountField.getText())) {
                if (((TextUtils.isEmpty(binding.capAmountField.getText()) && isAmountCapSelected())) ||
                        (TextUtils.isEmpty(binding.capDateField.getText().toString()) &&
                                isDateCapSelected())) {
                    isValid = false;
                    showMessageResId(R.string.topup_cap_amt_required_msg_for_frequency);
                }
            }
            return isValid;
        }

        boolean validateCap() {
            return isCapAmountValid() && isCapDateValid();
        }

        private boolean isCapAmountValid() {
            boolean isValid = true;

            // The cap amount is checked only when it is filled and the date cap is not selected.
            if (!TextUtils.isEmpty(binding.capAmountField.getText()) && !isDateCapSelected()) {
                isValid = isCapAmountSufficient() && isCapAmountWithinOtp();
            }
            return isValid;
        }

        boolean isAmountCapSelected() {
            return binding.frequencyGroup.getCheckedRadioButtonId() == R.id.radio_amount;
        }

        boolean isDateCapSelected() {
            return binding.frequencyGroup.getCheckedRadioButtonId() == R.id.radio_date;
        }

        private boolean isCapAmountSufficient() {
            boolean isValid = true;
            long minIncrement = schemeDetails.getMinTopUpIncrement();
            String weAmount = binding.amountField.getText();
            long liAmount = ("".equals(weAmount) ? 0 : Long.parseLong(weAmount));

            // The cap must be at least the amount plus the scheme's minimum increment. For
            // example, with amount 1000 and increment 500, a cap of 1400 fails and 1500 passes.
            // With no amount, the cap only has to reach the increment.
            if (Long.parseLong(binding.capAmountField.getText()) < liAmount + minIncrement) {
                isValid = false;
                showMessageResId(R.string.select_sip_top_up_amount_lesser_dialog_message);
            }

            return isValid;
        }

        private boolean isCapAmountWithinOtp() {
            boolean isValid = true;

            // For OTM, the cap may not exceed the value returned by the host SipActivity's
            // onRequestCallBack. This assumes the host activity is a SipActivity.
            if (isOtm) {
                if (Long.parseLong(binding.capAmountField.getText()) >
                        ((SipActivity) getActivity()).onRequestCallBack()) {
                    isValid = false;
                    showMessageResId(R.string.select_sip_top_up_amount_greater_than_otp);
                }
            }

            return isValid;
        }

        private boolean isCapDateValid() {
            boolean isValid = true;

            // The date is checked only when one is chosen and shown and the amount cap is not
            // selected.
            if (selectedDate != null &&
                    !TextUtils.isEmpty(binding.capDateField.getText().toString()) &&
                    !isAmountCapSelected()) {
                // SipDateUtils.isOutsidePeriod compares the chosen date with the SIP start date
                // for the entered frequency. On failure, the message depends on whether the
                // frequency is Yearly.
                isValid = SipDateUtils.isOutsidePeriod(schemeDetails.getSipStartDate(),
                        selectedDate, binding.frequencyField.getText().toString());
                if (!isValid) {
                    showMessageResId(
                            "Yearly".equalsIgnoreCase(
                                    binding.frequencyField.getText().toString()) ?
                                    R.string.sip_top_up_cap_date_yearly_min :
                                    R.string.sip_top_up_cap_date_half_yearly_min);
                }
            }
            return isValid;
        }

        /**
         * Decides in validateAndSubmit whether the form is treated as empty.
         */
        boolean hasAnyInput() {
            return !TextUtils.isEmpty(binding.amountField.getText()) ||
                    !TextUtils.isEmpty(binding.percentageField.getText()) ||
                    !TextUtils.isEmpty(binding.capAmountField.getText()) ||
                    !TextUtils.isEmpty(binding.frequencyField.getText().toString());
        }
    }

    // The SIP form drives the top-up panel through these calls.

    public void bindItem(SipTransactionItem details, boolean isOtm, boolean isEditable) {
        // Unlike enableItem, this also redraws the form through applyState.
        setDetails(details, isOtm, isEditable);
    }

    public void enableItem(SipTransactionItem details, boolean isOtm, boolean isEditable) {
        // Stores the new details and flags without redrawing. It re-enables the fields only when
        // editing switches on.
        updateDetails(details, isOtm, isEditable);
    }

    /** Checks the top-up and hands it on; an empty top-up is valid. */
    public boolean isValid() {
        return validateAndSubmit();
    }

    public void setTopUpListener(TopUpListener listener) {
        // Same as onInvestorSelected(TopUpListener), which stores the listener.
        onInvestorSelected(listener);
    }

    /** The SIP's terms were accepted: the top-up entered goes with it. */
    public void onAgreementChecked() {
        // The result is ignored. Invalid input shows its message, and nothing is handed on.
        validateAndSubmit();
    }

    /** The SIP's terms were unticked: the top-up is withdrawn until they are accepted again. */
    public void onAgreementUnchecked() {
        if (listener != null) {
            // Null tells the listener that no top-up applies.
            listener.onInvestorSelected(null);
        }
    }
}
