/*
 * Search source with no navigation target: open does nothing, isPlayable always returns false, and
 * its name comes from a string resource.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;

public class SearchVoiceSource extends VoiceSource {
    public SearchVoiceSource(int sourceType, String data) {
        super(sourceType, data);
    }

    @Override
    public void open(Context context) {

    }

    @Override
    public String getName() {
        return AppContext.getContext().getString(R.string.voice_source_search);
    }

    @Override
    public boolean isPlayable() {return false;}
}
