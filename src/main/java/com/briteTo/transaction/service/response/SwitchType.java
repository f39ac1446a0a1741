package com.briteTo.transaction.service.response;

import com.google.gson.annotations.SerializedName;

/**
 * One switch type a SIP pair may use: its code ("Y", "N" or "Z") and the name shown for it.
 */
public class SwitchType {

    @SerializedName("CODE")
    private String code;

    @SerializedName("NAME")
    private String name;

    public SwitchType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
