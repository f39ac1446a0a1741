/*
 * Carries the broker, sub-broker and EUIN details attached to a transaction and passes them
 * between Android components as a Parcelable. An instance comes from fromBundle, which reads
 * string extras and normalises the ARN and EUIN, or from fromScheme, which copies an existing
 * TransactionOrder without any formatting. writeToParcel and the Parcel constructor move the same
 * seven strings in one fixed order, so the two must change together. isDirect and isStpEnabled
 * derive flags from the stored codes, and the later getters expose the same fields under the names
 * other callers read.
 */
package com.briteTo.transaction.stp.model;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.transaction.model.TransactionOrder;

public class BrokerInfo implements Parcelable {

    private String subBrokerArnCode;
    private String subBrokerCode;
    private String euin;
    private String brokerCode;

    private String euinCheckStatus;
    /**
     * Starts as "" so an instance built by fromBundle or fromScheme, neither of which sets it,
     * parcels an empty string here rather than null.
     */
    private String additionalCode = "";

    public BrokerInfo() {
    }

    public String getBrokerCode() {
        return brokerCode;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public String getEuin() {
        return euin;
    }

    public void setEuin(String euin) {
        this.euin = euin;
    }

    public String getEuinCheckStatus() {
        return euinCheckStatus;
    }

    public void setEuinCheckStatus(String euinCheckStatus) {
        this.euinCheckStatus = euinCheckStatus;
    }

    public String getSubBrokerArnCode() {
        return subBrokerArnCode;
    }

    public void setSubBrokerArnCode(String subBrokerArnCode) {
        this.subBrokerArnCode = subBrokerArnCode;
    }

    public String getAdditionalCode() {
        return additionalCode;
    }

    public void setAdditionalCode(String additionalCode) {
        this.additionalCode = additionalCode;
    }

    public String getSubBrokerCode() {
        return subBrokerCode;
    }

    public void setSubBrokerCode(String subBrokerCode) {
        this.subBrokerCode = subBrokerCode;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format: the Parcel constructor reads the strings back by
     * position, so adding or reordering a field means editing both methods the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subBrokerArnCode);
        dest.writeString(subBrokerCode);
        dest.writeString(euin);
        dest.writeString(brokerCode);
        dest.writeString(euinCheckStatus);
        dest.writeString(additionalCode);
        dest.writeString(referenceCode);
    }

    protected BrokerInfo(Parcel in) {

        subBrokerArnCode = in.readString();
        subBrokerCode = in.readString();
        euin = in.readString();
        brokerCode = in.readString();
        euinCheckStatus = in.readString();
        additionalCode = in.readString();
        referenceCode = in.readString();
    }

    public static final Creator<BrokerInfo> CREATOR = new Creator<BrokerInfo>() {
        @Override
        public BrokerInfo createFromParcel(Parcel source) {
            return new BrokerInfo(source);
        }

        @Override
        public BrokerInfo[] newArray(int size) {
            return new BrokerInfo[size];
        }
    };

    /**
     * Set only by fromScheme or setReferenceCode; fromBundle leaves it null.
     */
    private String referenceCode;

    /**
     * getString with a default value needs API 12, which the annotation declares; a missing key
     * yields the "" default instead of null. referenceCode stays null and additionalCode keeps its
     * "" starting value.
     */
    @TargetApi(12)
    public static BrokerInfo fromBundle(Bundle args) {


        String subBrokerArnCode = args.getString("sub_broker_arn_code", "");
        subBrokerArnCode = formatArn(subBrokerArnCode);
        String subBroker = args.getString("sub_broker_code", "");
        String euin = args.getString("euin", "");
        euin = formatEuin(euin);
        String brokerCode = args.getString("broker_code", "");
        String euinCheckStatus = args.getString("euin_check_status", "");

        BrokerInfo brokerInfo = new BrokerInfo();
        brokerInfo.setSubBrokerArnCode(subBrokerArnCode);
        brokerInfo.setSubBrokerCode(subBroker);
        brokerInfo.setEuin(euin);
        brokerInfo.setBrokerCode(brokerCode);
        brokerInfo.setEuinCheckStatus(euinCheckStatus);

        return brokerInfo;
    }

    // Keeps only the digits and prefixes "ARN-"; yields "" when no digits remain.
    private static String formatArn(String subBrokerArn) {
        String result = "";
        if (!TextUtils.isEmpty(subBrokerArn)) {
            // \D+ strips every run of non-digits, so "arn 12-345" becomes "ARN-12345"; text
            // without digits becomes the bare "ARN-", which the next check catches.
            result = "ARN-" + subBrokerArn.replaceAll("\\D+", "");
        }
        if(result.equals("ARN-")){
            return "";
        }
        return result;
    }


    // Prefixes "E"; a bare "E" or empty input yields "".
    private static String formatEuin(String euin) {
        if (! TextUtils.isEmpty(euin))
        {
            if (euin.equals("E")) {
                return "";
            }
            // Input is prefixed as it stands, so "123" gives "E123".
            return "E" + euin;
        }
        return "";
    }

    /**
     * Copies the order's fields one to one with no ARN or EUIN formatting: client ref becomes the
     * EUIN, plan name the broker code, branch name the ARN, dealer code the sub-broker code and
     * order ref the reference code. The enabled flag becomes "Y" or "N", which isStpEnabled later
     * reads.
     */
    public static BrokerInfo fromScheme(TransactionOrder orderDetail) {
        BrokerInfo brokerInfo = new BrokerInfo();
        brokerInfo.setEuin(orderDetail.getClientRef());
        brokerInfo.setBrokerCode(orderDetail.getPlanName());
        brokerInfo.setEuinCheckStatus(orderDetail.isEnabled() ? "Y" : "N");
        brokerInfo.setSubBrokerArnCode(orderDetail.getBranchName());
        brokerInfo.setSubBrokerCode(orderDetail.getDealerCode());
        brokerInfo.setReferenceCode(orderDetail.getOrderRef());
        return brokerInfo;
    }

    /**
     * True for a broker code equal to DIRECT in any case, or containing INA or INZ in upper case.
     * For example, "direct" and "X-INA-1" pass, "ina" fails, and null or empty gives false.
     */
    public boolean isDirect(){
        return brokerCode!=null && ! TextUtils.isEmpty(brokerCode) &&
                ( "DIRECT".equalsIgnoreCase(brokerCode) || brokerCode.contains("INA") || brokerCode.contains("INZ") );
    }

    /**
     * Whether the broker buys the direct plan (see isDirect): the folio list's ETF launch picks the
     * direct or the regular ETF scheme code by it.
     */
    public boolean isCtf() {
        return isDirect();
    }

    /** Same as fromScheme. */
    public static BrokerInfo from(TransactionOrder orderDetail) {
        return fromScheme(orderDetail);
    }

    /** The sub-broker ARN code. */
    public String getArnCode() {
        return subBrokerArnCode;
    }

    /** True when the stored enabled flag (see fromScheme) is "Y": the investor may use STP. */
    public boolean isStpEnabled() {
        return "Y".equalsIgnoreCase(euinCheckStatus);
    }

    /** Same as isStpEnabled. */
    public boolean isActive() {
        return isStpEnabled();
    }

    // The SIP request builder reads the broker details under these names.

    /** The broker code. */
    public String getTopupCapAmount() {
        return brokerCode;
    }

    /** The sub-broker ARN code. */
    public String getSipDate() {
        return subBrokerArnCode;
    }

    /** The sub-broker code. */
    public String getEndDate() {
        return subBrokerCode;
    }

    /** The EUIN. */
    public String getTopupCapDate() {
        return euin;
    }

    /** The EUIN check status. */
    public String getSipFrequency() {
        return euinCheckStatus;
    }

    /** Same as isStpEnabled: picks the STP scheme lists. */
    public boolean getAtrxnType() {
        return isStpEnabled();
    }
}
