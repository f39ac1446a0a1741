/*
 * Static builders for the JSON bodies and device details sent with distributor requests. Each
 * method creates a new JsonObject and adds properties in a fixed key order from its arguments, and
 * many also add "Version" "1.0". Some values are encrypted with encryptPkcs1 before being added.
 * Folio and bank account numbers arrive encrypted and are turned back with
 * CommonUtils.decryptValue before going into the body. Keys are filled by argument position, so
 * callers must pass values in the order each method reads them.
 */
package com.briteTo.distributortransaction.service;

import static com.briteTo.transaction.api.TransactionApi.encryptPkcs1;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.briteTo.investortransaction.model.DeviceInfo;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

public class RequestParams {
    private static final String TAG = RequestParams.class.getSimpleName();

    /**
     * Same body as buildArnOnlyParams, plus the Version key.
     */
    public static JsonObject buildArnParams(String value) {
        JsonObject params = new JsonObject();
        params.addProperty("arnNo", value);
        params.addProperty("Version", "1.0");
        return params;
    }

    public static JsonObject buildArnOnlyParams(String value) {
        JsonObject params = new JsonObject();
        params.addProperty("arnNo", value);
        return params;
    }

    /**
     * Keys here are upper case, unlike those of the other builders.
     */
    public static JsonObject buildUserParams(String type, String arnNo, String email, String user) {
        JsonObject params = new JsonObject();
        params.addProperty("TYPE", type);
        params.addProperty("ARN", arnNo);
        params.addProperty("EMAIL", email);
        params.addProperty("USER", user);
        return params;
    }

    /**
     * Uses fixed values only: mode "B" with an empty scheme code and bank name.
     */
    public static JsonObject buildSchemeModeParams() {
        JsonObject params = new JsonObject();
        params.addProperty("strMode", "B");
        params.addProperty("strSchemeCD", "");
        params.addProperty("strbankName", "");
        return params;
    }

    /**
     * Arguments map by position: the first goes to strBrokerCd, the second to strEmail, the third
     * to strUserName and the fourth to strPassword. The version sent is the string "1" encrypted,
     * not "1.0".
     */
    public static JsonObject buildRegistrationParams(String type, String pan, String arnNo, String signAuth) {
        JsonObject params = new JsonObject();
        params.addProperty("strBrokerCd", type);
        params.addProperty("strEmail", pan);
        params.addProperty("strVersion", encryptPkcs1("1"));
        params.addProperty("strUserName", arnNo);
        params.addProperty("strPassword", signAuth);
        return params;
    }

    /**
     * Every field is encrypted, including the fixed OS type "ANDROID". Guid and IMEI are read from
     * preferences with an empty default, so a missing value is still passed to encryptPkcs1.
     */
    public static DeviceInfo buildDeviceInfo(String userId) {
        DeviceInfo deviceDetails = new DeviceInfo();
        deviceDetails.setAppVersion(encryptPkcs1(ScreenUtils.getAppVersion()));
        deviceDetails.setDeviceBrand(encryptPkcs1(ScreenUtils.getDeviceBrand()));
        deviceDetails.setGuid(encryptPkcs1(PreferenceManager.getInstance().getString("Guid", "")));
        deviceDetails.setImeiNumber(encryptPkcs1(PreferenceManager.getInstance().getString("DEVICE_IMEI_NUMBER", "")));
        deviceDetails.setOsVersion(encryptPkcs1(ScreenUtils.getOsVersion()));
        deviceDetails.setUserId(encryptPkcs1(userId));
        deviceDetails.setOsType(encryptPkcs1("ANDROID"));
        deviceDetails.setDeviceModel(encryptPkcs1(ScreenUtils.getDeviceModel()));
        return deviceDetails;
    }

    /**
     * Userid and Password are added as passed. The third argument, not the first, is the user id
     * placed inside DeviceDetails, and Gson turns that DeviceInfo bean into a nested object.
     */
    public static JsonObject buildLoginParams(String userId, String password, String userId2) {
        JsonObject params = new JsonObject();
        Gson gson = new Gson();
        params.addProperty("Userid", userId);
        params.addProperty("Password", password);
        params.add("DeviceDetails", gson.toJsonTree(buildDeviceInfo(userId2)));
        params.addProperty("Version", "1.0");
        return params;
    }

    /**
     * Mapping by position: the second argument goes to Folio and the third to PAN, both through
     * encodeIfPresent; the fourth goes to ARN, the fifth to Token, the sixth to IsNewApp, the
     * eighth to Email and the ninth to Mobile.
     */
    public static JsonObject buildProfileUpdateParams(String name, String pan, String email, String mobile, String password, String gender, String token, String mobileNo, String days) {
        JsonObject params = new JsonObject();
        params.addProperty("Name", name);
        params.addProperty("Folio", encodeIfPresent(pan));
        params.addProperty("PAN", encodeIfPresent(email));
        params.addProperty("ARN", mobile);
        params.addProperty("Token", password);
        params.addProperty("IsNewApp", gender);
        params.addProperty("Version", "1.0");
        params.addProperty("Email", mobileNo);
        params.addProperty("Mobile", days);
        return params;
    }

    /**
     * Null or empty input returns "" without calling encryptPkcs1; any other value is returned
     * encrypted.
     */
    public static String encodeIfPresent(String value) {
        return !TextUtils.isEmpty(value) ? encryptPkcs1(value) : "";
    }

    /**
     * Same keys as buildEquitySchemeParams except strEquityFundSch, and no Version key.
     */
    public static JsonObject buildSchemeOptionParams(String mode, String schemeCode, String internetAccess, String reason, String flag, String reason2, String token) {
        JsonObject params = new JsonObject();
        params.addProperty("strMode", mode);
        params.addProperty("strSchCD", schemeCode);
        params.addProperty("strAllowtrxn", internetAccess);
        params.addProperty("strChkCorp", reason);
        params.addProperty("strSchType", flag);
        params.addProperty("strBrokSchType", reason2);
        params.addProperty("Token", token);
        return params;
    }

    /**
     * Requests the scheme option combo values; only the token varies between calls.
     */
    public static JsonObject buildComboValuesParams(String token) {
        JsonObject params = new JsonObject();
        params.addProperty("strFlag", "COMBOVALUES");
        params.addProperty("strParameter1", "SchemeOption");
        params.addProperty("strParameter2", "");
        params.addProperty("strParameter3", "");
        params.addProperty("Token", token);
        return params;
    }

    /**
     * Nineteen positional arguments fill nineteen keys, followed by Version. For example, the
     * ninth argument becomes Token. Only FolioNo and Bank_AcNo are decrypted first; the rest pass
     * through unchanged.
     */
    public static JsonObject buildRedeemParams(String folioNo, String schemeCode, String schemeName, String schemeValue, String units, String amount, String fullRedeem, String status, String token, String status2, String installments, String text, String inflows, String freqCode, String days, String day, String frequency, String endMessage, String type) {
        JsonObject params = new JsonObject();
        params.addProperty("FolioNo", CommonUtils.decryptValue(folioNo));
        params.addProperty("chkDigit", schemeCode);
        params.addProperty("Scheme_Code", schemeName);
        params.addProperty("Amount", schemeValue);
        params.addProperty("Units", units);
        params.addProperty("RedemOption", amount);
        params.addProperty("Bank_code", fullRedeem);
        params.addProperty("UserIpAddress", status);
        params.addProperty("Token", token);
        params.addProperty("Bank_Name", status2);
        params.addProperty("Bank_AcNo", CommonUtils.decryptValue(installments));
        params.addProperty("Bank_AcType", text);
        params.addProperty("Bank_Branch", inflows);
        params.addProperty("Bank_City", freqCode);
        params.addProperty("Redeem_Mode", days);
        params.addProperty("Bank_IfscCode", day);
        params.addProperty("IsOTM",frequency);
        params.addProperty("ExitLoadTick",endMessage);
        params.addProperty("ApproxLoadAmt",type);
        params.addProperty("Version", "1.0");
        return params;
    }

    /**
     * Nineteen positional arguments fill nineteen keys, with the fifteenth becoming Token. Only
     * FolioNo is decrypted, and the last argument, LimitSub, is added after Version.
     */
    public static JsonObject buildSwitchParams(String folioNo, String schemeCode , String pan, String arnNo, String type, String token, String status, String inflows, String freqCode, String days, String day, String frequency, String endMessage, String type2, String schemeCode2, String signAuth, String euin, String checksIn, String freqItem) {
        JsonObject params = new JsonObject();
        params.addProperty("FolioNo", CommonUtils.decryptValue(folioNo));
        params.addProperty("chkDigit", schemeCode);
        params.addProperty("Scheme_Code1", pan);
        params.addProperty("Scheme_Code2", arnNo);
        params.addProperty("Scheme_Option", type);
        params.addProperty("Amount", token);
        params.addProperty("Units", status);
        params.addProperty("Brokcode", inflows);
        params.addProperty("SubBrok_Code", freqCode);
        params.addProperty("Sub_BrokerCode", days);
        params.addProperty("RedemOption", day);
        params.addProperty("Euin", frequency);
        params.addProperty("Euin_Checked", endMessage);
        params.addProperty("UserIpAddress", type2);
        params.addProperty("Token", schemeCode2);
        params.addProperty("IsOTM",signAuth);
        params.addProperty("ExitLoadTick",euin);
        params.addProperty("ApproxLoadAmt",checksIn);
        params.addProperty("Version", "1.0");
        params.addProperty("LimitSub",freqItem);
        return params;
    }

    /**
     * Produces a body identical to buildFolioArnAltParams for the same arguments.
     */
    public static JsonObject buildFolioArnParams(String folioNo, String arn, String token) {
        JsonObject params = new JsonObject();
        params.addProperty("p_Foliono", CommonUtils.decryptValue(folioNo));
        params.addProperty("p_Arn", arn);
        params.addProperty("Token", token);
        params.addProperty("Version", "1.0");
        return params;
    }

    /**
     * The folio arrives encrypted and is decrypted into p_strfolio.
     */
    public static JsonObject buildFolioParams(String folioNumber, String token) {
        JsonObject params = new JsonObject();
        params.addProperty("p_strfolio", CommonUtils.decryptValue(folioNumber));
        params.addProperty("Token", token);
        params.addProperty("Version", "1.0");
        return params;
    }

    public static JsonObject buildFolioArnAltParams(String folioNo, String arn, String token) {
        JsonObject params = new JsonObject();
        params.addProperty("p_Foliono", CommonUtils.decryptValue(folioNo));
        params.addProperty("p_Arn", arn);
        params.addProperty("Token", token);
        params.addProperty("Version", "1.0");
        return params;
    }

    /**
     * Adds strEquityFundSch, taken from the fourth argument, between strAllowtrxn and strChkCorp.
     */
    public static JsonObject buildEquitySchemeParams(String mode, String schemeCode, String internetAccess, String reason, String corpCategory, String flag, String reason2, String token) {
        JsonObject params = new JsonObject();
        params.addProperty("strMode", mode);
        params.addProperty("strSchCD", schemeCode);
        params.addProperty("strAllowtrxn", internetAccess);
        params.addProperty("strEquityFundSch", reason);
        params.addProperty("strChkCorp", corpCategory);
        params.addProperty("strSchType", flag);
        params.addProperty("strBrokSchType", reason2);
        params.addProperty("Token", token);
        return params;
    }

    /**
     * Positional: the fifth argument goes to strSchType, the sixth to strBrokSchType, the seventh
     * is decrypted into strFolioNo, and the eighth goes to Token.
     */
    public static JsonObject buildFolioSchemeParams(String mode, String schemeCode, String internetAccess, String reason, String corpCategory, String flag, String reason2, String folioNumber) {
        JsonObject params = new JsonObject();
        params.addProperty("strMode", mode);
        params.addProperty("strSchCD", schemeCode);
        params.addProperty("strAllowtrxn", internetAccess);
        params.addProperty("strChkCorp", reason);
        params.addProperty("strSchType", corpCategory);
        params.addProperty("strBrokSchType", flag);
        params.addProperty("strFolioNo", CommonUtils.decryptValue(reason2));
        params.addProperty("Token", folioNumber);
        params.addProperty("Version", "1.0");
        return params;
    }

    /**
     * The first argument is sent as the scheme code and the second as Token; the status is always
     * "S".
     */
    public static JsonObject buildSchemeStatusParams(String version, String arn) {
        JsonObject params = new JsonObject();
        params.addProperty("P_STRSCHCODE", version);
        params.addProperty("P_STRSTATUS", "S");
        params.addProperty("Token", arn);
        return params;
    }

    /**
     * The passcode is turned into a string before encryption, so 1234 becomes "1234". The second
     * argument goes to GUID and the fourth to UserId and the device details. All four top-level
     * values are encrypted.
     */
    public static JsonObject buildPasscodeParams(int passcode, String userId, String appType, String passcode2) {
        JsonObject params = new JsonObject();
        Gson gson = new Gson();
        params.addProperty("AppType", encryptPkcs1(appType));
        params.addProperty("Passcode",  encryptPkcs1(String.valueOf(passcode)));
        params.addProperty("GUID",encryptPkcs1(userId));
        params.addProperty("UserId",encryptPkcs1(passcode2));
        params.add("DeviceDetails", gson.toJsonTree(buildDeviceInfo(passcode2)));
        return params;
    }

    /**
     * Same keys as buildPasscodeParams, but the values are not encrypted and there is no
     * DeviceDetails.
     */
    public static JsonObject buildPasscodeBasicParams(int passcode, String userId, String appType, String passcode2) {
        JsonObject params = new JsonObject();
        params.addProperty("AppType", appType);
        params.addProperty("Passcode", String.valueOf(passcode));
        params.addProperty("GUID", userId);
        params.addProperty("UserId", passcode2);
        return params;
    }

    /**
     * The fourth argument is sent as AppType, and the folio is decrypted first.
     */
    public static JsonObject buildFolioAppParams(String userId, String folioNumber, String token, String password) {
        JsonObject params = new JsonObject();
        params.addProperty("Userid", userId);
        params.addProperty("folio_no", CommonUtils.decryptValue(folioNumber));
        params.addProperty("Token", token);
        params.addProperty("AppType", password);
        params.addProperty("Version", "1.0");
        return params;
    }

    /**
     * Gson stores the Character for Type as a one-character string; only BrokCode is encrypted.
     */
    public static JsonObject buildBrokerTypeParams(Character brokerCode, String transactionType, String token) {
        JsonObject params = new JsonObject();
        params.addProperty("Type", brokerCode);
        params.addProperty("BrokCode", encryptPkcs1(transactionType));
        params.addProperty("Version", "1.0");
        params.addProperty("Token", token);
        return params;
    }

    /**
     * Same as buildBrokerTypeParams, but with a String Type.
     */
    public static JsonObject buildBrokerTypeStringParams(String brokerCode, String transactionType, String token) {
        JsonObject params = new JsonObject();
        params.addProperty("Type", brokerCode);
        params.addProperty("BrokCode", encryptPkcs1(transactionType));
        params.addProperty("Version", "1.0");
        params.addProperty("Token", token);
        return params;
    }

    /**
     * Positional: the first two arguments are the from and to dates, the third is the ARN and the
     * fourth is the tab id.
     */
    public static JsonObject buildDateRangeParams(String arnNo, String text, String walletArn, String filterType, String token) {
        JsonObject params = new JsonObject();
        params.addProperty("frmDT", arnNo);
        params.addProperty("toDT", text);
        params.addProperty("arnNo", walletArn);
        params.addProperty("tabID", filterType);
        params.addProperty("Token", token);
        return params;
    }
}
