/*
 * Process-wide holder of one ComplianceAnswers, created lazily by getInstance with an empty answer
 * set. It can also be written to and rebuilt from a parcel. An instance rebuilt that way is a
 * separate object, and getInstance never returns it.
 */
package com.briteTo.transaction.tnc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Singleton holder of the {@link ComplianceAnswers}.
 */
public class TermsStateHolder implements Parcelable{
    private static TermsStateHolder instance;
    private ComplianceAnswers complianceMap;

    private TermsStateHolder() {
        initComplianceMap();
    }

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized TermsStateHolder getInstance() {
        if (instance == null) {
            instance = new TermsStateHolder();
        }
        return instance;
    }

    private void initComplianceMap() {
        if (complianceMap == null) {
            complianceMap = new ComplianceAnswers();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(complianceMap, flags);
    }

    /**
     * Reads back the single parcelable written by writeToParcel, so the answers come from the
     * parcel rather than a fresh empty set.
     */
    protected TermsStateHolder(Parcel pc) {
        complianceMap = pc.readParcelable(ComplianceAnswers.class.getClassLoader());
    }

    public static final Creator<TermsStateHolder> CREATOR = new Creator<TermsStateHolder>() {
        @Override
        public TermsStateHolder createFromParcel(Parcel in) {
            return new TermsStateHolder(in);
        }

        @Override
        public TermsStateHolder[] newArray(int size) {
            return new TermsStateHolder[size];
        }
    };

    public ComplianceAnswers getComplianceMap() {
        return complianceMap;
    }
}
