/*
 * Quality model with type 3 that depends on whether the voice has a super band. Without one, or
 * with no voice, it shows the plain name and its own color pair; with one, it shows the super-band
 * track size.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.model;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.util.FileSizeFormatter;
import com.dorvinia.lizhifm.voicebusiness.R;

public class SuperVoiceQuality extends VoiceQuality {

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getNameResId() {
        return R.string.voice_quality_super_high;
    }

    @Override
    public int getShortNameResId() {
        return R.string.player_quality_sq;
    }

    @Override
    public String getDescription(Voice voice) {
        // Checking isHasSuperBand first means superBand is read only for voices that report having
        // one.
        if (voice == null || !voice.isHasSuperBand()) {
            return getName();
        }
        int totalSize = voice.playProperty.track.superBand.size;
        return AppContext.getContext()
                .getString(R.string.super_high_band_sound_version, FileSizeFormatter.formatFileSize(totalSize));
    }

    @Override
    public int getIconColorRes(Voice voice) {
        return voice == null || !voice.isHasSuperBand() ? R.color.color_e6e1d2 : R.color.color_fe5353;
    }

    @Override
    public int getTextColorRes(Voice voice) {
        // With a super band, the text color matches the base class default.
        return voice == null || !voice.isHasSuperBand() ? R.color.color_a6a29c : R.color.btn_text_color_selector;
    }

}
