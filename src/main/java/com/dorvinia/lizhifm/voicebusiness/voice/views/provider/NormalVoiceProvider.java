/*
 * Shows one Voice per list row with its cover, title, duration, paid tag, comment and play counts,
 * and a play or pause icon that follows the player. Each bind registers the holder with
 * PlayerStateController, and a state change for the row's voiceId re-runs updatePlayingState. That
 * method reads the currently played voice from the playlist through RxDB and then picks the icon
 * and title colour. The title is highlighted when this row's voice is playing, muted when the
 * voice is in history, and plain otherwise. Taps on the cover, the row and the operation icon go
 * to two optional handler interfaces.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.RoundedCornerImageView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

/**
 * @Descripttion: 普通节目
 */
public class NormalVoiceProvider extends LayoutProvider<Voice, NormalVoiceProvider.ViewHolder> {

    protected Context context;
    /**
     * Optional; while null, row taps and cover taps do nothing.
     */
    protected IVoicePlayHandler playHandler;
    /**
     * Optional; while null, the operation icon does nothing when tapped.
     */
    protected IVoiceOperationHandler operationHandler;


    public NormalVoiceProvider(Context context) {
        this.context = context;
    }

    public void setPlayHandler(IVoicePlayHandler playHandler) {
        this.playHandler = playHandler;
    }

    public void setOperationHandler(IVoiceOperationHandler operationHandler) {
        this.operationHandler = operationHandler;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull Voice voice, int position) {
        // Registers the holder for player callbacks on every bind. onViewRecycled removes it,
        // so the two calls must stay paired or recycled holders keep getting callbacks.
        PlayerStateController.getInstance().addAudioPlayerListener(holder);
        holder.setPosition(position);
        holder.bind(voice);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because onCreateViewHolder in this provider creates only this ViewHolder
        // type.
        PlayerStateController.getInstance().removeAudioPlayerListener((ViewHolder) holder);
    }


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's own layout params take effect.
        return new NormalVoiceProvider.ViewHolder(inflater.inflate(R.layout.voice_info_voice_item, parent, false));
    }

    public class ViewHolder extends LayoutProvider.BaseViewHolder implements IPlayerStateControllerService.PlayerStateControllerListener {
        @BindView(R2.id.iv_cover)
        RoundedCornerImageView ivCover;
        @BindView(R2.id.tv_title)
        TextView tvTitle;
        @BindView(R2.id.tv_voice_duration)
        TextView tvVoiceDuration;
        @BindView(R2.id.tv_view_count)
        TextView tvViewCount;
        @BindView(R2.id.ic_play_or_pause)
        IconFontTextView icPlayOrPause;
        @BindView(R2.id.tv_operation)
        IconFontTextView icOperation;
        @BindView(R2.id.txv_voice_need_pay)
        TextView tvNeedPay;
        @BindView(R2.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R2.id.tv_icon_comment_count)
        View tvIconCommentCount;

        /**
         * Id of the voice bound last; the default 0, or any value at or below 0, turns off both
         * state-change matching and the history lookup.
         */
        public long voiceId;

        /**
         * Three title colours resolved once per holder: muted for voices already in history,
         * highlight while playing, and the default for any other case.
         */
        private int mutedTitleColor;
        private int playingTitleColor;
        private int titleColor;

        public ViewHolder(View itemView) {
            super(itemView);
            mutedTitleColor = ResourcesCompat.getColor(itemView.getContext().getResources(), R.color.color_000000_50, null);
            playingTitleColor = ResourcesCompat.getColor(itemView.getContext().getResources(), R.color.grapefruit, null);
            titleColor = ResourcesCompat.getColor(itemView.getContext().getResources(), R.color.color_000000, null);

            // Fills the @BindView fields from itemView; every later method assumes these fields
            // are set.
            ButterKnife.bind(this, itemView);
        }

        public void bind(Voice voice) {
            if (voice == null) {
                // A null voice leaves the row showing its previous data and handlers, and voiceId
                // still holds the earlier voice, so player callbacks keep matching that voice.
                return;
            }

            voiceId = voice.voiceId;

            if (!TextUtils.isEmpty(voice.imageUrl)) {
                // Without an image URL the default background is set directly; with one, the same
                // drawable is passed to the loader as its fallback.
                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop().setFallbackResId(R.drawable
                        .voice_main_default_voice_bg).build();
                LZImageLoader.getInstance().displayImage(voice.imageUrl, ivCover, options);
            } else {
                ivCover.setImageResource(R.drawable.voice_main_default_voice_bg);
            }

            tvTitle.setText(voice.name);
            tvVoiceDuration.setText(StringUtils2.formatDuration((long) voice.duration));

            // 付费状态
            if (VoicePermissionUtil.needsPayment(voice)) {
                tvNeedPay.setVisibility(View.VISIBLE);
            } else {
                tvNeedPay.setVisibility(View.GONE);
            }

            if (voice.exProperty != null) {
                tvCommentCount.setText(StringUtils2.formatChineseCount(voice.exProperty.commentCount));
                tvViewCount.setText(StringUtils2.formatChineseCount(voice.exProperty.replayCount));
            } else {
                // Counts are cleared when exProperty is null, so a reused row does not keep the
                // numbers of an earlier voice.
                tvCommentCount.setText("");
                tvViewCount.setText("");
            }

            // Listeners are replaced on every bind and each one captures this bind's voice, so a
            // tap reports the voice the row shows now.
            ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (null != playHandler) {
                        playHandler.onItemCoverClicked(voice);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (playHandler != null) {
                        playHandler.onItemClicked(voice);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            icOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (null != operationHandler) {
                        operationHandler.onVoiceOperationClick(voice);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Sets the icon and title colour right away instead of waiting for the next player
            // state change.
            updatePlayingState();

        }

        @Override
        public void onPlayingProgramChanged(PlayingData playingData) {

        }

        @Override
        public void onStateChange(String tag, int state) {
            // Reacts only when the event's tag maps to this row's voice. Example: rows bound to
            // voices 10 and 11 both receive the callback for a tag whose voice is 11, but only the
            // second row reloads its state.
            if ((voiceId > 0) && PlayerStateController.getInstance().getVoiceId(tag) == voiceId) {
                updatePlayingState();
            }
        }

        @Override
        public void onProgress(String tag, int curSeconds) {

        }

        @Override
        public void onError(String tag, int errorCode, String description) {

        }

        @Override
        public void onBufferingUpdate(String tag, float percent) {

        }

        private void updatePlayingState() {
            // getData looks up the played voice, then onSucceed or onFail updates the views from
            // that result.
            RxDB.fetchData(new RxDB.RxGetDBDataListener<Voice>() {

                @Override
                public Voice getData() {
                    return loadPlayingVoice();
                }

                @Override
                public void onSucceed(Voice voice) {
                    applyPlayState(voice);
                }

                public Voice loadPlayingVoice() {
                    return PlayListManager.getPlayList().getPlayedVoice();
                }

                public void applyPlayState(Voice voice) {
                    // When there is no played voice, the icon and title colour stay as they were;
                    // onFail, by contrast, resets them to the idle look.
                    if (null == voice) {
                        return;
                    }

                    // Both tests are needed. If this row's voice is the current one but the player
                    // is paused, the row gets the play icon and the colour based on history.
                    if (voice.voiceId == voiceId && PlayListManager.isPlaying()) {
                        icPlayOrPause.setText(R.string.lz_ic_pause_voice);
                        tvTitle.setTextColor(playingTitleColor);
                    } else {
                        icPlayOrPause.setText(R.string.lz_ic_play_voice);
                        updateTitleColor();
                    }
                }

                @Override
                public void onFail() {
                    icPlayOrPause.setText(R.string.lz_ic_play_voice);
                    updateTitleColor();
                }
            });
        }

        private void updateTitleColor() {
            // For the idle look, history decides the colour: a voice found in PlaylistStorage
            // history gets the muted colour, and any other voice gets the default.
            tvTitle.setTextColor((isInHistory() ? mutedTitleColor : titleColor));
        }

        private boolean isInHistory() {
            // Ids at or below 0 skip the storage lookup and count as not in history.
            return voiceId <= 0 ? false : PlaylistStorage.getInstance().isProgrmaInHistory(voiceId);
        }
    }

    /**
     * Receives taps on the whole row and taps on the cover through separate methods, each with the
     * voice bound to the row at that moment.
     */
    public interface IVoicePlayHandler {
        void onItemClicked(Voice voice);

        void onItemCoverClicked(Voice voice);
    }

    public interface IVoiceOperationHandler {
        void onVoiceOperationClick(Voice voice);
    }
}
