/*
 * Keeps one process-wide InvestorSession that bundles a Portfolio, an InvestorProfile and a
 * SipSession. getInstance creates it lazily under the class lock, and setInstance can swap in
 * another object, such as one rebuilt from a Parcel. Only profile and contact are parcelled, so
 * the SIP plan is always recreated empty on restore.
 */
package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.newinvestor.sip.model.SipSession;

public class InvestorSession implements Parcelable {

    private static InvestorSession instance;

    private Portfolio profile;
    private InvestorProfile contact;
    private SipSession sipPlan;

    /**
     * Private, so other classes reach the shared object through getInstance; ensureDefaults makes
     * all three parts non-null.
     */
    private InvestorSession() {
        ensureDefaults();
    }

    protected InvestorSession(Parcel in) {
        profile = in.readParcelable(Portfolio.class.getClassLoader());
        contact = in.readParcelable(InvestorProfile.class.getClassLoader());
        sipPlan = new SipSession(); // sipPlan is not parceled, so start with a fresh one
    }

    public static synchronized InvestorSession getInstance() {
        if (instance == null) {
            instance = new InvestorSession();
        }
        return instance;
    }

    /**
     * Replaces the shared object; a session rebuilt by CREATOR is returned by getInstance only
     * after it is passed here.
     */
    public static void setInstance(InvestorSession session) {
        instance = session;
    }

    private void ensureDefaults() {
        if (profile == null) {
            profile = new Portfolio();
        }
        if (contact == null) {
            contact = new InvestorProfile();
        }
        if (sipPlan == null) {
            sipPlan = new SipSession();
        }
    }

    public Portfolio getProfile() {
        return profile;
    }

    public InvestorProfile getContact() {
        return contact;
    }

    public SipSession getSipPlan() {
        return sipPlan;
    }

    /**
     * Accepts null, in which case getSipPlan returns null until another plan is set.
     */
    public void setSipPlan(SipSession sipPlan) {
        this.sipPlan = sipPlan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // profile goes first and contact second, the same order the Parcel constructor reads them.
        dest.writeParcelable(profile, flags);
        dest.writeParcelable(contact, flags);
        // sipPlan is not parceled
    }

    public static final Creator<InvestorSession> CREATOR = new Creator<InvestorSession>() {
        @Override
        public InvestorSession createFromParcel(Parcel in) {
            return new InvestorSession(in);
        }

        @Override
        public InvestorSession[] newArray(int size) {
            return new InvestorSession[size];
        }
    };
}
