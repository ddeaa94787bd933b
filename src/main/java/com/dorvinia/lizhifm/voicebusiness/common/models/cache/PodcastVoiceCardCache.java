/*
 * Caches podcast voice cards in a local SQLite table, one row per voice id holding cover URL,
 * title, subtitle and the text of one operate tag. PodcastVoiceCardTable gives the create
 * statement and the upgrade that adds the tag column. The singleton from getInstance does the
 * reads and writes through the shared DatabaseManager. save first deletes any row for the card's
 * voice id and then writes a new one, and queryByVoiceIds rebuilds cards from those rows, turning
 * a stored tag back into a VoiceOperateTag.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.common.base.Joiner;
import com.dorvinia.lizhifm.common.base.models.bean.voice.PodcastVoiceCard;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：播客节目卡片封面
 *
 */
public class PodcastVoiceCardCache {
    public static String tableName = "podcast_voice_card";
    private static String voiceIdColumn = "voice_id";
    private static String coverUrlColumn = "cover_url";
    private static String titleColumn = "title";
    private static String subTitleColumn = "sub_title";
    private static String voiceOperateTagColumn = "voice_operate_tag";
    private DatabaseManager database = DatabaseManager.getInstance();


    public static class PodcastVoiceCardTable implements BuildTable {

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + PodcastVoiceCardCache.tableName + " ( "
                            + voiceIdColumn + " INTEGER"
                            + " , " + coverUrlColumn + " TEXT"
                            + " , " + titleColumn + " TEXT"
                            + " , " + voiceOperateTagColumn + " TEXT"
                            + " , " + subTitleColumn + " TEXT"
                            + " )"
            };
        }

        @Override
        public String getName() {
            return PodcastVoiceCardCache.tableName;
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Runs only when an upgrade crosses version 74: 73 to 75 adds the column, 74 to 75
            // does not, because that table already has it.
            if (oldVersion < 74 && newVersion >= 74) {
                addOperateTagColumn(db);
            }
        }

        private void addOperateTagColumn(DatabaseManager db) {
            StringBuilder builder = new StringBuilder();
            // The empty-string default gives rows written before the upgrade '', which
            // queryByVoiceIds treats the same as no tag.
            builder.append("ALTER TABLE ")
                    .append(PodcastVoiceCardCache.tableName)
                    .append(" ADD COLUMN ")
                    .append(voiceOperateTagColumn)
                    .append(" TEXT DEFAULT ''");
            db.execSQL(builder.toString());
        }
    }

    public static PodcastVoiceCardCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created once, when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static final PodcastVoiceCardCache instance = new PodcastVoiceCardCache();
    }

    public List<PodcastVoiceCard> queryByVoiceIds(List<Long> voiceIds) {
        List<PodcastVoiceCard> cards = new ArrayList<>();
        // The ids are joined straight into the SQL, e.g. [12, 34] gives "... where voice_id in
        // (12,34)"; Guava's Joiner throws on a null element.
        String sql = " select * from " + tableName + " where "  + voiceIdColumn + " in (" + Joiner.on(",").join(voiceIds) + ")";
        Cursor cursor =  database.rawQuery(sql, new String[0]);
        while (cursor.moveToNext()) {
            PodcastVoiceCard card = new PodcastVoiceCard();
            card.voiceId = cursor.getLong(cursor.getColumnIndex(voiceIdColumn));
            card.coverUrl = cursor.getString(cursor.getColumnIndex(coverUrlColumn));
            card.title = cursor.getString(cursor.getColumnIndex(titleColumn));
            card.subTitle = cursor.getString(cursor.getColumnIndex(subTitleColumn));
            String operateTag = cursor.getString(cursor.getColumnIndex(voiceOperateTagColumn));
            // Only the tag text is stored, so a restored tag gets id 0; an empty or null column
            // adds no tag to the card.
            if (!StringUtils2.isEmpty(operateTag)) {
                card.voiceOperateTags.add(new VoiceOperateTag(0L, operateTag));
            }
            cards.add(card);
        }
        cursor.close();
        return cards;
    }

    public void saveFromProto(LZModelsPtlbuf.podcastVoiceCard protoCard) {
        if (protoCard != null) {
            save(new PodcastVoiceCard(protoCard));
        }
    }

    public void save(PodcastVoiceCard card) {
        if (card != null) {
            // The table has no key on voice_id, so this delete is what keeps one row per voice;
            // replace by itself would not remove the old row.
            deleteByVoiceId(card.voiceId);
            ContentValues cv = new ContentValues();
            cv.put(voiceIdColumn, card.voiceId);
            cv.put(coverUrlColumn, card.coverUrl);
            cv.put(titleColumn, card.title);
            cv.put(subTitleColumn, card.subTitle);
            // Only the first operate tag is kept, and no tags stores '' so a later query adds
            // none; voiceOperateTags must not be null here.
            String operateTag = card.voiceOperateTags.isEmpty() ? "" : card.voiceOperateTags.get(0).tagText;
            cv.put(voiceOperateTagColumn, operateTag);
            database.replace(tableName, null, cv);
        }
    }

    public int deleteByVoiceId(long voiceId) {
        String where = voiceIdColumn + "=" + voiceId;
        return database.delete(tableName, where, null);
    }
}
