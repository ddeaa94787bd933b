/*
 * Provides the bottom playback bar for replaying a recording. The constructor inflates the layout,
 * finds the return, play and clear icons plus a caption, and sends each tap to one registered
 * listener. updateReplayState mirrors the RecordManager replay flag in the play icon and caption,
 * so it must be called again after playback starts or stops.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;

/**
 * 底部播放控制器
 */
public class RecordBottomReplayView extends RecordBottomLayout {

    public IconFontTextView            returnIcon;
    public IconFontTextView            playIcon;
    public IconFontTextView            clearIcon;
    private RecordBottomReplayViewListener listener;
    public TextView                      pauseText;

    public RecordBottomReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the children to this view, so the lookups after it depend on this call
        // coming first.
        inflate(getContext(), R.layout.view_record_bottom_replay, this);
        returnIcon = (IconFontTextView) findViewById(R.id.iftv_listen_return);
        playIcon = (IconFontTextView) findViewById(R.id.iftv_listen_is_play);
        clearIcon = (IconFontTextView) findViewById(R.id.iftv_listen_clear);
        pauseText = (TextView) findViewById(R.id.btn_listen_listen_pause);
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Unlike the clip view, there is no null check here, so
                // setRecordBottomReplayViewListener must be called before any of these icons can
                // be tapped.
                listener.onBottomClearRecordBtnClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        returnIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onBottomReplayBackBtnClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onBottomReplayPauseClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void updateReplayState() {
        // While replay is playing, the icon shows the pause glyph and the caption the pause text;
        // otherwise both switch to play. The logic matches the clip view's but uses the replay
        // strings.
        if (RecordManager.getInstance().getAudioReplayIsPlaying()) {
            pauseText.setText(getContext().getString(R.string.record_replay_pause));
            playIcon.setText(getContext().getText(R.string.ic_record_common_pause));
        } else {
            pauseText.setText(getContext().getString(R.string.record_replay_play));
            playIcon.setText(getContext().getText(R.string.ic_record_common_play));
        }

    }

    /**
     * Only one listener is held, and a later call replaces it.
     */
    public void setRecordBottomReplayViewListener(RecordBottomReplayViewListener listener) {
        this.listener = listener;
    }

    public interface RecordBottomReplayViewListener {
        void onBottomClearRecordBtnClicked();

        void onBottomReplayBackBtnClicked();

        void onBottomReplayPauseClicked();

    }
}
