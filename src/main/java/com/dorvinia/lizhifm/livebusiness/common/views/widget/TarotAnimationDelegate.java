/*
 * Animates a set of tarot card views through two sequences driven by a shared Handler: a shuffle
 * and an award. In the shuffle, a card is dealt every 50 ms; each slides to the deck point, spins,
 * then slides back. In the award, the selected cards are flipped one every 660 ms. After that, a
 * won round flickers the award card, enlarges it to the screen centre, flips it and shrinks it
 * back, while a lost round only flickers it. Progress is reported through TarotAnimationListener
 * with type 0 for the shuffle, 1 for the award and 2 when the award card starts flipping.
 * setDeckPosition must be called before startShuffle, and release ends all use of the delegate.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.b_2;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.livebusiness.common.managers.TarotManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 塔罗牌动画代理者
 */
public class TarotAnimationDelegate {
    /**
     * Used for the window service, display density and dp conversion, and set to null by release.
     */
    private Context mContext;
    private TarotAnimationListener mAnimationListener;
    /**
     * Screen size is measured once in the constructor, and awardScaleAnimation uses it to find the
     * screen centre.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * The list order is the deal order, and every position argument in this class is an index into
     * this list.
     */
    private List<ITarotItemView> mITarotItemViews;
    private AnimatorSet mShuffleSet;
    /**
     * Each awardScaleAnimation call replaces this field, so cancelAnimations can reach only the
     * most recent scale set.
     */
    private AnimatorSet mScaleSet;
    private AnimatorSet mSpinSet;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so deal and award
     * steps run there. It is set to null in release so that the null checks before each post stop
     * any further scheduling.
     */
    private Handler mHandler = new Handler();
    private ShuffleWorker mShuffleWorker = new ShuffleWorker(this);
    /**
     * Queue of card positions still to flip, filled by startAward and consumed from the front by
     * awardStep.
     */
    private List<AwardPosition> awardList = new ArrayList<>();
    private AwardWorker mAwardWorker = new AwardWorker(this);
    private boolean isWon;
    /**
     * Index of the award card; -1 means none, which makes safeGetItem return null.
     */
    private int mAwardPosition = -1;
    /**
     * Set by startShuffle to reject re-entry, and cleared only when the shuffle completion check
     * in playShuffleAnimation passes.
     */
    private boolean shuffling;
    /**
     * Makes sure the SVGA animation is loaded at most once per shuffle, even though the trigger
     * condition in dealNextCard holds for the last two deals.
     */
    private boolean svgaStarted;
    private boolean isAwarding;
    /**
     * Holds the outbound-leg AnimatorSet of each dealt card so cancelAnimations can stop them.
     * Iterating a CopyOnWriteArrayList works on a snapshot, so adding to it during iteration
     * cannot throw.
     */
    private List<AnimatorSet> mShuffleAnimatorSets = new CopyOnWriteArrayList<>();
    /**
     * Screen point every card slides to during the shuffle; it must be set before startShuffle
     * because playShuffleAnimation reads its coordinates without a null check.
     */
    private ScreenPoint mDeckPosition;
    private b_2 mSvgaLoader = new b_2();
    private SVGAImageView svgaView;
    /**
     * Every flip set started by flipTarotCard or flipTarotCardByAware is kept here so
     * cancelAnimations can cancel it.
     */
    private List<AnimatorSet> mFlipAnimatorSets = new CopyOnWriteArrayList<>();

    public void setAnimationListener(TarotAnimationListener animationListener) {
        this.mAnimationListener = animationListener;
    }

    /**
     * Reads the default display's pixel metrics through the window service; because this runs only
     * in the constructor, a later size change is not picked up.
     */
    private void initScreenSize() {
        DisplayMetrics em = new DisplayMetrics();
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(em);
        mScreenWidth = em.widthPixels;
        mScreenHeight = em.heightPixels;
    }

    //牌组位置
    public static class ScreenPoint {
        public int screenX;
        public int screenY;

        /**
         * Expects an [x, y] pair; a null or shorter array leaves both coordinates at 0.
         */
        public ScreenPoint(int[] location) {
            if (location != null && location.length >= 2) {
                screenX = location[0];
                screenY = location[1];
            }
        }
    }

    /**
     * Keeps the given list itself rather than a copy, and needs a usable context because the
     * screen size is measured right away.
     */
    public TarotAnimationDelegate(Context context, List<ITarotItemView> iTarotItemViews) {
        mContext = context;
        mITarotItemViews = iTarotItemViews;
        initScreenSize();
    }

    public void setDeckPosition(ScreenPoint ScreenPoint) {
        this.mDeckPosition = ScreenPoint;
    }

    /**
     * A null argument is ignored and leaves any earlier view in place; the view is set to play one
     * loop per load.
     */
    public void setSvgaView(SVGAImageView svgaImageView) {
        if (svgaImageView != null) {
            this.svgaView = svgaImageView;
            svgaView.setLoops(1);
        }
    }

    /**
     * Returns the live list, which is null after release.
     */
    public List<ITarotItemView> getTarotItems() {
        return mITarotItemViews;
    }

    //负责发牌
    private static class ShuffleWorker extends WeakRunnable<TarotAnimationDelegate> {
        public ShuffleWorker(TarotAnimationDelegate target) {
            super(target);
        }

        /**
         * Each run deals one card, and dealNextCard posts this worker again, so the chain
         * continues until every card has been dealt.
         */
        @Override
        public void onTarget(@NonNull TarotAnimationDelegate target) {
            target.dealNextCard();
        }
    }

    private static class AwardWorker extends WeakRunnable<TarotAnimationDelegate> {

        public AwardWorker(TarotAnimationDelegate target) {
            super(target);
        }

        /**
         * Each run performs one awardStep, which posts this worker again while positions remain in
         * awardList.
         */
        @Override
        public void onTarget(@NonNull TarotAnimationDelegate target) {
            target.awardStep();
        }
    }

    /**
     * Ignores the set passed in and returns a new one. Both shown callers replace the
     * DecelerateInterpolator(2) straight afterwards, so only their own interpolator applies.
     */
    private AnimatorSet createDecelerateSet(AnimatorSet set) {
        set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator(2));
        return set;
    }


    public static class AwardPosition {

        private AwardPosition(int position) {
            this.position = position;
        }

        public int position;

        public static AwardPosition of(int position) {
            return new AwardPosition(position);
        }

        /**
         * Maps each chosen number to an AwardPosition and sorts them in ascending order, so
         * awardStep flips cards in index order; for example, 5, 2, 7 becomes 2, 5, 7. An empty
         * list gives an empty result.
         */
        public static List<AwardPosition> fromSelections(List<TarotManager.ChosenNumber> list) {
            List<AwardPosition> AwardPositions = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                AwardPositions.add(AwardPosition.of(list.get(i).number));
            }
            Collections.sort(AwardPositions, new Comparator<AwardPosition>() {
                @Override
                public int compare(AwardPosition o1, AwardPosition o2) {
                    return comparePositions(o1, o2);
                }

                public int comparePositions(AwardPosition lhs, AwardPosition rhs) {
                    return lhs.position - rhs.position;
                }
            });
            return AwardPositions;
        }
    }

    /**
     * 通过传入的ITarotItemView创建动画代理者
     *
     * @param context          上下文
     * @param iTarotItemViewes 塔罗牌
     * @return 塔罗牌动画代理者
     */
    public static TarotAnimationDelegate create(Context context, ITarotItemView... iTarotItemViewes) {
        // Returns null when the array is null or empty; otherwise the cards are copied into a new
        // list in argument order.
        TarotAnimationDelegate tarotAnimationDelegate = null;
        if (iTarotItemViewes != null) {
            if (iTarotItemViewes.length > 0) {
                List<ITarotItemView> list = new ArrayList<>();
                for (ITarotItemView iTarotItemView : iTarotItemViewes) {
                    list.add(iTarotItemView);
                }
                tarotAnimationDelegate = new TarotAnimationDelegate(context, list);
            }
        }
        return tarotAnimationDelegate;
    }

    public boolean isShuffling() {
        return shuffling;
    }

    public boolean isAwarding() {
        return isAwarding;
    }

    /**
     * Animations are cancelled first so their end listeners are removed before the card views are
     * destroyed. Pending workers are then removed, and with mHandler null, startShuffle and
     * startAward can no longer post work.
     */
    public void release() {
        cancelAnimations();
        if (mITarotItemViews != null) {
            if (mITarotItemViews.size() > 0) {
                for (ITarotItemView iTarotItemView : mITarotItemViews) {
                    iTarotItemView.getTarotView().clearAnimation();
                    iTarotItemView.onDestroyView();
                }
            }
            mITarotItemViews.clear();
            mITarotItemViews = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mShuffleWorker);
            mHandler.removeCallbacks(mAwardWorker);
            mHandler = null;
        }
        mShuffleWorker = null;
        mAwardWorker = null;
        this.mContext = null;
    }

    /**
     * Listeners are removed before each cancel because AnimatorSet.cancel also delivers
     * onAnimationEnd, which here would chain the next animation or report onDone.
     */
    private void cancelAnimations() {
        if (mShuffleSet != null) {
            mShuffleSet.removeAllListeners();
            mShuffleSet.cancel();
            mShuffleSet = null;
        }
        if (mScaleSet != null) {
            mScaleSet.removeAllListeners();
            mScaleSet.cancel();
            mScaleSet = null;
        }

        if (mShuffleAnimatorSets != null) {
            for (AnimatorSet mShuffleAnimatorSet : mShuffleAnimatorSets) {
                if (mShuffleAnimatorSet != null) {
                    mShuffleAnimatorSet.removeAllListeners();
                    mShuffleAnimatorSet.cancel();
                }
            }
            mShuffleAnimatorSets.clear();
        }

        if (mFlipAnimatorSets != null) {
            for (AnimatorSet mFlipAnimatorSet : mFlipAnimatorSets) {
                if (mFlipAnimatorSet != null) {
                    mFlipAnimatorSet.removeAllListeners();
                    mFlipAnimatorSet.cancel();
                }
            }
            mFlipAnimatorSets.clear();
        }


        if (mSvgaLoader != null) {
            mSvgaLoader.h();
        }
        // Stops the SVGA view with clearing requested and drops the reference, so a new view needs
        // setSvgaView.
        if (svgaView != null) {
            svgaView.stopAnimation(true);
            svgaView = null;
        }
    }

    /**
     * Passes the grade to every card; this does nothing after release or when there are no cards.
     */
    public void setGradeType(@TarotGradeType int gradeType) {
        if (mITarotItemViews != null) {
            if (mITarotItemViews.size() > 0) {
                for (ITarotItemView itemView : mITarotItemViews) {
                    itemView.setTarotGradeType(gradeType);
                }
            }
        }
    }

    /**
     * Position markers are hidden when either sequence starts and shown again when it completes.
     */
    public void setPositionsVisible(boolean visible) {
        if (mITarotItemViews != null) {
            if (mITarotItemViews.size() > 0) {
                for (ITarotItemView itemView : mITarotItemViews) {
                    itemView.setPositionVisiblity(visible);
                }
            }
        }
    }

    /**
     * 洗牌动画开始
     */
    public void startShuffle() {
        // A call made while a shuffle is running is ignored; dealIndex is reset only when a
        // shuffle completes.
        if (shuffling) {
            return;
        }
        this.shuffling = true;
        this.svgaStarted = false;
        // Only drops references to the previous shuffle's outbound sets; it does not cancel them.
        mShuffleAnimatorSets.clear();
        TarotManager.getInstance().setOpenLotteryComplete(false);

        if (mAnimationListener != null) {
            mAnimationListener.onStart(0);
        }
        setPositionsVisible(false);
        if (mHandler != null) {
            // The first card is dealt after 50 ms, and dealNextCard keeps the same 50 ms spacing
            // between later cards.
            mHandler.postDelayed(mShuffleWorker, 50);
        }
    }

    /**
     * 洗牌动画的播放
     */
    private void playShuffleAnimation(final ITarotItemView iTarotItemView) {
        // A null card is logged and skipped, but dealNextCard still counts it as dealt.
        if (iTarotItemView == null) {
            LzLogger.tag("TarotAnimationDelegate").e("justShuffleAnimation call iTarotItemView == null");
            return;
        }
        int[] location = iTarotItemView.getLocation();
        // Offset from the card to the deck: with the deck at (300, 900) and the card at (100,
        // 400), the card translates by (200, 500) and lands on the deck.
        final int x_position = mDeckPosition.screenX - location[0];
        final int y_position = mDeckPosition.screenY - location[1];
        final View view = iTarotItemView.getTarotView();
        //X,Y轴平移动画
        final ObjectAnimator translateAnimationX = ObjectAnimator.ofFloat(view, "translationX", 0.0f, x_position);
        translateAnimationX.setDuration(800);
        translateAnimationX.setInterpolator(new DecelerateInterpolator());
        final ObjectAnimator translateAnimationY = ObjectAnimator.ofFloat(view, "translationY", 0.0f, y_position);
        translateAnimationY.setDuration(800);
        translateAnimationY.setInterpolator(new DecelerateInterpolator());


        AnimatorSet animationTrans = new AnimatorSet();

        mShuffleAnimatorSets.add(animationTrans);
        animationTrans.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Return leg: the card makes a 700 ms full turn about its centre, then slides back
                // to zero translation over 800 ms, so each card takes about 2300 ms in total.
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
                view.setPivotY(view.getHeight() / 2);
                view.setPivotX(view.getWidth() / 2);
                objectAnimator.setDuration(700);
                objectAnimator.setInterpolator(new DecelerateInterpolator());


                //X轴平移动画
                final ObjectAnimator translateAnimationX = ObjectAnimator.ofFloat(view, "translationX", x_position, 0f);
                translateAnimationX.setDuration(800);
                translateAnimationX.setInterpolator(new DecelerateInterpolator());

                //Y轴平移动画
                final ObjectAnimator translateAnimationY = ObjectAnimator.ofFloat(view, "translationY", y_position, 0f);
                translateAnimationY.setDuration(800);
                translateAnimationY.setInterpolator(new DecelerateInterpolator());
                AnimatorSet animationTrans = new AnimatorSet();
                animationTrans.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // Runs on whichever return leg ends first after every card has been dealt.
                        // Resetting dealIndex to 0 stops the remaining legs from passing this
                        // check again.
                        if (mITarotItemViews != null && dealIndex >= mITarotItemViews.size()) {
                            LzLogger.tag("TarotAnimationDelegate").w("洗牌动画结束-完成");
                            shuffling = false;
                            setPositionsVisible(true);
                            dealIndex = 0;
                            if (mAnimationListener != null) {
                                mAnimationListener.onDone(0);
                            }
                        }
                    }
                });
                // Rotation runs first, then the X and Y slides run together.
                animationTrans.play(translateAnimationX).with(translateAnimationY).after(objectAnimator);
                animationTrans.start();
            }
        });
        animationTrans.play(translateAnimationX).with(translateAnimationY);
        animationTrans.start();
    }

    /**
     * Used internally to chain the steps of the award reveal.
     */
    private interface ITarotDelegateAnimationListener {
        void onStart();

        void onEnd();
    }

    /**
     * 抽奖动画开始
     */
    public void startAward(boolean isWon, int awardPosition, List<AwardPosition> selectedPositions) {
        // selectedPositions is dereferenced here, so it must not be null.
        LzLogger.tag("TarotAnimationDelegate").w("awardAnimation call with  isWon = %s ,awardPosition = %s, selectedPositions = %s", isWon, awardPosition, selectedPositions.size());
        // A call made while an award is running is ignored, and its arguments are dropped.
        if (isAwarding) {
            LzLogger.tag("TarotAnimationDelegate").e("awardAnimation call with  isAwarding return ! ");
            return;
        }
        this.isAwarding = true;
        this.isWon = isWon;
        this.awardList.clear();
        // Copies the positions so that awardStep can remove from the front without changing the
        // caller's list.
        this.awardList.addAll(selectedPositions);
        this.mAwardPosition = awardPosition;
        if (mAnimationListener != null) {
            mAnimationListener.onStart(1);
        }
        setPositionsVisible(false);
        if (mHandler != null) {
            // A zero delay still defers the first step to a later turn of the handler's message
            // loop.
            mHandler.postDelayed(mAwardWorker, 0);
        }
    }

    /**
     * Chains four steps: scale in, then flip in flipTarotCardByAware, then scale back out, then
     * report onDone(1) from the final onEnd. If the position has no card, nothing is started.
     */
    private void revealWinningCard(final int position) {
        final ITarotItemView iTarotItemView = safeGetItem(position);
        if (iTarotItemView != null) {
            awardScaleAnimation(true, position, -1, new ITarotDelegateAnimationListener() {

                @Override
                public void onStart() {
                    iTarotItemView.flickerTarotCard(true, false, 0, 0, 500, null);
                }

                @Override
                public void onEnd() {
                    flipTarotCardByAware(position, -1, new ITarotDelegateAnimationListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onEnd() {
                            LzLogger.tag("TarotAnimationDelegate").w("开牌动画结束-完成");
                            isAwarding = false;
                            setPositionsVisible(true);
                            if (mAnimationListener != null) {
                                mAnimationListener.onDone(1);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns null for a negative or out-of-range position or after release, and callers treat
     * null as "skip".
     */
    private ITarotItemView safeGetItem(int position) {
        LzLogger.tag("TarotAnimationDelegate").w("safeGetTarotItemViews call with position = %s", position);
        ITarotItemView iTarotItemView = null;
        if (mITarotItemViews != null &&
                position >= 0 &&
                position < mITarotItemViews.size()) {
            iTarotItemView = mITarotItemViews.get(position);
        }
        return iTarotItemView;
    }

    /**
     * @param inSide   是否是要放大
     * @param position 位置
     */
    private void awardScaleAnimation(final boolean inSide, final int position, final long delay, final ITarotDelegateAnimationListener listener) {
        // When inSide is true, the card moves from its place to just above the screen centre while
        // growing; when false, it runs the reverse. All four animators take 1000 ms together.
        LzLogger.tag("TarotAnimationDelegate").w("awardScaleAnimation call with inSide = %s ，position=%s ， delay = %s", inSide, position, delay);
        final ITarotItemView iTarotItemView = safeGetItem(position);
        if (iTarotItemView != null) {
            final View presentView = iTarotItemView.getTarotView();
            View tarotWidget = iTarotItemView.getView();
            iTarotItemView.bringToFront();
            int[] location = iTarotItemView.getLocation();

            int x_position = location[0];
            int y_position = location[1];
            // Centre offset: with a 1080-pixel-wide screen, a card at x 100 and 200 pixels wide,
            // 540 - 100 - 100 gives 340. Vertically, with a 1920-pixel-high screen, y 600, height
            // 300 and 40 dp equal to 120 px at density 3, 960 - 600 - 150 - 120 gives 90.
            final int x_deltax = ((mScreenWidth / 2) - x_position - (tarotWidget.getWidth() / 2));
            final int y_deltax = ((mScreenHeight / 2) - y_position - (tarotWidget.getHeight() / 2) - ScreenUtils.dpToPx(mContext, 40));

            final ObjectAnimator translateAnimationX = ObjectAnimator
                    .ofFloat(presentView, "translationX", inSide ? 0 : x_deltax, inSide ? x_deltax : 0f);//X,Y轴平移动画

            final ObjectAnimator translateAnimationY = ObjectAnimator
                    .ofFloat(presentView, "translationY", inSide ? 0 : y_deltax, inSide ? y_deltax : 0f);
            float scale = 1.0f;
            translateAnimationX.setDuration(1000);
            translateAnimationY.setDuration(1000);
            // The card scales by 1.0 × 1.5 × 2.5, which is 3.75: from 1 to 3.75 when growing, and
            // from 3.75 back to 1 when shrinking.
            ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(presentView, "scaleX", inSide ? 1.0f : scale * 1.5f * 2.5f, inSide ? scale * 1.5f * 2.5f : 1.0f);
            ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(presentView, "scaleY", inSide ? 1.0f : scale * 1.5f * 2.5f, inSide ? scale * 1.5f * 2.5f : 1.0f);
            objectAnimatorScaleX.setDuration(1000);
            objectAnimatorScaleY.setDuration(1000);
            mScaleSet = createDecelerateSet(mScaleSet);
            // Overrides the decelerate interpolator set by createDecelerateSet with
            // AccelerateInterpolator(3).
            mScaleSet.setInterpolator(new AccelerateInterpolator(3f));
            mScaleSet.play(translateAnimationX).with(translateAnimationY).with(objectAnimatorScaleX).with(objectAnimatorScaleY);
            mScaleSet.setStartDelay(delay);
            mScaleSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onStart();
                    }
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (listener != null) {
                        listener.onEnd();
                    }
                }
            });
            mScaleSet.start();
        } else {
            if (listener != null) {
                LzLogger.tag("TarotAnimationDelegate").e("iTarotItemView == null 容错");
                listener.onEnd();
            }
        }
    }

    /**
     * 翻牌
     *
     * @param position 位置
     * @param delay    延时
     */
    public void flipTarotCard(final int position, long delay) {
        // Reads the list without bounds or null checks, so the position must be valid and release
        // must not have been called. The card turns edge-on over 400 ms, then turns back over 600
        // ms while the 1000 ms flicker animator runs.
        LzLogger.tag("TarotAnimationDelegate").e("flipTarotAnimation call with  position = %s ,delay = %s", position, delay);
        final ITarotItemView iTarotItemView = mITarotItemViews.get(position);
        // The cast requires getTarotView to return a ViewGroup here, unlike flipTarotCardByAware,
        // which uses it as a plain View.
        final ViewGroup presentView = (ViewGroup) iTarotItemView.getTarotView();
        applyCameraDistance(presentView);
        //0至90翻转
        ObjectAnimator animRotationHide = ObjectAnimator.ofFloat(presentView, "rotationY", 0.0f, 90.0f);
        animRotationHide.setDuration(400);
        final ObjectAnimator animRotationShow = ObjectAnimator.ofFloat(presentView, "rotationY", 90.0f, 0.0f);
        animRotationShow.setDuration(600);
        animRotationShow.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator objectAnimator = iTarotItemView.flickerTarotCard(1.0f, 0.0f);
        objectAnimator.setDuration(1000);
        // Passes the moment the card is edge-on, which is the 400 ms hide duration plus the start
        // delay.
        iTarotItemView.notifyLoadTarotImage(animRotationHide.getDuration() + delay);
        AnimatorSet animatorSet = new AnimatorSet();
        mFlipAnimatorSets.add(animatorSet);
        animatorSet.setStartDelay(delay);
        animatorSet.play(animRotationShow).with(objectAnimator).after(animRotationHide);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                iTarotItemView.startFlipTarotCard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    /**
     * 翻开中奖牌，结束后缩小回原位
     */
    private void flipTarotCardByAware(final int position, long delay, final ITarotDelegateAnimationListener listener) {
        // Uses the same flip as flipTarotCard, but reports type 2 when it starts. When it ends, it
        // flickers the card and, after 1000 ms, scales it back to its place.
        LzLogger.tag("TarotAnimationDelegate").w("flipTarotAnimationByAware call with position = %s ，delay=%s ", position, delay);
        final ITarotItemView iTarotItemView = mITarotItemViews.get(position);
        final View presentView = iTarotItemView.getTarotView();
        applyCameraDistance(presentView);
        //0至90翻转
        ObjectAnimator animRotationHide = ObjectAnimator.ofFloat(presentView, "rotationY", 0.0f, 90.0f);
        animRotationHide.setDuration(400);
        final ObjectAnimator animRotationShow = ObjectAnimator.ofFloat(presentView, "rotationY", 90.0f, 0.0f);
        animRotationShow.setDuration(600);
        animRotationShow.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator objectAnimator = iTarotItemView.flickerTarotCard(1.0f, 0.0f);
        objectAnimator.setDuration(1000);
        iTarotItemView.notifyLoadTarotImage(animRotationHide.getDuration() + delay);
        AnimatorSet animatorSet = new AnimatorSet();
        mFlipAnimatorSets.add(animatorSet);
        animatorSet.setStartDelay(delay);
        animatorSet.play(animRotationShow).with(objectAnimator).after(animRotationHide);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iTarotItemView.flickerTarotCard(false, false, -1, 0, 1000, null);
                // Passes the caller's listener on, so its onEnd runs only after the card has
                // shrunk back.
                awardScaleAnimation(false, position, 1000, listener);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                iTarotItemView.startFlipTarotCardByAward();
                if (mAnimationListener != null) {
                    mAnimationListener.onStart(2);
                }
            }
        });
        animatorSet.start();

    }


    /**
     * 播放旋转动画
     */
    public void startSpin(final View flowerImageView) {

        // Builds a new 7000 ms set for a single full turn on each call; the linear interpolator
        // replaces the decelerate one.
        mSpinSet = createDecelerateSet(mSpinSet);
        mSpinSet.setInterpolator(new LinearInterpolator());
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(flowerImageView, "rotation", 0.0f, 360.0f);
        objectAnimator.setDuration(7000);
        mSpinSet.play(objectAnimator);
        mSpinSet.start();
    }

    /**
     * 淡入淡出动画
     */
    public void fadeInAndOut(final View flowerImageView) {
        // Shows the view, fades it in over 800 ms, fades it out over 1200 ms, then hides it with
        // GONE.
        final ObjectAnimator fadeInAlphaAnimator = ObjectAnimator.ofFloat(flowerImageView, "alpha", 0.0f, 1.0f);
        fadeInAlphaAnimator.setInterpolator(new DecelerateInterpolator());
        fadeInAlphaAnimator.setDuration(800);
        fadeInAlphaAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                flowerImageView.setVisibility(View.VISIBLE);
                // Resets alpha so the view turns visible from fully transparent.
                flowerImageView.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeInAlphaAnimator.removeAllListeners();
                // A single target value makes the animator start from the current alpha, which is
                // 1 after the fade-in.
                final ObjectAnimator fadeOutAlphaAnimator = ObjectAnimator.ofFloat(flowerImageView, "alpha", 0.0f);
                fadeOutAlphaAnimator.setInterpolator(new DecelerateInterpolator());
                fadeOutAlphaAnimator.setDuration(1200);
                fadeOutAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        fadeOutAlphaAnimator.removeAllListeners();
                        flowerImageView.setVisibility(View.GONE);
                    }
                });
                fadeOutAlphaAnimator.start();
            }
        });
        fadeInAlphaAnimator.start();
    }

    /**
     * setCameraDistance，控制 rotation 动画的时候的视觉效果
     * rotationX,rotationY围绕哪个坐标轴作旋转，控制2D视图的显示方式，并不改变视图本身的布局位置；
     * 而translationX,translationY 控制 View 本身的摆放位置，就是 View 显示在屏幕上的位置
     *
     * @param view 塔罗状态的层
     */
    private void applyCameraDistance(View view) {
        // Camera distance is 16000 scaled by density, so a density of 3 gives 48000. A larger
        // distance softens perspective distortion during rotationY.
        float cameraDistance = 16000 * mContext.getResources().getDisplayMetrics().density;
        view.setCameraDistance(cameraDistance);
        view.setCameraDistance(cameraDistance);
    }

    /**
     * When the position has no card (for example, -1), onDone is called at once so the lost award
     * still completes.
     */
    private void keepFlicker(final int position, final IFlickerAwareTarotAnimationListener listener) {
        final ITarotItemView iTarotItemView = safeGetItem(position);
        if (iTarotItemView != null) {
            iTarotItemView.flickerTarotCard(false, true,
                    -1, 0, 500, listener);
        } else if (listener != null) {
            LzLogger.tag("TarotAnimationDelegate").e("keepFlickerTarotAnimation 容错 listener.onDone();");
            listener.onDone();
        }
    }

    /**
     * 选中的牌闪动
     *
     * @param position 标记位置
     * @param listener 动画完成的回调
     */
    private void startFlicker(final int position,
                              final IFlickerAwareTarotAnimationListener listener) {
        // As in keepFlicker, a missing card calls onDone at once so the chain does not stall.
        final ITarotItemView iTarotItemView = safeGetItem(position);
        if (iTarotItemView != null) {
            iTarotItemView.flickerTarotCard(true, true, 1, 0, 500,
                    listener);
        } else if (listener != null) {
            LzLogger.tag("TarotAnimationDelegate").e("flickerAwareTarotAnimation 容错 listener.onDone();");
            listener.onDone();
        }
    }

    /**
     * Index of the next card to deal; playShuffleAnimation also reads it for its completion check.
     */
    private int dealIndex;

    private void dealNextCard() {
        if (mITarotItemViews != null &&
                mITarotItemViews.size() > 0) {
            // Once every card has been dealt, the worker is not posted again, which ends the deal
            // chain.
            if (dealIndex < mITarotItemViews.size()) {
                ITarotItemView iTarotItemView = mITarotItemViews.get(dealIndex);
                playShuffleAnimation(iTarotItemView);
                ++dealIndex;
                // Triggers after the second-to-last card has been dealt: with 5 cards, dealing
                // index 3 makes dealIndex 4, which meets 5 - 1. The SVGA view is brought in front
                // of the cards before loading.
                if (mITarotItemViews != null && dealIndex >= mITarotItemViews.size() - 1 && svgaView != null) {
                    if (!svgaStarted) {
                        svgaView.getParent().bringChildToFront(svgaView);
                        svgaStarted = true;
                        SVGAUtil.loadAnimation(svgaView, TarotManager.getInstance().getTitleText(), true);
                    }
                }
                if (mHandler != null) {
                    mHandler.postDelayed(mShuffleWorker, 50);
                }
            }

        }
    }

    /**
     * Either flips the next queued card or, once the queue is empty, runs the win or loss ending.
     */
    private void awardStep() {
        if (mITarotItemViews != null &&
                mITarotItemViews.size() > 0) {
            if (awardList.size() > 0) {
                LzLogger.tag("TarotAnimationDelegate").w("mAwardWorkers.size() > 0 ");
                // Takes the lowest remaining position first and reposts every 660 ms. With 3
                // positions, flips start at 0, 660 and 1320 ms, and the ending runs at 1980 ms.
                int position = awardList.remove(0).position;
                flipTarotCard(position, 0);
                if (mHandler != null) {
                    mHandler.postDelayed(mAwardWorker, 660);
                }
            } else {
                if (isWon) {
                    LzLogger.tag("TarotAnimationDelegate").w("isWon = true");
                    // A won award with no valid position starts no further animation.
                    if (mAwardPosition >= 0) {
                        startFlicker(mAwardPosition, new IFlickerAwareTarotAnimationListener() {
                            @Override
                            public void onDone() {
                                LzLogger.tag("TarotAnimationDelegate").w("准备翻开太阳卡");
                                revealWinningCard(mAwardPosition);//翻开奖品牌
                            }
                        });
                    }
                } else {
                    LzLogger.tag("TarotAnimationDelegate").w("isWon = false");
                    // mAwardPosition may be -1 here, which makes keepFlicker call onDone straight
                    // away.
                    keepFlicker(mAwardPosition, new IFlickerAwareTarotAnimationListener() {
                        @Override
                        public void onDone() {
                            LzLogger.tag("TarotAnimationDelegate").w("开牌动画结束-完成");
                            isAwarding = false;
                            setPositionsVisible(true);
                            if (mAnimationListener != null) {
                                mAnimationListener.onDone(1);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * animationType is 0 for the shuffle and 1 for the award. onStart also receives 2 when the
     * award card starts flipping.
     */
    public interface TarotAnimationListener {
        void onStart(int animationType);

        void onDone(int animationType);
    }
}
