/*
 * Records ad slots for a page and tab in the ad_slot table, linking each slot to an ad saved in
 * the history storage. insertSlots walks the list and insertSlot writes one row per slot, first
 * saving the slot's ad to obtain its id; deleteSlots removes all rows for one page and tab pair.
 * The table has no key, so rows from repeated inserts accumulate until deleteSlots clears them.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.ad.MediaAd;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.Iterator;
import java.util.List;

/**
 * 广告位type关联
 */
@NBSInstrumented
public class AdSlotDao {

    /**
     * Only deleteSlots checks it for null before use.
     */
    private DatabaseManager database;

    public static class AdSlotTable implements BuildTable {

        @Override
        public String getName() {
            return "ad_slot";
        }

        @Override
        public String[] onCreate() {
            String[] result = new String[1];
            result[0] =
                    "CREATE TABLE IF NOT EXISTS " + getName() + " ("
                            + "tab_type INT,"
                            + "adid INTEGER, "
                            + "page_id INT,"
                            + "type INT, " + "row INT)";

            return result;
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    public AdSlotDao(DatabaseManager database) {
        this.database = database;
    }

    /**
     * 保存slot 数据
     */
    public void insertSlots(List<LZModelsPtlbuf.adSlot> slots, int pageId, int tabType) {
        // The size is only logged; the loop below runs for any list.
        if (slots != null && slots.size() > 0) {
            LogUtils.debug("addAdSlots size=%s", slots.size());
        }

        Iterator<LZModelsPtlbuf.adSlot> iterator = slots.iterator();
        while (iterator.hasNext()) {
            insertSlot(iterator.next(), pageId, tabType);
        }
    }

    /**
     * 插入slot数据
     */
    private void insertSlot(LZModelsPtlbuf.adSlot adSlot, int pageId, int tabType) {
        // Remains 0 when the slot carries no ad, so such rows store adid 0.
        long adId = 0;
        if (adSlot.hasAd()) {
            MediaAd mediaAd = new MediaAd(adSlot.getAd());
            // Saves the ad through the app-wide history storage and keeps the returned id as the
            // link in the adid column.
            adId =
                    AppDbManager.getInstance().getDatabase().getHistoryStorage()
                            .saveMediaAd(mediaAd, true);
        }
        ContentValues values = new ContentValues();
        values.put("adid", adId);
        values.put("row", adSlot.getRow());
        values.put("type", adSlot.getType());
        values.put("page_id", pageId);
        // page_id and tab_type are what deleteSlots matches on, so they are stored for every row.
        values.put("tab_type", tabType);
        if ((Object) database instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation
                    .insert((SQLiteDatabase) (Object) database, "ad_slot", null, values);
        } else {
            database.insert("ad_slot", null, values);
        }
    }

    /**
     * 删除对应的slots
     */
    public void deleteSlots(int pageId, int tabType) {
        if (database != null) {
            // Both ints are concatenated into the WHERE text; for page 3 and tab 1 it reads
            // page_id = 3 and tab_type = 1.
            String where = "page_id = " + pageId + " and tab_type = " + tabType;
            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation
                        .delete((SQLiteDatabase) (Object) database, "ad_slot", where, null);
            } else {
                database.delete("ad_slot", where, null);
            }
        }
    }
}
