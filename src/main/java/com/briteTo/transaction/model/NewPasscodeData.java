package com.briteTo.transaction.model;

/**
 * What a passcode request sends: the user, the old and new passcode, the display name, the device
 * and app details and the session token; the status, category and flow type come back with it.
 */
public class NewPasscodeData implements android.os.Parcelable {
    private String appType;
    private String appVersion;
    private String deviceBrand;
    private String deviceModel;
    private String displayName;
    private String guid;
    private int oldPasscode;
    private String osType;
    private String osVersion;
    private String status;
    private String token;
    private String userId;
    private String contactDetail;
    private int newPasscode;

    public String getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /** The user type of the app type code: "Distributor" for "D", else "Investor". */
    public String getCategory() {
        return "D".equals(appType) ? "Distributor" : "Investor";
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The login status that opened the passcode screen: "2" when the passcode was reset. */
    public String getFlowType() {
        return status;
    }

    public String getGuid() {
        return guid;
    }

    public int getOldPasscode() {
        return oldPasscode;
    }

    public void setOldPasscode(int oldPasscode) {
        this.oldPasscode = oldPasscode;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContactDetail(String contactDetail) {
        this.contactDetail = contactDetail;
    }

    public void setNewPasscode(int newPasscode) {
        this.newPasscode = newPasscode;
    }

    /** The saved login's user id. */
    public void setTitle(String title) {
        this.userId = title;
    }

    /** The user type code, "D" or "I", sent as the app type. */
    public void setType(String type) {
        this.appType = type;
    }

    public void setTypeCode(String typeCode) {
        this.appType = typeCode;
    }

    public void setUserType(String userType) {
        this.appType = userType;
    }

    /** The passcode being set. */
    public int getPasscode() {
        return newPasscode;
    }

    public void setOsName(String osName) {
        this.osType = osName;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /** The login user name: the user id. */
    public void setUserName(String userName) {
        this.userId = userName;
    }

    public NewPasscodeData() {
    }

    protected NewPasscodeData(android.os.Parcel in) {
        appType = in.readString();
        appVersion = in.readString();
        deviceBrand = in.readString();
        deviceModel = in.readString();
        displayName = in.readString();
        guid = in.readString();
        oldPasscode = in.readInt();
        osType = in.readString();
        osVersion = in.readString();
        status = in.readString();
        token = in.readString();
        userId = in.readString();
        contactDetail = in.readString();
        newPasscode = in.readInt();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(appType);
        dest.writeString(appVersion);
        dest.writeString(deviceBrand);
        dest.writeString(deviceModel);
        dest.writeString(displayName);
        dest.writeString(guid);
        dest.writeInt(oldPasscode);
        dest.writeString(osType);
        dest.writeString(osVersion);
        dest.writeString(status);
        dest.writeString(token);
        dest.writeString(userId);
        dest.writeString(contactDetail);
        dest.writeInt(newPasscode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewPasscodeData> CREATOR = new Creator<NewPasscodeData>() {
        @Override
        public NewPasscodeData createFromParcel(android.os.Parcel in) {
            return new NewPasscodeData(in);
        }

        @Override
        public NewPasscodeData[] newArray(int size) {
            return new NewPasscodeData[size];
        }
    };
}
