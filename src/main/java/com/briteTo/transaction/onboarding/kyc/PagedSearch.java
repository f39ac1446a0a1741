/*
 * Carries a paged lookup of verification records. limitLength and skipLength are text that is
 * passed as sent, and the records come back in result as CustomerVerification objects.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedSearch {

    @SerializedName("customerId")
    @Expose
    private String customerId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("limitLength")
    @Expose
    private String limitLength;
    @SerializedName("skipLength")
    @Expose
    private String skipLength;
    /**
     * The JSON key "id" fills recordId, which getId returns, and it is null when absent.
     */
    @SerializedName("id")
    @Expose
    private Integer recordId;
    @SerializedName("instanceId")
    @Expose
    private String instanceId;
    /**
     * The null initializer matches the default, so result stays null when "result" is missing.
     */
    @SerializedName("result")
    @Expose
    private List<CustomerVerification> result = null;


    public Integer getId(){
        return recordId;
    }
    public List<CustomerVerification> getResult(){
        return result;
    }

}
