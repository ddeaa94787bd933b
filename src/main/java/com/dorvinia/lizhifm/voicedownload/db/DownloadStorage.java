/*
 * Stores one row per voice download in the "downloads" table through the shared DatabaseManager,
 * and maps each row to a Download and back by column name. Rows are matched by program_id, which
 * the schema declares unique, so each voice has at most one row. Most writes then tell an optional
 * DownloadHelperListener which voice changed; the batch save through addDownloads and the status
 * sweep in clear tell it nothing. Reads return Download lists, voice-id lists, counts or raw
 * Cursors; the list and count helpers close their cursors themselves, while a caller that takes a
 * Cursor must close it.
 */
package com.dorvinia.lizhifm.voicedownload.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The "downloads" table: one row per voice (or material) download, keyed by program_id.
 * download_status: 1 waiting, 2 downloading, 4 paused, 8 finished, 16 failed. Finished lists are
 * ordered by the user's order type: 0 download time, 1 name (pinyin), 2 manual order.
 */
public class DownloadStorage {

    public static final String TABLE = "downloads";
    /**
     * The finished status. Most finished-only queries filter on it, and saveDownload uses it to
     * choose between completion and change events.
     */
    private static final int STATUS_FINISHED = 8;

    /**
     * Events carry only the voice id; a listener reads the row again if it needs the data.
     */
    public interface OnDownloadDataChangedListener {
        void onDownloadDataChanged(long voiceId);

        void onDownloadCompleted(long voiceId);

        void onDownloadDelete(long voiceId);
    }

    /**
     * The storage's owner: told of every change, and of finished downloads to back up.
     */
    public interface DownloadHelperListener extends OnDownloadDataChangedListener {
        void backUpDownload(boolean isBackUp, Download download);
    }

    private final DatabaseManager db;
    /**
     * Optional; every write checks it for null, so with no listener set the rows are still
     * written.
     */
    private DownloadHelperListener listener;

    public DownloadStorage(DatabaseManager db) {
        this.db = db;
    }

    public void setDownloadHelperListener(DownloadHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the order type to an ORDER BY: 1 sorts by pinyin name, 2 by manual index (highest
     * first, newer rows first on ties), and 0 or any other value by newest change.
     */
    private static String orderBy(int orderType) {
        switch (orderType) {
            case 1:
                return "name_pinyin ASC";
            case 2:
                return "order_index DESC, last_modify_time DESC";
            default:
                return "last_modify_time DESC";
        }
    }

    private Cursor query(String selection, String[] args, String orderBy) {
        return db.query(TABLE, null, selection, args, orderBy);
    }

    /**
     * Turns every row into a fresh Download and always closes the cursor, even when mapping
     * throws; a null cursor gives an empty list.
     */
    private List<Download> list(Cursor cursor) {
        List<Download> downloads = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Download download = new Download();
                    updateDownloadFromCursor(download, cursor);
                    downloads.add(download);
                }
            } finally {
                cursor.close();
            }
        }
        return downloads;
    }

    /**
     * Reads every matching row and keeps the first, so the query's order decides which row wins;
     * null when none match.
     */
    private Download first(Cursor cursor) {
        List<Download> downloads = list(cursor);
        return downloads.isEmpty() ? null : downloads.get(0);
    }

    /**
     * Collects only program_id from each row, in the cursor's order, and closes the cursor.
     */
    private List<Long> voiceIds(Cursor cursor) {
        List<Long> ids = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex("program_id")));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }

    private int count(String selection, String[] args) {
        // Builds e.g. "SELECT COUNT(*) FROM downloads WHERE download_status <> ?"; a null
        // selection counts the whole table with no WHERE.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + (selection == null ? "" : " WHERE " + selection), args);
        if (cursor == null) {
            return 0;
        }
        try {
            // An empty result or a null cursor counts as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Turns each value into a bind argument: args(42L, 8) gives {"42", "8"}, and a null value
     * becomes "null".
     */
    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /** By the table's row id (_id). */
    public Download getDownload(long id) {
        return first(query("_id = ?", args(id), null));
    }

    /** By the remote file's url. */
    public Download getDownload(String url) {
        // A null url returns null without any query.
        return url == null ? null : first(query("url = ?", new String[]{url}, null));
    }

    public Download findDownload(long voiceId) {
        return first(query("program_id = ?", args(voiceId), null));
    }

    /** A finished download of the voice, or null. */
    public Download queryDownload(long voiceId) {
        // Matches only status 8, so a waiting, running, paused or failed row of the voice gives
        // null.
        return first(query("program_id = ? AND download_status = ?", args(voiceId, STATUS_FINISHED), null));
    }

    public boolean hasDownload(long voiceId) {
        return queryDownload(voiceId) != null;
    }

    /**
     * _id is left out, so the database assigns it; booleans are stored as 1 or 0, and
     * updateDownloadFromCursor reads 1 back as true.
     */
    private static ContentValues toValues(Download d) {
        ContentValues v = new ContentValues();
        v.put("program_id", d.voiceId);
        v.put("radio_id", d.radioId);
        v.put("name", d.name);
        v.put("name_pinyin", d.namePinyin);
        v.put("jockey", d.jockeyId);
        v.put("jockey_name", d.jockeyName);
        v.put("duration", d.duration);
        v.put("create_time", d.createTime);
        v.put("last_modify_time", d.lastModifyTime);
        v.put("url", d.url);
        v.put("backup_url", d.backupUrl);
        v.put("remote_url", d.remoteUrl);
        v.put("format", d.format);
        v.put("sample_rate", d.sampleRate);
        v.put("bit_rate", d.bitRate);
        v.put("stereo", d.stereo ? 1 : 0);
        v.put("size", d.size);
        v.put("total_size", d.totalSize);
        v.put("downloaded_size", d.downloadedSize);
        v.put("download_path", d.filePath);
        v.put("download_status", d.status);
        v.put("share_url", d.shareUrl);
        v.put("image_url", d.imageUrl);
        v.put("channel", d.channel);
        v.put("priority", d.priority);
        v.put("quality", d.quality);
        v.put("order_index", d.orderIndex);
        v.put("played", d.played ? 1 : 0);
        v.put("extend_fields", d.extendFields);
        v.put("type", d.type);
        v.put("material_id", d.materialId);
        return v;
    }

    /**
     * Needs every column in the cursor; the queries here pass null columns, which selects them
     * all. Any stored value but 1 reads as false for stereo and played.
     */
    public void updateDownloadFromCursor(Download d, Cursor c) {
        d.id = c.getLong(c.getColumnIndex("_id"));
        d.voiceId = c.getLong(c.getColumnIndex("program_id"));
        d.radioId = c.getLong(c.getColumnIndex("radio_id"));
        d.name = c.getString(c.getColumnIndex("name"));
        d.namePinyin = c.getString(c.getColumnIndex("name_pinyin"));
        d.jockeyId = c.getLong(c.getColumnIndex("jockey"));
        d.jockeyName = c.getString(c.getColumnIndex("jockey_name"));
        d.duration = c.getInt(c.getColumnIndex("duration"));
        d.createTime = c.getInt(c.getColumnIndex("create_time"));
        d.lastModifyTime = c.getLong(c.getColumnIndex("last_modify_time"));
        d.url = c.getString(c.getColumnIndex("url"));
        d.backupUrl = c.getString(c.getColumnIndex("backup_url"));
        d.remoteUrl = c.getString(c.getColumnIndex("remote_url"));
        d.format = c.getString(c.getColumnIndex("format"));
        d.sampleRate = c.getInt(c.getColumnIndex("sample_rate"));
        d.bitRate = c.getInt(c.getColumnIndex("bit_rate"));
        d.stereo = c.getInt(c.getColumnIndex("stereo")) == 1;
        d.size = c.getInt(c.getColumnIndex("size"));
        d.totalSize = c.getInt(c.getColumnIndex("total_size"));
        d.downloadedSize = c.getInt(c.getColumnIndex("downloaded_size"));
        d.filePath = c.getString(c.getColumnIndex("download_path"));
        d.status = c.getInt(c.getColumnIndex("download_status"));
        d.shareUrl = c.getString(c.getColumnIndex("share_url"));
        d.imageUrl = c.getString(c.getColumnIndex("image_url"));
        d.channel = c.getInt(c.getColumnIndex("channel"));
        d.priority = c.getInt(c.getColumnIndex("priority"));
        d.quality = c.getInt(c.getColumnIndex("quality"));
        d.orderIndex = c.getInt(c.getColumnIndex("order_index"));
        d.played = c.getInt(c.getColumnIndex("played")) == 1;
        d.extendFields = c.getString(c.getColumnIndex("extend_fields"));
        d.type = c.getInt(c.getColumnIndex("type"));
        d.materialId = c.getString(c.getColumnIndex("material_id"));
    }

    /** Inserts the download (replacing a row of the same voice) and returns its row id, also set on it. */
    public long insertDownload(Download download) {
        // With program_id unique, a replace removes an existing row of the same voice and inserts
        // the new one. The id is set on the download only when positive, yet the listener is told
        // either way.
        long id = db.replace(TABLE, null, toValues(download));
        if (id > 0) {
            download.id = id;
        }
        if (listener != null) {
            listener.onDownloadDataChanged(download.voiceId);
        }
        return id;
    }

    public void updateDownload(Download download) {
        // Changes only an existing row of the voice; with none, nothing is written, though the
        // listener is still told.
        db.update(TABLE, toValues(download), "program_id = ?", args(download.voiceId));
        if (listener != null) {
            listener.onDownloadDataChanged(download.voiceId);
        }
    }

    /**
     * Writes the download, inserting it when the voice has no row yet. With notify the listener
     * hears of the change, and of the completion when it is finished.
     */
    public void saveDownload(Download download, boolean notify) {
        // Updates the voice's row first and inserts only when no row matched, so a second save of
        // the same voice never adds a row.
        if (db.update(TABLE, toValues(download), "program_id = ?", args(download.voiceId)) <= 0) {
            long id = db.insert(TABLE, null, toValues(download));
            if (id > 0) {
                download.id = id;
            }
        }
        if (notify && listener != null) {
            // A finished save asks the listener to back it up and then reports completion instead
            // of a plain change.
            if (download.status == STATUS_FINISHED) {
                listener.backUpDownload(true, download);
                listener.onDownloadCompleted(download.voiceId);
            } else {
                listener.onDownloadDataChanged(download.voiceId);
            }
        }
    }

    public boolean addDownloads(List<Download> downloads) {
        // All saves share one transaction, marked successful only after every save returns;
        // endTransaction runs in any case. The saves pass notify as false, so the listener hears
        // nothing from the batch, and the method returns true whenever it returns.
        int ticket = db.beginTransaction();
        try {
            for (Download download : downloads) {
                saveDownload(download, false);
            }
            db.setTransactionSuccessful(ticket);
        } finally {
            db.endTransaction(ticket);
        }
        return true;
    }

    public void deleteDownload(long voiceId) {
        // Read before the delete so the listener can be handed the removed row;
        // backUpDownload(false) is only called when a row existed, while onDownloadDelete is
        // always sent.
        Download download = findDownload(voiceId);
        db.delete(TABLE, "program_id = ?", args(voiceId));
        if (listener != null) {
            if (download != null) {
                listener.backUpDownload(false, download);
            }
            listener.onDownloadDelete(voiceId);
        }
    }

    /** Pauses every waiting or running download: nothing downloads without the service. */
    public void clear() {
        // Sets every waiting (1) or downloading (2) row to paused (4); finished and failed rows
        // keep their status, and no listener is told.
        ContentValues values = new ContentValues();
        values.put("download_status", 4);
        db.update(TABLE, values, "download_status = ? OR download_status = ?", args(1, 2));
    }

    /** Marks the voice's download as played. */
    public void resetDownload(long voiceId) {
        // Sets only the played flag to 1, whatever the status.
        ContentValues values = new ContentValues();
        values.put("played", 1);
        db.update(TABLE, values, "program_id = ?", args(voiceId));
        if (listener != null) {
            listener.onDownloadDataChanged(voiceId);
        }
    }

    public int updateStatus(int status, long voiceId) {
        ContentValues values = new ContentValues();
        values.put("download_status", status);
        // The number of rows changed, 0 when the voice has no row; the listener is told either
        // way.
        int rows = db.update(TABLE, values, "program_id = ?", args(voiceId));
        if (listener != null) {
            listener.onDownloadDataChanged(voiceId);
        }
        return rows;
    }

    public List<Download> getAllDownloads() {
        return list(query(null, null, "last_modify_time DESC"));
    }

    /** Finished downloads whose name has no pinyin yet. */
    public List<Download> getDownloadList() {
        // Finished rows whose name_pinyin is NULL or empty, i.e. those with no pinyin stored yet.
        return list(query("download_status = ? AND (name_pinyin IS NULL OR name_pinyin = '')", args(STATUS_FINISHED), null));
    }

    public List<Download> getDownloadsByStatus(int status) {
        // Queue order: lower priority value first, then the older row.
        return list(query("download_status = ?", args(status), "priority ASC, _id ASC"));
    }

    /** Downloads of one status, at most limit of them (all for 0 or less). */
    public List<Download> getDownloadPage(int status, int limit) {
        // Passes the limit as a string, or null for no cap, so a limit of 0 or less returns every
        // row of the status.
        return list(db.query(TABLE, null, "download_status = ?", args(status), "priority ASC, _id ASC",
                limit > 0 ? String.valueOf(limit) : null));
    }

    /** Finished downloads of a radio. */
    public List<Download> getDownloadsByGroup(long radioId) {
        return list(query("download_status = ? AND radio_id = ?", args(STATUS_FINISHED, radioId), "last_modify_time DESC"));
    }

    /** The next unfinished download to run, or null. */
    public Download getNextDownload() {
        // Status DESC puts a running row (2) before waiting ones (1). A waiting row of priority 0
        // and a running row of priority 5 give the running one; among waiting rows the lowest
        // priority value, then the oldest _id, wins.
        return first(query("download_status = ? OR download_status = ?", args(1, 2), "download_status DESC, priority ASC, _id ASC"));
    }

    public Cursor getAllCursor() {
        // Every row, newest change first. This and the other Cursor methods hand the open cursor
        // to the caller, who must close it.
        return query(null, null, "last_modify_time DESC");
    }

    /** Finished downloads in the given order type. */
    public Cursor getCursorByStatus(int orderType) {
        return query("download_status = ?", args(STATUS_FINISHED), orderBy(orderType));
    }

    /** Finished downloads of a radio. */
    public Cursor getCursorByVoiceId(long radioId) {
        return query("download_status = ? AND radio_id = ?", args(STATUS_FINISHED, radioId), "last_modify_time DESC");
    }

    /** Unfinished downloads, in queue order. */
    public Cursor getDownloadCursor() {
        // Every status but finished, so paused and failed rows are included, in queue order.
        return query("download_status <> ?", args(STATUS_FINISHED), "priority ASC, _id ASC");
    }

    /** Finished downloads whose name holds the text, of one radio when radioId is positive. */
    public Cursor queryDownloads(String text, long radioId) {
        // Null text becomes "%%", which matches every non-null name; a % or _ typed in the text
        // acts as a LIKE wildcard.
        String like = "%" + (text == null ? "" : text) + "%";
        if (radioId > 0) {
            return query("download_status = ? AND name LIKE ? AND radio_id = ?", new String[]{String.valueOf(STATUS_FINISHED), like, String.valueOf(radioId)}, "last_modify_time DESC");
        }
        return query("download_status = ? AND name LIKE ?", new String[]{String.valueOf(STATUS_FINISHED), like}, "last_modify_time DESC");
    }

    public Cursor rawQuery(String sql) {
        // Runs the SQL exactly as given, with no bind arguments.
        return db.rawQuery(sql, null);
    }

    public List<Long> getAllVoiceIds() {
        // Oldest row first.
        return voiceIds(query(null, null, "_id ASC"));
    }

    /** Finished voice ids in the given order type. */
    public List<Long> getVoiceIdsByStatus(int orderType) {
        // Same order as getCursorByStatus; voiceIds closes the cursor.
        return voiceIds(getCursorByStatus(orderType));
    }

    public List<Long> getVoiceIdsByJockey(long jockeyId) {
        return voiceIds(query("jockey = ?", args(jockeyId), "last_modify_time DESC"));
    }

    /** Downloads not finished yet. */
    public int getPendingCount() {
        // Counts waiting, running, paused and failed rows alike.
        return count("download_status <> ?", args(STATUS_FINISHED));
    }

    /** Downloads waiting or running. */
    public int getDownloadCount() {
        return count("download_status = ? OR download_status = ?", args(1, 2));
    }

    public int countDownloadsByStatus(int status) {
        return count("download_status = ?", args(status));
    }

    public int getTotalCount() {
        return count(null, null);
    }

    /** Finished downloads whose file is still on disk. */
    public int getDownloadTotal() {
        int total = 0;
        // A finished row counts only if its path is set and a file exists there; rows whose file
        // was removed from disk are left out.
        for (Download download : list(query("download_status = ?", args(STATUS_FINISHED), null))) {
            if (download.filePath != null && new File(download.filePath).exists()) {
                total++;
            }
        }
        return total;
    }

    /**
     * Gives the DatabaseManager the table's name and its CREATE statement.
     */
    public static class StorageHelper implements BuildTable {

        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // Column names must match toValues and updateDownloadFromCursor. The UNIQUE program_id
            // is what makes insertDownload's replace swap a voice's row and lets every write
            // target a row by program_id.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "program_id INTEGER UNIQUE, radio_id INTEGER, name TEXT, name_pinyin TEXT, jockey INTEGER, "
                    + "jockey_name TEXT, duration INTEGER, create_time INTEGER, last_modify_time INTEGER, url TEXT, "
                    + "backup_url TEXT, remote_url TEXT, format TEXT, sample_rate INTEGER, bit_rate INTEGER, "
                    + "stereo INTEGER, size INTEGER, total_size INTEGER, downloaded_size INTEGER, download_path TEXT, "
                    + "download_status INTEGER, share_url TEXT, image_url TEXT, channel INTEGER, priority INTEGER, "
                    + "quality INTEGER, order_index INTEGER, played INTEGER, extend_fields TEXT, type INTEGER, "
                    + "material_id TEXT)"};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
