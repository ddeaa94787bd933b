/*
 * A process-wide singleton that decides when to prompt a listener about following the host of the
 * current live. startTimer resets the session's counters and flags and schedules one
 * GuideTimerTask on LiveJobManager. Each run of the task calls checkListenDuration and then
 * checkGuardDuration. These count runs for hosts the user does not follow and for hosts the user
 * does follow. When a count equals a configured trigger time, the manager posts a
 * LiveGuideTypeEvent, or records a pending mode if it is disabled. Exit and live-end prompts are
 * decided on demand from the follow state, the time since guideShownTime, the paid flag and an A/B
 * bucket.
 */
package com.dorvinia.lizhifm.livebusiness.live.managers;

import android.text.TextUtils;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.ABTestConfigEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.CommentGuideListenDurationEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.GuardGuideConfig;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveSubscribeGuideEntity;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveGuideTypeEvent;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.SoundEffectManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class LiveGuideManager {
    /**
     * Mode values: mode stays STATE_NORMAL until a trigger fires while the manager is disabled,
     * and then holds which prompt was held back; getMode and setMode read and clear it.
     */
    public static int STATE_NORMAL = 0;
    public static int STATE_LISTEN = 1;
    public static int STATE_GUARD = 2;

    /**
     * When false, a matching trigger sets mode instead of posting an event.
     */
    private boolean enabled = true;
    private int mode = STATE_NORMAL;

    /**
     * Set by startTimer and zeroed by cancelTimer, so getStartTime returns 0 once the timer has
     * been cancelled.
     */
    private long startTime = 0;
    private GuideTimerTask timerTask;

    /**
     * Each counter goes up once per timer run, but only in runs that pass its follow-state check.
     * The counter is compared with the entries of its trigger list.
     */
    private int listenCount = 0;
    private int guardCount = 0;
    /**
     * Defaults of 1, 3 and 5 and two hint strings. The constructor replaces each pair only when
     * both the configured trigger list and the hint list are non-null.
     */
    private List<Integer> listenTriggerTimes = new ArrayList<>();
    private List<String> listenHints = new ArrayList<>();
    private List<Integer> guardTriggerTimes = new ArrayList<>();
    private List<String> guardHints = new ArrayList<>();

    private boolean paid = false;
    /**
     * Compared with System.currentTimeMillis(), so it must be set in epoch milliseconds. While it
     * is still 0, the elapsed time is the whole epoch offset, so the listen duration counts as
     * reached.
     */
    private long guideShownTime = 0;

    private boolean guideShown = false;
    private boolean exitShown = false;
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile LiveGuideManager instance;

    public static LiveGuideManager getInstance(){
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each building one.
        if (instance == null){
            synchronized (SoundEffectManager.class){
                if (instance == null){
                    instance = new LiveGuideManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads string resources and host configuration, so AppContext and the host services must be
     * ready before the first getInstance call.
     */
    private LiveGuideManager() {
        //默认配置
        listenTriggerTimes.add(1);
        listenTriggerTimes.add(3);
        listenTriggerTimes.add(5);

        listenHints.add(AppContext.getContext().getString(R.string.live_follow_guide_text));
        listenHints.add(AppContext.getContext().getString(R.string.live_follow_guide_thank_listen_text));

        LiveSubscribeGuideEntity config = ServiceLocator.HostServices.hostModule.getLiveSubscribeGuideEntity();
        if (config != null && config.commentGuide != null) {
            CommentGuideListenDurationEntity listenDurationEntity = config.commentGuide.getListenDuration();
            // An empty but non-null list is accepted here; isTriggerFinished then treats that
            // sequence as already finished.
            if (listenDurationEntity != null && listenDurationEntity.triggerTime != null && listenDurationEntity.hints != null) {
                listenTriggerTimes = listenDurationEntity.triggerTime;
                listenHints = listenDurationEntity.hints;
            }
        }
        if (ServiceLocator.HostServices.hostModule.getBusinessGroupEntity() != null && ServiceLocator.HostServices.hostModule.getBusinessGroupEntity().live != null
                && ServiceLocator.HostServices.hostModule.getBusinessGroupEntity().live.guardGuide != null) {
            GuardGuideConfig guardGuideConfig = ServiceLocator.HostServices.hostModule.getBusinessGroupEntity().live.guardGuide;
            // The guard lists stay empty unless this configuration supplies both of them.
            if (guardGuideConfig.hints != null && guardGuideConfig.triggerTime != null) {
                guardTriggerTimes = guardGuideConfig.triggerTime;
                guardHints = guardGuideConfig.hints;
            }
        }

    }

    public void startTimer(long startTime) {
        // Removing any running task first means at most one GuideTimerTask is scheduled. The
        // counters, guideShown, exitShown and paid are reset, while enabled, mode and
        // guideShownTime keep their values.
        cancelTimer();
        LogUtils.debug("jdoe startTimer");
        this.startTime = startTime;
        listenCount = 0;
        guardCount = 0;
        guideShown = false;
        exitShown = false;
        paid = false;
        timerTask = new GuideTimerTask(this) ;
        LiveJobManager.getInstance().addTask(timerTask);
    }

    private void cancelTimer() {
        startTime = 0;
        // Removes every queued GuideTimerTask, whichever manager call created it.
        LiveJobManager.getInstance().removeTasks(new LiveJobManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveJobManager.Job job) {
                return job instanceof GuideTimerTask;
            }
        });
    }

    private void checkListenDuration() {
        LivePlayerHelper livePlayerHelper = LivePlayerHelper.getInstance();
        Live live = LiveCache.getInstance().getLive(livePlayerHelper.getLiveId());

        // Returns before the counter moves when there is no cached live or the host is already
        // followed, so skipped runs do not count.
        if (live==null||UserUtils.isFollowed(live.jockey)) {
            return;
        }
        // With the default times [1, 3, 5], the first run sees count 0 and does nothing. Events
        // follow on the 2nd, 4th and 6th counted runs, and on the 6th run count 5 reaches the last
        // entry and cancels the timer.
        if (listenTriggerTimes.contains(listenCount)) {
            if (enabled) {
                if (!isMySelf(live.jockey))
                    EventBus.getDefault().post(new LiveGuideTypeEvent(LiveGuideTypeEvent.TYPE_LISTEN_DURATION));
            }else {
                // In the disabled case the mode is recorded even when the host is the user
                // themself.
                mode = STATE_LISTEN;
            }
        }
        if (isTriggerFinished(false)) {
            // The listen and guard checks share one task, so finishing either sequence also stops
            // the other. When a followed host meets an empty guard list, the first guard check
            // already finishes and cancels.
            cancelTimer();
        }
        listenCount++;
    }

    private void checkGuardDuration() {
        LivePlayerHelper livePlayerHelper = LivePlayerHelper.getInstance();
        Live live = LiveCache.getInstance().getLive(livePlayerHelper.getLiveId());
        // The reverse of the listen check: this runs only for hosts the user already follows.
        if (live==null||!UserUtils.isFollowed(live.jockey)) {
            return;
        }
        if (guardTriggerTimes.contains(guardCount)) {
            if (enabled) {
                if (!isMySelf(live.jockey))
                    EventBus.getDefault().post(new LiveGuideTypeEvent(LiveGuideTypeEvent.TYPE_GUARD));
            }else {
                mode = STATE_GUARD;
            }
        }
        if (isTriggerFinished(true)) {
            cancelTimer();
        }
        guardCount++;
    }

    private boolean isTriggerFinished(boolean isGuard) {
        if (isGuard) {
            // && binds tighter than ||, so this reads as (non-empty and count at least the last
            // entry) or empty. The last entry is taken as the end of the sequence, which assumes
            // the trigger times are in ascending order.
            if (guardTriggerTimes.size() > 0 && guardCount >= guardTriggerTimes.get(guardTriggerTimes.size() - 1) || guardTriggerTimes.size() == 0) {
                return true;
            }
        } else {
            if (listenTriggerTimes.size() > 0 && listenCount >= listenTriggerTimes.get(listenTriggerTimes.size() -1) || listenTriggerTimes.size() == 0) {
                return true;
            }
        }
        return listenTriggerTimes.size() == 0 && guardTriggerTimes.size() == 0;
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    public void setGuideShown(boolean guideShown) {
        this.guideShown = guideShown;
    }

    public boolean isExitShown() {
        return exitShown;
    }

    public void setExitShown(boolean exitShown) {
        this.exitShown = exitShown;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getRandomListenHint() {
        // An empty list returns "" before nextInt is reached, which would throw for a bound of 0.
        return listenHints.size() == 0 ? "" : listenHints.get(new Random().nextInt(listenHints.size()));
    }

    public String getRandomGuardHint() {
        return guardHints.size() == 0 ? "" : guardHints.get(new Random().nextInt(guardHints.size()));
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setGuideShownTime(long guideShownTime) {
        this.guideShownTime = guideShownTime;
    }

    private boolean isListenDurationReached() {
        // Defaults to 10 minutes unless the exit guide configuration gives minTime. Minutes become
        // milliseconds by multiplying by 60 and 1000, so 10 needs 600000 ms to have passed since
        // guideShownTime.
        int minTime = 10;
        LiveSubscribeGuideEntity liveSubscribeGuideEntity = ServiceLocator.HostServices.hostModule.getLiveSubscribeGuideEntity();
        if (liveSubscribeGuideEntity != null && liveSubscribeGuideEntity.exitGuide != null
                && liveSubscribeGuideEntity.exitGuide.listenDuration != null) {
            minTime = liveSubscribeGuideEntity.exitGuide.listenDuration.minTime;
        }
        return System.currentTimeMillis() - guideShownTime >= minTime * 60 * 1000;
    }

    public boolean canShowExitGuide() {
        LivePlayerHelper livePlayerHelper = LivePlayerHelper.getInstance();
        Live live = LiveCache.getInstance().getLive(livePlayerHelper.getLiveId());
        // All of these must hold: a cached live exists, enough listening time has passed or the
        // user has paid, the host is not followed, and the host is not the user.
        return live!=null &&
                (isListenDurationReached() || paid) && !UserUtils.isFollowed(live.jockey)
                && !isMySelf(live.jockey);
    }

    public String getExitGuideText() {
        // Each later match overwrites the earlier text, so the order sets priority.
        // Listen-duration text beats paid text, and configured first hints beat the built-in
        // strings. For example, a paid user who has reached the duration, with both hints
        // configured, gets the listen-duration hint.
        String content = AppContext.getContext().getString(R.string.live_exit_content);
        LiveSubscribeGuideEntity liveSubscribeGuideEntity = ServiceLocator.HostServices.hostModule.getLiveSubscribeGuideEntity();
        if (paid && canShowExitGuide()) {
            content = AppContext.getContext().getString(R.string.live_follow_guide_thank_gift_text);
        }
        if (isListenDurationReached() && canShowExitGuide()) {
            content = AppContext.getContext().getString(R.string.live_exit_follow_guide);
        }
        if (liveSubscribeGuideEntity != null && liveSubscribeGuideEntity.exitGuide != null) {
            // Only the first configured hint is used, and only if it is non-empty.
            if (paid && canShowExitGuide() && liveSubscribeGuideEntity.exitGuide.afterPay != null && liveSubscribeGuideEntity.exitGuide.afterPay.hints != null
                    && !liveSubscribeGuideEntity.exitGuide.afterPay.hints.isEmpty()
                    && !TextUtils.isEmpty(liveSubscribeGuideEntity.exitGuide.afterPay.hints.get(0))) {
                content = liveSubscribeGuideEntity.exitGuide.afterPay.hints.get(0);
            }
            if (isListenDurationReached() && canShowExitGuide() && liveSubscribeGuideEntity.exitGuide.listenDuration != null
                    && liveSubscribeGuideEntity.exitGuide.listenDuration.hints != null && !liveSubscribeGuideEntity.exitGuide.listenDuration.hints.isEmpty()
                    && !TextUtils.isEmpty(liveSubscribeGuideEntity.exitGuide.listenDuration.hints.get(0))) {
                content = liveSubscribeGuideEntity.exitGuide.listenDuration.hints.get(0);
            }
        }

        // 通话中不能退出
        if (LiveTalkManager.getCallInfo(AppContext.getContext()).whatNow() != 0) {
            // Applied last, so an active call overrides every other exit text.
            content = AppContext.getContext().getString(R.string.live_call_cant_exit);
        }
        return content;
    }

    public boolean canShowLiveEndGuide() {
        LivePlayerHelper livePlayerHelper = LivePlayerHelper.getInstance();
        Live live = LiveCache.getInstance().getLive(livePlayerHelper.getLiveId());
        // Unlike the exit guide, neither payment nor listening time matters here, only the A/B
        // bucket and the follow and self checks.
        return live!=null && isInLiveEndGuideTest()
                && !UserUtils.isFollowed(live.jockey)
                && !isMySelf(live.jockey);
    }

    public boolean isMySelf(long jockeyId) {
        // A missing stored user, or any exception (including one thrown when the stored user has
        // no nested user), is logged and treated as not the user themself.
        try {
            UserPlus jockey = UserPlusStorage.getInstance().getByUserId(jockeyId);
            return jockey != null && jockey.user.isMySelf();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return false;
    }

    public boolean isInLiveEndGuideTest(){
        boolean isInTest = false;
        ABTestConfigEntity config =  ServiceLocator.HostServices.hostModule.getAbTestConfigEntity();
        if (config != null && config.liveEndGuide != null) {
            int percentage = config.liveEndGuide.testBoundary; // xx%的人安卓到ab测试
            // The remainder lies between -99 and 99, and Math.abs maps it to a bucket from 0 to
            // 99. With testBoundary 30, buckets 0 to 29 are in the test, so 0 includes nobody and
            // 100 includes everyone. Every install that returns the same channel string falls in
            // the same bucket.
            int deviceVal = Math.abs(DeviceUtils2.getChannel().hashCode() % 100);
            if (deviceVal < percentage) {
                isInTest = true;
            }
        }
        return isInTest;
    }

    public void reset(){
        // Only stops the timer; the counters and flags keep their values until the next
        // startTimer.
        cancelTimer();
    }

    /**
     * As a static nested class it holds no hidden reference to an outer instance; the manager is
     * passed in to the superclass constructor. Each run performs both checks in order, so the
     * guard check still runs in the same pass even after the listen check has cancelled the timer.
     */
    private static class GuideTimerTask extends LiveJobManager.WeakTask<LiveGuideManager>{
        private static long INTERVAL_SECONDS = 60;

        private GuideTimerTask(LiveGuideManager manager) {
            super(manager, INTERVAL_SECONDS, false, false);
        }

        @Override
        public void execute(LiveGuideManager manager) {
            manager.checkListenDuration();
            manager.checkGuardDuration();
        }
    }
}
