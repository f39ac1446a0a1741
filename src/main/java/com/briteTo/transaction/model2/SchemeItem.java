package com.briteTo.transaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One scheme line of an order's answer: the transaction id the server gave it, its scheme, amount
 * and units, the payment and IMPS references, and the answer's code and message. The id is also
 * read as the reference, the reference number and the application number; the code and the message
 * under the names each answer uses.
 */
public class SchemeItem implements Parcelable {
    @SerializedName("TRXN_ID")
    private String transactionId;

    @SerializedName("TRXN_DATE")
    private String transactionDate;

    @SerializedName("SCHEME_CODE")
    private String schemeCode;

    @SerializedName("SCHEME_NAME")
    private String schemeName;

    @SerializedName("SCHEME_OPTION")
    private String schemeOption;

    @SerializedName("AMOUNT")
    private String amount;

    @SerializedName("UNITS")
    private String units;

    @SerializedName("PAYMENT_REFERENCE")
    private String paymentReference;

    @SerializedName("IMPS_REFERENCE")
    private String impsReference;

    @SerializedName("RETURN_CODE")
    private String returnCode;

    @SerializedName("RETURN_MSG")
    private String message;

    /** The reference of the order taken (the redemption's transaction number). */
    @SerializedName("DATA")
    private String data;

    /**
     * The transaction id; an empty one means the order was not taken.
     */
    public String b() {
        return transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionRef() {
        return transactionId;
    }

    public String getReference() {
        return transactionId;
    }

    public String getReferenceId() {
        return transactionId;
    }

    public String getReferenceNo() {
        return transactionId;
    }

    public String getApplicationNo() {
        return transactionId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getSchemeOption() {
        return schemeOption;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnits() {
        return units;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public String getImpsReference() {
        return impsReference;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getResultCode() {
        return returnCode;
    }

    public String getResponseCode() {
        return returnCode;
    }

    public String getStatusCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getResponseMessage() {
        return message;
    }

    public String getStatusMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public SchemeItem() {
    }

    // Parcelable, so the purchase payment screen can pass the submitted lines in its arguments.

    protected SchemeItem(Parcel in) {
        transactionId = in.readString();
        transactionDate = in.readString();
        schemeCode = in.readString();
        schemeName = in.readString();
        schemeOption = in.readString();
        amount = in.readString();
        units = in.readString();
        paymentReference = in.readString();
        impsReference = in.readString();
        returnCode = in.readString();
        message = in.readString();
        data = in.readString();
    }

    public static final Creator<SchemeItem> CREATOR = new Creator<SchemeItem>() {
        @Override
        public SchemeItem createFromParcel(Parcel in) {
            return new SchemeItem(in);
        }

        @Override
        public SchemeItem[] newArray(int size) {
            return new SchemeItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeString(transactionDate);
        dest.writeString(schemeCode);
        dest.writeString(schemeName);
        dest.writeString(schemeOption);
        dest.writeString(amount);
        dest.writeString(units);
        dest.writeString(paymentReference);
        dest.writeString(impsReference);
        dest.writeString(returnCode);
        dest.writeString(message);
        dest.writeString(data);
    }
}
