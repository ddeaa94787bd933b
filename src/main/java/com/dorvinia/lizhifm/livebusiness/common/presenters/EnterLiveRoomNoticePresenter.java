/*
 * Queues enter-room notices and hands them one at a time to the view for animation. receiveNotive
 * filters each incoming notice, folds counted notices into a queued one, caps the queue, sorts it
 * with NoticeComparator and then tries to show the head. showNextNotice is also driven by
 * onAnimFinish and onResume, so the queue drains one notice per finished animation. The isPaused
 * flag set by onPause and onResume gates every start.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.dorvinia.lizhifm.livebusiness.common.component.EnterLiveRoomNotiveComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.EnterLiveRoomNotice;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 进入直播间通知
 */
public class EnterLiveRoomNoticePresenter implements EnterLiveRoomNotiveComponent.IPresenter {

    /**
     * The view is asked both whether an animation is running and which status it is in; without
     * it, showNextNotice never starts anything.
     */
    public EnterLiveRoomNotiveComponent.IView view;
    // 队列数据
    private LinkedList<EnterLiveRoomNotice> noticeQueue = new LinkedList<EnterLiveRoomNotice>();
    public boolean isPaused = false;

    /**
     * A static field, so changing it affects the cap in every instance.
     */
    public static int maxNoticeCount = 30;

    public EnterLiveRoomNoticePresenter(EnterLiveRoomNotiveComponent.IView view) {
        this.view = view;
    }

    @Override
    public void setIsAnchor(boolean isAnchor) {

    }

    @Override
    public void receiveNotive(List<EnterLiveRoomNotice> receiveNoticeList) {
        LogUtils.error("EnterLiveRoomNoticePresenter notices size = %d", receiveNoticeList != null ? receiveNoticeList.size() : 0);
        if (receiveNoticeList == null || receiveNoticeList.isEmpty()) {
            return;
        }
        EnterLiveRoomNotice notice;
        int i;
        // Each notice is skipped if it is the user's own, or dropped after its count was added to
        // a queued notice; only the rest are appended.
        for (i = 0; i < receiveNoticeList.size(); i++) {
            notice = receiveNoticeList.get(i);
            if (!isOwnNotice(notice)) {
                if (!mergeWithExisting(notice)) {
                    LogUtils.error("EnterLiveRoomNoticePresenter current size = %d", noticeQueue.size());
                    // Tail entries are trimmed down to maxNoticeCount before the add, so the queue
                    // can hold maxNoticeCount + 1 notices afterwards, e.g. 31 with the cap at 30.
                    if (noticeQueue.size() > maxNoticeCount) {
                        int removeSize = noticeQueue.size() - maxNoticeCount;
                        LogUtils.error("EnterLiveRoomNoticePresenter removeSize size = %d", removeSize);
                        for (int j = 0; j < removeSize; j++) {
                            noticeQueue.removeLast();
                            LogUtils.error("EnterLiveRoomNoticePresenter removeLast i = %d", j);
                        }
                    }
                    noticeQueue.add(notice);
                }
            }
        }
        NoticeComparator comp = new NoticeComparator();
        // Sorting after all appends lets the head of the queue be the first notice shown by
        // showNextNotice.
        Collections.sort(noticeQueue, comp);
        showNextNotice();
    }

    /**
     * 是否是自己的欢迎通知
     */
    private boolean isOwnNotice(EnterLiveRoomNotice notice) {
        // Notices marked isFromMainData are never filtered, and a userId of 0 never matches the
        // session uid.
        if (!notice.isFromMainData && SessionDbHolder.getSessionDb().isLoggedIn()) {
            long myUserId = SessionDbHolder.getSessionDb().getUid();
            if (notice.userId != 0 && notice.userId == myUserId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 动画执行完回调
     */
    @Override
    public void onAnimFinish() {
        showNextNotice();
    }

    @Override
    public void onResume() {
        isPaused = false;
        showNextNotice();
    }

    @Override
    public void onPause() {
        isPaused = true;
    }

    @Override
    public void clear() {
        if (noticeQueue != null) {
            noticeQueue.clear();
        }
    }

    @Override
    public void resetData() {

    }

    /**
     * 显示进场通知
     */
    public void showNextNotice() {
        LogUtils.debug("[live enter room] startAnim");
        if (isPaused) {
            return;
        }
        if (view == null) {
            return;
        }

        // Only one notice is taken per call, and only while the view reports no running animation.
        if (!view.isShow() && noticeQueue.size() != 0) {
            EnterLiveRoomNotice notice = noticeQueue.getFirst();
            // In view status 2 only a head notice whose mount level is 2 is started; any other
            // head stays queued and blocks the notices behind it until the status changes.
            if (view.getLuckBagMsgStatu() == 2) {
                if ((notice != null && notice.mount != null && notice.mount.level == 2)) {
                    view.startAnim(noticeQueue.removeFirst());
                }
            } else {
                view.startAnim(noticeQueue.removeFirst());
            }

        }
    }

    /**
     * 若队列中已有计数型通知，则把计数合并到该通知上
     */
    private boolean mergeWithExisting(EnterLiveRoomNotice notice) {
        // The incoming count is added to the first queued notice with a positive count, and true
        // tells the caller to drop the incoming notice. For example, counts 3 in the queue and 2
        // incoming leave one notice with 5.
        if (notice.count > 0 && noticeQueue.size() != 0) {
            for (int i = 0; i < noticeQueue.size(); i++) {
                EnterLiveRoomNotice existNotice = noticeQueue.get(i);
                if (existNotice.count > 0) {
                    existNotice.count += notice.count;
                    return true;
                }
            }
        }
        return false;
    }

    // 通知消息排序类
    public class NoticeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            EnterLiveRoomNotice notice_1 = (EnterLiveRoomNotice) o1;
            EnterLiveRoomNotice notice_2 = (EnterLiveRoomNotice) o2;
            return compareNotices(notice_1, notice_2);
        }

        /**
         * A negative result puts notice_1 first. When both have mounts, a higher level goes first:
         * levels 1 and 3 give 3 - 1 = 2, so the level-3 notice sorts ahead. Equal levels, or no
         * mounts on either, fall back to higher weight first. A notice without a mount sorts
         * before one with a mount.
         */
        public int compareNotices(EnterLiveRoomNotice notice_1, EnterLiveRoomNotice notice_2) {
            int rank = 1;
            long weight_1 = notice_1.weight;
            long weight_2 = notice_2.weight;
            if (notice_1.mount != null && notice_2.mount != null) {
                if (notice_2.mount.level - notice_1.mount.level != 0) {
                    rank = notice_2.mount.level - notice_1.mount.level;
                } else if (weight_1 > weight_2) {
                    rank = -1;
                } else if (weight_1 >= weight_2) {
                    rank = 0;
                }
            } else if ((notice_1.mount == null && notice_2.mount == null)) {
                if (weight_1 > weight_2) {
                    rank = -1;
                } else if (weight_1 >= weight_2) {
                    rank = 0;
                }
            } else if (notice_1.mount == null) {
                rank = -1;
            }
            return rank;
        }
    }
}
