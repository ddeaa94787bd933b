/*
 * Shows a web page for choosing a karaoke song for a room, loaded from the select-song url in the
 * room's karaoke extra info. The launch intent carries the room id and the already chosen songs as
 * JSON, which readIntentExtras parses into userSelectedSongs. Callers use sendSelectSongScene to
 * pick a song: it sets status 1, sends a RequestSelectSong and reports that status at once. The
 * reply arrives in end() through the scene-end listener that is registered in onCreate and removed
 * in onDestroy. On success end() adds the user and song to the room's waiting singers, pushes
 * status 2 to the page, starts the song and lyric downloads if needed and closes the page. A
 * nonzero rcode shows the reason and pushes status 0 instead.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.social.CheckStatusListener;
import com.dorvinia.lizhifm.common.base.listeners.social.SendSelectSongListener;
import com.dorvinia.lizhifm.common.base.listeners.social.SongCallback;
import com.dorvinia.lizhifm.common.base.listeners.social.SongStatusListener;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.Song;
import com.dorvinia.lizhifm.common.base.models.bean.social.SongSelectStatus;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.DownloadProgressEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.SongDownloadHelper;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSelectSong;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SelectSongScene;

/**
 * 选歌下载页面
 */
@NBSInstrumented
public class SelectAndDownloadSongWebActivity extends JSWebViewActivity implements CheckStatusListener, SendSelectSongListener, ITNetSceneEnd {


    /**
     * If this extra is absent, readIntentExtras falls back to room id 0.
     */
    public static final String KEY_ROOM_ID = "room_id";

    public NBSTraceUnit _nbs_trace;

    @BindView(R2.id.browser_title)
    Header mHeader;

    /**
     * 0: 未选歌； 1：正在选歌; 2: 选歌成功
     */
    private int selectedStatus = 0;
    /**
     * Records the song whose status is being tracked. The failure branch of end() reuses it to
     * report status 0 for the song that was requested.
     */
    private String selectedSongId;

    /**
     * 网络请求，选择歌曲
     */
    private RequestSelectSong selectSongRequest;

    private long roomId;
    private static String emptyString = "";

    public long getRoomId() {
        return roomId;
    }


    /**
     * 启动选歌下载页面
     *
     * @param roomId              房间Id
     * @param userSelectedSongs   选歌列表
     */
    public static Intent intentFor(Context context, long roomId, @NonNull List<UserWithSong> userSelectedSongs) {
        // If the room has no karaoke extra info, the url extra is an empty string.
        String url = VoiceFriendRoomState.getInstance().getKaraokeExtraInfo() != null
                ? VoiceFriendRoomState.getInstance().getKaraokeExtraInfo().selectSongUrl : "";
        IntentBuilder intentBuilder = new IntentBuilder(context, SelectAndDownloadSongWebActivity.class)
                .putExtra("url", url)
                .putExtra(KEY_ROOM_ID, roomId);

        // gson is never null here, so the instanceof test always holds and the instrumented toJson
        // runs. Either path serializes the list to a JSON string for the intent.
        Gson gson = new Gson();
        String selectedStr = !(gson instanceof Gson) ? gson.toJson(userSelectedSongs)
                : NBSGsonInstrumentation.toJson(gson, userSelectedSongs);


        intentBuilder.putExtra("user_selected_song_list", selectedStr);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The layout is set and views are bound before super.onCreate. Reading the extras and
        // setting up the web view happen after it.
        setContentView(R.layout.activity_social_web_content);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        readIntentExtras(savedInstanceState);
        setupWebView();


        mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showMoreMenu();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // Registers this activity for scene-end callbacks under key 4186. end() further narrows
        // these to the exact scene held in selectSongRequest, and onDestroy removes the same key.
        NetworkState.getNetCore().addNetSceneEndListener(4186, this);
        NBSTraceEngine.exitMethod();
    }

    /**
     * 传进来的被选择的歌曲列表
     */
    private List<UserWithSong> userSelectedSongs = new ArrayList<>();


    private void readIntentExtras(Bundle savedInstanceState) {
        roomId = getIntent().getLongExtra(KEY_ROOM_ID, 0L);

        String userSelectedSongsStr = getIntent().getStringExtra("user_selected_song_list");
        // A blank or missing extra leaves the empty list from the field initializer in place.
        if (!StringUtils2.isBlankOrNull(userSelectedSongsStr)) {
            Gson gson = new Gson();

            // The anonymous TypeToken keeps the generic element type, so Gson builds UserWithSong
            // objects instead of maps.
            Type type = new TypeToken<List<UserWithSong>>() {
            }.getType();
            userSelectedSongs = (List<UserWithSong>) (!(gson instanceof Gson) ? gson.fromJson(userSelectedSongsStr, type)
                    : NBSGsonInstrumentation.fromJson(gson, userSelectedSongsStr, type));
        }

    }

    private void setupWebView() {

        // The header title follows the page title, falling back to the download title string when
        // the page title is blank.
        mWebView.setWebChromeClient(new LWebChromeClient() {
            @Override
            public void onReceivedTitle(LWebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (StringUtils2.isBlankOrNull(title)) {
                    mHeader.setTitle(R.string.audio_download_title);
                } else {
                    mHeader.setTitle(title);
                }
            }
        });

        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The header's back button steps back through the web history first. It finishes
                // the activity only when there is no history or no web view.
                if (mWebView == null || !mWebView.canGoBack()) {
                    finish();
                } else {
                    mWebView.goBack();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 显示菜单浮层
     */
    private void showMoreMenu() {
        final String[] items = {getString(R.string.refresh)};
        Dialog dialog = CommonDialog.showListDialog(this,
                getString(R.string.browser_more_title), items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only item is refresh. Choosing it performs a click on the
                        // superclass's load-failure view instead of reloading here.
                        if (which < items.length && getString(R.string.refresh).equals(items[which])) {
                            mLoadFaillTV.performClick();
                        }
                    }

                });
        new CommonDialogBuilder(this, dialog).show();
    }

    /**
     * jssdk事件发出
     */
    private void triggerJsEvent(String trigger, String data) {
        // The trigger name is put in quotes, but data is inserted as is, so it must already be a
        // valid JavaScript expression such as a JSON object. For example, trigger
        // "selectedSong:status" with a songId/status object produces
        // LizhiJSBridge._triggerEventsByNameAndArg("selectedSong:status",{...}).
        String code = "javascript:LizhiJSBridge._triggerEventsByNameAndArg(\"" + trigger + "\"," + data + ")";
        if (mWebView != null) {
            mWebView.loadJavaScriptString(code);
        }
    }

    /**
     * @param songId 歌曲Id
     * @param status 歌曲状态
     */
    private void updateSongStatus(String songId, int status) {
        LogUtils.error("[dev test]--->更新状态, selectedSong:status---> songid = %s ,status = %d", songId, status);
        // Stores the id and status as the current selection, then sends both to the page as a
        // songId/status JSON object.
        selectedSongId = songId;
        selectedStatus = status;
        HashMap<String, Object> map = new HashMap<>();
        map.put("songId", songId);
        map.put("status", status);
        Gson gson = new Gson();
        String json = !(gson instanceof Gson) ? gson.toJson(map) : NBSGsonInstrumentation.toJson(gson, map);
        triggerJsEvent("selectedSong:status", json);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
        }
        NetworkState.getNetCore().removeNetSceneEndListener(4186, this);
    }


    /**
     * 点击歌曲
     *
     * @param songId 歌曲ID
     */
    @Override
    public void sendSelectSongScene(String songId, @Nullable SongStatusListener songStatusListener) {
        // Status 1 marks a request in flight. end() later moves it to 2 on success or back to 0 on
        // a nonzero rcode.
        selectedStatus = 1;
        selectedSongId = songId;
        sendSelectSongRequest(roomId, songId);

        //请求返回之前，返回值给JS, 表示正在选歌中。
        if (null != songStatusListener) {
            LogUtils.error("[dev test]--->点歌马上返回 调用 onStatusChanged（）, ---> songid = %s ,status = %d", songId, selectedStatus);
            songStatusListener.onStatusChanged(selectedStatus);
        }
    }

    /**
     * 网络请求，选择歌曲
     */
    private void sendSelectSongRequest(long roomId, String songId) {
        // Each call replaces the stored request. Replies to earlier requests then fail the
        // identity test in end() and are ignored.
        selectSongRequest = new RequestSelectSong(roomId, songId);
        NetworkState.getNetCore().send(selectSongRequest);
    }

    /**
     * 歌曲状态Json结构：
     * <pre>
     *  songId: 歌曲Id
     *  status:
     *         0: 未选歌；
     *         2: 选歌成功;
     * </pre>
     */
    @Override
    public void checkStatus(String[] songs, SongCallback songCallback) {
        // One entry is produced per requested song. Status is 2 only where the logged-in user is
        // a waiting singer of that song, otherwise 0.
        List<SongSelectStatus> selectStatusList = new ArrayList<>();
        List<UserWithSong> userWithSongs = VoiceFriendRoomState.getInstance().getWaitingSingers();

        for (String songId : songs) {
            SongSelectStatus songSelectStatus = new SongSelectStatus();
            // A song id that is not numeric makes Long.parseLong throw, which ends the whole call
            // before the callback runs.
            songSelectStatus.songId = Long.parseLong(songId);
            songSelectStatus.status = 0;
            // For example, requested songs {"5","7"}, with the logged-in user waiting on "7", give
            // statuses 0 and 2. Waiting entries that belong to other users never count.
            boolean isSessionLogin = SessionDbHolder.getSessionDb().isLoggedIn();
            for (UserWithSong userWithSong : userWithSongs) {
                if (userWithSong.song.id.equals(songId) && isSessionLogin && userWithSong.user.userId == SessionDbHolder.getSessionDb().getUid()) {
                    songSelectStatus.status = 2;
                    break;
                }
            }
            selectStatusList.add(songSelectStatus);
        }
        songCallback.onResult(selectStatusList);
    }

    /**
     * 点歌之后网络请求的响应
     *
     * @param errType   错误类型
     * @param errCode   错误码
     * @param errMsg    错误信息
     * @param scene     请求
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the request object this activity last sent is handled; any other scene delivered
        // under the same key is ignored.
        if (scene == selectSongRequest) {
            // The reply is used only when errType is 0 or 4 and errCode is below 246. Otherwise
            // nothing changes and selectedStatus stays 1.
            if (errType == 0 || errType == 4) {
                if (errCode < 246) {
                    // The cast chain assumes the request's response object is a SelectSongScene
                    // that holds the protobuf reply.
                    LZGamePtlbuf.ResponseSelectSong response = ((SelectSongScene) ((RequestSelectSong) scene).reqResp.getResponse()).protoResponse;
                    // A reply without an rcode changes nothing.
                    if (response.hasRcode()) {
                        switch (response.getRcode()) {
                            // rcode 0 without a song leaves the status at 1 and keeps the page
                            // open.
                            case 0:
                                if (response.hasSong()) {
                                    Song song = Song.copyFrom(response.getSong());

                                    // 1. 更新状态
                                    selectedStatus = 2;
                                    // selectedStatus has just been set to 2, and saveSelectedSong
                                    // copies it into the stored entry's state. The assignment must
                                    // therefore stay before this call, which in turn runs before
                                    // the page is told.
                                    saveSelectedSong(song);
                                    updateSongStatus(song.id, selectedStatus);

                                    // 2. 下载歌曲
                                    if (VoiceRoomDownloadManager.isFileExists(VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(song.url))) {
                                        // If the file named from the song url is already in the
                                        // room directory, a progress event is posted instead of
                                        // downloading again.
                                        postSongDownloadEvent(song);
                                    } else {
                                        // Otherwise the download starts, and the song id is added
                                        // to the room's messages list only if it is not already
                                        // there, so repeated selections do not duplicate it.
                                        SongDownloadHelper.downloadSong(song);
                                        List<String> messages = VoiceFriendRoomState.getInstance().getMessages();
                                        if (!messages.contains(song.id)) {
                                            messages.add(song.id);
                                        }
                                    }

                                    // 3. 下载歌词
                                    if (null != song.lyric && !VoiceRoomDownloadManager.isFileExists(VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(song.lyric.url))) {
                                        // The lyric is fetched only when the song has one and its
                                        // file is not yet in the room directory.
                                        SongDownloadHelper.downloadLyricAsync(song.lyric.url, null);
                                    }
                                    PayMessageUtils.showLongToast(SelectAndDownloadSongWebActivity.this, getString(R.string.you_had_pick_song_success));
                                    // The page closes only on this success path.
                                    finish();
                                }

                                break;
                            default:
                                // Any nonzero rcode shows the server's reason if one is present,
                                // then reports status 0 for the song that was requested.
                                if (response.hasReason()) {
                                    PayMessageUtils.showLongToast(this, response.getReason());    //显示错误原因
                                }
                                selectedStatus = 0; // 状态回退到未点歌
                                updateSongStatus(selectedSongId, selectedStatus);
                                break;
                        }
                    }
                }
            }
        }
    }


    /**
     * With no logged-in session the entry's user stays null. The new entry is appended to the list
     * parsed from the intent, and that whole list replaces the room's waiting singers.
     */
    private void saveSelectedSong(Song song) {
        SimpleUser simpleUser = null;
        SessionDBHelper helper = SessionDbHolder.getSessionDb();
        if (helper.isLoggedIn()) {
            long uid = helper.getUid();
            simpleUser = SimpleUser.fromUser(UserStorage.getInstance().getUser(uid));
        }


        // 4. 保存数据
        UserWithSong userWithSong = new UserWithSong();
        userWithSong.song = song;
        userWithSong.state = selectedStatus;
        userWithSong.user = simpleUser;
        userSelectedSongs.add(userWithSong);
        VoiceFriendRoomState.getInstance().setWaitingSingers(userSelectedSongs);
    }

    private void postSongDownloadEvent(Song song) {
        DownloadProgressEvent event = new DownloadProgressEvent(song, 0, 100);
        EventBus.getDefault().post(event);
    }

    /**
     * This override and the lifecycle overrides below report each step to the tracing agent, then
     * delegate to the superclass.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
