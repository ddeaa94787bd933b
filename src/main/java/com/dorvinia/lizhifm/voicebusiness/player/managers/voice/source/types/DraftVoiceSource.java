/*
 * Draft-box source. Opening it routes to the draft list, its name is a fixed string resource, and
 * it always reports itself playable; the base class keeps the raw data, but this class never reads
 * it.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;

public class DraftVoiceSource extends VoiceSource {
    public DraftVoiceSource(int sourceType, String data) {
        super(sourceType, data);
    }

    @Override
    public void open(Context context) {
        RouteLauncher.openDraftList(context);
    }

    @Override
    public String getName() {
        return AppContext.getContext().getString(R.string.voice_source_draft);
    }

    @Override
    public boolean isPlayable() {
        return true;
    }
}
