/*
 * Stores the player's listening history and an ordered list of program groups in two SQLite
 * tables: playlist, with one row per radio, program and reverse flag, and playradiolist, with one
 * row per radio and a signed radio_index. Every call goes through the shared DatabaseManager.
 * Before most operations the code checks whether that manager object is a SQLiteDatabase and, if
 * so, sends the call through NBSSQLiteInstrumentation's static wrappers. The static minRadioIndex
 * and maxRadioIndex mirror the lowest and highest radio_index; they are loaded once when the
 * lazily built singleton is constructed and are then moved by insertRadio. Each table has an
 * active column: setActiveProgram and activateRadio clear it and set it inside transactions.
 * PlaylistTable creates both tables and an index, and migrates older schemas step by step.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Track;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IPlayListStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

@NBSInstrumented
public class PlaylistStorage implements IPlayListStorage {

    /**
     * Assigned once in the constructor and used by every method. Its beginTransaction returns a
     * handle that must be passed to both setTransactionSuccessful and endTransaction.
     */
    private DatabaseManager database;

    /**
     * Lowest radio_index known to be in playradiolist. It is static, so every caller shares it:
     * insertRadio lowers it when prepending and raises it while trimming appended lists. With the
     * defaults 0 and -1, a first append gets index 0 and a first prepend gets index -1.
     */
    private static int minRadioIndex = 0;
    /**
     * Highest radio_index known to be in playradiolist. insertRadio raises it when appending, and
     * nextGroupId reads it to find the most recently appended entry.
     */
    private static int maxRadioIndex = -1;

    /**
     * The JVM initializes this holder, and so runs the private constructor, only on the first
     * getInstance call. Class initialization is serialized by the language, so only one instance
     * is created.
     */
    private static class InstanceHolder {
        private static final PlaylistStorage instance = new PlaylistStorage();
    }

    public static PlaylistStorage getInstance() {
        return InstanceHolder.instance;
    }

    private PlaylistStorage() {
        // The range is loaded here, before any insertRadio call can use the static bounds.
        this.database = DatabaseManager.getInstance();
        initRadioIndexRange();
    }

    private void initRadioIndexRange() {
        Cursor cursor = null;
        if (!((Object) database instanceof SQLiteDatabase)) {
            // Column 0 is MAX and column 1 is MIN. An aggregate query without GROUP BY yields one
            // row even when the table is empty, so moveToFirst succeeds in that case too.
            cursor = database.rawQuery("SELECT MAX(radio_index), MIN(radio_index) FROM playradiolist", null);
        } else {
            // The instrumented wrapper receives the same SQL. The same two-way dispatch recurs for
            // each rawQuery, update, replace, insert and delete below.
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) database, "SELECT MAX(radio_index), MIN(radio_index) FROM playradiolist", null);
        }

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    maxRadioIndex = cursor.getInt(0);
                    minRadioIndex = cursor.getInt(1);
                }
            } catch (Exception e) {
                // On an exception the bounds keep whatever values they held before the failing
                // read.
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * 添加播过的节目
     *
     * @param radioId  节目组id
     * @param voice    节目实体类
     * @param position 收听进度
     * @param deleted  是否已经删除
     */
    public void addHistory(long radioId, Voice voice, int position, boolean deleted,boolean reverse) {
        // Writes a full snapshot of the voice so that getVoice can rebuild it from this row
        // through fillVoiceFromCursor when VoiceDao has no copy. voice, playProperty.track with
        // both of its bands, and detailProperty must be non-null, or a NullPointerException is
        // thrown before anything is written.
        LogUtils.debug(" addHistory" + voice);
        ContentValues values = new ContentValues();
        values.put("radio_id", radioId);
        values.put("program_id", voice.voiceId);
        values.put("position", position);
        // Wall-clock milliseconds. getPlaylist orders by this value and picks each program's
        // newest row with it.
        values.put("date", System.currentTimeMillis());

        values.put("name", voice.name);
        values.put("duration", voice.duration);
        values.put("createTime", voice.createTime);
        values.put("lb_file", voice.playProperty.track.lowBand.file);
        values.put("lb_formate", voice.playProperty.track.lowBand.formate);
        values.put("lb_samplerate", voice.playProperty.track.lowBand.sampleRate);
        values.put("lb_bitrate", voice.playProperty.track.lowBand.bitRate);
        // The flag is stored as 1 or 0, and fillVoiceFromCursor turns any non-zero value back into
        // true.
        values.put("lb_stereo", voice.playProperty.track.lowBand.stereo ? 1 : 0);
        values.put("lb_size", voice.playProperty.track.lowBand.size);
        values.put("hb_file", voice.playProperty.track.highBand.file);
        values.put("hb_formate", voice.playProperty.track.highBand.formate);
        values.put("hb_samplerate", voice.playProperty.track.highBand.sampleRate);
        values.put("hb_bitrate", voice.playProperty.track.highBand.bitRate);
        values.put("hb_stereo", voice.playProperty.track.highBand.stereo ? 1 : 0);
        values.put("hb_size", voice.playProperty.track.highBand.size);
        values.put("jockey", voice.jockeyId);
        values.put("shareUrl", voice.detailProperty.shareUrl);
        values.put("image_url", voice.imageUrl);
        // The other methods compare deleted and reverse against the integers 0 and 1, so these
        // booleans must land as those values.
        values.put("deleted", deleted);
        values.put("reverse", reverse);

        if (!((Object) database instanceof SQLiteDatabase)) {
            // The replace resolves conflicts on the primary key (radio_id, program_id, reverse),
            // so replaying a program overwrites its row instead of adding a second one. Columns
            // missing from values, such as active, are NULL in the new row, so the row is not
            // active until setActiveProgram runs again.
            database.replace("playlist", null, values);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "playlist", null, values);
        }
    }

    /**
     * 设置目前正在播放的节目组和节目
     *
     * @param radioId   节目组id
     * @param programId 节目id
     */
    public synchronized void setActiveProgram(long radioId, long programId, boolean reverse) {
        // 这几个节目组id不记录播放状态
        if (radioId == 1L ||
                radioId == 4L ||
                radioId == 5L) {
            // The method returns before a transaction is opened, so playlist is not touched for
            // these groups.
            return;
        }

        // The handle from beginTransaction goes to both calls at the end of the method.
        // Synchronizing on the singleton also serializes this method with activateRadio.
        int ticket = database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("active", 0);

        // Only the active row for this radio and direction is cleared. Other radios, and this
        // radio with the other reverse value, keep their own active program.
        String whereClause =
                "active=1 AND radio_id = " + radioId + " AND reverse = " + (reverse ? 1 : 0);

        if (!((Object) database instanceof SQLiteDatabase)) {
            database.update("playlist", values, whereClause, null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "playlist", values, whereClause, null);
        }
        // A programId of 0 or less only clears the active row, after which getActiveProgramId
        // returns 0 for this radio and direction. values is reused here and now carries active = 1
        // and a fresh date.
        if (programId > 0) {
            values.put("active", 1);
            values.put("date", System.currentTimeMillis());
            // This updates an existing row only. If addHistory never stored this radio, program
            // and direction, nothing becomes active.
            whereClause = "radio_id=" + radioId + " AND program_id = " + programId + " AND reverse = " + (reverse ? 1 : 0);
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.update("playlist", values, whereClause, null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "playlist", values, whereClause, null);
            }
            // Clears deleted on every row of the program across all radios, so the program shows
            // again in getPlaylist.
            setDeleted(programId, 0);
        }
        database.setTransactionSuccessful(ticket);
        database.endTransaction(ticket);
    }

    /**
     * Sets deleted on every row of programId. A programId of 0 or less drops the WHERE clause, so
     * setDeleted(0, 1) hides the whole history from getPlaylist.
     */
    public void setDeleted(long programId, int del) {
        String programClause = "";
        if (programId > 0) {
            programClause = " WHERE program_id = " + programId;
        }
        database.execSQL("UPDATE playlist SET deleted = " + del + programClause);
    }

    /**
     * 修改节目进度
     *
     * @param programId 节目id
     * @param position  进度
     */
    public void updatePosition(final String programId, final int position) {
        // Zero and negative positions are ignored except -1: 0 and -5 return here, while -1 and 30
        // are written.
        if (position <= 0 && position != -1) {
            return;
        }
        // The write is handed to RxDB.fetchTask as a task whose loadData performs the update and
        // returns true.
        RxDB.fetchTask(new RxDB.RxDataTask() {
            @Override
            public Object loadData() {
                return updatePositionInDb();
            }

            // Updates every row for the program, whatever its radio or reverse flag. The id is
            // passed as a bound argument rather than concatenated into the clause.
            public Boolean updatePositionInDb() {
                ContentValues values = new ContentValues(1);
                values.put("position", position);
                String whereClause = "program_id = ?";
                String[] whereArgs = new String[]{String.valueOf(programId)};

                if (!((Object) database instanceof SQLiteDatabase)) {
                    database.update("playlist", values, whereClause, whereArgs);
                } else {
                    NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "playlist", values, whereClause, whereArgs);
                }
                return true;
            }
        });
    }

    @Override
    public Cursor getPlaylist() {
        // Only rows with deleted = 0 are grouped. SQLite fills the bare columns of each program_id
        // group from the row that holds MAX(date), so each program yields one row, the one from
        // its latest play, and the result is newest first. The caller must close the returned
        // cursor.
        String sql = "SELECT * FROM playlist WHERE deleted = 0 GROUP BY program_id HAVING MAX(date) = date ORDER BY date DESC";
        if (!((Object) database instanceof SQLiteDatabase)) {
            return database.rawQuery(sql, null);
        }
        return NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) database, sql, null);
    }

    public Cursor queryActiveByRadio(long radioId, boolean reverse) {
        // Returns the open cursor; the caller is responsible for closing it.
        String where = "radio_id = " + radioId + " AND active = 1 AND reverse = " + (reverse ? 1 : 0);
        Cursor cursor = database.query("playlist", null, where, null, null);
        return cursor;
    }

    /**
     * 返回当前播放节目组中得到播放状态的节目id
     *
     * @param radioId 节目组id
     * @return 如果没有返回零
     */
    public long getActiveProgramId(long radioId, boolean reverse) {
        // Only the first matching row is read. When no row matches, or the read throws and is
        // logged, the method returns 0.
        long programId = 0L;
        Cursor cursor = queryActiveByRadio(radioId, reverse);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    programId = cursor.getLong(cursor.getColumnIndex("program_id"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return programId;
    }

    public Cursor queryByRadioAndProgram(long radioId, long programId, boolean reverse) {
        // Matches one exact history row, since these three columns form the playlist primary key.
        String where = "radio_id = " + radioId + " AND program_id = " + programId + " AND reverse = " + (reverse ? 1 : 0);
        return database.query("playlist", null, where, null, null);
    }

    public Cursor queryByProgram(long programId) {
        // Matches every row of the program under any radio and either reverse value.
        String where = "program_id = " + programId;
        return database.query("playlist", null, where, null, null);
    }

    @Override
    public boolean isProgrmaInHistory(long id) {
        // Returns true when any row exists, including rows marked deleted, and false when the
        // query yields null or throws.
        Cursor cursor = queryByProgram(id);
        boolean hasProgram = false;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    hasProgram = true;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return hasProgram;
    }

    public Integer getProgramPosition(long id) {
        Cursor cursor = queryByProgram(id);
        Integer position = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 2 is position in the playlist column order (radio_id, program_id,
                // position). The method returns null when the program has no row. When it has
                // several rows, the query does not fix which one comes first.
                position = cursor.getInt(2);
            }
            cursor.close();
        }
        return position;
    }

    /**
     * insertRadio deletes the radio's playradiolist row before inserting it again, so recommend
     * and from_text are read first and carried over. A radio with no row gets 0 and an empty
     * string.
     */
    public long addRadio(boolean isNext, long radioId, int type, boolean reverse) {
        String from_text = "";
        int recommend = 0;
        Cursor cursor = database.query("playradiolist", null, "radio_id = " + radioId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    recommend = cursor.getInt(cursor.getColumnIndex("recommend"));
                    from_text = cursor.getString(cursor.getColumnIndex("from_text"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return insertRadio(isNext, radioId, type, recommend, from_text, reverse);
    }

    /**
     * The delete, the trim and the insert run in one transaction. Re-adding a radio that is
     * already listed moves it to the chosen end of the list.
     */
    public long insertRadio(boolean isNext, long radioId, int type, int recommend, String fromText, boolean reverse) {
        int ticket = database.beginTransaction();
        //删除该节点，再插入新的节点
        int delCount;
        if (!((Object) database instanceof SQLiteDatabase)) {
            delCount = database.delete("playradiolist", "radio_id=" + radioId, null);
        } else {
            delCount = NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "playradiolist", "radio_id=" + radioId, null);
        }
        // The delete count is only logged here; delCount is reset before it is used for trimming.
        if (delCount > 0) {
            LogUtils.debug("CarFM delete from playRadioList table radioId = %s when add the radioid", radioId);
        }
        //删除超出列表长度的节点
        Cursor cursor = null;
        if (!((Object) database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery("SELECT COUNT(radio_id) FROM playradiolist", null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) database, "SELECT COUNT(radio_id) FROM playradiolist", null);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Rows are counted after the delete above and before the insert below, so a
                    // count of 103 trims 3 rows and the insert then leaves 101. Trimming works
                    // from the end opposite the insert: appending (isNext) removes the lowest
                    // indexes and prepending removes the highest.
                    if (cursor.getInt(0) > 100) {
                        delCount = 0;
                        // 按实际删除的行数计数，直到删够超出的数量
                        while (delCount < cursor.getInt(0) - 100) {
                            if (isNext) {
                                if (!((Object) database instanceof SQLiteDatabase)) {
                                    // The post-increment deletes at the current lowest index and
                                    // then moves the bound up. An index with no row adds 0 to
                                    // delCount, so the loop steps over gaps in radio_index.
                                    delCount += database.delete("playradiolist", "radio_index = " + minRadioIndex++, null);
                                } else {
                                    delCount += NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "playradiolist", "radio_index = " + minRadioIndex++, null);
                                }
                            } else {
                                if (!((Object) database instanceof SQLiteDatabase)) {
                                    // This mirrors the branch above: it deletes at the current
                                    // highest index and then moves the bound down.
                                    delCount += database.delete("playradiolist", "radio_index = " + maxRadioIndex--, null);
                                } else {
                                    delCount += NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "playradiolist", "radio_index = " + maxRadioIndex--, null);
                                }
                            }
                        }
                        if (delCount > 0) {
                            LogUtils.debug("CarFM delete from playRadioList table count = %s when add the radioid because the row_num > %s", radioId, 100);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }


        ContentValues values = new ContentValues(3);
        values.put("radio_id", radioId);

        int index;
        // Appending pre-increments the upper bound, so with maxRadioIndex at 7 the new row gets 8
        // and the bound becomes 8. Prepending with minRadioIndex at -2 gives -3, so indexes can go
        // negative. Ordering by radio_index gives the list order.
        if (isNext) {
            index = ++maxRadioIndex;
        } else {
            index = --minRadioIndex;
        }

        values.put("radio_index", index);
        values.put("type", type);
        values.put("recommend", recommend);
        values.put("from_text", fromText);
        values.put("reverse", reverse);

        long id;
        if (!((Object) database instanceof SQLiteDatabase)) {
            // The row id returned by the insert is also the method's result.
            id = database.insert("playradiolist", null, values);
        } else {
            id = NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) database, "playradiolist", null, values);
        }
        // Commits the delete, the trim and the insert together using the handle opened at the
        // start.
        database.setTransactionSuccessful(ticket);
        database.endTransaction(ticket);
        return id;
    }

    public int deleteGroup(long radioId) {
        // Removes the radio from playradiolist and all of its history rows under both reverse
        // values. It returns the total number of rows deleted from the two tables. No transaction
        // is used, and the static index bounds are not changed.
        LogUtils.debug("CarFM deleteGroup radioId=%s", radioId);
        int count = 0;

        if (!((Object) database instanceof SQLiteDatabase)) {
            count += database.delete("playradiolist", "radio_id=" + radioId, null);
        } else {
            count += NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "playradiolist", "radio_id=" + radioId, null);
        }


        if (!((Object) database instanceof SQLiteDatabase)) {
            count += database.delete("playlist", "radio_id = " + radioId, null);
        } else {
            count += NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "playlist", "radio_id = " + radioId, null);
        }

        return count;
    }

    public synchronized void activateRadio(long radioId, int playlistType, String playlistName, boolean reverse) {
        // Synchronized on the singleton, which serializes it with setActiveProgram. It clears
        // active on every radio and then marks only radioId. Because radio_id is UNIQUE, at most
        // one row stays active, and getActiveRadioId, getActiveRadioAndType and nextGroupId each
        // read that row. If radioId has no row, the commit leaves no radio active.
        int ticket = database.beginTransaction();
        ContentValues values = new ContentValues();

        values.put("active", 0);
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.update("playradiolist", values, "active=1", null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "playradiolist", values, "active=1", null);
        }

        // values is reused: the same update that sets active = 1 also stores this radio's
        // direction, playlist type and name.
        values.put("active", 1);
        values.put("reverse", reverse);
        values.put("playlist_type", playlistType);
        values.put("playlist_name", playlistName);
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.update("playradiolist", values, "radio_id=" + radioId, null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "playradiolist", values, "radio_id=" + radioId, null);
        }
        database.setTransactionSuccessful(ticket);
        database.endTransaction(ticket);
    }

    public long getActiveRadioId() {
        // Returns 0 when no radio is active, when the query yields null, or when the read throws.
        Cursor cursor = database.query("playradiolist",
                new String[]{"radio_id"},
                "active=1", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    @NonNull
    public long[] getActiveRadioAndType() {
        // The array is never null: index 0 holds radio_id and index 1 holds playlist_type, and
        // both stay 0 when no radio is active.
        long[] data = new long[2];
        Cursor cursor = database.query("playradiolist",
                new String[]{"radio_id", "playlist_type"},
                "active=1", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    data[0] = cursor.getLong(0);
                    data[1] = cursor.getInt(1);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return data;
    }

    public String getActiveRadioName() {
        // Returns an empty string when no radio is active or the read fails.
        Cursor cursor = database.query("playradiolist",
                new String[]{"playlist_name"},
                "active=1", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    public long nextGroupId(boolean upOrDOwn) {
        // Finds the neighbour of the active group among type 22 rows. true picks the smallest
        // radio_index above the active one; false picks the largest below it. For example, with
        // the active row at index 5 and type 22 rows at 3, 7 and 9, true gives the radio at 7 and
        // false the radio at 3. With no active row the subquery yields NULL, no row compares, and
        // id stays 0.
        String sql = "SELECT radio_id FROM playradiolist WHERE type = 22 AND radio_index"
                + (upOrDOwn ? " > " : " < ")
                + "(SELECT radio_index FROM playradiolist WHERE active = 1)"
                + " ORDER BY radio_index" + (upOrDOwn ? " ASC " : " DESC ")
                + " LIMIT 1";
        LogUtils.info("sql = %s, isNext = %s", sql, upOrDOwn);

        Cursor cursor = null;
        long id = 0L;

        if (!((Object) database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) database, sql, null);
        }

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(0);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        LogUtils.info("nextGroup id = %s", id);
        // This fallback runs only when no neighbour was found and no radio is active. If the table
        // has any rows, it returns the type 22 radio at maxRadioIndex, which is the most recently
        // appended entry. It returns 0 when that row is missing or has another type.
        if (id <= 0 && getActiveRadioId() <= 0) {
            Cursor countCursor;
            if (!((Object) database instanceof SQLiteDatabase)) {
                countCursor = database.rawQuery("SELECT COUNT(radio_id) FROM playradiolist", null);
            } else {
                countCursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) database, "SELECT COUNT(radio_id) FROM playradiolist", null);
            }

            if (countCursor != null) {
                try {
                    if (countCursor.moveToFirst()) {
                        if (countCursor.getInt(0) > 0) {
                            sql = "SELECT radio_id FROM playradiolist WHERE type = 22 AND radio_index = " + maxRadioIndex;

                            Cursor radioCursor;
                            if (!((Object) database instanceof SQLiteDatabase)) {
                                radioCursor = database.rawQuery(sql, null);
                            } else {
                                radioCursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) database, sql, null);
                            }

                            if (radioCursor != null) {
                                try {
                                    if (radioCursor.moveToFirst()) {
                                        id = radioCursor.getLong(0);
                                    }
                                } catch (Exception e) {
                                    LogUtils.error(e);
                                } finally {
                                    radioCursor.close();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    countCursor.close();
                }
            }
        }

        LogUtils.info("playlistStorage nextGroup sql query isNext + " + upOrDOwn + " and return id = %s", id);
        return id;
    }

    public int deleteProgram(long radioId, long programId) {
        int delCount;
        // The clause leaves out reverse, so rows under both reverse values are deleted.
        String where = "radio_id = " + radioId + " AND program_id = " + programId;

        if (!((Object) database instanceof SQLiteDatabase)) {
            delCount = database.delete("playlist", where, null);
        } else {
            delCount = NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "playlist", where, null);
        }

        // The result is 1 whenever anything was deleted, not the row count. The follow-up count
        // covers the whole playlist table: only when the table is empty does deleteGroup also
        // remove the radio's playradiolist row.
        if (delCount > 0) {
            Cursor cursor = null;
            if (!((Object) database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery("SELECT COUNT(radio_id) FROM playlist", null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) database, "SELECT COUNT(radio_id) FROM playlist", null);
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) == 0) {
                        deleteGroup(radioId);
                    }
                }
                cursor.close();
            }
            return 1;
        }

        return 0;
    }

    public int getRadioType(long radioId) {
        // Reads the type column from the radio's row and returns 0 when the radio is absent or the
        // read fails.
        Cursor cursor = database.query("playradiolist", null, "radio_id = " + radioId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("type"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    public int getRadioPlaylistType(long radioId) {
        // Reads the playlist_type column that activateRadio stores, and returns 0 when the radio
        // is absent.
        Cursor cursor = database.query("playradiolist", null, "radio_id = " + radioId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("playlist_type"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    public Voice getVoice(long radioId, long voiceId) {
        LogUtils.debug("PlayListManager: getVoice radioI=%s,voiceId=%s", radioId, voiceId);
        // The VoiceDao copy takes precedence. Only when it returns null is the voice rebuilt from
        // the playlist snapshot, using the reverse value currently stored for the radio in
        // playradiolist. The method returns null when neither source has the voice.
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);
        if (voice == null) {
            String where = "radio_id = " + radioId + " AND program_id = " + voiceId + " AND reverse = " + (isReverse(radioId) ? 1 : 0);
            Cursor cursor = database.query("playlist", null, where, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        voice = new Voice();
                        fillVoiceFromCursor(voice, cursor);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return voice;
    }

    private void fillVoiceFromCursor(Voice voice, Cursor cursor) {
        // Reads back the columns that addHistory writes. The fresh Voice must already have
        // playProperty and detailProperty set, and the new Track must come with lowBand and
        // highBand set, or the assignments below throw.
        voice.voiceId = cursor.getLong(cursor.getColumnIndex("program_id"));
        voice.name = cursor.getString(cursor.getColumnIndex("name"));
        voice.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        voice.createTime = cursor.getInt(cursor.getColumnIndex("createTime"));
        // The track is replaced with a new Track before the bands are filled, so no band data from
        // an existing track is kept.
        voice.playProperty.track = new Track();
        voice.playProperty.track.lowBand.file = cursor.getString(cursor.getColumnIndex("lb_file"));
        voice.playProperty.track.lowBand.formate = cursor.getString(cursor.getColumnIndex("lb_formate"));
        voice.playProperty.track.lowBand.sampleRate = cursor.getInt(cursor.getColumnIndex("lb_samplerate"));
        voice.playProperty.track.lowBand.bitRate = cursor.getInt(cursor.getColumnIndex("lb_bitrate"));
        voice.playProperty.track.lowBand.stereo = (cursor.getInt(cursor.getColumnIndex("lb_stereo")) != 0);
        voice.playProperty.track.lowBand.size = cursor.getInt(cursor.getColumnIndex("lb_size"));
        voice.playProperty.track.highBand.file = cursor.getString(cursor.getColumnIndex("hb_file"));
        voice.playProperty.track.highBand.formate = cursor.getString(cursor.getColumnIndex("hb_formate"));
        voice.playProperty.track.highBand.sampleRate = cursor.getInt(cursor.getColumnIndex("hb_samplerate"));
        voice.playProperty.track.highBand.bitRate = cursor.getInt(cursor.getColumnIndex("hb_bitrate"));
        voice.playProperty.track.highBand.stereo = (cursor.getInt(cursor.getColumnIndex("hb_stereo")) != 0);
        voice.playProperty.track.highBand.size = cursor.getInt(cursor.getColumnIndex("hb_size"));
        voice.jockeyId = cursor.getLong(cursor.getColumnIndex("jockey"));
        voice.detailProperty.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
        voice.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
    }

    public void resetTypeOneRadios() {
        // addTypeColumn gave type 1 to radio_id 1, so after this call no radio has type 1.
        String sql = "UPDATE playradiolist SET type = 0 WHERE type = 1";
        database.execSQL(sql);
    }

    public boolean hasRadio(long id) {
        Cursor cursor = database.query("playradiolist", null, "radio_id=" + id, null, null);
        if (cursor != null) {
            try {
                // Counts rows in any state; the finally block still closes the cursor after this
                // return.
                return cursor.getCount() > 0;
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    public int getRecommend(long mRadioId) {
        Cursor cursor = database.query("playradiolist", null, "radio_id = " + mRadioId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Returns the recommend column of the radio, or 0 when the radio is absent or
                    // the read fails.
                    return cursor.getInt(cursor.getColumnIndex("recommend"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    public boolean isReverse(long radioId) {
        Cursor cursor = database.query("playradiolist", null, "radio_id = " + radioId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Returns true only when the stored value is exactly 1. An absent radio or a
                    // failed read gives false.
                    return cursor.getInt(cursor.getColumnIndex("reverse")) == 1;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Schema definition given to the database layer through BuildTable: getName names the table,
     * onCreate lists the statements for a fresh database, and onUpdate migrates an older one.
     */
    @NBSInstrumented
    public static class PlaylistTable implements BuildTable {

        @Override
        public String getName() {
            return "playlist";
        }

        @Override
        public String[] onCreate() {
            // Order matters: rebuildPlaylistWithVoices runs the last entry, and
            // rebuildPlaylistWithReverse runs entries 0 and 2, so reordering this array changes
            // those migrations.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS playlist ( radio_id INT8, program_id INT8,position INT,active INT,date INT8, real_radio_id INT, name TEXT, duration INT, createTime INT, lb_file TEXT, lb_formate TEXT, lb_samplerate INT, lb_bitrate INT, lb_stereo INT, lb_size INT, hb_file TEXT, hb_formate TEXT, hb_samplerate INT, hb_bitrate INT, hb_stereo INT, hb_size INT, jockey INT, shareUrl TEXT,image_url TEXT,deleted INT,reverse INT, PRIMARY KEY(radio_id, program_id, reverse))",
                    "CREATE TABLE IF NOT EXISTS playradiolist ( radio_id INTEGER UNIQUE, active INT, radio_index INT, type INT, recommend INT, from_text TEXT, playlist_type INT,playlist_name TEXT,reverse INT)",
                    "CREATE INDEX IF NOT EXISTS  program_id_index_on_playlist ON playlist ( program_id )"
            };
        }

        @Override
        public void onUpdate(DatabaseManager database, int from, int to) {
            LogUtils.debug("Table %s update version from %s to %s", getName(), from, to);
            // The cases have no break until after 24, so execution starts at the old version and
            // runs every later step the target reaches. For example, an upgrade from 14 to 30 runs
            // addRecommendColumn, addFromTextColumn, addReverseColumns and
            // rebuildPlaylistWithReverse in that order. A starting version above 24 falls to
            // default and skips the switch entirely.
            switch (from) {
                case 1:
                case 2:
                case 3:
                    if (to > 3) {
                        rebuildRadioTable(database);
                    }
                case 4:
                case 5:
                    if (to > 5) {
                        addTypeColumn(database);
                    }
                case 6:
                case 7:
                case 8:
                    if (to > 8) {
                        long start = System.currentTimeMillis();
                        rebuildPlaylistWithVoices(database);
                        LogUtils.info("update version from cost %s", (System.currentTimeMillis() - start));
                    }
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    if (to > 13) {
                        addImageAndDeleted(database);
                    }
                case 14:
                    if (to > 14) {
                        addRecommendColumn(database);
                    }
                case 15:
                case 16:
                    if (to > 16) {
                        addFromTextColumn(database);
                    }
                case 17:
                case 18:
                case 19:
                case 20:
                    if (to > 20) {
                        addReverseColumns(database);
                    }
                case 21:
                case 22:
                case 23:
                case 24:
                    if (to > 24) {
                        rebuildPlaylistWithReverse(database);
                    }
                    break;
                default:
            }

            // These two checks run after the switch for any upgrade. An upgrade from 20 to 61
            // first runs the migration steps and then empties both tables here.
            if (from < 61 && to >= 61) {
                clearTables(database);
            }

            // Crossing version 81 adds the playlist_type and playlist_name columns that
            // activateRadio writes.
            if (from < 81 && to >= 81) {
                addPlaylistTypeColumns(database);
            }
        }

        private void clearTables(DatabaseManager database) {
            // Only rows are removed; both tables and their schemas stay in place.
            database.execSQL("DELETE FROM playlist");
            database.execSQL("DELETE FROM playradiolist");
        }

        private void addPlaylistTypeColumns(DatabaseManager database) {
            database.execSQL("ALTER TABLE playradiolist ADD COLUMN playlist_type INT DEFAULT 0");
            database.execSQL("ALTER TABLE playradiolist ADD COLUMN playlist_name TEXT");
        }

        private void rebuildRadioTable(DatabaseManager database) {
            // Splits the oldest schema in two. Each playlist row's radio_id and active value are
            // copied into the new playradiolist, with the playlist rowid as radio_index so that
            // list order follows insertion order. playlist is then rebuilt with five columns;
            // every copied row gets active 1 and a date equal to the migration time.
            database.execSQL("CREATE TABLE IF NOT EXISTS playradiolist ( radio_id INTEGER UNIQUE, active INT, radio_index INT)");
            database.execSQL("INSERT INTO playradiolist(radio_id, active, radio_index) SELECT radio_id, active, rowid FROM playlist");
            database.execSQL("ALTER TABLE playlist RENAME TO sqlitemanager_temp_table_8063990059");
            database.execSQL("CREATE TABLE IF NOT EXISTS playlist ( radio_id INT8, program_id INT8,position INT,active INT,date INT8)");
            database.execSQL("INSERT INTO playlist (radio_id,program_id,position,active,date) SELECT radio_id,program_id,position, 1,"
                    + System.currentTimeMillis() + " FROM sqlitemanager_temp_table_8063990059");
            database.execSQL("DROP TABLE sqlitemanager_temp_table_8063990059");
        }

        private void addTypeColumn(DatabaseManager database) {
            // Every existing radio first gets type 0, then radio_id 1 is set to type 1 and
            // radio_id 2 to type 2.
            database.execSQL("ALTER TABLE playradiolist ADD COLUMN type INT");
            ContentValues values = new ContentValues(1);
            values.put("type", 0);
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.update("playradiolist", values, null, null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "playradiolist", values, null, null);
            }
            values.put("type", 1);
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.update("playradiolist", values, "radio_id = 1", null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "playradiolist", values, "radio_id = 1", null);
            }
            values.put("type", 2);
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.update("playradiolist", values, "radio_id = 2", null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "playradiolist", values, "radio_id = 2", null);
            }
        }

        private void rebuildPlaylistWithVoices(DatabaseManager database) {
            // Rebuilds playlist with the metadata columns, filled by joining the old rows to the
            // voices table on program_id = voiceId. Because the join is an inner join, old history
            // rows with no matching voice are not copied. real_radio_id is taken from
            // voices.jockeyId.
            database.execSQL("ALTER TABLE playlist RENAME TO playlist_01");
            database.execSQL("CREATE TABLE IF NOT EXISTS playlist ( radio_id INT8, program_id INT8,position INT,active INT,date INT8, real_radio_id INT, name TEXT, duration INT, createTime INT, lb_file TEXT, lb_formate TEXT, lb_samplerate INT, lb_bitrate INT, lb_stereo INT, lb_size INT, hb_file TEXT, hb_formate TEXT, hb_samplerate INT, hb_bitrate INT, hb_stereo INT, hb_size INT, jockey INT, shareUrl TEXT)");
            database.execSQL(onCreate()[onCreate().length - 1]);
            database.execSQL("INSERT INTO playlist(radio_id, program_id, position, active, date, real_radio_id, name, duration, createTime, lb_file, lb_formate, lb_samplerate, lb_bitrate, lb_stereo, lb_size, hb_file, hb_formate, hb_samplerate, hb_bitrate, hb_stereo, hb_size, jockey, shareUrl)"
                    + " SELECT playlist_01.radio_id, playlist_01.program_id, position, active, date, voices.jockeyId, name, duration, createTime, lb_file, lb_formate, lb_samplerate, lb_bitrate, lb_stereo, lb_size, hb_file, hb_formate, hb_samplerate, hb_bitrate, hb_stereo, hb_size, jockey, shareUrl"
                    + " FROM voices JOIN playlist_01 ON playlist_01.program_id = voices.voiceId");
            database.execSQL("DROP TABLE playlist_01");
        }

        private void addImageAndDeleted(DatabaseManager database) {
            // Existing rows get deleted = 0 because getPlaylist filters on deleted = 0, and a NULL
            // would not match that filter.
            database.execSQL("ALTER TABLE playlist ADD COLUMN image_url TEXT");
            database.execSQL("ALTER TABLE playlist ADD COLUMN deleted INT");
            database.execSQL("UPDATE playlist SET deleted = 0");
        }

        private void addRecommendColumn(DatabaseManager database) {
            // Existing radios get 0, the same default that addRadio uses for a radio with no row.
            database.execSQL("ALTER TABLE playradiolist ADD COLUMN recommend INT");
            database.execSQL("UPDATE playradiolist SET recommend = 0");
        }

        private void addFromTextColumn(DatabaseManager database) {
            // Adds the from_text column, which addRadio reads back and insertRadio writes.
            database.execSQL("ALTER TABLE playradiolist ADD COLUMN from_text TEXT");
            database.execSQL("UPDATE playradiolist SET recommend = 0");
        }

        private void addReverseColumns(DatabaseManager database) {
            // Existing rows get 0 in both tables, so isReverse returns false and the reverse = 0
            // clauses match the old data.
            database.execSQL("ALTER TABLE playradiolist ADD COLUMN reverse INT");
            database.execSQL("UPDATE playradiolist SET reverse = 0");

            database.execSQL("ALTER TABLE playlist ADD COLUMN reverse INT");
            database.execSQL("UPDATE playlist SET reverse = 0");
        }

        private void rebuildPlaylistWithReverse(DatabaseManager database) {
            // Recreates playlist from onCreate()[0], whose primary key is (radio_id, program_id,
            // reverse), and also runs onCreate()[2]. SELECT * relies on playlist_01 having the
            // same 26 columns in the same order. REPLACE keeps one row for each key when old rows
            // share one.
            database.execSQL("ALTER TABLE playlist RENAME TO playlist_01");
            database.execSQL(onCreate()[0]);
            database.execSQL(onCreate()[2]);
            database.execSQL("REPLACE INTO playlist(radio_id, program_id, position, active, date, real_radio_id, name, duration, createTime, lb_file, lb_formate, lb_samplerate, lb_bitrate, lb_stereo, lb_size, hb_file, hb_formate, hb_samplerate, hb_bitrate, hb_stereo, hb_size, jockey, shareUrl, image_url, deleted, reverse)"
                    + " SELECT * FROM playlist_01");
            database.execSQL("DROP TABLE playlist_01");
        }
    }
}
