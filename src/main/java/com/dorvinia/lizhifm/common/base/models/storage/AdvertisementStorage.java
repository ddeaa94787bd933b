/*
 * Stores advertisements in a local SQLite table through the shared DatabaseManager. A row is
 * identified by its ad id together with an origin flag (1 or 0), so one id can have both an
 * operator row and a third-party replacement row. addOrUpdateAdvertisement writes a server ad
 * wrapper and then sends a third-party data request for that id. replaceAdvertisement writes
 * replacement fields, and when it inserts a new row it copies the view type from the origin row.
 * getAdvertisement chooses which row to read by checking ThirdAdCache. The nested table class
 * supplies the schema and adds the view type and badge columns when upgrading from old database
 * versions.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.ad.Advertisement;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestThirdAdDataScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告数据存储
 */
public class AdvertisementStorage {
    /**
     * Taken from the DatabaseManager singleton when the instance is built. Write methods skip
     * their work when it is null. A null here inside queryAdvertisement is caught as an exception,
     * and that method then returns null.
     */
    private DatabaseManager database = DatabaseManager.getInstance();

    /**
     * Returns the instance held by InstanceHolder. The JVM creates it once, when that holder class
     * is first initialized.
     */
    public static AdvertisementStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取相应广告id的广告
     *
     * @param adID 广告id
     * @return 广告
     */
    public Advertisement getAdvertisement(long adID) {
        // The flag is true when ThirdAdCache has no third-party entry for the id, so the operator
        // row (origin_ad = 1) is read; otherwise the replacement row (origin_ad = 0) is read. For
        // example, if id 42 is cached, only the origin_ad = 0 row is looked up, and a missing row
        // gives null with no fallback to the operator row.
        boolean originAd = ThirdAdCache.getInstance().getThirdAd(adID) == null;
        return queryAdvertisement(adID, originAd);
    }

    /**
     * 查询广告
     */
    private Advertisement queryAdvertisement(long adID, boolean originAd) {
        Cursor cursor = null;
        try {
            // The ad id is bound as an argument, but the flag is written into the SQL as a
            // literal. For id 42 with originAd true, this becomes "ad_id = ? and origin_ad = 1"
            // with the argument "42".
            cursor = database.query(AdvertisementTable.TABLE_NAME, null, AdvertisementTable.DataColums.AD_ID + " = ?"
                    + " and " + AdvertisementTable.DataColums.ORIGIN_AD
                    + " = " + (originAd ? 1 : 0), new String[]{String.valueOf(adID)}, null
            );
            if (cursor != null) {
                // Only the first matching row is mapped; any further rows with the same id and
                // flag are ignored.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    Advertisement advertisement = new Advertisement();

                    advertisement.mAdId = cursor.getLong(cursor
                            .getColumnIndex(AdvertisementTable.DataColums.AD_ID));
                    advertisement.mAdTitle = cursor
                            .getString(cursor
                                    .getColumnIndex(AdvertisementTable.DataColums.AD_TITLE));
                    advertisement.mAdUrl = cursor
                            .getString(cursor
                                    .getColumnIndex(AdvertisementTable.DataColums.AD_URL));
                    advertisement.mAdSummary = cursor
                            .getString(cursor
                                    .getColumnIndex(AdvertisementTable.DataColums.AD_SUMMARY));
                    advertisement.mAdRequestData = cursor
                            .getString(cursor
                                    .getColumnIndex(AdvertisementTable.DataColums.AD_REQUEST_DATA));
                    advertisement.mType = cursor
                            .getInt(cursor
                                    .getColumnIndex(AdvertisementTable.DataColums.AD_TYPE));
                    advertisement.mViewType = cursor.getInt(cursor.getColumnIndex(AdvertisementTable.DataColums.VIEW_TYPE));
                    advertisement.mBadgeText = cursor.getString(cursor.getColumnIndex(AdvertisementTable.DataColums.BADGE_TEXT));
                    return advertisement;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing column, is logged and the method returns null.
            // Callers treat null as "no row" and insert.
            LogUtils.error(e);
        } finally {
            // Runs on every path, including the early return of a mapped row, so the cursor is
            // always released.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 保存广告
     *
     * @param thirdAd         新广告数据
     * @param originAd        true 运营广告，false 三方广告
     * @param advertismentType 广告类型
     * @return 广告id
     */
    public long addOrUpdateAdvertisement(LZModelsPtlbuf.thirdAdWrapper thirdAd, boolean originAd, int advertismentType) {
        LogUtils.debug("addOrUpdateAdvertisement originAd=%s,type=%s", originAd, advertismentType);
        // Defaults to an empty string, so the third-party request carries "" when the wrapper has
        // no request data.
        String requestData = "";
        // Stays 0 when thirdAd is null or has no id. In that case no network request is sent and 0
        // is returned.
        long adId = 0;
        if (thirdAd != null) {
            ContentValues contentValues = new ContentValues();
            Advertisement advertisement = null;
            //广告id
            if (thirdAd.hasAdId()) {
                adId = thirdAd.getAdId();
                // The existing row for the same id and flag decides between insert and update.
                // Without an id this lookup is skipped, and a row is inserted with no ad_id value.
                advertisement = queryAdvertisement(adId, originAd);
                contentValues.put(AdvertisementTable.DataColums.AD_ID, adId);
            }
            //广告标题
            if (thirdAd.hasTitle()) {
                // Each optional field is put only when the wrapper has it. On update, absent
                // fields keep their stored values; on insert, they stay NULL.
                contentValues.put(AdvertisementTable.DataColums.AD_TITLE, thirdAd.getTitle());
            }
            //广告url
            if (thirdAd.hasImageUrl()) {
                contentValues.put(AdvertisementTable.DataColums.AD_URL, thirdAd.getImageUrl());
            }
            //广告info
            if (thirdAd.hasInfo()) {
                contentValues.put(AdvertisementTable.DataColums.AD_SUMMARY, thirdAd.getInfo());
            }
            //广告请求数据
            if (thirdAd.hasRequestData()) {
                requestData = thirdAd.getRequestData();
                contentValues.put(AdvertisementTable.DataColums.AD_REQUEST_DATA, thirdAd.getRequestData());
            }
            //角标
            if (thirdAd.hasBadgeText()) {
                contentValues.put(AdvertisementTable.DataColums.BADGE_TEXT, thirdAd.getBadgeText());
            }
            //广告类型
            contentValues.put(AdvertisementTable.DataColums.AD_TYPE, advertismentType);
            // Stored as 1 or 0 to match the literal that every selection in this class compares
            // against.
            contentValues.put(AdvertisementTable.DataColums.ORIGIN_AD, originAd ? 1 : 0);
            if (database != null) {
                if (advertisement == null) {
                    database.insert(AdvertisementTable.TABLE_NAME, null, contentValues);
                } else {
                    // The update touches only the columns put above and matches the same id and
                    // flag the earlier lookup used.
                    database.update(AdvertisementTable.TABLE_NAME, contentValues, AdvertisementTable.DataColums.AD_ID + " = ?"
                            + " and " + AdvertisementTable.DataColums.ORIGIN_AD
                            + " = " + (originAd ? 1 : 0), new String[]{String.valueOf(adId)});
                }
            }
        }
        // Called whatever the write outcome, even when database is null. Only the adId > 0 check
        // inside decides whether a request goes out.
        requestThirdAd(adId, requestData);
        return adId;

    }

    /**
     * 请求三方id
     *
     * @param adID        adID
     * @param requestData 请求三方的参数
     */
    private void requestThirdAd(long adID, String requestData) {
        // Ids of zero or below, including the 0 left by a wrapper without an id, send nothing.
        if (adID > 0) {
            ThirdAdRequester thirdAdRequester = new ThirdAdRequester();
            thirdAdRequester.adId = adID;
            thirdAdRequester.requestData = requestData;
            List<ThirdAdRequester> thirdAdRequesters = new ArrayList<ThirdAdRequester>();
            thirdAdRequesters.add(thirdAdRequester);
            // Wraps the single requester in a one-element list and passes it with the first
            // argument 1 to the scene, which is then handed to the shared network core.
            RequestThirdAdDataScene requestThirdAdDataScene = new RequestThirdAdDataScene(
                    1, thirdAdRequesters);
            NetworkState.getNetCore().send(requestThirdAdDataScene);
        }

    }

    /**
     * 三方替换
     *
     * @param adID         广告id
     * @param adTitle      广告标题
     * @param adUrl        图片url
     * @param requestData  请求广告的参数
     * @param badgeText    角标
     * @param adType       广告类型
     * @param isOriginType true 运营，false 三方
     */
    public void replaceAdvertisement(long adID, String adTitle, String adUrl, String requestData, String badgeText, int adType, boolean isOriginType) {
        LogUtils.debug("replaceAdvertisement adID=%s,title=%s,imageUrl=%s,requestData=%s,badgeText=%s,type=%s,originAd=%s", adID, adTitle, adUrl, requestData, badgeText, adType, isOriginType);
        // The row matching the requested flag decides between insert and update.
        Advertisement advertisement = queryAdvertisement(adID, isOriginType);
        // The origin row (flag true) is read separately so that an inserted replacement inherits
        // its view type. For example, if origin row 42 has view type 2, a new non-origin row for
        // 42 gets view_type 2.
        Advertisement originAdvertisement = queryAdvertisement(adID, true);
        ContentValues contentValues = new ContentValues();
        // Title, URL and request data are written on both insert and update, even when the passed
        // values are null.
        contentValues.put(AdvertisementTable.DataColums.AD_TITLE, adTitle);
        contentValues.put(AdvertisementTable.DataColums.AD_URL, adUrl);
        contentValues.put(AdvertisementTable.DataColums.AD_REQUEST_DATA, requestData);
        if (database != null) {
            // Type, flag, id and badge text are written only on insert. On update, the stored
            // type, badge text and view type are kept.
            if (advertisement == null) {
                if (originAdvertisement != null) {
                    // With no origin row, view_type is left unset on the inserted row.
                    contentValues.put(AdvertisementTable.DataColums.VIEW_TYPE, originAdvertisement.mViewType);
                }
                contentValues.put(AdvertisementTable.DataColums.AD_TYPE, adType);
                contentValues.put(AdvertisementTable.DataColums.ORIGIN_AD, isOriginType ? 1 : 0);
                contentValues.put(AdvertisementTable.DataColums.AD_ID, adID);
                contentValues.put(AdvertisementTable.DataColums.BADGE_TEXT, badgeText);
                database.insert(AdvertisementTable.TABLE_NAME, null, contentValues);
            } else {
                database.update(AdvertisementTable.TABLE_NAME, contentValues, AdvertisementTable.DataColums.AD_ID + " = ?"
                        + " and " + AdvertisementTable.DataColums.ORIGIN_AD
                        + " = " + (isOriginType ? 1 : 0), new String[]{String.valueOf(adID)});
            }
        }
    }

    /**
     * 保存在本地不去请求的广告
     *
     * @param adID           adID
     * @param title          标题
     * @param imageUrl       图片url
     * @param requestData    请求三方的参数
     * @param badgeText      角标
     * @param adType         广告类型
     * @param isAdvertiseOne true 原始广告 false 三方替换
     */
    public void addAdvertisement(long adID, String title, String imageUrl, String requestData, String badgeText, int adType, int viewType, boolean isAdvertiseOne) {
        LogUtils.debug("addAdvertisement adID=%s,title=%s,imageUrl=%s,requestData=%s,viewType=%s,badgeText=%s,type=%s,originAd=%s", adID, title, imageUrl, requestData, viewType, badgeText, adType, isAdvertiseOne);
        // Inserts only when no row exists for this id and flag. An existing row is left unchanged,
        // so a second call with different values has no effect.
        Advertisement advertisement = queryAdvertisement(adID, isAdvertiseOne);
        if (advertisement == null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AdvertisementTable.DataColums.AD_TITLE, title);
            contentValues.put(AdvertisementTable.DataColums.AD_URL, imageUrl);
            contentValues.put(AdvertisementTable.DataColums.AD_REQUEST_DATA, requestData);
            contentValues.put(AdvertisementTable.DataColums.AD_TYPE, adType);
            contentValues.put(AdvertisementTable.DataColums.ORIGIN_AD, isAdvertiseOne ? 1 : 0);
            contentValues.put(AdvertisementTable.DataColums.AD_ID, adID);
            // The view type is taken from the caller here, unlike replaceAdvertisement, which
            // copies it from the origin row.
            contentValues.put(AdvertisementTable.DataColums.VIEW_TYPE, viewType);
            contentValues.put(AdvertisementTable.DataColums.BADGE_TEXT, badgeText);
            if (database != null) {
                database.insert(AdvertisementTable.TABLE_NAME, null, contentValues);
            }
        }
    }

    /**
     * 删除相应广告id的广告
     *
     * @param adID
     */
    public void deleteAdvertisement(long adID) {
        if (database != null) {
            // Matches on the id alone, so both the operator row and the replacement row for that
            // id are removed.
            database.delete(AdvertisementTable.TABLE_NAME, AdvertisementTable.DataColums.AD_ID + " = ?", new String[]{String.valueOf(adID)});
        }
    }

    /**
     * 删除相应广告id和原始广告字段的广告
     *
     * @param adID
     * @param originAd true 原广告，false 三方广告
     */
    public void deleteAdvertisement(long adID, boolean originAd) {
        if (database != null) {
            // Removes only the row with the given flag and leaves the other row for the same id.
            database.delete(AdvertisementTable.TABLE_NAME, AdvertisementTable.DataColums.AD_ID + " = ?"
                    + " and " + AdvertisementTable.DataColums.ORIGIN_AD
                    + " = " + (originAd ? 1 : 0), new String[]{String.valueOf(adID)});
        }
    }

    /**
     * 单例持有类
     */
    private static class InstanceHolder {
        public static final AdvertisementStorage instance = new AdvertisementStorage();

    }

    //------------------------------------------------------------------------------------
    // Advertisement Table Data Columns
    //------------------------------------------------------------------------------------
    public static class AdvertisementTable implements BuildTable {

        /**
         * Also passed as the table name to every query, insert, update and delete in this class.
         */
        public static final String TABLE_NAME = "advertisement";

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        //广告属性
        public static class DataColums {

            public static final String AD_ID = "ad_id";
            public static final String AD_TITLE = "ad_title";
            public static final String AD_URL = "ad_url";
            public static final String AD_SUMMARY = "ad_summary";
            public static final String AD_REQUEST_DATA = "ad_request_data";
            public static final String ORIGIN_AD = "origin_ad";
            public static final String AD_TYPE = "ad_type";
            public static final String BADGE_TEXT = "badge_text";
            public static final String VIEW_TYPE = "view_type";
        }

        @Override
        public String[] onCreate() {
            // The table has no primary key or unique constraint. Keeping one row per id and flag
            // relies on the storage methods querying before they insert.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + getName() + " ("
                            + "ad_id INTEGER, "
                            + DataColums.AD_TITLE + " TEXT, "
                            + DataColums.AD_URL + " TEXT, "
                            + DataColums.AD_SUMMARY + " TEXT,"
                            + DataColums.AD_REQUEST_DATA + " TEXT,"
                            + DataColums.ORIGIN_AD + " INT,"
                            + DataColums.AD_TYPE + " INT,"
                            + DataColums.BADGE_TEXT + " TEXT,"
                            + DataColums.VIEW_TYPE + " INT)"

            };
        }


        @Override
        public void onUpdate(DatabaseManager database, int oldVersion,
                             int newVersion) {
            // Cases 1 through 44 fall through to one body. An old version in that range gets the
            // two columns only when the new version is above 44; every other old version does
            // nothing. For example, 44 to 45 adds the columns, while 45 to 50 adds nothing.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                    if (newVersion > 44) {
                        addViewTypeAndBadgeColumns(database);
                    }
                    return;
                default:
                    return;
            }
        }

        private void addViewTypeAndBadgeColumns(DatabaseManager database) {
            // view_type gets DEFAULT 0, so existing rows read 0. badge_text has no default, so
            // existing rows hold NULL.
            database.execSQL("ALTER TABLE " + getName() + " ADD COLUMN " + DataColums.VIEW_TYPE
                    + " INT DEFAULT 0");
            database.execSQL("ALTER TABLE " + getName() + " ADD COLUMN " + DataColums.BADGE_TEXT
                    + " TEXT");
        }

    }
}
