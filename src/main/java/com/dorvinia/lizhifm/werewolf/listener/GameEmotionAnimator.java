/*
 * Plays a GameEmotion's animation on the given view. The view is made visible, then hidden again
 * by an end callback. It is also tagged with the emotion and its listener, and its animation is
 * loaded from the emotion's materialUrl with the requested looping.
 */
package com.dorvinia.lizhifm.werewolf.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationExView;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.werewolf.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 狼人杀互动道具
 */

public class GameEmotionAnimator {

    public static void play(final LottieAnimationExView animationView,
                            GameEmotion gameEmotion,
                            GameEmotionListener listener,
                            boolean loop) {
        if (animationView.b()) {
            animationView.d();
        }
        animationView.setVisibility(View.VISIBLE);
        // The adapter hides the view once an animation ends.
        animationView.a(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationView.setVisibility(View.GONE);
            }
        });
        // The emotion and listener are only stored as tags here and are not called. Code that
        // reads tag_first and tag_second later can recover them.
        animationView.setTag(R.id.tag_first, gameEmotion);
        animationView.setTag(R.id.tag_second, listener);
        // A null emotion, or a null or empty URL, leaves the view visible with no new animation
        // loaded.
        if (gameEmotion != null && gameEmotion.materialUrl != null && !gameEmotion.materialUrl.isEmpty()) {
            try {
                animationView.setAnimation(new URL(gameEmotion.materialUrl));
                animationView.b(loop);
                animationView.setProgress(0f);
                animationView.c();
                animationView.setImageResource(0);
            } catch (MalformedURLException e) {
                LogUtils.error(e);
            }
        }
    }
}
