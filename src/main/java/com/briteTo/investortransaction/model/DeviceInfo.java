/*
 * Describes the device and app and is sent as JSON through Gson, with each public field mapped to
 * a capitalized key such as DeviceModel or IMEINumber. It has setters but no getters; the fields
 * are public and can be read directly.
 */
package com.briteTo.investortransaction.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo
{
    @SerializedName("DeviceModel")
    public String deviceModel;

    @SerializedName("DeviceBrand")
    public String deviceBrand;

    @SerializedName("OsType")
    public String osType;

    @SerializedName("OsVersion")
    public String osVersion;

    @SerializedName("AppVersion")
    public String appVersion;

    @SerializedName("IMEINumber")
    public String imeiNumber;

    @SerializedName("UserId")
    public String userId;

    /**
     * Serialized under the key Guid; the class never generates a value itself and only stores what
     * setGuid is given.
     */
    @SerializedName("Guid")
    public String guid;

    public DeviceInfo() {
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }


}
