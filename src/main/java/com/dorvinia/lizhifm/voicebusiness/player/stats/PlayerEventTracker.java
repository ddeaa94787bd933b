/*
 * Sends analytics for the player's comment, share, like, speed, download, double-tap like,
 * sound-quality and play-mode buttons. Each method builds EventParam pairs, serialises them with
 * EventTracker.toJsonString and reports one fixed event. Several methods add the current play list
 * id and the A/B group name, both read at report time. The speed report also sends a counter to
 * AdhocTracker.
 */
package com.dorvinia.lizhifm.voicebusiness.player.stats;

import com.fentenor.adhocsdk.AdhocTracker;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlayerEventTracker {
	/**
	 * The page is always the player page. voiceId is sent only when positive, so 0 or a negative
	 * id yields a page-only event.
	 */
	public static void reportCommentClick(long voiceId) {
		List<EventParam> eventParams = new ArrayList<EventParam>(1);
		String pageName = AppResources.getString(R.string.voice_cobub_page_player);
		eventParams.add(new EventParam("page", pageName));
		if (voiceId > 0) {
			eventParams.add(new EventParam("voiceId", voiceId));
		}
		String param = EventTracker.toJsonString(eventParams);
		EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_COMMENT_BUTTON_CLICK", param);
	}

	/**
	 * The page string is sent as given rather than mapped from a code.
	 */
	public static void reportShareClick(long voiceId, String page) {
		List<EventParam> eventParams = new ArrayList<EventParam>(1);
		eventParams.add(new EventParam("page", page));
		eventParams.add(new EventParam("voiceId", voiceId));
		eventParams.add(new EventParam("playListId", PlayListManager.getPlaylistIdForType()));
		eventParams.add(new EventParam("abGroup", PlayAbManager.getInstance().getAbGroupName()));
		String param = EventTracker.toJsonString(eventParams);
		EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_SHARE_BUTTON_CLICK", param);
	}

	/**
	 * An operate value of 1 sends the like-click label as actionType; any other value, including
	 * 0, sends the cancel label.
	 */
	public static void reportLikeClick(int operate, long voiceId) {
		String operation = operate == 1 ? AppResources.getString(R.string.voice_cobub_like_click) : AppResources
				.getString(R.string.voice_cobub_like_cancel);
		List<EventParam> eventParams = new ArrayList<EventParam>(3);
		eventParams.add(new EventParam("voiceId", voiceId));
		eventParams.add(new EventParam("playListId", PlayListManager.getPlaylistIdForType()));
		eventParams.add(new EventParam("actionType", operation));
		eventParams.add(new EventParam("page", AppResources.getString(R.string.voice_cobub_page_player)));
		String param = EventTracker.toJsonString(eventParams);
		EventTracker.reportEvent(AppContext.getContext(),
				"EVENT_VOICE_LOVE_BUTTON_CLICK", param);
	}

	public static void reportSpeedClick(long voiceId, float rate) {
		List<EventParam> eventParams=new ArrayList<EventParam>(3);
        // The pattern keeps at most two fraction digits and drops trailing zeros, so a rate of
        // 1.5f becomes "1.5" and 2.0f becomes "2". The decimal separator follows the default
        // locale.
        DecimalFormat   df=new DecimalFormat("#.##");
		// The formatted rate is inserted into the voice_cobub_play_speed string resource to give
		// speedType.
		String networkRate=AppResources.getString(R.string.voice_cobub_play_speed,df.format(rate));
		eventParams.add(new EventParam("voiceId",voiceId));
		eventParams.add(new EventParam("playListId",PlayListManager.getPlaylistIdForType()));
		eventParams.add(new EventParam("speedType",networkRate));
		eventParams.add(new EventParam("abGroup", PlayAbManager.getInstance().getAbGroupName()));
		String param=EventTracker.toJsonString(eventParams);
		EventTracker.reportEvent(AppContext.getContext(),
				"EVENT_VOICE_PLAYER_MULTISPEED_CLICK",param);
		// Counted once per click, separately from the EventTracker event.
		AdhocTracker.track("MULTIPLE_BUTTON_CILCK", Integer.valueOf(1));
	}

	/**
	 * Sends the same parameters as the share report, under the download event.
	 */
	public static void reportDownloadClick(long voiceId, String page) {
		List<EventParam> eventParams = new ArrayList<EventParam>(1);
		eventParams.add(new EventParam("page", page));
		eventParams.add(new EventParam("voiceId", voiceId));
		eventParams.add(new EventParam("playListId", PlayListManager.getPlaylistIdForType()));
		eventParams.add(new EventParam("abGroup", PlayAbManager.getInstance().getAbGroupName()));
		String param = EventTracker.toJsonString(eventParams);
		EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_DOWNLOAD_BUTTON_CLICK", param);
	}

	/**
	 * A null voice sends nothing.
	 */
	public static void reportDoubleClickLove(Voice voice) {
		if (voice != null) {
			List<EventParam> eventParams = new ArrayList<EventParam>(2);
			eventParams.add(new EventParam("voiceId", voice.voiceId));
			eventParams.add(new EventParam("playListId", PlayListManager.getPlaylistIdForType()));
			String params = EventTracker.toJsonString(eventParams);
			EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_DOUBLECLICK_LOVE_CLICK", params);
		}
	}

	/**
	 * index alone selects the label: 3 gives the first literal, 2 the second, and any other value,
	 * including out-of-range ones, the third.
	 */
	public static void reportHqClick(String[] array, int index) {
		String title;
		if (index == 3) {
			title = "超高音质";
		} else if (index == 2) {
			title = "高音质";
		} else {
			title = "流畅";
		}

		List<EventParam> eventParams = new ArrayList<EventParam>(1);
		eventParams.add(new EventParam("hqType", title));
		String params = EventTracker.toJsonString(eventParams);
		EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_HQ_CLICK", params);
	}

	/**
	 * playMode is the play order name read from PlayListManager when the report is made; the page
	 * string is sent as given.
	 */
	public static void reportPlayModeClick(String activity, long voiceId) {
		List<EventParam> eventParams = new ArrayList<EventParam>(3);
		eventParams.add(new EventParam("voiceId", voiceId));
		eventParams.add(new EventParam("playListId", PlayListManager.getPlaylistIdForType()));
		eventParams.add(new EventParam("playMode", PlayListManager.getPlayOrderName()));
		eventParams.add(new EventParam("page", activity));
		String param = EventTracker.toJsonString(eventParams);
		EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_PLAY_MODE_CLICK", param);
	}
}
