/*
 * Holds a profile made of plain strings and string lists, plus a page index, a record count and an
 * active flag, and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same scalar fields and string lists in one fixed sequence, so
 * CREATOR can rebuild a copy. The transaction links, table rows and ARN list live only in memory
 * and are not parcelled. Two getters reshape their values: getAmount substitutes "0.0" for an
 * empty amount, and getRecordCount returns the count as text.
 */
package com.briteTo.distributortransaction.ifa.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.distributortransaction.ifa.dialogs.TransactionItem;

import java.util.ArrayList;

public class DistributorProfile implements Parcelable {

    private String key;
    private String value;
    private String amount;
    private String contact;
    private String email;
    private String date;
    private String name;


    /**
     * List fields are stored by reference: setters keep the caller's list and getters hand back
     * that same list, so changes made on either side show up in this object.
     */
    private ArrayList<String> addresses;
    private ArrayList<String> phones;
    private ArrayList<String> emails;
    private ArrayList<String> holdings;
    private ArrayList<String> pendingItems;
    private ArrayList<String> historyItems;
    private ArrayList<String> schemes;
    private ArrayList<String> folios;
    private ArrayList<String> portfolios;
    private int pageIndex = 0;
    private ArrayList<String> nominees;
    private ArrayList<String> selections;
    /**
     * investorLinks, tableRows and arnList are never written to a Parcel, so a copy rebuilt
     * through CREATOR has all three null.
     */
    private ArrayList<TransactionItem> investorLinks;
    private ArrayList<KeyValue> tableRows;

    private ArrayList<LabelText> arnList;
    /**
     * Kept as an int but exposed by getRecordCount as a string; for example, 12 is returned as
     * "12".
     */
    private int recordCount;
    private boolean active;

    public void setSelections(ArrayList<String> selections) {
        this.selections = selections;
    }

    public ArrayList<String> getNominees() {
        return nominees;
    }

    public void setNominees(ArrayList<String> nominees) {
        this.nominees = nominees;
    }

    public ArrayList<String> getHistoryItems() {
        return historyItems;
    }

    public void setHistoryItems(ArrayList<String> historyItems) {
        this.historyItems = historyItems;
    }

    public ArrayList<String> getPendingItems() {
        return pendingItems;
    }

    public void setPendingItems(ArrayList<String> pendingItems) {
        this.pendingItems = pendingItems;
    }

    public ArrayList<TransactionItem> getInvestorLinks() {
        return investorLinks;
    }

    public void setInvestorLinks(ArrayList<TransactionItem> investorLinks) {
        this.investorLinks = investorLinks;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ArrayList<LabelText> getArnList() {
        return arnList;
    }

    public void setArnList(ArrayList<LabelText> arnList) {
        this.arnList = arnList;
    }

    public ArrayList<String> getHoldings() {
        return holdings;
    }

    public void setHoldings(ArrayList<String> holdings) {
        this.holdings = holdings;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an unset amount reads as "0.0". writeToParcel
     * sends the raw field, not this fallback, so a null amount stays null in a parcelled copy.
     */
    public String getAmount() {
        return TextUtils.isEmpty(amount) ? "0.0" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<String> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<String> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<String> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    public ArrayList<String> getEmails() {
        return emails;
    }

    public void setEmails(ArrayList<String> emails) {
        this.emails = emails;
    }

    public ArrayList<String> getFolios() {
        return folios;
    }

    public void setFolios(ArrayList<String> folios) {
        this.folios = folios;
    }

    public ArrayList<String> getSchemes() {
        return schemes;
    }

    public void setSchemes(ArrayList<String> schemes) {
        this.schemes = schemes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getPortfolios() {
        return portfolios;
    }

    public void setPortfolios(ArrayList<String> portfolios) {
        this.portfolios = portfolios;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Concatenating with an empty string turns the int into its decimal text, so a new object
     * returns "0".
     */
    public String getRecordCount() {
        return recordCount + "";
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }


    public ArrayList<KeyValue> getTableRows() {
        return tableRows;
    }

    public void setTableRows(ArrayList<KeyValue> tableRows) {
        this.tableRows = tableRows;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.amount);
        dest.writeString(this.contact);
        dest.writeString(this.email);
        dest.writeString(this.date);
        dest.writeString(this.name);
        // A null list can be written here, and createStringArrayList on the reading side turns it
        // back into null.
        dest.writeStringList(this.addresses);
        dest.writeStringList(this.phones);
        dest.writeStringList(this.emails);
        dest.writeStringList(this.folios);
        dest.writeStringList(this.schemes);
        dest.writeStringList(this.portfolios);
        dest.writeInt(this.pageIndex);
        dest.writeStringList(this.nominees);
        dest.writeStringList(this.pendingItems);
        dest.writeStringList(this.holdings);
        dest.writeStringList(this.historyItems);
        dest.writeInt(this.recordCount);
        dest.writeStringList(this.selections);
        // The flag is packed as a byte, 1 for true and 0 for false, and is read back as true for
        // any nonzero byte.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default: null for strings and lists, 0 for both ints and false for
     * active.
     */
    public DistributorProfile() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; it is protected, so outside code
     * rebuilds instances through CREATOR.
     */
    protected DistributorProfile(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.amount = in.readString();
        this.contact = in.readString();
        this.email = in.readString();
        this.date = in.readString();
        this.name = in.readString();
        this.addresses = in.createStringArrayList();
        this.phones = in.createStringArrayList();
        this.emails = in.createStringArrayList();
        this.folios = in.createStringArrayList();
        this.schemes = in.createStringArrayList();
        this.portfolios = in.createStringArrayList();
        this.pageIndex = in.readInt();
        this.nominees = in.createStringArrayList();
        this.pendingItems = in.createStringArrayList();
        this.holdings = in.createStringArrayList();
        this.historyItems = in.createStringArrayList();
        this.recordCount = in.readInt();
        this.selections = in.createStringArrayList();
        this.active = in.readByte() != 0;
    }

    /**
     * Android uses this static creator to unmarshal instances: createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<DistributorProfile> CREATOR = new Parcelable.Creator<DistributorProfile>() {
        @Override
        public DistributorProfile createFromParcel(Parcel source) {
            return new DistributorProfile(source);
        }

        @Override
        public DistributorProfile[] newArray(int size) {
            return new DistributorProfile[size];
        }
    };


    /**
     * Immutable pair set only through the constructor; it is held in tableRows and so is never
     * parcelled.
     */
    public static class KeyValue {
        private String key;
        private String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Mutable label and text pair with setters; it is held in arnList and so stays in memory only.
     */
    public static class LabelText {

        private String label;
        private String text;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
