/*
 * The EMI screen, built on CalculatorInputFragment. It reads loan amount, rate and period from
 * three text fields and computes the monthly payment with
 * FinancialCalculator.calculateMonthlyPayment. It shows the payment and builds an HTML email body
 * from it. Inputs persist as strings in EmiPrefs under "loan_amt", "rate" and "period".
 * bindKeypadViews loads them into the inherited amountValue, rateValue and periodValue, which
 * later steps compare against. prepareView computes, shows and saves a result; shareContent shares
 * it or asks for confirmation; onStop saves the fields.
 */
package com.briteTo.ui.calculators;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.model.TextItem;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.EmiPrefs;
import com.briteTo.utils.FinancialCalculator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class EmiCalculatorFragment extends CalculatorInputFragment implements CalculatorInputFragment.CalculatorInputs {
    private static final String TAG = EmiCalculatorFragment.class.getSimpleName();
    @Override
    protected String getTitle() {
        return getString(R.string.emi_calculator);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The support request is built and sent only when a network is connected; otherwise it is
        // skipped and not retried.
        if(NetworkUtils.isNetworkConnected(getActivity().getApplicationContext()))
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(),
                8, getString(R.string.emi_calculator)));
        // bindViews runs first so the fields and helpText are filled before the base class
        // restores the recommendation, keypad and share dialog.
        bindViews();
        openRecommendationIfNeeded();
        restoreKeypadIfNeeded();
        showShareDialogIfNeeded();
    }

    private void bindViews(){
        // Loads the saved values first. Each field shows its saved string only when the parsed
        // value is nonzero; a saved rate of "0.0" parses to 0.0, so the field shows "0".
        bindKeypadViews();
        EmiPrefs emiPrefs = EmiPrefs.getInstance(getActivity());
        if (amountEditText != null) {
            if(amountValue==0.0)
                amountEditText.setText("0");
            else
                amountEditText.setText(emiPrefs.getString("loan_amt", "0"));
        }
        if (interestEditText != null) {
            if(rateValue == 0.0)
                interestEditText.setText("0");
            else
                interestEditText.setText(emiPrefs.getString("rate", "0"));
        }
        if (periodEditText != null) {
            if(periodValue == 0.0)
                periodEditText.setText("0");
            else
                periodEditText.setText(emiPrefs.getString("period", "0"));
        }
        // Puts the cursor after the last digit of the amount.
        if (amountEditText != null)
            amountEditText.setSelection(amountEditText.getText().length());
        resultNameText.setText(R.string.emi_calculation_result);
        loadContent();
    }

    @Override
    public void prepareView(){
        // An empty or non-numeric field makes parseDouble throw, so this whole step is skipped: no
        // result is shown and nothing is saved. On success the steps run in order: compute, show,
        // compose the email, then persist the inputs.
        try {
            double loanAmount = Double.parseDouble(amountEditText.getText().toString());
            double rate = Double.parseDouble(interestEditText.getText().toString());
            double period = Double.parseDouble(periodEditText.getText().toString());
            long result = FinancialCalculator.calculateMonthlyPayment(loanAmount, rate, period);
            showResult(result, loanAmount, rate, period);
            composeResultEmail(loanAmount, rate, period, result);
            validateInputs();
        } catch (NumberFormatException ignored) {}
    }

    @Override
    public void shareContent(){
        bindKeypadViews();
        try {
            double loanAmount = Double.parseDouble(amountEditText.getText().toString());
            double rate = Double.parseDouble(interestEditText.getText().toString());
            double period = Double.parseDouble(periodEditText.getText().toString());
            long result = FinancialCalculator.calculateMonthlyPayment(loanAmount, rate, period);
            refreshIfChanged(loanAmount, rate, period, result);
        } catch (NumberFormatException ignored) {}
    }

    /**
     * If any field differs from its saved value, the user is asked to confirm before sharing. For
     * example, a saved rate of 10 with 10.5 in the field opens the dialog; otherwise the result is
     * shared at once.
     */
    private void refreshIfChanged(double loanAmount, double rate,
                                  double period, long result){
        if (loanAmount != amountValue
                || rateValue != rate
                || periodValue != period){
            showShareConfirmDialog();
        }else{
            shareResult();
        }
    }

    /**
     * If one saved string fails to parse, the error is logged. Values parsed before it keep their
     * new numbers and those after it keep their old ones.
     */
    private void bindKeypadViews(){
        EmiPrefs emiPrefs = EmiPrefs.getInstance(getActivity());
        try {
            amountValue = Double.parseDouble(emiPrefs.getString("loan_amt", "0"));
            rateValue =  Double.valueOf(emiPrefs.getString("rate", "0"));
            periodValue =  Double.valueOf(emiPrefs.getString("period", "0"));
        }
        catch (NumberFormatException e) {
            AppLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * Each empty field is stored as "0" so bindKeypadViews can always parse it back; a null field
     * is left unsaved.
     */
    private void validateInputs(){
        EmiPrefs emiPrefs = EmiPrefs.getInstance(getActivity());
        if(amountEditText !=null){
            if(TextUtils.isEmpty(amountEditText.getText().toString()))
                emiPrefs.saveString("loan_amt", "0");
            else
                emiPrefs.saveString("loan_amt", amountEditText.getText().toString());
        }
        if(interestEditText !=null){
            if(TextUtils.isEmpty(interestEditText.getText().toString()))
                emiPrefs.saveString("rate", "0");
            else
                emiPrefs.saveString("rate", interestEditText.getText().toString());
        }
        if(periodEditText !=null){
            if(TextUtils.isEmpty(periodEditText.getText().toString()))
                emiPrefs.saveString("period", "0");
            else
                emiPrefs.saveString("period", periodEditText.getText().toString());
        }

    }

    private void composeResultEmail(double loanAmount, double rate, double period, long result){
        // Both numbers are grouped using the en-IN number format.
        String totalLoanPayment = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(result);
        String amount = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(loanAmount);

        boolean isCxa = false;
        String userType, dearStr = getString(R.string.calc_mail_dear);
        // A "Investor" user type, in any letter case, switches the greeting to calc_mail_hi and
        // sets isCxa, which drops the mobile-number paragraph and the associate line.
        if(!TextUtils.isEmpty((userType = PreferenceManager.getInstance().getString("User_Type", "")))
                && userType.equalsIgnoreCase("Investor")){
            dearStr = getString(R.string.calc_mail_hi);
            isCxa = true;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(dearStr+"  ,");
        sb.append("<br/><br/>"+getString(R.string.calc_mail_emi_init_para)+"<br/>");
        sb.append("<br/>"+getString(R.string.calc_mail_emi_desc_1))
                .append(" "+amount)
                .append(" "+getString(R.string.calc_mail_emi_desc_2))
                .append(" "+rate)
                .append(" "+getString(R.string.calc_mail_emi_desc_3))
                .append(" "+period+" ")
                .append(" "+getString(R.string.calc_mail_emi_desc_4))
                .append(" "+totalLoanPayment)
                .append(" "+getString(R.string.calc_mail_emi_desc_5)+"<br/>");
        if(!isCxa ) {
            sb.append("<br/>"+getString(R.string.calc_mail_callORsms_1))
                    .append(" " + PreferenceManager.getInstance().getString("Mobile_Number", "") + " ")
                    .append(getString(R.string.calc_mail_callORsms_2) + "<br/>");
        }
        sb.append("<br/>"+getString(R.string.calc_mail_regards))
                .append("<br/>"+PreferenceManager.getInstance().getString("Name", ""));
        if(!isCxa ) {
            sb.append("<br/>" + getString(R.string.calc_mail_associate_str));
        }
        // The body is stored in the inherited calculatorData under the calculator's title as key.
        calculatorData = new TextItem();
        calculatorData.setKey(getString(R.string.emi_calculator));
        calculatorData.setValue(sb.toString());
        // On a phone the email is handed to selectionListener at once. On a tablet calculatorData
        // is only stored.
        if(!ScreenUtils.isTablet(getActivity()))
            selectionListener.onCalculatorSelected(calculatorData);
    }

    private void showResult(long result, double loanAmount, double rate, double period){
        String name = PreferenceManager.getInstance().getString("Name", "");
        // A missing or blank name falls back to a fixed placeholder so the description never has
        // an empty name.
        if(name == null || name.trim().equals(""))
            name = "Alex";
        String totalLoanPayment = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(result);
        String amount = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(loanAmount);
        // Arguments go in this order: name, payment, amount, rate with "%" appended (10.5 becomes
        // "10.5%"), and period.
        String output =	String.format(getString(R.string.emi_calculation_description),
                name, totalLoanPayment, amount, String.valueOf(rate)+"%", String.valueOf(period));
        resultDescriptionText.setText(output);
        resultText.setText(totalLoanPayment);
        resultView.setVisibility(View.VISIBLE);
        // The scroll is posted so it runs after layout, once the result view is visible.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        skipFocus = true;
        // With the result on screen, the keypad is hidden and skipFocus is set for the base class.
        keypadView.setVisibility(View.GONE);
        // The recommendation is shown only if loadContent found non-empty help text.
        if(!TextUtils.isEmpty(helpText)) {
            recommendationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getAmount() {
        return R.string.emi_amount;
    }

    @Override
    public int getRate() {
        return R.string.emi_rate;
    }

    @Override
    public int getPeriod() {
        return R.string.emi_period;
    }

    @Override
    public void onResume() {
        // On a phone the title is pushed before super.onResume, and the screen is tracked after
        // it.
        if (!ScreenUtils.isTablet(getActivity())) {
            titleListener.onTitleChanged(getString(R.string.emi_calculator));
        }
        super.onResume();
        AnalyticsHelper.trackScreen(getActivity(),getString(R.string.analytic_emi_calculator));
    }

    @Override
    protected void loadContent(){
        // The default is null, so with no saved recommendation the view and text are left
        // unchanged.
        helpText = PreferenceManager.getInstance().getString("emi_recommendation", null);
        if(!TextUtils.isEmpty(helpText)){
            recommendationView.setVisibility(View.VISIBLE);
            recommendationText.setText(helpText);
        }
    }

    @Override
    public void onStop() {
        // A phone always saves on stop; a tablet saves only while
        // CalculatorListActivity.hasShownHint is false, and CalculatorListFragment clears that
        // flag on every calculator swap.
        if(!ScreenUtils.isTablet(getActivity()))
            validateInputs();
        else{
            if(!CalculatorListActivity.hasShownHint)
                validateInputs();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
