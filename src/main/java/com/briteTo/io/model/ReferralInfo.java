/*
 * Mutable holder of six referral strings, written only through setters, with no getters. Each
 * private field carries an annotation whose a value is the field name in lower case with
 * underscores, for example subBrokerArn with "sub_broker_arn".
 */
package com.briteTo.io.model;

public class ReferralInfo {

    public void setReferrerGuid(String referrerGuid) {
        this.referrerGuid = referrerGuid;
    }

    public void setSubBrokerCode(String subBrokerCode) {
        this.subBrokerCode = subBrokerCode;
    }

    public void setSubBrokerArn(String subBrokerArn) {
        this.subBrokerArn = subBrokerArn;
    }

    public void setReferredGuid(String referredGuid) {
        this.referredGuid = referredGuid;
    }

    public void setEuin(String euin) {
        this.euin = euin;
    }

    public void setArn(String arn) {
        this.arn = arn;
    }

    @com.google.gson.a.c_2(a = "referrer_guid")
    private String referrerGuid;
    @com.google.gson.a.c_2(a = "sub_broker_code")
    private String subBrokerCode;
    @com.google.gson.a.c_2(a = "sub_broker_arn")
    private String subBrokerArn;
    @com.google.gson.a.c_2(a = "referred_guid")
    private String referredGuid;
    @com.google.gson.a.c_2(a = "euin")
    private String euin;
    @com.google.gson.a.c_2(a = "arn")
    private String arn;

}
