/*
 * Extends VoiceShareProvider only to supply a share title after a voice is published, reusing the
 * parent's voiceId and shareToFriend fields.
 */
package com.dorvinia.lizhifm.common.managers.share.editor;

import android.content.Context;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class VoicePublishShareProvider extends VoiceShareProvider {

    public VoicePublishShareProvider(Context appContext, long voiceId, boolean isShareToFriend) {
        super(appContext, voiceId, isShareToFriend);
    }

    @Override
    public String getShareTitle() {
        // Returns the voice name followed by the publish-finished string only when sharing to a
        // friend and the voice exists in VoiceDao; otherwise returns empty.
        if (shareToFriend) {
            Voice voice = VoiceDao.getInstance().getVoice(voiceId);
            if (voice != null) {
                return  StringUtils2.emptyIfNull(voice.name) + AppContext.getContext().getString(R.string.voice_publish_finished);
            }
        }
        return "";
    }
}
