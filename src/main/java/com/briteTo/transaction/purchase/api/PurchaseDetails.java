/*
 * Holds the data gathered for one purchase screen and lets it travel between Android components as
 * a Parcelable. It carries purchase banks, scheme types and options, per-key scheme lists, a folio
 * number, a message and bank accounts. Callers fill it through setters and read it back through
 * getters, and no field is computed here. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. The two maps are not part of that order, so an instance rebuilt from
 * a Parcel has both maps null.
 */
package com.briteTo.transaction.purchase.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.distributortransaction.model2.BankDetails;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.purchase.model.BankAccountInfo;

import java.util.List;
import java.util.Map;

public class PurchaseDetails implements Parcelable {
    private List<BankDetails> purchaseBanks;
    private List<SchemeType> schemeTypes;
    private List<DisplayOption> schemeOptions;
    private Map<String, List<SchemeDetails>> schemeOptionMap;
    private Map<String, List<SchemeDetails>> schemeCodeMap;
    private String folioNo;

    private String message;

    private List<BankAccountInfo> bankAccounts;

    public PurchaseDetails() {
    }

    /**
     * Reads purchaseBanks, schemeTypes, schemeOptions, folioNo, message, then bankAccounts. Adding
     * or reordering a field here must be matched in writeToParcel, or every later field reads the
     * wrong data.
     */
    protected PurchaseDetails(Parcel in) {
        purchaseBanks = in.createTypedArrayList(BankDetails.CREATOR);
        schemeTypes = in.createTypedArrayList(SchemeType.CREATOR);
        schemeOptions = in.createTypedArrayList(DisplayOption.CREATOR);
        folioNo = in.readString();
        message = in.readString();
        bankAccounts = in.createTypedArrayList(BankAccountInfo.CREATOR);
    }

    /**
     * Lets Parcel-based platform APIs rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<PurchaseDetails> CREATOR = new Creator<PurchaseDetails>() {
        @Override
        public PurchaseDetails createFromParcel(Parcel in) {
            return new PurchaseDetails(in);
        }

        @Override
        public PurchaseDetails[] newArray(int size) {
            return new PurchaseDetails[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<BankDetails> getPurchaseBanks() {
        return purchaseBanks;
    }

    public void setPurchaseBanks(List<BankDetails> purchaseBanks) {
        this.purchaseBanks = purchaseBanks;
    }

    public List<SchemeType> getSchemeTypes() {
        return schemeTypes;
    }

    public void setSchemeTypes(List<SchemeType> schemeTypes) {
        this.schemeTypes = schemeTypes;
    }

    public List<DisplayOption> getSchemeOptions() {
        return schemeOptions;
    }

    public void setSchemeOptions(List<DisplayOption> schemeOptions) {
        this.schemeOptions = schemeOptions;
    }

    public Map<String, List<SchemeDetails>> getSchemeCodeMap() {
        return schemeCodeMap;
    }

    public void setSchemeCodeMap(Map<String, List<SchemeDetails>> schemeCodeMap) {
        this.schemeCodeMap = schemeCodeMap;
    }

    public Map<String, List<SchemeDetails>> getSchemeOptionMap() {
        return schemeOptionMap;
    }

    public void setSchemeOptionMap(Map<String, List<SchemeDetails>> schemeOptionMap) {
        this.schemeOptionMap = schemeOptionMap;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public List<BankAccountInfo> getBankAccounts() {
        return bankAccounts;
    }

    public void setBankAccounts(List<BankAccountInfo> bankAccounts) {
        this.bankAccounts = bankAccounts;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list, and the matching createTypedArrayList then returns
        // null, so unset lists come back as null rather than empty.
        dest.writeTypedList(purchaseBanks);
        dest.writeTypedList(schemeTypes);
        dest.writeTypedList(schemeOptions);
        dest.writeString(folioNo);
        dest.writeString(message);
        dest.writeTypedList(bankAccounts);
    }
}
