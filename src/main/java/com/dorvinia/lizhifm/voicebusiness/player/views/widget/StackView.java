/*
 * Shows the current voice's cover as the middle card of four stacked square cards, and animates
 * the stack when playback moves to the previous or the next voice. layoutCards must run after
 * measurement. It sizes every card from the view's height, shrinks the right-hand cards, and parks
 * the left card just past the left edge. enterWithVoice and exitWithVoice store the new voice and
 * then start an animation whose listener loads that voice's cover into the incoming card at the
 * start and into the centre card at the end. loadVoiceCover picks the cover, and Glide draws it
 * with rounded right-side corners.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 卡片式view
 */
public class StackView extends FrameLayout {

    private ImageView leftImageView;
    private ImageView centerImageView;
    private ImageView rightImageView;
    private View farRightView;

    //重叠宽度
    private int overlapOffset = DensityUtils2.dpToPx(getContext(), 10f);

    //中间遮罩也图片大小系数
    private float scaleFactor = 0.826f;
    //作品封面圆角大小
    private int coverCornerRadius;
    private Voice voice;

    public StackView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public StackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setVoice(Voice voice) {
        // Skips the reload when the same voice id and state are already shown. A change of state
        // alone still reloads the cover.
        if (this.voice != null && this.voice.voiceId == voice.voiceId && this.voice.state == voice.state) {
            return;
        }
        this.voice = voice;
        loadVoiceCover(voice, centerImageView);
    }

    public void initViews() {
        // Inflates the card layout into this FrameLayout. The four cards become children whose
        // FrameLayout.LayoutParams the layout methods cast and edit.
        inflate(getContext(), R.layout.layout_card_change, this);
        leftImageView = (ImageView) findViewById(R.id.iv_l);
        centerImageView = (ImageView) findViewById(R.id.iv_m);
        rightImageView = (ImageView) findViewById(R.id.iv_r);
        farRightView = findViewById(R.id.iv_rr);
        coverCornerRadius = DensityUtils2.dpToPx(getContext(), 12f);
    }

    /**
     * 必须在布局测量完成后调用
     */
    public void layoutCards() {

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // All four cards become squares whose side equals the measured height. A height of 0,
        // before measurement, collapses them.
        setSquareSize(centerImageView, height);
        layoutStackedView(rightImageView, height);
        layoutStackedView(farRightView, height);


        LayoutParams leftParams = (LayoutParams) leftImageView.getLayoutParams();
        leftParams.height = height;
        leftParams.width = height;
        // A negative margin equal to the card's width puts the left card fully outside the left
        // edge, ready to slide in during the enter animation.
        leftParams.leftMargin = -height;
        leftImageView.setLayoutParams(leftParams);

    }

    private void setSquareSize(View view, int size) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.height = size;
        lp.width = size;
        view.setLayoutParams(lp);
    }

    /**
     * layoutStackedView writes these values and the animations read them when first built. The
     * animations therefore keep the margin that was current at that time.
     */
    int stackMargin = 10;
    float scaledStackMargin = 10;


    private void layoutStackedView(View view, int size) {
        // Scaling by 0.826 about the centre leaves (1 - 0.826) / 2 of the size empty on each side,
        // and overlapOffset is added to that. For size 300 this gives (int) 26.1 = 26 plus
        // overlapOffset, and scaledStackMargin is 0.826 times that sum.
        stackMargin = (int) (size * (1 - scaleFactor) / 2) + overlapOffset;


        scaledStackMargin = stackMargin * scaleFactor;
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.height = size;
        lp.width = size;
        lp.setMargins(stackMargin, 0, 0, 0);

        view.setLayoutParams(lp);


        // Scaling uses the default pivot at the view's centre, so the card shrinks in place inside
        // its full-size bounds.
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }

    private TranslateAnimation enterTranslation;

    private AnimationSet enterAnimationSet;

    /**
     * Built once and then reused, so the widths and stackMargin are those at the first call. A
     * call before layout captures a zero width for the left card's slide.
     */
    private void createEnterAnimation() {
        enterAnimationSet = new AnimationSet(true);
        // The left card moves right by its own width, which cancels its negative margin.
        enterTranslation = new TranslateAnimation(0f, leftImageView.getWidth(),
                0f, 0f);
        enterTranslation.setInterpolator(new AccelerateDecelerateInterpolator());
        enterTranslation.setDuration(400);


        // With the next two animations, the centre card shrinks about its centre, moves right by
        // stackMargin and fades out, taking the first right card's place.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, scaleFactor, 1f, scaleFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);

        TranslateAnimation stackTranslation = new TranslateAnimation(0f, stackMargin,
                0f, 0f);
        stackTranslation.setDuration(400);


        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(400);

        enterAnimationSet.addAnimation(scaleAnimation);
        enterAnimationSet.addAnimation(stackTranslation);
        enterAnimationSet.addAnimation(alphaAnimation);

        // The set was built with shared interpolation, so this decelerating curve drives all three
        // children.
        enterAnimationSet.setInterpolator(new DecelerateInterpolator());

        // Loads the stored voice into the left card as it slides in, then into the centre card
        // once the transition ends. When the centre snaps back after its fade-out, it already
        // shows the new cover.
        stackTranslation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loadVoiceCover(voice, leftImageView);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadVoiceCover(voice, centerImageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 切换上一首的过渡动画
     */
    public void startEnterAnimation() {

        // Created lazily because the animations need the left card's laid-out width.
        if (enterAnimationSet == null) {
            createEnterAnimation();
        }

        // The left card runs only the slide while the centre card runs the whole set. Both last
        // 400 ms.
        leftImageView.startAnimation(enterTranslation);
        centerImageView.startAnimation(enterAnimationSet);
    }

    public void startExitAnimation() {
        if (exitAnimationSet == null) {
            createExitAnimation();
        }
        centerImageView.startAnimation(exitTranslation);
        rightImageView.startAnimation(exitAnimationSet);

    }

    /**
     * Stores the voice before animating, because the animation listeners read the field rather
     * than a parameter.
     */
    public void enterWithVoice(Voice voice) {
        this.voice = voice;
        startEnterAnimation();
    }

    public void exitWithVoice(Voice voice) {
        this.voice = voice;
        startExitAnimation();
    }

    private TranslateAnimation exitTranslation;
    private AnimationSet exitAnimationSet;

    private void createExitAnimation() {
        exitAnimationSet = new AnimationSet(true);

        // The centre card moves left by the left card's width while the right card advances into
        // its place.
        exitTranslation = new TranslateAnimation(0f, -leftImageView.getWidth(),
                0f, 0f);

        exitTranslation.setDuration(400);

        // At the start the right card shows the incoming cover. At the end the centre card takes
        // the cover over and the right card returns to the placeholder drawable.
        exitTranslation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                loadVoiceCover(voice, rightImageView);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadVoiceCover(voice, centerImageView);
                //动画结束后将右侧图片恢复为占位背景
                rightImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posted with zero delay, so the reset runs after the current animation
                        // callback has returned.
                        LZImageLoader.getInstance().displayImage(R.drawable.player_voice_cover_bg_corner_shape, rightImageView);

                    }
                }, 0);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The right card grows by 1 / 0.826 (about 1.21) from its scaled size back to full size.
        // It also moves left by scaledStackMargin and brightens from half to full opacity.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1 / scaleFactor, 1f, 1 / scaleFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);

        TranslateAnimation stackTranslation = new TranslateAnimation(0f, -scaledStackMargin,
                0f, 0f);
        stackTranslation.setDuration(400);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
        alphaAnimation.setDuration(400);

        exitAnimationSet.addAnimation(stackTranslation);
        exitAnimationSet.addAnimation(scaleAnimation);
        exitAnimationSet.addAnimation(alphaAnimation);
    }




    private void loadVoiceCover(final Voice voice, ImageView coverView) {

        // A null voice or a non-positive id shows the network error cover and stops.
        if (voice == null || voice.voiceId <= 0L) {
            LZImageLoader.getInstance().displayImage(R.drawable.player_net_work_connect_error_cover_bg, coverView);
            return;
        }
        String coverUrl = voice.imageUrl;
        // The state checks come before the URL check. A voice in state 2, 1 or 10 therefore shows
        // its fixed drawable even when it has an image URL.
        if (voice.state == 2) {
            loadResourceCover(R.drawable.voice_has_been_banned, coverView);
        } else if (voice.state == 1) {
            loadResourceCover(R.drawable.voice_has_been_removed, coverView);
        } else if (voice.state == 10) {

            loadResourceCover(R.drawable.voice_lizhi_icon_white_bg, coverView);
        } else if (!StringUtils2.isEmpty(coverUrl)) {
            loadUrlCover(coverUrl, coverView);
        } else {
            // With no cover URL, falls back to the thumbnail of the user stored under the voice's
            // jockeyId. If no such thumbnail is stored, it shows the error cover.
            UserPlus program = UserPlusStorage.getInstance().getByUserId(voice.jockeyId);
            if (program == null || StringUtils2.isEmpty(program.getThumbFile())) {
                loadResourceCover(R.drawable.player_net_work_connect_error_cover_bg, coverView);
            } else {

                loadUrlCover(program.getThumbFile(), coverView);
            }
        }
    }

    private void loadResourceCover(@DrawableRes int resId, ImageView coverView) {

        // Rounds only the right-side corners, using the 12 dp radius set in initViews.
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(getContext(), coverCornerRadius, 0, RoundedCornersTransformation.CornerType.RIGHT);
        Glide.with(getContext())
                .load(Integer.valueOf(resId))
                .bitmapTransform(new Transformation[]{roundedCornersTransformation})
                .dontAnimate()
                .into(coverView);
    }

    private void loadUrlCover(String coverUrl, ImageView coverView) {

        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(getContext(), coverCornerRadius, 0, RoundedCornersTransformation.CornerType.RIGHT);

        // Center-crops before rounding, so the corners are cut on the final square bitmap. The
        // error cover serves as both the placeholder and the failure image.
        Glide.with(getContext())
                .load(coverUrl)
                .asBitmap()
                .error(R.drawable.player_net_work_connect_error_cover_bg)
                .placeholder(R.drawable.player_net_work_connect_error_cover_bg)
                .transform(new Transformation[]{new CenterCrop(getContext()), roundedCornersTransformation})
                .dontAnimate()
                .into(coverView)
                .getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {
                        if (sizeReadyListener != null) {
                            // The id passed on is read from the voice field when the size arrives;
                            // it is not captured together with the URL.
                            sizeReadyListener.onSizeReady(voice.voiceId,width, height);
                        }
                    }
                });
    }

    public ImageView getImageView() {
        return centerImageView;
    }

    /**
     * Optional. While it is null, size callbacks from loadUrlCover are dropped.
     */
    private  OnImageSizeReadyListener sizeReadyListener;

    public void setOnImageSizeReadyListener(OnImageSizeReadyListener listener) {
        this.sizeReadyListener = listener;
    }

    public interface OnImageSizeReadyListener{

        public void onSizeReady(long voiceId, int width, int height);
    }
}
