/*
 * Stores media ad records in the table media_ad, where one ad id can have two rows told apart by
 * origin_ad being 1 or 0. getMediaAd picks the row according to whether ThirdAdCache holds an
 * entry for the id. saveMediaAd writes the row and then sends a third-party data request over the
 * network. upsertMediaAd and replaceAdvertisement both query before writing, so they either insert
 * a new row or update the existing one. The constructor sets the database field, and every read
 * and write goes through it.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.ad.MediaAd;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestThirdAdDataScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class MediaAdCache {
    private static class InstanceHolder {
        private static final MediaAdCache instance = new MediaAdCache();
    }

    public static MediaAdCache getInstance() {
        return InstanceHolder.instance;
    }

    private DatabaseManager database;

    public static class MediaAdTable implements BuildTable {

        @Override
        public String getName() {
            return "media_ad";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS media_ad (" +
                            "id INTEGER, title TEXT, image TEXT, info TEXT," +
                            "request_data TEXT,origin_ad INT,action TEXT,badge_text TEXT)"
            };
        }

        @Override
        public void onUpdate(DatabaseManager manager, int oldVersion, int newVersion) {

        }
    }

    /**
     * originAd is true only when ThirdAdCache has no entry for adID. For example, if id 42 has a
     * cached third-party ad, the row with origin_ad = 0 is read.
     */
    public MediaAd getMediaAd(long adID) {
        boolean originAd = ThirdAdCache.getInstance().getThirdAd(adID) == null;
        return queryMediaAd(adID, originAd);
    }

    /**
     * Returns the first matching row, or null when nothing matches or the query throws. origin_ad
     * itself is not copied into the returned bean.
     */
    private MediaAd queryMediaAd(long adID, boolean originAd) {
        Cursor cursor = null;
        try {
            cursor = database.query("media_ad", null, "id = " + adID +
                    " and " + "origin_ad" + " = " + (originAd ? 1 : 0), null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    MediaAd mediaAd = new MediaAd();
                    mediaAd.id = cursor.getLong(cursor.getColumnIndex("id"));
                    mediaAd.title = cursor.getString(cursor.getColumnIndex("title"));
                    mediaAd.image = cursor.getString(cursor.getColumnIndex("image"));
                    mediaAd.info = cursor.getString(cursor.getColumnIndex("info"));
                    mediaAd.requestData = cursor.getString(cursor.getColumnIndex("request_data"));
                    mediaAd.badgeText = cursor.getString(cursor.getColumnIndex("badge_text"));
                    mediaAd.action = cursor.getString(cursor.getColumnIndex("action"));
                    return mediaAd;
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public MediaAdCache() {
        database = DatabaseManager.getInstance();
    }

    /**
     * Returns 0 for a null ad; otherwise it returns the ad's id whether or not a request is sent.
     * The id and requestData are read before the write and then reused for the request.
     */
    public long saveMediaAd(MediaAd mediaAd, boolean originAd) {
        if (mediaAd == null) {
            return 0;
        }
        long adID = mediaAd.id;
        String requestData = mediaAd.requestData;
        upsertMediaAd(mediaAd, originAd);
        requestThirdAd(adID, requestData);
        return adID;
    }

    /**
     * Skips the request when the id is not positive or there is no request data. Otherwise it
     * wraps the single requester in a list and hands the scene to the net core to send.
     */
    private void requestThirdAd(long adID, String requestData) {
        if (adID <= 0 || requestData == null) {
            return;
        }
        ThirdAdRequester thirdAdRequester = new ThirdAdRequester();
        thirdAdRequester.adId = adID;
        thirdAdRequester.requestData = requestData;
        List<ThirdAdRequester> requesters = new ArrayList<>();
        requesters.add(thirdAdRequester);
        RequestThirdAdDataScene thirdAdDataScene = new RequestThirdAdDataScene(5, requesters);
        NetworkState.getNetCore().send(thirdAdDataScene);
    }

    /**
     * Looks up the row with the same id and origin flag first. The shared columns are always set.
     * id and origin_ad are added only on insert, because the update's where clause already fixes
     * both.
     */
    public void upsertMediaAd(MediaAd mediaAd, boolean originAd) {
        if (mediaAd == null) {
            return;
        }

        MediaAd innerMediaAd = queryMediaAd(mediaAd.id, originAd);
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", mediaAd.title);
        contentValues.put("image", mediaAd.image);
        contentValues.put("request_data", mediaAd.requestData);
        contentValues.put("info", mediaAd.info);
        contentValues.put("badge_text", mediaAd.badgeText);
        contentValues.put("action", mediaAd.action);
        if (database != null) {
            if (innerMediaAd == null) {
                contentValues.put("origin_ad", originAd ? 1 : 0);
                contentValues.put("id", mediaAd.id);
                database.insert("media_ad", null, contentValues);
            } else {
                database.update("media_ad", contentValues, "id =" + mediaAd.id + " and " + "origin_ad" + " = " +
                        (originAd ? 1 : 0), null);
            }
        }
    }

    /**
     * Performs the same insert-or-update as upsertMediaAd but from separate arguments. imageType
     * appears only in the log, and info is always written as an empty string.
     */
    public void replaceAdvertisement(long adID, String title, String image, String requestData, int imageType,String badgeText,String action, boolean originAd) {
        LogUtils.debug("replaceAdvertisement adID=%s,title=%s,imageUrl=%s,requestData=%s,type=%s,badgeText=%s,originAd=%s",
                adID,title,image,requestData,imageType,badgeText,originAd);
        MediaAd innerMediaAd = queryMediaAd(adID, originAd);
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("image", image);
        contentValues.put("request_data", requestData);
        contentValues.put("info", "");
        contentValues.put("badge_text", badgeText);
        contentValues.put("action", action);
        if (database != null) {
            if (innerMediaAd == null) {
                contentValues.put("origin_ad", originAd ? 1 : 0);
                contentValues.put("id", adID);
                database.insert("media_ad", null, contentValues);
            } else {
                database.update("media_ad", contentValues, "id =" + adID + " and " + "origin_ad" + " = " +
                        (originAd ? 1 : 0), null);
            }
        }
    }

    /**
     * Deletes only the row for the given origin flag, so any row with the same id and the other
     * flag stays in place.
     */
    public void deleteMediaAd(long adID, boolean originAd) {
        if (database != null) {
            database.delete("media_ad", "id = " + adID + " and " + "origin_ad"
                    + " = " + (originAd ? 1 : 0), null);
        }
    }
}
