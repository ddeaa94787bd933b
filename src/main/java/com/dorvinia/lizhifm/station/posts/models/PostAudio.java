/*
 * Gives post code one view over three audio sources. Each constructor fills one of voice,
 * voiceUpload or shortAudio. The getters read voice first, then voiceUpload, and otherwise fall
 * back to 0, null or "". Because the fields are public, more than one can be set later, and then
 * voice wins. shortAudio only affects getMediaType, so for a shortAudio-only instance every other
 * getter returns its fallback.
 */
package com.dorvinia.lizhifm.station.posts.models;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;

public class PostAudio {
    public Voice voice;
    public VoiceUpload voiceUpload;
    public ShortAudio shortAudio;

    public PostAudio(Voice voice) {
        this.voice = voice;
    }

    public PostAudio(VoiceUpload voiceUpload) {
        this.voiceUpload = voiceUpload;
    }

    public PostAudio(ShortAudio shortAudio) {
        this.shortAudio = shortAudio;
    }

    /**
     * For an upload, the id comes from its localId rather than from a voiceId.
     */
    public long getVoiceId() {
        if (voice != null) {
            return voice.voiceId;
        }
        if (voiceUpload != null) {
            return voiceUpload.localId;
        }
        return 0;
    }

    public String getImageUrl() {
        if (voice != null) {
            return voice.imageUrl;
        }
        if (voiceUpload != null) {
            return voiceUpload.imageUri;
        }
        return null;
    }

    public long getDuration() {
        if (voice != null) {
            return voice.duration;
        }
        if (voiceUpload != null) {
            return voiceUpload.duration;
        }
        return 0;
    }

    public String getName() {
        if (voice != null) {
            return voice.name;
        }
        if (voiceUpload != null) {
            return voiceUpload.name;
        }
        return "";
    }

    /**
     * For an upload, the value is read from its jockey field.
     */
    public long getJockeyId() {
        if (voice != null) {
            return voice.jockeyId;
        }
        if (voiceUpload != null) {
            return voiceUpload.jockey;
        }
        return 0;
    }

    /**
     * Codes are 0 for voice, 1 for voiceUpload and 2 for shortAudio. An instance with all three
     * null also yields 0, the same as voice.
     */
    public int getMediaType() {
        if (voice != null) {
            return 0;
        }
        if (voiceUpload != null) {
            return 1;
        }
        if (shortAudio != null) {
            return 2;
        }
        return 0;
    }
}
