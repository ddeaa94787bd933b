/*
 * Hosts the clip-editing controls at the bottom of the recording screen. The constructor inflates
 * the child layout and finds a play/pause icon, a done icon and a return icon. Each tap goes to
 * one method of a single registered listener. updateClipState reads the replay flag from the
 * RecordManager singleton and switches the icon glyph and caption, so callers must call it again
 * whenever playback starts or stops.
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
 * 剪切控制器
 */
public class RecordBottomClipView extends RecordBottomLayout {

    public IconFontTextView playIcon;
    public IconFontTextView clipIcon;
    public IconFontTextView returnIcon;
    private RecordBottomClipViewListener listener;
    public TextView         playPauseText;

    public RecordBottomClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation attaches the children to this view, so it has to run before the findViewById
        // lookups below, which would otherwise find nothing.
        inflate(getContext(), R.layout.view_record_bottom_clip, this);
        playIcon = (IconFontTextView) findViewById(R.id.iftv_record_is_play);
        clipIcon = (IconFontTextView) findViewById(R.id.iftv_record_clip);
        returnIcon = (IconFontTextView) findViewById(R.id.iftv_record_return);
        playPauseText = (TextView) findViewById(R.id.btn_recordedit_play_or_pause);
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is optional here: a tap before setRecordBottomClipViewListener is
                // called is ignored rather than forwarded.
                if (listener != null) {
                    listener.onBottomClipPlayOrPauseBtnClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        clipIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onBottomClipDoneBtnClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        returnIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onBottomClipCancelBtnClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 控制剪切时右下角icon显示的样式具体为播放或者暂停
     */
    public void updateClipState() {
        // While replay is playing, the caption and icon show the pause strings; otherwise they
        // show the listen and play ones. The icon text comes from getText, so the icon-font
        // resource is applied as a CharSequence.
        if (RecordManager.getInstance().getAudioReplayIsPlaying()) {
            playPauseText.setText(getContext().getString(R.string.record_clip_pause));
            playIcon.setText(getContext().getText(R.string.ic_record_common_pause));
        } else {
            playPauseText.setText(getContext().getString(R.string.record_clip_listen));
            playIcon.setText(getContext().getText(R.string.ic_record_common_play));
        }
    }

    /**
     * Only one listener is kept, and a second call replaces the first. Passing null makes the
     * three icons do nothing when tapped.
     */
    public void setRecordBottomClipViewListener(RecordBottomClipViewListener listener) {
        this.listener = listener;
    }

    public interface RecordBottomClipViewListener {

        void onBottomClipDoneBtnClicked();

        void onBottomClipPlayOrPauseBtnClicked();

        void onBottomClipCancelBtnClicked();
    }

}
