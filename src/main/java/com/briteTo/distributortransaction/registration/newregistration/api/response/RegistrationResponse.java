/*
 * Adds a distributorCode to the BaseResponse reply fields; it has no @SerializedName key and,
 * unlike the inherited fields, a setter.
 */
package com.briteTo.distributortransaction.registration.newregistration.api.response;

public class RegistrationResponse extends BaseResponse {

    private String distributorCode;

    public String getDistributorCode() {
        return distributorCode;
    }

    public void setDistributorCode(String distributorCode) {
        this.distributorCode = distributorCode;
    }
}
