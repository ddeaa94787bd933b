/*
 * Stores third-party ad records in a third_ad_wrapper table and reads them back by ad id.
 * ThirdAdTable supplies the table name and CREATE statement to the database layer. insert maps a
 * ThirdAdWrapper's fields to columns and writes them with replace, and queryByAdId turns the
 * matching row back into a ThirdAdWrapper through readWrapper. All access goes through the
 * DatabaseManager passed to the constructor.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

/**
 * 第三方广告数据持久化
 */
@NBSInstrumented
public class ThirdAdDao {

    private DatabaseManager db;


    public ThirdAdDao(DatabaseManager db) {

        this.db = db;
    }


    /**
     * Table definition: row is an auto-increment key and ad_id is UNIQUE, so each ad id has at
     * most one row. onUpdate does nothing, so a version change leaves the table as it is.
     */
    public static class ThirdAdTable implements BuildTable {

        private final static String TABLE_WRAPPER = "third_ad_wrapper";


        @Override
        public String getName() {

            return TABLE_WRAPPER;
        }


        @Override
        public String[] onCreate() {

            String createWrapper = "CREATE TABLE IF NOT EXISTS " + TABLE_WRAPPER + " (row INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "ad_id INTEGER UNIQUE, " +
                    "request_data TEXT, " +
                    "type INT, " +
                    "image_url TEXT, " +
                    "action TEXT, " +
                    "title TEXT, " +
                    "info TEXT, " +
                    "badge_text TEXT)";

            return new String[]{createWrapper};
        }


        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {

        }
    }

    /**
     * 保存第三方广告（已存在则替换）
     */
    public void insert(ThirdAdWrapper thirdAdWrapper) {

        ContentValues contentValues = new ContentValues();

        LogUtils.debug("addThirdAdWrapper thirdAdWrapper=%s", thirdAdWrapper.toString());

        // Because ad_id is UNIQUE, replace deletes an existing row with the same ad_id before
        // inserting, so saving an ad twice keeps only the latest values.
        contentValues.put("ad_id", thirdAdWrapper.adId);
        contentValues.put("request_data", thirdAdWrapper.requestData);
        contentValues.put("type", thirdAdWrapper.type);
        contentValues.put("image_url", thirdAdWrapper.imageUrl);
        contentValues.put("action", thirdAdWrapper.action);
        contentValues.put("title", thirdAdWrapper.title);
        contentValues.put("info", thirdAdWrapper.info);
        contentValues.put("badge_text", thirdAdWrapper.badgeText);

        // If the manager is an SQLiteDatabase, the write goes through
        // NBSSQLiteInstrumentation.replace; otherwise db.replace is called directly with the same
        // table and values.
        if ((Object) db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) db, ThirdAdTable.TABLE_WRAPPER, null, contentValues);
        } else {
            db.replace(ThirdAdTable.TABLE_WRAPPER, null, contentValues);
        }
    }

    /**
     * 通过AdID查询第三方广告
     *
     * @param adID 广告ID
     * @return 第三方广告
     */
    public ThirdAdWrapper queryByAdId(long adID) {

        // The id is a long, so concatenating it yields a plain numeric comparison. Because ad_id
        // is unique, the cursor holds zero or one row.
        Cursor c = db.query(ThirdAdTable.TABLE_WRAPPER, null, "ad_id = " + adID, null, null);
        try {
            if (c != null) {
                // Returns inside the loop on the first row. If the cursor is null or empty, or
                // reading throws, the method returns null, and the finally block closes the cursor
                // in every case.
                while (c.moveToNext()) {
                    ThirdAdWrapper tmpThirdAdWrapper = new ThirdAdWrapper();
                    readWrapper(c, tmpThirdAdWrapper);
                    return tmpThirdAdWrapper;
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }


    private void readWrapper(Cursor c, ThirdAdWrapper thirdAdWrapper) {

        if (c == null || thirdAdWrapper == null) {
            return;
        }

        // Column indexes are looked up by name, which relies on the query passing a null column
        // list so that every column is present.
        thirdAdWrapper.adId = c.getLong(c.getColumnIndex("ad_id"));
        thirdAdWrapper.requestData = c.getString(c.getColumnIndex("request_data"));
        thirdAdWrapper.type = c.getInt(c.getColumnIndex("type"));
        thirdAdWrapper.imageUrl = c.getString(c.getColumnIndex("image_url"));
        thirdAdWrapper.action = c.getString(c.getColumnIndex("action"));
        thirdAdWrapper.title = c.getString(c.getColumnIndex("title"));
        thirdAdWrapper.info = c.getString(c.getColumnIndex("info"));
        thirdAdWrapper.badgeText = c.getString(c.getColumnIndex("badge_text"));
    }
}
