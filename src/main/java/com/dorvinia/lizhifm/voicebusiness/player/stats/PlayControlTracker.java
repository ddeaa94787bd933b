/*
 * Sends analytics for the player's previous/next, play/pause and play-list buttons. Each event is
 * tagged with the current play list id, read from PlayListManager at report time.
 */
package com.dorvinia.lizhifm.voicebusiness.player.stats;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

public class PlayControlTracker {
    /**
     * A null voice sends nothing. The same parameters go out under either the next or the previous
     * event, chosen by the next flag.
     */
    public static void reportNextPreClick(Voice voice, boolean next) {
        if (voice != null) {
            List<EventParam> eventParam = new ArrayList<EventParam>(2);
            eventParam.add(new EventParam("voiceId", voice.voiceId));
            eventParam.add(new EventParam("playListId", PlayListManager.getPlaylistIdForType()));
            String params = EventTracker.toJsonString(eventParam);
            if (next) {
                EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_NEXT_CLICK", params);
            } else {
                EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_PRE_CLICK", params);
            }
        }
    }

	/**
	 * statsResId works as a page code: 1 gives the player page, 0 the voice-info page, and any
	 * other value sends the event with a null page. A true play flag sends the play event and
	 * false sends the pause event.
	 */
	public static void reportPlayPauseClick(Voice voice, boolean play, int statsResId) {
        if (voice != null) {
            String page = null;
            if (statsResId == 1) {
                page = AppResources.getString(R.string.voice_cobub_page_player);
            } else if (statsResId == 0) {
                page = AppResources.getString(R.string.voice_cobub_page_player_voice_info);
            }

            List<EventParam> eventParams = new ArrayList<EventParam>(3);
            eventParams.add(new EventParam("voiceId", voice.voiceId));
            eventParams.add(new EventParam("page", page));
            eventParams.add(new EventParam("playListId", PlayListManager.getPlaylistIdForType()));
            String params = EventTracker.toJsonString(eventParams);
            if (play) {
                EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_PLAY_CLICK", params);
            } else {
                EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_PAUSE_CLICK", params);
            }
        }
    }

    /**
     * Needs no voice: only the play list id is sent.
     */
    public static void reportPlayListButtonClick() {
        List<EventParam> eventParams = new ArrayList<EventParam>(1);
        eventParams.add(new EventParam("playListId", PlayListManager.getPlaylistIdForType()));
        String params = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(AppContext.getContext(),
                "EVENT_VOICE_PLAYER_LISTBUTTON_CLICK", params);
    }
}
