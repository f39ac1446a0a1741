/*
 * Carries the body of a SIP registration request in the shape Gson maps it. Each public field is
 * written and read under the JSON key in its @SerializedName, so a Java name can change freely but
 * the key string is the wire contract. Every field except the scheme list is a String, so callers
 * format amounts, flags and dates before assigning them. Nominee, guardian and FIRC fields start
 * as empty strings and the scheme list starts empty, while the other fields stay null until set.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;
import com.briteTo.transaction.request.SchemeDetails;

import java.util.ArrayList;
import java.util.List;

public class SipRequest {
    @SerializedName("Id")
    public String id;

    /**
     * Java names and keys differ in several places, such as pan for PanNo and mafCode for MAF, so
     * trace a server field by the annotation.
     */
    @SerializedName("PanNo")
    public String pan;

    @SerializedName("PanNo2")
    public String pan2;

    @SerializedName("PanNo3")
    public String pan3;

    @SerializedName("FolioNo")
    public String folioNo;

    @SerializedName("MAF")
    public String mafCode;

    /**
     * Starts as an empty list so scheme entries can be added without a null check. Under Gson's
     * default settings it is sent as [] rather than left out.
     */
    @SerializedName("SchInfo")
    public List<SchemeDetails> schemes = new ArrayList<>();

    @SerializedName("InstrType")
    public String instrumentType;

    /**
     * The "" defaults here and on the next four nominee and guardian fields make these keys carry
     * an empty string when no nominee is entered. Gson's default settings drop null fields
     * instead.
     */
    @SerializedName("Nom_For_Insurance")
    public String nomineeForInsurance = "";

    @SerializedName("InvName")
    public String investorName;

    @SerializedName("Nom_Name")
    public String nomineeFullName = "";

    @SerializedName("Relationship")
    public String relationship = "";

    @SerializedName("DOB_OF_Nominee")
    public String nomineeDob = "";

    @SerializedName("Guard_Name")
    public String guardianFullName = "";

    @SerializedName("Nom_Address")
    public String nomineeAddress = "";

    @SerializedName("BankCity")
    public String bankCity;

    @SerializedName("BankCode")
    public String bankCode;

    @SerializedName("SIPDate")
    public String sipDate;

    @SerializedName("SIPDateFrom")
    public String sipDateFrom;

    @SerializedName("SIPDateTo")
    public String sipDateTo;

    @SerializedName("Frequency")
    public String frequency;

    @SerializedName("Email")
    public String email;

    @SerializedName("Brokcode")
    public String brokerCode;

    @SerializedName("Euin")
    public String euin;

    @SerializedName("ReqName")
    public String reqName;

    @SerializedName("Mode")
    public String mode;

    @SerializedName("TopUpFrequency")
    public String topUpFrequency;

    @SerializedName("TopupCapAmount")
    public String topUpCapAmount;

    /**
     * subBroker (Sub_BrokerCode) and subBrokerCode (SubBrok_Code) go to two different keys;
     * setting one does not fill the other.
     */
    @SerializedName("Sub_BrokerCode")
    public String subBroker;

    /**
     * A String, not a boolean, so the flag text sent is whatever the caller assigns.
     */
    @SerializedName("IsEuinChecked")
    public String isEuinChecked;

    @SerializedName("AppType")
    public String appType;

    @SerializedName("TopupCapDate")
    public String topUpCapDate;

    @SerializedName("Source")
    public String source;

    @SerializedName("SubBrok_Code")
    public String subBrokerCode;

    @SerializedName("UserIpAddress")
    public String userIpAddress;

    @SerializedName("TopUpAmount")
    public String topUpAmount;

    /**
     * Defaults to "" so the FIRCFlag key is sent even when no flag is set.
     */
    @SerializedName("FIRCFlag")
    public String fircFlag = "";

    // New-investor SIP registration

    @SerializedName("Units")
    public String units;

    @SerializedName("StatusCode")
    public String statusCode;

    @SerializedName("ClientSessionId")
    public String clientSessionId;

    @SerializedName("TranSource")
    public String transactionSource;

    @SerializedName("ProfileName")
    public String profileName;

    @SerializedName("TranType")
    public String transactionType;

    @SerializedName("FirstHolder")
    public String firstHolder;

    @SerializedName("SecondHolder")
    public String secondHolder;

    @SerializedName("ThirdHolder")
    public String thirdHolder;

    @SerializedName("ChannelCode")
    public String channelCode;

    @SerializedName("ChannelRef")
    public String channelRef;

    @SerializedName("ChannelNote")
    public String channelNote;

    @SerializedName("Remark")
    public String remark;

    @SerializedName("RemarkCode")
    public String remarkCode;

    @SerializedName("ReferenceNo")
    public String referenceNo;

    @SerializedName("ReferenceType")
    public String referenceType;

    @SerializedName("ReferenceNote")
    public String referenceNote;

    @SerializedName("RMCode")
    public String rmCode;

    @SerializedName("MandateFlag")
    public String mandateFlag;

    @SerializedName("MandateId")
    public String mandateId;

    @SerializedName("MandateCode")
    public String mandateCode;

    @SerializedName("BankDetail")
    public String bankDetail;

    @SerializedName("MandateDetail")
    public String mandateDetail;
}
