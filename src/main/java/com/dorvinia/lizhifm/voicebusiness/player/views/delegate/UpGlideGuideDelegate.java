/*
 * Plays a looping SVGA guide animation until a stored preference flag marks it as seen. show
 * inflates the animation view from a stub only while the flag is unset. play then loads the
 * animation, attaches a touch listener and starts a three-second timer that calls hide. The step
 * callback sets the flag once playback progress passes 0.3, and a touch stops the view, hides it
 * and drops the reference.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.delegate;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;

public class UpGlideGuideDelegate implements View.OnTouchListener {

    private SVGAImageView guideView;
    /**
     * Set by play and never reset, so each instance plays the guide at most once.
     */
    private boolean guideShowing = false;

    private CountDownTimer dismissTimer;

    public void show(View parentView) {
        if (parentView != null) {
            if (shouldShowGuide()) {
                inflateGuide(parentView);
            }
        }
    }

    /**
     * Depends on show having inflated guideView first; otherwise it does nothing.
     */
    public void play() {
        if (guideView != null && !guideShowing) {
            guideShowing = true;
            String path = "svga/voice_player_upglide_guide.svga";
            loadSvga(path);
            startDismissTimer();
        }
    }

    private void startDismissTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        // After 3000 ms, onFinish clears the timer field and calls hide; the one-second ticks are
        // ignored.
        dismissTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismissTimer = null;
                hide();
            }
        }.start();
    }

    //判断是否展示
    private boolean shouldShowGuide() {
        //判断是否展示过了
        return !VoicePreferences.getBoolean(
                "player_has_show_player_user_guide_before");
    }

    //初始化视图
    private void inflateGuide(View parentView) {
        if (guideView == null && parentView != null) {
            guideView = (SVGAImageView) ((ViewStub)parentView.findViewById(R.id.viewstub_user_guide)).inflate();
            guideView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {
                    // Because the flag is saved only after progress passes 0.3, a guide
                    // interrupted before that will show again next time; each later step writes
                    // the flag again.
                    if (v > 0.3) {
                        LogUtils.debug("dev onStep is : " + v);
                        VoicePreferences.setBoolean(
                                "player_has_show_player_user_guide_before",
                                true);
                    }
                }
            });
        }
    }

    private void loadSvga(String fileName) {
        if (guideView != null) {
            // The listener is attached only when the animation loads, so touches before play are
            // not handled here.
            guideView.setOnTouchListener(this);
            SVGAUtil.loadAnimation(guideView, fileName, true);
            // With loops set to 0, the end of the guide is left to the timer or a touch.
            guideView.setLoops(0);
        }
    }

    public void hide() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        if (guideView != null) {
            // When guideView.a() returns false, hide returns and leaves the view, its callback and
            // the field unchanged.
            if (!guideView.a()) {
                return;
            }
            guideView.d();
            // Removing the callback stops further onStep calls from writing the preference.
            guideView.setCallback(null);
            guideView = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (guideView != null) {
            guideView.d();
            guideView.setVisibility(View.GONE);
            guideView = null;
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
