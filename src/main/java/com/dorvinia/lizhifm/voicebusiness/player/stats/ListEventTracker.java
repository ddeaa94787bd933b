/*
 * Builds and sends analytics for adding voices to play lists, gifts, the more button, the top tab
 * and voice exposure on the player screens. Each report collects EventParam pairs, serialises them
 * with EventTracker.toJsonString and sends them under a fixed event name. An int code selects the
 * page label: 1 for the player page and 0 for the voice-info page. Exposure reports are
 * deduplicated per voice through a static id list that stays filled until clearExposures() empties
 * it.
 */
package com.dorvinia.lizhifm.voicebusiness.player.stats;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

public class ListEventTracker {
    /**
     * Voice ids already reported as exposed. The list is shared by all callers and is emptied only
     * by clearExposures().
     */
    private static List<Long> exposedVoiceIds = new ArrayList<>();

    /**
     * Permission 0 maps to the public label and 1 to the private one; any other value leaves
     * playlistType as the empty string. A viewId other than 0 or 1 leaves page null, and the event
     * is still sent.
     */
    public static void reportAddToPlaylist(PlayList playList, long voiceId, int viewId) {
        String playlistType = "";
        if (playList.permission == 0) {
            playlistType = AppResources.getString(R.string.voice_cobub_playlist_type_public);
        } else if (playList.permission == 1) {
            playlistType = AppResources.getString(R.string.voice_cobub_playlist_type_private);
        }
        String page = null;
        if (viewId == 1) {
            page = AppResources.getString(R.string.voice_cobub_page_player);
        } else if (viewId == 0) {
            page = AppResources.getString(R.string.voice_cobub_page_player_voice_info);
        }

        List<EventParam> eventParams = new ArrayList<EventParam>(5);
        eventParams.add(new EventParam("page", page));
        eventParams.add(new EventParam("playListType", playlistType));
        eventParams.add(new EventParam("voiceId", voiceId));
        eventParams.add(new EventParam("playListId", playList.id));
        // fromPlayListId is read from PlayListManager at report time, not taken from the playList
        // argument.
        eventParams.add(new EventParam("fromPlayListId", PlayListManager.getPlaylistIdForType()));
        String param = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_ADDTOLIST_PLAYLIST_CLICK",
                param);
    }

    /**
     * Uses the same 1/0 page mapping; any other type still sends the event, with a null page.
     */
    public static void reportAddToListButton(int type) {
        String page = null;
        if (type == 1) {
            page = AppResources.getString(R.string.voice_cobub_page_player);
        } else if (type == 0) {
            page = AppResources.getString(R.string.voice_cobub_page_player_voice_info);
        }

        List<EventParam> eventParams = new ArrayList<EventParam>(1);
        eventParams.add(new EventParam("page", page));
        String params = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(AppContext.getContext(),
                "EVENT_VOICE_ADDTOLIST_BUTTON_CLICK", params);
    }

    /**
     * A null voice sends nothing; otherwise anchorId is taken from voice.jockeyId.
     */
    public static void reportGiftsClick(Voice voice, int type) {
        if (voice != null) {
            String page = null;
            if (type == 1) {
                page = AppResources.getString(R.string.voice_cobub_page_player);
            } else if (type == 0) {
                page = AppResources.getString(R.string.voice_cobub_page_player_voice_info);
            }
            List<EventParam> eventParam = new ArrayList<EventParam>(2);
            eventParam.add(new EventParam("anchorId", voice.jockeyId));
            eventParam.add(new EventParam("page", page));
            eventParam.add(new EventParam("voiceId", voice.voiceId));
            String params = EventTracker.toJsonString(eventParam);
            EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_GIFTS_BUTTON_CLICK", params);
        }
    }

    /**
     * Unlike the add-to-list reports, an unknown type sends no event at all.
     */
    public static void reportMoreClick(int type) {
        String title = null;
        if (type == 1) {
            title = AppResources.getString(R.string.voice_cobub_page_player);
        } else if (type == 0) {
            title = AppResources.getString(R.string.voice_cobub_page_player_voice_info);
        }
        if (title != null) {
            List<EventParam> eventParam = new ArrayList<EventParam>(1);
            eventParam.add(new EventParam("page", title));
            String params = EventTracker.toJsonString(eventParam);
            EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_MORE_CLICK", params);
        }
    }

    /**
     * Sends the page label as the value of topTab; a type other than 0 or 1 sends nothing.
     */
    public static void reportTopTabResult(int type) {
        String title = null;
        if (type == 1) {
            title = AppResources.getString(R.string.voice_cobub_page_player);
        } else if (type == 0) {
            title = AppResources.getString(R.string.voice_cobub_page_player_voice_info);
        }
        if (title != null) {
            List<EventParam> eventParam = new ArrayList<EventParam>(1);
            eventParam.add(new EventParam("topTab", title));
            String params = EventTracker.toJsonString(eventParam);
            EventTracker.reportEvent(AppContext.getContext(),
                    "EVENT_VOICE_PLAYER_TOPTAB_RESULT", params);
        }
    }

    /**
     * Reports at most once per voice id until clearExposures(): pageType 1 sends the player
     * exposure and 0 the voice-detail exposure. The id is recorded whatever pageType is. A call
     * with any other pageType therefore sends nothing yet still blocks later reports for that
     * voice.
     */
    public static void reportExposure(int pageType, Voice voice) {
        if (voice != null && !exposedVoiceIds.contains(voice.voiceId)) {
            if (pageType == 1) {
                EventTracker.reportObjectEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_PLAYER_EXPOSURE", "voiceId", Long.valueOf(voice.voiceId));
            } else if (pageType == 0) {
                EventTracker.reportObjectEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_VOICEDETAIL_EXPOSURE", "voiceId", Long.valueOf(voice.voiceId));
            }
            exposedVoiceIds.add(voice.voiceId);
        }
    }

    /**
     * Empties the exposure list so that every voice can be reported again.
     */
    public static void clearExposures() {
        exposedVoiceIds.clear();
    }
}
