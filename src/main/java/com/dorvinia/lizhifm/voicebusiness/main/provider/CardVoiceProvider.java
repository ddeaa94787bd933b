/*
 * Shows a voice feed card as a cover tile with a tag, play count and name; a tap fetches the
 * voice's details from the network before deciding whether to play it. The provider inflates the
 * layout and passes each item to ViewHolder.bindData, which keeps the first entry of the card
 * section in itemData. On a click the holder registers itself as the scene-end listener under key
 * 5641 and sends a VoiceInfoScene. end matches the reply to that scene and unregisters, then
 * checks the Voice held by VoiceDao and either shows a toast or starts playback through the play
 * list service. onStateChange reads the same itemData to expand the play list when this card's
 * voice reports states 3 to 5.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.netwoker.responses.VoiceInfoResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.VoiceFeedCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardVoiceItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

public class CardVoiceProvider extends UpgradedLayoutProvider<VoiceFeedCardItem, CardVoiceProvider.ViewHolder> {

    /**
     * Delegates to createViewHolder, which returns the concrete ViewHolder type that this provider
     * binds.
     */
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with the parent's context and attachToRoot false, because the RecyclerView adds
        // the row itself. The inflater argument is not used here.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_main_card_voice_item, parent, false));
    }

    @Override
    protected void bindItem(@NonNull CardVoiceProvider.ViewHolder viewHolder, @NonNull VoiceFeedCardItem
            voiceFeedCardItem, int i) {
        viewHolder.bindData(voiceFeedCardItem);
    }

    /**
     * Holds the bound card in itemData and acts as its own network-reply and player-state
     * listener. Every callback therefore works on whichever card is bound to this holder at the
     * moment the callback runs, not the card that was bound when the request started.
     */
    public class ViewHolder extends UpgradedLayoutProvider.BaseViewHolder
            implements IPlayerStateControllerService.PlayerStateControllerListener, ITNetSceneEnd {

        @BindView(R2.id.voice_item_cover)
        ImageView mCoverIv;

        @BindView(R2.id.tag_view)
        VoiceMainCardTagView mTagView;

        @BindView(R2.id.tv_play_count)
        TextView mPlayCountTv;

        @BindView(R2.id.voice_item_name)
        TextView mNameTv;

        //数据
        private CardVoiceItemExtendData itemData;
        /**
         * The last scene this holder sent; end compares replies to it by identity, so a new click
         * replaces the request that end will act on.
         */
        private VoiceInfoScene voiceInfoScene;
        private IPlayListManagerService playListManager;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(final VoiceFeedCardItem item) {
            // Clears the tile and returns when the section is missing or empty, so a recycled
            // holder does not keep the text, cover and click listener of the row it last showed.
            if (item == null || item.dataBean == null || ListUtils.isEmpty(item.dataBean.getItems())) {
                itemData = null;
                mPlayCountTv.setText("");
                mNameTv.setText("");
                mCoverIv.setImageDrawable(null);
                itemView.setOnClickListener(null);
                return;
            }
            // Only the first entry of the section is displayed. The cast assumes that the
            // section's items are CardVoiceItemExtendData.
            itemData = (CardVoiceItemExtendData) item.dataBean.getItems().get(0);
            // A null first entry returns early, leaving the views and the click listener as they
            // were.
            if (itemData == null) {
                return;
            }

            // The play count and the name are written only when the new text is non-empty, so an
            // empty value leaves the text from the previous binding in place.
            if (!TextUtils.isEmpty(itemData.getLeftBottomText())) {
                mPlayCountTv.setText(itemData.getLeftBottomText());
            }

            if (!TextUtils.isEmpty(itemData.getTitle2())) {
                mNameTv.setText(itemData.getTitle2());
            }

            // The tag view is set on every bind, including when the tag is null.
            mTagView.setData(itemData.getLeftTopTypeTag());

            if (!TextUtils.isEmpty(itemData.getImageUrl())) {
                // Loads the cover without cache and with 8 dp corners converted to pixels. With an
                // empty URL the previously shown image stays.
                VoiceImageLoader.newBuilder()
                        .setNoCache()
                        .setUrl(itemData.getImageUrl())
                        .setRoundCorners(ScreenUtils.dpToPx(8.0F))
                        .display(mCoverIv);
            }

            // The listener reads the itemData field when the click happens, not when it was
            // created, so rebinding this holder changes which voice a later click requests. It
            // still reports the click on the item captured here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Without an extend bean there is no voice id, so the click ends here. The
                    // instrumentation exit call is still made on this path so that it stays paired
                    // with the enter call.
                    if (itemData.getExtendDataBean() == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    // Starts the asynchronous info request first, then reports the click for the
                    // captured item.
                    onItemClick2(itemData.getExtendDataBean().getVoiceId());
                    item.reportVoiceClick(itemView.getContext());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        private void onItemClick2(long voiceId) {
            requestVoiceInfo(voiceId);
        }

        private void requestVoiceInfo(long voiceId) {
            // Registers before sending, so a fast reply still reaches end. end removes the
            // registration only when the reply matches voiceInfoScene.
            NetworkState.getNetCore().addNetSceneEndListener(5641, this);
            //网络请求
            voiceInfoScene = new VoiceInfoScene(voiceId, 1L);
            NetworkState.getNetCore().send(voiceInfoScene);
        }

        /**
         * If this voice is already the played voice, opens the player screen instead of restarting
         * it; otherwise asks the play list service to select and play it.
         */
        private void playVoice(long voiceId, long jockeyId) {
            ensurePlayListManager();
            if (isPlayingVoice(voiceId)) {
                RouteLauncher
                        .openPlayerByLongsFlag(itemView.getContext(), 0, voiceId, jockeyId, false);
            } else {
                playListManager.selectPlay(0, jockeyId, voiceId, false, 0, 0, "");
            }
        }

        /**
         * Precondition: playListManager must already be set, as playVoice ensures by calling
         * ensurePlayListManager first.
         */
        public boolean isPlayingVoice(long voiceId) {
            Voice playVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
            return playVoice != null && playVoice.voiceId == voiceId;
        }

        /**
         * Fetches the service from ServiceLocator on first use and then reuses the same reference
         * for later plays.
         */
        private void ensurePlayListManager() {
            if (playListManager == null) {
                playListManager = ServiceLocator.VoiceServices.playListManager;
            }
        }

        //------------------------ ITNetSceneEnd-----------------------------
        @Override
        public void end(int errType, int errCode, String errMsg, NetScene scene) {
            // Replies for other scenes, and for earlier requests from this holder, fail the
            // identity check and are ignored.
            if (voiceInfoScene == scene) {
                NetworkState.getNetCore().removeNetSceneEndListener(5641, this);
                // A failed request only shows the play-failed toast. Nothing is played.
                if (!NetResultUtil.isSuccessCode(errType, errCode)) {
                    ToastUtils.showLongToast(itemView.getContext(), AppResources.getString(R.string.voice_main_play_failed));
                } else {
                    // Assumes the scene's response is a VoiceInfoResponse and reads its protobuf
                    // payload.
                    LZPodcastBusinessPtlbuf.ResponseVoiceInfo responseVoiceInfo =
                            ((VoiceInfoResponse) voiceInfoScene.reqResp.getResponse()).response;
                    // Only rcode 0 is handled. A reply with no rcode, or with any other code, does
                    // nothing more after the listener has been removed.
                    if (responseVoiceInfo.hasRcode()) {
                        switch (responseVoiceInfo.getRcode()) {
                            case 0:
                                if (itemData == null || itemData.getExtendDataBean() == null) {
                                    return;
                                }
                                // Looks up the voice by the card's current voice id in VoiceDao
                                // rather than reading it from the response object.
                                Voice voice = VoiceDao.getInstance().getVoice(itemData.getExtendDataBean().getVoiceId());
                                // State 2 shows the cannot-play message and state 1 the deleted
                                // message; playback is not started in either case.
                                if (voice != null && voice.state == 2) {
                                    ToastUtils.showLongToast(itemView.getContext(), AppResources
                                            .getString(R.string.player_voice_cannot_play));

                                } else if (voice != null && voice.state == 1) {
                                    ToastUtils.showLongToast(itemView.getContext(), AppResources
                                            .getString(R.string.player_voice_has_been_deleted));
                                } else if (!VoicePermissionUtil.shouldShowBuyDialog(voice)) {
                                    ToastUtils.showLongToast(itemView.getContext(), AppResources
                                            .getString(R.string.player_voice_cannot_play));
                                } else {
                                    // A null voice that reaches this branch starts nothing and
                                    // shows no toast.
                                    if (voice != null) {
                                        playVoice(voice.voiceId, voice.jockeyId);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }

        //-------------------------PlayerStateControllerListener-----------------------
        @Override
        public void onStateChange(String sessionId, int state) {
            // Does nothing when no card, or no voice id, is bound to this holder.
            if (itemData == null || itemData.getExtendDataBean() == null) {
                return;
            }
            // Acts only when the session's voice id equals the voice id of this card.
            if (PlayerStateController.getInstance().getVoiceId(sessionId) != itemData.getExtendDataBean().getVoiceId()) {
                return;
            }
            // For states 3, 4 or 5, a play list holding at most one voice id is expanded. Longer
            // lists are left unchanged.
            switch (state) {
                case 3:
                case 4:
                case 5:
                    LogUtils.info("mediaPlayer state notify playing");
                    if (PlayListManager.getPlayList().getVoiceIdList().size() <= 1) {
                        PlayListManager.expandVoiceList(true, false);
                    }
                    break;
            }
        }

        /**
         * The progress, buffering, error and program-change callbacks do nothing for this card.
         */
        @Override
        public void onProgress(String sessionId, int progress) {

        }

        @Override
        public void onBufferingUpdate(String sessionId, float percent) {

        }

        @Override
        public void onError(String sessionID, int errorcode, String msg) {

        }

        @Override
        public void onPlayingProgramChanged(PlayingData damplayingData) {

        }
    }
}
