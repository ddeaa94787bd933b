/*
 * A RelativeLayout widget that shows a room's member count against its limit, lets the user launch
 * a rocket, and then plays the launch and a cooling countdown. A button click asks the server
 * first. A successful, non-banned reply loads the flame SVGA once and starts the launch: the
 * button hides, the flame ignites and flies, and the rocket leaves off the top and returns from
 * the screen bottom. The cooling ball then drains and refills. The rocketActive, isCooling and
 * coolingTime fields decide what a click and the countdown do. setActivity must come before any
 * click, since requests and timers bind to that activity.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceRocketData;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.RocketRoomSortApi;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * <p>火箭插件：房间人数进度、发射火箭与冷却倒计时</p>
 *
 */
public class RocketWidget extends RelativeLayout {

    /**
     * Property name given to ObjectAnimator, so the animators drive the view's y position through
     * setY.
     */
    private static final String PROPERTY_Y = "y";
    /**
     * AppPrefs key recording that the first-click guide dialog was shown, so later widgets skip
     * it.
     */
    private static final String HAS_SHOW_FIRST_CLICK_TIPS = "hasShowFirstClickRocketTips";
    /**
     * Default cooling duration, used as milliseconds: 5000 gives 50 ms per tick over the 100 ticks
     * of runCoolingCountdown.
     */
    private static final long COOLING_SECONDS = 5000;
    private static final String TAG = "Rocket";

    /**
     * Shared by every instance; each widget only posts or removes its own launchRunnable through
     * it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @BindView(R.id.cooling_ball)
    WaveLoadingView coolingProgress;
    @BindView(R.id.member_progress)
    ProgressBar memberProgress;
    @BindView(R.id.btn_send_rocket)
    TextView btnSendRocket;
    @BindView(R.id.member_tv)
    TextView memberTv;
    @BindView(R.id.room_member_bar_bg)
    ImageView roomMemberBarBg;
    @BindView(R.id.rocket_body)
    ImageView rocketBody;
    @BindView(R.id.rocket_layout)
    ConstraintLayout rocketLayout;
    @BindView(R.id.rocket_fire)
    SVGAImageView rocketFire;
    @BindView(R.id.rocket_widget_layout)
    ConstraintLayout rocketWidgetLayout;


    private BaseActivity activity;
    private int maxMemberCount = 0;
    private int currentMemberCount = 0;
    private boolean banned = false;
    private long userId;
    private long roomId;
    private float originalY;
    private int screenHeight;
    private AnimatorSet animatorSet;
    /**
     * One reusable runnable, so startLaunch can remove a pending fly-out before posting again and
     * keep at most one queued.
     */
    private LaunchRunnable launchRunnable = new LaunchRunnable();

    // 是否已经显示首次点击引导
    private boolean hasShownFirstClickTips = false;
    /**
     * True from the cooling subscription's onSubscribe until resetCooling runs; it blocks a second
     * concurrent countdown.
     */
    private boolean isCooling;
    /**
     * Milliseconds for the next countdown, taken from the server's countDown times 1000 and reset
     * to the default after each cooldown.
     */
    private long coolingTime = COOLING_SECONDS;
    /**
     * Wall-clock time of the last accepted send, used for the one-second click guard.
     */
    private long lastClickTime = 0;
    // 火箭是否可发射
    private boolean rocketActive = false;

    /**
     * Parsed flame animation, cached so later launches skip parsing.
     */
    private SVGAVideoEntity flameItem;

    public RocketWidget(Context context) {
        this(context, null);
    }

    public RocketWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RocketWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run first, because it inflates and binds coolingProgress, which the next two
        // lines use.
        init(context);

        coolingProgress.setWaveBgColor(ContextCompat.getColor(getContext(), R.color.color_343434));
        coolingProgress.setWaveColor(ContextCompat.getColor(getContext(), R.color.color_4cf400e4));
    }

    private void init(Context context) {
        // Inflates the layout with this widget as parent, so its children attach directly.
        inflate(context, R.layout.view_rocket_widget, this);
        // Fills the @BindView fields from the inflated children and hooks the send button through
        // RocketWidget_ViewBinding.
        ButterKnife.bind(this);

        screenHeight = ScreenUtils.getScreenHeight(getContext());
        // Read once here, then kept in step with the preference by handleFirstClick.
        hasShownFirstClickTips = AppPrefs.getBoolean(HAS_SHOW_FIRST_CLICK_TIPS);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @OnClick(R.id.btn_send_rocket)
    public void onSendClick() {
        // rocketActive is true only while the limit exceeds the current member count, as set by
        // updateMemberViews; otherwise the click just shows the room-full toast.
        if (rocketActive) {
            sendRocket();
        } else {
            ToastUtils.showLongToast(getContext(), getContext().getString(R.string.toast_voice_room_full));
        }
    }

    private void handleFirstClick() {
        // Runs on every accepted non-banned send, not only the first; only the guide dialog is
        // limited to once.
        loadFlameSvga();

        if (!hasShownFirstClickTips) {
            // 首次点击引导
            AppPrefs.setBoolean(HAS_SHOW_FIRST_CLICK_TIPS, true);
            hasShownFirstClickTips = true;
            showFirstClickDialog();
        }
    }

    private void sendRocket() {
        long current = System.currentTimeMillis();
        // Rejects a click under 1000 ms after the last accepted one: clicks at 0 and 600 ms show
        // the too-fast toast on the second, and lastClickTime stays at 0.
        if (current - lastClickTime < 1000) {
            ToastUtils.showLongToast(getContext(), getContext().getString(R.string.toast_click_rocket_too_fast));
            return;
        }

        lastClickTime = current;

        // activity is used here without a null check, so setActivity must come first. The request
        // runs on an IO thread, ends with the activity's DESTROY, and is handled on the main
        // thread.
        RocketRoomSortApi.fetchRocketToRoomSort(userId, roomId)
                .subscribeOn(Schedulers.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LZGamePtlbuf.ResponseRocketToRoomSort>() {
                    @Override
                    public void accept(LZGamePtlbuf.ResponseRocketToRoomSort rocket) throws Exception {
                        if (rocket.hasRcode()) {
                            // Only a zero rcode that carries a rocket updates the limit, ban flag
                            // and cooling time and may launch; other replies leave them unchanged.
                            if (rocket.getRcode() == 0 && rocket.hasRocket()) {
                                VoiceRocketData rocketData = VoiceRocketData.copyFrom(rocket.getRocket());
                                // Changing the limit re-evaluates rocketActive through
                                // updateMemberViews.
                                setMaxSinger((int) rocketData.limitMemberCount);
                                banned = rocketData.isBanned();
                                // countDown is treated as seconds: 3 becomes 3000 ms, or 30 ms per
                                // countdown tick. 0 makes startCoolingCountdown go straight to
                                // resetCooling.
                                coolingTime = rocketData.countDown * 1000;
                                LzLogger.log("set cooling time %d", coolingTime);

                                if (!banned) {
                                    handleFirstClick();
                                }
                            }

                            // A server prompt wins. Otherwise the banned toast depends on banned,
                            // which keeps an earlier value (from setIsBanned or a previous reply)
                            // when this reply carried no rocket.
                            if (rocket.hasPrompt()) {
                                ToastUtils.showLongToast(getContext(), rocket.getPrompt().getMsg());
                            } else {
                                if (banned) {
                                    ToastUtils.showLongToast(getContext(), getContext().getString(R.string.toast_rocket_banned));
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged; the button state and lastClickTime stay as
                        // they were.
                        LzLogger.error(TAG, "sendRocketToRoomSort fail", throwable);
                    }
                });
    }

    private void showFirstClickDialog() {
        // Without an activity the dialog is skipped, though the caller has already stored the
        // preference.
        if (activity == null) {
            return;
        }

        // The OK action is an empty callback; the dialog only informs.
        Dialog dialog = CommonDialog.showConfirmDialogWithOk(activity,
                getContext().getString(R.string.tips),
                getContext().getString(R.string.dialog_content_first_click_rocket),
                getContext().getString(R.string.template_dialog_my_know_text),
                () -> {
                });

        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(activity, dialog);
        dialogBuilder.show();
    }

    /**
     * Posted on mainHandler, so flyRocketOut starts on a later main-loop pass than the ignite
     * animation.
     */
    class LaunchRunnable implements Runnable {
        @Override
        public void run() {
            flyRocketOut();
        }
    }

    /**
     * 开始发射的流程
     * 1.点火动画
     * 2.飞出动画
     * 3.飞回
     * 4.冷却提示
     */
    private void startLaunch() {
        // Stays hidden for the whole launch and cooldown; only resetCooling shows it again.
        btnSendRocket.setVisibility(GONE);
        playIgniteAnimation();
        startProgressTimer();

        // Removing first stops a repeated launch from queuing flyRocketOut twice; the zero delay
        // still defers it to the next loop pass.
        mainHandler.removeCallbacks(launchRunnable);
        mainHandler.postDelayed(launchRunnable, 0);
    }


    private void startProgressTimer() {
        if (activity == null) {
            return;
        }
        // 100 ticks at 8 ms, about 800 ms (the fly-out's duration), drain the ball from 100% to 1%
        // before cooling starts.
        Observable.interval(8, TimeUnit.MILLISECONDS)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .take(100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long value) {
                        handleProgress(value);
                    }

                    private void handleProgress(Long value) {
                        // Counts down: tick 0 shows 100 and tick 99 shows 1, and take(100) keeps
                        // the tick small enough for int.
                        int progress = 100 - Integer.valueOf(Long.toString(value));
                        Log.i(TAG, "progress is " + progress);
                        coolingProgress.setProgressValueNoAnim(progress);
                        coolingProgress.setCenterTitle(String.format("%d%%", progress));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "start cooling task ");
                        // Cooling starts only after the drain timer completes.
                        startCoolingCountdown();
                    }
                });
    }


    private void loadFlameSvga() {
        // Parses only once. On a parse error nothing launches and the send button stays visible.
        if (flameItem == null) {
            SVGAParser svgaParser = new SVGAParser(getContext());
            svgaParser.b("svga/rocket_flame.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    flameItem = videoItem;
                    rocketFire.setVideoItem(videoItem);
                    LogUtils.error("onComplete");

                    // The first launch waits for parsing, so it starts inside the parse callback.
                    startLaunch();
                }

                @Override
                public void onError() {
                    LogUtils.error("onError()");
                }
            });
        } else {
            startLaunch();
        }
    }

    /**
     * 飞行动画
     */
    public void playFlyAnimation() {
        if (!rocketFire.a()) {
            rocketFire.b();
        }
        // Loaded anew on each call and applied to the flame view, replacing the ignite animation
        // that just ended.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rocket_scale_fly);
        rocketFire.startAnimation(animation);
    }

    /**
     * 点火动画
     */
    public void playIgniteAnimation() {
        if (!rocketFire.a()) {
            rocketFire.b();
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rocket_scale_ignite);
        // Chains ignite into fly: the fly animation starts only when this one ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 点火结束后进行飞行
                playFlyAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rocketFire.startAnimation(animation);
    }

    /**
     * 穿出火焰范围
     */
    public void playOutFireAnimation() {
        if (rocketFire.a()) {
            rocketFire.c();
        }

        // Runs after the fly-out ends, together with returnRocket.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rocket_scale_outfire);
        rocketFire.startAnimation(animation);
    }

    /**
     * 火箭飞出
     */
    private void flyRocketOut() {
        // Saved so returnRocket can bring the rocket back to the same spot.
        originalY = rocketLayout.getY();
        // Moves from the current y to minus the rocket's own height, ending just above the
        // parent's top edge.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(rocketLayout, PROPERTY_Y, rocketLayout.getY(), -rocketLayout.getHeight());
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Fires only when the rocket has fully left. cancelAnimations removes this
                // listener so that ending the set does not trigger these calls.
                playOutFireAnimation();
                returnRocket();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Kept in the field so cancelAnimations can stop it; each new set replaces the previous
        // reference.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(800L).start();
    }

    /**
     * 开始计时
     */
    private void startCoolingCountdown() {
        // A zero cooling time skips the countdown and shows the button at once, unless a countdown
        // is already running.
        if (coolingTime == 0 && !isCooling) {
            resetCooling();
            return;
        }
        runCoolingCountdown(coolingTime, false);
    }

    public void runCoolingCountdown(long cdTime, boolean reset) {
        // Rejected with no activity, while a countdown runs, or for zero length, so isCooling
        // keeps to one countdown at a time.
        if (activity == null || isCooling || cdTime == 0) {
            return;
        }

        // reset clears the ball to 0% before the first tick. startCoolingCountdown passes false,
        // since the drain timer left the ball at 1%.
        if (reset) {
            coolingProgress.setProgressValueNoAnim(0);
            coolingProgress.setCenterTitle(String.format("%d%%", 0));
        }
        // 100 ticks, the first at once and then every cdTime/100 ms: 5000 ms gives 50 ms steps,
        // ending at 99% after about 4950 ms.
        Observable.interval(0, cdTime / 100, TimeUnit.MILLISECONDS)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .take(100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Set on subscribe, before any tick, so a second call is rejected at once.
                        btnSendRocket.setVisibility(GONE);
                        isCooling = true;
                    }

                    @Override
                    public void onNext(Long value) {
                        handleProgress(value);
                    }

                    private void handleProgress(Long value) {
                        int progress = Integer.valueOf(Long.toString(value));
                        Log.i(TAG, "progress is " + progress);
                        coolingProgress.setProgressValueNoAnim(progress);
                        coolingProgress.setCenterTitle(String.format("%d%%", progress));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "cooling finish");
                        // Completion is the only place the countdown clears isCooling and brings
                        // the button back.
                        resetCooling();
                    }
                });
    }

    private void resetCooling() {
        isCooling = false;
        btnSendRocket.setVisibility(VISIBLE);
        // Restores the default, so a later launch without a server value uses 5000 ms.
        coolingTime = COOLING_SECONDS;
    }

    /**
     * 火箭返回至底部
     */
    private void returnRocket() {
        // Starts at screenHeight, below the visible area, and rises to the saved originalY, so the
        // rocket returns from the bottom.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rocketLayout, PROPERTY_Y, screenHeight, originalY);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(800L).start();
    }


    /**
     * Changing only the limit still re-evaluates whether the rocket can launch.
     */
    public void setMaxSinger(int memberCount) {
        maxMemberCount = memberCount;
        updateMemberViews();
    }

    /**
     * With a limit of 8, going from 7 to 8 members turns the rocket inactive.
     */
    public void setLoginedRoomer(int loginedRoomer) {
        this.currentMemberCount = loginedRoomer;
        updateMemberViews();
    }

    public void setRoomMemberCount(int currentCount, int maxCount) {
        maxMemberCount = maxCount;
        currentMemberCount = currentCount;
        updateMemberViews();
    }

    /**
     * The rocket is active only when the limit is above the count: 5 of 8 is active, 8 of 8 is
     * not. The bar uses the limit as its max.
     */
    public void updateMemberViews() {
        memberTv.setText(String.format(getResources().getString(R.string.voice_roomer_format), currentMemberCount, maxMemberCount));
        setRocketImageSrc(maxMemberCount > currentMemberCount);
        memberProgress.setMax(maxMemberCount);
        memberProgress.setProgress(currentMemberCount);
    }

    /**
     * Returns the layout top, which ignores any y movement from the fly animations.
     */
    public float getRocketEntityY() {
        return rocketLayout.getTop();
    }

    /**
     * Read only by the banned-toast fallback in sendRocket, which also overwrites it on successful
     * replies.
     */
    public void setIsBanned(boolean banned) {
        this.banned = banned;
    }

    /**
     * Stores the flag that onSendClick reads, and swaps the bar, body, progress and button
     * drawables between the active and inactive sets.
     */
    public void setRocketImageSrc(boolean rocketActive) {
        this.rocketActive = rocketActive;
        if (rocketActive) {
            roomMemberBarBg.setBackgroundResource(R.drawable.rocket_description_bar);
            rocketBody.setImageResource(R.drawable.rocket_body_active);
            memberProgress.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rocket_member_progress));
            btnSendRocket.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_send_rocket));
        } else {
            roomMemberBarBg.setBackgroundResource(R.drawable.rocket_description_bar_inactive);
            rocketBody.setImageResource(R.drawable.rocket_body_inactive);
            memberProgress.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rocket_member_progress_inactive));
            btnSendRocket.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_send_rocket_inactive));
        }
    }

    public void cancelAnimations() {
        if (rocketFire != null && rocketFire.a()) {
            rocketFire.a(true);
        }

        // The end listener sits on the child animator, so listeners come off both the set and its
        // children. Otherwise end() would start playOutFireAnimation and returnRocket. The
        // interval timers are not stopped here.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            for (Animator child : animatorSet.getChildAnimations()) {
                child.removeAllListeners();
            }
            // end() jumps the running animator to its final value before cancel.
            animatorSet.end();
            animatorSet.cancel();
        }
    }
}
