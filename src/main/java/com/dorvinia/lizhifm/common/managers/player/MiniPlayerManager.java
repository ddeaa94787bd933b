/*
 * Keeps one floating mini player, holding a voice player view and a live player view, attached to
 * whichever BaseActivity last called attach, and drives it from that activity's lifecycle
 * callbacks. Attaching binds the activity, moving the lifecycle registration to it, then inflates
 * and adds the layout at once or after a main-thread delay, or re-adds an existing layout. On
 * resume, the activity's isShowPlayerView flag decides whether the view is shown or hidden.
 * Showing plays a one-off slide-and-fade entrance whose end starts the voice strategy and resumes
 * the live helper. Clicks open player pages, live idle changes swap which child view is visible,
 * and release tears everything down and clears the singleton.
 */
package com.dorvinia.lizhifm.common.managers.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.player.CirclePlayerView;
import com.dorvinia.lizhifm.common.base.views.widget.player.LivePlayerHelper;
import com.dorvinia.lizhifm.common.base.views.widget.player.LivePlayerView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

public class MiniPlayerManager implements BaseActivity.ActivityLifecycleCallbacks {

    private volatile static MiniPlayerManager instance = null;
    private View playerRootView;
    private CirclePlayerView circlePlayerView;
    private View playerContainer;
    private LivePlayerView livePlayerView;
    private LivePlayerHelper livePlayerHelper;
    /**
     * Activity currently hosting the player and receiving this manager as lifecycle callback; null
     * after release.
     */
    private BaseActivity activity;
    /**
     * Non-null once the entrance has started for the current view; playEnterAnimation runs only
     * while this is null, and removePlayerView resets it, so the entrance plays once per add.
     */
    private AnimatorSet enterAnimator;
    // 已安排延迟添加播放器视图
    private boolean playerViewPending;

    private MiniPlayerManager() {
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance,
     * and after release nulls it the next call builds a fresh manager.
     */
    public static MiniPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MiniPlayerManager.class) {
                if (instance == null) {
                    instance = new MiniPlayerManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        // Must run before playerRootView is cleared, since removePlayerView does nothing once that
        // field is null.
        removePlayerView();
        if (activity != null) {
            activity.unregisterActivityLifecycleCallbacks(this);
        }
        playerRootView = null;
        circlePlayerView = null;
        livePlayerView = null;
        livePlayerHelper = null;
        activity = null;
        instance = null;
    }

    /**
     * 只清理当前这个播放器
     */
    public void clearIfCurrent(BaseActivity activity) {
        // Reference comparison, so teardown of an older activity cannot release a player that has
        // already moved to a newer one.
        if (this.activity == activity) {
            release();
        }
    }

    public void attach(BaseActivity activity) {
        attachDelayed(activity, 0);
    }

    public void attachDelayed(BaseActivity activity, int delayed) {
        if (activity == null) {
            return;
        }
        // Binding comes first because findPlayerContainer reads this.activity.
        bindActivity(activity);
        // Non-null when a view with the player container id already sits in this activity's tree,
        // in which case attachPlayer adds nothing.
        View playerContainer = findPlayerContainer();
        attachPlayer(activity, delayed, playerContainer);
    }

    private void attachPlayer(BaseActivity activity, int delayed, View playerContainer) {
        if (playerContainer == null) {
            // With nothing inflated and nothing scheduled, inflate now or schedule it; otherwise
            // the existing root view is re-added, which moves it from a previous activity into
            // this one (a null view while a delayed attach is pending is skipped by
            // addPlayerView).
            if (playerRootView == null && !playerViewPending) {
                if (delayed == 0) {
                    inflatePlayerView();
                    addPlayerView(activity, playerRootView);
                } else {
                    // Set before posting so further attachDelayed calls during the wait do not
                    // schedule a second inflation.
                    playerViewPending = true;
                    postAttachDelayed(delayed);
                }
            } else {
                addPlayerView(activity, playerRootView);
            }
        }
    }

    private View findPlayerContainer() {
        return activity.getRootView().findViewById(R.id.sl_player_view);
    }

    private void bindActivity(BaseActivity activity) {
        LogUtils.debug("add " + activity.getClass().getSimpleName());
        // Registers only on an activity change, so the same activity is never registered twice.
        if (activity != this.activity) {
            if (this.activity != null) {
                LogUtils.debug("unregister " + this.activity.getClass().getSimpleName() + ", this = " + this.activity.toString());
                this.activity.unregisterActivityLifecycleCallbacks(this);
            }
            LogUtils.debug("register " + activity.getClass().getSimpleName() + ", this = " + activity.toString());
            activity.registerActivityLifecycleCallbacks(this);
        }
        this.activity = activity;
    }

    private void postAttachDelayed(int delayed) {
        // The runnable reads the activity field when it runs, so if another activity was bound
        // during the delay the view is inflated into that one.
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inflatePlayerView();
                addPlayerView(activity, playerRootView);
                // The activity's resume has usually passed before the delayed view existed, so the
                // resume logic is replayed here.
                refreshOnAttach();
            }
        }, delayed);
    }

    private void refreshOnAttach() {
        onActivityResumed();
        if (activity != null && activity.isShowPlayerView) {
            // The entrance animator already exists after the resume replay, so this second call
            // only re-applies visibility.
            showPlayerView2();
        }
    }

    private void addPlayerView(BaseActivity activity, View playerView) {
        if (playerView != null) {
            // Detaches the view from any current parent first, since Android's addView throws when
            // the child already has one; this also clears the entrance animator so it plays again.
            removePlayerView();
            LogUtils.debug("addView " + activity.getClass().getSimpleName());
            // Adds to this.activity; the parameter is only used for logging and equals it on the
            // attach paths.
            this.activity.getRootView().addView(playerView);
        }
    }

    private void inflatePlayerView() {
        if (activity != null) {
            LogUtils.debug("mPlayerView  inflate");
            // The root supplies layout params but attachToRoot is false; addPlayerView attaches
            // the view explicitly.
            playerRootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.view_circle_player, activity.getRootView(), false);
            bindPlayerViews();
        }
    }

    public void showPlayerView2() {
        if (playerRootView != null && activity != null && activity.isShowPlayerView) {
            playerRootView.setVisibility(View.VISIBLE);
            playEnterAnimation();
        }
    }

    private void playEnterAnimation() {
        // Example: the container slides from 120 dp below to its place while alpha rises from 0.2
        // to 1 over 500 ms.
        if (playerContainer != null && enterAnimator == null) {
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(playerContainer, "translationY", new float[]{ScreenUtils.dpToPx(120.0f), 0f});
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(playerContainer, "alpha", new float[]{0.2f, 1f});
            enterAnimator = new AnimatorSet();
            enterAnimator.playTogether(translationYAnimator, alphaAnimator);
            enterAnimator.setDuration(500L);
            enterAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LzLogger.log((Object) "showPlayerViewEnterAnim onAnimationEnd");
                    if (circlePlayerView != null) {
                        circlePlayerView.bindStrategy();
                        circlePlayerView.resumeStrategy();
                        LzLogger.log((Object) "showPlayerViewEnterAnim onAnimationEnd and CirclePlayerView onActivityStart");
                    }
                    if (livePlayerHelper != null) {
                        livePlayerHelper.onActivityResume();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            enterAnimator.start();
            LzLogger.log((Object) "showPlayerViewEnterAnim");
        }
    }

    private void removePlayerView() {
        if (playerRootView != null) {
            LzLogger.log((Object) "removePlayerView");
            ViewParent viewParent = playerRootView.getParent();
            if (viewParent != null) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(playerRootView);
                LzLogger.log((Object) "removePlayerView viewGroup real remove mPlayerView");
            }
            if (enterAnimator != null && enterAnimator.isRunning()) {
                LzLogger.log((Object) "removePlayerView and showPlayerViewEnterAnim cancel");
                // Listeners go first because Android's cancel also calls onAnimationEnd, which
                // would otherwise start strategies on a removed view.
                enterAnimator.removeAllListeners();
                enterAnimator.cancel();
            }
            // Cleared even for a finished animator so the next show plays the entrance again.
            enterAnimator = null;
        }
    }

    public void hidePlayerView() {
        LogUtils.debug("hidePlayerView");
        if (playerRootView != null) {
            // INVISIBLE keeps the view attached and laid out, so showing only flips visibility
            // back.
            playerRootView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindPlayerViews() {
        if (playerRootView != null) {
            // Same id that findPlayerContainer searches for, and the target of the entrance
            // animation.
            playerContainer = playerRootView.findViewById(R.id.sl_player_view);
            circlePlayerView = (CirclePlayerView) playerRootView.findViewById(R.id.voice_player_view);
            circlePlayerView.setOnClickListener(voicePlayerClickListener);
            livePlayerView = (LivePlayerView) playerRootView.findViewById(R.id.live_player_view);
            livePlayerView.setOnClickListener(livePlayerClickListener);
            // The helper reports live idle changes through livePlayListener, which swaps the
            // visible child.
            livePlayerHelper = new LivePlayerHelper(livePlayerView, livePlayListener);
        }
    }

    private void updatePlayerVisibility(boolean isIdle) {
        LogUtils.debug("onLivePlayerStateChanged  isIdle=%s", isIdle);
        if (livePlayerView != null && circlePlayerView != null) {
            try {
                // Idle shows the voice player and hides the live one; otherwise the live player
                // replaces it.
                if (isIdle) {
                    livePlayerView.setVisibility(View.GONE);
                    circlePlayerView.setVisibility(View.VISIBLE);
                } else {
                    livePlayerView.setVisibility(View.VISIBLE);
                    circlePlayerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    private LivePlayerHelper.LivePlayHelperListener livePlayListener = new LivePlayerHelper.LivePlayHelperListener() {

        @Override
        public void LivePlayerIDLE(boolean isIdle) {
            updatePlayerVisibility(isIdle);
        }
    };

    private View.OnClickListener voicePlayerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity != null && !activity.isFinishing()) {
                // When no playlist manager exists the click does nothing and no event is logged.
                if (ServiceLocator.VoiceServices.playListManager != null) {
                    int playListType = ServiceLocator.VoiceServices.playListManager.getVoicePlayListManager().getType();
                    // Playlist types 22 and 24 open their own pages; any other type opens the
                    // default player.
                    if (playListType == 22) {
                        RouteLauncher.openFMClassicPlayer(activity);
                    } else if (playListType == 24) {
                        RouteLauncher.openPageByTwoFlags(activity, false, false);
                    } else {
                        RouteLauncher.openLZPlayer(activity);
                    }
                    UmsAgent.onEvent(activity, "EVENT_BOTTOM_PLAYER_OPEN", null, 1, 1);
                }
            }
        }
    };

    private View.OnClickListener livePlayerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (ServiceLocator.LiveServices.livePlayer != null) {
                long liveId = ServiceLocator.LiveServices.livePlayer.getLiveId();
                // A non-positive id is fetched from the live engine asynchronously;
                // startLivePlayer re-checks the activity when the answer arrives.
                if (liveId <= 0) {
                    ServiceLocator.LiveServices.livePlayer.getLiveEngine().getLiveId(new BaseCallback<Long>() {
                        @Override
                        public void onResponse(Long liveId) {
                            startLivePlayer(liveId);
                        }
                    });
                } else {
                    startLivePlayer(liveId);
                }
            }
        }
    };

    private void startLivePlayer(long liveId) {
        // On a cache miss the live view is hidden and the voice view shown instead of opening a
        // page.
        Live live = ServiceLocator.LiveServices.liveCommonModule.liveCacheGetLive(liveId);
        if (live != null) {
            LogUtils.error("mStartLivePlayerListener live.id = %s", live.id);
            if (activity != null && !activity.isFinishing()) {
                RouteLauncher.openPageByTwoLongs(activity, live.id, 0L);
            }
        } else if (livePlayerView != null && circlePlayerView != null) {
            livePlayerView.setVisibility(View.GONE);
            circlePlayerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated() {
    }

    @Override
    public void onActivityStarted() {
    }

    @Override
    public void onActivityResumed() {
        LzLogger.log((Object) "onActivityResumed()");
        if (activity != null) {
            if (activity.isShowPlayerView) {
                LzLogger.log((Object) "onActivityResumed() showPlayerView()");
                showPlayerView2();
            } else {
                hidePlayerView();
            }
            // A finished animator means the view was already animated in. onAnimationEnd will not
            // fire again, so strategies are resumed here.
            if (enterAnimator != null && !enterAnimator.isRunning()) {
                if (circlePlayerView != null) {
                    circlePlayerView.bindStrategy();
                    circlePlayerView.resumeStrategy();
                }
                if (livePlayerHelper != null) {
                    livePlayerHelper.onActivityResume();
                }
            }
        }
    }

    @Override
    public void onActivityPaused() {
        // Pause is forwarded only to the live helper; the voice view is handled on stop.
        if (activity != null) {
            if (livePlayerHelper != null) {
                livePlayerHelper.onActivityPause();
            }
        }
    }

    @Override
    public void onActivityStopped() {
        LzLogger.log((Object) "onActivityStopped()");
        if (activity != null) {
            if (circlePlayerView != null) {
                // Released on stop and rebound on the next resume, either by the entrance end or
                // by the finished-animator branch of onActivityResumed.
                circlePlayerView.release();
            }
            if (livePlayerHelper != null) {
                livePlayerHelper.onActivityStop();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState() {
    }

    @Override
    public void onActivityDestroyed() {

        LzLogger.log((Object) "onActivityDestroyed()");
        if (activity != null) {
            // Only removes the view; references and the inflated layout stay, so a later attach
            // re-adds the same view.
            removePlayerView();
        }
    }
}
