/*
 * Rank source. Opening it routes to the voice star rank page, its name comes from a string
 * resource, and it is always playable; the raw data is stored by the base class but not used here.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;

public class RankVoiceSource extends VoiceSource {
    public RankVoiceSource(int sourceType, String data) {
        super(sourceType, data);
    }

    @Override
    public void open(Context context) {
        RouteLauncher.openVoiceStarRank(context);
    }

    @Override
    public String getName() {
        return AppContext.getContext().getString(R.string.voice_source_rank);
    }

    @Override
    public boolean isPlayable() {
        return true;
    }
}
