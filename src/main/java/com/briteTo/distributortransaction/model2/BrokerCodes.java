/*
 * Gson model holding a broker code, a sub-broker code and an ARN employee code as public String
 * fields, with no accessors or logic.
 */
package com.briteTo.distributortransaction.model2;

import com.google.gson.annotations.SerializedName;

public class BrokerCodes {
    @SerializedName("BROKER_CODE")
    public String brokerCode;

    @SerializedName("SUBBROKER_CODE")
    public String subbrokerCode;

    @SerializedName("ARN_EMP_CODE")
    public String arnEmpCode;
}
