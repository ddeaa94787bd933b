/*
 * Keeps a list of user-chosen file paths in the scan_path table, one row per unique path.
 * getScanPaths turns stored rows into File objects and prunes rows whose file no longer exists, so
 * reading the list can also shrink the table; hasPath, addPath and deletePath are single-row
 * check, insert and remove operations. Blank or null paths are never stored or matched.
 */
package com.dorvinia.lizhifm.recordbusiness.common.database.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ScanPathStorage {

    private DatabaseManager database = DatabaseManager.getInstance();

    private ScanPathStorage() {
    }

    public static ScanPathStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ScanPathStorage INSTANCE = new ScanPathStorage();
    }

    public List<File> getScanPaths() {
        List<File> filePathList = new ArrayList<>();
        Cursor cursor = database.query("scan_path",null,null,null,null);
        // A null cursor yields an empty list rather than null.
        if(cursor == null)
        {
            return filePathList;
        }
        try
        {
            while(cursor.moveToNext())
            {
                String filePath = cursor.getString(cursor.getColumnIndex("path"));
                File tmpFile = new File(filePath);
                // Only paths that still exist on disk are returned; the others are deleted by
                // their id in the else branch while the cursor is still open.
                if(tmpFile.exists())
                {
                    filePathList.add(tmpFile);
                    LogUtils.debug("xyz get scan Path by user  path = %s",filePath);
                }else
                {
                    // 此路径文件不存在了，需要从数据库中删除
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    deletePath(id);
                }
            }
        }catch (Exception ex)
        {
            // On a read error the paths gathered so far are returned.
            LogUtils.error(ex);
        }finally
        {
            cursor.close();
        }
        return filePathList;
    }

    public boolean hasPath(String filePath) {
        if(StringUtils2.isBlankOrNull(filePath))
        {
            return false;
        }
        String sql = " select * from scan_path where path = ? limit 1";
        Cursor cursor = database.rawQuery(sql, new String[]{filePath});
        if(cursor != null)
        {
            try
            {
                // Any matching row means true; a query error is swallowed and also ends in false.
                if(cursor.getCount() > 0)
                {
                    return true;
                }
            }catch (Exception ex)
            {

            }finally
            {
                // Runs even on the early return true, so the cursor is closed on every path out of
                // this block.
                cursor.close();
            }
        }
        return false;
    }

    public void addPath(String filePath) {
        if(!StringUtils2.isBlankOrNull(filePath))
        {
            ContentValues values = new ContentValues();
            values.put("path",filePath);
            // id is not set here; as an INTEGER PRIMARY KEY column SQLite fills it in.
            database.replace("scan_path", null, values);
            LogUtils.debug("xyz addPath : %s", filePath);
        }
    }

    public void deletePath(int id) {
        // Removes the row by its numeric id, concatenated into the where clause.
        database.delete("scan_path", "id = " + id, null);
        LogUtils.debug("xyz delete scan path which isnot exist  id = %s",id);
    }

    public static class ScanPathTable implements BuildTable {

        @Override
        public String getName() {
            return "scan_path";
        }

        @Override
        public String[] onCreate() {
            StringBuilder sb = new StringBuilder();
            // path is UNIQUE, so the table holds each path at most once.
            sb.append("CREATE TABLE IF NOT EXISTS scan_path ( ")
                    .append("id INTEGER PRIMARY KEY, ")
                    .append("path TEXT UNIQUE)");
            return new String[]{sb.toString()};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {}
    }

}
