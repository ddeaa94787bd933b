/*
 * Stores each program's tags as rows of program id, tag name and report data, and reads them back
 * as ProgramTag objects. saveTags replaces a program's whole tag set by deleting its rows and then
 * inserting each tag, and getTags returns the rows for one program id. ProgramTagTable supplies
 * the create statement and has no upgrade steps.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class ProgramTagStorage {

    public static String tableName = "program_tag";

    public static String programIdColumn = "program_id";

    public static String tagColumn = "program_tag";

    public static String reportDataColumn = "report_data";

    private DatabaseManager database;

    private ProgramTagStorage() {
        database = DatabaseManager.getInstance();
    }

    private static class InstanceHolder {
        private static final ProgramTagStorage instance = new ProgramTagStorage();
    }

    public static ProgramTagStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A null or empty programTags only clears the program's tags, because the delete runs first in
     * either case.
     */
    public void saveTags(long programId, List<ProgramTag> programTags) {
        deleteTags(programId);
        if (programTags != null && !programTags.isEmpty()) {
            for (ProgramTag programTag : programTags) {
                insertTag(programId, programTag.name, programTag.reportData);
            }
        }
    }

    public List<ProgramTag> getTags(long programId) {
        // An unknown program id gives an empty list, and a read error returns the tags collected
        // before it.
        List<ProgramTag> tags = new ArrayList<>();
        Cursor cursor = database.query(tableName, null, programIdColumn + " = " + programId, null, null);
        try {
            while (cursor.moveToNext()) {
                ProgramTag tag = new ProgramTag();
                tag.name = cursor.getString(cursor.getColumnIndex(tagColumn));
                tag.reportData = cursor.getString(cursor.getColumnIndex(reportDataColumn));
                tags.add(tag);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tags;
    }

    public void deleteTags(long programId) {
        database.delete(tableName, programIdColumn + " = " + programId, null);
    }

    /**
     * The table has no key or unique column, so this replace adds a new row every time. saveTags
     * relies on its earlier delete to keep duplicates out.
     */
    private void insertTag(long programId, String tag, String reportData) {
        ContentValues cv = new ContentValues();
        cv.put(programIdColumn, programId);
        cv.put(tagColumn, tag);
        cv.put(reportDataColumn, reportData);
        database.replace(tableName, null, cv);
    }

    public static class ProgramTagTable implements BuildTable {

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName
                    + " ( " + programIdColumn + " INTEGER , "
                    + tagColumn + " TEXT , "
                    + reportDataColumn + " TEXT )";
            return new String[]{
                    CREATE_TABLE
            };
        }

        /**
         * There are no migration steps, so the table keeps the columns from onCreate across
         * versions.
         */
        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
        }
    }
}
