package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The wave area of the record screen: the volume wave of the recording, the time text, and the
 * clip and sound effect buttons. In clip mode the wave shows the whole recording and a drag picks
 * the cut point; in replay mode it shows the play position of the recording.
 */
public class RecordWaveLayout extends RelativeLayout {

    public WaveView waveView;
    public TextView clipButton;
    public TextView timeText;
    private TextView effectButton;
    private View effectNewHint;
    private FrameLayout waveContainer;
    private WaveLayoutListener listener;

    public RecordWaveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_record_wave_layout, this);
        waveContainer = (FrameLayout) findViewById(R.id.record_wave_container);
        waveView = new WaveView(context);
        waveContainer.addView(waveView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        timeText = (TextView) findViewById(R.id.record_wave_time);
        clipButton = (TextView) findViewById(R.id.record_wave_clip);
        effectButton = (TextView) findViewById(R.id.record_wave_effect);
        effectNewHint = findViewById(R.id.record_wave_effect_new);
        clipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShowClipButtonClicked();
                }
            }
        });
        effectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShowEffectButtonClicked();
                }
            }
        });
        updateNewHint();
    }

    public void setWaveLayoutListener(WaveLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * The "new" dot on the effect button shows until the effect panel has been opened once
     * (RecordActivity sets the effect version to 1 then).
     */
    public void updateNewHint() {
        effectNewHint.setVisibility(RecordPrefs.getNewestAudioEffectVersion() != 1 ? View.VISIBLE : View.GONE);
    }

    public void startPlay() {
        waveView.startPlay();
    }

    public void pausePlay() {
        waveView.pauseClip();
    }

    /**
     * Replay shows the whole recording and plays it from the start; leaving it stops the playback.
     */
    public void setReplayMode(boolean isReplayMode) {
        setButtonsVisible(!isReplayMode);
        if (isReplayMode) {
            waveView.replaying = true;
            waveView.resetPosition();
            waveView.startPlay();
        } else {
            waveView.stopPlay();
            waveView.replaying = false;
            waveView.invalidate();
        }
    }

    /**
     * Clip mode puts the cut point at the end of the recording; a drag on the wave moves it.
     */
    public void setClipMode(boolean isClipMode) {
        setButtonsVisible(!isClipMode);
        if (!isClipMode) {
            waveView.stopPlay();
        }
        waveView.setClipping(isClipMode);
    }

    private void setButtonsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        clipButton.setVisibility(visibility);
        effectButton.setVisibility(visibility);
        effectNewHint.setVisibility(visible && RecordPrefs.getNewestAudioEffectVersion() != 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the play line to the replay's current position.
     */
    public void refreshProgress() {
        if (RecordManager.getInstance().getAudioReplayIsPlaying()) {
            waveView.updatePlayPosition(RecordManager.getInstance().getAudioRecordReplay().getPositionMs());
        }
    }

    /** The clip button's bounds in this layout's coordinates. */
    public Rect getClipButtonRect() {
        return new Rect(clipButton.getLeft(), clipButton.getTop(), clipButton.getRight(), clipButton.getBottom());
    }

    /** The wave's bounds in this layout's coordinates: the area dragged to pick the cut point. */
    public Rect getClipRect() {
        return new Rect(waveContainer.getLeft(), waveContainer.getTop(), waveContainer.getRight(), waveContainer.getBottom());
    }

    public interface WaveLayoutListener {
        void onShowClipButtonClicked();

        void onShowEffectButtonClicked();
    }

    /**
     * One bar per volume sample (0-1), each stamped with the recorded length when it arrived. While
     * recording the newest bar is at the right; in clip and replay modes the whole recording fits
     * the width.
     */
    public static class WaveView extends View {

        private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<Float> volumes = new ArrayList<>();
        private final List<Long> times = new ArrayList<>();
        public boolean replaying;
        private boolean clipping;
        private boolean editPlaying;
        /** Index of the cut point among the samples; -1 is the end of the recording. */
        private int cursorIndex = -1;
        private long playPosition;

        public WaveView(Context context) {
            super(context);
            wavePaint.setColor(Color.parseColor("#FE5353"));
            cutPaint.setColor(Color.LTGRAY);
            linePaint.setColor(Color.parseColor("#66625B"));
        }

        public void addVolume(float volume) {
            long time = RecordManager.getInstance().getRecordMillisecond();
            synchronized (volumes) {
                volumes.add(Math.max(0f, Math.min(1f, volume)));
                times.add(time);
            }
            postInvalidate();
        }

        void setClipping(boolean clipping) {
            this.clipping = clipping;
            cursorIndex = -1;
            invalidate();
        }

        /** The cut point in ms: the time of the sample under the cursor, or the whole length. */
        public long getEditTime() {
            synchronized (volumes) {
                if (clipping && cursorIndex >= 0 && cursorIndex < times.size()) {
                    return times.get(cursorIndex);
                }
            }
            return RecordManager.getInstance().getRecordMillisecond();
        }

        /** After a cut at editTime the samples recorded later are dropped. */
        public void setEditTime(long editTime) {
            synchronized (volumes) {
                int size = times.size();
                while (size > 0 && times.get(size - 1) > editTime) {
                    size--;
                    times.remove(size);
                    volumes.remove(size);
                }
            }
            cursorIndex = -1;
            playPosition = 0;
            invalidate();
        }

        public boolean isEditPlaying() {
            return editPlaying;
        }

        /** Plays from the picked cut point, else resumes where playback paused. */
        public void startPlay() {
            long start = clipping && cursorIndex >= 0 ? getEditTime() : playPosition;
            RecordManager.getInstance().getAudioRecordReplay().startReplay(start);
            editPlaying = true;
        }

        /** Pauses playback; the play position stays, so replay resumes there. */
        public void pauseClip() {
            long position = playPosition;
            if (RecordManager.getInstance().getAudioReplayIsPlaying()) {
                RecordManager.getInstance().getAudioRecordReplay().stopReplay();
            }
            playPosition = position;
            editPlaying = false;
        }

        public void stopPlay() {
            if (RecordManager.getInstance().getAudioReplayIsPlaying()) {
                RecordManager.getInstance().getAudioRecordReplay().stopReplay();
            }
            editPlaying = false;
            playPosition = 0;
        }

        public void updatePlayPosition(long position) {
            playPosition = position;
            postInvalidate();
        }

        public void onPlayStopped() {
            editPlaying = false;
            invalidate();
        }

        public void resetPosition() {
            playPosition = 0;
            invalidate();
        }

        /** Stops playback, frees the replay player and clears the wave. */
        public void release() {
            stopPlay();
            RecordManager.getInstance().destoryAudioRecordReplay();
            synchronized (volumes) {
                volumes.clear();
                times.clear();
            }
            postInvalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!clipping || getWidth() == 0) {
                return super.onTouchEvent(event);
            }
            synchronized (volumes) {
                int size = volumes.size();
                if (size > 0) {
                    int index = (int) (event.getX() * size / getWidth());
                    cursorIndex = Math.max(0, Math.min(size - 1, index));
                }
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            float middle = getHeight() / 2f;
            synchronized (volumes) {
                int size = volumes.size();
                if (clipping || replaying) {
                    float step = size > 0 ? (float) getWidth() / size : 0;
                    int cut = cursorIndex < 0 ? size : cursorIndex;
                    for (int i = 0; i < size; i++) {
                        float half = Math.max(density, volumes.get(i) * middle);
                        float x = i * step;
                        canvas.drawRect(x, middle - half, x + Math.max(1f, step / 2), middle + half, i < cut ? wavePaint : cutPaint);
                    }
                    if (clipping) {
                        float x = cut * step;
                        canvas.drawRect(x, 0, x + density, getHeight(), linePaint);
                    } else {
                        long total = size > 0 ? Math.max(times.get(size - 1), 1L) : Math.max(RecordManager.getInstance().getRecordMillisecond(), 1L);
                        float x = Math.min(1f, (float) playPosition / total) * getWidth();
                        canvas.drawRect(x, 0, x + density, getHeight(), linePaint);
                    }
                } else {
                    float barWidth = 2 * density;
                    float step = barWidth * 2;
                    int first = Math.max(0, size - (int) (getWidth() / step));
                    for (int i = first; i < size; i++) {
                        float x = getWidth() - (size - i) * step;
                        float half = Math.max(density, volumes.get(i) * middle);
                        canvas.drawRect(x, middle - half, x + barWidth, middle + half, wavePaint);
                    }
                }
            }
        }
    }
}
