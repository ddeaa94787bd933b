/*
 * Plays a seat's emotion as an SVGA animation, then, when the message picks one, shows a still
 * stop image before hiding itself. showEmotion looks up the LiveEmotion for the message's
 * emotionId, sizes the animation view, parses the locally cached SVGA package and posts
 * playEmotion 100 ms later. playEmotion starts the loops, and its finish callback calls
 * setStopImage, which posts hideTask 3000 ms later to hide the view and tell the emotionListener.
 * itemId records the latest emotion so a finish from an older one is ignored, and both delayed
 * tasks are removed from the handler before being replaced, so only the newest show and hide stay
 * pending.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotionMsg;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveInfoCache;
import com.dorvinia.lizhifm.livebusiness.common.utils.SvgaUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class FunSeatItemEmotionView extends LinearLayout implements ICustomLayout {
    @BindView(R.id.live_svga_image_image)
    SVGAImageView mLiveSvgaImageView;
    /**
     * Base size in pixels from which computeSvgaSize derives width (size[0]) and height (size[1])
     * using the emotion's aspect and factor.
     */
    private static final int emotionSize = ScreenUtils.dpToPx(16.0F);
    private emotionListener listener;
    private SVGAParser parser;
    private Runnable showTask;
    private Runnable hideTask;
    /**
     * emotionId of the most recent showEmotion; setStopImage acts only for a message with this id.
     */
    private long itemId;

    public FunSeatItemEmotionView(Context context) {
        this(context, null);
    }

    public FunSeatItemEmotionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunSeatItemEmotionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FunSeatItemEmotionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }


    public void showEmotion(final LiveEmotionMsg message) {
        // A null message or an emotionId unknown to LiveInfoCache does nothing and leaves the view
        // as it was.
        if (message != null) {
            LiveEmotion liveEmotion = LiveInfoCache.getInstance().getRoom(message.emotionId);
            if (liveEmotion != null) {
                // itemId is set before parsing, so a finish from any earlier emotion already fails
                // the check in setStopImage.
                itemId = message.emotionId;
                setSvgaParam(liveEmotion);
                if (parser == null) {
                    parser = new SVGAParser(getContext());
                }
                SvgaUtils.parseLocalSvga(parser, SvgaUtils.getSvgaCachePath(liveEmotion.svgaPackageId), liveEmotion.svgaPackageId, String.valueOf(liveEmotion.svgaPackageId), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // Cancels a play still waiting from an earlier call, so quick successive
                        // emotions play only the last parsed one. Without a handler, as when the
                        // view is not attached, nothing is posted and the animation is dropped.
                        if (getHandler() != null) {
                            getHandler().removeCallbacks(showTask);
                        }
                        showTask = new Runnable() {
                            @Override
                            public void run() {
                                playEmotion(message, videoItem);
                            }
                        };
                        if (getHandler() != null) {
                            getHandler().postDelayed(showTask, 100);
                        }
                    }

                    // A parse error posts nothing, so no animation plays for this message.
                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }


    private void setSvgaParam(LiveEmotion liveEmotion) {
        int[] size = SvgaUtils.computeSvgaSize(liveEmotion.aspect, liveEmotion.factor, emotionSize);
        ViewGroup.LayoutParams layoutParams = new LayoutParams(size[0], size[1]);
        mLiveSvgaImageView.setLayoutParams(layoutParams);
        mLiveSvgaImageView.setVisibility(VISIBLE);
    }

    private void playEmotion(final LiveEmotionMsg message, SVGAVideoEntity videoItem) {
        LiveEmotion liveEmotion = LiveInfoCache.getInstance().getRoom(message.emotionId);
        if (liveEmotion != null) {
            mLiveSvgaImageView.setVideoItem(videoItem);
            // Keeps the last frame on screen after the loops end, until the stop image or hideTask
            // replaces it.
            mLiveSvgaImageView.setClearsAfterStop(false);
            mLiveSvgaImageView.setVisibility(VISIBLE);
            // A stop index of -1 plays 10 loops; any other index uses the emotion's own
            // repeatCount.
            if (message.repeatStopImageIndex == -1) {
                mLiveSvgaImageView.setLoops(10);
            } else {
                mLiveSvgaImageView.setLoops(liveEmotion.repeatCount);
            }
            if (getHandler() != null) {
                // Cancels a hide left over from a previous emotion so it cannot hide this new
                // animation mid-play.
                getHandler().removeCallbacks(hideTask);
            }
            mLiveSvgaImageView.b();
            LogUtils.debug("emotion - startAnimation");

            mLiveSvgaImageView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onFinished() {
                    setStopImage(message);
                }

                @Override
                public void onRepeat() {
                    LogUtils.error(0 + " ------------------------");
                }

                @Override
                public void onStep(int i, double v) {
                    LogUtils.error("------------------------ i " + i + " v " + v);
                }
            });
        }
    }

    private void setStopImage(LiveEmotionMsg message) {
        // A finish from an emotion that has since been replaced returns here without touching the
        // view.
        if(message == null || itemId!=message.emotionId){
            return;
        }
        long emotionId = message.emotionId;
        LiveEmotion liveEmotion = LiveInfoCache.getInstance().getRoom(emotionId);
        int repeatStopImageIndex = message.repeatStopImageIndex;
        // Only an index inside repeatStopImages shows a stop image and schedules the hide; an
        // index of -1, or one equal to the list size, returns with the last frame still shown and
        // no emotionFinish call.
        if (liveEmotion != null && repeatStopImageIndex >= 0 && repeatStopImageIndex < liveEmotion.repeatStopImages.size()) {
            int[] size = SvgaUtils.computeSvgaSize(liveEmotion.aspect, liveEmotion.factor, emotionSize);
            // The stop image is forced to the animation's size and loaded without animation or
            // cross-fade, so it replaces the last frame directly.
            ImageLoaderOptions.ImageLoaderOptionsBuilder builder = new ImageLoaderOptions.ImageLoaderOptionsBuilder().dontAnimate().dontCrossFade().setOverrideSize(size[0], size[1])
                    .setFallbackResId(R.drawable.default_image);
            LZImageLoader.getInstance().displayImageWithoutChangeUrl(liveEmotion.repeatStopImages.get(repeatStopImageIndex), mLiveSvgaImageView, builder.build());
            if (getHandler() != null) {
                getHandler().removeCallbacks(hideTask);
            }
            hideTask = new Runnable() {
                @Override
                public void run() {
                    if (mLiveSvgaImageView != null) {
                        mLiveSvgaImageView.setVisibility(GONE);
                        // Clearing the drawable removes the stop image so the next emotion starts
                        // blank.
                        mLiveSvgaImageView.setImageDrawable(null);
                    }
                    if (listener != null) {
                        listener.emotionFinish();
                    }
                }
            };
            if (getHandler() != null) {
                getHandler().postDelayed(hideTask, 3000);
            }
        }
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
        // Fills the parent and centres the animation inside it.
        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_guest_emotion;
    }

    public interface emotionListener {
        /**
         * Called only from hideTask, 3000 ms after a stop image has been shown.
         */
        void emotionFinish();
    }

    public void setEmotionListener(emotionListener listener) {
        this.listener = listener;
    }
}
