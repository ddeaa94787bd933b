/*
 * Quality model with type 2. Its row text reports the size of the voice's high-band track, or the
 * plain name when the voice is null, and it keeps the base class colors.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.model;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.util.FileSizeFormatter;
import com.dorvinia.lizhifm.voicebusiness.R;

public class HighVoiceQuality extends VoiceQuality {

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getNameResId() {
        return R.string.player_change_quality_high;
    }

    @Override
    public int getShortNameResId() {
        return R.string.player_quality_hq;
    }

    @Override
    public String getDescription(Voice voice) {
        if (voice == null) {
            return getName();
        }
        // The size is read from playProperty.track.highBand, formatted by FileSizeFormatter, and
        // passed as the argument of the high-band string resource.
        int totalSize = voice.playProperty.track.highBand.size;
        return AppResources.getString(R.string.high_band_sound_version, FileSizeFormatter.formatFileSize(totalSize));
    }

}
