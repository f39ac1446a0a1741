/*
 * Maps one username key to a list of strings, which stays null when the key is absent.
 */
package com.briteTo.transaction.onboarding.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsernameList {

    @SerializedName("username")
    @Expose
    private List< String > username;

}
