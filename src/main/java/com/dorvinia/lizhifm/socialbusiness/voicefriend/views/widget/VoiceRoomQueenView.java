/*
 * Shows a room's song queue as a list, lets people delete, pin to the top or play entries, and
 * tells a listener where the current user stands in the queue. requestSelectedSongs fetches the
 * queue, labels and numbers each entry, and writes the result into VoiceFriendRoomState. It then
 * hands the list to updateSongs, which refreshes the adapter and the reported position. Delete,
 * top and select requests go out through the net core, and their results come back through end(),
 * which matches each finished scene by reference against the last request sent. setRoomData must
 * run before any request because they all read roomData.room.id. The Context must be a
 * BaseActivity, since dialogs and lifecycle binding cast it.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.social.Song;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserIdWithSongId;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SocialSceneService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.DownloadProgressEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.SongDownloadHelper;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestDeleteSelectedSongs;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestTopSelectedSong;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSelectSong;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SelectSongScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.TopSelectedSongScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.VoiceRoomWaitingUserItemProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ITNetSceneEnd so the net core can hand finished delete, top and select scenes to
 * end() while the view is attached.
 */
public class VoiceRoomQueenView extends RelativeLayout implements ITNetSceneEnd {

    @BindView(R.id.room_queen_close)
    IconFontTextView roomQueenClose;

    @BindView(R.id.v_room_queen_hint)
    TextView roomQueenHintTV;

    @BindView(R.id.recycler_view)
    SwipeRecyclerView recyclerView;


    @BindView(R.id.room_queen_bottom_ll)
    LinearLayout roomQueenBottomLl;

    @BindView(R.id.room_go_pick_song)
    TextView roomQueenPickSong;

    @BindView(R.id.voice_queen_empty)
    TextView roomEmptyTV;


    /**
     * Backed by the songs list instance itself, so contents must be changed in place (see
     * updateSongs) rather than by reassigning songs.
     */
    private ProviderAdapter adapter;
    /**
     * Renders each UserWithSong row and reports the delete, top and play taps handled in
     * setupRecyclerView.
     */
    private VoiceRoomWaitingUserItemProvider itemProvider;
    private VoiceChatRoomData roomData;
    /**
     * Host's user id from the last setRoomData, or 0 when no host user is present.
     */
    private long presideUserId;
    private long currentUserId;
    private Context context;
    private OnRoomQueenViewListener listener;
    /**
     * Set only by a delete tap; read after a successful delete to prune the same song and user
     * from the shared singer lists.
     */
    private UserWithSong selectedSong;
    /**
     * Last select request sent; end() matches results against this reference.
     */
    private RequestSelectSong selectSongScene;

    /**
     * Single list shared with the adapter; updateSongs clears and refills it.
     */
    private List<UserWithSong> songs = new ArrayList<>();
    /**
     * True when the current session user is the host; switches the delete prompt wording and how
     * refreshQueenPosition computes the position.
     */
    private boolean isPreside = false;


    public VoiceRoomQueenView(Context context) {
        this(context, null);
    }

    public VoiceRoomQueenView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRoomQueenView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Like selectSongScene, these hold only the latest request, so a result for an older request
     * of the same kind no longer matches in end() and is ignored.
     */
    private RequestTopSelectedSong topSongScene;
    private RequestDeleteSelectedSongs deleteSongsScene;


    /**
     * The layout must be inflated before ButterKnife.bind, which looks up the views. The context
     * field must be set before setupRecyclerView, which builds the item provider with it.
     */
    private void init(Context context) {

        inflate(getContext(), R.layout.view_room_queen_layout, this);
        ButterKnife.bind(this);
        this.context = context;
        setupRecyclerView();

        currentUserId = SessionDbHolder.getSessionDb().getUid();
    }


    /**
     * A null argument is ignored and the previous room data is kept.
     */
    public void setRoomData(VoiceChatRoomData roomData) {

        if (roomData != null) {

            // With a host user, isPreside compares the host id to the fresh session uid, and the
            // provider gets the host id and the user's own seat. Without one, it gets 0 and -1.
            if (roomData.getPreside() != null && roomData.getPreside().user != null) {
                presideUserId = roomData.getPreside().user.userId;
                currentUserId = SessionDbHolder.getSessionDb().getUid();

                isPreside = roomData.getPreside().user.userId == currentUserId;

                itemProvider.setRoomState(roomData.getPreside().user.userId, roomData.myself.seat);


            } else {
                presideUserId = 0;
                isPreside = false;
                itemProvider.setRoomState(0, -1);
            }

            this.roomData = roomData;

        }


    }

    /**
     * The adapter keeps the songs reference, which is why songs is never replaced.
     */
    private void setupRecyclerView() {
        adapter = new ProviderAdapter(songs);
        itemProvider = new VoiceRoomWaitingUserItemProvider(context);
        adapter.register(UserWithSong.class, itemProvider);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Each action only acts on an entry that the displayed songs list contains (by equals).
        // Any other entry gets a toast instead.
        itemProvider.setOperationCallback(new VoiceRoomCallback.OnRoomQueenSongOperationCallBack() {
            @Override
            public void onSongDel(UserWithSong userWithSong) {
                if (songs.contains(userWithSong)) {
                    // Remembered before the dialog so that the delete result handler in end()
                    // knows which entry to remove from shared state.
                    selectedSong = userWithSong;
                    showDeleteSongDialog(userWithSong);
                } else {
                    ToastUtils.showLongToast(getContext(), context.getString(R.string.only_operate_on_mic_songs));
                }
            }

            @Override
            public void onSongTop(UserWithSong userWithSong) {
                if (songs.contains(userWithSong)) {
                    showTopSongDialog(userWithSong);
                } else {
                    ToastUtils.showLongToast(getContext(), context.getString(R.string.only_operate_on_mic_songs));
                }

            }

            @Override
            public void onSongPlay(UserWithSong userWithSong) {
                if (songs.contains(userWithSong)) {
                    if (listener != null) {
                        listener.playSong(userWithSong);
                    }

                } else {
                    ToastUtils.showLongToast(getContext(), context.getString(R.string.only_operate_on_mic_songs));
                }

            }


        });
    }

    /**
     * The prompt wording depends on isPreside and is formatted with the song name. Confirming
     * sends a delete request for a one-element list with that song and user id.
     */
    private void showDeleteSongDialog(final UserWithSong userWithSong) {


        ((BaseActivity) context).showPosiNaviDialog(context.getResources().getString(R.string.warm_tips), String.format(context.getResources().getString(isPreside ? R.string.are_you_sure_preside_user_delete_song : R.string.are_you_sure_mic_user_delete_song), userWithSong.song.name), new Runnable() {
            @Override
            public void run() {
                List<UserIdWithSongId> list = new LinkedList<>();
                UserIdWithSongId userIdWithSongId = new UserIdWithSongId();
                userIdWithSongId.songId = userWithSong.song.id;
                userIdWithSongId.userId = userWithSong.user.userId;
                list.add(userIdWithSongId);
                requestDeleteSongs(list);
            }
        });
    }

    /**
     * Confirming sends a top request with the song id and the owning user id.
     */
    private void showTopSongDialog(final UserWithSong userWithSong) {


        ((BaseActivity) context).showPosiNaviDialog(context.getResources().getString(R.string.warm_tips), String.format(context.getResources().getString(R.string.are_you_sure_top_song), userWithSong.song.name), new Runnable() {
            @Override
            public void run() {
                UserIdWithSongId userIdWithSongId = new UserIdWithSongId();
                userIdWithSongId.songId = userWithSong.song.id;
                userIdWithSongId.userId = userWithSong.user.userId;
                requestTopSong(userIdWithSongId);
            }
        });
    }

    public void setPickSongClickListener(View.OnClickListener listener) {
        roomQueenPickSong.setOnClickListener(listener);
    }

    public void setOnRoomQueenViewListener(OnRoomQueenViewListener listener) {
        this.listener = listener;
    }


    public void setCloseClickListener(View.OnClickListener listener) {
        roomQueenClose.setOnClickListener(listener);
    }


    /**
     * Three request kinds can arrive here. Delete and top share one if/else chain. The select
     * check is separate and also runs after that chain.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {


        // Compares by reference, so only the most recently sent delete request is handled.
        if (netScene == deleteSongsScene) {

            ((BaseActivity) context).dismissProgressDialog();
            // The same acceptance test is applied to the delete, top and select results.
            if ((errType == 0 || errType == 4) && errCode < 246) {

                LZGamePtlbuf.ResponseDeleteSelectedSongs response = ((com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.DeleteSelectedSongsScene) ((RequestDeleteSelectedSongs) netScene).reqResp.getResponse()).protoResponse;
                if (response.hasRcode()) {

                    // rcode 0 refreshes the list and prunes local state. rcode 7 refreshes and
                    // shows the server reason. Any other code only shows the reason. Each case
                    // reports to analytics with the first song id, for example rcode 7 gives flag
                    // 0 and "7".
                    switch (response.getRcode()) {

                        case 0:
                            VocalAnalytics.trackSongListDeleteSuccessResult(
                                    ((RequestDeleteSelectedSongs) netScene).songList.get(0).songId,
                                    1, "0");
                            // The refresh is asynchronous, so the local pruning below runs before
                            // the new list arrives.
                            requestSelectedSongs(roomData.room.id);

                            ToastUtils.showLongToast(getContext(), R.string.you_had_deleted_song);
                            List<UserWithSong> singerList = VoiceFriendRoomState.getInstance().getSingerQueue();
                            List<UserWithSong> waitingSingers = VoiceFriendRoomState.getInstance().getWaitingSingers();

                            // The break after each remove stops the for-each loop right away, so
                            // it does not go on iterating a list it just changed.
                            if (selectedSong != null) {
                                for (UserWithSong userWithSong : singerList) {
                                    if (selectedSong.song.id.equals(userWithSong.song.id) && selectedSong.user.userId == userWithSong.user.userId) {
                                        singerList.remove(userWithSong);
                                        break;
                                    }
                                }
                                for (UserWithSong userWithSong : waitingSingers) {
                                    if (selectedSong.song.id.equals(userWithSong.song.id) && selectedSong.user.userId == userWithSong.user.userId) {
                                        waitingSingers.remove(userWithSong);
                                        break;
                                    }
                                }
                                // Drops the song id from the shared id list that the select
                                // handler fills while a song is downloading.
                                VoiceFriendRoomState.getInstance().getMessages().remove(selectedSong.song.id);
                            }
                            // Cancels every pending download, not just the one for the deleted
                            // song.
                            VoiceRoomDownloadManager.getInstance().cancelAllDownloads();
                            VoiceFriendRoomState.getInstance().setSingerQueue(singerList);
                            VoiceFriendRoomState.getInstance().setWaitingSingers(waitingSingers);
                            break;
                        case 7:
                            VocalAnalytics.trackSongListDeleteSuccessResult(
                                    ((RequestDeleteSelectedSongs) netScene).songList.get(0).songId,
                                    0, "7");
                            requestSelectedSongs(roomData.room.id);
                            if (response.hasReason() && !TextUtils.isEmpty(response.getReason())) {
                                ToastUtils.showLongToast(getContext(), response.getReason());
                            }
                            break;
                        default:
                            VocalAnalytics.trackSongListDeleteSuccessResult(
                                    ((RequestDeleteSelectedSongs) netScene).songList.get(0).songId,
                                    0, Integer.toString(response.getRcode()));
                            if (response.hasReason() && !TextUtils.isEmpty(response.getReason())) {
                                ToastUtils.showLongToast(getContext(), response.getReason());
                            }


                            break;
                    }
                } else {

                    // Without an rcode, the transport errCode goes to analytics as the result
                    // code.
                    VocalAnalytics.trackSongListDeleteSuccessResult(
                            ((RequestDeleteSelectedSongs) netScene).songList.get(0).songId,
                            0, Integer.toString(errCode));

                }


            } else {
                VocalAnalytics.trackSongListDeleteSuccessResult(
                        ((RequestDeleteSelectedSongs) netScene).songList.get(0).songId,
                        0, Integer.toString(errCode));
            }
        } else if (netScene == topSongScene) {
            ((BaseActivity) context).dismissProgressDialog();
            if ((errType == 0 || errType == 4) && errCode < 246) {

                // For top, the response is built from the scene's buildResponse rather than read
                // from reqResp as delete does.
                LZGamePtlbuf.ResponseTopSelectedSong response = ((TopSelectedSongScene) ((RequestTopSelectedSong) netScene).scene.buildResponse()).protoResponse;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {

                        case 0:
                            requestSelectedSongs(roomData.room.id);
                            ToastUtils.showLongToast(getContext(), R.string.toped_the_song);
                            break;
                        default:

                            if (response.hasReason() && !TextUtils.isEmpty(response.getReason())) {
                                ToastUtils.showLongToast(getContext(), response.getReason());
                            }
                            break;
                    }
                }

            }
        }


        // Only rcode 0 with a song present does anything. Other codes and failed transports are
        // silently dropped.
        if (netScene == selectSongScene) {
            if ((errType == 0 || errType == 4) && errCode < 246) {

                LZGamePtlbuf.ResponseSelectSong response = ((SelectSongScene) ((RequestSelectSong) netScene).protocol.buildResponse()).protoResponse;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {

                        case 0:
                            if (response.hasSong()) {
                                Song song = Song.copyFrom(response.getSong());
                                // play right away when the song file is already downloaded
                                if (com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager.isFileExists(com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(song.url))) {
                                    postPlaySongEvent(song);
                                } else {
                                    // A song that is missing locally is downloaded, and its id is
                                    // added to the shared id list once, with no duplicates.
                                    SongDownloadHelper.downloadSong(song);
                                    List<String> songIds = VoiceFriendRoomState.getInstance().getMessages();
                                    if (!songIds.contains(song.id)) {
                                        songIds.add(song.id);
                                    }
                                }

                                // The lyric file is fetched only when the song has a lyric and the
                                // file is not already on disk, with no completion callback.
                                if (song.lyric != null && !com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager.isFileExists(com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(song.lyric.url))) {
                                    SongDownloadHelper.downloadLyricAsync(song.lyric.url, null);

                                }

                            }
                            break;
                        default:
                            break;


                    }

                }

            }
        }


    }


    /**
     * Posts a DownloadProgressEvent built with 0 and 100 on the default EventBus for the song that
     * is already on disk; its subscribers handle it from there.
     */
    private void postPlaySongEvent(Song song) {
        DownloadProgressEvent playEvent = new DownloadProgressEvent(song, 0, 100);
        EventBus.getDefault().post(playEvent);
    }

    /**
     * The argument must not be songs itself, because the clear would empty it before the copy.
     */
    public void updateSongs(List<UserWithSong> voiceSongList) {
        songs.clear();
        songs.addAll(voiceSongList);
        adapter.notifyDataSetChanged();
        refreshQueenPosition(songs);
    }


    /**
     * For a non-host, the first entry owned by the session uid gives the position: its songIndex
     * when state is 0, otherwise 0. For example, an own entry with songIndex 3 and state 0 reports
     * 3, and chat is enabled. If no entry is found, chat is disabled and -1 is reported.
     */
    private void refreshQueenPosition(List<UserWithSong> voiceSongList) {
        if (!isPreside) {
            for (int position = 0; position < voiceSongList.size(); position++) {
                UserWithSong song = voiceSongList.get(position);
                if (song != null && song.user != null && song.user.userId == SessionDbHolder.getSessionDb().getUid()) {

                    if (listener != null) {
                        VoiceFriendRoomState.getInstance().setChatEnabled(true);
                        listener.updateQueenPosition(song.state == 0 ? song.songIndex : 0);
                    }
                    roomQueenHintTV.setVisibility(View.GONE);
                    return;
                }
            }

            // Without room data, nothing is reported, so the listener keeps its last position.
            if (roomData == null || roomData.myself == null) {
                return;
            }
            if (listener != null) {
                VoiceFriendRoomState.getInstance().setChatEnabled(false);
                listener.updateQueenPosition(-1);
            }
        } else {
            // A host gets the last entry's position instead. For example, if the last entry has
            // state 0 and songIndex 4, it reports 4. An empty list reports 0.
            if (listener != null) {
                if (voiceSongList != null && voiceSongList.size() > 0) {
                    UserWithSong last = voiceSongList.get(voiceSongList.size() - 1);
                    LogUtils.debug("[dev_a] the lastSong state is  %d", last.state);
                    listener.updateQueenPosition(last.state == 0 ? last.songIndex : 0);
                } else {
                    listener.updateQueenPosition(0);
                }

            }
        }
    }

    /**
     * The subscription is bound to the activity's DESTROY event, so a late reply after the
     * activity is gone is not delivered.
     */
    public void requestSelectedSongs(long roomId) {
        SocialSceneService.getInstance().getSelectedSongs(roomId).bindActivity(((BaseActivity) context), ActivityEvent.DESTROY).execute()
                .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseGetSelectedSongs>>() {
                    @Override
                    public void onSucceed(SceneResult<LZGamePtlbuf.ResponseGetSelectedSongs> dispatchResult) {
                        if (dispatchResult != null) {
                            currentUserId = SessionDbHolder.getSessionDb().getUid();
                            LZGamePtlbuf.ResponseGetSelectedSongs response = dispatchResult.getResponse();
                            List<LZGamePtlbuf.userWithSong> onMicSongsList = response.getOnMicSongsList();
                            List<LZGamePtlbuf.userWithSong> queueMicSongsList = response.getQueueMicSongsList();
                            // The shared waiting list is cleared in place and refilled below with
                            // only the current user's entries.
                            List<UserWithSong> waitingSingers = VoiceFriendRoomState.getInstance().getWaitingSingers();
                            waitingSingers.clear();
                            roomEmptyTV.setVisibility(onMicSongsList.size() == 0 && queueMicSongsList.size() == 0 ? View.VISIBLE : View.GONE);
                            // One counter numbers both loops, so queued songs continue after the
                            // on-mic ones. For example, if the on-mic states are 1 then 0 and two
                            // songs are queued, the second on-mic entry gets 1 and the queued ones
                            // get 2 and 3. The first on-mic entry keeps its copied songIndex.
                            int index = 1;
                            List<UserWithSong> groupSingers = new ArrayList<>();
                            roomQueenHintTV.setVisibility(onMicSongsList.size() == 0 && queueMicSongsList.size() == 0 ? View.GONE : View.VISIBLE);
                            for (int chatSingerIndex = 0; chatSingerIndex < onMicSongsList.size(); chatSingerIndex++) {
                                UserWithSong withSong = UserWithSong.copyFrom(onMicSongsList.get(chatSingerIndex));

                                if (roomData != null) {

                                    // songType is 1 for the seat-1 user, 2 for the seat-2 user, 4
                                    // for a user sitting in a seat numbered above 2, and 3
                                    // otherwise. On-mic entries are added to the group list only
                                    // when roomData is set.
                                    VoiceChatSeat preside = roomData.getVoiceChatSeat(1);
                                    VoiceChatSeat deputyPreside = roomData.getVoiceChatSeat(2);
                                    if (preside != null && preside.user != null && preside.user.userId == withSong.user.userId) {
                                        withSong.songType = 1;
                                    } else if (deputyPreside != null && deputyPreside.user != null && deputyPreside.user.userId == withSong.user.userId) {
                                        withSong.songType = 2;
                                    } else if (roomData.getVoiceChatSeatByUid(withSong.user.userId) != null && roomData.getVoiceChatSeatByUid(withSong.user.userId).seat > 2) {
                                        withSong.songType = 4;
                                    } else {
                                        withSong.songType = 3;
                                    }
                                    groupSingers.add(withSong);
                                }
                                if (withSong.state != 1) {
                                    withSong.songIndex = index++;
                                }

                                if (currentUserId == withSong.user.userId) {
                                    roomQueenHintTV.setVisibility(View.GONE);
                                    waitingSingers.add(withSong);
                                }


                            }

                            for (int i = 0; i < queueMicSongsList.size(); i++) {
                                UserWithSong withSong = UserWithSong.copyFrom(queueMicSongsList.get(i));
                                withSong.songIndex = index++;

                                // The current user's queued song is also put at the head of
                                // groupSingers, ahead of the append below.
                                if (currentUserId == withSong.user.userId) {
                                    groupSingers.add(0, withSong);
                                    roomQueenHintTV.setVisibility(View.GONE);

                                    waitingSingers.add(withSong);
                                }

                                groupSingers.add(withSong);

                            }


                            // Stores the new queue in shared state first, then refreshes this view
                            // and the position through updateSongs.
                            VoiceFriendRoomState.getInstance().setSingerQueue(groupSingers);

                            VoiceFriendRoomState.getInstance().setWaitingSingers(waitingSingers);
                            updateSongs(groupSingers);

                        }
                    }
                });
    }


    /**
     * Fire-and-forget: the result is handled only in end(), and only while the view is attached.
     */
    private void requestSelectSong(long roomId, String songId) {
        selectSongScene = new RequestSelectSong(roomId, songId);
        NetworkState.getNetCore().send(selectSongScene);
    }


    /**
     * Shows a progress dialog that end() dismisses once this scene finishes. Requires roomData to
     * be set.
     */
    private void requestDeleteSongs(List<UserIdWithSongId> songIdWithUser) {

        ((BaseActivity) context).showProgressDialog("", false, null);
        deleteSongsScene = new RequestDeleteSelectedSongs(roomData.room.id, songIdWithUser);
        NetworkState.getNetCore().send(deleteSongsScene);
    }

    private void requestTopSong(UserIdWithSongId userIdWithSongId) {

        ((BaseActivity) context).showProgressDialog("", false, null);
        topSongScene = new RequestTopSelectedSong(roomData.room.id, userIdWithSongId);
        NetworkState.getNetCore().send(topSongScene);
    }

    /**
     * The long press selects the first debug id only in debug builds. It returns true in every
     * case, so the press is always consumed.
     */
    @OnLongClick(R.id.room_go_pick_song)
    public boolean onViewLongClicked(View view) {
        if (ThreadUtils.isDebug) {
            requestSelectSong(roomData.room.id, debugSongIds[0]);

        }
        return true;
    }

    /**
     * Only the first entry is ever sent, by onViewLongClicked.
     */
    private String[] debugSongIds = new String[]{

            "00c80fefa114465996eb697caeabdcf8",
            "2637754103398152716",
            "2637754129167958028",
            "2637754191444986892",
            "2637754481355296268",
            "2637753897239709196",
    };

    /**
     * Registers for finished scenes each time the view is attached, and rebinds the rows in case
     * the data changed while it was detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerNetScenes();
        adapter.notifyDataSetChanged();
    }

    /**
     * After detaching, request results no longer reach end(), so any queue or state updates they
     * would make are lost.
     */
    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        unregisterNetScenes();
    }


    /**
     * The same three codes must be removed in unregisterNetScenes, or the net core keeps a
     * reference to this view.
     */
    private void registerNetScenes() {
        NetworkState.getNetCore().addNetSceneEndListener(4187, this);
        NetworkState.getNetCore().addNetSceneEndListener(4189, this);
        NetworkState.getNetCore().addNetSceneEndListener(4186, this);
    }

    private void unregisterNetScenes() {
        NetworkState.getNetCore().removeNetSceneEndListener(4187, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4186, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4189, this);

    }

    /**
     * playSong receives a tapped entry that is still in the displayed list. updateQueenPosition
     * receives a songIndex, 0, or -1 when a non-host has no entry.
     */
    public interface OnRoomQueenViewListener {
        void playSong(UserWithSong song);

        void updateQueenPosition(int position);


    }


    /**
     * Not called on detach, so the owner must call it to unregister the item provider.
     */
    public void release() {
        if (itemProvider != null) {
            itemProvider.unregister();

            LogUtils.debug("[dev_b] unRegisterEventBus");
        }
    }
}
