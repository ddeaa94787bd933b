/*
 * Binds a game emotion to an SVGA image view and reports its playback to a listener. bind stores
 * the emotion and listener as view tags and installs, once per view, an EmotionSvgaCallback that
 * reads those tags back whenever the animation steps, repeats or finishes. A thumbnail is shown
 * only when there is no SVGA URL; otherwise the SVGA animation is loaded. When the animation
 * finishes, the callback notifies the listener, hides the view and clears both tags, so a later
 * bind must set them again.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.werewolf.listener.GameEmotionListener;

public class GameEmotionBinder {

    /**
     * Plays a single pass of the animation by passing false for looping.
     */
    public static void bind(SVGAImageView imageView, GameEmotion gameEmotion, GameEmotionListener listener) {
        bind(imageView, gameEmotion, listener, false);
    }

    public static void bind(SVGAImageView imageView, GameEmotion gameEmotion, GameEmotionListener listener, boolean isLoopForever) {
        if (imageView.a()) {
            // 如果正在播放
            imageView.d();
        }

        // The callback is created and registered only on the first bind for this view; later binds
        // reuse it, and it picks up new data through the tags set below.
        if (imageView.getTag(R.id.tag_listener) == null) {
            EmotionSvgaCallback callback = new EmotionSvgaCallback(imageView);
            imageView.setCallback(callback);
            imageView.setTag(R.id.tag_listener, callback);
        }
        // Overwriting these tags on every bind replaces any emotion and listener from an earlier
        // bind, so the callback always reports the latest pair.
        imageView.setTag(R.id.tag_first, gameEmotion);
        imageView.setTag(R.id.tag_second, listener);

        // The thumbnail path applies only when the SVGA URL is null or empty; an emotion with both
        // URLs skips the thumbnail and goes straight to the animation, and a null emotion loads
        // nothing.
        if (gameEmotion != null && gameEmotion.thumbUrl != null && !gameEmotion.thumbUrl.isEmpty() && (gameEmotion.materialSvgaUrl == null || gameEmotion.materialSvgaUrl.isEmpty())) {
            LZImageLoader.getInstance().displayImage(gameEmotion.thumbUrl, imageView);
            imageView.setVisibility(View.VISIBLE);
        }
        if (gameEmotion != null && gameEmotion.materialSvgaUrl != null && !gameEmotion.materialSvgaUrl.isEmpty()) {
            // Clears any earlier image before loading; loops 0 keeps repeating while 1 plays one
            // pass.
            imageView.setImageResource(0);
            imageView.setLoops(isLoopForever ? 0 : 1);
            SVGAUtil.loadAnimation(imageView, gameEmotion.materialSvgaUrl, true);
        }
    }

    public static class EmotionSvgaCallback implements SVGACallback {
        private SVGAImageView svgaImageView;

        public EmotionSvgaCallback(SVGAImageView imageView) {
            this.svgaImageView = imageView;
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {

            GameEmotion gameEmotion = (GameEmotion) svgaImageView.getTag(R.id.tag_first);
            GameEmotionListener listener = (GameEmotionListener) svgaImageView.getTag(R.id.tag_second);
            if (gameEmotion != null && listener != null) {
                listener.onGameEmotionEnd(gameEmotion);
            }

            // The view is hidden and its tags cleared only after the listener call, so the
            // listener still receives the emotion that ended.
            svgaImageView.setVisibility(View.INVISIBLE);
            svgaImageView.setImageDrawable(null);
            svgaImageView.setTag(R.id.tag_first, null);
            svgaImageView.setTag(R.id.tag_second, null);
        }

        @Override
        public void onRepeat() {
            GameEmotion gameEmotion = (GameEmotion) svgaImageView.getTag(R.id.tag_first);
            GameEmotionListener listener = (GameEmotionListener) svgaImageView.getTag(R.id.tag_second);
            if (gameEmotion != null && listener != null) {
                listener.onGameEmotionRepeated(gameEmotion);
            }
        }

        @Override
        public void onStep(int i, double v) {
            // Frame 0 marks the start: the view is made visible here, and the listener is told
            // only when both tags are set.
            if (i == 0) {

                GameEmotion gameEmotion = (GameEmotion) svgaImageView.getTag(R.id.tag_first);
                GameEmotionListener listener = (GameEmotionListener) svgaImageView.getTag(R.id.tag_second);
                svgaImageView.setVisibility(View.VISIBLE);
                if (gameEmotion != null && listener != null) {
                    listener.onGameEmotionStart(gameEmotion);
                }
            }
        }
    }

}
