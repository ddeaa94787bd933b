/*
 * A list row for a voice that shows cover, tagged title, duration, creation date and play count,
 * and forwards clicks to a VoiceItemViewProvider.OnAdapterListener set by the owner. The play
 * button icon and the title color come from an asynchronous database read of the playlist's played
 * voice. That read is repeated whenever setVoice, setTextNameColor or a matching player state
 * change calls updatePlayButton. Each instance registers itself with PlayerStateController in
 * init, and releaseListener removes that registration. Most click actions do nothing until both a
 * voice and a listener are set.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ListPopupUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceTagTitleView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.PlayedVoiceData;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.base.util.PlayedVoiceQuery;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.VoiceItemViewProvider;

import java.util.Locale;

/**
 * 电台节目的 ItemView
 */
@NBSInstrumented
public class VoiceItemView extends RelativeLayout implements View.OnClickListener, IPlayerStateControllerService.PlayerStateControllerListener {
    private View rootView;
    private VoiceTagTitleView titleView;
    private TextView durationView;
    private TextView createTimeView;
    private TextView playCountView;
    private ImageView coverView;
    private IconFontTextView moreButton;
    private IconFontTextView playButton;

    /**
     * The bound voice; click handlers may replace it with a fresh copy reloaded from VoiceDao.
     */
    private Voice voice;
    /**
     * Kept for callers through getPosition; nothing else in this class reads it.
     */
    private int position;

    private VoiceItemViewProvider.OnAdapterListener listener;
    private Context context;

    public VoiceItemView(Context context) {
        super(context);
        init(context);
    }

    public VoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_voice_item, this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
        this.context = context;
        bindViews();
        // Registers this row for player state callbacks until releaseListener is called.
        PlayerStateController.getInstance().addAudioPlayerListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.program_list_item_play_btn_wrapper || id == R.id.program_list_item_play_btn) {
            // A hidden play button ignores clicks that reach its wrapper.
            if (playButton.getVisibility() == View.GONE) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (voice != null) {
                //重新查询声音，防止播放已被删除的声音
                voice = VoiceDao.getInstance().getVoice(voice.voiceId);
                // If the voice is no longer stored, the field is left null and the click ends
                // without calling the listener.
                if (voice == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (null != listener) {
                    // The cover callback fires for any voice still stored, while the play request
                    // below is sent only when its state is 0.
                    listener.onVoiceCoverClick(voice);
                }
                if (null != voice && voice.state == 0) {
                    notifyPlayClick(voice.voiceId, voice.jockeyId, voice.jockeyId);
                }
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 同步播放状态
     */
    public void syncPlayedVoice() {
        // Without a bound voice nothing is read or requested.
        if (null != voice) {
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    return PlayListManager.getPlayList().getPlayedVoice();
                }

                @Override
                public void onSucceed(Object data) {
                    onPlayedVoiceLoaded((Voice) data);
                }

                private void onPlayedVoiceLoaded(final Voice playedVoice) {
                    if (null != voice && null != playedVoice) {
                        // Nothing is requested when this voice is already the played voice and the
                        // player is playing; a null played voice also requests nothing, whereas a
                        // failed read does request playback.
                        if (playedVoice.voiceId == voice.voiceId && PlayListManager.isPlaying()) {
                        } else {
                            // 此处执行播放动作
                            notifyPlayClick(voice.voiceId, voice.jockeyId, voice.jockeyId);
                        }
                    }
                }

                @Override
                public void onFail() {
                    if (null != voice) {
                        notifyPlayClick(voice.voiceId, voice.jockeyId, voice.jockeyId);
                    }
                }
            });
        }
    }

    /**
     * Without a listener the play request is dropped.
     */
    private void notifyPlayClick(long voiceId, long jockeyId, long liveId) {
        if (null != listener) {
            listener.handlePlayImageClick(voiceId, jockeyId, liveId);
        }
    }

    private void bindViews() {
        rootView = findViewById(R.id.program_list_item_root);
        titleView = findViewById(R.id.program_item_text_name);
        durationView = findViewById(R.id.program_item_duration_txt);
        createTimeView = findViewById(R.id.txv_create_time);
        playCountView = findViewById(R.id.program_item_play_count_txt);
        coverView = findViewById(R.id.program_list_item_img_cover);
        moreButton = findViewById(R.id.collect_program_more);
        findViewById(R.id.program_list_item_play_btn_wrapper).setOnClickListener(this);
        playButton = findViewById(R.id.program_list_item_play_btn);
        playButton.setOnClickListener(this);
        // The menu offers delete at index 0 and contribute at index 1, matching the order of the
        // string array passed to showListPopup; other positions are ignored.
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Records a menu event with the analytics agent before the popup opens.
                UmsAgent.b(getContext(), "EVENT_MY_VOICE_VOICEMENU");
                AdapterView.OnItemClickListener popupItemClickListener = new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        if (null != listener) {
                            if (position == 0) {
                                listener.onDeleteClick(voice);
                            } else if (position == 1) {
                                listener.onContributeClick(voice);
                            }
                        }
                        NBSActionInstrumentation.onItemClickExit();
                    }
                };

                ListPopupUtils.showListPopup(getContext(),
                        new String[]{getResources().getString(R.string.download_delete), getResources().getString(R.string.contribute)},
                        popupItemClickListener, 120, 999, moreButton, -100, -10);

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Reloads the voice like the play button does, but keeps the old copy when the database
        // has no entry, so onVoiceClick still gets a voice when one was bound.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    Voice tempVoice = voice;
                    voice = VoiceDao.getInstance().getVoice(voice.voiceId);
                    if (voice == null) {
                        voice = tempVoice;
                    }
                    listener.onVoiceClick(voice);

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
        // Text and cover render right away; the play button state follows when the database read
        // completes.
        renderVoice();
    }

    private void renderVoice() {
        if (null != voice) {
            LZImageLoader.getInstance().displayImage(voice.imageUrl, coverView, ImageOptions.voiceMainBgRounded);
            titleView.setTitleWithTags(voice.name, voice.voiceOperateTags);
            // Splits the duration by 60 into two zero-padded fields without wrapping into hours:
            // 125 gives "02:05" and 3725 gives "62:05".
            durationView.setText(String.format(Locale.CHINA, "%02d:%02d", voice.duration / 60, voice.duration % 60));
            // The 1000L factor makes the product long, so 1500000000 becomes 1500000000000 without
            // int overflow.
            createTimeView.setText(DateFormatter.formatDate(voice.createTime * 1000L));
            // Without extended properties the play count text is left as it was, which after a
            // second setVoice call can be the previous voice's count.
            if (null != voice.exProperty) {
                playCountView.setText(StringUtils2.formatChineseCount(voice.exProperty.replayCount));
            }
            updatePlayButton();
        }
    }

    public void setOnViewListener(VoiceItemViewProvider.OnAdapterListener l) {
        this.listener = l;
    }

    public void setMoreButtonVisible(boolean visible) {
        moreButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 判断是不是已播放了的内容
     */
    private boolean isPlayedVoice(Voice voice) {
        if (voice != null) {
            boolean played = false;
            // Linear scan over every played voice record, matching programId against voiceId and
            // stopping at the first hit.
            for (PlayedVoiceData data : PlayedVoiceQuery.getPlayedVoices()) {
                if (data.programId == voice.voiceId) {
                    played = true;
                    break;
                }
            }
            return played;
        }
        return false;
    }

    /**
     * Delegates to updatePlayButton, so the play icon is refreshed together with the title color.
     */
    public void setTextNameColor() {
        updatePlayButton();
    }

    private void updatePlayButton() {
        // The result arrives asynchronously and is applied to whatever voice is bound by then. A
        // null played voice shows the play icon and the played or unplayed color.
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return PlayListManager.getPlayList().getPlayedVoice();
            }

            @Override
            public void onSucceed(Object data) {
                onPlayedVoiceLoaded((Voice) data);
            }

            private void onPlayedVoiceLoaded(final Voice playedVoice) {

                if (null != voice) {
                    // The pause icon and highlight color appear only when this voice is both the
                    // played voice and currently playing; anything else gets the play icon and the
                    // played or unplayed color.
                    if (null != playedVoice && playedVoice.voiceId == voice.voiceId && PlayListManager.isPlaying()) {
                        playButton.setText(R.string.lz_ic_pause_voice);
                        titleView.setTextColor(getResources().getColor(R.color.grapefruit));
                    } else {
                        playButton.setText(R.string.lz_ic_play_voice);
                        updateTextColor();
                    }
                }
            }

            @Override
            public void onFail() {
                // A failed read shows the play icon even when no voice is bound.
                playButton.setText(R.string.lz_ic_play_voice);
                updateTextColor();
            }
        });
    }

    private void updateTextColor() {
        // Context.getColor exists from API 23, and older releases read the same colors through
        // Resources; half-transparent black marks voices found in the played list, plain black the
        // rest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            titleView.setTextColor(isPlayedVoice(voice) ? context.getColor(R.color.color_000000_50) : context.getColor(R.color.color_000000));
        }else {
            titleView.setTextColor(isPlayedVoice(voice) ? context.getResources().getColor(R.color.color_000000_50) : context.getResources().getColor(R.color.color_000000));
        }
    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingSound) {

    }

    @Override
    public void onStateChange(String path, int stateCode) {
        // Only events whose path maps to the bound voice's id are handled; other rows ignore them.
        if (this.voice != null && PlayerStateController.getInstance().getVoiceId(path) == this.voice.voiceId) {
            updatePlayButton();
            switch (stateCode) {
                // State codes 3, 4 and 5 may also expand the playlist; any other code only
                // refreshes the button.
                case 3:
                case 4:
                case 5:
                    LogUtils.info("mediaPlayer state notify playing");
                    //播放列表只有当前节目时扩展列表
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
    public void onProgress(String path, int percentage) {

    }

    @Override
    public void onError(String path, int what, String extra) {

    }

    @Override
    public void onBufferingUpdate(String path, float percentage) {

    }

    /**
     * Undoes the addAudioPlayerListener registration made in init.
     */
    public void releaseListener() {
        PlayerStateController.getInstance().removeAudioPlayerListener(this);
    }
}
