/*
 * Gson body holding a single user id, written under the JSON key UserId.
 */
package com.briteTo.m.model.request;

import com.google.gson.annotations.SerializedName;

public class UserIdRequest {
    @SerializedName("UserId")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
