/*
 * Collects a goal amount, an assumed rate and a period, asks the server through DataRepository for
 * the SIP amount that reaches that goal, then shows it and builds a shareable HTML summary. The
 * inputs persist in SipPlannerPrefs under "goal_amt", "rate" and "period": bindKeypadViews reads
 * them into the inherited amountValue, rateValue and periodValue, and validateInputs writes the
 * current field text back. prepareView computes and displays a result, while shareContent
 * recomputes and compares the fields against the saved values before sharing. Both go through
 * fetchResult, whose callback sends a nonzero server amount to applyResult or checkInputsChanged
 * and every other outcome to a server error alert.
 */
package com.briteTo.ui.calculators;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.model.TextItem;
import com.briteTo.h.model.SipCalculatorResponse;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.SettingsManager;
import com.briteTo.utils.SipPlannerPrefs;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Passes itself to createContentView as the CalculatorInputs source, which supplies the three
 * string resources returned by getAmount, getRate and getPeriod.
 */
public class SipPlannerFragment extends CalculatorInputFragment implements CalculatorInputFragment.CalculatorInputs {
    private static final String logTag = SipPlannerFragment.class.getSimpleName();

    @Override
    protected String getTitle() {
        return getString(R.string.sip_planner);
    }

    public SipPlannerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createContentView(inflater, container, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When online, a support request naming this calculator is sent first; offline it is
        // skipped without notice and the screen still binds.
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 8, getString(R.string.sip_planner)));
        }
        // bindViews runs first so the saved values and field texts are in place before the
        // inherited follow-up steps.
        bindViews();
        openRecommendationIfNeeded();
        restoreKeypadIfNeeded();
        showShareDialogIfNeeded();
    }

    @Override
    public void onResume() {
        // Only phones push the title to the host listener; super.onResume runs after the screen is
        // tracked.
        if (!DeviceUtils.isTablet(getActivity())) {
            titleListener.onTitleChanged(getString(R.string.sip_planner));
        }
        AnalyticsHelper.trackScreen(getActivity(), getString(R.string.analytic_sip_plan));
        super.onResume();
    }

    /**
     * Loads the saved values, then fills each present field from its stored string, or "0" when
     * the parsed value is zero, so a stored "0.0" shows as "0".
     */
    private void bindViews() {
        bindKeypadViews();

        SipPlannerPrefs sipPlannerPrefs = SipPlannerPrefs.getInstance(getActivity());
        if (amountEditText != null) {
            amountEditText.setText(amountValue == 0 ? "0" : sipPlannerPrefs.getString("goal_amt", "0"));
        }
        if (interestEditText != null) {
            interestEditText.setText(rateValue == 0 ? "0" : sipPlannerPrefs.getString("rate", "0"));
        }
        if (periodEditText != null) {
            periodEditText.setText(periodValue == 0 ? "0" : sipPlannerPrefs.getString("period", "0"));
        }
        // Moves the cursor to the end of the restored amount so typing appends to it.
        if (amountEditText != null) {
            amountEditText.setSelection(amountEditText.getText().length());
        }
        loadContent();
    }

    @Override
    public void prepareView() {
        // If any field fails to parse, for example an empty one, no request is made and nothing is
        // shown.
        try {
            fetchResult(Double.parseDouble(amountEditText.getText().toString()),
                    Double.parseDouble(interestEditText.getText().toString()),
                    Double.parseDouble(periodEditText.getText().toString()), true);
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    public void shareContent() {
        // Reloads the saved values first so checkInputsChanged compares the fields against what
        // was last persisted.
        bindKeypadViews();
        try {
            // Passing false routes a successful response to checkInputsChanged instead of
            // displaying it.
            fetchResult(Double.parseDouble(amountEditText.getText().toString()),
                    Double.parseDouble(interestEditText.getText().toString()),
                    Double.parseDouble(periodEditText.getText().toString()), false);
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * String resources for the three input labels, supplied through CalculatorInputs.
     */
    @Override
    public int getAmount() {
        return R.string.sip_planner_amount;
    }

    @Override
    public int getRate() {
        return R.string.sip_planner_rate;
    }

    @Override
    public int getPeriod() {
        return R.string.sip_planner_period;
    }

    /**
     * Missing keys default to "0". A stored string that fails to parse is only logged, and it
     * leaves that value and every value read after it unchanged; a bad "goal_amt" also skips rate
     * and period.
     */
    private void bindKeypadViews() {
        SipPlannerPrefs preferences = SipPlannerPrefs.getInstance(getActivity());

        // load the saved input values
        try {
            String amtValue = preferences.getString("goal_amt", "0");
            amountValue = Double.valueOf(amtValue);

            String interestrate = preferences.getString("rate", "0");
            rateValue = Double.valueOf(interestrate);

            String periodvalue = preferences.getString("period", "0");
            periodValue = Double.valueOf(periodvalue);

        } catch (NumberFormatException e) {
            AppLogger.error(logTag, e.getMessage());
        }
    }

    /**
     * Writes the text of each present field to prefs and stores "0" for an empty field. It runs
     * after each displayed result and on stop.
     */
    private void validateInputs() {
        SipPlannerPrefs preferences = SipPlannerPrefs.getInstance(getActivity());
        if (amountEditText != null) {
            if (TextUtils.isEmpty(amountEditText.getText().toString())) {
                preferences.putString("goal_amt", "0");
            } else {
                preferences.putString("goal_amt", amountEditText.getText().toString());
            }
        }
        if (interestEditText != null) {
            if (TextUtils.isEmpty(interestEditText.getText().toString())) {
                preferences.putString("rate", "0");
            } else {
                preferences.putString("rate", interestEditText.getText().toString());
            }
        }
        if (periodEditText != null) {
            if (TextUtils.isEmpty(periodEditText.getText().toString())) {
                preferences.putString("period", "0");
            } else {
                preferences.putString("period", periodEditText.getText().toString());
            }
        }
    }

    private void sendEmail(double goalAmount, double assumedRate, double period, long sipAmount) {
        // Amounts are grouped using the en-IN locale, but period and rate are appended as raw
        // doubles, so a period of 10 appears as "10.0".
        String strSipAmount = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(sipAmount);
        String strGoalAmt = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(goalAmount);
        String salutation = getString(R.string.calc_mail_dear);
        boolean isInvestor = false;
        String user = SettingsManager.getInstance().getString("User_Type", "");// the user type decides between the investor and associate message
        // A user type of "Investor", matched without regard to case, gets the informal salutation
        // and loses both the call/SMS line and the associate line.
        if (!TextUtils.isEmpty(user) && user.equalsIgnoreCase("Investor")) {
            isInvestor = true;
            salutation = getString(R.string.calc_mail_hi);
        }

        StringBuilder summary = new StringBuilder();
        summary.append(salutation + "  ,");
        summary.append("<br/><br/>" + getString(R.string.calc_mail_sipPlanner_init_para) + "<br/>");
        summary.append("<br/>" + getString(R.string.calc_mail_sipPlanner_desc_1)).append(" " + strSipAmount);
        summary.append(" " + getString(R.string.calc_mail_sipPlanner_desc_2)).append(" " + period);
        summary.append(" " + getString(R.string.calc_mail_sipPlanner_desc_3)).append(" " + assumedRate + " ");
        summary.append(" " + getString(R.string.calc_mail_sipPlanner_desc_4)).append(" " + strGoalAmt + "<br/>");

        if (!isInvestor) {
            summary.append("<br/>" + getString(R.string.calc_mail_callORsms_1)).append(" " + SettingsManager.getInstance().getString("Mobile_Number", "") + " ").append(getString(R.string.calc_mail_callORsms_2) + "<br/>");
        }

        summary.append("<br/>" + getString(R.string.calc_mail_regards)).append("<br/>" + SettingsManager.getInstance().getString("Name", ""));
        if (!isInvestor) {
            summary.append("<br/>" + getString(R.string.calc_mail_associate_str));
        }

        // The summary is kept in calculatorData for later sharing; only phones hand it to
        // selectionListener right away.
        calculatorData = new TextItem();
        calculatorData.setKey(getString(R.string.sip_for_goal));
        calculatorData.setValue(summary.toString());

        if (!DeviceUtils.isTablet(getActivity())) {
            selectionListener.onCalculatorSelected(calculatorData);
        }
    }

    /**
     * Formats result and amount with en-IN grouping, then fills the description format with the
     * saved name, a fixed default name when that is blank, the amount, the raw period and the
     * result.
     */
    private void showResult(double result, double amount, double period) {
        String resultString = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(result);
        String amountString = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(amount);
        resultText.setText(resultString);
        String preferredName = SettingsManager.getInstance().getString("Name", "");
        if (preferredName == null || preferredName.trim().equals(""))
            preferredName = "Alex";
        String s = String.format(getString(R.string.sip_result_description), preferredName, amountString, String.valueOf(period), resultString);
        resultDescriptionText.setText(s);
        resultView.setVisibility(View.VISIBLE);
        // Posting defers the scroll until after layout, so the newly visible result view is within
        // the scroll range.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        // skipFocus is raised together with hiding the keypad once a result is on screen.
        skipFocus = true;
        keypadView.setVisibility(View.GONE);

        // The recommendation panel returns only when loadContent found non-empty help text.
        if (!TextUtils.isEmpty(helpText)) {
            recommendationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares the fields parsed in shareContent with the saved values loaded by bindKeypadViews,
     * using exact double equality, so 5000 and 5000.0 match. Any difference opens the confirm
     * dialog; otherwise the inherited shareResult runs.
     */
    private void checkInputsChanged(double sipPlannerInputAmount, double assumedRate, double period, double goalAmount) {
        boolean changed = sipPlannerInputAmount != this.amountValue || assumedRate != this.rateValue || period != this.periodValue;
        if (changed) {
            showShareConfirmDialog();
        } else {
            shareResult();
        }
    }

    /**
     * Numbers go to the server as String.valueOf text, for example 100000 becomes "100000.0".
     * Offline, only the network error dialog appears.
     */
    private void fetchResult(final double amount, final double assumption, final double period, final boolean showResult) {
        String amount1 = String.valueOf(amount);
        String assumption1 = String.valueOf(assumption);
        String period1 = String.valueOf(period);
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.sip_planner_server_fetching_response);
            DataRepository dataRepository = DataRepository.getInstance(getActivity());
            dataRepository.fetchSipPlanner(amount1, assumption1, period1, new ResultListener() {
                @Override
                public <T> void onResult(ApiResult<T> apiResult) {
                    // The progress dialog is dismissed before any branch, failures included.
                    DialogUtils.dismissAllDialogs();
                    if (apiResult != null && apiResult.getData() != null) {
                        SipCalculatorResponse res = (SipCalculatorResponse) apiResult.getData();
                        ArrayList<SipCalculatorResponse.SipAmount> resultList = res.getSipCalculators();
                        // Only the first entry's normal SIP amount is used; a null or empty list,
                        // entry or amount goes to the error alert.
                        if (resultList != null && !resultList.isEmpty() && resultList.get(0) != null && !TextUtils.isEmpty(resultList.get(0).getNormalSipAmount())) {
                            String reswrlt = resultList.get(0).getNormalSipAmount();
                            double response = 0;
                            try {
                                // An unparseable amount leaves response at 0, which is then
                                // treated as a server error.
                                response = Double.valueOf(reswrlt);
                            } catch (Exception ex) {
                            }
                            // A nonzero amount is truncated to long before use, for example 4321.9
                            // becomes 4321.
                            if (response != 0) {
                                if (showResult)
                                    applyResult(amount, assumption, period, (long) response);
                                else
                                    checkInputsChanged(amount, assumption, period, (long) response);
                            } else {
                                setDoneLabel();
                            }
                        } else {
                            setDoneLabel();
                        }
                    } else {
                        setDoneLabel();
                    }
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }

    }

    /**
     * Shows the server error alert, whose OK button only closes it; every failed or zero response
     * ends here.
     */
    private void setDoneLabel() {
        DialogUtils.showMessageAlert(getActivity(),
                getString(R.string.server_internal_error),
                R.string.ok,
                (dialog, id) -> {
                });
    }

    /**
     * Displays first, then builds the share text, then persists the inputs so that a later
     * shareContent finds them unchanged.
     */
    private void applyResult(double amount, double assumption, double period, long result) {
        showResult(result, amount, period);
        sendEmail(amount, assumption, period, result);
        validateInputs();
    }

    @Override
    public void onStop() {
        // Phones always save the fields on stop; tablets save only while
        // CalculatorListActivity.hasShownHint is false.
        if (!DeviceUtils.isTablet(getActivity())) {
            validateInputs();
        } else {
            if (!CalculatorListActivity.hasShownHint)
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
        // With no stored recommendation, or a blank one, the panel is left as laid out.
        helpText = SettingsManager.getInstance().getString("sip_planner_recommendation", null);
        if (!(helpText == null || helpText.trim().equals(""))) {
            recommendationView.setVisibility(View.VISIBLE);
            recommendationText.setText(helpText);
        }
    }

}
