/*
 * Play-history source. Opening it routes to the play-history list, its name comes from a string
 * resource, and it is always playable; the raw data is stored by the base class but not used here.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;

public class HistoryVoiceSource extends VoiceSource {
    public HistoryVoiceSource(int sourceType, String data) {
        super(sourceType, data);
    }

    @Override
    public void open(Context context) {
        RouteLauncher.openPlayHistoryList(context);
    }

    @Override
    public String getName() {
        return AppContext.getContext().getString(R.string.voice_source_history_list);
    }

    @Override
    public boolean isPlayable() {
        return true;
    }
}
