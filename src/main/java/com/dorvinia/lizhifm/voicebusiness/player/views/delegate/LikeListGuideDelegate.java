/*
 * Shows a one-time guide over a player view, made of a guide view and a touch-catching mask, both
 * taken from view stubs. show checks a stored preference flag, inflates both views, fades the
 * guide in, then starts a three-second timer that also sets the flag, so later calls to show do
 * nothing. The guide fades out when the timer ends or the mask is touched, and both view fields
 * are then cleared.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.delegate;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;

public class LikeListGuideDelegate {

    /**
     * Null before inflation, and null again once the fade-out animation ends.
     */
    private View listGuideView;
    /**
     * Comes from a stub or from a view already in the layout; cleared as soon as the fade-out
     * starts.
     */
    private View maskView;
    private CountDownTimer dismissTimer;

    public void show(final View parentView) {
        if (parentView != null) {
            if (shouldShowListGuide()) {
                inflateListGuide(parentView);
                inflateMask(parentView);
                showListGuide();
                startDismissTimer();
            }
        }
    }

    private void startDismissTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        // onTick is empty, so the timer only matters through onFinish, which dismisses the guide
        // three seconds after start.
        dismissTimer = new CountDownTimer(3 * 1000, 3 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismissListGuide();
            }
        }.start();
        // The flag is written when the timer starts rather than on dismissal, so a guide cut short
        // by a touch still counts as shown.
        VoicePreferences.setBoolean(
                "player_has_show_player_like_voice_list_guide_before", true);
    }

    private void showListGuide() {
        if (listGuideView != null) {
            fadeInListGuide();
        }
    }

    /**
     * Public so callers can dismiss early; it does nothing once the fade-out has cleared
     * listGuideView.
     */
    public void dismissListGuide() {
        if (listGuideView != null) {
            fadeOutListGuide();
        }
    }

    //判断是否展示
    private boolean shouldShowListGuide() {
        //判断是否展示过了
        return !VoicePreferences.getBoolean(
                "player_has_show_player_like_voice_list_guide_before");
    }

    //初始化视图
    private void inflateListGuide(View rootView) {
        // A ViewStub can be inflated only once, so an existing listGuideView skips inflation.
        if (listGuideView == null && rootView != null) {
            View viewStub = rootView.findViewById(R.id.viewstub_player_voice_like_list_guide);
            if (viewStub != null) {
                listGuideView = ((ViewStub)viewStub).inflate();
            }
        }
    }

    //初始化视图
    private void inflateMask(View rootView) {
        if (maskView == null && rootView != null) {
            View viewStub = rootView.findViewById(R.id.viewstub_player_voice_like_guide_mask);
            // When the stub is gone, for example because it was already inflated, the mask is
            // looked up by its own id.
            if (viewStub == null) {
                maskView = rootView.findViewById(R.id.view_player_voice_like_guide_mask);
            } else {
                maskView = ((ViewStub) viewStub).inflate();
            }
            // Returning true consumes every touch, so touches on the mask dismiss the guide
            // instead of reaching the views below it.
            maskView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismissListGuide();
                    return true;
                }
            });
        }
    }

    private void fadeOutListGuide() {
        // Only a visible guide is faded out, so a guide that was never shown is left alone.
        if (listGuideView.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(800);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the field only after the 800 ms fade makes later dismiss calls
                    // no-ops.
                    listGuideView.setVisibility(View.GONE);
                    listGuideView = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            listGuideView.startAnimation(alphaAnimation);
            // The mask is hidden at once rather than animated, so the screen takes touches again
            // while the guide is still fading.
            if (maskView != null) {
                maskView.setVisibility(View.GONE);
                maskView = null;
            }
        }
    }

    private void fadeInListGuide() {
        // The view is made visible before the alpha animation, because animating a hidden view
        // would show nothing.
        if (listGuideView.getVisibility() != View.VISIBLE) {
            listGuideView.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(800);
            listGuideView.startAnimation(alphaAnimation);
        }
    }
}
