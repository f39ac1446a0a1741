/*
 * Carries one scheme entry read from JSON by Gson: a scheme type and its type name, plus the
 * scheme code and scheme name. It exposes getters only, and any key missing from the JSON leaves
 * its field null.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class SchemeTypeDetails {


    @SerializedName("SCH_TYPE")
    private String schType;

    @SerializedName("TYPE_NAME")
    private String typeName;

    @SerializedName("SCH_CODE")
    private String schCode;

    @SerializedName("SCH_NAME")
    private String schName;

    public String getSchType() {
        return schType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSchCode() {
        return schCode;
    }

    public String getSchName() {
        return schName;
    }
}
