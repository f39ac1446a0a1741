/*
 * Maps the reply to a customer creation: the created customer's details, the id and channel id,
 * contact fields, a name and a redirect url. It also holds a source string that is set through the
 * constructor.
 */
package com.briteTo.transaction.onboarding.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatedCustomer {

    @SerializedName("createdObj")
    @Expose
    private CustomerDetails createdObj;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("channelId")
    @Expose
    private String channelId;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("channelEmail")
    @Expose
    private String channelEmail;
    @SerializedName("redirectUrl")
    @Expose
    private String redirectUrl;

    private String source;

    /**
     * Gson does not run this constructor when parsing, because it allocates classes that lack a
     * no-arg constructor directly. On a parsed instance, source is therefore null unless a Gson
     * that maps unannotated fields finds a source key.
     */
    public CreatedCustomer(String source) {
        this.source = source;
    }

    public CustomerDetails getCreatedObj() {
        return createdObj;
    }

    public String getId() { return id; }

    public String getChannelId() {
        return channelId;
    }

    public String getSource() {
        return source;
    }

}
