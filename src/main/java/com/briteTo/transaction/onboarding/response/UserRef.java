/*
 * Maps a user reference's id, username and name as strings. The customer details hold one as
 * channelInfo.
 */
package com.briteTo.transaction.onboarding.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRef {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("name")
    @Expose
    private String name;

}
