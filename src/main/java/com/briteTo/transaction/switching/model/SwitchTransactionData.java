/*
 * Carries the data of one switch transaction and lets Android pass it inside a Bundle or Intent as
 * a Parcelable. writeToParcel writes nine strings, then three bytes, then six TransactionRecord
 * values, and the Parcel constructor reads them back in exactly that order; the two must change
 * together or every later field reads the wrong bytes. The later block of form fields, from amount
 * to unitsVisible, is not part of the parcel.
 */
package com.briteTo.transaction.switching.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model.TransactionRecord;

public class SwitchTransactionData implements Parcelable{

    private String accountNo;
    private String policyNo;

    private String fundCode;
    private String productCode;
    private String schemeCode;

    private byte switchType;
    private byte unitType;

    private TransactionRecord fundAmount;
    private TransactionRecord taxAmount;
    private TransactionRecord feeAmount;
    private TransactionRecord refundAmount;
    private TransactionRecord netAmount;
    private TransactionRecord totalAmount;

    private String remarks;
    private boolean confirmed;
    private String euin;
    private String signature;
    private String orderRef;

    /**
     * Reads in the same order writeToParcel writes: the nine strings from accountNo to orderRef,
     * then switchType, unitType and the confirmed flag, then the six amounts.
     */
    public SwitchTransactionData(Parcel parcel) {
        accountNo = parcel.readString();
        policyNo = parcel.readString();
        fundCode = parcel.readString();
        productCode = parcel.readString();
        schemeCode = parcel.readString();
        remarks = parcel.readString();
        euin = parcel.readString();
        signature = parcel.readString();
        orderRef = parcel.readString();

        switchType = parcel.readByte();
        unitType = parcel.readByte();
        // confirmed travels as one byte: true is written as 1 and any nonzero byte reads back as
        // true, so 1 gives true and 0 gives false.
        confirmed = parcel.readByte()!=0;

        // TransactionRecord's class loader lets Android find its CREATOR; a null amount written by
        // writeParcelable reads back as null.
        fundAmount = parcel.readParcelable(TransactionRecord.class.getClassLoader());
        taxAmount = parcel.readParcelable(TransactionRecord.class.getClassLoader());
        feeAmount = parcel.readParcelable(TransactionRecord.class.getClassLoader());
        refundAmount = parcel.readParcelable(TransactionRecord.class.getClassLoader());
        netAmount = parcel.readParcelable(TransactionRecord.class.getClassLoader());
        totalAmount = parcel.readParcelable(TransactionRecord.class.getClassLoader());
    }

    /**
     * Empty constructor for building data in code; every field stays at null, 0 or false until
     * set.
     */
    public SwitchTransactionData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNo);
        dest.writeString(policyNo);
        dest.writeString(fundCode);
        dest.writeString(productCode);
        dest.writeString(schemeCode);
        dest.writeString(remarks);
        dest.writeString(euin);
        dest.writeString(signature);
        dest.writeString(orderRef);

        dest.writeByte(switchType);
        dest.writeByte(unitType);
        dest.writeByte((byte) (confirmed ? 1 : 0));

        dest.writeParcelable(fundAmount,flags);
        dest.writeParcelable(taxAmount,flags);
        dest.writeParcelable(feeAmount,flags);
        dest.writeParcelable(refundAmount,flags);
        dest.writeParcelable(netAmount,flags);
        dest.writeParcelable(totalAmount,flags);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, for example
     * in bundle.getParcelable; both methods delegate to the helpers below.
     */
    public static final Creator<SwitchTransactionData> CREATOR = new Creator<SwitchTransactionData>() {
        @Override
        public SwitchTransactionData createFromParcel(Parcel in) {
            return parseParcel(in);
        }

        @Override
        public SwitchTransactionData[] newArray(int size) {
            return newSwitchDataArray(size);
        }

        public SwitchTransactionData parseParcel(Parcel parcel) {
            return new SwitchTransactionData(parcel);
        }

        public SwitchTransactionData[] newSwitchDataArray(int size) {
            return new SwitchTransactionData[size];
        }
    };

    public TransactionRecord getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(TransactionRecord taxAmount) {
        this.taxAmount = taxAmount;
    }

    public TransactionRecord getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(TransactionRecord feeAmount) {
        this.feeAmount = feeAmount;
    }

    public TransactionRecord getRefundAmount() {
        return refundAmount;
    }

    public TransactionRecord getNetAmount() {
        return netAmount;
    }

    public TransactionRecord getTotalAmount() {
        return totalAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public TransactionRecord getFundAmount() {
        return fundAmount;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getFundCode() {
        return fundCode;
    }

    public byte getUnitType() {
        return unitType;
    }

    public byte getSwitchType() {
        return switchType;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getEuin() {
        return euin;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * orderRef has a setter but no getter in this class; it still goes through the parcel as the
     * ninth string.
     */
    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    /**
     * These fields are not written by writeToParcel, so a copy rebuilt from a parcel has them at
     * null, 0 or false; adding one to the parcel means writing and reading it at the same position
     * in both methods.
     */
    private String amount;
    private String folioNumber;
    private TransactionRecord toScheme;
    private TransactionRecord fromSchemeType;
    private byte otmOption;
    private String remarksPrefix;
    private String remarksSuffix;
    private String status;
    private TransactionRecord toSchemeCode;
    private TransactionRecord toSchemeOption;
    private byte transactionOption;
    private String units;
    private boolean unitsVisible;

    public String getAmount() {
        return amount;
    }

    public String getFolioNumber() {
        return folioNumber;
    }


    /** The scheme switched from, kept in feeAmount (its scheme type in taxAmount). */
    public TransactionRecord getFromSchemeOption() {
        return feeAmount;
    }

    public TransactionRecord getFromSchemeType() {
        return fromSchemeType;
    }

    public byte getOtmOption() {
        return otmOption;
    }

    /**
     * remarksPrefix and remarksSuffix are separate from remarks, which is the only one of the
     * three carried through the parcel.
     */
    public String getRemarksPrefix() {
        return remarksPrefix;
    }

    public String getRemarksSuffix() {
        return remarksSuffix;
    }

    public String getStatus() {
        return status;
    }


    public TransactionRecord getToSchemeCode() {
        return toSchemeCode;
    }

    public TransactionRecord getToSchemeOption() {
        return toSchemeOption;
    }

    public byte getTransactionOption() {
        return transactionOption;
    }

    public String getUnits() {
        return units;
    }

    public boolean isUnitsVisible() {
        return unitsVisible;
    }

    /** The scheme type switched from, kept in taxAmount. */
    public TransactionRecord getFromScheme() {
        return taxAmount;
    }

    /** The scheme switched to. */
    public TransactionRecord getToScheme() {
        return toScheme;
    }
}
