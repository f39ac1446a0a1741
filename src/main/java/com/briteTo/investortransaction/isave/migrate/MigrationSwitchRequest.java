/*
 * Carries the data for a switch started from the iSave migration screen, passed to the switch
 * activity in an Intent as a Parcelable. Its eight fields are written to and read from the parcel
 * in one fixed order. Broker information is the only field with a setter here, and
 * MigrationSwitcher fills only that before passing the request on.
 */
package com.briteTo.investortransaction.isave.migrate;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model.Holding;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.stp.model.BrokerInfo;

public class MigrationSwitchRequest implements Parcelable {

    private BrokerInfo stpRequest;
    private TransactionRecord fromFund;
    private TransactionRecord toFund;
    private TransactionRecord fromPlan;
    private TransactionRecord toPlan;
    private TransactionRecord fundCode;
    private TransactionSummary transaction;
    private Holding holding;

    public MigrationSwitchRequest() {
        // Empty
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same
     * position in both places, or values will land in the wrong fields. A null field is written
     * with writeParcelable's null marker and read back as null.
     */
    protected MigrationSwitchRequest(Parcel in) {
        stpRequest = in.readParcelable(BrokerInfo.class.getClassLoader());
        fromFund = in.readParcelable(TransactionRecord.class.getClassLoader());
        toFund = in.readParcelable(TransactionRecord.class.getClassLoader());
        fromPlan = in.readParcelable(TransactionRecord.class.getClassLoader());
        toPlan = in.readParcelable(TransactionRecord.class.getClassLoader());
        fundCode = in.readParcelable(TransactionRecord.class.getClassLoader());
        transaction = in.readParcelable(TransactionSummary.class.getClassLoader());
        holding = in.readParcelable(Holding.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(stpRequest, flags);
        dest.writeParcelable(fromFund, flags);
        dest.writeParcelable(toFund, flags);
        dest.writeParcelable(fromPlan, flags);
        dest.writeParcelable(toPlan, flags);
        dest.writeParcelable(fundCode, flags);
        dest.writeParcelable(transaction, flags);
        dest.writeParcelable(holding, flags);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android uses this to rebuild the request from Intent extras.
     */
    public static final Creator<MigrationSwitchRequest> CREATOR = new Creator<MigrationSwitchRequest>() {
        @Override
        public MigrationSwitchRequest createFromParcel(Parcel in) {
            return new MigrationSwitchRequest(in);
        }

        @Override
        public MigrationSwitchRequest[] newArray(int size) {
            return new MigrationSwitchRequest[size];
        }
    };

    public BrokerInfo getStpRequest() {
        return stpRequest;
    }

    public TransactionRecord getFromFund() {
        return fromFund;
    }

    /**
     * Set the broker information
     * @param stpRequest {@link BrokerInfo}.
     */
    public void setStpRequest(BrokerInfo stpRequest) {
        this.stpRequest = stpRequest;
    }
}
