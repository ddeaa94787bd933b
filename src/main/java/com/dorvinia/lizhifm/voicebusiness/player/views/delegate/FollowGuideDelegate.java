package com.dorvinia.lizhifm.voicebusiness.player.views.delegate;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * The follow guide of the player: a bubble with the server's guide text above the follow button,
 * shown for one voice. A tap on it follows through the button; it goes away after five seconds,
 * on a voice change or on release.
 */
public class FollowGuideDelegate {

    private static final long SHOW_MILLIS = 5000L;

    private final BaseActivity activity;
    private final Runnable dismissTask = this::dismissGuide;
    private TextView guideView;
    private long voiceId;

    public FollowGuideDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * isFirstSub, subToGiftNum and dialogText are the rest of the animation response; the bubble
     * shows guideText only.
     */
    public void showGuide(long voiceId, long jockeyId, String guideText, int isFirstSub, int subToGiftNum,
                          String dialogText, RelativeLayout rootView, View followView) {
        dismissGuide();
        if (TextUtils.isEmpty(guideText) || rootView == null || followView == null || activity.isFinishing()) {
            return;
        }
        this.voiceId = voiceId;
        guideView = (TextView) LayoutInflater.from(activity).inflate(R.layout.voice_player_follow_guide, rootView, false);
        guideView.setText(guideText);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Rect follow = new Rect(0, 0, followView.getWidth(), followView.getHeight());
        rootView.offsetDescendantRectToMyCoords(followView, follow);
        params.leftMargin = follow.left;
        params.topMargin = Math.max(0, follow.top - followView.getHeight());
        rootView.addView(guideView, params);
        guideView.setOnClickListener(v -> {
            dismissGuide();
            followView.performClick();
        });
        ThreadUtils.MainHandler.postDelayed(dismissTask, SHOW_MILLIS);
    }

    /** The voice the shown (or last shown) guide belongs to, 0 before any. */
    public long getVoiceId() {
        return voiceId;
    }

    public void dismissGuide() {
        ThreadUtils.MainHandler.removeCallbacks(dismissTask);
        if (guideView != null && guideView.getParent() instanceof RelativeLayout) {
            ((RelativeLayout) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }

    public void release() {
        dismissGuide();
    }
}
