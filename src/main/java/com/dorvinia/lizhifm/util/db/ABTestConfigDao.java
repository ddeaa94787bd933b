/*
 * Stores A/B test configurations in the abtest_config table, one row per test id, and reads them
 * back as ABTestConfig objects. saveConfigs writes a batch inside one transaction through
 * insertConfig, getConfig reads a single row, and getAllConfigs and filterInvalidConfigs turn
 * query results into lists through parseCursor, which closes the cursor. filterInvalidConfigs
 * first reads every row whose id is outside a given set and then removes rows with that same
 * selection through deleteInvalidConfigs. All methods share the DatabaseManager passed to the
 * constructor.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.model.publicer.ABTestConfig;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class ABTestConfigDao {

    /**
     * Shared handle for every query, insert and delete; saveConfigs, insertConfig and getConfig do
     * nothing when it is null.
     */
    private DatabaseManager database;

    /**
     * Schema for abtest_config; test_id is the primary key, so the table holds at most one row per
     * test.
     */
    public static class ABTestConfigTable implements BuildTable {

        @Override
        public String getName() {
            return "abtest_config";
        }

        @Override
        public String[] onCreate() {
            String[] result = new String[1];
            // 创建表
            result[0] = "CREATE TABLE IF NOT EXISTS " + getName() + " (" + "test_id TEXT PRIMARY KEY, "
                    + "test_group_id INTEGER, " + "test_report_label TEXT, " + "test_config TEXT)";

            return result;
        }

        /**
         * Empty, so a schema version change leaves this table as created.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }

    public ABTestConfigDao(DatabaseManager database) {
        this.database = database;
    }

    /**
     * 通过ab结构保存ab测试
     */
    public void saveConfigs(List<ABTestConfig> configs) {
        // A null or empty list skips the transaction entirely.
        if (database != null && configs != null && configs.size() > 0) {
            // 开启事物
            int dbWriteHandler = database.beginTransaction();
            try {
                // 遍历插入数据
                Iterator<ABTestConfig> iterator = configs.iterator();
                while (iterator.hasNext()) {
                    insertConfig(iterator.next());
                }
            } catch (Exception e) {
                // An exception stops the loop; the rows inserted before it remain part of the same
                // transaction.
                LogUtils.error(e);
            } finally {
                // 关闭事物
                database.setTransactionSuccessful(dbWriteHandler);
                database.endTransaction(dbWriteHandler);
            }
        }
    }

    /**
     * 通过ABTestConfig实体类插入数据
     */
    private void insertConfig(ABTestConfig config) {
        // Writes one config with replace, which in SQLite removes any row with the same test_id
        // before inserting, so saving a test again overwrites its group, config and label.
        if (database != null && config != null) {
            LogUtils.debug("addABTestConfig=%s", config.toString());
            // 打成contentValues对象保存数据
            ContentValues values = new ContentValues();
            values.put("test_id", config.testId);
            values.put("test_group_id", config.groupId);
            values.put("test_config", config.config);
            values.put("test_report_label", config.reportLabel);
            // 插入
            if ((Object) database instanceof SQLiteDatabase) {
                // When the manager is itself a SQLiteDatabase the write goes through
                // NBSSQLiteInstrumentation; otherwise the manager's own replace is called with the
                // same arguments.
                NBSSQLiteInstrumentation
                        .replace((SQLiteDatabase) (Object) database, "abtest_config", null, values);
            } else {
                database.replace("abtest_config", null, values);
            }
        }
    }

    /**
     * 通过testid 查询对应config结构
     */
    public ABTestConfig getConfig(String testId) {
        // Stays null when the id is empty or blank, no row matches, parse returns null, or the
        // query throws.
        ABTestConfig config = null;
        if (database != null && !StringUtils2.isEmpty(testId)) {
            Cursor cursor = null;
            try {
                // 查询操作
                if (!StringUtils2.isBlankOrNull(testId)) {
                    // The id is embedded in the WHERE text with each double quote doubled, so an
                    // id a"b becomes test_id = "a""b" and the quote cannot end the literal early.
                    cursor = database
                            .query("abtest_config", null, "test_id = \"" + testId.replace("\"", "\"\"") + "\"", null,
                                    null);
                }
                // Only the first row is read; the primary key allows no more than one.
                if (cursor != null && cursor.moveToFirst()) {
                    // 解析cursor
                    config = ABTestConfig.parse(cursor.getString(cursor.getColumnIndex("test_id")),
                            cursor.getInt(cursor.getColumnIndex("test_group_id")),
                            cursor.getString(cursor.getColumnIndex("test_config")),
                            cursor.getString(cursor.getColumnIndex("test_report_label")));
                    if (config != null) {
                        LogUtils.debug("getABTestConfig %s ", config.toString());
                    } else {
                        LogUtils.debug("getABTestConfig is null");
                    }
                } else {
                    LogUtils.debug("getABTestConfig is null");
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    // Closed in finally so the cursor is released on the found, missing and
                    // exception paths.
                    cursor.close();
                }
            }
        }
        return config;
    }

    /**
     * 获取所有config的集合
     */
    public List<ABTestConfig> getAllConfigs() {
        Cursor cursor = null;
        // 查询表
        cursor = database.query("abtest_config", null, null, null, null,
                null);
        // parseCursor closes the cursor; a null cursor gives null here rather than an empty list.
        return parseCursor(cursor);
    }

    /**
     * 删除全部数据
     */
    public void deleteAllConfigs() {
        // 删除所有数据
        int i = 0;
        // Deletes with no WHERE clause, removing every row; the count of deleted rows is only
        // logged.
        if ((Object) database instanceof SQLiteDatabase) {
            i = NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database,
                    "abtest_config", null, null
            );
        } else {
            i = database.delete("abtest_config", null, null);
        }
        LogUtils.debug("allABTestConfigCallback 全部回滚 : %d", i);
    }

    /**
     * 过滤无效testid数据
     *
     * @param testIds 有效的参数
     */
    public List<ABTestConfig> filterInvalidConfigs(String... testIds) {
        // Stays null when no ids are given, so the query and the delete below run without a filter
        // and every stored config is returned and removed.
        String selection = null;
        if (testIds.length > 0) {
            // 拼接SQL语句
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < testIds.length; i++) {
                // Each id is wrapped in single quotes with inner single quotes doubled;
                // String.valueOf turns a null id into the text null.
                builder.append("'" + String.valueOf(testIds[i]).replace("'", "''") + "'");
                builder.append(",");
            }
            String testGroupString = builder.toString();
            if (testGroupString.length() > 0) {
                // Drops the trailing comma: for ids a and b the builder holds 'a','b', and the
                // selection becomes test_id NOT IN ('a','b').
                testGroupString = testGroupString.substring(0, testGroupString.length() - 1);
            }
            selection = String.format("test_id NOT IN (%s)", testGroupString);
        }
        LogUtils.debug("filterInvalidABTestCoinfigs selection:%s", selection);
        Cursor cursor = null;
        List<ABTestConfig> configs = null;
        cursor = database.query("abtest_config", null, selection, null,
                null, null);
        // 解析cursor
        configs = parseCursor(cursor);
        // 删除无效数据
        if (configs != null && !configs.isEmpty()) {
            // Deletion runs only when at least one non-matching row was parsed, so the returned
            // list holds the configs of the rows being removed.
            deleteInvalidConfigs(testIds);
        }

        return configs;
    }

    /**
     * 删除无效数据
     */
    private void deleteInvalidConfigs(String... testIds) {
        // Rebuilds the same NOT IN selection as filterInvalidConfigs, so it deletes the rows that
        // method has just read.
        String selection = null;
        if (testIds.length > 0) {
            // 删除无效的id
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < testIds.length; i++) {
                builder.append("'" + String.valueOf(testIds[i]).replace("'", "''") + "'");
                builder.append(",");
            }
            String testGroupString = builder.toString();
            if (testGroupString.length() > 0) {
                testGroupString = testGroupString.substring(0, testGroupString.length() - 1);
            }
            selection = String.format("test_id NOT IN (%s)", testGroupString);
        }
        LogUtils.debug("deleteInvaildABTestConfig selection:%s", selection);
        // 删除数据
        int i = 0;
        if ((Object) database instanceof SQLiteDatabase) {
            i = NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database,
                    "abtest_config", selection, null
            );
        } else {
            i = database.delete("abtest_config", selection, null);
        }
        LogUtils.debug("deleteInvaildABTestConfig 删除成功 : %d", i);
    }

    /**
     * 解析cursor
     */
    private List<ABTestConfig> parseCursor(Cursor cursor) {
        // Null only when the cursor is null; a cursor with zero rows gives an empty list, and an
        // exception part way keeps the configs parsed before it.
        List<ABTestConfig> configs = null;
        if (cursor != null) {
            try {
                // 遍历结果集，转化ArrayList
                configs = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    ABTestConfig config = ABTestConfig.parse(
                            cursor.getString(cursor.getColumnIndex("test_id")),
                            cursor.getInt(cursor.getColumnIndex("test_group_id")),
                            cursor.getString(cursor.getColumnIndex("test_config")),
                            cursor.getString(cursor.getColumnIndex("test_report_label")));

                    // Rows that ABTestConfig.parse rejects are skipped instead of being added as
                    // null.
                    if (config != null) {
                        configs.add(config);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                // 关闭cursor
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return configs;
    }
}
