/*
 * A record of four strings (code, name, type and status) that can be built from a BrokerInfo and
 * passed through parcels, with all four written and read in the same order.
 */
package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.investortransaction.folio.BrokerInfo;

public class SummaryRecord implements Parcelable
{
    private String code;
    private String name;
    private String type;
    private String status;

    /**
     * Maps the broker code to code, the sub-broker code to name, the transaction date to type and
     * getT1 to status. A null source throws NullPointerException on the first getter call.
     */
    public static SummaryRecord fromSource(BrokerInfo source)
    {
        SummaryRecord result = new SummaryRecord();
        result.setCode(source.getBrokerCode());
        result.setName(source.getSubBrokerCode());
        result.setType(source.getTrxnDate());
        result.setStatus(source.getT1());
        return result;
    }

    public String getCode()
    {
        return code;
    }

    public String getName()
    {
        return name;
    }

    /** The dealer (sub-broker) code, which is kept in name. */
    public String getDealerCode()
    {
        return name;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public SummaryRecord()
    {
    }

    /**
     * Reads code, name, type and status in writeToParcel's order; all four are strings, so a
     * reordering would not fail but would shuffle values between fields.
     */
    public SummaryRecord(Parcel in)
    {
        this.code = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.status = in.readString();
    }
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.status);
    }

    public static final Parcelable.Creator CREATOR = new Creator() {

        public SummaryRecord createFromParcel(Parcel source)
        {
            return new SummaryRecord(source);
        }

        public SummaryRecord[] newArray(int size)
        {
            return new SummaryRecord[size];
        }
    };
}
