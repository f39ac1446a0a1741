package com.briteTo.newinvestor.model;

import android.os.Parcel;

/**
 * The applicant's bank and payment entry, kept in a TransactionRecord's fields: fundName holds the
 * account number, and the nested transaction record the selected account type.
 */
public class CustomerData extends TransactionRecord {

    public CustomerData() {
    }

    protected CustomerData(Parcel in) {
        super(in);
    }

    public String getAccountNumber() {
        return getFundName();
    }

    public String getAccountType() {
        return getTransaction() != null ? getTransaction().getTransactionRef() : "";
    }

    /** The payment mode label kept in fundCode: "Internet Banking", "Debit Card" or "UPI". */
    public String getPaymentMode() {
        return getFundCode();
    }

    /** The payment mode code sent with a purchase, from the label kept in fundCode. */
    public String getPaymentModeCode() {
        String mode = getFundCode();
        if ("Internet Banking".equalsIgnoreCase(mode)) {
            return "NIIB";
        } else if ("Debit Card".equalsIgnoreCase(mode)) {
            return "NIDC";
        } else if ("UPI".equalsIgnoreCase(mode)) {
            return "NIUPI";
        }
        return "";
    }

    /** The bank code, kept in status. */
    public String getBankCode() {
        return getStatus();
    }

    /** The payment gateway of the selected bank, the reference of the first transaction record. */
    public String getGatewayId() {
        return getFirstTransaction() != null ? getFirstTransaction().getTransactionRef() : "";
    }

    public static final Creator<CustomerData> CREATOR = new Creator<CustomerData>() {
        @Override
        public CustomerData createFromParcel(Parcel in) {
            return new CustomerData(in);
        }

        @Override
        public CustomerData[] newArray(int size) {
            return new CustomerData[size];
        }
    };
}
