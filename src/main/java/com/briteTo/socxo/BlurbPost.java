/*
 * Request body for the external-post call: Gson writes each field under the key in its
 * @SerializedName, so renaming a Java field leaves the JSON unchanged.
 */
package com.briteTo.socxo;

import com.google.gson.annotations.SerializedName;

class BlurbPost {

    @SerializedName("UserBlurbId")
    String userBlurbId;

    @SerializedName("Title")
    String title;

    @SerializedName("Description")
    String description;

    @SerializedName("url")
    String url;

    @SerializedName("Comment")
    String comment;

    @SerializedName("Provider")
    String provider;

    @SerializedName("ExternalPostId")
    String externalPostId;
}
