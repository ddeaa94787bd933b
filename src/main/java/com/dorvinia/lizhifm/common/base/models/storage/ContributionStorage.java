/*
 * Persists contribution records in one SQLite table through the shared DatabaseManager and maps
 * rows back into Contribution or Voice objects. Writes use replace, update and delete keyed by
 * contribution_id. Reads build selections by concatenating ids and an owner value, log any
 * exception, and close their cursor in a finally block. Several queries are scoped to the
 * logged-in user from the session database, with owner 0 used when nobody is logged in. Two
 * readers join the downloads table on program_id to pick up local file paths, one lookup goes
 * through the download manager by URL, and the nested table class supplies the CREATE statement.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.Track;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicedownload.DownloadManager;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance created through the holder idiom; every method works through the one
 * DatabaseManager taken in the private constructor.
 */
@NBSInstrumented
public class ContributionStorage {
    /**
     * Taken from DatabaseManager.getInstance() once and used for every query and write in this
     * class.
     */
    private DatabaseManager database;

    /**
     * Holder idiom: the JVM initializes INSTANCE on the first call to getInstance, so construction
     * is lazy and happens once without explicit locking.
     */
    private static class SingletonHolder {
        private static final ContributionStorage INSTANCE = new ContributionStorage();
    }

    public static ContributionStorage getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ContributionStorage() {
        database = DatabaseManager.getInstance();
    }

    /**
     * Overwrites only the status column of the row with this contribution_id and returns true when
     * at least one row changed, so an unknown id gives false. When the manager is an
     * SQLiteDatabase the update is routed through NBSSQLiteInstrumentation; otherwise it goes to
     * the manager directly.
     */
    public boolean updateStatus(long contributionId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        int result = (Object) database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "contribution", values, "contribution_id = " + contributionId, null) : database.update("contribution", values, "contribution_id = " + contributionId, null);
        return result > 0;
    }

    /**
     * Same path as updateStatus, but the caller supplies the column name, which is passed into
     * ContentValues as given and stored with a long value; it has to name a column of the
     * contribution table.
     */
    public boolean updateField(long contributionId, String field, long value) {
        ContentValues values = new ContentValues();
        values.put(field, value);
        int result = (Object) database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "contribution", values, "contribution_id = " + contributionId, null) : database.update("contribution", values, "contribution_id = " + contributionId, null);
        return result > 0;
    }

    /**
     * Deletes the row with this id and returns true only when a row was actually removed.
     */
    public boolean deleteContribution(long contributionId) {
        int result = (Object) database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "contribution", "contribution_id = " + contributionId, null) : database.delete("contribution", "contribution_id = " + contributionId, null);
        return result > 0;
    }

    /**
     * Returns a new list, which is empty when nothing matches or the cursor is null. By default it
     * keeps the owner's rows with status 1 or 2, ordered by contribute_time with the newest first.
     * When isRecordSource equals Contribution.IS_RECORD_SOURCE, it keeps status 1 or 3 and orders
     * by store_time instead. An exception while reading is logged, and the rows read up to that
     * point are returned.
     */
    public List<Contribution> getContributions(long owner, int isRecordSource) {
        List<Contribution> contributions = new ArrayList<Contribution>();
        String selection = "owner = " + owner + " AND (status = 1 or status = 2)";
        String sort = "contribute_time DESC ";

        if (isRecordSource == Contribution.IS_RECORD_SOURCE) {
            selection = "owner = " + owner + " AND (status = 1 or status = 3)";
            sort = "store_time DESC ";
        }

        Cursor cursor = database.query("contribution", null, selection, null, sort);
        if (cursor != null) {
            Contribution contribution;
            try {
                while (cursor.moveToNext()) {
                    contribution = new Contribution();
                    fillContribution(contribution, cursor);
                    contributions.add(contribution);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return contributions;
    }

    /**
     * Fills a Contribution from the first row for this id. Returns null when there is no such row,
     * when the cursor is null, or when reading throws (the error is logged).
     */
    public Contribution getContribution(long contributionId) {
        Contribution contribution = null;
        Cursor cursor = database.query("contribution", null, "contribution_id = " + contributionId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    contribution = new Contribution();
                    fillContribution(contribution, cursor);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return contribution;
    }

    /**
     * Reads only the status column. A missing row and a failed read both give 0, which callers
     * cannot tell apart from a stored status of 0.
     */
    public int getStatus(long contributionId) {
        int status = 0;
        Cursor cursor = database.query("contribution", null, "contribution_id = " + contributionId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("status");
                    status = cursor.getInt(index);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return status;
    }

    /**
     * Writes with replace, so an existing row with the same contribution_id is replaced and the
     * manager's replace result is returned. The jockey and the two track bands are only put when
     * present. Because replace rewrites the whole row, columns left out here become NULL rather
     * than keeping their earlier values.
     */
    public long saveContribution(Contribution contribution) {
        ContentValues values = new ContentValues();
        values.put("contribution_id", contribution.contributionId);
        values.put("program_name", contribution.name);
        values.put("contribute_time", contribution.contributeTime);
        values.put("create_time", contribution.createTime);
        values.put("duration", contribution.duration);
        values.put("owner", contribution.owner);
        values.put("status", contribution.status);
        values.put("message", contribution.message);
        values.put("image_url", contribution.imageUrl);
        // The jockey is saved to UserStorage first so that fillContribution can later turn
        // jockey_id back into a user.
        if (contribution.jockey != null) {
            UserStorage.getInstance().saveSimpleUser(contribution.jockey);
            values.put("jockey_id", contribution.jockey.userId);
        }

        values.put("download_id", contribution.downloadId);
        values.put("store_time", contribution.storeTime);

        if (contribution.track != null && contribution.track.highBand != null) {
            values.put("hb_file", contribution.track.highBand.file);
            values.put("hb_formate", contribution.track.highBand.formate);
            values.put("hb_samplerate", contribution.track.highBand.sampleRate);
            values.put("hb_bitrate", contribution.track.highBand.bitRate);
            values.put("hb_stereo", contribution.track.highBand.stereo);
            values.put("hb_size", contribution.track.highBand.size);
        }

        if (contribution.track != null && contribution.track.lowBand != null) {
            values.put("lb_file", contribution.track.lowBand.file);
            values.put("lb_formate", contribution.track.lowBand.formate);
            values.put("lb_samplerate", contribution.track.lowBand.sampleRate);
            values.put("lb_bitrate", contribution.track.lowBand.bitRate);
            values.put("lb_stereo", contribution.track.lowBand.stereo);
            values.put("lb_size", contribution.track.lowBand.size);
        }

        return (Object) database instanceof SQLiteDatabase ?
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "contribution", null, values) : database.replace("contribution", null, values);
    }

    /**
     * Copies the cursor's current row into the given Contribution, reading each column by name.
     * The jockey is rebuilt by looking up jockey_id in UserStorage and wrapping the result in a
     * SimpleUser. Both bands are written into contribution.track, whose highBand and lowBand must
     * already be non-null. Stereo is true only for a stored 1: a stored 1 gives true, while 0 or 2
     * give false.
     */
    private void fillContribution(Contribution contribution, Cursor cursor) {
        contribution.contributionId = cursor.getLong(cursor.getColumnIndex("contribution_id"));
        contribution.name = cursor.getString(cursor.getColumnIndex("program_name"));
        contribution.contributeTime = cursor.getInt(cursor.getColumnIndex("contribute_time"));
        contribution.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        User user = UserStorage.getInstance().getUser(cursor.getLong(cursor.getColumnIndex("jockey_id")));
        contribution.jockey = new SimpleUser(user);
        contribution.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
        contribution.message = cursor.getString(cursor.getColumnIndex("message"));
        contribution.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
        contribution.owner = cursor.getLong(cursor.getColumnIndex("owner"));
        contribution.status = cursor.getInt(cursor.getColumnIndex("status"));
        contribution.downloadId = cursor.getLong(cursor.getColumnIndex("download_id"));
        contribution.storeTime = cursor.getLong(cursor.getColumnIndex("store_time"));

        contribution.track.highBand.file = cursor.getString(cursor.getColumnIndex("hb_file"));
        contribution.track.highBand.formate = cursor.getString(cursor.getColumnIndex("hb_formate"));
        contribution.track.highBand.sampleRate = cursor.getInt(cursor.getColumnIndex("hb_samplerate"));
        contribution.track.highBand.bitRate = cursor.getInt(cursor.getColumnIndex("hb_bitrate"));
        contribution.track.highBand.stereo = cursor.getInt(cursor.getColumnIndex("hb_stereo")) == 1;
        contribution.track.highBand.size = cursor.getInt(cursor.getColumnIndex("hb_size"));

        contribution.track.lowBand.file = cursor.getString(cursor.getColumnIndex("lb_file"));
        contribution.track.lowBand.formate = cursor.getString(cursor.getColumnIndex("lb_formate"));
        contribution.track.lowBand.sampleRate = cursor.getInt(cursor.getColumnIndex("lb_samplerate"));
        contribution.track.lowBand.bitRate = cursor.getInt(cursor.getColumnIndex("lb_bitrate"));
        contribution.track.lowBand.stereo = cursor.getInt(cursor.getColumnIndex("lb_stereo")) == 1;
        contribution.track.lowBand.size = cursor.getInt(cursor.getColumnIndex("lb_size"));
    }

    /**
     * Returns ids only, for the session user (owner 0 when logged out). It uses the same status 1
     * or 2 filter and contribute_time ordering as the default branch of getContributions, so both
     * list the same rows in the same order.
     */
    public List<Long> getOwnerContributionIds() {
        List<Long> res = new ArrayList<Long>();
        SessionDBHelper dbHelper = SessionDbHolder.getSessionDb();
        long userId = dbHelper.isLoggedIn() ? dbHelper.getUid() : 0;
        Cursor cursor = database.query("contribution", new String[]{"contribution_id"}, "owner = " + userId + " AND (status = 1 or status = 2)", null, "contribute_time DESC ");
        if (cursor != null) {
            try {
                // The column index is looked up once before the loop because the projection holds
                // only contribution_id.
                int index = cursor.getColumnIndex("contribution_id");
                while (cursor.moveToNext()) {
                    res.add(cursor.getLong(index));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return res;
    }

    /**
     * Counts the session user's rows with status 1 or 3, the same statuses getContributions keeps
     * for record sources.
     */
    public int getPublishedCount() {
        return countContributions("status = 1 or status = 3");
    }

    /**
     * The where fragment is wrapped in parentheses before it is ANDed with the owner test, so an
     * OR inside it stays within the owner filter. For example, for user 42, "status = 1 or status
     * = 3" becomes owner = 42 AND (status = 1 or status = 3). Returns 0 when there is no row or
     * the read fails.
     */
    private int countContributions(String where) {
        int count = 0;
        SessionDBHelper dbHelper = SessionDbHolder.getSessionDb();

        long userId = dbHelper.isLoggedIn() ? dbHelper.getUid() : 0;
        Cursor cursor = database.query("contribution", new String[]{"COUNT(contribution_id)"}, "owner = " + userId + " AND (" + where + ")", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The projection is a single COUNT expression, so the value is read by
                    // position 0 rather than by column name.
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Builds a playback Voice from the session user's row with this id. Returns null when the row
     * is absent or belongs to another owner. Only identity, timing, jockey id and both track bands
     * are copied, and the band files come from the stored file columns rather than from a
     * download.
     */
    public Voice getVoice(long id) {
        Voice item = null;
        SessionDBHelper dbHelper = SessionDbHolder.getSessionDb();
        long userId = dbHelper.isLoggedIn() ? dbHelper.getUid() : 0;
        Cursor cursor = database.query("contribution", null, "owner = " + userId + " AND (" + "contribution_id = " + id + ")", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    item = new Voice();
                    item.voiceId = cursor.getLong(cursor.getColumnIndex("contribution_id"));
                    item.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                    item.name = cursor.getString(cursor.getColumnIndex("program_name"));
                    item.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    item.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
                    item.jockeyId = cursor.getLong(cursor.getColumnIndex("jockey_id"));
                    // A fresh Track replaces whatever playProperty held, so no band data from an
                    // earlier track carries over into the fields set below.
                    item.playProperty.track = new Track();

                    item.playProperty.track.highBand.file = cursor.getString(cursor.getColumnIndex("hb_file"));
                    item.playProperty.track.highBand.formate = cursor.getString(cursor.getColumnIndex("hb_formate"));
                    item.playProperty.track.highBand.sampleRate = cursor.getInt(cursor.getColumnIndex("hb_samplerate"));
                    item.playProperty.track.highBand.bitRate = cursor.getInt(cursor.getColumnIndex("hb_bitrate"));
                    item.playProperty.track.highBand.stereo = cursor.getInt(cursor.getColumnIndex("hb_stereo")) == 1;
                    item.playProperty.track.highBand.size = cursor.getInt(cursor.getColumnIndex("hb_size"));

                    item.playProperty.track.lowBand.file = cursor.getString(cursor.getColumnIndex("lb_file"));
                    item.playProperty.track.lowBand.formate = cursor.getString(cursor.getColumnIndex("lb_formate"));
                    item.playProperty.track.lowBand.sampleRate = cursor.getInt(cursor.getColumnIndex("lb_samplerate"));
                    item.playProperty.track.lowBand.bitRate = cursor.getInt(cursor.getColumnIndex("lb_bitrate"));
                    item.playProperty.track.lowBand.stereo = cursor.getInt(cursor.getColumnIndex("lb_stereo")) == 1;
                    item.playProperty.track.lowBand.size = cursor.getInt(cursor.getColumnIndex("lb_size"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return item;
    }

    /**
     * Joins contribution with downloads on contribution_id = downloads.program_id, so only
     * contributions that have a downloads row are returned. A contribution with several matching
     * download rows appears once per row. Results keep status 1 or 3 and are ordered by
     * store_time, newest first.
     */
    public List<Long> getDownloadedContributionIds() {
        List<Long> contributionIds = new ArrayList<Long>();
        SessionDBHelper dbHelper = SessionDbHolder.getSessionDb();
        long userId = dbHelper.isLoggedIn() ? dbHelper.getUid() : 0;
        Cursor cursor = database.query("contribution,downloads", new String[]{"contribution.contribution_id"}, "owner = " + userId + " AND (status = 1 or status = 3) AND contribution_id = downloads.program_id", null, "store_time DESC ");
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex("contribution_id");
                while (cursor.moveToNext()) {
                    contributionIds.add(cursor.getLong(index));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return contributionIds;
    }

    /**
     * Like getVoice, but joined with downloads, so it returns null unless a downloads row exists
     * for this id. Both bands take downloads.download_path as their file, so playback uses the
     * local copy whichever band is chosen. Format, rates and size still come from the stored band
     * columns. Unlike getVoice, no new Track is assigned; the bands are written into whatever
     * track the new Voice already holds.
     */
    public Voice getDownloadedVoice(long contributionId) {
        Voice item = null;
        SessionDBHelper dbHelper = SessionDbHolder.getSessionDb();
        long userId = dbHelper.isLoggedIn() ? dbHelper.getUid() : 0;
        Cursor cursor = database.query("contribution,downloads", new String[]{"contribution.*", "downloads.download_path"}, "owner = " + userId + " AND (" + "contribution_id = " + contributionId + ") AND contribution_id = downloads.program_id", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    item = new Voice();
                    item.voiceId = cursor.getLong(cursor.getColumnIndex("contribution_id"));
                    item.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                    item.name = cursor.getString(cursor.getColumnIndex("program_name"));
                    item.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    item.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
                    item.jockeyId = cursor.getLong(cursor.getColumnIndex("jockey_id"));

                    item.playProperty.track.highBand.file = cursor.getString(cursor.getColumnIndex("download_path"));
                    item.playProperty.track.highBand.formate = cursor.getString(cursor.getColumnIndex("hb_formate"));
                    item.playProperty.track.highBand.sampleRate = cursor.getInt(cursor.getColumnIndex("hb_samplerate"));
                    item.playProperty.track.highBand.bitRate = cursor.getInt(cursor.getColumnIndex("hb_bitrate"));
                    item.playProperty.track.highBand.stereo = cursor.getInt(cursor.getColumnIndex("hb_stereo")) == 1;
                    item.playProperty.track.highBand.size = cursor.getInt(cursor.getColumnIndex("hb_size"));

                    item.playProperty.track.lowBand.file = cursor.getString(cursor.getColumnIndex("download_path"));
                    item.playProperty.track.lowBand.formate = cursor.getString(cursor.getColumnIndex("lb_formate"));
                    item.playProperty.track.lowBand.sampleRate = cursor.getInt(cursor.getColumnIndex("lb_samplerate"));
                    item.playProperty.track.lowBand.bitRate = cursor.getInt(cursor.getColumnIndex("lb_bitrate"));
                    item.playProperty.track.lowBand.stereo = cursor.getInt(cursor.getColumnIndex("lb_stereo")) == 1;
                    item.playProperty.track.lowBand.size = cursor.getInt(cursor.getColumnIndex("lb_size"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return item;
    }

    /**
     * Resolves the URL to a Download through the download manager's storage, then finds the
     * contribution whose download_id equals that download's id. Returns null when no download is
     * known for the URL, no contribution points at it, or reading fails. No owner filter is
     * applied.
     */
    public Contribution getContributionByUrl(String url) {
        Contribution item = null;
        DownloadManager downloadManager = DownloadManager.getInstance();
        Download download = downloadManager.getStorage().getDownload(url);
        if (download != null) {
            Cursor cursor = database.query("contribution", null, "download_id = " + download.id, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        item = new Contribution();
                        fillContribution(item, cursor);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
        }

        return item;
    }

    /**
     * Schema provider for the contribution table. Because contribution_id is the INTEGER PRIMARY
     * KEY, replace in saveContribution overwrites the row with the same id instead of adding a
     * second one.
     */
    public static class ContributionTable implements BuildTable {

        @Override
        public String getName() {
            return "contribution";
        }

        @Override
        public String[] onCreate() {
            // IF NOT EXISTS lets this statement run again without error when the table is already
            // present.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + getName() + " ( " + "contribution_id INTEGER PRIMARY KEY, " + "program_name TEXT, " + "duration INT," + "create_time INTEGER, " + "message TEXT, " + "image_url TEXT, " + "lb_file TEXT, " + "lb_formate TEXT, " + "lb_samplerate INT, " + "lb_bitrate INT, " + "lb_stereo INT, " + "lb_size INT, " + "lb_download TEXT, " + "hb_file TEXT, " + "hb_formate TEXT, " + "hb_samplerate INT, " + "hb_bitrate INT, " + "hb_stereo INT, " + "hb_size INT, " + "hb_download TEXT, " + "jockey_id INT, " + "contribute_time INT, " + "owner INT, " + "status INT," + "download_id INT, " + "store_time INTEGER)"};
        }

        /**
         * No migration steps run for this table when the database version changes.
         */
        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {

        }
    }
}
