/*
 * Describes the record_template table to the database manager: its name, its creation SQL and an
 * upgrade hook.
 */
package com.dorvinia.lizhifm.template.common.models.storage.table;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

/** Creates the template table of TemplateStorage: one row per template, its data as JSON. */
public class TemplateBuildTable implements BuildTable {

    @Override
    public String getName() {
        return "record_template";
    }

    @Override
    public String[] onCreate() {
        // IF NOT EXISTS makes a repeated create harmless, and template_id as primary key allows
        // one row per template.
        return new String[]{
                "CREATE TABLE IF NOT EXISTS record_template ( "
                        + "template_id INTEGER PRIMARY KEY, "
                        + "data TEXT)"
        };
    }

    /**
     * Empty, so a version change leaves the table as it is.
     */
    @Override
    public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
    }
}
