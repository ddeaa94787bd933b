/*
 * Runs a full-screen sound card screen. A background animation plays once, and then a round button
 * slides up. Tapping it grows the button to the card's size and position and reveals the card, or
 * an error or permission prompt when no microphone is available. The card view reports state
 * changes through a listener. The last value, kept in mCardState, decides the title image, whether
 * skip or close is shown, what onResume rechecks and which analytics event is sent on leaving.
 * Back is ignored, so only skip and close end the screen, and both slide it down.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.base.tracking.StatisticsHelper;
import com.dorvinia.lizhifm.activebusiness.common.base.utils.MicrophoneChecker;
import com.dorvinia.lizhifm.activebusiness.common.base.utils.MorphingAnimation;
import com.dorvinia.lizhifm.activebusiness.common.views.widget.MorphingView;
import com.dorvinia.lizhifm.activebusiness.common.views.widget.SoundCardView;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 声音卡片
 */
@NBSInstrumented
public class SoundCardActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.siv_guide)
    SVGAImageView mBackgroundSVGA;

    @BindView(R.id.iv_bg_title)
    ImageView mIvTitle;

    @BindView(R.id.sound_card_view)
    SoundCardView mSoundCardView;

    @BindView(R.id.btn_identification)
    MorphingView mBottomRoundView;

    @BindView(R.id.ic_identification)
    IconFontTextView mIcIdentification;

    @BindView(R.id.tv_identification)
    TextView mTvIdentification;

    @BindView(R.id.bt_skip)
    TextView mTvSkip;

    @BindView(R.id.bt_close)
    IconFontTextView mTvClose;

    /**
     * Vertical distance the round button travels to land on the card. It is set by
     * computeTranslationOffset on each tap and read by morphRoundView.
     */
    private int mTranslationOffset = 0;

    /**
     * Last state reported by the card view; it stays 0 until the first report.
     */
    private int mCardState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        overridePendingTransition(
                R.anim.enter_bottomtotop,
                R.anim.no_anim
        );
        setContentView(R.layout.activity_sound_card, false);
        ButterKnife.bind(this);
        prepareViews();
        setupBackgroundSvga();
        setupListeners();
        prepareLayout();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // States 4 and 5 are the ones that show the permission title. Each resume in those states
        // rechecks the microphone and switches the card to ready if it has become available.
        if (mCardState == 4 || mCardState == 5) {
            LogUtils.debug("SoundCardActivity showReady by permission set");
            if (MicrophoneChecker.isMicrophoneAvailable(this) && mSoundCardView != null) {
                mSoundCardView.showReady();
            }
        }
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish(), so every way out of this screen slides
        // down.
        super.finish();
        overridePendingTransition(
                R.anim.no_anim,
                R.anim.exit_toptobottom
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBackgroundSVGA.a()) {
            mBackgroundSVGA.d();
        }
    }

    /**
     * Back is swallowed so the user leaves only through skip or close, which also send analytics.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }

    private void prepareViews() {
    }

    private void setupBackgroundSvga() {
        // A single loop means the background plays one pass; the callback set in setupListeners
        // starts the button's entrance when that pass reaches its end.
        SVGAUtil.loadAnimation(mBackgroundSVGA, "svga/sound_card_guide_background1.svga", true);
        mBackgroundSVGA.setLoops(1);
    }

    private void setupListeners() {
        mSoundCardView.setSoundCardStateListener(new SoundCardView.OnSoundCardStateListener() {
            @Override
            public void onStateChange(int cardState) {
                mCardState = cardState;
                if (cardState == 4
                        || cardState == 5) {
                    mIvTitle.setImageDrawable(getResources().getDrawable(R.drawable.sound_card_bg_to_open_permission));
                } else {
                    mIvTitle.setImageDrawable(getResources().getDrawable(R.drawable.sound_card_bg_to_identify));
                }
                // Skip is offered in states 1, 4 and 5 and close in all others, so the two never
                // show at the same time.
                if (cardState == 1
                        || cardState == 4
                        || cardState == 5) {
                    mTvSkip.setVisibility(View.VISIBLE);
                    mTvClose.setVisibility(View.INVISIBLE);
                } else {
                    mTvSkip.setVisibility(View.INVISIBLE);
                    mTvClose.setVisibility(View.VISIBLE);
                }
            }
        });
        mBackgroundSVGA.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                LogUtils.debug("SoundCardActivity svga callback onPause");
            }

            @Override
            public void onFinished() {
                LogUtils.debug("SoundCardActivity svga callback onFinished");
            }

            @Override
            public void onRepeat() {
                LogUtils.debug("SoundCardActivity svga callback onRepeat");
            }

            @Override
            public void onStep(int i, double v) {
                // Only a step reported at exactly 1.0 triggers the entrance. The callback is then
                // removed so the entrance runs once.
                if (v == 1.0) {
                    mBackgroundSVGA.c();
                    mBackgroundSVGA.setCallback(null);
                    playEntranceAnimation();
                }
            }
        });
    }

    private void prepareLayout() {
    }

    @OnClick(R.id.bt_skip)
    void onSkipClick() {
        // finish() only schedules the close, so the report below still runs and reads the current
        // mCardState.
        finish();
        reportSkipEvent();
    }

    @OnClick(R.id.bt_close)
    void onCloseClick() {
        finish();
        reportCloseEvent();
    }

    @OnClick(R.id.btn_identification)
    void onIdentificationClick() {
        // The offset must be measured before the morph starts, since the morph changes the round
        // view's size and the formula uses its current height.
        computeTranslationOffset();
        mIcIdentification.setVisibility(View.INVISIBLE);
        mTvIdentification.setVisibility(View.INVISIBLE);
        mBackgroundSVGA.a(true);
        if (!MicrophoneChecker.isMicrophoneAvailable(this)) {
            // if no microphone, show error directly.
            showPermissionError();
        } else {
            // else show card.
            morphRoundView(mBottomRoundView, 300, new MorphingAnimation.Listener() {
                @Override
                public void onAnimationEnd() {
                    // Once the morph has reached the card's shape and place, the round view is
                    // replaced by the real card.
                    mBottomRoundView.setVisibility(View.GONE);
                    // 隐藏 MorphingView, 显示 SoundCardView
                    mSoundCardView.setVisibility(View.VISIBLE);
                    mSoundCardView.showReady();
                }
            });
            StatisticsHelper.reportEvent("EVENT_RECORD_CARD_TEST_CLICK");
        }
    }

    private void showPermissionError() {
        morphRoundView(mBottomRoundView, 300, new MorphingAnimation.Listener() {
            @Override
            public void onAnimationEnd() {
                // On the two manufacturers matched here, the card asks the user to grant
                // permission instead of showing error 1.
                if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")
                        || Build.MANUFACTURER.equalsIgnoreCase("VIVO")) {
                    mSoundCardView.setVisibility(View.VISIBLE);
                    mSoundCardView.showSetPermission();
                } else {
                    mSoundCardView.setVisibility(View.VISIBLE);
                    mSoundCardView.showError(1);
                }
            }
        });
    }

    private void computeTranslationOffset() {
        int[] postionOfCard = new int[2];
        int[] positionOfRound = new int[2];
        mSoundCardView.getLocationOnScreen(postionOfCard);
        mBottomRoundView.getLocationOnScreen(positionOfRound);
        // Example: card top at y 400 with height 600 and round top at y 1500 with height 150 give
        // 400 - 1500 + 450 = -650. That moves the round view up 650 px so that, at its old height,
        // its bottom meets the card's bottom at y 1000.
        mTranslationOffset = postionOfCard[1] - positionOfRound[1] + (mSoundCardView.getHeight() - mBottomRoundView.getHeight());
    }

    private void playEntranceAnimation() {
        mBottomRoundView.setVisibility(View.VISIBLE);
        // Each view starts one round-button height below its resting place and slides back to 0.
        ObjectAnimator roundEnter = ObjectAnimator.ofFloat(mBottomRoundView, "translationY", mBottomRoundView.getHeight(), 0.0f);
        ObjectAnimator iconEnter = ObjectAnimator.ofFloat(mIcIdentification, "translationY", mBottomRoundView.getHeight(), 0.0f);
        // Icon and text start 100 ms after the button. The set's 300 ms duration applies to each
        // of the three animators, so they finish at 400 ms.
        iconEnter.setStartDelay(100);
        ObjectAnimator textEnter = ObjectAnimator.ofFloat(mTvIdentification, "translationY", mBottomRoundView.getHeight(), 0.0f);
        textEnter.setStartDelay(100);
        iconEnter.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Icon and text become visible only when their slide starts, so they are not seen
                // standing still during the delay.
                mIcIdentification.setVisibility(View.VISIBLE);
                mTvIdentification.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.playTogether(roundEnter, iconEnter, textEnter);
        animSet.start();
    }

    private void morphRoundView(final MorphingView btnMorph, int duration, MorphingAnimation.Listener listener) {
        // The target shape copies the card's current width and height, so the card must already be
        // laid out. The listener passed in is handed to the morph, and callers reveal the card
        // from it.
        MorphingView.Params sate = MorphingView.Params.create()
                .duration(duration)
                .cornerRadius((int) getResources().getDimension(R.dimen.sound_card_corner_radius))
                .width(mSoundCardView.getWidth())
                .height(mSoundCardView.getHeight())
                .color(getResources().getColor(R.color.sound_card_bule))
                .animationListener(listener)
                .strokeWidth(0);
        btnMorph.morph(sate);
        // The slide toward the card runs alongside the morph with the same duration, so shape and
        // position change together.
        btnMorph.animate()
                .translationY(mTranslationOffset)
                .setDuration(duration);
    }

    private void reportCloseEvent() {
        int fromState;
        // Maps the state to the reported value: 1 to 0, 2 to 1, 3 to 2, and anything else,
        // including 0, 4 and 5, to 3.
        if (mCardState == 1) {
            fromState = 0;
        } else if (mCardState == 2) {
            fromState = 1;
        } else if (mCardState == 3) {
            fromState = 2;
        } else {
            fromState = 3;
        }
        StatisticsHelper.reportEventWithValue("EVENT_RECORD_CARD_CLOSE", StatisticsHelper.tabJson(fromState));
    }

    private void reportSkipEvent() {
        // State 0, before the card has reported anything, counts as passing the test. State 1
        // reports as close with 0 and every other state as close with 3, which matches
        // reportCloseEvent for states 1, 4 and 5.
        if (mCardState == 0) {
            StatisticsHelper.reportEvent("EVENT_RECORD_CARD_PASS_CLICK");
        } else if (mCardState == 1) {
            StatisticsHelper.reportEventWithValue(
                    "EVENT_RECORD_CARD_CLOSE",
                    StatisticsHelper.tabJson(0));
        } else {
            StatisticsHelper.reportEventWithValue(
                    "EVENT_RECORD_CARD_CLOSE",
                    StatisticsHelper.tabJson(3));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
