/*
 * Shows one home-feed card, either a single voice (type 0) or a playlist fronted by one of its
 * voices (type 1), and starts or toggles playback when the cover is tapped. setData stores the
 * card and binds cover, description, play count and the play/pause icon. While attached, the view
 * listens to player state, keeps the icon in step for currentVoiceId, tracks the played position
 * and reports it when state -1 arrives. For a playlist card the voice is looked up in the local
 * database first, and a VoiceInfo network request is sent only when it is not found there.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.main.SimplePlaylistCard;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.netwoker.responses.VoiceInfoResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardDataList;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardPlaylist;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardVoice;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListDataManagerProvider;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

public class VoiceMainCardCoverView extends RelativeLayout implements IPlayerStateControllerService.PlayerStateControllerListener, ITNetSceneEnd {
    @BindView(R2.id.iv_cover)
    ImageView ivCover;
    @BindView(R2.id.tv_description)
    TextView tvDescription;
    @BindView(R2.id.tv_play_count)
    TextView tvPlayCount;
    @BindView(R2.id.ic_play_or_pause)
    IconFontTextView icPlayOrPause;
    @BindView(R2.id.tv_playlist_tag)
    TextView tvPlaylistTag;

    // 卡片类型：0 为声音卡片，1 为播单卡片
    private int cardType;
    /**
     * Only the field matching cardType is read; setData overwrites just that one, so the other may
     * still hold an earlier card.
     */
    private HomeCardVoice voiceCardData;
    private HomeCardPlaylist playlistCardData;

    /**
     * Voice whose player callbacks this card reacts to: the card's own voice for type 0, the
     * playlist's chosen voice for type 1.
     */
    private long currentVoiceId;
    private String playState = "pause";
    /**
     * Last position read in onProgress, sent as the report extra on state -1 and reset to 0 on
     * states 3 to 5.
     */
    private long playedPosition;
    /**
     * Bucket read once when the view is built and sent with each cover-click event.
     */
    private int sourceType = PlayAbManager.getInstance().getBucket();

    /**
     * Kept so end() can tell its own reply apart from other scenes with the same command id.
     */
    private VoiceInfoScene voiceInfoScene;

    public VoiceMainCardCoverView(Context context) {
        this(context, null);
    }

    public VoiceMainCardCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.voice_main_voice_card_cover_view, this);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * A null card is ignored and leaves the current binding on screen; a type other than 0 or 1 is
     * still stored in cardType, after which binding and clicks do nothing and getVoiceOrPlaylistId
     * returns -1.
     */
    public void setData(HomeCardDataList cardData) {

        if (cardData != null) {
            cardType = cardData.getType();
            if (cardType == 0) {
                voiceCardData = cardData.getHomeCardVoice();
            } else if (cardType == 1) {
                playlistCardData = cardData.getHomeCardPlaylist();
            }
            bindCard();
        }
    }

    private void initViews() {

    }

    /**
     * Binds only when the stored data for the current type is present.
     */
    private void bindCard() {
        if (cardType == 0 && voiceCardData != null) {
            bindVoiceCard(voiceCardData);
        } else if (cardType == 1 && playlistCardData != null) {
            bindPlaylistCard(playlistCardData);
        }
    }

    private void bindVoiceCard(HomeCardVoice cardVoice) {
        // The whole card is skipped unless the user voice and its voice exist, leaving the
        // previous content on screen.
        if (cardVoice != null && cardVoice.getUserVoice() != null && cardVoice.getUserVoice().voice != null) {
            Voice voice = cardVoice.getUserVoice().voice;
            currentVoiceId = voice.voiceId;
            LZImageLoader.getInstance().displayImage(voice.imageUrl, ivCover, new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop()
                    .setPlaceholderResId(R.drawable.voice_main_card_view_loading)
                    .setCornerRadius(DensityUtils2.dpToPx(16.0F))
                    .build());

            // Shows pause only if this voice is the one loaded in the play list and the player is
            // playing; a loaded but paused voice shows play.
            updatePlayIcon(isPlayingVoice(voice.voiceId) && PlayListManager.isPlaying());

            tvDescription.setText(cardVoice.getDescription());
            // Without exProperty the play count text is left as it was.
            if (voice.exProperty != null) {
                tvPlayCount.setText(StringUtils2.formatChineseCount(voice.exProperty.replayCount));
            }
            // INVISIBLE keeps the tag's space in the layout, unlike GONE.
            tvPlaylistTag.setVisibility(View.INVISIBLE);
        }
    }

    private void bindPlaylistCard(HomeCardPlaylist cardPlaylist) {
        if (cardPlaylist != null && cardPlaylist.getPlaylist() != null) {
            SimplePlaylistCard playlistCard = cardPlaylist.getPlaylist();
            // The tracked id is the playlist's voice, not the playlist id, so player events for
            // that voice update this card.
            currentVoiceId = cardPlaylist.getVoiceId();
            // A null cover leaves the previous image in ivCover.
            if (playlistCard.cover != null) {
                LZImageLoader.getInstance().displayImage(playlistCard.cover, ivCover, new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop()
                        .setPlaceholderResId(R.drawable.voice_main_card_view_loading)
                        .setCornerRadius(DensityUtils2.dpToPx(16.0F))
                        .build());
            }

            updatePlayIcon(isPlayingVoice(cardPlaylist.getVoiceId()) && PlayListManager.isPlaying());

            tvDescription.setText(cardPlaylist.getDescription());
            if (cardPlaylist.getPlaylist() != null) {
                tvPlayCount.setText(StringUtils2.formatChineseCount(playlistCard.playCount));
            }
            tvPlaylistTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the voice id for a voice card and the playlist id for a playlist card, or -1 when
     * the type or data is missing; for example a playlist card whose getPlaylist() is null yields
     * -1.
     */
    private long getVoiceOrPlaylistId() {
        long id = -1;
        if (cardType == 0 && voiceCardData != null) {
            if (voiceCardData.getUserVoice() != null && voiceCardData.getUserVoice().voice != null) {
                id = voiceCardData.getUserVoice().voice.voiceId;
            }
        } else if (cardType == 1 && playlistCardData != null) {
            if (playlistCardData.getPlaylist() != null) {
                id = playlistCardData.getPlaylist().playlistId;
            }
        }
        return id;
    }

    private void playOrPauseVoice() {
        if (cardType == 0 && voiceCardData != null) {
            // The uploader's userId is needed to start a new voice, so the tap is dropped when any
            // level of the user chain is missing.
            if (voiceCardData.getUserVoice() == null || voiceCardData.getUserVoice().user == null || voiceCardData.getUserVoice().user.user == null) {
                return;
            }
            // If the same voice is already loaded, just toggle it; otherwise start it with
            // selectPlayAutomatically using the userId and the voice id.
            if (isPlayingVoice(getVoiceOrPlaylistId())) {
                AudioPlayerManager.getInstance().playOrPause();
            } else {
                PlayListManager.getInstance().selectPlayAutomatically(0, voiceCardData.getUserVoice().user.user.userId, getVoiceOrPlaylistId(), false);
            }
        }
    }

    private void playPlaylistVoice() {
        if (cardType == 1 && playlistCardData != null) {
            if (playlistCardData.getPlaylist() == null) {
                return;
            }
            // getData reads the voice from VoiceDao; a found voice is played through
            // onVoiceLoaded, while both a null result and a failed read end in requestVoiceInfo.
            RxDB.fetchData(
                    new RxDB.RxGetDBDataListener() {
                        @Override
                        public Object getData() {
                            return loadVoice();
                        }

                        @Override
                        public void onSucceed(Object object) {
                            onVoiceLoaded((Voice) object);
                        }

                        @Override
                        public void onFail() {
                            requestVoiceInfo(playlistCardData.getVoiceId());
                        }
                    }
            );
        }
    }

    private Voice loadVoice() {
        return VoiceDao.getInstance().getVoice(playlistCardData.getVoiceId());
    }

    /**
     * A voice missing from the database is fetched from the server; otherwise it is played inside
     * the playlist using the card's playlist id, name and cover.
     */
    private void onVoiceLoaded(Voice voice) {
        if (voice == null) {
            requestVoiceInfo(playlistCardData.getVoiceId());
        } else {
            SimplePlaylistCard playlistCard = playlistCardData.getPlaylist();
            playVoiceInPlaylist(playlistCardData.getVoiceId(), playlistCard.playlistId,
                    playlistCard.name, playlistCard.cover);
        }
    }

    private void playVoiceInPlaylist(long voiceId, long playlistId, String title, String image) {
        // Tapping the card of the voice already loaded only toggles play and pause and leaves the
        // queue as it is.
        if (isPlayingVoice(voiceId)) {
            AudioPlayerManager.getInstance().playOrPause();
        } else {
            // The playlist id and name go into the play list cache editor first, then
            // selectPlayWithSource starts the voice with the same playlist id and title.
            PlayListDataManagerProvider.getCacheEditor(getContext()).setPlaylistId(playlistId).setPlaylistName(title).setType(0);
            PlayListManager.selectPlayWithSource(0, playlistId, voiceId, false, 0,
                    0, "", title, 3);
        }
    }

    /**
     * Compares only the id of the voice loaded in the play list, not whether it is playing; it
     * returns false when there is no play list or no played voice, so callers pair it with
     * PlayListManager.isPlaying() for the icon.
     */
    public boolean isPlayingVoice(long voiceId) {
        boolean isPlaying = false;
        IVoicePlayListManager manager = PlayListManager.getPlayList();
        if (manager != null) {
            Voice playedVoice = manager.getPlayedVoice();
            isPlaying = playedVoice != null && playedVoice.voiceId == voiceId;
        }
        return isPlaying;
    }

    /**
     * 修改控制按钮状态
     *
     * @param isPlaying 当前是否在播放
     */
    private void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            icPlayOrPause.setText(getContext().getString(R.string.ic_voice_main_card_big_pause));
        } else {
            icPlayOrPause.setText(getContext().getString(R.string.ic_voice_main_card_big_play));
        }
    }

    /**
     * Both the play/pause mask view and the cover call this handler.
     */
    @OnClick({R2.id.v_play_pause_mask, R2.id.iv_cover})
    void onPlayOrPauseClick() {
        if (cardType == 0 && voiceCardData != null) {
            playOrPauseVoice();
            // A voice card reports its voice id with -999 in the playlist slot; a playlist card
            // reports its voice id and the playlist id.
            VoiceCobubUtils.postCardSetCoverClickEvent(sourceType, getVoiceOrPlaylistId(), -999);
        } else if (cardType == 1 && playlistCardData != null) {
            playPlaylistVoice();
            VoiceCobubUtils.postCardSetCoverClickEvent(sourceType, playlistCardData.getVoiceId(), getVoiceOrPlaylistId());
        }
    }

    //==============================VoiceInfo通信处理======================================

    /**
     * 请求VoiceInfo的接口
     *
     * @param voiceId
     */
    private void requestVoiceInfo(long voiceId) {
        //设置VoiceInfo的监听
        NetworkState.getNetCore().addNetSceneEndListener(5641, this);
        // Stored in voiceInfoScene so end() can match this reply against other scenes sent under
        // command 5641.
        voiceInfoScene = new VoiceInfoScene(voiceId, 1L);
        NetworkState.getNetCore().send(voiceInfoScene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // The listener hears every scene with command 5641, so only the one this view sent is
        // handled, and the listener is removed on that reply whether it succeeded or not.
        if (voiceInfoScene == scene) {
            NetworkState.getNetCore().removeNetSceneEndListener(5641, this);
            // A transport or server failure shows a play-failed toast and nothing plays.
            if (!NetResultUtil.isSuccessCode(errType, errCode)) {
                ToastUtils.showLongToast(getContext(), AppResources.getString(R.string.voice_main_play_failed, new Object[0]));
            } else {
                LZPodcastBusinessPtlbuf.ResponseVoiceInfo responseVoiceInfo = ((VoiceInfoResponse) voiceInfoScene.request.getResponse()).response;
                if (responseVoiceInfo.hasRcode()) {
                    // Only rcode 0 leads to any action; other codes or a missing rcode end
                    // silently.
                    switch (responseVoiceInfo.getRcode()) {
                        case 0:
                            // Reads the voice back from VoiceDao by the playlist's voice id and
                            // passes it to VoicePermissionUtil.shouldShowBuyDialog; when that
                            // returns false a toast is shown instead of playing.
                            Voice voice = VoiceDao.getInstance().getVoice(playlistCardData.getVoiceId());
                            boolean isPermission = VoicePermissionUtil.shouldShowBuyDialog(voice);
                            if (!isPermission) {
                                ToastUtils.showLongToast(getContext(), AppResources.getString(R.string.program_id_not_exist, new Object[0]));
                            } else {
                                if (playlistCardData == null || playlistCardData.getPlaylist() == null) {
                                    return;
                                }

                                SimplePlaylistCard playlistCard = playlistCardData.getPlaylist();
                                playVoiceInPlaylist(playlistCardData.getVoiceId(), playlistCard.playlistId,
                                        playlistCard.name, playlistCard.cover);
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
     * Maps card type 0 to behaviour type 1, type 1 to 2 and any other to -1, then sends it with
     * the fixed value 2, the extra text and the card's voice or playlist id; the reply is not used
     * beyond the base observer's failure handling.
     */
    private void reportBehavior(int type, String ext) {
        int useBehaviorType;
        switch (type) {
            case 0:
                useBehaviorType = 1;
                break;
            case 1:
                useBehaviorType = 2;
                break;
            default:
                useBehaviorType = -1;
                break;
        }
        VoiceBusinessScenes.getInstance().requestHomeCardBehaviorReport(useBehaviorType, 2, ext, getVoiceOrPlaylistId()).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseHomeCardBehaviorReport>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseHomeCardBehaviorReport> result) {
                if (result.getResponse().getRcode() == 0) {

                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
            }
        });
    }


    //===================================PlayerStateListener================================

    @Override
    public void onStateChange(String path, int state) {
        // Player events for other voices are ignored; the voice id is resolved from the event's
        // path.
        if (PlayerStateController.getInstance().getVoiceId(path) == currentVoiceId) {
            // The icon is refreshed on every state change for this voice, before the state itself
            // is examined.
            updatePlayIcon(isPlayingVoice(currentVoiceId) && PlayListManager.isPlaying());
            switch (state) {
                case -1:
                    // The last stored position goes out as text, for example a stored 45000 is
                    // sent as "45000".
                    reportBehavior(cardType, String.valueOf(playedPosition));
                    break;
                case 3:
                case 4:
                case 5:
                    // The position is reset, and when the play list holds at most one voice it is
                    // asked to expand.
                    playedPosition = 0;
                    if (PlayListManager.getPlayList().getVoiceIdList().size() <= 1) {
                        PlayListManager.expandVoiceList(true, false);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onProgress(String path, int progress) {
        if (PlayerStateController.getInstance().getVoiceId(path) == currentVoiceId) {
            // Reads the engine's current position rather than using the progress argument.
            playedPosition = AudioPlayerManager.getInstance().getCurrentPosition();
        }
    }

    @Override
    public void onPlayingProgramChanged(PlayingData signature) {

    }

    @Override
    public void onError(String path, int err, String msg) {

    }

    @Override
    public void onBufferingUpdate(String path, float percent) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached card receives no player events until it is
        // attached again.
        PlayerStateController.getInstance().addAudioPlayerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        PlayerStateController.getInstance().removeAudioPlayerListener(this);
        super.onDetachedFromWindow();
    }
}
