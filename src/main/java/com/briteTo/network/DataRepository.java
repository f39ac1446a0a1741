package com.briteTo.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.h.model.BucketMedia;
import com.briteTo.h.model.ContentEntry;
import com.briteTo.h.model.DebtQuantFeed;
import com.briteTo.h.model.DebtQuantResponse;
import com.briteTo.h.model.EventItem;
import com.briteTo.h.model.LikeStatus;
import com.briteTo.h.model.MediaBucket;
import com.briteTo.h.model.MediaImage;
import com.briteTo.h.model.MediaItem;
import com.briteTo.h.model.NewsItem;
import com.briteTo.h.model.NfoInfo;
import com.briteTo.h.model.TitledLink;
import com.briteTo.io.model.ReferralInfo;
import com.briteTo.io.model.RequestParams;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.model.DownloadEntry;
import com.briteTo.model.DownloadTask;
import com.briteTo.model.response.SipResultResponse;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.PreferenceManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's content: each load reads the local database table and, when it holds nothing, asks
 * the server, stores the answer and reads the table again; each fetch asks the server first.
 * Results reach the listener as an ApiResult whose data is null when nothing could be had.
 */
public class DataRepository {

    private static DataRepository instance = null;

    private final Context context;
    private ResultListener primaryListener;
    private ResultListener secondaryListener;

    private DataRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataRepository getInstance(Context context) {
        if (instance == null) {
            instance = new DataRepository(context);
        }
        return instance;
    }

    /**
     * Builds a request for the given callback.
     */
    private interface Fetch {
        RequestParams build(ApiCallback callback);
    }

    /**
     * Builds a table request for the given callback.
     */
    private interface Query {
        DbRequest build(DatabaseCallback callback);
    }

    public static String getYouTubeUrl(String id) {
        return "https://www.youtube.com/watch?v=" + id;
    }

    private static <T> void deliver(ResultListener listener, int requestType, int httpStatus, T data) {
        if (listener != null) {
            ApiResult<T> result = new ApiResult<>();
            result.setRequestType(requestType);
            result.setHttpStatus(httpStatus);
            result.setData(data);
            listener.onResult(result);
        }
    }

    private static boolean isEmpty(Object data) {
        return data == null || (data instanceof List && ((List<?>) data).isEmpty());
    }

    /**
     * An ApiCallback that hands the server's answer to handler, or null with the failure status.
     */
    private ApiCallback callback(final Handler handler) {
        return new ApiCallback() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onInvestorSelected(StatusInfo statusInfo) {
                handler.handle(statusInfo == null ? 0 : statusInfo.type, 0, null);
            }

            @Override
            public <T> void onResponse(ValueHolder<T> result) {
                handler.handle(200, result == null ? 0 : result.code, result == null ? null : result.value);
            }
        };
    }

    private interface Handler {
        void handle(int httpStatus, int requestType, Object data);
    }

    private void send(Fetch fetch, Handler handler) {
        RequestProcessor.process(fetch.build(callback(handler)));
    }

    /**
     * Asks the server and hands its answer to the listener as it is.
     */
    private void fetch(Fetch fetch, final ResultListener listener) {
        send(fetch, (status, type, data) -> deliver(listener, type, status, data));
    }

    private void runDb(Query query, final Handler handler) {
        DbRequest request = query.build(new DatabaseCallback() {
            @Override
            public <T> void onResult(T result) {
                handler.handle(200, 0, result);
            }
        });
        new AsyncDbTask(context, request).execute();
    }

    private void store(final Query insert, final Runnable then) {
        runDb(insert, (status, type, data) -> {
            if (then != null) {
                then.run();
            }
        });
    }

    /**
     * Asks the server; what it sends is stored (converted by toRows) and the table is read back
     * for the listener. When the server fails, the table is read as it is.
     */
    private void refresh(Fetch fetch, final Converter toRows, final byte scope, final Query select,
                         final ResultListener listener) {
        send(fetch, (status, type, data) -> {
            if (isEmpty(data)) {
                runDb(select, (s, t, rows) -> deliver(listener, type, status, rows));
                return;
            }
            Object rows = toRows == null ? data : toRows.convert(data);
            store(callback -> QueryBuilder.createInsertQuery(callback, scope, rows),
                    () -> runDb(select, (s, t, stored) -> deliver(listener, type, status, stored)));
        });
    }

    /**
     * Reads the table; when it holds nothing, refreshes it from the server.
     */
    private void load(final Fetch fetch, final Converter toRows, final byte scope, final Query select,
                      final ResultListener listener) {
        runDb(select, (status, type, rows) -> {
            if (isEmpty(rows)) {
                refresh(fetch, toRows, scope, select, listener);
            } else {
                deliver(listener, scope, status, rows);
            }
        });
    }

    private interface Converter {
        Object convert(Object serverData);
    }

    // ---- media gallery

    public void getAllBuckets(ResultListener listener) {
        load(RequestProvider::buildCategoryListRequest, null, (byte) 111, QueryBuilder::selectBuckets, listener);
    }

    public void fetchBuckets(ResultListener listener) {
        refresh(RequestProvider::buildCategoryListRequest, null, (byte) 111, QueryBuilder::selectBuckets, listener);
    }

    public void loadAllMedia(ResultListener listener) {
        load(RequestProvider::buildMasterListRequest, null, (byte) 112, QueryBuilder::selectMediaOrdered, listener);
    }

    public void fetchMedia(ResultListener listener) {
        refresh(RequestProvider::buildMasterListRequest, null, (byte) 112, QueryBuilder::selectMediaOrdered, listener);
    }

    public void loadLatestMedia(ResultListener listener, int count) {
        refresh(callback -> RequestProvider.buildPagedListRequest(count, callback), null, (byte) 112,
                callback -> QueryBuilder.selectMediaLimit(callback, count), listener);
    }

    public void loadMediaByBucket(ResultListener listener, int bucketId) {
        load(RequestProvider::buildMasterListRequest, null, (byte) 112,
                callback -> QueryBuilder.selectMediaInBucket(callback, bucketId), listener);
    }

    /**
     * Every bucket's media, each item with its bucket's name (BucketMedia), bucket by bucket.
     */
    public void loadAllMediaFromBuckets(ResultListener listener) {
        getAllBuckets(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                List<MediaBucket> buckets = result == null || result.getData() == null
                        ? new ArrayList<MediaBucket>() : (List<MediaBucket>) result.getData();
                collectBucketMedia(buckets, 0, new ArrayList<BucketMedia>(), listener);
            }
        });
    }

    private void collectBucketMedia(final List<MediaBucket> buckets, final int index,
                                    final ArrayList<BucketMedia> collected, final ResultListener listener) {
        if (index == buckets.size()) {
            deliver(listener, 112, 200, collected.isEmpty() ? null : collected);
            return;
        }
        loadMediaByBucket(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                if (result != null && result.getData() instanceof List) {
                    for (MediaItem media : (List<MediaItem>) result.getData()) {
                        BucketMedia item = new BucketMedia();
                        item.setName(buckets.get(index).getName());
                        item.setMedia(media);
                        collected.add(item);
                    }
                }
                collectBucketMedia(buckets, index + 1, collected, listener);
            }
        }, buckets.get(index).getId());
    }

    // ---- news, articles and offers

    public void loadAllHeadstart(ResultListener listener) {
        load(RequestProvider::buildNoticeListRequest, null, (byte) 113, QueryBuilder::selectAlertsOrdered, listener);
    }

    public void loadLatestHeadstart(ResultListener listener, int count) {
        refresh(callback -> RequestProvider.buildCountedUpdateRequest(count, callback), null, (byte) 113,
                callback -> QueryBuilder.selectAlertsLimit(callback, count), listener);
    }

    public void loadNews(ResultListener listener) {
        load(RequestProvider::buildUpdateListRequest, null, (byte) 2,
                callback -> QueryBuilder.createSelectQuery(callback, (byte) 2), listener);
    }

    public void fetchNewsDescriptionFromServer(ResultListener listener, int id) {
        fetch(callback -> RequestProvider.buildIdRequest(id, callback), listener);
    }

    public void loadNewsDescription(ResultListener listener, NewsItem item) {
        fetch(callback -> RequestProvider.buildIdDetailRequest(item.getId(), callback), listener);
    }

    public void loadAllRss(ResultListener listener) {
        load(RequestProvider::buildArticleListRequest, null, (byte) 114, QueryBuilder::selectFeedsOrdered, listener);
    }

    public void loadLatestRss(ResultListener listener, int count) {
        refresh(callback -> RequestProvider.buildCountedArticleRequest(count, callback), null, (byte) 114,
                callback -> QueryBuilder.selectFeedsLimit(callback, count), listener);
    }

    public void loadRssDescription(ResultListener listener, int id) {
        fetch(callback -> RequestProvider.buildNewsDetailRequest(id, callback), listener);
    }

    public void loadAllNfo(ResultListener listener) {
        load(RequestProvider::buildFundListRequest, null, (byte) 115, QueryBuilder::selectCampaignsOrdered, listener);
    }

    public void loadNfoDescription(ResultListener listener, NfoInfo nfo) {
        fetch(callback -> RequestProvider.buildFundDetailRequest(nfo.getId(), callback), listener);
    }

    public void loadSchedules(ResultListener listener) {
        load(RequestProvider::buildStatementListRequest, null, (byte) 116,
                QueryBuilder::selectMessagesUpdatedOrdered, listener);
    }

    public void loadSipSchemeList(ResultListener listener) {
        load(RequestProvider::buildOfferListRequest, null, (byte) 117, QueryBuilder::selectOffers, listener);
    }

    public void loadDebtQuants(ResultListener listener) {
        load(RequestProvider::buildHoldingsRequest, DataRepository::toDebtQuantFeeds, (byte) 118,
                callback -> QueryBuilder.createSelectQuery(callback, (byte) 118), listener);
    }

    private static Object toDebtQuantFeeds(Object data) {
        ArrayList<DebtQuantFeed> feeds = new ArrayList<>();
        for (DebtQuantResponse response : (List<DebtQuantResponse>) data) {
            if (response.getFeeds() != null) {
                feeds.addAll(response.getFeeds());
            }
        }
        return feeds;
    }

    public void loadVideos(ResultListener listener) {
        load(RequestProvider::buildFeedRequest, null, (byte) 127,
                callback -> QueryBuilder.createSelectQuery(callback, (byte) 127), listener);
    }

    public void loadSchemeFromDb(ResultListener listener) {
        load(RequestProvider::buildNotificationListRequest, null, (byte) 5,
                callback -> QueryBuilder.createSelectQuery(callback, (byte) 5), listener);
    }

    public void loadReferralMessages(ResultListener listener) {
        load(RequestProvider::buildServiceListRequest, null, (byte) 9,
                callback -> QueryBuilder.createSelectQuery(callback, (byte) 9), listener);
    }

    /**
     * The customised notification messages kept on this device.
     */
    public void loadAllTransactions(ResultListener listener) {
        runDb(callback -> QueryBuilder.createSelectQuery(callback, (byte) 7),
                (status, type, rows) -> deliver(listener, 7, status, rows));
    }

    // ---- about, disclaimer, banners, categories, call centre

    public void loadAboutUs(ResultListener listener) {
        loadContent(RequestProvider::buildProfileRequest, QueryBuilder::selectAboutUsQuery, QueryBuilder::selectAboutUs,
                listener);
    }

    public void loadDisclaimer(ResultListener listener) {
        loadContent(RequestProvider::buildSettingsRequest, QueryBuilder::selectDisclaimerQuery,
                QueryBuilder::selectDisclaimer, listener);
    }

    /**
     * The stored text of an Info entry, refreshed from the server when none is stored.
     */
    private interface ContentInsert {
        DbRequest build(DatabaseCallback callback, ContentEntry entry);
    }

    private void loadContent(Fetch fetch, Query select, ContentInsert insert, ResultListener listener) {
        runDb(select, (status, type, stored) -> {
            if (stored instanceof ContentEntry && ((ContentEntry) stored).getContent() != null) {
                deliver(listener, 119, status, ((ContentEntry) stored).getContent());
                return;
            }
            send(fetch, (s, t, data) -> {
                if (!(data instanceof ContentEntry)) {
                    deliver(listener, t, s, null);
                    return;
                }
                ContentEntry entry = (ContentEntry) data;
                store(callback -> insert.build(callback, entry), null);
                deliver(listener, t, s, entry.getContent());
            });
        });
    }

    /**
     * The server's banners as sent (the Banner table keeps no deep link details), stored for
     * offline use; without an answer, the stored ones. The insert gets its own copy of the list,
     * since the listener sorts the one it is handed while the insert may still be running.
     */
    public void loadBanners(Context context, byte userType, byte loggedIn, byte loggedOut, ResultListener listener) {
        send(callback -> RequestProvider.buildDocumentListRequest(userType, loggedIn, loggedOut, callback), (status, type, data) -> {
            if (isEmpty(data)) {
                runDb(QueryBuilder::selectFolders, (s, t, rows) -> deliver(listener, type, status, rows));
                return;
            }
            store(callback -> QueryBuilder.createInsertQuery(callback, (byte) 122, new ArrayList<>((List<?>) data)), null);
            deliver(listener, type, status, data);
        });
    }

    public void loadCategories(Context context, int userType, ResultListener listener) {
        refresh(callback -> RequestProvider.buildPolicyListRequest(userType, callback), null, (byte) 123,
                QueryBuilder::selectProfiles, listener);
    }

    /**
     * The call centre's number and hours.
     */
    public void loadCallCenter(ResultListener listener) {
        fetch(RequestProvider::buildProfileImageRequest, listener);
    }

    // ---- events and their images

    public void loadEvents(ResultListener listener) {
        refresh(RequestProvider::buildEventListRequest, DataRepository::toDownloadTasks, (byte) 124,
                QueryBuilder::selectTasksOrdered, listener);
    }

    private static Object toDownloadTasks(Object data) {
        ArrayList<DownloadTask> tasks = new ArrayList<>();
        for (EventItem event : (List<EventItem>) data) {
            tasks.add(event.toDownloadTask());
        }
        return tasks;
    }

    private static Object toDownloadEntries(Object data) {
        ArrayList<DownloadEntry> entries = new ArrayList<>();
        for (MediaImage image : (List<MediaImage>) data) {
            entries.add(image.toDownloadEntry());
        }
        return entries;
    }

    /**
     * The stored event with the given id (an empty list when it is not stored).
     */
    public void loadEventImage(ResultListener listener, long imageId, long eventId) {
        runDb(QueryBuilder::selectTasksOrdered, (status, type, rows) -> {
            ArrayList<DownloadTask> match = new ArrayList<>();
            if (rows != null) {
                for (DownloadTask task : (List<DownloadTask>) rows) {
                    if (task.getId() == eventId) {
                        match.add(task);
                    }
                }
            }
            deliver(listener, 124, status, match);
        });
    }

    public void loadImageInfo(long eventId, ResultListener listener, boolean refresh) {
        Query select = callback -> QueryBuilder.selectTransactionsByAccount(callback, eventId);
        Fetch fetch = callback -> RequestProvider.buildEventInfoRequest(eventId, callback);
        if (refresh) {
            refresh(fetch, DataRepository::toDownloadEntries, (byte) 125, select, listener);
        } else {
            load(fetch, DataRepository::toDownloadEntries, (byte) 125, select, listener);
        }
    }

    /**
     * Asks for the event's images added after timeStamp (all when null), stores them and reads
     * the event's images back; the result carries requestType. The raw answer also goes to
     * callback when one is given.
     */
    public void fetchUpdatedMediaFromServer(ResultListener listener, long eventId, Long timeStamp, int requestType,
                                           ApiCallback callback) {
        send(c -> RequestProvider.buildEventPageRequest(timeStamp == null ? 0L : timeStamp, c, eventId),
                (status, type, data) -> {
                    if (callback != null) {
                        ValueHolder<Object> holder = new ValueHolder<>();
                        holder.value = data;
                        callback.onResponse(holder);
                    }
                    Query select = c -> QueryBuilder.selectTransactionsByAccount(c, eventId);
                    if (isEmpty(data)) {
                        runDb(select, (s, t, rows) -> deliver(listener, requestType, status, rows));
                        return;
                    }
                    Object rows = toDownloadEntries(data);
                    store(c -> QueryBuilder.createInsertQuery(c, (byte) 125, rows),
                            () -> runDb(select, (s, t, stored) -> deliver(listener, requestType, status, stored)));
                });
    }

    /**
     * Sends a like for an image and records it, with the new count, in the stored image.
     */
    public void submitLike(ResultListener listener, long mediaId, boolean liked) {
        send(callback -> RequestProvider.buildLikeRequest(mediaId, callback), (status, type, data) -> {
            if (data instanceof LikeStatus) {
                LikeStatus like = (LikeStatus) data;
                store(callback -> QueryBuilder.updateTransactionFlags(mediaId, liked, like.getLikeCount(), callback),
                        null);
            }
            deliver(listener, type, status, data);
        });
    }

    /**
     * Marks a stored event as seen (latest false) or new.
     */
    public void updateEventLike(ResultListener listener, long eventId, boolean latest) {
        runDb(callback -> QueryBuilder.updateTaskField(eventId, latest ? 1 : 0, callback),
                (status, type, result) -> deliver(listener, 124, status, result));
    }

    /**
     * Removes the stored events and their images, so the gallery is loaded afresh.
     */
    public void resetEventGallery() {
        store(callback -> QueryBuilder.createUpdateQuery(callback, (byte) 125), null);
        store(callback -> QueryBuilder.createUpdateQuery(callback, (byte) 124), null);
    }

    // ---- what's new

    public void fetchTransactionsFromServer(ResultListener listener) {
        refresh(RequestProvider::buildArnListRequest, null, (byte) 8,
                callback -> QueryBuilder.createSelectQuery(callback, (byte) 8), listener);
    }

    /**
     * Stores a what's-new item that arrived with a notification, then tells the listener.
     */
    public void fetchWhatsNew(ResultListener listener, TitledLink link) {
        ArrayList<TitledLink> links = new ArrayList<>();
        links.add(link);
        store(callback -> QueryBuilder.createInsertQuery(callback, (byte) 8, links),
                () -> deliver(listener, 8, 200, links));
    }

    /**
     * Replaces the stored copy of a what's-new item, then tells the listener.
     */
    public void updateWhatsNew(ResultListener listener, TitledLink link, boolean notify) {
        WhereClause remove = QueryBuilder.createUpdateQuery(null, (byte) 8);
        store(callback -> {
            remove.setTable(callback);
            remove.setSelection("Id =? ");
            remove.setSelectionArgs(new String[]{String.valueOf(link.getId())});
            return remove;
        }, () -> {
            if (notify) {
                fetchWhatsNew(listener, link);
            } else {
                ArrayList<TitledLink> links = new ArrayList<>();
                links.add(link);
                store(callback -> QueryBuilder.createInsertQuery(callback, (byte) 8, links), null);
            }
        });
    }

    /**
     * Records the item's read state.
     */
    public void updateWhatsNewItem(ResultListener listener, TitledLink item, boolean read) {
        item.setRead(!read);
        updateWhatsNew(listener, item, true);
    }

    // ---- calculators

    public void loadSipSchemes(ResultListener listener) {
        loadFile(71, RequestProvider::buildSchemeListRequest,
                new TypeToken<ArrayList<com.briteTo.h.model.SipSchemes>>() {
                }.getType(), firstList(listener, data -> ((com.briteTo.h.model.SipSchemes) data).getContent()));
    }

    public void loadSipBenchmark(ResultListener listener) {
        loadFile(72, RequestProvider::buildBenchmarkRequest,
                new TypeToken<ArrayList<com.briteTo.h.model.BenchmarkResponse>>() {
                }.getType(), firstList(listener, data -> ((com.briteTo.h.model.BenchmarkResponse) data).getIndexes()));
    }

    /**
     * The calculator reads the schemes and indices themselves: the list inside the answer's first
     * entry (as UpdateService checks it), or null when there is none.
     */
    private static ResultListener firstList(ResultListener listener, java.util.function.Function<Object, List<?>> inner) {
        return new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                List<?> entries = (List<?>) result.getData();
                deliver(listener, result.getRequestType(), result.getHttpStatus(),
                        isEmpty(entries) || entries.get(0) == null ? null : inner.apply(entries.get(0)));
            }
        };
    }

    /**
     * Calculator data kept as a JSON file (written by UpdateService); fetched and saved when the
     * file is missing.
     */
    private void loadFile(int kind, Fetch fetch, Type type, ResultListener listener) {
        File file = new File(getSchemeFilePath(kind));
        if (file.exists()) {
            deliver(listener, kind, 200, new Gson().fromJson(FileStorage.readFile(file), type));
            return;
        }
        send(fetch, (status, requestType, data) -> {
            if (!isEmpty(data)) {
                FileStorage.saveProgramList(context, new Gson().toJson(data, type), file);
            }
            deliver(listener, requestType, status, data);
        });
    }

    /**
     * Where the calculator data of kind 71 (SIP schemes) or 72 (benchmarks) is kept.
     */
    public String getSchemeFilePath(int kind) {
        return new File(context.getFilesDir(), "calculator_" + kind + ".json").getAbsolutePath();
    }

    public void fetchSipPlanner(String amount, String assumption, String period, ResultListener listener) {
        fetch(callback -> RequestProvider.buildSipAmountRequest(amount, period, assumption, callback), listener);
    }

    public void fetchSipTopUpResult(String amount, String years, String rate, String topUp, ResultListener listener) {
        fetch(callback -> new RequestParams((byte) 80, (byte) 1, (byte) 114, callback,
                ServiceEndpoints.ServiceUrls.sipTopUpUrl + amount + "/" + years + "/" + rate + "/" + topUp,
                SipResultResponse.class), listener);
    }

    public void loadSipTransactions(ResultListener listener) {
        fetch(RequestProvider::buildTransactionRequest, listener);
    }

    // ---- quiz

    public void fetchDefaultConfig(ApiCallback callback) {
        RequestProcessor.process(RequestProvider.buildQuizRequest(callback));
    }

    public void fetchConfigByKey(String json, ApiCallback callback) {
        RequestProcessor.process(RequestProvider.buildQuizSubmitRequest(json, callback));
    }

    public void fetchConfigByName(String json, ApiCallback callback) {
        RequestProcessor.process(RequestProvider.buildQuizResultRequest(json, callback));
    }

    // ---- messages by key, referral and ARN

    /**
     * The server's message stored under key.
     */
    public void fetchConfigByKey(com.briteTo.transaction.api.ResultListener listener, String key) {
        send(callback -> RequestProvider.buildStringRequest(callback, key), (status, type, data) -> {
            if (data != null) {
                listener.onSuccess(data);
            } else {
                listener.onError((byte) status);
            }
        });
    }

    public void fetchMessage(com.briteTo.transaction.api.ResultListener listener, String key) {
        fetchConfigByKey(listener, key);
    }

    public void fetchConfigValue(com.briteTo.transaction.api.ResultListener listener, String key) {
        fetchConfigByKey(listener, key);
    }

    public void fetchAmountLimitMessage(com.briteTo.transaction.api.ResultListener listener, String key) {
        fetchConfigByKey(listener, key);
    }

    public void fetchReferralArn(ReferralInfo referral, com.briteTo.transaction.api.ResultListener listener) {
        send(callback -> RequestProvider.buildPayloadRequest(referral, callback), (status, type, data) -> {
            if (data != null) {
                listener.onSuccess(data);
            } else {
                listener.onError((byte) status);
            }
        });
    }

    /**
     * Registers the ARN with the server; on success it is kept as the user's ARN.
     */
    public void updateArnNumber(com.briteTo.transaction.api.ResultListener listener, String arn) {
        send(callback -> RequestProvider.buildUpdateArnRequest(callback, arn), (status, type, data) -> {
            if (data != null) {
                PreferenceManager.getInstance().putString("Arn_Number", arn);
                listener.onSuccess(data);
            } else {
                listener.onError((byte) status);
            }
        });
    }

    // ---- app version and registration listeners

    public void fetchAppVersionInfo(ResultListener listener) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        String version = versionName;
        fetch(callback -> RequestProvider.buildAppVersionRequest(version, callback), listener);
    }

    /**
     * Receives the results of registration requests.
     */
    public void registerPrimaryListener(ResultListener listener) {
        primaryListener = listener;
    }

    public void registerSecondaryListener(ResultListener listener) {
        secondaryListener = listener;
    }
}
