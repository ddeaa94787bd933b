/*
 * Reads a user's collected programs from the collect_programs table and defines that table's
 * schema and upgrade. getProgramIncrement and getVoice both select rows by owner and program id.
 * readIncrement maps a row onto a ProgramIncrement with all columns but _id and owner, readVoice
 * maps a row onto a Voice with a subset, and isCollected is true only when getVoice finds a row. A
 * single instance, created lazily through InstanceHolder, uses the DatabaseManager singleton both
 * as its change-observer base and as its query handle. CollectProgramTable supplies the create
 * statements and adds image_url when upgrading from old versions.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.collect;

import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.Track;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.Program;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.ICollectProgramStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.ProgramIncrement;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@NBSInstrumented
public class CollectProgramDb extends DbChangeObserver implements ICollectProgramStorage {

    private ConcurrentHashMap<Long, List<Program>> programCache = new ConcurrentHashMap<Long, List<Program>>();

    private DatabaseManager database;

    /**
     * The observer base and the database field both get DatabaseManager.getInstance(), so queries
     * and change observation use the same manager.
     */
    public CollectProgramDb() {
        super(DatabaseManager.getInstance());
        database = DatabaseManager.getInstance();
    }

    /**
     * Returns the instance that InstanceHolder creates once, when that holder class is first
     * loaded on the first call.
     */
    public static CollectProgramDb getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Never returns null; with no matching row, the fresh ProgramIncrement keeps its defaults. The
     * query gets collect_time as its last argument, and every row read overwrites the same object,
     * so the last row read decides every field. For rows read with collect_time 100 and then 200,
     * the result holds the 200 row.
     */
    public ProgramIncrement getProgramIncrement(long uid, long programId) {
        ProgramIncrement programIncrement = new ProgramIncrement();
        Cursor c = null;
        try {
            // The selection is built by concatenating the two long ids, and a null column list
            // reads every column, which readIncrement needs.
            c = database.query("collect_programs", null, "owner=" + uid + " AND program_id=" + programId,
                    null, "collect_time");
            while (c.moveToNext()) {
                readIncrement(programIncrement, c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return programIncrement;
    }

    /**
     * Looks up each value by column name, so column order does not matter. Every name must exist
     * as spelled in CollectProgramTable, including marketd_played; a missing name gives
     * getColumnIndex -1, and the read then fails.
     */
    public void readIncrement(ProgramIncrement programIncrement, Cursor cursor) {
        programIncrement.programId = cursor.getLong(cursor.getColumnIndex("program_id"));
        programIncrement.programName = cursor.getString(cursor.getColumnIndex("program_name"));
        programIncrement.radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
        programIncrement.radioName = cursor.getString(cursor.getColumnIndex("radio_name"));
        programIncrement.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        programIncrement.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));

        // A new Track replaces any previous one, and its lowBand and highBand are filled in place,
        // so a fresh Track must already hold both.
        programIncrement.track = new Track();
        programIncrement.track.lowBand.file = cursor.getString(cursor.getColumnIndex("lb_file"));
        programIncrement.track.lowBand.formate = cursor.getString(cursor.getColumnIndex("lb_formate"));
        programIncrement.track.lowBand.sampleRate = cursor.getInt(cursor.getColumnIndex("lb_samplerate"));
        programIncrement.track.lowBand.bitRate = cursor.getInt(cursor.getColumnIndex("lb_bitrate"));
        // Stereo is stored as INT: 0 reads as false and any other value as true; marketd_played
        // below is read the same way.
        programIncrement.track.lowBand.stereo = cursor.getInt(cursor.getColumnIndex("lb_stereo")) != 0;
        programIncrement.track.lowBand.size = cursor.getInt(cursor.getColumnIndex("lb_size"));
        programIncrement.track.lowBand.download = cursor.getString(cursor.getColumnIndex("lb_download"));
        programIncrement.track.highBand.file = cursor.getString(cursor.getColumnIndex("hb_file"));
        programIncrement.track.highBand.formate = cursor.getString(cursor.getColumnIndex("hb_formate"));
        programIncrement.track.highBand.sampleRate = cursor.getInt(cursor.getColumnIndex("hb_samplerate"));
        programIncrement.track.highBand.bitRate = cursor.getInt(cursor.getColumnIndex("hb_bitrate"));
        programIncrement.track.highBand.stereo = cursor.getInt(cursor.getColumnIndex("hb_stereo")) != 0;
        programIncrement.track.highBand.size = cursor.getInt(cursor.getColumnIndex("hb_size"));
        programIncrement.track.highBand.download = cursor.getString(cursor.getColumnIndex("hb_download"));
        programIncrement.jockeyId = cursor.getLong(cursor.getColumnIndex("jockey_id"));
        programIncrement.shareUrl = cursor.getString(cursor.getColumnIndex("share_url"));
        programIncrement.jockeyName = cursor.getString(cursor.getColumnIndex("jockey_name"));
        // collect_time is an INT8 column and is read as a long, while duration and create_time are
        // read as ints.
        programIncrement.collectTime = cursor.getLong(cursor.getColumnIndex("collect_time"));
        programIncrement.isMarkedAsPlayed = cursor.getInt(cursor.getColumnIndex("marketd_played")) != 0;
        programIncrement.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
    }

    /**
     * Fills only part of a Voice from the same row: program_id becomes voiceId, and radio, jockey
     * name, collect time and the played mark are skipped. It writes into voice.playProperty and
     * voice.detailProperty, so both must already exist on the Voice passed in.
     */
    public void readVoice(Voice voice, Cursor cursor) {
        voice.voiceId = cursor.getLong(cursor.getColumnIndex("program_id"));
        voice.name = cursor.getString(cursor.getColumnIndex("program_name"));
        voice.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        voice.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));

        voice.playProperty.track = new Track();
        voice.playProperty.track.lowBand.file = cursor.getString(cursor.getColumnIndex("lb_file"));
        voice.playProperty.track.lowBand.formate = cursor.getString(cursor.getColumnIndex("lb_formate"));
        voice.playProperty.track.lowBand.sampleRate = cursor.getInt(cursor.getColumnIndex("lb_samplerate"));
        voice.playProperty.track.lowBand.bitRate = cursor.getInt(cursor.getColumnIndex("lb_bitrate"));
        voice.playProperty.track.lowBand.stereo = cursor.getInt(cursor.getColumnIndex("lb_stereo")) != 0;
        voice.playProperty.track.lowBand.size = cursor.getInt(cursor.getColumnIndex("lb_size"));
        voice.playProperty.track.lowBand.download = cursor.getString(cursor.getColumnIndex("lb_download"));
        voice.playProperty.track.highBand.file = cursor.getString(cursor.getColumnIndex("hb_file"));
        voice.playProperty.track.highBand.formate = cursor.getString(cursor.getColumnIndex("hb_formate"));
        voice.playProperty.track.highBand.sampleRate = cursor.getInt(cursor.getColumnIndex("hb_samplerate"));
        voice.playProperty.track.highBand.bitRate = cursor.getInt(cursor.getColumnIndex("hb_bitrate"));
        voice.playProperty.track.highBand.stereo = cursor.getInt(cursor.getColumnIndex("hb_stereo")) != 0;
        voice.playProperty.track.highBand.size = cursor.getInt(cursor.getColumnIndex("hb_size"));
        voice.playProperty.track.highBand.download = cursor.getString(cursor.getColumnIndex("hb_download"));

        voice.jockeyId = cursor.getLong(cursor.getColumnIndex("jockey_id"));
        voice.detailProperty.shareUrl = cursor.getString(cursor.getColumnIndex("share_url"));
        voice.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
    }

    /**
     * Returns null without querying when either id is zero or negative, for example uid 0.
     * Otherwise it maps the first matching row, or returns null when no row matches.
     */
    public Voice getVoice(long uid, long programId) {
        if (0 >= uid || 0 >= programId) {
            return null;
        }
        // This query call sits outside the try, so an exception it throws reaches the caller,
        // while an exception thrown while reading the row is logged and becomes null.
        Cursor cursor = database.query("collect_programs", null, "owner=" + uid + " AND program_id=" + programId, null, null);
        try {
            // Only the first row is used when several rows share this owner and program id; the
            // table has no unique index on that pair.
            if (cursor.moveToFirst()) {
                Voice voice = new Voice();
                readVoice(voice, cursor);
                return voice;
            }

        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Builds a whole Voice just to test for a row; the result is false for non-positive ids and
     * when reading fails.
     */
    public boolean isCollected(long uid, long programId) {
        return getVoice(uid, programId) != null;
    }

    public static class CollectProgramTable implements BuildTable {

        @Override
        public String getName() {
            return "collect_programs";
        }

        @Override
        public String[] onCreate() {
            // Returns two statements: the table, whose column names must match the reads in
            // readIncrement and readVoice, and a unique index on _id. image_url is part of the
            // create statement, so new tables have it without onUpdate.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS "
                            + getName()
                            + " ( "
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

                            + "owner INTEGER , "
                            + "program_id INTEGER, "
                            + "radio_id INT, "
                            + "radio_name TEXT, "
                            + "program_name TEXT, "
                            + "duration INT, "
                            + "create_time INT, "
                            + "lb_file TEXT, "
                            + "lb_formate TEXT, "
                            + "lb_samplerate INT, "
                            + "lb_bitrate INT, "
                            + "lb_stereo INT, "
                            + "lb_size INT, "
                            + "lb_download TEXT, "

                            + "hb_file TEXT, "
                            + "hb_formate TEXT, "
                            + "hb_samplerate INT, "
                            + "hb_bitrate INT, "
                            + "hb_stereo INT, "
                            + "hb_size INT, "
                            + "hb_download TEXT, "

                            + "jockey_id INT, "
                            + "jockey_name TEXT, "
                            + "share_url TEXT, "

                            + "collect_time INT8 , "

                            + "marketd_played INT, "
                            + "image_url TEXT"
                            + ")",

                    "CREATE UNIQUE INDEX IF NOT EXISTS  collect_id_unique_index ON " + getName() + " ( _id )"
            };
        }

        /**
         * Cases 1 through 13 fall through to the same check, so an old version from 1 to 13 adds
         * image_url only when the new version is above 13. For example, 10 to 14 adds it, while 14
         * to 15, 13 to 13 and any old version of 0 or below do nothing.
         */
        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", getName(), oldVersion, newVersion);
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    if (newVersion > 13) {
                        addImageUrlColumn(database);
                    }
                default:
                    break;
            }
        }

        /**
         * SQLite rejects adding a column that already exists, so this runs only on the guarded
         * upgrade above. Existing rows get a NULL image_url, which the readers receive as a null
         * string.
         */
        private void addImageUrlColumn(DatabaseManager database){
            database.execSQL("ALTER TABLE " + getName() + " ADD COLUMN " + "image_url TEXT ");
        }
    }
    

    /**
     * Holds the single CollectProgramDb, created when this class is first initialised.
     */
    private static class InstanceHolder {
        private final static CollectProgramDb INSTANCE = new CollectProgramDb();
    }
}
