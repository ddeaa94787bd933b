/*
 * Renders one similar-voice row from a SimilarVoiceModel: cover, title with an optional paid tag,
 * author, play count and a play/pause icon. Tapping the row opens the player screen, while tapping
 * the cover toggles or starts playback in place; both taps send a click event. While attached, the
 * view listens to PlayerStateController and re-queries the played voice whenever the state of its
 * own voice changes. The icon and title colour therefore follow the shared playlist state. Until
 * setData binds a model, voice is null and the state callbacks do nothing.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceTagTitleView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.PlayedVoiceData;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.base.util.PlayedVoiceQuery;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SimilarVoiceModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SimilarVoiceItem extends RelativeLayout implements IPlayerStateControllerService.PlayerStateControllerListener {

    /**
     * Computed once at class load from 16dp. The one- and two-argument constructors apply it on
     * all four sides; the three-argument constructor sets no padding.
     */
    public static final int DEFAULT_PADDING = DensityUtils2.dpToPx(16.0F);

    /**
     * The bound model (SimilarVoiceModel is a Voice). Null until setData runs; onStateChange and
     * updatePlayButton check it.
     */
    private Voice voice;

    private ImageView coverImage; // 音频封面
    private FrameLayout playButtonWrapper;
    private IconFontTextView playButton; // 播放按钮
    private VoiceTagTitleView titleView; // 音频标题
    private TextView authorView; // 音频作者
    private TextView playCountView; // 播放量

    public SimilarVoiceItem(Context context) {
        super(context);
        initView(context);
        setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
    }

    public SimilarVoiceItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
    }

    public SimilarVoiceItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.voice_similar_voice_item, this);
        coverImage = findViewById(R.id.img_voice_cover);
        playButtonWrapper = findViewById(R.id.fl_play_btn_wrapper);
        playButton = findViewById(R.id.iftv_voice_play_btn);
        titleView = findViewById(R.id.tv_voice_name);
        authorView = findViewById(R.id.tv_voice_author);
        playCountView = findViewById(R.id.tv_voice_play_count);
    }

    /**
     * A null model returns at once and leaves the previous binding, including its click listeners,
     * in place.
     */
    public void setData(final SimilarVoiceModel model) {
        if (model == null) return;
        voice = model;

        // 设置播放量
        String playCount = String.format(getResources().getString(R.string.playlists_n_play_count),
                StringUtils2.formatChineseCount(model.exProperty.replayCount));
        playCountView.setText(playCount);

        // 设置作者
        authorView.setText(StringUtils2.emptyIfNull(model.name));
        // 尝试获取主播名称
        UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(model.jockeyId);
        if (userPlus != null && userPlus.user != null) {
            authorView.setText(userPlus.user.name);
        }

        // Only the icon text and title colour are set from the async result, so setting the title
        // text below does not conflict with it.
        loadPlayedVoice(); // 标题和按钮：播放态和已播放态

        // 设置封面
        if (!StringUtils2.isEmpty(model.imageUrl)) {
            VoiceImageLoader.newBuilder().setNoCache().setUrl(model.imageUrl)
                    .setRoundCorners(DensityUtils2.dpToPx(4.0F))
                    .display(coverImage);
        } else {
            coverImage.setImageResource(R.drawable.voice_main_default_voice_bg);
        }

        // A paid voice gets one fixed tag rendered with the title; otherwise the plain name is
        // shown, empty when null.
        if (VoicePermissionUtil.needsPayment(voice)) {
            // 付费 && 精品
            List<VoiceOperateTag> tagList = new ArrayList<>();
            tagList.add(new VoiceOperateTag(123L, "精品", "", 3));
            titleView.setTitleWithTags(StringUtils2.emptyIfNull(model.name), tagList);
        } else {
            titleView.setText(StringUtils2.emptyIfNull(model.name));
        }

        // Because the cover has its own click listener, taps on the cover play in place and do not
        // open the player.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer(model);
                trackSimilarVoiceClick(model.voiceId);
            }
        });
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(model.voiceId, model.jockeyId);
                trackSimilarVoiceClick(model.voiceId);
            }
        });
    }

    /**
     * If the playlist's current voice has this id, playback is toggled; any other voice, or no
     * current voice, starts a new selection for this jockey and voice.
     */
    private void playVoice(long voiceId, long jockeyId) {
        Voice playedVoice = PlayListManager.getPlayList().getPlayedVoice();
        if (playedVoice != null && playedVoice.voiceId == voiceId) {
            AudioPlayerManager.getInstance().playOrPause();
        } else {
            PlayListManager.getInstance().selectPlayAutomatically(0, jockeyId, voiceId, false);
        }
    }

    /**
     * Not needed here; only state changes refresh the row.
     */
    @Override
    public void onPlayingProgramChanged(PlayingData playingData) {

    }

    @Override
    public void onStateChange(String path, int status) {
        // Ignores events for other voices by mapping the event path to a voice id and comparing it
        // with the bound voice.
        if (voice != null && PlayerStateController.getInstance().getVoiceId(path) == voice.voiceId) {
            loadPlayedVoice();
            // For statuses 3, 4 and 5, the playlist is expanded when it holds at most one id. For
            // example, a one-id list triggers expandVoiceList(true, false), while a two-id list
            // does not.
            switch (status) {
                case 3:
                case 4:
                case 5:
                    LogUtils.info("mediaPlayer state notify playing");
                    if (PlayListManager.getPlayList().getVoiceIdList().size() <= 1) {
                        PlayListManager.expandVoiceList(true, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Progress, errors and buffering do not affect this row.
     */
    @Override
    public void onProgress(String path, int currentPosition) {

    }

    @Override
    public void onError(String path, int errorCode, String what) {

    }

    @Override
    public void onBufferingUpdate(String path, float process) {

    }

    /**
     * 查询当前播放的音频，更新播放按钮和标题颜色
     */
    private void loadPlayedVoice() {
        // getData reads the playlist's current voice through RxDB; onSucceed casts the result back
        // to Voice.
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return getPlayedVoice();
            }

            @Override
            public void onSucceed(Object object) {
                Voice playedVoice = (Voice) object;
                updatePlayButton(playedVoice);
            }

            @Override
            public void onFail() {
                // On failure the icon falls back to play, and the title colour is recomputed from
                // play history.
                playButton.setText(R.string.search_voice_play_status_play_icon);
                updateTitleColor();
            }

            public Voice getPlayedVoice() {
                return PlayListManager.getPlayList().getPlayedVoice();
            }

            public void updatePlayButton(Voice playedVoice) {
                // With no bound voice, the button and title are left as they are.
                if (voice == null) {
                    return;
                }
                // The pause icon and grapefruit title appear only when this voice is current and
                // playing. If voice 42 is bound and current but paused, it gets the play icon and
                // a history-based colour.
                if (playedVoice != null && playedVoice.voiceId == voice.voiceId && PlayListManager.isPlaying()) {
                    playButton.setText(R.string.search_voice_play_status_pause_icon);
                    titleView.setTextColor(getContext().getResources().getColor(R.color.grapefruit));
                } else {
                    playButton.setText(R.string.search_voice_play_status_play_icon);
                    updateTitleColor();
                }
            }
        });
    }

    /**
     * 更新 title color
     */
    private void updateTitleColor() {
        // Context.getColor exists only from API 23, so older devices read the colour through
        // Resources. Both branches choose the _50 colour for a previously played voice and plain
        // color_000000 otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setTextColor(isPlayedVoice(voice) ? getContext().getColor(R.color.color_000000_50) : getContext().getColor(R.color.color_000000));
        } else {
            titleView.setTextColor(isPlayedVoice(voice) ? getContext().getResources().getColor(R.color.color_000000_50) : getContext().getResources().getColor(R.color.color_000000));
        }
    }

    /**
     * 跳转至播放界面
     */
    private void openPlayer(Voice voice) {
        // The parameter shadows the field and is the model captured in setData. The jockey id is
        // passed both as an argument and, as a string, as the source data.
        LZPlayerActivityExtra extra = new LZPlayerActivityExtra.Builder(0,
                voice.voiceId,
                voice.jockeyId,
                false)
                .playSource(13)
                .voiceSourceType(3)
                .voiceSourceData(String.valueOf(voice.jockeyId))
                .build();

        RouteLauncher.openPlayerByExtra(getContext(), extra);
    }

    /**
     * 是否是已播放音频
     */
    private boolean isPlayedVoice(Voice voice) {
        // Linear scan of the played-voice list comparing programId with voiceId; a null voice or
        // an empty list yields false.
        if (voice != null) {
            List<PlayedVoiceData> playedVoices = PlayedVoiceQuery.getPlayedVoices();
            Iterator<PlayedVoiceData> iterator = playedVoices.iterator(); // 已播电台
            while (iterator.hasNext()) {
                PlayedVoiceData next = iterator.next();
                if (next.programId == voice.voiceId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 点击埋点
     */
    private void trackSimilarVoiceClick(long voiceId) {
        // Reports only while the view is visible, with a payload such as {"voiceId":42}. A JSON
        // error is printed and the event is skipped.
        if (DensityUtils2.isViewVisible(this)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("voiceId", voiceId);
                EventTracker.reportEventWithCount(getContext(),
                        "EVENT_FINDER_SUB_DOWNLOAD_SIMILAR_VOICE_CLICK", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so a detached row stops receiving player
        // callbacks. Every add here is paired with the remove in onDetachedFromWindow.
        PlayerStateController.getInstance().addAudioPlayerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerStateController.getInstance().removeAudioPlayerListener(this);
    }
}
