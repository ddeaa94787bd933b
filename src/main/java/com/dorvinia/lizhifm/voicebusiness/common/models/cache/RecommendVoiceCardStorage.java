/*
 * Caches the home recommendation cards in the recommend_voice_card table and links the ad cards
 * among them to AdvertisementStorage and ThirdAdCache. saveRecommendCards stores a page of
 * protobuf cards in one transaction, saving each card's third-party ad first when it has one and
 * passing the returned id to saveCard, which picks the stored voice_id by card type. A running
 * position counter on the singleton numbers rows in save order. loadCard reads a row back into a
 * RecommendVoiceCardRecord, update sets an ad row's action, and deleteCard removes a row with its
 * ad entries, following saveCard's type rule.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.storage.AdvertisementStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IRecommenVoiceCardStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.CardInfoCache;

import java.util.List;

/**
 * 类描述：推荐音频数据缓存
 *
 */
public class RecommendVoiceCardStorage implements IRecommenVoiceCardStorage {

    /**
     * Schema with an autoincrement _id; category_tags is in onCreate for new databases and is
     * added by onUpdate for databases created before version 75.
     */
    public static class RecommendVoiceCardTable implements BuildTable {

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS recommend_voice_card ( "
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT"
                            + ", voice_id INTEGER"
                            + ", card_cover_url TEXT"
                            + ", card_title TEXT"
                            + ", card_sub_title TEXT"
                            + ", card_hint TEXT"
                            + ", card_badge_text TEXT"
                            + ", page INT"
                            + ", type INT"
                            + ", report_data TEXT"
                            + ", ad_origin_action TEXT"
                            + ", action TEXT"
                            + ", ad_badge_text TEXT"
                            + ", ad_voice_id INTEGER"
                            + ", voice_operator_tag TEXT"
                            + ", category_tags TEXT"
                            + ", position INT"
                            + ")"
            };
        }

        @Override
        public String getName() {
            return "recommend_voice_card";
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Runs once for upgrades that cross 75: 74 to 76 adds the column, 75 to 76 does not.
            if (oldVersion < 75 && newVersion >= 75) {
                addCategoryTagsColumn(db);
            }
        }

        private void addCategoryTagsColumn(DatabaseManager db) {
            // Rows already present get '' for category_tags, which loadCard treats as no tag.
            db.execSQL("ALTER TABLE recommend_voice_card ADD COLUMN category_tags TEXT DEFAULT ''");
        }
    }

    private static class InstanceHolder {
        public static final RecommendVoiceCardStorage instance = new RecommendVoiceCardStorage();
    }

    public static RecommendVoiceCardStorage getInstance() {
        return InstanceHolder.instance;
    }

    private DatabaseManager database = DatabaseManager.getInstance();
    /**
     * Next value for the position column; only saveCard changes it, by incrementing, and it lasts
     * as long as the singleton, so numbering goes on across pages and calls.
     */
    private int position;

    public void saveRecommendCards(List<LZModelsPtlbuf.recommendVoiceCard> cards, int page) {
        // Every card of the call is written inside this one transaction, which is committed after
        // the loop.
        int t = database.beginTransaction();
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            LZModelsPtlbuf.recommendVoiceCard protoCard = cards.get(i);
            // For a card without an ad wrapper the protobuf getter returns the default wrapper, so
            // type reads 0 and no ad is stored.
            int type = protoCard.getThirdAdWrapper().getType();
            long adVoiceId = type != 0 && protoCard.hasThirdAdWrapper() ? AdvertisementStorage.getInstance().addOrUpdateAdvertisement(protoCard.getThirdAdWrapper(), true, 1) : 0;
            // saveCard returns the result of database.replace, or 0 when nothing was written, not
            // the voice id.
            long voiceId = saveCard(protoCard, adVoiceId, type, page);
            if (voiceId > 0 && type != 0) {
                // The exposure event is posted only for ad cards that were written, with the
                // saveCard result minus one as its index argument, e.g. 8 gives 7.
                VoiceCobubUtils.postRcmdLoadAdExposureEvent(AppContext.getContext(),
                        "EVENT_RCMD_AD_LOAD",
                        page,
                        (int) (voiceId - 1),
                        AppContext.getContext().getResources().getString(R.string.fmlist_title),
                        "RCMD_AD",
                        protoCard.getReportData().toStringUtf8(),
                        1,
                        1);
            }
        }
        database.setTransactionSuccessful(t);
        database.endTransaction(t);
    }

    public long saveCard(LZModelsPtlbuf.recommendVoiceCard protoCard, long adVoiceId, int type, int page) {
        long result = 0;
        long voiceId;
        // Ad types other than 6 are stored under their ad id in voice_id; type 0 and type 6 keep
        // the card's own voice id.
        if (type != 0 && type != 6) {
            voiceId = adVoiceId; //广告音频存储 ad_voice_id , 充当 voice_id
        } else {
            voiceId = protoCard.getVoiceId(); //本地音频存储 voice_id
        }
        // A zero or negative id writes nothing, caches nothing and returns 0.
        if (voiceId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("voice_id", voiceId);
            cv.put("card_cover_url", protoCard.hasCoverUrl() ? protoCard.getCoverUrl() : "");
            cv.put("card_title", protoCard.hasTitle() ? protoCard.getTitle() : "");
            cv.put("card_sub_title", protoCard.hasSubTitle() ? protoCard.getSubTitle() : "");
            cv.put("card_hint", protoCard.hasHint() ? protoCard.getHint() : "");
            cv.put("card_badge_text", protoCard.hasBadgeText() ? protoCard.getBadgeText() : "");
            cv.put("page", page);
            cv.put("type", type);
            // Missing report data is stored as an empty JSON object, {}.
            cv.put("report_data", protoCard.hasReportData() && protoCard.getReportData() != null ? protoCard.getReportData().toStringUtf8() : "{}");
            cv.put("ad_origin_action", protoCard.getThirdAdWrapper().getAction());
            cv.put("ad_badge_text", protoCard.getThirdAdWrapper().getBadgeText());
            cv.put("ad_voice_id", adVoiceId); //广告 voice id
            // Post-increment: the first card saved on this instance gets position 0, the next 1.
            cv.put("position", position++);
            // Only the first operate tag and the first category tag are kept; when one is absent
            // its column is not put at all.
            if (!protoCard.getVoiceOperateTagsList().isEmpty()){
                cv.put("voice_operator_tag", protoCard.getVoiceOperateTagsList().get(0).getTagText());
            }
            if (protoCard.getCategoryTagsCount() != 0) {
                cv.put("category_tags", protoCard.getCategoryTags(0));
            }
            // The same ContentValues is handed to CardInfoCache under the chosen voice id before
            // the row is written.
            CardInfoCache.getInstance().put(voiceId, cv);
            result = database.replace("recommend_voice_card", null, cv);
        }
        return result;
    }

    /**
     * Holder for one row; the fields match the columns, and voiceOperatorTag and categoryTags stay
     * null when their column is empty.
     */
    public static class RecommendVoiceCardRecord {
        public long voiceId;
        public String coverUrl;
        public String title;
        public String subTitle;
        public String hint;
        public String badgeText;
        public int page;
        public int type;
        public String reportData;
        public String adOriginAction;
        public String action;
        public String adBadgeText;
        public long adVoiceId;
        public long position;
        public String voiceOperatorTag;
        public String categoryTags;
    }

    public RecommendVoiceCardRecord loadCard(long voiceId) {

        RecommendVoiceCardRecord record = null;
        // Only the first row matching voice_id is read; a null cursor or no match returns null.
        Cursor cursor = database.query("recommend_voice_card", null, "voice_id=" + voiceId, null, null);
        if(cursor!=null){
            try {
                if (cursor.moveToFirst()) {
                    record = new RecommendVoiceCardRecord();
                    // voiceId is taken from the argument, which equals the column value of the
                    // matched row.
                    record.voiceId = voiceId;
                    record.coverUrl = cursor.getString(cursor.getColumnIndex("card_cover_url"));
                    record.title = cursor.getString(cursor.getColumnIndex("card_title"));
                    record.subTitle = cursor.getString(cursor.getColumnIndex("card_sub_title"));
                    record.hint = cursor.getString(cursor.getColumnIndex("card_hint"));
                    record.badgeText = cursor.getString(cursor.getColumnIndex("card_badge_text"));
                    record.page = cursor.getInt(cursor.getColumnIndex("page"));
                    record.type = cursor.getInt(cursor.getColumnIndex("type"));
                    record.reportData = cursor.getString(cursor.getColumnIndex("report_data"));
                    record.adOriginAction = cursor.getString(cursor.getColumnIndex("ad_origin_action"));
                    record.action = cursor.getString(cursor.getColumnIndex("action"));
                    record.adBadgeText = cursor.getString(cursor.getColumnIndex("ad_badge_text"));
                    record.adVoiceId = cursor.getLong(cursor.getColumnIndex("ad_voice_id"));
                    record.position = cursor.getInt(cursor.getColumnIndex("position"));
                    String voiceOperatorTag = cursor.getString(cursor.getColumnIndex("voice_operator_tag"));
                    if (!StringUtils2.isEmpty(voiceOperatorTag)) {
                        record.voiceOperatorTag = voiceOperatorTag;
                    }
                    String categoryTags = cursor.getString(cursor.getColumnIndex("category_tags"));
                    if (!StringUtils2.isEmpty(categoryTags)) {
                        record.categoryTags = categoryTags;
                    }
                }
            } catch (Exception e) {
                // A read error is logged, and the partly filled record, if one was created, is
                // still returned.
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return record;
    }

    @Override
    public int update(long adVoiceId, String action) {
        // Sets action on every row whose ad_voice_id matches and returns what database.update
        // reports.
        ContentValues cv = new ContentValues();
        cv.put("action", action);
        return database.update("recommend_voice_card", cv, "ad_voice_id=" + adVoiceId, null);
    }

    public void deleteCard(long voiceId, long adVoiceId, int type) {
        if (database != null) {
            // Ad cards also lose their ad entries. For types other than 6 the ad id is the stored
            // voice_id, as saveCard wrote it, so voiceId is used; type 6 uses the adVoiceId passed
            // in. For example, type 3 with voiceId 42 deletes ad 42.
            if (type != 0) {
                if (type != 6) {
                    adVoiceId = voiceId;
                }
                AdvertisementStorage.getInstance().deleteAdvertisement(adVoiceId);
                ThirdAdCache.getInstance().removeThirdAd(adVoiceId);
            }
            // The card row is removed by voice_id for every type, ad or not.
            database.delete("recommend_voice_card", "voice_id = " + voiceId, null);
        }
    }
}
