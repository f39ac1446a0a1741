/*
 * Builds the request bodies and parameter lists that the transaction and new-investor screens send
 * to the server, mostly as Gson JsonObjects whose keys follow the server's field names. Each
 * builder is static and stateless: it copies its arguments into fixed keys, passing some values
 * through TransactionApi.encryptPkcs1, CommonUtils.decryptValue, CommonUtils.decryptByFlag or
 * NewInvestorService.encryptIfPresent on the way. Shared state comes only from the
 * PreferenceManager singleton, which supplies the stored transaction token, the device GUID and
 * IMEI, and the channel access token. Several builders branch on a newFlow flag, on an
 * investor_case string or on NewInvestorService.isDistributorUser(), so the same call can yield
 * different key sets. The private helpers near the end attach those token, DToken and AppType
 * fields.
 */
package com.briteTo.investortransaction.model2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.briteTo.investortransaction.model.DeviceInfo;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TransactionRequests {

  private static final String tag = TransactionRequests.class.getSimpleName();

  /**
   * Copies all five arguments verbatim into Type, FolioNo, ChkDigit, EmailId and User; nothing is
   * transformed. As with every JsonObject.addProperty call here, a null argument is stored as a
   * JSON null member, so the key is still present.
   */
  public static JsonObject buildTypedFolioRequest(String tokenOrType, String emailId, String user, String folioNo, String chkDigit) {
    JsonObject rb = new JsonObject();
    rb.addProperty("Type", tokenOrType);
    rb.addProperty("FolioNo", folioNo);
    rb.addProperty("ChkDigit", chkDigit);
    rb.addProperty("EmailId", emailId);
    rb.addProperty("User", user);
    return rb;
  }



  public static JsonObject buildFolioRequest(String folioNo) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FolioNo", folioNo);
    return requestBean;
  }

  /**
   * The fourth argument, not the first, is the one passed to buildDeviceDetails, so the device
   * UserId can differ from the Userid key. Version is fixed at "1.0".
   */
  public static JsonObject buildLoginRequest(String username, String password, String source, String username1) {
    JsonObject requestBean = new JsonObject();
    Gson gson = new Gson();
    requestBean.addProperty("Userid", username);
    requestBean.addProperty("Password", password);
    requestBean.addProperty("IsNewApp", source);
    requestBean.addProperty("Version", "1.0");
    // The DeviceInfo is serialized to a JSON string and stored as a string property, so the server
    // receives nested JSON as an escaped string value, not as a child object.
    requestBean.addProperty("DeviceDetails", gson.toJson(buildDeviceDetails(username1)));
    return requestBean;
  }

  /**
   * The int passcode becomes text through String.valueOf before encryption, e.g. 1234 becomes
   * "1234"; a passcode such as 0123 cannot be carried because the int is 123. AppType, Passcode,
   * GUID and UserId each go through encryptPkcs1, while IsNewApp is sent as given.
   */
  public static JsonObject buildPasscodeRequest(int passcode, String code, String username, String mobileNumber, String source) {
    JsonObject requestBean = new JsonObject();
    Gson gson = new Gson();
    requestBean.addProperty("AppType", TransactionApi.encryptPkcs1(username));
    requestBean.addProperty("Passcode", TransactionApi.encryptPkcs1(String.valueOf(passcode)));
    requestBean.addProperty("GUID", TransactionApi.encryptPkcs1(code));
    requestBean.addProperty("UserId", TransactionApi.encryptPkcs1(mobileNumber));
    requestBean.addProperty("IsNewApp", source);
    // mobileNumber is reused here as the device-details user id, so it feeds both the encrypted
    // UserId key and the UserId inside DeviceDetails.
    requestBean.addProperty("DeviceDetails", gson.toJson(buildDeviceDetails(mobileNumber)));
    return requestBean;
  }

  /**
   * Sends the first argument as strChkCorp and the second as Token, with no encoding.
   */
  public static JsonObject buildCheckCorpRequest(String rateUsScreen, String phone) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("strChkCorp", rateUsScreen);
    requestBean.addProperty("Token", phone);
    return requestBean;
  }

  /**
   * Fills a DeviceInfo whose every field, apart from an empty UserId, is passed through
   * TransactionApi.encryptPkcs1. Values come from DeviceUtils and from the stored "Guid" and
   * "DEVICE_IMEI_NUMBER" preferences, which default to "" when absent; the empty default is still
   * passed to the encryptor.
   */
  public static DeviceInfo buildDeviceDetails(String username) {
    DeviceInfo deviceDetails = new DeviceInfo();

    deviceDetails.setDeviceBrand(TransactionApi.encryptPkcs1(DeviceUtils.getDeviceName()));
    deviceDetails.setDeviceModel(TransactionApi.encryptPkcs1(DeviceUtils.getDeviceModel()));

    String guid = PreferenceManager.getInstance().getString("Guid", "");
    deviceDetails.setGuid(TransactionApi.encryptPkcs1(guid));

    String device_imei = PreferenceManager.getInstance().getString("DEVICE_IMEI_NUMBER", "");
    deviceDetails.setImeiNumber(TransactionApi.encryptPkcs1(device_imei));

    deviceDetails.setOsVersion(TransactionApi.encryptPkcs1(DeviceUtils.getOsVersion()));

    // TextUtils.isEmpty treats both null and "" as empty, so either input yields a plain empty
    // UserId rather than an encrypted one.
    if (!TextUtils.isEmpty(username))
      deviceDetails.setUserId(TransactionApi.encryptPkcs1(username));
    else
      deviceDetails.setUserId("");

    deviceDetails.setOsType(TransactionApi.encryptPkcs1("ANDROID"));
    deviceDetails.setAppVersion(TransactionApi.encryptPkcs1(DeviceUtils.getAppVersion()));

    return deviceDetails;
  }

  /**
   * Mirrors buildDeviceDetails field for field and reads the same preferences, but each value goes
   * through CommonUtils.decryptByFlag with the flag false instead of encryptPkcs1.
   * buildSourceRequest uses it for its non-newFlow branch.
   */
  public static DeviceInfo buildEncryptedDeviceDetails(String username) {
    DeviceInfo deviceDetails = new DeviceInfo();

    deviceDetails.setDeviceBrand(CommonUtils.decryptByFlag(DeviceUtils.getDeviceName(), false));
    deviceDetails.setDeviceModel(CommonUtils.decryptByFlag(DeviceUtils.getDeviceModel(), false));

    String guid = PreferenceManager.getInstance().getString("Guid", "");
    deviceDetails.setGuid(CommonUtils.decryptByFlag(guid, false));

    String device_imei = PreferenceManager.getInstance().getString("DEVICE_IMEI_NUMBER", "");
    deviceDetails.setImeiNumber(CommonUtils.decryptByFlag(device_imei, false));

    deviceDetails.setOsVersion(CommonUtils.decryptByFlag(DeviceUtils.getOsVersion(), false));

    // Same empty-username rule as buildDeviceDetails: null or "" leaves UserId as "" without
    // calling decryptByFlag.
    if (!TextUtils.isEmpty(username))
      deviceDetails.setUserId(CommonUtils.decryptByFlag(username, false));
    else
      deviceDetails.setUserId("");

    deviceDetails.setOsType(CommonUtils.decryptByFlag("ANDROID", false));
    deviceDetails.setAppVersion(CommonUtils.decryptByFlag(DeviceUtils.getAppVersion(), false));

    return deviceDetails;
  }

  /**
   * Only the first argument goes through CommonUtils.decryptValue, and it is sent as FolioNo; the
   * second is sent unchanged as Token. buildPFolioTokenRequest builds the same shape under the key
   * p_Foliono.
   */
  public static JsonObject buildFolioTokenRequest(String mobileNumber, String encryptedOtp) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FolioNo", CommonUtils.decryptValue(mobileNumber));
    requestBean.addProperty("Token", encryptedOtp);
    requestBean.addProperty("Version", "1.0");
    return requestBean;
  }

  /**
   * Copies the five arguments in order into p_Foliono, p_Arn, Source, AppType and Token, with no
   * encoding.
   */
  public static JsonObject buildArnRequest(String equityScheme, String mutualFund, String mode, String distributerCode, String distributorCode)  {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("p_Foliono", equityScheme);
    requestBean.addProperty("p_Arn", mutualFund);
    requestBean.addProperty("Source", mode);
    requestBean.addProperty("AppType", distributerCode);
    requestBean.addProperty("Token", distributorCode);
    return requestBean;
  }

  /**
   * strFolioNo goes through encodeOptionalFolio, so an empty folio is sent as "" and a non-empty
   * one is encrypted. IsNewApp is fixed to "Y" and Version to "1.1"; buildModeRequest uses "1.0"
   * for the same kind of body.
   */
  public static JsonObject buildSchemeRequest(String rateUsScreen, String strSchType, String schemes, String distributorCode, String distributerCode) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("strChkCorp", rateUsScreen);
    requestBean.addProperty("strSchType", strSchType);
    requestBean.addProperty("strBrokSchType", schemes);
    requestBean.addProperty("strFolioNo", encodeOptionalFolio(distributorCode));
    requestBean.addProperty("Token", distributerCode);
    requestBean.addProperty("IsNewApp", "Y");
    requestBean.addProperty("Version", "1.1");
    return requestBean;
  }

  /**
   * Encrypts only when there is something to encrypt: "" and null both return "", and any other
   * string, e.g. "123", returns encryptPkcs1("123"). Also used by buildSourceRequest for its
   * constant Source value.
   */
  public static String encodeOptionalFolio(String strType) {
    return !TextUtils.isEmpty(strType) ? TransactionApi.encryptPkcs1(strType) : "";
  }

  /**
   * Same as buildFolioTokenRequest except that the decrypted number is stored under p_Foliono.
   */
  public static JsonObject buildPFolioTokenRequest(String number, String otp) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("p_Foliono", CommonUtils.decryptValue(number));
    requestBean.addProperty("Token", otp);
    requestBean.addProperty("Version", "1.0");
    return requestBean;
  }

  /**
   * Arguments are mapped by position: the first goes to strMode, the second to strChkCorp, the
   * third to strSchType, the fifth to strBrokSchType, the sixth through encodeOptionalFolio to
   * strFolioNo, the fourth to strSchCD and the last to Token.
   */
  public static JsonObject buildModeRequest(String source, String strMode, String rateUsScreen, String schCode, String brokSchType, String folioNo, String Euin_Checked) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("strMode", source);
    requestBean.addProperty("strChkCorp", strMode);
    requestBean.addProperty("strSchType", rateUsScreen);
    requestBean.addProperty("strBrokSchType", brokSchType);
    requestBean.addProperty("strFolioNo", encodeOptionalFolio(folioNo));
    requestBean.addProperty("strSchCD", schCode);
    requestBean.addProperty("Token", Euin_Checked);
    requestBean.addProperty("Version", "1.0");
    requestBean.addProperty("IsNewApp", "Y");
    return requestBean;
  }

  public static JsonObject buildTokenRequest(String token) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Token", token);
    return requestBean;
  }

  /**
   * Builds URL-encoded form parameters instead of JSON. The list keeps insertion order, so the
   * server receives flag=1, tranid, app=M and BankCode in that order.
   */
  public static List<NameValuePair> buildBankParams(String tranId, String bankCode) {
    List<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("flag", "1"));
    nameValuePairs.add(new BasicNameValuePair("tranid", tranId));
    nameValuePairs.add(new BasicNameValuePair("app", "M"));
    nameValuePairs.add(new BasicNameValuePair("BankCode", bankCode));
    return nameValuePairs;
  }

  /**
   * Single-entry form parameter list carrying only the transaction id.
   */
  public static List<NameValuePair> buildTranIdParams(String tranId) {
    List<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("tranid", tranId));
    return nameValuePairs;
  }

  public static JsonObject buildStrFolioRequest(String tokenValue, String tokenFlag) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("p_strfolio", tokenValue);
    requestBean.addProperty("Token", tokenFlag);
    return requestBean;
  }

  /**
   * Of the 21 inputs only FolioNo, Email and Bank_AcNo pass through CommonUtils.decryptValue;
   * every other value, amounts and units included, is sent verbatim as a string. Version is fixed
   * at "1.0" and is added just before FIRCFlag.
   */
  public static JsonObject buildRedemptionRequest(String folioNo, String chkDigit, String schemeCode, String amount, String units,
                                         String redemOption, String bankCode, String userIpAddress, String email,
                                         String mobile, String token, String bankName, String bankAcNo,
                                         String bankAcType, String bankBranch, String bankCity, String redeemMode,
                                         String bankIfscCode, String exitLoadTick, String approxLoadAmt, String fircFlag) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FolioNo", CommonUtils.decryptValue(folioNo));
    requestBean.addProperty("chkDigit", chkDigit);
    requestBean.addProperty("Scheme_Code", schemeCode);
    requestBean.addProperty("Amount", amount);
    requestBean.addProperty("Units", units);
    requestBean.addProperty("RedemOption", redemOption);
    requestBean.addProperty("Bank_code", bankCode);
    requestBean.addProperty("UserIpAddress", userIpAddress);
    requestBean.addProperty("Email", CommonUtils.decryptValue(email));
    requestBean.addProperty("Mobile", mobile);
    requestBean.addProperty("Token", token);
    requestBean.addProperty("Bank_Name", bankName);
    requestBean.addProperty("Bank_AcNo", CommonUtils.decryptValue(bankAcNo));
    requestBean.addProperty("Bank_AcType", bankAcType);
    requestBean.addProperty("Bank_Branch", bankBranch);
    requestBean.addProperty("Bank_City", bankCity);
    requestBean.addProperty("Redeem_Mode", redeemMode);
    requestBean.addProperty("Bank_IfscCode", bankIfscCode);
    requestBean.addProperty("ExitLoadTick", exitLoadTick);
    requestBean.addProperty("ApproxLoadAmt", approxLoadAmt);
    requestBean.addProperty("Version", "1.0");
    requestBean.addProperty("FIRCFlag", fircFlag);
    return requestBean;
  }

  /**
   * Source is added only when the third argument is non-empty, so for null or "" the key is absent
   * rather than blank. The first argument is decrypted into p_Foliono and the second is sent as
   * Token.
   */
  public static JsonObject buildFolioSourceRequest(String encryptedMobile, String encryptedEmail, String encryptedOtp) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("p_Foliono", CommonUtils.decryptValue(encryptedMobile));
    requestBean.addProperty("Token", encryptedEmail);
    requestBean.addProperty("Version", "1.0");
    if (!TextUtils.isEmpty(encryptedOtp)) {
      requestBean.addProperty("Source", encryptedOtp);
    }
    return requestBean;
  }

  /**
   * Like buildFolioSourceRequest, Source is omitted entirely when tokenValue is null or empty; the
   * other five keys are always present.
   */
  public static JsonObject buildSchemeSourceRequest(String url, String userAgent, String city, String schemaName, String amount, String tokenValue) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("strMode", url);
    requestBean.addProperty("strSchCD", userAgent);
    requestBean.addProperty("strEquityFundSch", city);
    requestBean.addProperty("strChkCorp", schemaName);
    requestBean.addProperty("Token", amount);
    if (!TextUtils.isEmpty(tokenValue)) {
      requestBean.addProperty("Source", tokenValue);
    }
    return requestBean;
  }

  /**
   * Only strFolioNo is passed through CommonUtils.decryptValue; Source follows the same
   * omit-when-empty rule as the other Source-bearing builders.
   */
  public static JsonObject buildSchemeDetailsRequest(String userAgent, String euin, String equityFundScheme, String chkCorp, String schemes, String strSchType, String strMode, String rateUsScreen, String strChkCorp) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("strMode", userAgent);
    requestBean.addProperty("strSchCD", euin);
    requestBean.addProperty("strEquityFundSch", equityFundScheme);
    requestBean.addProperty("strChkCorp", chkCorp);
    requestBean.addProperty("strSchType", schemes);
    requestBean.addProperty("strBrokSchType", strSchType);
    requestBean.addProperty("strFolioNo", CommonUtils.decryptValue(strMode));
    requestBean.addProperty("Token", rateUsScreen);
    requestBean.addProperty("Version", "1.0");
    if (!TextUtils.isEmpty(strChkCorp)) {
      requestBean.addProperty("Source", strChkCorp);
    }
    return requestBean;
  }

  public static JsonObject buildSchemeCodeRequest(String responseCode, String folioNo) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("P_STRSCHCODE", responseCode);
    requestBean.addProperty("Token", folioNo);
    return requestBean;
  }

  /**
   * FolioNo and Email pass through decryptValue, all other fields are copied as given, and Source
   * is added only when non-empty. Both subBrokCode and subBrokerCode are sent, under SubBrok_Code
   * and Sub_BrokerCode respectively.
   */
  public static JsonObject buildSwitchRequest(String folioNo, String chkDigit, String schemeCode1, String schemeCode2,
                                     String schemeOption, String amount, String units, String brokCode,
                                     String subBrokCode, String subBrokerCode, String redemOption, String euin,
                                     String euinChecked, String userIpAddress,
                                     String email, String mobile, String token, String exitLoadTick,
                                     String approxLoadAmt, String limitSub, String source) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FolioNo", CommonUtils.decryptValue(folioNo));
    requestBean.addProperty("chkDigit", chkDigit);
    requestBean.addProperty("Scheme_Code1", schemeCode1);
    requestBean.addProperty("Scheme_Code2", schemeCode2);
    requestBean.addProperty("Scheme_Option", schemeOption);
    requestBean.addProperty("Amount", amount);
    requestBean.addProperty("Units", units);
    requestBean.addProperty("Brokcode", brokCode);
    requestBean.addProperty("SubBrok_Code", subBrokCode);
    requestBean.addProperty("RedemOption", redemOption);
    requestBean.addProperty("Euin", euin);
    requestBean.addProperty("Euin_Checked", euinChecked);
    requestBean.addProperty("UserIpAddress", userIpAddress);
    requestBean.addProperty("Sub_BrokerCode", subBrokerCode);
    requestBean.addProperty("Email", CommonUtils.decryptValue(email));
    requestBean.addProperty("Mobile", mobile);
    requestBean.addProperty("Token", token);
    requestBean.addProperty("ExitLoadTick", exitLoadTick);
    requestBean.addProperty("ApproxLoadAmt", approxLoadAmt);
    requestBean.addProperty("Version", "1.0");
    requestBean.addProperty("LimitSub", limitSub);
    if (!TextUtils.isEmpty(source)) {
      requestBean.addProperty("Source", source);
    }
    return requestBean;
  }

  public static JsonObject buildUserTokenRequest(String userId, String otpValue) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Userid", userId);
    requestBean.addProperty("Token", otpValue);
    return requestBean;
  }

  public static JsonObject buildSessionTokenRequest(String tokenValue) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Token", tokenValue);
    return requestBean;
  }

  /**
   * Both folioNo and the second argument are passed through decryptValue; profile is fixed to "N"
   * and the third argument becomes Token.
   */
  public static JsonObject buildMailProfileRequest(String folioNo, String password, String username) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("strfolio_no", CommonUtils.decryptValue(folioNo));
    requestBean.addProperty("strMail", CommonUtils.decryptValue(password));
    requestBean.addProperty("profile", "N");
    requestBean.addProperty("Token", username);
    requestBean.addProperty("Version", "1.0");
    return requestBean;
  }

  /**
   * Only folio_no is decrypted. The seventh argument is sent under the key mobile, and profile is
   * fixed to "N".
   */
  public static JsonObject buildContactUpdateRequest(String folioNo, String chkDigit, String workPhone, String residencePhone, String officeFax, String residenceFax, String address, String userId) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("folio_no", CommonUtils.decryptValue(folioNo));
    requestBean.addProperty("chk_digit", chkDigit);
    requestBean.addProperty("off_phone", workPhone);
    requestBean.addProperty("res_phone", residencePhone);
    requestBean.addProperty("off_fax", officeFax);
    requestBean.addProperty("res_fax", residenceFax);
    requestBean.addProperty("mobile", address);
    requestBean.addProperty("profile", "N");
    requestBean.addProperty("Token", userId);
    requestBean.addProperty("Version", "1.0");
    return requestBean;
  }

  /**
   * Password fields are copied as given; any encoding has to happen before the call.
   */
  public static JsonObject buildChangePasswordRequest(String userId, String oldPassword, String newPassword, String rePasswd, String encryptedOtpValue) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Userid", userId);
    requestBean.addProperty("OldPasswd", oldPassword);
    requestBean.addProperty("NewPasswd", newPassword);
    requestBean.addProperty("RecnfmPasswd", rePasswd);

    // Source is added only for distributor users, so an investor's body has no Source key at all.
    // It is inserted before Token, and since JsonObject keeps insertion order, Token stays last
    // either way.
    if(NewInvestorService.isDistributorUser())
      requestBean.addProperty("Source", TransactionApi.encryptPkcs1("ID"));

    requestBean.addProperty("Token", encryptedOtpValue);
    return requestBean;
  }

  /**
   * Unlike buildPanRequest, folio_no here is passed through decryptValue before sending.
   */
  public static JsonObject buildUserFolioRequest(String userId, String folioNumber, String otpValue) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Userid", userId);
    requestBean.addProperty("folio_no", CommonUtils.decryptValue(folioNumber));
    requestBean.addProperty("Token", otpValue);
    requestBean.addProperty("Version", "1.0");
    return requestBean;
  }

  /**
   * folio_no is copied without decryptValue, and AppType is always the encrypted "D" regardless of
   * user type. The fourth argument is sent under the key PAN.
   */
  public static JsonObject buildPanRequest(String userId, String folioNumber, String encryptedOtpValue, String userIpAdress) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Userid", userId);
    requestBean.addProperty("folio_no", folioNumber);
    requestBean.addProperty("AppType", TransactionApi.encryptPkcs1("D"));
    requestBean.addProperty("PAN", userIpAdress);
    requestBean.addProperty("Token", encryptedOtpValue);
    return requestBean;
  }

  /**
   * Source is fixed to "A" and OsFlag to an empty string. The first argument is decrypted into
   * p_foliono, and the last argument becomes Token.
   */
  public static JsonObject buildTransactionHistoryRequest(String folioNo, String number, String dateFrom, String dateTo, String mpin, String appName, String folioNo1) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("p_foliono", CommonUtils.decryptValue(folioNo));
    requestBean.addProperty("DateType", number);
    requestBean.addProperty("p_fromdate", dateFrom);
    requestBean.addProperty("p_todate", dateTo);
    requestBean.addProperty("Deltype", mpin);
    requestBean.addProperty("Source", "A");
    requestBean.addProperty("OsFlag", "");
    requestBean.addProperty("FileFormat", appName);
    requestBean.addProperty("Token", folioNo1);
    requestBean.addProperty("Version", "1.0");
    return requestBean;
  }

  /**
   * Same date-range shape as buildTransactionHistoryRequest but with shorter key names (FolioNo,
   * fromdate, todate) and without the Source, OsFlag and FileFormat keys.
   */
  public static JsonObject buildTransactionListRequest(String folioNo, String dateType, String dateFrom, String dateTo, String mpin, String phone) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FolioNo", CommonUtils.decryptValue(folioNo));
    requestBean.addProperty("DateType", dateType);
    requestBean.addProperty("fromdate", dateFrom);
    requestBean.addProperty("todate", dateTo);
    requestBean.addProperty("Deltype", mpin);
    requestBean.addProperty("Token", phone);
    requestBean.addProperty("Version", "1.0");
    return requestBean;
  }

  public static JsonObject buildFolioLookupRequest(String folioNo, String amount) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("p_foliono", folioNo);
    requestBean.addProperty("Token", amount);
    return requestBean;
  }

  public static JsonObject buildAuthTokenRequest(String otpValue) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Token", otpValue);
    return requestBean;
  }

  /**
   * Only the folio number is decrypted. The fifth argument goes to p_strTrxnType, the sixth to
   * p_strSchemeType, the seventh to Deltype and the eighth to Token. buildFolioHistoryUserRequest
   * and buildPanHistoryRequest extend this same key set.
   */
  public static JsonObject buildFolioHistoryRequest(String folioNo, String dateFrom, String dateTo, String schems, String euin,
                                           String schCode, String dateRange, String transactionType) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("p_strfolionumber", CommonUtils.decryptValue(folioNo));
    requestBean.addProperty("p_strFromdate", dateFrom);
    requestBean.addProperty("p_strtodate", dateTo);
    requestBean.addProperty("p_strschemecode", schems);
    requestBean.addProperty("p_strTrxnType", euin);
    requestBean.addProperty("p_strSchemeType", schCode);
    requestBean.addProperty("Deltype", dateRange);
    requestBean.addProperty("Token", transactionType);
    requestBean.addProperty("Version", "1.0");
    return requestBean;
  }

  /**
   * EmailId and FolioNo pass through decryptValue. UserId is encrypted only when non-empty: "" is
   * sent as "", and null stays null and becomes a JSON null.
   */
  public static JsonObject buildEmailRequest(String amc, String amountTo, String enterNumber, String schems, String utm,
                                    String mobileNumber, String name, String address) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Mode", amc);
    requestBean.addProperty("EmailId", CommonUtils.decryptValue(amountTo));
    requestBean.addProperty("UserId", !TextUtils.isEmpty(enterNumber) ? TransactionApi.encryptPkcs1(enterNumber) : enterNumber);
    requestBean.addProperty("Subject", schems);
    requestBean.addProperty("Body", utm);
    requestBean.addProperty("FolioNo", CommonUtils.decryptValue(mobileNumber));
    requestBean.addProperty("SubjectId", name);
    requestBean.addProperty("Token", address);
    requestBean.addProperty("Version", "1.0");
    return requestBean;
  }

  /**
   * Form parameters carrying the guid and the second argument under cid, in that order.
   */
  public static List<NameValuePair> buildGuidParams(String guid, String mobileNumber) {
    List<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("guid", guid));
    nameValuePairs.add(new BasicNameValuePair("cid", mobileNumber));
    return nameValuePairs;
  }

  /**
   * newFlow decides which of Version and Token is sent: false adds Version through
   * decryptByFlag("1.1", false) and no Token, while true adds Token from the stored transaction
   * token and no Version. IsNewVersion is always present and is also run through decryptByFlag
   * with the same flag.
   */
  public static JsonObject buildPanTaxRequest(String firstPan, String secPan, String thirdPan, String taxStatus, boolean newFlow, String encSecPanName) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FirstPan", firstPan);
    requestBean.addProperty("SecPan", secPan);
    requestBean.addProperty("ThirdPan", thirdPan);
    requestBean.addProperty("TaxStatus", taxStatus);
    requestBean.addProperty("IsNewVersion", CommonUtils.decryptByFlag("FTM", newFlow));
    if(!newFlow)
      requestBean.addProperty("Version", CommonUtils.decryptByFlag("1.1", newFlow));
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * The seven arguments map by position to Name, Reason, FirstPan, Mobile, Folio and Source; Token
   * is appended only when newFlow is true.
   */
  public static JsonObject buildNameReasonRequest(String todaysDate, String time, String tranId, String encSource, String folioNo, boolean newFlow, String base64) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Name", todaysDate);
    requestBean.addProperty("Reason", time);
    requestBean.addProperty("FirstPan", tranId);
    requestBean.addProperty("Mobile", encSource);
    requestBean.addProperty("Folio", folioNo);
    requestBean.addProperty("Source", base64);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * KYCType requires both a non-null source and newFlow false. Because only null is checked, an
   * empty string source is still sent as KYCType "". Token is appended only when newFlow is true,
   * so at most one of KYCType and Token appears.
   */
  public static JsonObject buildJointHolderRequest(String firstPan, String firstPanName, String secPan, String secPanName,
                                          String thirdPan, String thirdPanName, String taxStatus, String source, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FirstPan", firstPan);
    requestBean.addProperty("FirstPanName", firstPanName);
    requestBean.addProperty("SecPan", secPan);
    requestBean.addProperty("SecPanName", secPanName);
    requestBean.addProperty("ThirdPan", thirdPan);
    requestBean.addProperty("ThirdPanName", thirdPanName);
    requestBean.addProperty("TaxStatus", taxStatus);
    if(source != null && !newFlow)
      requestBean.addProperty("KYCType",source);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * Sends FirstPan and the second argument as Id; Token is appended only when newFlow is true.
   */
  public static JsonObject buildIdRequest(String firstPan, String password, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FirstPan", firstPan);
    requestBean.addProperty("Id", password);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * investor_case is compared case-insensitively and must not be null, because equalsIgnoreCase is
   * called on it. "New_Investor" yields only FirstPan; "New_Investor_Distributor" adds Token; any
   * other value adds AppType and then Token. newFlow only reaches addAppType.
   */
  public static JsonObject buildDistributorRequest(String firstPan, String investor_case, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FirstPan", firstPan);
    if(!investor_case.equalsIgnoreCase("New_Investor")) {
      if(!investor_case.equalsIgnoreCase("New_Investor_Distributor"))
        addAppType(NewInvestorService.isDistributorUser(), requestBean, newFlow);
      addToken(requestBean);
    }
    return requestBean;
  }

  /**
   * All 23 string fields are copied verbatim in a fixed first, second and third holder grouping,
   * then Token is appended when newFlow is true. The convDiv, taxStatusVal and bankActTypeVal
   * arguments go to BirthPlace, SourceWealth and AddressType keys 1 to 3 in that order.
   */
  public static JsonObject buildNomineeRequest(String id, String fhOccupation, String fhGrossAnualInc, String fhIndividual,
                                      String fhOtherInfo, String shOccupation, String shGrossAnualInc, String shIndividual,
                                      String shOtherInfo, String thOccupation, String thGrossAnualInc, String thIndividual,
                                      String thOtherInfo, String firstPan, String convDiv1, String convDiv2, String convDiv3,
                                      String taxStatusVal1, String taxStatusVal2, String taxStatusVal3,
                                      String bankActTypeVal1, String bankActTypeVal2, String bankActTypeVal3, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Id", id);
    requestBean.addProperty("FhOccupation", fhOccupation);
    requestBean.addProperty("FhGrossAnualInc", fhGrossAnualInc);
    requestBean.addProperty("FhIndividual", fhIndividual);
    requestBean.addProperty("FhOtherInfo", fhOtherInfo);

    requestBean.addProperty("ShOccupation", shOccupation);
    requestBean.addProperty("ShGrossAnualInc", shGrossAnualInc);
    requestBean.addProperty("ShIndividual", shIndividual);
    requestBean.addProperty("ShOtherInfo", shOtherInfo);

    requestBean.addProperty("ThOccupation", thOccupation);
    requestBean.addProperty("ThGrossAnualInc", thGrossAnualInc);
    requestBean.addProperty("ThIndividual", thIndividual);
    requestBean.addProperty("ThOtherInfo", thOtherInfo);
    requestBean.addProperty("FirstPan", firstPan);

    requestBean.addProperty("BirthPlace1", convDiv1);
    requestBean.addProperty("BirthPlace2", convDiv2);
    requestBean.addProperty("BirthPlace3", convDiv3);

    requestBean.addProperty("SourceWealth1", taxStatusVal1);
    requestBean.addProperty("SourceWealth2", taxStatusVal2);
    requestBean.addProperty("SourceWealth3", taxStatusVal3);

    requestBean.addProperty("AddressType1", bankActTypeVal1);
    requestBean.addProperty("AddressType2", bankActTypeVal2);
    requestBean.addProperty("AddressType3", bankActTypeVal3);

    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * Two verbatim fields, with Token appended only when newFlow is true.
   */
  public static JsonObject buildTaxStatusRequest(String firstPan, String cityName, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FirstPan", firstPan);
    requestBean.addProperty("TaxStatus", cityName);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * Token is the caller's second argument. When newFlow is true a separate DToken, built from the
   * stored transaction token, is added as well.
   */
  public static JsonObject buildFolioDtokenRequest(String encryptedMobinfo, String screen, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("p_strfolionumber", encryptedMobinfo);
    requestBean.addProperty("Token", screen);
    addDTokenIfEnabled(newFlow,requestBean);
    return requestBean;
  }

  /**
   * Sends FirstPan, IFSCCode and PayMode verbatim; Token is appended only for newFlow.
   */
  public static JsonObject buildIfscRequest(String firstPan, String encryptedMobinfo, String encryptedOtp, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("FirstPan", firstPan);
    requestBean.addProperty("IFSCCode", encryptedMobinfo);
    requestBean.addProperty("PayMode", encryptedOtp);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * Values map by position, not by parameter name: the second argument is PayMode, the eighth is
   * City, the ninth is Branch and the tenth is Address.
   */
  public static JsonObject buildBankDetailsRequest(String id, String tranId, String bankActTypeVal, String bankActNo,
                                          String bankName, String bankCode, String ifscCode, String payMode,
                                          String city, String branch, String firstPan, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Id", id);
    requestBean.addProperty("PayMode", tranId);
    requestBean.addProperty("BankActTypeVal", bankActTypeVal);
    requestBean.addProperty("BankActNo", bankActNo);
    requestBean.addProperty("BankName", bankName);
    requestBean.addProperty("BankCode", bankCode);
    requestBean.addProperty("IFSCCode", ifscCode);
    requestBean.addProperty("City", payMode);
    requestBean.addProperty("Branch", city);
    requestBean.addProperty("Address", branch);
    requestBean.addProperty("FirstPan", firstPan);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * Token is "" for non-distributor users and the screen value for distributors. Mode is present
   * only when is_mode is true, and DToken only when newFlow is true.
   */
  public static JsonObject buildCorpTokenRequest(String tokenValue, String screen, boolean newFlow, boolean is_mode, String strFloatValue) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("strChkCorp", tokenValue);
    requestBean.addProperty("Token", !NewInvestorService.isDistributorUser() ? "" : screen);

    if(is_mode) {
      requestBean.addProperty("Mode", strFloatValue);
    }
    addDTokenIfEnabled(newFlow,requestBean);
    return requestBean;
  }

  /**
   * IsNewApp is the plain "Y" when newFlow is true; otherwise it is "Y" run through decryptByFlag
   * with false. Token follows the same distributor-only rule as buildCorpTokenRequest.
   */
  public static JsonObject buildSchemeTypeRequest(String transactionOption, String mName, String screen, String id,
                                         String valueOf, boolean newFlow, String conditionValue) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("strChkCorp", transactionOption);
    requestBean.addProperty("strSchType", mName);
    requestBean.addProperty("strBrokSchType", screen);
    requestBean.addProperty("strFolioNo", id);
    requestBean.addProperty("Token", !NewInvestorService.isDistributorUser() ? "" : valueOf);

    requestBean.addProperty("IsNewApp", newFlow? "Y" : CommonUtils.decryptByFlag("Y", newFlow));
    addDTokenIfEnabled(newFlow,requestBean);
    return requestBean;
  }

  /**
   * Same distributor-only Token rule. IsNewApp is fixed to "Y", and DToken is added only for
   * newFlow.
   */
  public static JsonObject buildSchemeOrderRequest(String transactionOption, String fundName, String folioInfo, String brokSchType,
                                          String screen, String number, String strMode, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("strChkCorp", transactionOption);
    requestBean.addProperty("strSchType", fundName);
    requestBean.addProperty("strSchCD", folioInfo);
    requestBean.addProperty("strBrokSchType", brokSchType);
    requestBean.addProperty("strFolioNo", screen);
    requestBean.addProperty("Token", !NewInvestorService.isDistributorUser() ? "" : number);
    requestBean.addProperty("strMode", strMode);
    requestBean.addProperty("IsNewApp", "Y");
    addDTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * newFlow false gives {Token: ""} and nothing else; newFlow true gives Token set to
   * strFloatValue plus a DToken from the stored transaction token.
   */
  public static JsonObject buildTokenFlagRequest(String strFloatValue, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("Token", !newFlow ? "" : strFloatValue);
    addDTokenIfEnabled(newFlow,requestBean);
    return requestBean;
  }

  /**
   * Source is the encrypted constant "II"; the other three values are sent as given.
   */
  public static JsonObject buildMobileRequest(String mobileNumber, String id, String firstPan) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("MobNo", mobileNumber);
    requestBean.addProperty("Id", id);
    requestBean.addProperty("FirstPan", firstPan);
    requestBean.addProperty("Source", TransactionApi.encryptPkcs1("II"));
    return requestBean;
  }

  /**
   * Values map by position: countryCode goes to UserName, mobNo to Pwd, firstPan to FirstInvName
   * and firstDob to FirstPan. Source is the same encrypted "II" used by buildMobileRequest.
   */
  public static JsonObject buildOtpRegistrationRequest(String countryCode, String mobNo, String otpNo, String id,
                                              String firstPan, String firstEmailId, String firstDob) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("UserName", countryCode);
    requestBean.addProperty("Pwd", mobNo);
    requestBean.addProperty("OTP", otpNo);
    requestBean.addProperty("Id", id);
    requestBean.addProperty("FirstInvName", firstPan);
    requestBean.addProperty("FirstEmailId", firstEmailId);
    requestBean.addProperty("FirstPan", firstDob);
    requestBean.addProperty("Source", TransactionApi.encryptPkcs1("II"));
    return requestBean;
  }

  public static JsonObject buildTranCancelRequest(String id, String firstPan) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("TranId", id);
    requestBean.addProperty("FirstPan", firstPan);
    return requestBean;
  }

  /**
   * Shared gate for the newFlow-only Token; when newFlow is false the body is left untouched.
   */
  private static void addTokenIfEnabled(boolean newFlow, JsonObject requestBean) {
    if(newFlow)
      addToken(requestBean);
  }


  /**
   * Adds DToken, not Token, from the stored "user_transaction_token", which defaults to "" and is
   * passed through encryptIfPresent. Callers that also set Token therefore end up with both keys.
   */
  private static void addDTokenIfEnabled(boolean newFlow, JsonObject requestBean) {
    if(newFlow)
      requestBean.addProperty("DToken", NewInvestorService.encryptIfPresent(PreferenceManager.getInstance().getString("user_transaction_token", "")));
  }

  /**
   * newFlow false sends Source as decryptByFlag("IN", false) together with DeviceDetails, a JSON
   * string of buildEncryptedDeviceDetails for an empty user, so its UserId is "". newFlow true
   * sends only Source, set to encodeOptionalFolio("ND"), which is non-empty and therefore
   * encrypted.
   */
  public static JsonObject buildSourceRequest( boolean newFlow) {
    JsonObject gsonObject = new JsonObject();
    if(!newFlow) {
      gsonObject.addProperty("Source", CommonUtils.decryptByFlag("IN", newFlow));
      String json = new Gson().toJson(buildEncryptedDeviceDetails(""));
      gsonObject.addProperty("DeviceDetails", json);
      addTokenIfEnabled(newFlow, gsonObject);
    }else
      gsonObject.addProperty("Source", encodeOptionalFolio("ND"));
    return gsonObject;
  }

  /**
   * Same case logic as buildDistributorRequest without FirstPan: "New_Investor" returns {},
   * "New_Investor_Distributor" returns {Token}, and any other value returns {AppType, Token}. A
   * null investor_case throws NullPointerException.
   */
  public static JsonObject buildInvestorTokenRequest(String investor_case, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    if(!investor_case.equalsIgnoreCase("New_Investor")) {
      if (!investor_case.equalsIgnoreCase("New_Investor_Distributor"))
        addAppType(NewInvestorService.isDistributorUser(),requestBean, newFlow);
      addToken(requestBean);
    }
    return requestBean;
  }

  /**
   * Produces exactly the same bodies as buildInvestorTokenRequest for every input.
   */
  public static JsonObject buildInvestorAppTypeRequest(String investor_case, boolean newFlow) {
    JsonObject requestBean = new JsonObject();
    if(!investor_case.equalsIgnoreCase("New_Investor")) {
      if (!investor_case.equalsIgnoreCase("New_Investor_Distributor"))
        addAppType(NewInvestorService.isDistributorUser(),requestBean, newFlow);
      addToken(requestBean);
    }
    return requestBean;
  }

  /**
   * The Id, PanNo, country-code, TaxIdText, IdType, FirstPan and IsFatca keys are sent for every
   * case. Token is added unless investor_case is "New_Investor". The six personal-detail keys and
   * AppType are added only when the case is neither "New_Investor" nor "New_Investor_Distributor".
   * Arguments map by position, e.g. the eighth argument feeds TaxCountryCode3.
   */
  public static JsonObject buildKycRequest(String investor_case, String id, String firstPan, String convDiv1, String convDiv2, String convDiv3,
                                  String taxStatusVal1, String taxStatusVal2, String taxStatusVal3, String bankActTypeVal1,
                                  String bankActTypeVal2, String bankActTypeVal3, String firstPan1, String firstPan2,
                                  String shGrossAnualInc, String fhOccupation, String fhGrossAnualInc, String fhIndividual,
                                  String fhOtherInfo, String shIndividual, String shOtherInfo, String addressType, boolean newFlow) {
    JsonObject gsonObject = new JsonObject();
    gsonObject.addProperty("Id", id);
    gsonObject.addProperty("PanNo", firstPan);
    gsonObject.addProperty("BirthCountryCode",  convDiv1);
    gsonObject.addProperty("CitizenCountryCode", convDiv2);
    gsonObject.addProperty("TaxCountryCode1", convDiv3);
    gsonObject.addProperty("TaxCountryCode2", taxStatusVal1);
    gsonObject.addProperty("TaxCountryCode3", taxStatusVal2);

    gsonObject.addProperty("TaxIdText1", taxStatusVal3);
    gsonObject.addProperty("TaxIdText2", bankActTypeVal1);
    gsonObject.addProperty("TaxIdText3", bankActTypeVal2);

    gsonObject.addProperty("IdType1", bankActTypeVal3);
    gsonObject.addProperty("IdType2", firstPan1);
    gsonObject.addProperty("IdType3", firstPan2);

    gsonObject.addProperty("FirstPan", shGrossAnualInc);

    gsonObject.addProperty("IsFatca", fhOccupation);

    if(!investor_case.equalsIgnoreCase("New_Investor")) {

      addToken(gsonObject);

      if(!investor_case.equalsIgnoreCase("New_Investor_Distributor")){
        gsonObject.addProperty("PlaceOfBirth", fhGrossAnualInc);
        gsonObject.addProperty("Occupation", fhIndividual);
        gsonObject.addProperty("GrossIncome", fhOtherInfo);
        gsonObject.addProperty("SourceWealth", shIndividual);
        gsonObject.addProperty("PepStatus", shOtherInfo);
        gsonObject.addProperty("AddressType", addressType);
        addAppType(NewInvestorService.isDistributorUser(), gsonObject, newFlow);
      }
    }
    return gsonObject;
  }

  /**
   * Reads the stored "user_transaction_token" (default "") on each call and stores
   * encryptIfPresent of it as Token, overwriting any Token already on the object.
   */
  public static void addToken(JsonObject gsonObject) {
    gsonObject.addProperty("Token", NewInvestorService.encryptIfPresent(PreferenceManager.getInstance().getString("user_transaction_token", "")));
  }

  /**
   * Chooses "D" for distributor users and "I" otherwise, then passes the letter through
   * encryptIfPresent into AppType.
   */
  public static void addAppType(boolean distributorUser, JsonObject gsonObject, boolean new_Investor) {
    gsonObject.addProperty("AppType", NewInvestorService.encryptIfPresent(distributorUser ? "D" : "I"));
  }

  /**
   * Same case split as buildInvestorTokenRequest, except that Token is inserted before AppType, so
   * the serialized key order is Token then AppType.
   */
  public static JsonObject buildInvestorDeclarationRequest(String investor_case, boolean newFlow) {
    JsonObject gsonObject = new JsonObject();
    if(!investor_case.equalsIgnoreCase("New_Investor")) {
      addToken(gsonObject);
      if(!investor_case.equalsIgnoreCase("New_Investor_Distributor")){
        addAppType(NewInvestorService.isDistributorUser(), gsonObject, newFlow);
      }
    }
    return gsonObject;
  }

  /**
   * IsNewApp comes from the caller here, unlike buildModeUserRequest, which fixes it to "Y". Token
   * and AppType are added unconditionally, whatever newFlow holds.
   */
  public static JsonObject buildModeUserFlagRequest(String url, String userAgent, String applicantName, String userId, String folioNo, String gCaptchaResponse, boolean newFlow) {
    JsonObject gsonObject = new JsonObject();
    gsonObject.addProperty("Mode", url);
    gsonObject.addProperty("UserId", userAgent);
    gsonObject.addProperty("FolioNo", applicantName);
    gsonObject.addProperty("PanNo", userId);

    gsonObject.addProperty("IsNewApp", folioNo);

    addToken(gsonObject);
    addAppType(NewInvestorService.isDistributorUser(), gsonObject, newFlow);
    return gsonObject;
  }

  /**
   * Same four mapped fields as buildModeUserFlagRequest, with IsNewApp fixed to "Y"; Token and
   * AppType are always added.
   */
  public static JsonObject buildModeUserRequest(String url, String userAgent, String applicantName, String userId, boolean newFlow) {
    JsonObject gsonObject = new JsonObject();
    gsonObject.addProperty("Mode", url);
    gsonObject.addProperty("UserId", userAgent);
    gsonObject.addProperty("FolioNo", applicantName);
    gsonObject.addProperty("PanNo", userId);

    gsonObject.addProperty("IsNewApp", "Y");

    addToken(gsonObject);
    addAppType(NewInvestorService.isDistributorUser(), gsonObject, newFlow);
    return gsonObject;
  }

  /**
   * UserId and PanNo are sent as empty strings. AppType is computed inline the same way addAppType
   * does it, and Token is appended last.
   */
  public static JsonObject buildAppTypeRequest(String url, String userAgent, String applicantName, String userId) {
    JsonObject gsonObject = new JsonObject();
    gsonObject.addProperty("Mode", url);
    gsonObject.addProperty("UserId", "");
    gsonObject.addProperty("FolioNo", applicantName);
    gsonObject.addProperty("PanNo", "");

    gsonObject.addProperty("IsNewApp", "Y");
    gsonObject.addProperty("AppType", NewInvestorService.encryptIfPresent(NewInvestorService.isDistributorUser() ? "D" : "I"));

    addToken(gsonObject);
    return gsonObject;
  }

  /**
   * Only FolioNo is decrypted. With isCrossFlow true, AppType is "D", SchemeCodeTo is "" and
   * Source is "ID"; with false, AppType takes strToken and neither SchemeCodeTo nor Source is
   * sent.
   */
  public static JsonObject buildFolioSchemeRequest(boolean isCrossFlow, String applicantName, String userAgent, String city,
                                          String schems, String otp, String strToken, String url) {
    JsonObject o = new JsonObject();
    o.addProperty("FolioNo", CommonUtils.decryptValue(applicantName));
    o.addProperty("SchemeCode", userAgent);
    o.addProperty("Amount", city);
    o.addProperty("Units", schems);
    o.addProperty("Token", otp);
    o.addProperty("Mode", url);
    o.addProperty("Version", "1.0");

    if(isCrossFlow) {
      o.addProperty("AppType", "D");
      o.addProperty("SchemeCodeTo", "");
      o.addProperty("Source", "ID");
    }else
      o.addProperty("AppType", strToken);
    return o;
  }

  /**
   * Values map by position: the third argument goes to ApproxLoadAmt, the sixth to Units and the
   * seventh to Amount. Only FolioNo is decrypted, and Source is always present even when empty.
   */
  public static JsonObject buildRedeemModeRequest(String strMode, String applicantName, String userAgent, String folioNo,
                                         String schems, String email, String schemeType, String ruFlag,
                                         String strToken, String type, String source) {
    JsonObject o = new JsonObject();
    o.addProperty("Mode", strMode);
    o.addProperty("FolioNo", CommonUtils.decryptValue(applicantName));
    o.addProperty("ApproxLoadAmt", userAgent);
    o.addProperty("SchCode1", folioNo);
    o.addProperty("SchCode2", schems);
    o.addProperty("Units", email);
    o.addProperty("Amount", schemeType);
    o.addProperty("ExitLoadTick", ruFlag);
    o.addProperty("Token", strToken);
    o.addProperty("AppType", type);
    o.addProperty("Source", source);
    o.addProperty("Version", "1.0");
    return o;
  }

  /**
   * Same keys as buildFolioHistoryRequest plus Mode and a UserId that is passed through
   * decryptValue.
   */
  public static JsonObject buildFolioHistoryUserRequest(String folioNo, String dateFrom, String dateTo,
                                               String schems, String euin, String schCode, String dateRange,
                                               String transactionType, String strMode, String applicantName) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("p_strfolionumber", CommonUtils.decryptValue(folioNo));
    requestBean.addProperty("p_strFromdate", dateFrom);
    requestBean.addProperty("p_strtodate", dateTo);
    requestBean.addProperty("p_strschemecode", schems);
    requestBean.addProperty("p_strTrxnType", euin);
    requestBean.addProperty("p_strSchemeType", schCode);
    requestBean.addProperty("Deltype", dateRange);
    requestBean.addProperty("Token", transactionType);

    requestBean.addProperty("Mode", strMode);
    requestBean.addProperty("UserId", CommonUtils.decryptValue(applicantName));

    requestBean.addProperty("Version", "1.0");
    return requestBean;
  }

  /**
   * Extends the buildFolioHistoryUserRequest body with a decrypted PanNo, a fixed Source "ID" and
   * Index "0".
   */
  public static JsonObject buildPanHistoryRequest(String folioNo, String dateFrom, String dateTo,
                                               String schems, String euin, String schCode, String dateRange,
                                               String transactionType, String strMode, String applicantName, String mConvDiv1) {
    JsonObject requestBean = new JsonObject();
    requestBean.addProperty("p_strfolionumber", CommonUtils.decryptValue(folioNo));
    requestBean.addProperty("p_strFromdate", dateFrom);
    requestBean.addProperty("p_strtodate", dateTo);
    requestBean.addProperty("p_strschemecode", schems);
    requestBean.addProperty("p_strTrxnType", euin);
    requestBean.addProperty("p_strSchemeType", schCode);
    requestBean.addProperty("Deltype", dateRange);
    requestBean.addProperty("Token", transactionType);

    requestBean.addProperty("Mode", strMode);
    requestBean.addProperty("UserId", CommonUtils.decryptValue(applicantName));

    requestBean.addProperty("Version", "1.0");

    requestBean.addProperty("PanNo", CommonUtils.decryptValue(mConvDiv1));
    requestBean.addProperty("Source", "ID");
    requestBean.addProperty("Index", "0");

    return requestBean;
  }

  /**
   * Returns a JSON string, not a JsonObject, holding one of two username and password pairs.
   * BuildFlavor.isProduction() decides which pair is used.
   */
  public static String buildCredentials() {
    JsonObject o = new JsonObject();
    if(BuildFlavor.isProduction()) {
      o.addProperty("username", "PROD_USERNAME_PLACEHOLDER");
      o.addProperty("password", "PROD_PASSWORD_PLACEHOLDER");
    }else {
      o.addProperty("username", "TEST_USERNAME_PLACEHOLDER");
      o.addProperty("password", "TEST_PASSWORD_PLACEHOLDER");
    }
    return o.toString();
  }

  /**
   * Creates a new Gson on each call, so default Gson settings apply to every conversion.
   */
  public static String toJson(Object src) {
    return new Gson().toJson(src);
  }

  /**
   * Returns a new mutable map on every call holding only the Authorization header; when no channel
   * token is stored its value is "".
   */
  public static Map<String, String> getAuthHeaders() {
    HashMap<String, String> headers = new HashMap<>();
    headers.put("Authorization", getChannelToken());
    return headers;
  }

  /**
   * Reads "channel_access_token" from the PreferenceManager singleton, falling back to "" when the
   * key is absent.
   */
  private static String getChannelToken() {
    return PreferenceManager.getInstance().getString("channel_access_token", "");
  }
}
