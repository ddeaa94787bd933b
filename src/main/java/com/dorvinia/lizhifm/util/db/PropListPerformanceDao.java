/*
 * Declares the prop_list_performance_id table, which keeps one row per user id and type pair, and
 * holds a DatabaseManager for it. Its upgrade hook empties the table when the schema version
 * crosses 44.
 */
package com.dorvinia.lizhifm.util.db;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class PropListPerformanceDao {

    private DatabaseManager database;

    public PropListPerformanceDao(DatabaseManager db) {
        this.database = db;
    }

    @NBSInstrumented
    public static class PropListPerformanceTable implements BuildTable {
        @Override
        public String getName() {
            return "prop_list_performance_id";
        }
    
        @Override
        public String[] onCreate() {
            // The composite key (user_id, type) makes a second row for the same pair conflict with
            // the first.
            String onCreate =
                    "CREATE TABLE IF NOT EXISTS prop_list_performance_id ( user_id INTEGER, type INTEGER, performance_id TEXT, is_last_page INT, total_count INT, PRIMARY KEY(user_id, type))";
            return new String[]{onCreate};
        }

        @Override
        public void onUpdate(DatabaseManager check, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", getName(), oldVersion, newVersion);
            // Runs only when the upgrade starts at 44 or lower and ends above 44, e.g. 44 to 45 or
            // 40 to 50; 45 to 46 keeps the data. A delete with no where clause removes every row
            // but keeps the table and its schema.
            if (oldVersion <= 44 && newVersion > 44) {
                // 清空数据
                if ((Object) check instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) check, getName(), null, null);
                } else {
                    check.delete(getName(), null, null);
                }
            }
        }
    }
}
