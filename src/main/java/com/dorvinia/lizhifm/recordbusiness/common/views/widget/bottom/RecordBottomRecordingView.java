/*
 * Drives the bottom control area shown during normal recording. The constructor inflates the
 * layout, finds the mic, pause and confirm buttons, a mic icon and a hint label, and forwards the
 * three button taps to one listener. The update methods read mic and background-music state from
 * the RecordManager singleton instead of taking it as arguments, so callers refresh them after
 * that state changes. setIsASMRMode hides only the mic controls.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;

/**
 * 正常录制时界面中下方操作区域
 */
public class RecordBottomRecordingView extends RecordBottomLayout {

    public ImageView         micButton;
    public IconFontTextView  pauseButton;
    private IconFontTextView micIcon;
    public IconFontTextView    confirmButton;

    private TextView         assistText;
    private RecordBottomRecordingViewListener listener;

    public TextView           auditionText;
    public TextView           saveText;

    public RecordBottomRecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_record_bottom_recording, this);
        micButton = (ImageView) findViewById(R.id.mic_btn);
        pauseButton = (IconFontTextView) findViewById(R.id.record_pause_btn);
        micIcon = (IconFontTextView) findViewById(R.id.mic_ic);
        confirmButton = (IconFontTextView) findViewById(R.id.confirm_record_btn);
        assistText = (TextView) findViewById(R.id.mic_assit_text);
        auditionText = (TextView) findViewById(R.id.tv_audition);
        saveText = (TextView) findViewById(R.id.tv_save);
        micButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // There is no null check, so the listener must be set before the first tap on any
                // of the three buttons.
                listener.onBottomRecordindBtnClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The pause button is wired to the audition callback, not to a pause callback.
                listener.onBottomRecordindAuditionBtnClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onBottomRecordingConfirmBtnClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 控制是开关麦克风处的样式
     */
    public void updateMicState() {
        boolean isOpenMic = RecordManager.getInstance().isOpenMic();
        // The icon color and the button background are chosen from the same flag, so one call
        // always sets them together.
        micIcon.setTextColor(Color.parseColor(isOpenMic ? "#99fe5353" : "#9966625b"));
        micButton.setBackgroundResource(isOpenMic ? R.drawable.btn_record_doing_p : R.drawable.btn_record_doing_n);
    }

    /**
     *  增益音量大小
     *  通过计算设定音量的alpha
     *  @param level 外部传入的具体的音量大小
     */
    public void updateMicLevel(float level) {
        // Maps the level to the mic icon's alpha. Values under 0.01 get 0.01 added, the square
        // root is taken and capped at 1, and alpha is 127.5 plus level times 255, capped at 255
        // and truncated to an int. For example, 0 becomes 0.01, root 0.1, alpha 153; 0.04 gives
        // root 0.2, 178.5, alpha 178; anything from 0.25 up reaches 255. So for non-negative input
        // the alpha stays between 153 and 255.
        if (RecordManager.getInstance().isOpenMic()) {
            if (level < 0.01) {
                level += 0.01f;
            }
            level = (float) Math.sqrt(level);
            if (level > 1) {
                level = 1;
            }
            int alpha = (int) (127.5 + (level * 255));
            if (alpha > 255) {
                alpha = 255;
            }
            micIcon.setTextColor(Color.argb((alpha), 254, 83, 83));

        } else {
            // With the mic off, the level is ignored and the static off-state color and background
            // from updateMicState are applied instead.
            updateMicState();
        }

    }

    /**
     * 麦克状态下分为四种状态分别如下:
     * 1.开启麦克下降低伴奏的状态
     * 2.开启麦克且未播放伴奏的录制状态
     * 3.没有开启麦克的情况下正在录制伴奏
     * 4.未录制伴奏也未打开麦克的情况
     */
    public void updateAssistText() {
        // Chooses among four hints from two flags: mic on with music playing, mic on without
        // music, mic off with music, and mic off without music.
        if (RecordManager.getInstance().isOpenMic()) {
            if (RecordManager.getInstance().isBgMusicPlaying()) {
                assistText.setText(getContext().getString(R.string.record_mic_assist_lower_music));
            } else {
                assistText.setText(getContext().getString(R.string.record_mic_assist_recording));
            }
        } else {
            if (RecordManager.getInstance().isBgMusicPlaying()) {
                assistText.setText(getContext().getString(R.string.record_mic_assist_recording_music));
            } else {
                assistText.setText(getContext().getString(R.string.record_mic_assist_pause));
            }
        }
    }

    public void setRecordBottomRecordingViewListener(RecordBottomRecordingViewListener listener) {
        this.listener = listener;
    }


    /**
     * INVISIBLE is used rather than GONE, so the hidden mic controls keep their space and the rest
     * of the layout does not shift.
     */
    public void setIsASMRMode(boolean isASMR){
        if(isASMR){
            micButton.setVisibility(View.INVISIBLE);
            micIcon.setVisibility(View.INVISIBLE);
        }else{
            micButton.setVisibility(View.VISIBLE);
            micIcon.setVisibility(View.VISIBLE);
        }
    }

    public interface RecordBottomRecordingViewListener {
        /**
         * 录制底部确认
         */
        void onBottomRecordingConfirmBtnClicked();

        /**
         * 录制底部单击按钮
         */
        void onBottomRecordindBtnClicked();


        /**
         * 录制底部试听按钮
         */
        void onBottomRecordindAuditionBtnClicked();
    }

}
