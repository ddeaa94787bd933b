/*
 * Polls the server for live-room broadcast comments on a timer and plays them through the view one
 * at a time. A RequestJob registered with LiveJobManager calls requestLiveBroadcastComments at an
 * interval the server can change. Each reply may carry gzip-compressed comment data, which is
 * parsed and handed to receiveBagMsg. Comments wait in a bounded queue sorted by type.
 * showNextComment pops the head into the view's animation whenever the view is idle, and posts a
 * LuckBagMsgHandleEvent with a state code.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LuckBagMsgHandleEvent;
import com.dorvinia.lizhifm.livebusiness.common.component.LuckBagMsgNoticeComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.BroadcastComment;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.BroadcastCommentList;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveCommentsModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ZipUtils;

import io.reactivex.annotations.NonNull;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LuckBagMsgNoticePresenter extends BaseMvpPresenter implements LuckBagMsgNoticeComponent.IPresenter {
    private LuckBagMsgNoticeComponent.IView view;

    /**
     * Pending comments, kept sorted by descending type; showNextComment takes from the head and
     * receiveBagMsg trims from the tail.
     */
    private LinkedList<BroadcastComment> commentList = new LinkedList<>();

    /**
     * False while a request is in flight, so timer ticks that land before the reply are dropped
     * instead of stacking requests; every callback path sets it back.
     */
    private boolean canRequest = true;

    private LiveJobManager.Job jobTask;

    /**
     * Interval handed to the job when it is first created; replies overwrite it with the server's
     * value.
     */
    private int requestInterval = 5;

    private long liveId;

    private final LiveCommentsModel repository;

    private boolean paused;

    /**
     * Cursor returned with each reply and sent back on the next request; it stays null until a
     * reply carries one.
     */
    private String performanceId;

    public LuckBagMsgNoticePresenter(LuckBagMsgNoticeComponent.IView view) {
        this.view = view;
        repository = new LiveCommentsModel();
    }

    @Override
    public void requestLiveBroadcastComments() {
        // Skips the call while one is outstanding, or before setLiveId has supplied a nonzero id.
        if (canRequest && liveId != 0) {
            BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments> baseSubscriber
                    = new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments>(this) {
                @Override
                public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments responseLiveBroadcastComments) {
                    try {
                        if (responseLiveBroadcastComments.getRcode() == 0) {
                            if (responseLiveBroadcastComments.hasPerformanceId()) {
                                performanceId = responseLiveBroadcastComments.getPerformanceId();
                                LogUtils.debug("[live cgp notice] success performaceid is:%s", performanceId);
                            }
                            // Read without a presence check on success; a value of 0 leaves the
                            // job's current interval in place.
                            requestInterval = responseLiveBroadcastComments.getRequestInterval();
                            if (requestInterval != 0) {
                                jobTask.setInterval(requestInterval);
                            }
                            // zipFormat 1 selects gunzip; if gunzip yields null, the original
                            // bytes are parsed as they are.
                            int zipFormat = 0;
                            if (responseLiveBroadcastComments.hasZipFormat()) {
                                zipFormat = responseLiveBroadcastComments.getZipFormat();
                            }
                            if (responseLiveBroadcastComments.hasRawData()) {
                                ByteString byteString = responseLiveBroadcastComments.getRawData();
                                if (zipFormat == 1) {
                                    byte[] unzipped = null;
                                    if (byteString != null) {
                                        unzipped = ZipUtils.gunzip(byteString.toByteArray());
                                    }
                                    if (unzipped != null) {
                                        byteString = ByteString.copyFrom(unzipped);
                                    }
                                }
                                // A parse failure falls to the catch below, which also skips
                                // showNextComment for this reply.
                                final BroadcastCommentList broadcastComments = BroadcastCommentList.fromProto(
                                        LZModelsPtlbuf.responseLiveBroadcastCommentsData.parseFrom(byteString));
                                for (BroadcastComment comment : broadcastComments.comments) {
                                    LogUtils.debug("[lihb comment] comment is %s", comment);
                                }
                                receiveBagMsg(broadcastComments.comments);
                            }
                        } else if (responseLiveBroadcastComments.getRcode() == 1) {
                            if (responseLiveBroadcastComments.hasPerformanceId()) {
                                performanceId = responseLiveBroadcastComments.getPerformanceId();
                                LogUtils.debug("[live cgp notice] failed performaceid is:%s", performanceId);
                            }
                            if (responseLiveBroadcastComments.hasRequestInterval()) {
                                requestInterval = responseLiveBroadcastComments.getRequestInterval();
                                if (requestInterval != 0) {
                                    jobTask.setInterval(requestInterval);
                                }
                            }
                        }
                        // Runs for every reply that gets this far, so an idle view can start on
                        // anything already queued.
                        showNextComment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        canRequest = true;
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    canRequest = true;
                    super.onError(e);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    canRequest = true;
                }
            };
            // Closed before the call, so a callback that runs synchronously still reopens it
            // afterward.
            canRequest = false;
            repository.requestLiveBroadcastComments(liveId, performanceId, baseSubscriber);
        }
    }

    @Override
    public void startLiveBroadcastPolling() {
        // The job is created once and reused across start and stop cycles, keeping any interval
        // set by later replies.
        if (jobTask == null) {
            jobTask = new RequestJob(this, requestInterval);
        }
        // Drops every RequestJob in the shared manager, including ones added by other presenter
        // instances, so only this one polls.
        LiveJobManager.getInstance().removeTasks(new LiveJobManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveJobManager.Job job) {
                return job instanceof RequestJob;
            }
        });
        LiveJobManager.getInstance().addOrReplaceTask(jobTask, true);
    }

    @Override
    public void stopLiveBroadcastPolling() {
        // Removes the job but keeps the queue and cursor, so a later start carries on from the
        // same state.
        LiveJobManager.getInstance().removeTask(jobTask);
    }

    @Override
    public void receiveBagMsg(List<BroadcastComment> broadcastComments) {
        // Null or empty batches change nothing and do not trigger showNextComment.
        if (broadcastComments == null || broadcastComments.size() == 0) {
            return;
        }
        for (BroadcastComment prize : broadcastComments) {
            // Tail trimming before each add: with 30 queued, removeSize is 0 and the add makes 31;
            // with 31 queued, one tail entry goes first, so the queue holds at most 31.
            if (commentList.size() >= 30) {
                int removeSize = commentList.size() - 30;
                for (int i = 0; i < removeSize; i++) {
                    commentList.removeLast();
                }
            }
            commentList.add(prize);
        }
        CommentComparator comparator = new CommentComparator();
        // Collections.sort is stable, so comments of equal type keep their arrival order while
        // higher types move ahead.
        Collections.sort(commentList, comparator);
        showNextComment();
    }

    /**
     * 弹出commentmsg,执行动画时，跳过执行
     */
    private void showNextComment() {
        // While paused or without a view, comments stay queued.
        if (paused || view == null) {
            return;
        }
        // Enter-room status 1 takes priority: an event carrying 1 and the live id is posted, and
        // the queue is left untouched.
        if (view.getEnterRoomStatus() == 1) {
            EventBus.getDefault().post(new LuckBagMsgHandleEvent(1, liveId));
            return;
        } else if (view.isAnimating()) {
            // 动画进行中，跳过
        } else if (commentList.size() == 0) {
            // Reached only when the view is not animating; a busy view gets no event and waits for
            // onStepNext.
            EventBus.getDefault().post(new LuckBagMsgHandleEvent(3, liveId));
            return;
        } else {
            EventBus.getDefault().post(new LuckBagMsgHandleEvent(2, liveId));
            // Code 2 is posted before the head comment is removed and handed to the view's
            // animation.
            view.startAnim(commentList.removeFirst());
        }
    }

    @Override
    public void onResumAnim() {
        // Resuming also unpauses the poll job and immediately tries to show the next queued
        // comment.
        this.setJobPaused(false);
        paused = false;
        showNextComment();
    }

    @Override
    public void stopAnim() {
        // Stops both polling ticks and display; queued comments are kept.
        this.setJobPaused(true);
        paused = true;
    }

    @Override
    public void clear() {
        // Leaves the paused flag alone, so showNextComment can still run afterward and post code 3
        // for the empty queue.
        commentList.clear();
        setJobPaused(true);
    }

    @Override
    public void onStepNext() {
        showNextComment();
    }

    private void setJobPaused(boolean paused) {
        if (jobTask != null) {
            jobTask.setPaused(paused);
        }
    }

    private static class RequestJob extends LiveJobManager.WeakTask<LuckBagMsgNoticeComponent.IPresenter> {
        RequestJob(LuckBagMsgNoticeComponent.IPresenter t, long interval) {
            super(t, interval, false, true);
        }

        @Override
        public void execute(LuckBagMsgNoticeComponent.IPresenter t) {
            LogUtils.error("ContentValuesrequestLiveBroadcastComments==========run");
            // Each tick goes through the presenter's own guard, so ticks during an outstanding
            // request do nothing.
            t.requestLiveBroadcastComments();
        }
    }

    /**
     * 按照一定规则排序
     */
    public class CommentComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareComments((BroadcastComment) o1, (BroadcastComment) o2);
        }


        public int compareComments(BroadcastComment comment1, BroadcastComment comment2) {
            // Orders by type descending: types 3 and 1 give -1, putting 3 first; equal types
            // compare as 0.
            if (comment1.type > comment2.type) {
                return -1;
            } else if (comment1.type < comment2.type) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public void setLiveId(long id) {
        // Zero blocks requests, so a real id must be set before polling does anything.
        liveId = id;
    }

}
