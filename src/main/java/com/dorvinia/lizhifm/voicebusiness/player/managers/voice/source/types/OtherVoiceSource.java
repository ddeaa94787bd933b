/*
 * Fallback that VoiceSourceManager builds for any type without its own case. open does nothing,
 * the name is the generic "other" resource, and isPlayable always returns false.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;

public class OtherVoiceSource extends VoiceSource {
    public OtherVoiceSource(int sourceType, String data) {
        super(sourceType, data);
    }

    @Override
    public void open(Context context) {

    }

    @Override
    public String getName() {
        return AppContext.getContext().getString(R.string.voice_source_other);
    }

    @Override
    public boolean isPlayable() {
        return false;
    }
}
