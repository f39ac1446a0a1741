/*
 * Runs the server calls of a new-investor onboarding flow: tax status, KYC, PAN, mobile number,
 * bank details, scheme lists, purchase, FATCA, compliance texts, OTP, user creation and folio
 * creation. Each public method builds a request body, picks an endpoint by user type and sends it
 * through the RequestHandler singleton. Replies are either handed to the caller's listener or
 * stored on shared session singletons (InvestorSession profile and contact, TransactionCache,
 * DistributorSession), after which the listener gets onSuccess(null) and reads the stored data.
 * User type, Guid and tokens are read from PreferenceManager on each call. Some calls depend on
 * earlier ones: scheme codes attach to scheme types loaded before them, and folio creation reads
 * the mandate stored by the PAN submit.
 */
package com.briteTo.newinvestor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.io.gsonencrypters.EncryptedStringSerializer;
import com.briteTo.io.model.BankRecord;
import com.briteTo.newinvestor.request.RecordHeader;
import com.briteTo.newinvestor.request.TransactionRequest;
import com.briteTo.newinvestor.model2.BankAccount;
import com.briteTo.newinvestor.model2.BankDetails;
import com.briteTo.newinvestor.model2.Country;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.IdentityCode;
import com.briteTo.newinvestor.model2.InvestorAccount;
import com.briteTo.newinvestor.model2.InvestorForm;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.model2.KycTaxStatusItem;
import com.briteTo.newinvestor.model2.NameCodePair;
import com.briteTo.newinvestor.model2.NewRecord;
import com.briteTo.newinvestor.model2.StatusAck;
import com.briteTo.newinvestor.model2.StatusReply;
import com.briteTo.newinvestor.model2.StatusResponse;
import com.briteTo.newinvestor.model2.StatusResult;
import com.briteTo.newinvestor.model.ApiResponse;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NomineeDetails;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.newinvestor.model.TransactionSummary;
import com.briteTo.model.SchemeSummary;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.ComplianceContent;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.api.model.SubmitFatcaResponse;
import com.briteTo.transaction.fatca.FatcaInfo;
import com.briteTo.transaction.fatca.model.FatcaDetails;
import com.briteTo.transaction.model.KycForm;
import com.briteTo.transaction.purchase.PurchaseEntry2;
import com.briteTo.transaction.purchase.model.ComboInvestmentRequest;
import com.briteTo.transaction.purchase.model.ComboInvestmentResponse;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.utils.AppConstants;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;

public class NewInvestorService {

    /**
     * Tag for every AppLogger.debug call in this class.
     */
    private static final String logTag = NewInvestorService.class.getSimpleName();


    /**
     * Loads the list of tax statuses and stores it on the investor profile through
     * setInsuranceCovers. The listener receives null on success, so callers read the list from
     * InvestorSession afterwards.
     */
    public static void fetchTaxStatus(final ResultListener listener) {
        if (listener != null) {
            String url;
            // Endpoint choice repeated throughout: distributor users go through
            // OAuthHelper.buildInvestorUrl with the same action constant, everyone else through
            // ServiceEndpoints.buildUrl. The same isDistributorUser() value is also passed as the
            // first argument of sendAuthenticatedRequest, so URL and send mode stay paired.
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_TAX_STATUS, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_TAX_STATUS, null);
            }
            // The response type is given as an anonymous TypeToken subclass because a class
            // literal cannot carry the generic ArrayList<KycTaxStatusItem>; Gson reads the element
            // type from it.
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, TransactionRequests.buildSourceRequest(isDistributorUser()).toString(),
                    new TypeToken<ArrayList<KycTaxStatusItem>>() {
                    }.getType(), 180000, (ArrayList<KycTaxStatusItem> response) -> {
                        if (response != null) {
                            AppLogger.debug(logTag, "Success - TAX status list :" + response.size());
                            // With no profile in the session the list is dropped, yet the listener
                            // is still told the call succeeded.
                            if (InvestorSession.getInstance().getProfile() != null) {
                                InvestorSession.getInstance().getProfile().setInsuranceCovers(response);
                                // Only the first element's date is saved, and only when the list
                                // is non-empty and both the element and its date are non-null.
                                // Each successful fetch overwrites the "current_date" preference.
                                if (!response.isEmpty() && response.get(0) != null && response.get(0).getCurrentDate() != null)
                                    PreferenceManager.getInstance().putString("current_date", response.get(0).getCurrentDate());
                            }
                            // Null result on purpose: the data now lives on the profile.
                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, "Success - TAX status list - null response");
                            // A reply that parses to null is reported as error code 21, the same
                            // code every method in this class uses for an empty reply.
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, "Failed - TAX status list :");
                        // Transport and parse failures go to TransactionApi.handleError, which
                        // reports them to the same listener.
                        TransactionApi.handleError(error, listener);
                    }, false);
        }
    }

    /**
     * Checks KYC status for up to three PANs and a tax status. Unlike most fetches here, the
     * KycStatus reply is not stored; it goes straight to the listener.
     */
    public static void fetchKycStatus(String firstPan, String secondPan,
                                      String thirdPan, String taxStatus, ResultListener listener) {
        if (listener != null) {
            AppLogger.debug(logTag, String.format("Fetch KY status :- FirstPan : %1$s, \nSecondPan : %2$s, \nThirdPan : %3$s, \nTax status %4$s", firstPan, secondPan, thirdPan, taxStatus));
            // The logged body is built from the raw arguments, while the body actually sent is
            // built from the values passed through CommonUtils.decryptByFlag. The two can differ,
            // so the log is not a copy of the wire request.
            AppLogger.debug(logTag, TransactionRequests.buildPanTaxRequest(firstPan, secondPan, thirdPan, taxStatus, isDistributorUser(), "8.12").toString());

            // Every field, including the constant version string "8.12", is passed through
            // decryptByFlag with the distributor flag before the real body is built.
            String panPan = CommonUtils.decryptByFlag(firstPan, isDistributorUser());
            String panSecondPan = CommonUtils.decryptByFlag(secondPan, isDistributorUser());
            String panThirdPan = CommonUtils.decryptByFlag(thirdPan, isDistributorUser());
            String panTax = CommonUtils.decryptByFlag(taxStatus, isDistributorUser());
            String versioncode = CommonUtils.decryptByFlag("8.12", isDistributorUser());
            String url;

            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_KYC_CHECK_DISTRIBUTOR, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_KYC_CHECK, null);
            }

            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url,
                    TransactionRequests.buildPanTaxRequest(panPan, panSecondPan, panThirdPan, panTax, isDistributorUser(), versioncode).toString(),
                    KycStatus.class, 60000, response -> {
                        if (response != null) {
                            AppLogger.debug(logTag, "Fetching KYC status Successful");
                            // The reply object is passed on unchanged; callers inspect its fields
                            // themselves.
                            listener.onSuccess(response);
                        } else {
                            AppLogger.debug(logTag, "Fetching KYC status Successful - null response");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " KYC Failed to Fetch!");
                        TransactionApi.handleError(error, listener);

                    }, true);
        }
    }

    /**
     * Submits the investor's mobile number with a reason for the first PAN. Name and number come
     * from preferences, not from the caller.
     */
    public static void submitMobileNumber(String firstPan, String reason, final ResultListener listener) {
        if (listener != null) {
            // The country code is used only in the fallback below.
            String code = PreferenceManager.getInstance().getString("Country_Code", "");
            String mobileno = null;
            String name = null;
            String prefix = null;
            // Only distributors read the distributor name and number; for other users both stay
            // null and the fallbacks below always apply.
            if (isDistributorUser()) {
                mobileno = PreferenceManager.getInstance().getString("distributor_mobile_number", "");
                name = PreferenceManager.getInstance().getString("distributor_name", "");
            }

            // TextUtils.isEmpty is true for null and "", so a distributor with no stored number
            // also falls back. The code and number are joined with no separator: code "AB" and
            // number "123" give "AB123".
            if (TextUtils.isEmpty(mobileno)) {
                mobileno = (code + PreferenceManager.getInstance().getString("Mobile_Number", ""));

            }
            if (TextUtils.isEmpty(name)) {
                name = PreferenceManager.getInstance().getString("Name", "");
            }
            // "ND" for distributors and "IN" otherwise, the same pair createProsFolio sends as
            // AppType.
            prefix = isDistributorUser() ? "ND" : "IN";

            AppLogger.debug(logTag, String.format("Submit Mobile number :- FirstPan : %1$s, \nReason : %2$s, \nInvestor Name : %3$s, \nMobile Number : %4$s ", firstPan, reason, name, mobileno));
            AppLogger.debug(logTag, TransactionRequests.buildNameReasonRequest(name, reason, firstPan, mobileno, "", isDistributorUser(), prefix).toString());

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SUBMIT_MOBILE_NO, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SUBMIT_MOBILE_NO, null);
            }


            String finalName = name;
            String finalMobileno = mobileno;
            String finalPrefix = prefix;
            // The empty fifth argument is the only value sent without going through decryptByFlag;
            // the prefix is passed through it like the other fields.
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url,
                    TransactionRequests.buildNameReasonRequest(CommonUtils.decryptByFlag(finalName, isDistributorUser()),
                            CommonUtils.decryptByFlag(reason, isDistributorUser()), CommonUtils.decryptByFlag(firstPan, isDistributorUser()),
                            CommonUtils.decryptByFlag(finalMobileno, isDistributorUser()),
                            "", isDistributorUser(), CommonUtils.decryptByFlag(finalPrefix, isDistributorUser())).toString(),
                    StatusAck.class, 180000, (StatusAck response) -> {
                        AppLogger.debug(logTag, " Mobile number submit success ");

                        // Success here means status "1", compared case-insensitively; the other
                        // submit calls in this class expect "Y". A null reply, an empty status or
                        // any other value is reported as error 21 even though the HTTP call itself
                        // worked.
                        if (response != null && !TextUtils.isEmpty(response.getStatus()) && response.getStatus().equalsIgnoreCase("1")) {
                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, " Mobile number submit success- { Response NULL or status not '1' } ");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Mobile number submit Failed! ");
                        TransactionApi.handleError(error, listener);
                    }, true);
        }
    }

    /**
     * Submits up to three PAN and name pairs with the tax status and KYC type. The
     * IdStatusResponse reply is stored as the contact's mandate, whose id createProsFolio later
     * sends as Tranid.
     */
    public static void submitPanDetails(String firstPan, String firstPanName, String secondPan, String secondPanName,
                                        String thirdPan, String thirdPanName, String taxStatus, String kycType,
                                        final ResultListener listener) {
        if (listener != null) {
            AppLogger.debug(logTag, String.format("Submit PAN Details :- FirstPan : %1$s, \nFirst Pan Name : %2$s, \nsecondPan : %3$s, \nSecond Pan Name : %4$s \nThirdPan : %5$s, \nThird Pan Name : %6$s, \nTax status : %7$s, \nkycType : %8$s", firstPan, firstPanName, secondPan, secondPanName, thirdPan, thirdPanName, taxStatus, kycType));
            AppLogger.debug(logTag, TransactionRequests.buildJointHolderRequest(firstPan, firstPanName, secondPan, secondPanName, thirdPan, thirdPanName, taxStatus, kycType, isDistributorUser()).toString());

            String panfirstPan = CommonUtils.decryptByFlag(firstPan, isDistributorUser());
            String panfirstPanName = CommonUtils.decryptByFlag(firstPanName, isDistributorUser());
            String pansecondPan = CommonUtils.decryptByFlag(secondPan, isDistributorUser());
            String pansecondPanName = CommonUtils.decryptByFlag(secondPanName, isDistributorUser());
            String panthirdPan = CommonUtils.decryptByFlag(thirdPan, isDistributorUser());
            String panthirdPanName = CommonUtils.decryptByFlag(thirdPanName, isDistributorUser());
            String panTaxStatus = CommonUtils.decryptByFlag(taxStatus, isDistributorUser());
            // A null kycType stays null in the body instead of going through decryptByFlag; every
            // other field is passed through it unconditionally.
            String panKycType = kycType != null ? CommonUtils.decryptByFlag(kycType, isDistributorUser()) : null;

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SUBMIT_PAN_DETAILS, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SUBMIT_PAN_DETAILS, null);
            }

            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url,
                    TransactionRequests.buildJointHolderRequest(panfirstPan, panfirstPanName, pansecondPan, pansecondPanName, panthirdPan,
                            panthirdPanName, panTaxStatus, panKycType, isDistributorUser()).toString(),
                    IdStatusResponse.class, 180000, (IdStatusResponse panResponse) -> {
                        if (panResponse != null) {
                            AppLogger.debug(logTag, " Pan details submit success ");

                            // Without a contact the reply is dropped but success is still
                            // reported. createProsFolio then finds no mandate and sends "" (after
                            // decryptByFlag) as its transaction id.
                            if (InvestorSession.getInstance().getContact() != null)
                                InvestorSession.getInstance().getContact().setMandate(panResponse);

                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, " Pan details submit success - null response");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Pan details submit Failed! ");
                        TransactionApi.handleError(error, listener);
                    }, true);
        }
    }

    /**
     * Loads the details saved earlier for a PAN and a secondary id. The InvestorForm is stored as
     * the profile's contact details, the same object createProsFolio later writes the folio number
     * into.
     */
    public static void fetchSavedDetails(String fristPan, String secondaryId, ResultListener listener) {
        if (listener != null) {
            AppLogger.debug(logTag, "Fetch SAVED details : \n" + TransactionRequests.buildIdRequest(fristPan, secondaryId, isDistributorUser()).toString());

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SAVED_DETAILS, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SAVED_DETAILS, null);
            }

            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url,
                    TransactionRequests.buildIdRequest(CommonUtils.decryptByFlag(fristPan, isDistributorUser()),
                            CommonUtils.decryptByFlag(secondaryId, isDistributorUser()),
                            isDistributorUser()).toString(), InvestorForm.class,
                    180000, (InvestorForm response) -> {
                        AppLogger.debug(logTag, " Saved details fetching Success ");

                        if (response != null) {
                            // Without a profile the form is discarded; the listener still gets
                            // success.
                            Portfolio portfolio = InvestorSession.getInstance().getProfile();
                            if (portfolio != null) {
                                portfolio.setContactDetails(response);
                            }

                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, " Saved details fetching Success - null response ");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Saved details fetching Failed! ");
                        TransactionApi.handleError(error, listener);
                    }, true);
        }
    }

    /**
     * Package-private. Builds one NomineeDetails body from holding type, contact data, PAN and up
     * to three nominees, and reports the StatusResult on success.
     */
    static void submitNewInvestorDetails(Customer nominee1, Customer nominee2, Customer nominee3,
                                         String regNumber, String holdingType, String nomineeOpted,
                                         String email, String mobile, String offLandline,
                                         String resLandline, String panNo,
                                         final ResultListener<StatusResult> listener) {
        if (listener != null) {
            // Parameter-to-field mapping to keep when adding fields: regNumber goes to clientId,
            // holdingType to modeHolding, nomineeOpted to nomination and panNo to firstPan.
            NomineeDetails nomineeDetails = new NomineeDetails();
            nomineeDetails.clientId = regNumber;
            nomineeDetails.modeHolding = holdingType;
            nomineeDetails.nomination = nomineeOpted;
            nomineeDetails.emailId = email;
            nomineeDetails.mobile = mobile;
            nomineeDetails.offLandline = offLandline;
            nomineeDetails.resLandline = resLandline;
            nomineeDetails.firstPan = panNo;


            // An absent nominee has every field set to "" rather than left null. Gson skips null
            // fields by default, so the blanks keep all nominee keys present in the JSON body.
            if (nominee1 == null) {
                nomineeDetails.nomineeName = "";
                nomineeDetails.relationship = "";
                nomineeDetails.nomineeAddr = "";
                nomineeDetails.nomineeDob = "";
                nomineeDetails.nomineeMinor = "";
                nomineeDetails.guardName = "";
                nomineeDetails.nomPercentage1 = "";
            } else {
                // The relationship comes from the nominee's code and the address is always blank.
                // Unlike nominees two and three, the first nominee's date of birth is sent whether
                // or not the minor flag is set.
                nomineeDetails.nomineeName = nominee1.getName();
                nomineeDetails.relationship = nominee1.getCode();
                nomineeDetails.nomineeAddr = "";
                nomineeDetails.nomineeDob = nominee1.getDob();
                nomineeDetails.nomineeMinor = nominee1.getMinorFlag();
                nomineeDetails.guardName = nominee1.getGuardName();
                nomineeDetails.nomPercentage1 = nominee1.getPercentage();
            }

            if (nominee2 == null) {
                nomineeDetails.nomineeName2 = "";
                nomineeDetails.nomineeRelationship2 = "";
                nomineeDetails.nomineeAddr1 = "";
                nomineeDetails.nomineeDob2 = "";
                nomineeDetails.nomineeMinor2 = "";
                nomineeDetails.guardName2 = "";
                nomineeDetails.nomPercentage2 = "";
            } else {
                nomineeDetails.nomineeName2 = nominee2.getName();
                nomineeDetails.nomineeRelationship2 = nominee2.getCode();
                // The address keys run one behind the nominee number: nominee 2 uses nomineeAddr1
                // and nominee 3 uses nomineeAddr2. Keep this mapping when touching the fields.
                nomineeDetails.nomineeAddr1 = "";

                nomineeDetails.nomineeMinor2 = nominee2.getMinorFlag();
                // The date of birth is sent only when the minor flag is "Y" in any case. A flag of
                // "n" gives a blank date. The flag must be non-null, since equalsIgnoreCase is
                // called on it.
                if (nominee2.getMinorFlag().equalsIgnoreCase("Y")) {
                    nomineeDetails.nomineeDob2 = nominee2.getDob();

                } else {
                    nomineeDetails.nomineeDob2 = "";
                }

                nomineeDetails.guardName2 = nominee2.getGuardName();
                nomineeDetails.nomPercentage2 = nominee2.getPercentage();
            }

            if (nominee3 == null) {
                nomineeDetails.nomineeName3 = "";
                nomineeDetails.nomineeRelationship3 = "";
                nomineeDetails.nomineeAddr2 = "";
                nomineeDetails.nomineeMinor3 = "";
                nomineeDetails.nomineeDob3 = "";
                nomineeDetails.guardName3 = "";
                nomineeDetails.nomPercentage3 = "";
            } else {
                nomineeDetails.nomineeName3 = nominee3.getName();
                nomineeDetails.nomineeRelationship3 = nominee3.getCode();
                nomineeDetails.nomineeAddr2 = "";

                nomineeDetails.nomineeMinor3 = nominee3.getMinorFlag();
                // Same rule as for nominee 2: date of birth only for a minor, and a non-null minor
                // flag is required.
                if (nominee3.getMinorFlag().equalsIgnoreCase("Y")) {
                    nomineeDetails.nomineeDob3 = nominee3.getDob();

                } else {
                    nomineeDetails.nomineeDob3 = "";
                }

                nomineeDetails.guardName3 = nominee3.getGuardName();
                nomineeDetails.nomPercentage3 = nominee3.getPercentage();
            }
            // This plain Gson instance only writes the debug log.
            Gson gson = new Gson();
            AppLogger.debug(logTag, gson.toJson(nomineeDetails));

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SUBMIT_DETAILS, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SUBMIT_DETAILS, null);
            }

            // The real body is written by a Gson whose String adapter is
            // EncryptedStringSerializer, built with true for non-distributor users. Every String
            // field, the blank nominee fields included, passes through it.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(String.class, new EncryptedStringSerializer(!isDistributorUser()));
            Gson requestgson = builder.create();
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, requestgson.toJson(nomineeDetails),
                    StatusResult.class, 180000, (StatusResult response) -> {
                        AppLogger.debug(logTag, " Submitting new Investor details successful!");

                        // Only status "Y" (any case) counts as success, and the whole StatusResult
                        // then goes to the listener; anything else is error 21.
                        if (response != null && "Y".equalsIgnoreCase(response.getStatus())) {
                            listener.onSuccess(response);
                        } else {
                            AppLogger.debug(logTag, " Submitting new Investor details successful! - null response");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Submitting new Investor details Failed! ");
                        TransactionApi.handleError(error, listener);
                    }, true);
        }
    }

    /**
     * Empty-safe wrapper around TransactionApi.encryptPkcs1: null or "" returns "" without calling
     * it. The bodies sent through sendRequestWithBody use this for each field.
     */
    public static String encryptIfPresent(String input) {
        return !TextUtils.isEmpty(input) ? TransactionApi.encryptPkcs1(input) : "";
    }

    /**
     * Loads the occupation list and stores it where the given category keeps its data. Routing
     * depends on both isNewInvestor and the user type.
     */
    public static void fetchOccupationList(boolean isNewInvestor, AppConstants.InvestorCategory category, String fristPan, ResultListener listener) {
        if (listener != null) {
            AppLogger.debug(logTag, String.format("Occupation :- FirstPan : %1$s", fristPan));
            AppLogger.debug(logTag, TransactionRequests.buildDistributorRequest(fristPan, getNewInvestorUserType(), false).toString());

            String url;

            // Three routes. A new investor who is not a distributor uses ServiceEndpoints with
            // NEW_INVESTOR_OCCUPATION_LIST. An existing non-distributor investor (mergedPems true)
            // uses OAuthHelper with the _NEW action. Any distributor uses OAuthHelper with the
            // plain action.
            boolean mergedPems = !isNewInvestor && !isDistributorUser();
            if (isNewInvestor && !isDistributorUser()) {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_OCCUPATION_LIST, null);
            } else {
                url = OAuthHelper.getInstance().buildInvestorUrl(mergedPems ? PortalAction.NEW_INVESTOR_OCCUPATION_LIST_NEW : PortalAction.NEW_INVESTOR_OCCUPATION_LIST, null, 1);
            }

            // The first argument, !isNewInvestor || isDistributorUser(), is exactly the negation
            // of the ServiceEndpoints branch, so that route is sent with false and both
            // OAuthHelper routes with true. The decryptByFlag flag and the last builder argument
            // follow the same split.
            RequestHandler.getInstance().sendAuthenticatedRequest(!isNewInvestor || isDistributorUser(), 1, url,
                    TransactionRequests.buildDistributorRequest(CommonUtils.decryptByFlag(fristPan, isNewInvestor && !isDistributorUser() ? false : true), getNewInvestorUserType(), isNewInvestor && !isDistributorUser() ? true : false).toString(),
                    new TypeToken<ArrayList<InvestorAccount>>() {
                    }.getType(), 180000, (ArrayList<InvestorAccount> response) -> {
                        if (response != null) {
                            AppLogger.debug(logTag, " successful to fetch occupation list fro server : " + response.size());
                            // Category picks the store: DISTRIBUTOR writes to DistributorSession's
                            // FATCA details, INVESTOR to TransactionCache's FATCA info,
                            // NEW_INVESTOR to the profile. The switch has no default, so any other
                            // category stores nothing and still reports success.
                            switch (category) {
                                case DISTRIBUTOR:
                                    notifyDistributorOccupations(response);
                                    break;
                                case INVESTOR:
                                    notifyInvestorOccupations(response);
                                    break;
                                case NEW_INVESTOR:
                                    storeNewInvestorOccupations(response);
                                    break;
                            }

                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, " successful to fetch occupation list fro server - null response");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Failed to fetch occupation list fro server! ");
                        TransactionApi.handleError(error, listener);
                    }, true);
        }
    }

    /**
     * Does nothing when TransactionCache holds no FATCA info, so that info must exist before the
     * fetch for the list to be kept.
     */
    private static void notifyInvestorOccupations(ArrayList<InvestorAccount> response) {
        FatcaInfo info = TransactionCache.getInstance().getFatca();
        if (info != null) {
            info.setAccounts(response);
        }
    }

    /**
     * Same as the investor variant but on DistributorSession; it is a no-op without FATCA details.
     */
    private static void notifyDistributorOccupations(ArrayList<InvestorAccount> response) {
        FatcaInfo info = DistributorSession.getInstance().getFatcaDetails();
        if (info != null) {
            info.setAccounts(response);
        }
    }

    /**
     * The occupation list for new investors is kept on the profile through setBeneficiaries.
     */
    private static void storeNewInvestorOccupations(ArrayList<InvestorAccount> response) {
        if (InvestorSession.getInstance().getProfile() != null)
            InvestorSession.getInstance().getProfile().setBeneficiaries(response);
    }

    /* KYC  - START*/

    public static void submitKycDetails(String fourthPan, String firstOccupation, String firstGrossIncome, String firstIndividual,
                                        String firstOtherInfo, String secondOccupation, String secondGrossIncome, String secondIndividual,
                                        String secondOtherInfo, String thirdOccupation, String thirdGrossIncome, String thirdIndividual,
                                        String thirdOtherInfo, String panNumber, String firstBirthPlace, String secondBirthPlace,
                                        String thirdBirthPlace, String firstWealthSource, String secondWealthSource, String thirdWealthSource,
                                        String firstAddressType, String secondAddressType, String thirdAddressType,
                                        final ResultListener listener) {
        // Submits the KYC details for up to three holders: occupation, gross income, individual
        // flag, other info, birthplace, wealth source and address type each, plus fourthPan and
        // panNumber, 23 strings in all. Only status "Y" counts as success.
        if (listener != null) {
            // The positional indices %1$s to %23$s must match the argument order. Adding a field
            // means renumbering the rest of the format string.
            AppLogger.debug(logTag, String.format("Submit KYC details:- ID : %1$s, \nFirst Occupation : %2$s, \n First gross Income : %3$s,\n First Individual : %4$s,\n First Other Info : %5$s, \n second occupation : %6$s, \n second gross income : %7$s, \n second individual : %8$s, \n second Other Info : %9$s, \n Third Occupation : %10$s, \n Third gross income : %11$s, \n third individual : %12$s,\nThird other info : %13$s, \n First Pan : %14$s, \n first birthplace : %15$s, \n second birthplace : %16$s, \n third birthplace : %17$s, \n\n first wealth source :  %18$s \n second wealth source : %19$s, \n third wealth source : %20$s \n first Address type : %21$s \n second address type : %22$s, \n third address type : %23$s", fourthPan, firstOccupation, firstGrossIncome, firstIndividual, firstOtherInfo, secondOccupation, secondGrossIncome, secondIndividual, secondOtherInfo,
                    thirdOccupation, thirdGrossIncome, thirdIndividual, thirdOtherInfo, panNumber,
                    firstBirthPlace, secondBirthPlace, thirdBirthPlace, firstWealthSource, secondWealthSource,
                    thirdWealthSource, firstAddressType, secondAddressType, thirdAddressType));
            // Logged body built from the raw values; the sent body below uses the decryptByFlag
            // results.
            AppLogger.debug(logTag, TransactionRequests.buildNomineeRequest(fourthPan, firstOccupation, firstGrossIncome,
                    firstIndividual, firstOtherInfo, secondOccupation, secondGrossIncome, secondIndividual, secondOtherInfo,
                    thirdOccupation, thirdGrossIncome, thirdIndividual, thirdOtherInfo, panNumber, firstBirthPlace, secondBirthPlace,
                    thirdBirthPlace, firstWealthSource, secondWealthSource, thirdWealthSource, firstAddressType, secondAddressType,
                    thirdAddressType, isDistributorUser()).toString());

            // Each of the 23 values goes through decryptByFlag with the distributor flag.
            String panfourthPan = CommonUtils.decryptByFlag(fourthPan, isDistributorUser());
            String panfirstOccupation = CommonUtils.decryptByFlag(firstOccupation, isDistributorUser());
            String panfirstGrossIncome = CommonUtils.decryptByFlag(firstGrossIncome, isDistributorUser());
            String panfirstIndividual = CommonUtils.decryptByFlag(firstIndividual, isDistributorUser());
            String panOtherInfo = CommonUtils.decryptByFlag(firstOtherInfo, isDistributorUser());
            String pansecondOccupation = CommonUtils.decryptByFlag(secondOccupation, isDistributorUser());
            String pansecondGrossIncome = CommonUtils.decryptByFlag(secondGrossIncome, isDistributorUser());
            String pansecondIndividual = CommonUtils.decryptByFlag(secondIndividual, isDistributorUser());
            String pansecondOtherInfo = CommonUtils.decryptByFlag(secondOtherInfo, isDistributorUser());
            String panthirdOccupation = CommonUtils.decryptByFlag(thirdOccupation, isDistributorUser());
            String panthirdGrossIncome = CommonUtils.decryptByFlag(thirdGrossIncome, isDistributorUser());
            String panthirdIndividual = CommonUtils.decryptByFlag(thirdIndividual, isDistributorUser());
            String panthirdOtherInfo = CommonUtils.decryptByFlag(thirdOtherInfo, isDistributorUser());
            String panPanNumber = CommonUtils.decryptByFlag(panNumber, isDistributorUser());
            String panfirstBirthPlace = CommonUtils.decryptByFlag(firstBirthPlace, isDistributorUser());
            String panSecondBirthPlace = CommonUtils.decryptByFlag(secondBirthPlace, isDistributorUser());
            String panThirdBirthPlace = CommonUtils.decryptByFlag(thirdBirthPlace, isDistributorUser());
            String panFirstWealthSouce = CommonUtils.decryptByFlag(firstWealthSource, isDistributorUser());
            String panSecondWealthSource = CommonUtils.decryptByFlag(secondWealthSource, isDistributorUser());
            String panThirdWealthSource = CommonUtils.decryptByFlag(thirdWealthSource, isDistributorUser());
            String panFirstAddressType = CommonUtils.decryptByFlag(firstAddressType, isDistributorUser());
            String panSecondAddressType = CommonUtils.decryptByFlag(secondAddressType, isDistributorUser());
            String panThirdAddressType = CommonUtils.decryptByFlag(thirdAddressType, isDistributorUser());


            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SUBMIT_KYC, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SUBMIT_KYC, null);
            }

            // All arguments to buildNomineeRequest are positional Strings, so a swapped pair
            // compiles silently. The order must match the method's parameters and the logged call
            // above.
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, TransactionRequests.buildNomineeRequest(panfourthPan, panfirstOccupation,
                    panfirstGrossIncome, panfirstIndividual, panOtherInfo, pansecondOccupation, pansecondGrossIncome, pansecondIndividual,
                    pansecondOtherInfo, panthirdOccupation, panthirdGrossIncome, panthirdIndividual, panthirdOtherInfo, panPanNumber,
                    panfirstBirthPlace, panSecondBirthPlace, panThirdBirthPlace, panFirstWealthSouce, panSecondWealthSource, panThirdWealthSource,
                    panFirstAddressType, panSecondAddressType, panThirdAddressType, isDistributorUser()).toString(),
                    StatusReply.class, 180000, (StatusReply response) -> {
                        AppLogger.debug(logTag, " Successful to submit KYC details!");

                        // A null reply, an empty status or any status other than "Y"
                        // (case-insensitive) is error 21.
                        if (response != null && (!TextUtils.isEmpty(response.getStatus())) && response.getStatus().equalsIgnoreCase("Y")) {
                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, " Successful to submit KYC details! [Response NULL OR Status NOT Y]");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Failed to submit KYC details");
                        TransactionApi.handleError(error, listener);
                    }, true);
        }
    }

    /* KYC  - END*/

    /* ACCOUNT DETAILS  - START*/

    public static void fetchBankAccountTypes(String firstPan, String taxStatus, ResultListener listener) {
        // Loads the bank account types allowed for a PAN and tax status, stored on the profile
        // through setDocuments; the listener receives null on success.
        if (listener != null) {
            AppLogger.debug(logTag, String.format("Fetch Bank Account Types:- FirstPan : %1$s, \n Tax Status %2$s", firstPan, taxStatus));
            AppLogger.debug(logTag, TransactionRequests.buildTaxStatusRequest(firstPan, taxStatus, isDistributorUser()).toString());

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_BANK_ACCOUNT_TYPES, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_BANK_ACCOUNT_TYPES, null);
            }


            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url,
                    TransactionRequests.buildTaxStatusRequest(CommonUtils.decryptByFlag(firstPan, isDistributorUser()),
                            CommonUtils.decryptByFlag(taxStatus, isDistributorUser()), isDistributorUser()).toString(),
                    new TypeToken<ArrayList<BankAccount>>() {
                    }.getType(), 180000, (ArrayList<BankAccount> response) -> {
                        if (response != null) {
                            AppLogger.debug(logTag, " Successful to get Account types : " + response.size());

                            if (InvestorSession.getInstance().getProfile() != null) {
                                InvestorSession.getInstance().getProfile().setDocuments(response);
                            }

                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, " Successful to get Account types - null response ");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Failed to get Account types");
                        TransactionApi.handleError(error, listener);
                    }, true);
        }
    }

    /**
     * Looks up a bank by IFSC code and pay mode. The BankDetails reply goes to the listener, not
     * into the session.
     */
    public static void fetchBankDetails(String firstPan, String ifscCode, String paymode,
                                        ResultListener listener) {
        if (listener != null) {
            AppLogger.debug(logTag, String.format("Fetch Bank Details :- First Pan : %1$s, \n IFSC Code : %2$s, \n PayMode : %3$s", firstPan, ifscCode, paymode));
            AppLogger.debug(logTag, TransactionRequests.buildIfscRequest(firstPan, ifscCode, paymode, isDistributorUser()).toString());

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_BANK_DETAILS, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_BANK_DETAILS, null);
            }

            // Request fields use the distributor flag for decryptByFlag, while the reply's address
            // below is always passed with true, whatever the user type.
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, TransactionRequests.buildIfscRequest(CommonUtils.decryptByFlag(firstPan, isDistributorUser()), CommonUtils.decryptByFlag(ifscCode, isDistributorUser()), CommonUtils.decryptByFlag(paymode, isDistributorUser()), isDistributorUser()).toString(), BankDetails.class, 180000, (BankDetails response) -> {
                if (response != null) {
                    AppLogger.debug(logTag, " successful to get New Investor Bank Details");

                    // The reply address is read in clear, as the other reply fields are (decrypted
                    // when it comes encrypted).
                    response.setAddress(CommonUtils.decryptByFlag(response.getAddress(), true));

                    listener.onSuccess(response);
                } else {
                    AppLogger.debug(logTag, " successful to get New Investor Bank Details - null response");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, " Failed to get New Investor Bank Details");
                TransactionApi.handleError(error, listener);

            }, true);
        }
    }

    /**
     * Loads the banks available for a purchase. Distributors send the fixed token literal and
     * other users an empty token. The token is sent as is, while the PAN goes through
     * decryptByFlag.
     */
    public static void fetchPurchaseBankList(String firstPan, ResultListener listener) {
        if (listener != null) {
            String token = "";

            if (isDistributorUser()) {
                token = "API_TOKEN_PLACEHOLDER";
            }


            AppLogger.debug(logTag, TransactionRequests.buildFolioDtokenRequest(firstPan, token, isDistributorUser()).toString());

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_PURCHASE_BANK_LIST, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_PURCHASE_BANK_LIST, null);
            }
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, TransactionRequests.buildFolioDtokenRequest(CommonUtils.decryptByFlag(firstPan, isDistributorUser()), token, isDistributorUser()).toString(), new TypeToken<ArrayList<BankRecord>>() {
            }.getType(), 180000, (ArrayList<BankRecord> response) -> {
                if (response != null) {
                    AppLogger.debug(logTag, " successful to get New Investor Purchase Bank Details");
                    // The list is both stored on the profile through setAttachments and handed to
                    // the listener.
                    InvestorSession.getInstance().getProfile().setAttachments(response);
                    listener.onSuccess(response);
                } else {
                    AppLogger.debug(logTag, " successful to get New Investor Purchase Bank Details - null response");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, " Failed to get New Investor Purchase Bank Details");
                TransactionApi.handleError(error, listener);
            }, true);
        }
    }

    /**
     * Submits the chosen bank account. Success means status "Y" in any case.
     */
    public static void submitBankDetails(String id, String payMode, String accountType, String accountNumber,
                                         String bankName, String bankCode, String ifscCode, String city, String bankBranch,
                                         String address, String firstPan, ResultListener listener) {
        if (listener != null) {
            AppLogger.debug(logTag, String.format(" Submit Bank Details:- Id : %1$s, \n PayMode : %2$s, \n Account type : %3$s, \n account Numenr : %4$s,\n Bank Name : %5$s, \n Bank code : %6$s, \n IFSC Code : %7$s, \n city : %8$s, \n Bank Branch : %9$s, \n address : %10$s,\n first Pan : %11$s,", id, payMode, accountType, accountNumber, bankName, bankCode, ifscCode, city, bankBranch, address, firstPan));
            AppLogger.debug(logTag, TransactionRequests.buildBankDetailsRequest(id, payMode, accountType, accountNumber, bankName, bankCode, ifscCode, city, bankBranch, address, firstPan, isDistributorUser()).toString());

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SUBMIT_BANK_DETAILS, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SUBMIT_BANK_DETAILS, null);
            }

            // Every field goes through decryptByFlag except the address for distributors, which is
            // sent exactly as given. Non-distributor addresses are passed through it with false.
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, TransactionRequests.buildBankDetailsRequest(
                    CommonUtils.decryptByFlag(id, isDistributorUser()), CommonUtils.decryptByFlag(payMode, isDistributorUser()),
                    CommonUtils.decryptByFlag(accountType, isDistributorUser()), CommonUtils.decryptByFlag(accountNumber, isDistributorUser()),
                    CommonUtils.decryptByFlag(bankName, isDistributorUser()), CommonUtils.decryptByFlag(bankCode, isDistributorUser()),
                    CommonUtils.decryptByFlag(ifscCode, isDistributorUser()), CommonUtils.decryptByFlag(city, isDistributorUser()),
                    CommonUtils.decryptByFlag(bankBranch, isDistributorUser()),
                    isDistributorUser() ? address : CommonUtils.decryptByFlag(address, isDistributorUser()),
                    CommonUtils.decryptByFlag(firstPan, isDistributorUser()),
                    isDistributorUser()).toString(), StatusResponse.class, 180000, (StatusResponse response) -> {
                AppLogger.debug(logTag, " Successful to get New Investor Bank Details");

                if (response != null && (!TextUtils.isEmpty(response.getStatus())) && response.getStatus().equalsIgnoreCase("Y")) {
                    listener.onSuccess(null);
                } else {
                    AppLogger.debug(logTag, " Successful to get New Investor Bank Details - null response");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, " Failed to submit Bank Details");
                TransactionApi.handleError(error, listener);
            }, true);
        }
    }

    /* ACCOUNT DETAILS  - END*/

    /* SCHEME DETAILS  - START*/

    public static void fetchPurchaseSchemeTypes(final ResultListener listener, boolean mandate) {
        // Loads the purchase scheme types. The request carries "R", the fixed token literal, the
        // mandate flag and "EP"; "R" and "EP" pass through decryptByFlag and the token does not.
        // The reply is appended to the profile's records by copySchemeTypes.
        if (listener != null) {
            AppLogger.debug(logTag, String.format(" Fetch Purchase Scheme Types :- CheckCorp : %1$s, \n Token : %2$s,", "R", "API_TOKEN_PLACEHOLDER"));
            AppLogger.debug(logTag, TransactionRequests.buildCorpTokenRequest("R", "API_TOKEN_PLACEHOLDER", isDistributorUser(), mandate, "EP").toString());

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SCHEMES_TYPE, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SCHEMES_TYPE, null);
            }
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url,
                    TransactionRequests.buildCorpTokenRequest(CommonUtils.decryptByFlag("R", isDistributorUser()), "API_TOKEN_PLACEHOLDER",
                            isDistributorUser(), mandate, CommonUtils.decryptByFlag("EP", isDistributorUser())).toString(), new TypeToken<ArrayList<SchemeType>>() {
                    }.getType(), 180000, (ArrayList<SchemeType> response) -> {
                        if (response != null) {
                            AppLogger.debug(logTag, " Successful to get scheme types : " + response.size());
                            copySchemeTypes(response);
                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, " Successful to get scheme types - null response");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Failed to get scheme types");
                        TransactionApi.handleError(error, listener);

                    }, true);
        }
    }

    /**
     * Appends one TransactionSummary per scheme type, with only name and code set, to the
     * profile's KYC records. It appends without clearing, so loading twice duplicates entries.
     * Nothing is stored when the profile or its record list is null, and the list is never created
     * here.
     */
    private static void copySchemeTypes(ArrayList<SchemeType> types) {

        Portfolio portfolio = InvestorSession.getInstance().getProfile();
        if (portfolio != null) {
            ArrayList<TransactionSummary> records = portfolio.getKycRecords();
            if (records != null) {
                for (SchemeType type : types) {
                    TransactionSummary summary = new TransactionSummary();
                    summary.setName(type.getName());
                    summary.setCode(type.getCode());

                    records.add(summary);
                }
            }
        }

    }

    /**
     * Loads the scheme codes for one scheme type. schemetypes must equal the code of a summary
     * added by copySchemeTypes, so fetchPurchaseSchemeTypes must have run first; otherwise the
     * reply is dropped while the listener still gets success.
     */
    public static void fetchPurchaseSchemeCodes(String schemetypes, String brokerSchemeType, ResultListener listener) {
        if (listener != null) {
            AppLogger.debug(logTag, String.format("Fetch Purchase Scheme Code :- Scheme type : %1$s, \n Broker scheme type : %2$s, \n CheckCorp : %3$s,\n Folio Numbner : %4$s, \n Token %5$s,", schemetypes, brokerSchemeType, "R", "", "API_TOKEN_PLACEHOLDER"));
            AppLogger.debug(logTag, TransactionRequests.buildSchemeTypeRequest("R", schemetypes, brokerSchemeType, "", "API_TOKEN_PLACEHOLDER", isDistributorUser(), "Y").toString());

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SCHEME_CODES, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SCHEME_CODES, null);
            }

            // The empty folio and the "R" and "Y" flags go through decryptByFlag; the token
            // literal is sent as is.
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url,
                    TransactionRequests.buildSchemeTypeRequest(CommonUtils.decryptByFlag("R", isDistributorUser()),
                            CommonUtils.decryptByFlag(schemetypes, isDistributorUser()), CommonUtils.decryptByFlag(brokerSchemeType, isDistributorUser()),
                            CommonUtils.decryptByFlag("", isDistributorUser()), "API_TOKEN_PLACEHOLDER", isDistributorUser(), CommonUtils.decryptByFlag("Y", isDistributorUser())).toString(),
                    new TypeToken<ArrayList<SchemeDetails>>() {
                    }.getType(), 180000, (ArrayList<SchemeDetails> response) -> {
                        if (response != null) {
                            AppLogger.debug(logTag, " successful to get scheme types : " + response.size());

                            attachSchemeCodes(response, schemetypes, brokerSchemeType);

                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, " successful to get scheme types - null response");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Failed to get scheme Code");
                        TransactionApi.handleError(error, listener);
                    }, true);
        }
    }

    /**
     * Attaches the codes to the matching summary: broker type "D" fills its completed list and "R"
     * its pending list, both compared case-insensitively. For example type "X1" with broker type
     * "d" stores the reply as completed transactions of the summary whose code is "X1". An
     * unmatched id or any other broker type drops the reply.
     */
    private static void attachSchemeCodes(ArrayList<SchemeDetails> response, String schemeType, String brokerSchemeType) {
        if (response != null && !TextUtils.isEmpty(schemeType) && !TextUtils.isEmpty(brokerSchemeType)) {
            TransactionSummary summary = findSchemeTypeById(schemeType);
            if (summary != null) {
                if (brokerSchemeType.equalsIgnoreCase("D")) {
                    summary.setCompletedTransactions(response);
                } else if (brokerSchemeType.equalsIgnoreCase("R")) {
                    summary.setPendingTransactions(response);
                }
            }
        }
    }

    /**
     * Same endpoint as fetchPurchaseSchemeCodes, but the body also carries one scheme code and the
     * mode "MMCP". The list is returned to the listener and not attached to any summary.
     */
    public static void fetchMmcpSchemeCodes(String schemetypes, String schmeCode, String brokerSchemeType, ResultListener listener) {
        if (listener != null) {
            AppLogger.debug(logTag, String.format("Fetch Purchase Scheme Code :- Scheme type : %1$s, \n Broker scheme type : %2$s, \n CheckCorp : %3$s,\n Folio Numbner : %4$s, \n Token %5$s, \n SchemeCode %6$s", schemetypes, brokerSchemeType, "R", "", "API_TOKEN_PLACEHOLDER", schmeCode));
            AppLogger.debug(logTag, TransactionRequests.buildSchemeOrderRequest("R", schemetypes, schmeCode, brokerSchemeType, "", "API_TOKEN_PLACEHOLDER", "MMCP", isDistributorUser()).toString());

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SCHEME_CODES, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SCHEME_CODES, null);
            }

            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url,
                    TransactionRequests.buildSchemeOrderRequest(CommonUtils.decryptByFlag("R", isDistributorUser()),
                            CommonUtils.decryptByFlag(schemetypes, isDistributorUser()), CommonUtils.decryptByFlag(schmeCode, isDistributorUser()),
                            CommonUtils.decryptByFlag(brokerSchemeType, isDistributorUser()), CommonUtils.decryptByFlag("", isDistributorUser()),
                            "API_TOKEN_PLACEHOLDER", CommonUtils.decryptByFlag("MMCP", isDistributorUser()), isDistributorUser()).toString(), new TypeToken<ArrayList<SchemeDetails>>() {
                    }.getType(), 180000, (ArrayList<SchemeDetails> response) -> {
                        if (response != null) {
                            AppLogger.debug(logTag, " successful to get MMCP scheme Code : " + response.size());
                            listener.onSuccess(response);
                        } else {
                            AppLogger.debug(logTag, " successful to get MMCP scheme Codes - null response");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Failed to get MMCP scheme Code");
                        TransactionApi.handleError(error, listener);

                    }, true);
        }
    }

    /**
     * Linear search over the profile's KYC records. It returns the first summary whose code equals
     * the id exactly, so matching is case-sensitive and the first of any duplicates wins. It
     * returns null when there is no profile, the list is null or empty, the id is empty (which is
     * logged) or nothing matches.
     */
    private static TransactionSummary findSchemeTypeById(String id) {
        Portfolio portfolio = InvestorSession.getInstance().getProfile();
        if (portfolio != null) {
            ArrayList<TransactionSummary> summaries = portfolio.getKycRecords();
            if (summaries != null && !summaries.isEmpty()) {
                if (!TextUtils.isEmpty(id)) {
                    for (TransactionSummary summary : summaries) {
                        if (id.equals(summary.getCode())) {
                            return summary;
                        }
                    }
                } else {
                    AppLogger.debug(logTag, "Selected scheme Type id null");
                }
            }
        }
        return null;
    }

    /* SCHEME DETAILS  - END*/

    /* PAYMENTS  - START*/

    public static void fetchSchemeOptions(ResultListener listener) {
        // Loads the scheme options, stored on the profile through setPayments. The logged body
        // carries an empty token, while the sent body carries the fixed token literal.
        if (listener != null) {
            AppLogger.debug(logTag, TransactionRequests.buildTokenFlagRequest("", isDistributorUser()).toString());

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SCHEME_OPTIONS, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SCHEME_OPTIONS, null);
            }

            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, TransactionRequests.buildTokenFlagRequest("API_TOKEN_PLACEHOLDER", isDistributorUser()).toString(), new TypeToken<ArrayList<DisplayOption>>() {
            }.getType(), 180000, (ArrayList<DisplayOption> response) -> {
                if (response != null) {
                    AppLogger.debug(logTag, " Successful to get scheme Options : " + response.size());

                    if (InvestorSession.getInstance().getProfile() != null) {
                        InvestorSession.getInstance().getProfile().setPayments(response);
                    }

                    listener.onSuccess(null);
                } else {
                    AppLogger.debug(logTag, " Successful to get scheme Options - null response");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, " Failed to get scheme Options");
                TransactionApi.handleError(error, listener);
            }, true);
        }
    }

    /**
     * Builds and sends the purchase order. The scheme lines, package name, bank, pay mode, folio,
     * trigger-on-maturity fields, token and UPI data all go into one TransactionRequest. It is
     * serialized twice: plainly for the log, then through EncryptedStringSerializer for the wire.
     * The reply is parsed into a list of SchemeItem.
     */
    public static void submitPurchase(String triggerOnMatFlag, boolean comboStatus, String requestId,
                                      String brokerCode, String brokerSubCode, String brokerEuinCode,
                                      String subBrokerEuin, String euinStatus,
                                      List<PurchaseEntry2> purchases, String vpa, String toCode, String tranType,
                                      String email, String firstPan, String kycType, String payType,
                                      TriggerFormData triggerForm, String folioNo, List<SchemeDetails> codes,
                                      ExtendedListener<List<SchemeItem>> listener) {
        if (listener != null) {
            TransactionRequest request = new TransactionRequest();
            request.setRequestId(requestId);
            request.setBrokerCode(brokerCode);
            request.setSubBrokerCode(brokerSubCode);
            request.setBrokerEuin(brokerEuinCode);
            request.setSubBrokerEuin(subBrokerEuin);
            request.setEuinChecked(euinStatus);
            // The firc flag is set, prefixed with dontEncryptOneMarker, only when shouldEncrypt()
            // is true. Otherwise it keeps the request's default, and that default is what is read
            // back below and handed to the serializer.
            if (shouldEncrypt()) {
                request.setFircFlag(EncryptedStringSerializer.dontEncryptOneMarker + triggerOnMatFlag);
            }
            // This unprefixed value only appears in the debug log; it is overwritten with a
            // marker-prefixed one before the real serialization.
            request.setComboStatus(comboStatus ? "Y" : "N");

            // With scheme codes, the lines come from the first purchase split across the codes,
            // and the package name comes from the first code, set only when there is a purchase.
            // Without codes, each purchase becomes its own line.
            if (codes != null && codes.size() > 0) {
                request.setSchInfo(buildPurchaseEntriesForCodes(purchases, codes, false));

                if (purchases != null && purchases.size() > 0) {
                    request.setPackageName(getTransactionCode(codes.get(0)));
                }
            } else {
                request.setSchInfo(buildPurchaseEntries(purchases, false));
            }

            request.setBankCode(toCode);
            request.setPayMode(tranType);
            request.setEmailId(email);
            request.setFirstPan(firstPan);
            request.setDpId(payType);
            // A folio of "-" becomes null, which Gson leaves out of the body. folioNo must be
            // non-null, since equalsIgnoreCase is called on it.
            request.setFolioNo(folioNo.equalsIgnoreCase("-") ? null : folioNo);

            // The requestor name is sent only for relationship managers. Such a user is also a
            // distributor, so this combines with the distributor branch below.
            if (isRelationshipManager()) {
                request.setRequestorName(PreferenceManager.getInstance().getString("rm_from_response", ""));
            }

            // A trigger form adds type "TM" with the codes of its scheme name and scheme option,
            // both of which must be non-null.
            if (triggerForm != null) {
                request.setTrigType("TM");
                request.setTrigSchCode(triggerForm.getSchemeName().getCode());
                request.setTrigSchOptCode(triggerForm.getSchemeOption().getCode());
            }

            // Distributors always send the token stored under "user_transaction_token" and the app
            // type, even an empty one. Other users send the app type only when it is non-empty.
            if (isDistributorUser()) {
                request.setToken(getTransactionToken());
                request.setAppType(kycType);
            } else if (!TextUtils.isEmpty(kycType)) {
                request.setAppType(kycType);
            }

            // UPI data is added only for non-distributors whose pay mode is "UPI" in any case.
            // tranType must be non-null for this check.
            if (!isDistributorUser() && tranType.equalsIgnoreCase("UPI")) {
                request.setImpType("WEB");
                request.setVpa(vpa);
            }


            Gson gson = new Gson();
            AppLogger.debug(logTag, gson.toJson(request));

            // Order matters: the combo status is rewritten with dontEncryptMarker after the log
            // and before the wire serialization. The same prefixed string and the firc value are
            // passed to the serializer's constructor.
            request.setComboStatus(EncryptedStringSerializer.dontEncryptMarker + (comboStatus ? "Y" : "N"));
            final String encryptIgnorecomboFlag = EncryptedStringSerializer.dontEncryptMarker + (comboStatus ? "Y" : "N");
            final String encryptIgnoreeFlag = request.getFircFlag();
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(String.class, new EncryptedStringSerializer(!isDistributorUser(), encryptIgnorecomboFlag, encryptIgnoreeFlag));
            Gson gsonReq = gsonBuilder.create();
            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SUBMIT_PURCHASE, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SUBMIT_PURCHASE, null);
            }
            // The raw reply goes to TransactionApi.parseResponse with a TypeToken for
            // List<SchemeItem>, and parseResponse then reports to the ExtendedListener.
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, gsonReq.toJson(request), com.a.b.k.class, 180000, (com.a.b.k response) -> {
                TransactionApi.parseResponse(response, listener, new TypeToken<List<SchemeItem>>() {
                });
            }, (error) -> {
                AppLogger.debug(logTag, " Purchase submit failed");

                TransactionApi.handleError(error, listener);
            }, true);
        }
    }

    /**
     * Returns the option's package name, or "" when the option or its package name is null.
     */
    private static String getTransactionCode(SchemeDetails selectedSchemeOption) {

        return selectedSchemeOption != null
                && selectedSchemeOption.getPackageName() != null ? selectedSchemeOption.getPackageName() : "";
    }

    /**
     * Sends the holding account codes of all purchases as one comma-separated scheme code. It
     * always uses the OAuthHelper URL and sendRequestWithBody, whatever the user type, and its
     * serializer is built with the no-argument constructor.
     */
    public static void submitComboInvestment(List<PurchaseEntry2> purchases, ResultListener<ComboInvestmentResponse> listener) {
        if (listener != null) {
            String productCodes = joinPurchaseCodes(purchases);

            ComboInvestmentRequest request = new ComboInvestmentRequest();
            request.schemeCode = productCodes;

            Gson gson = new Gson();
            AppLogger.debug(logTag, gson.toJson(request));

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(String.class, new EncryptedStringSerializer());
            Gson gsonReq = builder.create();

            String url;
            url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_COMBO_INVESTMENT, null, 1);

            RequestHandler.getInstance().sendRequestWithBody(1, url, gsonReq.toJson(request), new TypeToken<ComboInvestmentResponse>() {
            }.getType(), (ComboInvestmentResponse response) -> {
                if (response != null) {
                    listener.onSuccess(response);
                } else {
                    AppLogger.debug(logTag, " Retain New Investor empty reponse");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, " Purchase submit failed");

                TransactionApi.handleError(error, listener);
            });
        }
    }

    /**
     * The counter holds how many items remain, so a comma follows every item but the last. For
     * codes A, B, C: i is 2 after A giving "A,", 1 after B giving "A,B,", and 0 after C giving
     * "A,B,C". An empty list returns "". Each item needs a non-null holding account.
     */
    private static String joinPurchaseCodes(List<PurchaseEntry2> purchaseItems) {
        String value = "";
        int i = purchaseItems.size();
        for (PurchaseEntry2 item : purchaseItems) {
            i--;
            value = value.concat(item.getHoldingAccount().getCode());
            if (i > 0) {
                value = value.concat(",");
            }
        }
        return value;
    }

    /* PAYMENTS  - END*/

    /* COMMON  - START*/

    static void retainNewInvestorDetails(String recordId, ExtendedListener<ArrayList<NewRecord>> listener) {
        // Package-private. Fetches the records kept for a record id and passes the NewRecord list
        // to the listener. The String serializer is built with true for non-distributors.
        if (listener != null) {
            RecordHeader request = new RecordHeader();
            request.setRecordId(recordId);
            Gson gson = new Gson();
            AppLogger.debug(logTag, gson.toJson(request));

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(String.class, new EncryptedStringSerializer(!isDistributorUser()));
            Gson gsonReq = builder.create();

            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_RETAIN_DETAILS, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_RETAIN_DETAILS, null);
            }

            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, gsonReq.toJson(request), new TypeToken<ArrayList<NewRecord>>() {
            }.getType(), 180000, (ArrayList<NewRecord> response) -> {
                if (response != null) {
                    listener.onSuccess(response);
                } else {
                    AppLogger.debug(logTag, " Retain New Investor empty reponse");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, " Retain New Investor failed");
                TransactionApi.handleError(error, listener);
            }, true);
        }
    }

    /**
     * Reads the "user_transaction_token" preference, "" when unset; fetchFatcaDetailsList reads
     * the same key directly.
     */
    private static String getTransactionToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }


    /**
     * One SchemeSummary per purchase. With encry false, as submitPurchase passes it, each purchase
     * builds its own line through buildRequest. With encry true, amount, holding code,
     * from-account code and reference are each passed through encryptIfPresent. purchases must be
     * non-null.
     */
    private static List<SchemeSummary> buildPurchaseEntries(List<PurchaseEntry2> purchases, boolean encry) {

        List<SchemeSummary> summaries = new ArrayList<>();
        for (PurchaseEntry2 purchase : purchases) {
            if (encry) {
                summaries.add(new SchemeSummary(encryptIfPresent(purchase.getAmount() + ""), encryptIfPresent(purchase.getHoldingAccount().getCode()),
                        encryptIfPresent(purchase.getFromAccount().getCode()),
                        encryptIfPresent(purchase.getReference())));
            } else {
                summaries.add(purchase.buildRequest());
            }
        }
        return summaries;
    }

    /**
     * Uses only the first purchase and emits one line per scheme code, with that code's scheme
     * code and limitSub and the first purchase's from-account code. A null purchases list yields
     * an empty list. codes must be non-null, and a non-null purchases list must hold at least one
     * entry.
     */
    private static List<SchemeSummary> buildPurchaseEntriesForCodes(List<PurchaseEntry2> purchases, List<SchemeDetails> codes, boolean encry) {

        List<SchemeSummary> summaries = new ArrayList<>();

        if (purchases != null && codes.size() > 0) {
            PurchaseEntry2 purchase = purchases.get(0);
            // the first purchase amount is split evenly across all scheme codes
            Long amount = purchase.getAmount() / codes.size();

            // The split uses integer division, so any remainder is dropped: 1000 across 3 codes
            // gives 333 per line, 999 in total.
            for (SchemeDetails request : codes) {
                if (encry) {
                    summaries.add(new SchemeSummary(encryptIfPresent(amount + ""), encryptIfPresent(request.getSchemeCode()),
                            encryptIfPresent(purchase.getFromAccount().getCode()),
                            encryptIfPresent(request.getLimitSub())));
                } else {
                    summaries.add(new SchemeSummary(amount + "", request.getSchemeCode(),
                            purchase.getFromAccount().getCode(), request.getLimitSub()));
                }
            }
        }
        return summaries;
    }

    /* COMMON  - END*/

    /*AUTHORIZATION - START*/

    public static void sendOtp(String mobileNo, String accountNo, String firstPan, ResultListener listener) {
        // Asks for an OTP for a mobile number, account and PAN. It always uses the OAuthHelper URL
        // and sendRequestWithBody, and each field goes through encryptIfPresent. Any non-null
        // reply counts as success, so the caller must read its status.
        if (listener != null) {
            AppLogger.debug(logTag, String.format("Send OTP :- MobileNo : %1$s, \n Id : %2$s, \n FirstPan : %3$s,", mobileNo, accountNo, firstPan));


            String url;
            url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SEND_OTP, null, 1);

            RequestHandler.getInstance().sendRequestWithBody(1, url, TransactionRequests.buildMobileRequest(encryptIfPresent(mobileNo), encryptIfPresent(accountNo), encryptIfPresent(firstPan)).toString(), StatusResponse2.class, (StatusResponse2 response) -> {
                if (response != null) {
                    AppLogger.debug(logTag, " Send OTP Successful : " + response.getStatus());

                    listener.onSuccess(response);
                } else {
                    AppLogger.debug(logTag, " Send OTP Successful - null response ");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, " Send OTP failed");
                TransactionApi.handleError(error, listener);
            });
        }
    }

    /**
     * Creates the login for a new investor. Each of the seven fields goes through
     * encryptIfPresent, and the endpoint does not depend on user type.
     */
    public static void createUser(String userid, String password, String mobileOtp, String nomineeOpted, String name,
                                  String email, String panNumber, ResultListener listener) {
        if (listener != null) {
            // Password and OTP are masked as "****" in the log. The nomineeOpted value is logged
            // under the label Id.
            AppLogger.debug(logTag, String.format("Create User :- UserName : %1$s, \n Password : %2$s, \n OTP : %3$s, \n Id : %4$s,First Investor Name : %5$s, \n First Mail Id : %6$s, \n First Pan : %7$s,", userid, "****", "****", nomineeOpted, name, email, panNumber));


            String url;

            url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_CREATE_USER, null, 1);
            RequestHandler.getInstance().sendRequestWithBody(1, url, TransactionRequests.buildOtpRegistrationRequest(encryptIfPresent(userid), encryptIfPresent(password), encryptIfPresent(mobileOtp), encryptIfPresent(nomineeOpted), encryptIfPresent(name), encryptIfPresent(email), encryptIfPresent(panNumber)).toString(), StatusResponse2.class, response -> {
                if (response != null) {
                    AppLogger.debug(logTag, " Create user response Successful!");
                    listener.onSuccess(response);
                } else {
                    AppLogger.debug(logTag, " Create user response Successful - null response!");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, " Create User failed");
                TransactionApi.handleError(error, listener);
            });
        }
    }

    /**
     * Fetches a compliance text by code, using the stored Guid as a query parameter, and stores it
     * on the profile under a slot chosen by the code. The Guid is read before the listener check.
     */
    public static void submitPurchaseTermsCompliance(ResultListener listener, String code) {

        String guid = PreferenceManager.getInstance().getString("Guid", "");

        if (listener != null) {
            List<NameValuePair> url;

            url = TransactionRequests.buildGuidParams(guid, code);

            RequestHandler.getInstance().sendRequest(0, ServiceEndpoints.buildUrl(PortalAction.COMPLIANCE, url), ComplianceContent.class, (ComplianceContent response) -> {
                if (response != null) {
                    if (InvestorSession.getInstance().getProfile() != null) {
                        // Code mapping: "17" and "18" go to the auto-debit slot, "16" and "38"
                        // both to the standing slot, and any other code to the bank account slot.
                        // code must be non-null; with no profile nothing is stored but success is
                        // still reported.
                        if (code.equalsIgnoreCase("17") || code.equalsIgnoreCase("18")) {
                            AppLogger.debug(logTag, "New Investor Purchase MAF TC successful!");
                            InvestorSession.getInstance().getProfile().setAutoDebitAccount(response);
                        } else if (code.equalsIgnoreCase("16")) {
                            AppLogger.debug(logTag, "New Investor FATCA TC successful!");
                            InvestorSession.getInstance().getProfile().setStandingAccount(response);
                        } else if (code.equalsIgnoreCase("38")) {
                            AppLogger.debug(logTag, "New Investor FATCA TC successful!");
                            InvestorSession.getInstance().getProfile().setStandingAccount(response);
                        } else {
                            AppLogger.debug(logTag, "New Investor Purchase TC successful!");
                            InvestorSession.getInstance().getProfile().setBankAccount(response);
                        }
                    }
                    listener.onSuccess(null);
                } else {
                    AppLogger.debug(logTag, "New Investor Purchase - TC Compliance Success - null response!");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, "New Investor Purchase TC Compliance failed to fetch");
                TransactionApi.handleError(error, listener);
            });
        }
    }

    /**
     * Loads the brokers the investor last invested through, for the user type key ("4" for
     * distributors, "10" for investors), into the profile's broker list.
     */
    public static void loadBrokerList(ResultListener listener, String key) {
        // The Guid and the given key form the query parameters of a request to the last-broker
        // endpoint.
        if (listener != null) {
            String guid = PreferenceManager.getInstance().getString("Guid", "");
            RequestHandler.getInstance().sendRequest(0, ServiceEndpoints.buildUrl(PortalAction.GET_LAST_BROKER_DETAILS, TransactionRequests.buildGuidParams(guid, key)), BrokerInfo[].class, (BrokerInfo[] response) -> {
                if (response != null) {
                    if (InvestorSession.getInstance().getProfile() != null) {
                        // Arrays.asList gives a fixed-size view of the array, so it is copied into
                        // a new ArrayList that can grow.
                        InvestorSession.getInstance().getProfile().setBrokerList(new ArrayList<>(Arrays.asList(response)));
                    }
                    listener.onSuccess(null);
                } else {
                    listener.onError((byte) 21);
                }
            }, (error) -> TransactionApi.handleError(error, listener));
        }
    }

    /**
     * Fetches the FATCA terms: code "38" for DISTRIBUTOR and "16" for any other category. Only
     * DISTRIBUTOR and INVESTOR store the text, so a NEW_INVESTOR call fetches code 16, stores
     * nothing and still reports success.
     */
    public static void submitFatcaTermsCompliance(AppConstants.InvestorCategory category, ResultListener listener) {
        String guid = PreferenceManager.getInstance().getString("Guid", "");
        String code = category == AppConstants.InvestorCategory.DISTRIBUTOR ? "38" : "16";

        if (listener != null) {
            List<NameValuePair> url = TransactionRequests.buildGuidParams(guid, code);

            RequestHandler.getInstance().sendRequest(0, ServiceEndpoints.buildUrl(PortalAction.COMPLIANCE, url), ComplianceContent.class,
                    (ComplianceContent response) -> {
                        if (response != null) {
                            AppLogger.debug(logTag, "fatca TC Compliance Success!");

                            switch (category) {
                                case DISTRIBUTOR:
                                    notifyDistributorFatca(response);
                                    break;
                                case INVESTOR:
                                    notifyInvestorFatca(response);
                                    break;
                            }
                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, "Fatca TC Compliance Success - null response!");
                            listener.onError((byte) 21);
                        }
                    },
                    (error) -> {
                        AppLogger.debug(logTag, "Fatca TC Compliance failed to fetch");
                        TransactionApi.handleError(error, listener);
                    });
        }
    }

    /**
     * No-op when TransactionCache holds no FATCA info.
     */
    private static void notifyInvestorFatca(ComplianceContent response) {
        FatcaInfo info = TransactionCache.getInstance().getFatca();
        if (info != null)
            info.setSubmission(response);
    }

    /**
     * No-op when DistributorSession holds no FATCA details.
     */
    private static void notifyDistributorFatca(ComplianceContent response) {
        FatcaInfo info = DistributorSession.getInstance().getFatcaDetails();
        if (info != null)
            info.setSubmission(response);
    }

    /**
     * Checks whether a transaction was paid. This variant always uses the OAuthHelper URL with
     * INVETSOR_PAID_STATUS and sendRequestWithBody, and passes each field through
     * encryptIfPresent. fetchPaidStatus below routes by user type instead.
     */
    public static void fetchPaidStatusSimple(String transactionId, String firstPan, ResultListener listener) {
        if (listener != null) {
            AppLogger.debug(logTag, String.format(" Fetch Paid status : Transaction Id : %1$s, \n First Pan : %2$s", transactionId, firstPan));
            AppLogger.debug(logTag, TransactionRequests.buildTranCancelRequest(transactionId, firstPan).toString());

            String url;
            url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.INVETSOR_PAID_STATUS, null, 1);

            RequestHandler.getInstance().sendRequestWithBody(1, url, TransactionRequests.buildTranCancelRequest(encryptIfPresent(transactionId), encryptIfPresent(firstPan)).toString(), StatusResponse2.class, response -> {
                if (response != null) {
                    AppLogger.debug(logTag, " Paid status fetching Successful!");
                    listener.onSuccess(response);
                } else {
                    AppLogger.debug(logTag, " Paid status fetching Successful - null response!");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, "Paid status failed to fetch");
                TransactionApi.handleError(error, listener);
            });
        }
    }

    /**
     * Routes by user type with NEW_INVESTOR_PAID_STATUS and passes the fields through
     * decryptByFlag. Both paid-status variants build their body with buildTranCancelRequest and
     * hand the raw StatusResponse2 to the listener.
     */
    public static void fetchPaidStatus(String transactionId, String firstPan, ResultListener listener) {
        if (listener != null) {
            AppLogger.debug(logTag, String.format(" Fetch Paid status : Transaction Id : %1$s, \n First Pan : %2$s", transactionId, firstPan));
            AppLogger.debug(logTag, TransactionRequests.buildTranCancelRequest(transactionId, firstPan).toString());


            String url;
            if (isDistributorUser()) {
                url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_PAID_STATUS, null, 1);
            } else {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_PAID_STATUS, null);
            }
            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, TransactionRequests.buildTranCancelRequest(CommonUtils.decryptByFlag(transactionId, isDistributorUser()), CommonUtils.decryptByFlag(firstPan, isDistributorUser())).toString(), StatusResponse2.class, 180000, response -> {
                if (response != null) {
                    AppLogger.debug(logTag, " Paid status fetching Successful!");
                    listener.onSuccess(response);
                } else {
                    AppLogger.debug(logTag, " Paid status fetching Successful - null response!");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, "Paid status failed to fetch");
                TransactionApi.handleError(error, listener);
            }, true);
        }
    }

    /**
     * Fetches the EUIN compliance text for the given code and stores it on the profile through
     * setNomineeAccount.
     */
    public static void submitEuinCompliance(ResultListener listener, String code) {

        String guid = PreferenceManager.getInstance().getString("Guid", "");

        if (listener != null) {
            List<NameValuePair> url;

            url = TransactionRequests.buildGuidParams(guid, code);

            RequestHandler.getInstance().sendRequest(0, ServiceEndpoints.buildUrl(PortalAction.COMPLIANCE, url), ComplianceContent.class, (ComplianceContent response) -> {
                if (response != null) {
                    AppLogger.debug(logTag, "New Investor Purchase Euin successful");

                    Portfolio portfolio = InvestorSession.getInstance().getProfile();
                    if (portfolio != null) {
                        portfolio.setNomineeAccount(response);
                    }
                    listener.onSuccess(null);
                } else {
                    AppLogger.debug(logTag, "New Investor Purchase Euin successful - null response");
                    listener.onError((byte) 21);
                }

            }, (error) -> {
                AppLogger.debug(logTag, "New Investor Purchase Euin Failed");
                TransactionApi.handleError(error, listener);

            });
        }
    }

    /**
     * Fetches the activation compliance text, always with code "14", and stores it on the profile
     * through setRefundAccount.
     */
    public static void submitActivationCompliance(ResultListener listener) {

        String guid = PreferenceManager.getInstance().getString("Guid", "");

        if (listener != null) {
            List<NameValuePair> url;

            url = TransactionRequests.buildGuidParams(guid, "14");

            RequestHandler.getInstance().sendRequest(0, ServiceEndpoints.buildUrl(PortalAction.COMPLIANCE, url), ComplianceContent.class, (ComplianceContent response) -> {
                        if (response != null) {
                            AppLogger.debug(logTag, "Investor Activation Compliance Success!");

                            Portfolio portfolio = InvestorSession.getInstance().getProfile();
                            if (portfolio != null) {
                                portfolio.setRefundAccount(response);
                            }
                            listener.onSuccess(null);
                        } else {
                            AppLogger.debug(logTag, "Investor Activation Compliance Success - response null!");
                            listener.onError((byte) 21);
                        }
                    },
                    (error) -> {
                        AppLogger.debug(logTag, "Investor Activation Compliance Error");
                        TransactionApi.handleError(error, listener);

                    });
        }
    }

    /* AUTHORIZATION - END*/

    public static boolean shouldEncrypt() {

        // True only for a non-distributor whose contact has not given consent. It reads the
        // contact directly, so a contact must be in the session; submitPurchase relies on this.
        return !InvestorSession.getInstance().getContact().isConsentGiven() && !isDistributorUser();

    }

    /**
     * Either preference can make a user a distributor, both compared case-insensitively. Unset
     * preferences read as "", which gives false. The preferences are re-read on every call, and
     * most methods here call this several times per request.
     */
    public static boolean isDistributorUser() {
        return getCurrentUserType().equalsIgnoreCase("Distributor") ||
                getNewInvestorUserType().equalsIgnoreCase("New_Investor_Distributor");
    }

    /**
     * Needs both preferences. Because the second also satisfies isDistributorUser, a relationship
     * manager always takes the distributor paths too.
     */
    public static boolean isRelationshipManager() {

        return getCurrentUserType().equalsIgnoreCase("Relationship Manager") && getNewInvestorUserType().equalsIgnoreCase("New_Investor_Distributor");
    }

    /** A new investor who invests on his own, without a distributor. */
    public static boolean isDirectInvestor() {
        // Exact negation, so a relationship manager is never a direct investor.
        return !isDistributorUser();
    }

    /**
     * True when the tax status chosen on the PAN screen, kept as the contact's primary account, is
     * a non-resident one: 21 (NRI, repatriable) or 24 (NRI, non-repatriable).
     */
    public static boolean isNri() {
        // With no contact or no primary account the status is "", which is not non-resident. The
        // match is exact: "21" is true and "021" is false.
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        String taxStatus = contact != null && contact.getPrimaryAccount() != null ? contact.getPrimaryAccount().getTransactionRef() : "";
        return "21".equals(taxStatus) || "24".equals(taxStatus);
    }

    /**
     * The stored user type, "" when unset.
     */
    public static String getCurrentUserType() {
        return PreferenceManager.getInstance().getString("current_user_type", "");
    }

    /**
     * The stored new-investor user type, "" when unset; it is also sent in several request bodies
     * here.
     */
    public static String getNewInvestorUserType() {
        return PreferenceManager.getInstance().getString("current_new_investor_user_type", "");
    }

    /* FATCA - START */

    public static void fetchSourceOfWealth(boolean isNewInvestor, AppConstants.InvestorCategory category, final ResultListener listener) {
        // Loads the sources of wealth with the same three-way routing and send flag as
        // fetchOccupationList. The body carries only the user type and the direct-new-investor
        // flag, with no PAN.
        if (listener != null) {
            String url;
            boolean mergedPems = !isNewInvestor && !isDistributorUser();
            if (isNewInvestor && !isDistributorUser()) {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SOURCE_OF_WEALTH, null);
            } else {
                url = OAuthHelper.getInstance().buildInvestorUrl(mergedPems ? PortalAction.NEW_INVESTOR_SOURCE_OF_WEALTH_NEW : PortalAction.NEW_INVESTOR_SOURCE_OF_WEALTH, null, 1);
            }

            RequestHandler.getInstance().sendAuthenticatedRequest(!isNewInvestor || isDistributorUser(), 1, url, TransactionRequests.buildInvestorDeclarationRequest(getNewInvestorUserType(), isNewInvestor && !isDistributorUser() ? true : false).toString(), new TypeToken<ArrayList<NameCodePair>>() {
            }.getType(), 180000, (ArrayList<NameCodePair> response) -> {
                if (response != null) {
                    AppLogger.debug(logTag, "Fetching source of wealth Successful");
                    switch (category) {
                        case DISTRIBUTOR:
                            notifyDistributorSourceOfWealth(response);
                            break;
                        case INVESTOR:
                            notifyInvestorSourceOfWealth(response);
                            break;
                        case NEW_INVESTOR:
                            storeNewInvestorSourceOfWealth(response);
                            break;
                    }
                    // Unlike its sibling list fetches, this one also hands the list to the
                    // listener besides storing it.
                    listener.onSuccess(response);
                } else {
                    AppLogger.debug(logTag, "Fetching source of wealth Successful - null response");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, " Source of Wealth Failed to Fetch!");
                TransactionApi.handleError(error, listener);
            }, true);
        }
    }

    /**
     * No-op when TransactionCache holds no FATCA info.
     */
    private static void notifyInvestorSourceOfWealth(ArrayList<NameCodePair> response) {
        FatcaInfo info = TransactionCache.getInstance().getFatca();
        if (info != null) {
            info.setNominees(response);
        }
    }

    /**
     * No-op when DistributorSession holds no FATCA details.
     */
    private static void notifyDistributorSourceOfWealth(ArrayList<NameCodePair> response) {
        FatcaInfo info = DistributorSession.getInstance().getFatcaDetails();
        if (info != null) {
            info.setNominees(response);
        }
    }

    /**
     * New investors keep this list on the profile through setJointHolders.
     */
    private static void storeNewInvestorSourceOfWealth(ArrayList<NameCodePair> response) {
        if (InvestorSession.getInstance().getProfile() != null)
            InvestorSession.getInstance().getProfile().setJointHolders(response);
    }

    /**
     * Loads the identification types with the same routing as the other FATCA list fetches and
     * stores them by category; the listener receives null.
     */
    public static void fetchIdentificationTypes(boolean isNewInvestor, AppConstants.InvestorCategory category, ResultListener listener) {
        if (listener != null) {
            String url;
            boolean mergedPems = !isNewInvestor && !isDistributorUser();
            if (isNewInvestor && !isDistributorUser()) {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_IDENTIFICATION_TYPES, null);
            } else {
                url = OAuthHelper.getInstance().buildInvestorUrl(mergedPems ? PortalAction.NEW_INVESTOR_IDENTIFICATION_TYPES_NEW : PortalAction.NEW_INVESTOR_IDENTIFICATION_TYPES, null, 1);
            }

            RequestHandler.getInstance().sendAuthenticatedRequest(!isNewInvestor || isDistributorUser(), 1, url, TransactionRequests.buildInvestorTokenRequest(getNewInvestorUserType(), isNewInvestor && !isDistributorUser() ? true : false).toString(), new TypeToken<ArrayList<IdentityCode>>() {
            }.getType(), 180000, (ArrayList<IdentityCode> response) -> {
                if (response != null) {
                    AppLogger.debug(logTag, " Identification Type fetching Successful!");

                    switch (category) {
                        case DISTRIBUTOR:
                            notifyDistributorIdentificationTypes(response);
                            break;
                        case INVESTOR:
                            notifyInvestorIdentificationTypes(response);
                            break;
                        case NEW_INVESTOR:
                            storeNewInvestorIdentificationTypes(response);
                            break;
                    }
                    listener.onSuccess(null);
                } else {
                    AppLogger.debug(logTag, " Identification Type fetching Successful - null response!");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, "Identification Type failed to fetch");
                TransactionApi.handleError(error, listener);

            }, true);
        }
    }

    /**
     * Stored through setDocuments; a no-op without FATCA info.
     */
    private static void notifyInvestorIdentificationTypes(ArrayList<IdentityCode> response) {
        FatcaInfo info = TransactionCache.getInstance().getFatca();
        if (info != null)
            info.setDocuments(response);
    }

    /**
     * Same on DistributorSession; a no-op without FATCA details.
     */
    private static void notifyDistributorIdentificationTypes(ArrayList<IdentityCode> response) {
        FatcaInfo info = DistributorSession.getInstance().getFatcaDetails();
        if (info != null)
            info.setDocuments(response);
    }

    /**
     * Replaces the contents of the contact's existing declarations list in place instead of
     * setting a new list, so code holding that list sees the update. With no contact or a null
     * list nothing is stored.
     */
    private static void storeNewInvestorIdentificationTypes(ArrayList<IdentityCode> response) {

        InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact != null) {
            ArrayList<IdentityCode> codes = contact.getDeclarations();
            if (codes != null) {
                codes.clear();
                codes.addAll(response);
            }
        }
    }

    /**
     * Loads the country list with the same three-way routing and stores it by category.
     */
    public static void fetchCountryList(boolean isNewInvestor, AppConstants.InvestorCategory category, ResultListener listener) {
        if (listener != null) {
            String url;

            boolean mergedPems = !isNewInvestor && !isDistributorUser();

            if (isNewInvestor && !isDistributorUser()) {
                url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_COUNTRY_LIST, null);
            } else {
                url = OAuthHelper.getInstance().buildInvestorUrl(mergedPems ? PortalAction.NEW_INVESTOR_COUNTRY_LIST_NEW : PortalAction.NEW_INVESTOR_COUNTRY_LIST, null, 1);
            }

            RequestHandler.getInstance().sendAuthenticatedRequest(!isNewInvestor || isDistributorUser(), 1, url, TransactionRequests.buildInvestorAppTypeRequest(getNewInvestorUserType(), isNewInvestor && !isDistributorUser() ? true : false).toString(), new TypeToken<ArrayList<Country>>() {
            }.getType(), 180000, (ArrayList<Country> response) -> {
                if (response != null) {
                    AppLogger.debug(logTag, " Country List status fetching Successful!");

                    switch (category) {
                        case DISTRIBUTOR:
                            notifyDistributorCountries(response);
                            break;
                        case INVESTOR:
                            notifyInvestorCountries(response);
                            break;
                        case NEW_INVESTOR:
                            storeNewInvestorCountries(response);
                            break;
                    }

                    listener.onSuccess(null);
                } else {
                    AppLogger.debug(logTag, " Country List fetching Successful - null response!");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, "Country List failed to fetch");
                TransactionApi.handleError(error, listener);
            }, true);
        }
    }

    /**
     * Countries are stored through setBanks on the FATCA info; a no-op without it.
     */
    private static void notifyInvestorCountries(ArrayList<Country> response) {

        FatcaInfo info = TransactionCache.getInstance().getFatca();
        if (info != null)
            info.setBanks(response);
    }

    /**
     * Same on DistributorSession; a no-op without FATCA details.
     */
    private static void notifyDistributorCountries(ArrayList<Country> response) {
        FatcaInfo info = DistributorSession.getInstance().getFatcaDetails();
        if (info != null)
            info.setBanks(response);
    }

    /**
     * Same in-place replacement as the identification types, here on the contact's holdings list.
     */
    private static void storeNewInvestorCountries(ArrayList<Country> response) {
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact != null) {
            ArrayList<Country> existings = contact.getHoldings();
            if (existings != null) {
                existings.clear();
                existings.addAll(response);
            }
        }
    }

    /**
     * Submits a FatcaDetails object. A new investor who is not a distributor uses ServiceEndpoints
     * with NEW_INVESTOR_SUBMIT_FATCA_NEW, and the serializer flag is true only in that case.
     * Everyone else uses OAuthHelper with NEW_INVESTOR_SUBMIT_FATCA.
     */
    public static void submitFatca(boolean isNewInvestor, FatcaDetails details, ResultListener<StatusResponse2> listener) {

        Gson gson = new Gson();
        AppLogger.debug(logTag, gson.toJson(details));

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(String.class, new EncryptedStringSerializer(isNewInvestor && !isDistributorUser()));
        Gson gsonReq = builder.create();

        String url;
        if (isNewInvestor && !isDistributorUser()) {
            url = ServiceEndpoints.buildUrl(PortalAction.NEW_INVESTOR_SUBMIT_FATCA_NEW, null);
        } else {
            url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SUBMIT_FATCA, null, 1);
        }

        // The send flag !isNewInvestor || isDistributorUser() is false exactly on the
        // ServiceEndpoints route, as in the FATCA list fetches.
        RequestHandler.getInstance().sendAuthenticatedRequest(!isNewInvestor || isDistributorUser(), 1, url, gsonReq.toJson(details), SubmitFatcaResponse.class, 180000, (StatusResponse2 response) -> {
            if (response != null) {
                AppLogger.debug(logTag, " Submit fatca fetching Successful!");
                listener.onSuccess(response);
            } else {
                AppLogger.debug(logTag, " Submit fatca fetching Successful - null response!");
                listener.onError((byte) 21);
            }
        }, (error) -> {
            AppLogger.debug(logTag, "submit fatca failed to fetch");
            TransactionApi.handleError(error, listener);
        }, true);


    }

    /**
     * Field-by-field FATCA submit: 21 strings each passed through encryptIfPresent, plus the user
     * type sent as is. It always goes to the OAuthHelper NEW_INVESTOR_SUBMIT_FATCA endpoint
     * through sendRequestWithBody, whatever the user type.
     */
    public static void submitFatcaDetails(final ResultListener listener, String fristName, String nri, String pob,
                                          String cob, String individual, String nationality1, String tin1, String idType1,
                                          String nationality2, String tin2, String idType2, String nationality3, String tin3,
                                          String idType3, String foType, String soType, String giin, String refNo, String notGiin, String idType, String number) {
        if (listener != null) {
            // The log uses the unencrypted values.
            AppLogger.debug(logTag, TransactionRequests.buildKycRequest(getNewInvestorUserType(), fristName, nri, pob, cob, individual,
                    nationality1, tin1, idType1, nationality2, tin2, idType2, nationality3, tin3, idType3,
                    foType, soType, giin, refNo, notGiin, idType, number, false).toString());

            String url;
            url = OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_SUBMIT_FATCA, null, 1);
            RequestHandler.getInstance().sendRequestWithBody(1, url, TransactionRequests.buildKycRequest(getNewInvestorUserType(),
                    encryptIfPresent(fristName), encryptIfPresent(nri), encryptIfPresent(pob), encryptIfPresent(cob), encryptIfPresent(individual),
                    encryptIfPresent(nationality1), encryptIfPresent(tin1), encryptIfPresent(idType1),
                    encryptIfPresent(nationality2), encryptIfPresent(tin2), encryptIfPresent(idType2),
                    encryptIfPresent(nationality3), encryptIfPresent(tin3), encryptIfPresent(idType3), encryptIfPresent(foType),
                    encryptIfPresent(soType), encryptIfPresent(giin), encryptIfPresent(refNo), encryptIfPresent(notGiin),
                    encryptIfPresent(idType), encryptIfPresent(number), false).toString(), StatusResponse2.class, response -> {

                if (response != null) {
                    AppLogger.debug(logTag, " Submit fatca fetching Successful!");
                    listener.onSuccess(response);
                } else {
                    AppLogger.debug(logTag, " Submit fatca fetching Successful - null response!");
                    listener.onError((byte) 21);
                }
            }, (error) -> {
                AppLogger.debug(logTag, "submit fatca failed to fetch");
                TransactionApi.handleError(error, listener);
            });
        }
    }

    /**
     * Fetches FATCA details by mode, user id, folio and PAN; the listener receives the non-empty
     * list.
     */
    public static void fetchFatcaDetailsList(final ResultListener listener, String mode, String id, String folioNo, String pan) {
        if (listener != null) {
            // This JsonObject is only written to the debug log. The body actually sent is built by
            // buildModeUserRequest from the four fields passed through encryptIfPresent.
            JsonObject json = new JsonObject();
            json.addProperty("Mode", mode);
            json.addProperty("UserId", id);
            json.addProperty("FolioNo", folioNo);
            json.addProperty("PanNo", pan);
            json.addProperty("Token", PreferenceManager.getInstance().getString("user_transaction_token", ""));
            json.addProperty("AppType", isDistributorUser() ? "D" : "I");

            AppLogger.debug(logTag, json.toString());

            // Mode "FF" (any case) parses the reply as FolioDetails and any other mode as KycForm.
            // mode must be non-null.
            Type type = mode.equalsIgnoreCase("FF") ? new TypeToken<ArrayList<FolioDetails>>() {
            }.getType() : new TypeToken<ArrayList<KycForm>>() {
            }.getType();

            RequestHandler.getInstance().sendRequestWithBody(1,
                    OAuthHelper.getInstance().buildInvestorUrl(PortalAction.GET_FATCA_DETAILS_LIST, null, 1),
                    TransactionRequests.buildModeUserRequest(encryptIfPresent(mode), encryptIfPresent(id), encryptIfPresent(folioNo), encryptIfPresent(pan), false).toString(),
                    type, (List<?> response) -> {
                        // An empty list is treated as error 21 here, while
                        // fetchFatcaDetailsListAll passes an empty list on as success.
                        if (response != null && !response.isEmpty()) {
                            AppLogger.debug(logTag, " Fatca Details List fetching Successful!");
                            listener.onSuccess(response);
                        } else {
                            AppLogger.debug(logTag, " Fatca Details List fetching Successful - null response!");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Fatca Details List API failed to fetch");
                        TransactionApi.handleError(error, listener);
                    });
        }
    }

    /**
     * Variant that uses buildModeUserFlagRequest with the extra values "Y" and "". Its log line is
     * built with buildModeUserRequest from raw values, so the logged and sent bodies differ in
     * shape as well as encoding.
     */
    public static void fetchFatcaDetailsListAll(final ResultListener<List<KycForm>> listener, String mode, String id, String folioNo, String pan) {
        if (listener != null) {
            AppLogger.debug(logTag, TransactionRequests.buildModeUserRequest(mode, id, folioNo, pan, false).toString());

            Type type = mode.equalsIgnoreCase("FF") ? new TypeToken<ArrayList<FolioDetails>>() {
            }.getType() : new TypeToken<ArrayList<KycForm>>() {
            }.getType();

            RequestHandler.getInstance().sendRequestWithBody(1,
                    OAuthHelper.getInstance().buildInvestorUrl(PortalAction.GET_FATCA_DETAILS_LIST, null, 1),
                    TransactionRequests.buildModeUserFlagRequest(encryptIfPresent(mode),
                            encryptIfPresent(id), encryptIfPresent(folioNo), encryptIfPresent(pan), "Y", "", false).toString(),
                    type, (List<KycForm> response) -> {
                        if (response != null) {
                            AppLogger.debug(logTag, " Fatca Details List fetching Successful!");
                            listener.onSuccess(response);
                        } else {
                            AppLogger.debug(logTag, " Fatca Details List fetching Successful - null response!");
                            listener.onError((byte) 21);
                        }
                    }, (error) -> {
                        AppLogger.debug(logTag, " Fatca Details List API failed to fetch");
                        TransactionApi.handleError(error, listener);
                    });
        }
    }

    /**
     * Creates the folio for the new investor. The transaction id comes from the mandate stored by
     * submitPanDetails, and a folio number in the reply is written into the contact details loaded
     * by fetchSavedDetails.
     */
    public static void createProsFolio(final ResultListener<ApiResponse> listener) {

        // The URL is the session's stored message string plus a fixed path, not one of the
        // OAuthHelper or ServiceEndpoints builders. It is computed before the listener check.
        String url = SessionStore.getInstance().getMessage() + "/InvestorAppService.svc/JSON/ProsFolioCreate";

        if (listener != null) {

            String tranId = InvestorSession.getInstance().getContact().getMandate() != null
                    ? InvestorSession.getInstance().getContact().getMandate().getId() : "";
            // decryptByFlag is given false here regardless of user type; a missing mandate passes
            // "".
            String transid = CommonUtils.decryptByFlag(tranId, false);

            String appType = isDistributorUser() ? "ND" : "IN";

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Tranid", transid);
            jsonObject.addProperty("AppType", appType);
            jsonObject.addProperty("IsNewVersion", "1");


            AppLogger.debug(logTag, jsonObject.toString());

            RequestHandler.getInstance().sendAuthenticatedRequest(isDistributorUser(), 1, url, jsonObject.toString(), new TypeToken<List<ApiResponse>>() {
            }.getType(), 180000, (List<ApiResponse> response) -> {
                if (response != null && !response.isEmpty()) {
                    ApiResponse record = response.get(0);
                    // Only return code "0", compared exactly, stores the folio number. The first
                    // record goes to the listener whatever its code, so callers check returnCode
                    // themselves, and an empty list is error 21.
                    if ("0".equals(record.returnCode)) {
                        InvestorSession.getInstance().getProfile().getContactDetails().setFolioNo(record.folioNumber);
                    }
                    listener.onSuccess(response.get(0));
                } else {
                    listener.onError((byte) 21);
                }

            }, (error) -> {
                TransactionApi.handleError(error, listener);
            }, true);
        }
    }

}
