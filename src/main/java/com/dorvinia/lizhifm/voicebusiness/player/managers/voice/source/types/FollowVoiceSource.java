/*
 * Follow source with no navigation target: open does nothing, isPlayable always returns false, and
 * only its name, a string resource, carries information.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;

public class FollowVoiceSource extends VoiceSource {
    public FollowVoiceSource(int sourceType, String data) {
        super(sourceType, data);
    }

    @Override
    public void open(Context context) {
    }

    @Override
    public boolean isPlayable() {return false;}

    @Override
    public String getName() {
        return AppContext.getContext().getString(R.string.voice_source_follow);
    }
}
