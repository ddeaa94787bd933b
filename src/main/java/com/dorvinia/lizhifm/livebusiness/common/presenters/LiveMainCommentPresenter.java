/*
 * Polls the server for the latest live comments and enter-room notices and feeds them to the view.
 * It also turns web animation package events into view effects. A PollJob added to LiveJobManager
 * calls fetchLatestComments each time it is due. Its isRequesting flag blocks a new tick while a
 * request is in flight, and every path through the fetch clears that flag. The model can change
 * the poll interval through IntervalCallback. init must run before updateLiveId or any polling,
 * because these use the model it creates.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.events.WebPackageEvent;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.BaseWeakCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebPackage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.livebusiness.common.base.events.EnterRoomNoticeEvent;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.EnterLiveRoomNotice;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCommentsBundle;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveMainCommentModel;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMainCommentPresenter extends BaseMvpPresenter implements LiveMainCommentComponent.IPresenter {

    private static final String TAG = "LiveMainCommentPresenter";

    private LiveMainCommentComponent.IModel model;

    private LiveMainCommentComponent.IView view;

    /**
     * Holds the timestamp of the last accepted web package. Events with an equal or older
     * timestamp are dropped. reset sets it back to 0.
     */
    private long lastTimestamp;

    private BaseCallback<Integer> intervalCallback;

    private PollJob pollJob;

    private long liveId;

    /**
     * Set from outside through setUnReadCount. Once it is above 100, later fetches are skipped.
     */
    private int unreadCount;

    /**
     * True after init and after reset. It is cleared only by a successful response, so the
     * enter-room comment is appended once per session.
     */
    private boolean firstRequest;

    public LiveMainCommentPresenter(LiveMainCommentComponent.IView view) {
        this.view = view;
        this.pollJob = new PollJob(this, 10L);
        // The callback is built once here. init attaches it to each newly created model.
        this.intervalCallback = new IntervalCallback(this);
    }

    @Override
    public void init(Context context) {
        LogUtils.debug("%s init %s", TAG, this);
        firstRequest = true;
        model = new LiveMainCommentModel();
        // The model reports server interval changes through this callback, which ends in
        // handleIntervalUpdate.
        model.observeIntervalUpdate(intervalCallback);
        model.setLifeCycleDestroy(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void updateLiveId(long liveId) {
        this.liveId = liveId;
        model.updateLiveId(liveId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("%s onDestroy %s", TAG, this);
        // Removing the task stops further ticks from calling fetchLatestComments before the model
        // is destroyed.
        LiveJobManager.getInstance().removeTask(pollJob);
        if (model != null) {
            model.onDestroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        // Resume and stop only toggle the job's pause flag; the task stays registered with
        // LiveJobManager.
        setJobPaused(false);
    }

    @Override
    public void onStop() {
        setJobPaused(true);
    }

    @Override
    public void reset() {
        // After reset the next fetch runs as a first request again. Because the task is removed,
        // polling stays stopped until requestLatestComments or startPoll adds it back.
        if (model != null) {
            model.reset();
            model.setLifeCycleDestroy(true);
        }
        firstRequest = true;
        unreadCount = 0;
        lastTimestamp = 0;
        if (pollJob != null) {
            LiveJobManager.getInstance().removeTask(pollJob);
        }
    }

    private void setJobPaused(boolean paused) {
        if (pollJob != null) {
            pollJob.setPaused(paused);
        }
    }

    /**
     * 请求弹幕消息
     */
    @Override
    public void requestLatestComments() {
        LogUtils.debug("%s requestLatestComments %s, isFirstRequest=%b",
            TAG, this, firstRequest);
        // No fetch happens here. The comments are requested when LiveJobManager executes the job,
        // and startPoll does the same thing.
        LiveJobManager.getInstance().addTask(pollJob);
        if (model != null) {
            model.setLifeCycleDestroy(false);
        }
    }

    /**
     * 启动定时器
     */
    @Override
    public void startPoll() {
        LiveJobManager.getInstance().addTask(pollJob);
        if (model != null) {
            model.setLifeCycleDestroy(false);
        }
    }

    @Override
    public void setUnReadCount(int unReadCount) {
        this.unreadCount = unReadCount;
    }

    private boolean canRequestMore() {
        // Worked example: an unread count of 100 still fetches, while 101 skips the fetch.
        return unreadCount <= 100;
    }

    private void fetchLatestComments() {
        LogUtils.debug("%s innerRequestLatestComments %s, isFirstRequest=%b",
            TAG, this, firstRequest);
        // The first request is always sent, whatever the unread count.
        if (firstRequest || canRequestMore()) {
            model.requestLatestComments(25)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LiveCommentsBundle>(this) {

                    @Override
                    public void onSuccess(LiveCommentsBundle commentsBundle) {
                        handleCommentsResponse(commentsBundle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.warn(e, "%s innerRequestLatestComments onError", TAG);
                        if (pollJob != null) {
                            pollJob.setRequesting(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (pollJob != null) {
                            pollJob.setRequesting(false);
                        }
                    }
                });
        } else if (pollJob != null) {
            // The requesting flag must be cleared on the skip path too. Otherwise isDue would stay
            // false and polling would never resume.
            pollJob.setRequesting(false);
        }
    }

    /**
     * 弹幕响应
     *
     * @param commentsBundle 弹幕信息
     */
    private void handleCommentsResponse(LiveCommentsBundle commentsBundle) {
        LogUtils.debug("%s %s, onRequestSuccess", TAG, this);
        // The flag is cleared here as well as in onComplete, so the next due tick can run.
        pollJob.setRequesting(false);
        if (firstRequest) {
            // On the first response a null comment list is replaced with an empty one, so the
            // enter-room comment can still be added at the end.
            if (commentsBundle.liveComments == null) {
                commentsBundle.liveComments = new ArrayList<>();
            }
            LiveComment enterRoomComment = createEnterRoomComment();
            if (enterRoomComment != null) {
                commentsBundle.liveComments.add(enterRoomComment);
            }
        }

        // 收到弹幕信息
        if (commentsBundle.liveComments != null) {
            view.onReceiveComments(commentsBundle.liveComments);
        }

        // 最新入场信息
        if (commentsBundle.enterNotices != null && commentsBundle.enterNotices.size() > 0) {
            List<EnterLiveRoomNotice> enterLiveRoomNotices = new ArrayList<>();
            for (LZModelsPtlbuf.enterLiveRoomNotice notice : commentsBundle.enterNotices) {
                EnterLiveRoomNotice liveRoomNotice = new EnterLiveRoomNotice();
                liveRoomNotice.fillFrom(notice);
                enterLiveRoomNotices.add(liveRoomNotice);
            }
            final EnterRoomNoticeEvent noticeEvent = new EnterRoomNoticeEvent(enterLiveRoomNotices,
                liveId);
            // Notices are posted to EventBus on the main handler after 500 ms, tagged with the
            // current liveId.
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(noticeEvent);
                }
            }, 500L);
        }
        // Only a successful response reaches this line. After an error firstRequest stays true, so
        // the next tick is again treated as a first request.
        firstRequest = false;
    }

    /**
     * 插入一条进入直播间的消息
     *
     */
    private LiveComment createEnterRoomComment() {
        LiveComment comment = new LiveComment();
        // The enter-room text comes from the host module's business group settings. It is read
        // only when both the entity and its live part exist.
        if (ServiceLocator.HostServices.hostModule.getBusinessGroupEntity() != null
                && ServiceLocator.HostServices.hostModule.getBusinessGroupEntity().live != null) {
            comment.content =
                    ServiceLocator.HostServices.hostModule.getBusinessGroupEntity().live.enterRoomText;
        }
        // Blank or missing text yields no comment. Otherwise the comment is given type 8 and a
        // user with id 0.
        if (StringUtils2.isBlankOrNull(comment.content)) {
            comment = null;
        } else {
            comment.type = 8;
            comment.user = new LiveUser(0L);
        }
        return comment;
    }

    private void handleIntervalUpdate(Integer interval) {
        LogUtils.debug("%s onIntervalUpdate from=%d, to=%d", TAG, pollJob.getInterval(), interval);
        // Intervals of 0 or below are ignored and the current interval is kept.
        if (interval > 0) {
            pollJob.setInterval(interval);
        }
    }

    /**
     * The polling task for LiveJobManager. It is registered with this presenter as its target and
     * runs the comment fetch when due.
     */
    private static class PollJob extends LiveJobManager.WeakTask<LiveMainCommentPresenter> {

        /**
         * isOverdue is true once getCurrentTime() minus getLastRunAt() is greater than 8: a gap of
         * 9 qualifies, but a gap of 8 does not.
         */
        private static int threshold = 8;

        /**
         * Set in execute and cleared by the fetch callbacks. It is volatile so that a write on one
         * thread is seen by isDue on another.
         */
        private volatile boolean isRequesting = false;

        PollJob(LiveMainCommentPresenter target, long tickInterval) {
            super(target, tickInterval, false, true);
        }

        @Override
        public void execute(LiveMainCommentPresenter target) {
            // The flag is set before fetching, so any tick that comes due during the request is
            // not run.
            setRequesting(true);
            target.fetchLatestComments();
        }

        @Override
        protected boolean isDue(long currentTime) {
            LogUtils.debug("LiveJobManager1 " + super.isDue(currentTime) + " isRequesting " + !isRequesting);
            // A tick runs only when the base schedule says it is due and no request is in flight.
            return super.isDue(currentTime) && !isRequesting;
        }

        void setRequesting(boolean requesting) {
            isRequesting = requesting;
        }

        @Override
        protected boolean isOverdue() {
            LogUtils.debug("LiveJobManager1 " + (getCurrentTime() - getLastRunAt() > threshold));
            return getCurrentTime() - getLastRunAt() > threshold;
        }
    }

    /**
     * Routes the model's interval updates to handleIntervalUpdate. onResponse casts its target to
     * the presenter and its result to Integer, so the model must deliver an Integer.
     */
    private static class IntervalCallback extends BaseWeakCallback {

        IntervalCallback(LiveMainCommentPresenter target) {
            super(target);
        }

        @Override
        public void onResponse(Object target, Object result) {
            dispatch((LiveMainCommentPresenter) target, (Integer) result);
        }

        public void dispatch(LiveMainCommentPresenter target, Integer interval) {
            target.handleIntervalUpdate(interval);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveWebPackageEvent(WebPackageEvent event) {
        LogUtils.debug("onLiveWebPackageEvent liveId %d, time %d, %s", liveId, lastTimestamp,
                event != null ? event.data : null);
        if (event == null || event.data == null) {
            return;
        }
        // Worked example: with lastTimestamp 100, an event stamped 100 is dropped and one stamped
        // 101 is accepted. Events for another live room are always dropped.
        if (event.data.liveId != liveId || event.data.timestamp <= lastTimestamp) {
            return;
        }
        LiveWebPackage webPackage = event.data;
        lastTimestamp = webPackage.timestamp;
        LiveWebAnimEffect effect = new LiveWebAnimEffect();
        // SVGA packages use svgaPackageId, resource type 3 and a config path. All other packages
        // use packageId and type 2.
        effect.id = webPackage.isSvga() ? webPackage.svgaPackageId : webPackage.packageId;
        effect.url = LiveWebAnimEffect.createUrl(effect.id, "");
        effect.query = webPackage.query;
        // The effect gets the highest possible weight, which matches the weight used for the
        // removal below.
        effect.weight = Integer.MAX_VALUE;
        effect.giftResourceType = webPackage.isSvga() ? 3 : 2;
        effect.isLocalSend = false;
        if (webPackage.isSvga()) {
            effect.configUrl = LiveWebAnimEffect.getConfigPath(webPackage.svgaPackageId);
        }
        if (webPackage.isSvga() && webPackage.svgaKeyImages != null) {
            try {
                // The key images string must be a JSON object whose "svgaKeyImages" array holds
                // objects. Every key and value of every object is merged into one map, and a later
                // duplicate key overwrites an earlier one. Entries that are not objects are
                // skipped. A parse failure is logged, and the effect is still shown without key
                // images.
                JSONObject jsonObject = new JSONObject(webPackage.svgaKeyImages);
                JSONArray jsonArray = jsonObject.optJSONArray("svgaKeyImages");
                if (jsonArray != null && jsonArray.length() > 0) {
                    effect.svgaKeyImages = new HashMap<>(4);
                    for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                        JSONObject data = jsonArray.optJSONObject(i);
                        if (data == null) {
                            continue;
                        }
                        Iterator<String> iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = data.getString(key);
                            effect.svgaKeyImages.put(key, value);
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        LogUtils.error("jdoe  LiveWebPackageEvent");
        // Any effect with the same id at maximum weight is removed before the new one is added, so
        // a repeated package replaces the old effect rather than stacking on it.
        view.onRemoveEffect(Integer.MAX_VALUE, effect.id);
        view.onReceiveWebEffect(effect);
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_LIVE_ANCHOR_LEVEL_UPGRADE");
    }

}
