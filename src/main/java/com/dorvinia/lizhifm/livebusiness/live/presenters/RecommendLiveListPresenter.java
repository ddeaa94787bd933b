/*
 * Backs a swipe-through sequence of recommended live rooms. mLiveList holds rooms already shown,
 * in swipe order, and currentIndex marks the current one; mUnReadLiveList caches fetched rooms not
 * yet shown. switchLive moves the index, and past either end it pulls a cached room through
 * pollRecommendLive. That method requests a new batch once fewer than four remain, and it records
 * each handed-out room for the next request. syncLivesStates periodically asks the server about
 * rooms near currentIndex, and applySyncLives drops those reported with state -1 or -2. A
 * RefreshTask in LiveJobManager re-requests the list with a delay of mDataExpire.
 */
package com.dorvinia.lizhifm.livebusiness.live.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveProperty;
import com.dorvinia.lizhifm.livebusiness.live.component.RecommendLiveListComponent;
import com.dorvinia.lizhifm.livebusiness.live.component.SyncLivesComponent;
import com.dorvinia.lizhifm.livebusiness.live.models.impl.RecommendLiveListModel;
import com.dorvinia.lizhifm.livebusiness.live.models.impl.SyncLivesModel;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecommendLiveListPresenter extends BaseMvpPresenter implements RecommendLiveListComponent.IPresenter {
    private RecommendLiveListComponent.IModel model;
    private SyncLivesComponent.IModel syncModel;
    private RecommendLiveListComponent.IView view;
    private static String TAG = "RecommendLiveListPresenter ";

    /**
     * Seconds. The default is 5 * 60 = 300. A response's dataExpire replaces it, and the value is
     * passed unchanged as the RefreshTask delay.
     */
    private long mDataExpire = 5 * 60;
    /**
     * Seconds. syncLivesStates multiplies it by 1000 to compare it with millisecond timestamps, so
     * the default allows one sync per 60 s.
     */
    private long mStateExpire = 1 * 60;
    /**
     * Starts at construction time, so the first sync can run only after mStateExpire has elapsed.
     */
    private long mLastSyncTime = System.currentTimeMillis();
    /**
     * IDs of rooms handed out since the last successful fetch. They are sent with
     * getRecommendLiveList and cleared when a response with rcode 0 arrives. Duplicates are not
     * filtered.
     */
    private List<Long> mReportLiveIdList = new ArrayList<>();
    /**
     * Rebuilt by refreshSyncIds before each sync request.
     */
    private List<Long> mSyncLiveList = new ArrayList<>();
    private LinkedHashMap<Long, RecommendLive> mUnReadLiveList = new LinkedHashMap<>();//保存未被使用的直播数据；
    private List<RecommendLive> mLiveList = new ArrayList<>();
    private LiveJobManager.Job job;
    /**
     * The delay job was built with, so startJob can tell when mDataExpire has changed.
     */
    private long mJobDelay;
    private int currentIndex = 0;                // 当前直播对象在mLiveList的位置
    /**
     * Set before a fetch and cleared only in onComplete. It keeps at most one fetch in flight.
     */
    private boolean requesting = false;

    public RecommendLiveListPresenter(RecommendLiveListComponent.IView view, RecommendLive firstLive) {
        this.view = view;
        this.model = new RecommendLiveListModel();
        this.syncModel = new SyncLivesModel();
        // The first room sits at index 0 with currentIndex 0, and it is reported like any room
        // handed out later.
        mLiveList.add(firstLive); // 把第一个数据放到第一个
        addReportLiveId(firstLive);
    }

    public void updateLiveData(RecommendLive recommendLive) {
        // Copies the cover and stream URLs from a fresher copy onto the first mLiveList entry with
        // the same liveId. Other fields and mUnReadLiveList are left alone, and with no match
        // nothing changes.
        if (mLiveList != null && mLiveList.size() > 0 && recommendLive != null) {
            for (RecommendLive rl : mLiveList) {
                if (rl != null && rl.liveId == recommendLive.liveId) {
                    LogUtils.info("LIVE - 更新第一个数据成功");
                    rl.cover = recommendLive.cover;
                    rl.highUrl = recommendLive.highUrl;
                    rl.lowUrl = recommendLive.lowUrl;
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh task is removed before the models are destroyed. mLiveList is kept, and only
        // currentIndex returns to 0.
        LiveJobManager.getInstance().removeTask(job);
        if (model != null) {
            model.onDestroy();
        }
        if (syncModel != null) {
            syncModel.onDestroy();
        }
        if (mReportLiveIdList != null) {
            mReportLiveIdList.clear();
        }

        if (mUnReadLiveList != null) {
            mUnReadLiveList.clear();
        }

        if (mSyncLiveList != null) {
            mSyncLiveList.clear();
        }
        currentIndex = 0;
    }

    public void detachView() {
        // Stops the periodic refresh and drops the view. The lists and currentIndex are kept, so
        // setView followed by startJob can resume.
        LiveJobManager.getInstance().removeTask(job);
        view = null;
    }

    @Override
    public void syncLivesStates() {
        // Throttled: runs only when more than mStateExpire seconds have passed since the last sync
        // was sent. With 60, a call after 59 s does nothing.
        if (syncModel != null && System.currentTimeMillis() - mLastSyncTime > mStateExpire * 1000) {
            refreshSyncIds();

            BaseSubscriber<LZLivePtlbuf.ResponseSyncLives> baseSubscriber = new BaseSubscriber<LZLivePtlbuf.ResponseSyncLives>(this) {
                @Override
                public void onSuccess(LZLivePtlbuf.ResponseSyncLives responseSyncLives) {
                    if (responseSyncLives != null) {
                        if (responseSyncLives.hasRcode() && responseSyncLives.getRcode() == 0) {
                            List<LiveProperty> livePropertyList = new ArrayList<>();
                            for (LZModelsPtlbuf.liveProperty liveProperty : responseSyncLives.getPropertiesList()) {
                                livePropertyList.add(LiveProperty.fromProto(liveProperty));
                            }
                            applySyncLives(livePropertyList);
                        }
                    }
                }
            };

            // Stamped before sending, so the interval counts from the request, and a failed sync
            // still waits a full interval.
            mLastSyncTime = System.currentTimeMillis();
            syncModel.syncLives(mSyncLiveList, 1)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(baseSubscriber);
        }
    }

    /**
     * Builds up to 10 IDs: the 5 rooms before currentIndex plus the current room and the 4 after
     * it. Cached unread rooms fill whatever the window lacks on either side. Example: with
     * currentIndex 2 and 4 rooms, neededNum = (5 - 2) + (5 - (4 - 2)) = 6. The window covers
     * indices 0 to 3, and up to 6 cached IDs are appended.
     */
    private synchronized void refreshSyncIds() {
        mSyncLiveList.clear();
        LogUtils.debug("RecommendLiveListPresenter SyncLiveList clean liveId");
        int neededNum = 0;
        if (currentIndex - 5 < 0) {
            neededNum += (5 - currentIndex);
        }

        if (mLiveList.size() - currentIndex < 5) {
            neededNum += 5 - (mLiveList.size() - currentIndex);
        }
        for (int i = 0; i < mLiveList.size(); i++) {
            if (i >= currentIndex - 5 && i < currentIndex + 5) {
                mSyncLiveList.add(mLiveList.get(i).liveId);
            }
        }

        Iterator<Map.Entry<Long, RecommendLive>> iter = mUnReadLiveList.entrySet().iterator();
        int pushNum = 0;
        // Cached IDs are taken in insertion order, so the oldest unread rooms are checked first.
        while (iter.hasNext() && pushNum < neededNum) {
            Map.Entry<Long, RecommendLive> entry = iter.next();
            Long key = entry.getKey();
            mSyncLiveList.add(key);
            pushNum++;
        }
    }

    public synchronized void applySyncLives(List<LiveProperty> liveProperties) {
        if (liveProperties != null && liveProperties.size() > 0) {
            for (LiveProperty liveProperty : liveProperties) {
                // Only states -1 and -2 cause removal. The room is dropped from the cache and from
                // mLiveList.
                if (liveProperty != null && (liveProperty.state == -1 || liveProperty.state == -2)) {
                    mUnReadLiveList.remove(liveProperty.id);
                    LogUtils.debug("RecommendLiveListPresenter SyncLiveList delete liveId =" + liveProperty.id);
                    // Walks backward so removals don't shift indices still to be checked. Every
                    // occurrence of the ID is removed.
                    for (int i = mLiveList.size() - 1; i >= 0; i--) {
                        if (mLiveList.get(i).liveId == liveProperty.id) {
                            mLiveList.remove(i);
                            // Removing at or before the current position shifts the current room
                            // left. With currentIndex 3, removing index 1 leaves currentIndex 2.
                            // Removing the current room itself leaves the index on the room before
                            // it.
                            if (currentIndex >= i) {
                                --currentIndex;
                            }
                        }
                    }
                }
            }
        }
    }

    //在末尾插入节目；
    private boolean addRightLive(RecommendLive recommendLive) {
        // A null room leaves the list unchanged and returns false. switchLive then restores the
        // index.
        if (recommendLive != null) {
            mLiveList.add(recommendLive);
            LogUtils.debug(TAG + "addRightLive true");
            return true;
        } else {
            LogUtils.debug(TAG + "addRightLive false");
        }
        return false;
    }

    private boolean containsLive(long currentLiveId) {
        // Linear scan of the shown rooms only; the unread cache is not searched.
        for (RecommendLive recommendLive : mLiveList) {
            if (currentLiveId == recommendLive.liveId) {
                return true;
            }
        }
        return false;
    }

    //在开头插入直播节目；
    private boolean addLeftLive(RecommendLive recommendLive) {
        if (recommendLive != null) {
            // Incremented so currentIndex keeps pointing at the same room after the insert. In
            // switchLive backward from index 0, the index is first -1 and ends at 0, on the new
            // room.
            mLiveList.add(0, recommendLive);
            ++currentIndex;
            LogUtils.debug(TAG + "addLeftLive true");
            return true;
        } else {
            LogUtils.debug(TAG + "addLeftLive false");
        }
        return false;
    }

    /**
     * direction 0 moves back and 2 moves forward; any other value returns the current room again.
     * Going past either end pulls a cached room and inserts it at that end. For example, forward
     * from index 2 of 3 rooms makes currentIndex 3 and appends the pulled room at index 3. If no
     * room is available, the index is restored and null is returned.
     */
    public RecommendLive switchLive(int direction) {
        RecommendLive live;
        if (mLiveList == null) {
            return null;
        }
        int preIndex = currentIndex;
        if (direction == 0) {
            --currentIndex;
        } else if (direction == 2) {
            ++currentIndex;
        }
        if (currentIndex >= 0 && currentIndex < mLiveList.size()) {
            live = mLiveList.get(currentIndex);
        } else {
            live = pollRecommendLive();
            if (direction == 0) {
                addLeftLive(live);
            } else if (direction == 2) {
                addRightLive(live);
            }
        }
        if (live == null) {
            currentIndex = preIndex;
        }
        return live;
    }

    public RecommendLive getNextLive() {
        // Peeks without moving currentIndex. At the end it falls back to pollUnreadLive, which
        // neither reports the room nor removes it from the cache, so pollRecommendLive can take it
        // next.
        if (mLiveList != null && currentIndex < mLiveList.size() - 1) {
            return mLiveList.get(currentIndex + 1);
        } else {
            return pollUnreadLive();
        }
    }

    public RecommendLive getPrevLive() {
        if (mLiveList != null && currentIndex > 0 && mLiveList.size() > 0) {
            return mLiveList.get(currentIndex - 1);
        } else {
            return pollUnreadLive();
        }
    }

    //未读数据不足时请求更新，并取出一个未读直播；
    public synchronized RecommendLive pollRecommendLive() {
        // 未读列表少于4个时，开始更新
        if (mUnReadLiveList.size() < 4) {
            // The fetch is asynchronous, and it is skipped while another is in flight. The poll
            // below uses the cache as it is now, and a new batch only arrives later.
            getRecommendLiveList();
            LogUtils.error(TAG + "mUnReadLiveList.size() + = " + mUnReadLiveList.size());
        }
        RecommendLive recommendLive = pollUnreadLive();
        if (recommendLive != null) {
            // Reported so the next request sends its ID. It is removed from the cache so it isn't
            // handed out again.
            addReportLiveId(recommendLive);
            LogUtils.debug(TAG + "recommendLive.liveId " + recommendLive.liveId);
            mUnReadLiveList.remove(recommendLive.liveId);
        } else {
            LogUtils.error(TAG + "recommendLive = null");
        }
        return recommendLive;
    }

    public RecommendLive pollUnreadLive() {
        List<Long> needRemoveList = new ArrayList<>();
        RecommendLive recommendLive = null;
        // Walks the cache in insertion order and stops at the first room not already in mLiveList.
        // Rooms that are already shown are collected and removed after the loop, because removing
        // them from the LinkedHashMap while iterating would throw ConcurrentModificationException.
        // The result is null when the cache is empty or every cached room is already shown.
        for (Map.Entry<Long, RecommendLive> entry : mUnReadLiveList.entrySet()) {
            recommendLive = entry.getValue();
            LogUtils.debug(TAG + "hasThisData liveId " + recommendLive.liveId);
            if (recommendLive != null && !containsLive(recommendLive.liveId)) {
                break;
            }
            needRemoveList.add(entry.getKey());
            recommendLive = null;
        }
        for (Long liveId : needRemoveList) {
            mUnReadLiveList.remove(liveId);
            LogUtils.debug(TAG + "mUnReadLiveList liveId " + liveId);
        }
        return recommendLive;
    }

    public void addReportLiveId(RecommendLive recommendLive) {
        // Null rooms and IDs of 0 or less are ignored.
        if (recommendLive != null && recommendLive.liveId > 0) {
            mReportLiveIdList.add(recommendLive.liveId);
        }
    }

    /**
     * Removes every RefreshTask in the manager before adding this one, so only one such task is
     * queued. job is rebuilt when mDataExpire has changed, so the task uses the current delay.
     */
    public void startJob() {
        // For example, the first call builds a task with 300. If a response later sets dataExpire
        // to 120, the next call builds a new task with 120.
        if (job == null || mJobDelay != mDataExpire) {
            job = new RefreshTask(this, mDataExpire);
            mJobDelay = mDataExpire;
        }
        LiveJobManager.getInstance().removeTasks(new LiveJobManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveJobManager.Job task) {
                if (task instanceof RefreshTask) {
                    return true;
                }
                return false;
            }
        });
        LiveJobManager.getInstance().addTask(job);
    }

    public void setView(RecommendLiveListComponent.IView view) {
        this.view = view;
    }

    @Override
    public void getRecommendLiveList() {
        // Calls made while a fetch is in flight are dropped, not queued.
        if (model != null && !requesting) {
            requesting = true;
            model.getRecommendLiveList(mReportLiveIdList)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseRecommendLiveList>(this) {
                        @Override
                        public void onSuccess(LZLiveBusinessPtlbuf.ResponseRecommendLiveList data) {
                            if (data != null && data.hasRcode() && data.getRcode() == 0) {
                                // A changed dataExpire restarts the refresh task with the new
                                // delay. An unchanged value leaves the current task in place.
                                if (data.hasDataExpire()) {
                                    LogUtils.debug(TAG + "mDataExpire = %s ", mDataExpire);
                                    long preDataExpire = mDataExpire;
                                    mDataExpire = data.getDataExpire();
                                    if (mDataExpire != preDataExpire) {
                                        startJob();
                                    }
                                }
                                LogUtils.debug("RecommendLiveListPresenter - mReportLiveIdList start============");
                                for (int i = 0; i < mReportLiveIdList.size(); i++) {
                                    LogUtils.debug("RecommendLiveListPresenter - mReportLiveIdList liveId = " + mReportLiveIdList.get(i));
                                }
                                LogUtils.debug("RecommendLiveListPresenter - mReportLiveIdList end==============");

                                if (data.hasStateExpire()) {
                                    LogUtils.debug(TAG + "mStateExpire = %s ", mStateExpire);
                                    // Applies from the next syncLivesStates check onward.
                                    mStateExpire = data.getStateExpire();
                                }

                                if (data.getRecommendLivesCount() > 0) {
                                    LogUtils.debug(TAG + "data.getRecommendLivesCount() = %s ", data.getRecommendLivesCount());
                                    // The new batch replaces the whole cache, so unread rooms from
                                    // the previous batch are dropped. The view is notified only
                                    // when the batch is non-empty.
                                    cacheUnreadLives(data.getRecommendLivesList());

                                    if (view != null) {
                                        view.onUpdateResponse();
                                    }
                                }


                                // Cleared whether or not the response carried rooms. After a
                                // failed request, the IDs stay and are sent again.
                                mReportLiveIdList.clear();
                                LogUtils.debug(TAG + "mReportLiveIdList clearSelectedCards");
                                LogUtils.debug("RecommendLiveListPresenter - List start============");
                                for (int i = 0; i < mLiveList.size(); i++) {
                                    LogUtils.debug("RecommendLiveListPresenter - List call  liveId = " + mLiveList.get(i).liveId);
                                }
                                LogUtils.debug("RecommendLiveListPresenter - List end==============");
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            requesting = false;
                        }
                    });
        }
    }

    private void cacheUnreadLives(List<LZModelsPtlbuf.recommendLive> recommendLives) {
        if (recommendLives != null && recommendLives.size() > 0) {
            // The cache is cleared only when the incoming list is non-empty. Entries that convert
            // to null or have liveId 0 or less are skipped. A repeated liveId keeps its first
            // position but takes the later value.
            mUnReadLiveList.clear();
            for (LZModelsPtlbuf.recommendLive recommendLive : recommendLives) {
                RecommendLive live = RecommendLive.from(recommendLive);
                if (live != null && live.liveId > 0) {
                    mUnReadLiveList.put(live.liveId, live);
                    LogUtils.debug(TAG + "addLivesToUnread liveId + " + live.liveId);
                }
            }
        }
    }

    /**
     * Periodic job for startJob. execute receives the presenter from the WeakTask base and
     * triggers a list fetch.
     */
    private static class RefreshTask extends LiveJobManager.WeakTask<RecommendLiveListComponent.IPresenter> {
        WeakReference<RecommendLiveListComponent.IPresenter> presenterRef;

        RefreshTask(RecommendLiveListComponent.IPresenter obj, long delay) {
            super(obj, delay, false, true);
            this.presenterRef = new WeakReference<>(obj);
        }

        @Override
        public void execute(RecommendLiveListComponent.IPresenter iPresenter) {
            iPresenter.getRecommendLiveList();
        }
    }
}
