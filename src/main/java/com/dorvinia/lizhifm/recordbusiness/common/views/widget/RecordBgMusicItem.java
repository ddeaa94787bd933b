/*
 * One row of a background-music list, showing a song's 1-based index, name and duration. For the
 * song RecordManager reports as current it hides the index, shows an animated spectrum and paints
 * a progress band behind the row. setSongInfo binds a song and detaches this row's single position
 * listener from the supplied Listener. updateItem re-attaches it only while that song is playing
 * outside repeat mode. Position callbacks then update the remaining-time text and the progress
 * fraction that onDraw turns into the band.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

public class RecordBgMusicItem extends RelativeLayout {

    private SongInfo songInfo;
    private int position;

    private TextView indexView;
    private TextView songNameView;

    private TextView durationView;
    private VectorDrawableImageView playingFlagView;

    /**
     * progress is kept as a 0..1 fraction, so with maxProgress at 1 the band width is simply
     * progress times progressWidth.
     */
    private float maxProgress = 1;
    private float progress;
    private float progressStartX;
    private Paint progressPaint;
    boolean showProgress;
    private int progressWidth;
    private int progressHeight;


    /**
     * One instance per row, so the object later passed to removeListener is the same one given to
     * addListener.
     */
    private RecordBgMusicView.OnPlayPositionListener playPositionListener = new RecordBgMusicView.OnPlayPositionListener() {
        @Override
        public void onPlayPosition(long milliSeconds, final long playedMilliSeconds) {
            // Needs the row highlighted and played time strictly below the total; 30000 of 120000
            // ms gives progress 0.25 and shows 90 seconds remaining. Otherwise the song's own time
            // text returns and progress resets to 0 without a redraw.
            if (showProgress && milliSeconds - playedMilliSeconds > 0.00001) {
                float tempProgress = (float) playedMilliSeconds / (float) milliSeconds;

                // The remaining time is rewritten only when the fraction moved, but a redraw is
                // requested either way.
                if (progress != tempProgress) {
                    durationView.setText(StringUtils2.formatDurationHms((milliSeconds - playedMilliSeconds) / 1000));
                    invalidate();
                } else {
                    invalidate();
                }
                progress = tempProgress;
            } else {
                if (songInfo != null)
                    durationView.setText(songInfo.time);
                progress = 0f;
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.debug("mIsShowProcessFlag=%s,mProgress=%s", showProgress, progress);
        if (showProgress && progress > 0) {
            // The band starts at the 16dp inset; with progressWidth 1000 px and progress 0.5 its
            // right edge lies 500 px past that inset.
            canvas.drawRect(progressStartX,
                    0,
                    progressStartX + (progress / maxProgress) * progressWidth,
                    progressHeight,
                    progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, so both the band and the
        // row take the full size the parent offers.
        progressWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        progressHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(progressWidth, progressHeight);
    }

    public RecordBgMusicItem(Context context) {
        this(context, null);
    }

    public RecordBgMusicItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordBgMusicItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_record_bgmusic_list_item, this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
        setMinimumHeight(DensityUtils2.dpToPx(context, 50f));
        indexView = (TextView) findViewById(R.id.indexViewId);
        playingFlagView = (VectorDrawableImageView) findViewById(R.id.playingFlagViewId);
        songNameView = (TextView) findViewById(R.id.songNameViewId);

        durationView = (TextView) findViewById(R.id.songDurationViewId);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#fdeacb"));
        progressPaint.setAntiAlias(true);
        // Left inset of the progress band, converted from 16dp to pixels once at construction.
        progressStartX = DensityUtils2.dpToPx(getContext(), 16f);
    }

    public void setSongInfo(SongInfo songInfo, int position, Listener listener) {
        this.songInfo = songInfo;
        // Stored 1-based, so list position 0 is shown as "1.".
        this.position = position + 1;
        // Detaching first stops a row rebound to another song from receiving the old song's
        // position updates.
        if (listener != null) {
            listener.removeListener(playPositionListener);
        }
        updateItem(listener);
    }

    private void updateItem(Listener listener) {
        if (songInfo != null) {
            SongInfo info = songInfo;
            indexView.setText(String.valueOf(position) + ".");
            songNameView.setText(info.name);

            boolean isPlaying = RecordManager.getInstance().isBgMusicPlaying();
            SongInfo playingInfo = RecordManager.getInstance().getBgMusicData();

            durationView.setText(info.time);
            // The current song is matched by tag, not by name or position.
            boolean isPlayingSong = playingInfo != null && (info.tag == playingInfo.tag);
            boolean isRepeat = RecordManager.getInstance().isRepeat;
            // In repeat mode even the current song is drawn as not playing: no highlight, progress
            // reset to 0, and no position listener.
            if (isPlayingSong && !isRepeat) {
                showProgress = true;
            } else {
                showProgress = false;
                progress = 0f;
                isPlayingSong = false;
            }
            // INVISIBLE keeps the index's space, so the row's text stays aligned while the
            // spectrum flag is shown.
            indexView.setVisibility(isPlayingSong ? View.INVISIBLE : View.VISIBLE);
            playingFlagView.setVisibility(isPlayingSong ? View.VISIBLE : View.GONE);
            if (isPlaying && isPlayingSong) {
                startSpectrumAnim();
                if (listener != null) {
                    listener.addListener(playPositionListener);
                }
            } else {
                stopSpectrumAnim();
            }
        }
    }

    private void startSpectrumAnim() {
        playingFlagView.startAnim(R.drawable.playing_spectrum_vector_anim_18);
    }

    private void stopSpectrumAnim() {
        playingFlagView.stopAnim(R.drawable.playing_spectrum_vector_anim_18);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playingFlagView.stopAnim(R.drawable.playing_spectrum_vector_anim_18);
    }

    public interface Listener {
        void addListener(RecordBgMusicView.OnPlayPositionListener listener);

        void removeListener(RecordBgMusicView.OnPlayPositionListener listener);
    }
}
