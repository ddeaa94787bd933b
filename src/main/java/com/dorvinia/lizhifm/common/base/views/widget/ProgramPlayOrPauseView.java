/*
 * Shows a program's cover and a play or pause glyph, and keeps the glyph in sync with the player
 * for one program id. At construction it takes the playlist and media player services from
 * ServiceLocator and registers for the "updateProgramItemPlayState" notification. On that
 * notification, and on each setProgramId, it checks whether the played voice is this program and
 * is playing, then sets the glyph and informs the playing listener. A tap toggles playback when
 * this program is the played voice; otherwise it hands the choice to the select listener and
 * reports an analytics event. The observer is removed only in finalize.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

@NBSInstrumented
public class ProgramPlayOrPauseView extends RelativeLayout implements View.OnClickListener, NotificationObserver {
    /**
     * Stays 0 until setProgramId runs, so an earlier tap or notification compares the played voice
     * against id 0.
     */
    private long programId;
    private ImageView coverImage;
    private IconFontTextView playPauseButton;
    private OnSelectPlayOnClickListener selectPlayListener;
    private OnProgramPlayingListener playingListener;

    /**
     * Read from ServiceLocator's static fields once, in the two-argument constructor that both
     * constructors reach.
     */
    IPlayListManagerService playListManager;
    IMediaPlayerService mediaPlayerService;


    public ProgramPlayOrPauseView(Context context) {
        this(context, null);
    }

    public ProgramPlayOrPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playListManager = ServiceLocator.VoiceServices.playListManager;
        mediaPlayerService = ServiceLocator.VoiceServices.mediaPlayer;
        inflate(context, R.layout.view_program_playorpause, this);
        initViews();
        // Registration happens for every instance; removal waits for finalize, when the object is
        // collected.
        NotificationCenter.getInstance().addObserver("updateProgramItemPlayState", this);
    }

    public interface OnSelectPlayOnClickListener{
        /**
         * Returns the analytics payload for a program; a null or empty result means no event is
         * sent.
         */
        String getCobubEventJson(long programId);
        void onSelectPlay(ProgramPlayOrPauseView v, long id);
    }

    public interface OnProgramPlayingListener {
        void onProgramPlaying(long programId, boolean isPlaying);
    }

    private void initViews() {
        coverImage = (ImageView) findViewById(R.id.program_image);
        playPauseButton = (IconFontTextView) findViewById(R.id.program_playorpause_btn);
        playPauseButton.setOnClickListener(this);
    }

    public void setProgramImage(String url) {
        if (!StringUtils2.isEmpty(url)) {
            new ImageLoaderOptions.ImageLoaderOptionsBuilder().setCornerRadius(DensityUtils2.dpToPx(4.0F)).build();
            // A non-empty URL loads through the shared rounded-corner cover options, while an
            // empty one shows the default cover resource.
            LZImageLoader.getInstance().displayImage(url, coverImage, ImageOptions.radioCornerCover);
        } else {
            coverImage.setImageResource(R.drawable.ic_default_radio_corner_cover);
        }
    }

    public void setProgramImage(Bitmap bmp) {
        coverImage.setImageBitmap(bmp);
    }

    public void setProgramImageResource(int id) {
        coverImage.setImageResource(id);
    }

    public void setProgramId(long id) {
        // Refreshes the glyph and the playing listener at once for the new id.
        programId = id;
        updatePlayState(id);
    }

    public void setOnSelectPlayOnClickListener(OnSelectPlayOnClickListener l) {
        selectPlayListener = l;
    }

    public void setOnProgramPlayingLinstener(OnProgramPlayingListener l) {
        playingListener = l;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Voice voice = playListManager.getVoicePlayListManager().getPlayedVoice();
        // Matching is by voiceId. playOrPause toggles whatever the player's current state is.
        if (voice != null && voice.voiceId == programId) {
            mediaPlayerService.playOrPause();
        } else {
            if (selectPlayListener != null) {
                // onSelectPlay runs before the payload is fetched. The event is sent with a count
                // of 1, and only when a select listener is set.
                selectPlayListener.onSelectPlay(this, programId);
                //播放节目的时候，获取埋点数据并上报
                String eventJson = selectPlayListener.getCobubEventJson(programId);
                if (!StringUtils2.isEmpty(eventJson)) {
                    UmsAgent.onEvent(getContext(), "EVENT_PLAY_PROGRAM_SOURCE", eventJson, 1);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void updatePlayState(long programId) {
        Voice voice = playListManager.getVoicePlayListManager().getPlayedVoice();
        // The pause glyph needs all three: a played voice, the same id, and the playlist manager
        // reporting playing. A paused current program shows the play glyph. The listener hears the
        // result on every refresh, even when nothing changed.
        if (voice != null && voice.voiceId == programId && playListManager.isPlaying()) {
            playPauseButton.setText(getContext().getString(R.string.ic_pause));
            if (playingListener != null) {
                playingListener.onProgramPlaying(programId, true);
            }
        } else {
            playPauseButton.setText(getContext().getString(R.string.ic_play_counts));
            if (playingListener != null) {
                playingListener.onProgramPlaying(programId, false);
            }
        }
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object obj) {
        // Other keys are ignored, since only this key is registered.
        if ("updateProgramItemPlayState".equals(key)) {
            updatePlayState(programId);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs only when the garbage collector finalizes the view.
        NotificationCenter.getInstance().removeObserver("updateProgramItemPlayState", this);
        super.finalize();
    }
}
