/*
 * Quality model with type 1. Its row text reports the size of the voice's low-band track, or the
 * plain name when the voice is null, and it keeps the base class colors.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.model;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.util.FileSizeFormatter;
import com.dorvinia.lizhifm.voicebusiness.R;

public class LowVoiceQuality extends VoiceQuality {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getNameResId() {
        return R.string.player_change_quality_low;
    }

    @Override
    public int getShortNameResId() {
        return R.string.player_quality_lq;
    }

    @Override
    public String getDescription(Voice voice) {
        if (voice == null) {
            return getName();
        }
        int totalSize = voice.playProperty.track.lowBand.size;
        // The text comes through the application context's getString rather than AppResources,
        // with the formatted size as the format argument.
        return AppContext.getContext().getString(R.string.low_band_sound_version, FileSizeFormatter.formatFileSize(totalSize));
    }

}
