/*
 * Request body whose four public fields Gson writes under the Token, Mode, strChkCorp and DToken
 * keys.
 */
package com.briteTo.newinvestor.sip.model;

import com.google.gson.annotations.SerializedName;

public class CheckCorpRequest {

    @SerializedName("Token")
    public String token;

    @SerializedName("Mode")
    public String mode;

    @SerializedName("strChkCorp")
    public String checkCorp;

    @SerializedName("DToken")
    public String dToken;

}
