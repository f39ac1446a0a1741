/*
 * Collects the typed result lists of a server reply plus a message string and a reference number,
 * and can be passed between Android components as a Parcelable. The no-args constructor gives
 * seven of the eight lists an empty ArrayList; notices gets none and is left out of the Parcel, so
 * it is null unless setNotices is called. Getters hand back the live lists, so callers that add to
 * them change this object, and reset empties them for reuse.
 */
package com.briteTo.distributortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.distributortransaction.model2.ClubDetails;
import com.briteTo.distributortransaction.model2.ContestPoints;
import com.briteTo.distributortransaction.model2.MessageResponse;
import com.briteTo.distributortransaction.model2.PointsSummary;
import com.briteTo.distributortransaction.model2.QualificationResult;
import com.briteTo.distributortransaction.model2.SchemeSales;
import com.briteTo.distributortransaction.model2.SipDetails;
import com.briteTo.distributortransaction.model2.SipathonStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class representing server response
 *
 */
public class TransactionResponse implements Parcelable {

    /**
     * Android needs this CREATOR to rebuild the object; createFromParcel forwards to the protected
     * Parcel constructor.
     */
    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel source) {
            return new TransactionResponse(source);
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
    private List<ClubDetails> transactions;
    private List<PointsSummary> requests;
    private List<SchemeSales> errors;
    private List<QualificationResult> statuses;
    private List<SipDetails> details;
    private List<SipathonStatus> payments;
    private List<ContestPoints> records;
    private List<MessageResponse> notices;
    /**
     * message and referenceNo start empty rather than null, but the Parcel constructor overwrites
     * both with whatever was written, which is null if a setter stored null.
     */
    private String message = "";
    private String referenceNo = "";

    public TransactionResponse() {
        ensureLists();
    }

    /**
     * Reads seven lists, then message, then referenceNo, matching writeToParcel. ensureLists is
     * not called here: createTypedArrayList returns null for a list written as null, so a list
     * that was null before parceling is null again afterwards. Each element type's CREATOR must
     * read exactly what its own writeToParcel wrote.
     */
    protected TransactionResponse(Parcel in) {
        transactions = in.createTypedArrayList(ClubDetails.CREATOR);
        requests = in.createTypedArrayList(PointsSummary.CREATOR);
        errors = in.createTypedArrayList(SchemeSales.CREATOR);
        statuses = in.createTypedArrayList(QualificationResult.CREATOR);
        details = in.createTypedArrayList(SipDetails.CREATOR);
        payments = in.createTypedArrayList(SipathonStatus.CREATOR);
        records = in.createTypedArrayList(ContestPoints.CREATOR);
        message = in.readString();
        referenceNo = in.readString();
    }

    /**
     * This order is the Parcel format; adding a list means writing it here and reading it at the
     * same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(transactions);
        dest.writeTypedList(requests);
        dest.writeTypedList(errors);
        dest.writeTypedList(statuses);
        dest.writeTypedList(details);
        dest.writeTypedList(payments);
        dest.writeTypedList(records);
        dest.writeString(message);
        dest.writeString(referenceNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public List<ClubDetails> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<ClubDetails> transactions) {
        this.transactions = transactions;
    }

    public List<PointsSummary> getRequests() {
        return requests;
    }

    public void setRequests(List<PointsSummary> requests) {
        this.requests = requests;
    }

    public List<SchemeSales> getErrors() {
        return errors;
    }

    public void setErrors(List<SchemeSales> errors) {
        this.errors = errors;
    }

    public List<QualificationResult> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<QualificationResult> statuses) {
        this.statuses = statuses;
    }

    public void setDetails(List<SipDetails> details) {
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public void setPayments(List<SipathonStatus> payments) {
        this.payments = payments;
    }

    public List<SipathonStatus> getPayments() {
        return payments;
    }

    public void setRecords(List<ContestPoints> records) {
        this.records = records;
    }

    public List<ContestPoints> getRecords() {
        return records;
    }

    public void setNotices(List<MessageResponse> notices) {
        this.notices = notices;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only fills lists that are null, so calling it again never discards existing entries; it runs
     * only from the no-args constructor.
     */
    private void ensureLists() {
        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        if (requests == null) {
            requests = new ArrayList<>();
        }
        if (errors == null) {
            errors = new ArrayList<>();
        }
        if (statuses == null) {
            statuses = new ArrayList<>();
        }
        if (details == null) {
            details = new ArrayList<>();
        }
        if (payments == null) {
            payments = new ArrayList<>();
        }
        if (records == null) {
            records = new ArrayList<>();
        }
    }

    /**
     * Empties message and seven lists in place but leaves referenceNo and notices untouched. It
     * calls clear on each list without a null check, so it throws NullPointerException if a setter
     * or the Parcel constructor left any of those seven lists null.
     */
    public void reset() {
        message = "";
        transactions.clear();
        requests.clear();
        errors.clear();
        statuses.clear();
        details.clear();
        records.clear();
        payments.clear();
    }
}
