package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;

/**
 * "Back to the previous room": shown in a room entered from another live room of this run of the
 * app, tapping it hands that room's id to the listener. The rooms are remembered for the process.
 */
public class LiveReturnRoomView extends TextView {

    public interface OnLiveReturnRoomViewClickListener {
        void onLiveReturnRoomViewClick(long liveId);
    }

    /** The room shown last, and the one before it. */
    private static long currentLiveId;
    private static long previousLiveId;

    private OnLiveReturnRoomViewClickListener listener;
    private long returnLiveId;

    public LiveReturnRoomView(Context context) {
        this(context, null);
    }

    public LiveReturnRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setText(R.string.live_return_room);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(Math.round(10 * dp), Math.round(4 * dp), Math.round(10 * dp), Math.round(4 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(14 * dp);
        background.setColor(0x99000000);
        setBackground(background);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && returnLiveId > 0) {
                    listener.onLiveReturnRoomViewClick(returnLiveId);
                }
            }
        });
    }

    /**
     * Takes the room now playing: when it differs from the one shown before, that one becomes the
     * room to return to.
     */
    public void setData() {
        long liveId = LivePlayerHelper.getInstance().getLiveId();
        if (liveId > 0 && liveId != currentLiveId) {
            previousLiveId = currentLiveId;
            currentLiveId = liveId;
        }
        returnLiveId = previousLiveId != currentLiveId ? previousLiveId : 0;
        setVisibility(returnLiveId > 0 ? VISIBLE : GONE);
    }

    public void setListener(OnLiveReturnRoomViewClickListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }
}
