/*
 * Recent-update source. Opening it routes to the recent update list, its name comes from a string
 * resource, and it is always playable; the raw data is stored by the base class but not used here.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;

public class RecentUpdateVoiceSource extends VoiceSource {
    public RecentUpdateVoiceSource(int sourceType, String data) {
        super(sourceType, data);
    }

    @Override
    public void open(Context context) {
        RouteLauncher.openRecentUpdateList(context);
    }

    @Override
    public String getName() {
        return AppContext.getContext().getString(R.string.voice_source_recent_update);
    }

    @Override
    public boolean isPlayable() {
        return true;
    }
}
