/*
 * Carries the details of one transaction as strings, plus a SchemeHolding and a verified flag, and
 * lets them travel between Android components as a Parcelable. fromSession fills a new instance
 * from a SwitchRequest. writeToParcel and the Parcel constructor must handle the sixteen fields in
 * the same order, because CREATOR rebuilds objects through that constructor.
 */
package com.briteTo.investortransaction.isave.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.investortransaction.folio.SchemeHolding;
import com.briteTo.investortransaction.isave.response.SwitchRequest;
import com.briteTo.utils.CommonUtils;

public class TransactionDetails implements Parcelable {

    private String folioNo;
    private String schemeCode;
    private String amount;
    private String units;
    private String date;
    private String schemeName;
    private String transactionType;
    private String transactionDate;
    private String nav;
    private String bankName;
    /**
     * The only field that is neither a string nor a boolean; it is written as a nested Parcelable,
     * so SchemeHolding must itself implement Parcelable.
     */
    private SchemeHolding account;
    private String exitLoad;
    private String remarks;
    /**
     * Parcelled as a single byte: true is written as 1 and false as 0, and any nonzero byte reads
     * back as true.
     */
    private boolean verified;
    private String brokerCode;
    private String reference;

    public TransactionDetails() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on
     * only one side shifts every later value into the wrong field.
     */
    protected TransactionDetails(Parcel in) {
        folioNo = in.readString();
        schemeCode = in.readString();
        amount = in.readString();
        units = in.readString();
        date = in.readString();
        schemeName = in.readString();
        transactionType = in.readString();
        transactionDate = in.readString();
        nav = in.readString();
        bankName = in.readString();
        // readParcelable needs a class loader that can find SchemeHolding; a null account written
        // on the other side reads back as null.
        account = in.readParcelable(SchemeHolding.class.getClassLoader());
        exitLoad = in.readString();
        remarks = in.readString();
        verified = in.readByte() != 0;
        brokerCode = in.readString();
        reference = in.readString();
    }

    /**
     * Android finds this public static field by name when it unparcels the object; newArray only
     * allocates the typed array.
     */
    public static final Creator<TransactionDetails> CREATOR = new Creator<TransactionDetails>() {
        @Override
        public TransactionDetails createFromParcel(Parcel in) {
            return new TransactionDetails(in);
        }

        @Override
        public TransactionDetails[] newArray(int size) {
            return new TransactionDetails[size];
        }
    };

    /**
     * Builds details by plain copying with no parsing: each setter takes the getter on its line,
     * and getSchOptName() feeds both amount and exitLoad. account and reference are not set here,
     * so they stay null. session must not be null, since the first getter call would throw
     * NullPointerException.
     */
    public static TransactionDetails fromSession(SwitchRequest session) {

        TransactionDetails details = new TransactionDetails();

        // A null getReinvFlag() becomes an empty string before it is stored as bankName; every
        // other getter value except getBrokEuin() is stored as is, null included.
        String flag = session.getReinvFlag() == null ? "" : session.getReinvFlag();

        details.setFolioNo(session.getFolioNo());
        details.setSchemeCode(session.getSchName());
        details.setAmount(session.getSchOptName());
        details.setBankName(flag);
        details.setUnits(session.getBrokCode());
        details.setDate(session.getSubBrokCode());
        details.setSchemeName(CommonUtils.nullToEmpty(session.getBrokEuin()));
        details.setTransactionType(session.getUserId());
        details.setTransactionDate(session.getIsEuinChecked());
        details.setNav(session.getSchCode());
        details.setExitLoad(session.getSchOptName());
        details.setRemarks(session.getBrokDet());
        details.setBrokerCode(session.getSubBrok());
        // "Y".equals is null-safe: a null getInstRed(), a lowercase "y" or any other text leaves
        // verified false.
        details.setVerified("Y".equals(session.getInstRed()));

        return details;

    }

    /**
     * flags are passed on only to the nested SchemeHolding; every string is written as it is, null
     * included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folioNo);
        dest.writeString(schemeCode);
        dest.writeString(amount);
        dest.writeString(units);
        dest.writeString(date);
        dest.writeString(schemeName);
        dest.writeString(transactionType);
        dest.writeString(transactionDate);
        dest.writeString(nav);
        dest.writeString(bankName);
        dest.writeParcelable(account, flags);
        dest.writeString(exitLoad);
        dest.writeString(remarks);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeString(brokerCode);
        dest.writeString(reference);
    }

    /**
     * Returning 0 states that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccount(SchemeHolding account) {
        this.account = account;
    }

    public void setExitLoad(String exitLoad) {
        this.exitLoad = exitLoad;
    }

    public String getBrokerCode() {
        return brokerCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }
}
