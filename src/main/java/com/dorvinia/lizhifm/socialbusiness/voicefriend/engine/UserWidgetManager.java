/*
 * Keeps the user widgets of a chat room for each int room type and removes them when they expire.
 * One shared instance maps each type to a WidgetSlot added with addRoom; other public calls on a
 * type with no slot do nothing or return null or 0. refreshWidgets and updateWidget merge widgets
 * into the slot's list by userId. refreshWidgets then finds the soonest expiry and arms or cancels
 * a one-shot RxJava timer, which re-arms itself each time it completes. When the timer fires, due
 * widgets leave the list and the type-1000 queue, the current user's own widget may post a chat
 * notice, and the removed users' widgets are requested again.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.engine;

import android.util.SparseArray;

import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomUserWidget;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ViewResourceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class UserWidgetManager {
    /**
     * Slots keyed by room type; hasRoom tests membership here, so a type must be added before any
     * other call on it takes effect.
     */
    public SparseArray<WidgetSlot> roomSlots = new SparseArray();
    /**
     * Chat room id that disappear notices are sent to; it stays null until setRoomId is called.
     */
    private String roomId;

    /**
     * Per-type state: the widget list, the capped queue and the expiry timer.
     */
    public static class WidgetSlot {
        /**
         * The current timer observer; startPollingDisappear disposes it and replaces it each time.
         */
        private volatile io.reactivex.observers.DisposableObserver pollSubscriber;
        /**
         * In milliseconds and compared with minExpireDuration times 1000 in refreshWidgets; it is
         * 0 until setDelayTime is called.
         */
        private int delayTime;
        /**
         * Seconds until the soonest widget with a positive expireDuration expires, used as the
         * timer delay; Integer.MAX_VALUE when there is no such widget.
         */
        private volatile long minExpireDuration;
        /**
         * Widgets keyed by userId; addWidget keeps this to at most maxWidgetCount entries.
         */
        private LongSparseArray2<ChatRoomUserWidget> widgetQueue = new LongSparseArray2();
        /**
         * Copy-on-write, so the loops below can remove entries while they iterate over a snapshot.
         */
        private CopyOnWriteArrayList<ChatRoomUserWidget> widgetList = new CopyOnWriteArrayList();
        /**
         * In milliseconds; only getMaxDuration reads it.
         */
        private long defaultExpire = 60000;
        private long maxWidgetCount = 100;

        public WidgetSlot() {
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Lazy holder idiom: the instance is created when ManagerHolder is first loaded.
     */
    public static UserWidgetManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    public void addRoom(int type, WidgetSlot slot) {
        roomSlots.put(type, slot);

    }

    public void removeRoom(int type) {
        roomSlots.delete(type);
    }


    private static class ManagerHolder {
        private static final UserWidgetManager INSTANCE = new UserWidgetManager();
    }

    public void setDelayTime(int type, int delayTime) {
        if (hasRoom(type)){
            // The call is ignored for a type without a slot, so addRoom must come first.
            roomSlots.get(type).delayTime = delayTime;
        }
    }

    public LongSparseArray2<ChatRoomUserWidget> getWidgetQueue(int type) {
        LongSparseArray2<ChatRoomUserWidget> mChatRoomUserWidgetSparseArray =
                hasRoom(type) ? roomSlots.get(type).widgetQueue : null;
        return mChatRoomUserWidgetSparseArray;
    }

    public long getMaxDuration(int type) {

        // Returns defaultExpire, 60000, when the slot exists and 0 otherwise.
        long maxDuration = (hasRoom(type) ? roomSlots.get(type).defaultExpire : 0);
        return maxDuration;
    }

    public void addWidget(int type, ChatRoomUserWidget widget) {
        if (hasRoom(type)) {
            // At 100 or more entries, the entry at the last index is removed before the new one is
            // put, which keeps the size at 100 or fewer.
            if (roomSlots.get(type).widgetQueue.size() >= roomSlots.get(type).maxWidgetCount) {
                roomSlots.get(type).widgetQueue.removeAt(roomSlots.get(type).widgetQueue.size() - 1);
            }
            roomSlots.get(type).widgetQueue.put(widget.userId, widget);
        }

    }

    public void refreshWidgets(int type, List<ChatRoomUserWidget> widgetList) {
        if (hasRoom(type)) {
            if (roomSlots.get(type).widgetList == null) {
                roomSlots.get(type).widgetList = new CopyOnWriteArrayList<>();
            }
            LogUtils.debug("[jdoe userWidget] before mUserWidgetList = %s", roomSlots.get(type).widgetList);
            // On an empty list, the incoming widgets are added as given, in the same order.
            if (roomSlots.get(type).widgetList.isEmpty()) {
                roomSlots.get(type).widgetList.addAll(widgetList);
            } else {
                // Otherwise, untouched entries stay in front, updated ones follow and new ones
                // come last: an existing [A, B, C] with incoming [B', D] becomes [A, C, B', D].
                List<ChatRoomUserWidget> existWidgetList = new ArrayList<>();
                List<ChatRoomUserWidget> notExistWidgetList = new ArrayList<>();
                for (ChatRoomUserWidget currUserWidget : widgetList) {
                    boolean isExist = false;
                    for (ChatRoomUserWidget existUserWidget : roomSlots.get(type).widgetList) {
                        if (currUserWidget.userId == existUserWidget.userId) {
                            isExist = true;
                            // Removing inside the for-each works because the copy-on-write
                            // iterator walks a snapshot; break stops at the first matching userId.
                            roomSlots.get(type).widgetList.remove(existUserWidget);
                            existWidgetList.add(currUserWidget);
                            break;
                        }
                    }
                    if (!isExist) {
                        notExistWidgetList.add(currUserWidget);
                    }
                }
                roomSlots.get(type).widgetList.addAll(existWidgetList);
                roomSlots.get(type).widgetList.addAll(notExistWidgetList);
            }
            LogUtils.debug("[jdoe userWidget] after mUserWidgetList = %s", roomSlots.get(type).widgetList);
            refreshMinExpireDuration(type);
            final long minExpireDuration = roomSlots.get(type).minExpireDuration;
            final int delayTime = roomSlots.get(type).delayTime;
            LogUtils.debug("[jdoe userWidget]  minExpireDuration = %d, delayTime = %d", minExpireDuration, delayTime);
            // delayTime is in milliseconds and the minimum is in seconds. A 30-second minimum with
            // delayTime 60000 gives 30000 <= 60000 and starts polling. With no expiring widget the
            // minimum is Integer.MAX_VALUE, and polling stops.
            if (minExpireDuration * 1000 <= delayTime) {
                startPollingDisappear(type);
            } else {
                stopPollingDisappear(type);
            }
        }
    }


    /**
     * Recomputes the slot's minimum from a start value of Integer.MAX_VALUE while holding the
     * manager's lock. For example, a widget with expireDuration 90 added 60 seconds ago has 30
     * left, and a widget already past its time gives a negative minimum.
     */
    private synchronized void refreshMinExpireDuration(final int type) {
        roomSlots.get(type).minExpireDuration = Integer.MAX_VALUE;
        for (ChatRoomUserWidget widget : roomSlots.get(type).widgetList) {
            // addTime is in milliseconds; dividing by 1000 truncates the elapsed time to whole
            // seconds, so 59999 ms counts as 59.
            long pastDuration = (System.currentTimeMillis() - widget.addTime) / 1000;
            if (widget.expireDuration > 0) {
                long widgetLeftTime = widget.expireDuration - pastDuration;
                LogUtils.debug("[jdoe userWidget] 更新expireDuration-->"
                                + " currUserWidget userId = %d, name =%s, leftTime = %d秒, pastTime = %d秒",
                        widget.userId,
                        widget.widget.name,
                        widgetLeftTime,
                        pastDuration);
                roomSlots.get(type).minExpireDuration = Math.min(widgetLeftTime, roomSlots.get(type).minExpireDuration);
            }
        }

        LogUtils.debug("[jdoe userWidget]  getMinExpireDuration = %d", roomSlots.get(type).minExpireDuration);
    }

    public void updateWidget(int type, ChatRoomUserWidget currUserWidget) {
        if (hasRoom(type)) {
            if (roomSlots.get(type).widgetList == null) {
                roomSlots.get(type).widgetList = new CopyOnWriteArrayList<>();
            }
            LogUtils.debug("[jdoe userWidget] updateUserWidget before mUserWidgetList = %s", roomSlots.get(type).widgetList);
            // In a non-empty list, the widget only replaces an entry with the same userId and
            // moves to the end; a widget for a user not in the list is not added.
            if (!roomSlots.get(type).widgetList.isEmpty()) {
                boolean isExist = false;
                for (ChatRoomUserWidget existUserWidget : roomSlots.get(type).widgetList) {
                    if (currUserWidget.userId == existUserWidget.userId) {
                        isExist = true;
                        roomSlots.get(type).widgetList.remove(existUserWidget);
                        break;
                    }
                }
                if (isExist) {
                    roomSlots.get(type).widgetList.add(currUserWidget);
                    LogUtils.debug("[jdoe userWidget] updateUserWidget after mUserWidgetList = %s", roomSlots.get(type).widgetList);
                }

            } else {
                // An empty list takes the widget as it is; neither branch recomputes the minimum
                // expiry or touches the timer.
                roomSlots.get(type).widgetList.add(currUserWidget);
            }
        }
    }

    public void clearRoom(int type) {
        if (hasRoom(type)) {
            if (roomSlots.get(type).widgetList != null) {
                roomSlots.get(type).widgetList.clear();
            }
            // Polling is stopped before removeRoom because stopPollingDisappear finds the slot
            // through hasRoom and would skip it once the slot is removed.
            stopPollingDisappear(type);
            removeRoom(type);
        }

    }

    private void startPollingDisappear(final int type) {
        if (hasRoom(type)) {
            LogUtils.debug("[jdoe userWidget] startPollingWidgetDisappear");
            // Disposes the slot's previous observer first, so it cannot deliver again once the new
            // one is assigned.
            stopPollingDisappear(type);
            roomSlots.get(type).pollSubscriber = new io.reactivex.observers.DisposableObserver() {
                @Override
                public void onNext(Object object) {
                    LogUtils.debug("[jdoe userWidget] startPollingWidgetDisappear onNext..");
                    // This runs on the main thread because of the observeOn in scheduleNextPoll.
                    if (roomSlots.get(type).widgetList != null) {
                        if (roomSlots.get(type).widgetList.isEmpty()) {
                            LogUtils.debug("[jdoe userWidget] mUserWidgetList isEmpty stop polling.");
                            stopPollingDisappear(type);
                        } else {
                            dealDisappearWidgets(type);
                        }
                    }

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    // After each completed timer, the minimum is recomputed and a new timer is
                    // armed, without the delayTime comparison that refreshWidgets makes.
                    refreshMinExpireDuration(type);
                    LogUtils.debug("[jdoe userWidget] startPollingWidgetDisappear onComplete.. minExpireDuration = %d秒",
                            roomSlots.get(type).minExpireDuration);
                    startPollingDisappear(type);
                }
            };
            scheduleNextPoll(type);
        }
    }

    private void scheduleNextPoll(int type) {
        // Fires once after minExpireDuration seconds; the value is read when the Observable is
        // built, so later refreshes do not change a timer that is already running.
        io.reactivex.Observable observable = io.reactivex.Observable.timer(roomSlots.get(type).minExpireDuration, TimeUnit.SECONDS).observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        try {
            if (roomSlots.get(type).pollSubscriber != null) {
                observable.subscribe(roomSlots.get(type).pollSubscriber);
            }
        } catch (Exception e) {
            // Exceptions from subscribe are logged and not rethrown.
            LogUtils.error(e);
        }

    }

    /**
     * A widget with leftDuration of 0 or less is removed from this slot's list and also from the
     * type-1000 queue, whatever type was passed, when that slot exists. A widget whose
     * expireDuration is 0 or negative always counts as due here, although
     * refreshMinExpireDuration skips it.
     */
    private void dealDisappearWidgets(final int type) {
        LogUtils.debug("[jdoe userWidget] dealDisappearWidget");
        List<Long> userIdList = new ArrayList<>();
        boolean isExist = false;
        for (ChatRoomUserWidget currentUserWidget : roomSlots.get(type).widgetList) {
            // For example, expireDuration 60 with addTime 61 seconds ago gives a leftDuration of
            // -1, so the widget is due.
            long currPastDuration = (System.currentTimeMillis() - currentUserWidget.addTime) / 1000;
            long leftDuration = currentUserWidget.expireDuration - currPastDuration;
            if (leftDuration <= 0) {
                isExist = true;
                userIdList.add(currentUserWidget.userId);
                // Only the logged-in user's own expired widget sends a disappear notice.
                if (SessionDbHolder.getSessionDb() != null && SessionDbHolder.getSessionDb().isLoggedIn()) {
                    if (SessionDbHolder.getSessionDb().getUid() == currentUserWidget.userId) {
                        sendDisappearMessage(currentUserWidget);
                    }
                }
                roomSlots.get(type).widgetList.remove(currentUserWidget);
                LongSparseArray2<ChatRoomUserWidget> widgetQueue = getInstance().getWidgetQueue(1000);
                if (widgetQueue != null) {
                    widgetQueue.remove(currentUserWidget.userId);
                }
            }
        }

        if (isExist) {
            // One event and one re-request cover all the widgets removed in this pass.
            EventBus.getDefault().post(VoiceRoomEvent.of(7));
            LogUtils.debug("[jdoe userWidget] 失效 userIdList = %s", userIdList);
            VoiceFriendManager.getInstance().sendGetUsersWidget(userIdList);
        }
    }

    private void stopPollingDisappear(int type) {
        if (hasRoom(type)) {
            LogUtils.debug("[jdoe userWidget] stopPollingWidgetDisappear");
            if (roomSlots.get(type) != null
                    && roomSlots.get(type).pollSubscriber != null
                    && !roomSlots.get(type).pollSubscriber.isDisposed()) {
                roomSlots.get(type).pollSubscriber.dispose();
            }
        }
    }

    public ChatRoomUserWidget findWidget(int type, long userId) {
        if (hasRoom(type)) {
            if (roomSlots.get(type).widgetList == null) {
                // A missing list is created empty, so the search returns null instead of failing.
                roomSlots.get(type).widgetList = new CopyOnWriteArrayList<>();
            }
            List<ChatRoomUserWidget> widgetList = roomSlots.get(type).widgetList;
            for (ChatRoomUserWidget item : widgetList) {
                if (userId == item.userId) {
                    return item;
                }
            }
        }

        return null;
    }

    private boolean hasRoom(int type) {
        // indexOfKey returns a negative value for an absent key.
        return roomSlots != null && roomSlots.indexOfKey(type) > -1;
    }


    /**
     * Posts a chat-room information notice with the widget's disappear text to roomId, from a
     * fixed sender id "1" named by R.string.judge with the empty-seat icon. Nothing is posted if
     * the widget, the text or rYMessageUtil is missing.
     */
    private synchronized void sendDisappearMessage(ChatRoomUserWidget currUserWidget) {
        if (currUserWidget.widget != null && !StringUtils2.isBlankOrNull(currUserWidget.dissappearMsg)) {
            if (ServiceLocator.MessageServices.rYMessageUtil != null){
                // The message id is the current time in milliseconds cut to an int by the cast,
                // which keeps its low 32 bits.
                EventBus.getDefault().post(new ChatMessageEvent(ServiceLocator.MessageServices.rYMessageUtil.obtainMessage(
                        Conversation.ConversationType.CHATROOM,
                        roomId,
                        (int) (((System.currentTimeMillis()) & 0xFFFFFFFF)),
                        InformationNotificationMessage.obtain(currUserWidget.dissappearMsg),
                        new UserInfo("1", AppContext.getContext().getString(R.string.judge),
                                ViewResourceUtils.parseResourceUri(R.drawable.ic_social_user_empty_seat))),
                        0,
                        LZMessage.LZMessageType.LZ_RY_MESSAGE));
            }

        }
    }
}
