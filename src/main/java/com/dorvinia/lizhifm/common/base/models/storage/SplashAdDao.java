/*
 * Stores preloaded splash-ad descriptions in a SQLite table keyed by splash id, through the shared
 * DatabaseManager. Save methods write whole rows with REPLACE, either one at a time or many inside
 * one transaction. Load methods turn rows back into SplashAdPreloadData objects. Update methods
 * change only one state column, or, in updateSplashAd, every field except the id, working out the
 * new image and video states from the stored row and the files on disk. Each public method returns
 * early, with null where it returns a value, when the database handle is null; SplashAdTable holds
 * the column names and create SQL.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.common.base.utils.SplashAdHelper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SplashAdDao {
    /**
     * Taken from DatabaseManager.getInstance() in the constructor; the null checks at the top of
     * each method cover the case where that returned null.
     */
    private DatabaseManager database;

    /**
     * Declared volatile so that a thread seeing a non-null value in getInstance also sees the
     * fully constructed object.
     */
    private volatile static SplashAdDao instance = null;

    /**
     * Double-checked locking: the first, unsynchronized check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static SplashAdDao getInstance() {
        if (instance == null) {
            synchronized (SplashAdDao.class) {
                if (instance == null) {
                    instance = new SplashAdDao();
                }
            }
        }
        return instance;
    }

    private SplashAdDao() {
        database = DatabaseManager.getInstance();
    }

    /**
     * Writes every field, including both state columns, with REPLACE on the splash_id primary key,
     * so saving an existing id overwrites its stored states with the ones in the object.
     */
    public void saveSplashAd(SplashAdPreloadData splashAdPreloadData) {
        if (database == null || splashAdPreloadData == null) {
            return;
        }
        LogUtils.info("bqta  在数据库中添加splashId=" + splashAdPreloadData.splashId +" 的广告");
        ContentValues cv = new ContentValues();
        cv.put(SplashAdTable.COLUMN_SPLASH_ID, splashAdPreloadData.splashId);
        cv.put(SplashAdTable.COLUMN_U_IMAGE, splashAdPreloadData.imageUrl);
        cv.put(SplashAdTable.COLUMN_U_VIDEO, splashAdPreloadData.videoUrl);
        cv.put(SplashAdTable.COLUMN_W_AD_TYPE, splashAdPreloadData.splashAdType);
        cv.put(SplashAdTable.COLUMN_W_VIDEO_ASPECT, splashAdPreloadData.videoAspect);
        cv.put(SplashAdTable.COLUMN_ACTION, splashAdPreloadData.action);
        cv.put(SplashAdTable.COLUMN_BADGE_TEXT, splashAdPreloadData.badgeText);
        cv.put(SplashAdTable.COLUMN_START_TIME, splashAdPreloadData.startTime);
        cv.put(SplashAdTable.COLUMN_ENDTIME, splashAdPreloadData.endTime);
        cv.put(SplashAdTable.COLUMN_TITLE, splashAdPreloadData.title);
        cv.put(SplashAdTable.COLUMN_U_IMAGE_STATE, splashAdPreloadData.imageState);
        cv.put(SplashAdTable.COLUMN_U_VIDEO_STATE, splashAdPreloadData.videoState);
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.replace(SplashAdTable.TABLE_NAME, null, cv);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, SplashAdTable.TABLE_NAME, null, cv);
        }
    }

    public void saveSplashAds(List<SplashAdPreloadData> splashAdPreloadDatas) {
        if (database == null) {
            return;
        }
        // The int returned here identifies this transaction and must be passed back to
        // setTransactionSuccessful and endTransaction.
        int transaction = database.beginTransaction();
        try {
            // Returning from inside the try still runs the finally block, so a null or empty list
            // still marks and ends the transaction opened above.
            if (splashAdPreloadDatas == null || splashAdPreloadDatas.size() <= 0) {
                return;
            }
            // Each item goes through saveSplashAd, which skips null items. An exception on one
            // item stops the loop and is logged, and the finally block still marks the transaction
            // successful, so rows written before it are kept.
            for (SplashAdPreloadData splashAdPreloadData : splashAdPreloadDatas) {
                saveSplashAd(splashAdPreloadData);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            database.setTransactionSuccessful(transaction);
            database.endTransaction(transaction);
        }
    }

    /**
     * Returns every stored row in cursor order. It returns null only when the handle is null, and
     * an empty list when the table is empty or the cursor is null. If a read throws partway
     * through, the rows already added are returned.
     */
    public List<SplashAdPreloadData> loadAllSplashAds() {
        if (database == null) {
            return null;
        }
        List<SplashAdPreloadData> splashAdPreloadDatas = new ArrayList<>();
        Cursor cursor = database.query(SplashAdTable.TABLE_NAME, null, null, null, null);
        if (cursor != null) {
            try {
                // Column positions are looked up once, before the loop, and reused for every row.
                int indexLiveId = cursor.getColumnIndex(SplashAdTable.COLUMN_SPLASH_ID);
                int indexUImage = cursor.getColumnIndex(SplashAdTable.COLUMN_U_IMAGE);
                int indexUVideo = cursor.getColumnIndex(SplashAdTable.COLUMN_U_VIDEO);
                int indexWAdType = cursor.getColumnIndex(SplashAdTable.COLUMN_W_AD_TYPE);
                int indexWVideoAspect = cursor.getColumnIndex(SplashAdTable.COLUMN_W_VIDEO_ASPECT);
                int indexAction = cursor.getColumnIndex(SplashAdTable.COLUMN_ACTION);
                int indexBadgeText = cursor.getColumnIndex(SplashAdTable.COLUMN_BADGE_TEXT);
                int indexStartTime = cursor.getColumnIndex(SplashAdTable.COLUMN_START_TIME);
                int indexEndTime = cursor.getColumnIndex(SplashAdTable.COLUMN_ENDTIME);
                int indexTitle = cursor.getColumnIndex(SplashAdTable.COLUMN_TITLE);
                int indexImageState=cursor.getColumnIndex(SplashAdTable.COLUMN_U_IMAGE_STATE);
                int indexVideoState=cursor.getColumnIndex(SplashAdTable.COLUMN_U_VIDEO_STATE );
                while (cursor.moveToNext()) {
                    // Arguments go in this order: id, image url, video url, ad type, video aspect,
                    // action, badge text, start time, end time, title, image state, video state.
                    splashAdPreloadDatas.add(new SplashAdPreloadData(
                            cursor.getLong(indexLiveId)
                            , cursor.getString(indexUImage)
                            , cursor.getString(indexUVideo)
                            , cursor.getInt(indexWAdType)
                            , cursor.getFloat(indexWVideoAspect)
                            , cursor.getString(indexAction)
                            , cursor.getString(indexBadgeText)
                            , cursor.getLong(indexStartTime)
                            , cursor.getLong(indexEndTime)
                            , cursor.getString(indexTitle)
                            , cursor.getInt(indexImageState)
                            , cursor.getInt(indexVideoState)));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return splashAdPreloadDatas;
    }

    /**
     * Returns the row for splashId, or null when there is none, the handle is null or the read
     * fails.
     */
    public SplashAdPreloadData loadSplashAd(long splashId) {
        if (database == null) {
            return null;
        }
        SplashAdPreloadData splashAdPreloadData = null;
        // The id is written inside double quotes, e.g. 123 gives the clause splash_id = "123"; the
        // delete and update methods build the same clause.
        Cursor cursor = database.query(SplashAdTable.TABLE_NAME, null,
                SplashAdTable.COLUMN_SPLASH_ID + " = \"" + splashId + "\"", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int indexLiveId = cursor.getColumnIndex(SplashAdTable.COLUMN_SPLASH_ID);
                    int indexUImage = cursor.getColumnIndex(SplashAdTable.COLUMN_U_IMAGE);
                    int indexUVideo = cursor.getColumnIndex(SplashAdTable.COLUMN_U_VIDEO);
                    int indexWAdType = cursor.getColumnIndex(SplashAdTable.COLUMN_W_AD_TYPE);
                    int indexWVideoAspect = cursor.getColumnIndex(SplashAdTable.COLUMN_W_VIDEO_ASPECT);
                    int indexAction = cursor.getColumnIndex(SplashAdTable.COLUMN_ACTION);
                    int indexBadgeText = cursor.getColumnIndex(SplashAdTable.COLUMN_BADGE_TEXT);
                    int indexStartTime = cursor.getColumnIndex(SplashAdTable.COLUMN_START_TIME);
                    int indexEndTime = cursor.getColumnIndex(SplashAdTable.COLUMN_ENDTIME);
                    int indexTitle = cursor.getColumnIndex(SplashAdTable.COLUMN_TITLE);
                    int indexImageState=cursor.getColumnIndex(SplashAdTable.COLUMN_U_IMAGE_STATE);
                    int indexVideoState=cursor.getColumnIndex(SplashAdTable.COLUMN_U_VIDEO_STATE );
                    splashAdPreloadData = new SplashAdPreloadData(
                            cursor.getLong(indexLiveId)
                            , cursor.getString(indexUImage)
                            , cursor.getString(indexUVideo)
                            , cursor.getInt(indexWAdType)
                            , cursor.getFloat(indexWVideoAspect)
                            , cursor.getString(indexAction)
                            , cursor.getString(indexBadgeText)
                            , cursor.getLong(indexStartTime)
                            , cursor.getLong(indexEndTime)
                            , cursor.getString(indexTitle)
                            , cursor.getInt(indexImageState)
                            , cursor.getInt(indexVideoState));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return splashAdPreloadData;
    }

    /**
     * Removes the row for splashId; an id with no row deletes nothing.
     */
    public void deleteSplashAd(long splashId) {
        if (database == null) {
            return;
        }
        LogUtils.info("bqta   在数据库中删除 splashId=" + splashId + " 的广告");
        String where = SplashAdTable.COLUMN_SPLASH_ID + " = \"" + splashId + "\"";
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.delete(SplashAdTable.TABLE_NAME, where, null);
        } else {
            NBSSQLiteInstrumentation.delete(
                    (SQLiteDatabase) (Object) database, SplashAdTable.TABLE_NAME,
                    where, null);
        }
    }

    /**
     * Changes only url_image_state for splashId and leaves the other columns as they are; with no
     * matching row nothing is written.
     */
    public void updateImageState(long splashId, int imageState) {
        if (database == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(SplashAdTable.COLUMN_U_IMAGE_STATE, imageState);
        String where = SplashAdTable.COLUMN_SPLASH_ID + " = \"" + splashId + "\"";
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.update(SplashAdTable.TABLE_NAME, cv, where, null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, SplashAdTable.TABLE_NAME, cv, where, null);
        }
    }

    /**
     * Same as updateImageState, but for url_video_state.
     */
    public void updateVideoState(long splashId, int videoState) {
        if (database == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(SplashAdTable.COLUMN_U_VIDEO_STATE, videoState);
        String where = SplashAdTable.COLUMN_SPLASH_ID + " = \"" + splashId + "\"";
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.update(SplashAdTable.TABLE_NAME, cv, where, null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, SplashAdTable.TABLE_NAME, cv, where, null);
        }
    }

    /**
     * Refreshes a stored row from a server message but keeps splash_id, which the where clause
     * takes from newItem. existItem is read only to choose the new state values. Nothing happens
     * when either argument or the handle is null.
     */
    public void updateSplashAd(SplashAdPreloadData existItem, LZModelsPtlbuf.splashAdPreloadData newItem ){
        if (database == null || newItem==null|| existItem==null) {
            return;
        }
        LogUtils.info("bqta   在数据库中更新 splashId=" + newItem.getSplashId() + " 的广告");
        ContentValues cv = new ContentValues();
        cv.put(SplashAdTable.COLUMN_U_IMAGE, newItem.getImageUrl());
        cv.put(SplashAdTable.COLUMN_U_VIDEO, newItem.getVideoUrl());
        cv.put(SplashAdTable.COLUMN_W_AD_TYPE, newItem.getSplashAdType());
        cv.put(SplashAdTable.COLUMN_W_VIDEO_ASPECT, newItem.getVideoAspect());
        cv.put(SplashAdTable.COLUMN_ACTION, newItem.getAction());
        cv.put(SplashAdTable.COLUMN_BADGE_TEXT, newItem.getBadgeText());
        cv.put(SplashAdTable.COLUMN_START_TIME, newItem.getStartTime());
        cv.put(SplashAdTable.COLUMN_ENDTIME, newItem.getEndTime());
        cv.put(SplashAdTable.COLUMN_TITLE, newItem.getTitle());
        // keep the stored state for an unchanged url, otherwise 4 if the file is already on disk
        int newImageState =0;
        if (existItem.imageUrl!=null && existItem.imageUrl.equals(newItem.getImageUrl())){
            newImageState=existItem.imageState;
        }else if(newItem.getImageUrl() != null && FileUtils.exists(SplashAdHelper.getSplashLocalPath(newItem.getImageUrl()))){
            newImageState=4;
        }
        // The video state uses the same three-way choice with the video urls and
        // existItem.videoState.
        int newVideoState=0;
        if(existItem.videoUrl !=null && existItem.videoUrl.equals(newItem.getVideoUrl())){
            newVideoState=existItem.videoState;
        }else if (newItem.getVideoUrl() != null && FileUtils.exists(SplashAdHelper.getSplashLocalPath(newItem.getVideoUrl()))){
            newVideoState=4;
        }

        cv.put(SplashAdTable.COLUMN_U_IMAGE_STATE,newImageState );
        cv.put(SplashAdTable.COLUMN_U_VIDEO_STATE,newVideoState );
        String where = SplashAdTable.COLUMN_SPLASH_ID + " = \"" + newItem.getSplashId() + "\"";
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.update(SplashAdTable.TABLE_NAME, cv, where, null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, SplashAdTable.TABLE_NAME, cv, where, null);
        }
    }


    /**
     * Table description for the database layer, with the same getName, onCreate and onUpdate hooks
     * as the other DAO tables.
     */
    public static class SplashAdTable implements BuildTable {
        public static final String TABLE_NAME = "ad_splash_preload";
        public static final String COLUMN_SPLASH_ID = "splash_id";
        public static final String COLUMN_U_IMAGE = "url_image";
        public static final String COLUMN_U_VIDEO = "url_video";
        public static final String COLUMN_W_AD_TYPE = "ad_type";
        public static final String COLUMN_W_VIDEO_ASPECT = "video_aspect";
        public static final String COLUMN_ACTION = "action";
        public static final String COLUMN_BADGE_TEXT = "badge_text";
        public static final String COLUMN_START_TIME = "start_time";
        public static final String COLUMN_ENDTIME = "end_time";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_U_IMAGE_STATE = "url_image_state";
        public static final String COLUMN_U_VIDEO_STATE = "url_video_state";

        /**
         * splash_id is the primary key, so REPLACE in saveSplashAd matches on it; both state
         * columns default to 0 when an insert leaves them out.
         */
        private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COLUMN_SPLASH_ID + " INT8 PRIMARY KEY, "
                + COLUMN_U_IMAGE + " TEXT, "
                + COLUMN_U_VIDEO + " TEXT, "
                + COLUMN_W_AD_TYPE + " INT, "
                + COLUMN_W_VIDEO_ASPECT + " FLOAT, "
                + COLUMN_ACTION + " TEXT, "
                + COLUMN_BADGE_TEXT + " TEXT, "
                + COLUMN_START_TIME + " INT8, "
                + COLUMN_ENDTIME + " INT8, "
                + COLUMN_TITLE + " TEXT, "
                + COLUMN_U_IMAGE_STATE +" INT DEFAULT 0, "
                + COLUMN_U_VIDEO_STATE +" INT DEFAULT 0)";

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    SQL_CREATE
            };
        }

        /**
         * Has no upgrade steps, so a version change leaves this table's schema as it is.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
