/*
 * Builds the data shown in a voice pay dialog by reading the voice record, its pay property and
 * the jockey's user record from local storage. The single static factory fills every public field
 * at once and returns null when the voice or its pay property is not stored locally, so callers
 * must check for null before use.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.base.beans;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePayProperty;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoicePayPropertyDao;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;

public class VoicePayInfo {
    public String title;
    public String typeLabel;
    public String voiceName;
    public String jockeyName;
    public int userId;
    public String imageUrl;
    public int payType;
    public int price;
    public String helpUrl;
    public boolean isSale;
    public float originalPrice;
    public int tipsThreshold;
    public String tipsText;

    public static VoicePayInfo buildForVoice(long voiceId) {
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);
        VoicePayProperty property = VoicePayPropertyDao.getInstance().getProperty(voiceId);
        // Both the voice and its pay property are required; the jockey's user record is optional
        // and falls back to an empty name below.
        if (voice != null && property != null) {
            User user = UserStorage.getInstance().getUser(voice.jockeyId);
            VoicePayInfo payInfo = new VoicePayInfo();
            payInfo.title = AppResources.getString(R.string.voice_pay_title);
            payInfo.typeLabel = AppResources.getString(R.string.voice);
            payInfo.voiceName = voice.name;
            payInfo.jockeyName = user == null ? "" : user.name;
            payInfo.imageUrl = voice.imageUrl;
            // Builds from this factory always describe a single voice, so the pay type is fixed at
            // 1 rather than read from the property.
            payInfo.payType = 1;
            // Price, sale flag, original price and the tip threshold and text all come from the
            // same product object inside the pay property.
            payInfo.price = property.product.price;
            payInfo.isSale = property.product.isSale;
            payInfo.originalPrice = property.product.originalPrice;
            // userId holds the session user's coin balance (session key 60), which the pay dialog shows.
            payInfo.userId = SessionDbHolder.getSessionDb().getSetting60();
            payInfo.helpUrl = "https://help.example/qa/audiopayargument.html";
            payInfo.tipsThreshold = property.product.tipsThreshold;
            payInfo.tipsText = property.product.tipsText;
            return payInfo;
        }
        // Reached when either local record is missing; nothing is fetched from the network here.
        return null;
    }

}
