package com.briteTo.transaction.sip.renewal;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.model.Customer;

import com.briteTo.R;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.transaction.request.SchemeDetails;
import com.briteTo.transaction.request.TransactionRequest;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.oldcode.SipTransactionListener;
import com.briteTo.transaction.sipplus.nominee.NomineeListener;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipAmountListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The renewal form of one expiring SIP: the amount and the new start and end dates, OTM or not,
 * with the top-up, the SIP Plus upgrade and its nominee, and the broker shown below. Submitting
 * registers the SIP again for the same folio and scheme, in place of the expiring one.
 */
public class SipRenewalFragment extends BaseFragment {

    /**
     * What the renewal screen does for the form: open a scheme list, and fetch the disclaimer.
     */
    public interface DisclaimerListener {
        void openSchemeList(Bundle bundle);

        void onNewClientRequested();
    }

    private static final String START_DATE = "START_DATE";
    private static final String END_DATE = "END_DATE";

    private SipTransaction sip;
    private String appType;
    private EditText amountInput;
    private TextView startDateText;
    private TextView endDateText;
    private TextView topUpText;
    private TextView sipPlusText;
    private TextView nomineeText;
    private TextView arnText;
    private RadioButton otmRadio;
    private Calendar startDate;
    private Calendar endDate;
    private boolean sipPlus;
    private Customer nominee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_sip_renewal_form, container, false);
        sip = getArguments() == null ? null : (SipTransaction) getArguments().getParcelable("sip_for_renewal");
        appType = getArguments() == null ? null : getArguments().getString("app_type");
        amountInput = view.findViewById(R.id.transaction_renewal_amount);
        startDateText = view.findViewById(R.id.transaction_renewal_start_date);
        endDateText = view.findViewById(R.id.transaction_renewal_end_date);
        topUpText = view.findViewById(R.id.transaction_renewal_top_up);
        sipPlusText = view.findViewById(R.id.transaction_renewal_sip_plus);
        nomineeText = view.findViewById(R.id.transaction_renewal_nominee);
        arnText = view.findViewById(R.id.transaction_renewal_arn);
        otmRadio = view.findViewById(R.id.transaction_renewal_otm);
        if (sip != null) {
            // The SIP being renewed is the draft that the top-up screen fills in.
            if ("I".equals(appType)) {
                TransactionCache.getInstance().setSettings(sip);
            } else {
                DistributorSession.getInstance().setSettings(sip);
            }
            ((TextView) view.findViewById(R.id.transaction_renewal_scheme)).setText(sip.getSchemeName());
            ((TextView) view.findViewById(R.id.transaction_renewal_folio)).setText(sip.getFolioNo());
            amountInput.setText(sip.getAmount());
            otmRadio.setChecked(!"N".equalsIgnoreCase(sip.getOtmFlag()));
            ((RadioButton) view.findViewById(R.id.transaction_renewal_non_otm)).setChecked("N".equalsIgnoreCase(sip.getOtmFlag()));
            sipPlusText.setVisibility("Y".equalsIgnoreCase(sip.getAllowSipPlus()) ? View.VISIBLE : View.GONE);
        }
        startDateText.setOnClickListener(v -> pickDate(START_DATE));
        endDateText.setOnClickListener(v -> pickDate(END_DATE));
        view.findViewById(R.id.transaction_renewal_add_top_up).setOnClickListener(v -> openTopUp());
        sipPlusText.setOnClickListener(v -> ((SipAmountListener) getActivity()).onSipAmountSelected(
                sip.getOtmLimit(), amountInput.getText().toString().trim(), isOtm()));
        nomineeText.setOnClickListener(v -> ((NomineeListener) getActivity()).onNomineeSelected(nominee));
        view.findViewById(R.id.transaction_renewal_submit).setOnClickListener(v -> onSubmitClick());
        // A tablet's renewal screen holds the SIP Top-up row and Submit (which saves the top-up panel first) below the form.
        if (ScreenUtils.isTablet(getActivity())) {
            view.findViewById(R.id.transaction_renewal_add_top_up).setVisibility(View.GONE);
            view.findViewById(R.id.transaction_renewal_submit).setVisibility(View.GONE);
        }
        updateArnSection();
        refreshNominee();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showTopUp();
    }

    private void pickDate(final String filterId) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(getActivity(), (picker, year, month, day) -> applyDate(year, month, day, filterId),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Takes a date picked for the start or the end of the renewed SIP.
     */
    public void applyDate(int year, int month, int day, String filterId) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day, 0, 0, 0);
        String text = String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year);
        if (END_DATE.equals(filterId)) {
            endDate = date;
            endDateText.setText(text);
        } else {
            startDate = date;
            startDateText.setText(text);
        }
    }

    /**
     * Opens the top-up form on the SIP being renewed (the renewal draft).
     */
    private void openTopUp() {
        Bundle args = new Bundle();
        args.putBoolean("investor_sip_renewal", true);
        args.putString("user_type", appType);
        args.putBoolean("is_otm", isOtm());
        ((SipTransactionListener) getActivity()).onDataLoaded(args, null);
    }

    /** Shows the top-up saved on the draft, if any. */
    private void showTopUp() {
        if (sip == null || !hasTopUp()) {
            topUpText.setVisibility(View.GONE);
            return;
        }
        String step = TextUtils.isEmpty(sip.getAddressLine1()) ? sip.getAddressLine2() : "Rs. " + sip.getAddressLine1();
        topUpText.setText(getString(R.string.sip_top_up_summary, step, sip.getAddressLine3()));
        topUpText.setVisibility(View.VISIBLE);
    }

    private boolean hasTopUp() {
        return !TextUtils.isEmpty(sip.getAddressLine1()) || !TextUtils.isEmpty(sip.getAddressLine2());
    }

    /**
     * The SIP Plus upgrade was taken with this SIP amount.
     */
    public void enableTopUp(String amount) {
        sipPlus = true;
        amountInput.setText(amount);
        sipPlusText.setText(getString(R.string.sip_plus) + ": Rs. " + amount);
        refreshNominee();
    }

    /**
     * The SIP Plus upgrade was declined.
     */
    public void disableTopUp() {
        sipPlus = false;
        nominee = null;
        sipPlusText.setText(R.string.sip_plus_dialog_message);
        refreshNominee();
    }

    public boolean isOtm() {
        return otmRadio.isChecked();
    }

    /**
     * Shows the broker the SIP runs under.
     */
    public void updateArnSection() {
        if (arnText != null && sip != null) {
            arnText.setText(TextUtils.isEmpty(sip.getBrokerCode()) ? "DIRECT" : sip.getBrokerCode());
        }
    }

    /** The SIP Plus nominee can be given once SIP Plus is taken. */
    public void refreshNominee() {
        if (nomineeText != null) {
            nomineeText.setVisibility(sipPlus ? View.VISIBLE : View.GONE);
            nomineeText.setText(nominee == null ? getString(R.string.nominee_page_title)
                    : getString(R.string.nominee_page_title) + ": " + nominee.getName() + " (" + nominee.getRelation() + ")");
        }
    }

    public void restoreNominee(Bundle data) {
        Customer chosen = data == null ? null : (Customer) data.getParcelable("sip_plus_nominee");
        if (chosen != null) {
            nominee = chosen;
        }
        refreshNominee();
    }

    public void onSchemeSelected(Bundle bundle) {
        updateArnSection();
    }

    public void onTermsAccepted(Bundle data) {
        if (data != null && data.getBoolean("is_tc_accepted")) {
            onSubmitClick();
        }
    }

    /**
     * Checks the amount and the dates, showing the first problem found.
     */
    public boolean validateBeforeSubmit() {
        int error = 0;
        if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
            error = R.string.select_sip_amount_dialog_message;
        } else if (startDate == null) {
            error = R.string.select_sip_start_date_dialog_message;
        } else if (endDate == null) {
            error = R.string.select_sip_end_date_dialog_message;
        } else if (startDate.after(endDate)) {
            error = R.string.sip_start_date_after_end_date;
        }
        if (error != 0) {
            new AppDialog(getActivity()).setMessage(getString(error)).show();
            return false;
        }
        return true;
    }

    /**
     * Registers the SIP again for the same folio and scheme with the new amount and dates, its
     * top-up and SIP Plus, in place of the expiring SIP.
     */
    public void onSubmitClick() {
        if (sip == null || !validateBeforeSubmit()) {
            return;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SchemeDetails scheme = new SchemeDetails();
        scheme.setSchCode(sip.getSchemeCode());
        scheme.setSchOptCode(sip.getSchemeOptionCode());
        scheme.setSchAmt(amountInput.getText().toString().trim());
        scheme.setFrequency(sip.getFrequency());
        scheme.setSipDate(sip.getSipDate());
        scheme.setSipDateFrom(format.format(startDate.getTime()));
        scheme.setSipDateTo(format.format(endDate.getTime()));
        scheme.setSipPlus(sipPlus ? "Y" : "N");
        if (hasTopUp()) {
            scheme.setTopUpReq("YES");
            scheme.setTopUpAmount(sip.getAddressLine1());
            scheme.setTopUpPerc(sip.getAddressLine2());
            scheme.setTopUpFrequency(sip.getAddressLine3());
            // The cap is a date when the top-up is capped by date, else an amount.
            if (sip.isAutoRenew()) {
                scheme.setTopupCapDate(sip.getStatusText());
            } else {
                scheme.setTopupCapAmount(sip.getStatusText());
            }
        }
        TransactionRequest request = new TransactionRequest();
        request.setVersion("1.0");
        request.setAppType(appType);
        request.setFolioNumber(sip.getFolioNo());
        request.setCheckDigit(sip.getCheckDigit());
        request.setInvestorName(sip.getInvName());
        request.setRecordId(String.valueOf(sip.getSrNo()));
        request.setBrokerCode(sip.getBrokerCode());
        request.setEuin(sip.getEuin());
        request.setBankCode(sip.getBankCode());
        request.setUmrn(isOtm() ? sip.getUmrn() : "");
        request.setNomineeForInsurance(sipPlus && nominee != null ? "Y" : "N");
        if (sipPlus && nominee != null) {
            request.setNomineeName(nominee.getNomineeName());
            request.setRelationship(nominee.getRelationship());
            request.setNomineeDob(nominee.getNomineeDob());
            request.setGuardianName(nominee.getGuardianName());
            request.setNomineeAddress(nominee.getNomineeAddress());
        }
        request.setSchemeInfoList(Collections.singletonList(scheme));
        DialogUtils.showProgressDialog(getActivity(), R.string.please_wait);
        SipTransactionApi.submitSip(request, new ExtendedListener<List<SipPaymentInfo>>() {
            @Override
            public void onStatus(SchemeStatus status) {
                DialogUtils.dismissAllDialogs();
                new AppDialog(getActivity()).setMessage(status.getStatus()).show();
            }

            @Override
            public void onSuccess(List<SipPaymentInfo> result) {
                DialogUtils.dismissAllDialogs();
                SipPaymentInfo line = result == null || result.isEmpty() ? null : result.get(0);
                // A refused line comes back with its reason and no transaction id.
                if (line == null || TextUtils.isEmpty(line.getTransactionId())) {
                    new AppDialog(getActivity()).setMessage(line == null ? getString(R.string.server_internal_error) : line.getStatus()).show();
                    return;
                }
                String message = getString(R.string.sip_transaction_success, sip.getFolioNo(), sip.getCheckDigit(),
                        sip.getSchemeName(), line.getTransactionId());
                new AppDialog(getActivity()).setMessage(message).setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                }).show();
            }

            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                handleError(code);
            }
        });
    }

    public void handleError(byte code) {
        if (code == -1 || code == 27) {
            DialogUtils.showNetworkError(getActivity());
        } else {
            new AppDialog(getActivity()).setMessage(getString(R.string.server_internal_error)).show();
        }
    }
}
