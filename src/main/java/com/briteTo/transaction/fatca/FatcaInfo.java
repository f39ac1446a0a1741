/*
 * Carries the option lists and the compliance content for the FATCA form between Android
 * components as a Parcelable. Four lists and one ComplianceContent are written and read in a fixed
 * order. The form reads them through adapter getters. Two of these return the stored objects
 * directly, and three build new lists of master-model pick items through the private map helper.
 */
package com.briteTo.transaction.fatca;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.newinvestor.model2.IdentityCode;
import com.briteTo.newinvestor.model2.InvestorAccount;

import java.util.ArrayList;

import com.briteTo.newinvestor.model2.Country;
import com.briteTo.newinvestor.model2.NameCodePair;
import com.briteTo.transaction.model2.ComplianceContent;

public class FatcaInfo implements Parcelable {
    private ArrayList<InvestorAccount> accounts;
    private ArrayList<IdentityCode> documents;
    private ArrayList<Country> banks;
    private ArrayList<NameCodePair> nominees;
    private ComplianceContent submission;

    public FatcaInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: accounts, documents, banks, nominees,
     * submission. Swapping any two reads would misread every later field.
     */
    protected FatcaInfo(Parcel in) {
        accounts = in.createTypedArrayList(InvestorAccount.CREATOR);
        documents = in.createTypedArrayList(IdentityCode.CREATOR);
        banks = in.createTypedArrayList(Country.CREATOR);
        nominees = in.createTypedArrayList(NameCodePair.CREATOR);
        // Passing ComplianceContent's class loader lets the parcel instantiate that type when
        // unparceling.
        submission = in.readParcelable(ComplianceContent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker, and createTypedArrayList then rebuilds it as
        // null, so the getters can return null after a round trip.
        dest.writeTypedList(accounts);
        dest.writeTypedList(documents);
        dest.writeTypedList(banks);
        dest.writeTypedList(nominees);
        dest.writeParcelable(submission, flags);
    }

    public static final Parcelable.Creator<FatcaInfo> CREATOR = new Parcelable.Creator<FatcaInfo>() {
        @Override
        public FatcaInfo createFromParcel(Parcel source) {
            return new FatcaInfo(source);
        }

        @Override
        public FatcaInfo[] newArray(int size) {
            return new FatcaInfo[size];
        }
    };

    public void setAccounts(ArrayList<InvestorAccount> accounts) {
        this.accounts = accounts;
    }

    public ArrayList<InvestorAccount> getAccounts() {
        return accounts;
    }

    public void setDocuments(ArrayList<IdentityCode> documents) {
        this.documents = documents;
    }

    public ArrayList<IdentityCode> getDocuments() {
        return documents;
    }

    public void setBanks(ArrayList<Country> banks) {
        this.banks = banks;
    }

    public ArrayList<Country> getBanks() {
        return banks;
    }

    public void setNominees(ArrayList<NameCodePair> nominees) {
        this.nominees = nominees;
    }

    public ArrayList<NameCodePair> getNominees() {
        return nominees;
    }

    public ComplianceContent getSubmission() {
        return submission;
    }

    public void setSubmission(ComplianceContent submission) {
        this.submission = submission;
    }

    /** The countries to pick from, the same list as getBanks. */
    public ArrayList<Country> getCountries() {
        // Returns the same list object as getBanks, so changes made through one are visible
        // through the other.
        return getBanks();
    }

    /** The occupations to pick from: the stored accounts list. */
    public ArrayList<com.briteTo.newinvestor.master.model.Occupation> getOccupations() {
        // Builds each Occupation from an account's code and name. The result is a new list on
        // every call, so editing it does not alter accounts.
        return map(accounts, a -> new com.briteTo.newinvestor.master.model.Occupation(a.getCode(), a.getName()));
    }

    /** The sources of wealth to pick from: the stored nominees list. */
    public ArrayList<com.briteTo.newinvestor.master.model.WealthSource> getWealthSources() {
        // Each nominee's code and name become one WealthSource.
        return map(nominees, n -> new com.briteTo.newinvestor.master.model.WealthSource(n.getCode(), n.getName()));
    }

    /** The identification types to pick from: the stored documents list. */
    public ArrayList<com.briteTo.newinvestor.master.model.IdentificationType> getIdentificationTypes() {
        // Uses getIdCode and getIdCodeDesc rather than code and name.
        return map(documents, d -> new com.briteTo.newinvestor.master.model.IdentificationType(d.getIdCode(), d.getIdCodeDesc()));
    }

    /**
     * Returns null for a null input and an empty list for an empty input. Otherwise it produces
     * one output per element, in the same order; for example, three accounts yield three
     * Occupations.
     */
    private static <A, B> ArrayList<B> map(ArrayList<A> list, java.util.function.Function<A, B> entry) {
        if (list == null) {
            return null;
        }
        ArrayList<B> out = new ArrayList<>();
        for (A a : list) {
            out.add(entry.apply(a));
        }
        return out;
    }

    /** The FATCA terms, as the compliance service sent them. */
    public ComplianceContent getTermsContent() {
        // Same object as getSubmission.
        return getSubmission();
    }
}
