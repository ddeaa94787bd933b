/*
 * Caches playlist cards in the playlist_card table, one row per playlist id, through a singleton.
 * Saving first deletes any row with the card's playlistId and then writes the new one, which keeps
 * ids unique even though the table declares no key. Reading fetches the cards for a list of ids
 * with a single IN query. PlaylistCardTable creates the table and, on upgrades that cross version
 * 70, adds the description and description icon URL columns. The column constants are shared by
 * the queries and the table definition, so a rename must keep the two in step.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.common.base.Joiner;
import com.dorvinia.lizhifm.common.base.models.bean.voice.PlaylistCard;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class PlaylistCardStorage {

    private DatabaseManager db = DatabaseManager.getInstance();

    private static String TABLE_NAME = "playlist_card";
    private static String COLUMN_PLAYLIST_ID = "playlist_id";
    private static String COLUMN_COVER_URL = "cover_url";
    private static String COLUMN_TITLE = "title";
    private static String COLUMN_SUB_TITLE = "sub_title";
    private static String COLUMN_DESCRIPTION = "description";
    private static String COLUMN_DESCRIPTION_ICON_URL = "descriptionIconUrl";

    private static class SingletonHolder {
        private static final PlaylistCardStorage INSTANCE = new PlaylistCardStorage();
    }

    public static PlaylistCardStorage getInstance() {
        return PlaylistCardStorage.SingletonHolder.INSTANCE;
    }

    /**
     * Cards come back in the order the query returns rows, not the order of playlistIds. Ids with
     * no stored row give no card, and a repeated id does not repeat its card. A null element makes
     * Guava's Joiner throw NullPointerException, and exceptions here are not caught.
     */
    public List<PlaylistCard> getPlaylistCards(List<Long> playlistIds) {
        List<PlaylistCard> result = new ArrayList<>();
        Cursor cursor;
        // Ids are written into the SQL as literals instead of bound arguments. Example: [3, 7]
        // produces "select * from playlist_card where playlist_id in (3,7)".
        String sql = " select * from " + TABLE_NAME + " where " + COLUMN_PLAYLIST_ID + " in ("
                + Joiner.on(",").join(playlistIds) + ")";
        cursor = db.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            PlaylistCard playlistCard = new PlaylistCard();
            playlistCard.playlistId = cursor.getLong(cursor.getColumnIndex(COLUMN_PLAYLIST_ID));
            playlistCard.coverUrl = cursor.getString(cursor.getColumnIndex(COLUMN_COVER_URL));
            playlistCard.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            playlistCard.subTitle = cursor.getString(cursor.getColumnIndex(COLUMN_SUB_TITLE));
            playlistCard.description = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
            playlistCard.descriptionIconUrl = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION_ICON_URL));
            result.add(playlistCard);
        }
        cursor.close();
        return result;
    }

    public void savePlaylistCardProto(LZModelsPtlbuf.playlistCard playlistCardProto) {
        if (playlistCardProto != null) {
            // The PlaylistCard constructor converts the proto; a null proto is ignored.
            PlaylistCard playlistCard = new PlaylistCard(playlistCardProto);
            savePlaylistCard(playlistCard);
        }
    }

    public void savePlaylistCard(PlaylistCard playlistCard) {
        if (playlistCard != null) {
            // The delete is needed because the table has no key, so replace cannot match an
            // existing row and would simply insert a duplicate.
            deletePlaylistCard(playlistCard.playlistId);
            ContentValues values = new ContentValues();
            values.put(COLUMN_PLAYLIST_ID, playlistCard.playlistId);
            values.put(COLUMN_COVER_URL, playlistCard.coverUrl);
            values.put(COLUMN_TITLE, playlistCard.title);
            values.put(COLUMN_SUB_TITLE, playlistCard.subTitle);
            values.put(COLUMN_DESCRIPTION, playlistCard.description);
            values.put(COLUMN_DESCRIPTION_ICON_URL, playlistCard.descriptionIconUrl);
            db.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * Returns the number of rows deleted, which is 0 when the id is not stored.
     */
    public int deletePlaylistCard(long playlistId) {
        int affectNumber = 0;
        affectNumber = db.delete(TABLE_NAME,
                COLUMN_PLAYLIST_ID + "=" + playlistId, null);

        return affectNumber;
    }

    public static class PlaylistCardTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE_NAME;
        }

        public String[] onCreate() {
            // A fresh table already includes the description columns, so onUpdate only matters for
            // tables created by older schemas.
            String createStickyTable = "CREATE TABLE IF NOT EXISTS " + getName() + " ( "
                    + COLUMN_PLAYLIST_ID + " INTEGER , "
                    + COLUMN_COVER_URL + " TEXT , "
                    + COLUMN_TITLE + " TEXT , "
                    + COLUMN_DESCRIPTION + " TEXT , "
                    + COLUMN_DESCRIPTION_ICON_URL + " TEXT , "
                    + COLUMN_SUB_TITLE + " TEXT )";
            return new String[]{createStickyTable};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Example: upgrading from 69 to 72 adds the two columns, while upgrading from 70 to 72
            // does nothing.
            if (oldVersion < 70 && newVersion >= 70) {
                addDescriptionColumns(db);
            }
        }

        private void addDescriptionColumns(DatabaseManager db) {
            // The empty-string default fills rows that existed before the upgrade, so reading them
            // gives "" rather than null for the new columns.
            String addDescriptionCol = "ALTER TABLE " + getName() + " ADD COLUMN " + COLUMN_DESCRIPTION + " TEXT DEFAULT ''";
            db.execSQL(addDescriptionCol);
            String addDescriptionIconUrlCol = "ALTER TABLE " + getName() + " ADD COLUMN " + COLUMN_DESCRIPTION_ICON_URL + " TEXT DEFAULT  ''";
            db.execSQL(addDescriptionIconUrlCol);
        }
    }
}
