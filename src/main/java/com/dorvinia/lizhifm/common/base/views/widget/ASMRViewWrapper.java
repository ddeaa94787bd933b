/*
 * Turns touches on a round pad into a direction and distance around its centre. It stores them,
 * reports each move to the listener and redraws the source dot there. A press is told apart from a
 * drag by the touch slop measured from the down point. A release near the centre without a drag
 * counts as the record button. The recording symbol comes from the listener when one is set, and
 * otherwise from the state given to setRecordingState.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The 3D (ASMR) sound pad: the listener's head sits in the middle and the sound source is
 * dragged around it. Each drag reports the source's direction (degrees clockwise from the top)
 * and distance (0 at the head, 1 at the edge). A tap in the middle starts or stops recording,
 * except in live mode.
 */
public class ASMRViewWrapper extends View {

    private final Paint mPadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSourcePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ASMRControlViewListener mListener;
    private boolean mLiveMode;
    private boolean mRecording;
    private boolean mShowGuide;
    private float mDegree;
    /**
     * Distance is a fraction of the pad radius and stays at 0.5 until the first move.
     */
    private float mDistance = 0.5f;
    private float mDownX;
    private float mDownY;
    private boolean mDragged;

    public ASMRViewWrapper(Context context) {
        this(context, null);
    }

    public ASMRViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPadPaint.setColor(Color.parseColor("#1AFFFFFF"));
        mSourcePaint.setColor(Color.parseColor("#FE5353"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setASMRControlViewListener(ASMRControlViewListener listener) {
        mListener = listener;
    }

    public void setIsLiveMode(boolean liveMode) {
        mLiveMode = liveMode;
        invalidate();
    }

    public void setRecordingState(boolean recording) {
        mRecording = recording;
        invalidate();
    }

    public void setShowGuide(boolean showGuide) {
        mShowGuide = showGuide;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    private float radius() {
        // Half the shorter side, so the pad circle fits inside the view.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // Normalised by the pad radius; for example, a touch at (150,100) in a 200x200 view gives
        // dx 50, dy 0 and distance 0.5.
        float distance = (float) Math.hypot(dx, dy) / radius();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragged = false;
                // Consuming the down event is what brings the move and up events to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Once the slop is passed, the gesture stays a drag even if the finger comes
                    // back.
                    mDragged = true;
                }
                // The guide hides on the first move and stays hidden until setShowGuide(true) is
                // called.
                mShowGuide = false;
                // Clamped to 1, so a touch outside the pad puts the source on the edge.
                mDistance = Math.min(1f, distance);
                // Screen y grows downward, so atan2(dx, -dy) measures clockwise from the top. A
                // touch straight right gives 90, straight down 180, and straight left -90, which
                // the +360 and %360 turn into 270.
                mDegree = (float) ((Math.toDegrees(Math.atan2(dx, -dy)) + 360) % 360);
                if (mListener != null) {
                    mListener.onASMRParamChanged(mDegree, mDistance);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap must not have dragged, must land within a fifth of the radius from the
                // centre, and is ignored in live mode.
                if (!mDragged && distance < 0.2f && !mLiveMode && mListener != null) {
                    mListener.onASMRControlRecordingClicked();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        canvas.drawCircle(cx, cy, r, mPadPaint);
        double angle = Math.toRadians(mDegree);
        // Reverses the angle from onTouchEvent: x uses sin and y uses minus cos. The source dot's
        // radius is a tenth of the pad radius.
        canvas.drawCircle(cx + (float) Math.sin(angle) * mDistance * r, cy - (float) Math.cos(angle) * mDistance * r, r / 10, mSourcePaint);
        boolean recording = mListener != null ? mListener.getRecordingState() : mRecording;
        // The record symbol is hidden in live mode, just as the tap on it is ignored there.
        if (!mLiveMode) {
            canvas.drawText(recording ? "■" : "●", cx, cy, mTextPaint);
        }
        if (mShowGuide) {
            canvas.drawText("↔", cx, cy + r / 2, mTextPaint);
        }
    }

    public interface ASMRControlViewListener {
        boolean getRecordingState();

        void onASMRParamChanged(float degree, float distance);

        void onASMRControlRecordingClicked();
    }
}
