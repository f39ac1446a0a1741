/*
 * Carries a NAME and TYPE pair read from JSON by Gson, and either field stays null when its key is
 * missing.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class NameTypeDetails {


    @SerializedName("NAME")
    private String name;

    @SerializedName("TYPE")
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
