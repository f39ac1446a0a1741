/*
 * Gson-mapped pair of a scheme type code and its display name, read from "SCH_TYPE" and
 * "TYPE_NAME".
 */
package com.briteTo.transaction.stp.schemes;

import com.google.gson.annotations.SerializedName;

public class StpSchemeType {

    @SerializedName("SCH_TYPE")
    private String schemeType;
    @SerializedName("TYPE_NAME")
    private String typeName;

    public String getSchemeType() {
        return schemeType;
    }

    public String getTypeName() {
        return typeName;
    }
}
