/*
 * Stores trend cards in the trend_card SQLite table and rebuilds Trend objects from it. Protobuf
 * trend infos or ready Trend objects are flattened into ContentValues: plain fields go into
 * columns, while images, at-users, upload ids and voice gift info are stored as Gson JSON text.
 * The author, voice, origin trend and playlist are saved through other storages reached via
 * AppDbManager, and only their ids are kept in the row. getTrendCard reverses this through
 * fillTrendCard, which decodes the JSON with the type tokens and reloads linked objects by id,
 * recursing for origin trends. The partial update methods rewrite a few columns of an existing row
 * and write nothing when no row matches; the nested TrendCardTable supplies the schema and the
 * version-gated migrations.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.activebusiness.trend.models.cache.ObjectCache;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendImageProperty;
import com.dorvinia.lizhifm.core.model.trend.TrendProperty;
import com.dorvinia.lizhifm.model.AtUser;
import com.dorvinia.lizhifm.model.TrendVoiceGiftInfo;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.List;

@NBSInstrumented
public class TrendCardDao {
    private final String TAG = TrendCardDao.class.getSimpleName();
    private DatabaseManager database;
    /**
     * Cached Gson reused through getGson; the soft reference lets the collector drop it under
     * memory pressure, after which getGson builds a new one.
     */
    private SoftReference<Gson> gsonRef;

    /**
     * Type tokens keep the generic element types that erasure would lose, so fillTrendCard can
     * decode the JSON columns into List<DetailImage>, List<Long>, List<AtUser> and
     * TrendVoiceGiftInfo.
     */
    private Type imagesType = new TypeToken<List<DetailImage>>() {
    }.getType();
    private Type uploadIdsType = new TypeToken<List<Long>>() {
    }.getType();
    private Type atUsersType = new TypeToken<List<AtUser>>() {
    }.getType();
    private Type voiceGiftType = new TypeToken<TrendVoiceGiftInfo>() {
    }.getType();

    /**
     * All reads and writes go through this manager; the class never opens or closes it.
     */
    public TrendCardDao(DatabaseManager db) {
        database = db;
    }

    /**
     * Applies each property update in list order, one database update per property; a null list
     * does nothing.
     */
    public void updateProperties(List<LZModelsPtlbuf.trendProperty> properties) {
        updatePropertyList(properties);
    }

    private void updatePropertyList(List<LZModelsPtlbuf.trendProperty> properties) {
        if (properties != null) {
            for (LZModelsPtlbuf.trendProperty property : properties) {
                updateProperty(property);
            }
        }
    }

    /**
     * Builds an update for one trend's state, counters and flag, keyed by trendId. When the
     * property carries image properties, the stored card is loaded so per-image states can be
     * merged into its images list, which is then rewritten as a whole.
     */
    private void updateProperty(LZModelsPtlbuf.trendProperty property) {
        ContentValues values = new ContentValues();
        TrendProperty trendProperty = new TrendProperty(property);
        LogUtils.debug("addTrendProperty trendId=%s,state=%s,commentCount=%s,likeCount=%s,shareCount=%s,flag=%s",
                trendProperty.trendId, trendProperty.state, trendProperty.commentCount,
                trendProperty.likeCount, trendProperty.shareCount, trendProperty.flag);

        values.put(TrendCardTable.Columns.STATE, trendProperty.state);
        values.put(TrendCardTable.Columns.COMMENT_COUNT, trendProperty.commentCount);
        values.put(TrendCardTable.Columns.LIKE_COUNT, trendProperty.likeCount);
        values.put(TrendCardTable.Columns.SHARE_COUNT, trendProperty.shareCount);
        values.put(TrendCardTable.Columns.FLAG, trendProperty.flag);
        // Example: a property with two image properties for trend 42 loads trend 42, sets the
        // state of each stored image whose imageId matches, and serializes the full list back;
        // images with no matching property keep their stored state.
        if (property.getImagePropertiesCount() > 0) {
            Trend trendCard = getTrendCard(trendProperty.trendId);
            // With image properties present but no stored card, the method returns before the
            // update, so the counters and state from this property are not written either.
            if (trendCard == null) {
                return;
            }
            // Each image property is matched by imageId against the loaded card; properties with
            // no matching image are ignored.
            for (TrendImageProperty trendImageProperty : trendProperty.imageProperties) {
                DetailImage foundImage = findImageById(trendCard, trendImageProperty.imageId);
                if (foundImage != null) {
                    foundImage.state = trendImageProperty.state;
                }
            }
            Gson tempGson = getGson();
            // getGson never returns null, so the instanceof test holds and the instrumented toJson
            // call is the one that runs.
            values.put(TrendCardTable.Columns.IMAGES, !(tempGson instanceof Gson) ? tempGson.toJson(trendCard.images) : NBSGsonInstrumentation.toJson(tempGson, trendCard.images));
        }
        // The where clause matches the single row with this trendId; if none exists the update
        // changes nothing and no row is created.
        String where = TrendCardTable.Columns.ID + " = " + trendProperty.trendId;
        // When the manager object is an SQLiteDatabase the write is routed through the
        // instrumentation helper, otherwise it goes straight to the manager; both receive the same
        // table, values and where clause, and every write below follows this pattern.
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.update(TrendCardTable.Columns.TABLE_NAME, values, where, null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, TrendCardTable.Columns.TABLE_NAME, values, where, null);
        }
    }

    /**
     * Linear scan returning the first image with the given id, or null when the card, its list or
     * a match is missing.
     */
    private DetailImage findImageById(Trend trendCard, long imageId) {
        DetailImage foundImage = null;
        if (trendCard != null && trendCard.images != null && !trendCard.images.isEmpty()) {
            for (DetailImage image : trendCard.images) {
                if (image.imageId == imageId) {
                    foundImage = image;
                    break;
                }
            }
        }
        return foundImage;
    }

    /**
     * Flattens a protobuf trend into a full row and writes it with replace, so an existing row
     * with the same trendId is deleted and a new one inserted. Columns not put here, such as
     * upload_ids, are empty in the new row.
     */
    public void insertTrend(long sessionUserId, LZModelsPtlbuf.trendInfo info,
                            int wrapperFlag) {
        ContentValues values = new ContentValues();
        Trend trend = new Trend(info);
        values.put(TrendCardTable.Columns.ID, trend.trendId);
        values.put(TrendCardTable.Columns.TREND_TYPE, trend.type);
        values.put(TrendCardTable.Columns.COMMENT_COUNT, trend.commentCount);
        values.put(TrendCardTable.Columns.LIKE_COUNT, trend.likeCount);
        values.put(TrendCardTable.Columns.CONTENT, trend.content);
        values.put(TrendCardTable.Columns.STATE, trend.state);
        values.put(TrendCardTable.Columns.TIME_STAMP, trend.timestamp);
        values.put(TrendCardTable.Columns.FLAG, trend.flag);
        values.put(TrendCardTable.Columns.SESSION_USER_ID, sessionUserId);
        values.put(TrendCardTable.Columns.SHARE_COUNT, trend.shareCount);
        values.put(TrendCardTable.Columns.DESCRIPTION, trend.description);
        values.put(TrendCardTable.Columns.ACTION, trend.action);
        // A non-negative wrapperFlag is written as given; a negative one means keep what is
        // stored. Example: wrapperFlag -1 with a stored displayFlag of 3 writes 3 again, since the
        // replace would otherwise drop it; with no stored row the column stays unset.
        if (wrapperFlag >= 0) {
            values.put(TrendCardTable.Columns.WRAPPER_FLAG, wrapperFlag);
        } else {
            // The whole stored card is read here just to copy its displayFlag.
            Trend cacheTrend = getTrendCard(trend.trendId);
            if (cacheTrend != null) {
                values.put(TrendCardTable.Columns.WRAPPER_FLAG, cacheTrend.displayFlag);
            }
        }

        // The author is saved in the user storage and only its userId is kept in this row.
        if (trend.author != null) {
            AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(trend.author);
            values.put(TrendCardTable.Columns.AUTHOR, trend.author.userId);
        }

        // Image and at-user lists are written only when non-empty, so an empty list and a null
        // list both read back as null. A serialization error is logged and that column is left out
        // instead of aborting the insert.
        if (trend.images != null && trend.images.size() > 0) {
            try {
                Gson tempGson = new Gson();
                values.put(TrendCardTable.Columns.IMAGES, !(tempGson instanceof Gson) ? tempGson.toJson(trend.images) : NBSGsonInstrumentation.toJson(tempGson, trend.images));
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        if (trend.atUsers != null && trend.atUsers.size() > 0) {
            try {
                Gson tempGson = new Gson();
                values.put(TrendCardTable.Columns.AT_USERS, !(tempGson instanceof Gson) ? tempGson.toJson(trend.atUsers) : NBSGsonInstrumentation.toJson(tempGson, trend.atUsers));
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        if (trend.voiceGiftInfo != null) {
            Gson tempGson = new Gson();
            values.put(TrendCardTable.Columns.VOICE_GIFT, !(tempGson instanceof Gson) ? tempGson.toJson(trend.voiceGiftInfo) : NBSGsonInstrumentation.toJson(tempGson, trend.voiceGiftInfo));
        }
        // Voice, origin trend and playlist are each saved in their own storage first and
        // referenced here by id; fillTrendCard only follows ids greater than zero.
        if (trend.voice != null) {
            AppDbManager.getInstance().getDatabase().getActivityVoiceStorage().saveCard(trend.voice);
            values.put(TrendCardTable.Columns.VOICE, trend.voice.id);
        }
        // The origin trend is stored only when its author has a positive userId, and it is saved
        // through the trend-like storage under that author; when reading, fillTrendCard looks in
        // this table first and then asks the trend storage.
        if (trend.originTrend != null && trend.originTrend.author != null && trend.originTrend.author.userId > 0) {
            AppDbManager.getInstance().getDatabase().getTrendLikeStorage().replaceTrend(trend.originTrend.author.userId, trend.originTrend);
            values.put(TrendCardTable.Columns.ORIGIN_TREND, trend.originTrend.trendId);
        }

        if (trend.playList != null) {
            AppDbManager.getInstance().getDatabase().getMediaStorage().save(trend.playList);
            values.put(TrendCardTable.Columns.PLAYLIST, trend.playList.id);
        }
        // Replace relies on the UNIQUE trendId column to overwrite the earlier row for the same
        // trend.
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.replace(TrendCardTable.Columns.TABLE_NAME, null, values);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, TrendCardTable.Columns.TABLE_NAME, null, values);
        }
    }

    /**
     * Stores an already built Trend, replacing any row with the same trendId. Unlike insertTrend,
     * it also writes the upload ids.
     */
    public void insertTrendCard(long sessionUserId, Trend trend) {
        // Same column mapping as insertTrend, except that wrapper_flag is never written here, so
        // the replace leaves it empty even when the old row had a value.
        LogUtils.debug("addTrendCard trendCard=%s", trend);
        ContentValues values = new ContentValues();
        values.put(TrendCardTable.Columns.ID, trend.trendId);
        values.put(TrendCardTable.Columns.TREND_TYPE, trend.type);
        values.put(TrendCardTable.Columns.COMMENT_COUNT, trend.commentCount);
        values.put(TrendCardTable.Columns.LIKE_COUNT, trend.likeCount);
        values.put(TrendCardTable.Columns.CONTENT, trend.content);
        values.put(TrendCardTable.Columns.STATE, trend.state);
        values.put(TrendCardTable.Columns.TIME_STAMP, trend.timestamp);
        values.put(TrendCardTable.Columns.FLAG, trend.flag);
        values.put(TrendCardTable.Columns.SESSION_USER_ID, sessionUserId);
        values.put(TrendCardTable.Columns.SHARE_COUNT, trend.shareCount);
        values.put(TrendCardTable.Columns.DESCRIPTION, trend.description);
        values.put(TrendCardTable.Columns.ACTION, trend.action);


        // This runs even when uploadIds is null. Gson then writes the text "null", which
        // fillTrendCard reads back as a null list.
        try {
            Gson tempGson = new Gson();
            values.put(TrendCardTable.Columns.UPLOAD_IDS, !(tempGson instanceof Gson) ? tempGson.toJson(trend.uploadIds) : NBSGsonInstrumentation.toJson(tempGson, trend.uploadIds));
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // Linked objects are saved and referenced by id exactly as in insertTrend.
        if (trend.author != null) {
            AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(trend.author);
            values.put(TrendCardTable.Columns.AUTHOR, trend.author.userId);
        }

        // Unlike the other JSON columns in this method, images use the shared Gson from getGson;
        // errors are logged and the column is skipped.
        if (trend.images != null && trend.images.size() > 0) {
            try {
                Gson tempGson = getGson();
                values.put(TrendCardTable.Columns.IMAGES, !(tempGson instanceof Gson) ? tempGson.toJson(trend.images) : NBSGsonInstrumentation.toJson(tempGson, trend.images));
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        if (trend.voice != null) {
            AppDbManager.getInstance().getDatabase().getActivityVoiceStorage().saveCard(trend.voice);
            values.put(TrendCardTable.Columns.VOICE, trend.voice.id);
        }
        if (trend.atUsers != null && trend.atUsers.size() > 0) {
            try {
                Gson tempGson = new Gson();
                values.put(TrendCardTable.Columns.AT_USERS, !(tempGson instanceof Gson) ? tempGson.toJson(trend.atUsers) : NBSGsonInstrumentation.toJson(tempGson, trend.atUsers));
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        if (trend.voiceGiftInfo != null) {
            Gson tempGson = new Gson();
            values.put(TrendCardTable.Columns.VOICE_GIFT, !(tempGson instanceof Gson) ? tempGson.toJson(trend.voiceGiftInfo) : NBSGsonInstrumentation.toJson(tempGson, trend.voiceGiftInfo));
        }
        if (trend.originTrend != null && trend.originTrend.author != null && trend.originTrend.author.userId > 0) {
            AppDbManager.getInstance().getDatabase().getTrendLikeStorage().replaceTrend(trend.originTrend.author.userId, trend.originTrend);
            values.put(TrendCardTable.Columns.ORIGIN_TREND, trend.originTrend.trendId);
        }

        if (trend.playList != null) {
            AppDbManager.getInstance().getDatabase().getMediaStorage().save(trend.playList);
            values.put(TrendCardTable.Columns.PLAYLIST, trend.playList.id);
        }
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.replace(TrendCardTable.Columns.TABLE_NAME, null, values);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, TrendCardTable.Columns.TABLE_NAME, null, values);
        }
    }

    /**
     * Returns the stored card for trendId, or null when there is no row or any column fails to
     * read or decode; the cursor is closed in every case.
     */
    public Trend getTrendCard(long trendId) {
        Trend trendCard = null;
        // trendId is UNIQUE in the table, so at most one row matches and only the first is read.
        Cursor cursor = database.query(TrendCardTable.Columns.TABLE_NAME, null, TrendCardTable.Columns.ID + " = " + trendId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    trendCard = new Trend();
                    fillTrendCard(cursor, trendCard);
                }
            } catch (Exception e) {
                LogUtils.error(e);
                trendCard = null;
            } finally {
                cursor.close();
            }
        }
        return trendCard;
    }

    /**
     * Reads every column back into the given Trend. JSON columns that are NULL decode to null, and
     * linked objects are fetched only for ids above zero.
     */
    private void fillTrendCard(Cursor cursor, Trend trendCard) {
        trendCard.trendId = cursor.getLong(cursor.getColumnIndex(TrendCardTable.Columns.ID));
        trendCard.type = cursor.getInt(cursor.getColumnIndex(TrendCardTable.Columns.TREND_TYPE));
        // The author comes from loadUser, which takes it from the object cache or creates
        // SimpleUser(userId); the user storage is not queried here.
        long uid = cursor.getLong(cursor.getColumnIndex(TrendCardTable.Columns.AUTHOR));
        trendCard.author = loadUser(uid);
        trendCard.likeCount = cursor.getInt(cursor.getColumnIndex(TrendCardTable.Columns.LIKE_COUNT));
        trendCard.commentCount = cursor.getInt(cursor.getColumnIndex(TrendCardTable.Columns.COMMENT_COUNT));
        trendCard.content = cursor.getString(cursor.getColumnIndex(TrendCardTable.Columns.CONTENT));
        trendCard.flag = cursor.getInt(cursor.getColumnIndex(TrendCardTable.Columns.FLAG));
        trendCard.displayFlag = cursor.getInt(cursor.getColumnIndex(TrendCardTable.Columns.WRAPPER_FLAG));
        Gson tempGson = getGson();
        String donate_ranksStrJson = cursor.getString(cursor.getColumnIndex(TrendCardTable.Columns.IMAGES));
        // Gson returns null for a null string, so a trend stored without images gets a null images
        // list rather than an empty one.
        trendCard.images = (List<DetailImage>) (!(tempGson instanceof Gson) ? tempGson.fromJson(donate_ranksStrJson, imagesType) : NBSGsonInstrumentation.fromJson(tempGson, donate_ranksStrJson, imagesType));

        tempGson = getGson();
        String upload_idsStrJson = cursor.getString(cursor.getColumnIndex(TrendCardTable.Columns.UPLOAD_IDS));
        trendCard.uploadIds = (List<Long>) (!(tempGson instanceof Gson) ? tempGson.fromJson(upload_idsStrJson, uploadIdsType) : NBSGsonInstrumentation.fromJson(tempGson, upload_idsStrJson, uploadIdsType));
        trendCard.state = cursor.getInt(cursor.getColumnIndex(TrendCardTable.Columns.STATE));
        trendCard.timestamp = cursor.getLong(cursor.getColumnIndex(TrendCardTable.Columns.TIME_STAMP));
        tempGson = getGson();
        String atUsersStrJson = cursor.getString(cursor.getColumnIndex(TrendCardTable.Columns.AT_USERS));
        trendCard.atUsers = (List<AtUser>) (!(tempGson instanceof Gson) ? tempGson.fromJson(atUsersStrJson, atUsersType) : NBSGsonInstrumentation.fromJson(tempGson, atUsersStrJson, atUsersType));
        trendCard.shareCount = cursor.getInt(cursor.getColumnIndex(TrendCardTable.Columns.SHARE_COUNT));
        trendCard.description = cursor.getString(cursor.getColumnIndex(TrendCardTable.Columns.DESCRIPTION));
        trendCard.action = cursor.getString(cursor.getColumnIndex(TrendCardTable.Columns.ACTION));
        long voiceId = cursor.getLong(cursor.getColumnIndex(TrendCardTable.Columns.VOICE));
        if (voiceId > 0) {
            trendCard.voice = AppDbManager.getInstance().getDatabase().getActivityVoiceStorage().getCard(voiceId);
        }

        long originId = cursor.getLong(cursor.getColumnIndex(TrendCardTable.Columns.ORIGIN_TREND));
        // Origin trends resolve recursively: getTrendCard on the origin id fills that row, which
        // may load its own origin in turn. If this table has no such row, the trend storage is
        // asked instead, and the result may still be null.
        if (originId > 0) {
            Trend result = getTrendCard(originId);
            if (result == null) {
                result = AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(originId);
            }
            trendCard.originTrend = result;
        }
        long playListId = cursor.getLong(cursor.getColumnIndex(TrendCardTable.Columns.PLAYLIST));
        if (playListId > 0) {
            trendCard.playList = AppDbManager.getInstance().getDatabase().getMediaStorage().getPlayList(playListId);
        }

        // A fresh Gson decodes the voice gift JSON into a single TrendVoiceGiftInfo; a NULL column
        // yields null.
        tempGson = new Gson();
        String voiceGiftStrJson = cursor.getString(cursor.getColumnIndex(TrendCardTable.Columns.VOICE_GIFT));
        trendCard.voiceGiftInfo = (TrendVoiceGiftInfo) (!(tempGson instanceof Gson) ? tempGson.fromJson(voiceGiftStrJson, voiceGiftType) : NBSGsonInstrumentation.fromJson(tempGson, voiceGiftStrJson, voiceGiftType));
    }

    /**
     * Looks the user up in ObjectCache under the decimal string of its id, e.g. "1001" for id
     * 1001, and on a miss creates SimpleUser(userId) and caches it, so later reads of the same
     * author share one instance.
     */
    private SimpleUser loadUser(long userId) {
        SimpleUser user = (SimpleUser) ObjectCache.getInstance().get(userId + "");
        if (user == null) {
            user = new SimpleUser(userId);
            ObjectCache.getInstance().put(userId + "", user);
        }
        return user;
    }

    /**
     * Writes only wrapper_flag from displayFlag for the row with this trendId; a null trend or a
     * missing row changes nothing.
     */
    public void updateWrapperFlag(Trend trendCard) {
        if (trendCard != null) {
            ContentValues values = new ContentValues();
            values.put(TrendCardTable.Columns.WRAPPER_FLAG, trendCard.displayFlag);
            String where = TrendCardTable.Columns.ID + " = " + trendCard.trendId;
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.update(TrendCardTable.Columns.TABLE_NAME, values, where, null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, TrendCardTable.Columns.TABLE_NAME, values, where, null);
            }
        }
    }

    /**
     * Updates comment_count for the matching row; trendId is also put, but since the row is
     * matched on that same id its value stays the same.
     */
    public void updateCommentCount(Trend trend) {
        if (trend != null) {
            ContentValues values = new ContentValues();
            values.put(TrendCardTable.Columns.ID, trend.trendId);
            values.put(TrendCardTable.Columns.COMMENT_COUNT, trend.commentCount);
            String where = TrendCardTable.Columns.ID + " = " + trend.trendId;
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.update(TrendCardTable.Columns.TABLE_NAME, values, where, null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, TrendCardTable.Columns.TABLE_NAME, values, where, null);
            }
        }
    }

    /**
     * Updates like_count and flag in one statement so the counter and the flag column change
     * together.
     */
    public void updateLikeState(Trend trend) {
        if (trend != null) {
            ContentValues values = new ContentValues();
            values.put(TrendCardTable.Columns.LIKE_COUNT, trend.likeCount);
            values.put(TrendCardTable.Columns.FLAG, trend.flag);
            String where = TrendCardTable.Columns.ID + " = " + trend.trendId;
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.update(TrendCardTable.Columns.TABLE_NAME, values, where, null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, TrendCardTable.Columns.TABLE_NAME, values, where, null);
            }
        }
    }

    /**
     * Updates only share_count; a null trend or a missing row changes nothing.
     */
    public void updateShareCount(Trend trend) {
        if (trend != null) {
            ContentValues values = new ContentValues();
            values.put(TrendCardTable.Columns.SHARE_COUNT, trend.shareCount);
            String where = TrendCardTable.Columns.ID + " = " + trend.trendId;
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.update(TrendCardTable.Columns.TABLE_NAME, values, where, null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, TrendCardTable.Columns.TABLE_NAME, values, where, null);
            }
        }
    }

    /**
     * Soft delete: the row is kept with state set to -1, so getTrendCard still returns it and
     * callers must check state.
     */
    public void markTrendDeleted(long trendId) {
        ContentValues values = new ContentValues();
        values.put(TrendCardTable.Columns.STATE, -1);
        String where =
                TrendCardTable.Columns.ID + " = " + trendId;
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.update(TrendCardTable.Columns.TABLE_NAME, values, where, null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, TrendCardTable.Columns.TABLE_NAME, values, where, null);
        }
        // After the state change, entries for this trend are also removed from the trend follow
        // storage.
        AppDbManager.getInstance().getDatabase().getTrendFollowStorage().deleteByTrendId(trendId);
    }

    /**
     * Removes every row stored for this session user except those with state 0.
     */
    public void deleteUserTrends(long userId) {
        LogUtils.debug("deleteUserTrend userId=%s", userId);
        // Example: rows for user 7 with states 0, 1 and -1 leave only the state 0 row. In SQL a
        // NULL state does not satisfy != 0, so such rows also stay.
        String where = TrendCardTable.Columns.SESSION_USER_ID + " = " + userId + " and " + TrendCardTable.Columns.STATE + " != 0";
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.delete(TrendCardTable.Columns.TABLE_NAME, where, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, TrendCardTable.Columns.TABLE_NAME, where, null);
        }
    }

    // Shared Gson instance kept behind a soft reference and recreated once collected
    private Gson getGson() {
        // The local strong reference keeps the instance alive for the caller even if the soft
        // reference is cleared right after.
        Gson gson = gsonRef == null ? null : gsonRef.get();
        if (gson == null) {
            gson = new Gson();
            gsonRef = new SoftReference<>(gson);
        }
        return gson;
    }

    /**
     * Table definition for the BuildTable mechanism: getName names the table, onCreate gives the
     * full current schema and onUpdate adds columns to tables created by older versions.
     */
    public static class TrendCardTable implements BuildTable {
        @Override
        public String getName() {
            return Columns.TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            // Creates the table with an autoincrement row key and a UNIQUE trendId, which is what
            // lets replace in the insert methods overwrite the previous row for the same trend,
            // plus descending indexes on timestamp and session_user_id.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + Columns.TABLE_NAME
                            + " ("
                            + Columns.ROW
                            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + Columns.ID + " INTEGER UNIQUE, "
                            + Columns.TIME_STAMP + " INTEGER, "
                            + Columns.LIKETIME_STAMP + " INTEGER, "
                            + Columns.AUTHOR + " INTEGER, "
                            + Columns.TREND_TYPE + " INT, "
                            + Columns.STATE + " INT, "
                            + Columns.COMMENT_COUNT + " INT, "
                            + Columns.LIKE_COUNT + " INT, "
                            + Columns.CONTENT + " TEXT, "
                            + Columns.IMAGES + " TEXT, "
                            + Columns.UPLOAD_IDS + " TEXT, "
                            + Columns.LIKE_USERS + " TEXT, "
                            + Columns.PROGRAM + " TEXT,"
                            + Columns.FLAG + " INT,"
                            + Columns.VOICE + " INTEGER, "
                            + Columns.WRAPPER_FLAG + " INT, "
                            + Columns.AT_USERS + " TEXT, "
                            + Columns.SHARE_COUNT + " INT, "
                            + Columns.ORIGIN_TREND + " INTEGER, "
                            + Columns.DESCRIPTION + " TEXT, "
                            + Columns.ACTION + " TEXT, "
                            + Columns.PLAYLIST + " INTEGER, "
                            + Columns.VOICE_GIFT + " TEXT, "
                            + Columns.SESSION_USER_ID + " INT)",
                    "CREATE INDEX IF NOT EXISTS " + Columns.TIME_STAMP_INDEX
                            + " " + "ON " + Columns.TABLE_NAME + "(" + Columns.TIME_STAMP + " DESC)",
                    "CREATE INDEX IF NOT EXISTS " + Columns.UID_INDEX + " " + "ON "
                            + Columns.TABLE_NAME
                            + "(" + Columns.SESSION_USER_ID + " DESC)"
            };
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Each step runs when the upgrade crosses its version, in ascending order. Example:
            // upgrading from 60 to 88 runs all four steps; from 64 to 70 runs only the playlist
            // step; from 88 upward runs none.
            if (oldVersion < 61 && newVersion >= 61) {
                TrendCardDao.addVoiceColumns(db);
            }
            if (oldVersion < 64 && newVersion >= 64) {
                TrendCardDao.addExtraColumns(db);
            }
            if (oldVersion < 65 && newVersion >= 65) {
                TrendCardDao.addPlaylistColumn(db);
            }
            if (oldVersion < 88 && newVersion >= 88) {
                TrendCardDao.addVoiceGiftColumn(db);
            }

        }

        /**
         * Column and index names shared by the queries, the ContentValues keys and the schema SQL
         * above; a table that already exists keeps the names it was created with.
         */
        public static class Columns {
            //table inner columns name
            public static final String TABLE_NAME = "trend_card";
            public static final String ROW = "row";
            public static final String ID = "trendId";
            public static final String AUTHOR = "author";
            public static final String TIME_STAMP = "timestamp";
            public static final String LIKETIME_STAMP = "like_timestamp";
            public static final String TREND_TYPE = "trend_type";
            public static final String LIKE_COUNT = "like_count";
            public static final String COMMENT_COUNT = "comment_count";
            public static final String CONTENT = "content";
            public static final String IMAGES = "images";
            public static final String UPLOAD_IDS = "upload_ids";
            public static final String LIKE_USERS = "like_users";
            public static final String PROGRAM = "program";
            public static final String STATE = "state";
            public static final String FLAG = "flag";
            public static final String VOICE = "voice";
            public static final String WRAPPER_FLAG = "wrapper_flag";
            public static final String AT_USERS = "at_users";
            public static final String SHARE_COUNT = "share_count";
            public static final String ORIGIN_TREND = "origin_trend";
            public static final String DESCRIPTION = "description";
            public static final String ACTION = "action";
            public static final String PLAYLIST = "playlist";
            public static final String SESSION_USER_ID = "session_user_id";
            public static final String VOICE_GIFT = "voice_gift";

            // indexes name
            public static final String TIME_STAMP_INDEX = "time_stamp_index";
            public static final String UID_INDEX = "uid_index";
        }
    }

    /**
     * Adds the voice and wrapper_flag columns and creates the two indexes; IF NOT EXISTS makes the
     * index statements no-ops where the indexes already exist.
     */
    private static void addVoiceColumns(DatabaseManager db) {
        db.execSQL("ALTER TABLE " + TrendCardTable.Columns.TABLE_NAME + " ADD COLUMN "
                + TrendCardTable.Columns.VOICE + " INTEGER");
        db.execSQL("ALTER TABLE " + TrendCardTable.Columns.TABLE_NAME + " ADD COLUMN "
                + TrendCardTable.Columns.WRAPPER_FLAG + " INT");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TrendCardTable.Columns.TIME_STAMP_INDEX
                + " " + "ON " + TrendCardTable.Columns.TABLE_NAME + "(" + TrendCardTable.Columns.TIME_STAMP + " DESC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TrendCardTable.Columns.UID_INDEX + " " + "ON "
                + TrendCardTable.Columns.TABLE_NAME
                + "(" + TrendCardTable.Columns.SESSION_USER_ID + " DESC)");
    }

    /**
     * Adds the at-user, share count, origin trend, description and action columns that the insert
     * and fill methods read and write.
     */
    private static void addExtraColumns(DatabaseManager db) {
        db.execSQL("ALTER TABLE " + TrendCardTable.Columns.TABLE_NAME + " ADD COLUMN "
                + TrendCardTable.Columns.AT_USERS + " TEXT");
        db.execSQL("ALTER TABLE " + TrendCardTable.Columns.TABLE_NAME + " ADD COLUMN "
                + TrendCardTable.Columns.SHARE_COUNT + " INT");
        db.execSQL("ALTER TABLE " + TrendCardTable.Columns.TABLE_NAME + " ADD COLUMN "
                + TrendCardTable.Columns.ORIGIN_TREND + " INTEGER");
        db.execSQL("ALTER TABLE " + TrendCardTable.Columns.TABLE_NAME + " ADD COLUMN "
                + TrendCardTable.Columns.DESCRIPTION + " TEXT");
        db.execSQL("ALTER TABLE " + TrendCardTable.Columns.TABLE_NAME + " ADD COLUMN "
                + TrendCardTable.Columns.ACTION + " TEXT");

    }

    private static void addPlaylistColumn(DatabaseManager db) {
        // All stored rows are deleted before the column is added, so every cached trend card is
        // lost on this upgrade step.
        db.execSQL("DELETE FROM " + TrendCardTable.Columns.TABLE_NAME);
        db.execSQL("ALTER TABLE " + TrendCardTable.Columns.TABLE_NAME + " ADD COLUMN "
                + TrendCardTable.Columns.PLAYLIST + " INTEGER");
    }

    private static void addVoiceGiftColumn(DatabaseManager db) {
        // As in the playlist step, the table is cleared before the voice_gift column is added.
        db.execSQL("DELETE FROM " + TrendCardTable.Columns.TABLE_NAME);
        db.execSQL("ALTER TABLE " + TrendCardTable.Columns.TABLE_NAME + " ADD COLUMN "
                + TrendCardTable.Columns.VOICE_GIFT + " INTEGER");
    }


}
