/*
 * Builds database request objects for the rest of the program; no method here runs SQL itself.
 * Five base factories each create one request type: createInsertQuery, createSelectQuery,
 * createWhereQuery, createUpdateQuery and createRawQuery. Each one attaches the DatabaseCallback
 * as the table, stamps a fixed role byte from 11 to 15, and sets a scope byte chosen by the
 * caller. Every other method reaches one of these, directly or through another builder, or repeats
 * the same setters inline. It then adds a selection with ? placeholders and string args, an
 * orderBy text, an op type, a value or raw SQL. All members are static and share no state, so
 * calls can come in any order, and each call returns a fresh request or, in one case, null.
 */
package com.briteTo.database;

import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.RawQuery;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.database.tables.EventImageInfoTable;
import com.briteTo.database.tables.EventTable;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.h.model.BucketInfo;
import com.briteTo.h.model.CalRecommendation;
import com.briteTo.h.model.ContentEntry;
import com.briteTo.h.model.CustomMessage;
import com.briteTo.h.model.FeedItem;
import com.briteTo.h.model.FundScheme;
import com.briteTo.h.model.ListItem;
import com.briteTo.h.model.MediaBucket;
import com.briteTo.h.model.MediaItem;
import com.briteTo.h.model.MessageItem;
import com.briteTo.h.model.NewsBucket;
import com.briteTo.h.model.NewsItem;
import com.briteTo.h.model.NfoInfo;
import com.briteTo.h.model.RssNews;
import com.briteTo.h.model.TitledLink;
import com.briteTo.model.DownloadEntry;
import com.briteTo.model.DownloadTask;
import com.briteTo.transaction.model.ClientRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; each builder fills a new request object, so results from separate calls share
 * only the DatabaseCallback passed in.
 */
public class QueryBuilder {

    // Builds a comma-separated list of SQL bind placeholders, e.g. "?,?,?".
    private static String placeholders(int howMany) {
        StringBuilder sb = new StringBuilder();
        // Appends "?," howMany-1 times and then one final "?", so 3 gives "?,?,?" and 1 gives "?".
        // For 0 or a negative count the loop does not run and the result is still a single "?".
        for (int i = 0; i < howMany - 1; i++) {
            sb.append("?").append(",");
        }
        sb.append("?");
        return sb.toString();
    }

    /**
     * Passes the whole list to createInsertQuery as the value of a role-11 request with scope 111;
     * the list is not iterated here.
     */
    public static DbRequest selectBucketsByList(DatabaseCallback db, ArrayList<MediaBucket> data) {
        return createInsertQuery(db, (byte) 111, data);
    }

    public static DbRequest selectBuckets(DatabaseCallback db) {
        return createSelectQuery(db, (byte) 111);
    }

    public static DbRequest updateBucketsByIdList(DatabaseCallback db, ArrayList<String> ids) {
        WhereClause req = createUpdateQuery(db, (byte) 111);
        // The IN list gets one placeholder per id, and the ids become the matching args in the
        // same order: two ids give "Id IN (?,?)". An empty list still yields "Id IN (?)" with no
        // args, and a null list throws NullPointerException at ids.size().
        req.setSelection("Id IN (" + placeholders(ids.size()) + ")");
        String[] args = ids.toArray(new String[ids.size()]);
        req.setSelectionArgs(args);
        return req;
    }

    public static DbRequest updateBuckets(DatabaseCallback db) {
        return createUpdateQuery(db, (byte) 111);
    }

    /**
     * Returns null instead of a request when ids is null or empty, so callers must check the
     * result before using it. This guard also keeps the single-"?" result that placeholders gives
     * for zero from being reached here.
     */
    public static DbRequest selectBucketsByIds(DatabaseCallback db, ArrayList<String> ids, boolean order) {
        if ((ids != null) && (ids.size() > 0)) {
            // The role-13 request is created with a null value, and the order flag then becomes
            // its value, boxed as a Boolean.
            UpdateRequest<Object> req = createWhereQuery(db, (byte) 111, (Object) null);
            req.setValue(Boolean.valueOf(order));
            req.setSelection("Id IN (" + placeholders(ids.size()) + ")");
            req.setSelectionArgs(ids.toArray(new String[ids.size()]));
            // Adds op type 111 on top of scope 111.
            req.setOpType((byte) 111);
            return req;
        } else {
            return null;
        }
    }

    /**
     * Wraps the int id as a one-element string list and reuses selectBucketsByIds, so 42 becomes
     * ["42"] and the selection is "Id IN (?)". The result is never null here because the list
     * always has one entry.
     */
    public static DbRequest selectBucketById(DatabaseCallback db, int id, boolean order) {
        ArrayList<String> tokens = new ArrayList<>(1);
        tokens.add(Integer.toString(id));
        return selectBucketsByIds(db, tokens, order);
    }

    /**
     * Same pattern as selectBucketsByList, but with scope 112 and a BucketInfo list as the value.
     */
    public static DbRequest selectMediaByList(DatabaseCallback db, ArrayList<BucketInfo> data) {
        return createInsertQuery(db, (byte) 112, data);
    }

    public static DbRequest selectFoldersByList(DatabaseCallback db,ArrayList<FundScheme> data) {
        return createInsertQuery(db, (byte) 122, data);
    }

    public static DbRequest selectProfilesByList(DatabaseCallback db,ArrayList<ListItem> data) {
        return createInsertQuery(db, (byte) 123, data);
    }

    /**
     * A plain role-12 request for scope 112, sorted newest UpdateTime first.
     */
    public static DbRequest selectMediaOrdered(DatabaseCallback db) {
        QueryParams qp = createSelectQuery(db, (byte) 112);
        qp.setOrderBy("UpdateTime DESC");
        return qp;
    }

    public static DbRequest selectFolders(DatabaseCallback db){
        return createSelectQuery(db, (byte) 122);
    }

    public static DbRequest selectProfiles(DatabaseCallback db){
        return createSelectQuery(db, (byte) 123);
    }

    public static DbRequest selectMediaInBucket(DatabaseCallback db, int bucketID) {
        String[] id = {Integer.toString(bucketID)};
        RawQuery q = createRawQuery(db, (byte) 112);
        // Joins Media to MediaBucket through MediaId and keeps only links whose BucketId equals
        // the bound id, newest media first.
        q.setSql("SELECT * FROM Media AS media, MediaBucket AS mediaBucket"
            + " WHERE media.id = mediaBucket.MediaId AND mediaBucket.BucketId = ? ORDER BY"
            + " media.UpdateTime DESC");
        q.setArgs(id);
        // Re-applies the same scope 112 that createRawQuery already set, so the scope is
        // unchanged.
        q.setScope((byte) 112);
        return q;
    }

    public static DbRequest selectMediaInBucketLimit(DatabaseCallback db, int bucketID, int limit) {
        // Both values travel as bind args in the order their ? marks appear: BucketId first, then
        // LIMIT. Bucket 7 with limit 5 gives ["7","5"].
        String[] id = {Integer.toString(bucketID), Integer.toString(limit)};
        RawQuery q = createRawQuery(db, (byte) 112);
        q.setSql("SELECT * FROM Media AS media, MediaBucket AS mediaBucket"
            + " WHERE media.id = mediaBucket.MediaId AND mediaBucket.BucketId = ? ORDER BY"
            + " media.UpdateTime DESC LIMIT ?");
        q.setArgs(id);
        q.setScope((byte) 112);
        return q;
    }

    public static DbRequest selectMediaLimit(DatabaseCallback db, int limit) {
        QueryParams params = createSelectQuery(db, (byte) 112);
        // The limit is appended to the orderBy text rather than bound, so limit 10 gives
        // "UpdateTime DESC LIMIT 10".
        params.setOrderBy("UpdateTime DESC LIMIT " + limit);
        return params;
    }

    /**
     * A ClientRecord overload further down shares this name but builds a different request. This
     * one matches on the id of the item's media, not of the BucketInfo itself.
     */
    public static DbRequest selectAccountsByEntity(DatabaseCallback db, BucketInfo item) {
        UpdateRequest<BucketInfo> params = createWhereQuery(db, (byte) 112, item);
        params.setSelection("Id =? ");
        // item and item.getMedia() must be non-null, or a NullPointerException is thrown while the
        // argument is built.
        String[] args = {Integer.toString(item.getMedia().getId())};
        params.setSelectionArgs(args);
        return params;
    }

    /**
     * A role-14 request with op type 115. The caller's array is used directly as the args, and the
     * placeholder count is built from that same array's length, so the two always agree.
     */
    public static DbRequest selectMediaByIdStrings(DatabaseCallback db, String[] ids) {
        WhereClause req = createUpdateQuery(db, (byte) 112);
        req.setOpType((byte) 115);
        req.setSelection("Id IN (" + placeholders(ids.length) + ")");
        req.setSelectionArgs(ids);
        return req;
    }

    public static DbRequest selectAlertsByList(DatabaseCallback db, ArrayList<FeedItem> data) {
        return createInsertQuery(db, (byte) 113, data);
    }

    public static DbRequest selectAlertsOrdered(DatabaseCallback db) {
        QueryParams qp = createSelectQuery(db, (byte) 113);
        qp.setOrderBy("UpdatedTime DESC");
        return qp;
    }

    public static DbRequest selectAlertsLimit(DatabaseCallback db, int limit) {
        QueryParams params = createSelectQuery(db, (byte) 113);
        params.setOrderBy("UpdatedTime DESC LIMIT " + limit);
        return params;
    }

    /**
     * Carries the FeedItem as the value and matches it by its int id; id 9 gives args ["9"].
     */
    public static DbRequest selectAlertById(DatabaseCallback db, FeedItem item) {
        UpdateRequest<FeedItem> qp = createWhereQuery(db, (byte) 113, item);
        qp.setSelection("Id =? ");
        qp.setSelectionArgs(new String[] {Integer.toString(item.getId())});
        return qp;
    }

    public static DbRequest updateAlertsByIds(DatabaseCallback db, String[] ids) {
        WhereClause req = createUpdateQuery(db, (byte) 113);
        req.setOpType((byte) 115);
        req.setSelection("Id IN (" + placeholders(ids.length) + ")");
        req.setSelectionArgs(ids);
        return req;
    }

    public static DbRequest selectFeedsByList(DatabaseCallback db, ArrayList<RssNews> data) {
        return createInsertQuery(db, (byte) 114, data);
    }

    public static DbRequest selectFeedsOrdered(DatabaseCallback db) {
        QueryParams qp = createSelectQuery(db, (byte) 114);
        qp.setOrderBy("UpdateTime DESC");
        return qp;
    }

    /**
     * Unlike the entity-based lookups, this is a role-12 request with no value; the int id alone
     * fills the single placeholder.
     */
    public static DbRequest selectFeedById(DatabaseCallback db, int id) {
        QueryParams qp = createSelectQuery(db, (byte) 114);
        qp.setSelection("Id = ? ");
        qp.setSelectionArgs(new String[] {Integer.toString(id)});
        return qp;
    }

    public static DbRequest selectFeedsLimit(DatabaseCallback db, int limit) {
        QueryParams params = createSelectQuery(db, (byte) 114);
        params.setOrderBy("UpdateTime DESC LIMIT " + limit);
        return params;
    }

    /**
     * The key is passed to createWhereQuery as the value and then set again with setValue, so the
     * value stays the key. The row is matched by id, and op type 116 is added.
     */
    public static DbRequest selectFeedByIdWithKey(DatabaseCallback db, int id, String key) {
        UpdateRequest<Object> qp = createWhereQuery(db, (byte) 114, (Object) key);
        qp.setValue((Object) key);
        qp.setSelection("Id =? ");
        qp.setSelectionArgs(new String[] {Integer.toString(id)});
        qp.setOpType((byte) 116);
        return qp;
    }

    public static DbRequest updateFeedsByIds(DatabaseCallback db, String[] ids) {
        WhereClause req = createUpdateQuery(db, (byte) 114);
        req.setOpType((byte) 115);
        req.setSelection("Id IN (" + placeholders(ids.length) + ")");
        req.setSelectionArgs(ids);
        return req;
    }

    public static DbRequest selectCampaignsByList(DatabaseCallback db, ArrayList<NfoInfo> data) {
        return createInsertQuery(db, (byte) 115, data);
    }

    /**
     * Sorted by EndDate ascending, so the earliest end comes first, unlike the descending time
     * sorts used elsewhere.
     */
    public static DbRequest selectCampaignsOrdered(DatabaseCallback db) {
        QueryParams qp = createSelectQuery(db, (byte) 115);
        qp.setOrderBy("EndDate ASC");
        return qp;
    }

    /**
     * Orders by UpdateTime descending with the limit appended, so limit 3 gives "UpdateTime DESC
     * LIMIT 3".
     */
    public static DbRequest selectCampaignsLimit(DatabaseCallback db, int limit) {
        QueryParams params = createSelectQuery(db, (byte) 115);
        params.setOrderBy("UpdateTime DESC LIMIT " + limit);
        return params;
    }

    public static DbRequest selectCampaignById(DatabaseCallback db, int id) {
        QueryParams qp = createSelectQuery(db, (byte) 115);
        qp.setSelection("Id = ? ");
        qp.setSelectionArgs(new String[] {Integer.toString(id)});
        return qp;
    }

    /**
     * Scope 115 with the NfoInfo as the value, matched by its int id.
     */
    public static DbRequest selectCampaignByEntity(DatabaseCallback db, NfoInfo info) {
        UpdateRequest<NfoInfo> qp = createWhereQuery(db, (byte) 115, info);
        qp.setSelection("Id =? ");
        qp.setSelectionArgs(new String[] {Integer.toString(info.getId())});
        return qp;
    }

    public static DbRequest updateCampaignsByIds(DatabaseCallback db, String[] ids) {
        WhereClause req = createUpdateQuery(db, (byte) 115);
        req.setOpType((byte) 115);
        // Writes "Id IN(" with no space before the parenthesis; SQL accepts either spelling.
        req.setSelection("Id IN(" + placeholders(ids.length) + ")");
        req.setSelectionArgs(ids);
        return req;
    }

    public static DbRequest selectOffersByList(DatabaseCallback db, ArrayList<CalRecommendation> data) {
        return createInsertQuery(db, (byte) 117, data);
    }

    public static DbRequest selectOffers(DatabaseCallback db) {
        return createSelectQuery(db, (byte) 117);
    }

    /**
     * A role-14 request for scope 117 with no selection or op type.
     */
    public static DbRequest updateOffers(DatabaseCallback db) {
        return createUpdateQuery(db, (byte) 117);
    }

    /**
     * Uses scope 118, not 117, and sets no selection or ordering.
     */
    public static DbRequest selectOffersByType(DatabaseCallback db) {
        return createSelectQuery(db, (byte) 118);
    }

    public static DbRequest selectMessagesByList(DatabaseCallback db, ArrayList<AlertMessage>data) {
        return createInsertQuery(db, (byte) 116, data);
    }

    public static DbRequest selectMessagesUpdatedOrdered(DatabaseCallback db) {
        QueryParams qp = createSelectQuery(db, (byte) 116);
        qp.setOrderBy("UpdatedTime DESC");
        return qp;
    }

    public static DbRequest selectMessageByEntity(DatabaseCallback db, AlertMessage data) {
        UpdateRequest<AlertMessage> params = createWhereQuery(db, (byte) 116, data);
        params.setSelection("Id =? ");
        params.setSelectionArgs(new String[] {Integer.toString(data.getId())});
        return params;
    }

    public static DbRequest selectFolderById(DatabaseCallback db, FundScheme data) {
        // Scope 122 with the FundScheme as the value, matched by its int id.
        UpdateRequest<FundScheme> params = createWhereQuery(db, (byte) 122, data);
        params.setSelection("Id =? ");
        params.setSelectionArgs(new String[] {Integer.toString(data.getId())});
        return params;
    }

    public static DbRequest selectProfileById(DatabaseCallback db, ListItem data) {
        UpdateRequest<ListItem> params = createWhereQuery(db, (byte) 123, data);
        params.setSelection("id" + " =? ");
        params.setSelectionArgs(new String[] {Integer.toString(data.getId())});
        return params;
    }

    public static DbRequest countUnreadMessages(DatabaseCallback db) {
        RawQuery q = createRawQuery(db, (byte) 116);
        // One raw statement adds two scalar subquery counts, one over Messages and one over
        // CustomizedMessageTable, each counting rows whose isRead equals its bound value. The sum
        // comes back as a single column.
        q.setSql("SELECT (select count(*) from Messages where isRead =?) + "
            + "(select count(*) from CustomizedMessageTable where isRead =?);");
        // Both ? marks are bound to "0" and line up with the two subqueries in order, so only rows
        // with isRead 0 are counted in each table.
        q.setArgs(new String[] {Integer.toString(0), Integer.toString(0)});
        return q;
    }

    public static DbRequest updateMessageIds(DatabaseCallback db, String[] ids) {
        WhereClause req = createUpdateQuery(db, (byte) 116);
        req.setOpType((byte) 115);
        req.setSelection("Id IN(" + placeholders(ids.length) + ")");
        req.setSelectionArgs(ids);
        return req;
    }

    /**
     * A role-14 request for scope 116 with no selection or op type, unlike updateMessageIds.
     */
    public static DbRequest createMessageUpdate(DatabaseCallback db) {
        return createUpdateQuery(db, (byte) 116);
    }

    public static DbRequest selectAboutUs(DatabaseCallback db, ContentEntry data) {
        // Changes the caller's ContentEntry by setting its name to "ABOUTUS" before wrapping it,
        // so the object keeps that name after the call. The same string is the key that
        // selectAboutUsQuery and createAboutUsUpdate filter on.
        data.setName("ABOUTUS");
        return createInsertQuery(db, (byte) 119, data);
    }

    /**
     * Built inline rather than through createSelectQuery, but it ends with the same table, role 12
     * and scope 119, plus the key filter.
     */
    public static DbRequest selectAboutUsQuery(DatabaseCallback db) {
        QueryParams qp = new QueryParams();
        qp.setTable(db);
        qp.setRole((byte) 12);
        qp.setScope((byte) 119);
        qp.setSelection("key =? ");
        qp.setSelectionArgs(new String[] {"ABOUTUS"});
        return qp;
    }

    public static DbRequest createAboutUsUpdate(DatabaseCallback db) {
        // The role-14 counterpart, built inline and matching the same "ABOUTUS" key as the query
        // above.
        WhereClause where = new WhereClause();
        where.setTable(db);
        where.setRole((byte) 14);
        where.setScope((byte) 119);
        where.setSelection("key =? ");
        where.setSelectionArgs(new String[] {"ABOUTUS"});
        return where;
    }

    public static DbRequest selectDisclaimer(DatabaseCallback db, ContentEntry data) {
        // Like selectAboutUs, this overwrites the caller's entry name, here with "DISCLAIMER", the
        // key the two methods below filter on.
        data.setName("DISCLAIMER");
        return createInsertQuery(db, (byte) 119, data);
    }

    public static DbRequest selectDisclaimerQuery(DatabaseCallback db) {
        QueryParams qp = new QueryParams();
        qp.setTable(db);
        qp.setRole((byte) 12);
        qp.setScope((byte) 119);
        qp.setSelection("key =? ");
        qp.setSelectionArgs(new String[] {"DISCLAIMER"});
        return qp;
    }

    /**
     * Returns the WhereClause type rather than DbRequest, so callers can keep setting fields on it
     * directly. Otherwise it mirrors createAboutUsUpdate with the "DISCLAIMER" key.
     */
    public static WhereClause createDisclaimerUpdate(DatabaseCallback db) {
        WhereClause where = new WhereClause();
        where.setTable(db);
        where.setRole((byte) 14);
        where.setScope((byte) 119);
        where.setSelection("key =? ");
        where.setSelectionArgs(new String[] {"DISCLAIMER"});
        return where;
    }

    public static QueryParams selectLatestBy(DatabaseCallback db, byte scope, String column) {
        QueryParams params = new QueryParams();
        params.setTable(db);
        params.setScope(scope);
        params.setRole((byte) 12);
        // The column name is written straight into orderBy, so "UpdateTime" yields "UpdateTime
        // DESC LIMIT 1" and the request asks for the one row with the highest value of that
        // column. Any scope can be passed.
        params.setOrderBy(column + " DESC LIMIT 1");
        return params;
    }

    /**
     * Base factory for role 11. It is generic in the value, so one helper serves both whole lists
     * (the ByList methods) and single entities (ContentEntry, ClientRecord).
     */
    public static <T> DataHolder<T> createInsertQuery(DatabaseCallback db, byte scope, T value) {
        DataHolder<T> req = new DataHolder<>();
        req.setTable(db);
        req.setRole((byte) 11);
        req.setScope(scope);
        req.setValue(value);
        return req;
    }

    /**
     * Base factory for role 12 with no selection, order or value; callers add those afterwards on
     * the returned QueryParams.
     */
    public static QueryParams createSelectQuery(DatabaseCallback db, byte scope) {
        QueryParams qp = new QueryParams();
        qp.setTable(db);
        qp.setRole((byte) 12);
        qp.setScope(scope);
        return qp;
    }

    /**
     * The only private factory: role 13 with a value. Every caller then sets a selection and its
     * args, tying the value to specific rows.
     */
    private static <T> UpdateRequest<T> createWhereQuery(DatabaseCallback db, byte scope, T value) {
        UpdateRequest<T> qp = new UpdateRequest<>();
        qp.setTable(db);
        qp.setRole((byte) 13);
        qp.setScope(scope);
        qp.setValue(value);
        return qp;
    }

    /**
     * Base factory for role 14, returned as WhereClause so callers can set a selection and op type
     * before handing it back as DbRequest. When no selection is added, as in updateBuckets and
     * createOrderUpdate, the request carries no row filter.
     */
    public static WhereClause createUpdateQuery(DatabaseCallback db, byte scope) {
        WhereClause req = new WhereClause();
        req.setTable(db);
        req.setRole((byte) 14);
        req.setScope(scope);
        return req;
    }

    /**
     * Base factory for role 15. The caller must then supply the SQL through setSql and, when that
     * SQL contains ? marks, the matching args through setArgs.
     */
    public static RawQuery createRawQuery(DatabaseCallback db, byte scope) {
        RawQuery q = new RawQuery();
        q.setTable(db);
        q.setRole((byte) 15);
        q.setScope(scope);
        return q;
    }

    public static DbRequest selectTaskById(DatabaseCallback db, DownloadTask task) {
        UpdateRequest<DownloadTask> qp = createWhereQuery(db, (byte) 124, task);
        // Matches on EventTable.COLUMN_ID with the task's long id; 12345L becomes "12345".
        qp.setSelection(EventTable.COLUMN_ID + " =? ");
        qp.setSelectionArgs(new String[] {Long.toString(task.getId())});
        return qp;
    }

    public static DbRequest selectTasksOrdered(DatabaseCallback db) {
        QueryParams params = createSelectQuery(db, (byte) 124);
        params.setOrderBy(EventTable.COLUMN_LAST_UPDATE + " DESC");
        return params;
    }

    public static DbRequest selectTasksByList(DatabaseCallback db, ArrayList<DownloadTask> data) {
        return createInsertQuery(db, (byte) 124, data);
    }

    public static DbRequest selectTransactionById(DatabaseCallback db, DownloadEntry item) {
        UpdateRequest<DownloadEntry> qp = createWhereQuery(db, (byte) 125, item);
        qp.setSelection(EventImageInfoTable.COLUMN_ID + " =? ");
        // The single placeholder is bound to Long.toString(item.getSize()).
        qp.setSelectionArgs(new String[] {Long.toString(item.getSize())});
        return qp;
    }

    public static DbRequest selectTransactionsByAccount(DatabaseCallback db, long accountID) {
        QueryParams qp = createSelectQuery(db, (byte) 125);
        // Filters by the event-id column with the account id bound, and sorts by that table's
        // last-update column, newest first.
        qp.setSelection(EventImageInfoTable.COLUMN_EVENT_ID + " =? ");
        qp.setOrderBy(EventImageInfoTable.COLUMN_LAST_UPDATE + " DESC");
        qp.setSelectionArgs(new String[] {Long.toString(accountID)});
        return qp;
    }

    public static DbRequest selectTransactionsByList(DatabaseCallback db, ArrayList<DownloadEntry>data) {
        return createInsertQuery(db, (byte) 125, data);
    }

    public static DbRequest updateTasksByIds(DatabaseCallback db, String[] ids) {
        WhereClause req = createUpdateQuery(db, (byte) 124);
        req.setOpType((byte) 115);
        req.setSelection(EventTable.COLUMN_ID + " IN(" + placeholders(ids.length) + ")");
        req.setSelectionArgs(ids);
        return req;
    }

    public static DbRequest updateTransactionsByIds(DatabaseCallback db, String[] ids) {
        WhereClause req = createUpdateQuery(db, (byte) 125);
        req.setOpType((byte) 115);
        req.setSelection(EventImageInfoTable.COLUMN_ID + " IN (" + placeholders(ids.length) + ")");
        req.setSelectionArgs(ids);
        return req;
    }

    public static DbRequest updateTaskField(long id, int value, DatabaseCallback db) {
        // Writes value and id straight into the SQL text, with no placeholders and no args. Id 5
        // with value 1 gives "... SET <latest column>=1 WHERE <id column>=5".
        String sql = "UPDATE " + EventTable.TABLE_NAME + " SET " + EventTable
            .COLUMN_IS_LATEST + "=" +value + " WHERE " + EventTable.COLUMN_ID + "="+id;
        RawQuery q = createRawQuery(db, (byte) 124);
        q.setSql(sql);
        q.setScope((byte) 124);
        return q;
    }

    public static DbRequest updateTransactionFlags(long transactionID, boolean likeStatus, long likeCount, DatabaseCallback db) {
        // likeStatus becomes 1 or 0 in the text, and likeCount and transactionID are concatenated
        // as numbers, with the two SET assignments separated by a comma. The values true, 3 and 8
        // give "...=1,...=3 WHERE ...=8".
        String sql = "UPDATE " + EventImageInfoTable.TABLE_NAME + " SET " + EventImageInfoTable
            .COLUMN_LIKE_STATUS + "=" + (likeStatus ? 1 : 0) + "," + EventImageInfoTable.COLUMN_LIKE_COUNT + "="+likeCount
            + " WHERE " + EventImageInfoTable.COLUMN_ID+ "="+transactionID;
        RawQuery q = createRawQuery(db, (byte) 124);
        q.setSql(sql);
        q.setScope((byte) 124);
        return q;
    }

    public static DbRequest selectLatestTaskTime(long ID, DatabaseCallback db) {
        // Table and column names are concatenated, but the id is bound through args. ORDER BY ...
        // DESC LIMIT 1 keeps a single row, the highest timestamp for that id.
        String sql = "SELECT " + EventTable.COLUMN_LAST_UPDATED_IMAGE_TIMESTAMP + " FROM " + EventTable.TABLE_NAME + " WHERE " + EventTable.COLUMN_ID + " = ? ORDER BY " + EventTable.COLUMN_LAST_UPDATED_IMAGE_TIMESTAMP + " DESC LIMIT 1";
        String[] args = {Long.toString(ID)};
        RawQuery q = createRawQuery(db, (byte) 124);
        q.setSql(sql);
        q.setArgs(args);
        // One of two raw requests here that set an op type; the other is updateTaskTime with 120.
        q.setOpType((byte) 118);
        q.setScope((byte) 124);
        return q;
    }

    public static DbRequest updateTaskTime(long ID, long time, DatabaseCallback db) {
        String sql = "UPDATE " + EventTable.TABLE_NAME + " SET " + EventTable
            .COLUMN_LAST_UPDATED_IMAGE_TIMESTAMP + "=" +time+ " WHERE " +EventTable.COLUMN_ID+ "="+ID;
        RawQuery q = createRawQuery(db, (byte) 124);
        q.setSql(sql);
        q.setScope((byte) 124);
        q.setOpType((byte) 120);
        return q;
    }

    public static DbRequest selectSettingsOrdered(DatabaseCallback db) {
        QueryParams qp = createSelectQuery(db, (byte) 127);
        qp.setOrderBy("UpdateTime DESC");
        return qp;
    }

    public static DbRequest updateSettingsByIds(DatabaseCallback db, String[] ids) {
        WhereClause req = createUpdateQuery(db, (byte) 127);
        req.setOpType((byte) 115);
        req.setSelection("Id IN (" + placeholders(ids.length) + ")");
        req.setSelectionArgs(ids);
        return req;
    }

    public static DbRequest selectRecordsOrdered(DatabaseCallback db) {
        QueryParams qp = createSelectQuery(db, (byte) 2);
        qp.setOrderBy("UpdatedTime DESC");
        return qp;
    }

    public static DbRequest updateRecordsByIds(DatabaseCallback db, String[] ids) {
        WhereClause req = createUpdateQuery(db, (byte) 2);
        // Uses op type 114, while every other String[] id-list builder in this class sets 115.
        req.setOpType((byte) 114);
        req.setSelection("Id IN (" +placeholders(ids.length) + ")");
        req.setSelectionArgs(ids);
        return req;
    }

    public static DbRequest selectRecordByIdWithKey(DatabaseCallback db, int recordId, String
        recordKey) {
        // Same shape as selectFeedByIdWithKey but under scope 2: the key is the value, the record
        // id fills the placeholder, and the op type is 116.
        UpdateRequest<Object> qp = createWhereQuery(db, (byte) 2, (Object) recordKey);
        qp.setValue((Object) recordKey);
        qp.setSelection("Id =? ");
        qp.setSelectionArgs(new String[] {Integer.toString(recordId)});
        qp.setOpType((byte) 116);
        return qp;
    }

    public static DbRequest selectGoalById(DatabaseCallback db, MediaItem item) {
        // Scope 127 with the MediaItem as the value, matched by its long id.
        UpdateRequest<MediaItem> qp = createWhereQuery(db, (byte) 127, item);
        qp.setSelection("Id =? ");
        qp.setSelectionArgs(new String[] {Long.toString(item.getId())});
        return qp;
    }

    public static DbRequest selectRecordById(DatabaseCallback db, FeedItem item) {
        UpdateRequest<FeedItem> qp = createWhereQuery(db, (byte) 2, item);
        qp.setSelection("Id =? ");
        qp.setSelectionArgs(new String[] {Integer.toString(item.getId())});
        return qp;
    }

    public static DbRequest selectAccountsByUser(DatabaseCallback db, String userId) {
        QueryParams qp = createSelectQuery(db, (byte) 3);
        // The userId string is bound as the only arg, unchanged.
        qp.setSelection("UserId =? ");
        qp.setSelectionArgs(new String[] {userId});
        return qp;
    }

    public static DbRequest selectAccountByNameCategory(DatabaseCallback db, String name, String category) {
        QueryParams qp = createSelectQuery(db, (byte) 3);
        // Two placeholders are bound in order, name then category, so ("Cash","Bank") matches Name
        // = 'Cash' AND Category = 'Bank'.
        qp.setSelection("Name =? AND Category =? ");
        qp.setSelectionArgs(new String[] {name, category});
        return qp;
    }

    public static DbRequest updateAccountsByUser(DatabaseCallback db, String userId) {
        // A role-14 request filtered by UserId, with no op type; deleteClient returns exactly this
        // request.
        WhereClause req = createUpdateQuery(db, (byte) 3);
        req.setSelection("UserId =? ");
        req.setSelectionArgs(new String[] {userId});
        return req;
    }

    public static DbRequest selectSkippedAccounts(DatabaseCallback db) {
        QueryParams qp = createSelectQuery(db, (byte) 3);
        qp.setSelection("Skipped =? ");
        // String.valueOf(1) gives "1", so only rows whose Skipped column equals 1 match.
        qp.setSelectionArgs(new String[] {String.valueOf(1)});
        return qp;
    }

    public static DbRequest selectAccountsByEntity(DatabaseCallback db, ClientRecord item) {
        // Although it shares its name with the BucketInfo overload, this one sets no filter: it
        // wraps the ClientRecord as the value of a role-11 request under scope 3.
        return createInsertQuery(db, (byte) 3, item);
    }

    public static DbRequest selectAccountUserQuery(DatabaseCallback db, ClientRecord model) {
        UpdateRequest<ClientRecord> params = createWhereQuery(db, (byte) 3, model);
        params.setSelection("UserId =? ");
        // The UserId placeholder is bound to model.getTitle(), so the record's title must hold the
        // user id for the row to match. updateClient relies on this request.
        params.setSelectionArgs(new String[] {model.getTitle()});
        return params;
    }

    public static DbRequest createOrderInsert(DatabaseCallback db, List<NewsBucket> data) {
        // Built inline with the same fields createInsertQuery would set for scope 5, holding the
        // list as the value.
        DataHolder<List<NewsBucket>> req = new DataHolder<>();
        req.setTable(db);
        req.setRole((byte) 11);
        req.setScope((byte) 5);
        req.setValue(data);
        return req;
    }

    public static DbRequest createOrderUpdate(DatabaseCallback db) {
        // No selection is set, so this role-14 request for scope 5 carries no row filter.
        WhereClause where = new WhereClause();
        where.setRole((byte) 14);
        where.setScope((byte) 5);
        where.setTable(db);
        return where;
    }

    public static QueryParams selectOrders(DatabaseCallback db) {
        return createSelectQuery(db, (byte) 5);
    }

    public static QueryParams selectOrdersOrdered(DatabaseCallback db) {
        // The same as selectOrders, plus OrderId ascending.
        QueryParams qp = new QueryParams();
        qp.setTable(db);
        qp.setRole((byte) 12);
        qp.setScope((byte) 5);
        qp.setOrderBy("OrderId ASC");
        return qp;
    }

    public static DbRequest selectBucketMediaList(DatabaseCallback
        db, List<NewsItem> data) {
        // A role-11 request holding the whole NewsItem list under scope 4.
        return createInsertQuery(db, (byte) 4, data);
    }

    public static QueryParams selectByLastUpdate(DatabaseCallback db) {
        QueryParams qp = new QueryParams();
        qp.setTable(db);
        qp.setRole((byte) 12);
        qp.setScope((byte) 4);
        qp.setOrderBy("lastUpdate DESC");
        return qp;
    }

    public static DbRequest insertBucketMediaLink(DatabaseCallback db, final NewsItem data) {
        // Wraps one NewsItem under scope 6, while selectBucketMediaList puts a whole list under
        // scope 4.
        DataHolder<NewsItem> req = new DataHolder<>();
        req.setTable(db);
        req.setRole((byte) 11);
        req.setScope((byte) 6);
        req.setValue(data);
        return req;
    }

    public static DbRequest selectBucketMediaLink(DatabaseCallback db, NewsItem data) {
        QueryParams req = new QueryParams();
        req.setTable(db);
        req.setRole((byte) 12);
        req.setScope((byte) 6);
        // Matches scope-6 rows on both id and BucketId, taken from the NewsItem in that order; id
        // 4 in bucket 2 gives args ["4","2"].
        req.setSelection("id =? AND BucketId =? ");
        req.setSelectionArgs(new String[] {Integer.toString(data.getId()),
            Integer.toString(data.getBucketId())});
        return req;
    }

    public static DbRequest deleteOrphanDescriptions(DatabaseCallback db) {
        RawQuery req = new RawQuery();
        req.setTable(db);
        req.setRole((byte) 15);
        req.setScope((byte) 6);
        // Deletes NewsDescription rows whose id is not among the ids in News; the statement has no
        // args.
        req.setSql("DELETE FROM NewsDescription WHERE id NOT IN (SELECT id FROM News)");
        return req;
    }

    public static <T> DataHolder<T>
    createDescriptionInsert(DatabaseCallback db, T data) {
        // Same steps as createInsertQuery, with the scope fixed at 7.
        DataHolder<T> req = new DataHolder<>();
        req.setTable(db);
        req.setRole((byte) 11);
        req.setScope((byte) 7);
        req.setValue(data);
        return req;
    }

    public static DbRequest selectDescriptionsOrdered(DatabaseCallback db) {
        QueryParams req = new QueryParams();
        req.setTable(db);
        req.setRole((byte) 12);
        req.setScope((byte) 7);
        req.setOrderBy("Id DESC");
        return req;
    }

    public static DbRequest deleteDescriptionsByIds(DatabaseCallback db, String[] ids) {
        // Built inline with the fields createUpdateQuery would set for scope 7, then op type 115
        // and an IN list sized to ids.length.
        WhereClause req = new WhereClause();
        req.setRole((byte) 14);
        req.setScope((byte) 7);
        req.setTable(db);
        req.setOpType((byte) 115);
        req.setSelection("Id IN(" +placeholders(ids.length) + ")");
        req.setSelectionArgs(ids);
        return req;
    }

    public static DbRequest selectSettingById(DatabaseCallback db, CustomMessage data) {
        // Role 13 under scope 7 with the CustomMessage as the value, matched by its long id.
        // updateCustomMessage returns this request.
        UpdateRequest<CustomMessage> req = createWhereQuery(db, (byte) 7, data);
        req.setSelection("Id =? ");
        req.setSelectionArgs(new String[] {Long.toString(data.getId())});
        return req;
    }

    public static DbRequest insertWhatsNewList(DatabaseCallback db, List<TitledLink> data) {
        DataHolder<List<TitledLink>> req = new DataHolder<>();
        req.setTable(db);
        req.setRole((byte) 11);
        req.setScope((byte) 8);
        req.setValue(data);
        return req;
    }

    public static DbRequest selectWhatsNewOrdered(DatabaseCallback db) {
        QueryParams req = new QueryParams();
        req.setTable(db);
        req.setRole((byte) 12);
        req.setScope((byte) 8);
        req.setOrderBy("id DESC");
        return req;
    }

    public static DbRequest selectWhatsNewById(DatabaseCallback db, TitledLink
        data) {
        // An inline role-13 request for scope 8. Its selection "id=?" uses a lower-case id and no
        // spaces.
        UpdateRequest<TitledLink> req = new UpdateRequest<>();
        req.setRole((byte) 13);
        req.setScope((byte) 8);
        req.setValue(data);
        req.setTable(db);
        req.setSelection("id=?");
        req.setSelectionArgs(new String[] {Long.toString(data.getId())});
        return req;
    }

    public static DbRequest insertWhatsNewRow(DatabaseCallback db, TitledLink data) {
        RawQuery q = new RawQuery();
        q.setTable(db);
        q.setRole((byte) 15);
        q.setScope((byte) 8);
        // The INSERT names no columns, so these four values must follow the table's column order
        // exactly. Here the title comes before the link.
        String[] args = {
            String.valueOf(data.getId()),
            data.getTitle(),
            data.getLink(),
            String.valueOf(data.isRead())
        };
        q.setArgs(args);
        // Four ? marks match the four args in order. getId and isRead go through String.valueOf,
        // while title and link are passed unchanged.
        q.setSql("INSERT INTO WhatsNewTable VALUES (?,?,?,?);");
        return q;
    }

    public static DbRequest insertNoticesList(DatabaseCallback db, ArrayList<MessageItem> data) {
        // Holds the whole ArrayList as a role-11 value under scope 9.
        DataHolder<ArrayList<MessageItem>> req = new DataHolder<>();
        req.setRole((byte) 11);
        req.setScope((byte) 9);
        req.setValue(data);
        req.setTable(db);
        return req;
    }

    public static DbRequest selectNoticesOrdered(DatabaseCallback db) {
        QueryParams req = new QueryParams();
        req.setTable(db);
        req.setRole((byte) 12);
        req.setScope((byte) 9);
        req.setOrderBy("LastUpdate DESC");
        return req;
    }

    public static DbRequest selectNoticeById(DatabaseCallback db, MessageItem data) {
        // Role 13 under scope 9 with the MessageItem as the value, matched by its long id.
        UpdateRequest<MessageItem> req = new UpdateRequest<>();
        req.setTable(db);
        req.setRole((byte) 13);
        req.setScope((byte) 9);
        req.setValue(data);
        req.setSelection("Id=?");
        req.setSelectionArgs(new String[] {Long.toString(data.getId())});
        return req;
    }

    /**
     * The stored client rows of a user.
     */
    public static DbRequest findClients(DatabaseCallback db, String userId) {
        // Returns the role-12, scope-3 UserId filter from selectAccountsByUser unchanged.
        return selectAccountsByUser(db, userId);
    }

    /**
     * Saves the client row (its passcode and biometric choices) under its user id.
     */
    public static DbRequest updateClient(DatabaseCallback db, ClientRecord record) {
        // Delegates to selectAccountUserQuery, so the row is matched by record.getTitle() used as
        // the UserId.
        return selectAccountUserQuery(db, record);
    }

    public static DbRequest deleteClient(DatabaseCallback db, String userId) {
        // Builds exactly what updateAccountsByUser builds: a role-14 request with UserId bound to
        // userId and no op type.
        return updateAccountsByUser(db, userId);
    }

    /**
     * All stored media buckets.
     */
    public static DbRequest build(DatabaseCallback db) {
        // Same request as selectBuckets: role 12, scope 111, no filter.
        return selectBuckets(db);
    }

    public static DbRequest nfoByIdQuery(DatabaseCallback db, int id) {
        // Same request as selectCampaignById: a role-12, scope-115 lookup by int id.
        return selectCampaignById(db, id);
    }

    /**
     * Saves the customised message's new state under its id.
     */
    public static DbRequest updateCustomMessage(DatabaseCallback db, CustomMessage message) {
        // Delegates to selectSettingById, so the message becomes the value and its long id is the
        // only arg.
        return selectSettingById(db, message);
    }
}
