/*
 * Carries one transaction line through the transaction and SIP screens as a Parcelable: identity
 * and display strings, int amounts and counts, long stamps, flags, an OtmLimits, investor and
 * nominee Customer objects, a linked TransactionRecord, and three lists. Many accessors store
 * their value in a field with a different name, so the accessor pair, not the field name, tells
 * what a value means. The default constructor starts the lists empty and enabled true, and the
 * copy constructor copies a subset of values. The Parcel constructor rebuilds every field in the
 * order that writeToParcel writes them.
 */
package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.newinvestor.model.Customer;
import com.briteTo.transaction.sip.model.OtmLimits;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecord2 implements Parcelable {

    /**
     * Map of accessors to fields for the crossed names: AccountNo uses code, OwnerName uses label,
     * Code uses accountNo, Reference uses ownerName, Category uses reference, Channel uses
     * category, BankInfo (a String) uses channel, Attachment and OtmLimits (an OtmLimits) use
     * bankInfo, AttachmentInfo uses attachment, and Label and LabelAlt use labelAlt. title and
     * remark keep their own names.
     */
    private String code;
    private String label;
    private String title;
    private String accountNo;
    private String ownerName;
    private String remark;
    private String reference;
    /**
     * amountOne and amountTwo are ints with accessors of the same names, and they are separate
     * from the string amount held in remark.
     */
    private int amountOne;
    private int amountTwo;
    private int countOne;
    private int countTwo;
    /**
     * flagFirst is read by isFlagged and written by setFlagFirst; the separate flagged field below
     * is read by isFlaggedAgain, so the two flags must not be mixed up when wiring callers.
     */
    private boolean flagFirst;
    private String statusText;
    /**
     * timeOneValue and timeTwoValue have accessors of their own names, while timeOneIndex and
     * timeTwoIndex are the ints behind getTimeOne and getTimeTwo.
     */
    private int timeOneValue;
    private int timeTwoValue;
    private String status;
    private int timeOneIndex;
    private int timeTwoIndex;
    private int countThree;
    private int countFour;
    private int countFive;
    private int countSix;
    /**
     * timeOne and timeTwo are the longs behind getStampOne and getStampTwo; stampThree and
     * stampFour use accessors of their own names.
     */
    private long timeOne;
    private long timeTwo;
    private long stampThree;
    private long stampFour;
    private String category;
    private boolean altered;
    private boolean visible;
    private String channel;
    private OtmLimits bankInfo;
    private TransactionRecord attachment;
    private String note;
    private boolean enabled;
    private Customer investor;
    private boolean fieldOne;
    private boolean fieldTwo;
    private boolean fieldThree;
    /**
     * active starts true and flagged starts false because field initializers run before every
     * constructor body; the Parcel and copy constructors then overwrite both.
     */
    private boolean active = true;
    /**
     * items holds SipDate values; sourceItems and pendingItems both hold TransactionItem entries
     * and are parcelled with TransactionItem.CREATOR.
     */
    private List<SipDate> items;
    private boolean flagged = false;
    private List<TransactionItem> sourceItems;
    private String fieldA;
    private String fieldB;
    private String fieldC;
    private String labelAlt;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * selected is parcelled but not set by the copy constructor, so a copy starts unselected.
     */
    private boolean selected;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Long getTicket() {
        return ticket;
    }

    public void setTicket(Long ticket) {
        this.ticket = ticket;
    }

    /**
     * A boxed Long, null until setTicket is called, so getTicket can return null on a record that
     * was built in memory.
     */
    private Long ticket;
    private List<TransactionItem> pendingItems;

    /**
     * The null checks always pass here because these fields have no initializer, so a new record
     * has three empty, non-null lists. enabled starts true, active starts true, and every other
     * flag starts false.
     */
    public TransactionRecord2() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (this.sourceItems == null) {
            this.sourceItems = new ArrayList<>();
        }
        if (this.pendingItems == null) {
            this.pendingItems = new ArrayList<>();
        }
        this.enabled = true;
    }


    /**
     * Reads values in exactly the order writeToParcel writes them: the three lists, the strings,
     * OtmLimits, ints, longs, flags, nested objects, then the SIP fields. Adding, removing or
     * moving one read without the matching write shifts every later value into the wrong field.
     */
    protected TransactionRecord2(Parcel in) {
        // createTypedArrayList returns null for a list that was written as null, so unlike the
        // default constructor this one can leave items, sourceItems or pendingItems null.
        items = in.createTypedArrayList(SipDate.CREATOR);
        sourceItems = in.createTypedArrayList(TransactionItem.CREATOR);
        pendingItems = in.createTypedArrayList(TransactionItem.CREATOR);
        code = in.readString();
        label = in.readString();
        title = in.readString();
        accountNo = in.readString();
        ownerName = in.readString();
        remark = in.readString();
        reference = in.readString();
        status = in.readString();
        category = in.readString();
        channel = in.readString();
        // Each nested Parcelable is read with its own class's loader so that readParcelable can
        // find its CREATOR; a null written by writeParcelable comes back as null.
        bankInfo = in.readParcelable(OtmLimits.class.getClassLoader());
        amountOne = in.readInt();
        amountTwo = in.readInt();
        countOne = in.readInt();
        countTwo = in.readInt();
        timeOneValue = in.readInt();
        timeTwoValue = in.readInt();
        timeOneIndex = in.readInt();
        timeTwoIndex = in.readInt();
        countThree = in.readInt();
        countFour = in.readInt();
        countFive = in.readInt();
        countSix = in.readInt();
        timeOne = in.readLong();
        timeTwo = in.readLong();
        stampThree = in.readLong();
        stampFour = in.readLong();
        statusText = in.readString();
        // Each boolean comes back from a single byte, and any non-zero value reads as true.
        flagFirst = in.readByte() != 0;
        altered = in.readByte() != 0;
        visible = in.readByte() != 0;
        enabled = in.readByte() != 0;
        note = in.readString();
        fieldOne = in.readByte() != 0;
        fieldTwo = in.readByte() != 0;
        fieldThree = in.readByte() != 0;
        active = in.readByte() != 0;
        investor = in.readParcelable(Customer.class.getClassLoader());
        labelAlt = in.readString();
        attachment = in.readParcelable(TransactionRecord.class.getClassLoader());
        fieldA = in.readString();
        fieldB = in.readString();
        flagged = in.readByte() != 0;
        fieldC = in.readString();
        // readLong yields a primitive that is boxed into ticket, so after a round trip ticket is
        // never null: a ticket that was null reads back as 0.
        ticket = in.readLong();
        selected = in.readByte() != 0;
        bufferStartDay = in.readInt();
        bufferStartMonth = in.readInt();
        bufferStartYear = in.readInt();
        endDay = in.readInt();
        endMonth = in.readInt();
        endYear = in.readInt();
        fromDay = in.readInt();
        fromMonth = in.readInt();
        fromYear = in.readInt();
        startDay = in.readInt();
        startMonth = in.readInt();
        startYear = in.readInt();
        toDay = in.readInt();
        toMonth = in.readInt();
        toYear = in.readInt();
        capDay = in.readInt();
        capMonth = in.readInt();
        capYear = in.readInt();
        earliestDay = in.readInt();
        earliestMonth = in.readInt();
        earliestYear = in.readInt();
        capOption = in.readString();
        capPeriod = in.readString();
        description = in.readString();
        endDate = in.readString();
        folioDisplayText = in.readString();
        folioNote = in.readString();
        frequency = in.readString();
        otmStartDate = in.readString();
        sipDay = in.readString();
        sipDaySuffix = in.readString();
        startDate = in.readString();
        swpDay = in.readString();
        swpMonthYear = in.readString();
        tenureCode = in.readString();
        topUpOption = in.readString();
        topUpValue = in.readString();
        capAmount = in.readString();
        percentage = in.readString();
        sipAmount = in.readString();
        topUpFrequency = in.readString();
        extendedMaxDateMillis = in.readLong();
        maxDateMillis = in.readLong();
        maxStartMillis = in.readLong();
        minDateMillis = in.readLong();
        minStartMillis = in.readLong();
        quarterlyMaxStartMillis = in.readLong();
        firstSipDateMillis = in.readLong();
        startMillis = in.readLong();
        // The nominee is a Customer, read with Customer's class loader in the same way as
        // investor.
        nominee = in.readParcelable(Customer.class.getClassLoader());
        capSelected = in.readByte() != 0;
        checked = in.readByte() != 0;
        asPerFolio = in.readByte() != 0;
        capEnabled = in.readByte() != 0;
        nomineeOption = in.readByte() != 0;
        otmSelected = in.readByte() != 0;
        sipPlusTncAccepted = in.readByte() != 0;
        tncAccepted = in.readByte() != 0;
        topUpEnabled = in.readByte() != 0;
        upgradeChecked = in.readByte() != 0;
        upgradeVisible = in.readByte() != 0;
    }

    /**
     * Copies values through the accessor pairs, so each crossed field lands back in the field it
     * came from; for example getAccountNo reads code and setAccountNo writes code. OtmLimits,
     * investor and attachment are shared with the source, not cloned. Fields not set here,
     * including selected, nominee and the cap, top-up and millis values, keep their defaults of
     * false, null or 0.
     */
    public TransactionRecord2(TransactionRecord2 transactionRecord) {
        setAccountNo(transactionRecord.getAccountNo());
        setOwnerName(transactionRecord.getOwnerName());
        setTitle(transactionRecord.getTitle());
        setCode(transactionRecord.getCode());
        setReference(transactionRecord.getReference());
        setRemark(transactionRecord.getRemark());
        setCategory(transactionRecord.getCategory());
        setStatus(transactionRecord.getStatus());
        setChannel(transactionRecord.getChannel());
        setBankInfo(transactionRecord.getBankInfo());
        setAttachment(transactionRecord.getAttachment());
        setStatusText(transactionRecord.getStatusText());
        setAmountOne(transactionRecord.getAmountOne());
        setAmountTwo(transactionRecord.getAmountTwo());
        setCountOne(transactionRecord.getCountOne());
        setCountTwo(transactionRecord.getCountTwo());
        setTimeOneValue(transactionRecord.getTimeOneValue());
        setTimeTwoValue(transactionRecord.getTimeTwoValue());
        setTimeOne(transactionRecord.getTimeOne());
        setTimeTwo(transactionRecord.getTimeTwo());
        setCountThree(transactionRecord.getCountThree());
        setCountFour(transactionRecord.getCountFour());
        setCountFive(transactionRecord.getCountFive());
        setCountSix(transactionRecord.getCountSix());
        setStampOne(transactionRecord.getStampOne());
        setStampTwo(transactionRecord.getStampTwo());
        setStampThree(transactionRecord.getStampThree());
        setStampFour(transactionRecord.getStampFour());
        // isFlagged reads flagFirst and isFlaggedAgain reads flagged, so each flag is copied into
        // itself.
        setFlagFirst(transactionRecord.isFlagged());
        setAltered(transactionRecord.isAltered());
        setVisible(transactionRecord.isVisible());
        setEnabled(transactionRecord.isEnabled());
        setNote(transactionRecord.getNote());
        setFieldOne(transactionRecord.isFieldOne());
        setFieldTwo(transactionRecord.isFieldTwo());
        setFieldThree(transactionRecord.isFieldThree());
        setActive(transactionRecord.isActive());
        setInvestor(transactionRecord.getInvestor());
        // getLabel reads labelAlt; the label field itself is copied above through setOwnerName.
        setLabelAlt(transactionRecord.getLabel());
        setAttachmentInfo(transactionRecord.getAttachmentInfo());
        setFieldA(transactionRecord.getFieldA());
        setFlagged(transactionRecord.isFlaggedAgain());
        setFieldB(transactionRecord.getFieldB());
        setFieldC(transactionRecord.getFieldC());
        setTicket(transactionRecord.getTicket());
        // The SIP line's own frequency, SIP day and dates, as the SIP forms set them (its amount is the remark).
        setFrequency(transactionRecord.getFrequency());
        setSipDay(transactionRecord.getSipDay());
        setStartDate(transactionRecord.getStartDate());
        setEndDate(transactionRecord.getEndDate());
        // The start and end day, month and year ints are copied along with the string dates; the
        // buffer, from, to, cap and earliest dates are not copied and stay 0.
        setStartDay(transactionRecord.getStartDay());
        setStartMonth(transactionRecord.getStartMonth());
        setStartYear(transactionRecord.getStartYear());
        setEndDay(transactionRecord.getEndDay());
        setEndMonth(transactionRecord.getEndMonth());
        setEndYear(transactionRecord.getEndYear());
        // new ArrayList makes a fresh list holding the same element objects, so adding to or
        // removing from the copy leaves the source's lists alone. Each source list must be
        // non-null, because new ArrayList(null) throws NullPointerException.
        this.items = new ArrayList<>(transactionRecord.getItems());
        this.sourceItems = new ArrayList<>(transactionRecord.getSourceItems());
        this.pendingItems = new ArrayList<>(transactionRecord.getPendingItems());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed lists flatten each element through its own writeToParcel without writing a class
        // name, which is why the reader must pass the matching CREATOR.
        dest.writeTypedList(items);
        dest.writeTypedList(sourceItems);
        dest.writeTypedList(pendingItems);
        dest.writeString(code);
        dest.writeString(label);
        dest.writeString(title);
        dest.writeString(accountNo);
        dest.writeString(ownerName);
        dest.writeString(remark);
        dest.writeString(reference);
        dest.writeString(status);
        dest.writeString(category);
        dest.writeString(channel);
        // writeParcelable writes the class name before the data so the reader can find the
        // CREATOR; a null writes only a null marker.
        dest.writeParcelable(bankInfo, flags);
        dest.writeInt(amountOne);
        dest.writeInt(amountTwo);
        dest.writeInt(countOne);
        dest.writeInt(countTwo);
        dest.writeInt(timeOneValue);
        dest.writeInt(timeTwoValue);
        dest.writeInt(timeOneIndex);
        dest.writeInt(timeTwoIndex);
        dest.writeInt(countThree);
        dest.writeInt(countFour);
        dest.writeInt(countFive);
        dest.writeInt(countSix);
        dest.writeLong(timeOne);
        dest.writeLong(timeTwo);
        dest.writeLong(stampThree);
        dest.writeLong(stampFour);
        dest.writeString(statusText);
        // Booleans go out as single bytes, 1 for true and 0 for false.
        dest.writeByte((byte) (flagFirst ? 1 : 0));
        dest.writeByte((byte) (altered ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(note);
        dest.writeByte((byte) (fieldOne ? 1 : 0));
        dest.writeByte((byte) (fieldTwo ? 1 : 0));
        dest.writeByte((byte) (fieldThree ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeParcelable(investor, flags);
        dest.writeString(labelAlt);
        dest.writeParcelable(attachment, flags);
        dest.writeString(fieldA);
        dest.writeString(fieldB);
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeString(fieldC);
        // a missing ticket is stored as 0
        dest.writeLong(ticket != null ? ticket : 0L);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(bufferStartDay);
        dest.writeInt(bufferStartMonth);
        dest.writeInt(bufferStartYear);
        dest.writeInt(endDay);
        dest.writeInt(endMonth);
        dest.writeInt(endYear);
        dest.writeInt(fromDay);
        dest.writeInt(fromMonth);
        dest.writeInt(fromYear);
        dest.writeInt(startDay);
        dest.writeInt(startMonth);
        dest.writeInt(startYear);
        dest.writeInt(toDay);
        dest.writeInt(toMonth);
        dest.writeInt(toYear);
        dest.writeInt(capDay);
        dest.writeInt(capMonth);
        dest.writeInt(capYear);
        dest.writeInt(earliestDay);
        dest.writeInt(earliestMonth);
        dest.writeInt(earliestYear);
        dest.writeString(capOption);
        dest.writeString(capPeriod);
        dest.writeString(description);
        dest.writeString(endDate);
        dest.writeString(folioDisplayText);
        dest.writeString(folioNote);
        dest.writeString(frequency);
        dest.writeString(otmStartDate);
        dest.writeString(sipDay);
        dest.writeString(sipDaySuffix);
        dest.writeString(startDate);
        dest.writeString(swpDay);
        dest.writeString(swpMonthYear);
        dest.writeString(tenureCode);
        dest.writeString(topUpOption);
        dest.writeString(topUpValue);
        dest.writeString(capAmount);
        dest.writeString(percentage);
        dest.writeString(sipAmount);
        dest.writeString(topUpFrequency);
        dest.writeLong(extendedMaxDateMillis);
        dest.writeLong(maxDateMillis);
        dest.writeLong(maxStartMillis);
        dest.writeLong(minDateMillis);
        dest.writeLong(minStartMillis);
        dest.writeLong(quarterlyMaxStartMillis);
        dest.writeLong(firstSipDateMillis);
        dest.writeLong(startMillis);
        dest.writeParcelable(nominee, flags);
        dest.writeByte((byte) (capSelected ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (asPerFolio ? 1 : 0));
        dest.writeByte((byte) (capEnabled ? 1 : 0));
        dest.writeByte((byte) (nomineeOption ? 1 : 0));
        dest.writeByte((byte) (otmSelected ? 1 : 0));
        dest.writeByte((byte) (sipPlusTncAccepted ? 1 : 0));
        dest.writeByte((byte) (tncAccepted ? 1 : 0));
        dest.writeByte((byte) (topUpEnabled ? 1 : 0));
        dest.writeByte((byte) (upgradeChecked ? 1 : 0));
        dest.writeByte((byte) (upgradeVisible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the same live list as getItems, so changes the caller makes show in this record and
     * in its next parcel.
     */
    public List<SipDate> getItemList() {
        return items;
    }

    public List<TransactionItem> getSourceItems() {
        return sourceItems;
    }

    /**
     * Stores the caller's list itself; later changes to that list show here. A null leaves
     * sourceItems null.
     */
    public void setSourceItems(List<TransactionItem> sourceItems) {
        this.sourceItems = sourceItems;
    }

    public List<SipDate> getItems() {
        return items;
    }

    public String getAccountNo() {
        return code;
    }

    public void setAccountNo(String accountNo) {
        this.code = accountNo;
    }

    public String getOwnerName() {
        return label;
    }

    public void setOwnerName(String ownerName) {
        this.label = ownerName;
    }

    public int getAmountOne() {
        return amountOne;
    }

    public void setAmountOne(int amountOne) {
        this.amountOne = amountOne;
    }

    public String getReference() {
        return ownerName;
    }

    public void setReference(String reference) {
        this.ownerName = reference;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCategory() {
        return reference;
    }

    public void setCategory(String category) {
        this.reference = category;
    }

    public String getChannel() {
        return category;
    }

    public void setChannel(String channel) {
        this.category = channel;
    }

    /**
     * Returns the String held in channel; the OtmLimits object is reached through getAttachment or
     * getOtmLimits instead.
     */
    public String getBankInfo() {
        return channel;
    }

    public void setBankInfo(String bankInfo) {
        this.channel = bankInfo;
    }

    public boolean isFlagged() {
        return flagFirst;
    }

    public void setFlagFirst(boolean flagFirst) {
        this.flagFirst = flagFirst;
    }

    public int getAmountTwo() {
        return amountTwo;
    }

    public void setAmountTwo(int amountTwo) {
        this.amountTwo = amountTwo;
    }

    public int getCountOne() {
        return countOne;
    }

    public void setCountOne(int countOne) {
        this.countOne = countOne;
    }

    /**
     * Returns the OtmLimits held in the bankInfo field; getOtmLimits returns the same object.
     */
    public OtmLimits getAttachment() {
        return bankInfo;
    }

    public void setAttachment(OtmLimits attachment) {
        this.bankInfo = attachment;
    }

    public boolean isAltered() {
        return altered;
    }

    public void setAltered(boolean altered) {
        this.altered = altered;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCountTwo() {
        return countTwo;
    }

    public void setCountTwo(int countTwo) {
        this.countTwo = countTwo;
    }

    public int getTimeOneValue() {
        return timeOneValue;
    }

    public void setTimeOneValue(int timeOneValue) {
        this.timeOneValue = timeOneValue;
    }

    public int getTimeTwoValue() {
        return timeTwoValue;
    }

    public void setTimeTwoValue(int timeTwoValue) {
        this.timeTwoValue = timeTwoValue;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Returns the int timeOneIndex; the long timeOne is read by getStampOne.
     */
    public int getTimeOne() {
        return timeOneIndex;
    }

    public void setTimeOne(int timeOne) {
        this.timeOneIndex = timeOne;
    }

    public int getTimeTwo() {
        return timeTwoIndex;
    }

    public void setTimeTwo(int timeTwo) {
        this.timeTwoIndex = timeTwo;
    }

    public int getCountThree() {
        return countThree;
    }

    public void setCountThree(int countThree) {
        this.countThree = countThree;
    }

    public String getCode() {
        return accountNo;
    }

    public void setCode(String code) {
        this.accountNo = code;
    }

    public int getCountFour() {
        return countFour;
    }

    public void setCountFour(int countFour) {
        this.countFour = countFour;
    }

    public int getCountFive() {
        return countFive;
    }

    public void setCountFive(int countFive) {
        this.countFive = countFive;
    }

    public int getCountSix() {
        return countSix;
    }

    public void setCountSix(int countSix) {
        this.countSix = countSix;
    }

    /**
     * Reads the long field timeOne, which is distinct from the int behind getTimeOne.
     */
    public long getStampOne() {
        return timeOne;
    }

    public void setStampOne(long stampOne) {
        this.timeOne = stampOne;
    }

    public long getStampTwo() {
        return timeTwo;
    }

    public void setStampTwo(long stampTwo) {
        this.timeTwo = stampTwo;
    }

    public long getStampThree() {
        return stampThree;
    }

    public void setStampThree(long stampThree) {
        this.stampThree = stampThree;
    }

    public long getStampFour() {
        return stampFour;
    }

    public void setStampFour(long stampFour) {
        this.stampFour = stampFour;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Same list as getNonOtmItems; it is the live list, not a copy.
     */
    public List<TransactionItem> getPendingItems() {
        return pendingItems;
    }

    public void setPendingItems(List<TransactionItem> pendingItems) {
        this.pendingItems = pendingItems;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isFieldOne() {
        return fieldOne;
    }

    public void setFieldOne(boolean fieldOne) {
        this.fieldOne = fieldOne;
    }

    public boolean isFieldTwo() {
        return fieldTwo;
    }

    public void setFieldTwo(boolean fieldTwo) {
        this.fieldTwo = fieldTwo;
    }

    public boolean isFieldThree() {
        return fieldThree;
    }

    public void setFieldThree(boolean fieldThree) {
        this.fieldThree = fieldThree;
    }


    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }


    public Customer getInvestor() {
        return investor;
    }

    public void setInvestor(Customer investor) {
        this.investor = investor;
    }


    /**
     * Reads flagged, which is separate from the flagFirst field read by isFlagged.
     */
    public boolean isFlaggedAgain() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }


    public String getLabel() {
        return labelAlt;
    }

    public void setLabelAlt(String labelAlt) {
        this.labelAlt = labelAlt;
    }

    /**
     * Returns the TransactionRecord held in attachment; it is parcelled with TransactionRecord's
     * class loader.
     */
    public TransactionRecord getAttachmentInfo() {
        return attachment;
    }

    public void setAttachmentInfo(TransactionRecord attachmentInfo) {
        this.attachment = attachmentInfo;
    }


    public String getFieldA() {
        return fieldA;
    }

    public void setFieldA(String fieldA) {
        this.fieldA = fieldA;
    }

    public String getFieldB() {
        return fieldB;
    }

    public void setFieldB(String fieldB) {
        this.fieldB = fieldB;
    }

    public String getFieldC() {
        return fieldC;
    }

    public void setFieldC(String fieldC) {
        this.fieldC = fieldC;
    }

    /**
     * The Parcel machinery calls createFromParcel to run the Parcel constructor; newArray returns
     * an array of the given size filled with nulls.
     */
    public static final Creator<TransactionRecord2> CREATOR = new Creator<TransactionRecord2>() {
        @Override
        public TransactionRecord2 createFromParcel(Parcel in) {
            return new TransactionRecord2(in);
        }

        @Override
        public TransactionRecord2[] newArray(int size) {
            return new TransactionRecord2[size];
        }
    };
    /**
     * SIP fields. Dates are held both as display strings such as startDate and endDate and as
     * separate day, month and year ints, and bounds are held as millisecond longs. Nothing here
     * keeps the two forms in step, so each form needs its own setter call.
     */
    private int bufferStartDay;
    private int bufferStartMonth;
    private int bufferStartYear;
    private String capOption;
    private String capPeriod;
    private String description;
    private String endDate;
    private int endDay;
    private int endMonth;
    private int endYear;
    private long extendedMaxDateMillis;
    private String folioDisplayText;
    private String folioNote;
    private String frequency;
    private int fromDay;
    private int fromMonth;
    private int fromYear;
    private long maxDateMillis;
    private long maxStartMillis;
    private long minDateMillis;
    private long minStartMillis;
    private Customer nominee;
    private String otmStartDate;
    private long quarterlyMaxStartMillis;
    private String sipDay;
    private String sipDaySuffix;
    private String startDate;
    private int startDay;
    private int startMonth;
    private int startYear;
    private String swpDay;
    private String swpMonthYear;
    private String tenureCode;
    private int toDay;
    private int toMonth;
    private int toYear;
    private String topUpOption;
    private String topUpValue;
    private boolean capSelected;
    private boolean checked;
    private boolean asPerFolio;
    private String capAmount;
    private int capDay;
    private boolean capEnabled;
    private int capMonth;
    private int capYear;
    private int earliestDay;
    private int earliestMonth;
    private int earliestYear;
    private long firstSipDateMillis;
    private boolean nomineeOption;
    private boolean otmSelected;
    private String percentage;
    private String sipAmount;
    private boolean sipPlusTncAccepted;
    private long startMillis;
    private boolean tncAccepted;
    private boolean topUpEnabled;
    private String topUpFrequency;
    private boolean upgradeChecked;
    private boolean upgradeVisible;

    /**
     * getAmountText, getAmount and getRemark all read remark, and setAmountText, setAmount and
     * setRemark all write it.
     */
    public String getAmountText() {
        return remark;
    }

    public void setAmountText(String amountText) {
        this.remark = amountText;
    }

    public int getBufferStartDay() {
        return bufferStartDay;
    }

    public void setBufferStartDay(int bufferStartDay) {
        this.bufferStartDay = bufferStartDay;
    }

    public int getBufferStartMonth() {
        return bufferStartMonth;
    }

    public void setBufferStartMonth(int bufferStartMonth) {
        this.bufferStartMonth = bufferStartMonth;
    }

    public int getBufferStartYear() {
        return bufferStartYear;
    }

    public void setBufferStartYear(int bufferStartYear) {
        this.bufferStartYear = bufferStartYear;
    }

    /**
     * capOption, like capPeriod, description, folioDisplayText, otmStartDate, swpDay,
     * swpMonthYear, tenureCode, topUpOption, topUpValue and the from and to dates, is set here
     * only by the Parcel constructor, so it is null or 0 on a record made by the other
     * constructors.
     */
    public String getCapOption() {
        return capOption;
    }

    public String getCapPeriod() {
        return capPeriod;
    }

    public String getDescription() {
        return description;
    }

    /**
     * endDate is the display string; endDay, endMonth and endYear are separate ints that are set
     * on their own.
     */
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public long getExtendedMaxDateMillis() {
        return extendedMaxDateMillis;
    }

    public void setExtendedMaxDateMillis(long extendedMaxDateMillis) {
        this.extendedMaxDateMillis = extendedMaxDateMillis;
    }

    public String getFolioDisplayText() {
        return folioDisplayText;
    }

    public String getFolioNote() {
        return folioNote;
    }

    public void setFolioNote(String folioNote) {
        this.folioNote = folioNote;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getFromDay() {
        return fromDay;
    }

    public int getFromMonth() {
        return fromMonth;
    }

    public int getFromYear() {
        return fromYear;
    }

    public long getMaxDateMillis() {
        return maxDateMillis;
    }

    public void setMaxDateMillis(long maxDateMillis) {
        this.maxDateMillis = maxDateMillis;
    }

    public long getMaxStartMillis() {
        return maxStartMillis;
    }

    public void setMaxStartMillis(long maxStartMillis) {
        this.maxStartMillis = maxStartMillis;
    }

    public long getMinDateMillis() {
        return minDateMillis;
    }

    public long getMinStartMillis() {
        return minStartMillis;
    }

    public void setMinStartMillis(long minStartMillis) {
        this.minStartMillis = minStartMillis;
    }

    /** The SIP Plus nominee, or null when none was chosen. */
    public Customer getNominee() {
        return nominee;
    }

    /**
     * Keeps the chosen nominee as a Customer (the type the nominee screen and the saved bundle
     * use): name, relation, birth date, minor flag, guardian, share and address are copied from
     * the first nominee of the details. A null clears the nominee.
     */
    public void setNominee(com.briteTo.newinvestor.model.NomineeDetails details) {
        if (details == null) {
            this.nominee = null;
            return;
        }
        // Builds a fresh Customer on each call and replaces the reference, so a Customer returned
        // earlier by getNominee is left unchanged.
        Customer customer = new Customer();
        customer.setName(details.nomineeName);
        customer.setRelation(details.relationship);
        customer.setBirthDate(details.nomineeDob);
        customer.setMinor(details.nomineeMinor);
        customer.setGuardian(details.guardName);
        customer.setPercentage(details.nomPercentage1);
        customer.setAddress(details.nomineeAddr);
        this.nominee = customer;
    }

    public String getOtmStartDate() {
        return otmStartDate;
    }

    public long getQuarterlyMaxStartMillis() {
        return quarterlyMaxStartMillis;
    }

    public void setQuarterlyMaxStartMillis(long quarterlyMaxStartMillis) {
        this.quarterlyMaxStartMillis = quarterlyMaxStartMillis;
    }

    public String getSipDay() {
        return sipDay;
    }

    public void setSipDay(String sipDay) {
        this.sipDay = sipDay;
    }

    public String getSipDaySuffix() {
        return sipDaySuffix;
    }

    public void setSipDaySuffix(String sipDaySuffix) {
        this.sipDaySuffix = sipDaySuffix;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public String getSwpDay() {
        return swpDay;
    }

    public String getSwpMonthYear() {
        return swpMonthYear;
    }

    public String getTenureCode() {
        return tenureCode;
    }

    public int getToDay() {
        return toDay;
    }

    public int getToMonth() {
        return toMonth;
    }

    public int getToYear() {
        return toYear;
    }

    public String getTopUpOption() {
        return topUpOption;
    }

    public String getTopUpValue() {
        return topUpValue;
    }

    public boolean isCapSelected() {
        return capSelected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAmount(String amount) {
        this.remark = amount;
    }

    public void setAsPerFolio(boolean asPerFolio) {
        this.asPerFolio = asPerFolio;
    }

    public void setCapAmount(String capAmount) {
        this.capAmount = capAmount;
    }

    public void setCapDay(int capDay) {
        this.capDay = capDay;
    }

    public void setCapEnabled(boolean capEnabled) {
        this.capEnabled = capEnabled;
    }

    public void setCapMonth(int capMonth) {
        this.capMonth = capMonth;
    }

    public void setCapYear(int capYear) {
        this.capYear = capYear;
    }

    /**
     * Stores into minDateMillis, the same field that getMinDateMillis reads.
     */
    public void setEarliestDateMillis(long earliestDateMillis) {
        this.minDateMillis = earliestDateMillis;
    }

    public void setEarliestDay(int earliestDay) {
        this.earliestDay = earliestDay;
    }

    public void setEarliestMonth(int earliestMonth) {
        this.earliestMonth = earliestMonth;
    }

    public void setEarliestYear(int earliestYear) {
        this.earliestYear = earliestYear;
    }

    public void setFirstSipDateMillis(long firstSipDateMillis) {
        this.firstSipDateMillis = firstSipDateMillis;
    }

    public void setNomineeOption(boolean nomineeOption) {
        this.nomineeOption = nomineeOption;
    }

    /**
     * Writes the same enabled field as setEnabled, and isEnabled reads it back.
     */
    public void setOtm(boolean otm) {
        this.enabled = otm;
    }

    public void setOtmSelected(boolean otmSelected) {
        this.otmSelected = otmSelected;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setSipAmount(String sipAmount) {
        this.sipAmount = sipAmount;
    }

    public void setSipPlusTncAccepted(boolean sipPlusTncAccepted) {
        this.sipPlusTncAccepted = sipPlusTncAccepted;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setTncAccepted(boolean tncAccepted) {
        this.tncAccepted = tncAccepted;
    }

    public void setTopUpEnabled(boolean topUpEnabled) {
        this.topUpEnabled = topUpEnabled;
    }

    public void setTopUpFrequency(String topUpFrequency) {
        this.topUpFrequency = topUpFrequency;
    }

    public void setUpgradeChecked(boolean upgradeChecked) {
        this.upgradeChecked = upgradeChecked;
    }

    public void setUpgradeVisible(boolean upgradeVisible) {
        this.upgradeVisible = upgradeVisible;
    }

    /**
     * Returns the same investor object as getInvestor.
     */
    public Customer getCustomer() {
        return investor;
    }

    /** Same as getNominee. */
    public Customer getNomineeDetails() {
        return nominee;
    }

    /**
     * Alias of getAttachment, so it returns the OtmLimits held in the bankInfo field.
     */
    public OtmLimits getOtmLimits() {
        return getAttachment();
    }

    public void setOtmLimits(OtmLimits otmLimits) {
        setAttachment(otmLimits);
    }

    /** The schemes offered without OTM; getSourceItems holds the OTM ones. */
    public List<TransactionItem> getNonOtmItems() {
        return pendingItems;
    }

    /**
     * Stores the given list itself; a null leaves items null, which writeToParcel then writes as a
     * null list.
     */
    public void setItems(List<SipDate> items) {
        this.items = items;
    }

    /**
     * setLabel and setLabelAlt both write labelAlt, the field that getLabel reads.
     */
    public void setLabel(String label) {
        this.labelAlt = label;
    }

    /**
     * Boolean.TRUE.equals stores false for both null and false, so a missing flag is never unboxed
     * and cannot throw.
     */
    public void setFlaggedAgain(Boolean flaggedAgain) {
        this.flagged = Boolean.TRUE.equals(flaggedAgain);
    }

    public String getAmount() {
        return remark;
    }

    /** The SIP's end date, compared with the mandate's end date. */
    public String getCustomerDate() {
        return getEndDate();
    }
}
