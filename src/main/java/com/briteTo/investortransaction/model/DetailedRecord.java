/*
 * Extends TransactionSummary3 with per-scheme transaction fields and makes them parcelable. The
 * parcel constructor hands off to readFromParcel, which reads the fields back in the exact order
 * writeToParcel writes them. Some setters and getters with different names share a field:
 * setSchCode feeds getTransactionRef, setSchName feeds getAccountNo, and setSchType feeds getType.
 * Neither the selected flag nor status is written to the parcel, so a rebuilt copy has them false
 * and null.
 */
package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model.TransactionSummary3;

public class DetailedRecord
   extends TransactionSummary3
   implements Parcelable
{
  private String fundCode;
  private String fundName;
  private String folioNumber;
  private double units;
  private double navPrice;
  private double amount;
  private String tradeDate;
  private String settlementDate;
  private double fees;
  private double taxes;
  private double netAmount;
  private String channel;
  private String branch;
  private String remarks;
  private String status;
  private String schemeType;
  /**
   * Selection state, read and written through isSelected and setSelected and kept out of the
   * parcel.
   */
  private boolean selected;

  public void setStatus(String status)
  {
    this.status = status;
  }


  /**
   * The scheme code of a pending transaction's scheme.
   */
  public void setSchCode(String schemeCode)
  {
    this.fundCode = schemeCode;
  }

  /**
   * Returns the value stored by setSchCode.
   */
  public String getTransactionRef()
  {
    return fundCode;
  }

  public void setSchName(String schemeName)
  {
    this.fundName = schemeName;
  }

  /**
   * Returns the value stored by setSchName; there is no separate account field.
   */
  public String getAccountNo()
  {
    return fundName;
  }

  public void setSchType(String schemeType)
  {
    this.schemeType = schemeType;
  }

  /**
   * Returns the scheme type stored by setSchType.
   */
  public String getType()
  {
    return schemeType;
  }

  public void setRemarks(String remarks)
  {
    this.remarks = remarks;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

    public DetailedRecord()
    {
    }

    /**
     * Delegates to readFromParcel, which skips all reads when given null and leaves every field at
     * its default.
     */
    public DetailedRecord(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

  /**
   * The sequence is three strings, three doubles, two strings, three doubles, then four strings.
   * readFromParcel must keep this exact order.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.fundCode);
    dest.writeString(this.fundName);
    dest.writeString(this.folioNumber);
    dest.writeDouble(this.units);
    dest.writeDouble(this.navPrice);
    dest.writeDouble(this.amount);
    dest.writeString(this.tradeDate);
    dest.writeString(this.settlementDate);
    dest.writeDouble(this.fees);
    dest.writeDouble(this.taxes);
    dest.writeDouble(this.netAmount);
    dest.writeString(this.channel);
    dest.writeString(this.branch);
    dest.writeString(this.remarks);
    dest.writeString(this.schemeType);
  }
    /**
     * Fifteen reads that mirror writeToParcel one for one; a new field must be added at the same
     * position on both sides.
     */
    private void readFromParcel(Parcel input) {

        if(input != null){

            fundCode = input.readString();
            fundName = input.readString();
            folioNumber = input.readString();
            units = input.readDouble();
            navPrice = input.readDouble();
            amount = input.readDouble();
            tradeDate = input.readString();
            settlementDate = input.readString();
            fees = input.readDouble();
            taxes = input.readDouble();
            netAmount = input.readDouble();
            channel = input.readString();
            branch = input.readString();
            remarks = input.readString();
            schemeType = input.readString();

        }
    }

  public static final Parcelable.Creator CREATOR = new Creator() {

    public DetailedRecord createFromParcel(Parcel source)
    {
      return new DetailedRecord(source);
    }

    public DetailedRecord[] newArray(int size)
    {
      return new DetailedRecord[size];
    }
  };
}
