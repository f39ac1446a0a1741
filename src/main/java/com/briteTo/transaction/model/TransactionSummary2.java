/*
 * Holds a transaction summary together with the details of a switch from-scheme, and passes both
 * between Android components as a Parcelable. Two insertion-ordered maps from a name to a list of
 * Holding objects are created by initMaps in each constructor. Because nothing else assigns them,
 * getGroups and getCategories never return null. getSwitchToSchemes, getSwitchHoldingsMap and
 * getSwitchToChannelCodes are views of the groups map. writeToParcel and the Parcel constructor
 * move the summary fields, both maps, the base-class status fields and then the switch fields in
 * one matching order. String setters for amounts go through parseAmount, which turns blank or
 * unparsable text into 0.
 */
package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class TransactionSummary2 extends ScreenUtils implements Parcelable {
    private String account, currency, reference, description, status, date, time, channel, location;
    private String notes, branch, remark, memo;
    private double amount, fee, rate, total;
    /**
     * LinkedHashMap keeps keys in insertion order. writeMap walks that order and readMap puts
     * entries back in it, so the order survives a parcel round trip.
     */
    private LinkedHashMap<String, List<Holding>> categories, groups;

    public TransactionSummary2() {
        // Creates both maps up front so callers can add entries straight away without a null
        // check.
        initMaps();
    }

    public double getAmount() {
        return amount;
    }

    public double getFee() {
        return fee;
    }

    public String getCurrency() {
        return currency;
    }

    public double getTotal() {
        return total;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getReference() {
        return reference;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public LinkedHashMap<String, List<Holding>> getGroups() {
        // Returns the live map, not a copy. Entries added here are what writeToParcel writes and
        // what the switch accessors expose.
        return groups;
    }

    public LinkedHashMap<String, List<Holding>> getCategories() {
        return categories;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public TransactionSummary2(Parcel in) {
        // Must run before the readMap calls, because Parcel.readMap adds entries into the map it
        // is given rather than creating one.
        initMaps();
        reference = in.readString();
        description = in.readString();
        status = in.readString();
        amount = in.readDouble();
        fee = in.readDouble();
        currency = in.readString();
        rate = in.readDouble();
        total = in.readDouble();
        date = in.readString();
        time = in.readString();
        channel = in.readString();
        location = in.readString();
        account = in.readString();
        branch = in.readString();
        remark = in.readString();
        notes = in.readString();
        memo = in.readString();
        // groups is read before categories because writeToParcel writes them in that order. This
        // class's loader is used to load the Holding values in the lists.
        in.readMap(groups, TransactionSummary2.class.getClassLoader());
        in.readMap(categories, TransactionSummary2.class.getClassLoader());
        // state held by the base class
        setStatusCode(in.readString());
        setStatusMessage(in.readString());
        setErrorCode(in.readString());
        setErrorMessage(in.readString());
        setRequestId(in.readString());
        // success was written as 1 or 0; only 1 gives true.
        setSuccess(in.readByte() == 1);
        setResponseTime(in.readString());
        // switch from-scheme details
        allowRedeem = in.readString();
        allowNfoSwitch = in.readString();
        allowSwitchOut = in.readString();
        nfoSwitch = in.readString();
        cutOff = in.readString();
        navDate = in.readString();
        redeemAllowed = in.readString();
        redeemFromDay = in.readString();
        redeemToDay = in.readString();
        taxBasedScheme = in.readString();
        typeName = in.readString();
        schemeName = in.readString();
        schemeType = in.readString();
        folioNumber = in.readString();
        tScheme = in.readString();
        switchToChannelCode = in.readString();
        limitCheckFlag = in.readString();
        alternateSchemeCodes = in.readString();
        selectedOption = in.readString();
        // The four doubles and then the selected byte close the stream, in the same order as they
        // are written.
        aum = in.readDouble();
        balance = in.readDouble();
        mredAmount = in.readDouble();
        nav = in.readDouble();
        selected = in.readByte() == 1;
    }

    private void initMaps() {
        // Each map is created only when missing, so existing entries are kept if initMaps runs
        // again.
        if (groups == null)
            groups = new LinkedHashMap<>();
        if (categories == null)
            categories = new LinkedHashMap<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Set<String> getGroupNames() {
        // keySet is a live view in insertion order. Removing a name from it also drops that name's
        // list from groups.
        return groups.keySet();
    }

    public Set<String> getCategoryNames() {
        return categories.keySet();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reference);
        dest.writeString(description);
        dest.writeString(status);
        dest.writeDouble(amount);
        dest.writeDouble(fee);
        dest.writeString(currency);
        dest.writeDouble(rate);
        dest.writeDouble(total);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(channel);
        dest.writeString(location);
        dest.writeString(account);
        dest.writeString(branch);
        dest.writeString(remark);
        dest.writeString(notes);
        dest.writeString(memo);
        // Each value list goes through Parcel.writeValue, so lists must hold elements a Parcel can
        // write; otherwise writing throws a RuntimeException.
        dest.writeMap(groups);
        dest.writeMap(categories);
        dest.writeString(getStatusCode());
        dest.writeString(getStatusMessage());
        dest.writeString(getErrorCode());
        dest.writeString(getErrorMessage());
        dest.writeString(getRequestId());
        dest.writeByte((byte) (isSuccess() ? 1 : 0));
        dest.writeString(getResponseTime());
        // Switch fields come last, after the base-class success byte and response time.
        dest.writeString(allowRedeem);
        dest.writeString(allowNfoSwitch);
        dest.writeString(allowSwitchOut);
        dest.writeString(nfoSwitch);
        dest.writeString(cutOff);
        dest.writeString(navDate);
        dest.writeString(redeemAllowed);
        dest.writeString(redeemFromDay);
        dest.writeString(redeemToDay);
        dest.writeString(taxBasedScheme);
        dest.writeString(typeName);
        dest.writeString(schemeName);
        dest.writeString(schemeType);
        dest.writeString(folioNumber);
        dest.writeString(tScheme);
        dest.writeString(switchToChannelCode);
        dest.writeString(limitCheckFlag);
        dest.writeString(alternateSchemeCodes);
        dest.writeString(selectedOption);
        dest.writeDouble(aum);
        dest.writeDouble(balance);
        dest.writeDouble(mredAmount);
        dest.writeDouble(nav);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<TransactionSummary2> CREATOR = new Creator<TransactionSummary2>() {
        @Override
        public TransactionSummary2 createFromParcel(Parcel in) {
            return new TransactionSummary2(in);
        }

        @Override
        public TransactionSummary2[] newArray(int size) {
            return new TransactionSummary2[size];
        }
    };

    // Scheme details of a switch from-scheme, as the switch scheme lists send them.
    private String allowRedeem;
    private String allowNfoSwitch;
    private String allowSwitchOut;
    private String nfoSwitch;
    private String cutOff;
    private String navDate;
    private String redeemAllowed;
    private String redeemFromDay;
    private String redeemToDay;
    private String taxBasedScheme;
    private String typeName;
    private String schemeName;
    private String schemeType;
    private String folioNumber;
    private String tScheme;
    private String switchToChannelCode;
    private String limitCheckFlag;
    private String alternateSchemeCodes;
    private String selectedOption;
    private double aum, balance, mredAmount, nav;
    private boolean selected;

    public void setAllowRedeem(String allowRedeem) {
        this.allowRedeem = allowRedeem;
    }

    public void setAllowNfoSwitch(String allowNfoSwitch) {
        this.allowNfoSwitch = allowNfoSwitch;
    }

    public void setAllowSwitchOut(String allowSwitchOut) {
        this.allowSwitchOut = allowSwitchOut;
    }

    public void setNfoSwitch(String nfoSwitch) {
        this.nfoSwitch = nfoSwitch;
    }

    public void setCutOff(String cutOff) {
        this.cutOff = cutOff;
    }

    public String getNavDate() {
        return navDate;
    }

    public void setNavDate(String navDate) {
        this.navDate = navDate;
    }

    public void setRedeemAllowed(String redeemAllowed) {
        this.redeemAllowed = redeemAllowed;
    }

    public void setRedeemFromDay(String redeemFromDay) {
        this.redeemFromDay = redeemFromDay;
    }

    public void setRedeemToDay(String redeemToDay) {
        this.redeemToDay = redeemToDay;
    }

    public void setTaxBasedScheme(String taxBasedScheme) {
        this.taxBasedScheme = taxBasedScheme;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSchemeCode() {
        // Returns account, so getSchemeCode, getAccount, setSchemeCode and setAccount all use one
        // field.
        return account;
    }

    /** The scheme's code is the summary's account, as the switch screens read it. */
    public void setSchemeCode(String schemeCode) {
        this.account = schemeCode;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public void setTScheme(String tScheme) {
        this.tScheme = tScheme;
    }

    public String getSwitchToChannelCode() {
        return switchToChannelCode;
    }

    public void setSwitchToChannelCode(String switchToChannelCode) {
        this.switchToChannelCode = switchToChannelCode;
    }

    public String getLimitCheckFlag() {
        return limitCheckFlag;
    }

    public String getAlternateSchemeCodes() {
        return alternateSchemeCodes;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public void setCutOffTime(String cutOffTime) {
        // Writes the same cutOff field as setCutOff.
        this.cutOff = cutOffTime;
    }

    public String getSchemeTypeCode() {
        return schemeType;
    }

    public String getAccount() {
        return account;
    }

    /** The balance amount (AUM) of the holding. */
    public double getBalanceAmount() {
        return aum;
    }

    public void setAum(double aum) {
        this.aum = aum;
    }

    public void setAum(String aum) {
        // Parses text through parseAmount. For example, " 1500.75 " becomes 1500.75, while null or
        // "" becomes 0.
        this.aum = parseAmount(aum);
    }

    public double getBalanceUnits() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBalance(String balance) {
        // Fills balance, which getBalanceUnits returns, with text parsed as in setAum.
        this.balance = parseAmount(balance);
    }

    public void setMredAmount(double mredAmount) {
        this.mredAmount = mredAmount;
    }

    public void setMinimumRedemption(String minimumRedemption) {
        // Fills mredAmount from text, the same field setMredAmount sets directly.
        this.mredAmount = parseAmount(minimumRedemption);
    }

    public double getNav() {
        return nav;
    }

    public void setNav(double nav) {
        this.nav = nav;
    }

    public void setNav(String nav) {
        // "abc" or "12,5" cannot be parsed, so nav becomes 0.
        this.nav = parseAmount(nav);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The switch-to schemes of this from-scheme, keyed by scheme type name and code. */
    public LinkedHashMap<String, List<Holding>> getSwitchToSchemes() {
        // Same map instance as getGroups and getSwitchHoldingsMap, so a change through any of them
        // is seen by all three.
        return groups;
    }

    public LinkedHashMap<String, List<Holding>> getSwitchHoldingsMap() {
        return groups;
    }

    public Set<String> getSwitchToChannelCodes() {
        // The channel codes are the keys of groups, in insertion order, as a live key set.
        return getGroupNames();
    }

    /**
     * A result of 0 cannot tell a real zero from null, blank or malformed input. Callers that must
     * tell these apart need to check the text first.
     */
    private static double parseAmount(String value) {
        try {
            // The text is trimmed before parsing. "  42.5 " gives 42.5, "1,234.50" throws and
            // falls to 0, and "NaN" parses to Double.NaN rather than failing.
            return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
