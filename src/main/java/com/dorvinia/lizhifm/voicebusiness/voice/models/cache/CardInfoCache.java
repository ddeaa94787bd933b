/*
 * Holds card field sets in memory, keyed by voice id, and turns them back into
 * RecommendVoiceCardRecord objects on demand. Callers store one ContentValues per voice with put.
 * getCardInfo then copies the named entries onto a fresh record on every call, so changing a
 * returned record does not change the cache. One shared instance is reached through getInstance.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.cache;

import android.content.ContentValues;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendVoiceCardStorage.RecommendVoiceCardRecord;

import java.util.HashMap;
import java.util.Map;

public class CardInfoCache {
    private Map<Long, ContentValues> cardValuesById;
    private static CardInfoCache instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static CardInfoCache getInstance() {
        if (instance == null) {
            instance = new CardInfoCache();
        }
        return instance;
    }

    private CardInfoCache() {
        cardValuesById = new HashMap<Long, ContentValues>();
    }

    public void clear() {
        cardValuesById.clear();
    }

    /**
     * A null set is ignored, so any existing entry for the voice stays. A non-null set replaces
     * any earlier one for the same id.
     */
    public void put(long vid, ContentValues contentValues) {
        if (contentValues != null) {
            cardValuesById.put(vid, contentValues);
        }
    }

    /**
     * Returns null when the voice has no stored set. Each entry is cast to a fixed type, so a
     * value of another type raises ClassCastException. Missing entries leave the string and boxed
     * fields null.
     */
    public RecommendVoiceCardRecord getCardInfo(long vid) {
        if (null == cardValuesById) {
            return null;
        } else {
            ContentValues contentValues = cardValuesById.get(vid);
            if (contentValues == null) {
                return null;
            } else {
                RecommendVoiceCardRecord record =  new RecommendVoiceCardRecord();
                record.voiceId = vid;
                record.coverUrl = (String) contentValues.get("card_cover_url");
                record.title = (String) contentValues.get("card_title");
                record.subTitle = (String) contentValues.get("card_sub_title");
                record.hint = (String) contentValues.get("card_hint");
                record.badgeText = (String) contentValues.get("card_badge_text");
                record.page = (Integer) contentValues.get("page");
                record.type = (Integer) contentValues.get("type");
                record.reportData = (String) contentValues.get("report_data");
                record.adOriginAction = (String) contentValues.get("ad_origin_action");
                record.action = (String) contentValues.get("action");
                record.adBadgeText = (String) contentValues.get("ad_badge_text");
                record.adVoiceId = (Long) contentValues.get("ad_voice_id");

                // The position entry must be present, because unboxing a null to int throws.
                record.position = ((Integer) contentValues.get("position")).intValue();

                // Both tags are copied only when non-empty, so an empty string keeps whatever
                // default value the record already holds.
                String voiceOperatorTag = (String) contentValues.get("voice_operator_tag");
                if (!StringUtils2.isEmpty(voiceOperatorTag)) {
                    record.voiceOperatorTag = voiceOperatorTag;
                }
                String categoryTags = (String) contentValues.get("category_tags");
                if (!StringUtils2.isEmpty(categoryTags)) {
                    record.categoryTags = categoryTags;
                }
                return  record;
            }
        }
    }
}
