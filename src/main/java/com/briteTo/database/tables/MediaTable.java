/*
 * Stores media items in the Media table, links them to buckets through MediaBucket rows, sets each
 * linked bucket's NewMediaItemsAvailable flag and removes local thumbnail files from external
 * storage. insert upserts each BucketInfo: a new id is inserted with its links, while a known id
 * loses its links and is passed to update with op type 114, which re-adds them and may delete the
 * stale thumbnail. delete with op type 115 removes thumbnail files before the rows. mediaToValues
 * and cursorToMediaList map the same nineteen columns in both directions.
 */
package com.briteTo.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.briteTo.database.QueryBuilder;
import com.briteTo.db.params.DataHolder;
import com.briteTo.db.params.DbRequest;
import com.briteTo.db.params.QueryParams;
import com.briteTo.db.params.RawQuery;
import com.briteTo.db.params.UpdateRequest;
import com.briteTo.db.params.WhereClause;
import com.briteTo.h.model.BucketInfo;
import com.briteTo.h.model.MediaItem;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class MediaTable extends BaseTable {
    private static final String TAG = MediaTable.class.getSimpleName();

    public void createTable(SQLiteDatabase database) {
        AppLogger.debug(TAG, "inside MediaTable create");
        // Id is INTEGER PRIMARY KEY and mediaToValues supplies it, so the row id that insert
        // returns is the media id, and a second insert of the same id fails instead of adding a
        // duplicate.
        String sql = "CREATE TABLE Media(" +
                "Id INTEGER PRIMARY KEY, " +
                "Title TEXT, " +
                "Duration TEXT, " +
                "StartDate INTEGER, " +
                "EndDate INTEGER, " +
                "PhoneThumbnailServerPath TEXT, " +
                "PhoneThumbnailLocalPath TEXT, " +
                "TabThumbnailServerPath TEXT, " +
                "TabThumbnailLocalPath TEXT, " +
                "ServerHDUrl TEXT, " +
                "LocalHDUrl TEXT, " +
                "ServerLRUrl TEXT, " +
                "LocalLRUrl TEXT, " +
                "ServerMP3Url TEXT, " +
                "LocalMP3Url TEXT, " +
                "YoutubeHDUrl TEXT, " +
                "YoutubeLRUrl TEXT, " +
                "YoutubeMp3Url TEXT, " +
                "UpdateTime INTEGER" +
                ");";
        execSql(database, sql);
    }

    /**
     * Returns the number of media rows inserted or updated.
     */
    @Override
    public long insert(SQLiteDatabase database, DbRequest request, Context context) throws ParseException {

        // The request must be a DataHolder holding an ArrayList<BucketInfo>. count grows by one
        // per entry stored, however many bucket links it has; a null database returns 0.
        DataHolder mediaRequest = (DataHolder) request;
        int count = 0;
        if (null != database) {
            ContentValues bucketValues;
            for (BucketInfo bucketInfo : (ArrayList<BucketInfo>) mediaRequest.getValue()) {

                ContentValues values = mediaToValues(bucketInfo.getMedia());
                MediaItem mediaItem = bucketInfo.getMedia();
                // A known id goes down the update path. Its MediaBucket rows are deleted first
                // because update only inserts links; without that delete, a bucket dropped from
                // getBucketIds would stay linked.
                if (mediaExists(database, mediaItem.getId())) {
                    // remove old bucket links; the update re-adds them
                    int deleted = database.delete("MediaBucket", "MediaId =?", new String[]{Integer.toString(mediaItem.getId())});
                    AppLogger.debug(TAG, "Media_bucket entiries deleted count = " + deleted);
                    // update casts this request to UpdateRequest and takes the BucketInfo from its
                    // value and the Media rows to change from its selection.
                    DbRequest dbrequest = QueryBuilder.selectAccountsByEntity(null, bucketInfo);
                    // update operation
                    dbrequest.setOpType((byte) 114);
                    // Op type 114 is what lets update delete the local thumbnail when the tab
                    // thumbnail path or duration changes. A result of 0 leaves the entry
                    // uncounted, though its old links are already gone.
                    int mediaUpdatectvityid = update(database, dbrequest, context);
                    if (mediaUpdatectvityid > 0) {

                        AppLogger.debug(TAG, "Media Updated = " + mediaUpdatectvityid);
                        count++;
                    }
                } else {
                    // A result of -1 means the row was not added; then no links are written and
                    // the entry is not counted.
                    long newMediaId = database.insert("Media", null, values);
                    if (newMediaId != -1) {

                        AppLogger.debug(TAG, "Media inserted");

                        // Example: media 42 with bucket ids [3, 7] adds MediaBucket rows (42, 3)
                        // and (42, 7) and updates two Bucket rows; the entry counts once, and the
                        // results of these writes are not checked.
                        for (int bucketId : bucketInfo.getBucketIds()) {
                            database.insert("MediaBucket", null,
                                    bucketValues(mediaItem.getId(), bucketId));

                            //update the bucket
                            UpdateRequest queryParams = (UpdateRequest) QueryBuilder.selectBucketById(null, bucketId,
                                    true);
                            // The flag and the Bucket selection both come from the request that
                            // QueryBuilder.selectBucketById builds for this id; a null value would
                            // throw on unboxing.
                            boolean newMedia = (Boolean) queryParams.getValue();
                            // A fresh ContentValues per bucket means only NewMediaItemsAvailable
                            // is written to that Bucket row.
                            bucketValues = new ContentValues();
                            bucketValues.put("NewMediaItemsAvailable", newMedia);
                            database.update("Bucket", bucketValues, queryParams.getSelection(), queryParams.getSelectionArgs());

                        }
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Runs the QueryParams select on Media through runQuery and copies the rows into MediaItem
     * objects before closing the cursor. Returns null for a null database or cursor, otherwise a
     * list that may be empty.
     */
    @Override
    public <T> T query(SQLiteDatabase database,
                       DbRequest request) {
        QueryParams queryParams = (QueryParams) request;
        Cursor cursor = null;
        ArrayList<MediaItem> mediaList = null;

        if (database != null) {
            cursor = super.runQuery("Media", database, queryParams);
            if (cursor != null) {
                mediaList = cursorToMediaList(cursor);

                cursor.close();
            }
        }
        return (T) mediaList;
    }

    /**
     * The request must be an UpdateRequest whose value is a BucketInfo; the selection picks the
     * Media rows, and getBucketIds gives the links to add.
     */
    @Override
    public int update(SQLiteDatabase database, DbRequest request, Context context) throws ParseException {

        ContentValues bucketValues;
        int count = 0;
        String oldThumbnailTab;
        String oldDuration;
        MediaItem mediaItem;
        UpdateRequest updateRequest = (UpdateRequest) request;


        if (database != null) {
            BucketInfo bucketInfo = (BucketInfo) updateRequest.getValue();
            mediaItem = bucketInfo.getMedia();
            // The stored values are read before the update overwrites them, and they are looked up
            // by media id rather than by the selection.
            oldThumbnailTab = getTabThumbnailServerPath(database, mediaItem.getId());
            oldDuration = getDuration(database, mediaItem.getId());

            count = database.update("Media", mediaToValues(bucketInfo.getMedia()),
                    updateRequest.getSelection(), updateRequest.getSelectionArgs());

            // Bucket links are only added here. Existing MediaBucket rows for this media are not
            // removed, so callers that replace links delete them first, as insert does.
            if (count > 0) {
                for (int bucketId : bucketInfo.getBucketIds()) {
                    database.insert("MediaBucket", null,
                            bucketValues(mediaItem.getId(), bucketId));

                    //update the bucket
                    UpdateRequest queryParams = (UpdateRequest) QueryBuilder.selectBucketById(null, bucketId,
                            true);
                    boolean newMedia = (Boolean) queryParams.getValue();
                    bucketValues = new ContentValues();
                    bucketValues.put("NewMediaItemsAvailable", newMedia);
                    database.update("Bucket", bucketValues, queryParams.getSelection(), queryParams.getSelectionArgs());

                }


                // Both new values must be non-empty. Example: stored path "a.jpg", new "b.jpg" and
                // op type 114 delete the thumbnail; an identical path and duration keep it; a NULL
                // or missing stored value never equals a new string, so it counts as a change.
                if (!TextUtils.isEmpty(bucketInfo.getMedia().getThumbnailPathTab()) && !TextUtils.isEmpty(bucketInfo.getMedia().getDuration())) {
                    //delete thumbnail from device if it is overwritten
                    if ((!bucketInfo.getMedia().getThumbnailPathTab().equals(oldThumbnailTab)
                            || !bucketInfo.getMedia().getDuration().equals(oldDuration))
                            && updateRequest.getOpType() == 114) {
                        deleteThumbnail(mediaItem.getId(), context);
                    }
                }
            }
        }
        return count;
    }

    /**
     * With op type 115 each selection argument is taken as a media id and its thumbnail is
     * deleted; non-numeric arguments are skipped. Files go before runDelete removes the rows,
     * whatever that delete then returns.
     */
    @Override
    public int delete(SQLiteDatabase database, DbRequest request, Context context) {
        WhereClause clause = (WhereClause) request;
        AppLogger.debug(TAG, "inside delete list = " + clause.getSelectionArgs());
        // delete operation that also removes local files
        if (clause.getOpType() == 115) {
            //Lets delete the thumbnail
            if (clause.getSelectionArgs() != null) {
                String[] selectedMedia = clause.getSelectionArgs();
                for (String id : selectedMedia) {
                    try {
                        int thumbId = Integer.parseInt(id);
                        deleteThumbnail(thumbId, context);
                    } catch (NumberFormatException nfe) {
                        // ignore non-numeric ids
                    }
                }
            }
        }
        //do database operation
        return super.runDelete("Media", database, clause);

    }

    /**
     * Runs the RawQuery SQL as given. Op type 113 returns the first column of the first row as a
     * String, and any other op type returns an ArrayList<MediaItem>, so the caller must expect the
     * type matching the op type it set; a null database or SQL gives null.
     */
    @Override
    public <T> T queryList(SQLiteDatabase database, DbRequest request) {

        Cursor cursor = null;
        ArrayList<MediaItem> mediaList = null;
        RawQuery rawRequest = (RawQuery) request;
        if (database != null) {
            if (rawRequest.getSql() != null) {
                cursor = database.rawQuery(rawRequest.getSql(), rawRequest.getArgs());
                if (cursor != null) {
                    // this operation reads a single value instead of a media list
                    if(113 == rawRequest.getOpType()) {
                        String value = readFirstString(cursor);
                        cursor.close();
                        return (T) value;
                    }else {
                        mediaList = cursorToMediaList(cursor);

                        cursor.close();

                    }
                }
            }

        }
        return (T) mediaList;
    }

    /**
     * Gives an empty string when the cursor is null, has no rows or getString throws.
     */
    private String readFirstString(Cursor cursor) {
        String serverPath = "";
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                try {
                    serverPath = cursor.getString(0);
                } catch (Exception e) {
                    //ignore error
                }
            }

        }
        return serverPath;
    }


    /**
     * True only when the first row's COUNT(*) is above 0; a null cursor gives false.
     */
    private boolean mediaExists(SQLiteDatabase database, int mediaId) {
        boolean exists = true;

        String sql = "SELECT COUNT(*) FROM Media WHERE Id=?";
        String[] selectionArgs = new String[]{Integer.toString(mediaId)};

        Cursor cursor = database.rawQuery(sql, selectionArgs);

        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                exists = true;

                cursor.close();
            } else {
                exists = false;
                cursor.close();
            }
        } else {
            exists = false;
        }

        return exists;

    }

    /**
     * Returns an empty string when no row has this id, and null when the column is NULL; update
     * compares this with the new value.
     */
    private String getTabThumbnailServerPath(SQLiteDatabase database, int mediaId) {
        String path = "";

        String sql = "SELECT TabThumbnailServerPath FROM Media WHERE Id=?";
        String[] selectionArgs = new String[]{Integer.toString(mediaId)};

        Cursor cursor = database.rawQuery(sql, selectionArgs);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Same lookup as getTabThumbnailServerPath, for the Duration column.
     */
    private String getDuration(SQLiteDatabase database, int mediaId) {
        String duration = "";

        String sql = "SELECT Duration FROM Media WHERE Id=?";
        String[] selectionArgs = new String[]{Integer.toString(mediaId)};

        Cursor cursor = database.rawQuery(sql, selectionArgs);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                duration = cursor.getString(0);
            }
            cursor.close();
        }
        return duration;
    }

    /**
     * The file location comes from FileStorage.getThumbnailPath for this media id, not from the
     * path columns of the row; nothing happens while external storage is not mounted.
     */
    private void deleteThumbnail(int mediaId, Context context) {

        if (StorageUtils.isExternalStorageMounted()) {
            //delete local thumbnail
            String thumbnailPath = FileStorage.getThumbnailPath(context, mediaId);
            deleteFile(thumbnailPath);
        }
    }

    /**
     * The File.delete result is only logged, so callers do not learn whether the file went away.
     */
    private void deleteFile(String localPath) {
        if (StorageUtils.isExternalStorageMounted()) {
            if (FileStorage.fileExists(localPath)) {
                File thumbnail = new File(localPath);
                boolean isDeleted = thumbnail.delete();
                AppLogger.debug(TAG, "is Thumbnail Deleted = " + isDeleted);
            }
        }
    }

    private ContentValues bucketValues(int mediaId, int bucketId) {
        ContentValues values = new ContentValues();
        values.put("MediaId", mediaId);
        values.put("BucketId", bucketId);
        return values;
    }

    /**
     * A null media gives empty values. All nineteen columns, Id included, are written, so an
     * update replaces every stored field, and a null string field stores NULL.
     */
    private ContentValues mediaToValues(MediaItem media) throws ParseException {
        ContentValues values = new ContentValues();
        if (media != null) {
            values.put("Id", media.getId());
            values.put("Title", media.getTitle());
            values.put("Duration", media.getDuration());
            values.put("StartDate", media.getStartDate());
            values.put("EndDate", media.getEndDate());
            values.put("PhoneThumbnailServerPath", media.getThumbnailPathPhone());
            values.put("PhoneThumbnailLocalPath", media.getPhoneThumbnailLocalPath());
            values.put("TabThumbnailServerPath", media.getThumbnailPathTab());
            values.put("TabThumbnailLocalPath", media.getTabThumbnailLocalPath());
            values.put("ServerHDUrl", media.getServerLinkHigh());
            values.put("LocalHDUrl", media.getLocalHdUrl());
            values.put("ServerLRUrl", media.getServerLinkLow());
            values.put("LocalLRUrl", media.getLocalLrUrl());
            values.put("ServerMP3Url", media.getServerLinkMp3());
            values.put("LocalMP3Url", media.getLocalMp3Url());
            values.put("YoutubeHDUrl", media.getYoutubeLinkHigh());
            values.put("YoutubeLRUrl", media.getYoutubeLinkLow());
            values.put("YoutubeMp3Url", media.getYoutubeLinkMp3());
            values.put("UpdateTime", media.getLastUpdate());
        }
        return values;
    }

    /**
     * Iterates with moveToNext from the cursor's current position, so a fresh cursor yields every
     * row. Columns are found by name, so the query must return all of them under these names.
     */
    private ArrayList<MediaItem> cursorToMediaList(Cursor cursor) {
        AppLogger.debug(TAG, "inside getMediaList");
        ArrayList<MediaItem> mediaList = new ArrayList<MediaItem>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaItem media = new MediaItem();
                media.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                media.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                media.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
                media.setStartDate(cursor.getLong(cursor.getColumnIndex("StartDate")));
                media.setEndDate(cursor.getLong(cursor.getColumnIndex("EndDate")));
                media.setThumbnailPathPhone(cursor.getString(cursor.getColumnIndex("PhoneThumbnailServerPath")));
                media.setPhoneThumbnailLocalPath(cursor.getString(cursor.getColumnIndex("PhoneThumbnailLocalPath")));
                media.setThumbnailPathTab(cursor.getString(cursor.getColumnIndex("TabThumbnailServerPath")));
                media.setTabThumbnailLocalPath(cursor.getString(cursor.getColumnIndex("TabThumbnailLocalPath")));
                media.setServerLinkHigh(cursor.getString(cursor.getColumnIndex("ServerHDUrl")));
                media.setLocalHdUrl(cursor.getString(cursor.getColumnIndex("LocalHDUrl")));
                media.setServerLinkLow(cursor.getString(cursor.getColumnIndex("ServerLRUrl")));
                media.setLocalLrUrl(cursor.getString(cursor.getColumnIndex("LocalLRUrl")));
                media.setServerLinkMp3(cursor.getString(cursor.getColumnIndex("ServerMP3Url")));
                media.setLocalMp3Url(cursor.getString(cursor.getColumnIndex("LocalMP3Url")));
                media.setYoutubeLinkHigh(cursor.getString(cursor.getColumnIndex("YoutubeHDUrl")));
                media.setYoutubeLinkLow(cursor.getString(cursor.getColumnIndex("YoutubeLRUrl")));
                media.setYoutubeLinkMp3(cursor.getString(cursor.getColumnIndex("YoutubeMp3Url")));
                media.setLastUpdate(cursor.getLong(cursor.getColumnIndex("UpdateTime")));
                mediaList.add(media);
            }
        }
        return mediaList;
    }
}
