/*
 * Caches one set of voice lab card data in a SharedPreferences file opened once when the class
 * loads. The keys are fixed, not tied to a user, so each setter overwrites the previous value. The
 * cards are kept as a JSON list of VoiceLabCard beans, written by saveVoiceLabCards and read back
 * by getVoiceLabCards.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.sp;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceLabCard;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class VoiceLabCardCache {
    private static SharedPreferences preferences;

    static {
        loadPreferences();
    }

    private static void loadPreferences() {
        preferences = AppPrefs.prefs("_voice_lab_cards_data", 0);
    }

    public static void setPerformanceId(String performanceId) {
        preferences.edit().putString("PERFORMANCE_ID", performanceId).apply();
    }

    public static String getPerformanceId() {
        return preferences.getString("PERFORMANCE_ID", "");
    }

    public static void setListTitle(String listTitle) {
        preferences.edit().putString("LIST_TITLE", listTitle).apply();
    }

    public static void setGoToMoreText(String goToMoreText) {
        preferences.edit().putString("GO_TO_MORE_TEXT", goToMoreText).apply();
    }

    public static void setGoToMoreAction(String goToMoreAction) {
        preferences.edit().putString("GO_TO_MORE_ACTION", goToMoreAction).apply();
    }

    /**
     * Converts each protobuf card into a VoiceLabCard bean before serializing, so the stored JSON
     * and the list returned by getVoiceLabCards both use the bean type.
     */
    public static void saveVoiceLabCards(@NonNull List<LZModelsPtlbuf.voiceLabCard> voiceLabCards) {
        List<VoiceLabCard> beans = new LinkedList<>();
        for (LZModelsPtlbuf.voiceLabCard card : voiceLabCards) {
            beans.add(new VoiceLabCard(card));
        }
        String dataJson = new Gson().toJson(beans);
        preferences.edit().putString("VOICE_LAB_CARDS", dataJson).apply();
    }

    public static List<VoiceLabCard> getVoiceLabCards() {
        String data = preferences.getString("VOICE_LAB_CARDS", "");
        // A missing or empty entry yields an empty list instead of a Gson call on empty text.
        if (StringUtils2.isEmpty(data)) {
            return Collections.emptyList();
        }
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type so Gson returns VoiceLabCard objects.
        Type type = new TypeToken<List<VoiceLabCard>>() {
        }.getType();
        return gson.fromJson(data, type);
    }
}
