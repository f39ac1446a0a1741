/*
 * Calculates the wealth-through-SIP figure locally with FinancialCalculator.calculateInstallment,
 * using input views and fields inherited from CalculatorInputFragment. The last confirmed inputs
 * are kept as strings in SipPreferences under "goal_amt", "rate" and "period". bindKeypadViews
 * reads them into amountValue, rateValue and periodValue, and validateInputs writes the field text
 * back. prepareView parses the fields, shows the result, builds an HTML mail body and then stores
 * the inputs. shareContent compares the fields with the stored values to choose between sharing
 * directly and asking for confirmation.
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
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.FinancialCalculator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SipPreferences;

import java.text.NumberFormat;
import java.util.Locale;

public class WealthSipFragment extends CalculatorInputFragment implements
        CalculatorInputFragment.CalculatorInputs {

    private final static String TAG = WealthSipFragment.class.getSimpleName();

    @Override
    protected String getTitle() {
        return getString(R.string.wealth_through_sip);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstance) {
        return createContentView(inflater, container, this);
    }

    @Override
    public void onResume() {

        // On phones the title is pushed before super.onResume; tablets skip it.
        if (!DeviceUtils.isTablet(getActivity()))
            titleListener.onTitleChanged(getString(R.string.wealth_through_sip));
        super.onResume();

        AnalyticsHelper.trackScreen(getActivity(),
                getString(R.string.analytic_wealth_sip));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The support request carries the screen title and is sent only when online.
        if (NetworkUtils.isNetworkConnected(getActivity()
                .getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(
                    getActivity().getApplicationContext(),
                    8,
                    getString(R.string.wealth_through_sip)));
        }

        // bindViews reads the stored values first, so the inherited helpers that follow see fields
        // already filled.
        bindViews();
        openRecommendationIfNeeded();
        restoreKeypadIfNeeded();
        showShareDialogIfNeeded();
    }

    private void bindViews() {
        // The stored numbers are loaded first so that the zero checks below reflect the
        // preferences.
        bindKeypadViews();

        SipPreferences prefs = SipPreferences.getInstance(getActivity());
        // When the stored number is 0 the field shows "0"; otherwise it shows the stored string
        // exactly as it was saved.
        if (amountEditText != null)
            amountEditText.setText(amountValue == 0 ? "0" : prefs.getString(
                    "goal_amt", "0"));

        if (interestEditText != null)
            interestEditText
                    .setText(rateValue == 0 ? "0" : prefs.getString("rate", "0"));

        if (periodEditText != null)
            periodEditText.setText(periodValue == 0 ? "0" : prefs.getString(
                    "period", "0"));

        // Places the cursor after the amount text.
        if (amountEditText != null)
            amountEditText.setSelection(amountEditText.getText().length());

        if (resultNameText != null)
            resultNameText.setText(R.string.wealth_sip_result);

        loadContent();
    }

    @Override
    public void prepareView() {
        // Any field that does not parse, such as "" or ".", throws NumberFormatException and
        // returns silently, so nothing is shown, mailed or saved.
        try {
            double amountValue = Double.parseDouble(amountEditText.getText()
                    .toString());
            double rateValue = Double.parseDouble(interestEditText.getText()
                    .toString());
            double periodValue = Double.parseDouble(periodEditText.getText()
                    .toString());

            double maturityValue = FinancialCalculator.calculateInstallment(
                    amountValue, rateValue, periodValue);

            // The result is shown and the mail text built before validateInputs stores these
            // inputs as the new baseline for shareContent.
            showResult(maturityValue, periodValue, amountValue, rateValue);
            emailResult(amountValue, rateValue, periodValue, maturityValue);
            validateInputs();
        } catch (NumberFormatException e) {
            return;
        }
    }

    @Override
    public void shareContent() {
        // The stored values are reloaded so the comparison in handleInputChange uses the latest
        // preferences.
        bindKeypadViews();
        try {
            double amountValue = Double.parseDouble(amountEditText.getText()
                    .toString());
            double rateValue = Double.parseDouble(interestEditText.getText()
                    .toString());
            double periodValue = Double.parseDouble(periodEditText.getText()
                    .toString());
            double futureValue = FinancialCalculator.calculateInstallment(
                    amountValue, rateValue, periodValue);
            handleInputChange(amountValue, rateValue, periodValue, futureValue);

        } catch (NumberFormatException e) {

            return;
        }
    }

    public void emailResult(double amountValue, double rateValue,
            double periodValue, double maturityValue) {

        String mailContents = "";
        // Both figures are formatted with the en-IN locale. Period and rate are appended below as
        // raw doubles, so 10 appears as "10.0".
        String maturityVal = NumberFormat.getNumberInstance(
                new Locale("en", "IN")).format(maturityValue);
        String amountMail = NumberFormat.getNumberInstance(
                new Locale("en", "IN")).format(amountValue);
        boolean isInvestor = false;
        String greeting = getString(R.string.calc_mail_dear);
        // A user type of "Investor", in any case, switches to the other greeting and drops the
        // contact and associate lines.
        String userType = PreferenceManager.getInstance().getString(
                "User_Type", "");
        if (!TextUtils.isEmpty(userType))
            if (userType.equalsIgnoreCase("Investor")) {
                greeting = getString(R.string.calc_mail_hi);
                isInvestor = true;
            }
        StringBuilder builder = new StringBuilder();
        builder.append(greeting + "  ,");
        builder.append("<br/><br/>"
                + getString(R.string.calc_mail_wealth_init_para) + "<br/>");
        builder.append("<br/>"
                + getString(R.string.calc_mail_wealth_desc_1)
                + " "
                + maturityVal
                + " "
                + getString(R.string.calc_mail_wealth_desc_2)
                + " "
                + amountMail
                + " "
                + getString(R.string.calc_mail_wealth_desc_3)
                + " "
                + periodValue
                + "  "
                + getString(R.string.calc_mail_wealth_desc_4)
                + " "
                + rateValue
                + " "
                + getString(R.string.calc_mail_wealth_desc_5)
                + "<br/>");
        // Non-investors get a contact line built from the stored mobile number.
        if (!isInvestor)
            builder.append(
                    "<br/>"
                            + getString(R.string.calc_mail_callORsms_1)
                            + " "
                            + PreferenceManager.getInstance().getString(
                                    "Mobile_Number", "") + " "
                            + getString(R.string.calc_mail_callORsms_2)
                            + "<br/>");

        builder.append("<br/>" + getString(R.string.calc_mail_regards))
                .append("<br/>"
                        + PreferenceManager.getInstance().getString("Name",
                                ""));
        if (!isInvestor)
            builder.append("<br/>"
                    + getString(R.string.calc_mail_associate_str));

        mailContents = builder.toString();

        // The mail item is always kept in calculatorData but is passed to selectionListener only
        // on phones.
        calculatorData = new TextItem();
        calculatorData.setKey(getString(R.string.wealth_through_sip));
        calculatorData.setValue(mailContents);
        if (!DeviceUtils.isTablet(getActivity()))
            selectionListener.onCalculatorSelected(calculatorData);
    }

    private void showResult(double futureValue, double periodValue,
            double weeklyAmount, double rateValue) {
        String name = PreferenceManager.getInstance().getString("Name", "");
        // A null or blank stored name is replaced with a fixed placeholder.
        if (name == null || name.trim().equals(""))
            name = "XXXXX";

        String futureVal = NumberFormat.getNumberInstance(
                new Locale("en", "IN")).format(futureValue);
        String amountValue = NumberFormat.getNumberInstance(
                new Locale("en", "IN")).format(weeklyAmount);
        // The format arguments go in the order name, result, period, amount, rate with "%"
        // appended, which must match wealth_sip_description.
        String result = String.format(
                getString(R.string.wealth_sip_description), name, futureVal,
                String.valueOf(periodValue), amountValue,
                String.valueOf(rateValue) + "%");
        resultDescriptionText.setText(result);
        resultText.setText(futureVal);

        resultView.setVisibility(View.VISIBLE);
        // The scroll is posted so that it runs after layout has measured the newly visible result
        // view.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        // The keypad is hidden, and the recommendation is shown only when loadContent found help
        // text.
        skipFocus = true;
        keypadView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(helpText))
            recommendationView.setVisibility(View.VISIBLE);
    }

    // Compares the entered values with the ones last stored in preferences
    private void handleInputChange(double amountValue, double rateValue,
            double periodValue, double wealthValue) {

        // Exact double comparison: typing 5000 against a stored "5000.0" matches, but any
        // difference in the three values leads to the confirmation dialog.
        if (amountValue == this.amountValue && rateValue == this.rateValue
                && periodValue == this.periodValue) {
            shareResult();
        } else {
            showShareConfirmDialog();
        }
    }

    private void bindKeypadViews() {
        SipPreferences prefs = SipPreferences.getInstance(getActivity());
        // A parse failure is logged, and the values already parsed keep their new numbers while
        // the rest keep their old ones.
        try {
            amountValue = Double.valueOf(prefs.getString("goal_amt",
                    "0"));
            rateValue = Double.valueOf(prefs.getString("rate", "0"));
            periodValue = Double.valueOf(prefs.getString("period",
                    "0"));
        } catch (NumberFormatException e) {
            AppLogger.error(TAG, e.getMessage());
        }

    }

    private void validateInputs() {
        SipPreferences prefs = SipPreferences.getInstance(getActivity());
        // An empty field is stored as "0", and a missing view leaves its key unchanged.
        if (amountEditText != null) {
            if (TextUtils.isEmpty(amountEditText.getText().toString()))
                prefs.putString("goal_amt", "0");
            else
                prefs.putString("goal_amt", amountEditText.getText()
                        .toString());
        }

        if (interestEditText != null) {
            if (TextUtils.isEmpty(interestEditText.getText().toString()))
                prefs.putString("rate", "0");
            else
                prefs.putString("rate", interestEditText.getText()
                        .toString());
        }

        if (periodEditText != null) {
            if (TextUtils.isEmpty(periodEditText.getText().toString()))
                prefs.putString("period", "0");
            else
                prefs.putString("period", periodEditText.getText()
                        .toString());
        }
    }

    @Override
    public int getAmount() {
        // Label resources for the three inputs, supplied to the base class through
        // CalculatorInputs.
        return R.string.wealth_sip_amount;
    }

    @Override
    public int getRate() {
        return R.string.wealth_sip_rate;
    }

    @Override
    public int getPeriod() {
        return R.string.wealth_sip_period;
    }

    @Override
    public void onStop() {

        // Inputs are always saved on phones. On tablets they are saved only while hasShownHint is
        // false, that is, while no SipTopUpFragment confirmation dialog is open.
        if (!DeviceUtils.isTablet(getActivity())) {
            validateInputs();
        } else if (!CalculatorListActivity.hasShownHint) {
            validateInputs();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadContent() {
        // With a null or blank preference the recommendation view is left as it was.
        helpText = PreferenceManager.getInstance().getString(
                "wealth_recommendation", null);
        if (null != helpText && !helpText.trim().equals("")) {
            recommendationView.setVisibility(View.VISIBLE);
            recommendationText.setText(helpText);
        }
    }

}
