package com.briteTo.investortransaction.model2;

import android.text.TextUtils;

import com.google.gson.f;
import com.google.gson.o;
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

/**
 * Static builders for request payloads. Each builder starts a fresh object, so nothing is shared
 * between calls. Values land under fixed keys in argument order, and several builders read
 * PreferenceManager or the distributor flag at build time.
 */
public class TransactionRequests {

  private static final String tag = TransactionRequests.class.getSimpleName();

  public static o buildTypedFolioRequest(String tokenOrType, String emailId, String user, String folioNo, String chkDigit) {
    o rb = new o();
    rb.a("Type", tokenOrType);
    rb.a("FolioNo", folioNo);
    rb.a("ChkDigit", chkDigit);
    rb.a("EmailId", emailId);
    rb.a("User", user);
    return rb;
  }



  public static o buildFolioRequest(String folioNo) {
    o requestBean = new o();
    requestBean.a("FolioNo", folioNo);
    return requestBean;
  }

  /**
   * Device details are built for username1, the fourth argument, not for the Userid value. Version
   * is fixed at "1.0".
   */
  public static o buildLoginRequest(String username, String password, String source, String username1) {
    o requestBean = new o();
    f gson = new f();
    requestBean.a("Userid", username);
    requestBean.a("Password", password);
    requestBean.a("IsNewApp", source);
    requestBean.a("Version", "1.0");
    requestBean.a("DeviceDetails", gson.a(buildDeviceDetails(username1)));
    return requestBean;
  }

  /**
   * passcode is converted with String.valueOf before encryption, so leading zeros are lost: a code
   * typed as "0123" and parsed to int 123 is sent as "123". AppType carries the encrypted username
   * argument, and device details are built for mobileNumber.
   */
  public static o buildPasscodeRequest(int passcode, String code, String username, String mobileNumber, String source) {
    o requestBean = new o();
    f gson = new f();
    requestBean.a("AppType", TransactionApi.encryptPkcs1(username));
    requestBean.a("Passcode", TransactionApi.encryptPkcs1(String.valueOf(passcode)));
    requestBean.a("GUID", TransactionApi.encryptPkcs1(code));
    requestBean.a("UserId", TransactionApi.encryptPkcs1(mobileNumber));
    requestBean.a("IsNewApp", source);
    requestBean.a("DeviceDetails", gson.a(buildDeviceDetails(mobileNumber)));
    return requestBean;
  }

  /**
   * strChkCorp takes the first argument and Token the second, whatever their names.
   */
  public static o buildCheckCorpRequest(String rateUsScreen, String phone) {
    o requestBean = new o();
    requestBean.a("strChkCorp", rateUsScreen);
    requestBean.a("Token", phone);
    return requestBean;
  }

  /**
   * Every field goes through encryptPkcs1, even an empty stored Guid or IMEI. Only UserId is left
   * as a plain "" when username is null or empty, so that key carries an unencrypted blank rather
   * than an encrypted empty string.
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

    if (!TextUtils.isEmpty(username))
      deviceDetails.setUserId(TransactionApi.encryptPkcs1(username));
    else
      deviceDetails.setUserId("");

    deviceDetails.setOsType(TransactionApi.encryptPkcs1("ANDROID"));
    deviceDetails.setAppVersion(TransactionApi.encryptPkcs1(DeviceUtils.getAppVersion()));

    return deviceDetails;
  }

  /**
   * Same fields and preference keys as buildDeviceDetails, but each value goes through
   * CommonUtils.decryptByFlag with the flag false instead of encryptPkcs1. buildSourceRequest uses
   * it only on its old-flow path. UserId is again a plain "" when username is null or empty.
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

    if (!TextUtils.isEmpty(username))
      deviceDetails.setUserId(CommonUtils.decryptByFlag(username, false));
    else
      deviceDetails.setUserId("");

    deviceDetails.setOsType(CommonUtils.decryptByFlag("ANDROID", false));
    deviceDetails.setAppVersion(CommonUtils.decryptByFlag(DeviceUtils.getAppVersion(), false));

    return deviceDetails;
  }

  public static o buildFolioTokenRequest(String mobileNumber, String encryptedOtp) {
    o requestBean = new o();
    requestBean.a("FolioNo", CommonUtils.decryptValue(mobileNumber));
    requestBean.a("Token", encryptedOtp);
    requestBean.a("Version", "1.0");
    return requestBean;
  }

  /**
   * Arguments map by position to p_Foliono, p_Arn, Source, AppType and Token, in that order.
   */
  public static o buildArnRequest(String equityScheme, String mutualFund, String mode, String distributerCode, String distributorCode)  {
    o requestBean = new o();
    requestBean.a("p_Foliono", equityScheme);
    requestBean.a("p_Arn", mutualFund);
    requestBean.a("Source", mode);
    requestBean.a("AppType", distributerCode);
    requestBean.a("Token", distributorCode);
    return requestBean;
  }

  /**
   * strFolioNo comes from the fourth argument and Token from the fifth. A null or empty fourth
   * argument sends strFolioNo as "". This request uses Version "1.1", where most others use "1.0".
   */
  public static o buildSchemeRequest(String rateUsScreen, String strSchType, String schemes, String distributorCode, String distributerCode) {
    o requestBean = new o();
    requestBean.a("strChkCorp", rateUsScreen);
    requestBean.a("strSchType", strSchType);
    requestBean.a("strBrokSchType", schemes);
    requestBean.a("strFolioNo", encodeOptionalFolio(distributorCode));
    requestBean.a("Token", distributerCode);
    requestBean.a("IsNewApp", "Y");
    requestBean.a("Version", "1.1");
    return requestBean;
  }

  /**
   * Null or empty input yields "" rather than an encrypted value, so the key is still sent, just
   * blank. Fixed text also goes through here, such as "ND" in buildSourceRequest.
   */
  public static String encodeOptionalFolio(String strType) {
    return !TextUtils.isEmpty(strType) ? TransactionApi.encryptPkcs1(strType) : "";
  }

  public static o buildPFolioTokenRequest(String number, String otp) {
    o requestBean = new o();
    requestBean.a("p_Foliono", CommonUtils.decryptValue(number));
    requestBean.a("Token", otp);
    requestBean.a("Version", "1.0");
    return requestBean;
  }

  /**
   * Keys follow position, not names: strMode takes source, strChkCorp takes strMode, strSchType
   * takes rateUsScreen and Token takes Euin_Checked. strFolioNo is blank when folioNo is null or
   * empty.
   */
  public static o buildModeRequest(String source, String strMode, String rateUsScreen, String schCode, String brokSchType, String folioNo, String Euin_Checked) {
    o requestBean = new o();
    requestBean.a("strMode", source);
    requestBean.a("strChkCorp", strMode);
    requestBean.a("strSchType", rateUsScreen);
    requestBean.a("strBrokSchType", brokSchType);
    requestBean.a("strFolioNo", encodeOptionalFolio(folioNo));
    requestBean.a("strSchCD", schCode);
    requestBean.a("Token", Euin_Checked);
    requestBean.a("Version", "1.0");
    requestBean.a("IsNewApp", "Y");
    return requestBean;
  }

  public static o buildTokenRequest(String token) {
    o requestBean = new o();
    requestBean.a("Token", token);
    return requestBean;
  }

  /**
   * Form pairs keep insertion order. flag "1" and app "M" are fixed, and tranid and BankCode are
   * added even when null.
   */
  public static List<NameValuePair> buildBankParams(String tranId, String bankCode) {
    List<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("flag", "1"));
    nameValuePairs.add(new BasicNameValuePair("tranid", tranId));
    nameValuePairs.add(new BasicNameValuePair("app", "M"));
    nameValuePairs.add(new BasicNameValuePair("BankCode", bankCode));
    return nameValuePairs;
  }

  public static List<NameValuePair> buildTranIdParams(String tranId) {
    List<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("tranid", tranId));
    return nameValuePairs;
  }

  public static o buildStrFolioRequest(String tokenValue, String tokenFlag) {
    o requestBean = new o();
    requestBean.a("p_strfolio", tokenValue);
    requestBean.a("Token", tokenFlag);
    return requestBean;
  }

  public static o buildRedemptionRequest(String folioNo, String chkDigit, String schemeCode, String amount, String units,
                                         String redemOption, String bankCode, String userIpAddress, String email,
                                         String mobile, String token, String bankName, String bankAcNo,
                                         String bankAcType, String bankBranch, String bankCity, String redeemMode,
                                         String bankIfscCode, String exitLoadTick, String approxLoadAmt, String fircFlag) {
    o requestBean = new o();
    // FolioNo, Email and Bank_AcNo pass through CommonUtils.decryptValue. Every other value,
    // Mobile included, is set as received.
    requestBean.a("FolioNo", CommonUtils.decryptValue(folioNo));
    requestBean.a("chkDigit", chkDigit);
    requestBean.a("Scheme_Code", schemeCode);
    requestBean.a("Amount", amount);
    requestBean.a("Units", units);
    requestBean.a("RedemOption", redemOption);
    requestBean.a("Bank_code", bankCode);
    requestBean.a("UserIpAddress", userIpAddress);
    requestBean.a("Email", CommonUtils.decryptValue(email));
    requestBean.a("Mobile", mobile);
    requestBean.a("Token", token);
    requestBean.a("Bank_Name", bankName);
    requestBean.a("Bank_AcNo", CommonUtils.decryptValue(bankAcNo));
    requestBean.a("Bank_AcType", bankAcType);
    requestBean.a("Bank_Branch", bankBranch);
    requestBean.a("Bank_City", bankCity);
    requestBean.a("Redeem_Mode", redeemMode);
    requestBean.a("Bank_IfscCode", bankIfscCode);
    requestBean.a("ExitLoadTick", exitLoadTick);
    requestBean.a("ApproxLoadAmt", approxLoadAmt);
    requestBean.a("Version", "1.0");
    requestBean.a("FIRCFlag", fircFlag);
    return requestBean;
  }

  public static o buildFolioSourceRequest(String encryptedMobile, String encryptedEmail, String encryptedOtp) {
    o requestBean = new o();
    requestBean.a("p_Foliono", CommonUtils.decryptValue(encryptedMobile));
    requestBean.a("Token", encryptedEmail);
    requestBean.a("Version", "1.0");
    // Source is left out entirely, not sent blank, when the argument is null or empty. The same
    // rule holds in buildSchemeSourceRequest, buildSchemeDetailsRequest and buildSwitchRequest.
    if (!TextUtils.isEmpty(encryptedOtp)) {
      requestBean.a("Source", encryptedOtp);
    }
    return requestBean;
  }

  public static o buildSchemeSourceRequest(String url, String userAgent, String city, String schemaName, String amount, String tokenValue) {
    o requestBean = new o();
    requestBean.a("strMode", url);
    requestBean.a("strSchCD", userAgent);
    requestBean.a("strEquityFundSch", city);
    requestBean.a("strChkCorp", schemaName);
    requestBean.a("Token", amount);
    if (!TextUtils.isEmpty(tokenValue)) {
      requestBean.a("Source", tokenValue);
    }
    return requestBean;
  }

  public static o buildSchemeDetailsRequest(String userAgent, String euin, String equityFundScheme, String chkCorp, String schemes, String strSchType, String strMode, String rateUsScreen, String strChkCorp) {
    o requestBean = new o();
    requestBean.a("strMode", userAgent);
    requestBean.a("strSchCD", euin);
    requestBean.a("strEquityFundSch", equityFundScheme);
    requestBean.a("strChkCorp", chkCorp);
    requestBean.a("strSchType", schemes);
    requestBean.a("strBrokSchType", strSchType);
    requestBean.a("strFolioNo", CommonUtils.decryptValue(strMode));
    requestBean.a("Token", rateUsScreen);
    requestBean.a("Version", "1.0");
    if (!TextUtils.isEmpty(strChkCorp)) {
      requestBean.a("Source", strChkCorp);
    }
    return requestBean;
  }

  public static o buildSchemeCodeRequest(String responseCode, String folioNo) {
    o requestBean = new o();
    requestBean.a("P_STRSCHCODE", responseCode);
    requestBean.a("Token", folioNo);
    return requestBean;
  }

  public static o buildSwitchRequest(String folioNo, String chkDigit, String schemeCode1, String schemeCode2,
                                     String schemeOption, String amount, String units, String brokCode,
                                     String subBrokCode, String subBrokerCode, String redemOption, String euin,
                                     String euinChecked, String userIpAddress,
                                     String email, String mobile, String token, String exitLoadTick,
                                     String approxLoadAmt, String limitSub, String source) {
    o requestBean = new o();
    // FolioNo and Email pass through decryptValue. SubBrok_Code and Sub_BrokerCode come from two
    // separate arguments, subBrokCode and subBrokerCode.
    requestBean.a("FolioNo", CommonUtils.decryptValue(folioNo));
    requestBean.a("chkDigit", chkDigit);
    requestBean.a("Scheme_Code1", schemeCode1);
    requestBean.a("Scheme_Code2", schemeCode2);
    requestBean.a("Scheme_Option", schemeOption);
    requestBean.a("Amount", amount);
    requestBean.a("Units", units);
    requestBean.a("Brokcode", brokCode);
    requestBean.a("SubBrok_Code", subBrokCode);
    requestBean.a("RedemOption", redemOption);
    requestBean.a("Euin", euin);
    requestBean.a("Euin_Checked", euinChecked);
    requestBean.a("UserIpAddress", userIpAddress);
    requestBean.a("Sub_BrokerCode", subBrokerCode);
    requestBean.a("Email", CommonUtils.decryptValue(email));
    requestBean.a("Mobile", mobile);
    requestBean.a("Token", token);
    requestBean.a("ExitLoadTick", exitLoadTick);
    requestBean.a("ApproxLoadAmt", approxLoadAmt);
    requestBean.a("Version", "1.0");
    requestBean.a("LimitSub", limitSub);
    if (!TextUtils.isEmpty(source)) {
      requestBean.a("Source", source);
    }
    return requestBean;
  }

  public static o buildUserTokenRequest(String userId, String otpValue) {
    o requestBean = new o();
    requestBean.a("Userid", userId);
    requestBean.a("Token", otpValue);
    return requestBean;
  }

  public static o buildSessionTokenRequest(String tokenValue) {
    o requestBean = new o();
    requestBean.a("Token", tokenValue);
    return requestBean;
  }

  /**
   * strMail takes decryptValue of the second argument, password, and Token takes the third.
   * profile is fixed at "N".
   */
  public static o buildMailProfileRequest(String folioNo, String password, String username) {
    o requestBean = new o();
    requestBean.a("strfolio_no", CommonUtils.decryptValue(folioNo));
    requestBean.a("strMail", CommonUtils.decryptValue(password));
    requestBean.a("profile", "N");
    requestBean.a("Token", username);
    requestBean.a("Version", "1.0");
    return requestBean;
  }

  /**
   * The mobile key takes the seventh argument, address. profile is fixed at "N".
   */
  public static o buildContactUpdateRequest(String folioNo, String chkDigit, String workPhone, String residencePhone, String officeFax, String residenceFax, String address, String userId) {
    o requestBean = new o();
    requestBean.a("folio_no", CommonUtils.decryptValue(folioNo));
    requestBean.a("chk_digit", chkDigit);
    requestBean.a("off_phone", workPhone);
    requestBean.a("res_phone", residencePhone);
    requestBean.a("off_fax", officeFax);
    requestBean.a("res_fax", residenceFax);
    requestBean.a("mobile", address);
    requestBean.a("profile", "N");
    requestBean.a("Token", userId);
    requestBean.a("Version", "1.0");
    return requestBean;
  }

  public static o buildChangePasswordRequest(String userId, String oldPassword, String newPassword, String rePasswd, String encryptedOtpValue) {
    o requestBean = new o();
    requestBean.a("Userid", userId);
    requestBean.a("OldPasswd", oldPassword);
    requestBean.a("NewPasswd", newPassword);
    requestBean.a("RecnfmPasswd", rePasswd);

    // Source is present only when the user is a distributor at the moment the request is built. It
    // is placed before Token.
    if(NewInvestorService.isDistributorUser())
      requestBean.a("Source", TransactionApi.encryptPkcs1("ID"));

    requestBean.a("Token", encryptedOtpValue);
    return requestBean;
  }

  public static o buildUserFolioRequest(String userId, String folioNumber, String otpValue) {
    o requestBean = new o();
    requestBean.a("Userid", userId);
    requestBean.a("folio_no", CommonUtils.decryptValue(folioNumber));
    requestBean.a("Token", otpValue);
    requestBean.a("Version", "1.0");
    return requestBean;
  }

  /**
   * PAN takes the fourth argument, userIpAdress, and folio_no is sent as given. AppType is always
   * the encrypted "D".
   */
  public static o buildPanRequest(String userId, String folioNumber, String encryptedOtpValue, String userIpAdress) {
    o requestBean = new o();
    requestBean.a("Userid", userId);
    requestBean.a("folio_no", folioNumber);
    requestBean.a("AppType", TransactionApi.encryptPkcs1("D"));
    requestBean.a("PAN", userIpAdress);
    requestBean.a("Token", encryptedOtpValue);
    return requestBean;
  }

  /**
   * Source is fixed at "A" and OsFlag is always sent empty. DateType takes the second argument,
   * FileFormat the sixth and Token the seventh.
   */
  public static o buildTransactionHistoryRequest(String folioNo, String number, String dateFrom, String dateTo, String mpin, String appName, String folioNo1) {
    o requestBean = new o();
    requestBean.a("p_foliono", CommonUtils.decryptValue(folioNo));
    requestBean.a("DateType", number);
    requestBean.a("p_fromdate", dateFrom);
    requestBean.a("p_todate", dateTo);
    requestBean.a("Deltype", mpin);
    requestBean.a("Source", "A");
    requestBean.a("OsFlag", "");
    requestBean.a("FileFormat", appName);
    requestBean.a("Token", folioNo1);
    requestBean.a("Version", "1.0");
    return requestBean;
  }

  public static o buildTransactionListRequest(String folioNo, String dateType, String dateFrom, String dateTo, String mpin, String phone) {
    o requestBean = new o();
    requestBean.a("FolioNo", CommonUtils.decryptValue(folioNo));
    requestBean.a("DateType", dateType);
    requestBean.a("fromdate", dateFrom);
    requestBean.a("todate", dateTo);
    requestBean.a("Deltype", mpin);
    requestBean.a("Token", phone);
    requestBean.a("Version", "1.0");
    return requestBean;
  }

  public static o buildFolioLookupRequest(String folioNo, String amount) {
    o requestBean = new o();
    requestBean.a("p_foliono", folioNo);
    requestBean.a("Token", amount);
    return requestBean;
  }

  public static o buildAuthTokenRequest(String otpValue) {
    o requestBean = new o();
    requestBean.a("Token", otpValue);
    return requestBean;
  }

  public static o buildFolioHistoryRequest(String folioNo, String dateFrom, String dateTo, String schems, String euin,
                                           String schCode, String dateRange, String transactionType) {
    o requestBean = new o();
    requestBean.a("p_strfolionumber", CommonUtils.decryptValue(folioNo));
    requestBean.a("p_strFromdate", dateFrom);
    requestBean.a("p_strtodate", dateTo);
    requestBean.a("p_strschemecode", schems);
    requestBean.a("p_strTrxnType", euin);
    requestBean.a("p_strSchemeType", schCode);
    requestBean.a("Deltype", dateRange);
    requestBean.a("Token", transactionType);
    requestBean.a("Version", "1.0");
    return requestBean;
  }

  public static o buildEmailRequest(String amc, String amountTo, String enterNumber, String schems, String utm,
                                    String mobileNumber, String name, String address) {
    o requestBean = new o();
    requestBean.a("Mode", amc);
    requestBean.a("EmailId", CommonUtils.decryptValue(amountTo));
    // A null or empty number passes through unchanged, so UserId may be null or "". Only a
    // non-empty value is encrypted.
    requestBean.a("UserId", !TextUtils.isEmpty(enterNumber) ? TransactionApi.encryptPkcs1(enterNumber) : enterNumber);
    requestBean.a("Subject", schems);
    requestBean.a("Body", utm);
    requestBean.a("FolioNo", CommonUtils.decryptValue(mobileNumber));
    requestBean.a("SubjectId", name);
    requestBean.a("Token", address);
    requestBean.a("Version", "1.0");
    return requestBean;
  }

  public static List<NameValuePair> buildGuidParams(String guid, String mobileNumber) {
    List<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("guid", guid));
    nameValuePairs.add(new BasicNameValuePair("cid", mobileNumber));
    return nameValuePairs;
  }

  /**
   * IsNewVersion is always sent, transformed by decryptByFlag with newFlow. Version "1.1" is sent
   * only in the old flow, and Token only in the new flow.
   */
  public static o buildPanTaxRequest(String firstPan, String secPan, String thirdPan, String taxStatus, boolean newFlow, String encSecPanName) {
    o requestBean = new o();
    requestBean.a("FirstPan", firstPan);
    requestBean.a("SecPan", secPan);
    requestBean.a("ThirdPan", thirdPan);
    requestBean.a("TaxStatus", taxStatus);
    requestBean.a("IsNewVersion", CommonUtils.decryptByFlag("FTM", newFlow));
    if(!newFlow)
      requestBean.a("Version", CommonUtils.decryptByFlag("1.1", newFlow));
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  public static o buildNameReasonRequest(String todaysDate, String time, String tranId, String encSource, String folioNo, boolean newFlow, String base64) {
    o requestBean = new o();
    requestBean.a("Name", todaysDate);
    requestBean.a("Reason", time);
    requestBean.a("FirstPan", tranId);
    requestBean.a("Mobile", encSource);
    requestBean.a("Folio", folioNo);
    requestBean.a("Source", base64);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  public static o buildJointHolderRequest(String firstPan, String firstPanName, String secPan, String secPanName,
                                          String thirdPan, String thirdPanName, String taxStatus, String source, boolean newFlow) {
    o requestBean = new o();
    requestBean.a("FirstPan", firstPan);
    requestBean.a("FirstPanName", firstPanName);
    requestBean.a("SecPan", secPan);
    requestBean.a("SecPanName", secPanName);
    requestBean.a("ThirdPan", thirdPan);
    requestBean.a("ThirdPanName", thirdPanName);
    requestBean.a("TaxStatus", taxStatus);
    // KYCType is sent only in the old flow and only for a non-null source; an empty string still
    // passes this check.
    if(source != null && !newFlow)
      requestBean.a("KYCType",source);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  public static o buildIdRequest(String firstPan, String password, boolean newFlow) {
    o requestBean = new o();
    requestBean.a("FirstPan", firstPan);
    requestBean.a("Id", password);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * FirstPan is always present. "New_Investor" (any case) stops there, "New_Investor_Distributor"
   * adds Token, and any other value adds AppType and then Token. A null investor_case throws
   * NullPointerException.
   */
  public static o buildDistributorRequest(String firstPan, String investor_case, boolean newFlow) {
    o requestBean = new o();
    requestBean.a("FirstPan", firstPan);
    if(!investor_case.equalsIgnoreCase("New_Investor")) {
      if(!investor_case.equalsIgnoreCase("New_Investor_Distributor"))
        addAppType(NewInvestorService.isDistributorUser(), requestBean, newFlow);
      addToken(requestBean);
    }
    return requestBean;
  }

  public static o buildNomineeRequest(String id, String fhOccupation, String fhGrossAnualInc, String fhIndividual,
                                      String fhOtherInfo, String shOccupation, String shGrossAnualInc, String shIndividual,
                                      String shOtherInfo, String thOccupation, String thGrossAnualInc, String thIndividual,
                                      String thOtherInfo, String firstPan, String convDiv1, String convDiv2, String convDiv3,
                                      String taxStatusVal1, String taxStatusVal2, String taxStatusVal3,
                                      String bankActTypeVal1, String bankActTypeVal2, String bankActTypeVal3, boolean newFlow) {
    o requestBean = new o();
    requestBean.a("Id", id);
    requestBean.a("FhOccupation", fhOccupation);
    requestBean.a("FhGrossAnualInc", fhGrossAnualInc);
    requestBean.a("FhIndividual", fhIndividual);
    requestBean.a("FhOtherInfo", fhOtherInfo);

    requestBean.a("ShOccupation", shOccupation);
    requestBean.a("ShGrossAnualInc", shGrossAnualInc);
    requestBean.a("ShIndividual", shIndividual);
    requestBean.a("ShOtherInfo", shOtherInfo);

    requestBean.a("ThOccupation", thOccupation);
    requestBean.a("ThGrossAnualInc", thGrossAnualInc);
    requestBean.a("ThIndividual", thIndividual);
    requestBean.a("ThOtherInfo", thOtherInfo);
    requestBean.a("FirstPan", firstPan);

    requestBean.a("BirthPlace1", convDiv1);
    requestBean.a("BirthPlace2", convDiv2);
    requestBean.a("BirthPlace3", convDiv3);

    requestBean.a("SourceWealth1", taxStatusVal1);
    requestBean.a("SourceWealth2", taxStatusVal2);
    requestBean.a("SourceWealth3", taxStatusVal3);

    requestBean.a("AddressType1", bankActTypeVal1);
    requestBean.a("AddressType2", bankActTypeVal2);
    requestBean.a("AddressType3", bankActTypeVal3);

    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  public static o buildTaxStatusRequest(String firstPan, String cityName, boolean newFlow) {
    o requestBean = new o();
    requestBean.a("FirstPan", firstPan);
    requestBean.a("TaxStatus", cityName);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * Token takes screen, and in the new flow DToken is added too, so both token keys can be present
   * together.
   */
  public static o buildFolioDtokenRequest(String encryptedMobinfo, String screen, boolean newFlow) {
    o requestBean = new o();
    requestBean.a("p_strfolionumber", encryptedMobinfo);
    requestBean.a("Token", screen);
    addDTokenIfEnabled(newFlow,requestBean);
    return requestBean;
  }

  public static o buildIfscRequest(String firstPan, String encryptedMobinfo, String encryptedOtp, boolean newFlow) {
    o requestBean = new o();
    requestBean.a("FirstPan", firstPan);
    requestBean.a("IFSCCode", encryptedMobinfo);
    requestBean.a("PayMode", encryptedOtp);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * Keys are filled by position: PayMode takes tranId, City takes payMode, Branch takes city and
   * Address takes branch.
   */
  public static o buildBankDetailsRequest(String id, String tranId, String bankActTypeVal, String bankActNo,
                                          String bankName, String bankCode, String ifscCode, String payMode,
                                          String city, String branch, String firstPan, boolean newFlow) {
    o requestBean = new o();
    requestBean.a("Id", id);
    requestBean.a("PayMode", tranId);
    requestBean.a("BankActTypeVal", bankActTypeVal);
    requestBean.a("BankActNo", bankActNo);
    requestBean.a("BankName", bankName);
    requestBean.a("BankCode", bankCode);
    requestBean.a("IFSCCode", ifscCode);
    requestBean.a("City", payMode);
    requestBean.a("Branch", city);
    requestBean.a("Address", branch);
    requestBean.a("FirstPan", firstPan);
    addTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * Token is "" for non-distributor users whatever screen holds. Mode is added only when is_mode
   * is true, and DToken only in the new flow.
   */
  public static o buildCorpTokenRequest(String tokenValue, String screen, boolean newFlow, boolean is_mode, String strFloatValue) {
    o requestBean = new o();
    requestBean.a("strChkCorp", tokenValue);
    requestBean.a("Token", !NewInvestorService.isDistributorUser() ? "" : screen);

    if(is_mode) {
      requestBean.a("Mode", strFloatValue);
    }
    addDTokenIfEnabled(newFlow,requestBean);
    return requestBean;
  }

  /**
   * Token is blank unless the user is a distributor. strFolioNo takes id as given, with no
   * encryption. IsNewApp is a plain "Y" in the new flow and "Y" passed through decryptByFlag with
   * false otherwise.
   */
  public static o buildSchemeTypeRequest(String transactionOption, String mName, String screen, String id,
                                         String valueOf, boolean newFlow, String conditionValue) {
    o requestBean = new o();
    requestBean.a("strChkCorp", transactionOption);
    requestBean.a("strSchType", mName);
    requestBean.a("strBrokSchType", screen);
    requestBean.a("strFolioNo", id);
    requestBean.a("Token", !NewInvestorService.isDistributorUser() ? "" : valueOf);

    requestBean.a("IsNewApp", newFlow? "Y" : CommonUtils.decryptByFlag("Y", newFlow));
    addDTokenIfEnabled(newFlow,requestBean);
    return requestBean;
  }

  /**
   * Token is blank unless the user is a distributor. IsNewApp is always a plain "Y", and DToken
   * appears only in the new flow.
   */
  public static o buildSchemeOrderRequest(String transactionOption, String fundName, String folioInfo, String brokSchType,
                                          String screen, String number, String strMode, boolean newFlow) {
    o requestBean = new o();
    requestBean.a("strChkCorp", transactionOption);
    requestBean.a("strSchType", fundName);
    requestBean.a("strSchCD", folioInfo);
    requestBean.a("strBrokSchType", brokSchType);
    requestBean.a("strFolioNo", screen);
    requestBean.a("Token", !NewInvestorService.isDistributorUser() ? "" : number);
    requestBean.a("strMode", strMode);
    requestBean.a("IsNewApp", "Y");
    addDTokenIfEnabled(newFlow, requestBean);
    return requestBean;
  }

  /**
   * In the old flow Token is "" and no DToken is added, so the request carries only an empty
   * Token. In the new flow it carries strFloatValue plus DToken.
   */
  public static o buildTokenFlagRequest(String strFloatValue, boolean newFlow) {
    o requestBean = new o();
    requestBean.a("Token", !newFlow ? "" : strFloatValue);
    addDTokenIfEnabled(newFlow,requestBean);
    return requestBean;
  }

  public static o buildMobileRequest(String mobileNumber, String id, String firstPan) {
    o requestBean = new o();
    requestBean.a("MobNo", mobileNumber);
    requestBean.a("Id", id);
    requestBean.a("FirstPan", firstPan);
    requestBean.a("Source", TransactionApi.encryptPkcs1("II"));
    return requestBean;
  }

  /**
   * Keys follow argument position: UserName takes countryCode, Pwd takes mobNo, FirstInvName takes
   * firstPan and FirstPan takes firstDob. Source is always the encrypted "II".
   */
  public static o buildOtpRegistrationRequest(String countryCode, String mobNo, String otpNo, String id,
                                              String firstPan, String firstEmailId, String firstDob) {
    o requestBean = new o();
    requestBean.a("UserName", countryCode);
    requestBean.a("Pwd", mobNo);
    requestBean.a("OTP", otpNo);
    requestBean.a("Id", id);
    requestBean.a("FirstInvName", firstPan);
    requestBean.a("FirstEmailId", firstEmailId);
    requestBean.a("FirstPan", firstDob);
    requestBean.a("Source", TransactionApi.encryptPkcs1("II"));
    return requestBean;
  }

  public static o buildTranCancelRequest(String id, String firstPan) {
    o requestBean = new o();
    requestBean.a("TranId", id);
    requestBean.a("FirstPan", firstPan);
    return requestBean;
  }

  private static void addTokenIfEnabled(boolean newFlow, o requestBean) {
    if(newFlow)
      addToken(requestBean);
  }


  /**
   * DToken holds the same stored transaction token that addToken writes under "Token". It is added
   * only in the new flow, and an unset preference falls back to "" before encryptIfPresent.
   */
  private static void addDTokenIfEnabled(boolean newFlow, o requestBean) {
    if(newFlow)
      requestBean.a("DToken", NewInvestorService.encryptIfPresent(PreferenceManager.getInstance().getString("user_transaction_token", "")));
  }

  /**
   * The old flow sends Source through decryptByFlag and attaches device details built with a blank
   * UserId. The new flow sends only Source, encrypted by encodeOptionalFolio, and no device
   * details.
   */
  public static o buildSourceRequest( boolean newFlow) {
    o gsonObject = new o();
    if(!newFlow) {
      gsonObject.a("Source", CommonUtils.decryptByFlag("IN", newFlow));
      String json = new f().a(buildEncryptedDeviceDetails(""));
      gsonObject.a("DeviceDetails", json);
      addTokenIfEnabled(newFlow, gsonObject);
    }else
      gsonObject.a("Source", encodeOptionalFolio("ND"));
    return gsonObject;
  }

  /**
   * Same tiers as buildDistributorRequest without FirstPan: "New_Investor" yields an empty
   * request, "New_Investor_Distributor" only Token, anything else AppType then Token. A null
   * investor_case throws NullPointerException.
   */
  public static o buildInvestorTokenRequest(String investor_case, boolean newFlow) {
    o requestBean = new o();
    if(!investor_case.equalsIgnoreCase("New_Investor")) {
      if (!investor_case.equalsIgnoreCase("New_Investor_Distributor"))
        addAppType(NewInvestorService.isDistributorUser(),requestBean, newFlow);
      addToken(requestBean);
    }
    return requestBean;
  }

  public static o buildInvestorAppTypeRequest(String investor_case, boolean newFlow) {
    o requestBean = new o();
    if(!investor_case.equalsIgnoreCase("New_Investor")) {
      if (!investor_case.equalsIgnoreCase("New_Investor_Distributor"))
        addAppType(NewInvestorService.isDistributorUser(),requestBean, newFlow);
      addToken(requestBean);
    }
    return requestBean;
  }

  public static o buildKycRequest(String investor_case, String id, String firstPan, String convDiv1, String convDiv2, String convDiv3,
                                  String taxStatusVal1, String taxStatusVal2, String taxStatusVal3, String bankActTypeVal1,
                                  String bankActTypeVal2, String bankActTypeVal3, String firstPan1, String firstPan2,
                                  String shGrossAnualInc, String fhOccupation, String fhGrossAnualInc, String fhIndividual,
                                  String fhOtherInfo, String shIndividual, String shOtherInfo, String addressType, boolean newFlow) {
    // Keys are filled strictly by argument position, not by parameter name. For example,
    // PlaceOfBirth takes fhGrossAnualInc, Occupation takes fhIndividual, FirstPan takes
    // shGrossAnualInc and IsFatca takes fhOccupation. Reordering arguments at a call site changes
    // which key receives each value.
    o gsonObject = new o();
    gsonObject.a("Id", id);
    gsonObject.a("PanNo", firstPan);
    gsonObject.a("BirthCountryCode",  convDiv1);
    gsonObject.a("CitizenCountryCode", convDiv2);
    gsonObject.a("TaxCountryCode1", convDiv3);
    gsonObject.a("TaxCountryCode2", taxStatusVal1);
    gsonObject.a("TaxCountryCode3", taxStatusVal2);

    gsonObject.a("TaxIdText1", taxStatusVal3);
    gsonObject.a("TaxIdText2", bankActTypeVal1);
    gsonObject.a("TaxIdText3", bankActTypeVal2);

    gsonObject.a("IdType1", bankActTypeVal3);
    gsonObject.a("IdType2", firstPan1);
    gsonObject.a("IdType3", firstPan2);

    gsonObject.a("FirstPan", shGrossAnualInc);

    gsonObject.a("IsFatca", fhOccupation);

    // Three tiers, matched without regard to case. "New_Investor" gets none of this block.
    // "New_Investor_Distributor" gets Token only. Any other value gets Token, the six profile keys
    // and AppType. A null investor_case throws NullPointerException here.
    if(!investor_case.equalsIgnoreCase("New_Investor")) {

      addToken(gsonObject);

      if(!investor_case.equalsIgnoreCase("New_Investor_Distributor")){
        gsonObject.a("PlaceOfBirth", fhGrossAnualInc);
        gsonObject.a("Occupation", fhIndividual);
        gsonObject.a("GrossIncome", fhOtherInfo);
        gsonObject.a("SourceWealth", shIndividual);
        gsonObject.a("PepStatus", shOtherInfo);
        gsonObject.a("AddressType", addressType);
        addAppType(NewInvestorService.isDistributorUser(), gsonObject, newFlow);
      }
    }
    return gsonObject;
  }

  /**
   * Reads "user_transaction_token" on every call, so the request carries whatever token is stored
   * at build time. An absent preference yields "" passed to encryptIfPresent.
   */
  public static void addToken(o gsonObject) {
    gsonObject.a("Token", NewInvestorService.encryptIfPresent(PreferenceManager.getInstance().getString("user_transaction_token", "")));
  }

  /**
   * AppType is "D" for distributor users and "I" otherwise, passed through encryptIfPresent.
   */
  public static void addAppType(boolean distributorUser, o gsonObject, boolean new_Investor) {
    gsonObject.a("AppType", NewInvestorService.encryptIfPresent(distributorUser ? "D" : "I"));
  }

  public static o buildInvestorDeclarationRequest(String investor_case, boolean newFlow) {
    o gsonObject = new o();
    if(!investor_case.equalsIgnoreCase("New_Investor")) {
      addToken(gsonObject);
      if(!investor_case.equalsIgnoreCase("New_Investor_Distributor")){
        addAppType(NewInvestorService.isDistributorUser(), gsonObject, newFlow);
      }
    }
    return gsonObject;
  }

  /**
   * IsNewApp takes the fifth argument, folioNo, rather than a fixed "Y". Token is added before
   * AppType.
   */
  public static o buildModeUserFlagRequest(String url, String userAgent, String applicantName, String userId, String folioNo, String gCaptchaResponse, boolean newFlow) {
    o gsonObject = new o();
    gsonObject.a("Mode", url);
    gsonObject.a("UserId", userAgent);
    gsonObject.a("FolioNo", applicantName);
    gsonObject.a("PanNo", userId);

    gsonObject.a("IsNewApp", folioNo);

    addToken(gsonObject);
    addAppType(NewInvestorService.isDistributorUser(), gsonObject, newFlow);
    return gsonObject;
  }

  public static o buildModeUserRequest(String url, String userAgent, String applicantName, String userId, boolean newFlow) {
    o gsonObject = new o();
    gsonObject.a("Mode", url);
    gsonObject.a("UserId", userAgent);
    gsonObject.a("FolioNo", applicantName);
    gsonObject.a("PanNo", userId);

    gsonObject.a("IsNewApp", "Y");

    addToken(gsonObject);
    addAppType(NewInvestorService.isDistributorUser(), gsonObject, newFlow);
    return gsonObject;
  }

  /**
   * UserId and PanNo are always sent blank. AppType is computed here the same way addAppType does
   * it.
   */
  public static o buildAppTypeRequest(String url, String userAgent, String applicantName, String userId) {
    o gsonObject = new o();
    gsonObject.a("Mode", url);
    gsonObject.a("UserId", "");
    gsonObject.a("FolioNo", applicantName);
    gsonObject.a("PanNo", "");

    gsonObject.a("IsNewApp", "Y");
    gsonObject.a("AppType", NewInvestorService.encryptIfPresent(NewInvestorService.isDistributorUser() ? "D" : "I"));

    addToken(gsonObject);
    return gsonObject;
  }

  public static o buildFolioSchemeRequest(boolean isCrossFlow, String applicantName, String userAgent, String city,
                                          String schems, String otp, String strToken, String url) {
    o o = new o();
    o.a("FolioNo", CommonUtils.decryptValue(applicantName));
    o.a("SchemeCode", userAgent);
    o.a("Amount", city);
    o.a("Units", schems);
    o.a("Token", otp);
    o.a("Mode", url);
    o.a("Version", "1.0");

    // Cross flow sends a plain, unencrypted "D" as AppType, a blank SchemeCodeTo and Source "ID".
    // Otherwise AppType is strToken and neither SchemeCodeTo nor Source is present.
    if(isCrossFlow) {
      o.a("AppType", "D");
      o.a("SchemeCodeTo", "");
      o.a("Source", "ID");
    }else
      o.a("AppType", strToken);
    return o;
  }

  public static o buildRedeemModeRequest(String strMode, String applicantName, String userAgent, String folioNo,
                                         String schems, String email, String schemeType, String ruFlag,
                                         String strToken, String type, String source) {
    o o = new o();
    o.a("Mode", strMode);
    o.a("FolioNo", CommonUtils.decryptValue(applicantName));
    o.a("ApproxLoadAmt", userAgent);
    o.a("SchCode1", folioNo);
    o.a("SchCode2", schems);
    o.a("Units", email);
    o.a("Amount", schemeType);
    o.a("ExitLoadTick", ruFlag);
    o.a("Token", strToken);
    o.a("AppType", type);
    o.a("Source", source);
    o.a("Version", "1.0");
    return o;
  }

  public static o buildFolioHistoryUserRequest(String folioNo, String dateFrom, String dateTo,
                                               String schems, String euin, String schCode, String dateRange,
                                               String transactionType, String strMode, String applicantName) {
    o requestBean = new o();
    requestBean.a("p_strfolionumber", CommonUtils.decryptValue(folioNo));
    requestBean.a("p_strFromdate", dateFrom);
    requestBean.a("p_strtodate", dateTo);
    requestBean.a("p_strschemecode", schems);
    requestBean.a("p_strTrxnType", euin);
    requestBean.a("p_strSchemeType", schCode);
    requestBean.a("Deltype", dateRange);
    requestBean.a("Token", transactionType);

    requestBean.a("Mode", strMode);
    requestBean.a("UserId", CommonUtils.decryptValue(applicantName));

    requestBean.a("Version", "1.0");
    return requestBean;
  }

  /**
   * Same keys as buildFolioHistoryUserRequest, plus PanNo from decryptValue, a fixed Source "ID"
   * and Index "0".
   */
  public static o buildPanHistoryRequest(String folioNo, String dateFrom, String dateTo,
                                               String schems, String euin, String schCode, String dateRange,
                                               String transactionType, String strMode, String applicantName, String mConvDiv1) {
    o requestBean = new o();
    requestBean.a("p_strfolionumber", CommonUtils.decryptValue(folioNo));
    requestBean.a("p_strFromdate", dateFrom);
    requestBean.a("p_strtodate", dateTo);
    requestBean.a("p_strschemecode", schems);
    requestBean.a("p_strTrxnType", euin);
    requestBean.a("p_strSchemeType", schCode);
    requestBean.a("Deltype", dateRange);
    requestBean.a("Token", transactionType);

    requestBean.a("Mode", strMode);
    requestBean.a("UserId", CommonUtils.decryptValue(applicantName));

    requestBean.a("Version", "1.0");

    requestBean.a("PanNo", CommonUtils.decryptValue(mConvDiv1));
    requestBean.a("Source", "ID");
    requestBean.a("Index", "0");

    return requestBean;
  }

  /**
   * The credential pair is chosen by BuildFlavor.isProduction() on each call.
   */
  public static String buildCredentials() {
    o o = new o();
    if(BuildFlavor.isProduction()) {
      o.a("username", "PROD_USERNAME_PLACEHOLDER");
      o.a("password", "PROD_PASSWORD_PLACEHOLDER");
    }else {
      o.a("username", "TEST_USERNAME_PLACEHOLDER");
      o.a("password", "TEST_PASSWORD_PLACEHOLDER");
    }
    return o.toString();
  }

  public static String toJson(Object src) {
    return new f().b(src);
  }

  /**
   * Builds a new map on each call, so callers may add headers. The stored channel token is used as
   * is; with none stored, Authorization is still set, to "".
   */
  public static Map<String, String> getAuthHeaders() {
    HashMap<String, String> headers = new HashMap<>();
    headers.put("Authorization", getChannelToken());
    return headers;
  }

  private static String getChannelToken() {
    return PreferenceManager.getInstance().getString("channel_access_token", "");
  }
}
