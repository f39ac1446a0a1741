/*
 * Sends the primary applicant's bank details, along with identifiers read from the shared
 * InvestorSession, to NewInvestorService, and reports the outcome through SubmitCallback. submit
 * reads the session's customer data and primary applicant, checks connectivity, shows a progress
 * dialog and passes everything in one call. The private helpers each pull one string out of the
 * session contact and fall back to an empty string. All dialogs are dismissed before the callback
 * runs.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.newinvestor.model.CustomerData;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model2.BankDetails;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

public class NewInvestorSubmitter {
    /**
     * Host used for the connectivity check and for the progress and network-error dialogs.
     */
    private Activity activity;

    public NewInvestorSubmitter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Receives the result of submit; onError gets the service's error code, or 27 when there is no
     * network.
     */
    public interface SubmitCallback {
        public void onSuccess();

        public void onError(byte error);
    }

    public void submit(SubmitCallback callback) {
        // Account number and account type come from this record; when the session has no contact,
        // both are sent as null rather than empty.
        CustomerData record = InvestorSession.getInstance().getContact() != null
                ? InvestorSession.getInstance().getContact().getCustomerData() : null;
        // Bank name, code, city, branch name and address all come from the profile's primary
        // applicant.
        BankDetails bankDetails = InvestorSession.getInstance().getProfile().getPrimaryApplicant();
        if (NetworkUtils.isNetworkConnected(activity)) {
            DialogUtils.showProgressDialog(activity, R.string.loading);
            // The literal "NIIB" is sent as the second argument; getMobile, getReferenceCode and
            // getEmail may each supply an empty string, which is sent as is.
            NewInvestorService.submitBankDetails(getMobile(), "NIIB", getReferenceCode(), record != null ? record.getAccountNumber() : null, bankDetails.getBankName(), bankDetails.getBankCode(), record != null ? record.getAccountType() : null, bankDetails.getCity(), bankDetails.getBranchName(), bankDetails.getAddress(), getEmail(), new ResultListener() {
                @Override
                public void onSuccess(final Object result) {
                    // Dismissing before notifying means the progress dialog is gone before the
                    // caller reacts.
                    DialogUtils.dismissAllDialogs();
                    callback.onSuccess();
                }

                @Override
                public void onError(final byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    callback.onError(errorCode);
                }
            });
        } else {
            DialogUtils.showNetworkError((Context) activity);
            // An offline submission fails at once with code 27 and never reaches the service.
            callback.onError((byte) 27);
        }
    }

    /**
     * Returns the transaction reference of the contact's customer data, or "" when the contact,
     * the customer data or the transaction is missing, or the reference is empty.
     */
    private String getReferenceCode() {
        String referenceCode = "";
        if (InvestorSession.getInstance().getContact() != null) {
            CustomerData record = InvestorSession.getInstance().getContact().getCustomerData();
            if (record != null) {
                TransactionRecord transactionRecord = record.getTransaction();
                if (transactionRecord != null && !TextUtils.isEmpty(transactionRecord.getTransactionRef()))
                    referenceCode = transactionRecord.getTransactionRef();
            }
        }
        return referenceCode;
    }

    /**
     * Returns the first plan's investor name, or "" when there is no contact or first plan, or the
     * name is empty; submit sends it in the email argument.
     */
    private String getEmail() {
        String email = "";
        if (InvestorSession.getInstance().getContact() != null) {
            NewInvestorData data = InvestorSession.getInstance().getContact().getFirstPlan();
            if (data != null && !TextUtils.isEmpty(data.getInvestorName())) {
                email = data.getInvestorName();
            }
        }
        return email;
    }

    /**
     * Returns the id of the contact's mandate response, or "" when the contact or mandate is
     * missing or the id is empty; submit passes it as the first argument.
     */
    private String getMobile() {
        String mobile = "";
        if (InvestorSession.getInstance().getContact() != null) {
            IdStatusResponse record = InvestorSession.getInstance().getContact().getMandate();
            if (record != null && !TextUtils.isEmpty(record.getId())) {
                mobile = record.getId();
            }
        }
        return mobile;
    }
}
