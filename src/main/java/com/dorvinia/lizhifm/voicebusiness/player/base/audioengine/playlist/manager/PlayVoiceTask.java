/*
 * Runnable that switches playback to one voice inside a group and then reports where the play came
 * from. Its fields must be filled before run, either directly or through setPlayParams or
 * setAllParams. run registers the group in PlaylistStorage, builds a voice list through the
 * playlist manager and selects the voice in it. It then saves the source into VoicePreferences and
 * posts a play-source event that reads those preferences back, so the preference writes must
 * happen before the report.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager;

import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayVoiceListInterface;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.url.VoiceUrlHelper;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.VoiceSourceManager;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.VoiceSource;

public class PlayVoiceTask implements Runnable {
    public int listType;
    public long groupId;
    public long voiceId;
    public int playIndex;
    public boolean reverse;
    public boolean isFirst;
    public int groupType;
    public int tagType;
    public String refererPage;
    public String listName;
    /**
     * Starts at -1 rather than 0; this is the value handed to createVoiceList unless a setter or
     * caller replaces it.
     */
    public int sortType = -1;
    public int sourceType;
    public String sourceId;

    public PlayVoiceTask() {
    }

    @Override
    public void run() {
        // Registers the group before the list is built, always with true as the first flag;
        // PlaylistPlayback.nextGroup passes its direction in that position.
        PlaylistStorage.getInstance().addRadio(true, groupId, listType, isFirst);
        PlayVoiceListInterface pvli = PlayListManager.getPlayList().createVoiceList(listType, groupId, isFirst,
                listName, sortType);
        // The voice is loaded before playback switches; if it is null, the play-source event is
        // skipped.
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);

        // When no list is created, playback is not switched, but the source preferences and the
        // report below still run.
        if (pvli != null) {
            PlayListManager.getPlayList().playSelectVoiceList(pvli, voiceId, playIndex, reverse);
        }
        // A task whose groupType was never set keeps the default 0, so it becomes 100 here and
        // passes the check below, so its preferences are written.
        if (groupType <= 0) {
            groupType = 100;
        }
        // For group types 3 and 12 the previous source values are kept, so the event at the end
        // reports those older values.
        if (groupType != 3 && groupType != 12) {
            VoicePreferences.setPresentPlaySource(groupType);
            VoicePreferences.setPresentPlaySubSource(tagType);
            VoicePreferences.setPresentPlayType(refererPage);
        }

        reportPlaySource(voice);
    }

    private void reportPlaySource(Voice voice) {
        if (voice != null) {
            String url = VoiceUrlHelper.getPlayUrl(voice, false);
            boolean isFromLocal = (url != null && url.startsWith("file://")) ? true : false;
            long recordMS = PlayListManager.getPlayList().getVoiceHistoryPosition(voice, -1, true, reverse);

            // The duration is multiplied by 1000 before sending, so 180 is reported as 180000 next
            // to recordMS.
            VoiceCobubUtils.postPlaySourceJsonEvent(
                    AppContext.getContext(),
                    "EVENT_PLAY_SOURCE",
                    voice.voiceId,
                    VoicePreferences.getPresentPlaySource(),
                    VoicePreferences.getPresentPlaySubSource(),
                    VoicePreferences.getPresentPlayType(),
                    voice.duration * 1000,
                    recordMS,
                    (isFromLocal ? 1 : 0),
                    1,
                    1);
        }
    }

    /**
     * Sets only these five fields; playIndex, reverse, groupType, tagType and the names keep their
     * current values.
     */
    public void setPlayParams(int listType, long groupId, long voiceId,
                       boolean isFirst, int sortType) {
        this.listType = listType;
        this.groupId = groupId;
        this.voiceId = voiceId;
        this.isFirst = isFirst;
        this.sortType = sortType;
    }

    /**
     * run does not read these two fields; only createVoiceSource uses them.
     */
    public void setSourceInfo(int sourceType, String sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    public void setAllParams(int listType, long groupId, long voiceId, int playIndex,
                      boolean reverse, boolean isFirst, int groupType, int tagType, String refererPage, String listName,
                      int sortType, int sourceType, String sourceId) {
        this.listType = listType;
        this.groupId = groupId;
        this.voiceId = voiceId;
        this.playIndex = playIndex;
        this.reverse = reverse;
        this.isFirst = isFirst;
        this.groupType = groupType;
        this.tagType = tagType;
        this.refererPage = refererPage;
        this.listName = listName;
        this.sortType = sortType;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    /**
     * Reads sourceType and sourceId as they are now, so set them before calling this.
     */
    public VoiceSource createVoiceSource() {
        return VoiceSourceManager.INSTANCE.createVoiceSource(sourceType, sourceId);
    }
}
