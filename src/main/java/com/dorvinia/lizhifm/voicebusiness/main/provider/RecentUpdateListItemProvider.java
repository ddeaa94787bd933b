/*
 * Renders one row per JockeyUpdateInfo: an author avatar and name, up to two voice names, an
 * update count, and a voice cover with a play icon. The provider passes the data to the holder
 * first and then hands it the click listener. The holder resets its click handlers and cover
 * before filling anything, because rows are recycled. Tapping the cover or the play icon re-reads
 * the voice from VoiceDao and refuses states 1 and 2 with a toast; any other state starts playback
 * through the play-list manager and then notifies the listener. The holder also listens to player
 * state, so that a play list of at most one voice is expanded once its own voice reaches stream
 * ids 3 to 5.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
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
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.JockeyUpdateInfo;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

public class RecentUpdateListItemProvider extends LayoutProvider<JockeyUpdateInfo, RecentUpdateListItemProvider.ViewHolder> {

    /**
     * Shared by every row and passed to each holder on every bind.
     */
    private OnRecentUpdateListItemClickListener clickListener;

    public RecentUpdateListItemProvider(OnRecentUpdateListItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull JockeyUpdateInfo data, int position) {
        // Data is bound before the listener is set. This order is harmless, because the cover
        // handlers read coverClickListener only when tapped.
        holder.bindItem(data);
        holder.setClickListener(clickListener);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new ViewHolder(layoutInflater.inflate(R.layout.voice_main_recent_update_list_item, parent, false));
    }

    /**
     * Called only after playback has been started from a cover or play-icon tap, never for avatar
     * or row taps.
     */
    public interface OnRecentUpdateListItemClickListener {
        void onCoverClick(JockeyUpdateInfo data);
    }


    /**
     * Static, so it keeps its own copy of the listener through setClickListener. It registers
     * itself with PlayerStateController each time it starts a new voice.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements IPlayerStateControllerService.PlayerStateControllerListener {

        @BindView(R2.id.iv_user_cover)
        UserIconHollowImageView mUserIconHollowImageView;
        @BindView(R2.id.tv_jockey_name)
        EmojiTextView mJockeyNameTv;
        @BindView(R2.id.tv_voice_name_1)
        TextView mVoiceName1Tv;
        @BindView(R2.id.tv_voice_name_2)
        TextView mVoiceName2Tv;
        @BindView(R2.id.tv_update_count)
        TextView mUpdateCountTv;
        @BindView(R2.id.iv_voice_cover)
        ImageView mVoiceCoverIv;
        @BindView(R2.id.icon_play)
        IconFontTextView mPlayIcon;
        @BindView(R2.id.tv_more)
        TextView mMoreTv;

        /**
         * Voice of the currently bound row, matched against player-state callbacks; it is null
         * when the row lacks complete user data.
         */
        private Voice voice;
        /**
         * Fetched lazily from ServiceLocator by ensurePlayListManager and kept for later clicks.
         */
        private IPlayListManagerService playListManager;
        private OnRecentUpdateListItemClickListener coverClickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setClickListener(OnRecentUpdateListItemClickListener clickListener) {
            this.coverClickListener = clickListener;
        }

        public void bindItem(JockeyUpdateInfo data) {
            // Reset first, so a recycled row does not keep the previous item's voice, cover
            // handlers or cover image when the early return below fires or the new item has no
            // cover.
            this.voice = null;
            mPlayIcon.setOnClickListener(null);
            mVoiceCoverIv.setOnClickListener(null);
            mVoiceCoverIv.setImageDrawable(null);
            // Without a full user chain, the row gets no row click and a no-op avatar handler, and
            // the name is cleared. Voice names, count and the avatar image stay as they were.
            if (data.userVoice == null || data.userVoice.user == null || data.userVoice.user.user == null) {
                itemView.setOnClickListener(null);
                mUserIconHollowImageView.setOnClickOtherEvent(new UserIconHollowImageView.OnClickOtherEvent() {
                    @Override
                    public void onClickEvent() {
                    }
                });
                mJockeyNameTv.setText("");
                return;
            }
            UserVoice userVoice = data.userVoice;
            UserPlus user = userVoice.user;
            this.voice = userVoice.voice;
            // Always true here, since the guard above returns when user is null.
            if (user != null) {
                mUserIconHollowImageView.setUser(user.user);
                // The avatar's own navigation is switched off and replaced by openUserHome, so an
                // avatar tap also posts the recent-update click event.
                mUserIconHollowImageView.setDisableEnterUserPlusActivity(true);
                mUserIconHollowImageView.setOnClickOtherEvent(new UserIconHollowImageView.OnClickOtherEvent() {
                    @Override
                    public void onClickEvent() {
                        long userId = data.userVoice.user.user.userId;
                        openUserHome(userId);
                    }
                });
            }
            // An empty name leaves the previous text in place, since the view is not cleared on
            // this path.
            if (user != null && user.user != null && !TextUtils.isEmpty(user.user.name)) {
                mJockeyNameTv.setText(user.user.name);
            }

            // Click handlers are attached only when the voice has a cover URL. Without one, the
            // cover stays blank and both the cover and the play icon stay inert after the reset
            // above.
            if (userVoice.voice != null && !TextUtils.isEmpty(userVoice.voice.imageUrl)) {
                // The cover loads without cache and with 4dp rounded corners, converted to pixels
                // for the screen density.
                VoiceImageLoader.newBuilder()
                        .setNoCache()
                        .setUrl(userVoice.voice.imageUrl)
                        .setRoundCorners(DensityUtils2.dpToPx(4.0F))
                        .display(mVoiceCoverIv);
                mPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // check status
                        Voice storedVoice = VoiceDao.getInstance().getVoice(userVoice.voice.voiceId);
                        if (storedVoice == null) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        userVoice.voice = storedVoice;

                        // State 2 shows the cannot-play message and state 1 the deleted message;
                        // any other state goes on to playback.
                        if (userVoice.voice.state == 2) {
                            ToastUtil.showShortToast(itemView.getContext(),
                                    itemView.getContext().getString(R.string.player_voice_cannot_play));
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (userVoice.voice.state == 1) {
                            ToastUtil.showShortToast(itemView.getContext(),
                                    itemView.getContext().getString(R.string.player_voice_has_been_deleted));
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        // Playback starts before the listener is told, and only when both state
                        // checks pass.
                        playVoice(userVoice.voice.voiceId, userVoice.voice.jockeyId);
                        if (coverClickListener != null) {
                            coverClickListener.onCoverClick(data);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Same flow as the play icon: a cover tap also re-reads the voice, checks its
                // state and plays it.
                mVoiceCoverIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // check status
                        Voice storedVoice = VoiceDao.getInstance().getVoice(userVoice.voice.voiceId);
                        if (storedVoice == null) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        userVoice.voice = storedVoice;

                        if (userVoice.voice.state == 2) {
                            ToastUtil.showShortToast(itemView.getContext(),
                                    itemView.getContext().getString(R.string.player_voice_cannot_play));
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (userVoice.voice.state == 1) {
                            ToastUtil.showShortToast(itemView.getContext(),
                                    itemView.getContext().getString(R.string.player_voice_has_been_deleted));
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        playVoice(userVoice.voice.voiceId, userVoice.voice.jockeyId);
                        if (coverClickListener != null) {
                            coverClickListener.onCoverClick(data);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            // The first name always fills the first line. With exactly one name, the second line
            // and the more label are hidden; with two or more, the second name is shown. An empty
            // list leaves both lines unchanged.
            if (!ListUtils.isEmpty(data.voiceNames)) {
                mVoiceName1Tv.setText(data.voiceNames.get(0));
                if (data.voiceNames.size() == 1) {
                    mVoiceName2Tv.setVisibility(View.GONE);
                    mMoreTv.setVisibility(View.GONE);
                } else {
                    mVoiceName2Tv.setVisibility(View.VISIBLE);
                    mVoiceName2Tv.setText(data.voiceNames.get(1));
                }
            }

            // Runs after the name logic, so the count alone decides the more label's final
            // visibility. For example, an updateCount of 3 shows it even with one name, and 2
            // hides it even with two names.
            if (data.updateCount > 2) {
                mMoreTv.setVisibility(View.VISIBLE);
            } else {
                mMoreTv.setVisibility(View.GONE);
            }
            mUpdateCountTv.setText(AppResources.getString(R.string.voice_main_recent_update_voice_count, data.updateCount));

            // A row tap opens the author's page. This is set only after the user chain was found
            // non-null above.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    long userId = data.userVoice.user.user.userId;
                    openUserHome(userId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        private void openUserHome(long userId) {
            // The click event is posted before navigation, for both avatar and row taps.
            VoiceCobubUtils.postEventRecentupdateQueryClick(userId);
            RouteLauncher.openPageByLong(itemView.getContext(), userId);
        }

        /**
         * Fetched on first play, so binding rows never touches the service locator.
         */
        private void ensurePlayListManager() {
            if (playListManager == null) {
                playListManager = ServiceLocator.VoiceServices.playListManager;
            }
        }

        /**
         * If the requested voice is already the played one, a paused player resumes through
         * playOrPause and a playing one is left alone. For example, with voice 42 played but
         * paused, isVoicePlaying is true and isPlaying is false, so playback resumes. Any other
         * voice registers this holder for player state, then selects play in the jockey's group
         * with type 0, no reverse order and source type 6.
         */
        private void playVoice(long voiceId, long jockeyId) {
            ensurePlayListManager();
            if (isVoicePlaying(voiceId)) {
                // 相同的音频
                if (!playListManager.isPlaying()) {
                    ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
                }
            } else {
                // Registration happens on every new selection; onStateChange filters callbacks by
                // the bound voice.
                PlayerStateController.getInstance().addAudioPlayerListener(this);
                SelectPlayExtra selectPlayExtra = new SelectPlayExtra();
                selectPlayExtra.type(0)
                        .groupId(jockeyId)
                        .voiceId(voiceId)
                        .reverse(false)
                        .voiceSourceType(6);
                playListManager.selectPlay(selectPlayExtra);
            }
        }

        /**
         * Needs playListManager to be set, so it must run after ensurePlayListManager. It compares
         * ids only, and returns false when nothing has been played yet.
         */
        private boolean isVoicePlaying(long voiceId) {
            Voice playedVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
            return playedVoice != null && playedVoice.voiceId == voiceId;
        }

        /**
         * Program changes, progress, errors and buffering are ignored here; only onStateChange
         * acts.
         */
        @Override
        public void onPlayingProgramChanged(PlayingData playingData) {

        }

        @Override
        public void onStateChange(String state, int streamId) {
            // Reacts only to states whose voice id matches this row's bound voice, which changes
            // whenever the row is rebound.
            if (voice != null && PlayerStateController.getInstance().getVoiceId(state) == voice.voiceId) {
                switch (streamId) {
                    case 3:
                    case 4:
                    case 5:
                        LogUtils.info("mediaPlayer state notify playing");
                        // For stream ids 3 to 5, a play list holding zero or one voice is
                        // expanded; a longer list is left alone.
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
        public void onProgress(String state, int progress) {

        }

        @Override
        public void onError(String state, int what, String message) {

        }

        @Override
        public void onBufferingUpdate(String state, float progress) {

        }
    }
}
