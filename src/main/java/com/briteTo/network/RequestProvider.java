/*
 * Builds the request descriptors that the networking layer runs. Each static method joins a base
 * URL inherited from ServiceEndpoints.ServiceUrls with query or path values, usually including the
 * device guid stored in preferences. It then wraps that URL with a request code, the caller's
 * ApiCallback and the type the response should be parsed into. Lookups without a body return a
 * plain RequestParams, while calls that send data return an AnnotatedRequest carrying a JSON
 * string built with org.json or Gson. Registration bodies pass each field through encrypt, and the
 * registration id is encrypted four characters at a time. Nothing is sent here; the caller must
 * hand the returned object on, and the parsed value later comes back through the callback.
 */
package com.briteTo.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.o;
import com.google.gson.reflect.TypeToken;
import com.briteTo.model.SchemeLink;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.h.model.BenchmarkResponse;
import com.briteTo.h.model.BucketInfo;
import com.briteTo.h.model.CalRecommendation;
import com.briteTo.h.model.CategoryItem;
import com.briteTo.h.model.ContentEntry;
import com.briteTo.h.model.DebtQuantResponse;
import com.briteTo.h.model.EventItem;
import com.briteTo.h.model.FeedItem;
import com.briteTo.h.model.FundScheme;
import com.briteTo.data.model.GoalPlannerResponse;
import com.briteTo.h.model.LikeStatus;
import com.briteTo.h.model.ListItem;
import com.briteTo.h.model.MediaBucket;
import com.briteTo.h.model.MediaImage;
import com.briteTo.h.model.MediaItem;
import com.briteTo.h.model.MessageItem;
import com.briteTo.h.model.MessageResponse;
import com.briteTo.h.model.NewsBucket;
import com.briteTo.h.model.NfoInfo;
import com.briteTo.h.model.Notice;
import com.briteTo.h.model.RssNews;
import com.briteTo.h.model.SipCalculatorResponse;
import com.briteTo.h.model.SipReport;
import com.briteTo.h.model.SipSchemes;
import com.briteTo.h.model.StateCities;
import com.briteTo.h.model.TitledLink;
import com.briteTo.io.model.AnnotatedRequest;
import com.briteTo.io.model.ReferralInfo;
import com.briteTo.io.model.RequestParams;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.ui.IPruMFApplication;
import com.briteTo.ui.quiz.QuizResponse;
import com.briteTo.ui.quiz.SubmitResponse;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state. Every method is static, and the endpoint bases it concatenates, such as
 * registerInitUrl or primaryHost, are constants inherited from the implemented interface.
 */
public class RequestProvider implements ServiceEndpoints.ServiceUrls {

    /**
     * Builds the first registration step. Every text field is encrypted with encrypt, so an empty
     * or null argument becomes "" rather than ciphertext. callback.getContext() must return a
     * usable context, because both the guid and the registration id are looked up through it.
     */
    public static RequestParams buildInitRegisterRequest(String name, String number, String emailAddress,
                                                         String arn, String cityName, String stateName,
                                                         String countryCode, final int userType, ApiCallback callback, int is_RM) {

        AppLogger.debug("RequestProvider", "getInitRegisterRequest");
        JSONObject json = new JSONObject();
        try {
            // userType is turned into its decimal string before encryption, so 2 is encrypted as
            // "2".
            json.put("userType", encrypt(String.valueOf(userType)));
            json.put("name", encrypt(name));
            json.put("mobNum", encrypt(number));
            // The OS type is a fixed app-specific constant, encrypted like the user-supplied
            // fields.
            json.put("osType", encrypt("Android_IPRUTOUCH"));
            json.put("emailId", encrypt(emailAddress));
            // org.json removes the key when the value is null, so the first step's body has no
            // otpNo entry at all.
            json.put("otpNo", null);
            // Unlike the other builders, which read the stored Guid preference, this guid comes
            // from the application class's Android id lookup.
            json.put("guid", encrypt(IPruMFApplication.getAndroidId(callback.getContext())));

            /* The registration id is split into substrings of length 4; each substring is
             * encrypted individually and the results are appended.
             */

            json.put("regId", encryptInChunks(getRegId(callback.getContext())));

            json.put("arnNo", encrypt(arn));
            json.put("cityName", encrypt(cityName));
            json.put("stateName", encrypt(stateName));
            json.put("countryCode", encrypt(countryCode));
            // The IMEI comes from preferences under DEVICE_IMEI_NUMBER. When it is missing, the
            // default "" makes encrypt return "" as well.
            json.put("imei", encrypt(PreferenceManager.getInstance().getString("DEVICE_IMEI_NUMBER", "")));
            // is_RM is added only when it equals 1, and it is sent as a plain number rather than
            // an encrypted string. Any other value leaves the key out.
            if (is_RM == 1)
                json.put("is_RM", is_RM);

        } catch (JSONException iGnore) {
        }


        // Logs the complete body, which at this point holds only encrypted values.
        AppLogger.debug("RequestProvider", json.toString());
        // A body-carrying request, so AnnotatedRequest receives the JSON string as its last
        // argument and expects a String response.
        return new AnnotatedRequest((byte) 11, (byte) 2,
                (byte) 111, callback, registerInitUrl,
                String.class, json.toString());
    }

    /**
     * Encrypts one value through TransactionApi.encryptPkcs1. The registration builders use it for
     * every encrypted field, and encryptInChunks calls it once per chunk.
     */
    public static String encrypt(String data) {
        // TextUtils.isEmpty treats both null and "" as empty. Either one returns "" without
        // calling the encryptor, so encrypt never passes null on.
        if (!TextUtils.isEmpty(data)) {
            return TransactionApi.encryptPkcs1(data);
        }
        return "";
    }

    /**
     * Splits the id into four-character pieces, encrypts each one separately and concatenates the
     * results. Example: "abcdefghij" gives "abcd", "efgh" and "ij", so three encrypt calls are
     * joined. An empty id yields no pieces and returns "".
     */
    private static String encryptInChunks(String registerId) {
        String encryptedRegId = "";
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < registerId.length(); i += 4) {
            // Math.min clamps the end index so the last piece may be shorter than four characters.
            // Without it, substring would throw when the length is not a multiple of four.
            stringList.add(registerId.substring(i, Math.min(i + 4, registerId.length())));
        }
        for (String subString : stringList) {
            // The pieces are appended with no separator between the encrypted chunks.
            encryptedRegId += encrypt(subString);
        }
        return encryptedRegId;
    }

    /**
     * Builds the second registration step. It carries the same identity fields as the first step
     * plus the OTP, all encrypted.
     */
    public static RequestParams buildCompleteRegisterRequest(String name, String number, String emailAddress,
                                                             String arn, String otp, ApiCallback callback) {

        AppLogger.debug("RequestProvider", "getCompleteRegisterRequest");
        JSONObject json = new JSONObject();
        try {
            json.put("name", encrypt(name));
            json.put("mobNum", encrypt(number));
            json.put("osType", encrypt("Android_IPRUTOUCH"));
            json.put("emailId", encrypt(emailAddress));
            // The OTP is encrypted like the other fields. An empty OTP is sent as "".
            json.put("otpNo", encrypt(otp));
            // The guid here is the stored Guid preference, not the Android id used by
            // buildInitRegisterRequest.
            json.put("guid", encrypt(getGuid(callback.getContext())));
            json.put("regId", encryptInChunks(getRegId(callback.getContext())));
            json.put("arnNo", encrypt(arn));

        } catch (JSONException iGnore) {
        }
        AppLogger.debug("TEST", json.toString());
        // Same transport shape as the first step, but the response is parsed into o.class instead
        // of String.
        return new AnnotatedRequest((byte) 12, (byte) 2,
                (byte) 111, callback, registerCompleteUrl,
                o.class, json.toString());
    }


    /**
     * Sends guid and regId exactly as the caller passes them. Neither value is encrypted nor read
     * from preferences here.
     */
    public static RequestParams buildDeviceInfoRequest(String guid, String regId, ApiCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("guid", guid);
            json.put("regId", regId);

        } catch (JSONException iGnore) {
        }
        AppLogger.debug("TEST", json.toString());
        return new AnnotatedRequest((byte) 13, (byte) 2,
                (byte) 111, callback, registerUpdateUrl,
                String.class, json.toString());
    }

    /**
     * Updates only name and email. The fields are sent in plain text, and the guid is taken from
     * preferences.
     */
    public static RequestParams buildUpdateBasicInfoRequest(String name, String emailAddress,
                                                            ApiCallback callback) {

        AppLogger.debug("RequestProvider", "getUpdateBasicInfoRequest");
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            // The null puts for mobNum, otpNo, regId and arnNo remove those keys, so the body
            // effectively holds name, osType, emailId and guid.
            json.put("mobNum", null);
            json.put("osType", "Android_IPRUTOUCH");
            json.put("emailId", emailAddress);
            json.put("otpNo", null);
            json.put("guid", getGuid(callback.getContext()));
            json.put("regId", null);
            json.put("arnNo", null);

        } catch (JSONException iGnore) {
        }

        return new AnnotatedRequest((byte) 14, (byte) 2,
                (byte) 111, callback, updateBasicInfoUrl,
                String.class, json.toString());
    }

    /**
     * Sends the full profile in plain text. userType goes as a JSON number here, whereas
     * buildInitRegisterRequest sends it as an encrypted string.
     */
    public static RequestParams buildAppUpdateUserInfoRequest(String name, String email, String countryCode, String phoneNo, String arn, String city, String state, int userType, ApiCallback callback) {

        AppLogger.debug("RequestProvider", "postUserInfoOnAppUpdate");

        JSONObject json = new JSONObject();
        try {
            json.put("userType", userType);
            json.put("guid", getGuid(callback.getContext()));
            json.put("name", name);
            json.put("emailId", email);
            json.put("countryCode", countryCode);
            json.put("mobNum", phoneNo);
            json.put("arnNo", arn);
            json.put("cityName", city);
            json.put("stateName", state);
        } catch (JSONException iGnore) {
        }

        AppLogger.debug("RequestProvider", json.toString());
        return new AnnotatedRequest((byte) 17, (byte) 2,
                (byte) 111, callback, updateUserInfoUrl,
                String.class, json.toString());
    }


    /**
     * Builds a logging request that carries its own callback, so callers need only a Context. The
     * create, createEventRequest and createRequest methods all delegate here.
     */
    public static RequestParams buildSupportRequest(final Context context, int category, String name) {
        // The anonymous callback's getContext returns the given context, which getGuid and the
        // request both rely on.
        ApiCallback callBack = new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> holder) {

                if (holder != null && holder.value != null) {
                    String value = (String) holder.value;
                }

            }

            @Override
            public void onInvestorSelected(StatusInfo info) {

            }

            @Override
            public Context getContext() {
                return context;
            }
        };
        String appVersion = null;
        try {
            // Reads this package's version name. If the lookup throws NameNotFoundException,
            // appVersion stays null.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        JSONObject json = new JSONObject();
        try {

            // A null or empty version name leaves the appVersion key out of the body instead of
            // sending an empty value.
            if (!TextUtils.isEmpty(appVersion))
                json.put("appVersion", appVersion);
            json.put("guid", getGuid(context));
            json.put("category", category);
            json.put("title", name);
            // deviceId is the Settings.Secure ANDROID_ID, which is a separate value from the
            // stored Guid sent just above.
            json.put("deviceId", getDeviceId(context));


        } catch (JSONException iGnore) {
        }
        return new AnnotatedRequest((byte) 16, (byte) 2,
                (byte) 111, callBack, analyticsLogUrl,
                String.class, json.toString());
    }

    /**
     * Reads ANDROID_ID directly from the system settings on each call. No caching is done here.
     */
    private static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Receives the numeric id that buildSupportRequestWithId parses from the server's String
     * response.
     */
    public interface LongResultListener {
        void onResult(long id);
    }

    /**
     * Works like buildSupportRequest, but it can send an existing id and hands the returned id to
     * the listener. listener must be non-null when a response arrives.
     */
    public static RequestParams buildSupportRequestWithId(final Context context,
                                                          int category, String name,
                                                          Long id,
                                                          final LongResultListener listener) {
        ApiCallback callBack = new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> holder) {

                if (holder != null && holder.value != null) {
                    String value = (String) holder.value;
                    // The response must be a decimal long. For example, "42" calls onResult(42),
                    // while non-numeric text makes Long.parseLong throw NumberFormatException
                    // inside onResponse.
                    listener.onResult(Long.parseLong(value));
                }

            }

            @Override
            public void onInvestorSelected(StatusInfo info) {

            }

            @Override
            public Context getContext() {
                return context;
            }
        };
        String appVersion = null;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        JSONObject json = new JSONObject();
        try {

            if (!TextUtils.isEmpty(appVersion))
                json.put("appVersion", appVersion);
            json.put("guid", getGuid(context));
            json.put("category", category);
            json.put("title", name);
            json.put("deviceId", getDeviceId(context));
            // A null id omits the key. Otherwise the boxed Long is stored as a JSON number.
            if (id != null)
                json.put("id", id);

        } catch (JSONException iGnore) {
        }
        AppLogger.debug("RequestProvider", "json string = " + json.toString());
        return new AnnotatedRequest((byte) 16, (byte) 2,
                (byte) 111, callBack, analyticsLogUrl,
                String.class, json.toString());
    }

    /**
     * Region lookup with no guid in the URL. The response is parsed as a list of StateCities
     * through the TypeToken.
     */
    public static RequestParams buildAllStatesRequest(ApiCallback callback) {

        AppLogger.debug("RequestProvider", "getAllStatesRequest");
        return new RequestParams((byte) 15, (byte) 1,
                (byte) 112, callback,
                regionsUrl,
                new TypeToken<ArrayList<StateCities>>() {
                }.getType());
    }

    public static RequestParams buildCategoryListRequest(ApiCallback callback) {

        // The guid is appended straight onto the base. If no Guid is stored, the URL is just the
        // base followed by "".
        String categoryUrl = bucketsUrl + getGuid(callback.getContext());
        return new RequestParams((byte) 21, (byte) 1,
                (byte) 112, callback, categoryUrl,
                new TypeToken<ArrayList<MediaBucket>>() {
                }.getType());
    }

    public static RequestParams buildMasterListRequest(ApiCallback callback) {

        String requestUrl = allMediaUrl + getGuid(callback.getContext());
        return new RequestParams((byte) 31, (byte) 1,
                (byte) 112, callback, requestUrl,
                new TypeToken<ArrayList<BucketInfo>>() {
                }.getType());
    }

    public static RequestParams buildPagedListRequest(int itemCount, ApiCallback callback) {


        // The count goes in before the guid. Example: itemCount 20 with guid G gives
        // latestMediaListUrl + "count=20&guid=G".
        String url = latestMediaListUrl
                + "count=" + itemCount + "&guid=" + getGuid(callback.getContext());

        return new RequestParams((byte) 32, (byte) 1,
                (byte) 112, callback,
                url,
                new TypeToken<ArrayList<BucketInfo>>() {
                }.getType());
    }


    public static RequestParams buildTimestampedListRequest(long timeStamp, ApiCallback callBack) {
        // Fetches media after the given timestamp, with the page size fixed at 99 rather than
        // taken from the caller.
        String url = mediasAfterUrl +
                "guid=" + getGuid(callBack.getContext()) +
                "&timeStamp=" + timeStamp +
                "&count=99";


        return new RequestParams((byte) 35, (byte) 1, (byte) 112,
                callBack,
                url,
                new TypeToken<ArrayList<BucketInfo>>() {
                }.getType());
    }

    /**
     * Delegates to buildPagedSinceRequest with 2 as the api path segment.
     */
    public static RequestParams buildPageTwoRequest(ApiCallback callback, long mTimeStamp) {

        int pageNumber = 2;
        return buildPagedSinceRequest(callback, pageNumber, mTimeStamp);
    }


    /**
     * The parameter is an ApiCallback despite its name, and its getContext supplies the guid.
     */
    public static RequestParams buildNoticeListRequest(ApiCallback context) {

        String requestUrl = allFeedsUrl + getGuid(context.getContext());
        return new RequestParams((byte) 41, (byte) 1,
                (byte) 112, context, requestUrl,
                new TypeToken<ArrayList<FeedItem>>() {
                }.getType());
    }

    /**
     * Shares the count and guid layout of buildPagedListRequest but targets feeds, with response
     * list type FeedItem.
     */
    public static RequestParams buildCountedUpdateRequest(int itemCount, ApiCallback callback) {


        String url = latestFeedListUrl + "count=" + itemCount + "&guid=" + getGuid(callback.getContext());
        return new RequestParams((byte) 42, (byte) 1,
                (byte) 112, callback,
                url,
                new TypeToken<ArrayList<FeedItem>>() {
                }.getType());
    }

    public static RequestParams buildIdDetailRequest(int itemId, ApiCallback callback) {

        // The item description comes back as a raw String rather than a model object.
        String url = feedDescriptionUrl + "id=" + itemId + "&guid=" + getGuid(callback.getContext());

        return new RequestParams((byte) 43, (byte) 1,
                (byte) 114, callback,
                url,
                String.class);

    }

    /**
     * Same fixed count of 99 as the media variant, but here count comes first and timeStamp last.
     */
    public static RequestParams buildUpdatesSinceRequest(long timeStamp, ApiCallback callBack) {
        String url = feedsAfterUrl +
                "count=99&guid=" + getGuid(callBack.getContext()) +
                "&timeStamp=" + timeStamp;

        return new RequestParams((byte) 44, (byte) 1, (byte) 112,
                callBack,
                url,
                new TypeToken<ArrayList<FeedItem>>() {
                }.getType());

    }

    /**
     * Delegates to buildPagedSinceRequest with 5 as the api path segment.
     */
    public static RequestParams buildPageFiveRequest(ApiCallback callback, long mTimeStamp) {

        int pageNumber = 5;
        return buildPagedSinceRequest(callback, pageNumber, mTimeStamp);
    }


    /**
     * Lists news items for this guid, parsed as RssNews.
     */
    public static RequestParams buildArticleListRequest(ApiCallback context) {

        String requestUrl = allNewsUrl + getGuid(context.getContext());
        return new RequestParams((byte) 46, (byte) 1,
                (byte) 112, context, requestUrl,
                new TypeToken<ArrayList<RssNews>>() {
                }.getType());
    }

    public static RequestParams buildCountedArticleRequest(int itemCount, ApiCallback callback) {


        String url = latestNewsUrl
                + "count=" + itemCount + "&guid=" + getGuid(callback.getContext());

        return new RequestParams((byte) 47, (byte) 1,
                (byte) 112, callback, url,
                new TypeToken<ArrayList<RssNews>>() {
                }.getType());
    }

    /**
     * The query key is newsId rather than the id used by the feed and fund detail builders. The
     * response is a raw String.
     */
    public static RequestParams buildNewsDetailRequest(int newsId, ApiCallback callback) {

        String url = newsDescriptionUrl + "newsId=" + newsId + "&guid=" + getGuid(callback.getContext());

        return new RequestParams((byte) 48, (byte) 1,
                (byte) 114, callback,
                url,
                String.class);


    }

    /**
     * Parameter order is count, timeStamp, then guid, unlike feedsAfter which puts guid before
     * timeStamp.
     */
    public static RequestParams buildArticlesSinceRequest(long timeStamp, ApiCallback callBack) {
        String url = newsAfterUrl +
                "count=99&timeStamp=" + timeStamp +
                "&guid=" + getGuid(callBack.getContext());


        return new RequestParams((byte) 49, (byte) 1, (byte) 112,
                callBack,
                url,
                new TypeToken<ArrayList<RssNews>>() {
                }.getType());

    }

    /**
     * Delegates to buildPagedSinceRequest with 6 as the api path segment.
     */
    public static RequestParams buildPageSixRequest(ApiCallback callback, long mTimeStamp) {

        int pageNumber = 6;
        return buildPagedSinceRequest(callback, pageNumber, mTimeStamp);
    }

    /**
     * Lists NfoInfo entries for this guid.
     */
    public static RequestParams buildFundListRequest(ApiCallback context) {

        String requestUrl = allNfoUrl + getGuid(context.getContext());
        return new RequestParams((byte) 51, (byte) 1,
                (byte) 112, context, requestUrl,
                new TypeToken<ArrayList<NfoInfo>>() {
                }.getType());
    }

    /**
     * Detail text for one fund id, returned as a String under code 53.
     */
    public static RequestParams buildFundDetailRequest(int fundId, ApiCallback callback) {


        String url = nfoDescriptionUrl + "id=" + fundId + "&guid=" + getGuid(callback.getContext());

        return new RequestParams((byte) 53, (byte) 1,
                (byte) 114, callback,
                url,
                String.class);

    }

    /**
     * Fetches up to 99 NfoInfo entries after the given timestamp.
     */
    public static RequestParams buildFundsSinceRequest(long timeStamp, ApiCallback callBack) {
        String url = nfoAfterUrl +
                "count=99&guid=" + getGuid(callBack.getContext()) +
                "&timeStamp=" + timeStamp;

        return new RequestParams((byte) 54, (byte) 1, (byte) 112,
                callBack,
                url,
                new TypeToken<ArrayList<NfoInfo>>() {
                }.getType());
    }

    /**
     * Delegates to buildPagedSinceRequest with 4 as the api path segment.
     */
    public static RequestParams buildPageFourRequest(ApiCallback callback, long mTimeStamp) {

        int pageNumber = 4;
        return buildPagedSinceRequest(callback, pageNumber, mTimeStamp);

    }

    /**
     * Lists CalRecommendation entries for this guid.
     */
    public static RequestParams buildOfferListRequest(ApiCallback context) {
        String requestUrl = allRecommendationsUrl + getGuid(context.getContext());
        return new RequestParams((byte) 61, (byte) 1,
                (byte) 112, context,
                requestUrl,
                new TypeToken<ArrayList<CalRecommendation>>() {
                }.getType());

    }

    /**
     * The path is fixed on primaryHost and carries no guid, so the response is the same for every
     * device.
     */
    public static RequestParams buildSchemeListRequest(ApiCallback callback) {

        String url = primaryHost + "Schemes/GetScheme/Get";

        return new RequestParams((byte) 71, (byte) 1,
                (byte) 112, callback, url, new TypeToken<ArrayList<SipSchemes>>() {
        }.getType());

    }

    /**
     * Fixed path on primaryHost with no guid. The response is parsed as a list of
     * BenchmarkResponse.
     */
    public static RequestParams buildBenchmarkRequest(ApiCallback callback) {

        String url = primaryHost + "Benchmark/ShowBenchmark/Show";

        return new RequestParams((byte) 72, (byte) 1,
                (byte) 112, callback, url, new TypeToken<ArrayList<BenchmarkResponse>>() {
        }.getType());

    }


    /**
     * Every argument is concatenated into the query as given, so date strings must already be in
     * the form the server accepts. The benchmark code is sent under the key indexcode.
     */
    public static RequestParams buildSipCalculateRequest(ApiCallback callback, String fromDate, String toDate, int sipCalculatePeriod, int sipDate, long sipAmount, int schemeCode, int bechmarkCode, String bechDate) {

        String url = primaryHost + "SIP/SIPCalculator/Calculate?FromDate=" + fromDate + "&ToDate=" + toDate + "&Period=" + sipCalculatePeriod + "&SIPAmount=" + sipAmount + "&SchemeCode=" + schemeCode + "&indexcode=" + bechmarkCode + "&asOnDate=" + bechDate;
        // 0 means no day was chosen and leaves SIPDay out. Example: sipDate 5 appends "&SIPDay=5",
        // while 0 adds nothing.
        if (sipDate != 0)
            url = url + "&SIPDay=" + sipDate;


        AppLogger.debug("TEST", "Sip calculate api request url = " + url);
        return new RequestParams((byte) 73, (byte) 1,
                (byte) 112, callback, url, new TypeToken<ArrayList<SipReport>>() {
        }.getType());

    }

    /**
     * Lists DebtQuantResponse items for this guid.
     */
    public static RequestParams buildHoldingsRequest(ApiCallback callback) {

        String url = debtQuantFeedsUrl + getGuid(callback.getContext());
        return new RequestParams((byte) 75, (byte) 1,
                (byte) 112, callback,
                url,
                new TypeToken<ArrayList<DebtQuantResponse>>() {
                }.getType());
    }

    /**
     * The path is guid + "/" + quantId. Example: guid G with quantId 7 ends in "G/7", and the
     * response is a Boolean.
     */
    public static RequestParams buildStatusRequest(ApiCallback context, long quantId) {

        String requestUrl = quantChangedUrl
                + getGuid(context.getContext()) + "/" + quantId;

        return new RequestParams((byte) 76,
                (byte) 1, (byte) 114,
                context, requestUrl,
                Boolean.class);
    }

    /**
     * Delegates to buildPagedSinceRequest with 7 as the api path segment.
     */
    public static RequestParams buildPageSevenRequest(ApiCallback callback, long mTimeStamp) {

        int pageNumber = 7;
        return buildPagedSinceRequest(callback, pageNumber, mTimeStamp);

    }

    /**
     * Delegates to buildPagedSinceRequest with 3 as the api path segment.
     */
    public static RequestParams buildPageThreeRequest(ApiCallback callback, long mTimeStamp) {

        int pageNumber = 3;
        return buildPagedSinceRequest(callback, pageNumber, mTimeStamp);

    }

    /**
     * Lists AlertMessage entries for this guid.
     */
    public static RequestParams buildStatementListRequest(ApiCallback context) {

        String requestUrl = allMessagesUrl + getGuid(context.getContext());
        return new RequestParams((byte) 81, (byte) 1,
                (byte) 112, context, requestUrl,
                new TypeToken<ArrayList<AlertMessage>>() {
                }.getType());

    }


    /**
     * Fetches up to 99 AlertMessage entries after the given timestamp.
     */
    public static RequestParams buildStatementsSinceRequest(long timeStamp, ApiCallback callBack) {
        String url = messagesAfterUrl +
                "count=99&guid=" + getGuid(callBack.getContext()) +
                "&timeStamp=" + timeStamp;

        return new RequestParams((byte) 83, (byte) 1, (byte) 112,
                callBack,
                url,
                new TypeToken<ArrayList<AlertMessage>>() {
                }.getType());


    }

    /**
     * The URL embeds the guid followed by "/Mail". The body is filled from preferences, not from
     * arguments.
     */
    public static RequestParams buildCallCenterEmailRequest(ApiCallback context) {

        AppLogger.debug("RequestProvider", "getCallCenterEmailRequest");

        String mailRequestUrl = mailUrl + getGuid(context.getContext()) + "/Mail";
        AppLogger.debug("TEST", "email api url = " + mailRequestUrl);

        JSONObject json = new JSONObject();
        try {
            // Each preference falls back to "", so a user who has not registered sends empty
            // strings rather than missing keys.
            json.put("mobNo", PreferenceManager.getInstance().getString("Mobile_Number", ""));
            json.put("name", PreferenceManager.getInstance().getString("Name", ""));
            json.put("arnNo", PreferenceManager.getInstance().getString("Arn_Number", ""));

        } catch (JSONException iGnore) {
        }
        AppLogger.debug("Test", "EMAIL JSON STRING = " + json.toString());

        return new AnnotatedRequest((byte) 91, (byte) 2,
                (byte) 111,
                context,
                mailRequestUrl,
                String.class, json.toString());
    }

    /**
     * Fetches one ContentEntry from aboutUrl for this guid.
     */
    public static RequestParams buildProfileRequest(ApiCallback callback) {


        String apiRequestUrl = aboutUrl + getGuid(callback.getContext());
        AppLogger.debug("TEST", "apiRequestUrl : " + apiRequestUrl);


        return new RequestParams((byte) 101, (byte) 1,
                (byte) 114,
                callback,
                apiRequestUrl,
                ContentEntry.class);

    }

    /**
     * The path ends in guid, timestamp and a trailing "/1". The Boolean answer is kept separate
     * from the "/2" variant built by buildPageNineRequest.
     */
    public static RequestParams buildAboutChangedRequest(ApiCallback callback, long itemTimeStamp) {
        String requestUrl = aboutChangedUrl +
                getGuid(callback.getContext()) +
                "/" + itemTimeStamp + "/1";
        return new RequestParams((byte) 103,
                (byte) 1,
                (byte) 114,
                callback, requestUrl,
                Boolean.class);

    }


    /**
     * Same shape as buildProfileRequest, but it uses disclaimerUrl and code 102.
     */
    public static RequestParams buildSettingsRequest(ApiCallback callback) {


        String apiRequestUrl = disclaimerUrl + getGuid(callback.getContext());
        AppLogger.debug("TEST", "apiRequestUrl : " + apiRequestUrl);


        return new RequestParams((byte) 102, (byte) 1,
                (byte) 114,
                callback,
                apiRequestUrl,
                ContentEntry.class);

    }

    /**
     * Despite its name, this does not delegate to buildPagedSinceRequest. It builds its own
     * aboutChangedAltUrl path ending in "/2" and expects a Boolean.
     */
    public static RequestParams buildPageNineRequest(ApiCallback callback, long timeStamp) {

        String disclaimerRequestUrl = aboutChangedAltUrl +
                getGuid(callback.getContext()) +
                "/" + timeStamp + "/2";
        return new RequestParams((byte) 104,
                (byte) 1,
                (byte) 114,
                callback,
                disclaimerRequestUrl,
                Boolean.class);

    }

    /**
     * Shared by the page-numbered builders. The int becomes a path segment between guid and
     * timestamp. Example: guid G, api 2 and timestamp 1000 give deletedItemByCategoryUrl +
     * "G/2/1000", parsed as a list of CategoryItem.
     */
    public static RequestParams buildPagedSinceRequest(ApiCallback callback, int api, long mTimeStamp) {

        String requestUrl = deletedItemByCategoryUrl +
                getGuid(callback.getContext()) +
                "/" + api + "/" + mTimeStamp;
        return new RequestParams((byte) 107, (byte) 1,
                (byte) 112, callback,
                requestUrl,
                new TypeToken<ArrayList<CategoryItem>>() {
                }.getType());
    }


    /**
     * Reads serverTimeUrl for this guid and parses the response as a Long.
     */
    public static RequestParams buildUserIdRequest(ApiCallback context) {

        String url = serverTimeUrl + getGuid(context.getContext());
        return new RequestParams((byte) 112, (byte) 1,
                (byte) 114, context, url,
                Long.class);

    }

    /**
     * The preference key contains a space, so it must match the writer's key character for
     * character. If nothing is stored, it returns "".
     */
    private static String getRegId(Context appContext) {
        return PreferenceManager.getInstance().getString("iprumf_reg id", "");
    }

    /**
     * Returns the Guid preference, or "" if registration has not stored one. Almost every URL and
     * body in this class depends on it.
     */
    private static String getGuid(Context appContext) {
        return PreferenceManager.getInstance().getString("Guid", "");
    }

    /**
     * Uses the (byte) 0 and (byte) 113 pair that buildEventDetailRequest,
     * buildEventInfoDetailRequest, buildSipAmountRequest and buildGoalPlanRequest also use. Each
     * of these is parsed into a single object, here Notice.
     */
    public static RequestParams buildProfileImageRequest(ApiCallback callback) {

        String url = callCenterInfoUrl + getGuid(callback.getContext());

        return new RequestParams((byte) 93, (byte) 0,
                (byte) 113, callback,
                url,
                Notice.class);
    }


    /**
     * The two byte arguments are appended as signed decimals, so values can only range from -128
     * to 127. The app name and user type are fixed into the query.
     */
    public static RequestParams buildDocumentListRequest(int userType, byte lItemPortion, byte lItemLanguage, ApiCallback callback) {


        String url = bannersUrl +
                "&guid=" + getGuid(callback.getContext()) +
                "&an=IPRUTOUCH&ut=" + userType +
                "&itPor=" + lItemPortion +
                "&itLan=" + lItemLanguage;

        return new RequestParams((byte) 113, (byte) 1,
                (byte) 112, callback, url,
                new TypeToken<ArrayList<FundScheme>>() {
                }.getType());
    }

    /**
     * Checks the given version name against the fixed app name and OS. There is no guid, and the
     * response is a single MessageResponse.
     */
    public static RequestParams buildAppVersionRequest(String versionName, ApiCallback callback) {


        String url = validAppVersionUrl +
                "appName=IPRUTOUCH" +
                "&appVersion=" + versionName +
                "&osType=Android";

        return new RequestParams((byte) 115, (byte) 1,
                (byte) 114, callback, url,
                new TypeToken<MessageResponse>() {
                }.getType());
    }

    /**
     * doctype is fixed at 3. Only the guid and userType vary between calls.
     */
    public static RequestParams buildPolicyListRequest(int userType, ApiCallback callback) {


        String url = homeCategoriesUrl +
                "&guid=" + getGuid(callback.getContext()) +
                "&appName=IPRUTOUCH&userType=" + userType +
                "&doctype=3";

        return new RequestParams((byte) 114, (byte) 1,
                (byte) 112, callback, url,
                new TypeToken<ArrayList<ListItem>>() {
                }.getType());
    }

    /**
     * Lists EventItem entries. The URL is logged at error level.
     */
    public static RequestParams buildEventListRequest(ApiCallback callback) {


        String url = allEventsUrl +
                "guid=" + getGuid(callback.getContext());

        AppLogger.error("RequestProvider", "Get All Event Request" + url);
        return new RequestParams((byte) 116, (byte) 1,
                (byte) 112, callback, url,
                new TypeToken<ArrayList<EventItem>>() {
                }.getType());

    }

    /**
     * Fetches a single QuizResponse for this guid under request code 1.
     */
    public static RequestParams buildQuizRequest(ApiCallback callback) {

        String url = quizUrl + getGuid(callback.getContext());
        AppLogger.error("RequestProvider", "Get quiz Request" + url);
        return new RequestParams((byte) 1, (byte) 1,
                (byte) 114, callback, url,
                QuizResponse.class);

    }

    /**
     * body is sent verbatim as the request payload, so the caller must supply the JSON text. The
     * response is a SubmitResponse.
     */
    public static RequestParams buildQuizSubmitRequest(String body, ApiCallback callback) {

        String url = submitQuizUrl;
        AppLogger.error("RequestProvider", "submit quiz Request" + url);
        return new AnnotatedRequest((byte) 2, (byte) 2,
                (byte) 111, callback, url,
                SubmitResponse.class, body);

    }

    /**
     * Same shape as the quiz submit, but it uses quizResultUrl and code 3.
     */
    public static RequestParams buildQuizResultRequest(String body, ApiCallback callback) {

        String url = quizResultUrl;
        AppLogger.error("RequestProvider", "quiz result Request" + url);
        return new AnnotatedRequest((byte) 3, (byte) 2,
                (byte) 111, callback, url,
                SubmitResponse.class, body);

    }


    /**
     * Uses code 115, the same first byte as buildAppVersionRequest, and returns a list of
     * MediaImage for one event id.
     */
    public static RequestParams buildEventInfoRequest(final long itemId, ApiCallback callback) {


        String url = eventInfoUrl +
                "guid=" + getGuid(callback.getContext()) + "&id=" + itemId;

        AppLogger.error("RequestProvider", "Get All Event info Request" + url);
        return new RequestParams((byte) 115, (byte) 1,
                (byte) 112, callback, url,
                new TypeToken<ArrayList<MediaImage>>() {
                }.getType());

    }


    /**
     * Delegates to buildPagedSinceRequest with 24 as the api path segment.
     */
    public static RequestParams buildPageTwentyFourRequest(ApiCallback callback, long mTimeStamp) {

        int pageNumber = 24;
        return buildPagedSinceRequest(callback, pageNumber, mTimeStamp);

    }


    /**
     * Fetches EventItem entries after the given timestamp. No count parameter is sent.
     */
    public static RequestParams buildEventsSinceRequest(long timeStamp, ApiCallback callBack) {
        String url = eventsAfterUrl +
                "&guid=" + getGuid(callBack.getContext()) +
                "&timeStamp=" + timeStamp;


        return new RequestParams((byte) 118, (byte) 1, (byte) 112,
                callBack,
                url,
                new TypeToken<ArrayList<EventItem>>() {
                }.getType());

    }


    /**
     * Delegates to buildPagedSinceRequest with 25 as the api path segment.
     */
    public static RequestParams buildPageTwentyFiveRequest(ApiCallback callback, long mTimeStamp) {

        int pageNumber = 25;
        return buildPagedSinceRequest(callback, pageNumber, mTimeStamp);

    }


    /**
     * Narrows the timestamped image fetch to one event via eventid. Example: timestamp 500 with
     * eventId 9 ends in "&timeStamp=500&eventid=9".
     */
    public static RequestParams buildEventPageRequest(long itemTimeStamp, ApiCallback callback, long eventId) {
        String url = eventImagesAfterUrl +
                "guid=" + getGuid(callback.getContext()) +
                "&timeStamp=" + itemTimeStamp +
                "&eventid=" + eventId;


        return new RequestParams((byte) 119,
                (byte) 1, (byte) 112,
                callback,
                url,
                new TypeToken<ArrayList<MediaImage>>() {
                }.getType());

    }

    /**
     * The body pairs the stored guid with the media id, sent as imageId. The response parses into
     * LikeStatus.
     */
    public static RequestParams buildLikeRequest(long mediaId, ApiCallback callback) {

        String url = updateImageLikeCountUrl;
        JSONObject json = new JSONObject();
        try {
            json.put("guid", getGuid(callback.getContext()));
            json.put("imageId", mediaId);
        } catch (JSONException iGnore) {
        }
        AppLogger.debug("Test", "Like post string = " + json.toString());
        return new AnnotatedRequest((byte) 120,
                (byte) 2, (byte) 111,
                callback, updateImageLikeCountUrl,
                LikeStatus.class, json.toString());

    }

    /**
     * Fetches one EventItem by id. The first byte 121 is shared with buildEventInfoDetailRequest.
     */
    public static RequestParams buildEventDetailRequest(ApiCallback callback, long eventId) {


        String apiRequest = eventByIdUrl +
                "guid=" + getGuid(callback.getContext()) +
                "&id=" + eventId;

        return new RequestParams((byte) 121, (byte) 0,
                (byte) 113,
                callback,
                apiRequest,
                EventItem.class);

    }

    /**
     * Same URL shape and code as buildEventDetailRequest, but it targets eventImageInfoUrl and
     * parses a MediaImage.
     */
    public static RequestParams buildEventInfoDetailRequest(ApiCallback callback, long eventId) {


        String apiRequest = eventImageInfoUrl +
                "guid=" + getGuid(callback.getContext()) +
                "&id=" + eventId;

        return new RequestParams((byte) 121, (byte) 0,
                (byte) 113,
                callback,
                apiRequest,
                MediaImage.class);

    }

    /**
     * A "/" is inserted between the base and the guid here, unlike most builders. The response is
     * a single OtmLimits.
     */
    public static RequestParams buildTransactionRequest(ApiCallback callback) {

        String transactionReq = sipStartDateUrl +
                "/" + getGuid(callback.getContext());

        return new RequestParams((byte) 122, (byte) 1,
                (byte) 114,
                callback,
                transactionReq,
                new TypeToken<OtmLimits>() {
                }.getType());
    }

    /**
     * Reuses request code 41 from buildNoticeListRequest, with a different base URL and the same
     * FeedItem list type.
     */
    public static RequestParams buildUpdateListRequest(ApiCallback callback) {

        String url = icNewsFeedsUrl + getGuid(callback.getContext());
        return new RequestParams((byte) 41, (byte) 1,
                (byte) 112, callback,
                url,
                new TypeToken<ArrayList<FeedItem>>() {
                }.getType());

    }

    /**
     * The page size is fixed at 5. The code 107 matches buildPagedSinceRequest even though the
     * response type is FeedItem.
     */
    public static RequestParams buildCountFiveRequest(ApiCallback callback, long timestamp) {

        String url = icNewsFeedsAfterUrl +
                "count=5&guid=" + getGuid(callback.getContext()) +
                "&timeStamp=" + timestamp;
        return new RequestParams((byte) 107, (byte) 1,
                (byte) 112, callback,
                url,
                new TypeToken<ArrayList<FeedItem>>() {
                }.getType());

    }

    /**
     * Reuses code 43 from buildIdDetailRequest but reads from icNewsDescriptionUrl. The response
     * is a raw String.
     */
    public static RequestParams buildIdRequest(int itemId, ApiCallback callback) {

        String url = icNewsDescriptionUrl + "id=" + itemId + "&guid=" + getGuid(callback.getContext());

        return new RequestParams((byte) 43, (byte) 1,
                (byte) 114, callback,
                url,
                String.class);
    }

    /**
     * Lists MediaItem entries for this guid under code 123.
     */
    public static RequestParams buildFeedRequest(ApiCallback callback) {

        String url = icAllMediaUrl + getGuid(callback.getContext());
        return new RequestParams((byte) 123, (byte) 1,
                (byte) 112, callback,
                url,
                new TypeToken<ArrayList<MediaItem>>() {
                }.getType());

    }

    /**
     * Fetches up to 10 MediaItem entries after the timestamp, also under code 107.
     */
    public static RequestParams buildFeedSinceRequest(ApiCallback callback, long timeStamp) {

        String url = icMediasAfterUrl +
                "guid=" + getGuid(callback.getContext()) +
                "&timeStamp=" + timeStamp +
                "&count=10";
        return new RequestParams((byte) 107, (byte) 1,
                (byte) 112, callback,
                url,
                new TypeToken<ArrayList<MediaItem>>() {
                }.getType());

    }

    /**
     * Passes 28 as the api path segment to buildPagedSinceRequest.
     */
    public static RequestParams buildPageTenRequest(ApiCallback callback, long mTimeStamp) {

        int pageNumber = 28;
        return buildPagedSinceRequest(callback, pageNumber, mTimeStamp);

    }

    /**
     * Passes 27 as the api path segment to buildPagedSinceRequest.
     */
    public static RequestParams buildPageNineteenRequest(ApiCallback callback, long mTimeStamp) {

        int pageNumber = 27;
        return buildPagedSinceRequest(callback, pageNumber, mTimeStamp);

    }

    /**
     * Lists NewsBucket entries for this guid.
     */
    public static RequestParams buildNotificationListRequest(ApiCallback context) {

        String url = newsBucketListUrl + getGuid(context.getContext());
        return new RequestParams((byte) 125, (byte) 1,
                (byte) 112, context, url,
                new TypeToken<ArrayList<NewsBucket>>() {
                }.getType());

    }

    /**
     * value is appended as the last path segment with no guid. The response is parsed as a String
     * through a TypeToken.
     */
    public static RequestParams buildStringRequest(ApiCallback callback, String value) {
        String getActiveSchemeApiRequest = popUpMessageUrl + "/" + value;

        return new RequestParams((byte) 126, (byte) 1,
                (byte) 114,
                callback,
                getActiveSchemeApiRequest,
                new TypeToken<String>() {
                }.getType());
    }

    /**
     * Sends the ARN as a query value alongside the guid. The response is parsed as an Integer.
     */
    public static RequestParams buildUpdateArnRequest(ApiCallback callback, String arn) {
        AppLogger.debug("RequestProvider", "updateARNRequest");

        String apiUrl = updateArnUrl + "guid=" + getGuid(callback.getContext()) + "&ARN=" + arn;

        return new RequestParams((byte) 127, (byte) 1,
                (byte) 114,
                callback, apiUrl,
                Integer.class);
    }


    /**
     * Sets the stored guid on the caller's ReferralInfo before serializing it with Gson, so the
     * passed object is changed as a side effect. The response is a SchemeLink.
     */
    public static AnnotatedRequest buildPayloadRequest(ReferralInfo content, ApiCallback callback) {
        content.setReferredGuid(getGuid(callback.getContext()));
        final Gson gson = new Gson();
        String json = gson.toJson(content);
        AppLogger.debug("payload", json.toString());
        AppLogger.debug("url", referAndEarnUrl);
        return new AnnotatedRequest((byte) 55, (byte) 2, (byte) 111,
                callback, referAndEarnUrl, new TypeToken<SchemeLink>() {
        }.getType(), json);
    }

    /**
     * Lists TitledLink entries from whatsNewUrl for this guid.
     */
    public static RequestParams buildArnListRequest(ApiCallback callback) {

        String url = whatsNewUrl + "guid=" + getGuid(callback.getContext());
        return new RequestParams((byte) 3, (byte) 1, (byte) 112,
                callback,
                url,
                new TypeToken<ArrayList<TitledLink>>() {
                }.getType());
    }

    /**
     * Lists MessageItem entries from referMessagesUrl for this guid.
     */
    public static RequestParams buildServiceListRequest(ApiCallback context) {
        String serviceListUrl = referMessagesUrl + getGuid(context.getContext());
        return new RequestParams((byte) 4, (byte) 1,
                (byte) 112,
                context, serviceListUrl,
                new TypeToken<ArrayList<MessageItem>>() {
                }.getType());
    }

    /**
     * The path order is amount, then return, then years, which differs from the argument order.
     * Example: amounts ("1000", "10", "12") give ".../calc/1000/12/10".
     */
    public static RequestParams buildSipAmountRequest(String sipAmount, String sipYear, String returnValue, ApiCallback callback) {
        String amountCalculatorUrl = primaryHost + "SipCalculator/NormalSipAmount/sipcalc/calc/" + sipAmount + "/" + returnValue + "/" + sipYear;
        return new RequestParams((byte) 78, (byte) 0,
                (byte) 113,
                callback, amountCalculatorUrl,
                SipCalculatorResponse.class);
    }

    /**
     * The path order is yearValue, SIPValue, returnValue, then sipYear. The strings are inserted
     * unchanged and the response is a single GoalPlannerResponse.
     */
    public static RequestParams buildGoalPlanRequest(String SIPValue, String yearValue, String returnValue, String sipYear, ApiCallback callback) {
        String goalPalnRequestUrl = primaryHost + "GoalPlannerCalc/GoalplannerNew/" + yearValue + "/" + SIPValue + "/" + returnValue + "/" + sipYear;
        return new RequestParams((byte) 79, (byte) 0,
                (byte) 113, callback, goalPalnRequestUrl,
                GoalPlannerResponse.class);
    }

    /**
     * Delegates unchanged to buildSupportRequest.
     */
    public static RequestParams create(Context context, int category, String name) {
        return buildSupportRequest(context, category, name);
    }

    /**
     * Delegates unchanged to buildSupportRequest, producing the same request as create.
     */
    public static RequestParams createEventRequest(Context context, int category, String name) {
        return buildSupportRequest(context, category, name);
    }

    /**
     * Delegates unchanged to buildSupportRequest, producing the same request as create.
     */
    public static RequestParams createRequest(Context context, int category, String name) {
        return buildSupportRequest(context, category, name);
    }
}
