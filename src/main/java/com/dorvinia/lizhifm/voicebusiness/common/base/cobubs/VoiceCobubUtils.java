/*
 * Static helpers that turn screen, playback, playlist, search and purchase actions into JSON
 * payloads tied to a string event id. Most methods queue a Runnable on ThreadExecutor.BACKGROUND,
 * or on ThreadExecutor.IO for the two play-duration paths. The Runnable builds a JSONObject there
 * and passes its text to UmsAgent.a or UmsAgent.b, sometimes with acc and policyMode ints. The
 * later group builds the JSON on the caller's thread and sends it through postEvent or
 * EventTracker instead. Some play reports read the current playlist id at run time from
 * PlayListDataManagerProvider's cache editor, PlaylistStorage or PlayListManager.
 * getPlayProgramJson, buildPlayProgramJson and getSendLitchiPopupSendClickJsonString return
 * strings instead of posting.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListDataManagerProvider;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and string constants, with no instance or mutable static state. Each
 * helper therefore works from its arguments plus whatever it reads from the playlist singletons
 * when its task runs. Callers can use it from any thread, but the queued helpers return before
 * their payload exists.
 */
public class VoiceCobubUtils {
  /**
   * Event-id constants hold their own names as values and are passed in as the event_id argument.
   * Renaming a value changes the id every consumer of these events matches on, so values must stay
   * stable even if the Java names change.
   */
  public static final String EVENT_COMMENT_PROGRAM_CLICK = "EVENT_COMMENT_PROGRAM_CLICK";
  public static final String EVENT_COMMENT_RATE = "EVENT_COMMENT_RATE";
  public static final String EVENT_COMMENT_SEND_MESSAGE_SUCCESS =
      "EVENT_COMMENT_SEND_MESSAGE_SUCCESS";
  public static final String EVENT_COMMENT_CANCEL = "EVENT_COMMENT_CANCEL";
  public static final String EVENT_CHOOSE_MOMENT_FALSE = "EVENT_CHOOSE_MOMENT_FALSE";

  /**
   * Values callers pass as clickSource to onSearchAction. Only CLICK_SOURE_THINK_WORDK is compared
   * inside this class. The misspelled constant names are part of the public API and are kept as
   * they stand.
   */
  public static final String KEY_SOURCE_ASSOCIATE_KEY = "associate";
  public static final String CLICK_SOURE_BUTTON = "button";
  public static final String CLICK_SOURE_HISTORY = "history";
  public static final String CLICK_SOURE_HOT_WORD = "hotWordClick";
  public static final String CLICK_SOURE_RECOMMEND_KEYWORD = "recommendKeyword";
  public static final String CLICK_SOURE_TAG_CHANGE = "tagChange";
  public static final String CLICK_SOURE_THINK_WORDK = "thinkwork";

  /**
   * Queues the work, so this returns at once and the JSON is built later on the background
   * executor. The context, ids and type are captured by the Runnable. Any failure while building
   * or passing the payload is caught and logged there and never reaches the caller.
   */
  public static void postLaudProgramCommentJsonEvent(
      Context context, String event_id, long programId, long commentId, int acc, String type) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("programId", programId);
              jsonObject.put("commentId", commentId);
              jsonObject.put("type", type);
              // acc is forwarded untouched as the fourth argument. The three-argument form of
              // UmsAgent.a used elsewhere omits it.
              UmsAgent.a(context, event_id, jsonObject.toString(), acc);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Sends the barrage id wrapped in a one-element array rather than as a scalar. For barrageId 42
   * and type "send" the payload is {"effectId":[42],"type":"send"}. A blank or null type leaves
   * the type key out entirely, giving {"effectId":[42]}.
   */
  public static void postSendBarrageCommentEvent(
      Context context, String event_id, long barrageId, int acc, String type) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONArray jsonArray = new JSONArray();
              JSONObject jsonObject = new JSONObject();
              jsonArray.put(barrageId);
              jsonObject.put("effectId", jsonArray);
              // Only non-blank types are written, so consumers must treat a missing type key as
              // the blank case.
              if (!StringUtils2.isBlankOrNull(type)) {
                jsonObject.put("type", type);
              }
              UmsAgent.a(context, event_id, jsonObject.toString(), acc);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Sends only an id with no JSON body, through the two-argument UmsAgent.b, on the background
   * executor. postEvent(String) does the same on the caller's thread with the application context.
   */
  public static void postSimpleEvent(final Context context, final String event_id) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              UmsAgent.b(context, event_id);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Forwards an already-built JSON string unchanged. The string is not parsed or checked here, so
   * the caller owns its format.
   */
  public static void postJsonEvent(final Context context, final String key, final String jsonString) {
    ThreadExecutor.BACKGROUND.execute(
            new Runnable() {
              public void run() {
                try {
                  UmsAgent.a(context, key, jsonString);
                } catch (Exception e) {
                  LogUtils.error(e);
                }
              }
            });
  }

  /**
   * length arrives in milliseconds and is cut down by integer division. For example, 61999 becomes
   * 61, not 62.
   */
  public static void postDemoEndPlay(Context context, String event_id, long length) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              // length is reported in seconds
              jsonObject.put("length", length / 1000L);
              UmsAgent.a(context, event_id, jsonObject.toString());
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Copies every argument into one flat object. playSource and playSubSource are written under the
   * keys source and subsource. acc and policyMode are forwarded to the five-argument UmsAgent.a.
   */
  public static void postPlaySourceJsonEvent(
      Context context,
      String event_id,
      long programId,
      int playSource,
      int playSubSource,
      String type,
      final long audioDuration,
      final long startDuration,
      final int status,
      int acc,
      int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("programId", programId);
              jsonObject.put("source", playSource);
              jsonObject.put("subsource", playSubSource);
              jsonObject.put("type", type);
              jsonObject.put("audioDuration", audioDuration);
              jsonObject.put("startDuration", startDuration);
              jsonObject.put("status", status);
              // report_json is always written as an empty string here, so consumers see the key
              // present but empty on every play-source event.
              jsonObject.put("report_json", "");
              UmsAgent.a(context, event_id, jsonObject.toString(), acc, policyMode);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  public static void postEventDownloadPlay(Context context, String event_id, long programId) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("programId", programId);
              UmsAgent.a(context, event_id, json.toString());
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Runs on ThreadExecutor.IO, not BACKGROUND, because the type-0 branch queries PlaylistStorage.
   * type decides whether a playlist id is attached. playType is what actually lands under the JSON
   * type key, so the two ints must not be swapped by callers.
   */
  public static void postEventPlayDuration(
      Context context,
      final String event_id,
      final int source,
      final long audioId,
      final long endDuration,
      final long audioDuration,
      final long startDuration,
      final long duration,
      final int playType,
      final int type,
      final int acc,
      final int policyMode,
      final long playlistId) {
    ThreadExecutor.IO.execute(
        new Runnable() {
          public void run() {
            try {
              // groupId stays 0 for every type other than 17 and 0. The playListId key is then
              // omitted further down.
              long groupId = 0;

              switch (type) {
                // Type 17 attaches the playlistId argument directly. Type 0 attaches it only when
                // PlaylistStorage reports radio playlist type 3 for that id. For example, type 0
                // with a stored playlist type of 1 produces no playListId key.
                case 17:
                  groupId = playlistId;
                  break;
                case 0:
                  if (PlaylistStorage.getInstance().getRadioPlaylistType(playlistId) == 3) {
                    groupId = playlistId;
                  }
                  break;
              }
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("source", source);
              jsonObject.put("audioId", audioId);
              jsonObject.put("endDuration", endDuration);
              jsonObject.put("audioDuration", audioDuration);
              jsonObject.put("startDuration", startDuration);
              jsonObject.put("duration", duration);
              jsonObject.put("type", playType);
              // A zero or negative id is treated as absent, so the key is left out rather than
              // sent as 0.
              if (groupId > 0) {
                jsonObject.put("playListId", groupId);
              }
              UmsAgent.a(context, event_id, jsonObject.toString(), acc, policyMode);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // This local helper reads the cache editor's playlist id. The playlist id used in run()
          // comes from the playlistId argument instead.
          private long getPlaylistId() {
            return PlayListDataManagerProvider.getCacheEditor(AppContext.getContext()).getPlaylistId();
          }
        });
  }

  /**
   * Private-chat variant of the play-duration report. It runs on BACKGROUND and always adds
   * sourceFrom. Unlike postEventPlayDuration, it takes no playlist id argument; for type 17 it
   * reads the id from the cache editor when the task runs.
   */
  public static void postEventPrivateChatPlayDuration(
      final Context context,
      final String event_id,
      final int source,
      final long audioId,
      final long endDuration,
      final long audioDuration,
      final long startDuration,
      final long duration,
      final int playType,
      final int type,
      final int acc,
      final int policyMode,
      final int sourceFrom) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              long playListId = 0;
              // Only type 17 attaches a playlist id. Because the id is read when the Runnable
              // executes, a playlist change between the call and execution is reflected in the
              // report.
              switch (type) {
                case 17:
                  playListId =
                      PlayListDataManagerProvider.getCacheEditor(AppContext.getContext())
                          .getPlaylistId();
                  break;
              }
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("source", source);
              jsonObject.put("audioId", audioId);
              jsonObject.put("endDuration", endDuration);
              jsonObject.put("audioDuration", audioDuration);
              jsonObject.put("startDuration", startDuration);
              jsonObject.put("duration", duration);
              jsonObject.put("type", playType);
              // The key is written only for a positive id, matching the rule in
              // postEventPlayDuration.
              if (playListId > 0) {
                jsonObject.put("playListId", playListId);
              }
              jsonObject.put("sourceFrom", sourceFrom);
              UmsAgent.a(context, event_id, jsonObject.toString(), acc, policyMode);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Player, download, drafts, notification-control and playback-control event ids. Like the
   * constants above, each value equals its field name.
   */
  public static final String EVENT_ERR_PLAY_STARTUP = "EVENT_ERR_PLAY_STARTUP";
  public static final String EVENT_FM_PLAYER_LAUD = "EVENT_FM_PLAYER_LAUD";
  public static final String EVENT_PLAY_HISTORY = "EVENT_PLAY_HISTORY";
  public static final String EVENT_PLAY_RECORD = "EVENT_PLAY_RECORD";
  public static final String EVENT_DOWNLOAD_PLAY = "EVENT_DOWNLOAD_PLAY";
  public static final String EVENT_PLAY_DURATION = "EVENT_PLAY_DURATION";
  public static final String EVENT_PLAY_DURATION_LOOP = "EVENT_PLAY_DURATION_LOOP";
  public static final String EVENT_PLAY_SOURCE = "EVENT_PLAY_SOURCE";
  public static final String EVENT_DRAFTS_POST_TO_STATION = "EVENT_DRAFTS_POST_TO_STATION";
  public static final String EVENT_FANS_CONTIBUTE_SAVE = "EVENT_FANS_CONTIBUTE_SAVE";
  public static final String EVENT_FANS_CONTIBUTE_ISSUE = "EVENT_FANS_CONTIBUTE_ISSUE";
  public static final String EVENT_OTHER_RADIO_FEEDBACK = "EVENT_OTHER_RADIO_FEEDBACK";
  public static final String EVENT_OTHER_RADIO_CHAT = "EVENT_OTHER_RADIO_CHAT";
  public static final String EVENT_RADIO_RCODE = "EVENT_RADIO_RCODE";
  public static final String EVENT_RADIO_COLLECT = "EVENT_RADIO_COLLECT";
  public static final String EVENT_RADIO_DOWNLOAD_LOGOUT = "EVENT_RADIO_DOWNLOAD_LOGOUT";
  public static final String EVENT_DRAFTS_MATERIAL = "EVENT_DRAFTS_MATERIAL";
  public static final String EVENT_DRAFTS_CONTINUE_RECORD = "EVENT_DRAFTS_CONTINUE_RECORD";
  public static final String EVENT_DRAFTS_ISSUE = "EVENT_DRAFTS_ISSUE";
  public static final String EVENT_DRAFTS_CONTRIBUTE = "EVENT_DRAFTS_CONTRIBUTE";
  public static final String EVENT_RECORD_IMPORT_MATERIAL_SUCCESS =
      "EVENT_RECORD_IMPORT_MATERIAL_SUCCESS";
  public static final String EVENT_NOTIFY_PLAYER_PRE = "EVENT_NOTIFY_PLAYER_PRE";
  public static final String EVENT_NOTIFY_PLAYER_NEXT = "EVENT_NOTIFY_PLAYER_NEXT";
  public static final String EVENT_NOTIFY_PLAYER_PLAY = "EVENT_NOTIFY_PLAYER_PLAY";
  public static final String EVENT_NOTIFY_PLAYER_CLOSE = "EVENT_NOTIFY_PLAYER_CLOSE";
  public static final String EVENT_FM_PLAYER_PRE_15S = "EVENT_FM_PLAYER_PRE_15S";
  public static final String EVENT_FM_PLAYER_NEXT_15S = "EVENT_FM_PLAYER_NEXT_15S";
  public static final String EVENT_FM_PLAYER_PROGRESS = "EVENT_FM_PLAYER_PROGRESS";
  public static final String EVENT_FM_PLAYER_TIMER = "EVENT_FM_PLAYER_TIMER";
  public static final String EVENT_FM_PLAYER_HQ = "EVENT_FM_PLAYER_HQ";
  public static final String EVENT_FM_PLAYER_JUMP_LIST_PLAY = "EVENT_FM_PLAYER_JUMP_LIST_PLAY";
  public static final String EVENT_FM_PLAYER_LIST_PLAY = "EVENT_FM_PLAYER_LIST_PLAY";
  public static final String EVENT_FM_PLAYER_MORE_CHECK_PROGRAM =
      "EVENT_FM_PLAYER_MORE_CHECK_PROGRAM";
  public static final String EVENT_FM_PLAYER_MORE_COLLECT = "EVENT_FM_PLAYER_MORE_COLLECT";
  public static final String EVENT_FM_PLAYER_MORE_DOWNLOAD = "EVENT_FM_PLAYER_MORE_DOWNLOAD";
  public static final String EVENT_FM_PLAYER_MULTISPEED = "EVENT_FM_PLAYER_MULTISPEED";
  public static final String EVENT_FM_PLAYER_PLAY_MODE = "EVENT_FM_PLAYER_PLAY_MODE";
  public static final String EVENT_FM_PLAYER_PROGRAM_COMMENT = "EVENT_FM_PLAYER_PROGRAM_COMMENT";

  /**
   * Contribution, gift, live-entry and live-exposure event ids used by callers of the helpers
   * below.
   */
  public static final String EVENT_RECORD_FROM_CONTRIBUTORS = "EVENT_RECORD_FROM_CONTRIBUTORS";
  public static final String EVENT_SEND_GIFT_SUCCESS = "EVENT_SEND_GIFT_SUCCESS";
  public static final String EVENT_LIVE_VOICETAB_LIVE_CLICK = "EVENT_LIVE_VOICETAB_LIVE_CLICK";
  public static final String EVENT_LIVE_VOICETAB_LIVE_EXPOSURE = "EVENT_LIVE_VOICETAB_LIVE_EXPOSURE";
  public static final String EVENT_LIVE_VIDEO_LIVE_CLICK = "EVENT_LIVE_VIDEO_LIVE_CLICK";
  public static final String EVENT_LIVE_VIDEO_LIVE_EXPOSURE = "EVENT_LIVE_VIDEO_LIVE_EXPOSURE";
  public static final String EVENT_LIVE_VIDEO_LIVE_SLIDE = "EVENT_LIVE_VIDEO_LIVE_SLIDE";
  public static final String EVENT_LIVE_PLAY_EXPOSURE = "EVENT_LIVE_PLAY_EXPOSURE";

  public static final String EVENT_LIVE_VOICE_EXPOSURE = "EVENT_LIVE_VOICE_EXPOSURE";

  /**
   * Publishing-flow and first-tag recommendation ids, followed by program, comment, profile voice
   * list, rank, recommendation and playlist ids.
   */
  public static final String EVENT_ISSUE_AUXILIARY_PIC = "EVENT_ISSUE_AUXILIARY_PIC";
  public static final String EVENT_ISSUE_AUXILIARY_TEXT = "EVENT_ISSUE_AUXILIARY_TEXT";
  public static final String EVENT_ISSUE_BACK = "EVENT_ISSUE_BACK";
  public static final String EVENT_ISSUE_CLASSIFY_CHOSEN = "EVENT_ISSUE_CLASSIFY_CHOSEN";
  public static final String EVENT_ISSUE_DONE = "EVENT_ISSUE_DONE";
  public static final String EVENT_ISSUE_ENTER_LABEL = "EVENT_ISSUE_ENTER_LABEL";
  public static final String EVENT_ISSUE_LABEL_EXPOSURE = "EVENT_ISSUE_LABEL_EXPOSURE";
  public static final String EVENT_ISSUE_SAVE_LABEL = "EVENT_ISSUE_SAVE_LABEL";
  public static final String EVENT_ISSUE_SAVE_LABEL_DIALOG = "EVENT_ISSUE_SAVE_LABEL_DIALOG";
  public static final String EVENT_FIRST_TAG_RCMD_CANCEL = "EVENT_FIRST_TAG_RCMD_CANCEL";
  public static final String EVENT_FIRST_TAG_RCMD_CHOSEN = "EVENT_FIRST_TAG_RCMD_CHOSEN";
  public static final String EVENT_FIRST_TAG_RCMD_EXPOSURE = "EVENT_FIRST_TAG_RCMD_EXPOSURE";
  public static final String EVENT_PROGRAM_ADDTO_CLICK = "EVENT_PROGRAM_ADDTO_CLICK";
  public static final String EVENT_PROGRAM_COMMENT_LIST_DELETE_MESSAGE =
      "EVENT_PROGRAM_COMMENT_LIST_DELETE_MESSAGE";
  public static final String EVENT_PROGRAM_COMMENT_LIST_REPLY_MESSAGE =
      "EVENT_PROGRAM_COMMENT_LIST_REPLY_MESSAGE";
  public static final String EVENT_PROGRAM_COMMENT_LIST_SEND_MESSAGE =
      "EVENT_PROGRAM_COMMENT_LIST_SEND_MESSAGE";
  public static final String EVENT_PROGRAM_INFO_CLOSE_AUTO_PLAY_5 =
      "EVENT_PROGRAM_INFO_CLOSE_AUTO_PLAY_5";
  public static final String EVENT_PROGRAM_INFO_COMMENT_CLICK = "EVENT_PROGRAM_INFO_COMMENT_CLICK";
  public static final String EVENT_PROGRAM_INFO_COMMENT_INPUT = "EVENT_PROGRAM_INFO_COMMENT_INPUT";
  public static final String EVENT_PROGRAM_INFO_DOWNLOAD = "EVENT_PROGRAM_INFO_DOWNLOAD";
  public static final String EVENT_PROGRAM_INFO_EXPOSURE = "EVENT_PROGRAM_INFO_EXPOSURE";
  public static final String EVENT_PROGRAM_INFO_ISPLAYING = "EVENT_PROGRAM_INFO_ISPLAYING";
  public static final String EVENT_PROGRAM_INFO_PAUSE = "EVENT_PROGRAM_INFO_PAUSE";
  public static final String EVENT_PROGRAM_INFO_PLAY = "EVENT_PROGRAM_INFO_PLAY";
  public static final String EVENT_PROGRAM_INFO_RATE = "EVENT_PROGRAM_INFO_RATE";
  public static final String EVENT_PROGRAM_INFO_SHARE = "EVENT_PROGRAM_INFO_SHARE";
  public static final String EVENT_PROGRAM_INFO_SUBSCRIBE = "EVENT_PROGRAM_INFO_SUBSCRIBE";
  public static final String EVENT_PROGRAM_MORE_CONTRIBUTE = "EVENT_PROGRAM_MORE_CONTRIBUTE";
  public static final String EVENT_PROGRAM_MORE_EDIT = "EVENT_PROGRAM_MORE_EDIT";
  public static final String EVENT_PROGRAM_PROFILE_CLICK = "EVENT_PROGRAM_PROFILE_CLICK";
  public static final String EVENT_PROGRAM_TAG_CLICK = "EVENT_PROGRAM_TAG_CLICK";
  public static final String EVENT_PUBLIC_PODCAST_PLAY_CONTROL_SHARE_PROGRAM =
      "EVENT_PUBLIC_PODCAST_PLAY_CONTROL_SHARE_PROGRAM";
  public static final String EVENT_PROFILE_VOICELIST_DOWNLOAD_CLICK =
      "EVENT_PROFILE_VOICELIST_DOWNLOAD_CLICK";
  public static final String EVENT_PROFILE_VOICELIST_PLAYLISTS_MORE =
      "EVENT_PROFILE_VOICELIST_PLAYLISTS_MORE";
  public static final String EVENT_PROFILE_VOICELIST_SEARCH_CLICK =
      "EVENT_PROFILE_VOICELIST_SEARCH_CLICK";
  public static final String EVENT_PROFILE_VOICELIST_SORT_CLICK =
      "EVENT_PROFILE_VOICELIST_SORT_CLICK";
  public static final String EVENT_PROFILE_VOICELIST_VOICE_CLICK =
      "EVENT_PROFILE_VOICELIST_VOICE_CLICK";
  public static final String EVENT_RANK_PROGRAM_OPEN_DEVOTE_LIST =
      "EVENT_RANK_PROGRAM_OPEN_DEVOTE_LIST";
  public static final String EVENT_RANK_PROGRAM_OPEN_LIZHI_LIST =
      "EVENT_RANK_PROGRAM_OPEN_LIZHI_LIST";
  public static final String EVENT_RANK_PROGRAM_PRESENT_LIZHI = "EVENT_RANK_PROGRAM_PRESENT_LIZHI";
  public static final String EVENT_RANK_RADIO_OPEN_DEVOTE_LIST =
      "EVENT_RANK_RADIO_OPEN_DEVOTE_LIST";
  public static final String EVENT_RANK_RADIO_OPEN_LIZHI_LIST = "EVENT_RANK_RADIO_OPEN_LIZHI_LIST";
  public static final String EVENT_RCMD_AD_LOAD = "EVENT_RCMD_AD_LOAD";
  public static final String EVENT_RCMD_AUDIO_CLICK = "EVENT_RCMD_AUDIO_CLICK";
  public static final String EVENT_RCMD_AUDIO_EXPOSURE = "EVENT_RCMD_AUDIO_EXPOSURE";
  public static final String EVENT_RCMD_AUDIO_PGTURN = "EVENT_RCMD_AUDIO_PGTURN";
  public static final String EVENT_RCMD_AUDIO_REFRESH = "EVENT_RCMD_AUDIO_REFRESH";
  public static final String EVENT_RCMD_AUDIO_RUBBISH = "EVENT_RCMD_AUDIO_RUBBISH";
  public static final String EVENT_SIMILAR_AUDIO_CLICK = "EVENT_SIMILAR_AUDIO_CLICK";
  public static final String EVENT_SIMILAR_AUDIO_EXPOSURE = "EVENT_SIMILAR_AUDIO_EXPOSURE";
  public static final String EVENT_MY_USERHOME_VOICE_EXPOSURE = "EVENT_MY_USERHOME_VOICE_EXPOSURE";
  public static final String EVENT_PLAYLIST_CREATE = "EVENT_PLAYLIST_CREATE";

  // 业务埋点

  public static final String EVENT_DOWNLOAD_DIALOG_HIGH = "EVENT_DOWNLOAD_DIALOG_HIGH";
  /**
   * Download dialog, recording template, download list and message-page ids. They are consumed
   * only by callers, not by methods in this class.
   */
  public static final String EVENT_DOWNLOAD_DIALOG_LOW = "EVENT_DOWNLOAD_DIALOG_LOW";
  public static final String EVENT_DOWNLOAD_DIALOG_BULK = "EVENT_DOWNLOAD_DIALOG_BULK";
  public static final String EVENT_DOWNLOAD_DIALOG_SET_DEFAULT = "EVENT_DOWNLOAD_DIALOG_SET_DEFAULT";
  public static final String EVENT_DOWNLOAD_DIALOG_SET_HIGH = "EVENT_DOWNLOAD_DIALOG_SET_HIGH";
  public static final String EVENT_RECORD_TEMPLATEISSUE_REPLAY = "EVENT_RECORD_TEMPLATEISSUE_REPLAY";
  public static final String EVENT_RECORD_DRAFTS_CONTINUE_RECORD =
      "EVENT_RECORD_DRAFTS_CONTINUE_RECORD";
  public static final String EVENT_RECORD_TEMPLATE_ISSUE = "EVENT_RECORD_TEMPLATE_ISSUE";
  public static final String EVENT_FINDER_SUB_DOWNLOAD_ING = "EVENT_FINDER_SUB_DOWNLOAD_ING";
  public static final String EVENT_FINDER_SUB_DOWNLOAD_RADIO = "EVENT_FINDER_SUB_DOWNLOAD_RADIO";
  public static final String EVENT_FINDER_SUB_DOWNLOAD_LIST_PLAY =
      "EVENT_FINDER_SUB_DOWNLOAD_LIST_PLAY";
  public static final String EVENT_FINDER_SUB_DOWNLOAD_LIST_EDIT =
      "EVENT_FINDER_SUB_DOWNLOAD_LIST_EDIT";
  public static final String EVENT_FINDER_SUB_DOWNLOAD_LIST_SEARCH =
      "EVENT_FINDER_SUB_DOWNLOAD_LIST_SEARCH";
  public static final String EVENT_FINDER_SUB_DOWNLOAD_LIST_EXPOSURE =
      "EVENT_FINDER_SUB_DOWNLOAD_LIST_EXPOSURE";
  /**
   * Message, collected-playlist and voice-menu ids, plus download page selection ids.
   */
  public static final String EVENT_MY_MESSAGE_NOTIFY = "EVENT_MY_MESSAGE_NOTIFY";
  public static final String EVENT_MYCOLLECTED_PLAYLIST = "EVENT_MYCOLLECTED_PLAYLIST";
  public static final String EVENT_MY_MESSAGE_FEED = "EVENT_MY_MESSAGE_FEED";

  public static final String EVENT_MY_DOWNLOAD_VOICEMENU = "EVENT_MY_DOWNLOAD_VOICEMENU";
  public static final String EVENT_DOWNLOADPAGE_DOWNLOADING_CLICK =
      "EVENT_DOWNLOADPAGE_DOWNLOADING_CLICK";
  public static final String EVENT_DOWNLOADPAGE_BEGINDOWNLOAD_CLICK =
      "EVENT_DOWNLOADPAGE_BEGINDOWNLOAD_CLICK";
  public static final String EVENT_DOWNLOADPAGE_SELECTALL_CLICK =
      "EVENT_DOWNLOADPAGE_SELECTALL_CLICK";
  public static final String EVENT_DOWNLOADPAGE_DESELECTALL_CLICK =
      "EVENT_DOWNLOADPAGE_DESELECTALL_CLICK";
  public static final String EVENT_CONFIRM_CONTRIBUTE_DIALOG_EDITTEXT = "EVENT_CONFIRM_CONTRIBUTE_DIALOG_EDITTEXT";

  /**
   * Comment message, playlist, subscription, search and audio label ids.
   * EVENT_VOICE_COLLECTION_BUTTON_CLICK, declared further down, is the one id of this region that
   * a method here sends itself, from postCollectBtnClickEvent.
   */
  public static final String EVENT_MY_MESSAGE_COMMENT = "EVENT_MY_MESSAGE_COMMENT";
  public static final String EVENT_MY_MESSAGE_COMMENT_CHECK = "EVENT_MY_MESSAGE_COMMENT_CHECK";
  public static final String EVENT_MY_MESSAGE_COMMENT_REPLY = "EVENT_MY_MESSAGE_COMMENT_REPLY";
  public static final String EVENT_MY_VOICE_VOICEMENU = "EVENT_MY_VOICE_VOICEMENU";
  public static final String EVENT_PLAYLIST_VOICE_CLICK = "EVENT_PLAYLIST_VOICE_CLICK";
  public static final String EVENT_PLAYLISTS_CLICK = "EVENT_PLAYLISTS_CLICK";
  public static final String EVENT_PLAYLIST_CLICK = "EVENT_PLAYLIST_CLICK";
  public static final String EVENT_PLAYLIST_SHARE_CLICK = "EVENT_PLAYLIST_SHARE_CLICK";
  public static final String EVENT_USER_SUBSCRIBE = "EVENT_USER_SUBSCRIBE";
  public static final String EVENT_SEARCH_HOTKEY_SWITCH = "EVENT_SEARCH_HOTKEY_SWITCH";
  public static final String EVENT_SEARCH_VIEW_MORE = "EVENT_SEARCH_VIEW_MORE";
  public static final String EVENT_AUDIO_LABEL_CHOSEN = "EVENT_AUDIO_LABEL_CHOSEN";

  /**
   * Rank list tab and entry ids, plus the classic player control ids.
   */
  public static final String EVENT_VOICE_RANKLIST_RISE_TAB_CLICK =
      "EVENT_VOICE_RANKLIST_RISE_TAB_CLICK";
  public static final String EVENT_VOICE_RANKLIST_HOT_TAB_CLICK =
      "EVENT_VOICE_RANKLIST_HOT_TAB_CLICK";
  public static final String EVENT_VOICE_RANKLIST_STAR_TAB_CLICK =
      "EVENT_VOICE_RANKLIST_STAR_TAB_CLICK";
  public static final String EVENT_VOICE_RANKLIST_MYRANK_CLICK =
      "EVENT_VOICE_RANKLIST_MYRANK_CLICK";
  public static final String EVENT_VOICE_RANKLIST_VOICERANK_VOICE_CLICK =
      "EVENT_VOICE_RANKLIST_VOICERANK_VOICE_CLICK";
  public static final String EVENT_VOICE_CLASSIC_PLAY_CLICK = "EVENT_VOICE_CLASSIC_PLAY_CLICK";
  public static final String EVENT_VOICE_CLASSIC_PAUSE_CLICK = "EVENT_VOICE_CLASSIC_PAUSE_CLICK";
  public static final String EVENT_VOICE_CLASSIC_PRE_CLICK = "EVENT_VOICE_CLASSIC_PRE_CLICK";
  public static final String EVENT_VOICE_CLASSIC_NEXT_CLICK = "EVENT_VOICE_CLASSIC_NEXT_CLICK";
  public static final String EVENT_VOICE_RANKLIST_ANCHORRANK_ANCHOR_CLICK =
      "EVENT_VOICE_RANKLIST_ANCHORRANK_ANCHOR_CLICK";
  public static final String EVENT_VOICE_PLAYLISTDETAIL_VOICE_CLICK =
      "EVENT_VOICE_PLAYLISTDETAIL_VOICE_CLICK";
  public static final String EVENT_VOICE_PLAYLISTDETAIL_ANCHOR_CLICK =
      "EVENT_VOICE_PLAYLISTDETAIL_ANCHOR_CLICK";
  public static final String EVENT_VOICE_RANKLIST_NEWSTAR_TAB_CLICK =
      "EVENT_VOICE_RANKLIST_NEWSTAR_TAB_CLICK";
  public static final String EVENT_VOICE_RANKLIST_ANCHORRANK_EXPOSURE =
      "EVENT_VOICE_RANKLIST_ANCHORRANK_EXPOSURE";
  public static final String EVENT_VOICE_RANKLIST_VOICERANK_EXPOSURE =
      "EVENT_VOICE_RANKLIST_VOICERANK_EXPOSURE";

  /**
   * Tip, pay, add-to-list, collection, comment, demo, download, play, share and tag-list ids.
   * EVENT_VOICE_COLLECTION_BUTTON_CLICK is also sent directly by postCollectBtnClickEvent.
   */
  public static final String EVENT_VOICE_TIPS_PAY_CLICK = "EVENT_VOICE_TIPS_PAY_CLICK";
  public static final String EVENT_VOICE_TIPS_RECHARGE_CLICK = "EVENT_VOICE_TIPS_RECHARGE_CLICK";
  public static final String EVENT_VOICE_ADDTOLIST_BUTTON_CLICK =
      "EVENT_VOICE_ADDTOLIST_BUTTON_CLICK";
  public static final String EVENT_VOICE_COLLECTION_BUTTON_CLICK =
      "EVENT_VOICE_COLLECTION_BUTTON_CLICK";
  public static final String EVENT_VOICE_COMMENT_BUTTON_CLICK = "EVENT_VOICE_COMMENT_BUTTON_CLICK";
  public static final String EVENT_VOICE_COMMENT_INPUT_CLICK = "EVENT_VOICE_COMMENT_INPUT_CLICK";
  public static final String EVENT_VOICE_COMMENT_SEND_CLICK = "EVENT_VOICE_COMMENT_SEND_CLICK";
  public static final String EVENT_VOICE_COMMENT_SEND_RESULT = "EVENT_VOICE_COMMENT_SEND_RESULT";
  public static final String EVENT_VOICE_DEMO_END_PLAY = "EVENT_VOICE_DEMO_END_PLAY";
  public static final String EVENT_VOICE_DOWNLOAD_BUTTON_CLICK =
      "EVENT_VOICE_DOWNLOAD_BUTTON_CLICK";
  public static final String EVENT_VOICE_PAY_BUTTON_CLICK = "EVENT_VOICE_PAY_BUTTON_CLICK";
  public static final String EVENT_VOICE_PLAY = "EVENT_VOICE_PLAY";
  public static final String EVENT_VOICE_SHARE_BUTTON_CLICK = "EVENT_VOICE_SHARE_BUTTON_CLICK";
  public static final String EVENT_VOICE_TAGLIST_BACK_CLICK = "EVENT_VOICE_TAGLIST_BACK_CLICK";
  public static final String EVENT_VOICE_TAGLIST_CLOSE_CLICK = "EVENT_VOICE_TAGLIST_CLOSE_CLICK";
  public static final String EVENT_VOICE_TAGLIST_TAG_CLICK = "EVENT_VOICE_TAGLIST_TAG_CLICK";
  public static final String EVENT_VOICE_TAGLIST_TAG_EXPOSURE = "EVENT_VOICE_TAGLIST_TAG_EXPOSURE";

  /**
   * Widget launch and widget player control ids.
   */
  public static final String EVENT_WIDGET_LAUNCH = "EVENT_WIDGET_LAUNCH";
  public static final String EVENT_WIDGET_PLAYER_NEXT = "EVENT_WIDGET_PLAYER_NEXT";
  public static final String EVENT_WIDGET_PLAYER_PLAY = "EVENT_WIDGET_PLAYER_PLAY";

  /**
   * Runs synchronously on the caller's thread and uses the application context from AppContext.
   * Many of the card-set, entrance, pay-dialog and broadcast helpers below end here.
   */
  public static void postEvent(String key) {
    UmsAgent.b(AppContext.getContext(), key);
  }

  /**
   * Two-string overload used by the caller-thread helpers to send a key with a prebuilt JSON
   * string, again with the application context.
   */
  public static void postEvent(String key, String value) {
    UmsAgent.a(AppContext.getContext(), key, value);
  }

  /**
   * Builds and sends on the caller's thread, not on an executor. acc and policyMode are fixed at 1
   * and 1. report_json is added as a plain string only when it is non-blank. A blank value gives
   * just {"position":n}.
   */
  public static void postVoiceTagLiveEvent(
      Context context, String event_id, int position, String reportJson) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("position", position);
      if (!StringUtils2.isBlankOrNull(reportJson)) {
        jsonObject.put("report_json", reportJson);
      }
      UmsAgent.a(context, event_id, jsonObject.toString(), 1, 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same shape as postVoiceTagLiveEvent, but report_json is written without a blank check, so an
   * empty string is still sent under that key.
   */
  public static void postVoiceInfoLiveEvent(
      Context context, String event_id, int position, String reportJson) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("position", position);
      jsonObject.put("report_json", reportJson);
      UmsAgent.a(context, event_id, jsonObject.toString(), 1, 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Despite the get prefix this returns nothing. It queues a post of playlist id, action type and
   * page with acc and policyMode fixed at 1.
   */
  public static void getEventPlaylistCollect(
      Context context, String event_id, long playListId, String actionType, String page) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("playListId", playListId);
              jsonObject.put("actionType", actionType);
              jsonObject.put("page", page);
              UmsAgent.a(context, event_id, jsonObject.toString(), 1, 1);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * The report string is stored as a JSON string value, not parsed. For reportJson {"a":1} the
   * output holds "report_json":"{\"a\":1}" with escaped quotes.
   */
  public static void getEventTagRcmdSimilarTagExposure(
      Context context, String event_id, String reportJson) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("report_json", reportJson);
              UmsAgent.a(context, event_id, jsonObject.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Payload is identical to the similar-tag exposure helper. Only the event id the caller passes
   * separates the two reports.
   */
  public static void getEventTagRcmdSimilarTagClick(
      Context context, String event_id, String reportJson) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("report_json", reportJson);
              UmsAgent.a(context, event_id, jsonObject.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Wraps reportJson as a string value under report_json, like the two similar-tag helpers.
   */
  public static void getEventProgramTagClick(Context context, String event_id, String reportJson) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("report_json", reportJson);
              UmsAgent.a(context, event_id, jsonObject.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Sends only the program id, plus caller-chosen acc and policyMode.
   */
  public static void postProgramExposureEvent(
      Context context, String event_id, long programId, int acc, int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("programId", programId);
              UmsAgent.a(context, event_id, json.toString(), acc, policyMode);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * A null item schedules nothing at all. Otherwise labelType and tagName start as empty strings.
   * They are filled only when the voice has operate tags and VoiceOperateTag.filterTag with
   * argument 0 returns a tag. So an untagged voice still posts with both fields set to "".
   */
  public static void postProfileVoicelistVoiceExposureEvent(
      final Context context, String event_id, final Voice item) {
    if (item != null) {
      ThreadExecutor.BACKGROUND.execute(
          new Runnable() {
            @Override
            public void run() {
              try {
                String labelType = "";
                String tagName = "";
                if (!ListUtils.isEmpty(item.voiceOperateTags)) {
                  VoiceOperateTag operateTag =
                      VoiceOperateTag.filterTag(item.voiceOperateTags, 0);
                  if (operateTag != null) {
                    labelType = operateTag.getTagTypeDesc();
                    tagName = operateTag.tagText;
                  }
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("voiceId", item.voiceId);
                jsonObject.put("labelType", labelType);
                jsonObject.put("tagName", tagName);
                // acc is fixed at 1 with no policyMode, the four-argument form of UmsAgent.a.
                UmsAgent.a(context, event_id, jsonObject.toString(), 1);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
    }
  }

  /**
   * Builds the same payload as the exposure helper above, with the same null guard and
   * empty-string defaults. Only the event id the caller passes differs.
   */
  public static void postProfileVoicelistVoiceClickEvent(
      final Context context, String event_id, final Voice item) {
    if (item != null) {
      ThreadExecutor.BACKGROUND.execute(
          new Runnable() {
            @Override
            public void run() {
              try {
                String labelType = "";
                String tagName = "";
                if (!ListUtils.isEmpty(item.voiceOperateTags)) {
                  VoiceOperateTag operateTag =
                      VoiceOperateTag.filterTag(item.voiceOperateTags, 0);
                  if (operateTag != null) {
                    labelType = operateTag.getTagTypeDesc();
                    tagName = operateTag.tagText;
                  }
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("voiceId", item.voiceId);
                jsonObject.put("labelType", labelType);
                jsonObject.put("tagName", tagName);
                UmsAgent.a(context, event_id, jsonObject.toString(), 1);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
    }
  }

  /**
   * The programId argument is written under voiceId. The playlist id goes under the key
   * playListsId, while the other playlist helpers use playListId. Consumers must match each
   * event's exact key.
   */
  public static void postPlaylistVoiceClickEvent(
      Context context, String event_id, long programId, long playlistId) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("voiceId", programId);
              json.put("playListsId", playlistId);
              UmsAgent.a(context, event_id, json.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Sends the playlist id with acc and policyMode fixed at 1 and 1.
   */
  public static void postEventPlaylistShareClick(
      Context context, String event_id, long playlistId) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("playListId", playlistId);
              UmsAgent.a(context, event_id, json.toString(), 1, 1);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Full overload: source, playlist id and program id with acc and policyMode fixed at 1. The
   * three-argument overload below sends only source and uses the plain three-argument UmsAgent.a.
   */
  public static void postEventPlaylistClick(
      Context context, String event_id, String source, long playListId, long programId) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("source", source);
              json.put("playListId", playListId);
              json.put("programId", programId);
              UmsAgent.a(context, event_id, json.toString(), 1, 1);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Minimal overload that sends only the source string.
   */
  public static void postEventPlaylistClick(Context context, String event_id, String source) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("source", source);
              UmsAgent.a(context, event_id, json.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * widget and tab are hard-coded to similarAudio and audioPlay. The report is embedded as a
   * nested object when it parses, and as the raw string otherwise. For example, {"id":5} becomes
   * "report_json":{"id":5}, while abc becomes "report_json":"abc". The exposure is still posted
   * after the parse failure is logged.
   */
  public static void postSimilarityProgramItemExposureEvent(
      Context context,
      String event_id,
      final int page,
      final int position,
      final String repostJson,
      final int acc,
      final int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("widget", "similarAudio");
              json.put("tab", "audioPlay");
              json.put("page", page);
              json.put("position", position);
              // The inner try keeps a malformed report from dropping the whole exposure. putOpt
              // skips a null value, so a null repostJson that reaches the fallback leaves
              // report_json out.
              try {
                json.putOpt("report_json", new JSONObject(repostJson));
              } catch (Exception e) {
                json.putOpt("report_json", repostJson);
                LogUtils.error(e);
              }
              UmsAgent.a(context, event_id, json.toString(), acc, policyMode);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Unlike the exposure variant there is no fallback. If repostJson does not parse as a JSON
   * object, the constructor throws and the outer catch logs it, so no click event is posted.
   */
  public static void postSimilarityProgramItemClickEvent(
      Context context,
      String event_id,
      final int page,
      final int position,
      final String repostJson,
      final int acc,
      final int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("widget", "similarAudio");
              json.put("tab", "audioPlay");
              json.put("page", page);
              json.put("position", position);
              json.put("report_json", new JSONObject(repostJson));
              UmsAgent.a(context, event_id, json.toString(), acc, policyMode);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Sends only the isPay int, through the three-argument UmsAgent.a.
   */
  public static void postProgramInfoShare(Context context, String event_id, final int isPay) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("isPay", isPay);
              UmsAgent.a(context, event_id, json.toString());
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Passes subsource and type along with a caller-supplied acc, using the four-argument
   * UmsAgent.a.
   */
  public static void postRPEventjump2LizhiRank(
      Context context, String event_id, final String subsource, final int type, final int acc) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("subsource", subsource);
              json.put("type", type);
              UmsAgent.a(context, event_id, json.toString(), acc);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * The id argument is reported under the key voiceId.
   */
  public static void postPayButtonClick(final Context context, String event_id, final long id) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("voiceId", id);
              UmsAgent.a(context, event_id, json.toString());
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * The event id is fixed to EVENT_RANK_PROGRAM_PRESENT_LIZHI, so callers pass only the context
   * and voice id.
   */
  public static void postEventRankProgramPresentLizhi(Context context, long voiceId) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("voiceId", voiceId);
              UmsAgent.a(context, EVENT_RANK_PROGRAM_PRESENT_LIZHI, json.toString());
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * report_json is always a nested object. A blank or null report_json becomes {}, and any other
   * value must parse as a JSON object or the whole click is dropped and logged. For example, ""
   * gives "report_json":{}, and {"k":"v"} gives "report_json":{"k":"v"}.
   */
  public static void postEventRcmdAudioClick(
      final Context context,
      String event_id,
      final int page,
      final int position,
      final String tab,
      final String widget,
      final String report_json,
      final String tag,
      final int acc,
      final int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject object = new JSONObject();
              object.put("page", page);
              object.put("position", position);
              object.put("tab", tab);
              object.put("widget", widget);
              if (!StringUtils2.isBlankOrNull(report_json)) {
                object.put("report_json", new JSONObject(report_json));
              } else {
                object.put("report_json", new JSONObject());
              }
              object.put("tag", tag);
              UmsAgent.a(context, event_id, object.toString(), acc, policyMode);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Same payload rules as postEventRcmdAudioClick, but page is a long here. report_json is again
   * {} when blank and must otherwise parse, or the exposure is dropped.
   */
  public static void postEventRcmdAudioExposure(
      final Context context,
      String event_id,
      final long page,
      final int position,
      final String report_json,
      final String tab,
      final String widget,
      final String tag,
      final int acc,
      final int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject object = new JSONObject();
              object.put("page", page);
              object.put("position", position);
              if (!StringUtils2.isBlankOrNull(report_json)) {
                object.put("report_json", new JSONObject(report_json));
              } else {
                object.put("report_json", new JSONObject());
              }
              object.put("tab", tab);
              object.put("widget", widget);
              object.put("tag", tag);
              UmsAgent.a(
                  context,
                  event_id,
                  object.toString(),
                  acc,
                  policyMode);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Sends only the page number, with the caller's acc and no policyMode.
   */
  public static void postRcmdAudioPgturnEvent(
      final Context context, final String event_id, final int page, final int acc) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject object = new JSONObject();
              object.put("page", page);
              UmsAgent.a(context, event_id, object.toString(), acc);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Like the click helper minus the tag key. A blank report becomes {}, and a non-blank one that
   * fails to parse drops the event.
   */
  public static void postEventRcmdAudioRubbish(
      final Context context,
      String event_id,
      final int page,
      final int position,
      final String tab,
      final String widget,
      final String report_json,
      final int acc,
      final int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject object = new JSONObject();
              object.put("page", page);
              object.put("position", position);
              object.put("tab", tab);
              object.put("widget", widget);
              if (!StringUtils2.isBlankOrNull(report_json)) {
                object.put("report_json", new JSONObject(report_json));
              } else {
                object.put("report_json", new JSONObject());
              }
              UmsAgent.a(
                  context,
                  event_id,
                  object.toString(),
                  acc,
                  policyMode);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Copies each tag's reportData into an array, then parses every entry into a JSON object in list
   * order. One tag whose reportData is null or not a JSON object makes the constructor throw, so
   * nothing is posted. A null list fails the same way inside the task. An empty list posts
   * "report_json":[].
   */
  public static void postEventIssueLabelExposure(
      Context context,
      String event_id,
      final List<ProgramTag> programTags,
      int acc,
      int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              String[] labels = new String[programTags.size()];
              for (int i = 0; i < programTags.size(); i++) {
                labels[i] = programTags.get(i).reportData;
              }
              JSONObject json = new JSONObject();
              JSONArray array = new JSONArray();
              for (String label : labels) {
                array.put(new JSONObject(label));
              }
              json.put("report_json", array);
              UmsAgent.a(context, event_id, json.toString(), acc, policyMode);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Builds one object keyed by tag name, each value the parsed reportData or {} when that data is
   * empty. Two tags with the same name collapse to one key, and the later tag in the list wins.
   * For example, tags a:{"x":1} and b:"" give {"a":{"x":1},"b":{}}. A non-empty reportData that
   * fails to parse drops the event.
   */
  public static void postEventAudioLabelChosen(
      Context context,
      String event_id,
      final List<ProgramTag> programTags,
      int acc,
      int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            try {
              JSONObject json = new JSONObject();
              JSONObject jsonObject = new JSONObject();
              for (ProgramTag programTag : programTags) {
                jsonObject.put(
                    programTag.name,
                    StringUtils2.isEmpty(programTag.reportData)
                        ? new JSONObject()
                        : new JSONObject(programTag.reportData));
              }
              json.put("report_json", jsonObject);
              UmsAgent.a(context, event_id, json.toString(), acc, policyMode);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * A null or empty set posts nothing. Otherwise the labels go into the tag array in the set's
   * iteration order, which follows the Set implementation the caller chose.
   */
  public static void postEventVoiceLabelRecSelected(
      Context context, String event_id, final Set<String> labels) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              if (labels != null && !labels.isEmpty()) {
                JSONObject json = new JSONObject();
                JSONArray labelArray = new JSONArray();
                for (String label : labels) {
                  labelArray.put(label);
                }
                json.put("tag", labelArray);
                UmsAgent.a(context, event_id, json.toString());
              }
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Sends only the rightChecked int, through the three-argument UmsAgent.a.
   */
  public static void postTipsPayClick(
      final Context context, String event_id, final int rightChecked) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject json = new JSONObject();
              json.put("rightChecked", rightChecked);
              UmsAgent.a(context, event_id, json.toString());
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Copies source and subSource into locals so the zero-or-negative source case can be rewritten
   * inside the Runnable without touching the captured finals. subSourceTemp is copied but never
   * changed.
   */
  public static void postProgramInfoSubscribeJsonEvent(
      final Context context,
      String event_id,
      final long radioId,
      final long programId,
      final int source,
      final int subSource,
      final String type,
      final int acc) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          public void run() {
            int sourceTemp = source;
            int subSourceTemp = subSource;
            try {
              // a missing source is reported as 100
              if (sourceTemp <= 0) {
                sourceTemp = 100;
              }
              JSONObject json = new JSONObject();
              json.put("programId", programId);
              json.put("radioId", radioId);
              json.put("source", sourceTemp);
              json.put("type", type);
              json.put("subsource", subSourceTemp);
              UmsAgent.a(context, event_id, json.toString(), acc);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Flat payload of source, audio id under audioId, and type, with caller-supplied acc and
   * policyMode.
   */
  public static void postAutoPlayEvent(
      final Context context,
      String event_id,
      final int source,
      final long id,
      final int type,
      final int acc,
      final int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject object = new JSONObject();
              object.put("source", source);
              object.put("audioId", id);
              object.put("type", type);
              UmsAgent.a(
                  context,
                  event_id,
                  object.toString(),
                  acc,
                  policyMode);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          }
        });
  }

  /**
   * Translates the player's list type into the reported type and decides whether listId travels
   * with it. Only types 0, 8 and unlisted types pass listId through, and type 17 replaces it with
   * the cache editor's playlist id read at run time.
   */
  public static void postVoicePlayEvent(
      final Context context,
      String event_id,
      final long voiceId,
      final int type,
      final long listId,
      final int isPay) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              long reportListId = 0;
              int reportType = type;
              // map the play list type to the reported type and list id
              switch (type) {
                case 0:
                  reportType = 0;
                  reportListId = listId;
                  break;
                case 1:
                  reportType = 1;
                  break;
                case 2:
                  reportType = 2;
                  break;
                case 6:
                  reportType = 3;
                  break;
                case 7:
                  reportType = 4;
                  break;
                case 8:
                  reportType = 5;
                  reportListId = listId;
                  break;
                case 17:
                  reportListId =
                      PlayListDataManagerProvider.getCacheEditor(AppContext.getContext())
                          .getPlaylistId();
                  reportType = 6;
                  break;
                default:
                  reportListId = listId;
                  break;
              }
              JSONObject json = new JSONObject();
              json.put("voiceId", voiceId);
              json.put("type", reportType);
              json.put("isPay", isPay);
              json.put("listId", reportListId);
              UmsAgent.a(context, event_id, json.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Returns "" for a null voice. Otherwise voice.jockeyId is sent as radioId and isPrivate is
   * fixed at false through buildPlayProgramJson.
   */
  public static String getPlayProgramJson(String source, Voice voice) {
    String json;
    if (voice == null) {
      json = "";
    } else {
      long radioId = voice != null ? voice.jockeyId : 0L;
      json = buildPlayProgramJson(source, voice.voiceId, radioId, false);
    }
    return json;
  }

  /**
   * Synchronous builder that returns the JSON text rather than posting it. For source "home", id
   * 12, radioId 3 and isPrivate false, it yields
   * {"source":"home","programId":12,"radioId":3,"isPrivate":false}. On a JSONException it logs and
   * returns "".
   */
  public static String buildPlayProgramJson(
      String source, long programId, long radioId, boolean isPrivate) {
    String json;
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("source", source);
      jsonObject.put("programId", programId);
      jsonObject.put("radioId", radioId);
      jsonObject.put("isPrivate", isPrivate);
      json = jsonObject.toString();
    } catch (JSONException e) {
      LogUtils.error(e);
      json = "";
    }
    return json;
  }

  /**
   * Loop variant of the play-duration report. It omits source and type from the payload and
   * decides the playlist id from the live play list state, not from PlaylistStorage. It runs on
   * ThreadExecutor.IO like postEventPlayDuration.
   */
  public static void postEventPlayDurationLoop(
      Context context,
      final String event_id,
      final long audioId,
      final long endDuration,
      final long audioDuration,
      final long startDuration,
      final long duration,
      final int type,
      final int acc,
      final int policyMode) {
    ThreadExecutor.IO.execute(
        new Runnable() {
          public void run() {
            try {
              long playlistId = 0;
              // Type 17 always attaches the cache editor's playlist id. Type 0 attaches it only
              // while PlayListManager's current play list has type 3. Both values are read when
              // the task executes, not when the method is called.
              switch (type) {
                case 17:
                  playlistId = getPlaylistId();
                  break;
                case 0:
                  if (PlayListManager.getPlayList().getPlayListType() == 3) {
                    playlistId = getPlaylistId();
                  }
                  break;
              }
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("audioId", audioId);
              jsonObject.put("endDuration", endDuration);
              jsonObject.put("audioDuration", audioDuration);
              jsonObject.put("startDuration", startDuration);
              jsonObject.put("duration", duration);
              // As in the other duration reports, an id of 0 or below leaves playListId out.
              if (playlistId > 0) {
                jsonObject.put("playListId", playlistId);
              }
              UmsAgent.a(
                  context,
                  event_id,
                  jsonObject.toString(),
                  acc,
                  policyMode);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // Reads the current playlist id from the cache editor, and is called from both switch
          // branches in run().
          private long getPlaylistId() {
            return PlayListDataManagerProvider.getCacheEditor(AppContext.getContext()).getPlaylistId();
          }
        });
  }

  /**
   * channelName is an int here, and the playlist id uses the key playlistId with a lower-case l,
   * unlike the playListId key in most helpers.
   */
  public static void postEventPlaylistShareClickSuccess(
      Context context, String event_id, long playlistId, int channelName) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("channelName", channelName);
              jsonObject.put("playlistId", playlistId);
              UmsAgent.a(context, event_id, jsonObject.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Uses a literal event id that has no matching constant in this class. Renaming the string
   * changes the reported id.
   */
  public static void postEventProfilePlaylistMoreExposure(
      Context context, long playlistId, long userId) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("userId", userId);
              jsonObject.put("playlistId", playlistId);
              UmsAgent.a(
                  context,
                  "EVENT_PROFILE_PLAYLIST_MORE_EXPOSURE",
                  jsonObject.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Only voiceId and playListId are written into the payload.
   */
  public static void postEventPlaylistVoiceExposure(
      Context context, long playlistId, long voiceId, long position) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("voiceId", voiceId);
              jsonObject.put("playListId", playlistId);
              UmsAgent.a(
                  context,
                  "EVENT_VOICE_PLAYLISTDETAIL_VOICE_EXPOSURE",
                  jsonObject.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Takes no context and uses AppContext's application context. The user id is sent under the key
   * anchorId.
   */
  public static void postEventRecentupdateQueryExposure(long userId) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("anchorId", userId);
              UmsAgent.a(
                  AppContext.getContext(),
                  "EVENT_VOICE_FOLLOWUPDATELIST_ANCHOR_EXPOSURE",
                  jsonObject.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Click variant of the follow-update anchor report. It adds acc and policyMode fixed at 1, which
   * the exposure variant does not pass.
   */
  public static void postEventRecentupdateQueryClick(long userId) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("anchorId", userId);
              UmsAgent.a(
                  AppContext.getContext(),
                  "EVENT_VOICE_FOLLOWUPDATELIST_ANCHOR_CLICK",
                  jsonObject.toString(),
                  1,
                  1);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * programId is sent under the key voiceId with the application context.
   */
  public static void postEventRecentupdateVoiceCoverClick(long programId) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("voiceId", programId);
              UmsAgent.a(
                  AppContext.getContext(),
                  "EVENT_VOICE_FOLLOWUPDATELIST_COVER_CLICK",
                  jsonObject.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Builds and reports on the caller's thread through EventTracker.reportEventWithCount instead of
   * UmsAgent. A null reportJson is replaced by "" so the key is always present. fromServer is the
   * current PlayAbManager bucket, read at call time.
   */
  public static void postEventAnchorsetAnchorExposure(
      final Context context,
      long anchorId,
      String fromClass,
      int row,
      int position,
      String anchorSetName,
      int style,
      int type,
      String reportJson) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("anchorId", anchorId);
      jsonObject.put("fromClass", fromClass);
      jsonObject.put("row", row);
      jsonObject.put("position", position);
      jsonObject.put("anchorSetName", anchorSetName);
      jsonObject.put("style", style);
      jsonObject.put("type", type);
      jsonObject.put("reportJson", reportJson == null ? "" : reportJson);
      jsonObject.put("fromServer",  PlayAbManager.getInstance().getBucket());
      EventTracker.reportEventWithCount(
          context,
          "EVENT_VOICE_ANCHORSET_ANCHOR_EXPOSURE",
          jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Click counterpart of the anchor-set exposure. It has the same fields, the same null-to-empty
   * rule for reportJson and the same bucket lookup, and goes through
   * EventTracker.reportEventWithCount.
   */
  public static void postEventAnchorsetAnchorClick(
      Context context,
      long anchorId,
      String fromClass,
      int row,
      int position,
      String anchorSetName,
      int style,
      int type,
      String reportJson) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("anchorId", anchorId);
      jsonObject.put("fromClass", fromClass);
      jsonObject.put("row", row);
      jsonObject.put("position", position);
      jsonObject.put("anchorSetName", anchorSetName);
      jsonObject.put("style", style);
      jsonObject.put("type", type);
      jsonObject.put("reportJson", reportJson == null ? "" : reportJson);
      jsonObject.put("fromServer",  PlayAbManager.getInstance().getBucket());
      EventTracker.reportEventWithCount(
          context,
          "EVENT_VOICE_ANCHORSET_ANCHOR_CLICK",
          jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * The from argument is written under the key page, and fromServer again comes from the
   * PlayAbManager bucket. Only JSONException is caught around the build and report.
   */
  public static void postEventFollowAnchorExposure(
      final Context context,
      long anchorId,
      long voiceId,
      int row,
      int position,
      int style,
      int type,
      String from) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("anchorId", anchorId);
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("row", row);
      jsonObject.put("position", position);
      jsonObject.put("style", style);
      jsonObject.put("type", type);
      jsonObject.put("fromServer",  PlayAbManager.getInstance().getBucket());
      jsonObject.put("page", from);
      EventTracker.reportEventWithCount(
          context,
          "EVENT_VOICE_FOLLOWUPDATE_ANCHOR_EXPOSURE",
          jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Click counterpart of postEventFollowAnchorExposure, with an identical payload shape under a
   * different fixed event id.
   */
  public static void postEventFollowAnchorClick(
      Context context,
      long anchorId,
      long voiceId,
      int row,
      int position,
      int style,
      int type,
      String from) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("anchorId", anchorId);
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("row", row);
      jsonObject.put("position", position);
      jsonObject.put("style", style);
      jsonObject.put("type", type);
      jsonObject.put("fromServer",  PlayAbManager.getInstance().getBucket());
      jsonObject.put("page", from);
      EventTracker.reportEventWithCount(
          context,
          "EVENT_VOICE_FOLLOWUPDATE_ANCHOR_CLICK",
          jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends through EventTracker.reportEvent rather than reportEventWithCount, and carries no anchor
   * id or position. reportJson null becomes "".
   */
  public static void postEventAnchorsetAllanchorClick(
      Context context,
      String fromClass,
      int row,
      String anchorSetName,
      int style,
      int type,
      String reportJson) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("fromClass", fromClass);
      jsonObject.put("row", row);
      jsonObject.put("anchorSetName", anchorSetName);
      jsonObject.put("style", style);
      jsonObject.put("type", type);
      jsonObject.put("fromServer",  PlayAbManager.getInstance().getBucket());
      jsonObject.put("reportJson", reportJson == null ? "" : reportJson);
      EventTracker.reportEvent(
          context,
          "EVENT_VOICE_ANCHORSET_ALLANCHOR_CLICK",
          jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike the anchor helpers, fromServer is supplied by the caller as an int instead of being
   * read from PlayAbManager. The payload goes out synchronously through postEvent.
   */
  public static void postCardSetExpoEvent(int fromServer, long voiceId, long playListId) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("fromServer", fromServer);
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("playListId", playListId);
      postEvent("EVENT_VOICE_CARDSET_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * Same three fields as the card-set exposure, sent under the cover-click id.
   */
  public static void postCardSetCoverClickEvent(int fromServer, long voiceId, long playListId) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("fromServer", fromServer);
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("playListId", playListId);
      postEvent("EVENT_VOICE_CARDSET_COVER_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * Same three fields again, sent under the blank-click id.
   */
  public static void postCardSetBlankClickEvent(int fromServer, long voiceId, long playListId) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("fromServer", fromServer);
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("playListId", playListId);
      postEvent("EVENT_VOICE_CARDSET_BLANK_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * Tag-level card-set exposure, with just the caller's fromServer and the tag name.
   */
  public static void postCardSetTagExpoEvent(int fromServer, String tagName) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("fromServer", fromServer);
      jsonObject.put("tagName", tagName);
      postEvent("EVENT_VOICE_CARDSET_TAG_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * Tag-level card-set click, with the same two fields as the tag exposure.
   */
  public static void postCardSetTagClickEvent(int fromServer, String tagName) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("fromServer", fromServer);
      jsonObject.put("tagName", tagName);
      postEvent("EVENT_VOICE_CARDSET_TAG_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * fromServer here comes from the current PlayAbManager bucket, not from an argument.
   */
  public static void postClassesAllClick(String buttonType) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("fromServer", PlayAbManager.getInstance().getBucket());
      jsonObject.put("buttonType", buttonType);
      postEvent("EVENT_VOICE_CLASSES_ALLCLASS_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * Sends under EVENT_VOICE_COLLECTION_BUTTON_CLICK synchronously. from goes under page, the same
   * key name getEventPlaylistCollect uses for its page argument.
   */
  public static void postCollectBtnClickEvent(long playListId, String actionType, String from) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("playListId", playListId);
      jsonObject.put("actionType", actionType);
      jsonObject.put("page", from);
      postEvent(EVENT_VOICE_COLLECTION_BUTTON_CLICK, jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * Goes through EventTracker.reportEventWithCount with the application context, not through
   * postEvent.
   */
  public static void postLikeBtnClickEvent(long voiceId, String from, String actionType) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("page", from);
      jsonObject.put("actionType", actionType);
      EventTracker.reportEventWithCount(AppContext.getContext(),
          "EVENT_VOICE_LOVE_BUTTON_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * fromServer is a caller-supplied string here. page is always written, even when blank, unlike
   * the click variant below.
   */
  public static void postFollowUpdateExpoEvent(long voiceId, int style, int type, String fromServer, String page) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("style", style);
      jsonObject.put("type", type);
      jsonObject.put("fromServer", fromServer);
      jsonObject.put("page", page);
      postEvent("EVENT_VOICE_FOLLOWUPDATE_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * page is written only when non-blank, so blank pages reach consumers as a missing key.
   */
  public static void postFollowUpdateClickEvent(long voiceId, int style, int type, String fromServer, String page) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("style", style);
      jsonObject.put("type", type);
      jsonObject.put("fromServer", fromServer);
      if (!StringUtils2.isBlankOrNull(page)) {
        jsonObject.put("page", page);
      }
      postEvent("EVENT_VOICE_FOLLOWUPDATE_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * entrancesName and fromClass are always written, and page is skipped when blank.
   */
  public static void postVoiceEntrancesExpoEvent(String entrancesName, String fromClass, int style, int type, String fromServer, String page) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("entrancesName", entrancesName);
      jsonObject.put("fromClass", fromClass);
      jsonObject.put("style", style);
      jsonObject.put("type", type);
      jsonObject.put("fromServer", fromServer);
      if (!StringUtils2.isBlankOrNull(page)) {
        jsonObject.put("page", page);
      }
      postEvent("EVENT_VOICE_ENTRANCES_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * Same field rules as the entrance exposure, sent under the entrance click id.
   */
  public static void postVoiceEntrancesClickEvent(String entrancesName, String fromClass, int style, int type, String fromServer, String page) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("entrancesName", entrancesName);
      jsonObject.put("fromClass", fromClass);
      jsonObject.put("style", style);
      jsonObject.put("type", type);
      jsonObject.put("fromServer", fromServer);
      if (!StringUtils2.isBlankOrNull(page)) {
        jsonObject.put("page", page);
      }
      postEvent("EVENT_VOICE_ENTRANCES_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * The from argument is sent under the key source.
   */
  public static void postVoicePayDialogExposureEvent(long voiceId, String from, String buttonType) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("source", from);
      jsonObject.put("buttonType", buttonType);
      postEvent("EVENT_PUBLIC_BUY_TOAST_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * Adds the chosen quantity to the fields of the pay-dialog exposure.
   */
  public static void postVoicePayDialogClickEvent(long voiceId, String from, String buttonType, int quantity) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("source", from);
      jsonObject.put("buttonType", buttonType);
      jsonObject.put("quantity", quantity);
      postEvent("EVENT_PUBLIC_BUY_TOAST_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * Sends only the voice id for a quantity-control click.
   */
  public static void postVoicePayDialogQuantityClickEvent(long voiceId) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("voiceId", voiceId);
      postEvent("EVENT_PUBLIC_BUY_TOAST_QUANTITY_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * rankNumber is a string and is sent unchanged.
   */
  public static void postVoicePayDialogRankClickEvent(long voiceId, String rankNumber) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("rankNumber", rankNumber);
      postEvent("EVENT_PUBLIC_BUY_TOAST_RANK_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * reportJson is stored as a string value under reportJson (camel case), not as a nested object.
   */
  public static void postPlayerBroadcastExposureEvent(String reportJson) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("reportJson", reportJson);
      postEvent("EVENT_VOICE_PLAYER_BROADCAST_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * Same single reportJson string field as the broadcast exposure.
   */
  public static void postPlayerBroadcastClickEvent(String reportJson) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("reportJson", reportJson);
      postEvent("EVENT_VOICE_PLAYER_BROADCAST_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      LzLogger.error(e);
    }
  }

  /**
   * The type argument is written under the key source. This catches any Exception, not just
   * JSONException, so a failure inside postEvent is also logged here.
   */
  public static void postBuyResultToastEvent(int fee, long voiceId, int quantity, String type, String entrancesName) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("fee", fee);
      jsonObject.put("voiceId", voiceId);
      jsonObject.put("quantity", quantity);
      jsonObject.put("source", type);
      jsonObject.put("entrancesName", entrancesName);
      postEvent("EVENT_PUBLIC_BUY_RESULT_TOAST_EXPOSURE", jsonObject.toString());
    } catch (Exception e) {
      LzLogger.error(e);
    }
  }

  /**
   * Generic helper: the caller picks the event key and the payload is just {"voiceId":n}.
   */
  public static void postPlayerRelatedEvent(String key, long voiceId) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("voiceId", voiceId);
      postEvent(key, jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * filterCategoryID goes under source and rank under order. report_json stays a plain string. The
   * event id is fixed to EVENT_SEARCH_QUERY with acc and policyMode set to 1.
   */
  public static void onSearchAction(final Context context, final String keyword, final String type,
      final String filterCategoryID, final int rank, final String reallyKey, final String query,
      final String report_json, final String clickSource) {
    ThreadExecutor.BACKGROUND.execute(new Runnable() {
      @Override
      public void run() {
        try {
          JSONObject json = new JSONObject();
          json.put("searchKey", keyword);
          json.put("type", type);
          json.put("source", filterCategoryID);
          json.put("order", rank);
          json.put("reallyKey", reallyKey);
          // absolute is 0 only for the thinkwork click source. Every other source, including null,
          // omits the key.
          if (CLICK_SOURE_THINK_WORDK.equals(clickSource)) {
            json.put("absolute", 0);
          }
          json.put("report_json", report_json);
          UmsAgent.a(context, "EVENT_SEARCH_QUERY", json.toString(), 1, 1);
        } catch (Exception e) {
          LogUtils.error(e);
        }
      }
    });
  }

  /**
   * Returns the JSON text rather than posting it. If a put fails, the error is logged and whatever
   * was built so far is still returned. For subSource "", source 6, id 9 and classifyType 2, the
   * result holds source 6, id 9 and type 2 with no subSource. Any source other than 6 drops type.
   */
  public static String getSendLitchiPopupSendClickJsonString(
      String subSource, int source, long id, int classifyType) {
    JSONObject json = new JSONObject();
    try {
      if (!StringUtils2.isBlankOrNull(subSource)) {
        json.put("subSource", subSource);
      }
      json.put("source", source);
      json.put("id", id);
      if (source == 6) {
        json.put("type", classifyType);
      }
    } catch (Exception e) {
      LogUtils.error(e);
    }
    return json.toString();
  }

  /**
   * A null or zero-length reportData is replaced by "{}". Any other string must parse as an
   * object, or the JSONException is caught and nothing is sent. The payload is logged at debug
   * level before it is passed to UmsAgent.a.
   */
  public static void postRcmdLoadAdExposureEvent(
      Context context,
      String event_id,
      final int page,
      final int position,
      final String tab,
      final String widget,
      final String reportData,
      final int acc,
      final int policyMode) {
    ThreadExecutor.BACKGROUND.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("page", page);
              jsonObject.put("position", position);
              jsonObject.put("tab", tab);
              jsonObject.put("widget", widget);
              jsonObject.put(
                  "report_json",
                  new JSONObject(
                      reportData != null && !reportData.isEmpty() ? reportData : "{}"));
              LogUtils.debug(
                  "CobubEventUtils getRcmdLoadAdExposureEventJsonString json=%s",
                  jsonObject.toString());
              UmsAgent.a(
                  context,
                  event_id,
                  jsonObject.toString(),
                  acc,
                  policyMode);
            } catch (JSONException e) {
              LogUtils.error(e);
            }
          }
        });
  }
}
