/*
 * Reports whether a (group, radio, position) triple is recorded in pay_promote_radio, and defines
 * that table for the shared database.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class PayPromoteStorage {
    private DatabaseManager database = DatabaseManager.getInstance();

    private PayPromoteStorage() {
    }

    public static PayPromoteStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds the filter by concatenating the three numbers and returns true when at least one row
     * matches. The table has no key, so duplicates can exist and only presence is tested. A null
     * cursor makes getCount throw; the exception is caught and logged, and the result is false.
     */
    public boolean hasPromoteRadio(long groupId, long radioId, int position) {
        boolean result = false;
        Cursor cursor = database.query("pay_promote_radio", null, "group_id = " + groupId + " and radio_id = " + radioId + " and position = " + position, null, null);
        try {
            result = cursor.getCount() > 0;
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static class PayPromoteTable implements BuildTable {

        /**
         * The column constants build the CREATE statement; TABLE_NAME is returned by getName,
         * while the statement spells the table name literally.
         */
        public static final String TABLE_NAME = "pay_promote_radio";
        public static final String GROUP_ID = "group_id";
        public static final String RADIO_ID = "radio_id";
        public static final String POSITION = "position";

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            final String sql_create_pay_promote_radio = "CREATE TABLE IF NOT EXISTS pay_promote_radio( " +
                    GROUP_ID + " INT8, " +
                    RADIO_ID + " INT8, " +
                    POSITION + " INT)";
            return new String[]{
                    sql_create_pay_promote_radio
            };

        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Only logs the version change; the existing table is kept as it is.
            LogUtils.debug("Table %s update version from %s to %s", TABLE_NAME, oldVersion, newVersion);

        }
    }

    private static class InstanceHolder {
        private static final PayPromoteStorage instance = new PayPromoteStorage();
    }
}
