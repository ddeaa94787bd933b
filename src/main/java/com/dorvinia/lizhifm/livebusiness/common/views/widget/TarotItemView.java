/*
 * One tarot card in a card-drawing layout: it inflates its layout, binds its child views, and
 * keeps a status of 0 (still), 1 (selected) or 2 (opened) while it shows or hides overlay layers
 * over the card image. A grade type picks the card back. setSelectedStatus shows the selection
 * highlight. flickerTarotCard animates the alpha of a glow overlay. notifyLoadTarotImage and
 * startFlipTarotCard post delayed tasks that load the card face or the flip SVGA. onDestroyView
 * removes both tasks and cancels animations before the bound fields are cleared.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.managers.TarotManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveTarotCard;

public class TarotItemView extends FrameLayout implements ITarotItemView {

    private Context context;

    @BindView(R.id.fl_tarot_real_layout)
    FrameLayout realTarotLayout;
    /**
     * 卡牌图片
     */
    @BindView(R.id.image_thumb)
    ImageView imageThumb;
    @BindView(R.id.view_dark_layer)
    View viewDarkLayer;
    @BindView(R.id.view_top_cover_layer)
    View viewTopCoverLayer;
    @BindView(R.id.view_top_cover_layer_inside)
    View viewTopCoverInsideLayer;
    @BindView(R.id.svga_tarot_flip)
    SVGAImageView mFlipLiveSvgaImageView;
    @BindView(R.id.tv_tarot_postion)
    TextView mTvPosition;

    private Unbinder unbinder;
    /**
     * Comes from the XML attribute image and stays null when that attribute is absent; it is the
     * first picture shown in imageThumb.
     */
    private Drawable imageDrawable;
    //卡牌位置
    private int position;
    //抽中牌的左上点位置
    private int[] location = null;

    public int getmTarotStatus() {
        return mTarotStatus;
    }

    //抽中牌的当前状态（默认still 0、选中selected 1、开牌complete 2）
    private int mTarotStatus = 0;

    private ThumbnailTask mThumbnailTask;
    public static boolean isFlipping = false;
    private SvgaFlipTask mSvgaFlipTask;

    public TarotItemView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public TarotItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public TarotItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private AnimatorSet animatorSet;

    /**
     * ButterKnife.bind must run before any bound field is used, such as mTvPosition and imageThumb
     * just below. The attribute array is recycled only after position has been read from it.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.tarot_item_view, this);
        unbinder = ButterKnife.bind(this, view);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TarotItemView, defStyle, 0);

        if (a.hasValue(R.styleable.TarotItemView_image)) {
            imageDrawable = a.getDrawable(R.styleable.TarotItemView_image);
        }
        if (a.hasValue(R.styleable.TarotItemView_position)) {
            position = a.getInt(R.styleable.TarotItemView_position, 0);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        setClipChildren(false);
        // A position of 3 shows as "-3-". Without the position attribute the field keeps 0 and
        // shows "-0-".
        mTvPosition.setText("-" + position + "-");
        a.recycle();
        imageThumb.setImageDrawable(imageDrawable);
        createTasks();
        configureSvga();
    }

    private void configureSvga() {
        // With one loop, each flip animation plays once per load instead of repeating.
        mFlipLiveSvgaImageView.setLoops(1);
    }

    private void createTasks() {
        // The card reference set here is replaced in notifyLoadTarotImage by the tag current at
        // that time. A tag of any other type makes either cast throw ClassCastException.
        mThumbnailTask = new ThumbnailTask(imageThumb, (TarotManager
                .ChosenNumber) getTag());
        mSvgaFlipTask = new SvgaFlipTask(mFlipLiveSvgaImageView);
    }

    public ImageView getImageThumb() {
        return imageThumb;
    }

    /**
     * 设置初始状态的卡牌背景
     */
    public void setInitStatusDrawable(int res) {
        // Status goes back to 0. The dark layer is shown at full alpha and the top cover hidden,
        // then resetAnimations cancels any flicker and hides both cover layers.
        mTarotStatus = 0;
        if (imageThumb != null) {
            imageThumb.setImageDrawable(context.getResources().getDrawable(res));
        }
        if (viewDarkLayer != null) {
            viewDarkLayer.setVisibility(View.VISIBLE);
            viewDarkLayer.setAlpha(1f);
        }
        if (viewTopCoverLayer != null) {
            viewTopCoverLayer.setVisibility(View.GONE);
        }
        resetAnimations();
    }

    @Override
    public void resetDefaultStatus() {
        // Unlike setInitStatusDrawable, this leaves the card image and any running flicker
        // animation as they are.
        mTarotStatus = 0;
        if (viewDarkLayer != null) {
            viewDarkLayer.setVisibility(View.VISIBLE);
            viewDarkLayer.setAlpha(1f);
        }
        if (viewTopCoverLayer != null) {
            viewTopCoverLayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPositionVisiblity(boolean isVisible) {
        mTvPosition.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void notifyLoadTarotImage(long delay) {
        // Status becomes 2 at once, before the delayed image load runs.
        setOpenStatus();
        mThumbnailTask.setCardRef((TarotManager.ChosenNumber) getTag());
        // The delay is in milliseconds. TarotManager resolves the card's image only when the task
        // runs.
        postDelayed(mThumbnailTask, delay);
    }

    /**
     * 卡牌亮牌
     *
     * @param isWon          是大奖卡片亮牌
     * @param persistent     动画完成后是否要保留状态
     * @param repeatCount    重复次数，使用[ValueAnimator.INFINITE]对象进行无线循环
     * @param startDelay     开始动画的延迟时间
     * @param duration       动画时长
     * @param animationLisner 中将者可以在此注入自定义的操作
     */
    @Override
    public void flickerTarotCard(final boolean isWon, final boolean persistent,
                                 final int repeatCount, long startDelay,
                                 long duration,
                                 final IFlickerAwareTarotAnimationListener animationLisner) {
        // A winning card fades the outer cover from 0 up to 1. Any other card pulses the inner
        // cover from 0.3 to 0.8 and back to 0.3.
        ObjectAnimator objectAnimator;
        if (isWon) {
            objectAnimator = ObjectAnimator.ofFloat(viewTopCoverLayer, "alpha", 0f, 0.3f, 0.6f, 0.8f, 1f);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(viewTopCoverInsideLayer, "alpha", 0.3f, 0.6f, 0.8f, 0.6f, 0.3f);
        }
        // The set's duration applies to each run, so repeatCount 2 with duration 500 plays three
        // runs, about 1.5 s after startDelay.
        objectAnimator.setRepeatCount(repeatCount);
        objectAnimator.setStartDelay(startDelay);
        // Kept in a field so resetAnimations can cancel it later.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isWon) {
                    viewTopCoverLayer.setVisibility(View.VISIBLE);
                    viewTopCoverLayer.setBackground(getContext().getResources().getDrawable(R.drawable.high_light_win));
                } else {
                    viewTopCoverInsideLayer.setVisibility(View.VISIBLE);
                    viewTopCoverInsideLayer.setBackground(getContext().getResources().getDrawable(R.drawable.low_light_win));
                }
                // An infinitely repeating animation never reaches onAnimationEnd, so the listener
                // is told it is done at start instead.
                if (repeatCount == ValueAnimator.INFINITE && animationLisner != null) {
                    animationLisner.onDone();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Without persistent, the overlays keep whatever visibility and alpha the animator
                // left them with; with it, a losing card also hides the outer cover.
                if (persistent) {
                    if (isWon) {
                        viewTopCoverLayer.setVisibility(View.VISIBLE);
                        viewTopCoverLayer.setBackground(getContext().getResources().getDrawable(R.drawable.high_light_win));

                    } else {
                        viewTopCoverInsideLayer.setVisibility(View.VISIBLE);
                        viewTopCoverInsideLayer.setBackground(getContext().getResources().getDrawable(R.drawable.low_light_win));
                        viewTopCoverLayer.setVisibility(View.INVISIBLE);
                    }
                }
                if (animationLisner != null) {
                    animationLisner.onDone();
                }
            }
        });
        animatorSet.start();
    }

    @Override
    public ObjectAnimator flickerTarotCard(float... args) {
        return ObjectAnimator.ofFloat(viewTopCoverLayer, "alpha", args);
    }

    /**
     * 翻牌
     */
    @Override
    public void startFlipTarotCard() {
        // The SVGA path is the manager's subtitle text; a null path makes the task do nothing. The
        // flip starts 300 ms later.
        mSvgaFlipTask.setPath(TarotManager.getInstance().getSubtitleText());
        postDelayed(mSvgaFlipTask, 300);
    }

    /**
     * 大奖盖牌
     */
    @Override
    public void startFlipTarotCardByAward() {
    }

    /**
     * 获取抽中牌在屏幕中的位置
     *
     * @return 抽中牌的左上点位置
     */
    @Override
    public int[] getLocation() {
        // The screen position is measured on the first call, and later calls return that same
        // array.
        if (null == location) {
            location = new int[2];
            getLocationOnScreen(location);
        }
        return location;
    }

    /**
     * 选中牌设置高光
     */
    @Override
    public void setSelectedStatus() {
        // setLayoutTopDrawable shows the cover at full alpha with the highlight and hides the dark
        // layer.
        mTarotStatus = 1;
        setLayoutTopDrawable(R.drawable.high_light_selected);
    }

    @Override
    public void setOpenStatus() {
        mTarotStatus = 2;
    }

    @Override
    public void setTarotGradeType(int tarotType) {
        // Grades 1, 2 and 3 pick the back drawable; any other value leaves the card and its status
        // unchanged.
        switch (tarotType) {
            case 1:
                setInitStatusDrawable(R.drawable.tarot_junior_grade_bg);
                break;
            case 2:
                setInitStatusDrawable(R.drawable.tarot_high_grade_bg);
                break;
            case 3:
                setInitStatusDrawable(R.drawable.tarot_top_grade_bg);
                break;
            default:
                break;
        }
    }

    /**
     * The null checks cover calls made after onDestroyView has unbound the views.
     */
    private void setLayoutTopDrawable(int res) {
        if (viewTopCoverLayer != null) {
            viewTopCoverLayer.setBackgroundResource(res);
        }
        if (viewTopCoverLayer != null) {
            viewTopCoverLayer.setVisibility(View.VISIBLE);
            viewTopCoverLayer.setAlpha(1f);
        }
        if (viewDarkLayer != null) {
            viewDarkLayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // unbind nulls every bound field, so it runs after the steps that use them.
        removeCallbacks(mThumbnailTask);
        removeCallbacks(mSvgaFlipTask);
        resetAnimations();
        if (mFlipLiveSvgaImageView != null) {
            mFlipLiveSvgaImageView.a(true);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void resetAnimations() {
        // Listeners are removed before cancel, because cancel would otherwise fire onAnimationEnd,
        // which could show the layers again and call onDone a second time.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (viewTopCoverLayer != null) {
            viewTopCoverLayer.setVisibility(GONE);
        }
        if (viewTopCoverInsideLayer != null) {
            viewTopCoverInsideLayer.setVisibility(GONE);
        }
    }

    @Override
    public View getTarotView() {
        return realTarotLayout;
    }

    /**
     * Loads the face image for the card whose number is in cardRef. If the drawn card's id equals
     * the selected card's id, the card counts as the big win. Its image is then replaced by the
     * manager's fixed card and loaded at 3.75 times the view size, so an 80×120 view asks for
     * 300×450.
     */
    private static class ThumbnailTask extends WeakRunnable<ImageView> {
        private TarotManager.ChosenNumber cardRef;

        public ThumbnailTask(ImageView owner, TarotManager.ChosenNumber cardRef) {
            super(owner);
            this.cardRef = cardRef;
        }

        public void setCardRef(TarotManager.ChosenNumber cardRef) {
            this.cardRef = cardRef;
        }

        @Override
        public void onTarget(@NonNull ImageView imageView) {
            if (null == cardRef) {
                return;
            }
            if (null == cardRef) {
                return;
            }
            LiveTarotCard tarotCard = TarotManager.getInstance()
                    .getDrawnTarot(cardRef.number);
            boolean allowWinHigherThanCurrent = false;
            LiveTarotCard winTarotCard = TarotManager.getInstance().getSelectedTarot();
            if (null != winTarotCard && null != tarotCard) {
                if (tarotCard.cardId == winTarotCard.cardId) {
                    allowWinHigherThanCurrent = true;
                    tarotCard = TarotManager.getInstance().getFixedTarotByType();
                }
            }
            // This also returns when the manager has no fixed card for a winning card.
            if (null == tarotCard) {
                return;
            }
            if (allowWinHigherThanCurrent) {
                // 大奖卡片按放大后的尺寸加载
                ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .setOverrideSize((int) (imageView.getWidth() * 3.75F), (int) (imageView
                                .getHeight() * 3.75F)).build();
                LZImageLoader.getInstance().displayImageWithoutChangeUrl(tarotCard
                        .cardImage, imageView, options);
            } else {
                LZImageLoader.getInstance().displayImageWithoutChangeUrl(tarotCard
                        .cardImage, imageView);
            }
        }
    }

    /**
     * Loads the flip SVGA into its owner view once a path has been set; without a path, running it
     * does nothing.
     */
    private static class SvgaFlipTask extends WeakRunnable<SVGAImageView> {
        private String path;

        public SvgaFlipTask(SVGAImageView owner) {
            super(owner);
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public void onTarget(@NonNull SVGAImageView svgaImageView) {
            if (path == null) {
                return;
            }
            SVGAUtil.loadAnimation(svgaImageView, path, true);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bringToFront() {
        super.bringToFront();
    }
}
