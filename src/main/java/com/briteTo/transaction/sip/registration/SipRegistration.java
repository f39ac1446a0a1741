/*
 * Holds the lookup data for a SIP registration screen: date info, two lists of bank entries plus
 * start and end bank entries, display options, scheme types, selected scheme details and two maps
 * grouping scheme details under string keys. Every accessor stores or returns the reference it is
 * given, with no copying or checks. The one exception is getOptions, which builds a default
 * OtmLimits on first access when none was set.
 */
package com.briteTo.transaction.sip.registration;

import com.briteTo.transaction.model2.BankDetails;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.sip.model.SipDateInfo;
import com.briteTo.transaction.sip.model.OtmLimits;

import java.util.List;
import java.util.Map;

public class SipRegistration {

    private List<SipDateInfo> members;

    private List<BankDetails> primaryEntries;
    private List<BankDetails> secondaryEntries;

    private List<DisplayOption> schedules;

    private BankDetails startDetails;
    private BankDetails endDetails;

    private List<SchemeDetails> selectedFields;

    private List<SchemeType> documents;
    /**
     * Keyed by string; both maps are stored exactly as set, so a missing key or a null map is left
     * for the caller to handle.
     */
    private Map<String, List<SchemeDetails>> fieldGroups;
    private Map<String, List<SchemeDetails>> secondaryFieldGroups;

    private OtmLimits options;


    public List<SchemeDetails> getSelectedFields() {
        return selectedFields;
    }

    public void setSelectedFields(List<SchemeDetails> selectedFields) {
        this.selectedFields = selectedFields;
    }

    public List<SipDateInfo> getMembers() {
        return members;
    }

    public void setMembers(List<SipDateInfo> members) {
        this.members = members;
    }


    public List<BankDetails> getPrimaryEntries() {
        return primaryEntries;
    }

    public void setPrimaryEntries(List<BankDetails> primaryEntries) {
        this.primaryEntries = primaryEntries;
    }

    public List<DisplayOption> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<DisplayOption> schedules) {
        this.schedules = schedules;
    }

    public List<BankDetails> getSecondaryEntries() {
        return secondaryEntries;
    }

    public void setSecondaryEntries(List<BankDetails> secondaryEntries) {
        this.secondaryEntries = secondaryEntries;
    }

    public BankDetails getStartDetails() {
        return startDetails;
    }

    public void setStartDetails(BankDetails startDetails) {
        this.startDetails = startDetails;
    }

    public BankDetails getEndDetails() {
        return endDetails;
    }

    public void setEndDetails(BankDetails endDetails) {
        this.endDetails = endDetails;
    }

    public List<SchemeType> getDocuments() {
        return documents;
    }

    public void setDocuments(List<SchemeType> documents) {
        this.documents = documents;
    }

    public Map<String, List<SchemeDetails>> getFieldGroups() {
        return fieldGroups;
    }

    public void setFieldGroups(Map<String, List<SchemeDetails>> fieldGroups) {
        this.fieldGroups = fieldGroups;
    }

    public Map<String, List<SchemeDetails>> getSecondaryFieldGroups() {
        return secondaryFieldGroups;
    }

    public void setSecondaryFieldGroups(Map<String, List<SchemeDetails>> secondaryFieldGroups) {
        this.secondaryFieldGroups = secondaryFieldGroups;
    }

    /**
     * When the field is null, the first call creates an OtmLimits with from "5" and to "15" and
     * keeps it. Later calls return that same object, so a caller's edits to it persist. After
     * setOptions(null), the next call builds fresh defaults again.
     */
    public OtmLimits getOptions() {
        if(options == null) {
            // Lazily created with default values
            options = new OtmLimits();
            options.setFrom("5");
            options.setTo("15");
        }
        return options;
    }

    /**
     * Replaces the limits outright; a non-null value is returned as is by getOptions and
     * getDayLimits, with no defaults filled in.
     */
    public void setOptions(OtmLimits options) {
        this.options = options;
    }

    /** The least and most days ahead a SIP may start, with and without OTM. */
    public OtmLimits getDayLimits() {
        return getOptions();
    }
}
