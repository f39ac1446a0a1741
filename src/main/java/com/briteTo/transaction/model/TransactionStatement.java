/*
 * Carries redemption details of one scheme option between Android components as a Parcelable. Most
 * server values live in general-purpose fields under other names. Redemption setters such as
 * setAum, setNav and setSchemeName write into those fields, and getters such as getBalanceAmount
 * and getLabel read them, so several methods share one field. The Parcel constructor and
 * writeToParcel move the statement fields, then the base-class status fields, then cutOff, status,
 * allowImps and folioNumber, in one matching order. linkedRef, enteredValue and selected are not
 * parceled.
 */
package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionStatement extends ScreenUtils implements Parcelable {
    private String code, key, title, reference, journal, statement;
    private String header, footer, owner, location;
    private String group, memo, marker;
    private double opening, closing, income, expense, total, balance;

    public TransactionStatement() {
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public double getOpening() {
        return opening;
    }

    public void setOpening(double opening) {
        this.opening = opening;
    }

    public double getClosing() {
        return closing;
    }

    public double getIncome() {
        return income;
    }

    public double getExpense() {
        return expense;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setJournal(String journal) {
        this.journal = journal;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setClosing(double closing) {
        this.closing = closing;
    }

    /**
     * The float argument is widened to double, so a value like 0.1f is stored as
     * 0.10000000149011612 rather than 0.1.
     */
    public void setIncome(float income) {
        this.income = income;
    }

    /**
     * Read order must match writeToParcel exactly. The base-class status values sit between marker
     * and cutOff in the stream, so fields added to this class go after folioNumber in both
     * methods.
     */
    public TransactionStatement(Parcel in) {
        reference = in.readString();
        opening = in.readDouble();
        closing = in.readDouble();
        income = in.readDouble();
        expense = in.readDouble();
        statement = in.readString();
        group = in.readString();
        header = in.readString();
        footer = in.readString();
        key = in.readString();
        journal = in.readString();
        code = in.readString();
        owner = in.readString();
        location = in.readString();
        title = in.readString();
        memo = in.readString();
        total = in.readDouble();
        balance = in.readDouble();
        marker = in.readString();
        // state held by the base class
        setStatusCode(in.readString());
        setStatusMessage(in.readString());
        setErrorCode(in.readString());
        setErrorMessage(in.readString());
        setRequestId(in.readString());
        // success travels as one byte: 1 reads back as true, any other value as false.
        setSuccess(in.readByte() == 1);
        setResponseTime(in.readString());
        // These four fields are read after the base-class values because writeToParcel writes them
        // last.
        cutOff = in.readString();
        status = in.readString();
        allowImps = in.readString();
        folioNumber = in.readString();
    }

    public static final Creator<TransactionStatement> CREATOR = new Creator<TransactionStatement>() {
        @Override
        public TransactionStatement createFromParcel(Parcel in) {
            return new TransactionStatement(in);
        }

        @Override
        public TransactionStatement[] newArray(int size) {
            return new TransactionStatement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same sequence as the Parcel constructor. Strings may be null, and readString restores
        // them as null.
        dest.writeString(reference);
        dest.writeDouble(opening);
        dest.writeDouble(closing);
        dest.writeDouble(income);
        dest.writeDouble(expense);
        dest.writeString(statement);
        dest.writeString(group);
        dest.writeString(header);
        dest.writeString(footer);
        dest.writeString(key);
        dest.writeString(journal);
        dest.writeString(code);
        dest.writeString(owner);
        dest.writeString(location);
        dest.writeString(title);
        dest.writeString(memo);
        dest.writeDouble(total);
        dest.writeDouble(balance);
        dest.writeString(marker);
        dest.writeString(getStatusCode());
        dest.writeString(getStatusMessage());
        dest.writeString(getErrorCode());
        dest.writeString(getErrorMessage());
        dest.writeString(getRequestId());
        // Encodes the base-class success flag as 1 or 0, matching the == 1 test on read.
        dest.writeByte((byte) (isSuccess() ? 1 : 0));
        dest.writeString(getResponseTime());
        dest.writeString(cutOff);
        dest.writeString(status);
        dest.writeString(allowImps);
        dest.writeString(folioNumber);
    }

    // Redemption details of a scheme option. The server's values are kept in the fields above
    // under other names: allowRedeem in reference, AUM (the balance amount) in opening, balance
    // units in closing, minimum redemption amount in income, NAV in expense, NAV date in statement,
    // redemption days in group and header, redemption allowed in footer, tax based scheme in
    // journal, type name in key, redemption popup flag in marker, maturity message in memo, scheme
    // code in code, scheme name in owner and scheme type in location.
    private String cutOff;
    private String status;
    private String allowImps;
    private String folioNumber;
    /**
     * linkedRef, enteredValue and selected are not written to the parcel. A rebuilt copy has them
     * as null, null and false.
     */
    private String linkedRef;
    private String enteredValue;
    private boolean selected;

    public void setAllowRedeem(String allowRedeem) {
        // Writes reference, the same field setReference sets and the first value parceled.
        this.reference = allowRedeem;
    }

    public void setAum(double aum) {
        // Writes opening, so setOpening and setAum overwrite each other, and getBalanceAmount and
        // getOpening return the same number.
        this.opening = aum;
    }

    public double getBalanceAmount() {
        return opening;
    }

    public void setBalance(double balance) {
        // Stores into closing, not into the field named balance. getUnits and getClosing see this
        // value, while the balance field changes only when read from a parcel.
        this.closing = balance;
    }

    /** The balance units. */
    public double getUnits() {
        return closing;
    }

    public void setMredAmount(float mredAmount) {
        // Shares income with setIncome and is widened from float the same way, so
        // getMinRedeemAmount returns the double form of the float passed.
        this.income = mredAmount;
    }

    public double getMinRedeemAmount() {
        return income;
    }

    public double getNav() {
        return expense;
    }

    public void setNav(double nav) {
        this.expense = nav;
    }

    public String getNavDate() {
        return statement;
    }

    public void setNavDate(String navDate) {
        this.statement = navDate;
    }

    public void setRedeemFromDay(String redeemFromDay) {
        // Writes group, the field parceled right after statement.
        this.group = redeemFromDay;
    }

    public void setRedeemToDay(String redeemToDay) {
        this.header = redeemToDay;
    }

    public void setRedAllowed(String redAllowed) {
        this.footer = redAllowed;
    }

    public void setTaxBasedScheme(String taxBasedScheme) {
        this.journal = taxBasedScheme;
    }

    public String getKey() {
        return key;
    }

    public void setTypeName(String typeName) {
        this.key = typeName;
    }

    public void setRedPopup(String redPopup) {
        this.marker = redPopup;
    }

    public void setMaturityMsg(String maturityMsg) {
        // memo is shared with setMemo and read by getAvailableAmount and getMemo, so whichever
        // setter runs last decides all of them.
        this.memo = maturityMsg;
    }

    /** The amount available to withdraw, as the ISave list stores it in memo. */
    public String getAvailableAmount() {
        return memo;
    }

    public String getSchemeCode() {
        return code;
    }

    public void setSchemeCode(String schemeCode) {
        this.code = schemeCode;
    }

    public String getSchemeName() {
        return owner;
    }

    public void setSchemeName(String schemeName) {
        this.owner = schemeName;
    }

    public String getLabel() {
        // Returns owner, the same value as getSchemeName.
        return owner;
    }

    public void setSchemeType(String schemeType) {
        this.location = schemeType;
    }

    public String getSchemeTypeCode() {
        return location;
    }

    public String getParentCode() {
        // Returns location, the same value as getSchemeTypeCode, set through setSchemeType.
        return location;
    }

    public String getCutOffTime() {
        return cutOff;
    }

    public void setCutOff(String cutOff) {
        this.cutOff = cutOff;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInstantFlag() {
        // Returns allowImps, set through setAllowImps.
        return allowImps;
    }

    public void setAllowImps(String allowImps) {
        this.allowImps = allowImps;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public void setLinkedRef(String linkedRef) {
        this.linkedRef = linkedRef;
    }

    public void setEnteredValue(String enteredValue) {
        this.enteredValue = enteredValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
