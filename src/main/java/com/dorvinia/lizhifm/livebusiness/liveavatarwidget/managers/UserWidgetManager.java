/*
 * Keeps, per integer slot type, a cache and a list of user avatar widgets, and removes widgets
 * once their lifetime has passed. One shared instance owns the public slots map, and a WidgetSlot
 * must be registered with addSlot first: every slot method checks hasSlot and does nothing, or
 * returns a default, for an unknown type. addUserWidgets merges incoming widgets into the slot
 * list, recomputes the soonest remaining lifetime and starts or stops an RxJava timer. Each tick
 * removes expired entries, posts an AvatarWidgetEvent with their user ids and schedules the next
 * tick. For type 1002, expired widgets are also queued in the dismissWidgets list, which all types
 * share, and posted as comments when they belong to the logged-in user.
 */
package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers;

import android.util.SparseArray;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomUserWidget;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.models.events.AvatarWidgetEvent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class UserWidgetManager {

    /**
     * Holder idiom: the instance is built when getInstance first touches InstanceHolder, and JVM
     * class initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private static final UserWidgetManager instance = new UserWidgetManager();
    }

    public static UserWidgetManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Per-type state; the fields are private, and UserWidgetManager reads and writes them directly
     * because WidgetSlot is nested in it.
     */
    public static class WidgetSlot {
        private LongSparseArray2<ChatRoomUserWidget> widgetCache = new LongSparseArray2<>();
        /**
         * CopyOnWriteArrayList lets the loops below remove entries while iterating, since each
         * for-each walks a snapshot taken when it began.
         */
        private CopyOnWriteArrayList<ChatRoomUserWidget> userWidgetList = new CopyOnWriteArrayList<>();
        /**
         * Seconds until the soonest expiry among entries with expireDuration > 0, or
         * Integer.MAX_VALUE when there is none; scheduleNextPoll uses it as the timer delay.
         */
        private volatile long minExpireDuration;
        private long timeout; //超时时间
        private long maxSize; //最大大小
        /**
         * Not set in the constructor, so it is 0 until setDelayTime; addUserWidgets compares it
         * against minExpireDuration times 1000.
         */
        private int delayTime;
        private int pollInterval;
        /**
         * The current timer observer; startPolling replaces it and stopPolling disposes it.
         */
        private volatile DisposableObserver pollDisposable;

        public WidgetSlot() {
            timeout = 60 * 1000;
            maxSize = 100;
            // 60 * 1000 / 120 = 500, the same value setPollInterval returns for an unknown type.
            pollInterval = 60 * 1000 / 120;
        }
    }

    public SparseArray<WidgetSlot> slots = new SparseArray<>();
    public List<ChatRoomUserWidget> dismissWidgets = new ArrayList<>();

    public void addSlot(int type, WidgetSlot slot) {
        slots.put(type, slot);
    }

    public void removeSlot(int type) {
        slots.delete(type);
    }

    public void setDelayTime(int type, int delayTime) {
        if (hasSlot(type)) {
            slots.get(type).delayTime = delayTime;
        }
    }

    public int getPollInterval(int type) {
        return hasSlot(type) ? slots.get(type).pollInterval : 0;
    }

    public int setPollInterval(int type, int pollInterval) {
        // When the slot exists, the assignment's value, i.e. the new interval, is returned;
        // otherwise 500 is returned and nothing is stored.
        return hasSlot(type) ? slots.get(type).pollInterval = pollInterval : 500;
    }

    public LongSparseArray2<ChatRoomUserWidget> getWidgetCache(int type) {
        // Null for an unknown type, so callers check before use, as removeExpiredWidgets does.
        return hasSlot(type) ? slots.get(type).widgetCache : null;
    }

    public long getTimeout(int type) {
        return hasSlot(type) ? slots.get(type).timeout : 0;
    }

    /**
     * When the cache already holds maxSize (100) or more entries, the one at index size-1 is
     * evicted before the put, even if userId is already a key there.
     */
    public void addUserWidget(int type, ChatRoomUserWidget chatRoomUserWidget) {
        if (hasSlot(type)) {
            int size = slots.get(type).widgetCache.size();
            if (size >= slots.get(type).maxSize) {
                slots.get(type).widgetCache.removeAt(size - 1);
            }
            slots.get(type).widgetCache.put(chatRoomUserWidget.userId, chatRoomUserWidget);
        }
    }

    /**
     * Merge example: list [A, B, C] with incoming [B', D] removes B, queues B' as matched and D as
     * new, giving [A, C, B', D]. Unmatched old entries keep their places, matched ones move behind
     * them and new users go last. Two incoming widgets with the same new userId are both appended.
     */
    public void addUserWidgets(int type, List<ChatRoomUserWidget> chatRoomUserWidgets) {
        if (hasSlot(type)) {
            if (slots.get(type).userWidgetList == null) {
                slots.get(type).userWidgetList = new CopyOnWriteArrayList<>();
            }
            LogUtils.debug("[jdoe userWidget] before mUserWidgetList = %s", slots.get(type).userWidgetList);
            if (slots.get(type).userWidgetList.isEmpty()) {
                slots.get(type).userWidgetList.addAll(chatRoomUserWidgets);
            } else {
                List<ChatRoomUserWidget> userWidgetsExistInList = new ArrayList<>();
                List<ChatRoomUserWidget> userWidgetsNotExistInList = new ArrayList<>();
                for (ChatRoomUserWidget currUserWidget : chatRoomUserWidgets) {
                    // isExist stays true only when no list entry has the same userId, i.e. the
                    // widget is new to the list.
                    boolean isExist = true;
                    for (ChatRoomUserWidget mUserWidget : slots.get(type).userWidgetList) {
                        if (currUserWidget.userId == mUserWidget.userId) {
                            isExist = false;
                            // Removing during the for-each is allowed because the iterator walks a
                            // snapshot; break stops at the first entry with that userId.
                            slots.get(type).userWidgetList.remove(mUserWidget);
                            userWidgetsExistInList.add(currUserWidget);
                            break;
                        }
                    }
                    if (isExist) {
                        userWidgetsNotExistInList.add(currUserWidget);
                    }

                }
                slots.get(type).userWidgetList.addAll(userWidgetsExistInList);
                slots.get(type).userWidgetList.addAll(userWidgetsNotExistInList);
            }


            LogUtils.debug("[jdoe userWidget] after mUserWidgetList = %s", slots.get(type).userWidgetList);

            updateMinExpireDuration(type);

            long minExpireDuration = slots.get(type).minExpireDuration;
            int delayTime = slots.get(type).delayTime;
            LogUtils.debug("[jdoe userWidget]  minExpireDuration = %d, delayTime = %d",
                    minExpireDuration, delayTime);

            // minExpireDuration is in seconds and is scaled by 1000 here: 3 s gives 3000, so
            // polling starts when delayTime is 5000. With no expiring entry the minimum stays
            // Integer.MAX_VALUE; the product is computed as long, so it does not overflow, and
            // polling stops. With delayTime left at 0, polling starts only once some entry has 0
            // or fewer seconds left.
            if (1000 * minExpireDuration <= delayTime) {
                startPolling(type);
            } else {
                stopPolling(type);
            }
        }
    }

    /**
     * Recomputes from scratch: start at Integer.MAX_VALUE, then keep the smallest remaining
     * lifetime among entries whose expireDuration is above 0.
     */
    private synchronized void updateMinExpireDuration(int type) {
        if (hasSlot(type)) {
            slots.get(type).minExpireDuration = Integer.MAX_VALUE;
            for (ChatRoomUserWidget currUserWidget : slots.get(type).userWidgetList) {
                // Whole seconds since addTime: 12 500 ms gives 12, so expireDuration 30 leaves 18.
                // An entry already past its lifetime yields 0 or less, which then becomes the
                // minimum.
                long pastTime = (System.currentTimeMillis() - currUserWidget.addTime) / 1000;
                if (currUserWidget.expireDuration > 0) {
                    long validTime = currUserWidget.expireDuration - pastTime;
                    LogUtils.debug("[jdoe userWidget] 更新expireDuration--> currUserWidget userId = %d, name =%s, leftTime = %d秒, pastTime = %d秒",
                            currUserWidget.userId, currUserWidget.widget.name, validTime, pastTime);
                    slots.get(type).minExpireDuration = Math.min(validTime, slots.get(type).minExpireDuration);
                }
            }
            LogUtils.debug("[jdoe userWidget]  getMinExpireDuration = %d", slots.get(type).minExpireDuration);
        }
    }

    /**
     * An entry with the same userId is replaced by appending the new object at the end. An empty
     * list simply takes the new entry, but a non-empty list without that user gains nothing.
     * Neither the timer nor minExpireDuration is touched.
     */
    public void updateUserWidget(int type, ChatRoomUserWidget updateUserWidget) {
        if (hasSlot(type)) {
            if (slots.get(type).userWidgetList == null) {
                slots.get(type).userWidgetList = new CopyOnWriteArrayList<>();
            }
            LogUtils.debug("[jdoe userWidget] updateUserWidget before mUserWidgetList = %s", slots.get(type).userWidgetList);
            if (slots.get(type).userWidgetList.isEmpty()) {
                // 列表为空，直接插入
                slots.get(type).userWidgetList.add(updateUserWidget);
            } else {
                boolean isExistInList = false;
                // 删除已插入的原来记录
                for (ChatRoomUserWidget mUserWidget : slots.get(type).userWidgetList) {
                    if (updateUserWidget.userId == mUserWidget.userId) {
                        isExistInList = true;
                        slots.get(type).userWidgetList.remove(mUserWidget);
                        break;
                    }
                }

                if (isExistInList) {
                    // 插入新数据
                    slots.get(type).userWidgetList.add(updateUserWidget);
                    LogUtils.debug("[jdoe userWidget] updateUserWidget after mUserWidgetList = %s", slots.get(type).userWidgetList);
                }
            }
        }
    }

    public void addDismissWidget(ChatRoomUserWidget chatRoomUserWidget) {
        LogUtils.debug("[jdoe userWidget] chatRoomUserWidget is time to dismiss = %s", chatRoomUserWidget.toString());
        if (!isDuplicateDismissWidget(chatRoomUserWidget)) {
            dismissWidgets.add(chatRoomUserWidget);
        }
    }

    /**
     * A widget whose widget field is null counts as a duplicate and is never queued. Otherwise a
     * duplicate is a queued entry with an equal, non-blank dissappearMsg, so blank messages never
     * match each other.
     */
    private boolean isDuplicateDismissWidget(ChatRoomUserWidget chatRoomUserWidget) {
        if (chatRoomUserWidget.widget != null) {
            for (ChatRoomUserWidget currUserWidget : dismissWidgets) {
                if (currUserWidget != null && !StringUtils2.isBlankOrNull(currUserWidget.dissappearMsg)
                        && !StringUtils2.isBlankOrNull(chatRoomUserWidget.dissappearMsg)
                        && currUserWidget.dissappearMsg.equals(chatRoomUserWidget.dissappearMsg)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only widgets with a non-blank message whose userId equals the logged-in session uid become
     * type 8 comments, each with user LiveUser(0L). The queue is cleared only after at least one
     * comment is posted, so entries for other users stay until then.
     */
    private void postDismissMessages() {
        List<LiveComment> liveComments = new ArrayList<>();
        for (ChatRoomUserWidget chatRoomUserWidget : dismissWidgets) {
            if (chatRoomUserWidget != null && !StringUtils2.isBlankOrNull(chatRoomUserWidget.dissappearMsg)) {
                if (SessionDbHolder.getSessionDb() != null
                        && SessionDbHolder.getSessionDb().isLoggedIn()
                        && SessionDbHolder.getSessionDb().getUid() == chatRoomUserWidget.userId) {
                    LiveComment liveComment = new LiveComment();
                    liveComment.type = 8;
                    liveComment.content = chatRoomUserWidget.dissappearMsg;
                    liveComment.user = new LiveUser(0L);
                    liveComments.add(liveComment);
                }
            }
        }

        if (liveComments.size() != 0) {
            EventBus.getDefault().post(new AvatarWidgetEvent(8, liveComments));
            dismissWidgets.clear();
        }
    }

    /**
     * stopPolling must run before removeSlot, because it acts only while hasSlot is still true.
     */
    public void resetSlot(int type) {
        if (hasSlot(type)) {
            if (slots.get(type).userWidgetList != null) {
                slots.get(type).userWidgetList.clear();
            }
            stopPolling(type);
            removeSlot(type);
        }
    }

    /**
     * Disposes any previous observer first, so each slot holds a single observer. onComplete
     * recomputes the soonest expiry and then calls startPolling, which schedules a fresh observer.
     */
    private void startPolling(final int type) {
        if (hasSlot(type)) {
            LogUtils.debug("[jdoe userWidget] startPollingWidgetDisappear");
            stopPolling(type);
            slots.get(type).pollDisposable = new DisposableObserver() {
                @Override
                public void onNext(Object o) {
                    LogUtils.debug("[jdoe userWidget] startPollingWidgetDisappear onNext..");
                    // The timer emits once on the main thread. An empty list disposes this
                    // observer instead of sweeping, which ends the cycle until addUserWidgets
                    // starts polling again.
                    if (hasSlot(type) && slots.get(type) != null && slots.get(type).userWidgetList != null) {
                        if (slots.get(type).userWidgetList.isEmpty()) {
                            LogUtils.debug("[jdoe userWidget] mUserWidgetList isEmpty stop polling.");
                            stopPolling(type);
                        } else {
                            removeExpiredWidgets(type);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    // Recompute before restarting, since scheduleNextPoll takes minExpireDuration
                    // as the next delay.
                    updateMinExpireDuration(type);
                    if (hasSlot(type)) {
                        LogUtils.debug("[jdoe userWidget] startPollingWidgetDisappear onComplete.. minExpireDuration = %d秒", slots.get(type).minExpireDuration);
                    }
                    startPolling(type);
                }
            };

            scheduleNextPoll(type);
        }
    }

    private void scheduleNextPoll(int type) {
        if (hasSlot(type)) {
            // Observable.timer emits a single 0L after minExpireDuration seconds and then
            // completes; a negative delay from an already expired entry fires without waiting.
            Observable<Long> observable = Observable.timer(slots.get(type).minExpireDuration, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
            try {
                if (slots.get(type).pollDisposable != null) {
                    observable.subscribe(slots.get(type).pollDisposable);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Every entry with 0 or fewer seconds left is removed from the list and the widget cache, and
     * one type 7 event carries all their user ids. There is no expireDuration > 0 check here, so
     * an entry with expireDuration 0 is removed on the first tick.
     */
    private void removeExpiredWidgets(int type) {
        LogUtils.debug("[jdoe userWidget] dealDisappearWidget");

        if (hasSlot(type)) {
            List<Long> userIdList = new ArrayList<>();
            boolean requestUpdate = false;
            for (ChatRoomUserWidget currUserWidget : slots.get(type).userWidgetList) {
                long pastTime = (System.currentTimeMillis() - currUserWidget.addTime) / 1000;
                long validTime = currUserWidget.expireDuration - pastTime;
                if (validTime <= 0) {
                    userIdList.add(currUserWidget.userId);
                    slots.get(type).userWidgetList.remove(currUserWidget);
                    if (UserWidgetManager.getInstance().getWidgetCache(type) != null) {
                        UserWidgetManager.getInstance().getWidgetCache(type).remove(currUserWidget.userId); // 移除缓存数据
                    }
                    requestUpdate = true;
                    // Only type 1002 queues expired entries for dismiss messages.
                    if (type == 1002) {
                        addDismissWidget(currUserWidget);
                    }
                }

                // This runs for each list entry inside the loop, so a queued message can be posted
                // before later entries are checked.
                if (type == 1002) {
                    postDismissMessages();
                }
            }

            if (requestUpdate) {
                EventBus.getDefault().post(AvatarWidgetEvent.create(7, type, userIdList));
                LogUtils.debug("[jdoe userWidget] 失效 userIdList = %s", userIdList);
            }
        }
    }

    private void stopPolling(int type) {
        if (hasSlot(type)) {
            LogUtils.debug("[jdoe userWidget] stopPollingWidgetDisappear");
            // The null and isDisposed checks mean repeated calls do nothing once the observer is
            // disposed.
            if (slots.get(type) != null && slots.get(type).pollDisposable != null && !slots.get(type).pollDisposable.isDisposed()) {
                slots.get(type).pollDisposable.dispose();
            }
        }
    }

    /**
     * Returns the stored list element itself, so a caller that changes it, as AvatarWidgetView
     * does with preAnimation, changes the slot's entry.
     */
    public ChatRoomUserWidget findUserWidget(int type, long userId) {
        if (hasSlot(type)) {
            if (slots.get(type).userWidgetList == null) {
                slots.get(type).userWidgetList = new CopyOnWriteArrayList<>();
            }
            for (ChatRoomUserWidget currentUserWidget : slots.get(type).userWidgetList) {
                if (userId == currentUserWidget.userId) {
                    return currentUserWidget;
                }
            }
        }
        return null;
    }

    private boolean hasSlot(int type) {
        // indexOfKey > -1 means the key is present; the null check also rejects a key mapped to
        // null.
        return (slots != null && slots.indexOfKey(type) > -1 && slots.get(type) != null);
    }
}
