/*
 * Keeps a play position over a list of voice ids that each subclass supplies through
 * getVoiceIdList. Next and previous moves change index, and then playVoice does the actual
 * playback. playVoice first flushes the outgoing voice's play duration and then saves history,
 * which gives the start position. It then starts the audio track, writes the active group and
 * voice to storage and posts a play event. The paging methods here report that nothing can be
 * loaded; subclasses with a remote source override them, and needExpand combines hasNextVoice with
 * the page flags.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayVoiceListInterface;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayDurationTracker;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.history.HistoryRecorder;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.url.VoiceUrlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of voices that the player walks through: the subclasses say where the ids come from, this
 * class keeps the played index and voice, plays a voice and records it in the play history.
 */
public abstract class BasePlaylist implements PlayVoiceListInterface {

    /** Index of the played voice in getVoiceIdList(), -1 when none. */
    protected int index = -1;
    /**
     * Set by playVoice and checkCurPlayPos, cleared by deleteVoice.
     */
    protected Voice playedVoice;
    /**
     * Until a subclass or caller says otherwise, a further page is assumed to exist after the list
     * but not before it.
     */
    protected boolean hasNextPage = true;
    protected boolean hasPrePage;

    protected List<Long> processVoiceIdList(List<Long> ids) {
        // Turns a null source into an empty list so callers can use size and indexOf without a
        // null check.
        return ids != null ? ids : new ArrayList<Long>();
    }

    public int getVoiceCount() {
        return getVoiceIdList().size();
    }

    protected int getTotalCount() {
        // Used by hasNextVoice; a subclass may count voices that are not yet loaded.
        return getVoiceCount();
    }

    protected int playAt(boolean fromUser, int seekPosition) {
        List<Long> ids = getVoiceIdList();
        // An index outside the list plays nothing and returns 0.
        if (index >= 0 && index < ids.size()) {
            return playVoice(getVoiceById(ids.get(index)), fromUser, seekPosition);
        }
        return 0;
    }

    @Override
    public int playVoiceAtIndex(boolean isNext, int index, boolean isAuto, int source) {
        return playVoiceAtIndex(index, isAuto, source);
    }

    @Override
    public int playVoiceAtIndex(int index, boolean isAuto, int source) {
        this.index = index;
        return playAt(isAuto, source);
    }

    @Override
    public int playNextVoice(boolean isAuto) {
        // Returns -1 without touching index when there is no next voice.
        if (!hasNextVoice(true)) {
            return -1;
        }
        index++;
        // A seek position of -1 lets playVoice start from the saved position.
        return playAt(isAuto, -1);
    }

    /** Plays the voice from its saved position (seekPosition -1) or from seekPosition. */
    @Override
    public int playVoice(final Voice v, boolean autoPlay, int seekPosition) {
        if (v == null) {
            return 0;
        }
        long currentVoiceId = PlayerStateController.getInstance()
                .getVoiceId(AudioPlayerManager.getInstance().getTag());
        // The duration of the voice that is already in the player is logged only when the player
        // moves to a different voice or the play is automatic.
        if (currentVoiceId != v.voiceId || autoPlay) {
            PlayDurationTracker.DurationRecord data = PlayDurationTracker.getDurationRecord(currentVoiceId, false);
            if (VoicePreferences.getBoolean("has_post_event_play_duration_before", false)
                    || (data != null && data.realDuration + data.sessionDuration > 0)) {
                PlayListManager.logPlayDuration();
            }
        }
        playedVoice = v;
        int found = getVoiceIdList().indexOf(v.voiceId);
        // An id that is not in the list leaves index where it was.
        if (found >= 0) {
            index = found;
        }
        int position = HistoryRecorder.saveHistory(v, seekPosition, false, autoPlay, this);
        // Playback restarts when less than 5 s would be left. For example, a duration of 180 s
        // gives 180000 ms, and a saved position of 176000 leaves 4000, so play starts at 0.
        if (v.duration * 1000 - position < 5000) {
            position = 0;
        }
        String url = VoiceUrlHelper.getPlayUrl(v, autoPlay);
        // The track tag is "groupId,voiceId", for example "123,456". The next and previous flags
        // come from hasNextVoice under PlayListManager's order conditions.
        AudioPlayerManager.getInstance().playTrack(url, getGroupId() + "," + v.voiceId, position,
                v.duration * 1000, autoPlay,
                PlayListManager.buildPlayingData(v,
                        hasNextVoice(PlayListManager.checkOrderCondition(true)),
                        hasNextVoice(PlayListManager.checkOrderCondition(false)), position));
        PlayDurationTracker.updatePosition(v.voiceId, position, autoPlay);
        // Marks the group and the voice as active in storage through RxDB; the result is ignored.
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                PlaylistStorage.getInstance()
                        .activateRadio(getGroupId(), getPlayListType(), getPlayListName(), isReverse());
                PlaylistStorage.getInstance().setActiveProgram(getGroupId(), v.voiceId, isReverse());
                return true;
            }

            @Override
            public void onSucceed(Object data) {
            }

            @Override
            public void onFail() {
            }
        });
        if (autoPlay) {
            // Own voices are posted with type 0; any other voice uses the playlist's type.
            int type = VoiceDao.getInstance().isOwnVoice(v.voiceId) ? 0 : getType();
            VoiceCobubUtils.postVoicePlayEvent(AppContext.getContext(), "EVENT_VOICE_PLAY", v.voiceId,
                    type, getGroupId(), VoicePermissionUtil.needsPayment(v) ? 1 : 0);
        }
        // The position playback actually started from, after the near-end reset.
        return position;
    }

    @Override
    public boolean hasNextVoice(boolean isNext) {
        // For 5 voices, index 4 has no next voice and index 0 has no previous one; index -1 has
        // neither.
        return isNext ? index >= 0 && index < getTotalCount() - 1 : index > 0;
    }

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    @Override
    public boolean hasPrePage() {
        return hasPrePage;
    }

    @Override
    public void setHasPrePage(boolean hasPrePage) {
        this.hasPrePage = hasPrePage;
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /** The list needs more voices when the played one is its last in that direction. */
    @Override
    public boolean needExpand(boolean isNext) {
        // More voices are needed only at the end of the loaded list in that direction, and only
        // when a page exists that way.
        return !hasNextVoice(isNext) && (isNext ? hasNextPage : hasPrePage);
    }

    @Override
    public boolean refreshData(int count) {
        // The base list has no source to load from, so all three loaders report that nothing was
        // loaded.
        return false;
    }

    @Override
    public boolean loadPrePage(int count) {
        return false;
    }

    @Override
    public boolean loadNextPage(int count) {
        return false;
    }

    @Override
    public List<Long> getAppendData(boolean isHead, boolean isForce) {
        // A copy of the whole list; the flags are not used here.
        return new ArrayList<>(getVoiceIdList());
    }

    /** The ids before (isHead) or after the given one, for a list view to add. */
    @Override
    public List<Long> getAppendDataWithVoiceId(long startVoiceId, boolean isHead, boolean isForce) {
        List<Long> ids = getVoiceIdList();
        int at = ids.indexOf(startVoiceId);
        if (at < 0) {
            return new ArrayList<>();
        }
        // For ids [1,2,3,4] and start 3, head gives [1,2] and tail gives [4]. The copy detaches
        // the result from the subList view.
        return new ArrayList<>(isHead ? ids.subList(0, at) : ids.subList(at + 1, ids.size()));
    }

    @Override
    public boolean isReverse() {
        return false;
    }

    @Override
    public String getPlayListName() {
        return "";
    }

    @Override
    public int getPlayListType() {
        return getType();
    }

    @Override
    public Voice getVoiceById(long id) {
        return VoiceDao.getInstance().getVoice(id);
    }

    @Override
    public Voice getPlayedVoice() {
        return playedVoice;
    }

    /** Forgets the voice; the played one leaves index -1, so the next play starts over. */
    @Override
    public void deleteVoice(long id) {
        // Only the played state is cleared; the id list is left as the subclass provides it.
        if (playedVoice != null && playedVoice.voiceId == id) {
            playedVoice = null;
            index = -1;
        }
    }

    @Override
    public void checkCurPlayPos(long id) {
        // Index becomes -1 when the id is not in the list.
        index = getVoiceIdList().indexOf(id);
        playedVoice = getVoiceById(id);
    }
}
