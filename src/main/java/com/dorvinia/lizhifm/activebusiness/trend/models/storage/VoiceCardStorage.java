/*
 * Caches voice cards in the voice_card SQLite table, one row per card id. saveCard writes every
 * field with replace, and getCard queries by id and passes the cursor to readCard, which builds
 * the card and closes the cursor.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.core.model.trend.VoiceCard;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

public class VoiceCardStorage {
    private DatabaseManager db;

    public VoiceCardStorage(DatabaseManager db) {
        this.db = db;
    }

    public void saveCard(VoiceCard card) {
        ContentValues values = new ContentValues();

        values.put("voice_card_id", card.id);
        values.put("voice_card_name", card.name);
        values.put("voice_card_jockey_id", card.jockeyId);
        values.put("voice_card_jockey_name", card.jockeyName);
        values.put("voice_card_waveband", card.waveband);
        values.put("voice_card_cover", card.cover);
        values.put("voice_card_duration", card.duration);

        // voice_card_id is UNIQUE, so saving a card whose id is already stored replaces that row.
        db.replace("voice_card", null, values);
    }

    /**
     * Returns null when no row matches or the query gives no cursor. On a match readCard closes
     * the cursor, and the else branch closes it otherwise.
     */
    public VoiceCard getCard(long voiceCardId) {
        VoiceCard card = null;

        Cursor cursor = db.query("voice_card", null, "voice_card_id = " + voiceCardId, null, null);
        if (null != cursor && cursor.moveToNext()) {
            card = readCard(cursor);
        } else if (null != cursor) {
            cursor.close();
        }

        return card;
    }

    /**
     * Any exception while reading a column gives null rather than a partly filled card; the
     * finally block always closes the cursor, so the caller must not use it afterwards.
     */
    private VoiceCard readCard(Cursor cursor) {
        VoiceCard card = null;

        try {
            card = new VoiceCard();

            card.id = cursor.getLong(cursor.getColumnIndex("voice_card_id"));
            card.cover = cursor.getString(cursor.getColumnIndex("voice_card_cover"));
            card.name = cursor.getString(cursor.getColumnIndex("voice_card_name"));
            card.jockeyId = cursor.getLong(cursor.getColumnIndex("voice_card_jockey_id"));
            card.jockeyName = cursor.getString(cursor.getColumnIndex("voice_card_jockey_name"));
            card.waveband = cursor.getString(cursor.getColumnIndex("voice_card_waveband"));
            card.duration = cursor.getInt(cursor.getColumnIndex("voice_card_duration"));

            return card;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static class VoiceCardTable implements BuildTable {
        @Override public String getName() {
            return "voice_card";
        }

        /**
         * voice_card_row is only a surrogate key; lookups and replaces go by the UNIQUE
         * voice_card_id.
         */
        @Override public String[] onCreate() {
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS voice_card (voice_card_row INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "voice_card_id INTEGER UNIQUE, "
                            + "voice_card_name TEXT, "
                            + "voice_card_jockey_id INTEGER, "
                            + "voice_card_jockey_name TEXT, "
                            + "voice_card_waveband INTEGER, "
                            + "voice_card_cover TEXT, "
                            + "voice_card_duration INTEGER)"
            };
        }

        /**
         * No upgrade steps, so the table keeps the shape onCreate gives it.
         */
        @Override public void onUpdate(DatabaseManager dbManager, int i, int i1) {
        }
    }
}
