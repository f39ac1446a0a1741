/*
 * Carries one SIP record. Gson fills it from annotated JSON keys, and it also holds local state
 * that setters or other code supply: the reference number, per-status counts, address lines,
 * flags, timestamps, option lists, investors and two terms documents. As a Parcelable,
 * writeToParcel writes every field in a fixed order and the Parcel constructor reads them back in
 * exactly that order; nothing else ties each value to its field. The three list getters create and
 * keep an empty list when the field is null, so callers can add to the result directly.
 */
package com.briteTo.transaction.model2;

import com.briteTo.transaction.model.TransactionSummary;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.transaction.model.TransactionInfo;
import com.briteTo.transaction.model.TransactionItem;

import java.util.ArrayList;
import java.util.List;

public class SipTransaction implements Parcelable
{
    /**
     * As a primitive int, SR_NO stays 0 when the key is absent.
     */
    @SerializedName("SR_NO")
    private int srNo;

    @SerializedName("INV_NAME")
    private String invName;

    /**
     * The amount stays a string from the JSON, and setAmount can replace it.
     */
    @SerializedName("AMOUNT")
    private String amount;

    @SerializedName("END_DATE")
    private String endDate;

    @SerializedName("FOLIO_CHKDIGIT")
    private String folioCheckDigit;

    @SerializedName("MOBILE")
    private String mobile;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("FOLIO_NO")
    private String folioNo;

    @SerializedName("CHK_DIGIT")
    private String checkDigit;

    @SerializedName("SCH_CODE")
    private String schemeCode;

    @SerializedName("SCH_NAME")
    private String schemeName;

    @SerializedName("SCH_OPT_CODE")
    private String schemeOptionCode;

    @SerializedName("SIP_DATE")
    private String sipDate;

    @SerializedName("BANK_CODE")
    private String bankCode;

    @SerializedName("BANK_NAME")
    private String bankName;

    @SerializedName("ACT_TYPE")
    private String accountType;

    @SerializedName("ACT_NUMBER")
    private String accountNumber;

    @SerializedName("BANK_BRANCH")
    private String bankBranch;

    @SerializedName("BROKER_CODE")
    private String brokerCode;

    @SerializedName("EUIN")
    private String euin;

    @SerializedName("OM_UMRN")
    private String umrn;

    /**
     * The annotation must match the JSON key letter for letter. If it differs, Gson leaves
     * frequency null.
     */
    @SerializedName("FREQENCY")
    private String frequency;

    @SerializedName("MONTH_SIP_AMOUNT")
    private String monthlySipAmount;

    @SerializedName("OTM_LIMIT")
    private String otmLimit;

    @SerializedName("OTM_FLAG")
    private String otmFlag;

    @SerializedName("SCH_TYPE_CODE")
    private String schemeTypeCode;

    @SerializedName("SCH_TYPE_NAME")
    private String schemeTypeName;

    @SerializedName("SCHEME_OPTION")
    private String schemeOption;

    public String getSipDateText() {
        return sipDateText;
    }

    @SerializedName("SUB_BROK_CODE")
    private String subBrokerCode;

    @SerializedName("SUB_BROK_EUIN")
    private String subBrokerEuin;

    @SerializedName("SIP_DATE_TEXT")
    private String sipDateText;

    /**
     * This field and those below it have no annotation, so they get their values from setters or
     * from a Parcel, not from the JSON keys used above.
     */
    private String remark;

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    private String referenceNo;
    private boolean enabled;
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;

    /**
     * Per-status counts default to 0 and are set only through setters or a Parcel. Nothing in this
     * class derives totalCount from the other counts, so callers must keep them consistent.
     */
    private int pendingCount;
    private int registeredCount;
    private int rejectedCount;
    private int successCount;
    private int failedCount;
    private int processingCount;
    private int cancelledCount;
    private int completedCount;
    private int totalCount;

    private boolean autoRenew;
    /**
     * These timestamps are declared updatedAt first, but both parcel methods handle createdAt
     * before updatedAt.
     */
    private long updatedAt;
    private long createdAt;
    /**
     * Stays null until getInvestors creates it, until a caller's list is set from a Parcel, or
     * until a Parcel carries a null list.
     */
    private List<SummaryRecord> investors;
    private String statusText;

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Every read takes the next value in the Parcel. A read that is missing, extra or out of place
     * shifts every later field and breaks the whole record, so this sequence must mirror
     * writeToParcel exactly.
     */
    protected SipTransaction(Parcel in) {
        srNo = in.readInt();
        invName = in.readString();
        amount = in.readString();
        endDate = in.readString();
        folioCheckDigit = in.readString();
        mobile = in.readString();
        email = in.readString();
        folioNo = in.readString();
        checkDigit = in.readString();
        schemeCode = in.readString();
        schemeName = in.readString();
        schemeOptionCode = in.readString();
        sipDate = in.readString();
        bankCode = in.readString();
        bankName = in.readString();
        accountType = in.readString();
        accountNumber = in.readString();
        bankBranch = in.readString();
        brokerCode = in.readString();
        euin = in.readString();
        umrn = in.readString();
        frequency = in.readString();
        monthlySipAmount = in.readString();
        otmLimit = in.readString();
        otmFlag = in.readString();
        schemeTypeCode = in.readString();
        schemeTypeName = in.readString();
        schemeOption = in.readString();
        subBrokerCode = in.readString();
        subBrokerEuin = in.readString();
        sipDateText = in.readString();
        remark = in.readString();
        // Booleans travel as a single byte. writeToParcel writes 1 or 0, and here any non-zero
        // byte reads as true.
        enabled = in.readByte() != 0;
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        addressLine3 = in.readString();
        autoRenew = in.readByte() != 0;

        // The nine counts are read in the order pending, registered, rejected, success, failed,
        // processing, cancelled, completed, total, matching the writes.
        pendingCount=in.readInt();
        registeredCount=in.readInt();
        rejectedCount=in.readInt();
        successCount=in.readInt();
        failedCount=in.readInt();
        processingCount=in.readInt();
        cancelledCount=in.readInt();
        completedCount=in.readInt();
        totalCount=in.readInt();
        statusText=in.readString();
        // A list written as null comes back null from createTypedArrayList, and getOptions or
        // getSecondaryOptions then replaces it with an empty list.
        options = in.createTypedArrayList(TransactionItem.CREATOR);
        secondaryOptions = in.createTypedArrayList(TransactionItem.CREATOR);
        createdAt=in.readLong();
        updatedAt=in.readLong();
        // TransactionInfo's class loader is passed so that readParcelable can find the class named
        // in the Parcel. A null written value reads back as null.
        extraDetail = in.readParcelable(TransactionInfo.class.getClassLoader());
        referenceNo=in.readString();
        // Each SummaryRecord is rebuilt through its own CREATOR.
        investors = in.createTypedArrayList(SummaryRecord.CREATOR);
        // These two follow investors in both methods. New fields must be appended on both sides at the
        // same position.
        allowSipPlus = in.readString();
        dob = in.readString();
        capAmount = in.readString();
        // readValue restores the type written by writeValue, so a null document comes back as null
        // and a stored one is cast back to TransactionSummary.
        nipoTnc = (TransactionSummary) in.readValue(TransactionSummary.class.getClassLoader());
        tncDoc = (TransactionSummary) in.readValue(TransactionSummary.class.getClassLoader());
    }

    /**
     * Android needs this creator to unparcel the class. It hands each Parcel to the protected
     * constructor.
     */
    public static final Creator<SipTransaction> CREATOR = new Creator<SipTransaction>() {
        @Override
        public SipTransaction createFromParcel(Parcel in) {
            return new SipTransaction(in);
        }

        @Override
        public SipTransaction[] newArray(int size) {
            return new SipTransaction[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads by. Appending a field
        // means adding it at the same place in both methods.
        dest.writeInt(srNo);
        dest.writeString(invName);
        dest.writeString(amount);
        dest.writeString(endDate);
        dest.writeString(folioCheckDigit);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(folioNo);
        dest.writeString(checkDigit);
        dest.writeString(schemeCode);
        dest.writeString(schemeName);
        dest.writeString(schemeOptionCode);
        dest.writeString(sipDate);
        dest.writeString(bankCode);
        dest.writeString(bankName);
        dest.writeString(accountType);
        dest.writeString(accountNumber);
        dest.writeString(bankBranch);
        dest.writeString(brokerCode);
        dest.writeString(euin);
        dest.writeString(umrn);
        dest.writeString(frequency);
        dest.writeString(monthlySipAmount);
        dest.writeString(otmLimit);
        dest.writeString(otmFlag);
        dest.writeString(schemeTypeCode);
        dest.writeString(schemeTypeName);
        dest.writeString(schemeOption);
        dest.writeString(subBrokerCode);
        dest.writeString(subBrokerEuin);
        dest.writeString(sipDateText);
        dest.writeString(remark);
        // The flag is written as 1 or 0 so that readByte() != 0 restores it.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(addressLine3);
        dest.writeByte((byte) (autoRenew ? 1 : 0));
        dest.writeInt(pendingCount);
        dest.writeInt(registeredCount);
        dest.writeInt(rejectedCount);
        dest.writeInt(successCount);
        dest.writeInt(failedCount);
        dest.writeInt(processingCount);
        dest.writeInt(cancelledCount);
        dest.writeInt(completedCount);
        dest.writeInt(totalCount);
        dest.writeString(statusText);
        // writeTypedList accepts a null list and records it, so the read side gets null back.
        dest.writeTypedList(options);
        dest.writeTypedList(secondaryOptions);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        // writeParcelable also stores the class name, and the flags are passed through to
        // extraDetail's own writeToParcel.
        dest.writeParcelable(extraDetail,flags);
        dest.writeString(referenceNo);
        dest.writeTypedList(investors);

        dest.writeString(allowSipPlus);
        dest.writeString(dob);
        dest.writeString(capAmount);
        // writeValue tags each value with its type and allows null, which matches the readValue
        // and cast in the constructor.
        dest.writeValue(nipoTnc);
        dest.writeValue(tncDoc);
    }

    /**
     * Gson and callers use this no-argument constructor to build an empty record before filling
     * it.
     */
    public SipTransaction() {
    }

    /**
     * Both lists stay null until their getter is called or a Parcel supplies them.
     */
    private List<TransactionItem> options;
    private List<TransactionItem> secondaryOptions;

    /**
     * Carried through the Parcel with writeParcelable and readParcelable.
     */
    private TransactionInfo extraDetail;


    public int getRejectedCount() {
        return rejectedCount;
    }

    public void setRejectedCount(int rejectedCount) {
        this.rejectedCount = rejectedCount;
    }

    public int getRegisteredCount() {
        return registeredCount;
    }

    public void setRegisteredCount(int registeredCount) {
        this.registeredCount = registeredCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getSchemeOption() {
        return schemeOption;
    }

    public String getSchemeTypeName() {
        return schemeTypeName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFolioCheckDigit() {
        return folioCheckDigit;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getCheckDigit() {
        return checkDigit;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getSchemeOptionCode() {
        return schemeOptionCode;
    }

    public int getSrNo() {
        return srNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getUmrn() {
        return umrn;
    }

    public String getOtmLimit() {
        return otmLimit;
    }

    public String getSipDate() {
        return sipDate;
    }

    public String getBrokerCode() {
        return brokerCode;
    }

    public String getEuin() {
        return euin;
    }


    public String getFrequency() {
        return frequency;
    }

    public String getMonthlySipAmount() {
        return monthlySipAmount;
    }

    public String getInvName() {
        return invName;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSubBrokerEuin() {
        return subBrokerEuin;
    }

    public String getSubBrokerCode() {
        return subBrokerCode;
    }

    public String getOtmFlag() {
        return otmFlag;
    }

    public List<SummaryRecord> getInvestors() {
        // Creates the list on the first call when it is null. The live list is returned, so a
        // caller's additions change this record and are written on the next writeToParcel.
        if (investors == null) {
            investors = new ArrayList<>();
        }
        return investors;
    }

    public List<TransactionItem> getOptions() {
        // Creates the list lazily, as getInvestors does. The returned list is the stored one, not
        // a copy.
        if (options == null) {
            options = new ArrayList<>();
        }
        return options;
    }

    public int getProcessingCount() {
        return processingCount;
    }

    public void setProcessingCount(int processingCount) {
        this.processingCount = processingCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public int getCancelledCount() {
        return cancelledCount;
    }

    public void setCancelledCount(int cancelledCount) {
        this.cancelledCount = cancelledCount;
    }

    public List<TransactionItem> getSecondaryOptions() {
        // Works like getOptions: a null list becomes an empty stored list, which is then returned.
        if(secondaryOptions==null)
        {
            secondaryOptions=new ArrayList<>();
        }
        return secondaryOptions;
    }

    /**
     * ALLOW_SIP_PLUS and DOB come from the JSON and travel in the Parcel right after investors.
     */
    @SerializedName("ALLOW_SIP_PLUS")
    private String allowSipPlus;

    @SerializedName("DOB")
    private String dob;

    public String getAllowSipPlus() {
        return allowSipPlus;
    }

    public String getDob() {
        return dob;
    }

    /** The top-up cap amount entered on the renewal form. */
    private String capAmount;

    /**
     * With no annotation, capAmount is set only here or from a Parcel.
     */
    public void setCapAmount(String capAmount) {
        this.capAmount = capAmount;
    }

    /** The NIPO (FIRC) terms, once loaded. */
    private TransactionSummary nipoTnc;

    /** The redemption terms document, once loaded. */
    private TransactionSummary tncDoc;

    /**
     * Returns null until setNipoTnc is called or a Parcel carrying a document is read.
     */
    public TransactionSummary getNipoTnc() {
        return nipoTnc;
    }

    public void setNipoTnc(TransactionSummary nipoTnc) {
        this.nipoTnc = nipoTnc;
    }

    /**
     * Returns null until setTncDoc is called or a Parcel carrying a document is read.
     */
    public TransactionSummary getTncDoc() {
        return tncDoc;
    }

    public void setTncDoc(TransactionSummary tncDoc) {
        this.tncDoc = tncDoc;
    }
}
