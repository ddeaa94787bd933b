package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.recordbusiness.R;

/**
 * The turning tape of the recorder: its reels (a DrawCircleLayout) run while recording and tell
 * the listener when recording starts and stops.
 */
public class RecordTapeView extends FrameLayout {

    public interface RecordTapeListener {
        void onRecordStart();

        /** record30Sec: the tape stopped by itself at its time limit. */
        void onRecordStop(boolean record30Sec);

        long getRecordDuration();
    }

    private final DrawCircleLayout circleLayout;

    public RecordTapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_record_tape, this);
        circleLayout = (DrawCircleLayout) findViewById(R.id.record_tape_circle_layout);
    }

    public void setRecordTapeListener(RecordTapeListener listener) {
        circleLayout.setRecordTapeListener(listener);
    }

    public void start() {
        circleLayout.startAnimation();
    }

    public void stop() {
        if (circleLayout.isRecording()) {
            circleLayout.stopRecord();
        }
    }
}
