/*
 * Caches a user's timeline feed entries in the trend_wrapper SQLite table and rebuilds them on
 * read. saveWrapper turns each protobuf wrapper into one row keyed by data_id. It hands the trend
 * body or ad payload to the trend and ad storages reached through AppDbManager, and widens the
 * per-user refresh and load-more time bounds kept in TrendTimePrefs. The query methods walk rows
 * newest first. readWrapper rebuilds each TrendWrapper by fetching its trend and ad back from
 * those storages and parsing the operation JSON, and drops any entry that isWrapperValid rejects.
 * TrendWrapperTable supplies the table schema and its upgrade steps.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.activebusiness.trend.models.bean.IntObjectPair;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdWrapper;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendOperation;
import com.dorvinia.lizhifm.core.model.trend.TrendWrapper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TrendWrapperStorage {
    private DatabaseManager db;

    /**
     * Held softly so the Gson instance can be reclaimed under memory pressure; getGson builds a
     * new one when it has been cleared.
     */
    private SoftReference<Gson> gsonCache;
    /**
     * Reflection type used by readWrapper to parse operation_wrapper JSON back into a
     * TrendOperation.
     */
    private Type operationType = new TypeToken<TrendOperation>() {
    }.getType();

    public TrendWrapperStorage(DatabaseManager db) {
        this.db = db;
    }

    public void deleteByTrendId(long trendId) {
        // Trend rows use "trend_" plus the id as data_id, so trend 42 matches 'trend_42'; ad rows,
        // keyed "ad_...", are never matched here.
        db.delete("trend_wrapper", "data_id = '" + ("trend_" + trendId) + "'", null);
    }

    public void deleteByUid(long uid) {
        // Removes the user's wrapper rows, then the user's trends from the trend storage; ads that
        // saveWrapper put in the ad storage are not touched.
        db.delete("trend_wrapper", "uid = '" + uid + "'", null);
        AppDbManager.getInstance().getDatabase().getTrendStorage().deleteUserTrends(uid);
    }

    public void saveWrappers(long uid, List<LZModelsPtlbuf.trendWrapper> wrappers) {
        // A null or empty list writes nothing; each wrapper goes through saveWrapper with its own
        // transaction.
        if (wrappers != null && !wrappers.isEmpty()) {
            for (LZModelsPtlbuf.trendWrapper wrapper : wrappers) {
                saveWrapper(uid, wrapper);
            }
        }
    }

    public void saveWrapper(long uid, LZModelsPtlbuf.trendWrapper wrapper) {
        if (wrapper == null) {
            return;
        }

        ContentValues values = new ContentValues();

        // The ticket returned here is what setTransactionSuccessful and endTransaction take at the
        // end; the trend or ad insert below runs between them.
        int ticket = db.beginTransaction();
        // A trend is stored by reference: the row keeps only the trend id, and the trend itself
        // goes to the trend storage with the wrapper flag, or -1 when the wrapper has none.
        if (wrapper.hasTrend()) {
            LZModelsPtlbuf.trendInfo trendInfo = wrapper.getTrend();
            values.put("trend_info", trendInfo.getTrendId());
            values.put("data_id", "trend_" + trendInfo.getTrendId());

            int flag = wrapper.hasFlag() ? wrapper.getFlag() : -1;
            AppDbManager.getInstance().getDatabase().getTrendStorage().insertTrend(uid, trendInfo, flag);
        } else if (wrapper.hasThirdAdWrapper()) {
            values.put("third_ad_wrapper", wrapper.getThirdAdWrapper().getAdId());
            AppDbManager.getInstance().getDatabase().getAdStorage().insert(ThirdAdWrapper.from(wrapper.getThirdAdWrapper()));
            values.put("data_id", "ad_" + wrapper.getThirdAdWrapper().getAdId());
        }

        // The operation is kept inline as JSON and parsed back in readWrapper through
        // operationType.
        if (wrapper.hasOperationWrapper()) {
            TrendOperation operation = TrendOperation.from(wrapper.getOperationWrapper());
            Gson gson = getGson();
            String operationJson = gson.toJson(operation);

            values.put("operation_wrapper", operationJson);
        }

        if (wrapper.hasFlag()) {
            values.put("flag", wrapper.getFlag());
        }

        // Only timestamped wrappers move the TrendTimePrefs bounds.
        if (wrapper.hasWrapperTimestamp()) {
            values.put("wrapper_time_stamp", wrapper.getWrapperTimestamp());
            updateTimeStampRange(uid, wrapper.getWrapperTimestamp());
        }

        if (wrapper.hasWrapperType()) {
            values.put("wrapper_type", wrapper.getWrapperType());
        }

        values.put("uid", uid);

        // Because data_id is UNIQUE, a replace for a key already stored, such as 'trend_42', swaps
        // out the old row instead of adding a second one.
        db.replace("trend_wrapper", null, values);

        db.setTransactionSuccessful(ticket);
        db.endTransaction(ticket);
    }

    public List<IntObjectPair> queryWrappersByUid(long uid) {
        List<IntObjectPair> wrappers = new ArrayList<>();

        // Newest first by wrapper timestamp; rows that readWrapper rejects are skipped, and each
        // kept wrapper is paired with the constant 14.
        Cursor cursor = db.query("trend_wrapper", null, "uid = " + uid, null, "wrapper_time_stamp DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    TrendWrapper trendWrapper = new TrendWrapper();
                    if (readWrapper(cursor, trendWrapper) != null) {
                        wrappers.add(new IntObjectPair(14, trendWrapper));
                    }
                }
            } catch (Exception e) {
                // A failure on any row ends the loop but keeps the wrappers already read.
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }

        return wrappers;
    }


    /**
     * Paging query for uid: up to limit rows strictly older than wrapperTime, newest first. With
     * wrapperTime 1000 and limit 20, at most 20 rows with timestamps below 1000 are read; invalid
     * rows are dropped after the LIMIT applies, so fewer may come back.
     */
    public List<TrendWrapper> queryWrappersBefore(long uid, long wrapperTime, int limit) {
        long start = System.currentTimeMillis();
        List<TrendWrapper> wrappers = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM trend_wrapper WHERE ");
        builder.append("wrapper_time_stamp < ");
        builder.append(wrapperTime);
        builder.append(" and uid = " + uid);
        builder.append(" ORDER BY wrapper_time_stamp DESC");
        builder.append(" LIMIT ");
        builder.append(limit);
        Cursor cursor = db.rawQuery(builder.toString(), null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    TrendWrapper trendWrapper = new TrendWrapper();
                    if (readWrapper(cursor, trendWrapper) != null) {
                        wrappers.add(trendWrapper);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        long end = System.currentTimeMillis();
        LogUtils.debug("getTrendWrapperList time=%s", (end - start));
        return wrappers;
    }

    /**
     * A null cursor returns the wrapper unchanged. A wrapper that isWrapperValid rejects, as read
     * from the row, returns null.
     */
    private TrendWrapper readWrapper(Cursor cursor, TrendWrapper wrapper) {
        if (cursor == null) {
            return wrapper;
        }

        // A NULL trend_info reads as 0, so ad and operation rows skip the trend lookup.
        long trendId = cursor.getLong(cursor.getColumnIndex("trend_info"));
        if (trendId > 0) {
            Trend trend = AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(trendId);
            wrapper.trend = trend;
        }

        long wrapperTimestamp = cursor.getLong(cursor.getColumnIndex("wrapper_time_stamp"));
        wrapper.wrapperTimestamp = wrapperTimestamp;
        long userId = cursor.getLong(cursor.getColumnIndex("uid"));
        wrapper.userId = userId;

        int flag = cursor.getInt(cursor.getColumnIndex("flag"));
        wrapper.flag = flag;

        String key = cursor.getString(cursor.getColumnIndex("data_id"));
        wrapper.key = key;

        // NULL flag or wrapper_type also read as 0; a wrapper_type of 0 makes isWrapperValid
        // demand a valid trend.
        int wrapperType = cursor.getInt(cursor.getColumnIndex("wrapper_type"));
        wrapper.wrapperType = wrapperType;

        // Only an ad row's key holds an ad id: a trend key ("trend_42") or a NULL key has none.
        long adId = key != null && key.startsWith("ad_") ? Long.parseLong(key.substring("ad_".length())) : 0;
        if (adId > 0) {
            wrapper.thirdAdWrapper = AppDbManager.getInstance().getDatabase().getAdStorage().queryByAdId(adId);
        }

        // Blank or NULL JSON leaves operation unset.
        String operationJson = cursor.getString(cursor.getColumnIndex("operation_wrapper"));
        if (!StringUtils2.isBlankOrNull(operationJson)) {
            Gson gson = getGson();
            TrendOperation operation = gson.fromJson(operationJson, operationType);
            wrapper.operation = operation;
        }

        if (!isWrapperValid(wrapper)) {
            return null;
        }

        return wrapper;
    }

    // Widens the stored refresh / load-more time bounds so they include this timestamp
    private void updateTimeStampRange(long uid, long wrapperTimestamp) {
        long timeLineRefreshedTime = TrendTimePrefs.getTimeLineRefreshTime(uid);
        long maxTimeStamp = TrendTimePrefs.getTimeLineLoadMoreTime(uid);

        // A stored 0 means unset. With refresh bound 500 and load-more bound 300, timestamp 600
        // raises the refresh bound to 600 and leaves load-more alone; timestamp 200 instead lowers
        // load-more to 200.
        if (timeLineRefreshedTime == 0 || timeLineRefreshedTime < wrapperTimestamp) {
            TrendTimePrefs.setTimeLineRefreshTime(uid, wrapperTimestamp);
        }

        if (maxTimeStamp == 0 || maxTimeStamp > wrapperTimestamp) {
            TrendTimePrefs.setTimeLineLoadMoreTime(uid, wrapperTimestamp);
        }
    }

    private Gson getGson() {
        // Builds a Gson when none exists yet or the soft reference was cleared.
        if (gsonCache == null || gsonCache.get() == null) {
            gsonCache = new SoftReference<>(new Gson());
        }
        return gsonCache.get();
    }

    private static boolean isTrendValid(Trend trend) {
        // A missing trend, or one whose state is -2 or -1, fails.
        return trend != null && trend.state != -2 && trend.state != -1;
    }

    private static boolean isOperationWrapperValid(TrendWrapper wrapper) {
        boolean valid;
        // Type 0 operations stay valid until expireTimestamp, compared in whole seconds: an expiry
        // 100 seconds past now passes, one equal to now fails. Other types need the bit with value
        // 2 set in the wrapper flag.
        if (wrapper.operation.type == 0) {
            int now = (int) (System.currentTimeMillis() / 1000);
            valid = wrapper.operation.expireTimestamp > now;
        } else {
            valid = (wrapper.flag & 2) != 0;
        }
        return valid;
    }

    /**
     * Dispatches on wrapperType: 0 needs a valid trend, 1 always passes, 2 uses the operation
     * check, and any other type needs flag bit value 2 and a non-null trend.
     */
    public static boolean isWrapperValid(TrendWrapper wrapper) {
        boolean valid;

        if (wrapper.wrapperType == 0) {
            valid = isTrendValid(wrapper.trend);
        } else if (wrapper.wrapperType == 1) {
            valid = true;
        } else if (wrapper.wrapperType == 2) {
            valid = isOperationWrapperValid(wrapper);
        } else {
            valid = (wrapper.flag & 2) != 0 && wrapper.trend != null;
        }

        return valid;
    }

    /**
     * onCreate gives the statements for a fresh table; onUpdate runs only the steps whose version
     * the upgrade crosses.
     */
    public static class TrendWrapperTable implements BuildTable {
        @Override
        public String getName() {
            return "trend_wrapper";
        }

        @Override
        public String[] onCreate() {
            LogUtils.debug("TrendWrapperStorage onCreate");
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS trend_wrapper (row INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "trend_info INTEGER,"
                            + "flag INT, "
                            + "third_ad_wrapper INTEGER, "
                            + "ad_time_stamp INTEGER, "
                            + "uid INTEGER, "
                            + "time_stamp INTEGER, "
                            + "wrapper_time_stamp INTEGER, "
                            + "wrapper_type INT, "
                            + "operation_wrapper TEXT, "
                            + "data_id TEXT UNIQUE )",
                    "CREATE INDEX IF NOT EXISTS time_stamp_index ON trend_wrapper(time_stamp DESC)",
                    "CREATE INDEX IF NOT EXISTS uid_index ON trend_wrapper(uid DESC)"
            };
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            LogUtils.debug("TrendWrapperStorage onUpdate oldVersion=%s newVersion=%s", oldVersion, newVersion);
            // Each step runs when the range from oldVersion to newVersion crosses its version, so
            // an upgrade from 60 to 70 runs both steps, 65 first.
            if (oldVersion < 65 && newVersion >= 65) {
                upgradeTo65(db);
            }
            if (oldVersion < 67 && newVersion >= 67) {
                upgradeTo67(db);
            }
        }
    }

    private static void upgradeTo65(DatabaseManager db) {
        LogUtils.debug("TrendWrapperStorage updateToNewVertion_65");
        // Clears every cached row; later saves refill the table.
        db.execSQL("DELETE FROM trend_wrapper");
    }

    private static void upgradeTo67(DatabaseManager db) {
        LogUtils.debug("TrendWrapperStorage updateToNewVersion_67");
        // Rows are wiped before the columns are added, so no old row is left with NULL
        // wrapper_type, operation or timestamp.
        db.execSQL("DELETE FROM trend_wrapper");
        db.execSQL("ALTER TABLE trend_wrapper ADD COLUMN wrapper_type INT");
        db.execSQL("ALTER TABLE trend_wrapper ADD COLUMN operation_wrapper TEXT");
        db.execSQL("ALTER TABLE trend_wrapper ADD COLUMN wrapper_time_stamp INTEGER");
        db.execSQL("ALTER TABLE trend_wrapper DROP INDEX time_stamp_index");
        db.execSQL("CREATE INDEX IF NOT EXISTS wrapper_time_stamp_index ON trend_wrapper(wrapper_time_stamp DESC)");
    }

}
