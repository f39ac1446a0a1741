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

import com.briteTo.R;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.transaction.request.SchemeDetails;
import com.briteTo.transaction.request.TransactionRequest;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The renewal form of one expiring SIP: the amount and the new start and end dates, OTM or not,
 * with the top-up, nominee and broker details shown below. Submitting registers the SIP again for
 * the same folio and scheme.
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
    private EditText amountInput;
    private TextView startDateText;
    private TextView endDateText;
    private TextView topUpText;
    private TextView nomineeText;
    private TextView arnText;
    private RadioButton otmRadio;
    private Calendar startDate;
    private Calendar endDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_sip_renewal_form, container, false);
        sip = getArguments() == null ? null : (SipTransaction) getArguments().getParcelable("sip_for_renewal");
        amountInput = view.findViewById(R.id.transaction_renewal_amount);
        startDateText = view.findViewById(R.id.transaction_renewal_start_date);
        endDateText = view.findViewById(R.id.transaction_renewal_end_date);
        topUpText = view.findViewById(R.id.transaction_renewal_top_up);
        nomineeText = view.findViewById(R.id.transaction_renewal_nominee);
        arnText = view.findViewById(R.id.transaction_renewal_arn);
        otmRadio = view.findViewById(R.id.transaction_renewal_otm);
        if (sip != null) {
            ((TextView) view.findViewById(R.id.transaction_renewal_scheme)).setText(sip.getSchemeName());
            ((TextView) view.findViewById(R.id.transaction_renewal_folio)).setText(sip.getFolioNo());
            amountInput.setText(sip.getAmount());
            otmRadio.setChecked(!"N".equalsIgnoreCase(sip.getOtmFlag()));
            ((RadioButton) view.findViewById(R.id.transaction_renewal_non_otm)).setChecked("N".equalsIgnoreCase(sip.getOtmFlag()));
        }
        startDateText.setOnClickListener(v -> pickDate(START_DATE));
        endDateText.setOnClickListener(v -> pickDate(END_DATE));
        updateArnSection();
        refreshNominee();
        return view;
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

    public void enableTopUp(String amount) {
        topUpText.setText(getString(R.string.sip_enter_top_up_hint) + ": " + amount);
        topUpText.setVisibility(View.VISIBLE);
    }

    public void disableTopUp() {
        topUpText.setText("");
        topUpText.setVisibility(View.GONE);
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

    public void refreshNominee() {
        if (nomineeText != null) {
            nomineeText.setText(getString(R.string.nominee_page_title));
        }
    }

    public void restoreNominee(Bundle data) {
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
     * Registers the SIP again for the same folio and scheme with the new amount and dates.
     */
    public void onSubmitClick() {
        if (sip == null || !validateBeforeSubmit()) {
            return;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SchemeDetails scheme = new SchemeDetails();
        scheme.setSchCode(sip.getSchemeCode());
        scheme.setSchAmt(amountInput.getText().toString().trim());
        scheme.setSipDateFrom(format.format(startDate.getTime()));
        scheme.setSipDateTo(format.format(endDate.getTime()));
        TransactionRequest request = new TransactionRequest();
        request.setVersion("1.0");
        request.setFolioNumber(sip.getFolioNo());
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
                String reference = result == null || result.isEmpty() ? "" : result.get(0).getTransactionId();
                String message = getString(R.string.sip_transaction_success, sip.getFolioNo(), sip.getCheckDigit(),
                        sip.getSchemeName(), reference);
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
