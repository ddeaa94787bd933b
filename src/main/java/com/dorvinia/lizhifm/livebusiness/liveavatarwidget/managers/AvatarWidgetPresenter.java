/*
 * Fetches, caches and refreshes per-user avatar widgets for one room and one widget type.
 * requestUsersWidget narrows the ids to those with no cached widget or a stale one and sends a
 * single GetUsersWidgetScene. The reply comes back through end, which stores the widgets in
 * UserWidgetManager's slot for widgetType and notifies the listener. end also uses the server's
 * delay to start or restart an interval poll, and each poll tick asks again for pendingUserIds.
 * The requesting flag keeps this presenter to one request in flight, and release or destroy
 * detaches it from the net core.
 */
package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomUserWidget;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.response.GetUsersWidgetResponse;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.scene.GetUsersWidgetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AvatarWidgetPresenter implements ITNetSceneEnd {


    /**
     * Receives the ids whose widgets are ready, either from a fresh reply or straight from the
     * cache.
     */
    private AvatarLisenter listener;

    /**
     * 直播间ID
     */
    private long roomId;


    /**
     * Ids that each poll tick requests again. They are set from outside by setPendingUserIds, and
     * release sets the field to null, which onNext checks before use.
     */
    private List<Long> pendingUserIds = new ArrayList<>();


    /**
     * The running interval subscription. startPolling disposes it before creating a new one, and
     * release and destroy dispose it.
     */
    private io.reactivex.observers.DisposableObserver pollObserver;

    /**
     * 用户小窗轮序间隔
     */
    private int getUsersWidgetDelayTime;

    /**
     * Selects the UserWidgetManager slot used for cache, timeout and interval settings. The
     * constructor overwrites the 1001 default, and setWidgetType changes the value without moving
     * the slot made in the constructor.
     */
    private int widgetType = 1001;


    /**
     * Creating an instance adds an empty slot for widgetType and starts receiving end callbacks
     * for command 0x1300, the op of GetUsersWidgetNetScene. release or destroy removes that
     * listener again.
     */
    public AvatarWidgetPresenter(int widgetType) {
        LogUtils.debug("Avatar  - > hashCode = %s AvatarWidgetPresenter create", hashCode());
        this.widgetType = widgetType;
        UserWidgetManager.getInstance().addSlot(widgetType, new UserWidgetManager.WidgetSlot());
        //注册获取小窗消息
        NetworkState.getNetCore().addNetSceneEndListener(0x1300, this);
    }

    /**
     * Sends one request for the given ids that need it, or reports them at once if none do. Ids
     * that are 0, negative or repeated are skipped. For example, with a 60000 ms timeout, an id
     * whose widget was added 70000 ms ago is fetched again and one added 10000 ms ago is not.
     * While a request is outstanding nothing is sent and the ids are not kept, so they are only
     * asked for again by a later call or poll tick. userIds must not be null or hold null.
     */
    public void requestUsersWidget(List<Long> userIds) {
        LogUtils.debug("[lihb userWidget] mRoomId = %d, userIds = %s", roomId, userIds);
        List<Long> tempUserIds = new ArrayList<>();
        // Serves as a seen-set: each accepted id is stored as its own value, so containsValue
        // catches repeats within this call.
        Map<Long, Long> map = new HashMap<>(16);
        for (int i = 0; i < userIds.size(); i++) {
            Long userId = userIds.get(i);
            if (!map.containsValue(userId) && userId > 0) {
                // 判断user的缓存，如果有缓存，可以判断基于上次更新小窗的时间，是否需要重新拉取小窗
                if (UserWidgetManager.getInstance().getWidgetCache(widgetType) != null) {
                    ChatRoomUserWidget widget = UserWidgetManager.getInstance().getWidgetCache(widgetType).get(userId);
                    long currentTimeMillis = System.currentTimeMillis();
                    // A missing widget counts as stale, and so does one older than the slot's
                    // timeout. addTime is set in end when the reply arrives.
                    if (widget == null || currentTimeMillis - widget.addTime > UserWidgetManager.getInstance().getTimeout(widgetType)) {
                        tempUserIds.add(userId);
                        map.put(userId, userId);
                    }

                } else {
                    // Without a cache for this slot, every valid id is fetched.
                    tempUserIds.add(userId);
                    map.put(userId, userId);
                }
            }
        }
        LogUtils.debug("[lihb userWidget] mRoomId = %d, tempUserIds = %s", roomId, tempUserIds);
        if (tempUserIds.size() > 0) {
            //需要拉取小窗
            if (!requesting) {
                // The scene keeps this list, which is new on each call, and copies it into the
                // request when sent.
                GetUsersWidgetScene scene = new GetUsersWidgetScene(tempUserIds, roomId);
                NetworkState.getNetCore().send(scene);
                requesting = true;
            }
        } else {
            //小窗不需要重新拉取，直接回调小窗数据
            if (listener != null) {
                // The whole input list is passed, including ids that were skipped as invalid or
                // repeated.
                listener.onUpdate(userIds);
            }
        }
    }


    /**
     * 设置是否允许轮训
     */
    public void setPollingEnabled(boolean allowPolling) {
        // Only startPolling reads this, so turning it off stops later restarts but leaves a
        // running poll going.
        pollingEnabled = allowPolling;
    }


    private boolean pollingEnabled = true;


    /**
     * Replaces any running poll with a new one that ticks every getUsersWidgetDelayTime ms. Ticks
     * run on an io thread and call requestUsersWidget from there, so requesting and the cache are
     * also touched off the caller's thread. Callers invoke it only with a nonzero delay.
     */
    private void startPolling() {
        // read once: the last poll clears the field from its io thread when it ends
        io.reactivex.observers.DisposableObserver running = pollObserver;
        if (running != null && !running.isDisposed()) {
            running.dispose();
        }
        if (pollingEnabled) {
            pollObserver = new io.reactivex.observers.DisposableObserver() {

                @Override
                public void onNext(Object o) {
                    LogUtils.debug("[lihb avatarWidget ] startPollingGetPlayersWidget");
                    if (pendingUserIds != null && !pendingUserIds.isEmpty()) {
                        requestUsersWidget(pendingUserIds);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            };
            // Passing the delay as both initial delay and period makes the first tick wait a full
            // period. A 5000 ms delay gives ticks at 5 s, 10 s, 15 s.
            Observable
                    .interval(getUsersWidgetDelayTime, getUsersWidgetDelayTime, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .doAfterTerminate(new Action() {
                        @Override
                        public void run() throws Exception {
                            pollObserver = null;
                        }
                    })
                    .subscribe(pollObserver);
        }
    }

    /**
     * Leaves the room's widgets: no more pushes or polls, and the slot of this widget type is
     * dropped.
     */
    public void release() {
        NetworkState.getNetCore().removeNetSceneEndListener(0x1300, this);
        // Together with the listener removal above, this keeps later startPolling calls from
        // creating a poll.
        pollingEnabled = false;
        if (pollObserver != null && !pollObserver.isDisposed()) {
            pollObserver.dispose();
        }
        // onNext checks for null, so a tick that fires after this point sends nothing.
        pendingUserIds = null;
        // release removes the slot, whereas destroy only resets it.
        UserWidgetManager.getInstance().removeSlot(widgetType);
    }

    /**
     * Used as the room for requests sent after it is set, and in logs.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    /**
     * The list is held, not copied, so later changes by the caller show up in the next poll tick.
     */
    public void setPendingUserIds(List<Long> pendingUserIds) {
        this.pendingUserIds = pendingUserIds;
    }

    private boolean requesting = false;

    /**
     * Receives the outcome of each 0x1300 scene. It clears requesting first, so the next request
     * can go out whatever the outcome.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        boolean needRetry = true;
        requesting = false;
        switch (scene.getCmdId()) {
            case 0x1300:
                // The body is read only for errType 0 or 4 with errCode below 246. Any other
                // outcome keeps needRetry and restarts polling with the current delay, if any.
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    // The typed response is rebuilt from the scene's reqResp, which holds the
                    // parsed ResponseGetUsersWidget.
                    GetUsersWidgetResponse getUsersWidgetResponse = (GetUsersWidgetResponse) ((GetUsersWidgetScene) scene).reqResp.buildResponse();
                    LZGamePtlbuf.ResponseGetUsersWidget response = getUsersWidgetResponse.response;
                    List<ChatRoomUserWidget> userWidgetList = new ArrayList();
                    // Widgets and the comment-list interval are stored only for rcode 0. Other
                    // rcodes still go through the delay handling below and count as done, without
                    // retry.
                    if (response.hasRcode() && response.getRcode() == 0) {
                        if (response.getUserWidgetsCount() > 0) {
                            for (LZGamePtlbuf.chatRoomUserWidget userWidget : response.getUserWidgetsList()) {
                                ChatRoomUserWidget chatRoomUserWidget = ChatRoomUserWidget.copyFrom(userWidget);
                                userWidgetList.add(chatRoomUserWidget);
                                // The receive time, which requestUsersWidget compares against the
                                // slot timeout to judge staleness.
                                chatRoomUserWidget.addTime = System.currentTimeMillis();
                                // Entries with a null widget are skipped here but are still
                                // reported and added in bulk below.
                                if (chatRoomUserWidget.widget != null) {
                                    UserWidgetManager.getInstance().addUserWidget(widgetType, chatRoomUserWidget);
                                }
                            }
                        }
                        if (response.hasCommentListDelaySyncTime()) {
                            UserWidgetManager.getInstance().setPollInterval(widgetType, response.getCommentListDelaySyncTime() );
                        }
                    }

                    // A reply without delayTime counts as 0.
                    int getUsersWidgetDelayTime = 0;
                    if (response.hasDelayTime()) {
                        getUsersWidgetDelayTime = response.getDelayTime();
                    }

                    //如果返回值和本地时间不一致。更新定时。
                    if (this.getUsersWidgetDelayTime == 0 || this.getUsersWidgetDelayTime != getUsersWidgetDelayTime) {
                        this.getUsersWidgetDelayTime = getUsersWidgetDelayTime;
                        if (this.getUsersWidgetDelayTime != 0) {
                            startPolling();
                        }
                    }
                    LogUtils.debug("lihb userWidget isPush = %b, userWidgetList = %s, mGetUsersWidgetDelayTime = %d", ((GetUsersWidgetScene) scene).isSent(), userWidgetList, this.getUsersWidgetDelayTime);
                    if (!userWidgetList.isEmpty()) {
                        // The delay is recorded in the slot only when the reply carried widgets.
                        UserWidgetManager.getInstance().setDelayTime(widgetType, this.getUsersWidgetDelayTime);
                        UserWidgetManager.getInstance().addUserWidgets(widgetType, userWidgetList);
                        List<Long> userIds = new ArrayList<>();
                        for (ChatRoomUserWidget userWidget : userWidgetList) {
                            userIds.add(userWidget.userId);
                        }
                        if (listener != null) {
                            // The listener receives only the ids that came back in this reply.
                            listener.onUpdate(userIds);
                        }
                    }
                    needRetry = false;
                }
                // A failed request gets a fresh poll at the old interval, or none if no interval
                // has been received yet.
                if (needRetry && this.getUsersWidgetDelayTime != 0) {
                    startPolling();
                }
                break;

        }
    }

    /**
     * 设置
     */
    public void setListener(AvatarLisenter listener) {
        this.listener = listener;
    }


    /**
     * Detaches the listener and the net callback, and resets this type's slot without removing it.
     * Unlike release, it leaves pollingEnabled and pendingUserIds untouched.
     */
    public void destroy() {
        LogUtils.debug("Avatar  - > hashCode = %s onDestory call", hashCode());
        listener = null;
        NetworkState.getNetCore().removeNetSceneEndListener(0x1300, this);
        UserWidgetManager.getInstance().resetSlot(widgetType);
        if (this.pollObserver != null && !this.pollObserver.isDisposed()) {
            this.pollObserver.dispose();
        }
    }

    public interface AvatarLisenter {
        void onUpdate(List<Long> userIds);
    }


}
