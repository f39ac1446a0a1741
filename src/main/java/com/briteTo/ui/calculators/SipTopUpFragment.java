/*
 * Runs a SIP top-up calculator that uses its own on-screen keypad instead of the system keyboard
 * and gets its figures from a network request. Touching one of the four inputs makes it
 * currentField, hides the soft keyboard and shows the keypad. Keypad clicks then edit
 * currentField, and next/done steps through amount, years, rate and top-up. Calculate validates
 * the fields, fetches the result through DataRepository and binds it to the layout. Share does the
 * same and then builds a text for a send chooser. Field text is kept across instances in the
 * static in-memory InputStore, and the last result is kept in the saved instance state.
 */
package com.briteTo.ui.calculators;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.databinding.SipCalculatorBaseBinding;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.model.TextItem;
import com.briteTo.model.response.SipResultResponse;
import com.briteTo.model.response.SipResultResponse.SipResultModel;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EditTextUtil;
import com.briteTo.utils.NetworkUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class SipTopUpFragment extends CalculatorFragment implements
        View.OnClickListener, View.OnTouchListener {

    private SipCalculatorBaseBinding binding;
    private SelectionListener callback;
    /**
     * Field the keypad writes to. It is null until an input is touched; while null, the digit,
     * decimal and backspace keys do nothing and next does not advance.
     */
    private EditText currentField;
    /**
     * Most recent result shown. It is written to the saved state so that a recreated fragment can
     * rebind it without a new request.
     */
    private SipResultModel lastResult;
    /**
     * These four start as the InputStore values and are overwritten with the inputs of every
     * request that gets a response. shareContent compares the live fields against them.
     */
    private String savedAmount;
    private String savedYears;
    private String savedRate;
    private String savedTopUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_calculator_sip_top_up, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The support request is tagged with the screen title and sent only when online. Its
        // outcome is not used here.
        if (NetworkUtils.isNetworkConnected(getActivity()
                .getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(
                    getActivity().getApplicationContext(),
                    8,
                    getTitle()));
        }

        // Keypad and touch wiring must be in place before the user can select a field, so it comes
        // before any text is loaded.
        bindKeypad(binding.rootFrame);
        bindTouchListeners();
        fillEmptyFieldsWithZero();

        binding.calculateButton.setOnClickListener(this);
        // This runs after the zero fill and replaces each field with its stored value, or "0" when
        // nothing is stored, so no field starts empty.
        loadInputs();

        // A result is restored only if one was saved. Binding it directly shows the earlier
        // figures without calling the network again.
        if(savedInstanceState != null) {
            SipResultModel result = savedInstanceState.getParcelable("result");
            if(result != null) {
                lastResult = result;
                binding.setModel(result);
                binding.resultLayout.setVisibility(View.VISIBLE);
                updateResultVisibility();
            }
        }

        // The share button gets a listener only on tablets, which matches updateResultVisibility
        // showing it only there.
        if (DeviceUtils.isTablet(getContext())) {
            binding.shareButtonText.setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        String title = getString(R.string.calc_sip_top_up_title);
        if (context instanceof TitleListener) {
            ((TitleListener) context).onTitleChanged(title);
        }

        // callback stays null when the host does not implement SelectionListener. requestResult
        // calls it on every successful response.
        if(context instanceof SelectionListener){
            callback = (SelectionListener) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // lastResult may be null, in which case onActivityCreated skips the restore.
        outState.putParcelable("result", lastResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // Field text is saved on every pause, so another instance of this fragment starts from the
        // same values.
        saveInputs();
        super.onPause();
    }

    private void loadInputs() {
        // These keys must match those written in saveInputs. A key that was never stored yields
        // null, which the isEmpty checks below turn into "0".
        savedAmount = InputStore.getInstance().getValue("amount");
        savedYears = InputStore.getInstance().getValue("years");
        savedRate = InputStore.getInstance().getValue("rate");
        savedTopUp = InputStore.getInstance().getValue("topup");

        binding.rupeesInput.setText(
                TextUtils.isEmpty(savedAmount) ? "0" : savedAmount);
        binding.yearsInput.setText(
                TextUtils.isEmpty(savedYears) ? "0" : savedYears);
        binding.rateInput.setText(
                TextUtils.isEmpty(savedRate) ? "0" : savedRate);
        binding.percentageInput.setText(
                TextUtils.isEmpty(savedTopUp) ? "0" : savedTopUp);
    }

    private void saveInputs() {
        InputStore.getInstance().putValue("amount", binding.rupeesInput.getText().toString());
        InputStore.getInstance().putValue("years", binding.yearsInput.getText().toString());
        InputStore.getInstance().putValue("rate", binding.rateInput.getText().toString());
        InputStore.getInstance().putValue("topup", binding.percentageInput.getText().toString());
    }

    private void bindKeypad(View parent) {
        int[] keypadViews = new int[]{
                R.id.number_zero,
                R.id.number_one,
                R.id.number_two,
                R.id.number_three,
                R.id.number_four,
                R.id.number_five,
                R.id.number_six,
                R.id.number_seven,
                R.id.number_eight,
                R.id.number_nine,
                R.id.decimal_point,
                R.id.backspace_view,
                R.id.next_done_view,
        };
        for (int id : keypadViews) {
            View keypadView = parent.findViewById(id);
            // A layout that lacks some of these keys is tolerated, because absent ids are simply
            // left unwired.
            if (keypadView != null) {
                keypadView.setOnClickListener(this);
            }
        }
    }

    private void bindTouchListeners() {
        // Routes touches on the four inputs to onTouch, which swaps the system keyboard for the
        // custom keypad.
        binding.percentageInput.setOnTouchListener(this);
        binding.rateInput.setOnTouchListener(this);
        binding.rupeesInput.setOnTouchListener(this);
        binding.yearsInput.setOnTouchListener(this);
    }

    private void fillEmptyFieldsWithZero() {
        fillZeroIfEmpty(binding.percentageInput);
        fillZeroIfEmpty(binding.rateInput);
        fillZeroIfEmpty(binding.rupeesInput);
        fillZeroIfEmpty(binding.yearsInput);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_btn_textview:
                shareContent();
                break;
            case R.id.calculate_button:
                // prepareView sends a request only when the inputs are valid. Hiding the keypad
                // and updating the share or activity state happen in either case.
                prepareView();
                hideKeypad();
                updateResultVisibility();
                break;
            case R.id.number_zero:
                appendDigit("0");
                break;
            case R.id.number_one:
                appendDigit("1");
                break;
            case R.id.number_two:
                appendDigit("2");
                break;
            case R.id.number_three:
                appendDigit("3");
                break;
            case R.id.number_four:
                appendDigit("4");
                break;
            case R.id.number_five:
                appendDigit("5");
                break;
            case R.id.number_six:
                appendDigit("6");
                break;
            case R.id.number_seven:
                appendDigit("7");
                break;
            case R.id.number_eight:
                appendDigit("8");
                break;
            case R.id.number_nine:
                appendDigit("9");
                break;
            case R.id.decimal_point:
                // Keys other than next are ignored until a field has been selected.
                if (currentField != null)
                    EditTextUtil.inputDecimalPoint(currentField);
                break;
            case R.id.backspace_view:
                if (currentField != null)
                    EditTextUtil.backspace(currentField);
                break;
            case R.id.next_done_view:
                advanceField();
                break;
            default:
                break;
        }
    }

    private void updateResultVisibility() {
        // On phones the host activity is cast to CalculatorActivity, so this fragment must be
        // hosted by one.
        if (DeviceUtils.isTablet(getContext())) {
            binding.shareButtonText.setVisibility(View.VISIBLE);
        } else {
            ((CalculatorActivity)getActivity()).onNewClientRequested();
        }
    }

    private void appendDigit(String digit) {
        if (currentField != null) {
            EditTextUtil.inputDigit(digit, currentField);
        }
    }

    private void advanceField() {
        // -1 stands for no selected field and matches no case, so next does nothing then.
        int id = currentField == null ? -1 : currentField.getId();

        int fieldId;
        switch (id) {
            case R.id.sip_top_up_rupees:
                fieldId = R.id.sip_top_up_years;
                break;
            case R.id.sip_top_up_years:
                fieldId = R.id.sip_top_up_rate;
                break;
            case R.id.sip_top_up_rate:
                fieldId = R.id.sip_top_up_percentage;
                break;
            case R.id.sip_top_up_percentage:
                // Next on the last field hides the keypad instead of moving on, and currentField
                // stays on the top-up input.
                fieldId = -1;
                EditTextUtil.hideView(binding.rootFrame);
                CalculatorListActivity.hasShownTour = false;
                break;
            default:
                fieldId = -1;
                break;
        }

        if (fieldId != -1) {
            // An emptied field being left gets its "0" back. The next field has its cursor set at
            // the end and a lone "0" cleared, so pressing 5 gives "5" rather than "05".
            fillZeroIfEmpty(currentField);
            currentField = (EditText) getView().findViewById(fieldId);
            EditTextUtil.focusEndOfText(currentField);
            clearZeroField(currentField);
            updateNextButtonText();
        }
    }

    private void fillZeroIfEmpty(EditText view) {
        // Only truly empty text is replaced, and a null field is ignored.
        if (view != null && view.getText().length() == 0) {
            view.setText("0");
        }
    }

    private void clearZeroField(EditText view) {
        // Only the exact text "0" is cleared, so values such as "0.0" or "00" are kept.
        if (view != null && view.getText().toString().equals("0")) {
            view.getText().clear();
        }
    }

    private void updateNextButtonText() {
        // The button reads done only while the top-up field is selected, which matches
        // advanceField hiding the keypad from that field.
        boolean isDone = currentField == binding.percentageInput;
        ((TextView) binding.rootFrame.findViewById(R.id.next_done_view)).setText(
                isDone ? getString(R.string.done)
                        : getString(R.string.next)
        );
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean visible = false;

        int id = view.getId();
        if (id == R.id.sip_top_up_percentage
                || id == R.id.sip_top_up_rupees
                || id == R.id.sip_top_up_rate
                || id == R.id.sip_top_up_years) {
            visible = true;

            // The event is passed on to the EditText itself so the cursor lands where touched. The
            // system keyboard is then closed and the custom keypad shown in its place.
            selectField((EditText) view);
            view.onTouchEvent(event);

            hideKeyboard(view);
            showKeypad();
        }

        // The event is consumed only for the four inputs; any other view gets false and keeps its
        // default handling.
        return visible;
    }

    private void selectField(EditText view) {
        // The old field's zero is restored before switching, so leaving a field empty never leaves
        // it blank.
        fillZeroIfEmpty(currentField);
        currentField = view;
        clearZeroField(currentField);
        updateNextButtonText();
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showKeypad() {
        binding.rootFrame.setVisibility(View.VISIBLE);
        // The static flag in CalculatorListActivity tracks whether the keypad is open; hideKeypad
        // and advanceField clear it.
        CalculatorListActivity.hasShownTour = true;
    }

    private void hideKeypad() {
        binding.rootFrame.setVisibility(View.GONE);
        CalculatorListActivity.hasShownTour = false;
    }

    @Override
    public boolean isEditing() {
        // If the keypad is open, this hides it and returns true. If it was already hidden, it
        // returns false and changes nothing.
        boolean visible = binding.rootFrame.getVisibility() == View.VISIBLE;
        if (visible) {
            hideKeypad();
        }
        return visible;
    }

    @Override
    public boolean isCalculating() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.calc_sip_top_up_title);
    }

    @Override
    protected void loadContent() {

    }

    @Override
    public void shareContent() {
        if (isValidInputs()) {

            String amount = binding.rupeesInput.getText().toString();
            String years = binding.yearsInput.getText().toString();
            String rate = binding.rateInput.getText().toString();
            String topUp = binding.percentageInput.getText().toString();

            // When every field equals the inputs of the last answered request, those values are
            // shared at once. Otherwise a confirmation is shown, and on yes the saved values are
            // requested and shared, not the edited ones.
            if(amount.equals(savedAmount) && years.equals(savedYears)
                    && rate.equals(savedRate) && topUp.equals(savedTopUp)) {
                requestResult(amount, years, rate, topUp, true);
            } else {
                showConfirmDialog((dialog, which) -> {
                    dialog.dismiss();
                    CalculatorListActivity.hasShownHint = false;
                    requestResult(savedAmount, savedYears, savedRate, savedTopUp, true);
                });
            }
        }
    }

    /**
     * hasShownHint is true while the dialog is open and is reset by both buttons. On tablets,
     * WealthSipFragment.onStop skips saving its inputs while the flag is set.
     */
    private void showConfirmDialog(DialogInterface.OnClickListener yesListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.wealth_thr_sip));
        builder.setMessage(getString(R.string.dialog_msg));
        builder.setPositiveButton(getString(R.string.dialog_btn_yes), yesListener);
        builder.setNegativeButton(getString(R.string.dialog_btn_no), (dialog, which) -> {
            CalculatorListActivity.hasShownHint = false;
            dialog.cancel();
        });
        AlertDialog alert = builder.create();
        CalculatorListActivity.hasShownHint = true;
        alert.show();
    }

    @Override
    public void prepareView() {
        // needsShare is false, so a valid calculation only binds the result.
        if (isValidInputs()) {
            requestResult(
                    binding.rupeesInput.getText().toString(),
                    binding.yearsInput.getText().toString(),
                    binding.rateInput.getText().toString(),
                    binding.percentageInput.getText().toString(),
                    false
            );
        }
    }

    private boolean isValidInputs() {
        // A toast is shown if any field is unfilled, and the top-up rule is checked only once all
        // four are filled.
        boolean result = false;
        String amount = binding.rupeesInput.getText().toString();
        String years = binding.yearsInput.getText().toString();
        String rate = binding.rateInput.getText().toString();
        String topUp = binding.percentageInput.getText().toString();

        if (isFilled(amount) && isFilled(years)
                && isFilled(rate) && isFilled(topUp)) {
            result = isValidTopUp();
        } else {
            Toast.makeText(getContext(), R.string.empty_text_error, Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    private boolean isFilled(String value) {
        // Only the exact strings "", "." and "0" count as unfilled. For example, "0.0" passes and
        // "0" fails.
        return !TextUtils.isEmpty(value) && !value.equals(".") && !value.equals("0");
    }

    // The top-up percentage must be a multiple of 5 and at least 10
    private boolean isValidTopUp() {
        boolean result = true;

        // isFilled has already excluded "" and ".". Worked values: 15 passes, 12.5 fails because
        // 12.5 % 5 is 2.5, and 5 fails the minimum.
        double topUp = Double.parseDouble(binding.percentageInput.getText().toString());
        if (topUp % 5 != 0 || !(topUp >= 10)) {
            AppDialog dialog = new AppDialog(getContext());
            dialog.setMessage(R.string.calc_sip_top_up_validation)
                    .setCancelable(true)
                    .show();
            result = false;
        }

        return result;
    }

    private void requestResult(final String amount,
                               final String years,
                               final String rate,
                               final String topUp,
                               boolean needsShare) {
        // When offline, a network error is shown and no request is made.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            DialogUtils.showNetworkError(getActivity());
        } else {
            // The progress dialog is closed by dismissAllDialogs in the callback, whether the
            // response is good or not.
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            DataRepository.getInstance(getContext())
                    .fetchSipTopUpResult(amount, years, rate, topUp, new ResultListener() {
                        @Override
                        public <T> void onResult(ApiResult<T> result) {
                            // The sent values are recorded before the response is checked. A
                            // failed or empty response therefore still makes them the values that
                            // shareContent compares against.
                            savedAmount = amount;
                            savedYears = years;
                            savedRate = rate;
                            savedTopUp = topUp;

                            DialogUtils.dismissAllDialogs();
                            // A null result or null data ends with a server error alert and
                            // changes nothing on screen.
                            if(result == null || result.getData() == null) {
                                showServerError();
                                return;
                            }

                            SipResultResponse response = (SipResultResponse) result.getData();
                            if(response.getResults() == null || response.getResults().isEmpty()) {
                                showServerError();
                                return;
                            }

                            // Only the first entry of a non-empty result list is used.
                            SipResultModel data = response.getResults().get(0);
                            callback.onCalculatorSelected(new TextItem());
                            // Both paths show the result; the share path also builds and sends the
                            // share text.
                            if (needsShare) {
                                showResult(data);
                                shareResultText(amount, years,
                                        rate, topUp, data);
                            } else {
                                showResult(data);
                            }
                        }
                    });
        }
    }

    private void showResult(SipResultModel data) {
        // The result is stored so that onSaveInstanceState can keep it across recreation.
        lastResult = data;
        binding.resultLayout.setVisibility(View.VISIBLE);
        binding.setModel(data);
    }

    private void shareResultText(String amount,
            String years, String rate,
            String topUp, SipResultModel result) {
        // The share is logged as a separate support request, prefixed "Share - ", and only when
        // the fragment is attached and online.
        if(getActivity() != null) {
            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                RequestProcessor.process(RequestProvider.buildSupportRequest(
                        getActivity().getApplicationContext(),
                        8,
                        "Share - " + getTitle()));
            }
        }

        // DecimalFormat uses only the last grouping interval, so this groups by threes: 1234567
        // becomes 1,234,567. The pattern has no fraction digits, so 2.5 formats as "2" under
        // HALF_EVEN rounding.
        DecimalFormat formatter = new DecimalFormat("#,##,###");

        double rupees = Double.parseDouble(amount);
        amount = formatter.format(rupees);
        double investedGain = Double.parseDouble(result.getFirstValue());
        double returnGain = Double.parseDouble(result.getSecondValue());

        // Arguments go in the order amount, rate, years, top-up, first result value, second result
        // value, which must match the placeholders in calc_sip_top_up_share.
        String shareText = getString(R.string.calc_sip_top_up_share,
                amount, rate, years, topUp,
                formatter.format(investedGain),
                formatter.format(returnGain));

        shareText(getContext(), getTitle(), shareText);
    }

    /**
     * Sends plain text through a chooser. A toast is shown when the system reports that no
     * activity can handle the send.
     */
    public static void shareText(Context context, String subject, String body) {
        try {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
            sharingIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(sharingIntent, "Share"));
        } catch (ActivityNotFoundException ex) {
            DialogUtils.showToast(context, R.string.no_share_client);
        }
    }

    private void showServerError() {
        // The OK listener does nothing more than the button press itself.
        DialogUtils.showMessageAlert(getActivity(),
                getString(R.string.server_internal_error),
                R.string.ok, (dialog, which) -> {
                });
    }

    // Keeps the entered values in memory between fragment instances
    private static class InputStore {

        /**
         * Created lazily on first use and shared by every instance of the fragment. Values live
         * only in memory for the lifetime of the process.
         */
        private static InputStore instance;

        /**
         * Keys used are "amount", "years", "rate" and "topup"; a missing key returns null.
         */
        private Map<String, String> values = new HashMap<>();

        public static InputStore getInstance() {
            if(instance == null) {
                instance = new InputStore();
            }
            return instance;
        }

        void putValue(String key, String value) {
            values.put(key, value);
        }

        String getValue(String key) {
            return values.get(key);
        }

    }
}
