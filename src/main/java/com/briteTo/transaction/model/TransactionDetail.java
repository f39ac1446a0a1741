/*
 * Holds one scheme or transaction entry as string and number fields that can be passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel carry the 29 fields
 * declared at the top in one fixed order, and CREATOR rebuilds an instance through that
 * constructor. Several getters read a field under another name: getOptionCode and
 * getTransactionRef both return end, and getSwitchFlag returns source. A value stored through one
 * setter can therefore show up through more than one getter. Fields declared after setNote are not
 * written to the parcel, so they come back as null or false after a round trip.
 */
package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * writeToParcel here calls nothing on the ScreenUtils base class, so no base-class state travels
 * with this object's parcel.
 */
public class TransactionDetail extends ScreenUtils implements Parcelable {
    private String code, name, type, owner, holder, provider, product, symbol;
    private String start, end, period, frequency, stage;
    private String label, tag, grade, rank, kind, channel, region, source;
    private String extra, note, footer;
    /**
     * Primitive doubles start at 0.0 and are parceled as raw doubles, so there is no null state
     * for these five values.
     */
    private double units, price, value, cost, weight;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public TransactionDetail() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or moving one read without the matching write shifts every later
     * value. For example, a string could be read where units was written as a double.
     */
    protected TransactionDetail(Parcel in) {
        code = in.readString();
        name = in.readString();
        type = in.readString();
        owner = in.readString();
        holder = in.readString();
        provider = in.readString();
        product = in.readString();
        units = in.readDouble();
        price = in.readDouble();
        symbol = in.readString();
        value = in.readDouble();
        cost = in.readDouble();
        start = in.readString();
        end = in.readString();
        period = in.readString();
        frequency = in.readString();
        source = in.readString();
        weight = in.readDouble();
        label = in.readString();
        tag = in.readString();
        grade = in.readString();
        rank = in.readString();
        kind = in.readString();
        extra = in.readString();
        channel = in.readString();
        region = in.readString();
        stage = in.readString();
        note = in.readString();
        footer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(owner);
        dest.writeString(holder);
        dest.writeString(provider);
        dest.writeString(product);
        dest.writeDouble(units);
        dest.writeDouble(price);
        dest.writeString(symbol);
        dest.writeDouble(value);
        dest.writeDouble(cost);
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(period);
        dest.writeString(frequency);
        dest.writeString(source);
        dest.writeDouble(weight);
        dest.writeString(label);
        dest.writeString(tag);
        dest.writeString(grade);
        dest.writeString(rank);
        dest.writeString(kind);
        dest.writeString(extra);
        dest.writeString(channel);
        dest.writeString(region);
        dest.writeString(stage);
        dest.writeString(note);
        dest.writeString(footer);
    }

    @Override
    public int describeContents() {
        // 0 reports that the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel. Each instance is
     * built through the protected Parcel constructor, so reads stay in step with writeToParcel.
     */
    public static final Creator<TransactionDetail> CREATOR = new Creator<TransactionDetail>() {
        @Override
        public TransactionDetail createFromParcel(Parcel in) {
            return new TransactionDetail(in);
        }

        @Override
        public TransactionDetail[] newArray(int size) {
            // The returned array holds only nulls; callers fill the slots.
            return new TransactionDetail[size];
        }
    };

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setNote(String note) {
        this.note = note;
    }
    /**
     * Fields from here to the end of the class are not part of writeToParcel. A copy made through
     * CREATOR has these strings as null and the booleans as false.
     */
    private String account;
    private String accountNo;
    private String /*?*/ detailText;
    private String mode;
    private String planFlag;
    private boolean enabledEntry;
    private boolean selectable;
    private boolean selected;
    private String channelName;
    private String channelValue;
    private String cutOff;
    private String folioNumber;
    private String schemeOption;
    private boolean selectedFlag;
    private String status;

    public String getAccount() {
        return account;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String /*?*/ getDetailText() {
        return detailText;
    }

    public String getMode() {
        return mode;
    }

    /** The scheme code, kept in end (as SipTransactionApi stores a scheme detail). */
    public String /*?*/ getOptionCode() {
        // Shares end with getEnd and getTransactionRef, so setEnd changes what all three return.
        return end;
    }

    public String getPlanFlag() {
        return planFlag;
    }

    /** The scheme's status, kept in source. */
    public String getSwitchFlag() {
        // Returns the same field as getSource, so setSource is the setter that fills it.
        return source;
    }

    /** The scheme's must-reinvest flag, kept in symbol. */
    public String getSwitchMode() {
        // Reads the same field as getSymbol, and setSymbol fills it.
        return symbol;
    }

    /** The scheme code, kept in end. */
    public String getTransactionRef() {
        // Same field as getOptionCode and getEnd.
        return end;
    }

    public boolean isEnabledEntry() {
        return selectedFlag;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelValue(String channelValue) {
        this.channelValue = channelValue;
    }

    public void setCutOff(String cutOff) {
        this.cutOff = cutOff;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public void setSchemeOption(String schemeOption) {
        this.schemeOption = schemeOption;
    }

    public void setSelectedFlag(boolean selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String schemeCode;
    private String schemeName;
    private String schemeType;
    private String amount;


    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    /** The scheme code this detail was stored under. */
    public String getReference() {
        // Returns the same value as getSchemeCode. schemeCode is not parceled, so after a round
        // trip this returns null.
        return schemeCode;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /** ALLOW_SWITCHIN, stored in note. */
    public String getAllowSwitchIn() {
        // note is also written by setNote and is parceled second to last.
        return note;
    }

    /** ALLOW_MMCP, stored in extra. */
    public String getMmcpFlag() {
        // Same field that getExtra and setExtra use.
        return extra;
    }

    /** ALLOW_SIP_PLUS, stored in kind. */
    public String getSipPlusFlag() {
        // Same field that getKind and setKind use.
        return kind;
    }

    public String getSource() {
        return source;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getPeriod() {
        return period;
    }

    /** Leaves the channel empty; the argument is the new channel, normally null. */
    public void clearChannel(String channel) {
        // Does the same assignment as setChannel. Whatever is passed, null included, is what
        // writeToParcel later writes.
        this.channel = channel;
    }
}
